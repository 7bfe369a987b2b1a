/*
 * Prints the lines produced by the parent's table formatting on a printer the user picks in the
 * print dialog. run gathers the lines and the printer data on the UI thread. A system UI job then
 * creates the printer and lays the lines out page by page in the text font. The printer and its
 * graphics context are created inside the job and disposed there in finally blocks, so they are
 * released even when drawing fails.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.progress.UIJob;

/**
 * Prints the table's contents, formatted as by TableContentsAction, on the printer the user picks.
 */
@SuppressWarnings("restriction")
public class PrintTableContentsAction extends TableContentsAction
{
	private final StructuredViewer viewer;

	public PrintTableContentsAction(StructuredViewer viewer)
	{
		super(viewer);
		this.viewer = viewer;
		setText(MemoryViewsResource.actionName_printTable);
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.printTable"); //$NON-NLS-1$
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_PRINT_TOP_VIEW_TAB")); //$NON-NLS-1$
		setHoverImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_LCL_PRINT_TOP_VIEW_TAB")); //$NON-NLS-1$
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_PRINT_TOP_VIEW_TAB")); //$NON-NLS-1$
	}

	public void run()
	{
		// The lines are taken before the dialog opens, so the printout shows the table as it was
		// when the action ran.
		final String[] lines = getTableContents();
		if (lines.length < 1 || viewer == null || viewer.getControl().isDisposed())
		{
			return;
		}
		PrintDialog dialog = new PrintDialog(viewer.getControl().getShell());
		// Null means the user cancelled the dialog.
		final PrinterData data = dialog.open();
		if (data == null)
		{
			return;
		}
		UIJob job = new UIJob(MemoryViewsResource.printTableContentJobTitle) {
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				print(new Printer(data), lines);
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown to the user in the progress views.
		job.setSystem(true);
		job.schedule();
	}

	private void print(Printer printer, String[] lines)
	{
		try
		{
			// startJob returns false when the job cannot start; the outer finally still disposes
			// the printer.
			if (!printer.startJob(getText()))
			{
				return;
			}
			GC gc = new GC(printer);
			try
			{
				gc.setFont(JFaceResources.getTextFont());
				Rectangle area = printer.getClientArea();
				int lineHeight = gc.getFontMetrics().getHeight();
				int y = area.y;
				printer.startPage();
				for (String line : lines)
				{
					// A new page starts when the next line would pass the bottom of the client
					// area. For example, with an area starting at y 0 that is 600 pixels high and
					// 20-pixel lines, 30 lines fit on a page.
					if (y + lineHeight > area.y + area.height)
					{
						printer.endPage();
						printer.startPage();
						y = area.y;
					}
					// Line breaks left in the formatted text are removed because drawString does
					// not move down a line itself; true draws the text on a transparent
					// background.
					gc.drawString(line.replace(lineBreak, ""), area.x, y, true); //$NON-NLS-1$
					y += lineHeight;
				}
				printer.endPage();
			}
			finally
			{
				gc.dispose();
			}
			printer.endJob();
		}
		finally
		{
			printer.dispose();
		}
	}
}
