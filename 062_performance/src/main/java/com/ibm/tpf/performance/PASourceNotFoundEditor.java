/*
 * Offers ways to recover when a profiled source file could not be found. It works on a
 * PASourceNotFoundEditorInput, which carries the lookup director and launch working copy. The
 * inherited source-lookup path action opens the standard SourceLookupDialog, and an extra "change
 * source" button lets the user browse for one file, which is added as a
 * ManualSourceLookupParticipant. Both routes search again for the input's name. On a hit they save
 * the director's state into the launch configuration, open the files and close this editor; on a
 * miss the editor stays open.
 */
package com.ibm.tpf.performance;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.ui.sourcelookup.CommonSourceNotFoundEditor;
import org.eclipse.debug.ui.sourcelookup.SourceLookupDialog;
import org.eclipse.hyades.ui.HyadesUIPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;

public class PASourceNotFoundEditor extends CommonSourceNotFoundEditor {

	/**
	 * Left empty, so none of the superclass's initialize work runs for this editor.
	 */
	protected void initialize() {		
	}

	protected void createButtons(Composite parent) {		
		super.createButtons(parent);
		Button changeSourceButton = CommonControls.createButton(parent,
				PerformanceMessages.sourceNotFound_changeSource);
		changeSourceButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				editTextFile();
			}
		});
	}

	protected void editSourceLookupPath() {
		ISourceLookupDirector sourceLookupDirector = null;
		IEditorInput input = getEditorInput();
		// For any other input type the method does nothing, since only this input supplies a
		// director.
		if (input instanceof PASourceNotFoundEditorInput) {
			PASourceNotFoundEditorInput editorInput = (PASourceNotFoundEditorInput)input;
			sourceLookupDirector = editorInput.getSourceLookupDirector();
			SourceLookupDialog dialog = new SourceLookupDialog(HyadesUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(), sourceLookupDirector);
			int returnCode = dialog.open();
			
			// A cancelled dialog leaves the director unsearched and the editor open.
			if (returnCode == Window.OK) {
				try {
					Object[] source = sourceLookupDirector.findSourceElements(editorInput.getName());
					// The lookup is retried with the edited path; only a non-empty result saves,
					// opens and closes, so a still-missing file keeps this editor showing.
					if (source != null && source.length > 0) {			
						updateLaunchConfiguration();
						openSources(source);
						closeEditor();
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	protected void editTextFile() {
		// Assumes the input is a PASourceNotFoundEditorInput; any other input would throw
		// ClassCastException here.
		PASourceNotFoundEditorInput editorInput = (PASourceNotFoundEditorInput) getEditorInput();
		ISourceLookupDirector sourceLookupDirector = editorInput.getSourceLookupDirector();

		BrowseValidator validator =new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowMultipleSelection(false);
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(HyadesUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(), validator);

		int returnValue = browseDialog.open();
		if (Window.OK == returnValue) {
			// Multiple selection is disabled and OK requires an existing file, so element 0 is the
			// single chosen item.
			ISupportedBaseItem selectedFile = browseDialog.getSelectedItems()[0];
			ISourceLookupParticipant[] newParticipant = {new ManualSourceLookupParticipant(
					editorInput.getName(), selectedFile)};
			// The participant answers only for this exact source name and returns the chosen
			// item's local replica, so the following lookup finds that file.
			sourceLookupDirector.addParticipants(newParticipant);
			try {
				Object[] source = sourceLookupDirector.findSourceElements(editorInput.getName());
				if (source != null && source.length > 0) {			
					updateLaunchConfiguration();
					openSources(source);
					closeEditor();
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateLaunchConfiguration() {
		PASourceNotFoundEditorInput editorInput = 
			(PASourceNotFoundEditorInput)getEditorInput();
		ISourceLookupDirector sourceLookupDirector = 
			editorInput.getSourceLookupDirector();
		ILaunchConfigurationWorkingCopy workingCopy =
			editorInput.getLaunchConfigurationWorkingCopy();	
		// Setting the id needs no try block; getMemento can throw CoreException, so the rest is
		// guarded.
		workingCopy.setAttribute(
				ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID,
				sourceLookupDirector.getId());
		try {
			workingCopy.setAttribute(
					ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO,
					sourceLookupDirector.getMemento());
			// Saving a nested working copy only commits into its parent, so the loop climbs to the
			// top-level copy and saves it too, writing the memento into the stored configuration
			// that DefaultOpenSourceProvider reads next time.
			workingCopy.doSave();
			
			// walk up to the top-level working copy and save it as well
			while (workingCopy.getParent() != null) {
				workingCopy = workingCopy.getParent();
			}
			
			workingCopy.doSave();
		} catch (CoreException e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Non-IFile results, such as other source element types, are ignored.
	 */
	private void openSources(Object[] sources) {
		for (Object source : sources) {
			if (source instanceof IFile){
				IFile sourceFile = (IFile)source;
				IFileBaseItem fbi = new IFileBaseItem(sourceFile);
				TPFOpenAction openFileAction = new TPFOpenAction();
				openFileAction.runActionOnFile(fbi, null);
			}
		}
	}
}
