package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileEventDataWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTFileWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Element;

/**
 * Implements action delegate for the data events "TPF file event data" wizard
 */
public class TDDTDataEventsTPFFileEventDataActionDelegate extends TDDTActionDelegate {

	// reference to the wizard object
	private NewFileEventDataWizard wizard = null;

	private IStructuredSelection selection = null;

	protected Element xmlRootElement;

	/**
	 * Store the selection the wizard is started from
	 */
	public TDDTDataEventsTPFFileEventDataActionDelegate(IStructuredSelection sel) {
		this.selection = sel;
	}

	/**
	 * Does nothing
	 */
	public void init(IViewPart view) {
	}

	/**
	 * Run the wizard
	 */
	public void run(IAction action) {
		wizard = new NewFileEventDataWizard();
		wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
		if (!wizard.getInitOK()) { // error encountered
			return;
		}
		// In edit mode the action ends without showing any dialog.
		if (wizard.editMode) { // Edit mode
			// does nothing
			return;
		}
		TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(),
				wizard) {
			
			// After next is pressed, set the wizard's starting browse path
			// to the project of the current selection.
			public void nextPressed() {
				// The base step runs first. The browse path is then taken from the selection held
				// when Next is pressed, so later selectionChanged calls count.
				super.nextPressed();
				TDDTDataEventsTPFFileEventDataActionDelegate.this.wizard.setStartingBrowsePath(TDDTUtil
						.getTDDTProjectFromTreeSelection(TDDTDataEventsTPFFileEventDataActionDelegate.this.selection));
			}
		};
		dlg.create();
		dlg.open();
	}

	/**
	 * If the selection is changed
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = (IStructuredSelection) selection;
	}
	
	/**
	 * Returns null until run has created the wizard.
	 */
	public TDDTFileWizard getWizard() {
		return wizard;
	}
}
