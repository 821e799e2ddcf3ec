package com.evvivo.ibraceletplus.himove.utils;

/**
 * The proxy of a mobile (WAP) connection.
 */
public class NetType {
	private String proxy;
	private int port;
	private boolean wap;

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setWap(boolean wap) {
		this.wap = wap;
	}
}
