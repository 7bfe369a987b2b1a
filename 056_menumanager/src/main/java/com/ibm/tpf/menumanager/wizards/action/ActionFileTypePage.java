package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.FileTypeSorter;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.FileTypeRoot;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

/**
 * Represents a dialog used to specify to which file types an action
 * is applicable
 */
public class ActionFileTypePage
	extends WizardPage 
	implements SelectionListener,
			   ISelectionChangedListener,
			   IDoubleClickListener
{
    /** 
     * An AvailFileTypeViewer displays the top level file types
     * that are declared in the Eclipse environment
     */
    private TableViewer availFileTypes;
    
    /** Launches the file type wizard */
    private Button addFileTypes;

    /** 
     * Displays the file types for which an action is applicable
     */
    private TableViewer chosenFileTypes;
    
    /** Adds a selected file type to the ChosenFileTypeViewer */
    private Button addButton;
    
    /** Adds all file types to the ChosenFileTypeViewer */
    private  Button addAllButton;
    
    /** Removes all file types from the ChosenFileTypeViewer */
    private  Button removeAllButton;

    /** Removes a selected file type from the ChosenFileTypeViewer */
    private  Button removeButton;
    
    /*
     * Constructor for ActionFileTypePage.
     */
    protected ActionFileTypePage(String pageName) {
        super(pageName, pageName, null);
        setDescription(IStringConstants.ACTION_FILETYPES_DESC);
    }

    /*
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        //create top level composite
        Composite composite = new Composite(parent, SWT.NONE);
        setControl(composite);
        GridLayout layout = new GridLayout();
        // Five columns: the header labels span 3 and 2; below them the available table spans 2,
        // the button column takes 1 and the chosen table spans 2.
        layout.numColumns = 5;
        composite.setLayout(layout);

        Label fileTypesLabel = new Label(composite, SWT.NONE);
        fileTypesLabel.setText(IStringConstants.FILETYPES_LABEL);
        GridData grid_data = new GridData();
        grid_data.horizontalSpan = 3;
        fileTypesLabel.setLayoutData(grid_data);
        
        //create file type viewers and buttons
        CommonControls.createLabel(
                composite,
                IStringConstants.CHOSEN_FILETYPES_LABEL,
                2);
        
        availFileTypes =
            new TableViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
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
        
        Composite addRemoveButtonComposite = new Composite(composite, SWT.NONE);
        RowLayout rowlayout = new RowLayout (SWT.VERTICAL);
		rowlayout.fill = true;
		addRemoveButtonComposite.setLayout(rowlayout);
        
        addButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_ADD_BUTTON);
        addAllButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_ADDALL_BUTTON);

        removeButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_REMOVE_BUTTON);
        removeAllButton = createButton(addRemoveButtonComposite, IStringConstants.SLOSH_REMOVEALL_BUTTON);

        addButton.addSelectionListener(this);
        removeButton.addSelectionListener(this);
        addAllButton.addSelectionListener(this);
        removeAllButton.addSelectionListener(this);
        
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        removeAllButton.setEnabled(false);
        
        chosenFileTypes =
            new TableViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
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

        // The chosen list always starts empty; the available list is filled by setFileTypes.
        chosenFileTypes.setInput(new FileTypeRoot());
        
        addFileTypes = new Button(composite, SWT.PUSH);
        addFileTypes.setText(IStringConstants.FILETYPES_BUTTON_LABEL);
        grid_data = new GridData();
        grid_data.horizontalSpan = 1;
        addFileTypes.setLayoutData(grid_data);
        addFileTypes.addSelectionListener(this);
        
        // This must run before the available input is read below, since it is what sets that
        // input.
        setFileTypes();
        
        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
        FileTypeRoot availInput = (FileTypeRoot)availFileTypes.getInput();
        // With no registered file types, none of the move buttons can do anything.
        if (availInput.getChildren().size() == 0) {
        	addButton.setEnabled(false);
        	addAllButton.setEnabled(false);
        	removeButton.setEnabled(false);
        	removeAllButton.setEnabled(false);
        }
        	 
        // Incomplete until at least one file type is chosen; see validatePage.
        setPageComplete(false);
        PlatformUI
			.getWorkbench()
			.getHelpSystem()
			.setHelp(
                composite,
                CommonResources.getHelpResourceString(
                    "fileassociations"));
    }

	/**
	 * Creates a push Button widget with the specified label.
	 */
	private  Button createButton(
		Composite comp,
		String label) {
		Button button = new Button(comp, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new RowData());
		return button;
	}

    /**
     * Handles button selection.  Five buttons are of interest:
     * (1)  The 'add file types' button.  This button launches
     * the file type wizard.
     * (2) The add button.  Allows selected file types to be added
     * to the table viewer of supported file types.
     * (3) The add all button.  Allows all file types to be 
     * added to the table viewer.
     * (4) The remove all button.
     * (5) The remove button.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget == addFileTypes) 
        {
            FileTypeWizard wiz = new FileTypeWizard();
            WizardDialog dlg = new WizardDialog(addFileTypes.getShell(), wiz);
            dlg.create();
            // After the file type wizard closes with anything but Cancel, the registry may have
            // changed, so both lists are rebuilt.
            if (dlg.open() != Window.CANCEL)
            {
                //possibly user added elements to file type registry
            	Vector chosen = ((FileTypeRoot)chosenFileTypes.getInput()).getChildren();
            	// setSelectedTypes adds to the chosen root's own children, so it is given a copy
            	// to iterate.
            	Vector chosenClone = (Vector)chosen.clone(); 
                setSelectedTypes(chosenClone);
                // The available list is rebuilt from the whole registry, less the types already
                // in the chosen list.
                setFileTypes();
                addButton.setEnabled(!(availFileTypes.getSelection().isEmpty()));
                removeButton.setEnabled(!(chosenFileTypes.getSelection().isEmpty()));
            }
        }
        
        else if (e.widget == addButton || e.widget == addAllButton) 
        {
            FileTypeRoot availInput = (FileTypeRoot)availFileTypes.getInput();
            FileTypeRoot chosenInput = (FileTypeRoot)chosenFileTypes.getInput();
            if (e.widget == addAllButton)
            {                
                // Items are added to the chosen list first and only then removed from the
                // available one; the remove branch below keeps the same order.
                chosenInput.addChildren(availInput.getChildren());
                availInput.removeChildren(availInput.getChildren());
            }
            else
            {
                IStructuredSelection ss = (IStructuredSelection)availFileTypes.getSelection();
                List listSel = ss.toList();
                chosenInput.addChildren(listSel);
                availInput.removeChildren(listSel);
            }
            //update both viewers to reflect changes
            availFileTypes.refresh();
            chosenFileTypes.refresh();
        }
        
        else if (e.widget == removeButton || e.widget == removeAllButton)
        {
            FileTypeRoot availInput = (FileTypeRoot)availFileTypes.getInput();
            FileTypeRoot chosenInput = (FileTypeRoot)chosenFileTypes.getInput();
            if (e.widget == removeAllButton)
            {
                availInput.addChildren(chosenInput.getChildren());
                chosenInput.removeChildren(chosenInput.getChildren());
            }
            else
            {
                IStructuredSelection ss = (IStructuredSelection)chosenFileTypes.getSelection();
                List listSel = ss.toList();
                availInput.addChildren(listSel);
                chosenInput.removeChildren(listSel);
            }
            availFileTypes.refresh();
            chosenFileTypes.refresh();
        }
        // After any button, the all-buttons and page completeness follow the new table contents.
        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
        removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
        setPageComplete(validatePage());
    }

    /*
     * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Determines if the file type wizar page receives a complete from
     * the table viewer of file types
     */
    private boolean validatePage()
    {
    	// The page is complete only when at least one file type is chosen; otherwise the
    	// validation message is shown.
    	setErrorMessage(null);
        FileTypeRoot root = (FileTypeRoot)chosenFileTypes.getInput();
        Vector chosen = root.getChildren();
        if (chosen.size() > 0)
        {
            return true;
        }
        setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
        return false;
    }
    
    /**
     * Adds the registered file types matching the given types
     * to the chosen file types viewer
     * @param the file types to be added
     */
    private void setSelectedTypes(Vector types) {
        
        // A null list leaves the chosen viewer unchanged.
        if (types != null)
        {
        IEditorRegistry registry = MenuManagerPlugin.getDefault().
            getWorkbench().
            getEditorRegistry();
	    IFileEditorMapping [] list = registry.getFileEditorMappings();
	    for (int j =0; j < types.size(); j++)
	    {
	        for (int i=0; i < list.length; i++)
	        {
	            // Registry labels are compared after deprocess, but the raw label is what gets
	            // stored, and contains keeps a label from being added twice.
	            String element = TextProcessor.deprocess(list[i].getLabel());
	            if (element.equals(types.get(j)) ){
				    //if already exists, do not add duplicate
	            	FileTypeRoot root = (FileTypeRoot)chosenFileTypes.getInput();
	            	if (!root.contains(list[i].getLabel()))
	            		((FileTypeRoot)chosenFileTypes.getInput()).addChild(list[i].getLabel());
	            }
	        }
	    }
	    chosenFileTypes.refresh();
        }
    }
    
    /**
     * Method used to populate the file type list box
     * with the registered file types whose name is "*" and that are not already chosen
     */
    private void setFileTypes() {
        
        IEditorRegistry registry = MenuManagerPlugin.getDefault().
            getWorkbench().
            getEditorRegistry();
	    IFileEditorMapping [] list = registry.getFileEditorMappings();
	    
	    for (int i=0; i < list.length; i++)
	        if (list[i].getName().equals("*")){
	        }
	    
        FileTypeRoot root = new FileTypeRoot(); 
        FileTypeRoot chosen = (FileTypeRoot)chosenFileTypes.getInput();
	    for (int i=0; i < list.length; i++){
	        // Only mappings whose name part is "*" are offered, that is, extension-wide types such
	        // as "*.c" rather than specific file names. Types already chosen are left out.
	        if(list[i].getName().equals("*") && !chosen.contains(list[i].getLabel()))
	            root.addChild(list[i].getLabel());	        
	    }
        
	    // A fresh root replaces the previous input, so earlier moves out of the available list are
	    // not carried over.
	    availFileTypes.setInput(root);
    }

    /*
     * Returns all user specifications for the action
     */
    public HashMap getResults(){
        
        // Assumes the previous page is a NewActionPage, or the cast fails.
        NewActionPage prev = (NewActionPage)
            getPreviousPage();
        HashMap map = prev.getResults();
        
        FileTypeRoot root = (FileTypeRoot)chosenFileTypes.getInput();
        Vector results = root.getChildren();
        int count = results.size();
        // The file types key is always set, with an empty array when nothing is chosen. The order
        // is that of the chosen root, not of the sorted table.
        String[] list = new String[count]; 
        for (int i=0; i  < count; i++) 
            list[i] = TextProcessor.deprocess((String)results.get(i));
       
        map.put(ActionFileTypePage.FILETYPES_TAG, list);
        return map;
    }
    
    /**
     * Handles selection changed messages received from 
     * the file type viewers.
     */
    public void selectionChanged(SelectionChangedEvent event){
        // The selection provider tells which of the two viewers changed.
        if (event.getSelectionProvider() == availFileTypes)
            addButton.setEnabled(!(availFileTypes.getSelection().isEmpty()));            
        else
            removeButton.setEnabled(!(chosenFileTypes.getSelection().isEmpty()));
    }
    
    /**
     * Any duble click event causes the selected
     * element to move from one table viewer to another.
     */
    public void doubleClick(DoubleClickEvent event) {
        FileTypeRoot availInput = (FileTypeRoot)availFileTypes.getInput();
        FileTypeRoot chosenInput = (FileTypeRoot)chosenFileTypes.getInput();
	    
        // A double click moves the clicked viewer's selection to the other viewer, the same as Add
        // or Remove.
        if (event.getViewer() == availFileTypes)
        {
            IStructuredSelection ss = (IStructuredSelection)availFileTypes.getSelection();
            List listSel = ss.toList();
            chosenInput.addChildren(listSel);
            availInput.removeChildren(listSel);
        }
        else
        {
            IStructuredSelection ss = (IStructuredSelection)chosenFileTypes.getSelection();
            List listSel = ss.toList();
            availInput.addChildren(listSel);
            chosenInput.removeChildren(listSel);
        }
        
        //update both viewers to reflect changes
        availFileTypes.refresh();
        chosenFileTypes.refresh();
        addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
        removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
        setPageComplete(validatePage());    	
    }
    
    public static final String FILETYPES_TAG = "filetypes";
}
