/*
 * Sets up a trial screen that binds the deneme_layout views, starts the shared cloud animation
 * when btnVisible is tapped, and draws a row of question markers through newCreateButtons. The
 * remaining private helpers each drive one piece of a question-based interface: a spinning
 * information panel, a non-cancelable dialog, a per-question CountDownTimer held in waitTimer, and
 * a Handler-based countdown. That countdown recurses through countDown while reading and
 * decrementing the countDownLength and isFirstCountDown fields.
 */
package com.server.ufkayolculuk;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Models.ObjResult;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class DenemeActivity extends BaseActivity  {


    AlertDialog alertDialogCalculate;
    AlertDialog alertDialogShowInformation;


    FontTextview txtWhichQues;
    FontTextview txtTimer;
    FontTextview txtBilgiYarismasiText;
    LinearLayout lnrBilgilendirme;

    LinearLayout questionNumber;
    FontTextview txtTimerText;

    FontTextview informationText;
    ImageView hyildizcevir;

    RelativeLayout testRela;
    LinearLayout txtandtimer;

    Button btnOk;
    Button btnVisible;

    boolean isvisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deneme_layout);
        testRela = findViewById(R.id.testRela);

        alertDialogShowInformation = new AlertDialog.Builder(this).create();

        txtandtimer = findViewById(R.id.txtAndTimer);
        txtWhichQues = findViewById(R.id.txtUserCountTop);
        txtTimer = findViewById(R.id.txtTimer);
        txtBilgiYarismasiText = findViewById(R.id.txtBilgiYarismasiText);
        lnrBilgilendirme = findViewById(R.id.lnrBilgilendirme);
        questionNumber = findViewById(R.id.questionNumber);
        txtTimerText = findViewById(R.id.txtTimerText);
        informationText = findViewById(R.id.informationText);
        hyildizcevir = findViewById(R.id.hyildizcevir);
        btnOk = findViewById(R.id.btnOkkk);
        btnVisible = findViewById(R.id.btnVisible);

        btnVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new cloud chain and a new Timer, so repeated taps run several
                // chains side by side in testRela.
                CustomAnimation.createAndTimerCloud(DenemeActivity.this,testRela);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Draws 6 markers, of which the first 5 are yellow and the last is red, and makes the row
        // visible; newCreateButtons does not dereference the list argument, so null is accepted.
        newCreateButtons(6,5,null,false,true);

    }

    private void showInformationScreen(String content){

        informationText.setText("");
        informationText.setText(content);
        lnrBilgilendirme.setVisibility(View.VISIBLE);

        ObjectAnimator animation = ObjectAnimator.ofFloat(hyildizcevir, "rotation", 0f, 360f);
        animation.setDuration(2000);
        // A repeat count of 300 means 301 runs of 2000 ms, about 602 seconds of spinning before it
        // stops.
        animation.setRepeatCount(300);
        animation.start();
    }


    private void kaybettiniz(){
        final Dialog dialog = new Dialog(DenemeActivity.this);
        dialog.setContentView(R.layout.yk_custom);
        ImageButton btnHayir = dialog.findViewById(R.id.btnHayir);
        // The Hayir button closes the dialog and finishes the activity; the Evet button only
        // closes it and stays on this screen.
        btnHayir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dialog.dismiss();
                    finish();
            }
        });
        ImageButton btnEvet = dialog.findViewById(R.id.btnEvet);
        btnEvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is non-cancelable, so a back press or an outside tap cannot close it; one of
        // the two buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
    }






    /**************************************************************************************
     sorular geldikten sonra soru sayısı kadar buton oluştur
     ***************************************************************************************/
    private void newCreateButtons(int totalCount,int correctCount,ArrayList<ObjResult> previewObjectQuestion,boolean isCalculateScreen,boolean setVisibleItem){
        try {
            questionNumber.removeAllViews();
            // Zero width with weight 1 gives every marker an equal share of the row, with a 2 px
            // margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin =2;
            params.leftMargin = 2;
            params.topMargin = 2;
            params.bottomMargin = 2;
            params.weight = 1;

            // The weight sum equals the count, so with 6 markers each takes one sixth of the
            // width.
            questionNumber.setWeightSum(totalCount);
            for (int i = 0; i < totalCount; i++) {
                final ImageView txtView = new ImageView(DenemeActivity.this);
                txtView.setLayoutParams(params);
                txtView.setPadding(5, 5, 5, 5);
                // The first correctCount indexes get the yellow icon: for 6 and 5, indexes 0-4 are
                // yellow and 5 is red. A correctCount of 0 or less makes all red; one at or above
                // totalCount makes all yellow.
                if(i <= correctCount-1){
                    txtView.setImageResource(R.mipmap.sariicon);
                }else{
                    txtView.setImageResource(R.mipmap.kirmiziicon);
                }

                questionNumber.addView(txtView);
                // Visibility is set inside the loop, so with totalCount 0 the row is emptied but
                // its visibility is left unchanged.
                if(setVisibleItem){
                    questionNumber.setVisibility(View.VISIBLE);
                }
                else{
                    questionNumber.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any exception while building the row is only printed; markers added before it stay
            // in place.
            e.printStackTrace();
        }

    }

    private void configToast(){
        DynamicToast.Config.getInstance()
                .setDefaultBackgroundColor(Color.RED)
                .setDefaultTintColor(Color.RED)
                .setErrorBackgroundColor(Color.RED)
                .setSuccessBackgroundColor(Color.parseColor("#4CAF50"))
                .setDefaultTintColor(Color.WHITE)
                .setTextSize(16)
                .apply(); // Always call to apply the configuration
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }






    CountDownTimer waitTimer;
    private void customTimer(String timerNumber,String whichQues){
        // A one-element array lets the anonymous timer decrement the shown number; a non-numeric
        // timerNumber throws NumberFormatException here.
        int[] number = {Integer.parseInt(timerNumber)};

        txtWhichQues.setText(whichQues+". Soru");
        // Seconds are converted to milliseconds, e.g. "10" gives 10000 ms with a tick every 1000
        // ms, showing 10, 9 and so on at successive ticks.
        final int[] timerNumLength = {Integer.parseInt(timerNumber) * 1000};
        // Any running timer is cancelled first, so only one instance writes to txtTimer.
        if (waitTimer != null) {
            waitTimer.cancel();
        }

        waitTimer = new CountDownTimer(timerNumLength[0], 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                txtTimer.setText(String.valueOf(number[0]));
                number[0]--;
            }
            @Override
            public void onFinish() {
                Log.e("","");
            }
        }.start();
    }





    /**
     * Counts countDownLength down to 0 by re-posting itself: the first step runs at once, later
     * ones every 1000 ms. With the initial 5, the views show 5 at once, 4 after one second and 0
     * after five seconds; the value then reaches -1 and the recursion stops. Neither field is
     * reset, so a later call shows nothing. new Handler() binds to the calling thread's Looper, so
     * the first call must come from a thread that has one.
     */
    private void countDown(){
        Log.e("asd","coundowngeldim");
        if(isFirstCountDown==true){
            Log.e("asd","coundowngeldim first");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(countDownLength > -1){
                        txtWhichQues.setText(countDownLength + ". Soru");
                        txtTimer.setText(String.valueOf(countDownLength));
                        txtTimerText.setText(String.valueOf(countDownLength));
                        countDownLength -- ;
                        // Cleared after the first step, so every later step takes the 1000 ms
                        // branch.
                        isFirstCountDown =false;
                        countDown();
                    }
                }
            }, 0);
        }
        else{
            Log.e("asd","coundowngeldim second");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(countDownLength > -1){
                        txtWhichQues.setText(countDownLength + ". Soru");
                        txtTimer.setText(String.valueOf(countDownLength));
                        txtTimerText.setText(String.valueOf(countDownLength));

                        countDownLength -- ;
                        countDown();
                    }
                }
            }, 1000);
        }
    }
    /**
     * Countdown state shared by countDown across its posted steps.
     */
    Boolean isFirstCountDown = true;
    private int countDownLength = 5;
    private final int COUNT_DISPLAY_LENGTH = 1 * 1000;// (1*1000) == ( 1 sec * 1000 millisec = 1000 millisec = 1 sec)

}
