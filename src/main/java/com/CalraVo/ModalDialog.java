/*
 * Subclasses get an animated close without extra work: dismiss here only starts modal_out, and the
 * listener set in the constructor finishes by hiding the content and then calling Dialog's own
 * dismiss. The content view is looked up in onStart, so the animations run on whatever layout the
 * subclass set in onCreate.
 */
package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.calnozo.smartwatch.Golf.R;

/**
 * The family's dialog frame: style alert_dialog, its content grows in with modal_in and shrinks
 * away with modal_out before the dialog closes.
 */
abstract class ModalDialog extends Dialog {

    /**
     * Set in onStart, so dismiss must only be called once the dialog has started, since it
     * animates this view.
     */
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    ModalDialog(Context context) {
        super(context, R.style.alert_dialog);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posted rather than called at once, so the real close runs after the animation
                // callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        ModalDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onStart() {
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        // The close is deferred: Dialog.dismiss runs only when this animation ends.
        mDialogView.startAnimation(mModalOutAnim);
    }
}
