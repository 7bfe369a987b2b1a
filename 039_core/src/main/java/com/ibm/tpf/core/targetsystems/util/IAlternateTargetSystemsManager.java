/*
 * Declares a contract for objects that say whether they take a given TPF project and then supply
 * string identifiers, a substitution engine, a project icon and TargetSystemsManager instances; no
 * behaviour is defined here.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.PersistenceManager;

import org.eclipse.swt.graphics.Image;

public interface IAlternateTargetSystemsManager 
{
	
	//=================================================================
	// Methods
	//=================================================================
	public boolean isProjectHandled(TPFProject prj);
	
	public String getMenuOptionsPrefPageID();
	
	public String getEditorOptionsPrefPageID();
	
	public String getMakeOptionsPrefPageID();
	
	public String getLinkOptionsPrefPageID(); 
	
	public String getTargetEnvVarsPrefPageID(); 
	
	public String getBuildAndLinkOptionsPrefPageID(); 	
	
	public String getBuildAndLinkOptionsID(); 
	
	/**
	 * This and removeNameFromID each map an id string to another string.
	 */
	public String getNameFromID(String id);
	
	public String removeNameFromID(String id);
	
	public ISubstitutionEngine getEngine();
	
	public Image getProjectIcon();
	
	public TargetSystemsManager getTSMInstance();
	
	/**
	 * Takes a PersistenceManager argument, so this overloads rather than overrides Object.clone.
	 */
	public TargetSystemsManager clone(PersistenceManager persistenceManager);
	
	public String getTargetSystemsID();

}
