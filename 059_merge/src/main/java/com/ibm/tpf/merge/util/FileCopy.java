package com.ibm.tpf.merge.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * 
 * Class used to copy files to common output directory.
 * 
 * 
 */
public class FileCopy {
	
	// local output directory
	private String outputDirLocal;
	
	// output directory specified in subproject options -- may contain
	// a UNC name
	private String outputDirUNC;
		
	/**
	 * Both directories are stored with a trailing separator, so a bare file name can be appended
	 * directly to either one.
	 */
	public FileCopy(String outputDirLocal, MergeDialogParams mdParams) {
		outputDirUNC = mdParams.getOutputUNCPath();
		this.outputDirLocal = outputDirLocal; 

		if (!outputDirUNC.endsWith (File.separator)) {
			outputDirUNC += File.separator;
		}
		if (!this.outputDirLocal.endsWith (File.separator)) {
			this.outputDirLocal += File.separator;
		}
	}
	
	/**
	 * Copy a file into the output directory.
	 * @param inputFile
	 */
	public ISupportedBaseItem copy (String inputFile) 
	{
		File inFile = new File (inputFile);
		// The item for the UNC copy is looked up before copying and is returned only when the
		// save succeeds, so a failed copy is not uploaded.
		ISupportedBaseItem baseItem = TPFMergeRemoteUtil.getISupportedBaseItem (outputDirUNC +
						inFile.getName(), true);
		
		ConnectionPath sourceCP = null;
		ConnectionPath targetCP = null;
		try {
			sourceCP = ConnectionManager.createConnectionPath (inputFile, ConnectionPath.IS_NOT_DIRECTORY);
			targetCP = ConnectionManager.createConnectionPath (outputDirLocal + inFile.getName(), ConnectionPath.IS_NOT_DIRECTORY);
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		boolean saveDone = sourceCP != null && targetCP != null
				&& ConnectionManager.saveContentsToFile (targetCP, ConnectionManager.readContentsFromFile (sourceCP));
		if (!saveDone) {
			// The error dialog is queued on the display thread. This method returns without
			// waiting for it, and the caller receives no base item.
			AbstractTPFPlugin.getStandardDisplay().asyncExec(
					new Runnable()
					{
						public void run()
						{
							MessageDialog.openError(SystemBasePlugin.getActiveWorkbenchShell(),
									"Error","Error occurred while copying unmatched file(s) to output.");	//$NON-NLS-1$ //$NON-NLS-2$
						}
					});
		}
		
		return saveDone ? baseItem : null;
	}
	/**
	 * Copy all files in a Vector to the output directory.
	 * @param fileList
	 */
	public void copy (Vector<String> fileList) 
	{
		// the output directory may be new: it is created before the files are copied into it
		new File(outputDirLocal).mkdirs();
		// Each file is copied and then uploaded before the next file starts.
		for (int n=0; n<fileList.size(); n++) {
			ISupportedBaseItem baseItem = copy (fileList.elementAt (n));
			TPFMergeRemoteUtil.uploadFileToRemoteHost (baseItem);
		}
	}
}
