/*
 * Opens a dialog that starts at the compare page's current mode and, on OK, applies the chosen
 * mode to the page, showing icons loaded from the plugin bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareModeDialog;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

public class CompareModeAction extends Action
{
	private TraceLogComparePage page;
	private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_mode.gif"));
	private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/comp_mode_d.gif"));
  
  public CompareModeAction(TraceLogComparePage comparePage)
  {
    super(ReportResources.COMP_MODE);
    page = comparePage;
  }
  
  public ImageDescriptor getDisabledImageDescriptor() {
    return _dImage;
  }

  public ImageDescriptor getImageDescriptor() {
    return _image;
  }

  public void run() {   
    // The dialog starts at the page's current mode with a null parent shell, so pressing OK
    // without a change applies the same mode again.
    CompareModeDialog dialog = new CompareModeDialog(null, page.getCompareMode());
    dialog.open();
    // Cancelling leaves the page's mode unchanged.
    if (dialog.getReturnCode() == Window.OK) {
      int compareMode = dialog.getCompareMode();
      page.changeCompareMode(compareMode);
    }
  }
}
