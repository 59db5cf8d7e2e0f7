/*
 * Generic web screen that loads the page given in the "url" extra and shows the "title" extra
 * upper-cased in the header. SettingsActivity starts it with both extras from each of its document
 * buttons. When the connection check fails, only a warning toast appears and the WebView stays
 * blank. One specific PDF address is wrapped in an embedded viewer URL; every other address loads
 * unchanged.
 */
package com.server.ufkayolculuk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.content.res.AppCompatResources;

import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

public class webViewActivity extends BaseActivity {

    WebView webView;
    FontTextview lblUserCount;
    FontTextview txtBakiye;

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
        if (Utilities.isConnectingToInternet(this)) {
            Intent intent = getIntent();
            // The extras are read only in the online branch. A missing "title" yields null, and
            // toUpperCase below then throws.
            String url = intent.getExtras().getString("url");
            String title = intent.getExtras().getString("title");
            pageTitle.setText(title.toUpperCase());
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // PDFs are shown through the Google Docs viewer
            if (url.equals("https://www.quiz.example/files/MahremiyetPolitikasi.pdf")) {
                // The PDF address is appended as the url query parameter without any encoding.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
            } else {
                webView.loadUrl(url);
            }
            // The balance label is filled only when online, after the page load has started.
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
