/*
 * Binds leaderboard rows showing each user's name, score and rank. The rank is the row's position
 * plus one, so the order of the list decides it. The last item is hidden when its show type is 1.
 * Every other row is made visible, which also resets recycled holders.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Models.ObjScoreItem;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class ScoreAdapters extends RecyclerView.Adapter<ScoreAdapters.ScoreItemRowHolder> {

    /**
     * Held by reference; getItemCount treats a null list as empty.
     */
    private final ArrayList<ObjScoreItem> itemsList;
    private final Context mContext;

    private String catID;

    ArrayList<Integer> arrSelected = new ArrayList<>();

    public ScoreAdapters(Context context, ArrayList<ObjScoreItem> arrayList) {
        this.itemsList = arrayList;
        mContext = context;

    }

    @Override
    public ScoreItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with a null parent, so layout_* attributes on the row root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_score, null);
        return new ScoreItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreItemRowHolder holder, final int position) {
        try {

            final ObjScoreItem singleItem = itemsList.get(position);

            holder.item_row_name.setText(singleItem.getUserName());
            holder.item_row_price.setText(String.valueOf(singleItem.getUserScore()));
            // One-based rank taken from the list position, not from the score, so the list must
            // already be in ranking order.
            holder.item_row_position.setText(String.valueOf(position + 1));

            // Stores the position as the row's tag.
            holder.itemView.setTag(position);

            // Only the final item can be hidden, and only when its show type is 1. A show type of
            // 1 elsewhere in the list stays visible.
            if (position == (itemsList.size() - 1) && singleItem.getShowType() == 1) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                // Needed because a recycled holder may still be GONE from having shown the last
                // item.
                holder.itemView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A failure while binding is printed, and the row keeps what it had.
            e.printStackTrace();
        }
    }

    /**
     * Returns the mipmap resource id for the name, or 0 when none exists.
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

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Stores the user name in catID as a side effect and returns the base adapter's id.
        catID = String.valueOf(itemsList.get(position).getUserName());

        return super.getItemId(position);
    }

    /**
     * Holds the name, score and rank texts, plus the row's outer layout.
     */
    public class ScoreItemRowHolder extends RecyclerView.ViewHolder {

        protected FontTextview item_row_name;
        protected FontTextview item_row_price;
        protected FontTextview item_row_position;
        protected LinearLayout LinearMaster;

        public ScoreItemRowHolder(View view) {
            super(view);

            LinearMaster = view.findViewById(R.id.linearmaster);
            item_row_name = view.findViewById(R.id.item_row_name);
            item_row_price = view.findViewById(R.id.item_row_score);
            item_row_position = view.findViewById(R.id.item_row_position);
        }
    }

}
