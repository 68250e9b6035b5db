package com.altalix.stopmotionvideo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Settings, folders, links and small helpers shared by the screens.
 */
public class Constant {
    public static final boolean ADS_STATUS = true;
    public static final String ADS_TYPE = "admob";
    public static final String ADS_ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADS_ADMOB_FULLSCREEN_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Worked out once, when Constant is first used, so later changes to external storage are not
     * seen.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StopMotionVideo/";
    /** Holds test.mp4 and test1.mp4; it is the parent of PATH_TEMP_IMAGE, so it exists whenever that does. */
    public static final String PATH_TEMP = PATH + "Temp/";
    /**
     * Captured frames land here as image_N.png, as CameraActivityTest checks.
     */
    public static final String PATH_TEMP_IMAGE = PATH_TEMP + "TempImage/";
    public static final String PATH_VIDEO = PATH + "Video/";

    /** ffmpeg arguments joined by commas: the video, the audio and the output path, in that order. */
    public static final String ADD_Audio = "-y,-i,%s,-i,%s,-map,0:v:0,-map,1:a:0,-c:v,copy,-c:a,aac,-shortest,%s";

    public static final String DEVELOPER_LINK = "https://play.google.com/store/apps/developer?id=Altalix";
    public static final String DEVELOPER_SAMSUNG_LINK = "http://apps.samsung.com/appquery/sellerProductList.as?SellerName=Altalix";
    public static final String PRIVACY_POLICY_LINK = "https://altalix.com/privacy-policy";

    /**
     * False both with no active network and while one is only connecting; needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Must run on a thread with a Looper, usually the main thread.
     */
    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
