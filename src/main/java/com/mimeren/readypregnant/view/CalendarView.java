/*
 * A ViewPager of 2400 month pages, covering January 1900 to December 2099. Each page is built on
 * demand as a header row of weekday names plus six week rows of day cells. Day cells carry their
 * "y.M.d" key as a tag, and bind() draws each cell from the shared sets: ovulation days, 同房 days,
 * tested days and the chosen day. The setters and init() are meant to be chained before display.
 * Later changes to the marks or the chosen day are redrawn through refreshTongfangMap on the pages
 * already built.
 */
package com.mimeren.readypregnant.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.entity.DateBean;
import com.mimeren.readypregnant.listener.OnPagerChangeListener;
import com.mimeren.readypregnant.listener.OnSingleChooseListener;
import com.mimeren.readypregnant.utils.CalendarUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Month calendar, one page per month (1900-2099), swiped sideways; a tap chooses a day. Each day
 * cell is a TextView tagged with its key "y.M.d" (not zero-padded), showing the day and its marks:
 * 排 predicted ovulation, 同 同房, 测 tested. The chosen day is filled pink, ovulation days are purple.
 */
public class CalendarView extends ViewPager {

	private static final int START_YEAR = 1900;
	private static final String WEEK = "日一二三四五六";

	/**
	 * Ovulation keys, rebuilt on every setPaiNuanDate call.
	 */
	private Set<String> painuan = new HashSet<String>();
	/**
	 * Both maps are only read by key, so their values are never shown.
	 */
	private Map<String, String> tongfang = new HashMap<String, String>();
	private Map<String, String> tested = new HashMap<String, String>();
	private int initPosition;
	/**
	 * The chosen day as {year, month 1-12, day}, compared against each cell's parsed key; {0,0,0}
	 * until a day is chosen.
	 */
	private int[] single = new int[3];
	private OnPagerChangeListener pagerListener;
	private OnSingleChooseListener chooseListener;

	private OnClickListener dayClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag "2017.6.1" parses to {2017, 6, 1}, because strhengToArray splits on any
			// non-digit. The listener is called without a null check, so it must be set before the
			// first tap.
			single = CalendarUtil.strhengToArray((String) v.getTag());
			refreshTongfangMap();
			chooseListener.onSingleChoose(v, getSingleDate());
		}
	};

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pagerListener != null) {
					// Converts the page index to a year and month: page 1409 gives 1900 + 117 =
					// 2017 and 1409 % 12 + 1 = 6, that is June 2017.
					pagerListener.onPagerChanged(new int[] { START_YEAR + position / 12, position % 12 + 1 });
				}
			}
		});
	}

	/**
	 * Ovulation days as DetectionFragment counts them: the last menses day (key "y.M.d") plus
	 * avgCycle - 14, then six more, each avgCycle later.
	 */
	public CalendarView setPaiNuanDate(String key, int avgCycle) {
		int[] last = CalendarUtil.strhengToArray(key);
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(last[0], last[1] - 1, last[2]);
		// For last = 2017.3.8 and avgCycle = 28, the first day is 2017.3.22, followed by 4.19,
		// 5.17 and so on, seven days in all. This only fills the set: pages already built are not
		// redrawn until refreshTongfangMap or a rebuild.
		day.add(Calendar.DATE, avgCycle - 14);
		painuan.clear();
		for (int i = 0; i < 7; i++) {
			painuan.add(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DATE));
			day.add(Calendar.DATE, avgCycle);
		}
		return this;
	}

	/** Opens on this month. */
	public CalendarView setInitDate() {
		Calendar today = Calendar.getInstance();
		// The inverse of the page mapping: June 2017 gives (2017 - 1900) * 12 + 5 = 1409.
		// Calendar.MONTH is already 0-based here.
		initPosition = (today.get(Calendar.YEAR) - START_YEAR) * 12 + today.get(Calendar.MONTH);
		return this;
	}

	/** Chooses today. */
	public CalendarView setSingleDate() {
		Calendar today = Calendar.getInstance();
		single = new int[] { today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE) };
		return this;
	}

	public void init() {
		// Pages are drawn from the state set so far, so the chained setters should come before
		// this call.
		setAdapter(new MonthAdapter());
		setCurrentItem(initPosition, false);
	}

	public DateBean getSingleDate() {
		return new DateBean(single[0], single[1], single[2]);
	}

	/** Adds 同房 and tested days (keys "y.M.d"); either map may be null. */
	public void setTongfangMap(Map<String, String> tongfangMap, Map<String, String> testMap) {
		if (tongfangMap != null) {
			// Entries are merged into the existing ones, not replaced. Only removeTongFang deletes
			// a 同房 day, and tested days are never removed.
			tongfang.putAll(tongfangMap);
		}
		if (testMap != null) {
			tested.putAll(testMap);
		}
		refreshTongfangMap();
	}

	public void removeTongFang(String key) {
		tongfang.remove(key);
		refreshTongfangMap();
	}

	/** Redraws the day cells of the pages that are built. */
	public void refreshTongfangMap() {
		// The ViewPager only holds the pages currently built, so pages built later bind themselves
		// in instantiateItem.
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup page = (ViewGroup) getChildAt(i);
			// Row 0 is the weekday header, so the loop starts at 1. Cells with no tag are blanks
			// outside the month.
			for (int row = 1; row < page.getChildCount(); row++) {
				ViewGroup week = (ViewGroup) page.getChildAt(row);
				for (int col = 0; col < 7; col++) {
					TextView cell = (TextView) week.getChildAt(col);
					if (cell.getTag() != null) {
						bind(cell);
					}
				}
			}
		}
	}

	public void setOnPagerChangeListener(OnPagerChangeListener listener) {
		pagerListener = listener;
	}

	public void setOnSingleChooseListener(OnSingleChooseListener listener) {
		chooseListener = listener;
	}

	private void bind(TextView cell) {
		String key = (String) cell.getTag();
		int[] day = CalendarUtil.strhengToArray(key);
		String marks = (painuan.contains(key) ? "排" : "") + (tongfang.containsKey(key) ? "同" : "")
				+ (tested.containsKey(key) ? "测" : "");
		// A cell with no marks shows just the day number; otherwise the marks go on a second line,
		// as in "22\n排同".
		cell.setText(marks.length() > 0 ? day[2] + "\n" + marks : "" + day[2]);
		boolean chosen = Arrays.equals(day, single);
		// A background of 0 is fully transparent, which clears the fill when a cell stops being
		// the chosen day.
		cell.setBackgroundColor(chosen ? getResources().getColor(R.color.login_color) : 0);
		// Text colour priority: a chosen day is white on pink even if it is also an ovulation day.
		cell.setTextColor(getResources().getColor(chosen ? R.color.white
				: painuan.contains(key) ? R.color.painuan_day : R.color.black));
	}

	private class MonthAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 200 years of 12 months, matching START_YEAR = 1900.
			return 200 * 12;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int year = START_YEAR + position / 12, month = position % 12 + 1;
			Calendar first = Calendar.getInstance();
			first.clear();
			first.set(year, month - 1, 1);
			// DAY_OF_WEEK is 1 for Sunday, which matches WEEK starting with 日, so this counts the
			// empty cells before day 1.
			int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
			int days = first.getActualMaximum(Calendar.DATE);
			LinearLayout page = new LinearLayout(getContext());
			page.setOrientation(LinearLayout.VERTICAL);
			for (int row = 0; row < 7; row++) {
				LinearLayout week = new LinearLayout(getContext());
				for (int col = 0; col < 7; col++) {
					TextView cell = new TextView(getContext());
					cell.setGravity(Gravity.CENTER);
					cell.setTextSize(13);
					// For June 2017, the 1st is a Thursday, so blanks = 4; row 1, col 4 gives 0 +
					// 4 - 4 + 1 = 1. Six week rows give 42 cells, enough for 6 blanks plus 31
					// days.
					int day = (row - 1) * 7 + col - blanks + 1;
					if (row == 0) {
						cell.setText(WEEK.substring(col, col + 1));
						cell.setTextColor(getResources().getColor(R.color.gray));
					} else if (day >= 1 && day <= days) {
						cell.setTag(year + "." + month + "." + day);
						cell.setOnClickListener(dayClick);
						bind(cell);
					}
					week.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
				page.addView(week, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
			container.addView(page);
			// The page view is itself the key object, which is what isViewFromObject compares.
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
