package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.dialogs.ViewTargetSystemPreferenceDialog;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsHLAsmObject;
import com.ibm.tpf.core.targetsystems.model.FileLevelTargetSystemOverridesObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigBuildOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.RemoteAssembleObject;
import com.ibm.tpf.core.targetsystems.model.RemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileOtherOptionsObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class is a helper class for target system support
 */
public class TargetSystemUtil {
       // to track whether the user target environment exit is already running
       private static boolean isTargetEnvExitRunning = false;
       // default target environments
       private static TargetSystemObject defaultTargetEnvForTPF41 = null;
       private static TargetSystemObject defaultTargetEnvWithMakeTPFForTPF41 = null;
       private static TargetSystemObject defaultTargetEnvForZTPF = null;
       // default Build and Link Options
       private static BuildAndLinkOptionsBuildingBlockObject defaultBLOptions = null;
       private static BuildAndLinkOptionsBuildingBlockObject defaultBLOptionsWithDebug = null;
       // default Build Mechanisms
       private static BuildMechanismBuildingBlockObject defaultBuildMechWithProjBuildForTPF41 = null;
       private static BuildMechanismBuildingBlockObject defaultBuildMechWithMakeTPFForTPF41 = null;
       private static BuildMechanismBuildingBlockObject defaultBuildMechWithMakeTPFForZTPF = null;
       // default Editor Options
       private static EditorOptionsBuildingBlockObject defaultEditorOptionsForTPF41 = null;
       private static EditorOptionsBuildingBlockObject defaultEditorOptionsForZTPF = null;
       // default Load Options
       private static LoadOptionsBuildingBlockObject defaultLoadOptionsForTPF41 = null;
       // default MakeTPF Options
       private static MakeTPFOptionsBuildingBlockObject defaultMakeTPFOptionsForTPF41 = null;
       private static MakeTPFOptionsBuildingBlockObject defaultMakeTPFOptionsWithDebugForTPF41 = null;
       private static MakeTPFOptionsBuildingBlockObject defaultMakeTPFOptionsWithDebugForZTPF = null;
       // default Menu Options
       private static MenuOptionsBuildingBlockObject defaultMenuOptionsForTPF41 = null;
       private static MenuOptionsBuildingBlockObject defaultMenuOptionsWithMakeTPFForTPF41 = null;
       private static MenuOptionsBuildingBlockObject defaultMenuOptionsWithMakeTPFForZTPF = null;
       private static MenuOptionsBuildingBlockObject defaultMenuOptionsWithWebServicesForZTPF = null;
       // default Source Scan Options
       private static SourceScanOptionsBuildingBlockObject defaultSourceScanOptions = null;
       // default Target Enviornment Variables
       private static TargetSystemVariablesBuildingBlockObject defaultTargetEnvVars = null;
       // header labels for building block
       public static final String BUILD_AND_LINK_HEADER = "Build and Link Options";
       public static final String BUILD_MECHANISM_HEADER = "Build Mechanism Options";
       public static final String EDITOR_OPTIONS_HEADER = "Editor Options";
       public static final String LOAD_OPTIONS_HEADER = "Load Options";
       public static final String MENU_OPTIONS_HEADER = "Menu Options";
       public static final String SOURCESCAN_OPTIONS_HEADER = "Source Scan Options";
       public static final String TENV_VARIABLES_HEADER = "Target Environment Variables Options";
       public static final String MAKETPF_CONFIG_HEADER = "MakeTPF Options";
       
       /**
        * Fills up the building block objects into the combo
        */     
       public static void fillBuildingBlockCombo(Vector bbObjs, Combo combo)   {
           // clear out the combo
           combo.removeAll();
           
           if (bbObjs == null  || combo == null)
               return;
           
           // Items are added by name, so selecting by name later depends on names being unique;
           // with duplicates, indexOf finds the first. An empty vector leaves the combo empty.
           Iterator iter = bbObjs.iterator();
           while (iter.hasNext())   {
               ITargetSystemBuildingBlockObject element = (ITargetSystemBuildingBlockObject)iter.next();
               // add the building block to the combo
               combo.add(element.getName());
           }
           
           // select the first building block
           combo.select(0);
       }

       /**
        * Fills up the building block objects into the list box
        */     
       public static void fillBuildingBlockListBox(Vector bbObjs, List list)   {
           // clear out the list box
           list.removeAll();
           
           if (bbObjs == null || list == null)
               return;
           
           Iterator iter = bbObjs.iterator();
           while (iter.hasNext())   {
               ITargetSystemBuildingBlockObject element = (ITargetSystemBuildingBlockObject)iter.next();
               // add the building block to the list box
               list.add(element.getName());
           }
       }
       
       /**
        * Fills up the building block objects into the checkbox list
        */     
       public static void fillBuildingBlockCheckBoxList(Vector bbObjs, CheckboxTableViewer viewer)   {
           // clear out the list box
           viewer.getTable().removeAll();
           
           if (bbObjs == null || viewer == null)
               return;
           
           // The viewer's elements are the name strings themselves, so setChecked must be given
           // the same names.
           Iterator iter = bbObjs.iterator();
           while (iter.hasNext())   {
               ITargetSystemBuildingBlockObject element = (ITargetSystemBuildingBlockObject)iter.next();
               // add the building block to the list box
               viewer.add(element.getName());
           }
       }
       
       /**
        * Checks the supplied checkbox list items
        */     
       public static boolean checkItemsInBuildingBlockCheckBoxList(Vector itemsToCheck, CheckboxTableViewer viewer)   {
           boolean selected = false;
           
           if (itemsToCheck == null || viewer == null)
               return selected;
           
           Iterator iter = itemsToCheck.iterator();
           while (iter.hasNext())   {
               ITargetSystemBuildingBlockObject element = (ITargetSystemBuildingBlockObject)iter.next();

               // setChecked returns false for a name the viewer does not hold. The result is true
               // only if at least one given block was found and checked.
               if (viewer.setChecked(element.getName(), true))
                    selected = true;
           }
           
           return selected;
       }
       /**
        * Selects the building block in the combo
        */     
       public static boolean selectBuildingBlockInCombo(Combo combo, ITargetSystemBuildingBlockObject obj)  {
           // A null combo or block returns false without touching the combo.
           if (combo != null && obj != null)
               return selectBuildingBlockInCombo(combo,obj.getName());
           else
               return false;
       }
       /**
        * Selects the building block in the combo
        */     
       public static boolean selectBuildingBlockInCombo(Combo combo, String text)  {
           boolean selected = false;
           if (text != null && combo != null){
               
               // indexOf returns -1 for text that is not present. The current selection is then
               // kept and false is returned.
               int index = combo.indexOf(text);
               if (index != -1) {
                   combo.select(index);
                   selected = true;
               }
           }
           
           return selected;
       }
       
       /**
        * Sets the building block name in the text box
        */     
       public static boolean setBuildingBlockNameInTextBox(Text textBox, ITargetSystemBuildingBlockObject obj)  {
           // Returns false and leaves the text box as it is when either argument is null.
           if (textBox != null && obj != null){
               textBox.setText(obj.getName());
               return true;
           } else 
               return false;
       }
       
       /**
        * Show target environments preference page
        */     
       public static boolean showTargetEnvironmentPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
            // The selection and view mode are passed through. tsMgr and persMgr are null, so the
            // dialog is not given managers. The other show methods below follow the same pattern
            // with their own page ID.
            return showBuildingBlockPrefDialog(TargetSystemUtil.getTargetSystemPrefPageID(),
                                               selectedItem,
                                               shell,
                                               isInViewMode,
                                               null, null);
       }
       
       /**
        * Show Build and Link options preference page
        */     
       public static boolean showBuildAndLinkOptionsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
            return showBuildingBlockPrefDialog(TargetSystemUtil.getBuildAndLinkOptionsPrefPageID(),
                                               selectedItem,
                                               shell,
                                               isInViewMode,
                                               null, null);
       }
       
       /**
        * Show build mechanisms preference page
        */     
       public static boolean showBuildMechanismPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
            return showBuildingBlockPrefDialog(TargetSystemUtil.getBuildMechanismPrefPageID(),
                                               selectedItem,
                                               shell,
                                               isInViewMode,
                                               null, null);         
       }

       /**
        * show editor options preference page
        */     
       public static boolean showEditorOptionsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
            return showBuildingBlockPrefDialog(TargetSystemUtil.getEditorOptionsPrefPageID(),
                                               selectedItem,
                                               shell,
                                               isInViewMode,
                                               null, null);         
       }
       
       /**
        * Show load options preference page
        */     
       public static boolean showLoadOptionsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
           return showBuildingBlockPrefDialog(TargetSystemUtil.getLoadOptionsPrefPageID(),
                                              selectedItem,
                                              shell,
                                              isInViewMode,
                                              null, null);   
       }
       
       /**
        * Show MakeTPF options details page
        */     
       public static boolean showMakeTPFPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
           return showBuildingBlockPrefDialog(TargetSystemUtil.getMakeTPFOptionsPrefPageID(),
                                              selectedItem,
                                              shell,
                                              isInViewMode,
                                              null, null);   
       }
       
       /**
        * Show menu options preference page
        */     
       public static boolean showMenuOptionsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
           return showBuildingBlockPrefDialog(TargetSystemUtil.getMenuOptionsPrefPageID(),
                                              selectedItem,
                                              shell,
                                              isInViewMode,
                                              null, null);   
       }
       
       /**
        * Show source scan options preference page
        */     
       public static boolean showSourceScanOptionsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
           return showBuildingBlockPrefDialog(TargetSystemUtil.getSourceScanOptionsPrefPageID(),
                                              selectedItem,
                                              shell,
                                              isInViewMode,
                                              null, null);   
       }
       
       /**
        * Show target environment variables preference page
        */     
       public static boolean showTargetEnvVarsPrefDialog(String selectedItem, Shell shell, boolean isInViewMode)    {
           return showBuildingBlockPrefDialog(TargetSystemUtil.getTargetEnvVarsPrefPageID(),
                                              selectedItem,
                                              shell,
                                              isInViewMode,
                                              null, null);   
       }
       
       /**
        * Generic method that shows a particular preference page as a dialog
        */     
       public static boolean showBuildingBlockPrefDialog(String id, 
                                                         String selectedItem, 
                                                         Shell shell, 
                                                         boolean isInViewMode, 
                                                         TargetSystemsManager tsMgr,
                                                         PersistenceManager persMgr)    {
            final PersistenceManager callerPersMgr = AbstractTargetSystemPreferenceAndPropertyPage.getPersistenceManager();
            // create a preference node for the preference page with the given id
            final IPreferencePage page = TargetSystemsManager.getInstance().getPreferencePage(id);
            final IPreferenceNode node = new PreferenceNode(id, page);             
            // given managers (an import file's) are the ones whose items the page shows; the
            // pages share the persistence manager field, and a page shown makes its own, so the
            // calling page gets its own back afterwards
            final boolean showGivenItems = tsMgr != null && persMgr != null && page instanceof AbstractTargetSystemPreferenceAndPropertyPage;
            final TargetSystemsManager callerTsMgr = showGivenItems ? ((AbstractTargetSystemPreferenceAndPropertyPage) page).getAssociatedTargetSystemsManager() : null;
            if (showGivenItems) {
                ((AbstractTargetSystemPreferenceAndPropertyPage) page).setAssociatedTargetSystemsManager(tsMgr);
                AbstractTargetSystemPreferenceAndPropertyPage.setPersistenceManager(persMgr);
            }
            
            // A fresh manager with this one node as its only root, so the dialog holds just this
            // page.
            PreferenceManager manager = new PreferenceManager();
            
            // create a new root for the page
            manager.addToRoot(node);
            
            final ViewTargetSystemPreferenceDialog dialog = new ViewTargetSystemPreferenceDialog(shell,
                                                                                           manager,
                                                                                           id,
                                                                                           node,
                                                                                           selectedItem,
                                                                                           isInViewMode);
            // A one-element array is used because the anonymous Runnable cannot assign a local
            // variable. BusyIndicator.showWhile runs the Runnable on the calling thread before it
            // returns, so result[0] is set by the time it is read below.
            final boolean result[] = new boolean[1];

            // show a busy cursor while the dialog is created and opened
            BusyIndicator.showWhile(shell.getDisplay(), 
                    new Runnable()  {
                        public void run()   {
                            // create() builds the dialog's controls, and setMessage follows it so
                            // the message has somewhere to go. open() then blocks until the dialog
                            // is closed.
                            dialog.create();
                            dialog.setMessage(node.getLabelText());
                            // The managers are handed over only as a pair; if either is null,
                            // neither is set on the dialog. The page itself always comes from the
                            // singleton TargetSystemsManager, even when tsMgr is given.
                            if (tsMgr != null && persMgr != null) {
                                dialog.setPersMgr(persMgr);
                                dialog.setTsMgr(tsMgr);
                            }
                            // True only when the user closed the dialog with OK. Cancel or closing
                            // the window gives false.
                            result[0] = (dialog.open() == Window.OK);
                        }        
                });
            if (showGivenItems)
                ((AbstractTargetSystemPreferenceAndPropertyPage) page).setAssociatedTargetSystemsManager(callerTsMgr);
            AbstractTargetSystemPreferenceAndPropertyPage.setPersistenceManager(callerPersMgr);
                
           return result[0];
       }
       
       /**
        * Find the target system that owns the passed in building block object
        */
       public static TargetSystemObject findOwningTargetSystem(ITargetSystemBuildingBlockObject bbObj)   {
           return findOwningTargetSystem(TargetSystemsManager.getInstance(), bbObj);           
       }
       
       /**
        * Find the target system that owns the passed in building block object
        */
       public static TargetSystemObject findOwningTargetSystem(TargetSystemsManager tsMgr, ITargetSystemBuildingBlockObject bbObj)   {
           // Returns the first target system, in the manager's order, that holds a building block
           // equal to bbObj. Blocks can be shared, so use findAllOwningTargetSystem when every
           // owner matters. Returns null when nothing matches or bbObj is null or of a type not
           // listed here. tsMgr must not be null.
           Vector tsObjs = tsMgr.getTargetSystems();
           if (tsObjs != null)   {
               Iterator iter = tsObjs.iterator();
               while (iter.hasNext())   {
                   TargetSystemObject tsObj = (TargetSystemObject)iter.next();
                   
                   // Build and link, load and MakeTPF options are lists on a target system. The
                   // other block types are single values and are compared directly.
                   if (bbObj instanceof BuildAndLinkOptionsBuildingBlockObject)  {
                       Vector blObjs = tsObj.getBuildAndLinkBB();
                       if (blObjs != null)   {
                           Iterator blObjIterator = blObjs.iterator();
                           while (blObjIterator.hasNext())  {
                               BuildAndLinkOptionsBuildingBlockObject blObj =
                                   (BuildAndLinkOptionsBuildingBlockObject)blObjIterator.next();
                               // Matching goes through the building block's equals, not object
                               // identity.
                               if (blObj.equals(bbObj))  {
                                   // found the target system - return it
                                   return tsObj;
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof BuildMechanismBuildingBlockObject)  {
                       BuildMechanismBuildingBlockObject bmObj = tsObj.getBuildMechanismBB();
                       if (bmObj != null && bmObj.equals(bbObj)) {
                               return tsObj;
                       }                              
                   }
                   
                   else if (bbObj instanceof EditorOptionsBuildingBlockObject)  {
                       EditorOptionsBuildingBlockObject obj = tsObj.getEditorOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                               return tsObj;
                       }                              
                   }
                   
                   else if (bbObj instanceof LoadOptionsBuildingBlockObject)  {
                       Vector loadObjs = tsObj.getLoadOptionsBB();
                       if (loadObjs != null)   {
                           Iterator iterator = loadObjs.iterator();
                           while (iterator.hasNext())  {
                               LoadOptionsBuildingBlockObject loadObj =
                                   (LoadOptionsBuildingBlockObject)iterator.next();
                               if (loadObj.equals(bbObj))  {
                                   // found the target system - return it
                                   return tsObj;
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof MakeTPFOptionsBuildingBlockObject)  {
                       Vector maketpfObjs = tsObj.getMakeTPFOptionsBB();
                       if (maketpfObjs != null)   {
                           Iterator iterator = maketpfObjs.iterator();
                           while (iterator.hasNext())  {
                               MakeTPFOptionsBuildingBlockObject maketpfObj =
                                   (MakeTPFOptionsBuildingBlockObject)iterator.next();
                               if (maketpfObj.equals(bbObj))  {
                                   // found the target system - return it
                                   return tsObj;
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof MenuOptionsBuildingBlockObject)  {
                       MenuOptionsBuildingBlockObject obj = tsObj.getMenuOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                               return tsObj;
                       }                              
                   }
                   
                   else if (bbObj instanceof SourceScanOptionsBuildingBlockObject)  {
                       SourceScanOptionsBuildingBlockObject obj = tsObj.getSourceScanOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                               return tsObj;
                       }                              
                   }
                   
                   else if (bbObj instanceof TargetSystemVariablesBuildingBlockObject)  {
                       TargetSystemVariablesBuildingBlockObject obj = tsObj.getTargetSystemVarsBB();
                       if (obj != null && obj.equals(bbObj)) {
                               return tsObj;
                       }                              
                   }                                                                               
               } // while
           }
           
           // could not find the building block's owner           
           return null;
       }
       
       /**
        * Find all target systems that own the passed in building block object
        */
       public static Vector findAllOwningTargetSystem(TargetSystemsManager tsMgr, ITargetSystemBuildingBlockObject bbObj)   {
           // Never returns null. The vector is empty when no target system uses the block or its
           // type is not recognised. The delete logic uses this to tell exclusive blocks from
           // shared ones.
           Vector tsObjs = tsMgr.getTargetSystems();
           Vector owningTargetSystems = new Vector();
           if (tsObjs != null)   {
               Iterator iter = tsObjs.iterator();
               while (iter.hasNext())   {
                   TargetSystemObject tsObj = (TargetSystemObject)iter.next();
                   
                   if (bbObj instanceof BuildAndLinkOptionsBuildingBlockObject)  {
                       Vector blObjs = tsObj.getBuildAndLinkBB();
                       if (blObjs != null)   {
                           Iterator blObjIterator = blObjs.iterator();
                           while (blObjIterator.hasNext())  {
                               BuildAndLinkOptionsBuildingBlockObject blObj =
                                   (BuildAndLinkOptionsBuildingBlockObject)blObjIterator.next();
                               if (blObj.equals(bbObj))  {
                                   // found the target system - add it to vector
                            	  owningTargetSystems.addElement(tsObj);
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof BuildMechanismBuildingBlockObject)  {
                       BuildMechanismBuildingBlockObject bmObj = tsObj.getBuildMechanismBB();
                       if (bmObj != null && bmObj.equals(bbObj)) {
                           owningTargetSystems.addElement(tsObj);
                       }                              
                   }
                   
                   else if (bbObj instanceof EditorOptionsBuildingBlockObject)  {
                       EditorOptionsBuildingBlockObject obj = tsObj.getEditorOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                           owningTargetSystems.addElement(tsObj);
                       }                              
                   }
                   
                   else if (bbObj instanceof LoadOptionsBuildingBlockObject)  {
                       Vector loadObjs = tsObj.getLoadOptionsBB();
                       if (loadObjs != null)   {
                           Iterator iterator = loadObjs.iterator();
                           while (iterator.hasNext())  {
                               LoadOptionsBuildingBlockObject loadObj =
                                   (LoadOptionsBuildingBlockObject)iterator.next();
                               if (loadObj.equals(bbObj))  {
                                   // found the target system - add it to vector
                            	   owningTargetSystems.addElement(tsObj);
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof MakeTPFOptionsBuildingBlockObject)  {
                       Vector maketpfObjs = tsObj.getMakeTPFOptionsBB();
                       if (maketpfObjs != null)   {
                           Iterator iterator = maketpfObjs.iterator();
                           while (iterator.hasNext())  {
                               MakeTPFOptionsBuildingBlockObject maketpfObj =
                                   (MakeTPFOptionsBuildingBlockObject)iterator.next();
                               if (maketpfObj.equals(bbObj))  {
                                   // found the target system - add it to vector
                            	   owningTargetSystems.addElement(tsObj);
                               } // if             
                           } // while
                       }
                   }
                   
                   else if (bbObj instanceof MenuOptionsBuildingBlockObject)  {
                       MenuOptionsBuildingBlockObject obj = tsObj.getMenuOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                           owningTargetSystems.addElement(tsObj);
                       }                              
                   }
                   
                   else if (bbObj instanceof SourceScanOptionsBuildingBlockObject)  {
                       SourceScanOptionsBuildingBlockObject obj = tsObj.getSourceScanOptionsBB();
                       if (obj != null && obj.equals(bbObj)) {
                           owningTargetSystems.addElement(tsObj);
                       }                              
                   }
                   
                   else if (bbObj instanceof TargetSystemVariablesBuildingBlockObject)  {
                       TargetSystemVariablesBuildingBlockObject obj = tsObj.getTargetSystemVarsBB();
                       if (obj != null && obj.equals(bbObj)) {
                           owningTargetSystems.addElement(tsObj);
                       }                              
                   }                                                                               
               } // while
           }
           
           return owningTargetSystems;
       }
       
       /**
        * Creates the full name - <namespace>.<name>
        */
       public static String concatIDWithName(String ID, String name)    {
           // String.valueOf turns a null ID into "null", and append does the same for a null name.
           // Example: ("com.ibm.tpf.target.systems.overrides", "ENV1") gives
           // "com.ibm.tpf.target.systems.overrides.ENV1", which is the form getNameFromID takes
           // apart again.
           return (new StringBuilder(String.valueOf(ID))).append(".").append(name).toString();
       }
       
       /**
        * Updates the references to a target system in each project and in
        * the files of its filters.
        * The <updateInfo> object can be:
        *  - Name of the target system in case of delete
        *  - HashMap of old name -> new name in case of rename
        *
        *  The flag indicates whether this is a rename or delete operation
        */
       public static void updateReferencesToTargetSystemInProjects(Object updateInfo, boolean isRename)   {
           // enumerate through each project and update the target system references
           // to the correct values
           
           Vector projects = TPFModelUtil.getTPFProjectRoot().getProjects();
           
           if (projects == null ||  projects.isEmpty())
               return;
               
           Iterator iter = projects.iterator();
           while (iter.hasNext())   {
               TPFContainer project = (TPFContainer)iter.next();
               // A rename expects a HashMap of old name to new name, and a delete expects the
               // deleted name as a String. Any other combination of flag and type changes nothing
               // and reports nothing.
               if (isRename && updateInfo != null && updateInfo instanceof HashMap)   {
                   HashMap map = (HashMap)updateInfo;
                   
                   // Every project is visited for every pair, so a map of n renames makes n passes
                   // over each project's filters.
                   Iterator iter2 = map.keySet().iterator();
                   while (iter2.hasNext())   {
                       String oldName = (String)iter2.next();
                       String newName = (String)map.get(oldName);
                       
                       // call the project to rename the target systems
                       project.renameReferencesToTargetSystem(oldName, newName);
                       
                       // update the references on the matching target system/filter combination
                       updateReferencesToTargetSystemInFiles(project.getFilters(), oldName, newName, true);                        
                   }
               }
               // deleting the target system
               else if (!isRename && (updateInfo instanceof String))   {
                   String deletedName = (String)updateInfo;
                   
                   // delete all target system references in this project
                   // and on the matching target system/filter combination
                   project.removeReferencesToTargetSystem(deletedName);
                   // On delete no new name exists. The overrides entries for the deleted name are
                   // removed from every filter of the project.
                   updateReferencesToTargetSystemInFiles(project.getFilters(), deletedName, null, false);                                       
               }
           }
       }
       
       /**
        * Helper function for updating references to target systems in files
        */
       private static void updateReferencesToTargetSystemInFiles(Vector filters, String oldName, String newName, boolean isRename)   {
          if (filters != null) {
              // The lookup key is project level, and its property ID is the overrides namespace
              // plus the target system name, for example
              // "com.ibm.tpf.target.systems.overrides.ENV1".
              IDObject oldIDObject = new IDObject(); // used for lookup
              oldIDObject.setProj(true);
              oldIDObject.setPropertyID(concatIDWithName("com.ibm.tpf.target.systems.overrides",oldName));
      
              // used to store the new persistence value
              IDObject newIDObject = new IDObject();
              newIDObject.setProj(true);
              // On delete newName is null, so this ID becomes "...overrides.null". It is only used
              // by the rename branch.
              newIDObject.setPropertyID(concatIDWithName("com.ibm.tpf.target.systems.overrides",newName));
              
              Iterator iter2 = filters.iterator();
              while (iter2.hasNext())   {
                  TPFProjectFilter filter = (TPFProjectFilter) iter2.next();
                  
                  if (filter != null)   {
                      FilterPersistenceManager mgr = filter.getPersistenceManager();
        
                      // this will rename the entries as necessary in the filter persistence file
                      if (isRename)   {
                          // Renamed entries are written to the filter's file straight away.
                          mgr.renameAll(oldIDObject, newIDObject);
                          mgr.saveToFile();
                      } else {
                          // delete all entries
                          mgr.deleteAll(oldIDObject);
                      }
                  }
              }
          }
       }

	   /**
        * Updates all project and file references to a particular building block
        * that is being renamed or deleted.
        *
        * @param changeInfoObject
        * @param isRename - true if this is a RENAME, false if this is a DELETE
        * @param optionType - the type of options being passed in
        */
       public static void updateReferencesToOptionsInProjects(Object changeInfoObject, boolean isRename, int optionType)   {
           // enumerate through each project and update the building block references
           // to the correct values

           Vector projects = TPFModelUtil.getTPFProjectRoot().getProjects();

           // changeInfoObject follows the same convention as updateCurrentBuildingBlock: a HashMap
           // of old to new names for a rename, or the deleted name as a String for a delete.
           if (projects == null ||  projects.isEmpty())
               return;

           Iterator iter = projects.iterator();
           while (iter.hasNext())   {
               TPFContainer project = (TPFContainer)iter.next();

			   // delete/rename the building block reference
			   // this will update ONLY the current values for each
			   // building block											   
               project.updateReferencesToBuildingBlock(changeInfoObject, isRename, optionType);
               
               // update references to the configuration files
			   // this will ensure that the file <-> building
			   // block references are fixed up
			   updateReferencesToOptionsInFiles(project.getFilters(),
			   								    changeInfoObject,
												    isRename,
												    optionType);
           }
       }
       
       /**
        * Used to update a particular file when that contains a reference to a 
        * building block that has been renamed or deleted
        */
       private static void updateReferencesToOptionsInFiles(Vector filters, Object changeInfoObject, boolean isRename, int optionType)    {
          if (filters != null) {            
              Iterator iter2 = filters.iterator();
              while (iter2.hasNext())   {
                  TPFProjectFilter filter = (TPFProjectFilter) iter2.next();
                  
                  if (filter != null)   {
                      Vector idObjs = 
                          filter.getPersistenceManager().getAllEntityIds();
                      
                      if (idObjs != null)   {
                          Iterator iter3 = idObjs.iterator();
                          while (iter3.hasNext())   {
                              IDObject idObj = (IDObject)iter3.next();
        
                              if (idObj != null)   {
                                  // Every overrides entry is loaded and checked, whatever target
                                  // system it belongs to. The part after the prefix names the
                                  // overridden target system.
                                  if (idObj.getPropertyID().startsWith("com.ibm.tpf.target.systems.overrides"))   {
                                      String overridenTSName = TargetSystemUtil.getNameFromID(idObj.getPropertyID());
                                      FileLevelTargetSystemOverridesObject overrideObj =
                                          new FileLevelTargetSystemOverridesObject(overridenTSName);
                                      
                                      boolean updatePerformed = false;
                                      // load in the properties and the content of the override object
                                      if (overrideObj.load(filter.getPersistenceManager(), idObj))  {
                                          // Only types 1, 3, 4, 6 and 7 have a case. For 2, 5 and
                                          // 10, updatePerformed stays false and nothing is saved.
                                          switch (optionType)   {
                                              case 1:
                                                  // build and link options
                                                  updatePerformed = overrideObj.updateReferencesToBuildAndLinkOptions(changeInfoObject, isRename);
                                                  break;
                                              case 3:
                                                   updatePerformed = overrideObj.updateReferencesToEditorOptions(changeInfoObject, isRename);
                                                   break;
                                              case 7:
                                                   updatePerformed = overrideObj.updateReferencesToVarsOptions(changeInfoObject, isRename);
                                                   break;
                                              case 4:
                                                  updatePerformed = overrideObj.updateReferencesToLoadOptions(changeInfoObject, isRename);
                                                  break;
                                              case 6:
                                                  updatePerformed = overrideObj.updateReferencesToMenuOptions(changeInfoObject, isRename);
                                                  break;                                              
                                          }

                                          // update the object                                     
                                          if (updatePerformed)      
                                              overrideObj.save(filter.getPersistenceManager(), idObj);
                                      }
                                  }
                                  
                                  // only Build and Link options can be pointed to DIRECTLY from
                                  // a configuration file
                                  else if (optionType == 1)  {
                                     // The match uses equals, so only the exact
                                     // buildandlinkoptions ID counts as a direct reference, not
                                     // sub-namespaces such as ...buildandlinkoptions.dll. The
                                     // stored value is read from the item
                                     // "build_and_link_options".
                                     if (idObj.getPropertyID().equals("com.ibm.tpf.target.systems.buildandlinkoptions"))  {
                                         updateCurrentBuildingBlock(filter.getPersistenceManager(),
                                                                    idObj, "build_and_link_options",
                                                                    changeInfoObject, isRename);
                                     }
                                  }
                              }
                          }
                      }
                  }
              }
          }
       }

       /**
        * Renames or deletes the building block reference persisted under
        * the given item name for the idObj
        */
       private static void updateCurrentBuildingBlock(PersistenceManager mgr,
                                                      IDObject idObj,
                                                      String itemName,
                                                      Object changeInfo,
                                                      boolean isRename)	{
          // The Item is a template that load fills in place. Its TextItem starts empty, so a
          // missing value reads as "".
          Vector list = new Vector();
          Item persistItem =
              new Item(itemName, new TextItem(""));
            
          list.addElement(persistItem);
            
          String oldValue = new String("");
          String newValue = null;
            
          // If the entry cannot be loaded, nothing is renamed or deleted.
          if (mgr != null && mgr.load(idObj, list))   {                    
              oldValue = ((TextItem)persistItem.getObj()).getText();                    
                    
              if (isRename) {
                if (changeInfo instanceof HashMap)
                   newValue = (String)((HashMap)changeInfo).get(oldValue);
                   
                // The entry is saved only when the stored name is a key of the rename map.
                // Example: with map {"BL1" -> "BL2"}, a stored "BL1" is saved as "BL2", while a
                // stored "BL3" is left as is.
                if (oldValue != null && newValue != null)   {
                   // replace the value
                   ((TextItem)persistItem.getObj()).setText(newValue);
                   
                   // now save the file                                   
                   if (mgr != null)
                        mgr.save(list, idObj);
                 }                                  
              } else {
                  // DELETE
                  if (changeInfo instanceof String)
                     newValue = (String)changeInfo;
                     
                  // The whole entry is deleted, not just this item, and only when it points at the
                  // deleted name exactly; the comparison is case sensitive.
                  if (oldValue != null && newValue != null && oldValue.equals(newValue))   {
                     // delete the entire entry
                     if (mgr != null)
                        mgr.delete(idObj, false);
                  }
              }        
          }
	   }   
       
       /**
        * Invoked when the settings for an Editor Options MB have been changed.
        * This causes a refresh of all open editors for all open projects whose
        * current editor options are this editor options building block.
        */
       public static void refreshEditorOptionsForProject(EditorOptionsBuildingBlockObject modifiedEditorOptions) {
    	  // A null argument does nothing.
    	  if (modifiedEditorOptions != null) {
    		  // enumerate through each project
	
	          Vector projects = TPFModelUtil.getTPFProjectRoot().getProjects();
	
	          if (projects == null ||  projects.isEmpty())
	              return;
	
	          Iterator iter = projects.iterator();
	          while (iter.hasNext())   {
	              TPFContainer project = (TPFContainer)iter.next();
	
	              EditorOptionsBuildingBlockObject editorOptions =
	            	 project.getCurrentEditorOptions();
					
				  // The match uses equals against the project's current editor options. Projects
				  // using a different block are left alone.
				  if (editorOptions != null && 
				      editorOptions.equals(modifiedEditorOptions)) {
				
				         // refresh the open associated remote editors for that project
				         project.refreshEditorOptionsForOpenEditors();
				  }
	          }
    	  }
       }
       
       /**
        * Invoked when the PUT related settings of a target system are changed.
        * This causes a refresh of all open editors for all open projects whose
        * current target system is this target system.
        */
       public static void refreshEditorOptionsForProject(TargetSystemObject tsObjWithModifiedPUTLevel) {
    	  if (tsObjWithModifiedPUTLevel != null) {
    		  // enumerate through each project
	
	          Vector projects = TPFModelUtil.getTPFProjectRoot().getProjects();
	
	          if (projects == null ||  projects.isEmpty())
	              return;
	
	          Iterator iter = projects.iterator();
	          while (iter.hasNext())   {
	              TPFContainer project = (TPFContainer)iter.next();
				
				  // see if this project sets that target system as the current
				  // target system. if it does then we need to refresh all open remote
				  // editors
				  TargetSystemObject tsObj = 
					 project.getCurrentTargetSystem();					 				  

				  // The match uses equals against the project's current target system. Only those
				  // projects have their open editors refreshed.
				  if (tsObj != null &&
					  tsObj.equals(tsObjWithModifiedPUTLevel)) {
				  // refresh the open associated remote editors for that project
				  project.refreshEditorOptionsForOpenEditors();
				  }
	          }
    	  }
       }       

       /**
        * Extracts out the name component of the ID. Normally it is prefixed by the namespace
        */
       public static String getNameFromID(String id)  {
        // A null id throws here. Worked example of the prefix order: for
        // "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck.MYBB" the dllSidedeck branch
        // wins and the result is "MYBB". If the dll branch were tested first, "Sidedeck.MYBB"
        // would remain; it does not start with '.', so "" would be returned.
        StringBuffer buffer = new StringBuffer(id);
            
        int idLength = 0; // will hold the length of the ID after which the name is attached
            String name = "";
            
         // find the namespace prefix; longer prefixes are checked before the ones they start with
            if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileListings") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.compileListings".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileOther") == 0)
                  idLength="com.ibm.tpf.target.systems.buildandlinkoptions.compileOther".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.assemble") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.assemble".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dlm") == 0) 
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.dlm".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dll") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.dll".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions") == 0)
               idLength="com.ibm.tpf.target.systems.buildandlinkoptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.buildmechanism") == 0)
               idLength="com.ibm.tpf.target.systems.buildmechanism".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions.hlasm") == 0)
               idLength="com.ibm.tpf.target.systems.editoroptions.hlasm".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions.cpp") == 0)
               idLength="com.ibm.tpf.target.systems.editoroptions.cpp".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions") == 0)
                  idLength="com.ibm.tpf.target.systems.editoroptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.attributes") == 0)
               idLength="com.ibm.tpf.target.systems.loadoptions.attributes".length(); 
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.loadsets.inputs") == 0)
               idLength="com.ibm.tpf.target.systems.loadoptions.loadsets.inputs".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.loadsets") == 0)
               idLength="com.ibm.tpf.target.systems.loadoptions.loadsets".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions") == 0)
               idLength="com.ibm.tpf.target.systems.loadoptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.application") == 0)
               idLength="com.ibm.tpf.target.systems.maketpfoptions.application".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.system") == 0)
               idLength="com.ibm.tpf.target.systems.maketpfoptions.system".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.buildOptions") == 0)
               idLength="com.ibm.tpf.target.systems.maketpfoptions.buildOptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.buildOverrides") == 0)
               idLength="com.ibm.tpf.target.systems.maketpfoptions.buildOverrides".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.advanced") == 0)
               idLength="com.ibm.tpf.target.systems.maketpfoptions.advanced".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions") == 0) 
                  idLength="com.ibm.tpf.target.systems.maketpfoptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.make") == 0)
               idLength="com.ibm.tpf.target.systems.make".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.linkOptions") == 0)
               idLength="com.ibm.tpf.target.systems.linkOptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.menuoptions") == 0)
               idLength="com.ibm.tpf.target.systems.menuoptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.sourcescanoptions") == 0)
               idLength="com.ibm.tpf.target.systems.sourcescanoptions".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.variables") == 0)
               idLength="com.ibm.tpf.target.systems.variables".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.memoryviews") == 0)
               idLength="com.ibm.tpf.target.systems.memoryviews".length();
            else if (id.indexOf("com.ibm.tpf.target.systems.overrides") == 0)
               idLength="com.ibm.tpf.target.systems.overrides".length();
            else if (id.indexOf("com.ibm.tpf.target.systems") == 0)  // this one must come last
               idLength="com.ibm.tpf.target.systems".length();

            // idLength is only ever 0 or a prefix length, so this block always runs. When no
            // prefix matched, nothing is removed, and a name is returned only if the ID itself
            // starts with '.'.
            if (idLength != -1)   {
               // remove the namespace
               buffer.replace(0,idLength, "");
               // removes the '.' character
               if (buffer.indexOf(".") == 0)   {
                  // The name is set only when a '.' follows the matched prefix; otherwise "" is
                  // returned. Example: "com.ibm.tpf.target.systems.overrides.ENV1" loses the
                  // 36-character prefix, leaving ".ENV1", then the dot, giving "ENV1".
                  // "com.ibm.tpf.target.systems.buildandlinkoptions.dllX.A" matches the dll prefix
                  // and leaves "X.A", so "" is returned.
                  buffer.replace(0,1, "");
                  name = buffer.toString();
               }
            }

            return name;
       }
       
       /**
        * Returns the namespace prefix of the ID, without the name component
        */
       public static String removeNameFromID(String id)  {            
            // Returns "" when the ID starts with none of the prefixes. There is no overrides
            // branch here, so "com.ibm.tpf.target.systems.overrides.ENV1" yields the generic
            // "com.ibm.tpf.target.systems", whereas getNameFromID recognises the overrides prefix.
            // Example: "com.ibm.tpf.target.systems.editoroptions.hlasm.E1" gives
            // "com.ibm.tpf.target.systems.editoroptions.hlasm", without the trailing dot.
            String prefix = "";
            
            // find the namespace prefix; longer prefixes are checked before the ones they start with
            if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileListings") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.compileListings";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.compileOther") == 0)
                  prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.compileOther";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.assemble") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.assemble";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dlm") == 0) 
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.dlm";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.dll") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.dll";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildandlinkoptions") == 0)
               prefix ="com.ibm.tpf.target.systems.buildandlinkoptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.buildmechanism") == 0)
               prefix ="com.ibm.tpf.target.systems.buildmechanism";
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions.hlasm") == 0)
               prefix ="com.ibm.tpf.target.systems.editoroptions.hlasm";
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions.cpp") == 0)
               prefix ="com.ibm.tpf.target.systems.editoroptions.cpp";
            else if (id.indexOf("com.ibm.tpf.target.systems.editoroptions") == 0)
                  prefix ="com.ibm.tpf.target.systems.editoroptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.attributes") == 0)
               prefix ="com.ibm.tpf.target.systems.loadoptions.attributes"; 
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.loadsets.inputs") == 0)
               prefix ="com.ibm.tpf.target.systems.loadoptions.loadsets.inputs";
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions.loadsets") == 0)
               prefix ="com.ibm.tpf.target.systems.loadoptions.loadsets";
            else if (id.indexOf("com.ibm.tpf.target.systems.loadoptions") == 0)
               prefix ="com.ibm.tpf.target.systems.loadoptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.application") == 0)
               prefix ="com.ibm.tpf.target.systems.maketpfoptions.application";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.system") == 0)
               prefix ="com.ibm.tpf.target.systems.maketpfoptions.system";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.buildOptions") == 0)
               prefix ="com.ibm.tpf.target.systems.maketpfoptions.buildOptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.buildOverrides") == 0)
               prefix ="com.ibm.tpf.target.systems.maketpfoptions.buildOverrides";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions.advanced") == 0)
               prefix ="com.ibm.tpf.target.systems.maketpfoptions.advanced";
            else if (id.indexOf("com.ibm.tpf.target.systems.maketpfoptions") == 0) 
                  prefix ="com.ibm.tpf.target.systems.maketpfoptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.make") == 0)
               prefix ="com.ibm.tpf.target.systems.make";
            else if (id.indexOf("com.ibm.tpf.target.systems.linkOptions") == 0)
               prefix ="com.ibm.tpf.target.systems.linkOptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.menuoptions") == 0)
               prefix ="com.ibm.tpf.target.systems.menuoptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.sourcescanoptions") == 0)
               prefix ="com.ibm.tpf.target.systems.sourcescanoptions";
            else if (id.indexOf("com.ibm.tpf.target.systems.variables") == 0)
               prefix ="com.ibm.tpf.target.systems.variables";
            else if (id.indexOf("com.ibm.tpf.target.systems.memoryviews") == 0)
               prefix ="com.ibm.tpf.target.systems.memoryviews";
            else if (id.indexOf("com.ibm.tpf.target.systems") == 0)  // this one must come last
               prefix ="com.ibm.tpf.target.systems";
         return prefix;
       }
       
       /**
        * Runs the user defined target environment exit, if one is configured,
        * passing it the target environment name. Returns the exit's return code
        * or 0 if no exit was run.
        */
       public static int runTargetSystemExit(TPFContainer project, String targetEnvName)  {
           // The flag stops a second call from starting another exit while one is still running;
           // such a call returns 0 without running anything. The flag is cleared on both return
           // paths below.
           if (!isTargetEnvExitRunning())   {
               setTargetEnvExitRunning(true);
               String commandToRun = "";
               IDObject obj = new IDObject();
               obj.setPropertyID("com.ibm.tpf.core.userExit");
               PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
               // When no exit program is stored under this key, no command runs and 0 is returned.
               Object exit = pMgr.get(obj, "User_Var_Exit_Text_TARGETENVEXIT");
               if (exit != null)   {
                   // Example of the quoting below: my exit.cmd becomes "my exit.cmd", and a name
                   // containing % is quoted the same way. A name that already starts with a quote
                   // is left as is.
                   String exit_program_name = (String)exit;
                   // quote the program name if it contains blanks or variables
                   if (!exit_program_name.startsWith("\"")
                           && (exit_program_name.indexOf(" ") >= 0 || exit_program_name.indexOf("%") >= 0))
                       exit_program_name = "\"" + exit_program_name + "\"";
                   
                   Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_TARGETENVEXIT_ARGS");
                   // Arguments are expanded against the project by the engine's local parser. A
                   // non-String value is ignored, and only the program name is used.
                   if (exit_parameters != null && exit_parameters instanceof String)
                       commandToRun = exit_program_name + " "
                               + TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(
                                       (String)exit_parameters, new StructuredSelection(project), null);
                   else
                       commandToRun = exit_program_name;
                   
                   // run the exit while the GUI is locked
                   TPFUtilPlugin.setGUILocked(true);
                   WindowsCommandCenter center = WindowsCommandCenter.getInstance();
                   // The target environment name is always the last argument. Example: program
                   // tenv.cmd, arguments -v and environment ENV1 give "tenv.cmd -v ENV1".
                   String result = center.run(commandToRun + " " + targetEnvName);
                   // Read right after run, so the return code belongs to this command.
                   int rc = center.getLastRC();
                   Object oRC = Integer.toString(rc);
                   // The GUI lock is released before any output is written to the console.
                   TPFUtilPlugin.setGUILocked(false);
                   
                   // report the output and the return code
                   TPFCorePlugin.getDefault().write(result);
                   SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4055");
                   if (msg != null)   {
                       // The message is filled with the stored exit name, not the quoted one, and
                       // with the return code as text.
                       msg.makeSubstitution(exit, oRC);
                       String messageText = msg != null ? msg.getLevelOneText() : "";
                       TPFCommonConsole.write(messageText);
                   }
                   setTargetEnvExitRunning(false);
                   // The exit's own return code goes back to the caller; 0 here can mean either
                   // success or that nothing was run.
                   return rc;
               }
               setTargetEnvExitRunning(false);
           }
           return 0;
       }
       
       /**
        * Returns the default build and link options
        */
       public static BuildAndLinkOptionsBuildingBlockObject getDefaultBuildAndLinkOptions()	 {
    	 // Created lazily and then shared. Every caller, and every default target environment
    	 // holding it, gets this same instance, so changing it changes all of them.
    	 if (defaultBLOptions == null)
    	    defaultBLOptions = new BuildAndLinkOptionsBuildingBlockObject(
    	    ITargetSystemConstants.DEFAULT_BUILD_AND_LINK_OPTIONS); 
    	 
    	 return defaultBLOptions;
       }

	   /**
		* Returns the default build and link options with debug
		* information enabled
		*/
	   public static BuildAndLinkOptionsBuildingBlockObject getDefaultBuildAndLinkOptionsWithDebug()	{
		 // The debug settings below are applied once, at first creation. Later calls return the
		 // same object with whatever changes it has received since.
		 if (defaultBLOptionsWithDebug == null) {
			defaultBLOptionsWithDebug = new BuildAndLinkOptionsBuildingBlockObject(
			   ITargetSystemConstants.DEFAULT_BUILD_AND_LINK_OPTIONS_WITH_DEBUG);
		
			// turn on all the debug options for the diagnostic options
			RemoteCompileDiagnosticsOptionsObject dObj = (RemoteCompileDiagnosticsOptionsObject) defaultBLOptionsWithDebug.getRemoteCompileObject().getDiagnosticOptions();
			// All five diagnostic flags are turned on together.
			dObj.setTEST(true);
			dObj.setSYM(true);
			dObj.setBLOCK(true);
			dObj.setLINE(true);
			dObj.setPATH(true);
   	  
			RemoteCompileOtherOptionsObject oObj = defaultBLOptionsWithDebug.getRemoteCompileObject().getOtherOptions();
			oObj.setOtherCorCppOptions("-Uerrno -Wc,LANGLVL'(EXTENDED)'");
		
			RemoteAssembleObject raObj = defaultBLOptionsWithDebug.getRemoteAssembleObject();
			// turn on the DEBUG and ADATA attributes
			raObj.setGenerateADATA(true);
			raObj.setGenerateDebugInfo(true);		
		 }
       
		 return defaultBLOptionsWithDebug;
	   }	 
       
       /**
        * Returns the default build mechanism with Project Build as the build actions
        */
       public static BuildMechanismBuildingBlockObject getDefaultBuildMechanismWithProjectBuild()	 {
         if (defaultBuildMechWithProjBuildForTPF41 == null) {
         	defaultBuildMechWithProjBuildForTPF41 = 
          	 	new BuildMechanismBuildingBlockObject(
          	 	ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD);
         }
         
         return defaultBuildMechWithProjBuildForTPF41;
       }
       
       /**
        * Returns the default build mechanism with MakeTPF as the build action
        */
       public static BuildMechanismBuildingBlockObject getDefaultBuildMechanismWithMakeTPFForTPF41()	 {
    	 // setIsMakeTPF and the build action ID are applied only when the object is first created.
    	 // Later calls return the shared instance as it now stands.
    	 if (defaultBuildMechWithMakeTPFForTPF41 == null) {
			defaultBuildMechWithMakeTPFForTPF41 =
			   new BuildMechanismBuildingBlockObject(
			   ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41);
		
			// set the default MakeTPF build action id
			defaultBuildMechWithMakeTPFForTPF41.setIsMakeTPF();
			defaultBuildMechWithMakeTPFForTPF41.setBuildAction("1076622682461");	
    	 }
		
		 return defaultBuildMechWithMakeTPFForTPF41;
       }
    
	   /**
		* Returns the default build mechanism with make TPF as the build
		* action id for z/TPF
		*/
	   public static BuildMechanismBuildingBlockObject getDefaultBuildMechanismWithMakeTPFForZTPF()	{
		 if (defaultBuildMechWithMakeTPFForZTPF == null) {
			defaultBuildMechWithMakeTPFForZTPF =
			   new BuildMechanismBuildingBlockObject(
			   ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_ZTPF);
		
			// set the default build action id
			defaultBuildMechWithMakeTPFForZTPF.setIsMakeTPF();
			defaultBuildMechWithMakeTPFForZTPF.setBuildAction("11076622682461");	
		 }
		
		 return defaultBuildMechWithMakeTPFForZTPF;
	   }    
       
       /**
        * Returns the default editor options for TPF 4.1
        */
       public static EditorOptionsBuildingBlockObject getDefaultEditorOptionsForTPF41()	 {
    	 if (defaultEditorOptionsForTPF41 == null) 
    	    defaultEditorOptionsForTPF41 = new EditorOptionsBuildingBlockObject(
    	    ITargetSystemConstants.DEFAULT_EDITOR_OPTIONS_FOR_TPF41);
    	 
    	 return defaultEditorOptionsForTPF41;
       }    
       
		/**
		 * Returns the default editor options for z/TPF
		 */
		public static EditorOptionsBuildingBlockObject getDefaultEditorOptionsForZTPF()	{
			if (defaultEditorOptionsForZTPF == null) {
			   defaultEditorOptionsForZTPF = new EditorOptionsBuildingBlockObject(
			   ITargetSystemConstants.DEFAULT_EDITOR_OPTIONS_FOR_ZTPF);
			
			   EditorOptionsHLAsmObject hlObj = defaultEditorOptionsForZTPF.getHlasmSettingsObject();
			   // Only the HLASM macro file name is changed from what the constructor gives. The
			   // doubled backslash is Java escaping, so the stored value holds a single one.
			   hlObj.setTpfMacroFileName("%TPFSHARE%\\tpfhlasm_ztpf.dat");		
			}

		return defaultEditorOptionsForZTPF;
		}
       
       /**
        * Returns the default load options for TPF 4.1
        */
       public static LoadOptionsBuildingBlockObject getDefaultLoadOptionsForTPF41()	 {
         if (defaultLoadOptionsForTPF41 == null) 
            defaultLoadOptionsForTPF41 = new LoadOptionsBuildingBlockObject(
            ITargetSystemConstants.DEFAULT_LOAD_OPTIONS_FOR_TPF41);
         
         return defaultLoadOptionsForTPF41;
       }
       
	   /**
		* Returns the default menu options for TPF 4.1
		*/
	   public static MenuOptionsBuildingBlockObject getDefaultMenuOptionsForTPF41() {
			if (defaultMenuOptionsForTPF41 == null) 
				defaultMenuOptionsForTPF41 = new MenuOptionsBuildingBlockObject(
				ITargetSystemConstants.DEFAULT_MENU_OPTIONS_FOR_TPF41);

			return defaultMenuOptionsForTPF41;
	   }

	   /**
		* Returns the default menu options for TPF41 with
		* MakeTPF as the build action.
		*/
	   public static MenuOptionsBuildingBlockObject getDefaultMenuOptionsWithMakeTPFForTPF41()	{

			if (defaultMenuOptionsWithMakeTPFForTPF41 == null) {
				defaultMenuOptionsWithMakeTPFForTPF41 = new MenuOptionsBuildingBlockObject(
				ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_TPF41);
		
			 // update the project and file menus with the MakeTPF default menu items
			 defaultMenuOptionsWithMakeTPFForTPF41.setProjectMenu("1116381216077");			
			 defaultMenuOptionsWithMakeTPFForTPF41.setFileMenu("1116550220328");
			}
			 
			 return defaultMenuOptionsWithMakeTPFForTPF41;
	   }
	   
	   /**
		* Returns the default menu options for z/TPF with
		* MakeTPF as the build action.
		*/
	   public static MenuOptionsBuildingBlockObject getDefaultMenuOptionsWithMakeTPFForZTPF() {
			if (defaultMenuOptionsWithMakeTPFForZTPF == null) {
				defaultMenuOptionsWithMakeTPFForZTPF = new MenuOptionsBuildingBlockObject(
				ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_ZTPF);

			 // update the project and file menus with the MakeTPF default menu items
			 defaultMenuOptionsWithMakeTPFForZTPF.setProjectMenu("11116381216077");			
			 defaultMenuOptionsWithMakeTPFForZTPF.setFileMenu("11116550220328");
			}

			 return defaultMenuOptionsWithMakeTPFForZTPF;
	   }

	   /**
		* Returns the default menu options for ZTPF with Make TPF
		* and web services enabled support.
		*/
	   public static MenuOptionsBuildingBlockObject getDefaultMenuOptionsWithWebServicesForZTPF()	{

			if (defaultMenuOptionsWithWebServicesForZTPF == null) {
				defaultMenuOptionsWithWebServicesForZTPF = new MenuOptionsBuildingBlockObject(
				ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF);

			// update the project and file menus with the default menu items
			 defaultMenuOptionsWithWebServicesForZTPF.setProjectMenu("11116381216077");			
			 defaultMenuOptionsWithWebServicesForZTPF.setFileMenu("1173478111265");
			}

		return defaultMenuOptionsWithWebServicesForZTPF;
	   }
       	   
	   /**
	    * Returns the default source scan options
	    */
	   public static SourceScanOptionsBuildingBlockObject getDefaultSourceScanOptions() {
         if (defaultSourceScanOptions == null)
            defaultSourceScanOptions = new SourceScanOptionsBuildingBlockObject(
            ITargetSystemConstants.DEFAULT_SOURCESCAN_OPTIONS);
         
         return defaultSourceScanOptions;       	   
	   }
       
	   /**
	    * Returns the default target environment variables
	    */
	   public static TargetSystemVariablesBuildingBlockObject getDefaultTargetEnvironmentVariables()	{
         if (defaultTargetEnvVars == null)
            defaultTargetEnvVars = new TargetSystemVariablesBuildingBlockObject(
            ITargetSystemConstants.DEFAULT_TARGET_ENV_VARIABLES);
         
         return defaultTargetEnvVars;      	   
	   }       
	   
	   /**
		* Returns the default MakeTPF options
		*/
	   public static MakeTPFOptionsBuildingBlockObject getDefaultMakeTPFOptions() {
		  if (defaultMakeTPFOptionsForTPF41 == null)
			 defaultMakeTPFOptionsForTPF41 = new MakeTPFOptionsBuildingBlockObject(
			 ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS);
		 
		  return defaultMakeTPFOptionsForTPF41;
	   }
		
	   /**
		* Returns the default MakeTPF options with debug options set for
		* assembler, C and CPP for TPF 4.1
		*/
	   public static MakeTPFOptionsBuildingBlockObject getDefaultMakeTPFOptionsWithDebugForTPF41()	{
		  if (defaultMakeTPFOptionsWithDebugForTPF41 == null) {
		 	defaultMakeTPFOptionsWithDebugForTPF41 = new MakeTPFOptionsBuildingBlockObject(
		 	ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_TPF41);
		
			// initialize build options
			MakeTPFConfigBuildOptionsObject boObj = defaultMakeTPFOptionsWithDebugForTPF41.getBuildOptions();
			// A new Vector for each option kind, so the assembler, C and C++ lists never share one
			// instance.
			Vector v = new Vector();
			// assembler options
			v.add("-k");
			v.add("-g");
			boObj.setAsmOptions(v);
			// C options
			v = new Vector();
			v.add("-Wc,TEST'(SYM, BLOCK, LINE,PATH, NOHOOK)'");
			v.add("-0");
			boObj.setCOptions(v);
			// CPP options
			v = new Vector();
			v.add("-Wc,TEST'(SYM, BLOCK, LINE,PATH, NOHOOK)'");
			v.add("-0");
			boObj.setCppOptions(v);
		  }
		
		  return defaultMakeTPFOptionsWithDebugForTPF41;
	   }
		
	   /**
		* Returns the default MakeTPF options with debug options set for
		* assembler, C and CPP for z/TPF
		*/
	   public static MakeTPFOptionsBuildingBlockObject getDefaultMakeTPFOptionsWithDebugForZTPF()	{
		 if (defaultMakeTPFOptionsWithDebugForZTPF == null) {
		 	defaultMakeTPFOptionsWithDebugForZTPF = new MakeTPFOptionsBuildingBlockObject(
		 	ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_ZTPF);
		 
			// initialize build options
			MakeTPFConfigBuildOptionsObject boObj = defaultMakeTPFOptionsWithDebugForZTPF.getBuildOptions();
			// As in the TPF 4.1 variant, each option kind gets its own Vector.
			Vector v = new Vector();

			// assembler options
			v.add("ADATA");
			boObj.setAsmOptions(v);

			// C options
			v = new Vector();
			v.add("-O0");
			v.add("-g");
			boObj.setCOptions(v);
		   
			// CPP options
			v = new Vector();
			v.add("-O0");
			v.add("-g");
			boObj.setCppOptions(v);
		 }
		
		 return defaultMakeTPFOptionsWithDebugForZTPF;
	   }    
       
	   /**
	    * Returns the default target environment for TPF 4.1. The target system
	    * default environments are made up of Build and Link Options, Build Mechanisms,
	    * Editor Options, Load Options, MakeTPF Options, Menu Options, Source Scan Options
	    * and Target Environment Variables
	    */
	   public static TargetSystemObject getDefaultTargetEnvironmentForTPF41()	 {
         // The environment and its building blocks are built only once. The blocks come from the
         // shared default getters, so default environments that use the same default hold the same
         // object.
         if (defaultTargetEnvForTPF41 == null)	{
            defaultTargetEnvForTPF41 = new TargetSystemObject(
            ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_TPF41);
         	
            // The IP address is "?" in every default environment.
            defaultTargetEnvForTPF41.setIpAddress("?");
            defaultTargetEnvForTPF41.setSystemLevel("TPF 4.1");
            defaultTargetEnvForTPF41.setPutLevel("25");
            defaultTargetEnvForTPF41.setRemoteWorkingDirectory("build");
            
            // now add in each building block
            defaultTargetEnvForTPF41.addBuildAndLinkBB(getDefaultBuildAndLinkOptions());
            // Two build and link option sets are attached: the plain default and the one with
            // debug.
            defaultTargetEnvForTPF41.addBuildAndLinkBB(getDefaultBuildAndLinkOptionsWithDebug());
            defaultTargetEnvForTPF41.setBuildMechanismBB(
               getDefaultBuildMechanismWithProjectBuild());
            defaultTargetEnvForTPF41.setEditorOptionsBB(
               getDefaultEditorOptionsForTPF41());
            defaultTargetEnvForTPF41.addLoadOptionsBB(
               getDefaultLoadOptionsForTPF41());
            defaultTargetEnvForTPF41.addMakeTPFOptionsBB(
               getDefaultMakeTPFOptions());
            defaultTargetEnvForTPF41.addMakeTPFOptionsBB(
                getDefaultMakeTPFOptionsWithDebugForTPF41());
            defaultTargetEnvForTPF41.setMenuOptionsBB(
               getDefaultMenuOptionsForTPF41());
            defaultTargetEnvForTPF41.setSourceScanOptionsBB(
               getDefaultSourceScanOptions());
            defaultTargetEnvForTPF41.setTargetSystemVarsBB(
               getDefaultTargetEnvironmentVariables());
         }
         
         return defaultTargetEnvForTPF41;       
      }       
	   
	   /**
	    * Gets the default target environment for z/TPF
	    */
	   public static TargetSystemObject getDefaultTargetEnvironmentForZTPF()	{
		 if (defaultTargetEnvForZTPF == null)	{
			defaultTargetEnvForZTPF = new TargetSystemObject(
			ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF);
	    
			defaultTargetEnvForZTPF.setIpAddress("?");
			defaultTargetEnvForZTPF.setSystemLevel("z/TPF");
			defaultTargetEnvForZTPF.setPutLevel("09");
			defaultTargetEnvForZTPF.setRemoteWorkingDirectory("build");
	        
			// now add in each building block
			defaultTargetEnvForZTPF.addBuildAndLinkBB(getDefaultBuildAndLinkOptions());
			defaultTargetEnvForZTPF.addBuildAndLinkBB(getDefaultBuildAndLinkOptionsWithDebug());
			// z/TPF uses the MakeTPF build mechanism and menu options, not Project Build.
			defaultTargetEnvForZTPF.setBuildMechanismBB(
			   getDefaultBuildMechanismWithMakeTPFForZTPF());
			defaultTargetEnvForZTPF.setEditorOptionsBB(
			   getDefaultEditorOptionsForZTPF());
			// z/TPF reuses the TPF 4.1 default load options and the plain default MakeTPF options.
			defaultTargetEnvForZTPF.addLoadOptionsBB(
			   getDefaultLoadOptionsForTPF41());
			defaultTargetEnvForZTPF.addMakeTPFOptionsBB(
			   getDefaultMakeTPFOptions());
			defaultTargetEnvForZTPF.addMakeTPFOptionsBB(
			   getDefaultMakeTPFOptionsWithDebugForZTPF());
			defaultTargetEnvForZTPF.setMenuOptionsBB(
			   getDefaultMenuOptionsWithMakeTPFForZTPF());
			defaultTargetEnvForZTPF.setSourceScanOptionsBB(
			   getDefaultSourceScanOptions());
			defaultTargetEnvForZTPF.setTargetSystemVarsBB(
			   getDefaultTargetEnvironmentVariables());  
		 }
	 
		 return defaultTargetEnvForZTPF;
	   }
       
	   /**
	    * Returns a default target environment that uses MakeTPF as its build
	    * mechanism.
	    */
	   public static TargetSystemObject getDefaultTargetEnvironmentWithMakeTPFForTPF41() {
         if (defaultTargetEnvWithMakeTPFForTPF41 == null)	{
            defaultTargetEnvWithMakeTPFForTPF41 = new TargetSystemObject(
            ITargetSystemConstants.DEFAULT_TARGET_ENV_WITH_MAKETPF_FOR_TPF41);
         
            defaultTargetEnvWithMakeTPFForTPF41.setIpAddress("?");
            defaultTargetEnvWithMakeTPFForTPF41.setSystemLevel("TPF 4.1");
            defaultTargetEnvWithMakeTPFForTPF41.setPutLevel("25");
            defaultTargetEnvWithMakeTPFForTPF41.setRemoteWorkingDirectory("build");
            
            // now add in each building block
            defaultTargetEnvWithMakeTPFForTPF41.addBuildAndLinkBB(getDefaultBuildAndLinkOptions());
            defaultTargetEnvWithMakeTPFForTPF41.addBuildAndLinkBB(getDefaultBuildAndLinkOptionsWithDebug());
            // This differs from the plain TPF 4.1 default only in its build mechanism and menu
            // options, which use MakeTPF.
            defaultTargetEnvWithMakeTPFForTPF41.setBuildMechanismBB(
               getDefaultBuildMechanismWithMakeTPFForTPF41());
            defaultTargetEnvWithMakeTPFForTPF41.setEditorOptionsBB(
               getDefaultEditorOptionsForTPF41());
            defaultTargetEnvWithMakeTPFForTPF41.addLoadOptionsBB(
               getDefaultLoadOptionsForTPF41());
            defaultTargetEnvWithMakeTPFForTPF41.addMakeTPFOptionsBB(
               getDefaultMakeTPFOptions());  
            defaultTargetEnvWithMakeTPFForTPF41.addMakeTPFOptionsBB(
                getDefaultMakeTPFOptionsWithDebugForTPF41());    
            defaultTargetEnvWithMakeTPFForTPF41.setMenuOptionsBB(
               getDefaultMenuOptionsWithMakeTPFForTPF41());
            defaultTargetEnvWithMakeTPFForTPF41.setSourceScanOptionsBB(
               getDefaultSourceScanOptions());
            defaultTargetEnvWithMakeTPFForTPF41.setTargetSystemVarsBB(
               getDefaultTargetEnvironmentVariables());
         }
         
         return defaultTargetEnvWithMakeTPFForTPF41;       
	   }
	   
	   /************************************************************************
	    * PERSISTENCE METHODS
	    ************************************************************************/
	   
       /**
        * Saves the default build and link options into persistence
        */
       public static void persistDefaultBuildAndLinkOptions(PersistenceManager persMgr)	{
         // The same blank IDObject is used for every load and save. Each default is saved only
         // when loading it by name fails, so an entry that already exists is not overwritten here.
         IDObject idObj = new IDObject();  // creates a blank one
           
	      // persist the build and link options
	      // only do so if they are non-existent
	      BuildAndLinkOptionsBuildingBlockObject blOptions = null;
	      
	      // save the default build and link options
	      blOptions = new BuildAndLinkOptionsBuildingBlockObject(
	                ITargetSystemConstants.DEFAULT_BUILD_AND_LINK_OPTIONS);
		  // The probe object only tests whether the entry exists. What gets saved is the shared
		  // default instance with its settings.
		  if (!blOptions.load(persMgr, idObj))
			 getDefaultBuildAndLinkOptions().save(persMgr, idObj, true, true);

		  // save the default build and link options WITH DEBUG on
		  blOptions = new BuildAndLinkOptionsBuildingBlockObject(
		            ITargetSystemConstants.DEFAULT_BUILD_AND_LINK_OPTIONS_WITH_DEBUG);
		  if (!blOptions.load(persMgr, idObj))
		     getDefaultBuildAndLinkOptionsWithDebug().save(persMgr, idObj, true, true);		  
       }
       
	   /**
	    * Saves the default build mechanisms into persistence
	    */
	   public static void persistDefaultBuildMechanisms(PersistenceManager persMgr) {
		 IDObject idObj = new IDObject(); // creates a blank one
		 
		 // save default build mechanism with MakeTPF for TPF4.1, ZTPF        
		 BuildMechanismBuildingBlockObject buildMech = null;
           
		 // check the build mechanism with MTPF for TPF4.1
		 buildMech = new BuildMechanismBuildingBlockObject(
		 ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41);
		 if (!buildMech.load(persMgr, idObj))
		 	getDefaultBuildMechanismWithMakeTPFForTPF41().save(persMgr, idObj, true, true);

		 // check build mech with MTPF for ZTPF
		 buildMech = new BuildMechanismBuildingBlockObject(
		 ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_ZTPF);
		 if (!buildMech.load(persMgr, idObj))
		   getDefaultBuildMechanismWithMakeTPFForZTPF().save(persMgr, idObj, true, true);
		
		 // save default build mechanism with project build
		 buildMech = new BuildMechanismBuildingBlockObject(
		 ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD);
		 if (!buildMech.load(persMgr, idObj))
	        getDefaultBuildMechanismWithProjectBuild().save(persMgr, idObj, true, true);
	   }
       
	   /**
	    * Persists the default build mechanism with project build if it does
	    * not exist yet and returns the build mechanism used for the check
	    */
	   public static BuildMechanismBuildingBlockObject persistDefaultBuildListBuildMechanism(PersistenceManager persMgr){
		   // Returns the probe. It holds the stored values when the entry existed; otherwise it is
		   // a freshly constructed object, not the shared default that was saved.
		   IDObject idObj = new IDObject(); // creates a blank one
		
		   BuildMechanismBuildingBlockObject buildMech = null;
		
		   // save default build mechanism with project build	   	
		   buildMech = new BuildMechanismBuildingBlockObject(
		   ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD);
		   if (!buildMech.load(persMgr, idObj))
		      getDefaultBuildMechanismWithProjectBuild().save(persMgr, idObj, true, true);
		   
		   return buildMech;
	   }
	   
	   /**
	    * Saves the default editor options into persistence
	    */
	   public static void persistDefaultEditorOptions(PersistenceManager persMgr)	{
         IDObject idObj = new IDObject();  // creates a blank one    
         EditorOptionsBuildingBlockObject editorOptions = null;
           
         // insert the default editor options for TPF 4.1 if they do not exist yet
		 editorOptions = new EditorOptionsBuildingBlockObject(
		 		ITargetSystemConstants.DEFAULT_EDITOR_OPTIONS_FOR_TPF41);
		 if (!editorOptions.load(persMgr, idObj))
			getDefaultEditorOptionsForTPF41().save(persMgr, idObj, true, true);       
       
         // insert the default editor options for ZTPF
		 editorOptions = new EditorOptionsBuildingBlockObject(
                 ITargetSystemConstants.DEFAULT_EDITOR_OPTIONS_FOR_ZTPF);
         if (!editorOptions.load(persMgr, idObj))
        	getDefaultEditorOptionsForZTPF().save(persMgr, idObj, true, true);       
       }
       
       /**
        * Saves the default load options into persistence
        */
       public static void persistDefaultLoadOptions(PersistenceManager persMgr)	{
         IDObject idObj = new IDObject();  // creates a blank one  
         
         LoadOptionsBuildingBlockObject loadOptions = new LoadOptionsBuildingBlockObject(
                                   ITargetSystemConstants.DEFAULT_LOAD_OPTIONS_FOR_TPF41);
         if (!loadOptions.load(persMgr, idObj))
            getDefaultLoadOptionsForTPF41().save(persMgr, idObj, true, true);           
       }
       
       /**
        * Saves the default make TPF options into persistence
        */
       public static void persistDefaultMakeTPFOptions(PersistenceManager persMgr)	{
         IDObject idObj = new IDObject();  // creates a blank one  
         MakeTPFOptionsBuildingBlockObject maketpfOptions = null;
           
	     maketpfOptions = 
	     	new MakeTPFOptionsBuildingBlockObject(ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS);
	     // The same probe-then-save rule applies to each MakeTPF default.
	     if (!maketpfOptions.load(persMgr, idObj))
		    getDefaultMakeTPFOptions().save(persMgr, idObj, true, true);
		
	     // save the default MakeTPF options WITH DEBUG on for TPF4.1
	     maketpfOptions = 
		    new MakeTPFOptionsBuildingBlockObject(
		    ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_TPF41);
	     if (!maketpfOptions.load(persMgr, idObj))
	        getDefaultMakeTPFOptionsWithDebugForTPF41().save(persMgr, idObj, true, true);
		
	     // save the default MakeTPF options WITH DEBUG on for ZTPF
	     maketpfOptions = 
		    new MakeTPFOptionsBuildingBlockObject(
		    ITargetSystemConstants.DEFAULT_MAKETPF_OPTIONS_WITH_DEBUG_FOR_ZTPF);
	     if (!maketpfOptions.load(persMgr, idObj))
	        getDefaultMakeTPFOptionsWithDebugForZTPF().save(persMgr, idObj, true, true);
       }
       
	   /**
	    * Persists the default menu options into persistence
	    */
	   public static void persistDefaultMenuOptions(PersistenceManager persMgr)	{
         IDObject idObj = new IDObject();  // creates a blank one 
         MenuOptionsBuildingBlockObject menuOptions = null;
         
         // save the default menu options for TPF4.1
         menuOptions = new MenuOptionsBuildingBlockObject(
	         ITargetSystemConstants.DEFAULT_MENU_OPTIONS_FOR_TPF41);
		 if (!menuOptions.load(persMgr, idObj))
			getDefaultMenuOptionsForTPF41().save(persMgr, idObj, true, true);		 
		
	     // save the default menu options with Make TPF for TPF4.1
		 menuOptions = new MenuOptionsBuildingBlockObject(
		 ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_TPF41);
		 if (!menuOptions.load(persMgr, idObj))
		   getDefaultMenuOptionsWithMakeTPFForTPF41().save(persMgr, idObj, true, true);
		
	     // save the default menu options with Make TPF for ZTPF
	     menuOptions = new MenuOptionsBuildingBlockObject(
		 ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_MAKETPF_FOR_ZTPF);
	     if (!menuOptions.load(persMgr, idObj))
		   getDefaultMenuOptionsWithMakeTPFForZTPF().save(persMgr, idObj, true, true);	     
       }
       
       /**
        * Saves the default source scan options into persistence
        */
       public static void persistDefaultSourceScanOptions(PersistenceManager persMgr) {
         IDObject idObj = new IDObject();  // creates a blank one  
         
         SourceScanOptionsBuildingBlockObject sourceScanOptions =
        	 new SourceScanOptionsBuildingBlockObject(ITargetSystemConstants.DEFAULT_SOURCESCAN_OPTIONS);
         if (!sourceScanOptions.load(persMgr, idObj))
            getDefaultSourceScanOptions().save(persMgr, idObj, true, true);          
       }
       
		/**
		 * Saves the default target environment variables into persistence
		 */
        public static void persistDefaultTargetEnvVariables(PersistenceManager persMgr)	{
			IDObject idObj = new IDObject();  // creates a blank one  
         
			TargetSystemVariablesBuildingBlockObject tenvVars =
			new TargetSystemVariablesBuildingBlockObject(
			ITargetSystemConstants.DEFAULT_TARGET_ENV_VARIABLES);
			if (!tenvVars.load(persMgr, idObj))
				getDefaultTargetEnvironmentVariables().save(persMgr, idObj, true, true);           
        }       
       
       /**
        * Saves the default target environments and their building blocks
        * into persistence, followed by the default z/TPF migration settings.
        * 
        * @param persMgr - the preference manager
        * @param persistBuildingBlocks - not used, the building blocks are
        * 								 always saved
        * @param checkIfExists - will do a load first on both the building
        * 						  blocks and the target environment. An object
        * 						  is only saved if it does not exist yet.
        * 						  If this is false then persistence is always done
        */
       public static void persistDefaultTargetEnvironments(PersistenceManager persMgr, boolean persistBuildingBlocks, boolean checkIfExists)	{
		  // persistBuildingBlocks is ignored; building blocks are always persisted ahead of each
		  // environment. The migration defaults are written last.
		  persistTargetEnvironment(getDefaultTargetEnvironmentForTPF41(),
		  					persMgr, true, checkIfExists);
		
		  persistTargetEnvironment(getDefaultTargetEnvironmentWithMakeTPFForTPF41(),
		                    persMgr, true, checkIfExists);
		         
		  persistTargetEnvironment(getDefaultTargetEnvironmentForZTPF(),
					 	    persMgr, true, checkIfExists);
		         
		  // the menu options with web services for z/TPF, which no default environment uses, are
		  // offered beside the menu options of the environments above
		  MenuOptionsBuildingBlockObject webServicesMenuOptions = getDefaultMenuOptionsWithWebServicesForZTPF();
		  if (!checkIfExists || !webServicesMenuOptions.load(persMgr, new IDObject()))
			 webServicesMenuOptions.save(persMgr, new IDObject(), true, true);

		  // persist any defaultvalues for migration support for ZTPF
		  persistDefaultsForZTPFMigration(checkIfExists);
       }
       
       /**
        * Given a target system and a persistence manager then it persists
        * the target system and optionally persists the associated building blocks
        * as well.
        * 
        * @param tsObj - the target system
        * @param persMgr - the preference manager
        * @param persistBuildingBlocks - indicates whether to save the
        * 								 associated building blocks as well
        * @param checkIfExists - will do a load first on both the building
        * 						  blocks and the target environment. An object
        * 						  is only saved if it does not exist yet.
        * 						  If this is false then persistence is always done
        */       
       public static void persistTargetEnvironment(TargetSystemObject tsObj, PersistenceManager persMgr, 
               										boolean persistBuildingBlocks, boolean checkIfExists) {
           // One IDObject is used for every load and save. generate starts true, so with
           // checkIfExists false everything is saved. With it true, each load result sets generate
           // for the object that follows.
           IDObject idObj = new IDObject();
           boolean generate = true;
           
           // Building blocks are saved before the target system that refers to them.
           if (persistBuildingBlocks)	{
                // With persistBuildingBlocks set, the target system must have non-null block lists
                // and single blocks; a null one throws here or in the steps below.
                Vector vector = tsObj.getBuildAndLinkBB();
                
                Iterator iter = vector.iterator();
                while (iter.hasNext())   {
                    BuildAndLinkOptionsBuildingBlockObject blObj = 
                        (BuildAndLinkOptionsBuildingBlockObject)	iter.next();
                    
                    if (checkIfExists)
                        generate = !blObj.load(persMgr, idObj);
                    
                    // persist the entry
                    if (generate)                        
                        blObj.save(persMgr, idObj, false, true, true);
                } // while

                BuildMechanismBuildingBlockObject buildMech = 
                    tsObj.getBuildMechanismBB();
                
                if (checkIfExists)
                    generate = !buildMech.load(persMgr, idObj);
                
                // persist the entry
                if (generate)                
                    buildMech.save(persMgr, idObj, false, true, true);
                
                EditorOptionsBuildingBlockObject editorOptions = 
                    tsObj.getEditorOptionsBB();
                if (checkIfExists)
                    generate = !editorOptions.load(persMgr, idObj);

                // persist the entry
                if (generate)                      
                    editorOptions.save(persMgr, idObj, false, true, true);
                
                vector = tsObj.getLoadOptionsBB();
                
                Iterator iter1 = vector.iterator();
                while (iter1.hasNext())   {
                    LoadOptionsBuildingBlockObject loadOptions = 
                        (LoadOptionsBuildingBlockObject)	iter1.next();
                    
                    if (checkIfExists)
                        generate = !loadOptions.load(persMgr, idObj);
                    
                    // perist the entry
                    if (generate)                     
                        loadOptions.save(persMgr, idObj, false, true, true);
                }  // while
 
                vector = tsObj.getMakeTPFOptionsBB();
                Iterator iter2 = vector.iterator();
                while (iter2.hasNext())   {
                    MakeTPFOptionsBuildingBlockObject maketpfOptions = 
                        (MakeTPFOptionsBuildingBlockObject)	iter2.next();

                    if (checkIfExists)
                        generate = !maketpfOptions.load(persMgr, idObj);
                    
                    // perist the entry
                    if (generate)                     
                        maketpfOptions.save(persMgr, idObj, false, true, true);
                }  // while                

                MenuOptionsBuildingBlockObject menuOptions = 
                    tsObj.getMenuOptionsBB();
                if (checkIfExists)
                    generate = !menuOptions.load(persMgr, idObj);

                // persist entry
                if (generate)                      
                    menuOptions.save(persMgr, idObj, false, true, true);
                
                SourceScanOptionsBuildingBlockObject sourceScanOptions = 
                    tsObj.getSourceScanOptionsBB();
                if (checkIfExists)
                    generate = !sourceScanOptions.load(persMgr, idObj);
                
                // persist entry
                if (generate)    
                    sourceScanOptions.save(persMgr, idObj, false, true, true);
                
                TargetSystemVariablesBuildingBlockObject vars = tsObj.getTargetSystemVarsBB();
                if (checkIfExists)
                    generate = !vars.load(persMgr, idObj);
                
                // persist entry
                if (generate)                      
                    vars.save(persMgr, idObj, false, true, true);
           } // if
           
           // now persist the target system in question
           if (checkIfExists)
               generate = !tsObj.load(persMgr, idObj);
           
           // persist entry
           if (generate)                        
               tsObj.save(persMgr, idObj, true, true);
       }
       
       /**
        * Persists the default set of z/TPF migration properties, unless
        * those settings are already stored.
        */
       public static void persistDefaultsForZTPFMigration(boolean checkIfExists)	{
       	 // Each settings group is written only when its marker key is absent. The file is written
       	 // once at the end, and only if at least one group was generated.
       	 IDObject idObj = new IDObject();
       	 boolean generate = true;
       	 
         boolean valuesGenerated = false;
       
         // keep a global vector with the information that will be persisted
         Vector list = new Vector();
            
       	 // provide default settings for the disabled migration rules
       	 idObj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
       	 
       	 // make sure it is not set
       	 if (DefaultPersistenceManager.getInstance().get(idObj,
       	 "User_Allocator_File_Name") != null)
       	    generate = false;
       	    
       	 // User_Allocator_File_Name serves as the marker: it is written below, so its presence
       	 // means these defaults were stored already.
       	 if (generate)  {
       	    Vector disabledRuleIDs = new Vector();
       	 	disabledRuleIDs.addElement("PJ29576c");
       	 	disabledRuleIDs.addElement("PJ31214a");
            disabledRuleIDs.addElement("PJ30089a");
            disabledRuleIDs.addElement("OTRPRECa");

            // The disabled rule IDs are stored as a Vector of strings.
            list.addElement(new Item("Disabled_Migration_Rule_IDs", disabledRuleIDs));
       	 	list.addElement(new Item("User_Allocator_File_Name", new TextItem("")));
       	 	list.addElement(new Item("CPP_File_Extension_Names", new TextItem("cpp,cxx,hpp,c++")));
       	 	// now save back the persisted values
       	 	DefaultPersistenceManager.getInstance().save(list, idObj, false, false);
       	 	
       	 	valuesGenerated = true;
       	 }
       
       	 // provide default settings for the auto comment page - buttons
       	 idObj.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment");
       	 generate = true;

       	 // make sure it is not set
       	 if (DefaultPersistenceManager.getInstance().get(idObj,
       	 "Auto_Comment_Base_Comment_Entry") != null)       	 
       	    generate = false;
       	    
       	 // Auto_Comment_Base_Comment_Entry is the marker for this group and is written below.
       	 if (generate)  {
       	 	// list is reused, so it is cleared to keep the rules items from being saved under the
       	 	// auto-comment ID.
       	 	list.clear();
       	 
       	 	// creates the button items
       	 	ButtonItem keepOriginalAsCommentsButton =
       	 	   new ButtonItem("Keep_Original_Lines_Checkbox", true);
       	 	ButtonItem useAutoCommentButton =
       	 	   new ButtonItem("Auto_Comment_On_Checkbox", false);

       	 	// By default, keep original lines is on and auto comment is off.
       	 	ButtonItem[] allButtons = 
       	 	   { keepOriginalAsCommentsButton, useAutoCommentButton };	  
       	 
            list.addElement(new Item("Migration_Buttons", allButtons));
            list.addElement(new Item("Auto_Comment_Base_Comment_Entry", new TextItem("&RULEID")));
       	 
       	 	// now save back the persisted values
       	 	DefaultPersistenceManager.getInstance().save(list, idObj, false, false);
       	 
       	 	valuesGenerated = true;
       	 }             
         
       	 // persist all values to disk
       	 if (valuesGenerated)
       	 	DefaultPersistenceManager.getInstance().saveToFile();           
       }
      
	  /**
	   * Deletes all the referenced building blocks for the passed in
	   * target environment. Returns the list of building blocks that
	   * could not be deleted because they are shared.
	   */             
       public static Vector deleteReferencedBuildingBlocks(TargetSystemObject targetEnv, PersistenceManager mgr)  {
          // keep vector of non deletable items
          Vector referencedOptionSets = new Vector();
          
          // Types are processed in a fixed order, which is also the order of the sections in the
          // returned report. force is false, so shared blocks are kept and listed rather than
          // deleted. targetEnv counts as the owner allowed to delete its exclusive blocks.
          Vector buildLink = targetEnv.getBuildAndLinkBB();
          if (buildLink != null)
              referencedOptionSets =
                  deleteOptionSets(buildLink, 1,
                                   false, false, targetEnv, referencedOptionSets);
          
          ITargetSystemBuildingBlockObject currentBuildMech = targetEnv.getBuildMechanismBB();
          // holder wraps each single-valued block as a one-element vector. It is cleared before
          // each reuse so only the current block is checked.
          Vector holder = new Vector();
          if (currentBuildMech != null)    {
              // check the build mechanism associated with the target environment
              holder.add(currentBuildMech);
              referencedOptionSets =
                  deleteOptionSets(holder, 2,
                                   false, false, targetEnv, referencedOptionSets);
          }
          
          ITargetSystemBuildingBlockObject currentEditorOptions = targetEnv.getEditorOptionsBB();
          if (currentEditorOptions != null)    {
              // check the editor options associated with the target environment
              holder.clear();
              holder.add(currentEditorOptions);
              referencedOptionSets =
                  deleteOptionSets(holder, 3,
                                   false, false, targetEnv, referencedOptionSets);
          }
          
          Vector loadOptions = targetEnv.getLoadOptionsBB();
          if (loadOptions != null)
              referencedOptionSets =
                  deleteOptionSets(loadOptions, 4,
                                   false, false, targetEnv, referencedOptionSets);
          
          ITargetSystemBuildingBlockObject currentMenuOptions = targetEnv.getMenuOptionsBB();
          if (currentMenuOptions != null)    {
              // check the menu options associated with the target environment
              holder.clear();
              holder.add(currentMenuOptions);
              referencedOptionSets =
                  deleteOptionSets(holder, 6,
                                   false, false, targetEnv, referencedOptionSets);
          }
          
          ITargetSystemBuildingBlockObject currentSourceScanOptions = targetEnv.getSourceScanOptionsBB();
          if (currentSourceScanOptions != null)    {
              // check the source scan options associated with the target environment
              holder.clear();
              holder.add(currentSourceScanOptions);
              referencedOptionSets =
                  deleteOptionSets(holder, 10,
                                   false, false, targetEnv, referencedOptionSets);
          }
          
          ITargetSystemBuildingBlockObject currentTENVOptions = targetEnv.getTargetSystemVarsBB();
          if (currentTENVOptions != null)    {
              // check the target environment variables associated with the target environment
              holder.clear();
              holder.add(currentTENVOptions);
              referencedOptionSets =
                  deleteOptionSets(holder, 7,
                                   false, false, targetEnv, referencedOptionSets);
          }
          
          Vector makeTPFOptions = targetEnv.getMakeTPFOptionsBB();
          if (makeTPFOptions != null)
              referencedOptionSets =
                  deleteOptionSets(makeTPFOptions, 5,
                                   false, false, targetEnv, referencedOptionSets);
          // May be [""] when nothing was deleted and nothing is shared. Otherwise it holds section
          // headers, each followed by the names of blocks still used elsewhere.
          return referencedOptionSets;
	   }
          
	   /**
	    * Deletes option sets based on the force flag ONLY if they are not
	    * shared. It turns into a recursive call if multiple option
	    * sets of different types are being passed in.
	    */
	   public static Vector deleteOptionSets(Vector optionsToDelete, int type, boolean force, boolean saveToFile)	{
		  return deleteOptionSets(optionsToDelete, type, force, saveToFile, new Vector());
	   }

		// this one takes into account that this might be a recursive call
	   private static Vector deleteOptionSets(Vector optionsToDelete, int type, boolean force, boolean saveToFile, Vector referencedOptionSets)	{
		  return deleteOptionSets(
			 optionsToDelete, type, force, saveToFile, null, referencedOptionSets);
	   }   
	   
	   // this one takes both a potential recursive call and an owning target environment
	   private static Vector deleteOptionSets(Vector optionsToDelete, int type, boolean force, boolean saveToFile, TargetSystemObject owningTargetEnv, Vector referencedOptionSets) 	{
 
		  // delete the option sets and add a header for the ones that are still referenced
          switch (type)   {
             
             // Type codes used throughout this class: 1 build and link, 2 build mechanism, 3
             // editor options, 4 load options, 5 MakeTPF, 6 menu options, 7 target environment
             // variables, 10 source scan. getType maps the building block classes to the same
             // codes.
             case 1:
          	  int placeholder = referencedOptionSets.size();          	   
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, referencedOptionSets, 
                						 owningTargetEnv, force, type);

                // !force is tested first, so the String cast runs only when no forced delete has
                // put TargetSystemObjects into the vector. placeholder is the size before this
                // type ran, so the header lands directly in front of the names this type added.
                // For example, with two entries already present and one new name appended at index
                // 2, the header is inserted at index 2. No header is added when the first element
                // is the "" marker meaning nothing was deleted and nothing is referenced.
                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt(BUILD_AND_LINK_HEADER+"\n", placeholder);
                }
								
                break;
             case 2:
           	  placeholder = referencedOptionSets.size();           	  
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, 
                							 referencedOptionSets, owningTargetEnv, 
                							 force, type);

                // Same header rule as for build and link options. This header and all later ones
                // start with a newline to separate them from the previous section of the report.
                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + BUILD_MECHANISM_HEADER + "\n", placeholder);
                }
				   
                break;
             case 3:
          	  placeholder = referencedOptionSets.size();           	   
                referencedOptionSets =
                    internalDeleteOptionSets(optionsToDelete, referencedOptionSets,
                    					     owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + EDITOR_OPTIONS_HEADER + "\n", placeholder);
                }
				   
                break;
             case 4:
          	  placeholder = referencedOptionSets.size();          	   
                referencedOptionSets =
                    internalDeleteOptionSets(optionsToDelete, referencedOptionSets, 
                    						 owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + LOAD_OPTIONS_HEADER + "\n", placeholder);
                }
				   
                break;

             case 5:
              placeholder = referencedOptionSets.size();               
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, referencedOptionSets,
                							 owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + MAKETPF_CONFIG_HEADER + "\n", placeholder);
                }
				   
                break;
				
             case 6:
          	  placeholder = referencedOptionSets.size();          	   
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, referencedOptionSets, 
                							 owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + MENU_OPTIONS_HEADER + "\n", placeholder);
                }
				   
                break;
             
             case 10:
           	  placeholder = referencedOptionSets.size();           	   
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, referencedOptionSets, 
                							 owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + SOURCESCAN_OPTIONS_HEADER + "\n", placeholder);
                }
				   
                break;
             
             case 7:
           	  placeholder = referencedOptionSets.size();           	   
                referencedOptionSets =
                	internalDeleteOptionSets(optionsToDelete, referencedOptionSets, 
                							 owningTargetEnv, force, type);

                if (!force && placeholder != referencedOptionSets.size() && !((String)referencedOptionSets.firstElement()).equals("")) {
                  referencedOptionSets.insertElementAt("\n" + TENV_VARIABLES_HEADER + "\n", placeholder);
                }
				   
               break;

             // this case will allow general purpose deletion of option sets and their references
             case 9:
                // The position of each element of optionsToDelete selects its type code: index 0
                // build and link, 1 build mechanism, 2 editor options, 3 load options, 4 MakeTPF,
                // 5 menu options, 6 source scan, 7 target environment variables. These are the
                // same codes getType returns. A Vector element is therefore valid only at indexes
                // 0 to 7.
                int opSetType[] = { 1, 2, 3, 4, 5, 6, 10, 7 };
   		   
                  // call it several times for each different type of option set
                  // that is passed in. The vector elements are the types in order
                  // and the corresponding objects for each
                  for(int i=0; i<optionsToDelete.size(); i++)	{
                    // try cast to a Vector first
                    if (optionsToDelete.get(i) instanceof Vector) {
                       // The return value can be ignored here. Every path appends to, or inserts
                       // into, the same referencedOptionSets vector that was passed in, so the
                       // caller's vector already holds the result. The recursive call always
                       // passes saveToFile as true.
                       deleteOptionSets((Vector)optionsToDelete.get(i),
                               		    opSetType[i], force, true, referencedOptionSets);	
                    } else {
                      // its a singleton object
                      Vector wrapper = new Vector();
                   	  ITargetSystemBuildingBlockObject bbObj = 
                         (ITargetSystemBuildingBlockObject)optionsToDelete.get(i);
                   	  wrapper.add(bbObj);
                   	  // A lone building block is typed by its class through getType, not by its
                   	  // position. An unknown class gives -1, which falls to the default branch and
                   	  // only writes a trace.
                   	  deleteOptionSets(wrapper, getType(bbObj), force, true, referencedOptionSets);
                    } // else	
                  } // for                     
                break;
            
            default:
				// Reached for -1 from getType or any code not listed above. Nothing is deleted and
				// the vector comes back unchanged.
				TPFCorePlugin.writeTrace(TargetSystemUtil.class.getName(),
                     		  "Internal Error", 20);
         }

		 return referencedOptionSets;
	  }
	   
	  /**
	   * The codes match those used by deleteOptionSets and updateReferencesToOptionsInFiles.
	   * Anything else, including null, gives -1.
	   */
	  private static int getType(ITargetSystemBuildingBlockObject bbObj)   {
         if (bbObj instanceof BuildAndLinkOptionsBuildingBlockObject)
        	return 1;
          
         if (bbObj instanceof BuildMechanismBuildingBlockObject)
        	 return 2;
          
         if (bbObj instanceof EditorOptionsBuildingBlockObject)
        	  return 3;
         
         if (bbObj instanceof LoadOptionsBuildingBlockObject)
              return 4;

         if (bbObj instanceof MenuOptionsBuildingBlockObject)
             return 6;

         if (bbObj instanceof SourceScanOptionsBuildingBlockObject)
             return 10;

         if (bbObj instanceof TargetSystemVariablesBuildingBlockObject)
                return 7;
          
         if (bbObj instanceof MakeTPFOptionsBuildingBlockObject)
              return 5;
          
         // cannot tell!
         return -1;
	   }

       /**
        * This function is internally called to perform the delete of the optionsToDelete
        * and to update the references to them in the projects. 
        * 
        * @param optionsToDelete - the vector containing all of the options sets to delete
        * @param referencedOptionSets - collects the option sets that are still referenced
        * @param owningTargetEnv - the owning target environment - if applicable
        * @param force - delete shared option sets as well
        * @param type - a case statement value for the various delete operations
        */          
       private static Vector<String> internalDeleteOptionSets(Vector optionsToDelete, Vector referencedOptionSets,
           												 TargetSystemObject owningTargetEnv, boolean force, int type) {
           // All deletes go through the preference persistence manager. anyDeleted only decides
           // whether the empty-result marker below is added.
           PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
           // determine whether at least one option set was deleted
           boolean anyDeleted = false;
           
           //  loop through each index
           for(int i=0; i<optionsToDelete.size(); i++)   {   
            
              // Building blocks with persistence level 0 are skipped entirely: they are neither
              // deleted nor reported as still referenced. Owners are looked up through the
              // singleton TargetSystemsManager, not through a manager the caller may hold.
              ITargetSystemBuildingBlockObject cur = (ITargetSystemBuildingBlockObject)optionsToDelete.get(i);

              // find all target environments that use the option set
          	  Vector owningTSObjs = findAllOwningTargetSystem(TargetSystemsManager.getInstance(), cur);          	  

          	  // only delete user defined building blocks
              if (cur.getPersistenceLevel() != 0)  {
                    
		       // if it is the case that there is exclusive usage of the option set then we can just
		       // delete it since it is not shared with another target environment
		       if (owningTSObjs == null || owningTSObjs.isEmpty() || ((owningTargetEnv != null) && (owningTSObjs.size() == 1) && owningTSObjs.contains(owningTargetEnv))){
				 // Deleting without force is allowed when no target environment uses the set. It
				 // is also allowed when the only user is owningTargetEnv, the environment being
				 // removed.
				 anyDeleted = true;
			
				 // delete the option set from persistence
				 ((AbstractTargetSystemObject)cur).delete(mgr, true, true, true);
                    
				 // update the references to the option set in each project
				 updateReferencesToOptionsInProjects(cur.getName(), false, type);
		       } else {
		              // A shared set is deleted only with force. The report then lists the
		              // affected target environments as TargetSystemObjects instead of the set's
		              // name, so the returned vector can mix Strings and TargetSystemObjects.
		              if (force)      {     
		                // force deletion of any option sets
		                anyDeleted = true;
		                
		                 // delete the option set from persistence
		                 ((AbstractTargetSystemObject)cur).delete(mgr, true, true, true);
		                    
		                 // update the references to the option set in each project
		                 updateReferencesToOptionsInProjects(cur.getName(), false, type);		              
		                                 
		                 // add each target environment that was affected once
		                 for (int j=0; j<owningTSObjs.size(); j++)  {
		                    // contains relies on equals, so each affected environment is listed
		                    // once even when several deleted sets belonged to it.
		                    if (!referencedOptionSets.contains((TargetSystemObject)owningTSObjs.get(j)))
		                       referencedOptionSets.add((TargetSystemObject)owningTSObjs.get(j));
		                 }
		            } else
		                 // object is shared
		                 referencedOptionSets.add(cur.getName() + "\n");
		       } // else
              } // if
           } // for
        
           // an empty first element marks that nothing was deleted and nothing is referenced
           if (!anyDeleted && referencedOptionSets.isEmpty())
              referencedOptionSets.add("");
        
           // The caller gets back the same vector it passed in, now extended. Without force, each
           // shared set adds its name followed by "\n".
           return referencedOptionSets;        
       }    
       
       // accessor to Target System prefpage ID
	   public static String getTargetSystemPrefPageID() {
	    // These IDs are passed to getPreferencePage and become the dialog node's id, so the
	    // matching page is looked up by this exact string.
	    return "com.ibm.tpf.core.preferences.TargetSystems";
       }

       // accessor to Build and Link prefpage ID
       public static String getBuildAndLinkOptionsPrefPageID() {
           return "com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage";
       }
       
	   // accessor to Build mechanism prefpage ID
	   public static String getBuildMechanismPrefPageID() {
		return "com.ibm.tpf.core.targetsystems.preferences.BuildMechanismPreferencePage";
	   }
		
	   // accessor to Editor Options prefpage ID
	   public static String getEditorOptionsPrefPageID() {
		return  "com.ibm.tpf.core.targetsystems.preferences.EditorOptionsPreferencePage";
	   }
		
       // accessor to Load Options prefpage ID
       public static String getLoadOptionsPrefPageID() {
         return "com.ibm.tpf.core.targetsystems.preferences.LoadOptionsPreferencePage";
       }
	   
       // accessor to Menu Options prefpage ID
       public static String getMenuOptionsPrefPageID() {
         return "com.ibm.tpf.core.targetsystems.preferences.MenuOptionsPreferencePage";
	   }
	
       // accessor to Source Scan Options prefpage ID
	   public static String getSourceScanOptionsPrefPageID() {
		return "com.ibm.tpf.sourcescan.targetsystems.SourceScanOptionsPreferencePage";
	   }   

	   // accessor to Make TPF prefpage ID
	   public static String getMakeTPFOptionsPrefPageID() {
		return "com.ibm.tpf.core.make.ui.properties.TPFMakefileConfigurationPreferencePage";
	   }
			   
       // accessor to Target Environment Variables prefpage ID
	   public static String getTargetEnvVarsPrefPageID() 	{
		return "com.ibm.tpf.core.targetsystems.preferences.UserVariablesPreferencePage";
	   }
	   
	   // accessor to see if a target environment exit is running
	   public synchronized static boolean isTargetEnvExitRunning() {
		 return isTargetEnvExitRunning;
	   }
	   
	   // set the status
	   public synchronized static void setTargetEnvExitRunning(boolean isRunning) {
		 isTargetEnvExitRunning = isRunning;
	   }

	   /**
	    * This utility method will set the following information on the
	    * passed in menu editor event object:
	    *   - current target environment if applicable
	    *   - current build and link options
	    *   - current load options
	    *   - current MakeTPF build object
	    */
	   public static void setTargetEnvInfoInEvent(TPFContainer container, 
			  									  MenuEditorEvent event) {

		  // get the current target environment, build and link options, load options
		  // and MakeTPF options
		  TargetSystemObject teObj = container.getCurrentTargetSystem();	
		  // Any field for which the container has no current value is left unset on the event.
		  if (teObj != null) {
			 event.setTargetEnvironmentName(teObj.getName());
			 event.setTargetEnvironmentIPAddress(teObj.getIpAddress());
		  }	
		  
		  BuildAndLinkOptionsBuildingBlockObject blObj =
			 container.getCurrentBuildAndLinkOptions();
			
		  if (blObj != null)
			 event.setBuildAndLinkOptionsBuildingBlockOptionName(blObj.getName());
		
		  LoadOptionsBuildingBlockObject loadObj =
			 container.getCurrentLoadOptions();
			
		  if (loadObj != null)
			 event.setLoadOptionsBuildingBlockName(loadObj.getName());	

		  MakeTPFOptionsBuildingBlockObject maketpfObj =
			 container.getCurrentMakeTPFOptions();
		
		  if (maketpfObj != null)
			 event.setMakeTPFOptionsBuildingBlockName(maketpfObj.getName());		 	 
	   }
}
