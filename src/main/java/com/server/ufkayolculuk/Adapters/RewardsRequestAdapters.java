/*
 * Lists reward payout requests. Each row shows its date and time, its status and its amount in TL.
 * Only items with show type 0 are displayed, and every other item is bound as a GONE row. The
 * timestamp string is split by hand, in the form yyyy-MM-ddTHH:mm..., into day, Turkish month name
 * and year, followed by hour and minute. The date part is set in bold.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Models.ObjRewardRequest;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class RewardsRequestAdapters extends RecyclerView.Adapter<RewardsRequestAdapters.RewardsItemRowHolder> {

    /**
     * Not final, because updateData replaces it.
     */
    private ArrayList<ObjRewardRequest> itemsList;
    private final Context mContext;

    private String catID;


    public RewardsRequestAdapters(Context context, ArrayList<ObjRewardRequest> arrayList) {
        this.itemsList = arrayList;
        mContext = context;

    }

    @Override
    public RewardsItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with a null parent, so layout_* attributes on the row root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_odulcek, null);
        return new RewardsItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardsItemRowHolder holder, final int position) {
        try {
            final ObjRewardRequest singleItem = itemsList.get(position);

            // Only rows with show type 0 are shown.
            if (singleItem.getShowType() == 0) {
                // Splits on "T" into date and time. Without a "T" the access to index 1 throws,
                // the catch below prints it, and the row keeps whatever it showed before.
                String[] tarihsaat = singleItem.getTarihsaat().split("T");

                String[] tarih = tarihsaat[0].split("-");
                String[] saat = tarihsaat[1].split(":");

                // Reordered as day, month name, year. A month field outside "01" to "12" gives an
                // empty name.
                String txtTarih = tarih[2] + " " + returnAy(tarih[1]) + " " + tarih[0];
                // Keeps hour and minute only, so any seconds are dropped.
                String txtSaat = saat[0] + ":" + saat[1];

                String content = txtTarih + " " + txtSaat;
                SpannableString ss = new SpannableString(content);
                // Bold covers only the date part; the space and the time after it stay regular.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, txtTarih.length(), 0);

                holder.txtYarismaTarih.setText(ss);

                // Status 0 reads as pending, and any other value reads as paid.
                if (singleItem.getDurum() == 0) {
                    holder.txtDurum.setText("BEKLEMEDE");
                } else {
                    holder.txtDurum.setText("ÖDENDİ");
                }

                holder.txtMiktar.setText(singleItem.getMiktar() + " TL");

                // Set on both branches because holders are recycled and may arrive hidden by an
                // earlier bind.
                holder.itemView.setVisibility(View.VISIBLE);
            } else
                holder.itemView.setVisibility(View.GONE);

        } catch (Exception e) {
            // A parse or lookup failure is printed, and the row is left as it was.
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
        // Stores the timestamp in catID as a side effect and returns the base adapter's id.
        catID = String.valueOf(itemsList.get(position).getTarihsaat());

        return super.getItemId(position);
    }

    /**
     * Only swaps the list reference. No notify call is made here, so the displayed rows change
     * only when the list is next rebound.
     */
    public void updateData(ArrayList<ObjRewardRequest> viewModels) {
        itemsList = viewModels;
    }

    public class RewardsItemRowHolder extends RecyclerView.ViewHolder {

        protected FontTextview txtYarismaTarih;
        protected FontTextview txtMiktar;
        protected FontTextview txtDurum;

        public RewardsItemRowHolder(View view) {
            super(view);

            txtYarismaTarih = view.findViewById(R.id.item_row_tarih);
            txtMiktar = view.findViewById(R.id.item_row_miktar);
            txtDurum = view.findViewById(R.id.item_row_durum);
        }
    }

    /**
     * Maps a two-digit month such as "03" to its Turkish name by exact string match. A value
     * without the leading zero, such as "3", or any other text returns an empty string.
     */
    private String returnAy(String param) {
        if (param.equals("01")) {
            return "Ocak";
        } else if (param.equals("02")) {
            return "Şubat";
        } else if (param.equals("03")) {
            return "Mart";
        } else if (param.equals("04")) {
            return "Nisan";
        } else if (param.equals("05")) {
            return "Mayıs";
        } else if (param.equals("06")) {
            return "Haziran";
        } else if (param.equals("07")) {
            return "Temmuz";
        } else if (param.equals("08")) {
            return "Ağustos";
        } else if (param.equals("09")) {
            return "Eylül";
        } else if (param.equals("10")) {
            return "Ekim";
        } else if (param.equals("11")) {
            return "Kasım";
        } else if (param.equals("12")) {
            return "Aralık";
        }

        return "";
    }
}
