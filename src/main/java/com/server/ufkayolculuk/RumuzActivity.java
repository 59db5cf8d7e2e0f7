/*
 * Lets the user choose a name, then registers it with the server. The Continue button checks
 * connectivity and that the field is not empty, disables itself, shows a progress dialog and asks
 * Firebase Messaging for a token. When the token arrives, rumuzEkle posts the name and the locally
 * stored user ID to the "rumuz" endpoint. The response decides whether an error toast is shown or
 * the remember-me flag is stored and RegisterComplated is opened. btnDevam and pd are shared by
 * the click handler and every async callback, so each ending path must re-enable the button and
 * hide the dialog.
 */
package com.server.ufkayolculuk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class RumuzActivity extends BaseActivity {
    EditText txtkadi;
    ImageButton btnDevam;
    /**
     * Created once in onCreate and reused for every attempt; only hide is called on it, never
     * dismiss, so the same instance can be shown again after a failed attempt.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.rumuz_layout );

        pd = new ProgressDialog( RumuzActivity.this );
        pd.setMessage( "İşlem Gerçekleştiriliyor.Lütfen Bekleyiniz.." );
        // Not cancelable, so the back key cannot dismiss it; only a code path that calls hide
        // removes it, and the screen stays covered until one does.
        pd.setCancelable( false );

        txtkadi = findViewById( R.id.txtkadi );
        btnDevam = findViewById( R.id.btnDevam );
        btnDevam.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // With no connection, only the toast in the outer else branch is shown and nothing
                // is disabled or requested.
                boolean isInternet = Utilities.isConnectingToInternet( RumuzActivity.this );
                if (isInternet) {
                    // Only a length of zero is rejected, so a name made only of spaces passes and
                    // is sent as typed.
                    if (txtkadi.getText().length() == 0) {
                        DynamicToast.make( RumuzActivity.this, "Lütfen ilgili alanları boş geçmeyiniz",
                                AppCompatResources.getDrawable( RumuzActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                                1000 ).show();
                    } else if (isInternet) {
                        // The button is disabled before the asynchronous token fetch so a second
                        // tap cannot start a second request. A failed token fetch and the isError
                        // 1, isError 2, success, malformed-response and onError paths each
                        // re-enable it.
                        btnDevam.setEnabled( false );
                        pd.show();
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener( new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete( @NonNull Task<String> task ) {
                                        // A failed token fetch ends the attempt here, before any
                                        // request, and restores the button and dialog itself.
                                        if (!task.isSuccessful()) {
                                            DynamicToast.make( RumuzActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                                                    AppCompatResources.getDrawable( RumuzActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                                                    1000 ).show();
                                            btnDevam.setEnabled( true );
                                            pd.hide();
                                            return;
                                        }
                                        String token = task.getResult();
                                        // Reads the user ID saved under APPUSERID, which
                                        // SMSActivity writes after code verification; it is sent
                                        // as pkUser.
                                        String pkUser = Utilities.readExecute( RumuzActivity.this, Utilities.APPUSERID );
                                        rumuzEkle( txtkadi.getText().toString(), pkUser );
                                    }
                                } );
                    }
                } else {
                    DynamicToast.make( RumuzActivity.this, "Lütfen internet bağlantınızı kontrol ediniz",
                            AppCompatResources.getDrawable( RumuzActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                            1000 ).show();
                }
            }
        } );
    }

    /**
     * Builds the JSON body, stores the name locally, then posts to the service. All UI cleanup for
     * the attempt happens in the listener callbacks.
     */
    public void rumuzEkle( final String userName, final String userID ) {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "username", userName );
            obj.put( "pkUser", userID );
            // The name is saved before the request is sent, so it stays stored whatever the server
            // answers.
            Utilities.setExecute( RumuzActivity.this, Utilities.APPUSERNAME, userName );
        } catch (JSONException e) {
            // If building the body fails, the dialog is hidden but the method goes on and posts
            // the partly filled object.
            pd.hide();
            e.printStackTrace();
        }

        // The endpoint URL is the base URL from BaseActivity with "rumuz" appended; the "login"
        // tag is what AndroidNetworking would use to cancel this request.
        AndroidNetworking.post( getServiceBaseUrl().concat( "rumuz" ) )
                .addJSONObjectBody( obj )
                .setTag( "login" )
                .setPriority( Priority.MEDIUM )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        Log.e( "asdasd", response.toString() );
                        try {

                            // getInt throws if "isError" is missing or not numeric, which sends
                            // control to the catch below instead of any branch.
                            int isError = response.getInt( "isError" );
                            if (isError == 1) {
                                DynamicToast.make( RumuzActivity.this, response.getString( "message" ),
                                        AppCompatResources.getDrawable( RumuzActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                                        1000 ).show();
                                btnDevam.setEnabled( true );
                                pd.hide();
                            } else {
                                if (isError == 2) {
                                    DynamicToast.make( RumuzActivity.this, response.getString( "message" ),
                                            AppCompatResources.getDrawable( RumuzActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                                            1000 ).show();
                                    btnDevam.setEnabled( true );
                                    pd.hide();
                                } else {
                                    // Every value other than 1 or 2, for example 0, counts as
                                    // success.
                                    btnDevam.setEnabled( true );
                                    pd.hide();
                                    // The remember-me flag is set only on this success path. This
                                    // activity is not finished, so it stays under
                                    // RegisterComplated in the back stack.
                                    Utilities.setExecute( RumuzActivity.this, Utilities.APPREMEMBERME, "1" );
                                    Intent i = new Intent( RumuzActivity.this, RegisterComplated.class );
                                    startActivity( i );
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response, such as a missing "message" in an error reply,
                            // still restores the button and dialog here.
                            e.printStackTrace();
                            btnDevam.setEnabled( true );
                            pd.hide();
                        }

                    }

                    @Override
                    public void onError( ANError error ) {
                        // Network or HTTP failures are logged and the button is re-enabled, with
                        // no toast shown.
                        Log.e( "asdasd", error.toString() );
                        btnDevam.setEnabled( true );
                        pd.hide();
                    }
                } );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
