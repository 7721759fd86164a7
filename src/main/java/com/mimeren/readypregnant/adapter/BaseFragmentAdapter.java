package com.mimeren.readypregnant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mimeren.readypregnant.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of a ViewPager: page i is the i-th fragment of the list it is given.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
