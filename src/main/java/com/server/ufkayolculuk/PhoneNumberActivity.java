/*
 * Runs phone-number sign-in in two steps: check the typed number and send it with the Firebase
 * messaging token to the "mobilecontrol" service, then ask for an SMS code and send it to
 * "smscontrol". The create-account button starts the chain. It fetches the token, and the token
 * callback calls CreateAccount, whose response opens the SMS dialog through showSmsCode. That
 * dialog's button calls SMSCode. The progress dialog, the button and the reused SMS dialog are
 * shared by these steps and are shown, hidden or re-enabled by the network callbacks.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.lorrilin.maskededittext.MaskedEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberActivity extends BaseActivity {
    MaskedEditText txtphoneNumber;
    ProgressDialog pd;
    ImageButton cgButtonOk;
    /**
     * Built once in onCreate and reused by every showSmsCode call, which gives it a new inflated
     * view each time, so it must exist before the first server reply arrives.
     */
    AlertDialog alertDialogSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonescreen);

        txtphoneNumber = findViewById(R.id.phoneNumber);
        // The same asset font is loaded again in showSmsCode for the SMS code field.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/NexaBold.otf");
        txtphoneNumber.setTypeface(font);

        alertDialogSmsCode = new AlertDialog.Builder(PhoneNumberActivity.this).create();

        // Only logs each change; it never edits the text, so all checks on the number happen on
        // click.
        txtphoneNumber.addTextChangedListener(new TextWatcher() {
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
        // Not cancelable, so the user cannot dismiss it; only the network callbacks and error
        // paths hide it.
        pd = new ProgressDialog(this);
        pd.setMessage("İşlem Gerçekleştiriliyor.Lütfen Bekleyiniz..");
        pd.setCancelable(false);
        cgButtonOk = findViewById(R.id.btnCreateAccount);
        cgButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any validation; when offline, the toast at the
                // end of this handler is all that happens.
                boolean connected = Utilities.isConnectingToInternet(PhoneNumberActivity.this);
                if(connected) {
                    // Strips mask punctuation and spaces, so a field reading "(555) 123-4567"
                    // becomes "5551234567"; this stripped value is the one checked for "0" and "_"
                    // and sent to the server.
                    String phonenumber = txtphoneNumber.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                    Log.e("asd",phonenumber);
                    // Tests the raw field text, not the stripped number, so any character in the
                    // field gets past this check.
                    if (txtphoneNumber.getText().length() == 0) {
                        DynamicToast.make(PhoneNumberActivity.this, "Lütfen ilgili alanları boş geçmeyiniz", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();

                    } else if (phonenumber.startsWith("0")) {
                        // Rejects a leading zero, for example "05551234567" after stripping.
                        DynamicToast.make(PhoneNumberActivity.this, "Telefon numaranızı başında 0 (Sıfır) olmadan giriniz.  Örn: 5xxxxxxxxx", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();

                    } else if (phonenumber.contains("_")) {
                        // A leftover underscore means positions in the field were left unfilled,
                        // so the number is treated as incomplete.
                        DynamicToast.make(PhoneNumberActivity.this, "Geçerli bir telefon numarası giriniz.  Örn: 5xxxxxxxxx", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                    } else if (connected) {
                        // Disabled before the token request so repeated taps cannot start a second
                        // registration. A failed token request and the mobilecontrol response and
                        // error handlers turn it back on.
                        cgButtonOk.setEnabled(false);
                        // The token arrives asynchronously; registration starts only inside this
                        // completion listener, which captures the stripped phonenumber.
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                DynamicToast.make(PhoneNumberActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                cgButtonOk.setEnabled(true);
                                return;
                            }
                            // The messaging token is what the server receives as "deviceID".
                            String deviceid = task.getResult();
                            CreateAccount(phonenumber, deviceid);
                        });
                    }
                    }
                else {
                    DynamicToast.make(PhoneNumberActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();

                }
            }

        });

    }


    /**
     * Sends deviceID and mobile to "mobilecontrol". isError 1 only shows the server message;
     * isError 2 shows the message and still opens the SMS dialog; any other value opens the dialog
     * directly. Every response and error path turns the button back on.
     */
    public void CreateAccount(String phonenumber,String deviceid)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceid);
            jsonObject.put("mobile",phonenumber);
            Log.e("asdasd--",jsonObject.toString());
            // The number is saved locally before the server answers, so RegisterComplated later
            // reads it whatever this request returns.
            Utilities.setExecute(PhoneNumberActivity.this, Utilities.APPPHONENUMBER, phonenumber);
        } catch (JSONException e) {
            // After a JSON failure execution continues, and the request below is still sent with
            // whatever fields were already put.
            pd.hide();
            e.printStackTrace();
        }
        // The endpoint is the BaseActivity service base URL with "mobilecontrol" appended.
        AndroidNetworking.post(getServiceBaseUrl().concat("mobilecontrol"))
                .addJSONObjectBody(jsonObject)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd--",response.toString());
                        try {
                            // A missing or non-integer isError throws JSONException, which lands
                            // in the catch below and only re-enables the button.
                            int isError = response.getInt("isError");
                            if(isError==1) {
                                DynamicToast.make(PhoneNumberActivity.this, response.getString("message"), AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                cgButtonOk.setEnabled(true);
                                pd.hide();
                            }
                            else if(isError==2)
                            {
                                DynamicToast.make(PhoneNumberActivity.this, response.getString("message"), AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                                cgButtonOk.setEnabled(true);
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
                    public void onError(ANError error) {
                        Log.e("asdasd",error.toString());
                        cgButtonOk.setEnabled(true);
                        pd.hide();
                    }
                });
    }

    /**
     * Shows the code-entry view in the shared dialog. Its send button refuses an empty code with a
     * toast; otherwise it closes the dialog and passes the code to SMSCode.
     */
    private void showSmsCode()
    {
        LayoutInflater factory = getLayoutInflater();

        // Inflated with no parent, since the view is handed to the dialog with setView.
        final View view = factory.inflate(R.layout.show_custom_dialog, null);
        EditText smsCode = view.findViewById(R.id.smsCode);
        ImageButton btnsms = view.findViewById(R.id.btnSmscodeSendButton);
        btnsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(smsCode.getText().length()==0)
                {
                 DynamicToast.make(PhoneNumberActivity.this, "Lütfen sms kodunu giriniz", AppCompatResources.getDrawable(PhoneNumberActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.RED, 1000).show();
                }
                else
                {
                    // Dismissed before the request so the progress dialog shown by SMSCode is not
                    // covered by it.
                    alertDialogSmsCode.dismiss();
                    SMSCode(smsCode.getText().toString());
                }
            }
        });
        smsCode.setTypeface(Typeface.createFromAsset(getAssets(), "font/NexaBold.otf"));
        // A transparent window background lets only the custom layout's own drawing show.
        alertDialogSmsCode.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not close it; only a non-empty code sent with the button does.
        alertDialogSmsCode.setCancelable(false);
        alertDialogSmsCode.setView(view);
        alertDialogSmsCode.show();
    }

    /**
     * Posts the code to "smscontrol". On isError 1 it only shows a toast. Otherwise it parses the
     * nested "value" object, stores token, user ID and username, and opens the next screen. Any
     * JSON or network error shows a dialog whose "kapat" button finishes this activity.
     */
    public void SMSCode(String smscode)
    {
        pd.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // If this put fails, the error dialog is shown and the request below is still sent.
            jsonObject.put("smscode", smscode);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.hide();
            AlertDialog.Builder builder = new AlertDialog.Builder(PhoneNumberActivity.this);
            builder.setMessage(e.getMessage());
            builder.setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
        AndroidNetworking.post(getServiceBaseUrl().concat("smscontrol"))
                .addJSONObjectBody(jsonObject)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int resultError =response.getInt("isError");
                            if(resultError==1) {
                               Toast.makeText(PhoneNumberActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                pd.hide();
                            }
                            else
                            {
                                // "value" holds JSON as a string, so it is read as a string and
                                // parsed a second time.
                                JSONObject oValue = new JSONObject(response.getString("value"));
                                String tokenData = oValue.getString("token");
                                String usernameData = oValue.getString("username");
                                String userID = oValue.getString("userID");
                                // All three values are stored before either screen is started, so
                                // the next screen can read them.
                                Utilities.setExecute(PhoneNumberActivity.this, Utilities.APPTOKEN, tokenData);
                                Utilities.setExecute(PhoneNumberActivity.this, Utilities.APPUSERID, userID);
                                Utilities.setExecute(PhoneNumberActivity.this, Utilities.APPUSERNAME, usernameData);
                                    pd.hide();
                                // An empty username sends the user to RumuzActivity; a non-empty
                                // one sets the remember-me flag to "1" and opens the main menu.
                                // This activity is not finished in either branch.
                                if(usernameData.length()==0)
                                {
                                    Intent intent = new Intent(PhoneNumberActivity.this,RumuzActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    Utilities.setExecute(PhoneNumberActivity.this, Utilities.APPREMEMBERME, "1");
                                    Intent intent = new Intent(PhoneNumberActivity.this,MainMenuActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();
                            // Reached when isError, value, token, username or userID is missing or
                            // of the wrong type.
                            AlertDialog.Builder builder = new AlertDialog.Builder(PhoneNumberActivity.this);
                            builder.setMessage(e.getMessage());
                            builder.setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        pd.hide();
                        AlertDialog.Builder builder = new AlertDialog.Builder(PhoneNumberActivity.this);
                        builder.setMessage(error.getMessage());
                        builder.setNegativeButton("kapat", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        Log.e("asdasd",error.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
