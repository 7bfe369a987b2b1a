/*
 * A progress dialog for a ComplexRemoteAction as it runs, shown either as a tree of the action's
 * container or as a table with one row per action id and host. createDialogArea picks the view
 * from the action type and sets up the progress bar. createContents then disables the Done button.
 * While the action runs, other code calls increment() to advance the bar and setDone() when it
 * finishes; getViewer and getTable give access to the widgets. Cancel sets the action's kill flag
 * before the dialog closes.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.providers.ActionContentProvider;
import com.ibm.tpf.menumanager.providers.ActionLabelProvider;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a shell that will be used to show a progress bar along with when actions are being executed
 * remotely.  It is used with both simple and complex actions.
 */
public class ComplexActionProgressDialog extends org.eclipse.jface.dialogs.Dialog {

    /**
     * The action being run; it supplies the type, ids, hosts and container shown here, and its
     * kill flag is set on cancel.
     */
    ComplexRemoteAction action;
    TreeViewer viewer;
    Table actionTable;
    TableColumn actionName;
    TableColumn location;
    TableColumn hostName;
    TableColumn uncPath;
    TableColumn userName;
    TableColumn returnCode;

    /**
     * holds the ids for the actions listed in the table of this dialog
     */
    Vector ids;
    /**
     * Created in createDialogArea in both branches, so increment() and setDone() must not run
     * before the dialog area exists.
     */
    private ProgressBar bar;

    /**
     * constructor
     * 
     * @param parentShell the parent shell
     * @param action the actions to be displayed
     */
    public ComplexActionProgressDialog(Shell parentShell, ComplexRemoteAction action) {
        super(parentShell);
        this.action = action;
        // Replaces the inherited shell style with SWT.DIALOG_TRIM alone.
        setShellStyle(SWT.DIALOG_TRIM);
    }

    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);
        ((Decorations) getShell())
                .setText(DialogResources.getString("ComplexActionProgressDialog.TITLE"));

        Composite myComp = new Composite(composite, SWT.NULL);
        myComp.setLayout(new GridLayout());
        myComp.setLayoutData(new GridData());

        Label infoLabel = new Label(myComp, SWT.NULL);
        infoLabel
                .setText(DialogResources.getString("ComplexActionProgressDialog.DIALOG_INFO")); //$NON-NLS-1$
        infoLabel.setLayoutData(new GridData());

        // type 1 shows the action container as a tree, any other type as a table
        if (action.getType() == ComplexRemoteAction.INTERACTIVE) {
            viewer = new TreeViewer(myComp, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
            GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL);
            grid_data.widthHint = 340;
            grid_data.heightHint = 300;
            viewer.getControl().setLayoutData(grid_data);

            viewer.setContentProvider(new ActionContentProvider());
            viewer.setLabelProvider(new ActionLabelProvider());
            viewer.setInput(fillInput());
            viewer.expandAll();
            
            // Indeterminate in tree mode because no maximum is ever set here, so increments have
            // nothing to count against.
            bar = new ProgressBar(myComp, SWT.INDETERMINATE);
            bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        } else {
            actionTable = new Table(myComp, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL
                    | SWT.H_SCROLL);
            
            actionTable.setLinesVisible(true);
            actionTable.setHeaderVisible(true);
            
            GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL);
            // Span of 2 in a one-column GridLayout.
            grid_data.verticalSpan = 2;
            grid_data.widthHint = 350;
            grid_data.heightHint = 300;
            actionTable.setLayoutData(grid_data);
           
            // Created first, so the return code sits in column 0, which fillTable leaves empty in
            // every row.
            returnCode = new TableColumn(actionTable, SWT.LEFT);
            returnCode.setText(DialogResources
                    .getString("ComplexActionProgressDialog.RETURN_CODE_COLUMN_TITLE")); //$NON-NLS-1$
            actionName = new TableColumn(actionTable, SWT.LEFT);
            actionName.setText(IStringConstants.NAME_LABEL);
            location = new TableColumn(actionTable, SWT.LEFT);
            location.setText(IStringConstants.LOCATION_LABEL);
            hostName = new TableColumn(actionTable, SWT.LEFT);
            hostName.setText(IStringConstants.HOSTNAME_LABEL);
            uncPath = new TableColumn(actionTable, SWT.LEFT);
            uncPath.setText(DialogResources.getString("ComplexActionProgressDialog.PATH_COLUMN_TITLE"));  //$NON-NLS-1$
            userName = new TableColumn(actionTable, SWT.LEFT);
            userName.setText(IStringConstants.USERNAME_LABEL);
            
            
            // Each column is packed after its header text is set, so its width fits that header;
            // rows are added later and do not resize it.
            returnCode.pack();
            actionName.pack();
            location.pack();
            hostName.pack();
            uncPath.pack();
            userName.pack();

            // A determinate bar in table mode; fillTable sets its maximum to the number of rows.
            bar = new ProgressBar(myComp, SWT.NULL);
            bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            fillTable();
        }
     
        // Holds for both branches, so increment() always counts up from 0.
        bar.setMinimum(0);
        bar.setSelection(0);
        applyDialogFont(composite);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("actionprogress"));
        return composite;
    }

    /**
     * Walks the action's id and host vectors in parallel by index, so hosts must have at least as
     * many entries as ids. Each id is looked up in the plugin's id-to-action map to get the row's
     * name and file location. With 3 ids the table gets 3 rows and the bar maximum becomes 3, so
     * each increment() fills a third of it.
     */
    private void fillTable() {
        Vector idlist = action.getIds();
        Vector hosts = action.getHosts();
        // Rebuilt on each call and filled in the same order as the rows, so ids.elementAt(i) names
        // the action in row i.
        ids = new Vector();

        String id = null;
        for (int i = 0; i < idlist.size(); i++) {
            id = (String) idlist.elementAt(i);
            ids.add(id);
            Host host = (Host) hosts.elementAt(i);
            ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(
                    id);
            TableItem temp = new TableItem(actionTable, SWT.NULL);
            temp.setText(new String[] {
                    "", item.name, item.filename.getStorageString(), host.getHostName(), host.getUncPath(), host.getUserName() }); //$NON-NLS-1$
        }
        bar.setMaximum(idlist.size());
        actionTable.redraw();
    }

    /**
     * Wraps the container under a new root ActionObject and links it back as its parent, so the
     * tree viewer's input is a root whose only child is the container; expandAll then shows the
     * whole hierarchy.
     */
    private Object fillInput() {
        ActionObject root = new ActionObject();
        root.setChild1(action.getContainer());
        action.getContainer().setParent(root);

        return root;
    }

    /**
     * Returns the complex viewer
     * 
     * @return TreeViewer
     */
    public TreeViewer getViewer() {
        return viewer;
    }

    /**
     * Returns the table
     * 
     * @return Table
     */
    public Table getTable() {
        return actionTable;
    }

    protected Control createContents(Composite parent) {

        Control control = super.createContents(parent);
        getButton(IDialogConstants.OK_ID).setText(
                DialogResources.getString("ComplexActionProgressDialog.DONE_BUTTON_LABEL"));
        // The Done button stays disabled until setDone(), so the dialog can only be left by Cancel
        // or the window close while work runs.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        return control;
    }

    /**
     * prepares the dialog for completion
     */
    public void setDone() {
        // Needs createContents to have created the buttons. It swaps which button is usable and
        // hides the bar.
        getButton(IDialogConstants.OK_ID).setEnabled(true);
        getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
        bar.setVisible(false);
    }

    protected void cancelPressed() {
        // Sets the kill flag before the dialog closes.
        action.setKill(true);
        super.cancelPressed();
    }

    /**
     * increments the progress bar
     */
    public void increment() {
        // Adds one step. In table mode SWT keeps the selection within the maximum, so extra calls
        // do not pass it.
        bar.setSelection(bar.getSelection() + 1);
    }
}
