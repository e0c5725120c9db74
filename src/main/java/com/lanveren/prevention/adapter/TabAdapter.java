/*
 * Drives a fragment pager from a list of fragments and a matching list of tab titles, both handed
 * in together through setData. It also builds a custom icon-plus-title view for each tab. Until
 * setData runs, getCount is 0, so no pages are requested. The count comes from titles, so
 * fragmentList must be at least as long as titles.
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

public class TabAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<BaseFragment> fragmentList;
    private List<String> titles;
    /**
     * Tab icons by position; getTabView only covers positions 0 to 2, matching the three selectors
     * here.
     */
    private int[] drawables = {
            R.drawable.selector_task,
            R.drawable.selector_mail_list,
            R.drawable.selector_mine
    };

    public TabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setData(List<BaseFragment> fragmentList, List<String> titles) {
        this.fragmentList = fragmentList;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList==null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return titles==null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles this returns the literal text "null"; getCount is 0 in that state.
        return titles==null ? "null" : titles.get(position);
    }


    public View getTabView(int position) {
        // Inflated with no parent, so the item layout's root layout params are not applied and the
        // view is returned unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
        tvTab.setText(titles.get(position));
        ImageView ivTab = (ImageView) view.findViewById(R.id.iv_tab);
        ivTab.setImageResource(drawables[position]);
        return view;
    }

}
