/*
 * Adds a fixed Cookie header to each outgoing Spring REST request, then passes the request on
 * unchanged. The cookie string is given once in the constructor. A null string leaves the headers
 * untouched. asList wraps the interceptor in a new one-element list.
 */
package com.dalvino.cfd.android.rest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class CookiesInterceptor implements ClientHttpRequestInterceptor {

    private static final String COOKIE_HEADER = "Cookie";

    private final String cookies;

    public CookiesInterceptor(String cookies) {
        this.cookies = cookies;
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        final HttpHeaders headers = request.getHeaders();
        if (cookies != null) {
            // set replaces any Cookie values already on the request instead of appending to them.
            headers.set(COOKIE_HEADER, cookies);
        }
        // The request is always executed, with or without cookies.
        return execution.execute(request, body);
    }

    public List<ClientHttpRequestInterceptor> asList() {
        List<ClientHttpRequestInterceptor> list = new ArrayList<ClientHttpRequestInterceptor>();
        list.add(this);
        return list;
    }
}
