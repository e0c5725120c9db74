/*
 * Feeds a list of fragments and their titles to a ViewPager through FragmentStatePagerAdapter, and
 * inflates a custom view for each tab. Nothing shows until setData supplies both lists. The page
 * count comes from titles, so the fragment list must have at least as many entries, matched by
 * index.
 */
package com.lanveren.prevention.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.prevention.R;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

/**
 * 页卡tab适配器
 */

public class ZZ_TabAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragmentList;
    private List<String> titles;
    private Context context;
    private int[] drawables = {R.drawable.selector_tab_bg};

    public ZZ_TabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }


    public void setData(List<BaseFragment> fragmentList, List<String> titles) {
        this.fragmentList = fragmentList;
        this.titles = titles;
        // Makes the pager read getCount again and rebuild its pages for the new lists.
        this.notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Before setData this returns the text "null", but getCount is 0 then.
        return titles == null ? "null" : titles.get(position);
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_tab, null);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        // titles stays null until setData is called.
        tv_tab.setText(titles.get(position));
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        // Only one drawable exists, so every tab gets the same background.
        iv_tab.setImageResource(drawables[0]);
        return view;
    }
}
