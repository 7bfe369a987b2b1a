/*
 * Shows a TPF navigator tree in which only filters can be selected, beside buttons that create a
 * new project, subproject or filter through the matching actions. Every selection change in the
 * tree calls validate, which shows an error and disables OK when no filter is selected, and clears
 * it otherwise. The dialog itself listens to all three buttons and dispatches on the source
 * widget. okPressed stores the selected filter, which getResult returns after the dialog closes.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.NewTPFProjectAction;
import com.ibm.tpf.core.ui.actions.NewTPFSubprojectAction;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AddToProjectDialog
       extends TitleAreaDialog 
    implements SelectionListener
{
   
    private TPFNavigatorBrowser browser;
    private Button  addProjectButton;
    private Button  addSubprojectButton;
    private Button  addFilterButton;
    private TPFProjectFilter result;

   
    /**
     *  
     * @param parentShell
     */
    public AddToProjectDialog(Shell parentShell)
    {
        super(parentShell);
    }   
    
    /**
     * @param parent
     */
    protected Control createDialogArea(Composite parent)
    {   
       
        setTitle(DialogResources.getString("AddToProjectDialog.0")); //$NON-NLS-1$
        getShell().setText(DialogResources.getString("AddToProjectDialog.1")); //$NON-NLS-1$
        setMessage(DialogResources.getString("AddToProjectDialog.2")); //$NON-NLS-1$
	    
        // Two columns: the tree on the left and the column of buttons on the right.
        Composite mainComp = CommonControls.createComposite(parent, 2);
        
        // The tree composite loses its margins and spans four rows, so it stays as tall as the
        // stacked buttons beside it.
        Composite treeComp = CommonControls.createComposite(mainComp);
        ((GridLayout)treeComp.getLayout()).verticalSpacing = 0;
        ((GridLayout)treeComp.getLayout()).marginWidth = 0;
        ((GridLayout)treeComp.getLayout()).marginHeight = 0;
        ((GridData)treeComp.getLayoutData()).verticalSpan = 4;
        
        browser = new TPFNavigatorBrowser();
        browser.setShowContextMenu(false);
        // only filters can be selected
        browser.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
        // The viewer exists only after this call, so the listener and the action buttons below
        // rely on it running first.
        browser.createControlArea(treeComp);
        
        browser.getViewer().addSelectionChangedListener(new ISelectionChangedListener()
            {
               public void selectionChanged(SelectionChangedEvent event)
               {
                   validate();
               }
            });
        
        addProjectButton = CommonControls.createButton(mainComp, DialogResources.getString("AddToProjectDialog.3")); //$NON-NLS-1$
        ((GridData)addProjectButton.getLayoutData()).horizontalAlignment = GridData.FILL;
        // All three buttons share this dialog as listener; widgetSelected tells them apart by
        // comparing the event widget.
        addProjectButton.addSelectionListener(this);
        
        addSubprojectButton = CommonControls.createButton(mainComp, DialogResources.getString("AddToProjectDialog.4")); //$NON-NLS-1$
        ((GridData)addSubprojectButton.getLayoutData()).horizontalAlignment = GridData.FILL;
        addSubprojectButton.addSelectionListener(this);
        
        addFilterButton = CommonControls.createButton(mainComp, DialogResources.getString("AddToProjectDialog.5")); //$NON-NLS-1$
        ((GridData)addFilterButton.getLayoutData()).horizontalAlignment = GridData.FILL;
        addFilterButton.addSelectionListener(this);
        
        return mainComp;
    }
    
    // check to ensure that the selection is valid
    private void validate()
    {
       // getSelectedFilter gives null when the selection is not a filter or nothing is selected.
       TPFProjectFilter filter = browser.getSelectedFilter();
       
       if (filter == null)
       {
           setErrorMessage(DialogResources.getString("AddToProjectDialog.6"));//$NON-NLS-1$
           getButton(IDialogConstants.OK_ID).setEnabled(false);
           return;
       }
       
       setErrorMessage(null);
       getButton(IDialogConstants.OK_ID).setEnabled(true);
    }
    
    /**
     * Default selection, such as pressing Enter, does nothing for these buttons.
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        
    }
    
    public void widgetSelected(SelectionEvent e)
    {
        if (e.widget == addProjectButton)
        {
            // create a new TPF Project
            NewTPFProjectAction action = new NewTPFProjectAction(getShell(), false);
            action.run();
        }
        else if (e.widget == addSubprojectButton)
        {
            // create a new TPF subproject
            NewTPFSubprojectAction action = new NewTPFSubprojectAction(getShell(), 
                                                                       browser.getViewer());
            action.run();
        }
        else if (e.widget == addFilterButton)
        {
            // create a new TPF filter
            NewFilterAction action = new NewFilterAction(browser.getViewer(), getShell());
            action.run();
        }    
    }
    
    protected void okPressed()
    {
        // Read before super.okPressed closes the dialog and disposes the tree.
        result = browser.getSelectedFilter();
        super.okPressed();
    }
    
    public TPFProjectFilter getResult()
    {
        // Stays null unless OK was pressed.
        return result;
    }
}
