/*
 * Shows how many people chose each answer to a question, as one animated bar per item. The row at
 * position 0 gets a green stroke and a dark green fill, and every other row gets a white stroke
 * and grey. On each bind the counts of all items are summed again. The bar then animates from 100
 * to the item's share on a 0 to 1000 scale, and the count is shown as text.
 */
package com.server.ufkayolculuk.Adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.server.ufkayolculuk.Models.ObjQuestionResult;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class ResultQuestionAdapters extends RecyclerView.Adapter<ResultQuestionAdapters.ResultItemRowHolder> {

    /**
     * Held by reference; getItemCount treats a null list as empty.
     */
    private final ArrayList<ObjQuestionResult> itemsList;
    private final Context mContext;

    private String catID;


    public ResultQuestionAdapters(Context context, ArrayList<ObjQuestionResult> arrayList) {
        this.itemsList = arrayList;
        mContext = context;

    }

    @Override
    public ResultItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with a null parent, so LayoutInflater does not apply the layout_* attributes on
        // the row layout's root.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_result, null);
        return new ResultItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultItemRowHolder resultItemRowHolder, final int position) {

        try {
            final ObjQuestionResult singleItem = itemsList.get(position);

            // Only the first position gets the green styling, whatever its count.
            if (position == 0) {
                GradientDrawable outline = new GradientDrawable();

                outline.setStroke(10, Color.parseColor("#72E500"));
                outline.setCornerRadius(45);

                resultItemRowHolder.progress.setBackground(outline);
                resultItemRowHolder.progress.setProgressColor(Color.parseColor("#397300"));
            } else {
                GradientDrawable outline = new GradientDrawable();

                outline.setStroke(10, Color.WHITE);
                outline.setCornerRadius(45);

                resultItemRowHolder.progress.setBackground(outline);
                resultItemRowHolder.progress.setProgressColor(Color.parseColor("#4D4D4D"));

            }

            // With max 1000, each bar starts at one tenth and ends at its share of all counts,
            // e.g. 3 of 4 people gives 750.
            resultItemRowHolder.progress.setMax(1000);

            // Summed again for every bound row, so each bind walks the whole list.
            int total = 0;
            for (ObjQuestionResult item : itemsList) {
                total += item.getKisiSayisi();
            }
            // The animation starts at 100f, one tenth of the scale, so even a zero share briefly
            // shows a bar. A total of 0 ends at 0 instead of dividing by zero.
            ObjectAnimator animation = ObjectAnimator.ofFloat(resultItemRowHolder.progress, "progress", 100f,
                    total == 0 ? 0f : 1000f * singleItem.getKisiSayisi() / total);
            animation.setDuration(200);
            animation.setInterpolator(new LinearInterpolator());
            animation.start();

            resultItemRowHolder.ResultCount.setText(String.valueOf(singleItem.getKisiSayisi()));

            // Fades the count text to full opacity over 200 ms, starting from the view's current
            // alpha.
            resultItemRowHolder.ResultCount.animate().setDuration(200).alpha(1f);

        } catch (Exception e) {
            // A failure while binding is printed, and the row stays as far as it was bound.
            e.printStackTrace();
        }
    }

    public int getImage(String imageName) {

        return mContext.getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Stores the count in catID as a side effect and returns the base adapter's id.
        catID = String.valueOf(itemsList.get(position).getKisiSayisi());

        return super.getItemId(position);
    }

    /**
     * Holds the bar and the count text for one answer row.
     */
    public class ResultItemRowHolder extends RecyclerView.ViewHolder {

        protected RoundCornerProgressBar progress;
        protected FontTextview ResultCount;

        public ResultItemRowHolder(View view) {
            super(view);

            progress = view.findViewById(R.id.QuestionResultProgress);
            ResultCount = view.findViewById(R.id.QuestionResultCount);
        }
    }

}
