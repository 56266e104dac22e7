/*
 * Models an RPC bind packet that is either built from a bind context and written, or read back
 * from an NDR stream into the same fields. write calls writeHeader, then writes fixed fragment
 * sizes, the association group and one presentation context with one transfer syntax. It then
 * writes an auth trailer through writeAuthSection, which also sets authLength. Reading runs
 * readHeader, which checks the packet type, and then readBody, which parses the trailer only when
 * the header reports a non-zero auth length. Subclasses change getHeaderTag, writeHeader and
 * writeAuthSection to alter those steps.
 */
package com.lantelio.jintegra;

class BindPacket implements RpcConstantsReader {

    /**
     * Written as the trailer's auth type octet.
     */
    final static int AUTH_TYPE = 0xa;

    /**
     * Both fragment sizes are written as 0x16d0 = 5840; sizes received from a peer go into
     * maxXmitFrag and maxRecvFrag instead.
     */
    private static final int MAX_XMIT_FRAG = 0x16d0;
    private static final int MAX_RECV_FRAG = 0x16d0;

    /**
     * Written as the transfer-syntax UUID in the innermost structure; it is built once per class
     * load.
     */
    private static final Uuid NDR_SYNTAX_ID = new Uuid( decodeString( "" ) );

    /**
     * Written twice: as the trailer's auth level octet and as the 32-bit value after the
     * transfer-syntax UUID.
     */
    private static final int AUTH_LEVEL = 2;

    private Uuid interfaceId;
    private int interfaceVersion;
    private long assocGroupId;
    /**
     * Taken from bindContext when building and from the header when reading; write hands it to
     * writeHeader.
     */
    private long callId;

    /**
     * Package-visible so subclasses can set it. It holds the auth section size: writeAuthSection
     * measures it on write, and readBody copies it from the header on read. It is 0 before either.
     */
    int authLength = 0;
    private long authContextId;
    /**
     * Per-interface presentation context id, from bindContext.getContextId on build or from the
     * body on read.
     */
    private int contextId;
    /**
     * Null for packets that are read. A null or NullAuth verifier makes write skip the auth
     * trailer.
     */
    private Auth authVerifier;

    /**
     * Set only by readBody; write sends the constants instead.
     */
    int maxXmitFrag;
    int maxRecvFrag;

    /**
     * Set only from the auth trailer; bit 0x2000000 is cleared after being noted, so getFlags
     * never reports it.
     */
    long flags;

    /**
     * First UUID of the context entry on read; never set when building.
     */
    Uuid objectUuid;

    /**
     * @return Returns the objectUuid.
     */
    Uuid getObjectUuid() {
        return objectUuid;
    }

    /**
     * @return Returns the flags.
     */
    long getFlags() {
        return flags;
    }

    /**
     * @return Returns the assocGroupId.
     */
    long getAssocGroupId() {
        return assocGroupId;
    }
    /**
     * @return Returns the maxXmitFrag.
     */
    int getMaxXmitFrag() {
        return maxXmitFrag;
    }
    /**
     * @return Returns the maxRecvFrag.
     */
    int getMaxRecvFrag() {
        return maxRecvFrag;
    }
    /**
     * @return Returns the interfaceId.
     */
    Uuid getInterfaceId() {
        return interfaceId;
    }
    /**
     * @return Returns the interfaceVersion.
     */
    int getInterfaceVersion() {
        return interfaceVersion;
    }
    /**
     * @return Returns the authContextId.
     */
    long getAuthContextId() {
        return authContextId;
    }
    /**
     * @return Returns the callId.
     */
    long getCallId() {
        return callId;
    }

    //
    // Unmarshal
    //
    /**
     * Reads the header and checks that it is a bind packet.
     * @param rpcReader
     * @return the header read
     * @throws java.io.IOException
     */
    RpcHeader readHeader( NdrInputReader rpcReader )
            throws java.io.IOException {
        // Constructing the RpcHeader consumes the common header from the stream.
        RpcHeader header = new RpcHeader( rpcReader );
        IRpcCommonHeader irpcHeader = (IRpcCommonHeader)InternalInstanciator.getObj( this );
        // A packet type other than index 3 of the common-header values is logged and raised as
        // RuntimeException, not IOException.
        if ( header.getPacketType() != irpcHeader.getValue( 3 ) ) {
            Log.logError( ErrorMessages.translate( ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString( header.getPacketType() ) ) );
            throw new RuntimeException( ErrorMessages.translate( Messages.EXPECTED_BIND_BUT_GOT, Integer.toString( header.getPacketType() ) ) );
        }

        // Returned so the caller can pass it to readBody, which needs its call id and auth length.
        return header;
    }

    /**
     * @param rpcReader
     * @param header
     * @throws java.io.IOException
     */
    void readBody( NdrInputReader rpcReader, RpcHeader header )
            throws java.io.IOException {

        // Call id and auth length come from the header, not the body; authLength decides below
        // whether the trailer is parsed.
        callId = header.getCallId();
        authLength = header.getAuthLength();
        // struct {
        //
        // max_xmit_frag
        //
        maxXmitFrag = rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

        // max_recv_frag
        maxRecvFrag = rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

        // assoc_group_id
        assocGroupId = rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

        // struct {
        rpcReader.beginStructure( decodeString( "" ) );

        // This byte, the next byte and the following short are read only to advance the stream.
        rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

        rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

        rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

        // struct {
        rpcReader.beginStructure( decodeString( "" ) );

        // The stream must hold exactly one transfer syntax; the byte after contextId is checked
        // for 1 before anything further is read.
        contextId = rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

        // exactly one transfer syntax is expected
        if ( rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) ) != 1 ) {
            // Any other count is logged and raised as RuntimeException, so the fields read after
            // this point stay unset.
            Log.logError( ErrorMessages.RPC_BIND_PROTOCOL_ERROR );
            throw new RuntimeException( ErrorMessages.RPC_BIND_ERROR );
        }

        rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

        // struct {
        rpcReader.beginStructure( decodeString( "" ) );

        // The 32-bit value after this UUID is read and discarded.
        objectUuid = rpcReader.readUuid( decodeString( "" ), decodeString( "" ) );

        rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

        // struct {
        rpcReader.beginStructure( decodeString( "" ) );

        interfaceId = rpcReader.readUuid( decodeString( "" ), decodeString( "" ) );

        // Read as unsigned 32-bit and cast, so values above Integer.MAX_VALUE become negative.
        interfaceVersion = (int)rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

        // }
        rpcReader.endStructure();

        // }
        rpcReader.endStructure();

        // }
        rpcReader.endStructure();

        // }
        rpcReader.endStructure();

        // Without auth data, authContextId and flags keep their default 0.
        if ( authLength != 0 ) {
            // struct {
            rpcReader.beginStructure( decodeString( "" ) );

            // unsigned byte authType
            rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

            // unsigned byte authLevel
            rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

            // unsigned byte pad_length
            rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

            // unsigned byte reserved
            rpcReader.readUnsignedByte( decodeString( "" ), decodeString( "" ) );

            // unsigned long context
            authContextId = rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

            // Seven bytes are skipped, then align(4) moves to a 4-byte boundary for the 32-bit
            // fields; for example, position 13 advances to 16.
            rpcReader.readString( 7, decodeString( "" ) );

            rpcReader.align( 4 );

            rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

            // flags decides which optional blocks follow: cookie header, change-notify header,
            // 8-byte security block, then the data blocks.
            flags = rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );

            boolean gotSecurityData = false;

            // flag SECURITY_DATA = 0x2000000;
            if ( ( flags & 0x2000000 ) != 0 ) {
                // The bit is cleared once noted so it does not appear in getFlags; gotSecurityData
                // keeps the fact.
                flags &= ~0x2000000;
                gotSecurityData = true;
            }

            // Stays 0 when HAS_BINARY_COOKIE is clear.
            int BinaryCookieLen = 0;

            // flag HAS_BINARY_COOKIE = 0x1000;
            if ( ( flags & 0x1000 ) != 0 ) {
                // unsigned short length
                BinaryCookieLen = rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

                // The remaining cookie header fields are read and discarded.
                rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

                rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );
            }

            // Stays 0 when CHANGE_NOTIFY is clear.
            int BinaryChangeNotifyLen = 0;

            // flag CHANGE_NOTIFY = 0x2000;
            if ( ( flags & 0x2000 ) != 0 ) {
                // unsigned short length
                BinaryChangeNotifyLen = rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

                // The remaining change-notify header fields are read and discarded.
                rpcReader.readUnsignedShort( decodeString( "" ), decodeString( "" ) );

                rpcReader.readUnsignedInt( decodeString( "" ), decodeString( "" ) );
            }

            if ( gotSecurityData ) {
                // The 8-byte block is read only when the SECURITY_DATA bit was set, after both
                // length headers.
                rpcReader.readString( 8, decodeString( "" ) );
            }

            // change notification data, then cookie data
            rpcReader.readString( BinaryChangeNotifyLen, decodeString( "" ) );

            // Cookie data comes last even though its header came first; with 0x1000 and 0x2000
            // set, the order is cookie header, notify header, notify data, cookie data.
            rpcReader.readString( BinaryCookieLen, decodeString( "" ) );

            // }
            rpcReader.endStructure();
        }
    }

	//
    // Marshal
    //
    BindPacket() {

    }

    /**
     * Reads the whole structure from 'BindingList' advancing the
     * 'Byte Stream Pointer (BSP)' accordingly.
     * @param rpcReader
     * @throws java.io.IOException
     */
    BindPacket( NdrInputReader rpcReader )
            throws java.io.IOException {

        // getHeaderTag is dispatched virtually, so a subclass tag is used even during this
        // constructor.
        rpcReader.beginStructure( getHeaderTag() );

        RpcHeader header = readHeader( rpcReader );
        IRpcCommonHeader irpcHeader = (IRpcCommonHeader)InternalInstanciator.getObj( this );
        if ( header.getPacketType() != irpcHeader.getValue( 3 ) ) {
            Log.logError( ErrorMessages.translate( ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString( header.getPacketType() ) ) );
            throw new RuntimeException( ErrorMessages.translate( Messages.EXPECTED_BIND_BUT_GOT, Integer.toString( header.getPacketType() ) ) );
        }
        // readBody runs only after the packet type has passed the check above.
        readBody( rpcReader, header );
        rpcReader.endStructure();
    }

    /**
     * @param iId
     * @param version
     * @param bindContext
     * @param authVerifier
     */
    BindPacket( Uuid iId, int version, BindContext bindContext, Auth authVerifier ) {
        // bindContext must be non-null, since it is dereferenced here; authVerifier may be null,
        // which suppresses the trailer on write.
        this.interfaceId = iId;
        this.interfaceVersion = version;
        this.callId = bindContext.getCallId();
        this.authContextId = bindContext.getAuthContextId();
        // The context id is looked up per interface, so different interfaces can get different ids
        // from the same bindContext.
        this.contextId = bindContext.getContextId( iId );
        this.assocGroupId = bindContext.getAssocGroupId();
        this.authVerifier = authVerifier;
    }

    /**
	 * Gets the length of the Auth portion
	 * @return int
	 */
	final int getAuthLength(){
		// Returns 0 until writeAuthSection runs or readBody copies the header's value.
		return authLength;
	}

 /**
     * Write the Header structure.
     * @param writer
     * @throws java.io.IOException
     */
    void writeHeader( NDRWriter writer, long callId )
            throws java.io.IOException {
        // Index 3 of the common-header values is the bind packet type, the same value readHeader
        // expects; the second RpcHeader argument is fixed at 0.
        IRpcCommonHeader irpcHeader = (IRpcCommonHeader)InternalInstanciator.getObj( this );
        RpcHeader rpcHeader = new RpcHeader( irpcHeader.getValue( 3 ), 0, callId );
        rpcHeader.write( writer );
    }
    /**
     * Labels the outermost structure in write and in the reading constructor; subclasses override
     * it.
     */
    String getHeaderTag() {
        return decodeString( "" );
    }

    /**
     * Writes the whole structure to 'ToBuffer' advancing the
     * 'Byte Stream Pointer (BSP)' accordingly.
     * @param writer
     * @throws java.io.IOException
     */
    final void write( NDRWriter writer )
            throws java.io.IOException {

        // struct {
        writer.beginStructure( getHeaderTag() );

        // Overridable, so a subclass can write a different packet type while keeping this body
        // layout.
        writeHeader( writer, callId );

        //
        // uint16 max_xmit_frag;
        //
        writer.writeShortField( (short) ( MAX_XMIT_FRAG & 0xffff ), decodeString( "" ), decodeString( "" ) );

        //uint16 max_recv_frag;
        writer.writeShortField( (short) ( MAX_RECV_FRAG & 0xffff ), decodeString( "" ), decodeString( "" ) );

        //uint32 assoc_group_id;
        writer.writeLongField( assocGroupId, decodeString( "" ), decodeString( "" ) );

        // struct {
        writer.beginStructure( decodeString( "" ) );

        //	uint8 num_ctx_items;
        writer.writeOctet( 1, decodeString( "" ), decodeString( "" ) );

        //	uint8 reserved
        writer.writeOctet( 0, decodeString( "" ), decodeString( "" ) );

        //uint16 reserved
        writer.writeShortField( (short) ( 0 & 0xffff ), decodeString( "" ), decodeString( "" ) );

        // struct {
        writer.beginStructure( decodeString( "" ) );

        //	uint16 context_id;
        writer.writeShortField( contextId, decodeString( "" ), decodeString( "" ) );

        //	uint8 num_transfer_syn;
        writer.writeOctet( 1, decodeString( "" ), decodeString( "" ) );

        //byte reserved;
        writer.writeOctet( 0, decodeString( "" ), decodeString( "" ) );

        // struct {
        writer.beginStructure( decodeString( "" ) );

        //	uuid_t& interfaceId;
        writer.writeUuid( interfaceId, decodeString( "" ) );

        //	uint32 interfaceVer;

        writer.writeLongField( interfaceVersion, decodeString( "" ), decodeString( "" ) );

        // struct {
        writer.beginStructure( decodeString( "" ) );

        //	uuid_t ndr;
        writer.writeUuid( NDR_SYNTAX_ID, decodeString( "" ) );

        //	uint32 ndrVers;
        writer.writeLongField( AUTH_LEVEL, decodeString( "" ), decodeString( "" ) );

        // }
        writer.endStructure();

        // }
        writer.endStructure();

        // }
        writer.endStructure();

        // }
        writer.endStructure();

        // struct {
        if ( ( authVerifier != null ) && ! (authVerifier instanceof com.lantelio.jintegra.NullAuth) ) {
            // The trailer is skipped for a null verifier or a NullAuth, and authLength then keeps
            // its prior value.
            writer.beginStructure( decodeString( "" ) );

            // unsigned byte authType
            writer.writeOctet( AUTH_TYPE, decodeString( "" ), decodeString( "" ) );

            // unsigned byte authLevel
            writer.writeOctet( AUTH_LEVEL, decodeString( "" ), decodeString( "" ) );

            // unsigned byte pad_length
            writer.writeOctet( 0x00, decodeString( "" ), decodeString( "" ) );

            // unsigned byte reserved
            writer.writeOctet( 0, decodeString( "" ), decodeString( "" ) );

            // unsigned long context
            writer.writeLongField( authContextId, decodeString( "" ), decodeString( "" ) );

            // struct Auth
            writeAuthSection( writer );

            // }
            writer.endStructure();
        }
    }

   /**
    * Called from write only after authVerifier has been checked to be non-null.
    */
   void writeAuthSection(NDRWriter writer)
     throws java.io.IOException
    {
        // The start position is needed to measure what the verifier writes; for example, position
        // 72 before and 88 after gives authLength 16.
        int p = writer.position();
        authVerifier.write( writer );
        authLength = writer.position() - p;
    }

    /**
     * Same XOR scheme as the subclass's decoder, with its own five keys chosen by index modulo 5.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for ( int i = 0; i < len; ++i ) {
            int n;
            switch( i % 5 ) {
                case 0: n = 72; break;
                case 1: n = 83; break;
                case 2: n = 126; break;
                case 3: n = 73; break;
                default: n = 18; break;
            }
            chars[i] = (char)( chars[i] ^ n );
        }
        return new String( chars );
    }
}
