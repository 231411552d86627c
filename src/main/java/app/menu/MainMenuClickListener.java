/*
 * One shared click listener; a click on any view it is attached to starts sign-in through
 * MainActivity.startSignIn.
 */
package app.menu;

import android.view.View;

import dorvetra.videos.articles.stories.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    public static final MainMenuClickListener instance = new MainMenuClickListener();

    private MainMenuClickListener() {
    } //Singleton

    @Override
    public final void onClick(View v) {
        MainActivity.startSignIn();
    }
}
