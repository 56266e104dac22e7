/*
 * Checks a user's password against a server by running an NTLM exchange over SMB inside a NetBIOS
 * session on port 139. A constructor opens the socket and completes the NetBIOS session request.
 * negotiate then sends an SMB negotiate and returns the server's 8-byte challenge. verifyResponse
 * sends a session setup carrying responses computed from that challenge and closes the socket
 * whatever the outcome, so each instance serves one exchange. The static validate methods run
 * these three steps in that order, and every outgoing buffer has its session length field patched
 * before it is written.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class NTLMAuthenticate {

	private Socket socket;
	/**
	 * Set once per connection from the shared static sessionCounter, after the server accepts the
	 * session request.
	 */
	private short sessionId = 0;
	PrintStream debugStream = null;
	
	/**
	 * Returns the name that negotiate read after the challenge bytes, or null if negotiate has not
	 * run or the server sent no more than the 8 challenge bytes.
	 */
	String getTargetName() {
		return targetName;
	}

	/**
	 * Builds the 32-byte NetBIOS first-level encoding of a name. Null or empty names throw, and
	 * names longer than 16 characters are cut to 16.
	 */
	private byte[] encodeNetbiosName(String name) {

		if (name == null || name.length() == 0) {
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.INVALID_NAME, name));
		}

		if (name.length() > 16) {
			name = name.substring(0, 16);
		}
		// Shorter names are padded to 16 characters by appending the leading characters of a
		// decoded filler string.
		name += decodeString("").substring(0, 16 - name.length());

		byte[] ret = new byte[name.length() * 2];
		byte octet;
		char chOctet;
		int retIndex = 0;

		// each character becomes two bytes: high nibble + 'A', low nibble + 'A'
		for (int i = 0; i < name.length(); i++) {

			// Only the low 8 bits of each char are encoded; for example 'A' (0x41) splits into
			// nibbles 4 and 1, which become the bytes 'E' and 'B'.
			octet = (byte) name.charAt(i);
			chOctet = (char) (((octet & 0xf0) >> 4) & 0x0f);

			chOctet = (char) (chOctet + 'A');
			ret[retIndex++] = (byte) (chOctet & 0xff);

			chOctet = (char) (octet & 0x0f);
			chOctet = (char) (chOctet + 'A');
			ret[retIndex++] = (byte) (chOctet & 0xff);
		}

		return ret;
	}

	/**
	 * Writes the 4-byte NetBIOS session header. The value passed as length goes into the first
	 * byte, which callers use as the packet type: 129 for the session request and 0 for session
	 * messages. A zero flags byte follows, then a zero short that applyHeaderLength later
	 * overwrites.
	 */
	void writeSessionHeader(NDRWriter out, int length) throws IOException {
		out.setAligned(true);
		out.writeTag(decodeString(""));
		out.writeByteField(length, decodeString(""), decodeString(""));
		out.writeByteField(0, decodeString(""), decodeString(""));
		out.writeAlignedShortField(0, decodeString(""), decodeString(""));

		out.finish();
	}

	/**
	 * Fills the length field at offset 2 with the byte count after the 4-byte header, so it must
	 * run on the finished buffer; for example, a 72-byte buffer gets 68.
	 */
	void applyHeaderLength(byte buf[]) {
		NDRWriter.writeShortInto(buf, 2, buf.length - 4, false);
	}

	/**
	 * Writes the SMB header in this order: a 255 byte and a decoded protocol string, the command,
	 * a zero status, byteParam as a single byte, a zero short, 12 zero bytes, and finally the four
	 * caller-supplied shorts.
	 */
	void writeSmbHeader(NDRWriter out, int smbCommand, int alignedUShortParam0, int alignedUShortParam1,
			int alignedUShortParam2, int alignedUShortParam3, int byteParam) throws IOException {
		out.setAligned(true);

		out.writeTag(decodeString(""));

		out.writeByteField(255, decodeString(""), decodeString(""));
		out.writeString(decodeString(""), decodeString(""));

		out.writeByteField(smbCommand, decodeString(""), decodeString(""));
		out.writeLongField(0L, decodeString(""), decodeString(""));
		out.writeByteField(byteParam, decodeString(""), decodeString(""));
		out.writeAlignedShortField(0, decodeString(""), decodeString(""));
		byte[] pad = new byte[12];
		out.writeBytes(pad, 0, 12, decodeString(""));

		out.writeAlignedShortField(alignedUShortParam0, decodeString(""), decodeString(""));
		out.writeAlignedShortField(alignedUShortParam1, decodeString(""), decodeString(""));
		out.writeAlignedShortField(alignedUShortParam2, decodeString(""), decodeString(""));
		out.writeAlignedShortField(alignedUShortParam3, decodeString(""), decodeString(""));

		out.finish();
	}

	/**
	 * Patches the built buffer: byte 36 receives the word count, and the short at 37 + 2 × word
	 * count receives the data length. A zero argument leaves its field untouched, and with
	 * securityBufLen 13 the data length lands at offset 63.
	 */
	void patchOffsets(byte buf[], int securityBufLen, int dataLen) {
		if (securityBufLen != 0) {
			buf[36] = (byte) (securityBufLen & 0xff);
		}
		if (dataLen != 0) {
			NDRWriter.writeShortInto(buf, 37 + securityBufLen * 2, dataLen, true);
		}
	}

	/**
	 * Create an NTLM authentication connection to a given host
	 * 
	 */
	public NTLMAuthenticate(String hostname) throws UnknownHostException, IOException {
		// Port 139 is the NetBIOS session service; this socket stays open for negotiate and
		// verifyResponse.
		socket = new Socket(hostname, 139);
		NDRWriter out = new NDRWriter(false, debugStream);
		out.writeTag(decodeString(""));
		// 129 (0x81) marks the packet as a session request.
		writeSessionHeader(out, 129);
		// The called name comes from a decoded constant, not from the hostname argument.
		String name = decodeString("");
		byte nbtName[] = encodeNetbiosName(name);
		out.writeByteField(32, decodeString(""), decodeString(""));
		out.writeBytes(nbtName, 0, nbtName.length, decodeString(""));
		out.writeByteField(0, decodeString(""), decodeString(""));

		// The calling name is AuthInfo's local name, which must be non-empty or encodeNetbiosName
		// throws.
		String userName = AuthInfo.getLocalName();
		nbtName = encodeNetbiosName(userName);
		out.writeByteField(32, decodeString(""), decodeString(""));
		out.writeBytes(nbtName, 0, nbtName.length,
				decodeString("") + userName
						+ "");
		out.writeByteField(0, decodeString(""), decodeString(""));
		out.finish();
		byte[] buf = out.toByteArray();
		applyHeaderLength(buf);

		if (debugStream != null) {
			NDRStream.dump(buf, buf.length, debugStream);
		}
		socket.getOutputStream().write(buf);

		// The reply is read as a bare session header, and only its first byte is checked.
		NdrInputReader in = new NdrInputReader(false, socket.getInputStream(), debugStream);
		in.readTag(decodeString(""));
		in.readTag(decodeString(""));
		int retCode = in.readByte(decodeString(""), decodeString(""));
		in.readByte(decodeString(""), decodeString(""));
		in.readShort(decodeString(""), decodeString(""));
		in.checkEnd();
		in.checkEnd();
		// 0x82 is the positive session response; any other type ends the constructor with an
		// IOException that names the received value.
		if ((retCode & 0xff) != 0x82) {
			throw new IOException(ErrorMessages.translate(ErrorMessages.NBT_SESSION_REQUEST_FAILED, Integer.toString(retCode)));
		}
		// Ids come from one static counter shared by all instances. It is locked on a class looked
		// up by name and cached in cachedClass on first use.
		synchronized ((cachedClass == null) ? (cachedClass = findClass(decodeString("")))
				: (cachedClass)) {
			// The cast to short wraps once the counter passes 32767.
			sessionId = (short) (sessionCounter++);
		}
	}

	/**
	 * Sends the same session request as the one-argument constructor. The calling name comes from
	 * callingName when it is non-null and Dispatch.controlFlag is false, and from
	 * AuthInfo.getLocalName otherwise.
	 */
	public NTLMAuthenticate(String callingName, String hostname) throws UnknownHostException, IOException {
		socket = new Socket(hostname, 139);
		NDRWriter out = new NDRWriter(false, debugStream);
		out.writeTag(decodeString(""));
		this.writeSessionHeader(out, 129);
		byte[] nbtName = this.encodeNetbiosName(decodeString(""));
		out.writeByteField(32, decodeString(""), decodeString(""));
		out.writeBytes(nbtName, 0, nbtName.length, decodeString(""));
		out.writeByteField(0, decodeString(""), decodeString(""));
		String name;
		if (callingName != null && !Dispatch.controlFlag) {
			name = callingName;
		} else {
			name = AuthInfo.getLocalName();
		}

		nbtName = this.encodeNetbiosName(name);
		out.writeByteField(32, decodeString(""), decodeString(""));
		out.writeBytes(nbtName, 0, nbtName.length,
				decodeString("") + name + "");
		out.writeByteField(0, decodeString(""), decodeString(""));
		out.finish();
		byte[] buf = out.toByteArray();
		this.applyHeaderLength(buf);
		if (debugStream != null) {
			NDRStream.dump(buf, buf.length, debugStream);
		}

		socket.getOutputStream().write(buf);
		NdrInputReader in = new NdrInputReader(false, socket.getInputStream(), debugStream);
		in.readTag(decodeString(""));
		in.readTag(decodeString(""));
		int retCode = in.readByte(decodeString(""), decodeString(""));
		in.readByte(decodeString(""), decodeString(""));
		in.readShort(decodeString(""), decodeString(""));
		in.checkEnd();
		in.checkEnd();
		if ((retCode & 0xff) != 130) {
			throw new IOException(ErrorMessages.translate(ErrorMessages.NBT_SESSION_REQUEST_FAILED, Integer.toString(retCode)));
		} else {
			synchronized (cachedClass == null ? (cachedClass = findClass(decodeString("")))
					: (NTLMAuthenticate.cachedClass)) {
				this.sessionId = (short) (sessionCounter++);
			}
		}
	}

	/**
	 * Sends an SMB negotiate (command 0x72) and returns the 8-byte challenge from the reply. It
	 * must follow a successful constructor and precede verifyResponse on the same socket.
	 */
	byte[] negotiate() throws IOException {
		// Saved so that controlFlag can be restored after the reply is parsed; that restore
		// happens only when Log.debugEnabled is set.
		boolean flag = Dispatch.controlFlag;
		NDRWriter out = new NDRWriter(false, debugStream);
		out.writeTag(decodeString(""));
		byte[] buf = null;
		writeSessionHeader(out, 0);
		writeSmbHeader(out, 114, 0, 0, 0, 1537, 0);
		out.writeByteField(0, decodeString(""), decodeString(""));
		out.writeAlignedShortField(12, decodeString(""), decodeString(""));
		out.writeString(decodeString(""), decodeString(""));

		out.finish();
		buf = out.toByteArray();
		applyHeaderLength(buf);
		if (debugStream != null) {
			NDRStream.dump(buf, buf.length, debugStream);
		}

		socket.getOutputStream().write(buf);
		socket.getOutputStream().flush();
		NdrInputReader in = new NdrInputReader(false, socket.getInputStream(), debugStream);
		in.readTag(decodeString(""));
		in.readTag(decodeString(""));
		int status = in.readByte(decodeString(""), decodeString(""));
		in.readByte(decodeString(""), decodeString(""));
		in.readShort(decodeString(""), decodeString(""));
		in.checkEnd();

		// A non-zero first byte means the server did not answer with a session message.
		if (status != 0) {
			throw new IOException(ErrorMessages.translate(ErrorMessages.NEGOTIATE_REQUEST_FAILED, status));
		}
		in.setAligned(true);
		status = in.readByte(decodeString(""), decodeString(""));
		String protocol = in.readString(3,decodeString(""));
		// The SMB header must begin with 0xFF, which is read here as the signed byte -1, followed
		// by the expected protocol string. The fields before the data length are read only to move
		// the stream forward.
		if (status == -1 && protocol.equals(decodeString(""))) {
			in.readByte(decodeString(""), decodeString(""));
			in.readUnsignedInt(decodeString(""), decodeString(""));
			in.readByte(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readFully(new byte[12], decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readByte(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readByte(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readInt(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.readByte(decodeString(""), decodeString(""));
			short dataLength = in.readShort(decodeString(""), decodeString(""));
			// end marks where the data block stops, so the bytes after the challenge and the
			// optional name can be drained exactly. For example, dataLength 30 leaves 22 bytes
			// after the challenge.
			int end = in.position() + dataLength;
			byte[] challenge = new byte[8];
			in.readFully(challenge,decodeString(""));
			// A name is read only when the data extends past the 8 challenge bytes; otherwise
			// targetName keeps its earlier value.
			if (dataLength > 8) {
				targetName = in.readNullTerminatedWide(decodeString(""));

			}

			// Reads and drops the remaining bytes up to end, so checkEnd sees a fully consumed
			// reply.
			byte[] rest = new byte[end - in.position()];
			in.readFully(rest,decodeString(""));
			in.checkEnd();
			if (Log.debugEnabled) {
				Dispatch.controlFlag = flag;
			}
			return challenge;
		} else {
			throw new IOException(ErrorMessages.translate(ErrorMessages.INVALID_RESPONSE_TO_NEGOTIATE_REQUEST,
					Integer.toString(status), protocol));
		}
	}

	/**
	 * A second call, or a call after verifyResponse has closed the socket, finds socket null and
	 * does nothing; errors from closing are ignored.
	 */
	synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				;
			}

			socket = null;
		}
	}

	/**
	 * Sends an SMB session setup (command 0x73) carrying the LM and NT responses, the user and the
	 * domain. It returns true only when the server reports status 0 and did not log the user on as
	 * guest. The socket is closed and nulled on every path.
	 */
	synchronized boolean verifyResponse(String domain, String user, byte[] ntresponse,
			byte[] lmresponse) throws IOException {
		boolean result;
		try {
			int dataStart = 0;

			NDRWriter out = new NDRWriter(false, debugStream);
			out.writeTag(decodeString(""));
			writeSessionHeader(out, 0);
			writeSmbHeader(out, 115, 0, 0, 0, 1537, 16);
			// Word count 13; patchOffsets later writes this same value into byte 36.
			out.writeByteField('\r', decodeString(""), decodeString(""));
			out.writeTag(decodeString(""));
			out.writeByteField(255, decodeString(""), decodeString(""));
			out.writeByteField(0, decodeString(""), decodeString(""));
			out.writeAlignedShortField(144, decodeString(""), decodeString(""));
			out.writeAlignedShortField(2920, decodeString(""), decodeString(""));
			out.writeAlignedShortField(50, decodeString(""), decodeString(""));
			out.writeAlignedShortField(1, decodeString(""), decodeString(""));
			out.writeIntField(0, decodeString(""), decodeString(""));

			out.writeAlignedShortField(ntresponse.length, decodeString(""), decodeString(""));
			out.writeAlignedShortField(lmresponse.length, decodeString(""), decodeString(""));

			out.writeIntField(0, decodeString(""), decodeString(""));
			out.writeIntField(5, decodeString(""), decodeString(""));

			out.finish();
			// Zero placeholder for the byte count, which patchOffsets overwrites with the length
			// of everything written after this point.
			out.writeAlignedShortField(0, decodeString(""), decodeString(""));
			// dataStart is taken after the placeholder, so buf.length - dataStart counts only the
			// responses and the strings.
			dataStart = out.position();
			out.writeTag(decodeString(""));

			out.writeBytes(lmresponse, 0, lmresponse.length, decodeString(""));

			out.writeBytes(ntresponse, 0, ntresponse.length, decodeString(""));

			String userField = user + "";

			out.writeString(userField, decodeString(""));

			// A null or empty domain gives an empty domain field rather than an error.
			String domainField = "";
			if (domain != null) {
				if (domain.length() != 0) {
					domainField = domain;
				}
			}
			domainField += "";

			out.writeString(domainField, decodeString(""));
			out.writeString(decodeString(""), decodeString(""));
			out.writeString(decodeString(""), decodeString(""));

			out.finish();
			out.finish();
			byte[] buf = out.toByteArray();
			// 13 matches the word count written above, so the byte count goes to offset 63, where
			// the placeholder sits.
			patchOffsets(buf, 13, buf.length - dataStart);
			applyHeaderLength(buf);

			if (debugStream != null) {
				NDRStream.dump(buf, buf.length, debugStream);
			}

			socket.getOutputStream().write(buf);
			socket.getOutputStream().flush();
			NdrInputReader in = new NdrInputReader(false, socket.getInputStream(), debugStream);
			in.readTag(decodeString(""));
			in.readTag(decodeString(""));

			in.readByte(decodeString(""), decodeString(""));
			in.readByte(decodeString(""), decodeString(""));
			in.readShort(decodeString(""), decodeString(""));
			in.checkEnd();
			// After the session header, the SMB header must again begin with -1 and the expected
			// protocol string; a bad setup reply reuses the negotiate error message.
			int status = in.readByte(decodeString(""), decodeString(""));
			String protocol = in.readString(3,decodeString(""));
			if (status != -1 || !protocol.equals(decodeString(""))) {
				throw new IOException(ErrorMessages.translate(ErrorMessages.INVALID_RESPONSE_TO_NEGOTIATE_REQUEST,
						Integer.toString(status), protocol));
			}

			in.readByte(decodeString(""), decodeString(""));

			// A zero status means the credentials were accepted; any non-zero status makes the
			// method return false without throwing.
			long errorCode = in.readUnsignedInt(decodeString(""), decodeString(""));

			result = errorCode == 0L;
			if (result) {
				// rest of the SMB header, word count, AndX command, reserved and offset; then the action's guest bit
				in.readFully(new byte[28], decodeString(""));
				result = (in.readByte(decodeString(""), decodeString("")) & 1) == 0;
			}
		} catch (Throwable e) {
			socket.close();
			socket = null;
			throw e;
		}

		socket.close();
		socket = null;
		return result;
	}

	/**
	 * Connects to server and obtains the challenge, then builds the responses through a PureAuth
	 * created from the credentials. It throws SecurityException when the server rejects them and
	 * RuntimeException when Auth.create returns any other kind of Auth.
	 */
	public static void validate(String server, String domain,
			String user,
			String password) throws IOException {
		NTLMAuthenticate ntlm = new NTLMAuthenticate(server);
		byte[] challenge = ntlm.negotiate();
		AuthInfo authInfo = new AuthInfo(domain, user, password);
		Auth auth = Auth.create(authInfo);
		if (auth instanceof PureAuth) {
			PureAuth pureAuth = (PureAuth) auth;
			if (!ntlm.verifyResponse(domain, user, pureAuth.ntResponseForChallenge(challenge),
					pureAuth.lmResponseForChallenge(challenge))) {
				throw new SecurityException(Messages.DOMAIN_USER_PASSWORD_INCORRECT);
			}
		} else {
			throw new RuntimeException(ErrorMessages.UNABLE_TO_ESTABLISH_PURE_AUTH);
		}
	}

	public static void validate(String server, String domainController, String domain,
			String user, String password) throws IOException {
		// Here server becomes the calling name and domainController is the host that is connected
		// to.
		NTLMAuthenticate ntlm = new NTLMAuthenticate(server, domainController);
		byte[] challenge = ntlm.negotiate();
		AuthInfo authInfo = new AuthInfo(domain, user, password);
		Auth auth = Auth.create(authInfo);
		if (auth instanceof PureAuth) {
			PureAuth pureAuth = (PureAuth) auth;
			if (!ntlm.verifyResponse(domain, user, pureAuth.ntResponseForChallenge(challenge),
					pureAuth.lmResponseForChallenge(challenge))) {
				throw new SecurityException(Messages.DOMAIN_USER_PASSWORD_INCORRECT);
			}
		} else {
			throw new RuntimeException(ErrorMessages.UNABLE_TO_ESTABLISH_PURE_AUTH);
		}
	}

	/**
	 * Loads a class by name, turning a missing class into a {@link NoClassDefFoundError}.
	 * 
	 * @param name
	 *            a fully qualified name of the class to load into the class loader
	 * @return the class object
	 */
	static Class findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5 (62, 92, 97, 59, 61, repeating).
	 * The output has the input's length, and applying the method twice restores the input.
	 */
	private static String decodeString(String encodedString) {
		char[] buffer = encodedString.toCharArray();
		int max = buffer.length;
		for (int i = 0; i < max; i++) {
			char key = 0;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 61;
			}
			buffer[i] ^= key;
		}
		return new String(buffer);
	}

	/**
	 * Starts at 1 and is read and incremented only inside the cachedClass lock in the
	 * constructors.
	 */
	private static long sessionCounter = 1;

	/**
	 * Filled by negotiate and read by getTargetName.
	 */
	private String targetName;

	/**
	 * Set lazily by the constructors to the class that serves as the sessionCounter lock.
	 */
	static Class cachedClass;

}
