package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * This class displays a dialog which will define the menus that should be shown.  
 */
public class MenuSelectDialog extends org.eclipse.jface.dialogs.Dialog {

	private SelectAllComposite selectAllComp;

    Label select;

    Table menuList;

    /**
     * holds the mappings between the table elements and the menu items associated with them (order and length should 
     * always match with the menus vector)
     */
    TableItem[] members;

    /**
     * holds the menu items in this dialog
     */
    Vector menus;

    /**
     * holds the menu items in this dialog that are not checked
     */
    Vector history;

    /**
     * holds the menu item ids for the menu items in this dialog that are not checked
     */
    Vector ids;

    /**
     * constructor
     * 
     * @param parentShell - the parent shell
     * @param menuList - the list of menu items available
     * @param history - the menu items that should not be checked
     */
    public MenuSelectDialog(Shell parentShell, Vector menuList, Vector history) {
        super(parentShell);
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Creating MenuSelectDialog object", //$NON-NLS-1$
                300, Thread.currentThread());
                
        menus = menuList;
        this.history = history;
        // Created once here. okPressed() appends to it, and it stays empty if the dialog is
        // cancelled.
        ids = new Vector();
    }

    private void fillMenuList() {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering fillMenuList() in MenuSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        // members[i] belongs to element i of menus. okPressed() relies on that index pairing.
        members = new TableItem[menus.size()];
        
        for (int i = 0; i < menus.size(); i++) {
            members[i] = new TableItem(menuList, SWT.NULL);
            members[i].setText(((MenuItem) menus.elementAt(i)).getName());

            // A row is checked unless the history holds an item with the same id. A null or empty
            // history checks everything.
            if (history == null || history.size() == 0 || !exists(history, (MenuItem) menus.elementAt(i))) {
                members[i].setChecked(true);
            }
        }
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting fillMenuList() in MenuSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
    }

    /**
     * Matches by id, not by object identity, so different MenuItem objects with equal ids count as
     * the same menu.
     */
    private boolean exists(Vector history, MenuItem tableElement) {
        for (int i = 0; i < history.size(); i++) {
            if (((MenuItem) history.elementAt(i)).getId().equals(tableElement.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the menu items that have not been checked
     * 
     * @return the unchecked menu items
     */
    public Vector getHistory() {
        // Before OK this is the vector passed to the constructor; after OK it is a new vector.
        return history;
    }

    /**
     * Gets the menu item ids for the items that have not been checked
     * 
     * @return the list of ids related to the unchecked items in this dialog
     */
    public Vector getIds() {
        return ids;
    }

    protected Control createDialogArea(Composite parent) {
    	MenuManagerPlugin.writeTrace(getClass().getName(), "Entering createDialogArea() in MenuSelectDialog", //$NON-NLS-1$
    			300, Thread.currentThread()); 
        
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout());
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("menufilter"));

        ((Decorations) getShell()).setText(DialogResources.getString("MenuSelectDialog.TITLE"));
        
        select = new Label(composite, SWT.NULL);
        select.setText(DialogResources.getString("MenuSelectDialog.DIALOG_INFO")); //$NON-NLS-1$
        select.setLayoutData(new GridData());
        
        menuList = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.heightHint = 200;
        grid_data.widthHint = 200;
        menuList.setLayoutData(grid_data);
        
        fillMenuList();

        selectAllComp = new SelectAllComposite(menuList);
        Composite result = selectAllComp.createControls(composite);
        ((GridData) result.getLayoutData()).horizontalSpan = 2;
        // Select-all is disabled with zero or one menu, where the single checkbox already does the
        // same.
        if (menuList.getItemCount() <= 1) {
            selectAllComp.setEnabled(false);
        }
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting createDialogArea() in MenuSelectDialog", //$NON-NLS-1$
        		300, Thread.currentThread()); 
        
        applyDialogFont(composite);
        return composite;
    }

    /**
     * Replaces the history with the unchecked items in table order and appends their ids in the
     * same order. This keeps getHistory() and getIds() lined up index by index.
     */
    protected void okPressed() {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering okPressed() in MenuSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        history = new Vector();
        
        for (int i = 0; i < members.length; i++) {
            if (!members[i].getChecked()) {
                history.add(menus.elementAt(i));
                ids.add(((MenuItem) menus.elementAt(i)).getId());
            }
        }
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting okPressed() in MenuSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        super.okPressed();
    }
}
