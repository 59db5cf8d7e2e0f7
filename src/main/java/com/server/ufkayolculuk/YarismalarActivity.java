/*
 * Lists the user's competitions by posting the stored token to the "getyarismalar" endpoint and
 * turning each entry of the reply's "value" array into an ObjCompetition. onCreate hands the
 * still-empty oArray to the adapter before the request is sent. The response handler then appends
 * to that same list and calls notifyDataSetChanged. A non-cancelable progress dialog is shown in
 * onCreate and dismissed on each path: offline, isError 1, success, JSON failure and network
 * error.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.server.ufkayolculuk.Adapters.YarismaAdapters;
import com.server.ufkayolculuk.Models.ObjCompetition;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YarismalarActivity extends BaseActivity {

    RecyclerView rcView;
    /**
     * The adapter holds this same list, so it must be changed in place; assigning a new list here
     * would leave the adapter showing the old one.
     */
    ArrayList<ObjCompetition> oArray;
    YarismaAdapters sAdapters;
    private ProgressDialog progressBar;
    FontTextview txtBakiye;
    RelativeLayout testRela;
    FontTextview lblUserCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yarismalar_layout);
        rcView = findViewById(R.id.lstOduller);
        setTitle("Yarışmalar");
        oArray = new ArrayList<>();
        testRela = findViewById(R.id.testRela);
        txtBakiye = findViewById(R.id.txtBakiye);
        txtBakiye.setText(Utilities.readExecute(this,Utilities.BALANCE)+" ₺");
        lblUserCount = findViewById(R.id.lblUserCount);
        lblUserCount.setText(Utilities.readExecute(this,Utilities.APPUSERCOUNT));
        CustomAnimation.createAndTimerCloud(this,testRela);

        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        // Because the dialog cannot be cancelled by the user, every branch below must dismiss it,
        // or the screen stays blocked.
        progressBar.setCancelable(false);
        progressBar.show();

        FabricManager.PageAnalytics("Challenge Page",getApplicationContext());
        sAdapters = new YarismaAdapters(getApplicationContext(),oArray);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(layoutManager);
        rcView.setItemAnimator(new DefaultItemAnimator());
        rcView.setAdapter(sAdapters);

        // token stays null if reading it throws. org.json's put with a null value removes the key,
        // so the request body would then be {}.
        String token = null;
        try {
            token = Utilities.readExecute(this, Utilities.APPTOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utilities.isConnectingToInternet(this)) {
            GetYarismalar(token);
        } else {
            DynamicToast.make(this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(this,R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show(); // shows a Toast
            progressBar.dismiss();
        }
    }

    public void GetYarismalar(String token){
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getServiceBaseUrl().concat("getyarismalar"))
                .addJSONObjectBody(parameters)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("KatıldığımYarismalar ",response.toString());

                        try {
                            int isError = response.getInt("isError");
                            // With isError 1, the dialog closes without any message and the list
                            // stays empty.
                            if(isError==1){
                                progressBar.dismiss();
                            }else{
                                // getString returns the array's text whether "value" arrives as a
                                // JSON array or as a string holding one, and the text is then
                                // parsed again here.
                                JSONArray jsonArray = new JSONArray(response.getString("value"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is parsed again from its string form. If an
                                    // element is not an object or lacks one of the four fields,
                                    // the catch below runs. Entries added before it stay in
                                    // oArray, but notifyDataSetChanged is not called for them.
                                    JSONObject item = new JSONObject(jsonArray.get(i).toString());
                                    ObjCompetition object = new ObjCompetition();
                                    object.setYarismatarihi(item.getString("yarismatarihi"));
                                    object.setSorusayisi(item.getInt("sorusayisi"));
                                    object.setDogrusayisi(item.getInt("dogrusayisi"));
                                    object.setKazandi(item.getBoolean("kazandi"));
                                    oArray.add(object);
                                }
                                // A single notify after the loop redraws all appended rows at
                                // once.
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
                        // A network error only closes the dialog and logs; unlike the offline
                        // case, no toast is shown.
                        progressBar.dismiss();
                        Log.e("asdasd",error.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
