package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class is able to construct a table properly displaying a set of control file
 * entries.
 * 
 */
public class TPFMakeControlFileTableComposite implements Listener
{	
	/**
	 * A value of 1 selects the V1 column order. Any other value selects V2.
	 */
	private int version = 1;		

	private TableViewer cntlFileContentViewer; 
	
	/**
	 * determines wether or not this table will contain checkboxes
	 * (if it does there will be logic necessary to enable sorting of the table)
	 */
	private boolean createCheckBoxViewer = false;
	
	/**
	 * This default matches version 1. The constructor replaces it through setVersion.
	 */
	private ArrayList<String> orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
	
	/**
	 * the label provider the table viewer uses to display content in the table
	 */
	private TPFMakeProjectBuildListLabelProvider labelProvider;
	
	/**
	 * the sorter which is used to sort the table content.  this only applies in a
	 * checkbox table 
	 */
	private TPFMakeControlFileTableSorter sorter = new TPFMakeControlFileTableSorter();
		
	/**
	 * Constructor. 
	 * @param version the version of the table to create (v1 or v2)
	 * @param createCheckBoxViewer
	 * 				If true create a checkbox viewer;
	 * 				  otherwise a normal viewer is created.
	 */
	public TPFMakeControlFileTableComposite(int version, boolean createCheckBoxViewer)
	{
		this.createCheckBoxViewer = createCheckBoxViewer;
		// The version must be set before createControl so the columns are built in the matching
		// order.
		setVersion(version);
	}
	
	/**
	 * Builds the table in a one-column composite under parent and returns its viewer. The label
	 * provider is created only here, so refreshTableLayout must not be called before this method.
	 */
	public TableViewer createControl(Composite parent) 
	{
	    Composite mainComposite = CommonControls.createComposite(parent, 1);

	    int tableStyle = SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER;

	    if(createCheckBoxViewer)
	    {
	    	// The checkbox viewer allows a single selection. The plain viewer below adds SWT.MULTI
	    	// for multi-row selection.
	    	tableStyle = tableStyle | SWT.FULL_SELECTION;
		    cntlFileContentViewer = CheckboxTableViewer.newCheckList(mainComposite, tableStyle);
	    }
	    else
	    {
	    	tableStyle = tableStyle | SWT.MULTI | SWT.FULL_SELECTION;
	    	cntlFileContentViewer = new TableViewer(mainComposite, tableStyle);
	    }
	    
	    // create columns
	    createTableColumns();
	    // Columns exist before the label provider is set, and the provider is given the same
	    // version that chose the column order.
	    cntlFileContentViewer.getTable().setHeaderVisible(true);	
	    cntlFileContentViewer.getTable().setLinesVisible(true);
	    cntlFileContentViewer.setContentProvider(new TableContentProvider());
	    labelProvider = new TPFMakeProjectBuildListLabelProvider(version);
	    cntlFileContentViewer.setLabelProvider(labelProvider);
	    return cntlFileContentViewer;
	}
	
	/**
	 * Creates one column per type string in orderedColumns, in list order. The type strings are
	 * the same ones the sorter matches, so a new column type needs a branch both here and in the
	 * sorter.
	 */
	private void createTableColumns()
	{
		String columnHeader = ""; //$NON-NLS-1$
		
		Iterator iter = orderedColumns.iterator();
		while(iter.hasNext())
		{
			String columnType = (String)iter.next();
			if(columnType.equals("PROGRAM_NAME_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Program.Name.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("PROGRAM_TYPE_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Program.Type.Column"); //$NON-NLS-1$
			}	
			else if(columnType.equals("MAKEFILE_COL")) //$NON-NLS-1$
		    {
				columnHeader = TPFMakeResouces.getString("Control.File.Makefile.Name.Column"); //$NON-NLS-1$
		    }
			else if(columnType.equals("BUILD_PASSES_COL")) //$NON-NLS-1$
		    {
				columnHeader = TPFMakeResouces.getString("Control.File.Number.Pass.Column"); //$NON-NLS-1$
		    }
			else if(columnType.equals("SYSTEM_ALLOCATION_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.System.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("OBJECT_SHIPPABLE_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Shippable.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("FUNCTION_SWITCH_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Function.Switch.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("LOADABLE_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Loadable.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("STUB_GENERATION_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Stub.Generation.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("PRELOAD_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Preload.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("DEBUG_TRACE_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Debug.Trace.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("TIMEOUT_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Timeout.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("AFFINITY_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Affinity.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("DUMP_GROUP_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Dump.Group.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("TRACE_GROUP_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Trace.Group.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("BYPASS_AUTH_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Bypass.Authorization.Label"); //$NON-NLS-1$
			}
			else if(columnType.equals("RESTRICTED_MACROS_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Restricted.Macros.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("MONTC_MACRO_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.MONTC.Macro.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("KEY0_MACRO_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Key0.Macro.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("COMMON_BLOCK_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Common.Block.Column"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_1_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.1"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_2_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.2"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_3_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.3"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_4_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.4"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_5_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.5"); //$NON-NLS-1$
			}			
			else if (columnType.equals("USER_AUTH_6_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.6"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_7_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.7"); //$NON-NLS-1$
			}
			else if (columnType.equals("USER_AUTH_8_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.8"); //$NON-NLS-1$
			}
			else if (columnType.equals("CUSTOM_USER_1_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.1"); //$NON-NLS-1$
			}
			else if (columnType.equals("CUSTOM_USER_2_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.2"); //$NON-NLS-1$			
			}	
			else if (columnType.equals("CUSTOM_USER_3_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.3"); //$NON-NLS-1$			
			}
			else if (columnType.equals("CUSTOM_USER_4_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.4"); //$NON-NLS-1$			
			}
			else if(columnType.equals("TIME_SLICE_COL")) //$NON-NLS-1$
			{
			    columnHeader = TPFMakeResouces.getString("Control.File.TimeSlice.Column"); //$NON-NLS-1$
			}
			else if(columnType.equals("SIDCODE_COL")) //$NON-NLS-1$
			{
				columnHeader = TPFMakeResouces.getString("Control.File.Sidcode.Column"); //$NON-NLS-1$
			}
			// The header text comes from the branch above that matched this type string.
			createTableColumn(columnHeader, columnType);
		}		
	}
	
	/**
	 * The type string stored as column data is read back in handleEvent to choose the sort key.
	 * The listener fires on header clicks.
	 */
	private TableColumn createTableColumn(String columnHeader, String columnType)
	{
	    TableColumn col = new TableColumn(cntlFileContentViewer.getTable(), SWT.NONE);
	    col.setText(columnHeader);
	    col.setData(columnType);
	    col.addListener(SWT.Selection, this);
	    return col;
	}
	
	/**
	 * Sizes each column to fit its header and current rows, so call it after input is set to
	 * account for content width.
	 */
	public void packColumns()
	{
		TableColumn[] columns = cntlFileContentViewer.getTable().getColumns();
		for (int i = 0; i < columns.length; i++) 
		{			
		   columns[i].pack();
		}		
	}
	
	/**
	 * This method rebuilds the columns of the table for the given version.
	 * @param version the version of the table
	 */
	public void refreshTableLayout(int version)
	{
		// The version goes to both this table and the label provider before the columns are
		// rebuilt, so headers and cell text follow the same order. All old columns are disposed
		// first, so no duplicates remain.
		setVersion(version);
		labelProvider.setVersion(version);
		TableColumn[] columns = cntlFileContentViewer.getTable().getColumns();
		for(int i = 0; i < columns.length; i++)
		{
			columns[i].dispose();
		}
		
		createTableColumns();
		
		packColumns();
	}
	
	/**
	 * Only 1 maps to V1. Values such as 0 or 3 fall through to V2.
	 */
	private void setVersion(int version)
	{
		this.version = version;
		if(version == 1)
		{
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
		}
		else
		{
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V2;
		}
	}

	/**
	 * This method gets called as a result of a click event on the table column
	 */
	@Override
	public void handleEvent(Event event) 
	{	
		// this only matters if we are sorting on a checkbox viewer
		if(event.widget instanceof TableColumn && createCheckBoxViewer)
		{
			// Clicks on the plain viewer are ignored, so only the checkbox table sorts.
			TableColumn col = (TableColumn)event.widget;
			
    		// Clicking the same column again reverses the direction, and a different column starts
    		// ascending.
    		sorter.setColumnToSortBy((String)col.getData());
    		// JFace ignores setting the comparator it already holds, so clearing it first forces
    		// the viewer to re-sort with the new column and direction.
    		cntlFileContentViewer.setComparator(null);
    		cntlFileContentViewer.setComparator(sorter);		   			
		}	
	}
		
}
