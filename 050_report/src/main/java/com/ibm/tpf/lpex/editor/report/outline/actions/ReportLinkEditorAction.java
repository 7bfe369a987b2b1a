package com.ibm.tpf.lpex.editor.report.outline.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.editor.report.outline.ReportOutlinePage;

import org.eclipse.cdt.internal.ui.actions.AbstractToggleLinkingAction;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class represents an action that toggles whether the report file editor
 * is linked to the report file outline view.  When linking is enabled,
 * selecting an item in the outline view causes the associated line in the
 * editor to be made active.  Similarly, selecting a line in the editor
 * causes the outline view item to be highlighted.
 */
public class ReportLinkEditorAction extends AbstractToggleLinkingAction
{
    private ReportLpexViewLocationListener _locationListener;
    private LpexTextEditor                 _editor;
    private ReportOutlinePage              _page;

    /**
     * The action starts linked: it is checked, and run() attaches the listeners and syncs the tree
     * selection during construction.
     */
    public ReportLinkEditorAction(TreeViewer viewer, LpexTextEditor editor, ReportOutlinePage page)
    {
        _page = page;
        _editor = editor;
        _locationListener = new ReportLpexViewLocationListener(viewer, _editor);
        setChecked(true);
        // Calling run() here registers the listeners so they agree with the checked state from the
        // start.
        run();
    }

    public void run()
    {
        if (isChecked())
        {
            _editor.getFirstLpexWindow().textWindow().addKeyListener(_locationListener);
            _editor.getFirstLpexWindow().textWindow().addMouseListener(_locationListener);
            _locationListener.updateTreeSelection();
        }
        else
        {
            // Removal must use the same listener instance that was added, so only the one created
            // in the constructor is used.
            _editor.getFirstLpexWindow().textWindow().removeKeyListener(_locationListener);
            _editor.getFirstLpexWindow().textWindow().removeMouseListener(_locationListener);
        }
        
        // Options are saved after every toggle, including the first run from the constructor.
        _page.saveViewOptions();
    }
}
