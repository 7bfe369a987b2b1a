/*
 * Checks a file name typed into a browse dialog for wrapper C code and returns either null,
 * meaning the name is accepted, or a passive-error message package. validate strips the trailing
 * extension, rejects an empty base name, requires a four-character alphanumeric base name through
 * isValidFileName, and only then requires the extension "c". Each failure message is built from a
 * plugin message key.
 */
package com.ibm.tpf.webservices.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validator for file names of Wrapper code files.
 *
 */
public class WrapperCodeCreationValidator implements IBrowseDialogValidator {

    /***********************************************************************************
     * Public Methods
     ************************************************************************************/
    
    /**
     * Default constructor
     */
    public WrapperCodeCreationValidator(){ }

     
    /**
     * Validate file name.  
     */
    public SystemMessagePackage validate(ConnectionPath path) {
        // msg stays null when every check passes, and that null is returned as the "accepted"
        // result.
        SystemMessagePackage msg = null;
        
        if (path == null) {
            // A null path gets TPFVAL1010, the same key used below for an empty base name.
            return getSystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1010"));
        }
        else {
            String fileName = path.getFilter();
            int dotIndex = fileName.lastIndexOf(".");
            String ext = "";
            if (dotIndex >= 0) {
                // Without a dot, ext stays "" and the name is checked whole, with no extension
                // test later.
                ext = path.getFileExtension();
            }
            if (ext.length() > 0) {
                // For "ab12.c", lastIndexOf("c") is 5, so substring(0, 4) gives "ab12".
                fileName = fileName.substring(0, fileName.lastIndexOf(ext) - 1);
            }
            
            // make sure user entered something for the file name before the extension
            if (fileName.length() == 0) {
                
                // Reached for filters like ".c"; this message gets passive-error status but no
                // substitution info.
                msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1010"), null);
                msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                
            }
            // Make sure file contained a valid name
            else {
                // The name check runs first, so a bad base name with a bad extension reports only
                // TPFVAL1100.
                msg = isValidFileName(fileName);

                // "ab12.c" passes and returns null; "ab12.h" gets TPFVAL1011 with "*.c"
                // substituted; "ab12" with no dot passes.
                if (msg == null && dotIndex >= 0 && (ext.length() == 0 || !ext.equals("c")) ) {
                    msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1011"), new String[] {"*.c"});
                    msg.setSubstitutionInfo(
                                "%#", false);
                    msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                }
            }
        }
        return msg;
    }
    
    /**
     * Validate files.
     */
    public SystemMessagePackage validate(ConnectionPath[] path) {
        // Every array input, including null, is accepted with no message.
        return null;
    }

     /***********************************************************************************
     * Private Methods
     ************************************************************************************/
    
    /**
     * Make sure the file name is valid.  The name must be four alphanumeric characters.
     * @param fileName
     * @return null if valid, otherwise the error message
     */
    private SystemMessagePackage isValidFileName(String fileName) {
        SystemMessagePackage msg = null;
        
        // The length must be exactly 4: "abc" (3) or "abcde" (5) fail here, and so does any name
        // that WebServicesUtil.isAlphaNumeric rejects.
        if (fileName.length() == 4 && WebServicesUtil.isAlphaNumeric(fileName)) {
            return null;
        }
        else {
            // TPFVAL1100 is built through the shared helper, so it carries "%#" substitution info.
            msg = getSystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1100"));
        }
        
        return msg;
    }
    
    /**
     * Create a SystemMessagePackage for the given message.
     * 
     */
    private SystemMessagePackage getSystemMessagePackage(SystemMessage message)
        {
            // The null-path message and the TPFVAL1100 message both use this helper and get the
            // same passive-error setup.
            SystemMessagePackage message_details = new SystemMessagePackage(message, null);
            message_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
            message_details.setSubstitutionInfo(
                        "%#", false);
            
            return message_details;
        }
        
}
