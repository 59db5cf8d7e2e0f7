/*
 * Lists ObjMarketItem entries as rows, each with a name button and a price button inside a
 * container layout. Each bind resets the container's background tint to colorBlack, and a tap on
 * the row or on either button changes it to colorAccent. The highlight lives only in the view
 * holder, not in the data. Rebinding a recycled row brings it back to black, and several rows can
 * be highlighted at the same time. Tinting happens only on API 21 (LOLLIPOP) and later, where
 * setBackgroundTintList exists, so on older devices taps change nothing visible.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Models.ObjMarketItem;
import com.server.ufkayolculuk.R;

import java.util.ArrayList;

public class MarketAdapters extends RecyclerView.Adapter<MarketAdapters.ManageItemRowHolder>
{

    /**
     * Kept by reference; a null list makes getItemCount return 0.
     */
    private final ArrayList<ObjMarketItem> itemsList;
    private final Context mContext;
    ArrayList<Integer> arrSelected = new ArrayList<>();

    public MarketAdapters(Context context, ArrayList<ObjMarketItem> itemsList)
    {
        this.itemsList = itemsList;
        this.mContext = context;
    }
    private String catID;
    @Override
    public ManageItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_market, null);
        return new ManageItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ManageItemRowHolder holder, final int position)
    {

        try {
            ObjMarketItem singleItem = itemsList.get(position);
            holder.item_row.setText(singleItem.getItemName());
            holder.item_row_price.setText(singleItem.getItemPrice());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Reset on every bind so a recycled holder does not carry over the accent tint
                // from the item it showed before.
                holder.LinearMaster.setBackgroundTintList(this.mContext.getResources().getColorStateList(R.color.colorBlack));
            }
            holder.itemView.setTag(position);

            // Handles taps on the row's own area outside the two buttons.
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // MarketAdapters.this is needed because inside the anonymous
                                // listener, plain this refers to the listener.
                                holder.LinearMaster.setBackgroundTintList( MarketAdapters.this.mContext.getResources().getColorStateList(R.color.colorAccent));
                            }
                        }
                    });
            // Buttons consume their own clicks instead of passing them to the row, so each one
            // needs the same highlight listener for a tap anywhere in the row to work.
            holder.item_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        holder.LinearMaster.setBackgroundTintList( MarketAdapters.this.mContext.getResources().getColorStateList(R.color.colorAccent));
                    }
                }
            });
            holder.item_row_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        holder.LinearMaster.setBackgroundTintList( MarketAdapters.this.mContext.getResources().getColorStateList(R.color.colorAccent));
                    }
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public int getImage(String imageName)
    {
        return this.mContext.getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());
    }

    @Override
    public int getItemCount()
    {
        return (null != itemsList ? itemsList.size() : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }
    @Override
    public long getItemId(int position) {
        // Stores the item name in catID, then returns the default from RecyclerView.Adapter, which
        // is NO_ID.
        catID=String.valueOf(itemsList.get(position).getItemName());
        return super.getItemId(position);
    }

    /**
     * Caches the container and the two buttons; LinearMaster is the view whose tint marks the
     * highlight.
     */
    public class ManageItemRowHolder extends RecyclerView.ViewHolder
    {
        protected LinearLayout LinearMaster;
        protected Button item_row;
        protected Button item_row_price;
        public ManageItemRowHolder(View itemView)
        {
            super(itemView);
            this.LinearMaster=itemView.findViewById(R.id.linearmaster);
            this.item_row=itemView.findViewById(R.id.item_row);
            this.item_row_price=itemView.findViewById(R.id.item_row_price);


        }
    }
}
