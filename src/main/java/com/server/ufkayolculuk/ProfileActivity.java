/*
 * Shows and edits the user's profile. onCreate fills the balance and user count from stored values
 * and reads the stored token. It fetches name, username, mobile and IBAN with getProfile, and the
 * save button checks the password pair and IBAN before saveProfile posts the changes. A text
 * watcher on the IBAN field regroups it into four-character blocks as the user types. One progress
 * dialog, shown before each request and dismissed in each callback, blocks input while a request
 * runs.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Models.ObjProfile;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
    EditText name, username, mobile, ibanno, txtPassword, passwordAgain;
    ImageButton btnKaydet;
    /**
     * Created further down in onCreate, after the save listener is attached; the listener only
     * runs on a later tap, by which time it is assigned.
     */
    private ProgressDialog progressBar;
    RelativeLayout testRela;
    FontTextview txtBakiye, lblUserCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        FabricManager.PageAnalytics("Profile Page",getApplicationContext());
        testRela = findViewById(R.id.testRela);
        txtBakiye = findViewById(R.id.txtBakiye);
        name = findViewById(R.id.name);
        username = findViewById(R.id.username);
        mobile = findViewById(R.id.mobile);
        ibanno = findViewById(R.id.ibanno);
        txtPassword = findViewById(R.id.txtpassword);
        passwordAgain = findViewById(R.id.passwordAgain);
        btnKaydet = findViewById(R.id.btnProfiliKaydet);
        CustomAnimation.createAndTimerCloud(ProfileActivity.this,testRela);
        lblUserCount = findViewById(R.id.lblUserCount);
        // User count and balance come only from local storage; the getprofile response does not
        // refresh them.
        lblUserCount.setText(Utilities.readExecute(ProfileActivity.this, Utilities.APPUSERCOUNT));
        String bakiye = Utilities.readExecute(ProfileActivity.this, Utilities.BALANCE);
        txtBakiye.setText(bakiye + " ₺");
        String token;
        try {
            token = Utilities.readExecute(ProfileActivity.this, Utilities.APPTOKEN);
        } catch (Exception e) {
            // A failed read leaves an empty token, which is still sent to the server.
            token = "";
            e.printStackTrace();
        }
        // A final copy so the click listener can capture the token.
        final String finalToken = token;
        btnKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts 26 characters, "TR", two check characters, four digits, a digit and then
                // 22 letters or digits, with an optional single space after each four-character
                // group. Both the 26-character ungrouped form and the 32-character grouped form
                // match, because matches() must cover the whole text.
                String regex = "TR[a-zA-Z0-9]{2}\\s?([0-9]{4}\\s?){1}([0-9]{1})([a-zA-Z0-9]{3}\\s?)([a-zA-Z0-9]{4}\\s?){3}([a-zA-Z0-9]{2})\\s?";
                Pattern pattern = Pattern.compile(regex);
                // Built from the field text at tap time, so the watcher's grouping is what gets
                // checked.
                Matcher matcher = pattern.matcher(ibanno.getText());
                // If a password is entered, the two password fields must match, and a non-empty
                // IBAN must match the pattern as below.
                if(txtPassword.getText().length()!=0) {
                    if (!txtPassword.getText().toString().equals(passwordAgain.getText().toString())) {
                        DynamicToast.make(ProfileActivity.this, "Şifreleriniz uyuşmuyor.", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();

                    } else if (ibanno.getText().length() != 0 && !matcher.matches()) {
                        DynamicToast.make(ProfileActivity.this, "IBAN No Geçersizdir.", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();

                    } else {
                            progressBar.show();
                            saveProfile(finalToken, ibanno.getText().toString(), txtPassword.getText().toString(), name.getText().toString(), mobile.getText().toString());

                    }
                }
                else {
                    // With no password, an empty IBAN skips the pattern check and a non-empty one
                    // must match it.
                    if(ibanno.getText().length()!=0) {
                        if (!matcher.matches()) {
                            DynamicToast.make(ProfileActivity.this, "IBAN No Geçersizdir.", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();

                        } else {
                            progressBar.show();
                            saveProfile(finalToken, ibanno.getText().toString(), txtPassword.getText().toString(), name.getText().toString(), mobile.getText().toString());

                        }
                    }
                    else {
                            // Here both password and IBAN are empty, and both are sent as empty
                            // strings.
                            progressBar.show();
                            saveProfile(finalToken, ibanno.getText().toString(), txtPassword.getText().toString(), name.getText().toString(), mobile.getText().toString());

                    }
                }

            }
        });
        // Sets process-wide DynamicToast defaults; the tint ends up white because the later
        // setDefaultTintColor call replaces the red one.
        configToast();

        progressBar = new ProgressDialog(ProfileActivity.this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);



            // The profile is only requested when online; otherwise the fields stay empty and
            // saving sends whatever the user typed.
            if (Utilities.isConnectingToInternet(this)) {

                getProfile(token);


        } else {
                DynamicToast.make(ProfileActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();

            }

        // Edits to the Editable inside afterTextChanged notify this watcher again, so each pass
        // must leave text that a nested pass would not change.
        ibanno.addTextChangedListener(new TextWatcher() {

            private static final char space = ' ';

            @Override
            public void afterTextChanged(Editable s) {
                // Reformatting only runs while the text, spaces included, is at most 32
                // characters, a grouped IBAN's length; longer text is left as typed.
                if (s.length() <= 32) {
                    // Drop spaces that are not at a group boundary or are trailing
                    int pos = 0;
                    // After a delete, pos is not advanced because the next character has shifted
                    // into pos. Example: "TR12 " has a space at index 4 with next 5 equal to the
                    // length, so it is removed; in "TR12 3" the same space is kept.
                    while (pos < s.length()) {
                        if (space == s.charAt(pos)) {
                            int next = pos + 1;
                            if (next % 5 != 0 || next == s.length()) {
                                s.delete(pos, next);
                                continue;
                            }
                        }
                        pos++;
                    }

                    // Separate digits into groups of four
                    for (int a = 4; a < s.length(); a += 5) {
                        if (Character.isDigit(s.charAt(a))) {
                            s.insert(a, " ");
                        }
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    /**
     * Posts the token to "getprofile". Unless isError is 1, it parses the nested "value" JSON
     * string into ObjProfile and copies four fields into the inputs. The progress dialog is
     * dismissed on every response and error path.
     */
    public void getProfile(String token) {
        progressBar.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty token from onCreate is sent as is.
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getServiceBaseUrl().concat("getprofile"))
                .addJSONObjectBody(jsonObject)
                .setTag("getprofile")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd",response.toString());
                        try {
                            int resultError = response.getInt("isError");
                            // Any isError other than 1, a missing value included via
                            // JSONException, is handled here; only 1 leaves the fields untouched.
                            if (resultError != 1) {
                                JSONObject oValue = new JSONObject(response.getString("value"));
                                ObjProfile profile = new ObjProfile();
                                profile.setName(oValue.getString("name"));
                                profile.setUsername(oValue.getString("username"));
                                profile.setMobile(oValue.getString("mobile"));
                                profile.setIbanNo(oValue.getString("iban"));
                                Log.e("asdasd","adssd");
                                username.setText(profile.getUsername());
                                mobile.setText(profile.getMobile());
                                name.setText(profile.getName());
                                // Setting the IBAN runs the formatting watcher, so a stored value
                                // of up to 32 characters appears grouped.
                                ibanno.setText(profile.getIbanNo());
                            }

                            // Also dismissed when isError is 1, so the dialog never stays up after
                            // a reply.
                            progressBar.dismiss();
                        } catch (JSONException e) {
                            progressBar.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("asdasd",error.toString());
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * Sends token, ibanno, password, name and mobile; an empty password goes as "". isError 1 shows
     * a failure toast and any other value a success toast.
     */
    public void saveProfile(String token, String iban, String password, String name, String mobile) {
        progressBar.show();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("ibanno", iban);
            jsonObject.put("password", password);
            jsonObject.put("name", name);
            jsonObject.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getServiceBaseUrl().concat("updateprofile"))
                .addJSONObjectBody(jsonObject)
                .setTag("getprofile")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd",response.toString());
                        try {
                            int resultError = response.getInt("isError");
                            // Only isError 1 counts as failure; every other integer shows the
                            // success toast.
                            if (resultError == 1) {

                                DynamicToast.make(ProfileActivity.this, "Gümcelleme işlemi gerçekleştirilemedi.", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();

                            } else {
                                DynamicToast.make(ProfileActivity.this, "Güncelleme işlemi başarılı.", AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.GRAY, 1000).show();

                            }
                            progressBar.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("asdasd",error.toString());
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * Changes DynamicToast defaults for the whole process, not only this screen.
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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
