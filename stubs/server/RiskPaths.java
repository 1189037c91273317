/*
 * Part of the backend stand-in (see BackendServer): the paid credit-blacklist and carrier
 * evaluations. An order is paid only when a caller of payNewestOrder says so (the payment
 * service's notice); the reports are worked out from what was submitted.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.BackendServer.fail;
import static server.BackendServer.obj;
import static server.BackendServer.ok;

final class RiskPaths {
    static final String CREDIT = "credit_evaluation";
    static final String OPERATOR = "operator_evaluation";
    /** Order states: paid and waiting for its data, being checked, report ready. */
    static final String PAID = "500";
    static final String CHECKING = "501";
    static final String DONE = "502";

    private RiskPaths() {
    }

    static void register(final BackendServer s) {
        AppPaths.putMember(s, "riskPay", (c, member) -> {
            String type = c.params.get("queryType");
            if (!CREDIT.equals(type) && !OPERATOR.equals(type)) return fail("F0019", "暂不支持该支付方式");
            String amount = c.params.get("tradeAmt");
            if (amount == null || !amount.matches("\\d+(\\.\\d+)?")) return fail("F0020", "支付金额不正确");
            String no = "R" + (100001 + s.orders.size());
            s.orders.add(obj("tradeOrderNo", no, "memberId", member.getString("memberId"), "queryType", type,
                    "bankAccountName", c.params.get("trueName"), "idNo", c.params.get("idCard"), "bankPhone", c.params.get("mobile"),
                    "tradeMemo", CREDIT.equals(type) ? "信用黑名单检测" : "运营商评估", "tradeAmt", amount,
                    "applyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "status", "", "paid", false));
            return ok(obj("bankUrl", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + amount));
        });
        AppPaths.putMember(s, "riskCheck", (c, member) -> {
            for (JSONObject order : orders(s, member)) {
                if (order.getString("queryType").equals(c.params.get("queryType"))
                        && (PAID.equals(order.getString("status")) || CHECKING.equals(order.getString("status")))) {
                    return ok(obj("needPay", false, "needAdvance", false, "tradeOrderNo", order.getString("tradeOrderNo"), "tradeOrder", view(order)));
                }
            }
            return ok(obj("needPay", true, "needAdvance", false, "tradeOrderNo", ""));
        });
        AppPaths.putMember(s, "riskApply", (c, member) -> {
            JSONObject order = order(s, member, c.params.get("tradeOrderNo"));
            if (order == null || !order.getBooleanValue("paid")) return fail("F0021", "订单未支付");
            if (DONE.equals(order.getString("status"))) return fail("F0022", "该订单已完成检测");
            order.put("bankAccountName", c.params.get("trueName"));
            order.put("idNo", c.params.get("idCard"));
            order.put("bankPhone", c.params.get("mobile"));
            if (CREDIT.equals(order.getString("queryType"))) {
                order.put("status", DONE);
                return ok(obj("needAdvance", false));
            }
            if (String.valueOf(c.params.get("pwd")).length() < 6) return fail("F0017", "服务密码错误");
            String code = String.format("%06d", AppPaths.RANDOM.nextInt(1000000));
            s.smsCodes.put(order.getString("tradeOrderNo"), code);
            order.put("status", CHECKING);
            BackendServer.log("SMS code for " + order.getString("bankPhone") + " (order " + order.getString("tradeOrderNo") + "): " + code);
            return ok(obj("needAdvance", true));
        });
        AppPaths.putMember(s, "riskAdvance", (c, member) -> {
            JSONObject order = order(s, member, c.params.get("tradeOrderNo"));
            if (order == null || !CHECKING.equals(order.getString("status"))) return fail("F0023", "订单状态不正确");
            if (!String.valueOf(s.smsCodes.get(order.getString("tradeOrderNo"))).equals(c.params.get("smsCode"))) {
                return fail("F0005", "验证码错误");
            }
            order.put("status", DONE);
            return ok(null);
        });
        AppPaths.putMember(s, "riskOrderQuery", (c, member) -> {
            List<Object> found = new ArrayList<>();
            for (JSONObject order : orders(s, member)) {
                String no = c.params.get("tradeOrderNo");
                if (order.getBooleanValue("paid") && (no == null || no.isEmpty() || no.equals(order.getString("tradeOrderNo")))) {
                    found.add(view(order));
                }
            }
            return AppPaths.paged(found, c);
        });
        AppPaths.putMember(s, "riskResult", (c, member) -> {
            JSONObject order = order(s, member, c.params.get("tradeOrderNo"));
            if (order == null || !DONE.equals(order.getString("status"))) return fail("F0024", "报告生成中，请稍后查看");
            return ok(CREDIT.equals(order.getString("queryType")) ? credit(s, order) : operator(order));
        });
    }

    /** The member's orders, newest first. */
    static List<JSONObject> orders(BackendServer s, JSONObject member) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : s.orders) {
            if (order.getString("memberId").equals(member.getString("memberId"))) out.add(0, order);
        }
        return out;
    }

    static JSONObject order(BackendServer s, JSONObject member, String no) {
        for (JSONObject order : orders(s, member)) {
            if (order.getString("tradeOrderNo").equals(no)) return order;
        }
        return null;
    }

    static JSONObject view(JSONObject order) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"tradeOrderNo", "bankPhone", "idNo", "bankAccountName", "applyDate", "queryType", "tradeMemo", "status"}) {
            out.put(key, order.get(key));
        }
        return out;
    }

    /**
     * Blacklist hits from the seed list, a fraud mark for an ID whose check digit is wrong,
     * evaluations asked for the same ID, and members registered with the phone.
     */
    static JSONObject credit(BackendServer s, JSONObject order) {
        String id = order.getString("idNo");
        String phone = order.getString("bankPhone");
        JSONArray blacklist = s.seed.getJSONArray("blacklist");
        int black = (blacklist.contains(id) ? 1 : 0) + (blacklist.contains(phone) ? 1 : 0);
        int cheat = validId(id) ? 0 : 1;
        int loans = 0;
        for (JSONObject other : s.orders) {
            if (id.equals(other.getString("idNo")) && other.getBooleanValue("paid")) loans++;
        }
        int registered = s.members.containsKey(phone) ? 1 : 0;
        int score = 3 * black + 2 * cheat + Math.max(0, loans - 1);
        return obj("riskCreditLevel", score >= 3 ? "H" : score >= 1 ? "M" : "L", "riskCreditNum", String.valueOf(black + cheat),
                "riskCreditPassRate", Math.max(5, 95 - 15 * score) + "%",
                "riskCreditInf", obj("blackrecord", black, "cheatrecord", cheat, "loanrecord", loans,
                        "registryplatformrecord", registered, "mobile", phone));
    }

    /** GB 11643: the 18th character checks the first 17. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /**
     * The carrier's records can't be fetched here: six months of calls and costs are drawn from a
     * generator seeded by the submitted phone, so one phone always gets the same report.
     */
    static JSONObject operator(JSONObject order) {
        Random random = new Random(order.getString("bankPhone").hashCode());
        JSONArray months = new JSONArray();
        JSONArray details = new JSONArray();
        Calendar month = Calendar.getInstance();
        int calls = 0;
        double cost = 0;
        for (int i = 0; i < 6; i++) {
            int out = 40 + random.nextInt(150);
            int in = 40 + random.nextInt(150);
            double money = Math.round((20 + random.nextDouble() * 130) * 10) / 10.0;
            String name = new SimpleDateFormat("yyyy-MM").format(month.getTime());
            months.add(obj("month", name, "callcount", out + in, "costmoney", money, "originatingcallcount", out,
                    "terminatingcallcount", in, "calltime", (out + in) * (60 + random.nextInt(120))));
            details.add(obj("month", name, "callcount", out + in, "costmoney", money));
            calls += out + in;
            cost += money;
            month.add(Calendar.MONTH, -1);
        }
        return obj("avgCallCount", calls / 6f, "avgCostMoney", (float) (cost / 6),
                "riskOperatorEvaluationInfo", obj("monthusedinfos", months, "monthuseddetail", details, "commonlyconnectmobiles", new JSONArray()));
    }
}
