/*
 * Shows the phone number saved during sign-in on a completion screen, and opens the main menu when
 * its button is tapped.
 */
package com.server.ufkayolculuk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

public class RegisterComplated  extends AppCompatActivity {
    FontTextview txtUsername;
    ImageButton btnAnamenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complated_layout);
        txtUsername = findViewById(R.id.txtUsername);
        btnAnamenu = findViewById(R.id.btnAnamenu);
        // Reads the number that PhoneNumberActivity.CreateAccount stored under APPPHONENUMBER; it
        // is shown in the username field.
        String usernameData = Utilities.readExecute(this,Utilities.APPPHONENUMBER);

        txtUsername.setText(usernameData);

        btnAnamenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterComplated.this,MainMenuActivity.class);
                // This screen is not finished, so back from the main menu returns here.
                startActivity(intent);
            }
        });
    }

}
