/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy, written from
 * the stand-in registry's use of it: one contribution to org.eclipse.rse.core.subsystemConfigurations
 * (element configuration: id, name, class, systemTypeIds, priority), whose configuration is made
 * when first asked for.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.IRSESystemType;

public interface ISubSystemConfigurationProxy
{
	public String getId();

	public String getName();

	/** Lower comes first among the subsystems of a host. */
	public int getPriority();

	/** Whether the configuration makes subsystems for hosts of systemType. */
	public boolean appliesToSystemType(IRSESystemType systemType);

	/** The configuration (made at the first call), or null when its class cannot be made. */
	public ISubSystemConfiguration getSubSystemConfiguration();
}
