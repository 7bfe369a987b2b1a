/*
 * A property page that edits the list of dataset-type strings held by the inherited item.
 * createContents builds the widgets and then calls loadValues, which fills the table from the
 * item. Typed text is upper-cased as it is entered, and modifyText checks it with the validator,
 * enabling Add only for non-empty text the validator accepts. Add appends the field's text to the
 * table and Remove deletes the selected rows. saveValues writes the table rows back to the item in
 * display order.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.wizards.general.DataSetFilterStringValidator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class DatasetFilterPropertyPage extends AbstractSimpleActionPropertyPage
                                       implements ModifyListener, SelectionListener,
                                                  ISelectionChangedListener
{
	
	//*************** fields 
	
	private Button addButton;
	private Button removeButton;
	private Text inputText;
	private Label inputLabel;
	private Label descLabel;
	private TableViewer viewer;  
	/**
	 * modifyText treats a null result from isValid as acceptable and shows any other result as the
	 * page's error message.
	 */
	private DataSetFilterStringValidator validator = new DataSetFilterStringValidator();
		
	//*************** methods
			
	protected Control createContents(Composite parent)
	{
		//create the control hierarchy tree from the superclass
		super.createContents(parent);
			
		Composite myComposite = new Composite(parent, SWT.NONE);
		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		myComposite.setLayoutData(gridData);
		
		// Three columns: the input row holds the label, the text field and Add, and the row below
		// holds a filler, the table and Remove.
		myComposite.setLayout(new GridLayout(3, false));

		descLabel = new Label(myComposite, SWT.NONE);
		descLabel.setText(IStringConstants.ACTION_DATASETFILTER_DESC);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		descLabel.setLayoutData(gridData);

		inputLabel = new Label(myComposite, SWT.NONE);
		inputLabel.setText(IStringConstants.ACTION_DATASETFILTER_LOCATION);
		
		inputText = new Text(myComposite, SWT.BORDER);
		inputText.addModifyListener(this);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		inputText.setLayoutData(gridData);
		inputText.addVerifyListener(new VerifyListener()
		{
			public void verifyText(VerifyEvent e) 
			{
				// The trimmed, upper-cased text replaces the inserted text only when it differs
				// from the trimmed text, so typing or pasting "abc" inserts "ABC".
				String text = e.text.trim();
				String textToUpperCase = text.toUpperCase(); 
				
				if (!textToUpperCase.equals(text))
				{
					e.text = textToUpperCase;
				}
			}
		});
		
		addButton = new Button(myComposite, SWT.NONE);
		addButton.setText(IStringConstants.ACTION_DATASETFILTER_ADD);
		addButton.addSelectionListener(this);
		addButton.setEnabled(false);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		addButton.setLayoutData(gridData);

		// The empty label fills the first column so the table lines up under the text field and
		// Remove sits under Add.
		@SuppressWarnings("unused")
		Label label = new Label(myComposite, SWT.NONE);

    	viewer = new TableViewer(myComposite, 
                	             SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
    	viewer.setContentProvider (new TableContentProvider());
    	viewer.setLabelProvider (new TableLabelProvider());
    	gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 180;
        viewer.getTable().setLayoutData(gridData);   
    	viewer.addSelectionChangedListener(this);
    	
		removeButton = new Button(myComposite, SWT.NONE);
		removeButton.setText(IStringConstants.ACTION_DATASETFILTER_REMOVE);
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		removeButton.setLayoutData(gridData);
            
	 // set help context for control	 
	 PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), 
			 CommonResources.getHelpResourceString("datasetfilter")); //$NON-NLS-1$
		 		
	 // loadValues must run after the viewer exists, since it adds rows to it directly.
	 loadValues();
		
     return myComposite;
	}
	
	
	
	 	protected void disableAllFields() 
	 	{
	
		 
	 	}
	 	
	 	protected void loadValues()
	 	{
	 		
		// Each string becomes one table row; a null or empty array leaves the table empty.
		String[] directories = item.getDatasetTypes();
		
		if (directories != null && directories.length > 0)
		{
			for (int i=0;i<directories.length;i++)
			{
				viewer.add(directories[i]);
			}			
		}
		
	 	}
	 	
	 	
	 	protected void saveValues()
	 	{
	 	    // Rows are read from the SWT table, so the saved order is the on-screen order after
	 	    // any adds and removes. An empty table saves an empty array rather than leaving the
	 	    // item's list unchanged.
	 	    TableItem[] results = viewer.getTable().getItems();
	 	    
		    if (results != null) 
		    {
		        String[] s = new String[results.length];
		        
		        for (int i = 0; i < results.length; i++) 
		        {
		            s[i] = results[i].getText();
		        }
		        
		        item.setDatasetTypes(s);
		    }
	 	    
	 	    
	 	}
	 	
	 	

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event)
	{
	  	// A default selection is handled exactly like a normal click on the same button.
	  	widgetSelected(event);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event)
	{
		Object source = event.getSource();
		
		if (source.equals(addButton)) 
		{
				
			// Add is only enabled after modifyText has accepted the current text, so this check
			// keeps rejected text out of the table.
			if (addButton.isEnabled())
			{
				// The text is added as a new row even if an equal row already exists.
				viewer.add(inputText.getText());
				
				// Clearing the field also fires modifyText with empty text, which clears any error
				// message and disables Add.
				inputText.setText(""); //$NON-NLS-1$
				addButton.setEnabled(false);
			}
				
		}
		else if (source.equals(removeButton))
		{
			if (removeButton.isEnabled())
			{
			  
			   TableItem[] items = null;
	 	       items = viewer.getTable().getSelection();

		       if (items != null && items.length > 0)
		       {
		      		for (int i=0;i<items.length;i++)
		       		{
		      			// Each selected row is removed through its data element, the string that
		      			// was added for it.
		      			viewer.remove(items[i].getData());
		       		}
		       }
		       
		       // With the selection cleared, Remove stays disabled until selectionChanged sees a
		       // new selection.
		       viewer.setSelection(null);
		       removeButton.setEnabled(false);			
			}

		}

	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{	
		if (event.getSource().equals(viewer))
		{  		
			// Remove is enabled only while at least one row is selected, whether the rows were
			// loaded or added.
			removeButton.setEnabled(viewer.getTable().getSelectionCount() > 0);	
		}
		
	}
	
	/* 
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event)
	{
		if (event.getSource().equals(inputText)) 
		{
			// The old message is cleared first so that corrected text no longer shows a stale
			// error.
			setErrorMessage(null);
			
			if (inputText.getText() != null && inputText.getText().length() > 0)
			{
				// Add is enabled first and turned off again if the validator returns a message;
				// empty text skips validation and only disables Add.
				addButton.setEnabled(true);
					    		
				String text = inputText.getText();
				String errorMessage = validator.isValid(text);
				
				if (errorMessage != null)
				{
					addButton.setEnabled(false);
					setErrorMessage(errorMessage);
				}
			} 
			else
			{
				addButton.setEnabled(false);
			}
		}
	}
	
	/*
	 * The page is shown only when dataset filtering is enabled.
	 */
	public boolean isVisible()
	{
		return ExtensionPointManager.getInstance().isDatasetFilteringEnabled();
	}
}
