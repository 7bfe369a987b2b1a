package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.progress.UIJob;

/**
 * content provider used for debug registers, includes all the useful methods used by "Registers"
 * rendering, listener for debug events and memory view events, handles refresh/selection
 * operations
 */
public class DebugRegisterContentProvider implements ITreeContentProvider,
        ITPFMemoryViewEventListener {

    private int columnNum = 3; // default column number

    /**
     * Flat list of registers in display order. Each group is padded with nulls so that every group
     * starts a new row.
     */
    private ArrayList<IRegister> dbugRegisters = new ArrayList<IRegister>(); // list of register

    private boolean showFloat = false; // flag to show float registers

    private boolean showControl = false; // flag to show control registers

    /**
     * Group names are matched exactly against the names the debug model reports for each register
     * group.
     */
    private String group2 = "Floating Point"; // name of float register group

    private String group3 = "Control Registers"; // name of control register group

    private String group4 = "Program Status Word"; // name of PSW register group

    private Viewer viewer; // viewer

    private TableCursor tableCursor = null; // table cursor

    /**
     * Also gates debugContextChanged: while this is null, activation events are ignored.
     */
    private IThread debugContext; // debug context object (associated with stackframe)

    /**
     * Values accepted by setShowRegisters; any other value changes nothing.
     */
    public static int registerType_Float = 2;

    public static int registerType_Control = 3;

    private ITableLabelProvider labelProvider; // label provider for full table

    /**
     * constructor
     * 
     * @param viewer viewer
     * @param columns number of columns
     */
    public DebugRegisterContentProvider(Viewer viewer, int columns) {
        this.viewer = viewer;
        // Registers per table row. It must be at least 1, because padding and row building both
        // divide by it.
        columnNum = columns;
    }

    /**
     * check whether the given thread differs from the last stored debug context, and store it
     * 
     * @param thread the current thread
     * @return true if need to refresh content, false otherwise
     */
    private boolean isRefreshed(IThread thread)
    {

        // With no stored thread the answer is always true.
        boolean isRefreshed = true;

        if (debugContext != null && debugContext instanceof IThread)
        {
            // compare with the thread that has been last refreshed. If the same, no update needed
            isRefreshed = !debugContext.equals(thread);
        }

        // The thread is stored on every call, so a second call with the same thread returns false.
        debugContext = thread;

        return isRefreshed;
    }

    /**
     * Gets the registers of the input debug/stack frame element
     * 
     * @param target the debug/stack frame element input
     */
    private void getRegisters(IDebugElement target)
    {
        try
        {
            IStackFrame stackFrame = TPFMemoryViewsUtil.getStackFrame(target);
            if (stackFrame == null)
            {
                // Without a stack frame the previous register list is left as is, so the table
                // keeps showing it.
                return;
            }

            // Recorded before the list is rebuilt; debugContextChanged compares debug targets
            // against this thread.
            debugContext = stackFrame.getThread();
            // get all the register groups of the stack frame
            dbugRegisters.clear();
            IRegisterGroup[] groups = stackFrame.getRegisterGroups();
            // The list is already cleared, so a frame with no groups yields an empty table.
            if (groups == null || groups.length == 0)
            {
                return;
            }
            // for each register groups, get the registers and format into a single
            // list
            for (int i = 0; i < groups.length; i++)
            {

                IRegisterGroup group = groups[i];
                // Groups without a name are skipped entirely.
                if (group.getName() != null)
                {
                    IRegister[] registers = group.getRegisters();
                    if (registers != null && registers.length != 0)
                    {
                        // get the registers and add them to the list
                        for (int j = 0; j < registers.length; j++)
                        {
                            dbugRegisters.add(registers[j]);
                        }

                        // for the PSW group, add its first register a second time
                        if (group.getName().equals(group4))
                        {
                            // With a one-register PSW group, this copy lands in the second cell of
                            // the same row. There the label provider shows no name and the second
                            // half of the value, so PSW spans two cells.
                            dbugRegisters.add(group.getRegisters()[0]);
                        }

                        // if the number is not array times of columns, add missing elements
                        while (dbugRegisters.size() / columnNum * columnNum != dbugRegisters
                                .size())
                        {
                            dbugRegisters.add(null);
                        }
                    }
                }

            }
        }
        catch (DebugException e)
        {
            // The list keeps whatever groups were added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * get all the children (arrays) of the input
     * 
     * @param parentElement the input from where to get children
     * @return children
     */
    public Object[] getChildren(Object parentElement)
    {
        // record the list of returned items
        ArrayList<Object> returnedItems = new ArrayList<Object>();

        // check if the parent is the object we can handle. If not, return empty treenodes.
        if (!(parentElement instanceof IDebugElement))
        {
            // Nothing is rebuilt here, so dbugRegisters keeps its previous content.
            return returnedItems.toArray();
        }

        // get registers
        getRegisters((IDebugElement)parentElement);

        // organize the register groups into the array needed
        organizeElements(returnedItems);

        // Passes the rows being returned, already filtered for float and control registers, to the
        // record writer.
        TPFMemoryViewsDebugRecordUtil.writeRegisters(returnedItems, labelProvider, columnNum,
                ((IDebugElement)parentElement).getDebugTarget());

        return returnedItems.toArray();
    }

    /*
     * organize the register groups into the array needed
     * @param returnedItems
     */
    private void organizeElements(ArrayList<Object> returnedItems)
    {
        // array times of total elements here are number of columns
        for (int i = 0; i < dbugRegisters.size() / columnNum; i++)
        {
            // each list element is an array containing all the elements in the row
            IRegister[] item = new IRegister[columnNum];
            for (int j = 0; j < columnNum; j++)
            {
                // if used up, stop loop
                if ((i * columnNum + j) >= dbugRegisters.size())
                {
                    break;
                }
                // array j element to the jth element in the list
                IRegister register = dbugRegisters.get((i * columnNum + j));
                try
                {
                    // only add register if it is not null and not by the same name as
                    // group2 and group3, which are float registers and control registers
                    // and which are not shown by default
                    if ((register != null
                            && register.getRegisterGroup().getName().equals(group2) && !showFloat)
                            || (register != null
                                    && register.getRegisterGroup().getName().equals(group3) && !showControl))
                    {
                        // Ends the row at the first hidden register, and later cells stay null.
                        // Every group starts a new row, so a hidden group leaves cell 0 null and
                        // its rows are dropped below.
                        break;
                    }
                    item[j] = register;
                }
                catch (DebugException e)
                {
                    e.printStackTrace();
                    // A register whose group cannot be read ends the row at that cell.
                    break;
                }
            }

            // add the array to the returned items
            // only add if the first item is not null. If it is null, it means the register
            // need not be shown because it is float registers or control registers
            if (item[0] != null)
            {
                // Only rows with a non-null first cell are kept. Padding never fills cell 0, so
                // only hidden groups and failed reads drop rows.
                returnedItems.add(item);
            }
        }
    }

    /**
     * get the parent of the input
     * 
     * @param element the element
     * @return always null
     */
    public Object getParent(Object element)
    {
        return null;
    }

    /**
     * check if the input has children, always returns true
     */
    public boolean hasChildren(Object element)
    {
        return true;
    }

    /**
     * gets the elements of the viewer
     */
    public Object[] getElements(Object inputElement)
    {
        // Each call rebuilds the register list from the input's current stack frame.
        return getChildren(inputElement);
    }

    /**
     * dispose
     */
    public void dispose()
    {
        // An empty list also makes setShowRegisters skip its refresh.
        dbugRegisters.clear();
        debugContext = null;
    }

    /**
     * method called when the table viewer input is changed
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    /**
     * sets whether to show float point or control registers
     * 
     * @param registerType data register type
     * @param show true to show
     */
    protected void setShowRegisters(int registerType, boolean show)
    {
        boolean isChanged = false;
        if (registerType == registerType_Control)
        {
            // XOR is true only when the flag actually flips.
            isChanged = showControl ^ show;
            showControl = show;
        }
        else if (registerType == registerType_Float)
        {
            isChanged = showFloat ^ show;
            showFloat = show;
        }

        // No refresh while the flag is unchanged or no registers have been loaded.
        if (isChanged && !dbugRegisters.isEmpty())
        {
            refreshViewer();
            // after refresh, pack column
            packTable();
        }
    }

    /**
     * pack table after comboboxes are shown/hidden
     */
    private void packTable()
    {
        if (viewer instanceof TableViewer)
        {
            // Packing touches SWT columns, so it runs as a UI job on the display thread.
            UIJob pack = new UIJob("pack")
            {
                public IStatus runInUIThread(IProgressMonitor monitor)
                {

                    TableColumn[] columns = ((TableViewer)viewer).getTable().getColumns();

                    // The first and last columns keep their width; only the columns between them
                    // are packed.
                    for (int i = 1; i < columns.length - 1; i++)
                    {
                        columns[i].pack();
                    }
                    return Status.OK_STATUS;
                }
            };
            pack.setSystem(true);
            pack.schedule();
        }

    }

    /*-----methods to handle debug events and memory view events---------*/

    /**
     * handles the events
     * 
     * @param event memory view event
     */
    public void handleTPFMemoryViewEvent(TPFMemoryViewEvent event)
    {
        // Only handle change debug context if no debug events fired
        DebugEvent debugEvts[] = event.getLastDebugEventSet();
        // Expects a non-null array; an empty one goes straight to context handling.
        if (debugEvts.length > 0)
        {
            // A refresh caused by a debug event, or a disposed viewer, suppresses the context
            // change for this event.
            if (doHandleDebugEvents(debugEvts))
            {
                return;
            }
        }

        DebugContextEvent contexEvt = event.getLastActivatedDebugContextEvent();
        if (null != contexEvt)
        {
            debugContextChanged(contexEvt);
        }
    }

    /**
     * handles the debug events
     * 
     * @param events the debug events
     * @return true if the viewer was refreshed or is not available, false otherwise
     */
    private boolean doHandleDebugEvents(DebugEvent events[])
    {
        // Returning true here also stops the caller from acting on the context event.
        if (viewer == null || viewer.getControl().isDisposed())
        {
            return true;
        }
        int size = events.length;
        for (int i = 0; i < size; i++)
        {

            int kind = events[i].getKind();
            // The first register change or suspend triggers one refresh; the remaining events in
            // the set are not examined.
            if (kind == DebugEvent.CHANGE && events[i].getSource() instanceof IRegister)
            {
                refreshViewer();
                return true;
            }
            else if (kind == DebugEvent.SUSPEND && events[i].getSource() instanceof IDebugElement)
            {
                refreshViewer();
                return true;
            }
        }
        return false;
    }

    /*
     * refresh viewer table
     */
    private void refreshViewer()
    {
        // use a UI job which is run as a system job
        UIJob refreshView = new UIJob("refresh")
        {
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                // Disposal is checked again inside the job, because the widget can go away between
                // scheduling and running.
                if (viewer != null && !viewer.getControl().isDisposed())
                {
                    viewer.refresh();
                }
                if (tableCursor != null && !tableCursor.isDisposed())
                {
                    tableCursor.redraw();
                }
                return Status.OK_STATUS;
            }

        };
        // As a system job it is not shown in the progress UI.
        refreshView.setSystem(true);
        refreshView.schedule();
    }

    /**
     * Handles DebugContextEvents that have flag ACTIVATED
     * 
     * @param event the DebugContextEvent to handle
     */
    private void debugContextChanged(DebugContextEvent event)
    {
        // only handle activation events
        if ((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0)
        {
            return;
        }

        ISelection selection = event.getContext();
        // Only the first selected element is used.
        if (!selection.isEmpty() && selection instanceof IStructuredSelection)
        {
            Object source = ((IStructuredSelection)selection).getFirstElement();
            if (source != null && source instanceof IDebugElement
                    && ((IDebugElement)source).getDebugTarget() != null)
            {
                // Until registers have been loaded once, context changes are ignored.
                if (debugContext != null)
                {
                    // A context in another debug target is ignored. For the same target the input
                    // is reset, which rebuilds the rows through getElements.
                    if (((IDebugElement)source).getDebugTarget().equals(
                            debugContext.getDebugTarget()))
                    {
                        UIJob refresh = new UIJob("Refresh")
                        {
                            public IStatus runInUIThread(IProgressMonitor arg0)
                            {
                                if (!viewer.getControl().isDisposed())
                                {
                                    viewer.setInput((IDebugElement)source);
                                }

                                return Status.OK_STATUS;
                            }
                        };
                        refresh.setSystem(true);
                        refresh.schedule();
                    }
                }
            }
        }
    }

    /**
     * sets the table cursor
     * 
     * @param cursor table cursor
     */
    public void setTableCursor(TableCursor cursor)
    {
        // refreshViewer redraws this cursor after each refresh; null means no redraw.
        tableCursor = cursor;
    }

    /**
     * set this registers label provider (so that it can be passed into the record writer)
     * 
     * @param labelProvider the registers label provider
     */
    protected void setLabelProvider(ITableLabelProvider labelProvider)
    {
        // Passed to the record writer on every getChildren call.
        this.labelProvider = labelProvider;
    }

}
