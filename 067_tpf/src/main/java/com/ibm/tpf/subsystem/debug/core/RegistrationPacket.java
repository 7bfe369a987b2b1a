package com.ibm.tpf.subsystem.debug.core;

import com.ibm.debug.daemon.CoreDaemon;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistration;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocator;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.system.util.TPFUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * One registration request, parsed from the '|' delimited filter string of a session. The string
 * is the one the new-session composites write: request type | WORKSTATIONNAME=name | workstation
 * IP | terminal | terminal type (or NOTERMINAL for custom registration types) | the registration
 * part (debug: registraton.Program|masks, registraton.Function|function|module|object,
 * registraton.Error|error|module|object, registraton.SVCMacro|macro|masks or registraton.custom;
 * PA and code coverage: the masks) | CREATETRACE or NOCREATETRACE | user token. Debug sessions go
 * on with the condition (operand1 | LENGTHSPECIFIED | length | operator | operand2, not for custom
 * types) and the trace global initialization functions flag; PA sessions with trace name |
 * overwrite | lifespan | description (to the end); code coverage sessions with subsystem | root
 * save directory | auto size analysis | end time | auto source analysis. Sessions other than PA
 * carry their debug information locators after that: USEDEBUGINFOLOCATORS or
 * NOUSEDEBUGINFOLOCATORS | locator names joined by ";" | MATCHTIMESTAMP or NOMATCHTIMESTAMP.
 * Strings without the WORKSTATIONNAME field (older sessions: request type | IP | ...) are read
 * too. XMLRegistrationPacket turns a set of these into the request XML.
 */
public class RegistrationPacket implements IDebugMessages, ITPFDbgConstants
{
	
	private static final String DELIMITER = "|";
	//constructor variables
	private int requestType;	//debug or Predictive Analyzer request
	private String sessionName = ""; //$NON-NLS-1$
	
	//Workstation information
	private String workstationNameAsEntered = WILDCARD;
	private String workstationIPAsEntered = ""; //$NON-NLS-1$
	private String workstationIP;
	/**
	 * Taken from the debug daemon's port preference, not from the registration string.
	 */
	private String workstationPort;
	
	//terminal information
	private String terminalInfo = ""; //$NON-NLS-1$
	private String terminalType = ""; //$NON-NLS-1$
	
	//program information
	private Vector programList = new Vector();
	private boolean traceCreatedEntries;
	
	//user token information
	private String userToken = ""; //$NON-NLS-1$
	
	/**
	 * Supplied by the caller, not parsed. XMLRegistrationPacket maps 1, 2 and 3 to Connect,
	 * Disconnect and Disconnectall.
	 */
	private int registrationType;

	// debug registration: the type keyword and its fields
	private String registrationKind = registraton_Program;
	private String functionName = ""; //$NON-NLS-1$
	private String errorNumber = ""; //$NON-NLS-1$
	private String moduleName = ""; //$NON-NLS-1$
	private String objectName = ""; //$NON-NLS-1$
	private String svcMacroName = ""; //$NON-NLS-1$

	// debug condition
	private String conditionOperand1 = ""; //$NON-NLS-1$
	private boolean conditionLengthSpecified;
	private String conditionLength = ""; //$NON-NLS-1$
	private String conditionOperator = ""; //$NON-NLS-1$
	private String conditionOperand2 = ""; //$NON-NLS-1$
	private boolean traceGlobalInitFunctions;
	
	//Predictive Analyzer Variables
	private String traceFileName;
	private int traceFileLifespan;
	private String traceDescription;
	/**
	 * Raw text of the overwrite field, returned by getNumberOfTraceFiles.
	 */
	private String overwriteTraceFile;

	// code coverage variables
	private String subsystemName = ""; //$NON-NLS-1$
	private String rootSaveDirectory = ""; //$NON-NLS-1$
	private boolean autoSizeAnalysis;
	private boolean autoSourceAnalysis;

	// remote debug information locators of the session
	private boolean useDebugInfoLocators;
	private boolean matchTimeStamp = true;
	private String debugInfoLocatorNames = ""; //$NON-NLS-1$

	/** The custom registration type of the session with its parameter values, or null. */
	private CustomDebugRegistration customRegistration;

	/** The parsed string without its debug information locator fields. */
	private String registrationInfo;
	
	
	//constructor
	public RegistrationPacket(String registrationInfo, int registrationType) throws InvalidRegistrationInfoException
	{
		this.registrationType= registrationType;
		parseInfo(registrationInfo);
	}

	/**
	 * Reads the filter string of a session (nothing when it is null or empty).
	 * @param sessionType the kind of session; DUMMY takes the kind from the string
	 */
	public RegistrationPacket(String registrationInfo, SessionTypeEnum sessionType, String sessionName) throws InvalidRegistrationInfoException
	{
		this(registrationInfo, sessionType, RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
	}

	public RegistrationPacket(String registrationInfo, SessionTypeEnum sessionType, RegistrationActionEnum action, String sessionName) throws InvalidRegistrationInfoException
	{
		this.registrationType = Integer.parseInt(action.toString());
		this.sessionName = sessionName == null ? "" : sessionName; //$NON-NLS-1$
		if (sessionType != SessionTypeEnum.DUMMY)
			this.requestType = Integer.parseInt(sessionType.toString());
		this.workstationPort = CoreDaemon.getPortPreference();
		if (registrationInfo != null && registrationInfo.length() > 0)
			parseInfo(registrationInfo);
	}

	/**
	 * A program registration made in code (no filter string): the programs, the terminal, the
	 * workstation IP address and the session name.
	 */
	public RegistrationPacket(SessionTypeEnum sessionType, Vector programList, String terminalInfo, String terminalType,
			boolean traceCreatedEntries, String userToken, String workstationIP, RegistrationActionEnum action, String sessionName)
			throws InvalidRegistrationInfoException
	{
		if (workstationIP == null || workstationIP.length() == 0)
			throw new InvalidRegistrationInfoException("TPFT2120"); // Bad workstation IP
		this.requestType = Integer.parseInt(sessionType.toString());
		this.programList = programList == null ? new Vector() : programList;
		this.terminalInfo = terminalInfo;
		this.terminalType = terminalType;
		this.traceCreatedEntries = traceCreatedEntries;
		this.userToken = userToken == null ? "" : userToken; //$NON-NLS-1$
		this.workstationIPAsEntered = workstationIP;
		this.workstationIP = workstationIP;
		this.workstationPort = CoreDaemon.getPortPreference();
		this.registrationType = Integer.parseInt(action.toString());
		this.sessionName = sessionName == null ? "" : sessionName; //$NON-NLS-1$
		this.registrationInfo = buildRegistrationInfo();
	}

	/** The filter string of the fields of a packet made in code. */
	private String buildRegistrationInfo()
	{
		StringBuffer masks = new StringBuffer();
		for (int i = 0; i < programList.size(); i++)
			masks.append(programList.elementAt(i));
		String result = requestType + DELIMITER + REGISTRATION_WORKSTATION_NAME_ID + workstationNameAsEntered + DELIMITER
			+ workstationIPAsEntered + DELIMITER + terminalInfo + DELIMITER + terminalType + DELIMITER;
		if (requestType == 0)
			result += registraton_Program + DELIMITER;
		result += masks + DELIMITER + (traceCreatedEntries ? DBG_CREATE_TRACE : DBG_NO_CREATE_TRACE) + DELIMITER
			+ (userToken.length() == 0 ? DBG_NO_USERTOKEN : userToken) + DELIMITER;
		if (requestType == 0)
			result += DBG_NO_TRACE_GLOBAL_INIT_FUNC + DELIMITER;
		return result;
	}
	
	/**
	 * Reads the fields of a filter string (see the class comment). Calling this again overwrites
	 * the fields of this packet; the debug information locator settings stay as they were when
	 * the string carries none.
	 */
	public void parseInfo(String registrationInfo) throws InvalidRegistrationInfoException
	{
        
		try{
		    // get the port preference of the debug daemon
		    this.workstationPort= CoreDaemon.getPortPreference();
		    Integer.parseInt(workstationPort.trim());
		}
		catch (NumberFormatException x)
		{
		    TPFPlugin.getDefault().writeMsg("TPFT2006", workstationPort); // Bad Port number
            throw new InvalidRegistrationInfoException("TPFT2006");
		}
		if (registrationInfo == null)
			throw new InvalidRegistrationInfoException("TPFT2120"); //$NON-NLS-1$
		String[] fields = splitFields(registrationInfo);
		int index = 0;

		//get request type
		try
		{
			this.requestType = Integer.parseInt(field(fields, index++));
		}
		catch (NumberFormatException e)
		{
			throw new InvalidRegistrationInfoException("TPFT2120"); //$NON-NLS-1$
		}

		//get the workstation name and IP
		String workstation = field(fields, index++);
		if (workstation.startsWith(REGISTRATION_WORKSTATION_NAME_ID))
		{
			workstationNameAsEntered = workstation.substring(REGISTRATION_WORKSTATION_NAME_ID.length());
			workstation = field(fields, index++);
		}
		else
		{
			workstationNameAsEntered = WILDCARD;
		}
		workstationIPAsEntered = workstation;
		if (workstation.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2120"); // Bad workstation IP
		}
		else if (WILDCARD.equals(workstation))
		{
			// detected: this workstation's address
			workstationIP = TPFUtil.getLocalHostAddress();
		}
		else
		{//not empty or null
		    // convert a host name to its IP address
		    String tempIP = convertToIP(workstation);  // returns null if the host cannot be resolved
		    // A workstation host that does not resolve rejects the whole packet. On success the
		    // field holds the numeric address instead of the name.
		    if (tempIP == null) {
				SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFT2125");
				msg.makeSubstitution(workstation);
				throw new InvalidRegistrationInfoException(msg.getLevelOneText());
		    }
		    workstationIP = tempIP;
		}
		
		//get terminal information
		terminalInfo = field(fields, index++);
		if (terminalInfo.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2121");  // bad terminal
		}
		if (DBG_NO_TERMINAL.equals(terminalInfo))
		{
			terminalInfo = ""; //$NON-NLS-1$
			terminalType = ""; //$NON-NLS-1$
		}
		else
		{
			//get terminal type and check if it is an IP
			terminalType = field(fields, index++);
			if (terminalType.length()==0)
			{
				throw new InvalidRegistrationInfoException("TPFT2122");
			}
			else if (terminalType.equals(DBG_TERMINAL_IP))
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
		}
		
		//get the registration part
		programList = new Vector();
		registrationKind = registraton_Program;
		String part = field(fields, index);
		if (requestType == 1 || requestType == 3 || !part.startsWith("registraton.")) //$NON-NLS-1$
		{
			index = parseMasks(fields, index, programList);
		}
		else
		{
			registrationKind = part;
			index++;
			if (registraton_Function.equals(part) || registraton_Error.equals(part))
			{
				String name = field(fields, index++);
				if (registraton_Function.equals(part))
					functionName = name;
				else
					errorNumber = name;
				moduleName = field(fields, index++);
				objectName = field(fields, index++);
			}
			else if (registraton_SVCMacro.equals(part))
			{
				svcMacroName = field(fields, index++);
				index = parseMasks(fields, index, programList);
			}
			else if (registraton_Program.equals(part))
			{
				index = parseMasks(fields, index, programList);
			}
		}
		
		//get trace created entries
		String createTrace= field(fields, index++);
		if (createTrace.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2124"); // bad trace creation
		}
		traceCreatedEntries = createTrace.equals(DBG_CREATE_TRACE);
		
		//get userToken
		// "NOUSERTOKEN" is stored as an empty string, so the UserToken element is written empty.
		String token = field(fields, index++);
		this.userToken = DBG_NO_USERTOKEN.equals(token) ? "" : token; //$NON-NLS-1$
		
		int end;
		//Predictive Analyzer request
		if (requestType==1)
		{
			traceFileName = field(fields, index++);
			overwriteTraceFile = field(fields, index++);
			// An unparseable lifespan leaves traceFileLifespan at 0.
			try
			{
				traceFileLifespan = Integer.parseInt(field(fields, index++));
			}
			catch(NumberFormatException e)
			{
				traceFileLifespan = 0;
			}
			// The description runs to the end of the string, so it may itself contain '|'.
			traceDescription = restFrom(registrationInfo, index);
			end = registrationInfo.length();
		}
		else
		{
			if (requestType == 3)
			{
				subsystemName = noValue(field(fields, index++), CODECOVERAGE_NO_SUBSYSTEM_NAME);
				rootSaveDirectory = noValue(field(fields, index++), CODECOVERAGE_NO_ROOT_SAVE_DIRECTORY);
				autoSizeAnalysis = CODECOVERAGE_PERFORM_AUTO_SIZE_ANALYSIS.equals(field(fields, index++));
				index++; // end time
				autoSourceAnalysis = CODECOVERAGE_PERFORM_AUTO_SOURCE_ANALYSIS.equals(field(fields, index++));
			}
			else
			{
				if (!registraton_custom.equals(registrationKind) && index + 5 < fields.length
						&& !isLocatorKeyword(field(fields, index)))
				{
					conditionOperand1 = field(fields, index++);
					conditionLengthSpecified = DBG_LENGTH_SPECIFIED.equals(field(fields, index++));
					conditionLength = field(fields, index++);
					if ("0".equals(conditionLength)) //$NON-NLS-1$
						conditionLength = ""; //$NON-NLS-1$
					conditionOperator = field(fields, index++);
					conditionOperand2 = field(fields, index++);
				}
				traceGlobalInitFunctions = DBG_TRACE_GLOBAL_INIT_FUNC.equals(field(fields, index));
				if (index < fields.length && !isLocatorKeyword(field(fields, index)))
					index++;
			}
			// the debug information locators, when the string carries them
			end = registrationInfo.length();
			if (index < fields.length && isLocatorKeyword(fields[index]))
			{
				end = offsetOf(registrationInfo, index);
				useDebugInfoLocators = DEBUG_INFO_LOCATORS_USE_LOCATORS.equals(fields[index]);
				debugInfoLocatorNames = field(fields, index + 1);
				matchTimeStamp = !DEBUG_INFO_LOCATORS_NO_MATCH_TIMESTAMP.equals(field(fields, index + 2));
			}
		}
		this.registrationInfo = registrationInfo.substring(0, end);
	}

	private static boolean isLocatorKeyword(String field)
	{
		return DEBUG_INFO_LOCATORS_USE_LOCATORS.equals(field) || DEBUG_INFO_LOCATORS_NO_USE_LOCATORS.equals(field);
	}

	private static String noValue(String value, String noValueMarker)
	{
		return noValueMarker.equals(value) ? "" : value; //$NON-NLS-1$
	}

	private static String[] splitFields(String s)
	{
		return s.split("\\|", -1); //$NON-NLS-1$
	}

	private static String field(String[] fields, int index)
	{
		return index < fields.length ? fields[index] : ""; //$NON-NLS-1$
	}

	/** The offset of field index in s. */
	private static int offsetOf(String s, int index)
	{
		int offset = 0;
		for (int i = 0; i < index; i++)
		{
			int next = s.indexOf(DELIMITER, offset);
			if (next < 0)
				return s.length();
			offset = next + 1;
		}
		return offset;
	}

	private static String restFrom(String s, int index)
	{
		return s.substring(offsetOf(s, index));
	}

	/**
	 * Extracts the program names of one field: a name ends at a '*' or after four characters,
	 * so mask "ABCDEF*" gives "ABCD" and "EF*".
	 * @return the index of the next field
	 */
	private int parseMasks(String[] fields, int index, Vector list) throws InvalidRegistrationInfoException
	{
		String mask = field(fields, index);
		if (mask.length()==0)
		{
			throw new InvalidRegistrationInfoException("TPFT2123"); // bad program mask
		}
		StringBuffer prog = new StringBuffer();
		int progNameLength=0;
		for (int i=0; i<mask.length(); i++)
		{
			char c= mask.charAt(i);
			progNameLength++;
			prog.append(c);
			if (c=='*'||progNameLength==4)
			{
				list.add(new String(prog));
				prog = new StringBuffer();
				progNameLength=0;
			}
		}
		if (prog.length() > 0)
			list.add(new String(prog));
		return index + 1;
	}

	/**
	 * @return the filter string to save for the session: the registration fields and, except for
	 *         PA sessions, the debug information locator settings
	 */
	public String generatePersistableString()
	{
		String result = registrationInfo == null ? buildRegistrationInfo() : registrationInfo;
		if (requestType == 1)
			return result;
		if (!result.endsWith(DELIMITER))
			result += DELIMITER;
		result += (useDebugInfoLocators ? DEBUG_INFO_LOCATORS_USE_LOCATORS : DEBUG_INFO_LOCATORS_NO_USE_LOCATORS) + DELIMITER
			+ debugInfoLocatorNames + DELIMITER
			+ (matchTimeStamp ? DEBUG_INFO_LOCATORS_MATCH_TIMESTAMP : DEBUG_INFO_LOCATORS_NO_MATCH_TIMESTAMP) + DELIMITER;
		return result;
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

	/** @return the workstation IP address as the user entered it ("*": detected) */
	public String getWorkstationIPAsEntered()
	{
		return this.workstationIPAsEntered;
	}

	/** @return the workstation name as the user entered it ("*" when none was) */
	public String getWorkstationNameAsEntered()
	{
		return this.workstationNameAsEntered;
	}

	/** @return the workstation name: the one entered, else this workstation's host name */
	public String getWorkstationName()
	{
		if (workstationNameAsEntered != null && workstationNameAsEntered.length() > 0 && !WILDCARD.equals(workstationNameAsEntered))
			return workstationNameAsEntered;
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			return workstationIP;
		}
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

	public String getSessionName()
	{
		return this.sessionName;
	}

	/** @return the registration type keyword of a debug session, such as registraton.Function */
	public String getRegistrationKind()
	{
		return this.registrationKind;
	}

	public String getFunctionName()
	{
		return this.functionName;
	}

	public String getErrorNumber()
	{
		return this.errorNumber;
	}

	public String getModuleName()
	{
		return this.moduleName;
	}

	public String getObjectName()
	{
		return this.objectName;
	}

	public String getSVCMacroName()
	{
		return this.svcMacroName;
	}

	/** @return the first operand of the condition, "" when the session has none */
	public String getConditionOperand1()
	{
		return this.conditionOperand1;
	}

	public boolean isConditionLengthSpecified()
	{
		return this.conditionLengthSpecified;
	}

	public String getConditionLength()
	{
		return this.conditionLength;
	}

	public String getConditionOperator()
	{
		return this.conditionOperator;
	}

	public String getConditionOperand2()
	{
		return this.conditionOperand2;
	}

	public boolean isTraceGlobalInitFunctions()
	{
		return this.traceGlobalInitFunctions;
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

	public String getSubsystemName()
	{
		return this.subsystemName;
	}

	public String getRootSaveDirectory()
	{
		return this.rootSaveDirectory;
	}

	public boolean isAutoSizeAnalysis()
	{
		return this.autoSizeAnalysis;
	}

	public boolean isAutoSourceAnalysis()
	{
		return this.autoSourceAnalysis;
	}

	public CustomDebugRegistration getCustomRegistration()
	{
		return this.customRegistration;
	}

	public void setCustomRegistration(CustomDebugRegistration customRegistration)
	{
		this.customRegistration = customRegistration;
	}

	public boolean isUseDebugInfoLocators()
	{
		return this.useDebugInfoLocators;
	}

	public void setUseDebugInfoLocators(boolean useDebugInfoLocators)
	{
		this.useDebugInfoLocators = useDebugInfoLocators;
	}

	public boolean isMatchTimeStamp()
	{
		return this.matchTimeStamp;
	}

	public void setMatchTimeStamp(boolean matchTimeStamp)
	{
		this.matchTimeStamp = matchTimeStamp;
	}

	/** @return the session's debug information locators, found by their saved names */
	public Vector<DebugInfoLocator> getDebugInfoLocators()
	{
		return DebugInfoLocatorUtil.getLocatorsFromPersistence(debugInfoLocatorNames);
	}

	public void setDebugInfoLocators(Vector<DebugInfoLocator> locators)
	{
		this.debugInfoLocatorNames = locators == null ? "" : DebugInfoLocatorUtil.gatherLocatorNames(locators); //$NON-NLS-1$
	}
	
	
}
