/*
 * Builds and runs the scrollable form for a loadset build target. The form holds the loadset type,
 * data file, JCL template, project file, OBJLIB and LOADMOD lists, loadset inputs, target system,
 * a GDS or VRDR output destination, and the ADATA search path. The class registers itself as the
 * listener on most widgets; handleEvent routes Modify and Selection events to handlers that keep
 * systemInfo, gdsInfo and vrdrSystemInfo matched to the combo text, then passes every such event
 * on to the container's listener. Target system, GDS and VRDR choices live in three Vectors filled
 * from preference tables or from a build script, and each combo is rebuilt from its Vector in
 * order. createControl must run before any method that touches widgets; saveToLastValues,
 * restoreFromLastValues and isChanged share the last_* snapshots.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LSETSystemInfoObject;
import com.ibm.tpf.core.buildscripts.LoadsetDataFileContentObject;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.preferences.LoadsetSystemInfoPreferencePage;
import com.ibm.tpf.core.util.GDSInfoObject;
import com.ibm.tpf.core.util.VRDRSystemInfoObject;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

public class LoadsetComposite extends AbstractBuildScriptComposite
  implements Listener, IEnabledComposite, ISubstitutableComposite
{
  /**
   * Receives every Modify and Selection event after this class has handled it, and is also handed
   * to the two ProjectComposite children.
   */
  private Listener          containerListener;
  /**
   * Supplies the build target path and TPF project, and tells whether the page is a preference or
   * project page, which switches verifyPageContents to its lenient branch.
   */
  private IBuildTargetContainer container;
  private SubstitutionEngine subEngine;
  /**
   * Inner content of the ScrolledComposite; every group is created on it and setEnabled walks its
   * children.
   */
  private Composite         composite;

  private ProjectComposite  jclTemplate;

  private Combo             sysCombo;
  private Button            GDSRadioButton;
  private Label             GDSoutputPDSLabel;
  private Label             GDSVolumeLabel;
  private Button            VRDRRadioButton;
  private Label             VRDRSystemLabel;
  private Combo             VRDRSystemCombo;
  private Label             VRDRUserIDLabel;
  private Text              VRDRUserIDText;
  /**
   * Two-slot array held in the text field's ItemWithArray; isChanged sets slot 0 to TRUE when the
   * text differs from its last saved value.
   */
  private Object[]          array_VRDRUserID;
  private Combo             GDSCombo;
  private Text              GDSVolumeText;
  private Object[]          array_GDSVolume;
  private Button            newVRDRSystemButton;
  private Button            newGDSButton;
  private Button            newLSETSystemButton;
  private Text              ADATAPath;
  private Object[]          array_ADATAPath;
  private List              OBJLIBList;
  private List              LOADMODList;
  private List              loadsetList;

  private Button            browseADATA;
  private TextListComposite OBJLIBTextList;
  private TextListComposite LOADMODTextList;
  private LoadsetInputsComposite loadsetInputsComposite;
  
  /**
   * Snapshot written by saveToLastValues: element 0 is the combo text and the rest are the items
   * in order, so its size is the item count plus one, which isChanged relies on.
   */
  private Vector            last_sysCombo         = new Vector();
  private Vector            last_VRDRCombo        = new Vector();
  private Vector            last_GDSCombo         = new Vector();
  private String            last_VRDRUserID       = ""; //$NON-NLS-1$
  private String            last_GDSVolume        = ""; //$NON-NLS-1$
  private String            last_ADATAPath        = ""; //$NON-NLS-1$
  private String            last_DATAFile			    = ""; //$NON-NLS-1$

  private Vector            last_LSETType	        = new Vector();
  private boolean		    last_GDSRadioButton   = false;
  private boolean		    last_VRDRRadioButton  = false;

  /**
   * Items and ItemWithArrays for the registered controls, including those merged in from the child
   * composites; returned by getList.
   */
  private Vector            list;
  private String            ID;

  /**
   * Static, so each new instance overwrites the value set by the one before.
   */
  public static String TRACEPREFIX = null;

  private Thread thread = null;

  private ProjectComposite projectInfoComposite;
  
  /**
   * Index into ITPFConstants.lsetType; starts at 0 to match the initial select(0) on the type
   * combo.
   */
  private int	 lsetType = 0;
  private String dataFilename;
  private Combo  lsetTypeCombo;
  private Text   dataFileText;
  private Object[] array_DATAFile;
  private Button browseDataFile;
  private BrowseAreaManager dataFileBrowseManager;
  private BrowseValidator dataFileValidator;
  
  /**
   * Entry of loadedSystemInfo whose name matches the system combo text, re-resolved on each Modify
   * of that combo; null when nothing matches.
   */
  private LSETSystemInfoObject systemInfo;
  /**
   * Candidates shown in the system combo, kept in the same order as its items so a Vector index is
   * also a combo index.
   */
  private Vector loadedSystemInfo;
  
  private VRDRSystemInfoObject vrdrSystemInfo;
  /**
   * Current GDS entry; it is the same object held in loadedGDSInfo, so volume edits written into
   * it stay with that entry.
   */
  private GDSInfoObject gdsInfo;
  private Vector loadedVRDRSystemInfo;
  private Vector loadedGDSInfo;
  
  /**
   * Entries taken from a build script, remembered so they can be added back after a reload from
   * preferences clears the loaded Vectors.
   */
  private LSETSystemInfoObject systemInfoLoadedFromFile;
  private GDSInfoObject gdsInfoLoadedFromFile;
  private VRDRSystemInfoObject vrdrInfoLoadedFromFile;
  private ConnectionPath dataFileObj;
  
  /**
   * Values for setLSETOutputDestinationType; any other value deselects both radio buttons and
   * disables both field sets.
   */
  public static final int GDS  = 0;
  public static final int VRDR = 1;
  
  /**
   * Returned by the find methods; callers test index > NOT_FOUND to mean found.
   */
  private static final int NOT_FOUND = -1;
  
  private IMessageChangeHandler messageChangeHandler;
  
  /**
   * Constructor for LoadsetComposite
   */
  public LoadsetComposite(IBuildTargetContainer container, Listener listener,
    IMessageChangeHandler messageChangeHandler)
  {
  	// Yields ": " + class name + ": ", for example ":
  	// com.ibm.tpf.core.ui.composites.LoadsetComposite: ".
  	TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  	// The creating thread is passed to the trace calls.
  	thread = Thread.currentThread();
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered LoadsetComposite(Listener container)", 300, thread); //$NON-NLS-1$
    containerListener = listener;
    this.container = container;
    this.messageChangeHandler = messageChangeHandler;
    subEngine = TPFCorePlugin.getEngine();
    // Created here so the create methods can append to it; no widgets exist until createControl
    // runs.
    list = new Vector();
    ID = new String("com.ibm.tpf.core.LOADSETBuildTarget"); //$NON-NLS-1$
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting LoadsetComposite(Listener container)", 300, thread); //$NON-NLS-1$
  }
      
  /**
   * Creates the scrollable content of the loadset build target page.
   */
  public Control createControl(Composite p)
  {
    // Reset on every createControl; the VRDR and GDS Vectors stay null until a loader or setter
    // creates them.
    loadedSystemInfo = new Vector();

    // The scrolled composite shows its content at the size set on it, so the content is sized
    // explicitly at the end of this method.
    ScrolledComposite scrollComp = new ScrolledComposite(p, SWT.H_SCROLL | SWT.V_SCROLL);
    composite = new Composite(scrollComp, SWT.NONE);
    scrollComp.setContent(composite);

    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("loadsetinfo")); //$NON-NLS-1$

    // Groups are created in the order they appear on the two-column page; groups given
    // horizontalSpan 2 take a whole row.
    createLSETTypeGroup();
    
    createDataFileGroup();
    
    Group jclTemplateInfo = CommonControls.createGroup(composite,                               
      TPFCoreAccessor.getString("LoadsetComposite.JCL_Template_7"), 1); //$NON-NLS-1$
    ((GridData)jclTemplateInfo.getLayoutData()).horizontalSpan = 2;
    createTemplateGroup(jclTemplateInfo);

    Group projectInfo = CommonControls.createGroup(composite,
      TPFCoreAccessor.getString("LoadsetComposite.Project_Info_8"), 1); //$NON-NLS-1$
    ((GridData)projectInfo.getLayoutData()).horizontalSpan = 2;
    createProjectGroup(projectInfo);

    Group OBJLIBInfo = CommonControls.createGroup(composite,
      TPFCoreAccessor.getString("LoadsetComposite.OBJLIB_13"), 1); //$NON-NLS-1$
    // Each list child creates its widget, and its Items are merged into list so they are handled
    // together with this page's own controls.
    OBJLIBTextList = new TextListComposite(this, "OBJLIB"); //$NON-NLS-1$
    OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
    list.addAll(OBJLIBTextList.getList());

    Group LOADMODInfo = CommonControls.createGroup(composite,
      "LOADMOD", 1); //$NON-NLS-1$
    LOADMODTextList = new TextListComposite(this, "LOADMOD"); //$NON-NLS-1$
    LOADMODList = (List)LOADMODTextList.createControl(LOADMODInfo);
    list.addAll(LOADMODTextList.getList());
    
    // The loadset inputs child also receives the container, unlike the two text-list children,
    // which receive only this composite.
    loadsetInputsComposite = new LoadsetInputsComposite(container, this, "LOADSETS"); //$NON-NLS-1$
    Group loadSetInfo = CommonControls.createGroup(composite, 
      TPFCoreAccessor.getString("LoadsetComposite.Loadsets_9"), 1); //$NON-NLS-1$
    loadsetList = (List)loadsetInputsComposite.createControl(loadSetInfo);
    list.addAll(loadsetInputsComposite.getList());
    
    Group sysInfo = CommonControls.createGroup(composite, 
    	  TPFCoreAccessor.getString("LoadsetComposite.System_Information_12"), 1); //$NON-NLS-1$
    	createSysInfoGroup(sysInfo);
    
    Group ADATAInfo = CommonControls.createGroup(composite,
      TPFCoreAccessor.getString("LoadsetComposite.ADATA_Search_15"), 4); //$NON-NLS-1$
    ((GridData)ADATAInfo.getLayoutData()).horizontalSpan = 2;
    createADATAInfoGroup(ADATAInfo);
   
    // The preferred size with no hints becomes the content size, so scroll bars appear when the
    // page is smaller than that.
    Point compositeSize = composite.computeSize (SWT.DEFAULT, SWT.DEFAULT, false);
    composite.setSize(compositeSize);
    
    return scrollComp;
  }
    
  /**
   * Creates the loadset type selection group.
   */
  private void createLSETTypeGroup() 
  {
    Group group = CommonControls.createGroup(composite, 
      TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Group.Label"), 2); //$NON-NLS-1$
    
    CommonControls.createLabel(group, TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Label")); //$NON-NLS-1$
    lsetTypeCombo = CommonControls.createCombo(group, true);

    // Items are added in array order, so the selection index maps directly onto the lsetType index
    // used by getLsetType.
    for (int i=0; i<ITPFConstants.lsetType.length; i++)
      lsetTypeCombo.add(ITPFConstants.lsetType[i]);
    
    // A programmatic select does not raise a Selection event in SWT, so lsetType changes only on a
    // user pick or through setLsetType.
    lsetTypeCombo.select(0);
    lsetTypeCombo.addListener(SWT.Selection, this);
    
    addToList("LOADSET_Combo_LSETType", lsetTypeCombo); //$NON-NLS-1$
  }

  /**
   * Creates the data file group with its browse area.
   */
  private void createDataFileGroup ()
  {
    Group dataFileGroup = 
      CommonControls.createGroup(composite, TPFCoreAccessor.getString("LoadsetComposite.DataFile.Group.Label"), 4); //$NON-NLS-1$ 
    
    CommonControls.createLabel(dataFileGroup, TPFCoreAccessor.getString("LoadsetComposite.DataFile.Label"));//$NON-NLS-1$
    dataFileText = CommonControls.createTextField(dataFileGroup, 2);
    // Modify events go through handleModify and are then passed on to the container.
    dataFileText.addListener(SWT.Modify, this);
    // Slot 0 starts FALSE; isChanged sets it TRUE when the data file text differs from
    // last_DATAFile.
    array_DATAFile = new Object[2]; 
    array_DATAFile[0] = new Boolean(false);
    // addWithArrayToList also stores the item as the widget's data, which isChanged reads back
    // through getData.
    addWithArrayToList("LOADSET_Text_DataFile", dataFileText, array_DATAFile);

    browseDataFile = new Button(dataFileGroup, SWT.PUSH);
    browseDataFile.setText(TPFCoreAccessor.getString("Composite.Browse")); //$NON-NLS-1$
    browseDataFile.addListener(SWT.Selection, this);

    // The validator accepts only remote objects, adds the extension "data" by default, and filters
    // the browse dialog to *.data.
    dataFileValidator = new BrowseValidator(2);
    dataFileValidator.setRemoteObjectOnly(true);
    dataFileValidator.setDefaultExtension("data"); //$NON-NLS-1$
    
    FilterGroup data_files_filter = new FilterGroup(
      TPFCoreAccessor.getString("LoadsetComposite.DataFile.FilterGroup"), "*.data"); //$NON-NLS-1$ //$NON-NLS-2$
    
    dataFileValidator.setFileFilters(data_files_filter);
    
    // On a real build target page the data file is tied to the host of the build target path;
    // preference and project pages skip this.
    if (!(getContainer().isPreferenceOrProjectComposite()))
    {	
      setDataFileMustExistOnSameHostAsLSETBuildScript();    	
    }

    // The manager links the text field and browse button; getDataFileObj and validateDataFile read
    // its selected path and current error.
    dataFileBrowseManager = 
      new BrowseAreaManager(dataFileText, browseDataFile, dataFileValidator, messageChangeHandler);

    // the following ensures the Data File validation error line-item message is augmented with valuable context info
    SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(
      "TPFC5011"); //$NON-NLS-1$
    // The prefix is set only when the plugin has the message; otherwise errors are shown without
    // it.
    if (null != msg)
    {
      dataFileBrowseManager.setMessagePrefix(msg.getLevelOneText()); 
    }
  }

  /**
   * Creates the ADATA search path group.
   */
  private void createADATAInfoGroup(Group ADATAInfo)
  {
    CommonControls.createLabel(ADATAInfo, 
      TPFCoreAccessor.getString("LoadsetComposite.HFS_ADATA_Search_Path__16")); //$NON-NLS-1$ 
    // No Modify listener is added to this field; isChanged catches edits by comparing against
    // last_ADATAPath.
    ADATAPath = CommonControls.createTextField(ADATAInfo, 2);

    array_ADATAPath = new Object[2]; 
    array_ADATAPath[0] = new Boolean(false);
    addWithArrayToList("LOADSET_Text_ADATAPath", ADATAPath, array_ADATAPath); //$NON-NLS-1$

    browseADATA = new Button(ADATAInfo, SWT.PUSH);
    browseADATA.setText(TPFCoreAccessor.getString("Composite.Browse")); //$NON-NLS-1$
    browseADATA.addListener(SWT.Selection, this);
  }

  /**
   * Adds a control to the list along with the control's object array.
   */
  private void addWithArrayToList(String name, Object component, Object[] objArray)
  {
    // The component must be a Widget, or the cast fails with ClassCastException; setData lets
    // isChanged reach the item array from the widget.
    ItemWithArray item = new ItemWithArray(name, component, objArray);
    ((Widget)component).setData(item);
    list.add(item);
  }
  
  /**
   * Adds a control to the list.
   */
  private void addToList(String name, Object component)
  {
    // Unlike addWithArrayToList, no widget data is set, so such items are reachable only through
    // list.
    Item item = new Item(name, component);
    list.add(item);
  }

  /**
   * Create the GUI components for the System Information frame
   */
  private void createSysInfoGroup(Group sysInfo) {
	  Composite sysComp = CommonControls.createComposite(sysInfo, 3);
	  CommonControls.createLabel(sysComp, TPFCoreAccessor.getString("LoadsetComposite.System__18")); //$NON-NLS-1$
	  // Read-only drop-down, so the user can only pick one of the names loaded into the combo.
	  sysCombo = new Combo(sysComp, SWT.DROP_DOWN | SWT.READ_ONLY);
	  newLSETSystemButton = new Button(sysComp, SWT.PUSH);
	  newLSETSystemButton.setText(TPFCoreAccessor.getString("LoadsetComposite.System.new")); //$NON-NLS-1$

	  // Fresh snapshot Vectors are made here, replacing the ones set by the field initializers.
	  last_sysCombo = new Vector();

	  GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);	   
	  sysCombo.setLayoutData(grid_data);
	  
	  // Create GDS fields
	  GDSRadioButton = CommonControls.createRadioButton(
			  sysInfo, TPFCoreAccessor.getString("LoadsetComposite.GDS.Radio")); //$NON-NLS-1$
	  // The widget data is a plain String; the two radio buttons are registered together as one
	  // array Item further down.
	  GDSRadioButton.setData("LOADSET_Radio_GDS"); //$NON-NLS-1$
	  
	  Composite gdsComp = CommonControls.createComposite(sysInfo, 3, true);
	  GDSoutputPDSLabel = 
		  CommonControls.createLabel(gdsComp, TPFCoreAccessor.getString("LoadsetComposite.GDS.OutputPDS.Label")); //$NON-NLS-1$ 
	  GDSCombo = new Combo(gdsComp, SWT.DROP_DOWN | SWT.READ_ONLY);
	  last_GDSCombo = new Vector();
	  grid_data = new GridData(GridData.FILL_HORIZONTAL);	   
	  GDSCombo.setLayoutData(grid_data);

	  newGDSButton = new Button(gdsComp, SWT.PUSH);
	  newGDSButton.setText(TPFCoreAccessor.getString("LoadsetComposite.System.new")); //$NON-NLS-1$

	  GDSVolumeLabel = 
		  CommonControls.createLabel(gdsComp, TPFCoreAccessor.getString("LoadsetComposite.GDS.Volume.Label")); //$NON-NLS-1$ 
	  GDSVolumeText = CommonControls.createTextField(gdsComp, 1);
	  array_GDSVolume = new Object[2]; 
	  array_GDSVolume[0] = new Boolean(false);
	  // The volume field's ItemWithArray is set only as widget data and not added to list, so
	  // isChanged sees it but getList does not return it.
	  GDSVolumeText.setData(new ItemWithArray("LOADSET_Text_GDS_Volume", GDSVolumeText, array_GDSVolume)); //$NON-NLS-1$

	  // Create VRDR fields
	  VRDRRadioButton = CommonControls.createRadioButton(
			  sysInfo, TPFCoreAccessor.getString("LoadsetComposite.VRDR.Radio")); //$NON-NLS-1$
	  VRDRRadioButton.setData("LOADSET_Radio_VRDR"); //$NON-NLS-1$
	  
	  Composite vrdrComp = CommonControls.createComposite(sysInfo, 3, true);
	  VRDRSystemLabel = 
		  CommonControls.createLabel(vrdrComp, TPFCoreAccessor.getString("LoadsetComposite.VRDR.VMSystem")); //$NON-NLS-1$ 
	  VRDRSystemCombo = new Combo(vrdrComp, SWT.DROP_DOWN | SWT.READ_ONLY);
	  last_VRDRCombo = new Vector();
	  grid_data = new GridData(GridData.FILL_HORIZONTAL);	   
	  VRDRSystemCombo.setLayoutData(grid_data);
	  
	  newVRDRSystemButton = new Button(vrdrComp, SWT.PUSH);
	  newVRDRSystemButton.setText(TPFCoreAccessor.getString("LoadsetComposite.System.new")); //$NON-NLS-1$

	  VRDRUserIDLabel = 
		  CommonControls.createLabel(vrdrComp, TPFCoreAccessor.getString("LoadsetComposite.VRDR.UserID")); //$NON-NLS-1$ 
	  VRDRUserIDText = CommonControls.createTextField(vrdrComp, 1);
	  array_VRDRUserID = new Object[2]; 
	  array_VRDRUserID[0] = new Boolean(false);
	  VRDRUserIDText.setData(new ItemWithArray("LOADSET_Text_VRDR_UserID", VRDRUserIDText, array_VRDRUserID)); //$NON-NLS-1$

	  // Add the radio buttons to the GUI component list
	  Button[] buttons = {GDSRadioButton, VRDRRadioButton};
	  addToList("LOADSET_OUTPUT_SYSTEM_TYPE", buttons); //$NON-NLS-1$

	  newLSETSystemButton.addListener (SWT.Selection, this);
	  
	  // Modify on each combo re-resolves the matching info object in handleModify.
	  sysCombo.addListener(SWT.Modify, this);
	  VRDRSystemCombo.addListener(SWT.Modify, this);
	  GDSCombo.addListener(SWT.Modify, this);

	  newVRDRSystemButton.addListener (SWT.Selection, this);
	  newGDSButton.addListener (SWT.Selection, this);
	  GDSRadioButton.addListener(SWT.Selection, this);
	  VRDRRadioButton.addListener(SWT.Selection, this);
	  
	  VRDRUserIDText.addListener(SWT.Modify, this);
	  GDSVolumeText.addListener(SWT.Modify, this);
	  
	  // GDS output is the initial default
	  setLSETOutputDestinationType(GDS);
  }

  /**
   * Called by createControl to create the select JCL template group contents
   */
  private void createTemplateGroup(Group jclTemplateInfo)
  {
    // The template child browses only *.jcl files, in its JCL-template browse mode.
    jclTemplate = new ProjectComposite(container, containerListener, "JCLTEMP"); //$NON-NLS-1$
    jclTemplate.addFileExtensionToBrowse("*.jcl"); //$NON-NLS-1$
    jclTemplate.setBrowseForWhat(ProjectComposite.BROWSE_JCL_TEMPLATE_FILE);
    jclTemplate.createControl(jclTemplateInfo);

    // The child's Items are merged so they are handled together with this page's own controls.
    list.addAll(jclTemplate.getList());
  }

  /**
   * Called by createControl to create the select Project File name group contents
   */
  private void createProjectGroup(Group projectInfo)
  {
    // Project files are browsed with the *.prof filter.
    projectInfoComposite = new ProjectComposite(container, containerListener, "PROJECTINFO"); //$NON-NLS-1$
    projectInfoComposite.addFileExtensionToBrowse("*.prof"); //$NON-NLS-1$
    projectInfoComposite.createControl(projectInfo);

    list.addAll(projectInfoComposite.getList());
  }


  // ----------------------------------
  // --- METHODS FROM Listener CLASS ---
  // ----------------------------------
  /**
   * Handles GUI events.
   */
  public void handleEvent(Event event)
  {
    // Starts true so events other than Modify and Selection are not passed on. Both handlers
    // always return false, so every Modify and Selection event reaches containerListener after
    // local handling.
    boolean eventHandled = true;
    
    switch (event.type) {
      case SWT.Modify:
        eventHandled = handleModify(event);
        break;
      case SWT.Selection:
    	eventHandled = handleSelection(event);
        break;
      default:
        break;
    }
    
    if (!eventHandled)
      containerListener.handleEvent(event);
  }

  private boolean handleModify(Event event)
  {	   
    // setDataFileObj only reads the filename; the validity of the data file is tracked by
    // dataFileBrowseManager.
    if (event.widget == dataFileText) {
    	setDataFileObj();
    } else if (event.widget == sysCombo ) {
      // Case-insensitive name match against loadedSystemInfo; becomes null when the text matches
      // no loaded entry.
      systemInfo = getTargetSystem();
    } else if (event.widget == GDSCombo) {
 	   // Picking an output PDS fills the volume from its stored entry. That setText raises Modify
 	   // on GDSVolumeText, which writes the same value back into gdsInfo.
 	   gdsInfo = getGDS();
 	   if (gdsInfo != null) {
 		   GDSVolumeText.setText(gdsInfo.getVolume());
 	   }
    } else if (event.widget == GDSVolumeText) {
    	// A typed volume goes into the shared GDSInfoObject in loadedGDSInfo, so choosing the same
    	// PDS again shows the edited volume until the list is reloaded.
    	if (gdsInfo != null) {
    		gdsInfo.setVolume(GDSVolumeText.getText());
    	} 
    } else if (event.widget == VRDRSystemCombo) {
    	// Same pattern as GDS: resolve the entry by system name, then show its user ID.
    	vrdrSystemInfo = getVRDRSystem();
    	if (vrdrSystemInfo != null) {
  		  VRDRUserIDText.setText(vrdrSystemInfo.getUserid());
    	}
    } else if (event.widget == VRDRUserIDText) {
    	// Typed user IDs are written into the shared VRDR entry, as with the GDS volume.
    	if (vrdrSystemInfo != null) {
    		vrdrSystemInfo.setUserid(VRDRUserIDText.getText());
    	}    	
    }

    // False so the container also sees every modification.
    return false;
  }
  
  /**
   * Used to handle GUI events; specifically widget selection events.
   */
  private boolean handleSelection(Event event)
  {			
    // Toggling raises Selection on both buttons, so the selection state is read rather than the
    // event source.
    if (event.widget == GDSRadioButton || event.widget == VRDRRadioButton) {
      if (GDSRadioButton.getSelection()) {
    	  setLSETOutputDestinationType(GDS);
      } else if (VRDRRadioButton.getSelection()) {	  
    	  setLSETOutputDestinationType(VRDR);
      }
    } else if (event.widget == browseADATA) {
      // The browse dialog starts at the build target path, with its path replaced by the directory
      // part of the current field text when that part is non-null.
      String existingADATAFilename = ADATAPath.getText();
      String path = 
        ConnectionPath.getFilePathOnly(existingADATAFilename);						
      ConnectionPath pathToPreselect = container.getBuildTargetPath();

      // A fresh validator is made on each click, set to list files as well as folders.
      BrowseValidator bvalidator = new BrowseValidator(3);
      bvalidator.setShowFiles(true);
      BrowseRSEDialog browseDialog = 
        new BrowseRSEDialog(ADATAPath.getShell(), bvalidator); 

      if (pathToPreselect != null) {
        if (path != null) {
          pathToPreselect.setPath(path);
        }
        browseDialog.setStartingPoint(pathToPreselect, false);
      }

      int result = browseDialog.open();

      // 0 is the JFace OK return code; the chosen absolute name is appended to the comma-separated
      // list, not substituted for it.
      if (result == 0) {
        pathToPreselect = browseDialog.getConnectionPath();
        addHFSSearchPath(pathToPreselect.getAbsoluteName());							
      }
    } else if (event.widget == newLSETSystemButton || 
    			event.widget == newGDSButton || 
    			event.widget == newVRDRSystemButton) {
    	// The three combos are rebuilt only when the preference dialog closes with OK.
    	if (showLSETSystemInfoPreferencePage())
    	{
       	  // Reload the system combo lists while keeping the previous selections
       	  String selectedTargetSystem = null;
       	  String selectedGDSSystem = null;
       	  String selectedVRDRSystem = null;
       	  
       	  // Identify exist value, if any, to reselect when lists are reloaded from preferences
       	  if ((sysCombo.getItemCount() > 0) && sysCombo.getSelectionIndex() >= 0)
       		  selectedTargetSystem = sysCombo.getItem(sysCombo.getSelectionIndex());
       	  if ((GDSCombo.getItemCount() > 0) && GDSCombo.getSelectionIndex()>= 0)
       		  selectedGDSSystem = GDSCombo.getItem(GDSCombo.getSelectionIndex());
       	  if ((VRDRSystemCombo.getItemCount() > 0) && VRDRSystemCombo.getSelectionIndex() >= 0)
       		  selectedVRDRSystem = VRDRSystemCombo.getItem(VRDRSystemCombo.getSelectionIndex());
       	  
   		  // reset the lists
   	      loadTargetSystemInfoFromPreferences();
   	      // The build-script entry is added back after the reload; it replaces a preference row of
   	      // the same name and sets the combo text to its name.
   	      setTargetSystemLoadedFromFile(systemInfoLoadedFromFile);
   	      
   	      // Select the existing value, if present
   	      if (selectedTargetSystem != null) {
   	    	  // The index is valid for the combo because reloadTargetSystemCombo adds items in
   	    	  // Vector order; if the old name is gone, the combo keeps the value left by the step
   	    	  // above.
   	    	  int newIndex = findInLoadedSystem(selectedTargetSystem);
   	    	  if (newIndex > NOT_FOUND) {
   	    		  sysCombo.select(newIndex);
   	    	  }   	    		  
   	      } else if (sysCombo.getItemCount() > 0) {
   	    	  // With nothing selected before, the first entry is chosen.
   	    	  sysCombo.select(0);
   	      }
   	      
   	      loadGDSInfoFromPreferences();
   	      // Loading from preferences clears the GDS list, so the file's GDS entry is added back
   	      // afterwards.
   	      setGDSLoadedFromFile(gdsInfoLoadedFromFile);
   	      
   	      // Select the existing value, if present
   	      if (selectedGDSSystem != null ) {
   	    	  int newIndex = findInLoadedGDS(selectedGDSSystem);
   	    	  if (newIndex > NOT_FOUND) {
   	    		  GDSCombo.select(newIndex);
   	    	  }
   	      } else if (GDSCombo.getItemCount() > 0) {
   	    	  GDSCombo.select(0);
   	      }
   	    	      
   	      // VRDR follows the same reload, re-add and reselect steps as the target system and GDS.
   	      loadVRDRSystemInfoFromPreferences();
   	      setVRDRSystemLoadedFromFile(vrdrInfoLoadedFromFile);
   	      
   	      // Select the existing value, if present
   	      if (selectedVRDRSystem != null ) {
   	    	  int newIndex = findInLoadedVRDR(selectedVRDRSystem);
   	    	  if (newIndex > NOT_FOUND) {
   	    		  VRDRSystemCombo.select(newIndex);        		  
   	    	  }
   	      } else if (VRDRSystemCombo.getItemCount() > 0) {
   	    	  VRDRSystemCombo.select(0);
   	      }
   	  }
    }	else if (event.widget == lsetTypeCombo) {
    	// The combo index is stored directly; getLsetType uses it as an array index.
    	lsetType = lsetTypeCombo.getSelectionIndex();    	
    }
    
    return false;
  }
  
  private boolean showLSETSystemInfoPreferencePage()
  {
 	 // Hosts this single page in a stand-alone PreferenceDialog whose only root node has the id
 	 // TEMPID.
 	 IPreferencePage page = new LoadsetSystemInfoPreferencePage();
 		
	  // Create preference node and preference manager for the preferences page
	   final IPreferenceNode targetNode = new PreferenceNode("TEMPID", page); //$NON-NLS-1$
	   final PreferenceManager manager = new PreferenceManager();
	   manager.addToRoot(targetNode);
	   
	   // Create preference dialog and assign the preference node 
	   final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
	   // One-element array so the anonymous Runnable can hand back its result.
	   final boolean[] result = new boolean[1];
	   // Use BusyIndicator to open dialog
	   BusyIndicator.showWhile(composite.getDisplay(), new Runnable(){
	    	   public void run() {
	    	   		dialog.create();                
	    	   		dialog.setMessage(targetNode.getLabelText());
	    	   		result[0] = (dialog.open() == 0);
	    	   }
	   });		
	   return result[0];
	}
  
  /**
   * Stores the current values of the Combo controls.
   */
  public void saveToLastValues()
  {
    // Each combo snapshot is cleared, then filled with its text followed by its items; for example
    // items A, B with A shown give [A, A, B].
    jclTemplate.saveToLastValues();

    last_sysCombo.clear();
    last_sysCombo.add(0, sysCombo.getText());
    int numItems = sysCombo.getItemCount();

    for (int i=0; i<numItems; i++)
      last_sysCombo.add(sysCombo.getItem(i));
    
    last_GDSCombo.clear();
    last_GDSCombo.add(0, GDSCombo.getText());
    numItems = GDSCombo.getItemCount();

    for (int i=0; i<numItems; i++)
      last_GDSCombo.add(GDSCombo.getItem(i));
    
    last_GDSVolume = GDSVolumeText.getText();
    
    last_VRDRCombo.clear();
    last_VRDRCombo.add(0, VRDRSystemCombo.getText());
    numItems = VRDRSystemCombo.getItemCount();

    for (int i=0; i<numItems; i++)
      last_VRDRCombo.add(VRDRSystemCombo.getItem(i));
    
    last_VRDRUserID = VRDRUserIDText.getText();
    last_ADATAPath = ADATAPath.getText();
    last_DATAFile = dataFileText.getText();
    
    OBJLIBTextList.saveToLastValues();
    LOADMODTextList.saveToLastValues();
    loadsetInputsComposite.saveToLastValues();

    // Radio states are saved so isChanged can detect a switch of output type.
    last_GDSRadioButton = GDSRadioButton.getSelection();
    last_VRDRRadioButton = VRDRRadioButton.getSelection();
  }
    
  /**
   * Restores the state of the fields to the previously saved values
   */
  public void restoreFromLastValues()
  {
  	// Items are rebuilt from element 1 onward, then element 0 is set as the text; the empty check
  	// guards a snapshot never filled.
  	sysCombo.removeAll();

    for (int i=1; i<last_sysCombo.size(); i++) {
      sysCombo.add((String)last_sysCombo.elementAt(i));
    }
    
    if (!last_sysCombo.isEmpty()) {
      sysCombo.setText((String)last_sysCombo.elementAt(0));      
    }
    
    GDSCombo.removeAll();

    for (int i=1; i<last_GDSCombo.size(); i++) {
      GDSCombo.add((String)last_GDSCombo.elementAt(i));
    }
    
    if (!last_GDSCombo.isEmpty()) {
      GDSCombo.setText((String)last_GDSCombo.elementAt(0));      
    }
    
    // SWT raises Modify on setText, so handleModify writes restored values back into the current
    // info objects.
    GDSVolumeText.setText(last_GDSVolume);

    VRDRSystemCombo.removeAll();

    for (int i=1; i<last_VRDRCombo.size(); i++) {
      VRDRSystemCombo.add((String)last_VRDRCombo.elementAt(i));
    }
    
    if (!last_VRDRCombo.isEmpty()) {
      VRDRSystemCombo.setText((String)last_VRDRCombo.elementAt(0));      
    }
    
    VRDRUserIDText.setText(last_VRDRUserID);
    ADATAPath.setText(last_ADATAPath);
    dataFileText.setText(last_DATAFile);
 
    // Child composites restore their own snapshots.
    OBJLIBTextList.restoreFromLastValues();
    LOADMODTextList.restoreFromLastValues();  
    loadsetInputsComposite.restoreToLastValues();
  }

  /**
   * Checks to see if the current values of the controls have changed.
   */
  public boolean isChanged()
  {	 
    // The flags set below are never reset to FALSE here; they mark fields that have ever differed
    // from the saved value.
    boolean changed = false;
    Boolean trueFlag = new Boolean(true);

    if (!last_ADATAPath.equals(ADATAPath.getText())) {
      Object[] objArray = ((ItemWithArray)ADATAPath.getData()).getObjArray();
      objArray[0] = trueFlag;
      changed = true;
    }
    
    if (!last_DATAFile.equals(dataFileText.getText())) {
      Object[] objArray = ((ItemWithArray)dataFileText.getData()).getObjArray();
      objArray[0] = trueFlag;
      changed = true;
    }
    
    if (!last_GDSVolume.equals(GDSVolumeText.getText())) {
      Object[] objArray = ((ItemWithArray)GDSVolumeText.getData()).getObjArray();
      objArray[0] = trueFlag;
      changed = true;
    }
    
    if (!last_VRDRUserID.equals(VRDRUserIDText.getText())) {
      Object[] objArray = ((ItemWithArray)VRDRUserIDText.getData()).getObjArray();
      objArray[0] = trueFlag;
      changed = true;
    }
    
    // A detected change re-snapshots, so a second call straight afterwards returns false unless
    // something changed again.
    if (changed) {
      saveToLastValues();
      return true;	
    }
    
    if (last_GDSRadioButton != GDSRadioButton.getSelection()) {
      saveToLastValues();
      return true;		
    }

    if (last_VRDRRadioButton != VRDRRadioButton.getSelection()) {
      saveToLastValues();
      return true;		
    }
    
    if (jclTemplate.isChanged()) {
      saveToLastValues();
      return true;
    }
    
    if (OBJLIBTextList.isChanged()) {
      saveToLastValues();
      return true;
    }

    if (LOADMODTextList.isChanged()) {
      saveToLastValues();
      return true;
    }
    
    if (loadsetInputsComposite.isChanged()) {
      saveToLastValues();
      return true;
    }

    // The combo checks return true without re-saving, so they keep reporting a change until
    // saveToLastValues runs. An empty snapshot fails the size test first, so get(0) is never
    // reached on it.
    if (last_sysCombo.size() != (sysCombo.getItemCount() + 1))
      return true;

    // Example: snapshot [A, A, B] with the combo showing B gives equal sizes (3 = 2 + 1) but A
    // differs from B, so a change is reported.
    if (!((String)last_sysCombo.get(0)).equals(sysCombo.getText()))
      return true;

    for (int i=0; i<sysCombo.getItemCount(); ++i) {
      if (!((String)last_sysCombo.get(i+1)).equals(sysCombo.getItem(i)))
        return true;			
    }
    
    if (last_GDSCombo.size() != (GDSCombo.getItemCount() + 1))
      return true;

    if (!((String)last_GDSCombo.get(0)).equals(GDSCombo.getText()))
      return true;

    for (int i=0; i<GDSCombo.getItemCount(); ++i) {
      if (!((String)last_GDSCombo.get(i+1)).equals(GDSCombo.getItem(i)))
        return true;			
    }

    if (last_VRDRCombo.size() != (VRDRSystemCombo.getItemCount() + 1))
      return true;

    if (!((String)last_VRDRCombo.get(0)).equals(VRDRSystemCombo.getText()))
      return true;

    for (int i=0; i<VRDRSystemCombo.getItemCount(); ++i) {
      if (!((String)last_VRDRCombo.get(i+1)).equals(VRDRSystemCombo.getItem(i)))
        return true;			
    }

    return false;
  }

  /**
   * Verifies that the content of the controls are valid.
   * @return SystemMessage  An error message, or null if the contents are valid.
   */
  public SystemMessage verifyPageContents()
  {
  	// In the preference or project branch each check may overwrite msg, so the last failing check
  	// wins. In the other branch the checks form an else-if chain, so the first failure wins.
  	SystemMessage msg = null;
  	
  	if (container.isPreferenceOrProjectComposite())
  	{
  		// Blank fields are allowed on preference pages; a value is checked only when it has been
  		// entered. Example: an invalid data file plus an empty GDS volume returns the volume
  		// message.
  		if ((dataFileText.getText().length() > 0) && 
  		    (getDataFileObj() == null) )
  			msg = validateDataFile();

  		if (sysCombo.getText().length() > 0) {
  	  		if (systemInfo == null) {
  	  			msg = 
  	  				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  	  						"TPFC5013"); //$NON-NLS-1$
  	  		}  			
  	  	}
  		// Only the fields of the selected output type are checked; the other type's values are
  		// ignored.
  		if (GDSRadioButton.getSelection()) {
  			if (GDSCombo.getText().length() > 0) {
  				if (gdsInfo == null) {
  					msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  	  						"TPFC5014"); //$NON-NLS-1$
  				} else if (GDSVolumeText.getText().length() == 0) {
  					msg = 
  						((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  								"TPFC5015"); //$NON-NLS-1$
  				}
  			}
  		} else if (VRDRRadioButton.getSelection()) {
  			if (VRDRSystemCombo.getText().length() > 0) {
  				if (vrdrSystemInfo == null) {
  					msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  	  						"TPFC5016"); //$NON-NLS-1$
  				} else if (VRDRUserIDText.getText().length() == 0){
  					msg = 
  						((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  								"TPFC5017"); //$NON-NLS-1$
  				}
  			}    			
  		}
  	}
  	else // not a project or preference composite
  	{
  		// On a build target page the data file, JCL template and target system are all required,
  		// in that order.
  		if (getDataFileObj() == null)
  			msg = validateDataFile();
  		else if (getJCLTemplate().length() == 0)
  		{
  			msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  					"TPFC5012"); //$NON-NLS-1$
  		}
  		else if (sysCombo.getText().length() == 0)
  		{
  			msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
  					"TPFC5013"); //$NON-NLS-1$
  		}
  		else
  		{
	  		// Values are read from gdsInfo rather than the text field; handleModify keeps its
	  		// volume matched to GDSVolumeText.
	  		if (GDSRadioButton.getSelection())
	  		{
	  			if (gdsInfo == null)
	  			{
	  				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  						"TPFC5014"); //$NON-NLS-1$
	  			}
	  			else if ((gdsInfo.getOutputPDS() == null) || 
	  					(gdsInfo.getOutputPDS().length() == 0))
	  			{
	  				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  						"TPFC5014"); //$NON-NLS-1$
	  			}
	  			else if ((gdsInfo.getVolume() == null) || 
	  					(gdsInfo.getVolume().length() == 0))
	  			{
	  				msg = 
	  					((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  							"TPFC5015"); //$NON-NLS-1$
	  			}        			
	  		}
	  		else if (VRDRRadioButton.getSelection())
	  		{
	  			if (vrdrSystemInfo == null)
	  			{
	  				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  						"TPFC5016"); //$NON-NLS-1$
	  			}
	  			else if ((vrdrSystemInfo.getSystem() == null) || 
	  					(vrdrSystemInfo.getSystem().length() == 0))
	  			{
	  				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  						"TPFC5016"); //$NON-NLS-1$
	  			}
	  			else if ((vrdrSystemInfo.getUserid() == null) || 
	  					(vrdrSystemInfo.getUserid().length() == 0))
	  			{
	  				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage( 
	  						"TPFC5017"); //$NON-NLS-1$
	  			}              		                        			
	  		}  	               		
  		}
  	}

    return msg;
  }

  /**
   * Validate the enabled status of the controls.
   */
  public void validateEnableState()
  {
    // Children first, then the output-type enablement is applied again, because enabling all
    // controls would also enable the unselected type's fields.
    jclTemplate.validateEnableState();
    OBJLIBTextList.validateEnableState();
    LOADMODTextList.validateEnableState();
    loadsetInputsComposite.validateEnableState();
    projectInfoComposite.validateEnableState();

    if (GDSRadioButton.getSelection()) {
      setLSETOutputDestinationType(GDS);
    } else if (VRDRRadioButton.getSelection()) {
      setLSETOutputDestinationType(VRDR);
    }
  }

  /**
   * Gets the ID string for the composite.
   * @return String - ID
   */
  public String getID()
  {
    return ID;
  }

  /**
   * Gets the Vector of Items and ItemWithArrays for this composite.
   */
  public Vector getList()
  {
    return list;
  }

  /**
   * Enables/disables all the controls in the composite.
   * @param boolean  True will enable, false will disable.
   */
  public void setEnabled(boolean enabled)
  {
    // Depth-first: each composite's descendants are set before the composite itself.
    Control list[] = composite.getChildren();

    for (int i=0; i<list.length; i++) {
      if (list[i] instanceof Composite)
        setEnabledHelper((Composite)list[i], enabled);
      list[i].setEnabled(enabled);					
    }
    
    // Only on enable is the selected output type enforced again; for example, with VRDR selected
    // the GDS combo, volume and labels end up disabled.
    if (enabled) {
      validateEnableState();
    }
  }

  /**
   * A helper method for recursively setting the resource enable/disable status.
   */
  private void setEnabledHelper(Composite control, boolean enabled)
  {
    Control list[] = control.getChildren();

    for (int i=0; i<list.length; i++) {
      if (list[i] instanceof Composite)
        setEnabledHelper((Composite)list[i], enabled);
      list[i].setEnabled(enabled);
    }
  }
  
  /**
   * Gets the JCL template filename.
   * @return String - Filename
   */
  public String getJCLTemplate()
  {	
    // Strips everything up to the last backslash, then up to the last slash, then the last dot and
    // what follows. Example: "C:\t\my.tmpl.jcl" gives "my.tmpl"; an empty name stays empty, which
    // verifyPageContents reports as missing.
    String tmplt = jclTemplate.getSelectedProjectFile();
    // strip out the path and the file extension
    int backSlashIndex = tmplt.lastIndexOf("\\"); //$NON-NLS-1$
    if (backSlashIndex >= 0) {
      tmplt = tmplt.substring(backSlashIndex + 1) ;	    		
    }
    
    int forwardSlashIndex = tmplt.lastIndexOf("/");	   //$NON-NLS-1$
    if (forwardSlashIndex >= 0) {
      tmplt = tmplt.substring(forwardSlashIndex + 1);	    		
    }
    
    int dotIndex = tmplt.lastIndexOf("."); //$NON-NLS-1$
	    if (dotIndex >= 0) {
	      tmplt = tmplt.substring(0, dotIndex);	    		
	    }
    
    return tmplt;
  }
  
  /**
   * Sets the name of the JCL template file to be used.
   * @param String - filename
   */
  public void setJCLTemplate(String filename)
  {
    jclTemplate.setProjectFile(filename);
  }

  /**
   * Gets the Project filename.
   * @return String - filename
   */
  public String getProjectFile()
  {
    return projectInfoComposite.getSelectedProjectFile();
  }

  /**
   * Sets the project filename to be used.
   * @param String - filename
   */
  public void setProjectFile(String filename)
  {
    projectInfoComposite.setProjectFile(filename);
  }

  /**
   * Gets a copy of the Vector containing LOADMOD information.
   * @return Vector - LOADMOD information
   */
  public Vector getLOADMOD()
  {
    // Items are read from the list widget through the inherited getItemsAsVector.
    return getItemsAsVector(LOADMODList);
  }

  /**
   * Sets a copy of the Vector containing LOADMOD information to be used.
   */
  public void setLOADMOD(Vector loadmod)
  {
    // Content is set through the inherited setListContent.
    setListContent(LOADMODList, loadmod);
  }

  /**
   * Gets a copy of the Vector containing OBJLIB information.
   * @return Vector - OBJLIB information
   */
  public Vector getOBJLIB()
  {
    return getItemsAsVector(OBJLIBList);
  }

  /**
   * Sets a copy of the Vector containing OBJLIB information to be used.
   */
  public void setOBJLIB(Vector objlib)
  {
    setListContent(OBJLIBList, objlib);
  }
  
  public LSETSystemInfoObject getTargetSystem()
  {
	  // Linear case-insensitive search for the combo text; the loaders and setTargetSystem keep
	  // names unique ignoring case, so at most one entry can match.
	  if (loadedSystemInfo != null )
	  {
		  Iterator i = loadedSystemInfo.iterator();
		  while (i.hasNext())
		  {
			  LSETSystemInfoObject sysInfoObj = (LSETSystemInfoObject)i.next();
			  if (sysInfoObj.getSysName().equalsIgnoreCase(sysCombo.getText()))			  
				  return sysInfoObj;
		  }
	  }
	  
	  return null;
  }
  
  public VRDRSystemInfoObject getVRDRSystem()
  {
	  if (loadedVRDRSystemInfo != null )
	  {
		  Iterator i = loadedVRDRSystemInfo.iterator();
		  while (i.hasNext())
		  {
			  VRDRSystemInfoObject sysInfoObj = (VRDRSystemInfoObject)i.next();
			  if (sysInfoObj.getSystem().equalsIgnoreCase(VRDRSystemCombo.getText()))			  
				  return sysInfoObj;
		  }
	  }
	  
	  return null;
  }
  
  public GDSInfoObject getGDS()
  {
	  if (loadedGDSInfo != null )
	  {
		  Iterator i = loadedGDSInfo.iterator();
		  while (i.hasNext())
		  {
			  GDSInfoObject gdsObj = (GDSInfoObject)i.next();
			  // GDS entries are keyed by output PDS rather than by a system name.
			  if (gdsObj.getOutputPDS().equalsIgnoreCase(GDSCombo.getText()))			  
				  return gdsObj;
		  }
	  }
	  
	  return null;
  }  
  
  public boolean isGDS()
  {
      return GDSRadioButton.getSelection();
  }
  
  public boolean isVRDR()
  {
	  return VRDRRadioButton.getSelection();
  }
  
  public void setTargetSystem(LSETSystemInfoObject sysInfoObj)
  {   
     // Null is ignored, leaving the list and combo unchanged.
     if (sysInfoObj == null)
     {
        return;
     }
     
     if (loadedSystemInfo == null)
     {
    	 loadedSystemInfo = new Vector();
     }
     
     // Update or add the new sysinfo object
     int index = findInLoadedSystem(sysInfoObj.getSysName());
     if (index > NOT_FOUND)
     {
        loadedSystemInfo.removeElementAt(index);
     }
     loadedSystemInfo.addElement(sysInfoObj);

     reloadTargetSystemCombo();
     
     // Setting the text raises Modify, so systemInfo is re-resolved to the new object.
     sysCombo.setText(sysInfoObj.getSysName());     
  }

  public void setTargetSystemLoadedFromFile(LSETSystemInfoObject sysInfoObj)
  {
      
     if (sysInfoObj == null)
     {
        return;
     }
     
     // Remembered so a reload from preferences in handleSelection can add it back.
     systemInfoLoadedFromFile = sysInfoObj;       
     setTargetSystem(sysInfoObj);     
  }
    
  public void setVRDRSystem(String sysName, String userid)
  {
    // A blank or null system name is ignored; a null user ID is passed through to the new object.
    if ((sysName == null) || (sysName.length() == 0) )
    {
      return;
    }
        
    VRDRSystemInfoObject sysInfoObj = new VRDRSystemInfoObject(sysName, userid);
    setVRDRSystem(sysInfoObj);
  }
  
  
  public void setVRDRSystem(VRDRSystemInfoObject vrdrInfoObj)
  {   
     if (vrdrInfoObj == null)
     {
        return;
     }
     
     if (loadedVRDRSystemInfo == null)
     {
         loadedVRDRSystemInfo = new Vector();
     }
     
     // Update or add the new vrdr object
     int index = findInLoadedVRDR(vrdrInfoObj.getSystem());
     if (index > NOT_FOUND)
     {
        loadedVRDRSystemInfo.removeElementAt(index);
     }
     loadedVRDRSystemInfo.addElement(vrdrInfoObj);

     reloadVRDRCombo();
     
     // indexOf is case-sensitive, but it looks up the name of the object just appended, so the new
     // entry's exact name is present.
     VRDRSystemCombo.select(VRDRSystemCombo.indexOf(vrdrInfoObj.getSystem()));
     VRDRUserIDText.setText(vrdrInfoObj.getUserid());
  }
  
  public void setVRDRSystemLoadedFromFile(String sysName, String userid)
  {
    if ((sysName == null) || (sysName.length() == 0 ))
    {
      return;
    }
        
    // Remembered for re-adding after a preference reload, as with the target system.
    vrdrInfoLoadedFromFile = new VRDRSystemInfoObject(sysName, userid);
    setVRDRSystem(vrdrInfoLoadedFromFile);
  }
  
  public void setVRDRSystemLoadedFromFile(VRDRSystemInfoObject vrdrInfoObj)
  {
     if (vrdrInfoObj == null)
     {
        return;
     }
     
     vrdrInfoLoadedFromFile = vrdrInfoObj;       
     setVRDRSystem(vrdrInfoLoadedFromFile);     
  }

  public void setGDS(String outputPDS, String volume)
  {
    // A blank output PDS is ignored, the same rule the VRDR setter applies to its system name.
    if ((outputPDS == null) || (outputPDS.length() == 0))
    {
      return;
    }
        
    GDSInfoObject gdsInfoObj = new GDSInfoObject(outputPDS, volume);
    setGDS(gdsInfoObj);
  }
  
  public void setGDS(GDSInfoObject gdsInfoObj)
  {  
     if (gdsInfoObj == null)
     {
        return;
     }
     
     if (loadedGDSInfo == null)
     {
         loadedGDSInfo = new Vector();
     }
     
     // Update or add the new Object
     int index = findInLoadedGDS(gdsInfoObj.getOutputPDS());
     // Same replace-then-append rule as setTargetSystem, keyed by output PDS ignoring case.
     if (index > NOT_FOUND)
     {
        loadedGDSInfo.removeElementAt(index);
     }
     loadedGDSInfo.addElement(gdsInfoObj);

     reloadGDSCombo();
     
     GDSCombo.select(GDSCombo.indexOf(gdsInfoObj.getOutputPDS()));
     GDSVolumeText.setText(gdsInfoObj.getVolume());
  }
 
  public void setGDSLoadedFromFile(String outputPDS, String volume)
  {
    if ((outputPDS == null) || (outputPDS.length() == 0))
    {
      return;
    }
        
    // Remembered so the preference reload in handleSelection can add it back.
    gdsInfoLoadedFromFile = new GDSInfoObject(outputPDS, volume);
    setGDS(gdsInfoLoadedFromFile);
  }
  
  public void setGDSLoadedFromFile(GDSInfoObject gdsInfoObj)
  {  
     if (gdsInfoObj == null)
     {
        return;
     }
     
     gdsInfoLoadedFromFile = gdsInfoObj;        
     setGDS(gdsInfoLoadedFromFile);     
  }  
  /**
   * Gets a Vector of HFS search paths.  Each Vector entry represents
   * one search path.
   * @return Vector - HFS search paths.
   */
  public Vector getHFSSearchPath()
  {
    Vector paths = new Vector();
    // Splits on commas and trims; StringTokenizer skips empty tokens, but a blank one survives as
    // an empty string. Example: "/a, ,/b,,/c" gives ["/a", "", "/b", "/c"].
    StringTokenizer tokenizer = new StringTokenizer(ADATAPath.getText(), ","); //$NON-NLS-1$

    while (tokenizer.hasMoreTokens()) {
      paths.addElement(tokenizer.nextToken().trim());
    }

    return paths;
  }

  /**
   * Add an HFS search path to the exist list of search paths.
   */
  public void addHFSSearchPath(String path)
  {
    String existingPath = ADATAPath.getText();
    
    // The ", " separator is added only when the field already has text; "/a" plus "/b" gives "/a,
    // /b".
    if (existingPath.length() > 0) {
      existingPath = existingPath + ", "; //$NON-NLS-1$
    }

    existingPath = existingPath + path;
    ADATAPath.setText(existingPath);
  }
  
  /**
   * Sets an HFS search path to be used.
   */
  public void setHFSSearchPath(String path)
  {
    ADATAPath.setText(path);
  }

  /**
   * Gets a Vector of HFS search paths and sets the entry to be used.
   * @param Vector - HFS search paths.
   */
  public void setHFSSearchPath(Vector paths)
  {
    if (paths == null) {
      return;	
    }		
    
    // Cleared first, then only non-empty entries are appended; a null Vector leaves the field
    // unchanged.
    ADATAPath.setText(""); //$NON-NLS-1$
    Iterator i = paths.iterator();
    
    while (i.hasNext()) {
      String path = (String)i.next();
      if (path != null && path.length() > 0) {
      	addHFSSearchPath(path);
      }
    }
  }

  /**
   * Get the loadset type to build
   * @return String - LSET type
   */
  public String getLsetType() {
    // lsetType is used directly as an array index; getLsetTypeLabel is the range-checked variant,
    // returning "" for an out-of-range index.
    return ITPFConstants.lsetType[lsetType];
  }

  public void setLsetType(int type) {
    // An out-of-range type keeps the previous value, but the combo is reselected either way.
    if (type >= 0 && type < ITPFConstants.lsetType.length)
    	lsetType = type;    
    lsetTypeCombo.select(lsetType);
  }

  public void setLsetType(String type) {
    // List.indexOf compares with equals, so the match is exact and case-sensitive; an unknown name
    // keeps the previous type.
    int i = Arrays.asList(ITPFConstants.lsetType).indexOf(type);
    if (i >= 0 && lsetType < ITPFConstants.lsetType.length)
    	lsetType = i;
    lsetTypeCombo.select(lsetType);
  }
  
  public String getLsetTypeLabel() {
    if (lsetType >= 0 && lsetType < ITPFConstants.lsetType.length)
        return ITPFConstants.lsetType[lsetType];
    return "";
  }
  
  public String getDataFilename() {
   return dataFileText.getText();
  }
  
  public void setDataFilename(String string) {
    dataFileText.setText(string);
  }
   
  /**
   * Resolves any variables in the data fields.
   * @param StructuredSelection  Resource to use in the search of variables.
   */
  public void substituteVariables(StructuredSelection resource)
  {
    // Each field is parsed and the result is also stored as its last value, so substitution alone
    // is not reported by isChanged.
    String result = subEngine.parse(ADATAPath.getText(), resource, null);
    ADATAPath.setText(result);
    last_ADATAPath = result;
    
    result = subEngine.parse(dataFileText.getText(), resource, null);
    dataFileText.setText(result);
    last_DATAFile = result;
    
    result = subEngine.parse(VRDRUserIDText.getText(), resource, null);
    VRDRUserIDText.setText(result);
    last_VRDRUserID = result;
    
    result = subEngine.parse(GDSVolumeText.getText(), resource, null);
    GDSVolumeText.setText(result);
    last_GDSVolume = result;
  }

  /**
   * Gets the Vector of all the loadset inputs
   * @return Vector - LOADSET inputs information
   */
  public Vector getLoadsetInputs() {
    return loadsetInputsComposite.getLsetInputObjects();
  }
  
  public LoadsetInputsObject getLoadsetInputs(String loadsetName) {
    return loadsetInputsComposite.getLoadsetInputs(loadsetName);	
  }
  
  public Vector getLoadsets() {
    // New Vector built from the names currently shown in the loadset list widget.
    return new Vector(Arrays.asList(loadsetList.getItems()));
  }

  /**
   * Set the loadset inputs for this Loadset
   * @param Vector - vector of LoadsetInputsObject(s)
   */
  public void setLoadsetInputs(Vector inputs)
  {
    if (inputs == null)
      return;

    // Names are appended without clearing the list widget first; elements that are not
    // LoadsetInputsObject get no name, though the whole Vector is still passed to the child.
    for (Iterator i = inputs.iterator(); i.hasNext(); ) {
    	Object obj = i.next();
    	if (obj instanceof LoadsetInputsObject) {
    		LoadsetInputsObject loadset = (LoadsetInputsObject)obj;
    		if (loadset != null)
    			loadsetList.add(loadset.getName());
    	}
    }
    
    loadsetInputsComposite.setLsetInputObjects(inputs);
  }
  /**
   * @return Returns the container.
   */
  public IBuildTargetContainer getContainer() {
    return container;
  }

  /**
   * Fills the controls from the content of a build script.
   */
  public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
  {
    if (bldScriptContentObj == null)
      return;

    // Simple fields are filled first, then systems, the output type, the ADATA path and finally
    // the loadset inputs from the data file.
    setJCLTemplate(bldScriptContentObj.getJclProj());
    setLsetType(bldScriptContentObj.getType());
    setDataFilename(bldScriptContentObj.getData());
    setLOADMOD(bldScriptContentObj.getLOADMOD());
    setOBJLIB(bldScriptContentObj.getOBJLIB());

    // The target system entry is built from five build-script values in the constructor's argument
    // order.
    LSETSystemInfoObject sysInfoObj = new LSETSystemInfoObject( 
        
    		bldScriptContentObj.getLSETTargetSystem(), 
            bldScriptContentObj.getSysid(),  
            bldScriptContentObj.getSalvers(),
            bldScriptContentObj.getPatvers(),
    		bldScriptContentObj.getSaltbds()    		
    		);      
    setTargetSystemLoadedFromFile(sysInfoObj);                         
      
    String vrdrSystemName = bldScriptContentObj.getVrdrSystem();
    setVRDRSystemLoadedFromFile(vrdrSystemName, bldScriptContentObj.getVrdrUserID());        
      
    String gdsOutputPDS = bldScriptContentObj.getOutPDS();
    setGDSLoadedFromFile(gdsOutputPDS, bldScriptContentObj.getVolume());

    // GDS is chosen when an output PDS is given or no VRDR system is named; VRDR only when the PDS
    // is blank and a VRDR name exists. Example: PDS "" and VRDR "X" gives VRDR.
    if ((gdsOutputPDS != null && gdsOutputPDS.length() > 0) || 
        (vrdrSystemName == null || vrdrSystemName.length() == 0) )
    {
 	   setLSETOutputDestinationType(GDS);        
    }
    else
    {
 	   setLSETOutputDestinationType(VRDR);
    }

    setHFSSearchPath(bldScriptContentObj.getAdatahfs());

    // load the loadset build input files (data file)
    ConnectionPath dataFileObj = getDataFileObj();        
    LoadsetDataFileContentObject dataFileContentObj = null;
        
    if (dataFileObj != null) 
    {
       // The remote file is read on the calling thread; a null result leaves dataFileContentObj
       // null and skips the inputs.
       String dataFileContent = ConnectionManager.readContentsFromFile(dataFileObj);
       if(dataFileContent != null){
    	   dataFileContentObj = new LoadsetDataFileContentObject(dataFileContent);
       }
       if (dataFileContentObj != null)
       {
  		 // load the loadset inputs
  		 setLoadsetInputs(dataFileContentObj.getLoadsetInputs()); 
       }
    }
    
    // The hostname stays null when the container has no build target path.
    ConnectionPath path = container.getBuildTargetPath();
    String hostname = null;
    if (path != null){
        hostname = path.getRemoteSystemName();
    }
    
    loadConfigFileList(container.getTPFProject(), ID, "PROJECTINFO", //$NON-NLS-1$ 
      projectInfoComposite.getProjectDropDown(), hostname);
  }

  public void loadSystemInfoFromPreferences()
  {    
      // Each loader empties its own list, and entries remembered from a build script are not added
      // back here.
      loadTargetSystemInfoFromPreferences();
      loadVRDRSystemInfoFromPreferences();
      loadGDSInfoFromPreferences();
  }
  
  private void loadTargetSystemInfoFromPreferences()
  {  	

	  if (loadedSystemInfo == null)
	  {
		  loadedSystemInfo = new Vector();
	  }
	  // The list is rebuilt from scratch on each call.
	  loadedSystemInfo.removeAllElements();
	  
	   IDObject idObj = null;
	   PreferencePersistenceManager prefMgr = null;
	   Vector systemDefs = null;
	   Iterator i = null;
	   Vector systemDef = null;
	   LSETSystemInfoObject sysInfoObj = null;
	   
	   idObj = new IDObject();
	   idObj.setPropertyID("Loadset_Systems_Info"); //$NON-NLS-1$
	   
	   // Use the preference persistence manager to get to the template information
	   prefMgr = PreferencePersistenceManager.getInstance();
	   
	   // The table is a Vector of row Vectors; only rows with exactly five elements build a new
	   // entry.
	   systemDefs = (Vector)prefMgr.get(idObj, "Loadset_Systems_Info_Table"); //$NON-NLS-1$
	   if (systemDefs != null)
	   {
		   i = systemDefs.iterator();
		   while (i.hasNext())
		   {
		       systemDef = (Vector) i.next();
	           if (systemDef != null && systemDef.size() == 5)
	           {
	             // sysInfoObj is declared outside the loop, so after a row of another size the
	             // previous object is tested again and then skipped by the duplicate check.
	             sysInfoObj = new LSETSystemInfoObject(
	                     (String) systemDef.elementAt(0), 
	                     (String) systemDef.elementAt(1), 
	                     (String) systemDef.elementAt(2), 
	                     (String) systemDef.elementAt(3), 
	                     (String) systemDef.elementAt(4));
	           }
	 
	           // Duplicates are found ignoring case, so for a repeated name the first row wins.
	           if (sysInfoObj != null && 
	        		   findInLoadedSystem(sysInfoObj.getSysName()) == NOT_FOUND)
	           {
	           	loadedSystemInfo.addElement(sysInfoObj); 
	           }   	   
		   }
	   }
	 
	   reloadTargetSystemCombo();
  }
      
  private void reloadTargetSystemCombo()
  {
    // Guards calls made before createControl has built the combo or before any entries are loaded.
    if (loadedSystemInfo == null || sysCombo == null)
      return;
       
    sysCombo.removeAll();

    Iterator i = loadedSystemInfo.iterator();
    while (i.hasNext())
    {
    	LSETSystemInfoObject sysInfoObj = (LSETSystemInfoObject)i.next();
    	sysCombo.add(sysInfoObj.getSysName());
    }      
  }
  
  private int findInLoadedSystem(String systemName)
  {
    if (loadedSystemInfo == null || systemName == null )
      return NOT_FOUND;
      
    // The Vector index equals the combo index because the combo is always rebuilt in Vector order.
    for (int i=0; i<loadedSystemInfo.size(); ++i) {
    	LSETSystemInfoObject sysObj = (LSETSystemInfoObject)loadedSystemInfo.elementAt(i);
      if (sysObj.getSysName().equalsIgnoreCase(systemName)) {
        return i;
      }			
    }
    
    return NOT_FOUND;
  } 

  private void loadVRDRSystemInfoFromPreferences()
  {  	

	  if (loadedVRDRSystemInfo == null)
	  {
		  loadedVRDRSystemInfo = new Vector();
	  }
	  loadedVRDRSystemInfo.removeAllElements();
	  
	   IDObject idObj = null;
	   PreferencePersistenceManager prefMgr = null;
	   Vector vrdrList = null;
	   Iterator i = null;
	   Vector vrdrInfo = null;
	   VRDRSystemInfoObject sysInfoObj = null;
	   
	   idObj = new IDObject();
	   idObj.setPropertyID("Loadset_Systems_Info"); //$NON-NLS-1$
	   
	   // Use the preference persistence manager to get to the information
	   prefMgr = PreferencePersistenceManager.getInstance();
	   
	   // Each row is read as system name, then user ID; the first row wins for names repeated
	   // ignoring case.
	   vrdrList = (Vector)prefMgr.get(idObj, "Loadset_Systems_Info_VRDR_Table"); //$NON-NLS-1$
	   if (vrdrList != null)
	   {
		   i = vrdrList.iterator();
		   while (i.hasNext())
		   {
			   vrdrInfo = (Vector) i.next();
	           if (vrdrInfo != null && vrdrInfo.size() >= Math.max(0, 1) )
	           {
	        	   sysInfoObj = new VRDRSystemInfoObject(
               			(String) vrdrInfo.elementAt(0),
               			(String) vrdrInfo.elementAt(1));             		   	
	             }
	 
	           if (sysInfoObj != null && 
	        		   findInLoadedVRDR(sysInfoObj.getSystem()) == NOT_FOUND)
	           {
	        	   loadedVRDRSystemInfo.addElement(sysInfoObj); 
	           }   	   
		   }
	   }
	 
	   reloadVRDRCombo();
  }
  
  private void reloadVRDRCombo()
  {
    if (loadedVRDRSystemInfo == null || VRDRSystemCombo == null)
      return;
       
    // The combo is emptied and refilled in Vector order, which keeps combo indexes equal to Vector
    // indexes.
    VRDRSystemCombo.removeAll();

    Iterator i = loadedVRDRSystemInfo.iterator();
    while (i.hasNext())
    {
    	VRDRSystemInfoObject sysInfoObj = (VRDRSystemInfoObject)i.next();
    	VRDRSystemCombo.add(sysInfoObj.getSystem());
    }      
  }
  
  private int findInLoadedVRDR(String systemName)
  {
    if (loadedVRDRSystemInfo == null || systemName == null )
      return NOT_FOUND;
      
    for (int i=0; i<loadedVRDRSystemInfo.size(); ++i) {
    	VRDRSystemInfoObject vrdrObj = (VRDRSystemInfoObject)loadedVRDRSystemInfo.elementAt(i);
      if (vrdrObj.getSystem().equalsIgnoreCase(systemName)) {
        return i;
      }			
    }
    
    return NOT_FOUND;
  } 
  
  private void loadGDSInfoFromPreferences()
  {  	

	  // The list is rebuilt from scratch each time. Preference rows whose output PDS is already
	  // loaded are skipped.
	  if (loadedGDSInfo == null)
	  {
		  loadedGDSInfo = new Vector();
	  }
	  loadedGDSInfo.removeAllElements();
	  
	   IDObject idObj = null;
	   PreferencePersistenceManager prefMgr = null;
	   Vector gdsList = null;
	   Iterator i = null;
	   Vector gdsInfo = null;
	   GDSInfoObject gdsInfoObj = null;
	   
	   idObj = new IDObject();
	   idObj.setPropertyID("Loadset_Systems_Info"); //$NON-NLS-1$
	   
	   // Use the preference persistence manager to get to the information
	   prefMgr = PreferencePersistenceManager.getInstance();
	   
	   // Each row is read as output PDS, then volume.
	   gdsList = (Vector)prefMgr.get(idObj, "Loadset_Systems_Info_GDS_Table"); //$NON-NLS-1$
	   if (gdsList != null)
	   {
		   i = gdsList.iterator();
		   while (i.hasNext())
		   {
			   gdsInfo = (Vector) i.next();
	           if (gdsInfo != null && gdsInfo.size() >= Math.max(0, 1) )
	           {
	        	   gdsInfoObj = new GDSInfoObject(
               			(String) gdsInfo.elementAt(0),
               			(String) gdsInfo.elementAt(1));             		   	
	             }
	 
	           // For a repeated output PDS (ignoring case), the first row wins.
	           if (gdsInfoObj != null && 
	        		   findInLoadedGDS(gdsInfoObj.getOutputPDS()) == NOT_FOUND)
	           {
	        	   loadedGDSInfo.addElement(gdsInfoObj); 
	           }   	   
		   }
	   }
	 
	   reloadGDSCombo();
  }

  private void reloadGDSCombo()
  {
    if (loadedGDSInfo == null || GDSCombo == null)
      return;
       
    // Same rebuild as the other two combos, keyed by output PDS.
    GDSCombo.removeAll();

    Iterator i = loadedGDSInfo.iterator();
    while (i.hasNext())
    {
    	GDSInfoObject gdsInfoObj = (GDSInfoObject)i.next();
    	GDSCombo.add(gdsInfoObj.getOutputPDS());
    }      
  }
  
  private int findInLoadedGDS(String outPDS)
  {
    if (loadedGDSInfo == null || outPDS == null )
      return NOT_FOUND;
      
    for (int i=0; i<loadedGDSInfo.size(); ++i) {
    	GDSInfoObject gdsInfo = (GDSInfoObject)loadedGDSInfo.elementAt(i);
      if (gdsInfo.getOutputPDS().equalsIgnoreCase(outPDS)) {
        return i;
      }			
    }
    
    return NOT_FOUND;
  } 

  public void setLSETOutputDestinationType(int type)
  {
 	 // A type other than GDS or VRDR makes both flags false, so both radios are deselected and all
 	 // fields disabled.
 	 boolean isGDS = (type == GDS);
 	 boolean isVRDR = (type == VRDR);
 	 
 	 GDSRadioButton.setSelection(isGDS);
 	 GDSoutputPDSLabel.setEnabled(isGDS);
 	 GDSCombo.setEnabled(isGDS);
 	 GDSVolumeLabel.setEnabled(isGDS);
 	 GDSVolumeText.setEnabled(isGDS);
 	 
 	 VRDRRadioButton.setSelection(isVRDR);
 	 VRDRSystemLabel.setEnabled(isVRDR);
 	 VRDRSystemCombo.setEnabled(isVRDR);
 	 VRDRUserIDLabel.setEnabled(isVRDR);
 	 VRDRUserIDText.setEnabled(isVRDR);
 	 
 	 // The returned message is discarded here.
 	 verifyPageContents();
  }
  
  public ConnectionPath getDataFileObj() 
  {
 	 ConnectionPath currDataFileObj = null;
 	 
 	 // Null when there is no browse manager yet or when it reports an error; otherwise the path it
 	 // resolved.
 	 if (dataFileBrowseManager != null && dataFileBrowseManager.getCurrentError() == null)
 	 {
 	   currDataFileObj = dataFileBrowseManager.getSelectedConnectionPath();
 	 }    
 	    
 	 return currDataFileObj;
  }
  
  private void setDataFileObj()
  {    
  	getDataFilename();
  }
  
  public LoadsetInputsComposite getLoadsetInputsComposite() {
    return loadsetInputsComposite;
  }
  
  /**
   * Persist the system related information to workspace preferences
   * @param pMgr - persistence manager
   * @param idObj - the ID object to use for persistence
   */
  public void persistSystemInformation(PersistenceManager pMgr, IDObject idObj)
  {
    // Together the three helpers write the system combo text, the GDS output PDS and volume, and
    // the VRDR system and user ID under their LOADSET_ keys.
    persistTargetSystemSelection(pMgr, idObj);
    persistGDSInformation(pMgr, idObj);
    persistVRDRInformation(pMgr, idObj);
  }
  
  private void persistTargetSystemSelection(PersistenceManager pMgr, IDObject idObj)
  {
    pMgr.set(idObj, "LOADSET_Combo_SysInfo", sysCombo.getText(), null, null); //$NON-NLS-1$
  }
  
  private void persistGDSInformation(PersistenceManager pMgr, IDObject idObj)
  {
    pMgr.set(idObj, "LOADSET_Combo_VRDRInfo", VRDRSystemCombo.getText(), null, null); //$NON-NLS-1$
    pMgr.set(idObj, "LOADSET_Text_VRDR_UserID", VRDRUserIDText.getText(), null, null); //$NON-NLS-1$
  }
     
  
  private void persistVRDRInformation(PersistenceManager pMgr, IDObject idObj)
  {
    pMgr.set(idObj, "LOADSET_Combo_GDSInfo", GDSCombo.getText(), null, null); //$NON-NLS-1$
    pMgr.set(idObj, "LOADSET_Text_GDS_Volume", GDSVolumeText.getText(), null, null); //$NON-NLS-1$
  }
   

  /**
   * Load the system related information from workspace preferences
   * @param pMgr - persistence manager
   * @param idObj - the ID object to use for persistence
   */
  public void loadSystemInformation(PersistenceManager pMgr, IDObject idObj)
  {
    loadTargetSystemInformation(pMgr, idObj);
    loadVRDRSystemInformation(pMgr, idObj);
    loadGDSSystemInformation(pMgr, idObj);
  }
  
  private void loadTargetSystemInformation(PersistenceManager pMgr, IDObject idObj)
  {
    // Only a String value is used; anything else is treated as missing and written to the trace.
    Object result = pMgr.get(idObj, "LOADSET_Combo_SysInfo"); //$NON-NLS-1$
    String targetSysName = null;
    
    if (result != null && result instanceof String) {
      targetSysName = (String)pMgr.get(idObj, "LOADSET_Combo_SysInfo"); //$NON-NLS-1$
    }

    if (targetSysName != null) {
      sysCombo.setText(targetSysName);
    } else {
      TPFCorePlugin.writeTrace(this.getClass().getName(), 
        "No target system name found in loadset information.", 275); //$NON-NLS-1$
    }
  }

  private void loadVRDRSystemInformation(PersistenceManager pMgr, IDObject idObj)
  {
    String vrdrSys = (String)pMgr.get(idObj, "LOADSET_Combo_VRDRInfo"); //$NON-NLS-1$
    String vrdrUserID = (String)pMgr.get(idObj, "LOADSET_Text_VRDR_UserID"); //$NON-NLS-1$

    if (vrdrSys != null) {
      // setVRDRSystem adds the entry to the loaded list and combo but does not remember it as
      // loaded from a file, so a later reload from preferences drops it.
      setVRDRSystem(vrdrSys, vrdrUserID);
    }
  }
  
  private void loadGDSSystemInformation(PersistenceManager pMgr, IDObject idObj)
  {
    String outputPDS = (String)pMgr.get(idObj, "LOADSET_Combo_GDSInfo"); //$NON-NLS-1$
    String volume = (String)pMgr.get(idObj, "LOADSET_Text_GDS_Volume"); //$NON-NLS-1$

    if (outputPDS != null) {
      // A stored PDS becomes the selected GDS entry, with the stored volume shown.
      setGDS(outputPDS, volume);
    }
  }

  public void setDataFileMustExistOnSameHostAsLSETBuildScript()
  {
    // Without a build target path the validator keeps no host restriction.
    ConnectionPath buildTargetPath = getContainer().getBuildTargetPath();
    
    if (buildTargetPath != null)
    {
        dataFileValidator.setSystemHostName(buildTargetPath.getRemoteSystemName());            	
    }
  }
   
  private SystemMessage validateDataFile()
  {
 	  SystemMessage msg = null;
  	
 	  // Returns the manager's current error, or null when there is none.
 	  if (null != dataFileBrowseManager)
 	  {
 	 	  SystemMessagePackage msgPackage = dataFileBrowseManager.getCurrentError();
	 	  if (null != msgPackage)
	 	  {
	 	 	  msg = msgPackage.getSystemMessageInstance();
	 	  }  		
 	  }
 	  else
 	  {
 		  // Without a browse manager the plugin's TPFC5011 message is returned.
 		  msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(
 				"TPFC5011"); //$NON-NLS-1$
 	  }
 	  
 	  return msg;
  }
}
