package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.validators.FilterStringValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Editable table of ConnectionPath filter strings with Add, Edit and Remove buttons. One
 * handleEvent serves both the table and the buttons and tells them apart by widget identity.
 */
public class FilterStringPropertyComposite   implements Listener
	{

	  private Shell shell;
	  private TableViewer filterStringTable;
	  private Button addButton; 
	  private Button editButton; 
	  private Button removeButton;
	  private TableColumn systemNameColumn;
	  private TableColumn userNameColumn;  
	  private TableColumn filterPathColumn;
	  private TableColumn filterWildcardColumn;
	  private TableColumn filterIncludeSubDirColumn;

      private static final int ADD = 0;
	  private static final int REMOVE = 1;
      private static final int EDIT = 2;

	  /**
	   * Name/control pairs used for persistence. The vector is created in createContent before
	   * createTableViewer, which calls addToList; addToList would fail on null if the order
	   * changed.
	   */
	  private Vector list;
	  
	  private Vector filterStringList = new Vector();
	  
	  private FilterStringValidator validator = null;
	  
	  // reference to the remote system object, specifically, its path to the working directory,
	  // so that it may be used later on the browse dialog.  
	  private ConnectionPath remote_working_directory = null; 
	  
	  // this variable is used to track the last browsed directory, so that 
	  // if the user is browsing for multiple filter strings, he or she
	  // does not find that he or she is always returned to the root and forced
	  // to navigate down the directory tree again and again. 
	  private ConnectionPath last_browsed_location = null; 
	  
	  // use if for our caller to determine if they must turn around and go retrieve 
	  // the combined filter strings.
	  private boolean removed_or_changed_items = false;
	  
	  /**
	   * Filter put on every browse starting point built by getStartingDirectory.
	   */
	  private static String DEFAULT_FILTER_STRING = "*";
	  
	  /**
	   * Constructor for property composite
	   * @param shell
	   * @param existingFilterStrings Filter strings copied into the initial list, may be null
	   * @param remote_working_directory Fallback starting point for the browse dialog
	   */
	  public FilterStringPropertyComposite(Shell shell, Vector existingFilterStrings, 
			                                            ConnectionPath remote_working_directory) 
		  {
		  // The caller's vector is copied here, so adding or removing rows leaves it unchanged.
		  // The ConnectionPath elements themselves are shared.
		  filterStringList = new Vector();
		  if (existingFilterStrings != null)
		     {
		     filterStringList.addAll(existingFilterStrings);
		     }		  
		  // The validator starts with the initial list. The add and edit actions point it at the
		  // current list again, because merges can replace filterStringList with another vector.
		  this.validator = new FilterStringValidator(filterStringList);
		  this.remote_working_directory = remote_working_directory;
		  this.shell = shell;
		  }
	  
	  
	  public Control createContent(Composite parent) 
		  {
		  Composite composite = new Composite(parent, SWT.NONE); 
		  GridLayout gridLayout = new GridLayout();	  
		  gridLayout.numColumns = 2;
		  composite.setLayout(gridLayout);
		  composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		  
		  // Initialize the vector list. Used for persistence of preferences.
		  list = new Vector();
		    
          // Build the filter string table
		  createTableViewer(composite);
		  // Columns must be created in the index order that FilterStringListLabelProvider assumes.
		  createTableColumns();
		  createButtonComposite(composite);
	          
          // Set only after the columns and buttons exist, because the button state below reads the
          // table.
          filterStringTable.setInput(filterStringList);
           	  
          //initialize the button statuses
		    if (filterStringTable.getTable().getSelectionCount() > 0)
		      {
			  removeButton.setEnabled(true);
			  editButton.setEnabled(true);
		      }
		    else
		      {
			  removeButton.setEnabled(false);
			  editButton.setEnabled(false);
		      }
           	   	  
		  WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("newfilterstring"));  //$NON-NLS-1$
		  return composite;

		  }

	  /**
	   * Build the filterStringTable
	   */
	  private void createTableViewer(Composite parent) 
		  {
		  // SWT.MULTI allows several rows to be selected. Remove deletes all selected rows; Edit
		  // works on one index only.
		  filterStringTable = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION); 
		  GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		  gridData.grabExcessHorizontalSpace = true;
		  // set a height hint to ensure we have enough room for about 20 lines...
		  gridData.heightHint = (filterStringTable.getTable().getItemHeight() * 20);
		  filterStringTable.getTable().setLayoutData(gridData);

		  filterStringTable.getTable().setHeaderVisible(true);
		  filterStringTable.getTable().setLinesVisible(true);
		  filterStringTable.setContentProvider(new TableContentProvider());
		  filterStringTable.setLabelProvider(new FilterStringListLabelProvider(this));
		  filterStringTable.getTable().addListener(SWT.Selection, this);
		  // Registers the table under the key "Filter String" in the persistence list.
		  addToList("Filter String", filterStringTable.getTable());
		  }
	  private void createTableColumns()
	  {
		  
		  this.systemNameColumn = 
			  CommonControls.createTableColumn(filterStringTable.getTable(), FilterResources.getString("FilterStringPropertyComposite.System"));
		  this.userNameColumn = 
			  CommonControls.createTableColumn(filterStringTable.getTable(), FilterResources.getString("FilterStringPropertyComposite.UserName"), 70);
		  this.filterPathColumn= 
			 CommonControls.createTableColumn(filterStringTable.getTable(), FilterResources.getString("FilterStringPropertyComposite.Path"), 200);
		  this.filterWildcardColumn = 
			  CommonControls.createTableColumn(filterStringTable.getTable(), FilterResources.getString("FilterStringPropertyComposite.Filter"), 70);
		  this.filterIncludeSubDirColumn = 
			  CommonControls.createTableColumn(filterStringTable.getTable(), FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders"));

	  }
	  
	  /**
	   * Build the buttons
	   */
	  private void createButtonComposite(Composite parent) 
		  {
		  Composite buttonComposite = new Composite(parent, SWT.NONE); 
		  buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		  buttonComposite.setLayout(new GridLayout());

		  this.addButton = createButton(buttonComposite, FilterResources.getString("FilterStringPropertyComposite.Add"),  ADD);  //$NON-NLS-1$
		  this.editButton = createButton(buttonComposite, FilterResources.getString("FilterStringPropertyComposite.Edit"),  EDIT);  //$NON-NLS-1$
		  this.removeButton = createButton(buttonComposite, FilterResources.getString("FilterStringPropertyComposite.Remove"),  REMOVE);  //$NON-NLS-1$
		  
		  }

	  /**
	   * Create a button.
	   * @param parent Composite for the button.
	   * @param label Label for the button.
	   * @return Button Button that has been created.
	   */
	  private Button createButton(Composite parent, String label, int action) 
		  {
		  Button button = new Button(parent, SWT.PUSH); 
		  GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		  button.setLayoutData(gridData);

		  button.setText(label);
		  button.addListener(SWT.Selection, this);
		  return button;
		  }

	  /**
	   * Add the button action.
	   */
	  private void addTableEntry() 
		  {
		  // The list is set again because a previous merge may have replaced filterStringList. A
		  // stale list would check the new entries against old ones.
		  validator.setExistingFilterStrings(filterStringList);
		  BrowseValidator bvalidator = new BrowseValidator(6);
		  bvalidator.addValidator(validator);
		  bvalidator.setAllowMultipleSelection(true);  // ensure users can always select multiple items
		  BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, bvalidator);

		  // Precedence: the last browsed location, then the first entry in the list, then the
		  // remote working directory. The result is null if none of these is set.
		  ConnectionPath starting_directory = getStartingDirectory();
		  
		  if (starting_directory != null)
		     {
		     // set the starting point for the browse to be, if there was a previous browse session,
			 // the location that the user had ended on, queried based on the latest element in the list
			 // of already added items
		     browseDialog.setStartingPoint(starting_directory, true); // ensure that it is literal
		     
		     // set the "Type file name" value to what was already set before. 
		     browseDialog.setStartingText(starting_directory.getFilter());
		     }
		  		       
		  
		  
		  int result = browseDialog.open();
		  if (result == Window.OK)
		     {
			 // Marked as changed as soon as the dialog returns OK, even if no conflict info
			 // follows.
			 removed_or_changed_items = true;
	         
			 FilterStringAdditionConflict[] all_conflicts = validator.getLastConflictInfo();			 
			 // Merging starts from the current list. Each resolveConflict result feeds the next
			 // one, so the order of the conflicts matters.
			 Vector merged_filter_string_list = filterStringList;
			 
			 // reset the last_browsed_location variable, so that it will be used only 
			 // after the add has completed and we know whether the location that the user selected is still
			 // valid or has been squashed due to a synonyms mapping and a higher level of resolved filter
			 // string entered in some pattern browsing operation. 
			 last_browsed_location = null;			 
			 
			 // A null conflict array merges nothing, and the list stays as it was.
			 for (int i = 0; (all_conflicts != null) && (i < all_conflicts.length); i++)
			    {
				FilterStringAdditionConflict conflict_information = all_conflicts[i];
				
				if (conflict_information == null)
				   {
				   // A null entry is traced and skipped; the remaining entries are still merged.
				   TPFCorePlugin.writeTrace(this.getClass().getName(), "Null conflict information found while adding filter strings.", 20, Thread.currentThread());  //$NON-NLS-1$
				   }
				else
				   {
				   // batch add all non-conflicting additions into the list of filter strings, and 
				   // if the added object has children, then those children are removed, and replaced 
				   // with the parent object
			       merged_filter_string_list = conflict_information.resolveConflict(merged_filter_string_list);
			       
			       
			       // fetch and hold on to the highest inclusive path, to use in restoring the
				   // view after the merge with the new content.		    
			       if (last_browsed_location == null)
			    	  {
			    	  // Only the first non-null conflict's inclusive path is kept.
			    	  last_browsed_location = conflict_information.getInclusivePath();	
			    	  }
			       
				   }
				}
			 
			 // resolveConflict may return a different vector, so both the field and the viewer
			 // input are replaced.
			 filterStringList = merged_filter_string_list;
			 filterStringTable.setInput(filterStringList);
		          
			 if (last_browsed_location != null)
			    {			   
				// update the viewer to automatically scroll to the highest inclusive path
			    filterStringTable.setSelection(new StructuredSelection(last_browsed_location), true);
			    }
		     }
		   		  		  
		  }
	  
	  /**
	   * Edit button action. Launches the Browse Dialog to edit the selected path
	   */
	  private void editTableEntry() 
		  {
		  // This needs a selected row. With none, the index is -1 and Vector.remove throws. The
		  // Edit button is enabled only while a selection exists.
		  int selectedIndex = filterStringTable.getTable().getSelectionIndex();		   
		  // remove it immediately, and change only if the user approves the 
		  // change and we are able to successfully map the edited item, otherwise just 
		  // set back exactly as it was. 
		  ConnectionPath filterStringToEdit = (ConnectionPath)filterStringList.remove(selectedIndex);
		  
		  validator.setExistingFilterStrings(filterStringList);
		  BrowseValidator bvalidator = new BrowseValidator(6);
		  bvalidator.addValidator(validator);
		  bvalidator.setAllowMultipleSelection(true);
		    
		  BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, bvalidator);
		   
		  ConnectionPath starting_point = filterStringToEdit;

		  if (starting_point != null)
			 {
			 // set the starting point and starting text
			 browseDialog.setStartingPoint(starting_point, true); // ensure that it is literal			 
		     browseDialog.setStartingText(starting_point.getFilter());
		     }

		  int result = browseDialog.open();
		  if (result == Window.OK)
		     {
		     // After OK the removed entry is not put back. Whatever the merge produces takes its
		     // place.
		     removed_or_changed_items = true;	    	  			 
			 FilterStringAdditionConflict[] all_conflicts = validator.getLastConflictInfo();
			 Vector merged_filter_string_list = filterStringList;
			 
			 // reset the last_browsed_location variable, so that it will be used only 
			 // after the add has completed and we know whether the location that the user selected is still
			 // valid or has been squashed due to a synonyms mapping and a higher level of resolved filter
			 // string entered in some pattern browsing operation. 
			 last_browsed_location = null;
			 
			 for (int i = 0; (all_conflicts != null) && (i < all_conflicts.length); i++)
			    {
				FilterStringAdditionConflict conflict_information = all_conflicts[i];
				
				if (conflict_information == null)
				   {
				   TPFCorePlugin.writeTrace(this.getClass().getName(), "Null conflict information found while adding filter strings.", 20, Thread.currentThread());  //$NON-NLS-1$
				   }
				else
				   {
				   // batch add all non-conflicting additions into the list of filter strings, and 
				   // if the added object has children, then those children are removed, and replaced 
				   // with the parent object
				   
			       merged_filter_string_list = conflict_information.resolveConflict(merged_filter_string_list);
			     		       
			       // fetch and hold on to the highest inclusive path, to use in restoring the
				   // view after the merge with the new content.		    
			       if (last_browsed_location == null)
			    	  {
			    	  last_browsed_location = conflict_information.getInclusivePath();	
			    	  }
			       
				   }
				}
			 
			 // replace the old list with the new list, and update the view
			 filterStringList = merged_filter_string_list;
			 filterStringTable.setInput(filterStringList);
		         
			 // update the viewer to automatically scroll to the highest inclusive path
			 if (last_browsed_location != null)
			    {
			    filterStringTable.setSelection(new StructuredSelection(last_browsed_location), true);
			    }
			 handleTableSelection();
			 
			 
		     }

		  // restore the state of the model to what it was before
		  else if (browseDialog.getReturnCode() == Window.CANCEL)
		     {
			 // Inserted at its old index so the row order is kept.
			 filterStringList.insertElementAt(filterStringToEdit, selectedIndex);
		     }
		  		       
		  }

	  /**
	   * Remove button action. Launched when the user hits the Remove button
	   */
	  private void removeTableEntry() 
	  {
		  // Table row indices are used directly as vector indices, so the rows must be shown in
		  // list order.
		  int[] selectedIndices = filterStringTable.getTable().getSelectionIndices();
		  
		  Vector itemsToRemove = new Vector();
		  // The objects are collected first, because removing by index inside the loop would shift
		  // the later indices.
		  for (int i = 0; i < selectedIndices.length; i++)
		  {
			  ConnectionPath pathToRemove = (ConnectionPath)filterStringList.elementAt(selectedIndices[i]);
			  itemsToRemove.addElement(pathToRemove);
			  
			  removed_or_changed_items = true;			  
		  }
		  
		  // batch remove all of the items selected
		  filterStringList.removeAll(itemsToRemove);
		  // Only membership changed, so existing labels are not updated.
		  filterStringTable.refresh(false);
		  // The selection changed through the removal, so the button state is recomputed.
		  handleTableSelection();
	  }
	  

//	 restores a removed entry to the old table list.
	 private void addToTable(ConnectionPath path, int index)
	 {
		 filterStringList.insertElementAt(path, index);
		 filterStringTable.refresh(false);
		 filterStringTable.setSelection(new StructuredSelection(path),true);
	 }
		
	  public Vector getList() {
			return list;
		  }

	  public String getID() {
		  // Fixed ID for this composite's persisted values.
		  return "com.ibm.tpf.core.project.filter.strings";
		  }

	  private void addToList(String name, Object element) {
			Item item = new Item(name, element);
			list.add(item);
	  }

	  /**
	   * Return the filter strings
	   * @return Vector 
	   */
	  public Vector getFilterStringList() 
		  {
		  // Returns the live vector, not a copy. Changes made by the caller show up in the table
		  // after its next refresh.
		  return filterStringList;
		  }
	  
	  /**
	   * Set the filter strings
	   */
	  public void setFilterStringList(Vector filterStrings) 
		  {
		  // The viewer input and the validator are not updated here. The table keeps showing the
		  // previous vector until setInput is called.
		  filterStringList = filterStrings;
		  }
	  
	  public boolean isFilterListChanged() 
	      {
		  // True once any add or edit ends with OK, or any removal happens. It is never reset.
		  return removed_or_changed_items;	     
	      }
	  
	  /**
	   * Set the validator to be used to check the filter strings.
	   * @param validator FilterStringValidator for filter strings.
	   */
	  public void setValidator(FilterStringValidator validator) 
		  {
		  this.validator = validator;
		  }
	  
	  /**
	   * Return the filter strings validator.
	   * @return FilterStringValidator the validator to use for validating user input.
	   */
	  public FilterStringValidator getValidator() 
		  {
		  return validator;
		  }
	  
	  
	  public void selectionChanged(SelectionChangedEvent event) 
		  {
		  event.getSource();
		  }


	  /**
	   * Handles enabling of table based on selection
	   */
	  private void handleTableSelection() 
		  {
		  if (filterStringTable.getTable().getSelectionCount() > 0)
		    {
			this.removeButton.setEnabled(true);
			this.editButton.setEnabled(true);
		    }
		  else
		    {
		    this.removeButton.setEnabled(false);
		    this.editButton.setEnabled(false);
		    }   
		  }

	  /**
	   * Handles events.
	   * Handles selection and double click events.
	   */
	  public void handleEvent(Event event) 
		  {
		  // Events with no widget are ignored.
		  Widget widget = event.widget;
		  
		  if (widget != null)
		    {
			switch (event.type) 
			    {
			case SWT.Selection:
				if (widget == filterStringTable.getTable())
				  {
				  handleTableSelection();
				  }
				else if (widget == this.addButton)
			      {
			      addTableEntry();
			      }
			    else if (widget == this.editButton)
			      {
				  editTableEntry();
				  }
				else if (widget == this.removeButton)
				  {
				  removeTableEntry();
				  }
				
				break;
			
			// a double click on the table only pops up the edit dialog
			case SWT.MouseDoubleClick:
				if (widget == filterStringTable.getTable())
				  {
				  editTableEntry();
				  }
				break;
		        }
		    }
		  }
	  
	  /**
	   * Every result is a new ConnectionPath built from its source with the filter set to "*", so
	   * the stored paths keep their own filters.
	   */
	  private ConnectionPath getStartingDirectory()
	  {
		  ConnectionPath starting_directory = null;
		  
		  if (last_browsed_location != null)
		  {
			  starting_directory = new ConnectionPath(last_browsed_location);
			  starting_directory.setFilter(DEFAULT_FILTER_STRING);
		  }
		  else if (filterStringList != null && !filterStringList.isEmpty())
		  {			  
			  starting_directory = new ConnectionPath((ConnectionPath)filterStringList.firstElement());
			  starting_directory.setFilter(DEFAULT_FILTER_STRING);
		  }
		  else if (remote_working_directory != null)
		  {
			  starting_directory = new ConnectionPath(remote_working_directory);
			  starting_directory.setFilter(DEFAULT_FILTER_STRING);
		  }
		  
		  return starting_directory;
	  }
		
	}
