/*
 * Lets a user see their reward withdrawal requests, submit a new withdrawal amount and see their
 * balance. On start it reads a token from storage, shows the cached balance and user count, and
 * fetches the request list. A successful list fetch fills the list shared with the adapter, then
 * chains to a rewards fetch that recomputes the balance from that list, stores it and shows it.
 * Submitting an amount from the custom dialog posts it, toasts the outcome and reloads the list,
 * which again refreshes the balance. One non-cancellable progress dialog is shared by all of these
 * steps and is dismissed on their response and error paths.
 */
package com.server.ufkayolculuk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Adapters.RewardsRequestAdapters;
import com.server.ufkayolculuk.Models.ObjRewardRequest;
import com.server.ufkayolculuk.Models.ObjRewards;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for getServiceBaseUrl, which prefixes every request path used here.
 */
public class OdulCekActivity extends BaseActivity {

    RecyclerView rcView;
    RewardsRequestAdapters sAdapters;
    /**
     * Backing list of the adapter, and also the input for the balance sum in GetOduller, so it
     * must be filled before that method runs.
     */
    ArrayList<ObjRewardRequest> oArray;
    /**
     * Rewards from the latest getodul answer; it is read only inside GetOduller's own callback.
     */
    ArrayList<ObjRewards> oArrayOduller;
    /**
     * Shared by all three requests and the amount dialog; whoever shows it relies on a later
     * callback to dismiss it.
     */
    private ProgressDialog progressBar;
    ImageButton btnOdulTalep;
    ImageButton btnTalepListele;
    /**
     * Read once in onCreate and sent in every request body; if the read throws, it stays null.
     */
    String token;
    RelativeLayout testRela;
    FontTextview BakiyeTxt;
    FontTextview lblUserCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odulactivity_layout);
        try {
            testRela = findViewById(R.id.testRela);
            rcView = findViewById(R.id.lstTalepler);
            setTitle("Ödül Talep İşlemleri");
            oArrayOduller = new ArrayList<>();
            oArray = new ArrayList<>();
            try {
                // Its own try lets the screen still build if the token cannot be read.
                token = Utilities.readExecute(OdulCekActivity.this, Utilities.APPTOKEN);
            } catch (Exception e) {
                e.printStackTrace();
            }

            btnOdulTalep = findViewById(R.id.btnOdulTalep);
            btnOdulTalep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTutarNewDialog();
                }
            });
            btnTalepListele = findViewById(R.id.btnTalepListe);
            btnTalepListele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is emptied on screen at once, so a failed reload leaves no stale rows.
                    oArray.clear();
                    sAdapters.notifyDataSetChanged();
                    GetOdulTalep(token);
                }
            });
            // The dialog is created before the first GetOdulTalep, which calls show and dismiss on
            // it. Because it cannot be cancelled, the screen stays blocked until a response or
            // error arrives; offline it is dismissed at once.
            progressBar = new ProgressDialog(this);
            progressBar.setMessage("Lütfen Bekleyiniz");
            progressBar.setCancelable(false);
            progressBar.show();
            // The adapter is handed the same oArray instance, so callbacks that clear or refill it
            // only need notifyDataSetChanged to update the screen.
            sAdapters = new RewardsRequestAdapters(getApplicationContext(), oArray);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            rcView.setLayoutManager(mLayoutManager);
            rcView.setItemAnimator(new DefaultItemAnimator());
            rcView.setAdapter(sAdapters);
            configToast();
            // Connectivity is checked only for the first load; the refresh button calls
            // GetOdulTalep without checking it.
            if (Utilities.isConnectingToInternet(OdulCekActivity.this)) {
                GetOdulTalep(token);
            } else {
                DynamicToast.make(OdulCekActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(OdulCekActivity.this, R.drawable.adt_ic_warning)
                        , Color.WHITE, Color.RED,
                        1000).show();
                progressBar.dismiss();
            }
            BakiyeTxt = findViewById(R.id.txtBakiye);
            // Shows the last stored balance at once; GetOduller overwrites both the stored value
            // and this text once the lists arrive.
            BakiyeTxt.setText(Utilities.readExecute(OdulCekActivity.this, Utilities.BALANCE) + " ₺");
            lblUserCount = findViewById(R.id.lblUserCount);
            lblUserCount.setText(Utilities.readExecute(OdulCekActivity.this, Utilities.APPUSERCOUNT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loads the user's withdrawal requests into oArray and refreshes the list. On success it
     * chains to GetOduller to recompute the balance. Each answer replaces the rows in oArray.
     */
    public void GetOdulTalep(String token) {
        progressBar.show();
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three requests in this screen use the same "login" tag and the same JSON body shape
        // with the token.
        AndroidNetworking.post(getServiceBaseUrl() + "getodulcekimtalepleri")
                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only isError equal to 1 counts as failure; any other value goes on
                            // to parse the list, and a missing isError throws into the catch
                            // below.
                            if (response.getInt("isError") == 1) {
                                progressBar.dismiss();
                            } else {
                                // The list arrives as a JSON string inside value and is parsed a
                                // second time here; each element is likewise parsed again from its
                                // text.
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                oArray.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewardRequest oRewardReq = new ObjRewardRequest();
                                    // A missing field in any element throws, which ends the loop
                                    // and skips both the adapter refresh and the balance refresh.
                                    oRewardReq.setTarihsaat(jsonObject.getString("tarihsaat"));
                                    oRewardReq.setMiktar(jsonObject.getInt("miktar"));
                                    oRewardReq.setDurum(jsonObject.getInt("durum"));
                                    oArray.add(oRewardReq);
                                }
                                // oArray holds only this answer's rows, so overlapping fetches
                                // neither repeat nor mix rows in the reversal.
                                Collections.reverse(oArray);
                                sAdapters.notifyDataSetChanged();
                                progressBar.dismiss();
                                // Called only after oArray holds this answer's rows, because the
                                // balance subtracts approved amounts taken from it.
                                GetOduller(token);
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
     * This sends a withdrawal request for miktar. On success it reports the result and reloads the
     * request list. It does not show the progress dialog itself; it dismisses the one shown by its
     * caller before the reload shows it again.
     */
    public void GetOdulTalepMiktar(String token,int miktar) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("miktar", miktar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The amount goes as an int field next to the token.
        AndroidNetworking.post(getServiceBaseUrl() + "odulcek")
                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("isError") == 1) {
                                progressBar.dismiss();
                            } else {
                                String sonuc;
                                // sonuckodu is read as a string and parsed; "0" gives the success
                                // message and any other number, such as "3", gives the
                                // invalid-request message.
                                if (Integer.parseInt(response.getString("sonuckodu")) == 0) {
                                    sonuc = "İstek talebiniz başarı ile alınmıştır";
                                } else {
                                    sonuc = "Geçersiz istek talebi";
                                }
                                DynamicToast.make(OdulCekActivity.this, sonuc, AppCompatResources.getDrawable(OdulCekActivity.this,
                                        R.drawable.ic_info_outline_black_24dp)
                                        , Color.WHITE, Color.GRAY,
                                        1000).show();
                                // The list is emptied on screen first, as on refresh. The reload
                                // runs on both outcomes, shows the progress dialog until it answers
                                // and also refreshes the balance through GetOduller.
                                progressBar.dismiss();
                                oArray.clear();
                                sAdapters.notifyDataSetChanged();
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
     * Sets process-wide DynamicToast defaults; it runs in onCreate before the first toast of this
     * screen.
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
     * Opens the amount entry dialog whose confirm button validates the input and starts
     * GetOdulTalepMiktar.
     */
    private void showTutarNewDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.odul_talep_custom_layout);
        final ImageButton btniptal = dialog.findViewById(R.id.btniptalll);
        final ImageButton btntamam = dialog.findViewById(R.id.btntamammm);
        final EditText edtTutar = dialog.findViewById(R.id.edttutar);
        // The font is loaded from assets each time the dialog is opened.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/Nexa.otf");
        edtTutar.setTypeface(myTypeface);
        btniptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btntamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before any check; every branch below either dismisses it or leaves it to
                // GetOdulTalepMiktar's callbacks.
                progressBar.show();
                if (Utilities.isConnectingToInternet(OdulCekActivity.this)) {
                    // On an empty field the amount dialog stays open so the user can type an
                    // amount and confirm again.
                    if (edtTutar.length() == 0) {
                        progressBar.dismiss();
                        DynamicToast.make(OdulCekActivity.this, "Lütfen tutar giriniz", AppCompatResources.getDrawable(OdulCekActivity.this, R.drawable.adt_ic_warning)
                                , Color.WHITE, Color.RED,
                                1000).show();
                    } else {
                        // The amount dialog closes before the request is sent, leaving only the
                        // progress dialog on screen.
                        dialog.dismiss();
                        if (Utilities.isConnectingToInternet(OdulCekActivity.this)) {
                            // An amount that is not a whole number or too large for an int gets
                            // the same warning as an empty field.
                            try {
                                GetOdulTalepMiktar(token,Integer.parseInt(edtTutar.getText().toString()));
                            } catch (NumberFormatException e) {
                                progressBar.dismiss();
                                DynamicToast.make(OdulCekActivity.this, "Lütfen tutar giriniz", AppCompatResources.getDrawable(OdulCekActivity.this, R.drawable.adt_ic_warning)
                                        , Color.WHITE, Color.RED,
                                        1000).show();
                            }
                        } else {
                            DynamicToast.make(OdulCekActivity.this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(OdulCekActivity.this, R.drawable.adt_ic_warning)
                                    , Color.WHITE, Color.RED,
                                    1000).show();
                        }
                    }
                } else {
                    // When offline at the first check, both dialogs close without a message.
                    dialog.dismiss();
                    progressBar.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showDialog() {

        View view = getLayoutInflater().inflate(R.layout.setting_question, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(OdulCekActivity.this).create();
        alertDialog.setTitle("Ödül Talebi Gönder");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Çekmek istediğiniz tutarı giriniz");
        final EditText etCommentsTotal = view.findViewById(R.id.etCommentsTotal);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Tamam",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(etCommentsTotal.getText().length() != 0)
                {
                    GetOdulTalepMiktar(token,Integer.parseInt(etCommentsTotal.getText().toString()));
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"İptal",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Fetches the reward entries, sums them, subtracts the amounts of requests in oArray whose
     * durum is 1, then stores and shows the result as the balance. It depends on oArray already
     * holding the latest request list, which is why GetOdulTalep calls it only after filling that
     * list. It does not show the progress dialog; its dismiss calls cover callers that left it
     * shown.
     */
    public void GetOduller(String token) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getServiceBaseUrl() + "getodul")
                .addJSONObjectBody(body)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("asdasd", response.toString());
                        // Cleared before parsing so that repeated calls do not add the same
                        // rewards twice into the sum.
                        oArrayOduller.clear();
                        try {
                            if (response.getInt("isError") == 1) {
                                progressBar.dismiss();
                            } else {
                                int toplam = 0;
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                    ObjRewards oReward = new ObjRewards();
                                    oReward.setYarismatarihi(jsonObject.getString("yarismatarihi"));
                                    oReward.setOdul(jsonObject.getInt("odul"));
                                    oArrayOduller.add(oReward);
                                }
                                // Balance = total rewards minus approved withdrawals
                                int cekilenPara = 0;
                                // Rows with any durum other than 1 are not subtracted.
                                for (int i = 0;i<oArray.size();i++)
                                {
                                    ObjRewardRequest oRewardReq = oArray.get(i);
                                    if(oRewardReq.getDurum() == 1)
                                    {
                                        cekilenPara = cekilenPara + oRewardReq.getMiktar();
                                    }
                                }
                                for (int i = 0;i<oArrayOduller.size();i++)
                                {
                                    ObjRewards oOduller = oArrayOduller.get(i);
                                    toplam = toplam + oOduller.getOdul();
                                }
                                // Example: rewards of 50 and 30 with one request of 20 at durum 1
                                // and one of 10 at durum 0 give 80 minus 20, so 60.
                                toplam = toplam - cekilenPara;
                                // Stored so that the next onCreate shows this value before any
                                // request answers.
                                Utilities.setExecute(OdulCekActivity.this, Utilities.BALANCE,String.valueOf(toplam));
                                BakiyeTxt.setText(toplam + " ₺");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.dismiss();
                        Log.e("asdasd", error.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
