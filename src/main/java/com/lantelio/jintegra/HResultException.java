/*
 * Carries an HRESULT code as an IOException and converts it to and from an NDR stream. writeTo
 * emits a tag and six fields, with the hresult as the fifth and every other field zero. The reader
 * constructor reads the same sequence in the same order, so the two must change together or the
 * stream positions would no longer line up.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class HResultException extends IOException {

	private long hresult = 0;

	long getHresult() {
		return hresult;
	}
	HResultException(long hResult) {
		hresult = hResult;
	}

	void writeTo(NDRWriter ndrwriter) throws IOException {
		ndrwriter.writeTag(xorString(""));
		ndrwriter.writeLongField(0L, xorString(""), xorString(""));
		ndrwriter.writeShortField(0, xorString(""), xorString(""));
		ndrwriter.writeOctet(0, xorString(""), xorString(""));
		ndrwriter.writeOctet(0, xorString(""), xorString(""));
		ndrwriter.writeLongField(hresult, xorString(""), xorString(""));
		ndrwriter.writeLongField(0L, xorString(""), xorString(""));
		ndrwriter.finish();
	}

	HResultException(NdrInputReader ndrinputreader) throws IOException {
		ndrinputreader.readTag(xorString(""));
		ndrinputreader.readUnsignedInt(xorString(""), xorString(""));
		ndrinputreader.readUnsignedShort(xorString(""), xorString(""));
		ndrinputreader.readUnsignedByte(xorString(""), xorString(""));
		ndrinputreader.readUnsignedByte(xorString(""), xorString(""));
		// The values from the earlier reads are discarded; those reads only move the stream past
		// their fields.
		hresult = ndrinputreader.readUnsignedInt(xorString(""), xorString(""));
		ndrinputreader.readUnsignedInt(xorString(""), xorString(""));
		ndrinputreader.finish();
	}
	
	private static String xorString( String s ) 
	{
		char[] sca = s.toCharArray();
		for( int x = 0, count = sca.length; x < count; x++ )
			sca[x] = (char)( (int) sca[x] ^ ( ( 0 == x % 5 ) ? 104 : ( 1 == x % 5 ) ? 51 : ( 2 == x % 5 ) ? 125 : ( 3 == x % 5 ) ? 109 : 7 ) );
		return new String( sca );
	}


} // End of Class
