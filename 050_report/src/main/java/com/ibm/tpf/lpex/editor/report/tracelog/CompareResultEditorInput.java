package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 *EditorInput for the compare result editors
 * 
 *
 */
public class CompareResultEditorInput implements IEditorInput {
	
	//File names 
	private String[] filenames = new String[2];
	
	//Compare mode
	private int compareMode;
	
	/**
	 * Constructor
	 * @param file1name string, file 1 name
	 * @param file2name string, file 2 name
	 * @param compareMode int, compare mode
	 */
	public CompareResultEditorInput(String file1name, String file2name, int compareMode){
		// Index 0 is the first compared file and index 1 the second.
		filenames[0] = file1name;
		filenames[1] = file2name;
		this.compareMode = compareMode;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/*
	 * return compare mode.
	 */
	public int getCompareMode(){
		return compareMode;
	}
	
	/*
	 *set compare mode
	 */
	public void setCompareMode(int compareMode){
		this.compareMode = compareMode;
	}
	
	/*
	 * true if exists.
	 */
	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return ReportResources.COMP_EDITOR_INPUT_NAME;
	}

	/**
	 * A null persistable means Eclipse cannot save this input and restore it in a later session.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/*
	 * display the file name in the tool tip.
	 */
	public String getToolTipText() {
		//shorten paths under RemoteSystemsTempFiles to the part after that folder.
		String[] tempFileNames = new String[2];
		// Both file names must be non-null.
		for(int i=0;i<2;i++){
			int pos = filenames[i].indexOf("RemoteSystemsTempFiles");
			if(pos!= -1){
				// "RemoteSystemsTempFiles" is 22 characters long, so the kept part starts right
				// after the folder name and is prefixed with a backslash.
				tempFileNames[i] = "\\" + filenames[i].substring(pos + 22);
			}else{
				tempFileNames[i] = filenames[i];
			}
		}
		return NLS.bind(ReportResources.COMP_TIP_TEXT, tempFileNames[0], tempFileNames[1]);
	}
	
	public String[] getFileNames(){
		// Returns the internal array itself, so changes made by callers change this input.
		return filenames;
	}

}
