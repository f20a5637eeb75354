package com.dalvino.cfd.android.rest;

import android.util.Base64;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Adds HTTP Basic credentials to the login request. One shared instance; MobileGateService sets the
 * credentials before the login and clears them (null) on logout.
 */
@EBean(scope = Scope.Singleton)
public class AuthInterceptor implements ClientHttpRequestInterceptor {

    private static final String AUTHORIZATION_HEADER = "Authorization";

    private volatile String username;

    private volatile String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Without a user name the headers are left untouched. A null password is sent as empty.
     */
    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        final String user = username;
        if (user != null) {
            final String credentials = user + ":" + (password == null ? "" : password);
            final HttpHeaders headers = request.getHeaders();
            headers.set(AUTHORIZATION_HEADER, "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
        }
        return execution.execute(request, body);
    }

    /**
     * Returns a new single-element list each call, ready for a template's interceptor list.
     */
    public List<ClientHttpRequestInterceptor> asList() {
        List<ClientHttpRequestInterceptor> list = new ArrayList<ClientHttpRequestInterceptor>();
        list.add(this);
        return list;
    }
}
