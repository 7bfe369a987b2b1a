package com.ibm.tpf.webservices.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

/**
 * Validators for WebSphere Business Events and WODM files.
 *
 */
public abstract class AbstractBEAndILOGFileCreationValidator implements IBrowseDialogValidator {
    
    /**
     * Inner extension the name must carry just before ".xml", fixed by each subclass (for example
     * "evda" or "ept").
     */
    private String extension;
    
    /**
     * Constructor
     */
    public AbstractBEAndILOGFileCreationValidator(String extension){
        this.extension = extension;
    }
    
    /***********************************************************************************
     * Public Methods
     ************************************************************************************/

    /**
     * Validate file name.  
     */
    public SystemMessagePackage validate(ConnectionPath path) {
        SystemMessagePackage msg = null;

        if (path == null) {
            
            msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault()
                    .getPluginMessage("TPFVAL1000"), null);
            // A null path gets the same TPFVAL1000 message as an empty name.
            msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
            msg.setSubstitutionInfo("%#", false);
            
        } else {
            
            String fileName = path.getFilter();
            int dotIndex = fileName.lastIndexOf(".");
            String ext = "";
            if (dotIndex >= 0) {
                ext = path.getFileExtension();
                if (ext.length() > 0) {
                    // Cuts ".<ext>" off the end so only the part before the last extension is
                    // checked, e.g. "orders.evda.xml" with ext "xml" becomes "orders.evda".
                    fileName = fileName.substring(0, fileName.lastIndexOf(ext) - 1);
                    
                    // make sure user entered something for the file name before the extension
                    if (fileName.length() == 0) {
                        
                        msg = new SystemMessagePackage(TPFWebServicesPlugin.getDefault()
                                .getPluginMessage("TPFVAL1000"), null);
                        msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                    }
                    // Make sure file contained a valid name
                    else {
                        // dotIndex is always 0 or more here, so isValidFileName always applies its
                        // "xml" check.
                        boolean isValid = isValidFileName(fileName, ext, dotIndex);
                        if (!isValid) {
                            msg = getInvalidMessage();
                        }
                    }
                }
                else {
                    msg = getInvalidMessage();
                }
            }
            else {
                msg = getInvalidMessage();
            }
        }
        
        return msg;
    }
    
    public SystemMessagePackage validate(ConnectionPath[] path) {
        return null;
    }
    
    /**
     * Make sure the file name is valid.  This does not check against illegal characters used in remote file systems.
     * @param fileName the file name without its last extension
     * @param ext the last extension of the file name
     * @param dotIndex the index of the last dot in the full file name
     * @return true if the file name is valid
     */
    public boolean isValidFileName(String fileName, String ext, int dotIndex) {

        boolean valid = true;
        
        try {        
            // check for missing file name or extension
            if (fileName != null && ext != null) {                
                
                // A negative dotIndex skips the "xml" check, so callers passing -1 only get the
                // inner extension checked.
                if (dotIndex >= 0 && (ext.length() == 0 || !ext.equals("xml")) ) {
                    valid = false;
                }
    
                // the name must end in .<extension>.xml; check the inner
                // extension and that a name precedes it
                if (valid ) {
                    // The last dot of the remaining name separates the inner extension, so
                    // "a.b.evda" checks "evda" against the expected value and keeps "a.b" as the
                    // name.
                    int dotIndex2 = fileName.lastIndexOf(".");
                    if (dotIndex2 >= 0) {
                        String ext2 = fileName.substring(dotIndex2 + 1);
                        fileName = fileName.substring(0, dotIndex2);
                        
                        if (fileName.length() == 0) {
                            valid = false;
                        }
                        
                        else if (ext2.length() == 0 || !ext2.equals(extension) ) {
                            valid = false;
                        }
                    }
                    else {
                        valid = false;
                    }
                }
            } else {
                valid = false;
            }
        } catch(Exception e) {
            valid = false;
        }

        return valid;
    }


    /**
     * Returns the proper invalid file name message depending on the file type.
     * @return the invalid file name message
     */
    public abstract SystemMessagePackage getInvalidMessage();
    
}
