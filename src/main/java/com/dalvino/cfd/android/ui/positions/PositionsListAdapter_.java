/*
 * Creates the positions adapter with its collaborators. The constructor stores the context, takes
 * DataDynamic, MobileGateService and DataStatic instances for it, and then creates the empty list.
 * getInstance_ returns a new adapter on each call. rebind swaps the context and repeats the same
 * setup. deleteRow and refreshRows post the base methods to a Handler, so callers on any thread
 * get the list changed on the handler's thread.
 */
package com.dalvino.cfd.android.ui.positions;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;

import java.util.List;

public final class PositionsListAdapter_
    extends PositionsListAdapter
{

    private Context context_;
    /**
     * Posted tasks run on the Looper of the thread that constructed the adapter.
     */
    private Handler handler_ = new Handler();

    private PositionsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Collaborators finish their setup only when the context is an Activity; for other
        // contexts nothing happens.
        if (context_ instanceof Activity) {
            ((DataDynamic_) dynData).afterSetContentView_();
            ((MobileGateService_) mgService).afterSetContentView_();
            ((DataStatic_) data).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Fills the base class's context field, which getView uses to build rows.
        context = context_;
        dynData = DataDynamic_.getInstance_(context_);
        mgService = MobileGateService_.getInstance_(context_);
        data = DataStatic_.getInstance_(context_);
        // Runs last, so each init_ call, including one from rebind, starts with an empty list.
        initAdapter();
    }

    public static PositionsListAdapter_ getInstance_(Context context) {
        // Not cached, so every caller gets its own adapter and its own list.
        return new PositionsListAdapter_(context);
    }

    /**
     * Re-running init_ replaces the collaborators and empties the list without calling
     * notifyDataSetChanged. Rows return only after the next refreshRows.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void deleteRow(final PositionsListItem positionsListItem) {
        // The removal happens later on the handler's thread, and runtime exceptions are logged
        // rather than passed back.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionsListAdapter_.super.deleteRow(positionsListItem);
                } catch (RuntimeException e) {
                    Log.e("PositionsListAdapter_", ("A runtime exception was thrown while executing code in a runnable"), e);
                }
            }
        });
    }

    @Override
    public void refreshRows(final List<PosXml> listOfPosXml) {
        // The list reference is captured now but read only when the task runs, so changes the
        // caller makes to it in between will show up.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionsListAdapter_.super.refreshRows(listOfPosXml);
                } catch (RuntimeException e) {
                    Log.e("PositionsListAdapter_", ("A runtime exception was thrown while executing code in a runnable"), e);
                }
            }
        });
    }

}
