/*
 * Fragment that inflates a fixed news layout with no parent view and returns it from initView;
 * onActivityCreated only calls the superclass, so nothing on this screen is filled in at runtime.
 */
package com.mimeren.readypregnant.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mimeren.readypregnant.R;

public class NewsFragment extends BaseFragment {


    @Override
    public View initView() {

        View view = View.inflate(activity, R.layout.fragment_news, null);


        return view;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }
}
