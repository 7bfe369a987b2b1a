package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class controls the validation of the target environment name and
 * the building block (option set) type. 
 */

public class TargetEnvironmentNameValidator {

    /**
	 * This method validates the target environment name.  If the name is
	 * empty or no target environment of that name exists, an error message
	 * is returned.
	 * @param targetEnvironmentName  the name of the target environment
	 * @return errorMsg  a SystemMessage object instance containing the error message
	 */
    public static SystemMessage validateTargetEnvironmentName(String targetEnvironmentName)
    {
        SystemMessage errorMsg = null;
        
        // A null or empty name both give TPFC6588. Any other name is looked up as given,
        // whitespace included, and an unknown one gives TPFC6589 naming it.
        if (targetEnvironmentName != null && targetEnvironmentName.length() > 0)
        {
             TargetSystemObject match = 
               TargetSystemsManager.getInstance().getTargetSystem(targetEnvironmentName);
             if (match == null)
             {
                errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6589");
                errorMsg.makeSubstitution(targetEnvironmentName);
             }
        }
        else
        {
            errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6588");
        }
        // End of validateTargetEnvironmentName 
        return errorMsg;
    }
    
    /**
     * This method validates the build block type selection for target environment (option sets).
     * If the build block is not an expected option, an appropriate error message is returned.
     * @param buildingBlockType  the type of (option set) that was put into the optionSet
     * @return errorMsg  a SystemMessage object instance containing the error message
     */
    public static SystemMessage validateOptionSetType(String buildingBlockType)
    {
        SystemMessage errorMsg = null;
        
        if (buildingBlockType != null)
        {
            // A compareTo result of 0 means an exact, case-sensitive match, so the type must equal
            // one of these eight constants; otherwise TPFC6590 names the type.
            if (   (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_BUILD_AND_LINK) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_BUILD_MECHANISM) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_EDITOR_OPTIONS) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_LOAD_OPTIONS) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_MENU_OPTIONS) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_TARGET_ENV_VARS) != 0)
                && (buildingBlockType.compareTo(ITPFtoolActionTagConstants.OPTION_SET_TPF_MAKE_CONFIG) != 0)
                && !buildingBlockType.equals(ITPFtoolActionTagConstants.OPTION_SET_SOURCESCAN_OPTIONS)
                )
            {
                errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6590");
                errorMsg.makeSubstitution(buildingBlockType);
            }
        }
        else
        {
            // A null type gets its own message, separate from an unrecognized type.
            errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6591");
        }
        // End of validateOptionSetType
        return errorMsg;
    }
}
