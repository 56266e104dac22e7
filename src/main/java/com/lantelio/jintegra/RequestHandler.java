package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.io.IOException;

/** Handles a single DCOM request PDU.
 * The handler retains the whole of the request and is queued
 * for execution; the actual work of handling the request is
 * done later when the dispatcher executes it.
 */
final class RequestHandler implements Executable {

	private ObjectExporter 	handler;
	private NdrInputReader		input;
	private NDRWriter			output;
	private int 			opnum;
	private long 			callId;
	private int 			contextId;		
	private Uuid 			ipid;
	private int 			hasAuthTrailer;
	private Uuid 			causalityId;			
	private PduConnection 	responder;
	CallerCredentials 		credentials;	
	
	/** When set, requests are dispatched on the target object's thread context. */	
	private static boolean useThreadContext = ConfigReader.dispatchByThreadContext();
	
	/** Create a new instance to handle the relevant request.
	 * 
	 * @param handler the {@link ObjectExporter} handling IRemUnknown calls.
	 * @param responder the {@link PduConnection} on which the request was received.
	 * @param input the {@link NdrInputReader} containing the request parameters
	 * @param output the {@link NDRWriter} containing a buffer to hold the responses.
	 * @param opnum the number of the method being invoked
	 * @param callId the call id, this is returned in a subsequent response
	 * @param contextId the presentation context id of the request, this is returned
	 * in any subsequent response to the request.
	 * @param ipid the ipid of the object will receive the request.
	 * @param causalityId The identifier of the causality tracking tree to which
	 * this request belongs.
	 * @param hasAuthTrailer if this is not equal to 0 an authentication trailer immediately
	 * follows the request body.  
	 * @param credentials the remembered callers credentials.
	 */
	RequestHandler (ObjectExporter handler, 
			PduConnection responder, 
			NdrInputReader input, 
			NDRWriter output,
			int opnum,	
			long callId,
			int contextId,							
			Uuid ipid,
			Uuid causalityId,
			int hasAuthTrailer,			
			CallerCredentials credentials) {
		
		this.responder = responder;
		this.handler = handler;
		this.input = input;
		this.output = output;
		this.opnum = opnum;
		this.callId = callId;
		this.contextId = contextId;		
		this.ipid = ipid;
		this.causalityId = causalityId;
		this.hasAuthTrailer = hasAuthTrailer;
		this.credentials = credentials;		
				
	}
	
	private RequestHandler() {
	}
	
	/** Called to handle the request on a thread from the
	 * thread pool.
	 */
	public void execute() {

		handleRequest();
		
	}		
	
	/** Handle the request.
	 */	
	private void handleRequest() {
		
		try {
			
			output.setAligned(true);
			
			AutomationException ex = null;
			
			if(ipid == null) {
				Log.log(Log.LEVEL_ERROR, ErrorMessages.RECEIVED_A_REQUEST_WITH_NO_IPID);
				throw new HResultException(AutomationException.HRESULT_80010113);
			}		
			
			CausalityTracker.setCurrentUuid(causalityId);				
						
			if(ipid.equals(ObjectExporter.getRemUnknownIpid())) {
										
				switch(opnum) {
					
					case 3: handler.handleRemQueryInterface(input, output); break;
					case 4: handler.handleRemAddRef(input, output); break;
					case 5: handler.handleRemRelease(input, output); break;
					default: 
						Log.log(Log.LEVEL_ERROR, 
							ErrorMessages.translate(ErrorMessages.RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD,
									Integer.toString(opnum)));
					throw new HResultException(AutomationException.ERROR_CODE_1745);		
					
				}
				
			} else {										
			
				ProxyComObject proxy = ObjectExporter.getByIpid(ipid);
				if(proxy == null) {
					Log.log(Log.LEVEL_ERROR, 
						ErrorMessages.translate(ErrorMessages.RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID,
							ipid, Integer.toString(opnum)));		
					Log.log(Log.LEVEL_ERROR, 
						ErrorMessages.translate(ErrorMessages.OBJECT_EXPORTER_IPID_IS,
								ObjectExporter.getRemUnknownIpid()));					
					throw new HResultException(AutomationException.HRESULT_80010113);			
				}
				
				ex = proxy.dispatchRequest(input, output, ipid, opnum);
				
			}					
			
			long scmId = 0;
			if(hasAuthTrailer != 0) {				
				scmId = readAuthTrailer(input);
			}
			
			byte[] bytes = output.getBytes();
			output = output.cloneStream();
			
			output.setAligned(true);	
			PduConnection.writeFault(output, ex);
			output.writeBytes(bytes, 0, bytes.length, null);
			
			responder.sendFragments(output, callId, contextId, scmId);		
								
		} catch (HResultException e) {
			responder.sendResponse(e, callId, contextId);				
		} catch (IOException e) {
			Log.log(Log.LEVEL_ERROR, ErrorMessages.translate(ErrorMessages.UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST, e));
		} finally {
			CausalityTracker.clearCurrentUuid();
		}
			
	}
	
	/** Read an authentication trailer.
	 * 
	 * @param input pdu stream
	 * @return the value read from the trailer, passed on with the response.
	 * @throws IOException if an error occurs.
	 */
	long readAuthTrailer(NdrInputReader input) throws IOException {
		
		input.begin(decodeString(""));
		int length = input.available() - 24;		
		if(length < 0) {
			Log.logError(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
			throw new IOException(String.valueOf(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU));
		}
		
		byte[] skipped = new byte[length];
		input.readFully(skipped, decodeString(""));					
		
		int authType = input.readUnsignedByte(decodeString(""), decodeString(""));
		 
		if(authType != 10)
			Log.logError(ErrorMessages.translate(ErrorMessages.SANITY_CHECK_ON_AUTH_TYPE_FAILED, 
				authType));
		
		input.readUnsignedByte(decodeString(""), decodeString(""));
		input.readUnsignedByte(decodeString(""), decodeString(""));
		input.readUnsignedByte(decodeString(""), decodeString(""));
		
		long scmId = input.readUnsignedInt(decodeString(""), decodeString(""));
		
		byte[] verifier = new byte[16];
		input.readFully(verifier, decodeString(""));
		input.end();
	
		return scmId;
		
	}	
	
	/** Called to push a request onto the dispatch queue; the request is
	 * rejected with a fault if the dispatcher refuses it.
	 * 
	 * @param req the request handler object.
	 */
	static void dispatchRequest(RequestHandler req) {
		
		Object target = null;
		
		if(useThreadContext) {	
			
			ObjectProxy proxy = ObjectExporter.getByIpid(req.ipid);				
			if(proxy == null) 
				target = req.causalityId;
			else
				target = proxy.getThreadContext();

		} else {	
			target = req.causalityId;
		}					
					
		if(!Dispatch.getExecutor().executeOnce(
			req, target, req.credentials)) {
		
			try {
				req.responder.sendResponse(
					new HResultException(AutomationException.HRESULT_80010001), 
							req.callId, req.contextId);						
			} catch (Throwable e) {
				Log.logError(ErrorMessages.translate(ErrorMessages.EXCEPTION_REJECTING_CALL, e));
			}						
				
		}
					
	}

    private static String decodeString (String encodedString) {
    	
    	String key = encodedString;  			
		char[] chars = key.toCharArray();
				
		for (int i = 0, len = chars.length; i < len; i++) {
			
			int character = chars[i];																							
			char d  = ((char) ((i % 5 == 0 ? 29 : i % 5 == 1 ? 36 : i % 5 == 2 ? 91 : i % 5  == 3 ? 115 : 23) ^ character)); 			
			chars[i] = d;
				
		}
		
		return new String(chars);
		
    }	
}
