/*
 * Forces traffic for an IPv4 address or a socket onto Wi-Fi or mobile. addRouteForAddress asks the
 * platform for a host route. Below API 23 it uses requestRouteToHost; from 23 on it reaches into
 * the ConnectivityManager's internal service object by reflection. It then confirms the route by
 * reading /proc/net/route below API 21, or the output of "ip route show" for tables 98 and 99 from
 * 21 on, and retries until the route shows up. addRouteForHost makes a single request with no
 * check, and bindSocketToNetwork binds a socket to a matching network on API 21 and above.
 * Addresses travel as ints with the first octet in the low byte.
 */
package com.galvilio.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.galvilio.service.hipri.HipriHelper;
import com.galvilio.util.TextFiles;
import com.galvilio.i.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.List;

@SuppressWarnings("deprecation")
public class NetworkBinder {
	private static final String logTag = NetworkBinder.class.getName();

	private final ConnectivityManager connectivityManager;
	private final HipriHelper hipriHelper;

	public NetworkBinder(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		hipriHelper = new HipriHelper(context);
	}

	/**
	 * NOTE: Only works for IPv4 addresses
	 */
	private static int toIntAddress(final InetAddress inetAddress) {
		// Non-IPv4 input, IPv6 included, throws InvalidParameterException, so both public route
		// methods reject it before any request.
		if (!(inetAddress instanceof Inet4Address)) {
			throw new InvalidParameterException();
		}

		final byte addressBytes[] = inetAddress.getAddress();

		return (addressBytes[3] & 0xff) << 24 |
				(addressBytes[2] & 0xff) << 16 |
				(addressBytes[1] & 0xff) << 8 |
				(addressBytes[0] & 0xff);
	}

	/**
	 * NOTE: Only works for IPv4 addresses
	 */
	private static InetAddress toInetAddress(final int address) {
		// Reverses toIntAddress: the low byte becomes the first octet, so 0x0A01A8C0 gives back
		// 192.168.1.10.
		final byte addressBytes[] = new byte[] {
				(byte) (address & 0xff),
				(byte) ((address >> 8) & 0xff),
				(byte) ((address >> 16) & 0xff),
				(byte) ((address >> 24) & 0xff)
		};

		try {
			return InetAddress.getByAddress(addressBytes);
		} catch (final UnknownHostException e) {
			// This won't happen under normal circumstances,
			// as UnknownHostException may only be thrown when providing invalid length of the parameter.
			throw new AssertionError();
		}
	}

	/**
	 * Returns the platform's answer, or false when any reflective step throws one of the four
	 * caught exceptions, after printing its stack trace.
	 */
	private boolean requestHostRoute(final int networkType, final int intAddress) {
		if (Build.VERSION.SDK_INT < 23) { // Marshmallow
			return connectivityManager.requestRouteToHost(networkType, intAddress);
		} else {
			// From API 23 on, reads the private mService object out of ConnectivityManager and
			// calls its requestRouteToHostAddress with the network type and the four address
			// bytes.
			try {
				final Field iConnectivityManagerField;
				iConnectivityManagerField = ConnectivityManager.class.getDeclaredField("mService");

				iConnectivityManagerField.setAccessible(true);
				final Object iConnectivityManager;
				iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
				final Method requestRouteToHostAddressMethod;
				requestRouteToHostAddressMethod = iConnectivityManager.getClass()
						.getDeclaredMethod("requestRouteToHostAddress", int.class, byte[].class);

				// Turned back into bytes because the reflective method takes byte[] rather than an
				// int.
				final InetAddress hostAddress = toInetAddress(intAddress);
				return (boolean) requestRouteToHostAddressMethod.invoke(iConnectivityManager,
						networkType, hostAddress.getAddress());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a reflective step has thrown.
		return false;
	}

	/**
	 * NOTE: This method attempts to provide the generic functionality of:
	 * boolean requestRouteToHost (int networkType, int hostAddress)
	 */
	private boolean setRouteForType(final int hostAddress, final NetworkType networkType) {
		// Stays false when a route request throws NullPointerException.
		boolean success = false;

		// A null type fails fast, before any route request is made.
		if (networkType == null) {
			throw new NullPointerException();
		}

		if (networkType == NetworkType.WiFi) {
			try {
				// Fall back to TYPE_WIMAX if the Wi-Fi route request fails
				success = requestHostRoute(ConnectivityManager.TYPE_WIFI, hostAddress)
					|| requestHostRoute(ConnectivityManager.TYPE_WIMAX, hostAddress);
			} catch (NullPointerException e) {
				// It may be thrown by requestRouteToHost on some devices
			}
		}
		else { // IF networkType == NetworkType.Mobile
			try {
				// Mobile routes use TYPE_MOBILE_HIPRI only while the HIPRI helper reports itself
				// enabled.
				if ( (hipriHelper == null) || !hipriHelper.isEnabled() ) {
					success = requestHostRoute(ConnectivityManager.TYPE_MOBILE, hostAddress);
				}
				else { // if hipri helper is initialized and on
					success = requestHostRoute(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
				}
			} catch (NullPointerException e) {
				// It may be thrown by requestRouteToHost on some devices
			}
		}

		return success;
	}

	private boolean addInterfaceRoute(int address, String addressStr, NetworkType networkType,
	                                  int retries) throws InterruptedException {
		if (networkType == null) {
			throw new NullPointerException();
		}
		// Zero-padded to the 8 hex digits /proc/net/route prints.
		String addressHex = String.format("%08X", address);

		// Check if route already exists
		if (routeExists(addressHex, addressStr)) {
			return true;
		}

		for (int retry = 0; retry < retries; retry++) {
			if (retry > 0) {
				// Wait a bit between attempts
				Thread.sleep(500);
			}
			Logger.debug(logTag, "Trying to set an interface-specific route; " +
					"Type: " + (networkType == NetworkType.WiFi ? "wifi" : "mobile") + "; " +
					"Address:" + addressStr + "; " +
					"Try: " + retry);
			setRouteForType(address, networkType);

			// Check if the route exists now
			if (routeExists(addressHex, addressStr)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reports whether any output line starts with prefixStr, reading line by line and stopping at
	 * the first match.
	 */
	private static boolean commandOutputMatches(final ProcessBuilder pBuilder, final String prefixStr) {
		BufferedReader reader = null;
		Process process = null;

		try {
			// Read data from input stream
			process = pBuilder.start();
			// Closing stdin at once means the command gets no input.
			process.getOutputStream().close();
			InputStream in = process.getInputStream();
			InputStreamReader inR = new InputStreamReader(in, "UTF-8");

			reader = new BufferedReader(inR);
			String r;
			while ((r = reader.readLine()) != null) {
				if (r.startsWith(prefixStr)) {
					return true;
				}
			}
			return false;
		}
		catch (IOException e) {
			// A start or read IOException is logged with the full command line and counts as no
			// match.
			StringBuilder message = new StringBuilder();
			message.append("IOException running command. Error: " + e.getMessage() + "; Command:");

			for (String cmd : pBuilder.command()) {
				message.append(" ").append(cmd);
			}
			Logger.error(logTag, message.toString());
			return false;
		}
		finally {
			// Runs on every exit, the early match return included, so the reader is closed and the
			// process destroyed each time.
			try {
				if (reader != null) {
					reader.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
	}

	private boolean routeExists(final String addressHex, final String addressStr) {
		if (Build.VERSION.SDK_INT < 21) {
			// Instead of opening a shell and using the `ip` command,
			// this works directly with route file.
			final String[] routeLines = TextFiles.readFileToString("/proc/net/route").split("\n");
			for (int i = 1; i < routeLines.length; i++) {
				final List<String> routeFields = TextFiles.splitWords(routeLines[i]);
				// Lines with two fields or fewer are ignored.
				if ((routeFields.size() > 2) && routeFields.get(1).compareTo(addressHex) == 0) {
					Logger.debug(logTag, "Found a route to " + addressStr +
							" (over iface " + routeFields.get(0) + ")"
							+ "; Assuming we successfully added it!");
					return true;
				}
			}

			return false;
		}

		// On Android 5.0 (Lollipop) and above, look the route up in routing tables 98 and 99
		final String searchString = addressStr + " ";

		{
			ProcessBuilder pBuilder = new ProcessBuilder(
				"ip", "route", "show", "table", "98");
			// stderr is merged into stdout, so one stream is drained.
			pBuilder.redirectErrorStream(true);
			if (commandOutputMatches(pBuilder, searchString)) {
				return true;
			}
		}

		{
			ProcessBuilder pBuilder = new ProcessBuilder(
				"ip", "route", "show", "table", "99");
			pBuilder.redirectErrorStream(true);
			if (commandOutputMatches(pBuilder, searchString)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This method provides access to HipriHelper to other classes
	 * @return HipriHelper instance associated with current NetworkBinder instance
	 */
	public HipriHelper getHipriHelper() {
		return hipriHelper;
	}

	public boolean addRouteForAddress(final InetAddress address, final NetworkType networkType) throws InterruptedException {
		// Allows up to 20 attempts; a non-IPv4 address throws before any request.
		return addInterfaceRoute(toIntAddress(address), address.getHostAddress(), networkType, 20);
	}

	public boolean bindSocketToNetwork(final Socket socket, final NetworkType networkType) {
		if (socket == null) {
			return false;
		}

		// Below API 21 nothing is bound and the result is false.
		if ( Build.VERSION.SDK_INT >= 21 ) {
			final Network[] activeNetworks = connectivityManager.getAllNetworks();
			if (activeNetworks != null) {
				for (Network curNetwork : activeNetworks) {
					// Networks whose info is null are skipped.
					final NetworkInfo info = connectivityManager.getNetworkInfo(curNetwork);

					if (info == null) {
						continue;
					}

					// Only bind to a network of the requested type
					if ( !((networkType == NetworkType.WiFi)
							 && (info.getType() == ConnectivityManager.TYPE_WIFI))
						&& !((networkType == NetworkType.Mobile)
							 && (info.getType() == ConnectivityManager.TYPE_MOBILE)) ) {
						continue;
					}

					// Binds to the first network of the requested type and stops. An IOException
					// there returns false without trying later networks.
					try {
						curNetwork.bindSocket(socket);
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		}

		// Also reached when no network matches the requested type.
		return false;
	}

	public boolean addRouteForHost(InetAddress address, NetworkType networkType) {
		// One request, with no retry and no check of the routing table; true only if the platform
		// accepted it.
		return setRouteForType(toIntAddress(address), networkType);
	}

}
