/*
 * Supplies the column text for a three-column table of build action IDs. Each element is looked up
 * first among plain action items and then among complex remote actions of the menu interface.
 * Columns 0, 1 and 2 then show the action's name, its file location and a default marker. No
 * images are given, listener calls are ignored and no property change forces a relabel.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.composites.DefaultBuildActionComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TableLabelProvider implements ITableLabelProvider {
	/**
	 * The menu interface is fetched once, when the provider is created, and is reused for every
	 * lookup.
	 */
	MenuAccessInterface iface = MenuManagerPlugin.getInterface();
	DefaultBuildActionComposite page;
	/**
	 * Constructor set a local variable to store a reference to the page.
	 * 
	 * @param page
	 */
	public TableLabelProvider(DefaultBuildActionComposite page) {
		this.page = page;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		String name = null;
		String location = null;
		boolean isDefault = false;
		
		// The element is treated as an action ID key. IDs missing from the plain action map are
		// taken to belong to the complex action map.
		ActionItem item = (ActionItem) iface.getIdToActionMap().get(element);
		if (item != null){	
			name = item.name;
			location = item.filename.getStorageString();
		}
		else {				
			ComplexRemoteAction action = (ComplexRemoteAction) iface.getIdToComplexAction().get(element);
			// The complex action is cast to a JFace Action to read its display text.
			name = ((Action) action).getText();
			location = action.getFilename().getStorageString();
		}
		
		// The element is cast to String here, so the table's input elements must be String IDs.
		// The page is asked about default status on every call, for every column.
		isDefault = page.isDefault((String) element);
			
		if (columnIndex == 0){
			return name;			
		}
		else if (columnIndex == 1){
			return location;		
		}
		else if (columnIndex == 2)
		{
			// Only default actions get the localized marker text. Other rows get an empty string,
			// so the cell shows blank rather than null.
			return isDefault ? TPFCoreAccessor.getString("TableLabelProvider.0") : ""; //$NON-NLS-1$ //$NON-NLS-2$			
		}
			
		// Column indexes other than 0, 1 and 2 get no text.
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	    
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	   	    
	}

	
}
