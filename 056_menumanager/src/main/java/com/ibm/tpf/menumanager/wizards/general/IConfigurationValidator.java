/*
 * Declares a check of whether a connection path is in a configuration, plus error and instruction
 * texts.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

public interface IConfigurationValidator
{
    public boolean isInConfig(StorableConnectionPath path);
    
    public String getErrorText();
    
    public String getInstructionText();
}
