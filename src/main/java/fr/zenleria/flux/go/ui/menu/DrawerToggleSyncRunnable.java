/*
 * Calls syncState on the held ActionBarDrawerToggle when run, so a caller can defer a sync by
 * posting it to a view.
 */
package fr.zenleria.flux.go.ui.menu;

import androidx.appcompat.app.ActionBarDrawerToggle;

final class DrawerToggleSyncRunnable implements Runnable {

	final ActionBarDrawerToggle toggle;

	@Override
	public final void run() {
		toggle.syncState();
	}

	DrawerToggleSyncRunnable(ActionBarDrawerToggle toggle) {
		this.toggle = toggle;
	}
}
