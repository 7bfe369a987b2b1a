/*
 * A property page for a menu item that lets the user pick which file types the item works on,
 * using two sorted tables: the available types and the chosen types. Each table's input is a
 * FileTypeRoot holding label strings. The add and remove buttons and double-clicks move labels
 * between the two roots, refresh both viewers, then recompute the "all" buttons and page validity.
 * createContents builds the widgets and calls initActionFields, which loads the item's stored
 * types into the chosen list before building the available list, because the available list leaves
 * out labels already chosen. saveValues writes the chosen labels back to the item.
 */
package com.ibm.tpf.menumanager.propertypages.complexaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.FileTypeSorter;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.FileTypeRoot;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

/**
 * This page allows the user to choose what file types are operated on in
 * a particular menuitem.
 * 
 */
public class FileTypePropertyPage extends AbstractComplexActionPropertyPage
		implements SelectionListener, ISelectionChangedListener, IDoubleClickListener
{
    
    /**
     * Available types: registry file types not yet chosen; its FileTypeRoot input is replaced on
     * every setFileTypes call.
     */
    private TableViewer      availFileTypes;
    /**
     * Opens a FileTypeWizard; after it closes without cancel, both lists are rebuilt so new
     * registry types appear.
     */
    private Button           addFileTypes;
    /**
     * Chosen types; saveValues reads its FileTypeRoot input, and validatePage requires it to hold
     * at least one label.
     */
    private TableViewer      chosenFileTypes;
    /**
     * addButton and removeButton follow the selection in their source table; addAllButton and
     * removeAllButton follow the item count of their source table.
     */
    private Button addButton, addAllButton, removeButton, removeAllButton;
	
	
	/**
	 * Lays out a five-column grid. The labels span 3 and 2 columns, then the available table (2
	 * columns), the button column (1) and the chosen table (2), with the new-type button spanning
	 * all 5 below.
	 */
	protected Control createContents(Composite parent)
	{
		super.createContents(parent);
	    Composite rightComp = new Composite( parent, SWT.NONE );
	    rightComp.setLayout(new GridLayout(5, false));
	    
	    /* There are an available file types list, a chosen file types list,
	     * add and remove buttons, and a button to add new file types
	     */
	    Label fileTypesLabel = new Label(rightComp, SWT.NONE);
        fileTypesLabel.setText(IStringConstants.FILETYPES_LABEL);
        GridData grid_data = new GridData();
        grid_data.horizontalSpan = 3;
        fileTypesLabel.setLayoutData(grid_data);
        CommonControls.createLabel(rightComp, IStringConstants.CHOSEN_FILETYPES_LABEL, 2);
	    
	    availFileTypes = new TableViewer(rightComp, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        availFileTypes.setContentProvider(new TableContentProvider());
        availFileTypes.setLabelProvider(new TableLabelProvider());
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        grid_data.widthHint = 100;
        grid_data.heightHint = 150;
        availFileTypes.getTable().setLayoutData(grid_data);
        availFileTypes.setSorter(new FileTypeSorter());
        availFileTypes.addSelectionChangedListener(this);
        availFileTypes.addDoubleClickListener(this);
        
        // A vertical RowLayout with fill set gives the four move buttons a common width.
        Composite addRemoveButtonComposite = new Composite(rightComp, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        layout.fill = true;
        addRemoveButtonComposite.setLayout(layout);
        
        addButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_ADD_BUTTON);
        addAllButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_ADDALL_BUTTON);
        removeButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_REMOVE_BUTTON);
        removeAllButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_REMOVEALL_BUTTON);
        
        addButton.addSelectionListener(this);
        removeButton.addSelectionListener(this);
        addAllButton.addSelectionListener(this);
        removeAllButton.addSelectionListener(this);
        
        // All four move buttons start disabled; initActionFields enables them only when an item is
        // present.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeAllButton.setEnabled(false);
        
        chosenFileTypes = new TableViewer(rightComp, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        chosenFileTypes.setContentProvider(new TableContentProvider());
        chosenFileTypes.setLabelProvider(new TableLabelProvider());
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        grid_data.widthHint = 100;
        grid_data.heightHint = 150;
        chosenFileTypes.getTable().setLayoutData(grid_data);
        chosenFileTypes.addSelectionChangedListener(this);
        chosenFileTypes.addDoubleClickListener(this);
        chosenFileTypes.setSorter(new FileTypeSorter());
        // An empty root is set here so setFileTypes and validatePage can read the chosen children
        // even when no item was loaded.
        chosenFileTypes.setInput(new FileTypeRoot());
        
        addFileTypes = CommonControls.createPushButton(rightComp, IStringConstants.FILETYPES_BUTTON_LABEL);
        ((GridData)addFileTypes.getLayoutData()).horizontalSpan = 5;
        addFileTypes.addSelectionListener(this);
        // Must run after both viewers exist, since it reads and replaces their inputs.
        initActionFields();
		// Context help ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), CommonResources.getHelpResourceString(
				"editsimpleprop1")); 

        return rightComp;
	}
	
	private Button createButton(Composite comp, String label)
	{
	    Button button = new Button(comp, SWT.PUSH);
	    button.setText(label);
	    button.setLayoutData(new RowData());
	    return button;
	}
	
	/**
	 *  Set the file types in the available file types box
	 */
	private void setFileTypes()
	{
	    // Keeps only mappings whose name part is "*" and whose label is not already chosen. For
	    // example, a mapping with name "*" and extension "c" (label "*.c") is listed, while one
	    // named "makefile" is skipped.
	    IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
        IFileEditorMapping list[] = registry.getFileEditorMappings(); 
        FileTypeRoot root = new FileTypeRoot();
        // Chosen labels are compared as display strings from the registry, the same form that
        // addChild stores below.
        Vector chosenTypes = ((FileTypeRoot)chosenFileTypes.getInput()).getChildren();
        for (int i = 0; i < list.length; i++)
        {
            String type = list[i].getLabel();
            if (list[i].getName().equals("*")
            &&  !chosenTypes.contains(type))       //$NON-NLS-1$
            {
                root.addChild(list[i].getLabel());         
            }           
        } //end for i
        availFileTypes.setInput(root);
	}
	/**
	 * This method handles button events
	 * @param e     A org.eclipse.swt.events.SelectionEvent object.
	 */
	public void widgetSelected(SelectionEvent e)
	{
        if (e.widget == addFileTypes)    
        {
            FileTypeWizard wiz = new FileTypeWizard();
            WizardDialog dlg = new WizardDialog(addFileTypes.getShell(), wiz);
            dlg.create();
            if (dlg.open() != Dialog.CANCEL)
            {
                // With no item there is nothing to reload, so only the available list is rebuilt.
                if (item != null)
                {
                    setSelectedTypes();
                }
                setFileTypes();        
                // setFileTypes replaced the available input, so the add and remove buttons are
                // reset from the current selections.
                addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
                removeButton.setEnabled(!chosenFileTypes.getSelection().isEmpty()); 
            }   
        }
        else if (e.widget == addButton || e.widget == addAllButton)
        {
            FileTypeRoot availRoot = (FileTypeRoot)availFileTypes.getInput();
            FileTypeRoot chosenRoot = (FileTypeRoot)chosenFileTypes.getInput();
            if (e.widget == addAllButton)
            {                
                // Add All moves every available label at once. Both roots change in place, so the
                // viewers must be refreshed afterwards.
                chosenRoot.addChildren(availRoot.getChildren());
                availRoot.removeChildren(availRoot.getChildren());
            }
            else
            {   
                IStructuredSelection selection = (IStructuredSelection) availFileTypes.getSelection();
                // Add moves only the selected labels, in the order the selection returns them.
                List listSel = selection.toList();
                chosenRoot.addChildren(listSel);
                availRoot.removeChildren(listSel);
            }
            availFileTypes.refresh();
            chosenFileTypes.refresh();
        }
        else if (e.widget == removeButton || e.widget == removeAllButton)
        {
            FileTypeRoot availRoot = (FileTypeRoot)availFileTypes.getInput();
            FileTypeRoot chosenRoot = (FileTypeRoot)chosenFileTypes.getInput();
            if (e.widget == removeAllButton)
            {                
                // Remove All returns every chosen label to the available root.
                availRoot.addChildren(chosenRoot.getChildren());
                chosenRoot.removeChildren(chosenRoot.getChildren());
            }
            else
            {   
                // Remove moves only the labels selected in the chosen table back to the available
                // root.
                IStructuredSelection selection = (IStructuredSelection) chosenFileTypes.getSelection();
                List listSel = selection.toList();
                availRoot.addChildren(listSel);
                chosenRoot.removeChildren(listSel);
            }
            availFileTypes.refresh();
            chosenFileTypes.refresh();
        }
        // Runs after every branch, including the wizard branch, so the "all" buttons and validity
        // always match the current lists.
        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
        removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
        setValid(validatePage());
	}
	
	/**
	 * Checks whether this page is valid
	 * @return  true if valid
	 */
	private boolean validatePage()
	{
	    // Clears any earlier message first, so a valid page shows no error.
	    setErrorMessage(null);
	    Vector chosen = ((FileTypeRoot)chosenFileTypes.getInput()).getChildren();
	    if (chosen.size() > 0)
	    {
	        return true;
	    }
	    // An empty chosen list makes the page invalid and shows the validation message.
	    setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
        return false;
	}
	
	/**
	 * <code>widgetDefaultSelected </code>
	 * @param e     A org.eclipse.swt.events.SelectionEvent object.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	    
	}

	/**
	 * Initialize fields with values from action
	 */
	protected void initActionFields()
	{
	    // With a null item nothing is filled and every move button stays disabled.
	    if (item != null)
	    {
	        // The order matters: the chosen list must be loaded first, because setFileTypes
	        // excludes labels that are already chosen.
	        setSelectedTypes();
	        setFileTypes();	        
	        addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
	        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
	        removeButton.setEnabled(!chosenFileTypes.getSelection().isEmpty());
	        removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
	        // The superclass initialisation runs only after this page's lists are filled.
	        super.initActionFields();	
	    }
	}

	/**
	 * set file types already checked
	 */
	private void setSelectedTypes()
	{
	    // If the item stores no file types, the chosen input is left as it is.
	    if (item.getFileTypes() != null)
	    {   
	        // A fresh root discards whatever the chosen list held before, including unsaved moves,
	        // so the list reflects only the item's stored types.
	        chosenFileTypes.setInput(new FileTypeRoot());
    	    IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
            IFileEditorMapping list[] = registry.getFileEditorMappings(); 
    	    String element; 
    	    // Checks each stored type against every registry mapping.
    	    for (int j = 0; j < item.getFileTypes().length; j++)
    	    {
    		    for (int i = 0; i < list.length; i++)
    		    {
    		        // A stored type matches the deprocessed label, but the list keeps the registry
    		        // label as shown. The contains check stops a label from being added twice when
    		        // stored types repeat.
    		        element = TextProcessor.deprocess(list[i].getLabel());
    		        if (element.equals(item.getFileTypes()[j]) 
    		        &&  !((FileTypeRoot)chosenFileTypes.getInput()).contains(list[i].getLabel()))
    		        {
    		            ((FileTypeRoot)chosenFileTypes.getInput()).addChild(list[i].getLabel());
    		        }  
    		    }
    	    }
    	    chosenFileTypes.refresh();
    	}
	}
	
	/**
	 *  disable all required fields
	 */
	protected void disableAllFields() 
	{ 		    
		// Disables the new-type button and all four move buttons; the tables themselves are left
		// as they are.
		addFileTypes.setEnabled(false);
        addButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeButton.setEnabled(false);
        removeAllButton.setEnabled(false);
	}
	/**
	 * Store the file types info in this action
	 */
	protected void saveValues()
	{
	    // Each label is deprocessed before it is stored, matching the deprocessed comparison in
	    // setSelectedTypes, so saved values reload as the same entries.
	    Vector results = ((FileTypeRoot)chosenFileTypes.getInput()).getChildren();
	    if (results != null)
	    {
	        String[] s = new String[results.size()];
	        for (int i = 0; i < results.size(); i++)
	        {
	        	s[i] = TextProcessor.deprocess((String)results.get(i));
	        }
		    item.setFileTypes(s);
	    }
	}

    /**
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // Any event not from the available table is treated as coming from the chosen table.
        if (event.getSelectionProvider() == availFileTypes)
        {
            addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
        }
        else
        {   
            removeButton.setEnabled(!chosenFileTypes.getSelection().isEmpty());
        }

        
    }
    
    /**
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
     */
    public void doubleClick(DoubleClickEvent event)
    {
        // A double-click moves the clicked table's current selection to the other table, just like
        // the add and remove buttons.
        FileTypeRoot availRoot = (FileTypeRoot)availFileTypes.getInput();
        FileTypeRoot chosenRoot = (FileTypeRoot)chosenFileTypes.getInput();
        List listSel;
        if (event.getViewer() == availFileTypes)
        {
            IStructuredSelection selection = (IStructuredSelection) availFileTypes.getSelection();
            listSel = selection.toList();
            chosenRoot.addChildren(listSel);

            availRoot.removeChildren(listSel);
        }
        else
        {   
            IStructuredSelection selection = (IStructuredSelection) chosenFileTypes.getSelection();
            listSel = selection.toList();
            availRoot.addChildren(listSel);

            chosenRoot.removeChildren(listSel);
        }
        availFileTypes.refresh();
        chosenFileTypes.refresh();
        // As in widgetSelected, the "all" buttons and page validity are recomputed after the move.
        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
        removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
        setValid(validatePage());
    }
}
