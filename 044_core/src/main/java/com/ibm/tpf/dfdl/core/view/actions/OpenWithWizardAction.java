/*
 * Builds a context-menu action whose label and wizard delegate are chosen at construction from a
 * folder or file name and a wizard type number, and runs that delegate when the action is invoked.
 * The constructor reads the tree viewer's selection, checks it with TDDTWizardUtils, and calls
 * getWizNameFromSelection, which returns the label and also sets actionDelegate. run reads and
 * checks the selection again, then runs the delegate. For the data and signal event message
 * delegates and the file event data delegate, run passes the file that the wizard reports to an
 * OpenWithDFDLEditorAction, which opens it in the DFDL editor.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTBusinessEventsDispatchAdapterActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTDataEventsMessageActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTDataEventsSpecificationActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTDataEventsTDBIActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTDataEventsTPFFileEventDataActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTSignalEventsMessageActionDelegate;
import com.ibm.tpf.dfdl.core.ui.actions.TDDTSignalEventsSpecificationActionDelegate;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileEventDataWizard;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the wizards for dispatch adapters, signal and data event specifications,
 * messages, file collection descriptors and file event data.
 */
public class OpenWithWizardAction extends Action
{
	private ISelection selection_ = null;
	private TreeViewer treeViewer_ = null;
	/**
	 * Set only inside getWizNameFromSelection. It stays null when the constructor returns early or
	 * when no name and type combination matches, and run then does nothing after its selection
	 * check.
	 */
	private TDDTActionDelegate actionDelegate = null;

	public OpenWithWizardAction(TreeViewer viewer, String fileOrFolderName, int wizardType) 
	{
		super();
		treeViewer_ = viewer;
		selection_ = treeViewer_.getSelection();
		if (selection_ instanceof TreeSelection)
		{
			// If the check fails, the constructor returns before setting the text or image, so the
			// action has no label, no image and no delegate.
			if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection)selection_))
			{
				return;
			}
			String wizardName = getWizNameFromSelection(fileOrFolderName, wizardType);
			// An empty name means no branch matched, for example "Data Events" with wizardType 5.
			// The label then shows the selection error text, and actionDelegate stays null.
			if (wizardName.isEmpty())
			{
				this.setText(TDDTActionsResources.getString("OpenWithWizard.selectionError")); //$NON-NLS-1$							
			}
			else
			{
				this.setText(wizardName);
			}
		}
		// image for the menu action
		ImageDescriptor id = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_OBJ_FILE");
		this.setImageDescriptor(id);
	}

	/**
	 * Folder names are matched exactly and file names by suffix. wizardType matters only for "Data
	 * Events" (1 to 4) and "Signal Events" (1 and 2). Each delegate gets new
	 * StructuredSelection(selection_), a selection whose single element is the viewer's
	 * TreeSelection itself, not its members.
	 */
	private String getWizNameFromSelection(String fileOrFolderName, int wizardType) 
	{
		String wizardName = "";
		// check if it is dispatch adapters first.
		if (fileOrFolderName.equals("Dispatch Adapters"))
		{
			wizardName = TDDTActionsResources.getString("DispatchAdapter.new.label"); //$NON-NLS-1$
			// create our delegate object
			actionDelegate = new TDDTBusinessEventsDispatchAdapterActionDelegate(new StructuredSelection(selection_));
		}
		else if (fileOrFolderName.endsWith(".evda.xml"))
		{
			wizardName = TDDTActionsResources.getString("DispatchAdapter.edit.label"); //$NON-NLS-1$
			actionDelegate = new TDDTBusinessEventsDispatchAdapterActionDelegate(new StructuredSelection(selection_));
		}
		else if (fileOrFolderName.equals("Data Events"))
		{
			// Types 1 to 4 pick, in turn, a new message, a new specification, a new file
			// collection descriptor and new file event data. Any other value leaves the name empty
			// and the delegate null.
			if (wizardType == 1)
			{
				wizardName = TDDTActionsResources.getString("DataEventMessage.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTDataEventsMessageActionDelegate(new StructuredSelection(selection_));				
			}
			else if (wizardType == 2)
			{
				wizardName = TDDTActionsResources.getString("DataEventSpec.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTDataEventsSpecificationActionDelegate(new StructuredSelection(selection_));								
			}
			else if (wizardType == 3)
			{
				wizardName = TDDTActionsResources.getString("DataEventTPFFileCollectionDescriptor.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTDataEventsTDBIActionDelegate(new StructuredSelection(selection_));								
			}
			else if (wizardType == 4)
			{
				wizardName = TDDTActionsResources.getString("DataEventTPFFileEventData.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTDataEventsTPFFileEventDataActionDelegate(new StructuredSelection(selection_));								
			}
		}
		else if (fileOrFolderName.equals("Signal Events"))
		{
			if (wizardType == 1)
			{
				wizardName = TDDTActionsResources.getString("SignalEventMessage.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTSignalEventsMessageActionDelegate(new StructuredSelection(selection_));				
			}
			else if (wizardType == 2)
			{
				wizardName = TDDTActionsResources.getString("SignalEventSpec.new.label"); //$NON-NLS-1$
				actionDelegate = new TDDTSignalEventsSpecificationActionDelegate(new StructuredSelection(selection_));								
			}
		}
		else if (fileOrFolderName.endsWith(".de.evspec.xml"))
		{
			wizardName = TDDTActionsResources.getString("DataEventSpec.edit.label"); //$NON-NLS-1$
			actionDelegate = new TDDTDataEventsSpecificationActionDelegate(new StructuredSelection(selection_));								
		}
		else if (fileOrFolderName.endsWith(".se.evspec.xml"))
		{
			wizardName = TDDTActionsResources.getString("SignalEventSpec.edit.label"); //$NON-NLS-1$
			actionDelegate = new TDDTSignalEventsSpecificationActionDelegate(new StructuredSelection(selection_));								
		}
		else if (fileOrFolderName.endsWith(".tdbi.xml"))
		{
			wizardName = TDDTActionsResources.getString("DataEventTPFFileCollectionDescriptor.Edit.label"); //$NON-NLS-1$
			actionDelegate = new TDDTDataEventsTDBIActionDelegate(new StructuredSelection(selection_));								
		}
		return wizardName;
	}

	@Override
	public void run()
	{
		// The selection is read again because it may have changed since construction. The
		// delegate, however, still holds the selection that was current when the action was built.
		selection_ = this.treeViewer_.getSelection();
		if (selection_ instanceof TreeSelection)
		{
			if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection)selection_))
			{
				return;
			}
			if (this.actionDelegate != null)
			{
				// The delegate is run with a null action argument. The wizard it used is
				// afterwards read back through getWizard.
				this.actionDelegate.run(null);
				
				// check for signal events message wizard, and open in the DFDL editor if appropriate...
				if(actionDelegate instanceof TDDTSignalEventsMessageActionDelegate)
				{
					TDDTSignalEventsMessageActionDelegate delegate = (TDDTSignalEventsMessageActionDelegate) actionDelegate;
					NewEventMessageWizard wiz = (NewEventMessageWizard)delegate.getWizard();
					ISupportedBaseItem file_remoteHandle = wiz.getFileRemote();
					if (file_remoteHandle != null)
					{
						OpenWithDFDLEditorAction oDFDL = new OpenWithDFDLEditorAction(treeViewer_, file_remoteHandle);
						oDFDL.run();
					}
				}
				// check for data events message wizard, and open in the DFDL editor if appropriate...
				if(actionDelegate instanceof TDDTDataEventsMessageActionDelegate)
				{
					TDDTDataEventsMessageActionDelegate delegate = (TDDTDataEventsMessageActionDelegate) actionDelegate;
					NewEventMessageWizard wiz = (NewEventMessageWizard)delegate.getWizard();
					ISupportedBaseItem file_remoteHandle = wiz.getFileRemote();
					if (file_remoteHandle != null)
					{
						OpenWithDFDLEditorAction oDFDL = new OpenWithDFDLEditorAction(treeViewer_, file_remoteHandle);
						oDFDL.run();
					}
				}
				// check for file event data  wizard, and open in the DFDL editor if appropriate...
				if(actionDelegate instanceof TDDTDataEventsTPFFileEventDataActionDelegate)
				{
					TDDTDataEventsTPFFileEventDataActionDelegate delegate = (TDDTDataEventsTPFFileEventDataActionDelegate) actionDelegate;
					NewFileEventDataWizard wiz = (NewFileEventDataWizard)delegate.getWizard();
					ISupportedBaseItem file_remoteHandle = wiz.getFileRemote();
					if (file_remoteHandle != null)
					{
						OpenWithDFDLEditorAction oDFDL = new OpenWithDFDLEditorAction(treeViewer_, file_remoteHandle);
						oDFDL.run();
					}
				}
			}
		}
		else
		{
			// Reached for any non-tree selection, whichever wizard this action was built for, yet
			// the texts always name the dispatch adapter create action.
			Status status = new Status(Status.ERROR, "com.ibm.tpf.dfdl.core.view.actions", "The dispatch adapter folder in the TPF DFDL perspective in the project explorer was not selected for this action."); 
			ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					"Dispatch adapter create action failed.",  //$NON-NLS-1$ 
					"Dispatch adapter create action failed due to a selection that was not valid.",  //$NON-NLS-1$ 
					status);
		}
	}
}
