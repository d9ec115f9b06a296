/*
 * Lets the user choose menu sections to add, on two tabs: one for non-local sections and one for
 * local sections. On every resume, the stored sections are fetched first and then the categories,
 * with the fixed images section placed first. Categories that are already stored are dropped, and
 * the rest are split into two SectionAddFragment pages. The validate menu item gathers each
 * fragment's current sections, numbers them after the last stored order, saves them and finishes
 * with a result flag. A loading error shows a dialog that closes the activity.
 */
package fr.zenleria.flux.go.ui.settings.arrangement;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.joanzapata.iconify.IconDrawable;

import fr.zenleria.flux.go.app.ErrorDialogHelper;
import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.tracking.PageChangeListener;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.logic.menu.MenuManager;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class SectionAddActivity extends ToolbarActivity {
	/**
	 * Static holder for createIntent, which builds the intent that starts this activity with the
	 * locale flag.
	 */
	public static final IntentFactory Companion = new IntentFactory(null);
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private SectionPagerAdapter sectionPagerAdapter;
	/**
	 * The managers are created on first use, after the activity exists, because each one is built
	 * with this activity as its context.
	 */
	private final Lazy menuManagerLazy = LazyKt.lazy(new Function0<MenuManager>() {
		@Override
		public final MenuManager invoke() {
			return new MenuManager(SectionAddActivity.this);
		}
	});
	private final Lazy menuDbManagerLazy = LazyKt.lazy(new Function0<MenuDBManager>() {
		@Override
		public final MenuDBManager invoke() {
			return new MenuDBManager(SectionAddActivity.this);
		}
	});
	/**
	 * Starts empty, so the pager reports zero pages until applySections fills it with exactly two
	 * fragments: index 0 for non-local sections and index 1 for local ones.
	 */
	private SectionAddFragment[] sections;
	/**
	 * Read once from the launching intent; it is false when the extra is missing.
	 */
	private final Lazy isLocaleLazy = LazyKt.lazy(new Function0<Boolean>() {
		public final boolean readIsLocale() {
			return SectionAddActivity.this.getIntent().getBooleanExtra("SectionAddActivity.EXTRA_IS_LOCALE", false);
		}

		@Override
		public Boolean invoke() {
			return readIsLocale();
		}
	});


	public SectionAddActivity() {
		this.sections = new SectionAddFragment[0];
	}

	private final void returnResult() {
		// The extra tells the caller that the stored sections changed.
		this.setResult(RESULT_OK, new Intent().putExtra("EXTRA_SECTIONS_CHANGED", true));
		this.finish();
	}

	private final void saveSelection() {
		final SectionAddFragment[] fragments = this.sections;
		final ArrayList<SectionEntity> selected = new ArrayList<>();
		// Merges each fragment's currentSections in page order, non-local first. This list is only
		// logged; the save below gathers the selection again inside the transformation.
		for (final SectionAddFragment fragment : fragments) {
			CollectionsKt.addAll(selected, fragment.currentSections());
		}

		for (final SectionEntity section : selected) {
			Timber.d("SELECTED :-> " + section);
		}
		// New sections are appended after the last stored section order
		final LiveData<List<Long>> addedIds = Transformations.switchMap(Transformations.map(this.getMenuDbManager().fetchAll(), SectionOrderMapper.INSTANCE), new Function<Integer, LiveData<List<Long>>>() {
			@Override
			public final LiveData<List<Long>> apply(final Integer lastOrder) {
				// Example: with a last stored order of 4 and three selected sections, they get
				// orders 5, 6 and 7. With nothing stored, counting starts from 0 and gives 1, 2
				// and 3.
				int order = (lastOrder != null) ? lastOrder : 0;
				final ArrayList<SectionEntity> selectedSections = new ArrayList<>();
				for (final SectionAddFragment fragment : SectionAddActivity.this.sections) {
					CollectionsKt.addAll(selectedSections, fragment.currentSections());
				}
				final ArrayList<SectionEntity> orderedSections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedSections, 10));
				for (final SectionEntity section : selectedSections) {
					order++;
					section.setOrder(order);
					orderedSections.add(section);
				}
				return SectionAddActivity.this.getMenuDbManager().addAll(orderedSections);
			}
		});
		// Nothing is fetched or saved until this observer attaches. The first list of inserted ids
		// it receives closes the activity with the result.
		addedIds.observe(this, new Observer<List<Long>>() {
			@Override
			public final void onChanged(final List<Long> list) {
				SectionAddActivity.this.returnResult();
			}
		});
	}

	private final void applySections(final List<SectionEntity> allSections) {
		// Splits on isLocale. The non-local fragment must stay at index 0, because getPageTitle
		// names page 0 rubrics and the isLocale check below jumps to page 1.
		final List<SectionEntity> nonLocaleSections = new ArrayList<>();
		for (final SectionEntity section : allSections) {
			if (!section.isLocale()) {
				nonLocaleSections.add(section);
			}
		}
		final SectionAddFragment nonLocaleFragment = SectionAddFragment.Companion.newInstance(nonLocaleSections);
		final List<SectionEntity> localeSections = new ArrayList<>();
		for (final SectionEntity section : allSections) {
			if (section.isLocale()) {
				localeSections.add(section);
			}
		}
		this.sections = new SectionAddFragment[]{ nonLocaleFragment, SectionAddFragment.Companion.newInstance(localeSections) };
		// Notifying the adapter makes the pager ask getCount again, which now returns 2. The pages
		// are rebuilt because getItemPosition returns POSITION_NONE.
		final PagerAdapter adapter = this.viewPager.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// When launched with the locale flag, the pager opens on the local tab.
		if (this.isLocale()) {
			this.viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.section_add_layout);
		this.setHomeAsUpEnabled(true, null);
		this.setTitle(this.getString(R.string.section_add_view_title));
		this.viewPager = this.findViewById(R.id.viewPager);
		(this.tabLayout = this.findViewById(R.id.tabLayout)).setupWithViewPager(this.viewPager);
		this.sectionPagerAdapter = new SectionPagerAdapter(this.getSupportFragmentManager());
		this.viewPager.setAdapter(this.sectionPagerAdapter);
		PageChangeListener.Companion.attach(this.viewPager, TrackedPage.FACTORY.addSectionPage());
	}

	@Override
	public boolean onCreateOptionsMenu(@NotNull final Menu menu) {
		this.getMenuInflater().inflate(R.menu.common_validate_menu, menu);
		final MenuItem menuItem = menu.findItem(R.id.menuValidate);
		if (menuItem != null) {
			menuItem.setIcon(new IconDrawable(this, MinutesIcon.vm_check).colorRes(R.color.colorE).actionBarSize());
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NotNull final MenuItem item) {
		boolean handled;
		// Only the validate item triggers saving; any other item, such as home-as-up, goes to the
		// base class.
		if (item.getItemId() != R.id.menuValidate) {
			handled = super.onOptionsItemSelected(item);
		} else {
			this.saveSelection();
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Filled with the stored sections inside the switchMap function before the categories are
		// requested, so onChanged can filter against it.
		final List<SectionEntity> selectedSections = new ArrayList<>();
		final LiveData<Result<List<SectionEntity>>> liveData = Transformations.switchMap(this.getMenuDbManager().fetchAll(), new Function<List<SectionEntity>, LiveData<Result<List<SectionEntity>>>>() {
			@NotNull
			@Override
			public final LiveData<Result<List<SectionEntity>>> apply(final List<SectionEntity> list) {
				selectedSections.addAll(list);
				return SectionAddActivity.this.getMenuManager().retrieveCategories(true);
			}
		});
		liveData.observe(this, new Observer<Result<List<SectionEntity>>>() {

			@Override
			public final void onChanged(final Result<List<SectionEntity>> result) {
				if (result instanceof Result.Success) {
					// Copied into a mutable list so the images section can be inserted at index 0,
					// ahead of the fetched categories.
					final List list = CollectionsKt.toMutableList((Collection) ((Result.Success) result).getData());
					list.add(0, MenuDBManager.Companion.getIMAGES_SECTION());
					final SectionAddActivity activity = SectionAddActivity.this;
					// Only offer sections that are not stored yet
					final List<SectionEntity> newSections = new ArrayList<>();
					for (final Object element : list) {
						final SectionEntity section = (SectionEntity) element;
						// Relies on SectionEntity equality. Example: stored [A] with offered
						// [images, A, B] leaves [images, B].
						if (!selectedSections.contains(section)) {
							newSections.add(section);
						}
					}
					activity.applySections(newSections);
				}
				else if (result instanceof Result.Error) {
					final Result.Error error = (Result.Error) result;
					Timber.e("Could'nt retrieve section content:", error.getException());
					// Closing the dialog finishes the activity, because the pages cannot be built
					// without the categories.
					ErrorDialogHelper.INSTANCE.showErrorDialog(SectionAddActivity.this, error.getException(), new Function0<Unit>() {
						@Override
						public Unit invoke() {
							SectionAddActivity.this.finish();
							return Unit.INSTANCE;
						}
					});
				}
			}
		});
	}

	private final MenuManager getMenuManager() {
		return (MenuManager)this.menuManagerLazy.getValue();
	}

	private final MenuDBManager getMenuDbManager() {
		return (MenuDBManager)this.menuDbManagerLazy.getValue();
	}

	private final boolean isLocale() {
		return (Boolean)this.isLocaleLazy.getValue();
	}

	public final class SectionPagerAdapter extends FragmentStatePagerAdapter {
		public SectionPagerAdapter(@NotNull final FragmentManager supportFragmentManager) {
			super(supportFragmentManager, 1);
		}

		// Both tabs are shown once the fragments exist, none before
		@Override
		public int getCount() {
			return SectionAddActivity.this.sections.length != 0 ? 2 : 0;
		}

		@NotNull
		@Override
		public SectionAddFragment getItem(final int position) {
			// position is only ever 0 or 1, because getCount reports pages only once sections
			// holds its two fragments.
			return SectionAddActivity.this.sections[position];
		}

		// The pages are built again from sections each time the categories load.
		@Override
		public int getItemPosition(@NotNull final Object object) {
			return POSITION_NONE;
		}

		@NotNull
		@Override
		public String getPageTitle(final int position) {
			String title;
			// Position 0 is the non-local page, titled rubrics; the other page, position 1, is
			// titled cities.
			if (position != 0) {
				title = SectionAddActivity.this.getString(R.string.sectionType_cities);
			}
			else {
				title = SectionAddActivity.this.getString(R.string.sectionType_rubrics);
			}
			return title;
		}
	}

	public static final class IntentFactory {
		private IntentFactory() {
			super();
		}

		/**
		 * Takes an unused marker and delegates to the private constructor, so that Companion can
		 * be built.
		 */
		public IntentFactory(final DefaultConstructorMarker marker) {
			this();
		}

		// Default-argument entry point: bit 2 of the mask makes isLocale default to false
		public static Intent createIntentDefault(final IntentFactory factory, final Context context, final boolean isLocale, final int mask, final Object marker) {
			return factory.createIntent(context, (mask & 2) != 0 ? false : isLocale);
		}

		@NotNull
		public final Intent createIntent(@NotNull final Context context, final boolean isLocale) {
			return new Intent(context, SectionAddActivity.class).putExtra("SectionAddActivity.EXTRA_IS_LOCALE", isLocale);
		}
	}
}
