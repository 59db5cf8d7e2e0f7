/*
 * Binds ObjResult rows into a RecyclerView as two kinds of row: answer choices (row type 0) that
 * can be tapped, and result rows that show each answer's share of all counts as an animated bar. A
 * tap on a choice bar stores that answer id in selectedRow and rebinds every row, so only the
 * matching choice is drawn in orange. It then sends a local "myBroadcast" carrying the tapped
 * position. The shared isSelected flag, once set, makes later taps do nothing. Result rows are
 * coloured by correctness and by the user's pick. On a row's first bind they may play a sound and
 * broadcast "Eleme" for a wrong pick or for the third unanswered row. Every sound goes through one
 * static MediaPlayer that all instances share.
 */
package com.server.ufkayolculuk.Adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.server.ufkayolculuk.Models.ObjResult;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.CGLinearLayout;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.util.ArrayList;
import java.util.HashSet;

public class ResultAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and indexed directly by adapter position. It mixes choice rows and result
     * rows, so the sums taken in onBindViewHolder cover both kinds.
     */
    private final ArrayList<ObjResult> itemsList;
    private final Context mContext;

    private String catID;

    /**
     * getItemViewType returns this for row type 0 and TYPE_CEVAP for any other row type.
     */
    public static final int TYPE_SORU = 0;
    public static final int TYPE_CEVAP = 1;

    /**
     * Holds at most one answer id, since each tap clears it before adding. While it is empty, no
     * progress background colour is set on choice rows.
     */
    ArrayList<Integer> selectedRow;

    /**
     * This counter is adapter-wide and no data change resets it. It counts unanswered rows, each
     * once however often it is bound.
     */
    private int zeroSelectedIdCounter = 0;

    /**
     * Positions already bound as result rows, so sounds and "Eleme" go out on a row's first bind
     * only.
     */
    private final HashSet<Integer> boundRows = new HashSet<>();

    /**
     * Set only by the constructor and read only by the unanswered-row counter. The tap listeners
     * are gated by a separately stored GUEST value instead.
     */
    boolean isGuest;

    /**
     * Static, so one player is shared by every adapter instance. playSound releases it and
     * replaces it on each call.
     */
    public static MediaPlayer mediaPlayer;

    public ResultAdapters(Context context, ArrayList<ObjResult> arrayList, boolean isGuest) {
        this.itemsList = arrayList;
        mContext = context;
        selectedRow = new ArrayList<>();
        this.isGuest = isGuest;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view;

        if (viewType == TYPE_SORU) {

            // Inflated against the list without attaching, so the layout_* attributes on the root
            // of the row layout apply.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_result, viewGroup, false);
            return new QuestionItemRowHolder(view);

        } else {

            // Any view type other than TYPE_SORU gets the result row layout and holder.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_result, viewGroup, false);
            return new ResultItemRowHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        try {
            final ObjResult singleItem = itemsList.get(position);

            if (viewHolder instanceof QuestionItemRowHolder) {
                QuestionItemRowHolder questionItemRowHolder = (QuestionItemRowHolder) viewHolder;
                // A new drawable is made on every bind: a white 10px stroke with corner radius 45,
                // reused in the same form for every bar in this adapter.
                GradientDrawable outline = new GradientDrawable();

                outline.setStroke(10, Color.WHITE);
                outline.setCornerRadius(45);

                questionItemRowHolder.btnProgress.setBackground(outline);
                questionItemRowHolder.btnProgress.setProgressColor(Color.parseColor("#140A03"));

                // Compares this row's answer id with the single stored pick. The match gets orange
                // (#FF9D00) and the rest get the dark fill used for progress.
                if (selectedRow.size() > 0) {
                    int selectedCevapId = selectedRow.get(0);

                    if (singleItem.getCevapId() == selectedCevapId) {
                        questionItemRowHolder.btnProgress.setProgressBackgroundColor(Color.parseColor("#FF9D00"));
                    } else {
                        questionItemRowHolder.btnProgress.setProgressBackgroundColor(Color.parseColor("#140A03"));
                    }
                }


                if (singleItem.getCevapMetin() != null) {
                    questionItemRowHolder.txtSoruCevap.setText(singleItem.getCevapMetin());
                }

                Typeface face = Typeface.createFromAsset(questionItemRowHolder.itemView.getContext().getAssets(), "font/Nexa.otf");
                questionItemRowHolder.txtSoruCevap.setTypeface(face);

                questionItemRowHolder.btnProgress.setTag(position);

                // Listeners are attached only when the stored GUEST value is exactly "0".
                // Otherwise this bind sets no click listener.
                if (Utilities.readExecute(viewHolder.itemView.getContext(), Utilities.GUEST).equals("0")) {

                    questionItemRowHolder.btnProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // isSelected is one flag for the whole adapter, so the first tap on
                            // any choice wins and later taps are ignored.
                            if (!isSelected) {
                                isSelected = true;

                                selectedRow.clear();
                                selectedRow.add(singleItem.getCevapId());
                                // Rebinds all rows so the orange highlight moves to the chosen
                                // answer and every other choice turns dark.
                                notifyDataSetChanged();

                                Bundle send = new Bundle();

                                // position is the value captured when this row was bound, sent as
                                // a string under "selectedIndex".
                                send.putString("selectedIndex", String.valueOf(position));

                                Intent broadcastIntent = new Intent("myBroadcast");
                                broadcastIntent.putExtras(send);
                                LocalBroadcastManager.getInstance(viewHolder.itemView.getContext()).sendBroadcast(broadcastIntent);
                            }
                        }
                    });

                    // A tap on the row outside the bar sends the same broadcast and sets
                    // isSelected. It does not touch selectedRow, so no highlight changes.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!isSelected) {
                                isSelected = true;

                                Bundle send = new Bundle();

                                send.putString("selectedIndex", String.valueOf(position));

                                Intent broadcastIntent = new Intent("myBroadcast");
                                broadcastIntent.putExtras(send);
                                LocalBroadcastManager.getInstance(viewHolder.itemView.getContext()).sendBroadcast(broadcastIntent);
                            }
                        }
                    });
                }
            } else {
                ResultItemRowHolder resultItemRowHolder = (ResultItemRowHolder) viewHolder;
                // HashSet.add returns true only when the position was not already present, so this
                // is true on a row's first bind and false on every rebind.
                boolean firstBind = boundRows.add(position);

                if (singleItem.isDogru) {
                    GradientDrawable outline = new GradientDrawable();

                    outline.setStroke(10, Color.WHITE);
                    outline.setCornerRadius(45);

                    resultItemRowHolder.progress.setBackground(outline);
                    resultItemRowHolder.progress.setProgressColor(Color.GREEN);

                    isTrue = true;
                } else {
                    GradientDrawable outline = new GradientDrawable();

                    outline.setStroke(10, Color.WHITE);
                    outline.setCornerRadius(45);

                    resultItemRowHolder.progress.setBackground(outline);
                    resultItemRowHolder.progress.setProgressColor(Color.GRAY);

                    isTrue = false;
                }

                // The colours are set on every bind, the sound and a wrong pick's "Eleme" on the
                // row's first bind only.
                if (singleItem.getCevapId() == singleItem.getSelectedCevap()) {

                    // The user picked this answer and it is correct. The bar stays green, and the
                    // "dogrucevap" sound plays once.
                    if (singleItem.isDogru) {
                        GradientDrawable outline = new GradientDrawable();

                        outline.setStroke(10, Color.WHITE);
                        outline.setCornerRadius(45);

                        resultItemRowHolder.progress.setBackground(outline);
                        resultItemRowHolder.progress.setProgressColor(Color.GREEN);

                        if (firstBind)
                            playSound(viewHolder.itemView.getContext(), "dogrucevap");

                    } else {
                        // The user picked this answer and it is wrong. Red replaces the grey set
                        // above, and the sound plus "Eleme" are sent once.
                        GradientDrawable outline = new GradientDrawable();

                        outline.setStroke(10, Color.WHITE);
                        outline.setCornerRadius(45);

                        resultItemRowHolder.progress.setBackground(outline);
                        resultItemRowHolder.progress.setProgressColor(Color.RED);

                        if (firstBind) {
                            playSound(viewHolder.itemView.getContext(), "yanliscevap");

                            Intent elemeIntent = new Intent("Eleme");
                            LocalBroadcastManager.getInstance(viewHolder.itemView.getContext()).sendBroadcast(elemeIntent);
                        }
                    }
                }

                // Unanswered rows count towards elimination; the third one triggers it
                if (singleItem.getSelectedCevap() == 0 && !isGuest && firstBind) {
                    // Only counted when isGuest is false, on a row's first bind. Rows 1 and 2
                    // only count. Row 3 plays the sound, broadcasts "Eleme" and resets the
                    // counter to 0.
                    zeroSelectedIdCounter++;

                    // Example: unanswered rows at positions 2, 4 and 5, first bound in that order,
                    // move the counter to 1, 2 and then 3. Position 5 fires "Eleme", and the count
                    // starts again from 0.
                    if (zeroSelectedIdCounter == 3) {
                        playSound(viewHolder.itemView.getContext(), "yanliscevap");
                        Intent elemeIntent = new Intent("Eleme");
                        LocalBroadcastManager.getInstance(viewHolder.itemView.getContext()).sendBroadcast(elemeIntent);

                        zeroSelectedIdCounter = 0;
                    }
                }

                // Held as a double so the percentage below uses floating-point division. It is
                // recomputed on every bind by walking the whole list.
                double toplamKisiSayisi = 0;

                for (int z = 0; z < itemsList.size(); z++) {
                    toplamKisiSayisi = itemsList.get(z).kisiSayisi + toplamKisiSayisi;
                }

                resultItemRowHolder.resultceva.setText(itemsList.get(position).getCevapMetin());

                Typeface face = Typeface.createFromAsset(resultItemRowHolder.itemView.getContext().getAssets(), "font/Nexa.otf");
                resultItemRowHolder.resultceva.setTypeface(face);

                // Every result bar animates to its share of all counts, in percent. The count is
                // also shown as text.
                resultItemRowHolder.progress.setMax(100);

                // Example: counts 1 and 3 give a total of 4, so the row with 3 animates from 0 to
                // 75. A total of 0 maps to 0 instead of dividing by zero.
                ObjectAnimator animation = ObjectAnimator.ofFloat(resultItemRowHolder.progress, "progress", 0f,
                        toplamKisiSayisi == 0 ? 0f : (float) (100 * singleItem.getKisiSayisi() / toplamKisiSayisi));
                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());
                animation.start();

                resultItemRowHolder.ResultCount.setText(String.valueOf(singleItem.getKisiSayisi()));
                // Fades the count text to full opacity, starting from whatever alpha the view
                // already has.
                resultItemRowHolder.ResultCount.animate().setDuration(200).alpha(1f);
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever it had been given
            // up to that point.
            e.printStackTrace();
        }
    }

    /**
     * Set by the first tap on a choice. Nothing in this class sets it back to false.
     */
    boolean isSelected = false;
    boolean isTrue;

    /**
     * Returns the mipmap resource id for the name, or 0 when no such resource exists.
     */
    public int getImage(String imageName) {

        return mContext.getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }


    @Override
    public int getItemViewType(int position) {
        // Row type 0 is a choice row; every other value is a result row.
        if (itemsList.get(position).getRowType() == 0) {
            return TYPE_SORU;
        } else
            return TYPE_CEVAP;
    }

    @Override
    public long getItemId(int position) {
        // Records the answer text in catID as a side effect, then returns the base adapter's id
        // unchanged.
        catID = String.valueOf(itemsList.get(position).getCevapMetin());

        return super.getItemId(position);
    }

    /**
     * Holds the tappable bar and the answer text of a choice row.
     */
    private class QuestionItemRowHolder extends RecyclerView.ViewHolder {

        protected RoundCornerProgressBar btnProgress;

        protected FontTextview txtSoruCevap;

        public QuestionItemRowHolder(View view) {
            super(view);

            btnProgress = view.findViewById(R.id.btnProgress);
            txtSoruCevap = view.findViewById(R.id.ceva);
        }
    }

    /**
     * Holds the result bar, the count text, the answer text and the row background of a result
     * row.
     */
    private class ResultItemRowHolder extends RecyclerView.ViewHolder {
        protected RoundCornerProgressBar progress;
        protected FontTextview ResultCount;
        protected FontTextview resultceva;
        protected CGLinearLayout resulbg;

        public ResultItemRowHolder(View view) {
            super(view);

            progress = view.findViewById(R.id.QuestionResultProgress);
            ResultCount = view.findViewById(R.id.QuestionResultCount);
            resultceva = view.findViewById(R.id.resultceva);
            resulbg = view.findViewById(R.id.cgLinear);
        }
    }

    /**
     * Releases the previous player. A name with no raw resource gives id 0, and
     * MediaPlayer.create then returns null. The failure lands in the catch, so no sound plays.
     */
    private void playSound(Context context, String fileName) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            // getIdentifier returns 0 when no raw resource has this name.
            final int resID = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());

            mediaPlayer = MediaPlayer.create(context, resID);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
