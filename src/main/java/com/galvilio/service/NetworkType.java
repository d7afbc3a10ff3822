/*
 * The two kinds NetworkBinder can route or bind over: Wi-Fi and mobile.
 */
package com.galvilio.service;

public enum NetworkType {
	WiFi,
	Mobile;
}
