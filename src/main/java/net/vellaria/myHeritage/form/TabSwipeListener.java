/*
 * Turns horizontal flings into tab changes across tabs 0 to 2, wrapping from the last tab to the
 * first and back; every fling is reported as handled.
 */
package net.vellaria.myHeritage.form;

import android.app.TabActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

/**
 * Listens to user action and moves the tab accordingly.
 */
final class TabSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final IndividualTab tab;
	private TabHost tabHost;

	public TabSwipeListener(IndividualTab tab, TabActivity activity) {
		this.tab = tab;
		tabHost = activity.getTabHost();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		super.onFling(e1, e2, velocityX, velocityY);

		final int tabIndex = tabHost.getCurrentTab();
		// A right-to-left fling needs over 200 pixels of travel and a horizontal speed above 1000,
		// while left-to-right needs only the distance. For example, a left fling on tab 2 goes to
		// tab 0, and a right fling on tab 0 goes to tab 2.
		if (e1.getX() - e2.getX() > 200
				&& Math.abs(velocityX) > 1000) { // Right to left
			if (tabIndex < 2) {
				tabHost.setCurrentTab(tabIndex + 1);
			} else {
				tabHost.setCurrentTab(0);
			}
		} else if (e2.getX() - e1.getX() > 200) { // Left to right
			if (tabIndex > 0) {
				tabHost.setCurrentTab(tabIndex - 1);
			} else {
				tabHost.setCurrentTab(2);
			}
		}
		return true;
	}
}
