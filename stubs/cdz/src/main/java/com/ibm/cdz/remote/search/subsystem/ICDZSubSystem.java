/*
 * Stand-in for com.ibm.cdz.remote.search.subsystem.ICDZSubSystem (CDZ): the type of a host's
 * remote C/C++ subsystem, on which the host's compiler is run (GetRemoteSystemMacroDefinitions).
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ICDZSubSystem extends ISubSystem
{
}
