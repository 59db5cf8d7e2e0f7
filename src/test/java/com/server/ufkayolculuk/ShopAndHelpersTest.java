package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import com.android.billingclient.api.TestBilling;
import com.google.firebase.messaging.FirebaseMessaging;
import com.server.ufkayolculuk.Models.ModelUtils;
import com.server.ufkayolculuk.Models.ObjSocketMessage;
import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.Utility.FirebaseService;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** Audio and e-book lists with billing, the audio player, push messages, connectivity, other screens, helpers. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndHelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void signIn() throws Exception {
        StandIn.start();
        StandIn.call("mobilecontrol", new JSONObject().put("deviceID", "d1").put("mobile", "5551112233"));
        String code = new JSONObject(new String(new URL(StandIn.URL + "test/smscode?mobile=5551112233").openStream().readAllBytes(), "UTF-8")).getString("smscode");
        JSONObject user = new JSONObject(StandIn.call("smscontrol", new JSONObject().put("smscode", code)).getString("value"));
        Utilities.setExecute(app, Utilities.APPTOKEN, user.getString("token"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getLeft() + 5, row.getTop() + 5, 0));
        }
    }

    @Test
    public void audioListBuysUnpaidNothingAndRestoresOwned() throws Exception {
        signIn();
        TestBilling.set(false);
        AudioBookListActivity activity = Robolectric.buildActivity(AudioBookListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lstAudioList);
        StandIn.until(() -> list.getChildCount() == 2 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        assertEquals("Kitap sesli_kitap_1", text(list.getChildAt(0), R.id.txtKitapIsim));
        assertEquals("Bölüm sesli_kitap_2", text(list.getChildAt(1), R.id.txtKitapBolum));
        tap(list, list.getChildAt(0));
        assertTrue(activity.isLocked);
        StandIn.until(() -> !activity.isLocked);
        TestBilling.set(false, "sesli_kitap_2", "yok");
        activity.findViewById(R.id.imgDownload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(() -> !list.getChildAt(1).findViewById(R.id.btnSatinAl).isEnabled());
        assertTrue(list.getChildAt(0).findViewById(R.id.btnSatinAl).isEnabled());
        assertFalse(activity.oArray.get(0).isBuying);
    }

    @Test
    public void billingDisconnectShowsServiceDownAndCloses() throws Exception {
        TestBilling.set(true);
        AudioBookListActivity activity = Robolectric.buildActivity(AudioBookListActivity.class).setup().get();
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Satın alma servisi şu anda çalışmıyor.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(activity::isFinishing);
    }

    @Test
    public void eBookListMarksOwnedAndBuyOpensStore() throws Exception {
        signIn();
        TestBilling.set(false, "e_kitap_2");
        EBookListActivity activity = Robolectric.buildActivity(EBookListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lsteBookList);
        StandIn.until(() -> list.getChildCount() == 2 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("satin alinan ürün e_kitap_2\n", ShadowToast.getTextOfLatestToast());
        assertEquals("Kitap e_kitap_1", text(list.getChildAt(0), R.id.txtKitapIsim));
        assertTrue(activity.oArray.get(1).isBuying);
        assertFalse(activity.oArray.get(0).isBuying);
        list.getChildAt(0).findViewById(R.id.btnSatinAl).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/books/"));
    }

    @Test
    public void audioPlayerPlaysAndStops() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Product product = new Product();
        product.setTitle("Sesli Kitap 1");
        AudioBookActivity activity = Robolectric.buildActivity(AudioBookActivity.class,
                new Intent(app, AudioBookActivity.class).putExtra("object", product)).setup().get();
        ImageButton play = activity.findViewById(R.id.btnPlay);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        play.performClick();
        assertTrue(activity.mPlayer.isPlaying());
        StandIn.until(() -> activity.isMediaPlaying);
        assertEquals(R.mipmap.btnpause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(60000, bar.getMax());
        StandIn.until(() -> bar.getProgress() >= 2000);
        activity.findViewById(R.id.playInside).performClick();
        assertFalse(activity.isMediaPlaying);
        assertFalse(activity.mPlayer.isPlaying());
        assertEquals(R.mipmap.playbutton, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pushMessageNotifiesAndOpensMainMenu() throws Exception {
        Robolectric.buildService(FirebaseService.class, new Intent(app, FirebaseService.class).putExtra("body", "Yarışma başlıyor"))
                .create().startCommand(0, 1);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), FirebaseService.deviceToken);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Yarışma başlıyor", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        assertEquals(MainMenuActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostNetworkClosesCompetition() throws Exception {
        signIn();
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.until(activity::isFinishing);
    }

    @Test
    public void otherScreensOpenAndWork() throws Exception {
        StandIn.start();
        for (Class<? extends BaseActivity> c : new Class[]{EBookActivity.class, ResultActivity.class}) {
            BaseActivity a = Robolectric.buildActivity(c).setup().get();
            assertEquals(c == EBookActivity.class ? "E-Book" : "Score", text(a.findViewById(R.id.toolbarwith), R.id.txtToolbarTitle));
            a.findViewById(R.id.imgBacck).performClick();
            assertTrue(a.isFinishing());
        }
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.lstMarket);
        StandIn.until(() -> list.getChildCount() > 0);
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Name #0", text(list.getChildAt(0), R.id.item_row));
        list.getChildAt(0).findViewById(R.id.item_row).performClick();
        assertEquals(app.getColor(R.color.colorAccent), list.getChildAt(0).findViewById(R.id.linearmaster).getBackgroundTintList().getDefaultColor());
        list.scrollToPosition(25);
        StandIn.until(() -> "Name #25".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.item_row)));

        DenemeActivity deneme = Robolectric.buildActivity(DenemeActivity.class).setup().get();
        LinearLayout marks = deneme.findViewById(R.id.questionNumber);
        assertEquals(6, marks.getChildCount());
        assertEquals(R.mipmap.kirmiziicon, shadowOf(((android.widget.ImageView) marks.getChildAt(5)).getDrawable()).getCreatedFromResId());
        assertEquals(0, deneme.testRela.getChildCount());
        deneme.btnVisible.performClick();
        assertTrue(deneme.testRela.getChildAt(0) instanceof android.widget.ImageView);
    }

    @Test
    public void socketMessagesParse() throws Exception {
        ObjSocketMessage m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'0',next:{pkYarisma:'3',Odul:'1000',BaslamaZamani:'2030-01-02T20:00:00'}}"));
        assertEquals(3, m.getNext().getPkYarisma());
        assertEquals("1000", m.getNext().getOdul());
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'1',timeleft:'9',yarisma:{pkYarisma:'4',Odul:'50',BaslamaZamani:'x'}}"));
        assertEquals(1, m.getMessageType());
        assertEquals("9", m.getTimeleft());
        assertEquals(4, m.getNext().getPkYarisma());
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'3',soru:{pkYarismaSoru:'101',SoruNo:'1',fkYarisma:'1',Sure:'10',SoruMetin:'S?'},"
                + "cevaplar:[{CevapId:'11',CevapSira:'1',CevapMetin:'A'},{CevapId:'12',CevapSira:'2',CevapMetin:'B'}]}"));
        assertEquals(1, m.getSoru().getSoruNo());
        assertEquals(10, m.getSoru().getSure());
        assertEquals("B", m.getCevaplar().get(1).getCevapMetin());
        assertEquals(12, m.getCevaplar().get(1).getCevapId());
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'4',sonuc:[{cevapId:'11',dogru:'true',kisiSayisi:'2'},{cevapId:'12',dogru:'false',kisiSayisi:'0'}]}"));
        assertTrue(m.getSonuc().get(0).isDogru());
        assertFalse(m.getSonuc().get(1).isDogru());
        assertEquals(2, m.getSonuc().get(0).getKisiSayisi());
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'3',soru:{SoruNo:'x'},cevaplar:[{CevapId:'11',CevapSira:'1',CevapMetin:'A'}]}"));
        assertEquals(1, m.getCevaplar().size());
        assertNull(m.getSoru());
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'99',usercount:'5'}"));
        assertEquals(0, m.getMessageType());
        assertNull(m.getNext());
    }
}
