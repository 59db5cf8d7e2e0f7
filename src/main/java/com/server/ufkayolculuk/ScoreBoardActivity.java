/*
 * Shows two leaderboards, a weekly one and an overall one, in separate RecyclerViews inside
 * containers that the two tab buttons show and hide. On creation it shows the stored balance and
 * user count, reads the stored token and starts both score requests at once. Each response is
 * parsed into ObjScoreItem rows and given a new ScoreAdapters instance bound to its own list, so
 * the order in which the replies arrive does not matter for what is shown. A static MediaPlayer
 * plays a click sound on each tab change.
 */
package com.server.ufkayolculuk;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pranavpandey.android.dynamic.toasts.DynamicToast;
import com.server.ufkayolculuk.Adapters.ScoreAdapters;
import com.server.ufkayolculuk.Models.ObjScoreItem;
import com.server.ufkayolculuk.Utility.FabricManager;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends BaseActivity {

    FontTextview txtBakiye;
    RelativeLayout testRela;
    ArrayList<ObjScoreItem> arrResults = new ArrayList<>();
    RecyclerView rcBuhafta, rcTumu;
    /**
     * Shared by both requests and replaced by each successful response, so it ends up holding
     * whichever adapter was created last.
     */
    ScoreAdapters sAdapters;
    ImageButton btnBuhafta, btnTumu;
    LinearLayout lnrBuhafta,lnrTumu;
    FontTextview lblUserCount;
    /**
     * Static, so it is shared across every instance of this activity; playSound releases any
     * player left from an earlier tap or instance before creating a new one.
     */
    public static MediaPlayer mediaPlayer;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.scoreboard_layout );

        rcBuhafta = findViewById( R.id.lstBuhafta );
        rcTumu = findViewById( R.id.lstTumu );
        btnBuhafta = findViewById( R.id.btnBuhafta );
        btnTumu = findViewById( R.id.btnTumu );
        lnrBuhafta= findViewById( R.id.lnrBuhafta );
        lnrTumu= findViewById( R.id.lnrTumu );
        testRela = findViewById( R.id.testRela );
        FabricManager.PageAnalytics( "ScoreBoard Page", getApplicationContext() );
        // Each tab shows its own container and hides the other, so exactly one list is visible
        // after a tap.
        btnBuhafta.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                playSound( "menutusu" );
                lnrBuhafta.setVisibility( View.VISIBLE );
                lnrTumu.setVisibility( View.GONE );
            }
        } );
        btnTumu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                playSound( "menutusu" );
                lnrBuhafta.setVisibility( View.GONE );
                lnrTumu.setVisibility( View.VISIBLE );
            }
        } );

        txtBakiye = findViewById( R.id.txtBakiye );
        // The balance string is shown as stored, followed by a space and the currency sign.
        String balance = Utilities.readExecute( ScoreBoardActivity.this, Utilities.BALANCE );
        txtBakiye.setText( balance + " ₺" );

        CustomAnimation.createAndTimerCloud( this, testRela );

        lblUserCount = findViewById( R.id.lblUserCount );
        String UserCount = Utilities.readExecute( ScoreBoardActivity.this, Utilities.APPUSERCOUNT );
        lblUserCount.setText( UserCount );

       // Stays null if reading fails; org.json's put with a null value removes the key, so the
       // requests are then sent with an empty body.
       String token=null;
        try {
             token=Utilities.readExecute( ScoreBoardActivity.this, Utilities.APPTOKEN );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both requests start at once without waiting for each other, and each fills only its own
        // RecyclerView.
        scoreBoardWeek(token);
        scoreBoardAll(token);
    }
    /**
     * Plays a raw resource looked up by name, once and without looping.
     */
    private void playSound( String soundName ) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // For an unknown name getIdentifier returns 0 and MediaPlayer.create returns null, so
            // setLooping throws and the catch absorbs it; no sound plays.
            mediaPlayer = MediaPlayer.create( this, getResources().getIdentifier( soundName, "raw", getPackageName() ) );
            mediaPlayer.setLooping( false ); // Set looping
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Posts the token to "scoreboardweek" and fills rcBuhafta with the result.
     */
    public void scoreBoardWeek(final String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both score requests use the tag "scoreboardweek", so cancelling by that tag would stop
        // both.
        AndroidNetworking.post( getServiceBaseUrl().concat( "scoreboardweek" ) )
                .addJSONObjectBody( obj )
                .setTag( "scoreboardweek" )
                .setPriority( Priority.MEDIUM )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        Log.e( "asdasd", response.toString() );
                        try {
                            int isError = response.getInt( "isError" );
                            // isError 1 leaves the weekly list as it is and shows nothing; isError
                            // 2 shows the server's message in a red toast.
                            if (isError == 1) {

                            } else if (isError == 2) {
                                if (response.getString( "message" ) != null) {
                                    DynamicToast.make( ScoreBoardActivity.this, response.getString( "message" ),
                                            AppCompatResources.getDrawable( ScoreBoardActivity.this, R.drawable.ic_info_outline_black_24dp ), Color.WHITE, Color.RED,
                                            1000 ).show();
                                }
                            } else {
                                ArrayList<ObjScoreItem> arrTemp = new ArrayList<>();
                                // "value" is a JSON array sent as a string, e.g.
                                // "[{\"name\":\"a\",\"skor\":5}]" yields one row with name a and
                                // score 5.
                                JSONArray jArray = new JSONArray( response.getString( "value" ) );
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = new JSONObject( jArray.get( i ).toString() );
                                    ObjScoreItem scoreTmp = new ObjScoreItem();
                                    scoreTmp.setUserName( jObject.getString( "name" ) );
                                    // org.json's getInt also accepts a numeric string such as "5";
                                    // any other value throws and abandons the whole list, leaving
                                    // the RecyclerView unchanged.
                                    scoreTmp.setUserScore( jObject.getInt( "skor" ) );
                                    // Weekly rows are marked with show type 0, all-time rows with
                                    // 1.
                                    scoreTmp.setShowType( 0 );
                                    arrTemp.add( scoreTmp );
                                }
                                // A fresh adapter and layout manager are attached on every
                                // successful reply instead of updating an existing adapter.
                                sAdapters = new ScoreAdapters( getApplicationContext(), arrTemp );
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( ScoreBoardActivity.this );
                                rcBuhafta.setLayoutManager( layoutManager );
                                rcBuhafta.setItemAnimator( new DefaultItemAnimator() );
                                rcBuhafta.setAdapter( sAdapters );
                                Log.e( "asdasd", "adssd" );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError( ANError error ) {
                        Log.e( "asdasd", error.toString() );
                    }
                } );
    }
    /**
     * Posts the token to "scoreboardall" and fills rcTumu with the result.
     */
    public void scoreBoardAll(final String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post( getServiceBaseUrl().concat( "scoreboardall" ) )
                .addJSONObjectBody( obj )
                .setTag( "scoreboardweek" )
                .setPriority( Priority.MEDIUM )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        Log.e( "asdasd", response.toString() );
                        try {
                            int isError = response.getInt( "isError" );
                            // Unlike the weekly call there is no isError 2 branch; every value but
                            // 1 goes to parsing, and a reply without "value" ends in the catch.
                            if (isError == 1) {

                            } else {

                                ArrayList<ObjScoreItem> arrTemp = new ArrayList<>();
                                JSONArray jArray = new JSONArray( response.getString( "value" ) );
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = new JSONObject( jArray.get( i ).toString() );
                                    ObjScoreItem scoreTmp = new ObjScoreItem();
                                    scoreTmp.setUserName( jObject.getString( "name" ) );
                                    scoreTmp.setUserScore( jObject.getInt( "skor" ) );
                                    scoreTmp.setShowType( 1 );
                                    arrTemp.add( scoreTmp );
                                }
                                // One blank row with an empty name and score 0 is appended after
                                // the server rows, so three returned scores give four list items;
                                // the weekly list gets no such row.
                                ObjScoreItem scoreTmp = new ObjScoreItem();
                                scoreTmp.setUserName( "" );
                                scoreTmp.setUserScore( 0 );
                                scoreTmp.setShowType( 1 );
                                arrTemp.add( scoreTmp );
                                sAdapters = new ScoreAdapters( getApplicationContext(), arrTemp );
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( ScoreBoardActivity.this );
                                rcTumu.setLayoutManager( layoutManager );
                                rcTumu.setItemAnimator( new DefaultItemAnimator() );
                                rcTumu.setAdapter( sAdapters );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError( ANError error ) {
                        // Failures are only logged, leaving the overall list empty or as it was.
                        Log.e( "asdasd", error.toString() );
                    }
                } );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
