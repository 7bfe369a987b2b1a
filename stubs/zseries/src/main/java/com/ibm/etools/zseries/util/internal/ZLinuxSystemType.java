/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): the z/Linux system type
 * (com.ibm.etools.zlinux.system), contributed to the RSE stand-in's system types; its hosts are
 * IzOSSystem hosts (ZOSHost).
 */
package com.ibm.etools.zseries.util.internal;

import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.model.IHost;

public class ZLinuxSystemType extends AbstractRSESystemType
{
	public ZLinuxSystemType()
	{
		super("com.ibm.etools.zlinux.system", "z/Linux", "z/Linux", "Linux on System z host"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public IHost createHost(String aliasName, String hostName, String description)
	{
		return new ZOSHost(this, aliasName, hostName, description);
	}
}
