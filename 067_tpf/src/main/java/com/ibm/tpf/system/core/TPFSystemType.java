package com.ibm.tpf.system.core;

import com.ibm.tpf.subsystem.debug.core.DebugCoreResources;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

/**
 * The TPF system type for RSE.
 *
 */

public class TPFSystemType extends AbstractRSESystemType
{

	/**
	 * String ID for the TPF server type.
	 */
	private static final String TPF_SYSTEM_TYPE = "com.ibm.tpf.system.tpf"; //$NON-NLS-1$

	/**
	 * Return information about this System Type.
	 * @return the registered system type for this ID.
	 */
	public static IRSESystemType getTypeInfo()
	{
		return RSECorePlugin.getTheCoreRegistry().getSystemTypeById(TPF_SYSTEM_TYPE);
	}

	/**
	 * Default constructor
	 */
	public TPFSystemType()
	{
		// Must equal TPF_SYSTEM_TYPE so that getTypeInfo() finds this type in the registry.
		id = "com.ibm.tpf.system.tpf";
		label = DebugCoreResources.getString("TPFSystemType.1"); //$NON-NLS-1$
		name = DebugCoreResources.getString("TPFSystemType.2"); //$NON-NLS-1$
		description = DebugCoreResources.getString("TPFSystemType.3"); //$NON-NLS-1$

		properties = new HashMap<String, String>();
		properties.put("icon", "icons/obj16/systemTPF_obj.gif");
		properties.put("iconLive", "icons/obj16/systemTPFLive_obj.gif");

		// Requires TPFPlugin to have been constructed already, since getDefault() is null before
		// that.
		definingBundle = Platform.getBundle(TPFPlugin.getDefault().getSymbolicName());
	}

	public IHost createHost(String aliasName, String hostName, String description) {
		return new TPFSystem(this, aliasName, hostName, description);
	}

	public String[] getSubsystemConfigurationIds() {
		// No subsystem configuration IDs are tied to this type here.
		return new String[0];
	}
	
}
