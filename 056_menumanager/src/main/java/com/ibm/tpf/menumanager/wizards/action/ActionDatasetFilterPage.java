/*
 * Builds the wizard page where the user types dataset filters for an action and collects them into
 * a table. Each keystroke is uppercased before it reaches the text field, then checked by the
 * validator; the Add button is enabled only while the field holds non-empty text that the
 * validator accepts. Remove is enabled only while table rows are selected. The page reports itself
 * complete from the start, so it accepts no filters at all. getResults takes the map built by the
 * preceding file type page and adds the filter list to it.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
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

/**
 * Represents a dialog page that allows the user to specify dataset filters
 * for an action
 */
public class ActionDatasetFilterPage extends WizardPage 
                                     implements SelectionListener, 
                                                ISelectionChangedListener,
                                                ModifyListener
{

	/** The button clicked to add a dataset filter */
	private Button addButton;
	
	/** The button clicked to remove a dataset filter */
	private Button removeButton;
	
	/** The text input for a dataset filter */
	private Text inputText;
	
	/** The label for the inputText widget */
	private Label inputLabel;
	
	/**  The viewer used to display dataset filters */
	private TableViewer viewer;

	/** Used for validating */
	private DataSetFilterStringValidator validator;
	
	/**
	 * Constructor for ActionDatasetFilterPage.
	 */
	public ActionDatasetFilterPage(String pageName) 
	{
		// The page name doubles as the title, and no image is given.
		super(pageName, pageName, null);
		this.setDescription(IStringConstants.ACTION_DATASETFILTER_DESC);
		// A single validator serves every edit of the input field.
		validator = new DataSetFilterStringValidator();	
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gridData);
		// Three columns: label, input and Add on the first row; an empty spacer label, the table
		// and Remove on the second.
		composite.setLayout(new GridLayout(3, false));
		    
		/**
		 * Dataset text input
		 */
		inputLabel = new Label(composite, SWT.NONE);
		inputLabel.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Filter")); //$NON-NLS-1$
		inputText = new Text(composite, SWT.BORDER);
		inputText.addModifyListener(this);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		inputText.setLayoutData(gridData);
		inputText.addVerifyListener(
			new VerifyListener()
			{
				public void verifyText(VerifyEvent e) 
				{
					// Inserted text is uppercased before it reaches the field, so typing "a"
					// inserts "A"; e.text is only reassigned when uppercasing changes the trimmed
					// text.
					String text = e.text.trim();
					String textToUpperCase = text.toUpperCase();
					if (!textToUpperCase.equals(text))
					  e.text = textToUpperCase;
				} 
			}
			);
		/**
		 * Add button
		 */
		addButton = new Button(composite, SWT.NULL);
		addButton.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Add")); //$NON-NLS-1$
		addButton.addSelectionListener(this);
		// Add stays disabled until modifyText finds valid, non-empty input.
		addButton.setEnabled(false);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		addButton.setLayoutData(gridData);
		/**
		 * Current filters
		 */
		new Label(composite, SWT.NONE);
		// SWT.MULTI lets several filters be selected and removed at once.
		viewer = new TableViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI );
		viewer.setContentProvider(new TableContentProvider());
		viewer.setLabelProvider(new TableLabelProvider());		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The height hint of 180 pixels gives the table a fixed visible height.
		gridData.heightHint = 180;
		viewer.getTable().setLayoutData(gridData);
		viewer.addSelectionChangedListener(this);
		/**
		 * Remove button
		 */
		removeButton = new Button(composite, SWT.NONE);
		removeButton.setText(ActionWizardResources.getString("ActionDatasetFilterPage.Remove")); //$NON-NLS-1$
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		removeButton.setLayoutData(gridData);
		
		PlatformUI
			.getWorkbench()
			.getHelpSystem()
			.setHelp(composite, CommonResources.getHelpResourceString(DATASETFILTER_TAG));
		// Filters are optional, so the page is complete even while the table is empty.
		setPageComplete(true);
	}

	/*
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) 
	{
		// Default selection (for example Enter on a button) is routed to the same handling as a
		// click.
		widgetSelected(event);
	}

	/**
	 * Clear everything from the table
	 */
	public void clear()
	{
		// The viewer is null until createControl has run, so calling this earlier does nothing.
		if (viewer != null)
		{
			viewer.getTable().clearAll();
			viewer.refresh();
		}
	}
	
	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) 
	{
		Object source = event.getSource();
		if (source.equals(addButton))
		{
			// The enabled check keeps a default selection from adding text that failed validation.
			if (addButton.isEnabled())
			{
				// After adding, the field is emptied and Add is disabled until new valid text
				// arrives.
				viewer.add(inputText.getText());
				inputText.setText("");
				addButton.setEnabled(false);
			}
		}
		else if (source.equals(removeButton))
		{
			if (removeButton.isEnabled())
			{
				// Each selected row's data element is removed from the viewer, and then the
				// selection is cleared so Remove can be disabled.
				TableItem[] items = viewer.getTable().getSelection();
				if (items != null && items.length > 0)
				{
					for (int i = 0; i < items.length; i++)
						viewer.remove(items[i].getData());
				}
				viewer.setSelection(null);
				removeButton.setEnabled(false);
			}
		}
	}

	/*
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{		
		// Remove tracks the selection count, so it is on only while at least one row is selected.
		if (event.getSource().equals(viewer))
			removeButton.setEnabled(viewer.getTable().getSelectionCount() > 0);
	}
	
	/*
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) 
	{
		// Any earlier error is cleared first, so an error message lasts only until the next edit.
		setErrorMessage(null);
		if (event.getSource().equals(inputText))
		{
			if (inputText.getText() != null && inputText.getText().length() > 0)
			{
				addButton.setEnabled(true);
				String text = inputText.getText();
				// A non-null result is the error text, which disables Add and is shown on the
				// page.
				String errorMessage = validator.isValid(text);
				if (errorMessage != null) {
					addButton.setEnabled(false);
					setErrorMessage(errorMessage);
				}
			}
			else
				addButton.setEnabled(false);
		}
	}
	
	/**
	 * Returns the previous page's results together with the dataset filters
	 */
	public HashMap getResults()
	{
		// The previous page must be the file type page; its map already holds the earlier pages'
		// entries.
		ActionFileTypePage prev = (ActionFileTypePage)
			getPreviousPage();
		HashMap map = prev.getResults();
		TableItem[] filters = viewer.getTable().getItems();
		// With no filters the map is returned without a DATASETFILTER_TAG entry, rather than with
		// an empty array.
		if (filters != null && filters.length > 0)
		{
			String[] list = new String[filters.length];
			for (int i = 0; i < filters.length; i++) 
			{
				// TextProcessor.deprocess removes the bidirectional markers added for display, so
				// the stored string is the plain filter text.
				list[i] = TextProcessor.deprocess(filters[i].getText());
			}
			map.put(ActionDatasetFilterPage.DATASETFILTER_TAG, list);
			return map;
		}
		else
			return map;

	}
	
	/**
	 * Key under which getResults stores the filter array; also used to look up the page's help
	 * resource.
	 */
	public final static String DATASETFILTER_TAG = "datasetfilter";
}
