/*
 * A base activity that puts a shared back bar above a subclass's content. The bar holds a back
 * area, a title, a divider and optional text menu items. onCreate inflates activity_base_backbar
 * and installs it through the superclass. After that, setContentView(View) appends the given view
 * into rootView instead of replacing the screen, so subclasses must call super.onCreate first.
 * Menu clicks and long presses on the title are forwarded to optional listeners. The
 * BaseAlphaActivity hooks are answered with light status icons, a gray status bar colour,
 * NORMAL_COLOR mode, a mask alpha starting at 0 and no drawer.
 */
package com.mimeren.readypregnant.activity.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.utils.DeviceInfoUtil;

public class BaseBackBarActity extends BaseAlphaActivity {
	RelativeLayout backBar;
	ViewGroup layoutBack;
	ViewGroup rootView;
	ImageView imgBack;
	TextView tvTitle;
	/**
	 * Returned by setTransparentViewAlpha.
	 */
	int defaultMaskAlpha = 0;
	View barDivider;

	OnMenuItemClickLisener onMenuItemClickLisener;

	/**
	 * Only menus built with a text constructor produce a view here; an image menu adds nothing to
	 * the bar.
	 */
	public void addMenuItem(final BackBarMenu menu) {
		if (!menu.isImg()) {
			TextView tvMenu = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tvMenu.setLayoutParams(params);
			// Converts 8 dp to pixels using the device scale, with truncation. For example, a
			// scale of 2.0 gives 16 px on every side.
			int padding = (int) (DeviceInfoUtil.getDeviceDpiScale(this) * 8);
			tvMenu.setPadding(padding, padding, padding, padding);
			tvMenu.setTextSize(menu.getTvSize());
			tvMenu.setTextColor(menu.getTvColor());
			tvMenu.setText(menu.getTvMenu());
			tvMenu.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The listener is read at click time, so it can be set before or after items
					// are added.
					if (onMenuItemClickLisener != null) {
						onMenuItemClickLisener.onMenuItemClicked(menu);
					}
				}
			});
			int childCount = backBar.getChildCount();
			// Inserts before the bar's current last child. With children [A, B, Last], a first
			// item lands at index 2 and a second at index 3, so menus keep their insertion order
			// and Last stays at the end.
			backBar.addView(tvMenu, childCount - 1);
		}
	}

	public void setOnMenuItemClickLisener(OnMenuItemClickLisener onMenuItemClickLisener) {
		this.onMenuItemClickLisener = onMenuItemClickLisener;

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated without a parent and passed to super.setContentView explicitly.
		// This class's own setContentView(View) adds into rootView, which is not looked up until
		// after this call.
		View view = View.inflate(this, R.layout.activity_base_backbar, null);
		super.setContentView(view);
		rootView = (ViewGroup) findViewById(R.id.rootView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		layoutBack = (ViewGroup) findViewById(R.id.layoutBack);
		backBar = (RelativeLayout) findViewById(R.id.backbar);
		barDivider = findViewById(R.id.barDivider);
		tvTitle.setTextColor(getResources().getColor(android.R.color.black));
		tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				// The long press is consumed only when a listener is set. Otherwise it returns
				// false so default handling continues.
				boolean isConsumed = false;
				if (onTitleLongPressLisener != null) {
					onTitleLongPressLisener.onTitleLongPressed((TextView) v);
					isConsumed = true;
				}
				return isConsumed;
			}
		});
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Delegates to onBackPressed, so any back handling a subclass overrides also
				// applies to the bar's back area.
				onBackPressed();
			}
		});
	}

	OnTitleLongPressLisener onTitleLongPressLisener;

	public void setOnTitleLongPressLisener(OnTitleLongPressLisener onTitleLongPressLisener) {
		this.onTitleLongPressLisener = onTitleLongPressLisener;
	}

	/**
	 * Layout ids go straight to the superclass and bypass rootView, unlike the View overload
	 * below.
	 */
	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override public void setContentView(View view) {
		// Fills rootView in both directions beneath the bar. rootView is only non-null after
		// onCreate has run.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(linearParams);
		rootView.addView(view);
	}

	protected void setTitleText(String title) {
		tvTitle.setText(title);
	}

	protected void setTitleSize(float size) {
		tvTitle.setTextSize(size);
	}

	protected void setTitleTextColor(@ColorInt int titleColor) {
		tvTitle.setTextColor(titleColor);
	}

	protected void setBackImgRes(@DrawableRes int backImgRes) {
		imgBack.setImageResource(backImgRes);
	}

	protected void setBackBarBkg(int color) {
		backBar.setBackgroundColor(color);
	}

	public void hideDivider() {
		// The null check covers a layout that has no divider view.
		if (barDivider != null) {
			barDivider.setVisibility(View.GONE);
		}
	}

	public void showDivider() {
		if (barDivider != null) {
			barDivider.setVisibility(View.VISIBLE);
		}
	}

	@Override protected boolean isUseLightStatusIcon() {
		return true;
	}

	@Override public int setStatusBarColor() {
		return getResources().getColor(R.color.status_bar_gray);
	}

	@Override protected Mode setAlphaMode() {
		return Mode.NORMAL_COLOR;
	}

	@Override protected int setTransparentViewAlpha() {
		return defaultMaskAlpha;
	}

	@Override protected DrawerLayout setDrawerLayout() {
		return null;
	}

	/**
	 * An inner, non-static class, because the one-argument text constructor reads the default
	 * black colour from the enclosing activity's resources. Its default text size is 16.
	 */
	protected class BackBarMenu {
		private String tvMenu;
		private int tvColor;
		private float tvSize;
		private int imgResId;
		private boolean isImg;

		public BackBarMenu(String tvMenu) {
			this.tvMenu = tvMenu;
			isImg = false;
			this.tvColor = getResources().getColor(R.color.black);
			this.tvSize = 16;
		}

		/**
		 * A free-form label a click listener can use to tell menus apart. The bar itself never
		 * reads it.
		 */
		private String tag;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public BackBarMenu(String tvMenu, int tvColor, float tvSize) {
			this.tvMenu = tvMenu;
			isImg = false;
			this.tvColor = tvColor;
			this.tvSize = tvSize;
		}

		/**
		 * Leaves the text null and the colour and size at 0. addMenuItem skips menus built this
		 * way.
		 */
		public BackBarMenu(@DrawableRes int imgResId) {
			this.imgResId = imgResId;
			isImg = true;
		}

		public String getTvMenu() {
			return tvMenu;
		}

		public void setTvMenu(String tvMenu) {
			this.tvMenu = tvMenu;
		}

		public boolean isImg() {
			return isImg;
		}

		public int getTvColor() {
			return tvColor;
		}

		public void setTvColor(int tvColor) {
			this.tvColor = tvColor;
		}

		public float getTvSize() {
			return tvSize;
		}

		public void setTvSize(float tvSize) {
			this.tvSize = tvSize;
		}

		public int getImgResId() {
			return imgResId;
		}

		public void setImgResId(int imgResId) {
			this.imgResId = imgResId;
		}
	}

	public interface OnMenuItemClickLisener {
		void onMenuItemClicked(BackBarMenu menu);
	}

	public interface OnTitleLongPressLisener {
		void onTitleLongPressed(TextView titleText);
	}
}
