/*
 * Reports ViewPager pages to TrackerDispatcher as screens of a single TrackedPage. It passes the
 * selected page's title, or its position when there is no adapter or the title is null. The
 * companion's attach method builds a listener from the pager's current adapter and registers it on
 * that pager.
 */
package fr.zenleria.flux.go.tracking;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedPage;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
	public static final Companion Companion = new Companion();

	private final PagerAdapter adapter;
	private final TrackedPage page;

	public PageChangeListener(
		PagerAdapter adapter,
		TrackedPage page
	) {
		this.adapter = adapter;
		this.page = page;
		// The constructor reports page 0 right away, so the first page is tracked without a
		// selection event. If there is no adapter or no title, it passes the number 0 instead.
		Object title = adapter != null ? adapter.getPageTitle(0) : null;
		TrackerDispatcher.INSTANCE.dispatchScreen(page, title != null ? title : 0);
	}

	@Override
	public void onPageSelected(int position) {
		Object title = adapter != null ? adapter.getPageTitle(position) : null;
		TrackerDispatcher.INSTANCE.dispatchScreen(page, title != null ? title : position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(
		int position,
		float positionOffset,
		int positionOffsetPixels
	) {
	}

	public static final class Companion {
		private Companion() {}

		public final void attach(ViewPager viewPager, TrackedPage page) {
			viewPager.addOnPageChangeListener(
				new PageChangeListener(
					viewPager.getAdapter(),
					page
				)
			);
		}
	}
}
