/*
 * Supplies the open-positions list. Each onDataUpdated rebuilds the rows from
 * dynData.getOpenPositions(), converting each PosXml with the static data. Conversions that give
 * null or equal an existing item are dropped, and the list is kept sorted. Row backgrounds
 * alternate by position. deleteRow and refreshRows change the list and call notifyDataSetChanged,
 * and the subclass posts both to a Handler.
 */
package com.dalvino.cfd.android.ui.positions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EBean
public class PositionsListAdapter extends BaseAdapter implements RefreshObserver {


    @RootContext
    protected Context context;
    @Bean
    protected DataDynamic dynData;
    @Bean
    protected MobileGateService mgService;
    @Bean
    protected DataStatic data;

    /**
     * getCount, getItem and getView read this list, while deleteRow and refreshRows change it.
     */
    private List<PositionsListItem> positionsList;

    @AfterInject
    protected void initAdapter(){
        // Runs after the fields are injected, so the list is non-null before the first getCount.
        positionsList = new ArrayList<>();
    }

    private void addRow(PosXml posXml){
        PositionsListItem positionListItem = PositionsUtils.toPositionListItem(posXml,data);
        // contains relies on PositionsListItem.equals, so a second equal position is skipped.
        if (positionListItem != null && !positionsList.contains(positionListItem)) {
            positionsList.add(positionListItem);
            // Re-sorting after each insert keeps the list in the items' natural order at every
            // step.
            Collections.sort(positionsList);
        }
    }

    @Override
    public int getCount() {
        return positionsList.size();
    }

    @Override
    public PositionsListItem getItem(int position) {
        return positionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across refreshes or deletes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionsListItemView positionsListItemView;
        // A recycled convertView is assumed to be a PositionsListItemView, as this adapter only
        // creates those.
        if (convertView == null) {
            positionsListItemView = PositionsListItemView_.build(context);
        } else {
            positionsListItemView = (PositionsListItemView) convertView;
        }

        positionsListItemView.bind(getItem(position));
        // Even positions use the light selector and odd ones the alternate, so position 0 is
        // light, 1 alternate and 2 light.
        if (position % 2 == 0){
            positionsListItemView.setBackgroundResource(R.drawable.list_selector_holo_light);
        } else{
            positionsListItemView.setBackgroundResource(R.drawable.list_selector_holo_light_alternate);
        }
        return positionsListItemView;
    }

    @UiThread
    protected void deleteRow(PositionsListItem positionsListItem) {
        // The listeners are notified only when an element was actually removed.
        if (positionsList.remove(positionsListItem)){
            notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshRows(List<PosXml> listOfPosXml) {
        // The list is emptied even when the new data is null, so a null list leaves an empty
        // adapter.
        positionsList.clear();
        if (listOfPosXml != null) {
            for (PosXml posXml : listOfPosXml) {
                addRow(posXml);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDataUpdated() {
        // Reads the current open positions each time the refresh source reports new data.
        refreshRows(dynData.getOpenPositions());
    }
}
