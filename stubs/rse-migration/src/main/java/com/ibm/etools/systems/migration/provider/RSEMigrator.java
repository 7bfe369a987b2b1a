/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider),
 * which cannot be had, written from its callers in this project (the TPF and z/OS migrators): a
 * persistence provider that reads the profiles of the old connection project in the workspace
 * (RemoteSystemsConnections) into RSE's persistent form (RSEDOM), for RSE to migrate them.
 *
 * The old project as this stand-in reads it: <project>/<profile>/Connections/<connection>/*.xmi,
 * the connection (its element with the systemType attribute: aliasName, hostName, systemType,
 * description, defaultUserId); <project>/<profile>/Connections/<connection>/<folder>/*.xmi, its
 * subsystems (ConnectionHandler, SubSystemHandler); <project>/<profile>/Filters/<subsystem
 * factory id>/<pool folder>/*.xmi, the filter pools (FilterPoolHandler, FilterHandler).
 */
package com.ibm.etools.systems.migration.provider;

import com.ibm.etools.systems.migration.provider.handlers.ConnectionHandler;
import com.ibm.etools.systems.migration.provider.handlers.FilterPoolHandler;
import com.ibm.etools.systems.migration.provider.handlers.SubSystemHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.persistence.IRSEPersistenceProvider;
import org.eclipse.rse.persistence.dom.RSEDOM;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.eclipse.rse.persistence.dom.RSEDOMNodeAttribute;
import org.xml.sax.helpers.DefaultHandler;

public class RSEMigrator implements IRSEPersistenceProvider {

	public static final String CONNECTION_PROJECT_NAME = "RemoteSystemsConnections"; //$NON-NLS-1$

	/** The old connection project (it need not exist). */
	public static IProject getConnectionProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(CONNECTION_PROJECT_NAME);
	}

	/** The profile folders of the old connection project. */
	public String[] getSavedProfileNames() {
		List<String> names = new ArrayList<String>();
		for (IResource member : members(getConnectionProject())) {
			if (member instanceof IFolder && (((IFolder) member).getFolder("Connections").exists() //$NON-NLS-1$
					|| ((IFolder) member).getFolder("Filters").exists())) { //$NON-NLS-1$
				names.add(member.getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public RSEDOM loadRSEDOM(String profileName, IProgressMonitor monitor) {
		IFolder profileFolder = getConnectionProject().getFolder(profileName);
		if (!profileFolder.exists()) {
			return null;
		}
		RSEDOM dom = new RSEDOM(profileName);
		migrateConnections(dom, profileFolder.getFolder("Connections")); //$NON-NLS-1$
		migrateFilters(dom, profileFolder.getFolder("Filters")); //$NON-NLS-1$
		return dom;
	}

	/**
	 * One Host node for each connection folder, with its connector service and the subsystems
	 * read from its sub-folders.
	 */
	protected void migrateConnections(RSEDOM dom, IFolder connectionsFolder) {
		for (IResource connection : members(connectionsFolder)) {
			if (!(connection instanceof IFolder)) {
				continue;
			}
			RSEDOMNode host = new RSEDOMNode(dom, "Host", connection.getName()); //$NON-NLS-1$
			ConnectionHandler connectionHandler = createConnectionHandler(host);
			for (IResource file : members((IFolder) connection)) {
				if (isXmi(file)) {
					parse((IFile) file, connectionHandler);
				}
			}
			RSEDOMNodeAttribute type = host.getAttribute("type"); //$NON-NLS-1$
			RSEDOMNode connector = new RSEDOMNode(host, "ConnectorService", //$NON-NLS-1$
					migrateConnectorService(type == null ? "" : type.getValue())); //$NON-NLS-1$
			for (IResource folder : members((IFolder) connection)) {
				if (folder instanceof IFolder) {
					for (IResource file : members((IFolder) folder)) {
						if (isXmi(file)) {
							parse((IFile) file, createSubSystemHandler(connector));
						}
					}
				}
			}
		}
	}

	/**
	 * One FilterPool node for each pool file; a pool "for connection <name>" of a subsystem is
	 * named CN-<name>-<subsystem factory id>, any other <profile>:<pool name>.
	 */
	protected void migrateFilters(RSEDOM dom, IFolder filtersFolder) {
		for (IResource subSystemFolder : members(filtersFolder)) {
			if (!(subSystemFolder instanceof IFolder)) {
				continue;
			}
			for (IResource poolFolder : members((IFolder) subSystemFolder)) {
				if (!(poolFolder instanceof IFolder)) {
					continue;
				}
				for (IResource file : members((IFolder) poolFolder)) {
					if (!isXmi(file)) {
						continue;
					}
					String poolName = file.getName().substring(0, file.getName().length() - ".xmi".length()); //$NON-NLS-1$
					if (poolName.startsWith("filterPool")) { //$NON-NLS-1$
						poolName = poolName.substring("filterPool".length()); //$NON-NLS-1$
					}
					poolName = poolName.replaceFirst("^_+", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
					if (poolName.startsWith("for connection ")) { //$NON-NLS-1$
						poolName = "CN-" + poolName.substring("for connection ".length()) + "-" + subSystemFolder.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					} else {
						poolName = dom.getName() + ":" + poolName; //$NON-NLS-1$
					}
					RSEDOMNode pool = dom.getChild("FilterPool", poolName); //$NON-NLS-1$
					if (pool == null) {
						pool = new RSEDOMNode(dom, "FilterPool", poolName); //$NON-NLS-1$
					}
					pool.addAttribute("id", subSystemFolder.getName()); //$NON-NLS-1$
					parse((IFile) file, new FilterPoolHandler(pool));
				}
			}
		}
	}

	/** The connector service of a connection of this (old) system type. */
	protected String migrateConnectorService(String systemType) {
		return "DStore Connector Service"; //$NON-NLS-1$
	}

	protected ConnectionHandler createConnectionHandler(RSEDOMNode connectionNode) {
		return new ConnectionHandler(connectionNode);
	}

	protected SubSystemHandler createSubSystemHandler(RSEDOMNode connectorService) {
		return new SubSystemHandler(connectorService, this);
	}

	/** The current subsystem configuration id for an old subsystem factory id; the same by default. */
	public String migrateFactoryId(String factoryId) {
		return factoryId;
	}

	private static boolean isXmi(IResource resource) {
		return resource instanceof IFile && resource.getName().endsWith(".xmi"); //$NON-NLS-1$
	}

	private static IResource[] members(org.eclipse.core.resources.IContainer container) {
		try {
			if (container.exists() && (!(container instanceof IProject) || ((IProject) container).isOpen())) {
				return container.members();
			}
		} catch (CoreException e) {
			log("Cannot list " + container.getFullPath(), e); //$NON-NLS-1$
		}
		return new IResource[0];
	}

	private static void parse(IFile file, DefaultHandler handler) {
		try (InputStream in = file.getContents(true)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, handler);
		} catch (Exception e) {
			log("Cannot read " + file.getFullPath(), e); //$NON-NLS-1$
		}
	}

	private static void log(String message, Exception e) {
		Platform.getLog(RSEMigrator.class).error(message, e);
	}
}
