/*
 * Works out, for a subsystem, a filter reference or an ID string, which memory-view configuration
 * names apply, and returns them in a MemoryViewConfigObject. IDs are built with
 * TargetSystemUtil.concatIDWithName: a subsystem maps to Debug joined with its host name, and a
 * filter reference to Debug joined with host and filter name. The configID field keeps the last
 * computed ID between calls, and getConfigNameFromID reads it.
 */
package com.ibm.tpf.memoryviews.config.internal.core;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;

public class MemoryViewConfigAssistant
{
	private String configID = "defaultConfigIBM"; //$NON-NLS-1$
	private IDObject idObj = new IDObject();
	private String configNameDefault;

	public MemoryViewConfigAssistant()
	{
		idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
		// The default name is looked up once, at construction, and copied into every result built
		// later.
		configNameDefault = TPFMemoryViewConfigUtil.getDefaultConfigName(idObj);

	}

	public MemoryViewConfigObject initConfigName(Object clue)
	{
		MemoryViewConfigObject configName = new MemoryViewConfigObject();

		if (clue instanceof SubSystem)
		{
			SubSystem resource = (SubSystem) clue;

			// The subsystem branch fills only the subsystem-level and default names; the session
			// name stays null.
			configID = TargetSystemUtil.concatIDWithName(
					"Debug", resource.getHostName()); //$NON-NLS-1$

			configName.subsystemConfigName = TPFMemoryViewConfigUtil
					.getConfigName(idObj, configID);

			configName.defaultConfigName = configNameDefault;
			configName.persistentID = configID;

		} else if (clue instanceof ISystemFilterReference)
		{
			ISystemFilterReference resource = (ISystemFilterReference) clue;
			String filtername = resource.getName();

			ISubSystem subsystem = resource.getSubSystem();
			if (subsystem instanceof SubSystem)
			{
				configID = TargetSystemUtil.concatIDWithName(
						((SubSystem) subsystem).getHostName(), filtername);

				configID = TargetSystemUtil.concatIDWithName(
						"Debug", configID); //$NON-NLS-1$

				// If the subsystem is not a SubSystem, this is skipped and the empty object
				// created above is returned with every field null.
				configName = getConfigNameFromID();
			}
		} else if (clue instanceof String)
		{
			String ID = (String) clue;
			// The default sentinel is kept unprefixed; any other ID gets the Debug prefix.
			if (!ID.equals("defaultConfigIBM")) //$NON-NLS-1$
				configID = TargetSystemUtil.concatIDWithName(
						"Debug", ID); //$NON-NLS-1$

			configName = getConfigNameFromID();
		}

		return configName;
	}

	private MemoryViewConfigObject getConfigNameFromID()
	{
		MemoryViewConfigObject configName = new MemoryViewConfigObject();

		// Only a non-default ID has a session-level name.
		if (!configID.equals("defaultConfigIBM")) //$NON-NLS-1$
			configName.sessionConfigName = TPFMemoryViewConfigUtil
					.getConfigName(idObj, configID);

		// Dropping the last dot-separated segment gives the parent ID, for example x.y.z becomes
		// x.y, whose name is the subsystem-level config. An ID with no dot, or only a leading one,
		// gets no subsystem name.
		if (configID.lastIndexOf(".") > 0)//$NON-NLS-1$
			configName.subsystemConfigName = TPFMemoryViewConfigUtil
					.getConfigName(idObj,
							configID.substring(0, configID.lastIndexOf(".")));//$NON-NLS-1$

		configName.defaultConfigName = configNameDefault;
		configName.persistentID = configID;
		return configName;
	}
}
