/*
 * Manages the xlc compiler options page and its persisted values, one building block tag at a
 * time. An XlcRemoteCompileComposite holds five option sections (general, listing, diagnostic,
 * other and advanced), each with a persistence ID and a list of widgets, and it is built from the
 * IDs given to setIds, so setIds should come before createControl or any handle method. Delete,
 * rename, load and save all key each section's stored values by joining that section's persistence
 * ID with the building block tag. The handle methods build the composite on demand, while the
 * state queries do nothing, or answer false or null, until one exists; resetControl discards it so
 * the next use builds a fresh one.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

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

public class XlcCompilerConfiguratorUI implements ICompilerConfiguratorUI {

    /**
     * Created by createControl or lazily by any handle method; null before then and after
     * resetControl. The remaining methods check for null rather than creating it.
     */
    private XlcRemoteCompileComposite _compilerComposite;

    /**
     * Stored by setViewerFilter and applied only when createControl builds the composite, so a
     * filter set later does not reach an existing composite.
     */
    private ViewerFilter _viewerFilter;
    
    /**
     * Section persistence IDs from setIds, read only when a composite is constructed; changing
     * them does not affect an existing composite until resetControl.
     */
    private String _generalID;
    private String _diagnosticID;
    private String _listingID;
    private String _otherID;
    private String _advancedID;

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#createControl(org.eclipse.swt.widgets.Composite)
     */
    public Control createControl(Composite parent) {
        // Always replaces any previous composite, so values held by an earlier composite are no
        // longer reachable through this object.
        _compilerComposite = new XlcRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
      
        // Set before the widgets are built, so the sections receive the filter as they are
        // created.
        _compilerComposite.setViewerFilter(_viewerFilter);
        
        return _compilerComposite.createControl(parent);
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#handeDelete(com.ibm.tpf.core.persistence.PreferencePersistenceManager, java.lang.String, com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite)
     */
    public void handeDelete(PreferencePersistenceManager prefManager, String buildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
        // Built here when no control exists yet, since only the sections' persistence IDs are
        // needed to name the stored values.
        if (_compilerComposite == null) {
            _compilerComposite = new XlcRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
         }
         // Removes the stored values of each of the five sections in turn; each key is the
         // section's persistence ID joined with the tag, and the one-element array is refilled per
         // section before conversion.
         String TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), buildingBlockTag);
         String[] IDArray = new String[1];
         IDArray[0] = new String (TabID);
         prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
         TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getListingPersistenceID(), buildingBlockTag);
         IDArray[0] = new String (TabID);
         prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
         TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getDiagnosticPersistenceID(), buildingBlockTag);
         IDArray[0] = new String (TabID);
         prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
         TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), buildingBlockTag);
         IDArray[0] = new String (TabID);
         prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
         TabID = TargetSystemUtil.concatIDWithName(_compilerComposite.getAdvancedPersistenceID(), buildingBlockTag);
         IDArray[0] = new String (TabID);
         prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));

    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#handleRename(com.ibm.tpf.core.persistence.PreferencePersistenceManager, java.lang.String, java.lang.String, com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite)
     */
    public void handleRename(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
        if (_compilerComposite == null) {
            _compilerComposite = new XlcRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
         } 
         // The same two IDObjects are re-pointed for each section, and each renameAll call
         // receives that section's key under the old tag and under the new tag.
         IDObject oldIDObj = new IDObject();
         IDObject newIDObj = new IDObject();
         
         oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), oldBuildingBlockTag));
         newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(), newBuildingBlockTag));
         prefManager.renameAll(oldIDObj, newIDObj, false);
         
         oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getListingPersistenceID(), oldBuildingBlockTag));
         newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getListingPersistenceID(), newBuildingBlockTag));
         prefManager.renameAll(oldIDObj, newIDObj, false);
         
         oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getDiagnosticPersistenceID(), oldBuildingBlockTag));
         newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getDiagnosticPersistenceID(), newBuildingBlockTag));
         prefManager.renameAll(oldIDObj, newIDObj, false);
         
         oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), oldBuildingBlockTag));
         newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(), newBuildingBlockTag));
         prefManager.renameAll(oldIDObj, newIDObj, false);
         
         oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getAdvancedPersistenceID(), oldBuildingBlockTag));
         newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compilerComposite.getAdvancedPersistenceID(), newBuildingBlockTag));
         prefManager.renameAll(oldIDObj, newIDObj, false);    
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#handleValues(com.ibm.tpf.core.persistence.PreferencePersistenceManager, java.lang.String, boolean, boolean, com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite)
     */
    public void handleValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
        if (_compilerComposite == null) {
            _compilerComposite = new XlcRemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
         }
//         Set the ID and list on the build and link object so that the build and link composite can
//         handle values
         buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getGeneralPersistenceID(),buildingBlockTag));
         buildAndLinkOptionsComposite.setList(_compilerComposite.getGeneralPersistenceList());
         buildAndLinkOptionsComposite.setIDArray();
         // Starts true so the save path never clears anything; during a load it is reassigned for
         // each section, so one section's failed load clears only that section. Example: load
         // true, loadLink false, and prefManager.load returning false only for listing: just the
         // listing widgets are cleared.
         boolean loadResult = true;
         if (load) {
            // loadLink chooses loadLinkValue instead of load, and the same choice is made for all
            // five sections.
            if (loadLink) {
              loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
            }
            else {
                loadResult = prefManager.load(buildAndLinkOptionsComposite);
            }
         }
         else {
             prefManager.save(buildAndLinkOptionsComposite);
         }
         // when loading, if no persisted state, force values in widgets and composite
         // to be cleared
         if (load) {
           if (!loadResult) {
             TargetSystemCompositeUtil.clearAllControls((_compilerComposite.getGeneralPersistenceList()));
           }
         }
         // Same steps for the listing section, keyed by its own persistence ID.
         buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getListingPersistenceID(),buildingBlockTag));
         buildAndLinkOptionsComposite.setList(_compilerComposite.getListingPersistenceList());
         buildAndLinkOptionsComposite.setIDArray();
         if (load) {
            if (loadLink) {
              loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
            }
            else {
                loadResult = prefManager.load(buildAndLinkOptionsComposite);
            }
         }
         else {
             prefManager.save(buildAndLinkOptionsComposite);
         }
         if (load) {
           if (!loadResult) {
             TargetSystemCompositeUtil.clearAllControls((_compilerComposite.getListingPersistenceList()));
           }
         }
         // Same steps for the diagnostic section.
         buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getDiagnosticPersistenceID(),buildingBlockTag));
         buildAndLinkOptionsComposite.setList(_compilerComposite.getDiagnosticPersistenceList());
         buildAndLinkOptionsComposite.setIDArray();
         if (load) {
            if (loadLink) {
                loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
              }
              else {
                  loadResult = prefManager.load(buildAndLinkOptionsComposite);
              }
           }
           else {
               prefManager.save(buildAndLinkOptionsComposite);
           }
         if (load) {
           if (!loadResult) {
             TargetSystemCompositeUtil.clearAllControls((_compilerComposite.getDiagnosticPersistenceList()));
           }
         }
         // Same steps for the other section.
         buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getOtherPersistenceID(),buildingBlockTag));
         buildAndLinkOptionsComposite.setList(_compilerComposite.getOtherPersistenceList());
         buildAndLinkOptionsComposite.setIDArray();
         if (load) {
            if (loadLink) {
                loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
              }
              else {
                  loadResult = prefManager.load(buildAndLinkOptionsComposite);
              }
           }
           else {
               prefManager.save(buildAndLinkOptionsComposite);
           }
         if (load) {
           if (!loadResult) {
             TargetSystemCompositeUtil.clearAllControls((_compilerComposite.getOtherPersistenceList()));
           }
         }
         // Same steps for the advanced section, the last one handled.
         buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compilerComposite.getAdvancedPersistenceID(),buildingBlockTag));
         buildAndLinkOptionsComposite.setList(_compilerComposite.getAdvancedPersistenceList());
         buildAndLinkOptionsComposite.setIDArray();
         if (load) {
            if (loadLink) {
                loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
              }
              else {
                  loadResult = prefManager.load(buildAndLinkOptionsComposite);
              }
           }
           else {
               prefManager.save(buildAndLinkOptionsComposite);
           }
         if (load) {
           if (!loadResult) {
             TargetSystemCompositeUtil.clearAllControls((_compilerComposite.getAdvancedPersistenceList()));
           }
         }

    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#isChanged()
     */
    public boolean isChanged() {
        // Reports no change while no composite exists.
        if (_compilerComposite != null) {
            return _compilerComposite.isChanged();     
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#saveToLastValues()
     */
    public void saveToLastValues() {
        // A no-op without a composite; the handle methods do not create one for this call.
        if (_compilerComposite != null) {
            _compilerComposite.saveToLastValues();     
        }
    }

    /**
     * Blanks the widgets of all five sections, the same lists handleValues clears one by one after
     * a failed load; a no-op before any composite exists.
     */
    public void clear() {
        if (_compilerComposite != null) {
            TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getGeneralPersistenceList());
            TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getListingPersistenceList());
            TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getDiagnosticPersistenceList());
            TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getOtherPersistenceList());
            TargetSystemCompositeUtil.clearAllControls(_compilerComposite.getAdvancedPersistenceList());
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#setEnabled(boolean)
     */
    public void setEnabled(boolean enable) {
        if (_compilerComposite != null) {
            _compilerComposite.setEnabled(enable);     
        }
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
        // Null means no message, which is also the answer while no composite exists.
        SystemMessage msg = null;
        if (_compilerComposite != null) {
            msg = _compilerComposite.verifyPageContents();   
        }
        return msg;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI#resetControl()
     */
    public void resetControl() {
        // The next createControl or handle method builds a new composite that picks up the current
        // IDs; createControl also applies the current filter.
        _compilerComposite = null;
    }

	public void setViewerFilter(ViewerFilter filter) {
		_viewerFilter = filter;	
	}
	
	/**
	 * Parameter order general, listing, diagnostic, advanced, other matches the composite
	 * constructor; the fields are read only when a composite is created.
	 */
	public void setIds(String generalid, String listingid,	String diagnosticid, 
			String advancedid, String otherid) {
		_generalID = generalid;
		_listingID = listingid;
		_diagnosticID = diagnosticid;
		_advancedID = advancedid;
		_otherID = otherid;
	}
}
