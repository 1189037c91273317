/*
 * A reusable title bar that inflates its child layout, sets its height to 8% of the screen height
 * and starts with the title and both side areas hidden. Callers then show the title text, the left
 * and right click areas, and the image or text shown inside each area. The side areas and their
 * inner image and text views are hidden and shown separately. On every layout pass, onLayout
 * resizes the centre text container so its gaps to both screen edges match, then posts a relayout
 * through the Handler.
 */
package com.priralia.qnjsdk.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.utils.ResourceUtil;
import com.priralia.qnjsdk.utils.ViewUtil;

/**
 * 统一标题栏
 */
public class TitleView extends RelativeLayout {

    private RelativeLayout mTitleView;
    private RelativeLayout mLeftTitleView;
    private RelativeLayout mRightTitleView;
    private TextView mTitle;
    public TextView closeText;
    private ImageView mLeftImageBtn;
    private ImageView mRightImageBtn;
    private TextView mLeftTextBtn;
    private TextView mRightTextBtn;
    private RelativeLayout rl_title_text;

    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the view.
     */
    private Handler mHandler;

    /**
     * Screen width read once at construction. onLayout treats it as the full width available to
     * this view.
     */
    private int screenWidth;

    private int titleSize;
    private int textSize;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before initViews can find the children, and
     * initViews must run before initSize and hidenAll touch those views.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.qnjsdk_view_layout_title_, this, true);
        screenWidth = ViewUtil.getScreenWidth(context);
        mHandler = new Handler();
        initViews();
        initSize();
        hidenAll();
    }

    public void initViews() {

        mTitleView = (RelativeLayout) findViewById(R.id.title_view);
        mLeftTitleView = (RelativeLayout) findViewById(R.id.title_left);
        mRightTitleView = (RelativeLayout) findViewById(R.id.title_right);
        mLeftImageBtn = (ImageView) findViewById(R.id.left_image_btn);
        mLeftTextBtn = (TextView) findViewById(R.id.left_text_btn);
        mRightImageBtn = (ImageView) findViewById(R.id.right_image_btn);
        mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        rl_title_text = (RelativeLayout) findViewById(R.id.rl_title_text);
        mTitle = (TextView) findViewById(R.id.title_text);
        closeText = (TextView) findViewById(R.id.close_text);
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a
     * resource id.
     */
    public void setTitleBackColor(int colorId) {
        mTitleView.setBackgroundColor(colorId);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * 根据屏幕大小设置尺寸
     */
    public void initSize() {
        // For example, a screen height of 1920 gives a bar 153 pixels high, since the cast
        // truncates 153.6.
        double height = ViewUtil.getScreenHeight(getContext());
        LayoutParams layoutParams = (LayoutParams) mTitleView.getLayoutParams();
        layoutParams.height = (int) (height * 0.08);
        mTitleView.setLayoutParams(layoutParams);
        // The two sizes read here are later applied in SP units to the title and to the side and
        // close texts.
        titleSize = ResourceUtil.getXmlDef(getContext(), R.dimen.qnjsdk_title_text_size);
        textSize = ResourceUtil.getXmlDef(getContext(), R.dimen.qnjsdk_title_other_text_size);
    }

    /**
     * setPadding takes pixels, so the value is applied with no dp conversion.
     */
    public void setTitlePadding(int dp) {
        mLeftTitleView.setPadding(dp, 0, dp, 0);
        mRightTitleView.setPadding(dp, 0, dp, 0);
    }

    public void setTitle(String title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    public void setTitle(int title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    /**
     * The close text and the centre container are left as they are.
     */
    public void hidenAll() {
        mTitle.setVisibility(View.GONE);
        mLeftTitleView.setVisibility(View.GONE);
        mRightTitleView.setVisibility(View.GONE);
        mLeftImageBtn.setVisibility(View.GONE);
        mLeftTextBtn.setVisibility(View.GONE);
        mRightImageBtn.setVisibility(View.GONE);
        mRightTextBtn.setVisibility(View.GONE);
    }
    /**
     * 设置左侧按钮
     * 
     * @param listener
     */
    public void showLeftButton(View.OnClickListener listener) {
        // Only the container becomes visible. Its image or text child stays hidden, as hidenAll
        // left it, until setLeftImageButton or setLeftTextButton is called.
        mLeftTitleView.setVisibility(View.VISIBLE);
        mLeftTitleView.setOnClickListener(listener);
    }
    /**
    * 设置右侧按钮为文本显示
    * 
    */
    public void showRighTtextView() {
        // The right text and right image are switched together so that only one of them shows.
        mRightTextBtn.setVisibility(View.VISIBLE);
        mRightImageBtn.setVisibility(View.GONE);
    }
    /**
    * 设置右侧按钮为图片显示
    * 
    */
    public void hiddenRightTextView() {
        mRightTextBtn.setVisibility(View.GONE);
        mRightImageBtn.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏左侧按钮
     */
    public void hiddenLeftButton() {
        mLeftTitleView.setVisibility(View.GONE);
        // The listener is cleared along with hiding, so the hidden area holds no click handler.
        mLeftTitleView.setOnClickListener(null);
    }

    public void setLeftImageButton(int resId) {
        mLeftImageBtn.setVisibility(View.VISIBLE);
        mLeftImageBtn.setImageResource(resId);
    }

    public void hiddenLeftImageButton() {
        mLeftImageBtn.setVisibility(View.GONE);
    }
    public void setLeftTextButton(String str) {
        mLeftTextBtn.setVisibility(View.VISIBLE);
        mLeftTextBtn.setText(str);
        mLeftTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setLeftTextButton(int resId) {
        mLeftTextBtn.setVisibility(View.VISIBLE);
        mLeftTextBtn.setText(resId);
        mLeftTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void hiddenLeftTextButton() {
        mLeftTextBtn.setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮
     * 
     * @param listener
     */
    public void showRightButton(View.OnClickListener listener) {
        mRightTitleView.setVisibility(View.VISIBLE);
        mRightTitleView.setOnClickListener(listener);
    }

    /**
     * 隐藏右侧按钮
     */
    public void hiddenRightButton() {
        // The right area is hidden and its listener cleared only while it is visible. An invisible
        // area keeps its listener.
        if (mRightTitleView.getVisibility() == View.VISIBLE) {
            mRightTitleView.setVisibility(View.GONE);
            mRightTitleView.setOnClickListener(null);
        }
    }

    public void setRightImageButton(int resId) {
        mRightImageBtn.setVisibility(View.VISIBLE);
        mRightImageBtn.setImageResource(resId);
    }

    public void hiddenRightImageButton() {
        mRightImageBtn.setVisibility(View.GONE);
    }

    /**
     * The size is set in pixels, with height first, directly on the existing layout params.
     */
    public void setRightImageBound(int h, int w) {
        ViewGroup.LayoutParams layoutParams = mRightImageBtn.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        mRightImageBtn.setLayoutParams(layoutParams);
    }

    public void setRightTextButton(String str) {
        mRightTextBtn.setVisibility(View.VISIBLE);
        mRightTextBtn.setText(str);
        mRightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setRightTextButton(int resId) {
        mRightTextBtn.setVisibility(View.VISIBLE);
        mRightTextBtn.setText(resId);
        mRightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置关闭文本
     * @param visible
     * @param listener
     */
    public void setCloseVisibility(int visible, OnClickListener listener) {
        // The text size is set again on every call. visible should be one of the View visibility
        // constants.
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        closeText.setVisibility(visible);
        closeText.setOnClickListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The layout params of the title and its container are cached on the first layout and
        // reused after that.
        if (mTitleLp == null) {
            mTitleLp = (LayoutParams) mTitle.getLayoutParams();
            rl_title_textLp = (LayoutParams) rl_title_text.getLayoutParams();
        }
        // If the left gap is larger, the width becomes screenWidth minus twice the left offset.
        // With a 1080 screen, left 200 and right 1000, the width becomes 680, so a box starting at
        // 200 ends at 880. The width check stops the width being set again once it already
        // matches.
        if (rl_title_textLp.width != screenWidth - rl_title_text.getLeft() * 2
                && rl_title_text.getLeft() > screenWidth - rl_title_text.getRight()) {
            rl_title_textLp.width = screenWidth - rl_title_text.getLeft() * 2;
            rl_title_text.setLayoutParams(rl_title_textLp);
            mTitleLp.width = rl_title_textLp.width;
            mTitle.setLayoutParams(mTitleLp);
            // The relayout is posted to run after the current pass, not requested in the middle of
            // onLayout.
            mHandler.post(requestRunnable);
        } else if (rl_title_textLp.width != rl_title_text.getRight() * 2 - screenWidth
                && rl_title_text.getLeft() < screenWidth - rl_title_text.getRight()) {
            rl_title_textLp.width = rl_title_text.getRight() * 2 - screenWidth;
            rl_title_text.setLayoutParams(rl_title_textLp);
            mTitleLp.width = rl_title_textLp.width;
            mTitle.setLayoutParams(mTitleLp);
            mHandler.post(requestRunnable);
        }
    }

    /**
     * These are null until the first onLayout fills them.
     */
    LayoutParams mTitleLp, rl_title_textLp;

    private Runnable requestRunnable = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * Returns the title view itself, so callers can change it beyond the setters here.
     */
    public TextView getTitleTextView() {
        return mTitle;
    }
}
