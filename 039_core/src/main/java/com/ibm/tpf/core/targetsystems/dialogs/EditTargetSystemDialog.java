/*
 * Lets the user create or edit a target system: it fills option controls from the manager's lists,
 * preselects the target's current values, and on OK writes the choices back into the same target
 * object. JFace builds the window through createContents, which creates the dialog area (controls,
 * init, then listener registration) and the button bar before running verifyPageContents. Every
 * later change arrives through handleEvent, widgetSelected or checkStateChanged, and each one
 * revalidates and enables OK only when every required field is filled. After OK, the caller can
 * read getTargetSystemName and getNewSSOptionSetName to learn whether the source scan option set
 * changed.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.TwistieSectionExpansionHandler;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * This dialog is used to create or edit a target
 * environment.  
 */
public class EditTargetSystemDialog extends TitleAreaDialog implements 
    Listener, SelectionListener, ICheckStateListener
{
	
	/**
	 * Object edited in place: okPressed writes every field straight into it, so a cancelled dialog
	 * leaves it untouched. The constructor casts to this class, so any other ITargetSystemObject
	 * implementation fails there with a ClassCastException.
	 */
	private TargetSystemObject targetSystem;

	/**
	 * Supplies the option names that fill the combos and check lists, and in okPressed maps each
	 * selected name back to its building block object.
	 */
	private TargetSystemsManager tsMgr;
	private Text ipAddressText;

	/**
	 * Whether tpf41RadioButton is selected decides both the PUT level range offered and the system
	 * level string stored on OK; any other state counts as z/TPF.
	 */
	private Button tpf41RadioButton;    
	private Button ztpfRadioButton;

	/**
	 * Refilled from scratch whenever the system level radio changes, so its items always match the
	 * current range.
	 */
	private Combo putLevelCombo;

	/**
	 * Items are option names; validation requires at least one checked item in this list and in
	 * the load and maketpf lists.
	 */
	private CheckboxTableViewer buildAndLinkOptionsList;

	private Combo buildMechanismCombo;

	private Combo editorOptionsCombo;

	private CheckboxTableViewer loadOptionsList;

	private CheckboxTableViewer maketpfOptionsList;

	private Combo menuOptionsCombo;

	private Combo sourceScanOptionsCombo;
	// variable is used to determine if the source scan option set has changed
	private int initialSourceScanComboIndex;
	/**
	 * Set only by okPressed, and only when the source scan selection differs from the one shown at
	 * open; otherwise it stays null.
	 */
	private String targetSystemName = null;
	/**
	 * Set together with targetSystemName, so both are null or both hold values.
	 */
	private String newSSOptionSetName = null;
	private Combo tsVarsCombo;

	private Text remoteWorkingDirectory;    
	/**
	 * Only chooses between the create and edit titles; the controls are filled the same way in
	 * both modes.
	 */
	private boolean isEditMode = false;
	/**
	 * Each call to createCheckboxList replaces this reference, so after createDialogArea it refers
	 * to the one built for the MakeTPF list, while the dialog stays registered on every instance.
	 */
	private SelectAllComposite selectAllComp;

	/**
	 * Told in okPressed when the PUT level differs from the value read at open.
	 */
	private TargetSystemsPreferencePage parentPage;
	/**
	 * PUT level read in init and compared on OK; a null read here makes okPressed treat the level
	 * as changed, because equals(null) is false.
	 */
	private String originalPutLevel = ""; //$NON-NLS-1$
	  

	/**
	 * Constructor.
	 * @param parentPage The preference page that opened this dialog.
	 * @param parentShell The shell.
	 * @param targetSystem The target system object to edit.
	 * @param isEditMode Whether this is an edit or create new.
	 * @param tsMgr The target systems manager.
	 */
	public EditTargetSystemDialog(TargetSystemsPreferencePage parentPage, 
			Shell parentShell, 
			ITargetSystemObject targetSystem, boolean isEditMode, 
			TargetSystemsManager tsMgr)
	{
		super (parentShell);    
		this.tsMgr = tsMgr;
		this.targetSystem = (TargetSystemObject)targetSystem;        
		this.isEditMode = isEditMode;
		this.parentPage = parentPage;
		// RESIZE is added so the user can resize the dialog; the scrolled container in
		// createDialogArea scrolls the form when the window is smaller than the form.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Create the contents of the dialog.
	 * @param parent The parent composite.
	 */  
	protected Control createDialogArea(Composite parent)
	{    	                   
		// The target's name is substituted into the shell title in both modes, so targetSystem
		// must be non-null by the time the dialog area is built.
		if (!isEditMode)
		{
			getShell().setText(NLS.bind(TargetSystemAccessor.getString("EditTargetSystemDialog.create_target_env_dialog_title"), targetSystem.getName())); //$NON-NLS-1$
			setTitle(TargetSystemAccessor.getString("EditTargetSystemDialog.create_target_env_title")); //$NON-NLS-1$
		}
		else
		{
			getShell().setText(NLS.bind(TargetSystemAccessor.getString("EditTargetSystemDialog.edit_target_env_dialog_title"), targetSystem.getName())); //$NON-NLS-1$
			setTitle(TargetSystemAccessor.getString("EditTargetSystemDialog.edit_target_env_title")); //$NON-NLS-1$
		}
		setMessage(TargetSystemAccessor.getString("EditTargetSystemDialog.prompt")); //$NON-NLS-1$
		    
		ScrolledComposite scrollComposite = CommonControls.createTwistieContainer(parent);
		Composite mainComposite = CommonControls.createFormComposite(scrollComposite);
		// The form that createFormComposite wraps around mainComposite becomes the scrolled
		// content, not mainComposite itself.
		scrollComposite.setContent(mainComposite.getParent()); // the parent is the form
		    
		// The system information section uses a three-column grid: the prompt spans all three
		// columns, and each field label is followed by a control spanning the other two.
		ExpandableComposite sysInfoTwistie = CommonControls.createTwistieSection(mainComposite, 
		                                   TargetSystemAccessor.getString("TargetSystemComposite.system_information"), 1, true);         //$NON-NLS-1$
		sysInfoTwistie.addExpansionListener(new TwistieSectionExpansionHandler());
		Composite sysInfoComp = CommonControls.createComposite(sysInfoTwistie, 3);
		sysInfoTwistie.setClient(sysInfoComp);
		CommonControls.createLabel (sysInfoComp, TargetSystemAccessor.getString("EditTargetSystemDialog.system_information_prompt"), 3); //$NON-NLS-1$
		CommonControls.createLabel(sysInfoComp, TargetSystemAccessor.getString("TargetSystemComposite.ip_address")); //$NON-NLS-1$
		ipAddressText = CommonControls.createTextField(sysInfoComp, 2);
		CommonControls.createLabel(sysInfoComp, TargetSystemAccessor.getString("TargetSystemComposite.system_level")); //$NON-NLS-1$
		tpf41RadioButton = CommonControls.createRadioButton(sysInfoComp, TargetSystemAccessor.getString("EditTargetSystemDialog.tpf_41")); //$NON-NLS-1$
		ztpfRadioButton = CommonControls.createRadioButton(sysInfoComp, TargetSystemAccessor.getString("EditTargetSystemDialog.z_tpf")); //$NON-NLS-1$
		CommonControls.createLabel(sysInfoComp, TargetSystemAccessor.getString("TargetSystemComposite.put_level")); //$NON-NLS-1$
		putLevelCombo = CommonControls.createCombo(sysInfoComp, true, 2);

		// Each remaining option section is a twistie composite with three columns;
		// createCheckboxList puts the table in two of them and its select-all buttons in the
		// third.
		Composite blComp = CommonControls.createTwistieComposite(mainComposite, 
		                                    TargetSystemAccessor.getString("TargetSystemComposite.build_and_link_options"), 3, true); //$NON-NLS-1$
		CommonControls.createLabel(blComp, TargetSystemAccessor.getString("EditTargetSystemDialog.build_and_link_options_prompt"), 3); //$NON-NLS-1$    
		buildAndLinkOptionsList = createCheckboxList(blComp);  
		    
		Composite buildMechComp = CommonControls.createTwistieComposite(mainComposite, 
		                                        TargetSystemAccessor.getString("TargetSystemComposite.build_mechanism"),3, true); //$NON-NLS-1$
		CommonControls.createLabel(buildMechComp, TargetSystemAccessor.getString("EditTargetSystemDialog.build_mechanism_prompt"), 3);        //$NON-NLS-1$
		buildMechanismCombo = CommonControls.createCombo(buildMechComp, true, 2);

		Composite editorOptionsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                        TargetSystemAccessor.getString("TargetSystemComposite.editor_options"),3, true); //$NON-NLS-1$
		CommonControls.createLabel(editorOptionsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.editor_options_prompt"), 3);     //$NON-NLS-1$
		editorOptionsCombo = CommonControls.createCombo(editorOptionsComp, true, 2);

		Composite loadOptionsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                      TargetSystemAccessor.getString("TargetSystemComposite.load_options"), 3, true); //$NON-NLS-1$
		CommonControls.createLabel(loadOptionsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.load_options_prompt"), 3);         //$NON-NLS-1$
		loadOptionsList = createCheckboxList(loadOptionsComp);

		Composite maketpfOptionsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                         TargetSystemAccessor.getString("TargetSystemComposite.maketpf_options"), 3, false); //$NON-NLS-1$
		CommonControls.createLabel(maketpfOptionsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.maketpf_options_prompt"), 3); //$NON-NLS-1$
		maketpfOptionsList = createCheckboxList(maketpfOptionsComp);
		
		Composite menuOptionsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                      TargetSystemAccessor.getString("TargetSystemComposite.menu_options"), 3, false); //$NON-NLS-1$
		CommonControls.createLabel(menuOptionsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.menu_options_prompt"), 3);          //$NON-NLS-1$
		menuOptionsCombo = CommonControls.createCombo(menuOptionsComp, true, 2);

		Composite sourceScanOptionsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                            TargetSystemAccessor.getString("TargetSystemComposite.sourcescan_options"), 3, false);      //$NON-NLS-1$
		CommonControls.createLabel(sourceScanOptionsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.sourcescan_options_prompt"), 3); //$NON-NLS-1$
		sourceScanOptionsCombo = CommonControls.createCombo(sourceScanOptionsComp, true, 2);
		
		Composite tsVarsComp = CommonControls.createTwistieComposite(mainComposite, 
		                                   TargetSystemAccessor.getString("TargetSystemComposite.target_env_variables"), 3, false);     //$NON-NLS-1$
		CommonControls.createLabel(tsVarsComp, TargetSystemAccessor.getString("EditTargetSystemDialog.target_env_prompt"), 3); //$NON-NLS-1$
		tsVarsCombo = CommonControls.createCombo(tsVarsComp, true, 2);
		// The remote working directory sits outside any twistie, so it stays visible while
		// sections are collapsed.
		Composite rwdComp = CommonControls.createComposite(mainComposite, 1, false, false, true, 3);
		CommonControls.createLabel(rwdComp, TargetSystemAccessor.getString("EditTargetSystemDialog.remote_working_directory"), 3); //$NON-NLS-1$
		remoteWorkingDirectory = CommonControls.createTextField(rwdComp, 2);
		
		// init runs before any listener is attached, so filling and preselecting the controls does
		// not call verifyPageContents, which needs the OK button that is only created after the
		// dialog area.
		init();
		    
		// The text field reports Modify and the radios and combos report Selection; the check
		// lists got their listeners in createCheckboxList.
		ipAddressText.addListener (SWT.Modify, this);    
		tpf41RadioButton.addListener(SWT.Selection, this);
		ztpfRadioButton.addListener(SWT.Selection, this);
		buildMechanismCombo.addListener(SWT.Selection, this);
		editorOptionsCombo.addListener(SWT.Selection, this);
		menuOptionsCombo.addListener(SWT.Selection, this);
		sourceScanOptionsCombo.addListener(SWT.Selection, this);
		tsVarsCombo.addListener(SWT.Selection, this);
		
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("edittargetenv")); //$NON-NLS-1$
 
	    // The form's full preferred size becomes the scroll minimum, so scrollbars appear whenever
	    // the dialog is smaller than the form.
	    Point compositeSize = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
	    mainComposite.setSize(compositeSize);
		scrollComposite.setMinWidth(compositeSize.x);
		scrollComposite.setMinHeight(compositeSize.y);		
		CommonControls.activateScrollListeners(scrollComposite, mainComposite);
	    
	    return scrollComposite;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(Composite)
	 */   
	protected Control createContents(Composite parent)
	{
		// By this point the button bar exists, so validating once here disables OK from the start
		// when required fields are empty, for example a new target with no IP address.
		Control c = super.createContents(parent);
		verifyPageContents();       
		return c;
	}
	
	/**
	 * Builds a bordered, scrollable check list and wires three sources of change into this dialog:
	 * select-all button selections, table row selections and check toggles, each of which ends in
	 * verifyPageContents.
	 */
	private CheckboxTableViewer createCheckboxList (Composite parent) {    	
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The height hint is one row; FILL_BOTH lets the table grow when the layout has room.
		data.heightHint = viewer.getTable().getItemHeight();
		data.horizontalSpan = 2;
		data.minimumWidth = 300;
		viewer.getTable().setLayoutData(data);
		
		Composite buttonComp = CommonControls.createComposite(parent);
		selectAllComp = new SelectAllComposite(viewer.getTable());
		selectAllComp.addSelectionListener(this);     
		selectAllComp.createControls(buttonComp, 1, true);
		viewer.getTable().addListener(SWT.Selection,this);
		viewer.addCheckStateListener(this);

		return viewer;
	}
	
	/**
	 * Fills every control with the manager's option names, then, when a target is present, copies
	 * its stored values into them; combos and lists with no stored match stay unselected and block
	 * OK through validation.
	 */
	private void init() {
		Vector blOptions = tsMgr.getBuildAndLinkOptions();
		TargetSystemUtil.fillBuildingBlockCheckBoxList(blOptions, buildAndLinkOptionsList);
		
		TargetSystemUtil.fillBuildingBlockCombo(tsMgr.getBuildMechanisms(), buildMechanismCombo);
		TargetSystemUtil.fillBuildingBlockCombo(tsMgr.getEditorOptions(), editorOptionsCombo);
		TargetSystemUtil.fillBuildingBlockCheckBoxList(tsMgr.getLoadOptions(), loadOptionsList);
		TargetSystemUtil.fillBuildingBlockCheckBoxList(tsMgr.getMaketpfOptions(), maketpfOptionsList);
		TargetSystemUtil.fillBuildingBlockCombo(tsMgr.getMenuOptions(), menuOptionsCombo);
		TargetSystemUtil.fillBuildingBlockCombo(tsMgr.getSourceScanOptions(), sourceScanOptionsCombo);
		TargetSystemUtil.fillBuildingBlockCombo(tsMgr.getTargetSystemVariables(), tsVarsCombo);
		
		if (targetSystem != null)
		{
			String text = targetSystem.getIpAddress();
			if (text != null) {
				ipAddressText.setText(text);
			}
			
			// The system level must be non-null and is compared with two exact strings; any other
			// value leaves both radios unselected, which makes fillPUTLevelCombo offer the full 00
			// to 34 range.
			String sysLevel = targetSystem.getSystemLevel();
			tpf41RadioButton.setSelection(sysLevel.equals("TPF 4.1")); //$NON-NLS-1$
			ztpfRadioButton.setSelection(sysLevel.equals("z/TPF")); //$NON-NLS-1$
			// The radios must be set before this call because the range depends on them, and the
			// stored level can only be selected after the items exist.
			fillPUTLevelCombo();
			originalPutLevel = targetSystem.getPutLevel();
			if (originalPutLevel != null)
			{
				setPUTLevel(originalPutLevel);
			}
			
			// A target without a stored directory gets build as the default.
			text = targetSystem.getRemoteWorkingDirectory();
			if (text != null) {
				remoteWorkingDirectory.setText(text);
			} else {
				remoteWorkingDirectory.setText("build"); //$NON-NLS-1$
			}
			
			Vector blOptionsToSelect = targetSystem.getBuildAndLinkBB();
			TargetSystemUtil.checkItemsInBuildingBlockCheckBoxList(blOptionsToSelect, buildAndLinkOptionsList);
			
			TargetSystemUtil.selectBuildingBlockInCombo(buildMechanismCombo, targetSystem.getBuildMechanismBB());
			TargetSystemUtil.selectBuildingBlockInCombo(editorOptionsCombo, targetSystem.getEditorOptionsBB());
			
			Vector loadOptionsToSelect = targetSystem.getLoadOptionsBB();
			TargetSystemUtil.checkItemsInBuildingBlockCheckBoxList(loadOptionsToSelect, loadOptionsList);
			
			Vector maketpfOptionsToSelect = targetSystem.getMakeTPFOptionsBB();
			TargetSystemUtil.checkItemsInBuildingBlockCheckBoxList(maketpfOptionsToSelect, maketpfOptionsList);
	        
			TargetSystemUtil.selectBuildingBlockInCombo(menuOptionsCombo, targetSystem.getMenuOptionsBB());
			
			// The index is recorded right after preselection; okPressed compares indices, not
			// names, to detect a change.
			TargetSystemUtil.selectBuildingBlockInCombo(sourceScanOptionsCombo, targetSystem.getSourceScanOptionsBB());
			// remember the initial source scan selection so a change can be detected on OK
			if (sourceScanOptionsCombo != null)
			 initialSourceScanComboIndex = sourceScanOptionsCombo.getSelectionIndex();

			TargetSystemUtil.selectBuildingBlockInCombo(tsVarsCombo, targetSystem.getTargetSystemVarsBB());
		}
		
	}
	
	/**
	 * Rebuilds the PUT level list as two-digit strings: 15 to 34 (20 items) when TPF 4.1 is
	 * selected, otherwise 00 to 34 (35 items). For example, 7 becomes 07.
	 */
	private void fillPUTLevelCombo()
	{
		int i = 0;
		putLevelCombo.removeAll();    	
		if (tpf41RadioButton.getSelection())
		{
			// we only support put 15-34 for 4.1
			i = 15;
		}
		// The loop starts at the value chosen above and stops before 35, so 34 is always the last
		// item.
		for (; i < 35; i++)
		{
			String putString = String.valueOf(i);
			if (i < 10)
			{
				putString = "0" + putString; //$NON-NLS-1$
			}
			putLevelCombo.add(putString);    		
		}
		// Always resets to the first item; callers that want to keep a value call setPUTLevel
		// afterwards.
		putLevelCombo.select(0);
	}
	
	/**
	 * Selects an exact string match or falls back to the first item. For example, switching from
	 * z/TPF with 05 to TPF 4.1 leaves 05 outside 15 to 34, so 15 is selected.
	 */
	private void setPUTLevel(String putLevel)
	{
		int index = putLevelCombo.indexOf(putLevel);
		if (index < 0)
		{
			index = 0;
		}
		putLevelCombo.select(index);    	
	}
	
	/**
	 * Called on OK.  Stores the dialog values in the target system.
	 */
	protected void okPressed()
	{
		// Writes each control back into the target; combo values are stored only when a selection
		// exists, which validation normally guarantees before OK is enabled.
		int index = -1;
		// get the ip address, put level, sysLevel and remote working directory
		targetSystem.setIpAddress(ipAddressText.getText());
		targetSystem.setPutLevel(putLevelCombo.getText());
		targetSystem.setSystemLevel(tpf41RadioButton.getSelection() ? "TPF 4.1" : "z/TPF"); //$NON-NLS-1$ //$NON-NLS-2$
        targetSystem.setRemoteWorkingDirectory(remoteWorkingDirectory.getText());
        // The combo text is compared with the level read in init, so re-selecting the original
        // level does not notify the parent page.
        if (!targetSystem.getPutLevel().equals(originalPutLevel)) {
            parentPage.setPUTLevelChanged(targetSystem);
        }
        
		// get the selected build and link options
		Vector selectedItems = new Vector(Arrays.asList(buildAndLinkOptionsList.getCheckedElements()));
		Vector blOptions = new Vector();
		for (int i = 0; i < selectedItems.size(); i++) 
		{
			blOptions.addElement(tsMgr.getBuildAndLinkOptions((String)selectedItems.elementAt(i)));        	
		}
		targetSystem.setBuildAndLinkBB (blOptions);

		// get the selected build mechanism
		index = buildMechanismCombo.getSelectionIndex();        
		if (index != -1) {
			targetSystem.setBuildMechanismBB(tsMgr.getBuildMechanisms(buildMechanismCombo.getItem(index)));      
		}

		// get the selected editor option
		index = editorOptionsCombo.getSelectionIndex();
		if (index != -1) {        	
			targetSystem.setEditorOptionsBB(tsMgr.getEditorOptions(editorOptionsCombo.getItem(index)));
		}

		// get the selected load options
		selectedItems = new Vector(Arrays.asList(loadOptionsList.getCheckedElements()));        
		Vector loadOptions = new Vector();        
		for (int i = 0; i < selectedItems.size(); i++) 
		{
			loadOptions.addElement(tsMgr.getLoadOptions((String)selectedItems.elementAt(i)));        	
		}
		targetSystem.setLoadOptionsBB(loadOptions);

		// get the selected maketpf options
		selectedItems = new Vector(Arrays.asList(maketpfOptionsList.getCheckedElements()));
		Vector maketpfOptions = new Vector();
		for (int i = 0; i < selectedItems.size(); i++) 
		{
			maketpfOptions.addElement(tsMgr.getMaketpfOptions((String)selectedItems.elementAt(i)));        	
		}
		targetSystem.setMakeTPFOptionsBB(maketpfOptions);
    
		// get the selected menu options
		index = menuOptionsCombo.getSelectionIndex();
		if (index != -1) {        	    		
			targetSystem.setMenuOptionsBB(tsMgr.getMenuOptions(menuOptionsCombo.getItem(index)));
		}

		// get the selected source scan options
		index = sourceScanOptionsCombo.getSelectionIndex();                
		// The source scan set is stored whenever it is selected, but recorded as changed only when
		// its index differs from the one at open. Changing it and then changing it back therefore
		// records nothing.
		if (index != -1) {
			String ssOptionSetName = sourceScanOptionsCombo.getItem(index);
			if (ssOptionSetName != null && targetSystem != null && tsMgr != null)
			{
				targetSystem.setSourceScanOptionsBB(tsMgr.getSourceScanOptions(ssOptionSetName));
				// record the change if the source scan option set differs from the initial one
				if (index != initialSourceScanComboIndex)
				{
					if (targetSystem != null && targetSystem.getName() != null)
					{
					 targetSystemName = targetSystem.getName();
					 newSSOptionSetName = ssOptionSetName;
					}
				}
			}
		}
		
		// get the selected target system variable settings
		index = tsVarsCombo.getSelectionIndex();
		if (index != -1) {        	
			targetSystem.setTargetSystemVarsBB(tsMgr.getTargetSystemVariables(tsVarsCombo.getItem(index)));
		}		

		// Called only after every value is stored; the superclass closes the dialog with the OK
		// return code.
		super.okPressed();
	}
	
	// name of the target system whose source scan option set changed, or null
	public String getTargetSystemName()
	{
	 // Meant to be read after the dialog returns OK; a cancelled dialog leaves it null.
	 return targetSystemName;
	}
	
	// newly selected source scan option set name, or null if unchanged
	public String getNewSSOptionSetName()
	{
	 return newSSOptionSetName;
	}
	
	/**
	 * A listener for the dialog.
	 * @param event Event that occurred
	 */
	public void handleEvent(Event event) {
		// A system level change rebuilds the PUT list for the new range and keeps the previous
		// level when it is still offered. SWT sends Selection to both the deselected and the newly
		// selected radio, so this can run twice per click, and rebuilding with the same text gives
		// the same result.
		if (event.widget == tpf41RadioButton || event.widget == ztpfRadioButton)
		{
			String selectedPUTLevel = putLevelCombo.getText();
			fillPUTLevelCombo();
			setPUTLevel(selectedPUTLevel);
		}
		verifyPageContents();
	}
	
	/**
	 * Returns if the page is filled out correctly.
	 * If not, the error message is set.
	 * @return True if contents are valid.
	 */
	private boolean verifyPageContents() {


		// verify 1 or more build and link options are selected
		// verify 1 or more load options are selected
		// verify 1 or more maketpf options are selected

		SystemMessage msg = null;
		
		// The checks run in a fixed order and the first failure wins, so only one error shows at a
		// time. For example, an empty IP address hides a missing build mechanism until the address
		// is filled.
		if ((ipAddressText.getText() == null) || ipAddressText.getText().length() == 0)
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9600"); //$NON-NLS-1$
		}    
		else if ((buildAndLinkOptionsList.getCheckedElements() == null)
				|| (buildAndLinkOptionsList.getCheckedElements().length == 0))
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9601"); //$NON-NLS-1$
		}    
		else if ((buildMechanismCombo.getSelectionIndex() == -1))    	
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9602"); //$NON-NLS-1$
		}    
		else if ((editorOptionsCombo.getSelectionIndex() == -1))    	
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9603"); //$NON-NLS-1$
		}    
		else if ((loadOptionsList.getCheckedElements() == null)
				|| (loadOptionsList.getCheckedElements().length == 0))
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9604"); //$NON-NLS-1$
		}    
		else if ((maketpfOptionsList.getCheckedElements() == null)
				|| (maketpfOptionsList.getCheckedElements().length == 0))
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9605"); //$NON-NLS-1$
		}    
		else if (menuOptionsCombo.getSelectionIndex() == -1)    	
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9606"); //$NON-NLS-1$
		}
		else if (sourceScanOptionsCombo.getSelectionIndex() == -1)    	
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9612"); //$NON-NLS-1$
		}
		else if ((tsVarsCombo.getSelectionIndex() == -1))    	
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9608"); //$NON-NLS-1$
		}
    
		// Only the message's first-level text is shown; clearing the message restores the title
		// area's normal prompt.
		if (msg != null)
		{
			setErrorMessage(msg.getLevelOneText());    	
		}
		else
		{
			setErrorMessage(null);        	
		}
    
		// Enable the OK button if there are no errors
		this.getButton(OK).setEnabled(msg == null);

		// Callers in this class rely only on the side effects; the result mirrors whether OK was
		// enabled.
		if (msg == null)
		{
			return true;
		}
		return false;    	
	}
	
	/**
	 * Called when default selection, etc.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Default selection, such as pressing Enter or double-clicking, is handled exactly like a
		// normal selection.
		widgetSelected(e);
	}
	
	/**
	 * Called when widget selection.
	 */
	public void widgetSelected(SelectionEvent e)
	{
  
		// Selections from the select-all buttons arrive here, so checking or clearing a whole list
		// revalidates the dialog.
		verifyPageContents();
		
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		// Toggling a single checkbox revalidates, so OK is enabled as soon as each required list
		// has one checked item.
		verifyPageContents();
		
	}
}
