/*
 * Covers sign-in and the static MainActivity.sessionToken. completeSignIn fills the SignInActivity
 * that a screen started for a result and hands its result code and intent back to that screen.
 * Tests then poll until the token, which arrives from a server request, is set. The tests check
 * the drawer header and buttons, a sign-in started by pageLogin, the tag vote and new-tag rows
 * that first ask for a session, and how a session answer without a body or a failed request
 * changes the token. The token is static and outlives any activity, so tests set it directly when
 * they need a starting value.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.feed.view.FeedAdapter;
import dorvetra.videos.articles.stories.ui.PageVideo;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /** Fills in the sign-in screen the app started, and hands its result back to the app. */
    static void completeSignIn(Activity starter, String name, String email) {
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        // Fails the test if the screen started something other than SignInActivity for a result.
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        screen.nameField.setText(name);
        screen.emailField.setText(email);
        screen.signInButton.performClick();
        // receiveResult delivers the screen's result code and intent to the starter's
        // onActivityResult, matched by the intent, as the system would once the screen finishes.
        // Without this step the app never learns of the sign-in.
        shadowOf(starter).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void signIn(MainActivity activity) {
        activity.loginButton.performClick();
        completeSignIn(activity, "Ana Souza", "ana@exemplo.com");
        // The token is set only after the app's server request answers, so it is polled rather
        // than read at once.
        waitUntil(() -> MainActivity.sessionToken != null);
    }

    static String header(MainActivity activity, int id) {
        return ((TextView) activity.headerView.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerSignInShowsTheUserAndKeepsTheSessionUntilLogout() {
        MainActivity activity = launch();
        // While signed out, the drawer shows the login button. After sign-in, the header shows the
        // entered name and email, and the logout button takes the login button's place.
        assertEquals(View.VISIBLE, activity.loginButton.getVisibility());
        signIn(activity);
        assertEquals("Ana Souza", header(activity, R.id.userName));
        assertEquals("ana@exemplo.com", header(activity, R.id.userEmail));
        assertEquals(View.GONE, activity.loginButton.getVisibility());
        assertEquals(View.VISIBLE, activity.logoutButton.getVisibility());

        // Logout clears both the static token and the Firebase user, and the header falls back to
        // the app name and subtitle strings.
        activity.logoutButton.performClick();
        assertNull(MainActivity.sessionToken);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(activity.getString(R.string.app_name), header(activity, R.id.userName));
        assertEquals(activity.getString(R.string.nav_header_subtitle), header(activity, R.id.userEmail));
        assertEquals(View.VISIBLE, activity.loginButton.getVisibility());
    }

    @Test
    public void pageLoginSignsInAndKeepsTheToken() {
        launch();
        // pageLogin starts the sign-in screen during its own setup with no tap, so completeSignIn
        // finds that request on it right away.
        pageLogin login = Robolectric.buildActivity(pageLogin.class).setup().get();
        completeSignIn(login, "Bia", "bia@exemplo.com");
        waitUntil(() -> MainActivity.sessionToken != null);
        assertEquals("bia@exemplo.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    /** Signed in where the region has no three-letter code (es-419): the session and the vote are sent. */
    @Test
    @Config(qualifiers = "b+es+419")
    public void tagVoteNeedsASessionThenCountsAndReachesTheServer() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 11);
        assertEquals("TagVote", home.items.get(11).getType());
        View tagRow = row(activity, 11).itemView;
        TextView likes = tagRow.findViewById(R.id.totalLike);
        // Row 11 is a TagVote row that starts at 12 likes.
        assertEquals("12", likes.getText().toString());

        // Without a session, the tap leaves the count at 12 and starts the sign-in screen, which
        // the next line completes.
        tagRow.findViewById(R.id.like).performClick();
        assertEquals("12", likes.getText().toString());
        completeSignIn(activity, "Ana", "ana@exemplo.com");
        waitUntil(() -> MainActivity.sessionToken != null);

        // With a session, the tap raises the shown count to 13 at once.
        tagRow.findViewById(R.id.like).performClick();
        assertEquals("13", likes.getText().toString());
        FeedAdapter tags = openSection(activity, R.id.trends);
        // The trends section is polled until the server reports 13, which proves the vote was sent
        // and not just counted on screen.
        waitUntil(() -> tags.items.get(0).getTagVote().getTotalLike() == 13);
        assertEquals("humor", tags.items.get(0).getTagVote().getTag());
    }

    @Test
    @Config(qualifiers = "b+es+419")
    public void newTagNeedsASessionThenIsSentAndOpensTheVideoPage() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 16);
        assertEquals("CreateTag", home.items.get(16).getType());
        View createRow = row(activity, 16).itemView;
        ((EditText) createRow.findViewById(R.id.new_tag)).setText("domingo");
        createRow.findViewById(R.id.create).performClick();
        completeSignIn(activity, "Ana", "ana@exemplo.com");
        waitUntil(() -> MainActivity.sessionToken != null);

        // The second tap sends the tag and opens the video page for v8, whose second row is a
        // TagVote for the new tag.
        createRow.findViewById(R.id.create).performClick();
        waitUntil(() -> currentFragment(activity) instanceof PageVideo);
        FeedAdapter page = loaded(activity);
        assertEquals("v8", page.queryParams.get("videoId"));
        assertEquals("TagVote", page.items.get(1).getType());
        assertEquals("domingo", page.items.get(1).getTagVote().getTag());
    }

    @Test
    public void sessionAnswerWithoutBodyClearsTheTokenAndAFailureKeepsIt() {
        MainActivity activity = launch();
        // The test starts from token "old" and a Firebase user whose first constructor argument is
        // null. The session answer for this user has no body, and that clears the token.
        MainActivity.sessionToken = "old";
        FirebaseAuth.getInstance().signIn(new FirebaseUser(null, "Sem id", "semid@exemplo.com", "password"));
        activity.refreshUserProfile();
        waitUntil(() -> MainActivity.sessionToken == null);

        MainActivity.sessionToken = "kept";
        // With the server stopped, the request fails. The app shows the "Error in List" toast and
        // leaves the token as it was.
        server.stop();
        server = null;
        activity.refreshUserProfile();
        waitUntil(() -> "Error in List".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kept", MainActivity.sessionToken);
    }
}
