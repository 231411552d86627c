/*
 * Shows the rating layout and hands this app's own package name from getPackageName to
 * MainActivity.openStoreListing when the Avaliar button is tapped.
 */
package com.example.avalie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dorvetra.videos.articles.stories.MainActivity;

/**
 * The "rate this app" screen: asks to rate, and its button opens this app's store listing.
 */
public class AvalieActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avalie);
        findViewById(R.id.Avaliar).setOnClickListener(v -> MainActivity.openStoreListing(getPackageName()));
    }
}
