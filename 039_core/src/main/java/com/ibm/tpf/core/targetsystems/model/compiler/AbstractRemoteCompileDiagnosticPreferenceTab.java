/*
 * Builds an SWT tab of compiler diagnostic and debug checkboxes and tracks their state.
 * createControl must run first: it creates the subclass's general group, then a diagnostic group
 * with CHECKOUT and INFO master boxes above their option boxes, then a debug group with a TEST
 * master box. Each group's buttons are registered as keyed Item entries in a shared Vector. Master
 * boxes enable or disable their options, and ALL/NONE boxes check or clear every option at once.
 * saveToLastValues snapshots selections for isChanged, and validateEnableState re-derives enable
 * states, using the resource's file extension when that resource is a TPFFile.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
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
import org.eclipse.swt.widgets.Widget;

/**
 * Implements Listener only to pass events on to the container. Subclasses must supply
 * createGeneralGroup and may override the create methods for the other groups, the select and
 * enable helpers, and verifyPageContents.
 */
public abstract class AbstractRemoteCompileDiagnosticPreferenceTab implements Listener, IEnabledComposite, IRemoteCompileDiagnosticPreferenceTab
{

	/**
	 * Receives every event passed to handleEvent. This includes clicks on buttons made by
	 * createBrowseButton, because those buttons register this tab as their listener.
	 */
	private Listener container;
	/**
	 * The resource that validateEnableState checks for a TPFFile. The constructor sets it to null,
	 * which sends validateEnableState down its non-file branch.
	 */
	private AbstractTPFResource resource;
	/**
	 * Root composite built by createControl. setEnabled walks its children, so calling setEnabled
	 * before createControl throws a NullPointerException on this null field.
	 */
	private Composite entryTable;

	/**
	 * Checkbox widgets, all null until createControl builds them. CHECKOUT, INFO and TEST are
	 * master boxes whose selection sets the enable state of their group. The ALL and NONE boxes in
	 * the checkout and info groups check or clear every option in their group.
	 * createDiagnosticGroup leaves CHECKOUTCheckbox null when _createCheckout is false.
	 */
	protected Button CHECKOUTCheckbox;
	protected Button ACCURACYCheckbox;
	protected Button ENUMCheckbox;
	protected Button EXTERNCheckbox;
	protected Button GENERALCheckbox;
	protected Button GOTOCheckbox;
	protected Button INITCheckbox;
	protected Button PARMCheckbox;
	protected Button PORTCheckbox;
	protected Button PPCHECKCheckbox;
	protected Button PPTRACECheckbox;
	protected Button TRUNCCheckbox;
	protected Button CHECKOUTALLCheckbox;
	protected Button CHECKOUTNONECheckbox;
	protected Button INFOCheckbox;
	protected Button CLSCheckbox;
	protected Button CMPCheckbox;
	protected Button CNDCheckbox;
	protected Button CNVCheckbox;
	protected Button CNSCheckbox;
	protected Button CPYCheckbox;
	protected Button EFFCheckbox;
	protected Button ENUCheckbox;
	protected Button GNRCheckbox;
	protected Button GENCheckbox;
	protected Button LANCheckbox;
	protected Button PARCheckbox;
	protected Button PORCheckbox;
	protected Button PPCCheckbox;
	protected Button PPTCheckbox;
	protected Button REACheckbox;
	protected Button RETCheckbox;
	protected Button TRDCheckbox;
	protected Button UNDCheckbox;
	protected Button USECheckbox;
	protected Button VFTCheckbox;
	protected Button INFOALLCheckbox;
	protected Button INFONONECheckbox;
	protected Button TESTCheckbox;
	protected Button HOOKCheckbox;
	protected Button SYMCheckbox;
	protected Button BLOCKCheckbox;
	protected Button LINECheckbox;
	protected Button PATHCheckbox;

	/**
	 * Snapshot of each checkbox's selection, taken by saveToLastValues and compared by isChanged.
	 * All are false until the first snapshot, so any checked box reads as changed if isChanged
	 * runs before saveToLastValues.
	 */
	private boolean last_CHECKOUTCheckbox;
	private boolean last_ACCURACYCheckbox;
	private boolean last_ENUMCheckbox;
	private boolean last_EXTERNCheckbox;
	private boolean last_GENERALCheckbox;
	private boolean last_GOTOCheckbox;
	private boolean last_INITCheckbox;
	private boolean last_PARMCheckbox;
	private boolean last_PORTCheckbox;
	private boolean last_PPCHECKCheckbox;
	private boolean last_PPTRACECheckbox;
	private boolean last_TRUNCCheckbox;
	private boolean last_CHECKOUTALLCheckbox;
	private boolean last_CHECKOUTNONECheckbox;
	private boolean last_INFOCheckbox;
	private boolean last_CLSCheckbox;
	private boolean last_CMPCheckbox;
	private boolean last_CNDCheckbox;
	private boolean last_CNVCheckbox;
	private boolean last_CNSCheckbox;
	private boolean last_CPYCheckbox;
	private boolean last_EFFCheckbox;
	private boolean last_ENUCheckbox;
	private boolean last_GNRCheckbox;
	private boolean last_GENCheckbox;
	private boolean last_LANCheckbox;
	private boolean last_PARCheckbox;
	private boolean last_PORCheckbox;
	private boolean last_PPCCheckbox;
	private boolean last_PPTCheckbox;
	private boolean last_REACheckbox;
	private boolean last_RETCheckbox;
	private boolean last_TRDCheckbox;
	private boolean last_UNDCheckbox;
	private boolean last_USECheckbox;
	private boolean last_VFTCheckbox;
	private boolean last_INFOALLCheckbox;
	private boolean last_INFONONECheckbox;
	private boolean last_TESTCheckbox;
	private boolean last_HOOKCheckbox;
	private boolean last_SYMCheckbox;
	private boolean last_BLOCKCheckbox;
	private boolean last_LINECheckbox;
	private boolean last_PATHCheckbox;

	/**
	 * Registration list of Item and ItemWithArray entries, kept in the order they were added.
	 * getList hands out this same Vector, not a copy.
	 */
	private Vector list;
	/**
	 * Tab identifier returned by getID. The constructor sets a fixed default when no id is given.
	 */
	private String ID;
	
	/**
	 * Static, so every instance shares it. Each constructor overwrites it with its own class name,
	 * and the last tab constructed sets it for all of them.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * The thread that ran the constructor, passed to every trace call in this class.
	 */
	protected Thread thread = null;

	/**
	 * Optional filter that subclasses reach through getViewerFilter. It stays null until
	 * setViewerFilter is called.
	 */
	private ViewerFilter _viewerFilter;
	
	/**
	 * Decides whether the CHECKOUT master box is created. It must hold its final value before
	 * createControl runs: createDiagnosticGroup, saveToLastValues, isChanged and
	 * validateEnableState all read it, and they touch CHECKOUTCheckbox only when it is true.
	 */
	protected boolean _createCheckout = true;

	public AbstractRemoteCompileDiagnosticPreferenceTab(Listener container, String id)
	{
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": " ); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "entered RemoteCompileDiagnosticPreferenceTab(SelectionListener container)", 300, thread); //$NON-NLS-1$ 
		this.container=container;
		this.resource=null;
		list=new Vector();
		// A null id falls back to the fixed default key below. Any non-null id is used exactly as
		// given.
		if (id!=null)
		{
			ID=id;
		}
		else
		{
			ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics"); //$NON-NLS-1$
		}
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileDiagnosticPreferenceTab(SelectionListener container)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Builds the widget tree in a fixed order: general, diagnostic, debug. The order also sets the
	 * registration list, because each group appends its buttons when it is built. getList
	 * therefore holds any general-group entries first, then the checkout, info and test entries.
	 */
	public Control createControl(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread); //$NON-NLS-1$
		// Every group below is created as a child of this composite, and setEnabled later walks
		// this same tree.
		entryTable = CommonControls.createComposite(parent);

		createGeneralGroup(entryTable);

		createDiagnosticGroup(entryTable);

		createDebugGroup(entryTable);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread); //$NON-NLS-1$
		return entryTable;
	}

	protected abstract void createGeneralGroup(Composite parent);

	private void createDiagnosticGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createDiagnosticGroup(Composite parent)", 300, thread); //$NON-NLS-1$

		// Two columns when the CHECKOUT master box is created, one when it is not. The value is
		// passed to CommonControls.createGroup, and the creation order below fills the group's
		// cells in sequence.
		int numColumns = (_createCheckout) ? 2 : 1;
			
		Group diagnosticGroup = CommonControls.createGroup(parent,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.Diagnostic_2"), //$NON-NLS-1$
				numColumns);

		// The CHECKOUT master box and its listener exist only when _createCheckout is true. The
		// listener enables or disables the checkout options to match the new selection but leaves
		// their checked states unchanged.
		if (_createCheckout)
		{
			CHECKOUTCheckbox = CommonControls.createCheckbox(diagnosticGroup,
					TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CHECKOUT_3")); //$NON-NLS-1$
			CHECKOUTCheckbox.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
				{
					CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
				}
			});
			// Each button is tagged with a fixed string key through SWT's setData.
			// addWithArrayToList is the one method here that replaces such a tag.
			CHECKOUTCheckbox.setData("Compile_Button_CHECKOUT");		 //$NON-NLS-1$
		}

		// The INFO master box is always created. Toggling it enables or disables the info options
		// and leaves their selections as they are.
		INFOCheckbox = CommonControls.createCheckbox(diagnosticGroup,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.INFO_4")); //$NON-NLS-1$
		INFOCheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				INFOCheckboxEnable(INFOCheckbox.getSelection());
			}
		});
		INFOCheckbox.setData("Compile_Button_INFO");		 //$NON-NLS-1$

		// createCHECKOUT runs even without the master box, so the checkout option boxes and their
		// ALL/NONE boxes always exist.
		createCHECKOUT(diagnosticGroup);
		// Syncs the options' enable state to the master box as soon as they exist. This must
		// follow createCHECKOUT, because CHECKOUTCheckboxEnable dereferences every option box.
		if (_createCheckout)
		{
			CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
		}

		createINFO(diagnosticGroup);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createDiagnosticGroup(Composite parent)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Builds the debug Group with a one-column GridLayout. The group fills its cell in both
	 * directions but grabs only extra width, then createDebug fills it.
	 */
	protected void createDebugGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createDebugGroup(Composite parent)", 300, thread); //$NON-NLS-1$

		Group debugGroup = new Group(parent , SWT.NONE);
		debugGroup.setLayout(new GridLayout());
		// Fill in both directions, with grabbing turned on horizontally only, so the group widens
		// with the tab but takes no spare height.
		debugGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		debugGroup.setText(TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.Debug_5")); //$NON-NLS-1$  

		createDebug(debugGroup);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createDebugGroup(Composite parent)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Creates an indented one-column composite holding eleven option boxes followed by ALL and
	 * NONE, then registers the master box and all of these under one key.
	 */
	protected void createCHECKOUT(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createCHECKOUT(Composite parent)", 300, thread); //$NON-NLS-1$

		Composite checkoutComposite = new Composite(parent, SWT.NONE);
		checkoutComposite.setLayout(new GridLayout());
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = true;
		// Offsets the option composite 10 pixels from the left edge of its cell.
		gridData.horizontalIndent = 10;
		checkoutComposite.setLayoutData(gridData);

		ACCURACYCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ACCURACY_6")); //$NON-NLS-1$
		ACCURACYCheckbox.setData("Compile_Button_ACCURACY");		 //$NON-NLS-1$

		ENUMCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ENUM_7")); //$NON-NLS-1$
		ENUMCheckbox.setData("Compile_Button_ENUM");		 //$NON-NLS-1$

		EXTERNCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.EXTERN_8")); //$NON-NLS-1$
		EXTERNCheckbox.setData("Compile_Button_EXTERN");		 //$NON-NLS-1$

		GENERALCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GENERAL_9")); //$NON-NLS-1$
		GENERALCheckbox.setData("Compile_Button_GENERAL");		 //$NON-NLS-1$

		GOTOCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GOTO_10")); //$NON-NLS-1$
		GOTOCheckbox.setData("Compile_Button_GOTO");		 //$NON-NLS-1$

		INITCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.INIT_11")); //$NON-NLS-1$
		INITCheckbox.setData("Compile_Button_INIT");		 //$NON-NLS-1$

		PARMCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PARM_12")); //$NON-NLS-1$
		PARMCheckbox.setData("Compile_Button_PARM");		 //$NON-NLS-1$

		PORTCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PORT_13")); //$NON-NLS-1$
		PORTCheckbox.setData("Compile_Button_PORT");		 //$NON-NLS-1$

		PPCHECKCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPCHECK_14")); //$NON-NLS-1$
		PPCHECKCheckbox.setData("Compile_Button_PPCHECK");		 //$NON-NLS-1$

		PPTRACECheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPTRACE_15")); //$NON-NLS-1$
		PPTRACECheckbox.setData("Compile_Button_PPTRACE");		 //$NON-NLS-1$

		TRUNCCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TRUNC_16")); //$NON-NLS-1$
		TRUNCCheckbox.setData("Compile_Button_TRUNC");		 //$NON-NLS-1$


		CHECKOUTALLCheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ALL_17"));
		// Acts only when ALL becomes checked: it checks the eleven options and clears NONE.
		// Unchecking ALL changes nothing else. In SWT, Button.setSelection does not fire selection
		// events, so clearing NONE here does not run NONE's listener.
		CHECKOUTALLCheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (CHECKOUTALLCheckbox.getSelection() == true)
				{
					CHECKOUTCheckboxSelect(true);
					CHECKOUTNONECheckbox.setSelection(false);
				}
			}
		});
		CHECKOUTALLCheckbox.setData("Compile_Button_CHECKOUT_ALL");		 //$NON-NLS-1$

		CHECKOUTNONECheckbox = CommonControls.createCheckbox(checkoutComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.NONE_18")); //$NON-NLS-1$
		// Mirror of the ALL listener. Checking NONE clears the eleven options and unchecks ALL.
		// Unchecking NONE does nothing.
		CHECKOUTNONECheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (CHECKOUTNONECheckbox.getSelection() == true)
				{
					CHECKOUTCheckboxSelect(false);
					CHECKOUTALLCheckbox.setSelection(false);
				}
			}
		});
		CHECKOUTNONECheckbox.setData("Compile_Button_CHECKOUT_NONE");		 //$NON-NLS-1$

		// The master box comes first, then the eleven options, then ALL and NONE, in creation
		// order. This array is the object stored in the Item.
		Button chkButtons[] = { CHECKOUTCheckbox, ACCURACYCheckbox, ENUMCheckbox,
				EXTERNCheckbox, GENERALCheckbox, GOTOCheckbox,
				INITCheckbox, PARMCheckbox, PORTCheckbox,
				PPCHECKCheckbox, PPTRACECheckbox, TRUNCCheckbox,
				CHECKOUTALLCheckbox, CHECKOUTNONECheckbox };

		// Registers the whole group as a single Item that holds the button array under one key.
		addToList("Compile_Buttons_CHECKOUT", chkButtons); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createCHECKOUT(Composite parent)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Creates an indented two-column composite of 21 info options plus ALL and NONE, then
	 * registers them with the INFO master box under one key.
	 */
	protected void createINFO(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createINFO(Composite parent)", 300, thread); //$NON-NLS-1$

		Composite infoComposite = new Composite(parent, SWT.NONE);
		GridLayout infoGridLayout = new GridLayout();
		// The two columns fill row by row. The 19 boxes from CLS to UND take cells 1 to 19, so
		// NONE at cell 20 and ALL at cell 22 both land in the right column, while VFT at 21 and
		// USE at 23 sit on the left.
		infoGridLayout.numColumns = 2;
		infoComposite.setLayout(infoGridLayout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalIndent = 10;
		infoComposite.setLayoutData(gridData);

		CLSCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CLS_19")); //$NON-NLS-1$
		CLSCheckbox.setData("Compile_Button_CLS"); //$NON-NLS-1$

		CMPCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CMP_20")); //$NON-NLS-1$
		CMPCheckbox.setData("Compile_Button_CMP"); //$NON-NLS-1$

		CNDCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CND_21")); //$NON-NLS-1$
		CNDCheckbox.setData("Compile_Button_CND"); //$NON-NLS-1$

		CNVCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNV_22")); //$NON-NLS-1$
		CNVCheckbox.setData("Compile_Button_CNV"); //$NON-NLS-1$

		CNSCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNS_23")); //$NON-NLS-1$
		CNSCheckbox.setData("Compile_Button_CNS"); //$NON-NLS-1$

		CPYCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CPY_24")); //$NON-NLS-1$
		CPYCheckbox.setData("Compile_Button_CPY"); //$NON-NLS-1$

		EFFCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.EFF_25")); //$NON-NLS-1$
		EFFCheckbox.setData("Compile_Button_EFF"); //$NON-NLS-1$

		ENUCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ENU_26")); //$NON-NLS-1$
		ENUCheckbox.setData("Compile_Button_ENU"); //$NON-NLS-1$

		GNRCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GNR_27")); //$NON-NLS-1$
		GNRCheckbox.setData("Compile_Button_GNR"); //$NON-NLS-1$

		GENCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GEN_28")); //$NON-NLS-1$
		GENCheckbox.setData("Compile_Button_GEN"); //$NON-NLS-1$

		LANCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.LAN_29")); //$NON-NLS-1$
		LANCheckbox.setData("Compile_Button_LAN"); //$NON-NLS-1$

		PARCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PAR_30")); //$NON-NLS-1$
		PARCheckbox.setData("Compile_Button_PAR"); //$NON-NLS-1$

		PORCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.POR_31")); //$NON-NLS-1$
		PORCheckbox.setData("Compile_Button_POR"); //$NON-NLS-1$

		PPCCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPC_32")); //$NON-NLS-1$
		PPCCheckbox.setData("Compile_Button_PPC"); //$NON-NLS-1$

		PPTCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPT_33")); //$NON-NLS-1$
		PPTCheckbox.setData("Compile_Button_PPT"); //$NON-NLS-1$

		REACheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.REA_34")); //$NON-NLS-1$
		REACheckbox.setData("Compile_Button_REA"); //$NON-NLS-1$

		RETCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.RET_35")); //$NON-NLS-1$
		RETCheckbox.setData("Compile_Button_RET"); //$NON-NLS-1$

		TRDCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TRD_36")); //$NON-NLS-1$
		TRDCheckbox.setData("Compile_Button_TRD"); //$NON-NLS-1$

		UNDCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.UND_37")); //$NON-NLS-1$
		UNDCheckbox.setData("Compile_Button_UND"); //$NON-NLS-1$

		// add a NONE checkbox that clears all INFO options
		INFONONECheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.NONE_38")); //$NON-NLS-1$
		// NONE is created before ALL, but its listener reads INFOALLCheckbox only when clicked,
		// and by then ALL exists. Checking NONE clears the 21 options and unchecks ALL without
		// firing ALL's listener. Unchecking NONE does nothing.
		INFONONECheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (INFONONECheckbox.getSelection() == true)
				{
					INFOCheckboxSelect(false);
					INFOALLCheckbox.setSelection(false);
				}
			}
		});
		INFONONECheckbox.setData("Compile_Button_INFO_NONE"); //$NON-NLS-1$

		VFTCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.VFT_39")); //$NON-NLS-1$
		VFTCheckbox.setData("Compile_Button_VFT"); //$NON-NLS-1$

		// add an ALL checkbox
		INFOALLCheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ALL_40")); //$NON-NLS-1$
		// Checking ALL checks all 21 options and unchecks NONE. Unchecking ALL leaves the options
		// as they are.
		INFOALLCheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (INFOALLCheckbox.getSelection() == true)
				{
					INFOCheckboxSelect(true);
					INFONONECheckbox.setSelection(false);
				}
			}
		});
		INFOALLCheckbox.setData("Compile_Button_INFO_ALL"); //$NON-NLS-1$

		USECheckbox = CommonControls.createCheckbox(infoComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.USE_41")); //$NON-NLS-1$
		USECheckbox.setData("Compile_Button_USE"); //$NON-NLS-1$

		// The INFO master box leads the array. The rest follow creation order, so NONE and ALL
		// appear between options rather than at the end.
		Button infButtons[] = { INFOCheckbox, CLSCheckbox, CMPCheckbox,
				CNDCheckbox, CNVCheckbox, CNSCheckbox,
				CPYCheckbox, EFFCheckbox, ENUCheckbox,
				GNRCheckbox, GENCheckbox, LANCheckbox,
				PARCheckbox, PORCheckbox, PPCCheckbox,
				PPTCheckbox, REACheckbox, RETCheckbox,
				TRDCheckbox, UNDCheckbox, INFONONECheckbox,
				VFTCheckbox, INFOALLCheckbox, USECheckbox };

		addToList("Compile_Buttons_INFO", infButtons); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createINFO(Composite parent)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Places the TEST master box directly in the debug group, then an indented one-column
	 * composite of five debug options, and registers all six under one key.
	 */
	protected void createDebug(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createDebug(Composite parent)", 300, thread); //$NON-NLS-1$

		TESTCheckbox = CommonControls.createCheckbox(parent,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TEST_42")); //$NON-NLS-1$

		// Toggling TEST enables or disables the five debug options without changing their
		// selections.
		TESTCheckbox.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				DEBUGCheckboxEnable(TESTCheckbox.getSelection());
			}
		});
		TESTCheckbox.setData("Compile_Button_TEST"); //$NON-NLS-1$

		Composite debugComposite = new Composite(parent, SWT.NONE);
		GridLayout debugGridLayout = new GridLayout();
		debugGridLayout.numColumns = 1;
		debugComposite.setLayout(debugGridLayout);
		GridData gridData = new GridData();
		// Unlike the other option composites, this one sets no fill alignment. It sets only
		// extra-width grabbing and a 10-pixel indent.
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalIndent = 10;
		debugComposite.setLayoutData(gridData);

		HOOKCheckbox = CommonControls.createCheckbox(debugComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.HOOK_43")); //$NON-NLS-1$
		HOOKCheckbox.setData("Compile_Button_HOOK"); //$NON-NLS-1$

		SYMCheckbox = CommonControls.createCheckbox(debugComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.SYM_44")); //$NON-NLS-1$
		SYMCheckbox.setData("Compile_Button_SYM"); //$NON-NLS-1$

		BLOCKCheckbox = CommonControls.createCheckbox(debugComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.BLOCK_45")); //$NON-NLS-1$
		BLOCKCheckbox.setData("Compile_Button_BLOCK"); //$NON-NLS-1$

		LINECheckbox = CommonControls.createCheckbox(debugComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.LINE_46")); //$NON-NLS-1$
		LINECheckbox.setData("Compile_Button_LINE"); //$NON-NLS-1$

		PATHCheckbox = CommonControls.createCheckbox(debugComposite,
				TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PATH_47")); //$NON-NLS-1$
		PATHCheckbox.setData("Compile_Button_PATH"); //$NON-NLS-1$

		Button tstButtons[] = { TESTCheckbox, HOOKCheckbox, SYMCheckbox,
				BLOCKCheckbox, LINECheckbox, PATHCheckbox };

		addToList("Compile_Buttons_TEST", tstButtons); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createDebug(Composite parent)", 300, thread); //$NON-NLS-1$
	}

	/*
	 * Remembers the current check box selections for change detection.
	 */
	public void saveToLastValues()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$

		// Checkout fields are refreshed only when _createCheckout is true. Otherwise they keep
		// their previous values, and isChanged ignores them in that case.
		if (_createCheckout)
		{
			last_CHECKOUTCheckbox = CHECKOUTCheckbox.getSelection();
			last_ACCURACYCheckbox = ACCURACYCheckbox.getSelection();
			last_ENUMCheckbox = ENUMCheckbox.getSelection();
			last_EXTERNCheckbox = EXTERNCheckbox.getSelection();
			last_GENERALCheckbox = GENERALCheckbox.getSelection();
			last_GOTOCheckbox = GOTOCheckbox.getSelection();
			last_INITCheckbox = INITCheckbox.getSelection();
			last_PARMCheckbox = PARMCheckbox.getSelection();
			last_PORTCheckbox = PORTCheckbox.getSelection();
			last_PPCHECKCheckbox = PPCHECKCheckbox.getSelection();
			last_PPTRACECheckbox = PPTRACECheckbox.getSelection();
			last_TRUNCCheckbox = TRUNCCheckbox.getSelection();
			last_CHECKOUTALLCheckbox = CHECKOUTALLCheckbox.getSelection();
			last_CHECKOUTNONECheckbox = CHECKOUTNONECheckbox.getSelection();
		}
		// Every remaining box is read directly, so this throws a NullPointerException if
		// createControl has not built the widgets yet.
		last_INFOCheckbox = INFOCheckbox.getSelection();
		last_CLSCheckbox = CLSCheckbox.getSelection();
		last_CMPCheckbox = CMPCheckbox.getSelection();
		last_CNDCheckbox = CNDCheckbox.getSelection();
		last_CNVCheckbox = CNVCheckbox.getSelection();
		last_CNSCheckbox = CNSCheckbox.getSelection();
		last_CPYCheckbox = CPYCheckbox.getSelection();
		last_EFFCheckbox = EFFCheckbox.getSelection();
		last_ENUCheckbox = ENUCheckbox.getSelection();
		last_GNRCheckbox = GNRCheckbox.getSelection();
		last_GENCheckbox = GENCheckbox.getSelection();
		last_LANCheckbox = LANCheckbox.getSelection();
		last_PARCheckbox = PARCheckbox.getSelection();
		last_PORCheckbox = PORCheckbox.getSelection();
		last_PPCCheckbox = PPCCheckbox.getSelection();
		last_PPTCheckbox = PPTCheckbox.getSelection();
		last_REACheckbox = REACheckbox.getSelection();
		last_RETCheckbox = RETCheckbox.getSelection();
		last_TRDCheckbox = TRDCheckbox.getSelection();
		last_UNDCheckbox = UNDCheckbox.getSelection();
		last_USECheckbox = USECheckbox.getSelection();
		last_VFTCheckbox = VFTCheckbox.getSelection();
		last_INFOALLCheckbox = INFOALLCheckbox.getSelection();
		last_INFONONECheckbox = INFONONECheckbox.getSelection();
		last_TESTCheckbox = TESTCheckbox.getSelection();
		last_HOOKCheckbox = HOOKCheckbox.getSelection();
		last_SYMCheckbox = SYMCheckbox.getSelection();
		last_BLOCKCheckbox = BLOCKCheckbox.getSelection();
		last_LINECheckbox = LINECheckbox.getSelection();
		last_PATHCheckbox = PATHCheckbox.getSelection();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Compares each box with its snapshot and stops at the first difference, re-snapshotting all
	 * boxes before returning true. The call therefore consumes the change. If CLS was unchecked
	 * when saved and is now checked, the first call returns true, and a second call with no
	 * further edits returns false.
	 */
	public boolean isChanged()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$

		// Checkout boxes take part only when _createCheckout is true, matching the snapshot rule
		// in saveToLastValues.
		if (_createCheckout)
		{
			if (last_CHECKOUTCheckbox != CHECKOUTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_ACCURACYCheckbox != ACCURACYCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_ENUMCheckbox != ENUMCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_EXTERNCheckbox != EXTERNCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_GENERALCheckbox != GENERALCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_GOTOCheckbox != GOTOCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_INITCheckbox != INITCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_PARMCheckbox != PARMCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_PORTCheckbox != PORTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_PPCHECKCheckbox != PPCHECKCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_PPTRACECheckbox != PPTRACECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_TRUNCCheckbox != TRUNCCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_CHECKOUTALLCheckbox != CHECKOUTALLCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}

			if (last_CHECKOUTNONECheckbox != CHECKOUTNONECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
		}

		// Info boxes are always compared. Their order here differs from creation order, which does
		// not affect the result because any single mismatch is enough.
		if (last_INFOCheckbox != INFOCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CLSCheckbox != CLSCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CMPCheckbox != CMPCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CNDCheckbox != CNDCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CNVCheckbox != CNVCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CNSCheckbox != CNSCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_CPYCheckbox != CPYCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_EFFCheckbox != EFFCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_ENUCheckbox != ENUCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_GNRCheckbox != GNRCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_GENCheckbox != GENCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_LANCheckbox != LANCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_PARCheckbox != PARCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_PORCheckbox != PORCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_PPCCheckbox != PPCCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_PPTCheckbox != PPTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_REACheckbox != REACheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_RETCheckbox != RETCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_TRDCheckbox != TRDCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_UNDCheckbox != UNDCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_USECheckbox != USECheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_VFTCheckbox != VFTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_INFOALLCheckbox != INFOALLCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_INFONONECheckbox != INFONONECheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		// Debug boxes are compared last. A change earlier returns before reaching them, and the
		// re-snapshot done on that return covers them as well.
		if (last_TESTCheckbox != TESTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_HOOKCheckbox != HOOKCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_SYMCheckbox != SYMCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_BLOCKCheckbox != BLOCKCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_LINECheckbox != LINECheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (last_PATHCheckbox != PATHCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting isChanged()", 300, thread); //$NON-NLS-1$
		// Reached only when every compared box matches its snapshot. The snapshot is left as it
		// was.
		return false;
	}

	/**
	 * Wraps the key and object in an Item and appends it to the list. Keys are not checked for
	 * duplicates, so registering the same key twice adds two entries.
	 */
	protected void addToList(String s, Object txt)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
		Item item = new Item(s, txt);
		list.add(item);
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Returns null in every case, since this class performs no validation of its own.
	 */
	public SystemMessage verifyPageContents()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$

		SystemMessage msg = null;

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
		return msg;
	}

	/**
	 * Sets the eleven checkout options to one state. The master box and the ALL/NONE boxes are
	 * left to the caller; the ALL and NONE listeners and validateEnableState each clear the
	 * opposite box after calling this.
	 */
	protected void CHECKOUTCheckboxSelect(boolean selection)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered CHECKOUTCheckboxSelect(boolean selection)", 300, thread); //$NON-NLS-1$

		ACCURACYCheckbox.setSelection(selection);
		ENUMCheckbox.setSelection(selection);
		EXTERNCheckbox.setSelection(selection);
		GENERALCheckbox.setSelection(selection);
		GOTOCheckbox.setSelection(selection);
		INITCheckbox.setSelection(selection);
		PARMCheckbox.setSelection(selection);
		PORTCheckbox.setSelection(selection);
		PPCHECKCheckbox.setSelection(selection);
		PPTRACECheckbox.setSelection(selection);
		TRUNCCheckbox.setSelection(selection);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting CHECKOUTCheckboxSelect(boolean selection)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Sets all 21 info options to one state. As in the checkout version, the INFO master box and
	 * the ALL/NONE boxes are left to the caller.
	 */
	protected void INFOCheckboxSelect(boolean selection)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered INFOCheckboxSelect(boolean selection)", 300, thread); //$NON-NLS-1$

		CLSCheckbox.setSelection(selection);
		CMPCheckbox.setSelection(selection);
		CNDCheckbox.setSelection(selection);
		CNVCheckbox.setSelection(selection);
		CNSCheckbox.setSelection(selection);
		CPYCheckbox.setSelection(selection);
		EFFCheckbox.setSelection(selection);
		ENUCheckbox.setSelection(selection);
		GNRCheckbox.setSelection(selection);
		GENCheckbox.setSelection(selection);
		LANCheckbox.setSelection(selection);
		PARCheckbox.setSelection(selection);
		PORCheckbox.setSelection(selection);
		PPCCheckbox.setSelection(selection);
		PPTCheckbox.setSelection(selection);
		REACheckbox.setSelection(selection);
		RETCheckbox.setSelection(selection);
		TRDCheckbox.setSelection(selection);
		UNDCheckbox.setSelection(selection);
		USECheckbox.setSelection(selection);
		VFTCheckbox.setSelection(selection);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting INFOCheckboxSelect(boolean selection)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Enables or disables 13 boxes: the eleven checkout options plus ALL and NONE. The CHECKOUT
	 * master itself is never touched, so it stays clickable to turn its group back on.
	 */
	protected void CHECKOUTCheckboxEnable(boolean enable)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered CHECKOUTCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$

		ACCURACYCheckbox.setEnabled(enable);
		ENUMCheckbox.setEnabled(enable);
		EXTERNCheckbox.setEnabled(enable);
		GENERALCheckbox.setEnabled(enable);
		GOTOCheckbox.setEnabled(enable);
		INITCheckbox.setEnabled(enable);
		PARMCheckbox.setEnabled(enable);
		PORTCheckbox.setEnabled(enable);
		PPCHECKCheckbox.setEnabled(enable);
		PPTRACECheckbox.setEnabled(enable);
		TRUNCCheckbox.setEnabled(enable);
		CHECKOUTALLCheckbox.setEnabled(enable);
		CHECKOUTNONECheckbox.setEnabled(enable);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting CHECKOUTCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Enables or disables the 21 info options plus ALL and NONE. The INFO master box is left alone
	 * so it can re-enable them.
	 */
	protected void INFOCheckboxEnable(boolean enable)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered INFOCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$

		CLSCheckbox.setEnabled(enable);
		CMPCheckbox.setEnabled(enable);
		CNDCheckbox.setEnabled(enable);
		CNVCheckbox.setEnabled(enable);
		CNSCheckbox.setEnabled(enable);
		CPYCheckbox.setEnabled(enable);
		EFFCheckbox.setEnabled(enable);
		ENUCheckbox.setEnabled(enable);
		GNRCheckbox.setEnabled(enable);
		GENCheckbox.setEnabled(enable);
		LANCheckbox.setEnabled(enable);
		PARCheckbox.setEnabled(enable);
		PORCheckbox.setEnabled(enable);
		PPCCheckbox.setEnabled(enable);
		PPTCheckbox.setEnabled(enable);
		REACheckbox.setEnabled(enable);
		RETCheckbox.setEnabled(enable);
		TRDCheckbox.setEnabled(enable);
		UNDCheckbox.setEnabled(enable);
		USECheckbox.setEnabled(enable);
		VFTCheckbox.setEnabled(enable);
		INFOALLCheckbox.setEnabled(enable);
		// NONE alone is null-checked; every other box here is dereferenced directly.
		if (INFONONECheckbox != null)
			INFONONECheckbox.setEnabled(enable);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting INFOCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Enables or disables the five debug options. TEST itself is not touched, so it can re-enable
	 * them.
	 */
	protected void DEBUGCheckboxEnable(boolean enable)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered DEBUGCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$

		HOOKCheckbox.setEnabled(enable);
		SYMCheckbox.setEnabled(enable);
		BLOCKCheckbox.setEnabled(enable);
		LINECheckbox.setEnabled(enable);
		PATHCheckbox.setEnabled(enable);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting DEBUGCheckboxEnable(boolean enable)", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Passes every event unchanged to the container given at construction. This is how clicks on
	 * buttons from createBrowseButton reach it.
	 */
	public void handleEvent(Event event)
	{
		container.handleEvent(event);
	}

	public String getID()
	{
		return ID;
	}

	/**
	 * Returns the live registration Vector. Callers see entries added later, and any change they
	 * make to it affects this tab.
	 */
	public Vector getList()
	{
		return list;
	}

	/**
	 * This getter, like every widget getter below, returns null until createControl has built the
	 * widget. getCHECKOUTCheckbox also stays null whenever _createCheckout is false.
	 */
	public Button getACCURACYCheckbox()
	{
		return ACCURACYCheckbox;
	}

	public Button getBLOCKCheckbox()
	{
		return BLOCKCheckbox;
	}

	public Button getCHECKOUTALLCheckbox()
	{
		return CHECKOUTALLCheckbox;
	}

	public Button getCHECKOUTCheckbox()
	{
		return CHECKOUTCheckbox;
	}

	public Button getCHECKOUTNONECheckbox()
	{
		return CHECKOUTNONECheckbox;
	}

	public Button getCLSCheckbox()
	{
		return CLSCheckbox;
	}

	public Button getCMPCheckbox()
	{
		return CMPCheckbox;
	}

	public Button getCNDCheckbox()
	{
		return CNDCheckbox;
	}

	public Button getCNSCheckbox()
	{
		return CNSCheckbox;
	}

	public Button getCNVCheckbox()
	{
		return CNVCheckbox;
	}

	public Button getCPYCheckbox()
	{
		return CPYCheckbox;
	}

	public Button getEFFCheckbox()
	{
		return EFFCheckbox;
	}

	public Button getENUCheckbox()
	{
		return ENUCheckbox;
	}

	public Button getENUMCheckbox()
	{
		return ENUMCheckbox;
	}

	public Button getEXTERNCheckbox()
	{
		return EXTERNCheckbox;
	}

	public Button getGENCheckbox()
	{
		return GENCheckbox;
	}

	public Button getGENERALCheckbox()
	{
		return GENERALCheckbox;
	}

	public Button getGNRCheckbox()
	{
		return GNRCheckbox;
	}

	public Button getGOTOCheckbox()
	{
		return GOTOCheckbox;
	}

	public Button getHOOKCheckbox()
	{
		return HOOKCheckbox;
	}

	public Button getINFOALLCheckbox()
	{
		return INFOALLCheckbox;
	}

	public Button getINFOCheckbox()
	{
		return INFOCheckbox;
	}

	public Button getINFONONECheckbox()
	{
		return INFONONECheckbox;
	}

	public Button getINITCheckbox()
	{
		return INITCheckbox;
	}

	public Button getLANCheckbox()
	{
		return LANCheckbox;
	}

	public Button getLINECheckbox()
	{
		return LINECheckbox;
	}

	public Button getPARCheckbox()
	{
		return PARCheckbox;
	}

	public Button getPARMCheckbox()
	{
		return PARMCheckbox;
	}

	public Button getPATHCheckbox()
	{
		return PATHCheckbox;
	}

	public Button getPORCheckbox()
	{
		return PORCheckbox;
	}

	public Button getPORTCheckbox()
	{
		return PORTCheckbox;
	}

	public Button getPPCCheckbox()
	{
		return PPCCheckbox;
	}

	public Button getPPCHECKCheckbox()
	{
		return PPCHECKCheckbox;
	}

	public Button getPPTCheckbox()
	{
		return PPTCheckbox;
	}

	public Button getPPTRACECheckbox()
	{
		return PPTRACECheckbox;
	}

	public Button getREACheckbox()
	{
		return REACheckbox;
	}

	public Button getRETCheckbox()
	{
		return RETCheckbox;
	}

	public Button getSYMCheckbox()
	{
		return SYMCheckbox;
	}

	public Button getTESTCheckbox()
	{
		return TESTCheckbox;
	}

	public Button getTRDCheckbox()
	{
		return TRDCheckbox;
	}

	public Button getTRUNCCheckbox()
	{
		return TRUNCCheckbox;
	}

	public Button getUNDCheckbox()
	{
		return UNDCheckbox;
	}

	public Button getUSECheckbox()
	{
		return USECheckbox;
	}

	public Button getVFTCheckbox()
	{
		return VFTCheckbox;
	}

	/**
	 * validateEnableState -- update the widget enable states based on the file name extension.
	 *
	 * For .cpp files the CHECKOUT options are disabled, for .c files the INFO options are disabled.
	 * Otherwise the enable states follow the CHECKOUT, INFO and TEST checkboxes.
	 */
	public void validateEnableState()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread); //$NON-NLS-1$

		// Only a TPFFile resource gets extension handling. Anything else, including the null the
		// constructor sets, takes the general branch below.
		if (resource instanceof TPFFile)
		{
			// The extension is compared case-insensitively, so CPP and Cpp also match. Any
			// extension other than cpp or c skips both branches, and only the debug enables at the
			// end are updated.
			String ext = ((TPFFile) resource).getFileExtension();
			// if c++ file extension then disable CHECKOUT Options
			if (ext.equalsIgnoreCase("cpp")) //$NON-NLS-1$
			{
				// The master box is unchecked as well as disabled, which leaves checkout off and
				// uneditable for this file.
				if (_createCheckout)
				{
					CHECKOUTCheckbox.setSelection(false);
					CHECKOUTCheckbox.setEnabled(false);
				}
				// Disables the checkout options and their ALL/NONE boxes even when the master box
				// was never created.
				CHECKOUTCheckboxEnable(false);
				// Info options follow the INFO master's current selection.
				INFOCheckboxEnable(INFOCheckbox.getSelection());

				// Re-applies ALL and NONE after the enable update. If both were checked, ALL first
				// checks the options, then NONE clears them and unchecks ALL, so NONE wins and the
				// options end up cleared.
				if (INFOALLCheckbox.getSelection()) // check All checkbox
				{
					INFOCheckboxSelect(true);
					INFONONECheckbox.setSelection(false);
				}
				if (INFONONECheckbox.getSelection()) // check None checkbox
				{
					INFOCheckboxSelect(false);
					INFOALLCheckbox.setSelection(false);
				}
			}
			// if C file extension then disable INFO Options
			if (ext.equalsIgnoreCase("c")) //$NON-NLS-1$
			{
				// Mirrors the cpp case for the info group: the INFO master is unchecked and
				// disabled, and all its options and its ALL/NONE boxes are disabled.
				INFOCheckbox.setSelection(false);
				INFOCheckbox.setEnabled(false);
				INFOCheckboxEnable(false);
				if (_createCheckout)
				{
					// Checkout options follow the CHECKOUT master when it exists. Without the
					// master, their enable state is left as it was.
					CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
				}

				// Re-applies the checkout ALL and NONE boxes, with NONE taking precedence when
				// both are checked, as in the cpp branch.
				if (CHECKOUTALLCheckbox.getSelection()) // check All checkbox
				{
					CHECKOUTCheckboxSelect(true);
					CHECKOUTNONECheckbox.setSelection(false);
				}
				if (CHECKOUTNONECheckbox.getSelection()) // check None checkbox
				{
					CHECKOUTCheckboxSelect(false);
					CHECKOUTALLCheckbox.setSelection(false);
				}
			}

		}
		else
		{
			// make sure enables are right if ALL or NONE is set then overwrite (precheck ALL's and Nones)
			if (_createCheckout)
			{
				// Without a file, both groups follow their master boxes. ALL and NONE are then
				// re-applied, and NONE wins when both are checked.
				CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
			}
			if (CHECKOUTALLCheckbox.getSelection()) // check All checkbox
			{
				CHECKOUTCheckboxSelect(true);
				CHECKOUTNONECheckbox.setSelection(false);
			}
			if (CHECKOUTNONECheckbox.getSelection()) // check None checkbox
			{
				CHECKOUTCheckboxSelect(false);
				CHECKOUTALLCheckbox.setSelection(false);
			}

			INFOCheckboxEnable(INFOCheckbox.getSelection());// make sure enables are right  if ALL or NONE is set then overwrite (precheck ALL's and Nones)
			if (INFOALLCheckbox.getSelection()) // check All checkbox
			{
				INFOCheckboxSelect(true);
				INFONONECheckbox.setSelection(false);
			}
			if (INFONONECheckbox.getSelection()) // check None checkbox
			{
				INFOCheckboxSelect(false);
				INFOALLCheckbox.setSelection(false);
			}
		}

		// Runs on every path, so the debug options always track TEST.
		DEBUGCheckboxEnable(TESTCheckbox.getSelection());

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread); //$NON-NLS-1$
	}

	/**
	 * Enables or disables every descendant of entryTable, depth-first through the helper. Enabling
	 * turns on every box, including options whose master is unchecked, so validateEnableState then
	 * re-disables whatever the masters, ALL/NONE and the file extension call for. Disabling needs
	 * no such pass.
	 */
	public void setEnabled(boolean enabled)
	{
		// This local array shadows the list field and holds only entryTable's direct children.
		Control[] list = entryTable.getChildren();
		for (int i = 0; i < list.length; i++)
		{
			// Descends into a composite's subtree before setting the composite itself.
			if (list[i] instanceof Composite)
				setEnabledHelper((Composite) list[i], enabled);
			list[i].setEnabled(enabled);
		}
		if (enabled)
		{
			validateEnableState();
		}
	}

	/**
	 * Recursive walk used by setEnabled. Each child composite's subtree is handled before the
	 * child itself.
	 */
	private void setEnabledHelper(Composite control, boolean enabled)
	{
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] instanceof Composite)
				setEnabledHelper((Composite)list[i], enabled);
			list[i].setEnabled(enabled);
		}
	}

	protected void addComboToList(String s, Combo combo)
	{
		// keep the combo's initial items alongside it
		Vector initial = new Vector();
		// Copies the combo's items as they are at call time. A combo holding 3 items yields a
		// Vector of 3 strings, and items added to the combo later do not appear in this copy.
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			initial.add(combo.getItem(i));
		}
		// The Vector becomes the single element of the array that ItemWithArray takes. Unlike
		// addWithArrayToList, this method leaves the combo's SWT data unchanged.
		Object[] objects = { initial };
		ItemWithArray item = new ItemWithArray(s, combo, objects);
		list.add(item);
	}
	
	/**
	 * widget must be an SWT Widget, or the cast throws ClassCastException. Its setData call
	 * replaces any string key set on the widget earlier with the ItemWithArray itself.
	 */
	protected void addWithArrayToList(String key, Object widget, Object[] array)
	{
		ItemWithArray item = new ItemWithArray(key, widget, array);
		((Widget) widget).setData(item);
		list.add(item);
	}

	/**
	 * Push button labeled through TPFCoreAccessor. Its Selection events go to handleEvent, which
	 * passes them on to the container.
	 */
	protected Button createBrowseButton(Composite parent)
	{
		Button b = new Button(parent, SWT.PUSH);
		b.setText(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Browse..._6")); //$NON-NLS-1$
		b.addListener(SWT.Selection, this);
		return b;
	}
	
	/**
	 * Returns whatever setViewerFilter stored, or null if nothing has been set.
	 */
	protected ViewerFilter getViewerFilter()
	{
		return _viewerFilter;
	}
	
	public void setViewerFilter(ViewerFilter filter)
	{
		_viewerFilter = filter;
	}

}
