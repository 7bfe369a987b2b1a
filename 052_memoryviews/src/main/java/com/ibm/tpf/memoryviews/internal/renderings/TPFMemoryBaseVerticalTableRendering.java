package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.table.MemoryMapVerticalTableTipsProvider;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.progress.UIJob;

/**
 * 
 *	Table view rendering class to display one record or control block (stacked vertically)
 */
public class TPFMemoryBaseVerticalTableRendering extends TPFMemoryBaseHorizontalTableRendering
{
	private String			renderingLabel;

	/**
	 * The rendering constructor
	 * 
	 * @param memoryBlockMapFile
	 *            the memory map file
	 * @param displayFileID
	 *            the display file ID
	 * @param label
	 *            the label for this new rendering
	 * @throws DebugException
	 */
	public TPFMemoryBaseVerticalTableRendering(File memoryBlockMapFile, int displayFileID, String label) throws
		DebugException
	{
		// The base gets an empty rendering ID; displayFileID comes from the constructor and is
		// returned by getInitDisplayFileID.
		super("", memoryBlockMapFile);
		this.displayFileID = displayFileID;
		renderingLabel = label;
	}

	@Override
	protected Control createViewer(Composite parent)
	{
		Control control = super.createViewer(parent);
		// Turns off the grid lines that the base createViewer switched on.
		if (viewer != null && viewer instanceof TableViewer)
		{
			((TableViewer) viewer).getTable().setLinesVisible(false);
		}
		return control;
	}

	/*
	 * Get the initial displayID passed in from constructor
	 */
	@Override
	protected int getInitDisplayFileID(boolean isztpf)
	{
		return displayFileID;
	}

	/**
	 * The method to initialize the map file ID. If it is a ZTPF connection, the ztpf map file is used. Otherwise the
	 * tpf map file is used.
	 * 
	 */
	@Override
	protected int getInitMappingFileID(boolean isZTPF)
	{
		// The mapping file ID depends only on the connection type: 11 for zTPF, 10 otherwise.
		if (isZTPF)
		{
			return 11;
		}
		else
		{
			return 10;
		}
	}

	/**
	 * Set up the content provider
	 */
	@Override
	protected MemoryViewBaseContentProvider setupContentProvider()
	{
		MemoryViewDispFileContentProvider contentProvider=  createContentProvider();
		contentProvider.setUpDisplayLayoutParser(getConfigXMLFile(getDisplayFileID()));
		contentProvider.initializeMemoryMap(getMemoryMapRoot());
		// The vertical table always shows three columns, in order: description, variable and
		// value.
		TableColumnProperties[] columnTitles = new TableColumnProperties[]
		{
			new TableColumnProperties(MemoryViewsResource.column_title_description, true),
			new TableColumnProperties(MemoryViewsResource.column_title_variable, true),
			new TableColumnProperties(MemoryViewsResource.column_title_value, false) };

		setColumnTitles(columnTitles);
		
		return contentProvider;
		
	}
	/**
	 * Setup the view label provider
	 */
	@Override
	protected ITableLabelProvider setupLabelProvider()
	{
		TPFMemoryMapVerticalTableLabelProvider fLabelProvider = new TPFMemoryMapVerticalTableLabelProvider(this);
		// Registering the label provider is what enables the change-representation submenu for
		// this rendering.
		setSelectedMemoryMapProvider(fLabelProvider);
		return fLabelProvider;
	}

	/**
	 * Create the display file content provider
	 */
	@Override
	protected MemoryViewDispFileContentProvider createContentProvider()
	{
		return new MemoryViewDispFileVerticalTableContentProvider(this);
	}



	/*
	 * Nothing is selected in the vertical table memory view.
	 */
	protected void updateSelection(ArrayList updatedSelectedPaths)
	{
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (!event.getProperty().equals("SW00SR_address")) { //$NON-NLS-1$
			super.propertyChange(event);
			return;
		}
		
		// Events this rendering fired itself are ignored.
		if (event.getSource() == this) {
			return;
		}
		if ( event.getSource() instanceof AbstractMemoryMapRendering && event.getNewValue() instanceof MemoryMap) {
			handleSW00SRAddressChanged((MemoryMap)event.getNewValue()); 
		}
		return;	
	
	}

	/**
	 * The label of this rendering.
	 */
	@Override
	public String getLabel()
	{
		return renderingLabel;
	}

	/**
	 * Provide the hover tips provider to be used by the table, this is a child class specific detail.
	 */
	@Override
	protected ITPFHoverTipProvider getTipProvider()
	{
		return new MemoryMapVerticalTableTipsProvider();
	}
	
	
	protected void handleSW00SRAddressChanged(MemoryMap addressItem)
	{
		// Hidden renderings skip the rebuild; the new address item itself is not used, since the
		// map root is rebuilt from the current memory block.
		if (!isVisible())
		{
			return;
		}
		IMemoryBlock mb = getMemoryBlock();
		createMapRoot(mb);
		refreshRenderingView();
	}
	
	@Override
	public Control createControl(Composite parent)
	{
		Control control = super.createControl(parent);
		
		// pack the columns again once the control has been created
		UIJob job = new UIJob("pack")
		{

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				pack();
				return Status.OK_STATUS;
			}
			
		};
		job.setSystem(true);
		job.schedule();
		
		return control;
	}
	
	/**
	 * Fill the context menu
	 * @param menu
	 */
	@Override
	protected void fillContextMenu(IMenuManager menu)
	{
		super.fillContextMenu(menu);

		TableItem item = tableCursor.getRow();
		if(item == null)
		{
			return;
		}
		
		Object selection = item.getData();
		// Rows whose TPFMemoryMap is not editable lose the edit and paste entries, removed by
		// their IDs.
		if(selection instanceof TPFMemoryMap && !((TPFMemoryMap)selection).isEditable())
		{
			menu.remove("com.ibm.tpf.memoryviews.actions.celledit"); //$NON-NLS-1$
			menu.remove("com.ibm.tpf.memoryviews.command.pastecCell"); //$NON-NLS-1$
		}
		
	}
}
