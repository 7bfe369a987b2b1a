package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.ui.InputSplitPanel;
import com.ibm.tpf.merge.ui.MergePrintDialog;
import com.ibm.tpf.merge.ui.MergeUI;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

/**
 * Prints the merge panels chosen in MergePrintDialog. All panels picked in one run share a single
 * printer selection.
 */
public class MergePrintAction extends Action {

	/**
	 * Panel ids returned by MergePrintDialog.open and dispatched in print.
	 */
	public static final int ID_PRINT_COMPOSITE_INPUT = 60;
	public static final int ID_PRINT_SPLIT_INPUT_1 = 61;
	public static final int ID_PRINT_SPLIT_INPUT_2 = 62;
	public static final int ID_PRINT_SPLIT_INPUT_3 = 63;
	public static final int ID_PRINT_OUTPUT = 64;
	public MergeUI mergeUI;
	private PrintDialog pDialog;
	private PrinterData printData;
	
	public MergePrintAction(MergeUI mergeUI) {
		this.mergeUI = mergeUI;
	}
	
	public void run() {
		MergePrintDialog mPrintDialog = new MergePrintDialog(mergeUI.getMergeDialogParams().isThreeWayMerge());
		boolean isCompositeInputShown = mergeUI.isVisableComposite("input_All_Panel");
		Vector<Integer> rc = mPrintDialog.open(isCompositeInputShown);
		// Clearing the printer data makes the printer dialog open once per run, for the first
		// panel. If that dialog is cancelled, printData stays null and the next panel id prompts
		// again.
		printData = null;
		// only use rc if OK was pressed, cancel will return null
		if (rc != null) {
			for (int i = 0; i < rc.size(); i++) {
				int ID = rc.get(i).intValue();
				print(ID);		
			}
		}
	}
	
	private void print(int ID_PRINT) {
		Runnable job = null;
		
		if (printData == null) {
			// open printer dialog
			pDialog = new PrintDialog(SystemBasePlugin.getActiveWorkbenchShell());
			printData = pDialog.open();
		}
		
		if (printData != null) {
			// printer selected
			Printer printer = new Printer(printData);
			
			// check to see which panel to print
			if (ID_PRINT == MergePrintAction.ID_PRINT_COMPOSITE_INPUT) {
				// set current print job to print the composite input
				job = mergeUI.getInputAllPanel().print(printer);
			}
			else if (ID_PRINT == MergePrintAction.ID_PRINT_OUTPUT) {
				// set current print job to print the output 
				job = mergeUI.getOutputPanel().print(printer);
			}
			else {
				// set print job to print an input panel 
				Vector<InputSplitPanel> splisplitPanels = mergeUI.getInputSplitPanels();
				// set current print job to print input 1 
				if (ID_PRINT == MergePrintAction.ID_PRINT_SPLIT_INPUT_1) {
					// Split panel ids 61 to 63 map to vector indexes 0 to 2. elementAt throws if
					// fewer split panels exist.
					job = splisplitPanels.elementAt(0).print(printer);
				}
				else if (ID_PRINT == MergePrintAction.ID_PRINT_SPLIT_INPUT_2) {
				// current print job to print input 2
					job =  splisplitPanels.elementAt(1).print(printer);
				}
				else if (ID_PRINT == MergePrintAction.ID_PRINT_SPLIT_INPUT_3) {
				// current print job to print input 3
					job =  splisplitPanels.elementAt(2).print(printer);
				}
			}
			if (job != null) {
				// can only print if there is a current job to start (user has selected to print something)
			TPFMergePlugin.getStandardDisplay().asyncExec(job);
			}
		}
	}
	
	public MergeUI getMergeUI() {
		return mergeUI;
	}


}
