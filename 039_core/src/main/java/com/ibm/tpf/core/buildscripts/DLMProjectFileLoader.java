package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;

/**
 * DLM version of a Project File Loader.
 */
public class DLMProjectFileLoader implements IBuildScriptProjectFileLoader {
	private DLMComposite _dlmComposite;
	private SideDeckComposite _sideDeckComposite;
	private ConnectionPath _projectFile;

	/**
	 * projectFile may be null, in which case load() changes nothing.
	 */
	public DLMProjectFileLoader(DLMComposite dlmComposite,
		                          SideDeckComposite sideDeckComposite,
		                          ConnectionPath projectFile) {
		this._dlmComposite = dlmComposite;
		this._sideDeckComposite = sideDeckComposite;
		this._projectFile = projectFile;
	}

	/**
	 * Open the DLM Project File, parse it, and load the contents into the various DLM Composites.
	 */
	public void load() {
		
		// The composites keep whatever they held before, including data from an earlier load.
		if (_projectFile == null) {
			// no project file to load
			return;
		}
		
		// erase old data from last time a project file was loaded:
		_dlmComposite.setSYSLIB(null);
		_dlmComposite.setOBJLIB(null);
		_dlmComposite.setOutputLocation("");
		_dlmComposite.setPreLinkOptions("");
		_dlmComposite.setLinkOptions("");
		_sideDeckComposite.setDSDConcat(null);
		
	  // Only SYSLIB, OBJLIB, target, prelink, link and DSD are cleared above. The versions and
	  // STUBS are overwritten below but are not cleared first.
	  BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(_projectFile);
	  if (projFileContentObj != null) {
	  	  projFileContentObj.parse();
	  }
	  
    // populate the UI with the data that we read in:
  	_dlmComposite.setSYSLIB(projFileContentObj.getSYLIB());
	  _dlmComposite.setOBJLIB(projFileContentObj.getOBJLIB());
	  _dlmComposite.setOutputLocation(projFileContentObj.getTarget());
	  _dlmComposite.setPreLinkOptions(projFileContentObj.getPrelink());
	  _dlmComposite.setLinkOptions(projFileContentObj.getLink());
	  // The input list and DSD input are never set from a project file, so the values already in
	  // the composites stay.
	  _dlmComposite.setCSTRTDVersion(projFileContentObj.getCSTRTDVersion());
	  _dlmComposite.setDLMVersion(projFileContentObj.getDLMVersion());
	  _dlmComposite.setSTUBS(projFileContentObj.getSTUBS());
	  _sideDeckComposite.setDSDConcat(projFileContentObj.getDSD());
	}
}
