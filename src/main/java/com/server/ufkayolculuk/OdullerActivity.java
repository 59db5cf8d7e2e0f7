/*
 * Shows the user's rewards and their reward withdrawal requests on one screen, with two buttons
 * switching between the two lists. Each list is loaded by POSTing the stored app token as JSON to
 * a path under getServiceBaseUrl(), parsing the reply's "value" array into model rows and handing
 * them to that list's adapter. A third button opens an amount dialog, and its confirmed amount is
 * posted as a new request; a non-error reply then reloads the requests list. One shared
 * ProgressDialog covers the network calls, and every callback branch (server error, parse error,
 * network error, success) dismisses it.
 */
package com.server.ufkayolculuk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Adapters.OdullerAdapters;
import com.server.ufkayolculuk.Adapters.RewardsRequestAdapters;
import com.server.ufkayolculuk.Models.ObjRewardRequest;
import com.server.ufkayolculuk.Models.ObjRewards;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdullerActivity extends BaseActivity {

    /**
     * Reward rows from the last getodul reply; each response replaces it with a new list, which is
     * then handed to sAdapters.
     */
    ArrayList<ObjRewards> oArray;
    /**
     * Request rows; each getodulcekimtalepleri response replaces it, so the adapter only sees the
     * new list through updateData.
     */
    ArrayList<ObjRewardRequest> oArrayReward;
    /**
     * Single wait dialog shared by all loads: shown in onCreate, by GetOdulTalep and by the
     * dialog's confirm button, and dismissed by whichever branch finishes the work.
     */
    private ProgressDialog progressBar;
    OdullerAdapters sAdapters;
    RewardsRequestAdapters sAdaptersRewards;

    FontTextview lblUserCount;
    RecyclerView rcView, rcViewTalepler;
    RelativeLayout testRela;
    /**
     * Read once in onCreate and reused by both tab buttons and by the request dialog.
     */
    String token;
    ImageButton imgOduller, imgTaleplerim,btnOdulTalep;
    public static MediaPlayer mediaPlayer;

    FontTextview txtBakiye, txtTitle;

    NestedScrollView nnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oduller_layout);
        FabricManager.PageAnalytics("Rewards Page", getApplicationContext());
        testRela = findViewById(R.id.testRela);
        oArrayReward = new ArrayList<>();
        rcView = findViewById(R.id.lstOduller);
        rcViewTalepler = findViewById(R.id.lstTalepler);
        txtTitle=findViewById(R.id.txtTitle);
        // The requests adapter starts with the empty list; rows only appear after GetOdulTalep
        // succeeds.
        sAdaptersRewards = new RewardsRequestAdapters(getApplicationContext(), oArrayReward);
        LinearLayoutManager sManager = new LinearLayoutManager(this);
        rcViewTalepler.setLayoutManager(sManager);
        rcViewTalepler.setItemAnimator(new DefaultItemAnimator());
        rcViewTalepler.setAdapter(sAdaptersRewards);

        nnView = findViewById(R.id.nestedOdul);

        token = Utilities.readExecute(OdullerActivity.this, Utilities.APPTOKEN);


        imgOduller = findViewById(R.id.btnOdullerSmall);
        imgOduller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab switch below happens even when offline; no request is sent then, and the
                // list keeps whatever rows it last held.
                playSound("menutusu");
                if(isConnected()){
                    // GetOduller does not show the wait dialog itself, so this reload runs without
                    // it; its callbacks still call dismiss.
                    GetOduller(token);
                }
                rcView.setVisibility(View.VISIBLE);
                nnView.setVisibility(View.GONE);
                btnOdulTalep.setVisibility(View.GONE);
                txtTitle.setText("ÖDÜLLER");
            }
        });

        imgTaleplerim = findViewById(R.id.btnTaleplerSmall);
        imgTaleplerim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound("menutusu");
                if(isConnected()){
                    GetOdulTalep(token);
                }
                btnOdulTalep.setVisibility(View.VISIBLE);
                rcView.setVisibility(View.GONE);
                nnView.setVisibility(View.VISIBLE);
                // Returns the scroll container to its top so the requests list opens at its first
                // row each time.
                nnView.scrollTo(0, 0);
                nnView.scrollBy(0, 0);
                txtTitle.setText("TALEPLERİM");


            }
        });
        // Assigned after the tab listeners above that use it; that works because those listeners
        // only run on a later click.
        btnOdulTalep=findViewById(R.id.btnOdulTalep);
        btnOdulTalep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showTutarNewDialog();
            }
        });

        txtBakiye = findViewById(R.id.txtBakiye);
        // The balance comes from locally stored values with the lira sign appended; nothing in
        // this file refreshes it after a request.
        txtBakiye.setText(Utilities.readExecute(OdullerActivity.this,Utilities.BALANCE)+" ₺");

        CustomAnimation.createAndTimerCloud(this, testRela);
        setTitle("Yarışmalarss");
        // Stays null if the read below throws, and GetOduller is then called with a null token.
        String apptoken = null;
        oArray = new ArrayList<>();
        lblUserCount = findViewById(R.id.lblUserCount);
        lblUserCount.setText(Utilities.readExecute(OdullerActivity.this, Utilities.APPUSERCOUNT));
        // Not cancelable, so the user must wait for the first load; the offline branch below
        // dismisses it at once.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);
        progressBar.show();
        // The rewards adapter is attached before the load starts; the load's callback swaps its
        // data in through updateOduller.
        sAdapters = new OdullerAdapters(getApplicationContext(), oArray);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(mManager);
        rcView.setItemAnimator(new DefaultItemAnimator());
        rcView.setAdapter(sAdapters);
        try {
            apptoken = Utilities.readExecute(OdullerActivity.this, Utilities.APPTOKEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(isConnected()){
            GetOduller(apptoken);
        } else{
            // Offline start: a red warning toast, no request, and both lists stay empty.
            DynamicToast.make(this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
            progressBar.dismiss();
        }
        // Sets the app-wide DynamicToast defaults; every toast in this file passes its own colors
        // and icon anyway.
        configToast();
    }
    private boolean isConnected() {
        return Utilities.isConnectingToInternet(OdullerActivity.this);
    }
    /**
     * mediaPlayer is static, so it is shared by every instance of this activity. The previous
     * player is released before a new one is created. The sound is looked up by name in res/raw.
     * Any failure to create or start it is caught and only logged, so a click never fails because
     * of a sound.
     */
    private void playSound(String sesdosyasi) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(OdullerActivity.this, getResources().getIdentifier(sesdosyasi, "raw", getPackageName()));
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a fresh dialog on each press, so the amount field always starts empty.
     */
    private void showTutarNewDialog() {
        final Dialog dialog = new Dialog(OdullerActivity.this);

        dialog.setContentView(R.layout.odul_talep_custom_layout);

        ImageButton btnIptal = dialog.findViewById(R.id.btniptalll);
        ImageButton btnTamam = dialog.findViewById(R.id.btntamammm);
        final EditText edtTutar = dialog.findViewById(R.id.edttutar);
        edtTutar.setTypeface(Typeface.createFromAsset(getAssets(),  "font/Nexa.otf"));
       btnIptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before any check; every branch below either dismisses it directly or
                // leaves it to GetOdulTalepMiktar's callbacks.
                progressBar.show();
                if(Utilities.isConnectingToInternet(OdullerActivity.this)){
                    // An empty amount field is rejected here, and an amount that is not a whole
                    // number or too large for an int gets the same warning at the parse below.
                    if(edtTutar.length()==0){
                        progressBar.dismiss();
                        DynamicToast.make(OdullerActivity.this, "Lütfen tutar giriniz", AppCompatResources.getDrawable(OdullerActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
                    }else{
                        // The 20 ₺ minimum is checked against the stored balance, not the typed
                        // amount. Example: balance 25 and amount 100 passes this check and 100 is
                        // sent as typed.
                        int fark = Integer.parseInt(Utilities.readExecute(OdullerActivity.this, Utilities.BALANCE));
                        if (fark < 20) {
                            progressBar.dismiss();
                            DynamicToast.make(OdullerActivity.this, "Talep gönderebilmek için en az 20 ₺ olması gerekmektedir", AppCompatResources.getDrawable(OdullerActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
                        }else{
                            // The dialog closes before the amount is parsed, so a non-numeric
                            // entry shows its warning after the dialog is already gone.
                            dialog.dismiss();
                            try {
                                GetOdulTalepMiktar(token,Integer.parseInt(edtTutar.getText().toString()));
                            } catch (NumberFormatException e) {
                                progressBar.dismiss();
                                DynamicToast.make(OdullerActivity.this, "Lütfen tutar giriniz", AppCompatResources.getDrawable(OdullerActivity.this, R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show();
                            }
                        }

                    }


                }else{
                    // Offline: both the dialog and the wait indicator close without any message.
                    dialog.dismiss();
                    progressBar.dismiss();
                }

            }
        });

        dialog.show();
    }


    /**
     * Posts the token and amount to "odulcek" and shows the server's message as a gray info toast
     * whatever the result.
     */
    public void GetOdulTalepMiktar(final String token,int miktar) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("miktar",miktar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All three requests in this file use the same "login" tag.
        AndroidNetworking.post(getServiceBaseUrl().concat("odulcek"))
                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // isError equal to 1 marks a failure; any other value counts as
                            // success.
                            int serverResult = response.getInt("isError");
                            DynamicToast.make(OdullerActivity.this, response.getString("message"), AppCompatResources.getDrawable(OdullerActivity.this, R.drawable.ic_info_outline_black_24dp), Color.WHITE, Color.GRAY, 1000).show();
                            // Only a non-error result reloads the requests list, so a rejected
                            // request leaves the list as it was. The reload shows the progress
                            // dialog again until it answers.
                            progressBar.dismiss();
                            if (serverResult != 1) {
                                GetOdulTalep(token);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.dismiss();
                    }
                });
    }

    /**
     * Unlike GetOduller, this shows the wait dialog itself, so callers don't need to.
     */
    public void GetOdulTalep(final String token) {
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
                        // Logs every reply, including the token-bound data, at error level.
                        Log.e("asdasd", response.toString());
                        // A new list on every reply keeps rows from an earlier load from piling
                        // up. When isError is 1 this field is emptied but the adapter is not
                        // updated, so the screen keeps the old rows.
                        oArrayReward = new ArrayList<>();
                        try {
                            int serverResult = response.getInt("isError");
                            if (serverResult == 1) {
                                progressBar.dismiss();
                            } else {
                                // Header row; ends up last after the list is reversed
                                ObjRewardRequest row=new ObjRewardRequest();
                                row.setTarihsaat("");
                                row.setMiktar(0);
                                row.setDurum(0);
                                row.setShowType(1);
                                oArrayReward.add(row);

                                // "value" is read as a string and parsed into an array; each
                                // element is likewise re-parsed from its string form.
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewardRequest o = new ObjRewardRequest();
                                    o.setTarihsaat(obj.getString("tarihsaat"));
                                    o.setMiktar(obj.getInt("miktar"));
                                    o.setDurum(obj.getInt("durum"));
                                    o.setShowType(0);
                                    oArrayReward.add(o);
                                }
                                // Inverts the server's order. Example: server rows [A, B] give
                                // [header, A, B], shown as [B, A, header]. An empty "value" leaves
                                // the header as the only row.
                                Collections.reverse(oArrayReward);

                                // updateData hands over the new list and notifyDataSetChanged then
                                // redraws every row.
                                sAdaptersRewards.updateData(oArrayReward);

                                sAdaptersRewards.notifyDataSetChanged();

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
                    }
                });
    }

    /**
     * Loads the rewards list from "getodul"; each server entry becomes a row holding its
     * competition date and reward amount.
     */
    public void GetOduller(final String token) {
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
                        Log.e("asdasd", response.toString());
                        // Same replacement rule as the requests list: on isError 1 the adapter
                        // keeps its previous rows.
                        oArray = new ArrayList<>();
                        try {
                            int serverResult = response.getInt("isError");
                            if (serverResult == 1) {
                                progressBar.dismiss();
                            } else {
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewards o = new ObjRewards();
                                    o.setYarismatarihi(obj.getString("yarismatarihi"));
                                    o.setOdul(obj.getInt("odul"));
                                    o.setShowType(0);
                                    oArray.add(o);
                                }

                                // A showType 1 row is appended after the server rows with no
                                // reversal, so here the server's order is kept and this row is
                                // always last; an empty "value" still yields this one row.
                                ObjRewards rr=new ObjRewards();
                                rr.setYarismatarihi("");
                                rr.setOdul(0);
                                rr.setShowType(1);
                                oArray.add(rr);

                                // updateOduller swaps in the new list before notifyDataSetChanged
                                // redraws it.
                                sAdapters.updateOduller(oArray);

                                sAdapters.notifyDataSetChanged();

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
                    }
                });
    }

    /**
     * The config is a shared singleton, so these defaults also reach toasts shown by other screens
     * after this one is created.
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
        // Adds nothing to the default back handling; the activity simply finishes.
        super.onBackPressed();

    }
}
