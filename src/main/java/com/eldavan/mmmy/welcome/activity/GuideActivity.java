/*
 * Shows swipeable guide pages with a position indicator and a skip label, and leaves for the home
 * screen when skip is tapped or a 3-second countdown ends. The countdown runs only while page
 * index 2 is selected. Selecting that page restarts the timer and shows the seconds left, while
 * selecting any other page pauses it and restores the plain skip text. currentPage records the
 * selection so that onPause and onRestart pause and resume the timer only on that page, and
 * onDestroy cancels it. Opening this screen also stores the app-launched flag.
 */
package com.eldavan.mmmy.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.lib.base.utils.ExTimerUtils;
import com.eldavan.lib.base.utils.TimeTask;
import com.eldavan.lib.widget.carousel.IndicatorView;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.welcome.adapter.ColorPageTransformer;
import com.eldavan.mmmy.welcome.adapter.GuideAdapter;

public class GuideActivity extends XyBaseActivity {
    private TimeTask timer; // 定时器
    private ViewPager viewPager; // 引导页容器
    private IndicatorView indicatorView; // 引导页位置指示
    private TextView skipText; // 跳过文字

    private int currentPage; // 记录当前页的ID，针对App切换到后台的处理

    /**
     * Activity控制方法
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    /**
     * 初始化时调用
     */
    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorView = (IndicatorView) findViewById(R.id.indicator);
        skipText = (TextView) findViewById(R.id.tv_skip);

        indicatorView.setup(R.drawable.shape_circle_white, R.drawable.shape_circle_black, 0, 3, ExConvertUtils.dpToPx(6.0F));
        viewPager.setAdapter(new GuideAdapter(activity));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                indicatorView.select(position);
                // The label shows 3 at once, before the timer's first tick, and the duration is
                // set again to 3000 ms on every visit to this page.
                if (position == 2) {
                    updateSkipText(3);
                    timer.setDuration(3000L);
                    timer.start();
                } else {
                    skipText.setText(R.string.skip);
                    timer.pause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageTransformer(false, new ColorPageTransformer(activity));

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // 设置定时器
        timer = ExTimerUtils.getInstance().addTask("guide", 3000L);
        timer.setTimerListener(new TimeTask.TimerListener() {
            @Override
            public void onTickMillis(long millis) {

            }

            @Override
            public void onTick(int leftSeconds) {
                // Each tick updates the label. Once the count reaches zero or below, goHome runs,
                // so the guide closes without a tap.
                updateSkipText(leftSeconds);
                if (leftSeconds <= 0) {
                    goHome();
                }
            }
        });

        // 设置app已启动的标志
        ExSpUtils.putBoolean("app_sp_has_launched", true);
    }

    /**
     * Activity切入后台和切回前台的处理
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only page 2 runs the timer, so other pages have nothing to pause or resume. onRestart is
        // used rather than onResume, so the first start comes from onPageSelected.
        if (currentPage == 2) {
            timer.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (currentPage == 2) {
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer came from the shared ExTimerUtils instance under the name "guide", so it is
        // cancelled here and the reference is dropped when the screen goes away.
        timer.cancel();
        timer = null;
    }

    /**
     * 私有辅助方法
     */
    private void goHome() {
        // Finishing after launching home keeps the guide out of the back stack.
        HomeActivity.launch(activity);
        finish();
    }

    private void updateSkipText(int seconds) {
        skipText.setText(getString(R.string.skip_time, seconds));
    }

    /**
     * 父类实现方法
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
