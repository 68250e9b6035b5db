package com.altalix.stopmotionvideo.utils;

import android.app.Activity;

/**
 * Screen transitions: going forward the new screen fades in as the old one slides away to the
 * right; going back the screen below slides in from the left as the old one fades out.
 */
public class AnimationTranslate {
    /**
     * Call right after startActivity or finish, since the override applies only to the transition
     * pending then.
     */
    public static void nextAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void previewAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }
}
