/*
 * Shows the market screen as a vertical RecyclerView filled with generated placeholder items. It
 * builds 26 ObjMarketItem entries in a loop, hands the list to MarketAdapters, and attaches a
 * LinearLayoutManager with the default item animator. The back button in the included toolbar
 * finishes the activity.
 */
package com.server.ufkayolculuk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Adapters.MarketAdapters;
import com.server.ufkayolculuk.Models.ObjMarketItem;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class MarketActivity extends BaseActivity {
    ArrayList<ObjMarketItem> oArray;
    RecyclerView lstMarket;
    MarketAdapters sAdapters;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_layout);
        // The toolbar comes from an included layout, so its button and title are looked up inside
        // that view.
        View view=findViewById(R.id.toolbarwith);
        ImageButton btnBack = view.findViewById(R.id.imgBacck);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketActivity.this.finish();
            }
        });
        FontTextview txtToolbarTitle = view.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("Market");
        oArray = new ArrayList<>();
        lstMarket = findViewById(R.id.lstMarket);
        // Creates items for i from 0 to 25, named "Name #0" to "Name #25" and priced "0TL" to
        // "25TL".
        for (int i=0;i<26;i++){
            ObjMarketItem oItem = new ObjMarketItem();
            oItem.setItemName("Name #"+i);
            oItem.setItemPrice(i+"TL");
            oArray.add(oItem);
        }
        // The adapter receives the application context, not the activity, together with the list
        // just built.
        sAdapters = new MarketAdapters(getApplicationContext(),oArray);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        lstMarket.setLayoutManager(mLayoutManager);
        lstMarket.setItemAnimator(new DefaultItemAnimator());
        lstMarket.setAdapter(sAdapters);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, so back finishes the activity like the toolbar
        // button.
        super.onBackPressed();
    }
}
