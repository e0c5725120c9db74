/*
 * Feeds a pager with one newly built CuoTiFragment per position, filled from the CuoTiJiBean at
 * that index. The page count is the count passed to setData, not the list size, so callers must
 * keep count no larger than the bean list.
 */
package com.lanveren.prevention.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanveren.prevention.bean.CuoTiJiBean;
import com.lanveren.prevention.fragment.CuoTiFragment;

import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

public class ZZ_FragmentAdapter extends FragmentStatePagerAdapter {
    private List<CuoTiJiBean> cuoTiJiBeanList;
    private List<BaseFragment> fragmentList;

    public int count;
    public ZZ_FragmentAdapter( FragmentManager fm) {
        super(fm);
    }

    public void setData(List<BaseFragment> fragmentList, List<CuoTiJiBean> cuoTiJiBeanList, int count) {
        this.fragmentList = fragmentList;
        this.cuoTiJiBeanList = cuoTiJiBeanList;
        this.count = count;
        notifyDataSetChanged();
    }
    /**
     * Needs setData to have run first, or cuoTiJiBeanList is null. It appends without changing
     * count or notifying the adapter, so new beans show only after a later setData.
     */
    public void addData(List<CuoTiJiBean> data) {
        cuoTiJiBeanList.addAll(data);
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created on every request and given its bean and position before the
        // pager attaches it.
        CuoTiFragment cuoTiFragment = new CuoTiFragment();
        cuoTiFragment.updateUI(cuoTiJiBeanList.get(position), position);
        return cuoTiFragment;
    }

    @Override
    public int getCount() {
        return count;
    }


}
