package dorvetra.videos.articles.stories;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.api.FeedApi;
import app.feed.model.NodesResponse;

import c.c.a.a.f_2;
import c.d.b.c.d.s.e_2;
import c.d.c.k.d0.f0;
import c.d.c.k.p;

import com.google.firebase.auth.FirebaseAuth;

import h.d0;
import h.d_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no layout. onCreate starts the sign-in flow at once, and a successful result leads to a
 * session request.
 */
public class pageLogin extends AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<c.c.a.a.c_2.b_2> providers =
                Arrays.asList(
                        new c.c.a.a.c_2.b_2.c_3().a(),
                        new c.c.a.a.c_2.b_2.e_2().a(),
                        new c.c.a.a.c_2.b_2.d_2().a());

        c.c.a.a.c_2.a_2 signInIntentBuilder = c.c.a.a.c_2.a(c.d.c.d_2.e()).a();
        signInIntentBuilder.a(providers);
        // The result comes back with request code 0.
        startActivityForResult(signInIntentBuilder.a(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            f_2.a(data);
            if (resultCode == RESULT_OK) {
                // Even after RESULT_OK the user can be null, and then nothing is sent.
                p user = FirebaseAuth.getInstance().a();
                if (user != null) {
                    final FeedApi client = e_2.c().a(FeedApi.class);
                    Map<String, String> params = new HashMap<>();
                    // Same keys as MainActivity.refreshUserProfile, but without lang and country;
                    // keep the two in step.
                    params.put("endpoint", "requestSession");
                    params.put("packpage", MainActivity.packageName);
                    if (user.g() != null) params.put("displayName", user.g());
                    if (user.h() != null) params.put("email", user.h());
                    if (user.k() != null) params.put("uid", user.k());
                    if (user.i() != null) params.put("phoneNumber", user.i());
                    if (user.j() != null) params.put("photoURL", String.valueOf(user.j()));
                    params.put("providerId", ((f0) user).c_4.c);

                    h.b_2<NodesResponse> sessionCall = client.fetchFeed(params);
                    Log.e("URL REQUEST", String.valueOf(sessionCall.n().a.i));

                    sessionCall.a(new d_2<NodesResponse>() {
                        @Override
                        public void a(h.b_2<NodesResponse> call, d0<NodesResponse> response) {
                            Log.e("RESPONSE", String.valueOf(response.b));
                            // Writes the static token MainActivity reads, and a response without a
                            // body clears it.
                            MainActivity.sessionToken = response.b != null ? response.b.getSessionToken() : null;
                        }

                        @Override
                        public void a(h.b_2<NodesResponse> call, Throwable t) {
                            Log.e("FULL B", String.valueOf(call.toString()));
                            Log.e("FULL B", String.valueOf(t));
                            // Needs MainActivity.currentActivity, so MainActivity must have been
                            // created first.
                            Toast.makeText(MainActivity.currentActivity, "Error in List", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }
}
