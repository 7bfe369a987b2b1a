package com.ibm.tpf.system.rse.migration.providers;

import com.ibm.etools.systems.migration.provider.RSEMigrator;
import com.ibm.etools.systems.migration.provider.handlers.ConnectionHandler;
import com.ibm.etools.systems.migration.provider.handlers.FilterHandler;
import com.ibm.etools.systems.migration.provider.handlers.FilterPoolHandler;
import com.ibm.etools.systems.migration.provider.handlers.SubSystemHandler;
import com.ibm.tpf.system.rse.migration.handlers.TPFSubsystemHandler;
import com.ibm.tpf.system.rse.migration.handlers.TPFSystemConnectionHandler;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemProfileManager;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.persistence.IRSEPersistenceManager;
import org.eclipse.rse.persistence.IRSEPersistenceProvider;
import org.eclipse.rse.persistence.dom.RSEDOM;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.eclipse.rse.persistence.dom.RSEDOMNodeAttribute;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Does migration of connections to TPF hosts.
 */
public class TPFMigrator extends RSEMigrator
{
	/**
	 * <code>consumerFactoryID</code> is the factory ID for the consumer web services subsystem
	 */ 
	public static final String consumerFactoryID = "com.ibm.tpf.subsystem.webservices.ConsumerWebServicesSubSystemFactory";
	
	/**
	 * <code>filesFactoryID</code> is the factory ID for the host files subsystem
	 */
	public static final String filesFactoryID = "ibm.tpf.files";
	
	/**
	 * <code>soapFactoryID</code> is the factory ID for the soap subsystem
	 */
	private final String soapFactoryID = "com.ibm.tpf.subsystem.webservices.SOAPMsgHandlerSubSystemFactory";
	
	/**
	 * <code>providerFactoryID</code> is the factory ID for the provider web services subsystem
	 */
	private final String providerFactoryID = "com.ibm.tpf.subsystem.webservices.WebServicesSubSystemFactory";
	
	/**
	 * <code>ecbFactoryID</code> is the factory ID for the ecb monitor subsystem
	 */
	private final String ecbFactoryID = "com.ibm.tpf.subsystem.monitors.ECBMonitorSubSystemFactory";

	/**
	 * <code>dumpFactoryID</code> is the factory ID for the dump viewer subsystem
	 */
	private final String dumpFactoryID = "com.ibm.tpf.subsystem.monitors.TPFDumpSubSystemFactory";
	
	/**
	 * <code>filterPoolFilePre</code> is the prefix for the filter pool files
	 */ 
	private final String filterPoolFilePre = "filterPool____";
	
	/**
	 * <code>filterPoolFolderPre</code> is the prefix for the filter pool folders
	 */ 
	private final String filterPoolFolderPre = "FilterPool____";
	
	/**
	 * <code>filterPoolSuf</code> is the suffix for the filter pool strings
	 */ 
	private final String filterPoolSuf = " Session Pool"; // note the space at the beginning 
	
	/**
	 * <code>filterFileExtension</code> is the filter file extension
	 */ 
	private final String filterFileExtension = ".xmi"; // note the . in the beginning
	
	/**
	 * <code>dbg_SubsystemID</code> is the ibm.tpf.dbg subsystem factory ID
	 */ 
	private final String dbg_SubsystemID = "ibm.tpf.dbg";
	
	/**
	 * <code>PA_SubsystemID</code> is the ibm.tpf.PA subsystem factory ID
	 */ 
	private final String PA_SubsystemID = "ibm.tpf.PA";
	
	/**
	 * <code>profileName</code> is the current profile name
	 */ 
	private String profileName = "";
	
    private static final String FILTER_POOL_REFERENCE_DELIMITER = "___";

	/**
	 * <code>ecbLauncherFactoryID</code> contains the factory ID for the launcher subsystem
	 */ 
	private final String ecbLauncherFactoryID = "ibm.tpf.ecblauncher";

    /**
	 * Migrates Poriles Folder.  
	 */
	public static void migratePoriles(){
		
		IProject connectionProject = getConnectionProject();
		
		// When there is nothing to migrate, this returns without waiting for RSE initialization.
		if (!connectionProject.exists())
			// We assume the connection project only exists if there is something to migrate,
			// so there is no need to wait for the RSE init to complete otherwise.
			return;
		
		// make sure system registry is fully loaded and connections migrated
		try {
			RSECorePlugin.waitForInitCompletion();
		} catch (InterruptedException e) {
			// If interrupted, no profile is migrated and the old project is kept, so a later run
			// can retry.
			return;
		} 

		IRSEPersistenceManager mgr = RSECorePlugin.getThePersistenceManager();
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		ISystemProfileManager profileMgr = sr.getSystemProfileManager();

		ISystemProfile[] profiles = profileMgr.getSystemProfiles();
		for (int i = 0; i < profiles.length; i++) {
			IRSEPersistenceProvider provider = profiles[i].getPersistenceProvider();
			// Only profiles whose persistence provider is a migrator are migrated.
			if (provider instanceof RSEMigrator)
				mgr.migrateProfile(profiles[i], null, false);		
		}		
		
		// now remove the migrated connections, filter pools and profiles from the old Porlies folder
		
		try {
			// The old project is deleted only after every such profile has been migrated.
			connectionProject.delete(true, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Maps the z/OS and Linux for zSeries system types to DStore with SSH Support.
	 */
	@Override
	protected String migrateConnectorService(String systemType){
		
		// Both z/OS and Linux for zSeries map to the same DStore with SSH connector.
		if (systemType.equals("z/OS"))
			return "DStore with SSH Support";
		
		if (systemType.equals("Linux for zSeries"))
			return "DStore with SSH Support";
		
		return super.migrateConnectorService(systemType);
	}
	
	
	protected ConnectionHandler createConnectionHandler(RSEDOMNode connectionNode)
	{
		// Connection nodes are parsed by the TPF handler rather than the generic one.
		return new TPFSystemConnectionHandler(connectionNode); 
	}
	
	protected SubSystemHandler createSubSystemHandler(RSEDOMNode connectorService)
	{
		// The subsystem handler is given this migrator so it can call back into it.
		return new TPFSubsystemHandler(connectorService, this); 
	}

	@Override
	protected void migrateFilters(RSEDOM dom, IFolder filtersFolder) {
		try {
			// first fix the filter pools of the ibm.tpf.dbg and ibm.tpf.PA subsystems
			
			IResource[] members = filtersFolder.members();
			
			IResource[] filterPools = null;
			
			boolean tpfExist = false;
			
			// members is a list of subsystem folders, each holding filter pools
			for (int m = 0; m<members.length; m++) {
				
				if (members[m] instanceof IFolder) {
					
					IFolder filterFolder = (IFolder)members[m];
					
					filterPools = filterFolder.members();
					
					// special handling of filter pools for ibm.tpf.dbg and ibm.tpf.PA
					if (filterFolder.getName().equals(dbg_SubsystemID) || filterFolder.getName().equals(PA_SubsystemID)) {
						tpfExist = true;
						
						migrateDBGSessions(filterPools);
						
					}
					
					// A duplicated private pool is only possible with two or more pools. An empty
					// or single-pool folder is skipped.
					if ((filterPools==null)||(filterPools.length<2)) continue;
					
					// there might be a duplicated "Private Filter Pool"
					// here simply delete one anyway
					
					for (int i = 0; i<filterPools.length; i++) {
						
						IFolder filterPool = (IFolder)filterPools[i];
						
						String filterPoolFolderName = filterPool.getName();
						
						if (filterPoolFolderName.equals("FilterPool_Private Filter Pool")) {
							
							filterPool.delete(true, new NullProgressMonitor());
							
							// Only the first "FilterPool_Private Filter Pool" folder in a
							// subsystem folder is deleted.
							break;
						}
					}
				}
			}
			
			// The extra consumer and files pools are only added when a dbg or PA subsystem folder
			// was found.
			if (tpfExist) {
				// create additional filter pools with default filters for the consumer and files subsystems
				
				try {
					createAdditionalFilterPoolWithFilter(dom, consumerFactoryID, Messages.TPFMigrator_0, "*");
					createAdditionalFilterPoolWithFilter(dom, filesFactoryID, Messages.TPFMigrator_15, "./*");
					createAdditionalFilterPoolWithFilter(dom, filesFactoryID, Messages.TPFMigrator_17, "/*");
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
			
		} catch (CoreException e) {
		}
		
		// This still runs when the TPF pre-pass above fails with a CoreException. It must come
		// after that pass, because the pass renames files on disk that the generic migration then
		// reads.
		super.migrateFilters(dom, filtersFolder);
		
		// This must follow super.migrateFilters, since it rewrites the filter nodes that
		// super.migrateFilters adds to the DOM.
		updateOwningHost(dom);
	}
	
	
	/**
	 * For each DOM child named "CN-<connection><sep>ibm.tpf.dbg" or "...ibm.tpf.PA", replaces any
	 * owningParentName attributes with one holding the connection name. Children with no
	 * attributes are left untouched.
	 */
	private void updateOwningHost(RSEDOM dom){
		RSEDOMNode[] filters = dom.getChildren();
		
		if (filters == null)
			return;
		
		for (int i = 0; i<filters.length; i++) {
			
			String connectionName = filters[i].getName();
			if (connectionName.startsWith("CN-") && 
					(connectionName.endsWith(dbg_SubsystemID) || connectionName.endsWith(PA_SubsystemID))) {

				// The two suffixes differ, so at most one of them matches; the default covers the
				// dbg case.
				String id = dbg_SubsystemID;
				if (connectionName.endsWith(PA_SubsystemID)) {
					id = PA_SubsystemID;
				}
				
				RSEDOMNodeAttribute[] attributes = filters[i].getAttributes();
				
				if (attributes != null) {

					// drop the existing owningParentName attribute from the filter
					Vector<RSEDOMNodeAttribute> validAttributes = new Vector<RSEDOMNodeAttribute>();
					for (int j = 0; j < attributes.length; j++) {
						if (!attributes[j].getKey().equals("owningParentName")) {
							validAttributes.add(attributes[j]);
						}
					}
					
					// now clear existing attributes and then add all but the owningParentName
					filters[i].clearAttributes();
					// The attributes are rebuilt in their old order with their types, so
					// owningParentName always ends up last and appears exactly once.
					for (int j = 0; j < validAttributes.size(); j++) {
						filters[i].addAttribute(validAttributes.get(j).getKey(), validAttributes.get(j).getValue(), validAttributes.get(j).getType());
					}
					
					// now add the owningParentName attribute with the connection name
					connectionName = connectionName.substring(3, connectionName.length() - id.length() - 1);
					// connectionName was just cut to the bare connection: three characters of
					// "CN-" off the front, the subsystem id plus one separator character off the
					// end. E.g. "CN-host1_ibm.tpf.dbg" (20 chars) gives substring(3, 20 - 11 - 1 =
					// 8) = "host1".
					filters[i].addAttribute("owningParentName", connectionName);
				}
			}
		}
	}
	
	/*
	 * For each filter pool folder, given by filterPools we do:
	 * 1. rename the filter pool file based on connection name, not filter pool name
	 * 2. rename the filter pool folder
	 */
	private void migrateDBGSessions(IResource[] filterPools) throws CoreException {
		
		for (int i = 0; i<filterPools.length; i++) {
			
			IFolder filterPool = (IFolder)filterPools[i];
			
			String filterPoolFolderName = filterPool.getName();
			if ((!filterPoolFolderName.startsWith(filterPoolFolderPre))||(!filterPoolFolderName.endsWith(filterPoolSuf))) continue;
			
			IResource[] filters = filterPool.members(); // these are filter pool xmi files
			
			if (filters == null) continue;
			
			for (int j = 0; j<filters.length; j++) {
				
				if (!(filters[j] instanceof IFile)) continue;
				
				IFile filterFile = (IFile)filters[j];
				String fileName = filterFile.getName();
				
				if ((!fileName.startsWith(filterPoolFilePre)) || (!fileName.endsWith(filterPoolSuf + filterFileExtension))) continue;
				
				// strip the prefix and the suffix from the filter pool file name
				fileName = fileName.substring(filterPoolFilePre.length(), fileName.length() - (filterPoolSuf+filterFileExtension).length());
				// The name has been stripped of the 14-char prefix and the 17-char " Session
				// Pool.xmi" suffix, so "filterPool____host1 Session Pool.xmi" leaves "host1" and
				// is renamed to "filterPool____ for connection host1.xmi".
				IPath filePath = filterFile.getFullPath();
				filePath = filePath.removeLastSegments(1).append(filterPoolFilePre +" for connection "+fileName+filterFileExtension);
				
				filterFile.move(filePath, true, new NullProgressMonitor());
				// Only the first matching pool file in each folder is renamed.
				break;
			}
			
			// now change file pool folder name
			String filterPoolName = filterPoolFolderName.substring(filterPoolFolderPre.length(), filterPoolFolderName.length() - filterPoolSuf.length());
			// The folder name is cut the same way: "FilterPool____host1 Session Pool" becomes
			// "FilterPool____ for connection host1". The folder is moved even when no file inside
			// matched.
			IPath path = filterPool.getFullPath();
			IPath filterPoolPath = path.removeLastSegments(1).append(
					filterPoolFolderPre +" for connection "+filterPoolName);
			filterPool.move(filterPoolPath, true, new NullProgressMonitor());
		}
	}

	/**
	 * Migrates factory id 
	 * @param factoryId the factory id to migrate
	 * @return the migrated factory id
	 */
	 
	 @Override
	 public String migrateFactoryId(String factoryId){
	 	
	 	// "ibm.files" and "ibm.cmds" are kept unchanged and not passed to the superclass mapping.
	 	if (factoryId.equals("ibm.files"))
	 		return "ibm.files";

		if (factoryId.equals("ibm.cmds"))
			return "ibm.cmds";

		return super.migrateFactoryId(factoryId);
	 			
	}
	 
	
	// New filters for consumer & provider web services, Host Files, msg handler subsystems
	//
	private void createAdditionalFilterPoolWithFilter(RSEDOM dom, String factoryID, String filterName, String filterString) throws SAXException {
		
		// filter pool name is the DOM name and the factory name
		
		String filterPoolFactoryName = factoryID; 
		// The pool name is "<dom name>:<factory id>", e.g. "Team:ibm.tpf.files". This is the same
		// form createAdditionalFilterPool builds from profileName, so references resolve to this
		// pool.
		String filterPoolName = dom.getName() + ":" + filterPoolFactoryName;
		
		RSEDOMNode node = null;
		
		if  (dom.getChild("FilterPool", filterPoolName) != null) { // if node already exists
			node = dom.getChild("FilterPool", filterPoolName);
		} else {			
			node = new RSEDOMNode(dom, "FilterPool", filterPoolName);
		}
		
		node.addAttribute("id", filterPoolFactoryName);

		// The pool element is started before the filter check. A call with a null filterName
		// therefore still yields a processed, empty pool.
		FilterPoolHandler handler = new FilterPoolHandler(node);	
		AttributesImpl attributes = new AttributesImpl();
		
		// Start Filter Pool (hackish) 		
		handler.startElement(null, "SystemFilterPool", "filters:SystemFilterPool", attributes);
		
		// create and process filter
		
		if ((filterName == null) || (node.getChild("Filter", filterName) != null))
			return; // no filter wanted, or the filter pool already has a filter with the same name
			
		RSEDOMNode fnode = new RSEDOMNode(node, "Filter", filterName);
			
		FilterHandler fhandler = new FilterHandler(fnode);		
		
		attributes.addAttribute(null, "name", "name", "name", filterName);
		attributes.addAttribute(null, "singleFilterStringOnly", "singleFilterStringOnly", "singleFilterStringOnly", "true");
		// files filters are non-changable, all others are non-deletable and non-renamable
		if (factoryID.equals(filesFactoryID)) {
			attributes.addAttribute(null, "nonChangable","nonChangable","nonChangable", "true");
		} else {
			attributes.addAttribute(null, "nonDeletable","nonDeletable","nonDeletable", "true");
			attributes.addAttribute(null, "nonRenamable","nonRenamable","nonRenamable", "true");
		}
			
		fhandler.startElement(null, "SystemFilter", "filters:SystemFilter", attributes);
	
		// just hand craft an attribute for the filter string
		// then has a filter string value node
		RSEDOMNode filterStringNode = new RSEDOMNode(fnode, "FilterString", filterString);
		// The filter string is both the node name and its "string" attribute.
		filterStringNode.addAttribute("string", filterString);			
	}
	
	/**
	 * profileName is non-empty only while super.loadRSEDOM runs. migrateConnections uses it to
	 * name filter pool references during that load.
	 */
	@Override
	public RSEDOM loadRSEDOM(String profileName, IProgressMonitor monitor)
	{
			// store the current profile name
			this.profileName = profileName;
			
			// call the super class method to actually load the dom
			RSEDOM dom = super.loadRSEDOM(profileName, monitor);
			
			// clear the profile name
			this.profileName = "";
					
			return dom; 
	}
	
	
		/**
		 * Runs the generic migration first, then adds the missing TPF subsystems and filter pools
		 * to hosts of type "TPF" only.
		 */
		@Override
		protected void migrateConnections(RSEDOM dom, IFolder connectionsFolder)
		{
			// migrate the connections
			super.migrateConnections(dom, connectionsFolder);
			
			//only do TPF fixes on TPF connections
			
			RSEDOMNode[] hosts = dom.getChildren("Host");
			
			// determine if we have to do anything
			if (hosts == null || hosts.length == 0)
				return;
			
			for (int i = 0; i< hosts.length; i++) {
				
				String type = hosts[i].getAttribute("type").getValue();
				
				// only fix tpf host connections
				if ((type == null) || (!type.equals("TPF"))) continue;
				
				RSEDOMNode connector = hosts[i].getChild("ConnectorService", "DStore Connector Service");
				
				// --------------------- ecb launcher support						
				RSEDOMNode launcher = connector.getChild("SubSystem", Messages.TPFSubsystemName_ECB_Launcher);

				// The launcher is added only when missing, so running the migration again does not
				// duplicate it.
				if (launcher == null) {
					RSEDOMNode launcherNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemName_ECB_Launcher, ecbLauncherFactoryID);							
					createAdditionalFilterPool(profileName, ecbLauncherFactoryID, launcherNode);
					try {
						// ---------- Add the filter pool for the ECB Launcher
						// With no filter name only the filter pool is created.
						createAdditionalFilterPoolWithFilter(dom, ecbLauncherFactoryID, null, null);
					} catch (SAXException e) {
						e.printStackTrace();
					}
				}
				// --------------------- ecb launcher support	
				
				// --------------------- Web services support

				RSEDOMNode soap = connector.getChild("SubSystem", Messages.TPFSubsystemName_SOAP_Message_Handlers);
				
				// A missing SOAP subsystem is taken to mean that none of the web services, FTP
				// files, ECB monitor or dump viewer subsystems were added yet, so they are all
				// added together here.
				if (soap == null){
					try {
						// Create additional filter pools
						createAdditionalFilterPoolWithFilter(dom, soapFactoryID, Messages.TPFMigrator_1, "*");
						createAdditionalFilterPoolWithFilter(dom, providerFactoryID, Messages.TPFMigrator_2, "*");
					} catch (SAXException e) {
						e.printStackTrace();
					}
					// Create additional subsystems
					RSEDOMNode soapNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemName_SOAP_Message_Handlers, soapFactoryID);
					createAdditionalFilterPool(profileName, soapFactoryID, soapNode);									
					RSEDOMNode providerNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemName_Provider_Web_Services, providerFactoryID);
					createAdditionalFilterPool(profileName, providerFactoryID, providerNode);
					RSEDOMNode consumerNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemHandler_Consumer_Services_subsystem_name, consumerFactoryID);
					createAdditionalFilterPool(profileName, consumerFactoryID, consumerNode);
					
					// --------------------- Host Files support
					RSEDOMNode connectionServiceNode = new RSEDOMNode(hosts[i], "ConnectorService", "FTP Connector Service");
					connectionServiceNode.addAttribute("port", "21");
					connectionServiceNode.addAttribute("useSSL", "false");
					
					RSEDOMNode filesNode = createAdditionalSubSystem(connectionServiceNode, Messages.TPFSubsystemHandler_FTP_subsystem_name, filesFactoryID);
					createAdditionalFilterPool(profileName, filesFactoryID, filesNode);

					// --------------------- ECB Monitor and Dump Viewer support
					
					RSEDOMNode dump = connector.getChild("SubSystem", Messages.TPFSubsystemName_Dump_Viewer);
					
					// The ECB monitor and dump viewer are added only when the dump viewer
					// subsystem is missing.
					if (dump == null) {
						try {
							// Create additional filter pools
							createAdditionalFilterPoolWithFilter(dom, ecbFactoryID, Messages.TPFMigrator_3, "5");
							createAdditionalFilterPoolWithFilter(dom, dumpFactoryID, Messages.TPFMigrator_4, "*;*;*;*;*;*;*;*");
						} catch (SAXException e) {
							e.printStackTrace();
						}
						
						// Create additional subsystems
						RSEDOMNode ecbNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemName_ECB_Monitor, ecbFactoryID);
						createAdditionalFilterPool(profileName, ecbFactoryID, ecbNode);									
						RSEDOMNode dumpNode = createAdditionalSubSystem(connector, Messages.TPFSubsystemName_Dump_Viewer, dumpFactoryID);
						createAdditionalFilterPool(profileName, dumpFactoryID, dumpNode);
					}
					// --------------------------------------------------------------------------------
				}
			}	
		}

		
		// helper routine to create a new subsystem, or return the existing one with that name
		public static RSEDOMNode createAdditionalSubSystem(RSEDOMNode node, String subSystemName, String factoryID) {
			
			// if the sub-system already exits, just use it
			if ((node != null) && (node.getChild("SubSystem", subSystemName) != null)) {						
				// An existing subsystem with this name is returned as is, without changing its
				// attributes.
				return node.getChild("SubSystem", subSystemName);
			}
			
			// create new sub-system
			RSEDOMNode subSystem = new RSEDOMNode(node, "SubSystem", subSystemName);
			subSystem.addAttribute("hidden", "false");
			subSystem.addAttribute("type", factoryID);
			return subSystem;
		}
		
		// helper routine to create a filter pool reference for a subsystem
		public static void createAdditionalFilterPool(String profileName, String factoryID, RSEDOMNode subSystem) {
			// E.g. profile "Team" with factory "ibm.tpf.files" gives pool "Team:ibm.tpf.files" and
			// reference "Team___Team:ibm.tpf.files".
			String poolName = profileName + ':' + factoryID;
			String refName = profileName + FILTER_POOL_REFERENCE_DELIMITER + poolName;
			
			// don't reference an existing filter pool again
			if (subSystem.getChild("FilterPoolReference", refName) != null) {
				// Repeated calls for the same profile and factory leave a single reference.
				return;
			}
			
			RSEDOMNode consumerFilterNode = new RSEDOMNode(subSystem, "FilterPoolReference", refName);
			// The reference carries the factory id under "refID".
			consumerFilterNode.addAttribute("refID", factoryID); // id not "type"												
		}
		

}
