/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): the z/OS system type
 * (com.ibm.etools.zos.system), contributed to the RSE stand-in's system types; its hosts are
 * IzOSSystem hosts (ZOSHost).
 */
package com.ibm.etools.zseries.util.internal;

import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.model.IHost;

public class ZOSSystemType extends AbstractRSESystemType
{
	public ZOSSystemType()
	{
		super("com.ibm.etools.zos.system", "z/OS", "z/OS", "z/OS host"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public IHost createHost(String aliasName, String hostName, String description)
	{
		return new ZOSHost(this, aliasName, hostName, description);
	}
}
