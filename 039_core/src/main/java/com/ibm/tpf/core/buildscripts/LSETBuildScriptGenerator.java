package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.core.util.Util;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class will generate a build script to be used when doing a Loadset Generation
 */
public class LSETBuildScriptGenerator implements IFileContentGenerator, IBuildScriptConstants {

	private boolean createFromExistingBSC;
	private LSETGenerationScriptContentObject lsetObj;
	private boolean generateDataFile = true;

	/**
	 * The composite is parsed immediately, so the script reflects the composite's values at
	 * construction time, not at generate time.
	 */
	public LSETBuildScriptGenerator(LoadsetComposite lsetComposite) {
		createFromExistingBSC = false;
		this.lsetObj = new LSETGenerationScriptContentObject(lsetComposite);
		lsetObj.parse();
	}

	public LSETBuildScriptGenerator(BSCBuildScriptComposite bscComposite) {
		createFromExistingBSC = true;
	}

	/**
	 * The content object is used as given and is not parsed here. Pass false to write only the
	 * build script and leave the data file untouched.
	 */
	public LSETBuildScriptGenerator(LSETGenerationScriptContentObject lsetObj, boolean generateDataFile) {
		this.createFromExistingBSC = false;
		this.lsetObj = lsetObj;
		this.generateDataFile = generateDataFile;
	}
	
	
	/**
	 * Creates the file based on the composite
	 * @param originalResource the original AbstractTPFMenuEditorResource or null
	 * @param lsetFileResource the loadset build script file
	 */
	@Override
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource lsetFileResource) {
		return generate(originalResource, lsetFileResource, true);
	}

	/**
	 * The script's first line is the name of the original script (of the script's own location when
	 * there is none), and the body follows it.
	 * turnOnNotification is passed straight through to the save.
	 */
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource lsetFileResource, boolean turnOnNotification) {
		boolean dataFileOk = true;
		ConnectionPath lsetFileLoc= lsetFileResource.getBaseRepresentation().getConnectionPath();
		String fileContent = ""; //$NON-NLS-1$
		fileContent += (originalResource != null ? originalResource : lsetFileResource).getBaseRepresentation().getConnectionPath().getFilter() + "\n"; //$NON-NLS-1$
		
		if (createFromExistingBSC) {
			fileContent += parseBSCFile();
		} else {
			fileContent += createNew();
			
			// generate the data file if requested and named (the data file is optional)
			if (generateDataFile && lsetObj.getData().length() > 0) {
				// The data file is written after the script text is built, before the script itself
				// is saved. Its variables are resolved against the script resource, not the original
				// resource.
				dataFileOk = generateDataFile(lsetFileResource);
			}
		}
				
		// Variables are resolved once over the whole text, including the filter line, against the
		// original resource.
		fileContent = Util.resolveVariables(originalResource, fileContent);
		return ConnectionManager.saveContentsToFile(lsetFileLoc, fileContent, turnOnNotification) && dataFileOk;
	}

	/**
	 * given the content object, creates the build script content
	 */
	private String createNew() {
		String fileContent = ""; //$NON-NLS-1$
		
		// Type(value)
		fileContent += getType() + "\n"; //$NON-NLS-1$
		
		// Data(filename)
		fileContent += getDataFile() + "\n"; //$NON-NLS-1$
		
		// The list sections end each entry with their own newline, so an empty list adds nothing.
		// The System section always yields at least its System, Sysid, Patvers, Salvers and
		// Saltbds lines.
		String concatString = null;

		// LOADMOD
		concatString = getLOADMOD();
		if (concatString.length() > 0) 
			fileContent += concatString;
    	
		// OBJLIB
		concatString = getOBJLIB();
		if (concatString.length() > 0) 
			fileContent += concatString;

		// System(sysname)
		concatString = getSYSTEM();
		if (concatString.length() > 0) 
			fileContent += concatString;
    	
		// adata hfs
		concatString = getHFSADATA();
		if (concatString.length() > 0)
			fileContent += concatString;
    	
    	// adata pds
		concatString = getPDSADATA();
		// AdataPDS is the only section whose getter adds no newline, so one is appended here. The
		// string always holds the label, so this branch is always taken.
		if (concatString.length() > 0)
			fileContent += concatString + "\n"; //$NON-NLS-1$
    	
		return fileContent;		
	}
	 	
	/**
	 * Creates the Data( filename) 
	 */
	private String getDataFile() {
		return "Data(" + lsetObj.getData() +")"; //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
	/**
	 * Generates the data file content
	 * @return false if the data file path cannot be built, otherwise true (the result of the
	 * save itself is not checked)
	 */
	private boolean generateDataFile(AbstractTPFMenuEditorResource lsetFileResource) {
		ConnectionPath dataFile= null;
		
		try {
			// This is the same name written into the script as Data(...).
			dataFile = ConnectionManager.createConnectionPathForUNCPath(lsetObj.getData(), ConnectionPath.IS_NOT_DIRECTORY);
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
			return false;
		}
		
		String fileContent = ""; //$NON-NLS-1$

		LoadsetDataFileContentObject dataFileObj = lsetObj.getDataFileContentObj();
		
		// The data file format is a "Loadset name" line followed by one tab-indented line per
		// input. For example, L1 with inputs A and B gives "Loadset L1\n\tA\n\tB\n", which
		// LoadsetDataFileContentObject.parse reads back.
		if (dataFileObj != null) {
			Vector loadsetInputs = dataFileObj.getLoadsetInputs();
			Iterator loadsetIter = loadsetInputs.iterator();
			
			while (loadsetIter.hasNext()) {
				LoadsetInputsObject loadset = (LoadsetInputsObject) loadsetIter.next();
				
				fileContent += "Loadset";  //$NON-NLS-1$
				fileContent += " "; //$NON-NLS-1$
    			fileContent += loadset.getName() + "\n"; //$NON-NLS-1$

				Vector inputs = loadset.getInputs();
				
				Iterator inputIter = inputs.iterator();
				
				while (inputIter.hasNext()) {
					String input = (String) inputIter.next();
					
					fileContent += "\t" + input + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		fileContent = Util.resolveVariables(lsetFileResource, fileContent);
		
		ConnectionManager.saveContentsToFile(dataFile, fileContent);
		return true;
	}
	
	/**
	 * Gets the Type( value) 
	 */
	private String getType() {
		return "Type(" + lsetObj.getType() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
	/**
	 * Gets the JCLProj(project name)
	 */
	private String getJCLProj() {
		return "JCLProj(" + lsetObj.getJclProj() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Gets the LOADMOD(filename) 
	 * @return the loadmod string
	 */
	private String getLOADMOD() {
		return concatList(lsetObj.getLOADMOD(), "LOADMOD"); //$NON-NLS-1$
	}
	

	/**
	 * returns the sysinfo string
        System(value)
		Sysid(value) 
		Patvers(value)
		Salvers(value)
		Saltbds(value)
		OutPDS(value)
		Volume(volname)
		VRDRSystem(value)
		VRDRUserid(value)
	 */
	private String getSYSTEM() {
		String sysInfo = ""; //$NON-NLS-1$
		sysInfo = "System(" + lsetObj.getLSETTargetSystem() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sysInfo += "Sysid(" + lsetObj.getSysid() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sysInfo += "Patvers(" + lsetObj.getPatvers() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sysInfo += "Salvers(" + lsetObj.getSalvers() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sysInfo += "Saltbds(" + lsetObj.getSaltbds() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// GDS takes precedence when both flags are set. When neither is set, only the five base
		// lines are emitted.
		if (lsetObj.isGDS()) {
			sysInfo += "OutPDS(" + lsetObj.getOutPDS() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sysInfo += "Volume(" + lsetObj.getVolume() +")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else if (lsetObj.isVRDR()) {
			sysInfo += "VRDRSystem(" + lsetObj.getVrdrSystem() + ")" + "\n";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sysInfo += "VRDRUserid(" + lsetObj.getVrdrUserID() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		return sysInfo;
	}
	
	/**
	 * Gets the OBJLIB(filename) 
	 * @return the objlib string
	 */
	private String getOBJLIB() {
		return concatList(lsetObj.getOBJLIB(), "OBJLIB"); //$NON-NLS-1$
	}
	
	/**
	 * Gets the adata hfs string for search path
	 */
	private String getHFSADATA() {
		return concatList(lsetObj.getAdatahfs(), "Adatahfs"); //$NON-NLS-1$
	}
	
	/**
	 * Gets the adata pds string value
	 */
	private String getPDSADATA() {
		return "AdataPDS(" + lsetObj.getAdatapds() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	
	/**
	 * Given a vector with the contents, we return a string all entries of the list added
	 * @param vector the input vector
	 * @param label value
	 * @return a string of all list elements
	 */
	private String concatList(Vector vector, String label) {
		// Each element becomes one line. For example, label "OBJLIB" with elements a and b gives
		// "OBJLIB(a)\nOBJLIB(b)\n", and an empty vector gives "". Elements that are not Strings
		// fail the cast with ClassCastException.
		String concatString = ""; //$NON-NLS-1$

		Iterator iter = vector.iterator();

		while (iter.hasNext()) {
			concatString += label + "(" + ((String) iter.next()) + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		return concatString;
	}


	private String parseBSCFile() {
		String fileContent = ""; //$NON-NLS-1$
		
		
		return fileContent;
	}
	
	@Override
	public SystemMessage validate() {
		return null;
	}

	@Override
	public String getOverridingFilename() {
		return null;
	}	
	
}
