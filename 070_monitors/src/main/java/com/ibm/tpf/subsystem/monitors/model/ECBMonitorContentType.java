package com.ibm.tpf.subsystem.monitors.model;

import org.eclipse.rse.core.model.ISystemContentsType;

/**
 * This class implements ISystemContentsType for the ECBMonitorSubSystem.
 *
 */
public class ECBMonitorContentType implements ISystemContentsType {

	private final String typeID = "ECBMonitor"; //$NON-NLS-1$
	
	/**
	 * One shared instance serves every caller, since the type holds no per-object state.
	 */
	public static final ISystemContentsType instance = new ECBMonitorContentType();

	/* (non-Javadoc)
	 * @see org.eclipse.rse.core.model.ISystemContentsType#getType()
	 */
	public String getType() {
		return typeID;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.core.model.ISystemContentsType#isPersistent()
	 */
	public boolean isPersistent() {
		// Contents of this type are never marked persistent.
		return false;
	}
	
}
