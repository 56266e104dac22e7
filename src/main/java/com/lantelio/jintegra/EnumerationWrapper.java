package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * Wraps an enumeration so that it is exported as an IEnumVARIANT.
 */
class EnumerationWrapper implements Enumeration {
	Enumeration enumeration;

	EnumerationWrapper(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	public boolean hasMoreElements() {
		return enumeration.hasMoreElements();
	}

	public Object nextElement() {
		return enumeration.nextElement();
	}
}
