package com.eldavan.mmmy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.welcome.activity.PicGuideActivity;
import com.eldavan.mmmy.welcome.activity.WelcomeActivity;
import com.planet.walletx.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (mvn -B test -Dtest=StartApp): the host's part only. Runs the backend stand-in on a
 * free local port, opens the launcher WelcomeActivity under XyApplication, follows the first
 * launch's guide to the home screen, and prints what the home screen shows (and a PNG of it to
 * target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        PicGuideActivity guide = Screens.next(PicGuideActivity.class);
        System.out.println("guide: " + Screens.texts(guide.getWindow().getDecorView()));
        Screens.tap(guide.findViewById(R.id.iv_go));
        HomeActivity home = Screens.next(HomeActivity.class);
        final View page = home.findViewById(R.id.fl_home_container);
        Idle.until(() -> Screens.texts(page).size() > 5);
        View root = home.getWindow().getDecorView();
        List<String> texts = Screens.texts(root);
        System.out.println("home: " + texts);
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
