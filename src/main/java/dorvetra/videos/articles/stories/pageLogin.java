/*
 * Starts FirebaseUI sign-in as soon as it is created, without setting a content view. On a
 * successful result with a signed-in user, it sends a requestSession call carrying the user's
 * profile fields and stores the returned token in MainActivity.sessionToken. It reads
 * MainActivity's static packageName and currentActivity, so both are expected to be set by
 * MainActivity's onCreate.
 */
package dorvetra.videos.articles.stories;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.model.NodesResponse;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class pageLogin extends AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<AuthUI.IdpConfig> providers =
                Arrays.asList(
                        new AuthUI.IdpConfig.EmailBuilder().build(),
                        new AuthUI.IdpConfig.PhoneBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build());

        AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance(FirebaseApp.getInstance()).createSignInIntentBuilder();
        signInIntentBuilder.setAvailableProviders(providers);
        // Request code 0 here matches the check in onActivityResult below. Unlike
        // MainActivity.startSignIn, no logo is set.
        startActivityForResult(signInIntentBuilder.build(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            IdpResponse.fromResultIntent(data);
            // A cancelled or failed sign-in, or a null current user, sends no request and leaves
            // sessionToken as it was.
            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    final FeedApi client = ApiClient.getInstance().create(FeedApi.class);
                    // The same requestSession parameters as MainActivity.refreshUserProfile but
                    // without lang and country. Null profile fields are left out, while providerId
                    // is always put.
                    Map<String, String> params = new HashMap<>();
                    params.put("endpoint", "requestSession");
                    params.put("packpage", MainActivity.packageName);
                    if (user.getDisplayName() != null) params.put("displayName", user.getDisplayName());
                    if (user.getEmail() != null) params.put("email", user.getEmail());
                    if (user.getUid() != null) params.put("uid", user.getUid());
                    if (user.getPhoneNumber() != null) params.put("phoneNumber", user.getPhoneNumber());
                    if (user.getPhotoUrl() != null) params.put("photoURL", String.valueOf(user.getPhotoUrl()));
                    params.put("providerId", user.getProviderId());

                    Call<NodesResponse> sessionCall = client.fetchFeed(params);
                    Log.e("URL REQUEST", String.valueOf(sessionCall.request().url()));

                    sessionCall.enqueue(new Callback<NodesResponse>() {
                        @Override
                        public void onResponse(Call<NodesResponse> call, Response<NodesResponse> response) {
                            Log.e("RESPONSE", String.valueOf(response.body()));
                            // A body-less response sets the shared token to null.
                            MainActivity.sessionToken = response.body() != null ? response.body().getSessionToken() : null;
                        }

                        @Override
                        public void onFailure(Call<NodesResponse> call, Throwable t) {
                            Log.e("FULL B", String.valueOf(call.toString()));
                            Log.e("FULL B", String.valueOf(t));
                            // The toast uses MainActivity's stored activity as its context, not
                            // this one.
                            Toast.makeText(MainActivity.currentActivity, "Error in List", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }
}
