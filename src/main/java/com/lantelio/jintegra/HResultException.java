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

	void writeTo(NDRWriter writer) throws IOException {
		writer.writeTag(xorString(""));
		writer.writeLongField(0L, xorString(""), xorString(""));
		writer.writeShortField(0, xorString(""), xorString(""));
		writer.writeOctet(0, xorString(""), xorString(""));
		writer.writeOctet(0, xorString(""), xorString(""));
		writer.writeLongField(hresult, xorString(""), xorString(""));
		writer.writeLongField(0L, xorString(""), xorString(""));
		writer.finish();
	}

	HResultException(NdrInputReader reader) throws IOException {
		reader.readTag(xorString(""));
		reader.readUnsignedInt(xorString(""), xorString(""));
		reader.readUnsignedShort(xorString(""), xorString(""));
		reader.readUnsignedByte(xorString(""), xorString(""));
		reader.readUnsignedByte(xorString(""), xorString(""));
		hresult = reader.readUnsignedInt(xorString(""), xorString(""));
		reader.readUnsignedInt(xorString(""), xorString(""));
		reader.finish();
	}
	
	private static String xorString( String s ) 
	{
		char[] sca = s.toCharArray();
		for( int x = 0, count = sca.length; x < count; x++ )
			sca[x] = (char)( (int) sca[x] ^ ( ( 0 == x % 5 ) ? 104 : ( 1 == x % 5 ) ? 51 : ( 2 == x % 5 ) ? 125 : ( 3 == x % 5 ) ? 109 : 7 ) );
		return new String( sca );
	}


} // End of Class
