/*
 * Builds and holds a memory map for a memory block without showing any widget: createControl and
 * getControl both return null. Refresh and a change of mapping file both rebuild the map in the
 * same way, by disposing the current layouts and then creating a new map root from the memory
 * block. Grouping, caching and group retrieval are all reported as unsupported. Debug and map
 * errors are silently ignored, so the map root is the only output callers can read.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Non UI MEMORY MAP rendering
 * 
 */
public class TPFMemoryNonUIRendering extends AbstractMemoryMapRendering
{

    /**
     * Constructor.
     * 
     * @param LayoutId The id for this layout.
     * @param provider The mapping file for this rendering.
     */
    public TPFMemoryNonUIRendering(String LayoutId, File provider)
    {
        super(LayoutId, provider);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#mappingFileChanged()
     */
    public void mappingFileChanged()
    {
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#createControl(org.eclipse.swt.widgets.Composite)
   */
    public Control createControl(Composite parent)
    {
        // No control is created, so any caller that expects a widget from this rendering receives
        // null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#getControl()
     */
    public Control getControl()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#refresh()
     */
    public void refresh()
    {
        // The old layouts are discarded before a fresh root is built from the current memory
        // block.
        disposeOfLayouts();
        createMapRoot(getMemoryBlock());
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#supportsGrouping()
   */
    public boolean supportsGrouping()
    {
        // Grouping is always reported as unsupported, so the grouping setter below does nothing.
        return false;
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#supportsCaching()
   */
    public boolean supportsCaching()
    {
        return false;
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#shouldRetrieveGroups()
   */
    public boolean shouldRetrieveGroups()
    {
        return false;
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#retrieveGroupingInfo(boolean)
   */
    public void retrieveGroupingInfo(boolean enable)
    {
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#handleDebugError(org.eclipse.debug.core.DebugException)
   */
    public void handleDebugError(DebugException e)
    {
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#handleMapError(com.ibm.debug.memorymap.utils.MemoryMapException)
   */
    public void handleMapError(MemoryMapException mme)
    {
    }

    /** (non-Javadoc)
   * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#updateSelection(java.util.ArrayList)
   */
    protected void updateSelection(ArrayList<MapElement> selectedItems) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#setMappingFile(java.lang.String)
     */
    public void setMappingFile(String fileName)
    {
        // The new file name is stored before the rebuild, which then runs the same
        // dispose-and-create steps as refresh.
        fMappingFile = fileName;
        disposeOfLayouts();
        createMapRoot(getMemoryBlock());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#getRootElement()
     */
    public MapElement getRootElement()
    {
        // This reads the root layout directly, so it relies on a map root having been created from
        // the memory block first.
        return fRootLayout.getRootElement();
    }

}
