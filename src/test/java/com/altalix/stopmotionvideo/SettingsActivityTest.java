/*
 * Drives the settings screen under Robolectric by clicking its rows and reading the intent each
 * click starts. Resolve entries are registered with the shadow package manager so the screen sees
 * an app able to handle a given share or link. setUp clears the active network before the screen
 * is built, so each test begins offline. The last test puts back the saved network info to check
 * the parts that need a connection.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.altalix.stopmotionvideo.Activity.SettingsActivity;
import com.altalix.stopmotionvideo.utils.Constant;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Store details prefix; the rate, share and other-app checks append a package name to it to
     * build the expected link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private SettingsActivity screen;

    private ConnectivityManager connectivity;
    /**
     * Default network info captured before it is cleared, so a test can go back online with the
     * same object.
     */
    private NetworkInfo online;

    @Before
    public void setUp() {
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = connectivity.getActiveNetworkInfo();
        // Must run before setupActivity: the last test expects the developer section hidden and no
        // banner right after creation, which relies on the screen being built with no active
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen = Robolectric.setupActivity(SettingsActivity.class);
    }

    /**
     * Registers a made-up activity as a handler for exactly this intent; without it the screen
     * finds nothing to open and shows the toast checked in
     * withNothingToOpenShareAndFollowShowAToast.
     */
    private static void canOpen(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Each call takes the next intent from the started-activity queue, so consecutive taps are
     * read in order; it gives null when the click started nothing.
     */
    private Intent tap(int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void sharesRatesFollowsSupportsAndOpensTheOtherApps() {
        String app = screen.getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        canOpen(share);
        canOpen(view(Constant.DEVELOPER_LINK));
        Intent sent = tap(R.id.layout_share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text is app name, message and store link for this package, joined with " - ".
        assertEquals(screen.getString(R.string.full_app_name) + " - " + screen.getString(R.string.recommand_message) + " - " + STORE + app,
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(STORE + app, tap(R.id.layout_rate).getDataString());
        assertEquals(Constant.DEVELOPER_LINK, tap(R.id.layout_follow).getDataString());
        assertEquals(Constant.PRIVACY_POLICY_LINK, tap(R.id.layout_need_support).getDataString());
        // The four other-app rows map, in order, to these package suffixes under com.example.
        String[] others = {"stickers", "photoeditor", "rakhicardmaker", "fatherdaywishes"};
        int[] rows = {R.id.layout_other1, R.id.layout_other2, R.id.layout_other3, R.id.layout_other4};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(STORE + "com.example." + others[i], tap(rows[i]).getDataString());
        }
        screen.findViewById(R.id.btn_home).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNothingToOpenShareAndFollowShowAToast() {
        // No canOpen here, so nothing resolves: the tap starts no activity and a toast is shown
        // instead.
        assertEquals(null, tap(R.id.layout_share));
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        // Clears the share toast so the next assertion can only pass on a toast shown by follow.
        ShadowToast.reset();
        assertEquals(null, tap(R.id.layout_follow));
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSamsungStoreTakesTheRateAndFollowLinks() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.sec.android.app.samsungapps";
        // With this store's package installed, rate and follow switch to that store's links; rate
        // builds its query link from the app's package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        canOpen(view(Constant.DEVELOPER_SAMSUNG_LINK));
        assertEquals("http://apps.samsung.com/appquery/appDetail.as?appId=" + screen.getPackageName(), tap(R.id.layout_rate).getDataString());
        assertEquals(Constant.DEVELOPER_SAMSUNG_LINK, tap(R.id.layout_follow).getDataString());
    }

    @Test
    public void theDeveloperSectionAndBannerNeedTheNetwork() {
        LinearLayout ads = screen.findViewById(R.id.linearAds1);
        // Offline from setUp: section hidden and the ad container empty.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_developer).getVisibility());
        assertEquals(0, ads.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Called twice on purpose; one child afterwards shows a second call does not stack another
        // banner.
        ReflectionHelpers.callInstanceMethod(screen, "addBannerAds");
        ReflectionHelpers.callInstanceMethod(screen, "addBannerAds");
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
