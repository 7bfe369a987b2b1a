/*
 * Builds an SWT pane of GCC compiler options in five groups (file management, preprocessor, code
 * generation, dialect control, optimization) and tracks whether the user has changed them.
 * createControl must run before anything else: it creates every widget and fills the keyed entry
 * list that getList hands out for storing. saveToLastValues copies widget state into the last_
 * fields, and isChanged compares the widgets against that copy. Selection events from the
 * preprocess-only and optimize checkboxes switch the enabled state of the field each one controls.
 * handleEvent then forwards every event it receives to the container listener.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class GCCGeneralTab implements Listener, ICommonComposite
{
   // for logging purposes:
   public static String TRACEPREFIX = null;
   
   /**
    * Receives every event passed to handleEvent, after this pane has done its own enable-state
    * handling.
    */
   private Listener container;
   
   // fields in pane:
   private Button accessControlChoice;
   private Button forceMem;
   private Button ansiChoice;
   private Text   outputFilename;
   private Text   firstIncludePath;
   private Text   secondIncludePath;
   private Button ignoreStandardIncludePath;
   private Button browseOutputFile;
   private Button browseFirstInclude;
   private Button browseSecondInclude;
   private Text   macrosText;
   private Button ppOnly;
   private Text   fileName;
   private Button generatePIC;
   private Button verboseASM;
   private Button optimizeLEVEL;
   private Combo  optimizeLevelChoice;
   private Button unsignedChar;
   private Button ignoreBuildin;

   // last values
   private boolean last_accessControlChoice;
   private boolean last_forceMem;
   private boolean last_ansiChoice;
   private String  last_outputFilename;
   private String  last_firstIncludePath;
   private String  last_secondIncludePath; 
   private boolean last_ignoreStandardIncludePath;
   private String  last_macrosText;
   private boolean last_ppOnly;
   private String  last_fileName;
   private boolean last_generatePIC;
   private boolean last_verboseASM;
   private boolean last_optimizeLEVEL;
   private String  last_optimizeLevelChoice;
   private boolean last_unsignedChar;
   private boolean last_ignoreBuildin;
   
   /**
    * Holds Item entries for the text fields and the button array, and an ItemWithArray entry for
    * the combo, in the order the groups are built.
    */
   private Vector list; // for storing
   private String ID;
 
   /**
    * The thread that constructed the pane, passed to each trace call.
    */
   private Thread thread = null;
   
   public GCCGeneralTab(Listener container)
   {
      // Built from the runtime class name, for example ":
      // com.ibm.tpf.core.preferences.GCCGeneralTab: " for this class.
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
      thread = Thread.currentThread();
      // Entry and exit traces are written only when the plugin's DEBUG flag is set.
      if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), 
    		  "entered GCCGeneralTab(Listener container)", 300, thread);
      this.container = container; 
      list = new Vector();
      ID = new String("com.ibm.tpf.core.GCCGeneral");
      if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), 
    		  "exiting GCCGeneralTab(Listener container)", 300, thread);
   }
   
   /**
    * The two-column grid yields this layout: file management on row one and the preprocessor on
    * row two, each spanning both columns; code generation in column one of row three; dialect
    * control in column two of rows three and four; optimization in column one of row four.
    */
   public Control createControl(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NULL);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);
   
      // The context help is attached only when a workbench is available.
      IWorkbench workbench = PlatformUI.getWorkbench();
      if(workbench != null){
         IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
         helpSystem.setHelp(composite, Resources.getHelpResourceString("gccgeneral"));
      }
   
      createFileManagementGroup(composite);
      createPreProcessorGroup(composite);
      createCodeGenerationGroup(composite);
      createDialectControlGroup(composite);
      createCodeOptimizationGroup(composite);
   
      // Built after all the group methods run, because each button field is still null until its
      // group creates it; the setData strings on each button identify it within this array.
      Button[] genButtons = {accessControlChoice, forceMem, ansiChoice, ignoreStandardIncludePath, ppOnly, 
                             generatePIC, verboseASM, optimizeLEVEL, unsignedChar, ignoreBuildin };
      // List order is output filename, first include path, second include path, macros,
      // preprocessor filename, optimization combo, then this button array.
      addToList("GCC_Buttons_General", genButtons);
      return composite;
   }
   
   private void addToList(String string, Object obj)
   {
      Item item = new Item(string,obj);
      list.add(item);
   }
   
   /**
    * Two columns put the optimize checkbox and the level combo on one row, while the force-memory
    * checkbox spans both columns on the row below.
    */
   private void createCodeOptimizationGroup(Composite composite)
   {
      Group group = CommonControls.createGroup(composite, 
            TPFCoreAccessor.getString("GCCGeneralTab.Code_Optimization_7"), 2);
      optimizeLEVEL = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.OPTIMIZE_8"));
      // Lets a toggle of this checkbox reach handleSelection, which enables or disables the level
      // combo.
      optimizeLEVEL.addListener(SWT.Selection, this);  
      optimizeLEVEL.setData("GCC_Button_OPTLEVEL");
      
      optimizeLevelChoice = CommonControls.createCombo(group, true);
      optimizeLevelChoice.setItems(new String[] {"0", "1", "2", "3", "s"});
      // Selecting index 0 makes the combo's initial text "0", which is what saveToLastValues first
      // records.
      optimizeLevelChoice.select(0);
      // add to list with the items added
      addComboToList("GCC_Combo_LEVEL", optimizeLevelChoice);
   
      forceMem = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Force_Memory_Operands_into_Registers_9"));
            ((GridData) forceMem.getLayoutData()).horizontalSpan = 2;
            forceMem.setData("GCC_Button_FORCEMEM");
   }
   
   /**
    * Copies the combo's items as they are at call time into a Vector, wrapped in a one-element
    * array; for the optimization combo the Vector holds "0", "1", "2", "3", "s".
    */
   private void addComboToList(String string, Combo combo)
   {
      Vector initial = new Vector();
      for(int i = 0; i < combo.getItemCount(); i++)
      {
         initial.add(combo.getItem(i));
      }
      Object[] objects = new Object[1];
      objects[0] = initial;
      ItemWithArray item = new ItemWithArray(string, combo, objects);
      list.add(item);
   }
   
   /**
    * These checkboxes get no listener from this class, so their toggles reach the container only
    * through other means.
    */
   private void createCodeGenerationGroup(Composite composite) 
   {
      Group group = CommonControls.createGroup(composite,
            TPFCoreAccessor.getString("GCCGeneralTab.Code_Generation_10"), 1);
      generatePIC = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Position_Independent_Code_11"));
      generatePIC.setData("GCC_Button_GENPIC");
      verboseASM = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Verbose_ASM_12"));
      verboseASM.setData("GCC_Button_VERBASM");
   }
   
   private void createDialectControlGroup(Composite composite) 
   {
      Group group = CommonControls.createGroup(composite, 
            TPFCoreAccessor.getString("GCCGeneralTab.Dialect_Control_13"), 1);
            ((GridData) group.getLayoutData()).verticalSpan = 2;
            ((GridData) group.getLayoutData()).verticalAlignment = GridData.FILL;
   
      ignoreBuildin = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Ignore_Builtin_functions_14"));
            ignoreBuildin.setData("GCC_Button_IGNOREBLD");
      unsignedChar = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Unsigned_char_15"));
            unsignedChar.setData("GCC_Button_UNSIGNEDCHR");
   
      ansiChoice = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.ANSI_16"));
            ansiChoice.setData("GCC_Button_ANSICHC");
      accessControlChoice = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Access_Control_17"));
            accessControlChoice.setData("GCC_Button_ACCCTLCHC");
   }
   
   /**
    * In three columns the macros label takes one cell and its text field two; the next row holds
    * the preprocess-only checkbox, the filename label and a one-cell filename field.
    */
   private void createPreProcessorGroup(Composite composite) 
   {
      Group group = CommonControls.createGroup(composite, 
            TPFCoreAccessor.getString("GCCGeneralTab.Preprocessor_18"), 3);
            ((GridData) group.getLayoutData()).horizontalSpan = 2;
      CommonControls.createLabel(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Define_Macros(-D)_19"));
      macrosText = CommonControls.createTextField(group, 2);
      addToList("GCC_Text_Macros", macrosText);
      ppOnly = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.PPONLY(-E)_20"));
      // Lets a toggle reach handleSelection, which enables the filename field only while this box
      // is checked.
      ppOnly.addListener(SWT.Selection, this);
      ppOnly.setData("GCC_Button_PPONLY");
      CommonControls.createLabel(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Filename_21"));
      fileName = CommonControls.createTextField(group, 1);
      addToList("GCC_Text_PPFilename", fileName);
   }
   
   /**
    * Four columns give each row a label, a text field spanning two cells and a browse button; the
    * no-standard-include checkbox spans all four.
    */
   private void createFileManagementGroup(Composite composite) 
   {
      Group group = CommonControls.createGroup(composite, 
            TPFCoreAccessor.getString("GCCGeneralTab.File_Management_22"), 4);
      ((GridData) group.getLayoutData()).horizontalSpan = 2;
      CommonControls.createLabel(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Output_Filename(-o)_23"));
      outputFilename = CommonControls.createTextField(group, 2);
      addToList("GCC_Text_Output_Filename", outputFilename);
      
      browseOutputFile = addFileBrowseButton(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Browse..._24"), outputFilename);
      CommonControls.createLabel(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Main_Include_Path_25"));
      firstIncludePath = CommonControls.createTextField(group, 2);
      addToList("GCC_Text_FIRSTINCPATH", firstIncludePath);

      browseFirstInclude = addDirBrowseButton(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Browse..._26"), firstIncludePath);
      CommonControls.createLabel(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Include_Path(Local_only)_27"));
      secondIncludePath = CommonControls.createTextField(group, 2);
      addToList("GCC_Text_SCNDINCPATH", secondIncludePath);

      browseSecondInclude = addDirBrowseButton(group, 
            TPFCoreAccessor.getString("GCCGeneralTab.Browse..._28"), secondIncludePath);
            ignoreStandardIncludePath = CommonControls.createCheckbox(group, 
            TPFCoreAccessor.getString
             ("GCCGeneralTab.Ignore_Standard_System_Include_Path(-nostdinc)_29"));
            ((GridData) ignoreStandardIncludePath.getLayoutData()).horizontalSpan = 4;
            ignoreStandardIncludePath.setData("GCC_Button_IGNOREPATH");
   }
   
   /**
    * Records the current state of every widget; isChanged compares against these values.
    */
   public void saveToLastValues()
   {
      last_accessControlChoice = accessControlChoice.getSelection();
      last_forceMem = forceMem.getSelection();
      last_ansiChoice = ansiChoice.getSelection();
      last_outputFilename = outputFilename.getText();
      last_firstIncludePath = firstIncludePath.getText();
      last_secondIncludePath = secondIncludePath.getText(); 
      last_ignoreStandardIncludePath = ignoreStandardIncludePath.getSelection();
      last_macrosText = macrosText.getText();
      last_ppOnly = ppOnly.getSelection();
      last_fileName = fileName.getText();
      last_generatePIC = generatePIC.getSelection();
      last_verboseASM = verboseASM.getSelection();
      last_optimizeLEVEL = optimizeLEVEL.getSelection();
      last_optimizeLevelChoice = optimizeLevelChoice.getText();
      last_unsignedChar = unsignedChar.getSelection();
      last_ignoreBuildin = ignoreBuildin.getSelection();
   }
   
   /**
    * Stops at the first difference and re-snapshots before returning true. For example, after the
    * user checks ANSI, the first call returns true and a second call with no further edits returns
    * false.
    */
   public boolean isChanged()
   {
      if(last_accessControlChoice != accessControlChoice.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(last_forceMem != forceMem.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(last_ansiChoice != ansiChoice.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(!last_outputFilename.equals(outputFilename.getText()))
      {
         saveToLastValues();
         return true;
      }
      if(!last_firstIncludePath.equals(firstIncludePath.getText()))
      {
         saveToLastValues();
         return true;
      }
      if(!last_secondIncludePath.equals(secondIncludePath.getText())) 
      {
         saveToLastValues();
         return true;
      }
      if(last_ignoreStandardIncludePath != ignoreStandardIncludePath.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(!last_macrosText.equals(macrosText.getText()))
      {
         saveToLastValues();
         return true;
      }
      if(last_ppOnly != ppOnly.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(!last_fileName.equals(fileName.getText()))
      {
         saveToLastValues();
         return true;
      }
      if(last_generatePIC != generatePIC.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(last_verboseASM != verboseASM.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(last_optimizeLEVEL != optimizeLEVEL.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(!last_optimizeLevelChoice.equals(optimizeLevelChoice.getText()))
      {
         saveToLastValues();
         return true;
      }
      if(last_unsignedChar != unsignedChar.getSelection())
      {
         saveToLastValues();
         return true;
      }
      if(last_ignoreBuildin != ignoreBuildin.getSelection())
      {
         saveToLastValues();
         return true;
      }
                                                     
      return false;
   }
   
   /**
    * A null result means the page has no error to report.
    */
   public SystemMessage verifyPageContents()
   {
      // no verification
      return null;
   }
   
   /**
    * The combo is enabled exactly when optimize is checked, and the filename field exactly when
    * preprocess-only is checked.
    */
   public void validateEnableState()
   {
      optimizeLevelChoice.setEnabled(optimizeLEVEL.getSelection());
      fileName.setEnabled(ppOnly.getSelection());
   }

   public String getID()
   {
      return ID;
   }
   
   public Vector getList()
   {
      return list;
   }

   /**
    * Selection is handled locally first, so the container sees the updated enablement when it
    * processes the same event.
    */
   public void handleEvent(Event event)
   {
      switch(event.type)
      {
         case SWT.Selection:
            handleSelection(event);
            break;
      }
      container.handleEvent(event);   
   }

   /**
    * Only these two buttons need enable-state changes; selection events from any other widget are
    * passed through untouched.
    */
   private void handleSelection(Event e)
   {
      if ((e.widget == ppOnly) || (e.widget == optimizeLEVEL))
      {
         validateEnableState();
      }
   }

   /**
    * Opens a remote browse dialog that accepts an existing or new file, filtered to object files.
    * The chosen path replaces the field's text.
    */
   private Button addFileBrowseButton(Group parent, String label, Text toText)
   {
      final Shell shell = parent.getShell();
      Button b = new Button(parent, SWT.PUSH);
      // Final copies let the anonymous listener use the shell and target field.
      final Text text = toText;
   
      b.setText(label);
      b.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            // filter on object files
            FilterGroup object_file_group = new FilterGroup(
                                    TPFCoreAccessor.getString("Object.Files"), 
                                    TPFCoreAccessor.getString("Object.Files.Extension"));
      
            String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell,
            BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false,
            new FilterGroup[] {object_file_group});
      
            // Write the file to the text field, replacing any existing value
            if ((browsedValue != null) && (browsedValue.length() > 0))
            {
                text.setText(browsedValue);
            }
         }
      });
      return b;
   }

   /**
    * Opens a remote browse dialog limited to existing paths and appends each choice to the field's
    * text. For example, if the field holds "/a" and "/b" is chosen, it becomes "/a, /b".
    */
   private Button addDirBrowseButton(Group parent, String label, Text toText)
   {
      final Shell shell = parent.getShell();
      Button b = new Button(parent, SWT.PUSH);
      final Text text = toText;
      
      b.setText(label);
      b.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            // Read before the dialog opens so that the new path is appended to what the field held
            // at the click.
            String existingPath = text.getText();
            String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell,
            BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true, null);
           
            // Write the folders to text field (text is not necessarily empty)
            if ((browsedValue != null) && (browsedValue.length() > 0))
            {
               // An empty field gets the bare path, so the text never starts with a separator.
               if (existingPath.length() > 0)
               {
                  text.setText(existingPath + ", " + browsedValue);
               }
               else
               {
                  text.setText(browsedValue);
               }
            }
         }
      });
      return b;
   }
   
}
