/*
 * Shows reward entries as rows with a competition date, its weekday and time, and a prize amount
 * in TL. onBindViewHolder splits each entry's date-time string by hand and turns the month number
 * into a Turkish month name through returnAy. It then parses a rebuilt string so DateHelper can
 * supply the weekday. Rows are never removed from the count; entries that should not show are
 * bound with visibility GONE instead. updateOduller swaps in a new list without notifying, so the
 * caller has to trigger a refresh afterwards.
 */
package com.server.ufkayolculuk.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.luseen.datelibrary.DateHelper;
import com.server.ufkayolculuk.Models.ObjRewards;
import com.server.ufkayolculuk.R;
import com.server.ufkayolculuk.Utility.FontTextview;
import com.server.ufkayolculuk.Utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OdullerAdapters extends RecyclerView.Adapter<OdullerAdapters.OdullerItemRowHolder>
{

    /**
     * Not final because updateOduller replaces it.
     */
    private ArrayList<ObjRewards> itemsList;
    private final Context mContext;


    public OdullerAdapters(Context context, ArrayList<ObjRewards> itemsList)
    {
        this.itemsList = itemsList;
        this.mContext = context;
    }
    private String catID;
    @Override
    public OdullerItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against the parent with attachToRoot false applies the row's layout params
        // from XML without adding the row twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_oduller, parent, false);
        return new OdullerItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final OdullerItemRowHolder holder, final int position)
    {

        try {

            ObjRewards singleItem = itemsList.get(position);
            // The last entry and entries with a non-zero show type are hidden
            if (singleItem.getShowType()==0 && position!=(itemsList.size()-1))
            {

                // The expected shape is date, T, time. For yyyy-03-05T14:30:15, splitedTarih
                // becomes {yyyy, 03, 05} and splitedTime becomes {14, 30, 15}. A value without T
                // makes splited[1] throw, and the outer catch handles it.
                String str=singleItem.getYarismatarihi();
                String[] splited = str.split("T");

                String[] splitedTarih = splited[0].split("-");
                String[] splitedTime = splited[1].split(":");

                // returnAy needs the two-digit month, such as 03 for Mart.
                String ayAdi=returnAy(splitedTarih[1]);
                Utilities.highlightedtext(
                        splitedTarih[2]+" "+ayAdi+" "+splitedTarih[0]
                        , true,
                        splitedTarih[2]+" "+ayAdi+" "+splitedTarih[0]+" "+splitedTime[0]+":"+splitedTime[1]
                        , "#72E500", Utilities.HighlightMode.TEXT);
                // With the example, adi is 05 Mart yyyy and timeTip is 14:30; the seconds are
                // dropped.
                String adi=splitedTarih[2]+" "+ayAdi+" "+splitedTarih[0];
                String timeTip=splitedTime[0]+":"+splitedTime[1];

                // The whole date string is made bold through a span, and setText keeps that
                // styling because it receives the SpannableString.
                SpannableString SS=new SpannableString(adi);
                SS.setSpan(new StyleSpan(Typeface.BOLD),0,adi.length(),0);
                // Rebuilt to match the pattern below with seconds fixed at 00; the example gives
                // yyyy-03-05T14:30:00Z.
                String deneme=splitedTarih[0]+"-"+splitedTarih[1]+"-"+splitedTarih[2]+"T"+splitedTime[0]+":"+splitedTime[1]+":00Z";

                // The quoted 'Z' is a literal letter, not a zone, so the value is read in the
                // device's default time zone.
                SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

                try {
                    Date date= simpleDateFormat.parse(deneme);
                    DateHelper dateHelper = new DateHelper(date);
                    Log.e("asd",dateHelper.getDayOfTheWeek());
                    holder.txtYarismaTarih.setText(SS);
                    holder.txtOdul.setText(singleItem.getOdul()+" TL");
                    holder.txtYarismaTarihSecond.setText(dateHelper.getDayOfTheWeek()+" "+timeTip);

                    // Set visible again because an earlier bind may have hidden this recycled
                    // holder.
                    holder.itemView.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    // On a parse failure, the texts and visibility from an earlier bind stay in
                    // place.
                    e.printStackTrace();
                }

            }
            else
            {
                // GONE keeps the position counted in getItemCount but takes no space on screen.
                holder.itemView.setVisibility(View.GONE);
            }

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
        catID=String.valueOf(itemsList.get(position).getYarismatarihi());
        return super.getItemId(position);
    }
    /**
     * Only replaces the reference; call notifyDataSetChanged or a similar method afterwards to
     * redraw.
     */
    public void updateOduller(ArrayList<ObjRewards> itemsList)
    {
        this.itemsList=itemsList;
    }

    /**
     * Maps a two-digit month from 01 to 12 to its Turkish name; any other input, such as 3 without
     * the leading zero, leaves the name blank.
     */
    private String returnAy(String ay)
    {
        String dönen="";
        switch (ay)
        {

            case "01":
                dönen="Ocak";
            break;
            case "02":
                dönen="Şubat";
                break;
            case "03":
                dönen="Mart";
                break;
            case "04":
                dönen="Nisan";
                break;
            case "05":
                dönen="Mayıs";
                break;
            case "06":
                dönen="Haziran";
                break;
            case "07":
                dönen="Temmuz";
                break;
            case "08":
                dönen="Ağustos";
                break;
            case "09":
                dönen="Eylül";
                break;
            case "10":
                dönen="Ekim";
                break;
            case "11":
                dönen="Kasım";
                    break;
        case "12":
            dönen="Aralık";
                        break;
        }
        return dönen;
    }
    /**
     * Caches the two date views and the prize view for each inflated row.
     */
    public class OdullerItemRowHolder extends RecyclerView.ViewHolder
    {
        protected FontTextview txtYarismaTarihSecond;
        protected FontTextview txtYarismaTarih;
        protected FontTextview txtOdul;


        public OdullerItemRowHolder(View itemView)
        {
            super(itemView);
            this.txtYarismaTarihSecond =  itemView.findViewById(R.id.item_row_tarih_time);
            this.txtYarismaTarih =  itemView.findViewById(R.id.item_row_tarih);
            this.txtOdul = itemView.findViewById(R.id.item_row_odul);
        }
    }
}
