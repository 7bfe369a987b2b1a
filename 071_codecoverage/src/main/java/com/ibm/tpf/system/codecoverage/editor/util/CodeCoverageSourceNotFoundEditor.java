/*
 * Editor shown when a code coverage source file cannot be found, offering two ways to supply it.
 * One way edits the source lookup path in the standard dialog. The other picks a single remote
 * file in an RSE browse dialog and adds it to the lookup director as a participant that answers
 * for this source name. Both ask the director from the editor input to look the name up again; on
 * a hit they save the director into the launch configuration, open every IFile found with the
 * input's LTE file key attached, and close this editor. A miss leaves the editor open.
 */
package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.ui.sourcelookup.CommonSourceNotFoundEditor;
import org.eclipse.debug.ui.sourcelookup.SourceLookupDialog;
import org.eclipse.hyades.ui.HyadesUIPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;

/**
 * Code Coverage Source Not Found Editor specialization.
 */
public class CodeCoverageSourceNotFoundEditor extends CommonSourceNotFoundEditor
{
   /**
    * Initialize this editor.
    */
   protected void initialize()
   {
      // empty method body
   }

   /**
    * Creates the editor's bottom button bar.
    */
   @Override
   protected void createButtons(Composite parent)
   {
      // The standard buttons are created first, so the change-file button comes after them in the
      // bar.
      super.createButtons(parent);

      //  Change text view button
      Button changeSourceButton = CommonControls.createButton(parent, EditorUtilResources.CodeCoverage_ChangeTextFile);
      changeSourceButton.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(SelectionEvent e)
         {
            // Selecting the added button runs the browse-and-lookup path.
            editTextFile();
         }
      });

   }

   /**
    * Edits the source lookup path.
    */
   protected void editSourceLookupPath()
   {
      ISourceLookupDirector lookupDirector = null;
      IEditorInput input = getEditorInput();
      // With any other editor input the button does nothing.
      if (input instanceof CodeCoverageSourceNotFoundEditorInput)
      {
         CodeCoverageSourceNotFoundEditorInput editorInput = (CodeCoverageSourceNotFoundEditorInput) input;
         lookupDirector = editorInput.getSourceLookupDirector();
         SourceLookupDialog lookupDialog = new SourceLookupDialog(
               HyadesUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(),
               lookupDirector);
         int returnCode = lookupDialog.open();
         if (returnCode == Window.OK)
         {
            // Try to locate the source one more time.
            try
            {
               // The retry uses the editor input's name, the same name the not-found editor was
               // opened for.
               Object[] source = lookupDirector.findSourceElements(editorInput.getName());
               // An empty result leaves the editor open and skips saving the launch configuration,
               // though the dialog may already have changed the director.
               if (source != null && source.length > 0)
               {
                  // The editor is closed last because updateLaunchConfiguration and openSources
                  // both read the editor input.
                  updateLaunchConfiguration();
                  openSources(source);
                  closeEditor();
               }
            }
            catch (CoreException e)
            {
               SystemBasePlugin.logError("Unexpected error editing the source lookup path.", e); //$NON-NLS-1$
            }
         }
      }
   }

   /**
    * Edit text file. Currently only allowed to select one item at a time.
    */
   protected void editTextFile()
   {
      // This path casts without a type check, so it expects the editor input to be a
      // CodeCoverageSourceNotFoundEditorInput.
      CodeCoverageSourceNotFoundEditorInput editorInput = (CodeCoverageSourceNotFoundEditorInput) this.getEditorInput();
      ISourceLookupDirector lookupDirector = editorInput.getSourceLookupDirector();

      //  Bring up browse dialog
      BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
      // Single selection means getSelectedItems()[0] below is the one item chosen when the dialog
      // returns OK.
      validator.setAllowMultipleSelection(false);
      BrowseRSEDialog dialog = new BrowseRSEDialog(
            HyadesUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(), validator);
      int returnValue = dialog.open();
      if (returnValue == Window.OK)
      {
         //  Create participant
         ISupportedBaseItem selection = dialog.getSelectedItems()[0];
         // The participant answers only for this input's name, returning the selected item's local
         // replica.
         ISourceLookupParticipant[] participants = new ISourceLookupParticipant[] { new ManualSourceLookupParticipant(editorInput.getName(), selection) };
         // The participant stays in the director, so it also answers any later lookups for the
         // same name.
         lookupDirector.addParticipants(participants);

         //  Try to locate the source.
         try
         {
            Object[] source = lookupDirector.findSourceElements(editorInput.getName());
            if (source != null && source.length > 0)
            {
               updateLaunchConfiguration();
               openSources(source);
               closeEditor();
            }
         }
         catch (CoreException e)
         {
            SystemBasePlugin.logError("Unexpected error editing the text file.", e); //$NON-NLS-1$
         }
      }
   }

   /**
    * Updates the launch configuration with the modified source locator
    */
   private void updateLaunchConfiguration()
   {
      CodeCoverageSourceNotFoundEditorInput editorInput = (CodeCoverageSourceNotFoundEditorInput) this.getEditorInput();
      ISourceLookupDirector lookupDirector = editorInput.getSourceLookupDirector();

      ILaunchConfigurationWorkingCopy workingCopy = editorInput.getLaunchConfigurationWorkingCopy();

      // Storing the director's id and memento lets later runs of this launch configuration reuse
      // the edited lookup path.
      workingCopy.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, lookupDirector.getId());
      try
      {
         workingCopy.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, lookupDirector.getMemento());
         // Saving a nested working copy only commits into its parent, so the loop climbs to the
         // outermost copy and saves that one too.
         workingCopy.doSave();
         ILaunchConfigurationWorkingCopy copy = workingCopy;
         while (copy.getParent() != null)
         {
            copy = copy.getParent();
         }
         copy.doSave();
      }
      catch (CoreException e)
      {
         SystemBasePlugin.logError("Unexpected error updating the launch configuration", e); //$NON-NLS-1$
      }
   }

   /**
    * Opens the specified sources
    * 
    * @param sources array of source objects
    */
   private void openSources(Object[] sources)
   {
      //  Open List of Sources
      try
      {
         for (Object sourceObject : sources)
         {
            // Only workspace files are opened; other kinds of source elements are skipped.
            if (sourceObject instanceof IFile)
            {
               IFile sourceFile = (IFile) sourceObject;
               // Each opened file is tagged under the qualifier "com.ibm.tpf.system.codecoverage"
               // with key "LTEFileKey". A failure here ends the loop, so later sources are not
               // opened, and the error is logged.
               sourceFile.setPersistentProperty(
            	  new QualifiedName("com.ibm.tpf.system.codecoverage", "LTEFileKey"), //$NON-NLS-1$  //$NON-NLS-2$
            	  ((CodeCoverageSourceNotFoundEditorInput)getEditorInput()).getLTEFileKey());
               TPFOpenAction.openIFile(sourceFile, false, false);
            }
         }
      }
      catch (Exception e)
      {
         SystemBasePlugin.logError("Unexpected error opening files", e); //$NON-NLS-1$
      }
   }
}
