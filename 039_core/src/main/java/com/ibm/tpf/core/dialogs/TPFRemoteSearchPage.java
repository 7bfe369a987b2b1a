/*
 * Provides a search dialog page that gathers a text pattern, a file name pattern and a scope, and
 * starts a remote search from them. The scope is either the selection the dialog opened with or
 * directories picked through a browse area. setContainer must run before createControl, because
 * setPageValid uses the container and the default settings read the stored selection. Every
 * modify, radio and browse-message event ends in setPageValid(isStateValid()), so the dialog's
 * perform button follows the current input. performAction turns the scope into five parallel
 * vectors and hands them to a grep search page from an extension point, or falls back to
 * scheduling a TPFRemoteSearchOperation through doRSESearch; combo histories and checkbox states
 * are restored in createControl and saved in dispose.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.actions.TPFRemoteSearchOperation;
import com.ibm.tpf.core.util.BooleanPairForSearch;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.IRSEGrepSearchPage;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.files.ui.FileResources;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.dialogs.SystemSelectFileTypesDialog;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * The page is its own listener for three event sources: the two scope radios through handleEvent,
 * the three combos through modifyText and the browse area through handleMessageChange. Each of
 * these paths recomputes page validity.
 */
public class TPFRemoteSearchPage extends DialogPage implements ISearchPage, Listener, ModifyListener, IMessageChangeHandler
{

   /**
    * Label strings are looked up from DialogResources once, when the class is loaded, and are
    * shared by every page instance.
    */
   private static final String LABEL_REGULAR_EXPRESSION_FOR_FILE_NAME = 
      DialogResources.getString("TPFRemoteSearchPage.LABEL_REGULAR_EXPRESSION_FOR_FILE_NAME"); //$NON-NLS-1$ 
   private static final String LABEL_REGULAR_EXPRESSION_FOR_CONTAINING_TEXT = 
      DialogResources.getString("TPFRemoteSearchPage.LABEL_REGULAR_EXPRESSION_FOR_CONTAINING_TEXT"); //$NON-NLS-1$ 
   
   private static final String LABEL_PATTERNS = DialogResources.getString("TPFRemoteSearchPage.LABEL_PATTERNS"); //$NON-NLS-1$ 
   
   /**
    * These keys store the combo histories inside the ID_TPF_SEARCH_SECTION section of the plugin's
    * dialog settings. Renaming a key leaves previously saved values unreadable.
    */
   private static final String ID_DSETTINGS_DIR_ENTRY = "ID_DSETTINGS_DIR_ENTRY"; 
   private static final String ID_DSETTINGS_FILE_PATTERN_ENTRY = "ID_DSETTINGS_FILE_PATTERN_ENTRY"; 
   private static final String ID_DSETTINGS_SEARCH_STR_ENTRY = "ID_DSETTINGS_SEARCH_STR_ENTRY"; 
   private static final String ID_TPF_SEARCH_SECTION = "ID_TPF_SEARCH_SECTION";
   /**
    * Unlike the other keys this one is an instance field, but saveSettings and retrieveSettings
    * use it the same way for the file name case checkbox.
    */
   private final String ID_DSETTINGS_FILENAME_CASE_SENSITIVE = "ID_DSETTINGS_FILENAME_CASE_SENSITIVE"; 
   
   private static final String s_contain_text_prompt = DialogResources.getString("TPFRemoteSearchPage.contain_text_prompt"); //$NON-NLS-1$
   private static final String s_case_sensitive = DialogResources.getString("TPFRemoteSearchPage.case_sensitive"); //$NON-NLS-1$
   
   private static final String s_file_pattern_prompt = DialogResources.getString("TPFRemoteSearchPage.file_pattern_prompt"); //$NON-NLS-1$
   
   private static final String s_scope_group = DialogResources.getString("TPFRemoteSearchPage.scope_group"); //$NON-NLS-1$
   private static final String s_selected_resources = DialogResources.getString("TPFRemoteSearchPage.selected_resources"); //$NON-NLS-1$
   private static final String s_selected_directory = DialogResources.getString("TPFRemoteSearchPage.selected_directory"); //$NON-NLS-1$
   private static final String s_browse = DialogResources.getString("TPFRemoteSearchPage.browse"); //$NON-NLS-1$
   
   private static final String s_column_group = DialogResources.getString("TPFRemoteSearchPage.column_group"); //$NON-NLS-1$
   private static final String s_all_columns = DialogResources.getString("TPFRemoteSearchPage.all_columns"); //$NON-NLS-1$
   
   private static final String s_between = DialogResources.getString("TPFRemoteSearchPage.between"); //$NON-NLS-1$
   private static final String s_and = DialogResources.getString("TPFRemoteSearchPage.and"); //$NON-NLS-1$
   
   private static final String s_and_end_of_line = DialogResources.getString("TPFRemoteSearchPage.and_end_of_line"); //$NON-NLS-1$
   
   private static final String s_include_subdirectories = DialogResources.getString("TPFRemoteSearchPage.include_subdirectories"); //$NON-NLS-1$
   
   /**
    * The containing text hint comes from the RSE file resources, while the file name hint comes
    * from this plugin's DialogResources.
    */
   private static final String S_CONTAINING_TEXT_HINT = FileResources.RESID_SEARCH_STRING_HINT_LABEL; 
   private static final String S_FILE_NAME_PATTERN_HINT = 
      DialogResources.getString("TPFRemoteSearchPage.file_pattern_hint"); //$NON-NLS-1$

   /**
    * Public identifier under which this page is known to other code.
    */
   public static final String REMOTE_SEARCH_PAGE_ID = "com.ibm.tpf.core.dialogs.TPFRemoteSearchPage";  //$NON-NLS-1$
   
   // controls
   Combo search_string_entry;
   Combo file_pattern_entry;
   /**
    * After hookBrowseButton runs, directory_entry is read through browse_area_manager, which turns
    * its text into the selected connection paths.
    */
   Combo directory_entry;
   
   Button case_sensitive;
   
   /**
    * Scope radios: selected_resoures searches the selection given by setContainer, and
    * selected_directory searches the paths from the browse area. doRSESearch and getSearchName
    * build an operation only for whichever of the two is selected.
    */
   Button selected_resoures;
   Button selected_directory;

   Button containingTextRegExCheckBox;
   Button fileNameRegExCheckBox;
   
   Button fileTypeBrowseButton;
   
   /**
    * The hint labels double as error displays: isRegExValid turns them red and writes the regex
    * error message into them, and the regex checkboxes reset them to black.
    */
   private Label file_pattern_hint;
   private Label containing_text_hint;
   private Button fileNameCase_sensitive;

   Button browse;
   
   /**
    * Shows the browse area's error message next to the directory combo. handleMessageChange fills
    * it and setBrowseControledEnabled hides it.
    */
   Label directory_entry_field_error_icon;
   Label directory_entry_field_error;
   Button include_subdirectories;
   
   /**
    * Created in hookBrowseButton during createControl, so it is null before the controls exist.
    */
   BrowseAreaManager browse_area_manager;
   
   // the selection when we bring up the search page
   IStructuredSelection selection = null;
   /**
    * Starts with no selection and is given the real selection in setDefaultControlSettings. Its
    * isFilesOnly result decides whether include_subdirectories is enabled while the resource scope
    * is active.
    */
   TPFSelectionAnalyzer selection_details = new TPFSelectionAnalyzer(null);
   
   // our parent container on the dialog
   ISearchPageContainer container = null;
   /**
    * Each decoration shows an error image with the message as its description text, through
    * setDecoratedFindComboError.
    */
   private ControlDecoration decoratedSearchStringEntry;
   private ControlDecoration decoratedFilePatternEntry;
   private ControlDecoration decoratedDirectoryEntry;
   
   /**
     * Constructor
     * 
     */
    public TPFRemoteSearchPage() {
       // The page is created with an empty title.
       super(""); //$NON-NLS-1$ 
    }
    
   /**
    * Builds the widgets, then applies defaults, validates, registers help and restores saved
    * settings, in that order. Because retrieveSettings runs after setDefaultControlSettings, saved
    * checkbox states override the defaults, and a saved history replaces the default "*" file
    * pattern with its first entry.
    */
   public void createControl(Composite parent)
   {
      // create the main composite and give it a 1 column wide grid
      Composite main = CommonControls.createComposite(parent, 1);
      
      // set the font ...
      main.setFont(parent.getFont());
      
      // create the pattern entry area - 1 column wide
      Composite pattern_entry_area = CommonControls.createComposite(main, 1);
      
      // Containing txt entry area
      Composite content_text_entry_area = CommonControls.createComposite(pattern_entry_area, 3);
      // The prompt spans all three columns. The combo below spans two, which leaves the third
      // column for the case checkbox.
      CommonControls.createLabel(content_text_entry_area, s_contain_text_prompt, 3);
      
      // containing text entry field
      search_string_entry = CommonControls.createCombo(content_text_entry_area, false, 2);
      // Every edit of the containing text revalidates the page through modifyText.
      search_string_entry.addModifyListener(this);
      
      // The decoration stays hidden until isRegExValid reports a compile error for this field.
      decoratedSearchStringEntry = new ControlDecoration(search_string_entry, SWT.CENTER);
      decoratedSearchStringEntry.setMarginWidth(3);
      case_sensitive = CommonControls.createCheckbox(content_text_entry_area, s_case_sensitive);
      // hint Line
      containing_text_hint = CommonControls.createLabel(content_text_entry_area, S_CONTAINING_TEXT_HINT);

      // The hint spans two columns under the combo, so the regex checkbox lands in the third
      // column of the same row.
      GridData grid_data = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
      containing_text_hint.setLayoutData(grid_data);
    
      containingTextRegExCheckBox = CommonControls.createCheckbox(
                                       content_text_entry_area,
                                       LABEL_REGULAR_EXPRESSION_FOR_CONTAINING_TEXT);
      // Toggling regex mode resets the hint colour to black, because a previous compile error may
      // have turned it red. The hint is blanked in regex mode, since isRegExValid writes errors
      // there, and restored otherwise. The page is then revalidated, so a pattern that was invalid
      // as a regex stops blocking once the box is cleared.
      containingTextRegExCheckBox.addSelectionListener(new SelectionAdapter(){
          public void widgetSelected(SelectionEvent e) {
          	 containing_text_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_BLACK));
   
             if (containingTextRegExCheckBox.getSelection()) {
            	containing_text_hint.setText((""));
             } else {
            	containing_text_hint.setText((S_CONTAINING_TEXT_HINT));
             }
             setPageValid(isStateValid());
          }
       });
      
      
      // filename pattern entry area
      Composite file_name_entry_area = CommonControls.createComposite(pattern_entry_area, 3);
      // empty spacer line above the file name prompt
      CommonControls.createLabel(file_name_entry_area, "", 3);
      // A one-row empty label above this prompt acts as a spacer between the two entry areas.
      CommonControls.createLabel(file_name_entry_area, s_file_pattern_prompt, 3);     
      // file pattern entry field
      file_pattern_entry = CommonControls.createCombo(file_name_entry_area, false, 2);
      // File pattern edits also revalidate the page, because an empty pattern makes the page
      // invalid.
      file_pattern_entry.addModifyListener(this);
      
      decoratedFilePatternEntry = new ControlDecoration(file_pattern_entry, SWT.CENTER);
      decoratedFilePatternEntry.setMarginWidth(3);
      
      // file type browse button
      fileTypeBrowseButton = CommonControls.createButton(file_name_entry_area, LABEL_PATTERNS);
      // On OK, each chosen file type becomes "*.<type>, " and the results are concatenated,
      // replacing whatever was typed. For example, choosing c and h gives "*.c, *.h, " with a
      // trailing separator. On cancel the field is left unchanged.
      fileTypeBrowseButton.addSelectionListener(new SelectionAdapter(){
          public void widgetSelected(SelectionEvent e) 
          {
              SystemSelectFileTypesDialog ssfy = new SystemSelectFileTypesDialog(getShell());                       
              if( ssfy.open() == Window.OK ) {
            	  String result = ""; //$NON-NLS-1$
                  Object[] selections = ssfy.getResult();
                  for (int i=0; i < selections.length; i++) {
                      result = result + "*."+selections[i] + ", "; //$NON-NLS-1$ //$NON-NLS-2$
                  } // for                
                  file_pattern_entry.setText(result);
              } // if Ok
          }         
      });
      // hint Text 
      file_pattern_hint = CommonControls.createLabel(file_name_entry_area, S_FILE_NAME_PATTERN_HINT);
      // A fresh GridData places the file name hint across two columns under the file pattern
      // combo, mirroring the containing text layout.
      grid_data = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
      file_pattern_hint.setLayoutData(grid_data);
      
      // The case checkbox fills the third column next to the hint. The two-column empty label that
      // follows pads the next row, so the regex checkbox lands in the third column below it.
      fileNameCase_sensitive = CommonControls.createCheckbox(file_name_entry_area, s_case_sensitive);    
      CommonControls.createLabel(file_name_entry_area, "", 2);
      fileNameRegExCheckBox = CommonControls.createCheckbox(file_name_entry_area,
                       LABEL_REGULAR_EXPRESSION_FOR_FILE_NAME);   
      // Same behaviour as the containing text regex listener, except that it reads the checkbox
      // from the event's widget instead of the field.
      fileNameRegExCheckBox.addSelectionListener(new SelectionAdapter(){
          public void widgetSelected(SelectionEvent e) 
          {
             Button buttonPressed = (Button)e.widget;
          	 file_pattern_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_BLACK));
          	 
             if (buttonPressed.getSelection()) {
	          	file_pattern_hint.setText((""));
             } else {
            	 file_pattern_hint.setText((S_FILE_NAME_PATTERN_HINT));
             }
             setPageValid(isStateValid());
          }
       });    

      // create the scope area &  attach it to 3 columns in the grid
      Group scope_group = CommonControls.createGroup(main, s_scope_group, 3);  
      
      // Select Resources - occupies 3 columns of the group
      selected_resoures = new Button(scope_group, SWT.RADIO);
      selected_resoures.setText(s_selected_resources);
      // The resource radio gets its own GridData spanning all three group columns, so it sits
      // alone on the first row of the scope group.
      GridData data = new GridData();
      data.horizontalSpan = 3;
      selected_resoures.setLayoutData(data);
      // Routes radio clicks to handleEvent, which enables or disables the browse controls. A
      // separate selection adapter added later also forces browse validation.
      selected_resoures.addListener(SWT.Selection, this);
      
      // selected resources or selcted directory (which also includes browse control)
      selected_directory = CommonControls.createRadioButton(scope_group, s_selected_directory);
      // The directory radio shares handleEvent with the resource radio, and handleEvent tells them
      // apart by event.widget.
      selected_directory.addListener(SWT.Selection, this);
      // The directory combo takes one column, between the directory radio and the browse button,
      // and is indented 8 pixels.
      directory_entry = CommonControls.createCombo(scope_group, false, 1);
      directory_entry.addModifyListener(this);
      
      ((GridData)directory_entry.getLayoutData()).horizontalIndent = 8;
      
      // The directory decoration is driven by handleMessageChange rather than by isRegExValid.
      decoratedDirectoryEntry = new ControlDecoration(directory_entry, SWT.CENTER);
      decoratedDirectoryEntry.setMarginWidth(3);
      
      // The button only gets behaviour once hookBrowseButton hands it to BrowseAreaManager.
      browse = CommonControls.createPushButton(scope_group, s_browse);
      
      // error handling
      directory_entry_field_error_icon = new Label(scope_group, SWT.NONE);
      // The error icon is right-aligned in its cell and the red message label takes the remaining
      // width of the row.
      GridData label_data = new GridData(GridData.HORIZONTAL_ALIGN_END);      
      directory_entry_field_error_icon.setLayoutData(label_data);
      
      directory_entry_field_error = new Label(scope_group, SWT.NONE);
      directory_entry_field_error.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_RED));
      label_data = new GridData(GridData.FILL_HORIZONTAL);
      label_data.grabExcessHorizontalSpace = true;
      
      directory_entry_field_error.setLayoutData(label_data); 
      // Must run after directory_entry and browse exist, because the manager is built from both.
      // The radio listeners that follow call browse_area_manager, so it also has to come before
      // them.
      hookBrowseButton();
      
       // revalidate the browse area when the scope selection changes
      selected_resoures.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(SelectionEvent e){
            // handleMessageChange decides what to show from which radio is selected, so a scope
            // change makes the browse area validate again.
            browse_area_manager.forceValidation();
         }
      });
      selected_directory.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(SelectionEvent e){
            // Same revalidation for the directory radio, so an existing browse error appears as
            // soon as the directory scope is chosen.
            browse_area_manager.forceValidation();
         }
       });
      
        // end of scope group elements
      
      // create the subdirectories check button
      include_subdirectories = CommonControls.createCheckbox(main, s_include_subdirectories);
      
      // setDefaultControlSettings reads the selection stored by setContainer. Validity is computed
      // right after it, so the perform button matches the defaults before any user input.
      setDefaultControlSettings();
      setPageValid(isStateValid());
      
      // Attaches the help context "searchresources" to the page's main composite.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("searchresources")); //$NON-NLS-1$
      // setControl hands the main composite to DialogPage as the page's control.
      setControl(main);
      // Restores the histories and checkbox states last saved by dispose. When no settings section
      // exists yet, the defaults stay in place.
      retrieveSettings();
   
      // no hint while the file name is treated as a regular expression
      if (fileNameRegExCheckBox.getSelection())
    	  	file_pattern_hint.setText(("")); //$NON-NLS-1$
   
   }

   /**
    * Builds an operation with the same arguments doRSESearch would use, only to ask it for a
    * display name. It returns "" when neither scope radio is selected, and performAction passes
    * the result as the last argument to doGrepSearch.
    */
   private String getSearchName() {
      TPFRemoteSearchOperation search_operation = null;
      // based on the selection, create the appropriate search operation
      if (selected_resoures.getSelection())
          search_operation = 
              new TPFRemoteSearchOperation(search_string_entry.getText(), file_pattern_entry.getText(), case_sensitive.getSelection(), 
              selection, include_subdirectories.getSelection());
       else if (selected_directory.getSelection())
          search_operation = new TPFRemoteSearchOperation(search_string_entry.getText(), file_pattern_entry.getText(), 
          case_sensitive.getSelection(), browse_area_manager.getSelectedConnectionPaths(), include_subdirectories.getSelection());
   

      String result = ""; //$NON-NLS-1$
      if (search_operation != null) {
         result = search_operation.getSearchName(94709140);
      }
      return result;

   }
   
   /**
    * Builds and schedules a TPFRemoteSearchOperation for the chosen scope and returns true. The
    * "finished" trace is written once schedule returns, not when the search ends.
    */
   private boolean doRSESearch()
   {
      TPFCorePlugin.writeTrace(this.getClass().getName(), 
                               "Search Action Starting.  User pressed OK on the TPF Search page.",     //$NON-NLS-1$
                               100,
                               Thread.currentThread()); 
      
       // The resource scope passes the stored IStructuredSelection, and the directory scope passes
       // the browse area's connection paths. Both also pass the text, the file pattern, text case
       // sensitivity and the subdirectory flag.
       TPFRemoteSearchOperation search_operation = null;
       // based on the selection, create the appropriate search operation
       if (selected_resoures.getSelection())
          search_operation = 
              new TPFRemoteSearchOperation(search_string_entry.getText(), file_pattern_entry.getText(), case_sensitive.getSelection(), 
              selection, include_subdirectories.getSelection());
       else if (selected_directory.getSelection())
          search_operation = new TPFRemoteSearchOperation(search_string_entry.getText(), file_pattern_entry.getText(), 
          case_sensitive.getSelection(), browse_area_manager.getSelectedConnectionPaths(), include_subdirectories.getSelection());
    
       // File name case sensitivity and the regex flags are set after construction but before
       // schedule. The combo histories are updated in between, so dispose saves this search's
       // entries.
       search_operation.setFileNameCaseSensitive(fileNameCase_sensitive.getSelection());
       // Add combo items before execution of the search operation
       addComboItems();
      
      // Tell the search operation whether the containing text and the file name are regular expressions.
      search_operation.setIsRegularExSearch(containingTextRegExCheckBox.getSelection(),
                                            fileNameRegExCheckBox.getSelection());
       // start the search
       search_operation.schedule();
       
       TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                "Search Action Finished.  User pressed OK on the TPF Search page and the results have now been displayed.",     //$NON-NLS-1$
	                100,
	                Thread.currentThread()); 
      
      // Returning true reports the action as done, so the search dialog can close.
      return true;
   }
   
   
   /**
    * This method processes the TPFProjectFilter object found by the performAction
    * method.
    */
   public static BooleanPairForSearch processTPFFilter(TPFProjectFilter curFilter, 
                                          String filePattern, 
                                          Vector<String> searchFolders,
                                          Vector<String> fileNames,
                                          Vector<String> systemName,
                                          Vector<IRemoteFileSubSystem> ss,
                                          Vector<String> negFilter)
   {
      // The result carries two flags, local path and system disconnected. performAction reads them
      // to choose between the grep search and doRSESearch.
      BooleanPairForSearch result = new BooleanPairForSearch();
         
      if (curFilter != null) {
         Vector<?> filterStrings = curFilter.getFilterStrings();
         if (filterStrings != null) {
            for (int i = 0; i < filterStrings.size(); i++) {
               // Only ConnectionPath filter strings are processed; any other element is skipped.
               Object obj = filterStrings.elementAt(i);
               if (obj != null &&
                   obj instanceof ConnectionPath) {
                  ConnectionPath cp = (ConnectionPath)obj;
                  // check if system is disconnected
                  boolean isDisconnected = DisconnectModeStatusManager.isSystemDisconnected(cp.getRemoteSystemName());
                  // The OR keeps a disconnected flag already set by an earlier string whose base
                  // item did not resolve, since those cases do not return.
                  result.setSystemDisconnected(isDisconnected || result.isSystemDisconnected());
                  if (isDisconnected)
                  {
                     // Returning early leaves the entries already appended for earlier strings in
                     // the vectors. performAction then ignores them, because the flag sends it to
                     // doRSESearch.
                     return result;
                  }

                  // check if it is a local path
                  boolean isLocal = cp.isLocal();
                  // The local flag is overwritten for each string, but a true value returns at
                  // once, so it ends true only when the path that returned was local.
                  result.setPathLocal(isLocal);
                  if (isLocal)
                  {
                     return result;
                  }
                  
                  // The second argument is true when the path is not files-only. Only a non-null
                  // result whose actual item is an IRemoteFile produces a search entry.
                  LocateBaseFileOrFolderResult res = 
                     ConnectionManager.getBaseItemFromConnectionPath(cp, (!cp.isFilesOnly()),
                                                                     false);

                  if (res != null && res.getResult() != null)
                  {
                     ISupportedBaseItem baseItem = res.getResult();
                     if (baseItem.getActualItem() instanceof IRemoteFile)
                     {
                        String filterPattern = cp.getFilter(); // original filter, e.g. *.c
                        // For a negative filter the page's pattern is searched, and the filter
                        // itself travels separately in negFilter.
                        if (cp.isNegativeFilter()) {
                           filterPattern = filePattern;
                        } else {
                           // Compares the page's pattern with the filter string's own pattern on
                           // the same path. Relation 3 drops this string, relation 2 searches with
                           // the page's pattern, and any other value keeps the filter's pattern.
                           int relation = FilePatternMatcher.compareFilterStrings(cp.getPath(), filePattern, true, 
                                                  cp.getPath(), filterPattern, true);
                           if (relation == 3) {
                               // skip this filter string
                               continue;
                           }
                           if (relation == 2) {
                               // use the pattern entered on the page
                               filterPattern = filePattern;
                           }
                        }
                        // The five vectors are appended together, so index i in each one describes
                        // the same search folder, pattern, system, subsystem and negative filter.
                        searchFolders.add(cp.getAbsoluteName());
                        fileNames.add(filterPattern);
                        systemName.add(cp.getRemoteSystemName());
                        ss.add(((IRemoteFile)baseItem.getActualItem()).getParentRemoteFileSubSystem());
                        
                        // negFilter holds the filter text only for negative filters and null
                        // otherwise, keeping the vectors the same length.
                        String negativeFilter = cp.isNegativeFilter() ? cp.getFilter() : null;
                        negFilter.add(negativeFilter);
                     }
                     else /* connection path no longer valid */
                     {
                        // A path that resolves to something other than an IRemoteFile is reported
                        // as disconnected, which sends performAction to doRSESearch. The loop
                        // still continues with the remaining strings.
                        result.setSystemDisconnected(true);
                     }                                    
                  }
                  else /* connection path has no result */
                  {
                     result.setSystemDisconnected(true);
                  }
               }
            }
         }
      }
      return result;
   }
   /**
    * This method processes the TPFFolder found by the performAction method.
    */
   private BooleanPairForSearch processTPFFolder(TPFFolder curFolder,
                                                String filePattern,
                                                Vector<String> searchFolders,
                                                Vector<String> fileNames,
                                                Vector<String> systemName,
                                                Vector<IRemoteFileSubSystem> ss,
                                                Vector<String> negFilter)
   {
      // Handles a folder in the selection. A disconnected or non-remote folder only sets a flag
      // and adds nothing. Otherwise the folder's own absolute path is searched once per
      // ConnectionPath string of its parent filter, or once with the page's pattern when that
      // filter has no strings.
      BooleanPairForSearch result = new BooleanPairForSearch();

      if (curFolder != null)
      {
         if (curFolder.isInDisconnectedMode()) {
            result.setSystemDisconnected(true);
            return result;
         }
         if (!curFolder.isRemoteRepresentation()) {
            result.setPathLocal(true);
            return result; 
         }
         TPFProjectFilter parentFilter = curFolder.getParentFilter();
         // A missing filter, missing strings or an empty list all lead to a single entry for the
         // folder with the page's pattern and no negative filter.
         if ((parentFilter == null ||
              parentFilter.getFilterStrings() == null) ||
             parentFilter.getFilterStrings().size() < 1) {
               // if no parent filter is found, just use the folder
               IRemoteFile remoteFile = curFolder.getBaseIRemoteFile();
               searchFolders.add(remoteFile.getAbsolutePath());
               fileNames.add(filePattern);
               systemName.add(curFolder.getHostName());
               ss.add(remoteFile.getParentRemoteFileSubSystem());
               negFilter.add(null);
         }
         else if (parentFilter != null) {
               // Only this branch can run here, because the first condition already covers a null
               // parentFilter.
               Vector<?> filterStrings = parentFilter.getFilterStrings();
               for (int i = 0; i < filterStrings.size(); i++) 
               {
                  if (filterStrings.get(i) instanceof ConnectionPath) 
                  {
                     ConnectionPath cp = (ConnectionPath) filterStrings.get(i);
                     String filterPattern = cp.getFilter(); // original filter, e.g. *.c
                     if (cp.isNegativeFilter()) {
                        filterPattern = filePattern;
                     } else {
                        // Same relation rules as in processTPFFilter: 3 skips the string and 2
                        // uses the page's pattern. For example, a parent filter with two strings,
                        // one of which compares as 3, yields a single entry.
                        int pattern_relation = FilePatternMatcher.compareFilterStrings(cp.getPath(), filePattern,
								true, cp.getPath(), filterPattern, true);
                        if (pattern_relation == 3){
                           // skip this filter string
                           continue; 
                        }
                        else if (pattern_relation == 2){
                           // use the pattern entered on the page
                           filterPattern = filePattern;  
                        }
                     }

                     // Each entry uses the folder's path, not the filter string's path. Only the
                     // pattern and the negative filter come from the string.
                     IRemoteFile remoteFile = curFolder.getBaseIRemoteFile();
                     searchFolders.add(remoteFile.getAbsolutePath());
                     fileNames.add(filterPattern);
                     systemName.add(curFolder.getHostName());
                     ss.add(remoteFile.getParentRemoteFileSubSystem());
                     String negativeFilter = cp.isNegativeFilter() ? cp.getFilter() : null;
                     negFilter.add(negativeFilter);
                  }
               }
         }
      }
      return result;
   }
   /**
    * Returns true only when the host's system type and its id are both non-null and the id equals
    * the fixed id string. A missing type or id gives false.
    */
   private boolean isZOSSystem(IRemoteFileSubSystem ss){
	   boolean isZOSSystem = false;
	   IHost host = ss.getHost();
	   if (host.getSystemType() != null && (host.getSystemType().getId() != null) && 
			   (host.getSystemType().getId().equals("com.ibm.etools.zos.system"))) //$NON-NLS-1$
		   isZOSSystem = true;
	   return isZOSSystem;
   }
   /* (non-Javadoc)
    * @see org.eclipse.search.ui.ISearchPage#performAction()
    */
   public boolean performAction()
   {
      
      // the USE_RSE_SEARCH system property forces the RSE file search
      String systemVariable = System.getProperty("USE_RSE_SEARCH");     //$NON-NLS-1$
      // Any value of the USE_RSE_SEARCH property, even an empty one, skips the grep path entirely.
      if (systemVariable != null)
         return doRSESearch();
      
      // The five vectors are filled in parallel, one index per search folder, and passed together
      // to doGrepSearch.
      Vector<String> searchFolders = new Vector<String>();
      Vector<String> fileNames     = new Vector<String>();
      Vector<String> systemName  = new Vector<String>();
      Vector<IRemoteFileSubSystem> ss = new Vector<IRemoteFileSubSystem>();
      Vector<String> negFilter   = new Vector<String>();
      
      // Either flag stops the scan of the selection and routes the search to doRSESearch.
      boolean anyLocalPaths = false,anySystemDisconnected = false;
      
      // The page's pattern is read once. It is used for each entry unless a filter string supplies
      // its own pattern.
      String filePattern = file_pattern_entry.getText();
      if (selected_resoures.getSelection()) {                 
         
         
         // The resource radio is only enabled when setContainer stored a non-empty structured
         // selection (see setDefaultControlSettings), so selection is set when this branch runs.
         Iterator<?> iter = selection.iterator();
         if (iter != null)
         {
            // The loop ends as soon as an item is found to be local or disconnected.
            for (; iter.hasNext() && !anyLocalPaths && !anySystemDisconnected;) {
               Object obj = iter.next();
               if (obj != null)
               {
                  // A container contributes its own filters plus its subprojects' filters, merged
                  // without duplicates. The filters are processed in order, and the scan stops at
                  // the first local or disconnected result.
                  if (obj instanceof TPFContainer) {
                      // only want the search to take into account filters. the filter
                      // and the subproject's list should be consolidated into one
                      // list and processed accordingly.
                      TPFContainer container = (TPFContainer)obj;
                      Vector<TPFProjectFilter> allFilters = new Vector<TPFProjectFilter>();
                      allFilters.addAll(container.getFilters());
                      Vector<TPFSubproject> subprojects = container.getSubprojects();
                      if (subprojects.size() > 0) {
                          allFilters = addSubprojectFilters(subprojects, allFilters);
                      }
                      if (allFilters != null && allFilters.size() > 0) {
                          TPFProjectFilter curProjFilter = null;
                          for (int i = 0; i < allFilters.size(); i++) {
                              curProjFilter = allFilters.elementAt(i);
                              if (curProjFilter != null) {
                                  BooleanPairForSearch result = 
                                      processTPFFilter(curProjFilter, 
                                                       filePattern,
                                                       searchFolders,
                                                       fileNames,
                                                       systemName,
                                                       ss, negFilter);
                                  // The flags are assigned rather than ORed, which is sound only
                                  // because a true value breaks the loop before the next filter
                                  // can overwrite it.
                                  anyLocalPaths = result.isPathLocal();
                                  anySystemDisconnected = result.isSystemDisconnected();
                                  if (anyLocalPaths || anySystemDisconnected) break;

                              }
                          }
                      }
                  }
                  else if (obj instanceof TPFProjectFilter) {
                      TPFProjectFilter curProjFilter = 
                         (TPFProjectFilter)obj;
                      if (curProjFilter != null) {
                         BooleanPairForSearch result = 
                                      processTPFFilter(curProjFilter, 
                                                       filePattern,
                                                       searchFolders,
                                                       fileNames,
                                                       systemName,
                                                       ss, negFilter);
                         // A filter selected directly is processed once, and the outer loop
                         // condition checks the resulting flags.
                         anyLocalPaths = result.isPathLocal();
                         anySystemDisconnected = result.isSystemDisconnected();                            
                      }
                      
                  }
                  else if (obj instanceof TPFFolder)
                  {
                     TPFFolder curFolder = (TPFFolder)obj;

                     BooleanPairForSearch result = 
                        processTPFFolder(curFolder, 
                                         filePattern,
                                         searchFolders, 
                                         fileNames,
                                         systemName,
                                         ss, negFilter);
                     // A folder's flags end the outer loop through its condition, the same way as
                     // a filter's.
                     anyLocalPaths = result.isPathLocal();
                     anySystemDisconnected = result.isSystemDisconnected();    
                  }
                  else if (obj instanceof TPFFile)
                  {
                     // A single file ends the scan if it is local or disconnected. Otherwise it is
                     // added only when its name matches the page's pattern under
                     // FilePatternMatcher.compareWithWildcards; a non-matching file is skipped
                     // without any flag.
                     TPFFile curFile = (TPFFile)obj;
                     if (!curFile.isRemote()) {
                        anyLocalPaths = true;
                        break;
                     }
                     if (curFile.isInDisconnectedMode()) {
                        anySystemDisconnected = true;
                        break;
                     }
                     String name = curFile.getName();
                     if (FilePatternMatcher.compareWithWildcards(name, filePattern)) 
                     {
                        IRemoteFile remoteFile = curFile.getBaseIRemoteFile();
                        // The file's own absolute path goes into searchFolders, and the page's
                        // pattern is kept as the name pattern.
                        searchFolders.add(remoteFile.getAbsolutePath());
                        fileNames.add(filePattern);
                        systemName.add(curFile.getHostName());
                        ss.add(remoteFile.getParentRemoteFileSubSystem());
                        negFilter.add(null);
                      }
                  }
               }
            }
         }
      } else if (selected_directory.getSelection()) {
         // Each browse path is checked for local and disconnected state, appended, then resolved
         // to find its subsystem.
         StorableConnectionPath[] cps = 
            browse_area_manager.getSelectedConnectionPaths();
         
         if (cps != null) {
            for (int i = 0; i < cps.length; i++)
            {
               StorableConnectionPath curCP = cps[i];
               if (curCP != null) {
                  if (curCP.isLocal()) {
                     anyLocalPaths = true;
                     break;
                  }
                  if (DisconnectModeStatusManager.isSystemDisconnected(curCP.getRemoteSystemName())) {
                     anySystemDisconnected = true;
                     break;
                  }
                  // Folder, pattern and system name are appended before resolution. If resolution
                  // then fails, the vectors are uneven, but the disconnected flag routes the
                  // search to doRSESearch, which does not use them.
                  searchFolders.add(curCP.getAbsoluteName());
                  fileNames.add(filePattern);
                  systemName.add(curCP.getRemoteSystemName());
                  
                  // get base item from connection path
                  LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(
                                                                       curCP, !curCP.isFilesOnly(), 
                                                                       true);
                  
                  // ss receives an entry only when the path resolves to a connected remote file;
                  // any other path is treated as disconnected, so the RSE search is used.
                  if (result != null &&
                      result.getConnectedResult() != null) 
                  {
                     IRemoteFile rf = result.getConnectedResult();
                     ss.add(rf.getParentRemoteFileSubSystem());
                  } 
                  else
                  {
                     anySystemDisconnected = true;
                     break;
                  }
               }
            }
         }
      }
      
      // A file name regex on any subsystem whose host matches isZOSSystem also sends the search to
      // doRSESearch.
      boolean anyZOSAndFilenameRegex = false;
      if (fileNameRegExCheckBox.getSelection() && ss != null) {
    	  for (int i=0; i< ss.size(); i++) {
    		  IRemoteFileSubSystem subSys =  ss.elementAt(i);
              if (subSys != null && isZOSSystem(subSys)) {
            	  anyZOSAndFilenameRegex = true;
            	  break;
              }
    	  }
      }
      // if at this point there aren't any local paths, system disconnected 
      // paths or z/OS systems with a file name regular expression, proceed
      // with the search otherwise revert to TPF's search.
      if (!anyLocalPaths && !anySystemDisconnected && !anyZOSAndFilenameRegex) {
         // The grep page comes from an extension point. Without one the method returns false,
         // which under the ISearchPage contract keeps the dialog open.
         IRSEGrepSearchPage searchPage = ExtensionPointManager.getInstance().getSystemSearchPage();
         if (searchPage != null){
            // Add combo items before execution of the search
        	addComboItems();
            // The vectors are passed as built, so their lengths must match for index-based
            // pairing.
            return searchPage.doGrepSearch(searchFolders,
                                           search_string_entry.getText(), 
                                           case_sensitive.getSelection(),
                                           containingTextRegExCheckBox.getSelection(),
                                           fileNames,
                                           fileNameCase_sensitive.getSelection(), 
                                           fileNameRegExCheckBox.getSelection(),
                                           true, 
                                           include_subdirectories.getSelection(),
                                           systemName, ss, negFilter, true, getSearchName());
         }
         else return false;
      } else {
         // go back to TPF's file search, because of some local or
         // system disconnected resources.
         return doRSESearch();
      }
   }
    
   /**
    * This method will loop through the list of subprojects and add all the filters.
    * @param subprojects the subprojects whose filters are added
    * @param filters the list the filters are added to
    * @return the list of filters
    */
   private Vector<TPFProjectFilter> addSubprojectFilters(Vector<TPFSubproject> subprojects, Vector<TPFProjectFilter> filters)
   {
       // Adds each subproject filter that filters does not already contain, by equals, so the list
       // gets no duplicates. For example, [A] with subprojects holding [A,B] and [B,C] becomes
       // [A,B,C]. The passed vector is modified and also returned.
       for (int i= 0; i < subprojects.size(); i++) {
           // get the filters for the subproject
           Vector<TPFProjectFilter> subFilters = subprojects.elementAt(i).getFilters();
           for (int j = 0; j < subFilters.size(); j++) {
               if (!filters.contains(subFilters.elementAt(j))) {
                  filters.add(subFilters.elementAt(j)); 
               }
           }
       }
       return filters;
   }
   /**
    * Stores the search dialog container and, when it holds a structured
    * selection, that selection.
    * 
    * @see org.eclipse.search.ui.ISearchPage#setContainer(org.eclipse.search.ui.ISearchPageContainer)
    */
   public void setContainer(ISearchPageContainer container) 
   {
      
      // A selection that is not structured leaves selection null, which later disables the
      // resource scope in setDefaultControlSettings.
      if (container.getSelection() instanceof IStructuredSelection)
         selection = (IStructuredSelection)container.getSelection();
      this.container = container;
   }
    
    /**
     * Hook the browse button for this environment
     * 
     */
    private void hookBrowseButton() {
       
       // The validator accepts only existing paths and allows several to be selected, so
       // getSelectedConnectionPaths can return more than one path.
       BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);

       validator.setAllowMultipleSelection(true);
       // connect the directory entry with the browse button
       browse_area_manager = new BrowseAreaManager(directory_entry, browse, validator, this);
    }
    
    /**
     * Called only for the two scope radios. The resource scope disables the browse controls and
     * enables subdirectories unless the selection holds only files; the directory scope enables
     * both.
     */
    @Override
    public void handleEvent(Event event) {
       
       // toggle the radio button settings
       if (event.widget == selected_resoures)
       {
          setBrowseControledEnabled(false);
          include_subdirectories.setEnabled(!selection_details.isFilesOnly());
       }
       else if (event.widget == selected_directory)
       {
          setBrowseControledEnabled(true);
          include_subdirectories.setEnabled(true);
       }
       
       // change the page valid state
       setPageValid(isStateValid());
    }

    /**
     * Shared by all three combos, since any of them can change validity.
     */
    public void modifyText(ModifyEvent e) 
    {
       // change the page valid state
       setPageValid(isStateValid());
    }
    
    
    /**
     * Sets the file pattern to "*" and picks the initial scope. A non-empty selection chooses the
     * resource scope, unless the analyzer reports unknown items, in which case the resource radio
     * is disabled and the directory scope is forced. A null or empty selection also disables the
     * resource radio and selects the directory scope.
     */
    private void setDefaultControlSettings()
    {
    	file_pattern_entry.setText("*"); //$NON-NLS-1$
    	
       // set the default control selection
       if (selection != null && !selection.isEmpty())
       {
          selected_resoures.setSelection(true);
          setBrowseControledEnabled(false);
          
          // analyze the selection; if only files are selected, 
          // the subdirectory checkbox is turned off
          selection_details.changeSelection(selection);
          
          // A files-only selection has nothing to recurse into, so the subdirectory checkbox is
          // disabled.
          if (selection_details.isFilesOnly())
          {
             include_subdirectories.setEnabled(false);
          }
          
          if (selection_details.hasUnknowns())
          {
             selected_resoures.setSelection(false);
             selected_resoures.setEnabled(false);
             selected_directory.setSelection(true);
             selected_directory.setEnabled(true);
             setBrowseControledEnabled(true);
             include_subdirectories.setEnabled(true);
          }
          
       } 
       else 
       {
          // there is no selected_resources value, make the option unavailable
          selected_resoures.setEnabled(false);
          selected_directory.setSelection(true);
       }
       
       // default the focus as well
       search_string_entry.setFocus();
    }
    
    /**
     * Make the browse controls enabled
     * @param enable <code>true</code> to set them enabled, otherwise <code>false</code>
     */
    private void setBrowseControledEnabled(boolean enable)
    {
       // Guards against calls before createControl has built the browse button, or after it has
       // been disposed.
       if (browse == null || browse.isDisposed())
          return;
       // set the controls 
       browse.setEnabled(enable);
       directory_entry.setEnabled(enable);
       directory_entry_field_error.setEnabled(enable);
       directory_entry_field_error_icon.setEnabled(enable);

       // hide the error if requested ...
       directory_entry_field_error_icon.setVisible(enable);
       directory_entry_field_error.setVisible(enable);
    }

    /*
     * Compiles the containing text and the file name pattern when they are marked
     * as regular expressions. On a syntax error the hint label and the field
     * decoration show the error message.
     * return : true if all patterns marked as regular expressions compile
     */
    private boolean isRegExValid() {
    	// Compiles each field only when its regex box is checked, each in its own try, so both
    	// fields can report errors at once. searchStr holds the trimmed text that failed, and the
    	// message is built from it with NLS.bind. For example, "a(b" turns the hint red, shows the
    	// message and displays the decoration. An unchecked field only has its decoration hidden.
    	String errorMsg = DialogResources.getString("TPFRemoteSearchPage.ErrorMSG_InvalidRegEx"); //$NON-NLS-1$
		String searchStr = ""; //$NON-NLS-1$
		boolean isRegExValid = true;
        try {
            if (containingTextRegExCheckBox.getSelection()){
            	searchStr = search_string_entry.getText().trim();
                Pattern.compile(searchStr);
            	containing_text_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_BLACK));
            	containing_text_hint.setText(""); //$NON-NLS-1$
            }
            // Reached both on a successful compile and when the box is unchecked, so the
            // decoration hides in both cases.
            setDecoratedFindComboError(decoratedSearchStringEntry, null);
        } catch (PatternSyntaxException e) {
   		    containing_text_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_RED));
   		    containing_text_hint.setText(NLS.bind(errorMsg, searchStr));
   		    setDecoratedFindComboError(decoratedSearchStringEntry, NLS.bind(errorMsg, searchStr));
            // update() forces the label to repaint right away, since this runs inside a keystroke
            // handler.
            containing_text_hint.update();
            isRegExValid = false;
        } 
        try {
            if (fileNameRegExCheckBox.getSelection()) {
            	searchStr = file_pattern_entry.getText().trim();
                Pattern.compile(searchStr);
            	file_pattern_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_BLACK));
            	file_pattern_hint.setText(""); //$NON-NLS-1$
            }
            // Same reset for the file pattern decoration when the pattern compiles or is not a
            // regex.
            setDecoratedFindComboError(decoratedFilePatternEntry, null);
       } catch (PatternSyntaxException e) {
           file_pattern_hint.setForeground(TPFCorePlugin.getStandardDisplay().getSystemColor(SWT.COLOR_RED));
    	   file_pattern_hint.setText(NLS.bind(errorMsg, searchStr));
    	   setDecoratedFindComboError(decoratedFilePatternEntry, NLS.bind(errorMsg, searchStr));
           file_pattern_hint.update();
           isRegExValid = false;
       } 
       // The labels and decorations are changed as a side effect, and isStateValid calls this on
       // each edit.
       return isRegExValid;
    }
    
    /**
     * Returns if the current state of the page is valid
     * 
     * @return <code>true</code> if the current state is acceptable
     */
    private boolean isStateValid()
    {
       // The page cannot complete if a regular expression does not compile,
       // if there is no pattern, or if the selected directory is missing or invalid
       
       String pattern_string = ""; //$NON-NLS-1$
       
       // Before createControl the combos are null, and the page is reported valid without any
       // checks.
       if (search_string_entry!= null) {
    	   
    	   if (search_string_entry != null && file_pattern_entry != null){
    		   // checking here if our string is a regEx and seeing if it's valid. 
    		   if(!isRegExValid()){
    			   // An invalid regex in either field disables the perform button. The error text
    			   // is already shown by isRegExValid.
    			   return false;
    		   }
    	   }
           
           // check for the pattern
           pattern_string = file_pattern_entry.getText();
           // Only the file pattern is required; an empty containing text passes. For example, a
           // file pattern of "" makes the page invalid, while "*" passes this check.
           if (pattern_string == null ||
              pattern_string.equals("")) //$NON-NLS-1$
           {
              return false;
           }
                  
           // if the browse controls are available, then we need to check them
           if (selected_directory.getSelection())
           {
              // Under the directory scope at least one browse path is needed, and no error may be
              // pending from the browse area's last validation.
              if (browse_area_manager.getSelectedConnectionPaths() == null ||
            		  browse_area_manager.getSelectedConnectionPaths().length == 0)
              {
            	  // there is no directory selected from the browse.
            	  return false;                  
              } 
              else
              {
                 // CP would be found but check if we have an error message from a previous 
                 // validation attempt.
                 if (browse_area_manager.getCurrentError() != null)
                 {
                    return false;
                 }
              }
           }
       }

       // we made it this far, our state is valid
       return true;
    }
    
    /**
     * Enable or disable the perform action of the search dialog
     *  
     */
    private void setPageValid(boolean valid)
    {
       // Requires container to be set, which is why setContainer has to be called before any
       // validation.
       container.setPerformActionEnabled(valid);
    }
     
    @Override
    public void setVisible(boolean visible)
    {
       // make sure the page is valid
       setPageValid(isStateValid());
       
       // Validity is recomputed before the page is shown, so the perform button matches this
       // page's state whenever it becomes visible.
       super.setVisible(visible);
    }
    
    /**
     * Receive notification of a message event
     * 
     * @param event_details this is the event details to process
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
       // set the error on the controls based on the error type
       if (event_details.current_error_message != null) 
       {
          // The message is displayed only while the directory scope is selected; under the
          // resource scope it is cleared from the label and the decoration.
          if (selected_directory.getSelection()) {
             // show the error next to the directory entry
             String error_text = event_details.current_error_message.getRelavantTextForDisplay();
             directory_entry_field_error.setText(error_text);          
             setDecoratedFindComboError(decoratedDirectoryEntry, error_text);          
          } else { 
             directory_entry_field_error.setText (""); //$NON-NLS-1$
             setDecoratedFindComboError(decoratedDirectoryEntry, null);          
          }
       } else {
          // make sure we unset the error on the folder
          directory_entry_field_error.setText(""); //$NON-NLS-1$
          // No current message clears both the label and the decoration.
          setDecoratedFindComboError(decoratedDirectoryEntry, null);          
       }
       
       // change the page valid state
       setPageValid(isStateValid());
    }
    
    /**
     * Only the search string may be recorded as an empty entry; empty file patterns and
     * directories are not added.
     */
    private void addComboItems(){
     	addComboItem(search_string_entry, true);
     	addComboItem(file_pattern_entry, false);
     	addComboItem(directory_entry, false);
    		
    }
    
    /**
     * Keeps a most-recently-used list of at most 15 items. For example, with items [a,b,c] and
     * text "b", b is removed from index 1, the text is reset to "b" and b is inserted at the top,
     * giving [a,b,c] → [b,a,c]. Text already at the top leaves the list unchanged.
     */
    private void addComboItem(Combo combo, boolean isAllowAddEmptyString){
    	final int MAX_COMBO_ITEMS =15;
        
    	String newComboItem = combo.getText();
      if (!(newComboItem.isEmpty()) || isAllowAddEmptyString)
      {
          // Only add string if it's not already at the top
          // of the list (and so will be first to be found).
    	  if(combo.getItemCount() ==0) combo.add(newComboItem, 0);
          else if (!newComboItem.equals(combo.getItem(0))){
              for (int i =0; i< combo.getItemCount(); i++){
                 String oldItem = combo.getItem(i);
                 if  (oldItem.equals(newComboItem)){
                    // remove(String) drops the first matching item, and the text is then set again
                    // to the new item after the removal.
                    combo.remove(oldItem);
                    combo.setText(newComboItem);
                    break;
                 }
              }
              combo.add(newComboItem, 0);
          }
          
          // After one insertion the list can exceed the limit by at most one, so removing index 15
          // restores 15 items.
          if(combo.getItemCount() > MAX_COMBO_ITEMS) combo.remove(MAX_COMBO_ITEMS);
      }    		
    }
    private void saveSettings( ) {
        
       // The section is created on first save, so retrieveSettings finds it on later runs.
       IDialogSettings pluginDialogSettings= TPFCorePlugin.getDefault().getDialogSettings();
       IDialogSettings settings = pluginDialogSettings.getSection(ID_TPF_SEARCH_SECTION);        
       if( settings == null )
       {
          // there was no section for TPF Search Settings
          // in this plugin.  So we need to instantiate one.
          settings = pluginDialogSettings.addNewSection(ID_TPF_SEARCH_SECTION);
       }
    	
       // The histories are stored as string arrays and the checkboxes as booleans, each under its
       // own key.
       settings.put(ID_DSETTINGS_SEARCH_STR_ENTRY, search_string_entry.getItems());
       settings.put(ID_DSETTINGS_FILE_PATTERN_ENTRY, file_pattern_entry.getItems());
       settings.put(ID_DSETTINGS_DIR_ENTRY, directory_entry.getItems());
       settings.put("ID_DSETTINGS_CASE_SENSITIVE", case_sensitive.getSelection()); //$NON-NLS-1$
       settings.put("ID_DSETTINGS_CONT_TEXT_REG_EX", containingTextRegExCheckBox.getSelection()); //$NON-NLS-1$
       settings.put("ID_DSETTINGS_FILE_NAME_REG_EX", fileNameRegExCheckBox.getSelection()); //$NON-NLS-1$
       settings.put("ID_DSETTINGS_INCLD_SUB_DIR", include_subdirectories.getSelection()); //$NON-NLS-1$
       
       settings.put(ID_DSETTINGS_FILENAME_CASE_SENSITIVE, fileNameCase_sensitive.getSelection());
       
    }
    
    private void retrieveSettings( ) {
       String[] itemsarray;
       
       // Without a saved section nothing is restored and createControl's defaults remain.
       IDialogSettings settings= TPFCorePlugin.getDefault().getDialogSettings().getSection(ID_TPF_SEARCH_SECTION); 
       if( settings != null) {
          itemsarray = settings.getArray(ID_DSETTINGS_SEARCH_STR_ENTRY);
          search_string_entry.setItems(itemsarray);
          itemsarray = settings.getArray(ID_DSETTINGS_FILE_PATTERN_ENTRY);
          file_pattern_entry.setItems(itemsarray);
          itemsarray = settings.getArray(ID_DSETTINGS_DIR_ENTRY);
          directory_entry.setItems(itemsarray);
          case_sensitive.setSelection(settings.getBoolean("ID_DSETTINGS_CASE_SENSITIVE")); //$NON-NLS-1$
          containingTextRegExCheckBox.setSelection(settings.getBoolean("ID_DSETTINGS_CONT_TEXT_REG_EX")); //$NON-NLS-1$
          fileNameRegExCheckBox.setSelection(settings.getBoolean("ID_DSETTINGS_FILE_NAME_REG_EX")); //$NON-NLS-1$
          include_subdirectories.setSelection(settings.getBoolean("ID_DSETTINGS_INCLD_SUB_DIR")); //$NON-NLS-1$
          
          fileNameCase_sensitive.setSelection(settings.getBoolean(ID_DSETTINGS_FILENAME_CASE_SENSITIVE));
          
          // select(0) shows the most recent entry of each history, because addComboItem inserts
          // new entries at index 0.
          search_string_entry.select(0);
          file_pattern_entry.select(0);
          directory_entry.select(0);
       }
    }

    /**
     * A null decoration is ignored. A null message hides the decoration; otherwise it shows the
     * standard error image with the message as its description text.
     */
    private void setDecoratedFindComboError(ControlDecoration contol, String errMsg)
    {
    	if (contol != null){
    		if (errMsg != null){
     		   Image errorImage = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
    			contol.setImage(errorImage);
        		contol.setDescriptionText(errMsg);
        		contol.show();
    		}else{
    			contol.hide();
    		}
    	}
    }
    /**
     * saveSettings reads the combos and checkboxes, so it is called before the superclass disposes
     * the page.
     */
    @Override
	public void dispose()
	{
        saveSettings();
        super.dispose();
	}
}
