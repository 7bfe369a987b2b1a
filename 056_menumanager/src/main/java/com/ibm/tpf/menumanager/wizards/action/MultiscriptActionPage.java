/*
 * Collects a list of simple actions, each paired with a host, and shows them as rows in a table.
 * The `ids` and `hosts` vectors run parallel to the table rows: index i in each refers to the same
 * row. The Add and Configure buttons share this page's `widgetSelected`. Each opens an
 * `ActionConfigurationDialog` that offers the simple actions loaded in `createControl`, and then
 * appends, replaces or removes a row in all three structures at once. The page is complete only
 * while the table holds at least one row. Showing the page marks the interactive page complete,
 * and `getNextPage` returns null, so no page follows this one.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ActionConfigurationDialog;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Host;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class MultiscriptActionPage extends WizardPage implements SelectionListener {
        
    ComplexRemoteAction result;
    Vector simpleActions;
    Table actionTable;
    TableColumn actionName, location, hostName, uncPath, userName;
    Button addAction, configureAction;
    /**
     * Action ids chosen by the user, one per table row and in the same order as `hosts` and the
     * table items.
     */
    Vector ids;
    Vector hosts;
    /**
     * Passed unchanged, with `true`, to `getSimpleActions` when the control is built.
     */
    int selection;
    
    /**
	 * Unique identifying String ID for this page.
	 */
	public static final String ID = "Multiscript Action Page"; //$NON-NLS-1$
	
    /**
     * Creates an instance of MultiscriptActionPage
     * @param pageName The page name
     */
    public MultiscriptActionPage(String pageName) {
        super(pageName);
    }
    
    /**
     * Constructor for MultiscriptActionPage
     * @param pageName The page name
     * @param title    The page title
     * @param titleImage  The title image
     */
    public MultiscriptActionPage(String pageName, String title, ImageDescriptor titleImage,int selection) {
        super(pageName, title, titleImage);
        // Both vectors start empty here, and each row added later appends exactly one entry to
        // each.
        ids = new Vector();
        hosts = new Vector();
        this.selection = selection;
    }
    
    /**
     * Builds the control that will be on this page.
     * @param parent
     */
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        setControl(composite);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("multiscriptaction")); //$NON-NLS-1$

       //Label
        Label infoLabel = new Label(composite, SWT.NONE);
		infoLabel.setText(ActionWizardResources.getString("MultiscriptActionPage.AVAILACTIONS_LABEL")); //$NON-NLS-1$
        GridData grid_data = new GridData();
        grid_data.horizontalSpan = 2;
        infoLabel.setLayoutData(grid_data);
        // The info label spans both grid columns, so these two empty labels fill one whole blank
        // row above the table.
        new Label(composite, SWT.NONE).setText(""); //$NON-NLS-1$ A spacer
        new Label(composite, SWT.NONE).setText(""); //$NON-NLS-1$ A spacer
        
       //Simple Actions Table
        //Title header area
        actionTable = new Table(composite, SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL
                | SWT.H_SCROLL | SWT.BORDER);
        actionTable.setLinesVisible(true);
        actionTable.setHeaderVisible(true);
        
        grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL);
        // Spanning two rows keeps the table in the left column while the Add and Configure buttons
        // stack in the right column beside it.
        grid_data.verticalSpan = 2;
        grid_data.widthHint = 350;
        grid_data.heightHint = 300;
        actionTable.setLayoutData(grid_data);
        actionTable.addSelectionListener(new SelectionAdapter() {
            
            public void widgetSelected(SelectionEvent e) {
                // The table is single-select, so Configure is enabled whenever a row is selected.
                // The configure branch of `widgetSelected` depends on that to read
                // `getSelection()[0]` safely.
                configureAction.setEnabled(actionTable.getSelectionCount() == 1);             
            }
        });

        actionName = new TableColumn(actionTable, SWT.LEFT);
        actionName.setText(IStringConstants.NAME_LABEL);
        location = new TableColumn(actionTable, SWT.LEFT);
        location.setText(IStringConstants.LOCATION_LABEL);
        hostName = new TableColumn(actionTable, SWT.LEFT);
        hostName.setText(IStringConstants.HOSTNAME_LABEL);
        uncPath = new TableColumn(actionTable, SWT.LEFT);
        uncPath.setText(IStringConstants.PATH_LABEL);
        userName = new TableColumn(actionTable, SWT.LEFT);
        userName.setText(IStringConstants.USERNAME_LABEL);
        
        // No rows exist yet, so each column is sized to fit only its header text.
        actionName.pack();
        location.pack();
        hostName.pack();
        uncPath.pack();
        userName.pack();
                
        //Add Button
        addAction = new Button(composite, SWT.PUSH);
        addAction.setText(IStringConstants.ADD_BUTTON_LABEL);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
                | GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.widthHint = 45;
        grid_data.heightHint = 23;
        addAction.setLayoutData(grid_data);
        // Add and Configure both report to this page's `widgetSelected`, which tells them apart by
        // `e.widget`.
        addAction.addSelectionListener(this);

        //Configure Button
        configureAction = new Button(composite, SWT.PUSH);
        configureAction.setText(IStringConstants.CONFIGURE_BUTTON_LABEL);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        grid_data.heightHint = 23;
        configureAction.setLayoutData(grid_data);
        configureAction.addSelectionListener(this);
        // Starts disabled because no row is selected, and the page stays incomplete until the
        // first row is added.
        configureAction.setEnabled(false);
        setPageComplete(false);
        // Loaded once and reused by every dialog that either button opens.
        simpleActions = MenuManagerPlugin.getInterface().getSimpleActions(selection, true);
        Dialog.applyDialogFont(composite);
    }
    
    // Adds the actions to the table if they selected
    // a host and an action they wish to perform.
    // If they cancel the dialog, don't take any action
    // in the dialog, just close the window. Move on.
    public void widgetSelected(SelectionEvent e) {
        String id;
        ActionItem item;
        Host host;
        if (e.widget.equals(addAction)) {            
            ActionConfigurationDialog dlg = new ActionConfigurationDialog(getShell(), null, null, simpleActions);
            if (dlg.open() == Window.OK)
            {
                id = dlg.getActionId();
                // A row is added only when the dialog returns both an action id and a host;
                // otherwise nothing is appended, though the completeness check below still runs.
                if (id != null) {
                    host = dlg.getHost();
                    if (host != null) {
                        ids.add(id);
                        hosts.add(host);
                        // The id is mapped back to its `ActionItem` for the name and file columns;
                        // cell texts follow the column order name, location, host name, path, user
                        // name.
                        item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
                        TableItem temp = new TableItem(actionTable, SWT.NONE);
                        temp.setText(new String[] {item.name, item.filename.getStorageString(),
                                host.getHostName(), host.getUncPath(), host.getUserName()});                
                        actionTable.redraw(); 
                    }
                } 
                // The page is marked complete whenever any row exists, even if this dialog added
                // none.
                if (actionTable.getItemCount() > 0) {
                    setErrorMessage(null);
                    setPageComplete(true);
                }
            }
        } else { // configureAction button selected, edit one of the existing actions
            // Only the two buttons register this listener, so this branch means Configure was
            // pressed. The local `selection` hides the field and indexes `ids`, `hosts` and the
            // table rows alike.
            int selection = actionTable.getSelectionIndex();
            TableItem selected_item = actionTable.getSelection()[0];
            ActionConfigurationDialog dlg = new ActionConfigurationDialog(getShell(),
                    (String) ids.elementAt(selection), (Host) hosts.elementAt(selection), simpleActions);
            if (dlg.open() == Window.OK)
            {
                id = dlg.getActionId();
                if (id != null) {                
                    host = dlg.getHost();
                    if (host != null) {
                        // Replacing in place at the same index keeps both vectors aligned with the
                        // edited row.
                        ids.set(selection, id);
                        hosts.set(selection, host);
                        item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
                        selected_item.setText(new String[] {item.name, item.filename.getStorageString(),
                                host.getHostName(), host.getUncPath(), host.getUserName()});                
                        actionTable.redraw();
                    }
                } else { // No action chosen. Since the remote action would be empty, delete the entry
                    // Removing at the same index from all three keeps them aligned. For example,
                    // removing row 1 of 3 shifts the old row 2 to index 1 in each. Configure is
                    // disabled because the removed row held the selection.
                    ids.remove(selection);
                    hosts.remove(selection);
                    actionTable.remove(selection); 
                    configureAction.setEnabled(false);
                    actionTable.redraw();
                }
                // When the last row is removed, the page shows the validation message and becomes
                // incomplete again.
                if (actionTable.getItemCount() == 0)
                {
                    setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG);
                    setPageComplete(false);
                }
            }
        }        
    }

    /**
     * Default selection, such as pressing Enter, is ignored.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }
    
    /**
     * Get the Vector of ids that the user has chosen to 
     * take action on.
     *
     * @return Vector
     */
    public Vector getIds() {
        // Returns the field itself, so the caller sees the vector as later edits on this page
        // leave it.
        return ids;
    }
    
    /**
     * Get the Vector of hosts that the actions are to
     * be performed on.
     *
     * @return Vector
     */
    public Vector getHosts() {
        return hosts;
    }
    
    /**
     * Returning null means no page follows this one.
     */
    public IWizardPage getNextPage() {
        return null;
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            // `getPage` looks pages up by name, so this relies on the interactive page having been
            // added under `InteractiveActionPage.ID`. Marking that page complete keeps it from
            // holding back the wizard while this page is in use.
            InteractiveActionPage interactiveActionPage = (InteractiveActionPage) getWizard().getPage(InteractiveActionPage.ID);
            interactiveActionPage.setPageComplete(true);
        }
    }
}
