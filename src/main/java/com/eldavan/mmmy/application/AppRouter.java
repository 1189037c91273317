/*
 * Builds and dispatches in-app deep links made of the "wyym" scheme plus a host that names a page.
 * buildUrl joins a page key and a list of ParamPair into a link string. route parses such a link,
 * checks the scheme, uses the host as the page key to choose an Activity to launch, and reads
 * query parameters by name. The PAGE_URL constants are the vocabulary shared by both sides, and
 * the parameter names read in route must match the ParamPair names used when building.
 */
package com.eldavan.mmmy.application;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.bill.activity.AddBillActivity;
import com.eldavan.mmmy.center.activity.AutonymActivity;
import com.eldavan.mmmy.center.activity.ContactActivity;
import com.eldavan.mmmy.center.activity.IdCardVerifyActivity;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.center.activity.MyOrderActivity;
import com.eldavan.mmmy.center.activity.MyOtherOrderActivity;
import com.eldavan.mmmy.center.activity.OperatorAuthActivity;
import com.eldavan.mmmy.center.activity.OpinionActivity;
import com.eldavan.mmmy.center.activity.OtherInfoActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.BlackListActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.activity.OperatorActivity;
import com.eldavan.mmmy.loan.activity.ProductActivity;

import java.util.List;

public class AppRouter {

    /**
     * route compares this with TextUtils.equals, so the match is exact and case-sensitive.
     */
    private static final String scheme = "wyym"; // the scheme of deeplink

    //returns the deeplink url.
    public static String buildUrl(String page, List<ParamPair> paramHolders) {

        StringBuilder builder = new StringBuilder(scheme + "://" + page);

        // When ExUtils.isEmpty reports no parameters, the link gets no "?" and no query part.
        if (ExUtils.isEmpty(paramHolders)) {
            return builder.toString();
        }

        builder.append("?");

        for (int i = 0, length = paramHolders.size(); i < length; i++) {
            ParamPair extra = paramHolders.get(i);
            builder.append(extra.name).append("=").append(Uri.encode(extra.value));
            if (i != length - 1) {
                builder.append("&&");
            }
        }

        return builder.toString();
    }

    /**
     * Returns false for a null activity, a different scheme, a missing host or an unknown host,
     * and returns true right after a launch call.
     */
    public static boolean route(Activity activity, String deeplink) {

        if (activity == null) {
            return false;
        }

        Uri uri = Uri.parse(deeplink);

        if (!TextUtils.equals(uri.getScheme(), scheme)) {
            return false;
        }

        String pageKey = uri.getHost();

        // Required before the switch, because a switch on a null String throws
        // NullPointerException.
        if (pageKey == null) {
            return false;
        }

        switch (pageKey) {
            case PAGE_URL.pageHome:
                HomeActivity.launch(activity);
                return true;
            case PAGE_URL.pageMyData:
                MyDataActivity.start(activity);
                return true;
            case PAGE_URL.pageMyOrder:
                MyOrderActivity.start(activity);
                return true;
            case PAGE_URL.pageOpinion:
                OpinionActivity.launch(activity);
                return true;
            case PAGE_URL.pageAutonym:

                // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
                // other value opens the page with browse mode false.
                String mode = uri.getQueryParameter("browse_mode");

                AutonymActivity.start(activity, Boolean.parseBoolean(mode));

                return true;
            case PAGE_URL.pageOtherInfo:
                // getQueryParameter returns null for an absent name, and those nulls are passed on
                // to the activity unchanged.
                OtherInfoActivity.launch(
                        activity,
                        uri.getQueryParameter("product_id"),
                        uri.getQueryParameter("provider_id"));
                return true;
            case PAGE_URL.pageBlackList:
                BlackListActivity.start(activity);
                return true;
            case PAGE_URL.pageOperatorCheck:
                // route reports true here whether or not startIfAuthorized actually opens a page.
                OperatorActivity.startIfAuthorized(activity);
                return true;
            case PAGE_URL.pageProduct:

                // All four product values are passed as raw strings, and this method neither
                // parses nor validates them.
                ProductActivity.start(
                        activity,
                        uri.getQueryParameter("product_id"),
                        uri.getQueryParameter("amount"),
                        uri.getQueryParameter("term"),
                        uri.getQueryParameter("term_type"));

                return true;
            case PAGE_URL.pageAddBill:
                AddBillActivity.start(activity);
                return true;
            case PAGE_URL.pageMyOtherOrder:
                MyOtherOrderActivity.start(activity);
                return true;
            case PAGE_URL.pageContact:

                ContactActivity.start(
                        activity,
                        uri.getQueryParameter("provider_id"),
                        Boolean.parseBoolean(uri.getQueryParameter("browse_mode"))
                );
                return true;
            case PAGE_URL.pageOperator:
                OperatorAuthActivity.launch(activity);
                return true;
            case PAGE_URL.pageIdCardVerify:
                IdCardVerifyActivity.launch(activity);
                return true;
            case PAGE_URL.pageWebViewProduct:
                XyWebActivity.startProductPage(activity,
                        uri.getQueryParameter("arg_url"),
                        uri.getQueryParameter("arg_title"),
                        uri.getQueryParameter("product_id"));
                return true;
        }

        // Reached only when the host matches none of the cases above.
        return false;

    }

    /**
     * These values are used as switch case labels in route, so they must stay compile-time
     * constant strings. Changing one changes both the links built for that page and the links
     * route accepts.
     */
    public static class PAGE_URL {
        // The path of page
        public static final String pageHome = "home";
        public static final String pageMyData = "my_data";
        public static final String pageMyOrder = "my_order";
        public static final String pageMyOtherOrder = "my_other_order";
        public static final String pageOpinion = "opinion";

        public static final String pageAutonym = "autonym";
        public static final String pageIdCardVerify = "id_card_verify";

        public static final String pageOtherInfo = "other_info";
        public static final String pageContact = "contact";
        public static final String pageOperator = "operator";
        public static final String pageBlackList = "black_list";
        public static final String pageOperatorCheck = "operator_check";//运营商检测
        public static final String pageProduct = "product";
        public static final String pageAddBill = "add_bill";
        public static final String pageWebView = "web_view";
        public static final String pageWebViewProduct = "web_view_product";
    }

    /**
     * A single query parameter for buildUrl, which writes the name as is and URL-encodes the
     * value.
     */
    public static class ParamPair {
        /**
         * name of the param
         */
        public String name;

        /**
         * value of the param
         */
        public String value;

        /**
         * constructor
         */
        public ParamPair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
