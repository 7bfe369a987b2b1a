/*
 * Resolves the DB2 connection name an editor should use for a COBOL or PL/I source file.
 * getConnectionName classifies the file as remote, SCLM or local. It then reads the name from the
 * file's property group, or from SCLM services instance preferences for SCLM files. The extension
 * lists and the SCLM data store are cached in static fields on first use and are shared by every
 * instance. A name is returned only when the matching SQL or coprocessor flag is set. Otherwise,
 * and when no property group is found, the result is null.
 */
package com.ibm.systemz.common.execsql.rdzconn;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.core.language.manager.ILanguageManager;
import com.ibm.ftt.language.manager.LanguageManagerFactory;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.ui.properties.PropertyGroupUtilities;
import com.ibm.systemz.common.editor.CommonEditor;
import com.ibm.systemz.common.editor.execsql.connect.IConnectionProvider;

import java.io.IOException;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferenceStore;

public class SystemZConnectionProvider implements IConnectionProvider{

	private static final String TRUE = "TRUE";

	private static final String TRACEID = "com.ibm.systemz.common.editor.execsql.connect";
	
	/**
	 * Upper-cased COBOL extension list padded with a space on each side; it is filled once by
	 * loadExtensions and is null until then.
	 */
	private static String cobolextensions = null;
	
	private static String pliextensions = null;
	
	private static final String SCLM_SERVICES_PLUGIN = "com.ibm.etools.team.sclm.bwb.SCLMzServices";

	private static final String CONFIG_PROJ_NAME = "Config Proj Name";
	/**
	 * Path prefix that marks SCLM files when the SCLM data gives no config project name.
	 */
	private static final String DEFAULT_CONFIG_PROJ_NAME_EYECATCHER = "/SCLMConfigProject";

	/**
	 * The string is turned into a path and resolved against the workspace root, so it is read as a
	 * workspace path; the handle is returned even if no such file exists.
	 */
	public String getConnectionName(String inputFileStr) {
		IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		IPath location = Path.fromOSString(inputFileStr); 
		IFile inputFile = myWorkspaceRoot.getFile(location);
		return getConnectionName(inputFile);
	}
	
	public String getConnectionName(IFile inputFile) {
		IPropertyGroup propGroup = null;
		String connectionName = null;
		// Must run before the extension checks below, which dereference the cached lists.
		loadExtensions();
		boolean remote = !PBResourceUtils.isLocal(inputFile);
		boolean isSCLM = isSCLM(inputFile);
		Trace.trace(this, TRACEID, 1,"getConnectionName(): retrieving properties for "+(remote?"remote":(isSCLM?"SCLM":"local")) +" file: "+inputFile.toString());
		if(remote){
			PBSystemIFileProperties pbsysprops = new PBSystemIFileProperties(inputFile);			
			if( pbsysprops == null) return null;
			Object editObject = pbsysprops.getRemoteEditObject();
			if (editObject == null) return null;			
			// Physical and logical edit objects each carry a current property group; any other
			// kind leaves propGroup null, so the method returns null below.
			if( editObject instanceof IPhysicalResource ){					
				IPhysicalResource physres = (IPhysicalResource) editObject;
				Trace.trace(this, TRACEID, 3,"physical resource is "+physres.getClass().getName()+" ("+physres+")");
				propGroup = physres.getCurrentPropertyGroup();
			}else{
				if( editObject instanceof ILogicalResource){
					ILogicalResource logicalres = (ILogicalResource)editObject;
					Trace.trace(this, TRACEID, 3,"logical resource is "+logicalres.getClass().getName()+" ("+logicalres+")");
					propGroup = logicalres.getCurrentPropertyGroup();
				}
			}				
		}else{
			// Local SCLM files skip the property group lookup.
			if (!isSCLM) propGroup = PropertyGroupUtilities.getPropertyGroup(inputFile);												
		}
		// SCLM files go on without a property group because their setting comes from SCLM
		// preferences.
		if (isSCLM){
			// No property group for SCLM files at the moment
		}else{
			if( propGroup == null){
				Trace.trace(this, TRACEID, 1,"No associated property group; no connection will be available");
				return null;
			}
			Trace.trace(this, TRACEID, 1,"Found property group "+propGroup.getName()+" "+propGroup.getDescription());
		}
		String extension = inputFile.getFileExtension(); 	
		if( extension != null){
			// Padding with spaces lets indexOf match only a whole space-delimited entry; for
			// example, " CB " is not found in " CBL COB ".
			extension = " "+(extension.toUpperCase())+" ";
				
			// COBOL is tested first, so an extension in both lists counts as COBOL; an extension
			// in neither list, or no extension, leaves the result null.
			if(cobolextensions.indexOf(extension) > -1){
				if (isSCLM){
					connectionName = getSCLMDBConnection(CommonEditor.HostLanguage.COBOL, inputFile);
				}else{
					connectionName = getDBConnPropertyValue("COBOL_SETTINGS",propGroup);
				}									
			}else{
				if(pliextensions.indexOf(extension) > -1){					
					if (isSCLM){
						connectionName = getSCLMDBConnection(CommonEditor.HostLanguage.PLI, inputFile);
					}else{
						connectionName = getDBConnPropertyValue("PLI_SETTINGS",propGroup);
					}
				}
			}										
		}
		Trace.trace(this, TRACEID, 1,"Returning DB2 Connection name: "+connectionName);
		return connectionName;
	}

	/**
	 * Each list is loaded only while it is still null, and the language manager is fetched at most
	 * once per call.
	 */
	private void loadExtensions() {
		ILanguageManager lm = null;
		if( cobolextensions == null){
			lm = LanguageManagerFactory.getSingleton();
			ILanguage cobolLanguage = lm.getLanguage("COBOL");
			cobolextensions = " "+(cobolLanguage.getExtensions().toUpperCase())+" ";
		}
		if (pliextensions == null)
		{
			if (lm == null) lm = LanguageManagerFactory.getSingleton();
			ILanguage pliLanguage = lm.getLanguage("PLI");
			pliextensions = " "+(pliLanguage.getExtensions().toUpperCase())+" ";
		}
		
	}
	
	/**
	 * Yields the connection only when LOCAL_DB2_COPROCESSOR equals "TRUE" exactly
	 * (case-sensitive); otherwise it returns null even if a connection is set.
	 */
	private String getDBConnPropertyValue(String category, IPropertyGroup pgroup){
		String local_db2Conn = null;
		String local_db2Proc = getPropertyValue(category,"LOCAL_DB2_COPROCESSOR",pgroup);
		if( local_db2Proc != null && local_db2Proc.equals(TRUE)){
			local_db2Conn=getPropertyValue(category,"LOCAL_DB2_CONNECTION",pgroup);
		}
	   return local_db2Conn;
	}
	private String getPropertyValue( String category, String property, IPropertyGroup group){
		
		ICategoryInstance instance = null;
        // When several category instances share the name, the last one wins.
        for ( ICategoryInstance ci : group.getCategoryInstances() )
        {
           if( ci.getCategory().getName().equals(category)) instance = ci;     // pick last         	
        }
        
        if(instance == null) return null;
        // Returns the first property with the matching name, or null if the category or the
        // property is absent.
        for ( IProperty p: instance.getProperties() ){
        	if( p.getName().equals(property) ) {
        		return p.getValue();
        	}
        }
        return null;
        
	}
	
	


	/**
	 * Cached SCLM data store; it stays null after a failed load, so each later isSCLM call tries
	 * the load again.
	 */
	private static PreferenceStore sclm_plugin_prefstore = null;
	private boolean isSCLM(IFile inputFile) {
		boolean isSCLM = false;
		String sclm_filename_eyecatcher = DEFAULT_CONFIG_PROJ_NAME_EYECATCHER;
		if (sclm_plugin_prefstore == null) {
			sclm_plugin_prefstore = getSCLMData();
		}
		if (sclm_plugin_prefstore != null) {
			String temp_sclm_configproj = sclm_plugin_prefstore.getString(CONFIG_PROJ_NAME);
			// A non-empty config project name replaces the default prefix; "Cfg" gives "/Cfg". The
			// test below is a plain startsWith, so "/CfgOther/a.cbl" also matches.
			if (temp_sclm_configproj != null && !(temp_sclm_configproj.equals(""))) {
				sclm_filename_eyecatcher = "/"+temp_sclm_configproj;
			}			
		}
		isSCLM = inputFile.getFullPath().toPortableString().startsWith(sclm_filename_eyecatcher);
		Trace.trace(this, TRACEID, 3,"SCLM filename eyecatcher = *"+sclm_filename_eyecatcher+"*, match = " + isSCLM);
		return isSCLM;
	}
	private static PreferenceStore getSCLMData() {
		if (sclm_plugin_prefstore == null) {
			// The sclm.data file sits in the SCLM team plugin's state folder, which is a sibling
			// of this plugin's state location.
			sclm_plugin_prefstore = new PreferenceStore(Activator.getDefault().getStateLocation().removeLastSegments(1).append("com.ibm.etools.team.sclm.bwb.SCLMTeamPlugin").append("sclm.data").toOSString());
			try {
				sclm_plugin_prefstore.load();
			} catch (IOException e) {
				// A failed load leaves the field null, so callers treat the file as using the
				// default prefix.
				sclm_plugin_prefstore = null;
			}
		}
		return sclm_plugin_prefstore;
	}
	private String getSCLMDBConnection(CommonEditor.HostLanguage lang, IFile inputFile) {
		IEclipsePreferences sclm_services_prefstore = new InstanceScope().getNode(SCLM_SERVICES_PLUGIN);
		// PL/I settings live under the child node "PLIE" and COBOL settings under "COBOL".
		sclm_services_prefstore = (IEclipsePreferences)sclm_services_prefstore.node((lang==CommonEditor.HostLanguage.COBOL)?"COBOL":"PLIE");
		
		
		final String USES_SQL_PROP = (lang==CommonEditor.HostLanguage.COBOL)?"com.ibm.ftt.ui.views.navigator.PRE_PBBLDLOCALCOMPILECONTAINSSQL":"com.ibm.ftt.ui.views.navigator.PRE_PBPLIBLDLOCALCOMPILECONTAINSSQL";
        final String SQL_CONN_PROP = (lang==CommonEditor.HostLanguage.COBOL)?"com.ibm.ftt.ui.views.navigator.PRE_PBBLDLOCALCOMPILEDB2CONNECTIONNAME":"com.ibm.ftt.ui.views.navigator.PRE_PBPLIBLDLOCALCOMPILEDB2CONNECTIONNAME";
		
		String local_db2Conn = null;
		// An absent flag defaults to false, which gives null; an absent connection name also
		// yields null.
		boolean local_db2Proc = sclm_services_prefstore.getBoolean(USES_SQL_PROP, false);
		if( local_db2Proc ) {
			local_db2Conn = sclm_services_prefstore.get(SQL_CONN_PROP, null);
		}
		Trace.trace(this, TRACEID, 3,"Checking SCLM prefstore "+sclm_services_prefstore+" for "+USES_SQL_PROP+" and "+SQL_CONN_PROP+" = "+local_db2Proc+","+local_db2Conn);
		return local_db2Conn;		
	}

}
