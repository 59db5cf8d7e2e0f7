/*
 * Lists purchasable e-books by combining a server list with Google Play billing data. onCreate
 * shows the stored user count and balance, starts the cloud animation and connects the
 * BillingClient. Only a successful setup calls AudioList, which posts the stored token to the
 * booklist service and collects each item's skulID. ProductList queries Play for those IDs, builds
 * oArray and attaches the adapter; geriYukle then reads the purchase history and flags bought
 * products. That order matters because geriYukle reads oArray and sAdapters, which ProductList
 * creates.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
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
import com.server.ufkayolculuk.Adapters.EBookListAdapters;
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

public class EBookListActivity extends BaseActivity implements PurchasesUpdatedListener{


    RecyclerView lstEBookList;
    FontTextview lblUserCount;
    FontTextview txtBakiye;

    private ProgressDialog progressBar;
    RelativeLayout testRela;
    ArrayList<Product> oArray;

    EBookListAdapters sAdapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebook_activity);
        testRela = findViewById(R.id.testRela);
        lblUserCount = findViewById(R.id.lblUserCount);
        txtBakiye = findViewById(R.id.txtBakiye);


        // Both values come from Utilities.readExecute under the APPUSERCOUNT and BALANCE keys; the
        // balance is shown with a lira sign.
        lblUserCount.setText(Utilities.readExecute(this,Utilities.APPUSERCOUNT));
        txtBakiye.setText(Utilities.readExecute(this,Utilities.BALANCE)+" ₺");

        // The activity itself is passed because the cloud code casts its context to Activity.
        CustomAnimation.createAndTimerCloud(this,testRela);
        lstEBookList = findViewById(R.id.lsteBookList);

        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Lütfen Bekleyiniz");

        // The dialog is non-cancelable, so every path after show() must dismiss it explicitly or
        // the screen stays blocked.
        progressBar.setCancelable(false);
        // Passing this routes purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(EBookListActivity.this).setListener(this).build();

        // The connection is asynchronous; any response code other than OK leaves the list empty
        // without ever showing the progress dialog.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    AudioList();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Showing a dialog can throw once the activity window is gone, in which case the
                // exception is only printed; Tamam dismisses the dialog and finishes the screen.
                try{
                    AlertDialog.Builder builder = new AlertDialog.Builder(EBookListActivity.this);
                    builder.setTitle("Uyarı");
                    builder.setMessage("Satın alma servisi şu anda çalışmıyor.");
                    builder.setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.show();
                }
                catch(Exception e){
                   e.printStackTrace();
            }
            }});
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private BillingClient mBillingClient;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any purchase update releases isLock, whatever its response code.
        if(isLock==true){
            isLock=false;
        }
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.DEVELOPER_ERROR && billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            billingResult.getResponseCode();
        }
    }



    public void AudioList() {
        // Shown here, and dismissed on a server error, a parse failure, a network error or once
        // the SKU details arrive.
        progressBar.show();
        JSONObject body = new JSONObject();
        // If the token cannot be added, the failure is only printed and the request is still sent.
        try {
            body.put("token", Utilities.readExecute(this, Utilities.APPTOKEN));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint is the base URL from getServiceBaseUrl() with booklist appended; the JSON
        // reply goes to the listener below.
        AndroidNetworking.post(getServiceBaseUrl().concat("booklist")).addJSONObjectBody(body).setTag("login").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onResponse(JSONObject response) {
                Log.e("asdasd",response.toString());

                try {
                    // An isError value of 1 ends the flow with only the dialog dismissed, leaving
                    // the list empty.
                    if (response.getInt("isError") == 1) {
                        progressBar.dismiss();
                    } else {
                        ArrayList<String> oListId = new ArrayList<>();
                        // value carries the array as a string, so it is parsed a second time; each
                        // element is then stringified and parsed again into an object.
                        JSONArray jsonArray = new JSONArray(response.getString("value"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = new JSONObject(jsonArray.get(i).toString());
                            // Each ObjAudio is filled from its item, but only its skulID is
                            // carried on to ProductList; a missing key throws JSONException, and
                            // the catch dismisses the dialog with no list.
                            ObjAudio objAudio = new ObjAudio();
                            objAudio.setPkItem(item.getInt("pkItem"));
                            objAudio.setName(item.getString("name"));
                            objAudio.setDescription(item.getString("description"));
                            objAudio.setSkulID(item.getString("skulID"));
                            objAudio.setFkYarisma(item.getInt("fkYarisma"));
                            oListId.add(String.valueOf(objAudio.getSkulID()));
                        }
                        // The dialog stays up here; ProductList dismisses it once Play answers.
                        ProductList(oListId);
                    }
                }
                catch (JSONException e) {

                    e.printStackTrace();
                    progressBar.dismiss();
                }
            }

            public void onError(ANError anError) {
                // the non-cancelable progress dialog would otherwise stay open
                progressBar.dismiss();
            }
        });
    }

    /**
     * Önceden hazırlanan listedeki ürünrün detaylarını çek.
     * @param itemList
     */

    boolean isLock=false;
    private void ProductList(ArrayList<String> itemList) {
        // The IDs are copied into a fresh list for setSkusList; duplicates are passed on
        // unchanged.
        List<String> skuList = new ArrayList<>();
        for (String item: itemList) {
            skuList.add(item);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // INAPP asks for one-time products, not subscriptions.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    oArray = new ArrayList<>();
                    for(int i = 0; i<skuDetailsList.size(); i++){
                        // The JSON is read from SkuDetails.toString(), which prints this prefix
                        // before the original JSON, so removing the prefix leaves text for
                        // JSONObject. A record that fails to parse is skipped after printing.
                        String urunDetaylari = String.valueOf(skuDetailsList.get(i)).replace("SkuDetails: ","");
                        try {
                            JSONObject object = new JSONObject(urunDetaylari);
                             Product oItem = new Product();
                             oItem.setProductId(object.getString("productId"));
                             oItem.setDescription(object.getString("description"));
                             oItem.setType(object.getString("type"));
                             oItem.setTitle(object.getString("title"));
                             oItem.setPrice_currency_code(object.getString("price_currency_code"));
                             // Micros are the price times 1,000,000, e.g. 4.99 becomes 4990000.
                             oItem.setPrice_amount_micros(object.getLong("price_amount_micros"));
                             oItem.setPrice(object.getString("price"));
                             oArray.add(oItem);
                             progressBar.dismiss();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }
                    // The adapter is rebuilt over the fresh oArray each time a response arrives.
                    sAdapters = new EBookListAdapters(getApplicationContext(), oArray);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(EBookListActivity.this);
                    lstEBookList.setLayoutManager(mLayoutManager);
                    lstEBookList.setItemAnimator(new DefaultItemAnimator());
                    lstEBookList.setAdapter(sAdapters);
                    lstEBookList.addOnItemTouchListener(
                            new RecyclerItemClickListener(
                                    EBookListActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {
                                }
                            })
                    );

                    progressBar.dismiss();

                    // Called only after oArray and sAdapters exist, because the history pass marks
                    // entries in oArray and refreshes sAdapters.
                    geriYukle();
                }
            });
    }


    private void geriYukle(){
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
                        // Nothing happens unless the query succeeds with a non-null list.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                            isLock=false;
                            SpannableStringBuilder str = new SpannableStringBuilder();
                            for(int i = 0; i< purchasesList.size();i++){
                                // The prefix is removed and the rest parsed as JSON; a failure in
                                // parsing or in any of the four key lookups skips that record
                                // after printing.
                                String urunDetaylari = String.valueOf(purchasesList.get(i)).replace("Purchase. Json: ","");
                                try {
                                    JSONObject purchasedJson = new JSONObject(urunDetaylari);

                                    str.append(purchasedJson.getString("productId"));
                                    str.append("\n");

                                    ProductInApp product = new ProductInApp();
                                    product.setProductId(purchasedJson.getString("productId"));
                                    product.setPurchaseToken(purchasedJson.getString("purchaseToken"));
                                    product.setPurchaseTime(purchasedJson.getString("purchaseTime"));
                                    product.setDeveloperPayload(purchasedJson.getString("developerPayload"));


                                    // Every product whose productId equals the record's is
                                    // flagged, so duplicate IDs in oArray are all marked.
                                    for(int k = 0; k<oArray.size(); k++){
                                        if(oArray.get(k).productId.equals(product.productId)){
                                            oArray.get(k).setBuying(true);
                                         }
                                    }
                                  }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                             // The toast lists each purchased productId on its own line.
                             Toast.makeText(EBookListActivity.this,"satin alinan ürün "+str,Toast.LENGTH_SHORT).show();
                            // Redraws the list so the new buying flags show.
                            sAdapters.notifyDataSetChanged();
                        }
                    }
                });



    }


    private void buyProduct(String skuIDs){
    }

    public static String productid="";

}
