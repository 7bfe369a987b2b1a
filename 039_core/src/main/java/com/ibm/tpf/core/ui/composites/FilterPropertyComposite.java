/*
 * Edits a project's filters through a list box of filter names with Add, Edit and Remove buttons.
 * The filters Vector is taken from the TPFContainer at construction, and this object's edits add,
 * rename and remove its elements in place. Renames are also logged as old/new name pairs in
 * editedFilters, and removed names are logged in removedFilters, for callers to read.
 * createContent must run before any method that touches filterList, the buttons or list, since it
 * creates them.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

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

public class FilterPropertyComposite {
		/**
		 * Action codes passed to createButton; each button's listener switches on its code to pick
		 * the add, remove or edit handler.
		 */
		private static final int ADD = 0;
		private static final int REMOVE = 1;
		private static final int EDIT = 2;

		private TPFContainer parentProject;
		private Vector list;
		private String ID;
		private List filterList;
		private Button addButton;
		private Button removeButton;
		private Button editButton;
		private Vector filters;
		/**
		 * Holds String[2] entries of {old name, new name} in edit order; like removedFilters, it
		 * only grows and is not cleared in this class.
		 */
		private Vector editedFilters = new Vector();
		private Vector removedFilters = new Vector();
		
		public FilterPropertyComposite(TPFContainer parentProject) {
			super();
			this.parentProject = parentProject;
			filters = parentProject.getFilters(); 
		}
		
		public Control createContent(Composite parent) {

			Composite composite = new Composite(parent, SWT.NONE);

			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);

			// list is created here, so getList returns null until createContent has run.
			list = new Vector();
			Group filterGroup = CommonControls.createGroup(composite, FilterResources.getString("FilterPropertyComposite.Filters"), 2);
			
			filterList = CommonControls.createListBox(filterGroup, 1);
			// Remove is enabled for any selection but Edit only for exactly one, because
			// editTableEntry works on a single index. For example, with two rows selected Remove
			// is on and Edit is off.
			filterList.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					if (filterList.getSelectionCount() > 0) {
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
			addToList("filter_list", filterList);			

			Composite buttonComposite = createButtonComposite(filterGroup);
			addButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Add"), ADD);
			editButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Edit"), EDIT);
			removeButton = createButton(buttonComposite, FilterResources.getString("FilterPropertyComposite.Remove"), REMOVE);

			// The freshly created list box has no selection, so this takes the else branch and
			// both buttons start disabled.
			if (filterList.getSelectionCount() > 0) {
				removeButton.setEnabled(true);
				editButton.setEnabled(true);
			} else {
				removeButton.setEnabled(false);
				editButton.setEnabled(false);						
			}
						
			return composite;

		}

		private Composite createButtonComposite(Composite parent) {
			Composite buttonComposite = new Composite(parent, SWT.NONE);
			buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
			buttonComposite.setLayout(new GridLayout());
			return buttonComposite;
		}
		
		/**
		 * action is captured by the anonymous listener, so each button keeps its own code.
		 */
		private Button createButton(Composite parent, String label, int action) {
						
			Button b1 = new Button(parent, SWT.PUSH);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);			
			b1.setLayoutData(gd);
			b1.setText(label);
			b1.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					switch (action) {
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
			});
			return b1;
		}
		
		/**
		 * Adds the filter list selection to the table and list
 		 */
		private void addTableEntry() {
			// The name goes into the list box, and a matching TPFProjectFilter bound to
			// parentProject is appended to filters.
			String newFilterName = invokeWizard(""); //$NON-NLS-1$
			filterList.add(newFilterName);
			TPFProjectFilter newFilter = new TPFProjectFilter(newFilterName, parentProject);
			if (newFilter != null) {
				filters.addElement(newFilter);
			}
		}

	
		/**
		 * Edits selected filters
 		 */
		private void editTableEntry() {
			// Relies on exactly one selected row, which the selection listener ensures by enabling
			// Edit only then.
			int selectedFilter = filterList.getSelectionIndex();
			String filterName = filterList.getItem(selectedFilter);
			String newFilterName = invokeWizard(filterName);
			filterList.setItem(selectedFilter, newFilterName);
			// The filter is found by its old name, which still matches until setName runs.
			getFilter(filterName).setName(newFilterName);
			
			String[] nameList = new String[2];
			nameList[0] = filterName;
			nameList[1] = newFilterName;
			editedFilters.addElement(nameList);		
		}


		/**
		 * Removes selected filters from the table and list
 		 */
		private void removeTableEntry() {
			// All names are read before the single remove(int[]) call, so deleting rows cannot
			// shift indices still to be read. For example, with {1, 3} selected, removing row 1
			// first would move the old row 3 to index 2.
			int[] selectedItems = filterList.getSelectionIndices();

			for (int i = 0; i < selectedItems.length; i++
			) {
				String filterName = filterList.getItem(selectedItems[i]);
				removeFilter(filterName);
				removedFilters.addElement(filterName);
			}
			filterList.remove(selectedItems);
			// After removal nothing is selected, so both selection-dependent buttons go back to
			// disabled.
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}


		/**
		 * Returns the filter name for an entry; currently always empty.
		 */
		private String invokeWizard(String filter) {
			return ""; //$NON-NLS-1$
		}

	public String[] getFilterList()
	{
		return filterList.getItems();
	}

	/**
	 * Replaces only the list box items; the filters Vector is left as it is.
	 */
	public void setFilterList(String[] filters)
	{
		filterList.setItems(filters);
	}	
	/**
		 * Returns the List
		 * @return The Vector which contains the list of objects
		 */
		public Vector getList() {
			return list;
		}
	
	/**
	 * ID stays null, and getID returns null, until this is called.
	 */
	public void setID() 
	{
		ID = "com.ibm.tpf.core.project.filters"; //$NON-NLS-1$
	}
	
	/**
		 * Gets a unique identifier for this composite
		 * @return id The id of the composite
		 */
		public String getID() {
			return ID;
		}


		
		/**
		 * Adds item to list
		 */
		private void addToList(String string, Object txt) {
			Item item = new Item(string, txt);
			list.add(item);
		}

	public Vector getFilters() {
		return filters;
	}

	/**
	 * Linear search that returns the first filter whose name matches, or null if none does.
	 */
	private TPFProjectFilter getFilter(String filterName) {
		for (int i = 0; i < filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
			if (filter.getName().equals(filterName)) {
				return filter;
			}
		}
		return null;
	}
	
	/**
	 * Only the first filter with a matching name is removed; later duplicates stay in filters.
	 */
	private void removeFilter(String filterName) {
		for (int i = 0; i < filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
			if (filter.getName().equals(filterName)) {
				filters.remove(filter);
				return;
			}
		}
	}

	public Vector getEditedFilters() {
		return editedFilters;
	}
	
	public Vector getRemovedFilters() {
		return removedFilters;
	}

}
