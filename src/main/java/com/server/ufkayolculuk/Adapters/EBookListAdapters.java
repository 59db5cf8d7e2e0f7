/*
 * Shows Product rows in the same row_item_audio_list layout as the audio list, and prefixes the
 * title and description the same way. The button has no bought state here: every tap opens one
 * fixed web address through an ACTION_VIEW intent started from the row's own context. The adapter
 * holds no selection or shared state. onCreateViewHolder builds holders that cache the views, and
 * onBindViewHolder fills them for each position.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Models.Product;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class EBookListAdapters extends RecyclerView.Adapter<EBookListAdapters.EbookItemRowHolder>
{

    /**
     * Kept by reference; a null list makes getItemCount return 0.
     */
    private final ArrayList<Product> itemsList;
    private final Context mContext;
    ArrayList<Integer> arrSelected = new ArrayList<>();

    public EBookListAdapters(Context context, ArrayList<Product> itemsList)
    {
        this.itemsList = itemsList;
        this.mContext = context;
    }
    private String catID;
    @Override
    public EbookItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_audio_list, null);
        return new EbookItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final EbookItemRowHolder holder, final int position)
    {
        try {

            // A failure here, such as an index past the list's end, is caught below and printed,
            // and the holder keeps its earlier content.
            final Product singleItem = itemsList.get(position);
            holder.txtKitapIsim.setText("Kitap "+singleItem.getTitle());
            holder.txtKitapBolum.setText("Bölüm "+singleItem.getDescription());
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            // Set again on each bind, but the same address opens whatever item is bound, so no
            // field of the item is used here.
            holder.btnSatinAl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/books/details/Mehmed_Zahid_Kotku_Nefsin_Terbiyesi?id=9vGKBQAAQBAJ"));
                    // This runs at tap time, outside the try block of onBindViewHolder, so that
                    // catch does not cover it.
                    holder.itemView.getContext().startActivity(intent);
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
        // Stores the title as text in catID, then returns the default from RecyclerView.Adapter,
        // which is NO_ID.
        catID=String.valueOf(itemsList.get(position).getTitle());
        return super.getItemId(position);
    }

    /**
     * Caches the row's child views once per inflated row for reuse by later binds.
     */
    public class EbookItemRowHolder extends RecyclerView.ViewHolder
    {
        protected FontTextview txtKitapIsim;
        protected FontTextview txtKitapBolum;
        protected FontTextview txtKitapAciklama;
        protected ImageButton btnSatinAl;

        public EbookItemRowHolder(View itemView)
        {
            super(itemView);
            this.txtKitapIsim = itemView.findViewById(R.id.txtKitapIsim);
            this.txtKitapBolum = itemView.findViewById(R.id.txtKitapBolum);
            this.txtKitapAciklama = itemView.findViewById(R.id.txtKitapAciklama);
            this.btnSatinAl=itemView.findViewById(R.id.btnSatinAl);
        }
    }
}
