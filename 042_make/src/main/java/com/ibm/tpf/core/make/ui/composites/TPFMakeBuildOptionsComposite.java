/*
 * Builds and manages the panel of TPF make build options: four text-list editors for assembler, C,
 * C++ and link flags, a gdwarf level text field and a verify-link-refs combo. createControl must
 * run before most other methods, since they use the widgets it creates. Change tracking compares
 * the widgets against snapshots held in the last_ fields and inside each TextListComposite;
 * saveToLastValues takes a snapshot, restoreToLastValues puts it back, and isChanged compares and
 * can take a fresh one. Every widget event passes through handleEvent and is then forwarded to the
 * listener given to the constructor. loadFromFile fills the widgets from a configuration file
 * object, and migrateVerifyLinkRef converts an older stored button setting into a combo choice.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/*
 *
 *	FUNCTION:This class defines the panel holding the build options
 *			 (ASM, C, C++ and link flags, gdwarf level and verify link refs)
 *			 of TPF make configurations.
 *			 It acts as an area listener, thus it implements Listener, and
 *			 supports isChanged so the page knows whether anything was changed.
 *
 */
public class TPFMakeBuildOptionsComposite extends AbstractTPFMakeComposite implements Listener, IEnabledComposite, ISubstitutableComposite
{

    //The composite
    private Composite composite;
    
    // asmflag composite
    private TextListComposite asmFlagsComposite;
    
    // ccflag composite
    private TextListComposite ccFlagsComposite;
    
    // cppflag composite
    private TextListComposite cppFlagsComposite;
    
    // ldflag composite
    private TextListComposite ldFlagsComposite;
    
    // text list reference of asm flags composite
    private List asmFlagsList;
    
    // text list reference of cc flags composite
    private List ccFlagsList;
    
    // text list reference of cpp flags composite
    private List cppFlagsList;
    
    // text list reference of ld flags composite
    private List ldFlagsList;
    
    //gdwarf level text field
    private Text gDwarfLevelText;
    /**
     * Two-slot array made in createControl with a false Boolean and a null, and passed with the
     * gdwarf field to addWithArrayToList; isChanged sets slot 0 to true through the field's
     * ItemWithArray data.
     */
    private Object[] array_gDwarfLevel;
    /**
     * Snapshot that isChanged and restoreToLastValues use for the gdwarf field; it starts empty,
     * so an empty field counts as unchanged before the first save.
     */
    private String last_gDwarfLevel = ""; //$NON-NLS-1$

    
    //The verify link refs combo for this panel
    private Combo verifyLinkRefCombo;
    /**
     * Snapshot of the combo text, used the same way as last_gDwarfLevel.
     */
    private String last_verifyLinkRef = ""; //$NON-NLS-1$
	
    /**
     * Receives every event after handleEvent has handled it.
     */
    private Listener containerListener;
	/**
	 * Its type picks the help topic in createControl.
	 */
	private IBuildTargetContainer container;

	/**
	 * Static, so every new instance overwrites the value that all instances share.
	 */
	public static String TRACEPREFIX = null;
	private Thread thread = null;
    
    /**
     * Fetched once per instance; only substituteVariables uses it.
     */
    private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
    /**
     * Constructor.
     */
	public TPFMakeBuildOptionsComposite(IBuildTargetContainer container, Listener listener)
	{
		TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		    TPFCorePlugin.writeTrace(getClass().getName(), " entered DLMComposite(Listener container)", 300, thread);
		containerListener = listener;
		this.container = container;
		// Starts empty; createControl adds each flag editor's entries to it.
		list = new Vector();
		// Returned by getID, and used by migrateVerifyLinkRef as the base of its preference key.
		ID = new String("com.ibm.tpf.target.systems.maketpfoptions.buildOptions");  //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG)
		    TPFCorePlugin.writeTrace(getClass().getName(), " exiting DLMComposite(Listener container)", 300, thread);
	}

    public Control createControl(Composite parent)
    {
        composite = CommonControls.createComposite(parent, 2, false, false);

        // Preference pages and property pages get different help topics; any other container gets
        // no help binding.
        String helpId = null;
        if (container instanceof IWorkbenchPreferencePage){
          helpId="buildoptions"; //$NON-NLS-1$
        }
        else if (container instanceof PropertyPage){
          helpId="buildoptionprop"; //$NON-NLS-1$
        }
        if (helpId != null){
          PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString(helpId));
        }

        Group asmFlagsGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.ASMFlags.Label"), 1); //$NON-NLS-1$

        asmFlagsComposite = new TextListComposite(this, "ASMFlags"); //$NON-NLS-1$
        // Each flag list gets a 20-pixel width hint, so its preferred width does not come from its
        // longest entry.
        asmFlagsList = (List)(Object)asmFlagsComposite.createControl(asmFlagsGroup);
        list.addAll(asmFlagsComposite.getList());

        GridData data = (GridData)asmFlagsList.getLayoutData();
        data.widthHint = 20;
        asmFlagsList.setLayoutData(data);

        Group ccFlagsGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.CompileFlags.Label"), 1); //$NON-NLS-1$
        ((GridData)ccFlagsGroup.getLayoutData()).verticalSpan = 2;

        CommonControls.createLabel(ccFlagsGroup, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.CCFlags.Label")); //$NON-NLS-1$

        ccFlagsComposite = new TextListComposite(this, "CCFlags"); //$NON-NLS-1$
        ccFlagsList = (List)(Object)ccFlagsComposite.createControl(ccFlagsGroup);
        list.addAll(ccFlagsComposite.getList());
        data = (GridData)ccFlagsList.getLayoutData();
        data.widthHint = 20;
        ccFlagsList.setLayoutData(data);

        CommonControls.createLabel(ccFlagsGroup, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.CPPFlags.Label")); //$NON-NLS-1$
        cppFlagsComposite = new TextListComposite(this, "CPPFlags"); //$NON-NLS-1$
        cppFlagsList = (List)(Object)cppFlagsComposite.createControl(ccFlagsGroup);
        list.addAll(cppFlagsComposite.getList());
        data = (GridData)cppFlagsList.getLayoutData();
        data.widthHint = 20;
        cppFlagsList.setLayoutData(data);

        
        Composite gdwarfComp = CommonControls.createComposite(ccFlagsGroup, 2);
        CommonControls.createLabel(gdwarfComp, TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.GDwarfLevel.Label")); //$NON-NLS-1$

        gDwarfLevelText = CommonControls.createTextField(gdwarfComp, 1);
        // The flag starts false, meaning the gdwarf field has not been changed yet.
        Object[] tmpObj = {new Boolean(false), null};
        array_gDwarfLevel = tmpObj;
        addWithArrayToList(  "TPF_Make_Text_GDwarf_Level", gDwarfLevelText, array_gDwarfLevel);  //$NON-NLS-1$

        Group ldFlagsGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.LDFlags.Label"), 1); //$NON-NLS-1$
        
        ldFlagsComposite = new TextListComposite(this, "LDFlags"); //$NON-NLS-1$
        ldFlagsList = (List)(Object)ldFlagsComposite.createControl(ldFlagsGroup);
        list.addAll(ldFlagsComposite.getList());
        data = (GridData)ldFlagsList.getLayoutData();
        data.widthHint = 20;
        ldFlagsList.setLayoutData(data);

        Composite verifyLinkRefComp = CommonControls.createComposite(ldFlagsGroup, 2);
        CommonControls.createLabel(verifyLinkRefComp, TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.VerifyLinkRef.Label")); //$NON-NLS-1$

        verifyLinkRefCombo = CommonControls.createCombo(verifyLinkRefComp, true);
        // The combo is filled before it is registered, so any stored value loaded later can match
        // an existing item.
        populateVerifyLinkRefCombo();
        // The combo's data holds the same key it is registered under.
        verifyLinkRefCombo.setData("TPF_Make_Combo_Verify_Link_Refs"); //$NON-NLS-1$
        addComboToList("TPF_Make_Combo_Verify_Link_Refs", verifyLinkRefCombo);

        return composite;
    }

    /**
     * Selection and Modify go to handleSelection and handleModify, which do nothing here; every
     * event type, those included, is then passed to containerListener.
     */
    public void handleEvent(Event event)
    {
        switch(event.type)
        {
            case SWT.Selection: handleSelection(event); break;
            case SWT.Modify: handleModify(event); break;
        }

        containerListener.handleEvent(event);
    }

    public void handleSelection(Event event)
    {
    }

    public void handleModify(Event event)
    {
    }

    /**
     *
     * This method saves the current components to the "last"
     * fields, so that a person can revert back to them.
     * It of course also saves all the components to the local member variables.
     *
     */
    public void saveToLastValues() {
        // Each flag editor keeps its own snapshot; only the combo and gdwarf snapshots live in
        // this class.
        asmFlagsComposite.saveToLastValues();
        ccFlagsComposite.saveToLastValues();
        cppFlagsComposite.saveToLastValues();
        ldFlagsComposite.saveToLastValues();
        last_verifyLinkRef = verifyLinkRefCombo.getText();
        last_gDwarfLevel = gDwarfLevelText.getText();
    }

    public void restoreToLastValues() {
        // Undoes edits made since the last snapshot, so that snapshot must have been taken first
        // or the fields go back to their empty starting values.
        asmFlagsComposite.restoreFromLastValues();
        ccFlagsComposite.restoreFromLastValues();
        cppFlagsComposite.restoreFromLastValues();
        ldFlagsComposite.restoreFromLastValues();
        verifyLinkRefCombo.setText(last_verifyLinkRef);
        gDwarfLevelText.setText(last_gDwarfLevel);
    }

    public boolean isChanged() {
      // The no-argument form also takes a new snapshot when it finds a change.
      return isChanged(true);
    }

    /**
     * Checks run in a fixed order: gdwarf, verify link refs, then assembler, C, C++ and link
     * flags; the first difference returns true, so later editors' isChanged is never called. When
     * saveToLastValues is true, a change also refreshes every snapshot. For example, changing
     * gdwarf from "" to "2" sets the array flag, saves "2" and returns true, and a second call
     * with no new edits returns false.
     */
    public boolean isChanged(boolean saveToLastValues) {
        
        Boolean trueFlag = new Boolean(true);
        
        if(!gDwarfLevelText.getText().equals(last_gDwarfLevel))
        {
          if (saveToLastValues)
            {
              Object array[];
              // Only a gdwarf change raises the flag in the item's array; the other fields have no
              // such flag.
              array = ((ItemWithArray)gDwarfLevelText.getData()).getObjArray();
              array[0] = trueFlag;
              saveToLastValues();
            }      
          return true;          
        }
        
        if (!verifyLinkRefCombo.getText().equals(last_verifyLinkRef))
        {
          if (saveToLastValues)
            {
              saveToLastValues();
            }
          return true;
        }
        
        // The editor gets the same flag, so it may update its own snapshot before saveToLastValues
        // refreshes them all.
        if (asmFlagsComposite.isChanged(saveToLastValues))
        {
          if (saveToLastValues)
            {
              saveToLastValues();
            }
          return true;
          
        }
        if (ccFlagsComposite.isChanged(saveToLastValues))
        {
          if (saveToLastValues)
            {
              saveToLastValues();
            }
          return true;
        }
        
        if (cppFlagsComposite.isChanged(saveToLastValues))
        {
          if (saveToLastValues)
            {
              saveToLastValues();
            }
          return true;
        }
        
        if (ldFlagsComposite.isChanged(saveToLastValues))
        {
          if (saveToLastValues)
            {
              saveToLastValues();
            }
          return true;
        }
        
        return false;
    }

    public SystemMessage verifyPageContents()
    {
    	//Do nothing
    	return null;
    }

    public void validateEnableState() {
        
        // Each flag editor updates the enabled state of its own controls.
        asmFlagsComposite.validateEnableState();
        ccFlagsComposite.validateEnableState();
        cppFlagsComposite.validateEnableState();
        ldFlagsComposite.validateEnableState();        
    }

    public String getID() {
    	return ID;
    }

    public Vector getList()
    {
    	return list;
    }

    /**
     * The helper sets the state of every widget under the panel; the editors are then set one by
     * one as well.
     */
    public void setEnabled(boolean isEnabled)
    {
        //This simply ensures that all widgets are in the same state.
        Util.setEnabledHelper(composite, isEnabled);
        asmFlagsComposite.setEnabled(isEnabled);
        cppFlagsComposite.setEnabled(isEnabled);
        ldFlagsComposite.setEnabled(isEnabled);
        ccFlagsComposite.setEnabled(isEnabled);
        if (isEnabled)
        {
            // Re-enabling passes through validateEnableState, so the editors can keep some
            // controls disabled by their own rules instead of leaving them all enabled.
            validateEnableState();
        }

    }

    public String getVerifyLinkRef()
    {
        return verifyLinkRefCombo.getText();
    }
    
    public String getGDwarfLevel()
    {
        return gDwarfLevelText.getText();
    }
    
    public void setGDwarfLevel(String gDwarfLevel)
    {
        gDwarfLevelText.setText(gDwarfLevel);
    }

    public void setVerifyLinkRef(String value)
    {
        verifyLinkRefCombo.setText(value);
    }

    public Vector getASMFlags()
    {
        // Built from the items shown in the flag list.
        return getItemsAsVector(asmFlagsList);
    }

    public void setASMFlags(Vector asmFlags)
    {
        // Changes only the widget; the snapshot stays the same, so isChanged reports the new
        // contents as a change.
        setListContent(asmFlagsList, asmFlags);
    }

    public Vector getCCFlags()
    {
        return getItemsAsVector(ccFlagsList);
    }

    public void setCCFlags(Vector ccFlags)
    {
        setListContent(ccFlagsList, ccFlags);
    }

    public Vector getCPPFlags()
    {
        return getItemsAsVector(cppFlagsList);
    }

    public void setCPPFlags(Vector cppFlags)
    {
        setListContent(cppFlagsList, cppFlags);
    }

    public Vector getLDFlags()
    {
        return getItemsAsVector(ldFlagsList);
    }
    

    public void setldFlags(Vector ldFlags)
    {
        setListContent(ldFlagsList, ldFlags);
    }

    /**
     * Only the gdwarf field gets variable substitution against the given selection. The result
     * goes into both the field and its snapshot, so the substitution alone does not count as a
     * change.
     */
    public void substituteVariables(StructuredSelection resource){
        String temp = subEngine.parseForLocalWithoutInsertEscapeChar(gDwarfLevelText.getText(), resource, null);
      gDwarfLevelText.setText(temp);
      last_gDwarfLevel = temp;
    }
    
    public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {
      //If not null this will actually contain the data in it we care about.
    	if (tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject) {
    		TPFMakeConfigurationFileContentObject configFileContentObj =  (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;
    		setASMFlags(configFileContentObj.getAsmOptions());
    		setldFlags(configFileContentObj.getLinkOptions());
    		setVerifyLinkRef(configFileContentObj.getVerifyLinkRef());
    		setCCFlags(configFileContentObj.getCOptions());
    		setCPPFlags(configFileContentObj.getCppOptions());
    		// Snapshots are not updated here, so the loaded values count as changes until
    		// saveToLastValues runs.
    		setGDwarfLevel(configFileContentObj.getGdwarfLevel());
    	}
    }
    
    public void init() {
      // Skipped before createControl or when the combo already has items, so repeated calls do not
      // add duplicate entries.
      if (verifyLinkRefCombo!= null && verifyLinkRefCombo.getItemCount() == 0){
        populateVerifyLinkRefCombo();
      }
    }
    
    private void populateVerifyLinkRefCombo()
    {
        // The empty first entry is selected by default and means no verify-link-refs choice has
        // been made.
        verifyLinkRefCombo.add(""); //$NON-NLS-1$
        verifyLinkRefCombo.add("YES");  //$NON-NLS-1$
        verifyLinkRefCombo.add("NO");  //$NON-NLS-1$
        verifyLinkRefCombo.add("LIBS");   //$NON-NLS-1$
        verifyLinkRefCombo.select(0);
    }
    
    /**
     * This method is for migrating the old verify link refs setting
     * in the button to the new selection values of the new combo.
     * 
     * @param prefPersistenceMgr
     * @param buildingBlockTag
     */
    public void migrateVerifyLinkRef(PersistenceManager prefPersistenceMgr, String buildingBlockTag) {
    	
    	//Load the combo setting
    	
    	IDObject idObj = new IDObject();
    	// Reads the verify-link-refs setting stored under this composite's ID joined with the
    	// building-block tag. Only when no combo value is stored does it look for the older button
    	// setting and turn it into a YES or NO combo selection.
    	String fullID = TargetSystemUtil.concatIDWithName(getID(), buildingBlockTag);
    	idObj.setPropertyID(fullID);
    	
    	com.ibm.tpf.core.persistence.Item item;
    	ComboItem verifyLinkRefComboItem;
    	
    	Vector vList = new Vector();
    	
    	// Default selection that marks the setting as missing; if load finds a stored combo value,
    	// it takes this default's place.
    	verifyLinkRefComboItem = new ComboItem("NOTLOADED", new String[0]); //placeholder default that marks a missing setting //$NON-NLS-1$
    	item = new Item("TPF_Make_Combo_Verify_Link_Refs", verifyLinkRefComboItem); //$NON-NLS-1$
    	vList.add(item);
    	prefPersistenceMgr.load(idObj, vList);
    	    	
    	// A stored combo value, even an empty one, skips the migration, so the older button
    	// setting is only read once no combo value exists.
    	if (verifyLinkRefComboItem.getSelectedValue().equals("NOTLOADED")){ //the option doesn't exist //$NON-NLS-1$
    		// The list is reused for the second load, so the combo item is cleared out first.
    		vList.clear();
    		
    		ButtonItem verifyLinkRefButton;
    		
    		verifyLinkRefButton = new ButtonItem("TPF_Make_Button_Verify_Link_Refs", false); //$NON-NLS-1$
    		
    		item = new Item("TPF_Make_Button_Verify_Link_Refs", verifyLinkRefButton);     		 //$NON-NLS-1$
    		vList.add(item);
    		
    		boolean loadResult = prefPersistenceMgr.load(idObj, vList);
    		
    		// When load reports failure, the combo keeps its current selection.
    		if (loadResult){
    			Iterator iter = vList.iterator();
    			while (iter.hasNext()){ 
    			
    				item = (Item)iter.next();
    				
    				if (item != null){
    					item.getName();
						Object obj = item.getObj();
    					if (obj instanceof ButtonItem){
    						ButtonItem button = (ButtonItem)obj;
    						// Matches the button item by the key it was created with.
    						if (button.getData().equals("TPF_Make_Button_Verify_Link_Refs")){ //$NON-NLS-1$
    							// A true selection selects YES; a false one, including the false
    							// default if load leaves the button unchanged, selects NO.
    							if (button.getSelection()){
    								verifyLinkRefCombo.select(verifyLinkRefCombo.indexOf("YES")); //$NON-NLS-1$
    							}
    							else {
    								verifyLinkRefCombo.select(verifyLinkRefCombo.indexOf("NO")); //$NON-NLS-1$
    							}
    						}
    					} 
    				}
    			}
    		}
    	}
    }
}
