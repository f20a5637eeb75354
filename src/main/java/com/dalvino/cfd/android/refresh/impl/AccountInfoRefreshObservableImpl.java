/*
 * Fetches account info through the gateway service, stores it in the shared dynamic data bean,
 * then notifies observers, all within refresh. The base class supplies getDataOwnRefreshed,
 * notifyObservers and processError, and reaches the injected service through getMgService.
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
public class AccountInfoRefreshObservableImpl extends RefreshObservableImpl {

    private static final Logger LOG = LoggerFactory.getLogger(AccountInfoRefreshObservableImpl.class.getSimpleName());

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
                    mgService.requestAccountInfo());
            // A null result skips both the store and the notification, so observers are not called
            // and dynData keeps its earlier account info.
            if (dataOwnRefreshed != null) {
                dynData.setRespAccountInfo(dataOwnRefreshed.getRespAccountInfo());
                notifyObservers();
            }
        } catch (CFDResponseEntityException cfdResponseE) {
            if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
            // Only CFDResponseEntityException is caught here; it is logged at debug level and then
            // handed to the base class's processError.
            processError(cfdResponseE);
        }
    }

}
