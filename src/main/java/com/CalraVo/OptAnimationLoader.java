package com.CalraVo;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' animation resources; modal_in and modal_out have &lt;set&gt; roots, so
 * callers may cast the result to AnimationSet.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        // This is a plain AnimationUtils load. A cast to AnimationSet holds only for resources
        // with a set root.
        return AnimationUtils.loadAnimation(context, id);
    }
}
