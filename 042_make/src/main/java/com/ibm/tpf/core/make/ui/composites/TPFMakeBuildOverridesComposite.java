/*
 * Builds a settings panel of build overrides. It offers three blank/YES/NO choices for
 * post-processing utilities (readelf, objdump, strip), a blank/YES/NO choice for local mods, an
 * ALL/ERRORS ONLY choice for keeping listings, and an embedded environment composite for default
 * environments. createControl must run before any other method that touches the widgets, because
 * it creates the combos and the environment composite and then snapshots their values. isChanged
 * compares against that snapshot and restoreToLastValues returns to it, with saveToLastValues
 * refreshing it. Values arrive from a configuration file object through loadFromFile, or from
 * stored preferences through migrateSettings, which maps older button-style keys onto the combos.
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
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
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
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Implements Listener so it can be handed to the environment composite, and handleEvent forwards
 * every event it receives to the container's listener. Enablement, snapshots and change checks all
 * extend to the environment composite as well.
 */
public class TPFMakeBuildOverridesComposite extends AbstractTPFMakeComposite
    implements Listener, IEnabledComposite, ISubstitutableComposite {
  private Listener containerListener;
  private IBuildTargetContainer container;
  private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
  private Composite composite;
  private TPFMakeEnvironmentComposite envComp;

  private Combo keepListings;
  private Combo runReadElf;
  private Combo runOBJDump;
  private Combo runStrip;
  private Combo useLocalMod;

  /**
   * Snapshot of each combo's text taken by saveToLastValues. isChanged compares the live text with
   * these values, and restoreToLastValues reselects them.
   */
  private String last_useLocalMod;
  private String last_runReadElf;
  private String last_runOBJDump;
  private String last_runStrip;
  private String last_keepListings;

  /**
   * Holds a prefix built from the class name. It is static, so each new instance overwrites the
   * value seen by all instances.
   */
  public static String TRACEPREFIX = null;
  /**
   * Thread that constructed the composite, passed to every trace call.
   */
  private Thread thread = null;

  // constants to keep track of items in the combo
  private static final int LISTINGS_ALL = 0;
  /**
   * Indexes of the two keepListings items, matching the order in which createControl adds ALL and
   * then ERRORS ONLY.
   */
  private static final int LISTINGS_ERRORS_ONLY = 1;

  /**
   * Only stores the container and its listener and sets up the persisted ID and list. No widgets
   * exist until createControl runs.
   */
  public TPFMakeBuildOverridesComposite(IBuildTargetContainer container, Listener containerListener) {
    TRACEPREFIX = new String( ": " + getClass().getName() + ": ");
  	thread = Thread.currentThread();
    if (TPFCorePlugin.DEBUG) {
      TPFCorePlugin.writeTrace(getClass().getName(),
          " entered DLMComposite(Listener container)", 300,thread);
    }
    this.containerListener = containerListener;
    this.container = container;
    // list and ID are inherited fields. The list later collects the registered combos and the
    // environment composite's entries.
    list = new Vector();
    ID = new String( "com.ibm.tpf.target.systems.maketpfoptions.buildOverrides");

    if (TPFCorePlugin.DEBUG) {
      TPFCorePlugin.writeTrace(getClass().getName(), " exiting DLMComposite(Listener container)",
          300,thread);
    }
  }

  /**
   * Creates every widget. The help context depends on whether the container is a preference page
   * or a property page; any other container gets no help.
   */
  public Control createControl(Composite parent) {
    composite = CommonControls.createComposite(parent);
    // set help
    if (container instanceof IWorkbenchPreferencePage) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
          Resources.getHelpResourceString("buildoverrides"));
    }
    else if (container instanceof PropertyPage) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
          Resources.getHelpResourceString("buildoverridesprop"));
    }

    Group postProcessGroup =
        CommonControls.createGroup(composite, TPFMakeResouces
            .getString("Build.Space.Configuration.Build.Overrides.Run.Post.Process.Utility.Label"),
            2);
    CommonControls
        .createLabel(
            postProcessGroup,
            TPFMakeResouces
                .getString("Build.Space.Configuration.Build.Overrides.Run.Post.Process.Utility.readelf.Label"));

    // Each combo follows the same pattern. Its layout data is cast to GridData, which relies on
    // CommonControls having set one. The key stored with setData matches the key passed to
    // addComboToList, and for the four YES/NO combos it is the same key migrateSettings reads from
    // the preference store.
    runReadElf = CommonControls.createCombo(postProcessGroup, true);
    GridData gridData = (GridData) runReadElf.getLayoutData();
    // Keeps the combo at its natural width instead of stretching it across the two-column group.
    gridData.grabExcessHorizontalSpace = false;
    runReadElf.setData( "TPF_Make_Combo_Button_Run_Read_Elf");
    // Index 0 selects the blank entry, so the post-processing utilities start with no override.
    populateCombo(runReadElf, 0);
    addComboToList( "TPF_Make_Combo_Button_Run_Read_Elf", runReadElf);

    CommonControls
        .createLabel(
            postProcessGroup,
            TPFMakeResouces
                .getString("Build.Space.Configuration.Build.Overrides.Run.Post.Process.Utility.objdump.Label"));
    runOBJDump = CommonControls.createCombo(postProcessGroup, true);
    gridData = (GridData) runOBJDump.getLayoutData();
    gridData.grabExcessHorizontalSpace = false;
    runOBJDump.setData( "TPF_Make_Combo_Button_Run_Obj_Dump");
    populateCombo(runOBJDump, 0);
    addComboToList( "TPF_Make_Combo_Button_Run_Obj_Dump", runOBJDump);

    CommonControls
        .createLabel(
            postProcessGroup,
            TPFMakeResouces
                .getString("Build.Space.Configuration.Build.Overrides.Run.Post.Process.Utility.strip.Label"));
    runStrip = CommonControls.createCombo(postProcessGroup, true);
    gridData = (GridData) runStrip.getLayoutData();
    gridData.grabExcessHorizontalSpace = false;
    runStrip.setData( "TPF_Make_Combo_Button_Run_Strip");
    populateCombo(runStrip, 0);
    addComboToList( "TPF_Make_Combo_Button_Run_Strip", runStrip);

    Group localModGroup =
        CommonControls
            .createGroup(composite,
                TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.UseLocalMod.Group"),
                2);
    CommonControls
        .createLabel(
            localModGroup,
            TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.UseLocalMod.Label"));
    useLocalMod = CommonControls.createCombo(localModGroup, true);
    gridData = (GridData) useLocalMod.getLayoutData();
    gridData.grabExcessHorizontalSpace = false;
    useLocalMod.setData( "TPF_Make_Combo_Button_Use_Local_Mod");
    // Index 1 selects YES, so local mods default to being used, unlike the three utilities above.
    populateCombo(useLocalMod, 1);
    addComboToList( "TPF_Make_Combo_Button_Use_Local_Mod", useLocalMod);

    Group listingGroup =
        CommonControls
            .createGroup(composite,
                TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.Group"),
                2);
    CommonControls
        .createLabel(
            listingGroup,
            TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.Label"));
    keepListings = CommonControls.createCombo(listingGroup, true);
    gridData = (GridData) keepListings.getLayoutData();
    gridData.grabExcessHorizontalSpace = false;

    keepListings
        .add(TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.ALL"));
    keepListings
        .add(TPFMakeResouces
            .getString("Build.Space.Configuration.Build.Overrides.KeepListings.ERRORSONLY"));
    // ALL is index 0 (LISTINGS_ALL), so listings default to being kept.
    keepListings.select(0);
    keepListings.setData( "TPF_Make_Button_Keep_Listings");
    addComboToList( "TPF_Make_Button_Keep_Listings", keepListings);

    // Must come before saveToLastValues, which calls into envComp and would fail if that field
    // were still null.
    createENVGroup(composite);

    // Records the defaults as the baseline, so isChanged reports false until the user or a loader
    // changes something.
    saveToLastValues();

    return composite;
  }

  /**
   * Wraps the environment composite in a one-column group and passes it the key "DEFAULT_ENV".
   * This composite is registered as its listener, so its events also reach the container.
   */
  private void createENVGroup(Composite composite) {
    Group envGroup =
        CommonControls
            .createGroup(composite,
                TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.Default.Environments"),
                1);
    envComp = new TPFMakeEnvironmentComposite(container, this, "DEFAULT_ENV");
    List list = (List) (Object) envComp.createControl(envGroup);

    // Merges the environment composite's entries into this composite's list, so getList returns
    // both sets together.
    this.list.addAll(envComp.getList());
  }

  /**
   * Selection and modify events go to the two hooks below, which do nothing here. Every event,
   * including other types, is then passed on to the container's listener.
   */
  public void handleEvent(Event event) {
    switch (event.type) {
      case SWT.Selection:
        handleSelection(event);
        break;

      case SWT.Modify:
        handleModify(event);
        break;
    }
    containerListener.handleEvent(event);
  }

  public void handleSelection(Event event) {
  }

  public void handleModify(Event event) {
  }

  /**
   * Copies the current text of each combo. For keepListings the selected item is stored instead;
   * when nothing is selected (index -1), the previous snapshot is kept.
   */
  public void saveToLastValues() {
    last_useLocalMod = useLocalMod.getText();
    last_runReadElf = runReadElf.getText();
    last_runOBJDump = runOBJDump.getText();
    last_runStrip = runStrip.getText();
    if (keepListings.getSelectionIndex() != -1) {
      last_keepListings = keepListings.getItem(keepListings.getSelectionIndex());
    }
    envComp.saveToLastValues();
  }

  /**
   * Reselects each saved value only if it is still one of the combo's items; otherwise that combo
   * stays as it is. The environment composite then restores its own snapshot.
   */
  public void restoreToLastValues() {
    if (-1 != useLocalMod.indexOf(last_useLocalMod)) {
      useLocalMod.select(useLocalMod.indexOf(last_useLocalMod));
    }
    if (-1 != runReadElf.indexOf(last_runReadElf)) {
      runReadElf.select(runReadElf.indexOf(last_runReadElf));
    }
    if (-1 != runOBJDump.indexOf(last_runOBJDump)) {
      runOBJDump.select(runOBJDump.indexOf(last_runOBJDump));
    }
    if (-1 != runStrip.indexOf(last_runStrip)) {
      runStrip.select(runStrip.indexOf(last_runStrip));
    }
    if (-1 != keepListings.indexOf(last_keepListings)) {
      keepListings.select(keepListings.indexOf(last_keepListings));
    }
    envComp.restoreFromLastValues();
  }

  /**
   * Checks for changes and, when any are found, also moves the baseline to the current values.
   */
  public boolean isChanged() {
    return isChanged(true);
  }

  /**
   * Tests the combos in a fixed order and returns true at the first difference, so later combos
   * are not compared; the environment composite is checked last with the same flag. With saveLast
   * true the snapshot is refreshed before returning, so two calls with no edit in between give
   * true and then false. For example, if runStrip moves from blank to YES, the first call returns
   * true and stores YES, and the second finds YES unchanged and returns false.
   */
  public boolean isChanged(boolean saveLast) {
    if (!useLocalMod.getText().equals(last_useLocalMod)) {
      if (saveLast) { 
        saveToLastValues();
      }
      return true;
    } else if (!runReadElf.getText().equals(last_runReadElf)) {
      if (saveLast) {
        saveToLastValues();
      }
      return true;
    } else if (!runOBJDump.getText().equals(last_runOBJDump)) {
      if (saveLast) {
        saveToLastValues();
      }
      return true;
    } else if (!runStrip.getText().equals(last_runStrip)) {
      if (saveLast) {
        saveToLastValues();
      }
      return true;
    } else if (keepListings.getSelectionIndex() != -1
        && !keepListings.getItem(keepListings.getSelectionIndex()).equals(last_keepListings)) {
      if (saveLast) {
        saveToLastValues();
      }
      return true;
    }

    if (envComp.isChanged(saveLast)) {
      if (saveLast) {
        saveToLastValues();
      }
      return true;
    }

    return false;
  }

  public SystemMessage verifyPageContents() {
    return null;
  }

  public void validateEnableState() {
    envComp.validateEnableState();
  }

  public String getID() {
    return ID;
  }

  public Vector getList() {
    return list;
  }

  /**
   * Enables or disables every control under the composite and in the environment composite. After
   * an enable, validateEnableState runs so the environment composite's own check is applied last.
   */
  public void setEnabled(boolean enabled) {
    Util.setEnabledHelper(composite, enabled);
    envComp.setEnabled(enabled);

    if (enabled) {
      validateEnableState();
    }
  }

  /**
   * Return true if all listings are to be kept
   * 
   * @return true if the ALL item is selected, false if not
   */
  public boolean isKeepListings() {
    // Any other state, including ERRORS ONLY (1) or no selection (-1), counts as false.
    if (keepListings.getSelectionIndex() == LISTINGS_ALL) {
      return true;
    }
    return false;
  }

  /**
   * Set keep listings
   * 
   * @param selection true to keep all listings, false to keep errors only
   */
  public void setKeepListings(boolean selection) {
    if (selection) {
      keepListings.select(LISTINGS_ALL);
    } else {
      keepListings.select(LISTINGS_ERRORS_ONLY);
    }
  }

  public void substituteVariables(StructuredSelection resource) {
  }

  public Vector getEnvList() {
    return envComp.getItems();
  }

  /**
   * A null list is ignored, as is a call made before createControl has built the environment
   * composite.
   */
  public void setEnvList(Vector envList) {
    if (envList != null && envComp != null) {
      envComp.setItems( envList);
    }
  }

  /**
   * Only a configuration file content object is read; null or any other subtype leaves the widgets
   * untouched. The three utilities and local mods are set by text, keep listings by index through
   * setKeepListings, and the environment list through setEnvList.
   */
  public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {
    if (tpfmakeContentObj != null
        && tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject) {
      TPFMakeConfigurationFileContentObject configFileContentObj =
          (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;

      setRunReadElf(configFileContentObj.getRunReadElf());
      setRunOBJDump(configFileContentObj.getRunObjDump());
      setRunStrip(configFileContentObj.getRunStrip());
      setUseLocalMod(configFileContentObj.getLocalMods());
      setKeepListings(configFileContentObj.isKeepListings());
      setEnvList(configFileContentObj.getDefaultEnvs());
    }
  }

  /**
   * Fills keepListings and each existing YES/NO combo with items and default selections. These
   * match the defaults createControl uses: blank for the utilities, YES for local mods and ALL for
   * listings.
   */
  public void init() {
    keepListings
        .add(TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.ALL"));
    keepListings
        .add(TPFMakeResouces
            .getString("Build.Space.Configuration.Build.Overrides.KeepListings.ERRORSONLY"));
    keepListings.select(0);
    if (runReadElf != null) {
      populateCombo(runReadElf, 0);
    }
    if (runOBJDump != null) {
      populateCombo(runOBJDump, 0);
    }
    if (runStrip != null) {
      populateCombo(runStrip, 0);
    }
    if (useLocalMod != null) {
      populateCombo(useLocalMod, 1);
    }
  }

  /**
   * Populate the YES/NO options for the given combo
   * 
   * @param combo
   * @param selection
   */
  private void populateCombo(Combo combo, int selection) {
    // The items are blank, YES and NO in that order, so selection 0 gives blank, 1 gives YES and 2
    // gives NO. Callers here pass 0 or 1.
    combo.add("");
    combo.add("YES");
    combo.add("NO");

    combo.select(selection);
  }

  public String getRunReadElf() {
    return runReadElf.getText();
  }

  public void setRunReadElf(String runReadElf) {
    this.runReadElf.setText(runReadElf);
  }

  public String getRunOBJDump() {
    return runOBJDump.getText();
  }

  public void setRunOBJDump(String runObjDump) {
    this.runOBJDump.setText(runObjDump);
  }

  public String getRunStrip() {
    return runStrip.getText();
  }

  public void setRunStrip(String runStrip) {
    this.runStrip.setText(runStrip);
  }

  public String getUseLocalMod() {
    return useLocalMod.getText();
  }

  public void setUseLocalMod(String useLocalMod) {
    this.useLocalMod.setText(useLocalMod);
  }

	/**
	 * Reads stored values for this page's ID joined with buildingBlockTag. For each of the four
	 * YES/NO settings it first loads the combo key with a "NOTLOADED" default. Only if that
	 * default survives, meaning no combo value was loaded, does it try the button key. When the
	 * combo key does hold a value, this method leaves the combo as it is. keepListings and the
	 * environment list are not read here.
	 */
	public void migrateSettings(PersistenceManager prefPersistenceMgr, String buildingBlockTag) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID(TargetSystemUtil.concatIDWithName(getID(), buildingBlockTag));
		Vector<Item> vList = new Vector<Item>();
		// "NOTLOADED" is a sentinel default that load replaces only when the store holds a value
		// under the combo key.
		ComboItem runReadElfComboItem = new ComboItem("NOTLOADED", new String[0]);
		Item item = new Item("TPF_Make_Combo_Button_Run_Read_Elf", runReadElfComboItem);
		vList.add(item);
		prefPersistenceMgr.load(idObj, vList);
		
		if (runReadElfComboItem.getSelectedValue().equals("NOTLOADED")) {
			// Clears the list so the next load targets only the button key.
			vList.clear();
			// Try loading the button version
			ButtonItem runReadElfButton = new ButtonItem("TPF_Make_Button_Run_Read_Elf", false);
			item = new Item("TPF_Make_Button_Run_Read_Elf", runReadElfButton);
			vList.add(item);
			// The loop runs only when load reports success, and a loaded item is used only after
			// its button's data matches the expected key.
			if (prefPersistenceMgr.load(idObj, vList)) {
				Iterator<Item> iter = vList.iterator();
				while (iter.hasNext()) {
					item = iter.next();
					
					if (item != null) {
						item.getName();
						Object obj  = item.getObj();
						
						if (obj instanceof ButtonItem) {
							ButtonItem button = (ButtonItem)obj;
							
							if (button.getData().equals("TPF_Make_Button_Run_Read_Elf")) {
								// A selected button maps to YES.
								if (button.getSelection()) {
									runReadElf.select(runReadElf.indexOf("YES"));
								}
								
								else {
									// An unselected button is ambiguous, because false is also the
									// ButtonItem default. NO is chosen only when the store
									// actually holds the button key; otherwise the combo keeps its
									// current selection.
									if (prefPersistenceMgr.get(idObj, "TPF_Make_Button_Run_Read_Elf") != null) {
									  runReadElf.select(runReadElf.indexOf("NO"));
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Same two-step lookup as for readelf, applied to objdump.
		ComboItem runOBJDumpComboItem = new ComboItem("NOTLOADED", new String[0]);
		item = new Item("TPF_Make_Combo_Button_Run_Obj_Dump", runOBJDumpComboItem);
		vList.add(item);
		prefPersistenceMgr.load(idObj, vList);
		
		if (runOBJDumpComboItem.getSelectedValue().equals("NOTLOADED")) {
			vList.clear();
			// Try loading the button version
			ButtonItem runOBJDumpButton = new ButtonItem("TPF_Make_Button_Run_Obj_Dump", false);
			item = new Item("TPF_Make_Button_Run_Obj_Dump", runOBJDumpButton);
			vList.add(item);
			if (prefPersistenceMgr.load(idObj, vList)) {
				Iterator<Item> iter = vList.iterator();
				while (iter.hasNext()) {
					item = iter.next();
					
					if (item != null) {
						item.getName();
						Object obj  = item.getObj();
						
						if (obj instanceof ButtonItem) {
							ButtonItem button = (ButtonItem)obj;
							
							if (button.getData().equals("TPF_Make_Button_Run_Obj_Dump")) {
								if (button.getSelection()) {
									runOBJDump.select(runOBJDump.indexOf("YES"));
								}
								
								else {
									if (prefPersistenceMgr.get(idObj, "TPF_Make_Button_Run_Obj_Dump") != null) {
									  runOBJDump.select(runOBJDump.indexOf("NO"));
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Same two-step lookup, applied to strip.
		ComboItem runStripComboItem = new ComboItem("NOTLOADED", new String[0]);
		item = new Item("TPF_Make_Combo_Button_Run_Strip", runStripComboItem);
		vList.add(item);
		prefPersistenceMgr.load(idObj, vList);
		
		if (runStripComboItem.getSelectedValue().equals("NOTLOADED")) {
			vList.clear();
			// Try loading the button version
			ButtonItem runStripButton = new ButtonItem("TPF_Make_Button_Run_Strip", false);
			item = new Item("TPF_Make_Button_Run_Strip", runStripButton);
			vList.add(item);
			if (prefPersistenceMgr.load(idObj, vList)) {
				Iterator<Item> iter = vList.iterator();
				while (iter.hasNext()) {
					item = iter.next();
					
					if (item != null) {
						item.getName();
						Object obj  = item.getObj();
						
						if (obj instanceof ButtonItem) {
							ButtonItem button = (ButtonItem)obj;
							
							if (button.getData().equals("TPF_Make_Button_Run_Strip")) {
								if (button.getSelection()) {
									runStrip.select(runStrip.indexOf("YES"));
								}
								
								else {
									if (prefPersistenceMgr.get(idObj, "TPF_Make_Button_Run_Strip") != null) {
									  runStrip.select(runStrip.indexOf("NO"));
									}
								}
							}
						}
					}
				}
			}
		}

    // Same two-step lookup for local mods, except that an unselected button with no stored key
    // selects the blank entry instead of keeping the current selection.
    ComboItem useLocalModsItem = new ComboItem("NOTLOADED", new String[0]);
    item = new Item("TPF_Make_Combo_Button_Use_Local_Mod", useLocalModsItem);
    vList.add(item);
    prefPersistenceMgr.load(idObj, vList);
    
    if (useLocalModsItem.getSelectedValue().equals("NOTLOADED")) {
			vList.clear();
			// Try loading the button version
			ButtonItem useLocalModsButton = new ButtonItem("TPF_Make_Button_Use_Local_Mod", false);
			item = new Item("TPF_Make_Button_Use_Local_Mod", useLocalModsButton);
			vList.add(item);
			
			if (prefPersistenceMgr.load(idObj, vList)) {
				Iterator<Item> iter = vList.iterator();
				while (iter.hasNext()) {
					item = iter.next();
					
					if (item != null) {
						item.getName();
						Object obj  = item.getObj();
						
						if (obj instanceof ButtonItem) {
							ButtonItem button = (ButtonItem)obj;
							
							if (button.getData().equals("TPF_Make_Button_Use_Local_Mod")) {
								if (button.getSelection()) {
									useLocalMod.select(useLocalMod.indexOf("YES"));
								}
								
								else {
									if (prefPersistenceMgr.get(idObj, "TPF_Make_Button_Use_Local_Mod") != null) {
								    useLocalMod.select(useLocalMod.indexOf("NO"));
									}
									else {
									  // Index 0 is the blank item from populateCombo, so local
									  // mods end up with no override rather than the YES default.
									  useLocalMod.select(0);
									}
								}
							}
						}
					}
				}
			}
    }
	}
}
