/*
 * Lets the user build the list of dataset type filter strings of a complex action in a table.
 * createContents lays out a description, an input field with an Add button, and the table with a
 * Remove button, then loadValues copies the action's dataset types into the table. Input is turned
 * to upper case as typed and checked by DataSetFilterStringValidator on each change; Add is
 * enabled only while the input is non-empty and passes that check. The base class's performOk
 * calls saveValues, which writes the table rows back to the action. isVisible reports whether
 * dataset filtering is enabled.
 */
package com.ibm.tpf.menumanager.propertypages.complexaction;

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

/**
 * 
 *
 * The DatasetFilterPropertyPage is responsible for
 * the dataset filtering information.
 * 
 */
public class DatasetFilterPropertyPage extends AbstractComplexActionPropertyPage 
	implements ModifyListener, SelectionListener, ISelectionChangedListener
{	
	  private Button addButton;
	  private Button removeButton;
	  private Text inputText;
	  private Label inputLabel;
	  private Label descLabel;
	  private TableViewer viewer;
	  /**
	   * Returns null for an acceptable filter string, otherwise the error message that modifyText
	   * shows on the page.
	   */
	  private DataSetFilterStringValidator validator = new DataSetFilterStringValidator();


	/**Create contents of the property page.
	 * 
	 */
	protected Control createContents(Composite parent) 
	{
		super.createContents(parent);
	    Composite composite = new Composite(parent, SWT.NONE);
	    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
	    gridData.grabExcessHorizontalSpace = true;
	    composite.setLayoutData(gridData);
	    // Three columns: label, input and Add on one row; an empty cell, the table and Remove on
	    // the next.
	    composite.setLayout(new GridLayout(3, false));

	    descLabel = new Label(composite, SWT.NONE);
	    descLabel.setText(IStringConstants.ACTION_DATASETFILTER_DESC);
	    gridData = new GridData();
	    gridData.horizontalSpan = 3;
	    descLabel.setLayoutData(gridData);
	    

	    inputLabel = new Label(composite, SWT.NONE);
	    inputLabel.setText(IStringConstants.ACTION_DATASETFILTER_LOCATION);

	    inputText = new Text(composite, SWT.BORDER );
	    inputText.addModifyListener(this);
	    gridData = new GridData(GridData.FILL_HORIZONTAL);
	    inputText.setLayoutData(gridData);
	    
	    // Convert typed input to upper case
	    inputText.addVerifyListener(new VerifyListener(){

		
			// Each inserted piece of text is trimmed and upper-cased, but only replaced when the
			// case differs: typing " a" inserts "A", while a lone space is already upper case and
			// is inserted untrimmed.
			public void verifyText(VerifyEvent e) {
				String text = e.text.trim();
				String textToUpperCase = text.toUpperCase();
				if(!textToUpperCase.equals(text)){
					e.text = textToUpperCase;
				}
			    
			}});

	    

	    addButton = new Button(composite, SWT.NONE);
	    addButton.setText(IStringConstants.ACTION_DATASETFILTER_ADD);
	    addButton.addSelectionListener(this);
	    // Starts disabled; modifyText enables it only once the input is non-empty and valid.
	    addButton.setEnabled(false);
	    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING );
	    addButton.setLayoutData(gridData);

	    // Empty label
	    new Label(composite, SWT.NONE);
	    
	    // Rows are plain strings added one by one with viewer.add, not a model set through
	    // setInput.
	    viewer = new TableViewer (composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL); 
	    viewer.setContentProvider(new TableContentProvider());
	    viewer.setLabelProvider(new TableLabelProvider());
	    gridData = new GridData(GridData.FILL_HORIZONTAL);
	    gridData.heightHint = 180;
	    viewer.getTable().setLayoutData(gridData);
	    viewer.addSelectionChangedListener(this);
	    
	    removeButton = new Button(composite, SWT.NONE);
	    removeButton.setText(IStringConstants.ACTION_DATASETFILTER_REMOVE);
	    removeButton.addSelectionListener(this);
	    // Starts disabled; selectionChanged enables it only while at least one row is selected.
	    removeButton.setEnabled(false);
	    gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	    removeButton.setLayoutData(gridData);
	    
	    
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				CommonResources.getHelpResourceString("datasetfilter"));
	    // Must come after the viewer is created, because it adds rows to the table.
	    loadValues();
	    return composite;
	}
	/**
	 * Left empty, and this page never calls initActionFields, so the base's disabled flag stays
	 * false and performOk always saves the table.
	 */
	protected void disableAllFields(){
		
	}
	/**
	 * Loads the dataset types of the action into the table.
	 */
	protected void loadValues() {
	    
	  String datasets[] = item.getDatasetTypes();
	  // A null or empty array leaves the table empty.
	  if(datasets != null && datasets.length > 0){
		  for (int i=0; i< datasets.length; i++ ){
			  viewer.add(datasets[i]);
		  }
	  }
	    
	 }

	/**
	 * Saves the dataset types from the table into the action.
	 */
	protected void saveValues() 
	{
		
	    TableItem[] results = viewer.getTable().getItems();
		if(results != null){
			 // An empty table yields a zero-length array, which replaces any dataset types the
			 // action had before.
			 String[] datasetTypes = new String[results.length];
			 for(int i=0; i<results.length; i++){
				String result = results[i].getText();
				datasetTypes[i] = result;
			}
			  item.setDatasetTypes(datasetTypes);
		}
	   
	 }

	public void widgetDefaultSelected(SelectionEvent event) {
	    // Treated the same as a normal selection of the button.
	    widgetSelected(event);
	}

	public void widgetSelected(SelectionEvent event) {

	   Object source = event.getSource();

	    if (source.equals(addButton)) {
	      // Ignored unless the button is enabled, which means the input passed validation.
	      if (addButton.isEnabled()) {
	        viewer.add(inputText.getText());
	        // Clearing the input fires modifyText, which already disables Add; the explicit
	        // disable keeps the button off in any case.
	        inputText.setText("");
	        addButton.setEnabled(false);
	      }
	    } else if (source.equals(removeButton)) {
	      if (removeButton.isEnabled()) {
	        TableItem items[] = viewer.getTable().getSelection();
	        if (items != null && items.length > 0) {
	          for (int i = 0; i < items.length; i++) {
	            // Removes by element, which is the string stored as each selected item's data.
	            viewer.remove(items[i].getData());
	          }
	        }
	        // With the selection cleared nothing is left to remove, so the button is disabled.
	        viewer.setSelection(null);
	        removeButton.setEnabled(false);
	      }
	    }
	}

	public void selectionChanged(SelectionChangedEvent event) {
	   
		if(event.getSource().equals(viewer)){
			  // For example, selecting two rows enables Remove, and deselecting them all disables
			  // it again.
			  removeButton.setEnabled(viewer.getTable().getSelectionCount() > 0);
		}
	  
	}

    public void modifyText(ModifyEvent event) {
    	if(event.getSource().equals(inputText)){
    		setErrorMessage(null);
    		// Add is enabled first, then taken back if the validator returns an error message,
    		// which is shown on the page.
    		if(inputText.getText()!=null && inputText.getText().length() > 0) {
    			addButton.setEnabled(true);    		
	    		String text = inputText.getText();
	    		String errorMessage = validator.isValid(text);
	    		if(errorMessage != null){
	    			addButton.setEnabled(false);
	    			setErrorMessage(errorMessage);
	    		}
    		}
    	}
    	// Final decision on Add: non-empty input and no error message. Clearing the field disables
    	// Add, and because the error was reset above, any old message is gone too.
    	if(inputText.getText()!=null && inputText.getText().length() > 0 && getErrorMessage() == null){
    		addButton.setEnabled(true); 
    		}
    	else {
    		addButton.setEnabled(false);
    	}
    }
    
	public boolean isVisible() {
		// Ties the page to the dataset-filtering setting reported by ExtensionPointManager.
		return ExtensionPointManager.getInstance().isDatasetFilteringEnabled();
	}

}
