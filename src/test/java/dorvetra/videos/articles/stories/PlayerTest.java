/*
 * Tests the static MainActivity.player shared by player rows. On the video page, the first row
 * attaches that player and points it at the video's media URL. Rebinding the row keeps the
 * position, and leaving the page stops playback. The fullscreen button starts pageVideo with the
 * same source and records the video as watched. Its VideoView starts again when playback
 * completes, which makes it loop.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import dorvetra.videos.articles.stories.ui.HomeFragment;
import dorvetra.videos.articles.stories.ui.PageVideo;
import feed.player.PlayerDelegate;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestBase {

    @Test
    public void playerRowPlaysItsSourceInTheSharedPlayerUntilThePageIsLeft() {
        MainActivity activity = launch();
        loaded(activity);
        row(activity, 1).itemView.findViewById(R.id.thumb).performClick();
        waitUntil(() -> currentFragment(activity) instanceof PageVideo);
        loaded(activity);
        // On the video page, row 0 must be a player row, or this cast fails.
        PlayerDelegate.PlayerViewHolder player = (PlayerDelegate.PlayerViewHolder) row(activity, 0);
        // assertSame shows the row's view holds the one static player, not a player of its own.
        assertSame(MainActivity.player, player.playerView.getPlayer());
        assertEquals(Uri.parse("http://localhost:8765/media/video/v1.mp4"),
                MainActivity.player.getCurrentMediaItem().playbackProperties.uri);
        // Binding the row again, as a new page or a scroll does, keeps the playback where it is.
        MainActivity.player.seekTo(500);
        // The same holder is rebound at position 0 through the fragment's adapter. A rebind that
        // set the media item again would reset the position, and the 500 check would fail.
        adapter(currentFragment(activity)).onBindViewHolder(player, 0);
        assertEquals(500, MainActivity.player.getCurrentPosition());

        // playWhenReady is set to true first, so the check after back proves that leaving the page
        // turned it off.
        MainActivity.player.setPlayWhenReady(true);
        pressBack(activity);
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
        assertFalse(MainActivity.player.getPlayWhenReady());
    }

    @Test
    public void fullScreenButtonPlaysTheSourceLooping() {
        MainActivity activity = launch();
        loaded(activity);
        row(activity, 1).itemView.findViewById(R.id.fullscreen).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(pageVideo.class.getName(), started.getComponent().getClassName());
        // The fullscreen tap alone puts v1 in the watched section.
        assertEquals(List.of("v1"), VideoCardsTest.videoIds(openSection(activity, R.id.assistidos)));

        pageVideo screen = Robolectric.buildActivity(pageVideo.class, started).setup().get();
        VideoView video = screen.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://localhost:8765/media/video/v1.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // After a pause, firing the completion listener puts the state back to START, showing that
        // completion restarts the video.
        video.pause();
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
