/*
 * Builds an SWT table editor for an ordered list of MapSubstitution entries, each a name and a
 * substituted name, with add, edit, delete and optional move up/down buttons. The flag and label
 * setters must be called before createControl, because createTable and createButtons read them
 * when they build the widgets. Every button and the table route SWT.Selection through handleEvent
 * to handleSelection, which changes the shared substitutions vector in place and refreshes the
 * viewer. validateEnableState then sets the buttons to match the selection. Callers read back the
 * vector and the renamed and deleted lists, and pair saveToLastValues with isChanged to detect
 * edits.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Serves as its own SWT Listener: each widget registers this instance, and handleSelection tells
 * the widgets apart by comparing event.widget.
 */
public class LRECMapSubstitionTableComposite implements Listener, ICommonComposite {
	// table viewer for locators
	private TableViewer LrecMapSubstitutionViewer;
	
	// new locator button
	private  Button addButton;
	// edit button
	private  Button detailsButton;
	// delete button
	private  Button deleteButton;
	
	// move up and down button
	private  Button moveUpButton;
	/**
	 * Both move buttons stay null when showMoveButtons is false, so every use of them is guarded
	 * by that flag.
	 */
	private  Button moveDownButton;
	
	private Composite tableComp;
	
	/**
	 * Other methods cast the viewer to CheckboxTableViewer whenever this is true, so it must not
	 * change after createControl has built the table.
	 */
	private boolean createCheckBoxViewer = false;
	
	private boolean showMoveButtons = true;
	
	/**
	 * Passed negated to the dialog when an entry is edited.
	 */
	private  boolean allowEdit = true;
	
	// vector of debug locators
	private  Vector<MapSubstitution> substitutions = new Vector<MapSubstitution>();
	
	/**
	 * Entries to show checked. editEntryDetails swaps edited entries into it, and
	 * getSelectedLocators refills it from the viewer.
	 */
	private Vector<MapSubstitution> selectedLocators = new Vector<MapSubstitution>();
	
	// last working set of debug locators
	private  Vector<MapSubstitution> last_locators = new Vector<MapSubstitution>();
	
	// label for the add button
	private String addOrNewButtonLabel = Messages.LRECMapSubstitutionTableComposite_AddButton;
	
	// label for the details button
	private String editOrDetailsButtonLabel = Messages.LRECMapSubstitutionTableComposite_EditButton;
	
	// label for delete button
	private String deleteOrRemoveButtonLabel = Messages.LRECMapSubstitutionTableComposite_DeleteButton;
	
	// vector of renamed locators to be saved by preference manager
	private Vector<MapSubstitution[]> renamedLocators = new Vector<MapSubstitution[]>();
	
	// vector of deleted locators to be saved by preference manager
	private  Vector<MapSubstitution> deletedLocators = new Vector<MapSubstitution>();
	
	// List of Item objects
	private Vector<Item> list = new Vector<Item>();
	
	/**
	 * Default constructor. Calls other constructor.
	 */
	public LRECMapSubstitionTableComposite()
	{
		this(new Vector<MapSubstitution>(), new Vector<MapSubstitution>());
	}
	
	
	/**
	 * Constructor that sets existing locators and locators to select.
	 * @param existingSubstitution the existing locators
	 * @param locatorsToSelect the preselected locators
	 */
	public LRECMapSubstitionTableComposite(Vector<MapSubstitution> existingSubstitution,
										 Vector<MapSubstitution> locatorsToSelect)
	{
		// The vector is kept by reference, so every add, edit, delete and move below also changes
		// the caller's vector.
		substitutions = existingSubstitution;
		
		selectedLocators = locatorsToSelect;
	}
	
	/**
	 * Create the composite and it's contents.
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent)
	{
		Composite mainComposite = CommonControls.createComposite(parent);
		
		tableComp = CommonControls.createComposite(mainComposite, 2, false);
		
		createTable(tableComp);
		createButtons(tableComp);
		
		// The input can only be set after createTable has built the viewer and installed its
		// providers.
		LrecMapSubstitutionViewer.setInput(substitutions);
		
		if (createCheckBoxViewer && selectedLocators != null)
		{
			((CheckboxTableViewer)LrecMapSubstitutionViewer).setCheckedElements(selectedLocators.toArray());
		}
		
		// Runs after createButtons, so every button it touches exists. With no selection yet,
		// edit, delete and move start disabled.
		validateEnableState();
		
		return mainComposite;
	}
	
	private void createTable(Composite parent)
	{
		if (createCheckBoxViewer)
		{
			// This style has no SWT.MULTI, so the checkbox table allows a single selected row.
			LrecMapSubstitutionViewer = CheckboxTableViewer.newCheckList(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		}
		else
		{
			LrecMapSubstitutionViewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION| SWT.BORDER);
		}
		
		LrecMapSubstitutionViewer.getTable().addListener(SWT.Selection, this);
		
		TableColumn col = CommonControls.createTableColumn(LrecMapSubstitutionViewer.getTable(), Messages.LRECMapSubstitutionTableComposite_Column1);
		col.addListener(SWT.Selection, this);
		// Each column's data holds the persistence tag of the field it shows.
		col.setData(ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_NAME_TAG);
		
		col = CommonControls.createTableColumn(LrecMapSubstitutionViewer.getTable(), Messages.LRECMapSubstitutionTableComposite_Column2);
		col.addListener(SWT.Selection, this);
		col.setData(ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTIONS_SUBSTITUTEDNAME_TAG);
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// show six rows by default
		gridData.heightHint = (LrecMapSubstitutionViewer.getTable().getItemHeight() * 6);
		LrecMapSubstitutionViewer.getTable().setLayoutData(gridData);
				LrecMapSubstitutionViewer.getTable().setHeaderVisible(true);
		LrecMapSubstitutionViewer.getTable().setLinesVisible(true);
		
		// The content provider turns the substitutions vector into rows, and the label provider
		// maps column 0 to the name and column 1 to the substituted name.
		LrecMapSubstitutionViewer.setContentProvider(new TableContentProvider());
		LrecMapSubstitutionViewer.setLabelProvider(new DebugInfoLocatorTableLabelProvider());
		
		// A double-click opens the same edit dialog as the details button.
		LrecMapSubstitutionViewer.addDoubleClickListener(new IDoubleClickListener() 
		{
			public void doubleClick(DoubleClickEvent event)
			{
				editEntryDetails();
			}
		});
	}

	
	private void createButtons(Composite parent)
	{
		Composite buttonComposite = CommonControls.createComposite(parent);
		
		addButton = CommonControls.createPushButton(buttonComposite, addOrNewButtonLabel, true);
		
		addButton.addListener(SWT.Selection, this);
		
		detailsButton = CommonControls.createPushButton(buttonComposite, editOrDetailsButtonLabel, true);
		detailsButton.addListener(SWT.Selection, this);
		
		deleteButton = CommonControls.createPushButton(buttonComposite, deleteOrRemoveButtonLabel, true);
		deleteButton.addListener(SWT.Selection, this);
		
		if (showMoveButtons)
		{
			moveUpButton = CommonControls.createPushButton(buttonComposite, Messages.LRECMapSubstitutionTableComposite_MoveUpButton, true);
			moveUpButton.addListener(SWT.Selection, this);
			
			moveDownButton = CommonControls.createPushButton(buttonComposite, Messages.LRECMapSubstitutionTableComposite_MoveDownButton, true);
			moveDownButton.addListener(SWT.Selection, this);
		}
	}
	
	/**
	 * Sets if the move up/down buttons should be displayed.
	 * The default is true, meaning they will be displayed.
	 * @param showMove
	 */
	public void setShowMoveButtons(boolean showMove)
	{
		showMoveButtons = showMove;
	}
	
	public void setShowCheckboxViewer(boolean isShow)
	{
		createCheckBoxViewer = isShow;
	}
	
	private  void addEntry()
	{
		// A null entry opens the dialog for a new substitution. On OK the result is appended to
		// the end of the list.
		LRECNewMapSubstitutionDialog dialog = new LRECNewMapSubstitutionDialog(addButton.getShell(), null, substitutions, false);
		int returnCode = dialog.open();
		
		if (returnCode == Window.OK)
		{
			// add locator to vector
			MapSubstitution mapSubstitution = dialog.getLocator();
			substitutions.add(mapSubstitution);
			// refresh table viewer
			LrecMapSubstitutionViewer.setInput(substitutions);
		}
	}
	
	private  void editEntryDetails()
	{
		// The details button is enabled only when exactly one row is selected, so this is that
		// row.
		int index = LrecMapSubstitutionViewer.getTable().getSelectionIndex();
		
		MapSubstitution selectedLocator = substitutions.elementAt(index);
		
		// The dialog gets a copy without the edited row, so substitutions stays untouched until
		// OK.
		Vector<MapSubstitution> existingLocatorsMinusSelected = new Vector<MapSubstitution>(substitutions);
		existingLocatorsMinusSelected.remove(index);
		
		LRECNewMapSubstitutionDialog dialog = new LRECNewMapSubstitutionDialog(addButton.getShell(), selectedLocator, 
																			   existingLocatorsMinusSelected, !allowEdit);
		
		int returnCode = dialog.open();
		
		if (returnCode == Window.OK)
		{
			// replace locator in vector with edited locator
			MapSubstitution locator = dialog.getLocator();
			// The edited entry replaces the old one at the same index, so order is kept.
			substitutions.set(index, locator);
			
			// Only a changed name is recorded, as an old/new pair. A change to the substituted
			// name alone is not recorded here.
			if (!locator.getName().equals(selectedLocator.getName()))
			{
				// add the locator if renamed
				renamedLocators.addElement(new MapSubstitution[] {selectedLocator, locator});
			}
			
			LrecMapSubstitutionViewer.setInput(substitutions);
			
			if (createCheckBoxViewer)
			{
				// The viewer now holds the new object, so a checked old entry is swapped for the
				// new one and the checks are reapplied.
				int previousSelectionIndex = isPreviouslySelected(selectedLocator);
				if (previousSelectionIndex >= 0)
				{
					// replace with edited locator
					selectedLocators.set(previousSelectionIndex, locator);
					
					((CheckboxTableViewer)LrecMapSubstitutionViewer).setCheckedElements(selectedLocators.toArray());
				}
			}
		}
	}
	
	private  void removeEntry()
	{
		// Rows are turned into objects before anything is removed, so index shifts during removal
		// don't matter. removeAll drops every element equal to a selected one.
		int[] selectedRows = LrecMapSubstitutionViewer.getTable().getSelectionIndices();
		
		// get the locators from the selection index
		Vector<MapSubstitution> itemsToDelete = new Vector<MapSubstitution>();
		for (int i = 0; i < selectedRows.length; i++)
		{
			itemsToDelete.addElement(substitutions.elementAt(selectedRows[i]));
		}

		// remove items from vector
		substitutions.removeAll(itemsToDelete);
		
		// Deleted entries accumulate across calls for the caller to process.
		deletedLocators.addAll(itemsToDelete);
		
		// get current selection index
		int previousSelection = LrecMapSubstitutionViewer.getTable().getSelectionIndex();
		
		// check if selection is off the table and set to the last item
		if ((previousSelection < 0) || (previousSelection >= substitutions.size()))
		{
			// Example: with three rows left and a stale index of 3, the selection moves to row 2.
			// With no rows left it becomes -1.
			previousSelection = substitutions.size() - 1;
		}
		
		// refresh re-reads the same vector, which was changed in place.
		LrecMapSubstitutionViewer.refresh(true);
		// Checked again because an empty list leaves -1, and then nothing is selected.
		if (previousSelection >= 0 && previousSelection < substitutions.size())
		{
			LrecMapSubstitutionViewer.setSelection(new StructuredSelection(LrecMapSubstitutionViewer.getElementAt(previousSelection)), true);
		}
		
		validateEnableState();
	}
	
	private void moveUp()
	{
		// Move up is enabled only for a single selected row that is not row 0, so selectedRow - 1
		// is at least 0.
		int selectedRow = LrecMapSubstitutionViewer.getTable().getSelectionIndex();
		
		// remove item from vector
		MapSubstitution removedItem = substitutions.elementAt(selectedRow);
		// Example: moving row 2 removes it, reinserts it at index 1, and the selection follows it
		// there.
		substitutions.remove(selectedRow);
		
		// move up item
		substitutions.insertElementAt(removedItem, selectedRow - 1);
		
		LrecMapSubstitutionViewer.refresh(true);
		// set selection
		LrecMapSubstitutionViewer.setSelection(new StructuredSelection(LrecMapSubstitutionViewer.getElementAt(selectedRow - 1)), true);
		
		validateEnableState();
	}
	
	private void moveDown()
	{
		// Move down is disabled on the last row, so after the removal selectedRow + 1 is still a
		// valid insert index.
		int selectedRow = LrecMapSubstitutionViewer.getTable().getSelectionIndex();
		
		// remove the item from vector
		MapSubstitution removedItem = substitutions.elementAt(selectedRow);
		substitutions.remove(selectedRow);
		
		// move down the item
		substitutions.insertElementAt(removedItem, selectedRow + 1);
		
		LrecMapSubstitutionViewer.refresh(true);
		// set selection
		LrecMapSubstitutionViewer.setSelection(new StructuredSelection(LrecMapSubstitutionViewer.getElementAt(selectedRow + 1)), true);
		
		validateEnableState();
	}
	
	public TableViewer getTable() {
		return LrecMapSubstitutionViewer;
	}
	
	@Override
	public void handleEvent(Event event)
	{
		// Only SWT.Selection listeners are registered, so other event types are ignored.
		switch (event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
		}
	}
	
	private void handleSelection(Event event)
	{
		// Buttons are checked before the table. The move buttons are compared only when they
		// exist.
		if (event.widget.equals(addButton))
		{
			addEntry();
		}
		else if (event.widget.equals(detailsButton))
		{
			editEntryDetails();
		}
		else if (event.widget.equals(deleteButton))
		{
			removeEntry();
		}
		else if (showMoveButtons && event.widget.equals(moveUpButton))
		{
			moveUp();
		}
		else if (showMoveButtons && event.widget.equals(moveDownButton))
		{
			moveDown();
		}
		else if (event.widget.equals(LrecMapSubstitutionViewer.getTable()))
		{
			// A change of table selection only re-evaluates which buttons are enabled.
			validateEnableState();
		}
	}
	
	/**
	 * Compares against the saveToLastValues snapshot. A different size, or any position whose
	 * entries differ under MapSubstitution.equals, counts as a change, so a reorder counts too.
	 * Before the first save the snapshot is empty, so any non-empty list reports changed.
	 */
	public boolean isChanged() {
		boolean isChanged = false;
		
		if (last_locators != null && substitutions != null) {
			if (last_locators.size() != substitutions.size()) {
				// check count first
				isChanged = true;
			} else {
				// have to compare
			
				for (int i = 0; i < substitutions.size(); i++) {
					MapSubstitution locator = substitutions.elementAt(i);
					
					MapSubstitution oldLocator = last_locators.elementAt(i);
					
					if (!locator.equals(oldLocator))
					{
						isChanged = true;
						break;
					}
				}
			}
		}
		
		return isChanged;
	}
	
	/**
	 * The snapshot is a new Vector holding the same entry objects, so later adds, deletes and
	 * moves in substitutions leave it unchanged.
	 */
	public void saveToLastValues() {
		// save last_values to be the current table
		last_locators = new Vector<MapSubstitution>(substitutions);
	}
	
	/**
	 * With no selection only add stays enabled. With several rows selected only delete is enabled.
	 * With one row, edit and delete are enabled, and move up is off on the first row and move down
	 * off on the last. Example: the only row of a one-row table disables both moves.
	 */
	public void validateEnableState() {
		int selectionCount = LrecMapSubstitutionViewer.getTable().getSelectionCount();
		
		if (selectionCount == 0) {
			// Disable all the table control buttons
			if (showMoveButtons)
			{
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(false);
			}
			deleteButton.setEnabled(false);
			detailsButton.setEnabled(false);
		} else if (selectionCount > 1) {
			// Disable move up and move down buttons
			if (showMoveButtons)
			{
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(false);
			}
			deleteButton.setEnabled(true);
			detailsButton.setEnabled(false);
		} else if (selectionCount == 1) {
			// selectonCount == 1 => only 1 item selected
			int selectionIndex = LrecMapSubstitutionViewer.getTable().getSelectionIndex();
			
			if ((selectionIndex == 0) && showMoveButtons){
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(LrecMapSubstitutionViewer.getTable().getItemCount() > 1);
			} else if ((showMoveButtons && (selectionIndex == (LrecMapSubstitutionViewer.getTable().getItemCount() - 1)))) {
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(true);
			} else if (showMoveButtons) {
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
			}
			deleteButton.setEnabled(true);
			detailsButton.setEnabled(true);
		}
	}
	
	public SystemMessage verifyPageContents() {
		return null;
	}

	public String getID() {
		return ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_PERSISTENCE_ID + "";  //$NON-NLS-1$
	}

	public Vector<Item> getList() {
		return list;
	}
	
	public void setLocators(Vector<MapSubstitution> substitutions)
	{
		// Replaces the shared vector reference. The viewer is used directly, so createControl must
		// already have run.
		this.substitutions = substitutions;
		
		LrecMapSubstitutionViewer.setInput(substitutions);
	
		if (createCheckBoxViewer && selectedLocators != null)
		{
			((CheckboxTableViewer)LrecMapSubstitutionViewer).setCheckedElements(selectedLocators.toArray());
		}
	}
	
	public Vector<MapSubstitution> getSubstitutions()
	{
		return substitutions;
	}
	
	public Button getAddButton() {
		return addButton;
	}

	
	/**
	 * Sets the label for the add or new button.
	 * @param text the label
	 */
	public void setAddOrNewButtonLabel(String text)
	{
		addOrNewButtonLabel = text;
	}
	
	
	/**
	 * Sets the label for the edit button.
	 * @param text the label
	 */
	public void setEditOrDetailsButtonLabel(String text)
	{
		editOrDetailsButtonLabel = text;
	}
	
	
	/**
	 * Sets the label for the delete or remove button.
	 * @param text the label
	 */
	public void setDeleteOrRemoveButtonLabel(String text)
	{
		deleteOrRemoveButtonLabel = text;
	}
	

	/**
	 * Sets whether the name of the locator can be edited.
	 * @param edit is editable or not
	 */
	public void setAllowEdit(boolean edit)
	{
		allowEdit = edit;
	}
	
	public Vector<MapSubstitution> getSelectedLocators()
	{
		// In checkbox mode the vector is rebuilt in place from the checked rows, overwriting the
		// one passed to the constructor. Otherwise it is returned as given.
		if (createCheckBoxViewer)
		{
			Object[] checkedLocators = ((CheckboxTableViewer)LrecMapSubstitutionViewer).getCheckedElements();
			
			if (selectedLocators != null)
			{
				selectedLocators.clear();
			}
			else
			{
				selectedLocators = new Vector<MapSubstitution>();
			}
			
			for (int i = 0; i < checkedLocators.length; i++)
			{
				selectedLocators.addElement((MapSubstitution)checkedLocators[i]);
			}
		}
		
		return selectedLocators;
	}
	
	
	/**
	 * Matches by equals and returns -1 when the entry is absent or there is no preselection
	 * vector.
	 */
	private int isPreviouslySelected(MapSubstitution locator)
	{
		 int index = -1;
		 
		 if (selectedLocators != null)
		 {
			 index = selectedLocators.indexOf(locator);
		 }
		 
		 return index;
	}
	
	 /**
	  * @return the renamedLocators
	  */
	 public Vector<MapSubstitution[]> getRenamedLocators()
	 {
		 return renamedLocators;
	 }
	 
	 
	 /**
	  * @return the deletedLocators
	  */
	 public Vector<MapSubstitution> getDeletedLocators()
	 {
		 return deletedLocators;
	 }
	 
	/**
	 * Text comes from the entry itself. Any non-MapSubstitution element or any column past 1 gets
	 * null, and no column shows an image.
	 */
	private class DebugInfoLocatorTableLabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			String text = null;
			
			if (element instanceof MapSubstitution)
			{
				MapSubstitution locator = (MapSubstitution)element;
				
				if (columnIndex == 0)
				{
					text = locator.getName();
				}
				else if (columnIndex == 1)
				{
					text = locator.getSubstitutedname();
				}
			}
			
			return text;
		}

		/**
		 * Labels never depend on listeners or properties, so these methods are empty.
		 */
		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {}
		public boolean isLabelProperty(Object element, String property) {return false;}
		public void removeListener(ILabelProviderListener listener) {}
	}
}
