/*
 * Binds a list of Product objects into rows of R.layout.row_item_audio_list, showing each title
 * and description after fixed prefixes. RecyclerView calls onCreateViewHolder to inflate a row,
 * whose holder looks up its views once, and then calls onBindViewHolder for each position to fill
 * it. The buy button is disabled for items flagged as bought. Tapping an enabled button records
 * the item's product id in the static AudioBookListActivity.productid, the only state this adapter
 * shares with other code.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.AudioBookListActivity;
import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class AudioListAdapters extends RecyclerView.Adapter<AudioListAdapters.AudioItemRowHolder>
{

    /**
     * Kept by reference, so changes the owner makes to the list show up after a notify call; a
     * null list gives a count of zero.
     */
    private final ArrayList<Product> itemsList;
    private final Context mContext;
    ArrayList<Integer> arrSelected = new ArrayList<>();
    public AudioListAdapters(Context context, ArrayList<Product> itemsList)
    {
        this.itemsList = itemsList;
        this.mContext = context;
    }
    private String catID;
    @Override
    public AudioItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_audio_list, null);
        return new AudioItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final AudioItemRowHolder holder, final int position)
    {

        try {

            // Any exception in binding, such as a position past the list's end, is caught below
            // and printed, and the holder keeps whatever it showed before.
            final Product singleItem = itemsList.get(position);
            holder.txtKitapIsim.setText("Kitap "+singleItem.getTitle());
            holder.txtKitapBolum.setText("Bölüm "+singleItem.getDescription());
            // The tag holds the adapter position at bind time and changes only when the holder is
            // bound again.
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            // A disabled button receives no taps, so for purchased items the listener set below
            // never runs. A recycled holder is enabled again for an item not bought.
            if (singleItem.isBuying)
            {
                holder.btnSatinAl.setEnabled(false);
            }
            else
            {
                holder.btnSatinAl.setEnabled(true);
            }
           // The listener is replaced on every bind, so it always captures the item now bound to
           // this holder rather than one it showed earlier.
           holder.btnSatinAl.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Only stores the id; nothing in this adapter starts a purchase.
                   AudioBookListActivity.productid=singleItem.getProductId();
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
        // Resolves a mipmap resource by name in the app's own package; getIdentifier returns 0
        // when no such resource exists.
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
        // Records the item's price as text in catID, then returns the default from
        // RecyclerView.Adapter, which is NO_ID.
        catID=String.valueOf(itemsList.get(position).getPrice());
        return super.getItemId(position);
    }

    /**
     * Looks up the child views once per inflated row, so binding does not repeat findViewById.
     */
    public class AudioItemRowHolder extends RecyclerView.ViewHolder
    {
        protected FontTextview txtKitapIsim;
        protected FontTextview txtKitapBolum;
        protected FontTextview txtKitapAciklama;
        protected ImageButton btnSatinAl;

        public AudioItemRowHolder(View itemView)
        {
            super(itemView);
            this.txtKitapIsim = itemView.findViewById(R.id.txtKitapIsim);
            this.txtKitapBolum = itemView.findViewById(R.id.txtKitapBolum);
            this.txtKitapAciklama = itemView.findViewById(R.id.txtKitapAciklama);
            this.btnSatinAl=itemView.findViewById(R.id.btnSatinAl);
        }
    }
}
