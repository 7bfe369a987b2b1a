/*
 * Wizard page where the user builds a list of dataset filter strings for an action. Text typed
 * into the input field is trimmed and upper-cased as it is entered and checked by
 * DataSetFilterStringValidator on every change. It may be added to the table only while it is
 * non-empty and valid. Selected table rows can be removed, and the modify and selection listeners
 * enable and disable the add and remove buttons. getDatasets and getResults read the table rows
 * back with bidirectional text markers stripped.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.wizards.general.DataSetFilterStringValidator;

import java.util.HashMap;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.TextProcessor;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ComplexActionDatasetFilterPage extends WizardPage implements SelectionListener, ISelectionChangedListener, ModifyListener
{
    private Button addButton;
    private Button removeButton;
    private Text inputText;
    private Label inputLabel;
    private TableViewer viewer;
    private DataSetFilterStringValidator validator;
    public static final String DATASETFILTER_TAG = "datasetfilter";
	
    public ComplexActionDatasetFilterPage(String pageName)
    {
        super(pageName, pageName, null);
        this.setDescription(IStringConstants.ACTION_DATASETFILTER_DESC);
        this.validator = new DataSetFilterStringValidator(); 
    }
    
    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        this.setControl(composite);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
        composite.setLayoutData(gridData);
        // Three columns: the first row holds the label, the input and the add button, and the
        // second holds an empty filler, the table and the remove button.
        composite.setLayout(new GridLayout(3, false));
        
        this.inputLabel = new Label(composite, SWT.NONE);
        this.inputLabel.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Filter")); //$NON-NLS-1$

        this.inputText = new Text(composite, SWT.BORDER);
        this.inputText.addModifyListener(this);

        gridData = new GridData(GridData.FILL_HORIZONTAL);
        this.inputText.setLayoutData(gridData);
        this.inputText.addVerifyListener(new VerifyListener()
        	{
				public void verifyText( VerifyEvent e )
				{
					// Each inserted chunk is trimmed and upper-cased, so pasting " abc1" yields
					// "ABC1", and a single typed space becomes empty and is dropped.
					String text = e.text.trim();
					String textToUpperCase = text.toUpperCase();
					if (!textToUpperCase.equals(text) )
					{
						e.text = textToUpperCase;
					}					
				}
	
    		});
        
        this.addButton = new org.eclipse.swt.widgets.Button(composite, SWT.NONE);
        this.addButton.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Add")); //$NON-NLS-1$
        this.addButton.addSelectionListener(this);
        this.addButton.setEnabled(false);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.addButton.setLayoutData(gridData);

        // Filler that occupies the first column so the table lines up beneath the input field.
        new Label(composite, SWT.NONE);
        
        this.viewer = new TableViewer(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        this.viewer.setContentProvider(new com.ibm.tpf.menumanager.providers.TableContentProvider());
        this.viewer.setLabelProvider(new com.ibm.tpf.menumanager.providers.TableLabelProvider());
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 180;
        this.viewer.getTable().setLayoutData(gridData);
        this.viewer.addSelectionChangedListener(this);
        
        this.removeButton = new org.eclipse.swt.widgets.Button(composite, SWT.NONE);
        this.removeButton.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Remove")); //$NON-NLS-1$
        this.removeButton.addSelectionListener(this);
        this.removeButton.setEnabled(false);
        gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        this.removeButton.setLayoutData(gridData);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
            CommonResources.getHelpResourceString(DATASETFILTER_TAG)); 
        
        // Filters are optional, so the page counts as complete even with an empty table.
        this.setPageComplete(true);
    }
    
    public void widgetDefaultSelected(SelectionEvent event)
    {
        // A default selection, such as Enter on a focused button, is handled exactly like a click.
        widgetSelected(event);
    }

    public void widgetSelected(SelectionEvent event)
    {
        Object source = event.getSource();
        
        if (source.equals(this.addButton))
        {
            // The enabled check keeps out text that modifyText has rejected or found empty. The
            // table does not check for duplicates, so the same filter can be added twice.
            if (this.addButton.isEnabled())
            {
                this.viewer.add(this.inputText.getText());
                // Clearing the input also fires modifyText, which disables the add button; the
                // explicit disable below gives the same result.
                this.inputText.setText("");
                this.addButton.setEnabled(false);
            }
        }
        else if (source.equals(this.removeButton))
        {
            if (this.removeButton.isEnabled())
            {
                TableItem [] items = this.viewer.getTable().getSelection();
                if (items != null && items.length > 0)
                {
                    for (int i = 0; i < items.length; i++)
                    {
                        // Rows are removed by their element data, which is the same string that
                        // was added.
                        this.viewer.remove(items[i].getData());
                    }
                }
                this.viewer.setSelection(null);
                this.removeButton.setEnabled(false);
            }
        }
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        if (event.getSource().equals(this.viewer))
        {
            // Remove is usable only while at least one row is selected.
            this.removeButton.setEnabled(this.viewer.getTable().getSelectionCount() > 0);
        }
    }
    
    public void modifyText(ModifyEvent event)
    {
        // Any earlier error is cleared first, so a message stays only while the current text fails
        // validation.
        this.setErrorMessage(null);
        if (event.getSource().equals(this.inputText))
        {
            if (((this.inputText.getText() != null)) && (this.inputText.getText().length() > 0))
            {
                this.addButton.setEnabled(true);
            
                String inputFilter = this.inputText.getText();
                // A null result means valid; any other string is the message to show, and it also
                // disables the add button that was just enabled above.
                String errorMsg = this.validator.isValid(inputFilter);
                if (errorMsg != null)
                {
                    this.addButton.setEnabled(false);
                    this.setErrorMessage(errorMsg);
                }
            }
            else
            {
                this.addButton.setEnabled(false);
            }
        }
    }
    
    /**
     * Returns the table's filters in display order, or null when the table has no rows.
     */
    public String [] getDatasets()
    {
        TableItem [] filters = this.viewer.getTable().getItems();
        if (filters != null && filters.length > 0)
        {
            String [] results = new String[filters.length];
            for (int i = 0; i < filters.length; i++)
            {
                // deprocess removes the bidirectional markers that TextProcessor may add for
                // display, giving back the plain filter string.
                results[i] = TextProcessor.deprocess(filters[i].getText());
            }
            return results;
        }
        else
        {
            return null;
        }
    }

    /**
     * Unlike getDatasets, an empty table yields an empty map rather than null; otherwise the
     * filter array is stored under the datasetfilter key.
     */
    public HashMap getResults()
    {
        HashMap map = new HashMap();
        TableItem [] filters = this.viewer.getTable().getItems();
        if (filters != null && filters.length > 0)
        {
            String [] filterStrings = new String[filters.length];
            for (int i = 0; i < filters.length; i++)
            {
                filterStrings[i] = TextProcessor.deprocess(filters[i].getText());
            }
            map.put(DATASETFILTER_TAG, filterStrings);
        }
        
        return map;
    }
    
    public void clear()
    {
    	// The viewer exists only after createControl, so calling this earlier does nothing.
    	if (this.viewer != null)
    	{
    		this.viewer.getTable().clearAll();
    		this.viewer.refresh();
    	}
    }

}
