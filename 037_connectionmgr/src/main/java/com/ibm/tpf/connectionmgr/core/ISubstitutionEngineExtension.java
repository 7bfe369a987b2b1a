package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;

/**
 * An engine may implement this alongside ISubstitutionEngine to get a lookup that also depends on
 * platform type.
 */
public interface ISubstitutionEngineExtension {
    /**
     * Returns the action environment information for the given
     * action, environment variable and platform type.
     * 
     * @param actionName the name of the action composite.
     * @param envVarType the user environment variable
     * @param platformType the platform type.
     * @return the action environment information
     */
    public TPFActionEnvInfo getActionEnvInfo(String actionName, String envVarType,
                                             String platformType);
    
}
