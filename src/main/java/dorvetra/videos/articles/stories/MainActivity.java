/*
 * Hosts the navigation drawer, the toolbar search and the signed-in user header, and fills static
 * fields that other classes read: the current activity, the ad manager, preferences, analytics,
 * one video player and its data source factory. onCreate links the nav controller to the toolbar
 * and drawer, sends an incoming search intent to the search destination, fills the header through
 * refreshUserProfile and builds the player. Sign-in runs through FirebaseUI with request code 0. A
 * successful result and signOut both call refreshUserProfile, which for a signed-in user requests
 * a session from the feed API and stores the returned token in sessionToken. Back presses and
 * search text move through the same nav host fragment.
 */
package dorvetra.videos.articles.stories;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.menu.MainMenuClickListener;
import app.ads.InterstitialAds;
import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.model.NodesResponse;

import com.bumptech.glide.Glide;
import com.example.avalie.AvalieActivity;
import com.example.avalie.RateHelper;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    public static String currentScreen = "";
    public static FirebaseAnalytics analytics;
    /**
     * Set first thing in onCreate. startSignIn, openStoreListing and the failure toasts here and
     * in pageLogin all use it, so it must be set before any of them runs.
     */
    public static Activity currentActivity;
    /**
     * Filled from the requestSession response, both here and in pageLogin, and set to null by
     * signOut. It stays null while the request is in flight or when the body is null.
     */
    public static String sessionToken;
    public static int homeStart = 0;
    public static SimpleExoPlayer player;
    public static DataSource.Factory dataSourceFactory;
    public static String packageName;
    public static AppPreferences prefs;
    /**
     * Created in onCreate with this activity. onBackPressed reads its adOpen flag to ignore Back
     * while an interstitial is on screen.
     */
    public static InterstitialAds adManager;
    /**
     * A static boolean starts false, so unless other code sets it, Back pops the nav back stack
     * instead of leaving the activity.
     */
    public static boolean exitAllowed;
    public AppBarConfiguration appBarConfiguration;

    public RateHelper rateHelper;
    /**
     * Read from the "EXITTIMES" preference in onCreate (0 when absent) and logged; nothing shown
     * here changes it.
     */
    public int exitCount;
    public SearchView searchView;
    public NavigationView navigationView;
    public View headerView;
    public Button loginButton;
    public Button logoutButton;

    /**
     * Launches the FirebaseUI sign-in screen (email, phone or Google) from currentActivity with
     * request code 0. onActivityResult acts only on that code, so the result is handled only when
     * currentActivity is this MainActivity.
     */
    public static void startSignIn() {
        List<AuthUI.IdpConfig> providers =
                Arrays.asList(
                        new AuthUI.IdpConfig.EmailBuilder().build(),
                        new AuthUI.IdpConfig.PhoneBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build());
        AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance(FirebaseApp.getInstance()).createSignInIntentBuilder();
        signInIntentBuilder.setAvailableProviders(providers);
        signInIntentBuilder.setLogo(R.mipmap.ic_launcher);
        currentActivity.startActivityForResult(signInIntentBuilder.build(), 0);
    }

    /**
     * Precondition: headerView, loginButton and logoutButton must already be assigned, which
     * onCreate does before it calls this method. Each call rebuilds the header from FirebaseAuth's
     * current user.
     */
    public void refreshUserProfile() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        ImageView userImage = headerView.findViewById(R.id.userPhoto);
        TextView userTitle = headerView.findViewById(R.id.userName);
        TextView userSubtitle = headerView.findViewById(R.id.userEmail);

        if (user != null) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);

            // Load the user's photo into the header image
            Glide.with(this).load(user.getPhotoUrl()).into(userImage);

            userTitle.setText(user.getDisplayName());
            userSubtitle.setText(user.getEmail());

            // For a signed-in user, sends a requestSession call. lang and country come from the
            // current locale, so pt_BR sends "por" and "BRA". Profile fields that are null are
            // left out, but providerId is always put.
            FeedApi client = ApiClient.getInstance().create(FeedApi.class);
            Map<String, String> params = new HashMap<>();
            params.put("endpoint", "requestSession");
            params.put("packpage", packageName);
            params.put("lang", getResources().getConfiguration().locale.getISO3Language());
            params.put("country", iso3Country(getResources().getConfiguration().locale));
            if (user.getDisplayName() != null) params.put("displayName", user.getDisplayName());
            if (user.getEmail() != null) params.put("email", user.getEmail());
            if (user.getUid() != null) params.put("uid", user.getUid());
            if (user.getPhoneNumber() != null) params.put("phoneNumber", user.getPhoneNumber());
            if (user.getPhotoUrl() != null) params.put("photoURL", String.valueOf(user.getPhotoUrl()));
            params.put("providerId", user.getProviderId());

            Call<NodesResponse> sessionCall = client.fetchFeed(params);
            Log.e("URL REQUEST", String.valueOf(sessionCall.request().url()));

            // Retrofit's enqueue runs the request off the main thread and delivers these callbacks
            // on the Android main thread. The token arrives later, so code that reads sessionToken
            // right after this method may still see the old value.
            sessionCall.enqueue(new Callback<NodesResponse>() {
                @Override
                public void onResponse(Call<NodesResponse> call, Response<NodesResponse> response) {
                    Log.e("RESPONSE", String.valueOf(response.body()));
                    // A response without a body, for example an HTTP error, sets the token to null
                    // instead of keeping an older one.
                    sessionToken = response.body() != null ? response.body().getSessionToken() : null;
                }

                @Override
                public void onFailure(Call<NodesResponse> call, Throwable t) {
                    Log.e("FULL B", String.valueOf(call.toString()));
                    Log.e("FULL B", String.valueOf(t));
                    Toast.makeText(currentActivity, "Error in List", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Signed-out state: the login button is shown, and the launcher icon, app name and
            // default subtitle take the place of the user's photo, name and email.
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);

            Glide.with(this)
                    .load(Integer.valueOf(R.mipmap.ic_launcher))
                    .into(userImage);

            userTitle.setText(getString(R.string.app_name));
            userSubtitle.setText(getString(R.string.nav_header_subtitle));
        }
    }

    /**
     * Back is ignored while an ad is open and does nothing at all if the drawer layout is
     * null. An open drawer is closed first. The rating screen comes before leaving, and only while
     * the stored "rate" value is "0".
     */
    @Override
    public void onBackPressed() {
        // Nested checks, in order: an open ad swallows Back, a null drawer layout makes it do
        // nothing, and an open drawer is closed.
        if (!adManager.adOpen) {
            if (appBarConfiguration.getDrawerLayout() != null) {
                if (!appBarConfiguration.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                    // The value is stored as a string and defaults to "0" when missing, so the
                    // first Back press with the drawer closed opens AvalieActivity.
                    String rateFlag = rateHelper.prefs.sharedPreferences.getString("rate", String.valueOf(0));
                    Log.e("q", rateFlag);
                    if (rateFlag.equals("0")) {
                        // The value is set to "-1" before the rating screen starts, so later
                        // presses skip this branch unless other code sets "rate" back to "0".
                        rateHelper.prefs.setValue("rate", String.valueOf(-1));
                        Intent intent = new Intent(this, AvalieActivity.class);
                        this.startActivity(intent);
                    } else if (!exitAllowed) {
                        // While exitAllowed is false, Back pops the nav host's back stack instead
                        // of finishing the activity.
                        Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    appBarConfiguration.getDrawerLayout().closeDrawer(GravityCompat.START);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before anything else here so that the static helpers and callbacks that use
        // currentActivity find this instance.
        MainActivity.currentActivity = this;
        MainActivity.adManager = new InterstitialAds(this);
        this.rateHelper = new RateHelper(this);
        prefs = new AppPreferences(this);
        this.exitCount = prefs.sharedPreferences.getInt("EXITTIMES", 0);
        logValue("exitsCount", exitCount);
        MainActivity.packageName = this.getPackageName();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.nav_view);
        this.headerView = this.navigationView.getHeaderView(0);
        this.loginButton = this.headerView.findViewById(R.id.login);
        this.logoutButton = this.headerView.findViewById(R.id.logout);
        // AppBarConfiguration treats these destinations as top level, so the toolbar shows the
        // drawer icon on them and an up arrow everywhere else. The ids are copied into a Set
        // because that is the type the Builder takes here.
        int[] topLevelIds = {R.id.angryListFragment, R.id.trends, R.id.live, R.id.sadListFragment, R.id.wowListFragment,
                R.id.hahaListFragment, R.id.loveListFragment, R.id.favoritos,
                R.id.recentes, R.id.home, R.id.assistidos, R.id.postados, R.id.pendentes, R.id.downloads, R.id.nav_categorias, R.id.avalieActivity,
                R.id.politica};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelIds) {
            topLevelDestinations.add(id);
        }
        this.appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setDrawerLayout(drawerLayout).build();
        // The nav controller can be found only after setContentView has inflated
        // R.id.nav_host_fragment. Both the toolbar and the drawer's NavigationView are then driven
        // by this one controller.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, this.appBarConfiguration);
        NavigationUI.setupWithNavController(this.navigationView, navController);
        // The Firebase instance id token is only logged here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                Log.e("newToken", result.getToken());
            }
        });

        MainActivity.analytics = FirebaseAnalytics.getInstance(this);
        Intent mIntent = getIntent();
        // When the activity is started by a search intent with a non-null query, it opens the
        // search destination with the query under the "query" key, the same key that
        // onQueryTextChange uses.
        if (Intent.ACTION_SEARCH.equals(mIntent.getAction())) {
            String query = mIntent.getStringExtra(SearchManager.QUERY);
            if (query != null) {
                Log.e(query, query);

                Bundle bundle = new Bundle();
                bundle.putString("query", query);
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.search, bundle, null);
            }
        }

        // The header is filled before the login and logout listeners are attached. The login
        // button uses the shared MainMenuClickListener.instance, and logout goes through signOut.
        refreshUserProfile();
        this.loginButton.setOnClickListener(MainMenuClickListener.instance);
        this.logoutButton.setOnClickListener(v -> signOut());

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        // onCreate runs on the main thread, so myLooper() gives the main looper there.
        // getMainLooper() is the fallback if it returns null, and the player is always built on a
        // non-null looper.
        Looper mainLooper = Looper.myLooper();
        mainLooper = mainLooper != null ? mainLooper : Looper.getMainLooper();
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        Clock clock = Clock.DEFAULT;

        // One SimpleExoPlayer for the whole app, stored statically and built from explicit
        // renderers, track selector, load control, shared bandwidth meter, analytics collector and
        // default clock.
        MainActivity.player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter)
                .setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(mainLooper).build();

        // If the package lookup fails, the version stays "?". For example, version 1.0 on Android
        // 10 gives "<package>/1.0 (Linux;Android 10) ExoPlayerLib/2.11.1" as the user agent of the
        // static data source factory.
        String versionName = "?";
        try {
            String appPackage = getPackageName();
            versionName = getPackageManager().getPackageInfo(appPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String userAgent = MainActivity.packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.1";
        MainActivity.dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination open the drawer, otherwise navigate up
        return NavigationUI.navigateUp(navController, this.appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * Opens the store page for the given package id. It tries the market: scheme first and, when
     * no app handles it (ActivityNotFoundException), opens the same page through the http store
     * URL.
     */
    public static void openStoreListing(String symbol) {
        try {
            currentActivity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + symbol))
            );
        } catch (ActivityNotFoundException e) {
            currentActivity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + symbol))
            );
        }
    }

    /**
     * The locale's three-letter country code, for example "BRA". A region that has none, such as
     * the area code "419" of es_419, is sent as it is instead of throwing.
     */
    public static String iso3Country(Locale locale) {
        try {
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            return locale.getCountry();
        }
    }

    public void logValue(String key, int value) {
        Log.e(key, String.valueOf(value));
    }

    /**
     * Clears both the Firebase session and the server session token, then redraws the header,
     * which now takes the signed-out branch.
     */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        MainActivity.sessionToken = null;
        this.refreshUserProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one startSignIn uses. The header is refreshed only on RESULT_OK,
        // so a cancelled sign-in leaves it unchanged.
        if (requestCode == 0) {
            IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                this.refreshUserProfile();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item collapses its action view, so closing the search fires
        // onMenuItemActionCollapse below.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        this.searchView = (SearchView) searchItem.getActionView();

        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks a submit as handled, so SearchView starts no search intent
                // of its own. Results are driven only by text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.e("MSG", query);
                // Clearing the text pops back to the previous destination. Each non-empty change
                // navigates to the search destination again with the new query and clears focus,
                // which hides the keyboard after the first character.
                if (query.equals("")) {
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).popBackStack();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", query);
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).navigate(R.id.search, bundle, null);
                    searchView.clearFocus();
                }
                return false;
            }
        });
        // A close listener that returns true stops SearchView's default close handling of clearing
        // and iconifying. Leaving search is handled by the collapse listener instead.
        searchView.setOnCloseListener(() -> true);

        searchItem.setOnActionExpandListener((new MenuItem.OnActionExpandListener() {
            @Override public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search item pops the back stack, leaving the search destination.
                // Returning true lets the collapse and the expand go ahead.
                Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).popBackStack();
                return true;
            }
            @Override public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        }));
        return true;
    }

}
