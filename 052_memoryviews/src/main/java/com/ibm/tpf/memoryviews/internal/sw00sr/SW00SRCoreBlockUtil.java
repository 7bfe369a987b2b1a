package com.ibm.tpf.memoryviews.internal.sw00sr;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class SW00SRCoreBlockUtil {
    
    /**
     * Default fragment window: 16 bytes starting at offset 0.
     */
    protected static final int defaultFragmentStart = 0;// Constants
    protected static final int defaultFragmentLength = 16;
    
    /**
     * Single-column composite whose first child is a label holding the title.
     */
    protected static Composite createComposite(Composite parent, String titleString) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        comp.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
        new Label(comp, SWT.NONE).setText(titleString);
        return comp;
    }
    
    /**
     * Displays the busy cursor while running the input long operation 
     */
    protected static void displayBusyCursorWhenRun(final Runnable runnable) {
        IWorkbench wb = PlatformUI.getWorkbench();
        IProgressService ps = wb.getProgressService();
        try {
            ps.busyCursorWhile(new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                {
                    // run in uithread
                    Display.getDefault().syncExec(runnable);
                }
            });
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Adjust column width to fit in content
     * 
     * @param viewer
     */
    protected static void packTable(TableViewer viewer)
    {
        Table addressTable = viewer.getTable();
        TableColumn[] columns = addressTable.getColumns();
        for (int i = 0; i < columns.length; i++) {
            columns[i].pack();
        }
    }

    
    /**
     * Get IMemoryBlockExtension of a TPF memory rendering
     * @param memoryRendering
     * @return  memory block extension or null if the memory rendering is not in the type of IMemoryBlockExtension
     */
    protected static IMemoryBlockExtension getMemoryBlock(IMemoryRendering memoryRendering)
    {
        IMemoryBlock memoryBlock = memoryRendering.getMemoryBlock();
        if (!(memoryBlock instanceof IMemoryBlockExtension))
            return null;

        return (IMemoryBlockExtension) memoryBlock;
        
    }
    
    /**
     * Set IMemoryBlock base address to the oldAddr
     * @param memoryRendering
     * @param oldAddr
     */
    protected static void setMemoryBlockAddress(IMemoryRendering memoryRendering, BigInteger oldAddr)
            throws DebugException {
        
        IMemoryBlock mb = getMemoryBlock(memoryRendering);
        if (mb != null && mb instanceof IMemoryBlockExtension) {
            BigInteger addr = ((IMemoryBlockExtension) mb).getBigBaseAddress();
            if (oldAddr == null)
                return;
            if (addr == null || (addr != null && !oldAddr.equals(addr)))
                ((IMemoryBlockExtension) mb).setBaseAddress(oldAddr);
        }
    }
    
    /**
     * Get base address of an instance of IMemoryRendering
     * @param memoryRendering
     * @return null is the memory block of the memory rendering is not in the instance of IMemoryBlockExtension
     */
    protected static BigInteger getMemoryBlockAddress(IMemoryRendering memoryRendering) throws DebugException {
        IMemoryBlock mb = getMemoryBlock(memoryRendering);
        if (mb != null && mb instanceof IMemoryBlockExtension) {
            return ((IMemoryBlockExtension) mb).getBigBaseAddress();
        }
        return null;
    }
    
    /**
     * Get the big integer of the address string. Return zero if addressString is a invalid address
     * @param addrString
     * @return
     */
    protected static BigInteger normalizeAddress(String addrString) {
        String addressString = addrString;
        if (addressString.toUpperCase().startsWith("0x".toUpperCase())) //$NON-NLS-1$
            addressString = addressString.substring("0x".length()); //$NON-NLS-1$
        BigInteger address = BigInteger.ZERO;
        try {
            address = new BigInteger(addressString, 16);
        }catch (Exception e) {
        }
        return address;
    }
}
