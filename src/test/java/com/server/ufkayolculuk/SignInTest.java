/*
 * Drives the app's phone sign-in, nickname, e-mail sign-up, SMS confirmation and logout screens
 * under Robolectric against the local HTTP server that StandIn runs, checking which activity
 * starts next, which toasts and dialogs appear and what Utilities stores. A test either builds an
 * activity directly or follows the Intent the previous screen queued, using open(). It then types
 * into EditTexts, clicks buttons and calls StandIn.until to pump the main looper until the
 * asynchronous server reply has been handled. setUp resets the server's state, or starts the
 * server, before every test, so user IDs begin at 1 again. seedUser and StandIn.call prepare
 * server-side users directly, and the real SMS codes come from the server's test endpoint.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.TestMessaging;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sign-up and sign-in through the app's screens against the stand-in: phone, nickname, e-mail account, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Ten digits with no leading zero, the form the phone checks accept; submitSmsCode(null)
     * fetches the code sent to this number.
     */
    private static final String PHONE = "5321234567";

    @Before
    public void setUp() throws Exception {
        // Because the server is reset here, the first user created in any test gets ID "1", which
        // several asserts rely on.
        StandIn.start();
    }

    @Test
    public void newUserSignsInByPhoneAndChoosesNickname() throws Exception {
        // setup() runs the activity through create, start and resume, so findViewById finds its
        // views.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnGirisYap).performClick();
        PhoneNumberActivity phone = open(login, PhoneNumberActivity.class);
        type(phone, R.id.phoneNumber, PHONE);
        // The field formats the digits as they are typed, so compare stored values with PHONE, not
        // this text.
        assertEquals("(532) 123 45 67", text(phone, R.id.phoneNumber));
        phone.findViewById(R.id.btnCreateAccount).performClick();
        submitSmsCode(null);
        // peek leaves the Intent queued so open() can consume it next; getNextStartedActivity
        // would remove it.
        StandIn.until(() -> shadowOf(phone).peekNextStartedActivity() != null);
        // A new phone user gets a token and the first ID, but an empty username until a nickname
        // is chosen.
        assertNotEquals("", read(phone, Utilities.APPTOKEN));
        assertEquals("1", read(phone, Utilities.APPUSERID));
        assertEquals("", read(phone, Utilities.APPUSERNAME));
        assertEquals(PHONE, read(phone, Utilities.APPPHONENUMBER));

        RumuzActivity rumuz = open(phone, RumuzActivity.class);
        type(rumuz, R.id.txtkadi, "kartal");
        rumuz.findViewById(R.id.btnDevam).performClick();
        StandIn.until(() -> shadowOf(rumuz).peekNextStartedActivity() != null);
        // Saving a nickname switches remember-me on, and that value is what lets LoginActivity
        // skip the login screen later.
        assertEquals("1", read(rumuz, Utilities.APPREMEMBERME));
        RegisterComplated done = open(rumuz, RegisterComplated.class);
        assertEquals(PHONE, text(done, R.id.txtUsername));
        done.findViewById(R.id.btnAnamenu).performClick();
        assertNext(done, MainMenuActivity.class);
    }

    @Test
    public void knownUserSignsInByPhoneAndIsRemembered() throws Exception {
        // This user already has a nickname, so after the SMS code the phone screen goes straight
        // to the main menu and skips RumuzActivity.
        seedUser(PHONE, "kartal");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnGirisYap).performClick();
        PhoneNumberActivity phone = open(login, PhoneNumberActivity.class);
        type(phone, R.id.phoneNumber, PHONE);
        phone.findViewById(R.id.btnCreateAccount).performClick();
        submitSmsCode(null);
        StandIn.until(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertNext(phone, MainMenuActivity.class);
        assertEquals("kartal", read(phone, Utilities.APPUSERNAME));
        assertEquals("1", read(phone, Utilities.APPREMEMBERME));

        // Clears the dialog record so the final assertNull sees only dialogs from the second
        // LoginActivity.
        ShadowDialog.reset();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With remember-me stored, a fresh LoginActivity forwards to the main menu and finishes
        // itself without showing any dialog.
        assertNext(again, MainMenuActivity.class);
        assertTrue(again.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newUserCreatesAccountByEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A stale token planted before Register, which must clear it, as the next assert checks.
        Utilities.setExecute(login, Utilities.APPTOKEN, "old");
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals("", read(login, Utilities.APPTOKEN));
        CreateAccountActivity form = open(login, CreateAccountActivity.class);
        // The privacy dialog opens together with the form; its policy page loads into a WebView
        // that has file access turned off.
        Dialog privacy = ShadowDialog.getLatestDialog();
        WebView policy = privacy.findViewById(R.id.privacyweb);
        assertEquals("https://app.example/web/html/gizlilik-polistikasi.html", shadowOf(policy).getLastLoadedUrl());
        assertFalse(policy.getSettings().getAllowFileAccess());
        // btnEvet only dismisses the dialog; btnHayir, used at the end of
        // accountFormChecksAndErrors, finishes the whole form.
        privacy.findViewById(R.id.btnEvet).performClick();
        assertFalse(privacy.isShowing());
        fill(form, "Ali Veli", "ali@example.com", "gizli", "gizli", PHONE);
        form.findViewById(R.id.btnCreateAccount).performClick();
        submitSmsCode(null);
        StandIn.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertNext(form, RegisterComplated.class);
        // After e-mail sign-up the stored username is the e-mail address, not the phone number.
        assertEquals("ali@example.com", read(form, Utilities.APPUSERNAME));
        assertNotEquals("", read(form, Utilities.APPTOKEN));
        assertEquals("1", read(form, Utilities.APPUSERID));
    }

    @Test
    public void smsScreenConfirmsAccount() throws Exception {
        // Registers the account on the server first, so SMSActivity has a pending code to confirm
        // for the username stored next.
        StandIn.call("createaccount", new JSONObject().put("username", "ali@example.com").put("password", "gizli")
                .put("mobile", PHONE));
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        Utilities.setExecute(sms, Utilities.APPUSERNAME, "ali@example.com");
        // A wrong code must produce the rejection toast and start no activity.
        type(sms, R.id.smsNo, "0");
        sms.findViewById(R.id.btnSmsGonder).performClick();
        StandIn.until(() -> "SMS kodu hatalı".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sms).getNextStartedActivity());
        type(sms, R.id.smsNo, smsCode(PHONE));
        sms.findViewById(R.id.btnSmsGonder).performClick();
        StandIn.until(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertNext(sms, MainFrameActivity.class);
        assertNotEquals("", read(sms, Utilities.APPTOKEN));
        assertEquals("1", read(sms, Utilities.APPUSERID));
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() throws Exception {
        // The seeded token is planted in settings so that logout ends that exact server session.
        String token = seedUser(PHONE, "kartal");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Utilities.setExecute(settings, Utilities.APPTOKEN, token);
        Utilities.setExecute(settings, Utilities.APPREMEMBERME, "1");
        // A nonzero balance, to prove that logout resets it to "0".
        Utilities.setExecute(settings, Utilities.BALANCE, "40");
        settings.findViewById(R.id.btnCikisYap).performClick();
        StandIn.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // open consumes the login Intent, leaving the queue empty for the assertNull after the
        // second click.
        LoginActivity login = open(settings, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals("0", read(settings, Utilities.APPREMEMBERME));
        assertEquals("", read(settings, Utilities.APPTOKEN));
        assertEquals("0", read(settings, Utilities.BALANCE));
        // isError 1 for the old token shows that the server ended the session, not just the local
        // copy.
        assertEquals(1, StandIn.call("getodul", new JSONObject().put("token", token)).getInt("isError"));

        // Second logout, now with no token: the activity only finishes and opens nothing.
        settings.findViewById(R.id.btnCikisYap).performClick();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void phoneChecksAndErrorsKeepUserOnScreen() throws Exception {
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        // Each of these three checks toasts straight from the click with no server round trip:
        // empty field, leading zero, too few digits.
        checkToast(phone, R.id.btnCreateAccount, "Lütfen ilgili alanları boş geçmeyiniz");
        type(phone, R.id.phoneNumber, "0532");
        checkToast(phone, R.id.btnCreateAccount, "Telefon numaranızı başında 0 (Sıfır) olmadan giriniz.  Örn: 5xxxxxxxxx");
        type(phone, R.id.phoneNumber, "532");
        checkToast(phone, R.id.btnCreateAccount, "Geçerli bir telefon numarası giriniz.  Örn: 5xxxxxxxxx");
        type(phone, R.id.phoneNumber, PHONE);
        phone.findViewById(R.id.btnCreateAccount).performClick();
        Dialog dialog = waitSmsDialog();
        // An empty code toasts and leaves the dialog open for another try.
        checkToast(dialog.findViewById(R.id.btnSmscodeSendButton), "Lütfen sms kodunu giriniz");
        assertTrue(dialog.isShowing());
        submitSmsCode("0");
        StandIn.until(() -> "SMS kodu hatalı".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(phone.isFinishing());
    }

    @Test
    public void nicknameTakenShowsServerMessage() throws Exception {
        // Another number owns the nickname, so the nickname is taken before the test user tries
        // it.
        seedUser("5320000000", "kartal");
        RumuzActivity rumuz = Robolectric.buildActivity(RumuzActivity.class).setup().get();
        // The empty-field check runs before the test user exists, so it cannot depend on the
        // server.
        checkToast(rumuz, R.id.btnDevam, "Lütfen ilgili alanları boş geçmeyiniz");
        // A user without a nickname; being the second user seeded, it gets ID "2", which is set
        // next.
        seedUser(PHONE, "");
        Utilities.setExecute(rumuz, Utilities.APPUSERID, "2");
        type(rumuz, R.id.txtkadi, "kartal");
        rumuz.findViewById(R.id.btnDevam).performClick();
        StandIn.until(() -> "Bu rumuz kullanılıyor".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the nickname, the button is enabled again so the user can
        // retry.
        assertTrue(rumuz.findViewById(R.id.btnDevam).isEnabled());
        assertNull(shadowOf(rumuz).getNextStartedActivity());
    }

    @Test
    public void accountFormChecksAndErrors() throws Exception {
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // The privacy dialog must be accepted before clicks reach the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEvet).performClick();
        checkToast(form, R.id.btnCreateAccount, "Lütfen ilgili alanları boş geçmeyiniz");
        // Each fill changes one field to reach the next message in order; an empty name never
        // stops the later checks.
        fill(form, "", "ali@example.com", "gizli", "gizlii", PHONE);
        checkToast(form, R.id.btnCreateAccount, "Girdiğiniz şifreler uyuşmuyor.Lütfen girdiğiniz şifrelerini kontrol edin");
        fill(form, "", "ali@", "gizli", "gizli", PHONE);
        checkToast(form, R.id.btnCreateAccount, "Lütfen geçerli bir email giriniz");
        fill(form, "", "ali@example.com", "gizli", "gizli", "0532");
        checkToast(form, R.id.btnCreateAccount, "Telefon numaranızı başında 0 (Sıfır) olmadan giriniz.  Örn: 5xxxxxxxxx");
        fill(form, "", "ali@example.com", "gizli", "gizli", "532");
        checkToast(form, R.id.btnCreateAccount, "Geçerli bir telefon numarası giriniz.  Örn: 5xxxxxxxxx");

        // An existing user with this e-mail makes createaccount refuse the name.
        seedUser("5320000000", "ali@example.com");
        fill(form, "", "ali@example.com", "gizli", "gizli", PHONE);
        form.findViewById(R.id.btnCreateAccount).performClick();
        StandIn.until(() -> "Bu kullanıcı adı kullanılıyor".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.btnCreateAccount).isEnabled());

        // A null phone leaves the field as it was.
        fill(form, "", "veli@example.com", "gizli", "gizli", null);
        form.findViewById(R.id.btnCreateAccount).performClick();
        submitSmsCode("0");
        StandIn.until(() -> "SMS kodu hatalı".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());

        // Makes the server answer createaccount with HTTP 500; the form must re-enable its button
        // and hide the progress dialog.
        StandIn.call("test/answer", new JSONObject().put("name", "createaccount").put("status", 500));
        form.findViewById(R.id.btnCreateAccount).performClick();
        StandIn.until(() -> form.findViewById(R.id.btnCreateAccount).isEnabled() && !form.pd.isShowing());
        // An isError 2 answer shows its message but still opens the SMS-code dialog, which
        // submitSmsCode waits for.
        StandIn.call("test/answer", new JSONObject().put("name", "createaccount")
                .put("body", new JSONObject().put("isError", 2).put("message", "SMS kodu zaten gönderildi")));
        form.findViewById(R.id.btnCreateAccount).performClick();
        StandIn.until(() -> "SMS kodu zaten gönderildi".equals(ShadowToast.getTextOfLatestToast()));
        submitSmsCode("0");
        StandIn.until(() -> "SMS kodu hatalı".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.btnCreateAccount).isEnabled());
        assertFalse(form.pd.isShowing());

        // A fresh form whose privacy dialog is refused.
        CreateAccountActivity refused = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnHayir).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void failedPushTokenLetsUserRetry() throws Exception {
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        type(phone, R.id.phoneNumber, PHONE);
        RumuzActivity rumuz = Robolectric.buildActivity(RumuzActivity.class).setup().get();
        type(rumuz, R.id.txtkadi, "kartal");
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEvet).performClick();
        fill(form, "", "ali@example.com", "gizli", "gizli", PHONE);
        // Push-token failure is switched on only for this loop, and finally switches it off even
        // when an assert fails.
        TestMessaging.failToken(true);
        try {
            for (View button : new View[]{phone.findViewById(R.id.btnCreateAccount), rumuz.findViewById(R.id.btnDevam),
                    form.findViewById(R.id.btnCreateAccount)}) {
                // Cleared each round so that until waits for this button's toast, not the previous
                // one.
                ShadowToast.reset();
                button.performClick();
                StandIn.until(() -> "Lütfen internet bağlantınızı kontrol ediniz".equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(button.isEnabled());
            }
            // Both screens that show a progress dialog must hide it after the failure.
            assertFalse(rumuz.pd.isShowing());
            assertFalse(form.pd.isShowing());
        } finally {
            TestMessaging.failToken(false);
        }
    }

    /** Signs a user up by phone on the stand-in with the given nickname ("" for none); returns the token. */
    private static String seedUser(String mobile, String nickname) throws Exception {
        // mobilecontrol starts sign-up; smscontrol with the matching code answers with value, a
        // JSON string that is parsed a second time.
        StandIn.call("mobilecontrol", new JSONObject().put("mobile", mobile));
        JSONObject value = new JSONObject(StandIn.call("smscontrol", new JSONObject().put("smscode", smsCode(mobile)))
                .getString("value"));
        // An empty nickname skips rumuz, leaving the user in the same state as a new phone user.
        if (!nickname.isEmpty()) {
            StandIn.call("rumuz", new JSONObject().put("username", nickname).put("pkUser", value.getString("userID")));
        }
        return value.getString("token");
    }

    /**
     * A GET to the server's test endpoint that returns the code last issued for the number.
     */
    private static String smsCode(String mobile) throws Exception {
        try (InputStream in = new URL(StandIn.URL + "test/smscode?mobile=" + mobile).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("smscode");
        }
    }

    /**
     * The dialog appears only after a server reply, so this waits; the smsCode field tells it
     * apart from the privacy dialog.
     */
    private static Dialog waitSmsDialog() throws Exception {
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.smsCode) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Enters the code in the SMS-code dialog once it shows; null: the code the stand-in sent to PHONE. */
    private static void submitSmsCode(String code) throws Exception {
        // Waits for the dialog first, because the click that opens it is usually answered
        // asynchronously.
        Dialog dialog = waitSmsDialog();
        ((EditText) dialog.findViewById(R.id.smsCode)).setText(code == null ? smsCode(PHONE) : code);
        dialog.findViewById(R.id.btnSmscodeSendButton).performClick();
    }

    /**
     * Types the account form's fields in order: name, e-mail, password, password again and an
     * optional phone.
     */
    private static void fill(Activity a, String name, String email, String password, String again, String phone) {
        type(a, R.id.name, name);
        type(a, R.id.username, email);
        type(a, R.id.password, password);
        type(a, R.id.passwordAgain, again);
        if (phone != null) {
            type(a, R.id.phoneNumber, phone);
        }
    }

    private static void checkToast(Activity a, int button, String toast) {
        checkToast(a.findViewById(button), toast);
    }

    /**
     * Only for checks that toast during the click itself, since the assert runs without waiting;
     * the reset keeps an earlier toast from passing it.
     */
    private static void checkToast(View button, String toast) {
        ShadowToast.reset();
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String read(Activity a, String key) {
        return Utilities.readExecute(a, key);
    }

    /**
     * Consumes the queued Intent and compares class names.
     */
    private static void assertNext(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds the target with the very Intent that was started, so extras reach the new screen just
     * as they would in the app.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
