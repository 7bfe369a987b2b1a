package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Is thrown when Environment Variable operations fail
 */

public class EnvironmentVariableException extends Exception
{
    /**
     * Indicates that the specified variable is incorrectly named;
     * the message field contains the name and cause of the parsing failure
     * This value is immediately followed by the name
     */
    public static final int TYPE_BAD_NAME = 1;

    /**
     * Indicates the the specified variable was not found among 
     * the environment variables
     * This value is immediately followed by the name
     */
    public static final int TYPE_VAR_NOT_FOUND = 2;

    /**
     * Indicates that a variable designates a directory which does not exist remotely
     * when it should; the next value in the variable list
     * is the path of actual directory, while the last value in the
     * list is the variable referencing the directory
     */
    public static final int TYPE_VAR_DIR_NONEXISTANT = 3;

    /**
     * Indicates that a variable designates a directory which does not have
     * write permission when it should;  the next value in the variable list
     * is the path of actual directory, while the last value in the 
     * the list is the variable referencing the directory
     */
    public static final int TYPE_VAR_DIR_NO_WRITE_PERMISSION = 4;
    
    /**
     * Maps to message TPFU9014 in createSystemMessagePackage.
     */
    public static final int TYPE_VAR_NOT_LOCAL = 5;
    
    private static String PLACE_HOLDER="%#";
    private static boolean START_AT_O = false;

    /**
     * Loaded once at class initialisation, so TPFUtilPlugin.getDefault() must already be non-null
     * when this class is first used.
     */
    private static SystemMessage SM_BAD_VAR_NAME = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9010"); //$NON-NLS-1$
    private static SystemMessage SM_VAR_NOT_RESOLVED = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9011"); //$NON-NLS-1$
    private static SystemMessage SM_DIRECTORY_DOES_NOT_EXIST = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9012"); //$NON-NLS-1$
    private static SystemMessage SM_DIRECOTRY_IS_NOT_WRITEABLE = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9013"); //$NON-NLS-1$
    private static SystemMessage SM_DIRECOTRY_MUST_BE_LOCAL = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9014"); 
    
    /**
     * Stays 0 when only a message string is given.
     */
    private  int type=0;
    private SystemMessagePackage message_details = null;
    
    /**
     * Unknown Cause
     *
     * @param message arbitrary text to describe the exception
     */
    public EnvironmentVariableException(String message)
    {
    	super(message);
    }

    /**
     * Constructor with known cause type
     *
     * @param type integer code for cause
     * @param variable_name name of environment variable causing exception
     */
    public EnvironmentVariableException(int type, String variable_name)
    {
        // No text is passed to super; getMessage relies on message_details being built for this
        // type.
        this.type = type;
        message_details = createSystemMessagePackage(type, new String[] {variable_name});
    }
    
    /**
     * Constructor with known cause type and supplemental information.
     * The exception information is divided into two parts - 
     * the offending variable name and supplemental information and
     * optional relevent information.
     *
     * @param type integer code for cause
     * @param variable_name name of environment variable causing exception
     * @param supplemental_information optional data; could be directory path, filename, etc
     */
    public EnvironmentVariableException(int type, String variable_name,
                                       String supplemental_information)
    {
        this.type = type;
        // Supplemental information comes first and the variable name second, matching types 3 and
        // 4, where the path precedes the variable.
        message_details = createSystemMessagePackage(type, new String[]{supplemental_information, variable_name});
    }

    /**
     * @return the message vital for reporting the exception
     */
    public String getMessage()
    {
        // An unknown type code leaves message_details null; for the typed constructors
        // super.getMessage() is then null too.
        if(message_details!=null)
        {
            return message_details.getErrorOnly();
        }
        else
        {
            return super.getMessage();
        }
    }

    /**
     * Returns null for any type outside 1 to 5.
     */
    private SystemMessagePackage createSystemMessagePackage(int type, Object[] sub_vars)
    {
        SystemMessagePackage message=null;
        switch (type)
        {
	        case TYPE_BAD_NAME:
	            message = new SystemMessagePackage(SM_BAD_VAR_NAME, sub_vars);
	            break;
	        case TYPE_VAR_NOT_FOUND:
	            message = new SystemMessagePackage(SM_VAR_NOT_RESOLVED, sub_vars);
	            break;
	        case TYPE_VAR_DIR_NONEXISTANT:
	            message = new SystemMessagePackage(SM_DIRECTORY_DOES_NOT_EXIST, sub_vars);
	            break;
	        case TYPE_VAR_DIR_NO_WRITE_PERMISSION:
	            message = new SystemMessagePackage(SM_DIRECOTRY_IS_NOT_WRITEABLE, sub_vars);
	            break;
	        case TYPE_VAR_NOT_LOCAL:
	            message = new SystemMessagePackage(SM_DIRECOTRY_MUST_BE_LOCAL, sub_vars);
	            break;
	        default:
	            break;
        }
        if(message!=null)
        {
            // Every message built here uses "%#" substitution markers, passed along with
            // START_AT_O.
            message.setSubstitutionInfo(PLACE_HOLDER,START_AT_O);
        }
        return message;
    }
}
