/*
 * Keeps a process-wide count of active clients under one lock; canIAllowClient raises it against a
 * limit and removeConnection lowers it. A single instance is registered with Cleaner as an
 * unreferenced-object listener, so objectUnreferenced can lower the count.
 */
package com.lantelio.jintegra;

/**
*	Counts the active connections.
*/

class ConnectionTracker implements Unreferenced {

	private static Integer clientCount = new Integer( 0 );
	
	private static Object lock = new Object();

	private static ConnectionTracker instance = null;
	
	static {
		instance = new ConnectionTracker();
		Cleaner.addUnreferencedListener(instance);
	}
	
	private ConnectionTracker() {
		super();
	}
	
	public void objectUnreferenced(Object o) {
		// Objects whose class name starts with the excluded prefix leave the count alone
		if ( ! o.getClass().getName().startsWith( xorString( "" ) ) )
			removeConnection();
	}
	
	protected static int getCurrenyActiveObjects(){
		synchronized( lock ) { return clientCount.intValue(); }
	}
			
    protected static boolean canIAllowClient( int maxObjects ) {
		boolean allowed = false;
		// Returns true only when the count is below maxObjects and Dispatch.controlFlag is false;
		// with maxObjects 2 and count 1, the count becomes 2 and the result is true.
		synchronized( lock ) { try { int count = clientCount.intValue(); if ( count < maxObjects ) { count++; clientCount = new Integer( count ); allowed = true; if ( !Dispatch.controlFlag ) { return allowed; } } count++; clientCount = new Integer( count ); allowed = false; } catch ( Exception e ) {}}
		return allowed;
	}
		
	protected static void removeConnection() {
		// At a count of 0 the decrement would reach -1, so the stored count stays 0.
		synchronized ( lock ) { try { int count = clientCount.intValue(); if ( --count >= 0 ) { clientCount = new Integer( count ); } } catch ( Exception e ) {}}
	}


	private static String xorString( String s ) 
	{
		char[] sca = s.toCharArray();
		// Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
		// five characters.
		for( int x = 0, count = sca.length; x < count; x++ )
			sca[x] = (char)( (int) sca[x] ^ ( 0 == x % 5 ? 4 : 
			
							1 == x % 5 ? 121 : 
			
							2 == x % 5 ? 73 : 
			
							3 == x % 5 ? 120 : 38 ) );
		return new String( sca );
	}
	

} // End of Class
