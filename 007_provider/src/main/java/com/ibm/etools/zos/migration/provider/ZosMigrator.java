/*
 * Migrates RSE system profiles out of an old connection project and supplies z/OS-specific value
 * translations for that migration. The static entry point returns early when the old project is
 * absent. Otherwise it waits for RSE to finish initializing and asks the persistence manager to
 * migrate each profile whose provider is an RSEMigrator, then deletes the project. The overrides
 * rename the z/OS connector service and one factory id, handing every other value to the
 * superclass. They also build z/OS connection and subsystem handlers, and the subsystem handler
 * receives this migrator.
 */
package com.ibm.etools.zos.migration.provider;

import com.ibm.etools.systems.migration.provider.RSEMigrator;
import com.ibm.etools.systems.migration.provider.handlers.ConnectionHandler;
import com.ibm.etools.systems.migration.provider.handlers.SubSystemHandler;
import com.ibm.etools.zos.migration.provider.handlers.ZosConnectionHandler;
import com.ibm.etools.zos.migration.provider.handlers.ZosSubSystemHandler;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemProfileManager;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.persistence.IRSEPersistenceManager;
import org.eclipse.rse.persistence.IRSEPersistenceProvider;
import org.eclipse.rse.persistence.dom.RSEDOMNode;

public class ZosMigrator extends RSEMigrator {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM"  //$NON-NLS-1$
			+ ", 5724-T07, Copyright IBM Corp. 2008 " + "All rights reserved."  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ 
			+ "  US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP "  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
			+ "Schedule Contract with IBM Corp.";         //$NON-NLS-1$


	/**
	 * Migrates the profiles whose persistence provider is an RSEMigrator,
	 * then deletes the old connection project.
	 */
	public static void migratePoriles() {
		// A missing project means a fresh workspace, so nothing is migrated and nothing is
		// deleted.
		IProject connectionProject = getConnectionProject();
		if (!connectionProject.exists()) {
			// no need to perform migration, new workspace
			return;
		}

		try {
			// The registry and profile manager are read only after RSE initialization completes;
			// if the wait is interrupted the method returns and the old project is left in place.
			RSECorePlugin.waitForInitCompletion();
		} catch (InterruptedException e) {
			// Severe exception in RSE,just return;
			return;
		}

		IRSEPersistenceManager mgr = RSECorePlugin.getThePersistenceManager();
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		ISystemProfileManager profileMgr = sr.getSystemProfileManager();
		ISystemProfile [] profiles = profileMgr.getSystemProfiles();
		for ( int i = 0; i < profiles.length; i++){
			IRSEPersistenceProvider provider = profiles[i].getPersistenceProvider();

			// Profiles with any other provider keep their current provider and are not touched.
			if (provider instanceof RSEMigrator)
				mgr.migrateProfile(profiles[i], null, false);
			
			//skip all other profile types.
		}
		try {
			// Deletion happens after the loop even if no profile was migrated; the true flag
			// forces deletion even when resources are out of sync with the file system.
			connectionProject.delete(true, new NullProgressMonitor());
		} catch (CoreException e) {
			// A failed delete is only printed; the method still returns normally and the project
			// remains.
			e.printStackTrace();
		}
	}

	/**
	 * @see com.ibm.etools.systems.migration.provider.RSEMigrator#migrateConnectorService(java.lang.String)
	 */
	@Override
	protected String migrateConnectorService(String systemType) {
		// Example: "z/OS" maps to "DStore with SSH Support", while any other type goes to the
		// superclass mapping; a null systemType throws NullPointerException here.
		if (systemType.equals("z/OS")) { //$NON-NLS-1$
			return "DStore with SSH Support"; //$NON-NLS-1$
		} else {
			return super.migrateConnectorService(systemType);
		}
	}

	/**
	 * @see com.ibm.etools.systems.migration.provider.RSEMigrator#createConnectionHandler(org.eclipse.rse.persistence.dom.RSEDOMNode)
	 */
	protected ConnectionHandler createConnectionHandler(RSEDOMNode connectionNode) {
		return new ZosConnectionHandler(connectionNode);
	}


	/**
	 * @see com.ibm.etools.systems.migration.provider.RSEMigrator#createSubSystemHandler(org.eclipse.rse.persistence.dom.RSEDOMNode)
	 */
	protected SubSystemHandler createSubSystemHandler(RSEDOMNode connectorService) {
		// The handler is given this migrator, so it works with these z/OS overrides rather than
		// with the base mappings.
		return new ZosSubSystemHandler(connectorService, this);
	}
	
	
	/**
	 * Return the new value for this given factory id.
	 * Factory ids other than "ibm.files.aix" are handled by the superclass.
	 */
	@Override
	public String migrateFactoryId(String factoryId) {
		// Example: "ibm.files.aix" becomes "dstore.files"; a null factoryId throws
		// NullPointerException.
		if (factoryId.equals("ibm.files.aix"))
			return "dstore.files";
		else
			return super.migrateFactoryId(factoryId);
	}

}
