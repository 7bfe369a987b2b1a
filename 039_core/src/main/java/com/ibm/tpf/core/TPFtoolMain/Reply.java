package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.util.ExtendedString;

import java.io.Serializable;

/**
 * This holds information about the reply of a TPFtoolProcessor command.
 * It may be referenced within individual TPFtoolCmd classes.
 * 
 * Now the reply can be customized by errorID. So, if only the RC value and 
 * errorMessageID is know, calling customizeReply() can set the reply message 
 * and RC at once (can be with substitution vars or without).
 */
public class Reply extends DetailedReply implements Serializable 
{

	/**
	 * Defaults are true and empty strings, and RC defaults to 0. Constructors that pass null
	 * messages replace these defaults.
	 */
	private boolean isValid = true;
	private String errorMsg = "";
	private String helpMsg = "";
	private String serviceName = "";
	private int RC;
        /**
         * the command being executed that generated this reply
         */
        private String cmdString;
	private String finishTime = ""; //$NON-NLS-1$

	
	/**
	 * creates a reply with isValid = true, errorMsg = ""
	 *
	 */
	public Reply()
	{
		super();
	}
	
	/**
	 * creates a reply with the given validity and no error or help message
	 */
	public Reply(boolean valid)
	{
		// Resolves to the (boolean, String, String) constructor with empty messages, so
		// appendErrorMsg can add to them.
		this( valid, "", "" ); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * creates a reply with the given RC value
	 */
	public Reply(int RC)
	{
		// isValid stays true; an RC alone does not mark the reply invalid.
		this.RC = RC;
	}
	
	/**
	 * creates a reply with the given RC value and error message
	 */
	public Reply(int RC, String errorMsg)
	{
		this.RC = RC;
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Constructor for customizeReply (provides errorMsgID, and substitution
	 * vars if any
	 * @param RC
	 * @param stringID
	 * @param subVars
	 */
	public Reply(int RC, String stringID, String[] subVars)
	{
		// isValid stays true here too. The message is the resource text for stringID after
		// substitution.
		this.RC = RC;
		
		//now substitute
		appendErrorMsg(stringID, subVars);	
		
	}
	

	
	/**
	 * creates a reply with the given information
	 */
	public Reply(boolean isValid, String errorMsg, int RC)
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.RC = RC;
	}

	/**
	 * creates a reply with the given information
	 */
	public Reply(boolean isValid, String errorMsg, String helpMessage )
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.helpMsg = helpMessage;
	}

	/**
	 * creates a reply with the given information
	 */
	public Reply(boolean isValid, String errorMsg, String helpMessage, int RC )
	{
		this.isValid = isValid;
		this.errorMsg = errorMsg;
		this.helpMsg = helpMessage;	
		this.RC = RC;
	}		

	/**
	 * If false a problem occured during the command
	 * @return
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * describes the error (if not errorMgs = "")
	 * @return
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Returns the error return code associated with the failure in TPF
	 * @return
	 */
	public int getRC() {
		return RC;
	}
	
	/**
	 * set error return code
	 */
	public void setRC(int rc){
		RC=rc;
	}
	
	/**
	 * Returns a string for help message
	 * 
	 * @return helpMsg
	 */
	public String getHelpMsg(){
		
		return helpMsg;
	}
	
	public void setHelpMsg(String message){
		helpMsg = message;
	}
        
        public void setErrorMsg(String message) {
            errorMsg=message;
        }

        /**
	 * Append a string to the error message of the reply object, on a new
	 * line if there is already an error message.
	 * @param message
	 */
	public void appendErrorMsg( String message ) {

		// put each appended message on its own line
		if( !errorMsg.equals( "" ) ) { //$NON-NLS-1$
			// The first append adds no leading newline. For example, appending "A" and then "B" to
			// an empty message gives "A\nB".
			errorMsg += ("\n"); //$NON-NLS-1$
		}
			errorMsg += (message);
		
	}		
	
	/**
	 * Appends the resource string with the given ID, with the
	 * substitution vars filled in.
	 * @param stringID
	 */
	public void appendErrorMsg(String stringID, String[] subVars)
	{
		
            // The resource text for stringID goes through ExtendedString.substituteVariables with
            // the marker "$#" and subVars, and the result is appended as one message.
            appendErrorMsg(ExtendedString.substituteVariables("$#", //$NON-NLS-1$
								TPFtoolCmdResources.getString(stringID),
								subVars
								));

	}
	
	
	/**
	 *  Customize the reply with 1) Return Code 2) errorID 3) substitution vars
	 *  The error message will be constructed with the resource string literal 
	 *  with corresponding stringID
	 * @param RC
	 * @param stringID
	 * @param subVars
	 */
	public void customizeReply(int RC, String stringID, String[] subVars)
	{
		// Overwrites RC but appends the message, so repeated calls keep every message and only the
		// last RC.
		this.RC=RC;
		appendErrorMsg(stringID, subVars);
	}

	/**
	 * @return Returns the serviceName.
	 */
	public String getServiceName() {
		return serviceName;
	}
	/**
	 * @param serviceName The serviceName to set.
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
        public void timeStamp()
        {
                // the processor instance may not exist
                TPFtoolProcessor tool = TPFtoolProcessor.getInstance();
                if(tool != null)
                {
                    // When no processor instance exists, finishTime keeps its previous value,
                    // which is initially empty.
                    finishTime = tool.getCurrentTime();
                }                
                
        }
        
        public String getFinishTime()
        {
                return finishTime;
        }

        public String getCmdString() {
            return cmdString;
        }

        public void setCmdString(String str) {
            cmdString = str;
        }

    /**
     * @param isValid The isValid to set.
     */
    public void setIsValid(boolean isValid)
    {
        this.isValid = isValid;
    }
}
