/*
 * Builds LoginActivity after StandIn is told to start a competition two hours ahead, and compares
 * the prize and start texts with values derived from StandIn's reply. It then draws the laid-out
 * window into a bitmap. NATIVE graphics mode lets that draw produce real pixels, and the
 * qualifiers give the image a fixed size.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.server.ufkayolculuk.Utility.FontTextview;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The launcher starts with its layout, shows the next competition that the stand-in set, and is saved as target/login.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LoginActivityTest {
    @Test
    public void showsNextCompetitionAndSavesScreenshot() throws Exception {
        StandIn.start();
        // A start 7200 seconds ahead keeps this the next competition for the whole test; the reply
        // carries its BaslamaZamani.
        JSONObject next = StandIn.call("test/start", new JSONObject().put("startIn", 7200).put("prize", 2500));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.btnGirisYap));
        assertNotNull(activity.findViewById(R.id.btnRegister));
        FontTextview prize = activity.findViewById(R.id.txtMoney);
        StandIn.until(() -> prize.getText().length() > 0);
        // 2500 is shown with a dot as the thousands separator.
        assertEquals("2.500 ₺", prize.getText().toString());

        String start = next.getString("BaslamaZamani");
        // Both parts are derived from the same start text in the default time zone, with the
        // weekday named in Turkish.
        String weekday = new SimpleDateFormat("EEEE", new Locale("tr"))
                .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(start));
        String shown = new SimpleDateFormat("dd.MM.yyyy HH:mm")
                .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(start));
        FontTextview date = activity.findViewById(R.id.txtBaslangicZamani);
        assertEquals("Sıradaki Yarışma " + shown + " " + weekday + " Günü", date.getText().toString());

        View root = activity.getWindow().getDecorView();
        // Waits for layout so the decor view has a width and height for the bitmap.
        StandIn.until(() -> !root.isLayoutRequested());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
