/*
 * Declares one callback that takes a calendar cell view and its DateBean and returns an array of
 * TextViews.
 */
package com.mimeren.readypregnant.adapter;

import android.view.View;
import android.widget.TextView;

import com.mimeren.readypregnant.entity.DateBean;

public interface CalendarViewAdapter {
    TextView[] convertView(View view, DateBean dateBean);
}
