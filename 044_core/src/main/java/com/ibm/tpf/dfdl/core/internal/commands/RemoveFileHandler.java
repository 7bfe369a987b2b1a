package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardUtil;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Removes the selected file from the project's descriptor load file and then from the navigator
 * tree.
 */
public class RemoveFileHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		// get selection from the event
		ITreeSelection selection;
		selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		AbstractDescriptorNavigatorEntry selectedEntry = (AbstractDescriptorNavigatorEntry) selection.getFirstElement();
		
		AbstractDescriptorNavigatorEntry parent = selectedEntry.getParent();
		
		try {
			
			// The load file is updated before the tree. If that throws, the entry stays in the
			// tree.
			removeFromProjectLoadFile(selectedEntry);
			parent.removeChild(selectedEntry);
			
		} catch (SystemMessageException e){
			throw new ExecutionException("Could not remove selected file", e);
		}

		return null;
	}
	
	/**
	 * Removes any traces from the project load file of the selected file
	 * 
	 * @param selectedEntry selected file
	 */
	private void removeFromProjectLoadFile(AbstractDescriptorNavigatorEntry selectedEntry) throws SystemMessageException {
		
		// Set when a removed entry carried the load file comment, so the comment can move to the
		// new first entry.
		boolean initialCommentFound = false;
		ConnectionPath filePath = selectedEntry.getFilePath();
		TPFProject sourceProject = (TPFProject) TPFProjectRoot.getInstance().getProject(selectedEntry.getProjectEntry().getLabel());
		ConnectionPath descriptorLoadFile = sourceProject.getProjectExternalDescriptorLoadFile();
		
		TPFMakeLoadFileContentObject loadFileObject = new TPFMakeLoadFileContentObject(descriptorLoadFile);
		loadFileObject.parse();
		
        Vector<TPFMakeLoadFileEntry> fileList = loadFileObject.getLoadEntries();
        
        // parse load file for the comment 
        if (filePath.isLocal()){
        	// file being created so can remove from load file right away
        	
        	// the local file is listed in the comments of the first entry
        	TPFMakeLoadFileEntry file = fileList.get(0);
        	// A local file is not looked up by source path. Only the first entry's comments are
        	// scanned, and the first comment containing the file name is removed. An empty load
        	// file makes get(0) throw.
        	Vector<String> comments = file.getComments();
        	
        	for (int i=0; i<comments.size(); i++){
        		String comment = comments.get(i);
        		if (comment.contains(filePath.getFilter())){
        			// Break right after removal, so only one matching comment goes and the shifted
        			// index is not read again.
        			comments.remove(i);
        			break;
        		}
        	}
        	
        } else {
        	
            // get the relative path for the file
    		String filePathSource = TDDTWizardUtil.getRelativePathAndRootCheck(sourceProject, filePath.getAbsoluteName());
    		// Null means the file lies outside the project root. The method throws TPFTDDT1408 and
    		// nothing is written.
    		if (filePathSource == null) {
    			// file is outside of the root path of the project
    			throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1408"));
    		}
            
            // iterate through the descripotr load file to locate the xsd file
            for (int i=0; i<fileList.size(); i++) {
            	TPFMakeLoadFileEntry file = fileList.get(i);
            	
            	// Every entry with this source path is removed, not just the first.
            	if (file.getSourcePath().equals(filePathSource)) {
            		
            		// found the xsd file, check whether it carries the load file comment
            		if (file.getComments() != null) {
            			
            			Vector<String> commentList = file.getComments();
            			for (String comment : commentList) {
            				// Exact match against the resource string, unlike the substring match
            				// used for local files.
            				if (comment.equals(TDDTWizardsResources.getString("LoadFileComment"))){
            					initialCommentFound = true;		
            				}
            			}
            		}
            			
            		
            		// The following entry shifts into index i, hence the step back. For example,
            		// matches at 2 and 3 are both removed.
            		fileList.remove(i);
            		
            		// decrement counter and continue searching
            		i--;
            	}	
            }
            
			// move the load file comment to the first remaining entry
			if (initialCommentFound && !fileList.isEmpty()){
				TPFMakeLoadFileEntry firstTPFMakeLoadFileEntry = fileList.firstElement();
				// If the new first entry has a null comment list, the comment is dropped.
				if (firstTPFMakeLoadFileEntry.getComments() != null) {
					Vector<String> comments = firstTPFMakeLoadFileEntry.getComments();
					// Inserted at index 0 so it stays the entry's first comment.
					comments.add(0, TDDTWizardsResources.getString("LoadFileComment"));
				}
			}
            
            // delete copy of file in the DFDL temp directory of the project
            removeFromProjectTempDirectory(sourceProject, filePath);
        }
        
		// update the load file
        loadFileObject.writeToFile(fileList, loadFileObject.getIncludeFileList(), loadFileObject.getVersion());
	}

	
	/**
	 * Removes the file from the DFDL temp directory
	 * 
	 * @param sourceProject TPF project
	 * @param filePath connection path of file selected
	 * @throws SystemMessageException if the file cannot be deleted
	 */
	private void removeFromProjectTempDirectory(TPFProject sourceProject, ConnectionPath filePath) throws SystemMessageException {
		
		// The filter is used as the file name inside the project's DFDL_TEMP folder.
		String fileName = filePath.getFilter();
		
		// only schema files should be stored here
		if (fileName.endsWith(".dfdl.xsd")) {
			
			IProject projectImpl = (IProject) sourceProject.getBaseIResource();
			IFolder tempFolder = projectImpl.getFolder("DFDL_TEMP");
			IFile projectFile = tempFolder.getFile(fileName);
			
			// delete the file in the 'DFDL_TEMP' folder
			try {
				// A missing copy is not an error; only a failed delete is, reported as
				// FILE_DOES_NOT_EXIST. Passing true forces the delete even if the resource is out
				// of sync with the file system.
				if (projectFile.exists()){
					projectFile.delete(true, null);
				}

			} catch (CoreException e) {
				throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("FILE_DOES_NOT_EXIST", fileName));
			}
				
			
		}
		
	}
	
}
