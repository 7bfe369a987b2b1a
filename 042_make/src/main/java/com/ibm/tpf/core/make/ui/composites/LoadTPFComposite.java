/*
 * Builds and manages the SWT options panel for the LOADTPF make step. The panel has a loadset type
 * combo, loader input file fields, a load file destination and additional option fields. The
 * destination is picked in a File/Tape combo, and a StackLayout shows the matching field set. Two
 * invisible radio buttons hold that choice for persistence, so the combo and the radios must be
 * kept in step by every method that changes either one. Widgets are registered under string keys
 * in the inherited list, and the last_* fields hold a snapshot used by isChanged and
 * restoreToLastValues. Every event is forwarded to the container's listener. createControl must
 * run before any other method here, because they all dereference the widgets it creates.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.properties.TPFMakeConfigurationPropertiesPage;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Registers itself as the SWT listener on its own widgets, so handleEvent sees their Selection and
 * Modify events before passing them on to the container.
 */
public class LoadTPFComposite extends AbstractTPFMakeComposite implements Listener, IEnabledComposite, ISubstitutableComposite
{	
	
	
	/**
	 * Receives every event after local handling. It also receives synthetic Selection events,
	 * which carry no widget, after a generate-combo change and after a restore.
	 */
	private Listener containerListener;
	/**
	 * Its runtime type picks the help context and decides whether the blank third load-file choice
	 * exists. That in turn decides how restoreToLastValues treats "neither file nor tape".
	 */
	private IBuildTargetContainer container;
	
	// the uppermost composite for All the controls
	private Composite composite;
	
	// top level Loadset Type selection
	private Combo loadsetType;	
	
	// Loader Input File
	private Text loadsetName;
	private Text ZDSMGName;
	private Text loadDeckName;
	private Combo fctbClear;
	private Combo eldrClear;
	private Combo progClear;
	
	// Load file
	private Composite dynamicGenerateComp;
	/**
	 * Field grid for the file destination, nested inside mainFileComp.
	 */
	private Composite generateToFileComposite;
	/**
	 * Field grid for the tape destination, nested inside mainTapeComp.
	 */
	private Composite generateToTapeComposite;
	
	/**
	 * Visible destination chooser: index 0 is file and index 1 is tape. Index 2 is a blank entry,
	 * present only when the container is the make configuration properties page.
	 */
	private Combo generateCombo;
	/**
	 * Layout of dynamicGenerateComp. Its topControl decides which destination sub-composite is
	 * shown, and null shows none of them.
	 */
	private StackLayout stackLayout;
	
	private Composite mainFileComp;
	private Composite mainTapeComp;
	/**
	 * Radio buttons that are never made the stack's top control, so they stay hidden. They carry
	 * the file/tape choice that is persisted through the Generate_Location list entry.
	 */
	private Button generateToFile;
	private Text loadFileName;
	private Text loadDir;
	private Button generateToTape;
	private Text device;
	private Text volser;
	private Text dsn;
	private Text expdt;
	private Text retpd;
	
	// Additional options
	private Text reportFileName;
	private Text traceFileName;
	private Text userData;
	private Text comment;
	
	
	// last saved values, used for restoring modifications
	private String last_loadsetType = "OLDR";
	private String last_loadsetName = "";
	private String last_ZDSMGName = "";
    private String last_loadDeckName = "";
    private String last_loadFileName = "";
    private String last_loadDir = "";
    private String last_reportFileName = "";
    private String last_traceFileName = "";
    private String last_device = "";
    private String last_volser = "";
    private String last_dsn = "";  
    private String last_expdt = "";
    private String last_retpd = "";
    private String last_userData = "";
    private String last_comment = "";
    private boolean last_generateToTape = false;
    private boolean last_generateToFile = true;
	private String last_fctbClear = "";
	private String last_eldrClear  = ""; 
	private String last_progClear  = "";
	
	/**
	 * Static, so every construction overwrites it with the prefix built from the newest instance's
	 * class name.
	 */
	public static String TRACEPREFIX = null;
	
	/**
	 * Thread that constructed the composite, passed to every trace call.
	 */
	private Thread thread = null;
	
	public LoadTPFComposite(IBuildTargetContainer container, Listener listener)
	{
		// The prefix has the form ": <class name>: ".
		TRACEPREFIX = new String(": "+ getClass().getName() + ": ");
		thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), " entered TPFMakeConfiguration(Listener container)", 300, thread);
		
		containerListener = listener;
		this.container = container;
		
	    // list and ID are inherited. list collects the keyed widgets, and ID is combined with a
	    // building block tag in migrateSettings to form property IDs.
	    list = new Vector<>();
	    this.ID = new String("com.ibm.tpf.target.systems.maketpfoptions.loadtpf");
	    if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting TPFMakeConfiguration(Listener container)", 300, thread);
	}
	
	/*
	 * Create all the controls of this composite
	 */
	public Control createControl(Composite parent)
	{
		
		// Top-level container. setEnabled walks it to enable or disable every child.
		composite = CommonControls.createComposite(parent);
		
		// loadset type
		Composite typeComp = CommonControls.createComposite(composite, 3);
		CommonControls.createLabel(typeComp, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Loadset.Type")); //$NON-NLS-1$
		
		// Read-only combo spanning two grid columns beside its label.
		loadsetType = CommonControls.createCombo(typeComp, true, 2);
		
		// Populate the combo box loadsetType
		for (int i = 0; i < ITPFConstants.loadtpf_lsetType.length; i++)
			loadsetType.add(ITPFConstants.loadtpf_lsetType[i]);
			// The loop body is only the preceding add, so the blank entry is added once, after all
			// type constants. select(0) then picks the first constant.
			loadsetType.add(""); 	//$NON-NLS-1$
			
			// Selects the first factor in the Array, OLDR
			loadsetType.select(0);
		loadsetType.addListener(SWT.Selection, this);
		// The data string equals the key passed to addComboToList, so the widget can be matched
		// back to its persisted entry.
		loadsetType.setData("TPF_Make_Combo_Loadtpf_Loadset_Type"); //$NON-NLS-1$
		addComboToList("TPF_Make_Combo_Loadtpf_Loadset_Type", loadsetType); //$NON-NLS-1$
		
		loadsetType.addListener(SWT.Selection, this);
		
		createLoadsetInputFileGroup(composite); // loader input file
		createLoadFileGroup(composite); 		// load File 
		createAdditionalOptionsGroup(composite);// Additional options
		
		// Preference pages and property pages get different help context IDs. Any other container
		// gets no help.
		if (container instanceof IWorkbenchPreferencePage)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("loadtpf")); //$NON-NLS-1$
		else if (container instanceof PropertyPage)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("loadtpfprop")); //$NON-NLS-1$
		
		
		// Set again here after all groups exist, then both composites are laid out at once so the
		// file fields render on first display.
		stackLayout.topControl = generateToFileComposite;
		dynamicGenerateComp.layout();
		// flush the layout of the main file composite immediately
		mainFileComp.layout();
		
		return composite;
	}
	
	
	/**
	 * Create a loader input file group widget and place components into it
	 * @param composite
	 */
	private void createLoadsetInputFileGroup(Composite composite)
	{

		Group loaderInputFileGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.Label"), 3);  //$NON-NLS-1$

		// loadset name entry
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.Loadset.Name")); //$NON-NLS-1$
		loadsetName = CommonControls.createTextField(loaderInputFileGroup, 2);
		// The key string identifies this field in the persisted list. Changing it would break
		// loading of previously saved values.
		addToList("TPF_Make_Text_Loadtpf_Loadset_Name", loadsetName); //$NON-NLS-1$
		// Only loadsetName, ZDSMGName, device and expdt send Modify events here. These are the
		// fields verifyPageContents checks, so the container hears about edits to them.
		loadsetName.addListener(SWT.Modify, this);
		
		
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("LoadTPFComposite_zdsmgName")); //$NON-NLS-1$
		ZDSMGName = CommonControls.createTextField(loaderInputFileGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_ZDSMG_Name", ZDSMGName); //$NON-NLS-1$
		ZDSMGName.addListener(SWT.Modify, this);
		
		
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Addn.Comment")); //$NON-NLS-1$
		comment = CommonControls.createTextField(loaderInputFileGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_Comment", comment); //$NON-NLS-1$
		
		// loaddeck name entry
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.Loaddeck.Name")); //$NON-NLS-1$
		loadDeckName = CommonControls.createTextField(loaderInputFileGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_Loaddeck_Name", loadDeckName); //$NON-NLS-1$
			
	    // create combo box for FCTB component on the Loadset Input File Group
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.FaceTable")); //$NON-NLS-1$
		// Tri-state combo: blank means unspecified, and YES or NO map to 1 and 0 in
		// getLoadtpf_FctbClear.
		fctbClear = CommonControls.createCombo(loaderInputFileGroup, true, 2);
		populateCombo(fctbClear);
		fctbClear.addListener(SWT.Selection, this);
  	    fctbClear.setData("TPF_Make_Combo_Loadtpf_FCTB_Clear"); //$NON-NLS-1$
		addComboToList("TPF_Make_Combo_Loadtpf_FCTB_Clear", fctbClear); //$NON-NLS-1$
		
		
		
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.ELDR")); //$NON-NLS-1$
		eldrClear = CommonControls.createCombo(loaderInputFileGroup, true, 2);
		populateCombo(eldrClear);
		eldrClear.addListener(SWT.Selection, this);
		eldrClear.setData("TPF_Make_Combo_Loadtpf_ELDR_Clear"); //$NON-NLS-1$
		addComboToList("TPF_Make_Combo_Loadtpf_ELDR_Clear", eldrClear); //$NON-NLS-1$
		
		
		CommonControls.createLabel(loaderInputFileGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoaderInputFile.ProgClear")); //$NON-NLS-1$
		progClear = CommonControls.createCombo(loaderInputFileGroup, true, 2);
		populateCombo(progClear);
		progClear.addListener(SWT.Selection, this);
		progClear.setData("TPF_Make_Combo_Loadtpf_PROG_Clear"); //$NON-NLS-1$
		addComboToList("TPF_Make_Combo_Loadtpf_PROG_Clear", progClear); //$NON-NLS-1$
		
		
	}
	
	/**
	 * Appends three items in fixed order: blank at 0, YES at 1 and NO at 2. It then selects the
	 * blank one, so a new combo starts as unspecified.
	 */
	private void populateCombo(Combo combo){

		combo.add(""); //$NON-NLS-1$
		combo.add("YES"); //$NON-NLS-1$
		combo.add("NO");  //$NON-NLS-1$
		combo.select(0);
		
	}
	
	private void createLoadFileGroup(Composite composite) {
		
		Group loadFileGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Label"), 1);  //$NON-NLS-1$
		
		generateCombo = CommonControls.createCombo(loadFileGroup, true);
		generateCombo.setEnabled(true);
		generateCombo.add(TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.File")); //$NON-NLS-1$
		generateCombo.add(TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Tape")); //$NON-NLS-1$
		  
		// The blank third entry lets a properties page show that neither file nor tape is set. The
		// other code checks getItemCount() > 2 before selecting index 2.
		if(container != null && container instanceof TPFMakeConfigurationPropertiesPage)
		{
				generateCombo.add("");
		}
		
		generateCombo.select(0);
		
		// create a dynamic composite containing any widget we want
		dynamicGenerateComp = CommonControls.createComposite(loadFileGroup);
		stackLayout = new StackLayout();
		dynamicGenerateComp.setLayout(stackLayout);
		
		generateCombo.addSelectionListener
		(
				new SelectionListener()
				{

					public void widgetDefaultSelected(SelectionEvent event) 
					{
						
					}

					public void widgetSelected(SelectionEvent event)
					{
		
						
						
						// Reacts only to events from generateCombo itself.
						if (event.widget != null && event.widget.equals(generateCombo))
						{
							// Maps the index to a stack page and a radio pair. For example, 1
							// shows mainTapeComp, sets generateToTape to true and sets
							// generateToFile to false.
							int index = generateCombo.getSelectionIndex();
							// load file
							if (index == 0)
							{
								stackLayout.topControl = mainFileComp;
								generateToFile.setSelection(true);
								generateToTape.setSelection(false);
								dynamicGenerateComp.layout();
							}
							// tape
							else if (index == 1)
							{
								stackLayout.topControl = mainTapeComp;
								generateToFile.setSelection(false);
								generateToTape.setSelection(true);
								dynamicGenerateComp.layout();
							}	
							// Neither, as default selection
							else if(index == 2){
								// A null top control makes StackLayout hide every child, so no
								// destination fields are shown.
								stackLayout.topControl = null;
								generateToFile.setSelection(false);
								generateToTape.setSelection(false);
								dynamicGenerateComp.layout();
							}
							
							// post selection event
							Event ev = new Event();
							ev.type = SWT.Selection;
							containerListener.handleEvent(ev);
						}
						
					}
				}
		);
		
		// file subrecord.  Make it as small as possible
		mainFileComp = CommonControls.createComposite(dynamicGenerateComp);
		// Sibling of mainFileComp under the StackLayout. It is never the top control, so its radio
		// button is never shown.
		Composite hiddenCompFile = new Composite(dynamicGenerateComp, SWT.NONE);
		
		// Zero height hint. The same GridData object is also given to hiddenCompTape.
		GridData gd = new GridData();
		gd.heightHint = 0;
		hiddenCompFile.setLayoutData(gd);
		
		// generate to file radio buttons
		generateToFile = CommonControls.createRadioButton(hiddenCompFile, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.File")); //$NON-NLS-1$
		generateToFile.setData("TPF_Make_Radio_Loadtpf_Generate_To_File"); //$NON-NLS-1$
		generateToFile.addListener(SWT.Selection, this);
		// Starts selected, matching the default last_generateToFile of true.
		generateToFile.setSelection(true);
		
		// file composite
		generateToFileComposite = CommonControls.createComposite(mainFileComp, 3, false);
		 
		// load file name entry
		CommonControls.createLabel(generateToFileComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.File.Name")); //$NON-NLS-1$
		
		loadFileName = CommonControls.createTextField(generateToFileComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_Loadfile_Name", loadFileName); //$NON-NLS-1$
		
		// load dir entry
		CommonControls.createLabel(generateToFileComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Destination.Dir")); //$NON-NLS-1$
		loadDir = CommonControls.createTextField(generateToFileComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_Load_Dir", loadDir); //$NON-NLS-1$
		
		// tape subrecord.  Make it as small as possible
		mainTapeComp = CommonControls.createComposite(dynamicGenerateComp);
		Composite hiddenCompTape = new Composite(dynamicGenerateComp, SWT.NONE);
		hiddenCompTape.setLayoutData(gd);
		
		// generate to tape radio buttons
		generateToTape = CommonControls.createRadioButton(hiddenCompTape, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Tape")); //$NON-NLS-1$
		generateToTape.setData("TPF_Make_Radio_Loadtpf_Generate_To_Tape"); //$NON-NLS-1$
		generateToTape.addListener(SWT.Selection, this);
		generateToTape.setSelection(false);
		
		// tape composite
		generateToTapeComposite = CommonControls.createComposite(mainTapeComp, 3, false);
		 
		// device entry
		CommonControls.createLabel(generateToTapeComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Device")); //$NON-NLS-1$
		
		device = CommonControls.createTextField(generateToTapeComposite, 2);
		// Listens for edits because verifyPageContents checks the device path when tape is chosen.
		device.addListener(SWT.Modify, this);
		addToList("TPF_Make_Text_Loadtpf_Device", device); //$NON-NLS-1$
		
		// volser entry
		CommonControls.createLabel(generateToTapeComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Volser")); //$NON-NLS-1$
		
		volser = CommonControls.createTextField(generateToTapeComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_VOLSER", volser); //$NON-NLS-1$
		
		// dsn entry
		CommonControls.createLabel(generateToTapeComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.DSN")); //$NON-NLS-1$
		dsn = CommonControls.createTextField(generateToTapeComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_DSN", dsn); //$NON-NLS-1$
		
		CommonControls.createLabel(generateToTapeComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Expdt")); //$NON-NLS-1$
		
		// expiration date entry
		expdt = CommonControls.createTextField(generateToTapeComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_EXPDT", expdt); //$NON-NLS-1$
		// Listens for edits because verifyPageContents checks the expiration date format.
		expdt.addListener(SWT.Modify, this);
		
		CommonControls.createLabel(generateToTapeComposite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.LoadFile.Retpd")); //$NON-NLS-1$
		// retention period entry
		retpd = CommonControls.createTextField(generateToTapeComposite, 2);
		addToList("TPF_Make_Text_Loadtpf_RETPD", retpd); //$NON-NLS-1$
			
		// set the top control, the control we initially want to display
		stackLayout.topControl = generateToFileComposite;
		
	}
	
	
	/**
	 * Create a additional options group widget and place components into it
	 * @param composite
	 */
	private void createAdditionalOptionsGroup(Composite composite)
	{	
		Group addnGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Addn.Label"), 3);  //$NON-NLS-1$
		
		CommonControls.createLabel(addnGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Addn.Report.File"));
		reportFileName = CommonControls.createTextField(addnGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_Report_FileName", reportFileName); //$NON-NLS-1$
		
		CommonControls.createLabel(addnGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Addn.Trace.File"));
		traceFileName = CommonControls.createTextField(addnGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_Trace_FileName", traceFileName); //$NON-NLS-1$
		
		CommonControls.createLabel(addnGroup, TPFMakeResouces.getString("Build.Space.Configuration.LoadTPF.Addn.User.Data"));
		userData = CommonControls.createTextField(addnGroup, 2);
		addToList("TPF_Make_Text_Loadtpf_User_Data", userData); //$NON-NLS-1$
		
		// Both radio buttons are stored under one key, so the file/tape choice is persisted as a
		// pair.
		Button[] buttons = new Button[]{generateToFile, generateToTape};
		addToList("TPF_Make_Loadtpf_Generate_Location", buttons); //$NON-NLS-1$
		
	}


	
	/**
	 * Event method
	 */
	public void handleEvent(Event event)
	{
		// Only Selection and Modify have local handling. Other event types only pass through to
		// the container.
		switch (event.type)
		{
			case SWT.Selection:
			{
				handleSelection(event);
				break;
			}
			case SWT.Modify:
			{
				handleModify(event);
				break;
			}
			default:
				break;
		}
		
		// always post event
		containerListener.handleEvent(event);
	}
	
	

	/**
	 * Handle modify events
	 * @param event
	 */
	private void handleModify(Event event)
	{
	}
	

	/**
	 * Handle selection events
	 * @param event
	 */
	private void handleSelection(Event event)
	{
		// Loadset type
		if (event.widget == loadsetType)
		{
			// A new loadset type changes which input fields are usable.
			validateLoadsetTypeSelection();
		}

		else if ((event.widget == generateToFile) || 
				 (event.widget == generateToTape))
		{
			// A radio change must update the combo and the shown stack page to match.
			validateLoadFileGroupSelection();
		}
	}
	
	
	/**
	 * Save current values to last values
	 */
	public void saveToLastValues()
	{
		
		// Reads the combo's text, not its index. restoreToLastValues finds that text again with
		// indexOf.
		last_loadsetType = loadsetType.getText();
		last_loadsetName = loadsetName.getText();
		last_ZDSMGName = ZDSMGName.getText();
		last_loadDeckName = loadDeckName.getText();
		last_loadFileName = loadFileName.getText();
		last_loadDir = loadDir.getText();
		last_reportFileName = reportFileName.getText();
		last_traceFileName = traceFileName.getText();
		last_device = device.getText();
		last_volser = volser.getText();
		last_dsn = dsn.getText();
		last_expdt = expdt.getText();
		last_retpd = retpd.getText();
		last_userData = userData.getText();
		last_comment = comment.getText();
		last_generateToFile = generateToFile.getSelection();
		last_generateToTape = generateToTape.getSelection();
		last_fctbClear = fctbClear.getText();
		last_eldrClear = eldrClear.getText();
		last_progClear = progClear.getText();

	}
	
	/**
	 * Restore to last values
	 */
	public void  restoreToLastValues()
	{
		
		// If the saved text is not an item, indexOf gives -1. SWT ignores out-of-range indices, so
		// the current selection is kept.
		loadsetType.select(loadsetType.indexOf(last_loadsetType));
		loadsetName.setText(last_loadsetName);
		ZDSMGName.setText(last_ZDSMGName);
		loadDeckName.setText(last_loadDeckName);
		loadFileName.setText(last_loadFileName);
		loadDir.setText(last_loadDir);
		reportFileName.setText(last_reportFileName);
		traceFileName.setText(last_traceFileName);
		device.setText(last_device);
		volser.setText(last_volser);
		dsn.setText(last_dsn);
		expdt.setText(last_expdt);
		retpd.setText(last_retpd);
		userData.setText(last_userData);
		comment.setText(last_comment);
		generateToFile.setSelection(last_generateToFile);
		generateToTape.setSelection(last_generateToTape);
		
		// The radios decide the combo index and stack page. When neither is selected on a
		// non-properties container, the stack is left as it was.
		if (generateToFile.getSelection())
		{
			generateCombo.select(0);
			stackLayout.topControl = mainFileComp;
			dynamicGenerateComp.layout();
		}
		else if (generateToTape.getSelection())
		{
			generateCombo.select(1);
			stackLayout.topControl = mainTapeComp;
			dynamicGenerateComp.layout();
		}
		else if(container instanceof TPFMakeConfigurationPropertiesPage){
			generateCombo.select(2);
			stackLayout.topControl = null;
			dynamicGenerateComp.layout();
		}
		
		fctbClear.select(fctbClear.indexOf(last_fctbClear));
		eldrClear.select(eldrClear.indexOf(last_eldrClear));
		progClear.select(progClear.indexOf(last_progClear));
		
		
		// post selection event
		Event ev = new Event();
		ev.type = SWT.Selection;
		containerListener.handleEvent(ev);
		
	}
	
	/**
	 * Determines if any modifications has been made.  A convenience method
	 * @return
	 */
	public boolean isChanged()
	{
        // Checking through this overload also records the current values as the new baseline when
        // anything differs.
        return isChanged(true);
	}
	
	
	/**
	 * Determines if any modifications has been made. 
	 * @return true if data has been changed
	 */
	public boolean isChanged(boolean saveToLastValues)
	{
		// The else-if chain stops at the first differing field. The result is only whether any
		// field differs, not which one.
		boolean isChanged = false;
		// if any values are different from the last, something has changed
		if (!last_loadsetType.equals(loadsetType.getText()))
		{
			isChanged = true;
		}
		else if (!last_loadsetName.equals(loadsetName.getText()))
		{
			isChanged = true;
		}
		else if (!last_ZDSMGName.equals(ZDSMGName.getText()))
		{
			isChanged = true;
		}
		else if (!last_loadDeckName.equals(loadDeckName.getText()))
		{
			isChanged = true;
		}
		else if (!last_loadFileName.equals(loadFileName.getText()))
		{
			isChanged = true;
		}
		else if (!last_loadDir.equals(loadDir.getText()))
		{
			isChanged = true;
		}
		else if (!last_reportFileName.equals(reportFileName.getText()))
		{
			isChanged = true;
		}
		else if (!last_traceFileName.equals(traceFileName.getText()))
		{
			isChanged = true;
		}
		else if (!last_device.equals(device.getText()))
		{
			isChanged = true;
		}
		else if (!last_volser.equals(volser.getText()))
		{
			isChanged = true;
		}
		else if (!last_dsn.equals(dsn.getText()))
		{
			isChanged = true;
		}
		else if (!last_expdt.equals(expdt.getText()))
		{
			isChanged = true;
		}
		else if (!last_retpd.equals(retpd.getText()))
		{
			isChanged = true;
		}
		else if (!last_userData.equals(userData.getText()))
		{
			isChanged = true;
		}
		else if (!last_comment.equals(comment.getText()))
		{
			isChanged = true;
		}
		else if (last_generateToFile != generateToFile.getSelection())
		{
			isChanged = true;
		}
		else if (last_generateToTape != generateToTape.getSelection())
		{
			isChanged = true;
		}	
		else if (!last_fctbClear.equals(fctbClear.getText()))
		{
			isChanged = true;
		}
		else if (!last_eldrClear.equals(eldrClear.getText()))
		{
			isChanged = true;
		}
		else if (!last_progClear.equals(progClear.getText()))
		{
			isChanged = true;
		}
		
		// After saving, a second call returns false until the user edits again.
		if (isChanged && saveToLastValues)
		{
			saveToLastValues();
		}
		
		return isChanged;
	}
	
	
	
	/**
	 * Checks the page for errors
	 * @return
	 */
	public SystemMessage verifyPageContents()
	{
		// The device error is held here and returned only at the end. Any expiration-date error
		// below returns first and takes priority.
		SystemMessage msg = null;
		
		// loadset name
		if (loadsetName.getText().length() > 0)
		{
			// Requires a letter followed by 4 to 7 letters or digits, so 5 to 8 characters in all.
			// For example, "AB123" passes and "AB12" or "1ABCD" fail. An empty field is allowed.
			if (!loadsetName.getText().matches("[A-Za-z][A-Za-z0-9]{4,7}"))
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5703");
		}
		
		if (ZDSMGName.getText().length() > 0)
		{
			// Letters only, 1 to 16 of them. An empty field is allowed.
			if (!ZDSMGName.getText().matches("[A-Za-z]{1,16}"))
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5705");
		}
		
		// device
		if (isLoadtpf_GenerateToTape())
		{
			// The device is only checked when the tape destination is selected.
			String device = getLoadtpf_deviceName();
			// The path must be /dev followed by one or more slash-separated alphanumeric segments.
			// For example, "/dev/rmt0" passes, while "/dev/" and "dev/rmt0" fail.
			if ((device != null) && (device.length() > 0))
			{
				// /dev/xxxx
				if (!device.matches("/dev(/[a-zA-Z0-9]+)+"))
				{
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5560");
					msg.makeSubstitution("/dev");

				}
			}
		}
		
		// expiration text field is not a required field, but if if is typed with text, the it must be as expected
		// expiration date
		if (isLoadtpf_GenerateToTape() && (expdt.getText().length() > 0))
		{
			// Optional field, checked only for tape. It must parse as an int, be exactly 7
			// characters, and end in a three-digit day from 1 to 366.
			try 
			{
				// A parse failure rejects non-numeric text early. Parse success alone still admits
				// a sign character.
				Integer.parseInt(expdt.getText());
			}
			catch (Exception e) 
			{
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5704");
			}
			
			// has to be 7 characters in length
			if (expdt.getText().length() != 7)
			{
				// For example, "123456" has six characters and is rejected here, even though it
				// parsed.
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5704");
			}
			
			// Starts outside the valid range, so a value that is never assigned would still fail
			// the range check.
			int day = 367;
			try 
			{
				// The last three characters form the day of year. For example, "1234100" gives 100
				// and passes, while "1234400" gives 400 and fails.
				day = Integer.parseInt(expdt.getText().substring(4));
			}
			catch (Exception e) 
			{
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5704");
			}
			
			if (day > 366 || day < 1)
			{
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC5704");
			}
		}
		
		
		// Null when every check passed. Otherwise it is the device message, with /dev substituted.
		return msg;
	}
	
	
	/**
	 * Method to validate whether components should be enabled or not
	 */
	public void validateEnableState()
	{
		// Reapplies both enable rules. init, loadFromFile and setEnabled(true) all finish through
		// here.
		validateLoadsetTypeSelection();
		validateLoadFileGroupSelection();
	}
	
	/**
	 * Validate the loadset type
	 */
	private void validateLoadsetTypeSelection()
	{
		String type = loadsetType.getText();
		// An empty type enables everything. TLDR enables the three clear combos and disables
		// loadsetName. Any other type, such as OLDR, does the reverse.
		boolean isNotSpecified = type.equals(""); //$NON-NLS-1$
		boolean isTLDR = type.equalsIgnoreCase("TLDR"); //$NON-NLS-1$
		
		loadsetName.setEnabled(isNotSpecified ? true : !isTLDR);
		// ZDSMGName stays enabled for every type.
		ZDSMGName.setEnabled(true);
		fctbClear.setEnabled(isNotSpecified ? true : isTLDR);
		eldrClear.setEnabled(isNotSpecified ? true : isTLDR);
		progClear.setEnabled(isNotSpecified ? true : isTLDR);
		
	}
	
	 
	 /**
	  * Validate the load file group and show the matching sub composite
	  */
	 private void validateLoadFileGroupSelection()
	 {
		
		// All destination fields are enabled regardless of the choice. Only the stack page decides
		// which set is visible.
		loadFileName.setEnabled(true);
		loadDir.setEnabled(true);
		device.setEnabled(true);
		volser.setEnabled(true);
		dsn.setEnabled(true);
		expdt.setEnabled(true);
		retpd.setEnabled(true);
		
		if (generateToFile.getSelection())
		{
			generateCombo.select(0);
			stackLayout.topControl = mainFileComp;
			dynamicGenerateComp.layout();
		}
		else if (generateToTape.getSelection())
		{
			generateCombo.select(1);
			stackLayout.topControl = mainTapeComp;
			dynamicGenerateComp.layout();
		}
		// Neither File nor Tape is selected
		// if the additional empty item exists in the combo, select it to flag that neither is checked.
		// The empty item is only added when the container is the make configuration properties page.
		else
		{
			// Index 2 exists only on the properties page. Elsewhere the combo keeps its current
			// index while no page is shown.
			if(generateCombo.getItemCount() > 2)
				generateCombo.select(2);
			stackLayout.topControl = null;
			dynamicGenerateComp.layout();
		}
	 }
	 
	/**
	 * Get this composite's ID
	 */
	public String getID() {
	 	return ID;
	}
	 
	public Vector<Item> getList(){
		return list;
	}
	 
	 /**
	  * Set/unset the enabled/disabled state for this composite
	  * @param isEnabled true to enable, false to disable
	  */
	public void setEnabled(boolean isEnabled)
	{
		// When enabling, the loadset-type rules are reapplied so type-specific fields are disabled
		// again. When disabling, everything stays as the helper left it.
		Util.setEnabledHelper(composite, isEnabled);
		
		if (isEnabled)
			validateEnableState();
	}

	
	
	// Assistance to composites
	/**
	 * Get loadset type from the parent composite
	 * @return
	 */
	public String getLoadsetType()
	{
		return loadsetType.getText();
	}
	
	
	/**
	 * Select the given loadset type if it is available
	 * @param type
	 */
	public void setAPPLRoot(String type)
	{
		// Selects only when the string is an existing item, so an unknown type leaves the
		// selection unchanged.
		if (loadsetType.indexOf(type) >= 0)
		{
			loadsetType.select(loadsetType.indexOf(type));
		}
	}


	/**
	 * (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ISubstitutableComposite#substituteVariables(org.eclipse.jface.viewers.StructuredSelection)
	 */
	public void substituteVariables(StructuredSelection resource) {

	}


	/**
	 * Load the configuration file values
	 * @param tpfmakeContentObj
	 */
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj)
	{
		// Any other content object type skips the loading and only revalidates the enable state.
		if ((tpfmakeContentObj != null) && (tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject))
		{
			TPFMakeConfigurationFileContentObject configFileContentObj = (TPFMakeConfigurationFileContentObject)tpfmakeContentObj;

			// The int code maps 0 to OLDR and 2 to TLDR. Any other value selects the blank entry.
			int type = configFileContentObj.getLoadtpf_loadsetType();
			
			switch (type)
			{
				case 0:  // OLDR
					loadsetType.select(loadsetType.indexOf("OLDR")); //$NON-NLS-1$
					break;
				case 2:  // TLDR
					loadsetType.select(loadsetType.indexOf("TLDR")); //$NON-NLS-1$
					break;
				default:
					loadsetType.select(loadsetType.indexOf("")); //$NON-NLS-1$
					break;
			}
			
			
			loadsetName.setText(configFileContentObj.getLoadtpf_loadsetName());
			ZDSMGName.setText(configFileContentObj.getLoadtpf_ZDSMGName());
			loadDeckName.setText(configFileContentObj.getLoadtpf_loaddeckName());
			loadDir.setText(configFileContentObj.getLoadtpf_loadDir());
			reportFileName.setText(configFileContentObj.getLoadtpf_reportFileName());
			traceFileName.setText(configFileContentObj.getLoadtpf_traceFileName());
			volser.setText(configFileContentObj.getLoadtpf_volser());
			dsn.setText(configFileContentObj.getLoadtpf_dsn());
			expdt.setText(configFileContentObj.getLoadtpf_expirationDate());
			retpd.setText(configFileContentObj.getLoadtpf_retentionPeriod());
			userData.setText(configFileContentObj.getLoadtpf_userData());
			comment.setText(configFileContentObj.getLoadtpf_comment());			
			// Both radios are set straight from the content object. The if-chain below then picks
			// the combo index and stack page, with file taking precedence when both are true.
			generateToFile.setSelection(configFileContentObj.isLoadtpf_generateToFile());
			generateToTape.setSelection(configFileContentObj.isLoadtpf_generateToTape());
			
			// loadFileName is only filled when the file destination is chosen.
			if (configFileContentObj.isLoadtpf_generateToFile())
			{
				loadFileName.setText(configFileContentObj.getLoadtpf_loadfileName());
				generateCombo.select(0);
				stackLayout.topControl = generateToFileComposite;
				dynamicGenerateComp.layout();
			}
			else if (configFileContentObj.isLoadtpf_generateToTape())
			{
				device.setText(configFileContentObj.getLoadtpf_loadfileName());
				generateCombo.select(1);
				stackLayout.topControl = generateToTapeComposite;
				dynamicGenerateComp.layout();
			}
			// Neither File nor Tape is selected
			// if the additional empty item exists in the combo, select it to flag that neither is checked.
			// The empty item is only added when the container is the make configuration properties page.
			else if(generateCombo.getItemCount() > 2){
				// When neither flag is set and there is no blank entry, the combo and stack keep
				// their current state.
				generateCombo.select(2);
				stackLayout.topControl = null;
				dynamicGenerateComp.layout();
			}
			
			// 1 selects YES and 0 selects NO. Any other code selects the blank unspecified entry
			// at index 0, which is the inverse of getLoadtpf_FctbClear.
			if (configFileContentObj.getLoadtpf_fctbClear() == 1)
				fctbClear.select(fctbClear.indexOf("YES")); //$NON-NLS-1$
			else if (configFileContentObj.getLoadtpf_fctbClear() == 0)
				fctbClear.select(fctbClear.indexOf("NO")); //$NON-NLS-1$
			else
				fctbClear.select(0);
			
			if (configFileContentObj.getLoadtpf_eldrClear() == 1)
				eldrClear.select(eldrClear.indexOf("YES")); //$NON-NLS-1$
			else if (configFileContentObj.getLoadtpf_eldrClear() == 0)
				eldrClear.select(eldrClear.indexOf("NO")); //$NON-NLS-1$
			else
				eldrClear.select(0);
			
			if (configFileContentObj.getLoadtpf_progClear() == 1)
				progClear.select(progClear.indexOf("YES")); //$NON-NLS-1$
			else if (configFileContentObj.getLoadtpf_progClear() == 0)
				progClear.select(progClear.indexOf("NO")); //$NON-NLS-1$
			else
				progClear.select(0);

		}
		
		// Runs even when no file content was applied, so the enable states always match the
		// current selections.
		validateEnableState();
	}
	
	// accessors
	public String getLoadtpf_dsn() {
		return dsn.getText();
	}


	public void setLoadtpf_dsn(String loadtpf_dsn) {
		this.dsn.setText(loadtpf_dsn);
	}


	public String getLoadtpf_expirationDate() {
		return expdt.getText();
	}


	public void setLoadtpf_expirationDate(String loadtpf_expirationDate) {
		this.expdt.setText(loadtpf_expirationDate);
	}


	public String getLoadtpf_loaddeckName() {
		return loadDeckName.getText();
	}


	public void setLoadtpf_loaddeckName(String loadtpf_loaddeckName) {
		this.loadDeckName.setText(loadtpf_loaddeckName);
	}


	public String getLoadtpf_loadDir() {
		return loadDir.getText();
	}


	public void setLoadtpf_loadDir(String loadtpf_loadDir) {
		this.loadDir.setText(loadtpf_loadDir);
	}


	public String getLoadtpf_loadfileName() {
		return loadFileName.getText();
	}


	public void setLoadtpf_loadfileName(String loadtpf_loadfileName) {
		this.loadFileName.setText(loadtpf_loadfileName);
	}

	
	public String getLoadtpf_deviceName() {
		return device.getText();
	}


	public void setLoadtpf_deviceName(String loadtpf_deviceName) {
		this.device.setText(loadtpf_deviceName);
	}


	public String getLoadtpf_loadsetName() {
		return loadsetName.getText();
	}


	public void setLoadtpf_loadsetName(String loadtpf_loadsetName) {
		this.loadsetName.setText(loadtpf_loadsetName);
	}

	public String getLoadtpf_ZDSMGName() {
		return ZDSMGName.getText();
	}

	/**
	 * Ignores values that are not items in the combo, leaving the current type selected.
	 */
	public void setLoadtpf_loadsetType(String loadtpf_loadsetType) {
		int index = loadsetType.indexOf(loadtpf_loadsetType);
		if(index >= 0)
		{
			loadsetType.select(index);
		}
	}
	
	
	public String getLoadtpf_reportFileName() {
		return reportFileName.getText();
	}

	public void setLoadtpf_reportFileName(String loadtpf_reportFileName) {
		this.reportFileName.setText(loadtpf_reportFileName);
	}


	public String getLoadtpf_retentionPeriod() {
		return retpd.getText();
	}


	public void setLoadtpf_retentionPeriod(String loadtpf_retentionPeriod) {
		this.retpd.setText(loadtpf_retentionPeriod);
	}


	public String getLoadtpf_traceFileName() {
		return traceFileName.getText();
	}


	public void setLoadtpf_traceFileName(String loadtpf_traceFileName) {
		this.traceFileName.setText(loadtpf_traceFileName);
	}
	
	public String getLoadtpf_userData() {
		return userData.getText();
	}


	public void setLoadtpf_userData(String loadtpf_userData) {
		this.userData.setText(loadtpf_userData);
	}
	public String getLoadtpf_comment() {
		return comment.getText();
	}

	public void setLoadtpf_comment(String loadtpf_comment) {
		this.comment.setText(loadtpf_comment);
	}
	
	public String getLoadtpf_volser() {
		return volser.getText();
	}


	public void setLoadtpf_volser(String loadtpf_volser) {
		this.volser.setText(loadtpf_volser);
	}


	/**
	 * Reads the hidden radio, not the combo. The two are kept in step by the combo listener and
	 * the validate and restore methods.
	 */
	public boolean isLoadtpf_GenerateToFile() {
		return generateToFile.getSelection();
	}


	public void setLoadtpf_GenerateToFile(boolean generateToFile) {
		this.generateToFile.setSelection(generateToFile);
	}


	public boolean isLoadtpf_GenerateToTape() {
		return generateToTape.getSelection();
	}


	public void setGenerateToTape(boolean generateToTape) {
		this.generateToTape.setSelection(generateToTape);
	}

	/**
	 * Returns 1 for YES, 0 for NO and -1 for the blank or any other text.
	 */
	public int getLoadtpf_FctbClear() {
		int returnVal = -1;
		if(fctbClear.getText().equals("YES"))
			returnVal = 1;
		else if(fctbClear.getText().equals("NO"))
			returnVal = 0;

		return returnVal;
	}

	public int getLoadtpf_EldrClear() {
		int returnVal = -1;
		if(eldrClear.getText().equals("YES"))
			returnVal = 1;
		else if(eldrClear.getText().equals("NO"))
			returnVal = 0;
		
		return returnVal;
	}
	
	public int getLoadtpf_ProgClear() {
		int returnVal = -1;
		if(progClear.getText().equals("YES"))
			returnVal = 1;
		else if(progClear.getText().equals("NO"))
			returnVal = 0;
		
		return returnVal;
	}

	/**
	 * Resets the widgets to their defaults: first loadset type, file destination and unspecified
	 * clear options. It appends to the combos rather than replacing their items.
	 */
	public void init() {
		// Populate the combo box loadsetType
		for (int i = 0; i < ITPFConstants.loadtpf_lsetType.length; i++)
			loadsetType.add(ITPFConstants.loadtpf_lsetType[i]);
			// As in createControl, only the preceding add is in the loop, so the blank type is
			// appended once.
			loadsetType.add(""); 	//$NON-NLS-1$
			
			// Selects the first factor in the Array, OLDR
			loadsetType.select(0);
			
		// Set Generate to file
		generateToFile.setSelection(true);
		generateToTape.setSelection(false);

		// Set default for dynamic Generate Composite
		generateCombo.select(0);
		// The stack page is set directly, because setting the radios here does not trigger the
		// listener that syncs the stack.
		stackLayout.topControl = generateToFileComposite;
		dynamicGenerateComp.layout();
		
		// Each call appends blank, YES and NO to whatever the combo already holds, then selects
		// index 0.
		populateCombo(fctbClear);
		populateCombo(eldrClear);
		populateCombo(progClear);
		
		// Recomputes enable states for the default loadset type selection.
		validateEnableState();
	}
	
	/**
	 * Migrates each of the three clear options from an older button-based setting to the current
	 * combo setting. Each section acts only when the combo key was not found in the store.
	 */
	public void migrateSettings(PersistenceManager mgr, String buildingBlockTag) {
		
		// convert old button based settings to the combo based settings
		
		// FCTB
		Vector<Item> list = new Vector<>();
		// An empty ComboItem used only to probe whether the new-style key exists under this
		// property ID.
		ComboItem newFCTBControlType = new ComboItem("", new String[0]); //$NON-NLS-1$
		Item item = new Item ("TPF_Make_Combo_Loadtpf_FCTB_Clear", newFCTBControlType); //$NON-NLS-1$
		list.add(item);
		IDObject idObj = new IDObject();
    	// The property ID combines this composite's ID with the building block tag, so each
    	// block's settings are looked up separately.
    	idObj.setPropertyID(TargetSystemUtil.concatIDWithName(getID(), buildingBlockTag));
		mgr.load(idObj, list);
		// Falls back to the old button layout only when nothing was loaded for the new combo key.
		if(!newFCTBControlType.isLoaded())
		{
			list.clear();
			// The old setting was a single button registered under its own key.
			ButtonItem oldFCTBControlType = new ButtonItem("TPF_Make_Button_Loadtpf_FCTB_Clear");//$NON-NLS-1$
			ButtonItem[] buttons = {oldFCTBControlType};
			item = new Item("TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB", buttons); //$NON-NLS-1$
			list.add(item);	
			// When the old load also fails, the combo keeps its current selection.
			if (mgr.load(idObj, list))
			{			
				// A selected old button becomes YES. An unselected one becomes NO only when the
				// manager returns an entry for the old key, so a missing old entry leaves the
				// combo blank.
				if (oldFCTBControlType.getSelection())
					fctbClear.select(fctbClear.indexOf("YES")); //$NON-NLS-1$
				else if (mgr.get(idObj, "TPF_Make_Button_Loadtpf_FCTB_Clear") != null) //$NON-NLS-1$
					fctbClear.select(fctbClear.indexOf("NO")); //$NON-NLS-1$
			}
		}
		
		// ELDR
		list = new Vector<>();
		// Same migration as FCTB, for the ELDR clear option.
		ComboItem newELDRControlType = new ComboItem("", new String[0]); //$NON-NLS-1$
		item = new Item ("TPF_Make_Combo_Loadtpf_ELDR_Clear", newELDRControlType); //$NON-NLS-1$
		list.add(item);
		idObj = new IDObject();
    	idObj.setPropertyID(TargetSystemUtil.concatIDWithName(getID(), buildingBlockTag));
		mgr.load(idObj, list);
		if(!newELDRControlType.isLoaded())
		{
			list.clear();
			ButtonItem oldELDRControlType = new ButtonItem("TPF_Make_Button_Loadtpf_ELDR_Clear");//$NON-NLS-1$
			ButtonItem[] buttons = {oldELDRControlType};
			item = new Item("TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB", buttons); //$NON-NLS-1$
			list.add(item);	
			if (mgr.load(idObj, list))
			{			
				if (oldELDRControlType.getSelection())
					eldrClear.select(eldrClear.indexOf("YES")); //$NON-NLS-1$
				else if (mgr.get(idObj, "TPF_Make_Button_Loadtpf_ELDR_Clear") != null) //$NON-NLS-1$
					eldrClear.select(eldrClear.indexOf("NO")); //$NON-NLS-1$
			}
		}
		
		// PROG
		list = new Vector<>();
		// Same migration as FCTB, for the program clear option.
		ComboItem newProgControlType = new ComboItem("", new String[0]); //$NON-NLS-1$
		item = new Item ("TPF_Make_Combo_Loadtpf_PROG_Clear", newProgControlType); //$NON-NLS-1$
		list.add(item);
		idObj = new IDObject();
    	idObj.setPropertyID(TargetSystemUtil.concatIDWithName(getID(), buildingBlockTag));
		mgr.load(idObj, list);
		if(!newProgControlType.isLoaded())
		{
			list.clear();
			ButtonItem oldProgControlType = new ButtonItem("TPF_Make_Button_Loadtpf_PROG_Clear"); //$NON-NLS-1$
			ButtonItem[] buttons = {oldProgControlType};
			item = new Item("TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB", buttons); //$NON-NLS-1$
			list.add(item);	
			if (mgr.load(idObj, list))
			{			
				if (oldProgControlType.getSelection())
					progClear.select(progClear.indexOf("YES")); //$NON-NLS-1$
				else if (mgr.get(idObj, "TPF_Make_Button_Loadtpf_PROG_Clear") != null) //$NON-NLS-1$
					progClear.select(progClear.indexOf("NO")); //$NON-NLS-1$
			}
		}
			
	}

}
