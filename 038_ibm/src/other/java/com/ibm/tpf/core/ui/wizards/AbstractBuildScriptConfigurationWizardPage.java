package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Superclass for the wizard pages that configure a build script.
 * 
 * This class sets up the radio buttons that choose between creating a new
 * build script and creating one from an existing build script, and swaps
 * the matching composites.
 * 
 */
public abstract class AbstractBuildScriptConfigurationWizardPage 
                         extends WizardPage 
                         implements IPersistableWithIDArray, 
                                    Listener {

	/*
	 * ID array tells where to store properties using the persistence manager (elements 0-5)
	 * or where to load properties from (elements 0-6), if any.
	 */
	protected String IDArray[] = new String[7];

	protected Vector list = new Vector();

	protected String ID;
	
    protected boolean isLoaded = false;
    
	//used to enable/disable subcomposite fields
	protected Button createNewRadio;
	protected Button createFromBuildScriptRadio;
	
	protected BSCBuildScriptComposite defaultScriptComposite;
	
	protected Composite newComposite;
	protected Composite useBuildScriptComposite;
	
	//outerComposite
	protected Composite mainComposite;
	
	//control the main composite
	protected Composite bldScriptComposite;
	protected ScrolledComposite scrollComp;
	protected StackLayout stacklayout;
	
	protected boolean createFromExistingBSCFile = false;
	
	protected Composite origParent;
	
	protected String defaultMsg = ""; //$NON-NLS-1$
	
	/**
	 * Constructor taking only the page name.
	 */
	public AbstractBuildScriptConfigurationWizardPage(String pageName) {
		super(pageName);
	}
    /**
	 * Constructor takes the same args as
	 * WizardPage constructor ( pageName, title, titleImage).
	 * 
	 * @param pageName the name of this page
	 * @param title the title for this page
	 * @param titleImage the image for this page, or <tt>null</tt> if none.
	 */
	public AbstractBuildScriptConfigurationWizardPage(String pageName, 
                               String title, 
                               ImageDescriptor titleImage) {
    	super(pageName, title, titleImage);
	}
    
	/**
	 * Creates the page controls.
	 * <p>
	 * Resizing handled by swt scrollable composite.
	 * @see WizardPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		//scrollable composite
		origParent = parent;
		scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL|SWT.V_SCROLL);			
		//given scrollable composite to contain the build script panel
		bldScriptComposite = CommonControls.createComposite(scrollComp, 1);
		//set the scrollable comp content to the bldScriptComposite
		scrollComp.setContent(bldScriptComposite);

		//order of creation determines tab order!
		createNewRadio = CommonControls.createRadioButton(
										bldScriptComposite, 
										TPFCoreAccessor.getString("BuildScript.Create.New")); //$NON-NLS-1$
		
		createFromBuildScriptRadio = CommonControls.createRadioButton(
										bldScriptComposite,
										TPFCoreAccessor.getString("BuildScript.Create.From.Existing")); //$NON-NLS-1$

		//container for creating with and without building... Uses Stacklayout to provide the panel swapping
		mainComposite = CommonControls.createComposite(bldScriptComposite, 1);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		stacklayout = new StackLayout();
		mainComposite.setLayout(stacklayout);
        
		createNewBuildScriptComposite();
		
		createUseBuildScriptComposite();
		
		createNewRadio.addListener(SWT.Selection, this);
		createFromBuildScriptRadio.addListener(SWT.Selection, this);
		Dialog.applyDialogFont(mainComposite);
		
		//by default, create new radio button has been selected.
		createNewRadio.setSelection(true);
		//and, newComposite is currently displayed.
		stacklayout.topControl = newComposite;
		mainComposite.layout();		
        
		Point compositeSize = bldScriptComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		bldScriptComposite.setSize(compositeSize);
        
		setControl(scrollComp);
	}

    /**
     * Method for setting up the child of this composite.
     */
    protected abstract void createNewBuildScriptComposite();
    
    /**
     * Method for setting up the child of this composite.
     */
    protected abstract void createUseBuildScriptComposite();
    
	/**
	 * Sets whether the 'create New' radio button is selected
	 */
	protected abstract void setIsCreateNew(boolean isCreateNew);


	/**
	 * Implemented to save the page to the property file
	 * 
	 * @param filterManager the manager to have save
	 */
	public abstract void persistBuildScriptInfo(FilterPersistenceManager filterManager);

	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray() {
        return IDArray;
    }

	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int level)
	 */
	public void resetIDArray(int level) {
        for (int i = level; i < IDArray.length; i++) 
        {
            IDArray[i] = null;
        }
    }

	/**
	 * @see com.ibm.tpf.core.persistence.IPersistable#setID(int level)
	 */
	public void setID(int level) {
        for (int i = level; i < IDArray.length; i++) 
        {
            IDArray[i] = null;
        }
    }

    public String getID() {
        return ID;
    }

    public Vector getList() {
        return list;
    }

    /**
     * Sets up the IDArray with everything needed for Preferences.
     */
    private void setBuildTargetID(String TabID) {

        ConnectionPath buildScript = ((NewTPFFileWizard)this.getWizard()).getFirstChosenLocation();

        IDArray[0] = new String(TabID);
        IDArray[1] = buildScript.getRemoteSystemName();
        IDArray[2] = null;
        IDArray[3] = buildScript.getFilter(); 
        IDArray[4] = buildScript.getPath();
        IDArray[5] = buildScript.getUserID();
        IDArray[6] = null;
	}

    /**
     * Sets up the IDArray with everything needed for Preferences.
     */
    private void setDefaultTargetID(String TabID) {

        ConnectionPath buildScript = ((NewTPFFileWizard)this.getWizard()).getFirstChosenLocation();

        IDArray[0] = new String(TabID);
        IDArray[1] = buildScript.getRemoteSystemName();
        IDArray[2] = ""; //$NON-NLS-1$
        IDArray[3] = null;
        IDArray[4] = null;
        IDArray[5] = null;
        IDArray[6] = null;
        
	}

    /**
     * Method for saving values into Preferences.
     */
    protected void saveTab(ICommonComposite tab,
                           FilterPersistenceManager filterManager) {

        String TabID = tab.getID();

        list = tab.getList();

        setBuildTargetID(TabID);

        if (tab instanceof LoadsetComposite) 
        {
           IDObject IDObj = PersistenceManager.convertToIDObject(IDArray);
           ((LoadsetComposite)tab).getLoadsetInputsComposite().saveInputs(filterManager, IDObj);
        }
        
        filterManager.save(this);
	}
    /**
     * Saves to the filter composite indicator to open the right panel.
     */
    protected void saveFileLevelPropertyIndicator(ICommonComposite tab,
                           FilterPersistenceManager filterManager) {

        String tabID = tab.getID();

        setSelectionID(tabID);

        IDObject IDObj = PersistenceManager.convertToIDObject(IDArray);
        
        Vector vector = new Vector();
        String key = "File_Button_Level_File"; //$NON-NLS-1$
        vector.addElement(key);
        filterManager.set(IDObj, "File_Buttons_Level_Select", vector, "item", null); //$NON-NLS-1$ //$NON-NLS-2$
        
		filterManager.saveToFile();//save immediately so that the indicator is set for reload
    }
    private void setSelectionID(String tabID) {
		ConnectionPath buildScript = ((NewTPFFileWizard)this.getWizard()).getFirstChosenLocation();
        IDArray[0] = new String(tabID);
        IDArray[1] = buildScript.getRemoteSystemName().toUpperCase();
        IDArray[2] = ""; //$NON-NLS-1$
        IDArray[3] = buildScript.getFilter();
        IDArray[4] = buildScript.getPath();
        IDArray[5] = buildScript.getUserID();
        IDArray[6] = null;
        
    }
    /**
     * Use either preferences or persisted data to load tab values.
     */
    protected void loadTabValues(ICommonComposite tab, FilterPersistenceManager filterManager) {
        
        String TabID = tab.getID();

        list = tab.getList();

        setDefaultTargetID(TabID);

        //use either preferences or data from persistence manager
        filterManager.load(this);
        
		//loadable object
		if(tab instanceof LoadsetComposite){
           IDObject IDObj = PersistenceManager.convertToIDObject(IDArray);
           LoadsetComposite lsetComp = (LoadsetComposite)tab;
           lsetComp.getLoadsetInputsComposite().loadInputs(filterManager, 
                     IDObj,
                     lsetComp.getLoadsets());
		   lsetComp.loadSystemInfoFromPreferences();
           lsetComp.loadSystemInformation(filterManager, IDObj);
           
       	    ConnectionPath buildScript = ((NewTPFFileWizard)this.getWizard()).getFirstChosenLocation();
            String UNCName = buildScript.getUNCName();
           UNCName = UNCName.substring(0, UNCName.lastIndexOf("."));//$NON-NLS-1$                  
           lsetComp.setDataFilename(new StringBuffer(String.valueOf(UNCName)).append(".").append("data").toString());//$NON-NLS-1$ //$NON-NLS-2$ 
		}


		// Make a copy of the data that was read for this tab in particular
		tab.saveToLastValues();
      
        isLoaded = true;
    }
     
	/**
	 * Handles selection of the different radio buttons (create new VS use build script)
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		if (event.type == SWT.Selection) {
			if(event.widget != null && (event.widget.equals(createNewRadio) || event.widget.equals(createFromBuildScriptRadio))) {
				handleSelection();
				
			}
		} 
		//may need to enable the finish button
		setPageComplete(this.isPageComplete());
	}

	/**
	 * Reacting to the selection.  Shows the composite that belongs to the
	 * selected radio button.
	 */
	private void handleSelection(){
		if(createNewRadio.getSelection()){
			stacklayout.topControl = newComposite;
		}
		else{
			stacklayout.topControl = useBuildScriptComposite;
		}

		setIsCreateNew(createNewRadio.getSelection());
		mainComposite.layout();
		
		
	}

	/**
	 * @return the selection state of create from a build script
	 */
	public boolean isCreateFromExistingBSCFile(){
		return createFromBuildScriptRadio.getSelection();
	}

	/**
	 * Loads the tab content the first time the page is shown.
	 * @see DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);

		if((visible) && (!isLoaded))
		{
			loadTabContent();
		}
	}

	/**
	 * SubClass load tab data.
	 */
	protected abstract void loadTabContent();

	/**
	 * sets the radio button selects
	 * @param fromExisting
	 */
	public void setCreateFromExistingBSCFile(boolean fromExisting) {	
		createFromExistingBSCFile = fromExisting;
			
		createNewRadio.setSelection(!fromExisting);
		createFromBuildScriptRadio.setSelection(fromExisting);
		
		//reflect the radio selection with the composite layout
		if (createFromExistingBSCFile) {
			stacklayout.topControl = useBuildScriptComposite;
		} else {
			stacklayout.topControl = newComposite;
		}
		mainComposite.layout();
	}

	/**
	 * Enables or disables the create new radio button.
	 */
	public void setDisableCreateNewBuildScript(boolean disable) {
		createNewRadio.setEnabled(!disable);
	}

	/**
	 * @return the default script composite
	 */
	public BSCBuildScriptComposite getDefaultScriptComposite() {
		return  defaultScriptComposite;
	}

	/**
	 * @return the default message
	 */
	public String getDefaultMsg() {
		return defaultMsg;
	}

	/**
	 * @param string the default message
	 */
	public void setDefaultMsg(String string) {
		defaultMsg = string;
	}

}
