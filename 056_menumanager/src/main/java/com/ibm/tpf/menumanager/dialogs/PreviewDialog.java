/*
 * Shows a dialog with a label and a text area, and previews the given menu item as the text area's
 * context menu. createContents builds all of the content itself rather than calling the base
 * class, so no button bar is created. The menu manager empties itself before each showing, and the
 * listener asks the plug-in interface to refill it from the item stored in the field.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.MenuItem;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents the display where the user will see, as a context menu, the menus built for a menu item.  
 */
public class PreviewDialog extends Dialog {

	Label info;
	Text area;
	MenuItem item;
	
	/**
	 * The item is only stored here; the menu listener reads it each time the preview menu is about
	 * to open.
	 */
	public PreviewDialog(Shell parentShell, MenuItem item) {
		super(parentShell);
		this.item = item;
	}
	
	protected Control createContents(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		
		((Decorations)getShell()).setText(DialogResources.getString("PreviewDialog.TITLE")); //$NON-NLS-1$
		
		info = new Label(composite, SWT.NULL);
		info.setText(DialogResources.getString("PreviewDialog.DIALOG_INFO")); //$NON-NLS-1$
		info.setLayoutData(new GridData());
		
		area = new Text(composite, SWT.NULL);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.widthHint = 500;
		grid_data.heightHint = 250;
		area.setLayoutData(grid_data);

		MenuManager mgr = new MenuManager();

		// With remove-all-when-shown set, every right-click starts from an empty menu that the
		// listener fills again, so the preview never shows stale entries from an earlier showing.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener () {

			public void menuAboutToShow(IMenuManager menuManager) {
				// Only the manager being shown and the stored item are passed in; every other
				// argument is null or false.
				MenuManagerPlugin.getInterface().makeMenu(null, null, (MenuManager)menuManager, item, null, false, null);
			}
		});
		// The menu is attached to the text area only, so the preview appears when the user
		// right-clicks inside that area.
		Menu menu = mgr.createContextMenu(area);
		area.setMenu(menu);
		
		applyDialogFont(composite);
	  	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("preview"));
	  		
		return composite;
	}
}
