package com.githang.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the StatusBarCompat library (com.githang:status-bar-compat), which no registry
 * here serves: colours the status bar through the platform window, with dark icons on request.
 */
public class StatusBarCompat {

	public static void setStatusBarColor(Activity activity, int color) {
		setStatusBarColor(activity, color, false);
	}

	public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		View decor = window.getDecorView();
		int flags = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
