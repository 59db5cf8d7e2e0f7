/*
 * Checks MainMenuActivity against StandIn: its texts with and without a next competition, the
 * online count, joining, the buttons that open other screens, sharing, the exit confirmation, and
 * finishing when no token is stored. CompetitionTest also uses the static helpers: signInApp
 * stores a user as the app's session, player connects another user's socket, close tears
 * controllers down, and text reads a TextView.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The main menu of a signed-in user: next competition, balance, user count, join, menu buttons, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Signs a user in and stores it as the app's user, with sounds playable. */
    static JSONObject signInApp(String mobile, String nick) throws Exception {
        // Any sound the screens load gets a 1000 ms duration, so the shadow players can prepare
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        JSONObject user = StandIn.signIn(mobile, nick);
        Context c = RuntimeEnvironment.getApplication();
        // The screens read this token as the session; the test below empties it and the menu then
        // finishes.
        Utilities.setExecute(c, Utilities.APPTOKEN, user.getString("token"));
        Utilities.setExecute(c, Utilities.APPUSERID, user.getString("userID"));
        Utilities.setExecute(c, Utilities.APPUSERNAME, nick);
        return user;
    }

    /**
     * Opens a websocket-only socket.io client whose every transport request carries an
     * x-authorization Bearer header with the token. The socket is returned already connecting, and
     * the caller must close it.
     */
    static Socket player(String token) throws Exception {
        IO.Options opts = new IO.Options();
        opts.transports = new String[]{"websocket"};
        Socket s = IO.socket(StandIn.URL, opts);
        s.io().on("transport", a -> ((io.socket.engineio.client.Transport) a[0]).on("requestHeaders",
                h -> ((java.util.Map<String, java.util.List<String>>) h[0]).put("x-authorization",
                        java.util.Collections.singletonList("Bearer " + token))));
        return s.connect();
    }

    /**
     * Takes each controller through pause, stop and destroy, in the order given.
     */
    static void close(ActivityController<?>... controllers) {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsCompetitionBalanceCountAndOpensScreens() throws Exception {
        StandIn.start();
        signInApp("5551110001", "ali");
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        // With no competition set, the balance is 0, the only online user is this app, and the
        // next-competition text is the no-competition message.
        StandIn.until(() -> text(menu, R.id.txtBakiye).equals("0 ₺") && text(menu, R.id.lblUserCount).equals("1")
                && text(menu, R.id.txtNewTarih).equals("Aktif olan yarışma bilgisi bulunamadı"));
        menu.findViewById(R.id.btnYarismayaKatil).performClick();
        // Joining then only toasts and starts nothing.
        assertEquals("Şu anda aktif bir yarışma bulunmamaktadır", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        String start = StandIn.call("test/start", new JSONObject().put("startIn", 7200).put("prize", 12500)).getString("BaslamaZamani");
        // A second user's socket should lift the count to 2; the socket is closed in finally even
        // when the wait fails.
        Socket other = player(StandIn.signIn("5551110002", "veli").getString("token"));
        try {
            StandIn.until(() -> text(menu, R.id.lblUserCount).equals("2") && text(menu, R.id.txtNewOdul).length() > 0);
        } finally {
            other.close();
        }
        // The expected date is built from BaslamaZamani in the default time zone, with the weekday
        // in Turkish.
        java.util.Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(start);
        assertEquals("ÖDÜL 12.500 ₺", text(menu, R.id.txtNewOdul));
        assertEquals("Sıradaki Yarışma " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(d) + " "
                + new SimpleDateFormat("EEEE", new Locale("tr")).format(d) + " Günü", text(menu, R.id.txtNewTarih));

        menu.findViewById(R.id.btnYarismayaKatil).performClick();
        Intent join = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), join.getComponent().getClassName());
        // The count shown on the menu is handed to the competition screen as the totaluser extra.
        assertEquals("2", join.getStringExtra("totaluser"));
        // ids and screens are paired by index, so they must keep the same length and order.
        int[] ids = {R.id.btnOdulTalepleri, R.id.btnKazananlar, R.id.btnYarismalar, R.id.btnOduller, R.id.btnKitaplar, R.id.btnAyarlar};
        Class<?>[] screens = {OdulCekActivity.class, ScoreBoardActivity.class, YarismalarActivity.class, OdullerActivity.class,
                WebviewEkitap.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // btnArkadasiniDavet wraps an ACTION_SEND in a chooser.
        menu.findViewById(R.id.btnArkadasiniDavet).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        boolean[] exit = {false};
        // The receiver is registered before the back press, so the exitApp broadcast sent on
        // confirming is caught.
        LocalBroadcastManager.getInstance(menu).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exit[0] = true;
            }
        }, new IntentFilter("exitApp"));
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnEvet).performClick();
        StandIn.until(() -> exit[0]);
        assertTrue(menu.isFinishing());

        // With an empty token, a fresh menu finishes during setup.
        Utilities.setExecute(menu, Utilities.APPTOKEN, "");
        ActivityController<MainMenuActivity> noToken = Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertTrue(noToken.get().isFinishing());
        close(controller, noToken);
    }
}
