/*
 * Plays the video whose URI arrives in the "videoSource" intent extra in a VideoView with standard
 * media controls. It calls start() again on every completion, so the video loops.
 */
package dorvetra.videos.articles.stories;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class pageVideo extends AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoSource = getIntent().getStringExtra("videoSource");

        /* Loading page */
        setContentView(R.layout.content_page_video);
        final VideoView videoView = findViewById(R.id.videoView);
        MediaController mediacontroller = new MediaController(this);
        // Anchoring the controller to the video view places the play, pause and seek controls over
        // the video.
        mediacontroller.setAnchorView(videoView);
        // Get the URL from String videoSource
        Uri video = Uri.parse(videoSource);
        videoView.setMediaController(mediacontroller);
        videoView.setVideoURI(video);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After completion, start() plays the clip again from the beginning, so playback
                // repeats until the activity is left.
                videoView.start();
            }
        });
    }
}
