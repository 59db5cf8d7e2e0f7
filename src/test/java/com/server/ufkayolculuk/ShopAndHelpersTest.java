/*
 * Covers the screens outside the competition. Billing is driven through TestBilling.set; as the
 * checks below show, its first argument makes the billing service fail and its other arguments are
 * the product ids reported as owned. The list data comes from StandIn, and test/answer makes
 * StandIn return a chosen body for one named call. Tests that need a session call signIn, and the
 * others build screens directly; the audio player test sets a ShadowMediaPlayer duration first.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;


import com.android.billingclient.api.TestBilling;
import com.google.firebase.messaging.FirebaseMessaging;
import com.server.ufkayolculuk.Adapters.ExamplePagerAdapter;
import com.server.ufkayolculuk.Adapters.ResultQuestionAdapters;
import com.server.ufkayolculuk.Models.ModelUtils;
import com.server.ufkayolculuk.Models.ObjModels;
import com.server.ufkayolculuk.Models.ObjQuestionResult;
import com.server.ufkayolculuk.Models.ObjScoreItem;
import com.server.ufkayolculuk.Models.ObjSocketMessage;
import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.Utility.CGButton;
import com.server.ufkayolculuk.Utility.CGLinearLayoutOrange;
import com.server.ufkayolculuk.Utility.FirebaseService;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.MessageHelper;
import com.server.ufkayolculuk.Utility.PermissionHelper;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import pl.tajchert.nammu.Nammu;

/** Audio and e-book lists with billing, the audio player, push messages, connectivity, other screens, helpers. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndHelpersTest {
    /**
     * The application context, used for preferences, system services, and the app-wide broadcasts
     * and started activities checked below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resets StandIn and stores only the token of a fresh user, which the list screens need as a
     * session.
     */
    private void signIn() throws Exception {
        StandIn.start();
        Utilities.setExecute(app, Utilities.APPTOKEN, StandIn.signIn("5551112233", "okur").getString("token"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sends a raw down and up touch, 5 pixels inside the row's top-left corner, through the list
     * itself with one timestamp for both. The list's own touch handling therefore sees a tap,
     * rather than a click on a child view.
     */
    private static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getLeft() + 5, row.getTop() + 5, 0));
        }
    }

    @Test
    public void audioListBuysUnpaidNothingAndRestoresOwned() throws Exception {
        signIn();
        // No billing error and no owned products.
        TestBilling.set(false);
        AudioBookListActivity activity = Robolectric.buildActivity(AudioBookListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lstAudioList);
        // Waits until both rows are bound and laid out, so that child 0 and child 1 are the two
        // books.
        StandIn.until(() -> list.getChildCount() == 2 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        assertEquals("Kitap sesli_kitap_1", text(list.getChildAt(0), R.id.txtKitapIsim));
        assertEquals("Bölüm sesli_kitap_2", text(list.getChildAt(1), R.id.txtKitapBolum));
        // The tap sets isLocked at once, and the screen clears it when its work for that row ends.
        tap(list, list.getChildAt(0));
        assertTrue(activity.isLocked);
        StandIn.until(() -> !activity.isLocked);
        // From now on billing reports sesli_kitap_2 and yok as owned; yok matches no row.
        TestBilling.set(false, "sesli_kitap_2", "yok");
        // Download and then confirming asks billing again for owned items. This disables buying on
        // the owned second row only, and the first row is not marked as bought.
        activity.findViewById(R.id.imgDownload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(() -> !list.getChildAt(1).findViewById(R.id.btnSatinAl).isEnabled());
        assertTrue(list.getChildAt(0).findViewById(R.id.btnSatinAl).isEnabled());
        assertFalse(activity.oArray.get(0).isBuying);
        // Binding the owned row's holder to position 0's data enables its button again, so the
        // button follows the bound item and not what the holder showed before.
        RecyclerView.ViewHolder owned = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(owned, 0);
        assertTrue(owned.itemView.findViewById(R.id.btnSatinAl).isEnabled());
    }

    @Test
    public void billingErrorsAndNoSessionShowWhatWentWrong() throws Exception {
        StandIn.start();
        TestBilling.set(false);
        // Without signIn the screen has no token, so it toasts and never fills oArray.
        AudioBookListActivity signedOut = Robolectric.buildActivity(AudioBookListActivity.class).setup().get();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Oturum bulunamadı", ShadowToast.getTextOfLatestToast());
        assertNull(signedOut.oArray);
        // A billing error leads to an alert, and its positive button finishes the screen.
        TestBilling.set(true);
        AudioBookListActivity activity = Robolectric.buildActivity(AudioBookListActivity.class).setup().get();
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Satın alma servisi şu anda çalışmıyor.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(activity::isFinishing);

        TestBilling.set(false);
        // Each list call is answered with isError 0 and one item that holds only pkItem; the
        // screen must still dismiss its progress dialog.
        for (String call : new String[]{"audiolist", "booklist"}) {
            StandIn.call("test/answer", new JSONObject().put("name", call)
                    .put("body", new JSONObject().put("isError", 0).put("value", "[{\"pkItem\":1}]")));
            Class<? extends Activity> screen = call.equals("audiolist") ? AudioBookListActivity.class : EBookListActivity.class;
            // Resetting first makes the latest dialog this screen's own.
            ShadowDialog.reset();
            Robolectric.buildActivity(screen).setup();
            StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            Dialog progress = ShadowDialog.getLatestDialog();
            StandIn.until(() -> !progress.isShowing());
        }
    }

    @Test
    public void eBookListMarksOwnedAndBuyOpensStore() throws Exception {
        signIn();
        TestBilling.set(false, "e_kitap_2");
        EBookListActivity activity = Robolectric.buildActivity(EBookListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lsteBookList);
        StandIn.until(() -> list.getChildCount() == 2 && ShadowToast.getTextOfLatestToast() != null);
        // The owned id is toasted, followed by a line break, and only the second, owned book is
        // marked isBuying.
        assertEquals("satin alinan ürün e_kitap_2\n", ShadowToast.getTextOfLatestToast());
        assertEquals("Kitap e_kitap_1", text(list.getChildAt(0), R.id.txtKitapIsim));
        assertTrue(activity.oArray.get(1).isBuying);
        assertFalse(activity.oArray.get(0).isBuying);
        // Buying an e-book opens the Play Store books page through ACTION_VIEW instead of going
        // through billing.
        list.getChildAt(0).findViewById(R.id.btnSatinAl).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/books/"));
    }

    @Test
    public void audioPlayerPlaysAndStops() throws Exception {
        // Every source lasts 60000 ms, which becomes the seek bar's maximum.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Product product = new Product();
        product.setTitle("Sesli Kitap 1");
        ActivityController<AudioBookActivity> controller = Robolectric.buildActivity(AudioBookActivity.class,
                new Intent(app, AudioBookActivity.class).putExtra("object", product)).setup();
        AudioBookActivity activity = controller.get();
        ImageButton play = activity.findViewById(R.id.btnPlay);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        play.performClick();
        assertTrue(activity.mPlayer.isPlaying());
        int[] seeks = {0};
        // Counts seeks only from here on, after playback has started.
        activity.mPlayer.setOnSeekCompleteListener(mp -> seeks[0]++);
        StandIn.until(() -> activity.isMediaPlaying);
        assertEquals(R.mipmap.btnpause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(60000, bar.getMax());
        // The bar reaches 2000 ms with no seek, so its progress comes from playback rather than
        // from seeking.
        StandIn.until(() -> bar.getProgress() >= 2000);
        assertEquals(0, seeks[0]);
        // A tap at the middle of the bar seeks to about half of 60000, so the position passes
        // 25000.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        StandIn.until(() -> activity.mPlayer.getCurrentPosition() >= 25000);
        // playInside stops playback and puts the play icon back.
        activity.findViewById(R.id.playInside).performClick();
        assertFalse(activity.isMediaPlaying);
        assertFalse(activity.mPlayer.isPlaying());
        assertEquals(R.mipmap.playbutton, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // Playing again starts near the beginning instead of resuming past 25000.
        StandIn.until(() -> bar.getProgress() >= 1000 && bar.getProgress() < 25000);
        controller.pause().stop().destroy();
        // After destroy the bar stays still through three idle seconds, and the player is in END,
        // so the updates have stopped and the player is released.
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(at, bar.getProgress());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer).getState());
    }

    @Test
    public void pushMessageNotifiesAndOpensMainMenu() throws Exception {
        // A start intent with only a yarisma extra posts no notification.
        Robolectric.buildService(FirebaseService.class, new Intent(app, FirebaseService.class).putExtra("yarisma", "1"))
                .create().startCommand(0, 1);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        // A body extra is posted as the notification text on the default channel.
        Robolectric.buildService(FirebaseService.class, new Intent(app, FirebaseService.class).putExtra("body", "Yarışma başlıyor"))
                .create().startCommand(0, 1);
        // By this point deviceToken holds the token that FirebaseMessaging returns.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), FirebaseService.deviceToken);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Yarışma başlıyor", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the notification's content intent opens the main menu.
        n.contentIntent.send();
        assertEquals(MainMenuActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostNetworkClosesCompetition() throws Exception {
        signIn();
        ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
        MainFrameActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        // Removing the active network and broadcasting CONNECTIVITY_ACTION makes the competition
        // screen finish with a connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.until(activity::isFinishing);
        assertEquals("Lütfen internet bağlantınızı kontrol ediniz", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void otherScreensOpenAndWork() throws Exception {
        StandIn.start();
        // Both screens carry the shared toolbar, and its back image finishes them.
        for (Class<? extends BaseActivity> c : new Class[]{EBookActivity.class, ResultActivity.class}) {
            BaseActivity a = Robolectric.buildActivity(c).setup().get();
            assertEquals(c == EBookActivity.class ? "E-Book" : "Score", text(a.findViewById(R.id.toolbarwith), R.id.txtToolbarTitle));
            a.findViewById(R.id.imgBacck).performClick();
            assertTrue(a.isFinishing());
        }
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.lstMarket);
        StandIn.until(() -> list.getChildCount() > 0);
        // The market list holds 26 entries, from Name #0 to Name #25.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Name #0", text(list.getChildAt(0), R.id.item_row));
        // Clicking a row tints its background with colorAccent.
        list.getChildAt(0).findViewById(R.id.item_row).performClick();
        assertEquals(app.getColor(R.color.colorAccent), list.getChildAt(0).findViewById(R.id.linearmaster).getBackgroundTintList().getDefaultColor());
        // Scrolling to position 25 must bind the last entry as the last child.
        list.scrollToPosition(25);
        StandIn.until(() -> "Name #25".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.item_row)));

        DenemeActivity deneme = Robolectric.buildActivity(DenemeActivity.class).setup().get();
        LinearLayout marks = deneme.findViewById(R.id.questionNumber);
        // DenemeActivity builds six marks whose weights sum to 6, and the sixth is red.
        assertEquals(6, marks.getChildCount());
        assertEquals(6f, marks.getWeightSum(), 0);
        assertEquals(R.mipmap.kirmiziicon, shadowOf(((android.widget.ImageView) marks.getChildAt(5)).getDrawable()).getCreatedFromResId());
        assertEquals(0, deneme.testRela.getChildCount());
        // btnVisible adds ImageViews to testRela, which starts empty.
        deneme.btnVisible.performClick();
        assertTrue(deneme.testRela.getChildAt(0) instanceof android.widget.ImageView);
        int clouds = deneme.testRela.getChildCount();
        // After finish, sixteen idle seconds add no more views, so whatever adds them stops with
        // the screen.
        deneme.finish();
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(clouds, deneme.testRela.getChildCount());
    }

    @Test
    public void socketMessagesParse() throws Exception {
        // messagetype 0 takes the next competition from next, and numeric strings become ints
        // where the getters return ints.
        ObjSocketMessage m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'0',next:{pkYarisma:'3',Odul:'1000',BaslamaZamani:'2030-01-02T20:00:00'}}"));
        assertEquals(3, m.getNext().getPkYarisma());
        assertEquals("1000", m.getNext().getOdul());
        // messagetype 1 reads the competition from yarisma but exposes it through getNext, with
        // the remaining time kept as text.
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'1',timeleft:'9',yarisma:{pkYarisma:'4',Odul:'50',BaslamaZamani:'x'}}"));
        assertEquals(1, m.getMessageType());
        assertEquals("9", m.getTimeleft());
        assertEquals(4, m.getNext().getPkYarisma());
        // A question message parses soru and each entry of cevaplar.
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'3',soru:{pkYarismaSoru:'101',SoruNo:'1',fkYarisma:'1',Sure:'10',SoruMetin:'S?'},"
                + "cevaplar:[{CevapId:'11',CevapSira:'1',CevapMetin:'A'},{CevapId:'12',CevapSira:'2',CevapMetin:'B'}]}"));
        assertEquals(1, m.getSoru().getSoruNo());
        assertEquals(10, m.getSoru().getSure());
        assertEquals("B", m.getCevaplar().get(1).getCevapMetin());
        assertEquals(12, m.getCevaplar().get(1).getCevapId());
        // sonuc holds the per-answer results, with dogru parsed from true or false text.
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'4',sonuc:[{cevapId:'11',dogru:'true',kisiSayisi:'2'},{cevapId:'12',dogru:'false',kisiSayisi:'0'}]}"));
        assertTrue(m.getSonuc().get(0).isDogru());
        assertFalse(m.getSonuc().get(1).isDogru());
        assertEquals(2, m.getSonuc().get(0).getKisiSayisi());
        // A SoruNo of x leaves soru null, while cevaplar is still read.
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'3',soru:{SoruNo:'x'},cevaplar:[{CevapId:'11',CevapSira:'1',CevapMetin:'A'}]}"));
        assertEquals(1, m.getCevaplar().size());
        assertNull(m.getSoru());
        // An unknown type 99 reads as type 0 with no next competition.
        m = ModelUtils.returnSocketModel(new JSONObject("{messagetype:'99',usercount:'5'}"));
        assertEquals(0, m.getMessageType());
        assertNull(m.getNext());
    }

    @Test
    public void messageHelperBuildsDialogsFromStrings() {
        Activity a = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // showMessageAlert titles the dialog with the app name, shows the string resource and
        // offers text_ok as the negative button.
        MessageHelper.showMessageAlert(a, R.string.text_internet_content);
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.app_name), alert.getTitleView().getText().toString());
        assertEquals(a.getString(R.string.text_internet_content), alert.getContentView().getText().toString());
        assertEquals(a.getString(R.string.text_ok), alert.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // The notes dialog lists the noteDialog string array.
        MaterialDialog notes = MessageHelper.returnMessageBuilder(a, MessageHelper.MESSAGETYPE.NOTESDIALOG).show();
        assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.noteDialog)), notes.getItems());
        // showDialogAlert returns a dialog with the given text, without showing it.
        MaterialDialog wait = MessageHelper.showDialogAlert(a, "Bekleyiniz");
        assertFalse(wait.isShowing());
        assertEquals("Bekleyiniz", wait.getContentView().getText().toString());
    }

    @Test
    public void permissionHelperReadsLocationWhenGrantedAndExplainsRefusal() {
        Activity a = Robolectric.buildActivity(ResultActivity.class).setup().get();
        ShadowLocationManager locations = shadowOf(a.getSystemService(LocationManager.class));
        // GPS is on, with a last known position of 41, 29.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0);
        here.setLongitude(29.0);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        PermissionHelper helper = new PermissionHelper(a);
        // Without the permission, the first check asks for ACCESS_FINE_LOCATION and returns an
        // object that is filled in only when the grant arrives through Nammu.
        ObjModels result = helper.CheckLocationPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Nammu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(result.getOk());
        assertEquals(41.0, result.getLat(), 0);
        assertEquals(29.0, result.getLongitude(), 0);
        // With the permission held, a second check fills in the position at once.
        ObjModels granted = helper.CheckLocationPermission();
        assertTrue(granted.getOk());
        assertEquals(41.0, granted.getLat(), 0);
        assertEquals(29.0, granted.getLongitude(), 0);

        // Refusing the permission shows an alert whose text contains konumunuza.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        helper.CheckLocationPermission();
        asked = shadowOf(a).getLastRequestedPermission();
        Nammu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("konumunuza"));
        // requestAppPermissions asks for two permissions in one request.
        helper.requestAppPermissions();
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void adaptersFragmentAndCustomViewsWork() throws Exception {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ArrayList<ArrayList<ObjScoreItem>> pages = new ArrayList<>();
        // Builds two pages, holding 1 and 2 score items.
        for (int n = 1; n <= 2; n++) {
            ArrayList<ObjScoreItem> page = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                ObjScoreItem item = new ObjScoreItem();
                item.setUserName("Ali" + i);
                page.add(item);
            }
            pages.add(page);
        }
        ViewPager pager = new ViewPager(a);
        pager.setAdapter(new ExamplePagerAdapter(pages));
        a.setContentView(pager);
        StandIn.until(() -> pager.getChildCount() == 2);
        // Each page's RecyclerView is tagged with its page index, so tag 1 is the two-item page.
        assertEquals(2, ((RecyclerView) pager.findViewWithTag(1)).getAdapter().getItemCount());
        // Removing a page and notifying drops the pager to one child view.
        pages.remove(0);
        pager.getAdapter().notifyDataSetChanged();
        StandIn.until(() -> pager.getChildCount() == 1);

        ArrayList<ObjQuestionResult> answers = new ArrayList<>();
        // Counts of 3 and 1 out of 4 give bars of 750 and 250, shares on a scale of 1000.
        for (int count : new int[]{3, 1}) {
            ObjQuestionResult r = new ObjQuestionResult();
            r.setKisiSayisi(count);
            answers.add(r);
        }
        RecyclerView results = new RecyclerView(a);
        results.setLayoutManager(new LinearLayoutManager(a));
        results.setAdapter(new ResultQuestionAdapters(a, answers));
        a.setContentView(results);
        StandIn.until(() -> results.getChildCount() == 2);
        assertEquals("3", text(results.getChildAt(0), R.id.QuestionResultCount));
        RoundCornerProgressBar bar = results.getChildAt(0).findViewById(R.id.QuestionResultProgress);
        RoundCornerProgressBar other = results.getChildAt(1).findViewById(R.id.QuestionResultProgress);
        StandIn.until(() -> bar.getProgress() == 750f && other.getProgress() == 250f);
        // The first row's bar uses the colour #397300, and the second row's background has a
        // corner radius of 60.
        assertEquals(Color.parseColor("#397300"), bar.getProgressColor());
        assertEquals(60f, ((GradientDrawable) results.getChildAt(1).findViewById(R.id.cgLinear).getBackground()).getCornerRadius(), 0);

        // The fragment can be created and attached to the host.
        ThisweekFragment week = ThisweekFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(week, "week").commitNow();
        assertTrue(week.isAdded());

        View sms = a.getLayoutInflater().inflate(R.layout.sms_activity, null);
        CGButton send = sms.findViewById(R.id.btnSmsGonder);
        // The sms layout's CGButton gets text colour #3674A9 and a corner radius of 40.
        assertEquals(Color.parseColor("#3674A9"), send.getCurrentTextColor());
        assertEquals(40f, ((GradientDrawable) send.getBackground()).getCornerRadius(), 0);
        // setRounded on a CGButton made in code must run without error.
        new CGButton(a).setRounded(true);
        // FontTextview reports its font file, and CGLinearLayoutOrange draws a background with
        // radius 60.
        assertEquals("font/Nexa.otf", ((FontTextview) a.getLayoutInflater().inflate(R.layout.toolbarwith, null).findViewById(R.id.txtToolbarTitle)).getFontName());
        assertEquals(60f, ((GradientDrawable) new CGLinearLayoutOrange(a).getBackground()).getCornerRadius(), 0);
    }
}
