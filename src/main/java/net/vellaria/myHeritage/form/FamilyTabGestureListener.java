package net.vellaria.myHeritage.form;

import android.app.TabActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

/**
 * Switches family tabs on horizontal flings.
 */
final class FamilyTabGestureListener extends GestureDetector.SimpleOnGestureListener {
	private TabHost tabHost;
	final FamilyTab familyTab;
	
	public FamilyTabGestureListener(FamilyTab parent, TabActivity parentTab) {
		super();
		familyTab = parent;
		tabHost = parentTab.getTabHost();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		super.onFling(e1, e2, velocityX, velocityY);
		
		final int currentTab = tabHost.getCurrentTab();
		
		// left fling: next tab from the first one, otherwise back to the first
		if ((e1.getX() - e2.getX()) > 200 && Math.abs(velocityX) > 1000) {
			if (currentTab <= 0) {
				tabHost.setCurrentTab(currentTab + 1);
			} else {
				tabHost.setCurrentTab(0);
			}
		}// right fling: previous tab, or the second one when on the first
		else if ((e2.getX() - e1.getX()) > 200) {
			if (currentTab > 0) {
				tabHost.setCurrentTab(currentTab - 1);
			} else {
				tabHost.setCurrentTab(1);
			}
		}
		
		// The fling is always reported as consumed, even when it was too short to change tabs.
		return true;
	}
}
