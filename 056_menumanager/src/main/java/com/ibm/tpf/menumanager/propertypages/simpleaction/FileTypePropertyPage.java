package com.ibm.tpf.menumanager.propertypages.simpleaction;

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
 * Property page for choosing the item's file types. Available types come from the editor registry,
 * and chosen types are moved between two tables.
 */
public class FileTypePropertyPage extends AbstractSimpleActionPropertyPage 
implements SelectionListener, ISelectionChangedListener, IDoubleClickListener
{	
	// ************* fields ***************//	
	private TableViewer availFileTypes;
	private Button addFileTypes;
	private TableViewer chosenFileTypes;
	private Button addButton;
	private Button addAllButton;
	private Button removeButton;		
	private Button removeAllButton;
		
	// ********************* methods ********************************/
	
	/**
	 * This creates the individual widgets on our page.
	 *
	 * @param parent The parent for the new widgets.
	 *
	 * @return The top level SWT widget of this page.
	 */
	protected Control createContents(Composite parent)
	{		
		super.createContents(parent);
	
		// main composite for the page
		Composite rightComp = new Composite(parent, SWT.NONE);
		// Five columns: available table (2) + button column (1) + chosen table (2). The top labels
		// span 3 and 2, and the bottom button spans all 5.
		rightComp.setLayout(new GridLayout(5, false));
			
		// top left label
		Label fileTypesLabel = new Label(rightComp,SWT.NONE);	
		fileTypesLabel.setText(IStringConstants.FILETYPES_LABEL);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		fileTypesLabel.setLayoutData(grid_data);
					
		// top right label
		CommonControls.createLabel(rightComp,
		    			           IStringConstants.CHOSEN_FILETYPES_LABEL,
								   2);		
		// top left table
		availFileTypes = new TableViewer(rightComp,
									  	 SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		availFileTypes.setContentProvider (new TableContentProvider());
		availFileTypes.setLabelProvider (new TableLabelProvider());
		
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		grid_data.widthHint = 100;
		grid_data.heightHint = 150;
		availFileTypes.getTable().setLayoutData(grid_data);
		availFileTypes.setSorter(new FileTypeSorter());
		availFileTypes.addSelectionChangedListener(this);
		availFileTypes.addDoubleClickListener(this);
		
		// middle row button group
		Composite addRemoveButtonComposite = new Composite(rightComp, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		// With fill on a vertical RowLayout the four buttons get equal width.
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
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		addAllButton.setEnabled(false);
		removeAllButton.setEnabled(false);
		
		// set up the chosen types table
		chosenFileTypes = new TableViewer(rightComp,
										  SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		chosenFileTypes.setContentProvider (new TableContentProvider());
		chosenFileTypes.setLabelProvider (new TableLabelProvider());
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		grid_data.widthHint = 100;
		grid_data.heightHint = 150;
		chosenFileTypes.getTable().setLayoutData(grid_data);
		chosenFileTypes.addSelectionChangedListener(this);
		chosenFileTypes.addDoubleClickListener(this);
		chosenFileTypes.setSorter(new FileTypeSorter());
		// Starts with an empty root so getInput() is never null before setSelectedTypes runs.
		chosenFileTypes.setInput(new FileTypeRoot());
		
		// bottom button
		addFileTypes = CommonControls.createPushButton(rightComp,
													   IStringConstants.FILETYPES_BUTTON_LABEL);
		((GridData) addFileTypes.getLayoutData()).horizontalSpan = 5;
		addFileTypes.addSelectionListener(this);
			
		// do general field init
		initActionFields();
			
		// Set help all controls
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				getControl(),
				CommonResources.getHelpResourceString("editsimpleprop1")  //$NON-NLS-1$
		                                                 );
		return rightComp;
	}
		
	/**
	 * Creates one of the selection label buttons.
	 * 
	 * @param comp
	 *            The parent Composite Layout.
	 * @param label
	 *            The text to be put on the button.
	 * 
	 * @return Button The newly created button.
	 */
	private Button createButton(Composite comp, String label)
	{
	    Button button = new Button (comp, SWT.PUSH);
	    button.setText(label);
	    button.setLayoutData(new RowData());
	    return button;
	}

	/**
	 * The method is used to scan the editor registry for the configuration and 
	 * fill our left table with the defined types. It already removes those that
	 * are already chosen.
	 * 
	 */
	private void setFileTypes()
	{		
		IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		
		FileTypeRoot root = new FileTypeRoot();
		
		// Must run after setSelectedTypes, because types already chosen are excluded from the
		// available list here.
		Vector chosenTypes = ((FileTypeRoot) chosenFileTypes.getInput()).getChildren();
		
		for (int i = 0; i < list.length; i++)
		{
			String type = list[i].getLabel();
			
			// only mappings named * are offered
			if (list[i].getName().equals("*") && chosenTypes.contains(type) == false) //$NON-NLS-1$
			{
				root.addChild(list[i].getLabel());
			}				
		}
		
		availFileTypes.setInput(root);		
	}
											
	/**
	 * This is called when one of the buttons is clicked.  In our case it is
	 * either the button that brings up the wizard to add file types, or the button
	 * that changes the state (add, addAll, remove, removeAll of files types).
	 * @param e SelectionEvent
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == addFileTypes)
		{
			// create and launch the wizard to add additional file types
			FileTypeWizard wiz = new FileTypeWizard();
			WizardDialog dlg = new WizardDialog(addFileTypes.getShell(),
												wiz);
			dlg.create();
		
			if (dlg.open() != Dialog.CANCEL)
			{
				// Chosen types first, then available, since setFileTypes filters against the
				// chosen list. The wizard may have added registry mappings, so both lists are
				// reloaded.
				setSelectedTypes();					
				setFileTypes();
				addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
				removeButton.setEnabled(chosenFileTypes.getSelection().isEmpty() ? false : true);
			}		
		}
		else if (e.widget == addButton || e.widget == addAllButton)
		{
			FileTypeRoot availRoot = (FileTypeRoot) availFileTypes.getInput();
			FileTypeRoot chosenRoot = (FileTypeRoot) chosenFileTypes.getInput();
			
			if (e.widget == addAllButton)
			{
				// Add before removing, so elements are copied into the target root before they
				// leave the source.
				chosenRoot.addChildren(availRoot.getChildren());
				availRoot.removeChildren(availRoot.getChildren());
			}
			else
			{
				IStructuredSelection selection = (IStructuredSelection)availFileTypes.getSelection();
				List listSel = selection.toList();

				chosenRoot.addChildren(listSel);
				availRoot.removeChildren(listSel);				
			}	
			
			// The roots were changed directly, so both viewers must refresh to show the move.
			availFileTypes.refresh();
			chosenFileTypes.refresh();
		}
		else if (e.widget == removeButton || e.widget == removeAllButton)
		{
			FileTypeRoot availRoot = (FileTypeRoot) availFileTypes.getInput();
			FileTypeRoot chosenRoot = (FileTypeRoot) chosenFileTypes.getInput();
			
			if (e.widget == removeAllButton)
			{
				availRoot.addChildren(chosenRoot.getChildren());
				chosenRoot.removeChildren(chosenRoot.getChildren());
			}
			else
			{
				IStructuredSelection selection = (IStructuredSelection)chosenFileTypes.getSelection();
				List listSel = selection.toList();

				availRoot.addChildren(listSel);
				chosenRoot.removeChildren(listSel);				
			}
			
			availFileTypes.refresh();
			chosenFileTypes.refresh();
		}
		
		// Every button path ends here. The "all" buttons follow the table counts, and the page is
		// revalidated.
		addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
		removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
		setValid(validatePage());
	}

	/**
	 * Validates the page - at least one file type must be chosen.
	 * 
	 * @return boolean Whether or not the page is valid.
	 */
	private boolean validatePage()
	{
		// The page is valid only while at least one type is chosen. The error message is cleared
		// first and set again only on failure.
		boolean rc = true;
		setErrorMessage(null);
		
		Vector chosen = ((FileTypeRoot) chosenFileTypes.getInput()).getChildren();

		if (chosen.size() <= 0)
		{
		    setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
		    rc = false;
		}

		return rc;		
	}
	
	/**
	 * Does nothing.
	 * @param e SelectionEvent
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		
	}
	
	/**
	 * This initializes the specifics of the Action when it is selected.
	 */
	protected void initActionFields()
	{
		// Without an item nothing is loaded, and all move buttons stay disabled as created.
		if (item != null)
		{
			setSelectedTypes();
			setFileTypes();
			addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
			addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
			removeButton.setEnabled(chosenFileTypes.getSelection().isEmpty() ? false : true);
			removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
		
			// Runs after both tables are filled and the buttons set.
			super.initActionFields();
		}
	}
	
	/**	 
	 * This is called to take what the latest selections are and to put them
	 * in the file type structure.  This is also used to initialize the page. 
	 */
	private void setSelectedTypes()
	{	
	    // Null leaves the chosen table as it is. Otherwise the chosen list is rebuilt from
	    // scratch, and stored types with no registry mapping are dropped.
	    if (item.getFileTypes() != null)
	    {
			chosenFileTypes.setInput(new FileTypeRoot());
			IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
			IFileEditorMapping[] list = registry.getFileEditorMappings();
			
			for (int j = 0; j < item.getFileTypes().length; j++)
			{
				for (int i = 0; i < list.length; i++)
				{		
				    // Stored types are in deprocessed form, so each registry label is deprocessed
				    // before comparing. The raw label is what goes into the table, and saveValues
				    // converts it back.
				    String element = TextProcessor.deprocess(list[i].getLabel());
				    String type = item.getFileTypes()[j];
					if (element.equals(type))
					{				    
					    // Skip labels already added, so repeated stored types or mappings with
					    // equal labels appear once.
					    if (!((FileTypeRoot) chosenFileTypes.getInput()).contains(list[i].getLabel()))
					    {
							((FileTypeRoot) chosenFileTypes.getInput()).addChild(list[i].getLabel());
					    }
					}
				}				
			}
	
			chosenFileTypes.refresh();
	    }	
	}
		
	protected void disableAllFields()
	{
		addFileTypes.setEnabled(false);
		addButton.setEnabled(false);
		addAllButton.setEnabled(false);
		removeButton.setEnabled(false);
		removeAllButton.setEnabled(false);
	}
								
	/**
     * Saves values 
     */	
    protected void saveValues()
    {
        Vector results = ((FileTypeRoot) chosenFileTypes.getInput()).getChildren();
        
        if (results != null) 
        {
            String[] s = new String[results.size()];
            
            for (int i = 0; i < results.size(); i++) 
            {
                // Stored in deprocessed form so setSelectedTypes can match them later. The order
                // is the model's order, since the sorter only affects display.
                s[i] = TextProcessor.deprocess((String) results.get(i));
            }
            
            item.setFileTypes(s);
        }
        
    }

	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Any provider other than the available table is treated as the chosen table.
		if (event.getSelectionProvider() == availFileTypes)
		{
			addButton.setEnabled(!availFileTypes.getSelection().isEmpty());
		}
		else
		{
			removeButton.setEnabled(chosenFileTypes.getSelection().isEmpty() ? false : true);
		}	
	}
	
	public void doubleClick(DoubleClickEvent event)
	{
		FileTypeRoot availRoot = (FileTypeRoot) availFileTypes.getInput();
		FileTypeRoot chosenRoot = (FileTypeRoot) chosenFileTypes.getInput();
		
		// A double-click moves the selection to the other table. Any viewer other than the
		// available table counts as the chosen one.
		if (event.getViewer() == availFileTypes)
		{
			IStructuredSelection selection = (IStructuredSelection)availFileTypes.getSelection();
			List listSel = selection.toList();

			chosenRoot.addChildren(listSel);
			availRoot.removeChildren(listSel);	
		}
		else
		{
			IStructuredSelection selection = (IStructuredSelection)chosenFileTypes.getSelection();
			List listSel = selection.toList();

			availRoot.addChildren(listSel);
			chosenRoot.removeChildren(listSel);
		}
		
		availFileTypes.refresh();
		chosenFileTypes.refresh();
		// The "all" buttons follow the table counts, and the page is revalidated.
		addAllButton.setEnabled(availFileTypes.getTable().getItemCount() > 0);
		removeAllButton.setEnabled(chosenFileTypes.getTable().getItemCount() > 0);
		setValid(validatePage());
	}
}
