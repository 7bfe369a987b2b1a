/*
 * Builds and runs the loadset options panel: two editable OBJLIB and LOADMOD lists, a GDS or VRDR
 * load method choice with its text fields, a loadset type combo, and HFS and PDS ADATA search
 * paths. createControl must run before any other method that touches a widget, since every widget
 * field is only assigned there. Each input widget is recorded as a named Item in the shared list
 * Vector, which getList exposes and clear passes to TargetSystemCompositeUtil. The last_ fields
 * hold a snapshot taken by saveToLastValues, and isChanged compares the widgets against it. SWT
 * events arrive at handleEvent and any event the panel does not consume goes on to the container's
 * listener.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.preferences.LoadsetSystemInfoPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.IWidgetSynchronizerProvider;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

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
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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

/**
 * Acts as the SWT listener for its own widgets and forwards unconsumed events to the listener
 * passed in at construction.
 */
public class LoadsetPreferenceComposite extends AbstractBuildScriptComposite 
	implements Listener, IBuildingBlockComposite, ISubstitutableComposite {
 
	/**
	 * Receives every Selection event and every Modify event that handleModify does not consume.
	 */
	private Listener           containerListener;
	private IBuildTargetContainer container;
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	private Composite          composite;

	private Text        ADATAPath;
	private Text        PDS_ADATA; 
	private Object[]    array_ADATAPath;
	private List        OBJLIBList;
	private List        LOADMODList;
	private Button      browseADATA;
	private TextListComposite OBJLIBTextList;
	private TextListComposite LOADMODTextList;
	
	private String last_ADATAPath = "";
	private String last_PDS_ADATA = "";
	private String last_LSETType  = "";
	/**
	 * Holds Item and ItemWithArray entries in creation order, plus whatever the two
	 * TextListComposites return from getList.
	 */
	private Vector list;
	private String ID;
	/**
	 * Static, so each new instance overwrites the value shared by all instances.
	 */
	public static String TRACEPREFIX=null;
	private Thread thread=null;
	
	/**
	 * Index into ITPFConstants.lsetType; updated from the combo or by the setLsetType overloads.
	 */
	private int lsetType = 0;  
	private Combo lsetTypeCombo;

	private Button gdsRadioButton;
	private Button vrdrRadioButton;
	private Label  gdsOutputLabel;
	private Text   gdsOutputText;
	private Label  gdsVolumeLabel;
	private Text   gdsVolumeText;
	private Label  vrdrSystemLabel;
	private Text   vrdrSystemText;
	private Label  vrdrUserIdLabel;
	private Text   vrdrUserIdText;
	
	/**
	 * Snapshot of the load method fields taken by saveToLastValues and compared by isChanged.
	 */
	private String  last_gdsOutputText  = "";
	private String  last_gdsVolumeText  = "";
	private String  last_vrdrSystemText = "";
	private String  last_vrdrUserIdText = "";
	private boolean last_gdsRadioButton  = false;
	private boolean last_vrdrRadioButton = false;
	
	/**
	 * Values accepted by setLoadMethodType; any other value deselects both radio buttons and makes
	 * all four load method fields read-only.
	 */
	public final static int GDS = 0;
	public final static int VRDR = 1;

	private final static int NOT_FOUND = -1;

	private boolean loaded;

	private IMessageChangeHandler messageChangeHandler;	

	public LoadsetPreferenceComposite(
		IBuildTargetContainer container, 
		Listener listener,
		IMessageChangeHandler messageChangeHandler) {
		// Assigns the static trace prefix through an instance reference, so the newest instance
		// decides its value.
		this.TRACEPREFIX = new String (": " + this.getClass().getName() + ": ");
		thread=Thread.currentThread();

		if (TPFCorePlugin.DEBUG )TPFCorePlugin.writeTrace (this.getClass().getName()," entered LoadsetComposite(Listener container)",300,thread);

		containerListener = listener;
		this.container   = container;
		this.messageChangeHandler = messageChangeHandler;

		list = new Vector();
		ID = "com.ibm.tpf.target.systems.loadoptions.loadsets";
		
		if (TPFCorePlugin.DEBUG )TPFCorePlugin.writeTrace (this.getClass().getName()," exiting LoadsetComposite(Listener container)",300,thread);
	}
	
	public Control createControl (Composite parent)	{
		
		// Create Main Composite
		composite = CommonControls.createComposite(parent,2);
		
		// Create the left composite and the components on that side. //
		// create the group to contain the OBJLIB listbox and buttons
		Group OBJLIBInfo = CommonControls.createGroup(composite, 
			TPFCoreAccessor.getString("LoadsetComposite.OBJLIB_13"), 1);
			
		// create the TextListComposite for the OBJLIB ... this creates the list and buttons
		OBJLIBTextList = new TextListComposite (this, "OBJLIB");
		// The cast assumes TextListComposite.createControl returns a List widget; getOBJLIB and
		// setOBJLIB read and write this list.
		OBJLIBList = (List) OBJLIBTextList.createControl(OBJLIBInfo);
		// Must come after createControl, since the TextListComposite only has widgets to report
		// once they have been created.
		list.addAll(OBJLIBTextList.getList());
		// done with the OBJLIB widgets //

		// create the group to contain the LOADMOD listbox and buttons
		Group LOADMODInfo = CommonControls.createGroup(composite, 
			"LOADMOD", 1);
		// create the TextListComposite for the LOADMOD ... this creates the list and buttons
		LOADMODTextList = new TextListComposite (this, "LOADMOD");
		LOADMODList = (List) LOADMODTextList.createControl(LOADMODInfo);
		list.addAll(LOADMODTextList.getList());
		// done with the LOADMOD widgets //
		
		createLoadMethodGroup(composite);

		// create and fill the right composite		
		Composite composite1 = CommonControls.createComposite(composite);

		createLSETTypeGroup(composite1);
		Group ADATAInfo = CommonControls.createGroup (composite1,
				TPFCoreAccessor.getString("LoadsetComposite.ADATA_Search_15"), 4);
		((GridData)ADATAInfo.getLayoutData()).horizontalSpan=2;
		   
		createADATAInfoGroup (ADATAInfo);
				
		return composite;
	}

	/**
	 * Adds the loadset type group with its label and combo.
	 * @param parent the composite to create the group in
	 */
	private void createLSETTypeGroup(Composite parent) {
		Group group = CommonControls.createGroup(parent, 
			TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Group.Label"),2);
		// create the label for the combo.
		CommonControls.createLabel(group, TPFCoreAccessor.getString("LoadsetComposite.LoadsetType.Label"));

		// create the combo.
		lsetTypeCombo = CommonControls.createCombo(group,true);
		// One combo entry per ITPFConstants.lsetType element, so a combo index is also an index
		// into that array.
		for (int i = 0; i < ITPFConstants.lsetType.length; i++) {
			lsetTypeCombo.add(ITPFConstants.lsetType[i]);
		}
		// Index 0 matches the initial lsetType value of 0, so getLsetType and the combo agree
		// before any selection is made.
		lsetTypeCombo.select(0);
		lsetTypeCombo.addListener(SWT.Selection, this);

		// add the combo to the list.
		addToList("LOADSET_Combo_LSETType", lsetTypeCombo);
		// done adding the combo to the list.
	}

	private void createLoadMethodGroup(Composite parent) {
		Group loadMethodGroup = CommonControls.createGroup(parent, 
			TPFCoreAccessor.getString("LoadsetComposite.Load_Method")); //$NON-NLS-1$
			
		gdsRadioButton = CommonControls.createRadioButton(loadMethodGroup, 
			TPFCoreAccessor.getString("LoadsetComposite.GDS.Radio")); //$NON-NLS-1$
		gdsRadioButton.setData("LOADSET_Radio_GDS"); //$NON-NLS-1$
		Composite gdsComp = CommonControls.createComposite(loadMethodGroup, 3, true, false, true);
		gdsOutputLabel = CommonControls.createLabel(gdsComp, 
			TPFCoreAccessor.getString("LoadsetComposite.GDS.OutputPDS.Label")); //$NON-NLS-1$
			
		gdsOutputText  = CommonControls.createTextField(gdsComp, 2);
		gdsOutputText.addListener(SWT.Modify, this);
		addToList("Load_Options_Text_GDS_Output_PDS", gdsOutputText); //$NON-NLS-1$
		gdsVolumeLabel = CommonControls.createLabel(gdsComp,
			TPFCoreAccessor.getString("LoadsetComposite.GDS.Volume.Label")); //$NON-NLS-1$
		gdsVolumeText  = CommonControls.createTextField(gdsComp, 2);
		// When the container can synchronize widgets, the volume field is registered with it, and
		// its edits are then handed to the synchronizer in handleModify.
		if (container instanceof IWidgetSynchronizerProvider) {
			((IWidgetSynchronizerProvider)container).getWidgetSynchronizer(gdsVolumeText).addWidget(gdsVolumeText, this);
		}
		gdsVolumeText.addListener(SWT.Modify, this);
		addToList("Load_Options_Text_GDS_Volume", gdsVolumeText); //$NON-NLS-1$
	
		// set the default load method to GDS
		gdsRadioButton.setSelection(true);
	
		vrdrRadioButton = CommonControls.createRadioButton(loadMethodGroup, 
			TPFCoreAccessor.getString("LoadsetComposite.VRDR.Radio")); //$NON-NLS-1$
		vrdrRadioButton.setData("LOADSET_Radio_VRDR"); //$NON-NLS-1$
		Composite vrdrComp = CommonControls.createComposite(loadMethodGroup, 3, true, false, true);
		vrdrSystemLabel = CommonControls.createLabel(vrdrComp, 
			TPFCoreAccessor.getString("LoadsetComposite.VRDR.VMSystem")); //$NON-NLS-1$
		vrdrSystemText = CommonControls.createTextField(vrdrComp, 2);
		vrdrSystemText.addListener(SWT.Modify, this);
		addToList("Load_Options_Text_VRDR_System", vrdrSystemText); //$NON-NLS-1$
		vrdrUserIdLabel = CommonControls.createLabel(vrdrComp,
			TPFCoreAccessor.getString("LoadsetComposite.VRDR.UserID")); //$NON-NLS-1$
		vrdrUserIdText  = CommonControls.createTextField(vrdrComp, 2);
		vrdrUserIdText.addListener(SWT.Modify, this);
		addToList("Load_Options_Text_VRDR_UserID", vrdrUserIdText); //$NON-NLS-1$
		
		// Both radio buttons are stored as one Item holding the array, so the load method is
		// treated as a single value.
		Button [] buttons = {gdsRadioButton, vrdrRadioButton};
		addToList("LOADSET_OUTPUT_SYSTEM_TYPE", buttons);  //$NON-NLS-1$

		vrdrRadioButton.setSelection(false);
	    
	    // Add the listeners to the radio buttons
	    gdsRadioButton.addListener(SWT.Selection, this);
	    vrdrRadioButton.addListener(SWT.Selection, this);
		
		// Applies the default GDS selection, which makes the GDS fields editable and the VRDR
		// fields read-only.
		validateEnableState();
	}
	
	private void createADATAInfoGroup(Group ADATAInfo) {
		CommonControls.createLabel(ADATAInfo,TPFCoreAccessor.getString("LoadsetComposite.HFS_ADATA_Search_Path__16"));
        ADATAPath = CommonControls.createTextField(ADATAInfo, 2);
        // Slot 0 is the edited flag that isChanged sets to true; slot 1 is left null.
        array_ADATAPath = new Object[2];
        array_ADATAPath[0]=new Boolean(false);
     
        // The ItemWithArray is also stored as the text field's data, which is how isChanged later
        // reaches the flag through ADATAPath.getData().
        addWithArrayToList("LOADSET_Text_ADATAPath",ADATAPath, array_ADATAPath);

        browseADATA = new Button(ADATAInfo,SWT.PUSH);
        browseADATA.setText(TPFCoreAccessor.getString("Composite.Browse"));
        browseADATA.addListener(SWT.Selection,this);
        
        CommonControls.createLabel(ADATAInfo,TPFCoreAccessor.getString("LoadsetComposite.PDS_ADATA_Search_Path"));
        PDS_ADATA = CommonControls.createTextField(ADATAInfo, 3);
        addToList("LOADSET_Text_PDS_ADATAPath",PDS_ADATA);
	}
	
	private void addWithArrayToList(String name, Object widget, Object[] array) {
		ItemWithArray item = new ItemWithArray(name, widget, array);
		((Widget)widget).setData(item);
		list.add(item);
	}
	
	private void addToList(String name, Object widget) {
		Item item = new Item(name, widget);
		list.add(item);
	}
	
	/**
	 * Event types other than Selection and Modify count as handled and are not forwarded.
	 */
	public void handleEvent (Event event)	{
		boolean eventHandled =  true;
		switch (event.type)	{
			case SWT.Selection: eventHandled = handleSelection (event); break;			
			case SWT.Modify:	eventHandled = handleModify (event); break;
		}
		if (!eventHandled) {
			containerListener.handleEvent(event);
		}
	}
	
	private boolean handleModify (Event event) {
		// Only volume edits with a synchronizing container are consumed; every other Modify event
		// still reaches the container listener.
		if (event.widget==gdsVolumeText && container instanceof IWidgetSynchronizerProvider) {
			((IWidgetSynchronizerProvider)container).getWidgetSynchronizer(gdsVolumeText).handleWidgetChanged(event);
			return true;
		}		
		return false;
	}

	private boolean handleSelection (Event event) {
		if (event.widget == browseADATA) {
			String existingADATAFilename = ADATAPath.getText();
			// Takes the directory part of the current text so the browse dialog can open near the
			// path already entered.
			String path = ConnectionPath.getFilePathOnly (existingADATAFilename);
			ConnectionPath pathToPreselect = container.getBuildTargetPath();
			BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
			bvalidator.setShowFiles(true);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog (ADATAPath.getShell(), bvalidator);
			// Without a build target path the dialog opens at its own default starting point, and
			// the typed path is ignored.
			if (pathToPreselect != null) {
				if (path != null) {
					pathToPreselect.setPath(path);
				}
				browseDialog.setStartingPoint(pathToPreselect, false);
			}
			int result = browseDialog.open ();			
			// A result of 0 is taken as confirmation; the chosen absolute path is appended to the
			// existing text rather than replacing it.
			if (result == 0)	{
				pathToPreselect = browseDialog.getConnectionPath();
				addHFSSearchPath(pathToPreselect.getAbsoluteName());
			}
		} else if (event.widget == lsetTypeCombo) {
			// The combo's selection index is stored directly, so a selection is only valid here
			// while combo entries match ITPFConstants.lsetType.
			lsetType = lsetTypeCombo.getSelectionIndex();
		} else if (event.widget==gdsRadioButton || event.widget == vrdrRadioButton) {
			// Clicking one radio button fires Selection on both buttons; checking the current
			// state means either event produces the same result.
			if (gdsRadioButton.getSelection()) {
				setLoadMethodType(GDS);
			} else if (vrdrRadioButton.getSelection()) {
				setLoadMethodType(VRDR);
			}
		}
		// Selection events are never consumed, so the container listener sees every selection,
		// including browse and combo events.
		return false; // default handling should be performed
	}
	
	public void setLoadMethodType (int type) {
		boolean isGDS = (type == GDS);
		boolean isVRDR = (type == VRDR);
		
		// Editability, not enabled state, is toggled on the text fields, so an inactive method's
		// values stay readable.
		gdsRadioButton.setSelection(isGDS);
		gdsOutputLabel.setEnabled(isGDS);
		gdsOutputText.setEditable(isGDS);
		gdsVolumeLabel.setEnabled(isGDS);
		gdsVolumeText.setEditable(isGDS);
		vrdrRadioButton.setSelection(isVRDR);
		vrdrSystemLabel.setEnabled(isVRDR);
		vrdrSystemText.setEditable(isVRDR);
		vrdrUserIdLabel.setEnabled(isVRDR);
		vrdrUserIdText.setEditable(isVRDR);
		
		// verifyPageContents returns null in every case shown, so no message results from a method
		// change.
		verifyPageContents();
	}
	
	/**
	 * Opens a one-page preference dialog around LoadsetSystemInfoPreferencePage and returns true
	 * only when the user presses OK.
	 */
	private boolean showLSETSystemInfoPreferencePage () {
		final IPreferencePage page = new LoadsetSystemInfoPreferencePage();
		final IPreferenceNode targetNode= new PreferenceNode("TEMPID",page);
		PreferenceManager manager= new PreferenceManager();
		manager.addToRoot (targetNode);
		final PreferenceDialog dialog = new PreferenceDialog (composite.getShell(), manager);
		// A one-element array lets the anonymous Runnable pass the dialog result back out of
		// BusyIndicator.showWhile.
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable() {
			public void run() {
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = (dialog.open() == Window.OK);
			}
		});
		return result[0];
	}

	public void saveToLastValues () { 
		// Stores the combo text, not the index, and isChanged compares against that text.
		last_LSETType  = lsetTypeCombo.getText();
		last_ADATAPath = ADATAPath.getText();
		last_PDS_ADATA = PDS_ADATA.getText();
		OBJLIBTextList.saveToLastValues();
		LOADMODTextList.saveToLastValues();
		last_gdsRadioButton = gdsRadioButton.getSelection();
		last_vrdrRadioButton = vrdrRadioButton.getSelection();
		last_gdsOutputText = gdsOutputText.getText();
		last_gdsVolumeText = gdsVolumeText.getText();
		last_vrdrSystemText = vrdrSystemText.getText();
		last_vrdrUserIdText = vrdrUserIdText.getText();
	}
	
	/**
	 * Only the two search paths and the two lists are restored; the combo, radio buttons and load
	 * method texts keep their current values.
	 */
	public void restoreFromLastValues () {
		ADATAPath.setText(last_ADATAPath);
		PDS_ADATA.setText(last_PDS_ADATA);
		OBJLIBTextList.restoreFromLastValues();
		LOADMODTextList.restoreFromLastValues();
	}

	/**
	 * Has a side effect: any detected change copies the current values into the last_ fields, so a
	 * second call returns false until something is edited again. The ADATA path is always checked so
	 * its edited flag is set; the other checks stop at the first difference, which is enough
	 * because saveToLastValues copies every field.
	 */
	public boolean isChanged () {
    boolean changed = false;
		Object[] array;
		Boolean trueFlag = new Boolean (true);
		// Kept apart from the else-if chain below, so a type change does not stop the ADATA path
		// check and its flag update.
		if (!last_LSETType.equals(lsetTypeCombo.getText())) {
			changed = true;
		}
		if (!last_ADATAPath.equals(ADATAPath.getText())) {
			array = ((ItemWithArray)ADATAPath.getData()).getObjArray();
			// The flag is never reset to false here, so once set it stays true after later saves.
			array[0] = trueFlag;
			changed = true;
		} else if (
			!last_PDS_ADATA.equals(PDS_ADATA.getText())
		) {
			changed = true;
		} else if (last_gdsRadioButton != gdsRadioButton.getSelection()) {
			changed = true;
		} else if (last_vrdrRadioButton != vrdrRadioButton.getSelection()) {
			changed = true;
		} else if (!last_gdsOutputText.equals(gdsOutputText.getText())) {
			changed = true;
		} else if (!last_gdsVolumeText.equals(gdsVolumeText.getText())) {
			changed = true;
		} else if (!last_vrdrSystemText.equals(vrdrSystemText.getText())) {
			changed = true;
		} else if (!last_vrdrUserIdText.equals(vrdrUserIdText.getText())) {
			changed = true;
		}
		if (changed) {
			saveToLastValues();
			return true;
		}
		
		// now check the TextListEditors
		if (OBJLIBTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		
		if (LOADMODTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		return false;
	}
	
	public SystemMessage verifyPageContents () {

		SystemMessage msg = null;

		container.isPreferenceOrProjectComposite();
		return msg;
	}
	
	/**
	 * Radio state decides editability; if neither button is selected nothing is changed.
	 */
	public void validateEnableState()	{		
		OBJLIBTextList.validateEnableState();
		LOADMODTextList.validateEnableState();

		if (gdsRadioButton.getSelection()) {
			setLoadMethodType(GDS);
		} else if (vrdrRadioButton.getSelection()) {
			setLoadMethodType(VRDR);
		}
	} 
	
	public String getID ()	{
		return ID;
	}
	
	public Vector getList () {
		return list; 
	}
	
	public void setEnabled (boolean enabled)	{
		Util.setEnabledHelper (composite, enabled);
		LOADMODTextList.setEnabled(enabled);
		OBJLIBTextList.setEnabled(enabled);

		// Re-applying the radio-based editability after enabling keeps the inactive method's
		// fields read-only.
		if (enabled)	{		
			validateEnableState();
		}
	}

	public Vector getLOADMOD() {
		return getItemsAsVector(LOADMODList);
	}	
	
	public void setLOADMOD (Vector loadmod) {
		setListContent (LOADMODList, loadmod);
	}

	public Vector getOBJLIB() {
		return getItemsAsVector(OBJLIBList);
	}	

	public void setOBJLIB (Vector objlib) {
		setListContent(OBJLIBList, objlib);
	}

	public Vector getHFSSearchPath ()	{
		// Splits on commas and trims each piece; for example "/u/a, /u/b" gives ["/u/a", "/u/b"].
		// Empty pieces between adjacent commas are skipped by StringTokenizer, but "a, ,b" gives
		// "a", "" and "b", because the blank token is only trimmed after splitting.
		Vector paths = new Vector();
		StringTokenizer tokenizer = new StringTokenizer (ADATAPath.getText(), ",");
		while (tokenizer.hasMoreTokens()) {
			paths.addElement (tokenizer.nextToken().trim());
		}
		return paths;
	}

	public void addHFSSearchPath (String path) {
		String existingPath = ADATAPath.getText();
		// The ", " separator is added only after existing text, so adding "/b" to "/a" gives "/a,
		// /b" and adding to an empty field gives "/b".
		if (existingPath.length() > 0) {
			existingPath += ", ";
		}
		existingPath += path;
		ADATAPath.setText (existingPath);
	}
	
	public void setHFSSearchPath (String path) {
		ADATAPath.setText (path);
	}
	
	public String getPDSAdataSearchPath () {
		return PDS_ADATA.getText();
	}
	
	public void setPDSAdataSearchPath (String path) {
		PDS_ADATA.setText(path);
	}
	
	public void setHFSSearchPath (Vector paths) {
		// A null Vector leaves the current text as it is, while an empty Vector clears it.
		if (paths==null) return;
		ADATAPath.setText("");
		Iterator i = paths.iterator();
		while (i.hasNext()) {
			// Elements must be Strings; null and empty entries are skipped, so ["/a", "", "/b"]
			// becomes "/a, /b".
			String path = (String) i.next();
			if (path != null) {
				if (path.length() > 0) {
					addHFSSearchPath(path);
				}
			}
		}
	}	
	
	public String getLsetType () {
		// No range check is made here, unlike getLsetTypeLabel, which returns "" for an
		// out-of-range index.
		return ITPFConstants.lsetType[lsetType];
	}
	
	public void setLsetType (int type) {
		// An out-of-range type keeps the previous index; the combo is still re-selected so it
		// shows the type that is kept.
		if (type >= 0 && type < ITPFConstants.lsetType.length) {
			this.lsetType = type;
		}
		lsetTypeCombo.select (lsetType);
	}

	public void setLsetType (String type) {
		// Matching is exact; a name not found gives -1 and the current type is kept.
		int i = Arrays.asList(ITPFConstants.lsetType).indexOf(type);
		if (i >= 0 && lsetType < ITPFConstants.lsetType.length) {
			this.lsetType = i;
		}
		lsetTypeCombo.select (lsetType);
	}
	
	public String getLsetTypeLabel() {
		if (lsetType >= 0 && lsetType < ITPFConstants.lsetType.length) {
			return ITPFConstants.lsetType[lsetType];
		}
		return "";
	}
	
	public void substituteVariables(StructuredSelection resource) { 
		String result = subEngine.parse (this.ADATAPath.getText(), resource, null);
		this.ADATAPath.setText (result);
		// Updating the snapshot too means the substituted text is not reported as a user edit by
		// isChanged.
		this.last_ADATAPath = result;
	}
	
	public IBuildTargetContainer getContainer() {
		return container;
	}
	
	public void loadFromFile (BuildScriptContentObject bldScriptContentObj) {
		// Only the type, the two lists and the HFS path are loaded; the PDS path and load method
		// fields are left unchanged.
		if (bldScriptContentObj == null) return;
		setLsetType (bldScriptContentObj.getType());
		setLOADMOD (bldScriptContentObj.getLOADMOD());
		setOBJLIB (bldScriptContentObj.getOBJLIB());
		setHFSSearchPath (bldScriptContentObj.getAdatahfs());
	}

	public void clear() {
		TargetSystemCompositeUtil.clearAllControls(getList());
		// Taking a new snapshot right after clearing means the cleared state is not reported as a
		// change by isChanged.
		saveToLastValues ();
	}
	
	public Composite getMainComposite() {
		return null; 
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only stored and returned here; nothing in this class reads the flag.
	 */
	public void setLoaded(boolean b) {
		loaded = b;
	}
}
