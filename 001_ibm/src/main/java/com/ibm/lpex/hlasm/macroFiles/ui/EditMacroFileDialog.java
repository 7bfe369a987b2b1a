/*
 * A dialog for choosing, creating, importing and removing macro files, and for editing the chosen
 * file across four tabs. The file combo drives everything: each selection loads a MacroFile into
 * the shared tab composites, then validateDialog sets the error or info message and enables the OK
 * button. Loaded files are cached by name, so switching between files keeps their objects. OK
 * saves the combo history to dialog settings and saves every cached file. An optional
 * IMacroFileParent, set before the dialog opens, can take over settings storage, file lookup,
 * validation and the import wizard.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.macroFiles.MacroFile;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.lpex.editor.IMacroFileParent;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.wizards.general.IConfigurationValidator;
import com.ibm.tpf.menumanager.wizards.general.NewImportWizard;
import com.ibm.tpf.util.CommonControls;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

public class EditMacroFileDialog extends TitleAreaDialog implements SelectionListener, IConfigurationValidator {

   /**
    * Dialog-settings section that holds the combo history when there is no alternate parent.
    */
   public static final String MACRO_DIALOG_SECTION = "com.ibm.tpf.lpex.tpfhlasm.macroFiles.EditMacroFileDialog";
   /**
    * Key of the string array of previously used file names, used both in the settings section and
    * with the alternate parent.
    */
   public static final String FILES = "MACRO_FILES";   

   /**
    * Starts as the trimmed constructor argument used to preselect a combo entry; later overwritten
    * with the raw combo text by loadMacroFile and okPressed, and returned by getMacroFile.
    */
   private String _fileName;
   
   private Combo _fileCombo;
   private Button _fileNewButton;
   private Button _fileRemoveButton;
   private Button _fileOpenButton;
   private GeneralComposite _generalComposite;
   private MacroInstructionComposite _macroComposite;
   
   private TabFolder _folder;
   private MachineInstructionComposite _machineComposite;
   private AssemblerInstructionComposite _assemblerComposite;
   
   /**
    * Cache of every MacroFile loaded this session, keyed by the exact combo text; okPressed saves
    * all of them, and handleRemove drops entries.
    */
   private HashMap<String,MacroFile> _files;
   
   /**
    * The file currently shown in the tabs; null until a non-blank name has been loaded.
    */
   private MacroFile _file;
   
   /**
    * Optional delegate; it is read in createDialogArea, so it must be set through
    * setAlternateMacroParent before the dialog contents are created.
    */
   private IMacroFileParent _alternateParent;
   
   public EditMacroFileDialog(Shell parentShell, String fileName) {
      super(parentShell);
      _files = new HashMap<String, MacroFile>();
      _fileName = fileName;
      if (_fileName != null) {
         _fileName = _fileName.trim();
      }
      setTitleImage(TPFEditorPlugin.getDefault().getImage(EditMacroFileDialog.class.getSimpleName()));
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
   @Override
   protected Control createDialogArea(Composite parent) {
      setTitle(MacroFileResources.MANAGE_MACROS);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("managingMacroFiles"));
      Composite main = CommonControls.createComposite(parent, 1);
      main.setLayoutData(new GridData(GridData.FILL_BOTH));

      Group fileGroup = CommonControls.createGroup(main, MacroFileResources.MACRO_FILE, 4);
      _fileCombo = CommonControls.createCombo(fileGroup, true);
      _fileCombo.addSelectionListener(this);
      loadCombo();

      // A preselected name not already in the history is inserted at the top so it appears in the
      // list.
      if (_fileName != null && _fileName.length() > 0) {
         int index = _fileCombo.indexOf(_fileName);
         if (index == -1) { // place at top
            _fileCombo.add(_fileName, 0);
            _fileCombo.select(0);
         }
         _fileCombo.select(index);
      }
      _fileNewButton = CommonControls.createPushButton(fileGroup, MacroFileResources.NEW_BUTTON, true);
      _fileNewButton.addSelectionListener(this);
      _fileRemoveButton = CommonControls.createPushButton(fileGroup, MacroFileResources.REMOVE_BUTTON, true);
      _fileRemoveButton.addSelectionListener(this);
      _fileOpenButton = CommonControls.createPushButton(fileGroup, MacroFileResources.FIND_BUTTON, true);
      _fileOpenButton.addSelectionListener(this);
      
      //create folders
      _folder = new TabFolder(main, SWT.TOP);
      _folder.setLayoutData(new GridData(GridData.FILL_BOTH));
      
      TabItem generalTab = new TabItem(_folder, SWT.NONE);
      generalTab.setText(MacroFileResources.GENERAL);

      _generalComposite = new GeneralComposite(_folder, this);
      generalTab.setControl(_generalComposite);
      
      TabItem macrosTab = new TabItem(_folder, SWT.NONE);
      _macroComposite = new MacroInstructionComposite(_folder);
      macrosTab.setControl(_macroComposite);   
      macrosTab.setText(MacroFileResources.MACRO_INSTRUCTION);
      
      TabItem assemblerTab = new TabItem(_folder, SWT.NONE);
      _assemblerComposite = new AssemblerInstructionComposite(_folder);
      assemblerTab.setControl(_assemblerComposite);
      assemblerTab.setText(MacroFileResources.ASSEMBLER_INSTRUCTION);

      TabItem machineTab = new TabItem(_folder, SWT.NONE);
      machineTab.setText(MacroFileResources.MACHINE_INSTRUCTION);
      _machineComposite = new MachineInstructionComposite(_folder);
      machineTab.setControl(_machineComposite);
      
      // Index 1 is the macro instruction tab, because the general tab was added first at index 0.
      _folder.setSelection(1);
      _macroComposite.forceFocus();
      
      // Runs before the button bar exists, which is why setErrorMessage tolerates a missing OK
      // button.
      loadMacroFile();
      
      return main;
   }   
   

   private void loadCombo() {
      // History comes from the alternate parent when one is set, otherwise from the plugin's
      // dialog settings; null entries are skipped in both cases.
      if (_alternateParent != null) {
         String[] savedValues = _alternateParent.getDialogSettings(FILES);
         if ( savedValues != null ) {
            for ( int i = 0 ; i < savedValues.length ; i++ ) {
               if ( savedValues[i] != null ) {
                  _fileCombo.add(savedValues[i]);
               } // end if
            }// end for
         }// end if
      }
      else {
         IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
         IDialogSettings dialogSection = dialogSettings.getSection(MACRO_DIALOG_SECTION);
         if ( dialogSection != null ) {
            String[] savedValues = dialogSection.getArray(FILES);
            if ( savedValues != null ) {
               for ( int i = 0 ; i < savedValues.length ; i++ ) {
                  if ( savedValues[i] != null ) {
                     _fileCombo.add(savedValues[i]);
                  } // end if
               }// end for
            }// end if
         }// end if       
      }// end else
   }// end loadCombo()

   @Override
   protected Control createContents(Composite parent) {
      Control result = super.createContents(parent);
      // Validation runs here, after super.createContents has built the OK button, so the initial
      // error state can disable it.
      validateDialog();
      return result;
   }
   
   private void validateDialog() {
      String fileName = _fileCombo.getText();
      // Checks run in priority order and only the first failure is shown: blank name, then
      // existing but not writable, then a load error from the current file, then the alternate
      // parent's own validation.
      if (fileName == null || fileName.trim().length() == 0) {
         setErrorMessage(MacroFileResources.MISSING_FILE_MSG);
      }
      else if (isFileExisiting(fileName, _alternateParent) && isFilePermissionProblem(fileName, _alternateParent)) {
         setErrorMessage(NLS.bind(MacroFileResources.UNAUTH_MSG, fileName));
      }
      else if (_file != null && _file.getLoadError() != null) {
         setErrorMessage(_file.getLoadError());
      }
      else {
         String message = null;
         if (_alternateParent != null && _alternateParent.handles(fileName)) {
            message = _alternateParent.validate(fileName);
         }
         setErrorMessage(message);
      }
      // Only when there is no error does the info message report whether saving will create the
      // file or update an existing one.
      boolean noError = getErrorMessage() == null;
      if (noError) {
         if (!isFileExisiting(fileName, _alternateParent)) {
            setMessage(NLS.bind(MacroFileResources.CREATED_MSG, fileName), IMessageProvider.INFORMATION);
         }
         else {
            setMessage(NLS.bind(MacroFileResources.UPDATED_MSG, fileName), IMessageProvider.INFORMATION);
         }
      }
      _macroComposite.setEnabled(noError);
      _assemblerComposite.setEnabled(noError);
      _machineComposite.setEnabled(noError);
      _generalComposite.setEnabled(noError);
      // Remove is enabled only while an item is actually selected, not merely when text has been
      // typed.
      _fileRemoveButton.setEnabled( _fileCombo.getSelectionIndex() > -1 );
   }// end validateDialog()

   /**
    * Returns true only when the location resolves and the connected remote file exists; an
    * unresolvable path or a connection error counts as not existing.
    */
   public static boolean isFileExisiting(String fileName, IMacroFileParent alternateParent) {
      try {
         if (alternateParent != null && alternateParent.handles(fileName)) {
            return alternateParent.isExisting(fileName);
         }
         // Names the parent does not handle are still qualified with its connection before being
         // resolved through the connection manager.
         if (alternateParent != null) {
            fileName = alternateParent.getFileNameWithConnection(fileName);
         }            
         StorableConnectionPath fileLocation = ConnectionManager.createStorableConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
         if (fileLocation == null) {
            return false;
         }
         LocateRemoteFileResult remoteFile = ConnectionManager.getIRemoteFileFromConnectionPath(fileLocation, false, false);  
         if (remoteFile.getConnectedResult() != null && remoteFile.getConnectedResult().exists()) {
            return true;
         }
         return false;
      }
      catch (InvalidConnectionInformationException e) {
         TPFEditorPlugin.logError("unexpected error searching for  file " + fileName, e);
         return false;
      }       
   }
   
   /**
    * Uses the opposite defaults from isFileExisiting: an unresolvable path, a missing connected
    * file, a non-writable file or a connection error all count as a permission problem.
    */
   public static boolean isFilePermissionProblem(String fileName, IMacroFileParent alternateParent) {
      try {
         if (alternateParent != null && alternateParent.handles(fileName)) {
            return alternateParent.isFilePermissionProblem(fileName);
         }
         if (alternateParent != null) {
            fileName = alternateParent.getFileNameWithConnection(fileName);
         }            
         StorableConnectionPath fileLocation = ConnectionManager.createStorableConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
         if (fileLocation == null) {
            return true;
         }
         LocateRemoteFileResult remoteFile = ConnectionManager.getIRemoteFileFromConnectionPath(fileLocation, false, false);  
         if (remoteFile.getConnectedResult() != null && remoteFile.getConnectedResult().canWrite()) {
            return false;
         }
         return true;
      }
      catch (InvalidConnectionInformationException e) {
         TPFEditorPlugin.logError("unexpected error searching for file " + fileName, e);
         return true;
      }       
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.window.Window#isResizable()
    */
   @Override
   protected boolean isResizable() {
      return true;
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
    */
   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(MacroFileResources.MANAGE_MACROS);
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetDefaultSelected(SelectionEvent arg0) {
      // Pressing Enter in the combo is treated like a selection, so a typed name is loaded and
      // validated.
      widgetSelected(arg0);
   }

   /* (non-Javadoc)
    * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetSelected(SelectionEvent arg0) {
      if (arg0.widget == _fileOpenButton) {
         handleOpenNew(false);
      }
      else if (arg0.widget == _fileNewButton) {
         handleOpenNew(true);
      }
      else if (arg0.widget == _fileRemoveButton) {
         handleRemove();
      }
      else if (arg0.widget == _fileCombo) {
         loadMacroFile();
         validateDialog();
      }
   }

   private void loadMacroFile() {
      // The raw combo text is the cache key, so names that differ only by surrounding spaces get
      // separate MacroFile objects.
      _fileName = _fileCombo.getText();
      if (_fileName.trim().length() > 0) {
         // Every MacroFile is built on the same four tab composites, so createXML is called on the
         // outgoing file before another file is loaded into them.
         if (_file != null) {
            _file.createXML();
         }
         if (_files.containsKey(_fileName)) {
            _file = _files.get(_fileName);
         }
         else {
            _file = new MacroFile(_fileName, _generalComposite, _machineComposite, _assemblerComposite, _macroComposite, 
                  _alternateParent, true);
            _files.put(_fileName, _file);
         }
         // The load runs forked and cannot be cancelled; message display is turned off during it,
         // and a failure is only logged, so validateDialog shows any load error.
         ProgressMonitorDialog dialog = new ProgressMonitorDialog (this.getShell());
         try {
            dialog.run(true, false, new IRunnableWithProgress() {
               public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                  _file.setShowMessages(false);
                  _file.load(monitor);
               }
            });
         }
         catch (InvocationTargetException e) {
            TPFEditorPlugin.logError("Unexpected error loading the macro file", e);
         }
         catch (InterruptedException e) {
         }
      }
      else {
         // A blank name clears all four tabs instead of loading anything.
         _macroComposite.resetComposite();
         _machineComposite.resetComposite();
         _assemblerComposite.resetComposite();
         _generalComposite.resetComposite();         
      }      
   }

   private void handleRemove() {
      int index = _fileCombo.getSelectionIndex();
      if ( index > -1 ) {
         String fileName = _fileCombo.getItem(index);
         // Dropping the cache entry means edits to the removed file are not saved on OK.
         _files.remove(fileName);
         _fileCombo.remove(index);
      }
      // Selection moves to the previous item, or to the item that shifts up into slot 0; for
      // example, removing index 2 selects 1 and removing index 0 selects the new index 0.
      if (index > 0) {
         index--;
      }
      _fileCombo.select(index);
      loadMacroFile();
      validateDialog();
   }


   private void handleOpenNew(boolean isNew) {
      NewImportWizard wizard = null;
      if (_alternateParent != null) {
         wizard = _alternateParent.getNewImportWizard(isNew);
      }
      else {
         wizard = new NewImportWizard(isNew);
      }
      // Both wizards are limited to .dat and .xml files and use this dialog as the validator, so
      // isInConfig can reject files already listed.
      wizard.setAllowedExtension("*.dat");
      wizard.setFilterGroup(new FilterGroup(MacroFileResources.MACRO_FILES, "*.dat | *.xml"));
      wizard.setShowOptions(false);
      wizard.setConfigurationValidator(this);
      WizardDialog dlg = new WizardDialog(getShell(), wizard);
      dlg.create();
      int rc = dlg.open(); 
      if (rc != Dialog.CANCEL) {
         StorableConnectionPath[] files = wizard.getFile();
         // Only a result of exactly one file is handled; any other count leaves the combo
         // unchanged.
         if (files.length == 1) {
            FileObject imported_file = new FileObject(files[0]);
            String fileName;
            if (_alternateParent != null) {
               // The alternate parent decides the name stored for an imported file; otherwise the
               // file's storage string is used.
               fileName = _alternateParent.getImportedFile(imported_file);
            }
            else {
               fileName = imported_file.getFilename().getStorageString();
            }
            // An existing entry is removed and re-added at the top, so the chosen file is first
            // and the list never holds it twice.
            int index = _fileCombo.indexOf(fileName); 
            if (index > -1) {
               _fileCombo.remove(index);
            }
            _fileCombo.add(fileName, 0);
            _fileCombo.select(0);
            loadMacroFile();
            validateDialog();            
         }
      }      
   }

   @Override
   public void setErrorMessage(String newErrorMessage) {
      super.setErrorMessage(newErrorMessage);
      Button ok = getButton(OK);
      if (ok != null) {
         // The OK button follows the error state: it is enabled only when the error message is
         // cleared to null.
         ok.setEnabled(newErrorMessage == null);
      }
   }
   
   // Save the current dialog items, then save every loaded macro file.
   @Override 
   protected void okPressed(){
      // 1. save the values of the combo boxes through getItems()
      IDialogSettings dialogSettings   = TPFEditorPlugin.getDefault().getDialogSettings();
      IDialogSettings dialogSection = dialogSettings.getSection(MACRO_DIALOG_SECTION);
      if (dialogSection == null) {
         // The section is created on first use, so the first OK in a workspace still records the
         // history.
         dialogSection = dialogSettings.addNewSection(MACRO_DIALOG_SECTION);
      }
      if (dialogSection != null) {
         if (_alternateParent == null) {
            dialogSection.put(FILES, _fileCombo.getItems());
         }
         else {
            _alternateParent.saveDialogItems(dialogSection, FILES, _fileCombo.getItems());
         }
      }// end if
      _fileName = _fileCombo.getText();
      // A name typed without a selection event has never been loaded, so a MacroFile is created
      // here to make sure the current name gets saved.
      if (!_files.containsKey(_fileName)) {
         _file = new MacroFile(_fileName, _generalComposite, _machineComposite, _assemblerComposite, _macroComposite, 
               _alternateParent, true);
         _files.put(_fileName, _file);
      }
      Iterator<String> iterator = _files.keySet().iterator();
      while (iterator.hasNext()) {
         String key = iterator.next();
         // Every cached file is saved, and only the current file is passed true.
         _files.get(key).save(key.equals(_fileName));
      }
      if (_alternateParent != null) {
         _alternateParent.okPressed();
      }

      // chain to parent
      super.okPressed();      
   }
   
   public String getMacroFile() {
      return _fileName;
   }


   /**
    * Called by the import wizard; it compares the picked file's storage string with the combo
    * items, so a file already listed is reported as present.
    */
   public boolean isInConfig(StorableConnectionPath file_location_information) {
      FileObject imported_file = new FileObject(file_location_information);
      String fileName = imported_file.getFilename().getStorageString();
      if (_fileCombo.indexOf(fileName) > -1) {
         return true;
      }
      return false;
   }


   /**
    * Error text the import wizard gets through IConfigurationValidator for a file that isInConfig
    * reports as present.
    */
   public String getErrorText() {
      return MacroFileResources.ERROR_ALREADY_IN;
   }


   /**
    * Instruction text the import wizard gets through IConfigurationValidator alongside the error
    * text.
    */
   public String getInstructionText() {
      return MacroFileResources.INSTRUCTION_FOR_ERROR;
   }


   /**
    * Must be called before the dialog opens, because createDialogArea reads the history and builds
    * MacroFile objects using this parent.
    */
   public void setAlternateMacroParent(IMacroFileParent genericParent) {
      _alternateParent = genericParent;
   }

   @Override
   protected void cancelPressed() {
      // The parent is told about the cancel before the dialog closes; cancelling saves neither the
      // history nor any cached file.
      if (_alternateParent != null) {
         _alternateParent.cancelPressed();
      }
      super.cancelPressed();
   }
   
}// end EditMacroFileDialog
