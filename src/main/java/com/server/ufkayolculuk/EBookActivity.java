/*
 * Shows the e-book screen: inflates ebook_layout, sets the title of the included toolbar and makes
 * its back button finish the activity.
 */
package com.server.ufkayolculuk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;


import com.server.ufkayolculuk.Utility.FontTextview;

public class EBookActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebook_layout);

        // The back button and title are looked up inside this toolbar view, not the whole layout.
        View view = findViewById(R.id.toolbarwith);

        ImageButton goBack = view.findViewById(R.id.imgBacck);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        FontTextview toolbarText = view.findViewById(R.id.txtToolbarTitle);
        toolbarText.setText("E-Book");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
