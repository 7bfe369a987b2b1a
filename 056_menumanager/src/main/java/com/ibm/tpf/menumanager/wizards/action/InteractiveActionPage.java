package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ActionConfigurationDialog;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.providers.ActionContentProvider;
import com.ibm.tpf.menumanager.providers.ActionLabelProvider;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Enables the user to build an interactive menu action.  The action choices
 * will be populated from the user's predefined simple actions.
 * 
 */
public class InteractiveActionPage extends WizardPage {
    
    /**
     * Reassigned on every getActionList call. Cloned there, so removals never change it.
     */
    Button configure;
    ActionObject starting_id;
    Vector list;
    TreeViewer viewer;
    ComplexRemoteAction remoteAction;
    int selection;

    /**
	 * Unique identifying String ID for this page.
	 */
	public static final String ID = "Interactive Action Page"; //$NON-NLS-1$
    
    /**
	 * Constructor for InteractiveActionPage
	 *
	 * @param pageName  the name of the page
	 */
	public InteractiveActionPage(String pageName) {
        super(pageName);
    }
       
    /**
	 * Constructor for InteractiveActionPage
	 *
	 * @param pageName  the name of the page
     * @param title     the page title
     * @param titleImage Image to be set in the wizard title region
	 */
    public InteractiveActionPage(String pageName, String title, ImageDescriptor titleImage, int selection) {
        super(pageName, title, titleImage);
        this.selection = selection;
    }

    /**
     * Constructs the page on the wizard.
     * @param parent the parent of this page
     */
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        setControl(composite);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("interactiveaction")); //$NON-NLS-1$
        // SWT.SINGLE keeps the tree to one selected node, which getSelection reads as the first
        // element.
        viewer = new TreeViewer(composite,SWT.SINGLE
                | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL);
        grid_data.widthHint = 340;
        grid_data.heightHint = 300;
        viewer.getControl().setLayoutData(grid_data);
        viewer.setContentProvider(new ActionContentProvider());
        viewer.setLabelProvider(new ActionLabelProvider());
        // setInitialInput creates starting_id, so it must run before the setSelection call below;
        // the other order would select a null node.
        viewer.setInput(setInitialInput());
        viewer.setSelection(new StructuredSelection(starting_id));

       //Configure Button
        configure = new Button(composite, SWT.PUSH);
        configure.setText(IStringConstants.CONFIGURE_BUTTON_LABEL);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        grid_data.heightHint = 23;
        configure.setLayoutData(grid_data);
        configure.addSelectionListener(new SelectionAdapter() {
            
            public void widgetSelected(SelectionEvent e) {
                ActionObject selection = getSelection();
                if (selection == null) return;
                ActionConfigurationDialog dlg = null;
                // The last argument is false only for the starting node and true for every node
                // added under it.
                dlg = new ActionConfigurationDialog(configure.getShell(), selection,
                            getActionList(selection.getParent()), (!selection.equals(starting_id)));
                if (dlg.open() == Window.OK)
                {
                    // Only the starting node decides completeness. Finish is allowed once it has
                    // an id, and configuring later nodes never changes this.
                    if (selection.equals(starting_id) && selection.getId() == null)
                    {
                        setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG);
                        setPageComplete(false);
                    }
                    else if (selection.equals(starting_id) && selection.getId() != null)
                    {
                        setErrorMessage(null);
                        setPageComplete(true);
                    }
                    viewer.refresh();
                }
            }
        });
        viewer.getControl().setFocus();
        // The starting node has no id yet, so the page stays incomplete until it is configured.
        setPageComplete(false);
        Dialog.applyDialogFont(composite);
    }
    
    /**
     * @return Object The single node ActionObject chain that will start
     * off this multiaction's configuration.
     */
    private Object setInitialInput() {
        // The root is a hidden holder with no parent. The tree shows its child, and the parent
        // walk in getActionList stops when it reaches the root.
        ActionObject root = new ActionObject();
        starting_id = new ActionObject();
        starting_id.setSuccess(true);
        starting_id.setParent(root);
        root.setChild1(starting_id);
        return root;
    }

    /**
     * Get the list of simple actions to return to the dialog.
     * However this list will take out any results in a circular reference
     * as a choice for this action cannot be itself. Take out any actions
     * that were in a direct parent position to the last child.
     * 
     * @param container The currently selected ActionObject
     * @return Vector The simple actions to display.
     */
    public Vector getActionList(ActionObject container) {
        list = MenuManagerPlugin.getInterface().getSimpleActions(selection, false);
        HashMap map = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            ActionItem listItem = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(list.get(i));
            map.put(listItem.name + "[" + listItem.filename + "]", list.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Vector.clone is a shallow copy, so the removals below change only the returned list and
        // leave the elements shared.
        Vector result = (Vector) list.clone();
        ActionItem item;
        // Walks from the container up through its ancestors, stopping before the root, which is
        // the only node with no parent.
        while (container != null && container.getParent() != null) {
            item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(container.getId());
            if (item != null) {
                Object id = map.get(item.name + "[" + item.filename + "]"); //$NON-NLS-1$ //$NON-NLS-2$
                if (id != null) {
                    result.remove(id);
                }
            }
            container = container.getParent();
        }
        return result;
    }
    
    /**
     * Get the currently selected action object.
     * 
     * @return ActionObject The selected action object.
     */
    final ActionObject getSelection() {
        return (ActionObject) ((StructuredSelection) viewer
                .getSelection()).getFirstElement();
    }

    /**
     * Get the ActionObject that is the start of the action tree.
     * 
     * @return ActionObject
     */
    public ActionObject getResult() {
        // Child1 of the hidden root is starting_id, the first node the user configured.
        return ((ActionObject) viewer.getInput()).getChild1();
    }
    
    /**
     * No page follows this one, so Next stays unavailable.
     */
    public IWizardPage getNextPage() {
        return null;
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Marks the alternative page complete so that it does not hold back Finish while this page
        // is the one in use.
        if (visible)
        {
            MultiscriptActionPage multiActionPage = (MultiscriptActionPage) getWizard().getPage(MultiscriptActionPage.ID);
            multiActionPage.setPageComplete(true);
        }
    }
}
