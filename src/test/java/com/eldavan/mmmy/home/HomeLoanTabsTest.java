package com.eldavan.mmmy.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeLoanTabsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The loan lists of the home pages (each tag's loans are its own, so a name tells the tab),
     * laid out tall enough to bind every row.
     */
    private static List<RecyclerView> lists(HomeActivity home) {
        List<RecyclerView> out = new ArrayList<>();
        ViewGroup pager = home.findViewById(R.id.vp_page);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View ptr = pager.getChildAt(i).findViewById(R.id.ptr_list);
            if (ptr == null) continue;
            out.add(Screens.laidOut((RecyclerView) ((PullToRefreshBase<?>) ptr).getRefreshableView()));
        }
        return out;
    }

    private static List<String> rows(HomeActivity home) {
        List<String> out = new ArrayList<>();
        for (RecyclerView list : lists(home)) out.addAll(Screens.texts(list));
        return out;
    }

    @Test
    public void eachTagTabListsItsLoansWithPagingAndTheFullToast() throws Exception {
        backend.login("13000001010");
        HomeActivity home = Screens.startHome();
        Idle.until(() -> "新品".equals(((TextView) home.findViewById(R.id.ltv_dynamic_two)).getText().toString()));

        Screens.tap(home.findViewById(R.id.ltv_dynamic_two));
        Idle.until(() -> rows(home).contains("闪电借"));
        // Eleven loans carry tag 2: the footer asks for page 2 once the first ten are shown.
        Idle.until(() -> rows(home).contains("快易借"));
        assertEquals("2", backend.server.lastCall("productQuery").params.get("page"));
        assertEquals("2", backend.server.lastCall("productQuery").params.get("tagId"));

        Screens.tap(home.findViewById(R.id.ltv_dynamic_one));
        Idle.until(() -> rows(home).contains("信用e贷"));
        // Its row's apply button: the product is full for today, so only a toast shows.
        for (RecyclerView list : lists(home)) {
            if (Screens.texts(list).contains("信用e贷")) Screens.tapInRow(list, "信用e贷", R.id.tv_apply_loan);
        }
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
