/*
 * Shows seven build-target tabs in one tab folder and moves each tab's settings between its
 * composite and the shared preference persistence manager. createContents builds every tab and
 * sets up persistence, but loads only the selected tab; other tabs are loaded the first time they
 * are selected, and tabLoaded records which ones are done. Loading and saving both reuse TabID,
 * list and the one-slot IDArray as a cursor: each step points them at one tab, then passes the
 * page itself to the manager, and the page exposes that tab through getIDArray, getList and getID.
 * Apply, OK and Restore Defaults first make sure every tab is loaded, then walk all seven tabs in
 * order. The loadset tab also keeps inputs and system information, which are stored under the same
 * ID object.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

public class BuildTargetPreferencePage extends PreferencePage
implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener, IBuildTargetContainer,
IMessageChangeHandler  {

    /**
     * Value vector of the tab currently being loaded or saved; it is reassigned before every
     * persistence call and handed out by getList.
     */
    private Vector               list;
    /**
     * ID of the tab currently addressed; setIDArray copies it into IDArray[0].
     */
    private String               TabID;
    /**
     * Stays null until initPersistence runs in createContents, so setIDArray, setID and
     * resetIDArray cannot be used before then.
     */
    private String[]             IDArray = null;
    private String               ID;
    private PreferencePersistenceManager prefManager;
    
    /**
     * Sizes tabs and tabLoaded and bounds every loop over them, so it must match the number of
     * tabs createContents builds.
     */
    private static final int    TABS = 7;
    private TabFolder           tabFolder;
    protected DLMComposite      DLMTab;
    protected SideDeckComposite DLMDLLTab;
    protected LoadsetComposite  LoadsetTab;
    protected LLMCBuildComposite  LLMCBuildTab;
    protected LLMLIBIComposite  LLMLIBITab;
    protected TPFDLLComposite   TPFDLLTab;
    protected SideDeckComposite TPFDSDTab;
    
    /**
     * Filled in tab-folder order, so index i is tab item i and the folder's selection index can
     * pick the matching composite.
     */
    private ICommonComposite[]   tabs;
    /**
     * True once tab i holds its stored or default values; loading skips such tabs so user edits
     * are not overwritten.
     */
    boolean[]                   tabLoaded;
    
    /**
     * Index of the selected tab; loadValues and verifyPageContents act only on this tab.
     */
    private int                 tabIndex;

    /**
     * Static, so each new page instance overwrites the prefix for every instance.
     */
    public static String TRACEPREFIX = null;

    /**
     * Thread that built the page; it is passed to every trace call.
     */
    private Thread thread = null;

    /**
     * Constructor for BuildTargetPreferencePage.
     */
    public BuildTargetPreferencePage() {
        super();

        // Both constructors share initialize so the arrays exist before createContents fills them.
        initialize();
    }
    
    /**
     * Constructor for BuildTargetPreferencePage.
     * @param title
     */
    public BuildTargetPreferencePage(String title) {
        super(title);  

        initialize();
    }
    

    /**
     * Method initialize.  Used by the ctor
     */
    private void initialize()
    {
        TRACEPREFIX = new String(": " + getClass().getName() + ": ");
        thread = Thread.currentThread();
        if ( TPFCorePlugin.DEBUG )
        {
            TPFCorePlugin.writeTrace( getClass().getName(),
                                      "com.ibm.tpf.core/3" + TRACEPREFIX +
                                      " entered BuildTargetPreferencePage ()", 
                                      300,
                                      thread );
        }
        
        // Only the arrays are sized here; the composites are created and stored later by
        // createContents.
        tabs = new ICommonComposite[TABS];
        tabLoaded = new boolean[TABS];
        for(int i=0;i<TABS;i++)
            tabLoaded[i]= false;
                
        if ( TPFCorePlugin.DEBUG )
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
                                     "com.ibm.tpf.core/3" + TRACEPREFIX +
                                     " exiting BuildTargetPreferencePage ()", 
                                     300,
                                     thread);
        }
    }

    /*
     * @see WorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

    /*
     * @see PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {
            
        // Every tab follows the same steps: a tab item with a localized label, a composite built
        // with the page as its container, its control set on the item, and the composite recorded
        // in tabs at the item's position.
        tabFolder = new TabFolder(parent, SWT.NONE);
        Composite composite;
        
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1"));
        DLMTab = new DLMComposite(this,this);
        composite =(Composite) DLMTab.createControl(tabFolder);          
        tab.setControl(composite);
        tabs[0]=getDLMTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2"));
        // One composite class serves both side deck tabs, told apart only by the string passed
        // here and for TPFDSDTab.
        DLMDLLTab = new SideDeckComposite(this, this, "DLM_DLL_Sidedeck");
        composite =(Composite) DLMDLLTab.createControl(tabFolder);  
        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("dlmdll"));
        tab.setControl(composite);
        tabs[1]=getDLMDLLTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.Loadset_3"));
        LoadsetTab = new LoadsetComposite(this,this,this);
        composite =(Composite) LoadsetTab.createControl(tabFolder);  
        tab.setControl(composite);
        tabs[2]=getLoadsetTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"));
        LLMCBuildTab = new LLMCBuildComposite(this, this);
        composite =(Composite) LLMCBuildTab.createControl(tabFolder);  
        tab.setControl(composite);
        tabs[3]=getLLMCBuildTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5"));
        LLMLIBITab = new LLMLIBIComposite(this, this);
        composite =(Composite) LLMLIBITab.createControl(tabFolder);  
        tab.setControl(composite);
        tabs[4]=getLLMLIBITab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6"));
        TPFDLLTab = new TPFDLLComposite(this, this);
        composite =(Composite) TPFDLLTab.createControl(tabFolder);  
        tab.setControl(composite);
        tabs[5]=getTPFDLLTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7"));
        TPFDSDTab = new SideDeckComposite(this, this, "TPF_DLL_Sidedeck");
        composite =(Composite) TPFDSDTab.createControl(tabFolder);  
        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("tpfdlldsd"));
        tab.setControl(composite);
        tabs[6]=getTPFDSDTab();
        
        // Taken from the folder once every item exists, so it names whichever tab the folder has
        // selected initially.
        tabIndex=tabFolder.getSelectionIndex();
        
        // Must come before loadValues, which writes IDArray[0] and calls prefManager; both are
        // still null until this runs.
        initPersistence();
        if (!tabLoaded[tabIndex])
            loadValues();
                    
        // From here on, tab changes reach handleSelection, which loads each remaining tab lazily.
        tabFolder.addListener(SWT.Selection, this);
        Dialog.applyDialogFont(tabFolder);      
        
        return tabFolder;
    }
    
    /**
     * Points the cursor fields at the selected tab, lets the manager load into it, adds the
     * loadset extras, then records the loaded state and marks the tab so it is not loaded again.
     */
    private void loadValues()
    {
        TabID=tabs[tabIndex].getID();
        list=tabs[tabIndex].getList();
        
        setIDArray();
        prefManager.load(this);
        
        // derive input options for the loadset inputs tab...
        if (tabs[tabIndex] instanceof LoadsetComposite)
        {  
            // Built from the one-slot IDArray, so the loadset extras are keyed by the same tab ID
            // as its list.
            IDObject idObj =  PersistenceManager.convertToIDObject(IDArray);
            LoadsetComposite lsetComp = (LoadsetComposite) tabs[tabIndex];  
            // load inputs into the table on loadset composite...
            lsetComp.getLoadsetInputsComposite().loadInputs(prefManager, idObj,lsetComp.getLoadsets());
            // load system information from the preference defaults...
            lsetComp.loadSystemInfoFromPreferences();
            // override defaults with the stored values...
            lsetComp.loadSystemInformation(prefManager, idObj);
        }
        
        // Runs only after the stored values are in place, so it sees the loaded state.
        tabs[tabIndex].validateEnableState();    
        tabs[tabIndex].saveToLastValues();
        tabLoaded[tabIndex]=true;
        
    }

    /*
     * @see PreferencePage#wantDefaultAndApplyButton()
     */
    protected boolean wantDefaultAndApplyButton() {
        // True makes JFace add the Restore Defaults and Apply buttons to the page.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see PreferencePage#performApply()
     */
    protected void performApply() 
    {
        // Apply runs the same validation and save as OK; the returned flag is dropped.
        performOk();
    }

    /*
     * @see PreferencePage#performDefaults()
     */
    protected void performDefaults() {
        
        // Loads stored values into any unopened tab first, so each tab is marked loaded before the
        // defaults are read in.
        loadAllTabs();
                      
        // loadLinkValue reads through the link that initPersistence set to the default persistence
        // manager; unlike loadAllTabs, this loop does not call saveToLastValues.
        for (int i = 0;i <TABS; i++)
        {
            TabID=tabs[i].getID();
            list=tabs[i].getList();
            setIDArray();
            prefManager.loadLinkValue(this);
            
            if (tabs[i] instanceof LoadsetComposite)
            {  
                IDObject idObj =  PersistenceManager.convertToIDObject(IDArray);
                LoadsetComposite lsetComp = (LoadsetComposite) tabs[i];  
                lsetComp.getLoadsetInputsComposite().loadDefaultInputs(prefManager, idObj,lsetComp.getLoadsets());
                
            } 
            tabs[i].validateEnableState();    
            tabLoaded[i]=true;
        }
        // The loop leaves the cursor on the last tab; this points it back at the selected tab.
        TabID=tabs[tabIndex].getID();
        list=tabs[tabIndex].getList();
        setIDArray();
    }
    
    /**
     * Loads all the tabs that have not been loaded yet, so that every tab
     * holds its stored values.
     */
    private void loadAllTabs() 
    {
        // Runs the loadValues sequence for each tab not yet loaded, without validateEnableState;
        // tabs already loaded keep their current edits.
        for (int i = 0;i <TABS; i++)
        {
            if (!tabLoaded[i])
            {
                TabID=tabs[i].getID();
                list=tabs[i].getList();
                setIDArray();
                prefManager.load(this);
                
                if (tabs[i] instanceof LoadsetComposite)
                {  
                    IDObject idObj =  PersistenceManager.convertToIDObject(IDArray);
                    LoadsetComposite lsetComp = (LoadsetComposite) tabs[i];  
                    lsetComp.getLoadsetInputsComposite().loadInputs(prefManager, idObj,lsetComp.getLoadsets());
                    lsetComp.loadSystemInfoFromPreferences();
                    lsetComp.loadSystemInformation(prefManager, idObj);
                } 
                tabs[i].saveToLastValues();
                tabLoaded[i]=true;         
            }
        }
    }

    /**
     * @see org.eclipse.jface.preference.IPreferencePage#performOk()
     */
    public boolean performOk() 
    {            
      // Only the selected tab is verified; on failure nothing is saved and returning false keeps
      // the preference dialog open.
      if (verifyPageContents())
      {
          
          // Ensures tabs never opened are saved with their stored values rather than with unloaded
          // composite state.
          loadAllTabs();
          
          // loop through all the sub-components and save each one...
          for(int i=0;i<TABS;i++)
          {
              tabs[i].isChanged();
              TabID=tabs[i].getID();
              list=tabs[i].getList();
              setIDArray();
              // The manager saves whatever tab the cursor fields were just pointed at.
              prefManager.save(this);
              
              if (tabs[i] instanceof LoadsetComposite)
              {  
                  IDObject idObj =  PersistenceManager.convertToIDObject(IDArray);
                  ((LoadsetComposite) tabs[i]).getLoadsetInputsComposite().saveInputs(prefManager, idObj);
                  ((LoadsetComposite) tabs[i]).persistSystemInformation(prefManager, idObj);
              } 
              // Called inside the loop, so one OK writes the file once per tab, seven times in
              // all.
              prefManager.saveToFile();
          }
          return true;
      }          
      return false;     
    }
    
    /**
     * Asks only the selected tab for a message; null means valid. Any other message, error or not,
     * has its level-one text shown as the page error and yields false.
     */
    protected boolean verifyPageContents()
    {
        // Ensures the validation and error message stuff
        // done on the sub-composite gets done.
        SystemMessage msg = tabs[tabIndex].verifyPageContents();
        if (msg == null) 
        {
            // no error or warning...
            setErrorMessage(null);
            return true;
        }
        else // error
        {
            // simple case: an error message...
            String msgText = msg.getLevelOneText();
            setErrorMessage(msgText);
                        
            return false;
        }
                
    }
    
    /**
     * Overwrites slot 0 only; initPersistence must have created the array first.
     */
    protected void setIDArray()
    {
        IDArray[0] = new String(TabID);
    }
    
    private void initPersistence()
    {
        // One slot only, so setID and resetIDArray are meant for level 0 or 1.
        IDArray = new String[1];
       
        // A shared manager instance; its link to the default manager is what performDefaults reads
        // through loadLinkValue.
        prefManager=PreferencePersistenceManager.getInstance();
        DefaultPersistenceManager defaultManager;
        defaultManager= DefaultPersistenceManager.getInstance();
        prefManager.setLink(defaultManager);
    }
    
    /**
     * Concatenates IDArray from index level-1 down to 0; for example, level 1 with IDArray {"X"}
     * gives "X", and level 0 gives an empty ID.
     */
    public void setID(int level)
    {
        StringBuffer buff = new StringBuffer();
        
        for (int i = level -1; i >= 0; i--) 
        {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }
    
    public String[] getIDArray()
    {
       // Returns the field itself, so callers share the page's array.
       return IDArray;
    }
    public String getID()
    {
       return ID;
    }
    public Vector getList()
    {
        return list;
    }



    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) 
    {
        // Event types other than Selection and Modify are ignored.
        switch (event.type) 
        {
           case SWT.Selection:
           {
               handleSelection(event);
               // Verifies after the change, so the error shown reflects the tab that is now
               // selected.
               verifyPageContents();
               break;
           }
           case SWT.Modify:
           {
               handleModify(event);
               verifyPageContents();
               break;
           }          
        }
        
    }
    
    
    
    public void handleChildEvent(Event event)
    {
        // Runs the same dispatch as handleEvent, then checks the page contents again.
        handleEvent(event);
        verifyPageContents();
    }
    
    private void handleSelection(Event e)
    {
        setErrorMessage(null);
        // Selection events whose item is not a TabItem only clear the error message.
        if (e.item instanceof TabItem)
        {
            // Reads the index from the folder rather than from the event.
            tabIndex=tabFolder.getSelectionIndex();
            
            if (!tabLoaded[tabIndex])
                loadValues();
        }
    }
    
    private void handleModify(Event e)
    {
        setErrorMessage(null);
        // Keeps the vector object field of the LLM CBUILD and LLM LIBI tabs in step: editing
        // either one copies its text into the other.
        if (LLMCBuildTab != null && e.widget ==LLMCBuildTab.getVectorObjText())
        {
            LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
        }
        else if (LLMLIBITab != null && e.widget ==LLMLIBITab.getVectorObject())
        {
            LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
        }
    }
       
    public SideDeckComposite getDLMDLLTab()
    {
        return DLMDLLTab;
    }
    public DLMComposite getDLMTab()
    {
        return DLMTab;
    }
    public LLMCBuildComposite getLLMCBuildTab()
    {
        return LLMCBuildTab;
    }
    public LLMLIBIComposite getLLMLIBITab()
    {
        return LLMLIBITab;
    }
    public LoadsetComposite getLoadsetTab()
    {
        return LoadsetTab;
    }

    public TPFDLLComposite getTPFDLLTab()
    {
        return TPFDLLTab;
    }
    public SideDeckComposite getTPFDSDTab()
    {
        return TPFDSDTab;
    }
    public void setDLMDLLTab(SideDeckComposite composite)
    {
        DLMDLLTab = composite;
    }
    public void setDLMTab(DLMComposite composite)
    {
        DLMTab = composite;
    }
    public void setLLMCBuildTab(LLMCBuildComposite composite)
    {
        LLMCBuildTab = composite;
    }
    public void setLLMLIBITab(LLMLIBIComposite composite)
    {
        LLMLIBITab = composite;
    }
    public void setLoadsetTab(LoadsetComposite composite)
    {
        LoadsetTab = composite;
    }
    public void setTPFDLLTab(TPFDLLComposite composite)
    {
        TPFDLLTab = composite;
    }
    public void setTPFDSDTab(SideDeckComposite composite)
    {
        TPFDSDTab = composite;
    }
    /**
     * @param level
     */
    public void resetIDArray(int level)
    {
        // Clears slots from level upward; with the one-slot array, level 0 nulls IDArray[0] and
        // any higher level changes nothing.
        for (int i = level; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }

    public ConnectionPath getBuildTargetPath()
    {
        // not needed for preference composites
        return null;
    }

    public boolean isPreferenceOrProjectComposite()
    {
        return true;
    }

    public void loadProjectFile(ConnectionPath projectFile)
    {
        // nothing to load for a preference page
    }

    /**
     * Validates only the selected tab and, as a side effect, updates the page error message.
     */
    public boolean isValid()
    {
        return verifyPageContents();
       
    }
    /* (non-Javadoc)
     * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        // A browse-area error is shown with its instructions; once it clears, the page's own check
        // reruns so any remaining tab error shows again.
        if (event_details.current_error_message != null)
        {
            setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
        }
        else
        {
            setErrorMessage(null);
            verifyPageContents();
        }
    }

    public TPFProject getTPFProject()
    {
        // Not needed for preference page composites.
        return null;
    }
}
