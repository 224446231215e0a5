/*
 * Supplies TLS sockets for the Apache HTTP client from its own SSLContext rather than the
 * parent's, and on layered sockets checks the host name with the parent's hostname verifier.
 */
package com.solberix.helpers;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustingSocketFactory extends SSLSocketFactory {

	final AjaxTask task;
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustingSocketFactory(AjaxTask task,KeyStore truststore) throws NoSuchAlgorithmException,
	KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		this.task = task;

		// Null key managers, trust managers and random source make the context use platform
		// defaults; without init, getSocketFactory would throw.
		sslContext.init(null, null, null);

	}

	/**
	 * Uses the given context as it is, and gives the parent a null trust store.
	 */
	private TrustingSocketFactory(AjaxTask task,SSLContext newContext) throws NoSuchAlgorithmException,
	KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super((KeyStore) null);
		this.task = task;
		this.sslContext = newContext;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// Verifying right after wrapping means a host name mismatch throws out of createSocket
		// before the socket is returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// The socket comes back unconnected and no host check happens in this method.
		return sslContext.getSocketFactory().createSocket();
	}

}
