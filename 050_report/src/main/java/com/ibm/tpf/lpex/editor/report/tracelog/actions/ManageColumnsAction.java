/*
 * Opens the column dialog for either a trace log tab composite or a compare page, depending on
 * which constructor built the action, and writes the visible and hidden columns back to that owner
 * only when the dialog ends with OK. Each constructor sets only one owner, so run's first branch
 * serves the composite and the second serves the compare page, which also hands the stored parent
 * shell to the dialog. If neither owner is set, run does nothing.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogColumnDialog;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Action for managing the columns for the report view
 */
public class ManageColumnsAction extends Action {

    /**
     * Set only by the composite constructor; _page and _parentShell are set only by the compare
     * page constructor.
     */
    private ReportTraceLogTabComposite _traceLog;
    private ImageDescriptor          _image              = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/manage_cols.gif")); //$NON-NLS-1$
    private ImageDescriptor          _dImage             = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/manage_cols_d.gif")); //$NON-NLS-1$
    private TraceLogComparePage		 _page;
    private Shell                    _parentShell;
  /**
     * Constructor
     * 
     * @param traceLog
     *            the report view
     */
    public ManageColumnsAction(ReportTraceLogTabComposite traceLog) {
    	super(ReportResources.MANAGE_COLUMNS);
        _traceLog = traceLog;
    }

    public ManageColumnsAction(TraceLogComparePage comparePage, Shell parentShell) {
		super(ReportResources.MANAGE_COLUMNS);
		_page = comparePage;
		_parentShell = parentShell;
	}

	public ImageDescriptor getDisabledImageDescriptor() {
        return _dImage;
    }

    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
        //open the Manage Col dialog
        ReportTraceLogColumnDialog dialog = null;
        // instanceof is false for null, so this test also tells which constructor was used.
        if (_traceLog instanceof ReportTraceLogTabComposite) {
			dialog = new ReportTraceLogColumnDialog(_traceLog, _traceLog.getColumns());
			dialog.open();
			// Cancelling leaves the columns unchanged.
			if (dialog.getReturnCode() == Window.OK) {
				_traceLog.setColumns(dialog.getVisibleColumns(), dialog.getHiddenColumn());
			}
		} else if (_page instanceof TraceLogComparePage) {
			// The compare page form of the dialog also receives the shell given to the
			// constructor.
			dialog = new ReportTraceLogColumnDialog(_page, _page.getColumns(), _parentShell);
			dialog.open();
			if (dialog.getReturnCode() == Window.OK) {
				_page.setColumns(dialog.getVisibleColumns(), dialog.getHiddenColumn());
			}
		}
	}
}
