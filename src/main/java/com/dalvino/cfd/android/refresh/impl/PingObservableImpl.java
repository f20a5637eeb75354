/*
 * Sends a ping through the gateway service on each refresh and logs the reply's code and message;
 * its refresh stores no data and never calls notifyObservers. ping(period) starts the base class's
 * refresh thread with that period, registers one shared observer and switches refreshing on.
 */
package com.dalvino.cfd.android.refresh.impl;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.xml.response.CFDResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

@EBean(scope = Scope.Singleton)
public class PingObservableImpl extends RefreshObservableImpl {

    private static final Logger LOG = LoggerFactory.getLogger(PingObservableImpl.class.getSimpleName());

    /**
     * Built once at class load; every ping call passes this same object to addObserver.
     */
    private final static RefreshObserver REFRESH_OBSERVER_INSTANCE = new RefreshObserverImpl();

    @Bean
    protected MobileGateService mgService;

    @Override
    protected MobileGateService getMgService() {
        return mgService;
    }

    @Override
    public void refresh() {
        try {
            // A null service or a null response entity ends refresh with nothing logged.
            if (mgService != null) {
                ResponseEntity<CFDResponse> pingResponseEnt =
                        mgService.ping();
                if (pingResponseEnt != null) {
                    CFDResponse pingResponse = pingResponseEnt.getBody();
                    if (LOG.isInfoEnabled()) LOG.info("PING! {} ({})", pingResponse.getCode(), pingResponse.getMsg());
                }
            }
        } catch (CFDResponseEntityException cfdResponseE) {
            if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
            processError(cfdResponseE);
        }
    }

    public void ping(Integer refreshPeriod) {
        // The period goes to startThread first, then the observer is added and goOn(true) is
        // called, in that order.
        super.startThread(refreshPeriod);
        super.addObserver(REFRESH_OBSERVER_INSTANCE);
        super.goOn(true);
    }

}
