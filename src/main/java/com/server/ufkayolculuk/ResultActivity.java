/*
 * Shows the score layout with a toolbar titled "Score" whose back button finishes the activity.
 */
package com.server.ufkayolculuk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;


import com.server.ufkayolculuk.Utility.FontTextview;

public class ResultActivity extends BaseActivity
{



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_layout);

        // The back button and title are found inside the toolbar view.
        View view = findViewById(R.id.toolbarwith);
        // Looked up inside the toolbar view rather than the whole layout.
        ImageButton imgBack = view.findViewById(R.id.imgBacck);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        FontTextview toolbarText = view.findViewById(R.id.txtToolbarTitle);
        toolbarText.setText("Score");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
