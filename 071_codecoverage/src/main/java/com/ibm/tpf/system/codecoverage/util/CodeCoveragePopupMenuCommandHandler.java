package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.system.codecoverage.editor.util.ManualSourceLookupParticipant;
import com.ibm.tpf.system.codecoverage.lte.TPFSourceLookupDirector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.hyades.ui.HyadesUIPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Handler class used when user selects a command id (an id assigned in plugin.xml
 * to a command or a menu option)
 */
public class CodeCoveragePopupMenuCommandHandler extends AbstractHandler
{
    /**
     * Must equal the key CodeCoveragePropertyTester reads, because that tester enables this action
     * only when the property is non-empty.
     */
    private String CHANGE_SOURCE_FILE_ID = "LTEFileKey"; //$NON-NLS-1$

    /**
     * The actual code to execute, based upon which command id was chosen
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The change source file action requires the user to choose a file to open (using BrowseRSEDialog)
        if (event.getCommand().getId().equals("com.ibm.tpf.system.codecoverage.util.ChangeSourceFile")) //$NON-NLS-1$
        {
            ChangeSourceFileEvent();
        }

        // Every command id gets null back. Ids other than ChangeSourceFile do nothing.
        return null;
    }

    /**
     * User chose to change the source file open in the active editor
     *   For example, when this happens the green line coloration of a 
     *   code coverage analysis will disappear, since the source file
     *   is no longer related to the code coverage analysis
     */
    private void ChangeSourceFileEvent()
    {
        // Every failure here is swallowed with no message, so the action just does nothing.
        // Examples are no active editor, a non-file editor input, or a property error.
        try
        {
            // find the editor, editor input, and the file that was open
            IEditorPart oldPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
            // Assumes a workspace file input. Any other input throws ClassCastException, which the
            // catch below swallows.
            FileEditorInput oldEditorInput = (FileEditorInput) oldPart.getEditorInput();
            IFile oldFile = oldEditorInput.getFile();
            // The old code coverage file that was loaded
            String oldLTEFileKey = oldFile.getPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", CHANGE_SOURCE_FILE_ID)); //$NON-NLS-1$

            ISourceLookupDirector lookupDirector = new TPFSourceLookupDirector();

            // pop up the select remote file dialog
            BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
            validator.setAllowMultipleSelection(false);
            BrowseRSEDialog dialog = new BrowseRSEDialog(HyadesUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(), validator);
            int returnValue = dialog.open();
            // Only OK goes on. Any other return leaves both files and editors
            // unchanged.
            if (returnValue == Window.OK)
            {
                // Multiple selection is turned off above, so only the first selected item is used.
                ISupportedBaseItem selection = dialog.getSelectedItems()[0];

                // The participant is keyed on the old editor's name, so the lookup below resolves
                // that name to the chosen remote item.
                ISourceLookupParticipant[] participants = { new ManualSourceLookupParticipant(oldEditorInput.getName(), selection)};

                lookupDirector.addParticipants(participants);
                Object[] source = lookupDirector.findSourceElements(oldEditorInput.getName());

                if (source != null)
                {
                    // The old editor is closed whenever at least one element is found, even if
                    // none was an IFile and nothing new was opened.
                    if (source.length > 0)
                    {
                        for (Object sourceObject : source)
                        {
                            if (sourceObject instanceof IFile)
                            {
                                // The LTE key moves to the new file. The old file gets an empty
                                // string, which the property tester treats as no analysis. If
                                // several IFiles come back, each gets the key and is opened.
                                IFile newFile = (IFile) sourceObject;

                                // unset the old file
                                oldFile.setPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", CHANGE_SOURCE_FILE_ID), ""); //$NON-NLS-1$ //$NON-NLS-2$

                                // set the new file
                                newFile.setPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", CHANGE_SOURCE_FILE_ID), oldLTEFileKey); //$NON-NLS-1$

                                // open the new file in an editor
                                TPFOpenAction.openIFile(newFile, false, false);
                            }
                        }

                        // close the old editor
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(oldPart, true);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
