package com.ibm.etools.serverstarter.api;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * This class provides access to the public APIs for 
 * dynamically determining if the server can be started 
 * on a valid open port or range.
 */
public class PortUtility {
	/**
	 * Create a port text field with validation
	 */
	public static PortComposite createPortComposite(Composite parent, String initialValue, IValidator v){
		PortComposite comp = new PortComposite();
		comp.createControls(parent, initialValue, v);		
		return comp;
	}	
	/**
	 * Parse a port or range from a user provided port text field
	 * @param text port or port range to be parsed
	 * @return the ports
	 */	
	public static Vector getPorts(String text){
		// Null text gives an empty vector. A non-numeric token throws NumberFormatException.
		Vector ports = new Vector();
		
		if(text != null){
			StringTokenizer st = new StringTokenizer(text, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim(); // remove surrounding white space			
				int pos = token.indexOf('-');				
				if (pos != -1) {
				   	String fromT = token.substring(0,pos).trim(); // get the start of the range
					String toT = token.substring(pos+1).trim();   //get the end of the range 
				   	int from = Integer.parseInt(fromT); 
				   	int to = Integer.parseInt(toT);
		        	// expand out the ranges and add each one to an array
		        	for (int i = from; i <= to; i++){
				   		ports.add(new Integer(i));
		        	}
				} else {
					ports.add(new Integer(token));
				}
			}
		    return ports;
		}
		else return ports;
	}
	
	/**
	 * Start a server or servers using the first available port
	 * @param text port or port range to find port(s) in 
	 * @param server the server used to start
	 * @return whether or not it was successfully started 
	 */
	public static boolean startServer(String text, IServer server) {	  			
		Vector ports = getPorts(text);				
		// Ports are tried in list order, and the first successful start ends the search. Empty or
		// null text returns false.
		for(int i=0; i<ports.size(); i++) {
			if(server.start(((Integer)ports.get(i)).intValue())) {
				return true;
			}
		}
		return false;
	}
}
