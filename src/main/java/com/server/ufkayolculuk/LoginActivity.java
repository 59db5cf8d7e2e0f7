/*
 * Runs the login screen for a contest app. On creation it checks the stored first-run and
 * remember-me flags and sends a remembered user straight to MainMenuActivity. Otherwise it loads
 * the upcoming contest's start time and prize from the "startpage" endpoint and links the buttons
 * to the registration and phone-number screens. Two dialog builders collect either a username and
 * password or a phone number, fetch the FCM registration token asynchronously, and then post to
 * the "login" endpoint. On success, the token, user id and username are stored through Utilities
 * and MainMenuActivity opens. The shared progressBar is shown before each request and dismissed in
 * the callbacks, and a local "exitApp" broadcast finishes the activity.
 */
package com.server.ufkayolculuk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.luseen.datelibrary.DateHelper;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on BaseActivity for getServiceBaseUrl, which is the prefix of every endpoint URL built
 * here.
 */
public class LoginActivity extends BaseActivity {
    ImageButton txtCreateAccount;
    ImageButton btnLogin;
    /**
     * Holds the most recent dialog built by showLoginNewDialog or showLoginNewSMSDialog, and the
     * login callbacks dismiss whatever it holds when a response arrives.
     */
    Dialog dialog;
    FontTextview txtWatchGuest, txtBaslangicZamani, txtOdul;
    /**
     * Static, so all LoginActivity instances share one player, and each playSound call releases it
     * and replaces it with a new one.
     */
    public static MediaPlayer mediaPlayer;
    RelativeLayout testRela;
    /**
     * A single non-cancelable spinner shared by StartPage, both dialogs and both login requests,
     * so every path that shows it must dismiss it.
     */
    private ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FabricManager.PageAnalytics("Login Page",getApplicationContext());
        setContentView(R.layout.activity_main);
        txtCreateAccount = findViewById(R.id.btnRegister);
        testRela = findViewById(R.id.testRela);
        btnLogin = findViewById(R.id.btnGirisYap);
        // Making the spinner non-cancelable means the user cannot close it with back or an outside
        // tap, so only the code paths that call dismiss can remove it.
        progressBar = new ProgressDialog(LoginActivity.this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);
        txtBaslangicZamani = findViewById(R.id.txtBaslangicZamani);
        txtOdul = findViewById(R.id.txtMoney);
        try {
            // When APPFIRST reads "0", remember-me is reset to "0" and APPFIRST becomes "1", so
            // this reset happens only once until APPFIRST is cleared again.
            if (Utilities.readExecute(this, Utilities.APPFIRST).equals("0")) {
                Utilities.setExecute(this, Utilities.APPREMEMBERME, "0");
                Utilities.setExecute(this, Utilities.APPFIRST, "1");
            }
            // A remembered user goes straight to the main menu, and the rest of onCreate is
            // skipped: no StartPage, listeners or receiver registration.
            if (Utilities.readExecute(this, Utilities.APPREMEMBERME).equals("1")) {
                startActivity(new Intent(LoginActivity.this, MainMenuActivity.class));
                finish();
                return;
            }
        } catch (Exception e) {
            // Any exception while reading the flags is handled like a first run: both flags are
            // written as on a fresh start and the login screen carries on.
            e.printStackTrace();
            Utilities.setExecute(this, Utilities.APPREMEMBERME, "0");
            Utilities.setExecute(this, Utilities.APPFIRST, "1");
        }
        // The contest details load only when a connection exists; offline, a red warning toast is
        // shown and the contest text keeps its layout values.
        if (Utilities.isConnectingToInternet(LoginActivity.this)){
            StartPage();
        }else{
            DynamicToast.make(LoginActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                    AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                    Color.WHITE,
                    Color.RED, 1000).show();
        }

        txtCreateAccount.setOnClickListener(v -> {
            // Clears the stored token, user id and username before registration starts, so
            // identifiers from an earlier session do not carry into the new account.
            Utilities.setExecute(LoginActivity.this, Utilities.APPTOKEN, "");
            Utilities.setExecute(LoginActivity.this, Utilities.APPUSERID, "");
            Utilities.setExecute(LoginActivity.this, Utilities.APPUSERNAME, "");
            playSound("menutusu");
            Intent oUz = new Intent(LoginActivity.this, CreateAccountActivity.class);
            startActivity(oUz);
        });
        CustomAnimation.createAndTimerCloud(this,testRela);
        // Registration happens only past the remember-me early return, and onDestroy unregisters
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitAppReceiver, new IntentFilter("exitApp"));
        // The main login button opens PhoneNumberActivity rather than either dialog defined in
        // this class.
        btnLogin.setOnClickListener(v -> {
            playSound("menutusu");
            Intent onur = new Intent(LoginActivity.this,PhoneNumberActivity.class);
            startActivity(onur);
        });
        // Subscribes the device to the "All" messaging topic, and the empty completion listener
        // leaves both success and failure unhandled.
        FirebaseMessaging.getInstance().subscribeToTopic("All")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Sets the global DynamicToast defaults. setDefaultTintColor is called twice, so the later
     * value, white, is the one applied.
     */
    private void configToast() {
        DynamicToast.Config.getInstance()
                .setDefaultBackgroundColor(Color.RED)
                .setDefaultTintColor(Color.RED)
                .setErrorBackgroundColor(Color.RED)
                .setSuccessBackgroundColor(Color.parseColor("#4CAF50"))
                .setDefaultTintColor(Color.WHITE)
                .setTextSize(16)
                .apply();
    }

    /**
     * Resolves the sound by name as a raw resource: "menutusu" looks up R.raw.menutusu. If the
     * name is not found, getIdentifier returns 0, MediaPlayer.create returns null, and the
     * NullPointerException from setLooping is caught and printed.
     */
    private void playSound(String filename) {
        try {
            // The previous player, playing or finished, is released before being replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(LoginActivity.this, getResources().getIdentifier(filename, "raw", getPackageName()));
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Builds a username/password dialog prefilled with kadi and parola, with a remember-me
     * checkbox that mirrors and writes the APPREMEMBERME flag.
     */
    private void showLoginNewDialog(String kadi,String parola) {
        dialog = new Dialog(LoginActivity.this);
        dialog.setContentView(R.layout.login_custom_layout);
        ImageButton btnNewIptal = dialog.findViewById(R.id.btnNewIptal);
        EditText edtKadi = dialog.findViewById(R.id.kadi);
        EditText edtParola = dialog.findViewById(R.id.parola);
        CheckBox checkBox = dialog.findViewById(R.id.checkRemember);
        Typeface typeface=Typeface.createFromAsset(getAssets(),"font/Nexa.otf");
        edtKadi.setTypeface(typeface);
        edtParola.setTypeface(typeface);
        checkBox.setTypeface(typeface);
        try {
            boolean isChecked = false;
            // Any stored value other than "0" counts as remembered, so the box starts checked.
            if (!Utilities.readExecute(LoginActivity.this, Utilities.APPREMEMBERME).equals("0"))
                isChecked = true;
            checkBox.setChecked(isChecked);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each toggle writes APPREMEMBERME right away, before any login succeeds, and onCreate
        // reads "1" on the next launch to skip this screen.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utilities.setExecute(LoginActivity.this, Utilities.APPREMEMBERME, "1");
                } else {
                    Utilities.setExecute(LoginActivity.this, Utilities.APPREMEMBERME, "0");
                }
            }
        });
        edtKadi.setText(kadi);
        edtParola.setText(parola);
        btnNewIptal.setOnClickListener(v -> {
            playSound("menutusu");
            dialog.dismiss();
        });
        ImageButton btnNewGiris = dialog.findViewById(R.id.btnNewGiris);
        btnNewGiris.setOnClickListener(v -> {
            playSound("menutusu");
            // The spinner is shown before validation, so the empty-field branch and the offline
            // branch each dismiss it themselves.
            progressBar.show();
            if (Utilities.isConnectingToInternet(LoginActivity.this)) {
                // Only length is checked, so input made of spaces passes and is sent to the
                // server.
                if (edtKadi.length() == 0 || edtParola.length() == 0) {
                    DynamicToast.make(LoginActivity.this, "Lütfen ilgili alanları boş geçmeyiniz",
                            AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                            Color.WHITE,
                            Color.RED, 1000).show();
                    progressBar.dismiss();
                }else {
                    // The FCM token arrives asynchronously, and both fields are read only in the
                    // callback, so edits made while waiting are what get sent.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A failed token fetch is reported with the connectivity toast, and no
                            // request is made.
                            if (!task.isSuccessful()) {
                                DynamicToast.make(LoginActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                                        Color.WHITE,
                                        Color.RED, 1000).show();
                                progressBar.dismiss();
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            LoginNetwork(edtKadi.getText().toString(),edtParola.getText().toString(),token);
                        }
                    });
                }
            }else {
                DynamicToast.make(LoginActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                        Color.WHITE,
                        Color.RED, 1000).show();
                progressBar.dismiss();
            }
        });
        // With cancel disabled, the dialog closes only through the cancel button or through the
        // login response callback.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Builds a phone-number dialog that fetches the FCM token and submits the number through
     * SendPhoneNumber.
     */
    private void showLoginNewSMSDialog(String smsCode) {
        dialog = new Dialog(LoginActivity.this);
        dialog.setContentView(R.layout.custom_layout_sms_modal);
        EditText phoneNumber = dialog.findViewById(R.id.phoneNumber);
        ImageButton btnNewIptal = dialog.findViewById(R.id.btnNewIptal);
        Typeface typeface=Typeface.createFromAsset(getAssets(),"font/Nexa.otf");
        phoneNumber.setTypeface(typeface);
        // The watcher only logs each change and does not alter the text.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("start",String.valueOf(start));
                Log.e("before",String.valueOf(before));
                Log.e("count",String.valueOf(count));
                Log.e("text",s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnNewIptal.setOnClickListener(v -> {
            playSound("menutusu");
            dialog.dismiss();
        });
        ImageButton btnNewGiris = dialog.findViewById(R.id.btnNewGiris);
        btnNewGiris.setOnClickListener(v -> {
            playSound("menutusu");
            progressBar.show();
            if (Utilities.isConnectingToInternet(LoginActivity.this)){
                if (phoneNumber.length()==0){
                    DynamicToast.make(LoginActivity.this, "Lütfen ilgili alanları boş geçmeyiniz",
                            AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                            Color.WHITE,
                            Color.RED, 1000).show();
                    progressBar.dismiss();
                }else{
                    // Strip the input mask characters before sending
                    final String finalPhoneNumber = phoneNumber.getText().toString().replace("(","").replace(")","").replace("-","").replace(" ","");
                    Log.e("asd",finalPhoneNumber);
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                DynamicToast.make(LoginActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                                        Color.WHITE,
                                        Color.RED, 1000).show();
                                progressBar.dismiss();
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            // finalPhoneNumber is captured when the button is pressed, unlike the
                            // login dialog, which reads its fields once the token arrives.
                            SendPhoneNumber(finalPhoneNumber,token);
                        }
                    });

                }
            }else {
                DynamicToast.make(LoginActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                        Color.WHITE,
                        Color.RED, 1000).show();
                progressBar.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        // Runs after show so the dialog window exists, then forces the soft keyboard open for the
        // phone field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneNumber, InputMethodManager.SHOW_FORCED);
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog, and super is not called.
        // This local dialog shadows the field, so the field keeps its earlier dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.cikisyap_layout);
        ImageButton btnHayir = dialog.findViewById(R.id.btnHayir);
        btnHayir.setOnClickListener(v -> {
            dialog.dismiss();
        });
        ImageButton btnEvet = dialog.findViewById(R.id.btnEvet);
        btnEvet.setOnClickListener(v -> {
            dialog.dismiss();
            // "Evet" finishes only this activity; other activities are closed through the
            // "exitApp" broadcast.
            LoginActivity.this.finish();
        });
        dialog.show();
    }
    /**
     * Any local "exitApp" broadcast received while registered finishes this activity.
     */
    BroadcastReceiver exitAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitAppReceiver);
        super.onDestroy();
    }

    /**
     * Posts username, password and the FCM token as deviceID to the "login" endpoint, and on
     * success stores the session and opens the main menu.
     */
    public void LoginNetwork(String kullaniciAdi,String parola,String token){
        JSONObject obj = new JSONObject();
        try {
            obj.put("username",kullaniciAdi);
            obj.put("password",parola);
            obj.put("deviceID",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Send Standard Request
        AndroidNetworking.post( getServiceBaseUrl().concat("login"))
                .addJSONObjectBody(obj)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The stored dialog is dismissed for both error and success responses,
                        // before isError is read.
                        dialog.dismiss();
                        Log.e("asdasd", String.valueOf(response.optInt("isError")));
                        try {
                            // Only isError == 1 counts as a failure. Any other integer follows the
                            // success path, and a missing or non-numeric isError throws into the
                            // catch below, which only dismisses the spinner.
                            int status = response.getInt("isError");
                            if (status==1){
                                DynamicToast.make(LoginActivity.this, response.getString("message"),
                                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                                        Color.WHITE,
                                        Color.RED, 1000).show();
                                progressBar.dismiss();
                            }else{
                                // getString returns a nested object's text as well as a
                                // string-encoded one, so parsing it again accepts "value" in
                                // either form.
                                JSONObject oValue = new JSONObject(response.getString("value"));
                                String getToken = oValue.getString("token");
                                String getUserName = oValue.getString("username");
                                String getUserId = oValue.getString("userID");
                                // These three values identify the session for later screens, and
                                // the registration button clears the same keys.
                                Utilities.setExecute(LoginActivity.this,Utilities.APPTOKEN,getToken);
                                Utilities.setExecute(LoginActivity.this,Utilities.APPUSERID,getUserId);
                                Utilities.setExecute(LoginActivity.this,Utilities.APPUSERNAME,getUserName);
                                progressBar.dismiss();
                                Intent mainIntent = new Intent(LoginActivity.this,MainMenuActivity.class);
                                startActivity(mainIntent);
                                // Finishing here means back from the main menu does not return to
                                // the login screen.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.e("asdasd", error.toString());
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * Sends the phone number as "mobile" together with deviceID to the same "login" endpoint, and
     * its response handling matches LoginNetwork.
     */
    public void SendPhoneNumber(String phoneNumber,String token){
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile",phoneNumber);
            obj.put("deviceID",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Send Standard Request
        AndroidNetworking.post( getServiceBaseUrl().concat("login"))
                .addJSONObjectBody(obj)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        Log.e("asdasd", String.valueOf(response.optInt("isError")));
                        try {
                            int status = response.getInt("isError");
                            if (status==1){
                                DynamicToast.make(LoginActivity.this, response.getString("message"),
                                        AppCompatResources.getDrawable(LoginActivity.this, R.drawable.adt_ic_warning),
                                        Color.WHITE,
                                        Color.RED, 1000).show();
                                progressBar.dismiss();
                            }else{
                                JSONObject oValue = new JSONObject(response.getString("value"));
                                String getToken = oValue.getString("token");
                                String getUserName = oValue.getString("username");
                                String getUserId = oValue.getString("userID");
                                Utilities.setExecute(LoginActivity.this,Utilities.APPTOKEN,getToken);
                                Utilities.setExecute(LoginActivity.this,Utilities.APPUSERID,getUserId);
                                Utilities.setExecute(LoginActivity.this,Utilities.APPUSERNAME,getUserName);
                                progressBar.dismiss();
                                Intent mainIntent = new Intent(LoginActivity.this,MainMenuActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.e("asdasd", error.toString());
                        progressBar.dismiss();
                    }
                });
    }
    /**
     * Fetches the next contest, then fills txtBaslangicZamani with its start time and weekday and
     * txtOdul with the prize. It also sets MainFrameActivity.isStartChallenge.
     */
    public void StartPage(){
        try{
       if (progressBar!=null){
           progressBar.show();
       }
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // The 10 s connect timeout applies only to this request, through its own OkHttpClient.
        b.connectTimeout(10, TimeUnit.SECONDS);
        OkHttpClient okClient = b.build();
        // The request body is an empty JSON object.
        JSONObject obj = new JSONObject();
        // Send Standard Request
        AndroidNetworking.post( getServiceBaseUrl().concat("startpage"))
                .addJSONObjectBody(obj)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .setOkHttpClient(okClient)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd", response.toString());
                        try {
                            // isError 1 means no active contest: a fixed message replaces the
                            // time, the prize is blanked, and isStartChallenge is set to false.
                            int status = response.getInt("isError");
                            if (status == 1) {
                                txtBaslangicZamani.setText("Aktif olan yarışma bilgisi bulunamadı");
                                txtBaslangicZamani.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                txtBaslangicZamani.setTextColor(Color.parseColor("#3674a9"));
                                txtOdul.setText("");
                                MainFrameActivity.isStartChallenge = false;
                               try {
                                   if (progressBar!=null) {
                                       progressBar.dismiss();
                                   }
                               }catch (Exception ex){
                                   progressBar.dismiss();
                                   ex.printStackTrace();
                               }
                            } else {
                                try {
                                    JSONObject oValue = new JSONObject(response.getString("value"));
                                    String getOdul = oValue.getString("Odul");
                                    String getBaslangicZamani = oValue.getString("BaslamaZamani");
                                    // "Basladi" is read as a string, and parseBoolean yields true
                                    // only for "true" in any letter case; any other text yields
                                    // false.
                                    Boolean getIsStartedChallenge = Boolean.parseBoolean(oValue.getString("Basladi"));
                                    MainFrameActivity.isStartChallenge = getIsStartedChallenge;
                                    Log.e("asd",String.valueOf(getIsStartedChallenge));
                                    // Start time arrives as "yyyy-MM-ddTHH:mm..."; split into date and time parts
                                    String[] parts = getBaslangicZamani.split("T");
                                    // If the start time has no 'T', parts[1] throws
                                    // ArrayIndexOutOfBoundsException, which the inner catch below
                                    // handles by dismissing the spinner.
                                    String tarih = parts[0];
                                    String saat = parts[1];
                                    String[] arrTarih = tarih.split("-");
                                    String Yıl = arrTarih[0];
                                    String Ay = arrTarih[1];
                                    String Gun = arrTarih[2];
                                    // For a time part such as "14:30:15", the hour "14" and minute
                                    // "30" are kept and the seconds are dropped.
                                    String[] arrSaat = saat.split(":");
                                    String saatOrjinal = arrSaat[0];
                                    String dakika = arrSaat[1];
                                    // The time is rebuilt with seconds fixed at "00" to match the
                                    // parse pattern below; the quoted 'Z' is matched as a literal,
                                    // so parsing uses the device's default time zone.
                                    String s = Yıl + "-" + Ay + "-" + Gun + "T" + saatOrjinal + ":" + dakika + ":" + "00Z";
                                    // The display form is day.month.year followed by hour:minute,
                                    // built from the same split parts.
                                    final String strYourDate = Gun + "." + Ay + "." + Yıl + " " + saatOrjinal + ":" + dakika;
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                    try {
                                        Date myDate = format.parse(s);
                                        DateHelper helper = new DateHelper(myDate);
                                        Log.e("asd",helper.getDayOfTheWeek());
                                        // DateHelper supplies the English weekday name, which
                                        // returnDayTurkish translates for the label.
                                        txtBaslangicZamani.setText("Sıradaki Yarışma " + strYourDate + " " + returnDayTurkish(helper.getDayOfTheWeek()) + " Günü");
                                        txtBaslangicZamani.setTextColor(Color.parseColor("#3674a9"));
                                    } catch (ParseException e) {
                                        // On a parse failure the spinner is dismissed, but
                                        // execution continues, so the prize below is still shown.
                                        e.printStackTrace();
                                        progressBar.dismiss();
                                    }
                                    // Formats the prize with the default locale's grouping: in an
                                    // English locale "250000" gives "250,000", which the next line
                                    // turns into "250.000".
                                    String odulSayi = parseInputByReplace(getOdul);
                                    odulSayi = odulSayi.replace(",",".");
                                    txtOdul.setText("" + odulSayi + " ₺");
                                    progressBar.dismiss();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    progressBar.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.e("asdasd", error.toString());
                        progressBar.dismiss();
                    }
                });
    }catch (Exception ex){
            ex.printStackTrace();
    }
    }
    /**
     * Maps an English weekday name, in any letter case, to Turkish; for example "FRIDAY" gives
     * "Cuma", and an unrecognised name is returned unchanged.
     */
    private static String returnDayTurkish(String day){
        String returnDay = day;
        if (returnDay.toLowerCase().equals("monday")) {
            returnDay = "Pazartesi";
        } else if (returnDay.toLowerCase().equals("tuesday")) {
            returnDay = "Salı";
        } else if (returnDay.toLowerCase().equals("wednesday")) {
            returnDay = "Çarşamba";
        } else if (returnDay.toLowerCase().equals("thursday")) {
            returnDay = "Perşembe";
        } else if (returnDay.toLowerCase().equals("friday")) {
            returnDay = "Cuma";
        } else if (returnDay.toLowerCase().equals("saturday")) {
            returnDay = "Cumartesi";
        } else if (returnDay.toLowerCase().equals("sunday")) {
            returnDay = "Pazar";
        }
        return returnDay;
    }
    /**
     * Parses a grouped integer in the default locale and returns it without separators; for
     * example "1,234" in an English locale gives "1234". Input without a leading digit throws
     * ParseException.
     */
    static String parseInput(final String formattedInput) throws ParseException {
        NumberFormat format = new DecimalFormat("#,###");
        Number number = format.parse(formattedInput);
        return number.toString();
    }

    /**
     * Treats a comma as the decimal point, then reformats with grouping and no fraction, rounding
     * half-even: "1234,56" becomes 1234.56 and then "1,235" in an English locale. Input like
     * "1.234,5" becomes "1.234.5" and throws NumberFormatException.
     */
    static String parseInputByReplace(final String formattedInput) throws ParseException {

        Double number = Double.parseDouble(formattedInput.replace(',', '.'));
        NumberFormat format = new DecimalFormat("#,###");
        return format.format(number);
    }
}
