/*
 * Loads action-menu XML files into shared lookup maps, builds JFace context menus from them, runs
 * their actions and writes edited files back. A single instance from getInstance holds the maps:
 * initializeMaps parses each configured file through extractItems into menu trees, simple actions,
 * complex actions, type entries and override links. makeMenu and makeGenericMenu then read those
 * maps to fill a MenuManager, filtering actions by the selected resources' type, remoteness and
 * file extension. save regroups actions per file, applies queued deletions and removals, rewrites
 * the configuration file, then serializes and uploads each dirty file. backupMaps and restoreMaps
 * let callers snapshot the maps around edits and roll them back.
 */
package com.ibm.tpf.menumanager.menuinterface;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.common.MenuManagerMessages;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Condition;
import com.ibm.tpf.menumanager.model.FileObject;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;

import org.apache.xerces.impl.dv.util.Base64;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.internal.runtime.Cipher;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ContributionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MenuAccessInterface {
    /**
     * Element names shared by the parse methods and the store methods, so a file written by save
     * is read back through the same names.
     */
    private static final String REFVAL_TAG="reference-val";
    private static final String CONSTRAINT_TAG="constraint";
    private static final String CONDITION_TAG="condition";
    private static final String FAILURE_TAG="failure";
    private static final String SUCCESS_TAG="success";
    private static final String PASSWORD_TAG="password";
    private static final String USERNAME_TAG="username";
    //PATH_TAG is used for the UNC path
    private static final String PATH_TAG="path";
    private static final String HOST_TAG="host";
    private static final String ACTIONID_TAG="actionid";
    private static final String SCRIPT_TAG="script";
    private static final String FOOTERVARS_TAG="footervars";
    private static final String FOOTERFILE_TAG="footerfile";
    private static final String COMMANDFOOTERVARS_TAG="commandfootervars";
    private static final String COMMANDFOOTERFILE_TAG="commandfooterfile";
    private static final String COMMANDHEADERVARS_TAG="commandheadervars";
    private static final String COMMANDHEADERFILE_TAG="commandheaderfile";
    private static final String HEADERVARS_TAG="headervars";
    private static final String HEADERFILE_TAG="headerfile";
    private static final String CMD_ATTRIBUTE="cmd";
    /**
     * Values of a complex-action's type attribute; extractComplexActions treats any value other
     * than the interactive one as multiscript.
     */
    private static final String MULTISCRIPT_ACTION="multiscript";
    private static final String INTERACTIVE_ACTION="interactive";
    private static final String FILETYPE_TAG="filetype";
    private static final String OVERRIDE_TAG="override";
    /**
     * Document element written by save; the loaders take whatever the document element is and look
     * only at its children, so they do not check this name.
     */
    public static final String ROOT_TAG="root";
    /**
     * Live lookup maps filled by initializeMaps and addNewFileToMaps: menu and simple-action maps
     * keyed by id, their type maps holding Integer 1 or 2, fileToTree holding each file's MenuItem
     * root, fileToMenuName each file's menu names, fileToActionList the actions grouped per file
     * at save, and idToOverridenId mapping an overridden action id to the id of the action that
     * overrides it.
     */
    HashMap idToMenu;
    HashMap idToMenuType;
    HashMap idToAction;
    HashMap idToActionType;
    HashMap fileToTree;
    HashMap nametomenu;
    HashMap fileToMenuName;
    HashMap idToComplexAction;
    HashMap fileToActionList;
    HashMap idToOverridenId;
    /**
     * Snapshot copies made by backupMaps and swapped back in by restoreMaps; they stay null until
     * backupMaps first runs.
     */
    HashMap idToMenu_Backup;
    HashMap idToMenuType_Backup;
    HashMap idToAction_Backup;
    HashMap idToActionType_Backup;
    HashMap fileToTree_Backup;
    HashMap nametomenu_Backup;
    HashMap fileToMenuName_Backup;
    HashMap idToComplexAction_Backup;
    HashMap fileToActionList_Backup;
    HashMap idToOverridenId_Backup;
    /**
     * Menu tree built by the most recent addNewFileToMaps, read by addIdToMenuMap.
     */
    MenuItem temproot;
    /**
     * Builds and serializes menu subtrees; recreated on each initializeMaps.
     */
    Supports support;
    //preference store, read for the clear screen setting
    IPreferenceStore store = ((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getPreferenceStore();
    /**
     * Singleton created on the first getInstance call.
     */
    static MenuAccessInterface iface=null;
    /**
     * File objects loaded by extractItems, in load order; isDuplicate, getFileObject, save and
     * isMenuManagerDirty all scan it.
     */
    Vector file_objects;
    /**
     * Base items queued by addFileForDeletion and deleted at the start of save; this queue being
     * non-empty is enough to make isMenuManagerDirty return true.
     */
    private Vector filesForDeletion = new Vector();
    /**
     * File objects whose contributor entries are removed during save.
     */
    private Vector filesForRemoval = new Vector();
    /**
     * Set by setConfigurationFileDirty and cleared by save once the configuration file has been
     * written.
     */
    private boolean configEntriesAdded = false;
    /**
     * Set to 1 when a load step fails and reset to 0 by initializeMaps; read through getProblem.
     */
    int problem=0;
    /**
     * Key passed to the Cipher in both readMultiScript and storeMultiScript, so a password written
     * by one is deciphered by the other.
     */
    public static final String CIPHER_PASSWORD="CIPHER_PASSWORD_PLACEHOLDER";

	/**
	 * Snapshot of file_objects kept with the map backups.
	 */
	private Vector file_objects_Backup;

	/** 
	 * SystemMessage used for problems saving a file due to possible file save conflict
	 * (timestamps do not match) 
	 */
	private static SystemMessage SM_SAVE_CONFLICT_DETAIL = MenuManagerMessages.getMessageFor("1000",MenuManagerMessages.MMM_L1_FILE_SAVE_CONFLICT,MenuManagerMessages.MMM_L2_FILE_SAVE_CONFLICT);

    /**
     * Instances come only from getInstance, which also loads the maps.
     */
    private MenuAccessInterface(){
        
    }
    
    //adds the children of item (actions, separators, submenus and menus) to the menu manager,
    //appending them to the given group if one is given
    public void makeMenu(String view_id, ViewPart view_part, MenuManager mgr, MenuItem item, SelectionChangedEvent selection_changed_event, boolean normal, String group) {
        // A null item adds nothing. Each child is dispatched by kind: simple and complex actions
        // are looked up by the child's id in idToAction or idToComplexAction, separators are added
        // directly, and top-level menus either become a nested submenu or are flattened into mgr.
        // A child that matches none of these kinds is skipped.
        if(item!=null){
            
            Vector children=item.getChildren();
            for (int i=0; i<children.size(); i++){
                MenuItem current=(MenuItem)children.elementAt(i);
                if (current.isSimpleAction()){
                    // isGeneric is false here, so the action's showgeneric flag does not matter
                    // for entries built from a menu tree.
                    addAction(view_id,view_part,mgr,(ActionItem)idToAction.get(current.getId()),current.getId(),selection_changed_event, normal,group,false);
                }else if(current.isComplexAction()){
                    addComplexAction(view_id,mgr,(ComplexRemoteAction)idToComplexAction.get(current.getId()),selection_changed_event,normal,group);
                }else if(current.isSeparator()){
                    // With a group the separator goes into that named group of mgr; without one it
                    // is appended at the end.
                    if(group!=null){
                        ((ContributionManager)mgr).appendToGroup(group,new Separator());
                    }else{
                        ((ContributionManager)mgr).add(new Separator());
                    }
                }else if(current.isTopLevelMenu()){
                    // isSubMenu is tested before isMenu, so an item answering true to both is
                    // built as a nested submenu.
                    if(current.isSubMenu()){
                        addSubMenu(view_id, view_part, mgr, current ,selection_changed_event, normal,group);
                    }else if(current.isMenu()){
                        addMenu(view_id, view_part, mgr, current,selection_changed_event, normal,group);
                    }
                }
                
            }
            
        }
    }
    
    /**
     * Adds a complex action to mgr when the selection allows it, enabling it and handing it the
     * selection and view id before it is contributed. When normal is false the selection is not
     * inspected at all, so the action is added even without a structured selection.
     */
    private void addComplexAction(String view_id, MenuManager mgr, ComplexRemoteAction current, SelectionChangedEvent selection_changed_event,boolean normal, String group) {
        StructuredSelection current_selection=null;
        if((selection_changed_event!=null)&&(selection_changed_event.getSelection() instanceof StructuredSelection)){		
            current_selection=(StructuredSelection)selection_changed_event.getSelection();
        }
        if(current!=null){
            // Type-2 selections must also match the action's file types and, for actions of type
            // 2, consist only of remote resources. For example, two selected type-2 .asm files
            // pass when the action lists *.asm, while one type-1 plus one type-2 resource gives
            // isType 3 and adds nothing.
            if(normal&&(isType(current_selection)==2)&&isValidForExtension(current.getId(),current_selection)&&checkRemote(current_selection,current)){
                ((Action)current).setEnabled(true);
                current.setSelection(selection_changed_event, view_id);
                if(group!=null){
                    ((ContributionManager)mgr).appendToGroup(group,current);
                }else{
                    ((ContributionManager)mgr).add(current);
                }
            }else if(!normal||((isType(current_selection)==1)&&checkRemote(current_selection,current))){
                current.setSelection(selection_changed_event, view_id);
                ((Action)current).setEnabled(true);
                if(group!=null){
                    ((ContributionManager)mgr).appendToGroup(group,current);
                }else{
                    ((ContributionManager)mgr).add(current);
                }
            }
        }
    }
    
    /**
     * Returns the bitwise OR of every selected resource's type, or 0 as soon as an element is not
     * an IValidResource. With types 1 and 2, a mixed selection yields 3 and an empty selection
     * yields 0, and neither value matches a branch in addAction or addComplexAction.
     */
    public int isType(StructuredSelection obj){
        Iterator iter=obj.iterator();
        int type=0;
        while(iter.hasNext()){
            Object object=iter.next();
            if (!(object instanceof IValidResource)){
                return 0;
            }
            IValidResource resource=(IValidResource)object;
            type=type|resource.getType();
        }
        return type;
    }
    
    //makes a generic menu for the action item
    public void makeGenericMenu(String view_id, ViewPart view_part, MenuManager mgr, int type, SelectionChangedEvent selection_change_event, String group){
        // Walks every simple action and then every complex action, adding those flagged for
        // generic display whose registered type equals type. normal is passed as true, so the
        // selection checks in addAction and addComplexAction apply. HashMap iteration order
        // decides the order in which the entries appear.
        Set s=idToAction.keySet();
        Iterator iter=s.iterator();
        String id=null;
        while(iter.hasNext()){
            id=(String)iter.next();
            ActionItem item=(ActionItem)idToAction.get(id);
            if(item.showGeneric){
                // The cast relies on idToActionType having an entry for each action id, which both
                // extract methods add.
                if(((Integer)idToActionType.get(id)).intValue()==type){
                    addAction(view_id,view_part,mgr,item,id,selection_change_event,true,group,true);
                }
            }
        }
        s=idToComplexAction.keySet();
        iter=s.iterator();
  
        id=null;
        while(iter.hasNext()){
            id=(String)iter.next();
            ComplexRemoteAction item=(ComplexRemoteAction)idToComplexAction.get(id);
            if(item.isShowGeneric()){
                if(((Integer)idToActionType.get(id)).intValue()==type){
                    addComplexAction(view_id,mgr,item,selection_change_event,true,group);
                }
            }
        }
    }
    //lazily creates the single instance and loads its maps
    public static MenuAccessInterface getInstance(){
        // The first call builds the instance and parses all configured files; later calls return
        // the same object without reloading, so a reload needs an explicit initializeMaps.
        if(iface==null){
            iface=new MenuAccessInterface();
            iface.initializeMaps(true);
        }
        return iface;
    }
    
    /**
     * Flattens a menu into mgr: the tree registered in idToMenu under the item's id is expanded in
     * place with group passed through, so its entries sit beside the caller's own instead of in a
     * cascade.
     */
    private void addMenu(String view_id, ViewPart view_part, MenuManager mgr, MenuItem current, SelectionChangedEvent selection_change_event,boolean normal, String group) {
        //the menu's entries are added directly to mgr
        makeMenu(view_id, view_part, mgr,(MenuItem)idToMenu.get(current.getId()), selection_change_event,normal, group);
    }

    private void addSubMenu(String view_id, ViewPart view_part, MenuManager mgr, MenuItem current, SelectionChangedEvent selection_change_event,boolean normal, String group) {
        // A submenu gets its own MenuManager labelled with the item's name. It is filled from the
        // item's own children and then added to mgr as one contribution.
        MenuManager childmgr=new MenuManager(current.getName());
        childmgr.setVisible(true);
        //pass in null for group since we have already added the whole submenu
        makeMenu(view_id,view_part,childmgr,current,selection_change_event,normal,null);
        if(group!=null){
            ((ContributionManager)mgr).appendToGroup(group,childmgr);
        }else{
            ((ContributionManager)mgr).add(childmgr);
        }
    }

    /**
     * Adds one simple action to mgr after resolving overrides and testing the selection. The rules
     * match addComplexAction, except that the remote check appears only in the type-2 branch;
     * isGeneric additionally requires the action's showGeneric flag. mgr.find(id) stops an id from
     * being contributed twice, so when two menu entries resolve to the same overriding action,
     * only the first one is added.
     */
    private void addAction(String view_id, ViewPart view_part, MenuManager mgr, ActionItem current, String id, SelectionChangedEvent selection_change_event,boolean normal, String group, boolean isGeneric) {
        StructuredSelection current_selection=null;
        if((selection_change_event!=null)&&(selection_change_event.getSelection() instanceof StructuredSelection)){	
            current_selection=(StructuredSelection)selection_change_event.getSelection();
        }
        String overrideid=(String)idToOverridenId.get(id);
        //if another action overrides this one, add the overriding action instead
        if (overrideid!=null){
            addAction(view_id,view_part,mgr,(ActionItem)idToAction.get(overrideid),overrideid,selection_change_event,normal,group,isGeneric);
        }
        else if(current!=null){
            if (normal&&isType(current_selection)==2&&isValidForExtension(id,current_selection) && checkRemote(current_selection, current)){
                if(isGeneric){
                    if(current.showGeneric){
                        if(((ContributionManager)mgr).find(id)==null){
                            ((Action)current).setEnabled(true);
                            current.setViewPart(view_part);
                            current.setSelection(selection_change_event,view_id);
                            if(group!=null){
                                ((ContributionManager)mgr).appendToGroup(group,current);
                            }else{
                                ((ContributionManager)mgr).add((Action)current);
                            }
                        }
                    }
                }else{
                    if(((ContributionManager)mgr).find(id)==null){
                        ((Action)current).setEnabled(true);
                        current.setViewPart(view_part);
                        current.setSelection(selection_change_event,view_id);
                        if(group!=null){
                            ((ContributionManager)mgr).appendToGroup(group,current);
                        }else{
                            ((ContributionManager)mgr).add(current);
                        }
                    }
                }
            }else if(!normal||((isType(current_selection)==1))){
                if(isGeneric){
                    if(current.showGeneric){
                        if(((ContributionManager)mgr).find(id)==null){
                            ((Action)current).setEnabled(true);
                            current.setViewPart(view_part);
                            current.setSelection(selection_change_event,view_id);
                            if(group!=null){
                                ((ContributionManager)mgr).appendToGroup(group,current);
                            }else{
                                ((ContributionManager)mgr).add((Action)current);
                            }
                        }
                    }
                }else{
                    if(((ContributionManager)mgr).find(id)==null){
                        ((Action)current).setEnabled(true);
                        current.setViewPart(view_part);
                        current.setSelection(selection_change_event,view_id);
                        if(group!=null){
                            ((ContributionManager)mgr).appendToGroup(group,current);
                        }else{
                            ((ContributionManager)mgr).add(current);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns false when the action is a remote command and any selected resource is not remote.
     * For non-remote actions the loop condition fails at once and the result is true; an empty
     * selection also gives true.
     */
    private boolean checkRemote(StructuredSelection selection, ActionItem current) {
        Iterator iter=selection.iterator();
        while(current.remoteCommand && iter.hasNext()){
            IValidResource resource=(IValidResource)iter.next();
            if (!resource.isRemote()){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same rule keyed on the complex action's type: only type 2, which storeAction writes as
     * multiscript, requires every selected resource to be remote.
     */
    private boolean checkRemote(StructuredSelection selection, ComplexRemoteAction current){
		Iterator iter=selection.iterator();
		while(current.getType()==2 && iter.hasNext()){
		    IValidResource resource=(IValidResource)iter.next();
		    if (!resource.isRemote()){
		        return false;
		    }
		}
		return true;  
    }

    /**
     * ANDs isValidFileType over the extension of each selected resource; an empty selection yields
     * true.
     */
    private boolean isValidForExtension(String id, StructuredSelection obj){
        Iterator iter=obj.iterator();
        
    		boolean result=true;
    		while(iter.hasNext()){
            IValidResource resource=(IValidResource)iter.next();
            String extension=resource.getFileExtension();
            result = result && isValidFileType(id,extension);
        }
        return result;
    }

    /**
     * Looks the id up as a simple action first, then as a complex action; an id in neither map, or
     * a null file-type list, returns false. A pattern matches when it equals "*." plus the
     * extension ignoring case, or is exactly "*.*". For extension "asm" the built string is
     * "*.ASM", which matches "*.asm" and "*.Asm".
     */
    private boolean isValidFileType(String id, String extension) {
        ActionItem item = (ActionItem)idToAction.get(id);
        if(item != null){
            String[]o = item.getFileTypes();
            for (int i=0;o!=null && i<o.length;i++){
            		if(o[i].toUpperCase().equals(new StringBuffer("*.").append(extension.toUpperCase()).toString())){
				 	 return true;
				 }
				 else if(o[i].equals("*.*")){
					 return true;
				 }
            }
        }
        else{
        		ComplexRemoteAction action = (ComplexRemoteAction)idToComplexAction.get(id);
        		if(action != null){
            		String[]o = action.getFileTypes();
            		for (int i=0;o!=null && i<o.length;i++){
                		if(o[i].toUpperCase().equals(new StringBuffer("*.").append(extension.toUpperCase()).toString())){
			     	     return true;
			    	    }
				    else if(o[i].equals("*.*")){
				     	return true;
				    }
                }
        		}
        } 
        return false;
    }

	public void initializeMaps(boolean readFromFile) {
	    if(MenuManagerPlugin.DEBUG){
	    	    	MenuManagerPlugin.writeTrace(getClass().getName(),
	    	    			"Entering MenuAccessInterface map-initializer",
	    	    			300,
						Thread.currentThread());
	    }
	    // Rebuilds the live maps from the configured files. problem is reset so getProblem reports
	    // only this load, and file_objects is emptied before initMainMap because isDuplicate
	    // checks each file against it during loading.
	    problem=0;
	    support=new Supports();
		nametomenu=new HashMap();
		file_objects=new Vector();
		idToMenu=new HashMap();
		idToMenuType=new HashMap();
		//read all configured xml files and add menus & actions
		fileToTree=initMainMap();
		
		// Reset the cached file list
		Utility.resetCachedFileList();
		if(MenuManagerPlugin.DEBUG){
	    	    	MenuManagerPlugin.writeTrace(getClass().getName(),
	    	    			"Exiting MenuAccessInterface map-initializer",
	    	    			300,
						Thread.currentThread());
	    }
	}

    /**
     * Returns the top-level menu registered under id, or null when there is none.
     */
    public MenuItem getMenu(String id){
        if(idToMenu.get(id)!=null){
            return (MenuItem)idToMenu.get(id);
        }
        return null;
    }
    
    /**
     * These getters hand out the live maps, so changes a caller makes go straight into this
     * instance's state.
     */
    public HashMap getIdToMenuMap(){
        return idToMenu;
    }
    
    public HashMap getIdToActionMap(){
        return idToAction;
    }
    
    /**
     * Replaces the action, type, override and menu-name maps, then fills them from every source
     * file that ConfigurationFileUtility lists; the returned map from file path to menu tree
     * becomes fileToTree. idToMenu and idToMenuType are not reset here, which is why
     * initializeMaps resets them first.
     */
    public HashMap initMainMap(){
		idToAction=new HashMap();
		idToComplexAction=new HashMap();
        idToActionType=new HashMap();
        fileToActionList=new HashMap();
        idToOverridenId=new HashMap();
	    HashMap result_map=new HashMap();//file to menu tree
	    fileToMenuName=new HashMap();
        FileObject[] allFiles = ConfigurationFileUtility.getAllSourceFiles();
        extractItems(result_map, allFiles);
        return result_map;

    }

    /**
     * Parses each readable file not yet loaded and registers its contents according to the
     * top-level element name: action, complex-action or entity. Actions and menus get type 1 when
     * the file object's type is 1, and type 2 for any other value. A file is added to file_objects
     * before parsing, so it stays listed even when parsing later fails.
     */
    private void extractItems(HashMap result_map,FileObject[] knownFiles) throws FactoryConfigurationError{
       	// Process the FileObjects received
    	for(int i=0;i<knownFiles.length;i++){
    		FileObject file_object = knownFiles[i];
		File f=file_object.getReadableFileForFirstTime();//position where the file is stored locally
		// Files with no local copy, files that cannot be read, and files whose path is already in
		// file_objects are skipped without a message.
		if(f!=null && f.exists() && f.canRead() && !isDuplicate(file_object)){
		    file_objects.add(file_object);
			
		    MenuItem root=new MenuItem();
		    Vector namemapvector=new Vector();
		    try{
			DocumentBuilderFactory childdbf=
			    DocumentBuilderFactory.newInstance();
			// Whitespace-only text between elements is dropped only by a validating parser, which
			// is why validation is switched on below; the read methods rely on this when they use
			// getFirstChild to reach element children.
			childdbf.setIgnoringElementContentWhitespace(true);
			// The DTDErrorHandler assumes validating
			childdbf.setValidating(true);
			DocumentBuilder childdb=childdbf.newDocumentBuilder();
			// Set the error handler
			DTDErrorHandler handler = new DTDErrorHandler(f.getAbsolutePath());
			childdb.setErrorHandler(handler);
			// Set the entity resolver
			childdb.setEntityResolver(new DTDResolver(DTDResolver.ACTIONMENU_DTD));
			
			// If the error handler then reports result 1, continue leaves the loop body early, so
			// this file gets no entry in result_map or fileToMenuName.
			Document childFile=childdb.parse(f);//the root of the tree;
				// The ActionMenu DTD error handler
				// reported a serious error
				if (handler.getResult() == 1) {
					// Let the user know about the problem
					handler.show();
					// Record that there was a problem
					// in building the maps
					problem = 1;
					// Skip this file
					continue;
				}
			if(childFile!=null){
		    Element docRoot = (Element)childFile.getDocumentElement();
		    NodeList children=docRoot.getChildNodes();
		    for (int j=0;j<children.getLength();j++){
		    	Node temp=children.item(j);
		    	if(temp.getNodeName().equals("action")){
		    		if(file_object.getType()==1){
                        extractSimpleActions(file_object.getFilename(),temp,1);
	    		    }
	    		    else{
	                    extractSimpleActions(file_object.getFilename(),temp,2);
	    		    }
	    		}else if(temp.getNodeName().equals("complex-action")){
	    		    extractComplexActions(file_object.getFilename(),temp);
	    		}else if(temp.getNodeName().equals("entity")){
	    			if(file_object.getType()==1){
	    	    	        extractMenus(file_object.getFilename(), root, namemapvector,temp,1);
        	    		}
        	    		else{
        	    			extractMenus(file_object.getFilename(), root, namemapvector,temp,2);
        		    }
		    	}
		    }
		}
		    }catch(Exception e){
			// Any exception during parsing or extraction shows a dialog and sets problem. Whatever
			// was registered before the failure stays in the maps, and the partial root is still
			// stored below.
			MessageDialog.openInformation(
						      null, 
						      IStringConstants.LOAD_MSG, 
						      IStringConstants.ERROR_IN+file_object.getFilename()+":\n\n"+
						      e.getMessage());
			problem=1;
		    }
			//store the file's menu tree and menu names
			result_map.put(file_object.getFilename(), root);
			fileToMenuName.put(file_object.getFilename(),namemapvector);
		}
	}//end loop through all files
    }
    
	/**
	 * A file counts as a duplicate when its connection path equals that of one already loaded,
	 * found by a linear scan.
	 */
	private boolean isDuplicate(FileObject file_object){
		for(int i=0;i<file_objects.size();i++){
			if(((ConnectionPath)file_object.getFilename()).equals(((FileObject)file_objects.get(i)).getFilename())){
				return true;
			}
		}
	return false;
	}

    /**
     * Builds a ComplexRemoteAction from a complex-action element. The attributes name, comment,
     * type, id, userexit and showgeneric must be present, since getNamedItem returns null for a
     * missing one. clearconsole is optional and false when absent. Every complex action is
     * registered with type 2, whatever its file's type.
     */
    private void extractComplexActions(StorableConnectionPath filename, Node temp) {
        NamedNodeMap map=temp.getAttributes();
		ComplexRemoteAction remoteAction=null;
		String name=map.getNamedItem("name").getNodeValue();
		String comment=map.getNamedItem("comment").getNodeValue();
		if(map.getNamedItem("type").getNodeValue().equals(INTERACTIVE_ACTION)){
			remoteAction=ComplexRemoteAction.createInteractiveAction(name,comment);
			// getElementsByTagName searches all descendants in document order, so item 0 is the
			// outermost success element, which is the root of the decision tree.
			NodeList l=((Element)temp).getElementsByTagName(SUCCESS_TAG);
			remoteAction.setContainer(new ActionObject());
			readInteractive(remoteAction.getContainer(),l.item(0));
		}
		else{
			remoteAction=ComplexRemoteAction.createMultiScriptAction(name,comment);
			NodeList l=((Element)temp).getElementsByTagName(SCRIPT_TAG);
			readMultiScript(remoteAction,l);
		}
		remoteAction.setId(map.getNamedItem("id").getNodeValue());
		remoteAction.setUserExit(map.getNamedItem("userexit").getNodeValue());
		if(map.getNamedItem("showgeneric").getNodeValue().equals("true")){
			remoteAction.setShowGeneric(true);
		}else{
			remoteAction.setShowGeneric(false);
		}
		if(map.getNamedItem("clearconsole") != null && 
				map.getNamedItem("clearconsole").getNodeValue().equals("true")){
			remoteAction.setClearConsole(true);
		}else{
			remoteAction.setClearConsole(false);
		}

		remoteAction.setFilename(filename);
		idToComplexAction.put(remoteAction.getId(),remoteAction);
		idToActionType.put(remoteAction.getId(),new Integer(2));

		// The text of each filetype element, such as "*.asm", becomes one entry; the list is
		// gathered from all descendants.
		NodeList filetype_list=(((Element) temp).getElementsByTagName(FILETYPE_TAG));
		String[] filetypes_array=new String[filetype_list.getLength()];
		for (int k=0;k<filetype_list.getLength();k++){
		    filetypes_array[k]=filetype_list.item(k).getFirstChild().getNodeValue();
		}
		remoteAction.setFileTypes(filetypes_array);
    }

    /**
     * Builds an ActionItem from an action element and registers it under its id attribute with the
     * given type. name, comment, iaction_id, id, remotecommand, showgeneric, collectnames,
     * userexit, eventsfile and lengthlimit are required; clearconsole and foregroundrun are read
     * only when present.
     */
    private void extractSimpleActions(StorableConnectionPath filename, Node temp, int selection) {
        NamedNodeMap map=temp.getAttributes();
        		ActionItem action_item=new ActionItem();
		action_item.name=map.getNamedItem("name").getNodeValue();
		((Action)action_item).setText(action_item.name);
		action_item.comment=map.getNamedItem("comment").getNodeValue();
		((Action)action_item).setToolTipText(action_item.comment);
		action_item.iaction_id=map.getNamedItem("iaction_id").getNodeValue();
		((Action)action_item).setId(map.getNamedItem("id").getNodeValue());
		action_item.filename=filename;
		// remotecommand must be set before setCommand runs, because setCommand reads remoteCommand
		// to decide whether the header and footer elements are parsed.
		action_item.setRemoteCommand(map.getNamedItem("remotecommand").getNodeValue());
		
		//set the command, head vars, tail vars, head file, tail file, etc...
		Element commandElement=(Element)((Element) temp).getElementsByTagName("command").item(0);
		setCommand(action_item,commandElement);

		action_item.setShowGeneric(map.getNamedItem("showgeneric").getNodeValue());
		if(map.getNamedItem("clearconsole") != null){
			action_item.setClearConsole(map.getNamedItem("clearconsole").getNodeValue());
		}
		action_item.setCollectNames(map.getNamedItem("collectnames").getNodeValue());
		if(map.getNamedItem("foregroundrun") != null){
			action_item.setGUIThread(map.getNamedItem("foregroundrun").getNodeValue());
		}

		Vector v=new Vector();
		Vector type=new Vector();
		NodeList over=temp.getChildNodes();
		// Only direct children are read here. override elements list the actions this one
		// replaces, and for type 2, filetype elements list the extensions it applies to.
		for (int k=0;k<over.getLength();k++){
		    if(over.item(k).getNodeName().equals(OVERRIDE_TAG)){
			Element e=(Element)over.item(k);
				StorableConnectionPath file_location=null;
				String saved_text = e.getAttribute("filename");
				try{
					file_location = ConnectionManager.createStorableConnectionPath(saved_text, 1);
							// Create the OverrideItem with the ConnectionPath just built from
							// the saved text
							OverrideItem item = new OverrideItem(e.getAttribute("id"),e.getAttribute("name"),file_location);
								// An override is skipped when its target already overrides this
								// action. For example, if action B was loaded with an override of
								// A, idToOverridenId maps A to B; when A later declares an
								// override of B, the lookup for A gives B, which equals item.id,
								// so B is not mapped to A and addAction cannot bounce between the
								// two.
								if((idToOverridenId.get(map.getNamedItem("id").getNodeValue())==null) || !idToOverridenId.get(map.getNamedItem("id").getNodeValue()).equals(item.id)){
									v.add(item);
									idToOverridenId.put(item.id,map.getNamedItem("id").getNodeValue());
								}
				}
				catch(InvalidConnectionInformationException e2){
					// A filename that cannot be turned into a connection path drops only that
					// override; the rest of the action still loads.
					e2.printStackTrace();
				}
		    }else if (selection==2 && over.item(k).getNodeName().equals(FILETYPE_TAG)){
		        type.add(over.item(k).getFirstChild().getNodeValue());
		    }
		}
		action_item.override=v;
		idToAction.put(map.getNamedItem("id").getNodeValue(),action_item);
		action_item.userExit=map.getNamedItem("userexit").getNodeValue();
		action_item.eventsFile=map.getNamedItem("eventsfile").getNodeValue();
		action_item.lengthLimit=map.getNamedItem("lengthlimit").getNodeValue();
		idToActionType.put(map.getNamedItem("id").getNodeValue(),new Integer(selection));
		// Only type-2 actions get file types here, and those types are also registered with the
		// workbench editor registry.
		if(selection==2){
		    String[] s=new String[type.size()];
		    for(int i=0;i<type.size();i++){
			s[i]=(String)type.elementAt(i);
		    }
		    action_item.setFileTypes(s);
		    appendToEclipseFileTypes(s);
		}
    }
    //registers the file types that the editor registry does not know yet
    private void appendToEclipseFileTypes(String[] s) {
	// Entries are compared with the label of each existing mapping, for example "*.asm". Each new
	// entry must contain a dot: the text before the first dot becomes the mapping name and the
	// rest its extension, so "*.asm" gives name "*" and extension "asm". The old mappings are
	// copied first and the new ones appended, then the registry is replaced and saved.
	EditorRegistry registry=(EditorRegistry)((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getEditorRegistry();
	IFileEditorMapping[] mapping=registry.getFileEditorMappings();
	Vector additions=new Vector();
	for(int i=0;i<s.length;i++){
	    int result=0;
	    for(int j=0;j<mapping.length;j++){
		if(mapping[j].getLabel().equals(s[i])){
		    result=1;
		    break;
		}
	    }
	    if(result==0){
		additions.add(s[i]);
	    }
	}
	FileEditorMapping[] new_mapping=new FileEditorMapping[mapping.length+additions.size()];
	for(int i=0;i<mapping.length;i++){
	    new_mapping[i]=(FileEditorMapping)mapping[i];
	}
	for(int i=mapping.length;i<mapping.length+additions.size();i++){
	    String temp=(String)additions.elementAt(i-mapping.length);
	    int index=temp.indexOf('.');
	    new_mapping[i]=new FileEditorMapping(temp.substring(0,index),temp.substring(index+1));
	}
	registry.setFileEditorMappings(new_mapping);
	registry.saveAssociations();
	return;
    }
    
    /**
     * Adds one host-bound script per script element in document order. It uses the first actionid
     * and host inside each script, and the name, path, username and password texts of that host.
     * Those lookups run outside the try, so a missing or empty element throws to the caller; only
     * a failure while decoding or constructing skips that one script and sets problem.
     */
    private void readMultiScript(ComplexRemoteAction remoteAction, NodeList list) {
        Node current=null;
        Node action=null;
        Node host=null;
	Node host_name = null;
	Node host_path = null;
	Node host_user = null;
	Node host_pass = null;
        for(int i=0;i<list.getLength();i++){
	    current=(Node)list.item(i);
	    action=(Node)(((Element)current).getElementsByTagName(ACTIONID_TAG)).item(0);
	    host=(Node)(((Element)current).getElementsByTagName(HOST_TAG)).item(0);
 	    host_name=(Node)(((Element)host).getElementsByTagName("name").item(0)).getFirstChild();
 	    host_path=(Node)(((Element)host).getElementsByTagName(PATH_TAG).item(0)).getFirstChild();
 	    host_user=(Node)(((Element)host).getElementsByTagName(USERNAME_TAG).item(0)).getFirstChild();
 	    host_pass=(Node)(((Element)host).getElementsByTagName(PASSWORD_TAG).item(0)).getFirstChild();
	 try {
	    // -1 decrypts
	    Cipher cipher=new Cipher(-1,CIPHER_PASSWORD);
	    // The stored password is Base64 text; it is decoded to bytes and deciphered with the
	    // shared key, which reverses what storeMultiScript does.
	    Host hostObject=new Host(host_name.getNodeValue(),host_path.getNodeValue(),host_user.getNodeValue(),new String(cipher.cipher(Base64.decode(host_pass.getNodeValue().getBytes()))));
	    remoteAction.addAction(action.getFirstChild().getNodeValue(),hostObject);
        } catch (Exception e) {	
            e.printStackTrace();
            problem=1;
        }
        }
    }

    /**
     * Rebuilds one node of an interactive action's decision tree from a success or failure element
     * and recurses into the nested ones. storeInteractive writes the node's own actionid and
     * condition before any nested element, so they come first in document order and item(0) of
     * each descendant search belongs to this node.
     */
    private void readInteractive(ActionObject actionObject, Node node) {
	if(node.getNodeName().equals(SUCCESS_TAG)){
			actionObject.setSuccess(true);
		}
		else{
			actionObject.setSuccess(false);
		}
		Node action=(Node)(((Element)node).getElementsByTagName(ACTIONID_TAG)).item(0);
		actionObject.setId(action.getFirstChild().getNodeValue());
		Node condition=(Node)(((Element)node).getElementsByTagName(CONDITION_TAG)).item(0);
		Node constraint=(Node)(((Element)condition).getElementsByTagName(CONSTRAINT_TAG)).item(0);
		Condition c=null;
		// A constraint equal to the first entry of Condition.getConstraint() gets index 0 and no
		// reference value. Any other constraint is looked up by getIndex and needs an integer
		// reference-val text; otherwise Integer.valueOf throws to the caller.
		if(constraint.getFirstChild().getNodeValue().equals(Condition.getConstraint().elementAt(0))){
			c=new Condition(0,null);
		}
		else{
			Node reference_val=(Node)(((Element)condition).getElementsByTagName(REFVAL_TAG)).item(0);
			c=new Condition(getIndex(constraint.getFirstChild().getNodeValue()),Integer.valueOf(reference_val.getFirstChild().getNodeValue()));
		}
		actionObject.setCondition(c);
		NodeList children=(((Element)condition).getChildNodes());
		// Direct children of the condition named success become child1 and those named failure
		// become child2; if several of one kind appear, the last one read wins.
		for(int i=0;i<children.getLength();i++){
			if(children.item(i).getNodeName().equals(SUCCESS_TAG)){
				ActionObject child1=new ActionObject();
				child1.setParent(actionObject);
				actionObject.setChild1(child1); 
				readInteractive(child1,(Node)children.item(i));
			}
			if(children.item(i).getNodeName().equals(FAILURE_TAG)){
				ActionObject child2=new ActionObject();
				child2.setParent(actionObject);
				actionObject.setChild2(child2);
				readInteractive(child2,(Node)children.item(i));   
			}
		}
    }

    /**
     * Returns the position of string in Condition.getConstraint(), or -1 when it is not there.
     */
    private int getIndex(String string) {
	Vector v=Condition.getConstraint();
	for(int i=0;i<v.size();i++){
	    if(v.elementAt(i).equals(string)){
		return i;
	    }
	}
	return -1;
    }
    
    /**
     * Copies the command element's cmd attribute, then, for remote commands, the four optional
     * file elements. Each takes its value attribute, and its variables from the text inside its
     * first child: <headerfile value="h"><headervars>x</headervars></headerfile> gives headerFile
     * "h" and headerVars "x". An element with no child, or with an empty child, leaves the
     * variables unset.
     */
    private void setCommand(ActionItem action, Element commandElement) {
        action.command=new Command();
	action.command.command=commandElement.getAttributes().getNamedItem(CMD_ATTRIBUTE).getNodeValue();
	if(action.remoteCommand){
	    NodeList headerFile=commandElement.getElementsByTagName(HEADERFILE_TAG);
	    NodeList footerFile=commandElement.getElementsByTagName(FOOTERFILE_TAG);
	    NodeList commandHeaderFile=commandElement.getElementsByTagName(COMMANDHEADERFILE_TAG);
	    NodeList commandFooterFile=commandElement.getElementsByTagName(COMMANDFOOTERFILE_TAG);
	    if(headerFile.getLength()!=0){
		action.command.headerFile=headerFile.item(0).getAttributes().getNamedItem("value").getNodeValue();
		//the variables
		Node headerVars=headerFile.item(0).getFirstChild();
		if(headerVars!=null && headerVars.getFirstChild()!=null){
		    action.command.headerVars=headerVars.getFirstChild().getNodeValue();
		}
	    }
	    if(footerFile.getLength()!=0){
		action.command.footerFile=footerFile.item(0).getAttributes().getNamedItem("value").getNodeValue();
		//the variables
		Node footerVars=footerFile.item(0).getFirstChild();
		if(footerVars!=null && footerVars.getFirstChild()!=null){
		    action.command.footerVars=footerVars.getFirstChild().getNodeValue();
		}
	    }
	    if(commandHeaderFile.getLength()!=0){
		action.command.commandHeaderFile=commandHeaderFile.item(0).getAttributes().getNamedItem("value").getNodeValue();
		//the variables
		Node commandHeaderVars=commandHeaderFile.item(0).getFirstChild();
		if(commandHeaderVars!=null && commandHeaderVars.getFirstChild()!=null){
		    action.command.commandHeaderVars=commandHeaderVars.getFirstChild().getNodeValue();
		}
	    }
	    if(commandFooterFile.getLength()!=0){
		action.command.commandFooterFile=commandFooterFile.item(0).getAttributes().getNamedItem("value").getNodeValue();
		//the variables
		Node commandFooterVars=commandFooterFile.item(0).getFirstChild();
		if(commandFooterVars!=null && commandFooterVars.getFirstChild()!=null){
		    action.command.commandFooterVars=commandFooterVars.getFirstChild().getNodeValue();
		}
	    }
	}
    }
    /**
     * Collects the top-level menus whose registered type equals type. Each id in idToMenu needs an
     * entry in idToMenuType for the unboxing to succeed.
     */
    public Vector getMenus(int type) {
        Vector list=new Vector();
	Set s=idToMenu.keySet();
	Iterator iter=s.iterator();
	String item=null;
	while(iter.hasNext()){
	    item=(String)iter.next();
	    if(((Integer)idToMenuType.get(item)).intValue()==type){
		list.add(idToMenu.get(item));
	    }
	}
	return list;
    }

    public HashMap getNameToMenuMap() {
        return nametomenu;
    }
    
    public HashMap getFileToMenuNameMap(){
        return fileToMenuName;
    }
    
    public HashMap getFileToTreeMap(){
        return fileToTree;
    }
    
    public HashMap getIdToActionTypeMap(){
        return idToActionType;
    }
    
    public HashMap getIdToMenuType(){
        return idToMenuType;
    }
    
    /**
     * Returns ids, not actions: those of simple actions of the given type, leaving out non-remote
     * ones when remoteOnly is set.
     */
    public Vector getSimpleActions(int type,boolean remoteOnly){
        Set s=idToAction.keySet();
        Iterator iter=s.iterator();
        String id=null;
        Vector v=new Vector();
        while (iter.hasNext()){
            id=(String)iter.next();
            ActionItem item=(ActionItem)idToAction.get(id);
            if(remoteOnly && !item.remoteCommand){
            		continue; // skip this one
            }
            if (((Integer)idToActionType.get(id)).intValue()==type){
                v.add(id);
            }
        }
        return v;
    }

    /**
     * Same as getSimpleActions without the remote filter.
     */
    public Vector getAllSimpleActions(int type){
        Set s=idToAction.keySet();
        Iterator iter=s.iterator();
        String id=null;
        Vector v=new Vector();
        while (iter.hasNext()){
            id=(String)iter.next();
            if (((Integer)idToActionType.get(id)).intValue()==type){
                v.add(id);
            }
        }
        return v;
    }
    
    /**
     * Registers each top-level entity element of an already parsed document as a menu under root.
     */
    private void extractMenusFromFile(StorableConnectionPath filename, Document childFile, MenuItem root, Vector namemapvector, int type){
		if(childFile!=null){
		    Element docRoot = (Element)childFile.getDocumentElement();
		    NodeList children=docRoot.getChildNodes();
		    for (int j=0;j<children.getLength();j++){
		    	Node temp=(Node)children.item(j);
		    	if(temp.getNodeName().equals("entity")){
	    	    		extractMenus(filename, root, namemapvector,temp,type);
		    	}
		    }
		}
    }
    
    /**
     * Only entities whose type attribute is menu become MenuItems; other types are ignored here.
     * The new item is attached under root, its subtree is built from the element by
     * support.createTree, and it is registered by id, with its type, and by name and file in
     * nametomenu. The name, includedas and id attributes must be present.
     */
    private void extractMenus(StorableConnectionPath filename, MenuItem root, Vector namemapvector, Node temp, int type) {
		NamedNodeMap map=temp.getAttributes();
		//xml based menu item
		if(map.getNamedItem("type").getNodeValue().equals("menu")){
		    MenuItem item=new MenuItem();
		    item.setName(map.getNamedItem("name").getNodeValue());
		    item.setData("includedas",(map.getNamedItem("includedas")).getNodeValue());
		    item.setParent(root);
		    item.setData("type","menu");
		    item.setFileName(filename);
		    item.setId(map.getNamedItem("id").getNodeValue());
		    root.addChild(item);
		    support.createTree(filename,item,temp);
		    namemapvector.add(map.getNamedItem("name").getNodeValue());
			idToMenu.put(item.getId(),item);
			idToMenuType.put(item.getId(),new Integer(type));
			NameAndFileObject map_key=new NameAndFileObject(item.getName(),item.getFileName());
			nametomenu.put(map_key,item);
		}
    }

    /**
     * Registers each top-level menu of the tree built by the last addNewFileToMaps in idToMenu;
     * before any such call temproot is null and nothing happens.
     */
    public void addIdToMenuMap(){
	if(temproot!=null){
	    Vector children=temproot.getChildren();
	    for(int i=0;i<children.size();i++){
		idToMenu.put(((MenuItem)children.elementAt(i)).getId(),(MenuItem)children.elementAt(i));
	    }
	}
    }

	//adds the file's actions and menus to the maps and stores its menu tree in temproot
	//returns false if the file could not be parsed
	public boolean addNewFileToMaps(FileObject file_object, int selection){
	    
		// Unlike extractItems, this method does not check for duplicates or add the file to
		// file_objects, and every simple action gets the caller's selection as its type. Actions
		// are read before the menu entities, and the new tree replaces any earlier fileToTree
		// entry for the same path.
		File f=file_object.getReadableFileForFirstTime();//position where the file is stored locally
		Document childFile=null;
		if(f!=null && f.exists() && f.canRead()){
		    try{
				DocumentBuilderFactory childdbf = DocumentBuilderFactory.newInstance();
				childdbf.setIgnoringElementContentWhitespace(true);
			// The DTDErrorHandler assumes validating
			childdbf.setValidating(true);
			DocumentBuilder childdb=childdbf.newDocumentBuilder();
			childdb.setEntityResolver(new DTDResolver(DTDResolver.ACTIONMENU_DTD));
			// Set the error handler
			DTDErrorHandler handler = new DTDErrorHandler(f.getAbsolutePath());
			childdb.setErrorHandler(handler);
			childFile=childdb.parse(f);//the root of the tree;
				// The ActionMenu DTD error handler
				// reported a serious error
				if (handler.getResult() == 1) {
					// Let the user know about the problem
					handler.show();
					// A DTD error returns false after the handler's dialog but, unlike an
					// exception, leaves problem unchanged.
					return false;
				}
				if(childFile!=null){
					Element rootNode=(Element)childFile.getDocumentElement();

					NodeList temp=rootNode.getChildNodes();
	
					for(int j=0;j<temp.getLength();j++){
					    Node l=(Node)temp.item(j);
					    if(l.getNodeName().equals("action")){
	                            extractSimpleActions(file_object.getFilename(),l, selection);
					    }
					    else if(l.getNodeName().equals("complex-action")){
					        	extractComplexActions(file_object.getFilename(),l);
					    }
					}

					MenuItem root=new MenuItem();
					Vector namemapvector=new Vector();
					extractMenusFromFile(file_object.getFilename(),childFile,root,namemapvector,selection);
				
					fileToTree.put(file_object.getFilename(),root);
					// temproot keeps this tree so that addIdToMenuMap can register its menus
					// afterwards.
					temproot=root;
					fileToMenuName.put(file_object.getFilename(),namemapvector);
					
					return true;
		}
			}
			catch(Exception e){
				MessageDialog.openInformation(
                            		      null, 
                            		      "Import Error", 
                            		      IStringConstants.ERROR_IN+file_object.getFilename()+":\n\n"+
                            		      e.getMessage());
				problem=1;
			}
			return false;
		}
		// A missing or unreadable file is not reported as a failure
		else {
				return true;
	    }
	}
	
	public int getProblem(){
	    return problem;
	}

    public HashMap getIdToComplexAction() {
        return idToComplexAction;
    }
    
    //assumes that menu item is complex or simple
    public void addToFileToActionList(StorableConnectionPath fileName,Action action){
	// The vector for a path is created on first use; when it already existed, the put stores the
	// same vector again.
	Vector v=(Vector)fileToActionList.get(fileName);
	if(v==null){
	    v=new Vector();
	}
	v.add(action);
	fileToActionList.put(fileName,v);
        
    }

    public HashMap getIdToOverridenId() {
        return idToOverridenId;
    }
    /**
     * Rebuilds the override map from the override list of each simple action. When two actions
     * override the same id, the one visited last in HashMap order holds the entry.
     */
    public void initIdToOverridenId() {
        idToOverridenId=new HashMap();
        Set s=idToAction.keySet();
        Iterator iter=s.iterator();
        while (iter.hasNext()){
            String curid=(String)iter.next();
            ActionItem item=(ActionItem)idToAction.get(curid);
            for(int i=0;i<item.override.size();i++){
                idToOverridenId.put(((OverrideItem)item.override.elementAt(i)).id,curid);
            }
        }
    }
    
    public Vector getFileObjects(int type){
    		Vector result = new Vector();
    		// Types 1 and 2 return a new filtered vector. Any other type returns the live
    		// file_objects vector itself, so changes to it alter this instance's list.
    		if (type != 1 && type != 2){
    			return file_objects;
    		}
        for(int i=0; i<file_objects.size();i++){
        		if(((FileObject)file_objects.elementAt(i)).getType()==type){
            		result.add(file_objects.elementAt(i));
        		}
		}
		return result;
	}
	
	/**
	 * Returns the loaded file object whose path equals file_location, or null.
	 */
	public FileObject getFileObject(StorableConnectionPath file_location){
		for(int i=0;i<file_objects.size();i++){
			if(((ConnectionPath)((FileObject)file_objects.elementAt(i)).getFilename()).equals(file_location)){
				return (FileObject)file_objects.elementAt(i);
			}
		}
		return null;
	}
	
    /**
     * Returns the item's override entry whose id is curid, or null.
     */
    public OverrideItem findOverride(ActionItem item, String curid) {
        for(int i=0;i<item.override.size();i++){
            if(((OverrideItem)item.override.elementAt(i)).id.equals(curid)){
                return (OverrideItem)item.override.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Writes all pending state in a fixed order: regroup actions by file, delete queued files,
     * remove queued contributor entries, rewrite the configuration file and clear its flag, then
     * serialize and upload every dirty action-menu file. The deletion and removal queues are not
     * emptied here; resetFilesForDeletion and resetFilesForRemoval do that.
     */
    public void save() throws IOException{
        // fileToActionList is rebuilt from the current maps first, because the loop below reads
        // each file's actions from it.
        initializeFileToActionMap();
		// Any files that need to be deleted, remove them
		deleteFilesForDeletion();
		// Any files that are dirty need to have
		// menu entries removed, clean them up
		removeFilesForRemoval();
		// Replace or create the configuration
		// file as necessary
		ConfigurationFileUtility.saveUserConfigurationFile();
		// Clear configuration information to reflect
		// that we just saved the configuration file
		clearConfigurationFileDirty();

        for(int i=0;i<file_objects.size();i++){
            FileObject temp=(FileObject)file_objects.elementAt(i);
            if(temp.isDirty()){
                StorableConnectionPath data=temp.getFilename();
                if(data!=null){
                    Element root = null;
                    Document newDoc=null;
                    //Start building the xml document
                    try{
                        DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db2 = dbf2.newDocumentBuilder();
                        newDoc = db2.newDocument();
                    }catch(Exception e){}
                    // The root element is attached before anything else because storeAction finds
                    // it through getDocumentElement.
                    root=newDoc.createElement(ROOT_TAG);
                    newDoc.appendChild(root);
                    //first, create the menu tree
                    if (fileToTree.get(data)!=null){
                        // first is true for the file's top-level menus, so they are written with
                        // an empty location.
                        storeMenu(data,newDoc,root,((MenuItem)fileToTree.get(data)).getChildren().toArray(),true);
                    }
                    //second, add all the simple actions and the complex actions
                    Vector v;
                    Object action;
                    if ((v=(Vector)fileToActionList.get(data))!=null){
                        for(int j=0;j<v.size();j++){
                            action=v.elementAt(j);
                            // Each action's id comes from a reverse lookup in the id maps.
                            String id=findActionId((Action)action);
                            storeAction(action,newDoc,id);   
                        }
                    }
                    temp.prepareForWriting();
                    File newFile=temp.getWriteableFile();
                    if(newFile!=null){
						FileOutputStream newOutputStream = new FileOutputStream(newFile);
						
						// Declare the ActionMenu DTD in the written file
						if(root!=null){
								    // Output is indented with a line width of 1024, and the
								    // doctype names actionmenufile.dtd as its system id with no
								    // public id, so the next load, which parses with validation,
								    // finds a DTD declaration.
								    OutputFormat format = new OutputFormat();
								    format.setIndenting(true);
								    format.setLineWidth(1024);
									format.setDoctype(null,"actionmenufile.dtd");
								    XMLSerializer xSerializer = new XMLSerializer(newOutputStream, format);
								    xSerializer.serialize(root);
								}
						newOutputStream.close();
								// Save the ActionMenu file to the remote system
						// Set up a message package to tell the user that there was a possible
						// file save conflict (i.e. timestamps do not match)
						// Formulate the message package displayed to the user
						SystemMessagePackage conflict_detail_pkg = new SystemMessagePackage(MenuAccessInterface.SM_SAVE_CONFLICT_DETAIL,new String[]{temp.getFile().getAbsoluteName()});
						// Set up substitution direction to start at 0 as opposed to
						// being offset by one as the string has already been substituted in
						conflict_detail_pkg.setSubstitutionInfo(MenuManagerMessages.S_VARIABLE_PLACE_HOLDER, MenuManagerMessages.B_START_AT_0);

						// Save and handle in case there is a file save conflict
                    		ISupportedBaseItem result = (ISupportedBaseItem)temp.getFile().saveAndHandle(conflict_detail_pkg, ((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getActiveWorkbenchWindow().getShell(), null);
						// A non-null result clears the dirty flag. Otherwise the failure is only
						// traced and the flag stays set, which brings up the error dialog below.
						if(result!=null){// null if the file could not be saved or the user cancelled
							// Signal that nothing has changed since
							// the file was fetched and modified
                            temp.setDirty(false);
						} else {
										MenuManagerPlugin.writeTrace(this.getClass().getName(),
												                     ExtendedString.substituteOneVariableInError("The file '{0}' was in conflict with the remote system and could not be uploaded. (User may have cancelled action)", temp.getFile()),
												                     225,
														               Thread.currentThread());
								}
					}
                    		else{//error
				MenuManagerPlugin.writeTrace( getClass().getName(),
						          ExtendedString.substituteOneVariableInError("Can't get a writeable version of file '{0}'.  No changes can be written.",temp),
						          20,
							     Thread.currentThread());			      
                    }
			}
			// Even if the file was not saved, at least inform the user that there was a problem
			if(temp.isDirty()){
				// Formulate the message package displayed to the user
				SystemMessage problem_description = MenuManagerMessages.getMessageFor("1001", MenuManagerMessages.MMM_L1_FILE_SAVE_ERROR, MenuManagerMessages.MMM_L2_FILE_SAVE_ERROR);
				// Set the file name and path substitution variables
				String file_name = "";
				String folder_name = "";
				// The file name and folder come from the connection path; each falls back to an
				// empty string when there is no file or when that part is null.
				if(temp.getFile() != null){
					file_name = ((ConnectionPath)temp.getFilename()).getUnqualifiedName(false);
					folder_name = ((ConnectionPath)temp.getFilename()).getPath();
				}
				if(file_name == null){
					file_name = "";
				}
				if(folder_name == null){
					folder_name = "";
				}
				problem_description.makeSubstitution(file_name,folder_name);
				// Display the SystemErrorMessage
				SystemMessageDialog dialog = new SystemMessageDialog(((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getActiveWorkbenchWindow().getShell(), problem_description);                           
				dialog.open();
			}
        }
    }
    }

    /**
     * Reverse lookup by object identity: ActionItems are searched in idToAction and anything else
     * in idToComplexAction; returns null when the object is not registered.
     */
    private String findActionId(Action action) {
        	if(action instanceof ActionItem){
        		Iterator iter=idToAction.keySet().iterator();
        		String id;
			while(iter.hasNext()){
				id=(String)iter.next();
				if(idToAction.get(id)==action){
					return id;
				}
			}
        	}else{
		    Iterator iter=idToComplexAction.keySet().iterator();
		    String id;
		    while(iter.hasNext()){
		    		id=(String)iter.next();
		    		if(idToComplexAction.get(id)==action){
					return id;
		    		}
			}
		}
		return null;
    }

    /**
     * Appends one action element to the document element, mirroring what extractSimpleActions and
     * extractComplexActions read: the same attribute names, override children holding a path
     * storage string, filetype children and a command child. Simple actions write their file types
     * whenever they have any, though extractSimpleActions reads them back only for type 2.
     */
    private void storeAction(Object item, Document newDoc,String id) {
        Element child;
        if(item instanceof ActionItem){
            ActionItem t=(ActionItem)item;
            Element root=newDoc.getDocumentElement();
            child=newDoc.createElement("action");
            child.setAttribute("name",t.name);
            child.setAttribute("comment", t.comment);
            child.setAttribute("userexit",t.userExit);
            child.setAttribute("lengthlimit", t.lengthLimit);
            child.setAttribute("eventsfile",t.eventsFile);
            child.setAttribute("iaction_id",t.iaction_id);
           child.setAttribute("id",id);
	   	//the override item
	   	if(t.override!=null){
			for(int i=0;i<t.override.size();i++){
				// Create the OVERRIDE XML DOM element
				Element temp=newDoc.createElement("override");
				// The override's file path is written as its storage string, the form that
				// ConnectionManager.createStorableConnectionPath parses back on load.
				OverrideItem override_item = (OverrideItem) t.override.elementAt(i);
				temp.setAttribute("id",override_item.id);
				temp.setAttribute("name",override_item.name);
				// get the storage string of the filename
				temp.setAttribute("filename",override_item.filename.getStorageString());
				// store the override in the XML DOM element
				child.appendChild(temp);
		    	}
	    	}
            //boolean remotecommand

            child.setAttribute("remotecommand",t.getRemoteCommand());
            child.setAttribute("showgeneric",t.getShowGeneric());
            child.setAttribute("clearconsole",t.getClearConsole());
	    	child.setAttribute("collectnames",t.getCollectNames());
	    	if(t.getGUIThread()!=null){
	    	    	child.setAttribute("foregroundrun",t.getGUIThread());
	    	}
            String[] filetype=t.getFileTypes();
            if(filetype!=null){
                for(int i=0;i<filetype.length;i++){
                    Element temp=newDoc.createElement(FILETYPE_TAG);
                    Text text=newDoc.createTextNode(filetype[i]);
                    temp.appendChild(text);
                    child.appendChild(temp);
                }
            }
            // Header, command header, command footer and footer elements are written in that
            // order, each only when its file value is set.
            Element commandElement=newDoc.createElement("command");
            commandElement.setAttribute("cmd", t.command.command);
            setSubChild(newDoc,commandElement,HEADERFILE_TAG,HEADERVARS_TAG,t.command.headerFile,t.command.headerVars);
            setSubChild(newDoc,commandElement,COMMANDHEADERFILE_TAG,COMMANDHEADERVARS_TAG,t.command.commandHeaderFile,t.command.commandHeaderVars);
            setSubChild(newDoc,commandElement,COMMANDFOOTERFILE_TAG,COMMANDFOOTERVARS_TAG,t.command.commandFooterFile,t.command.commandFooterVars);
            setSubChild(newDoc,commandElement,FOOTERFILE_TAG,FOOTERVARS_TAG,t.command.footerFile,t.command.footerVars);
            child.appendChild(commandElement);
            root.appendChild(child);
        }//end if
        else{
            Element root=newDoc.getDocumentElement();
            ComplexRemoteAction action=(ComplexRemoteAction)item;
            child=newDoc.createElement("complex-action");
            child.setAttribute("name", action.getText());
            child.setAttribute("comment",action.getToolTipText());
            child.setAttribute("id",action.getId());
            child.setAttribute("userexit",action.getUserExit());
            child.setAttribute("showgeneric",new Boolean(action.isShowGeneric()).toString());
            child.setAttribute("clearconsole",new Boolean(action.isClearConsole()).toString());
            // A complex action's file-type array is iterated without a null check, so it must be
            // set before saving.
            String[] filetypes=action.getFileTypes();
            for(int i=0;i<filetypes.length;i++){
                Element sub_child=newDoc.createElement(FILETYPE_TAG);
                Text txt=newDoc.createTextNode(filetypes[i]);
                sub_child.appendChild(txt);
                child.appendChild(sub_child);
            }
            // Type 1 is stored as interactive with its decision tree; any other type is stored as
            // multiscript.
            if(action.getType()==1){
                //interactive
                child.setAttribute("type",INTERACTIVE_ACTION);
                storeInteractive(newDoc,child,action.getContainer());
            }else{
                //multiscript
                child.setAttribute("type",MULTISCRIPT_ACTION);
                storeMultiScript(newDoc,child,action.getIds(),action.getHosts());
            }
            root.appendChild(child);
        }
    }

    /**
     * Writes one script element per id. idlist and hostlist are parallel, so the host at index i
     * belongs to the id at index i and hostlist needs at least as many entries. Each host is
     * written with name, path, username and password children, which readMultiScript finds by tag.
     */
    private void storeMultiScript(Document newDoc, Element root, Vector idlist, Vector hostlist) {
        String curid=null;
        for(int i=0;i<idlist.size();i++){
            Element child=newDoc.createElement(SCRIPT_TAG);
            curid=(String)idlist.elementAt(i);
            Host host=(Host)hostlist.elementAt(i);
            Element action=newDoc.createElement(ACTIONID_TAG);
            Text temp=newDoc.createTextNode(curid);
            action.appendChild(temp);
	    
	    
	    	Element host_element=newDoc.createElement(HOST_TAG);
	    	Element name=newDoc.createElement("name");
	    	temp=newDoc.createTextNode(host.getHostName());
	    	name.appendChild(temp);
	    	Element uncPath=newDoc.createElement(PATH_TAG);
	    	temp=newDoc.createTextNode(host.getUncPath());
	    	uncPath.appendChild(temp);
	    	Element userName=newDoc.createElement(USERNAME_TAG);
	    	temp=newDoc.createTextNode(host.getUserName());
	    	userName.appendChild(temp);
	    	Element passWord = null;
	    	
	 try {
	    // 1 encrypts
	    Cipher cipher=new Cipher(1,CIPHER_PASSWORD);
	    passWord=newDoc.createElement(PASSWORD_TAG);
	    byte [] encrypted=cipher.cipher(host.getPassWord().getBytes());
	    Text section=newDoc.createTextNode((new String(Base64.encode(encrypted))));
	    passWord.appendChild(section);
        }
        catch (Exception e) {	
        }
            
	    
	    
	    host_element.appendChild(name);
	    host_element.appendChild(uncPath);
	    host_element.appendChild(userName);
	    host_element.appendChild(passWord);
	    
            
	    child.appendChild(action);
	    child.appendChild(host_element);
	    root.appendChild(child);
        }
    }

    /**
     * Writes a success or failure element for the node; a node without an id is written empty.
     * Otherwise its actionid comes first, then a condition holding the constraint's text. A
     * reference value and the child nodes are added only when the constraint index is not 0, so a
     * node whose constraint is index 0 is written with no reference-val and no nested elements.
     */
    private void storeInteractive(Document doc, Element root, ActionObject actionObject) {
	Element child=null;
	if(actionObject.isSuccess()){
		child=doc.createElement(SUCCESS_TAG);
	}
	else{
		child=doc.createElement(FAILURE_TAG);
	}
	if(actionObject.getId()!=null){
		Element action=doc.createElement(ACTIONID_TAG);
		Text temp=doc.createTextNode(actionObject.getId());
		action.appendChild(temp);
		Condition condition=actionObject.getCondition();
		Element condition_element=doc.createElement(CONDITION_TAG);
		Element constraint=doc.createElement(CONSTRAINT_TAG);
		// The constraint index is turned back into its text through Condition.getConstraint(), the
		// inverse of getIndex.
		temp=doc.createTextNode((String)Condition.getConstraint().get(condition.constraint));
		constraint.appendChild(temp);
		condition_element.appendChild(constraint);
		if(condition.constraint!=0){
			Element reference_val=doc.createElement(REFVAL_TAG);
			temp=doc.createTextNode(condition.reference_value.toString());
			reference_val.appendChild(temp);
			condition_element.appendChild(reference_val);
			if(actionObject.getChild1()!=null){
				storeInteractive(doc,condition_element,actionObject.getChild1());
			}
			if(actionObject.getChild2()!=null){
				storeInteractive(doc,condition_element,actionObject.getChild2());
			}
		}
		child.appendChild(action);
		child.appendChild(condition_element);
	}
	root.appendChild(child);
    }

    /**
     * Adds an element named string with value string1 only when string1 is set, and nests a
     * substring element holding string2 only when both are set; setCommand reads back this layout.
     */
    private void setSubChild(Document newDoc, Element commandElement, String string, String substring, String string1, String string2) {
	if(string1!=null){
	    Element child=newDoc.createElement(string);
	    child.setAttribute("value", string1);
	    commandElement.appendChild(child);
	    if(string2!=null){
		Element subchild=newDoc.createElement(substring);
		Text t=newDoc.createTextNode(string2);
		subchild.appendChild(t);
		child.appendChild(subchild);
	    }
	}
    }

	/**
	 * Writes each item as an entity element and recurses into its children. Attribute names from
	 * support.getInfo() are paired by index with the values support.getData returns. location is
	 * empty for the top level, for items without a file and for items from filename itself; an
	 * item from another file gets that file's storage string, so a submenu loaded from file B
	 * inside A's tree is written with B's location.
	 */
	private void storeMenu(StorableConnectionPath filename, Document newDoc, Element root, Object[] items, boolean first){
		if(items==null){
	    		return;
		}
		for(int i=0;i<items.length;i++){
	    		Element child=newDoc.createElement("entity");
	    		String []result=support.getData(((MenuItem)items[i]));
	    			for(int k=0;k<result.length;k++){
		    			child.setAttribute(((String)support.getInfo()[k]),result[k]);
	    			}
	    			child.setAttribute("name",((MenuItem)items[i]).getName());
	    			StorableConnectionPath location_value=null;
	    			if(((MenuItem)items[i]).getFileName()!=null){
			    		location_value=((MenuItem)items[i]).getFileName();
	    			}
	    			if(first || location_value==null || ((ConnectionPath)filename).equals(location_value)){
			    		child.setAttribute("location","");
	    			}
	    			else{
			    		child.setAttribute("location",location_value.getStorageString());
	    			}
	    			root.appendChild(child);
	    			storeMenu(filename,newDoc,child,((MenuItem)items[i]).getChildren().toArray(),false);
		}
	}
	
	private void initializeFileToActionMap(){
	    // Regroups every simple and complex action under the file it was read from, replacing the
	    // previous grouping.
	    fileToActionList.clear();
	    Set s=idToAction.keySet();
	    Iterator iter=s.iterator();
	    while(iter.hasNext()){
	        String id=(String)iter.next();
	        ActionItem item=(ActionItem)idToAction.get(id);
	        addToFileToActionList(item.filename,item);
	    }
	    s=idToComplexAction.keySet();
	    iter=s.iterator();
	    while(iter.hasNext()){
	        String id=(String)iter.next();
	        ComplexRemoteAction item=(ComplexRemoteAction)idToComplexAction.get(id);
	        addToFileToActionList(item.getFilename(),item);
	    }
	}

    /**
     * Returns the complex action ids, not the actions themselves.
     */
    public Vector getComplexActions() {
        Set s=idToComplexAction.keySet();
        Iterator iter=s.iterator();
        Vector v=new Vector();
        while (iter.hasNext()){
            v.add(iter.next());
        }
        return v;
    }

    /**
     * Defaults to clearing the console and running in a separate thread.
     */
    public boolean runAction(String id,String view_id,SelectionChangedEvent selection_changed_event){
    	    // By default clear the console and run in a separate thread
    	    return runAction(id, view_id, selection_changed_event, true, true);
    }
    public boolean runAction(String id,String view_id,SelectionChangedEvent selection_changed_event,boolean clearConsole,boolean separateThread){
	    // The id is resolved through getActionItemByID, so an overridden simple action runs its
	    // overriding action. The console and thread settings are changed only for this run and
	    // restored afterwards. An id that is neither a simple nor a complex action returns false.
	    ActionItem item=getActionItemByID(id);
	    if(item!=null){
			item.setSelection(selection_changed_event,view_id);
			// Preserve current status
			int clearBackup = item.clearConsole;
			boolean threadBackup = item.isSeparateThread();
			
			// 1 clears the console, 2 leaves it
			item.clearConsole = clearConsole ? 1 : 2;
			item.setSeparateThread(separateThread);
		item.run();
			item.setSeparateThread(threadBackup);
			item.clearConsole = clearBackup; 
			return true;
	    }
	    else{
		// A complex action takes the clear-console setting for this run only; the earlier value is
		// put back after run returns.
		ComplexRemoteAction action=(ComplexRemoteAction)idToComplexAction.get(id);
		if(action!=null){
			action.setSelection(selection_changed_event,view_id);
			// Use the parameter passed in, then restore
			// the previous setting
			boolean clearBackup = action.isClearConsole();
			action.setClearConsole(clearConsole);
		    action.run();
			action.setClearConsole(clearBackup); 
		    return true;
		}
	    }
	    return false;
	}
    
    public boolean runAction(ActionItem item, String view_id, SelectionChangedEvent selection_changed_event, boolean clearConsole, boolean separateThread){

	    // Runs the given item as it is, without override resolution, with the same temporary
	    // console and thread settings as the id-based form; a null item returns false.
	    if(item!=null){
			item.setSelection(selection_changed_event,view_id);
			// Preserve current status of clear console and thread preferences
			int clearBackup = item.clearConsole;
			boolean threadBackup = item.isSeparateThread();
			
			// Set the caller's clear console and thread preferences
			// (1 clears the console, 2 leaves it)
			item.clearConsole = clearConsole ? 1 : 2;
			item.setSeparateThread(separateThread);
		item.run();
			// Restore clear console and thread preferences to
			// what they were before
			item.setSeparateThread(threadBackup);
			item.clearConsole = clearBackup; 
			return true;
	    }
	    return false;
	}
    
    // Save the current maps
	public void backupMaps(){
		// Copies are shallow: new containers holding the same file objects, menus and actions, so
		// edits made to those objects after the backup also show through the backup. temproot,
		// problem, the deletion and removal queues and the configuration flag are not saved.
		file_objects_Backup=new Vector();
		idToMenu_Backup = new HashMap();
		idToMenuType_Backup = new HashMap();
		idToAction_Backup = new HashMap();
		idToActionType_Backup = new HashMap();
		fileToTree_Backup = new HashMap();
		nametomenu_Backup = new HashMap();
		fileToMenuName_Backup = new HashMap();
		idToComplexAction_Backup = new HashMap();
		fileToActionList_Backup = new HashMap();
		idToOverridenId_Backup = new HashMap();
		file_objects_Backup.addAll(file_objects);
		idToMenu_Backup.putAll(idToMenu);
		idToMenuType_Backup.putAll(idToMenuType);
		idToAction_Backup.putAll(idToAction);
		idToActionType_Backup.putAll(idToActionType);
		fileToTree_Backup.putAll(fileToTree);
		nametomenu_Backup.putAll(nametomenu);
		fileToMenuName_Backup.putAll(fileToMenuName);
		idToComplexAction_Backup.putAll(idToComplexAction);
		fileToActionList_Backup.putAll(fileToActionList);
		idToOverridenId_Backup.putAll(idToOverridenId);
	}

	// Restore the current maps
	public void restoreMaps(){
		// The backup containers themselves become the live ones, so later edits change the backup
		// as well; call backupMaps again before relying on another restore. Calling this before
		// any backup sets every map to null.
		file_objects = file_objects_Backup;
		idToMenu = idToMenu_Backup;
		idToMenuType = idToMenuType_Backup;
		idToAction = idToAction_Backup;
		idToActionType = idToActionType_Backup;
		fileToTree = fileToTree_Backup;
		nametomenu = nametomenu_Backup;
		fileToMenuName = fileToMenuName_Backup;
		idToComplexAction = idToComplexAction_Backup;
		fileToActionList = fileToActionList_Backup;
		idToOverridenId = idToOverridenId_Backup;
	}

    
    /**
     * Get an action by ID
     * @param actionId May be the ID of an overridden action
     * @return the overriding action if there is one, else the action itself
     */
    public ActionItem getActionItemByID(String actionId) {
        // Only one level of override is followed, unlike addAction, which resolves chains; an id
        // that belongs only to a complex action returns null.
        ActionItem item = (ActionItem)getIdToActionMap().get(actionId);
        if (item != null){
	    	String overrideId = (String)idToOverridenId.get(actionId);
        	if (overrideId != null){
        		item = (ActionItem)getIdToActionMap().get(overrideId);
        	}
	}
    	return item;
    }
    
    /**
     * Method which gets the global preference setting for
     * clearing the console.
     * @return boolean
     */
    public boolean  getClearConsolePreference(){
	
	// Falls back to false when the plugin has no preference store.
	boolean clear = false;
	if (store != null)
	{
	    clear = store.getBoolean(MenuEditorConstants.GLOBAL_CLEAR_SCREEN);
	}
	return clear;
    }


	/**
	 * Marks a file to be deleted on the next save.
	 *
	 * @param fileToDelete the connection path to the file to be added
	 */
	public void addFileForDeletion(ConnectionPath fileToDelete){
		// Only add fileToDelete if it is not null
		if(fileToDelete != null){
			// Get the file
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(fileToDelete, false, true);
			// Only paths that resolve to a base item are queued; an unresolved path is dropped
			// without notice.
			ISupportedBaseItem base_file = (ISupportedBaseItem)find_result.getResult();
			if(base_file != null){
				filesForDeletion.addElement(base_file);
			}
		}
	}

	
	/**
	 * For internal use only
	 * Causes all files in the list filesForDeletion 
	 * to be physically deleted.  Called from save().
	 *
	 */
	private void deleteFilesForDeletion(){
		// Deletes each queued item in queue order; the queue itself is kept as it is.
		for(int i=0;i<filesForDeletion.size();i++){
			if(filesForDeletion.elementAt(i) instanceof ISupportedBaseItem){
				ISupportedBaseItem file = (ISupportedBaseItem)filesForDeletion.elementAt(i);
				file.delete();
			}
		}
	}
	
	
	/**
	 * Resets the list of files so that
	 * none are marked for deletion.
	 *
	 */
	public void resetFilesForDeletion(){
		filesForDeletion = new Vector();
	}

	
	/**
	 * Marks a file whose entry is to be removed from its
	 * contributor on the next save.
	 *
	 * @param fileToRemove the file object to be added
	 */
	public void addFileForRemoval(FileObject fileToRemove){
		// Only add fileToRemove if it is not null
		if(fileToRemove != null){
			if(fileToRemove != null){
				filesForRemoval.addElement(fileToRemove);
			} 
		}
	}
	private void removeFilesForRemoval(){
		FileObject next;
		ISourceList contributor;
		// Each queued file object is removed from the contributor that supplied it; file objects
		// with no contributor are passed over.
		for(int i=0;i<filesForRemoval.size();i++){
			if(filesForRemoval.elementAt(i) instanceof FileObject){
				next = (FileObject)filesForRemoval.elementAt(i);
            	contributor = next.getContributor();
            	if(contributor!=null){
	            	contributor.removeFileEntry(next);
            	}
			}
		}
	}

	/**
	 * Resets the list of files so that
	 * none are marked for removal.
	 *
	 */
	public void resetFilesForRemoval(){
		filesForRemoval = new Vector();
	}
	
	
	/**
	 * For internal use only.
	 */
	public void setConfigurationFileDirty(){
		configEntriesAdded = true;
	}
	
	/**
	 * For internal use only
	 * Clears boolean flag indicating
	 * that the configuration file must
	 * be rewritten.
	 *
	 */
	public void clearConfigurationFileDirty(){
		configEntriesAdded = false;
	}
	
	
	/**
	 * Checks whether MenuManager is dirty because 
	 * configuration file list has changed or because 
	 * ActionMenu files need to be saved.
	 *
	 * @return <code>true</code> if changes have been made to the data
	 * in the MenuEditor that need to be saved, else <code>false</code>
	 */
	public boolean isMenuManagerDirty(){

	    // Configuration changes are checked first, and the file scan runs only when none are
	    // pending, since either one makes the answer true.
	    boolean configurationChangesPending = false;
	    boolean fileChangesPending = false;

	    // See if configuration settings have been changed
	    if(filesForDeletion.size()>0 || 
	       filesForRemoval.size()>0 || 
	       configEntriesAdded){
		configurationChangesPending = true;
	    }

	    // Do not check for individual file changes if another
	    // data element is pending to be saved
	    if(!configurationChangesPending){
		// See if any files which have been already loaded are dirty
		for(int i=0;i<file_objects.size();i++){
		    FileObject temp=(FileObject)file_objects.elementAt(i);
		    if(temp.isDirty()){
			fileChangesPending = true;
			break;
		    }
		}
	    }

	    // Report results
	    if(configurationChangesPending || fileChangesPending){
		return true;
	    }

	    // In this case, neither configuration changes nor individual file changes
	    // needed to be saved.
	    return false;
	}
}
