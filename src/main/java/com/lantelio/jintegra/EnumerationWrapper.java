package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps an enumeration so that it is exported as an IEnumVARIANT. The
 * elements read so far are kept, shared with the clones, so that Reset and
 * Clone can go back over them.
 */
class EnumerationWrapper implements Enumeration {
	Enumeration enumeration;
	private Vector read = new Vector();
	private int position = 0;

	EnumerationWrapper(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	/**
	 * IEnumVARIANT's members in vtable order, after IUnknown's three.
	 */
	static InterfaceDesc interfaceDesc(Uuid iid) {
		Param elements = new Param("rgVar", 16396, Param.OUT, 0, null, Object.class);
		// as many elements as pCeltFetched says
		elements.arraySizeParamIndex = 2;
		return new InterfaceDesc(iid, EnumerationWrapper.class, null, 3, new MemberDesc[] {
			new MemberDesc("Next", new Class[] {Integer.TYPE, Object[].class, int[].class}, new Param[] {
				new Param("celt", 19, Param.IN, 0, null, null),
				elements,
				new Param("pCeltFetched", 16403, Param.OUT, 0, null, null),
				new Param("", 24, Param.OPTIONAL, 0, null, null)}),
			new MemberDesc("Skip", new Class[] {Integer.TYPE}, new Param[] {
				new Param("celt", 19, Param.IN, 0, null, null),
				new Param("", 24, Param.OPTIONAL, 0, null, null)}),
			new MemberDesc("Reset", new Class[0], new Param[] {
				new Param("", 24, Param.OPTIONAL, 0, null, null)}),
			new MemberDesc("Clone", new Class[] {Object[].class}, new Param[] {
				new Param("ppEnum", 16397, Param.OUT, 0, iid, null),
				new Param("", 24, Param.OPTIONAL, 0, null, null)})});
	}

	public boolean hasMoreElements() {
		synchronized (read) {
			return position < read.size() || enumeration.hasMoreElements();
		}
	}

	public Object nextElement() {
		synchronized (read) {
			if (position == read.size()) {
				read.addElement(enumeration.nextElement());
			}
			return read.elementAt(position++);
		}
	}

	/**
	 * Puts up to celt elements, as an array, into rgVar[0] and their number into pCeltFetched[0].
	 */
	public void Next(int celt, Object[] rgVar, int[] pCeltFetched) {
		Vector fetched = new Vector();
		while (fetched.size() < celt && hasMoreElements()) {
			fetched.addElement(nextElement());
		}
		rgVar[0] = fetched.toArray();
		pCeltFetched[0] = fetched.size();
	}

	public void Skip(int celt) {
		for (int i = 0; i < celt && hasMoreElements(); i++) {
			nextElement();
		}
	}

	public void Reset() {
		position = 0;
	}

	/**
	 * Puts into ppEnum[0] an enumerator at the same position over the same elements.
	 */
	public void Clone(Object[] ppEnum) {
		EnumerationWrapper clone = new EnumerationWrapper(enumeration);
		clone.read = read;
		clone.position = position;
		ppEnum[0] = clone;
	}
}
