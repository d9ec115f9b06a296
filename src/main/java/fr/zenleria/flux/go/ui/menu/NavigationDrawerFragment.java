/*
 * Builds the navigation drawer's menu in a RecyclerView backed by a lazily created MenuAdapter:
 * refreshMenu clears it, adds one entry per MenuEnum value, then observes the sections LiveData
 * from MenuDBManager and appends one entry per section. Entry clicks reach onMenuEntrySelected,
 * which closes the drawer, records a tracking gesture, then either launches the search, section
 * arrangement or section add screen or passes the entry's section to the hosting activity when
 * that activity implements OnSectionSelectedListener. The activity has to call setUpDrawer once
 * the fragment is added, because drawerLayout, drawerView and the toggle stay null until then and
 * the drawer methods do nothing without them. Successful results from the arrangement and add
 * screens trigger refreshMenu again, and the night mode switch stores the chosen mode and
 * recreates the activity.
 */
package fr.zenleria.flux.go.ui.menu;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.binding.MenuItemBinding;
import fr.zenleria.flux.go.binding.NavigationDrawerBinding;
import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.logic.menu.MenuEntry;
import fr.zenleria.flux.go.logic.menu.MenuEnum;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.flux.go.ui.readlist.ReadListActivity;
import fr.zenleria.flux.go.ui.search.SearchActivity;
import fr.zenleria.flux.go.ui.settings.arrangement.SectionAddActivity;
import fr.zenleria.flux.go.ui.settings.arrangement.SectionArrangementActivity;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Fragment used for managing interactions for and presentation of the navigation drawer.
 */
public final class NavigationDrawerFragment extends Fragment {

	/**
	 * Computed on first access; if the fragment has no context at that moment the null result is
	 * kept, and every later access also returns null.
	 */
	private final Lazy menuAdapter = LazyKt.lazy(new Function0<MenuAdapter>() {
		@Override
		public final MenuAdapter invoke() {
			Context context = NavigationDrawerFragment.this.getContext();
			return context != null ? new MenuAdapter(context) : null;
		}
	});

	/**
	 * Built lazily from the fragment's context, with the same null result when no context is
	 * available on first access.
	 */
	private final Lazy menuDbManager = LazyKt.lazy(new Function0<MenuDBManager>() {
		@Override
		public final MenuDBManager invoke() {
			Context context = NavigationDrawerFragment.this.getContext();
			return context != null ? new MenuDBManager(context) : null;
		}
	});

	/**
	 * Built lazily from the fragment's context, with the same null result when no context is
	 * available on first access.
	 */
	private final Lazy settingsManager = LazyKt.lazy(new Function0<AppPreferences>() {
		@Override
		public final AppPreferences invoke() {
			Context context = NavigationDrawerFragment.this.getContext();
			return context != null ? new AppPreferences(context) : null;
		}
	});

	/**
	 * Structure used to connect the navigation drawer with its parent activity in order to provide
	 * data for the articles list exposed in the drawer.
	 */
	public interface OnSectionSelectedListener {
		/**
		 * Signal that the navigation drawer opened a new section.
		 *
		 * @param section The section that just be opened.
		 */
		void onSectionSelected(SectionEntity section);
	}

	/**
	 * Listener, currently attached to the parent screen activity.
	 */
	private OnSectionSelectedListener sectionListener;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Both stay null until setUpDrawer runs, and every use checks them before touching the drawer.
	 */
	private DrawerLayout drawerLayout;
	private View drawerView;

	/**
	 * Assigned in onCreateView; before that getBinding returns null.
	 */
	private NavigationDrawerBinding binding;

	public NavigationDrawerFragment() {
	}

	/**
	 * Handle a {@link MenuEntry} selected by the user: open the matching screen, or forward its
	 * {@link SectionEntity} to the listener.
	 *
	 * @param menuEntry Entry selected by the user.
	 */
	private void onMenuEntrySelected(MenuEntry menuEntry) {
		// Close the navigation drawer.
		if (drawerView != null && drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		// The tracked label is the entry's literal label, falling back to its string resource when
		// the label is null.
		TrackerDispatcher.INSTANCE.dispatchGesture(
				TrackedAction.CLIC_SLIDING,
				TrackedPage.FACTORY.homePage(),
				menuEntry.getLabel() != null ? menuEntry.getLabel() : getString(menuEntry.getLabelRes())
		);

		// A null result skips the switch and leads straight to the section fallback below.
		MenuEnum menuEnum = MenuEnum.Companion.getMenuEnumWithId(menuEntry.getId());

		// Stays false when no screen was launched, including when the context is missing, so the
		// section fallback can still run.
		boolean hasHandledEnum = false;
		if (menuEnum != null) {
			switch (menuEnum) {
				case SEARCH:
					Context context = getContext();
					if (context != null) {
						startActivity(SearchActivity.Launcher.newIntent(context));
						hasHandledEnum = true;
					}
					break;
				case UPDATESELECTION:
					Context selectionContext = getContext();
					if (selectionContext != null) {
						// Request codes 9541 and 9543 are checked again in onActivityResult to
						// refresh the menu after a successful result.
						startActivityForResult(SectionArrangementActivity.launcher.createIntent(selectionContext), 9541);
						hasHandledEnum = true;
					}
					break;
				case ADDCITY:
					Context cityContext = getContext();
					if (cityContext != null) {
						startActivityForResult(SectionAddActivity.Companion.createIntent(cityContext, true), 9543);
						hasHandledEnum = true;
					}
					break;
				default:
					// Selecting an entry whose id maps to any MenuEnum value other than the three
					// above throws here.
					throw new NoWhenBranchMatchedException();
			}
		}

		if (!hasHandledEnum) {
			SectionEntity section = menuEntry.getSection();
			// Only entries that carry a section reach the listener; without an attached listener
			// the selection is dropped.
			if (section != null && sectionListener != null) {
				sectionListener.onSectionSelected(section);
			}
		}
	}

	/**
	 * Fill the navigation drawer with default items from static menu and obtain sections using a
	 * {@link MenuDBManager} to fill the navigation drawer.
	 */
	private void refreshMenu() {
		// Clearing first lets a refresh rebuild the list without the previous entries.
		if (getMenuAdapter() != null) {
			getMenuAdapter().clearItems();
		}

		if (getMenuAdapter() != null) {
			// Static entries come first, in MenuEnum declaration order.
			MenuEnum[] menuEnums = MenuEnum.values();
			ArrayList<MenuEntry> menuEntries = new ArrayList<>(menuEnums.length);
			for (MenuEnum menuEnum : menuEnums) {
				menuEntries.add(menuEnum.getMenuEntry());
			}
			getMenuAdapter().addItems(menuEntries);
		}

		if (getMenuDbManager() != null) {
			// Sections arrive through LiveData, so they are appended after the static entries each
			// time the data emits.
			LiveData<List<SectionEntity>> liveSections = getMenuDbManager().fetchAll();
			if (liveSections != null) {
				final Function1<List<SectionEntity>, Unit> renderSections = new Function1<List<SectionEntity>, Unit>() {
					@Override
					public final Unit invoke(List<SectionEntity> sectionEntities) {
						if (sectionEntities != null) {
							// Presized to the number of sections, since the argument is a
							// collection.
							ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sectionEntities, 10));
							for (SectionEntity section : sectionEntities) {
								arrayList.add(new MenuEntry(section.getId(), section.getColor(), section.getTitle(), 0, true, null, section));
							}

							if (getMenuAdapter() != null) {
								getMenuAdapter().addItems(arrayList);
							}
						}
						return Unit.INSTANCE;
					}
				};
				// Observed with the fragment as lifecycle owner, so updates are delivered only
				// while the fragment is active and stop when it is destroyed.
				liveSections.observe(this, new Observer() {
					@Override
					public void onChanged(Object o) {
						renderSections.invoke((List<SectionEntity>) o);
					}
				});
			}
		}
	}

	private NavigationDrawerBinding getBinding() {
		//noinspection ConstantConditions
		return binding;
	}

	/**
	 * Indicate whether the navigation drawer is currently opened.
	 *
	 * @return {@code true} if the navigation drawer is opened.
	 */
	public boolean isDrawerOpen() {
		// Returns false before setUpDrawer has run.
		return drawerLayout != null && drawerView != null && drawerLayout.isDrawerOpen(drawerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param toolbar     The actionBar used to ties event fired by drawer updating.
	 * @param fragmentId  The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setUpDrawer(Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout) {
		// Does nothing while the fragment is not added to an activity.
		if (isAdded()) {
			Activity activity = getActivity();
			// The drawer view is the fragment's own container, found in the activity by the given
			// id.
			drawerView = activity != null
					? activity.findViewById(fragmentId)
					: null;

			this.drawerLayout = drawerLayout;
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			ActionBarDrawerToggle actionBarDrawerToggle =
					new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
							R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			// As a drawer listener, the toggle updates the toolbar indicator while the drawer
			// opens and closes.
			this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
			this.drawerToggle = actionBarDrawerToggle;

			// Synced once now and once more from a posted runnable, which runs after work already
			// queued on the drawer's message queue.
			actionBarDrawerToggle.syncState();

			this.drawerLayout.post(new DrawerToggleSyncRunnable(actionBarDrawerToggle));

			Drawable navigationIcon = toolbar.getNavigationIcon();
			if (navigationIcon != null) {
				// Tints the toolbar's navigation icon with colorE using SRC_ATOP.
				navigationIcon.setColorFilter(
						BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
								ResourcesCompat.getColor(getResources(), R.color.colorE, null),
								BlendModeCompat.SRC_ATOP
						)
				);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results from the arrangement and add screens rebuild the menu; other
		// results change nothing.
		if (resultCode == Activity.RESULT_OK && (requestCode == 9543 || requestCode == 9541)) {
			refreshMenu();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting context becomes the listener only if it implements the interface; otherwise
		// sections are not forwarded.
		sectionListener = context instanceof OnSectionSelectedListener
				? (OnSectionSelectedListener) context
				: null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActionBarDrawerToggle drawerToggle = this.drawerToggle;
		if (drawerToggle != null) {
			// Forwards the change so the toggle can update its indicator for the new
			// configuration.
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is created here, before onViewCreated reads it.
		binding = NavigationDrawerBinding.inflate(inflater, container, false);
		return getBinding().getRoot();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionBarDrawerToggle drawerToggle = this.drawerToggle;
		// True only when the toggle consumed the item; always false before setUpDrawer.
		return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Timber.d("Initialize navigation drawer fragment");
		if (isAdded()) {
			// Only an explicit MODE_NIGHT_YES counts as night mode; every other default mode is
			// treated as off.
			boolean nightModeFlag = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;

			RecyclerView recyclerView = getBinding().menuRecyclerView;
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.setAdapter(getMenuAdapter());

			if (getMenuAdapter() != null) {
				getMenuAdapter().setOnEntryClick(new Function1<MenuEntry, Unit>() {
					@Override
					public final Unit invoke(MenuEntry entry) {
						NavigationDrawerFragment.this.onMenuEntrySelected(entry);
						return Unit.INSTANCE;
					}
				});
			}

			if (getMenuAdapter() != null) {
				getMenuAdapter().setEditMode(nightModeFlag);
			}

			// Runs after the click handler is set, so the entries added here are already
			// clickable.
			refreshMenu();

			final MenuItemBinding readListItemBinding = binding.readListItem;
			// The read list row is a fixed row built from MenuItemBinding, outside the recycler
			// list.
			readListItemBinding.menuLabel.setText(R.string.menu_readlist);

			TextView readListIconView = readListItemBinding.menuIcon;
			readListIconView.setVisibility(View.VISIBLE);
			readListIconView.setText(MinutesIcon.vm_read_list.wrapKey());

			readListItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					Context context = NavigationDrawerFragment.this.getContext();
					if (context != null) {
						// The tracked label is the text shown on the row.
						TrackerDispatcher.INSTANCE.dispatchGesture(
								TrackedAction.CLIC_SLIDING,
								TrackedPage.FACTORY.homePage(),
								readListItemBinding.menuLabel.getText()
						);
						// The drawer is closed after the read list screen is started, and only
						// when setUpDrawer has provided the drawer views.
						NavigationDrawerFragment.this.startActivity(ReadListActivity.Launcher.newIntent(context));
						View drawerView = NavigationDrawerFragment.this.drawerView;
						if (drawerView != null && NavigationDrawerFragment.this.drawerLayout != null) {
							NavigationDrawerFragment.this.drawerLayout.closeDrawer(drawerView);
						}
					}
				}
			});

			// The switch starts from the current night flag so it matches the active theme.
			binding.nightModeSwitch.setChecked(nightModeFlag);
			binding.nightModeSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					SwitchCompat nightModeSwitch = NavigationDrawerFragment.this.getBinding().nightModeSwitch;
					// isChecked already reflects the toggle made by this click.
					if (nightModeSwitch.isChecked()) {
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
					} else {
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
					}

					AppPreferences settingsManager = NavigationDrawerFragment.this.getSettingsManager();
					if (settingsManager != null) {
						// Stores the mode just applied through AppPreferences.
						settingsManager.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode());
					}

					Activity activity = NavigationDrawerFragment.this.getActivity();
					if (activity != null) {
						// The activity is recreated so the new night mode is applied to it.
						activity.recreate();
					}
				}
			});
		}
	}

	/**
	 * Close the drawer when user is done with it.
	 */
	public void closeDrawer() {
		// No-op before setUpDrawer has run.
		if (drawerView != null && drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
	}

	private MenuAdapter getMenuAdapter() {
		// May return null when no context was available on first access, so callers check the
		// result.
		return (MenuAdapter) menuAdapter.getValue();
	}

	private MenuDBManager getMenuDbManager() {
		return (MenuDBManager) menuDbManager.getValue();
	}

	private AppPreferences getSettingsManager() {
		return (AppPreferences) settingsManager.getValue();
	}

}
