/*
 * Builds and drives the Storage tab of the SourceScan preference page: a user-name field, a combo
 * of known storage files, a tree showing the chosen file's content, and buttons to import or
 * remove files, move or delete tree items, and set a file's creator. populateFileList loads the
 * sorted file entries into the combo. The combo index and the index into currentFiles must stay
 * the same, because getSelectedFile maps one to the other. Picking a file runs
 * handleFileSelection, which updates the lock icon, the creator radios, the file buttons and then
 * the tree. Button clicks go through one handleEvent dispatcher, and tree selection changes re-run
 * updateButtonStatus. createStorageComposite must run before any other method, since every handler
 * reads the widget fields it creates.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.util.TPFOverlayIconDescriptor;
import com.ibm.tpf.sourcescan.model.configuration.DefaultConfigurationFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ChangeStorageLocationDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfirmRemoveModelFileDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ImportSourceScanFileDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.UndeletedRulesPreconsStorageFileInformationDialog;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.ui.storage.StorageTreeContentProvider;
import com.ibm.tpf.ztpf.sourcescan.ui.storage.StorageTreeInput;
import com.ibm.tpf.ztpf.sourcescan.ui.storage.StorageTreeLabelProvider;
import com.ibm.tpf.ztpf.sourcescan.util.RuleOrStorageFileDeletionAnalyzer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This is the facade class for the Storage tab of the
 * SourceScan preference page. 
 */
public class StorageEditingTab implements ModifyListener,
                                          Listener,
                                          ISelectionChangedListener
{
	/**
	 * Label, button and dialog texts are looked up once, from the preference page resources, when
	 * the class loads.
	 */
	private static final String S_FILES_LIST_LABEL = PreferencePageResources.getString(
	"RulesCategoryGroupComposite.storageFilesListLabel"); //$NON-NLS-1$
	private static final String S_IMPORT_FILE_BUTTON_TEXT = PreferencePageResources.getString(
	"RulesCategoryGroupComposite.importStorageFileButton"); //$NON-NLS-1$	
	private static final String S_MOVE_BUTTON_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.moveButtonText"); //$NON-NLS-1$	
	private static final String S_USER_NAME_PRMPT = PreferencePageResources.getString("RulesCategoryGroupComposite.userNameEntryPrompt"); //$NON-NLS-1$
	private static final String S_DELETE_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_DELETE_BUTTON"); //$NON-NLS-1$	
	private static final String S_REMOVE_BUTTON = PreferencePageResources.getString("StorageEditingTab.removeButton"); //$NON-NLS-1$
	private static final String S_FILE_CREATOR_GROUP_NAME = PreferencePageResources.getString("StorageEditingTab.fileCreatorEntryPromptGroupName"); //$NON-NLS-1$
	private static final String S_CURRENT_USER_RADIO = PreferencePageResources.getString("StorageEditingTab.currentUserRadio"); //$NON-NLS-1$
	private static final String S_ANNONYMOUS_USER_RADIO = PreferencePageResources.getString("StorageEditingTab.annonymousUserRadio"); //$NON-NLS-1$
	private static final String S_FILE_CONTENT_GROUP_NAME = PreferencePageResources.getString("StorageEditingTab.fileContentGroupName"); //$NON-NLS-1$
	private static final String S_FILE_LIST_GROUP_NAME = PreferencePageResources.getString("StorageEditingTab.fileSpecificGroupName"); //$NON-NLS-1$
	private static final String S_SAVE_BEFORE_REMOVE_DIALOG_TITLE = PreferencePageResources.getString("StorageEditingTab.saveBeforeRemoveDialogName"); //$NON-NLS-1$
	
	private static final String S_SAVE_BEFORE_REMOVE_DIALOG_INFO = PreferencePageResources.getString(
	"StorageEditingTab.saveBeforeRemovalDialogTextInfo"); //$NON-NLS-1$
	
	private static final String S_SAVE_BEFORE_REMOVE_DIALOG_QUESTION = PreferencePageResources.getString(
	"StorageEditingTab.saveBeforeRemovalDialogTextQuestion"); //$NON-NLS-1$
	
	private static final String S_YES = PreferencePageResources.getString("StorageEditingTab.yesText"); //$NON-NLS-1$
	private static final String S_NO = PreferencePageResources.getString("StorageEditingTab.noText"); //$NON-NLS-1$
	/**
	 * The plain icon and the two overlay variants built from it are created once per class and
	 * shared by every instance of the tab.
	 */
	private static final Image PLAIN_FILE_IMAGE = SourceScanModelPlugin.getDefault().getImage("icons/obj16/stor_file_obj.gif"); //$NON-NLS-1$
	/**
	 * Plain file icon with a lock overlay at 16x16. handleFileSelection shows it when the selected
	 * file is not editable by the current user.
	 */
	private static final Image LOCKED_FILE_IMAGE = 
		new TPFOverlayIconDescriptor(PLAIN_FILE_IMAGE, 
				new ImageDescriptor[][] {
			{SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/locked_ovr.gif")}},  //$NON-NLS-1$
				new Point(16,16)).createImage(); 
	/**
	 * Plain file icon with an owner overlay. It is shown for a selected file that the current user
	 * can edit.
	 */
	private static final Image USER_FILE_IMAGE = 
		new TPFOverlayIconDescriptor(PLAIN_FILE_IMAGE, 
				new ImageDescriptor[][] {
				{SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/owner_ovr.gif")}},  //$NON-NLS-1$
				new Point(16,16)).createImage();


	/**
	 * Preferred width passed to createCombo for the storage file list.
	 */
	private static final int PREFFERRED_SIZE = 300; 
	/**
	 * Messages are fetched by key once. getErrorMessage uses this one for validation code -2, the
	 * next for -3 and the third for -1.
	 */
	private static SystemMessage SM_USER_NAME_NOT_UNIQUE = SourceScanPlugin.getDefault()
	.getPluginMessage("TPFVAL1228"); //$NON-NLS-1$
	private static SystemMessage SM_USER_NAME_CANNOT_BE_ANNONYMOUS = SourceScanPlugin.getDefault()
	.getPluginMessage("TPFVAL1231"); //$NON-NLS-1$	
	private static SystemMessage SM_USER_NAME_MISSING = SourceScanPlugin.getDefault()
	.getPluginMessage("TPFVAL1232"); //$NON-NLS-1$

	/**
	 * Widget fields stay null until createStorageComposite assigns them.
	 */
	Combo fileSelectionList;
	Button importFileButton;
	Tree fileContentsList;
	TreeViewer fileContentViewer;
	/**
	 * One content provider instance is shared by the tree viewer and by handleMoveSelection, which
	 * asks it for children while walking the selection.
	 */
	StorageTreeContentProvider storageTreeContentProvider = new StorageTreeContentProvider();
	Button moveToAnotherFileButton;
	Button deleteModelItemButton;
	Text userNameEntry;
	Button deleteFileButton;
	Button currentUserRadioButton;
	Button annonymousUserRadioButton;
	Label fileImage;
	Label fileCreator;
	Button externalizeStringsButton;
    private static final int CREATOR_NAME_WIDTH = 200;
	
	/**
	 * Context menu actions that call the same handlers as the Move and Delete buttons.
	 */
	Action moveToAnotherFileAction;
	Action deleteModelItemAction;
		
	/**
	 * Sorted entries whose positions match the combo items one to one. It is rebuilt on every
	 * populateFileList call.
	 */
	private Vector<SourceScanConfigurationFileEntry> currentFiles;
	private RulesEditorPreferencePage parentPrefPage;
	/**
	 * Mirrors the user-name text field. It starts from the model manager's stored name and may be
	 * null if none is stored.
	 */
	private String currentUserName;
	
    /**
     * Only keeps the owning page; no widgets exist until createStorageComposite is called.
     */
    public StorageEditingTab(RulesEditorPreferencePage parentPrefPage) 
    {
    	this.parentPrefPage = parentPrefPage;
    }

    /**
     * Widgets are created top to bottom, then filled. populateFileList can call
     * handleFileSelection, which touches fileImage, the radios, fileCreator and the tree viewer,
     * so all of them must already exist when the list is filled near the end.
     */
    public Composite createStorageComposite(Composite parent)
	{
		Composite storageOptionsArea = CommonControls.createComposite(parent, 1);
		
		Composite userNameArea = CommonControls.createComposite(storageOptionsArea, 2);
		CommonControls.createLabel(userNameArea, S_USER_NAME_PRMPT);
		userNameEntry = CommonControls.createTextField(userNameArea, 1);
		// With no stored name the field stays empty and currentUserName stays null.
		currentUserName = ModelManager.getCurrentUserName();
		if(currentUserName != null)
		{
			userNameEntry.setText(currentUserName);
		}
		// The listener is added after setText, so filling in the stored name does not trigger
		// modifyText and validation.
		userNameEntry.addModifyListener(this);
		
		Group fileSelectionGroupArea = CommonControls.createGroup(storageOptionsArea, S_FILE_LIST_GROUP_NAME);
		fileSelectionGroupArea.setLayoutData(new GridData(GridData.FILL, 
				GridData.FILL, 
				true, 
				true));
		// Five columns hold the label, the lock icon, the combo, and the import and remove
		// buttons.
		Composite fileSelectionArea = CommonControls.createComposite(fileSelectionGroupArea, 5);		
		CommonControls.createLabel(fileSelectionArea, S_FILES_LIST_LABEL);
		fileImage = CommonControls.createLabel(fileSelectionArea, ""); //$NON-NLS-1$
		fileSelectionList = CommonControls.createCombo(fileSelectionArea, 
				true, 
				1, 
				PREFFERRED_SIZE);
		// The combo and every button register this object, so all their Selection events arrive in
		// handleEvent.
		fileSelectionList.addListener(SWT.Selection, this);
		importFileButton =
			CommonControls.createPushButton(fileSelectionArea, S_IMPORT_FILE_BUTTON_TEXT);
		importFileButton.addListener(SWT.Selection, this);
		deleteFileButton = CommonControls.createPushButton(fileSelectionArea,
				S_REMOVE_BUTTON);
		deleteFileButton.addListener(SWT.Selection, this);
		Group fileContentGroupArea = CommonControls.createGroup(fileSelectionGroupArea, S_FILE_CONTENT_GROUP_NAME, 5);
		fileContentGroupArea.setLayoutData(new GridData(GridData.FILL, 
				GridData.FILL, 
				true, 
				true));
		Composite fileContentArea = CommonControls.createComposite(fileContentGroupArea, 3, false, false, true);
		fileContentArea.setLayoutData(new GridData(GridData.FILL, 
				GridData.FILL, 
				true, 
				true));
		// SWT.MULTI allows several items to be selected; move, delete and updateButtonStatus
		// iterate the whole selection.
		fileContentsList =
			new Tree(fileContentArea, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.widthHint = 275;
        // The tree spans 2 of the 3 columns with a width hint of 275, leaving the third column for
        // the button composite.
        gd.horizontalSpan = 2;
		fileContentsList.setLayoutData(gd);
		fileContentViewer = new TreeViewer(fileContentsList);
	    fileContentViewer.setContentProvider(storageTreeContentProvider);
	    StorageTreeLabelProvider storageTreeLabelProvider =
			new StorageTreeLabelProvider(fileContentsList.getDisplay(), fileContentViewer);	    
	    // The same label provider serves as both the base provider and the decorator.
	    DecoratingLabelProvider decorator = 
			new DecoratingLabelProvider(storageTreeLabelProvider, 
					storageTreeLabelProvider);
	    fileContentViewer.setLabelProvider(decorator);
	    // Each tree selection change re-evaluates the Move and Delete buttons through
	    // selectionChanged.
	    fileContentViewer.addSelectionChangedListener(this);
		Composite fileContentButtons = CommonControls.createComposite(fileContentArea, 1);
		
		moveToAnotherFileButton =
			CommonControls.createPushButton(fileContentButtons, S_MOVE_BUTTON_NAME, true);
	    GridData buttonsGridData = 
            new GridData
                (GridData.FILL,
                 GridData.CENTER,
                 true,
                 false,
                 1,
                 1);
        // A 50-pixel width hint, with horizontal fill and grab, makes the buttons take the column
        // width.
        buttonsGridData.widthHint = 50;
        moveToAnotherFileButton.setLayoutData(buttonsGridData);
		moveToAnotherFileButton.addListener(SWT.Selection, this);

		deleteModelItemButton =
			CommonControls.createPushButton(fileContentButtons, S_DELETE_BUTTON, true);
		deleteModelItemButton.addListener(SWT.Selection, this);
		
        // Expose button for externalizing message strings. Only for IBM users.
        if (ModelManager.isIBMUser())
        {
	        // The button exists only when the user check above passes; otherwise the field stays
	        // null.
	        externalizeStringsButton =
				CommonControls.createButton(fileContentButtons, "Externalize Strings");     //$NON-NLS-1$
	        externalizeStringsButton.addListener(SWT.Selection, this);
        }
        			
		Group creatorArea = CommonControls.createGroup(fileSelectionGroupArea, S_FILE_CREATOR_GROUP_NAME, 2);
		currentUserRadioButton =
			CommonControls.createRadioButton(creatorArea, S_CURRENT_USER_RADIO);
		// The creator label shares a row with the current-user radio. The anonymous radio spans
		// both columns of the row below.
		fileCreator = CommonControls.createLabel(creatorArea, ""); //$NON-NLS-1$
		annonymousUserRadioButton =
			CommonControls.createRadioButton(creatorArea, S_ANNONYMOUS_USER_RADIO, 2);
		annonymousUserRadioButton.addListener(SWT.Selection, this);
		currentUserRadioButton.addListener(SWT.Selection, this);
		// If no default entry is found, populateFileList selects nothing, so updateButtonStatus
		// runs here to set the initial disabled state.
		populateFileList();
		updateButtonStatus();
		// The actions must exist before the menu is built, because the menu listener reads these
		// fields each time the menu opens.
		createContextMenuActions();
		populateContextMenu();
		if(fileContentViewer != null && fileContentViewer.getControl() != null)
		{
		  // Deleting from the keyboard goes through the same handler as the Delete button, and
		  // only when that button is enabled.
		  fileContentViewer.getControl().addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e)
			{
			   	  // The Delete key works only with no modifier keys held, and only while
			   	  // the Delete button is enabled.
			   	  if(e != null &&  
					e.character == SWT.DEL &&
					e.stateMask == 0)
				  {
					if(deleteModelItemButton.isEnabled())
					{
						handleDeleteSelection();
					}
				  }			
					
			}
		  });
		}
	    // set F1 help
        IWorkbenchHelpSystem helpSystem = 
            PlatformUI.getWorkbench().getHelpSystem();
        // F1 help is attached to the outer composite, so it covers the whole tab.
        helpSystem.setHelp(storageOptionsArea,
        		SourceScanF1HelpConstants.getHelpResourceString("storageTab")); //$NON-NLS-1$
		return storageOptionsArea;
	}
	
	/**
	 * Creates the Move and Delete actions for the tree's context menu. Each has enabled and
	 * disabled icons and runs the same handler as its button.
	 */
	private void createContextMenuActions()
	{
		moveToAnotherFileAction = new Action()
		{
			public void run()
			{
				handleMoveSelection();
			}
		};
		moveToAnotherFileAction.setText(S_MOVE_BUTTON_NAME);
		moveToAnotherFileAction.setDisabledImageDescriptor(
			SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/move_to_storage_file.gifImage")); //$NON-NLS-1$
		moveToAnotherFileAction.setImageDescriptor(
			SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/move_to_storage_file.gifImage")); //$NON-NLS-1$
		
		deleteModelItemAction = new Action()
		{
			public void run()
			{
				handleDeleteSelection();
			}
		};	
		deleteModelItemAction.setText(S_DELETE_BUTTON);
		deleteModelItemAction.setDisabledImageDescriptor(
			SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_model_object.gifImage")); //$NON-NLS-1$
		deleteModelItemAction.setImageDescriptor(
			SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_model_object.gifImage")); //$NON-NLS-1$
	}
	
	/**
	 * setRemoveAllWhenShown empties the menu before each showing. The listener then adds both
	 * actions again, copying their enablement from the buttons, so the menu always matches the
	 * button state.
	 */
	private void populateContextMenu()
	{
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				moveToAnotherFileAction.setEnabled(
						moveToAnotherFileButton.isEnabled());
				manager.add(moveToAnotherFileAction);
				deleteModelItemAction.setEnabled(
						deleteModelItemButton.isEnabled());
				manager.add(deleteModelItemAction);				
			}
		});
		if(fileContentViewer != null)
		{
			Menu menu = mgr.createContextMenu(fileContentViewer.getTree());
			fileContentViewer.getTree().setMenu(menu);
		}
	}
		
	/**
	 * Reloads every known storage entry, sorts it (so the entry type must be comparable), and
	 * rebuilds the combo from each entry's storage string. The current user's default entry is
	 * then selected. For example, if the default sorts to position 2, combo item 2 is selected and
	 * handleFileSelection loads its content. If the default is not in the list (index -1), nothing
	 * is selected and the tree is left as it was.
	 */
	private void populateFileList()
	{
		currentFiles = SourceScanModelPersistenceFileManager.getAllKnownPersistenceFileEntries();
		Collections.sort(currentFiles);
		// removeAll also drops the combo selection, which is why refreshFileSelector saves the
		// selection before calling this method.
		fileSelectionList.removeAll();
		for(int i=0; i<currentFiles.size(); i++)
		{
			fileSelectionList.add(currentFiles.elementAt(i).getFileName().getStorageString());
		}
		SourceScanConfigurationFileEntry defaultEntry = SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry();
		int index = currentFiles.indexOf(defaultEntry);
		if(index >= 0)
		{
			fileSelectionList.select(index);
			handleFileSelection();
		}			
	}
	
	/**
	 * With no file selected the icon is left as it was. The remaining steps run in order: creator
	 * section, remove-file button, then the tree, which also updates the item buttons.
	 */
	private void handleFileSelection()
	{
		if(getSelectedFile()!= null && 
				!getSelectedFile().isEditableByCurrentUser())
		{
			fileImage.setImage(LOCKED_FILE_IMAGE);
		}
		else if(getSelectedFile()!= null)
		{
			fileImage.setImage(USER_FILE_IMAGE);
		}
		refreshFileCreatorSection();
		updateFileListButtonStatus();
		refreshContentTree();
		
	}
	
	/**
	 * A creator name equal to "Anonymous", ignoring case, selects the anonymous radio, and the
	 * label shows the name currently being typed. Otherwise the current-user radio is set. If the
	 * creator equals the stored user name, the field's live text is shown instead, so an unsaved
	 * edit is visible. For example, stored "alice" with the field changed to "alice2" shows
	 * "alice2".
	 */
	private void refreshFileCreatorSection()
	{
		if(getSelectedFile() != null && 
			getSelectedFile().getCreatorName() != null 
			&& getSelectedFile().getCreatorName().compareToIgnoreCase("Anonymous") == 0 ) //$NON-NLS-1$
		{
			annonymousUserRadioButton.setSelection(true);
			currentUserRadioButton.setSelection(false);
			fileCreator.setText(currentUserName == null? "":currentUserName); //$NON-NLS-1$
		}
		else
		{
			annonymousUserRadioButton.setSelection(false);
			currentUserRadioButton.setSelection(true);
			String creatorName = getSelectedFile() != null ? getSelectedFile().getCreatorName() : null;
			if(creatorName != null && creatorName.equals(ModelManager.getCurrentUserName()))
			{
				creatorName = userNameEntry.getText();
			}
			fileCreator.setText(creatorName == null? "":creatorName); //$NON-NLS-1$
	    	// The label is resized to its preferred size at a width of 200, so longer names are
	    	// not cut off.
	    	fileCreator.setSize(fileCreator.computeSize(CREATOR_NAME_WIDTH, 
	    			SWT.DEFAULT));
		}
	}
	
	/**
	 * With no selected file the viewer keeps its previous input, but the button states are still
	 * recomputed.
	 */
	private void refreshContentTree()
	{
		SourceScanConfigurationFileEntry currentEntry = getSelectedFile();
		if( currentEntry != null)
		{
			RootReferences fileContent = ModelManager.getContentFromFile(currentEntry);
			fileContentViewer.setInput(fileContent);
		}	
		updateButtonStatus();
	}
	
	/**
	 * Returns null when the combo is missing, nothing is selected (index -1), or the index is
	 * outside currentFiles. For example, index 3 with only 2 entries returns null.
	 */
	private SourceScanConfigurationFileEntry getSelectedFile()
	{
		SourceScanConfigurationFileEntry selectedEntry = null;
		if (fileSelectionList != null)
		{
		  int selectionIndex = fileSelectionList.getSelectionIndex();
		  if (selectionIndex >= 0 && selectionIndex < currentFiles.size())
		  {
			  selectedEntry = currentFiles.elementAt(selectionIndex);
		  }
		}
		return selectedEntry;
	}
	
	/**
	 * Reacts only to edits in the user-name field. Each keystroke updates the cached name, the
	 * creator label and the page error.
	 */
	public void modifyText(ModifyEvent event)
	{
		if(event != null && event.widget != null && ((Object)event.widget).equals(userNameEntry))
		{
			currentUserName = userNameEntry.getText();
			//update file creator for current selected file and refresh validation state
			refreshFileCreatorSection();
			validatePage();
		}
	}
	
	/**
	 * getErrorMessage returns null when the name is valid, and that null is passed to the page as
	 * well.
	 */
	private void validatePage()
	{
		if(parentPrefPage != null)
		{
		  parentPrefPage.setPageErrorMessage(getErrorMessage());
		}			
	}
	
	/**
	 * Maps the validation code to a message. -1 is a missing name (passive error). -3 is the
	 * reserved anonymous name, with "Anonymous" substituted. -2 is a duplicate name, with the
	 * typed name substituted. Both of the last two are proactive errors. Any other code gives
	 * null, meaning no error.
	 */
	private SystemMessagePackage getErrorMessage()
	{		   		
  	    int errorCode = ModelManager.validateUserName(currentUserName);
  	    SystemMessagePackage currentError = null;
  	    if(errorCode == -1)
  	    {//user name missing
  	    	currentError = new SystemMessagePackage(SM_USER_NAME_MISSING, null);
  	    	currentError.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
  	    }
  	    else if(errorCode == -3)
  	    {//user name can't be the anonymous name
  	    	currentError = new SystemMessagePackage(SM_USER_NAME_CANNOT_BE_ANNONYMOUS, 
  	    			new String[] {"Anonymous"}); //$NON-NLS-1$
  	    	currentError.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
  	    }
  	    else if(errorCode == -2)
  	    {//user name not unique
  	    	currentError = new SystemMessagePackage(SM_USER_NAME_NOT_UNIQUE, new String[] {currentUserName});
  	    	currentError.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
  	    }
  	    
  	    return currentError;
	}
	
	/**
	 * called by event listeners
	 */	
	public void handleEvent(Event event)
	{		
		// Events are dispatched by comparing the source widget against each field, in the order
		// the branches are listed.
		if(event != null && event.widget != null)
		{
			if(((Object)event.widget).equals(fileSelectionList))
			{
				handleFileSelection();
			}
			else if(((Object)event.widget).equals(moveToAnotherFileButton))
			{
				handleMoveSelection();
			}
			else if(((Object)event.widget).equals(deleteModelItemButton))
			{
				handleDeleteSelection();
			}
			else if(((Object)event.widget).equals(importFileButton))
			{
				handleImportFile();
			}
			else if(((Object)event.widget).equals(deleteFileButton))
			{
				handleDeleteFile();
			}
            else if(((Object)event.widget).equals(externalizeStringsButton))
            {
                // When the externalize button was never created the field is null, equals fails,
                // and this branch is never taken.
                processExternalizeStrings();
            }            
			else if((((Object)event.widget).equals(currentUserRadioButton) ||
					((Object)event.widget).equals(annonymousUserRadioButton)) && getSelectedFile() != null)
			{
				// SWT sends Selection events to both the radio being cleared and the one being
				// set. This branch reads the anonymous radio's state rather than the event's
				// widget, so both events set the same creator. With no user name, the creator is
				// left unchanged.
				if(annonymousUserRadioButton.getSelection())
				{
					getSelectedFile().setCreatorName("Anonymous"); //$NON-NLS-1$
				}
				else
				{
					if(currentUserName != null)
					{
						getSelectedFile().setCreatorName(currentUserName);
					}
				}
				refreshFileCreatorSection();
			}
		}
	}
	
	private void processExport()
	{
		Vector<Object> selectedItems = getTreeSelection();
		Vector<ICodeScanModelObject> itemsToExport = new Vector<ICodeScanModelObject>();
		for(int i=0;i<selectedItems.size();i++)
		{
			if(selectedItems.elementAt(i) instanceof ICodeScanModelObject)
			{
				ICodeScanModelObject next = (ICodeScanModelObject)selectedItems.elementAt(i);
				itemsToExport.add(next);
				next.getChildren();
			}
		}
		
	}
	
	private void processExternalizeStrings()
    {
        ModelManager.externalizeAllTranslatableModelStrings();
    }
	
	
	/**
	 * For a dirty file, the user is first asked whether to save. Yes saves through
	 * ModelManager.saveToFileSystem, No continues, and any other result stops. A confirm dialog
	 * then decides removal. Write-protected files are offered without the option to delete from
	 * the file system. The file is kept if the deletion analyzer finds cross-references between
	 * its rules or preconditions and others; otherwise it is removed from the model and, if
	 * chosen, deleted from disk.
	 */
	private void handleDeleteFile()
	{
		SourceScanConfigurationFileEntry fileEntry = getSelectedFile();
		boolean keepGoing = true;
		if(fileEntry != null && fileEntry.isDirty())
		{
			String saveInfo = NLS.bind(S_SAVE_BEFORE_REMOVE_DIALOG_INFO,
				    fileEntry.getFileName().getStorageString());
			// Button order makes Yes index 0 and No index 1. The last argument makes Yes the
			// default.
			String[] buttonLabels = { S_YES, S_NO};
			StringBuilder dialogText = new StringBuilder();
			dialogText.append(saveInfo).append("\n").append(//$NON-NLS-1$
							"\n").append(S_SAVE_BEFORE_REMOVE_DIALOG_QUESTION); //$NON-NLS-1$
			MessageDialog questionDialog = new MessageDialog(deleteFileButton.getShell(), 
					S_SAVE_BEFORE_REMOVE_DIALOG_TITLE,
					null, 
					dialogText.toString() ,
					MessageDialog.QUESTION, 
					buttonLabels, 
					0); 
		   // open returns the index of the pressed button. Any other value, such as one from
		   // closing the dialog, reaches the final branch and cancels the removal.
		   int rc = questionDialog.open();
		   if(rc == 0)
		   {//yes save file first
			   ModelManager.saveToFileSystem();
			   keepGoing = true;
		   }
		   else if(rc == 1)
		   {//no dont save file first
			  keepGoing = true;
		   }
		   else 
		   {
		      keepGoing = false;
		   }
		}
		if(keepGoing && fileEntry != null)
		{
			// Deleting from the file system is offered only when the file is not write-protected.
			boolean allowFileSystemDelete =	!fileEntry.isWriteProtected();
			ConfirmRemoveModelFileDialog confirmRemoveDialog = new ConfirmRemoveModelFileDialog(
					deleteFileButton.getShell(), 
					fileEntry, 
					allowFileSystemDelete);
			int rc =	confirmRemoveDialog.open();
			if(rc == Window.OK) //user confirmed removal
			{
				// One set holds rules in this file that preconditions use; the other holds
				// preconditions in this file that rules use. If either is non-empty, the file is
				// not removed.
				RootReferences  fileContent = ModelManager.getContentFromFile(fileEntry);
				HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule = 
					RuleOrStorageFileDeletionAnalyzer.getRulesInFileReferencedByPreconditions(fileContent, fileEntry);
				Vector<IDetectionPrecondition> referencedPrecons = 
					RuleOrStorageFileDeletionAnalyzer.getPreconditionsInFileReferencedByRules(fileContent, fileEntry);
				if((preconsUsingRule != null && preconsUsingRule.size()>0) || 
				   (referencedPrecons != null && referencedPrecons.size() > 0))
				{
					// An empty collection is turned into null before reaching the dialog. For
					// example, 2 referenced rules and 0 preconditions pass the map and null.
					if(preconsUsingRule != null && preconsUsingRule.size() == 0)
					{
						preconsUsingRule = null;
					}
					if(referencedPrecons != null && referencedPrecons.size() == 0)
					{
						referencedPrecons = null;
					}
				    UndeletedRulesPreconsStorageFileInformationDialog undeletedRulesInfoDialog =
			        new UndeletedRulesPreconsStorageFileInformationDialog(
			        	deleteFileButton.getShell(),
			        	preconsUsingRule, 
			        	referencedPrecons, 
			        	    2);
					undeletedRulesInfoDialog.setBlockOnOpen(true);
					undeletedRulesInfoDialog.open();
				}		
				else
				{
					// The on-disk file is deleted only when the user ticked that choice and the
					// connection path resolves to a base item.
					if(confirmRemoveDialog.getCollectedDeleteChoice())
					{
						ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(fileEntry.getFileName(), 
								false, true).getResult();
						if(baseFile != null)
						{
					       baseFile.delete();
						}       
					}
				    // The entry is removed from the model whether or not the file was deleted from
				    // disk.
				    ModelManager.removePersistenceFile(fileEntry);
				}
				// A removed file cannot be reselected, so the default chosen by populateFileList
				// stays selected.
				refreshFileSelector();
			}
			
		}
		
	}
	
	/**
	 * After OK, the chosen path is registered as another model file. A null entry means the import
	 * failed, and an error message naming the path is shown.
	 */
	private void handleImportFile()
	{
		ImportSourceScanFileDialog importDialog = new ImportSourceScanFileDialog(importFileButton.getShell());
		int rc = importDialog.open();
		if(rc == Window.OK)
		{
		  StorableConnectionPath fileToImport = importDialog.getChosenFileName();
		  SourceScanConfigurationFileEntry configEntry =ModelManager.rememberAnotherModelFile(fileToImport, true, true);
		  if(configEntry == null)
		  {//error importing
			  ModelManager.removePersistenceFile(configEntry);
			  SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2300"); //$NON-NLS-1$
			  errorMsg.makeSubstitution(fileToImport.getStorageString());
			  SystemMessageDialog errorDialog = new SystemMessageDialog(importFileButton.getShell(),
					  errorMsg);
			  errorDialog.open();
		  }
		  else
		  { //config file imported fine
			  // On success the list is rebuilt and the new entry selected, which loads its content
			  // into the tree.
			  populateFileList();
			  int index = currentFiles.indexOf(configEntry);
			  if(index >= 0)
			  {
				 fileSelectionList.select(index);
				 handleFileSelection();
			  }			  
		  }
		}
	}
		
	/**
	 * The dialog receives the current file as the source. Children returned by the content
	 * provider are appended to itemsToMove while it is being iterated, so the loop walks the whole
	 * subtree of each selected item. Only objects whose storage file is the selected file are
	 * reassigned. An item reached twice is skipped the second time, because its file has already
	 * changed.
	 */
	private void handleMoveSelection()
	{
		ChangeStorageLocationDialog changeLocationDialog = new ChangeStorageLocationDialog(
				moveToAnotherFileButton.getShell(), getSelectedFile());
		int rc = changeLocationDialog.open();
		if(rc == Window.OK)
		{//move the selected model objects and then refresh
		  SourceScanConfigurationFileEntry chosenFile = changeLocationDialog.getChosenFile();
		  Vector<Object> itemsToMove = getTreeSelection();
		  int initialItemSize = itemsToMove.size();	
		  //adds child items to the selection while moving all selected items
		  for(int i=0;i<itemsToMove.size();i++)
		  {
			  boolean includeChildren = true;
			  if(i<initialItemSize && storageTreeContentProvider.hasChildren(itemsToMove.elementAt(i)))
			  {
				boolean isTreeInput = itemsToMove.elementAt(i) instanceof StorageTreeInput;
			  }
			  // Model objects are reassigned through their instance; links carry their storage
			  // file themselves.
			  if(itemsToMove.elementAt(i) instanceof ICodeScanModelObject)
			  {
				  ICodeScanModelObjectInstance instance = 
					  ModelManager.getInstanceFor((ICodeScanModelObject)itemsToMove.elementAt(i));
				  //if instance belongs to file user chose move from then reassign to new file
				  if(instance != null && 
						  instance.getStorageFile() != null && 
						  instance.getStorageFile().equals(getSelectedFile()))
				  {
					  instance.setStorageFile(chosenFile);
				  }
			  }
			  else if(itemsToMove.elementAt(i) instanceof LinkModelObject)
			  {
				  LinkModelObject link = (LinkModelObject)itemsToMove.elementAt(i);
				  if(link.getStorageFile().equals(getSelectedFile()))
				  {
					  link.setFile(chosenFile);
				  }
			  }
			  if(includeChildren)
			  {
				Object[] moreToMove = storageTreeContentProvider.getChildren(itemsToMove.elementAt(i));
				if(moreToMove != null)
				{
				 for(int j=0;j<moreToMove.length;j++)
				 {
					itemsToMove.addElement(moreToMove[j]);					
				 }
				}
			  }
		  }
		  // Both refreshes are needed: the file list may change, and the moved items must
		  // disappear from the current file's tree.
		  refreshFileSelector();
		  refreshContentTree();
		}
		
	}

	/**
	 * The selection is read before populateFileList clears the combo, then restored by finding the
	 * same entry in the new sorted list.
	 */
	private void refreshFileSelector()
	{
		//maintain current list selection if it still exists
		SourceScanConfigurationFileEntry currentSelection = getSelectedFile();
		populateFileList();
		if(currentSelection != null)
		{
			int index = currentFiles.indexOf(currentSelection);
			if(index >= 0)
			{
				fileSelectionList.select(index);
				handleFileSelection();
			}			
		}				
	}
	
	/**
	 * Deletes the items selected in the tree. Links are removed from
	 * the links root, other model objects are passed to the
	 * unresolved model objects filter for deletion.
	 */
	private void handleDeleteSelection()
	{
		// Each item is handled on its own. An exception while deleting one link is printed, and
		// the loop continues with the rest.
		Vector<Object> selection = getTreeSelection();
		for(int i=0;i<selection.size();i++)
		{
			if(selection.elementAt(i) instanceof LinkModelObject)
			{
				try{
					LinkModelObject linkToDelete = (LinkModelObject)selection.elementAt(i);
					//if this link refers to a group
			    	//update that groups LinkTarget info
					if(linkToDelete.getTargetReference()!= null &&
					   linkToDelete.getTargetReference().getReferencedObject() != null &&
					   linkToDelete.getTargetReference().getReferencedObject() instanceof GroupModelObject)
					{
						// The page is told about the target group before the link is deleted,
						// while the link still refers to it.
						GroupModelObject targetGroup = (GroupModelObject)
							linkToDelete.getTargetReference().getReferencedObject();
						if(parentPrefPage != null)
						{
						  parentPrefPage.processGroupModified(targetGroup);
						}
					}
					ModelManager.getLinksRoot().deleteLink(linkToDelete);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
			  // Every non-link item, whatever its type, goes to the filter's delete call.
			  NoUnresolvedModelObjectsFilter.deleteConflictingModelobject(selection.elementAt(i));
			}
		}
		// Refreshing the tree also re-runs updateButtonStatus for the now-changed selection.
		refreshContentTree();
	}
	
	/**
	 * returns the items currently selected in the tree.
	 */
	private Vector<Object> getTreeSelection()
	{
		// Never returns null; a selection that is not structured gives an empty vector.
		Vector<Object> selection = new Vector<Object>();
		//add all currently highlighted items elements to selection		
		ISelection rawSelection = fileContentViewer.getSelection();
		if(rawSelection instanceof StructuredSelection)
	    {//gather selected items into this vector
		   StructuredSelection sSelection = (StructuredSelection)rawSelection;
		   Iterator selectionIterator = sSelection.iterator();
		   while(selectionIterator.hasNext())
		   {
			  selection.addElement(selectionIterator.next());		
		   }
		   return selection;
	    }
		return selection;
	}	
	
    /**
     * Disable or enable the delete button for the selected file.
     * The default, currently specified target storage file can't be deleted.
     */
	private void updateFileListButtonStatus()
	{
		// Removing a file is allowed only for a selected file that is not the current user's
		// default, and only when one of three checks passes: the user check, an admin without
		// enforced permissions, or a file whose provider is the default configuration file type.
		boolean enableDeleteFileEntry = false;
		SourceScanConfigurationFileEntry selectedFile = getSelectedFile();
		if(selectedFile != null && 
			!selectedFile.equals(
			SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry()))
		{
	      if(ModelManager.isIBMUser())
	      {//IBM users may delete storage files
	    	 enableDeleteFileEntry = true;
	      }
	      else if(ModelManager.isCurrentUserAdmin() && !ModelManager.getEnforcePermissions())
	      {//admin scenario without enforce permissions
	    	  enableDeleteFileEntry = true;
	      }
	      else if(selectedFile.getProvider() instanceof DefaultConfigurationFile)
	      {
	    	  enableDeleteFileEntry = true;
	      }
		}
		if(deleteFileButton != null)
		{
          deleteFileButton.setEnabled(enableDeleteFileEntry);
		}
	}
	
	/**
	 * Both buttons start enabled for any non-empty selection, and a read-only or missing file
	 * disables them. Delete needs every non-link model object to be conflicting, and the tree root
	 * can never be deleted. Move needs every item's storage file to equal the selected file. For
	 * example, selecting a link in file A and a rule stored in file B while A is selected disables
	 * Move.
	 */
	private void updateButtonStatus()
	{	
		Vector<Object> selection = getTreeSelection();
		boolean enableDeleteContent = (selection.size() > 0);
		boolean enableMove = (selection.size() > 0);
		//if current file is read only dont bother checking any other conditions here
		if(getSelectedFile() != null && getSelectedFile().isEditableByCurrentUser())
		{ 
		  for(int i=0;i<selection.size();i++)
		  {
			SourceScanConfigurationFileEntry parentFile = null;
			if(selection.elementAt(i) instanceof LinkModelObject)
			{
				 parentFile = ((LinkModelObject)selection.elementAt(i)).getStorageFile();
			}
			else
			{//only conflicting model objects can be deleted
			  if(selection.elementAt(i) instanceof ICodeScanModelObject)
			  {				  
			    ICodeScanModelObject modelObject = (ICodeScanModelObject)selection.elementAt(i);
			    if(!NoUnresolvedModelObjectsFilter.isConflictingModelobject(modelObject))
			    {
			    	    enableDeleteContent = false;
			    }
			  }
			  else if(selection.elementAt(i) instanceof StorageTreeInput)
			  {//can't delete the root of the tree
			    enableDeleteContent = false;
			  }		  
			  if(selection.elementAt(i) instanceof ICodeScanModelObject)
			  {
				ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor((ICodeScanModelObject)selection.elementAt(i));		    	
				if(instance != null)
				{
				  parentFile = instance.getStorageFile();
				}			
			  }
			}
			if(parentFile == null || !parentFile.equals(getSelectedFile()))
			{
				enableMove = false;
			}
			// Once both flags are false no item can re-enable them, so the loop stops early.
			if(!enableDeleteContent && !enableMove)
			{
				//stop looping once no actions are possible
				break;
			}
		  }
          // The creator radios and label are editable only while the selected file is editable by
          // the current user.
          currentUserRadioButton.setEnabled(true);
          annonymousUserRadioButton.setEnabled(true);
          fileCreator.setEnabled(true);
		}
		else
		{//selected file is read only
		   enableDeleteContent = false;
		   enableMove = false;
           currentUserRadioButton.setEnabled(false);
           annonymousUserRadioButton.setEnabled(false);
           fileCreator.setEnabled(false);
		}
		// The context menu copies these states when it opens.
		deleteModelItemButton.setEnabled(enableDeleteContent);
		moveToAnotherFileButton.setEnabled(enableMove);
	}
	/**
	 * called as user changes selection in tree.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		updateButtonStatus();		
	}

	/**
	 * @return Returns the currentUserName.
	 */
	public String getChosenCurrentUserName()
	{
		// May be null when no name was stored and the field was never edited.
		return currentUserName;
	}
	
	/**
	 * called if user tabs back to this page, refreshes the file list
	 * and the content tree
	 */
	public void handleTabSelected()
	{
		// refreshFileSelector reloads the tree only if the old selection still exists, so
		// refreshContentTree runs again to update the tree and the buttons in every case.
		refreshFileSelector();
		refreshContentTree();
	}

	
}
