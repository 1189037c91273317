package com.eldavan.mmmy.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public Backend backend = new Backend();

    private static List<String> rowTexts(HomeActivity home, int listId) {
        RecyclerView list = home.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return Screens.texts(list);
    }

    private static Intent nextStart() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theFeedPagesItsRecommendRowRefreshesAndOpensWhatIsTapped() throws Exception {
        backend.login("13000009999");
        HomeActivity home = Screens.startHome();
        Idle.until(() -> rowTexts(home, R.id.rv_recommend_list).contains("星球闪借"));
        assertTrue(rowTexts(home, R.id.rv_hot_list).contains("好期贷"));

        // The ad dialog shows the ad product once; its picture opens that product.
        Screens.tapInDialog(R.id.sdv_pic);
        Intent ad = nextStart();
        assertEquals(ProductActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getExtras().toString().contains("p2"));

        Screens.tap(home.findViewById(R.id.tv_change_batch));
        Idle.until(() -> rowTexts(home, R.id.rv_recommend_list).contains("小鹿分期"));
        // A refresh shows the first batch again, so the next batch asked is page 2.
        Screens.drag(home.findViewById(R.id.ptr_scroll_view), false);
        Idle.until(() -> backend.server.calls("index").size() >= 2 && rowTexts(home, R.id.rv_recommend_list).contains("星球闪借"));
        int batchesAsked = backend.server.calls("batchMore").size();
        Screens.tap(home.findViewById(R.id.tv_change_batch));
        Idle.until(() -> backend.server.calls("batchMore").size() > batchesAsked);
        assertEquals("2", backend.server.lastCall("batchMore").params.get("page"));
        // Past the last batch the server sends no list, and the row starts over at page 1.
        for (int i = 0; i < 6 && !"1".equals(backend.server.lastCall("batchMore").params.get("page")); i++) {
            int asked = backend.server.calls("batchMore").size();
            Screens.tap(home.findViewById(R.id.tv_change_batch));
            Idle.until(() -> backend.server.calls("batchMore").size() > asked);
        }
        Idle.until(() -> rowTexts(home, R.id.rv_recommend_list).contains("星球闪借"));

        Idle.until(() -> rowTexts(home, R.id.rv_hot_list).contains("安心花"));
        Screens.tapText(Screens.laidOut(home.findViewById(R.id.rv_hot_list)), "安心花");
        Intent h5 = nextStart();
        assertEquals(XyWebActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getExtras().toString().contains("product_4.html"));
        // A product whose applications are used up only toasts.
        Screens.tapText(Screens.laidOut(home.findViewById(R.id.rv_hot_list)), "信用e贷");
        assertEquals(null, nextStart());
        assertTrue(ShadowToast.shownToastCount() > 0);

        Screens.tap(home.findViewById(R.id.sdv_pop_img));
        assertTrue(nextStart().getExtras().toString().contains("activity.html"));
    }

    @Test
    public void inCheckModeTheHotListHoldsArticles() throws Exception {
        backend.server.seed.put("versionType", "1");
        HomeActivity home = Screens.startHome();
        Idle.until(() -> rowTexts(home, R.id.rv_hot_list).contains("贷款攻略第1篇"));
        Screens.tapText(Screens.laidOut(home.findViewById(R.id.rv_hot_list)), "贷款攻略第1篇");
        assertTrue(nextStart().getExtras().toString().contains("article_1.html"));
    }
}
