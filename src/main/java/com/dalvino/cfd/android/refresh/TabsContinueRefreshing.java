/*
 * Declares one callback that takes a flag saying whether the newly chosen tab is dynamic.
 */
package com.dalvino.cfd.android.refresh;

public interface TabsContinueRefreshing {

	public void onTabChangedContinueRefreshing(boolean isTabDynamic);
	
}
