package com.priralia.qnjsdk;

import com.eldavan.mmmy.Screens;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.priralia.qcframework.webviewlib.framework.QCWebView;
import com.priralia.qnjsdk.ui.base.activity.LoanWebViewActivity;
import com.priralia.qnjsdk.ui.base.activity.MyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each action the SDK's H5 page can call, answered through the bridge as a page receives it. */
@RunWith(RobolectricTestRunner.class)
public class JsActionsTest {
    @Rule
    public Backend backend = new Backend();

    private LoanWebViewActivity page;
    private QCWebView web;
    private int calls;

    @Before
    public void aPageIsOpen() {
        page = Robolectric.buildActivity(LoanWebViewActivity.class,
                new Intent().putExtra("url", backend.server.appBaseUrl() + "pages/sdk_activity.html")).setup().get();
        web = find(page.getWindow().getDecorView());
    }

    private static QCWebView find(View view) {
        if (view instanceof QCWebView) return (QCWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QCWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls an action as the page does and waits for the answer handed back to window.qcjsCallback. */
    private String call(String action, String json) {
        String id = "cb" + (++calls);
        web.call(action, json, id);
        return id;
    }

    private JSONObject answer(String id) throws Exception {
        String prefix = "window.qcjsCallback(\"" + id + "\",";
        Idle.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(prefix));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return JSON.parseObject(script.substring(script.indexOf(prefix) + prefix.length(), script.length() - 1));
    }

    private JSONObject ask(String action, String json) throws Exception {
        return answer(call(action, json));
    }

    private ShadowActivity.IntentForResult startedForResult() throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Idle.until(() -> (started[0] = shadowOf(page).getNextStartedActivityForResult()) != null && started[0].requestCode >= 0);
        return started[0];
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void anUnknownActionAnswers1003() throws Exception {
        assertEquals(1003, ask("noSuchAction", "{}").getIntValue("code"));
    }

    @Test
    public void alertAnswersTheButtonTappedAndNeedsContent() throws Exception {
        assertEquals(1001, ask("alert", "{\"title\":\"提示\"}").getIntValue("code"));
        String id = call("alert", "{\"title\":\"提示\",\"content\":\"确认提交申请?\",\"buttons\":[{\"key\":\"ok\",\"text\":\"确认\"},{\"key\":\"no\",\"text\":\"再想想\"}]}");
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        JSONObject reply = answer(id);
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("no", reply.getJSONObject("data").getString("key"));
    }

    @Test
    public void canGoBackClearCacheAndDeviceInfoAnswerAtOnce() throws Exception {
        JSONObject back = ask("canGoBack", "{}").getJSONObject("data");
        assertEquals("0", back.getString("canGoBack"));
        // Fields that only device info fills stay out of other replies.
        assertTrue(back.toJSONString(), !back.containsKey("pic_count") && !back.containsKey("wifi"));
        JSONObject device = ask("getDeviceInfo", "{}").getJSONObject("data");
        assertEquals("android", device.getString("os_type").toLowerCase());
        assertTrue(device.containsKey("app_version") && device.containsKey("wifi"));
        assertEquals(0, ask("clearCache", "{}").getIntValue("code"));
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboardAndNeedsIt() throws Exception {
        assertEquals(1001, ask("copyText", "{\"tip\":\"已复制\"}").getIntValue("code"));
        assertEquals(0, ask("copyText", "{\"text\":\"QN20261216\",\"tip\":\"已复制\"}").getIntValue("code"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QN20261216", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureScreenSavesThePage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File gallery = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        gallery.mkdirs();
        JSONObject captured = ask("captureScreen", "{}");
        assertEquals(captured.toJSONString(), 0, captured.getIntValue("code"));
        assertEquals(1, new File(gallery, "camera").list().length);
    }

    @Test
    public void getImageReturnsTheChosenPictureAndNeedsAType() throws Exception {
        assertEquals(1001, ask("getImage", "{}").getIntValue("code"));
        String id = call("getImage", "{\"type\":\"getPhoto\"}");
        ShadowActivity.IntentForResult gallery = startedForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = png(new File(page.getCacheDir(), "chosen.png"));
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(answer(id).getJSONObject("data").getString("image").startsWith("data:image/png;base64,iVBOR"));
    }

    @Test
    public void getPermissionsReportsEachOneAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject data = ask("getPermissions", "{\"name\":[\"camera\",\"contacts\"]}").getJSONObject("data");
        assertEquals("[true,false]", data.getJSONArray("hasPermissionResult").toJSONString());
        assertEquals("Android", data.getString("platform"));
    }

    @Test
    public void jumpOpensAnSdkPageByItsTagAndNeedsAUrl() throws Exception {
        assertEquals(1001, ask("jump", "").getIntValue("code"));
        // A web address that does not parse (a bare "%") still opens in the SDK's web page.
        assertEquals(0, ask("jump", "{\"url\":\"https://example.test/sale?tip=100%off\"}").getIntValue("code"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/sale?tip=100%off", web.getStringExtra("url"));
        assertEquals(0, ask("jump", "{\"url\":\"qnjsdk://sdk/me\"}").getIntValue("code"));
        // The page closes first; the SDK's home opens half a second later on its tab.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qnjsdk://sdk/me", next.getStringExtra("QSDK_JUMPURL"));
    }

    @Test
    public void locationAnswersTheLastKnownPosition() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        JSONObject data = ask("location", "{}").getJSONObject("data");
        assertEquals("31.2304", data.getString("latitude"));
        assertEquals("121.4737", data.getString("longitude"));
    }

    @Test
    public void theNativeCameraReturnsThePhotoTaken() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        assertEquals(1001, ask("showNativeCamera", "").getIntValue("code"));
        String id = call("showNativeCamera", "{\"cameraDevice\":\"CameraDeviceRear\",\"compressSize\":200}");
        ShadowActivity.IntentForResult shot = startedForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        png(new File(com.priralia.qnjsdk.utils.SDCardFileUtils.CREDITCARD_PATH + "/IMG/ZYjs_getIMG.png"));
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        JSONObject data = answer(id).getJSONObject("data");
        assertEquals("00", data.getString("code"));
        assertTrue(data.getString("imageBase64").length() > 0);
    }
}
