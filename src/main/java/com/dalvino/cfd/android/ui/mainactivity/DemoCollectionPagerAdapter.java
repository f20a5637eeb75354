/*
 * Feeds a ViewPager from a fixed list of fragments given to the constructor. Position i maps
 * directly to list index i, and the page count is the list size. The activity, fragment manager
 * and tab host are kept in fields, but no method here reads them.
 */
package com.dalvino.cfd.android.ui.mainactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvino.cfd.android.ui.MainActivity;
import com.dalvino.cfd.android.ui.mainactivity.patch.MyFragmentTabHost;

import java.util.List;

public class DemoCollectionPagerAdapter extends FragmentPagerAdapter {

	MainActivity			activity;

	FragmentManager			fm;

	MyFragmentTabHost		mTabHost;

	List<Fragment>	fragmList;


	public DemoCollectionPagerAdapter(FragmentManager fm, MyFragmentTabHost mTabHost, MainActivity activity,
			List<Fragment> fragmentList) {
		super(fm);
		this.activity = activity;
		this.fm = fm;
		this.mTabHost = mTabHost;
		this.fragmList = fragmentList;
	}


	@Override
	public Fragment getItem(int i) {
		// There is no bounds check, so the pager must only ask for positions below getCount().
		return fragmList.get(i);
	}


	@Override
	public int getCount() {
		return fragmList.size();
	}

}
