package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows a prompt, a combo of building block names, new/rename/delete/import/export buttons (plus
 * edit when requested) and a lock message. Each button hands its work to parentContainer; the
 * combo only mirrors names. Listeners registered through addListener get TargetSystemChangeEvents
 * for selection and list changes, synchronously, in the order they were added.
 */
public class TargetSystemSelectionComposite implements Listener, ITargetSystemSelectionComposite 
{
	/**
	 * This field contains the last value the buildingBlockCombo field had
	 * when the user inserted the selection in the combo field.
	 */
	private String last_buildingBlockComboSelection;
			
	/**
	 * This field contains the last contents of the buildingBlockCombo field.
	 */
	private String[] last_buildingBlockComboContent;
	
	/**
	 * Represents the list of TPFPROJ and TPFShare building blocks (environments or
     * target systems) for hese items which the user can select and view, rename,
     * etc.
	 */
	private Combo buildingBlockCombo;
	
	/**
	 * Represents the new push button which is shared by both viewer and editor panes.
	 */
	private Button newButton;
	
	/**
	 * Represents the rename push button which is shared by both viewer and editor panes.
	 */
	private Button renameButton;
	
	/**
	 * Represents the delete push button which is shared by both viewer and editor panes.
	 */
	private Button deleteButton;
	
	/**
	 * Represents the import push button which is shared by both viewer and editor panes.
	 */
	private Button importButton;
	
	/**
	 * Represents the export push button which is shared by both viewer and editor panes.
	 */
	private Button exportButton;
	
	/**
	 * Reresents the edit push button for edit pane.
	 */
	private Button editButton;
	
	/**
	 * This identifies the container that this control must be loaded into.
	 */
	private ITargetSystemPreferencePage parentContainer;
	
	/**
	 * This is the prompt that should be used when prompting the user for
	 * the buildingBlock list (can be null).
	 */
	private String prompt;

	/**
	 * This converts this contents of this TargetSystemSelectionComposite
	 * into a series of Items that may be persisted. 
	 */
	private Vector list;
	
	/**
	 * This field indicates whether we should show the edit button.
	 */
	private boolean showEditButton = false;
	
	/**
	 * This is the list of listeners who should be notified whenever a buildingBlock 
	 * list item has changed.
	 */
	private Vector listeners;
	
	/**
	 * This is the initial target system parent item to select.
	 */
	private String initialItemToSelect;
	
	/**
     * Represents the main composite part of the target system selection composite.
     */
    private Composite mainComposite;
    
    /**
     * This message is indicate whether a certain buildingBlock is locked and, thus, cannot be deleted.
     */
    private Label messageLabel;
    
    /**
     * This field represents the current name of the item that has been selected by the user. 
     */
    private String currentItemName; 
	
	public TargetSystemSelectionComposite(ITargetSystemPreferencePage parentContainer, String prompt)
	{
		this(parentContainer, prompt, false);
	}	
	
	/**
	 * showEditButton is read when createControl runs. When it is false, editButton stays null and
	 * getEditButton returns null.
	 */
	public TargetSystemSelectionComposite(ITargetSystemPreferencePage parentContainer, String prompt, boolean showEditButton)
	{
		this.parentContainer = parentContainer;
		this.prompt = prompt;
		list = new Vector();
		this.showEditButton  = showEditButton;
		listeners = new Vector();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createControl(Composite parent) 
	{
		// Controls are laid out in the order they are created in this 5-column composite. The
		// forceSpace calls pad the rows, so adding or removing a control means adjusting those
		// counts.
		mainComposite = CommonControls.createComposite(parent, 5);

		CommonControls.createLabel(mainComposite, prompt);
		
	    CommonControls.forceSpace(mainComposite, 4);
		
		buildingBlockCombo = CommonControls.createCombo(mainComposite, true, 2);
		buildingBlockCombo.addListener(SWT.Selection, this);
		addToList("Building_Block_List", buildingBlockCombo); //$NON-NLS-1$
		
		newButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.new")); //$NON-NLS-1$
		newButton.addListener(SWT.Selection, this);
		
		renameButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.rename")); //$NON-NLS-1$
		renameButton.addListener(SWT.Selection, this);
		
		deleteButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.delete")); //$NON-NLS-1$
		deleteButton.addListener(SWT.Selection, this);
		
		// create the message field which indicates whether the selected building block can be deleted
		messageLabel = CommonControls.createLabel(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.tpfshare_message"), true); //$NON-NLS-1$
		
		// The edit button takes the place of one of two spacer cells. Both branches therefore fill
		// the same number of cells before import and export.
		if (showEditButton)
		{
 		    CommonControls.forceSpace(mainComposite, 1);
 		    
 		    editButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.edit")); //$NON-NLS-1$
 		    editButton.addListener(SWT.Selection, this);
		}
		else
		{
			CommonControls.forceSpace(mainComposite, 2);
		}
		
		importButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.import")); //$NON-NLS-1$
		importButton.addListener(SWT.Selection, this);
		
		exportButton = CommonControls.createPushButton(mainComposite, TargetSystemAccessor.getString("TargetSystemSelectionComposite.export")); //$NON-NLS-1$
		exportButton.addListener(SWT.Selection, this);
		
		// let's attempt to make all of the buttons equal...
		makeButtonsEqualSize();
		
		// Sizes the combo to the label's preferred width while the label still holds the
		// tpfshare_message text. This is skipped when the combo has no GridData.
		GridData data = (GridData)buildingBlockCombo.getLayoutData();
		if (data != null)
		{
		    data.widthHint = messageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		}
		
		return mainComposite;
	}

	/**
	 * This method will attempt to force equality between all of the
	 * buttons. This may be called from extensions of this class.
	 */
	protected void makeButtonsEqualSize()
	{
		// this code will make the buttons equal size...
		int maxSize = findMaxButtonSize();
		// setButtonSize casts each button's layout data to GridData without a null check. Every
		// button must already have GridData, so this can only run after createControl.
		setButtonSize(newButton, maxSize);
		setButtonSize(renameButton, maxSize);
		setButtonSize(deleteButton, maxSize);
		setButtonSize(importButton, maxSize);
		setButtonSize(exportButton, maxSize);
		if (showEditButton)
		{
		    setButtonSize(editButton, maxSize);
		}
	}
	
	/**
	 * This method finds the width of the widest button in the set.
	 * This width comes from one of two values: the preferred button
	 * size or the width of the widest button label.
	 * @return
	 */
	private int findMaxButtonSize()
	{
		// The GC is only needed to read font metrics and is disposed right away. The metrics
		// object is used after that.
		GC gc = new GC(newButton);
		gc.setFont(newButton.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();		
		// Sets the minimum button width. JFace converts BUTTON_WIDTH (61 dialog units) at 4 units
		// per average character. With a 6-pixel average character, (6*61 + 2) / 4 gives 92 pixels.
		int defaultButtonSize = Dialog.convertHorizontalDLUsToPixels(fontMetrics, IDialogConstants.BUTTON_WIDTH);
		
		int maxSize = findButtonSize(newButton);
		maxSize = Math.max(maxSize, findButtonSize(newButton));
		maxSize = Math.max(maxSize, findButtonSize(renameButton));
		maxSize = Math.max(maxSize, findButtonSize(deleteButton));
		maxSize = Math.max(maxSize, findButtonSize(importButton));
		maxSize = Math.max(maxSize, findButtonSize(exportButton));
		if (showEditButton)
		{
		    maxSize = Math.max(maxSize, findButtonSize(editButton));
		}
		// A label wider than the minimum widens every button to match it.
		return Math.max(maxSize, defaultButtonSize);
	}
	
	private int findButtonSize(Button button)
	{
		// Passing changed=true makes SWT recompute the size from the current label text rather
		// than reuse a cached size.
		return button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x; 
	}
	
	private void setButtonSize(Button button, int size)
	{
		GridData data = (GridData)button.getLayoutData();
		data.widthHint = size;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#saveToLastValues()
	 */
	@Override
	public void saveToLastValues() 
	{
		// The selection is stored here, but isChanged compares only the item list.
		last_buildingBlockComboSelection = buildingBlockCombo.getText();
		last_buildingBlockComboContent = buildingBlockCombo.getItems();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#isChanged()
	 */
	@Override
	public boolean isChanged() 
	{
		boolean isChanged = false;
		
		// Selecting a different item alone does not count as a change. Before the first save the
		// stored content is null, so Arrays.equals fails and the first call reports a change.
		if (!Arrays.equals(last_buildingBlockComboContent, buildingBlockCombo.getItems()))
		{
			isChanged = true;
		}

		// This call has a side effect: it re-takes the snapshot. A second call returns false
		// unless the item list changed again in between.
		if (isChanged)
		{
			// for efficiency sake, let's not call this unless
			// we really have to...
			saveToLastValues();
		}

		return isChanged;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#verifyPageContents()
	 */
	@Override
	public SystemMessage verifyPageContents() 
	{
		// Returning null reports no error, so this composite never blocks the page.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#validateEnableState()
	 */
	@Override
	public void validateEnableState() 
	{
		// In view mode everything is disabled first and the combo is then re-enabled, so the user
		// can still browse. Swapping these two steps would leave the combo disabled.
		if (parentContainer.isInViewMode())
		{
			Util.setEnabledHelper(mainComposite, false);
			
			buildingBlockCombo.setEnabled(true);
		}
		else
		{
			// this part does not make sense for the simple composite, there is no edit button
			if (editButton != null)
			{
				// Edit needs a selection. When a selected object exists, the branch below
				// overrides this value.
				editButton.setEnabled(buildingBlockCombo.getSelectionIndex() >= 0);			    
			}			
			
			ITargetSystemObject tsObj = parentContainer.getSelectedObject();
			if (tsObj != null)
			{
				// check for case where not allowed to modify...
				boolean isReferenced = false;
				if (tsObj instanceof ITargetSystemBuildingBlockObject)
				{
				    // A building block that any target system owns cannot be deleted. It can still
				    // be renamed and edited.
				    Vector owningTSObjs = TargetSystemUtil.findAllOwningTargetSystem(parentContainer.getAssociatedTargetSystemsManager(),
				                                                                     (ITargetSystemBuildingBlockObject)tsObj);
				    if (owningTSObjs != null && !owningTSObjs.isEmpty())
				    {
				        isReferenced = true;
				    }
				}
		
				// persistence level 1 means the object was loaded from TPFPROJ
				boolean isLoadedFromTPFPROJ = tsObj.getPersistenceLevel() == 1;
				
				if (editButton != null)
				{
				    editButton.setEnabled(isLoadedFromTPFPROJ);
				}
				deleteButton.setEnabled(isLoadedFromTPFPROJ && !isReferenced);
				renameButton.setEnabled(isLoadedFromTPFPROJ);
				exportButton.setEnabled(true);
			}
			else
			{
				// With no selected object, delete, rename and export are all turned off.
				deleteButton.setEnabled(false);
				renameButton.setEnabled(false);
				exportButton.setEnabled(false);
			}

		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getID()
	 */
	@Override
	public String getID() 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getList()
	 */
	@Override
	public Vector getList() 
	{
		return list;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getListToPersist()
	 */
	@Override
	public Vector getListToPersist() 
	{
		// Only names loaded from TPFPROJ are persisted. The selected value is saved whatever its
		// source, so it can name an item missing from the persisted list.
		Vector persistList = new Vector();
		
		String[] items = buildingBlockCombo.getItems();
		Vector tpfprojItems = new Vector();
		if (items != null && items.length > 0)
		{
			// only the items loaded from TPFPROJ are persisted...
			for (int i = 0; i < items.length; i++)
			{
				if (parentContainer.isLoadedFromTPFPROJ(items[i]))
				{
					tpfprojItems.addElement(items[i]);
				}
			}
		}
		
		int index = buildingBlockCombo.getSelectionIndex();
		String selectedValue = "";
		// With no selection an empty string is stored, not null.
		if (index != -1)
		{
			selectedValue = buildingBlockCombo.getText();
		}
		ComboItem comboItem =
			new ComboItem(
				selectedValue,
				(String[])tpfprojItems.toArray(new String[tpfprojItems.size()]));
				
		// Uses the same key that createControl registers in list.
		persistList.addElement(new Item("Building_Block_List", comboItem)); //$NON-NLS-1$
		
		return persistList;
	}
	
	/**
	 * This gets the currently select item. 
	 * @return
	 */
	@Override
	public String getSelectedItem()
	{
		// Returns an empty string, never null, when nothing is selected or the combo has not been
		// created yet.
		String selectedItem = ""; //$NON-NLS-1$
		
		if (buildingBlockCombo != null)
		{
			int index = buildingBlockCombo.getSelectionIndex();
			if (index != -1)
			{
				selectedItem = buildingBlockCombo.getItem(index);
			}
		}
		
		return selectedItem;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getItems()
	 */
	@Override
	public String[] getItems()
	{
		return buildingBlockCombo.getItems();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) 
	{
		switch(event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
			default:
				break;
		}
	}
	
	/**
	 * This takes care of mouse selection events.
	 * @param event
	 */
	private void handleSelection(Event event)
	{
		// Listeners are notified before currentItemName is updated. A listener that calls
		// getCurrentItemName during the event still sees the previous name. validateEnableState
		// and updateLockMessage read parentContainer.getSelectedObject(), so they run after
		// listeners have reacted.
		if (event.widget == buildingBlockCombo)
		{
			// the selection event occurs whenever the combo box changes
			// selection, which (in turn) occurs when the user selects
			// an item as well as when the user changes the item in
			// the field part of the combo box.
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
		    currentItemName = getSelectedItem(); 
			validateEnableState();
			updateLockMessage();
		}
		else if (event.widget == newButton)
		{
			// Code 8 reaches listeners before the new, rename, import or export action runs, that
			// is, before any dialog opens.
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(8));
			addBuildingBlock();
			validateEnableState();
		}
		else if (event.widget == editButton)
		{
			editBuildingBlock();
		}
		else if (event.widget == deleteButton)
		{
			// Deleting does not touch the combo here. Entries leave it only through removeItem.
			deleteBuildingBlock();
			validateEnableState();
		}
		else if (event.widget == renameButton)
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(8));
			renameBuildingBlock();
		}
		else if (event.widget == importButton)
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(8));
			importBuildingBlock();
		}
		else if (event.widget == exportButton)
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(8));
			exportBuildingBlock();
		}
	}

	/**
	 * Adds the given string, value pair to the list of items.
	 * @param string
	 * @param obj
	 */
	private void addToList(String string, Object obj) 
	{
		Item item = new Item(string, obj);
		list.add(item);
	}
	
	/**
     * This method is used to add a building block object into the buildingBlockCombo field. This
     * method is called when the new button is clicked.
	 */
	private void addBuildingBlock() 
	{
		// Only the first returned name is used. A null or empty array, or an empty first name,
		// leaves the combo unchanged and fires nothing.
		String[] names = parentContainer.handleAdd(newButton.getShell());
		if (names != null && names.length > 0 && names[0] != null && names[0].length() > 0)
		{
			buildingBlockCombo.add(names[0]);
			// The new name is appended at the end. selectItem fires code 0 before code 1 is fired
			// below.
			selectItem(buildingBlockCombo.getItemCount() - 1);
			
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(1));
			
	        currentItemName = getSelectedItem(); 
		}
	}
	
	/**
     * This method will edit a building block object that has been selected from the
     * buildingBlockCombo field. This method will only be called when editButton is 
     * clicked. 
     */
	private void editBuildingBlock()
	{
		// get the index of the item
		int index = buildingBlockCombo.getSelectionIndex();
		
		// Assumes an item is selected.
		String name = buildingBlockCombo.getItem(index);
		
		if (parentContainer.handleEdit(editButton.getShell(), name))
		{
			// Reselects the same index after a successful edit so the combo keeps showing the
			// edited item.
			buildingBlockCombo.select(index);
			
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(2));
		}		
	}
	
	/**
     * This method asks the user to confirm deleting the building block object selected in the
     * combo box and, if confirmed, notifies the listeners of the deletion.
     */
	private void deleteBuildingBlock() 
	{
		int index = buildingBlockCombo.getSelectionIndex();
        
		if (index != -1)
		{
			// Names the combo text in the question.
			String message = NLS.bind(TargetSystemAccessor.getString("TargetSystemSelectionComposite.delete_confirmation_question"), //$NON-NLS-1$
                buildingBlockCombo.getText());
			
			if (MessageDialog.openConfirm(deleteButton.getShell(), TargetSystemAccessor.getString("TargetSystemSelectionComposite.delete_confirmation_label"), message)) //$NON-NLS-1$
			{
				// Listeners receive code 4 only after the user confirms. Cancelling fires nothing.
				fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(4));
			}
		}    
	}
	
	/**
     * This method will remove a build block from buildingBlockCombo field using the buildBlockName indicated by the
     * param.
     * 
     * @param buildBlockName -- the name of the build block to be deleted.
     */
	@Override
	public void removeItem(String buildBlockName)
	{
		// An unknown name is ignored and fires no event.
		int index = buildingBlockCombo.indexOf(buildBlockName);
		if (index != -1)
		{
			buildingBlockCombo.remove(index);
			
			int numItems = buildingBlockCombo.getItemCount();
			
			// Example: for [A, B, C], removing C (index 2) leaves 2 items and selects index 1,
			// which is B. Removing A selects index 0, which is now B. When the list becomes empty,
			// code 7 is fired and currentItemName keeps the removed name.
			if (numItems > 0)
			{
				if (index < numItems)
				{
					buildingBlockCombo.select(index);
					fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
					currentItemName = getSelectedItem(); 
				}
				else
				{
					buildingBlockCombo.select(numItems - 1);
					fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
					currentItemName = getSelectedItem(); 
				}
			}
			else
			{
				fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(7));
			}
		}
	}
	
	/**
     * This method will rename the current building block object. This will simply remove the old 
     * build block name from the buildingBlockCombo field and replace it with the new build block
     * name. 
     */
	private void renameBuildingBlock()
	{
		String oldName = buildingBlockCombo.getText();
		// The index is taken before the dialog so the new name goes back into the same position.
		int index = buildingBlockCombo.indexOf(oldName);
		
		String newName = parentContainer.handleRename(renameButton.getShell());
		// A cancelled dialog (null or empty name) or an unchanged name leaves the combo alone and
		// fires nothing.
		if (newName != null && newName.length() > 0 && !oldName.equals(newName))
		{
			buildingBlockCombo.remove(oldName);
			buildingBlockCombo.add(newName, index);
			buildingBlockCombo.select(index);
			
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(3));

			currentItemName = getSelectedItem(); 
		}
	}
	
	/**
     * This method will export the current selected building block object to the user specified
     * file. The user will be able to define the file to which the content of the building block is
     * written.  
     */
	private void exportBuildingBlock() 
	{
		parentContainer.handleExport(exportButton.getShell());
	}
	
	/**
     * This method will import a building block object from a user specified file.
     */
	private void importBuildingBlock() 
	{
		parentContainer.handleImport(importButton.getShell());
	}
	
	/**
     * This method adds the building block object listeners to the listeners vector
     * 
     * @param listener
     */
	@Override
	public void addListener(ITargetSystemChangeListener listener)
	{
		// There is no duplicate check. A listener added twice is notified twice.
		listeners.addElement(listener);
	}
	
	/**
     * This method fires the type of building block change event to all the registered listeners.
     * @param event
     */
	@Override
	public void fireTargetSystemListChangeEvent(TargetSystemChangeEvent event)
	{
		// Listeners must not add listeners while being notified, because the Vector's fail-fast
		// iterator would throw. An exception in one listener stops the later ones.
		Iterator iter = listeners.iterator();
		while (iter.hasNext())
		{
			ITargetSystemChangeListener element = (ITargetSystemChangeListener)iter.next();
			element.handleTargetSystemEvent(event);
		}
	}
	
	/**
     * This method will try to find the string representing a certain build block object from the 
     * buildingBlockCombo field and will select it.  
     * 
     * @param buildBlockName
     */
    @Override
    public void selectItem(String buildBlockName)
    {
        // A null name is ignored. An unknown name becomes -1, which the int overload ignores.
        if (buildBlockName != null)
        {
            int index = buildingBlockCombo.indexOf(buildBlockName);
            selectItem(index);
        }
    }
    
    /**
     * This method will select the string at a specified location in the buildingBlockCombo 
     * field. 
     * 
     * @param id
     */
    @Override
    public void selectItem(int id)
    {
        // Only -1 is filtered out. Combo.select ignores other out-of-range indexes, but the event
        // below still fires.
        if (id != -1)
        {
            buildingBlockCombo.select(id);
            fireTargetSystemListChangeEvent(
                new TargetSystemChangeEvent(0));
            
    		currentItemName = getSelectedItem(); 
    		updateLockMessage();
        }
    }
    
	/**
	 * This gets the initial item to select when this field changes or on
	 * creating this composite.
	 * 
	 * @return
	 */
	public String getInitialItemToSelect() {
		return initialItemToSelect;
	}

	/**
	 * This sets the initial item to select when this field changes or on
	 * creating this composite.
	 * 
	 * @param initialItemToSelect
	 */
	public void setInitialItemToSelect(String initialItemToSelect) {
		this.initialItemToSelect = initialItemToSelect;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite#getCurrentItemName()
	 */
	@Override
	public String getCurrentItemName()
	{
	    return currentItemName;
	}
	
	/**
	 * This method will set the name of the current item.
	 * 
	 * @param currentItemName
	 */
	public void setCurrentItemName(String currentItemName)
	{
	    this.currentItemName = currentItemName;
	}
    
    /**
     * This method will set the names of the given build block objects to the combo
     * field so they can be selected by user.
     * 
     * @param items -- list of TargetSystemObject whose names are shown in the combo field
     */
	@Override
	public void setItems(ITargetSystemObject[] items)
	{
		// clear out the combo box...
        buildingBlockCombo.removeAll();
        
        // Selects item 0 without firing an event or updating currentItemName. A null or empty
        // array leaves the combo empty and the lock message as it was.
        if (items != null && items.length > 0)
        {
        	for (int i = 0; i < items.length; i++)
        	{
        		buildingBlockCombo.add(items[i].getName());
        	}
        	
        	buildingBlockCombo.select(0);
        	updateLockMessage();
        }
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite#setItems(java.lang.String[])
	 */
	@Override
	public void setItems(String[] itemNames)
	{
		// clear out the combo box...
        buildingBlockCombo.removeAll();
        
        if (itemNames != null && itemNames.length > 0)
        {
        	for (int i = 0; i < itemNames.length; i++)
        	{
        		buildingBlockCombo.add(itemNames[i]);
        	}
        	
        	buildingBlockCombo.select(0);
        	updateLockMessage();
        }
	}
	
	/**
     * This method will update the lock message based on defined situations. 
     * 
     */
	public void updateLockMessage()
	{
	    // The message follows parentContainer's selected object, not the combo text.
	    ITargetSystemObject tsObj = parentContainer.getSelectedObject();
	    // persistence level 0 means the object was loaded from TPFShare
	    if (tsObj != null && tsObj.getPersistenceLevel() == 0)
	    {
	        // the build block object should not be able to delete
	        messageLabel.setText(TargetSystemAccessor.getString("TargetSystemSelectionComposite.tpfshare_cannot_delete")); //$NON-NLS-1$
	    }
	    else
	    {
	        messageLabel.setText(""); //$NON-NLS-1$
	    }
	    
	    messageLabel.setRedraw(true);
	    messageLabel.update();
	    // Re-packs the label so its size matches the new text.
	    messageLabel.pack();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite#indicateOverride(boolean)
	 */
	@Override
	public void indicateOverride(boolean overrideExists)
	{
	    // do nothing by default.
	}
	
	/**
	 * This returns the edit button that can edit the properties
	 * of the currently selected location. This should NOT be
	 * called if showEditButton field is false.
	 * @return
	 */
    protected Button getEditButton()
    {
        // Null when showEditButton was false.
        return editButton;
    }
    
    protected Button getRenameButton()
    {
        return renameButton;
    }

    protected Button getDeleteButton()
    {
        return deleteButton;
    }    
}
