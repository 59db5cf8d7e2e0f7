/*
 * Runs the app's main menu screen. It loads the next contest's prize and start time, works out the
 * user's balance, keeps a socket open for live user-count messages, and sends each menu button to
 * another screen. onCreate binds the views, shows a blocking progress dialog and builds the socket
 * with a header hook. onResume rebuilds the socket if onPause dropped it, calls StartPage, then
 * runs GetOduller and GetOdulTalep in that order; that chain dismisses the dialog. StartPage sets
 * isAktifYarisma, which decides whether the join button opens the contest, and a socket message of
 * type 99 updates the count and re-runs StartPage.
 */
package com.server.ufkayolculuk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.server.ufkayolculuk.Models.ObjRewardRequest;
import com.server.ufkayolculuk.Models.ObjRewards;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {


    ImageButton btnYarismayaKatil;
    ImageButton btnOdulTalepleri;
    ImageButton btnKazananlar;
    ImageButton btnYarismalar;
    ImageButton btnAyarlar;
    ImageButton btnOduller;
    ImageButton btnKitaplar;
    ImageButton btnArkadasiniDavetet;
    /**
     * Bound to the same lblUserCount view as lblUserCount, so both fields update one label.
     */
    FontTextview totalUser;


    /**
     * Static, so one player is shared by every instance of this screen; playSound releases it
     * before creating the next one.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Written only by StartPage's response and read by the join button in onClick; it stays false
     * until a startpage reply without an error flag arrives.
     */
    boolean isAktifYarisma;
    RelativeLayout testRela;
    FontTextview txtNewMoney;
    FontTextview txtNewTarih;
    FontTextview txtBakiye;
    /**
     * This class only ever sets it to false, when startpage reports an error; the started flag
     * from a successful reply is written to MainFrameActivity instead.
     */
    public static Boolean isStartChallenge;
    FontTextview lblUserCount;

    /**
     * Filled by GetOduller and summed by GetOdulTalep, so it must be loaded before the balance is
     * computed.
     */
    ArrayList<ObjRewards> oArrayOduller;
    ArrayList<ObjRewardRequest> oArrayOdulTalep;
    /**
     * Shown in onCreate and not cancelable; it is dismissed at the end of the
     * GetOduller/GetOdulTalep chain on success or failure, or when onResume finds no token.
     */
    private ProgressDialog progressBar;
    /**
     * Kept so createCountDownTimer can cancel a running timer before it starts a new one.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onBackPressed() {
        // The warning sound uses its own player, released when playback completes, so it never
        // touches the shared mediaPlayer used by playSound.
        MediaPlayer player = MediaPlayer.create(this, getResources().getIdentifier("uyarisesi", "raw", getPackageName()));
        player.setLooping(false);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.cikisyap_layout);

        ImageButton btnHayir = dialog.findViewById(R.id.btnHayir);
        btnHayir.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ImageButton btnEvet = dialog.findViewById(R.id.btnEvet);
        btnEvet.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                finish();
                // After this screen finishes, the "exitApp" local broadcast reaches whatever other
                // receiver is registered for it; this screen registers none for that action.
                Intent intent = new Intent("exitApp");
                LocalBroadcastManager.getInstance(MainMenuActivity.this).sendBroadcast(intent);
            }
        });
        dialog.show();
    }


    /**
     * The previous player, playing or finished, is released before it is replaced. A missing or
     * unplayable raw resource fails inside the try and is only logged, so the click still
     * completes.
     */
    private void playSound(String file) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;

            }
            mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier(file, "raw", getPackageName()));
            mediaPlayer.setLooping(false);

            mediaPlayer.start();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // onPause disconnects the socket, so on return a new socket is built with the same header
        // hook and "UY" listener. The socket from onCreate, still connecting on the first resume,
        // is kept. If the socket is null because the URI failed in onCreate, it is never rebuilt
        // here.
        if (mSocket != null && isSocketDisconnected) {
            // Cleared before the rebuild, so if the URI fails below, the old disconnected socket
            // stays and later resumes do not try again.
            isSocketDisconnected = false;
            try {
                IO.Options opts = new IO.Options();
                opts.reconnection = true;
                mSocket = IO.socket(getSocketUrl(), opts);

                mSocket.connect();
                // Same header hook as in onCreate; it has to be attached again because it belongs
                // to the old socket's manager.
                mSocket.io().on("transport", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        final Transport transport = (Transport) args[0];

                        transport.on("requestHeaders", new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                String stringedToken = null;
                                try {
                                    stringedToken = "Bearer " + Utilities.readExecute(MainMenuActivity.this, Utilities.APPTOKEN);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                @SuppressWarnings("unchecked")
                                Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                                // modify request headers
                                headers.put("x-authorization", Arrays.asList(stringedToken));
                                Log.e("asdad", "sd");
                            }
                        });
                        transport.on("responseHeaders", new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {

                                @SuppressWarnings("unchecked")
                                Map<String, String> headers = (Map<String, String>) args[0];
                            }
                        });
                    }
                });
                // Listeners belong to a socket object, so the new socket needs "UY" wired to
                // onNewMessage again.
                mSocket.on("UY", onNewMessage);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        // StartPage only enqueues an asynchronous request, so this thread ends once the request is
        // queued; the response callback updates the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartPage();
            }
        }).start();

        String token = Utilities.readExecute(MainMenuActivity.this, Utilities.APPTOKEN);
        // An empty stored token ends this screen, with the dialog shown in onCreate dismissed.
        // Otherwise rewards and balance are loaded, and that chain dismisses the dialog.
        if (token.length() == 0) {
            progressBar.dismiss();
            MainMenuActivity.this.finish();
        } else {
            GetOduller(token);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSocket != null) {
            // The flag tells the next onResume to build a new socket instead of reconnecting this
            // one.
            mSocket.disconnect();
            isSocketDisconnected = true;
        }
    }

    private Socket mSocket;
    /**
     * Set only by onPause and cleared by onResume; it is false on the first resume, so the socket
     * made in onCreate is kept.
     */
    private boolean isSocketDisconnected = false;

    /**
     * Registered in onCreate for the "showScoreBoard" local broadcast and removed in onDestroy;
     * each broadcast opens a new ScoreBoardActivity.
     */
    BroadcastReceiver scoreBoardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent nIntent = new Intent(MainMenuActivity.this, ScoreBoardActivity.class);
            startActivity(nIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenulayout);
        // pageInit must follow setContentView because it looks up views in this layout.
        pageInit();
        configToast();

        isAktifYarisma = false;
        lblUserCount = findViewById(R.id.lblUserCount);
        // Shows the last user count saved by messageTypeShowScreen until a new count arrives over
        // the socket.
        lblUserCount.setText(Utilities.readExecute(this, Utilities.APPUSERCOUNT));


        // Shown before any request, so the menu can't be used until onResume's reward and balance
        // requests finish.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);
        progressBar.show();

        testRela = findViewById(R.id.testRela);
        oArrayOduller = new ArrayList<>();
        oArrayOdulTalep = new ArrayList<>();


        CustomAnimation.createAndTimerCloud(this, testRela);
        // The FCM token is only logged here; nothing in this screen stores or sends it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FirebaseInstanceId", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        System.out.println("FirebaseInstanceId:" + token);
                    }
                });


        try {
            IO.Options opts = new IO.Options();
            opts.reconnection = true;
            // If the URI is malformed, the catch below leaves mSocket null, and onPause, onResume
            // and onDestroy then skip the socket.
            mSocket = IO.socket(getSocketUrl(), opts);

            mSocket.connect();
            // Attaches to every transport the manager opens and adds an x-authorization header to
            // each request that transport sends.
            mSocket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    final Transport transport = (Transport) args[0];

                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            // The token is read again for every request, so a token changed in
                            // storage is used without rebuilding the socket; if the read throws,
                            // the header is sent with a null entry.
                            String stringedToken = null;
                            try {
                                stringedToken = "Bearer " + Utilities.readExecute(MainMenuActivity.this, Utilities.APPTOKEN);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                            // modify request headers
                            headers.put("x-authorization", Arrays.asList(stringedToken));
                            Log.e("asdad", "sd");
                        }
                    });
                    transport.on("responseHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {

                            @SuppressWarnings("unchecked")
                            Map<String, String> headers = (Map<String, String>) args[0];
                        }
                    });
                }
            });
            // Every "UY" event from the server goes to onNewMessage.
            mSocket.on("UY", onNewMessage);


        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        LocalBroadcastManager.getInstance(this).registerReceiver(scoreBoardReceiver, new IntentFilter("showScoreBoard"));

        FabricManager.PageAnalytics("Main Menu Page", getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(scoreBoardReceiver);
        // close rather than disconnect, since this activity will not reuse the socket.
        if (mSocket != null)
            mSocket.close();
        super.onDestroy();
    }

    /**
     * Socket callbacks arrive off the UI thread, so the handler moves to the UI thread before
     * touching views. args[0] must be a JSONObject whose "messagetype" parses as an integer;
     * getString returns a number as text, so 99 and "99" both give 99.
     */
    private final Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A one-element array lets the inner Runnable read a value that is assigned
                    // inside the try.
                    final int[] messageType = new int[1];
                    final JSONObject finalJObject = (JSONObject) args[0];


                    try {
                        messageType[0] = Integer.parseInt(finalJObject.getString("messagetype"));
                        Log.e("messagetype", String.valueOf(messageType[0]));

                        // This code already runs on the UI thread, so runOnUiThread runs the
                        // Runnable at once instead of queuing it.
                        MainMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MainMenuActivity.this.messageTypeShowScreen(messageType[0], finalJObject);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    };

    /**
     * Only type 99 is handled; any other type is logged and ignored. For 99, "usercount" is saved,
     * shown and followed by a StartPage refresh of the contest info.
     */
    public void messageTypeShowScreen(int messageType, JSONObject response) {
        Log.e("asdad", String.valueOf(messageType));
        switch (messageType) {
            case 99:
                try {
                    String userCount = response.getString("usercount");
                    Utilities.setExecute(MainMenuActivity.this, Utilities.APPUSERCOUNT, userCount);
                    // totalUser is the lblUserCount view, so this replaces the count shown in
                    // onCreate.
                    totalUser.setText(userCount);
                    StartPage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Each button uses this activity as its listener, so onClick picks the action by view id.
     */
    private void pageInit() {
        totalUser = findViewById(R.id.lblUserCount);

        btnYarismayaKatil = findViewById(R.id.btnYarismayaKatil);
        btnYarismayaKatil.setOnClickListener(this);

        btnOdulTalepleri = findViewById(R.id.btnOdulTalepleri);
        btnOdulTalepleri.setOnClickListener(this);

        btnKazananlar = findViewById(R.id.btnKazananlar);
        btnKazananlar.setOnClickListener(this);

        btnYarismalar = findViewById(R.id.btnYarismalar);
        btnYarismalar.setOnClickListener(this);

        btnOduller = findViewById(R.id.btnOduller);
        btnOduller.setOnClickListener(this);

        btnKitaplar = findViewById(R.id.btnKitaplar);
        btnKitaplar.setOnClickListener(this);

        btnAyarlar = findViewById(R.id.btnAyarlar);
        btnAyarlar.setOnClickListener(this);

        btnArkadasiniDavetet = findViewById(R.id.btnArkadasiniDavet);
        btnArkadasiniDavetet.setOnClickListener(this);

        txtNewMoney = findViewById(R.id.txtNewOdul);
        txtNewTarih = findViewById(R.id.txtNewTarih);
        txtBakiye = findViewById(R.id.txtBakiye);
    }

    /**
     * Posts an empty JSON body to "startpage". An isError of 1 clears the contest info; otherwise
     * "value" holds a JSON string with the prize, the start time and a started flag.
     */
    public void StartPage() {

        try {

            JSONObject body = new JSONObject();

           AndroidNetworking.post(getServiceBaseUrl().concat("startpage"))

                    .addJSONObjectBody(body)
                    .setTag("login")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int isErrorStat = response.getInt("isError");
                                if (isErrorStat == 1) {
                                    isStartChallenge = false;
                                    isAktifYarisma = false;
                                    txtNewTarih.setText("Aktif olan yarışma bilgisi bulunamadı");
                                    txtNewTarih.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                    txtNewTarih.setTextColor(Color.parseColor("#3674a9"));
                                    txtNewMoney.setText("");

                                } else {
                                    try {
                                        isAktifYarisma = true;

                                        // "value" is text that contains JSON, so it is parsed a
                                        // second time.
                                        JSONObject object = new JSONObject(response.getString("value"));
                                        String odul = object.getString("Odul");
                                        String baslamaZamani = object.getString("BaslamaZamani");
                                        // This local hides the static field of the same name; the
                                        // parsed flag goes to MainFrameActivity's field below.
                                        String isStartChallenge = object.getString("Basladi");

                                        // Boolean.parseBoolean gives true only for "true" in any
                                        // letter case; anything else, null included, gives false.
                                        Boolean isBaslamis = Boolean.parseBoolean(isStartChallenge);
                                        MainFrameActivity.isStartChallenge = isBaslamis;
                                        Log.e("asd", String.valueOf(isBaslamis));

                                        // start time arrives as yyyy-MM-ddTHH:mm...
                                        String[] array = baslamaZamani.split("T");
                                        String[] start = array[0].split("-");
                                        String[] startTime = array[1].split(":");

                                        // Trace: "Y-M-DThh:mm:ss" splits into start {Y, M, D} and
                                        // startTime {hh, mm, ss}; printTime becomes "D.M.Y hh:mm"
                                        // and dateChain "Y-M-DThh:mm:00Z", so the seconds are
                                        // dropped.
                                        String newS = start[2] + "." + start[1] + "." + start[0];
                                        String printTime = newS + " " + startTime[0] + ":" + startTime[1];
                                        String dateChain = start[0] + "-" + start[1] + "-" + start[2] + "T" + startTime[0] + ":" + startTime[1] + ":00Z";

                                        // The quoted 'Z' is a literal, so the time is parsed in
                                        // the device's default time zone, not as UTC.
                                        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

                                        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
                                        Date docTime = sdf.parse(dateChain);
                                        Date currentTime = new Date();

                                        long diff = docTime.getTime() - currentTime.getTime();


                                        // Example: "2500,5" becomes 2500.5, is formatted as
                                        // "2,500" under an English default locale, and the replace
                                        // turns it into "2.500", shown as "ÖDÜL 2.500 ₺".
                                        String odulShow = parseInputByReplace(odul).replace(",", ".");
                                        txtNewMoney.setText("ÖDÜL " + odulShow + " ₺");

                                        try {
                                            // The same string is parsed again for the weekday; if
                                            // it fails here, the prize text is already set and the
                                            // date text keeps its old value.
                                            Date date1 = sdf.parse(dateChain);
                                            DateHelper dateHelper = new DateHelper(date1);
                                            Log.e("asd", dateHelper.getDayOfTheWeek());
                                            txtNewTarih.setText("Sıradaki Yarışma " + printTime + " " + returnDayTurkish(dateHelper.getDayOfTheWeek()) + " Günü");
                                            txtNewTarih.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                            txtNewTarih.setTextColor(Color.parseColor("#3674a9"));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            Log.e("asdasd", error.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Compares case-insensitively against English day names; any other string is returned
     * unchanged.
     */
    private static String returnDayTurkish(String day) {
        if (day.toLowerCase().equals("monday")) {
            day = "Pazartesi";
        } else if (day.toLowerCase().equals("tuesday")) {
            day = "Salı";
        } else if (day.toLowerCase().equals("wednesday")) {
            day = "Çarşamba";
        } else if (day.toLowerCase().equals("thursday")) {
            day = "Perşembe";
        } else if (day.toLowerCase().equals("friday")) {
            day = "Cuma";
        } else if (day.toLowerCase().equals("saturday")) {
            day = "Cumartesi";
        } else if (day.toLowerCase().equals("sunday")) {
            day = "Pazar";
        }
        return day;
    }

    /**
     * Accepts a comma as the decimal mark. "#,###" has no fraction digits, so the value is rounded
     * to a whole number with DecimalFormat's default half-even rounding, e.g. 2500.5 gives 2500,
     * and grouped with the default locale's separator. Non-numeric text throws
     * NumberFormatException, not the declared ParseException.
     */
    static String parseInputByReplace(String value) throws ParseException {

        Double amount = Double.parseDouble(value.replace(',', '.'));

        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(amount);
    }

    /**
     * Every click plays the menu sound after the switch, including ids that are not listed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYarismayaKatil:
                if (Utilities.isConnectingToInternet(this)) {
                    // Reflects the latest startpage reply; before any reply arrives it is false,
                    // so joining is refused.
                    if (!isAktifYarisma) {
                        DynamicToast.make(this, "Şu anda aktif bir yarışma bulunmamaktadır", AppCompatResources.getDrawable(this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    } else {
                        Intent intent = new Intent(MainMenuActivity.this, MainFrameActivity.class);
                        // Passes the label's current text, which is the last user count received
                        // or saved.
                        intent.putExtra("totaluser", totalUser.getText().toString());
                        startActivity(intent);
                    }

                } else {
                    DynamicToast.make(this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
                    progressBar.dismiss();
                }
                break;
            case R.id.btnOdulTalepleri:
                Intent oIntent = new Intent(this, OdulCekActivity.class);
                startActivity(oIntent);
                break;
            case R.id.btnKazananlar:
                oIntent = new Intent(this, ScoreBoardActivity.class);
                startActivity(oIntent);
                break;
            case R.id.btnYarismalar:
                oIntent = new Intent(this, YarismalarActivity.class);
                startActivity(oIntent);
                break;
            case R.id.btnOduller:
                oIntent = new Intent(this, OdullerActivity.class);
                startActivity(oIntent);
                break;
            case R.id.btnKitaplar:
                oIntent = new Intent(this, WebviewEkitap.class);
                startActivity(oIntent);
                break;
            case R.id.btnAyarlar:
                oIntent = new Intent(this, SettingsActivity.class);
                startActivity(oIntent);
                break;
            case R.id.btnArkadasiniDavet:
                sendFriendly();
                break;
        }

        playSound("menutusu");

    }

    /**
     * Opens a chooser for any app that handles a plain-text ACTION_SEND, with the subject and
     * download text filled in and a single empty recipient.
     */
    private void sendFriendly() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String[] recipients = {""};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ufka Yolculuk");
        String emailBody = "Ufka Yolculuk uygulamasını indirin http://www.app-download.example";

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

        Environment.getExternalStorageDirectory();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A policy built from an empty builder enables no VM checks, so this clears any VM policy
        // for the process from here on.
        StrictMode.setVmPolicy(builder.build());
        startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
    }

    /**
     * Sets DynamicToast defaults for the whole process; setDefaultTintColor is called twice in the
     * chain and the white value is the later one.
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
     * First step of the balance chain. It clears the list on each reply so repeated resumes don't
     * count rewards twice, then fills it from the "value" array.
     */
    public void GetOduller(String token) {
        JSONObject body = new JSONObject();

        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getServiceBaseUrl().concat("getodul"))

                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("MenuAct getOdul ", response.toString());
                        System.out.println(response.toString());

                        oArrayOduller.clear();
                        try {


                            int isErrorSt = response.getInt("isError");


                            // An error flag ends the chain here, so the balance label keeps its
                            // previous value.
                            if (isErrorSt == 1) {
                                progressBar.dismiss();
                            } else {

                                if (response.getString("value") != null) {
                                    JSONArray oArray = new JSONArray(response.getString("value"));
                                    for (int i = 0; i < oArray.length(); i++) {
                                        // Each element is parsed again from its string form and
                                        // must have "yarismatarihi" and an integer "odul".
                                        JSONObject object = new JSONObject(oArray.get(i).toString());
                                        ObjRewards oResult = new ObjRewards();
                                        oResult.setYarismatarihi(object.getString("yarismatarihi"));
                                        oResult.setOdul(object.getInt("odul"));
                                        oArrayOduller.add(oResult);
                                    }
                                }
                                // Called only after the list is complete, because GetOdulTalep
                                // sums it.
                                GetOdulTalep(token);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                            // A malformed reply resets the stored balance to 0 and shows "0 ₺".
                            Utilities.setExecute(MainMenuActivity.this, Utilities.BALANCE, String.valueOf(0));
                            txtBakiye.setText("0 ₺");
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.dismiss();
                        Log.e("MenuAct getOdulError", error.toString());
                    }
                });

    }

    /**
     * Second step of the chain, started only from GetOduller. It reads the request list and writes
     * the balance.
     */
    public void GetOdulTalep(String token) {
        progressBar.show();
        JSONObject body = new JSONObject();

        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AndroidNetworking.post(getServiceBaseUrl().concat("getodulcekimtalepleri"))

                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("MenuAct getOdulTalep ", response.toString());

                        try {
                            oArrayOdulTalep.clear();
                            int isErrorSt = response.getInt("isError");


                            if (isErrorSt == 1) {
                                progressBar.dismiss();
                            } else {

                                // Here "value" must be a JSON array string; if it is missing or
                                // malformed, the catch below only dismisses the dialog and leaves
                                // the balance unchanged.
                                JSONArray oArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < oArray.length(); i++) {
                                    JSONObject object = new JSONObject(oArray.get(i).toString());
                                    ObjRewardRequest oResult = new ObjRewardRequest();
                                    oResult.setTarihsaat(object.getString("tarihsaat"));
                                    oResult.setMiktar(object.getInt("miktar"));
                                    oResult.setDurum(object.getInt("durum"));
                                    oArrayOdulTalep.add(oResult);
                                }


                                // balance = all rewards minus the requests with status 1
                                int ResultTotal = 0;
                                // Example: rewards 100 and 250 with requests (50, durum 1) and
                                // (30, durum 0) give 350 - 50 = 300; requests with any durum other
                                // than 1 are not subtracted.
                                int totalQuery = 0;
                                for (int z = 0; z < oArrayOdulTalep.size(); z++) {
                                    ObjRewardRequest temp = oArrayOdulTalep.get(z);
                                    if (temp.getDurum() == 1) {
                                        totalQuery += temp.getMiktar();
                                    }
                                }
                                for (int k = 0; k < oArrayOduller.size(); k++) {
                                    ResultTotal += oArrayOduller.get(k).getOdul();
                                }

                                int balance = ResultTotal - totalQuery;

                                Utilities.setExecute(MainMenuActivity.this, Utilities.BALANCE, String.valueOf(balance));
                                txtBakiye.setText(balance + " ₺");
                                Log.e("MenuAct ResultTotal ", String.valueOf(balance));
                                progressBar.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.dismiss();
                        Log.e("MenuAct getOTalepError", error.toString());
                    }
                });

    }

    /**
     * A running timer is cancelled first, so only one timer updates the label; the label is shown
     * while the timer counts down and hidden when it finishes.
     */
    private void createCountDownTimer(long limit) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        final FontTextview timerText = this.findViewById(R.id.timer_main_menu);
        timerText.setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(limit, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                DecimalFormat formatter = new DecimalFormat("00");

                // Hours are dropped: 125,400 ms shows "02:05", and 3,725,000 ms (62 minutes 5
                // seconds) also shows "02:05".
                long minutes = leftTimeInMilliseconds / 60000 % 60;
                long seconds = leftTimeInMilliseconds / 1000 % 60;
                timerText.setText(formatter.format(minutes).concat(":").concat(formatter.format(seconds)));
            }

            @Override
            public void onFinish() {
                timerText.setVisibility(View.INVISIBLE);
            }

        }.start();
    }




}
