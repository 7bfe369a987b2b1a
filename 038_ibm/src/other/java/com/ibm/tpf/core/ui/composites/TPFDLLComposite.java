/*
 * Builds the scrollable SWT form for editing a DLL build target and keeps its widgets, a keyed
 * registry of those widgets and a snapshot of their last values in step. createControl must run
 * before any other method here, because every widget field is null until it creates the project,
 * DLL information, input, library and build option groups. Each text field, checkbox group and
 * child composite list is added to the shared list Vector, and text fields also carry their
 * registry item as widget data so that isChanged can flag them. Widget events pass through
 * handleEvent, which keeps the listing checkboxes, option texts and version limits consistent and
 * then forwards every event to the container's listener. loadFromFile and the setters fill the
 * widgets, and saveToLastValues, restoreFromLastValues and isChanged compare them with the last_*
 * snapshot.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Composite for DLL build script Composite
 */
public class TPFDLLComposite extends AbstractBuildScriptComposite
                             implements Listener, IEnabledComposite, ISubstitutableComposite {
   // parent listener
   private Listener containerListener;

   // container of this composite
   private IBuildTargetContainer container;
   
   // substitution engine
   private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

   /**
    * Inner grid that holds every group; it is the content of the ScrolledComposite built in
    * createControl, and setEnabled walks its children.
    */
   private Composite composite;
   
   /** Build options */
   private Text linkOptions;
   /**
    * Two-slot array kept in this field's ItemWithArray; isChanged sets slot 0 to TRUE when the
    * text differs from the saved value, and slot 1 starts as null.
    */
   private Object[] array_linkOptions;

   private Text preLinkOptions;
   private Object[] array_preLinkOptions;

   private Button preLinkListing;

   private Button linkListing;
   
   /** List of inputs */
   private List inputList;

   /** List of system libraries used */
   private List SYSLIBList;

   /** List of STUBS */
   private List STUBSList;

   /** List of Object Libraries */
   private List OBJLIBList;

   /** Combo box of the TPF projects */
   private Combo projectDropDown;

   /** side deck data set name */
   private Text sideDeck;
   private Object[] array_sideDeck;

   /** location the outputs are stored. */
   private Text OutputLocation;
   private Object[] array_OutputLocation;

   /** Delete PDS checkbox */
   private Button deletePDS;

   /**
    * Two-character CST DLL version field, widened while its text starts with "&" (see
    * handleModify).
    */
   private Text CSTDLLVersion;

   /** version of the build script */
   private Text versionText;

   /**
    * Child composites that build their own widgets and keep their own last values; this class
    * forwards save, restore, change and enable calls to them.
    */
   private ProjectComposite projComp;
   private InputComposite inputComp;

   private TextListComposite OBJLIBTextList;
   private TextListComposite STUBSTextList;
   private TextListComposite SYSLIBTextList;

   /** Last selected link options */
   private String last_linkOptions = "";
   /** Last selected prelink options */
   private String last_preLinkOptions = "";
   /** Last selected prelink listing flag */
   private boolean last_preLinkListing = false;
   /** Last selected link listing flag */
   private boolean last_linkListing = false;
   /** Last entered sidedeck value */
   private String last_sideDeck = "";
   /** Last selected output location */
   private String last_OutputLocation = "";
   private boolean last_deletePDS = false;
   private String last_CSTDLLVersion = "";
   /** Last entered version number of the build script */
   private String last_versionText = "";
   
   /**
    * Registry of keyed Item and ItemWithArray entries for every widget, filled by createControl
    * from this class and its child composites; getList hands out this same Vector object.
    */
   private Vector list;

   /** Build target type ID */
   private String ID;
   
   /**
    * Static, so every construction overwrites the one shared prefix string.
    */
   public static String TRACEPREFIX= null;
   private Thread thread = null;
   
   private ObjTypeComposite objTypeOption;

   /**
    * When false, verifyPageContents checks only the project composite.
    */
   private boolean enableValidator = true;

   /**
    * Create the project information composite to be used in the Preference Page for DLL.
    * @param container  		IBuildTargetContainer
    * @param listener    		Listener
    */
   public TPFDLLComposite(IBuildTargetContainer container, Listener listener) {
	  // Records the trace prefix and the creating thread, which the trace calls below pass to
	  // writeTrace.
	  TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
  	  thread = Thread.currentThread();   
  	  if (TPFCorePlugin.DEBUG) {
  		  TPFCorePlugin.writeTrace(this.getClass().getName(), "entered TPFDLLComposite(Listener container)", 300, thread);
  	  }
  	  
      containerListener = listener;
      this.container = container;

      // Created empty here; entries are added only when createControl runs, so getList returns an
      // empty Vector before that.
      list = new Vector();
      
      //set the ID for this
      ID = new String("com.ibm.tpf.core.DLLBuildTarget");
      
  	  if (TPFCorePlugin.DEBUG) {
  		  TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting TPFDLLComposite(Listener container)", 300, thread);
  	  }
   }

   /**
    * Create the control, using a GridLayout with two columns.
    * Create the groups:
    * <ul>
    *  <li> Project ID
    *  <li> Inputs
    *  <li> Objects
    * </ul>
    * in the composite.
    * @param parent Composite in which to place controls
    * @return Control Composite that was created
    */
   public Control createControl(Composite parent) {
	  // wrap the composite in a ScrolledComposite to support scrolling.
      ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL);

      // The ScrolledComposite shows this composite at a fixed size, set from its computed
      // preferred size once every group has been added.
      composite = new Composite(scrollComp, SWT.NONE);
      scrollComp.setContent(composite);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      
      // Attaches the "tpfdll" help context to the whole inner composite.
      WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("tpfdll"));

      // wizard page is displaying Project ID group
      Group projectInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.Project_8"), 1);
      ((GridData)projectInfo.getLayoutData()).horizontalSpan = 2;
      // The "DLLPROJ" key used here is also the key passed to loadConfigFileList in loadFromFile,
      // so both name the same configuration list.
      projComp = new ProjectComposite(container,this, "DLLPROJ");
      projComp.addFileExtensionToBrowse("*.prof"); 
      projectDropDown = (Combo) projComp.createControl(projectInfo);
      list.addAll(projComp.getList());

      // DLL Information
      Group dllInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.DLL_Information_7"), 6);
      // Span both columns unless an object type composite follows the DLL Information group.
      if (! container.isPreferenceOrProjectComposite()) {
    	  ((GridData)dllInfo.getLayoutData()).horizontalSpan = 2;
      }
      // Must run before createBuildOptionsGroup, which puts the deletePDS checkbox created here
      // into its button array.
      createDLLGroup(dllInfo);
      if (container.isPreferenceOrProjectComposite()) {
    	  // Object Type
		  objTypeOption = new ObjTypeComposite("TPFDLL");
		  // The object type composite takes the cell beside the DLL Information group, which is
		  // why that group spans two columns only when this branch is skipped.
		  Composite ob = (Composite) objTypeOption.createControl(composite);
		  list.addAll(objTypeOption.getList());    
      }
      // Build Inputs
      Group inputInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.Inputs_10"), 1);
      // Each child composite's registry entries are appended right after its control is built,
      // because getList on a child is read only once, here.
      inputComp = new InputComposite(container,this, "DLLINPUT");
      inputList = (List) inputComp.createControl(inputInfo);
      list.addAll(inputComp.getList());
      
      // OBJ Libraries
	  OBJLIBTextList = new TextListComposite(this,"OBJLIB");
	  // The three library groups each take one column of the two-column grid; OBJLIB and STUBS
	  // fill one row and SYSLIB starts the next.
	  Group OBJLIBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.OBJLIB_13"), 1);
      ((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 1;
      OBJLIBList = (List) OBJLIBTextList.createControl(OBJLIBInfo);
      list.addAll(OBJLIBTextList.getList());
      
      // STUBS Libraries
      Group STUBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.STUBS_14"), 1);
      ((GridData)STUBInfo.getLayoutData()).verticalSpan = 1;
      STUBSTextList = new TextListComposite(this,"STUBS");
      STUBSList = (List) STUBSTextList.createControl(STUBInfo);
      list.addAll(STUBSTextList.getList());
      
      // SYSLIB Libraries
      Group SYSLIBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.SYSLIB_16"), 1);
      ((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 1;
      SYSLIBTextList = new TextListComposite(this,"SYSLIB");
      SYSLIBList = (List) SYSLIBTextList.createControl(SYSLIBInfo);
      list.addAll(SYSLIBTextList.getList());

      // Build Options
      Group buildOptionsInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("TPFDLLComposite.Build_Options_19"), 4);
      ((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
      createBuildOptionsGroup(buildOptionsInfo);
      // Measured only after every group exists; measuring earlier would size the scrolled content
      // too small and hide the later groups.
      Point compositeSize = composite.computeSize( SWT.DEFAULT, SWT.DEFAULT, false);
      composite.setSize(compositeSize);
      
      // The caller receives the scroll wrapper, not the inner composite that holds the controls.
      return scrollComp;
   }
   
   /**
    * Create the DLL Information group.
    *   - version
    *   - side deck
    *   - delete pds
    *   - resulting dll module location
    *   - CST version
    * @param dllInfo Group
    */
   private void createDLLGroup( Group dllInfo )
   {
	  // The group has six columns: version, CST version and side deck each take a label plus a
	  // one-column field, filling the first row, assuming the numeric argument of createTextField
	  // and createCheckbox is a column span.
	  CommonControls.createLabel(dllInfo,TPFCoreAccessor.getString("TPFDLLComposite.Version__20"));
	  versionText = CommonControls.createTextField(dllInfo, 1);
	  // A plain version is at most two characters; handleModify lifts this limit while the text
	  // starts with "&".
	  versionText.setTextLimit(2);
	  ((GridData) versionText.getLayoutData()).widthHint = 15;
	  
      // Registered with this class as listener so handleModify can switch the text limit on each
      // edit.
      versionText.addListener(SWT.Modify, this); 
      addToList("DLL_Text_Version", versionText);

      CommonControls.createLabel(dllInfo,TPFCoreAccessor.getString("TPFDLLComposite.Version_of_CSTDLL__21"));
	  CSTDLLVersion = CommonControls.createTextField(dllInfo, 1);
	  CSTDLLVersion.setTextLimit(2);
	  ((GridData) CSTDLLVersion.getLayoutData()).widthHint = 15;
      CSTDLLVersion.addListener(SWT.Modify, this); 
      addToList("DLL_Text_CSTRTDVersion", CSTDLLVersion);

      CommonControls.createLabel(dllInfo,TPFCoreAccessor.getString("TPFDLLComposite.Definition_Side-Deck_24"));
      // The side deck field has no Modify listener; its changes are detected only by isChanged
      // comparing text with last_sideDeck.
      sideDeck = CommonControls.createTextField(dllInfo, 1);

      array_sideDeck = new Object[] {Boolean.valueOf(false), null};
      addWithArrayToList("DLL_Text_Sidedeck", sideDeck, array_sideDeck);

      CommonControls.createLabel(dllInfo,TPFCoreAccessor.getString("TPFDLLComposite.Output_Location__23"));    
      // On the second row the output location spans three columns after its label, and the
      // two-column Delete PDS checkbox completes the six columns.
      OutputLocation = CommonControls.createTextField(dllInfo, 3);
      
      array_OutputLocation = new Object[] {Boolean.valueOf(false), null};
      addWithArrayToList("DLL_Text_OutLocation", OutputLocation, array_OutputLocation);
      OutputLocation.addListener(SWT.Modify, this);
      
      deletePDS = CommonControls.createCheckbox(dllInfo,TPFCoreAccessor.getString("TPFDLLComposite.Delete_PDS_22"), 2);
      // The checkbox's widget data is its key string, unlike text fields, whose widget data is
      // their ItemWithArray.
      deletePDS.setData("DLL_Button_DelPDS");
   }

   /*
    * add the keyed element to list
    */
   private void addToList( String key, Object element ) {
	   // Plain entries have no flag array, so isChanged cannot mark them; it only reports that
	   // something differs.
	   Item anElement = new Item(key, element);
	   list.add(anElement);
   }
   /**
    * Create the Build Options group.  The group contains:
    *  
    * - Prelink Options
    * - Prelink Listing
    * - Link Options
    * - Linking Listing
    * 
    * @param buildOptionsInfo the group to insert 
    */
   private void createBuildOptionsGroup( Group buildOptionsInfo )
   {
	  // The group has four columns: a label, a two-column option field and its listing checkbox
	  // fill each row.
	  CommonControls.createLabel(buildOptionsInfo,TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Options__25"));       
      preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
      // Typing in the option field runs handleModify, which checks or clears the listing checkbox
      // to match the text.
      preLinkOptions.addListener(SWT.Modify, this);
      
      array_preLinkOptions = new Object[] {Boolean.valueOf(false), null};
      addWithArrayToList("DLL_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions);
      
      preLinkListing = CommonControls.createCheckbox(buildOptionsInfo,TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Listing_26"));
      preLinkListing.setData("DLL_Button_Prelink");
      // Toggling the checkbox runs handleSelection, which edits the option text to add or remove
      // the map option.
      preLinkListing.addListener(SWT.Selection, this);

      CommonControls.createLabel(buildOptionsInfo,TPFCoreAccessor.getString("TPFDLLComposite.Link_Options__27"));
      linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
      linkOptions.addListener(SWT.Modify, this);
      
      array_linkOptions = new Object[] {Boolean.valueOf(false), null};
      addWithArrayToList("DLL_Text_Link_Opts", linkOptions, array_linkOptions);
      
      linkListing = CommonControls.createCheckbox(buildOptionsInfo,TPFCoreAccessor.getString("TPFDLLComposite.Link_Listing_28"));
      linkListing.setData("DLL_Button_Link");
      linkListing.addListener(SWT.Selection, this);
      // The three checkboxes are registered together under one key; deletePDS is already set here
      // only because createDLLGroup ran first.
      Button[] dllButtons = new Button[]{deletePDS, preLinkListing, linkListing};
      addToList("DLL_Buttons_DLL", dllButtons);
   }
   
   /**
    * The item becomes the widget's data so isChanged can reach the flag array from the widget
    * alone; a later setData on the same widget would break the ItemWithArray cast there.
    */
   private void addWithArrayToList( String key, Object value, Object[] array_object ) {
	   ItemWithArray anElement = new ItemWithArray( key, value, array_object);
	   ((Widget) value).setData(anElement);
	   list.add(anElement);
   }

   /*
    * Listener for all the events on the page.
    * 
    * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
    */
   public void handleEvent(Event e)
   {
      // Local handling runs first, so the container listener sees widget state that has already
      // been adjusted.
      switch (e.type) {
            case SWT.Selection :
               handleSelection(e);
               break;         
            case SWT.Modify :
               handleModify(e);
               break;
            // Other event types get no local handling but are still forwarded below.
            default :
               break;
      }

      // Pass the event on up
      containerListener.handleEvent(e);
   }

   /**
    * Keeps each listing checkbox and its option text in step: checking adds the map option to the
    * text, clearing removes it.
    */
   public void handleSelection(Event e)
   {
      if (e.widget == preLinkListing) {
         // getSelection already holds the new state when the Selection event arrives, so checked
         // means the user has just turned the listing on.
         if (preLinkListing.getSelection())
            addMapOption(preLinkOptions);
         else
            removeMapOptions(preLinkOptions);
      }
      else
         if (e.widget == linkListing) {
            if (linkListing.getSelection())
               addMapOption(linkOptions);
            else
               removeMapOptions(linkOptions);
         }
   }

   /**
    * Reverse direction of handleSelection: option text edits decide the checkbox state, and
    * version field edits decide the text limit.
    */
   public void handleModify(Event e)
   {
      if (e.widget == preLinkOptions) {
         // Recomputed from the whole text on every edit, so typing or deleting the map option by
         // hand also checks or clears the box.
         preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
      }
      else
         if (e.widget == linkOptions) {
            linkListing.setSelection(containsMapOptions(linkOptions.getText()));
         }
         else
         if (e.widget == versionText) {
           // A value starting with "&" may be any length; the limit goes back to two once the "&"
           // is gone.
           if (versionText.getText().startsWith("&")) {
             versionText.setTextLimit(Text.LIMIT);	
           } else {
             versionText.setTextLimit(2);
           }
         }
         else
         if (e.widget == CSTDLLVersion) {
           if (CSTDLLVersion.getText().startsWith("&")) {
        	 CSTDLLVersion.setTextLimit(Text.LIMIT);
           } else {
        	  CSTDLLVersion.setTextLimit(2);
           }
         }
   }

   
   
   
   /*
    * Save current settings of the page
    */
   public void saveToLastValues()
   {
      // Snapshot of every widget value plus each child composite's own snapshot; isChanged and
      // substituteVariables both depend on it.
      last_linkOptions = linkOptions.getText();
      last_preLinkOptions = preLinkOptions.getText();
      last_preLinkListing = preLinkListing.getSelection();
      last_linkListing = linkListing.getSelection();
      last_sideDeck = sideDeck.getText();
      last_deletePDS = deletePDS.getSelection();
      last_OutputLocation = OutputLocation.getText();
      last_CSTDLLVersion = CSTDLLVersion.getText();
      last_versionText=versionText.getText();
      projComp.saveToLastValues();
      inputComp.saveToLastValues();
      OBJLIBTextList.saveToLastValues();
      STUBSTextList.saveToLastValues();
      SYSLIBTextList.saveToLastValues();
   }

   /*
    * Restore settings to page
    */
   public void restoreFromLastValues()
   {
      // Setting texts fires Modify events, so handleModify recomputes the listing checkboxes
      // before the saved listing flags below are applied.
      linkOptions.setText(last_linkOptions);          // Page build option  
      preLinkOptions.setText(last_preLinkOptions);
      preLinkListing.setSelection(last_preLinkListing);
      linkListing.setSelection(last_linkListing);
      sideDeck.setText(last_sideDeck);
      deletePDS.setSelection(last_deletePDS);
      OutputLocation.setText(last_OutputLocation);
      // Goes through the setters so a long "&" value is not cut by the two-character limit.
      setCSTDLLVersion(last_CSTDLLVersion);
      setDLLVersion(last_versionText);
      projComp.restoreFromLastValues();
      inputComp.restoreFromLastValues();
      OBJLIBTextList.restoreFromLastValues();
      STUBSTextList.restoreFromLastValues();
      SYSLIBTextList.restoreFromLastValues();
   }

   /*
    * Check whether any setting differs from the saved values; changed text
    * fields are flagged in their item arrays and the values are saved again.
    */
   public boolean isChanged()
   {
	  // Side effects: every changed text field among the four compared first gets its flag set,
	  // and any reported change saves the current values, so an immediate second call returns
	  // false.
	  boolean isChanged = false;
	  Object[] array = null; 
	  final Boolean trueFlag = Boolean.valueOf(true);
	  
      // All four flagged text fields are compared before any return, so each changed one is
      // marked; for example, editing both link and prelink options sets slot 0 of both arrays.
      if (!last_linkOptions.equals(linkOptions.getText())) {
    	 array = (((ItemWithArray) linkOptions.getData()).getObjArray());
    	 array[0] = trueFlag;
    	 isChanged = true;
      }
      if (!last_preLinkOptions.equals(preLinkOptions.getText())) {    	  
    	 array = (((ItemWithArray) preLinkOptions.getData()).getObjArray());
    	 array[0] = trueFlag;
    	 isChanged = true;
      }
      if (!last_sideDeck.equals(sideDeck.getText())) {    	  
     	 array = (((ItemWithArray)sideDeck.getData()).getObjArray());
     	 array[0] = trueFlag;
     	 isChanged = true;
      }
      if (!last_OutputLocation.equals(OutputLocation.getText())) {    	  
     	 array = ((ItemWithArray)OutputLocation.getData()).getObjArray();
     	 array[0] = trueFlag;
     	 isChanged = true;
      }
      
      if (isChanged) {
         saveToLastValues();
         return true;
      }
      
      // From here the first difference found returns at once; saveToLastValues still snapshots
      // every field and child, so later differences are absorbed without being reported
      // separately.
      if (last_preLinkListing != preLinkListing.getSelection()) {
         saveToLastValues();
         return true;
      }
      if (last_linkListing != linkListing.getSelection()) {
         saveToLastValues();
         return true;
      }
      
      if (last_deletePDS != deletePDS.getSelection()) {
    	 saveToLastValues();
    	 return true;
      }
      
      if (!last_CSTDLLVersion.equals(CSTDLLVersion.getText())) {
          saveToLastValues();
          return true;
      }
      
      if (!last_versionText.equals(versionText.getText())) {
          saveToLastValues();
          return true;
      }
      
      // Child checks run in this order and may stop early; a change in SYSLIB is seen only when
      // the project, inputs, OBJLIB and STUBS report none.
      if (projComp.isChanged()) {
          saveToLastValues();
          return true;
      }
      
      if (inputComp.isChanged()) {
          saveToLastValues();
          return true;
      }
      if (OBJLIBTextList.isChanged()) {
          saveToLastValues();
          return true;
      }
      if (STUBSTextList.isChanged()) {
          saveToLastValues();
          return true;
      }
      if (SYSLIBTextList.isChanged()) {
          saveToLastValues();
          return true;
      }
      
      // Reached only when nothing differs from the snapshot; no save happens in this case.
      return false;
   }

   /**
   * Method for verifying data in the page.  Return a SystemMessage with corresponding
   * messages for their failures; return null if all the values are acceptable.
   * @return a valid SystemMessage if there are errors in the log contents.
   */     
   public SystemMessage verifyPageContents() {
	   // Checks run in order and the first failure wins; for example, an empty output location
	   // gives TPFC5020 even when the inputs list is also empty, and null means every check
	   // passed.
	   SystemMessage msg = null; 
	   // Full validation only outside the preference or project composite and when the validator is enabled;
	   // otherwise only the project component is validated.
	   if (container.isPreferenceOrProjectComposite() || ! enableValidator()) {
		   msg = projComp.verifyPageContents();
	   } else { 
		   if (((getOutputLocation() == null) || (getOutputLocation().length() == 0))) { //problem
			   msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5020");
		   } else if (((getInputs() == null) || (getInputs().size() == 0))) { //problem
			   msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5021");
		   } else if (!versionText.getText().startsWith("&") && (versionText.getText().length() > 2)) { //problem
		      msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");   
		      //Version number 
		      msg = msg.makeSubstitution(TPFCoreAccessor.getString("TPFDLLComposite.Version__20"));
		   } else if (!CSTDLLVersion.getText().startsWith("&") && (CSTDLLVersion.getText().length() > 2)) { //problem
			  msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");  
			  //Version of CSTDLL
		      msg = msg.makeSubstitution(TPFCoreAccessor.getString("TPFDLLComposite.Version_of_CSTDLL__21"));
		   } 
	   }
	   return msg;
   }

   /*
    * Set default enable flag for buttons, lists and text boxes
    */
   public void validateEnableState()
   {
	  // Restores each child's own enable rules, such as controls that depend on a selection, after
	  // a blanket enable.
	  projComp.validateEnableState();      
      inputComp.validateEnableState();

      OBJLIBTextList.validateEnableState();
      STUBSTextList.validateEnableState();
      SYSLIBTextList.validateEnableState();      

   }
   
   /**
    * The fixed DLL build target type ID set in the constructor.
    */
   public String getID() {return ID;}

   public Vector getList()
   {
      return list;
   }

   /**
    * Enables or disables every descendant of the inner composite, depth-first; the local array
    * shadows the list field.
    */
   public void setEnabled(boolean enabled)
   {
      Control[] list = composite.getChildren();
      for (int i = 0; i < list.length; i++) {
         if (list[i] instanceof Composite)
            setEnabledHelper((Composite) list[i], enabled);
         (list[i]).setEnabled(enabled);
      }
      // adjust components based on selection
      if (enabled)
      {
    	  // Only on enable, because a blanket enable may switch on controls that the children keep
    	  // disabled for their current state.
    	  validateEnableState();
      }
   }

   private void setEnabledHelper(Composite control, boolean enabled)
   {
      Control[] list = control.getChildren();
      for (int i = 0; i < list.length; i++) {
         if (list[i] instanceof Composite)
            setEnabledHelper((Composite) list[i], enabled);
         (list[i]).setEnabled(enabled);
      }
   }

   /**
    * Get DLL version value
    * @return String
    */
   public String getDLLVersion(){
   	// Returns the raw text, which may be longer than two characters when loaded through
   	// setDLLVersion.
   	return versionText.getText();
   }
   
   /**
    * Set DLL version value
    * @param version String
    */
   public void setDLLVersion( String version ){
   	// The limit is lifted before setText so a long loaded value is not cut; the Modify event from
   	// setText then lets handleModify restore the two-character limit unless the text starts with
   	// "&".
   	versionText.setTextLimit(Text.LIMIT);
   	versionText.setText(version);
   }
   
   public String getCSTDLLVersion(){
    	
      return CSTDLLVersion.getText();
   }
   
   public void setCSTDLLVersion(String version){
     	
	   CSTDLLVersion.setTextLimit(Text.LIMIT);
	   CSTDLLVersion.setText(version);
   }
   
   public Vector getInputs()
   {
      // Copies the current list items into a new Vector through the inherited helper, so an empty
      // list gives an empty Vector, which verifyPageContents rejects.
      return getItemsAsVector(inputList);
   }

   public void setInputs(Vector inputs)
   {
      setListContent(inputList, inputs);
   }

   public Vector getSYSLIB()
   {
      return getItemsAsVector(SYSLIBList);
   }
   
   public void setSYSLIB(Vector syslib)
   {
      setListContent(SYSLIBList, syslib);
   }

   public Vector getOBJLIB()
   {
      return getItemsAsVector(OBJLIBList);
   }

   public void setOBJLIB(Vector objlib)
   {
      setListContent(OBJLIBList, objlib);
   }

   public Vector getSTUBS()
   {
      return getItemsAsVector(STUBSList);
   }

   public void setSTUBS(Vector stubs)
   {
      setListContent(STUBSList, stubs);
   }

   public String getOutputLocation()
   {
      return OutputLocation.getText();
   }

   public void setOutputLocation(String loc)
   {
      OutputLocation.setText(loc);
   }

   public String getOutputDSD()
   {
      return sideDeck.getText();
   }

   public void setOutputDSD(String string)
   {
      sideDeck.setText(string);
   }

   public String getPreLinkOptions()
   {
      return preLinkOptions.getText();
   }
   
   public void setPreLinkOptions(String options)
   {
	   // Setting the text alone would already update the checkbox through handleModify; the
	   // explicit call also covers the case where no Modify event is delivered.
	   preLinkOptions.setText(options);
	   // The listing checkbox is checked when the loaded options contain the map option.
	   preLinkListing.setSelection(containsMapOptions(options));
   }

   public String getLinkOptions()
   {
      return linkOptions.getText();
   }

   public void setLinkOptions(String options)
   {
	   linkOptions.setText(options);
	   // Same rule as setPreLinkOptions: the checkbox is checked when the map option appears in the
	   // link options.
	   linkListing.setSelection(containsMapOptions(options));
   }

   public boolean deletePDS()
   {
      return deletePDS.getSelection();
   }

   public void setDeletePDS(boolean set)
   {
      deletePDS.setSelection(set);
   }        
  
   /**
    * performs variable substitution on all substitutable fields
    */
   public void substituteVariables(StructuredSelection resource){
      
      // Each field is parsed against the given selection, written back and also stored as its last
      // value, so a substituted result is not later reported as a user change by isChanged.
      String result = subEngine.parse(linkOptions.getText(),resource,null);
      linkOptions.setText(result);
      last_linkOptions=result;
      
      result = subEngine.parse(preLinkOptions.getText(),resource,null);
      preLinkOptions.setText(result);
      last_preLinkOptions=result;
      
      result = subEngine.parse(sideDeck.getText(),resource,null);
      sideDeck.setText(result);
      last_sideDeck=result;
      
      // Only these four text fields are substituted; version fields and list contents keep their
      // text.
      result = subEngine.parse(OutputLocation.getText(),resource,null);
      OutputLocation.setText(result);
      last_OutputLocation=result;
           
   }


/**
 * @return the build target container
 */
public IBuildTargetContainer getContainer() {
	return container;
}

/**
 * Load the composite's fields from a build script.
 * @param bldScriptContentObj the build script content
 */
public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
   
	
    // Version setters run first so their limits are lifted before long values arrive.
    setDLLVersion(bldScriptContentObj.getDLLVersion());
    setCSTDLLVersion(bldScriptContentObj.getCSTDLLVersion());           
    setInputs(bldScriptContentObj.getInputs());
    
    setSYSLIB( bldScriptContentObj.getSYLIB());
    setOBJLIB( bldScriptContentObj.getOBJLIB());
    setSTUBS( bldScriptContentObj.getSTUBS());
       
    setOutputLocation(bldScriptContentObj.getTarget());
    setOutputDSD(bldScriptContentObj.getTargetDSD());
    setPreLinkOptions(bldScriptContentObj.getPrelink());
    setLinkOptions(bldScriptContentObj.getLink());
    // The widgets are filled but last values are not saved here; that is left to a later
    // saveToLastValues call.
    setDeletePDS(bldScriptContentObj.isBbsDeletePDS() );
    
	// Without a build target path the host name stays null and is passed to loadConfigFileList as
	// null.
	ConnectionPath path = container.getBuildTargetPath();
	String hostname = null;
	if (path!=null)
		hostname = path.getRemoteSystemName();
    
    // Fills the project combo owned by the project composite under the same "DLLPROJ" key used
    // when that composite was created.
    loadConfigFileList(container.getTPFProject(), ID, "DLLPROJ", projComp.getProjectDropDown(),hostname);
    
}

/**
 * @param b whether validation is enabled
 */
public void setEnableValidator(boolean b) {
	// Set before verifyPageContents runs to choose between the full checks and the project-only
	// check.
	enableValidator = b;
}

public boolean enableValidator() {
	return enableValidator;
}
}
