package com.ibm.tpf.webservices.validators;

import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

/**
 * Validator for file names of WebSphere Business Events Dispatch Adapter files.
 *
 */
public class BusinessEventDispatchAdapterFileCreationValidator extends AbstractBEAndILOGFileCreationValidator{
    
    /***********************************************************************************
     * Constructor(s)
     ************************************************************************************/

    public BusinessEventDispatchAdapterFileCreationValidator(){
        // Accepted names have the form "<name>.evda.xml".
        super("evda");
    }

    /***********************************************************************************
     * Public Methods
     ************************************************************************************/

    /**
     * Returns the proper invalid file name message
     * @return the invalid file name message
     */
    public SystemMessagePackage getInvalidMessage() {
        // Message used for any name that fails the "<name>.evda.xml" pattern; a missing name or
        // path gets TPFVAL1000 from the base class instead.
        SystemMessagePackage result = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1186"), null);
        result.setSubstitutionInfo(
                    "%#", false);
        result.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        
        return result;
    }

}
