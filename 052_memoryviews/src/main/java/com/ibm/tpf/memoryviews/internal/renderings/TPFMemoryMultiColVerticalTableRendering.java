package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.table.MemoryMapMultiColTableTipsProvider;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;

/**
 * the [not transposed] table-based layout Auxiliary Memory View
 *
 */
public class TPFMemoryMultiColVerticalTableRendering  extends TPFMemoryBaseHorizontalTableRendering
{
	private String renderingLabel;
    /**
     * The default of 4 is always replaced by the constructor argument.
     */
    private int columnNum = 4;
    private String icon_id = ""; //$NON-NLS-1$
    
    /**
     * Constructor
     * @param memoryBlockMapFile
     * @param displayFileID
     * @param label
     * @param colNum
     * @throws DebugException
     */
    public TPFMemoryMultiColVerticalTableRendering(File memoryBlockMapFile, int displayFileID, String label, int colNum) throws DebugException
    {
        // The rendering id is empty. The label comes from renderingLabel instead.
        super("", memoryBlockMapFile); //$NON-NLS-1$
        this.displayFileID = displayFileID;
        this.renderingLabel = label;
        this.columnNum = colNum;
    }
    
    @Override
    protected Control createViewer(Composite parent)
    {
    	Control control = super.createViewer(parent);
    	
    	// Column titles are all empty, so the header is hidden and grid lines separate the cells.
    	if (viewer != null && viewer instanceof TableViewer) {
    		((TableViewer) viewer).getTable().setLinesVisible(true);   		
    		((TableViewer) viewer).getTable().setHeaderVisible(false);   		
    	}
    	tableCursor.setTableType(3);
        return control;
    }
    
    protected MemoryViewBaseContentProvider setupContentProvider() {
    	MemoryViewDispFileContentProvider provider = createContentProvider();
        // The display layout parser is set up before the memory map is initialized from the root.
        provider.setUpDisplayLayoutParser(this.getConfigXMLFile(this.getDisplayFileID()));
        provider.initializeMemoryMap(this.getMemoryMapRoot());
        
        // Each displayed map column needs a name column and a value column, e.g. columnNum 4 gives
        // 8 properties: even slots true, odd slots false.
        TableColumnProperties[] property = new TableColumnProperties[2*columnNum];
        for (int i=0; i<columnNum; i++) {
        	property[i*2] = new TableColumnProperties("", true); //$NON-NLS-1$
        	property[i*2+1] = new TableColumnProperties("", false); //$NON-NLS-1$
        }
        this.setColumnTitles(property);
        return provider;
    }
    
    protected MemoryViewDispFileContentProvider createContentProvider() {
    	return new MemoryViewDispFileMultiColVerticalTableContentProvider(this, columnNum);
    }
    
    protected int getInitDisplayFileID(boolean isFullProfile)
    {
        // The display file id is the one given to the constructor, whichever profile is active.
        return this.displayFileID;
    }
    
    protected int getInitMappingFileID(boolean isFullProfile)
    {
        // Only the mapping file id depends on the profile.
        if (isFullProfile) {
        	return 25;
        } else {
        	return 24;
        }
    }
    
    /**
     * do nothing
     */
    protected void updateSelection(ArrayList<MapElement> selectedItems) {
    }
    
    /**
     * set up the label provider
     */
    protected ITableLabelProvider setupLabelProvider() {
    	TPFMemoryMapMultiColVerticalTableLabelProvider fLabelProvider = new TPFMemoryMapMultiColVerticalTableLabelProvider(this);
    	// The same instance is registered as the selected memory map provider, so cell lookups
    	// share the label provider's column mapping.
    	setSelectedMemoryMapProvider(fLabelProvider);
        return fLabelProvider;
    }
    
    /*
     * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#getLabel()
     */
    public String getLabel()
    {
        return renderingLabel;
    }
    
    /**
     * get the hover tip provider for the multi-column table
     */
    protected ITPFHoverTipProvider getTipProvider() {
    	return new MemoryMapMultiColTableTipsProvider();
    }
    
    /**
     * get the image for the rendering icon
     */
    public Image getImage() {
    	// With the default empty id, or an unknown id, the superclass image is used.
    	ImageDescriptor descriptor = TPFMemoryViewsPlugin.getDefault().getImageDescriptor(icon_id);
    	if (descriptor == null) { 
    		return super.getImage();
    	}
    	// The plug-in's image registry owns the Image.
    	return TPFMemoryViewsPlugin.getDefault().getImage(icon_id);
    }
    
    /**
     * set the icon image id
     * @param id
     */
    public void setIconId(String id) {
    	icon_id = id;
    }
        
    /**
     * get the address of the selection
     */
    public BigInteger getSelectedAddress() {
    	
    	// With no selected row, the block start address is returned.
    	TableItem item = tableCursor.getRow();
        
        if (item == null) {
            return BigInteger.valueOf(getMemoryBlock().getStartAddress());
        }
        else {
        	int column = tableCursor.getColumn();
            return getMemoryContentAsAddress(item, column);
        }
    }
    
	/**
	 * get the memory content of the selected cell as an address
	 * 
	 * @param item
	 * @param column
	 * @return the address, or the start address of the memory block if the cell has no memory map data
	 */
	private BigInteger getMemoryContentAsAddress(TableItem item, int column) {
		BigInteger addr = BigInteger.valueOf(getMemoryBlock().getStartAddress());
		Object obj = item.getData();
		// locate the true column where its content is the memory map data
		column = (column - 1) / 2;
		if (!(obj instanceof ArrayList) || ((ArrayList) obj).size() <= column) {
			return addr;
		}
		Object element = ((ArrayList) obj).get(column);

		if (element instanceof MemoryMap) {
			try {
				MemoryByte[] bytes = ((MemoryMap) element).getBytes();
				String sbyte = TPFMemoryViewsUtil.convertMemoryBytesToHexString(bytes);
				// The cell bytes are read as one hex number, e.g. "0001A000" gives 106496. Non-hex
				// text throws a NumberFormatException, which is not caught here.
				addr = new BigInteger(sbyte, 16);
			}
			catch (DebugException de) {
				// ignore
				de.printStackTrace();
			}
		}
		return addr;
	}
}
