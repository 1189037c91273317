/*
 * Hosts a three-tab screen that swaps fragments into one container as radio buttons are checked,
 * and lets an incoming intent choose the tab. initView wires the tabs and selects the first;
 * onNewIntent stores the newest intent so that onResume, via jsapiJump, reads its jump URL, copies
 * its query values into the static fromParamMap and checks the tab named by the last path segment.
 */
package com.priralia.qnjsdk.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.priralia.qcframework.webviewlib.lib.QCActivityTAG;
import com.priralia.qcframework.webviewlib.lib.URLBean;
import com.priralia.qcframework.webviewlib.lib.UrlUtil;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.ui.base.FragmentFactory;
import com.priralia.qnjsdk.ui.component.MyRadioButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@QCActivityTAG(value = {"main", "find", "me"})
public class MyActivity extends QnjsdkBaseActivity {
    FrameLayout container;
    public RadioGroup radioGroup;
    public MyRadioButton rb_mian_1;
    public MyRadioButton rb_mian_2;
    public MyRadioButton rb_mian_3;
    String urlScheme;
    // Static, so it is shared by every instance and outlives this activity; it is refilled only
    // when a jump URL parses, and otherwise keeps the previous values.
    public static Map<String, String> fromParamMap;

    @Override
    protected int getLayoutId() {
        return R.layout.qnjsdk_activity_main;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTab();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        jsapiJump();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the onResume that follows see the new jump URL instead
        // of the one that first launched the activity.
        setIntent(intent);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 初始化 TAB
     */
    private void initTab() {
        radioGroup = findViewById(R.id.group);
        rb_mian_1 = findViewById(R.id.rb_mian_1);
        rb_mian_2 = findViewById(R.id.rb_mian_2);
        rb_mian_3 = findViewById(R.id.rb_mian_3);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            FragmentFactory.FragmentStatus status;

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_mian_1) {
                    status = FragmentFactory.FragmentStatus.Tab_1;

                } else if (checkedId == R.id.rb_mian_2) {
                    status = FragmentFactory.FragmentStatus.Tab_2;

                } else if (checkedId == R.id.rb_mian_3) {
                    status = FragmentFactory.FragmentStatus.Tab_3;
                }
                FragmentFactory.changeFragment(getSupportFragmentManager(), status, R.id.container);
            }
        });

        // Checking the first button fires the listener above, so Tab_1 is shown on start; the
        // listener must be set before this call.
        rb_mian_1.setChecked(true);

    }

    /**
     * 转发过来的跳转
     */
    private void jsapiJump() {
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        urlScheme = intent.getStringExtra("QSDK_JUMPURL");
        if (urlScheme != null) {
            URLBean urlBean = UrlUtil.toUrlBean(urlScheme);
            if (urlBean == null) {
                // An unparseable URL is overwritten and nothing else changes, fromParamMap
                // included.
                getIntent().putExtra("QSDK_JUMPURL", "");
                return;
            }
            List<String> paths = urlBean.getPaths();

            if (fromParamMap == null) {
                fromParamMap = new HashMap<>();
            }else {
                fromParamMap.clear();
            }

            if (urlBean.getQueryMap() != null && urlBean.getQueryMap().size() > 0) {
                fromParamMap.putAll(urlBean.getQueryMap());
            }

            if (paths != null && paths.size() > 0) {

                // Only the last path segment picks the tab, and unknown names fall back to the
                // first tab; with no path segments no tab changes. Example: a URL ending in
                // /find?a=1 checks the second tab and leaves fromParamMap holding a=1.
                String url = paths.get(paths.size() - 1);
                if ("main".equals(url)) {
                    rb_mian_1.setChecked(true);
                } else if ("find".equals(url)) {
                    rb_mian_2.setChecked(true);
                } else if ("me".equals(url)) {
                    rb_mian_3.setChecked(true);
                }else {
                    rb_mian_1.setChecked(true);
                }
            }
        }
        // The extra is overwritten once read, so a later resume does not see the same URL again.
        getIntent().putExtra("QSDK_JUMPURL", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each back press here also logs the SDK out, after the default back handling.
        QNJSdk.logout();
    }
}
