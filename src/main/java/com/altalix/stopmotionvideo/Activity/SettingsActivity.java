/*
 * Settings screen that opens other store listings, shares a recommendation message, opens rating,
 * developer and policy pages, and shows ads. onCreate binds the views in init first, because the
 * ad setup and the Glide icon loads that follow write into those views. A single onClick handles
 * every view given this activity as listener by comparing the clicked view with each field.
 * isAvailable and isSamsungApps query the PackageManager. One tells whether an intent has a
 * handler, and the other tells which store's links to use.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;
import com.altalix.stopmotionvideo.utils.Constant;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView btnHome;
    private LinearLayout layoutOther1, layoutOther2, layoutOther3, layoutOther4;
    /**
     * Icons filled by Glide in onCreate, only when a network is available.
     */
    private ImageView imgStickerApp, imgOther1, imgOther2, imgOther3;

    /**
     * Null unless the ad branch in onCreate ran; the lifecycle methods check for that.
     */
    AdView mAdView1;
    LinearLayout adsLayout;
    InterstitialAd mInterstitialAd;
    private LinearLayout layoutShare, layoutRate, layoutFollow, layoutNeedSupport, developerLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // addFlags keeps any window flags already set, where setFlags with the same mask would
        // only touch the fullscreen bit.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        adsLayout = findViewById(R.id.linearAds1);

        // Must run before the ad and Glide calls below, which use the views it binds.
        init();

        if (Constant.isNetworkConnected(this) && Constant.ADS_STATUS) {
            if (Constant.ADS_TYPE.equals("admob"))
                try {
                    addBannerAds();
                    loadFullScreenAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Offline, the icon views keep whatever the layout gives them.
        if (Constant.isNetworkConnected(this)) {
            Glide.with(this).load("https://lh3.googleusercontent.com/TkF48RrlLRUbaaB34vcuh7ADlRo6nZ3SRUmJXud4GksKJYmQKSKs3wNYU_n5BFlDVws=s180-rw")
                    .into(imgStickerApp);
            Glide.with(this).load("https://lh3.googleusercontent.com/uvxUPFzoZs_zBGRoohsdtY2I3nTlA0YFFctcRhsEZqM9ZPZKiHXZUdilxAKVirtlDljD=s180-rw")
                    .into(imgOther1);
            Glide.with(this).load("https://lh3.googleusercontent.com/qU11LLfZlukgUTMPNL4G1V7LKQQykuEBTvk2PbmJP9igPPI78M_ZGpFb5cuHhMPqh8Y=s180-rw")
                    .into(imgOther2);
            Glide.with(this).load("https://lh3.googleusercontent.com/0tHC7E2EKtem7JXe65uyl_gebdImDAIR3Z_fdZs-jqrHCxrShuU-ILi_XpVulLQdVw=s180-rw")
                    .into(imgOther3);
        }
    }

    private void init() {
        btnHome = findViewById(R.id.btn_home);
        imgStickerApp = findViewById(R.id.img_stickerapp);
        imgOther1 = findViewById(R.id.img_other1);
        imgOther2 = findViewById(R.id.img_other2);
        imgOther3 = findViewById(R.id.img_other3);

        layoutOther1 = findViewById(R.id.layout_other1);
        layoutOther2 = findViewById(R.id.layout_other2);
        layoutOther3 = findViewById(R.id.layout_other3);
        layoutOther4 = findViewById(R.id.layout_other4);

        layoutShare = findViewById(R.id.layout_share);
        layoutRate = findViewById(R.id.layout_rate);
        layoutFollow = findViewById(R.id.layout_follow);
        layoutNeedSupport = findViewById(R.id.layout_need_support);

        developerLayout = findViewById(R.id.layout_developer);

        // The developer section is decided once at creation; it does not change if connectivity
        // changes while the screen is open.
        if (Constant.isNetworkConnected(this)) {
            developerLayout.setVisibility(View.VISIBLE);
        } else {
            developerLayout.setVisibility(View.GONE);
        }

        // All clickable views share this activity as listener; onClick tells them apart by
        // reference.
        btnHome.setOnClickListener(this);

        layoutOther1.setOnClickListener(this);
        layoutOther2.setOnClickListener(this);
        layoutOther3.setOnClickListener(this);
        layoutOther4.setOnClickListener(this);

        layoutNeedSupport.setOnClickListener(this);
        layoutFollow.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    void loadFullScreenAds() throws Exception{
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    //add Banner Ad
    void addBannerAds() {

        // Returns when offline or when adsLayout already has a child, so repeated calls never
        // stack banners. This screen uses the medium-rectangle size.
        if (!Constant.isNetworkConnected(this) || adsLayout.getChildCount() > 0)
            return;

        mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView1.setAdUnitId(Constant.ADS_ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsLayout.addView(mAdView1);
        mAdView1.loadAd(adRequest);
    }



    @Override
    public void onPause() {
        if (mAdView1 != null) {
            mAdView1.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // The banner resumes after super.onResume, mirroring the pause before super.onPause.
        super.onResume();
        if (mAdView1 != null) {
            mAdView1.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView1 != null) {
            mAdView1.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Each check compares the clicked view by reference against a field bound in init. The
        // checks are separate ifs, not an else chain.
        if (btnHome == view) {
            onBackPressed();
        }

        if (layoutOther1 == view) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickers"));
            startActivity(i);
        }

        if (layoutOther2 == view) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.photoeditor"));
            startActivity(i);
        }

        if (layoutOther3 == view) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.rakhicardmaker"));
            startActivity(i);
        }
        if (layoutOther4 == view) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.fatherdaywishes"));
            startActivity(i);
        }

        if (layoutShare == view) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            // Text is the app name, the recommend message and a store-details link ending in this
            // app's package name, joined with " - ".
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.full_app_name) + " - " + getString(R.string.recommand_message) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");

            // startActivity throws when nothing handles the intent, so the share starts only when
            // isAvailable finds a handler; otherwise a toast explains.
            if (isAvailable(sendIntent)) {
                startActivity(sendIntent);
            } else {
                Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
            }

        }

        if (layoutRate == view) {
            String link;
            // The rating link depends on which store app is installed. When isSamsungApps is true,
            // the link is that store's detail page for this package; otherwise it is the default
            // store page.
            if (isSamsungApps()) {
                link = "http://apps.samsung.com/appquery/appDetail.as?appId=" + getPackageName();
            } else {
                link = "https://play.google.com/store/apps/details?id=" + getPackageName();
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(i);
        }

        if (layoutFollow == view) {
            String devLink;
            // Same store choice as the rating link, picking between two developer links in
            // Constant, with the isAvailable guard before starting.
            if (isSamsungApps()) {
                devLink = Constant.DEVELOPER_SAMSUNG_LINK;
            } else {
                devLink = Constant.DEVELOPER_LINK;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(devLink));


            if (isAvailable(intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
            }

        }

        if (layoutNeedSupport == view) {
            // Opens the policy link from Constant in an ACTION_VIEW intent.
            String link = Constant.PRIVACY_POLICY_LINK;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(i);

        }

    }


    public boolean isAvailable(Intent intent) {
        PackageManager mgr = getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities declaring the default category, the ones
        // an implicit startActivity can reach. True when at least one matches.
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    boolean isSamsungApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Scans every installed application and returns true at the first whose package name
        // equals the store package, ignoring case; false when none match.
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial shows only with ads on, type "admob" and a finished load; the
        // transition animation runs in every case.
        if (Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob")) {
            if (mInterstitialAd!=null){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
        AnimationTranslate.previewAnimation(this);
    }


}
