/*
 * Provides a property-page panel where the user either names an external control file or edits the
 * project's own control file. For the project file, the panel holds an ordered build list, an
 * include list and settings for a stub makefile. The two radio buttons drive
 * handleCntlFileSelection, which enables the controls under one choice and disables the other.
 * Build-list edits change the shared buildList vector, which is the viewer's input, then refresh
 * the viewer and set isChanged. The last_* fields hold baselines that isChanged(boolean) compares
 * against. handleEvent reruns validate to update the page error, and createContent must run before
 * any method that touches widgets.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.make.TPFMakefileLoader;
import com.ibm.tpf.core.make.ui.actions.ReloadProjectBuildListOperation;
import com.ibm.tpf.core.make.ui.dialogs.TPFMakeGetControlFileEntriesDialog;
import com.ibm.tpf.core.make.ui.properties.TPFMakeProjectBuildListPropertyPage;
import com.ibm.tpf.core.make.ui.wizards.AddTPFMakeControlFileEntryWizard;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Serves as its own SWT listener for the radio buttons, browse button, stub checkbox and path
 * text, and as the table viewer's selection listener.
 */
public class TPFMakeProjectBuildListComposite extends AbstractTPFMakeComposite implements ISelectionChangedListener,
      Listener {
		
   private Composite composite = null;

   private Composite tableComposite = null;

   private Composite buttonComposite = null;

   private TableViewer buildListTableViewer;

   private TPFMakeControlFileTableComposite cntlFileTableComp;

   private Button addButton, removeButton, moveUpButton, moveDownButton, reloadButton;

   private TPFContainer parentProject = null;

   private Button editButton;
   
   private IBuildTargetContainer container = null;

   /**
    * This same vector is handed to the viewer as input, so changes made here show up after a
    * refresh. loadTable never puts the stub makefile entry in it; the generateStub checkbox stands
    * for that entry instead.
    */
   private Vector<TPFMakeControlFileEntry> buildList;

   /**
    * Action codes given to createButton; each button's listener switches on its code to pick the
    * table operation.
    */
   private static final int ADD = 0;

   private static final int REMOVE = 1;

   private static final int MOVEUP = 2;

   private static final int MOVEDOWN = 3;

   private static final int EDIT = 4;

   private static final int RELOAD = 5;
   
   /**
    * Set by each build-list edit or reload. While true, isProjectControlFileContentChanged reports
    * a change without asking the sub-composites. Only setIsChanged and
    * resetControlsForProjectControlFile clear it.
    */
   private boolean isChanged = false;

   private TPFMakeProjectBuildListPropertyPage page = null;
   
   private Shell shell;
   
   private Button generateStub;
   
   private TPFMakeEnvironmentComposite envComp; 
      
   private TPFMakeControlFileIncludeListComposite includeComp = null;
   
   /**
    * Baseline of the stub checkbox, compared in isProjectControlFileContentChanged.
    */
   private boolean last_generateStub;
   
   // radio button for external control file
   private Button useExternalCntlFileButton;	// button for using external control file
   /**
    * Baselines for the two radio buttons, compared in isExternalControlFileChanged. Both start
    * false while the project button starts selected, so a change is reported until
    * saveToLastValues or isChanged(true) records the current state.
    */
   private boolean last_UseExternalCntlFile;
   private Composite useExternalCntlFileComposite; // composite for label and text and button
   private Text useExternalCntlFileText;		// text input for external control file location
   private Button useExternalCntlFileBrowse;	// browse button for external control file location
   
   private Button useProjCntlFileButton;	// button for using the project control file
   private boolean last_UseProjCntlFile;
   private Composite useProjCntlFileComposite;	// composite for the rest of the stuff
   
   private Text cntlFileVersionText;

   /**
    * Only stores references and creates empty vectors; no widgets exist until createContent runs.
    * The field list is not declared in this class; it is the value getList returns.
    */
   public TPFMakeProjectBuildListComposite(IBuildTargetContainer container, TPFMakeProjectBuildListPropertyPage page, TPFContainer parentProject) {
      super();
      this.container = container;
      this.parentProject = parentProject;
      this.page = page;
      buildList = new Vector<TPFMakeControlFileEntry>();
      list = new Vector();

   }

   public Control createContent(Composite parent) {		
	   
	// Kept for the ProgressMonitorDialog that reloadBuildListFromProject opens.
	shell = parent.getShell();
	
		composite = CommonControls.createComposite(parent, 1);
		
		// external control file support
		
		useExternalCntlFileButton = CommonControls.createRadioButton(composite, TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.use_external_cntl_file"));
		useExternalCntlFileButton.setData("TPF_Make_Build_List_Use_Ext_Cntl_File");
		// The project control file is the default choice, so the external path controls start
		// disabled once handleCntlFileSelection runs.
		useExternalCntlFileButton.setSelection(false);
		useExternalCntlFileButton.addListener(SWT.Selection, this);
		
		// Four columns: the label, the text spanning two columns and the browse button fill the
		// first row. forceSpace(1) then pushes the example label under the text field.
		useExternalCntlFileComposite = CommonControls.createComposite(composite, 4, true);
		
		CommonControls.createLabel(useExternalCntlFileComposite, TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.external_cntl_file_label"));
		useExternalCntlFileText = CommonControls.createTextField(useExternalCntlFileComposite, 2);
		useExternalCntlFileText.addListener(SWT.Modify, this);
		
		useExternalCntlFileBrowse = CommonControls.createButton(useExternalCntlFileComposite, TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.browse"));
		useExternalCntlFileBrowse.addListener(SWT.Selection, this);
		
		CommonControls.forceSpace(useExternalCntlFileComposite, 1);
		CommonControls.createLabel(useExternalCntlFileComposite, TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.external_cntl_file_example"));
		
		// The wording switches when the container is a TPFSubproject; the same test picks the
		// reload button and stub checkbox labels.
		useProjCntlFileButton = CommonControls.createRadioButton(composite, parentProject instanceof TPFSubproject ? TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.use_subproject_cntl_file") : TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.use_project_cntl_file"));
		useProjCntlFileButton.setData("TPF_Make_Build_List_Proj_Cntl_File");
		useProjCntlFileButton.setSelection(true);
		useProjCntlFileButton.addListener(SWT.Selection, this);		
		
		Composite versionComp = CommonControls.createComposite(composite, 2, true);
		CommonControls.createLabel(versionComp, TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.cntl_file_version"));
		// Read-only; loadTable fills it from page.getControlFileVersion().
		cntlFileVersionText = CommonControls.createFlatNonEditableTextField(versionComp, 1);
		
		useProjCntlFileComposite = CommonControls.createComposite(composite, 1, true);
		// All three sections must exist before handleCntlFileSelection runs on the next line,
		// because it disables this subtree and validateEnableState reaches envComp and
		// includeComp.
		createBuildListTableComposite(useProjCntlFileComposite);
		createIncludeListComposite(useProjCntlFileComposite);
		createProjectStubGenerationComposite(useProjCntlFileComposite);
		
		// initalize based on radio button selection
		handleCntlFileSelection();
				
		// Registers the radio pair under one key and the path text under another through the
		// inherited addToList; the keys are used as they stand.
		Button[] grpButtons = new Button[2];
		grpButtons[0] = useExternalCntlFileButton;
		grpButtons[1] = useProjCntlFileButton;
		addToList("TPF_Make_Build_List_Cntl_File_Selection", grpButtons);
		addToList("TPF_Make_Build_List_Ext_Cntl_File", useExternalCntlFileText);
		
	   PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("makebuildlist"));
	   
	   return composite;
		}

   /**
    * Table
    * @param parent
    * 
    */   
   private void createBuildListTableComposite(Composite parent) {
      // Two columns: the table on the left and the push-button column on the right.
      Group buildGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("ProjectBuildListComposite.Group.Title"), 2);
      buildGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
      tableComposite = CommonControls.createComposite(buildGroup, 1);
      tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
      // The column layout follows the page's control file version; refreshTableLayout changes it
      // later.
      cntlFileTableComp = new TPFMakeControlFileTableComposite((page.getControlFileVersion()), false);
      buildListTableViewer = cntlFileTableComp.createControl(tableComposite);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      // Sized to show twelve rows at the table's current item height.
      gridData.heightHint = buildListTableViewer.getTable().getItemHeight() * 12;
      gridData.widthHint = 400;
      buildListTableViewer.getTable().setLayoutData(gridData);
      // Button Composite
      buttonComposite = createButtonComposite(buildGroup);

      addButton = createButton(buttonComposite, CommonResources.getString("Add.With.Extension"), ADD);
      editButton = createButton(buttonComposite, CommonResources.getString("Edit.With.Extension"), EDIT);
      removeButton = createButton(buttonComposite, CommonResources.getString("Remove"), REMOVE);
      moveUpButton = createButton(buttonComposite, CommonResources.getString("Move.Up"), MOVEUP);
      moveDownButton = createButton(buttonComposite, CommonResources.getString("Move.Down"), MOVEDOWN);
      reloadButton = createButton(buttonComposite, parentProject instanceof TPFSubproject ? TPFMakeResouces.getString("SubprojectBuildList.Reload") : TPFMakeResouces.getString("ProjectBuildList.Reload"), RELOAD);
      
      // No row is selected yet, so only Add and Reload start enabled; validateEnableState takes
      // over once the selection changes.
      moveUpButton.setEnabled(false);
      moveDownButton.setEnabled(false);
      removeButton.setEnabled(false);
      editButton.setEnabled(false);
      buildListTableViewer.addSelectionChangedListener(this);
      // Double-clicking a row runs the same edit path as the Edit button.
      buildListTableViewer.addDoubleClickListener(new IDoubleClickListener() {
      	public void doubleClick(DoubleClickEvent e) {
      		editTableEntry();
      	}
      });
      buildListTableViewer.setInput(buildList);
      cntlFileTableComp.packColumns();
      // SWT's programmatic setSelection fires no selection event, and on an empty table it selects
      // nothing. The button states are fixed later by validateEnableState, which
      // handleCntlFileSelection calls.
      buildListTableViewer.getTable().setSelection(0);
   }
   
   private void createIncludeListComposite(Composite parent) {
   	
   	Group includeGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Group.Title"), 1); 

   	// Passes this panel as owner and a key string to the include list composite.
   	includeComp = new TPFMakeControlFileIncludeListComposite(container, this, "CONTROL_FILE_INCLUDE_LIST");
   	includeComp.createControl(includeGroup);
   }
 
   private Composite createProjectStubGenerationComposite(Composite parent) {
   
   	Composite stubComposite = CommonControls.createComposite(parent, 1);
		
		generateStub = CommonControls.createCheckbox(stubComposite, parentProject instanceof TPFSubproject ? TPFMakeResouces.getString("Control.File.Generate.Subproject.Stub") : TPFMakeResouces.getString("Control.File.Generate.Project.Stub"));
		generateStub.addListener(SWT.Selection, this);
		
		Group envGroup = CommonControls.createGroup(stubComposite, TPFMakeResouces.getString("Control.File.Generate.Project.Stub.Env"), 1);

   	envComp = new TPFMakeEnvironmentComposite(container, this, "STUB_ENV");		
   	envComp.createControl(envGroup);
   	
   	// The baseline is taken right after creation, so it matches the checkbox's initial state.
   	last_generateStub = generateStub.getSelection();
   	
		return stubComposite;
   }
   
   /**
    * Table Button
    * @param parent
    * @return the button composite
    */
   private Composite createButtonComposite(Composite parent) {
      // Aligned to the top so the buttons stay at the head of the group when the table grows.
      Composite buttonComposite = new Composite(parent, SWT.NONE);
      buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
      buttonComposite.setLayout(new GridLayout());
      return buttonComposite;
   }

   /**
    * 
    * @param parent
    * @param label
    * @param action
    * @return the created push button
    */
   private Button createButton(Composite parent, String label, final int action) {
      // action is final so the anonymous listener can capture it; each button keeps the code it
      // was built with.
      Button button = new Button(parent, SWT.PUSH);
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      button.setLayoutData(gd);
      button.setText(label);
      button.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
         	switch (action) {
            case ADD:
               addTableEntry();
               break;
            case REMOVE:
               removeTableEntry();
               break;
            case MOVEUP:
               moveUpTableEntry();
               break;
            case MOVEDOWN:
               moveDownTableEntry();
               break;
            case EDIT:
               editTableEntry();
               break;
            case RELOAD:
            	  reloadBuildListFromProject();
            	  break;
         }
      }
      });
      return button;
   }
   
   /**
    * gets the build list from the project
    */ 
   private void reloadBuildListFromProject() {
	   composite.getParent().getParent().getParent().setEnabled(false);
	   
	  // With no remote working directory the dialog is skipped and result stays -1, so the reload
	  // still runs with the flag false.
	  int result = -1;
	  ReloadProjectBuildListOperation operation;
	  
	  if (parentProject.getRemoteWorkingDir() != null)
	  {
		  TPFMakeGetControlFileEntriesDialog dlg = new TPFMakeGetControlFileEntriesDialog(composite.getShell(), parentProject);
		  dlg.open();
		  result = dlg.getResult();
	  }
	  
	   // A dialog result of -2 skips the reload altogether.
	   if (result != -2)
	   {
           // The boolean is true only when the dialog returned 0.
           operation = new ReloadProjectBuildListOperation(parentProject, (result == 0));
	      
	       IRunnableContext context = new ProgressMonitorDialog(shell);
	       
	       try {
	    	   // Runs forked and cancelable inside the progress dialog; results are read from the
	    	   // operation only after run returns.
	    	   context.run(true, true, operation);
	           // if we are reloading we need to make sure the table is clear
	           clearBuildList();
	           clearIncludeFilesList();
	           loadTable(operation.getBuildItems());
	           isChanged = true;
	       } catch (InvocationTargetException e) {
	    	   // Shows the cause's message; on InterruptedException the table is left as it was.
	    	   page.setErrorMessage(e.getTargetException().getLocalizedMessage());
	       } catch (InterruptedException e) {
	       }
	   }
      composite.getParent().getParent().getParent().setEnabled(true);
   }
   
   /**
    * open the wizard to edit the table
    */
   public void editTableEntry() {
   	
   	// getSelectionIndex returns -1 when nothing is selected, which skips the edit.
   	int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
      if (selectedRow != -1 && selectedRow <= buildList.size()) {
      	/* edit the actual entry in the table */
      	AddTPFMakeControlFileEntryWizard wizard = new AddTPFMakeControlFileEntryWizard(TPFMakeResouces.getString("AddControlFileEntry.Add.Title"), parentProject, true, (page.getControlFileVersion()), buildList);
      	wizard.setEditEntry(buildList.get(selectedRow));
      	WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
         dlg.create();
      	int retcode = dlg.open();
      	// Only the first entry the wizard returns is used. It replaces the row by
      	// remove-then-insert at the same index, so the order is kept.
      	if (retcode == WizardDialog.OK) {
            Vector entries = wizard.getEntries();
            if (entries != null && !entries.isEmpty()) { 
            	TPFMakeControlFileEntry entry = (TPFMakeControlFileEntry) entries.elementAt(0);
            	if (entry != null) {
            		buildList.removeElementAt(selectedRow);
            		buildList.insertElementAt(entry, selectedRow);
            		// refresh(false) is enough because the row now holds a new element object,
            		// whose label is built anyway.
            		buildListTableViewer.refresh(false);
                  isChanged = true;
            	}
            }
      	}
      }
   }

   /**
    * open the wizard to add to the table
    */
   private void addTableEntry() {
   	
   	// Captured before the wizard opens, so entries go below the row that was selected at the time
   	// of the click.
   	int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
   	
   	// lock the GUI while the wizard is open
   	TPFUtilPlugin.setGUILocked(true);
   	
   	AddTPFMakeControlFileEntryWizard wizard = new AddTPFMakeControlFileEntryWizard(TPFMakeResouces.getString("AddControlFileEntry.Add.Title"), parentProject, (page.getControlFileVersion()), buildList);
   	WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
      dlg.create();
   	int retcode = dlg.open();
   	if (retcode == WizardDialog.OK) {
         Vector<TPFMakeControlFileEntry> entries = wizard.getEntries();
         if (entries != null && !entries.isEmpty()) { 
         	TPFMakeControlFileEntry entry = null;
         	// The end index is fixed before the loop. Appends and inserts below the selection
         	// therefore both keep the wizard's order.
         	int endpoint = buildList.size();
            // Walking backwards and inserting each entry at one fixed index keeps the entries in
            // order. For example, with row 2 selected and entries [A, B], B goes in at 3 and then
            // A goes in at 3, giving A at 3 and B at 4. Null entries are skipped.
            for (int i = entries.size() - 1; i >= 0; i--) {
            	entry = entries.get(i);
            	if (entry != null) {
               	if (selectedRow >= 0) {
               		buildList.add((selectedRow + 1), entry);
               	} else {
               		buildList.add(endpoint , entry);
               	}
               }
            }
            buildListTableViewer.refresh(true);
            isChanged = true;
         }
   	}
   	
   	// unlock the GUI
   	TPFUtilPlugin.setGUILocked(false);
   }

   /**
    * Removes the selected items from the table
    *
    */
   private void removeTableEntry() {     
      // The indices are sorted and removed from highest to lowest, so one removal never shifts an
      // index still waiting. For rows {3, 1}, row 3 goes first and then row 1.
      int[] selectedRows = buildListTableViewer.getTable().getSelectionIndices();
      Arrays.sort(selectedRows);
      for (int i = selectedRows.length - 1; i >= 0; i--) {
         buildList.remove(selectedRows[i]);
      }  
      // The new selection is the row just above the first removed one, clamped to the list.
      // Removing rows 0 and 1 of three gives -1, which clamps to 0, the former row 2. If the list
      // ends up empty, nothing is selected.
      int previousSelection = selectedRows[0] - 1;
      if (previousSelection < 0) {
      	previousSelection = 0;
      } else if (previousSelection >= buildList.size()) {
      	previousSelection = buildList.size() - 1;
      }
      buildListTableViewer.refresh(true);
      if (previousSelection >= 0 && previousSelection < buildList.size()) {
      	buildListTableViewer.getTable().setSelection(previousSelection);
      }  
      isChanged=true;
      // Needed because a programmatic setSelection does not notify selectionChanged.
      validateEnableState();
   }

   /**
    * Move Up
    *
    */
   private void moveUpTableEntry() {
      // Expects one selected row that is not row 0; validateEnableState enables this button only
      // in that case. Removing row 3 and inserting at 2 swaps it with the former row 2, and the
      // selection follows it.
      int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
      TPFMakeControlFileEntry removedItem = buildList.elementAt(selectedRow);
      buildList.remove(selectedRow);
      buildList.insertElementAt(removedItem, selectedRow - 1);
      buildListTableViewer.refresh(true);
      buildListTableViewer.getTable().setSelection(selectedRow - 1);
      isChanged=true;
      validateEnableState();
   }

   /**
    * Move Down
    *
    */
   private void moveDownTableEntry() {
      // Expects one selected row that is not the last one. In [a, b, c, d] with row 1 selected,
      // removal gives [a, c, d] and inserting at 2 gives [a, c, b, d].
      int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
      TPFMakeControlFileEntry removedItem = buildList.elementAt(selectedRow);
      buildList.remove(selectedRow);
      buildList.insertElementAt(removedItem, selectedRow + 1);
      buildListTableViewer.refresh(true);
      buildListTableViewer.getTable().setSelection(selectedRow + 1);
      isChanged=true;
      validateEnableState();

   }

   /**
    * Load the table with the given values.
    */
   private void loadTable(Vector newBuildList) {
   	
      // The version label is refreshed on each load, because the page's version may have changed
      // since createContent.
      cntlFileVersionText.setText(Integer.toString(page.getControlFileVersion()));
      
   	buildListTableViewer.setInput(null);
   	buildList.clear();
   	
   	for (int i = 0; i < newBuildList.size(); i++) {
   		// Each element of the given vector is cast and passed to the TPFMakeControlFileEntry
   		// constructor, so the table holds new entry objects.
   		TPFMakeControlFileEntry buildItem = new TPFMakeControlFileEntry( (TPFMakeControlFileEntry) newBuildList.elementAt(i));
   		if (buildItem != null) {
   			
   			// Stub entries are kept out of the table and instead turn the stub checkbox on through
   			// setStub(true).
   			if (isStubEntry(buildItem)) {
   				setStub(true);
   			} else {
               buildList.addElement(buildItem);
   			}
   		}
      }
   	
   	buildListTableViewer.setInput(buildList);
	validateEnableState();
   }
   
   /**
	* Determines if a given build list item is for the Project Stub Makefile
	*
    * @param  entry  build list entry
    * 
    * @return true if it is the stub makefile entry, false otherwise
    */
   private boolean isStubEntry(TPFMakeControlFileEntry entry) {
   
   	// An entry counts as the stub entry only when its custom user 1 field equals "PROJECTSTUB" and
   	// its makefile name matches the project's stub makefile name.
   	boolean isStubEntry = false;
   	
   	if (entry != null) {
   		
         boolean hasStubMarker = false;

         String stubMarker = entry.getCustomUser1();
         if (stubMarker != null && stubMarker.equals("PROJECTSTUB")) {
            hasStubMarker = true;
         }
         
   		String makefile = entry.getMakefileName();
   		if (makefile != null && makefile.length() > 0) {
   			makefile = ConnectionPath.getFileNameOnly(makefile);
   		}

         String stubMakefile = TPFMakeUtil.getStubMakefileNameForProject(parentProject);
         if (stubMakefile != null && stubMakefile.length() > 0)
         {
        	 stubMakefile = ConnectionPath.getFileNameOnly(stubMakefile);
         }
         // A null stub name gives false, and so does a null entry makefile, because equals(null)
         // is false.
         if (stubMakefile != null && stubMakefile.equals(makefile) && hasStubMarker) {
   			isStubEntry = true;
   		}
   	}
   	
   	return isStubEntry;
   }

   /**
    * Set the build list to the table.
    * @param buildListItems is the list of build items
    */
   public void setBuildList(Vector buildListItems) {
   	
      loadTable(buildListItems);
      
   }

   /**
    * Records the current state of every tracked widget and of both sub-composites as the new
    * baseline. The isChanged flag is left as it is.
    */
   public void saveToLastValues() {
   	
   	envComp.saveToLastValues();
   	includeComp.saveToLastValues();
   	last_generateStub = generateStub.getSelection();
   	
   	last_UseExternalCntlFile = useExternalCntlFileButton.getSelection();
   	last_UseProjCntlFile = useProjCntlFileButton.getSelection();
   }
   
   /**
    * Turn on/off the stub settings if we find the stub entry in the table.
    */
   private void setStub(boolean isStub) {
   	
   	// For true, the checkbox is turned on only if the stub makefile's environment list loads.
   	// Otherwise the page shows an error with the stub makefile name substituted and the checkbox
   	// stays as it was. If no stub makefile path is found, nothing happens.
   	if (isStub) {
   		
         ConnectionPath stubMakefile = TPFMakeUtil.getStubMakefileForProject(parentProject);
   		if (stubMakefile != null) {
   			
            if (loadEnvList(stubMakefile)) {
               generateStub.setSelection(true);
               last_generateStub = true;
               envComp.setEnabled(true);
      	   } else {
	         	SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5536");  //$NON-NLS-1$
	         	msg.makeSubstitution(TPFMakeUtil.getStubMakefileNameForProject(parentProject));
	         	page.setErrorMessage(msg.getLevelOneText() + msg.getLevelTwoText());	         	
      	   }
   		}
   		
   	} else {
   		generateStub.setSelection(isStub);
   		last_generateStub = isStub;
   		envComp.setEnabled(isStub);
   	}
   }
   
   /**
    * Returns the list of objects that are in the Build List Table.
    * @return the list of objects that are in the Build List Table.
    */
   public Vector<TPFMakeControlFileEntry> getBuildList() {
      // Returns the live vector that backs the table, not a copy.
      return buildList;
   }

   /**
    * Gets the selected table row.
    * @return the selected table row.
    */
   public int getBuildListSelectionIndex() {
   	return buildListTableViewer.getTable().getSelectionIndex();
   }
   /**
    * Sets the selected table row.
    */
   public void setBuildListSelectionIndex(int index) {
   	buildListTableViewer.getTable().setSelection(index);
   }

   /**
    * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
    */
   public void selectionChanged(SelectionChangedEvent event) {
      validateEnableState();
   }

   public Vector getList() {
      return list;
   }
   
   public boolean isChanged() {
      // The no-argument form also saves the radio and sub-composite baselines as a side effect.
      return isChanged(true);
   }

   public boolean isChanged(boolean saveToLastValues) {
      // If the external-file check reports a change, the project content check is skipped, so the
      // sub-composite baselines are not updated in that call.
      boolean isChanged = isExternalControlFileChanged(saveToLastValues);
      
      if (!isChanged)
    	  isChanged = isProjectControlFileContentChanged(saveToLastValues);
      
      return isChanged;
   }
   
  
   public boolean isExternalControlFileChanged(boolean saveToLastValues) {
	   
	   boolean isChanged = false;
	   
	   // Each radio is compared on its own. With saveToLastValues, the baseline takes the new
	   // value, so the next call reports no change for that radio.
	   if (last_UseExternalCntlFile != useExternalCntlFileButton.getSelection())
	   {
		   if (saveToLastValues)
			   last_UseExternalCntlFile = useExternalCntlFileButton.getSelection();
		   
		   isChanged = true;
	   }
	   
	   if (last_UseProjCntlFile != useProjCntlFileButton.getSelection())
	   {
		   if (saveToLastValues)
			   last_UseProjCntlFile = useProjCntlFileButton.getSelection();
		   
		   isChanged = true;
	   }
	 
	   return isChanged;
   }
   
   public boolean isProjectControlFileContentChanged(boolean saveToLastValues) {
	      // Refers to the field, which is set by table edits and reloads. The checks then stop at
	      // the first change found, so later sub-composites are not queried. last_generateStub is
	      // not updated here even when saveToLastValues is true.
	      if (isChanged) {
	    	     return isChanged;
	      }
	      if (last_generateStub != generateStub.getSelection()) {
	    	  return true;
	      }
	      if (envComp.isChanged(saveToLastValues)) {
	    	     return true;
	      }
	      if (includeComp.isChanged(saveToLastValues)) {
	    	     return true;
	      }
	      return false;
   }
   
public void handleEvent(Event event) {

	// Modify events from the path text skip the switch and go straight to validation.
	switch (event.type)
	{
		case SWT.Selection:
		   {
			if (event.widget == generateStub)
			{
				envComp.setEnabled(generateStub.getSelection());
			}
			else if ( (event.widget == useProjCntlFileButton) || (event.widget == useExternalCntlFileButton))
			{
				handleCntlFileSelection();
			}
			else if (event.widget == useExternalCntlFileBrowse)
			{
				browseForExternalCntlFile();
			}
		   }
	}
	
	// Validation runs after each handled event: a message shows its level-one text, and a null
	// clears the page error.
	SystemMessage msg = validate();
	
	if (msg != null)
	{
		page.setErrorMessage(msg.getLevelOneText());
	}
	else
		page.setErrorMessage(null);
   }

private void browseForExternalCntlFile() {
	
	// Limits the browser to single existing remote files matching *.cntl.
	FilterGroup filter = new FilterGroup(); 
	filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); 
	filter.setGroupExtensions("*.cntl"); 
  
	BrowseValidator validator= new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY); 
	validator.setAllowMultipleSelection(false);
	validator.setRemoteObjectOnly(true);
	validator.setFileFilters(filter);
	BrowseRSEDialog browseDialog = new BrowseRSEDialog(useExternalCntlFileBrowse.getShell(),
                                                   validator);		 
	browseDialog.setBlockOnOpen(true);
	  
	// Starts at the build target path when the container has one; otherwise the dialog's default
	// is used.
	ConnectionPath startingPoint = container.getBuildTargetPath();
	if (startingPoint != null)
	{
		browseDialog.setStartingPoint(startingPoint, false);
	} 
  
	int retcode = browseDialog.open(); 
  
	// Setting the text fires a Modify event, which sends handleEvent through validation again.
	if (retcode == BrowseRSEDialog.OK) 
	{
	  ConnectionPath path = browseDialog.getConnectionPath(); 
	  String filename = path.getAbsoluteName();
	  useExternalCntlFileText.setText(filename);
	}
	
}

/**
 * Enables the controls under the selected radio and disables the others. The blanket enable would
 * also switch on Move Up, Remove and the other row buttons, so validateEnableState then restores
 * their state from the selection.
 */
public void handleCntlFileSelection()
{
	// set the proper stuff as enabled
	setEnabled(useExternalCntlFileComposite, useExternalCntlFileButton.getSelection());
	setEnabled(useProjCntlFileComposite, useProjCntlFileButton.getSelection());
	
	if (useProjCntlFileButton.getSelection())
		validateEnableState();
}

public String getExternalControlFilePath()
{
	return useExternalCntlFileText.getText();
}

/**
 * Recurses depth-first, enabling a child composite's descendants and then the child itself. The
 * local list hides the field of the same name.
 */
private void setEnabled(Composite composite, boolean enabled) {
 Control[] list = composite.getChildren();
 for (int i = 0; i < list.length; i++) {
   if (list[i] instanceof Composite) {
    setEnabled((Composite)list[i], enabled);
  }
   list[i].setEnabled(enabled);
 }
}

public boolean generateStubs() {
   return generateStub.getSelection();
}

public Vector getEnvs() {
	return envComp.getItems();
}

/**
 * Returns false when the loader returns null. On success the environments are saved as the
 * sub-composite's baseline, so loaded values do not count as user changes.
 */
private boolean loadEnvList(ConnectionPath stubMakefile) {

	boolean success = false;
	
    TPFMakefileContentObject stubMakefileContent = TPFMakefileLoader.load(stubMakefile);
    if (stubMakefileContent != null) {
      envComp.setItems(stubMakefileContent.getEnvironments());
      envComp.saveToLastValues();
      success = true;
    } 
    
    return success;
}

/**
 * Returns null when the input is valid. In external mode only an empty path fails.
 */
public SystemMessage validate() {

	SystemMessage msg = null;
	
	if (useExternalCntlFileButton.getSelection())
	{
		if ((useExternalCntlFileText.getText() == null) || (useExternalCntlFileText.getText().length() == 0))
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5538");  //$NON-NLS-1$
		}
	}
	else
	{
        // In project mode, a missing remote working directory or an exception from
        // getDefaultControlFileForProject gives a message. That message is also put on the page at
        // once.
        ConnectionPath rwd = parentProject.getRemoteWorkingDir();		
        if (rwd == null) {
          msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", TPFProjectUtil.getTPFContainerPath(parentProject));
        } else {
           try {
        	   TPFMakeUtil.getDefaultControlFileForProject(parentProject);
           } catch (SystemMessageException e) {
             msg = e.getSystemMessage();
             }
            }
            if (msg != null) {
            	page.setErrorMessage(msg.getLevelOneText());
            } else {
               // Stub generation requires at least one environment; a null or empty list gives a
               // message.
               if (generateStubs()) {
               	if (getEnvs() == null || getEnvs().size() == 0) {
                  msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5537");  //$NON-NLS-1$
               	}
               }            
            }
          }
	
	return msg;
}

public Vector getIncludeFileList() {
	return includeComp.getObjectList();
}

/**
 * @param includeFiles
 */
public void setIncludeFileList(Vector includeFiles) {
	includeComp.setObjectList(includeFiles);
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#loadFromFile(com.ibm.tpf.core.make.AbstractTPFMakeContentObject)
 */
public void loadFromFile(AbstractTPFMakeContentObject machine) {
	
	// not used
	
}

/**
 * clear the build list entries 
 */
private void clearBuildList() {
	// The input is detached before the vector is cleared, as in loadTable.
	buildListTableViewer.setInput(null);
	buildList.clear();
}

/**
 * clear the include file list
 */
private void clearIncludeFilesList() {
	includeComp.removeAllItems();
}

/**
 * clear the stub generation settings
 */
private void clearStubSettings() {
	generateStub.setSelection(false);
	envComp.removeAllItems();
}


private void validateEnableState() {

   // With no selection only Add is enabled, and with several rows only Remove. With one row, Move
   // Up and Move Down depend on its position. In a three-row table with row 2 selected, Down is
   // off and Up is on. A single-row table disables both, since the item count is 1.
   int selectionCount = buildListTableViewer.getTable().getSelectionCount();
   
   if (selectionCount == 0) {
      moveDownButton.setEnabled(false);
      moveUpButton.setEnabled(false);
      removeButton.setEnabled(false);
      editButton.setEnabled(false);
      addButton.setEnabled(true);
   } else if (selectionCount > 1) {
      moveDownButton.setEnabled(false);
      moveUpButton.setEnabled(false);
      removeButton.setEnabled(true);
      editButton.setEnabled(false);
      addButton.setEnabled(false);
   } else if (selectionCount == 1) {
      int selectionIndex = buildListTableViewer.getTable().getSelectionIndex();
      if (selectionIndex == 0) {
         moveUpButton.setEnabled(false);
         moveDownButton.setEnabled(buildListTableViewer.getTable().getItemCount() > 1);
      } else if (selectionIndex == buildListTableViewer.getTable().getItemCount()-1) {
         moveDownButton.setEnabled(false);
         moveUpButton.setEnabled(true); 
      } else {
         moveUpButton.setEnabled(true); 
         moveDownButton.setEnabled(true); 
      }
      removeButton.setEnabled(true);
      editButton.setEnabled(true);
      addButton.setEnabled(true);
   }
   // The sub-composites refresh their own buttons, and then the environment composite's enabled
   // state is set from the stub checkbox.
   envComp.validateEnableState();
   includeComp.validateEnableState();
   
   // make sure these widgets are enabled based on the generateStub button
   envComp.setEnabled(generateStub.getSelection());
}

public boolean isUseExternalControlFile()
{
	return useExternalCntlFileButton.getSelection();
}

/**
 * Clears the table, include list and stub settings, and resets the change flag and stub baseline.
 * The radio baselines are left alone.
 */
public void resetControlsForProjectControlFile()
{
	clearBuildList();
	clearIncludeFilesList();
	clearStubSettings();
	
	isChanged = false;
	last_generateStub = false;
}

/**
 * Lets the owning page clear or force the flag that table edits set.
 */
public void setIsChanged(boolean isChanged)
{
	this.isChanged = isChanged;
}

public void refreshTableLayout(int version)
{
	// Hands the new control file version to the table composite so its columns match.
	cntlFileTableComp.refreshTableLayout(version);
}
}
