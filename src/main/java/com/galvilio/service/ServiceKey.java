/*
 * Value key of a code and a name; two keys are equal when both match, and a null name equals only
 * a null name.
 */
package com.galvilio.service;

public class ServiceKey {

	public final int code;

	public final String name;

	public ServiceKey(int serviceCode, String serviceName) {
		code = serviceCode;
		name = serviceName;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain ServiceKey.
		if (getClass() != obj.getClass())
			return false;
		ServiceKey other = (ServiceKey) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (code != other.code)
			return false;
		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null name and code 5: 31 × 1 + 0 = 31, then 31 × 31 + 5 = 966.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + code;
		return result;
	}

}
