/*
 * Represents one request of a set-based ping exchange and marshals it in NDR form. The request
 * carries a ping-set id, a sequence number and two lists of Long ids: ids to add to the set and
 * ids to remove from it. writeBody and readFrom mirror each other: the id and sequence come first,
 * then both counts, then each list as a referent id and a count followed by aligned longs.
 * readBody and writeReply handle the reply, which holds the id, a sequence value and a result
 * code. RemoteOxidResolver checks result and takes the returned id through getPingId after invoke.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class PingSet extends Rpc {    

    /**
     * Elements are Long values: writeBody casts each element to Long, so any other element type
     * raises ClassCastException.
     */
    Vector addEntries;
    Vector delEntries;
    long  pingId;
    /**
     * Filled only by readBody from the reply, whereas sequence is what the request body writes and
     * reads.
     */
    int  	seqNum;
    /**
     * Result code read from the reply; RemoteOxidResolver raises an AutomationException when it is
     * nonzero.
     */
    long 	result;
    
    int 	sequence;
    
    public Vector getAdd() {
    	return addEntries;
    }
    
    public Vector getDel() {
    	return delEntries;
    }

    long getPingId() {
        return pingId;
    }

    void setPingId(long val) {
        pingId = val;
    }
    
    /**
     * The seqNum argument is stored in sequence, not in the seqNum field, and both vectors are
     * kept as the same objects that were passed in.
     */
    PingSet (Vector add, Vector del, long id, int seqNum) {
    	
    	this.addEntries = add;
    	this.delEntries = del;
    	this.pingId = id;
		this.sequence = seqNum;
		
    }
    
    /**
     * Leaves pingId and sequence at zero; readFrom replaces both vectors in any case.
     */
    PingSet () {
    	this.addEntries = new Vector();
    	this.delEntries = new Vector();
    }
    
    String getName() {
        return decodeString5("");
    }

    void readFrom(NdrInputReader in) throws IOException {
        
    	// Read once, so the flag can only stop the list loops if it was already set when reading
    	// began.
    	boolean isTerminated = Dispatch.terminated;
    	
        in.setAligned(true);
        in.begin(decodeString5(""));

        addEntries = new Vector();
        delEntries = new Vector();

        pingId = in.readAlignedLong(decodeString5(""), decodeString5(""));

        sequence = in.readUnsignedShort(decodeString5(""), decodeString5(""));        
        // Both counts are unsigned shorts, so each list holds from 0 to 65535 entries on the wire.
        int numAdds = in.readUnsignedShort(decodeString5(""), decodeString5("")); 
        int numDels = in.readUnsignedShort(decodeString5(""), decodeString5(""));
        
        // Skips the referent id and element count that writeBody puts before the add list; they
        // are not checked against numAdds.
        in.readUnsignedInt(decodeString5(""), decodeString5(""));
        in.readUnsignedInt(decodeString5(""), decodeString5(""));

        in.begin(decodeString5(""));        
        for(int i=0; !isTerminated && i < numAdds; i++)
            addEntries.addElement(new Long(in.readAlignedLong(decodeString5(""), decodeString5(""))));

        in.end();
        // The same referent id and count pair precedes the delete list and is skipped the same
        // way.
        in.readUnsignedInt(decodeString5(""), decodeString5(""));
        in.readUnsignedInt(decodeString5(""), decodeString5(""));
        in.begin(decodeString5(""));
        in.begin(decodeString5(""));
        
        for(int i=0; !isTerminated && i < numDels; i++)
            delEntries.addElement(new Long(in.readAlignedLong(decodeString5(""), decodeString5(""))));
        
        in.end();
        in.end();

    }

    void writeBody(NDRWriter out) throws IOException {
        
    	boolean isTerminated = Dispatch.terminated;
    	
        out.begin(decodeString5(""));    	
    	out.writeAlignedLong(pingId, decodeString5(""), decodeString5(""));
        out.writeUnsignedShort(sequence, decodeString5(""), decodeString5(""));
        // Sizes go out as unsigned shorts here and again as unsigned ints before each list, so the
        // two copies must agree for readFrom to read the lists correctly.
        out.writeUnsignedShort(addEntries.size(), decodeString5(""), decodeString5(""));
        out.writeUnsignedShort(delEntries.size(), decodeString5(""), decodeString5(""));
        
        // Each list is preceded by a fresh referent id taken from the writer, then the element
        // count, then the elements.
        out.writeUnsignedInt(out.nextReferentId(), decodeString5(""), decodeString5(""));
        out.writeUnsignedInt((long) addEntries.size(), decodeString5(""), decodeString5(""));

        out.begin(decodeString5(""));        
        
        Enumeration looper = addEntries.elements();
        while(!isTerminated && looper.hasMoreElements())
            out.writeAlignedLong(((Long) looper.nextElement()).longValue(), decodeString5(""), decodeString5(""));

        out.end();
        out.writeUnsignedInt(out.nextReferentId(), decodeString5(""), decodeString5(""));
        out.writeUnsignedInt((long) delEntries.size(), decodeString5(""), decodeString5(""));
        out.begin(decodeString5(""));
        
        looper = delEntries.elements();
        while(!isTerminated && looper.hasMoreElements())
            out.writeAlignedLong(((Long) looper.nextElement()).longValue(), decodeString5(""), decodeString5(""));
        
        out.end();
        out.end();
        
    }

    void readBody(NdrInputReader in) 
    	throws IOException {
    	    	
        in.begin(decodeString5(""));
        pingId = in.readAlignedLong(decodeString5(""), decodeString5(""));	        
        seqNum = in.readUnsignedShort(decodeString5(""), decodeString5(""));
        result = in.readUnsignedInt(decodeString5(""), decodeString5(""));
        in.end();
        
    }

    void writeReply(NDRWriter out, long result) throws IOException {
        
    	out.begin(decodeString5(""));
    	out.writeAlignedLong(pingId, decodeString5(""), decodeString5(""));
        // The reply always carries zero in the sequence slot, whatever the request held.
        out.writeUnsignedShort(0, decodeString5(""), decodeString5(""));
        out.writeUnsignedInt(result, decodeString5(""), decodeString5(""));
        out.end();
        
    }
    
    /**
     * Operation number 2 on whichever interface the call is invoked with.
     */
    int getOpnum() {
        return 2;
    }
    
    /**
     * XORs each character with one of five constants, chosen by its index mod 5, so applying it
     * twice restores the input.
     */
    private static String decodeString5 (String encodedString) {
    	
    	String key = encodedString;  			
		char[] chars = key.toCharArray();
				
		for (int i = 0, len = chars.length; i < len; i++) {
			
			int character = chars[i];																							
			char d  = ((char) ((i % 5 == 0 ? 79 : i % 5 == 1 ? 41 : i % 5 == 2 ? 35 : i % 5  == 3 ? 32 : 73) ^ character)); 			
			chars[i] = d;
				
		}
		
		return new String(chars);
		
	}    
}
