package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.LTEExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTENotExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFile;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.lte.LTERevisionsUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.List;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.revisions.RevisionInformation;
import org.eclipse.jface.text.revisions.RevisionRange;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * Popup dialog used for visualizing which lines of the file in the editor
 * are executed and which are not.  If the LTE file key is available, 
 * the RVI for the LTE file is used to render the view for the dialog.
 */
public class CodeCoverageFileViewPopupDialog extends PopupDialog
{
	// the width of the file view
	private static final int I_WIDTH = 200;
	// the height of the file view
	private static final int I_HEIGHT = 800;
	// the LTE file key used to load the RVI if we have the file
	private String LTEFileKey = null;
	// the last known line count
	private int lineCount;
	// the abstract decorated text editor which was open at the time the popup is displayed
	private AbstractDecoratedTextEditor ed = null;
	
	/**
	 * Creates a new file view popup dialog
	 * 
	 * @param shell the parent shell of this dialog
	 * @param shellStyle the shell style
	 * @param LTEFileKey our LTE file key so that we can get the LTE file if we want to
	 * @param lineCount the line count
	 * @param ed the abstract decorated text editor used at the time this popup was created
	 */
	public CodeCoverageFileViewPopupDialog(Shell shell, int shellStyle, String LTEFileKey, int lineCount, AbstractDecoratedTextEditor ed)
	{
		// Takes focus on open, persists location but not size, shows the dialog menu without
		// persist actions, and has no info text.
		super(shell, shellStyle, true, false, true, true, false, "Code Coverage File View", null); //$NON-NLS-1$
		this.LTEFileKey = LTEFileKey;
		this.lineCount = lineCount;
		this.ed = ed;
	}
	
	/**
	 * Creates and returns the contents of this file view's dialog area
	 * 
	 * @param parent the parent composite to contain the dialog area
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent)
    {
    	// create the main container used to house all components of this popup dialog
		Composite main = CommonControls.createComposite(parent);
    	// Any failure is traced and the container is still returned, possibly empty.
    	try
    	{
    		// if the LTE file key is not null, then attempt to get the RVI which will serve up the lines that need to be highlighted
    		if(LTEFileKey != null){
    			// attempt to get the LTE file based on the LTE file key from the LTE file cache
    			LTEResultsFile resultsFile = LTEResultsFileManager.getLTEResultsFile(LTEFileKey);
    			// if we found the LTE results file
    			if(resultsFile != null){
    				// get the RVI for the LTE results file
    				RevisionInformation revInfo = resultsFile.getRevisionInformation();
                    // The revisions list must hold the executed-lines revision first and the
                    // not-executed revision second. A shorter list throws here and is traced.
                    if (revInfo != null)
                    {
                    	// list of all the executed and not executed ranges
                    	List<?> revs = revInfo.getRevisions();
                    	// RR ranges for the "executed lines"
                    	List<?> execRanges = null;
                    	// RR ranges for the "not executed lines"
                    	List<?> nonExecRanges = null;

                    	// retrieve the RR for the "executed lines"
                    	Object firstRev = revs.get(0);
                    	// check that it is of the correct type
                    	if (firstRev != null && firstRev instanceof LTEExecutedLinesRevision)
                    	{
                    		LTEExecutedLinesRevision execRev = (LTEExecutedLinesRevision) firstRev;
                    		execRanges = execRev.getRegions();
                    	}

                    	// retrieve the RR for the "not executed lines"
                    	Object secondRev = revs.get(1);
                    	// check that it is of the correct type
                    	if (secondRev != null && secondRev instanceof LTENotExecutedLinesRevision)
                    	{
                    		LTENotExecutedLinesRevision nonExecRev = (LTENotExecutedLinesRevision) secondRev;
                    		nonExecRanges = nonExecRev.getRegions();
                    	}

                    	// Either stays null when the revision at its position is of another type.
                    	final List<?> execRangesFinal = execRanges;
                    	final List<?> nonExecRangesFinal = nonExecRanges;
                    	
                    	// the height in pixels of each line in the view
    					final int barHeight = Math.max(1, I_HEIGHT / lineCount);
    					// the height in pixels of all the lines; above I_HEIGHT lines several
    					// lines share one pixel row, so the view stays I_HEIGHT high
    					final int viewHeight = Math.min(barHeight * lineCount, I_HEIGHT);
                    	
                    	// change shell size, making it just a little bit 
                    	// bigger so that we have white space
                    	this.getShell().setMinimumSize(I_WIDTH, viewHeight + 10);
                    	// The bar height is integer-divided, e.g. 300 lines gives 800 / 300 = 2
                    	// px, so the shell is 2 * 300 + 10 = 610 px high. Above 800 lines the bar
                    	// height is 1 px and the shell is 800 + 10 = 810 px high.
                    	this.getShell().setSize(I_WIDTH, viewHeight + 10);
                    	// make sure the main container takes up the entire area
                    	main.setBounds(0, 0, I_WIDTH, viewHeight + 10);
                    	
                    	// construct the canvas used to actually do the paint
    					Canvas c = new Canvas(main, SWT.NONE);
                    	// The canvas has the same size as the shell, so bar positions are measured
                    	// from the shell's top.
                    	c.setBounds(0, 0, I_WIDTH, viewHeight + 10);
                    	c.addPaintListener(new PaintListener() {

                    		/**
                    		 * draws the ranges for the specified color
                    		 * 
                    		 * @param e the paint event received
                    		 * @param ranges the ranges to draw
                    		 * @param c the color to draw
                    		 */
    						private void drawRangesForColor(PaintEvent e, List<?> ranges, Color c){
                    			// Bars are inset 30 px on each side of the canvas width.
                    			Rectangle rect = ((Canvas)e.widget).getBounds();

                    			e.gc.setForeground(c);
                    			e.gc.setBackground(c);
                    			for (int i = 0; i < ranges.size(); i++)
                    			{
                    				RevisionRange curRange = (RevisionRange) ranges.get(i);
                    				if (curRange != null)
                    				{
                    					int startLine = curRange.getStartLine();
                    					// Start lines are zero-based and a range covers
                    					// getNumberOfLines lines from there.
                    					for (int j = startLine; j < startLine + curRange.getNumberOfLines(); j++)
                    					{

                    						// Bars start 10 px down, e.g. with a 2 px bar height
                    						// line 5 is drawn at y = 20; with 1600 lines line 5
                    						// is drawn at y = 10 + 5 * 800 / 1600 = 12.
                    						Rectangle drawRect = new Rectangle(30, 10 + (int)((long)j * viewHeight / lineCount), rect.width - 60, barHeight);
                    						e.gc.fillRectangle(drawRect);
                    					}
                    				}
                    			} 
                    		}
                    		
                    		@Override
                    		public void paintControl(PaintEvent e) {
                    			e.gc.setLineWidth(1);
                    			
                    			// Not-executed ranges are painted after executed ones, so where
                    			// they overlap the not-executed color shows.
                    			drawRangesForColor(e, execRangesFinal, LTERevisionsUtil.getExecutedLinesColor());
                    			drawRangesForColor(e, nonExecRangesFinal, LTERevisionsUtil.getNotExecutedLinesColor());
                    		}
                    	});
                    	
                    	// when the canvas is clicked, the corresponding line is selected
                    	// and revealed in the editor
                    	c.addMouseListener(new MouseAdapter() {
                			// Maps the click back to a zero-based document line, e.g. y = 25 with
                			// 300 lines at 2 px each gives (25 - 10) * 300 / 600 = 7.
                			public void mouseDown(MouseEvent e) {
                		    	// A line past the end of the document throws here.
                		    	// The exception is only printed and the editor is
                		    	// left unchanged.
                		    	try{
                		    		// each line of the document takes viewHeight / lineCount
                		    		// pixels from top to bottom
                		    		// Note that integer truncation will cause for a bit of a 
                		    		// jagged line
                		    		int lineNumber = (int)((long)(e.y - 10) * lineCount / viewHeight);
                		    		
                		    		// need to get the document so that we know what the line base 
                		    		// offset is for each line
                		    		IDocument doc = ed.getDocumentProvider()
                		    				.getDocument(ed.getEditorInput());
                		    		
                		    		// A length of 0 moves the caret to the start of the line
                		    		// without selecting text.
                		    		ed.selectAndReveal(doc.getLineOffset(lineNumber), 0);
                		    	}
                		    	catch(Exception ex){
                		    		ex.printStackTrace();
                		    	}
                			}
                		});                    	
                    }
    			}
    		} 
    	}
    	catch(Exception e){
    		CodeCoveragePlugin.writeTrace(CodeCoverageFileViewPopupDialog.class.getName(), 
    				"Error occurred while creating file view popup dialog: " + e.getMessage(), 50); //$NON-NLS-1$
    	}
    	
    	// return the main container
    	return main;
    }
}
