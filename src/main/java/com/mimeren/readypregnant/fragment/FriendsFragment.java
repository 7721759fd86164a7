package com.mimeren.readypregnant.fragment;

import android.view.View;

import com.mimeren.readypregnant.R;

/**
 * The friends tab of the older main screens: a page of its own with a plain layout, like
 * NewsFragment.
 */
public class FriendsFragment extends BaseFragment {

    @Override
    public View initView() {
        return View.inflate(activity, R.layout.fragment_friends, null);
    }
}
