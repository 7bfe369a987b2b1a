/*
 * Collects a category's name, whether it sits at top level or under a parent category, and which
 * storage file holds it, for both the create and the edit dialog. The two constructors seed the
 * fields from a suggested parent or from an existing category's name and parent, and
 * createControls builds the widgets from them. setEditable has to be called before createControls,
 * because preventEdit is read only there. Every name edit, radio switch, parent choice or storage
 * message calls validatePage, which only asks the parent listener to re-check. The owning dialog
 * does the actual validation by reading getChosenName, getChosenParentCategory,
 * isRootLevelSelected and getChosenStorageFile.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Controls for entering a category's name, parent category and storage file
 */
public class CategegoryPropertiesComposite implements ModifyListener, Listener, IMessageChangeHandler {

	private static final String S_NAME_PROMPT = DialogResources.getString("CategoryCreateEditDialog.categoryNameInput");//$NON-NLS-1$
	private static final String S_PARENT_PROMPT = DialogResources.getString("CategoryCreateEditDialog.categoryParentInput");//$NON-NLS-1$
	private static final String S_SELECT_CATEGORY_BUTTON = DialogResources.getString("CategoryCreateEditDialog.selectParentCategory");//$NON-NLS-1$
	private static final String S_TOP_LEVEL_RADIO_NAME = DialogResources.getString("CategoryCreateEditDialog.rootCategoryRadio");//$NON-NLS-1$
	private static final String S_SUBCATEGORY_RADIO_NAME = DialogResources.getString("CategoryCreateEditDialog.subcategoryRadio");//$NON-NLS-1$
	private static final String S_CHOOSE_PARENT_DIALOG_TITLE = DialogResources.getString("CategoryCreateEditDialog.chooseParentDialogTitle");//$NON-NLS-1$
	private static final String S_CHOOSE_PARENT_DIALOG_GENERAL_TEXT = DialogResources.getString("CategoryCreateEditDialog.generalInstructionsForChoosing"); //$NON-NLS-1$

	
	/*
	 * INSTANCE DATA
	 */
	Text nameEntry;
	Button topLevelCategoryRadio;
	Button subCategoryRadio;
	Text parentCategoryEntry;
	Button browseParentCategory;
	StorageOptionsComposite storageComposite;

	/**
	 * Non-null only in edit mode; it keeps the existing storage file and excludes the category's
	 * own children from the parent picker.
	 */
	CategoryModelObject editCategory = null;
	ICompositeChangedHandler parentListener = null;
	/**
	 * False by default, so the controls are editable unless setEditable(false) runs before
	 * createControls.
	 */
	private boolean preventEdit;

	private String categoryName = null;
	/**
	 * Kept even after the user switches to top level; getChosenParentCategory hides it while
	 * rootLevelCategory is true, so switching back restores the earlier pick.
	 */
	private CategoryModelObject parentCategory = null;
	private SourceScanConfigurationFileEntry storageFile = null;
	private boolean rootLevelCategory = true;

	
	/**
	 * For create dialog mode
	 * @param suggestedParent (can be null)
	 */
	public CategegoryPropertiesComposite(CategoryModelObject suggestedParent, ICompositeChangedHandler parentListener) {
		// A suggested parent preselects the subcategory option; null starts the category at top
		// level.
		this.parentCategory = suggestedParent;
		if (suggestedParent != null) {
			rootLevelCategory = false;
		} else {
			rootLevelCategory = true;
		}
		this.parentListener = parentListener;
	}

	/**
	 * For edit dialog mode
	 * @param existingCategory
	 */
	public CategegoryPropertiesComposite(CategoryModelObject existingCategory, boolean edit, ICompositeChangedHandler parentListener) {
		// A null category leaves the name and parent unset and the category at top level. Only a
		// parent of type CategoryReferenceModelObject yields a parent category; any other parent
		// makes the category top level.
		if (existingCategory != null) {
			this.editCategory = existingCategory;
			this.categoryName = existingCategory.getName();
			if (existingCategory.getParent() instanceof CategoryReferenceModelObject) {
				this.parentCategory = ((CategoryReferenceModelObject)existingCategory.getParent()).getReferencedCategory();
				rootLevelCategory = false;
			} else {
				rootLevelCategory = true;
			}
				
		}
		this.parentListener = parentListener;
	}

	/**
	 * Create the controls on the given composite
	 * @param main
	 */
	public void createControls(Composite main) {

		Composite nameInputArea = CommonControls.createComposite(main, 2);
		CommonControls.createLabel(nameInputArea, S_NAME_PROMPT);
		nameEntry = CommonControls.createTextField(nameInputArea, 1);
		if (this.categoryName != null) {
			nameEntry.setText(this.categoryName);
		}
		// The listener is added after the initial setText, so prefilling the name does not trigger
		// a validation before storageComposite exists.
		nameEntry.addModifyListener(this);

		Composite categoryTypeArea = CommonControls.createComposite(main);
		topLevelCategoryRadio = CommonControls.createRadioButton(categoryTypeArea, S_TOP_LEVEL_RADIO_NAME);
		// Top level is the default; the block below flips both radios when a parent is already
		// known.
		topLevelCategoryRadio.setSelection(true);
		subCategoryRadio = CommonControls.createRadioButton(categoryTypeArea, S_SUBCATEGORY_RADIO_NAME);

		Composite parentInputArea = CommonControls.createComposite(categoryTypeArea, 3, true);
		CommonControls.createLabel(parentInputArea, S_PARENT_PROMPT);
		parentCategoryEntry = CommonControls.createFlatNonEditableTextField(parentInputArea, 1);
		browseParentCategory = CommonControls.createPushButton(parentInputArea, S_SELECT_CATEGORY_BUTTON);
		if (this.parentCategory != null) {
			parentCategoryEntry.setText(parentCategory.getName());
			rootLevelCategory = false;
			subCategoryRadio.setSelection(true);
			topLevelCategoryRadio.setSelection(false);
		}
		topLevelCategoryRadio.addListener(SWT.Selection, this);
		subCategoryRadio.addListener(SWT.Selection, this);
		browseParentCategory.addListener(SWT.Selection, this);

		if (editCategory != null) {
			storageFile = editCategory.getStorageFile();
		} else {
			// A new category defaults to the best location for the parent's storage file, or for
			// null when top level is selected or the parent has no file.
			storageFile = SourceScanModelPersistenceFileManager.getBestStorageLocation(getParentFile());
		}
		// Built after storageFile is decided, so it opens on that file.
		storageComposite = new StorageOptionsComposite(this, storageFile, true);
		storageComposite.setEditable(!preventEdit);
		storageComposite.createControls(main);
		if (!preventEdit && editCategory == null) {
			// Only an editable create dialog fills the file selector; edit mode keeps the
			// category's existing file.
			storageComposite.populateFileSelector(true);
		}

		// Read-only mode disables every field; otherwise the parent field and button follow the
		// subcategory radio.
		if (preventEdit) {
			disableAllControls();
		} else {
			updateSubcategoryControls(subCategoryRadio.getSelection());
		}
	}

	private void disableAllControls() {
		nameEntry.setEnabled(false);
		topLevelCategoryRadio.setEnabled(false);
		subCategoryRadio.setEnabled(false);
		parentCategoryEntry.setEnabled(false);
		browseParentCategory.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {

		if (event != null && event.widget != null) {

			if (event.widget.equals(nameEntry)) {
				// Stored trimmed, so "  Perf  " is validated and returned as "Perf".
				this.categoryName = nameEntry.getText();
				if (categoryName != null) {
					categoryName = categoryName.trim();
				}
			}
		}
		// Runs even for a null event or another widget, so every modify reaches the parent
		// listener.
		validatePage();

	}

	/**
	 * @return the storage file of the chosen parent category, or <code>null</code>
	 */
	private SourceScanConfigurationFileEntry getParentFile() {
		SourceScanConfigurationFileEntry parentFile = null;
		// Null when top level is selected, when no parent is chosen, or when the parent has no
		// storage file.
		if (getChosenParentCategory() != null && getChosenParentCategory().getStorageFile() != null) {
			parentFile = getChosenParentCategory().getStorageFile();
		}
		return parentFile;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		
		// if no event return
		if (event == null || event.widget == null) {
			return;
		}
		
		// Both checks run independently, and a given widget matches only one of them.
		if (event.widget.equals(browseParentCategory)) {
			handleSelectParentCategory();
		}
		if (event.widget.equals(subCategoryRadio) || event.widget.equals(topLevelCategoryRadio)) {
			handleRadioButtonSelection();
		}
	}

	/**
	 * Update state after a top level / subcategory radio selection
	 */
	private void handleRadioButtonSelection() {
		// Read from the radio rather than toggled, since SWT sends Selection to both the
		// deselected and the newly selected radio.
		this.rootLevelCategory = topLevelCategoryRadio.getSelection();
		updateSubcategoryControls(subCategoryRadio.getSelection());
		validatePage();
	}

	/**
	 * @param enable
	 */
	private void updateSubcategoryControls(boolean enable) {
		parentCategoryEntry.setEnabled(enable);
		browseParentCategory.setEnabled(enable);
	}

	/**
	 * Let the user choose the parent category
	 */
	private void handleSelectParentCategory() {
		ChooseRuleOrCategoryDialog chooseParentCategoryDialog = new ChooseRuleOrCategoryDialog(browseParentCategory.getShell(), 
				S_CHOOSE_PARENT_DIALOG_TITLE, S_CHOOSE_PARENT_DIALOG_GENERAL_TEXT, ChooseRuleOrCategoryDialog.TYPE_CATEGORY);
		// The picker omits rules and the uncategorized category; in edit mode it also omits the
		// children of the edited category.
		chooseParentCategoryDialog.addViewFilter(new NoRulesViewFilter());
		chooseParentCategoryDialog.addViewFilter(new NoUncategorizedCategoryFilter());
		if (this.editCategory != null) {
			chooseParentCategoryDialog.addViewFilter(new NoChildrenOfCategoryFilter(editCategory, false));
		}
		chooseParentCategoryDialog.setInitialSelection(this.parentCategory);
				
		int rc = chooseParentCategoryDialog.open();
		//
		// Process the selected category
		//
		if (rc == Dialog.OK)
		{
			// Only OK replaces the parent; a cancel keeps the previous one, but validation runs in
			// both cases.
			parentCategory = chooseParentCategoryDialog.getSelectedCategory();
			parentCategoryEntry.setText(parentCategory.getName());
		}
		
		validatePage();

	}

	public String getChosenName() {
		return categoryName;
	}

	/**
	 * @return the parentCategory. Will be <code>null</code>
	 * if this is the root category.
	 */
	public CategoryModelObject getChosenParentCategory() {
		// With top level selected this is null even when a parent was picked earlier.
		if (!rootLevelCategory) {
			return parentCategory;
		} else {
			return null;
		}
	}


	/**
	 * @return the storageFile
	 */
	public SourceScanConfigurationFileEntry getChosenStorageFile() {
		if (storageComposite != null) {
			// Edit or read-only mode returns the composite's chosen file; create mode calls the
			// overload with true.
			if (preventEdit || editCategory != null) {
				return storageComposite.getChosenFile();
			} else {
				return storageComposite.getChosenFile(true);
			}
		}
		// Reached only before createControls, when storageFile is still null.
		return storageFile;
	}

	/**
	 * Notify the parent listener of a change
	 */
	private void validatePage() {
		if (parentListener != null) {
			// Passes null because this composite builds no messages of its own; the listener
			// computes the errors itself.
			parentListener.handleCompositeUpdated(null);
		}
		
	}

	/**
	 * @return the rootLevelCategory
	 */
	public boolean isRootLevelSelected() {
		return rootLevelCategory;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// Messages from the storage area trigger the same re-check as field edits.
		validatePage();

	}

	public void setEditable(boolean editable) {
		this.preventEdit = !editable;
	}
}
