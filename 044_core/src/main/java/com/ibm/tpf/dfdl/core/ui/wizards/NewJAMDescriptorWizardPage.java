package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewJAMDescriptorWizard;
import com.ibm.tpf.dfdl.core.ui.composites.JAMTextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The JAM Details page of the New JAM Descriptor wizard
 *
 */
public class NewJAMDescriptorWizardPage extends WizardPage implements Listener, 
                                                                      IBrowseDialogValidator, 
                                                                      IMessageChangeHandler
{
	/**
	 * Flag indicating whether or not the wizard is to be used as an editor
	 */
    boolean editMode;
    
    /**
     * The default message displayed on the page
     */
    String defaultMsg;
    
    /**
     * The decorations for all the controls
     */
    private ArrayList<ControlDecoration> decorations = new ArrayList<ControlDecoration>();
    
    /**
     * The decoration for the JAM name text field
     */
	private ControlDecoration JAMNameDecoration;
	
	/**
	 * The decoration for the JAM description text field
	 */
	private ControlDecoration JAMDescriptionDecoration;
	
	/**
	 * The decoration for the class path text list composite
	 */
	private ControlDecoration ClassPathDecoration;

	/**
	 * The decoration for the other command line options
	 */
	private ControlDecoration OtherCommandLineOptionsDecoration;
	
	/**
	 * The decoration for the cache size text field
	 */
	private ControlDecoration CacheSizeDecoration;
	
	/**
	 * The decoration for the cache suboptions text field
	 */
	private ControlDecoration CacheSuboptionsDecoration;
	
	/**
	 * The decoration for the number of JVMs text field
	 */
	private ControlDecoration NumberOfJVMsDecoration;
	
	/**
	 * The decoration for the number of threads per JVM text field
	 */
	private ControlDecoration NumberOfThreadsPerJVMDecoration;
	
	/**
	 * The text field for the JAM name input
	 */
	private Text JAMNameTextField;
	
	/**
	 * The text field for the JAM description input
	 */
	private Text JAMDescriptionTextField;
	
	/**
	 * the text field for the other command line options
	 */
	private Text otherCmdLineOptionsTextField;
	
	/**
	 * The checkbox for the use shared class cache attribute
	 */
	private Button useSharedClassCacheCheckbox;
	
	/**
	 * The text field for the cache size input
	 */
	private Text cacheSizeTextField;
	
	/**
	 * The text field for the cache suboptions input
	 */
	private Text cacheSuboptionsTextField;
	
	/**
	 * The checkbox for the auto start attribute
	 */
	private Button autoStartCheckbox;
	
	/**
	 * The checkbox for the auto recycle attribute
	 */
	private Button autoRecycleCheckbox;
	
	/**
	 * The checkbox for the auto restart attribute
	 */
	private Button autoRestartCheckbox;
	
	/**
	 * The text field for the number of JVMs input
	 */
	private Text numberOfJVMsTextField;

	/**
	 * The text field for the number of threads per JVM input
	 */
	private Text numberOfThreadsPerJVMTextField;
	
	/**
	 * These balloons are created on the parent shell in createControl and stay null until then.
	 * They are shown on hover and hidden on exit, on checkbox clicks and on each validation.
	 */
	ToolTip JAMNameTip = null;
	ToolTip JAMDescriptionTip = null;
	ToolTip otherCmdLineOptionsTip = null;
	ToolTip useSharedClassCacheTip = null;
	ToolTip cacheSizeTip = null;
	ToolTip cacheSuboptionsTip = null;
	ToolTip autoStartTip = null;
	ToolTip autoRecycleTip = null;
	ToolTip autoRestartTip = null;
	ToolTip numberOfJVMsTip = null;
	ToolTip numberOfThreadsPerJVMTip = null;
	
	protected JAMTextListComposite classPathList;
	
	/**
	 * The input validator for the class path
	 */
	IInputValidator classPathValidator = new IInputValidator() 
	{
		@Override
		public String isValid(String entry) 
		{
			if(entry == null || ((! entry.isEmpty()) && !entry.startsWith("/sys/tpf_pbfiles/"))|| entry.contains("*"))
			{
				SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1524");
				return msg.getLevelOneText();
			}
			return null;
		}
	};
	
	private MouseTrackListener mouseTrackListener = new MouseTrackListener() {
		
		@Override
		public void mouseHover(MouseEvent e) {
			
			// All tips are hidden first so that only the balloon for the hovered control is shown.
			setAllTipNotVisible(); 
			
			if(e.widget == JAMNameTextField)
				JAMNameTip.setVisible(true);
			else if(e.widget == JAMDescriptionTextField)
				JAMDescriptionTip.setVisible(true);
			else if(e.widget == otherCmdLineOptionsTextField)
				otherCmdLineOptionsTip.setVisible(true);
			else if(e.widget == useSharedClassCacheCheckbox)
				useSharedClassCacheTip.setVisible(true);
			else if(e.widget == otherCmdLineOptionsTextField)
				otherCmdLineOptionsTip.setVisible(true);
			else if(e.widget == cacheSizeTextField)
				cacheSizeTip.setVisible(true);
			else if(e.widget == cacheSuboptionsTextField)
				cacheSuboptionsTip.setVisible(true);
			else if(e.widget == autoStartCheckbox)
				autoStartTip.setVisible(true);
			else if(e.widget == autoRecycleCheckbox)
				autoRecycleTip.setVisible(true);
			else if(e.widget == autoRestartCheckbox)
				autoRestartTip.setVisible(true);
			else if(e.widget == numberOfJVMsTextField)
				numberOfJVMsTip.setVisible(true);
			else if(e.widget == numberOfThreadsPerJVMTextField)
				numberOfThreadsPerJVMTip.setVisible(true);

		}
		
		// Leaving any tracked control hides every balloon, including those of the class path
		// composite.
		@Override
		public void mouseExit(MouseEvent e) {
			setAllTipNotVisible(); 
		}
		
		@Override
		public void mouseEnter(MouseEvent e) {
		}
	};

	/**
	 * Constructor to create this page.  
	 * @param pageName - the name of the wizard page
	 * @param editMode - whether the wizard is used as an editor
	 */
	public NewJAMDescriptorWizardPage(String pageName, boolean editMode)
    {
    	// The page name also serves as the title, and no image is given.
    	super(pageName, pageName, null);
    	this.editMode = editMode;
    	// The default message is fetched once here and shown when the controls are built.
    	defaultMsg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1521").getLevelOneText();
    }

	/**
	 * Handle event
	 * @param event The event
	 */
	public void handleEvent(Event event) 
	{
		// Any event delivered to this listener only re-runs validation and updates page
		// completion.
		setPageComplete(isPageComplete());
	}
	
	/**
	 * Create and set the content of this page.
	 * @param parent The parent Composite
	 */
    public void createControl(Composite parent) 
    {
    	//create the JAM name and JAM description fields
    	ScrolledComposite scroll = new ScrolledComposite(parent,SWT.V_SCROLL);
        scroll.setLayout(GridLayoutFactory.fillDefaults().create());
        scroll.setLayoutData(GridDataFactory.fillDefaults().grab(true,true).create());
        Composite mainComp = CommonControls.createComposite(scroll,3);
    	
    	CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.name") + REQUIRED);
    	JAMNameTextField = CommonControls.createTextField(mainComp, 2);
    	JAMNameTextField.addModifyListener(new ModifyListener() 
    	{
    		public void modifyText(ModifyEvent event) 
    		{
    			setPageComplete(isPageComplete());
    		}
    	}); 
    	
    	JAMNameDecoration = new ControlDecoration(JAMNameTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to name
		JAMNameTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		JAMNameTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.JAM.name"));	
    	
	        JAMNameTextField.addMouseTrackListener(mouseTrackListener);
    	
    	CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.desc"));
    	JAMDescriptionTextField = CommonControls.createTextField(mainComp, 2);
    	JAMDescriptionTextField.addModifyListener(new ModifyListener() 
    	{
    		public void modifyText(ModifyEvent event) 
    		{
    			setPageComplete(isPageComplete());
    		}
    	}); 
    	
    	JAMDescriptionDecoration = new ControlDecoration(JAMDescriptionTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to description
     	JAMDescriptionTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
     	JAMDescriptionTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.JAM.description"));	
    	
	        JAMDescriptionTextField.addMouseTrackListener(mouseTrackListener);
    	
    	//create the Command Line Options Group
    	Group commandLineGroup = CommonControls.createGroup(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.cmdLineOptions"), 3, 3);
    	
    	Group classPathGroup = CommonControls.createGroup(commandLineGroup, TDDTWizardsResources.getString("NewJAMDescriptorWizard.classPath"), 3, 3);
    	
		// The validator here is the one used for the add field, so entries added through the
		// composite follow the same path rule.
		classPathList = new JAMTextListComposite(this, "EvSpec", true, true, classPathValidator, true);
		classPathList.createControl(classPathGroup);
		classPathList.setEntryField("/sys/tpf_pbfiles/");	//this is the default value that is displayed in the "add a new classpath" text field
		addSelectionListenerToAddButton();
    	
    	ClassPathDecoration = new ControlDecoration(classPathGroup, SWT.LEFT | SWT.CENTER);
	
    	CommonControls.createLabel(commandLineGroup, TDDTWizardsResources.getString("NewJAMDescriptorWizard.otherCommandLineOptions"));
    	otherCmdLineOptionsTextField = CommonControls.createTextField(commandLineGroup, 2);
    	otherCmdLineOptionsTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});     
    	
    	OtherCommandLineOptionsDecoration = new ControlDecoration(otherCmdLineOptionsTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to other cmd line options  
		otherCmdLineOptionsTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		otherCmdLineOptionsTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.other.cmd.line.options"));	
    	
        otherCmdLineOptionsTextField.addMouseTrackListener(mouseTrackListener);
    	
    	//create the UseSharedClassCache checkbox and related detail controls
    	
    	Group commandLineGroupCache = CommonControls.createGroup(commandLineGroup, TDDTWizardsResources.getString("NewJAMDescriptorWizard.sharedClassCache"), 3, 3);
    	useSharedClassCacheCheckbox = CommonControls.createCheckbox(commandLineGroupCache, TDDTWizardsResources.getString("NewJAMDescriptorWizard.useSharedClassCache"), 3);
    	useSharedClassCacheCheckbox.setSelection(false);
    	useSharedClassCacheCheckbox.addListener(SWT.Selection, 
    			new Listener() 
    			{
					public void handleEvent(Event e) 
					{
						// The cache size and suboptions fields follow this checkbox. Validation is
						// then re-run, because the cache size is checked only while its field is
						// enabled, so unchecking the box clears any cache size error.
						if(useSharedClassCacheCheckbox.getSelection())
						{
							cacheSizeTextField.setEnabled(true);
							cacheSuboptionsTextField.setEnabled(true);
						}
						else
						{
							cacheSizeTextField.setEnabled(false);
							cacheSuboptionsTextField.setEnabled(false);
						}
						setPageComplete(isPageComplete());
					}
    			});
        
        //Add mouse tip to the use shared class cache checkbox  
		useSharedClassCacheTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		useSharedClassCacheTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.use.shared.class.cache"));	
    	
        useSharedClassCacheCheckbox.addMouseTrackListener(mouseTrackListener);
        
        // Clicking the checkbox hides any open balloon.
        useSharedClassCacheCheckbox.addSelectionListener(new SelectionListener() {
    		
    		public void widgetDefaultSelected(SelectionEvent e) {
    			//nothing
    		}
    		
    		public void widgetSelected(SelectionEvent e) {
    			setAllTipNotVisible(); 
    		}
    	}); 
        
    	CommonControls.createLabel(commandLineGroupCache, TDDTWizardsResources.getString("NewJAMDescriptorWizard.cacheSize"));
    	cacheSizeTextField = CommonControls.createTextField(commandLineGroupCache, 2);
    	// The cache size field starts disabled to match the unchecked checkbox. It is enabled only
    	// through the checkbox listener or populateFields.
    	cacheSizeTextField.setEnabled(false);
    	cacheSizeTextField.addModifyListener(new ModifyListener() {
    		public void modifyText(ModifyEvent event) 
    		{
    			setPageComplete(isPageComplete());
    		}
    	});        	
    	
    	CacheSizeDecoration = new ControlDecoration(cacheSizeTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to the cache size input field 
    	cacheSizeTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		cacheSizeTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.cache.size"));	
    	
    	cacheSizeTextField.addMouseTrackListener(mouseTrackListener);
    	
    	CommonControls.createLabel(commandLineGroupCache, TDDTWizardsResources.getString("NewJAMDescriptorWizard.cacheSuboptions"));
    	cacheSuboptionsTextField = CommonControls.createTextField(commandLineGroupCache, 2);
    	// The suboptions field starts disabled for the same reason, but its content is never
    	// validated.
    	cacheSuboptionsTextField.setEnabled(false);
    	cacheSuboptionsTextField.addModifyListener(new ModifyListener() {
    		public void modifyText(ModifyEvent event) 
    		{
    			setPageComplete(isPageComplete());
    		}
    	});        	
    	
    	CacheSuboptionsDecoration = new ControlDecoration(cacheSuboptionsTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to the cache suboptions input field 
		cacheSuboptionsTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		cacheSuboptionsTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.cache.suboptions"));	
    	
    	cacheSuboptionsTextField.addMouseTrackListener(mouseTrackListener);
    	
    	//create the auto start, auto recycle and auto restart checkboxes
    	
    	autoStartCheckbox = CommonControls.createCheckbox(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.autoStart"), 3);
        
        //Add mouse tip to the auto start checkbox  
		autoStartTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		autoStartTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.auto.start"));	
    	
		autoStartCheckbox.addMouseTrackListener(mouseTrackListener); 
		
		autoStartCheckbox.addSelectionListener(new SelectionListener() {
    		
    		public void widgetDefaultSelected(SelectionEvent e) {
    			//nothing
    		}
    		
    		public void widgetSelected(SelectionEvent e) {
    			setAllTipNotVisible(); 
    		}
    	}); 
		
    	autoRecycleCheckbox = CommonControls.createCheckbox(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.autoRecycle"), 3);
        
        //Add mouse tip to the auto recycle checkbox  
		autoRecycleTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		autoRecycleTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.auto.recycle"));	
    	
		autoRecycleCheckbox.addMouseTrackListener(mouseTrackListener);
		
		autoRecycleCheckbox.addSelectionListener(new SelectionListener() {
    		
    		public void widgetDefaultSelected(SelectionEvent e) {
    			//nothing
    		}
    		
    		public void widgetSelected(SelectionEvent e) {
    			setAllTipNotVisible(); 
    		}
    	}); 
		
    	autoRestartCheckbox = CommonControls.createCheckbox(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.autoRestart"), 3);
        
        //Add mouse tip to the auto restart checkbox 
		autoRestartTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		autoRestartTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.auto.restart"));	
    	
		autoRestartCheckbox.addMouseTrackListener(mouseTrackListener);
		
		autoRestartCheckbox.addSelectionListener(new SelectionListener() {
    		
    		public void widgetDefaultSelected(SelectionEvent e) {
    			//nothing
    		}
    		
    		public void widgetSelected(SelectionEvent e) {
    			setAllTipNotVisible(); 
    		}
    	}); 
    	
    	CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.numberOfJVMs") + REQUIRED);
    	numberOfJVMsTextField = CommonControls.createTextField(mainComp, 2);
    	numberOfJVMsTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});    	
    	
		NumberOfJVMsDecoration = new ControlDecoration(numberOfJVMsTextField, SWT.LEFT | SWT.CENTER);
        
        //Add mouse tip to the number of JVMs input field  
		numberOfJVMsTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		numberOfJVMsTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.number.of.JVMs"));	
    	
        numberOfJVMsTextField.addMouseTrackListener(mouseTrackListener);
    	
    	CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewJAMDescriptorWizard.numberOfThreadsPerJVM") + REQUIRED);
    	numberOfThreadsPerJVMTextField = CommonControls.createTextField(mainComp, 2);
    	numberOfThreadsPerJVMTextField.addModifyListener(new ModifyListener() {
    		public void modifyText(ModifyEvent event) 
    		{
    			setPageComplete(isPageComplete());
    		}
    	});     
    	
    	NumberOfThreadsPerJVMDecoration = new ControlDecoration(numberOfThreadsPerJVMTextField, SWT.CENTER | SWT.TOP);
        
        //Add mouse tip to the number of threads per JVM input field  
		numberOfThreadsPerJVMTip = new ToolTip(parent.getShell(), SWT.BALLOON);		
		numberOfThreadsPerJVMTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.number.of.threads.per.JVM"));	
    	
        numberOfThreadsPerJVMTextField.addMouseTrackListener(mouseTrackListener);
    	
    	setMessage(defaultMsg);
		
		scroll.setContent(mainComp); 
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		// The minimum size is computed after all controls have been added, so the vertical scroll
		// bar appears when the page is shorter than its content.
		scroll.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		setControl(scroll);
    	
    	// This must run after every decoration field has been created, because it copies those
    	// references into the list. Before this call the list is empty, so hideDecorations does
    	// nothing.
    	createDecorations();
    	
    	// set the help context
    	PlatformUI.getWorkbench().getHelpSystem().setHelp( mainComp, Resources.getHelpResourceString("wizardJAMDetailsPage"));
    	
    	// The fields are filled only after the controls and decorations exist. Setting their text
    	// fires the modify listeners, which validate and show decorations.
    	if(editMode)
    		populateFields();
    }
    
    /**
     * adds a selection listener to the add button that resets the entry field to its default value
     */
    public void addSelectionListenerToAddButton(){
    	// After Add is pressed, the entry field is reset to the default prefix so the next entry
    	// starts from it.
    	classPathList.getAddButton().addSelectionListener(new SelectionListener(){
    		
    		public void widgetSelected(SelectionEvent event){
    			 	classPathList.setEntryField("/sys/tpf_pbfiles/");
    		}
    		
    		public void widgetDefaultSelected(SelectionEvent event){
    		}
    	
    	});
   
    }
    
    /**
     * Shows this page's help topic, then lets the base class do its own help handling.
     */
    public void performHelp()
    {
        PlatformUI.getWorkbench().getHelpSystem().
        displayHelp(Resources.getHelpResourceString("wizardJAMDetailsPage"));
        super.performHelp();
    }
    
    public void handleMessageChange(BrowseAreaChangeEvent event_details) 
    {	
    	//nothing to do here
    }
 
    /**
     * Used for IBrowseDialogValidator.  Always returns null
     */
    public SystemMessagePackage validate(ConnectionPath path)
    {
        return null;
    }
    
    /**
     * Used for IBrowseDialogValidator.  Always returns null
     */
    public SystemMessagePackage validate(ConnectionPath[] paths)
    {
        return null;
    }
    
    /**
     * hide all of the decorations at the control(s) error decorations
     */
    private void hideDecorations()
    {
    	// Iterates the list built by createDecorations.
    	for(ControlDecoration decoration : decorations)
    	{
    		decoration.hide();
    	}
    }
    
    /**
     * Checks to see if this page is complete
     * @return true if this page is complete
     */
    public boolean isPageComplete()
    {
    	// Validation has side effects. It clears the error message, hides every decoration and
    	// hides every tooltip before re-checking, and it runs on each keystroke in any text field.
    	SystemMessage msg  = null;
    	setErrorMessage(null);
    	hideDecorations();
    	
    	setAllTipNotVisible(); //hide all the mouse tips.
    	
    	msg = validateControls();
    	if(msg!=null)
    	{
    		setErrorMessage(msg.getLevelOneText());
    		return false;
    	}
    	return true;
    }
    
    /**
     * Validate the controls on this page.  
     * @return null if this page is complete or a SystemMessage otherwise.
     */
    private SystemMessage validateControls()
    {
    	//validate the JAM name
    	if(JAMNameTextField == null || JAMNameTextField.getText().trim().length()<1 || JAMNameTextField.getText().trim().length()>16)
    	{
    		JAMNameDecoration.show();
    		return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1522"); 
    	}
    	
    	//validate the classpath path list
    	//validate the add entry field
    	String entryField = classPathList.getEntryFieldValue();
    	// Text typed in the add field is validated even though it has not yet been added. While it
    	// is invalid, the add button stays disabled and the page cannot complete.
    	String ret = classPathValidator.isValid(entryField);
    	if (ret != null){
    		classPathList.getAddButton().setEnabled(false);
    		return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1524");
    	}
    	else{
    		// The add field passed the validator, but the button is still enabled only when the
    		// field holds non-blank text. An empty entry is accepted by the validator yet cannot
    		// be added.
    		classPathList.getAddButton().setEnabled(classPathList.getEntryFieldValue() != null && (classPathList.getEntryFieldValue().trim().length() > 0));
    	}
    	
    	// At least one class path entry is required.
    	if(classPathList.getItems() == null || classPathList.getItems().length == 0)
    	{
    		ClassPathDecoration.show();
    		return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1531");
    	}
	
    	//make sure the value in the entry field is not already in the list
        String[] listItems = classPathList.getItems();
        // When the entry field equals an item already in the list, the add button is disabled. An
        // error is returned only when that entry is not the default prefix, so a list holding the
        // bare prefix just leaves Add greyed out.
        for(String item : listItems){
        	if(item.equals(entryField)){
        		classPathList.getAddButton().setEnabled(false);
        		if (!entryField.equals("/sys/tpf_pbfiles/")){
        			return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1532");
        		}
        	}
        }

    	int cacheSize = 0;
    	if(cacheSizeTextField != null && cacheSizeTextField.isEnabled())
    	{
    		// The size is checked only while the field is enabled, meaning the shared class cache
    		// is checked, and an empty size is accepted. At most nine digits are allowed, so
    		// Integer.parseInt cannot overflow: 999999999 is below 2147483647.
    		if(!cacheSizeTextField.getText().trim().isEmpty() && !cacheSizeTextField.getText().trim().matches("[0-9]{0,9}"))
    		{
    			CacheSizeDecoration.show();
            	return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1526");	
    		}
    		else if(!cacheSizeTextField.getText().trim().isEmpty() && cacheSizeTextField.getText().trim().matches("[0-9]{0,9}")) //cache size must be >=1
    		{
        		cacheSize = Integer.parseInt(cacheSizeTextField.getText().trim());
        		if(cacheSize < 1)
        		{
        			CacheSizeDecoration.show();
                	return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1526");	        			
        		}
    		}
    	}
    	
    	int numberOfJVMS = 0;
    	// The number of JVMs is required and limited to three digits, so parsing is safe. The
    	// range is then narrowed to 1..100, so "101" and "999" pass the pattern but fail the range
    	// check below.
    	if(numberOfJVMsTextField == null || numberOfJVMsTextField.getText().trim().isEmpty() || !numberOfJVMsTextField.getText().trim().matches("[0-9]{0,3}"))
    	{
    		NumberOfJVMsDecoration.show();
    		return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1528");
    	}
    	else
    	{
    		numberOfJVMS = Integer.parseInt(numberOfJVMsTextField.getText().trim());
    		if(numberOfJVMS < 1 || numberOfJVMS > 100)
    		{
    			NumberOfJVMsDecoration.show();
    			return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1528");    		
    		}
    	}
    	
    	int numberOfThreadsPerJVM = 0;
    	// The threads per JVM value is required and limited to nine digits so it fits in an int.
    	// There is no upper bound, only the check that it is at least 1 below.
    	if(numberOfThreadsPerJVMTextField == null || numberOfThreadsPerJVMTextField.getText().trim().isEmpty() || !numberOfThreadsPerJVMTextField.getText().trim().matches("[0-9]{0,9}"))
    	{
    		NumberOfThreadsPerJVMDecoration.show();
    		return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1529");
    	}
    	
    	numberOfThreadsPerJVM = Integer.parseInt(numberOfThreadsPerJVMTextField.getText().trim());
    	
    	if(numberOfThreadsPerJVM < 1 )
    	{
    		NumberOfThreadsPerJVMDecoration.show();
			return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1529");
    	}
    	
    	return null;
    }
    
    /**
     * Create all the error decorations for the text fields (including the class path group)
     */
    private void createDecorations()
    {
    	decorations.add(JAMNameDecoration);
    	decorations.add(JAMDescriptionDecoration);
    	decorations.add(ClassPathDecoration);
    	decorations.add(OtherCommandLineOptionsDecoration);
    	decorations.add(CacheSizeDecoration);
    	decorations.add(CacheSuboptionsDecoration);
    	decorations.add(NumberOfJVMsDecoration);
    	decorations.add(NumberOfThreadsPerJVMDecoration);
    	
        // Every decoration uses the shared error icon and starts hidden. Validation shows only the
        // decoration of the field that failed.
        Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
    	for(ControlDecoration decoration : decorations)
    	{
        	decoration.setImage(image);
    		decoration.hide();
    	}
    }
    
    /**
     * Populate the fields when opening the wizard as an editor
     */
    private void populateFields()
    {
        //read the contents of the file and set the information in the wizard				

		if(getWizard() instanceof NewJAMDescriptorWizard) 
		{
			ConnectionPath connectionPath = ((NewJAMDescriptorWizard)getWizard()).getConnectionPath();
			
        	try {
				//get an instance of a document builder
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();				
				factory.setIgnoringElementContentWhitespace(true);				
				factory.setValidating(true);
				factory.setNamespaceAware(true);
				//do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
				DocumentBuilder builder = factory.newDocumentBuilder();
				
                builder.setErrorHandler(null);
								
				{
					
					String fileContent = ConnectionManager.readContentsFromFile(connectionPath, true);
					
					// The text is turned back into bytes with the platform default charset before
					// parsing.
					ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
					
					Document xmlDocument = builder.parse(inputStream);
					
					
					// Elements are looked up in the JAM namespace, and only the first match of
					// each name is used. A missing element leaves the matching control unchanged.
					NodeList xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "JAMName");
					
					if (xmlNodeList.getLength() > 0){
						setJAMName(xmlNodeList.item(0).getTextContent().trim());
							
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "JAMDescription");
				
					if (xmlNodeList.getLength() > 0){
							
						setJAMDescription(xmlNodeList.item(0).getTextContent().trim());	
					}
				
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "ClassPath");
					
					//the class path is stored as a colon separated list
					if (xmlNodeList.getLength() > 0){
						Vector<String> classPathListVect = new Vector<String>();
						String paths = xmlNodeList.item(0).getTextContent().trim();
						// The class path is stored as one colon-separated string. For example,
						// "/sys/tpf_pbfiles/a.jar:/sys/tpf_pbfiles/b" becomes two list items.
						// String.split drops trailing empty parts, but an empty ClassPath element
						// yields one empty item.
						String[] parts = paths.split(":");
						for(String part:parts){
							classPathListVect.add(part);
						}
						classPathList.setItems(classPathListVect);
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "OtherCommandLineOptions");
					
					if (xmlNodeList.getLength() > 0){
						setOtherCommandLineOptions(xmlNodeList.item(0).getTextContent().trim());
					}

					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "UseSharedClassCache");
					
					if (xmlNodeList.getLength() > 0){
						String useSharedClassCache = xmlNodeList.item(0).getTextContent().trim();
						// The comparison is exact and case-sensitive. Any value other than "YES",
						// including "yes", leaves the box unchecked and the cache fields disabled.
						// If the element is absent, the state set in createControl is kept.
						if(useSharedClassCache.equals("YES")){
							setuseSharedClassCache(true);
							// Setting a checkbox selection from code does not send an SWT
							// Selection event. The checkbox listener that enables the cache fields
							// therefore does not run here, and their enabled state has to be set
							// by hand.
							cacheSizeTextField.setEnabled(true);
							cacheSuboptionsTextField.setEnabled(true);
						} else {
							setuseSharedClassCache(false);
							cacheSizeTextField.setEnabled(false);
							cacheSuboptionsTextField.setEnabled(false);
						}
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "CacheSize");
					
					if (xmlNodeList.getLength() > 0){
						setCacheSize(xmlNodeList.item(0).getTextContent().trim());
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "CacheSuboptions");
					
					if (xmlNodeList.getLength() > 0){
						setCacheSuboptions(xmlNodeList.item(0).getTextContent().trim());
					}
			
						
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "AutoStart");
					
					if (xmlNodeList.getLength() > 0){
						String autoStart = xmlNodeList.item(0).getTextContent().trim();
						// "YES_NORM" is the value that getAutoStartString writes, so a file
						// round-trips. Any other text, including "YES", reads as unchecked.
						if(autoStart.equals("YES_NORM")){
							setAutoStart(true);
						} else {
							setAutoStart(false);
						}
					}					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "AutoRecycle");
					
					if (xmlNodeList.getLength() > 0){
						String autoRecycle = xmlNodeList.item(0).getTextContent().trim();
						if(autoRecycle.equals("YES")){
							setAutoRecycle(true);
						} else {
							setAutoRecycle(false);
						}
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "AutoRestart");
					
					if (xmlNodeList.getLength() > 0){
						String autoRestart = xmlNodeList.item(0).getTextContent().trim();
						if(autoRestart.equals("YES")){
							setAutoRestart(true);
						} else {
							setAutoRestart(false);
						}
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "NumberJVMs");
					
					if (xmlNodeList.getLength() > 0){
						setNumberOfJVMs(xmlNodeList.item(0).getTextContent().trim());
					}
					
					xmlNodeList = 
						xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "NumberThreadsPerJVM");
					
					if (xmlNodeList.getLength() > 0){
						setNumberOfThreadsPerJVM(xmlNodeList.item(0).getTextContent().trim());
					}
										
					// Validation is re-run after every field is filled, so an invalid stored value
					// shows its error as soon as the editor opens.
					setPageComplete(isPageComplete());
				}
	        } catch (ParserConfigurationException pce) {
	            pce.printStackTrace();
	    	} catch (SAXException se) {
	            se.printStackTrace();
	    	} catch (IOException ioe) {
	            ioe.printStackTrace();
	    	}
		}
    }
    
    /**
     * set the JAM name when opening the wizard as an editor
     */
    public void setJAMName(String JAMName){
    	JAMNameTextField.setText(JAMName);
    }
    
    /**
     * set the JAM description when opening the wizard as an editor
     */
    public void setJAMDescription(String JAMDescription){
    	JAMDescriptionTextField.setText(JAMDescription);
    }
    
    /**
     * set the other command line options when opening the wizard as an editor
     */
    public void setOtherCommandLineOptions(String otherCommandLineOptions){
    	otherCmdLineOptionsTextField.setText(otherCommandLineOptions);
    }
    
    /**
     * set usesharedclasscache  when opening the wizard as an editor
     */
    public void setuseSharedClassCache(boolean selection)
    {
    	useSharedClassCacheCheckbox.setSelection(selection);
    }
    
    /**
     * set cachesize  when opening the wizard as an editor
     */
    public void setCacheSize(String cacheSize){
    	cacheSizeTextField.setText(cacheSize);
    }
    
    /**
     * set cache suboptions when opening the wizard as an editor
     */
    public void setCacheSuboptions(String cacheSuboptions){
    	cacheSuboptionsTextField.setText(cacheSuboptions);
    }
    
    /**
     * set autostart when opening the wizard as an editor
     */
    public void setAutoStart(boolean selection)
    {
    	autoStartCheckbox.setSelection(selection);
    }
    
    /**
     * set autorecycle when opening the wizard as an editor
     */
    public void setAutoRecycle(boolean selection)
    {
    	autoRecycleCheckbox.setSelection(selection);
    }
    
    
    /**
     * set autorestart when opening the wizard as an editor
     */
    public void setAutoRestart(boolean selection)
    {
    	autoRestartCheckbox.setSelection(selection);
    }
    
    /**
     * set NumberOfJVMs when opening the wizard as an editor
     */
    public void setNumberOfJVMs(String numberOfJVMs){
    	numberOfJVMsTextField.setText(numberOfJVMs);
    }
    
    /**
     * set NumberOfThreadsPerJVM when opening the wizard as an editor
     */
    public void setNumberOfThreadsPerJVM(String numberOfThreadsPerJVM){
    	numberOfThreadsPerJVMTextField.setText(numberOfThreadsPerJVM);
    }
    
    /**
     * Returns the JAM name from the JAMNameTextField
     * @return the JAM name
     */
    public String getJAMName()
    {
    	return JAMNameTextField.getText().trim();
    }
    
    /**
     * Returns the JAM description from the JAMDescriptionTextField
     * @return the JAM description
     */
    public String getJAMDescription()
    {
    	// The description is returned as typed, without trim.
    	return JAMDescriptionTextField.getText();
    }

    /**
     * Returns the classpath list
     * @return the class path as an array
     */
    public String[] getClassPathList(){
    	return classPathList.getItems();
    }

    
    /**
     * Returns the classpath as a colon separated string
     * @return the class path as a colon separated string
     */
    public String getClassPathListAsColonSeparatedString(){
    	// Returns null when the list reports no items. Otherwise each path gets a trailing colon
    	// and the last one is removed: ["/a", "/b"] gives "/a:/b:" and then "/a:/b". This is the
    	// form that populateFields splits on ":".
    	String returnString = null;
    	String[] paths = classPathList.getItems();
    	if(paths != null){
    		StringBuilder sb = new StringBuilder("");
    		for(String path : paths){
    			sb.append(path + ":");
    		}
    		sb.deleteCharAt(sb.lastIndexOf(":"));
    		returnString = sb.toString();
    	}
    	return returnString;
    }
    
    /**
     * Returns the other command line options from the otherCmdLineOptionsTextField
     * @return the other command line options
     */
    public String getOtherCommandLineOptions()
    {
    	return otherCmdLineOptionsTextField.getText().trim();
    }
    
    /**
     * Returns the whether or not sharedclasscache=yes should be created
     * @return the "usesharedclasscache" value
     */
    public String getUseSharedClassCache(){
    	// "YES" and "NO" match the values populateFields reads for UseSharedClassCache.
    	if(useSharedClassCacheCheckbox.getSelection())
    		return "YES";
    	else
    		return "NO";    	
    }
    
    /**
     * Returns the size of the cache
     * @return the size of the cache
     */
    public String getCacheSize()
    {
    	return cacheSizeTextField.getText().trim();
    }
    
    /**
     * Returns the cache suboptions from the cacheSuboptionsTextField
     * @return the cache suboptions
     */
    public String getCacheSuboptions()
    {
    	return cacheSuboptionsTextField.getText().trim();
    }
    
    /**
     * Returns the autoStart string
     * @return the autoStart string
     */
    public String getAutoStartString(){
    	// "YES_NORM" rather than "YES" is written for auto start; populateFields checks for the
    	// same string.
    	if(autoStartCheckbox.getSelection())
    		return "YES_NORM";
    	else
    		return "NO";
    }
    
    /**
     * Returns the autoRecycle string
     * @return the autoRecycle string
     */
    public String getAutoRecycleString(){
    	if(autoRecycleCheckbox.getSelection())
    		return "YES";
    	else
    		return "NO";
    }
    
    
    /**
     * Returns the autoRestart string
     * @return the autoRestart string
     */
    public String getAutoRestartString(){
    	if(autoRestartCheckbox.getSelection())
    		return "YES";
    	else
    		return "NO";
    }
    
    
    /**
     * Returns the number of JVMs from the numberOfJVMsTextField
     * @return the number of JVMs 
     */
    public String getNumberOfJVMs()
    {
    	// The text is returned trimmed, matching the value that validation checked.
    	return numberOfJVMsTextField.getText().trim();
    }
    
    /**
     * Returns the number of threads per JVM from the numberOfThreadsPerJVMTextField
     * @return the number of threads per JVM
     */
    public String getNumberOfThreadsPerJVM()
    {
    	return numberOfThreadsPerJVMTextField.getText().trim();
    }
    
    /**
     * Each tip is null-checked because validation, which calls this method, can run before
     * createControl has created the tips.
     */
    private void setAllTipNotVisible(){
    	
	    if(JAMNameTip != null) 
	    	JAMNameTip.setVisible(false);
	    if(JAMDescriptionTip != null) 
	    	JAMDescriptionTip.setVisible(false);
	    if(classPathList != null)
	    	classPathList.setAllTipNotVisible();
	    if(otherCmdLineOptionsTip != null) 
	    	otherCmdLineOptionsTip.setVisible(false);
	    if(useSharedClassCacheTip != null) 
	    	useSharedClassCacheTip.setVisible(false);
	    if(cacheSizeTip != null) 
	    	cacheSizeTip.setVisible(false);
	    if(cacheSuboptionsTip != null) 
	    	cacheSuboptionsTip.setVisible(false);
	    if(autoStartTip != null) 
	    	autoStartTip.setVisible(false);
	    if(autoRecycleTip != null) 
	    	autoRecycleTip.setVisible(false);
	    if(autoRestartTip != null) 
	    	autoRestartTip.setVisible(false);
	    if(numberOfJVMsTip != null) 
	    	numberOfJVMsTip.setVisible(false);
	    if(numberOfThreadsPerJVMTip != null) 
	    	numberOfThreadsPerJVMTip.setVisible(false);
    }
    
    /**
     * Suffix appended to the labels of required fields, namely the name, the number of JVMs and
     * the threads per JVM.
     */
    protected static final String REQUIRED = TDDTWizardsResources.getString("Decorator.required");
}
