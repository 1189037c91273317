package com.eldavan.mmmy.center;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.OtherInfoActivity;
import com.eldavan.mmmy.center.otherInfoWidget.ExtraLayout;
import com.eldavan.mmmy.center.otherInfoWidget.ItemView;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherInfoTest {
    private static final String PHONE = "13300006666";

    @Rule
    public Backend backend = new Backend();

    /** The rows of one form group, in screen order (a dependent block is one entry). */
    private static List<View> rows(OtherInfoActivity page, int group) {
        return ((ItemView) ((ViewGroup) page.findViewById(R.id.ll_item_container)).getChildAt(group)).getViewList();
    }

    /** Opens a picker row and chooses, level by level, the given positions. */
    private static void pick(View row, int... positions) throws Exception {
        Screens.tap(row.findViewById(R.id.tv_content));
        for (int position : positions) {
            Dialog shown = ShadowDialog.getLatestDialog();
            Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog).clickOnItem(position);
            Screens.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Idle.until(() -> true);
        }
    }

    private static void type(View row, String text) {
        ((EditText) row.findViewById(R.id.et_content)).setText(text);
    }

    private static void saveExpecting(OtherInfoActivity page, String message) throws Exception {
        Screens.tap(page.findViewById(R.id.tv_save));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormFromTheConfigIsCheckedAndSaved() throws Exception {
        backend.login(PHONE);
        backend.passRealNameAndIdCard("周九", "110101199303031230");
        OtherInfoActivity.launch(Screens.openMyData(), "p1", "xqdc");
        OtherInfoActivity page = Screens.next(OtherInfoActivity.class);
        Idle.until(() -> ((ViewGroup) page.findViewById(R.id.ll_item_container)).getChildCount() == 2);
        assertEquals("周九", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        List<View> person = rows(page, 0);
        saveExpecting(page, "请选择学历");
        pick(person.get(0), 1);
        assertEquals("大专", ((TextView) person.get(0).findViewById(R.id.tv_content)).getText().toString());
        pick(person.get(1), 0);
        saveExpecting(page, "电子邮箱不能为空");
        type(person.get(2), "zhou@");
        saveExpecting(page, "电子邮箱格式不正确");
        type(person.get(2), "zhou@example.com");
        type(person.get(3), "星球科技");
        saveExpecting(page, "请选择入职时间");
        Screens.tap(person.get(4).findViewById(R.id.tv_content));
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        pick(person.get(5), 1);

        List<View> work = rows(page, 1);
        pick(work.get(0), 0);
        assertTrue(work.get(work.size() - 1) instanceof ExtraLayout);
        pick(work.get(0), 1);
        assertEquals(4, work.size());
        ExtraLayout block = (ExtraLayout) work.get(3);
        assertEquals("workStudentInfo", block.getKey());
        saveExpecting(page, "请选择居住地址");
        pick(work.get(1), 2, 1, 1);
        assertEquals("广东省-深圳市-南山区", ((TextView) work.get(1).findViewById(R.id.tv_content)).getText().toString());
        type(work.get(2), "3");
        saveExpecting(page, "学校名称不能为空");
        type(block.getChildAt(0), "星球大学");

        Screens.tap(page.findViewById(R.id.tv_save));
        Idle.until(page::isFinishing);
        JSONObject saved = JSON.parseObject(backend.server.lastCall("saveUserInfo").params.get("otherInfo"));
        assertEquals("2", saved.getJSONObject("personInfo").getString("degree"));
        assertEquals("2", saved.getJSONObject("personInfo").getString("hasCar"));
        assertEquals("2", saved.getJSONObject("workInfo").getString("profession_type"));
        assertEquals("星球大学", saved.getJSONObject("workInfo").getJSONObject("workStudentInfo").getString("schoolName"));
    }
}
