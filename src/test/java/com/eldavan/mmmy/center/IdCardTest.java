package com.eldavan.mmmy.center;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.IdCardVerifyActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdCardTest {
    private static final String NAME = "李四";
    private static final String ID_NUMBER = "11010119880808123X";
    private static final String ORDER_TIP = "请按顺序完成上一步认证";

    @Rule
    public Backend backend = new Backend();

    @Before
    public void signedInWithRealName() throws Exception {
        backend.login("13600003333");
        backend.call("memberInfoModify", "trueName", NAME, "idNo", ID_NUMBER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What the card scanner or the camera would hand back, delivered as Android delivers it. */
    private static void deliver(Activity page, int requestCode, Intent data) throws Exception {
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(page, requestCode, Activity.RESULT_OK, data);
    }

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void scan(IdCardVerifyActivity page, int viewId, int color) throws Exception {
        Screens.tap(page.findViewById(viewId));
        Screens.tapInDialog(R.id.tv_ok);
        deliver(page, 100, new Intent().putExtra("idcardimg_bitmap", ExConvertUtils.bitmapToBytes(picture(color))));
    }

    @Test
    public void scanningTheCardEndsInTheLicenceFailedPath() throws Exception {
        Screens.tap(Screens.openMyData().findViewById(R.id.ll_identify_root));
        IdCardVerifyActivity page = Screens.next(IdCardVerifyActivity.class);

        Screens.tap(page.findViewById(R.id.iv_id_card_background));
        assertEquals(ORDER_TIP, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Screens.tap(page.findViewById(R.id.iv_id_card_font));
        Screens.tapInDialog(R.id.tv_ok);
        assertEquals("没有缓存的授权信息，开始授权", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        Idle.until(() -> true);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void behindTheScannerThePicturesAreReadAndTheCardIsSaved() throws Exception {
        IdCardVerifyActivity page = Robolectric.buildActivity(IdCardVerifyActivity.class).setup().get();
        scan(page, R.id.iv_id_card_font, Color.BLUE);
        Idle.until(() -> "身份证正面照认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend.server.lastCall("faceReq").params.get("side"));
        scan(page, R.id.iv_id_card_background, Color.GREEN);
        Idle.until(() -> "身份证反面照认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2018.01.01 - 2038.01.01", ((TextView) page.findViewById(R.id.tv_id_card_validity)).getText().toString());

        // The face check asks for its token with the OCR's name and number; the face service
        // stand-in then refuses, so the hand-held photo stays locked until a face is verified.
        Screens.tap(page.findViewById(R.id.iv_id_card_meg_live));
        Idle.until(() -> backend.server.lastCall("faceBizToken") != null);
        assertEquals(ID_NUMBER, backend.server.lastCall("faceBizToken").params.get("idcardNumber"));
        Screens.tap(page.findViewById(R.id.iv_id_card_hand_held));
        assertEquals(ORDER_TIP, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Field faceVerified = IdCardVerifyActivity.class.getDeclaredField("faceVerified");
        faceVerified.setAccessible(true);
        faceVerified.setBoolean(page, true);

        Screens.tap(page.findViewById(R.id.iv_id_card_hand_held));
        Screens.tapInDialog(R.id.tv_ok);
        Intent photo = new Intent();
        photo.putExtra("data", picture(Color.RED));
        deliver(page, 111, photo);
        // The hand-held photo counts once its upload's answer is back.
        Field handHeldUploaded = IdCardVerifyActivity.class.getDeclaredField("handHeldUploaded");
        handHeldUploaded.setAccessible(true);
        Idle.until(() -> handHeldUploaded.getBoolean(page));
        assertEquals(3, backend.server.calls("upload").size());
        Screens.tap(page.findViewById(R.id.tv_save_id_card));
        Idle.until(page::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = JSON.parseObject(backend.server.lastCall("saveUserInfo").params.get("idcardInfo"));
        assertEquals(NAME, saved.getString("ocr_name"));
        assertEquals(12, saved.size());
        assertTrue(backend.call("memberInfo").contains("\"idcardInfo\":true"));
    }
}
