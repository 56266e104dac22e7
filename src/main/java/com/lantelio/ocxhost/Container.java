package com.lantelio.ocxhost;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.lantelio.jintegra.Cleaner;
import com.lantelio.jintegra.Dispatch;
import com.lantelio.jintegra.RemoteObjRef;

import java.io.IOException;
import java.net.UnknownHostException;

public class Container implements RemoteObjRef, IContainer {    
    private static final String emptyString = "";
    protected String getJintegraVersion() {
        return decodeString(emptyString);
    }
    /**
     * Allows you to use the return value of this method to invoke api methods
     * of the base class in cases where your derived class has overridden the
     * implementation of base api methods
     * @return the base class implementation of ('as') this object
     */
    
    public IContainer getAsIContainer(){
        return proxy;
    }
        
    /**
     * Tests for object equality by deferring to the equals method of the proxy.
     * @param passedInstance the object to compare with
     * @return false if there is no proxy, else the result of the proxy's equals
     */
    public boolean equals(Object passedInstance){
	return (proxy == null ? false : proxy.equals(passedInstance));
    }	
    /**
    * Obtains the currently running object of this COM class.
    * @return an instance wrapping the running object
    */
    
    public static Container getActiveObject()
    throws AutomationException, IOException {
         Dispatch dispatch= Dispatch.getActiveObject(decodeString(emptyString));
         return new Container(dispatch);
    }

    /**
    * Binds to a running object using a moniker name.
    * @param monikerName the moniker name of the object to bind to
    * @return an instance wrapping the server object
    */
    
    public static Container bindUsingMoniker(String monikerName)
    throws AutomationException, IOException {
	return new Container(Dispatch.bindUsingMoniker(monikerName));
    }

    /**
    *@return the underlying connection object for the interface implemented 
    * by this interface proxy class, i.e. a Dispatch.
    */
    
    public Dispatch getJintegraDispatch(){        
        return proxy;
    }
    	
    //---------------- Members ---------------- //

    private IContainerProxy proxy = null;

    //---------------- Constructors ---------------- //

    /**
    * Constructor used to obtain a new reference to a class 
    * of the name of this class, using the default server.
    */
    public Container()
    throws IOException, UnknownHostException{
        this(decodeString(emptyString),null);
    }
    
    /**
    *  Constructor used to obtain a new instance of Container
    *  located on a specific machine.
    * @param  serverName the name of the server on which to launch the component
    * @throws IOException, UnknownHostException
    */ 
    public Container(String serverName)
    throws IOException, UnknownHostException{  
        this(serverName, null);
    }
    
    /**
    *  Constructor used to obtain a new instance of Container
    *  on the default server with a specific set of DCOM authorization settings.
    * @param authInfo the object containing the values needed to override the 
    * default set of DCOM security properties when connecting to the server.
    * @throws IOException, UnknownHostException
    */
    public Container(AuthInfo authInfo)
    throws IOException, UnknownHostException{
        this(decodeString(emptyString),authInfo);    
    }
    
    
    /**
    *  Constructor used to obtain a new instance of Container
    *  located on a specific machine with a specific set of DCOM authorization settings.
    *
    * @param  serverName the name of the server on which to launch the component
    * @param authInfo the object containing the values needed to override the 
    * default set of DCOM security properties when connecting to the server.
    * @throws IOException, UnknownHostException
    */
    
    public Container(String serverName, AuthInfo authInfo)
    throws IOException, UnknownHostException{        
        proxy = new IContainerProxy(decodeString(emptyString),serverName,authInfo);        
    
    }
    
     
    /**
     * Constructor that binds this object to an existing native dispatch object.
     * @param oNativeDispatch the object to which you want to bind this one.
     */
    public Container(Object oNativeDispatch) throws IOException{
	proxy = new IContainerProxy(oNativeDispatch);
    }
    
    public void release(){
    	Cleaner.release(proxy);
    }

    //---------------- Mediated methods ---------------- //
    
     /**
    * Retrieves a property that is exposed by name from the dispatch interface of the server object.
    * @param propertyName the name of the property as a string
    * @return the property value (which you may have to cast into its correct type)
    * @throws NoSuchFieldException if the property is not defined on the server object. 
    */
      
    public Object getPropertyByName(String propertyName) throws NoSuchFieldException, IOException, AutomationException{
    	try {
    	    return proxy.getPropertyByName(propertyName);
    	}
    	catch(AutomationException e){
    	    e.fillInStackTrace();
    	    throw e;
    	}
    	catch(NoSuchFieldException e){
    	    e.fillInStackTrace();
    	    throw e; 
    	}
    } 
    
    /**
    * Retrieves a property that is exposed by name from the dispatch interface of the server object.
    * @param propertyName the name of the property as a string
    * @param p the parameter to pass into the property in cases where you are dealing with an indexed property
    * @return the property value (which you may have to cast into its correct type)
    * @throws NoSuchFieldException if the property is not defined on the server object. 
    */
    
    public Object getPropertyByName(String propertyName, Object p) throws NoSuchFieldException, IOException, AutomationException{
    	try {
    	    return proxy.getPropertyByName(propertyName, p);
    	}
    	catch(AutomationException e){
    	    e.fillInStackTrace();
    	    throw e;
    	}
    	catch(NoSuchFieldException e){
    	    e.fillInStackTrace();
    	    throw e; 
    	}
    }	
    /**
    * Calls a function that is exposed by name from the dispatch interface of the server object.
    * @param methodName the name of the method as a string
    * @param params the arguments of the call
    * @return the result of the call
    */
    public Object invokeMethodByName(String methodName, Object[] params) throws NoSuchMethodException, IOException, AutomationException{
	    return proxy.invokeMethodByName(methodName, params);
    }
 
    /**
    * Creates a COM object using its ProgId or ClsId.
    * @param CLSIDorPROGID the ProgId or ClsId of the server component.
    * @return a reference to the newly created object.
    */
    public Object create(java.lang.String CLSIDorPROGID)throws IOException, AutomationException{
	try {
	    return proxy.create(CLSIDorPROGID);
	}	
	catch(AutomationException e){
	    e.fillInStackTrace();
	    throw e;
	}
    }


    public void setVisible(boolean bVisible)
    throws IOException,com.lantelio.jintegra.AutomationException{
	try {
	    proxy.setVisible(bVisible);
	}	
	catch(AutomationException e){
	    e.fillInStackTrace();
	    throw e;
	}
	return;
    }
        
    public void move(int xPos, int yPos, int xSize, int ySize)
    throws IOException,com.lantelio.jintegra.AutomationException{
	try {
	    proxy.move(xPos,yPos,xSize,ySize);
	}	
	catch(AutomationException e){
	    e.fillInStackTrace();
	    throw e;
	}
	return;
    }
        
    public IContainer newContainer()
    throws IOException,com.lantelio.jintegra.AutomationException{
	try {
	    return proxy.newContainer();
	}	
	catch(AutomationException e){
	    e.fillInStackTrace();
	    throw e;
	}
    }
    
    private static String decodeString(String s){//  XORs each character with a key that cycles through five values
        char[] chars=s.toCharArray();
        final int sub=chars.length;
        for(int i=0;i<sub;i++)
        {
            char cKey=0;
            switch(i%5){
                case 0:
                    cKey=89;
                    break;
                case 1:
                    cKey=59;
                    break;
                case 2:
                    cKey=78;
                    break;
                case 3:
                    cKey=2;
                    break;
                case 4:
                    cKey=97;
                    break;
            }
            chars[i]^=cKey;
        }
        return new String(chars);    
    }

}
