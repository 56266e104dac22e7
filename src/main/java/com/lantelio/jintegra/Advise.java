/*
 * Builds the remote call that registers a local object as an advise sink: the constructor exports
 * the object as an IUnknown reference, writeBody sends the header and that reference, and readBody
 * reads the response, the returned cookie and an error code.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Remote call that registers an object as advise sink and receives its cookie.
 */
class Advise extends Rpc {
	StdObjRef objRef;

	public StdObjRef getObjRef() {
		return objRef;
	}

	long error = 0;
	long cookie;

	/**
	 * 
	 * @return Returns the cookie.
	 */
	long getCookie() {
		return cookie;
	}

	/**
	 * @param cookie
	 *            The cookie to set.
	 */
	public void setCookie(long cookie) {
		this.cookie = cookie;
	}

	Advise(Object marshalledObject) throws IOException {
		this.objRef = ObjectExporter.marshalObject(marshalledObject, InterfaceRegistry.IID_IUNKNOWN, null);
	}

	String getName() {
		return decryptString("");
	}

	void writeBody(NDRWriter writer) throws IOException {
		/* Write in parameters */
		writer.begin(decryptString(""));
		writeHeader(writer);
		writer.writeValue(writer.nextSequence(), decryptString(""), decryptString(""));
		objRef.marshal(writer, InterfaceRegistry.IID_IUNKNOWN, false);

		writer.end();
	}

	void readBody(NdrInputReader reader) throws IOException {
		reader.begin(decryptString(""));

		/* results */
		readResponse(reader);

		cookie = reader.readValue(decryptString(""), decryptString(""));
		error = reader.readValue(decryptString(""), decryptString(""));

		// A nonzero error code is raised as an AutomationException before reader.end() runs, so
		// the read is left unfinished.
		if (error != 0)
			throw new AutomationException(error);

		reader.end();
	}

	int getOpnum() {
		return 5;
	}

	/**
	 * Each character is XORed with a five-value key chosen by its index modulo 5, so applying it
	 * twice restores the input.
	 */
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
			chars[i] ^= new int[] { 0x4b, 0x28, 0x3a, 0x4b, 0x78 }[i % 5];
		return new String(chars);
	}
}
