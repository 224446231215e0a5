/*
 * Checks a server's certificate chain against the platform's default trust store by building a
 * fresh default trust manager on every call and handing the chain to it.
 */
package com.solberix.helpers;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {

	final AjaxTask task;

	PlatformTrustManager(AjaxTask task) {
		this.task = task;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) {
	}


	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		// The server's chain must pass the platform's trust store, the one setupHttps gives the
		// SDK's other HTTPS connections.
		TrustManagerFactory factory;
		try {
			factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			factory.init((KeyStore) null);
		} catch (GeneralSecurityException e) {
			// Lookup or setup failures surface as a CertificateException, so the handshake is
			// rejected rather than the error escaping as another type.
			throw new CertificateException(e);
		}
		((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(cert, authType);
	}


	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
