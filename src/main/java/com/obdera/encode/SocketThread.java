/*
 * Runs the Encode HTTP proxy on a background thread, either online with onlineAddress or locally
 * with localAddress. Call setOnline and setAddress before start, because run reads them only once,
 * when it begins.
 */
package com.obdera.encode;

import android.content.Context;

public class SocketThread implements Runnable {
	public String onlineAddress;
	public String localAddress ="";
	public boolean online = false;
	public boolean running = true;
	private volatile Thread thread;
	public void start() {
		running = true;
		Thread t = new Thread(this);
		thread = t;
		t.start();
	}
	@Deprecated
	public SocketThread(Context context) {}
	public void stop() {
		// run never reads running, so the proxy is actually stopped by Encode.stopHProxy below.
		running = false;
		Encode.stopHProxy();// 结束HTTP代理
		// Interrupts the proxy worker thread.
		Thread t = thread;
		if (t != null) {
			t.interrupt();
		}
	}
	/** 设置在线地址 **/
	public void setAddress(String address) {
		onlineAddress = address;
	}
	public void setOnline(boolean b) {
		online = b;
	}
	@Override
	public void run() {
		if (online) {
			Encode.startHProxyOnLine(onlineAddress);
		} else {
			Encode.startHProxyOnLocal(localAddress);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public SocketThread() {}
}
