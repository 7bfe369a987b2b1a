/*
 * Builds one tab of general compile options as SWT controls in four groups (file management,
 * preprocessor, source code control and object code control), and registers the controls in a
 * Vector of persistence items, each under a string key. createControl must run before any method
 * that reads or writes a widget field, because the constructor builds no widgets and those fields
 * stay null until then. Browse buttons and the two sequence text fields send their events to
 * handleEvent, which handles browse clicks and then forwards every event to the container
 * listener. A set of last_ fields holds a snapshot of every control. isChanged compares the
 * controls against that snapshot and refreshes it. substituteVariables rewrites six text fields
 * and updates the snapshot to match, so the rewrite does not count as an edit.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.core.validators.RemoteCompileGeneralValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class RemoteCompileGeneralPreferenceTab 
	implements Listener, IEnabledComposite, ISubstitutableComposite {
   /**
    * Static, but each constructor assigns it again; every instance computes the same
    * class-name-based value.
    */
   public static String TRACEPREFIX = null;

   /**
    * Becomes the GridData widthHint of LevelCombo in createObjectCodeControlGroup.
    */
   private static final int DEFAULT_COMBO_WIDTH = 30;

   /**
    * Receives every event that reaches handleEvent, after this tab has handled any browse
    * selection.
    */
   private Listener container;
   /**
    * Captured in createControl and used as the parent of the remote browse dialogs; it is null
    * until createControl runs.
    */
   private Shell shell;
   /**
    * Fetched once, when the instance is created; only substituteVariables uses it.
    */
   private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

   private Composite entryTable;
   private Text outputFileNameText;
   /**
    * Each array_ field is a two-slot array shared with the field's ItemWithArray. Slot 0 starts as
    * Boolean false, and isChanged replaces it with true when the field's text differs from its
    * snapshot. Slot 1 is never written in this class.
    */
   private Object[] array_outputFileNameText;
   private Button outputFileNameBrowseButton;
   private Text includePathText;
   private Object[] array_includePathText;
   private Button includePathBrowseButton;
   private Text systemIncludePathText;
   private Object[] array_systemIncludePathText;
   private Button systemIncludePathBrowseButton;
   private Button TEMPINCCheckbox;
   private Text locationText;
   private Object[] array_locationText;
   private Button locationBrowseButton;
   private Text DEFINEMacrosText;
   private Object[] array_DEFINEMacrosText;
   private Button PPONLYCheckbox;
   private Text PPONLYFilenameText;
   private Object[] array_PPONLYFilenameText;
   private Button SEQNUMBERCheckbox;
   private Button SEQNUMBERVersionCheckbox;
   /**
    * Part of the last-known snapshot like the fields below; as a boolean it starts false until
    * saveToLastValues copies the real selection.
    */
   private boolean last_SEQNUMBERVersionCheckbox;
   private Text seqMText;
   private Text seqNText;
   private Button CSECTCheckbox;
   private Text CSECTText;
   private Button DLLCheckbox;
   private Button CALLBACKANYCheckbox;
   private Button EXPORTALLCheckbox;
   private Button LONGNAMECheckbox;
   private Button RENTCheckbox;
   private Button STARTCheckbox;
   private Button OPTIMIZECheckbox;
   private Combo LevelCombo;

   // Track last known values for tab
   private String last_outputFileNameText;
   private String last_includePathText;
   private String last_systemIncludePathText;
   private boolean last_TEMPINCCheckbox;
   private String last_locationText;
   private String last_DEFINEMacrosText;
   private boolean last_PPONLYCheckbox;
   private String last_PPONLYFilenameText;
   private boolean last_SEQNUMBERCheckbox;
   private String last_seqMText;
   private String last_seqNText;
   private boolean last_CSECTCheckbox;
   private String last_CSECTText;
   private boolean last_DLLCheckbox;
   private boolean last_CALLBACKANYCheckbox;
   private boolean last_EXPORTALLCheckbox;
   private boolean last_LONGNAMECheckbox;
   private boolean last_RENTCheckbox;
   private boolean last_STARTCheckbox;
   private boolean last_OPTIMIZECheckbox;
   private String last_LevelCombo;
   
   /**
    * verifyPageContents hands this whole tab to it, so it can reach the widgets through the public
    * getters.
    */
   private RemoteCompileGeneralValidator validator;
   /**
    * Raw Vector of Item and ItemWithArray objects, kept in the order the controls are created. It
    * is filled only during createControl, so a second createControl call would append a second set
    * of items.
    */
   private Vector list;
   private String ID;

   /**
    * The constructing thread; it is passed to every trace call made by this instance.
    */
   private Thread thread = null;
   
   
   public RemoteCompileGeneralPreferenceTab(Listener container) {
	  // The String snapshots start as "" rather than null, so the equals calls in isChanged are
	  // safe and an empty widget compares as unchanged. The boolean snapshots default to false.
	  last_outputFileNameText 		= "";
	  last_includePathText 		    = "";
	  last_systemIncludePathText 	= "";
	  last_locationText 		    = "";
	  last_DEFINEMacrosText 		= "";
	  last_PPONLYFilenameText 		= "";
	  last_seqMText 		        = "";
	  last_seqNText 		        = "";
	  last_CSECTText 		        = "";
	  last_LevelCombo 		        = "";
	  
      // For this class the value becomes ": " followed by the fully qualified class name and ": ".
      TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
	  thread = Thread.currentThread();

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
         	                       " entered RemoteCompileGeneralPreferenceTab(Listener container)", 
           	                      300, thread);
      }

      // Only state is prepared here; no widgets exist until createControl is called with a parent.
      this.validator = new RemoteCompileGeneralValidator();
      this.container = container;
      list = new Vector();
      // Fixed identifier returned by getID.
      ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral";
	        
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting RemoteCompileGeneralPreferenceTab(Listener container)", 
	                               300, thread);
      }
   }

  /**
   * Builds the four groups under entryTable. SWT orders children by creation, so the order of
   * these calls is their order on screen.
   */
  public Control createControl(Composite parent) {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered createControl(Composite parent)", 
	                               300, thread);
      }

      // save current shell
      shell = parent.getShell();
      
      // create the composite that save everything for the first tab
      entryTable = CommonControls.createComposite(parent);
      createFileManagementGroup(entryTable);
      createPreprocessorGroup(entryTable);
      createSourceCodeControlGroup(entryTable);
      createObjectCodeControlGroup(entryTable);

      // add buttons for "General" tab to list.
      Button[] genButtons = { TEMPINCCheckbox, PPONLYCheckbox, 
                              SEQNUMBERCheckbox, SEQNUMBERVersionCheckbox, CSECTCheckbox, 
                              DLLCheckbox, CALLBACKANYCheckbox, EXPORTALLCheckbox, 
                              LONGNAMECheckbox, RENTCheckbox, STARTCheckbox, 
                              OPTIMIZECheckbox };
      // The checkbox array is assembled only after all four groups exist, because each checkbox
      // field is null until its group method assigns it. The whole array becomes a single Item
      // under one key.
      addToList("Compile_Buttons_General", genButtons);

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting createControl(Composite parent)", 
	                               300, thread);
      }
      
      // return composite to use for tab "General" of the "Build&LinkOptions" property page
      return entryTable;
  }

  /**
   * Each text field in this group is registered through addWithArrayToList, so its widget data
   * points back to its item. isChanged depends on that link to flag the field.
   */
  private void createFileManagementGroup(Composite parent) {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered createFileManagementGroup(Composite parent)", 
	                               300, thread);
      }

      Group fileManagementGroup = 
    	  CommonControls.createGroup(parent, 
    			                     TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.File_Management_2"), 4);

      CommonControls.createLabel(fileManagementGroup, 
    		                     TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Output_filename__3"));
      outputFileNameText = CommonControls.createTextField(fileManagementGroup, 2);
      // Slot 0 starts as the not-changed flag; slot 1 stays null.
      Object[] localArray1 = new Object[2];
      localArray1[0] = new Boolean(false);
      array_outputFileNameText = localArray1;
      addWithArrayToList("Compile_Text_Output_Filename", outputFileNameText, array_outputFileNameText);
      outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);

      CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Include_path__5"));
      includePathText = CommonControls.createTextField(fileManagementGroup, 2);
      Object[] localArray2 = new Object[2];
      localArray2[0] = new Boolean(false);
      array_includePathText = localArray2;
      addWithArrayToList("Compile_Text_Include_Path", includePathText, array_includePathText);
      includePathBrowseButton = createBrowseButton(fileManagementGroup);
      
      CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.System_include_path__7"));
      systemIncludePathText = CommonControls.createTextField(fileManagementGroup, 2);
      Object[] localArray3 = new Object[2];
      localArray3[0] = new Boolean(false);
      array_systemIncludePathText = localArray3;
      addWithArrayToList("Compile_Text_System_Include_Path", systemIncludePathText, array_systemIncludePathText);
      systemIncludePathBrowseButton = createBrowseButton(fileManagementGroup);
      
	  TEMPINCCheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.TEMPINC_9"));
	  
      // Keeps the location field and its browse button enabled only while TEMPINCCheckbox is
      // selected. SWT does not fire this listener when code calls setSelection, so after a value
      // is loaded, validateEnableState must reapply the rule.
      TEMPINCCheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
        	locationText.setEnabled(TEMPINCCheckbox.getSelection());
        	locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
        }
      });
      // This checkbox gets a plain string as its data, not an Item; it is persisted through the
      // Compile_Buttons_General array item instead.
      TEMPINCCheckbox.setData("Compile_Button_TEMPINC");
      
      CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Location__10"));
      locationText = CommonControls.createTextField(fileManagementGroup, 1);
      Object[] localArray4 = new Object[2];
      localArray4[0] = new Boolean(false);
      array_locationText = localArray4;
      addWithArrayToList("Compile_Text_Location", locationText, array_locationText);
      locationBrowseButton = createBrowseButton(fileManagementGroup);
      
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting createFileManagementGroup(Composite parent)", 
	                               300, thread);
      }
  }

  /**
   * Wraps the widget in an ItemWithArray, stores the item as the widget's data
   * and adds the item to the list.
   */
  private void addWithArrayToList(String string, Object obj, Object[] array) {
	 // setData links the widget back to its item, so isChanged can reach the shared array through
	 // getData. The cast throws ClassCastException if obj is not a Widget.
	 ItemWithArray item  = new ItemWithArray(string, obj, array);
     ( (Widget)obj ).setData(item);
     list.add(item);
  }
  
  /**
   * Builds the DEFINE macros field and the PPONLY checkbox with its dependent filename field. Both
   * text fields use the array-backed registration, so isChanged can flag them.
   */
  private void createPreprocessorGroup(Composite parent) {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered createPreprocessorGroup(Composite parent)", 
	                               300, thread);
      }

      Group preprocessorGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Preprocessor_12"), 3);
		
      CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DEFINE_(macros)__13"));
      DEFINEMacrosText = CommonControls.createTextField(preprocessorGroup, 2);
      Object[] localArray1 = new Object[2];
      localArray1[0] = new Boolean(false);
      array_DEFINEMacrosText = localArray1;
      addWithArrayToList("Compile_Text_Define_Macros", DEFINEMacrosText, array_DEFINEMacrosText);
	
      PPONLYCheckbox = CommonControls.createCheckbox(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.PPONLY_14"));	

      // The filename field is usable only while PPONLYCheckbox is selected.
      PPONLYCheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
        	
          PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
          
        }
      });
      PPONLYCheckbox.setData("Compile_Button_PPONLY");
      
      CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Filename__15"));
      PPONLYFilenameText = CommonControls.createTextField(preprocessorGroup, 1);
      Object[] localArray2 = new Object[2];
      localArray2[0] = new Boolean(false);
      array_PPONLYFilenameText = localArray2;
      addWithArrayToList("Compile_Text_PPONLY_Filename", PPONLYFilenameText, array_PPONLYFilenameText);
     
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting createPreprocessorGroup(Composite parent)", 
 	                               300, thread);
      }
  }
  
  private void createSourceCodeControlGroup(Composite parent) {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
 	                               " entered createSourceCodeControlGroup(Composite parent)", 
 	                               300, thread);
      }
                 
      Group sourceCodeControlGroup = 
    	  CommonControls.createGroup(parent, 
    			                     TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Source_Code_Control_16"), 3);

      // The checkbox label joins two localized strings with three spaces between them.
      SEQNUMBERCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, 
    		                                            TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_NUMBER_17") + 
    				                                    "   " + 
    			                                        TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
      // All three dependents follow SEQNUMBERCheckbox: both M/N fields and the version checkbox.
      SEQNUMBERCheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
        	
          seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
          seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
          SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
        }
      });
      SEQNUMBERCheckbox.setData("Compile_Button_SEQNUMBER");

      // A row-layout composite places the M and N fields side by side inside a single cell of the
      // group.
      Composite MNComposite = new Composite(sourceCodeControlGroup, SWT.NONE);
      MNComposite.setLayout(new RowLayout());
		
      seqMText = new Text(MNComposite, SWT.BORDER);
      // RowData sets a fixed width of 60 and a height of 15 pixels.
      seqMText.setLayoutData(new RowData(60, 15));
      // Modify events go to handleEvent, which does not handle them locally (only Selection is
      // handled) but forwards them to the container.
      seqMText.addListener(SWT.Modify, this);

      // Created after MNComposite, so it follows the M/N fields among the group's children.
      SEQNUMBERVersionCheckbox = 
    	  CommonControls.createCheckbox(sourceCodeControlGroup, 
    			                        TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_VERSION"));
      SEQNUMBERVersionCheckbox.setData("Compile_Button_SEQNUMBER_VERSION");
     
      // Registered as a plain Item with no setData, so isChanged has no array to flag for it; it
      // only compares the text against last_seqMText.
      addToList("Compile_Text_SEQ_M", seqMText);
						
      seqNText = new Text(MNComposite, SWT.BORDER);
      seqNText.setLayoutData(new RowData(60, 15));
      seqNText.addListener(SWT.Modify, this);

      addToList("Compile_Text_SEQ_N", seqNText);

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
      	                           " exiting createSourceCodeControlGroup(Composite parent)", 
  	                               300, thread);
      }
  }

  /**
   * Builds the checkboxes in the object code group. CSECTText, CALLBACKANYCheckbox and the level
   * combo are placed after an empty label and indented by 20 pixels, and each depends on the
   * CSECT, DLL or OPTIMIZE checkbox.
   */
  private void createObjectCodeControlGroup(Composite parent) {
	  if (TPFCorePlugin.DEBUG) {
	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
	   	                           " entered createObjectCodeControlGroup(Composite parent)", 
	 	                           300, thread);
	  }
	
	  Group objectCodeControlGroup = 
		  CommonControls.createGroup(parent, 
				                     TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Object_Code_Control_19"), 4);
			
	  EXPORTALLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.EXPORTALL_20"));
      EXPORTALLCheckbox.setData("Compile_Button_EXPORTALL");      
	  
	  LONGNAMECheckbox =  CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.LONGNAME_21"));
      LONGNAMECheckbox.setData("Compile_Button_LONGNAME");

	  RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.RENT_22"));
      RENTCheckbox.setData("Compile_Button_RENT");	  
	     
	  STARTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.START_23"));
      STARTCheckbox.setData("Compile_Button_START");

	  CSECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CSECT_24"));
	  // CSECTText is editable only while CSECTCheckbox is selected.
	  CSECTCheckbox.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent event) {
	        	
	          CSECTText.setEnabled(CSECTCheckbox.getSelection());
	          
	        }
	  });
      CSECTCheckbox.setData("Compile_Button_CSECT");
      
      DLLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DLL_25"));
      // CALLBACKANYCheckbox is usable only while DLLCheckbox is selected.
      DLLCheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
        	
          CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
          
        }
      });
      DLLCheckbox.setData("Compile_Button_DLL");
      
      OPTIMIZECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.OPTIMIZE_26"));
      // LevelCombo is usable only while OPTIMIZECheckbox is selected.
      OPTIMIZECheckbox.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
        	
          LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
          
        }
      });
      OPTIMIZECheckbox.setData("Compile_Button_OPTIMIZE");

      // empty cell to keep the grid aligned
      new Label(objectCodeControlGroup, SWT.NONE);
      
 	  // Registered as a plain Item, like the sequence fields, so changes to it are detected only
 	  // by the snapshot comparison.
 	  CSECTText = new Text(objectCodeControlGroup, SWT.BORDER);
   	  addToList("Compile_Text_CSECT", CSECTText);
	  GridData CSECTTextgridData = new GridData();
	  CSECTTextgridData.horizontalIndent = 20;
	  CSECTText.setLayoutData(CSECTTextgridData);

	  // The indent of 20 pixels visually ties this checkbox to DLLCheckbox.
	  CALLBACKANYCheckbox = 
		  CommonControls.createCheckbox(objectCodeControlGroup, 
				                        TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CALLBACKANY_27"));
	  CommonControls.indent(CALLBACKANYCheckbox, 20);
      CALLBACKANYCheckbox.setData("Compile_Button_CALLBACKANY");
      
	  // create level combo for optimize composite
	  Composite optimizeComposite = new Composite(objectCodeControlGroup, SWT.NONE);
	  // The horizontal indent aligns this composite with CSECTText, which also uses a 20-pixel
	  // indent.
	  GridData CompositeTextgridData = new GridData();
	  CompositeTextgridData.horizontalIndent = 20;
	  optimizeComposite.setLayoutData(CompositeTextgridData);
	  // A default GridLayout has one column, so the level label sits above the combo.
	  GridLayout CompositeFillLayout = new GridLayout();
	  optimizeComposite.setLayout(CompositeFillLayout);
		
      Label LevelLabel = 
    	  CommonControls.createLabel(optimizeComposite, 
    			                     TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Level_28"));
	  CommonControls.indent(LevelLabel, 20);
	  
	  LevelCombo = CommonControls.createCombo(optimizeComposite, true);
	  // This requires createCombo to have set GridData as the layout data. Any other type fails
	  // the cast, and null fails when widthHint is assigned.
	  GridData gridData = (GridData)LevelCombo.getLayoutData();
	  gridData.widthHint = DEFAULT_COMBO_WIDTH;
	  // Each localized item gets a trailing space. getText therefore returns the item plus that
	  // space, and last_LevelCombo stores the same form.
	  LevelCombo.setItems(new String[]{TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.0_29") + " ", 
			                           TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.1_30") + " ", 
			                           TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.2_31") + " "});
	  
	  // add level combo to the list
	  addComboToList("Compile_Combo_Level", LevelCombo);

	  if (TPFCorePlugin.DEBUG) {
	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
	   	                           " exiting createObjectCodeControlGroup(Composite parent)", 
	 	                           300, thread);
	  }
  }
  
  /**
   * Each browse button registers this tab as its Selection listener. Clicks arrive at handleEvent,
   * go to handleSelection, and then go on to the container.
   */
  private Button createBrowseButton(Composite parent) {
      Button button = new Button(parent, SWT.PUSH);
      button.setText(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Browse..._6"));
      button.addListener(SWT.Selection, this);
      return button;
  }
  
  /**
   * Unlike addWithArrayToList, this sets no widget data on the combo. It must run after setItems,
   * because it copies the items present at that moment.
   */
  private void addComboToList(String string, Combo combo) {
	  Vector initial = new Vector();
	  for(int i = 0;i < combo.getItemCount();i ++){
	   initial.add(combo.getItem(i));
	  }
	  // The array has a single element: the Vector of item strings. For the three levels here it
	  // holds three strings, each with its trailing space.
	  Object[] objects = {initial};
	  ItemWithArray item = new ItemWithArray(string, combo, objects);		 
	  list.add(item);
  }

  /**
   * Plain Item registration: the widget's data is left as it is, and the item carries no array.
   */
  private void addToList(String string, Object txt) {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered addToList(String string, Object txt)", 
	                               300, thread);
      }

      Item item = new Item(string, txt);
      list.add(item);

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting addToList(String string, Object txt)", 
	                               300, thread);
      }
  }

  /**
   * Copies the state of every control into the last_ fields, including those that isChanged never
   * flags. It must run after createControl, or the first widget access throws
   * NullPointerException.
   */
  public void saveToLastValues() {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered saveToLastValues ()", 
	                               300, thread);
      }

      last_outputFileNameText   = outputFileNameText.getText();
      last_includePathText 	    = includePathText.getText();
      last_systemIncludePathText= systemIncludePathText.getText();
      last_TEMPINCCheckbox 		= TEMPINCCheckbox.getSelection();
      last_locationText         = locationText.getText();
      last_DEFINEMacrosText 	= DEFINEMacrosText.getText();
      last_PPONLYCheckbox 		= PPONLYCheckbox.getSelection();
      last_PPONLYFilenameText 	= PPONLYFilenameText.getText();
      last_SEQNUMBERCheckbox 	= SEQNUMBERCheckbox.getSelection();
      last_SEQNUMBERVersionCheckbox = SEQNUMBERVersionCheckbox.getSelection();
      last_seqMText 		    = seqMText.getText();
      last_seqNText 		    = seqNText.getText();
      last_CSECTCheckbox 		= CSECTCheckbox.getSelection();
      last_CSECTText 		    = CSECTText.getText();
      last_DLLCheckbox   		= DLLCheckbox.getSelection();
      last_CALLBACKANYCheckbox 	= CALLBACKANYCheckbox.getSelection();
      last_EXPORTALLCheckbox   	= EXPORTALLCheckbox.getSelection();
      last_LONGNAMECheckbox 	= LONGNAMECheckbox.getSelection();
      last_RENTCheckbox 	    = RENTCheckbox.getSelection();
      last_STARTCheckbox 	    = STARTCheckbox.getSelection();
      last_OPTIMIZECheckbox 	= OPTIMIZECheckbox.getSelection();
      last_LevelCombo 	        = LevelCombo.getText();
      
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " exiting saveToLastValues ()", 
	                               300, thread);
      }
  }

  /**
  * return true if anything is changed with the tab contents
  */
  public boolean isChanged() {
      // Two phases. First, all six array-backed text fields are compared, and every one that
      // differs gets its slot 0 set to true before the method returns. Then the remaining controls
      // are checked one by one, and the method returns on the first difference. Example: the user
      // edits includePathText and DEFINEMacrosText. Both arrays get true, the snapshot is
      // refreshed, and the method returns true. An immediate second call returns false.
      boolean changed = false;
      // A single Boolean instance is written into every array that gets flagged.
      Boolean trueFlag = new Boolean(true);
      
      // Each comparison is written as last.equals(current), so the snapshot must be non-null; the
      // constructor and saveToLastValues guarantee that.
      if (!(last_outputFileNameText.equals(outputFileNameText.getText()))) {
          Object[] array = ((ItemWithArray)(outputFileNameText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }
      
      if (!(last_includePathText.equals(includePathText.getText()))) {
          Object[] array = ((ItemWithArray)(includePathText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }
      
      if (!(last_systemIncludePathText.equals(systemIncludePathText.getText()))) {
          Object[] array = ((ItemWithArray)(systemIncludePathText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }
      
      if (!(last_locationText.equals(locationText.getText()))) {
          Object[] array = ((ItemWithArray)(locationText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }
      
      if (!(last_DEFINEMacrosText.equals(DEFINEMacrosText.getText()))) {
          Object[] array = ((ItemWithArray)(DEFINEMacrosText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }
      
      if (!(last_PPONLYFilenameText.equals(PPONLYFilenameText.getText()))) {
          Object[] array = ((ItemWithArray)(PPONLYFilenameText.getData())).getObjArray();
          array[0] = trueFlag;
          changed = true;
      }

      // One refresh covers all the flagged fields, and any non-text differences, at once.
      if (changed) {
          this.saveToLastValues();
          return true;
      }
	   	    
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered isChanged()", 
	                               300, thread);
      }

      // From here on, the first control that differs triggers a full refresh and a return. Other
      // differences in later controls are absorbed into the new snapshot, so they are not reported
      // again. Example: RENT and START are both toggled. This call returns true, and the next call
      // returns false. No array flag is set in this phase.
      if (last_TEMPINCCheckbox != TEMPINCCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_PPONLYCheckbox != PPONLYCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_SEQNUMBERCheckbox != SEQNUMBERCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_SEQNUMBERVersionCheckbox != SEQNUMBERVersionCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (!(last_seqMText.equals(seqMText.getText()))) {
    	  this.saveToLastValues();
          return true;
      }
      if (!(last_seqNText.equals(seqNText.getText()))) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_CSECTCheckbox != CSECTCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (!(last_CSECTText.equals(CSECTText.getText()))) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_DLLCheckbox != DLLCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_CALLBACKANYCheckbox != CALLBACKANYCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_EXPORTALLCheckbox != EXPORTALLCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_LONGNAMECheckbox != LONGNAMECheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_RENTCheckbox != RENTCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_STARTCheckbox != STARTCheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (last_OPTIMIZECheckbox != OPTIMIZECheckbox.getSelection()) {
    	  this.saveToLastValues();
          return true;
      }
      if (!(last_LevelCombo.equals(LevelCombo.getText()))) {
    	  this.saveToLastValues();
          return true;
      } 

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               "exiting isChanged()", 
	                               300, thread);
      }

      return false;
  }	   

  /**
   * Verify fields of this page before returning
   */
  public SystemMessage verifyPageContents() {
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered and exiting verifyPageContents()", 
	                               300, thread);
      }
      
      // The result of validation is whatever SystemMessage the validator returns for this tab.
      return (validator.validate(this));
  }

  /**
   * Implement the interface Listener
   */
  public void handleEvent(Event e) {
      // Only Selection events get local handling, which means browse clicks. Modify events from
      // the sequence fields fall through.
      switch (e.type) {
        case SWT.Selection:
            handleSelection(e);
            break;
      }
      // Runs after local handling, so the container already sees any text a browse dialog has
      // written.
      container.handleEvent(e);
  }

  /**
   * Identifies the button by reference and opens a remote browse dialog for it. A zero-length
   * result leaves the target field untouched.
   */
  private void handleSelection(Event e) {
      Widget source = e.widget;
      String fileName = "";

      if (source == outputFileNameBrowseButton) {	    	
	    	FilterGroup object_file_group = new FilterGroup(TPFCoreAccessor.getString("Object.Files"),
		        				                            TPFCoreAccessor.getString("Object.Files.Extension"));
	        // Filters to object files, and allows either an existing file or a new file name.
	        fileName = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE,
	        		                                          false, new FilterGroup[] {object_file_group});
	        if (fileName.length() > 0) {
	            outputFileNameText.setText(fileName);
	        }
	      }
      else if (source == includePathBrowseButton || source == systemIncludePathBrowseButton ) {
    	// Both include-path buttons share this branch; the only thing that differs is the target
    	// field.
    	Text pathText = null;
    	if (source == includePathBrowseButton)
    		pathText = includePathText;
    	else
    		pathText = systemIncludePathText;
    	  	
    	String existingPath = pathText.getText();	
        fileName = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true, null );
        if (fileName.length() > 0) {
    	    // A new path is appended after ", " when the field already has text. Example: the
    	    // field holds "/a/inc" and the user picks "/b/inc", so the field becomes "/a/inc,
    	    // /b/inc".
    	    if (existingPath.length() > 0) {
    		   pathText.setText(existingPath + ", " + fileName);
    		}
    	    else {
    		   pathText.setText(fileName);
    	    }
        }
      }
      else if (source == locationBrowseButton) {
    	// Unlike the include paths, the location is replaced, not appended.
    	fileName = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true, null );
        if (fileName.length() > 0) {
       	    locationText.setText(fileName);
        }
      }
  }

  /*
   ****************************************************
   * getter for fields
   ****************************************************
   */

  public String getID() {
      // Fixed identifier assigned in the constructor.
      return ID;
  }

  /**
   * Returns the same Vector this tab appends to, not a copy.
   */
  public Vector getList() {
      return list;
  }

  /**
   * The widget getters below return the live widgets; each returns null until createControl has
   * run.
   */
  public Button getCALLBACKANYCheckbox()
  {
     return CALLBACKANYCheckbox;
  }

  public Button getCSECTCheckbox()
  {
     return CSECTCheckbox;
  }

  public Text getCSECTText()
  {
     return CSECTText;
  }

  public Text getDEFINEMacrosText()
  {
     return DEFINEMacrosText;
  }

  public Button getDLLCheckbox()
  {
     return DLLCheckbox;
  }

  public Button getEXPORTALLCheckbox()
  {
     return EXPORTALLCheckbox;
  }

  public Text getIncludePathText()
  {
     return includePathText;
  }

  public Combo getLevelCombo()
  {
     return LevelCombo;
  }

  public Text getLocationText()
  {
     return locationText;
  }

  public Button getLONGNAMECheckbox()
  {
     return LONGNAMECheckbox;
  }

  public Button getOPTIMIZECheckbox()
  {
     return OPTIMIZECheckbox;
  }

  public Text getOutputFileNameText()
  {
     return outputFileNameText;
  }

  public Button getPPONLYCheckbox()
  {
     return PPONLYCheckbox;
  }

  public Text getPPONLYFilenameText()
  {
     return PPONLYFilenameText;
  }

  public Button getRENTCheckbox()
  {
     return RENTCheckbox;
  }

  public Text getSeqMText()
  {
     return seqMText;
  }

  public Text getSeqNText()
  {
     return seqNText;
  }

  public Button getSEQNUMBERCheckbox()
  {
     return SEQNUMBERCheckbox;
  }

  public Button getSEQNUMBERVersionCheckbox()
  {
     return SEQNUMBERVersionCheckbox;
  }

  public Button getSTARTCheckbox()
  {
     return STARTCheckbox;
  }

  public Text getSystemIncludePathText()
  {
     return systemIncludePathText;
  }

  public Button getTEMPINCCheckbox()
  {
     return TEMPINCCheckbox;
  }
  
  /*
   ****************************************************
   * methods about checkbox
   ****************************************************
   */
  
  public void validateEnableState() {
      // Reapplies the same dependency rules as the checkbox listeners. It is needed after
      // selections are set by code, because setSelection fires no Selection event. The pairs are:
      // TEMPINC to location and its browse button, PPONLY to the filename, SEQNUMBER to M, N and
      // the version checkbox, CSECT to its text field, DLL to CALLBACKANY, and OPTIMIZE to the
      // level combo.
      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                               " entered validateEnableState()", 
	                               300, thread);
      }
		
	  locationText.setEnabled(TEMPINCCheckbox.getSelection());
	  locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
	  PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
	  seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
	  seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
	  SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
	  CSECTText.setEnabled(CSECTCheckbox.getSelection());
	  CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
	  LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());

      if (TPFCorePlugin.DEBUG) {
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
 	                               " exiting validateEnableState()", 
 	                               300, thread);
      }
  }

  /**
   * Enable/disable all fields on this page
   */
  public void setEnabled(boolean enabled) {
      // The local array shadows the list field. Each child composite is handled depth-first before
      // the child itself is switched.
      Control[] list = entryTable.getChildren();
		
      for (int i = 0; i < list.length; i++) {
          if (list[i] instanceof Composite) {
              setEnabledHelper((Composite)list[i], enabled);
          }
          list[i].setEnabled(enabled);
      }
		
      // The loop enables every control, so dependents must then be switched off again where their
      // checkbox is unselected. Example: with DLL unchecked, CALLBACKANY is enabled by the loop
      // and disabled by validateEnableState. Disabling needs no such pass.
      if (enabled) {
	      this.validateEnableState();
	  }
  }

  /**
   * Recurses through nested composites, such as MNComposite and optimizeComposite, so that their
   * inner widgets follow the same enabled state.
   */
  private void setEnabledHelper(Composite control, boolean enabled) {
      Control[] list = control.getChildren();
		
      for (int i = 0; i < list.length; i++) {
          if (list[i] instanceof Composite) {
        	  setEnabledHelper((Composite)list[i], enabled);
          }
          list[i].setEnabled(enabled);
      }
  }

  /**
   * Perform substitution on text fields	
   */
  public void substituteVariables(StructuredSelection selection) {
      // Only the six array-backed text fields pass through the engine. Each parsed result is
      // written back to its widget.
      String newValue = subEngine.parse(outputFileNameText.getText(), selection, null);
      outputFileNameText.setText(newValue);
      // Setting the snapshot to the substituted value keeps isChanged from reporting the rewrite
      // as a user edit.
      last_outputFileNameText = newValue;

      newValue = subEngine.parse(includePathText.getText(), selection, null);
      includePathText.setText(newValue);
      last_includePathText = newValue;

      newValue = subEngine.parse(systemIncludePathText.getText(), selection, null);
      systemIncludePathText.setText(newValue);
      last_systemIncludePathText = newValue;

      newValue = subEngine.parse(locationText.getText(), selection, null);
      locationText.setText(newValue);
      last_locationText = newValue;

      newValue = subEngine.parse(DEFINEMacrosText.getText(), selection, null);
      DEFINEMacrosText.setText(newValue);
      last_DEFINEMacrosText = newValue;

      newValue = subEngine.parse(PPONLYFilenameText.getText(), selection, null);
      PPONLYFilenameText.setText(newValue);
      last_PPONLYFilenameText = newValue;
  }
}
