/*
 * Base for a startable service with ServiceEvents observers; canStart allows starting unless
 * overridden.
 */
package com.galvilio.service;

import com.galvilio.util.ObserverList;

public abstract class ServiceController extends ObserverList<ServiceEvents> {

	public abstract void setAvailable(boolean available);

	public abstract void setStarted(boolean started);

	public abstract void refresh();

	public abstract boolean isActive();

	protected boolean canStart() {
		return true;
	}

	protected abstract void doStop();
}
