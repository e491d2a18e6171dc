/*
 * Socket factory for HTTPS connections. It creates, connects and host-checks TLS sockets through a
 * TLS context that is built on first use. connectSocket uses createSocket when no socket is given.
 * All instances compare equal.
 */
package com.tencent.weibo.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;
	
	/**
	 * With null arguments, init uses the platform's default key managers, trust managers and
	 * random source.
	 */
	private SSLContext createSslContext() throws IOException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
			return sslContext;
			
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}
	
	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		SSLSocket sslSocket = (SSLSocket)((socket != null) ? socket : createSocket());

		try {
			// Binds only when a local address or a positive port is requested. A negative port
			// becomes 0, which lets the system pick the port.
			if ((localAddress != null) || (localPort > 0)) {
				if (localPort < 0) {
					localPort = 0;
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslSocket.bind(isa);
			}

			sslSocket.connect(remoteAddress, connTimeout);
			sslSocket.setSoTimeout(soTimeout);
			// Throws an SSLException, which is an IOException, when the certificate does not match
			// the host, so the catch below handles it.
			new BrowserCompatHostnameVerifier().verify(host, sslSocket);
		} catch (IOException e) {
			// Only a socket created here is closed; a socket passed in stays with its caller.
			if (socket == null) {
				try {
					sslSocket.close();
				} catch (IOException ignored) {
				}
			}
			throw e;
		}
		
		return sslSocket;
	}
	
	public Socket createSocket() throws IOException {		
		return getSslContext().getSocketFactory().createSocket();
	}
	
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Wraps an already connected socket, such as a tunnel, in TLS.
		return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
	
	public boolean isSecure(Socket socket) throws IllegalArgumentException {		
		return true;
	}
	
	@Override
	public boolean equals(Object arg0) {
		if (arg0 != null && arg0.getClass().equals(TlsSocketFactory.class)) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

}
