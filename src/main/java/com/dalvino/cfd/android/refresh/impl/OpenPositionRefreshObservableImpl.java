/*
 * Requests the open position for one instrument, the one set by the last updateInstID call, and
 * passes the answer to dynData.updateOpenPosition before notifying observers. The injected gateway
 * service reaches the base class through getMgService.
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
public class OpenPositionRefreshObservableImpl extends RefreshObservableImpl {

    private static final Logger LOG = LoggerFactory.getLogger(OpenPositionRefreshObservableImpl.class.getSimpleName());

    @Bean
    protected MobileGateService mgService;

    @Override
    protected MobileGateService getMgService() {
        return mgService;
    }

    @Bean
    protected DataDynamic dynData;

    /**
     * Volatile, so a value written by updateInstID on one thread is seen by refresh running on
     * CFDAThread; it stays null until updateInstID is first called.
     */
    private volatile String instID;

    @Override
    public void refresh() {
        try {
            DataOwnRefreshedXml dataOwnRefreshed = getDataOwnRefreshed(
                    mgService.requestOpenPosition(instID));
            // A null result means no update to dynData and no notification.
            if (dataOwnRefreshed != null) {
                dynData.updateOpenPosition(dataOwnRefreshed.getRespOpenPositions());
                notifyObservers();
            }
        } catch (CFDResponseEntityException cfdResponseE) {
            if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
            processError(cfdResponseE);
        }
    }

    public void updateInstID(String instID) {
        this.instID = instID;
    }

}
