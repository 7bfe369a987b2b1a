/*
 * Menu toggle that shows or hides one analysis in the report summary view. Its checked state is
 * read from and written to dialog settings under the analysis name, so the choice persists between
 * sessions.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogSettings;

public class AnalysisTabAction extends Action
{
	private IReportAnalysis _reportAnalysis;
	private ReportSummaryViewPart _view;
	
	public AnalysisTabAction(IReportAnalysis reportAnalysis, ReportSummaryViewPart reportSummaryViewPart, IDialogSettings viewSection)
	{
		super(reportAnalysis.getAnalysisName());
		
		_reportAnalysis = reportAnalysis;
		if(viewSection == null) {
			setChecked(true);
		}
		else {
			loadMenuState(viewSection);
		}
		_view = reportSummaryViewPart;
	}
	
	/**
	 * A missing stored value means the analysis has not been toggled before, so it defaults to
	 * visible.
	 */
	private void loadMenuState(IDialogSettings viewSection) {
		String name = getStateName();
		Object value = viewSection.get(name);
		if (value != null) {
			setChecked(viewSection.getBoolean(name));
		}
		else {
			setChecked(true);
		}
	}
	
	/**
	 * Passes the new checked state to the view, which shows or hides the matching analysis.
	 */
	public void run() {
		_view.setVisible(_reportAnalysis, isChecked(), true);
	}
	
	public void saveMenuState(IDialogSettings viewSection) {
		String name = getStateName();
		viewSection.put(name, isChecked());
	}
	
	/**
	 * Used as the settings key, so the analysis names need to be distinct for each toggle to keep
	 * its own state.
	 */
	private String getStateName() {
		String name = null;
		if(_reportAnalysis != null) {
			name = _reportAnalysis.getAnalysisName();
		}
		else {
			name = this.getClass().getSimpleName();
		}
		return name;
	}
}
