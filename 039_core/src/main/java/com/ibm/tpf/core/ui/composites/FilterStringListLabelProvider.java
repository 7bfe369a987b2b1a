/*
 * Turns each ConnectionPath row of a filter-string table into the text for six columns, picked by
 * column index. No images are provided, and the listener and dispose methods do nothing.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.preferences.FilterResources;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for a table of filter strings.
 */
public class FilterStringListLabelProvider implements ITableLabelProvider {

	private FilterStringPropertyComposite composite = null;
	/**
	 * The viewer's column index is matched against these constants, so the table's columns must be
	 * created in this order.
	 */
	private static final int SYSTEM_COL = 0;
	private static final int USERID_COL = 1;
	private static final int PATH_COL = 2;
	private static final int FILTER_COL = 3;
	private static final int SUBFOLDER_COL = 4;
	private static final int SHOW_MATCHING_COL = 5;

	public FilterStringListLabelProvider(FilterStringPropertyComposite composite){
		this.composite  = composite;
	}
	
	/**
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object o, int i) {
		return null;
	}

	/**
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object obj, int index) {
		// A null element, or an index outside 0 to 5, yields this empty string.
		String label = ""; //$NON-NLS-1$
		ConnectionPath filterString = (ConnectionPath)obj;
		if (filterString == null) {
			return label;
		}

		switch (index) {
			case SYSTEM_COL:
				label = filterString.getRemoteSystemName();
				break;
			case USERID_COL:
				// A missing user id is shown as an empty cell rather than null.
				label = filterString.getUserId() == null?"":filterString.getUserId(); //$NON-NLS-1$
				break;
			case PATH_COL:
				label = filterString.getPath();
				break;
			case FILTER_COL:
				label = filterString.getFilter();
				break;
			case SUBFOLDER_COL:
				if (filterString.includesSubdirectories()){
					label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.yes");	 //$NON-NLS-1$
				} else {
					label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.no");	 //$NON-NLS-1$
				}
				break;
			// The labels here are the reverse of the subfolder column: a negative filter shows the
			// "no" text and any other filter shows "yes", using the same resource keys.
			case SHOW_MATCHING_COL:
				if (filterString.isNegativeFilter()){
					label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.no");	 //$NON-NLS-1$
				} else {
					label = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders.yes");	 //$NON-NLS-1$
				}
				break;
				
		}
		return label;
	}

	/**
	 * @see IBaseLabelProvider#addListener(ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
		return;
	}

	/**
	 * @see IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		return;
	}

	/**
	 * @see IBaseLabelProvider#isLabelProperty(Object, String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returning false tells the viewer that no property change needs the labels recomputed.
		return false;
	}

	/**
	 * @see IBaseLabelProvider#removeListener(ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
		return;
	}

}
