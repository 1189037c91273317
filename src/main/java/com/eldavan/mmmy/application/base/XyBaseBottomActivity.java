/*
 * Base for activities that slide up from the bottom of the screen and slide back down on exit.
 * onCreate starts the enter animation on the content root and turns off the window transition. A
 * back press or exitWithAnimation runs the exit animation, and the page closes only when that
 * animation ends, again with no window transition. The exiting flag stops repeated back presses
 * from restarting the exit.
 */
package com.eldavan.mmmy.application.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.planet.walletx.R;

/**
 * 从屏幕地部向上滑出的Activity基类
 */
public abstract class XyBaseBottomActivity extends XyBaseActivity {

    private ViewGroup contentView;

    private Animation exitAnimation;

    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        exiting = false;
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        exitAnimation =  AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);

        // Looked up before super.onCreate, and the enter animation is started on this root frame.
        contentView = (ViewGroup)findViewById(android.R.id.content);
        contentView.startAnimation(enterAnimation);
        // Zero for both resource ids turns off the system activity transition, so only the view
        // animation is seen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity at once; it waits for the exit animation.
        exitWithAnimation();
    }

    public void exitWithAnimation() {
        if (!exiting) {
            exiting = true;
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the view and clears its animation so the content is not drawn again at
                    // its start position before closePage takes effect.
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                        contentView.clearAnimation();
                    }
                    XyBaseBottomActivity.this.closePage();
                    // Suppresses the system transition on close as well, matching the enter path.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            contentView.startAnimation(exitAnimation);
        }
    }
}
