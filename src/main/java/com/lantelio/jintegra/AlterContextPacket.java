/*
 * Builds and parses an alter-context variant of the bind packet, reusing BindPacket's fields, body
 * reader and write sequence. It overrides the structure tag, the packet type written into the
 * header, and the auth section layout. BindPacket.write calls writeHeader and writeAuthSection
 * here through normal virtual dispatch.
 */
package com.lantelio.jintegra;

final class AlterContextPacket
  extends BindPacket {

    /**
     * AlterContextPacket.
     * @param interfaceId
     * @param version
     * @param bindContext
     */
     AlterContextPacket(Uuid interfaceId, int version, BindContext bindContext)
      {
       // Passes null as the auth verifier, so BindPacket.write emits no auth trailer for a packet
       // built here; call id, context id, auth context id and association group still come from
       // bindContext.
       super(interfaceId, version, bindContext, null );
    }
    String getHeaderTag()  {
        return decodeString15( "" );
    }

    /**
     * Write the Header structure.
     * @param writer
     * @throws java.io.IOException
     */

    void writeHeader(NDRWriter writer, long callId)
      throws java.io.IOException
    {
        // Index 6 of the common-header values gives the packet type written here, where
        // BindPacket.writeHeader uses index 3.
        IRpcCommonHeader irpcHeader = (IRpcCommonHeader)InternalInstanciator.getObj( this );
			RpcHeader rpcHeader = new RpcHeader(irpcHeader.getValue(6),
											 0, callId);
			 rpcHeader.write( writer);
    }

    /**
     * Reads the whole structure from 'BindingList' advancing the
     * 'Byte Stream Pointer (BSP)' accordingly.
     * @param rpcReader
     * @param header
     * @throws java.io.IOException
     */
    AlterContextPacket(NdrInputReader rpcReader, RpcHeader header)
      throws java.io.IOException
    {
        // struct {

        rpcReader.beginStructure(getHeaderTag());
        // The header arrives already read, so no packet-type check runs here. readBody takes call
        // id and auth length from it and parses the auth trailer only when that length is
        // non-zero.
        readBody(rpcReader, header);
        // }
        rpcReader.endStructure();
    }

    void writeAuthSection(NDRWriter writer)
      throws java.io.IOException
    {
        // struct {
        writer.beginStructure( decodeString15( "" ) );

        // The start offset is kept so the bytes written below can be measured into authLength.
        int p = writer.position();
        writer.writeString( decodeString15( "" ), decodeString15( "" ) );

        //unsigned byte length = 0
        writer.writeOctet(0, decodeString15( "" ), decodeString15( "" ) );

        writer.writeLongField( 0x00000003, decodeString15( "" ), decodeString15( "" ) );
        // 52 zero bytes except for 0x17 at offset 40
        byte[] misc = new byte[52];
        // Only index 40 is non-zero; the whole 52-byte array is written from offset 0.
        misc[40] = 0x17;
        writer.writeBytes(misc, 0, misc.length, decodeString15( "" ));

        // }
        writer.endStructure();
        // The difference of writer positions becomes authLength; for example, writing from
        // position 100 to 160 gives 60.
        authLength = writer.position() - p;

    }
    /**
     * XORs each character with one of five keys chosen by index modulo 5; for example, index 7
     * uses the key for 7 % 5 = 2, which is 55. Applying it twice restores the input.
     */
    private static String decodeString15(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for ( int i = 0; i < len; ++i ) {
            int n;
            switch( i % 5 ) {
                case 0: n = 35; break;
                case 1: n = 95; break;
                case 2: n = 55; break;
                case 3: n = 110; break;
                default: n = 15; break;
            }
            chars[i] = (char)( chars[i] ^ n );
        }
        return new String( chars );
    }
}
