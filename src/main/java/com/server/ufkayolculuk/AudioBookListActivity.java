/*
 * Shows a list of purchasable audio books and runs their in-app purchases through Play Billing.
 * Once the billing connection is set up, AudioList fetches item SKU ids from the service.
 * ProductList then asks Play for their details and fills the RecyclerView, and geriYukle marks the
 * products found in the purchase history as bought. A tap on an unbought row, or a "satinAl" local
 * broadcast, passes a SKU to buyProduct, which launches the billing flow. The progress dialog is
 * shown when AudioList starts and dismissed on the service's error paths or once the list is
 * built.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.server.ufkayolculuk.Adapters.AudioListAdapters;
import com.server.ufkayolculuk.Models.ObjAudio;
import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.Models.ProductInApp;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.RecyclerItemClickListener;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioBookListActivity extends BaseActivity implements PurchasesUpdatedListener {
    RecyclerView lstAudioList;
    ArrayList<Product> oArray;
    AudioListAdapters sAdapters;
    private BillingClient mBillingClient;
    private ProgressDialog progressBar;
    /**
     * Holds the SkuDetails from the latest query. buyProduct needs them to launch a flow, so
     * purchase requests do nothing until the first query answers.
     */
    ArrayList<SkuDetails> skuDetailsArrayList;
    /**
     * Set when a row starts a purchase and cleared by a purchase update or a history response.
     */
    boolean isLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiobooklist_activity);
        View view = findViewById(R.id.toolbarwithreload);
        ImageButton imgBack = view.findViewById(R.id.imgBacck);
        ImageButton imgDownload = view.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before geriYukle queries the purchase history; cancelling
                // only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(AudioBookListActivity.this);
                builder.setTitle("Uyarı");
                builder.setMessage("Daha önceden satın aldıklarınız geri yüklensin mi ?");
                builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        geriYukle();
                    }
                });
                builder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FontTextview mTitle = view.findViewById(R.id.txtToolbarTitle);
        mTitle.setText("Audio Book List");
        this.progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");
        progressBar.setCancelable(false);

        // This activity is the purchase listener, so purchase results arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup loads the list. On any other code the list stays empty
                // and no message is shown.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AudioList();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Once the billing connection drops this screen cannot buy, so the alert's button
                // also closes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(AudioBookListActivity.this);
                builder.setTitle("Uyarı");
                builder.setMessage("Satın alma servisi şu anda çalışmıyor.");
                builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }
        });
        lstAudioList = findViewById(R.id.lstAudioList);
        // The receiver buys whatever SKU the static productid holds when a "satinAl" broadcast
        // arrives.
        LocalBroadcastManager.getInstance(AudioBookListActivity.this).registerReceiver(satinAlReceiver, new IntentFilter("satinAl"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Read by the broadcast receiver. It must hold a SKU from the loaded list, otherwise
     * buyProduct finds no match and does nothing.
     */
    public static String productid = "";
    private final BroadcastReceiver satinAlReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                buyProduct(productid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void ProductList(ArrayList<String> urunSkuList) {
        ArrayList<String> skuList = new ArrayList<>();
        for (String sku : urunSkuList) {
            skuList.add(sku);
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // "inapp" is the one-time product type, the same type geriYukle uses for the history
        // query.
        builder.setSkusList(skuList).setType("inapp");
        mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Both lists are rebuilt on each response, so a repeated query replaces the
                // entries rather than appending to them.
                skuDetailsArrayList = new ArrayList<>();
                oArray = new ArrayList<>();
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    skuDetailsArrayList.add(skuDetailsList.get(i));
                    // Parses the JSON from the SkuDetails string form.
                    String strChck = String.valueOf(skuDetailsList.get(i)).replace("SkuDetails: ", "");
                    try {
                        // A product whose JSON fails to parse is skipped while its SkuDetails is
                        // kept, so the two lists can differ in length. buyProduct matches by SKU,
                        // not by index, so taps still reach the right product.
                        JSONObject object = new JSONObject(strChck);
                        Product oItem = new Product();
                        oItem.setProductId(object.getString("productId"));
                        oItem.setDescription(object.getString("description"));
                        oItem.setType(object.getString("type"));
                        oItem.setTitle(object.getString("title"));
                        oItem.setPrice_currency_code(object.getString("price_currency_code"));
                        oItem.setPrice_amount_micros(object.getLong("price_amount_micros"));
                        oItem.setPrice(object.getString("price"));
                        oArray.add(oItem);
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.dismiss();
                    }
                }
                sAdapters = new AudioListAdapters(getApplicationContext(), oArray);
                LinearLayoutManager layoutManager = new LinearLayoutManager(AudioBookListActivity.this);
                lstAudioList.setLayoutManager(layoutManager);
                lstAudioList.setItemAnimator(new DefaultItemAnimator());
                lstAudioList.setAdapter(sAdapters);
                lstAudioList.addOnItemTouchListener(new RecyclerItemClickListener(AudioBookListActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) throws JSONException {
                        // isBuying is set by geriYukle for products already in the purchase
                        // history, so taps on those rows start no purchase.
                        if (!oArray.get(position).isBuying) {
                            buyProduct(oArray.get(position).productId);
                            isLocked = true;
                        }

                    }
                }));
                progressBar.dismiss();
                // The history check runs only at this point because geriYukle does nothing until
                // oArray and sAdapters exist.
                geriYukle();
            }
        });
    }

    public void AudioList() {
        progressBar.show();
        JSONObject body = new JSONObject();
        try {
            // If the token cannot be read, the request is still sent without it.
            body.put("token", Utilities.readExecute(this, Utilities.APPTOKEN));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(getServiceBaseUrl().concat("audiolist")).addJSONObjectBody(body).setTag("login").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onResponse(JSONObject response) {
                try {
                    // The service flags a failure with isError 1 and a message to show; any other
                    // value is treated as success.
                    if (response.getInt("isError") == 1) {
                        Toast.makeText(AudioBookListActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        progressBar.dismiss();
                    } else {
                        ArrayList<String> oListId = new ArrayList<>();
                        // The array arrives as a JSON string inside "value", so it is parsed a
                        // second time here.
                        JSONArray sonuc = new JSONArray(response.getString("value"));
                        for (int i = 0; i < sonuc.length(); i++) {
                            // Every field is read, so an item missing pkItem, name, description,
                            // skulID or fkYarisma throws and the whole list is abandoned. Only
                            // skulID is kept, for the SKU query.
                            JSONObject item = new JSONObject(sonuc.get(i).toString());
                            ObjAudio audiob = new ObjAudio();
                            audiob.setPkItem(item.getInt("pkItem"));
                            audiob.setName(item.getString("name"));
                            audiob.setDescription(item.getString("description"));
                            audiob.setSkulID(item.getString("skulID"));
                            audiob.setFkYarisma(item.getInt("fkYarisma"));
                            oListId.add(String.valueOf(audiob.getSkulID()));
                        }
                        ProductList(oListId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.dismiss();
                }
            }

            public void onError(ANError anError) {
                progressBar.dismiss();
            }
        });
    }

    private void buyProduct(String productId) throws JSONException {
        if (skuDetailsArrayList != null) {
            // Scans the list and launches the flow for each SkuDetails whose SKU equals productId;
            // an unknown id launches nothing.
            for (SkuDetails productDetails : skuDetailsArrayList) {
                if (productDetails.getSku().equals(productId)) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(productDetails).build();
                    this.mBillingClient.launchBillingFlow(this, flowParams);
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Any purchase result, whether it succeeded or not, clears isLocked.
        if (isLocked)
            isLocked = false;
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.DEVELOPER_ERROR && billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            billingResult.getResponseCode();
        }
    }

    private void geriYukle() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // Needs a successful query and an already built list; otherwise nothing is marked
                // and the adapter is not refreshed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && oArray != null && sAdapters != null) {
                    isLocked = false;
                    SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        // Parses the JSON from the purchase record's string form.
                        String strChck = String.valueOf(list.get(i)).replace("Purchase. Json: ", "");
                        try {
                            // Each record must parse to JSON with productId, purchaseToken,
                            // purchaseTime and developerPayload, or it is skipped.
                            JSONObject object = new JSONObject(strChck);
                            spannableStringBuilderTitle.append(object.getString("productId"));
                            spannableStringBuilderTitle.append("\n");
                            ProductInApp productInApp = new ProductInApp();
                            productInApp.setProductId(object.getString("productId"));
                            productInApp.setPurchaseToken(object.getString("purchaseToken"));
                            productInApp.setPurchaseTime(object.getString("purchaseTime"));
                            productInApp.setDeveloperPayload(object.getString("developerPayload"));
                            // Marks every product with the same id. For history ids a and c and
                            // products a and b, only a is marked bought. Marks are only set here,
                            // never cleared.
                            for (int j = 0; j < oArray.size(); j++) {
                                if (oArray.get(j).productId.equals(productInApp.productId)) {
                                    oArray.get(j).setBuying(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Refreshes all rows once after the loop so the bought marks show.
                    sAdapters.notifyDataSetChanged();
                }
            }
        });
    }
}
