/*
 * Floats cloud images across a RelativeLayout in a chain that renews itself. moveCloud hops onto
 * the UI thread, picks a random top margin and calls animateCloud for a 30000 ms run. animateCloud
 * adds a square ImageView half the screen height in size and animates it past the right edge. From
 * its start callback it calls moveCloud again, so each cloud launches its successor, and each
 * cloud removes itself when it ends. Only the first cloud starts at once; successors wait a random
 * delay, and animateCloudReverse slides one cloud back before rejoining the chain through
 * animateCloud.
 */
package com.server.ufkayolculuk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.server.ufkayolculuk.Utility.Utilities;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Spawns cloud images that drift left to right across a RelativeLayout. Each cloud schedules the
 * next one when it starts, so one call keeps clouds coming until the activity finishes.
 */
public class CustomAnimation {
    Context ctn;
    RelativeLayout reLa;
    public void CustomAnimation(Context context,RelativeLayout relativeLayout) {
        ctn=context;
        reLa=relativeLayout;
    }
    static public void animateCloud(Context context, final RelativeLayout rl, final String animType, int duration, int topMargin, boolean isFirstAnim) {
        // Index 1 is parsed as the height in pixels, and index 0 is used below as the horizontal
        // travel distance.
        String[] dm = Utilities.getScreenDimensions(context);
        final int height = Integer.parseInt(dm[1]);

        // Clouds are square with a side of half the height, e.g. 1920 px tall gives a 960 px
        // cloud.
        int cdim = height/2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cdim, cdim);
        params.topMargin = topMargin;
        // A negative left margin equal to the side puts the cloud just off the left edge before it
        // moves.
        params.leftMargin = -cdim;
        final ImageView imgCustom = new ImageView(context);
        imgCustom.setLayoutParams(params);

        imgCustom.setImageResource(R.mipmap.bulut);
        rl.addView(imgCustom);
        // The target is width plus side: for width 1080 and side 960 the translation ends at 2040,
        // so the left edge lands at -960 + 2040 = 1080, the right screen edge.
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(imgCustom, animType, Float.valueOf(dm[0])+cdim);


        if(!isFirstAnim){
            Random rnd = new Random();
            int delayMin = duration / 3;
            int delayMax = duration / 2;
            // The delay falls in [duration/3, duration/2): for 30000 ms that is nextInt(5000) +
            // 10000, i.e. 10000 to 14999 ms. nextInt needs a positive bound, so durations such as
            // 0 or 3, where both bounds coincide, throw IllegalArgumentException.
            int  delayLength = rnd.nextInt(delayMax-delayMin) + delayMin;
            oAnimator.setStartDelay(delayLength);
        }
        oAnimator.setDuration(duration);
        oAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                  // The context must be an Activity, or this cast throws ClassCastException when
                  // the animation starts.
                  Activity activity = (Activity) context;
                  // The chain ends with its activity.
                  if (!activity.isFinishing() && !activity.isDestroyed())
                      moveCloud(activity,rl, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the finished view keeps the layout from collecting one ImageView per
                // cloud for the life of the chain.
                if(rl != null && imgCustom != null)
                    rl.removeView(imgCustom);
            }
        });
        oAnimator.start();
    }
    /**
     * Clears the layout and moves a fixed 500 px cloud to translation -500. At the end it clears
     * the layout again and starts a 5000 ms cloud.
     */
    static public void animateCloudReverse(Context context, final RelativeLayout rl, final String animType, int duration, int topMargin) {

        rl.removeAllViews();
        Utilities.getScreenDimensions(context);

        int cdim = 500;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cdim, cdim);
        params.topMargin = topMargin;
        params.leftMargin = 0;
        final ImageView imgCustom = new ImageView(context);
        imgCustom.setLayoutParams(params);

        imgCustom.setImageResource(R.mipmap.bulut);
        rl.addView(imgCustom);
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(imgCustom, animType, -500);


        oAnimator.setDuration(duration);
        oAnimator.start();

        oAnimator.addListener(new AnimatorListenerAdapter() {



            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("asd","animasyon bitti");
                rl.removeAllViews();
                // With isFirstAnim true there is no start delay, and animateCloud's start listener
                // then resumes the regular 30000 ms chain through moveCloud.
                animateCloud(context,rl,"translationX", 5000, topMargin, true);
                super.onAnimationEnd(animation);
            }


        });

    }

    static public void createAndTimerCloud(Activity activity,RelativeLayout relativeLayout){
        new Timer().scheduleAtFixedRate(new TimerTask(){

            @Override
            public void run(){

            }

        }, 0, 10000);


        // This call starts the chain with isFirstAnim true, so the first cloud appears without
        // delay; each further call starts another parallel chain.
        moveCloud(activity,relativeLayout, true);

    }
    static public void moveCloud(final Activity that, final RelativeLayout rl, final boolean isFirstAnim) {
        that.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                String[] dm = Utilities.getScreenDimensions(that);
                final int height = Integer.parseInt(dm[1]);

                int cdim = height/2;

                Random rnd = new Random();
                int topMin = 10;
                // The top margin ranges from 10 to side + 10: for a 1920 px height, nextInt(961) +
                // 10 gives 10 to 970.
                int topMargin = rnd.nextInt(cdim + 1) + topMin;
                animateCloud(that,rl, "translationX", 30000, topMargin, isFirstAnim);
            }
        });
    }
}
