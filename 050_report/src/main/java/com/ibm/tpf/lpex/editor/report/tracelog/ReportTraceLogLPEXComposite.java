/*
 * Shows a read-only LPEX preview of the report item selected in a tree, taking JFace selection
 * events through its listener interface. The constructor builds one preview view and configures it
 * with the "ecbtrace" or "report" parser, depending on the source parser's type. On each
 * selection, getItemText reads the item's element range from the editor's active view, or from the
 * parser's view when that lookup throws, and adds the nearest preceding "first_line" header when
 * needed. That text replaces the whole preview, which is then reparsed and made read-only again.
 * resetView clears the preview later on the UI thread.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.tpf.lpex.editor.report.ECBTraceParser;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ReportTraceLogLPEXComposite extends Composite implements ISelectionChangedListener, DisposeListener 
{
    /**
     * SWT window hosting the preview; created in createLPEXPreview and disposed in widgetDisposed.
     */
    private LpexWindow _window;
    private LpexView _lpexView;
    /**
     * View of the source report taken from its parser; used only when reading the editor's active
     * view throws.
     */
    private LpexView _sourceLpex;
    /**
     * Editor whose active view is the first choice for reading item text.
     */
    private LpexTextEditor _editor;
    
    /**
     * Creates a read-only LPEX preview of report items, using the
     * "ecbtrace" parser for ECB trace reports and the "report" parser otherwise.
     * 
     * @param parent the parent composite
     * @param editor the editor whose active view supplies the item text
     * @param parser the parser of the source report
     */
    public ReportTraceLogLPEXComposite(Composite parent, LpexTextEditor editor, TPFReportParser parser) 
    {
        // SWT.BORDER draws a frame around the preview area.
        super(parent, SWT.BORDER);
        
        _editor = editor;
        _sourceLpex = parser.lpexView();

        // Zero margins let the LPEX window fill the whole composite, and the composite itself
        // stretches horizontally in a parent grid.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.setLayout(layout);
        this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
        // Any parser that is not an ECBTraceParser falls back to the generic "report" parser name.
        if (parser instanceof ECBTraceParser)
        	createLPEXPreview(this, "ecbtrace");
        else
        	createLPEXPreview(this, "report");
        
        // Disposing the composite also disposes the preview view, so the view does not outlive its
        // window.
        addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
			    _lpexView.dispose();
			}
		});
    }

    /**
     * Creates the LPEX window and a read-only view using the given parser.
     */
    private void createLPEXPreview(Composite parent, String reportType)
    {
        GridData gd = new GridData(GridData.FILL_BOTH);
        
        _window = new LpexWindow(parent);
        _window.setLayoutData(gd);
        _lpexView = new LpexView(false);
        _lpexView.setWindow(_window);
        _lpexView.setBlockInstance(_lpexView);
        
        // The parser has to be set before updateProfile, which applies it to the view.
        _lpexView.doDefaultCommand("set updateProfile.parser " + reportType); //$NON-NLS-1$
        _lpexView.doDefaultCommand("updateProfile"); //$NON-NLS-1$
        // These commands strip the view down to a bare text area: no format, status, message or
        // command lines, no prefix area, read-only, no action on the escape key and no
        // current-line highlight.
        _lpexView.doDefaultCommand("set formatLine off"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set statusLine off"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set messageLine off"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set commandLine off"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set prefixArea off"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set readonly on"); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set keyAction.escape "); //$NON-NLS-1$
        _lpexView.doDefaultCommand("set highlightCurrentLine off"); //$NON-NLS-1$
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // Only a TreeSelection whose first element is an IReportItem changes the preview; any
        // other selection, including an empty one, leaves the current text in place.
        ISelection selection = event.getSelection();
        if (selection instanceof TreeSelection)
        {
            Object item = ((TreeSelection)selection).getFirstElement();
            if (item instanceof IReportItem)
            {
               // Read-only is lifted only for the rewrite and is restored at the end.
               _lpexView.doDefaultCommand("set readonly off"); //$NON-NLS-1$
               if (_lpexView.elements() > 0)
                   _lpexView.doDefaultCommand(new LpexDocumentLocation(1, 1), "delete " + _lpexView.elements());
               // Inserts a fresh element to receive the new text at location 1,1.
               _lpexView.doDefaultCommand("insert"); //$NON-NLS-1$
               _lpexView.doDefaultCommand(new LpexDocumentLocation(1, 1), "insertText " + getItemText((IReportItem)item));
               // Reparsing applies the chosen parser to the new lines; then the cursor returns to
               // the top and the screen is repainted.
               _lpexView.doDefaultCommand("parse all"); //$NON-NLS-1$
               _lpexView.jump(new LpexDocumentLocation(1, 1));
               _lpexView.doDefaultCommand("set readonly on"); //$NON-NLS-1$
               _lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
            }
        }
    }

    /** 
     * @param item the report item
     * @return the text of the item's lines, preceded by its first line when needed
     */
    private String getItemText(IReportItem item)
    {
        // Walks from the item's start element to its end element inclusive, joining the element
        // texts with newlines.
        StringBuilder result = new StringBuilder();
        
        // The active-view lookup may throw, and any exception falls back to the parser's view; a
        // null view yields an empty string.
        LpexView view = null;
        try 
        {
            view = _editor.getActiveLpexView();
        }
        catch(Exception e) 
        {
            view = _sourceLpex;
        }
        
        if (view != null)
        {
            // elementClasses is compared to this mask with !=, so an element counts as a header
            // only when its classes are exactly "first_line".
            long classFirstLine = view.classMask("first_line"); //$NON-NLS-1$
            
            LpexDocumentLocation start = item.getStartLocation();
            LpexDocumentLocation end = item.getEndLocation();

            // The header is looked up at most once, at the first element in the range that is not
            // a header. For an item spanning elements 10 to 12 where 10 is not a header, the
            // nearest header above 10 comes first, followed by a newline and elements 10, 11 and
            // 12, each on its own line.
            boolean firstLineSet = false;
            for(int i = start.element; i <= end.element; i++)
            {
                if (!firstLineSet && view.elementClasses(i) != classFirstLine)
                {
                    result.append(getFirstLineText(i));
                    firstLineSet = true;
                }
                
                // The newline goes only between pieces, so the text never starts with a blank
                // line, even when no header was found.
                if (result.length() > 0)
                    result.append('\n');
                result.append(view.elementText(i));
            }
        }
        
        return result.toString();
    }

    /** 
     * @param element the element to search backwards from
     * @return the text of the nearest preceding "first_line" element, or an empty string
     */
    private String getFirstLineText(int element) 
    {
        // Chooses the view the same way as getItemText: the active editor view, or the parser's
        // view if that lookup throws.
        LpexView view = null;
        try 
        {
            view = _editor.getActiveLpexView();
        }
        catch(Exception e) 
        {
            view = _sourceLpex;
        }
        
        if (view != null)
        {
            long classFirstLine = view.classMask("first_line"); //$NON-NLS-1$

            // The pre-decrement starts the search one element above the given one and can reach
            // element 1. From element 1 it returns an empty string at once; from element 5 it
            // checks 4, 3, 2 and 1 before giving up.
            do
            {
                if (--element <= 0)
                    return ""; //$NON-NLS-1$
            }
            while (view.elementClasses(element) != classFirstLine);
            return view.elementText(element);
        }
        
        return ""; //$NON-NLS-1$
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
     */
    public void widgetDisposed(DisposeEvent e)
    {
        // Disposes both the view and its window when this listener receives a dispose event.
        _lpexView.dispose();
        _window.dispose();
    }

    /** 
     * Clears the preview asynchronously.
     */
    public void resetView()
    {
        if (_lpexView != null)
        {
            // asyncExec queues the reset on the default display's UI thread, so it may be called
            // from any thread and runs after the caller returns.
            Display.getDefault().asyncExec(new Runnable() {
                public void run()
                {
                    // The command line is switched off again while the view is briefly writable,
                    // and read-only is restored before the repaint.
                    _lpexView.setText(""); //$NON-NLS-1$
                    _lpexView.doDefaultCommand("set readonly off"); //$NON-NLS-1$
                    _lpexView.doDefaultCommand("set commandLine off"); //$NON-NLS-1$
                    _lpexView.doDefaultCommand("set readonly on"); //$NON-NLS-1$
                    _lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
                }
            });
        }
    }
}
