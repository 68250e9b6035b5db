/*
 * Lists the saved stop-motion projects from MyDatabase, opens a tapped project and deletes a
 * project whose row is swiped away. onCreate sets a full-screen layout and may load a banner and
 * an interstitial ad. It then calls init, which wires the two buttons, the adapter and a
 * swipe-to-dismiss touch listener. onResume rebuilds the list field and the adapter from the
 * database. The tap handler and deleteProject read those fields when they run, so positions index
 * the rows currently shown.
 */
package com.altalix.stopmotionvideo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Adapter.ProjectAdapter;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.objects.MyProject;
import com.altalix.stopmotionvideo.swipeList.SwipeToDismissTouchListener;
import com.altalix.stopmotionvideo.swipeList.adapter.ListViewAdapter;
import com.altalix.stopmotionvideo.utils.AnimationTranslate;
import com.altalix.stopmotionvideo.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class ProjectActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvtitle;
    private Context context;
    private LinearLayout layoutEmpty;
    private ProjectAdapter adapter;

    /**
     * Replaced, not cleared, on each reload, so the callbacks in init index whichever list was
     * loaded last.
     */
    private ArrayList<MyProject> list;
    private ListView rvProject;
    private ImageView ivNext;

    /**
     * The ad fields stay null unless the ad branch in onCreate ran. The lifecycle methods and
     * onBackPressed test them for null for that reason.
     */
    MyDatabase db;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    LinearLayout linearAdsBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_project);

        context = this;

        db = new MyDatabase(context);

        list = new ArrayList<>();
        linearAdsBanner =findViewById(R.id.linearAds);
        // Ads load only when online, ads are on and the type is "admob". An exception from either
        // loader is printed, and init still runs.
        if (Constant.isNetworkConnected(this) && Constant.ADS_STATUS) {
            if (Constant.ADS_TYPE.equals("admob"))
                try {
                    addBannerAds();
                    loadFullScreenAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        init();
    }

    public void init() {
        rvProject =findViewById(R.id.rv_project);
        ivBack =findViewById(R.id.iv_back);
        ivNext =findViewById(R.id.iv_next);
        tvtitle = findViewById(R.id.titleappbar);
        layoutEmpty = findViewById(R.id.layout_empty);

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectActivity.this, CameraActivity.class);
                startActivity(intent);
                AnimationTranslate.nextAnimation(ProjectActivity.this);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // onResume runs after onCreate and replaces this list and adapter with a fresh load.
        list = db.getAllProject();
        adapter = new ProjectAdapter(context, list, getLayoutInflater());
        rvProject.setAdapter(adapter);



        // With no projects, layoutEmpty is shown in place of the list.
        rvProject.setEmptyView(layoutEmpty);
        // Every row can be swiped. onDismiss is where the project at that position is deleted, and
        // onPendingDismiss does nothing.
        final SwipeToDismissTouchListener<ListViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new ListViewAdapter(rvProject),
                        new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }

                            @Override
                            public void onDismiss(ListViewAdapter view, int position) {
                                deleteProject(position);
                            }

                            @Override
                            public void onPendingDismiss(ListViewAdapter recyclerView, int position) {
                            }
                        });
        // TIME_TO_AUTOMATICALLY_DISMISS_ITEM (3000) becomes the listener's dismiss delay.
        touchListener.setDismissDelay(TIME_TO_AUTOMATICALLY_DISMISS_ITEM);
        rvProject.setOnTouchListener(touchListener);
        rvProject.setOnScrollListener(touchListener.makeScrollListener());
        rvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap while a swipe is still pending undoes that swipe instead of opening the
                // project.
                if (touchListener.existPendingDismisses()) {
                    touchListener.undoPendingDismiss();
                } else {

                    String pid = list.get(i).getId();
                    String projectName = list.get(i).getName();

                    // Images are fetched by project id. A project with none gives size 0, sends
                    // the user to CameraActivity with a toast, and returns.
                    ArrayList<Image> images = db.getImageData(pid);

                    if (images.size() == 0) {
                        Intent intent = new Intent(ProjectActivity.this, CameraActivity.class);
                        startActivity(intent);
                        Constant.Toast(ProjectActivity.this, getResources().getString(R.string.nullimg));
                        return;
                    }

                    // Otherwise SwapAndEditActivity receives the project id and name as extras,
                    // with PickImage set to an empty string.
                    Intent intent = new Intent(ProjectActivity.this, SwapAndEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("IMAGE", images);
                    intent.putExtra("PickImage", "");
                    intent.putExtra("ProjectId",pid);
                    intent.putExtra("ProjectName",projectName);
                    startActivity(intent);
                    AnimationTranslate.nextAnimation(ProjectActivity.this);


                }
            }
        });

    }

    /**
     * Dismiss delay handed to the swipe listener in init.
     */
    private static final int TIME_TO_AUTOMATICALLY_DISMISS_ITEM = 3000;

    void addBannerAds() {

        // Returns when offline or when the container already holds a view, so a second call never
        // adds a second banner.
        if (!Constant.isNetworkConnected(this) || linearAdsBanner.getChildCount() > 0)
            return;

        mAdView = new AdView(ProjectActivity.this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(Constant.ADS_ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1D18BBFE356F4A0307555D4DA66C326F").build();
        // The view is attached to the layout before loadAd is called on it.
        linearAdsBanner.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Starts loading the interstitial. onBackPressed shows it only if loading has finished by the
     * time the user leaves.
     */
    void loadFullScreenAds() throws Exception{
        mInterstitialAd = new InterstitialAd(ProjectActivity.this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }



    /**
     * Deletes the project's files, then its database rows, then its row in the list. A project
     * with no images has no files to delete, and the rest is the same.
     */
    private void deleteProject(int pos) {

        String pid = list.get(pos).getId();

        // Each image path goes to deleteImage, which removes only files under a TempImage folder;
        // other files stay on disk.
        ArrayList<Image> img = db.getImageData(pid);

        for (int i = 0; i < img.size(); i++) {
            deleteImage(img.get(i).getPath());
        }

        // Both the project row and its image rows are removed by the same pid, so the reload in
        // onResume matches the list after the row goes.
        db.deleteProjectById(pid);
        db.deleteImageByProjectId(pid);
        // Same position the swipe reported, valid because the adapter was built from this list.
        adapter.remove(pos);
        Constant.Toast(context, "Project deleted successfully.");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The interstitial shows only with ads on, type "admob" and a finished load; otherwise
        // only the transition animation runs.
        if (Constant.ADS_STATUS && Constant.ADS_TYPE.equals("admob")) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
        AnimationTranslate.previewAnimation(ProjectActivity.this);
    }

    @Override
    public void onPause() {
        // Paused before super.onPause and resumed after super.onResume; null when no banner was
        // created.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Reloads on every return to the foreground so database changes made elsewhere appear. The
        // new list and adapter replace the fields that the click and swipe callbacks use.
        list = db.getAllProject();
        adapter = new ProjectAdapter(context, list, getLayoutInflater());
        rvProject.setAdapter(adapter);
    }

    private void deleteImage(String path) {
        File file = new File(path);
        Log.e("Image", file.getParent());
        // The file is deleted only if its parent path contains TempImage and it exists. Each
        // outcome is only logged, so a failed delete does not stop deleteProject.
        if (file.getParent().contains("TempImage")) {
            if (file.exists()) {
                if (file.delete()) {
                    Log.e("Image", "Image Delete Success");
                } else {
                    Log.e("Image", "Image Delete unsuccess");
                }
            }
        } else {
            Log.e("Image", "Image Not Available");
        }
    }

}
