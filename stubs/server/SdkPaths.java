/*
 * Part of the backend stand-in (see BackendServer): the loan-market SDK's paths under /api/sdk/.
 * The SDK sends the app's member id and token as the uid and token headers; a pair the app's
 * server does not know answers "-2". Form posts carry the SDK's SHA-256 sign, checked here.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import static server.BackendServer.obj;

final class SdkPaths {
    /** The key the SDK signs with (HttpConstant.SIGN_APP_KEY). */
    static final String SIGN_KEY = "qnjsdk_sign_key";

    private SdkPaths() {
    }

    static BackendServer.Reply ok(Object data) {
        return new BackendServer.Reply("0", "成功", data);
    }

    static void register(final BackendServer s) {
        put(s, "index", false, (c, member) -> {
            JSONArray modules = new JSONArray();
            modules.addAll(s.seed.getJSONArray("sdkIndex"));
            JSONArray loans = new JSONArray();
            for (Object o : s.seed.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                if (loans.size() == 4) break;
                loans.add(obj("icon", p.getString("logoPath"), "title", p.getString("name"), "sc_product_id", p.getString("productId"),
                        "amount", p.getString("quotaMax"), "amount_des", "最高额度(元)", "period", "期限" + p.getString("terms").replace(",", "/")
                                + p.getString("interestRateUnit"), "url", href(s, p), "button", obj("text", "立即申请", "color", "#FFAE00")));
            }
            modules.add(obj("key", "loan_product", "sc_page_type", "index", "sc_page_name", "首页.热门产品", "list", loans));
            return ok(modules);
        });
        put(s, "find", true, (c, member) -> {
            int page = AppPaths.intParam(c, "offset", 1);
            int size = AppPaths.intParam(c, "limit", 10);
            JSONArray all = new JSONArray();
            for (Object o : s.seed.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                JSONObject item = obj("key", "product", "name", p.getString("name"), "icon", p.getString("logoPath"),
                        "brief_info", p.getString("describe"), "amount", p.getString("quotaMin") + "-" + p.getString("quotaMax"),
                        "term", p.getString("terms").replace(",", "/") + p.getString("interestRateUnit"),
                        "interest_fee_desc", (p.getString("interestRateUnit").contains("月") ? "月利率" : "日利率") + p.getString("interestRate"),
                        "true_loan_time_text", "最快当天放款", "href", href(s, p), "person_num", p.getString("applyCount"), "person_des", "人已申请",
                        "opreation", obj("button", obj("label", p.getString("buttonName"), "type", 1)));
                // A product whose applications are used up today only says so.
                if (String.valueOf(p.getString("applyProcess")).startsWith("100")) {
                    item.put("alert_info", obj("isJump", "0", "style", "1", "text", p.getString("name") + "今日额度已满，请明天再来",
                            "button", "看看其他", "url", "qnjsdk://find"));
                }
                all.add(item);
            }
            return ok(AppPaths.page(all, page, size));
        });
        put(s, "center", true, (c, member) -> {
            JSONObject info = member.getJSONObject("info");
            String phone = member.getString("phone");
            JSONArray sections = new JSONArray();
            sections.add(obj("key", "info", "avatar", s.appBaseUrl() + "files/avatar.png",
                    "name", info.getString("trueName").isEmpty() ? phone.substring(0, 3) + "****" + phone.substring(7) : info.getString("trueName"),
                    "url", s.appBaseUrl() + "pages/sdk_profile.html"));
            JSONArray repayments = new JSONArray();
            for (JSONObject loan : s.loans) {
                if (!loan.getString("memberId").equals(member.getString("memberId"))) continue;
                JSONObject product = AppPaths.product(s, loan.getString("productId"));
                String status = LoanPaths.view(s, member, loan).getJSONObject("item").getString("statusDesc");
                if (LoanPaths.LENT.equals(loan.getString("status"))) {
                    JSONArray plans = LoanPaths.fees(product, loan.getString("amount"), loan.getString("term")).getJSONArray("plans");
                    JSONObject next = plans.getJSONObject(loan.getJSONArray("paid").size());
                    repayments.add(obj("icon", product.getString("logoPath"), "title", product.getString("name"),
                            "subtitle", next.getString("canPayTime") + "应还" + next.getString("totalAmount") + "元",
                            "period", next.getString("periodNo") + "/" + plans.size(), "period_des", "期数",
                            "btn", obj("text", "去还款", "color", "#FFAE00"), "url", s.appBaseUrl() + "pages/sdk_repay.html?tradeOrderNo="
                                    + loan.getString("tradeOrderNo")));
                }
                if (status != null) {
                    sections.add(obj("key", "status_detail", "icon", product.getString("logoPath"), "title", product.getString("name") + " " + status,
                            "isShowLine", 1, "url", s.appBaseUrl() + "pages/sdk_order.html?tradeOrderNo=" + loan.getString("tradeOrderNo")));
                }
            }
            if (!repayments.isEmpty()) {
                sections.add(1, obj("key", "repayment", "sc_page_type", "me", "sc_page_name", "我的.还款提醒", "list", repayments));
            }
            return ok(sections);
        });
    }

    static void put(final BackendServer s, String name, final boolean signed, final AppPaths.MemberHandler handler) {
        s.sdkHandlers.put("/api/sdk/" + name, c -> {
            String phone = s.tokens.get(String.valueOf(c.params.get("header:token")));
            JSONObject member = phone == null ? null : s.members.get(phone);
            if (member == null || !member.getString("memberId").equals(c.params.get("header:uid"))) {
                return new BackendServer.Reply("-2", "登录已失效，请重新登录", "");
            }
            if (signed && !sign(c.params).equals(c.params.get("sign"))) return new BackendServer.Reply("-1", "签名错误", "");
            return handler.handle(c, member);
        });
    }

    /** SHA-256 of the sorted form fields (less sign and appsign) as k=v&…, then &appsign=…&key=…. */
    static String sign(Map<String, String> params) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().startsWith("header:") && !e.getKey().equals("sign") && !e.getKey().equals("appsign")) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (source.length() > 0) source.append('&');
            source.append(e.getKey()).append('=').append(e.getValue());
        }
        source.append("&appsign=").append(params.get("appsign")).append("&key=").append(SIGN_KEY);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Where a product's page is: its own H5 page, or the stand-in's page for it. */
    static String href(BackendServer s, JSONObject product) {
        String url = product.getString("providerUrl");
        return url == null || url.isEmpty() ? s.appBaseUrl() + "pages/product_" + product.getString("productId").substring(1) + ".html" : url;
    }
}
