package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;

/**
 * DLM version of a BuildScript File Loader.
 */
public class DLMScriptFileLoader {
	private DLMComposite _dlmComposite;
	private SideDeckComposite _sideDeckComposite;
	private ConnectionPath _dlmFile;

	public DLMScriptFileLoader(DLMComposite dlmComposite,
		                         SideDeckComposite sideDeckComposite,
		                         ConnectionPath dlmFile) {
		this._dlmComposite = dlmComposite;
		this._sideDeckComposite = sideDeckComposite;
		this._dlmFile = dlmFile;
	}

	/**
	 * Open the DLM File, parse it, and load the contents into the various DLM Composites.
	 * This method should be used only if a BuildScriptContentObject of the dlm file has not already been loaded.
	 * Otherwise, it would be rather inefficient.
	 * @return loaded DLMBuildScript object or null if no DLM file was given.
	 */
	public BuildScriptContentObject load() {
		
		// With no file, null is returned and the composites are left untouched.
		if (_dlmFile == null) {
			// no DLM file to load
			return null;
		}

		// Parsed once and returned, so callers can pass it to load(BuildScriptContentObject) later
		// without reading the file again.
		BuildScriptContentObject dlmScriptObj = new DLMBuildScriptContentObject(_dlmFile);
	    if (dlmScriptObj != null) {
	  	    dlmScriptObj.parse();
	    }
	    // The result is ignored; the parsed object is returned even if the composites were missing
	    // and nothing was loaded.
	    load(dlmScriptObj);
	    return dlmScriptObj;		
	}
	
	/**
	 * Load the already-loaded DLM Script File data into the various DLM Composites.
	 */
	public boolean load(BuildScriptContentObject dlmScriptObj) {
		// Returns false and sets nothing if either composite is missing. dlmScriptObj itself is
		// not checked for null.
		if ((_dlmComposite == null) || (_sideDeckComposite == null)) {
			// internal error
			return false;
		}
		
	    // Unlike the project-file loader, this sets the inputs and DSD input too, and clears
	    // nothing first.
	    _dlmComposite.setDLMVersion(dlmScriptObj.getDLMVersion());
	    _dlmComposite.setCSTRTDVersion(dlmScriptObj.getCSTRTDVersion());
	    _dlmComposite.setInputList(dlmScriptObj.getInputs());
		_dlmComposite.setSYSLIB(dlmScriptObj.getSYLIB());
		_dlmComposite.setOBJLIB(dlmScriptObj.getOBJLIB());
		_dlmComposite.setSTUBS(dlmScriptObj.getSTUBS());
		_dlmComposite.setOutputLocation(dlmScriptObj.getTarget());
		_dlmComposite.setPreLinkOptions(dlmScriptObj.getPrelink());
		_dlmComposite.setLinkOptions(dlmScriptObj.getLink());
		_sideDeckComposite.setDSDInput(dlmScriptObj.getDSDInput());
		_sideDeckComposite.setDSDConcat(dlmScriptObj.getDSD());
	    return true;
	}
}
