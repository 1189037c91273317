/*
 * Part of the backend stand-in (see BackendServer): the member's bills and the four calculators
 * of the tools tab, worked out from the numbers sent (amounts in yuan, rates in percent a year).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.BackendServer.fail;
import static server.BackendServer.obj;
import static server.BackendServer.ok;

final class ToolPaths {
    private ToolPaths() {
    }

    static void register(final BackendServer s) {
        AppPaths.putMember(s, "createMemberBill", (c, member) -> {
            int day = AppPaths.intParam(c, "billDay", 0);
            int total = AppPaths.intParam(c, "totalPeriod", 0);
            int current = AppPaths.intParam(c, "currPeriod", 0);
            double amount = number(c.params.get("amountPeriod"));
            if (String.valueOf(c.params.get("billName")).trim().isEmpty()) return fail("F0050", "请输入账单名称");
            if (day < 1 || day > 31) return fail("F0051", "还款日需在1到31之间");
            if (current < 1 || current > total) return fail("F0052", "当前期数不能大于总期数");
            if (!(amount > 0)) return fail("F0053", "请输入每期金额");
            String channel = c.params.get("channelCode");
            member.getJSONArray("bills").add(obj("billType", c.params.get("billType"), "channelCode", channel,
                    "channelName", institution(s, channel), "billName", c.params.get("billName"), "billDay", String.valueOf(day),
                    "amountPeriod", c.params.get("amountPeriod"), "totalPeriod", String.valueOf(total), "currPeriod", String.valueOf(current),
                    "nonPaymentAmount", money(amount * (total - current + 1))));
            return ok(null);
        });
        AppPaths.put(s, "loanHouse", c -> {
            int months = AppPaths.intParam(c, "year", 0) * 12;
            boolean equalPayment = "1".equals(c.params.get("refundType"));
            String type = String.valueOf(c.params.get("loanType"));
            List<double[]> rows = new ArrayList<>();
            if (!"2".equals(type)) rows = add(rows, schedule(number(c.params.get("loanAmt")), number(c.params.get("loanInterest")), months, equalPayment));
            if (!"1".equals(type)) rows = add(rows, schedule(number(c.params.get("fundAmt")), number(c.params.get("fundInterest")), months, equalPayment));
            if (months <= 0 || rows.isEmpty() || !(rows.get(0)[1] > 0)) return fail("F0040", "请输入贷款金额和年限");
            JSONArray list = new JSONArray();
            double interest = 0;
            double pay = 0;
            for (int i = 0; i < rows.size(); i++) {
                double[] row = rows.get(i);
                list.add(obj("month", String.valueOf(i + 1), "monthPay", money(row[0]), "principal", money(row[1]),
                        "interest", money(row[2]), "remain", money(row[3])));
                interest += row[2];
                pay += row[0];
            }
            return ok(obj("pricePerMonth", money(rows.get(0)[0]), "totalInterest", money(interest), "totalPrice", money(pay),
                    "monthPaymentList", list));
        });
        AppPaths.put(s, "saveMoney", c -> {
            double amount = number(c.params.get("amt"));
            int months = AppPaths.intParam(c, "mouth", 0);
            if (!(amount > 0) || months <= 0) return fail("F0042", "请输入存款金额和期限");
            double interest = amount * number(c.params.get("interest")) / 100 * months / 12;
            return ok(obj("totalInterest", money(interest), "total", money(amount + interest)));
        });
        AppPaths.put(s, "getBonus", c -> {
            double amount = number(c.params.get("bonusAmt"));
            if (!(amount > 0)) return fail("F0043", "请输入年终奖金额");
            double[][] rules = bonusRules(s);
            double before = amount;
            if (!"1".equals(c.params.get("type"))) {
                // After tax given: the bracket whose gross amount falls inside it.
                for (double[] rule : rules) {
                    before = (amount - rule[2]) / (1 - rule[1] / 100);
                    if (before / 12 <= rule[0]) break;
                }
            }
            double tax = bonusTax(rules, before);
            return ok(obj("info", obj("beforeAmt", round(before), "afterAmt", round(before - tax), "fee", round(tax))));
        });
        AppPaths.put(s, "loanHouseRemain", c -> {
            int months = AppPaths.intParam(c, "year", 0) * 12;
            double amount = number(c.params.get("loanAmt"));
            Calendar first = date(c.params.get("firstDate"));
            Calendar last = date(c.params.get("lastDate"));
            if (!(amount > 0) || months <= 0 || first == null || last == null) return fail("F0044", "请完整填写贷款信息");
            int paid = (last.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + last.get(Calendar.MONTH) - first.get(Calendar.MONTH) + 1;
            if (paid < 1) return fail("F0045", "最后还款时间不能早于第一次还款时间");
            if (paid > months) return fail("F0046", "还款时间超出贷款期限");
            List<double[]> rows = schedule(amount, number(c.params.get("interest")), months, "1".equals(c.params.get("refundType")));
            double[] total = new double[3];
            double[] done = new double[3];
            for (int i = 0; i < rows.size(); i++) {
                for (int k = 0; k < 3; k++) {
                    total[k] += rows.get(i)[k];
                    if (i < paid) done[k] += rows.get(i)[k];
                }
            }
            return ok(obj("stage", String.valueOf(paid), "loanMonth", String.valueOf(months), "totalPrice", money(total[0]),
                    "totalInterest", money(total[2]), "loanAmount", money(amount),
                    "lastMonthInfo", obj("mouthDate", new SimpleDateFormat("yyyy-MM").format(last.getTime()),
                            "totalRepayAmt", money(done[0]), "totalRepayInterest", money(done[2]), "totalRepayPrice", money(done[1]))));
        });
    }

    /**
     * Month by month {payment, principal, interest, remaining}: equal instalments, or equal
     * principal with interest on what remains.
     */
    static List<double[]> schedule(double amount, double yearRate, int months, boolean equalPayment) {
        List<double[]> rows = new ArrayList<>();
        double rate = yearRate / 100 / 12;
        double payment = rate == 0 ? amount / months : amount * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1);
        double remain = amount;
        for (int i = 0; i < months; i++) {
            double interest = remain * rate;
            double principal = equalPayment ? payment - interest : amount / months;
            remain -= principal;
            rows.add(new double[]{principal + interest, principal, interest, Math.max(0, remain)});
        }
        return rows;
    }

    /** Two schedules over the same months, month by month. */
    static List<double[]> add(List<double[]> a, List<double[]> b) {
        if (a.isEmpty()) return b;
        for (int i = 0; i < a.size(); i++) {
            for (int k = 0; k < 4; k++) a.get(i)[k] += b.get(i)[k];
        }
        return a;
    }

    /**
     * The config's brackets as {upper bound of a twelfth of the bonus, rate %, quick deduction};
     * the bounds are read from each rule's memo ("3000至12000元"), the last one has none.
     */
    static double[][] bonusRules(BackendServer s) {
        JSONArray items = JSON.parseArray(s.seed.getJSONObject("config").getJSONObject("BONUS").getString("configData"));
        double[][] rules = new double[items.size()][];
        double deduction = 0;
        double lastBound = 0;
        double lastRate = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            double rate = number(item.getString("value"));
            deduction += lastBound * (rate - lastRate) / 100;
            Matcher numbers = Pattern.compile("\\d+").matcher(item.getString("memo"));
            double bound = Double.MAX_VALUE;
            while (numbers.find()) bound = Double.parseDouble(numbers.group());
            if (i == items.size() - 1) bound = Double.MAX_VALUE;
            rules[i] = new double[]{bound, rate, deduction};
            lastBound = bound;
            lastRate = rate;
        }
        return rules;
    }

    static double bonusTax(double[][] rules, double bonus) {
        for (double[] rule : rules) {
            if (bonus / 12 <= rule[0]) return bonus * rule[1] / 100 - rule[2];
        }
        return 0;
    }

    static String institution(BackendServer s, String code) {
        for (String type : new String[]{"BILL_BANK_INST", "BILL_LOAN_INST"}) {
            for (Object o : JSON.parseArray(s.seed.getJSONObject("config").getJSONObject(type).getString("configData"))) {
                if (((JSONObject) o).getString("key").equals(code)) return ((JSONObject) o).getString("memo");
            }
        }
        return "";
    }

    static Calendar date(String text) {
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
