/*
 * A checkbox dialog that lets the user choose file-type patterns from the workbench's file editor
 * mappings. createDialogArea builds the table, then setFileTypes fills it and setHistory checks
 * the entries passed to the constructor. Those two calls must run in that order, because
 * setHistory reads the items that setFileTypes creates. When OK is pressed, the checked labels are
 * copied into result, which getResult returns. result stays null if the dialog closes any other
 * way.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.SelectAllComposite;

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
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents the select dialog that allows the user to pick which file types will be used as a filter.
 */
public class FilterSelectDialog extends org.eclipse.jface.dialogs.Dialog {

	private SelectAllComposite selectAllComp;

    Table fileTypeTable;

    TableItem[] fileTypes;

    Label select;

    /**
     * Null until OK is pressed; then an array of the checked labels, empty if none are checked.
     */
    String[] result = null;

    /**
     * Patterns to check initially; null means every row starts checked (see setFileTypes).
     */
    String[] filters = null;

    /**
     * constructor
     * 
     * @param parentShell - the parent shell
     * @param filters - the file types that are checked initially
     */
    public FilterSelectDialog(Shell parentShell, String[] filters) {
        super(parentShell);
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Creating FilterSelectDialog object", //$NON-NLS-1$
                300, Thread.currentThread());
        
        this.filters = filters;

    }

    /**
     * Checks each row whose label exactly equals one of the filters. Filters with no matching row
     * are ignored, and a duplicate filter just checks the same row again.
     */
    private void setHistory() {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering setHistory() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                for (int j = 0; j < fileTypes.length; j++) {
                    if (fileTypes[j].getText().equals(filters[i])) {
                        fileTypes[j].setChecked(true);
                    }
                }
            }
        }
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting setHistory() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
    }

    /**
     * Keeps only mappings whose name is "*", which are mappings defined by extension, and shows
     * their labels. It takes two passes: the first counts them to size fileTypes, the second
     * creates one TableItem per match in registry order.
     */
    private void setFileTypes() {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering setFileTypes() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
        IFileEditorMapping[] list = registry.getFileEditorMappings();
        int count = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i].getName().equals("*")) { //$NON-NLS-1$
                count++;
            }
        }
        fileTypes = new TableItem[count];
        
        int k = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i].getName().equals("*")) { //$NON-NLS-1$
                fileTypes[k] = new TableItem(fileTypeTable, SWT.NULL);
                fileTypes[k].setText(list[i].getLabel());
                // With no initial filters every row is checked, so an unchanged OK returns all
                // types.
                if (filters == null) {
                    fileTypes[k].setChecked(true);
                }
                k++;
            }
        }
        
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting setFileTypes() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
    }

    /**
     * This method returns the set of selected file types
     * 
     * @return the set of file types which the user has chosen
     */
    public String[] getResult() {
        return result;
    }

    protected Control createDialogArea(Composite parent) {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering createDialogArea() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        Composite comp = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(comp, SWT.NULL);
        composite.setLayout(new GridLayout());
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("filetypefilter"));

        ((Decorations) getShell()).setText(DialogResources
                .getString("FilterSelectDialog.TITLE"));
        select = new Label(composite, SWT.NULL);
        select
                .setText(DialogResources.getString("FilterSelectDialog.DIALOG_INFO")); //$NON-NLS-1$
       

        fileTypeTable = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.widthHint = 200;
        grid_data.heightHint = 200;
        fileTypeTable.setLayoutData(grid_data);
      
        // Must come before setHistory, which matches against the fileTypes array built here.
        setFileTypes();
        setHistory();

        selectAllComp = new SelectAllComposite(fileTypeTable);
        Composite result = selectAllComp.createControls(composite);
        ((GridData) result.getLayoutData()).horizontalSpan = 2;
        // Select-all is disabled when the table has no rows, for example when no mapping has the
        // name "*".
        if (fileTypes != null && fileTypes.length == 0 || fileTypes == null) {
            selectAllComp.setEnabled(false);
        }
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting createDialogArea() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        applyDialogFont(composite);
        return composite;
    }

    /**
     * Also two passes: it counts checked rows to size result exactly, then copies their labels in
     * table order. For example, if rows 0 and 2 of three are checked, result is {label0, label2}.
     */
    protected void okPressed() {
        MenuManagerPlugin.writeTrace(getClass().getName(), "Entering okPressed() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        int count = 0;
        for (int i = 0; i < fileTypes.length; i++) {
            if (fileTypes[i].getChecked()) {
                count++;
            }
        }
        int k = 0;
        result = new String[count];
        for (int i = 0; i < fileTypes.length; i++) {
            if (fileTypes[i].getChecked()) {
                result[k] = fileTypes[i].getText();
                k++;
            }
        }
        MenuManagerPlugin.writeTrace(getClass().getName(), "Exiting okPressed() in FilterSelectDialog", //$NON-NLS-1$
                300, Thread.currentThread());
        
        super.okPressed();
    }
}
