/*
 * Builds the tree viewer of the file memory view. It wires the content and label providers,
 * creates one column per selected option from the preference store, and keeps in step with the
 * plugin's memory block manager. On construction it registers a listener with the manager and
 * shows the blocks for the current debug context. Each add or remove event schedules a UI job that
 * refreshes, selects a block and expands the tree, and changing the selected options rebuilds all
 * columns. Column choices and widths are kept under view type 0, and the listener is removed when
 * the control is disposed.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewPreferencesStore;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.progress.UIJob;

/**
 * TPF File Memory Tree Viewer
 * 
 */
public class TPFFileMemoryTreeViewer extends TreeViewer implements ITPFOptionChangeHandler
{
    /**
     * One shared store, read for headers and widths and written on column resize and option
     * changes.
     */
    private TPFFileViewPreferencesStore prefStore = TPFFileViewPreferencesStore.getInstance();
    
    private ITreeContentProvider _memoryTreeContentProvider;
    private ITableLabelProvider  _memoryTreeLabelProvider;
    
    public TPFFileMemoryTreeViewer(Composite parent, int style)
    {
        // The superclass constructor creates the tree widget, so getTree works in createControl.
        super(parent, style);

        _memoryTreeContentProvider = new TPFFileMemoryTreeContentProvider();
        _memoryTreeLabelProvider = new TPFFileMemoryTreeLabelProvider();

        createControl(parent);
        init();
    }

    protected void handleDispose(DisposeEvent event)
    {
        // Unregistering before the superclass disposal stops later manager events from scheduling
        // refresh jobs against a disposed tree.
        TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().removeListener(_memoryBlockListener);
        super.handleDispose(event);
    }

    private void init()
    {
        // Field initialisers run before the constructor body, so the listener field is already set
        // when init is called.
        TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().addListener(_memoryBlockListener);

        setContentProvider(_memoryTreeContentProvider);
        setLabelProvider(_memoryTreeLabelProvider);

        // add the initial input
        IAdaptable context = DebugUITools.getDebugContext();
        // With no retrieval for the current context, no input is set and the tree stays empty.
        IMemoryBlockRetrieval retrieval = MemoryViewUtil.getMemoryBlockRetrieval(context);
        if (retrieval != null)
        {
            setInput(retrieval);

            // make the first memory block as selected. This is to ensure that the details view 
            // opens the default rendering 
            if (TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().getMemoryBlocks(retrieval).length > 0)
            {
                // The first block the manager returns for this retrieval becomes the selection.
                setSelection(new StructuredSelection(TPFFileViewActivator.getDefault().getTPFMemoryBlockManager()
                        .getMemoryBlocks(retrieval)[0]));
            }
        }
    }

    /**
     * Hears events from the plugin's manager; both handlers hand their work to refreshView.
     */
    private IMemoryBlockListener _memoryBlockListener = new IMemoryBlockListener()
    {
        public void memoryBlocksAdded(IMemoryBlock[] memoryBlocks)
        {

            // Track only the first memory block
            IMemoryBlock memoryBlock = memoryBlocks[0];
            // put the newly added memory block as the first selected block 
            refreshView(memoryBlock);
        }

        public void memoryBlocksRemoved(IMemoryBlock[] memoryBlks)
        {
            // The retrieval comes from the first removed block, and the blocks still held for it
            // decide the new selection, null when none remain.
            IMemoryBlockRetrieval retrieval = memoryBlks[0]
                    .getAdapter(IMemoryBlockRetrieval.class);
            IMemoryBlock[] remainedMems = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager()
                    .getMemoryBlocks(retrieval);

            // make the first memory block the selected element
            IMemoryBlock memoryBlock = remainedMems.length == 0 ? null : remainedMems[0];

            refreshView(memoryBlock);
        }

        private void refreshView(final IMemoryBlock memoryBlock)
        {
            // Tree calls run inside a UIJob so they happen on the UI thread whatever thread sent
            // the event.
            UIJob refreshJob = new UIJob("Refresh Memory Tree")
            {
                public IStatus runInUIThread(IProgressMonitor monitor)
                {
                    refresh();
                    // Null becomes an empty selection, clearing it after the last block is
                    // removed.
                    StructuredSelection selection = memoryBlock == null ? StructuredSelection.EMPTY
                            : new StructuredSelection(memoryBlock);
                    setSelection(selection);
                    expandAll();
                    return Status.OK_STATUS;
                }
            };

            // A non-system job, so it is not hidden from progress reporting.
            refreshJob.setSystem(false);
            refreshJob.schedule();
        }

    };

    /**
     * Create memory tree control
     */
    private void createControl(Composite parent)
    {
        Tree tree = getTree();
        tree.setHeaderVisible(true);
        createTreeColumns(tree);

        tree.setLinesVisible(true);
        
        tree.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event e) {
			}
		});
    }

    /**
     * Create columns in the tree
     * 
     * @param tree
     */
    private void createTreeColumns(Tree tree)
    {
        // Headers and widths are parallel arrays indexed together in the loop below, so the widths
        // array needs at least as many entries as there are headers.
        String[] headers = getSelectedOptions(0);
        int[] width = prefStore.getFileViewColumnWidths(0);

        Listener resizeListener = new Listener()
        {
            // Used to save the column width in the preferences when a column is resized
            public void handleEvent(Event event)
            {
                TreeColumn column = (TreeColumn)event.widget;
                // The width is saved under the column's title, so the title is the column's key in
                // the store.
                prefStore.setColumnWidth(column.getText(), column.getWidth(), 0);
            }
        };

        for (int i = 0; i < headers.length; i++)
        {
            TreeColumn column = new TreeColumn(tree, SWT.LEFT);
            column.setText(headers[i]);
            column.setWidth(width[i]);
            column.setMoveable(true);
            column.setResizable(true);
            column.addListener(SWT.Resize, resizeListener);
        }
    }

    public String[] getAllOptions(int type)
    {
        return prefStore.getAllOptions(type);
    }

    public String[] getSelectedOptions(int type)
    {
        return prefStore.getSelectedOptions(type);
    }

    public void handleSelectedOptionChanges(String[] selectedOptions)
    {
        // we will first remove all current options and then created new columns         
        String[] currentOptions = getSelectedOptions(0);
        // Same length and same order means no change: current [A,B] against selected [A,B] ends
        // the loop with i == 2 and returns, while [A,C] breaks at i == 1 and the columns are
        // rebuilt.
        if (selectedOptions.length == currentOptions.length)
        {
            int i = 0;
            for (i = 0; i < currentOptions.length; i++)
            {
                if (currentOptions[i].equals(selectedOptions[i])) { continue; }
                break;
            }

            // no changes are made 
            if (currentOptions.length > 0 && i == currentOptions.length) return;
        }

        // Saved before rebuilding because createTreeColumns reads the selected options back from
        // the store.
        prefStore.saveSelectedOptions(selectedOptions, 0);

        Tree tree = getTree();
        for (TreeColumn column : tree.getColumns())
        {
            column.dispose();
        }

        // rebuild the column
        createTreeColumns(tree);

        // Asks for labels again so the new columns get filled.
        refresh();
    }
}
