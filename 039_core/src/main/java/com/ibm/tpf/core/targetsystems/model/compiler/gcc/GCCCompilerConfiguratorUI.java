/*
 * Connects the GCC compiler configuration to its SWT composite and to preference persistence.
 * setIds and setViewerFilter only store values; those values reach a GCCRemoteCompileComposite
 * when createControl or a handle method first builds it, and a composite keeps the values it was
 * built with until resetControl drops it. The UI methods forward to the composite, and while none
 * exists they do nothing or return null or false. The handle methods build a composite when
 * needed, only to read persistence IDs and lists, and always act on the general section first and
 * then on the other-options section.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.gcc;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * CompilerConfiguratorUI for GCC
 */
public class GCCCompilerConfiguratorUI implements ICompilerConfiguratorUI {

	/**
	 * Shared by every method. It is null before first creation and after resetControl, and a
	 * handle method may create it without createControl ever being called.
	 */
	private GCCRemoteCompileComposite _compilerComposite;
	/**
	 * Applied to the composite only when the composite is created, so a filter set later does not
	 * reach an existing composite.
	 */
	private ViewerFilter _viewerFilter;
	/**
	 * These ids come only from setIds and are handed to the composite constructor whenever a
	 * composite is built.
	 */
	private String _diagnosticID;
	private String _generalID;
	private String _listingID;
	private String _advancedID;	
	private String _otherID;

	/**
	 * Constructor to initialize the object.
	 */
	public GCCCompilerConfiguratorUI() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent) {
		if (_compilerComposite == null) {
			// Arguments follow the constructor's order of general, listing, diagnostic, advanced,
			// other; if setIds was never called, all five are null.
			_compilerComposite = new GCCRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
			_compilerComposite.setViewerFilter(_viewerFilter);
		}
	
		// createControl runs on the composite on every call, even when the composite itself is
		// reused.
		return _compilerComposite.createControl(parent);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#resetControl()
	 */
	public void resetControl() {
		// The next createControl or handle call builds a fresh composite using the current ids and
		// filter.
		_compilerComposite = null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#saveToLastValues()
	 */
	public void saveToLastValues() {
		if (_compilerComposite != null) {
			_compilerComposite.saveToLastValues();
		}
	}

	public void clear() {
		if (_compilerComposite != null) {
			// Only the general and other-options lists are cleared, since the GCC composite
			// creates no listing, diagnostic or additional tabs.
			TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getGeneralPersistenceList());
			TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getOtherPersistenceList());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		if (_compilerComposite != null) {
			_compilerComposite.setEnabled(enabled);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#setViewerFilter(org.eclipse.jface.viewers.ViewerFilter)
	 */
	public void setViewerFilter(ViewerFilter filter) {
		_viewerFilter = filter;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#validateEnableState()
	 */
	public void validateEnableState() {
		if (_compilerComposite != null) {
			_compilerComposite.validateEnableState();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() {
		if (_compilerComposite != null) {
			return _compilerComposite.verifyPageContents();
		} else
			return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#setIds(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setIds(String generalid, String listingid, String diagnosticid, String advancedid, String otherid) {
		
		_generalID = generalid;
		_listingID = listingid;
		_diagnosticID = diagnosticid;
		_advancedID  = advancedid;
		_otherID = otherid;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#isChanged()
	 */
	public boolean isChanged() {
		if (_compilerComposite != null) {
			return _compilerComposite.isChanged();
		} else 
			return false;
	}

	/**
	 * Deletes this object's general and other options from the persistence.
	 * @param prefManager - the persistence manager the entries are deleted from.
	 */
	public void handeDelete(PreferencePersistenceManager prefManager, String buildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite)
	{
		// we need to have the composite to get the persistence IDs
		if ( _compilerComposite == null )
		{
			// The composite is built here only to supply persistence IDs; createControl is not
			// called on it.
			_compilerComposite = new GCCRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
		}
		
		// general
		String TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), buildingBlockTag);
		String[] IDArray = new String[1];
		IDArray[0] = new String(TabID);	
		// deleteAll takes ID objects, so the single key is wrapped in a one-element array and
		// converted first.
		prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
		
		// other options
		TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), buildingBlockTag);
		IDArray = new String[1];
		IDArray[0] = new String(TabID);	
		prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));		

	}
	
	/**
	 * Renames the persisted general and other options from the old building block tag
	 * to the new one.
	 */
	public void handleRename(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite)
	{	
		// we need to have the composite to get the persistence IDs
		if ( _compilerComposite == null )
		{
			_compilerComposite = new GCCRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
		}
		
		// Both IDObjects are reused for the second rename by overwriting their property IDs, so
		// the general rename has to finish before they are changed.
		IDObject oldIDObj = new IDObject();
		IDObject newIDObj = new IDObject();
		
		// general
		oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), oldBuildingBlockTag));
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), newBuildingBlockTag));
		prefManager.renameAll(oldIDObj, newIDObj, false);
		
		// Other Options
		oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), oldBuildingBlockTag));
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), newBuildingBlockTag));
		prefManager.renameAll(oldIDObj, newIDObj, false);		
	}
	
	public void handleValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink, 
								BuildAndLinkOptionsComposite buildAndLinkOptionsComposite)
	{		
		// we need to have the composite to get the persistence IDs and lists
		if ( _compilerComposite == null )
		{
			_compilerComposite = new GCCRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
		}

		// Starts as true; in save mode load is false, so neither clear check below fires.
		boolean loadResult = true;
		// General 
		buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), buildingBlockTag));			
		buildAndLinkOptionsComposite.setList(_compilerComposite.getGeneralPersistenceList());
		buildAndLinkOptionsComposite.setIDArray();
		
		if ( load )
		{
			if ( loadLink )
			{
				// loadLink selects loadLinkValue instead of load; the boolean result of either
				// call decides the clear below.
				loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
			}
			else
			{
				loadResult = prefManager.load(buildAndLinkOptionsComposite);								 
			}
		}
		else
		{
			prefManager.save(buildAndLinkOptionsComposite);
		}
		
		// A failed load clears this section's controls so that earlier values are not left in
		// them; a save never clears.
		if ( load && !loadResult )
		{
			TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getGeneralPersistenceList());
		}
			
		// Other Options
		buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), buildingBlockTag));
		buildAndLinkOptionsComposite.setList(_compilerComposite.getOtherPersistenceList());
		buildAndLinkOptionsComposite.setIDArray();

		if ( load )
		{
			if ( loadLink)
			{
				loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
			}
			else
			{
				loadResult = prefManager.load(buildAndLinkOptionsComposite);
			}
		}
		else
		{
			prefManager.save(buildAndLinkOptionsComposite);
		}
		
		// Depends only on the other-options load, because loadResult was overwritten above; a
		// failed general load has no effect on this check.
		if ( load && !loadResult )
		{
			TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getOtherPersistenceList());
		}
	}
	
}
