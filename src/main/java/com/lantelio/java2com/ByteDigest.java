package com.lantelio.java2com;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 16 byte MD5 digest of the bytes given to update.
 */
class ByteDigest
{
	private MessageDigest md;

	ByteDigest()
	{
		try {
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	void reset()
	{
		md.reset();
	}

	void update(byte [] data, int length)
	{
		md.update(data, 0, length);
	}

	byte [] digest()
	{
		return md.digest();
	}
}
