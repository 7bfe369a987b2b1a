/*
 * Builds a five-tab SWT folder of option composites (remote compile, remote assemble, DLM, DLL,
 * LLM) and acts as the persistable object that PreferencePersistenceManager reads, writes, deletes
 * and renames. The fields TabID, list and IDArray work as one shared cursor: each per-tab handler
 * sets TabID to a section ID joined with the building block tag, sets list, calls setIDArray, then
 * passes this object to the manager. The tabIndex field picks which tab the switch-based
 * dispatchers act on, and the bulk methods loop over 0..4, setting tabIndex before each call.
 * tabLoaded records which tabs have been read so saveValues writes only those. The constructor
 * must run first, then createControl, before any load, save or verify, because createControl fills
 * the tabs array and composite fields and allocates IDArray.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileCompositeWrapper;
import com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class BuildAndLinkOptionsComposite implements IBuildingBlockComposite, IPersistableWithIDArray
{
  private Composite mainComposite;
  /**
   * Controls of the section currently being loaded or saved; every handler overwrites it, and the
   * persistence manager reads it back through getList.
   */
  private Vector list;
  /**
   * Section ID of the current cursor position, a composite's persistence ID joined with the
   * building block tag; setIDArray copies it into IDArray[0].
   */
  private String TabID;
  /**
   * Stays null until initPersistence runs inside createControl, so setIDArray, getIDArray users
   * and resetIDArray need createControl to have run first.
   */
  private String[] IDArray = null;
  /**
   * Built by setID from the IDArray entries in reverse index order.
   */
  private String ID;
  
  // Number of tabs
  private static final int TABS = 5;

  private TabFolder tabFolder;
  
  private RemoteCompileCompositeWrapper remoteCompileComp;
  private RemoteAssemblePreferenceComposite remoteAssembleComp;
  private DLMDLLPreferenceComposite dlmComp;
  private TPFDLLandDSDPreferenceComposite dllComp;
  private LLMPreferenceComposite llmComp;
  /**
   * Slots are filled in folder order during createControl, so slot i is the composite shown on tab
   * i; the generic loops below rely on this.
   */
  private IEnabledComposite[] tabs;
  /**
   * Set once a tab has been loaded, deleted, renamed or defaulted; saveValues skips tabs whose
   * entry is still false.
   */
  boolean[] tabLoaded;
  
  /**
   * Holds the selected tab, but the bulk methods reuse it as their loop cursor, so after
   * loadAllTabs, deleteAllTabs, renameAllTabs, saveValues or performDefaults it holds the last
   * index visited until the next selection event.
   */
  private int tabIndex;
  
  /**
   * Static, so every instance rewrites the same value in initialize.
   */
  public static String TRACEPREFIX = null;
  /**
   * Thread that built this object; each trace call reports it.
   */
  private Thread thread = null;
  
  private BuildAndLinkOptionsPreferencePage parentPage;
  /**
   * Same object as parentPage, typed as the container the DLM, DLL and LLM composites take in
   * their constructors.
   */
  private IBuildTargetContainer container;

  /**
  * Constructor for the build and link options composite.
  */
  public BuildAndLinkOptionsComposite(BuildAndLinkOptionsPreferencePage parentPage)
  {
    this.parentPage = parentPage;
    this.container = parentPage;
     
    // Allocates tabs and tabLoaded, which createControl later writes into.
    initialize();
  }
  
  /**
   * Creates the tab folder holding all option tabs.
   */
  public Control createControl(Composite parent)
  {
	  
    if (TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createContents(Composite parent)", 300, thread);
    }
    
    // This composite, not the tab folder, is what createControl returns and getMainComposite
    // exposes.
    mainComposite = CommonControls.createComposite(parent);
    
    tabFolder = new TabFolder(mainComposite, SWT.NONE);

    // Remote Compile Tab
    TabItem tab = new TabItem(tabFolder, 4);
    tab.setText(TargetSystemAccessor.getString("BuildAndLinkOptionsComposite.RemoteCompile"));       
    // The create method also stores the new composite in its field, so the getter on the next line
    // depends on this call running first.
    Control RemoteCompile = createRemoteCompileComposite(tabFolder);
    tab.setControl(RemoteCompile);
    // Slot index must match the case number used for this tab in loadValues, deleteTabs,
    // renameTabs, saveTabValues and loadDefaultsForTab.
    tabs[ 0 ] = getRemoteCompileComposite();
      
    // Remote Assemble Tab
    tab = new TabItem(tabFolder, 4);
    tab.setText(TargetSystemAccessor.getString("BuildAndLinkOptionsComposite.RemoteAssemble"));       
    Control RemoteAssemble = createRemoteAssembleComposite(tabFolder);
    tab.setControl(RemoteAssemble);  
    tabs[1] = getRemoteAssembleComposite();
    
    // DLM Tab
    tab = new TabItem(tabFolder, 4);
    tab.setText(TargetSystemAccessor.getString("BuildAndLinkOptionsComposite.DLM"));       
    Control DLM = createDLMComposite(tabFolder);
    tab.setControl(DLM);  
    tabs[2] = getDLMComposite();
    
    // DLL Tab
    tab = new TabItem(tabFolder, 4);
    tab.setText(TargetSystemAccessor.getString("BuildAndLinkOptionsComposite.DLL"));       
    Control DLL = createDLLComposite(tabFolder);
    tab.setControl(DLL);  
    tabs[3] = getDLLComposite();
    
    // LLM Tab
    tab = new TabItem(tabFolder, 4);
    tab.setText(TargetSystemAccessor.getString("BuildAndLinkOptionsComposite.LLM"));       
    Control LLM = createLLMComposite(tabFolder);
    tab.setControl(LLM);  
    tabs[4] = getLLMComposite();
    
    // add tab listener for tab flipping
    tabFolder.addControlListener(parentPage);
    tabFolder.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // tabIndex is updated before verifying so the check and any error message refer to the tab
        // just shown.
        tabIndex = tabFolder.getSelectionIndex();
        verifyPageContents();
      }
    });
    
    // Gives verifyPageContents an index before the user changes tabs; SWT returns -1 when no item
    // is selected, which would fail the tabs lookup.
    tabIndex = tabFolder.getSelectionIndex();
    
    // Must come after the tabs exist and before any handler calls setIDArray.
    initPersistence();
    
    if (TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createContents(Composite parent)", 300, thread);
    }
    
    // Applies the dialog font to the folder and every control under it.
    Dialog.applyDialogFont(tabFolder);
    
	return mainComposite;
  }
  
  private void initialize()
  {
	TRACEPREFIX = ": " + this.getClass().getName() + ": ";
    thread = Thread.currentThread();

    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered BuildAndLinkOptionsPreferencePage ()", 300, thread);

    // Both arrays have one slot per tab; all tabs start unloaded, so the first loadAllTabs call
    // reads every one.
    tabs = new IEnabledComposite[TABS];
    tabLoaded = new boolean[TABS];
    for(int i = 0; i < TABS; i++)
    {
    	tabLoaded[ i ] = false;
    }
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace( this.getClass().getName(), " exiting BuildAndLinkOptionsPreferencePage ()", 300, thread );

  }
  
  private void initPersistence()
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered initPersistence ()", 300, thread);
    
    // A single slot: the whole section ID lives in IDArray[0], so setID and resetIDArray only make
    // sense for levels 0 and 1.
    IDArray = new String[1];
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting initPersistence ()", 300, thread);
  }
  
   /**
   * Creates the "RemoteCompile" tab.
   */
  protected Control createRemoteCompileComposite(Composite parent)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createGeneralTab(Composite parent)", 300, thread);

    // Null ids keep the section IDs the compile options are stored under.
    setRemoteCompileComposite(new RemoteCompileCompositeWrapper(this, null, null, null, null, null, null, null, null));
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createGeneralTab(Composite parent)", 300, thread);

    // The wrapper builds its controls under the tab folder and returns the root that becomes the
    // tab's control.
    return getRemoteCompileComposite().createControl(parent);
  }
  
 
  /**
   * Creates the "RemoteAssemble" tab.
   */
  protected Control createRemoteAssembleComposite(Composite parent)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createListingTab(Composite parent)", 300, thread);

    // Unlike the DLM, DLL and LLM composites, this one takes no container argument.
    setRemoteAssembleComposite(new RemoteAssemblePreferenceComposite());
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createListingTab(Composite parent)", 300, thread);

    return getRemoteAssembleComposite().createControl(parent);
  }
  
  
  /**
   * Creates the "DLM" tab.
   */
  protected Control createDLMComposite(Composite parent)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createListingTab(Composite parent)", 300, thread);

    setDLMComposite(new DLMDLLPreferenceComposite(container));
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createListingTab(Composite parent)", 300, thread);

    return getDLMComposite().createControl(parent);
  }
  
  
  /**
   * Creates the "DLL" tab.
   */
  protected Control createDLLComposite(Composite parent)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createListingTab(Composite parent)", 300, thread);

    setDLLComposite(new TPFDLLandDSDPreferenceComposite(container));
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createListingTab(Composite parent)", 300, thread);

    return getDLLComposite().createControl(parent);
  }
  
  
  /**
   * Creates the "LLM" tab.
   */
  protected Control createLLMComposite(Composite parent)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createListingTab(Composite parent)", 300, thread);

    setLLMComposite(new LLMPreferenceComposite(container));
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createListingTab(Composite parent)", 300, thread);

    return getLLMComposite().createControl(parent);
  }  
  
  /**
   * Accessor for the remote compile composite.
   */
  protected RemoteCompileCompositeWrapper getRemoteCompileComposite()
  {
    return remoteCompileComp;
  }
  
  
  /**
   * Accessor for the remote assemble composite.
   */
  protected RemoteAssemblePreferenceComposite getRemoteAssembleComposite()
  {
    return remoteAssembleComp;
  }

  
  /**
   * Accessor for the DLM composite.
   */
  protected DLMDLLPreferenceComposite getDLMComposite()
  {
    return dlmComp;
  }

   /**
   * Accessor for the DLL composite.
   */
  protected TPFDLLandDSDPreferenceComposite getDLLComposite()
  {
    return dllComp;
  }
  
  /**
   * Accessor for the LLM composite.
   */
  protected LLMPreferenceComposite getLLMComposite()
  {
    return llmComp;
  }
  
  /**
   * Mutator for the remote compile composite.
   */
  private void setRemoteCompileComposite(RemoteCompileCompositeWrapper comp)
  {
    remoteCompileComp = comp;
  }
    
  /**
   * Mutator for the remote assemble composite.
   */
  private void setRemoteAssembleComposite(RemoteAssemblePreferenceComposite comp)
  {
    remoteAssembleComp = comp;
  }
  
  /**
   * Mutator for the DLM composite.
   */
  private void setDLMComposite(DLMDLLPreferenceComposite comp)
  {
    dlmComp = comp;
  }
  
  /**
   * Mutator for the DLL composite.
   */
  private void setDLLComposite(TPFDLLandDSDPreferenceComposite comp)
  {
    dllComp = comp;
  }
  
  /**
   * Mutator for the LLM composite.
   */
  private void setLLMComposite(LLMPreferenceComposite comp)
  {
    llmComp = comp;
  }
  
  /**
   * Reads the tab at tabIndex from the store (load true, loadLink false), snapshots the result as
   * the tab's last values, and marks the tab loaded.
   */
  private void loadValues(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()", 300, thread);
    
    // tabIndex must be 0..4; the default branch does nothing, but the tabs lookup below would then
    // throw for an index out of range.
    switch (tabIndex)
    {
    	case 0:
            handleRemoteCompileTabValues(prefManager, buildingBlockTag, true, false);
    		break;
    	case 1:
    		handleRemoteAssembleTabValues(prefManager, buildingBlockTag, true, false);
    		break;
    	case 2:
    		handleDLMTabValues(prefManager, buildingBlockTag, true, false);
    		break;
    	case 3:
    		handleDLLTabValues(prefManager, buildingBlockTag, true, false);
    		break;
    	case 4:
    		handleLLMTabValues(prefManager, buildingBlockTag, true, false);
    		break;
    	default:
    		break;
    }
    
    // Taking the snapshot right after loading makes the just-read values the baseline the tab's
    // change tracking compares against.
    tabs[tabIndex].saveToLastValues();
    
    tabLoaded[tabIndex] = true;
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()", 300, thread);
  }
  
  /**
   * Removes the stored sections of the tab at tabIndex for this building block, then snapshots and
   * marks it loaded as loadValues does.
   */
  private void deleteTabs(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()", 300, thread);
    
    switch (tabIndex)
    {
    	case 0:
            handleDeleteRemoteCompileTab(prefManager, buildingBlockTag);
    		break;
    	case 1:
    		handleDeleteRemoteAssembleTab(prefManager, buildingBlockTag);
    		break;
    	case 2:
    		handleDeleteDLMTab(prefManager, buildingBlockTag);
    		break;
    	case 3:
    		handleDeleteDLLTab(prefManager, buildingBlockTag);
    		break;
    	case 4:
    		handleDeleteLLMTab(prefManager, buildingBlockTag);
    		break;
    	default:
    		break;
    }
    
    tabs[tabIndex].saveToLastValues();
    
    tabLoaded[tabIndex] = true;
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()", 300, thread); 
  }
  
  /**
   * Moves the stored sections of the tab at tabIndex from the old tag to the new tag, then
   * snapshots and marks it loaded.
   */
  private void renameTabs(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, 
		  String newBuildingBlockTag)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()", 300, thread);
    
    switch (tabIndex)
    {
    	case 0:
            handleRenameRemoteCompileTab(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    		break;
    	case 1:
    		handleRenameRemoteAssembleTab(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    		break;
    	case 2:
    		handleRenameDLMTab(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    		break;
    	case 3:
    		handleRenameDLLTab(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    		break;
    	case 4:
    		handleRenameLLMTab(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    		break;
    	default:
    		break;
    }
    
    tabs[tabIndex].saveToLastValues();
    
    tabLoaded[tabIndex] = true;
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()", 300, thread); 
  }
  
  /**
   * Writes the tab at tabIndex only when its composite reports a change, using the handlers with
   * load false.
   */
  private void saveTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    switch (tabIndex)
    {
    	case 0:
    		if (remoteCompileComp.isChanged())
    		{
                handleRemoteCompileTabValues(prefManager, buildingBlockTag, false, false);
    		}
    		break;
    	case 1:
    		if (remoteAssembleComp.isChanged())
    		{
    			handleRemoteAssembleTabValues(prefManager, buildingBlockTag, false, false);
    		}
    		break;
    	case 2:
    		if (dlmComp.isChanged())
    		{
    			handleDLMTabValues(prefManager, buildingBlockTag, false, false);
    		}
    		break;
    	case 3:
    		if (dllComp.isChanged())
    		{
    			handleDLLTabValues(prefManager, buildingBlockTag, false, false);
    		}
    		break;
    	case 4:
    		if (llmComp.isChanged())
    		{
    			handleLLMTabValues(prefManager, buildingBlockTag, false, false);
    		}
    		break;
    	default:
    		break;
    }
  }
  
  private void handleRemoteCompileTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink)
  {
    // The compile wrapper performs its own persistence rather than going through this object's
    // cursor fields.
    remoteCompileComp.handleValues(prefManager, buildingBlockTag, load, loadLink);
  }
  
  private void handleDeleteRemoteCompileTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    // Passing this object lets the wrapper drive the shared cursor through setTabId, setList and
    // setIDArray.
    remoteCompileComp.handeDelete(prefManager, buildingBlockTag, this);
  }
  
  private void handleRenameRemoteCompileTab(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, 
		  String newBuildingBlockTag)
  {
    remoteCompileComp.handleRename(prefManager, oldBuildingBlockTag, newBuildingBlockTag, this, false);
  }
  
  private void handleRemoteAssembleTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink)
  {
  	// Same TabID, list and IDArray setup serves load and save; the boolean flags choose the
  	// direction.
  	TabID = TargetSystemUtil.concatIDWithName(remoteAssembleComp.getID(), buildingBlockTag);
    list = remoteAssembleComp.getList();
    setIDArray();
    // Starts true so the save path never clears controls; only a failed load does.
    boolean loadResult = true;
    if (load)
    {
        // Emptied before loading so that, if the stored data does not set it, the field does not
        // keep the text it held before.
        remoteAssembleComp.getADATALocationText().setText(""); //$NON-NLS-1$
    	if (loadLink)
    	{
    		// loadLink true comes from loadDefaultsForTab and reads link values instead of the
    		// stored section.
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    if (!loadResult)
    {
    	// A failed load blanks every control in the section so no values from an earlier building
    	// block remain.
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
  }
  
  private void handleDeleteRemoteAssembleTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
  	TabID = TargetSystemUtil.concatIDWithName(remoteAssembleComp.getID(), buildingBlockTag);
    setIDArray();
    // IDArray is converted to IDObjects and every stored entry under them is removed.
    prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
  }
  
  private void handleRenameRemoteAssembleTab(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, 
		  String newBuildingBlockTag)
  {
	IDObject oldIDObj = new IDObject();
  	IDObject newIDObj = new IDObject();
  	
  	// Rename needs no cursor: the old and new property IDs differ only in the building block tag.
  	oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(remoteAssembleComp.getID(), oldBuildingBlockTag));
  	newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(remoteAssembleComp.getID(), newBuildingBlockTag));
  	prefManager.renameAll(oldIDObj, newIDObj, false);
  }
  
  /**
   * The DLM tab persists two sections, DLM and DLM-DLL, each going through the same set-cursor
   * then load-or-save cycle.
   */
  private void handleDLMTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink)
  {
	// dlm 
  	TabID = TargetSystemUtil.concatIDWithName(dlmComp.getDLMPersistenceID(), buildingBlockTag);
    list = dlmComp.getDLMPersistenceList();
    setIDArray();
    boolean loadResult = true;
    if (load)
    {
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    // Clears only the first section; its load result is reassigned by the second section's load
    // below.
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
    
    // dlmdll
    TabID = TargetSystemUtil.concatIDWithName(dlmComp.getDLMDLLPersistenceID(), buildingBlockTag);
    list = dlmComp.getDLMDLLPersistenceList();
    setIDArray();
    if (load)
    {
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    // Reflects only the DLM-DLL load; on the save path loadResult is still true and nothing is
    // cleared.
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
  }
  
  private void handleDeleteDLMTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
  	// dlm
  	TabID = TargetSystemUtil.concatIDWithName(dlmComp.getDLMPersistenceID(), buildingBlockTag);
    setIDArray();
    prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
    
    // dlm dll
    TabID = TargetSystemUtil.concatIDWithName(dlmComp.getDLMDLLPersistenceID(), buildingBlockTag);
    setIDArray();
    prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
  }
  
  private void handleRenameDLMTab(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, 
		  String newBuildingBlockTag)
  {
      // One old/new IDObject pair is reused for both sections by resetting their property IDs
      // between renameAll calls.
      IDObject oldIDObj = new IDObject();
	  IDObject newIDObj = new IDObject();

	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dlmComp.getDLMPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dlmComp.getDLMPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj, false);
	  
	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dlmComp.getDLMDLLPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dlmComp.getDLMDLLPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj, false);
  }
  
  /**
   * Same two-section cycle as the DLM tab, here for the DLL section and the side deck section.
   */
  private void handleDLLTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink)
  {
	// dll
  	TabID = TargetSystemUtil.concatIDWithName(dllComp.getDLLPersistenceID(), buildingBlockTag);
    list = dllComp.getDLLPersistenceList();
    setIDArray();
    boolean loadResult = true;
    if (load)
    {
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
    
    // side deck
    TabID = TargetSystemUtil.concatIDWithName(dllComp.getSideDeckPersistenceID(), buildingBlockTag);
    list = dllComp.getSideDeckPersistenceList();
    setIDArray();
    if (load)
    {
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
  }
  
  private void handleDeleteDLLTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
	  // dll tab
	  TabID = TargetSystemUtil.concatIDWithName(dllComp.getDLLPersistenceID(), buildingBlockTag);
	  setIDArray();
	  prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));

	  // side deck tab
	  TabID = TargetSystemUtil.concatIDWithName(dllComp.getSideDeckPersistenceID(), buildingBlockTag);
	  setIDArray();
	  prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
  }
  
  private void handleRenameDLLTab(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag)
  {
      IDObject oldIDObj = new IDObject();
	  IDObject newIDObj = new IDObject();
	  
	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dllComp.getDLLPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dllComp.getDLLPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj, false);
	  
	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dllComp.getSideDeckPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(dllComp.getSideDeckPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj, false);
  }
  
  /**
   * The C build section wraps load and save in transfer PDS calls on the C build composite; the
   * libi section uses the plain cycle.
   */
  private void handleLLMTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink)
  {
	// C build
  	TabID = TargetSystemUtil.concatIDWithName(llmComp.getLLMCBuildPersistenceID(), buildingBlockTag);
    list = llmComp.getLLMCBuildPersistenceList();
    setIDArray();
    boolean loadResult = true;
    if (load)
    {
    	// Reset runs before the load and convert after it, so convertTransferPDS acts on the
    	// values just read.
    	llmComp.llmCBuildComp.resetOldTransferPDS();
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    	llmComp.llmCBuildComp.convertTransferPDS();
    }
    else
    {
    	// The save is bracketed: old transfer PDS entries are removed before the manager reads the
    	// controls and added back right after, so keep these three calls in this order.
    	llmComp.llmCBuildComp.removeOldTransferPDS();
    	prefManager.save(this);
    	llmComp.llmCBuildComp.addOldTransferPDS();
    }
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
    
    // libi
    TabID = TargetSystemUtil.concatIDWithName(llmComp.getLLMLibiPersistenceID(), buildingBlockTag);
    list = llmComp.getLLMLibiPersistenceList();
    setIDArray();
    if (load)
    {
    	if (loadLink)
    	{
    		loadResult = prefManager.loadLinkValue(this);
    	}
    	else
    	{
    		loadResult = prefManager.load(this);
    	}
    }
    else
    {
    	prefManager.save(this);
    }
    if (!loadResult)
    {
    	TargetSystemCompositeUtil.clearAllControls(list);
    }
  }
  
  private void handleDeleteLLMTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
  	// C build
  	TabID = TargetSystemUtil.concatIDWithName(llmComp.getLLMCBuildPersistenceID(), buildingBlockTag);
    setIDArray();
    prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
    
    // libi
    TabID = TargetSystemUtil.concatIDWithName(llmComp.getLLMLibiPersistenceID(), buildingBlockTag);
    setIDArray();
    prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
  }
  
  private void handleRenameLLMTab(PreferencePersistenceManager prefManager, String oldBuildingBlockTag,
		  						  String newBuildingBlockTag)
  {
	  IDObject oldIDObj = new IDObject();
	  IDObject newIDObj = new IDObject();
	  
	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(llmComp.getLLMCBuildPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(llmComp.getLLMCBuildPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj, false);
	    
	  oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(llmComp.getLLMLibiPersistenceID(), oldBuildingBlockTag));
	  newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(llmComp.getLLMLibiPersistenceID(), newBuildingBlockTag));
	  prefManager.renameAll(oldIDObj, newIDObj);
  }

  /**
   * Uses load true with loadLink true for every tab, so values come from loadLinkValue rather than
   * the stored section.
   */
  private void loadDefaultsForTab(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    switch (tabIndex)
    {
    	case 0:
            handleRemoteCompileTabValues(prefManager, buildingBlockTag, true, true); 
    		break;
    	case 1:
    		handleRemoteAssembleTabValues(prefManager, buildingBlockTag, true, true);
    		break;
    	case 2:
    		handleDLMTabValues(prefManager, buildingBlockTag, true, true);
    		break;
    	case 3:
    		handleDLLTabValues(prefManager, buildingBlockTag, true, true);
    		break;
    	case 4:
    		handleLLMTabValues(prefManager, buildingBlockTag, true, true);
   
    		break;
    	default:
    		break;
    }
   
 }
  
  /**
   * With forced false only unloaded tabs are read: for tabLoaded {true, false, true, true, false}
   * tabs 1 and 4 load and tabIndex ends at 4; forced true reloads all five.
   */
  public void loadAllTabs(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean forced)
  {
    for(int i = 0; i < TABS; i++)
    {
      if (!tabLoaded[i] || forced)
      {
    	tabIndex = i;
    	loadValues(prefManager, buildingBlockTag);
      }
    }
  }
  
  /**
   * Runs for every tab whether or not it was loaded, and each run marks that tab loaded.
   */
  public void deleteAllTabs(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    for(int i = 0; i < TABS; i++)
    {
      tabIndex = i;
      deleteTabs(prefManager, buildingBlockTag);
    }
  }
  
  /**
   * Renames every tab's sections from the old tag to the new one, marking each tab loaded.
   */
  public void renameAllTabs(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, 
		  String newBuildingBlockTag)
  {
    for(int i = 0; i < TABS; i++)
    {
      tabIndex = i;
      renameTabs(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
    }
  }
  
  public SystemMessage verifyPageContents()
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);

    // Only the tab at tabIndex is checked; a null message means that tab is valid.
    SystemMessage msg = tabs[tabIndex].verifyPageContents();
    
    if (msg == null)
    {
      // Clearing the page error on success removes any message left by an earlier check.
      parentPage.setErrorMessage(null);
      if (TPFCorePlugin.DEBUG)
        TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);
    }

    else
    {
      // Only the level-one text of the message is shown on the page.
      String msgText = msg.getLevelOneText();
      parentPage.setErrorMessage(msgText);
      if (TPFCorePlugin.DEBUG)
        TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);
    }
    
    return msg;
  }

  /**
   * Points the persistable fields at one section; a compiler's options UI sets the tab ID and the
   * list, then calls setIDArray, before handing this object to the persistence manager.
   */
  public void setTabId(String tabId)
  {
    TabID = tabId;
  }

  public void setList(Vector sectionList)
  {
    list = sectionList;
  }

  public BuildAndLinkOptionsPreferencePage getParentPage()
  {
    return parentPage;
  }

  /**
   * TabID must be set first; a null TabID makes the String copy throw a NullPointerException.
   */
  public void setIDArray()
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setIDArray()", 300, thread);

    IDArray[0] = new String(TabID);
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setIDArray()", 300, thread);
  }
  
  /**
   * Appends IDArray entries from index level-1 down to 0; level 1 gives ID equal to IDArray[0],
   * and level 0 gives an empty ID.
   */
  public void setID(int level)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setID(int level)", 300, thread);
    
    StringBuffer buff = new StringBuffer();
    
    for (int i = level - 1; i >= 0; --i)
    {
      buff.append(IDArray[i]);
    }

    ID = new String(buff);

    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setID(int level)", 300, thread);
  }
  
  public Vector getList()
  {
    return list;
  }

  public String[] getIDArray()
  {
    return IDArray;
  }
  
  public String getID()
  {
    return ID;
  }

  /**
   * Nulls entries from index level to the end; with the single slot, level 0 clears IDArray[0] and
   * level 1 changes nothing.
   */
  public void resetIDArray(int level)
  {
    for (int i = level; i < IDArray.length; ++i)
    {
      IDArray[i] = null;
    }
  }
  

  public Composite getMainComposite() {
	return mainComposite;
  }
  
  /**
   * True only when every one of the five tabs has been loaded.
   */
  public boolean isLoaded()
  {
    for(int i = 0; i < tabLoaded.length; i++)
    {
      if (!tabLoaded[i]) return false;
    }
    return true;
  }
  
  public void setLoaded(boolean loaded)
  {
    // do nothing for this building block
  }
  
  /**
   * True as soon as any tab reports a change against its last snapshot.
   */
  public boolean isChanged()
  {
	  for(int i = 0; i < tabs.length; i++)
	  {
		  if (tabs[i].isChanged()) return true;
	  }
	  return false;
  }
  
  /**
   * Makes each tab's current values its new baseline for change tracking.
   */
  public void saveToLastValues()
  {
	  for(int i = 0; i < tabs.length; i++)
	  {
		 tabs[i].saveToLastValues();
	  }
  }
   
  public void setEnabled(boolean enabled)
  {
	  for(int i = 0; i < tabs.length; i++)
	  {
		 tabs[i].setEnabled(enabled);
	  }
	  // Enabling re-runs the view-mode and per-tab rules, so a tab does not stay enabled where
	  // those rules would disable it.
	  if (enabled)
	  {
		  validateEnableState();
		}
		return;
  }
  
  public void validateEnableState()
  {
	  // In view mode all tabs are disabled first; each tab's own validateEnableState then runs in
	  // both modes.
	  if(parentPage.isInViewMode())
	  {
		 for(int i = 0; i < tabs.length; i++)
		  {
			 tabs[i].setEnabled(false);
		  }
	  }
	  
	  for(int i = 0; i < tabs.length; i++)
	  {
		 tabs[i].validateEnableState();
	  }
  }
  
  public boolean saveValues(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performOk ()", 300, thread);
    
    // Validation covers only the tab at tabIndex; if it fails, nothing is saved and false is
    // returned.
    if (verifyPageContents() == null)
    {
      // save all tabs

      for(int i = 0; i < TABS; i++)
      {
        tabIndex = i;
        // Unloaded tabs are skipped because their controls hold nothing read from the store.
        if(tabLoaded[tabIndex])
        {   
        	saveTabValues(prefManager, buildingBlockTag);
        }
      }      

      if (TPFCorePlugin.DEBUG)
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300, thread);
      
      return true;
    }

    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300, thread);

    return false;

  }
  
  public void performDefaults(PreferencePersistenceManager prefManager, String buildingBlockTag)
  {
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performDefaults()", 300, thread);

    // A forced load first reads every tab from the store and snapshots it, so each composite holds
    // stored values before defaults are applied.
    loadAllTabs(prefManager, buildingBlockTag, true);
    for(int i = 0; i < TABS; i++)
    {
      tabIndex = i;
      // loadDefaultsForTab takes no snapshot, so each tab's last values remain those from the
      // forced load above.
      loadDefaultsForTab(prefManager, buildingBlockTag);
      tabLoaded[ i ] = true;
    }
    // After the loop tabIndex is 4, so the cursor is left pointing at the LLM tab's ID and list.
    TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), buildingBlockTag);
    list = tabs[tabIndex].getList();
    setIDArray();
    
    if (TPFCorePlugin.DEBUG)
      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performDefaults()", 300, thread);
  }

  /**
   * Empties every section's controls in all five tabs and snapshots each composite, so the cleared
   * state becomes the baseline.
   */
  public void clear()
  {
	  TargetSystemCompositeUtil.clearAllControls(remoteAssembleComp.getList());
	  remoteAssembleComp.saveToLastValues();
	  
	  // The compile wrapper clears itself instead of going through clearAllControls.
	  remoteCompileComp.clear();
	  remoteCompileComp.saveToLastValues();


	  TargetSystemCompositeUtil.clearAllControls(dlmComp.getDLMPersistenceList());
	  TargetSystemCompositeUtil.clearAllControls(dlmComp.getDLMDLLPersistenceList());
	  dlmComp.saveToLastValues();
	  
	  TargetSystemCompositeUtil.clearAllControls(dllComp.getDLLPersistenceList());
	  TargetSystemCompositeUtil.clearAllControls(dllComp.getSideDeckPersistenceList());
	  dllComp.saveToLastValues();
	 
	  TargetSystemCompositeUtil.clearAllControls(llmComp.getLLMCBuildPersistenceList());
	  TargetSystemCompositeUtil.clearAllControls(llmComp.getLLMLibiPersistenceList());
	  llmComp.saveToLastValues();
  }
  
}
