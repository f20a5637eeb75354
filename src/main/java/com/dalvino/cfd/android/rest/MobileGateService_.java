/*
 * Creates one process-wide MobileGateService and fills its fields with the shared instances of the
 * request observable, XCom data, configuration, authentication service and auth interceptor, all
 * built from the application context, before init() runs. afterSetContentView_ passes the call on
 * to those dependencies only when the stored context is an Activity.
 */
package com.dalvino.cfd.android.rest;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.XComData_;
import com.dalvino.cfd.android.soap.AuthenticationService_;
import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class MobileGateService_ extends MobileGateService {
	
	private Context context_;
	/**
	 * Created on the first getInstance_ call and returned by every later call, whatever context
	 * the later call passes.
	 */
	private static MobileGateService_ instance_;

	private MobileGateService_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((MobileGateRequestObservableImpl_) requestObservable)
					.afterSetContentView_();
			((XComData_) xcomData).afterSetContentView_();
			((ConfigurationImpl_) configuration).afterSetContentView_();
			((AuthenticationService_) authenticationService).afterSetContentView_();
			((AuthInterceptor_) authInterceptor).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}

	/**
	 * Every dependency field is assigned before init() is called, so init() can use any of them.
	 */
	private void init_() {
		if (context_ instanceof Activity) {
			Activity context_ = (Activity) this.context_;
		}
		mgService = new MobileGateServiceAPI_();
		context = context_;
		requestObservable = MobileGateRequestObservableImpl_
				.getInstance_(context_);
		xcomData = XComData_.getInstance_(context_);
		configuration = ConfigurationImpl_.getInstance_(context_);
		authenticationService = AuthenticationService_.getInstance_(context_);
		authInterceptor = AuthInterceptor_.getInstance_(context_);
		init();
	}

	public void rebind(Context context) {
	}

	/**
	 * Only the first caller's context is used, and only its application context is stored, so the
	 * singleton never holds an Activity.
	 */
	public static MobileGateService_ getInstance_(Context context) {
		if (instance_ == null) {
			instance_ = new MobileGateService_(context.getApplicationContext());
		}
		return instance_;
	}

}
