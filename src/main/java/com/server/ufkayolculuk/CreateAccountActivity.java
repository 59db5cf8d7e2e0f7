/*
 * Runs sign-up in two steps. On open, a privacy dialog must be accepted, or the screen closes. The
 * create button checks the form locally, fetches the Firebase messaging token as a device ID and
 * posts the details to the createaccount service. Unless the reply's isError is 1, an SMS-code
 * dialog opens, and its button posts the code to createaccountsms; on success the returned token,
 * user ID and username are stored and RegisterComplated starts. The username is carried between
 * the two requests through Utilities, and both requests share one progress dialog.
 */
package com.server.ufkayolculuk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.lorrilin.maskededittext.MaskedEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity {
    RelativeLayout testRela;
    EditText txtname,txtemail,txtpassword,txtpasswordAgain;
    MaskedEditText txtphoneNumber;
    ImageButton cgButtonOk;
    FontTextview txtBaslik;
    /**
     * Static, so one player is shared by every instance of this screen; playSound releases it
     * before making the next.
     */
    public static MediaPlayer mediaPlayer;
    public static Boolean isFalse;
    /**
     * One progress dialog serves both requests. It is shown before a request starts and hidden
     * when a reply, an error or a local failure ends it.
     */
    ProgressDialog pd;
    /**
     * Built once in onCreate and reused; showSmsCode gives it a freshly inflated view each time it
     * opens.
     */
    AlertDialog alertDialogSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createaccount_layout);

        testRela = findViewById(R.id.testRela);
        txtname  = findViewById(R.id.name);
        txtemail  = findViewById(R.id.username);
        txtpassword  = findViewById(R.id.password);
        txtpasswordAgain  = findViewById(R.id.passwordAgain);
        txtphoneNumber =  findViewById(R.id.phoneNumber);
        alertDialogSmsCode =  new AlertDialog.Builder(CreateAccountActivity.this).create();
        // The font is loaded from assets once and applied to all five inputs.
        Typeface nexaBold = Typeface.createFromAsset(getAssets(),"font/NexaBold.otf");
        txtname.setTypeface(nexaBold);
        txtemail.setTypeface(nexaBold);
        txtpassword.setTypeface(nexaBold);
        txtpasswordAgain.setTypeface(nexaBold);
        txtphoneNumber.setTypeface(nexaBold);
        CustomAnimation.createAndTimerCloud(CreateAccountActivity.this,testRela);
        configToast();


        // Only logs each edit's start, before and count values and the current text; the watcher
        // changes no state.
        txtphoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("start",String.valueOf(start));
                Log.e("before",String.valueOf(before));
                Log.e("count",String.valueOf(count));
                Log.e("text",s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Not cancelable, so the user can't dismiss it while a request runs; only the hide() calls
        // in the request paths remove it.
        pd = new ProgressDialog(CreateAccountActivity.this);
        pd.setMessage("İşlem Gerçekleştiriliyor.Lütfen Bekleyiniz..");
        pd.setCancelable(false);

        cgButtonOk = findViewById(R.id.btnCreateAccount);
        cgButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                // Connectivity is checked before any validation; with no connection, only the
                // toast in the outer else branch is shown.
                boolean isInternet = Utilities.isConnectingToInternet(CreateAccountActivity.this);
                if (isInternet) {
                    // The mask's brackets, dashes and spaces are stripped for the checks below;
                    // e.g. "(532) 123-4567" becomes "5321234567".
                    String number = txtphoneNumber.getText().toString().replace("(","").replace(")","").replace("-","").replace(" ","");
                    Log.e("asd",number);
                    // Checks run in order and only the first failure is shown. The name and the
                    // repeated password are not checked for emptiness, though a blank repeat still
                    // fails the match test once a password is entered.
                    if (txtphoneNumber.getText().length() == 0 || txtemail.getText().length() == 0 || txtpassword.getText().length() == 0) {
                        DynamicToast.make(CreateAccountActivity.this, "Lütfen ilgili alanları boş geçmeyiniz", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    }
                    else if (!txtpassword.getText().toString().equals(txtpasswordAgain.getText().toString()) ) {
                            DynamicToast.make(CreateAccountActivity.this, "Girdiğiniz şifreler uyuşmuyor.Lütfen girdiğiniz şifrelerini kontrol edin", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    } else if (!Utilities.emailValidator(txtemail.getText().toString().trim())) {
                        DynamicToast.make(CreateAccountActivity.this, "Lütfen geçerli bir email giriniz", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    } else if (number.startsWith("0")) {
                        DynamicToast.make(CreateAccountActivity.this, "Telefon numaranızı başında 0 (Sıfır) olmadan giriniz.  Örn: 5xxxxxxxxx", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    }
                    else if (number.contains("_")) {
                        DynamicToast.make(CreateAccountActivity.this, "Geçerli bir telefon numarası giriniz.  Örn: 5xxxxxxxxx", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    }
                    else {
                        if (isInternet) {
                            // Disabled to block duplicate submissions. Every response and error
                            // path of the request re-enables it.
                            cgButtonOk.setEnabled(false);

                            pd.show();
                            // The token arrives asynchronously. The account request is sent only
                            // from this completion callback, with the token passed as deviceID, so
                            // a failed fetch never reaches the server.
                            FirebaseMessaging.getInstance().getToken()
                                    .addOnCompleteListener(new OnCompleteListener<String>() {
                                        @Override
                                        public void onComplete(@NonNull Task<String> task) {
                                            if (!task.isSuccessful()) {
                                                DynamicToast.make(CreateAccountActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                                cgButtonOk.setEnabled(true);
                                                pd.hide();
                                                return;
                                            }
                                            String deviceID = task.getResult();
                                            // The phone field's own text, mask characters
                                            // included, is what gets sent; the stripped number is
                                            // used only for the checks above.
                                            CreateAccount(txtemail.getText().toString(), txtpassword.getText().toString(), txtname.getText().toString(), deviceID,txtphoneNumber.getText().toString());
                                        }
                                    });
                        }
                    }
                }
                else {
                    DynamicToast.make(CreateAccountActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();

                }
            }
        });

        showPrivacy();
        FabricManager.PageAnalytics("Create Account Page",getApplicationContext());


    }

    /**
     * Looks up the raw resource by name at each call. If the player can't be created or started,
     * the exception is caught and printed, so a missing sound doesn't stop the click handler that
     * asked for it.
     */
    private void playSound(String music){
        try {
            // The previous player, playing or finished, is released before it is replaced.
            if (mediaPlayer !=null){
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this,getResources().getIdentifier(music,"raw",getPackageName()));
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON body and posts it. The username is also saved under Utilities.APPUSERNAME
     * before the request, because showSmsCode later reads it back through that key rather than
     * from the form.
     */
    public void CreateAccount(final String username,String password, String name,String deviceID,String mobile)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("password",password);
            jsonObject.put("name",name);
            jsonObject.put("deviceID",deviceID);
            jsonObject.put("mobile",mobile);
            Utilities.setExecute(CreateAccountActivity.this,Utilities.APPUSERNAME,username);

        } catch (JSONException e) {
            pd.hide();
            e.printStackTrace();
        }

        // The endpoint is the service_prod_url string with "createaccount" appended directly, so
        // the base string has to carry any trailing separator.
        AndroidNetworking.post(getResources().getString(R.string.service_prod_url).concat("createaccount"))
                .addJSONObjectBody(jsonObject)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd",response.toString());
                        try {

                            // With isError 1, the message is shown and the form becomes usable
                            // again. With 2, the message is shown, the form becomes usable and the
                            // SMS dialog opens. Any other value re-enables the form and opens the
                            // SMS dialog.
                            int isError = response.getInt("isError");
                            if (isError == 1) {
                                DynamicToast.make(CreateAccountActivity.this, response.getString("message"), AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                cgButtonOk.setEnabled(true);
                                pd.hide();
                            }
                            else if (isError == 2) {
                                DynamicToast.make(CreateAccountActivity.this, response.getString("message"), AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                cgButtonOk.setEnabled(true);
                                pd.hide();
                                showSmsCode();

                            }
                            else {
                            cgButtonOk.setEnabled(true);
                            pd.hide();
                                showSmsCode();
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cgButtonOk.setEnabled(true);
                            pd.hide();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("asdasd",anError.toString());
                        // Hides the progress dialog and re-enables the button, so the user can
                        // resubmit.
                        cgButtonOk.setEnabled(true);
                        pd.hide();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Calls finish() and then the default handler; both close this screen.
        finish();
        super.onBackPressed();
    }
    /**
     * Each call inflates a new view for the shared dialog, so a previously typed code is not kept.
     * The dialog can't be cancelled. It closes only when the send button is pressed with a
     * non-empty code, and SMSCode then runs with the username saved by CreateAccount.
     */
    private void showSmsCode() {

        LayoutInflater layoutInflater = getLayoutInflater();
        View viewLay = layoutInflater.inflate(R.layout.show_custom_dialog, null);
        EditText smsCode = viewLay.findViewById(R.id.smsCode);
        ImageButton smsButtonOk = viewLay.findViewById(R.id.btnSmscodeSendButton);
        smsButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound("menutusu");
                if (smsCode.getText().length() == 0) {
                    DynamicToast.make(CreateAccountActivity.this, "Lütfen sms kodunu giriniz", AppCompatResources.getDrawable(CreateAccountActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();

                }
                else {
                    alertDialogSmsCode.dismiss();
                    SMSCode(Utilities.readExecute(CreateAccountActivity.this,Utilities.APPUSERNAME),smsCode.getText().toString());
                }
            }
        });
        // The same asset font as the form fields, reloaded for the dialog's input.
        smsCode.setTypeface(Typeface.createFromAsset(getAssets(), "font/NexaBold.otf"));

        // The transparent window background lets the inflated layout show without the default
        // dialog frame behind it.
        alertDialogSmsCode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogSmsCode.setCancelable(false);
        alertDialogSmsCode.setView(viewLay);
        alertDialogSmsCode.show();
    }
    /**
     * Shown on every onCreate, on top of the form. It can't be cancelled, so one of its two
     * buttons must close it: btnHayir dismisses it and finishes the screen, and btnEvet only
     * dismisses it, leaving the form usable.
     */
    private void showPrivacy() {

        final Dialog dialog = new Dialog(CreateAccountActivity.this);
        dialog.setContentView(R.layout.privacypol_layout);

        WebView myWebView = dialog.findViewById(R.id.privacyweb);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setSupportZoom(false);
        // JavaScript and DOM storage are enabled for the privacy page, which loads over HTTPS, and
        // file access is off.
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setAllowFileAccess(false);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        // The same page that the help screen opens for its privacy row.
        myWebView.loadUrl("https://app.example/web/html/gizlilik-polistikasi.html");

        ImageButton imageButton = dialog.findViewById(R.id.btnHayir);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        ImageButton imageButtonevet = dialog.findViewById(R.id.btnEvet);
        imageButtonevet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Sets app-wide defaults on the DynamicToast.Config singleton. The toasts made in this class
     * pass their own colours, icon and duration, so these defaults mainly cover toasts made
     * elsewhere.
     */
    private void configToast(){
        // Using the DynamicToast.Config instance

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
     * Posts the saved username and the typed code to createaccountsms. Each failure path hides the
     * progress dialog. Apart from isError 1, each failure shows an alert whose only button
     * finishes this screen and drops the form.
     */
    public void SMSCode(final String username,String smscode)
    {
        pd.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("smscode",smscode);

        } catch (JSONException e) {
            // If the body can't be built, the alert is shown, yet execution continues and the post
            // below is still made.
            e.printStackTrace();
            pd.hide();

            // notify user
            new AlertDialog.Builder(this)
                    .setMessage(e.getMessage())
                    .setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                        }
                    })
                    .create()
                    .show();
        }

        // The base URL works as in CreateAccount, with "createaccountsms" appended.
        AndroidNetworking.post(getResources().getString(R.string.service_prod_url).concat("createaccountsms"))
                .addJSONObjectBody(jsonObject)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int isError = response.getInt("isError");
                            // isError 1 only shows the server's message as a short toast. Nothing
                            // here reopens the SMS dialog, so another code needs the create button
                            // again, which opens it anew.
                            if (isError == 1) {
                                Toast.makeText(CreateAccountActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                pd.hide();
                            }
                            else {
                                // The account details arrive as a JSON string inside "value", so
                                // they are parsed a second time. A "value" holding token, username
                                // and userID keys yields the three stored entries, and any missing
                                // key throws into the alert below.
                                JSONObject json = new JSONObject(response.getString("value"));
                                String token = json.getString("token");
                                final String username = json.getString("username");
                                String userID = json.getString("userID");

                                // The username from the server's reply is stored last, replacing
                                // the one saved from the form before the first request.
                                Utilities.setExecute(CreateAccountActivity.this,Utilities.APPTOKEN,token);
                                Utilities.setExecute(CreateAccountActivity.this,Utilities.APPUSERID,userID);
                                Utilities.setExecute(CreateAccountActivity.this,Utilities.APPUSERNAME,username);

                                pd.hide();
                                // This screen is not finished after starting RegisterComplated, so
                                // it stays beneath it on the back stack.
                                Intent i = new Intent(CreateAccountActivity.this, RegisterComplated.class);
                                startActivity(i);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();

                            // notify user
                            new AlertDialog.Builder(CreateAccountActivity.this)
                                    .setMessage(e.getMessage())
                                    .setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();

                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network and HTTP errors both come here; the alert shows the library's
                        // message, and closing it closes the screen.
                        pd.hide();

                        // notify user
                        new AlertDialog.Builder(CreateAccountActivity.this)
                                .setMessage(error.getMessage())
                                .setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();

                                    }
                                })
                                .create()
                                .show();

                        Log.e("asdasd",error.toString());

                    }
                });
    }

}
