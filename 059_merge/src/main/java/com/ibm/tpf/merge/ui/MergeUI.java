package com.ibm.tpf.merge.ui;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.MergeResultEditor;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.actions.MergeActionFactory;
import com.ibm.tpf.merge.core.DiffInfoComposite;
import com.ibm.tpf.merge.core.DiffOutput;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.MergeUIStatus;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.merge.preferences.MergePreferencePages;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.util.Vector;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class MergeUI extends FormPage implements MouseTrackListener
{

	private static final String MSG_CURRENT_MERGE_HAS_BEEN_MARKED_AS_COMPLETED = UIResources.MergeUI_0;
	
	private static final String OUTPUT = UIResources.MergeUI_1;
	private static final String COLLISION = UIResources.MergeUI_2;
	private static final String SPLIT_INPUT = UIResources.MergeUI_3;
	private static final String COMPOSITE_INPUT = UIResources.MergeUI_4;
	private static final String LEGEND = UIResources.MergeUI_5;

    private static final int NUM_COL = 3; //Number of columns

	public static final int ID_UPDATE_MERGE_UI_ADJUST_ALL_POSITION = 67;
	public static final int ID_UPDATE_MERGE_UI_REPAINT_AND_ADJUST_ALL_PANEL = 68;
	
	private TPFMerge tpfMerge;
	private DiffOutput diffOutput;
	private MergeUIParams mUIParams;
	private MergeDialogParams mdParms;
	private MergePreferencePages preferences;

	private IManagedForm managedForm;
	private Shell shell;
	private MergeActionFactory mergeActions;
	private Color color_white;
	private Color color_sashFormSeparator;
	
	private StatusBar statusBar;
	private OutputPanel outputPanel;
	private InputAllPanel inputAllPanel;
	private InputSplitPanelZero inputSplitPanelZero;
	private InputSplitPanelOne inputSplitPanelOne;
	private InputSplitPanelTwo inputSplitPanelTwo;
	private NavigatorPanel naviPanel;
	private CollisionsPanel collisionsPanel;

	private OutputPanelTitle outputPanelTitle;
	private LegendPanel legendPanel;
	
	private SashForm inputOutputSashForm;

	private Composite mergeEditorComposite;
	private Composite legendComposite;
	private Composite collisionComposite;
	private Composite inputComposite;
	private Composite outputComposite;
	private Composite navigatorComposite;

	private Vector<String> compositesCreationOrder;
	private Vector<String> widgetsCreationOrder;
	private Vector<String> visibleCompositesOnMergeEditor;
	
	private MergeResultEditor parentEditor;
	
	private boolean isCollisionUICompleted;
	
	private int currentCollisionSelection = 0;
	
	/**
	 * MergeUI constructor
	 * 
	 * @param editor the MergeResultEditor object which contains MergeUI
	 * @param id passed to super class
	 * @param title passed to super class
	 * @param tpfMerge the merge operation object
	 */
	public MergeUI(MergeResultEditor editor, String id, String title, TPFMerge tpfMerge)
	{
		super(editor, id, title);
		parentEditor = editor;
		this.initCompositeCreationOrderRule();
		this.tpfMerge = tpfMerge;
		diffOutput = tpfMerge.getDiffOutput();
		mdParms =tpfMerge.getMergeDialogParms();
		preferences = tpfMerge.getPreferences();
		mUIParams = new MergeUIParams(this);
		isCollisionUICompleted = false;
		// This registers the back reference before any controls exist, so the merge object can
		// reach this page.
		tpfMerge.setMergeUI(this);
	}
	
   /**
     * Responsible for creating MergeEditor contents
     */
	public void createFormContent(IManagedForm managedForm)
	{		
		this.managedForm = managedForm;
       
		final FormToolkit formToolkit = managedForm.getToolkit();
		final ScrolledForm mainForm = managedForm.getForm();
		
		formToolkit.decorateFormHeading(mainForm.getForm());
		mainForm.setText(ITPFMergeConstants.LABEL_TPF_MERGE);
		
		if (tpfMerge.getMergeDialogParms().isSaveMergeSession()) {
			String text = new StringBuilder(String.valueOf(ITPFMergeConstants.LABEL_TPF_SESSION)).append(": ").toString(); //$NON-NLS-1$
			
			// A remote session file is shown by its UNC path. A local one is shown by its save
			// location.
			ISupportedBaseItem remoteBase = TPFMergeRemoteUtil.getISupportedBaseItem(tpfMerge.getMergeDialogParms().getSaveSessionFileUNCPath(), false);
			
			if (remoteBase != null && remoteBase.isRemote()) {
				text = new StringBuilder(text).append(tpfMerge.getMergeDialogParms().getSaveSessionFileUNCPath()).toString();
			}else {
				text = new StringBuilder(text).append(tpfMerge.getMergeDialogParms().getSaveMergeSessionLocation()).toString();			
			}
			mainForm.setMessage(text, IMessageProvider.NONE);
		}
		
		mainForm.getBody().setLayout(new GridLayout());

		shell = mainForm.getShell(); 
		color_white = shell.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		color_sashFormSeparator = mainForm.getForm().getHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2");  //$NON-NLS-1$
		
		//Populate a default Merge Tool Bar
		this.setMergeToolBarVisible(true); 
		
		mergeEditorComposite = formToolkit.createComposite(mainForm.getBody()); 
		mergeEditorComposite.setLayout(this.getMergeGridLayout(NUM_COL));
		mergeEditorComposite.setLayoutData(new GridData(SWT.FILL, 
										    	    SWT.FILL, 
										    	    true, 
										    	    true));
		mergeEditorComposite.setBackground(color_white);
		// INHERIT_FORCE makes the children take on the white background of this composite.
		mergeEditorComposite.setBackgroundMode(SWT.INHERIT_FORCE);

		//Create a status bar
		statusBar = new StatusBar(this);
		// The status bar exists before the controls are built and is reset for each new merge in
		// updateForNewMerge.
		statusBar.setStatusBar(0);
				
		//Recreate all of visual UIs according to visible composite list(visibleCompositesOnMergeEditor)
		//The order of creating visual UIs are also decided by the visibleComposite list	
		visibleCompositesOnMergeEditor = preferences.getVisibleCompositesOnMergeEditor();	
		this.recreateAllControls();

		mergeEditorComposite.layout();
		
		//update the info in the InitialMergeDialog if it is open
		if(collisionsPanel != null)
		  collisionsPanel.updateinitialDialog();
	}
		
	private void initCompositeCreationOrderRule()
	{
		CompositeCreationRule compositeCreationRule = new CompositeCreationRule();
		compositesCreationOrder=compositeCreationRule.getCompositesCreationOrder();
		widgetsCreationOrder = compositeCreationRule.getWidgetsCreationOrder();
		// The list stays empty until createFormContent loads it from preferences. Until then,
		// isVisableComposite returns false for every panel.
		visibleCompositesOnMergeEditor = new Vector<String>();
	}	

 	/**
	 * Updates the preferences and expanded state of the legend or collision section according to
	 * the state of the expandable section.
	 */
	protected void handleExpansionStateChange(final Section expandableSection, boolean isLegendSection) {
		// The state is written to preferences because every rebuild creates a new section and
		// reads its expanded state from there.
		if(expandableSection.isExpanded()) {
			//section has been expanded
			expandableSection.setExpanded(true);
			if(isLegendSection){
				preferences.setLegendPanelExpanded(true);
			}
			else{
				preferences.setCollisionPanelExpanded(true);
			}
		}		
		else{
			//section collapsed
			expandableSection.setExpanded(false);
			if(isLegendSection){
				preferences.setLegendPanelExpanded(false);
			}
			else{
			    preferences.setCollisionPanelExpanded(false);
			}
		}		
		
		mergeEditorComposite.setEnabled(true); 
		
	}
	
	
	/**
	 * create the legend section
	 */
	private void createLegendSection() {
		
		final FormToolkit formToolkit = managedForm.getToolkit();

		//create a section to house the legend panel
		final Section legendSection = formToolkit.createSection(mergeEditorComposite, Section.TITLE_BAR|Section.TWISTIE);

		//layout
		legendSection.setLayout(new GridLayout(1,false));
		
		legendSection.setLayoutData(new GridData(SWT.FILL, 
                SWT.FILL, 
                false,   
                false,
				NUM_COL, 
				1)); 

		//set listener
		legendSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				//handle preferences
				handleExpansionStateChange(legendSection, true); 
			}
		});

		//set the text of the legend section
		legendSection.setText(LEGEND);

		legendComposite = formToolkit.createComposite(legendSection);
		legendComposite.setLayout(new GridLayout()); 

		legendSection.setClient(legendComposite);

		//set whether or not this legend section is expanded, based on the preferences
		legendSection.setExpanded(preferences.isLegendPanelExpanded());
	}

	/**
	 * This method creates the legendPanel in the composite
	 */
	private void createLegendPanel() 
	{
		if(legendComposite!=null) {
			legendPanel = new LegendPanel(this, legendComposite); 
		}		
	}
	
	/** 
     * Create the input contents section
     */
	private void createInputSection()
	{
		final FormToolkit formToolkit = managedForm.getToolkit();
		this.createInputOutputSashForm();
		
		final Section input = formToolkit.createSection(inputOutputSashForm, Section.TITLE_BAR
				| Section.EXPANDED);
		input.setLayoutData(new GridData(SWT.FILL, 
				    							SWT.FILL, 
				    							true, 
				    							true)); 		
		
		inputComposite = formToolkit.createComposite(input);
		inputComposite.setLayout(this.getMergeGridLayout(1)); 
		
		input.setClient(inputComposite);
				
		// The title and toolbar both follow whether the composite view is visible. The composite
		// view offers a switch to the split view, while the split view offers the scroll action
		// and a switch to the composite view.
		if(visibleCompositesOnMergeEditor.contains("input_All_Panel")){
			input.setText(COMPOSITE_INPUT);
		}
		else{
			input.setText(SPLIT_INPUT);
		}

		final ToolBar inputToolBar = new ToolBar(input, SWT.FLAT);
		inputToolBar.setLayout(this.getMergeGridLayout(4));
			
		//toolbar
		IToolBarManager mgr = new ToolBarManager(inputToolBar);
			
		if(this.isVisableComposite("input_All_Panel")){
			mgr.add(mergeActions.getShowInputSplitPanelAction());
		}
		else{
			mgr.add(mergeActions.getScrollAction());
			mgr.add(mergeActions.getShowInputCompositePanelAction());
		}
		mgr.add(mergeActions.getToggleInputLineNumbersAction());
		mgr.add(mergeActions.getToggleDiffMarkersAction());
		mgr.update(true);
		
		input.setTextClient(inputToolBar);
	}
	
	/**
	 * create input all panel
	 */
	private void createInputAllPanel() 
	{
		inputAllPanel = new InputAllPanel(inputComposite, this);
		inputAllPanel.createContents(inputComposite);
		inputComposite.setLayoutData(new GridData(SWT.FILL, 
				SWT.FILL, 
				true, 
				true));
    }

	
	/**
	 * create the input split panels (two, or three for a three-way merge)
	 */
	private void createInputSplitPanel()
	{
		final SashForm inputSplitSashForm = new SashForm(inputComposite, SWT.VERTICAL);
		
		inputSplitSashForm.SASH_WIDTH=5; 
		inputSplitSashForm.setVisible(true);
		inputSplitSashForm.setLayout(this.getMergeGridLayout(1));
		
		inputSplitPanelZero = new InputSplitPanelZero(this);
		inputSplitPanelZero.createContents(inputSplitSashForm);
		
		inputSplitPanelOne = new InputSplitPanelOne(this);
		inputSplitPanelOne.createContents(inputSplitSashForm);
		
		// A third input panel is added only for a three-way merge.
		if (mdParms.isThreeWayMerge()) {
			inputSplitPanelTwo = new InputSplitPanelTwo(this);
			inputSplitPanelTwo.createContents(inputSplitSashForm);
		}		
		
		// Only Sash children get the listener, so only the dividers change colour on mouse enter
		// and exit.
		int sizeSLSF = inputSplitSashForm.getChildren().length;
		for (int i=0; i<sizeSLSF; i++) {
			if(inputSplitSashForm.getChildren()[i] instanceof Sash) {
				inputSplitSashForm.getChildren()[i].addMouseTrackListener(this); 
			}			
		}
	}
	
	/** 
	 * Creates the input and output sash form if it does not exist yet.
	 * 
	 * Note: this method must be called before the input or output section can be embedded in the inputOutputSashForm.
	 */
	private void createInputOutputSashForm() {

		// The input and output sections both call this method, so the form is created once per
		// rebuild. The isDisposed test is needed because disposeAllControls disposes the form
		// while this field still refers to it.
		if( (inputOutputSashForm == null) || (inputOutputSashForm.isDisposed())){

			inputOutputSashForm = new SashForm(mergeEditorComposite, SWT.HORIZONTAL);

			
			inputOutputSashForm.setLayout(this.getMergeGridLayout(2));
			
			final GridData griddata = new GridData(SWT.FILL, 
					SWT.FILL, 
					true, 
					true);

			Point preferedSize = inputOutputSashForm.computeSize(SWT.DEFAULT, SWT.DEFAULT,false);

			griddata.widthHint = preferedSize.x; 

			inputOutputSashForm.setLayoutData(griddata); 
			
			
		}
	}
	
	/**
	 * Creates the section header of the Collision panel
     */
	protected void createCollisionSection()
	{
		final FormToolkit toolkit = managedForm.getToolkit();
		managedForm.getForm();
		final Section collisionSection = toolkit.createSection(mergeEditorComposite, ExpandableComposite.TITLE_BAR | 
				ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);

		collisionSection.setLayout(new GridLayout());

		collisionSection.setLayoutData(new GridData(SWT.FILL, 
                SWT.FILL, 
                true,   
                false,
				NUM_COL, 
				1));
		
		collisionSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				//handle preferences
				handleExpansionStateChange(collisionSection,false); 
			}
		});

		collisionSection.setText(COLLISION);

		collisionComposite = toolkit.createComposite(collisionSection);
		
		collisionComposite.setLayout(new GridLayout());

		collisionSection.setClient(collisionComposite);

		// The expanded state comes from preferences, so it survives a rebuild.
		collisionSection.setExpanded(preferences.isCollosionPanelExpanded());
	}

	/** 
	 * Initializes the CollisionsPanel class
	 */
	protected void createCollisionPanel()
	{
		Vector<MergeFilesInfo> mergeDirList = mdParms.getDirMergeList();
		// The panel opens on the stored collision selection, which setCurrentCollisionSelection
		// keeps up to date across rebuilds.
		collisionsPanel = new CollisionsPanel(this, mergeDirList, currentCollisionSelection);
		collisionsPanel.createContents(collisionComposite);
	}

    /** 
     * Create the output contents section header
     */
	private void createOutputSection()
	{
		final FormToolkit formToolkit = managedForm.getToolkit();

		//NOTE: the inputOutputSashForm must be created before outputComposite is created
		this.createInputOutputSashForm();
		
		final Section outputSection = formToolkit.createSection(inputOutputSashForm, Section.TITLE_BAR                
				| Section.EXPANDED);

		outputSection.setLayoutData(new GridData(SWT.FILL, 
				SWT.FILL, 
				false,   
				true));
		
		outputComposite = formToolkit.createComposite(outputSection); 
		outputComposite.setLayout(this.getMergeGridLayout(1));

		outputSection.setClient(outputComposite);
				
		final ToolBar outputToolBar = new ToolBar(outputSection, SWT.FLAT);
		outputToolBar.setLayout(this.getMergeGridLayout(4));
		
		//toolbar
		IToolBarManager mgr = new ToolBarManager(outputToolBar);
		mgr.add(mergeActions.getToggleLineNumbersAction());
		mgr.update(true);
		
		outputSection.setText(OUTPUT);
		outputSection.setTextClient(outputToolBar);
	}

	/** 
     * Create the output contents panel
     */
	private void createOutputPanel()
	{
		outputPanel = new OutputPanel(this);
		outputPanel.createContents(outputComposite);
		outputPanelTitle = outputPanel.getOutputTextTitle();
		
		outputComposite.setLayoutData(new GridData(SWT.FILL, 
														   SWT.FILL, 
														   true, 
														   true, 
														   1, 
														   1));
	}

	private void createNavigatorSection()
	{
		// The placement view and the content view share one navigator section. This guard builds
		// it only once, even if both entries are visible.
		if( (navigatorComposite == null) || (navigatorComposite.isDisposed())){

			final Section naviSection = (managedForm.getToolkit()).createSection(mergeEditorComposite, 
					ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
			
			naviSection.setLayout(getMergeGridLayout(1));
			naviSection.setLayoutData(new GridData(SWT.FILL, 
					SWT.FILL, 
					false,   
					false));

			//Create a composite and use it as the body for both panels extracted from the same page 
			navigatorComposite = (managedForm.getToolkit()).createComposite(naviSection); 
			navigatorComposite.setLayout(new GridLayout()); 
		    naviSection.setClient(navigatorComposite);
			naviSection.setText(UIResources.MergeUI_16);
			
			 //Set layout for the toolbar
			final ToolBar naviToolBar = new ToolBar(naviSection, SWT.FLAT);
			naviToolBar.setLayout(getMergeGridLayout(1));
			naviSection.setTextClient(naviToolBar);
			
			IToolBarManager mgr = new ToolBarManager(naviToolBar);
			if(isVisableComposite("navi_content_panel")){
			   mgr.add(mergeActions.getShowNaviPlacementPanelAction());
			}
			else {
			   mgr.add(mergeActions.getShowNaviContentPanelAction());
			}
			mgr.update(true);
		}		
	}
	
	private void createNaviPlacementPanel() 
	{
		naviPanel = new NavigatorPanel(this);
		naviPanel.setIsContentView(false);
		naviPanel.createContents(navigatorComposite);
		navigatorComposite.setLayoutData(new GridData (SWT.FILL, 
				 SWT.FILL, 
				 false, 
				 false, 
				 1, 
				 1));
		
		naviPanel.setNavigatorWidthHint(75);
	}
	
	private void createNaviContentPanel()
	{
	    naviPanel = new NavigatorPanel(this);
	    naviPanel.setIsContentView(true);
		naviPanel.createContents(navigatorComposite);
		navigatorComposite.setLayoutData(new GridData (SWT.BEGINNING, 
						 SWT.FILL, 
						 false, 
						 false, 
						 1, 
						 1));
		
		naviPanel.setNavigatorWidthHint(75);
	}
	
	public void recreateAllControls()
	{
		boolean isCollisionPanelNeeded = false;
		
		if(mdParms!=null && mdParms.getDirMergeList()!=null && preferences!=null && preferences.getMergeOptions()!=null) {
			//check whether collision panel has two or more files to merge if it is auto merge
			//otherwise just check whether it has files to merge
			if (preferences.getMergeOptions().isAutoMerge()) {
				isCollisionPanelNeeded = (mdParms.getDirMergeList().size()>1);
			}
			else {
				isCollisionPanelNeeded = (mdParms.getDirMergeList().size()>0);
			}
		}
		//create the composites in the correct order according to the compositesCreationRule
		for(int i =0; i<compositesCreationOrder.size(); i++){
			String orderedItem = compositesCreationOrder.elementAt(i);
			for(int j=0; j<visibleCompositesOnMergeEditor.size(); j++){
				String VisiableItem = visibleCompositesOnMergeEditor.elementAt(j);
				if(orderedItem.equals(VisiableItem)){
					if(VisiableItem.equals("input_All_Panel")){
						createInputSection();
					}
					else if(VisiableItem.equals("input_Split_Panel")){
						createInputSection();
					}
					else if(VisiableItem.equals("output_Panel")){
						createOutputSection();
					}
					else if(VisiableItem.equals("navi_placement_panel")){
						createNavigatorSection();
					}
					else if(VisiableItem.equals("navi_content_panel")){
						createNavigatorSection();
					}
					else if(VisiableItem.equals("collision_Panel") && isCollisionPanelNeeded)	{
						createCollisionSection();
					}
					else if(VisiableItem.equals("legend_Panel")){
						createLegendSection();
					}
					// Each ordered item is acted on at most once, even if the visible list holds
					// it twice.
					break;
				}
			}
		}
		
		//create widgets in the correct order according to the widgetsCreationRule
		for(int i=0; i<widgetsCreationOrder.size(); i++){
			String orderedItem = widgetsCreationOrder.elementAt(i);
			for(int j=0; j<visibleCompositesOnMergeEditor.size(); j++){
				String VisiableItem = visibleCompositesOnMergeEditor.elementAt(j);
				if(orderedItem.equals(VisiableItem)){
					if(VisiableItem.equals("input_All_Panel")){
						createInputAllPanel();
					}
					else if(VisiableItem.equals("input_Split_Panel")){
						createInputSplitPanel();
					}
					else if(VisiableItem.equals("output_Panel")){
						createOutputPanel();
					}
					else if(VisiableItem.equals("navi_placement_panel")){
						createNaviPlacementPanel();
					}
					else if(VisiableItem.equals("navi_content_panel")){
						createNaviContentPanel();
					}
					else if(VisiableItem.equals("collision_Panel") && isCollisionPanelNeeded){
						createCollisionPanel();
					}
					else if(VisiableItem.equals("legend_Panel")){
						createLegendPanel();
					}
					break;
				}
			}
		}
		
		// These steps require that an input panel and the output panel were created above.
		// inputOutputSashForm, outputPanelTitle, inputComposite and outputComposite are read
		// without a null check.
		int sizeIOSF = inputOutputSashForm.getChildren().length;
		for (int i=0; i<sizeIOSF; i++) {
			// Hovering over the dividers between the input and output sections triggers the same
			// colour change.
			if(inputOutputSashForm.getChildren()[i] instanceof Sash) {
				inputOutputSashForm.getChildren()[i].addMouseTrackListener(this);
			}
		}	
		//update the view based on currentDiff
		this.updateMergeUI(ID_UPDATE_MERGE_UI_ADJUST_ALL_POSITION);
	
		//call outputPanelTitle.updateTitle to update the label. 
		outputPanelTitle.updateTitle();

		mergeEditorComposite.layout();
		inputComposite.layout();
		outputComposite.layout();
		
	}

	public void disposeAllControls()
	{		
		int length = mergeEditorComposite.getChildren().length;
		// The loop runs backwards and reads getChildren() again on every pass, because disposing a
		// child removes it from that array.
		for(int i=length-1; i>=0; i--) 
	    {
		    mergeEditorComposite.getChildren()[i].dispose();		
	    }
	}

	public void recreteAllControllsForCollision(int oldSelection, int newSelection)
	{
		// All controls are disposed and rebuilt before the new collision is selected, because the
		// selection has to be applied to the new CollisionsPanel.
		disposeAllControls();	
	    setMergeToolBarVisible(true);	    
		recreateAllControls();
		
		collisionsPanel.setSelection(newSelection);
		collisionsPanel.newCollisionChosen(oldSelection,newSelection);
	}
	
	protected void createCompletedCollisionUI(MergeFilesInfo mFileInfo, int lastIndex)
	{
		// This flag is set here and never cleared in this class.
		isCollisionUICompleted = true;		
		CompletedMergeUI completed = new CompletedMergeUI(this);
		completed.createCompletedCollisionUI(mFileInfo, lastIndex);
		
		TPFMergePlugin.showMsgInStatusLine(MSG_CURRENT_MERGE_HAS_BEEN_MARKED_AS_COMPLETED);
	}	
	
	public boolean addItemToVisablePanelList(String item,boolean isUpdateViewNeeded )
	{		
		// A duplicate entry is rejected and returns false. When isUpdateViewNeeded is false, the
		// list changes but the screen does not until the next rebuild.
		if(!visibleCompositesOnMergeEditor.contains(item))	
		{	
			if(visibleCompositesOnMergeEditor.add(item))
			{
				if(isUpdateViewNeeded)
				{
				    disposeAllControls();			
					recreateAllControls();
				}					
				return true;
			}
		}
		return false;		
	}

	public boolean removeItemFromVisablePanelList(String item,boolean isUpdateViewNeeded)
	{
		// Removing an entry that is not in the list returns false and leaves the view unchanged.
		if(visibleCompositesOnMergeEditor.contains(item))
		{
			if(visibleCompositesOnMergeEditor.remove(item))
			{
				if(isUpdateViewNeeded)
				{
					disposeAllControls();			
					recreateAllControls();
				}					
				return true;
			}
		}
		return false;	
	}
	
	public boolean isVisableComposite(String item)
	{
		return visibleCompositesOnMergeEditor.contains(item);
	}
	
	protected void setMergeToolBarVisible(boolean isVisible){
		IToolBarManager mgr = (managedForm.getForm()).getToolBarManager();
		
		if (mergeActions == null) {
			 mergeActions = new MergeActionFactory(this);
		}		
		// Showing the toolbar replaces its items with the navigation actions, so showing it again
		// does not add them twice; hiding it removes every item from the form toolbar.
		if(isVisible) {
			mgr.removeAll();
			mgr.add(mergeActions.getHideShowNaviPanelAction());
	    	mgr.add(mergeActions.getPrevDiffAction());
	        mgr.add(mergeActions.getNextDiffAction());
	        mgr.add(mergeActions.getFirstDiffAction());
	        mgr.add(mergeActions.getLastDiffAction());
	        mgr.update(true);
	    }
		else{
			mgr.removeAll();
		}
	}

	/** 
	 * Synchronize scrollbar of input split panels
	 */
	public void syncScrollSplitInputPanel(ScrollBar sBar, int whom)
	{
		// Scrolling is mirrored only while linked scrolling is on. whom identifies the source
		// panel (0, 1 or 2), and every other existing split panel follows it.
		if(preferences.isScrollingLinked()) {

			final int sBarSelection = sBar.getSelection();			

			InputSplitPanel curPanel=null;
			if(whom==0) {
				curPanel = inputSplitPanelZero;
			}
			else if(whom==1) {
				curPanel = inputSplitPanelOne;
			}
			else if(whom==2) {
				curPanel = inputSplitPanelTwo;
			}			

			if(sBar.equals(curPanel.getVSBar())){

				double vRatio = 0;
				// The ratio is kept in thousandths with integer arithmetic: a selection of 250 on
				// a maximum of 1000 gives 250, and each other panel receives 0.25.
				vRatio = sBarSelection*1000/curPanel.getVSBar().getMaximum();

				if(whom!=0) {
					inputSplitPanelZero.moveVScrollBarByRatio(vRatio/1000);
				}
				if(whom!=1) {
					inputSplitPanelOne.moveVScrollBarByRatio(vRatio/1000);
				}
				if(whom!=2) {
					// In a two-way merge the third split panel is never created, so it is skipped
					// here.
					if(inputSplitPanelTwo!=null) {
						inputSplitPanelTwo.moveVScrollBarByRatio(vRatio/1000);
					}
				}
			}
			else if(sBar.equals(curPanel.getHSBar())){
				// For horizontal sync, the source selection and its text area's horizontal index
				// are passed unchanged to the other panels.
				int horizontalIndex = curPanel.getTextArea().getHorizontalIndex();			

				if(whom!=0) {
					inputSplitPanelZero.moveHScrollBarByHorizontalIndex(sBarSelection, horizontalIndex);
				}
				if(whom!=1) {
					inputSplitPanelOne.moveHScrollBarByHorizontalIndex(sBarSelection, horizontalIndex);
				}
				if(whom!=2) {
					if(inputSplitPanelTwo!=null) {
						inputSplitPanelTwo.moveHScrollBarByHorizontalIndex(sBarSelection, horizontalIndex);
					}	
				}
			}			
		}	
	}

	/** 
	 * Updates the Merge Window view with the current line selection and current diff selection.
	 *
	 *@param key constant indicating which elements of the MergeUI to update
	 */
	public void updateMergeUI(int key)
	{
		// An exception from any panel is printed and not passed on. In that case the prev/next
		// diff status update below does not run.
		try
		{		
			// An unknown key updates nothing but the prev/next diff action status.
			switch(key){
			case ID_UPDATE_MERGE_UI_ADJUST_ALL_POSITION:
				// Only one input view is adjusted: the composite view when it is visible,
				// otherwise the split view. The third split panel is adjusted only in a three-way
				// merge.
				if(isVisableComposite("input_All_Panel")) {
					inputAllPanel.adjustToShowBestLine();
				}
				else if(isVisableComposite("input_Split_Panel")) {
					inputSplitPanelZero.adjustToShowBestLine();
					inputSplitPanelOne.adjustToShowBestLine();
					if(mdParms.isThreeWayMerge()) {
						inputSplitPanelTwo.adjustToShowBestLine();
					}					
				}
				if(isVisableComposite("output_Panel")) {
					outputPanel.adjustToShowBestLine();			
				}
				break;
			case ID_UPDATE_MERGE_UI_REPAINT_AND_ADJUST_ALL_PANEL:
				if(isVisableComposite("input_All_Panel")) {
					inputAllPanel.repaintTextArea();
				}
				else if(isVisableComposite("input_Split_Panel")) {
					inputSplitPanelZero.repaintTextArea();
					inputSplitPanelZero.adjustToShowBestLine();
					inputSplitPanelOne.repaintTextArea();
					inputSplitPanelOne.adjustToShowBestLine();
					if(mdParms.isThreeWayMerge()) {
						inputSplitPanelTwo.repaintTextArea();
						inputSplitPanelTwo.adjustToShowBestLine();
					}					
				}

				updateNaviPanel();
				updateOutputPanelTitle();
				// The legend panel is updated only while its composite exists; the output panel is
				// updated without a visibility check.
				if(legendPanel!=null && legendComposite!=null && !legendComposite.isDisposed()) {
					legendPanel.update();
				}
				outputPanel.repaintTextArea();
				if(collisionsPanel!=null && !collisionsPanel.isDisposed()) {
				  collisionsPanel.updateCollisionList();
				}
				break;
			default:
				break;
			}
			mergeActions.updatePrevNextDiffStatus();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	public void updateOutputPanelTitle() 
	{
		outputPanelTitle.updateTitle();
		// The title change is also reported as a dirty-state change of the editor.
		TPFMergeRemoteUtil.getMergeResultEditor().editorDirtyStateChanged();
	}
	
	public void updateInputSplitPanelTitle(int newSelection)
	{
		if(isVisableComposite("input_Split_Panel")){
			// newSelection indexes the directory merge list directly, so it must lie within that
			// list.
			MergeFilesInfo mFileInfo = mdParms.getDirMergeList().get(newSelection);
			if(inputSplitPanelZero != null) {
				inputSplitPanelZero.updatePanelTitle(mFileInfo,newSelection);
			}
			if(inputSplitPanelOne != null) {
				inputSplitPanelOne.updatePanelTitle(mFileInfo, newSelection);
			}
			if(mdParms!=null && mdParms.isThreeWayMerge()) {
				if(inputSplitPanelTwo != null) {
					inputSplitPanelTwo.updatePanelTitle(mFileInfo,newSelection);
				}
			}
		}
	}

	public void updateNaviPanel()
	{
		// Nothing is redrawn when the navigator panel was never created or has been disposed.
		if(naviPanel!=null && !naviPanel.isDisposed()) {
			if(this.isVisableComposite("navi_content_panel")) 
			{			
				naviPanel.updateDifference(31);
			}
			else if(this.isVisableComposite("navi_placement_panel"))
			{
				naviPanel.updateDifference(32);
			}
			navigatorComposite.redraw();
		}
	}
	
	/** 
	 * Update this font in the output panel and the visible input panels (composite, two or three split inputs)
	 */
	public void updateFont(Font font)
	{
		// Only the visible input view gets the new font; the composite view takes precedence over
		// the split view. The output panel is always updated.
		if(visibleCompositesOnMergeEditor.contains("input_All_Panel")){
		  inputAllPanel.updateFont(font);
		}else if(visibleCompositesOnMergeEditor.contains("input_Split_Panel")){
			if(inputSplitPanelZero != null) {
				inputSplitPanelZero.updateFont(font);
			}
			if(inputSplitPanelOne != null) {
				inputSplitPanelOne.updateFont(font);
			}
			if(mdParms!=null && mdParms.isThreeWayMerge()) {
				if(inputSplitPanelTwo != null) {
					inputSplitPanelTwo.updateFont(font);
				}
			}
		}
		outputPanel.updateFont(font);
	}

	/** 
	 * Updates the diff view param and the layout view param
	 */
	public void updateForNewMerge()
	{
		// The view parameters are refreshed before the layout views are rebuilt, and the status
		// bar is then reset to 0.
		tpfMerge.getMergeUIStatus().updateViewParam();
		mUIParams.updateMakeViews();
		statusBar.setStatusBar(0);
	}

	/**
	 * Get the current selected merge file in the collision panel
	 * 
	 * @return the selected file from the collision panel (the first one if nothing is selected),
	 * or null if this is not a directory merge or no such file exists
	 */
	public MergeFilesInfo getCurrentSelectedMergeFilesInfo()
	{
		// This local shadows the field of the same name. A selection index below 0, meaning
		// nothing is selected, falls back to the first file.
		int currentCollisionSelection = 0;
		if (this.getCollisionsPanel()!=null && this.getCollisionsPanel().getCollisionList()!=null) {
			currentCollisionSelection = this.getCollisionsPanel().getCollisionList().getSelectionIndex();
		}  		
		if(currentCollisionSelection<0) {
			currentCollisionSelection = 0;
		}		
		// Returns a file only for a directory merge whose list is long enough for the index.
		// Otherwise it returns null.
		if((tpfMerge!=null) && (tpfMerge.isDirMerge())){
			if (getMergeDialogParams()!=null && getMergeDialogParams().getDirMergeList()!=null 
					&& getMergeDialogParams().getDirMergeList().size()>currentCollisionSelection) {
				return getMergeDialogParams().getDirMergeList().elementAt(currentCollisionSelection);
			}
		}
		return null; 
	}

	/** 
	 * Gets input split panels as a vector in which index 0, i.e. vector element item 0, is left input split panel, 
	 * index 1 is middle input split panel and index 2 is right input split panel; two-way merge doesn't need index 2 
	 * though 
	*/ 
	public Vector<InputSplitPanel> getInputSplitPanels()
	{
		// The vector always has three slots in the order left, middle, right. Slot 2 is null when
		// no third split panel was created.
		Vector<InputSplitPanel> inputSplitPanelsVec = new Vector<InputSplitPanel>();
		inputSplitPanelsVec.add(inputSplitPanelZero);
		inputSplitPanelsVec.add(inputSplitPanelOne);
		inputSplitPanelsVec.add(inputSplitPanelTwo);
		
		return inputSplitPanelsVec; 
	}
	
	/** 
	 * Saves the layout settings and disposes the navigator panel and the editor preferences
	 */
	public void dispose()
	{  
		// The visible list is saved before the panels are disposed, so the next editor can restore
		// the same layout.
		preferences.saveLayoutSettings(visibleCompositesOnMergeEditor);
		
		//dispose the navigator panel
		if (naviPanel!=null && !naviPanel.isDisposed()) {
		    naviPanel.dispose();
		}
		
		//dispose the editor preferences
		if(preferences.getEditorPreferences()!=null) {
			preferences.getEditorPreferences().dispose();
		}
		
		super.dispose();
	}
	
	/**
	 * construct a new GridLayout and then set all margins and spacings to 0 to make
	 * each composite as small as possible 
	 *
	 */
	protected GridLayout getMergeGridLayout(int numCol){
		// All spacing and margins are zero, so nested composites add no gaps. Callers pass the
		// column count; for example, 3 for the editor body and 1 for the panel holders.
		GridLayout gLayout = new GridLayout(numCol,false);
		gLayout.verticalSpacing = 0;
		gLayout.horizontalSpacing = 0; 
		gLayout.marginLeft = 0;
		gLayout.marginRight = 0;	
		gLayout.marginWidth = 0;
		gLayout.marginBottom = 0;   
		gLayout.marginHeight = 0;
		gLayout.marginTop = 0;
		return gLayout;
	}
	
	/**
	 * Returns the comparison flags for the current diff index
	 * @param mUIStatus the UIStatus object
	 * 
	 * @return the comparison flags
	 */
	public byte getComparatorFlag(MergeUIStatus mUIStatus) 
	{	
        byte flag=0;
    	
    	// Flags are produced only for a three-way merge with at least one difference and a current
    	// diff index of 0 or more. Any other case yields 0, so getMarker then always returns the
    	// blank circle.
    	if( (!mUIParams.isTwowayMerge)
    		 && (mUIParams.totalDifferences>=1)
    		 && (mUIStatus.getCurrentDiff() >= 0)) {
		    DiffInfoComposite diffInfo = mUIParams.getDiffTableComposite().
    	                                              elementAt(mUIStatus.getCurrentDiff());
            int diffStatus = diffInfo.getChangedFile();
    	    // Changed file 0, 1 and 2 map to bits 0x10, 0x20 and 0x40. Any other value sets all
    	    // three bits (0x70), so every marker compared against it is filled.
    	    if(diffStatus == 0)
    	    {           	   
    	        flag |= 0x10;
    	    }       
    	    else if(diffStatus == 1)
    	    {
    	        flag |= 0x20;
    	    }       
    	    else if(diffStatus == 2)
    	    {            	   
    	        flag |= 0x40;
    	    }
    	    else
    	    {
    	        flag = (byte)(flag | 0x10 | 0x20 | 0x40);
    	    }
    	    return flag;
    	}
    	else     	
    	{
    	    return 0;
    	}
	}

	/**
	 * Returns a filled in circle if diffFlag and comparatorFlag share a bit, otherwise a blank circle
	 * @param diffFlag - the diff flag
	 * @param comparatorFlag - the comparator flag
	 * 
	 * @return a filled in or blank circle
	 */
	public char getMarker(byte diffFlag, byte comparatorFlag) 
	{
		// For example, a diffFlag of 0x30 with a comparatorFlag of 0x20 shares bit 0x20 and gives
		// the filled dot. A diffFlag of 0x10 with the same comparatorFlag gives the blank dot.
		if( (diffFlag & comparatorFlag) != 0) 
		{
			return '\u25cf'; // filled in dot
		}
		else
		{     
		    return '\u25cb'; // blank dot            
		}
	}

	/**
	 * Returns the actions object 
	 * @return the mergeActions
	 */
	public MergeActionFactory getMergeActions() 
	{
		return mergeActions;
	}

	/**
	 * Returns the mergeUIStatus 
	 * @return the mergeUIStatus 
	 */
	public MergeUIStatus getMergeUIStatus() 
	{
		return tpfMerge.getMergeUIStatus();
	}

	/**
	 * Returns the outputPanel object
	 * 
	 * @return the outputPanel
	 */
	public OutputPanel getOutputPanel() 
	{
		return outputPanel;
	}

	/**
	 * Returns the preferences object
	 * @return the preferences object
	 */
	public MergePreferencePages getMergePreferences() {
	    return preferences;
	}

	/**
	 * Returns the MergeUIParams object
	 * @return the MergeUIParams object
	 */
	public MergeUIParams getMergeUIParams() {
	    return mUIParams;
	}

	/**
	 * Returns the MergeDialogParams object
	 * @return the MergeDialogParams object
	 */
	public MergeDialogParams getMergeDialogParams() {
	    return mdParms;
	}

	/**
	 * Returns the diffOutput object
	 * 
	 * @return the diffOutput
	 */
	public DiffOutput getDiffOutput() 
	{
		return diffOutput;
	}

	/**
	 * Returns the statusBar object
	 * 
	 * @return the statusBar
	 */
	public StatusBar getStatusBar() 
	{
		return statusBar;
	}
	
	/**
	* get the TPFMerge object
	* @return the TPFMerge
	*/
	public TPFMerge getTPFMerge() 
	{
		return tpfMerge;
	}
	
	/**
     * Set the MergeDialogParams object
     * @param SavedmdParms  the saved MergeDialogParams object
     */
    public void setMdParms(MergeDialogParams SavedmdParms) {
        mdParms = SavedmdParms;
    }	

    /**
     * Returns the MergeDialogParams object
     * @return the MergeDialogParams
     */
    public MergeDialogParams getMdParms() {
        return mdParms;
    }
	
    /**
     * Returns the InputAllPanel object
     * @return the InputAllPanel
     */
	public InputAllPanel getInputAllPanel() 
	{
		return inputAllPanel;	
	}
	
    /**
     * Returns the NaviPanel object
     * @return the NaviPanel
     */  
	public NavigatorPanel getNaviPanel() 
	{
		return naviPanel;
	}
	
    /**
     * Returns the CollisionsPanel object
     * @return the CollisionsPanel object
     */ 
	public CollisionsPanel getCollisionsPanel() 
	{
		return collisionsPanel;
	}
	
	/**
	 * @return the mergeEditorComposite
	 */
	protected Composite getMergeEditorComposite() 
	{
		return mergeEditorComposite;
	}

	/**
	* Change the sashform background if the mouse enters a sash
	*/
	 public void mouseEnter(MouseEvent e)
	 {
		 // Entering any registered sash, including one between split inputs, recolours the whole
		 // inputOutputSashForm.
		 inputOutputSashForm.setBackground(color_sashFormSeparator);
	 }
	
	/**
	 * Change the sashform background back to white if the mouse exits a sash
	 */
	 public void mouseExit(MouseEvent e)
	 {
		inputOutputSashForm.setBackground(color_white);
	 }
	 public void mouseHover(MouseEvent e){}
	/**
	 * Refresh Output Ruler
	 */ 
	public void refreshOutputRuler() 
	{
		outputPanel.refreshLineRuler();
	}
	/**
	 * Refresh inputRuler
	 */
	public void refreshInputRuler()
	{
		// Which input rulers are refreshed follows the composite-view flag in the UI status, not
		// the visible list. The third split ruler is refreshed only in a three-way merge.
		if(this.getMergeUIStatus().getIsCompositeInputView()){
			inputAllPanel.refreshRuler();
		}
		else{
			inputSplitPanelZero.refreshRuler();
			inputSplitPanelOne.refreshRuler();
			if((!this.getMergeUIParams().isTwowayMerge)  && inputSplitPanelTwo!=null) {
				inputSplitPanelTwo.refreshRuler();
			}
		}
	}
	
	public MergeResultEditor getParentEditor() {
		return parentEditor;
	}
	
	public boolean getIsCollisionUICompleted()
	{
		return this.isCollisionUICompleted;
	}

	/** 
	 * Sets the collisionsPanel to the specified value.
	 *
	 */

	public void setCollisionsPanel(CollisionsPanel collisionsPanel)
	{
		this.collisionsPanel = collisionsPanel;
	}
	
	/** 
	 * Sets the currentCollisionSelection to the specified value.
	 *
	 */
	public void setCurrentCollisionSelection(int currentCollisionSelection)
	{
		this.currentCollisionSelection = currentCollisionSelection;
	}
	
	/** 
	 * Gets the currentCollisionSelection.
	 *
	 */
	public int getCurrentCollisionSelection()
	{
		return this.currentCollisionSelection;
	}
}
