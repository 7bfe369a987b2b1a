/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ISubSystemConfiguration, written from its
 * callers in this project: a kind of subsystem (contributed through the extension point
 * org.eclipse.rse.core.subsystemConfigurations), which makes the subsystems of that kind for the
 * hosts of its system types and keeps the filter pools their filters live in (one pool manager
 * per profile).
 */
package org.eclipse.rse.core.subsystems;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
import org.eclipse.rse.core.model.ISystemProfile;

public interface ISubSystemConfiguration extends ISystemFilterPoolManagerProvider, IAdaptable
{
	/** The id of the configuration (the extension's id). */
	public String getId();

	/** The name of the configuration, which its subsystems take. */
	public String getName();

	/**
	 * Makes the subsystem of this kind for a new host, with the filter pool references of
	 * initializeSubSystem; each configurator of this configuration then applies its values to it.
	 */
	public ISubSystem createSubSystem(IHost host, boolean creatingConnection, ISubSystemConfigurator[] configurators);

	/**
	 * @return the subsystems of this kind of host; when it has none and force is set, the one the
	 *         host had (restored with its saved filter pool references) or a new one
	 */
	public ISubSystem[] getSubSystems(IHost host, boolean force);

	/** All subsystems this configuration has made. */
	public List getSubSystemList();

	/** Removes the subsystem: it drops its filter pool references and is forgotten. */
	public boolean deleteSubSystem(ISubSystem subsystem);

	/** The connector service of the subsystems of host. */
	public IConnectorService getConnectorService(IHost host);

	/** The manager of this configuration's filter pools in profile (made when first asked for). */
	public ISystemFilterPoolManager getFilterPoolManager(ISystemProfile profile);

	/** The default filter pool of the subsystem's profile (made with createDefaultFilterPool when missing). */
	public ISystemFilterPool getDefaultSystemFilterPool(ISubSystem subsystem);

	/** Whether the subsystems show filters. */
	public boolean supportsFilters();

	/** Whether a filter may hold several filter strings. */
	public boolean supportsMultiStringFilters();

	public boolean supportsNestedFilters();

	/** Whether the subsystems offer Connect and Disconnect. */
	public boolean supportsSubSystemConnect();

	public boolean isPortEditable();

	public boolean isCaseSensitive();

	/** The translated name of the type of the filters, shown in their properties. */
	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter);
}
