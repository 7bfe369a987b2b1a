/*
 * Keeps stored memory-view configuration entries in step with debug filters. When a filter whose
 * provider is the debug subsystem configuration is removed or renamed, the matching child entry
 * under the configurations property is deleted or renamed. For each subsystem of that
 * configuration that references the filter's pool, the entry key is Debug joined with the host
 * name and the filter name, built with TargetSystemUtil.concatIDWithName. This is the same shape
 * MemoryViewConfigAssistant builds for filter references.
 */
package com.ibm.tpf.memoryviews.config.internal.core;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfiguration;

import java.util.List;

import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.subsystems.SubSystem;

public class TPFDbgFilterChangeListener implements ISystemModelChangeListener
{

	public void systemModelResourceChanged(ISystemModelChangeEvent event)
	{
		// only removed and renamed events are of interest
		if (event.getEventType() != ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED
				&& event.getEventType() != ISystemModelChangeEvents.SYSTEM_RESOURCE_RENAMED)
			return;

		// Filter pools and other resources are ignored; only individual filters have stored
		// entries.
		if (!(event.getResource() instanceof ISystemFilter))
			return;

		ISystemFilterPoolManagerProvider container = ((ISystemFilter) event
				.getResource()).getProvider();

		if (!(container instanceof TPFDebugSubSystemConfiguration))
			return;

		List subsystems = ((TPFDebugSubSystemConfiguration) container)
				.getSubSystemList();
		// Without subsystems there are no host names to build keys from.
		if (subsystems == null || subsystems.isEmpty())
			return;

		// The same singleton the property page saves through, so its entries are the ones changed
		// here.
		PreferencePersistenceManager mgr = PreferencePersistenceManager
				.getInstance();
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
		String filterName = ((ISystemFilter) event.getResource()).getName();

		ISystemFilterPool pool = ((ISystemFilter) event.getResource())
				.getParentFilterPool();
		for (int idx = 0; idx < subsystems.size(); idx++)
		{
			ISystemFilterPoolReferenceManager poolMgr = ((SubSystem) subsystems
					.get(idx)).getSystemFilterPoolReferenceManager();
			// A subsystem counts only if its reference manager exists and references the filter's
			// pool. Each such host gets its own key, so one filter can touch several entries.
			if (poolMgr != null && poolMgr.isSystemFilterPoolReferenced(pool))
			{
				String hostName = ((SubSystem) subsystems.get(idx))
						.getHostName();
				String configName = TargetSystemUtil.concatIDWithName(
						"Debug", hostName); //$NON-NLS-1$

				int type = event.getEventType();
				if (type == ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED)
				{
					configName = TargetSystemUtil.concatIDWithName(configName,
							filterName);
					// Removes the per-filter child; the subsystem-level entry keyed by Debug and
					// the host is left in place.
					mgr.deleteItemChild(idObj, configName);
				} else if (type == ISystemModelChangeEvents.SYSTEM_RESOURCE_RENAMED)
				{
					// The old key uses event.getOldName(), and the new key uses the filter's
					// current name. For example, renaming f1 to f2 on host h moves the child keyed
					// by Debug, h, f1 to the one keyed by Debug, h, f2.
					String oldName = TargetSystemUtil.concatIDWithName(
							configName, event.getOldName());
					configName = TargetSystemUtil.concatIDWithName(configName,
							filterName);
					mgr.renameItemChild(idObj, oldName, configName);
				}
			}
		}
	}

}
