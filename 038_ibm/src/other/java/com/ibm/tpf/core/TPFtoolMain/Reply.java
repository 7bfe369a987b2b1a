/*
 * Carries the outcome of one TPFtool request across serialization: a validity flag, return code,
 * error and help text, service name, command string and finish time. Error text grows through
 * appendErrorMsg, which joins pieces with newlines and can build a piece from a resource string
 * ID. timeStamp fills the finish time from the processor's clock.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.util.ExtendedString;

import java.io.Serializable;

/**
 * This represents how a TPFtool Service handles the request sent by a remote 
 * client, and the corresponding response for that request.
 */
public class Reply implements Serializable
{
	private String cmdString;
	private boolean isValid = true;
	/**
	 * Starts empty, not null, so the first append adds no leading newline.
	 */
	private String errorMsg = ""; //$NON-NLS-1$
	private String helpMsg = ""; //$NON-NLS-1$
	private String serviceName = ""; //$NON-NLS-1$
	private int RC;
	private String finishTime = ""; //$NON-NLS-1$
	
    public Reply()
    {
    }
    
	/**
	 * Keeps errorMsg and helpMsg empty, as the defaults are.
	 */
	public Reply(boolean valid)
	{
		this(valid, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public Reply(int RC)
	{
		this.RC = RC;
	}
	
	public Reply(int RC, String errorMsg)
	{
		this.RC = RC;
		this.errorMsg = errorMsg;
	}
	
	public Reply(int RC, String stringID, String[] subVars)
	{
		this.RC = RC;
		appendErrorMsg(stringID, subVars);
	}
	
	public Reply(boolean isValid, String errorMsg, int RC)
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.RC = RC;
	}
	
	public Reply(boolean isValid, String errorMsg, String helpMsg)
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.helpMsg = helpMsg;
	}
	
	public Reply(boolean isValid, String errorMsg, String helpMsg, int RC)
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.helpMsg = helpMsg;
		this.RC = RC;
	}
	
	public boolean isValid()
	{
		return isValid;
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}

	public int getRC()
	{
		return RC;
	}
	
	public void setRC(int i)
	{
		RC = i;
	}
	
	public String getHelpMsg()
	{
		return helpMsg;
	}

	public void setHelpMsg(String string)
	{
		helpMsg = string;
	}

	public void setErrorMsg(String string)
	{
		errorMsg = string;
	}
	
	public void appendErrorMsg(String string)
	{
		// A separator goes in only after existing text: appending "B" to "" gives "B", and
		// appending "B" to "A" gives "A\nB".
		if (!errorMsg.equals("")) //$NON-NLS-1$
		{
            errorMsg += "\n";   //$NON-NLS-1$    
		}
		
		errorMsg += string;
	}

	public void appendErrorMsg(String stringID, String[] subVars)
	{
		// Looks the text up by ID in TPFtoolCmdResources, passes it with the "$#" marker and
		// subVars to ExtendedString.substituteVariables, then appends the result.
		appendErrorMsg(ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString(stringID), subVars));
	}

	public void customizeReply(int RC, String stringID, String[] subVars)
	{
		// Unlike the three-argument constructor, this keeps any earlier error text and appends to
		// it.
		this.RC = RC;
		appendErrorMsg(stringID, subVars);
	}
	
	public String getServiceName()
	{
		return serviceName;
	}
	
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}
	
	public void timeStamp()
	{
		TPFtoolProcessor p = TPFtoolProcessor.getInstance();
		// With no processor, finishTime keeps its previous value, which is empty by default.
		if (p != null)
		{
			finishTime = p.getCurrentTime();
		}
	}
	
	public String getFinishTime()
	{
		return finishTime;
	}
	
	public String getCmdString() {
		return cmdString;
	}

	public void setCmdString(String string) {
		cmdString = string;
	}
	
    /**
     * @param isValid The isValid to set.
     */
    public void setIsValid(boolean isValid)
    {
        this.isValid = isValid;
    }
}
