/*
 * Shows a settings screen whose buttons play a click sound and then open the profile screen, open
 * a document page in webViewActivity, or start logging out. onCreate wires all of these listeners
 * and fills the header labels once, from the values Utilities stores under APPUSERCOUNT and
 * BALANCE. Logout reaches the server only when a non-empty token is stored and the connection
 * check passes; with an empty token the screen just closes. Every button shares the static
 * mediaPlayer through playSound.
 */
package com.server.ufkayolculuk;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    FontTextview txtBakiye;
    RelativeLayout testRela;
    FontTextview lblUserCount;

    ImageButton btnProfil,btnCikisYap,btnhakkimizda,btnKullanimKosullari,btnSikcaSorulanSorular,btnYarismaKosullari,btnGizlilikPolitikasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        FabricManager.PageAnalytics("Settings Page",getApplicationContext());

        txtBakiye = findViewById(R.id.txtBakiye);
        testRela = findViewById(R.id.testRela);
        lblUserCount = findViewById(R.id.lblUserCount);
        // Both header labels are read only here in onCreate, so a stored value that changes while
        // this screen is open is not shown until the activity is created again.
        lblUserCount.setText(Utilities.readExecute(this,Utilities.APPUSERCOUNT));
        CustomAnimation.createAndTimerCloud(this,testRela);
        // The stored BALANCE string is shown as is, with " ₺" appended.
        txtBakiye.setText(Utilities.readExecute(this,Utilities.BALANCE)+" ₺");

        btnProfil = findViewById(R.id.btnProfil);
        btnProfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button plays the "menutusu" raw sound first, and playSound catches its own
                // exceptions, so a failed sound never stops the navigation that follows.
                playSound("menutusu");
                Intent intent = new Intent(SettingsActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        btnhakkimizda = findViewById(R.id.btnhakkimizda);
        btnhakkimizda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                // webViewActivity reads both the "url" and "title" extras and upper-cases the
                // title. Any new document button must therefore put both extras, as the four
                // buttons below do.
                Intent intent = new Intent(SettingsActivity.this, webViewActivity.class);
                intent.putExtra("url","https://vendor.example/web/html/hakkimizda.html");
                intent.putExtra("title","Hakkımızda");
                startActivity(intent);
            }
        });

        btnKullanimKosullari = findViewById(R.id.btnKullanimKosullari);
        btnKullanimKosullari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                Intent intent = new Intent(SettingsActivity.this, webViewActivity.class);
                intent.putExtra("url","https://vendor.example/web/html/kullanim-kosullari.html");
                intent.putExtra("title","Kullanım Koşulları");
                startActivity(intent);
            }
        });

        btnSikcaSorulanSorular = findViewById(R.id.btnSikcaSorulanSorular);
        btnSikcaSorulanSorular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                Intent intent = new Intent(SettingsActivity.this, webViewActivity.class);
                intent.putExtra("url","https://vendor.example/web/html/sss.html");
                intent.putExtra("title","Sıkça Sorulan Sorular");
                startActivity(intent);
            }
        });

        btnYarismaKosullari = findViewById(R.id.btnYarismaKosullari);
        btnYarismaKosullari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                Intent intent = new Intent(SettingsActivity.this, webViewActivity.class);
                intent.putExtra("url","https://vendor.example/web/html/yarisma-kurallari.html");
                intent.putExtra("title","Yarışma Kuralları");
                startActivity(intent);
            }
        });

        btnGizlilikPolitikasi = findViewById(R.id.btnGizlilikPolitikasi);
        btnGizlilikPolitikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                Intent intent = new Intent(SettingsActivity.this, webViewActivity.class);
                intent.putExtra("url","https://vendor.example/web/html/gizlilik-polistikasi.html");
                intent.putExtra("title","Gizlilik Politikası");
                startActivity(intent);
            }
        });

        btnCikisYap = findViewById(R.id.btnCikisYap);
        btnCikisYap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                // An empty stored token means there is no session to end, so the screen closes
                // without sending a request.
                String token = Utilities.readExecute(SettingsActivity.this, Utilities.APPTOKEN);
                if(token.length()==0){
                    finish();
                }else{
                    // Offline, only the warning toast appears and the stored token, remember-me
                    // flag and balance are kept.
                    if (Utilities.isConnectingToInternet(SettingsActivity.this)) {
                        Logout(token);
                    } else {
                        DynamicToast.make(SettingsActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(SettingsActivity.this,R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show(); // shows a Toast
                    }
                }
            }
        });
    }

    /**
     * Posts the token to the "logout" endpoint. Local session values are cleared only when the
     * server answers with isError other than 1. On isError 1, a JSON failure or a network error,
     * the user stays logged in, and a network error shows the same error message as isError 1.
     */
    public void Logout(String token){
        JSONObject parameters = new JSONObject();
        try {
            // The request body is a single field, for example {"token":"abc"} for a stored token
            // "abc".
            parameters.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "logout" is appended directly to the BaseActivity base URL, with no separator added
        // here.
        AndroidNetworking.post(getServiceBaseUrl().concat("logout"))
                .addJSONObjectBody(parameters)
                .setTag("scoreboardweek")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd",response.toString());
                        try {
                            // A missing or non-numeric isError makes getInt throw. That case lands
                            // in the catch below, which only prints the stack trace.
                            int isError = response.getInt("isError");
                            if(isError==1){
                                DynamicToast.make(SettingsActivity.this, "Bir hata ile karşılaştık. Lütfen daha sonra tekrar deneyiniz", AppCompatResources.getDrawable(SettingsActivity.this,R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show(); // shows a Toast
                            }else{

                                // These writes set remember-me to "0", the token to empty and the
                                // stored balance to "0". A later logout click on a surviving
                                // instance of this screen would then take the empty-token branch
                                // and simply close it.
                                Utilities.setExecute(SettingsActivity.this, Utilities.APPREMEMBERME, "0");
                                Utilities.setExecute(SettingsActivity.this, Utilities.APPTOKEN, "");
                                Utilities.setExecute(SettingsActivity.this, Utilities.BALANCE, "0");
                                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                // FLAG_ACTIVITY_CLEAR_TOP removes every activity above an existing
                                // LoginActivity in the task. If there is none, a new LoginActivity
                                // starts on top. This method does not finish SettingsActivity
                                // itself.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.e("asdasd",error.toString());
                        DynamicToast.make(SettingsActivity.this, "Bir hata ile karşılaştık. Lütfen daha sonra tekrar deneyiniz", AppCompatResources.getDrawable(SettingsActivity.this,R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show(); // shows a Toast
                    }
                });
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * Static, so one player is shared by every SettingsActivity instance. playSound releases the
     * previous player before starting the next, so button sounds never overlap.
     */
    public static MediaPlayer mediaPlayer = null;

    /**
     * Releases the previous shared player before creating a new one, so only one MediaPlayer is
     * held at a time. Any exception, such as one from a name with no matching raw resource, is
     * caught and printed.
     */
    private void playSound(String soundName)
    { try
        { if(mediaPlayer!=null)
                mediaPlayer.release();
            mediaPlayer =MediaPlayer.create(this,
                    getResources().getIdentifier(
                            soundName,
                            "raw",
                            getPackageName() ));
            mediaPlayer.setLooping(false);
            mediaPlayer.start(); }
        catch(Exception e)
        { e.printStackTrace();
        }
    }
}
