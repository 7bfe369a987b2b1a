package com.ibm.tpf.lpex.editor.report;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.util.export.ExportDialog;
import com.ibm.tpf.connectionmgr.util.export.IExportable;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * An exportable class for the ECBTrace tree text.
 */
public class ECBTraceExportableTree implements IExportable {

	/**
	 * The LPEX view whose full text is exported. It is set once in the constructor.
	 */
	private LpexView view = null;
	
	/**
	 * Constructor for ECBTraceExportableTree
	 * 
	 * @param lpexView
	 */
	public ECBTraceExportableTree(LpexView lpexView) {
		this.view = lpexView;
	}
	
	public Shell getShell() {
		// This is null when no shell of this display is active, for example while another
		// application has focus.
		return Display.getDefault().getActiveShell();
	}

	/**
	 * Retrieve the export text from the associated LPEX view
	 * 
	 * @param exportSelectedDataOnly determines whether only selected data is exported (not used)
	 * @param separatorString separator string (not used)
	 * 
	 * @return a vector of exported text, or null if the view has no text
	 */
	public Vector<String> getExportText(boolean exportSelectedDataOnly, String separatorString) {
		// Both arguments are ignored, and the whole view text is returned as a single element.
		Vector<String> vec = new Vector<String>();
		String currExportText = view.text();
		if ((currExportText == null) || (currExportText.length() == 0)) {
			// The export dialog receives null rather than an empty vector when the view is empty.
			return null;
		}
		//replace the first header line
		currExportText = currExportText.replaceFirst("Entry\r\n","DBUG8210I START OF ECB TRACE DISPLAY.\nTR GROUP   LOADMOD LOADSET          OBJECT NAME PSW   IS  OBJ DSP FUNCTION CALL OR MACRO                    TIMESTAMP\r"); //$NON-NLS-1$
		vec.add(currExportText);
		return vec;
	}

	public boolean supportsSelectionBasedExport() {
		return false;
	}

	public Composite createCustomSelectionComposite(Composite parent, ExportDialog exportDialog) {
		return null;
	}

	public void updateCustomSelectionComposite(boolean isEnabled, ExportDialog exportDialog) {
	}

	public boolean supportsSeparators() {
		return false;
	}

	public Composite createCustomSeparatorsComposite(Composite parent, ExportDialog exportDialog) {
		return null;
	}

	public String getSeparator() {
		return null;
	}

	public Composite createCustomComposite(Composite parent) {
		return null;
	}

	public void handleEvent(Event event) {
	}

	public String getExportDialogMessage() {
		return ReportResources.Export_ecbtrace_tree; 
	}

	public Image getExportDialogImage() {
		return null;
	}

	public FilterGroup getExportDialogFilterGroup() {
		// A new filter group is built on every call.
		return new FilterGroup("ECB Trace", "*.ecbtrace");//$NON-NLS-1$ //$NON-NLS-2$
	}

}
