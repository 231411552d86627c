package dorvetra.videos.articles.stories;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

import app.menu.MainMenuClickListener;
import app.ads.InterstitialAds;
import app.feed.api.FeedApi;
import app.feed.model.NodesResponse;

import b.u.f_2;
import b.u.i_2;
import b.u.j$a;
import b.u.w.c_2;

import c.b.a.k;
import c.d.b.b.k1.j;
import c.d.b.b.k1.n;
import c.d.b.b.w;
import c.d.b.b.w0;
import c.d.b.b.y;
import c.d.b.c.d.s.e_2;
import c.d.c.d_2;
import c.d.c.k.d0.f0;
import c.d.c.k.p;

import com.example.avalie.AvalieActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import h.d0;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static fields are shared with other classes and set in onCreate, so they refer to the most
 * recently created instance.
 */
public class MainActivity extends AppCompatActivity {
    public static String searchQuery = "";
    public static FirebaseAnalytics analytics;
    public static Activity currentActivity;
    public static String sessionToken;
    public static int retryCount = 0;
    public static w0 player;
    public static j.a_2 dataSourceFactory;
    public static String packageName;
    public static c.a.a.b_2 prefs;
    public static InterstitialAds adManager;
    public static boolean exitAllowed;
    public c_2 appBarConfiguration;

    public c.a.a.a_2 rateHelper;
    public int exitCount;
    public SearchView searchView;
    public NavigationView navigationView;
    public View headerView;
    public Button loginButton;
    public Button logoutButton;

    /**
     * Needs currentActivity, so it works only after onCreate has run. The result comes back to
     * onActivityResult with request code 0.
     */
    public static void startSignIn() {
        List<c.c.a.a.c_2.b_2> providers =
                Arrays.asList(
                        new c.c.a.a.c_2.b_2.c_3().a(),
                        new c.c.a.a.c_2.b_2.e_2().a(),
                        new c.c.a.a.c_2.b_2.d_2().a());
        c.c.a.a.c_2.a_2 signInIntentBuilder = c.c.a.a.c_2.a(d_2.e()).a();
        signInIntentBuilder.a(providers);
        signInIntentBuilder.b_4 = R.mipmap.ic_launcher;
        currentActivity.startActivityForResult(signInIntentBuilder.a(), 0);
    }

    /**
     * Needs headerView and both buttons, which onCreate assigns before it calls this.
     */
    public void refreshUserProfile() {
        p user = FirebaseAuth.getInstance().a();
        ImageView userImage = headerView.findViewById(R.id.userPhoto);
        TextView userTitle = headerView.findViewById(R.id.userName);
        TextView userSubtitle = headerView.findViewById(R.id.userEmail);

        if (user != null) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);

            // Load the user's photo into the header image
            k glideInstance = c.b.a.b_2.a(this);
            Uri photoUri = user.j();
            c.b.a.j requestBuilder = glideInstance.c();
            requestBuilder.G = photoUri;
            requestBuilder.M = true;
            requestBuilder.a(userImage);

            userTitle.setText(user.g());
            userSubtitle.setText(user.h());

            // The session request is sent only when a user is signed in. pageLogin sends the same
            // keys, including "packpage", so both places have to change together.
            FeedApi client = e_2.c().a(FeedApi.class);
            Map<String, String> params = new HashMap<>();
            params.put("endpoint", "requestSession");
            params.put("packpage", packageName);
            params.put("lang", getResources().getConfiguration().locale.getISO3Language());
            params.put("country", getResources().getConfiguration().locale.getISO3Country());
            // Optional fields are left out when null rather than sent empty.
            if (user.g() != null) params.put("displayName", user.g());
            if (user.h() != null) params.put("email", user.h());
            if (user.k() != null) params.put("uid", user.k());
            if (user.i() != null) params.put("phoneNumber", user.i());
            if (user.j() != null) params.put("photoURL", String.valueOf(user.j()));
            // The cast requires the user object to be an f0; any other type throws
            // ClassCastException.
            params.put("providerId", ((f0) user).c_4.c);

            h.b_2<NodesResponse> sessionCall = client.fetchFeed(params);
            Log.e("URL REQUEST", String.valueOf(sessionCall.n().a.i));

            sessionCall.a(new h.d_2<NodesResponse>() {
                @Override
                public void a(h.b_2<NodesResponse> call, d0<NodesResponse> response) {
                    Log.e("RESPONSE", String.valueOf(response.b));
                    // A response without a body clears sessionToken rather than keeping the old
                    // value.
                    sessionToken = response.b != null ? response.b.getSessionToken() : null;
                }

                @Override
                public void a(h.b_2<NodesResponse> call, Throwable t) {
                    // On failure sessionToken keeps whatever value it had.
                    Log.e("FULL B", String.valueOf(call.toString()));
                    Log.e("FULL B", String.valueOf(t));
                    Toast.makeText(currentActivity, "Error in List", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);

            c.b.a.b_2.a(this)
                    .a(Integer.valueOf(R.mipmap.ic_launcher))
                    .a(userImage);

            userTitle.setText(getString(R.string.app_name));
            userSubtitle.setText(getString(R.string.nav_header_subtitle));
        }
    }

    /**
     * Back is ignored while an ad is open and does nothing at all if appBarConfiguration.b is
     * null. An open drawer is closed first. The rating screen comes before leaving, and only while
     * the stored "rate" value is "0".
     */
    @Override
    public void onBackPressed() {
        if (!adManager.adOpen) {
            if (appBarConfiguration.b != null) {
                if (!appBarConfiguration.b.e(GravityCompat.START)) {
                    String purchased = rateHelper.a.a.getString("rate", String.valueOf(0));
                    Log.e("q", purchased);
                    if (purchased.equals("0")) {
                        // Written before the activity starts, so the next back press does not open
                        // the rating screen again.
                        rateHelper.a.a("rate", String.valueOf(-1));
                        Intent intent = new Intent(this, AvalieActivity.class);
                        this.startActivity(intent);
                    } else if (!exitAllowed) {
                        // While exitAllowed is false, back navigates inside the graph instead of
                        // leaving the activity.
                        a.a.a.a.a_2.a(this, R.id.nav_host_fragment).e();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    appBarConfiguration.b.a(GravityCompat.START);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // currentActivity is set before InterstitialAds is built and before anything calls
        // startSignIn or openStoreListing.
        MainActivity.currentActivity = this;
        MainActivity.adManager = new InterstitialAds(this);
        this.rateHelper = new c.a.a.a_2(this);
        prefs = new c.a.a.b_2(this);
        // EXITTIMES is only read and logged here, never written.
        this.exitCount = prefs.a.getInt("EXITTIMES", 0);
        logValue("exitsCount", exitCount);
        // Must be set before refreshUserProfile runs, because the session request sends it.
        MainActivity.packageName = this.getPackageName();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.nav_view);
        this.headerView = this.navigationView.b(0);
        this.loginButton = this.headerView.findViewById(R.id.login);
        this.logoutButton = this.headerView.findViewById(R.id.logout);
        // These destinations show the drawer icon instead of an up arrow, and onSupportNavigateUp
        // opens the drawer on them.
        int[] topLevelIds = {R.id.angryListFragment, R.id.trends, R.id.live, R.id.sadListFragment, R.id.wowListFragment,
                R.id.hahaListFragment, R.id.loveListFragment, R.id.favoritos,
                R.id.recentes, R.id.home, R.id.assistidos, R.id.postados, R.id.pendentes, R.id.downloads, R.id.nav_categorias, R.id.avalieActivity,
                R.id.politica};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelIds) {
            topLevelDestinations.add(id);
        }
        this.appBarConfiguration = new c_2(topLevelDestinations, drawerLayout, null, null);
        f_2 navController = a.a.a.a.a_2.a(this, R.id.nav_host_fragment);
        navController.a(new b.u.w.b_2(this, this.appBarConfiguration));
        this.navigationView.setNavigationItemSelectedListener(new b.u.w.d_2(navController, this.navigationView));
        // The reference is weak, so the listener does not keep the navigation view from being
        // collected.
        WeakReference<NavigationView> navigationViewReference = new WeakReference<>(this.navigationView);
        navController.a(new b.u.w.e_2(navigationViewReference, navController));
        FirebaseInstanceId.l().b().a(this, new c.d.b.c.l.e_2<c.d.c.q.w0>() {
            @Override
            public void a(c.d.c.q.w0 result) {
                Log.e("newToken", result.a());
            }
        });

        MainActivity.analytics = FirebaseAnalytics.getInstance(this);
        Intent mIntent = getIntent();
        // A search intent opens the search destination under the "query" key, the same key the
        // SearchView uses.
        if (Intent.ACTION_SEARCH.equals(mIntent.getAction())) {
            String query = mIntent.getStringExtra(SearchManager.QUERY);
            if (query != null) {
                Log.e(query, query);

                Bundle bundle = new Bundle();
                bundle.putString("query", query);
                a.a.a.a.a_2.a(this, R.id.nav_host_fragment).a(R.id.search, bundle, null);
            }
        }

        refreshUserProfile();
        this.loginButton.setOnClickListener(MainMenuClickListener.INSTANCE);
        this.logoutButton.setOnClickListener(v -> signOut());

        y renderersFactory = new y(this);
        c.d.b.b.i1.c_2 trackSelector = new c.d.b.b.i1.c_2(this);
        w loadControl = new w();
        n bandwidthMeter = n.a(this);
        Looper mainLooper = Looper.myLooper();
        // Falls back to the main looper when the current thread has none.
        mainLooper = mainLooper != null ? mainLooper : Looper.getMainLooper();
        c.d.b.b.z0.a_2 analyticsCollector = new c.d.b.b.z0.a_2(c.d.b.b.l1.e_2.a);
        c.d.b.b.l1.e_2 clock = c.d.b.b.l1.e_2.a;
        b.x.y.c(true);

        MainActivity.player = new w0(this, renderersFactory, trackSelector, loadControl, bandwidthMeter,
                analyticsCollector, clock, mainLooper);

        // Stays "?" if the package lookup fails.
        String versionName = "?";
        try {
            String appPackage = getPackageName();
            versionName = getPackageManager().getPackageInfo(appPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Example: "pkg/1.2 (Linux;Android 10) ExoPlayerLib/2.11.1".
        String userAgent = MainActivity.packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.1";
        MainActivity.dataSourceFactory = new c.d.b.b.k1.p(this, userAgent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        f_2 navController = a.a.a.a.a_2.a(this, R.id.nav_host_fragment);
        c_2 configuration = this.appBarConfiguration;
        DrawerLayout drawerLayout = configuration.b;
        i_2 currentDestination = navController.b();
        Set<Integer> topLevelDestinations = configuration.b();
        boolean handled;
        // On a top-level destination open the drawer, otherwise navigate up
        if (drawerLayout != null && currentDestination != null
                && a.a.a.a.a_2.a(currentDestination, topLevelDestinations)) {
            drawerLayout.f(GravityCompat.START);
            handled = true;
        } else {
            boolean navigatedUp;
            if (navController.c() == 1) {
                // Only one destination on the back stack: find the first parent
                // that doesn't start at the child and relaunch the task at it
                i_2 destination = navController.b();
                b.u.j parent = destination.c_4;
                while (parent != null && parent.k == destination.d) {
                    destination = parent;
                    parent = destination.c_4;
                }
                if (parent == null) {
                    navigatedUp = false;
                } else {
                    Context context = navController.a;
                    Intent intent;
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // NEW_TASK with CLEAR_TASK replaces the current task instead of stacking the
                    // relaunched activity on it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    b.u.j graph = navController.d();
                    int targetId = parent.d;
                    if (graph != null) {
                        // Breadth-first search of the graph for the parent id. Nested graphs are
                        // expanded through their iterator, the first match wins, and no match
                        // throws.
                        ArrayDeque<i_2> queue = new ArrayDeque<>();
                        queue.add(graph);
                        i_2 target = null;
                        while (!queue.isEmpty() && target == null) {
                            i_2 node = queue.poll();
                            if (node.d == targetId) {
                                target = node;
                                continue;
                            }
                            if (node instanceof b.u.j) {
                                Iterator iterator = new j$a((b.u.j) node);
                                while (iterator.hasNext()) {
                                    queue.add((i_2) iterator.next());
                                }
                            }
                        }
                        if (target == null) {
                            String destinationName = i_2.a(context, targetId);
                            throw new IllegalArgumentException("navigation destination " + destinationName
                                    + " is unknown to this NavController");
                        }
                        intent.putExtra("android-support-nav:controller:deepLinkIds", target.e());
                    }
                    // With no graph the extra is never set, so this always throws. Which message
                    // is used depends only on whether the graph is null.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        if (graph == null) {
                            throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                        }
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    b.i.e.n taskStackBuilder = new b.i.e.n(context);
                    taskStackBuilder.a(new Intent(intent));
                    // Every intent in the built stack carries the deep-link intent.
                    for (int index = 0; index < taskStackBuilder.b_4.size(); index++) {
                        taskStackBuilder.b_4.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.e();
                    // The current activity is finished after the new task is started.
                    Activity activity = navController.b_4;
                    if (activity != null) {
                        activity.finish();
                    }
                    navigatedUp = true;
                }
            } else {
                navigatedUp = navController.e();
            }
            // When up navigation fails, configuration.a() runs and super still gets a chance.
            if (!navigatedUp) {
                configuration.a();
                handled = false;
            } else {
                handled = true;
            }
        }
        return handled || super.onSupportNavigateUp();
    }

    /**
     * If no app handles market: links, the web listing is opened instead.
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

    public void logValue(String key, int value) {
        Log.e(key, String.valueOf(value));
    }

    /**
     * Signs out, drops the session token, then redraws the header as signed out.
     */
    public void signOut() {
        FirebaseAuth.getInstance().c();
        MainActivity.sessionToken = null;
        this.refreshUserProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one startSignIn uses.
        if (requestCode == 0) {
            c.c.a.a.f_2.a(data);

            if (resultCode == RESULT_OK) {
                this.refreshUserProfile();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        this.searchView = (SearchView) searchItem.getActionView();

        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.m() {
            @Override
            public boolean a(String query) {
                // Submitting does nothing extra; navigation runs on every text change.
                return true;
            }

            @Override
            public boolean b(String query) {
                Log.e("MSG", query);
                // Clearing the box navigates back once. Each other change navigates to search
                // again, so typing "cat" navigates three times.
                if (query.equals("")) {
                    a.a.a.a.a_2.a(MainActivity.this, R.id.nav_host_fragment).e();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", query);
                    a.a.a.a.a_2.a(MainActivity.this, R.id.nav_host_fragment).a(R.id.search, bundle, null);
                    searchView.clearFocus();
                }
                return false;
            }
        });
        // Returning true stops SearchView's own close handling.
        searchView.setOnCloseListener(() -> true);

        searchItem.setOnActionExpandListener((new MenuItem.OnActionExpandListener() {
            @Override public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search item always navigates back once.
                a.a.a.a.a_2.a(MainActivity.this, R.id.nav_host_fragment).e();
                return true;
            }
            @Override public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        }));
        return true;
    }

}
