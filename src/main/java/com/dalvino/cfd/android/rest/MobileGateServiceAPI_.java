/*
 * Sends a CFDRequest as an HTTP POST to the root URL and returns the CFDResponse, with XML on both
 * sides through a Simple XML message converter on a RestTemplate; the template and the root URL
 * can both be replaced through setters.
 */
package com.dalvino.cfd.android.rest;

import com.dalvino.cfd.android.xml.request.CFDRequest;
import com.dalvino.cfd.android.xml.response.CFDResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class MobileGateServiceAPI_ implements MobileGateServiceAPI {

    private RestTemplate restTemplate;
    private String rootUrl;

    public MobileGateServiceAPI_() {
        restTemplate = new RestTemplate();
        // Appended to the template's converters; it writes the CFDRequest body and reads the
        // CFDResponse as XML.
        restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
        // Starts empty and post sends to exactly this string, so setRootUrl must run before a
        // post.
        rootUrl = "";
    }

    @Override
    public ResponseEntity<CFDResponse> post(CFDRequest request) {
        HttpHeaders httpHeaders = new HttpHeaders();
        List<MediaType> accept = new ArrayList<MediaType>();
        accept.add(MediaType.parseMediaType("application/xml"));
        httpHeaders.setAccept(accept);
        HttpEntity<CFDRequest> requestEntity = new HttpEntity<CFDRequest>(request, httpHeaders);
        return restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, requestEntity, CFDResponse.class);
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        // A replacement template lacks the XML converter added in the constructor unless it brings
        // its own.
        this.restTemplate = restTemplate;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

}
