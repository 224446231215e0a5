package com.solberix.helpers;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class AcceptAllTrustManager implements X509TrustManager {

	final AjaxTask config;

	AcceptAllTrustManager(AjaxTask config) {
		this.config = config;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) {
	}


	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) {
	}


	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
