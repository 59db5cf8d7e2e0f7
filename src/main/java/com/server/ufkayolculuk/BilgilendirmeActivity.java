/*
 * Shows the help screen: a toolbar with a back button and five rows, each of which opens
 * webViewActivity on a fixed page address with its own heading. All wiring happens in onCreate.
 * Each click builds a new Intent carrying two string extras, "url" and "title", and starts the web
 * view on top of this screen, so leaving the web view returns here.
 */
package com.server.ufkayolculuk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;


import com.server.ufkayolculuk.Utility.FontTextview;

public class BilgilendirmeActivity extends BaseActivity {

    /**
     * The five tappable rows. They are kept as fields but are only used inside onCreate, to attach
     * their click listeners.
     */
    LinearLayout hakkimizda,kullanimkosullari,sss,yarismaKurallari,gizlilikPolitikasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilgilendirme_layout);

        // The toolbar is an included view, so its back button and title are looked up inside it
        // rather than in the whole layout.
        View v = findViewById(R.id.toolbarwith);


        ImageButton imgBack = v.findViewById(R.id.imgBacck);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FontTextview txtTittle  = v.findViewById(R.id.txtToolbarTitle);
        // The toolbar title is fixed here, so every help page opened from this screen returns to
        // the same heading.
        txtTittle.setText("Yardım");

        // Every row below follows one pattern, with the same two extra keys and a new Intent per
        // click. A new row only needs its own address and heading, and repeated taps start a fresh
        // web view each time.
        hakkimizda = findViewById(R.id.hakkimizda);
        hakkimizda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BilgilendirmeActivity.this,webViewActivity.class);
                i.putExtra("url","https://"+"app.example/web/html/hakkimizda.html");
                i.putExtra("title","Hakkımızda");
                startActivity(i);
            }
        });

        kullanimkosullari = findViewById(R.id.kullanimkosullari);
        kullanimkosullari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BilgilendirmeActivity.this,webViewActivity.class);
                i.putExtra("url","https://"+"app.example/web/html/kullanim-kosullari.html");
                i.putExtra("title","Kullanım Koşulları");
                startActivity(i);
            }
        });

        sss = findViewById(R.id.sss);
        sss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BilgilendirmeActivity.this,webViewActivity.class);
                i.putExtra("url","https://"+"app.example/web/html/sss.html");
                i.putExtra("title","Sıkça Sorulan Sorular");
                startActivity(i);
            }
        });

        yarismaKurallari = findViewById(R.id.yarismaKurallari);
        yarismaKurallari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BilgilendirmeActivity.this,webViewActivity.class);
                i.putExtra("url","https://"+"app.example/web/html/yarisma-kurallari.html");
                i.putExtra("title","Yarışma Kuralları");
                startActivity(i);
            }
        });

        gizlilikPolitikasi = findViewById(R.id.gizlilikPolitikasi);
        gizlilikPolitikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BilgilendirmeActivity.this,webViewActivity.class);
                i.putExtra("url","https://"+"app.example/web/html/gizlilik-polistikasi.html");
                i.putExtra("title","Gizlilik Politikası");
                startActivity(i);
            }
        });



    }

    /**
     * Only delegates to the default behaviour, which closes this screen just as the toolbar's back
     * button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
