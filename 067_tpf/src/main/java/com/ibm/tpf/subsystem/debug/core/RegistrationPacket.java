package com.ibm.tpf.subsystem.debug.core;

import com.ibm.debug.daemon.CoreDaemon;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.system.core.TPFPlugin;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * One registration request, parsed from a '|' delimited string. XMLRegistrationPacket turns a set
 * of these into the request XML.
 */
public class RegistrationPacket implements IDebugMessages, ITPFDbgConstants
{
	
	private static final String DELIMITER = "|";
	//constructor variables
	private int requestType;	//debug or Predictive Analyzer request
	
	//Workstation information
	private String workstationIP;
	/**
	 * Taken from the debug daemon's port preference, not from the registration string.
	 */
	private String workstationPort;
	
	//terminal information
	private String terminalInfo;
	private String terminalType;
	
	//program information
	private Vector programList;
	private boolean traceCreatedEntries;
	
	//user token information
	private String userToken;
	
	/**
	 * Supplied by the caller, not parsed. XMLRegistrationPacket maps 1, 2 and 3 to Connect,
	 * Disconnect and Disconnectall.
	 */
	private int registrationType;
	
	//Predictive Analyzer Variables
	private String traceFileName;
	private int traceFileLifespan;
	private String traceDescription;
	/**
	 * Raw text of the overwrite field, returned by getNumberOfTraceFiles.
	 */
	private String overwriteTraceFile;
	

	
	
	//constructor
	public RegistrationPacket(String registrationInfo, int registrationType) throws InvalidRegistrationInfoException
	{
		this.registrationType= registrationType;
		parseInfo(registrationInfo);
	}
	
	/**
	 * Fields in order: request type | workstation host | terminal | terminal type | program mask |
	 * CREATETRACE or NOCREATETRACE | user token. Request type 1 adds | trace name | overwrite |
	 * lifespan | description. Every field but the last needs a trailing '|'. Calling this again
	 * overwrites the fields of this packet.
	 */
	public void parseInfo(String registrationInfo) throws InvalidRegistrationInfoException
	{
        
		try{
		    // get the port preference of the debug daemon
		    this.workstationPort= CoreDaemon.getPortPreference();
		}
		catch (NumberFormatException x)
		{
		    TPFPlugin.getDefault().writeMsg("TPFT2006", workstationPort); // Bad Port number
            throw new InvalidRegistrationInfoException("TPFT2006");
		}
		//check parameters
		int currentIndex=0;
		// If a delimiter is missing, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException. A non-numeric request type throws
		// NumberFormatException. Neither becomes an InvalidRegistrationInfoException.
		int nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex);
		
		//get request type
		this.requestType= (Integer.valueOf(registrationInfo.substring(currentIndex, nextIndex))).intValue();
		
		//get IP
		currentIndex=nextIndex+1;
		nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
		workstationIP= registrationInfo.substring(currentIndex, nextIndex);
		if (workstationIP==null || workstationIP.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2120"); // Bad workstation IP
		}
		else
		{//not empty or null
		    // convert a host name to its IP address
		    String tempIP = convertToIP(workstationIP);  // returns null if the host cannot be resolved
		    // A workstation host that does not resolve rejects the whole packet. On success the
		    // field holds the numeric address instead of the name.
		    if (tempIP == null) {
				SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFT2125");
				msg.makeSubstitution(workstationIP);
				throw new InvalidRegistrationInfoException(msg.getLevelOneText());
		    }
		    workstationIP = tempIP;
		}
		
		//get terminal information
		currentIndex=nextIndex+1;
		nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
		terminalInfo= registrationInfo.substring(currentIndex, nextIndex);
		if (terminalInfo.length()==0)
		{
		throw new InvalidRegistrationInfoException("TPFT2121");  // bad terminal
		}
		
		//get terminal type and check if it is an IP
		currentIndex=nextIndex+1;
		// This must run after the terminal field is read, since type "IP" replaces terminalInfo
		// with its resolved address.
		nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
		terminalType= registrationInfo.substring(currentIndex, nextIndex);
		if (terminalType.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2122");
		}
		else
		if (terminalType.equals("IP"))
		{
		    // convert a terminal host name to its IP address
		    String tempTermIP = convertToIP(terminalInfo);
		    
		    if (tempTermIP == null) {
		        SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFT2127");
		        msg.makeSubstitution(terminalInfo);
		        throw new InvalidRegistrationInfoException(msg);
		    }
		    terminalInfo = tempTermIP; 
		}
		
		
		//get program list and check length
		currentIndex=nextIndex+1;
		nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
		programList= new Vector();
		String mask= registrationInfo.substring(currentIndex, nextIndex);
		if (mask.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2123"); // bad program mask
		}
		
		else
		{
			//extract the program names and add them to the program name vector;
			//a name ends at a '*' or after four characters
			StringBuffer prog = new StringBuffer();
			int progNameLength=0;
			for (int i=0; i<mask.length(); i++)
			{
				char c= mask.charAt(i);
				progNameLength++;
				// Example: mask "ABCDEF*" gives "ABCD" and "EF*", and mask "ABCD*" gives "ABCD"
				// and "*".
				if (c=='*'||progNameLength==4)
				{
					prog.append(c);
					programList.add(new String(prog));
					prog = new StringBuffer();
					progNameLength=0;
				}
				else
				{
					prog.append(c);
				}
			}
		}
		
		//get trace created entries
		currentIndex=nextIndex+1;
		nextIndex=registrationInfo.indexOf(DELIMITER, currentIndex+1);
		String createTrace= registrationInfo.substring(currentIndex, nextIndex);
		if (createTrace.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2124"); // bad trace creation
		}
		// Any other value leaves traceCreatedEntries as it was, which is false on a new packet.
		if (createTrace.equals("CREATETRACE"))
		{
			traceCreatedEntries= true;
		}
		else if (createTrace.equals("NOCREATETRACE"))
		{
			traceCreatedEntries= false;
		}
		
		//get userToken
		currentIndex=nextIndex+1;
		nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
		// "NOUSERTOKEN" is stored as an empty string, so the UserToken element is written empty.
		if (!registrationInfo.substring(currentIndex, nextIndex).equals("NOUSERTOKEN"))
		{
			this.userToken=registrationInfo.substring(currentIndex, nextIndex);
		}
		else
		{
			this.userToken="";
		}
		
		//Predictive Analyzer request
		if (requestType==1)
		{
			//get trace name
			currentIndex=nextIndex+1;
			nextIndex=registrationInfo.indexOf(DELIMITER, currentIndex+1);
			traceFileName=registrationInfo.substring(currentIndex, nextIndex);
			
			//trace file overwriting
			currentIndex=nextIndex+1;
			nextIndex=registrationInfo.indexOf(DELIMITER, currentIndex+1);
			overwriteTraceFile= registrationInfo.substring(currentIndex, nextIndex);
			
			//trace lifespan
			currentIndex=nextIndex+1;
			nextIndex=registrationInfo.indexOf(DELIMITER, currentIndex+1);
			// An unparseable lifespan is only printed. traceFileLifespan keeps its prior value, 0
			// on a new packet, and parsing goes on.
			try
			{
				traceFileLifespan= Integer.parseInt(registrationInfo.substring(currentIndex, nextIndex));
			}
			catch(NumberFormatException e)
			{
				System.out.println(registrationInfo.substring(currentIndex, nextIndex)+" is not a number.");
			}
			
			//trace description
			currentIndex=nextIndex+1;
			nextIndex= registrationInfo.indexOf(DELIMITER, currentIndex+1);
			// The description runs to the end of the string, so it may itself contain '|'.
			traceDescription= registrationInfo.substring(currentIndex);
		}
	}
	
	/**
	 * Returns the textual address of a host name or IP literal, or null when it cannot be
	 * resolved. A host name may cost a blocking name lookup.
	 */
	private String convertToIP(String hostnameOrIP) { 
	    
	    String ip = null;
	    
        try {
            ip = InetAddress.getByName(hostnameOrIP).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
        
        return ip;
    }

	/**
     * get the vector of program names associated with this registration
     * @return a Vector of program names
     */
	public Vector getProgramList()
	{
		return this.programList;
	}
	
	/**
	 * get the terminal information
	 * @return terminal information as a String
	 */
	public String getTerminalInfo()
	{
		return this.terminalInfo;
	}
	
	/**
	 * get the terminal type
	 * @return terminal type as a String
	 */
	public String getTerminalType()
	{
		return this.terminalType;
	}
	
	/**
	 * Look at whether trace created entries exists
	 * @return true if created entries are traced
	 */
	public boolean isTraceCreatedEntries()
	{
		return this.traceCreatedEntries;
	}
	
	/**
	 * get the user token
	 * @return the user's token
	 */
	public String getUserToken()
	{
		return this.userToken;
	}
	
	/**
	 * 
	 * @return the workstation IP address
	 */
	public String getWorkstationIP()
	{
		return this.workstationIP;
	}
	
	public String getWorkstationPort()
	{
	    return this.workstationPort;
	}

	/**
	 * 
	 * @return the registration type (register, unregister or unregister all)
	 */
	public int getRegistrationType()
	{
		return this.registrationType;
	}
	
	/**
	 * 
	 * @return Debug or Predictive Analyzer request
	 */
	public int getRequestType()
	{
		return this.requestType;
	}
	
	/**
	 * 
	 * @return the trace file name for PA
	 */
	public String getTraceFileName()
	{
		return this.traceFileName;
	}
	
	/**
	 * 
	 * @return how long the trace file will live for PA
	 */
	public int getTraceFileLifespan()
	{
		return this.traceFileLifespan;
	}
	
	/**
	 * 
	 * @return description of trace file for PA
	 */
	public String getTraceDescription()
	{
		return this.traceDescription;
	}
	
	/**
	 * Returns the overwrite field text. The XML writes it as the NumberOfTraceFiles value.
	 */
	public String getNumberOfTraceFiles()
	{
		return this.overwriteTraceFile;
	}
	
	
}
