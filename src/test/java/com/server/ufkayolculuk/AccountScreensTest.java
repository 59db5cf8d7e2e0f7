/*
 * Drives the account screens under Robolectric against a server reached through StandIn, after a
 * two-question competition played over Socket.IO by two signed-in users. The @Before method plays
 * it only on first use and keeps both users and the start time in static fields, so every test
 * shares the same results and server state. Each test writes a user into preferences with use,
 * builds an activity, and polls with StandIn.until until lists, texts or toasts match. Expected
 * values are worked out from server data through list and balance.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Rewards, payouts, score boards, my competitions, profile, settings, help, web pages and feedback after a competition. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class AccountScreensTest {
    /**
     * Set once by finishedCompetition and shared by every test; a non-null winner means the
     * competition has already been played.
     */
    private static JSONObject winner, second;
    /**
     * Start time parsed from the server's BaslamaZamani; the expected dates of rows are formatted
     * from it.
     */
    private static Date start;

    @Before
    public void finishedCompetition() throws Exception {
        // This runs before the early return, so it applies to every test and not only to the
        // first.
        ShadowChoreographer.setPaused(true);
        if (winner != null) {
            return;
        }
        StandIn.start();
        winner = StandIn.signIn("5551110001", "kazanan");
        second = StandIn.signIn("5551110002", "ikinci");
        // Builds a map from each question's text to its dogru value across every competition in
        // the data file, so answer can find the right choice from the question text alone.
        JSONArray sets = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getJSONArray("competitions");
        JSONObject right = new JSONObject();
        for (int s = 0; s < sets.length(); s++) {
            for (int q = 0; q < sets.getJSONObject(s).getJSONArray("questions").length(); q++) {
                JSONObject question = sets.getJSONObject(s).getJSONArray("questions").getJSONObject(q);
                // A question text repeated across sets keeps the last dogru value seen.
                right.put(question.getString("soru"), question.getInt("dogru"));
            }
        }
        List<Socket> sockets = new ArrayList<>();
        for (JSONObject user : Arrays.asList(winner, second)) {
            IO.Options options = new IO.Options();
            // Each socket authenticates with its user's token as a Bearer x-authorization header.
            options.extraHeaders = Collections.singletonMap("x-authorization",
                    Collections.singletonList("Bearer " + user.getString("token")));
            Socket socket = IO.socket(StandIn.URL, options);
            // The winner is told apart by identity comparison with the cached winner object.
            socket.on("UY", args -> answer(socket, (JSONObject) args[0], right, user == winner));
            sockets.add(socket.connect());
        }
        // Both sockets must be connected before the competition is scheduled, so neither user
        // misses the first question.
        for (Socket socket : sockets) {
            while (!socket.connected()) {
                Thread.sleep(20);
            }
        }
        // Schedules a competition with startIn 1, questionSeconds 1, gapSeconds 1, 2 questions and
        // a prize of 100; the returned start string is parsed in the default time zone.
        start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(StandIn.call("test/start", new JSONObject()
                .put("startIn", 1).put("questionSeconds", 1).put("gapSeconds", 1).put("questions", 2).put("prize", 100))
                .getString("BaslamaZamani"));
        // Polls every 100 ms until the winner's getyarismalar list is non-empty, and only then
        // closes the sockets.
        while (list(winner, "getyarismalar").length() == 0) {
            Thread.sleep(100);
        }
        sockets.forEach(Socket::close);
    }

    /** Answers each question: the winner always right, the second user right only on the first. */
    private static void answer(Socket socket, JSONObject m, JSONObject right, boolean winner) {
        try {
            // Only messages with messagetype "3" carry a question; all others are ignored.
            if ("3".equals(m.getString("messagetype"))) {
                JSONObject soru = m.getJSONObject("soru");
                // pick is an index into cevaplar: dogru minus 1 for a right answer, dogru itself
                // for a wrong one, wrapped by % 3. For example, dogru 2 gives index 1 when right
                // and 2 when wrong, and dogru 3 wrong gives 3 % 3 = 0.
                int pick = (right.getInt(soru.getString("SoruMetin")) - (winner || soru.getInt("SoruNo") == 1 ? 1 : 0)) % 3;
                // Sends the chosen CevapId for the question with a fixed timeInMs of 500 for both
                // users.
                socket.emit("cevapGonder", new JSONObject().put("fkYarisma", soru.getInt("fkYarisma"))
                        .put("fkYarismaSoru", soru.getInt("SoruNo"))
                        .put("fkYarismaSoruCevap", m.getJSONArray("cevaplar").getJSONObject(pick).getInt("CevapId"))
                        .put("timeInMs", 500).toString());
            }
        } catch (Exception e) {
            // The socket listener cannot throw checked exceptions, so failures are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Formats start in the Turkish locale, so month and weekday names match the screens built
     * under the tr qualifier.
     */
    private static String date(String pattern) {
        return new SimpleDateFormat(pattern, new Locale("tr")).format(start);
    }

    /**
     * Calls a server method with the user's token; its value field holds a JSON array as a string,
     * which is parsed here.
     */
    private static JSONArray list(JSONObject user, String call) throws Exception {
        return new JSONArray(StandIn.call(call, new JSONObject().put("token", user.getString("token"))).getString("value"));
    }

    /**
     * Signs the app in as user by writing preferences. The balance is stored as given, whatever
     * the server holds, and the user count is fixed at 2.
     */
    private static void use(JSONObject user, String balance) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Utilities.setExecute(c, Utilities.APPTOKEN, user.getString("token"));
        Utilities.setExecute(c, Utilities.APPUSERID, user.getString("userID"));
        Utilities.setExecute(c, Utilities.APPUSERNAME, user.getString("username"));
        Utilities.setExecute(c, Utilities.BALANCE, balance);
        Utilities.setExecute(c, Utilities.APPUSERCOUNT, "2");
    }

    /**
     * Collects the text of each visible child; only attached row views are children, so rows that
     * are not laid out are not counted.
     */
    private static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(text(list.getChildAt(i)).trim());
            }
        }
        return rows;
    }

    private static String text(View v) {
        // Depth-first walk: each TextView adds its text and a space, then its children are
        // appended, so a row reads as its texts joined by spaces with a trailing space that rows
        // trims.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String text) throws InterruptedException {
        // Resetting after the match means a later toast check cannot match this same toast again.
        StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The balance the app shows: rewards (100) less paid requests. */
    private static int balance(JSONObject user) throws Exception {
        int balance = 100;
        JSONArray requests = list(user, "getodulcekimtalepleri");
        for (int i = 0; i < requests.length(); i++) {
            // Each request subtracts durum × miktar, so a durum of 0 subtracts nothing; for
            // example, 20 with durum 0 and 30 with durum 1 leave 100 - 30 = 70.
            balance -= requests.getJSONObject(i).getInt("durum") * requests.getJSONObject(i).getInt("miktar");
        }
        return balance;
    }

    private static boolean waiting() {
        // True while any shown ProgressDialog is still up; used to check that a screen has
        // finished loading.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Opens the payout dialog with the button and confirms the amount. */
    private static void payout(Activity activity, String amount) {
        activity.findViewById(R.id.btnOdulTalep).performClick();
        // Uses the latest dialog, so the button must open its dialog synchronously for this to
        // find it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edttutar)).setText(amount);
        dialog.findViewById(R.id.btntamammm).performClick();
    }

    @Test
    public void rewardsAndPayoutRequests() throws Exception {
        // A 20 request is placed on the server first, so it is already listed when the screen
        // loads.
        use(winner, "100");
        StandIn.call("odulcek", new JSONObject().put("token", winner.getString("token")).put("miktar", 20));
        OdullerActivity activity = Robolectric.buildActivity(OdullerActivity.class).setup().get();
        // Straight after setup the balance text matches the preference written by use, before any
        // polling.
        assertEquals("100 ₺", text(activity, R.id.txtBakiye));
        StandIn.until(() -> rows(activity, R.id.lstOduller).size() == 1);
        // The single reward row is the start date in long Turkish form followed by the 100 prize.
        assertEquals(date("dd MMMM yyyy EEEE HH:mm") + " 100 TL", rows(activity, R.id.lstOduller).get(0));

        // The small requests button switches the same activity to the requests list and changes
        // txtTitle.
        activity.findViewById(R.id.btnTaleplerSmall).performClick();
        assertEquals("TALEPLERİM", text(activity, R.id.txtTitle));
        // before is read from the server, because tests share one user and earlier tests may have
        // left requests.
        int before = list(winner, "getodulcekimtalepleri").length();
        StandIn.until(() -> rows(activity, R.id.lstTalepler).size() == before);
        payout(activity, "30");
        toast("Ödül çekim talebiniz alındı");
        StandIn.until(() -> rows(activity, R.id.lstTalepler).size() == before + 1);
        List<String> rows = rows(activity, R.id.lstTalepler);
        // Rows are newest first, so the 30 just sent comes before the 20 placed at the start.
        assertTrue(rows.get(0).endsWith(" 30 TL BEKLEMEDE"));
        assertTrue(rows.get(1).endsWith(" 20 TL BEKLEMEDE"));
    }

    @Test
    public void payoutRequestsAndBalance() throws Exception {
        // The preference balance starts at 0, and the screen is expected to replace the shown
        // value with the one worked out from the server.
        use(winner, "0");
        StandIn.call("odulcek", new JSONObject().put("token", winner.getString("token")).put("miktar", 10));
        OdulCekActivity activity = Robolectric.buildActivity(OdulCekActivity.class).setup().get();
        int before = list(winner, "getodulcekimtalepleri").length();
        // The expected text is computed from the server's requests before the screen is polled.
        String balance = balance(winner) + " ₺";
        StandIn.until(() -> rows(activity, R.id.lstTalepler).size() == before && balance.equals(text(activity, R.id.txtBakiye)));
        payout(activity, "10");
        toast("İstek talebiniz başarı ile alınmıştır");
        StandIn.until(() -> rows(activity, R.id.lstTalepler).size() == before + 1);
        assertTrue(rows(activity, R.id.lstTalepler).get(0).endsWith(" 10 TL BEKLEMEDE"));
        // The screen is also expected to write that balance back into BALANCE as a plain number
        // string.
        assertEquals(String.valueOf(balance(winner)), Utilities.readExecute(activity, Utilities.BALANCE));
    }

    @Test
    public void payoutAndBalanceRules() throws Exception {
        // A stored balance of 19 lets the test check the 20 minimum before raising the balance to
        // exactly 20.
        use(winner, "19");
        OdullerActivity rewards = Robolectric.buildActivity(OdullerActivity.class).setup().get();
        StandIn.until(() -> rows(rewards, R.id.lstOduller).size() == 1);
        int before = list(winner, "getodulcekimtalepleri").length();
        // An empty amount is refused before the balance is looked at.
        payout(rewards, "");
        toast("Lütfen tutar giriniz");
        payout(rewards, "5");
        toast("Talep gönderebilmek için en az 20 ₺ olması gerekmektedir");
        Utilities.setExecute(rewards, Utilities.BALANCE, "20");
        // 99999999999 is beyond the int range, and it is expected to get the same toast as an
        // empty field.
        payout(rewards, "99999999999");
        toast("Lütfen tutar giriniz");
        // With 20 stored, 1000 passes the minimum but exceeds the stored balance.
        payout(rewards, "1000");
        toast("Bakiyeniz bu tutar için yetersiz");
        OdulCekActivity requests = Robolectric.buildActivity(OdulCekActivity.class).setup().get();
        StandIn.until(() -> rows(requests, R.id.lstTalepler).size() == before);
        // The requests screen refuses the same 1000 with its own toast, and the count check that
        // follows shows nothing was stored on the server.
        payout(requests, "1000");
        toast("Geçersiz istek talebi");
        assertEquals(before, list(winner, "getodulcekimtalepleri").length());

        // Paid requests are taken off the balance, pending ones are not.
        StandIn.call("test/pay", new JSONObject().put("token", winner.getString("token")));
        // paid is the total the server now reports as taken off the 100.
        int paid = 100 - balance(winner);
        // A new 5 request stays pending, so the shown balance must still equal 100 - paid.
        StandIn.call("odulcek", new JSONObject().put("token", winner.getString("token")).put("miktar", 5));
        OdulCekActivity after = Robolectric.buildActivity(OdulCekActivity.class).setup().get();
        StandIn.until(() -> rows(after, R.id.lstTalepler).size() == before + 1);
        StandIn.until(() -> text(after, R.id.txtBakiye).equals((100 - paid) + " ₺"));
        List<String> rows = rows(after, R.id.lstTalepler);
        assertTrue(rows.get(0).endsWith(" 5 TL BEKLEMEDE"));
        // With newest first, index before is the oldest of the before + 1 rows and is expected to
        // be paid.
        assertTrue(rows.get(before).endsWith(" TL ÖDENDİ"));
    }

    @Test
    public void payoutScreenRecoversFromFailures() throws Exception {
        use(winner, "0");
        StandIn.call("odulcek", new JSONObject().put("token", winner.getString("token")).put("miktar", 5));
        OdulCekActivity activity = Robolectric.buildActivity(OdulCekActivity.class).setup().get();
        int before = list(winner, "getodulcekimtalepleri").length();
        // Waiting for loading to finish here means the later waiting checks see only dialogs
        // raised afterwards.
        StandIn.until(() -> rows(activity, R.id.lstTalepler).size() == before && !waiting());
        payout(activity, "99999999999");
        toast("Lütfen tutar giriniz");
        // An amount refused on the device must not leave a loading dialog open.
        assertFalse(waiting());
        // A refresh that the server refuses leaves no stale rows.
        StandIn.call("test/answer", new JSONObject().put("name", "getodulcekimtalepleri").put("body",
                new JSONObject().put("isError", 1).put("message", "")));
        // This refresh receives the error answer queued just above.
        activity.findViewById(R.id.btnTalepListe).performClick();
        StandIn.until(() -> rows(activity, R.id.lstTalepler).isEmpty() && !waiting());

        // Removing the active network makes the next screen fail its connectivity check during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(OdulCekActivity.class).setup();
        // The offline path must show its toast and leave no loading dialog behind.
        toast("Lütfen internet bağlantınızı kontrol ediniz");
        assertFalse(waiting());
    }

    @Test
    public void scoreBoards() throws Exception {
        use(winner, "100");
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
        // Each row is rank, username and score; the winner answered 2 questions right and the
        // second user 1.
        List<String> ranked = Arrays.asList("1 kazanan 2", "2 ikinci 1");
        StandIn.until(() -> rows(activity, R.id.lstBuhafta).equals(ranked));
        // Switching to the all-time tab hides the weekly layout, and both tabs are expected to
        // show the same ranking.
        activity.findViewById(R.id.btnTumu).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lnrBuhafta).getVisibility());
        StandIn.until(() -> rows(activity, R.id.lstTumu).equals(ranked));
        activity.findViewById(R.id.btnBuhafta).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnrBuhafta).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnrTumu).getVisibility());
    }

    @Test
    public void myCompetitions() throws Exception {
        for (JSONObject user : Arrays.asList(winner, second)) {
            use(user, "0");
            YarismalarActivity activity = Robolectric.buildActivity(YarismalarActivity.class).setup().get();
            // The row holds the start date, the question count, the user's right answers and a
            // result label; only the winner is expected to have won.
            String row = date("dd MMMM yyyy HH:mm") + " 2 soruluk yarışma " + (user == winner ? "2 doğru cevap Kazandı" : "1 doğru cevap Kazanamadı");
            // The comparison is with a one-element list, so any extra competition row fails the
            // test.
            StandIn.until(() -> rows(activity, R.id.lstOduller).equals(Collections.singletonList(row)));
        }
    }

    @Test
    public void profileSavedAndLoaded() throws Exception {
        use(second, "0");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.until(() -> text(activity, R.id.username).equals("ikinci"));
        assertEquals("5551110002", text(activity, R.id.mobile));
        ((EditText) activity.findViewById(R.id.name)).setText("Ali Veli");
        ((EditText) activity.findViewById(R.id.ibanno)).setText("TR120006200000000001234567");
        // The IBAN field is expected to group characters in fours separated by spaces.
        assertEquals("TR12 0006 2000 0000 0001 2345 67", text(activity, R.id.ibanno));
        ((EditText) activity.findViewById(R.id.mobile)).setText("5551110009");
        activity.findViewById(R.id.btnProfiliKaydet).performClick();
        toast("Güncelleme işlemi başarılı.");
        // A fresh activity loads the profile from the server, so matching fields show that the
        // save reached it.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.until(() -> text(again, R.id.name).equals("Ali Veli"));
        assertEquals("TR12 0006 2000 0000 0001 2345 67", text(again, R.id.ibanno));
        assertEquals("5551110009", text(again, R.id.mobile));
    }

    @Test
    public void passwordAndIbanRules() throws Exception {
        use(second, "0");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.until(() -> text(activity, R.id.username).equals("ikinci"));
        EditText iban = activity.findViewById(R.id.ibanno);
        iban.setText("");
        // Typing one character at a time checks that grouping is applied as the text grows, not
        // only on a full setText.
        for (char c : "TR120006200000000001234567".toCharArray()) {
            iban.append(String.valueOf(c));
        }
        assertEquals("TR12 0006 2000 0000 0001 2345 67", iban.getText().toString());
        // A truncated IBAN must be refused on save.
        iban.setText("TR12 0006 2");
        View save = activity.findViewById(R.id.btnProfiliKaydet);
        save.performClick();
        toast("IBAN No Geçersizdir.");
        ((EditText) activity.findViewById(R.id.txtpassword)).setText("gizli1");
        ((EditText) activity.findViewById(R.id.passwordAgain)).setText("gizli2");
        save.performClick();
        toast("Şifreleriniz uyuşmuyor.");
        // With a matching password pair the IBAN is checked too.
        ((EditText) activity.findViewById(R.id.passwordAgain)).setText("gizli1");
        save.performClick();
        toast("IBAN No Geçersizdir.");
        // Confirms that the refused IBAN was not stored on the server.
        assertFalse("TR12 0006 2".equals(new JSONObject(StandIn.call("getprofile",
                new JSONObject().put("token", second.getString("token"))).getString("value")).getString("iban")));
        ((EditText) activity.findViewById(R.id.txtpassword)).setText("");
        // txtpassword is cleared while passwordAgain still holds a value, and the IBAN is emptied.
        // The save is expected to succeed, so the match check applies only when a password is
        // typed.
        iban.setText("");
        save.performClick();
        toast("Güncelleme işlemi başarılı.");
    }

    /** Opens the page that a button or row of a screen starts and checks its title and requested URL. */
    private static void page(Activity from, int id, String title, String url) throws Exception {
        from.findViewById(id).performClick();
        // The intent started by the click is turned into its activity by the overload below.
        page(shadowOf(from).getNextStartedActivity(), title, url);
    }

    private static void page(Intent intent, String title, String url) throws Exception {
        // Builds whichever activity class the intent names and passes the intent along, so its
        // extras reach the page.
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        assertEquals(title, text(page, R.id.pageTitle));
        // Robolectric's WebView fetches nothing; its shadow only records the last URL it was asked
        // to load.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Every page is expected to show the preference balance, which the calling test sets to
        // 100.
        assertEquals("100 ₺", text(page, R.id.txtBakiye));
    }

    @Test
    public void settingsHelpAndWebPages() throws Exception {
        use(winner, "100");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("100 ₺", text(settings, R.id.txtBakiye));
        // lblUserCount shows the APPUSERCOUNT preference that use sets to 2.
        assertEquals("2", text(settings, R.id.lblUserCount));
        settings.findViewById(R.id.btnProfil).performClick();
        // The profile button is checked only through the intent it starts; the profile activity is
        // not built.
        assertEquals(ProfileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        BilgilendirmeActivity help = Robolectric.buildActivity(BilgilendirmeActivity.class).setup().get();
        assertEquals("Yardım", text(help, R.id.txtToolbarTitle));
        String[] titles = {"HAKKIMIZDA", "KULLANIM KOŞULLARI", "SIKÇA SORULAN SORULAR", "YARIŞMA KURALLARI", "GİZLİLİK POLİTİKASI"};
        String[] pages = {"hakkimizda", "kullanim-kosullari", "sss", "yarisma-kurallari", "gizlilik-polistikasi"};
        int[] buttons = {R.id.btnhakkimizda, R.id.btnKullanimKosullari, R.id.btnSikcaSorulanSorular, R.id.btnYarismaKosullari,
                R.id.btnGizlilikPolitikasi};
        int[] rows = {R.id.hakkimizda, R.id.kullanimkosullari, R.id.sss, R.id.yarismaKurallari, R.id.gizlilikPolitikasi};
        // The four arrays are parallel: index i pairs a title, a page name, a settings button and
        // a help row. Settings pages and help pages are expected on different hosts.
        for (int i = 0; i < titles.length; i++) {
            page(settings, buttons[i], titles[i], "https://vendor.example/web/html/" + pages[i] + ".html");
            page(help, rows[i], titles[i], "https://app.example/web/html/" + pages[i] + ".html");
        }
        // The e-book page is built from an explicit intent, since no button is clicked for it
        // here.
        page(new Intent(settings, WebviewEkitap.class), "E-KİTAP", "https://www.books.example/e-kitaplar");
    }

    @Test
    public void feedbackSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.konu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 of the subject dialog's list was clicked, so the subject field must now show
        // that item.
        assertEquals("İstek", text(activity, R.id.konu));
        ((EditText) activity.findViewById(R.id.isimsoyisim)).setText("Ali Veli");
        ((EditText) activity.findViewById(R.id.mesaj)).setText("Merhaba");
        activity.findViewById(R.id.btnGonder).performClick();
        toast("Geri bildiriminiz için teşekkür ederiz");
        // Queues a 500 status for the feedback call, so the second send is expected to show the
        // error toast.
        StandIn.call("test/answer", new JSONObject().put("name", "feedback").put("status", 500));
        activity.findViewById(R.id.btnGonder).performClick();
        toast("Bir hata ile karşılaştık. Lütfen daha sonra tekrar deneyiniz");
        List<String> log = Files.readAllLines(Paths.get("target/standin.log"));
        // Both sends carry the same fields, so taking the last logged feedback line checks the
        // request body either way.
        String line = log.stream().filter(l -> l.startsWith("feedback: ")).reduce((a, b) -> b).get();
        JSONObject sent = new JSONObject(line.substring("feedback: ".length()));
        // Five fields are joined with | so that one assertion compares them all.
        assertEquals("Ali Veli|İstek|Merhaba|" + Build.DEVICE + "|" + Build.VERSION.RELEASE, sent.getString("name") + "|"
                + sent.getString("subject") + "|" + sent.getString("message") + "|" + sent.getString("deviceid") + "|"
                + sent.getString("deviceversion"));
        // Only the end of additionaldata is fixed: it must close with the device model in braces.
        assertTrue(sent.getString("additionaldata").endsWith("MODEL {" + Build.MODEL + "}"));
    }
}
