/*
 * Plays one bundled audio file in a loop, with a play/stop toggle and a seek bar. Both buttons
 * share the same toggle logic: playAudioBook loads the asset into mPlayer and starts it, while the
 * stop branch stops, releases and replaces the player. A Handler loop copies the playback position
 * into the seek bar once a second, and the user's drags seek the player. onDestroy clears the
 * Handler queue before releasing the player, so no update runs against a released player.
 */
package com.server.ufkayolculuk;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;


import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.Utility.FontTextview;

public class AudioBookActivity extends BaseActivity {


    /**
     * Set true once the player reports it is prepared. The buttons read it to choose between
     * starting and stopping, and only the stop branch sets it back to false.
     */
    boolean isMediaPlaying = false;
    Product mItem;

    SeekBar mySeekbar;
    /**
     * Replaced with a fresh instance after each stop and release, because a released MediaPlayer
     * cannot be used again.
     */
    MediaPlayer mPlayer;

    ImageButton btnPlay, playInside;
    private double startTime = 0;
    /**
     * Created while the activity is built on the main thread, so its posted runnables run on that
     * thread's looper.
     */
    private final Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiobook_layout);
        mySeekbar = findViewById(R.id.seekBar);
        btnPlay = findViewById(R.id.btnPlay);
        playInside = findViewById(R.id.playInside);
        // Expects the launching intent to carry a serializable Product under the key "object".
        mItem = (Product) getIntent().getExtras().getSerializable("object");
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        View view = findViewById(R.id.toolbarwith);
        ImageButton imgBack = view.findViewById(R.id.imgBacck);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FontTextview mTitle = view.findViewById(R.id.txtToolbarTitle);
        mTitle.setText("Audio Book");


        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMediaPlaying) {
                    playAudioBook();
                } else {
                    btnPlay.setImageResource(R.mipmap.playbutton);
                    playInside.setImageResource(R.mipmap.playbutton);
                    // Only a playing player is reset. If it was not playing, the current instance
                    // is kept and only the flag and icons change.
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = new MediaPlayer();
                    }
                    isMediaPlaying = false;
                }
            }
        });

        playInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMediaPlaying) {
                    playAudioBook();
                } else {
                    btnPlay.setImageResource(R.mipmap.playbutton);
                    playInside.setImageResource(R.mipmap.playbutton);
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = new MediaPlayer();
                    }
                    isMediaPlaying = false;
                }
            }
        });
        mySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's moves seek; the once-a-second updates below only follow playback.
                if (fromUser)
                    mPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void playAudioBook() {


        try {
            // Resetting first lets a second call start from a fresh player instead of setting a
            // data source on one already in use.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = new MediaPlayer();
            }

            AssetFileDescriptor descriptor = getAssets().openFd("sound/seslikitap.mp3");
            // Passing the asset's start offset and length reads only this file's bytes from the
            // descriptor. The descriptor is closed once the data source is set.
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());

            descriptor.close();

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // The maximum is the duration in milliseconds, so progress values are
                    // positions in ms that seekTo can take directly.
                    mySeekbar.setMax(player.getDuration());
                    playInside.setImageResource(R.mipmap.btnpause);
                    btnPlay.setImageResource(R.mipmap.btnpause);
                    Log.e("asd", "asd");
                    isMediaPlaying = true;
                }
            });
            // Starts the position updates one second from now. Each update then reposts itself
            // every 1000 ms.
            myHandler.postDelayed(UpdateSongTime, 1000);
            mPlayer.prepare();
            mPlayer.setVolume(1f, 1f);
            // Looping makes playback restart from the beginning at the end instead of stopping.
            mPlayer.setLooping(true);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the seek bar along with playback once a second.
    private final Runnable UpdateSongTime = new Runnable() {
        public void run() {
            AudioBookActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    // getCurrentPosition gives milliseconds, which matches the seek bar range set
                    // in onPrepared.
                    startTime = mPlayer.getCurrentPosition();
                    mySeekbar.setProgress((int) startTime);
                    myHandler.postDelayed(this, 1000);
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, which stops the update loop before the
        // player is released below.
        myHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        super.onDestroy();
    }

    private Handler mHandler() {
        return null;
    }
}
