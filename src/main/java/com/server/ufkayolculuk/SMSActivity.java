/*
 * Verifies the code the user received by SMS and completes account creation. Tapping the send
 * button reads the name stored under APPUSERNAME and posts it with the typed code to
 * "createaccountsms". A successful reply carries a nested JSON string whose token, username and
 * userID are saved locally before MainFrameActivity is opened. Those saved values are what later
 * screens read, for example the token used by the score board requests.
 */
package com.server.ufkayolculuk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;


import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.server.ufkayolculuk.Utility.CGButton;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSActivity extends BaseActivity {
    CGButton btnGonder;
    EditText edtSms;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.sms_activity );
        View header = findViewById( R.id.toolbarwith );


        // The back icon in the included toolbar simply finishes this screen.
        header.findViewById( R.id.imgBacck ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        edtSms = findViewById( R.id.smsNo );
        FabricManager.PageAnalytics( "Sms Page", getApplicationContext() );
        btnGonder = findViewById( R.id.btnSmsGonder );
        btnGonder.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Any exception while reading storage or the field is only printed, and SMSCode is
                // then not called for that tap.
                try {
                    String userName = Utilities.readExecute( SMSActivity.this, Utilities.APPUSERNAME );
                    String sms = edtSms.getText().toString();
                    SMSCode( userName, sms );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } );
    }

    /**
     * Posts one request for each call; nothing disables the button, so each tap sends its own
     * request.
     */
    public void SMSCode( final String uName, final String sCode ) {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "username", uName );
            obj.put( "smscode", sCode );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post( getServiceBaseUrl().concat( "createaccountsms" ) )
                .addJSONObjectBody( obj )
                .setTag( "login" )
                .setPriority( Priority.MEDIUM )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        try {
                            // Only isError == 1 is treated as failure, and its message is shown.
                            // Any other value is parsed as success.
                            int isError = response.getInt( "isError" );
                            if (isError == 1) {
                                Toast.makeText( SMSActivity.this, response.getString( "message" ), Toast.LENGTH_SHORT ).show();
                            } else {
                                // "value" holds JSON as a string and is parsed a second time, e.g.
                                // "{\"token\":\"t\",\"username\":\"u\",\"userID\":\"7\"}" gives
                                // token t, username u and userID 7.
                                JSONObject sonuc = new JSONObject( response.getString( "value" ) );
                                String token = sonuc.getString( "token" );
                                String userName = sonuc.getString( "username" );
                                String userID = sonuc.getString( "userID" );
                                // The server's username overwrites the one stored earlier, and the
                                // userID stored here is what RumuzActivity reads as pkUser.
                                Utilities.setExecute( SMSActivity.this, Utilities.APPTOKEN, token );
                                Utilities.setExecute( SMSActivity.this, Utilities.APPUSERID, userID );
                                Utilities.setExecute( SMSActivity.this, Utilities.APPUSERNAME, userName );
                                Intent mIntent = new Intent( SMSActivity.this, MainFrameActivity.class );
                                // This activity is not finished, so back from MainFrameActivity
                                // returns here.
                                startActivity( mIntent );
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError( ANError error ) {
                        // Failures are only logged; the user sees no message.
                        Log.e( "asdasd", error.toString() );
                    }
                } );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
