/*
 * Action that exports the current chart as an image. run opens SaveChartAsImageInputDialog, and on
 * OK passes the selected width, height and the chosen file's absolute name to
 * ImageGenerator.generateImage. setChart lets the owner swap in a new chart, so the same action
 * instance can be reused.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.examples.chart.actions.ImageGenerator;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class SaveChartAsImageAction extends Action {

	private Shell shell;
	private Chart chart;
	
	public SaveChartAsImageAction(Shell shell, Chart chart){
		
		this.shell = shell;
		this.chart = chart;
		
	}
	
	/**
	 * Replaces the chart that run exports. Passing null makes run do nothing.
	 */
	public void setChart(Chart c){
		this.chart = c;
	}
	
	
	@Override
	public String getId() {
		// DO NOT CHANGE ME!
		return "com.ibm.tpf.system.codecoverage.histogram.saveasimage"; //$NON-NLS-1$
	}
	
	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SAVE_VIEW"); //$NON-NLS-1$
	}
	
	@Override
	public String getText() {
		return Messages.SaveChartAsImage_0;
	}
	
	@Override
	public String getToolTipText() {
		return Messages.SaveChartAsImage_1;
	}
	
	@Override
	public void run() {
		
		// Without a chart there is nothing to render, so no dialog is shown.
		if (chart != null){
			try {
				SaveChartAsImageInputDialog saicid = new SaveChartAsImageInputDialog(shell);
				if (saicid.open() == Dialog.OK){
					Point p = saicid.getSelectedSize();
					// The selected size is never null at this point, because the dialog sets it to
					// 800 x 600 when its area is built.
					ImageGenerator.generateImage(chart, p.x, p.y, saicid.getChosenImageFile().getAbsoluteName());
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}

}
