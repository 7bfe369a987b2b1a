package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * The build loadset action is a menu action executed on loadsets.
 */
public class BuildLoadsetAction extends LoadTPFAction implements ISelectionChangedListener
{
    /**
     * Add the applicable target system MakeTPF Options to the tpfMakeConfiguration.
     * @param configFileObj
	 * @param maketpfOptionsObj
	 * @param parseResult
	 * @return SystemMessage
     */
    protected SystemMessage addTargetEnvironmentMakeTPFOptionsToConfigFile(
    		TPFMakeConfigurationFileContentObject configFileObj,
    		MakeTPFOptionsBuildingBlockObject maketpfOptionsObj,
    		boolean parseResult)
    {
    	// Call the TPFMakeConfigurationFileContentObject method which will 
        // add the given options to the make configuration file.
    	
    	if (!configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj,
				parseResult, menuEvent.getTargetEnvironmentName(),
				false, menuEvent.getTargetEnvironmentIPAddress()))
        {
			// If we get false returned, let the user know that we could not add the options to the configuration file
			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5602"); //$NON-NLS-1$
			// The caller receives TPFC5602 when the configuration object refuses to add the target
			// system options.
			return msg;
        }
        // A null result means the options were added.
        return null;
    }
 }
