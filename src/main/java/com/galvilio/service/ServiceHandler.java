/*
 * Service worker whose host runner is read from ServiceContext on each getHost call, so a handler
 * installed later takes effect.
 */
package com.galvilio.service;

import com.galvilio.util.ServiceWorker;
import com.galvilio.util.TaskRunner2;

final class ServiceHandler extends ServiceWorker {

	ServiceHandler(TaskRunner2 caller) {
		super(caller);
	}

	@Override
	protected TaskRunner2 getHost() {
		return ServiceContext.getInstance().getHandler();
	}

}
