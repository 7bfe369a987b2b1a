package com.ibm.tpf.lpex.editor.report.outline.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * This class is used by the report file outline view to listen for mouse and keys events in
 * Lpex.  When a mouse or key event is received, the report model is examined to determine
 * which outline item is associated with the Lpex line on which the cursor is positioned.  This
 * outline item is then highlighted in the report file outline view.
 */
public class ReportLpexViewLocationListener extends KeyAdapter implements MouseListener 
{
    private LpexTextEditor _editor;
    private TreeViewer     _viewer;

    public ReportLpexViewLocationListener(TreeViewer viewer, LpexTextEditor editor) 
    {
        _viewer = viewer;
        _editor = editor;
    }

    /**
     * Key release is used rather than key press, so the cursor has already moved when its element
     * is read.
     */
    public void keyReleased(KeyEvent e) 
    {
        updateTreeSelection();
    }
    
    /**
     * Double-click and press are ignored because the selection follows on mouse up, after the
     * cursor is placed.
     */
    public void mouseDoubleClick(MouseEvent e) 
    {
    }
    
    public void mouseDown(MouseEvent e) 
    {
    }
    
    public void mouseUp(MouseEvent e) 
    {
        updateTreeSelection();
    }

    /**
     * Selects the first outline item whose element range contains the cursor's element. Both ends
     * of the range are inclusive. If there is no TPF report parser, no model, or no match, the
     * selection is cleared.
     */
    public void updateTreeSelection() 
    {
        // Retrieve the current line number.
        LpexView view = _editor.getFirstLpexView();
        LpexParser parser = view.parser();
        if (parser instanceof TPFReportParser)
        {
            // The parser comes from the first view, but the cursor position comes from the active
            // view.
            int currentElement = _editor.getActiveLpexView().currentElement();
            
            // Search for the outline view item to select.
            ReportModel model = ((TPFReportParser)parser).getModel();
            if (model != null)
            {
                List<IReportItem> items = model.getOutlineViewItems();
                
                Iterator<IReportItem> i= items.iterator();
                while (i.hasNext())
                {
                    IReportItem          item = i.next();
                    int        firstElement = item.getStartLocation().element;
                    int        lastElement = item.getEndLocation().element;
                    if (currentElement >= firstElement && currentElement <= lastElement)
                    {
                        // Passing true reveals the item in the tree. The first match in list order
                        // wins, so when ranges nest, the earlier item is selected.
                        _viewer.setSelection(new StructuredSelection(item), true);
                        return;
                    }
                }
            }
        }
        
        // We did not find an item to select - de-select anything that is currently selected.
        _viewer.setSelection(null);
    }
}
