package com.ibm.tpf.core.ui.composites;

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
import com.ibm.tpf.core.buildscripts.LoadsetDataFileContentObject;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.util.DialogSettingsForGDSUtil;
import com.ibm.tpf.core.util.DialogSettingsForVRDRUtil;
import com.ibm.tpf.core.util.GDSInfoObject;
import com.ibm.tpf.core.util.IWidgetSynchronizerProvider;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.util.VRDRSystemInfoObject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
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
import org.eclipse.ui.PlatformUI;

/**
 * Build script composite holding the LOADSET options.
 */
public class LoadsetComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite,
                 ISubstitutableComposite {
	
	private Listener containerListener;
	private IBuildTargetContainer   container;
	private SubstitutionEngine 		subEngine = TPFCorePlugin.getEngine(); 	                 
	private Composite composite;
	private Button GDSRadioButton;
	private Label GDSoutputPDSLabel;
    private Label  GDSVolumeLabel;
	private Button VRDRRadioButton;
	private Label VRDRSystemLabel;
    private Combo VRDRSystemCombo;
    private Label VRDRUserIDLabel;
    private Text  VRDRUserIDText;
    private Object[] array_VRDRUserID;
	private Combo GDSCombo;
	private Text GDSVolumeText;
    private Object[] array_GDSVolume;
	private Text ADATAPath;
    private Text PDS_ADATAPath;
    private Object[] array_ADATAPath;
	private List OBJLIBList;
	private List LOADMODList;
	private List loadsetList;
	private Button browseADATA;
	private TextListComposite OBJLIBTextList;
	private TextListComposite LOADMODTextList;
    private LoadsetInputsComposite loadsetInputsComposite; 
	
    private Vector<String> last_VRDRCombo = new Vector<String>();
    private Vector<String> last_GDSCombo = new Vector<String>();
	private String last_VRDRUserID = "";
	private String last_GDSVolume = "";
    private String last_ADATAPath = "";
    private String last_PDS_ADATAPath = "";
    private String last_DATAFile = "";
    private boolean last_GDSRadioButton = false;
    private boolean last_VRDRRadioButton = false;
    
    private Vector<Item> list;
	private String ID;
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	private int           lsetType = 0;
	private Combo 	      lsetTypeCombo;

	// data file controls:
	private Text          dataFileText;
	private Object[]      array_DATAFile;

  	private Button browseDataFile;

	private BrowseAreaManager dataFileBrowseManager;
	private BrowseValidator dataFileValidator;
	private Vector<VRDRSystemInfoObject> loadedVRDRSystemInfo = new Vector<VRDRSystemInfoObject>();
	private Vector<GDSInfoObject> loadedGDSInfo = new Vector<GDSInfoObject>();
    private GDSInfoObject gdsInfoLoadedFromFile;
    private VRDRSystemInfoObject vrdrInfoLoadedFromFile;

	public static final int GDS = 0;
	public static final int VRDR = 1;
	private static final int NOT_FOUND = -1;
	 
	/* used to process messageChanges for the Browse Area Manager */
    private IMessageChangeHandler messageChangeHandler; 
    
    // keeps the GDS volume text in sync with other widgets, if the container provides it
    private IWidgetSynchronizerProvider widgetSynchronizerProvider;


	public LoadsetComposite(IBuildTargetContainer container, Listener listener, IMessageChangeHandler messageChangeHandler) {
		// TRACEPREFIX is static, so each new instance overwrites it for all instances.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG){
	   	  TPFCorePlugin.writeTrace(this.getClass().getName(),
						" entered LoadsetComposite(Listener container)", 
						300, thread);
		}

		containerListener = listener;                 
		this.container = container;
        this.messageChangeHandler = messageChangeHandler;
		list = new Vector<Item>();
		ID = "com.ibm.tpf.target.systems.loadoptions.loadsets";
        // Volume synchronization is registered in createControl, so a provider supplied later
        // through setWidgetSynchronizer must be set before createControl to take effect.
        if (container instanceof IWidgetSynchronizerProvider) {
            widgetSynchronizerProvider = (IWidgetSynchronizerProvider)container;
        }

		if (TPFCorePlugin.DEBUG){
	   	  TPFCorePlugin.writeTrace(this.getClass().getName(),
						" exiting LoadsetComposite(Listener container)", 
						300, thread);
		}
	}
	/**
	 * @see com.ibm.tpf.core.ui.composites.IComposite#createControl(Composite)
	 */
	@Override
	public Control createControl(Composite parent) {

		composite = CommonControls.createComposite(parent, 2);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				composite,
		 		Resources.getHelpResourceString("loadsetinfo"));
				
		// Groups are created in this order, and the order of entries added to list follows it.
		createLSETTypeGroup();

		createDataFileGroup();

		// Create OBJLIB group
		Group OBJLIBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LoadsetComposite.OBJLIB_13"), 1);
		OBJLIBTextList = new TextListComposite(this, "OBJLIB");
		OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
		// list gathers the persistence items of the child composites next to this composite's own
		// items.
		list.addAll(OBJLIBTextList.getList());
	
		// Create LOADMOD group
		Group LOADMODInfo = CommonControls.createGroup(composite,"LOADMOD", 1);
		LOADMODTextList = new TextListComposite(this, "LOADMOD");
		LOADMODList = (List)LOADMODTextList.createControl(LOADMODInfo);
		list.addAll(LOADMODTextList.getList());

		// Create LOADSETS group
		loadsetInputsComposite = new LoadsetInputsComposite(container, this, "LOADSETS");
		Group loadSetInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LoadsetComposite.Loadsets_9"), 1);
		loadsetList = (List)loadsetInputsComposite.createControl(loadSetInfo);
		list.addAll(loadsetInputsComposite.getList());

		// Create System info group
		Group sysInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LoadsetComposite.System_Information_12"), 1);
		createSysInfoGroup(sysInfo);

		// Create ADATA path group
		Group ADATAInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LoadsetComposite.ADATA_Search_15"), 4);
		((GridData)ADATAInfo.getLayoutData()).horizontalSpan = 2;
		createADATAInfoGroup(ADATAInfo);

		Point compositeSize = composite.computeSize(SWT.DEFAULT,SWT.DEFAULT,false);
		composite.setSize(compositeSize);

		return composite;
	}


	private void createLSETTypeGroup()
	{
		Group group = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Group.Label"), 2);  
		CommonControls.createLabel(group, TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Label"));
		lsetTypeCombo = CommonControls.createCombo(group, true); 
		for (int i=0; i < ITPFConstants.lsetType.length; i++) { 
			lsetTypeCombo.add(ITPFConstants.lsetType[i]);
		}
	    lsetTypeCombo.select(0);
	    lsetTypeCombo.addListener(SWT.Selection, this);
		addToList("LOADSET_Combo_LSETType", lsetTypeCombo);		
	}

	private void createDataFileGroup()
	{		
		Group dataFileGroup = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LoadsetComposite.DataFile.Group.Label"), 4);
		
		CommonControls.createLabel(dataFileGroup, TPFCoreAccessor.getString("LoadsetComposite.DataFile.Label"));
		
		dataFileText = CommonControls.createTextField(dataFileGroup, 2);
		dataFileText.addListener(SWT.Modify, this);
		// Slot 0 is the change flag that isChanged sets to true.
		array_DATAFile = new Object[2];
		array_DATAFile[0] = new Boolean(false);
		addWithArrayToList("LOADSET_Text_DataFile", dataFileText, array_DATAFile);  

		browseDataFile = new Button(dataFileGroup, SWT.PUSH);
	    browseDataFile.setText(TPFCoreAccessor.getString("Composite.Browse"));
	    browseDataFile.addListener(SWT.Selection, this);

		dataFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		// Only remote files are accepted, and "data" is used as the default extension.
		dataFileValidator.setRemoteObjectOnly(true);
		dataFileValidator.setDefaultExtension("data");
		FilterGroup data_files_filter = new FilterGroup(TPFCoreAccessor.getString("LoadsetComposite.DataFile.FilterGroup"),
				                                      "*.data"); 

		dataFileValidator.setFileFilters(data_files_filter);
		dataFileBrowseManager = new BrowseAreaManager(dataFileText, browseDataFile, dataFileValidator, messageChangeHandler);

		SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5011");
		
		if (msg != null) {
			// The TPFC5011 text prefixes browse messages for the data file when that message is
			// available.
			dataFileBrowseManager.setMessagePrefix(msg.getLevelOneText());
		}


	}

	private void createADATAInfoGroup(Group ADATAInfo)
	{
		CommonControls.createLabel(ADATAInfo, TPFCoreAccessor.getString("LoadsetComposite.HFS_ADATA_Search_Path__16"));
		
		ADATAPath = CommonControls.createTextField(ADATAInfo, 2);
		array_ADATAPath = new Object[2];
		array_ADATAPath[0] = new Boolean(false);
		addWithArrayToList("LOADSET_Text_ADATAPath", ADATAPath, array_ADATAPath);  
		
        browseADATA = new Button(ADATAInfo, SWT.PUSH);
        browseADATA.setText(TPFCoreAccessor.getString("Composite.Browse"));
        browseADATA.addListener(SWT.Selection, this);		

        CommonControls.createLabel(ADATAInfo, TPFCoreAccessor.getString("LoadsetComposite.PDS_ADATA_Search_Path"));

 		PDS_ADATAPath = CommonControls.createTextField(ADATAInfo, 3);
 		addToList("LOADSET_Text_PDS_ADATAPath", PDS_ADATAPath);

	}
	private void addWithArrayToList(String name, Object control, Object[] data)
	{
		ItemWithArray item = new ItemWithArray(name, control, data);
		((Widget)control).setData(item);
		list.add(item);		 
	}	
	
	private void addToList(String name, Object control)
	{
		Item item = new Item(name, control);
		list.add(item);		 
	}	

	private void createSysInfoGroup(Group sysInfo)
	{
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		
		// create GDS radio button
		GDSRadioButton = CommonControls.createRadioButton(sysInfo, TPFCoreAccessor.getString("LoadsetComposite.GDS.Radio"));
		GDSRadioButton.setData("LOADSET_Radio_GDS");	
		
		// create GDS controls group
		Composite gdsComp = CommonControls.createComposite(sysInfo, 2, true);
		GDSoutputPDSLabel = CommonControls.createLabel(gdsComp, TPFCoreAccessor.getString("LoadsetComposite.GDS.OutputPDS.Label"));		
		GDSCombo = new Combo(gdsComp, SWT.DROP_DOWN);
		
		last_GDSCombo = new Vector<String>();		
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		GDSCombo.setLayoutData(grid_data);
		
		GDSVolumeLabel = CommonControls.createLabel(gdsComp, TPFCoreAccessor.getString("LoadsetComposite.GDS.Volume.Label"));		
		GDSVolumeText = CommonControls.createTextField(gdsComp, 1);

		// Both the synchronizer and this composite listen to the volume text, so edits can be
		// propagated to other widgets.
		if (widgetSynchronizerProvider != null) {
		    //Make changes to this widget be synchronized with all others 
		    widgetSynchronizerProvider.getWidgetSynchronizer(GDSVolumeText).addWidget(GDSVolumeText, this);
            GDSVolumeText.addListener(SWT.Modify, this);
        }
		array_GDSVolume = new Object[2];
		array_GDSVolume[0] = new Boolean(false);
		GDSVolumeText.setData(new ItemWithArray("LOADSET_Text_GDS_Volume", GDSVolumeText, array_GDSVolume));

		// create VRDR radio button
		VRDRRadioButton = CommonControls.createRadioButton(sysInfo, TPFCoreAccessor.getString("LoadsetComposite.VRDR.Radio"));
		VRDRRadioButton.setData("LOADSET_Radio_VRDR");	

		// create VRDR controls group
		Composite vrdrComp = CommonControls.createComposite(sysInfo, 2, true);
		VRDRSystemLabel = CommonControls.createLabel(vrdrComp, TPFCoreAccessor.getString("LoadsetComposite.VRDR.VMSystem"));		
		VRDRSystemCombo = new Combo(vrdrComp, SWT.DROP_DOWN);
		
		last_VRDRCombo = new Vector<String>();		
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		VRDRSystemCombo.setLayoutData(grid_data);
									
		VRDRUserIDLabel = CommonControls.createLabel(vrdrComp, TPFCoreAccessor.getString("LoadsetComposite.VRDR.UserID"));		
		VRDRUserIDText = CommonControls.createTextField(vrdrComp, 1);
		array_VRDRUserID = new Object[2];
		array_VRDRUserID[0] = new Boolean(false);
		VRDRUserIDText.setData(new ItemWithArray("LOADSET_Text_VRDR_UserID", VRDRUserIDText, array_VRDRUserID));

		Button[] buttons = {GDSRadioButton, VRDRRadioButton};
		// The two radios are stored as one item so the destination is persisted as a pair.
		addToList("LOADSET_OUTPUT_SYSTEM_TYPE", buttons);

		GDSRadioButton.addListener(SWT.Selection, this);
		GDSCombo.addListener(SWT.Modify, this);
		GDSVolumeText.addListener(SWT.Modify, this);

		VRDRRadioButton.addListener(SWT.Selection, this);
		VRDRSystemCombo.addListener(SWT.Modify, this);
		VRDRUserIDText.addListener(SWT.Modify, this);
		
		// GDS is the default destination until a build script or the user selects VRDR.
		setLSETOutputDestinationType(GDS); // default
        // load combo with previous GDS values
        GDSInfoObject[] previousGDSes = DialogSettingsForGDSUtil.getPreviousGDSes();
        for (int i = 0; i < previousGDSes.length; i++) { 
            // Null entries from the saved settings are skipped so the combo and lookups never meet
            // a null info object.
            if (previousGDSes[i] != null) loadedGDSInfo.addElement(previousGDSes[i]);
        }

        reloadGDSCombo();
				
		// load combo with previous VRDR System values
		VRDRSystemInfoObject[] previousVRDRs = DialogSettingsForVRDRUtil.getPreviousVRDRs();
		for (int i = 0; i < previousVRDRs.length; i++) {
			if (previousVRDRs[i] != null) loadedVRDRSystemInfo.addElement(previousVRDRs[i]);
		}

		reloadVRDRCombo();
	}
	/**
	 * @see Listener#handleEvent(Event)
	 */
	@Override
	public void handleEvent(Event event) {
		boolean eventHandled = true;
		switch(event.type){
		
		case SWT.Selection:
			eventHandled = handleSelection(event);
			break;
		case SWT.Modify:
			eventHandled = handleModify(event);
			break;
		}
		

		// Events not handled here are passed on to the container's listener, which must be
		// non-null.
		if (!eventHandled)
			containerListener.handleEvent(event);
	}

	/**
	 * @param event
	 */
	private boolean handleModify(Event event) {
		boolean eventHandled = true;
		if (event.widget == dataFileText) {
			setDataFileObj();
		} else if (event.widget == GDSCombo) {
			// update the volume for this selected GDS
			if (loadedGDSInfo != null) {
				Iterator i = loadedGDSInfo.iterator();
				while (i.hasNext()) {
					GDSInfoObject obj = (GDSInfoObject)i.next();
					if (obj.getOutputPDS().equalsIgnoreCase(GDSCombo.getText())) {
						GDSVolumeText.setText(obj.getVolume());
					}
				}
			}
			// The volume is updated first and the event is then forwarded to the container. With
			// no break in the loop, the last case-insensitive match wins.
			eventHandled = false;
		} else if (event.widget == VRDRSystemCombo) {
			// update the userid for this selected system
			if (loadedVRDRSystemInfo != null) {
				Iterator i = loadedVRDRSystemInfo.iterator();
				while (i.hasNext()) {
					VRDRSystemInfoObject sysInfoObj = (VRDRSystemInfoObject)i.next();
					if (sysInfoObj.getSystem().equalsIgnoreCase(VRDRSystemCombo.getText())) {
						VRDRUserIDText.setText(sysInfoObj.getUserid());
					}
				}
			}
			eventHandled = false;
		} else if (event.widget == GDSVolumeText) {
		    // With a synchronizer, the volume change is handled there and not forwarded. Without
		    // one, the container receives it.
		    if (widgetSynchronizerProvider != null) { 
		        widgetSynchronizerProvider.getWidgetSynchronizer(GDSVolumeText).handleWidgetChanged(event);
		    } else {
		        eventHandled = false;
		    }
		} else {
			eventHandled = false;
		}
		return eventHandled;
	}

	/**
	 * @param event
	 */
	private boolean handleSelection(Event event) {
		boolean eventHandled = true;
				
		if ((event.widget == GDSRadioButton) || (event.widget == VRDRRadioButton)) {
			// select or deselect the GDS or VRDR controls as applicable
			if (GDSRadioButton.getSelection()) {
				setLSETOutputDestinationType(GDS);
				GDSCombo.setFocus();
			} else if (VRDRRadioButton.getSelection()) {
				setLSETOutputDestinationType(VRDR);
				VRDRSystemCombo.setFocus();
			}
			// Radio selection is still forwarded to the container after the enablement update.
			// Both the deselected and the selected radio fire, hence the getSelection checks.
			eventHandled = false;
		} else if (event.widget == browseADATA) {
			String existingADATAFilename = ADATAPath.getText();
			String path = ConnectionPath.getFilePathOnly(existingADATAFilename);
	        // The dialog starts on the build target's system at the folder of the current ADATA
	        // text, when there is a build target. A chosen path is appended to the list, not
	        // substituted for it.
	        ConnectionPath pathToPreselect = container.getBuildTargetPath();
	        BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
	        bvalidator.setShowFiles(true);
	    	BrowseRSEDialog browseDialog = new BrowseRSEDialog(ADATAPath.getShell(), bvalidator);
	        if (pathToPreselect != null) {
	        	if (path != null) {
	                pathToPreselect.setPath(path);	        		
	        	}
        		browseDialog.setStartingPoint(pathToPreselect, false);
	        }
	        int result = browseDialog.open();
	        if (result == Window.OK) {
	        	pathToPreselect = browseDialog.getConnectionPath();
	        	addHFSSearchPath(pathToPreselect.getAbsoluteName());
	        }

		} else if ((event.widget == GDSCombo) || (event.widget == VRDRSystemCombo)) {
		} else if (event.widget == lsetTypeCombo){
			// The stored index follows the combo selection and is read by getLsetType and
			// getLsetTypeLabel.
			lsetType = lsetTypeCombo.getSelectionIndex();
		} else {
			eventHandled = false;
		}

		return eventHandled;
	}
	/**
	 * @see IRevertableContainer#saveToLastValues()
	 */
	@Override
	public void saveToLastValues() {	
		// Element 0 of last_GDSCombo gets the current text, followed by every item. isChanged
		// relies on this layout.
		last_GDSCombo.clear();
		last_GDSCombo.add(0, GDSCombo.getText());
		int numItems = GDSCombo.getItemCount();
		for (int i=0; i<numItems; i++) {
			last_GDSCombo.add(GDSCombo.getItem(i));
		}
		
		last_GDSVolume = GDSVolumeText.getText();
		
		last_VRDRCombo.clear();
		last_VRDRCombo.add(0, VRDRSystemCombo.getText());
		numItems = VRDRSystemCombo.getItemCount();
		for (int i=0; i<numItems; i++) {
			last_VRDRCombo.add(VRDRSystemCombo.getItem(i));
		}
		
		last_VRDRUserID = VRDRUserIDText.getText();
		last_ADATAPath = ADATAPath.getText();
		last_PDS_ADATAPath = PDS_ADATAPath.getText();
		last_DATAFile = dataFileText.getText();

		OBJLIBTextList.saveToLastValues();
		LOADMODTextList.saveToLastValues();
		loadsetInputsComposite.saveToLastValues();

	    // The radio states are saved last so isChanged can detect a switch between GDS and VRDR.
	    last_GDSRadioButton = GDSRadioButton.getSelection();
	    last_VRDRRadioButton = VRDRRadioButton.getSelection();
	}
	/**
	 * @see IRevertableContainer#restoreFromLastValues()
	 */
	public void restoreFromLastValues() {
		// The combos are cleared before the saved entries are added so no items from the current
		// session remain.
		GDSCombo.removeAll();
		
		if (!last_GDSCombo.isEmpty()) {
			GDSCombo.setText(last_GDSCombo.elementAt(0));
		}
		for (int i=1; i < last_GDSCombo.size(); i++) {
			GDSCombo.add(last_GDSCombo.elementAt(i));
		}
				
		GDSVolumeText.setText(last_GDSVolume);
		
		VRDRSystemCombo.removeAll();

		if (!last_VRDRCombo.isEmpty()) {
			VRDRSystemCombo.setText(last_VRDRCombo.elementAt(0));
		}
		for (int i=1; i < last_VRDRCombo.size(); i++) {
			VRDRSystemCombo.add(last_VRDRCombo.elementAt(i));
		}
				
		VRDRUserIDText.setText(last_VRDRUserID);
		ADATAPath.setText(last_ADATAPath);
		PDS_ADATAPath.setText(last_PDS_ADATAPath);
		dataFileText.setText(last_DATAFile);

    	// Each child composite restores its own saved values.
    	OBJLIBTextList.restoreFromLastValues();
    	LOADMODTextList.restoreFromLastValues();
    	loadsetInputsComposite.restoreToLastValues();   	
	}
	/**
	 * @see IRevertableContainer#isChanged()
	 */
	@Override
	public boolean isChanged() {	
		boolean changed = false;

		Boolean trueFlag = new Boolean(true);
		// Only the first differing field in this else-if chain gets its change flag set per call.
		// PDS_ADATAPath has no ItemWithArray data, so it only sets changed.
		if (!last_ADATAPath.equals(ADATAPath.getText())) {
			Object[] array = ((ItemWithArray)ADATAPath.getData()).getObjArray();
			// Slot 0 of the ItemWithArray array is the per-field change flag, which starts as
			// false when the control is created.
			array[0] = trueFlag;
			changed = true;
		}else if (!last_PDS_ADATAPath.equals(PDS_ADATAPath.getText())) {
			changed = true;
		}else if (!last_DATAFile.equals(dataFileText.getText())) {
			Object[] array = ((ItemWithArray)dataFileText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		} else if (!last_GDSVolume.equals(GDSVolumeText.getText())) {
			Object[] array = ((ItemWithArray)GDSVolumeText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		} else if (!last_VRDRUserID.equals(VRDRUserIDText.getText())) {
			Object[] array = ((ItemWithArray)VRDRUserIDText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		// Any change saves the current values as the new baseline, so a second call with no edits
		// in between returns false.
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
	   
		// Element 0 of last_GDSCombo is the combo text and elements 1..n are its items, so an
		// unchanged combo has exactly one more saved entry than items. For example, text "A" with
		// items "A","B" is saved as "A","A","B", a size of 3 against 2 items.
		if (last_GDSCombo.size() != (GDSCombo.getItemCount()+1)) 
		{   
			return true;
		}	      
		if (!last_GDSCombo.get(0).equals(GDSCombo.getText()))
		{
			return true;
		}
		for (int i=0; i<GDSCombo.getItemCount(); i++) 
		{
			if (!last_GDSCombo.get(i+1).equals(GDSCombo.getItem(i))) 
			{
				return true;
			}
		}

		if (last_VRDRCombo.size() != (VRDRSystemCombo.getItemCount()+1)) 
		{   
			return true;
		}	      
		if (!last_VRDRCombo.get(0).equals(VRDRSystemCombo.getText()))
		{
			return true;
		}
		for (int i=0; i<VRDRSystemCombo.getItemCount(); i++) 
		{
			if (!last_VRDRCombo.get(i+1).equals(VRDRSystemCombo.getItem(i))) 
			{
				return true;
			}
		}

		return false;
	}
	/**
	 * @see IContainer#verifyPageContents()
	 */
	@Override
	public SystemMessage verifyPageContents() {
		SystemMessage msg = null;
		
		if (container.isPreferenceOrProjectComposite()) {

			// In this branch the GDS and VRDR checks below run even after a data-file error and
			// overwrite msg, so the destination message is the one returned.
			if (dataFileText.getText().length() > 0 && getDataFileObj() == null) { // error with contents of browser text
				msg = validateDataFile();
			}

			if (GDSRadioButton.getSelection()) {
				if (GDSCombo.getText() == null ||
					GDSCombo.getText().length() == 0) {
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5014"); //$NON-NLS-1$
				}
			} else if (VRDRRadioButton.getSelection()) {
				if (VRDRSystemCombo.getText() != null && 
					VRDRSystemCombo.getText().length() > 0) {
					if (VRDRUserIDText.getText() == null ||
						VRDRUserIDText.getText().length() == 0) {
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5017"); //$NON-NLS-1$
					}
				} else {
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5016"); //$NON-NLS-1$
				}
			}
		} else { 
			
			// An unresolved data file reports the browse manager's error and skips the destination
			// checks. This includes an empty data file field whenever the manager treats empty as
			// an error.
			if (getDataFileObj() == null) { // error with contents of browser text
				msg = validateDataFile();
			} else if (GDSRadioButton.getSelection()) {
				// An empty output PDS is an error here only when a volume was typed.
				if ((GDSCombo.getText() == null ||
					 GDSCombo.getText().length() == 0) &&
		    			(GDSVolumeText.getText() !=null &&
				    	 GDSVolumeText.getText().length() > 0)) {
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5014"); //$NON-NLS-1$
				}
			} else if (VRDRRadioButton.getSelection()) {
				// With both system and user id empty, no message is produced. A system without a
				// user id gives TPFC5017, and a user id without a system gives TPFC5016.
				if ((VRDRSystemCombo.getText() != null && 
					 VRDRSystemCombo.getText().length() != 0) || 
					(VRDRUserIDText.getText() == null ||
					 VRDRUserIDText.getText().length() <= 0)) {
					if (VRDRUserIDText.getText() == null ||
						VRDRUserIDText.getText().length() == 0) {
						if ((VRDRSystemCombo.getText() != null &&
								VRDRSystemCombo.getText().length() > 0)) {
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5017"); //$NON-NLS-1$
						}
					}
				} else {
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5016"); //$NON-NLS-1$
				}		
			}
		}
		return msg;
	}
	/**
	 * @see IContainer#validateEnableState()
	 */
	@Override
	public void validateEnableState() {		
	    OBJLIBTextList.validateEnableState();
	    LOADMODTextList.validateEnableState();
	    loadsetInputsComposite.validateEnableState();
	    // If neither radio is selected, enablement is left as it is.
	    if (GDSRadioButton.getSelection()) {
	    	setLSETOutputDestinationType(GDS);
	    } else if (VRDRRadioButton.getSelection()) {
	    	setLSETOutputDestinationType(VRDR);
	    }
	}
	/**
	 * @see IComposite#getID()
	 */
	@Override
	public String getID() {
		return ID;
	}
	/**
	 * @see IComposite#getList()
	 */
	@Override
	public Vector getList() {
		return list;
	}
	/**
	 * @see IEnabledComposite#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Util.setEnabledHelper(composite, enabled);
		loadsetInputsComposite.setEnabled(enabled);
		OBJLIBTextList.setEnabled(enabled);
		LOADMODTextList.setEnabled(enabled);
		// Util.setEnabledHelper enables every child, so validateEnableState runs afterwards to
		// disable the destination controls whose radio is not selected.
		if(enabled)
			validateEnableState();
	}
		
	/**
	 * @return Vector of Strings, representing the LOADMODs.
	 */
	public Vector getLOADMOD() {
		return getItemsAsVector(LOADMODList);		
	}

 	/**
	 * @param Vector of Strings, with each string an LOADMOD
	 * (caller decides whether or not to ensure that each String
	 * satisfies the DD statement naming requirements)
	 */
	public void setLOADMOD(Vector loadmod) {				
		setListContent(LOADMODList, loadmod);
	}

	/**
	 * @return Vector of Strings, representing the OBJLIB
	 */
	public Vector getOBJLIB() {
		return getItemsAsVector(OBJLIBList);
	}
	/**
	 * @param Vector of Strings, representing the OBJLIB
	 * (caller decides whether or not to ensure that each String
	 * satisfies the DD statement naming requirements)
	 */
	public void setOBJLIB(Vector objlib) {
		setListContent(OBJLIBList, objlib);		
	}
	/**
	 * @return String.  It will be the empty string if there
	 * is nothing selected in the combo.
	 */
	public String getVRDRSystem() {
		String vrdr = VRDRSystemCombo.getText();		
		if (vrdr == null ) {
			vrdr = "";
		} 
		return vrdr;
	}
	/**
	 * @return String.  It will be the empty string if there
	 * is no user id entered.
	 */
	public String getVRDRUserid() {
		String userid = VRDRUserIDText.getText();		
		if (userid == null ) {
			userid = "";
		} 
		return userid;		
	}
	/**
	 * @return GDS info object.  This is retrieved from 
	 * the loaded list of OutputPDS names and volumes.
	 * This could be null if the OutputPDS
	 * doesn't exist in the current loaded list.
	 */
	public GDSInfoObject getGDS() {
		GDSInfoObject gdsObj;
		if (loadedGDSInfo != null) {
			Iterator i = loadedGDSInfo.iterator();
			while (i.hasNext()) {
				gdsObj = (GDSInfoObject)i.next();
				// Returns the first case-insensitive match, or null when the typed output PDS was
				// never loaded.
				if (gdsObj.getOutputPDS().equalsIgnoreCase(GDSCombo.getText())) {
					return gdsObj;
				}
			}
		}
		
		return null;
	}
	/**
	 * @return String.  It will be the empty string if there
	 * is nothing selected in the combo.
	 */
	public String getGDSOutputPDS() {
		String outputPDS = GDSCombo.getText();		
		if (outputPDS == null ) {
			outputPDS = "";
		} 
		return outputPDS;
	}
	/**
	 * @return String.  It will be the empty string if there
	 * is no volume entered.
	 */
	public String getGDSVolume() {
		String volume = GDSVolumeText.getText();		
		if (volume == null ) {
			volume = "";
		} 
		return volume;		
	}	
	/**
	 * @return all of the loaded GDS info objects.
	 */
	public GDSInfoObject[] getLoadedGDSes() {
		// Returns an empty array, never null.
		GDSInfoObject[] gdses = new GDSInfoObject[0];
		if (loadedGDSInfo != null) {
			gdses = loadedGDSInfo.toArray(new GDSInfoObject[loadedGDSInfo.size()]);
		}
		return gdses;
	}
	/**
	 * @return all of the loaded VRDR system info objects.
	 */
	public VRDRSystemInfoObject[] getLoadedVRDRs() {
		VRDRSystemInfoObject[] vrdrs = new VRDRSystemInfoObject[0];
		if (loadedVRDRSystemInfo != null) {
			vrdrs = loadedVRDRSystemInfo.toArray(new VRDRSystemInfoObject[loadedVRDRSystemInfo.size()]);
		}
		return vrdrs;
	}

	/**
	 * @return true if the GDS radio button is selected.
	 */
	public boolean isGDS() {
		return GDSRadioButton.getSelection();
	}
	/**
	 * @return true if the VRDR radio button is selected.
	 */
	public boolean isVRDR() {
		return VRDRRadioButton.getSelection();
	}
	
	/**
	 * Select or add this systemName and user id to the list
	 * (using the loadedVRDRSystemInfo Vector).
	 * If the system name is already defined in the combo, then update the
	 * user id.  If the system name isn't in the combo yet, then add it. 
	 * Set the combo to the new system name.
	 * Set the userid text to the new user id.
	 * @param sysName The system name
	 * @param userid The user id
	 */
	public void setVRDRSystem(String sysName, String userid) {
		// An empty or null system name leaves the combo and user id unchanged.
		if (sysName == null || sysName.length() == 0) {
			return;
		}
		
		setVRDRSystem(new VRDRSystemInfoObject(sysName, userid));
	}
	/**
	 * Select or add this system name and user id to the list
	 * (using the loadedVRDRSystemInfo Vector).
	 * An existing entry with the same system name is replaced.
	 * Set the combo to the new system name.
	 * Set the userid text to the new user id.
	 * @param vrdrInfoObj the VRDRSystemInfoObject VRDR name and user id.
	 */
	public void setVRDRSystem(VRDRSystemInfoObject vrdrInfoObj) {
		if (vrdrInfoObj == null) return;
		
		if (loadedVRDRSystemInfo == null) loadedVRDRSystemInfo = new Vector<VRDRSystemInfoObject>();
		// Same rule as setGDS: one entry per case-insensitive system name, and the new one is
		// appended last.
		int index = findInLoadedVRDR(vrdrInfoObj.getSystem());
		if (index > -1) loadedVRDRSystemInfo.removeElementAt(index);
		loadedVRDRSystemInfo.addElement(vrdrInfoObj);
		
		reloadVRDRCombo();
		VRDRSystemCombo.select(VRDRSystemCombo.indexOf(vrdrInfoObj.getSystem()));
		VRDRUserIDText.setText(vrdrInfoObj.getUserid());		
	}	
	/**
	 * Set the VRDR system name and user id read from a build script,
	 * and remember them in the DialogSettings.
	 * @param sysName The system name
	 * @param userid The user id
	 */
	public void setVRDRSystemLoadedFromFile(String sysName, String userid) {
		if (sysName == null || sysName.length() == 0) {
			return;
		}
		vrdrInfoLoadedFromFile = new VRDRSystemInfoObject(sysName,userid);
		setVRDRSystem(vrdrInfoLoadedFromFile);
		VRDRSystemCombo.setText(sysName);
		VRDRUserIDText.setText(userid); 
		
		// This records the pair in the dialog settings so it is offered again by
		// DialogSettingsForVRDRUtil.getPreviousVRDRs.
		DialogSettingsForVRDRUtil.addVRDR(sysName, userid);
	}	

	/**
	 * Set the VRDR system name and user id read from a build script.
	 * @param vrdrInfoObj the VRDRSystemInfoObject VRDR name and user id.
	 */
	public void setVRDRSystemLoadedFromFile(VRDRSystemInfoObject vrdrInfoObj) {
		if (vrdrInfoObj == null) return;
		vrdrInfoLoadedFromFile = vrdrInfoObj;
		setVRDRSystem(vrdrInfoLoadedFromFile);
	}
	/**
	 * Select or add this GDS outputPDS and volume to the list
	 * (using the loadedGDSInfo Vector).
	 * If the GDS outputPDS name isn't in the combo yet, then add 
	 * it in as a new entry, along with the volume. 
	 * Set the combo to the new GDS outputPDS name.
	 * Set the volume text to the new volume.
	 * @param outputPDS the GDS outputPDS
	 * @param volume the volume of the GDS outputPDS.
	 */		
	public void setGDS(String outputPDS, String volume) {
		// An empty or null output PDS leaves the combo and volume unchanged.
		if (outputPDS == null || outputPDS.length() == 0) {
			return;
		}
		setGDS(new GDSInfoObject(outputPDS, volume));		
	}
	/* 
	 * Set the GDS to the specified gdsInfoObj, replacing any loaded
	 * entry with the same outputPDS.
	 */    
	public void setGDS(GDSInfoObject gdsInfoObj) {
		if (gdsInfoObj == null) return;
		
		if (loadedGDSInfo == null) loadedGDSInfo = new Vector<GDSInfoObject>();
		// Replacing an entry with the same case-insensitive output PDS keeps one entry per name
		// and moves it to the end of the combo.
		int index = findInLoadedGDS(gdsInfoObj.getOutputPDS());
		if (index > -1) loadedGDSInfo.removeElementAt(index);
		loadedGDSInfo.addElement(gdsInfoObj);
		
		reloadGDSCombo();
		// indexOf is exact-match, but the combo was just rebuilt from the info objects, so the new
		// name is found. SWT ignores an out-of-range index in select.
		GDSCombo.select(GDSCombo.indexOf(gdsInfoObj.getOutputPDS()));
		GDSVolumeText.setText(gdsInfoObj.getVolume());    	    	
	}
	/**
	 * Select this outputPDS and volume read from a build script in the
	 * combo, adding it if needed, and remember it in the DialogSettings.
	 * @param outputPDS the GDS name
	 * @param volume the volume for this GDS
	 */		
	public void setGDSLoadedFromFile(String outputPDS, String volume) {
		if (outputPDS == null || outputPDS.length() == 0) {
			return;
		}

		gdsInfoLoadedFromFile = new GDSInfoObject(outputPDS, volume);
		//Add outputPDS & volume pair into the loaded GDS info vector        
        setGDS(gdsInfoLoadedFromFile);
        //Force the selected values in the combo & the volume text directly
        GDSCombo.setText(outputPDS);
        GDSVolumeText.setText(volume);
        
		//Add this gds to the DialogSettings as the last selected in the combo
		DialogSettingsForGDSUtil.addGDS(outputPDS, volume);
	}	
    /* 
     * Set the GDS outPDS/volume to the specified gdsInfoObj read from a build script.
     * @param gdsInfoObj gds outPDS and volume pair
     */    
    public void setGDSLoadedFromFile(GDSInfoObject gdsInfoObj) {
        if (gdsInfoObj == null) return;
        
        gdsInfoLoadedFromFile = gdsInfoObj;
        setGDS(gdsInfoLoadedFromFile);        
    }

	/**
	 * @return In the adatahfs group. Vector of Strings, representing 
	 * the paths in the adatahfs option of the LOADSET command.  The 
	 * paths are expected to be separated by commas.
	 * @category adatahfs get
	 */
	public Vector<String> getHFSSearchPath() {
		Vector<String> paths = new Vector<String>();
		// StringTokenizer drops empty tokens between adjacent commas, but a blank token is trimmed
		// to "". For example, "a,,b" gives [a, b], while "a, ,b" gives [a, "", b].
		StringTokenizer tokenizer = new StringTokenizer(ADATAPath.getText(), ",");

		while (tokenizer.hasMoreTokens()) {
			paths.addElement(tokenizer.nextToken().trim());
		}
		
		return paths;
	}
	/**
	 * @param Appends a path to the adatahfs option of the LOADSET command.
	 * The paths are separated with a comma.
	 * @category adatahfs set
	 */
	public void addHFSSearchPath(String path) {
		String existingPath = ADATAPath.getText();
		// The separator is ", ", for example "/u/a" plus "/u/b" gives "/u/a, /u/b".
		// getHFSSearchPath trims the space back off.
		if (existingPath.length() >0) {
			existingPath += ", ";
		}
		
		existingPath += path;
		ADATAPath.setText(existingPath);
	}
	/**
	 * @param Sets the paths for the adatahfs option of the LOADSET command.
	 * The paths are separated with a comma.
	 * @category adatahfs set
	 */
	public void setHFSSearchPath(String path) {
		ADATAPath.setText(path);
	}
	/**
	 * @param Sets the paths for the ADATA search in hfs
	 * @category adatahfs set
	 */
	public void setHFSSearchPath(Vector paths) {
		if (paths == null) {
			return;
		}
		// A null vector leaves the current text unchanged. Otherwise the text is cleared and null
		// or empty entries are skipped.
		ADATAPath.setText("");

		// concatentate all of these together in a comma-separated list
		Iterator i = paths.iterator();
		while (i.hasNext()) {
			String path = (String)i.next();
			if (path != null && path.length() > 0) {
				addHFSSearchPath(path);
			}
		}		
	}
	/**
	 * @return In the adatapds group.  String, representing 
	 * the one PDS name in the adatapds attribute of the LOADSET command.
	 * @category adatapds get
	 */
	public String getPDSAdataSearchPath() {
		return PDS_ADATAPath.getText();
	}
	/**
	 * @param Sets the PDS name for the adatapds option of the LOADSET command.
	 * @category adatapds set
	 */
	public void setPDSAdataSearchPath(String path) {
		PDS_ADATAPath.setText(path);
	}
	/**
	 * @return String.  The selected lsetType.
	 */
	public String getLsetType() {
		return ITPFConstants.lsetType[lsetType];
	}
	/**
	 * @param type index of the lsetType to select
	 */
	public void setLsetType(int type) {
		// An out-of-range index keeps the previous type but still reselects it in the combo.
		if (type >= 0 && type < ITPFConstants.lsetType.length) {
			lsetType = type;
		}
		lsetTypeCombo.select(lsetType);		
	}
	/**
	 * @param type name of the lsetType to select
	 */
	public void setLsetType(String type) {

		// The match is exact and case-sensitive against ITPFConstants.lsetType.
		int i = Arrays.asList(ITPFConstants.lsetType).indexOf(type);
				
		// An unknown name, with indexOf returning -1, keeps the previous type.
		if (i >= 0 && lsetType < ITPFConstants.lsetType.length) {
			lsetType = i;
		}
		lsetTypeCombo.select(lsetType);		
	}	
	/**
	 * @return String.  The selected lsetType.  If the lsetType
	 * is out of range, then the empty string will be returned.
	 */
	public String getLsetTypeLabel() {
		// Returns "" instead of indexing ITPFConstants.lsetType when lsetType is outside its
		// range.
		if (lsetType >= 0 && lsetType < ITPFConstants.lsetType.length) {
			return ITPFConstants.lsetType[lsetType];
		}
		return "";
	}
	/**
	 * @return String.  The contents of the optional DATA file line. 
	 * getDataFileObj() gives the corresponding connection path.
	 */
	public String getDataFilename() {
		return dataFileText.getText();
	}
	/**
	 * @param String.  Set the contents of the Browsable data file line. 
	 * This is used as the optional DATA file name.
	 */
	public void setDataFilename(String string) {
		dataFileText.setText(string);
	}
	/**
	 * @see ISubstitutableComposite#substituteVariables(StructuredSelection)
	 */
	@Override
	public void substituteVariables(StructuredSelection resource) {

		String result = subEngine.parse(ADATAPath.getText(), resource, null);  
		ADATAPath.setText(result);
		// The baseline is updated along with the text so substitution alone does not count as a
		// user change in isChanged.
		last_ADATAPath = result;

		result = subEngine.parse(PDS_ADATAPath.getText(), resource, null);  
		PDS_ADATAPath.setText(result);
		last_PDS_ADATAPath = result;
		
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
	 * Return the vector of LsetInputsObjects that are loaded in this composite
	 * @return Vector of LsetInputsObjects
	 */
	public Vector getLoadsetInputs() {
		return loadsetInputsComposite.getLsetInputObjects(); 
	}
	/**
	 * Return the LsetInputsObject that is associated with the given loadset name
	 * @return LsetInputsObject
	 */
	public LoadsetInputsObject getLoadsetInputs(String loadsetName) {
		return loadsetInputsComposite.getLoadsetInputs(loadsetName);
	}
	/**
	 * Return the vector of loadset names that are displayed in the loadset list
	 * @return Vector of Strings
	 */
	public Vector getLoadsets() {
		// A new Vector is built from the list items, so changes to it do not affect the list.
		return new Vector<String>(Arrays.asList(loadsetList.getItems()));
	}
	/**
	 * Set the vector containing LsetInputObjects, typically from a data file.
	 * @param Vector of LsetInputsObjects
	 */
	public void setLoadsetInputs(Vector inputs) {
		// A null vector leaves both the list and the inputs composite unchanged.
		if (inputs == null) return;

		loadsetList.removeAll();
		
		Iterator i = inputs.iterator();
		LoadsetInputsObject loadset;
		Object obj;
		while (i.hasNext()) {
			obj = i.next();
			// Only LoadsetInputsObject entries get a name in the list, but the whole vector,
			// including any other entries, is passed to the inputs composite.
			if (obj instanceof LoadsetInputsObject) {
				loadset = (LoadsetInputsObject)obj;
				if (loadset != null) {
					loadsetList.add(loadset.getName());
				}
			}
		}
		
		loadsetInputsComposite.setLsetInputObjects(inputs);
	}
	/**
	 * @see IComposite#getContainer()
	 */	
	public IBuildTargetContainer getContainer() {
		return container;
	}
	/**
     * Load all fields in this composite from the given bldScriptContentObj. 
	 */
	@Override
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		
		if (bldScriptContentObj == null) return;

		// The data file name is set before getDataFileObj is called below, because the connection
		// path comes from the browse manager that watches this text.
		setLsetType(bldScriptContentObj.getType());		
		setDataFilename(bldScriptContentObj.getData());
		setLOADMOD(bldScriptContentObj.getLOADMOD());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		
		String vrdrSystemName = bldScriptContentObj.getVrdrSystem();
		// Both setters return early on an empty name, so a script without VRDR or GDS values
		// leaves those combos as they were.
		setVRDRSystemLoadedFromFile(vrdrSystemName, bldScriptContentObj.getVrdrUserID());
		
		String gdsOutputPDS = bldScriptContentObj.getOutPDS();
		setGDSLoadedFromFile(gdsOutputPDS, bldScriptContentObj.getVolume());
		// GDS is the destination unless the script has no output PDS and does have a VRDR system
		// name. When both are empty, GDS is used.
		if ((gdsOutputPDS != null && gdsOutputPDS.length() > 0) ||
			(vrdrSystemName == null || vrdrSystemName.length() == 0)) {
			setLSETOutputDestinationType(GDS);
		} else {
			setLSETOutputDestinationType(VRDR);
		}
		
		setHFSSearchPath(bldScriptContentObj.getAdatahfs());

		setPDSAdataSearchPath(bldScriptContentObj.getAdatapds());
		
		LoadsetDataFileContentObject dataFileContentObj = null;
		
		ConnectionPath dataFileObj = getDataFileObj();
		// The loadset list is replaced only when the data file resolves and can be read. Otherwise
		// the existing loadsets stay.
		if (dataFileObj != null) {
			String dataFileContent = ConnectionManager.readContentsFromFile(dataFileObj);
			
			if (dataFileContent != null) {
				dataFileContentObj = new LoadsetDataFileContentObject(dataFileContent);
			}

			if (dataFileContentObj != null) {
				setLoadsetInputs(dataFileContentObj.getLoadsetInputs());
			}
		}	
	}

    /**
     * reload the combo based on the current list of VRDR system infoObjects
     */
    private void reloadVRDRCombo() {
    	// This does nothing before createSysInfoGroup has created the combo.
    	if (loadedVRDRSystemInfo != null && VRDRSystemCombo != null) {
			VRDRSystemCombo.removeAll();
			Iterator i = loadedVRDRSystemInfo.iterator();
			while (i.hasNext()) {
				VRDRSystemInfoObject sysInfoObj = (VRDRSystemInfoObject)i.next();
				VRDRSystemCombo.add(sysInfoObj.getSystem());
			}
		}
    }
    /**
     * @param the name of the VRDR system being checked for the list.
	 * @return the index of the VRDR system infoObject in the loaded list, or -1.  
	 * This method compares the system name, ignoring case.
     */
	private int  findInLoadedVRDR(String systemName) {
		// A null name returns NOT_FOUND.
		if (loadedVRDRSystemInfo != null && systemName != null) {
			for (int i=0; i < loadedVRDRSystemInfo.size(); i++)
			{
				VRDRSystemInfoObject vrdrObj = loadedVRDRSystemInfo.elementAt(i); 
				if (vrdrObj.getSystem().equalsIgnoreCase(systemName)) {
					return i;
				} 
			}
		}
		return NOT_FOUND;
	}
    /**
     * reload the combo based on the current list of GDS infoObjects
     */
    private void reloadGDSCombo() {
    	if (loadedGDSInfo != null && GDSCombo != null) {
			GDSCombo.removeAll();
			Iterator i = loadedGDSInfo.iterator();
			while (i.hasNext()) {
				GDSInfoObject gdsInfoObj = (GDSInfoObject)i.next();
				GDSCombo.add(gdsInfoObj.getOutputPDS());
			}
		}
    }
    /**
     * @param the name of the GDS pds name being checked for the list.
	 * @return the index of the GDS infoObject in the loaded list, or -1.  
	 * This method compares the outputPDS id, ignoring case.
     */
	private int  findInLoadedGDS(String outPDS) {
		// A null name returns NOT_FOUND.
		if (loadedGDSInfo != null && outPDS != null) {
			for (int i=0; i < loadedGDSInfo.size(); i++)
			{
				GDSInfoObject gdsInfo = loadedGDSInfo.elementAt(i); 
				if (gdsInfo.getOutputPDS().equalsIgnoreCase(outPDS)) {
					return i;
				} 
			}
		}
		return NOT_FOUND;
	}

	/**
	 * Set the GDS or VRDR fields depending on the value
	 * of the passed in lsetOutputDestType value.
	 * @param lsetOutputDestType can be GDS or VRDR
	 */
	public void setLSETOutputDestinationType(int lsetOutputDestType) {
		
		// Any value other than GDS or VRDR deselects both radios and disables both control sets.
		boolean isGDS  = (lsetOutputDestType == GDS);
		boolean isVRDR = (lsetOutputDestType == VRDR);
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
	}
	
	public ConnectionPath getDataFileObj(){
		ConnectionPath currDataFileObj = null;
		// Returns null when the browse manager reports an error for the current text, or when
		// createControl has not run yet.
		if (dataFileBrowseManager != null && 
		    dataFileBrowseManager.getCurrentError() == null) {
			currDataFileObj = dataFileBrowseManager.getSelectedConnectionPath();
		}
		return currDataFileObj;			
	}
		
	private void setDataFileObj() {					
		getDataFilename();
	}
	
	public LoadsetInputsComposite getLoadsetInputsComposite(){
		return loadsetInputsComposite;
	}

	public void setDataFileMustExistOnSameHostAsLSETBuildScript()
	{
		ConnectionPath buildTargetPath = getContainer().getBuildTargetPath(); 
		// Without a build target path the validator's host is left unchanged.
		if (buildTargetPath != null) {
        	dataFileValidator.setSystemHostName(buildTargetPath.getRemoteSystemName());			
		}
	}

	private SystemMessage validateDataFile()
	{
		SystemMessage msg = null;
		
		// Returns null when the manager has no current error. TPFC5011 is used only if the data
		// file group was never created.
		if (dataFileBrowseManager != null) {
			SystemMessagePackage msgPackage = dataFileBrowseManager.getCurrentError();
			if (msgPackage != null) {
				msg = msgPackage.getSystemMessageInstance();
			}
		} else {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5011");
		}		
		return msg;
	}

	public void setWidgetSynchronizer(
            IWidgetSynchronizerProvider widgetSynchronizer) {
	    widgetSynchronizerProvider = widgetSynchronizer;
    }
}
