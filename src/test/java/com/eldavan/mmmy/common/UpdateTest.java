package com.eldavan.mmmy.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.application.XyAppConfig;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public Backend backend = new Backend();

    private Dialog offered(String version, String force) throws Exception {
        backend.server.seed.getJSONObject("appVersion").put("version", version);
        backend.server.seed.getJSONObject("appVersion").put("forceRefresh", force);
        Screens.startHome();
        Idle.until(() -> backend.server.lastCall("queryAppVersions") != null);
        // The answer is back within a second here; then the dialog is up, or none will come.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            Idle.until(() -> true);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tv_download_update) != null) return dialog;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Dialog dialog = offered("1.1.0", "N");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_normal_update_root).getVisibility());
        Screens.tap(dialog.findViewById(R.id.tv_download_update));
        Idle.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File apk = new File(XyAppConfig.downloadDir, "lawyer_xy_update.apk");
        assertEquals("walletx 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndTheSameVersionIsNotOffered() throws Exception {
        Dialog forced = offered("2.0.0", "Y");
        assertEquals(View.VISIBLE, forced.findViewById(R.id.tv_force_update).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.ll_normal_update_root).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();
        assertTrue(offered("1.0.0", "N") == null);
    }
}
