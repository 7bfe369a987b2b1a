/*
 * Adapts an SWT Tree to the export interface so the export dialog can pull its items as lines of
 * text, one per item, with children indented by the constructor's indent. getExportText reads the
 * rows and column widths through TreeUtilities. For a selection-only export it flattens the tree's
 * items with addItems so that each row can be matched to its TreeItem and kept only if that item
 * is in the tree's selection. The rows are then justified and joined into strings, with a header
 * line first when the headers are visible. The other methods mirror the table adapter: they return
 * the message, the selection flag and the shell, report true for separators, and return null
 * otherwise.
 */
package com.ibm.tpf.connectionmgr.util.export;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.util.print.TreeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Adapter to export a swt.widgets.Tree
 */
public class ExportableTree implements IExportable
{
    private Tree _tree;
    private String _message;
    private boolean _selection;
    /**
     * Stored only so that getTreeEntries receives it on every export.
     */
    private int _indent;

    /**
     * Constructs an exportable tree.
     * @param tree The tree to export.
     * @param message A one line message to show in the export dialog.
     * @param allowSelection true if you want the export mechanism to
     *                       provide tree selection features.
     * @param indent The number of spaces to indent children.
     */
    public ExportableTree(Tree tree, String message, boolean allowSelection, int indent)
    {
        _tree = tree;
        _message = message;
        _selection = allowSelection;
        _indent = indent;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#createCustomComposite(org.eclipse.swt.widgets.Composite)
     */
    public Composite createCustomComposite(Composite parent)
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getExportDialogFilterGroup()
     */
    public FilterGroup getExportDialogFilterGroup()
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getExportDialogImage()
     */
    public Image getExportDialogImage()
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getExportDialogMessage()
     */
    public String getExportDialogMessage()
    {
        return _message;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getExportText(boolean, java.lang.String)
     */
    public Vector<String> getExportText(boolean selectionOnly, String separator)
    {
        List<Integer> lengths = new ArrayList<Integer>();
        // The same lengths list goes to getTreeEntries before filtering and to justify after it.
        List<List<String>> entries = TreeUtilities.getTreeEntries(_tree, lengths, _indent);
        if (selectionOnly)
        {
            List<TreeItem> items = new ArrayList<TreeItem>();
            // items.get(i) must be the TreeItem behind entries.get(i), so both lists have to
            // follow the same order and length.
            addItems(_tree.getItems(), items);
            // Matching is done per item, not per branch. For a tree A (child A1), B, the items
            // list is [A, A1, B]; if only A1 is selected, only entries.get(1) survives. Selecting
            // a parent does not pull in its children. contains scans the whole selection for each
            // row.
            List<TreeItem> selection = Arrays.asList(_tree.getSelection());
            List<List<String>> selected = new ArrayList<List<String>>();
            for (int i = 0; i < entries.size(); i++)
            {
                if (selection.contains(items.get(i)))
                {
                    selected.add(entries.get(i));
                }
            }
            entries = selected;
        }
        // Stays null when the header is hidden, which tells justify there are no headers and skips
        // the header line.
        List<String> headers = null;
        if (_tree.getHeaderVisible())
        {
            headers = TreeUtilities.getTreeHeaders(_tree);
        }
        TreeUtilities.justify(entries, headers, lengths, _tree);

        Vector<String> results = new Vector<String>();

        // first the column headers
        StringBuilder sb;
        sb = new StringBuilder();
        if (headers != null)
        {
            for (String header : headers)
            {
                sb.append(header);
                if (separator != null)
                {
                    // With a separator, each cell's last character is replaced by the separator,
                    // so "root  " with "," becomes "root ,". The final cell of each line also ends
                    // with the separator.
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(separator);
                }
            }
            results.add(sb.toString());
        }

        // now the items
        for (List<String> entry : entries)
        {
            sb = new StringBuilder();
            for (String value : entry)
            {
                sb.append(value);
                if (separator != null)
                {
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(separator);
                }
            }
            // An empty selection gives just the header line, or an empty vector when the header is
            // hidden.
            results.add(sb.toString());
        }

        return results;
    }

    /**
     * Adds the items and all their children in the order getTreeEntries reads them, parents first.
     */
    private static void addItems(TreeItem[] items, List<TreeItem> all)
    {
        // Recursion depth equals the tree's depth; a leaf adds only itself.
        for (TreeItem item : items)
        {
            all.add(item);
            addItems(item.getItems(), all);
        }
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getShell()
     */
    public Shell getShell()
    {
        return _tree.getShell();
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event e)
    {
        // do nothing
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#supportsSelectionBasedExport()
     */
    public boolean supportsSelectionBasedExport()
    {
        return _selection;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#supportsSeparators()
     */
    public boolean supportsSeparators()
    {
        // Always true, although getSeparator returns null; the separator arrives only as the
        // getExportText parameter.
        return true;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#createCustomSeparatorsComposite(org.eclipse.swt.widgets.Composite, com.ibm.tpf.connectionmgr.util.export.ExportDialog)
     */
    public Composite createCustomSeparatorsComposite(Composite parent, ExportDialog dialog)
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#getSeparator()
     */
    public String getSeparator()
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#createCustomSelectionComposite(org.eclipse.swt.widgets.Composite, com.ibm.tpf.connectionmgr.util.export.ExportDialog)
     */
    public Composite createCustomSelectionComposite(Composite parent, ExportDialog dialog)
    {
        return null;
    }

    /**
     * @see com.ibm.tpf.connectionmgr.util.export.IExportable#updateCustomSelectionComposite(boolean, com.ibm.tpf.connectionmgr.util.export.ExportDialog)
     */
    public void updateCustomSelectionComposite(boolean exportSelectedDataOnly, ExportDialog dialog)
    {
        return;
    }
}
