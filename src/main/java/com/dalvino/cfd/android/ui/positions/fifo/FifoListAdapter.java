/*
 * ListView adapter over a list of FifoListItem. getView renders each row as a FifoListItemView
 * built through FifoListItemView_.build and filled by bind. setFifoList stores the given list
 * reference as is, without copying it. The context used to build rows is set by the
 * FifoListAdapter_ subclass.
 */
package com.dalvino.cfd.android.ui.positions.fifo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The subclass FifoListAdapter_ fills the context field.
 */
@EBean
public class FifoListAdapter extends BaseAdapter {
	
	@RootContext
	protected Context context;
	
	/**
	 * Starts as an empty list, so getCount returns 0 before setFifoList is called; passing null to
	 * setFifoList would make getCount throw.
	 */
	private List<FifoListItem> fifoList = new ArrayList<FifoListItem>();

    public List<FifoListItem> getFifoList() {
        return fifoList;
    }

    public void setFifoList(List<FifoListItem> fifoList) {
        this.fifoList = fifoList;
    }

	@Override
	public int getCount() {
		return fifoList.size();
	}

	@Override
	public FifoListItem getItem(int position) {
		return fifoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids refer to positions, not to particular items,
		// and shift when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FifoListItemView fifolistItemView;
		// A recycled convertView is reused and only rebound; the cast relies on every recycled row
		// having been created by this method.
		if (convertView == null) {
			fifolistItemView = FifoListItemView_.build(context);
		} else {
			fifolistItemView = (FifoListItemView) convertView;
		}

		fifolistItemView.bind(getItem(position));

		return fifolistItemView;
	}

}
