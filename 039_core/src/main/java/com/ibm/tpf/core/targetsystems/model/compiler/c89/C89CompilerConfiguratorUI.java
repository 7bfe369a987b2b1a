/*
 * Connects the c89 options page to building block persistence. The section IDs from setIds go into
 * a C89RemoteCompileComposite, either one with controls built by createControl or a bare one made
 * on demand only for its IDs and lists. Delete, rename, load and save all walk the same four
 * sections (general, listing, diagnostic and other), keying each one by its persistence ID joined
 * with the building block tag. The advanced ID is passed to the composite but is not among those
 * four.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * UI for c89 options. It has four sections: general, listing, diagnostic and other. Each section
 * is persisted under its persistence ID joined with the building block tag.
 */
public class C89CompilerConfiguratorUI implements ICompilerConfiguratorUI {

	/**
	 * Null until createControl or getComposite builds one, and null again after resetControl;
	 * while it is null the forwarding methods do nothing or return false or null.
	 */
	private C89RemoteCompileComposite _compilerComposite;

	private ViewerFilter _viewerFilter;

	private String _generalID;
	private String _listingID;
	private String _diagnosticID;
	private String _advancedID;
	private String _otherID;

	public Control createControl(Composite parent) {
		// A new composite is built on each call, so it gets the IDs and viewer filter in effect at
		// that moment.
		_compilerComposite = new C89RemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
		_compilerComposite.setViewerFilter(_viewerFilter);
		return _compilerComposite.createControl(parent);
	}

	/**
	 * A composite built here has no controls; it is used only for its persistence IDs and lists.
	 */
	private C89RemoteCompileComposite getComposite() {
		// Reuses the composite from createControl when one exists, so persistence works on the
		// live controls.
		if (_compilerComposite == null) {
			_compilerComposite = new C89RemoteCompileComposite(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
		}
		return _compilerComposite;
	}

	private String[] getPersistenceIDs() {
		C89RemoteCompileComposite comp = getComposite();
		// The order must match getPersistenceLists, because handleValues pairs ids[i] with
		// lists[i].
		return new String[] { comp.getGeneralPersistenceID(), comp.getListingPersistenceID(),
				comp.getDiagnosticPersistenceID(), comp.getOtherPersistenceID() };
	}

	private Vector[] getPersistenceLists() {
		C89RemoteCompileComposite comp = getComposite();
		return new Vector[] { comp.getGeneralPersistenceList(), comp.getListingPersistenceList(),
				comp.getDiagnosticPersistenceList(), comp.getOtherPersistenceList() };
	}

	public void handeDelete(PreferencePersistenceManager prefManager, String buildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
		String[] ids = getPersistenceIDs();
		for (int i = 0; i < ids.length; i++) {
			String[] IDArray = new String[] { TargetSystemUtil.concatIDWithName(ids[i], buildingBlockTag) };
			prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(IDArray));
		}
	}

	public void handleRename(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
		String[] ids = getPersistenceIDs();
		// The same two IDObjects serve all four sections; only their property IDs change on each
		// pass.
		IDObject oldIDObj = new IDObject();
		IDObject newIDObj = new IDObject();
		for (int i = 0; i < ids.length; i++) {
			oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(ids[i], oldBuildingBlockTag));
			newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(ids[i], newBuildingBlockTag));
			prefManager.renameAll(oldIDObj, newIDObj, false);
		}
	}

	/**
	 * Loads or saves each section in turn through buildAndLinkOptionsComposite. A section whose
	 * load fails has its controls cleared.
	 */
	public void handleValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
		String[] ids = getPersistenceIDs();
		Vector[] lists = getPersistenceLists();
		for (int i = 0; i < ids.length; i++) {
			// The tab ID and list are set, and then setIDArray is called, all on one shared
			// composite, so each pass replaces the previous section's settings before the manager
			// reads or writes them.
			buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(ids[i], buildingBlockTag));
			buildAndLinkOptionsComposite.setList(lists[i]);
			buildAndLinkOptionsComposite.setIDArray();
			// Stays true when saving, so only a failed load clears the section's controls.
			boolean loadResult = true;
			if (load) {
				// loadLink chooses loadLinkValue over load; it has no effect when saving.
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
			if (load && !loadResult) {
				TargetSystemCompositeUtil.clearAllControls(lists[i]);
			}
		}
	}

	public boolean isChanged() {
		if (_compilerComposite != null) {
			return _compilerComposite.isChanged();
		}
		return false;
	}

	public void saveToLastValues() {
		if (_compilerComposite != null) {
			_compilerComposite.saveToLastValues();
		}
	}

	public void clear() {
		// Goes through getComposite, so it can also run before createControl, acting on the lists
		// of a bare composite.
		Vector[] lists = getPersistenceLists();
		for (int i = 0; i < lists.length; i++) {
			TargetSystemCompositeUtil.clearAllControls(lists[i]);
		}
	}

	public void setEnabled(boolean enable) {
		if (_compilerComposite != null) {
			_compilerComposite.setEnabled(enable);
		}
	}

	public void validateEnableState() {
		if (_compilerComposite != null) {
			_compilerComposite.validateEnableState();
		}
	}

	public SystemMessage verifyPageContents() {
		if (_compilerComposite != null) {
			return _compilerComposite.verifyPageContents();
		}
		return null;
	}

	public void resetControl() {
		// The next createControl or getComposite then builds a new composite from the current IDs.
		_compilerComposite = null;
	}

	public void setViewerFilter(ViewerFilter filter) {
		_viewerFilter = filter;
	}

	public void setIds(String generalid, String listingid, String diagnosticid, String advancedid, String otherid) {
		_generalID = generalid;
		_listingID = listingid;
		_diagnosticID = diagnosticid;
		_advancedID = advancedid;
		_otherID = otherid;
	}
}
