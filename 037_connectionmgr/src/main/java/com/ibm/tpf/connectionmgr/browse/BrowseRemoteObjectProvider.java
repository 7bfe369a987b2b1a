package com.ibm.tpf.connectionmgr.browse;

import java.util.Vector;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * The input of the browse tree: the RSE connections the browse validator accepts (host name and
 * connection type), and under each connection its file subsystems.
 */
public class BrowseRemoteObjectProvider implements ISystemViewInputProvider
{
	private String subsystem_configuration_id;
	private boolean show_new_connection_prompt;
	private String[] system_types;
	private BrowseValidator validator;

	/**
	 * @param subsystemConfigurationId file subsystem configuration to show, or null for any
	 * @param subsystemCategory subsystem category to show; the tree shows file subsystems, so
	 *  this is "files"
	 * @param showNewConnectionPrompt whether a "New connection" prompt is offered in the tree
	 * @param systemTypes ids of the system types to show, or null for all
	 * @param validator decides which connections are shown; null shows all
	 */
	public BrowseRemoteObjectProvider(String subsystemConfigurationId, String subsystemCategory,
			boolean showNewConnectionPrompt, String[] systemTypes, BrowseValidator validator)
	{
		this.subsystem_configuration_id = subsystemConfigurationId;
		this.show_new_connection_prompt = showNewConnectionPrompt;
		this.system_types = systemTypes;
		this.validator = validator;
	}

	public void setShowNewConnectionPrompt(boolean show)
	{
		show_new_connection_prompt = show;
	}

	/**
	 * @return the connections shown at the top of the tree, in registry order
	 */
	public Object[] getSystemViewRoots()
	{
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		Vector<IHost> roots = new Vector<IHost>();
		for (int i = 0; hosts != null && i < hosts.length; i++)
		{
			if (isShown(hosts[i]))
			{
				roots.add(hosts[i]);
			}
		}
		return roots.toArray();
	}

	public boolean hasSystemViewRoots()
	{
		return getSystemViewRoots().length > 0;
	}

	/**
	 * @return the file subsystems of the connection, only those of the configuration given to the
	 *  constructor when one was given
	 */
	public Object[] getConnectionChildren(IHost host)
	{
		IRemoteFileSubSystem[] subsystems = RemoteFileUtility.getFileSubSystems(host);
		Vector<IRemoteFileSubSystem> children = new Vector<IRemoteFileSubSystem>();
		for (int i = 0; subsystems != null && i < subsystems.length; i++)
		{
			if (subsystem_configuration_id == null ||
				subsystem_configuration_id.equalsIgnoreCase(subsystems[i].getConfigurationId()))
			{
				children.add(subsystems[i]);
			}
		}
		return children.toArray();
	}

	public boolean hasConnectionChildren(IHost host)
	{
		return getConnectionChildren(host).length > 0;
	}

	private boolean isShown(IHost host)
	{
		if (system_types != null)
		{
			boolean type_match = false;
			for (int i = 0; i < system_types.length && !type_match; i++)
			{
				type_match = system_types[i].equals(host.getSystemType().getId());
			}
			if (!type_match)
			{
				return false;
			}
		}
		return validator == null || validator.isAcceptedConnection(host);
	}
}
