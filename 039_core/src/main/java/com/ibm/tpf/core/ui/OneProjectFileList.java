package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

/**
 * Holds the open HLASM and CPP files of one project.
 */
class OneProjectFileList
{
	TPFContainer project;
	
	// A list of the open HLASM files for this project
	Vector<LpexView> openHLAsmFiles = new Vector<LpexView>();
	// a list of the open CPP files for this project
	Vector<LpexView> openCPPFiles = new Vector<LpexView>();
	
	public OneProjectFileList(TPFContainer project)
	{
		this.project = project;
	}
	
	public void addFile(LpexView lpexView, int loadModType)
	{
		// Types other than 1 and 2 are silently ignored.
		if (loadModType == 1) {
			addFileToVector(openHLAsmFiles, lpexView);
		} else if (loadModType == 2) {
			addFileToVector(openCPPFiles, lpexView);
		}
	}
	
	/**
	 * Get all open files of this type.
	 * @param loadModType   either HLASM (1) or CPP (2)
	 * @return  a vector containing the open files of the specified type
	 */
	public Vector<?> getOpenFiles(int loadModType)
	{
		// An unknown type returns an empty vector. The result is always a new vector, so callers
		// can change it without touching the stored lists.
		Vector<LpexView> openedFiles = null;
		Vector<Object> stillOpenFiles = new Vector<Object>();
		if (loadModType == 1) {
			openedFiles = openHLAsmFiles;
		} else if (loadModType == 2) {
			openedFiles = openCPPFiles;
		}
		if (openedFiles != null)
		{
			// copy the open files of this type
			stillOpenFiles = new Vector<Object>();
			for (int i=0;i<openedFiles.size();i++)
			{
				LpexView nextOpen = openedFiles.elementAt(i);
				if (nextOpen.isDisposed()) {
					openedFiles.removeElementAt(i--);
				} else {
					stillOpenFiles.addElement(nextOpen);
				}
			}
		}
	
		return stillOpenFiles;
	}
	
	
	/**
	 * Add a file to this list, making sure that it is not already in the list.
	 * If it is already in the list, don't bother adding it again.
	 * @param existingFiles    the files already initialized for this vector
	 * @param newFile  the lpexview of the file to add to that list
	 */
	private void addFileToVector(Vector<LpexView> existingFiles, LpexView newFile)
	{
		boolean exists = false;
		
		// Is the file already in the list?
		for (int i=0;i<existingFiles.size();i++)
		{
			LpexView next;
			
			next = existingFiles.elementAt(i);

			// Disposed views are skipped in the check but not removed here, so a view equal only to a
			// disposed entry is added again.
			if (!next.isDisposed()) {
				exists = next.equals(newFile);
						
				if (exists) {
					break;
				}
			}
		}
		
		if (!exists) {
			existingFiles.addElement(newFile);
		}
	}


	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result = "NULL Project"; //$NON-NLS-1$
		if (project != null) {
			result = "Project: " + project.getName() + " ( " + openCPPFiles.size() + " open CPP files.  " + openHLAsmFiles.size() + " open HLASM files.)";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}
	
}
