/*
 * Slides a list panel down from the top of a container while fading in one or two overlay views,
 * and slides it back up when an item or an overlay is tapped. showList builds a RecyclerView of
 * 45dp rows, with the height capped at the screen height minus 240dp, and the two ObjectAnimators
 * move the container's translationY. The key passed to showList identifies the caller: the same
 * key while expanded closes the panel, and a different key swaps the content without fading the
 * overlays again. The listener is told about expand and collapse when each animation ends.
 */
package com.eldavan.mmmy.loan.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.mmmy.loan.adapter.LoanFilterAdapter;

import java.util.List;

//使用两个视图实现下拉效果

public class PullViewHelper {
    private static final int DURATION_SHOW = 120; // 下拉显示时长
    private static final int DURATION_HIDE = 120; // 上拉隐藏时长

    private Context context;
    private FrameLayout container; // 上层容器
    private View primaryView;
    private View secondaryView;

    /**
     * For example, a 1920px screen at density 3 gives 1920−720=1200px.
     */
    private int maxHeight; // 最大高度

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Set in show() and hide() when each animation starts, not when it ends, so a call during an
     * animation sees the state the panel is heading to.
     */
    private boolean expanded = false; // 弹出状态
    private OnViewExpandListener expandListener; // 展开监听器

    /**
     * Turned off by prepareContent when the content is swapped while expanded, so the overlays
     * stay opaque instead of fading in again from 0.
     */
    private boolean alphaUpdateEnabled = true; // 透明度更新
    /**
     * -1 until the first showList, and kept after hiding so that refresh() can reuse it.
     */
    private int currentKey = -1; // 当前key

    public PullViewHelper(Context context, FrameLayout container, View primaryView,
                          View secondaryView) {
        this.context = context;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        maxHeight = ExViewUtils.getScreenHeight() - ExConvertUtils.dpToPx(240);

        //创建动画
        showAnimator = ObjectAnimator.ofFloat(this.container, "translationY", 0, 0);
        showAnimator.setDuration(DURATION_SHOW);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PullViewHelper.this.container.setVisibility(View.VISIBLE);
                if (alphaUpdateEnabled) applyAlpha(0);
                setViewsVisible(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // alphaUpdateEnabled is reset after the listener call, so the next plain show
                // fades the overlays again.
                if (expandListener != null) expandListener.onExpanded();
                //透明度更新强制还原
                alphaUpdateEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (alphaUpdateEnabled)
                    applyAlpha(animation.getAnimatedFraction());
            }
        });

        //创建动画
        hideAnimator = ObjectAnimator.ofFloat(this.container, "translationY", 0, 0);
        hideAnimator.setDuration(DURATION_HIDE);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the container and removes the list only after the slide-up finishes, so
                // the list stays visible while it moves.
                PullViewHelper.this.container.setVisibility(View.GONE);
                PullViewHelper.this.container.removeAllViews();
                setViewsVisible(false);
                if (expandListener != null) expandListener.onCollapsed();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                // Fades the overlays from 1 to 0; unlike the show animation, this fade is never
                // skipped.
                applyAlpha(1 - percent);
            }
        });
    }

    public void showList(int key, int selectIndex, List<String> list, final OnSelectListener listener) {
        // An empty list does nothing, and leaves an open panel open.
        if (ExUtils.isEmpty(list)) return;
        //若正在显示，则隐藏
        if (prepareContent(key)) return;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LoanFilterAdapter adapter = new LoanFilterAdapter(context, list, selectIndex);
        adapter.setOnItemClickListener(new LoanFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String value, int position) {
                if (listener != null) listener.onItemSelected(value, position);
                hide();
            }
        });
        recyclerView.setAdapter(adapter);
        // For example, at density 3, 5 rows give 5×135=675px, while 40 rows give 5400px and are
        // capped at maxHeight.
        int height = Math.min(ExConvertUtils.dpToPx(45) * list.size(), maxHeight);
        container.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        //赋值
        showAnimator.setFloatValues(-height, 0);
        //展开
        show();
    }

    /**
     * If the panel is expanded, this behaves like tapping the current key again and closes it;
     * otherwise it only clears the container.
     */
    public void refresh() {
        prepareContent(currentKey);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns true only when the panel was expanded with the same key and has started hiding.
     * Otherwise it clears the container and records the key, and the caller adds the new content.
     */
    private boolean prepareContent(int key) {
        //若正在显示，则隐藏
        if (expanded) {
            if (currentKey == key) {
                hide();
                return true;
            } else {
                alphaUpdateEnabled = false;
            }
        }
        //内容清空
        container.removeAllViews();
        //保存标签
        currentKey = key;
        return false;
    }

    private void show() {
        //设置点击事件隐藏内容
        setOverlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        //如果展开动画正在执行，则取消
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator.start();
        // The overlays only start closing the panel on tap after show() runs, and hide() clears
        // that listener.
        expanded = true;
    }

    private void hide() {
        setOverlayClickListener(null);
        //如果收起动画正在执行，则取消
        if (hideAnimator.isRunning())
            hideAnimator.cancel();
        // Uses the container's measured height at this moment, so the panel slides up by exactly
        // its current height.
        hideAnimator.setFloatValues(0, -container.getMeasuredHeight());
        hideAnimator.start();
        expanded = false;
    }

    private void applyAlpha(float alpha) {
        primaryView.setAlpha(alpha);
        if (secondaryView != null) secondaryView.setAlpha(alpha);
    }

    private void setOverlayClickListener(View.OnClickListener listener) {
        primaryView.setOnClickListener(listener);
        if (secondaryView != null) secondaryView.setOnClickListener(listener);
    }

    private void setViewsVisible(boolean visible) {
        primaryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (secondaryView != null)
            secondaryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnViewExpandListener(OnViewExpandListener listener) {
        expandListener = listener;
    }

    //选中接口
    public interface OnSelectListener {
        void onItemSelected(String value, int position);
    }

    //展开监听接口
    public interface OnViewExpandListener {
        void onExpanded();

        void onCollapsed();
    }
}
