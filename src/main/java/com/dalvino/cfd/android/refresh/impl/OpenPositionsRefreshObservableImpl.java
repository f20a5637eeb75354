/*
 * Requests every open position from the gateway service, passes the answer to
 * dynData.setOpenPositions, then notifies observers. Unlike the single-position source it takes no
 * instrument id; getMgService gives the base class the injected service.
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
public class OpenPositionsRefreshObservableImpl extends RefreshObservableImpl {

    private static final Logger LOG = LoggerFactory.getLogger(OpenPositionsRefreshObservableImpl.class.getSimpleName());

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
                    mgService.requestAllOpenPositions());
            // Null from getDataOwnRefreshed skips both the store and the notification, leaving
            // observers uncalled this round.
            if (dataOwnRefreshed != null) {
                dynData.setOpenPositions(dataOwnRefreshed.getRespOpenPositions());
                notifyObservers();
            }
        } catch (CFDResponseEntityException cfdResponseE) {
            if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
            // Only CFDResponseEntityException is handled, by a debug log and processError; other
            // exceptions leave refresh, and CFDAThread's loop logs them and keeps refreshing.
            processError(cfdResponseE);
        }
    }

}
