/*
 * Singleton bean that runs the client's gateway session through the generated REST client and a
 * separate authentication service. Login picks one of three credential modes from configuration,
 * writes the credentials into the shared auth interceptor, points the REST root URL at the gateway
 * and posts a login request. A successful login sets isConnected, which gates every later
 * non-login post. Each data request wraps its payload in a CFDRequest and goes through doPost,
 * which reports progress to the request observable and turns transport failures and non-OK
 * response codes into CFDResponseEntityException. Session values from the authentication service
 * are cached in xcomData for later calls, and logout clears them with the interceptor credentials.
 */
package com.dalvino.cfd.android.rest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.XComData;
import com.dalvino.cfd.android.soap.AuthenticationService;
import com.dalvino.cfd.android.soap.mappings.AuthenticateCustomerResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.BalanceRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.BalanceResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.LogoffRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.LogonResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.PreparationRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.PreparationResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.RemittanceRequest;
import com.dalvino.cfd.android.ui.CFDActivity;
import com.dalvino.cfd.android.ui.LoginActivity;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.EnumBU;
import com.dalvino.cfd.android.util.EnumLoginType;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.CFDRequest;
import com.dalvino.cfd.android.xml.request.InstXml;
import com.dalvino.cfd.android.xml.request.LoginXml;
import com.dalvino.cfd.android.xml.request.LogoutXml;
import com.dalvino.cfd.android.xml.request.PingXml;
import com.dalvino.cfd.android.xml.request.datagenrefresh.DataGenRefreshXml;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqPriceHistoryXml;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.DataOwnModifyXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.OrderCancelXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.OrderCreateXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.OrderXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.PositionCloseXml;
import com.dalvino.cfd.android.xml.request.dataownrefresh.DataOwnRefreshXml;
import com.dalvino.cfd.android.xml.request.dataownrefresh.ReqAccountInfoXml;
import com.dalvino.cfd.android.xml.request.dataownrefresh.ReqOpenOrdersXml;
import com.dalvino.cfd.android.xml.request.dataownrefresh.ReqOpenPositionsXml;
import com.dalvino.cfd.android.xml.response.CFDResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * One instance is shared, so the connection flag, current activity, cached session data and
 * interceptor credentials held here are seen by every caller.
 */
@EBean(scope = Scope.Singleton)
public class MobileGateService {

    /**
     * Response header read after a successful login; its first value becomes the cookie sent on
     * later requests.
     */
    private static final String RESPONSE_COOKIE_HEADER = "Set-Cookie";

    /**
     * Generated client for the gateway; init sets its default root URL, and login later replaces
     * that URL and the template's interceptors.
     */
    @RestService
    MobileGateServiceAPI mgService;
    
    @Bean
    XComData xcomData;

    @Bean(ConfigurationImpl.class)
    protected Configuration configuration;

    /**
     * Holds the gateway credentials. Login fills it and installs it on the template, and clearData
     * nulls both values on logout.
     */
    @Bean
    volatile AuthInterceptor authInterceptor;

    /**
     * Receives requestStarted and requestFinished around each non-ping post so callers can show
     * progress.
     */
    @Bean
    volatile MobileGateRequestObservableImpl requestObservable;

    @Bean
    protected AuthenticationService authenticationService;

    @RootContext
    protected Context context;

    public MobileGateRequestObservable getRequestObservable() {
        return requestObservable;
    }

    /**
     * Screen used to restart the login flow, to choose the tablet source flag when closing
     * positions, and to send the logout broadcast; it stays null until setCurrentActivity is
     * called.
     */
    private volatile CFDActivity currentActivity;

    private static final Logger LOG = LoggerFactory.getLogger(MobileGateService.class.getSimpleName());

    /**
     * Nothing sets it in this class, so both printout overloads only pass values through unless it
     * is changed here.
     */
    private boolean printOutXml = false;

    /**
     * Set true only when the login response carries the OK code. Logout and a 401 response clear
     * it, after which doPost returns null for every non-login request.
     */
    private volatile boolean isConnected = false;

    /**
     * Runs once after injection. It gives the client a default root URL and adds the XML
     * converter; login replaces the root URL for the real gateway.
     */
    @AfterInject
    public void init() {
        mgService.setRootUrl(configuration.getMobileGateURL());
        RestTemplate restTemplate = mgService.getRestTemplate();

        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
    }

    public synchronized void setCurrentActivity(final CFDActivity activity) {
        this.currentActivity = activity;
    }

    /**
     * Uses the device's ANDROID_ID as the process id and picks the URL and app id for the broker.
     * It caches the session only when the logon call returns without throwing. A
     * CFDResponseEntityException passes through unchanged; any other exception is wrapped with the
     * localized authentication-service message.
     */
    public LogonResponse loginXCom(String userName, String password, EnumBU defaultBroker) throws CFDResponseEntityException {

        try {
            String processId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            String xComUrl = getXcomUrl(defaultBroker);
            String appId = getAppId(defaultBroker);

            LogonResponse logonResponse = authenticationService.sendXComLogonRequest(userName, password, processId, xComUrl, appId);

            storeXComData(logonResponse, userName, password, processId, xComUrl, appId);

            return logonResponse;
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }
    }

    /**
     * Caches the logon results, including the plain login password, which login reuses when a
     * ticket request has to be retried.
     */
    private void storeXComData(LogonResponse logonResponse, String userName, String password, String processId, String xComUrl, String appId) {
        xcomData.setItan(logonResponse.isItanUser());
        xcomData.setSessionId(logonResponse.getSessionId());
        xcomData.setUserName(userName);
        xcomData.setProcessId(processId);
        xcomData.setLoginPwd(password);
        xcomData.setXcomUrl(xComUrl);
        xcomData.setAppId(appId);
    }

    public boolean isItan() {
        return xcomData.isItan();
    }

    /**
     * Builds the challenge request entirely from the values loginXCom cached, so it belongs after
     * a successful loginXCom.
     */
    public GetChallengeResponse requestITan() throws CFDResponseEntityException {

        try {
            return authenticationService.sendXComGetChallengeRequest(new GetChallengeRequest(xcomData.getAppId(), xcomData.getSessionId(), xcomData.getProcessId(), xcomData.getUserName()), xcomData.getXcomUrl());
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }
    }

    /**
     * Resolves credentials and the gateway URL by login type, then posts the login request.
     * Returns null in XCOM mode when the ticket request fails and no password is stored. Otherwise
     * it returns the login response or throws.
     */
    public ResponseEntity<CFDResponse> login(final String xccVersion, String userName, String password, boolean isDemo) throws CFDResponseEntityException {

        String mobileGatewayUri;

        // The configured value decides the mode: B2C asks the authentication server, XCOM creates
        // a ticket from the cached session, and any other value sends the given user name and
        // password directly.
        EnumLoginType loginType = EnumLoginType.lookup(configuration.getUseAuthenticationServer());
        if (EnumLoginType.B2C.equals(loginType)) {
            try {
                AuthenticateCustomerResponse response = authenticationService.requestCredentialsFromAuthServer(userName, password, isDemo);

                SharedPreferences prefs = context.getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE);
                // With no stored preference the broker defaults to B2C_ES; any other stored value
                // selects the AT business unit.
                String b2cDefaultBroker = prefs.getString("defaultBroker", EnumBU.B2C_ES.name());
                if (EnumBU.B2C_ES.name().equals(b2cDefaultBroker)) {
                    // The gateway user name is the customer id joined to the business unit, e.g.
                    // id 123 with unit X gives 123@X.
                    authInterceptor.setUsername(response.getCfdIdUser() + "@" + configuration.getBusinessUnit_es());
                }
                else {
                    authInterceptor.setUsername(response.getCfdIdUser() + "@" + configuration.getBusinessUnit_at());
                }
                authInterceptor.setPassword(response.getEncryptedKey());

                Integer port = response.getMobileGatewayPort();

                URI uri = new URI("https", null, response.getMobileGatewayIp(), port, configuration.getMobileGatePath(), null, null);
                mobileGatewayUri = uri.toString();
            }
            catch (CFDResponseEntityException e) {
                throw e;
            }
            catch (Exception e) {
                throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
            }
        }
        else if (EnumLoginType.XCOM.equals(loginType)) {
            try {
                // The password goes to the ticket request only as its SHA-256 hash.
                String loginPwdHash = Utils.sha256(password);
                CreateTicketResponse createTicketResponse = authenticationService.sendXComCreateTicketRequest(new CreateTicketRequest(xcomData.getAppId(), xcomData.getSessionId(), xcomData.getProcessId(), xcomData.getUserName(), loginPwdHash), xcomData.getXcomUrl());

                // if the create ticket login failed try to log in again
                if (createTicketResponse == null) {
                    if (xcomData.getLoginPwd() != null) {
                        // log on to xCom again with the stored password and retry the login
                        String loginPwd = xcomData.getLoginPwd();
                        loginXCom(userName, loginPwd, getXcomDefaultBroker());
                        // loginXCom replaces the cached session id, so this retry sends the ticket
                        // request with the fresh session. The broker is read from the stored
                        // preference. The retry runs once: without the stored password a second
                        // null ticket takes the branch below.
                        xcomData.setLoginPwd(null);
                        ResponseEntity<CFDResponse> retried = login(xccVersion, userName, password, isDemo);
                        // Puts the stored password back so a later null ticket can again trigger
                        // one relogin and retry.
                        xcomData.setLoginPwd(loginPwd);
                        return retried;
                    }
                    else {
                        // no stored password: the user has to restart the login

                        // reload the login screen if already on
                        if (currentActivity instanceof LoginActivity) {
                            ((LoginActivity) currentActivity).reload();
                        }
                        else {
                            // reset activity to start login screen
                            currentActivity.finish();
                            LoginActivity_.intent(currentActivity).start();
                        }
                    }
                    // The relogin screen is already shown, so null tells the caller no gateway
                    // login took place.
                    return null;
                }

                // The ticket supplies both parts of the gateway user name (userId@busId) and the
                // encrypted key used as password.
                authInterceptor.setUsername(createTicketResponse.getUserId() + "@" + createTicketResponse.getBusId());
                authInterceptor.setPassword(createTicketResponse.getEncryptedKey());

                // XCOM mode uses a fixed gateway URL from configuration instead of one returned by
                // the server.
                mobileGatewayUri = configuration.getMobileGateURLXCom();
            }
            catch (CFDResponseEntityException e) {
                throw e;
            }
            catch (Exception e) {
                throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
            }
        }
        else {
            // Direct mode passes the caller's own credentials and joins the configured URL and
            // path.
            authInterceptor.setUsername(userName);
            authInterceptor.setPassword(password);

            mobileGatewayUri = configuration.getMobileGateURL() + configuration.getMobileGatePath();
        }

        // The root URL must change before the post, or the login would go to the URL set by init
        // or an earlier login.
        mgService.setRootUrl(mobileGatewayUri);
        RestTemplate restTemplate = mgService.getRestTemplate();
        // Replaces every interceptor with the auth interceptor, which also drops a cookie
        // interceptor left by an earlier login.
        restTemplate.setInterceptors(authInterceptor.asList());

        CFDRequest request = printout(new CFDRequest(new LoginXml()));
        request.setVersion(xccVersion);

        // The scheme is compared case-insensitively; only https gateways switch to the
        // HttpComponents request factory, and an http URL keeps the template's current factory.
        if (mobileGatewayUri.toLowerCase(Utils.getLocale()).startsWith("https://")) {
            restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        }

        // isLogin lets the post run while isConnected is still false. doPost passes the result
        // through showErrorMessage, so a missing body or non-OK code arrives here as an exception.
        ResponseEntity<CFDResponse> responseEntity = doPost(request, true);

        if (responseEntity != null) {
            final String cookies = responseEntity.getHeaders().getFirst(RESPONSE_COOKIE_HEADER);
            if (cookies != null && cookies.length() != 0) {
                // From now on requests go through the cookie interceptor instead of the auth
                // interceptor; without a Set-Cookie value the auth interceptor stays installed.
                restTemplate.setInterceptors(new CookiesInterceptor(cookies).asList());
            }
            if (CFDResponse.CODE_OK.equals(responseEntity.getBody().getCode())) {
                // Opens the isConnected gate in doPost for every other request method.
                isConnected = true;
            }
        }

        return responseEntity;
    }

    /**
     * A missing preference yields FLATEX_DE. A stored name that is not an EnumBU constant makes
     * valueOf throw, which login's generic catch wraps.
     */
    private EnumBU getXcomDefaultBroker() {
        SharedPreferences prefs = context.getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE);
        return EnumBU.valueOf(prefs.getString("defaultBroker", EnumBU.FLATEX_DE.name()));
    }

    /**
     * Any broker other than the three listed, such as B2C_ES, gets the same URL as FLATEX_DE.
     */
    private String getXcomUrl(EnumBU broker) {
        String xComUrl;
        switch (broker) {
            case FLATEX_AT:
                xComUrl = configuration.getAuthenticationServerUrlXcomFlatexAt();
                break;
            case FLATEX_DE:
                xComUrl = configuration.getAuthenticationServerUrlXcomFlatexDe();
                break;
            case VITRADE:
                xComUrl = configuration.getAuthenticationServerUrlXcomVitrade();
                break;
            default:
                xComUrl = configuration.getAuthenticationServerUrlXcomFlatexDe();
        }

        return xComUrl;
    }

    /**
     * Same fallback as getXcomUrl: unlisted brokers get the FLATEX_DE app id.
     */
    private String getAppId(EnumBU broker) {
        String appId;
        switch (broker) {
            case FLATEX_AT:
                appId = configuration.getAppIdFlatexAt();
                break;
            case FLATEX_DE:
                appId = configuration.getAppIdFlatexDe();
                break;
            case VITRADE:
                appId = configuration.getAppIdVitrade();
                break;
            default:
                appId = configuration.getAppIdFlatexDe();
        }

        return appId;
    }

    /**
     * Does nothing unless a session id is cached. logout() calls it only while connected, after it
     * has cleared isConnected.
     */
    public void logoutXcom() throws CFDResponseEntityException {
        try {
            if (!Utils.isNullOrEmpty(xcomData.getSessionId())) {

                authenticationService.sendXComLogoffRequest(new LogoffRequest(xcomData.getAppId(), xcomData.getSessionId(), xcomData.getProcessId()), xcomData.getXcomUrl());
            }
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }
    }

    /**
     * Clearing the flag first lets the logout post run through the isLogin path. If that post gets
     * a 401, the nested logout call from getErrorMessage only clears data. Failures are logged,
     * not thrown, and the data, observable and dialogs are reset even when no session was open.
     */
    public void logout() {
        if (isConnected) {
            isConnected = false;

            try {
                doPost(new CFDRequest(new LogoutXml()), true);
                logoutXcom();
            }
            catch (Exception e) {
                LOG.error("Logout failed!", e);
            }
        }

        clearData();

        // Called without a matching requestStarted so any progress indicator still showing is
        // released.
        requestObservable.requestFinished();
        NotificationDialogManager.removeAllDialogs();
    }

    /**
     * Unlike the login path, this returns null without contacting the server when not connected,
     * as do all data requests below.
     */
    public ResponseEntity<CFDResponse> ping() throws CFDResponseEntityException {
        return doPost(new CFDRequest(new PingXml()));
    }

    /**
     * The given instruments are sent as the watchlist payload, and the response is logged as XML
     * when printOutXml is set.
     */
    public ResponseEntity<CFDResponse> updateWatchlist(ArrayList<InstXml> watchListSave) throws CFDResponseEntityException {

        return doPost(printout(new CFDRequest(new DataOwnModifyXml(watchListSave))));
    }

    public ResponseEntity<CFDResponse> updateQuotes(HashSet<ReqQuotesInstXml> instruments) throws CFDResponseEntityException {
        return doPost(printout(new CFDRequest(new DataGenRefreshXml(instruments))));
    }

    public ResponseEntity<CFDResponse> requestAllOpenPositions() throws CFDResponseEntityException {
        return doPost(printout(new CFDRequest(new DataOwnRefreshXml(new ReqOpenPositionsXml()))));
    }

    public ResponseEntity<CFDResponse> requestOpenPosition(String instID) throws CFDResponseEntityException {
        ReqOpenPositionsXml reqOpenPositionsXml = new ReqOpenPositionsXml();
        reqOpenPositionsXml.setInstID(instID);

        return doPost(printout(new CFDRequest(new DataOwnRefreshXml(reqOpenPositionsXml))));
    }

    /**
     * Reads isTablet from the current activity, so setCurrentActivity must have been called first.
     */
    public ResponseEntity<CFDResponse> requestClosePosition(InstXml instrumentToClose) throws CFDResponseEntityException {

        PositionCloseXml positionCloseXml = new PositionCloseXml();
        positionCloseXml.setPositionCloseInst(instrumentToClose);
        positionCloseXml.setSourceFlag(Utils.getSourceFlag(currentActivity.isTablet()));

        return doPost(printout(new CFDRequest(new DataOwnModifyXml(positionCloseXml))));
    }

    public ResponseEntity<CFDResponse> requestAllOpenOrders() throws CFDResponseEntityException {
        return doPost(printout(new CFDRequest(new DataOwnRefreshXml(new ReqOpenOrdersXml()))));
    }

    public ResponseEntity<CFDResponse> cancelOrder(Long orderID) throws CFDResponseEntityException {

        OrderXml orderXml = new OrderXml();
        orderXml.setOrderId(orderID);

        return doPost(printout(new CFDRequest(new DataOwnModifyXml(new OrderCancelXml(orderXml)))));
    }

    /**
     * Both orders travel in one cancel request, so one round trip and one progress cycle cover the
     * pair.
     */
    public ResponseEntity<CFDResponse> cancelOrders(Long orderID1, Long orderID2) throws CFDResponseEntityException {

        OrderXml order1 = new OrderXml();
        order1.setOrderId(orderID1);

        OrderXml order2 = new OrderXml();
        order2.setOrderId(orderID2);

        OrderCancelXml cancel = new OrderCancelXml(order1, order2);

        return doPost(printout(new CFDRequest(new DataOwnModifyXml(cancel))));
    }

    public ResponseEntity<CFDResponse> createOrder(OrderCreateXml order) throws CFDResponseEntityException {

        return doPost(printout(new CFDRequest(new DataOwnModifyXml(order))));
    }

    public ResponseEntity<CFDResponse> requestAccountInfo() throws CFDResponseEntityException {
        return doPost(printout(new CFDRequest(new DataOwnRefreshXml(new ReqAccountInfoXml()))));
    }

    public ResponseEntity<CFDResponse> requestQuotes(HashSet<ReqQuotesInstXml> listOfReqQuotesInst) throws CFDResponseEntityException {

        return doPost(printout(new CFDRequest(new DataGenRefreshXml(new ReqQuotesXml(listOfReqQuotesInst)))));
    }

    public ResponseEntity<CFDResponse> requestPriceHistory(final ReqPriceHistoryXml reqPriceHistory) throws CFDResponseEntityException {

        return doPost(printout(new CFDRequest(new DataGenRefreshXml(reqPriceHistory))));
    }

    /**
     * Ordinary requests take this overload and are dropped with a null result while not connected.
     */
    private ResponseEntity<CFDResponse> doPost(CFDRequest cFDRequest) throws CFDResponseEntityException {
        return doPost(cFDRequest, false);
    }

    /**
     * Returns null only when neither connected nor logging in. Otherwise it returns a response
     * whose body has the OK code, or throws.
     */
    private ResponseEntity<CFDResponse> doPost(final CFDRequest cFDRequest, boolean isLogin) throws CFDResponseEntityException {

        ResponseEntity<CFDResponse> responseEntity = null;

        if (isConnected || isLogin) {

            // Requests with a ping payload skip progress notifications, so background pings do not
            // show a progress indicator.
            boolean displayProgress = cFDRequest.getPing() == null;
            if (displayProgress) {
                requestObservable.requestStarted();
            }

            try {
                try {
                    responseEntity = mgService.post(cFDRequest);
                }
                catch (Exception e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Request failed: {}", cFDRequest.getRequestClass().getSimpleName());
                    }
                    // Any client exception, including HTTP errors, becomes a
                    // CFDResponseEntityException with a message chosen by request type; building
                    // that message may log out on a 401.
                    throw new CFDResponseEntityException(getErrorMessage(cFDRequest, e), e);
                }
            }
            finally {
                // Runs on both success and failure so each requestStarted is matched by
                // requestFinished.
                if (displayProgress) {
                    requestObservable.requestFinished();
                }
            }

            responseEntity = showErrorMessage(responseEntity);
        }

        return responseEntity;
    }

    /**
     * A 401 means the session expired: it clears the connection and logs out before returning the
     * message. Other errors get the refresh message for the two refresh request types and a
     * generic one otherwise.
     */
    private String getErrorMessage(final CFDRequest cFDRequest, Exception e) {
        String errorMsg;
        if (e instanceof HttpClientErrorException && ((HttpClientErrorException) e).getStatusCode() == HttpStatus.UNAUTHORIZED) {
            errorMsg = context.getString(R.string.session_expired);
            // Clearing the flag before logout makes logout skip its own post to the gateway and
            // only clear local data.
            isConnected = false;
            logout();
        }
        else {
            if (cFDRequest.getRequestClass() == DataOwnRefreshXml.class || cFDRequest.getRequestClass() == DataGenRefreshXml.class) {
                errorMsg = context.getString(R.string.request_failed_refresh);
            }
            else {
                errorMsg = context.getString(R.string.request_failed);
            }
        }
        return errorMsg;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Both steps run on the UI thread of the current activity. It sends the logout broadcast, then
     * starts the login screen; with no current activity it does nothing.
     */
    public void showLoginActivity() {
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    currentActivity.sendBroadcast(new Intent("com.dalvino.cfd.android.LOGOUT_ACTION"));
                    LoginActivity_.intent(currentActivity).start();
                }
            });
        }
    }

    /**
     * Returns its argument so request building and optional logging chain in one expression.
     */
    private CFDRequest printout(CFDRequest cFDRequest) {
        if (printOutXml) {
            Utils.verboseXml(cFDRequest);
        }
        return cFDRequest;
    }

    private void printout(CFDResponse cFDResponse) {
        if (printOutXml) {
            Utils.verboseXml(cFDResponse);
        }
    }

    /**
     * A null entity or body throws the generic response message. For a non-OK code, the server's
     * message is used when non-empty, e.g. an empty msg keeps the generic text.
     */
    private ResponseEntity<CFDResponse> showErrorMessage(ResponseEntity<CFDResponse> responseEntity) throws CFDResponseEntityException {

        String errorMsg = context.getResources().getString(R.string.response_failed);

        if (responseEntity == null || responseEntity.getBody() == null) {
            throw new CFDResponseEntityException(errorMsg);
        }

        printout(responseEntity.getBody());

        if (!CFDResponse.CODE_OK.equals(responseEntity.getBody().getCode())) {
            if (!Utils.isNullOrEmpty(responseEntity.getBody().getMsg())) {
                errorMsg = responseEntity.getBody().getMsg();
            }
            throw new CFDResponseEntityException(errorMsg);
        }

        return responseEntity;
    }

    /**
     * Needed to delete all credentials and userdata
     */
    private void clearData() {
        authInterceptor.setPassword(null);
        authInterceptor.setUsername(null);

        // Also drops the cached session, login password and account data, so a later XCOM login
        // has to start from loginXCom again.
        xcomData.clear();
    }

    /**
     * Builds the request from the cached session, then caches the account and compliant-account
     * details from the response for later use.
     */
    public PreparationResponse requestAccountList() throws CFDResponseEntityException {

        try {
            PreparationRequest preparationRequest = new PreparationRequest(xcomData.getAppId(), xcomData.getSessionId(), xcomData.getProcessId(), xcomData.getUserName());

            PreparationResponse preparationResponse = authenticationService.sendXComPreparationRequest(preparationRequest, xcomData.getXcomUrl());

            storeXComData(preparationResponse);

            return preparationResponse;
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }
    }

    /**
     * Overload of storeXComData for account data; it copies both the plain and the compliant
     * account fields plus the currency.
     */
    private void storeXComData(PreparationResponse preparationResponse) {
        xcomData.setBic(preparationResponse.getBic());
        xcomData.setBlz(preparationResponse.getBlz());
        xcomData.setCountryCode(preparationResponse.getCountryCode());
        xcomData.setIban(preparationResponse.getIban());
        xcomData.setNumber(preparationResponse.getNumber());

        xcomData.setCompliantBic(preparationResponse.getCompliantBic());
        xcomData.setCompliantBlz(preparationResponse.getCompliantBlz());
        xcomData.setCompliantCountryCode(preparationResponse.getCompliantCountryCode());
        xcomData.setCompliantIban(preparationResponse.getCompliantIban());
        xcomData.setCompliantNumber(preparationResponse.getCompliantNumber());
        xcomData.setCurrency(preparationResponse.getCurrency());
    }

    /**
     * The request is built from the whole cache. Booked balance and maximum buying power are
     * stored for the two getters below.
     */
    public BalanceResponse requestBalance() throws CFDResponseEntityException {

        try {

            BalanceResponse balance = authenticationService.sendXComBalanceRequest(new BalanceRequest(xcomData), xcomData.getXcomUrl());

            storeXComData(balance);

            return balance;
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }

    }

    private void storeXComData(BalanceResponse balance) {
        xcomData.setBalanceBooked(balance.getBalanceBooked());
        xcomData.setMaxBuyingPower(balance.getMaxBuyingPower());
    }

    public String getBalanceBooked() {
        return xcomData.getBalanceBooked();
    }

    public String getMaxBuyingPower() {
        return xcomData.getMaxBuyingPower();
    }

    /**
     * Like the ticket request, the password is sent only as its SHA-256 hash; the amount string is
     * passed unchanged and the response is not read.
     */
    public void sendRemittanceRequest(String loginPassword, String amount) throws CFDResponseEntityException {
        try {
            String loginPwdHash = Utils.sha256(loginPassword);

            authenticationService.sendXComRemittanceRequest(new RemittanceRequest(xcomData, loginPwdHash, amount), xcomData.getXcomUrl());
        }
        catch (CFDResponseEntityException e) {
            throw e;
        }
        catch (Exception e) {
            throw new CFDResponseEntityException(context.getString(R.string.request_failed_authentication_service), e);
        }
    }
}
