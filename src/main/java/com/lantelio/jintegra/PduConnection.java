/*
 * Serves one connection-oriented RPC connection: newPDU reads each incoming PDU in full and
 * dispatches it by packet type to bind, alter-context, authentication or request handling, while
 * sendResponse and sendFragments write replies to the output stream. A bind records the peer's
 * maximum fragment size, which later splits outgoing responses, and keeps the bind ack in
 * currentCall, whose NTLM state the authentication PDU uses to build callerCredentials. Request
 * fragments are collected per call id until the last one arrives. Complete requests go to the
 * object exporter or to the resolver, the latter only after the statically registered listeners
 * accept the connection.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.PDUFeedable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PduConnection implements PDUFeedable, RpcConstantsReader
{
	/**
	 * Starts at 1 and is post-incremented once per bind ack, so the first bind gets 1 and the
	 * second 2.
	 */
	private int callCounter = 1;
	private PrintStream logStream;
	private String connectionName = decodeString("");
	/**
	 * Stays true until the first request without an object uuid, so listeners are told of the new
	 * connection once.
	 */
	private boolean pendingSetup = true;
	/**
	 * Copied from the bind's max receive fragment; it stays 0 until a bind arrives, and
	 * sendFragments subtracts the 24-byte header from it.
	 */
	private int fragmentSize;
	private CallerCredentials callerCredentials;
	private Uuid activityId;
	/**
	 * Holds the last bind ack; its ntlmAuth checks the authentication PDU and is closed and
	 * cleared when the first request PDU arrives.
	 */
	private AuthPdu currentCall;
	/**
	 * Static, so every connection notifies the same listeners; Vector synchronizes add, remove and
	 * elements.
	 */
	private static Vector connectionListeners = new Vector();
	private OutputStream outputStream;
	/**
	 * Maps a call id (Long) to the buffer that gathers that call's fragments until its last
	 * fragment arrives.
	 */
	private Hashtable pendingFragments = new Hashtable();
	private String[] protocolSequences;
	private int port;
	private InetAddress address;
	private int localPort;
	
	// Constructor
	PduConnection(OutputStream outputStream, String[] protocolSequences, int port, InetAddress address, int localPort) {
		this.protocolSequences = protocolSequences;
		this.port = port;
		this.outputStream = outputStream;
		this.address = address;
		this.localPort = localPort;
	}
	//------------------------------------------------------------------------//
	private final void handleBind(NdrInputReader reader) throws IOException
	{
		
		BindPacket packet = new BindPacket(reader);
		// The fragment size is stored before the ack is written, and activityId only after the
		// write succeeds, so a failed write leaves activityId unchanged.
		fragmentSize = packet.getMaxRecvFrag();
		sendBindAck(packet);
		activityId = packet.getObjectUuid();
		
	}
	
	private final AuthPdu sendBindAck(BindPacket packet) throws IOException
	{
		boolean littleEndian = true;
		NDRWriter nw = new NDRWriter(littleEndian,logStream);
		// The port goes into the ack as its decimal string.
		currentCall = new AuthPdu (packet,callCounter++, port + "");
		currentCall.write(nw);
		byte[] pkt = nw.toByteArray();
		// The length fields are patched into the serialized bytes because the total length is
		// known only after writing.
		RpcHeader.writeLengths(pkt,pkt.length,currentCall.getAuthLength(),true);
		nw.dump(pkt);
		outputStream.write(pkt);
		return currentCall;
		
	}
	
	static void setLogStream (PrintStream logStream)
	{
	}
	
	//------------------------------------------------------------------------//
	static void addConnectionListener(ConnectionListener listener) {
		connectionListeners.addElement(listener);
	}
	
	
	static void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.removeElement(listener);
	}
	//------------------------------------------------------------------------//
	private final void notifyListeners(boolean isNewConnection) throws IOException
	{
		Enumeration enumeration = connectionListeners.elements();
		while (enumeration.hasMoreElements())
		{
			ConnectionListener cl = (ConnectionListener) enumeration.nextElement();
			if (isNewConnection)
			{
				// With no credentials yet, listeners get null domain and user and an
				// unauthenticated flag.
				String domain = (callerCredentials == null) ? null : callerCredentials.getCallerDomain();
				String user   = (callerCredentials == null) ? null : callerCredentials.getCallerUser();
				boolean isAuthenticated = (callerCredentials == null) ? false : callerCredentials.isCallerAuthenticated();
				// The first listener that refuses ends the loop with an IOException, so later
				// listeners are not asked.
				if (!cl.newConnection (address,domain,user,isAuthenticated)) throw new IOException (ErrorMessages.CONNECTION_LISTENER_REJECTED_CONNECTION);
			}
			else cl.connectionClosed (address);
		}
	}
	
	
	private final void handleAuthRequest (NdrInputReader reader) throws IOException
	{
		RpcHeader header = new RpcHeader(reader);
		RequestPdu requestPacket = new RequestPdu(reader,header);
		// Verification runs only when the bind set up NTLM state and the request carries an NT
		// response; otherwise the names are kept as unauthenticated.
		if (currentCall.ntlmAuth != null && requestPacket.ntResponse != null)
		{
			boolean isAuthentic = currentCall.ntlmAuth.verifyResponse(requestPacket.domain,requestPacket.user,requestPacket.ntResponse,requestPacket.lmResponse);
			callerCredentials = new CallerCredentialsImpl(requestPacket.domain,requestPacket.user,isAuthentic);
			return;
		}
		callerCredentials = new CallerCredentialsImpl (requestPacket.domain,requestPacket.user,false);
		
	}
	
	private final void handleAlterContext(NdrInputReader reader) throws IOException
	{
		boolean littleEndian = true;
		RpcHeader header = new RpcHeader(reader);
		AlterContextPacket packet = new AlterContextPacket(reader,header);
		activityId = packet.getObjectUuid();
		// The reply is keyed by the packet's assoc group id rather than by callCounter.
		AuthPdu reply = new AuthReplyPdu (packet,packet.getAssocGroupId(), port + "");
		NDRWriter nw = new NDRWriter(littleEndian,logStream);
		reply.write(nw);
		byte[] pkt = nw.toByteArray();
		RpcHeader.writeLengths(pkt,pkt.length,reply.getAuthLength(),true);
		nw.dump(pkt);
		outputStream.write(pkt);
	}
	//------------------------------------------------------------------------//
	private final void handleRequest (NdrInputReader reader) throws IOException
	{
		
		RpcHeader header = new RpcHeader(reader);
		// The request body fields are read in wire order: alloc hint, context id, then operation
		// number.
		int allocHint = (int) reader.readUnsignedInt(decodeString(""), decodeString(""));
		int contextId = reader.readUnsignedShort(decodeString(""), decodeString(""));
		int opNum = reader.readUnsignedShort(decodeString(""), decodeString(""));
		Uuid objectUuid = null;
		Uuid causalityId = null;
		// Only when the header flags an object uuid does a call trailer follow, and
		// readCallTrailer takes the causality id from it.
		if (header.hasObjectUuid())
		{
			
			objectUuid = reader.readUuid(decodeString(""), decodeString(""));
			reader.setAlignment(true);
			causalityId = readCallTrailer (reader);
			
		}
		reader.setAlignment(true);
		// Requests aimed at an object go to the exporter and neither clear pendingSetup nor notify
		// listeners.
		if (objectUuid != null)
		{
			connectionName = ErrorMessages.PRODUCT_NAME + decodeString("");
			OxidResolver.exporter.startRequest (
				this,
				reader,
				opNum,
				header.getCallId(),
				contextId,
				objectUuid,
				causalityId,
				header.getAuthLength(),
				callerCredentials,
				logStream);
			return;
		}
		if (pendingSetup)
		{
			connectionName = ErrorMessages.PRODUCT_NAME + decodeString("");
			// The flag is cleared before listeners run, so even if one refuses with an IOException
			// they are not asked again on this connection.
			pendingSetup = false;
			notifyListeners(true);
		}
		OxidResolver.instance.handle (this,reader,opNum,header.getCallId(),
		contextId,objectUuid,causalityId,
		header.getAuthLength(),logStream);
	}
	//------------------------------------------------------------------------//
	// Reads the call trailer that follows the object uuid and returns the uuid it carries
	private final Uuid readCallTrailer (NdrInputReader reader) throws IOException
	{
		// The trailer is read as nested sections: a version pair, referent id, public ref count,
		// the call uuid and a flags word.
		reader.beginSection(decodeString(""));
		reader.beginSection(decodeString(""));
		int majorVer = reader.readUnsignedShort(decodeString(""), decodeString(""));
		int minorVer = reader.readUnsignedShort(decodeString(""), decodeString(""));
		reader.endSection();
		long referentId = reader.readUnsignedInt(decodeString(""), decodeString(""));
		long noPublicRefs = reader.readUnsignedInt(decodeString(""), decodeString(""));
		Uuid callUuid = reader.readUuid(decodeString(""), decodeString(""));
		int flags = (int) reader.readUnsignedInt(decodeString(""), decodeString(""));
		boolean isStandardInterop = (flags == 0);
		// A nonzero flags word means an extension array follows; it is read and skipped so the
		// reader ends past the trailer.
		if (!isStandardInterop)
		{
			reader.beginSection(decodeString(""));
			long size = reader.readUnsignedInt(decodeString(""), decodeString(""));
			reader.readUnsignedInt(decodeString(""), decodeString(""));
			// Loops size times; each entry carries a length-prefixed body whose bytes are read and
			// discarded.
			for (int i=0;i<size;i++)
			{
				reader.beginSection(decodeString(""));
				reader.readUuid(decodeString(""), decodeString(""));
				long len = reader.readUnsignedInt(decodeString(""), decodeString(""));
				reader.readUuid(decodeString(""), decodeString(""));
				reader.readUnsignedInt(decodeString(""), decodeString(""));
				// Checks the declared length against the bytes left, so an oversized length throws
				// EOFException before any array is allocated.
				if (len > reader.available()) throw new EOFException();
				reader.readFully(new byte[(int) len],decodeString(""));
			}
			// The extension block is padded to an 8-byte boundary, so the reader skips that
			// padding before closing the section.
			reader.align(8);
			reader.endSection();
		}
		reader.endSection();
		return callUuid;
	}
	//------------------------------------------------------------------------//
	// PDUFeedable interface
	
	private int pduCount;
	public void newPDU(InputStream in) throws IOException
	{
		IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj (this);
		pduCount++;
		boolean littleEndian = true;
		NdrInputReader reader = new NdrInputReader(littleEndian,in,logStream);
		// Only the fixed-size common header is read first, because the fragment length inside it
		// tells how many bytes the whole PDU has.
		byte[] buf = new byte[commonHeader.getValue(21)];
		reader.readFullyRange(buf,0,buf.length,null);
		int packetSize = RpcHeader.readFragLength(buf,littleEndian);
		byte[] pdu = new byte[packetSize];
		// A fragment length shorter than the header is logged and the PDU is dropped without
		// throwing, so the connection keeps reading.
		if (packetSize < buf.length)
		{
			// Log the malformed PDU and drop it
			Object[] parms = {connectionName,Integer.toString(pduCount),Integer.toString(buf.length),Integer.toString(packetSize)};
			Log.logError (ErrorMessages.translate(ErrorMessages.PDU_HEADER_LARGER_THAN_BODY,parms));
			reader.dump(buf);
			return;
		}
		// The header bytes already read are copied in first, then exactly packetSize minus header
		// bytes are read into the rest of the array.
		System.arraycopy(buf,0,pdu,0,buf.length);
		reader.readFullyRange(pdu,buf.length,packetSize-buf.length,null);
		int packetType = RpcHeader.getPacketTypeByte(pdu);
		if (packetType == commonHeader.getValue(3))
		{
			reader.dump(pdu);
			handleBind (new NdrInputReader(littleEndian,new ByteArrayInputStream(pdu),logStream));
		}
		else
		if (packetType == commonHeader.getValue(6))
		{
			handleAlterContext (new NdrInputReader(littleEndian,new ByteArrayInputStream(pdu),logStream));
		}
		else
		if (packetType == commonHeader.getValue(8))
		handleAuthRequest (new NdrInputReader(littleEndian,new ByteArrayInputStream(pdu),logStream));
		else
		if (packetType != commonHeader.getValue(0))
		{
			reader.dump(pdu);
			Object[] parms = {connectionName,Integer.toString(pduCount),Integer.toString(packetType)};
			Log.logError (ErrorMessages.translate(ErrorMessages.NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER,parms));
			throw new RuntimeException (ErrorMessages.translate(Messages.EXPECTED_REQUEST_BUT_GOT,Integer.toString(packetType)));
		}
		
		else
		{
			
			// currentCall is dereferenced here and in handleAuthRequest, so a bind must come
			// before requests; releasing ntlmAuth means a later auth PDU is not verified.
			if (currentCall.ntlmAuth != null)
			{
				currentCall.ntlmAuth.close();
				currentCall.ntlmAuth = null;
			}
			
			// Fragments are matched by call id, so interleaved calls assemble in separate buffers.
			Long callId = new Long(RpcHeader.readCallId(pdu,littleEndian));
			
			// Piece together fragmented packets
			ByteArrayOutputStream bufPart = (ByteArrayOutputStream) pendingFragments.get(callId);
			boolean isFirstFragment = false;
			if (bufPart == null)
			{
				// With no buffer pending, a PDU flagged as last is a complete single-fragment
				// request and is handled directly.
				if (RpcHeader.isLastFragment (pdu))
				{
					reader.dump(pdu);
					handleRequest (new NdrInputReader(littleEndian,new ByteArrayInputStream(pdu),logStream));
					return;
				}
				else isFirstFragment = true;
			}
			
			NdrInputReader fragReader = reader.fromBytes(pdu);
			
			RpcHeader rpcHeader = new RpcHeader (fragReader);
			
			
			// The auth value and its 8-byte trailer header are cut from first and middle
			// fragments; for example, an auth length of 16 drops 24 trailing bytes.
			int pad = rpcHeader.getAuthLength();
			if (pad != 0) pad += 8; // also trailer header
			
			// The common header is 24 bytes, or 40 bytes when a 16-byte object uuid follows it.
			int rpcHeaderLength = 24 + (rpcHeader.hasObjectUuid() ? 16 : 0);
			if (isFirstFragment)
			{
				// This will be chopped into the assembly buffer bufPart
				
				int fullBufferLength = (int) fragReader.readUnsignedInt(decodeString(""), decodeString(""));
				
				bufPart = new ByteArrayOutputStream(pdu.length);
				pendingFragments.put(callId,bufPart);
				// The first fragment keeps its header, so the assembled buffer starts with a
				// header that handleRequest can parse.
				bufPart.write(pdu,0,pdu.length - pad);
				
				return;
				
			}
			else
			if (!RpcHeader.isLastFragment(pdu))
			{
				// Middle fragments add only their body: the header at the front and the auth bytes
				// at the end are skipped.
				bufPart.write(pdu,rpcHeaderLength,pdu.length - pad - rpcHeaderLength);
				return;
			}
			
			// The last fragment loses only its header and keeps its tail; for example, a 100-byte
			// fragment without object uuid adds bytes 24 to 99.
			bufPart.write (pdu,rpcHeaderLength,pdu.length - rpcHeaderLength);
			
			// The entry is removed before handling, so a later call with the same id starts a new
			// buffer.
			pendingFragments.remove(callId); // No longer pending !!
			
			byte[] fullBuffer = bufPart.toByteArray();
			fragReader.dump(fullBuffer);
			handleRequest (new NdrInputReader(littleEndian,new ByteArrayInputStream(fullBuffer),logStream));
		}
		
		
	}
	//------------------------------------------------------------------------//
	public void connectionClosed()
	{
		
		
	}
	
	//------------------------------------------------------------------------//
	final synchronized void sendResponse (HResultException e,long callId,int contextId)
	{
		
		// synchronized keeps a response's bytes from interleaving with another response or
		// fragment on the shared stream.
		IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
		try
		{
			boolean littleEndian = true;
			NDRWriter prewriter = new NDRWriter(littleEndian,logStream);
			// The exception is serialized first so its payload can follow a header built with the
			// commonHeader values at indexes 2 and 26.
			e.writeTo(prewriter);
			byte[] payload = prewriter.toByteArray();
			NDRWriter nw = new NDRWriter(littleEndian,logStream);
			new RpcHeader (commonHeader.getValue(2),commonHeader.getValue(26),callId).write(nw);
			nw.writeBytes(payload,0,payload.length,null);
			byte[] pkt = nw.toByteArray();
			// Auth length 0 is written because this response carries no security trailer; an
			// IOException on writing is caught and not reported to the caller.
			RpcHeader.writeLengths(pkt,pkt.length,0,true);
			nw.dump(pkt);
			outputStream.write(pkt);
			outputStream.flush();
			
		} catch (IOException ie){}
		
	}
	
	//------------------------------------------------------------------------//
	static final void writeFault (NDRWriter prewriter, AutomationException e) throws IOException
	{
		
		prewriter.beginSection(decodeString(""));
		prewriter.writeLongField(0,decodeString(""),decodeString(""));
		// A null exception writes two zero fields and closes the section, with no error object.
		if (e == null)
		{
			prewriter.writeLongField(0,decodeString(""),decodeString(""));
			prewriter.endSection();
			return;
		}
		prewriter.writeLongField(prewriter.nextSequence(),decodeString(""),decodeString(""));
		prewriter.beginSection(decodeString(""));
		prewriter.writeLongField(1,decodeString(""),decodeString(""));
		prewriter.writeLongField(0,decodeString(""),decodeString(""));
		prewriter.beginSection(decodeString(""));
		prewriter.writeUuid(new Uuid(decodeString("")),decodeString(""));
		
		// A dry run into a throwaway writer measures the error object; its length minus 4 is
		// rounded up to a multiple of 8, for example 45 bytes gives 41 and then 48.
		NDRWriter scrapWriter = new NDRWriter(true,null);
		StdObjRef.writeErrorCustomObjRef(scrapWriter,e);
		int errorLength = scrapWriter.toByteArray().length - 4;
		int pad = 8 - (errorLength % 8);
		// A length already on an 8-byte boundary gets a pad of 0, not 8.
		if (pad == 8) pad = 0;
		errorLength += pad;
		prewriter.writeLongField(errorLength,decodeString(""),decodeString(""));
		prewriter.writeUuid(new Uuid(decodeString("")),decodeString(""));
		// The real error object is written through a clone that shares the writer's context, then
		// its bytes are appended.
		NDRWriter errorWriter = prewriter.cloneWithSharedContext(true);
		StdObjRef.writeErrorCustomObjRef(errorWriter,e);
		byte[] ba = errorWriter.toByteArray();
		prewriter.writeBytes(ba,0,ba.length,null);
		
	}
	//------------------------------------------------------------------------//
	final synchronized void sendFragments (NDRWriter payloadWriter,long callId,int contextId,long authContextId)
	{
		IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
		
		// Each fragment's share of the payload is the bind's fragment size minus the 24-byte
		// header; for example, 1024 gives 1000, and a 2500-byte payload goes out as 1000, 1000 and
		// 500 bytes.
		int maxLen = fragmentSize - 24;
		
		try
		{
			byte[] payload = payloadWriter.toByteArray();
			// An empty payload skips the loop, so nothing is sent.
			for (int offset=0;offset < payload.length;)
			{
				int chunkLen = payload.length - offset;
				if (chunkLen > maxLen) chunkLen = maxLen;
				int flags = 0;
				// The first-fragment flag is set at offset 0 and the last-fragment flag when the
				// chunk reaches the end, so a payload that fits gets both.
				if (offset == 0) flags |= commonHeader.getValue(24);
				if (chunkLen == (payload.length - offset)) flags |= commonHeader.getValue(25);
				boolean littleEndian = true;
				NDRWriter prewriter = new NDRWriter(littleEndian,logStream);
				new RpcHeader (commonHeader.getValue(1),flags,callId).write(prewriter);
				
				// Each fragment repeats the full payload length as alloc hint, then the context id
				// and two zero octets before its chunk.
				prewriter.writeLongField(payload.length,decodeString(""),decodeString(""));
				prewriter.writeShortField(contextId,decodeString(""),decodeString(""));
				prewriter.writeOctet(0,decodeString(""),decodeString(""));
				prewriter.writeOctet(0,decodeString(""),decodeString(""));
				prewriter.writeBytes(payload,offset,chunkLen,null);
				
				if (authContextId != 0L)
				{
					prewriter.beginSection(decodeString(""));
					int startPos = prewriter.position();
					// The trailer starts with padding to a 16-byte boundary, and the number of
					// padding bytes is written as the pad length field.
					prewriter.setAlignment(true);
					//
					// SEC_TRAILER
					prewriter.writePadding(16);
					int length = prewriter.position() - startPos;
					prewriter.writeOctet(BindPacket.AUTH_TYPE,decodeString(""),decodeString("")); // authentication_type
					// After the auth type come level 2, the pad length, a zero octet and the auth
					// context id, then a 16-byte signature whose first byte is 1 and the rest 0.
					prewriter.writeOctet(2, decodeString(""), decodeString(""));	// authentication_level
					prewriter.writeOctet(length, decodeString(""), decodeString("")); // pad length
					prewriter.writeOctet(0, decodeString(""), decodeString(""));
					prewriter.writeLongField(authContextId,decodeString(""),decodeString(""));
					// 16 octets of which first = 1 and the rest zero
					byte[] fauxSignature = new byte[16];
					fauxSignature[0] = 1;
					prewriter.writeBytes(fauxSignature,0,fauxSignature.length,decodeString(""));
					// end of trailer
					prewriter.endSection();
				}
				
				byte[] pkt = prewriter.toByteArray();
				// The auth length is 16, the signature size, when a trailer was added and 0
				// otherwise.
				RpcHeader.writeLengths(pkt,pkt.length,(authContextId == 0L) ? 0 : 16,true);
				prewriter.dump(pkt);
				outputStream.write(pkt);
				
				outputStream.flush();
				// Advancing by the chunk just sent ends the loop once the last fragment is
				// written.
				offset += chunkLen;
			}
			
		} catch (IOException e){}
		
	}
	
	/**
	 * Returns a new string in which each character is XORed with one of five fixed values chosen
	 * by its index modulo 5.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		for (int i = 0, max = chars.length; i < max; ++i) {
			chars[i] ^= (i % 5) == 0 ? (char) 20 : (i%5) == 1 ? (char) 6 : (i%5) == 2 ? (char) 51 : (i%5) == 3 ? (char) 35 : (char) 3;
		}
		return new String(chars);
	}
}
