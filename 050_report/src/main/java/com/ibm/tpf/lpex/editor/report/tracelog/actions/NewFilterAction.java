/*
 * Menu action whose run asks the trace log tab composite to create a new filter; its label comes
 * from the report resources.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;

public class NewFilterAction extends Action {

	private ReportTraceLogTabComposite	_composite;

	/**
	 * @param reportTraceLogTabComposite
	 *            the composite that creates the new filter
	 */
	public NewFilterAction(ReportTraceLogTabComposite reportTraceLogTabComposite) {
		super(ReportResources.newFilterMenu);
		_composite = reportTraceLogTabComposite;
	}

	@Override
	public void run() {
		_composite.createNewFilter();
	}
}
