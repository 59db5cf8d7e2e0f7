/*
 * Runs a live quiz screen driven by socket.io messages. onCreate binds the views, opens a socket
 * that adds a bearer header to every transport request, and registers local broadcast receivers
 * and a connectivity receiver. Each "UY" event is passed through onNewMessage onto the UI thread,
 * where messageTypeShowScreen switches panels by its messagetype number. Answer taps arrive as
 * "myBroadcast" intents and go back to the server as "cevapGonder" with the elapsed milliseconds.
 * The branches share state through fields such as isGuest, showToastSingle, isGuestCount,
 * currentSelectedPosition, arrResults and oArray, so the order of incoming message types decides
 * what the player sees. After message type 5, GetOduller and then GetOdulTalep recompute the
 * balance, and showScoreBoard closes the screen five seconds later.
 */
package com.server.ufkayolculuk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidstudy.networkmanager.Tovuti;
import com.luseen.datelibrary.DateHelper;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Adapters.ResultAdapters;
import com.server.ufkayolculuk.Models.ModelUtils;
import com.server.ufkayolculuk.Models.ObjQuestionResult;
import com.server.ufkayolculuk.Models.ObjResult;
import com.server.ufkayolculuk.Models.ObjRewardRequest;
import com.server.ufkayolculuk.Models.ObjRewards;
import com.server.ufkayolculuk.Models.ObjSocketMessage;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.NetworkChangeReceiver;
import com.server.ufkayolculuk.Utility.Utilities;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFrameActivity extends AppCompatActivity {
    FontTextview informationText;
    ImageView hyildizcevir;
    LinearLayout txtandtimer;


    private final int COUNT_DISPLAY_LENGTH = 1000;
    /**
     * Seconds still to show in txtTimerText. Message type 2 sets it from currentTimeLeft, and
     * countDown lowers it by one per step until it passes -1.
     */
    private int countDownLength = 0;

    LinearLayout lnrBilgilendirme;
    FontTextview txtTimer;
    FontTextview txtBilgiYarismasiText;
    FontTextview txtUserCounTop;
    FontTextview txtBakiye;
    LinearLayout questionNumber;
    RelativeLayout testRela;
    FontTextview mOneAwardPrice;
    FontTextview mOneTimeText;
    FontTextview mOneCurrentTime;
    FontTextview mFourWinnerText;
    FontTextview mFourUserText;
    FontTextview lblUserCount;
    LinearLayout messageTypeZero, messageTypeOne, messageTypeTwo, messageTypeThree, messageTypeFour;
    FontTextview mThreeMainQuestions;
    LinearLayout readScore;
    /**
     * Static and shared. onResume and types 1 and 3 replace it, releasing the one before, and
     * onStop and onDestroy stop it.
     */
    public static MediaPlayer mediaPlayer;
    MediaPlayer mPlayer;
    CountDownTimer ccDown;
    FontTextview txtTimerText;
    RoundCornerProgressBar countBar;
    RecyclerView lstResult;
    ArrayList<ObjResult> oArray;
    ResultAdapters sAdapters;
    RoundCornerProgressBar totalCountUsers;
    FontTextview txtMoney;
    FontTextview sonucTarih;
    /**
     * Rounded "timeleft" from the last type 1 message. The next type 2 message reads it to size
     * the pre-question countdown.
     */
    float currentTimeLeft = 0;
    CountDownTimer waitTimer;
    String currentSoru = "";
    int currentSoruID;
    int fkYarisma;
    int soruSayisi = 0;
    int kazananlar = 0;
    float odul = 0;
    int totalUser = 0;
    String currentTarih;
    /**
     * Makes the first countDown step run with no delay. Later steps wait 1000 ms. Type 5 sets it
     * back to true for the next game.
     */
    Boolean isFirstCountDown = true;
    /**
     * Holds the SoruNo of each type 3 question since the last type 0 or type 2 clear. Type 3 reads
     * its first entry to decide whether the player joined mid-game.
     */
    ArrayList<Integer> arrHangiSoru = new ArrayList<>();
    /**
     * Counts type 1 and type 2 messages since the last type 5. Types 3 and 4 treat any value other
     * than exactly 2 as a late join. For example, a client that connects after type 1 has only
     * seen type 2, so the count is 1.
     */
    int isGuestCount = 0;
    /**
     * Static. It is passed to ResultAdapters with every answer list. Only a type 3 message for
     * question 1 sets it to false; many other paths set it to true.
     */
    public static boolean isGuest = true;
    /**
     * Time stamp taken when a type 3 question is shown. It is the base for the answer time sent by
     * answerReceiver.
     */
    long currentMiliSecond;
    long startTime;
    long nowDateMiliSecond;
    AlertDialog alertDialogCalculate;
    ArrayList<ObjResult> arrResults = new ArrayList<>();
    /**
     * Becomes true once ShowLost has run, which suppresses the guarded ShowLost calls. Type 2
     * resets it at the start of a game.
     */
    boolean showToastSingle = false;


    /**
     * Answer index from the last tap. Type 3 resets it to -1, so -1 means no answer for the
     * current question.
     */
    public int selectedCevapIndex = -1;

    int flagcount = 0;

    /**
     * Static index into oArray of the tapped answer. -1 means none. Type 3 sets it to -2 on
     * question 1, and ShowLost sets it back to -1.
     */
    public static int currentSelectedPosition = -1;
    /**
     * Set by StartPage from the "Basladi" value. It stays null until the first response arrives,
     * which is why the checks use Boolean.TRUE.equals.
     */
    public static Boolean isStartChallenge;

    private Socket mSocket;

    /**
     * socket.io calls listeners off the UI thread, so the work is posted with runOnUiThread.
     * args[0] must be a JSONObject with a numeric "messagetype" string. Exceptions thrown inside
     * messageTypeShowScreen are logged here, so one bad message ends only its own branch.
     */
    private final Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.e("Messagetype Response ",String.valueOf(args[0]));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    int status = 0;
                    try {
                        status = Integer.parseInt(data.getString("messagetype"));
                        Log.e("Messagetype Response ",String.valueOf(status));
                        try{
                            messageTypeShowScreen(status,data);
                        }catch (Exception ex){
                            Log.e("Messagetype Error ",String.valueOf(ex));
                            ex.printStackTrace();
                        }


                    } catch (JSONException e) {
                        Log.e("Messagetype Error ",String.valueOf(e));
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Connected" , Toast.LENGTH_LONG).show();


                }
            });
        }
    };
    private final Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DynamicToast.make(MainFrameActivity.this, " Disconnected ", AppCompatResources.getDrawable(MainFrameActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                }
            });
        }
    };
    /**
     * Registered for EVENT_CONNECT_ERROR in onCreate. With reconnection enabled, a red toast can
     * appear for every failed attempt.
     */
    private final Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DynamicToast.make(MainFrameActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(MainFrameActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                }
            });
        }
    };
    private final Emitter.Listener connection_time_out = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DynamicToast.make(MainFrameActivity.this, " Connection time out ", AppCompatResources.getDrawable(MainFrameActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                }
            });
        }
    };

    /**
     * Handles a "myBroadcast" intent whose "selectedIndex" extra is a numeric string. The index is
     * stored in both selection fields, and the elapsed time since currentMiliSecond is sent with
     * fkYarisma, MasterCurrentQuestion and the cevapId at that position in oArray. A missing
     * extra, a non-numeric value or an index outside oArray throws, the exception is caught, and
     * nothing is sent.
     */
    private final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                Bundle data = intent.getExtras();
                currentSelectedPosition = Integer.parseInt(data.getString("selectedIndex")) ;
                selectedCevapIndex = Integer.parseInt(data.getString("selectedIndex"));
                Date date = new Date();
                nowDateMiliSecond = date.getTime();


                long elapsedTime = nowDateMiliSecond - currentMiliSecond;


                Log.e("fkYarisma",String.valueOf(fkYarisma));
                Log.e("MasterCurrentQuestion",String.valueOf(MasterCurrentQuestion));
                Log.e("fkYarisma",String.valueOf(elapsedTime));
                attemptSend(String.valueOf(fkYarisma),String.valueOf(MasterCurrentQuestion),String.valueOf(oArray.get(currentSelectedPosition).getCevapId()),String.valueOf(elapsedTime));


            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };
    /**
     * An "Eleme" broadcast only sets isGuest. No dialog or sound is triggered here.
     */
    private final BroadcastReceiver GuestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                isGuest = true;


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    /**
     * A "showLost" broadcast shows a red warning toast and closes the screen.
     */
    private final BroadcastReceiver finishGuest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                DynamicToast.make(MainFrameActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(MainFrameActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
                finish();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };

    /**
     * Filled by GetOduller. GetOdulTalep sums its odul values when it computes the balance.
     */
    ArrayList<ObjRewards> oArrayOduller;
    ArrayList<ObjRewardRequest> oArrayOdulTalep;
    NetworkChangeReceiver receiver;

    /**
     * The order matters here. The keep-screen-on flag is set before the content view, pageInit
     * binds the views the later steps write to, and progressBar must exist before GetOduller or
     * GetOdulTalep can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setEkranIsigiAyarla(this);
        setContentView(R.layout.mainframe_layout);


        pageInit();// create all object and init on page

        lnrBilgilendirme = findViewById(R.id.lnrBilgilendirme);

        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);
        progressBar.hide();

        // Shows the "totaluser" extra passed by the launching intent until a type 99 message
        // replaces it.
        String totaluser = getIntent().getStringExtra("totaluser");
        lblUserCount.setText(totaluser);

        oArrayOduller = new ArrayList<>();

        oArrayOdulTalep = new ArrayList<>();


        FabricManager.PageAnalytics("Main Frame Page",getApplicationContext());



        // Shows the stored balance until GetOdulTalep recomputes it after a game.
        txtBakiye.setText(Utilities.readExecute(this,Utilities.BALANCE) + " ₺");

        CustomAnimation.createAndTimerCloud(this, testRela);// create cloud for background

        try {

            IO.Options options = new IO.Options();
            // With reconnection enabled, socket.io retries after drops, and the transport listener
            // below adds the header again on each new transport.
            options.reconnection = true;

            mSocket = IO.socket(getResources().getString(R.string.socket_url), options);

            // A "transport" event is raised for each transport the manager creates. The token is
            // therefore read fresh and attached as X-authorization to every request, including
            // those made after a reconnect.
            mSocket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    final Transport transport = (Transport)args[0];
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> headers = (Map<String, List<String>>)args[0];
                            // modify request headers

                            String token =null;
                            try {
                                token = "Bearer " + Utilities.readExecute(MainFrameActivity.this,Utilities.APPTOKEN);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            headers.put("X-authorization", Arrays.asList(token));
                        }
                    });

                    transport.on("responseHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> headers = (Map<String, List<String>>)args[0];
                            // access response headers
                        }
                    });
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The listeners are attached before connect(), so no early "UY" message or connect error
        // is missed.
        mSocket.on("UY", onNewMessage);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.connect();

        // These three local receivers are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver( answerReceiver, new IntentFilter("myBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver( GuestReceiver, new IntentFilter("Eleme"));
        LocalBroadcastManager.getInstance(this).registerReceiver( finishGuest, new IntentFilter("showLost"));

        // This system-wide connectivity receiver is also unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkChangeReceiver() ;
        registerReceiver(receiver, intentFilter);

        Log.e("asdasd","asda");
    }

    /**
     * Posts an empty JSON body to "startpage" and reads "Basladi" from the JSON string held in
     * "value". If the game has already started and no question has been seen yet (currentSoruID is
     * 0), GUEST is stored as "1" and ShowLost runs. If it has not started, GUEST is stored as "0".
     * isError 1 only clears isStartChallenge, and network errors are ignored. onResume calls this
     * method.
     */
    public void StartPage() {
        try {

            JSONObject sendData = new JSONObject();

            AndroidNetworking.post(getResources().getString(R.string.service_prod_url).concat("startpage"))
                    .addJSONObjectBody(sendData) // posting json
                    .setTag("login")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Boolean started,isError;
                                isError = response.getInt("isError") == 1;

                                if (isError) {
                                    isStartChallenge = false;
                                } else {
                                    try {

                                        JSONObject mainModel = new JSONObject(response.getString("value"));
                                        started = Boolean.parseBoolean(mainModel.getString("Basladi"));
                                        if(started){
                                            //start case
                                            isStartChallenge = true;
                                            if(currentSoruID == 0){

                                                Utilities.setExecute(MainFrameActivity.this,Utilities.GUEST,"1");
                                                isGuest = true;
                                                ShowLost();
                                            }

                                        }
                                        else{
                                            //not start case
                                            isStartChallenge = false;
                                            Utilities.setExecute(MainFrameActivity.this,Utilities.GUEST,"0");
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
                        }
                    });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "exitApp" to local receivers elsewhere in the app. This screen does not listen for it.
     */
    private void exitApp() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("exitApp"));
    }

    /**
     * Shows either the timer-and-question row or txtBilgiYarismasiText, never both. Type 3 passes
     * true and type 4 passes false.
     */
    private void timerAndQuestionVisible(boolean visible) {
        if (visible) {
            txtandtimer.setVisibility(View.VISIBLE);
            txtBilgiYarismasiText.setVisibility(View.GONE);
        } else {
            txtandtimer.setVisibility(View.GONE);
            txtBilgiYarismasiText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views and creates the lists and the calculate dialog once. The dialog is created
     * once so the same instance can be dismissed later.
     */
    private void pageInit() {
        informationText = findViewById(R.id.informationText);
        hyildizcevir = findViewById(R.id.hyildizcevir);
        txtandtimer = findViewById(R.id.txtAndTimer);


        txtUserCounTop = findViewById(R.id.txtUserCountTop);
        txtTimer = findViewById(R.id.txtTimer);
        txtBilgiYarismasiText = findViewById(R.id.txtBilgiYarismasiText);
        txtBakiye = findViewById(R.id.txtBakiye);
        questionNumber = findViewById(R.id.questionNumber);
        testRela = findViewById(R.id.testRela);
        mOneAwardPrice = findViewById(R.id.mOneAwardPrice);
        mOneTimeText = findViewById(R.id.mOneTimeText);
        mOneCurrentTime = findViewById(R.id.mOneCurrentTime);
        mFourWinnerText = findViewById(R.id.mFourWinnerText);
        mFourUserText = findViewById(R.id.mFourUserText);
        lblUserCount = findViewById(R.id.lblUserCount);
        messageTypeZero = findViewById(R.id.messageTypeZero);
        messageTypeOne = findViewById(R.id.messageTypeOne);
        messageTypeTwo = findViewById(R.id.messageTypeTwo);
        messageTypeThree = findViewById(R.id.messageTypeThree);
        messageTypeFour = findViewById(R.id.messageTypeFour);
        mThreeMainQuestions = findViewById(R.id.mThreeMainQuestions);

        readScore = findViewById(R.id.readScore);
        mPlayer = new MediaPlayer();
        txtTimerText = findViewById(R.id.txtTimerText);
        countBar = findViewById(R.id.countBar);
        oArray = new ArrayList<>();
        lstResult = findViewById(R.id.lstResult);
        totalCountUsers = findViewById(R.id.totalCountUsers);
        alertDialogCalculate = new AlertDialog.Builder(this).create();
        txtMoney = findViewById(R.id.txtMoneysss);
        sonucTarih = findViewById(R.id.sonucTarih);
    }

    /**
     * Every value is sent as a string. The payload is the JSON text rather than a JSON object, so
     * the server receives a string.
     */
    private void attemptSend(String fkYarisma,String soruNo, String cevapId, String timelapsed) {
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("fkYarisma",fkYarisma);
            jsonObj.put("fkYarismaSoru",soruNo);
            jsonObj.put("fkYarismaSoruCevap", cevapId);
            jsonObj.put("timeInMs", timelapsed);

            mSocket.emit("cevapGonder", jsonObj.toString());
        }catch (JSONException ex){
            ex.printStackTrace();
        }

    }

    /**
     * Only one next-game countdown runs, because the previous one is cancelled first. Hours wrap
     * at 24. For example, 3,725,000 ms shows 01:02:05. A zero or negative length finishes at once,
     * so the text keeps its old value.
     */
    public void countdowntimer(long milisecond) {
        if(ccDown != null){
            ccDown.cancel();
        }

        ccDown = new CountDownTimer(milisecond, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                long hour = (millisUntilFinished / 3600000) % 24;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;

                mOneCurrentTime.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Maps English weekday names, in any letter case, to Turkish names. Any other input returns an
     * empty string.
     */
    public String returnDayTur(String dayName) {
        if (dayName.toLowerCase().equals("monday"))
            return "Pazartesi";
        else if (dayName.toLowerCase().equals("tuesday"))
            return "Salı";
        else if (dayName.toLowerCase().equals("wednesday"))
            return "Çarşamba";
        else if (dayName.toLowerCase().equals("thursday"))
            return "Perşembe";
        else if (dayName.toLowerCase().equals("friday"))
            return "Cuma";
        else if (dayName.toLowerCase().equals("saturday"))
            return "Cumartesi";
        else if (dayName.toLowerCase().equals("sunday"))
            return "Pazar";

        return "";
    }

    /**
     * Dispatches on messageType. Each branch sets which of the messageType panels and readScore
     * are visible. Types not handled below only refresh the user count at the top.
     */
    public void messageTypeShowScreen(int messageType, JSONObject data) {


        try{
            // If "usercount" is missing, JSONException is caught and the top count keeps its old
            // text.
            txtUserCounTop.setText("".concat((data.getString("usercount") != null) ? data.getString("usercount") : "0"));
        }catch (JSONException e){e.printStackTrace();}


        if (messageType == 0) {

            // Type 0 shows the next game's getOdul value and a countdown to getBaslamaZamani, then
            // clears the question history.
            ObjSocketMessage nextGame = ModelUtils.returnSocketModel(data);

            try {

                // "#,###" groups thousands with the locale's separator, and any comma is then
                // turned into a dot. For example, "1500" becomes "1,500" under an English locale,
                // and the shown text is "1.500".
                String moneyProperty = parseInputByReplace(nextGame.next.getOdul()).replace(",","."); // money format

                mOneAwardPrice.setText(moneyProperty);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // getOdul must be an integer string. Any other value throws NumberFormatException,
            // which reaches onNewMessage's catch, so the date handling and the panel switch below
            // are skipped.
            odul = Integer.parseInt(nextGame.next.getOdul());

            try{
                // Expects a "date T time" string. Only the year, month, day, hour and minute are
                // kept, and the time is rebuilt with seconds "00" and a trailing "Z", so any
                // fraction or zone suffix is dropped.
                String nextDate = nextGame.next.getBaslamaZamani();

                String parseDate[] = nextDate.split("T");// ayırıcı karakter ya göre listeye atar

                String[] parseDateList = parseDate[0].split("-");// ayırıcı karakter ya göre listeye atar

                String[] parseTime = parseDate[1].split(":");


                nextDate = parseDateList[0] + "-" + parseDateList[1] + "-" + parseDateList[2] +
                        "T" + parseTime[0] + ":" + parseTime[1] + ":" +  "00Z";


                String sonuc = "";
                SimpleDateFormat sdf;
                //  2010-01-01T16:00:00Z
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("tr"));
                SimpleDateFormat s = new SimpleDateFormat("HH:mm", new Locale("tr")); // format

                Date nowdate ;
                try{
                    Date d = sdf.parse(nextDate);
                    DateHelper dateHelper = new DateHelper(d);
                    String ayadi = dateHelper.getMonthLongName();


                    nowdate = new Date();

                    long currentMiliSec = nowdate.getTime();
                    long nextgameSec = d.getTime();

                    // The countdown length is the next game's time minus the current time, in
                    // milliseconds.
                    countdowntimer(nextgameSec - currentMiliSec);

                    // Builds the day, the month's long name from DateHelper, and the year. The
                    // result is kept in currentTarih.
                    sonuc = parseDateList[2] + " " + ayadi + " " + parseDateList[0];
                    currentTarih = sonuc;
                    mOneTimeText.setText("Sıradaki Yarışma \n".concat(sonuc).concat("\n").concat(dateHelper.getDayOfTheWeek()).concat(" Günü")
                            .concat(" ").concat(parseTime[0]).concat(":").concat(parseTime[1]));

                    mOneTimeText.setTextColor(Color.parseColor("#3674a9"));

                }catch (ParseException e){
                    e.printStackTrace();
                }


                showCalculateScoreDissmiss();

            }catch (Exception ex){
                ex.printStackTrace();
            }


            messageTypeZero.setVisibility(View.VISIBLE);
            messageTypeOne.setVisibility(View.GONE);
            messageTypeTwo.setVisibility(View.GONE);
            messageTypeThree.setVisibility(View.GONE);
            readScore.setVisibility(View.GONE);
            messageTypeFour.setVisibility(View.GONE);


            arrHangiSoru.clear();

        }
        else if (messageType == 1) {

            // Type 1 counts toward isGuestCount. Background music restarts only when a token is
            // stored and the player is not a guest.
            isGuestCount += 1;
            if(Utilities.readExecute(MainFrameActivity.this,Utilities.APPTOKEN).length() > 0 ){
                if(isGuest != true){
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier("genelfon", "raw", getPackageName()));
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }

            ObjSocketMessage questionPrepare = ModelUtils.returnSocketModel(data);
            // timeleft is a float string rounded to whole seconds. For example, "7.6" becomes 8.
            currentTimeLeft = Math.round(Float.parseFloat(questionPrepare.getTimeleft()));

            messageTypeZero.setVisibility(View.GONE);
            messageTypeOne.setVisibility(View.VISIBLE);
            messageTypeTwo.setVisibility(View.GONE);
            messageTypeThree.setVisibility(View.GONE);
            readScore.setVisibility(View.GONE);
            messageTypeFour.setVisibility(View.GONE);
        }
        else if (messageType == 2) {

            // Type 2 starts a game. It clears showToastSingle and stores GUEST as "0".
            isGuestCount += 1;
            showToastSingle = false;
            Utilities.setExecute(MainFrameActivity.this,Utilities.GUEST,"0");
            // When this is not the first counted message, isGuest is set and the music stops. A
            // player who is there from the start is cleared again when question 1 arrives in type
            // 3.
            if (isGuestCount == 1) {

            }
            else{
                isGuest = true;
                mediaPlayer.stop();
            }



            try {
                soruSayisi = Integer.parseInt(data.getString("sorusayisi"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            messageTypeZero.setVisibility(View.GONE);
            messageTypeOne.setVisibility(View.GONE);
            messageTypeTwo.setVisibility(View.VISIBLE);
            messageTypeThree.setVisibility(View.GONE);
            readScore.setVisibility(View.GONE);
            messageTypeFour.setVisibility(View.GONE);

            // One second is taken off the pre-question time. For example, currentTimeLeft 8 gives
            // 7, and countDown then shows 7, 6 and so on down to 0.
            countDownLength = Math.round(currentTimeLeft - 1);
            countDown();
            // The empty answer list leaves the answer view unchanged. Question number 0 makes
            // every icon sariicon.
            newCreateButtons(soruSayisi, 0, new ArrayList<ObjResult>(),isGuest,true);

            arrHangiSoru.clear();

        }
        else if (messageType == 3) {

            // Type 3 shows a question. The tap from the previous question is forgotten first.
            selectedCevapIndex = -1;

            timerAndQuestionVisible(true);

            mediaPlayer.stop();

            // A client that has not seen exactly one type 1 and one type 2 message since the last
            // type 5 is treated as joining late.
            if (isGuestCount !=2) {

                if(showToastSingle == false ){
                    ShowLost();
                }
                isGuest = true;
            }
            // isStartChallenge is true when StartPage found the game already running at resume
            // time, so the player is marked as guest.
            if(Boolean.TRUE.equals(isStartChallenge)){
                isGuest = true;
                if(showToastSingle == false){
                    ShowLost();
                }

            }

            // Plays the question sound once, without looping, in place of the previous player.
            // This only happens when a token is stored.
            if(Utilities.readExecute(MainFrameActivity.this,Utilities.APPTOKEN).length() > 0 ){
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier("soruvebit", "raw", getPackageName()));
                mediaPlayer.start();

            }

            showInformationScreenDissmiss();
            ObjSocketMessage currentQuestion = ModelUtils.returnSocketModel(data);

            // Starts the per-question second counter from the question's Sure value.
            customTimer(String.valueOf(currentQuestion.getSoru().getSure()),String.valueOf(currentQuestion.getSoru().getSoruNo()));


            try {
                soruSayisi = Integer.parseInt(data.getString("toplamsoru"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Question 1 is the only point that clears guest status. The position is set to -2 so
            // the -1 check below does not mark the player again.
            if(currentQuestion.soru.SoruNo == 1){
                isGuest = false;
                currentSelectedPosition = -2;
            }


            // A player is marked as guest if no question has been recorded and this is not
            // question 1, or if the first recorded SoruNo is 0 and this is not question 1.
            if (arrHangiSoru.size() > 0) {
                if (arrHangiSoru.get(0) == 0 && currentQuestion.soru.SoruNo != 1) {
                    //start from other question if =! 1
                    isGuest = true;
                }
            } else if (currentQuestion.soru.SoruNo != 1) {
                //start from other question if =! 1
                isGuest = true;
            }

            // -1 is left by type 4 or ShowLost when no answer position was held, so the player
            // becomes a guest for later questions.
            if(currentSelectedPosition == -1){
                isGuest = true;
            }

            if (isGuest && (showToastSingle == false)) {
                ShowLost();
            }

            // Answer time is measured from this stamp. answerReceiver sends now minus
            // currentMiliSecond as timeInMs: stamped at 1,000,000 and tapped at 1,004,250 gives
            // "4250".
            Date date = new Date();
            currentMiliSecond= date.getTime();


            // Records this question before the fields below are replaced. MasterCurrentQuestion is
            // set later through newCreateButtons.
            arrHangiSoru.add(currentQuestion.soru.SoruNo);
            currentSoruID = currentQuestion.soru.getSoruNo();
            currentSoru = currentQuestion.soru.getSoruMetin();
            fkYarisma = currentQuestion.soru.getFkYarisma();


            // arrResults holds the answer objects from the parsed model. newCreateButtons copies
            // the same objects into oArray, so the updates made in type 4 reach both lists.
            arrResults = currentQuestion.cevaplar;

            mThreeMainQuestions.setText(currentQuestion.soru.getSoruMetin());
            Typeface typeface = Typeface.createFromAsset(getAssets(), "font/Nexa.otf");
            mThreeMainQuestions.setTypeface(typeface);
            mThreeMainQuestions.setTextColor(Color.parseColor("#3674a9"));
            messageTypeOne.setVisibility(View.GONE);
            messageTypeTwo.setVisibility(View.GONE);
            messageTypeThree.setVisibility(View.VISIBLE);
            messageTypeFour.setVisibility(View.GONE);


            // With a non-empty answer list this rebuilds the adapter. Icons for questions up to
            // currentSoruID turn kirmiziicon.
            newCreateButtons(soruSayisi, currentSoruID,arrResults,isGuest,true);
            // The bar fills from 0 to 100 over Sure seconds. For example, Sure 10 gives a 10000 ms
            // animation.
            timerProgress(countBar, currentQuestion.soru.Sure * 1000, 0);

        }

        else if (messageType == 4) {// check score screen

            // Type 4 shows the answer results for the current question. The guest checks repeat
            // those of type 3.
            timerAndQuestionVisible(false);

            mediaPlayer.stop();

            if (isGuestCount !=2) {
                if(showToastSingle == false ){
                    ShowLost();
                }
                isGuest = true;

            }

            if(Boolean.TRUE.equals(isStartChallenge)){
                isGuest = true;
                if(showToastSingle == false){
                    ShowLost();
                }

            }


            Utilities.readExecute(MainFrameActivity.this,Utilities.APPTOKEN);

            showCalculateScoreDissmiss();




            ObjSocketMessage checkScreen = ModelUtils.returnSocketModel(data);

            // kazananlar takes the KisiSayisi of the last result marked isDogru. If none is
            // marked, it keeps its previous value, which type 5 then shows.
            for (int i = 0; i < checkScreen.getSonuc().size(); i++) {
                ObjQuestionResult item = checkScreen.getSonuc().get(i);
                if (item.isDogru()) {
                    kazananlar = item.getKisiSayisi();
                }
            }

            // Each result is matched to the shown answers by cevapId and turned into a result row
            // of rowType 1, with its correct flag and count of people.
            for (int i = 0; i < checkScreen.getSonuc().size(); i++) {
                ObjQuestionResult item = checkScreen.getSonuc().get(i);

                int cevapId = item.cevapId;

                for(int m = 0; m<arrResults.size(); m++){


                    if(cevapId == arrResults.get(m).CevapId){


                        arrResults.get(m).setDogru(item.dogru);
                        arrResults.get(m).setKisiSayisi(item.kisiSayisi);
                        arrResults.get(m).setSoru(false);
                        arrResults.get(m).setRowType(1);///int rowType = 0 == cevap , 1 == true
                        // The selected cevapId is read from oArray before newCreateButtons refills
                        // it. A negative position, which includes -2 when question 1 got no tap,
                        // marks the player as guest and resets both selections to -1.
                        if(currentSelectedPosition>=0){
                            if(selectedCevapIndex != -1){
                                arrResults.get(m).setSelectedCevap(oArray.get(currentSelectedPosition).getCevapId());
                            }
                        }
                        else{
                            isGuest = true;
                            selectedCevapIndex = -1;
                            currentSelectedPosition = -1;
                        }



                    }
                }


            }


            // Rebuilds the answer list with the updated rows and the current guest flag.
            newCreateButtons(soruSayisi, currentSoruID,arrResults, isGuest,true);


            mThreeMainQuestions.setText(currentSoru);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "font/Nexa.otf");
            mThreeMainQuestions.setTypeface(typeface);
            mThreeMainQuestions.setTextColor(Color.parseColor("#3674a9"));

            messageTypeOne.setVisibility(View.GONE);
            messageTypeTwo.setVisibility(View.GONE);
            messageTypeThree.setVisibility(View.VISIBLE);
            messageTypeFour.setVisibility(View.GONE);

        }
        else if (messageType == 5) {
            // Type 5 ends the game. Resetting isGuestCount makes the next game's type 1 and type 2
            // messages count from zero.
            isGuestCount = 0;
            showInformationScreenDissmiss();

            try {

                totalUser = Integer.parseInt(data.getString("totalUser"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // isQuestionVisible is false, so the question icons are hidden. The empty answer list
            // leaves the answer view unchanged.
            newCreateButtons(soruSayisi, currentSoruID,new ArrayList<ObjResult>(),isGuest,false);

            String descResulPeople = kazananlar + " KİŞİ";

            boolean haveExplaneResult = true;
            String resultExplane = kazananlar + " KİŞİ KAZANDI";
            String changeColor = "#72E500";
            Spannable highlightText = Utilities.highlightedtext(descResulPeople, haveExplaneResult, resultExplane, changeColor,Utilities.HighlightMode.TEXT);


            String descNow = String.valueOf(totalUser);
            boolean havePeopleExplanation = true;

            resultExplane = "BUGÜN " + totalUser + " KİŞİ YARIŞTI";
            changeColor = "#FF9D00";
            Spannable highlightText2 = Utilities.highlightedtext(descNow, havePeopleExplanation, resultExplane, changeColor,Utilities.HighlightMode.TEXT);


            mFourWinnerText.setText(highlightText);
            mFourUserText.setText(highlightText2);

            messageTypeOne.setVisibility(View.GONE);
            messageTypeTwo.setVisibility(View.GONE);
            messageTypeThree.setVisibility(View.GONE);
            // Divides the getOdul value by kazananlar, giving 0 when there are none. For example,
            // 1000 over 3 gives 333.33, because at most two fraction digits are shown.
            float ratio = (kazananlar == 0) ? 0 : odul / kazananlar;

            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);


            txtMoney.setText(decimalFormat.format(ratio));


            Date nowdate = new Date();
            DateHelper dateHelper = new DateHelper(nowdate);
            String ayadi = dateHelper.getMonthLongName();


            sonucTarih.setText(dateHelper.getDay() + " " + ayadi + " " + dateHelper.getYear() + " " + dateHelper.getDayOfTheWeek());

            messageTypeFour.setVisibility(View.VISIBLE);

            // The special status value makes the bar run from 0 to 20 over 4000 ms.
            timerProgress(totalCountUsers, 4000, 10203040);
            isFirstCountDown = true;

            // Starts the balance refresh, in which GetOduller chains into GetOdulTalep.
            GetOduller(Utilities.readExecute(MainFrameActivity.this, Utilities.APPTOKEN));

            showScoreBoard();// after 5000 milliseconds close this page and show the score board


        }
        else if (messageType == 10) {

            // Type 10 shows the information panel with "sorusonrasimetin". The ShowLost call is
            // guarded by showToastSingle so the dialog is not shown twice.
            try {
                showInformationScreen( data.getString("sorusonrasimetin"));
                if((isGuest == true) && (showToastSingle == false)){
                    ShowLost();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (messageType == 99) {
            try {
                String userCount = data.getString("usercount");
                Utilities.setExecute(MainFrameActivity.this,Utilities.APPUSERCOUNT,userCount);
                lblUserCount.setText(userCount);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a one-shot sound and releases the player when it completes, then marks the player as
     * guest both in memory and in stored GUEST "1". Any dialog already open is dismissed and
     * replaced, so only one is open at a time. The dialog cannot be cancelled: btnHayir closes the
     * screen, and btnEvet only dismisses the dialog, leaving the player watching as a guest.
     */
    private void ShowLost() {

        MediaPlayer mMediaplayer = MediaPlayer.create(this, getResources().getIdentifier("uyarisesi", "raw", getPackageName()));
        mMediaplayer.setLooping(false);
        mMediaplayer.setOnCompletionListener(MediaPlayer::release);
        mMediaplayer.start();

        showToastSingle = true;
        isGuest = true;
        currentSelectedPosition = -1;
        Utilities.setExecute(MainFrameActivity.this,Utilities.GUEST,"1");

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(MainFrameActivity.this);
        dialog.setContentView(R.layout.yk_custom);


        ImageButton btnHayir = dialog.findViewById(R.id.btnHayir);
        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        ImageButton btnEvet = dialog.findViewById(R.id.btnEvet);
        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showToastSingle = true;
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();



    }




    // status 10203040 animates the user count bar to 20, otherwise the bar runs to 100
    private void timerProgress(RoundCornerProgressBar progressBar, int timerTime, int status) {


        if (status != 10203040) {

            // Each call starts a new animator from 0. The end listeners add nothing beyond the
            // default behaviour.
            ObjectAnimator myAnim = ObjectAnimator.ofFloat(progressBar, "progress", 0, 100);
            myAnim.setDuration(timerTime).setInterpolator(new LinearInterpolator());
            myAnim.start();


            myAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator a) {
                    super.onAnimationEnd(a);
                }
            });
        } else {
            ObjectAnimator myAnim = ObjectAnimator.ofFloat(progressBar, "progress", 0, 20);
            myAnim.setDuration(timerTime).setInterpolator(new LinearInterpolator());
            myAnim.start();

            myAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator a) {
                    super.onAnimationEnd(a);
                }
            });
        }

    }

    /**
     * Shared by ShowLost and onDestroy, which dismisses it so no open dialog outlives the screen.
     */
    Dialog dialog;
    boolean isLock = false;
    /**
     * Single-element arrays let the anonymous timer change the counter. The first tick fires at
     * start, so Sure 10 shows 10 first and one less each second after. A running timer is
     * cancelled first, so only one question timer counts.
     */
    private void customTimer(String timeOfQuestion,String soruNo) {

        int[] secondsLeft = {Integer.parseInt(timeOfQuestion)};
        int[] maxValue = {Integer.parseInt(timeOfQuestion)*1000};

        if(waitTimer != null){
            waitTimer.cancel();
        }

        waitTimer = new CountDownTimer(maxValue[0], 1000) {
            @Override
            public void onTick(long millisUntilFinished) { // 1 saniyede bir etkileniyor
                txtTimer.setText(String.valueOf(secondsLeft[0]));
                secondsLeft[0]--;
            }
            @Override
            public void onFinish() {
                Log.e("","");
            }
        };
        waitTimer.start();

    }

    /**
     * Counts down by re-posting itself through a Handler on the calling thread's looper. For
     * example, countDownLength 3 shows 3 at once, then 2, 1 and 0 one second apart, and stops once
     * the value drops to -1.
     */
    private void countDown() {
        if (isFirstCountDown) {
            Log.e("asd","coundowngeldim first");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (countDownLength > -1) {

                        txtTimerText.setText(String.valueOf(countDownLength));
                        countDownLength--;
                        isFirstCountDown = false;

                        countDown();
                    }
                }
            }, 0);
        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (countDownLength > -1) {

                        txtTimerText.setText(String.valueOf(countDownLength));
                        countDownLength--;
                        countDown();
                    }
                }
            }, 1000);
        }

    }

    /**
     * Waits 5000 ms, then closes this screen and sends "showScoreBoard" to local receivers.
     */
    private void showScoreBoard() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                LocalBroadcastManager.getInstance(MainFrameActivity.this).sendBroadcast(new Intent("showScoreBoard"));
            }
        }, 5000);

    }

    /**
     * Question number last passed to newCreateButtons. answerReceiver sends it as fkYarismaSoru.
     */
    int MasterCurrentQuestion;
    /**
     * Redraws the question icons. Indexes below currentQuestion get kirmiziicon and the rest get
     * sariicon; for example, 5 questions with current 2 give two kirmiziicon and three sariicon.
     * Above 10 questions the weight sum is one less than the count. The answer list is replaced
     * only when answers is non-empty and at least one icon is built, so with 0 questions nothing
     * in the list changes.
     */
    private void newCreateButtons(int totalQuestionsize, int currentQuestion, ArrayList<ObjResult> answers, boolean newguest, boolean isQuestionVisible) {

        try {


            MasterCurrentQuestion = currentQuestion;

            questionNumber.removeAllViews();


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.rightMargin = 2;
            lp.leftMargin = 2;
            lp.topMargin = 2;
            lp.bottomMargin = 2;
            lp.weight = 1;


            // setWeightSum is called only above 10 questions.
            if (totalQuestionsize > 10) {
                questionNumber.setWeightSum(totalQuestionsize - 1);
            }


            for (int i = 0; i < totalQuestionsize; i++) {

                ImageView imgview = new ImageView(this);
                imgview.setLayoutParams(lp);
                imgview.setPadding(5, 5, 5, 5);


                if (i <= (currentQuestion - 1)) {
                    imgview.setImageResource(R.mipmap.kirmiziicon);
                } else {
                    imgview.setImageResource(R.mipmap.sariicon);
                }


                questionNumber.addView(imgview);


                if (isQuestionVisible) {
                    questionNumber.setVisibility(View.VISIBLE);
                } else {
                    questionNumber.setVisibility(View.GONE);
                }

                // This runs once for each icon, rebuilding the same adapter from the same answers
                // each time.
                if (answers.size() > 0) {

                    oArray.clear();
                    oArray.addAll(answers);
                    isLock = false;


                    sAdapters = new ResultAdapters(MainFrameActivity.this.getApplicationContext(), oArray,newguest);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainFrameActivity.this);
                    lstResult.setLayoutManager(linearLayoutManager);

                    lstResult.setItemAnimator(new DefaultItemAnimator());
                    lstResult.setAdapter(sAdapters);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void showCalculateScore() {
        if (!isFinishing()) {
            View v = getLayoutInflater().inflate(R.layout.calculate_score, null);
            alertDialogCalculate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogCalculate.setCancelable(false);
            alertDialogCalculate.setView(v);
            alertDialogCalculate.show();
        }
    }

    /**
     * Safe to call when no dialog is showing. Types 0 and 4 both call it.
     */
    private void showCalculateScoreDissmiss() {
        if (alertDialogCalculate != null) {
            alertDialogCalculate.dismiss();
        }
    }

    /**
     * Accepts a comma as the decimal mark. The number is rounded to a whole value with half-even
     * rounding and grouped by the locale, so "1234,5" becomes 1234.5 and then "1,234" under an
     * English locale. Text that is not a number throws NumberFormatException, not ParseException.
     */
    static String parseInputByReplace(String value) throws ParseException {
        double d = Double.parseDouble(value.replace(',', '.'));

        NumberFormat format = new DecimalFormat("#,###");


        return format.format(d);
    }

    private void showInformationScreen(String metin) {
        if (!isFinishing()) {


            informationText.setText(metin);

            lnrBilgilendirme.setVisibility(View.VISIBLE);


            // The star image spins 360 degrees every 2000 ms and repeats 300 times.
            ObjectAnimator animation = ObjectAnimator.ofFloat(hyildizcevir, "rotation", 0f, 360f);
            animation.setDuration(2000);
            animation.setRepeatCount(300);
            animation.start();


        }
    }

    private void showInformationScreenDissmiss() {
        if (lnrBilgilendirme != null) {
            lnrBilgilendirme.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the screen on stop means that leaving the app ends this screen. The music is stopped
     * as well as the network listener.
     */
    @Override
    protected void onStop() {

        try {
            finish();

            Tovuti.from(MainFrameActivity.this).stop();// internet dinleyiciyi durdurma

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }


            super.onStop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the game state on every resume. Any earlier player is released before a new looping
     * one is created, so two background tracks never overlap. Exceptions are swallowed, and
     * super.onResume still runs.
     */
    @Override
    protected void onResume() {
        try {
            StartPage();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier("genelfon", "raw", getPackageName()));
            mediaPlayer.setLooping(true);// play media continues
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
            }



        } catch (Exception ex) {

        }
        super.onResume();
    }

    /**
     * Keeps the display on while the activity's window is shown.
     */
    public static void setEkranIsigiAyarla(Activity activity) {
        try {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters everything onCreate registered and then closes the socket. The try block
            // means one failure skips the remaining steps instead of crashing.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(GuestReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishGuest);
            unregisterReceiver(receiver);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mSocket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super is not called, so back only opens the exit dialog. btnEvet closes the screen and
     * broadcasts "exitApp", while btnHayir only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        MediaPlayer mMediaplayer = MediaPlayer.create(this, getResources().getIdentifier("uyarisesi", "raw", getPackageName()));
        mMediaplayer.setLooping(false);
        mMediaplayer.setOnCompletionListener(MediaPlayer::release);
        mMediaplayer.start();

        final Dialog dialog = new Dialog(MainFrameActivity.this);
        dialog.setContentView(R.layout.yarismadan_cikis_yap);

        ImageButton btnHayir = dialog.findViewById(R.id.btnHayir);
        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton btnEvet = dialog.findViewById(R.id.btnEvet);
        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                exitApp();
            }
        });

        dialog.show();

    }

    private void configToast() {
        DynamicToast.Config.getInstance()
                .setDefaultBackgroundColor(Color.RED)
                .setDefaultTintColor(Color.RED)
                .setErrorBackgroundColor(Color.RED)
                .setSuccessBackgroundColor(Color.parseColor("#4CAF50"))
                .setDefaultTintColor(Color.WHITE)
                .setTextSize(16)
                .apply(); // To save the new config
    }

    /**
     * Created in onCreate and hidden there. GetOdulTalep shows it, and each result path in both
     * reward requests dismisses it.
     */
    private ProgressDialog progressBar;

    /**
     * Sends the token to "getodul" and rebuilds oArrayOduller from the JSON array string in
     * "value", each entry holding "yarismatarihi" and an integer "odul". Only a successful parse
     * moves on to GetOdulTalep. A JSON error stores a balance of 0 and shows it.
     */
    public void GetOduller(String token) {


        JSONObject jObje = new JSONObject();
        try {
            jObje.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AndroidNetworking.post(getResources().getString(R.string.service_prod_url).concat("getodul"))
                .addJSONObjectBody(jObje)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd",response.toString());
                        oArrayOduller.clear();
                        try {
                            Boolean isError = response.getInt("isError") == 1;
                            if (isError) {
                                progressBar.dismiss();
                            } else {
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewards objRewards = new ObjRewards();

                                    objRewards.setYarismatarihi(obj.getString("yarismatarihi"));
                                    objRewards.setOdul(obj.getInt("odul"));
                                    oArrayOduller.add(objRewards);
                                }

                                GetOdulTalep(token);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                            Utilities.setExecute(MainFrameActivity.this,Utilities.BALANCE,String.valueOf(0));
                            txtBakiye.setText(0 + " ₺");
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.dismiss();
                        Log.e("asdasd",error.toString());
                    }
                });

    }

    /**
     * Sends the token to "getodulcekimtalepleri" and rebuilds oArrayOdulTalep. The balance is the
     * sum of odul minus the sum of miktar for requests with durum 1. For example, odul 50 and 30
     * with requests of 40 (durum 1) and 20 (durum 0) give 80 - 40 = 40. The balance is stored and
     * shown.
     */
    public void GetOdulTalep(String token) {
        progressBar.show();

        JSONObject jObje = new JSONObject();
        try {
            jObje.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AndroidNetworking.post(getResources().getString(R.string.service_prod_url).concat("getodulcekimtalepleri"))
                .addJSONObjectBody(jObje)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            int total = 0, toplamOdulYarisma = 0;
                            ObjRewardRequest objRewardRequest;

                            oArrayOdulTalep.clear();

                            Boolean isError = response.getInt("isError") == 1;

                            if (isError) {
                                progressBar.dismiss();
                            } else {
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewardRequest rewardRequest = new ObjRewardRequest();

                                    rewardRequest.setTarihsaat(obj.getString("tarihsaat"));
                                    rewardRequest.setMiktar(obj.getInt("miktar"));
                                    rewardRequest.setDurum(obj.getInt("durum"));
                                    oArrayOdulTalep.add(rewardRequest);
                                }

                                //loop1
                                for (int i = 0; i < oArrayOdulTalep.size(); i++) {
                                    objRewardRequest = oArrayOdulTalep.get(i);

                                    if (objRewardRequest.getDurum() == 1) {
                                        total += objRewardRequest.getMiktar();
                                    }
                                }
                                //loop1 end

                                for (int i = 0; i < oArrayOduller.size(); i++) {
                                    toplamOdulYarisma += oArrayOduller.get(i).getOdul();
                                }
                                // Nothing keeps this from going below zero, so a negative sum is
                                // stored and shown as it stands.
                                int balance = (toplamOdulYarisma - total);

                                Utilities.setExecute(MainFrameActivity.this,Utilities.BALANCE,String.valueOf(balance));
                                txtBakiye.setText(balance + " ₺");
                                Log.e("ad","asdasd");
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
                        Log.e("asdasd",error.toString());
                    }
                });

    }
    /**
     * Every pause that does not end the screen calls ShowLost without the showToastSingle guard, so
     * leaving the screen during a game marks the player as guest and shows the dialog.
     */
    @Override
    protected void onPause() {
        if (!isFinishing())
            ShowLost();
        super.onPause();
    }

}
