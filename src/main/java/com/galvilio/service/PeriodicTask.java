/*
 * Base for work that runs at most once per interval, given in seconds. TickRunnable fires every
 * interval and calls runIfDue. runIfDue starts a run only when the task is enabled, idle, due, and
 * the API client is authenticated. startRun marks the task running and posts doRun to the handler.
 * notifyObservers clears running and stamps lastRunMillis, so the next due time counts from when
 * it is called.
 */
package com.galvilio.service;

import com.galvilio.api.ApiClient;
import com.galvilio.util.IntValue;
import com.galvilio.util.ObserverList;
import com.galvilio.util.Tagged;

public abstract class PeriodicTask extends ObserverList<NoOpCallback> {

	public static int defaultDelayMs = 500;

	/**
	 * Interval in seconds; enable refuses to start while it or its value is null.
	 */
	Tagged<IntValue> interval;

	private long lastRunMillis = 0;
	/**
	 * True from startRun until notifyObservers; while it is set, no new run starts.
	 */
	private volatile boolean running = false;
	boolean enabled = false;
	
	private final Runnable tickTask = new TickRunnable(this); 
	
	public void setConfig(Tagged<IntValue> dbInterval) {
		
		interval = dbInterval;
		ServiceHub.handler.postToLane(tickTask, true);

		// An interval below 1 schedules no tick here.
		if (interval == null || interval.getValue() == null || interval.getValue().getValue() < 1) {
			return;
		}

		// check if config was not just cleared
		long ref = System.currentTimeMillis();
		if (dbInterval != null && dbInterval.getValue() != null) {
			// Schedules the next tick for the rest of the interval: at 60 s with the last run 45 s
			// ago, the tick comes in 15000 ms. Otherwise the task is checked now and ticks after a
			// full interval. runIfDue returns at once while disabled, so configuring before enable
			// runs nothing.
			if (ref - lastRunMillis < dbInterval.getValue().getValue() * 1000L) {
				ServiceHub.handler.postDelayed(tickTask, dbInterval.getValue().getValue() * 1000L - (ref - lastRunMillis), true);
			} else {
				runIfDue();
				ServiceHub.handler.postDelayed(tickTask, dbInterval.getValue().getValue() * 1000L, true);
			}
		}
	}

	public boolean isEnabled() {
		
		return enabled;
	}

	public void enable() {
		if (enabled || interval == null || interval.getValue() == null) {
			return;
		}
		enabled = true;

		// The first tick comes one full interval after enabling; nothing runs immediately.
		ServiceHub.handler.postDelayed(tickTask, interval.getValue().getValue() * 1000L, true);
	}

	public void disable() {
		if (!enabled) {
			return;
		}
		// A tick already posted then sees enabled as false and does not repost itself.
		enabled = false;

		ServiceHub.handler.postToLane(tickTask, true);
	}

	protected void notifyObservers() {
		// Record execution time
		running = false;
		// running is cleared before notifying, so observers that call startRun are not turned
		// away.
		lastRunMillis = System.currentTimeMillis();

		// Propagate events
		synchronized (observers) {
			for (NoOpCallback l : observers) {
				l.onUpdate();
			}
		}
	}

	protected void runIfDue() {
		if (!isEnabled()) {
			return;
		}
		if (running) {
			return;
		}
		// At a 300 s interval, a last run 200 s ago returns here; 300 s or more passes on.
		if (System.currentTimeMillis() - lastRunMillis < interval.getValue().getValue() * 1000L) {
			return;
		}
		if (!ApiClient.getInstance().isAuthenticated()) {
			// We'll come back when API is ready
			ServiceHub.handler.postDelayed(new CheckRunnable(this), 30 * 1000, true);
			return;
		}
		// API is ready now
		startRun();
	}

	/**
	 * Calls doRun directly on the calling thread, for a run already marked running; running stays
	 * set.
	 */
	protected void resumeIfNeeded() {
		if (!isEnabled()) {
			return;
		}
		if (!running) {
			return;
		}
		// Unlike runIfDue, no retry is scheduled here when the client is unauthenticated.
		if (!ApiClient.getInstance().isAuthenticated()) {
			return;
		}
		// API is ready, but we were already running before
		// Just continue
		doRun();
	}

	public void startRun() {
		// Skips the interval check, so it can start a run before one is due.
		if (!isEnabled() || running || !ApiClient.getInstance().isAuthenticated()) {
			return;
		}
		running = true;

		// Zero delay still moves doRun onto the handler instead of the caller's thread.
		ServiceHub.handler.postDelayed(new ExecuteRunnable(this), 0, true);
	}

	protected abstract void doRun();
}
