package com.ibm.tpf.core.view;

import com.ibm.tpf.core.view.columns.NavigatorDetailsResources;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class NavigatorDetailsLabelProvider extends TPFProjectNavigatorLabelProvider implements ITableLabelProvider {

	//shared utility instance
	private NavigatorDetailsViewUtility navUtil = NavigatorDetailsViewUtility.getInstance();
	
	public NavigatorDetailsLabelProvider() {
	}

	/**
	 * Get the image for the specified column
	 * 
	 * @param element - the row object in the table
	 * @param columnIndex - the column number
	 * @return the image, if any to display next to the column content
	 */		
	public Image getColumnImage(Object element, int columnIndex) {
		

		
		// Only the column whose pooled title equals the localized name-column title shows the
		// element's image. Matching is by title, so this works at whatever index that column sits;
		// all other columns get no image.
		if(navUtil.getColumnTitleFromPool(columnIndex).equals(NavigatorDetailsResources.getString("NavigatorDetails.columnName")))
		{
			return super.getImage(element);
		}

		return null;
	}
	
	/**
	 * Get the text for the specified column
	 * 
	 * @param element - the row object in the table
	 * @param columnIndex - the column number
	 * @return text to display in the specified column
	 */
	public String getColumnText(Object element, int columnIndex) {
		// The text for every column comes from the shared utility, keyed by column index.
		return navUtil.getDisplayString(columnIndex, element);
	}

	/**
	 * Add an ILabelProviderListener
	 * 
	 * @param listener - ILabelProverListener that is added
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	 /**
	  * Dispose of the label provider.
	  */
	public void dispose() {
		super.dispose();
	}

	/**
	 * Returns true if this property affects the label provider
	 * 
	 * @param element - the row object in the table
	 * @param property - column number
	 * @return boolean whether or not this property affects the label provider
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Always true, so any property change relabels the element.
		return true;
	}

	/**
	 * Remove an ILabelProviderListener
	 * 
	 * @param listener - ILabelProverListener to remove
	 */
	public void removeListener(ILabelProviderListener listener) {

	}
	
}
