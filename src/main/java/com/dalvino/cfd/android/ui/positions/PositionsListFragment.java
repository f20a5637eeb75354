/*
 * Shows the user's open positions in a list and offers a context menu to close a position, start a
 * new order, view details or cancel. After the views are injected, the list adapter is registered
 * as an observer of the open-positions refresh source, and refreshing is switched on. Closing a
 * position asks for confirmation, then runs in the background. It sends the instrument ID with a
 * copy of the row's quote through the gate service and reads the first execution report. A report
 * either removes the row and shows a message, or shows the rejection text. Tab changes pause or
 * resume refreshing, and onDestroy detaches the adapter.
 */
package com.dalvino.cfd.android.ui.positions;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.TabsContinueRefreshing;
import com.dalvino.cfd.android.refresh.impl.OpenPositionsRefreshObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.ImpressumActivity_;
import com.dalvino.cfd.android.ui.PositionDetailsActivity_;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.ui.fragments.PositionDetailsFragment;
import com.dalvino.cfd.android.ui.fragments.PositionDetailsFragment_;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.EnumTabs;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.InstXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.FEQuoteXml;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteDataXml;
import com.dalvino.cfd.android.xml.response.dataownmodified.EnumExecTyp;
import com.dalvino.cfd.android.xml.response.dataownmodified.ExecutionReportXml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Annotation processing generates a subclass, PositionsListFragment_, that injects the annotated
 * fields and wires the click handlers and thread switching, so instances must be that subclass for
 * the fields to be non-null.
 */
@EFragment(R.layout.fragment_positions_list)
public class PositionsListFragment extends CfdFragment implements
        TabsContinueRefreshing {

	private static final Logger LOG = LoggerFactory.getLogger(PositionsListFragment.class
                                                                         .getSimpleName());

    @ViewById
    protected TextView date;
    
    @ViewById(R.id.positionsList)
    protected ListView lv;
 
    @ViewById
    protected TextView version;
    
    @ViewById(R.id.bottomBox)
    protected View bottomBox;
    
    @Bean
    protected PositionsListAdapter adapter;

    
    @Bean
    protected MobileGateService mgService;
    
    @Bean
    protected OpenPositionsRefreshObservableImpl refreshOpenPositions;
        
    @Bean(ConfigurationImpl.class)
    protected Configuration configuration;

    
    /**
     * Runs once the injected views exist. Registering the list for a context menu makes a long
     * press on a row open the menu built in onCreateContextMenu.
     */
    @AfterViews
    protected void bindAdapter() {
    	if (isTablet()) {
    		// Remove Impressum-button at bottom
    		bottomBox.setVisibility(View.GONE);
    	}
        lv.setAdapter(adapter);
        registerForContextMenu(lv);
        
        refreshOpenPositions.addObserver(adapter);
    	
        refreshOpenPositions.goOn(true);
        adapter.onDataUpdated();

        // The date is formatted once, when the view is set up, and is not updated while the
        // fragment stays open.
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT, Locale.GERMANY);
    	date.setText(sdf.format(new Date()));
        version.setText(Utils.getVersion(getActivity()));
    }
    
    @Override
   	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
   		super.onCreateContextMenu(menu, v, menuInfo);
   
   		// Every item uses the PositionsList tab index as its group, which is what
   		// onContextItemSelected checks to recognise its own menu.
   		menu.add(EnumTabs.PositionsList.getIndex(), R.id.menu_position_close, 0,
   				R.string.position_close);
   		menu.add(EnumTabs.PositionsList.getIndex(), R.id.menu_position_neworder, 0,
   				R.string.position_neworder);
   		menu.add(EnumTabs.PositionsList.getIndex(), R.id.menu_position_details, 0,
   				R.string.position_details);
   		menu.add(EnumTabs.PositionsList.getIndex(), R.id.menu_position_cancel, 0,
   				R.string.position_cancel);
   	}

   	@Override
   	public boolean onContextItemSelected(MenuItem item) {
   		
   	    // Android delivers context item selections to every attached fragment, so items from other
   	    // fragments' menus are refused here by returning false.
   	    if (item.getGroupId() != EnumTabs.PositionsList.getIndex()) {
   	    	return false;
   	    }
   	    
   		// The cast holds because the menu is only registered on the ListView; info.position is the
   		// index of the long-pressed row in the adapter.
   		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
   				.getMenuInfo();
   		
   		final PositionsListItem positionsListItem = adapter.getItem(info.position);

   		switch (item.getItemId()) {
   		case R.id.menu_position_close:
   			// Closing needs confirmation: only the yes button triggers doClosePosition, while
   			// either button dismisses the dialog.
   			final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(getActivity(),
                    getActivity().getResources().getString(R.string.title_activity_main),
                    getActivity().getResources().getString(R.string.position_really_close),
                    R.string.button_OK_withcosts, R.string.button_cancel); 
   			customDialog.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
		    		if (v == customDialog.yesButton) {
		                doClosePosition(positionsListItem);                
		        		customDialog.dismiss();
		       		} else if (v == customDialog.noButton) {
		    			customDialog.dismiss();
		    		}
				}
			});
   			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
	                customDialog.show();
				}
			});
   			return true;
   		case R.id.menu_position_neworder:
   		    openCreateOrder(positionsListItem.getInstrumentID());
   			return true;
   		case R.id.menu_position_details:
   			openPositionDetails(positionsListItem);
   			return true;
   		case R.id.menu_position_cancel:
   			// Nothing necessary, closes just the context-menu
   			return true;
        default:
            return super.onContextItemSelected(item);
   		}
   	}

   	
	/**
	 * A tap opens the instrument chart on tablets and the details activity on phones, whereas the
	 * context menu's details entry opens a popup on tablets.
	 */
	@ItemClick(R.id.positionsList)
	protected void positionsItemClicked(PositionsListItem positionsListItem) {
        if (isTablet()) {
            openChart(positionsListItem.getInstrumentID());
        } else {
            openPositionDetailsActivity(positionsListItem);
        }
	}

    /**
     * On tablets any existing popup is removed first, so the popup container holds one details
     * fragment at a time; phones get the separate activity instead.
     */
    protected void openPositionDetails(PositionsListItem positionsListItem) {
        if (isTablet()) {
            // Show PopupFragment
            removeExistingPopup();
            final PositionDetailsFragment fragment = PositionDetailsFragment_.builder().positionsListItem(positionsListItem).build();            
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_popup, fragment).commit();
            getMainActivity().hidePopup(false);
        } else {
            openPositionDetailsActivity(positionsListItem);
        }
    }

    private void openPositionDetailsActivity(PositionsListItem positionsListItem) {
        final Intent intent = new Intent(getActivity(), PositionDetailsActivity_.class);
        // The details activity must read the row back under this exact key string.
        intent.putExtra("com.dalvino.cfd.android.ui.positions.positionslistitem", positionsListItem);
        getActivity().startActivity(intent);      
    }
   	
	@Click(R.id.impressumBtn)
	void onClickImpressum() {
		final Intent intent = new Intent(getActivity(), ImpressumActivity_.class);
		getActivity().startActivity(intent);
	}
	
	/**
	 * The generated subclass runs this on a background thread, so the network request never blocks
	 * the UI. Only the first execution report is inspected. An empty or missing list shows a
	 * generic failure, a REJ type shows the rejection reason, and anything else removes the row
	 * and shows the report's text.
	 */
	@Background
	protected void doClosePosition(final PositionsListItem positionsListItem) {	
		try {			
			final InstXml instrumentToClose = new InstXml();
			instrumentToClose.setInstID(positionsListItem.getInstrumentID());
			instrumentToClose.setFeQuote(toQuoteXml(positionsListItem.getQuote()));
			final ResponseEntity<CFDResponse> response = mgService.requestClosePosition(instrumentToClose );
			List<ExecutionReportXml> listOfReports = response.getBody().getDataOwnModified().getRespOrder();
			if (listOfReports == null || listOfReports.isEmpty()) {
				showError(getString(R.string.position_close_failure));
			} else {
				ExecutionReportXml report = listOfReports.get(0);
				if (EnumExecTyp.REJ.equalsString(report.getExecTyp())) {
					showError("" + report.getRjctReasonText());
				} else {
					// Position closed
                    adapter.deleteRow(positionsListItem);
					notifyToFE(report.getExecTypeText());
				}
			}
		} catch (CFDResponseEntityException e) {
        	if (LOG.isDebugEnabled()) {
				LOG.debug(e.getMessage(), e);
			}
			showError(e.getMessage());
		}
	}
	
    /**
     * A null quote yields null, so the request carries no quote. Otherwise last price, timestamp
     * and each quote entry are copied in order; a quote with two entries yields a list of two,
     * with a null entry staying null.
     */
    private static FEQuoteXml toQuoteXml(Quote quote) {
    	final FEQuoteXml quoteXml;
    	if (quote == null) {
    		quoteXml = null;
    	} else {
    		quoteXml = new FEQuoteXml();
    		quoteXml.setLastPx(quote.getLastPx());
    		quoteXml.setTimestamp(quote.getTimestamp());
            ArrayList<QuoteDataXml> dataXml = new ArrayList<QuoteDataXml>();
    		for (QuoteData quoteData : quote.getQuoteData()) {
    			dataXml.add(toQuoteDataXml(quoteData));
    		}
    		quoteXml.setQuoteData(dataXml);
    	}
    	return quoteXml;
    }
    
    private static QuoteDataXml toQuoteDataXml(QuoteData quoteData) {
        final QuoteDataXml quoteDataXml;
        if (quoteData == null) {
        	quoteDataXml = null;
        } else {
        	quoteDataXml = new QuoteDataXml();
        	quoteDataXml.setDirection(quoteData.getDirection());
        	quoteDataXml.setPx(quoteData.getPx());
        	quoteDataXml.setQuantity(quoteData.getQuantity());
        }
        return quoteDataXml;
    }
	
	/**
	 * Both notifiers are safe to call from the background close: the generated subclass posts them
	 * to the main-thread handler.
	 */
	@UiThread
	protected void notifyToFE(final String msg) {
		NotificationDialogManager.showMsg(msg);
	}

	@UiThread
	protected void showError(final String msg) {
		NotificationDialogManager.showError(msg);
	}
	
    @Override
    public void onTabChangedContinueRefreshing(boolean isRefreshing) {
    	// The null check covers a call that arrives before the bean is injected in onCreate.
    	if (refreshOpenPositions != null) {
    		refreshOpenPositions.goOn(isRefreshing);
        }
    }    
       
    @Override
    public void onDestroy() {
    	// The adapter is detached before the fragment is destroyed, so the refresh source stops
    	// updating it.
    	refreshOpenPositions.removeObserver(adapter);
    	super.onDestroy();
    }        
}
