package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.subsystem.monitors.model.TPFDump;
import com.ibm.tpf.subsystem.monitors.model.TPFECB;

/**
 * One request to the server for either monitor. Which fields matter depends on monitorType: the
 * filter fields and dump serve the Dump Viewer, while olderThan, ECBAddress and ECB serve the ECB
 * Monitor. Fields that are never set stay null.
 */
public class RequestPacket
{
	/**
	 * Class-wide counter shared by every packet in the JVM, so IDs are sequential across both
	 * monitors.
	 */
	private static int currentID = 0;
	
	/**
	 * Defaults to 0, which is ITPFMonitorsConstants.DUMP, until setMonitorType is called.
	 */
	private int monitorType;    // ITPFMonitorsConstants.DUMP or .ECB
    private int requestID;      // a unique request ID for every new request sent to the server

	
	// Dump Viewer parameters
	private String requestType;
	// Complex name Filter using pattern matching
	private String complexName;
	// Date Filter using pattern matching
	private String date;
	// Dump Type Filter using pattern matching
	private String dumpType;
	// Program Name in the Loadset Filter using pattern matching
	private String programName;
	// System Error Number Filter using pattern matching
	private String sysError;
	// Terminal Address Filter using pattern matching
	private String terminalAddress;
    // Subsystem Name in the host TPF directory to collect dumps from.
    private String subSystemName;
    
    private String processorID;  // Processor Name Filter using pattern matching
    
	private TPFDump dump = null;
	
    // ECB monitor specific fields
    private String olderThan = null;
    private String ECBAddress = null;
    private TPFECB ECB = null;
	    
	public RequestPacket()
	{
		// Every new packet takes the next ID, so constructing a packet advances the shared counter
		// even if the packet is never sent.
		bumpID();
	}
	
	/**
	 * Public so that a packet can be given a fresh ID before it is sent again. IDs run from 1 to
	 * 99999 and are never 0. After 99999 the counter becomes 100000, is reset to 1, and 1 is used.
	 * IDs therefore repeat every 99999 requests.
	 */
	public void bumpID()
	{
        currentID++;
        // Reset the request ID to 1 if it has passed 99999
        if (currentID > 99999)
        	currentID = 1;
        // Replaces this packet's previous ID, so a response matches only the ID assigned last.
        this.requestID = currentID;
	}
	
	public int getRequestID()
	{
		return requestID;
	}
    /**
     * Returns the complexName.
     */
    public String getComplexName()
    {
        return complexName;
    }
    /**
     * Returns the date.
     */
    public String getDate()
    {
        return date;
    }
    /**
     * Returns the dumpType.
     */
    public String getDumpType()
    {
        return dumpType;
    }
    /**
     * Returns the eCBAddress.
     */
    public String getECBAddress()
    {
        return ECBAddress;
    }
    /**
     * Returns the monitorType.
     */
    public int getMonitorType()
    {
        return monitorType;
    }
    /**
     * Returns the olderThan.
     */
    public String getOlderThan()
    {
        return olderThan;
    }
    /**
     * Returns the processorID.
     */
    public String getProcessorID()
    {
        return processorID;
    }
    /**
     * Returns the programName.
     */
    public String getProgramName()
    {
        return programName;
    }
    /**
     * Returns the requestType.
     */
    public String getRequestType()
    {
        return requestType;
    }
   

    /**
     * Returns the subSystemName.
     */
    public String getSubSystemName()
    {
        return subSystemName;
    }
    /**
     * Returns the sysError.
     */
    public String getSysError()
    {
        return sysError;
    }
    /**
     * Returns the terminalAddress.
     */
    public String getTerminalAddress()
    {
        return terminalAddress;
    }
    
	public String getWorkstationIP()
	{
		return workstationIP;
	}
	
	public String getWorkstationPort()
	{
		return workstationPort;
	}
    
    /**
     * Sets the complexName.
     * @param complexName The complexName to set
     */
    public void setComplexName(String complexName)
    {
        this.complexName = complexName;
    }
    /**
     * Sets the date.
     * @param date The date to set
     */
    public void setDate(String date)
    {
        this.date = date;
    }
    /**
     * Sets the dumpType.
     * @param dumpType The dumpType to set
     */
    public void setDumpType(String dumpType)
    {
        this.dumpType = dumpType;
    }
    /**
     * Sets the eCBAddress.
     * @param eCBAddress The eCBAddress to set
     */
    public void setECBAddress(String eCBAddress)
    {
        ECBAddress = eCBAddress;
    }
    /**
     * Sets the monitorType.
     * @param monitorType The monitorType to set
     */
    public void setMonitorType(int monitorType)
    {
        this.monitorType = monitorType;
    }
    /**
     * Sets the olderThan.
     * @param olderThan The olderThan to set
     */
    public void setOlderThan(String olderThan)
    {
        this.olderThan = olderThan;
    }
    /**
     * Sets the processorID.
     * @param processorID The processorID to set
     */
    public void setProcessorID(String processorID)
    {
        this.processorID = processorID;
    }
    /**
     * Sets the programName.
     * @param programName The programName to set
     */
    public void setProgramName(String programName)
    {
        this.programName = programName;
    }
    /**
     * Sets the requestType.
     * @param requestType The requestType to set
     */
    public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }
    /**
     * Sets the subSystemName.
     * @param subSystemName The subSystemName to set
     */
    public void setSubSystemName(String subSystemName)
    {
        this.subSystemName = subSystemName;
    }
    /**
     * Sets the sysError.
     * @param sysError The sysError to set
     */
    public void setSysError(String sysError)
    {
        this.sysError = sysError;
    }
    /**
     * Sets the terminalAddress.
     * @param terminalAddress The terminalAddress to set
     */
    public void setTerminalAddress(String terminalAddress)
    {
        this.terminalAddress = terminalAddress;
    }
    
    /**
     * Sets the workstationIP address.
     * @param workstationIP The workstationIP to set
     */
    public void setWorkstationIP(String workstationIP)
    {
        this.workstationIP = workstationIP;
    }
    
    /**
     * Sets the workstationPort.
     * @param workstationPort The workstationPort to set
     */
    public void setWorkstationPort(String workstationPort)
    {
        this.workstationPort = workstationPort;
    }
    
    /**
     * Set only through the setters above; null until then.
     */
    private String workstationIP;
    private String workstationPort;
        	
	/**
	 * @return Returns the dump.
	 */
	public TPFDump getDump() {
		return dump;
	}
	/**
	 * @param dump The dump to set.
	 */
	public void setDump(TPFDump dump) {
		this.dump = dump;
	}
	/**
	 * @return Returns the eCB.
	 */
	public TPFECB getECB() {
		return ECB;
	}
	/**
	 * @param tpfecb The eCB to set.
	 */
	public void setECB(TPFECB tpfecb) {
		ECB = tpfecb;
	}
}
