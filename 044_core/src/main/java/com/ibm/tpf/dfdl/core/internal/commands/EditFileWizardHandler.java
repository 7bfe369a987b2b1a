/*
 * Opens the selected descriptor navigator entry for editing, choosing first by entry type and then
 * by file name suffix. Descriptor files that have a wizard reopen in that wizard with the extra
 * true argument, whereas the New handlers construct the same wizards without it. Other files open
 * in the DFDL editor or through the TPF open action. Entries of any other type, and entries with
 * no file path, do nothing.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDataEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDispatchAdapterWizard;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewFileCollectionDescriptorWizard;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewJAMDescriptorWizard;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewServiceDescriptorWizard;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewSignalEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.view.actions.OpenWithDFDLEditorAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditFileWizardHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITreeSelection selection =  (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		AbstractDescriptorNavigatorEntry entry =  (AbstractDescriptorNavigatorEntry) selection.getFirstElement();

		// The instanceof checks run in order, and the first match handles the entry; an entry
		// matching none of them falls through to return null.
		if(entry instanceof DataEventFileDescriptorNavigatorEntry){
			handleDataEventEntry((DataEventFileDescriptorNavigatorEntry) entry, event);
		}
		else if (entry instanceof SignalEventFileDescriptorNavigatorEntry){
			handleSignalEventEntry((SignalEventFileDescriptorNavigatorEntry)entry, event);
		}
		else if (entry instanceof ServiceFileDescriptorNavigatorEntry){
			handleServiceEntry((ServiceFileDescriptorNavigatorEntry)entry, event);
		}
		else if (entry instanceof DispatchAdapterFileDescriptorNavigatorEntry){
			handleDispatchAdapterEntry((DispatchAdapterFileDescriptorNavigatorEntry)entry, event);
		}
		return null;
	}

	/**
	 * A .se.evspec.xml file reopens the signal event wizard. Any other file opens in the DFDL
	 * editor.
	 */
	private void handleSignalEventEntry(SignalEventFileDescriptorNavigatorEntry entry, ExecutionEvent event) {
		if (entry.getFilePath() != null) {
			ConnectionPath filePath = entry.getFilePath();
			if (filePath.getFilter().endsWith(".se.evspec.xml")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell,new NewSignalEventSpecificationWizard(event,true));
				dialog.open();
			}
			else{
				IWorkbenchPart part= HandlerUtil.getActivePart(event);
				// The cast requires the active part to be the descriptor project navigator view,
				// because the DFDL editor action needs its tree viewer.
				TreeViewer treeViewer = ((DescriptorProjectNavigatorView)part).getTreeViewer();
				ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true).getResult();
				OpenWithDFDLEditorAction editorAction = new OpenWithDFDLEditorAction(treeViewer,baseItem);
				try {
					editorAction.runNew();
				} catch (SystemMessageException e1) {
					// An editor open failure is printed and shown in an error dialog instead of
					// being rethrown, so execute still returns normally.
					e1.printStackTrace();
					MessageDialog.openError(HandlerUtil.getActiveShell(event), "Error", e1.getLocalizedMessage()); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Opens the dispatch adapter wizard for any file of this entry type; neither the entry nor its
	 * path is read.
	 */
	private void handleDispatchAdapterEntry(DispatchAdapterFileDescriptorNavigatorEntry entry, ExecutionEvent event) {
		Shell shell = HandlerUtil.getActiveShell(event);
		WizardDialog dialog = new WizardDialog(shell,new NewDispatchAdapterWizard(event,true));
		dialog.open();
	}

	/**
	 * Service entries branch on four cases: .srvc.json reopens the service wizard, .sar reopens it
	 * for the matching .srvc.json sibling, .jam.xml reopens the JAM wizard, and anything else goes
	 * to the TPF open action.
	 */
	private void handleServiceEntry(ServiceFileDescriptorNavigatorEntry entry, ExecutionEvent event) {
		if (entry.getFilePath() != null) {
			ConnectionPath filePath = entry.getFilePath();
			if (filePath.getFilter().endsWith(".srvc.json")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell,new NewServiceDescriptorWizard(event,true));
				dialog.open();
			}
			else if (filePath.getFilter().endsWith(".sar")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				// The selected .sar entry is replaced by its .srvc.json sibling, which becomes
				// null when no sibling matches, and that entry is what the wizard receives.
				entry = findMachingServiceEntry(entry);
				WizardDialog dialog = new WizardDialog(shell,new NewServiceDescriptorWizard(entry,event,true));
				dialog.open();
			}
			else if (filePath.getFilter().endsWith(".jam.xml")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell,new NewJAMDescriptorWizard(event, true));
				dialog.open();
			}
			else{
				ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true).getResult();
				TPFOpenAction openAction = new TPFOpenAction();
				openAction.runActionOnFile(baseItem,null);
			}
		}
	}

	/**
	 * A .de.evspec.xml file reopens the data event wizard and a .tdbi.xml file reopens the file
	 * collection wizard. Other files take the same DFDL editor path as signal events, including
	 * the cast of the active part.
	 */
	private void handleDataEventEntry(DataEventFileDescriptorNavigatorEntry entry, ExecutionEvent event) {
		if (entry.getFilePath() != null) {
			ConnectionPath filePath = entry.getFilePath();
			if (filePath.getFilter().endsWith(".de.evspec.xml")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell,new NewDataEventSpecificationWizard(event, true));
				dialog.open();
			}
			else if (filePath.getFilter().endsWith(".tdbi.xml")){ //$NON-NLS-1$
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell,new NewFileCollectionDescriptorWizard(event,true));
				dialog.open();
			}
			else{
				IWorkbenchPart part= HandlerUtil.getActivePart(event);
				TreeViewer treeViewer = ((DescriptorProjectNavigatorView)part).getTreeViewer();
				ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true).getResult();
				OpenWithDFDLEditorAction editorAction = new OpenWithDFDLEditorAction(treeViewer,baseItem);
				try {
					editorAction.runNew();
				} catch (SystemMessageException e1) {
					e1.printStackTrace();
					MessageDialog.openError(HandlerUtil.getActiveShell(event), "Error", e1.getLocalizedMessage()); //$NON-NLS-1$
				}
			}
		}
	}
	/**
	 * Finds the sibling service entry whose label equals the file name without its extension plus
	 * .srvc.json; for example, a path ending in orders.sar selects the sibling labelled
	 * orders.srvc.json. The first match wins, and the result is null when there is none.
	 */
	private ServiceFileDescriptorNavigatorEntry findMachingServiceEntry(ServiceFileDescriptorNavigatorEntry entry){
		ServiceFileDescriptorNavigatorEntry newEntry = null;
		String name = ConnectionPath.getFileNameWithNoExtension(entry.getFilePath().getAbsoluteName());
		for (AbstractDescriptorNavigatorEntry e : entry.getParent().getChildren()){
			if (e instanceof ServiceFileDescriptorNavigatorEntry){
				if (e.getLabel().equals(name+ ".srvc.json")){ //$NON-NLS-1$
					newEntry = (ServiceFileDescriptorNavigatorEntry) e;
					break;
				}
			}
		}
		return newEntry;
	}
}
