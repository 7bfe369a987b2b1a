package com.ibm.tpf.webservices.validators;

import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

/**
 * Validator for file names of WODM Object List Definitions.
 *
 */
public class WODMObjectListDefinitionFileCreationValidator extends AbstractBEAndILOGFileCreationValidator {
    
    /***********************************************************************************
     * Constructor
     ************************************************************************************/

    public WODMObjectListDefinitionFileCreationValidator(){
        // Accepted names have the form "<name>.tdm.xml".
        super("tdm");
    }

    /***********************************************************************************
     * Public Methods
     ************************************************************************************/

    /**
     * Returns the proper invalid file name message
     * @return the invalid file name message
     */
    public SystemMessagePackage getInvalidMessage() {
        // Message used for any name that fails the "<name>.tdm.xml" pattern; a missing name or
        // path gets TPFVAL1000 from the base class instead.
        SystemMessagePackage result = new SystemMessagePackage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1151"), null);
        result.setSubstitutionInfo(
                    "%#", false);
        result.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        
        return result;
    }

}
