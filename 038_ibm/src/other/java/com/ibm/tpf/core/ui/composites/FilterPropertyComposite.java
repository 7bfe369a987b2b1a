package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;

/**
 * Composite for editing the filters of a TPF project
 *
 */
public class FilterPropertyComposite 
{
	private final static int ADD = 0;
	private final static int REMOVE = 1;
	private final static int EDIT = 2;
	
	private TPFProject parentProject;
	
	private Vector list;
	private String ID;
	
	// The filter list variables
	List filterList;	
	
	// The "Add" button
	private Button addButton;

	// The "Remove" button
	Button removeButton;

	// The "Edit" button
	Button editButton;
	
	private Vector filters;
	
	/**
	 * A Vector of String[]'s; [0] will be old filter, [1] will be new filter name
	 */
	private Vector editedFilters = new Vector();
	
	private Vector removedFilters = new Vector();
	
	
    /**
	 * Constructor
	 */
	public FilterPropertyComposite(TPFProject parentProject)
	{
		this.parentProject = parentProject;
		// filters is the Vector returned by parentProject.getFilters(). The adds, renames and
		// removes below act directly on that object.
		this.filters = parentProject.getFilters();
	}

	
	public Control createContent(Composite parent)
	{
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

        // list is created here, so getList returns null until createContent has run.
        list = new Vector();

        // Group "Filters"
        Group filterGroup = CommonControls.createGroup(composite, FilterResources.getString("FilterPropertyComposite.Filters"), 2);
        
		filterList = CommonControls.createListBox(filterGroup, 1);
		filterList.addSelectionListener(new SelectionAdapter()	{
			public void widgetSelected(SelectionEvent event)	{
				// Remove works on any number of selected filters. Edit is enabled only for exactly
				// one, because editTableEntry reads a single selection index.
				if (filterList.getSelectionCount() > 0)	{
					removeButton.setEnabled(true);
					if (filterList.getSelectionCount() == 1) {
						editButton.setEnabled(true);
					} else {
						editButton.setEnabled(false);
					}
				} else {
					removeButton.setEnabled(false);
					editButton.setEnabled(false);
				}
			}
		});

		// Add the list to the Vector
        addToList("filter_list", filterList); // $NON-NLS-1$

		Composite buttonComposite = createButtonComposite(filterGroup);
		
		addButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Add"), ADD);
		
		editButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Edit"), EDIT);
		
		removeButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Remove"), REMOVE);

		// If something in the list is selected, make the remove & edit buttons active...
		// otherwise, make them inactive
		if (filterList.getSelectionCount() > 0) {
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}
        
        return composite;
    }

	
	/**
	 * Creates the composite for the list buttons
	 * 
	 * @param parent - the container of this composite
	 * @return composite - the Composite that the list buttons live in
	 */
	private Composite createButtonComposite(Composite parent)
	{
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonComposite.setLayout(new GridLayout());
				
		return buttonComposite;
	}
	
	
	/**
	 * Creates the list buttons
	 * 
	 * @param parent - the container of this button
	 * @param label - the button text
	 * @param action - the action type - either ADD, REMOVE, or EDIT
	 * @return Button - the button just created
	 */
	private Button createButton(Composite parent, String label, final int action)
	{
		Button button = new Button(parent, SWT.PUSH); 
		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		button.setLayoutData(gridData);

		button.setText(label);
		
		SelectionAdapter selectionAdapter = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// action is final so the anonymous adapter can capture it. Each button dispatches
				// on the constant it was built with.
				switch (action)
				{
					case ADD:
						addTableEntry();
						break;
					case REMOVE:
						removeTableEntry();
						break;
					case EDIT:
						editTableEntry();
						break;
				}
			}
		};
		button.addSelectionListener(selectionAdapter);
		
		return button;
	}
	
	
	/**
	 * Adds the new filter to the table
	 */
	final void addTableEntry()
	{
		// For an add, the wizard starts with an empty name. The returned name is used both in the
		// list and for the new filter.
		String newFilterName = invokeWizard("");
		if (newFilterName == null) {
			return;
		}
				
		// Add the filter info to the table
		filterList.add(newFilterName);
		
		// Create a new filter object from the filter
		TPFProjectFilter newFilter = new TPFProjectFilter(newFilterName, parentProject);
		if (newFilter != null) {
			filters.addElement(newFilter);
		}
	}
	
	
	/**
	 * Edits the selected filter in the table
	 */
	final void editTableEntry()
	{
		int selectedFilter = filterList.getSelectionIndex();
		String filterName = filterList.getItem(selectedFilter);
		
		String newFilterName = invokeWizard(filterName);
		if (newFilterName == null) {
			return;
		}
		
		filterList.setItem(selectedFilter, newFilterName);
		getFilter(filterName).setName(newFilterName);
		// Each rename appends an [old, new] pair. Renaming A to B and then B to C records two
		// pairs, not a single A to C pair.
		String[] nameList = new String[2];
		nameList[0] = filterName;
		nameList[1] = newFilterName;
		editedFilters.addElement(nameList);
	}
	
	
	/**
	 * Removes the selected filter from the table
	 * 
	 */
	final void removeTableEntry()
	{
		int[] selectedItems = filterList.getSelectionIndices();
		
		for (int i=0; i<selectedItems.length; i++) {
			// Names are read before anything is removed, because removing items shifts later
			// indices. The list is pruned once, after the loop, using the original indices.
			String filterName = filterList.getItem(selectedItems[i]);
			removeFilter(filterName);
			// Names are kept in selection order. A name is recorded even when no filter object
			// matched it.
			removedFilters.addElement(filterName);
		}
		
		filterList.remove(selectedItems);
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
	}
	

    /**
     * Called when new or edit button is pushed.
	 * Invokes the new filter wizard.
     *
	 * @param filterName the name of the filter that exists for an edit
     */
	 private String invokeWizard(String filterName)
	 {
		 TPFProjectNavigator navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator();
		 NewFilterWizard newFilterWiz = new NewFilterWizard(navigator.getTreeViewer(), false, false);
		 newFilterWiz.setFilterName(filterName);

		 WizardDialog wizDialog = new WizardDialog(navigator.getShell(), newFilterWiz);
		 wizDialog.create();
		 if (wizDialog.open() != Window.OK) {
			 return null;
		 }
		 // open() blocks until the dialog closes, and the name is read from the wizard afterwards.
		 return newFilterWiz.getFilterName();
	 }
	
	
	/**
	 * Returns the filter list
	 */
	public String[] getFilterList()
	{
		return filterList.getItems();
	}

	/**
	 * Sets the filter list
	 */
	public void setFilterList(String[] filters)
	{
		filterList.setItems(filters);
	}

	public Vector getList() {return list;}
	
	/**
	 * ID stays null until this method is called.
	 */
	public void setID()	{
		ID = "com.ibm.tpf.core.project.filters"; //$NON-NLS-1$
	}

	public String getID() {return ID;}

	private void addToList(String key, Object value) {
        Item item = new Item(key, value);
        list.add(item);
    }


	/**
	 * Returns the filters
	 */
	public Vector getFilters() 
	{
		return filters;
	}
	
	
	/**
	 * Returns the specified filter
	 */
	private TPFProjectFilter getFilter(String filterName) 
	{
		// This returns the first filter whose name matches exactly, or null if none does.
		for (int i=0; i<filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter)filters.elementAt(i);
			if (filter.getName().equals(filterName)) {
				return filter;
			}
		}
		return null;				
	}
	
	
	private void removeFilter(String filterName) 
	{
		for (int i=0; i<filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter)filters.elementAt(i);
			if (filter.getName().equals(filterName)) {
				filters.remove(filter);
				return;
			}
		}		
	}


	/**
	 * Return a Vector of edited filters.  The first item in 
	 * each param entry is the old filter name, the second item
	 * is the new filter name.
	 * 
	 * @return Vector a vector of edited filters
	 */
	public Vector getEditedFilters()
	{
		return editedFilters;
	}


	public Vector getRemovedFilters()
	{
		return removedFilters;
	}

}
