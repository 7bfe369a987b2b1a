package com.ibm.tpf.connectionmgr.errorlist.tabbed;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListConstants;

import java.util.ResourceBundle;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This is an example that may be used for the UI artifacts.
 * It acts like the regular ViewPart's errors tab.
 */
public class TPFRemoteMarkerViewTabDefaultDirector
implements ITPFRemoteMarkerViewTabDirector, zOSErrorListConstants
{
	private ResourceBundle rb = ConnectionPlugin.getDefault().getResourceBundle();
	private String _viewID;
	
	private String[] columnHeaders = {
		"",
		rb.getString("com.ibm.tpf.view.ErrorList.col.id"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.message"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.severity"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.line"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.location"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.host_name"),
		rb.getString("com.ibm.tpf.view.ErrorList.col.date")};
	
	// 'Resource' column removed for tabbed view
	
	private String[] attributesID = {	"severityTextKey",
										"id",
										"message",
										"severity",
										"lineNumber",
										"sourceFileName",
										"hostName",
										"date"
									};
	
	private ColumnLayoutData[] layoutDatas ={	new ColumnPixelData(20, false),
											    new ColumnWeightData(30),
											    new ColumnWeightData(100),
												new ColumnWeightData(15),
												new ColumnWeightData(15),
												new ColumnWeightData(50),
												new ColumnWeightData(30),
												new ColumnWeightData(50)};
	
	public TPFRemoteMarkerViewTabDefaultDirector(String viewID)
	{
		_viewID = viewID;
	}

	public String getViewID() {
		return _viewID;
	}

	public String getTabName() 
	{
		return rb.getString("RemoteMarkerViewDefaultTabName");
	}
	
	public String getSupportedMarkerType() 
	{
		return "com.ibm.tpf.connectionmgr.zOSProblemMarker";
	}

	public void customizeTable(Table table, TableLayout layout) 
	{
		for (int i = 0; i < columnHeaders.length; i ++) {
			layout.addColumnData(layoutDatas[i]);
			TableColumn tc = new TableColumn(table, SWT.NONE,i);
			tc.setResizable(layoutDatas[i].resizable);
			tc.setText(columnHeaders[i]);
			// we want the column to "match" the attribute that we're storing on the marker
			tc.setData("org.eclipse.core.resources.marker", attributesID[i]);
		}
	}

	public String getDirectorID() 
	{
		return "general";
	}

	/* This is needed by the view when we create a new tab, since we
	 * won't know if the default tab or the new tab will win.  They both
	 * claim to support the same marker type, which is fine.  In this case,
	 * we want to use the default tab's icon if/when the need arises.
	 * (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector#getOverrideId()
	 */
	public String getOverrideId() {
		return null;  // default!  Don't override this one!
	}

}
