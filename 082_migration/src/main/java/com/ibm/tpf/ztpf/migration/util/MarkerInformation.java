package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Holds the information about a migration problem: the file, the problem id,
 * its location, its message and optional fix information.
 */
public class MarkerInformation
{
    private SourceFileRangeLocation errorLocation;
    private String errorMessage;
    private String additionalInformation;
    /**
     * Defaults to true for both constructors; only setIsDefinite changes it.
     */
    private boolean definite = true;
    private ConnectionPath file;
    private String errorID;
	/**
	 * Explicitly null here, and the four-argument constructor leaves it that way.
	 */
	private String fixClassID = null;
	
    /**
     * @param file the ConnectionPath that this problem occurred in.
     * @param errorID the id of the problem 
     * @param errorLocation the location in the file where the problem is found.
     * @param errorMessage the message to be put into the marker
     * @param additionalInformation the fix information
	 * @param fixClassID the id
     */
    public MarkerInformation(ConnectionPath file,
                             String errorID,
                             SourceFileRangeLocation errorLocation,
                             String errorMessage,
                             String additionalInformation,
							 String fixClassID)
    {
        // Every field except definite is set only by a constructor and has no setter.
        this.errorLocation = errorLocation;
        this.errorMessage = errorMessage;
        this.additionalInformation = additionalInformation;
        this.file = file;
        this.errorID = errorID;
		this.fixClassID = fixClassID;
    }
    
    /**
     * @param file the ConnectionPath that this problem occurred in.
     * @param errorID the id of the problem 
     * @param errorLocation the location in the file where the problem is found.
     * @param errorMessage the message to be put into the marker
     */
    public MarkerInformation(ConnectionPath file,
                             String errorID,
                             SourceFileRangeLocation errorLocation,
                             String errorMessage)
    {
        // This constructor leaves additionalInformation and fixClassID null, so getFixInformation
        // and getFixClassID return null for problems built this way.
        this.errorLocation = errorLocation;
        this.errorMessage = errorMessage;
        this.file = file;
        this.errorID = errorID;
	}
	
	/**
	 * @param isDefinite set to true if a decision has been 
	 * made about whether this potential
	 * problem is actually a problem.
	 */
	public void setIsDefinite(boolean isDefinite)
	{
		definite = isDefinite;
	}
    
    /**
     * @return Returns the file.
     */
    public ConnectionPath getFile()
    {
        return file;
    }
    
	/** 
	 * @return Returns the errorLocation.
	 */
	public SourceFileRangeLocation getErrorLocation()
	{
		return errorLocation;
	}
    /** 
     * @return Returns the errorID.
     */
    public String getErrorID()
    {
        return errorID;
    }
	/** 
	 * @return Returns the errorMessage.
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}
	/** 
	 * @return Returns the fixClassID.
	 */
	public String getFixClassID()
	{
		return fixClassID;
	}
	/** 
	 * @return Returns the additionalInformation.
	 */
	public String getFixInformation()
	{
		return additionalInformation;
	}
	/** 
	 * @return Returns the definite.
	 */
	public boolean getIsDefinite()
	{
		return definite;
	}
}
