/*
 * Collects the details of a new menu action on one wizard page: the command text, action flags, an
 * optional events file, user exit and length limit, a console-clearing choice and the file types
 * the action applies to. createControl builds every widget once, and the page then listens to them
 * itself, toggling dependent controls and recomputing page completeness from three validators
 * whose first failure sets the error message. The selection mode passed at construction decides,
 * in setVisible, which controls show and whether a file type must be checked. getResults reads the
 * widgets into the map returned by the previous page, so createControl must have run and the
 * previous page must be a NewActionPage.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ScriptSettingsDialog;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ActionInfoPage extends WizardPage implements ModifyListener, SelectionListener
{
   
   private static final String S_USE_PREFERENCE_RADIO=
   ActionWizardResources.getString("ActionEditWizardPage.useDefaultClearRadio");
   
   private static final String S_USE_CUSTOM_RADIO=
   ActionWizardResources.getString("ActionEditWizardPage.useCustomClearRadio");

   private static final String S_CLEAR_CONSOLE_GROUP=
   ActionWizardResources.getString("ActionEditWizardPage.clearConsoleGroup");

   /**
    * Map key under which getResults stores the checked file type labels as a String array, or null
    * when the table was never filled.
    */
   public static final String FILETYPES_TAG="filetypes";
   Label actionProperty;
   Button showGenericCheckbox;
   Button collectNamesCheckbox;
   Button remoteCommandCheckbox;

   Button eventsFileCheckbox;
   Text eventsFile;
   Button userExitCheckbox;
   Text userExit;
   Button lengthLimitCheckbox;
   Text lengthLimit;
   
   Button headerCheckbox;
   Button commandheaderCheckbox;
   Button commandfooterCheckbox;
   Button footerCheckbox;
   Button scriptConfig;
   Button guiThreadCheckbox;
   
   Label commandLabel;
   Text command;
   Button browseCommand;
   Button subVariables;
   Button addFileTypes;
   Button browse;
   Button browseUserExit;
   
   Label fileTypesLabel;
   Table availFileTypes;
   /**
    * One entry per table row, in table order, rebuilt by setFileTypes; validatePage, getChecked,
    * setChecked and getResults all read check state through this array rather than through the
    * table.
    */
   TableItem fileTypes[];
   /**
    * Null until the script settings dialog returns OK or getResults runs; getResults creates it
    * when null and always overwrites its command field with the current command text, so dialog
    * settings survive but the dialog's command value does not.
    */
   Command commandInfo;
   SelectAllComposite selectAllComp; 
   /**
    * Mode chosen by the caller: 1 hides most controls and marks the page complete in setVisible, 2
    * requires at least one checked file type in validatePage, and any other value, including the 0
    * left by the two name-based constructors, shows all controls with no file type requirement.
    */
   int selection;
   
   private Button clearConsoleCheckbox;
   
   Button usePreferenceRadio;
   Button useCustomRadio;
   
   /**
    * Delegates to the three-argument constructor for the fixed page name, title and banner image,
    * then records the mode; the other constructors leave selection at 0.
    */
   public ActionInfoPage(int selection)
   {
      this(	"com.ibm.tpf.menumanager.New Action Info", //$NON-NLS-1$
      			ActionWizardResources.getString("ActionInfoPage.TITLE"), //$NON-NLS-1$
      				ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif")); //$NON-NLS-1$
      setDescription(ActionWizardResources.getString("ActionInfoPage.PAGE_INFO")); //$NON-NLS-1$
      this.selection = selection;
   }
   
   public ActionInfoPage(String pageName)
   {
      super(pageName);
   }
   
   public ActionInfoPage(String pageName, String title, ImageDescriptor titleImage)
   {
      super(pageName, title, titleImage);
   }
   
   /**
    * Puts every widget in the state that matches an unchecked remote command box: events file
    * field, user exit and length limit fields disabled, script settings disabled, preference radio
    * selected. The page starts incomplete, so a modify or selection event must run the validators
    * before it can finish; in mode 1, setVisible marks it complete instead.
    */
   public void createControl(Composite parent)
   {
      Composite composite = new Composite(parent , SWT.NULL); 
      
      setControl(composite);
      GridLayout layout = new GridLayout();
      layout.numColumns = 3;
      composite.setLayout(layout);
     
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("newsimpleaction"));
      
      commandLabel = new Label(composite, SWT.NONE);
      commandLabel.setText(ActionWizardResources.getString("ActionInfoPage.COMMAND_LABEL"));
      GridData grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      commandLabel.setLayoutData(grid_data);

      
      command = CommonControls.createTextField(composite,3);
      // Registered so every edit recomputes page completeness through modifyText.
      command.addModifyListener(this);
      
      browseCommand = new Button(composite, SWT.PUSH);
      browseCommand.setText(ActionWizardResources.getString("ActionInfoPage.BROWSE_BUTTON_LABEL"));
      grid_data = new GridData();
      // Browse spans two columns and the variables button one, filling the row under the
      // full-width command field.
      grid_data.horizontalSpan = 2;
      browseCommand.setLayoutData(grid_data);      
      browseCommand.addSelectionListener(this);      
      
      subVariables = new Button(composite, SWT.PUSH); 
      subVariables.setText(IStringConstants.VARIABLES_BUTTON_LABEL);
      grid_data = new GridData();
      subVariables.setLayoutData(grid_data);
      subVariables.addSelectionListener(this);
      
      //Spacer label so the controls that follow start on a new row.
      Label temp = new Label(composite,SWT.NONE);
      temp.setText("");
      
      // Nested grid so the indented checkboxes and their fields line up in their own three
      // columns, independent of the outer grid.
      Composite checkBoxComp = new Composite(composite,SWT.NULL);
      layout = new GridLayout();
      layout.numColumns = 3;
      checkBoxComp.setLayout(layout);
      grid_data = new GridData(GridData.FILL_HORIZONTAL);
      grid_data.horizontalSpan = 3;
      checkBoxComp.setLayoutData(grid_data);
      
      actionProperty = new Label(checkBoxComp, SWT.NONE);
      actionProperty.setText(IStringConstants.ACTIONPROP_LABEL);
      grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      actionProperty.setLayoutData(grid_data);      

      
      showGenericCheckbox = new Button(checkBoxComp, SWT.CHECK);
      showGenericCheckbox.setText(IStringConstants.GENERICMENU_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      grid_data.horizontalIndent = 30;
      showGenericCheckbox.setLayoutData(grid_data);
      
      collectNamesCheckbox = new Button(checkBoxComp, SWT.CHECK);
      collectNamesCheckbox.setText(IStringConstants.COLLECTNAMES_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      grid_data.horizontalIndent = 30;
      collectNamesCheckbox.setLayoutData(grid_data);

      guiThreadCheckbox = new Button(checkBoxComp, SWT.CHECK);
      guiThreadCheckbox.setText(IStringConstants.GUI_THREAD_CHECKBOX_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      grid_data.horizontalIndent = 30;
      guiThreadCheckbox.setLayoutData(grid_data);
            
      remoteCommandCheckbox = new Button(checkBoxComp, SWT.CHECK);
      remoteCommandCheckbox.setText(IStringConstants.REMOTE_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalIndent = 30;
      remoteCommandCheckbox.setLayoutData(grid_data);
      remoteCommandCheckbox.addSelectionListener(this);
      
      scriptConfig = new Button(checkBoxComp,SWT.PUSH);
      scriptConfig.setText(IStringConstants.SCRIPT_CONFIG_BUTTON_LABEL);
      grid_data = new GridData(GridData.FILL_HORIZONTAL);
      grid_data.horizontalSpan = 2;
      scriptConfig.setLayoutData(grid_data);
      // Starts disabled and is enabled only while the remote command box is checked, matching the
      // remote branch of widgetSelected.
      scriptConfig.setEnabled(false);
      scriptConfig.addSelectionListener(this);
      
      eventsFileCheckbox = new Button(checkBoxComp, SWT.CHECK);
      eventsFileCheckbox.setText(IStringConstants.EVENTSFILE_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalIndent = 30;
      eventsFileCheckbox.setLayoutData(grid_data);
      eventsFileCheckbox.addSelectionListener(this);
           
      
      // The cast that follows assumes createTextField gives the field GridData layout data; any
      // other layout data type would throw ClassCastException.
      eventsFile= CommonControls.createTextField(checkBoxComp,1);
      ((GridData)eventsFile.getLayoutData()).widthHint = 150;
      eventsFile.addModifyListener(this);
      
      
      // This browse button fills eventsFile; its enablement is kept in step with the events file
      // checkbox in widgetSelected.
      browse = CommonControls.createBrowseFileButton(checkBoxComp,IStringConstants.BROWSE_BUTTON_LABEL,
                                                     eventsFile);
           
      userExitCheckbox = new Button(checkBoxComp, SWT.CHECK);
      userExitCheckbox.setText(IStringConstants.USEREXIT_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalIndent = 30;
      userExitCheckbox.setLayoutData(grid_data);
      userExitCheckbox.addSelectionListener(this);
      
      
      userExit= CommonControls.createTextField(checkBoxComp,1);
      ((GridData)userExit.getLayoutData()).widthHint = 125;
      userExit.addModifyListener(this);
      
      browseUserExit = CommonControls.createBrowseFileButton(checkBoxComp,IStringConstants.BROWSE_BUTTON_LABEL,
                                                             userExit);
      // Disabled here, like userExitCheckbox further down, because the user exit controls are
      // enabled only in the remote branch of widgetSelected.
      browseUserExit.setEnabled(false);
      lengthLimitCheckbox = new Button(checkBoxComp, SWT.CHECK);
      lengthLimitCheckbox.setText(IStringConstants.LENGTHLIMIT_LABEL);          
      grid_data = new GridData();
      grid_data.horizontalIndent = 30;
      lengthLimitCheckbox.setLayoutData(grid_data);
      lengthLimitCheckbox.addSelectionListener(this);
      
      lengthLimit= CommonControls.createTextField(checkBoxComp,2);
      ((GridData)lengthLimit.getLayoutData()).widthHint = 125;
      lengthLimit.addModifyListener(this);


      // The console-clearing choice sits in its own group below the checkbox area;
      // getClearConsoleString turns the radio and checkbox state into "pref", "true" or "false".
      Composite clearConsoleArea = CommonControls.createComposite(composite, 1);
      GridData compData = new GridData(GridData.FILL_BOTH);
      compData.grabExcessHorizontalSpace=true;
      compData.grabExcessVerticalSpace=true;
      compData.horizontalSpan=3;
      clearConsoleArea.setLayoutData(compData);

      Group clearConsoleGroup = CommonControls.createGroup(clearConsoleArea, S_CLEAR_CONSOLE_GROUP, 1);
      GridData groupData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      groupData.grabExcessHorizontalSpace=true;
      clearConsoleGroup.setLayoutData(groupData);

      usePreferenceRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_PREFERENCE_RADIO);
      usePreferenceRadio.addSelectionListener(this);
      
      useCustomRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_CUSTOM_RADIO);
      useCustomRadio.addSelectionListener(this);
      
      clearConsoleCheckbox = new Button(clearConsoleGroup, SWT.CHECK);
      clearConsoleCheckbox.setText(IStringConstants.CLEARCONSOLE_LABEL);
      grid_data = new GridData();
      grid_data.horizontalSpan = 1;
      grid_data.horizontalIndent = 30;
      clearConsoleCheckbox.setLayoutData(grid_data);
      clearConsoleCheckbox.addSelectionListener(this);
      
      // The preference setting is the default, so the custom checkbox stays disabled until
      // useCustomRadio is chosen.
      usePreferenceRadio.setSelection(true);
      clearConsoleCheckbox.setEnabled(false);
      
      fileTypesLabel = new Label(composite, SWT.NONE);
      fileTypesLabel.setText(IStringConstants.FILETYPES_LABEL);
      grid_data = new GridData();
      grid_data.horizontalSpan = 3;
      fileTypesLabel.setLayoutData(grid_data);
      
      // Check-style rows let each file type be ticked; the rows are filled right away by
      // setFileTypes, which needs this table to exist first.
      availFileTypes = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL          					
         					);
      grid_data = new GridData(GridData.FILL_HORIZONTAL);
      grid_data.heightHint = 60;
      grid_data.horizontalSpan = 3;
      availFileTypes.setLayoutData(grid_data);
      setFileTypes();
      availFileTypes.addSelectionListener(this);
      
      // The select-all helper acts on the same table and sends its button presses to this page,
      // where they rerun validation.
      selectAllComp=new SelectAllComposite(availFileTypes);
      Composite result=selectAllComp.createControls(composite);
      ((GridData)result.getLayoutData()).horizontalSpan=2;
      selectAllComp.addListener(this);

      addFileTypes = new Button(composite, SWT.PUSH); 
      addFileTypes.setText(IStringConstants.FILETYPES_BUTTON_LABEL);
      grid_data = new GridData();
      grid_data.horizontalSpan = 1;
      addFileTypes.setLayoutData(grid_data);
      addFileTypes.addSelectionListener(this);
      
      // These stay disabled until their checkboxes enable them; userExitCheckbox itself waits for
      // the remote command box.
      eventsFile.setEnabled(false);
      browse.setEnabled(false);
      userExit.setEnabled(false);
      userExitCheckbox.setEnabled(false);      
      lengthLimit.setEnabled(false);

      // When the registry yields no matching mappings the array is empty, and select-all would
      // have nothing to act on, so it is disabled.
      if ((fileTypes!=null && fileTypes.length==0) || (fileTypes==null))
      {
         selectAllComp.setEnabled(false);
      }

      command.setFocus();     
      // Tab order visits the command, then the variables button before browse even though browse
      // was created first, then the checkbox area, the table and the Add button.
      composite.setTabList(new Control[] {command, 
                                          subVariables, 
                                          browseCommand, 
                                          checkBoxComp, 
                                          availFileTypes,
                                          addFileTypes });
      
      // The variables button is disabled when the manager's engine map is empty; nothing on this
      // page enables it again.
      if (MenuManagerPlugin.getDefault().getManager().getEngineMap().size()==0)
      {
         subVariables.setEnabled(false);
      }
      // Stays incomplete until a listener runs the validators or setVisible in mode 1 marks it
      // complete.
      setPageComplete(false);
      
      
      Dialog.applyDialogFont(composite);
   }
   
   //This method is to disable the Finish button
   //if no option is selected in the File Types list
   private boolean validatePage()
   {  
      // Clears any earlier message first; when the validators are chained with &&, evaluation
      // stops at the first false, so the message left showing comes from the first failing check,
      // and it stays cleared only when all pass.
      setErrorMessage(null);

      // Only mode 2 requires a file type: with rows "*.c" and "*.h" both unticked the loop finds
      // none and the validation message is set, while ticking either returns true at once. Other
      // modes always pass.
      if (selection==2)
      {
      
         for (int i=0; i<fileTypes.length; i++)
         {
            if (fileTypes[i].getChecked())
            {
               return true;
            }
         }
         setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
         return false;
      }
      else
      {
         return true;
      }
      
      
   }
   


   
   /**
    * Fails on an empty length limit first, then on any non-digit character, but only while
    * lengthLimitCheckbox is checked; an unchecked box passes whatever the field holds.
    */
   private boolean validatePage2()
   {
      //This method checks for any validation errors in LengthLimit
      setErrorMessage(null);


      if (lengthLimitCheckbox.getSelection())
      {
         if (lengthLimit.getText().equals(""))
         {
            setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG);
            return false;
         }
         // IsNumbers treats an empty string as digits only, so the empty check above is what
         // rejects "".
         if (!IsNumbers())
         {
            setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG2);
            return false;
         }
      }
 
      return true;
   }   
   
   //This method determines if the length limit
   //contains only digits.
   private boolean IsNumbers()
   {
      // Checks each character against '0' to '9': "120" passes, "12a" and "-5" fail, and there is
      // no upper bound, so a digit string too long for an int still passes.
      String string = lengthLimit.getText();
      for (int i = 0; i < string.length(); i++)
      {
	     if ((string.charAt (i) < '0') || (string.charAt (i) > '9'))
	     {
	        return false;
	     }
      }
      return true;
   }
   
   /**
    * Checks the events file and then the user exit, returning at the first empty field so only one
    * message shows; text made only of spaces counts as filled.
    */
   private boolean validatePage3()
   {
      //This method checks for any validation errors in the Events File and User Exit controls
      setErrorMessage(null);

      if (eventsFileCheckbox.getSelection())
      {
         if (eventsFile.getText().equals(""))
         {
            setErrorMessage(IStringConstants.EVENTSFILE_VALIDATION_MSG);
            return false;
         }         
      }
      if (userExitCheckbox.getSelection())
      {
         if (userExit.getText().equals(""))
         {
            setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
            return false;
         }
      }

      return true;
   }   
   
   
   /**
    * Makes two passes over the workbench's file editor mappings: the first counts those whose name
    * part is "*", so the array is sized exactly, and the second creates a table row showing each
    * such mapping's label. Mappings for a specific file name are skipped. Each call adds new rows,
    * so the table must be emptied before it is called again.
    */
   private void setFileTypes()
   {//This method sets the available file types 
      IEditorRegistry registry = ((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getEditorRegistry();
      IFileEditorMapping[] list = registry.getFileEditorMappings();
      int count=0;
      for (int i=0; i<list.length; i++)
      {
         if (list[i].getName().equals("*")) 
         {
            count++;
         }
      }
      // Replacing the array drops references to any earlier rows; callers empty the table first so
      // the array and the table rows stay one-to-one.
      fileTypes = new TableItem[count];
      
      int k=0;
      for (int i=0; i<list.length; i++)
      {
         if (list[i].getName().equals("*")) 
         {
            fileTypes[k] = new TableItem(availFileTypes, SWT.NONE);
            fileTypes[k].setText(list[i].getLabel());
            k++;
         }
         
      }
     
   
   }
   
   /**
    * Rebuilds the rows and re-ticks those whose labels are in result; the labels must be read
    * before the old rows are removed, because removeAll disposes them.
    */
   private void setFileTypes(Vector result)
   {//This method to retain the default file types
    //when new file types are added via the Add 
    //button in this wizard page
      setFileTypes();
      setChecked(result);
   }
   
   /**
    * Returns the labels of ticked rows in table order, for example ticking the second and fourth
    * of "*.a", "*.b", "*.c", "*.d" gives ["*.b", "*.d"]; an empty table gives an empty Vector.
    */
   public Vector getChecked()
   {//This method remember the selected file types
    //in the table when add button is pressed
    
    
    Vector result = new Vector();
    for (int i=0; i<fileTypes.length; i++)
    {
       if (fileTypes[i].getChecked())
       {
          result.add(fileTypes[i].getText());
       }
    }
       return result;
   }
   
   /**
    * For each wanted label, ticks the first row with equal text and stops searching; labels no
    * longer in the table are ignored and duplicates tick the same row again. Rows that are not
    * named stay unticked after a rebuild.
    */
   public void setChecked(Vector result)
   {//This method remember the selected file types
    //in the table and their appropriate check boxes
    for (int i=0; i<result.size(); i++)
    {
       for (int j=0; j<fileTypes.length; j++)
       {
          if (fileTypes[j].getText().equals(result.elementAt(i)))
          {
             fileTypes[j].setChecked(true);
             break;
          }
       }
    }
    
   
   }


   
   /**
    * When the page is shown, mode 1 hides every control except the command area, the show-generic
    * and GUI-thread checkboxes and the clear console group, and marks the page complete without
    * running the validators. Any other mode shows them all again but leaves completeness as last
    * computed. Nothing changes when the page is being hidden.
    */
   public void setVisible(boolean visible)
   {
      
      if (visible == true)
      {
         if (selection==1)//Command Option selected
         {

            collectNamesCheckbox.setVisible(false);
            remoteCommandCheckbox.setVisible(false);            
            scriptConfig.setVisible(false);       
            eventsFileCheckbox.setVisible(false);
            userExitCheckbox.setVisible(false);            
            lengthLimitCheckbox.setVisible(false);
            eventsFile.setVisible(false);
            browse.setVisible(false);            
            userExit.setVisible(false);
            lengthLimit.setVisible(false);
            browseUserExit.setVisible(false);
            fileTypesLabel.setVisible(false);
            availFileTypes.setVisible(false);
            addFileTypes.setVisible(false);
            selectAllComp.setVisible(false);
            setPageComplete(true);
         }
         else
         {
            collectNamesCheckbox.setVisible(true);
            remoteCommandCheckbox.setVisible(true);            
            scriptConfig.setVisible(true); 
            eventsFileCheckbox.setVisible(true);
            userExitCheckbox.setVisible(true);            
            lengthLimitCheckbox.setVisible(true);
            eventsFile.setVisible(true);
            browse.setVisible(true);            
            userExit.setVisible(true);
            browseUserExit.setVisible(true);
            lengthLimit.setVisible(true);
            fileTypesLabel.setVisible(true);
            availFileTypes.setVisible(true);
            addFileTypes.setVisible(true);
            selectAllComp.setVisible(true);
         }
      }
      // The base class call comes last, so the controls already have their final visibility when
      // the page appears.
      super.setVisible(visible);  
    
      
      
   }
   
   
   
   
   /**
    * Starts from the previous page's map and adds this page's entries; the cast requires the
    * previous page to be a NewActionPage. Flags go in as Boolean objects, the text fields as their
    * raw text and the console choice as a string.
    */
   public HashMap getResults()
   {
      //return the results of the wizard data
      HashMap map = ((NewActionPage)(getPreviousPage())).getResults();
      
      // Reuses the object from the script settings dialog when there is one, so its settings are
      // kept; only its command field is replaced.
      if (commandInfo!=null)
      {
         commandInfo.command = command.getText();         
      }
      else
      {
         commandInfo=new Command();
         commandInfo.command = command.getText();         
      }
      
      map.put("command",commandInfo);
      
      map.put("showgeneric",new Boolean(showGenericCheckbox.getSelection()));
      
      map.put("clearconsole",getClearConsoleString());
            

      map.put("collectnames",new Boolean(collectNamesCheckbox.getSelection()));
      map.put("foregroundrun",new Boolean(guiThreadCheckbox.getSelection()));
      map.put("remotecommand",new Boolean(remoteCommandCheckbox.getSelection()));
      // A checked events file with no dot gets ".evt" appended: "trace" becomes "trace.evt", while
      // "trace.log" or "dir.v1/trace" are stored unchanged because indexOf finds a dot anywhere in
      // the path. When unchecked, the field's text is stored as it is.
      if (eventsFileCheckbox.getSelection() == true)
      {
         String test = eventsFile.getText();
         int index = test.indexOf('.');
         if (index == -1)
         {
            map.put("eventsfile",test+".evt");
         }
         else
         {
            map.put("eventsfile",test);
         }
      }
      else
      {      
         map.put("eventsfile",eventsFile.getText());
      }

      // Stored whatever the state of their checkboxes, so these keys hold whatever text the fields
      // contain.
      map.put("userexit",userExit.getText());      

      map.put("lengthlimit",lengthLimit.getText());
      // Counts ticked rows, then fills an exactly sized array in table order; with no ticks the
      // array is empty, and the value is null only when fileTypes was never built.
      String[] list = null;
      int count=0;
      if (fileTypes!=null)
      {
          for (int i=0; i<fileTypes.length; i++)
          {
             if (fileTypes[i].getChecked()) 
             {
               count++;
             }
          }
          list = new String[count];
          int k=0;
          for (int i=0; i<fileTypes.length; i++)
          {
             if (fileTypes[i].getChecked()) 
             {
               list[k] = new String(fileTypes[i].getText());
               k++;
             }
          }                
      }
      map.put(FILETYPES_TAG,list); 
      
      return map;
      
      
   }
   
   public void dispose()
   {
      super.dispose(); // this will dispose all control widgets in your page
   }
   
   /*
    * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
    */
   public void modifyText(ModifyEvent e)
   {          
    // Only the four text fields registered in createControl reach here; each edit reruns all the
    // validators with the length limit first, so a length limit error is reported ahead of a file
    // type error.
    if ((e.widget == lengthLimit) || (e.widget == userExit)  || 
         (e.widget == eventsFile) || (e.widget == command))
      {
         this.setPageComplete(validatePage2() && validatePage() && validatePage3());
      }
   }
   
   /*
    * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetDefaultSelected(SelectionEvent e)
   {
   }
   
   /*
    * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetSelected(SelectionEvent e)
   {
        // Branches on the widget that fired the event; ticking a table row arrives as a selection
        // event on the table. Radio deselection events change nothing because the last two
        // branches also test getSelection.
        if (e.widget == availFileTypes)
        {
           // Here validatePage runs first, so a missing file type is reported ahead of length
           // limit or path errors.
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        } 
        else if (e.widget == lengthLimitCheckbox)
        {
           // Disabling the field keeps its text, and validatePage2 ignores that text while the box
           // is clear.
           if (lengthLimitCheckbox.getSelection())
           {
              lengthLimit.setEnabled(true);
           }
           else
           {
              lengthLimit.setEnabled(false);
           }
           this.setPageComplete(validatePage2() && validatePage() && validatePage3());
        }
        else if (e.widget == userExitCheckbox)
        {
           // The text field and its browse button follow the checkbox together; validation then
           // applies or drops the empty-field rule.
           userExit.setEnabled((userExitCheckbox.getSelection()));  
           browseUserExit.setEnabled(userExitCheckbox.getSelection());    
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        }
        else if (e.widget == eventsFileCheckbox)
        {
           eventsFile.setEnabled((eventsFileCheckbox.getSelection()));  
           browse.setEnabled(eventsFileCheckbox.getSelection());  
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        }
        else if (e.widget == remoteCommandCheckbox)
        {
           // Remote mode swaps which file option is available: command browsing and the events
           // file controls are disabled, while script settings and the user exit checkbox are
           // enabled. A dependent text field and its browse button are re-enabled only if their
           // checkbox was already ticked, so ticks survive the switch while their controls are
           // disabled.
           if (remoteCommandCheckbox.getSelection() == true)
           {
              browseCommand.setEnabled(false);
              eventsFile.setEnabled(false);
              eventsFileCheckbox.setEnabled(false);
              browse.setEnabled(false);  
              scriptConfig.setEnabled(true);
              userExitCheckbox.setEnabled(true);
              if (userExitCheckbox.getSelection())
              {
                 userExit.setEnabled(true);
                 browseUserExit.setEnabled(true);   
              }
              
           }
           else
           {
              // Leaving remote mode restores command browsing and the events file checkbox, and
              // disables every user exit control whatever its tick.
              browseCommand.setEnabled(true);
              eventsFileCheckbox.setEnabled(true);
              if (eventsFileCheckbox.getSelection())
              {
                 eventsFile.setEnabled(true);
                 browse.setEnabled(true);
              }
              scriptConfig.setEnabled(false);
              userExitCheckbox.setEnabled(false);
              userExit.setEnabled(false);  
              browseUserExit.setEnabled(false);   
              
           }
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        }
        else if (e.widget == addFileTypes)   
        {
           // Any result other than cancel rebuilds the table from the registry, picking up types
           // the wizard added, and restores earlier ticks by label; select-all is enabled only if
           // rows exist.
           FileTypeWizard wiz = new FileTypeWizard();
           WizardDialog dlg = new WizardDialog(addFileTypes.getShell(),wiz);
           dlg.create();   
           if(dlg.open()!=WizardDialog.CANCEL)
           {
              // Must run before removeAll, which disposes the rows whose check state is read here.
              Vector result = getChecked();
              availFileTypes.removeAll();
              setFileTypes(result);
              availFileTypes.redraw();
              if (availFileTypes.getItemCount()>0)
              {
                 selectAllComp.setEnabled(true);
              }
              else
              {
                 selectAllComp.setEnabled(false);
              }
           } 
        }
        else if (e.widget == selectAllComp.getDeselectAllButton())
        {
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        }
        else if (e.widget == selectAllComp.getSelectAllButton())
        {
           this.setPageComplete(validatePage() && validatePage2() && validatePage3());
        }
        else if (e.widget==scriptConfig)
        {
           // The dialog receives the current command object, which is null before the first OK or
           // getResults call; the result replaces commandInfo only on OK.
           ScriptSettingsDialog dlg = new ScriptSettingsDialog(eventsFile.getShell(),commandInfo);
           if (dlg.open()==Window.OK)
           {
               commandInfo = dlg.getCommand();
           }
        }
        else if (e.widget == subVariables)
        {
           // The dialog gets the command field itself, plus a mode of 2 while collect names is
           // visible, that is outside mode 1 once setVisible has run, and 1 otherwise.
           SubVariableDialog dlg = new SubVariableDialog(subVariables.getShell(),command,
                                                         collectNamesCheckbox.getVisible()?2:1);
           dlg.open();
        }
        else if (e.widget == browseCommand)
        {
           FileDialog f = new FileDialog(browseCommand.getShell(),SWT.OPEN);
           String temp = f.open();
           if (temp != null)
           {
              // The chosen path is appended to the existing text rather than replacing it, so "run
              // " plus "/u/x" gives "run /u/x"; a cancelled dialog returns null and changes
              // nothing.
              command.setText(command.getText() + temp);
           }
        }
        else if (e.widget == usePreferenceRadio && usePreferenceRadio.getSelection())
        {
           // Only the newly selected radio acts here: it clears the other radio and sets whether
           // the custom checkbox can be used.
           useCustomRadio.setSelection(false);
           clearConsoleCheckbox.setEnabled(false);
        }
        else if (e.widget == useCustomRadio && useCustomRadio.getSelection())
        {
           usePreferenceRadio.setSelection(false);
           clearConsoleCheckbox.setEnabled(true);
        }
   }

   /**
    * Returns "pref" unless the custom radio is selected; then the checkbox decides, so custom with
    * the box ticked gives "true" and unticked gives "false".
    */
   public String getClearConsoleString()
   {
      String clear="pref";
      if (useCustomRadio.getSelection())
      {
         if (clearConsoleCheckbox.getSelection())
         {
            clear=String.valueOf(true);
         }
         else
         {
            clear=String.valueOf(false);
         }
      }
      return clear;      
   }
   
     
   /**
    * This method sets the enablement state to the input value.
    * @param state - the enablement state
    */   
   public void setEnableGUIThreadCheckbox(boolean state)
   {
      // Only valid after createControl, since the checkbox field is null until then.
      guiThreadCheckbox.setEnabled(state);
   }
   
   /**
    * This method sets the selection state to the input value.
    * @param state - the selection state
    */   
   public void setSelectionGUIThreadCheckbox(boolean state)
   {
      // Like the enablement setter, this needs createControl to have created the checkbox first.
      guiThreadCheckbox.setSelection(state);
   }
   
   }
