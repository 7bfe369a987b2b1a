package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.dialogs.TargetSystemExportImportDialog;
import com.ibm.tpf.core.targetsystems.dialogs.ViewTargetSystemPreferenceDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemValidator;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * A base class for any preference page to modify target systems and build definitions.
 * These pages support the following functionality:
 * <ul>
 * <li>showing/hiding the ones tags</li>
 * <li>creating, editing and deleting build tags</li>
 * <li>updating the currently selected tag's contents</li>
 * </ul>
 * 
 * @see com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite
 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite
 */
public abstract class AbstractTargetSystemPreferenceAndPropertyPage extends PropertyPage implements
         ITargetSystemPreferencePage, IPersistableWithIDArray, ITargetSystemChangeListener
{
    
    /**
     * Static, so every page instance shares this manager. dispose() clears it outside view mode,
     * which makes the next page's initialize() obtain a fresh one.
     */
    protected static TargetSystemsManager targetSystemsMgr;

    //composite containing controls for changing tag selections
    protected ITargetSystemSelectionComposite selectionComposite;
    
    //main composite for this property page
    protected Composite mainComposite;
    
    //composite containing the rest of the property page other than the selectionComposite
    protected IBuildingBlockComposite bbComp;
    
    private Button applyButton = null;
    
    //indicates whether or not to create the 'apply' button; on by default
    private boolean createApplyButton = true;
    
    // list of TargetSystemTags or BuildDefinition
    protected Vector list;

    // array holding building block identifiers for this page
    protected String[] IDArray = null;
    
    //ID which specifies which subtree in the preferences persistence tree
    //page's contents are found in 
    protected String ID;
    
    /**
     * Static and shared by all pages. initialize() replaces it only when it is null or of the
     * wrong temporary type for this page kind. An existing manager of the right type is reused.
     */
    protected static PersistenceManager persistenceManager;
    protected String pagePrompt = "";
    
    //Tracing Markers for this Class
    public static String TRACEPREFIX = null;
    
    protected Thread thread = null;
    
    protected Vector deletedBuildingBlockNames = new Vector();
    protected HashMap renamedBuildingBlockNames = new HashMap();
    
    /**
     * Constructor.
     * @param title the title of the page
     * @param pagePrompt the prompt above the list on the left
     */
    public AbstractTargetSystemPreferenceAndPropertyPage(String title, String pagePrompt)
    {
        super();
        setTitle(title);
        this.pagePrompt = pagePrompt;
        // initialize() runs inside the constructor, so isPreferencePage() and any override it
        // reaches execute before subclass field initializers. Overrides must not depend on
        // subclass fields.
        initialize();               
    }
    
    /**
     * Constructor with default title.
     * @param pagePrompt the prompt above the list on the left
     */
    public AbstractTargetSystemPreferenceAndPropertyPage(String pagePrompt)
    {
        this("", pagePrompt);
    }
    
    /**
     * Constructor with default title and pagePrompt.
     */
    public AbstractTargetSystemPreferenceAndPropertyPage()
    {
        this("", "");
    }
    
    protected void initialize()
    {
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
        
        if(isPreferencePage()){
        	if(getContainer() instanceof ViewTargetSystemPreferenceDialog){
        		//a call to view a preference page
        		if(persistenceManager == null)
        		{
        			persistenceManager = ((ViewTargetSystemPreferenceDialog)getContainer()).getPersMgr();
         
        			if(targetSystemsMgr == null) {
        	     		targetSystemsMgr = ((ViewTargetSystemPreferenceDialog)getContainer()).getTsMgr();
        			}
        		}     		
        	}else{
        	//prepare persistence manager for this page's contents
        		if(persistenceManager == null || !(persistenceManager instanceof TargetSystemTemporaryPreferencePersistenceManager))
        		{
        			persistenceManager = new TargetSystemTemporaryPreferencePersistenceManager(PreferencePersistenceManager.getInstance());
        			
        			if(targetSystemsMgr == null) {
        	     		targetSystemsMgr = TargetSystemsManager.clone((PreferencePersistenceManager) persistenceManager);
        			}
        		}
        	}
        		((TargetSystemTemporaryPreferencePersistenceManager)persistenceManager).setLink(defaultManager);
        }
        else {
            // Property pages edit a project-level temporary manager linked to the preference
            // manager. Preference pages use a temporary preference manager instead.
            if(persistenceManager == null || !(persistenceManager instanceof TargetSystemTemporaryProjectPersistenceManager)){
            persistenceManager = new TargetSystemTemporaryProjectPersistenceManager(
                    ProjectPersistenceManager.getInstance());           	
            //add a link to PreferencePersistenceManager
            ((TargetSystemTemporaryProjectPersistenceManager)persistenceManager).setLink(PreferencePersistenceManager.getInstance());
            
            // The page edits its own manager, not TargetSystemsManager.getInstance(). On
            // preference pages, saveToFile() copies it into the instance.
            if(targetSystemsMgr == null) {
                targetSystemsMgr = TargetSystemsManager.clone(
	            PreferencePersistenceManager.getInstance());
            }
            }
        }
    }

    /**
     * Create the contents of the page.
     * @param parent
     * @return Control 
     */
    protected Control createContents(final Composite parent)
    {
        //set the parent of main composite for both preference page as well as property page
        ScrolledComposite scrollComp = null;
        if(isPreferencePage()){
        	scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        	mainComposite = CommonControls.createComposite(scrollComp);
        	scrollComp.setContent(mainComposite);
        }
        else{
        	mainComposite = CommonControls.createComposite(parent);
        }
        
        //create right side composite
        Composite composite = CommonControls.createComposite(mainComposite);
        selectionComposite = createTargetSystemSelectionComposite(composite);
        selectionComposite.addListener(this);
        
        //create the rest of the composite
        bbComp = createBuildingBlockComposite(mainComposite);
        
        //disable for now until a tag is selected 
        bbComp.setEnabled(false);
        
        // initPersistence() must run before loadValues(). setBuildingBlockID() writes IDArray[0],
        // and the array only exists after initPersistence().
        initPersistence();
        loadValues();
        Dialog.applyDialogFont(mainComposite);
        
        //size the scrolled content on preference pages
        if(isPreferencePage()){
        	// Sizing happens after the dialog font is applied, so the scrolled content matches the
        	// final font.
        	Point compSize = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        	mainComposite.setSize(compSize);
        }
   
        // Help context ID
        String contextID = getBuildingBlockF1HelpContextID();
        if(contextID != null && contextID.length() > 0)
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString(contextID));
        }
        
        //no default button on preference pages
        if(isPreferencePage()){
        	// The framework's Default and Apply buttons are turned off here. contributeButtons()
        	// adds this page's own Apply button instead.
        	noDefaultAndApplyButton();
        }
        
        //no apply button when viewing target system preferences
        if (getContainer() instanceof ViewTargetSystemPreferenceDialog
    			&& ((ViewTargetSystemPreferenceDialog)getContainer()).isInViewMode()){        	
        	// This only clears createApplyButton. It has effect only if it runs before
        	// contributeButtons() reads the flag.
        	noApplyButton();       	
        }
        
        // On preference pages the scrolled wrapper, not mainComposite, must be the page's control.
        if(isPreferencePage()){
        	CommonControls.activateScrollListeners(scrollComp, mainComposite);
        	return scrollComp;
        } else {
        	return mainComposite;
        }
    }
    
    /**
     * Contributes an Apply button to the given parent composite on preference pages,
     * unless the Apply button has been turned off.
     * 
     * @param parent  the parent composite to contribute the buttons to
     */
    protected void contributeButtons(Composite parent)
    {
        if (isPreferencePage() && createApplyButton) {
        	((GridLayout) parent.getLayout()).numColumns++;
            applyButton = new Button(parent, SWT.PUSH);
            applyButton.setText(JFaceResources.getString("apply"));         
            int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
            Dialog.applyDialogFont(applyButton);
            GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            Point minButtonSize = applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
            // The button is at least BUTTON_WIDTH dialog units wide, and wider if its text needs
            // more.
            data.widthHint = Math.max(widthHint, minButtonSize.x);
            applyButton.setLayoutData(data);
            applyButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                	performApply();
                }

            });
            
            //set if initially it should be enabled
            boolean enable = isValid();
            boolean isEditable = false;
        	if(enable){
        		//only make the apply button enabled if buildingBlockComposite is both enabled/editable 
        		String selected = selectionComposite.getSelectedItem();
        		if(selected != null && selected.length() > 0) {
        			ITargetSystemObject tsObj = getSelectedObject();
        			if(tsObj != null) {
        				//persistence level 1 is user-defined and editable
        				isEditable = (tsObj.getPersistenceLevel() == 1);
        				enable = isEditable;
        			}
        		}
        	}
        	applyButton.setEnabled(enable); 
        }
    }

    protected Button getApplyButton()
    {
    	return applyButton;
    }

    protected void noApplyButton(){
    	createApplyButton = false;
    }
    
    protected void initPersistence()
    {
        list = selectionComposite.getList();
        // Only one ID level is used, so IDArray always has length 1. Persistence calls read its
        // element 0.
        IDArray = new String[1];
        resetIDArray(0);
    }

    
    protected void setBuildingBlockID(String buildingBlockTag)
    {
        // When bbComp is null, ID and IDArray keep their previous values.
        if(bbComp != null){
            //shouldn't happen, but just a precaution
            ID = TargetSystemUtil.concatIDWithName(bbComp.getID(), buildingBlockTag);
            IDArray[0] = ID;
        }
    }
    
    protected void setSelectionID(){
    	// This points IDArray at the selection list's subtree instead of a building block's, so
    	// save(this) writes the list itself.
    	IDArray[0] = new String(getBuildingBlockID());
    }
    
    protected void loadSelectionList()
    {
    	// In the view dialog the list holds only the object to select, not every item.
    	if(getContainer() instanceof ViewTargetSystemPreferenceDialog){
    		//if is in change target system view mode, the target system selected in the "Target System" view should be the initially selected
    		selectionComposite.setItems(new String[]{
    				((ViewTargetSystemPreferenceDialog)getContainer()).getObjectToSelect()});   		
    	}
    	else {
    		selectionComposite.setItems(getItemsAsArray());
    	}     	
    	selectionComposite.validateEnableState();
        selectionComposite.selectItem(selectionComposite.getSelectedItem());        
        
        // This records the baseline that later isChanged() checks compare against.
        selectionComposite.saveToLastValues();
    }
    
    protected void saveSelectionList()
    {
        // The ID is set before the changed check. IDArray is therefore left on the selection
        // subtree even when nothing is saved.
        setSelectionID();
    	if(selectionComposite.isChanged())
        {
            // get it from selection and set it into bb
            list = selectionComposite.getListToPersist();
            
            // we should save here in case the target system itself is new
            persistenceManager.save(this);
        }
    	else if(isFromNewProjectWizard()){
    		// The new project wizard saves the list even when it is unchanged.
    		persistenceManager.save(this);
    	}
    }
    
    protected boolean isFromNewProjectWizard(){
    	return false;
    }
    
    public void setList(Vector list){
    	this.list = list;
    }
    
    protected void removeSelectedItem()
    {
        // The removal is written to the temporary manager right away, not only when OK is pressed.
        String name = selectionComposite.getSelectedItem();
        selectionComposite.removeItem(name);
        saveSelectionList();
    }
    
    /**
     * Method declared on IPreferencePage.
     */
    public boolean performOk() {
    	boolean result = true;
    	// In view mode nothing is saved and OK always succeeds.
    	if(!isInViewMode()){
    		result = saveToFile();
    	}
    	return result;
    }
    
    /**
     * Save contents of page to persistence file.
     * @return whether or not the page content was saved.
     */
    protected boolean saveToFile(){
    	 if (verifyPageContents()) {       
    		    // Project references are updated before the values are saved. The map is then
    		    // cleared so the next Apply does not rename again.
    		    if (!renamedBuildingBlockNames.isEmpty())
    		    {
    		        updateReferencesToRenamedBuildingBlockInProjects(renamedBuildingBlockNames);
    		        renamedBuildingBlockNames.clear();
    		    }
    		    
    		    saveSelectionList(); 

    		    saveCurrentBuildingBlockValues();

    		    // Until this point the edits exist only in the temporary manager. This block
    		    // writes them to file and copies the page's manager into the shared instance.
    		    if (isPreferencePage())
    		    {
    		        ((TargetSystemTemporaryPreferencePersistenceManager)persistenceManager).saveToFile();
    		        //overwrite the TargetSystemsManager instance 
    		        //(which is the real one to refer to, compare to the one returned from getAssociatedTargetsystemsManager()
    		        TargetSystemsManager.getInstance().overwrite(getAssociatedTargetSystemsManager());
    		    }
    		    
    		    // Check to see if we need to remove references to a deleted build definition in TPF project files
                Iterator iter = deletedBuildingBlockNames.iterator();
    		    while(iter.hasNext())
    		    {
    		        String optionName = (String)iter.next();
    		        removeReferencesToDeletedBuildingBlockFromProjects(optionName);
    		    }
    		    deletedBuildingBlockNames.clear();

    		    //refresh all viewers
    		    TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
    		    	    		    
    		    return true;
    	 }
    	 return false;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#performCancel()
     */
    public boolean performCancel() {	
    	//when click 'Cancel' button, restore preferencePersistenceManager
    	if (isPreferencePage()) {     	
    		// The preference manager is reloaded from its file, so in-memory preference state
    		// returns to the last saved contents.
    		PreferencePersistenceManager.getInstance().loadFromFile();	
    	}
    	return super.performCancel();
    }
    
    /**
	 * When the ID has been set from setBuildingBlockID and the
	 * ID array has been created, then use this to dump the array
	 * contents to an ID
	 * @param level
	 */
	public void setID(int level)
	{
		// This concatenates IDArray from index level-1 down to 0. For example, {"a","b"} with
		// level 2 gives "ba", and level 0 gives "". A level above IDArray.length throws
		// ArrayIndexOutOfBoundsException.
		StringBuffer buff = new StringBuffer();
		for(int i=(level-1); i>=0; i--)
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}
	
	/**
	 * Returns the list of TargetSystemTags that belong to the selected 
	 * connection associated with the currently selected TPFProject Object.
	 * @return Vector 
	 */
	public Vector getList()
	{
		return list;
	}
	
	/**
	 * Returns the list of IDs for this page
	 * @return String[]
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Returns a string version of the ID
	 * @return String
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Resets the IDArray starting at the given index
	 * @param int
	 */
	public void resetIDArray(int level)
	{
		// Entries from level to the end become null. A level at or past the length changes
		// nothing.
		for(int i=level; i<IDArray.length; i++)
		{
			//if length of IDArray is 1, then
			// this should start resetting at pos 1
			//because pos 0 contains the selected component.
			IDArray[i] = null;
		}
	}
	
    /**
     * Loads the composite on the right, which is different for preference and
     * property pages.
     * @param force whether or not to force a reload from the backend
     */
    private void loadSelectedBuildingBlockComposite(boolean force)
    {
    	boolean enable = false;
    	boolean isEditable = false;
        if(bbComp != null) {
            //load() will handle the case where bbComp contains the same data as it might contain
            // and it's either not changed or already saved
            if(!bbComp.isLoaded() || force){
                loadBuildingBlockComposite(force);
            }
            if(isPreferencePage()){
            	// View mode always leaves the composite disabled.
            	if(isInViewMode()){
            		
            		enable = false;
            		
            	}else{
            		String selected = selectionComposite.getSelectedItem();
            		if(selected != null && selected.length() > 0) {
            			ITargetSystemObject tsObj = getSelectedObject();
            			if(tsObj != null) {
            				//check to see if we can edit this
            				isEditable = (tsObj.getPersistenceLevel() == 1);
                        
                        	// Editing is allowed only for persistence level 1. With no selection,
                        	// or a null selected object, enable stays false.
                        	enable = isEditable;
                        	if(applyButton != null)
                        	{
                        		applyButton.setEnabled(enable && isValid());                        		
                        	}
            			}
            		}    		
            	}
            	
            }
            else{
            	// Property pages enable the composite whenever an object is selected. With the
            	// base getSelectedObject() it stays disabled.
            	enable = (getSelectedObject() != null);
            }
            
            //enable or disable the building block composite
            bbComp.setEnabled(enable);
        }
    }
    
    /**
     * Loads the contents of the right-side composite.
     * @param force whether or not to force a reload from the backend
     */
    protected void loadBuildingBlockComposite(boolean force)
    {
        // set bb ID into bbComp in order to retrieve list which is the parameter
        //need to reload bbComp no matter it's already loaded or not
        setBuildingBlockID(selectionComposite.getSelectedItem());
        
        // set bbComp's list into list object since bbComp.list is local and the persistence
        // routines use list for persistence
        list = bbComp.getList();
        
        // set default and last values
        boolean loaded = persistenceManager.load(this);
        if(loaded)
        {
            // A successful load becomes the baseline for bbComp.isChanged().
            bbComp.saveToLastValues();
            bbComp.setLoaded(true);
        }
        else if(bbComp.isLoaded())
        {
            // in case everything has been removed from preference store
            bbComp.clear();
        }
    }
    
    
   
    
    /**
	 * 
	 * Save contents of current bbComp.
	 */
    protected void saveCurrentBuildingBlockValues()
    {
        // only save bb if it has been changed
        if(bbComp.isLoaded() && bbComp.isChanged())
        {
        	// Values are keyed by getCurrentItemName(), not getSelectedItem().
        	setBuildingBlockID(selectionComposite.getCurrentItemName());
        	
            // get it from bb and set it into bb.list which is used for persistence
            list = bbComp.getList();
            
            persistenceManager.save(this);
        }
    }
    
    /**
     * Delete the currently selected item and its contents from the backend storage.
     */
    protected void deleteBuildingBlock()
    {
        String name = selectionComposite.getSelectedItem();
        setBuildingBlockID(name);
        // Everything stored under the selected item's ID is removed.
        IDObject idObj = PreferencePersistenceManager.convertToIDObject(getIDArray()); 
        persistenceManager.deleteAll(idObj);
    }
    
    public String handleRename(Shell shell) {
       
        String oldName = selectionComposite.getSelectedItem();
        String title = NLS.bind(TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.rename_title"), 
                getTitle());
        String prompt = NLS.bind(TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.rename_prompt"), 
                getTitle());
        // The validator is built from the current items, so the new name is checked against
        // existing names.
        InputDialog dialog = new InputDialog(shell, title, prompt, 
                selectionComposite.getCurrentItemName(),
                new TargetSystemValidator((getItemsAsArray())));

        // create() comes before open() so the shell exists when help is attached to it.
        dialog.create();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog.getShell(), Resources.getHelpResourceString("renamebuildingblock"));
        
        if (dialog.open() == Window.OK)
        {       
            String newName = dialog.getValue();
            renameSelectedBuildingBlock(oldName, newName);
            
            //store changed names in HashMap so can later update renamed tags in projects
            //which reference them
            renamedBuildingBlockNames.put(oldName, newName);
            
            return newName;
        }
        else
        {
            // Cancel returns null and leaves the name and the map untouched.
            return null;
        }
    }
    
    /**
     * Rename a building block in the preferences
     */
    public void renameSelectedBuildingBlock(String oldName, String newName) {
        setBuildingBlockID(oldName);
        // Each ID is converted right after its setBuildingBlockID() call, because the next call
        // overwrites IDArray[0].
        IDObject oldIdObj = PreferencePersistenceManager.convertToIDObject(getIDArray());
        
        setBuildingBlockID(newName);
        IDObject newIdObj = PreferencePersistenceManager.convertToIDObject(getIDArray());
        persistenceManager.renameAll(oldIdObj, newIdObj);
     }
    
    protected void loadValues()
    {
    	loadSelectionList();
    }
    

    protected boolean verifyPageContents(){
    	SystemMessage msg = null;
    	// With no bbComp the page always counts as valid.
    	if(bbComp != null)
    	{
    		msg = bbComp.verifyPageContents();
    	}
    	if(msg == null){
    		// This has a side effect: every validity check sets or clears the page's error
    		// message.
    		setErrorMessage(null);
    	}else{
    		String msgText = msg.getLevelOneText();
    		setErrorMessage(msgText);
    	}
    	if(msg == null){
    		return true;
    	}
    	return false;
    }
    
    protected void performApply(){
    	saveToFile();
    }
    
    protected void updateApplyButton(){
    	// Preference pages drive their own Apply button. Other pages use the inherited behaviour.
    	if(isPreferencePage() && applyButton != null){
    		applyButton.setEnabled(isValid());
    	}    	
    	else{
    		super.updateApplyButton();
    	}
    }
    
    /**
     * Calling isValid() also updates the error message through verifyPageContents().
     */
    public boolean isValid(){
        return verifyPageContents();
    }
    
    protected void performDefaults()
    {
    }
    
    /**
	 * Some pages don't have the default or apply button
     */
    protected boolean wantDefaultAndApplyButton(){return true;}

    public boolean handleEdit(Shell shell, String name)
    {
    	return true;
    }
    
    /**
     * Handle addition of a new building block.
     * will add the item to the base list which populates 
     * the table control on this page
     */
    protected void handleAdd()
    {
        saveSelectionList();
        loadSelectedBuildingBlockComposite(true);    
    }
    
    /**
     * ITargetSystemChangeListener method
     */
    public void handleTargetSystemEvent(TargetSystemChangeEvent event)
    {
        // Event types not listed here, such as 5 and 6, are ignored.
        switch(event.type)
        {
            case 0:
                // Values are saved before the reload so pending edits are not overwritten by it.
                saveCurrentBuildingBlockValues();
                loadSelectedBuildingBlockComposite(true);
                break;
            case 1:
                handleAdd();
                break;
            case 2:
                loadSelectedBuildingBlockComposite(true);
                break;
            case 3:
                loadSelectedBuildingBlockComposite(true);
                // The composite is loaded before the selection list is saved. saveSelectionList()
                // then resets IDArray to the selection subtree.
                saveSelectionList();
                break;
            case 4:
                // Stored data is deleted first. The name is recorded while it is still selected,
                // then the item is removed from the list.
                deleteBuildingBlock();
                deletedBuildingBlockNames.addElement(selectionComposite.getSelectedItem());
                removeSelectedItem();
                break;
            case 7:
                loadSelectedBuildingBlockComposite(false);
                break;
                
            case 8:
                saveCurrentBuildingBlockValues(); 
                break;
        }   
        
    }
    
    public boolean isInViewMode(){
    	if(getContainer() instanceof ViewTargetSystemPreferenceDialog
    			&& ((ViewTargetSystemPreferenceDialog)getContainer()).isInViewMode()){
    		return true;
    	}
    	return false;
    }
    
    public TargetSystemsManager getAssociatedTargetSystemsManager(){
    	return targetSystemsMgr;
    }
    
    public void setAssociatedTargetSystemsManager (TargetSystemsManager tsMgr) {
    	targetSystemsMgr = tsMgr;
    }
    
    public static PersistenceManager getPersistenceManager(){
		return persistenceManager;
	}

	public static void setPersistenceManager(
			PersistenceManager persistenceManager) {
		AbstractTargetSystemPreferenceAndPropertyPage.persistenceManager = persistenceManager;
	}
	
	protected boolean hasUnsavedChanges()
    {
        boolean result = false;
        
        if (selectionComposite.isChanged() || (bbComp != null && bbComp.isChanged()))
        {
            result = true;
        }
        
        return result;
    }
	
    public boolean okToLeave() {
        // Leaving the page writes changes only into the temporary manager. Files are written by
        // performOk() or Apply.
        boolean okToLeave = super.okToLeave();
        
        if (okToLeave)
        {         
            saveSelectionList();
            saveCurrentBuildingBlockValues();
        }
        
        return okToLeave;
        
    }
    
    public ITargetSystemObject[] getItemsAsArray(){
    	Vector items = getItems();
    	// A null item list yields an empty array, not null.
    	ITargetSystemObject[] objs = new ITargetSystemObject[0];
    	if(items != null){
    		objs = (ITargetSystemObject[])items.toArray(new ITargetSystemObject[items.size()]);
    	}
    	return objs;
    }
    
    /**
    * Sets the visibility of this page
    * @param boolean
    */
   public void setVisible(boolean visible)
   {
       super.setVisible(visible);
       
       if (visible)
       {
           // get current selection, reload table items, then reset the selection
           // in case the user goes directly to the page from the Popup Menu in
           // the Target Systems view
           String currentSelection = selectionComposite.getSelectedItem();
    	   loadSelectionList();
           selectionComposite.selectItem(currentSelection);
           selectionComposite.validateEnableState();
       }
   }
   
   protected abstract boolean isPreferencePage();
   protected abstract ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent);
   protected abstract IBuildingBlockComposite createBuildingBlockComposite(Composite parent);
   protected abstract String getBuildingBlockF1HelpContextID();
   protected abstract String getBuildingBlockID();
   public abstract Vector getItems();
   public abstract void removeReferencesToDeletedBuildingBlockFromProjects(String buildingBlockName);
   public abstract void updateReferencesToRenamedBuildingBlockInProjects(HashMap renamedBuildingBlockNames);
   public abstract int getBuildingBlockType();
   
   public ITargetSystemObject getSelectedObject(){
	   return null;
   }
   
   public void handleExport(Shell shell) {
       String dialogTitle = NLS.bind(TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.export_title"), 
               getTitle());
       String pageTitle = TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.export");
       String message = TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.export_prompt");
       String specifyFileMessage = TargetSystemAccessor.getString("TargetSystemExportImportDialog.export_file_name_prompt");
       // Export receives the current items. Import passes null instead.
       TargetSystemExportImportDialog dialog = new TargetSystemExportImportDialog(
    		   shell, 
    		   getItems(), 
    		   getSelectedObject(),
    		   dialogTitle, 
    		   pageTitle, 
    		   message, 
    		   specifyFileMessage,
    		   persistenceManager,
    		   targetSystemsMgr,
    		   getBuildingBlockType(),
    		   true);
       dialog.open();
   }
   
   public void handleImport(Shell shell) {
       String dialogTitle = NLS.bind(TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.import_title"), 
               getTitle());
       String pageTitle = TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.import");
       String message = TargetSystemAccessor.getString("AbstractTargetSystemPreferenceAndPropertyPage.import_prompt");
       String specifyFileMessage = TargetSystemAccessor.getString("TargetSystemExportImportDialog.import_file_name_prompt");
       TargetSystemExportImportDialog dialog = new TargetSystemExportImportDialog(
    		   shell,
    		   null,
    		   getSelectedObject(),
    		   dialogTitle,
    		   pageTitle,
    		   message,
    		   specifyFileMessage,
    		   persistenceManager,
    		   targetSystemsMgr,
    		   getBuildingBlockType(),
    		   false);
       // The list is reloaded only after a confirmed import.
       if (dialog.open() == Window.OK) {
           loadSelectionList();
       }
   }
   
   public String[] handleAdd(Shell shell){
	   return null;
   }
   
   public boolean isLoadedFromTPFPROJ(String targetSystemName)
   {
	   return false;
   }
  
   
   public void dispose() {
	   
	   // In view mode the shared managers belong to the view dialog, so they are kept.
	   if(!isInViewMode()){
		   persistenceManager = null;
		   targetSystemsMgr = null;	   
	   }
       super.dispose();
       
   }   
}
