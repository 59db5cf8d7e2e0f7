/*
 * Binds a list of past competitions to RecyclerView rows, one row per ObjCompetition.
 * onCreateViewHolder inflates row_item_yarisma, and the holder looks up its four text views once
 * per row. onBindViewHolder reads the item at the position and fills the row: the date shown day
 * first with a Turkish month name and in bold, the time as hour:minute, the question count, the
 * correct-answer count and a won or not-won label. The adapter keeps the list it was given rather
 * than a copy, so the row count and the row content follow that list as it is at call time.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Models.ObjCompetition;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;

import java.util.ArrayList;

public class YarismaAdapters extends RecyclerView.Adapter<YarismaAdapters.YarismaItemRowHolder> {
    /**
     * May be null; getItemCount then reports no rows.
     */
    private final ArrayList<ObjCompetition> itemsList;
    private final Context mContext;

    /**
     * Written by getItemId with the date string of the item at the position asked for.
     */
    private String catID;

    public YarismaAdapters(Context context, ArrayList<ObjCompetition> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public YarismaItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_yarisma, null);
        return new YarismaItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(YarismaItemRowHolder yarismaItemRowHolder, int position) {

        // If the date is null, lacks a 'T' part or has fewer than three '-' fields, the exception
        // is printed and the later setText calls are skipped, so a reused holder keeps the text of
        // its previous row.
        try {
            ObjCompetition itemRowModel = itemsList.get(position);
            // Expects yarismatarihi as date, "T", then time. For example, "2021-03-05T14:30:00"
            // yields "05 Mart 2021 14:30".
            String[] yarismaniTarihi = itemRowModel.getYarismatarihi().split("T");
            String[] currDate = yarismaniTarihi[0].split("-");
            String[] currTime = yarismaniTarihi[1].split(":");
            // currDate holds year, month and day in that order, and they are joined day first. The
            // parts stay strings, so leading zeros remain. A month outside 01 to 12 gives an empty
            // name and two spaces.
            String txtTarih = currDate[2] + " " + returnAy(currDate[1]) + " " + currDate[0];
            // Only hour and minute are shown; seconds are dropped.
            String txtSaat = currTime[0] + ":" + currTime[1];
            String fnlStr = txtTarih + " " + txtSaat;
            SpannableString spannableString = new SpannableString(fnlStr);
            // Only the date part, the first txtTarih.length() characters, is bold. The time
            // after the space stays in regular weight.
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, txtTarih.length(), 0);
            yarismaItemRowHolder.txtYarismaTarih.setText(spannableString);
            yarismaItemRowHolder.txtSorusayisi.setText(itemRowModel.getSorusayisi() + " soruluk yarışma");
            yarismaItemRowHolder.txtdogrusayisi.setText(itemRowModel.getDogrusayisi() + " doğru cevap");
            if (itemRowModel.isKazandi()) {
                yarismaItemRowHolder.kazandi.setText("Kazandı");
            } else {
                yarismaItemRowHolder.kazandi.setText("Kazanamadı");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a resource id by name among the app's mipmap resources; getIdentifier returns 0
     * when no such resource exists.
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

        // Records the item's date string, then returns the base class result, which by default is
        // RecyclerView.NO_ID.
        catID = String.valueOf(itemsList.get(position).getYarismatarihi());
        return super.getItemId(position);
    }

    public class YarismaItemRowHolder extends RecyclerView.ViewHolder {
        protected FontTextview txtYarismaTarih;
        protected FontTextview txtSorusayisi;
        protected FontTextview txtdogrusayisi;
        protected FontTextview kazandi;

        public YarismaItemRowHolder(View itemView) {
            super(itemView);
            this.txtYarismaTarih = itemView.findViewById(R.id.item_row_tarih);
            this.txtSorusayisi = itemView.findViewById(R.id.item_row_Sorusayi);
            this.txtdogrusayisi = itemView.findViewById(R.id.item_row_dogrusayi);
            this.kazandi = itemView.findViewById(R.id.item_row_kazandi);


        }

    }

    /**
     * Maps a two-digit month string to its Turkish name by exact match. "3" without the leading
     * zero, or any value outside 01 to 12, returns an empty string, and a null argument throws.
     */
    private String returnAy(String ayIntString) {
        String aystring = "";
        if (ayIntString.equals("01")) {
            aystring = "Ocak";
        } else if (ayIntString.equals("02")) {
            aystring = "Şubat";
        } else if (ayIntString.equals("03")) {
            aystring = "Mart";
        } else if (ayIntString.equals("04")) {
            aystring = "Nisan";
        } else if (ayIntString.equals("05")) {
            aystring = "Mayıs";
        } else if (ayIntString.equals("06")) {
            aystring = "Haziran";
        } else if (ayIntString.equals("07")) {
            aystring = "Temmuz";
        } else if (ayIntString.equals("08")) {
            aystring = "Ağustos";
        } else if (ayIntString.equals("09")) {
            aystring = "Eylül";
        } else if (ayIntString.equals("10")) {
            aystring = "Ekim";
        } else if (ayIntString.equals("11")) {
            aystring = "Kasım";
        } else if (ayIntString.equals("12")) {
            aystring = "Aralık";
        }

        return aystring;
    }
}
