package com.ibm.tpf.etos.comm;

/**
 * This class holds and updates information pertaining to a particular ETOS connection's availability,
 * address, and session state. It has several getters and setters, as well as
 * a constructor which uses the default values for all of the communication info.
 */
final public class CommunicationBlock{

	private String serverIP;
	private int serverPort;
     private short hostPort = 1;
     /**
      * Both ports here are shorts, so the largest value they can hold is 32767; serverPort is an
      * int.
      */
     private short slavePort = 10002;
     private short heartBeat = 0;
     private String TA = "00";
     private String maxTA = "00";
     private String assignedTA = "00";
     private int FSC = 4000;
     private short serverVersion = 7;
     private boolean shadow = false;
	private String shadowTA;
     private boolean transfer = false;
     private boolean backup = false;
     private int num_retry = 0;
     private int sec_retry = 5;
	/**
	 * openRC starts at -1 and changes only through setRC, so getRC returns -1 until a code is
	 * stored.
	 */
	private int openRC = -1;
    private String hide_char = "";

    /**
     * slavePort, serverVersion, assignedTA, openRC and hide_char are not parameters here, so they
     * keep their field initializers (10002, 7, "00", -1 and the initial hide_char).
     */
    public CommunicationBlock(String server, int s_Port, short h_Port, short hbeat, String t6, String maxTerm6, int forii, boolean shad, String t_shadow, boolean trans, boolean back, int retry_num, int retry_sec) {
        serverIP = server;
        serverPort = s_Port;
        hostPort = h_Port;
        heartBeat = hbeat;
        TA = t6;
        maxTA = maxTerm6;
        FSC = forii;
        shadow = shad;
        shadowTA = t_shadow;
        transfer = trans;
        backup = back;            
        num_retry = retry_num;
        sec_retry = retry_sec;
    }
    
    /**
     * Only heartBeat and FSC differ from the field initializers (25 instead of 0, 16384 instead of
     * 4000). Every other value repeats them, and shadowTA gets "00" here, while the full
     * constructor stores whatever is passed, including null.
     */
    public CommunicationBlock() {
    	serverIP = "localhost";
        serverPort = 10001;
        hostPort = 1;
        slavePort = 10002;
        heartBeat = 25;
        TA = "00";
        maxTA = "00";
        FSC = 16384;
        shadow = false;
        shadowTA = "00";
        transfer = false;
        backup = false;  
        num_retry = 0;
        sec_retry = 5;
    }
    
	/**
	 * @return Returns the FSC.
	 */
	public int getFSC() {
		return FSC;
	}
	/**
	 * @return Returns the heartBeat.
	 */
	public short getHeartBeat() {
		return heartBeat;
	}
	/**
	 * @return Returns the HostPort.
	 */
	public short getHostPort() {
		return hostPort;
	}
	/**
	 * @return Returns the ServerIP.
	 */
	public String getServerIP() {
		return serverIP;
	}
	/**
	 * @return Returns the ServerPort.
	 */
	public int getServerPort() {
		return serverPort;
	}
	/**
	 * @return Returns the ServerVersion.
	 */
	public short getServerVersion() {
		return serverVersion;
	}
	/**
	 * @return Returns the Shadow.
	 */
	public boolean isShadow() {
		return shadow;
	}
	/**
	 * @return Returns the ShadowTA.
	 */
	public String getShadowTA() {
		return shadowTA;
	}
	/**
	 * @return Returns the SlavePort.
	 */
	public short getSlavePort() {
		return slavePort;
	}
	/**
	 * @return Returns the TA.
	 */
	public String getTA() {
		return TA;
	}
	/**
	 * @return Returns the Transfer.
	 */
	public boolean isTransfer() {
		return transfer;
	}
	/**
     * @return backup
     */
    public boolean isBackup() {
        return backup;
    }

    /**
	 * @return Returns the num_retry.
	 */
	public int getNum_Retry() {
		return num_retry;
	}
	/**
	 * @return Returns the sec_Retry.
	 */
	public int getSec_Retry() {
		return sec_retry;
	}
	/**
	 * Sets the FSC.
	 * @param fSC The FSC to set.
	 */
	public void setFSC(int fSC) {
		// Setters store values as given. No range or null checks are made, so callers must supply
		// valid ports, counts and strings.
		FSC = fSC;
	}
	/**
	 * Sets the heartBeat.
	 * @param heartBeat The heartBeat to set.
	 */
	public void setHeartBeat(short heartBeat) {
		this.heartBeat = heartBeat;
	}
	/**
	 * Sets the HostPort.
	 * @param hostPort The HostPort to set.
	 */
	public void setHostPort(short hostPort) {
		this.hostPort = hostPort;
	}
	/**
	 * Sets the ServerIP.
	 * @param serverIP The ServerIP to set.
	 */
	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}
	/**
	 * Sets the ServerPort.
	 * @param serverPort The ServerPort to set.
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	/**
	 * Sets the ServerVersion.
	 * @param serverVersion The ServerVersion to set.
	 */
	public void setServerVersion(short serverVersion) {
		this.serverVersion = serverVersion;
	}
	/**
	 * Sets the Shadow.
	 * @param shadow The Shadow to set.
	 */
	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
	/**
	 * Sets the ShadowTA.
	 * @param shadowTA The ShadowTA to set.
	 */
	public void setShadowTA(String shadowTA) {
		this.shadowTA = shadowTA;
	}
	/**
	 * Sets the SlavePort.
	 * @param slavePort The SlavePort to set.
	 */
	public void setSlavePort(short slavePort) {
		this.slavePort = slavePort;
	}
	/**
	 * Sets the TA.
	 * @param tA The TA to set.
	 */
	public void setTA(String tA) {
		TA = tA;
	}
	/**
	 * Sets the Transfer.
	 * @param transfer The Transfer to set.
	 */
	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}
	/**
     * Sets the backup.
     * @param back The backup to set.
     */
    public void setBackup(boolean back) {
        backup = back;
    }
	/**
	 * @return Returns the maxTA.
	 */
	public String getMaxTA() {
		return maxTA;
	}
	/**
	 * @return Returns the assignedTA.
	 */
	public String getAssignedTA() {
		return assignedTA;
	}
	/**
	 * Sets the num_retry.
	 * @param num_retry The num_retry to set.
	 */
	public void setNum_Retry(int num_retry) {
		this.num_retry = num_retry;
	}
	/**
	 * Sets the sec_retry.
	 * @param sec_retry The sec_retry to set.
	 */
	public void setSec_Retry(int sec_retry) {
		this.sec_retry = sec_retry;
	}
	/**
	 * maxTA and assignedTA are separate values. The full constructor sets only maxTA; assignedTA
	 * stays "00" until this setter is called.
	 */
	public void setMaxTA(String maxTA) {
		this.maxTA = maxTA;
	}
	
	public void setAssignedTA(String ta) {
		this.assignedTA = ta;
	}
	/**
	 * @return Returns openRC.
	 */
	public int getRC() {
		return openRC;
	}
	/**
	 * Sets the openRC.
	 * @param RC the openRC to set.
	 */
	public void setRC(int RC) {
		this.openRC = RC;
	}
    /**
     * Stored as given and returned unchanged by getHideChar.
     */
    public void setHideChar(String hc) {
    	hide_char = hc;
    }
    public String getHideChar() {
        return hide_char;
    }
}
