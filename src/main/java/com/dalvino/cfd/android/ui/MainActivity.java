/*
 * Runs the main trading screen in one of two layouts, chosen by isTablet(). On tablets, openChart
 * and the switchTo* methods put fragments straight into named containers, and the container ids
 * depend on orientation. On phones, a tab host with four placeholder tabs is kept in step with a
 * ViewPager that pages over four real fragments, and currentFrag records which page is told to
 * keep refreshing. In both layouts a headless refresh fragment is found or added by tag, and the
 * activity observes gateway requests to toggle a progress indicator until onDestroy unregisters
 * it. The open chart's instrument id goes into the saved state and is reopened when the activity
 * is recreated.
 */
package com.dalvino.cfd.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.TabsContinueRefreshing;
import com.dalvino.cfd.android.rest.MobileGateRequestObserver;
import com.dalvino.cfd.android.ui.chart.ChartFragment;
import com.dalvino.cfd.android.ui.chart.ChartFragment_;
import com.dalvino.cfd.android.ui.fragments.BottomBarFragment;
import com.dalvino.cfd.android.ui.fragments.BottomBarFragment_;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.ui.fragments.RefreshFragment;
import com.dalvino.cfd.android.ui.fragments.RefreshFragment_;
import com.dalvino.cfd.android.ui.instruments.InstrumentTreeFragment;
import com.dalvino.cfd.android.ui.instruments.InstrumentTreeFragment_;
import com.dalvino.cfd.android.ui.mainactivity.DemoCollectionPagerAdapter;
import com.dalvino.cfd.android.ui.mainactivity.EnumTabTagNames;
import com.dalvino.cfd.android.ui.mainactivity.patch.DummyFragment;
import com.dalvino.cfd.android.ui.mainactivity.patch.MyFragmentTabHost;
import com.dalvino.cfd.android.ui.orders.OrdersListFragment;
import com.dalvino.cfd.android.ui.orders.OrdersListFragment_;
import com.dalvino.cfd.android.ui.positions.PositionsListFragment;
import com.dalvino.cfd.android.ui.positions.PositionsListFragment_;
import com.dalvino.cfd.android.ui.watchlist.WatchListFragment;
import com.dalvino.cfd.android.ui.watchlist.WatchListFragment_;
import com.dalvino.cfd.android.util.EnumTabs;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.InstXml;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_main)
@OptionsMenu(R.menu.general_options_menu)
public class MainActivity extends CFDActivity implements
		MobileGateRequestObserver {

	/* *** *** *** FIELDS *** *** *** */

	// log
	private static final Logger LOG = LoggerFactory.getLogger(MainActivity.class.getSimpleName());

	// need to temporarily store the last id for restoring purpose after device
	// rotation
	private String lastChartInstrument;

	// main fragments
	private BottomBarFragment bottomFragment;
	/**
	 * These references are filled only in the tablet layout, by openChart and the switchTo*
	 * methods, and stay null on phones. Once built, each instance is cached here and reused by
	 * later switches.
	 */
	private ChartFragment chartFragment;
	private InstrumentTreeFragment instrumentsFragment;
	private OrdersListFragment ordersFragment;
	private PositionsListFragment positionsFragment;
	private WatchListFragment watchlistFragment;

	// ref to a refresh service
	private RefreshFragment_ refreshFragment;
	// ref to the container for popup fragments
	@ViewById(R.id.fragment_container_popup)
	protected View popupContainer;
	// ref to the text view for showing 'no chart open ...' for tablet
	@ViewById(R.id.textViewNoChart)
	protected View textViewNoChart;

	// ref to the xml
	@ViewById(R.id.pager)
	protected ViewPager mViewPager;
	// Tab Host
	private MyFragmentTabHost mTabHost;
	/**
	 * Phone-only state. The getFragment* getters index fragmList by EnumTabs indexes, so the
	 * insertion order in init has to match those indexes and the tab order.
	 */
	private DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;

	private List<Fragment> fragmList;
	/**
	 * This is the page that was last told to continue refreshing. It stays null on tablets, which
	 * is why onResume checks it.
	 */
	private Fragment currentFrag;

	// ref to services of the business logic
	@Bean
	protected DataStatic dataStatic;
	@Bean
	protected DataDynamic dynData;

	// /////////////////////// LIFECYCLE //////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The progress indicator that setProgressBarVisible toggles needs this window feature,
		// requested before any content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		// savedInstanceState is null on a first launch. The key matches the one written in
		// onSaveInstanceState, and a stored null simply leaves no chart to restore.
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable("com.dalvino.cfd.android.instrument.id") != null) {
				lastChartInstrument = (String) savedInstanceState.getSerializable("com.dalvino.cfd.android.instrument.id");
			}
		}
		setIcon();
	}

	// Managing the lifecycle of Activity & retrieving data from service layer
	@AfterViews
	protected void init() {

		// Starts with the indicator hidden. onRequestStarted and onRequestFinished toggle it from
		// then on.
		setProgressBarIndeterminateVisibility(false);

		FragmentManager fm = getSupportFragmentManager();
		// The lookup by tag comes first so that a recreated activity reuses a fragment the
		// fragment manager restored, rather than adding a second copy.
		refreshFragment = (RefreshFragment_) fm
				.findFragmentByTag("com.dalvino.cfd.android.ui.fragments.RefreshFragment");
		if (refreshFragment == null) {
			refreshFragment = new RefreshFragment_();
			fm.beginTransaction()
					.add(refreshFragment,
							"com.dalvino.cfd.android.ui.fragments.RefreshFragment")
					.commit();
		}

		// listen to the requests
		mgService.getRequestObservable().addObserver(this);

		// Tablets put fragments into fixed containers, and phones use the tab and pager setup in
		// the else branch.
		if (isTablet()) {
			getActionBar().hide();
			// replace with watchlist and open first chart
			switchToWatchlist();
			// In portrait, switchToPositions would target fragment_container_north_p, the same
			// container the watchlist just filled, so positions are shown only in landscape.
			if (Utils.isLandscape(getResources())) {
				switchToPositions();
			}
			// This must run on tablets before any progress update, because setProgressBarVisible
			// calls bottomFragment there.
			switchToBottomBar();

			// A restored id takes priority. Otherwise the first watchlist entry is opened, and a
			// null or empty watchlist leaves no chart and the 'no chart' hint stays visible.
			if (lastChartInstrument != null) {
				// reopen chart, if there is an id to open
				openChart(lastChartInstrument);
			} else {
				List<InstXml> watchlist = dataStatic.getUserWatchList();
				if (watchlist != null && !watchlist.isEmpty()) {
					InstXml instr = watchlist.get(0);
					openChart(instr.getInstID());
				}
			}
		} else {

			mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
			mTabHost.setup(this, getSupportFragmentManager(),
					android.R.id.tabcontent);
			setTitle(getString(R.string.title_fragment_positions));

			TabHost.TabSpec tabSpec;
			View indciatorView;

			// Each tab's content is only a DummyFragment, and the visible pages live in the
			// ViewPager. Tags are EnumTabTagNames strings because onTabChanged parses them back
			// with valueOf.
			tabSpec = mTabHost.newTabSpec(EnumTabTagNames.POSITIONS.toString());
			indciatorView = prepareTabView(
					getString(R.string.tab_positions),
					R.drawable.tab_bar_icon_posi_selector);
			tabSpec.setIndicator(indciatorView);
			mTabHost.addTab(tabSpec, DummyFragment.class, null);

			tabSpec = mTabHost.newTabSpec(EnumTabTagNames.ORDERS.toString());
			indciatorView = prepareTabView(getString(R.string.tab_orders),
					R.drawable.tab_bar_icon_order_selector);
			tabSpec.setIndicator(indciatorView);
			mTabHost.addTab(tabSpec, DummyFragment.class, null);

			tabSpec = mTabHost
					.newTabSpec(EnumTabTagNames.INSTRUMENTS.toString());
			indciatorView = prepareTabView(
					getString(R.string.tab_instruments),
					R.drawable.tab_bar_icon_inst_selector);
			tabSpec.setIndicator(indciatorView);
			mTabHost.addTab(tabSpec, DummyFragment.class, null);

			tabSpec = mTabHost.newTabSpec(EnumTabTagNames.WATCHLIST.toString());
			indciatorView = prepareTabView(
					getString(R.string.tab_watchlist),
					R.drawable.tab_bar_icon_watch_selector);
			tabSpec.setIndicator(indciatorView);
			mTabHost.addTab(tabSpec, DummyFragment.class, null);

			// Order here is positions, orders, instruments, watchlist, matching both the tab order
			// and the EnumTabs indexes used by the getters.
			fragmList = new Vector<Fragment>();
			fragmList.add(Fragment.instantiate(this,
					EnumTabs.PositionsList.getName()));
			fragmList.add(Fragment.instantiate(this,
					EnumTabs.OrdersList.getName()));
			fragmList.add(Fragment.instantiate(this,
					EnumTabs.InstrumentTree.getName()));
			fragmList.add(Fragment.instantiate(this,
					EnumTabs.WatchList.getName()));
			// Page 0 is positions, which matches the title set above.
			currentFrag = fragmList.get(0);

			mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(
					getSupportFragmentManager(), mTabHost, this, fragmList);

			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mDemoCollectionPagerAdapter);

			mViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Each page is cast to TabsContinueRefreshing, so every fragment in
							// fragmList has to implement it. The equals check keeps the same page
							// from being stopped and restarted.
							Fragment nextFrag = fragmList.get(position);

							if (!nextFrag.equals(currentFrag)) {
								// Moves the tab strip to match a swipe. The old page's refreshing
								// is switched off before the new page's is switched on.
								mTabHost.setCurrentTab(position);
								((TabsContinueRefreshing) currentFrag)
										.onTabChangedContinueRefreshing(false);
								currentFrag = nextFrag;
								((TabsContinueRefreshing) currentFrag)
										.onTabChangedContinueRefreshing(true);
							}
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});

			// A tap on a tab moves the pager, and the pager listener above then hands over
			// refreshing. The title is found from the tag, which is always an EnumTabTagNames name
			// since the tags were created from it.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					int pos = mTabHost.getCurrentTab();
					mViewPager.setCurrentItem(pos);
					MainActivity.this
							.setTitle(getTabDescription(EnumTabTagNames
									.valueOf(tabId)));
				}
			});
		}
	}

	/**
	 * Maps a tab tag to its screen title. The default case yields an empty title and is not
	 * reached by the four constants used here.
	 */
	private String getTabDescription(EnumTabTagNames tabTag) {
		String title;
		switch (tabTag) {
		case INSTRUMENTS:
			title = getString(R.string.title_fragment_instruments);
			break;
		case ORDERS:
			title = getString(R.string.title_fragment_orders);
			break;
		case POSITIONS:
			title = getString(R.string.title_fragment_positions);
			break;
		case WATCHLIST:
			title = getString(R.string.title_fragment_watchlist);
			break;
		default:
			title = "";
		}
		return title;
	}

	/**
	 * This is valid only in the phone layout, because fragmList is never built on tablets. The
	 * cast assumes EnumTabs names the generated subclass of each fragment.
	 */
	public PositionsListFragment_ getFragmentPositions() {
		return (PositionsListFragment_) (fragmList
				.get(EnumTabs.PositionsList.getIndex()));
	}

	public OrdersListFragment_ getFragmentOrders() {
		return (OrdersListFragment_) (fragmList.get(EnumTabs.OrdersList
				.getIndex()));
	}

	public InstrumentTreeFragment_ getFragmentInstruments() {
		return (InstrumentTreeFragment_) (fragmList
				.get(EnumTabs.InstrumentTree.getIndex()));
	}

	public WatchListFragment_ getFragmentWatchlist() {
		return (WatchListFragment_) (fragmList.get(EnumTabs.WatchList.getIndex()));
	}

	/**
	 * On tablets the row goes to the fragment that switchToWatchlist stored. On phones the
	 * watchlist tab is selected first so the user sees the row being added.
	 */
	public void addToWatchList(String instrumentId) {
		if (isTablet()) {
			watchlistFragment.addToWatchListRow(instrumentId);
		} else {
			mTabHost.setCurrentTabByTag(EnumTabTagNames.WATCHLIST.toString());
			getFragmentWatchlist().addToWatchListRow(instrumentId);
		}
	}

	@Override
	public void onBackPressed() {
		// Dont kill the activity when it has a back stack
		boolean continueEvent = true;
		// the tab host only exists in the phone layout
		if (mTabHost != null
				&& EnumTabTagNames.INSTRUMENTS.toString().equals(mTabHost.getCurrentTabTag())) {
			// Only the instruments tab can consume Back: a false return stops the logout. On every
			// other tab, and on tablets where mTabHost is null, Back logs out.
			continueEvent = getFragmentInstruments().handleOnBackPressed();
		}
		if (continueEvent) {
			Utils.logout(this);
		}
	}

	/**
	 * Builds a tab indicator holding the given icon resource and label. It is inflated without a
	 * parent because the tab host attaches it.
	 */
	private View prepareTabView(String text, int resId) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.icon_pos);
		TextView tv = (TextView) view.findViewById(R.id.title_pos);
		iv.setImageResource(resId);
		tv.setText(text);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts refreshing for the visible phone page. On tablets currentFrag is null, so
		// nothing happens.
		if (currentFrag != null) {
			((TabsContinueRefreshing) currentFrag)
					.onTabChangedContinueRefreshing(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Undoes the addObserver in init, so the observable keeps no reference to a destroyed
		// activity.
		mgService.getRequestObservable().removeObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_accountinfo:
			// Refreshing is paused before the account screen opens. The null check covers a
			// refresh fragment that is not in the manager.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"com.dalvino.cfd.android.ui.fragments.RefreshFragment");
			if (fragment != null) {
				((RefreshFragment) fragment).pauseRefreshMainActivity();
			}
			Intent intent = new Intent(this, AccountInfoActivity_.class);
			startActivity(intent);
			break;
		case R.id.menu_exit:
			Utils.logout(this);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	// ////////////////////// UI / POPUP ///////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestStarted() {
		setProgressBarVisible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestFinished(int pendingRequestCount) {
		// The indicator stays visible while any other request is pending. For example, with two
		// requests started, the first finishing gives a count of 1 and it stays on, and the second
		// gives 0 and hides it.
		setProgressBarVisible(pendingRequestCount > 0);
	}

	/**
	 * Runs on the UI thread through the annotation, so request callbacks may call it from any
	 * thread. Phones use the window progress feature requested in onCreate, and tablets use the
	 * bottom bar.
	 */
	@UiThread
	protected void setProgressBarVisible(boolean visibility) {
		if (isTablet()) {
			bottomFragment.setProgressBarVisible(visibility);
		} else {
			setProgressBarIndeterminateVisibility(visibility);
		}
	}

	/**
	 * handle visibility for the order and alerts fragment
	 * 
	 * @param hide
	 */
	public void hidePopup(boolean hide) {
		// The popup container may be missing from the current layout, in which case this does
		// nothing. INVISIBLE keeps the container's layout space.
		if (popupContainer != null) {
			if (hide) {
				popupContainer.setVisibility(View.INVISIBLE);
			} else {
				popupContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * open / replace the chart with the instrument id
	 * 
	 * @param instrumentID
	 */
	public void openChart(String instrumentID) {

		// The first call creates the chart in a container that depends on orientation, closing
		// whatever occupied it. Later calls only change the instrument of the existing chart. Any
		// occupant must be a CfdFragment for the cast.
		if (chartFragment == null) {
			// determine the container id
			int containerId;
			if (Utils.isLandscape(getResources())) {
				containerId = R.id.fragment_container_north;
			} else {
				containerId = R.id.fragment_container_south_p;
			}

			// remove last fragment
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					containerId);
			if (fragment != null)
				((CfdFragment) fragment).closeFragment();

			// create new one
			chartFragment = ChartFragment_.builder()
					.instrumentID(instrumentID).build();
			getSupportFragmentManager().beginTransaction()
					.add(containerId, chartFragment).commit();

			// hide the 'no chart' hint
			textViewNoChart.setVisibility(View.GONE);

		} else {
			// change the instr id in the current shown chart
			chartFragment.setInstrument(instrumentID);
		}

		// remember for restoring purpose
		lastChartInstrument = instrumentID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android
	 * .os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the id under the key onCreate reads back. When no chart was opened, null is
		// stored and nothing is reopened.
		outState.putSerializable("com.dalvino.cfd.android.instrument.id", lastChartInstrument);
	}

	/**
	 * Every switchTo* method follows the same pattern. If the container already holds the right
	 * type, for example after restoration, it is only referenced. Otherwise the occupant is closed
	 * and the cached or a new instance is added. The watchlist and the instruments share a
	 * container, so each replaces the other.
	 */
	public void switchToWatchlist() {
		int id;
		if (Utils.isLandscape(getResources())) {
			id = R.id.fragment_container_west;
		} else {
			id = R.id.fragment_container_north_p;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null && fragment instanceof WatchListFragment) {
			watchlistFragment = (WatchListFragment) fragment;
		} else {
			// close the old container
			if (fragment != null) {
				((CfdFragment) fragment).closeFragment();
			}
			// add the new one
			if (watchlistFragment == null) {
				watchlistFragment = WatchListFragment_.builder().build();
			}
			getSupportFragmentManager().beginTransaction()
					.add(id, watchlistFragment).commit();
		}
	}

	/**
	 * Shares the watchlist's container, so calling this replaces the watchlist.
	 */
	public void switchToInstruments() {
		int id;
		if (Utils.isLandscape(getResources())) {
			id = R.id.fragment_container_west;
		} else {
			id = R.id.fragment_container_north_p;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null && fragment instanceof InstrumentTreeFragment) {
			instrumentsFragment = (InstrumentTreeFragment) fragment;
		} else {
			// close the old container
			if (fragment != null) {
				((CfdFragment) fragment).closeFragment();
			}
			// add the new one
			if (instrumentsFragment == null) {
				instrumentsFragment = InstrumentTreeFragment_.builder().build();
			}
			getSupportFragmentManager().beginTransaction()
					.add(id, instrumentsFragment).commit();
		}
	}

	/**
	 * In landscape this shares the south container with orders. In portrait it uses the same north
	 * container as the watchlist.
	 */
	public void switchToPositions() {
		int id;
		if (Utils.isLandscape(getResources())) {
			id = R.id.fragment_container_south;
		} else {
			id = R.id.fragment_container_north_p;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null && fragment instanceof PositionsListFragment) {
			positionsFragment = (PositionsListFragment) fragment;
		} else {
			// close the old container
			if (fragment != null) {
				((CfdFragment) fragment).closeFragment();
			}
			// add the new one
			if (positionsFragment == null) {
				positionsFragment = PositionsListFragment_.builder().build();
			}
			getSupportFragmentManager().beginTransaction()
					.add(id, positionsFragment).commit();
		}
	}

	/**
	 * This takes the same containers as switchToPositions, so the two replace each other.
	 */
	public void switchToOrders() {
		int id;
		if (Utils.isLandscape(getResources())) {
			id = R.id.fragment_container_south;
		} else {
			id = R.id.fragment_container_north_p;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null && fragment instanceof OrdersListFragment) {
			ordersFragment = (OrdersListFragment) fragment;
		} else {
			// close the old container
			if (fragment != null) {
				((CfdFragment) fragment).closeFragment();
			}
			// add the new one
			if (ordersFragment == null) {
				ordersFragment = OrdersListFragment_.builder().build();
			}
			getSupportFragmentManager().beginTransaction()
					.add(id, ordersFragment).commit();
		}
	}

	/**
	 * Show the bottom bar fragment in the bottom container.
	 */
	public void switchToBottomBar() {
		// setProgressBarVisible on tablets depends on the bottomFragment reference set here.
		int id;
		if (Utils.isLandscape(getResources())) {
			id = R.id.fragment_container_bottom;
		} else {
			id = R.id.fragment_container_bottom_p;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null && fragment instanceof BottomBarFragment) {
			// bottom bar is there, just reference it
			bottomFragment = (BottomBarFragment) fragment;
		} else {
			// close the old container
			if (fragment != null) {
				((CfdFragment) fragment).closeFragment();
			}
			// add the new one
			if (bottomFragment == null) {
				bottomFragment = BottomBarFragment_.builder().build();
			}
			getSupportFragmentManager().beginTransaction()
					.add(id, bottomFragment).commit();
		}
	}
}
