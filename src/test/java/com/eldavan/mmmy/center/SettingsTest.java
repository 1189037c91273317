package com.eldavan.mmmy.center;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldavan.mmmy.Backend;
import com.eldavan.mmmy.Idle;
import com.eldavan.mmmy.Screens;
import com.eldavan.mmmy.center.activity.OpinionActivity;
import com.eldavan.mmmy.center.activity.SettingsActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.planet.walletx.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public Backend backend = new Backend();

    private HomeActivity home;

    @Before
    public void signedInOnTheCentre() throws Exception {
        backend.login("15400005555");
        home = Screens.startHome();
        Screens.openTab(home, 4, R.id.ll_settings_root);
    }

    private SettingsActivity openSettings() throws Exception {
        Screens.tap(home.findViewById(R.id.ll_settings_root));
        return Screens.next(SettingsActivity.class);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String picture(Activity page, String name) throws Exception {
        File file = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void feedbackNeedsTenCharactersAndTakesGalleryPictures() throws Exception {
        Screens.tap(openSettings().findViewById(R.id.ll_feedback));
        OpinionActivity page = Screens.next(OpinionActivity.class);
        ((EditText) page.findViewById(R.id.et_opinion_input)).setText("太慢了");
        assertFalse(page.findViewById(R.id.tv_opinion_submit).isEnabled());
        assertEquals(page.getString(R.string.opinion_char_count, 3), text(page, R.id.tv_opinion_char_number));
        ((EditText) page.findViewById(R.id.et_opinion_input)).setText("借款到账太慢了，希望快一点");
        assertTrue(page.findViewById(R.id.tv_opinion_submit).isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = Screens.laidOut((RecyclerView) page.findViewById(R.id.rvImage));
        Screens.tap(images.getChildAt(0).findViewById(R.id.llAdd));
        Screens.tapText(Screens.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rvSelectList)), "照片");
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        Idle.until(() -> (gallery[0] = shadowOf(page).getNextStartedActivityForResult()) != null && gallery[0].requestCode >= 0);
        assertEquals(3, gallery[0].intent.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(page, "a.jpg"));
        picked.add(picture(page, "b.jpg"));
        shadowOf(page).receiveResult(gallery[0].intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals("2/3", text(page, R.id.tvImageCount));

        Screens.tap(page.findViewById(R.id.tv_opinion_submit));
        Idle.until(page::isFinishing);
        assertEquals("借款到账太慢了，希望快一点", backend.server.answers.get(0).getString("question"));
    }

    @Test
    public void loggingOutAsksFirstAndTheCentreFollows() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.quit_login), text(settings, R.id.tv_login));
        Screens.tap(settings.findViewById(R.id.tv_login));
        Screens.tapInDialog(R.id.tv_cancel);
        assertTrue(com.eldavan.mmmy.application.AppAdminUser.getInstance().isLogin());
        Screens.tap(settings.findViewById(R.id.tv_login));
        Screens.tapInDialog(R.id.tv_confirm);
        assertEquals(settings.getString(R.string.login_now), text(settings, R.id.tv_login));
        assertEquals(home.getString(R.string.my_no_login), text(home, R.id.tv_phone));
    }
}
