package com.eldavan.mmmy.center;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.MyOtherOrderActivity;
import com.eldavan.mmmy.home.activity.BlackResultActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluationOrdersTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void evaluationOrdersArePagedAndOpenTheirReport() throws Exception {
        backend.server.seed.put("versionType", "1");
        backend.login("15300004444");
        // Eleven paid blacklist checks: one more than a page.
        for (int i = 0; i < 11; i++) {
            backend.call("riskPay", "queryType", "credit_evaluation", "tradeAmt", "19.9", "trueName", "卫四",
                    "idCard", "11010519491231002X", "mobile", "15300004444");
            String no = backend.server.payNewestOrder();
            backend.call("riskApply", "tradeOrderNo", no, "trueName", "卫四", "idCard", "11010519491231002X", "mobile", "15300004444");
        }
        HomeActivity home = Screens.startHome();
        Screens.openTab(home, 4, R.id.ll_my_order_root);
        Screens.tap(home.findViewById(R.id.ll_my_order_root));
        MyOtherOrderActivity orders = Screens.next(MyOtherOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Newest first: the footer brings the oldest, R100001, from page 2.
        Idle.until(() -> Screens.texts(Screens.laidOut(list)).toString().contains("R100001"));
        assertEquals("2", backend.server.lastCall("riskOrderQuery").params.get("page"));
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString().indexOf("R100011") < rows.toString().indexOf("R100001"));

        Screens.tapInRow(list, "R100005", R.id.tv_check_result);
        BlackResultActivity report = Screens.next(BlackResultActivity.class);
        Idle.until(() -> "R100005".equals(backend.server.lastCall("riskResult") == null ? null
                : backend.server.lastCall("riskResult").params.get("tradeOrderNo")));
    }
}
