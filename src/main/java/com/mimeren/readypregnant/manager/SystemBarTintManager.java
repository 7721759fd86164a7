/*
 * Adds a plain view at the top of the activity's decor view, sized to the status bar's height, so
 * that a colour can be shown behind a translucent status bar. The view starts hidden; the enable
 * call shows or hides it, and the resource call sets its colour.
 */
package com.mimeren.readypregnant.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar: a view of the status bar's height laid over
 * the top of the window's decor.
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		Resources res = activity.getResources();
		// The height is read from the framework's own dimension resource. If that resource is not
		// found, the height is 0 and the tint view takes no space.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		int height = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		// Added last in the decor, so it is drawn over the top edge of the content.
		decorViewGroup.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		// Expects a colour resource id, not a colour value.
		mStatusBarTintView.setBackgroundColor(mStatusBarTintView.getResources().getColor(res));
	}
}
