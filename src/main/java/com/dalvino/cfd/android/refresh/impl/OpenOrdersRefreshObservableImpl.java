/*
 * Requests all open orders from the gateway service, writes them into the shared dynamic data bean
 * with setOpenOrders, then notifies observers. getMgService exposes the injected service to the
 * base class.
 */
package com.dalvino.cfd.android.refresh.impl;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.DataOwnRefreshedXml;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class OpenOrdersRefreshObservableImpl extends RefreshObservableImpl {

    private static final Logger LOG = LoggerFactory.getLogger(OpenOrdersRefreshObservableImpl.class.getSimpleName());

    @Bean
    protected MobileGateService mgService;

    @Override
    protected MobileGateService getMgService() {
        return mgService;
    }

    @Bean
    protected DataDynamic dynData;

    @Override
    public void refresh() {
        try {
            DataOwnRefreshedXml dataOwnRefreshed = getDataOwnRefreshed(
                    mgService.requestAllOpenOrders());
            // When getDataOwnRefreshed returns null, nothing is stored and observers are not
            // notified this round.
            if (dataOwnRefreshed != null) {
                dynData.setOpenOrders(dataOwnRefreshed.getRespOpenOrders());
                // Observers are called only after setOpenOrders has returned.
                notifyObservers();
            }
        } catch (CFDResponseEntityException cfdResponseE) {
            // Only CFDResponseEntityException is handled here, by a debug log and processError;
            // other exceptions leave refresh, and when CFDAThread is the caller its loop logs them
            // and keeps going.
            if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
            processError(cfdResponseE);
        }
    }

}
