/*
 * Groups the HLAsm and C++ editor settings of one target system name and passes load, save and
 * delete on to those two child objects. Its three persistence hooks are empty, so it contributes
 * no tagged items of its own.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

/**
 *  This class  does not contain any controls/ properties as
 *  all the properties are contained by various containers.
 *  So it does not make sense to deal with any properties.
 *  */
public class EditorOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
	/**
	 * Both children are built with this object's name. The copy constructor builds them from the
	 * other object's children through their own copy constructors.
	 */
	private EditorOptionsHLAsmObject hlasmSettingsObject;
	private EditorOptionsCPPObject cppSettingsObject;

	public EditorOptionsBuildingBlockObject( String name )
	{
		super( name );
		hlasmSettingsObject = new EditorOptionsHLAsmObject( name );
		cppSettingsObject = new EditorOptionsCPPObject( name );

	}

	public EditorOptionsBuildingBlockObject( String name, EditorOptionsBuildingBlockObject otherObj )
	{
		super( name, otherObj );
		hlasmSettingsObject = new EditorOptionsHLAsmObject( name, otherObj
				.getHlasmSettingsObject() );
		cppSettingsObject = new EditorOptionsCPPObject( name, otherObj.getCppSettingsObject() );
	}

	public String getID()
	{
		return TargetSystemUtil.concatIDWithName( 
				"com.ibm.tpf.target.systems.editoroptions", name ); //$NON-NLS-1$
	}
	protected void populatePersistenceListWithControlTypes()
	{
		// do nothing
		
	}
	protected void intializeFromList()
	{
		// do nothing
		
	}
	protected void populatePersistenceListWithValues()
	{
		// do nothing
		
	}
	
	
	public EditorOptionsCPPObject getCppSettingsObject()
	{
		return cppSettingsObject;
	}

	public void setCppSettingsObject( EditorOptionsCPPObject cppSettingsObject )
	{
		this.cppSettingsObject = cppSettingsObject;
	}

	public EditorOptionsHLAsmObject getHlasmSettingsObject()
	{
		return hlasmSettingsObject;
	}

	public void setHlasmSettingsObject( EditorOptionsHLAsmObject hlasmSettingsObject )
	{
		this.hlasmSettingsObject = hlasmSettingsObject;
	}	
	
	
	
	
	public boolean load(PersistenceManager mgr, IDObject idObject){
		boolean isLoaded = false;
		
		// Both children are loaded, and the value returned is the C++ result alone.
		isLoaded = hlasmSettingsObject.load(mgr, idObject); 
		isLoaded = cppSettingsObject.load(mgr, idObject); 
		return isLoaded;	
	}
	
	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners, boolean updateList)
	{
		// Sets saveToFile to true.
		save( mgr, idObject,  true, notifyListeners, updateList );
	}
	
	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
	{
		// Uses the shared manager and sets overwrite to true.
		save( mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);
	}
	
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{		
		// This object's list entry is updated only when updateList is set and either no editor
		// options exist under the name yet or overwrite is true.
		if( updateList && (  !exists(tsMgr) || overwrite )){
			updateList(mgr, idObject, saveToFile );
		}
		
		// HLAsm is saved with notifyListeners false and the C++ part with the caller's flag, so
		// only the second save receives the caller's notification request.
		hlasmSettingsObject.save(mgr, tsMgr, idObject, saveToFile,  false, false, overwrite );
		cppSettingsObject.save(mgr, tsMgr, idObject, saveToFile,  notifyListeners, false, overwrite );
		
	}


	public boolean equals(Object obj){
		
		boolean isEqual = false;
		if( obj  != null && obj instanceof EditorOptionsBuildingBlockObject)
		{
			EditorOptionsBuildingBlockObject other = (EditorOptionsBuildingBlockObject)obj;
			// Two objects are equal when their names are equal; the child settings are not
			// compared.
			isEqual = other.getName().equals(name);
		}
		return isEqual;
	}
	
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getEditorOptions(getName()) != null) {
			return true;
		}
		return false;
	}
	
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener){
		
		// Builds an ID holder for this object's ID and passes it to the four-argument updateList
		// before the children are deleted. HLAsm is deleted with every flag false, and only the
		// C++ delete receives saveToFile and the notify flag.
		IDObject idObj = new IDObject();
		idObj.setPropertyID(getID());
		updateList(mgr, idObj, saveToFile, true);
		hlasmSettingsObject.delete(mgr, false, false, false);
		cppSettingsObject.delete(mgr, saveToFile, false, notifylistener);
	}
}
