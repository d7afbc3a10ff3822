/*
 * Mutable pair of transmit and receive byte counts that can be added to, overwritten from another
 * counter, compared, and reported in kilobytes of 1000 bytes. Every kilobyte figure truncates tx
 * and rx separately before summing.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public class TrafficCounter implements TextProvider{

	private long txBytes = 0;
	private long rxBytes = 0;

	/**
	 * Returns the difference between this counter and another one, in kilobytes.
	 * @param otherCounter the counter to subtract
	 * @return the tx and rx difference in kilobytes
	 */
	public long subtractKb(TrafficCounter otherCounter) {
		// Each direction is divided separately with integer division, so fractions are lost on
		// each side: tx and rx differences of 1999 each give 1 + 1 = 2, not 3. A negative
		// difference truncates toward zero, so -1500 gives -1.
		long txKb = (getTxBytes() - otherCounter.getTxBytes()) / 1000;
		long rxKb = (getRxBytes() - otherCounter.getRxBytes()) / 1000;
		return txKb + rxKb;
	}

	/**
	 * Returns a JSON representation of the traffic counter
	 * with the tx and rx values in kilobytes.
	 * @return String containing the JSON representation
	 */
	@Override
	public String toJson() {
		JsonObject obj = new JsonObject();

		try {
			// Values are written in kilobytes, not bytes; for example, 2500 tx bytes appear as 2.
			obj.put("tx", txBytes/1000);
			obj.put("rx", rxBytes/1000);
		}
		catch (JsonException e) {
		}

		return obj.toString();
	}

	public TrafficCounter(long txBytes, long rxBytes) {
		super();
		this.txBytes = txBytes;
		this.rxBytes = rxBytes;
	}

	public long getTxBytes() {
		return txBytes;
	}

	public void setTxBytes(long txBytes) {
		this.txBytes = txBytes;
	}

	public long getRxBytes() {
		return rxBytes;
	}

	public void setRxBytes(long rxBytes) {
		this.rxBytes = rxBytes;
	}

	public void addRx(long rxBytes ) {
		this.rxBytes += rxBytes;
	}

	public void addTx(long txBytes ) {
		this.txBytes += txBytes;
	}

	public void addFrom(TrafficCounter other) {
		this.addTx(other.getTxBytes());
		this.addRx(other.getRxBytes());
	}

	public void setFrom(TrafficCounter other) {
		this.setTxBytes(other.getTxBytes());
		this.setRxBytes(other.getRxBytes());
	}

	/**
	 * Plain byte sum, so it can exceed getTotalKb times 1000 by up to 1998 bytes.
	 */
	public long getTotalBytes() {
		return rxBytes + txBytes;
	}

	public long getTotalKb() {
		// Truncates each direction like subtractKb: 999 rx bytes and 999 tx bytes give 0 KB,
		// although the total is 1998 bytes.
		return (rxBytes / 1000) + (txBytes / 1000);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrafficCounter other = (TrafficCounter) obj;
		// Equality compares both raw byte counts, so counters with the same kilobyte totals can
		// still be unequal.
		if (rxBytes != other.rxBytes)
			return false;
		if (txBytes != other.txBytes)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded into an int by XOR of its high and low halves, which keeps the hash
		// consistent with equals on the same two fields.
		result = prime * result + (int) (rxBytes ^ (rxBytes >>> 32));
		result = prime * result + (int) (txBytes ^ (txBytes >>> 32));
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TX: ");
		sb.append(txBytes);
		sb.append("/");
		sb.append("RX: ");
		sb.append(rxBytes);
		return sb.toString();
	}

}
