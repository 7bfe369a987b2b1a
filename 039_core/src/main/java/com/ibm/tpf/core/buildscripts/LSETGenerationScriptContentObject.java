/*
 * Holds the settings of a loadset generation script, taken either from a build script file or from
 * a LoadsetComposite, and parseFromFile records which source applies. parseFromComposite copies
 * the type, the data file name, the OBJLIB and LOADMOD lists, the GDS or VRDR target and the adata
 * search paths out of the composite. It also saves the target into the dialog settings. The
 * loadset data file object is built from the composite during that parse, or else read from the
 * file named by data the first time it is asked for.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.util.DialogSettingsForGDSUtil;
import com.ibm.tpf.core.util.DialogSettingsForVRDRUtil;

public class LSETGenerationScriptContentObject extends BuildScriptContentObject {

	private LoadsetComposite lsetComposite;
	private LoadsetDataFileContentObject dataFileContentObj;

	public LSETGenerationScriptContentObject(ConnectionPath buildScriptFile) {
		super(buildScriptFile);
		
		parseFromFile = true;
	}
	
	public LSETGenerationScriptContentObject(LoadsetComposite lsetComposite) {
		this.lsetComposite = lsetComposite;
		parseFromFile = false;
	}
	
	/**
	 * @see com.ibm.tpf.core.buildscripts.BuildScriptContentObject#parseFromComposite()
	 */
	@Override
	protected boolean parseFromComposite() {
		if (lsetComposite != null) {
			type = lsetComposite.getLsetTypeLabel();
			data = lsetComposite.getDataFilename();
			
			dataFileContentObj = new LoadsetDataFileContentObject(lsetComposite);
			
			objlib = lsetComposite.getOBJLIB();
			loadmod = lsetComposite.getLOADMOD();
			
			// GDS is checked first, so a composite reporting both is treated as GDS; if neither
			// holds, isGDS and isVRDR keep whatever values they already had.
			if (lsetComposite.isGDS()) {
				isGDS = true;
				isVRDR = false;
				outpds = lsetComposite.getGDSOutputPDS();
				volume = lsetComposite.getGDSVolume();
				// The previously loaded GDS entries are recorded first, then the pair chosen now.
				DialogSettingsForGDSUtil.addGDS(lsetComposite.getLoadedGDSes());
				DialogSettingsForGDSUtil.addGDS(outpds, volume);
			}
			else if (lsetComposite.isVRDR()) {
				isVRDR = true;
				isGDS = false;
				vrdrSystem = lsetComposite.getVRDRSystem();
				vrdrUserID = lsetComposite.getVRDRUserid();
				DialogSettingsForVRDRUtil.addVRDR(lsetComposite.getLoadedVRDRs());
				DialogSettingsForVRDRUtil.addVRDR(vrdrSystem, vrdrUserID);
			}
			
			adatahfs = lsetComposite.getHFSSearchPath();
			adatapds = lsetComposite.getPDSAdataSearchPath();
			
			return true;
		}
		
		// With no composite nothing is filled in and the parse reports failure.
		return false;
	}
	
	/**
	 * @return the LoadsetDataFileContentObject
	 */
	public LoadsetDataFileContentObject getDataFileContentObj() {
		// The data file is read lazily, only when no object exists yet and data names a file;
		// otherwise the current value, possibly null, is returned.
		if ((dataFileContentObj == null) && (data != null) && (data.length() > 0)) {
			ConnectionPath dataFile = null;
			
			try {
				dataFile = ConnectionManager.createConnectionPathForUNCPath(data, ConnectionPath.IS_NOT_DIRECTORY);
			} catch (InvalidConnectionInformationException e) {
				//supress
				e.printStackTrace();
			}
			
			// If the path cannot be built the field stays null, so a later call tries again.
			if (dataFile != null) {
				String fileContent = ConnectionManager.readContentsFromFile(dataFile);
				dataFileContentObj = new LoadsetDataFileContentObject(fileContent);
			}
		}
		return dataFileContentObj;		
	}
}
