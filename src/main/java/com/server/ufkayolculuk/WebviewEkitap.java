/*
 * Shows a fixed e-book page inside a WebView, with the header labels filled from the values
 * Utilities stores. The page, the title and the txtBakiye label are set only when the connection
 * check passes. Otherwise a warning toast appears and the WebView stays blank. Unlike
 * webViewActivity, this screen reads no intent extras.
 */
package com.server.ufkayolculuk;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.content.res.AppCompatResources;

import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

public class WebviewEkitap extends BaseActivity {

    WebView webView;
    FontTextview txtBakiye;
    FontTextview lblUserCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        lblUserCount = findViewById(R.id.lblUserCount);
        lblUserCount.setText(Utilities.readExecute(this,Utilities.APPUSERCOUNT));
        FabricManager.PageAnalytics("WebView Page",getApplicationContext());
        FontTextview pageTitle = findViewById(R.id.pageTitle);
        txtBakiye = findViewById(R.id.txtBakiye);
        webView = findViewById(R.id.webView);
        // When offline, txtBakiye is left unset and no page is loaded, but lblUserCount has
        // already been filled above.
        if (Utilities.isConnectingToInternet(this)) {
            String title = "E-Kitap";
            pageTitle.setText(title.toUpperCase());
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            String url = "https://www.books.example/e-kitaplar";
            webView.loadUrl(url);
            // The balance label is filled only after the page load has started, and only in this
            // online branch.
            txtBakiye.setText(Utilities.readExecute(this,Utilities.BALANCE)+" ₺");
        } else {
            DynamicToast.make(this, "Lütfen internet bağlantınızı kontrol ediniz", AppCompatResources.getDrawable(this,R.drawable.adt_ic_warning), Color.WHITE, Color.RED, 1000).show(); // shows a Toast

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
