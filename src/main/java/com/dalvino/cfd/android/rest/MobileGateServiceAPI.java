/*
 * Generated REST client that MobileGateService uses for all gateway traffic: one POST to the root
 * URL that serializes a CFDRequest as XML and expects an XML CFDResponse, plus access to the root
 * URL and the underlying RestTemplate.
 */
package com.dalvino.cfd.android.rest;

import com.googlecode.androidannotations.annotations.rest.Accept;
import com.googlecode.androidannotations.annotations.rest.Post;
import com.googlecode.androidannotations.annotations.rest.Rest;
import com.dalvino.cfd.android.xml.request.CFDRequest;
import com.dalvino.cfd.android.xml.response.CFDResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { SimpleXmlHttpMessageConverter.class })
public interface MobileGateServiceAPI {

    void setRootUrl(String rootUrl);

    @Post("")
    @Accept("application/xml")
    ResponseEntity<CFDResponse> post(CFDRequest request);

    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);
}
