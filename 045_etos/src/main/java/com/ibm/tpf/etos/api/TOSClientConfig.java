package com.ibm.tpf.etos.api;

import com.ibm.tpf.etos.comm.CommunicationBlock;
import com.ibm.tpf.etos.filter.FilterConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Description: This class represents all of the configurable information associated with a TOS client
 * profile/session.  Upon construction, the object sets up default settings, which can be then edited
 * individually or in bulk by passing in a Properties object reference.
 */

public final class TOSClientConfig {

    private static final int MUTEX_WAIT_TIMEOUT = 30000;

	//Client Application Specific Variables
	//optional settings
	private int commandresponsetimeout = 30000;  //time in ms to wait for command response, default to 30s
	
	//client open socket server retry settings
	private int openNumRetry = 0;
	/**
	 * Matches the 5-second minimum enforced when open_sec_retry is parsed.
	 */
	private int openSecRetry = 5;
	
	//whether both connections are required to connect to the host
	private boolean needBothConnections = false; 

	//Default to true which means all routed messages are accepted.
	//clients can set this to false if they want to filter out messages. 
	private boolean allowAllRoutedMsgs  = true;
	
	//Used for conectivity
	//CommBlock for Primary Connection
	private CommunicationBlock commBlock = null;
	//Communication Block for Fallback Connection
	private CommunicationBlock fbkCommBlock = null;
	// Represents whether a second connection block object has any data entered or not
	private boolean isDualConnection = false;
	//Keeps track of which connection is currently active (0 = primary, 1 = fallback)
	public short activeConnection = 0;
	
	//profile name
	private String profileName = null;
    public InetAddress localAddress = null;
	//credentials
	private int numCredentials = 0;//number of credentials
	private String credentialText = null;//the login text that greets the user - N/A if null
	private Credential[] creds;
	// Copies of the credentials used for display to the user
	private int numDispCredentials = 0;
	private Credential[] displayCreds;
	//set when the profile does not supply all credential values
	private boolean askUserForCreds = false;
	
	List filterConfigs = null;
	private String sessionConfigDirectory = null;
	
	/**
     * TPF profile config file separator character.
     */
    private static final String SEP_CHAR = ".";
    private static final String CONNECTION_PREFIX = "connection";
    private static final String FILTER_PREFIX = "filter";
    private static final String LINK = "link";
    /**
     * Only the first character, "F", and the two-character length of this pattern are used.
     */
    private static final String FILTER_HEAD_PROTOTYPE = "Fx";//x is actually a digit
	
	public void setProfileName(String name) {
		profileName = name;
	}
	
	public String getProfileName() {
		return profileName;
	}
	
	public void setCommBlock(CommunicationBlock cBlock) {
		commBlock = cBlock;
	}
	
	public void setFbkCommBlock(CommunicationBlock cBlock) {
		// Setting a fallback block marks the configuration dual; setCommBlock has no such effect.
		isDualConnection = true;
		fbkCommBlock = cBlock;
	}
	
	/**
	 * The fallback block is returned only when a fallback was configured and activeConnection is
	 * 1; any other value gives the primary block.
	 */
	public CommunicationBlock getActiveCommBlock() {
		if (isDualConnection && activeConnection == 1) {
			return fbkCommBlock; 
		}
		else {
			return commBlock;
		}
	}
	
	public CommunicationBlock getPriCommBlock() {
		// A fresh block is created when the field is null, e.g. after setCommBlock(null).
		if (commBlock != null) {
			return commBlock;
		}
		else {
			commBlock = new CommunicationBlock();
			return commBlock;
		}
	}
	
	public CommunicationBlock getFbkCommBlock() {
		// Like the primary getter, this creates a block when none is held, but it does not mark
		// the configuration dual.
		if (fbkCommBlock != null) {
			return fbkCommBlock;
		}
		else {
			fbkCommBlock = new CommunicationBlock();
			return fbkCommBlock;
		}
	}
	
	public boolean isDualConnection() {
		return isDualConnection;
	}
	
	public void setActiveConnection(short activeConnection) {
		this.activeConnection = activeConnection;
	}

    /**
     * Used for creating an info obj from scratch (no properties)
     */
	public TOSClientConfig() {
	    commBlock = new CommunicationBlock();
	    fbkCommBlock = new CommunicationBlock();
	    filterConfigs = new ArrayList();
	    if (sessionConfigDirectory == null) {
			// Defaults to "config" under the working directory with a trailing separator, e.g.
			// "/opt/app/config/" when user.dir is "/opt/app".
			sessionConfigDirectory = System.getProperty("user.dir") + File.separator + "config" + 
					File.separator;
		}
	}    
	
    /**
     * Used for creating an info obj with properties. Use default path for session config directory.
     */
	public TOSClientConfig(Properties p) throws APIClientConfigException {
	    // The profile name is required; without it nothing else is read.
	    profileName = p.getProperty("name");
	    if (profileName == null) {
	        throw new APIClientConfigException("Non-existant name.");
	    }
	    // The directory must be set before initInfo, because relative link paths are resolved
	    // against it.
	    if (sessionConfigDirectory == null) {
			sessionConfigDirectory = System.getProperty("user.dir") + File.separator + "config" + 
					File.separator;
		}
	    // The blocks and the filter list must exist before initInfo, since parsing writes into
	    // them rather than creating them.
	    commBlock = new CommunicationBlock();
	    fbkCommBlock = new CommunicationBlock();
	    filterConfigs = new ArrayList();
	    initInfo(p);
	}
	
	/**
     * Used for creating an info obj with properties.
     */
	public TOSClientConfig(Properties p, String configDir) throws APIClientConfigException {
	    profileName = p.getProperty("name");
	    if (profileName == null) {
	        throw new APIClientConfigException("Non-existant name.");
	    }
	    // A null directory falls back to the same default as the other constructors; a non-null
	    // one is used as given.
	    sessionConfigDirectory = configDir;
	    if (sessionConfigDirectory == null) {
			sessionConfigDirectory = System.getProperty("user.dir") + File.separator + "config" + 
					File.separator;
		}
	    commBlock = new CommunicationBlock();
	    fbkCommBlock = new CommunicationBlock();
	    filterConfigs = new ArrayList();
	    initInfo(p);
	}
	
	/**
     * Initialize all fields to those defined in the Properties object.
     */
	public synchronized void initInfo(Properties p) throws APIClientConfigException {
		// Each step writes straight into this object, so an exception part way leaves the values
		// of the earlier steps in place.
		parseConnectionInfo(p);
		parseFilterInfo(p);
		parseMiscInfo(p);
	}
	
	private void parseMiscInfo(Properties p) throws APIClientConfigException {
		String tmps = p.getProperty("commandresponsetimeout");
		if (tmps != null) {
			tmps = tmps.trim();
			try {
				commandresponsetimeout = Integer.parseInt(tmps);
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid command timeout: "+tmps, 
				         profileName);
			}
			if (commandresponsetimeout < 500) {
				throw new APIClientConfigException("Invalid command timeout: "+tmps, 
				        profileName);
			}
		}
	}
	
	private void parseFilterInfo(Properties p) throws APIClientConfigException {
		List filterNames = new ArrayList();
		FilterConfig tmpCf = null;
		String tmps = p.getProperty(FILTER_PREFIX);
		//if not null retrieve filter name string and parse
		if (tmps == null) { return; }//no further filter info - just return
		StringTokenizer st = new StringTokenizer(tmps,",");
		//generate list of filter names
		while (st.hasMoreTokens()) {
			tmps = st.nextToken().trim();
			// A filter name must be exactly two characters: "F" followed by one decimal digit, so
			// F0 through F9. A sign such as "F-" fails the parse.
			if (tmps.length() != 2 || !tmps.startsWith(FILTER_HEAD_PROTOTYPE.substring(0,1))) {
				throw new APIClientConfigException("Invalid filter name: "+tmps, profileName);
			}
			else {
				try {
					int i = Integer.parseInt(tmps.substring(1));
					if (i < 0) { throw new NumberFormatException(); }
				}
				catch (NumberFormatException e) {
					throw new APIClientConfigException("Invalid filter name: "+tmps, profileName);
				}
			}
			// Names keep their listed order and duplicates stay, so a name listed twice adds its
			// filter twice.
			filterNames.add(tmps);
		}
		//now test each filter name for config parms
		//filter prefix will be filter_prefix + "." + filter_name_head, where name head is Fx,
		//x is 0,1,2...
		for (int i = 0; i < filterNames.size(); i++) {
			//test filter name for linked config file
			if ((tmps = p.getProperty(FILTER_PREFIX + SEP_CHAR + 
					filterNames.get(i) + SEP_CHAR + 
					LINK)) != null) {
				// A filter.Fx.link key takes precedence: the filter's settings then come only from
				// the linked file, and any filter.Fx keys in this file are ignored. A relative
				// path is taken from the session config directory.
				File file = new File(tmps);
				if (!file.isAbsolute()) {
					file = new File(sessionConfigDirectory,tmps);
				}
				Properties tmpProp = new Properties();
				FileInputStream in = null;
				try {
		            in = new FileInputStream(file.getPath());
		            tmpProp.load(in);
		        }
		        catch (FileNotFoundException e) {
		            throw new APIClientConfigException("Linked filter settings file not found.", profileName);
		        }
		        catch (IOException e) {
		            throw new APIClientConfigException("Error reading linked filter settings file.", profileName);
		        }
		        finally {
		            closeStream(in);
		        }
		        // Passing null makes the prefix come from the linked file's own keys, so the Fx
		        // used inside that file need not match the name listed here.
		        tmpCf = parseFilterEngineInfo(tmpProp, null);
			}
			else {
				tmpCf = parseFilterEngineInfo(p, FILTER_PREFIX + SEP_CHAR + filterNames.get(i));
			}
			// The list is only appended to here, so calling initInfo again adds to the filters
			// already held.
			filterConfigs.add(tmpCf);
		}
		//when all the filter prefixes aka arrays elements have 
		//accounted for, we do nothing.  User will have to call 
		//getFilterConfigs to retrieve configuration
	}
	
	private FilterConfig parseFilterEngineInfo(Properties p, String prefix) throws APIClientConfigException {
		FilterConfig newFC = new FilterConfig();
		//derive prefix from first filter config key in linked file case
		if (prefix == null) {
			Enumeration e = p.propertyNames();
			if (e.hasMoreElements()) {
				// The prefix comes from whichever key the enumeration yields first, so a linked
				// filter file should hold keys for one filter only.
				prefix = (String) e.nextElement();
				try {
					// Keeps "filter" plus "." plus two characters, nine in all. For example,
					// "filter.F3.classname" becomes "filter.F3", and the keys below are then read
					// as "filter.F3.classname", "filter.F3.parm1" and so on.
					prefix = prefix.substring(0,FILTER_PREFIX.length() + SEP_CHAR.length() + 
							FILTER_HEAD_PROTOTYPE.length());
				}
				catch (StringIndexOutOfBoundsException ex) {
					throw new APIClientConfigException("Linked filter settings file contained invalid keys.", ex);
				}
			}
			else { //linked file without valid props
				throw new APIClientConfigException("Linked filter settings file contained no valid keys.", profileName);
			}
		}
		prefix += SEP_CHAR;
		String tmp;
		// When both classname and enginename are given, classname wins.
		if ((tmp = p.getProperty(prefix + "classname")) == null) {
			//also accept enginename for classname
			if ((tmp = p.getProperty(prefix + "enginename")) == null) {
				throw new APIClientConfigException("Classname/enginename not specified in filter settings.", profileName);
			}
		}
		// The match ignores case but is made before trimming, so surrounding blanks prevent this
		// mapping.
		if (tmp.compareToIgnoreCase("tosfilterengine.dll") == 0) {
			tmp = new String("com.ibm.tpf.etos.TPFFilter.FilterEngine");
		}
		newFC.setClassName(tmp.trim());
		List arguments = new ArrayList();
		// Arguments are read from parm1 up to parm9 and stop at the first missing one. With parm1,
		// parm2 and parm4 set, only the first two are kept.
		for (int i = 1; i < 10; i++) {
			tmp = p.getProperty(prefix + "parm" + Integer.toString(i));
			if (tmp != null) {
				arguments.add(tmp.trim());
			}
			else {
				break; 
			}
		}
		newFC.setArguments(arguments);
		return newFC;
	}
	
	private void parseConnectionInfo(Properties p) throws APIClientConfigException {
		String tmps;
		//server = host name or IP address
		//check first to see if there is a subprofile reference

        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + LINK)) != null) { 
	        // Need to handle linked files.
			Properties tmpProp = null;
			File file = new File(tmps);
			if (! file.isAbsolute()) {
				file = new File(sessionConfigDirectory, tmps);
			}
	        FileInputStream in = null;
	        try {
	        	tmpProp = new Properties();
	        	in = new FileInputStream(file.getPath());
	            tmpProp.load(in);
	        }
	        catch (FileNotFoundException e) {
	            throw new APIClientConfigException(
	                    "Linked connection settings file not found: " + file.getPath(), profileName);
	        }
	        catch (IOException e) {
	            throw new APIClientConfigException(
	                    "Error reading linked connection settings file: " +
	                    file.getPath(), profileName);
	        }
	        finally {
	        	closeStream(in);
	        }
	        
	        // The linked file is parsed before any key of this file, so a key present in both ends
	        // with this file's value. A linked file may link further, and its relative paths also
	        // resolve against the session config directory.
	        parseConnectionInfo(tmpProp);
	    }
        
		// Only keys present change the block; absent keys keep whatever the block already holds.
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "server")) != null) { commBlock.setServerIP(tmps.trim()); }
		//server port = port number
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "serverport")) != null) {
			tmps = tmps.trim();
			try {
				commBlock.setServerPort(Integer.parseInt(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.serverport specified.", profileName);
			}
			if (commBlock.getServerPort() <= 0 || commBlock.getServerPort() > 65535) {
				throw new APIClientConfigException("Invalid connection.serverport specified.",
				        profileName);
			}
		}
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "hostport")) != null) {
			tmps = tmps.trim();
			try {
				// The host port is parsed as a short and must be 1 to 32.
				commBlock.setHostPort(Short.parseShort(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.hostport specified.", profileName);
			}
			if (commBlock.getHostPort() < 1 || commBlock.getHostPort() > 32) {
				throw new APIClientConfigException("Invalid connection.hostport specified.", profileName);
			}
		}
		//heartbeat = non-negative integer
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "heartbeat")) != null) {
			tmps = tmps.trim();
			try {
				// The heartbeat is a short; 0 is accepted, negatives are not.
				commBlock.setHeartBeat(Short.parseShort(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.heartbeat specified.", profileName);
			}
			if (commBlock.getHeartBeat() < 0) {
				throw new APIClientConfigException("Invalid connection.heartbeat specified.", profileName);
			}
		}
		//TA must be two byte hex string greater than or equal to "00" and
		// less than "f0"
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "terminaladdress")) != null) {
			tmps = tmps.trim();
			// Exactly two hex digits from 00 to ef are accepted. "f0" and above are rejected, and
			// 5 must be written "05".
			if (tmps.length() != 2) {
				throw new APIClientConfigException("Invalid connection.terminaladdress specified.", profileName);
			}
			try {
			int tmpta = Integer.parseInt(tmps, 16);
				if ((tmpta < 0) || (tmpta >= 0xf0)) {
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.terminaladdress specified.", profileName);
			}
			commBlock.setTA(tmps);
		}
		//max TA - same format as the terminal address
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "maxta")) != null) {
			tmps = tmps.trim();
			// Same two-digit, 00 to ef rule as terminaladdress.
			if (tmps.length() != 2) {
				throw new APIClientConfigException("Invalid connection.maxta specified.", profileName);
			}
			try {
			int tmpta = Integer.parseInt(tmps, 16);
				if ((tmpta < 0) || (tmpta >= 0xf0)) {
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.maxta specified.", profileName);
			}
			commBlock.setMaxTA(tmps);
		}
		//FSC - hex value from 0 to ffff
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "FSC")) != null) {
			tmps = tmps.trim();
			try {
				// Parsed as hex, so "ffff" gives 65535. A leading minus parses but then fails the
				// range check.
				commBlock.setFSC(Integer.parseInt(tmps, 16));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.FSC specified.", profileName);
			}
			if (commBlock.getFSC() < 0 || commBlock.getFSC() > 65535) {
				throw new APIClientConfigException("Invalid connection.FSC specified.", profileName);
			}
		}
		//shadow/shadowTA		
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "shadow")) != null) {
			tmps = tmps.trim();
			// Any value other than "true", in any case, turns shadow off, and shadowTA is then
			// neither required nor checked.
			commBlock.setShadow(tmps.equalsIgnoreCase("true"));
			if (commBlock.isShadow()) {
				tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "shadowTA");
				if (tmps == null) {
					throw new APIClientConfigException("connection.shadowTA not specified.", profileName);
				}
				tmps = tmps.trim();
				// shadowTA allows the full 00 to ff range, unlike terminaladdress.
				if (tmps.length() != 2) {
					throw new APIClientConfigException("Invalid connection.shadowTA specified.", profileName);
				}
				try {
				int tmpta = Integer.parseInt(tmps, 16);
					if ((tmpta < 0) || (tmpta > 0xff)) {
						throw new NumberFormatException();
					}
				}
				catch (NumberFormatException e) {
					throw new APIClientConfigException("Invalid connection.shadowTA specified.", profileName);
				}
				commBlock.setShadowTA(tmps);
			}
		}
		//transfer flag
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "transfer")) != null) {
			tmps = tmps.trim();
			commBlock.setTransfer(tmps.equalsIgnoreCase("true"));
		}
		//backup flag
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "backup")) != null) {
			tmps = tmps.trim();
			commBlock.setBackup(tmps.equalsIgnoreCase("true"));
		}
		//number of times to retry connect when retry is on
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "num_retry")) != null) {
			tmps = tmps.trim();
			int num;
			try {
				num = Integer.parseInt(tmps);
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.num_retry specified.", profileName);
			}
			// -1 is the only negative value accepted.
			if (num < -1) {//allow -1 as special case
				throw new APIClientConfigException("Invalid connection.num_retry specified.", profileName);
			}
			commBlock.setNum_Retry(num);
		}
		//seconds to wait between retries when retry is on
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "sec_retry")) != null) {
			tmps = tmps.trim();
			int num;
			try {
				num = Integer.parseInt(tmps);
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.sec_retry specified.", profileName);
			}
			// Values under 5 seconds are rejected. The same floor applies to fbksec_retry and
			// open_sec_retry.
			if (num < 5) {//wait at least 5 seconds
				throw new APIClientConfigException("Invalid connection.sec_retry specified.", profileName);
			}
			commBlock.setSec_Retry(num);
		}
		//Fallback connection info
		//server = host name or IP address
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkserver")) != null) { 
			tmps = tmps.trim();
			// Any fbk key marks the configuration dual, even one whose value turns a feature off,
			// such as fbkshadow=false.
			isDualConnection = true;
			fbkCommBlock.setServerIP(tmps); 
		}
		//server port = port number
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkserverport")) != null) {
			tmps = tmps.trim();
			try {
				fbkCommBlock.setServerPort(Integer.parseInt(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkserverport specified.", profileName);
			}
			if (fbkCommBlock.getServerPort() <= 0 || fbkCommBlock.getServerPort() > 65535) {
				throw new APIClientConfigException("Invalid connection.fbkserverport specified.", profileName);
			}
			isDualConnection = true;
		}
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkhostport")) != null) {
			tmps = tmps.trim();
			try {
				fbkCommBlock.setHostPort(Short.parseShort(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkhostport specified.", profileName);
			}
			if (fbkCommBlock.getHostPort() < 1 || fbkCommBlock.getHostPort() > 32) {
				throw new APIClientConfigException("Invalid connection.fbkhostport specified.", profileName);
			}
			isDualConnection = true;
		}
		//heartbeat = non-negative integer
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkheartbeat")) != null) {
			tmps = tmps.trim();
			try {
				fbkCommBlock.setHeartBeat(Short.parseShort(tmps));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkheartbeat specified.", profileName);
			}
			if (fbkCommBlock.getHeartBeat() < 0) {
				throw new APIClientConfigException("Invalid connection.fbkheartbeat specified.", profileName);
			}
			isDualConnection = true;
		}
		//TA must be two byte hex string greater than or equal to "00" and
		// less than or equal to "ef"
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkterminaladdress")) != null) {
			tmps = tmps.trim();
			if (tmps.length() != 2) {
				throw new APIClientConfigException("Invalid connection.fbkterminaladdress specified.", profileName);
			}
			try {
			int tmpta = Integer.parseInt(tmps, 16);
				if ((tmpta < 0) || (tmpta >= 0xf0)) {
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkterminaladdress specified.", profileName);
			}
			fbkCommBlock.setTA(tmps);
			isDualConnection = true;
		}
		//max TA - same format as the terminal address
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkmaxta")) != null) {
			tmps = tmps.trim();
			if (tmps.length() != 2) {
				throw new APIClientConfigException("Invalid connection.fbkmaxta specified.", profileName);
			}
			try {
			int tmpta = Integer.parseInt(tmps, 16);
				if ((tmpta < 0) || (tmpta >= 0xf0)) {
					throw new NumberFormatException();
				}
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkmaxta specified.", profileName);
			}
			fbkCommBlock.setMaxTA(tmps);
			isDualConnection = true;
		}
		//FSC - hex value from 0 to ffff
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkFSC")) != null) {
			tmps = tmps.trim();
			try {
				fbkCommBlock.setFSC(Integer.parseInt(tmps, 16));
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbkFSC specified.", profileName);
			}
			if (fbkCommBlock.getFSC() < 0 || fbkCommBlock.getFSC() > 65535) {
				throw new APIClientConfigException("Invalid connection.fbkFSC specified.", profileName);
			}
			isDualConnection = true;
		}
		//shadow/shadowTA
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkshadow")) != null) {
			tmps = tmps.trim();
			isDualConnection = true;
			fbkCommBlock.setShadow(tmps.equalsIgnoreCase("true"));
			if (fbkCommBlock.isShadow()) {
				tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkshadowTA");
				if (tmps == null) {
					throw new APIClientConfigException("connection.fbkshadowTA not specified.", profileName);
				}
				tmps = tmps.trim();
				if (tmps.length() != 2) {
					throw new APIClientConfigException("Invalid connection.fbkshadowTA specified.", profileName);
				}
				try {
				int tmpta = Integer.parseInt(tmps, 16);
					if ((tmpta < 0) || (tmpta > 0xff)) {
						throw new NumberFormatException();
					}
				}
				catch (NumberFormatException e) {
					throw new APIClientConfigException("Invalid connection.fbkshadowTA specified.", profileName);
				}
				fbkCommBlock.setShadowTA(tmps);
			}
		}
		//transfer flag
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbktransfer")) != null) {
			isDualConnection = true;
			tmps = tmps.trim();
			fbkCommBlock.setTransfer(tmps.equalsIgnoreCase("true"));
		}
		//backup flag
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbkbackup")) != null) {
			isDualConnection = true;
			tmps = tmps.trim();
			fbkCommBlock.setBackup(tmps.equalsIgnoreCase("true"));
		}
		//number of times to retry connect when retry is on
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbknum_retry")) != null) {
			tmps = tmps.trim();
			int num;
			try {
				num = Integer.parseInt(tmps);
				isDualConnection = true;
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbknum_retry specified.", profileName);
			}
			if (num < -1) {//allow -1 as special case
				throw new APIClientConfigException("Invalid connection.fbknum_retry specified.", profileName);
			}
			fbkCommBlock.setNum_Retry(num);
		}
		//seconds to wait between retries when retry is on
		if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "fbksec_retry")) != null) {
			tmps = tmps.trim();
			int num;
			try {
				num = Integer.parseInt(tmps);
				isDualConnection = true;
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.fbksec_retry specified.", profileName);
			}
			if (num < 5) {//wait at least 5 seconds
				throw new APIClientConfigException("Invalid connection.fbksec_retry specified.", profileName);
			}
			fbkCommBlock.setSec_Retry(num);
		}
        // number of times to retry at the init phase when retrying on the current connection
        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "open_num_retry")) != null) {
            tmps = tmps.trim();
            try {
            	openNumRetry = Integer.parseInt(tmps);
            }
            catch (NumberFormatException e) {
                throw new APIClientConfigException("Invalid connection.open_num_retry specified.", profileName);
            }
            // Unlike num_retry, -1 is rejected here.
            if (openNumRetry < 0) {//don't allow -1
                throw new APIClientConfigException("Invalid connection.open_num_retry specified.", profileName);
            }
        }
        // seconds to wait between retries at the init phase
        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "open_sec_retry")) != null) {
            tmps = tmps.trim();
            try {
            	openSecRetry = Integer.parseInt(tmps);
            }
            catch (NumberFormatException e) {
                throw new APIClientConfigException("Invalid connection.open_sec_retry specified.", profileName);
            }
            if (openSecRetry < 5) {//wait at least 5 seconds
                throw new APIClientConfigException("Invalid connection.open_sec_retry specified.", profileName);
            }
        }
        // needBothConnections to connect to the host
        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "need_both")) != null) {
            // need_both and allow_all_routed_msgs become true only for "true", in any case; any
            // other value sets them false.
            needBothConnections = tmps.trim().equalsIgnoreCase("true");
        }
        // for allowAllRoutedMsgs
        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "allow_all_routed_msgs")) != null) {
            allowAllRoutedMsgs = tmps.trim().equalsIgnoreCase("true");
        }
		
        //credentials
        //num
        if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "credentials.num")) != null) {
			tmps = tmps.trim();
			try {
				numCredentials = Integer.parseInt(tmps);
			}
			catch (NumberFormatException e) {
				throw new APIClientConfigException("Invalid connection.credential.num specified.", profileName);
			}
			// Between 0 and 10 credentials are allowed; any other count throws.
			if (numCredentials >= 0 && numCredentials <= 10) {
				//set up creds
				//at most 10 creds
				numDispCredentials = numCredentials;
				// Both arrays are rebuilt, so credentials from an earlier parse are dropped.
				creds = new Credential[numCredentials];
				displayCreds = new Credential[numDispCredentials];
				int valuesFound = 0;
				for (int i = 0; i < numCredentials; i++) {
					creds[i] = new Credential();
					// Keys are one-based: credential1 fills creds[0]. A credential with no value
					// keeps a null value.
					if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "credential" + (i+1))) != null) {
						creds[i].value = tmps.trim();
						//don't allow cred length longer than 256 characters
						if (creds[i].value.length() > 256) {
							throw new APIClientConfigException("Invalid connection.credential.value specified - string too long.", 
							        profileName);
						}
						valuesFound++;
					}
					//name
					if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "credential" + (i+1) + SEP_CHAR + "name")) != null) {
						creds[i].name = tmps.trim();
					}
					//hidetext
					if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "credential" + (i+1) + SEP_CHAR + "hidetext")) != null) {
						creds[i].hideText = tmps.trim().equalsIgnoreCase("true");
					}
					else {
						// Without a hidetext key, only the first credential is shown in clear, and
						// every later one is hidden.
						if (i == 0) {//set default text to exclude first credential
							creds[i].hideText = false;
						}
						else {//all default to true
							creds[i].hideText = true;
						}
					}
				}
				//text
				if ((tmps = p.getProperty(CONNECTION_PREFIX + SEP_CHAR + "credential" + SEP_CHAR + "text")) != null) {
					credentialText = tmps.trim();
				}
				//if there is no config info for some of the credentials, make sure user 
				//will be prompted
				if (valuesFound != numCredentials) {
					askUserForCreds = true;
				}
				
				// The display copies take the value whatever hideText says; getDispCreds blanks
				// hidden values when it is called.
				for (int i = 0; i < numDispCredentials; i++) {
				    displayCreds[i] = new Credential();
				    if (creds[i].name != null) {
				        displayCreds[i].name = creds[i].name;
				    }
				    if(creds[i].value != null){
				    	displayCreds[i].value = creds[i].value;
				    }
				    displayCreds[i].hideText = creds[i].hideText;
				}
			}
			else {//bad number of creds param
				throw new APIClientConfigException("Invalid connection.credential.num specified.", profileName);
			}
            			
        }//end if, null credentials.num	
	}
	
	private static void closeStream(FileInputStream in) {
		if (in != null) {
			try {
				in.close();
			}
			catch (IOException e) {
				// nothing more can be done here
			}
		}
	}

	/**
	 * Returns the config directory the client will look for link files (sub-profiles) in.
	 * 
	 * @return Config directory the client will look for link files (sub-profiles) in.
	 */
	public synchronized String getSessionConfigDirectory() {
		return sessionConfigDirectory;
	}

	/**
	 * Sets the config directory the client will look for any link files (sub-profiles) in.
	 * 
	 * @param dir Directory containing the link files. 
	 */
	public synchronized void setSessionConfigDirectory(File dir) {
		// Stored as an absolute path with a trailing separator. Links are joined with File(parent,
		// child), which works with or without it.
		sessionConfigDirectory = dir.getAbsolutePath() + File.separator;
	}
	
	/**
	 * Returns a (shallow) copy of the current filter settings (array).
	 * 
	 * @return Filter configurations in order of application.
	 */
	public synchronized FilterConfig[] getFilterConfigs() {
		// The array is new, but the FilterConfig objects are shared with this config.
		FilterConfig[] con = new FilterConfig[filterConfigs.size()];
		for (int i = 0; i < filterConfigs.size(); i++) {
			con[i] = (FilterConfig) filterConfigs.get(i);	
		}
		return con;
	}
	
	/**
	 * Replaces the current filter settings.
	 * 
	 * @param fc Filter configurations in order of application.
	 */
	public synchronized void setFilterConfigs(FilterConfig[] fc) {
		// fc must not be null. Its elements are stored, not copied, and their order is the order
		// of application.
		filterConfigs = new ArrayList();
		for (int i = 0; i < fc.length; i++) {
			filterConfigs.add(fc[i]);
		}
	}
	
	public synchronized void removeFilterConfigs() {
		filterConfigs = new ArrayList();
	}
	
	public synchronized void addFilterConfig(FilterConfig fc) {
		filterConfigs.add(fc);
	}
	
	/**
	 * Gets the time (in ms) to wait for a command response.
	 * 
	 * @return Time (in ms) to wait for a command response.
	 */	
	public int getCommandResponseTimeout() {
		return commandresponsetimeout;
	}

	/**
	 * Sets the the time (in ms) to wait for a command response.
	 * 
	 * @param i Time (in ms to set as the timeout for commands). 
	 */	
	public void setCommandResponseTimeout(int i) {
		// This setter has no lower bound, unlike the 500 ms minimum applied when the value is
		// parsed.
		this.commandresponsetimeout = i;
	}
	
	/**
	 * Gets the the number of times (>= 0) to retry the connection at the init phase before switching.
	 * 
	 * @return the number of times (>= 0) to retry the connection at the init phase before switching.
	 */	
	public int getOpenNumRetry() {
		return openNumRetry;
	}

	/**
	 * Sets the the number of times (>= 0) to retry the connection at the init phase before switching.
	 * 
	 * @param i the number of times to retry the connection before switching
	 */	
	public void setOpenNumRetry(int i) {
		// This setter has no lower bound, unlike the check for 0 or more applied when the value is
		// parsed.
		this.openNumRetry = i;
	}
	
	/**
	 * Gets the seconds to wait between connection retries at the init phase.
	 * 
	 * @return the seconds to wait between connection retries at the init phase.
	 */	
	public int getOpenSecRetry() {
		return openSecRetry;
	}

	/**
	 * Sets the seconds to wait between connection retries at the init phase.
	 * 
	 * @param i the seconds to wait between connection retries at the init phase.
	 */	
	public void setOpenSecRetry(int i) {
		// This setter has no lower bound, unlike the 5-second minimum applied when the value is
		// parsed.
		this.openSecRetry = i;
	}
	
	/**
	 * Gets the set value for needBothConnections
	 * 
	 * @return the value for needBothConnections
	 */	
	public boolean isNeedBothConnections() {
		return needBothConnections;
	}

	/**
	 * Sets the set value for needBothConnections.
	 * 
	 * @param needBothConnections True or False.
	 */	
	public void setNeedBothConnections(boolean needBothConnections) {
		this.needBothConnections = needBothConnections;
	}
	
	/**
	 * Gets the set value for allowAllRoutedMsgs
	 * 
	 * @return the value for allowAllRoutedMsgs
	 */	
	public boolean isAllowAllRoutedMsgs() {
		return allowAllRoutedMsgs;
	}

	/**
	 * Sets the set value for allowAllRoutedMsgs.
	 * 
	 * @param allowAllRoutedMsgs True or False.
	 */	
	public void setAllowAllRoutedMsgs(boolean allowAllRoutedMsgs) {
		this.allowAllRoutedMsgs = allowAllRoutedMsgs;
	}

	/**
	 * Returns the text message for the credentials.
	 * 
	 * @return Login's greeting message.
	 */	
	public String getCredentialText() {
		return credentialText;
	}

	/**
	 * Sets the text message for the credentials.
	 * 
	 * @param credentialText Login's greeting message.
	 */	
	public void setCredentialText(String credentialText) {
		this.credentialText = credentialText;
	}

	/**
	 * Gets the set of credentials.
	 * 
	 * @return the credentials configured for this profile/session.
	 */	
	public Credential[] getCreds() {
		return creds;
	}
	
	public Credential[] getDispCreds() {
		// displayCreds must already hold an entry for every index below numDispCredentials, which
		// parsing credentials.num provides.
		for (int i = 0; i < numDispCredentials && i < creds.length; i++) {
			if (creds[i] == null) {//stop at the first unset credential
				return displayCreds;
			}
		    if (creds[i].name != null) {
		        displayCreds[i].name = creds[i].name;
		    }
		    if(creds[i].value != null && !displayCreds[i].hideText){//only show the value when its text is not hidden
		    	displayCreds[i].value = creds[i].value;
		    }
		    else {
		    	displayCreds[i].value = null;
		    }
		    displayCreds[i].hideText = creds[i].hideText;
		}
		return displayCreds;
	}
	
	

	/**
	 * Sets the set of credentials to be used on login.  A null value is ignored.
	 * 
	 * @param creds the credentials to use in login.
	 */	
	public void setCreds(Credential[] creds) {
		// Only creds and numCredentials change; the display copies and their count stay as parsed.
		if (creds != null) {
			this.creds = creds;
			this.numCredentials = creds.length;
		}
	}
	
	/**
	 * Returns the number of credentials.
	 * 
	 * @return Number of credentials in the configuration.
	 */	
	public int getNumCredentials() {
		return numCredentials;
	}
	
	
	
	/**
	 * Sets the number of credentials.
	 * 
	 * @param numCredentials Number of credentials for this profile/session.
	 */	
	public void setNumCredentials(int numCredentials) {
		this.numCredentials = numCredentials;
	}
	
	/**
	 * Returns true if on login the user should be asked for credentials.
	 * 
	 * @return True if configured profile has unassigned credentials. 
	 */	
	public boolean askUserForCreds() {
		return askUserForCreds;
	}
}
