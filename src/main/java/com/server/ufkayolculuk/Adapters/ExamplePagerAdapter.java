/*
 * Supplies ViewPager pages, one for each inner list of ObjScoreItem. Each page is a vertical
 * RecyclerView built in code and driven by a ScoreAdapters over that inner list. instantiateItem
 * adds the page to the container and returns the view itself as the page key, which
 * isViewFromObject compares and destroyItem removes.
 */
package com.server.ufkayolculuk.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.server.ufkayolculuk.Models.ObjScoreItem;

import java.util.ArrayList;

public class ExamplePagerAdapter extends PagerAdapter {

    private final ArrayList<ArrayList<ObjScoreItem>> mDataList;

    /**
     * Holds only the most recently created page; earlier pages stay reachable through the
     * container.
     */
    RecyclerView rrView;
    public ExamplePagerAdapter(ArrayList<ArrayList<ObjScoreItem>> dataList) {
        mDataList = dataList;

    }

    @Override
    public int getCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rrView= new RecyclerView(container.getContext());
        // Padding is in raw pixels, so the size of the top gap on screen depends on screen
        // density.
        rrView.setPadding(0,50,0,0);
        rrView.setLayoutParams(params);
        // Tagging with the page index lets a page's list be found by position, for example through
        // findViewWithTag.
        rrView.setTag(position);
        ScoreAdapters adapter = new ScoreAdapters(container.getContext(),mDataList.get(position));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(container.getContext());
        rrView.setLayoutManager(mLayoutManager);
        rrView.setItemAnimator(new DefaultItemAnimator());
        rrView.setAdapter(adapter);
        container.addView(rrView);
        return rrView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object cObject) {
        container.removeView((View) cObject);
    }

    @Override
    public int getItemPosition(Object cObject) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so new data always gets fresh adapters.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View pView, Object pObject) {
        return pView == pObject;
    }

}
