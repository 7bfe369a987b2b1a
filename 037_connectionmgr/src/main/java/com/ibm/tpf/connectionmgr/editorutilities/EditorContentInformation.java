package com.ibm.tpf.connectionmgr.editorutilities;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Helper class to handle getting information about open editors and the 
 * contents of those editors.
 */
public class EditorContentInformation {
	/**
	 * Text editor containing the file content
	 */
	public ITextEditor editor = null;
	
	/**
	 * Editor input for the file 
	 */
	public IFileEditorInput input = null;
	
	/**
	 * Editor document
	 */
	public IDocument document = null;
	
	
	/**
	 * Document contents.  This is cached so it can be used even if the editor is closed
	 */
	public String[] cachedDocumentContent;

	/**
	 * Line delimiter of the document
	 */
	public String lineSeparator;
	
	
	/**
	 * Only stores the editor and input. The document is not fetched until getDocument is first
	 * called.
	 */
	public EditorContentInformation(ITextEditor editor, IFileEditorInput input){
		this.editor = editor;
		this.input = input;	
	}
	

	/**
	 * Get the document for the file
	 * @return document for the editor
	 */
	public IDocument getDocument(){
		// The document is fetched once and then kept, so it is still returned after the editor
		// closes.
		if(document == null){
			if(editor != null && input != null)
			    document = editor.getDocumentProvider().getDocument(input); 
		}
		return document;
	}
	
	
	/**
	 * Check if the file has been edited but not saved.
	 * 
	 * @return true if there are changes to the file that have not been saved, 
	 * false otherwise.
	 */
	public boolean isDirty(){
		// With no editor there is nothing unsaved, so this returns false.
		if(editor != null && editor.isDirty()){
			return true;
		}
		return false;
	}
	
	/**
	 * Get the text contents of the document.  Note that this routine
	 * caches the text in {@link #cachedDocumentContent} in case the document
	 * is not displayed anymore by the time the user has made the
	 * fixes and wants to commit the changes.
	 * 
	 * @return string array containing the text of the document, 
	 *         or null if the document is not available.
	 */
	public String[] getDocumentContents(){
		// Only the first successful call reads the document. Later edits in the editor are not
		// seen, because the cached lines are returned instead.
		if(cachedDocumentContent == null && getDocument() != null){
			// The separator is captured together with the lines so that updateDocument can rejoin
			// them the same way.
			lineSeparator = EditorUtilities.getDocumentLineSeperator(getDocument());
			
			cachedDocumentContent = EditorUtilities.getDocumentContents(getDocument());
		}
		return cachedDocumentContent;
	}
	
	
	
	/**
	 * Update the document to contain the new values in fixedContents
	 * @param fixedContents - the contents to put in the document
	 * @return true if the set was successful, false otherwise.
	 */
	public boolean updateDocument(String[] fixedContents){
		boolean success = false;
	
		// When getDocumentContents was never called, the separator is read from the document now,
		// falling back to the default.
		if(lineSeparator == null){
			lineSeparator = EditorUtilities.getDocumentLineSeperator(getDocument());
			if(lineSeparator == null){
				lineSeparator = EditorUtilities.S_FILE_LINE_END_SEPARATOR;
			}
		}
		if(getDocument() != null && fixedContents != null){
			// build up the file string
			String allDocumentText = new String();
			// Lines are joined with no trailing separator, e.g. {"a","b"} with "\r\n" gives
			// "a\r\nb". An empty array empties the document.
			for(int i = 0; fixedContents != null && i < fixedContents.length; i++){
				if(i > 0){
					allDocumentText += lineSeparator;
				}
				allDocumentText += fixedContents[i]; 
			}

			// Replaces the whole document text, then saves it through the editor.
			getDocument().set(allDocumentText);
			
			// by default we will save
			editor.doSave(new NullProgressMonitor()); 
			success = true;
		}
		return success;		
	}
	
	
	/**
	 * @param fileName single path
	 * @return EditorContentInformation if there is an open document window that contains the file name
	 * or null if there is no such document open.
	 */
	static public EditorContentInformation getOpenFileDocument(ConnectionPath fileName){
		EditorContentInformation openFileInfo = null;
		// Returns the first open text editor whose file location equals the local replica location
		// of this path. Otherwise returns null.
		if(fileName != null){
			ISupportedBaseItem baseFile =
				ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
	
			if(baseFile != null && baseFile.getLocalReplicaDestination() != null){
		
				IPath localReplicaDestination = baseFile.getLocalReplicaDestination().getLocation();
				if(localReplicaDestination != null){
					
					IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					if(activeWindow != null ){
						
						IWorkbenchPage activePage = activeWindow.getActivePage();
						if(activePage != null){
							IEditorReference[] activeReferences = activePage.getEditorReferences();
							for(int k = 0 ; k < activeReferences.length; k++){
								if(activeReferences[k] != null){
									// Passing false means editors that have not been restored yet
									// return null here and are skipped.
									IEditorPart part = activeReferences[k].getEditor(false);
									if(part != null){
										IEditorInput editorInput = part.getEditorInput();
										if(editorInput instanceof IFileEditorInput){
											IFileEditorInput fileEditorInput = (IFileEditorInput)editorInput;
											IPath path = fileEditorInput.getFile().getLocation();
											if (localReplicaDestination.equals(path))
											{
												// multi-page editor: use its active page
												if(part instanceof FormEditor){
													FormEditor formEditor = (FormEditor)part;
													part = formEditor.getActiveEditor();
												}
	
												// A multi-page editor whose active page is not a
												// text editor does not match, and the search moves
												// on.
												if(part instanceof ITextEditor){
													openFileInfo = new EditorContentInformation((ITextEditor)part, fileEditorInput);
													return openFileInfo;
												}
											}
										}
									}			
								}
							}
						}
					}
				}
			}
		}
		return openFileInfo;
	}
}
