package com.weldano.smartgolf.service;

import android.os.Binder;

/**
 * Binder that gives bound clients access to the UartService.
 */
public class LocalBinder extends Binder {
	/**
	 * Returned from onBind so in-process clients can call the service directly.
	 */
	final UartService service;
	public LocalBinder(final UartService service){
		super();
		this.service = service;
	}
	
	public UartService getService() { return this.service; }
}
