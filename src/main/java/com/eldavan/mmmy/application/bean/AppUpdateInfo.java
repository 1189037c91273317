/*
 * Update response listing version entries, each with its own force flag.
 */
package com.eldavan.mmmy.application.bean;

import android.text.TextUtils;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class AppUpdateInfo extends BaseBean {

    public List<VersionItem> voList;

    public static class VersionItem {

        public String type;
        public String address;
        public String version;
        public String forceRefresh;
        public String id;

        public boolean isForce() {
            // Only the exact text "Y" counts as forced; null, "y" or "N" give false.
            return TextUtils.equals(forceRefresh, "Y");
        }
    }
}
