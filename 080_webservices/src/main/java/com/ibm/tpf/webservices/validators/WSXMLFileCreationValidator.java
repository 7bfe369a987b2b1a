/*
 * Checks a file name typed into a browse dialog for a web services XML file and returns either
 * null, meaning the name is accepted, or a passive-error message package. The single-path validate
 * strips the trailing extension, rejects an empty base name, and then runs the name check and the
 * extension check in that order. Both message paths go through SystemMessagePackage with plugin
 * message keys.
 */
package com.ibm.tpf.webservices.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validator for file names of web services XML files.
 *
 */
public class WSXMLFileCreationValidator implements IBrowseDialogValidator {
    
    /***********************************************************************************
     * Public Methods
     ************************************************************************************/

    /**
     * Validate file name.  
     */
    public SystemMessagePackage validate(ConnectionPath path) {
        // msg stays null unless a check fails, and that null is the "accepted" result returned at
        // the end.
        SystemMessagePackage msg = null;
        
        if (path == null) {
            // The helper also sets "%#" substitution info and passive-error status.
            return getSystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1000"));
        }
        else {
            String fileName = path.getFilter();
            int dotIndex = fileName.lastIndexOf(".");
            String ext = "";
            // The extension is read only when the filter contains a dot, so a dot-free name keeps
            // ext as "" and skips the stripping step.
            if (dotIndex >= 0) {
                ext = path.getFileExtension();
            }
            if (ext.length() > 0) {
                // This cuts off ".ext"; for "service.xml", lastIndexOf("xml") is 8, so
                // substring(0, 7) gives "service".
                fileName = fileName.substring(0, fileName.lastIndexOf(ext) - 1);
            }
            
            // make sure user entered something for the file name before the extension
            if (fileName.length() == 0) {
                
                // A filter such as ".xml" strips to "" and lands here; unlike the null-path
                // message, no substitution info is set.
                msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1000"), null);
                msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                
            }
            // Make sure file contained a valid name
            else {
                // isValidFileName always returns null, so the extension check below alone decides
                // the result for a non-empty name.
                msg = isValidFileName(fileName);

                // The dotIndex test means a name with no dot passes, while "a.txt" gets TPFVAL1002
                // with "*.xml" as its substitution value.
                if (msg == null && dotIndex >= 0 && (ext.length() == 0 || !ext.equals("xml")) ) {
                    msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1002"), new String[] {"*.xml"});
                    msg.setSubstitutionInfo(
                                "%#", false);
                    msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                }
            }
        }
        return msg;
    }    

    /**
     * Every array input, including null, is accepted with no message.
     */
    public SystemMessagePackage validate(ConnectionPath[] path) {
        return null;
    }
    
    /***********************************************************************************
     * Private Methods
     ************************************************************************************/

    /**
     * No additional checks are made on the file name.
     * @param fileName
     * @return always null
     */
    private SystemMessagePackage isValidFileName(String fileName) {

        return null;
    }
    
    /**
     * Create a SystemMessagePackage for the given message.
     * 
     */
    private SystemMessagePackage getSystemMessagePackage(SystemMessage message)
    {
        // Only the null-path case uses this helper.
        SystemMessagePackage message_details = new SystemMessagePackage(message, null);
        message_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        message_details.setSubstitutionInfo(
                    "%#", false);
        
        return message_details;
    }


}
