/*
 * Builds a settings panel that lists debug info locators in a six-column table, with buttons to
 * add, view or edit, remove and optionally reorder them. The panel can also show a "use locators"
 * checkbox that enables or disables the table, and either a note label or a timestamp-matching
 * checkbox. Configuration setters are read only inside createControl, so they must be called
 * before it. Every SWT selection event is sent to handleEvent, which picks the action by source
 * widget and then recomputes which buttons are enabled. Edits change the shared locators vector in
 * place and record renames and deletions for the caller, while saveToLastValues and isChanged
 * compare the list with a saved copy.
 */
package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

public class DebugInfoLocatorTableComposite implements Listener, ICommonComposite
{
	private Button useDebugInfoLocatorsCheckbox;
	private TableViewer debugInfoLocatorViewer;
	private Button addButton, detailsButton, deleteButton, moveUpButton, moveDownButton;
	private Composite tableComp;
	private Button matchingTimeStampCheckBox;
	/**
	 * When true, presses of the add button are passed to containerListener instead of opening the
	 * add dialog here.
	 */
	private boolean overrideAdd = false;
	private Listener containerListener;
	private boolean showUseDebugInfoLocatorCheckbox = true;
	/**
	 * Read by createTable to choose the viewer class; the casts to CheckboxTableViewer elsewhere
	 * depend on it being true.
	 */
	private boolean createCheckBoxViewer = false;
	private boolean showMoveButtons = true;
	private boolean allowEdit = true;
	/**
	 * True shows the note label; false creates the timestamp group instead, so
	 * matchingTimeStampCheckBox exists only when this is false at createControl.
	 */
	private boolean showWarning = true;
	private DebugInfoLocatorTableLabelProvider labelProvider;
	// locators = group of ALL locators, including those that are selected
	// selectedLocators = group of selected locators. Only used if createCheckBoxViewer is true.
	private Vector<DebugInfoLocator> locators = new Vector<DebugInfoLocator>(), selectedLocators = new Vector<DebugInfoLocator>();
	/**
	 * Copy taken by saveToLastValues. It starts empty, so before any save isChanged reports true
	 * whenever locators holds at least one entry.
	 */
	private Vector<DebugInfoLocator> last_locators = new Vector<DebugInfoLocator>();
	/**
	 * Read only when createButtons runs, so label setters take effect only if called before
	 * createControl.
	 */
	private String addOrNewButtonLabel, editOrDetailsButtonLabel, deleteOrRemoveButtonLabel;
	/**
	 * Each entry is a two-element array holding the locator before and after a rename made in the
	 * details dialog.
	 */
	private Vector<DebugInfoLocator[]> renamedLocators;
	/**
	 * Grows with every removal and is not cleared by this class.
	 */
	private Vector<DebugInfoLocator> deletedLocators;
	private Vector<Item> list;
	
	/**
	 * Uses fresh empty vectors, so the rows belong to this composite alone.
	 */
	public DebugInfoLocatorTableComposite(Listener parentContainerListener)
	{
		this(parentContainerListener, new Vector<DebugInfoLocator>(), new Vector<DebugInfoLocator>());
	}
	
	public DebugInfoLocatorTableComposite(Listener parentContainerListener, Vector<DebugInfoLocator> existingLocators, Vector<DebugInfoLocator> locatorsToSelect)
	{
		super();
		renamedLocators = new Vector<DebugInfoLocator[]>();
		deletedLocators = new Vector<DebugInfoLocator>();
		// Default labels; the matching setters replace them before the buttons are built.
		addOrNewButtonLabel = Messages.DebugInfoLocatorTableComposite_AddButton;
		editOrDetailsButtonLabel = Messages.DebugInfoLocatorTableComposite_DetailsButton;
		deleteOrRemoveButtonLabel = Messages.DebugInfoLocatorTableComposite_RemoveButton;
		list = new Vector<Item>();
		containerListener = parentContainerListener;
		// Both vectors are kept as given, not copied. Adding, editing, removing and moving rows
		// change the caller's locators vector. getSelectedLocators refills the caller's selected
		// vector, until a row edited in a checkbox viewer moves the check marks to a new one.
		locators = existingLocators;
		selectedLocators = locatorsToSelect;
	}
	
	/**
	 * Widgets are built in a fixed order: optional note, optional checkbox, table, buttons, then
	 * the timestamp group when the note is hidden.
	 */
	public Control createControl(Composite parent)
	{
		Composite mainComposite = CommonControls.createComposite(parent);
		if (showWarning)
		{
			CommonControls.createLabel(mainComposite,
					Messages.DebugInfoLocatorTableComposite_note, true);
		}
		if (showUseDebugInfoLocatorCheckbox)
		{
			useDebugInfoLocatorsCheckbox = CommonControls.createCheckbox(mainComposite,
					Messages.DebugInfoLocatorTableComposite_useDebugInfoLocator, 2);
			useDebugInfoLocatorsCheckbox.addListener(SWT.Selection, this);
		}
		tableComp = CommonControls.createComposite(mainComposite, 2, showUseDebugInfoLocatorCheckbox);
		createTable(tableComp);
		createButtons(tableComp);
		if (!showWarning)
		{
			Group timeStampComp = CommonControls.createGroup(tableComp,""); //$NON-NLS-1$
			matchingTimeStampCheckBox = CommonControls.createCheckbox(timeStampComp, Messages.NewSessionWizardRemoteDebugInfoPage_checkBox, 2);
			// The table composite's preferred size is computed after the table and buttons exist,
			// and its width is passed to the label.
			CommonControls.createLabel(timeStampComp, Messages.Message_timestamp_only, 1,tableComp.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			// Timestamp matching starts out checked.
			matchingTimeStampCheckBox.setSelection(true);
		}
		// The viewer's input is the same vector object the composite edits, so refreshes show
		// changes made to it in place.
		debugInfoLocatorViewer.setInput(locators);
		// preselect the locators the user has added to this session
		if (createCheckBoxViewer && selectedLocators != null)
			((CheckboxTableViewer)debugInfoLocatorViewer).setCheckedElements(selectedLocators.toArray());
		// Nothing is selected yet, so this disables the details, remove and move buttons and
		// applies the checkbox state to the table.
		validateEnableState();
		return mainComposite;
	}
	
	/**
	 * Creates the table.
	 * @param parent the parent composite
	 */
	private void createTable(Composite parent)
	{
	    // The checkbox viewer is built without SWT.MULTI, so in that mode at most one row can be
	    // selected and removed at a time.
	    TableColumn col;
	    // setup the table
	    if (createCheckBoxViewer)
	    	debugInfoLocatorViewer = CheckboxTableViewer.newCheckList(parent, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER|SWT.FULL_SELECTION);
	    else
	    	debugInfoLocatorViewer = new TableViewer(parent, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER|SWT.FULL_SELECTION|SWT.MULTI);
	    // Row selection changes reach handleSelection, which only recomputes button states.
	    debugInfoLocatorViewer.getTable().addListener(SWT.Selection, this);
 
		col = CommonControls.createTableColumn(debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_name);
		col.addListener(SWT.Selection, this);
		// Columns are created in the same order as the indexes 0 to 5 used by getColumnText;
		// setData tags each one with a key string.
		col.setData("NAME");
		
		col = CommonControls.createTableColumn(debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_remoteHost);
		col.addListener(SWT.Selection, this);
		col.setData("HOSTNAME");
				
		col = CommonControls.createTableColumn(debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_systemType);	
		col.addListener(SWT.Selection, this);
		col.setData("SYSTYPE");
		
		col = CommonControls.createTableColumn( debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_userID);
		col.addListener(SWT.Selection, this);
		col.setData("USERID");
		
		col = CommonControls.createTableColumn(debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_remotePaths);
		col.addListener(SWT.Selection, this);
		col.setData("REMOTEDIRS");
		
		col = CommonControls.createTableColumn(debugInfoLocatorViewer.getTable(), Messages.DebugInfoLocatorTableComposite_timeout);
		col.addListener(SWT.Selection, this);
		col.setData("TIMEOUT");
		
		// create table layout data
		GridData gridData = new GridData(GridData.FILL_BOTH);

		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// Sizes the table to show about six rows.
		gridData.heightHint = debugInfoLocatorViewer.getTable().getItemHeight() * 6;

		debugInfoLocatorViewer.getTable().setLayoutData(gridData);		
		debugInfoLocatorViewer.getTable().setHeaderVisible(true);
		debugInfoLocatorViewer.getTable().setLinesVisible(true);
		debugInfoLocatorViewer.setContentProvider(new TableContentProvider());
		debugInfoLocatorViewer.setLabelProvider(new DebugInfoLocatorTableLabelProvider());
		
		// A double-click opens the same details dialog as the details button, for the row at the
		// table's selection index.
		debugInfoLocatorViewer.addDoubleClickListener(new IDoubleClickListener()
	    	{
	    		public void doubleClick(DoubleClickEvent event)
	    		{
	    			editEntryDetails();
	    		}
	    	});
	}
	
	/**
	 * Creates the add, remove and details buttons.
	 * @param parent the parent composite
	 */
	private void createButtons(Composite parent)
	{
		Composite buttonComposite = CommonControls.createComposite(parent);
		
		addButton = CommonControls.createPushButton(buttonComposite,
				addOrNewButtonLabel, true);
		addButton.addListener(SWT.Selection, this);
		
		detailsButton = CommonControls.createPushButton(buttonComposite,
				editOrDetailsButtonLabel, true);
		detailsButton.addListener(SWT.Selection, this);
		
		deleteButton = CommonControls.createPushButton(buttonComposite,
				deleteOrRemoveButtonLabel, true);
		deleteButton.addListener(SWT.Selection, this);

		// Without move buttons their fields stay null, which is why every use of them first checks
		// showMoveButtons.
		if (showMoveButtons)
		{
			moveUpButton = CommonControls.createPushButton(buttonComposite,
					Messages.DebugInfoLocatorTableComposite_MoveUpButton, true);
			moveUpButton.addListener(SWT.Selection, this);
			moveDownButton = CommonControls.createPushButton(buttonComposite, 
					Messages.DebugInfoLocatorTableComposite_MoveDownButton, true);
			moveDownButton.addListener(SWT.Selection, this);
		}
	}
	
	/**
	 * Must be called before createControl, since both createButtons and the enable logic read it.
	 */
	public void setShowMoveButtons(boolean showMove)
	{
		this.showMoveButtons = showMove;
	}
	
	/**
	 * Must be called before createControl; it decides which viewer class createTable builds.
	 */
	public void setShowCheckboxViewer(boolean isShow)
	{
		this.createCheckBoxViewer = isShow;
	}
	
	/**
	 * Must be called before createControl to control whether the checkbox is created.
	 */
	public void setShowUseDebugInfoLocatorsCheckbox(boolean isShow)
	{
		this.showUseDebugInfoLocatorCheckbox = isShow;
	}
	
	private void addEntry()
	{
		// A null locator puts the dialog in add mode; the whole current list is passed to it.
		NewDebugInfoLocatorDialog dialog = new NewDebugInfoLocatorDialog(addButton.getShell(),
				                                                         null, locators, false);
		int returnCode = dialog.open();
		// Only OK adds the locator. Any other result leaves the list unchanged.
		if (returnCode == Window.OK)
		{
			DebugInfoLocator locator = dialog.getLocator();
			locators.add(locator);
			// Setting the same vector as input again rebuilds the rows so the new entry appears at
			// the end.
			debugInfoLocatorViewer.setInput(locators);
		}
	}
	
	/**
	 * Uses the table's single selection index; the details button is enabled only when exactly one
	 * row is selected.
	 */
	private void editEntryDetails()
	{
		int index = debugInfoLocatorViewer.getTable().getSelectionIndex();
		DebugInfoLocator selectedLocator = locators.elementAt(index);
		// The dialog gets every other locator but not the one being edited. For example, with
		// three locators and row 1 selected, it receives rows 0 and 2.
		Vector<DebugInfoLocator> existingLocatorsMinusSelected = new Vector<DebugInfoLocator>(locators);
		existingLocatorsMinusSelected.remove(index);
		NewDebugInfoLocatorDialog dialog = new NewDebugInfoLocatorDialog(addButton.getShell(),
				                                                         selectedLocator, existingLocatorsMinusSelected, !allowEdit);
		int returnCode = dialog.open();
		if (returnCode == Window.OK)
		{
			DebugInfoLocator locator = dialog.getLocator();
			// The edited locator replaces the old one at the same position, so the order is kept.
			locators.set(index, locator);
			// remember the old and new locator if the name has changed
			if (!locator.getName().equals(selectedLocator.getName()))
			{
				renamedLocators.addElement(new DebugInfoLocator[] {selectedLocator, locator});
			}
			// The current check marks are read into a new vector before setInput rebuilds the rows;
			// the caller's selected vector is not changed.
			if (createCheckBoxViewer)
			{
				selectedLocators = null;
				getSelectedLocators();
			}
			debugInfoLocatorViewer.setInput(locators);
			// replace a previous selection of the edited locator with the new one
			if (createCheckBoxViewer)
			{
	        	// getCheckedElements ran before setInput, while the viewer still held the old
	        	// object, so if the old locator's row was checked it is found here and replaced by
	        	// the edited one, keeping the check mark on that row.
	        	int previousSelectionIndex = isPreviouslySelected(selectedLocator);
	    		if (previousSelectionIndex >= 0)
	    		{
	    			selectedLocators.set(previousSelectionIndex, locator);
	    		}
	    		((CheckboxTableViewer)debugInfoLocatorViewer).setCheckedElements(selectedLocators.toArray());
			}
		}
	}
	
	private void removeEntry()
	{
		int[] selectedRows = debugInfoLocatorViewer.getTable().getSelectionIndices();
		Vector<DebugInfoLocator> itemsToDelete = new Vector<DebugInfoLocator>();
		for (int i = 0; i < selectedRows.length; i++)
		{
			// Selected rows are collected first because removing them one by one would shift the
			// later indexes.
			itemsToDelete.addElement(locators.elementAt(selectedRows[i]));
		}
		// removeAll drops every element equal to a selected locator, not just the entry at the
		// selected position.
		locators.removeAll(itemsToDelete);
		deletedLocators.addAll(itemsToDelete);
		
		// keep selection logic
		int previousSelection = debugInfoLocatorViewer.getTable().getSelectionIndex();
		if (previousSelection < 0 || previousSelection >= locators.size())
		{
			// On an empty list this becomes -1, and the selection step below is skipped.
			previousSelection = locators.size() - 1;
		}
		debugInfoLocatorViewer.refresh(true);
		
		// if there is something to select, select it
	    if (previousSelection >= 0 && previousSelection < locators.size())
	    {
			debugInfoLocatorViewer.setSelection(new StructuredSelection(debugInfoLocatorViewer.getElementAt(previousSelection)), true);
	    }
	    validateEnableState();
	}
	
	/**
	 * Enabled only when a single row other than the first is selected. For example, the locator at
	 * index 2 is taken out and reinserted at 1, and the selection follows it.
	 */
	private void moveUp()
	{
		int selectedRow = debugInfoLocatorViewer.getTable().getSelectionIndex();
		DebugInfoLocator removedItem = locators.elementAt(selectedRow);
		locators.remove(selectedRow);
		locators.insertElementAt(removedItem, selectedRow - 1);
		// refresh viewer
		debugInfoLocatorViewer.refresh(true);
		debugInfoLocatorViewer.setSelection(new StructuredSelection(debugInfoLocatorViewer.getElementAt(selectedRow - 1)), true);
		validateEnableState();
	}
	
	/**
	 * Enabled only when a single row other than the last is selected. The locator at index i is
	 * reinserted at i + 1, and the selection moves with it.
	 */
	private void moveDown()
	{
		int selectedRow = debugInfoLocatorViewer.getTable().getSelectionIndex();
		DebugInfoLocator removedItem = locators.elementAt(selectedRow);
		locators.remove(selectedRow);
		locators.insertElementAt(removedItem, selectedRow + 1);
		// refresh viewer
		debugInfoLocatorViewer.refresh(true); 
		debugInfoLocatorViewer.setSelection(new StructuredSelection(debugInfoLocatorViewer.getElementAt(selectedRow + 1)), true);
		validateEnableState();
	}
	
	public TableViewer getTable()
	{
		return this.debugInfoLocatorViewer;
	}
	
	/**
	 * Only SWT.Selection events are acted on; other event types are ignored.
	 */
	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Selection:
			{
				handleSelection(event);
				break;
			}
		}
	}

	private void handleSelection(Event event)
	{
		if (((Object)event.widget).equals(this.addButton))
		{
			// Another container can take over adding, for example to open its own wizard, and then
			// this class adds nothing itself.
			if (overrideAdd) // pass through event to container listener
				this.containerListener.handleEvent(event);
			else
				addEntry();
		}
		else if (((Object)event.widget).equals(this.detailsButton))
		{
			editEntryDetails();
		}
		else if (((Object)event.widget).equals(this.deleteButton))
		{
			removeEntry();
		}
		else if (showMoveButtons && ((Object)event.widget).equals(this.moveUpButton))
		{
			moveUp();
		}
		else if (showMoveButtons && ((Object)event.widget).equals(this.moveDownButton))
		{
			moveDown();
		}
		else if (((Object)event.widget).equals(this.debugInfoLocatorViewer.getTable()))
		{			
			validateEnableState();
		}
		else if (((Object)event.widget).equals(this.useDebugInfoLocatorsCheckbox))
		{
			validateEnableState();
		}
	}
	
	// Compares the current locators with the last saved values
	public boolean isChanged()
	{
		boolean isChanged = false;
		if (this.last_locators != null && this.locators != null)
		{
			if (this.last_locators.size() == this.locators.size())
			{
				for (int i = 0; i < locators.size(); i++)
				{
					DebugInfoLocator locator = this.locators.elementAt(i);
					DebugInfoLocator oldLocator = this.last_locators.elementAt(i); 
					if (!locator.equals(oldLocator))
					{
						isChanged = true;
						return isChanged;
					}
				}
			}
			else
			{
				isChanged = true;
				return isChanged;
			}
		}
		return isChanged;
	}
	
	public void saveToLastValues()
	{
		// A new vector is made so that later adds, removes and moves on locators do not change the
		// saved copy.
		this.last_locators = new Vector<DebugInfoLocator>(this.locators);
	}
	
	public void validateEnableState()
	{
		// This condition reduces to "the checkbox is meant to be shown and is either not yet
		// created or unchecked". The inner test disables the table only once the checkbox exists.
		if (showUseDebugInfoLocatorCheckbox && (!showUseDebugInfoLocatorCheckbox ||
				                                useDebugInfoLocatorsCheckbox == null ||
				                                !useDebugInfoLocatorsCheckbox.getSelection()))
		{
			if (showUseDebugInfoLocatorCheckbox &&
				useDebugInfoLocatorsCheckbox != null &&
				!useDebugInfoLocatorsCheckbox.getSelection())
			{
				CommonControls.setEnabledHelper(tableComp, false);
			}
		}
		else
		{
			// Reached when the checkbox is hidden or checked. Here the viewer must exist, so with
			// the checkbox hidden this method must run after createControl.
			if (useDebugInfoLocatorsCheckbox != null && useDebugInfoLocatorsCheckbox.getSelection())
				CommonControls.setEnabledHelper(tableComp, true);
			int selectionCount = debugInfoLocatorViewer.getTable().getSelectionCount();
			if (selectionCount == 0)
			{
				if (showMoveButtons)
				{
					moveDownButton.setEnabled(false);
					moveUpButton.setEnabled(false);
				}
				deleteButton.setEnabled(false);
				detailsButton.setEnabled(false);
			}
			else if (selectionCount > 1)
			{
				if (showMoveButtons)
				{
					moveDownButton.setEnabled(false);
					moveUpButton.setEnabled(false);
				}
				deleteButton.setEnabled(true);
				detailsButton.setEnabled(false);
			}
			else if (selectionCount == 1)
			{
				// For example, with three rows and index 2 selected, down is disabled and up is
				// enabled. With a single row at index 0, both are disabled.
				int selectionIndex = debugInfoLocatorViewer.getTable().getSelectionIndex();
				if (selectionIndex == 0 && showMoveButtons)
				{
					moveUpButton.setEnabled(false);
					moveDownButton.setEnabled(debugInfoLocatorViewer.getTable().getItemCount() > 1);
				}
				else if (showMoveButtons && selectionIndex == debugInfoLocatorViewer.getTable().getItemCount() - 1)
				{
					moveDownButton.setEnabled(false);
					moveUpButton.setEnabled(true);
				}
				else if (showMoveButtons)
				{
					moveUpButton.setEnabled(true);
					moveDownButton.setEnabled(true);
				}
				deleteButton.setEnabled(true);
				detailsButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Always returns null, so this composite never reports a validation message.
	 */
	public SystemMessage verifyPageContents() 
	{
		return null;
	}
	
	public String getID() 
	{
		return "DEBUG_INFO_LOCATOR_ID";   //$NON-NLS-1$
	}
	
	public Vector<Item> getList()
	{
		return list;
	}
	
	/**
	 * Replaces the shared vector reference and needs the viewer, so call it only after
	 * createControl. Check marks are set again from selectedLocators.
	 */
	public void setLocators(Vector<DebugInfoLocator> locators)
	{
		this.locators = locators;
		this.debugInfoLocatorViewer.setInput(locators);
		if (createCheckBoxViewer && selectedLocators != null)
			((CheckboxTableViewer)debugInfoLocatorViewer).setCheckedElements(selectedLocators.toArray());
	}
	
	/**
	 * Returns the live vector, including any unsaved edits.
	 */
	public Vector<DebugInfoLocator> getLocators()
	{
		return this.locators;
	}
	
	/**
	 * Null until createControl has built the buttons.
	 */
	public Button getAddButton()
	{
		return this.addButton;
	}
	
	public void setAddOrNewButtonLabel(String label)
	{
		this.addOrNewButtonLabel = label;
	}
	
	public void setEditOrDetailsButtonLabel(String label)
	{
		this.editOrDetailsButtonLabel = label;
	}
	
	public void setDeleteOrRemoveButtonLabel(String label)
	{
		this.deleteOrRemoveButtonLabel = label;
	}
	
	/**
	 * Read each time the details dialog opens, so it can be changed at any time.
	 */
	public void setAllowEdit(boolean allow)
	{
		this.allowEdit = allow;
	}
	
	/**
	 * In checkbox mode, refills selectedLocators from the current check marks, reusing the vector
	 * when there is one. In the other mode, returns the vector as it stands.
	 */
	public Vector<DebugInfoLocator> getSelectedLocators()
	{
		if (createCheckBoxViewer)
		{
			// if we created a checkbox viewer, we need to gather the selected locators
			Object[] checkedLocators = ((CheckboxTableViewer)debugInfoLocatorViewer).getCheckedElements();
			if (selectedLocators != null)
				selectedLocators.clear();
			else
				selectedLocators = new Vector<DebugInfoLocator>();
			for (int i = 0; i < checkedLocators.length; i++)
			{
				selectedLocators.addElement((DebugInfoLocator)checkedLocators[i]);
			}	
		}
		return selectedLocators;
	}
	
	public void setOverrideAdd(boolean overrideAdd)
	{
		this.overrideAdd = overrideAdd;
	}
	
	/**
	 * Returns true when the checkbox is hidden or not yet created.
	 */
	public boolean isUseDebugInfoLocators()
	{
		if (this.showUseDebugInfoLocatorCheckbox && this.useDebugInfoLocatorsCheckbox != null)
			return this.useDebugInfoLocatorsCheckbox.getSelection();
		else
			return true; // if no checkbox, assume use debug info
	}
	
	/**
	 * Has no effect when the checkbox is hidden or not yet created; otherwise the table's enable
	 * state is updated to match.
	 */
	public void setUseDebugInfoLocators(boolean activate)
	{
		if (this.showUseDebugInfoLocatorCheckbox && this.useDebugInfoLocatorsCheckbox != null)
		{
			this.useDebugInfoLocatorsCheckbox.setSelection(activate);
			this.validateEnableState();
		}
	}
	
	/**
	 * Must be set before createControl, because it also decides whether the timestamp checkbox is
	 * created.
	 */
	public void setShowWarning(boolean show)
	{
		this.showWarning = show;
	}

	/**
	 * Checks if DebugInfoLocator was previously selected in session. DebugInfoLocator's deep
	 * equals is used.
	 * @param locator Element to compare with list of DebugInfoLocator from previous selection.
	 * @return the index in the previous selection, or -1 if not found.
	 */
	private int isPreviouslySelected(DebugInfoLocator locator)
	{
		int index = -1;
		if (selectedLocators != null)
		{
			index = selectedLocators.indexOf(locator);
		}
		return index;
	}
	
	/**
	 * One pair is added per rename, in edit order, so renaming A to B and then B to C gives the
	 * pairs [A, B] and [B, C].
	 */
	public Vector<DebugInfoLocator[]> getRenamedLocators()
	{
		return renamedLocators;
	}
	
	public Vector<DebugInfoLocator> getDeletedLocators()
	{
		return deletedLocators;
	}
	
	/**
	 * Fills the six columns from a DebugInfoLocator; any other element, or a column outside 0 to
	 * 5, gets null text.
	 */
	private class DebugInfoLocatorTableLabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}
		
		public String getColumnText(Object element, int columnIndex)
		{
			String text = null;
			
			if (element instanceof DebugInfoLocator)
			{
				DebugInfoLocator locator = (DebugInfoLocator)element;
				if (columnIndex == 0)
				{
					text = locator.getName();
				}
				else if (columnIndex == 1)
				{
					text = locator.getHostname();
				}
				else if (columnIndex == 2)
				{
					// The stored system type id is looked up in the RSE core registry; an unknown
					// id leaves the cell text null.
					IRSESystemType sysType = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(locator.getSystemType());
					if (sysType != null)
						text = sysType.getLabel();
				}
				else if (columnIndex == 3)
				{
					text = locator.getUserID();
				}
				else if (columnIndex == 4)
				{
					ArrayList<String> remoteDirs = locator.getSearchDirs();
					if (remoteDirs != null)
						text = DebugInfoLocatorUtil.concatRemoteDirs(remoteDirs);
				}
				else if (columnIndex == 5)
				{
					// The timeout is shown as a plain decimal integer.
					text =  Integer.toString(locator.getTimeOut());
				}
			}
			
			return text;
		}
		
		public void addListener(ILabelProviderListener listener)
		{
		
		}
		
		public void dispose()
		{
		
		}
		
		/**
		 * Returning false means property changes never trigger a label update on their own; rows
		 * change only through refresh or setInput.
		 */
		public boolean isLabelProperty(Object element, String property)
		{	
			return false;
		}
		
		public void removeListener(ILabelProviderListener listener)
		{
		
		}
	}
	
	/**
	 * Works only after createControl ran with showWarning false, since only then is the timestamp
	 * checkbox created.
	 */
	public boolean isMatchTimeStamp()
	{
		return matchingTimeStampCheckBox.getSelection();
	}
	
	public void setMatchTimeStamp(boolean isMatch)
	{
		matchingTimeStampCheckBox.setSelection(isMatch);
	}
}
