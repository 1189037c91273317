/*
 * Part of the backend stand-in (see BackendServer): loan orders from the product page to the
 * confirmed loan, fee trials, bank cards (bound after an SMS code) and union logins.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static server.BackendServer.fail;
import static server.BackendServer.obj;
import static server.BackendServer.ok;

final class LoanPaths {
    /** The platform's service fee, a share of the amount lent, taken when the loan is paid out. */
    static final BigDecimal SERVICE_RATE = new BigDecimal("0.02");
    /** Loan order states: on the product page, applied (to confirm), confirmed (paid out). */
    static final String NEW = "0";
    static final String APPLIED = "1";
    static final String LENT = "2";
    static final String SETTLED = "3";
    /** What the order list and detail show for an applied order still waiting for its card. */
    static final String NO_CARD = "5";

    private LoanPaths() {
    }

    static void register(final BackendServer s) {
        AppPaths.putMember(s, "productById", (c, member) -> {
            JSONObject product = AppPaths.product(s, c.params.get("productId"));
            if (product == null) return fail("F0030", "产品已下架");
            JSONObject order = null;
            for (JSONObject o : s.loans) {
                if (o.getString("memberId").equals(member.getString("memberId")) && o.getString("productId").equals(product.getString("productId"))
                        && NEW.equals(o.getString("status"))) order = o;
            }
            if (order == null) {
                order = obj("tradeOrderNo", "L" + (200001 + s.loans.size()), "memberId", member.getString("memberId"),
                        "productId", product.getString("productId"), "providerId", product.getString("providerId"), "status", NEW);
                s.loans.add(order);
            }
            String amount = c.params.get("amount");
            String term = c.params.get("term");
            if (bounds(product, amount, term) != null) {
                amount = product.getString("quotaMax");
                String[] terms = product.getString("terms").split(",");
                term = terms[terms.length - 1];
            }
            order.put("amount", amount);
            order.put("term", term);
            JSONObject content = product.clone();
            content.put("detail", product.getString("describe"));
            return ok(obj("content", content, "item", pay(product, order), "bankCard", member.get("bankCard")));
        });
        AppPaths.put(s, "productTest", c -> {
            JSONObject product = AppPaths.product(s, c.params.get("productId"));
            if (product == null) return fail("F0030", "产品已下架");
            String wrong = bounds(product, c.params.get("amount"), c.params.get("term"));
            if (wrong != null) return fail("F0031", wrong);
            JSONObject fees = fees(product, c.params.get("amount"), c.params.get("term"));
            return ok(obj("item", fees));
        });
        AppPaths.putMember(s, "apply", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null) return fail("F0032", "订单不存在");
            JSONObject info = member.getJSONObject("info");
            if (info.getString("trueName").isEmpty() || !info.getBooleanValue("idcardInfo") || !info.getBooleanValue("operatorVerify")
                    || !info.getBooleanValue("contactInfo") || !info.getBooleanValue("otherInfo")) {
                return fail("F0033", "请先完成资料认证");
            }
            String wrong = take(s, order, c);
            if (wrong != null) return fail("F0031", wrong);
            order.put("status", APPLIED);
            order.put("applyDate", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
            return ok(null);
        });
        AppPaths.putMember(s, "confirm", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null || !APPLIED.equals(order.getString("status"))) return fail("F0034", "订单状态不正确");
            if (member.get("bankCard") == null) return fail("F0035", "请先绑定收款银行卡");
            String wrong = take(s, order, c);
            if (wrong != null) return fail("F0031", wrong);
            order.put("status", LENT);
            order.put("paid", new JSONArray());
            order.put("paidOn", new JSONObject());
            order.put("lendDate", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
            return ok(null);
        });
        AppPaths.put(s, "queryInst", c -> ok(obj("insts", s.seed.getJSONArray("banks"))));
        AppPaths.putMember(s, "dcBindCard", (c, member) -> {
            String card = String.valueOf(c.params.get("cardNumber"));
            if (!luhn(card)) return fail("F0036", "银行卡号不正确");
            String phone = String.valueOf(c.params.get("cardPhone"));
            if (!phone.matches("1\\d{10}")) return fail("F0003", "手机号格式不正确");
            String code = c.params.get("verifyCode");
            if (code == null) {
                String issued = String.format("%06d", AppPaths.RANDOM.nextInt(1000000));
                s.smsCodes.put(phone, issued);
                BackendServer.log("SMS code for " + phone + " (bind card): " + issued);
                return new BackendServer.Reply("P0001", "验证码已发送", obj());
            }
            if (!code.equals(s.smsCodes.get(phone))) return fail("F0005", "验证码错误");
            s.smsCodes.remove(phone);
            member.put("bankCard", obj("bankCode", c.params.get("bankCode"), "bankName", c.params.get("bankName"),
                    "cardNumber", card, "cardPhone", phone));
            return ok(null);
        });
        AppPaths.putMember(s, "unionLogin", (c, member) -> {
            for (Object o : s.seed.getJSONArray("products")) {
                JSONObject product = (JSONObject) o;
                if (product.getString("providerId").equals(c.params.get("providerId")) && "UNION".equals(product.getString("checkInType"))) {
                    return ok(obj("url", product.getString("providerUrl") + "?memberId=" + member.getString("memberId")));
                }
            }
            return fail("F0037", "合作方暂不可用");
        });
        AppPaths.putMember(s, "orderQuery", (c, member) -> {
            JSONArray process = new JSONArray();
            JSONArray over = new JSONArray();
            for (int i = s.loans.size() - 1; i >= 0; i--) {
                JSONObject order = s.loans.get(i);
                if (!order.getString("memberId").equals(member.getString("memberId")) || NEW.equals(order.getString("status"))) continue;
                (SETTLED.equals(order.getString("status")) ? over : process).add(view(s, member, order));
            }
            return ok(obj("processOrders", process, "overOrders", over));
        });
        AppPaths.putMember(s, "orderOne", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null) return fail("F0032", "订单不存在");
            JSONObject view = view(s, member, order);
            return ok(obj("bankCard", view.remove("bankCard"), "order", view));
        });
        AppPaths.putMember(s, "repayPlan", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null) return fail("F0032", "订单不存在");
            if (!LENT.equals(order.getString("status")) && !SETTLED.equals(order.getString("status"))) return ok(obj("tradeOrderNo", order.getString("tradeOrderNo")));
            JSONObject fees = fees(AppPaths.product(s, order.getString("productId")), order.getString("amount"), order.getString("term"));
            JSONArray paid = order.getJSONArray("paid");
            JSONArray plans = new JSONArray();
            JSONArray finished = new JSONArray();
            BigDecimal paidAmount = BigDecimal.ZERO;
            for (Object o : fees.getJSONArray("plans")) {
                JSONObject plan = (JSONObject) o;
                boolean done = paid.contains(plan.getIntValue("periodNo"));
                plan.put("tradeOrderNo", order.getString("tradeOrderNo"));
                plan.put("status", done ? 1 : 0);
                plan.put("statusDesc", done ? "已还款" : "待还款");
                plan.put("serviceFee", "0.00");
                plan.put("dueTime", plan.getString("canPayTime"));
                plan.put("loanTime", order.getString("lendDate"));
                plan.put("alreadyPaid", done ? plan.getString("totalAmount") : "0.00");
                plan.put("finishPayTime", order.getJSONObject("paidOn").getString(plan.getString("periodNo")));
                (done ? finished : plans).add(plan);
                if (done) paidAmount = paidAmount.add(new BigDecimal(plan.getString("totalAmount")));
            }
            return ok(obj("tradeOrderNo", order.getString("tradeOrderNo"), "totalPeriod", plans.size() + finished.size(),
                    "finishPeriod", finished.size(), "totalSvcFee", fees.getString("serviceFee"), "receivedAmount", fees.getString("receiveAmt"),
                    "alreadyPaid", paidAmount.toPlainString(), "totalAmount", fees.getString("repayAmt"), "plans", plans, "finishPlans", finished));
        });
        AppPaths.putMember(s, "contactQuery", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null) return fail("F0032", "订单不存在");
            String no = order.getString("tradeOrderNo");
            return ok(obj("contacts", new JSONArray(Arrays.<Object>asList(
                    obj("name", "借款协议", "link", s.appBaseUrl() + "pages/loan_contract.html?tradeOrderNo=" + no),
                    obj("name", "委托扣款授权书", "link", s.appBaseUrl() + "pages/debit_authorization.html?tradeOrderNo=" + no)))));
        });
        AppPaths.putMember(s, "repayApply", (c, member) -> {
            JSONObject order = loan(s, member, c.params.get("tradeOrderNo"));
            if (order == null || !LENT.equals(order.getString("status"))) return fail("F0038", "该订单无需还款");
            JSONArray periods = JSONArray.parseArray(String.valueOf(c.params.get("repayPeriods")));
            int term = fees(AppPaths.product(s, order.getString("productId")), order.getString("amount"), order.getString("term"))
                    .getJSONArray("plans").size();
            for (Object p : periods) {
                int period = Integer.parseInt(String.valueOf(p));
                if (period < 1 || period > term || order.getJSONArray("paid").contains(period)) return fail("F0039", "该期无需还款");
            }
            String phone = member.getJSONObject("bankCard").getString("cardPhone");
            String code = c.params.get("verifyCode");
            if (code == null) {
                String issued = String.format("%06d", AppPaths.RANDOM.nextInt(1000000));
                s.smsCodes.put(phone, issued);
                BackendServer.log("SMS code for " + phone + " (repay " + order.getString("tradeOrderNo") + "): " + issued);
                return new BackendServer.Reply("P0001", "验证码已发送", obj());
            }
            if (!code.equals(s.smsCodes.get(phone))) return fail("F0005", "验证码错误");
            s.smsCodes.remove(phone);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            for (Object p : periods) {
                order.getJSONArray("paid").add(Integer.parseInt(String.valueOf(p)));
                order.getJSONObject("paidOn").put(String.valueOf(p), today);
            }
            if (order.getJSONArray("paid").size() == term) order.put("status", SETTLED);
            return ok(null);
        });
        AppPaths.putMember(s, "saveOperateLog", (c, member) -> {
            member.getJSONArray("logs").add(obj("operateType", c.params.get("operateType"), "productId", c.params.get("productId")));
            return ok(null);
        });
    }

    /** An order as the list and the detail show it: {content, item, bankCard}. */
    static JSONObject view(BackendServer s, JSONObject member, JSONObject order) {
        JSONObject product = AppPaths.product(s, order.getString("productId"));
        JSONObject item = pay(product, order);
        String status = APPLIED.equals(order.getString("status")) && member.get("bankCard") == null ? NO_CARD : order.getString("status");
        item.put("status", status);
        // Red asks the member to act, yellow is under way, black is over.
        item.put("color", SETTLED.equals(status) ? "black" : LENT.equals(status) ? "yellow" : "red");
        for (Object o : JSON.parseArray(s.seed.getJSONObject("config").getJSONObject("order_status_process").getString("configData"))) {
            if (status.equals(((JSONObject) o).getString("key"))) item.put("statusDesc", ((JSONObject) o).getString("value"));
        }
        return obj("content", product, "item", item, "bankCard", member.get("bankCard"));
    }

    static JSONObject loan(BackendServer s, JSONObject member, String no) {
        for (JSONObject o : s.loans) {
            if (o.getString("memberId").equals(member.getString("memberId")) && o.getString("tradeOrderNo").equals(no)) return o;
        }
        return null;
    }

    /** Keeps the amount and term asked for when the product offers them, else says what is wrong. */
    static String take(BackendServer s, JSONObject order, BackendServer.Call c) {
        String wrong = bounds(AppPaths.product(s, order.getString("productId")), c.params.get("amount"), c.params.get("term"));
        if (wrong == null) {
            order.put("amount", c.params.get("amount"));
            order.put("term", c.params.get("term"));
        }
        return wrong;
    }

    /** Null when the amount is a step of the product's range and the term one it offers. */
    static String bounds(JSONObject product, String amount, String term) {
        try {
            BigDecimal value = new BigDecimal(amount);
            BigDecimal min = new BigDecimal(product.getString("quotaMin"));
            BigDecimal max = new BigDecimal(product.getString("quotaMax"));
            BigDecimal step = new BigDecimal(product.getString("increaseRange"));
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0 || value.subtract(min).remainder(step).signum() != 0) {
                return "借款金额需在" + min + "到" + max + "元之间";
            }
        } catch (RuntimeException e) {
            return "借款金额不正确";
        }
        if (term == null || !Arrays.asList(product.getString("terms").split(",")).contains(term)) return "不支持该借款期限";
        return null;
    }

    /**
     * Interest at the product's rate per term unit on the whole amount, the service fee taken
     * from what is paid out, and equal principal each period (a whole loan in days is one period).
     */
    static JSONObject fees(JSONObject product, String amountText, String termText) {
        BigDecimal amount = new BigDecimal(amountText);
        int term = Integer.parseInt(termText);
        boolean days = product.getString("interestRateUnit").contains("日") || product.getString("interestRateUnit").contains("天");
        BigDecimal interest = amount.multiply(new BigDecimal(product.getString("interestRate"))).multiply(BigDecimal.valueOf(term))
                .setScale(2, RoundingMode.HALF_UP);
        BigDecimal service = amount.multiply(SERVICE_RATE).setScale(2, RoundingMode.HALF_UP);
        int periods = days ? 1 : term;
        JSONArray plans = new JSONArray();
        Calendar date = Calendar.getInstance();
        BigDecimal principalLeft = amount;
        BigDecimal interestLeft = interest;
        for (int i = 1; i <= periods; i++) {
            BigDecimal principal = i == periods ? principalLeft : amount.divide(BigDecimal.valueOf(periods), 2, RoundingMode.DOWN);
            BigDecimal periodInterest = i == periods ? interestLeft : interest.divide(BigDecimal.valueOf(periods), 2, RoundingMode.DOWN);
            principalLeft = principalLeft.subtract(principal);
            interestLeft = interestLeft.subtract(periodInterest);
            date.add(days ? Calendar.DAY_OF_MONTH : Calendar.MONTH, days ? term : 1);
            plans.add(obj("periodNo", i, "canPayTime", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()),
                    "principle", principal.toPlainString(), "interest", periodInterest.toPlainString(),
                    "totalAmount", principal.add(periodInterest).toPlainString(), "repayAmt", principal.add(periodInterest).toPlainString(),
                    "periodFeeDesc", "本金" + principal.toPlainString() + "元，利息" + periodInterest.toPlainString() + "元"));
        }
        return obj("interestFee", interest.toPlainString(), "serviceFee", service.toPlainString(),
                "interestService", interest.add(service).toPlainString(), "repayAmt", amount.add(interest).toPlainString(),
                "receiveAmt", amount.subtract(service).toPlainString(), "serviceFeeDesc", "服务费按借款金额的2%收取", "plans", plans);
    }

    static JSONObject pay(JSONObject product, JSONObject order) {
        JSONObject pay = fees(product, order.getString("amount"), order.getString("term"));
        pay.remove("plans");
        pay.remove("serviceFeeDesc");
        pay.put("loanAmount", order.getString("amount"));
        pay.put("loanTerm", order.getString("term"));
        pay.put("termType", product.getString("interestRateUnit").contains("月") ? "2" : product.getString("interestRateUnit").contains("年") ? "3" : "1");
        pay.put("tradeOrderNo", order.getString("tradeOrderNo"));
        pay.put("status", order.getString("status"));
        pay.put("providerId", product.getString("providerId"));
        pay.put("contactMobile", product.getString("contactMobile"));
        pay.put("checkInType", product.getString("checkInType"));
        pay.put("h5ShowDetail", product.getBooleanValue("h5ShowDetail"));
        return pay;
    }

    /** The Luhn check every bank card number passes. */
    static boolean luhn(String card) {
        if (!card.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int digit = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
