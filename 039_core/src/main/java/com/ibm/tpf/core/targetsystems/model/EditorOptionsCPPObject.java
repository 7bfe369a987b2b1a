/*
 * Holds the C++ editor settings of one name: F1 help files, initial commands, the auto-comment
 * flag and base comment, and options contributed by AdditionalCPPOptions configurations. Loading
 * records every item in additionalOptions by its tag and also copies the fixed tags into fields.
 * Saving builds a fresh list from those fields. It then appends one item per configuration key,
 * using the loaded value when there is one and the configuration's own item otherwise. getValue
 * reads loaded items straight from that map.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.lpex.editor.preferences.AdditionalCPPOptions;
import com.ibm.tpf.lpex.editor.preferences.ICPPPreferencePageConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class EditorOptionsCPPObject extends AbstractTargetSystemBuildingBlockObject implements IEditorOptionsCPPObject
{
	private Vector<String> initialCommands = new Vector<String>(); // if user adds command to list
	private Vector<String> f1HelpFiles = new Vector<String>();
	private boolean isAutoCommentOn;
	private String autoCommentBaseComment = ""; //$NON-NLS-1$
	/** Every loaded entry by its tag, among them the options of the cppPreferencePage configurations. */
	private HashMap<String, Object> additionalOptions = new HashMap<String, Object>();
	
	public EditorOptionsCPPObject(String name) {
		super(name);
	}

	public EditorOptionsCPPObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
	}

	/**
	 * The help-file and initial-command Vectors are copied from obj, so list edits in one object
	 * do not show in the other.
	 */
	public EditorOptionsCPPObject(String name, EditorOptionsCPPObject obj) {
		super(name, obj);

		f1HelpFiles = new Vector<String>(obj.getF1HelpFiles());
		isAutoCommentOn = obj.isAutoCommentOn();
		autoCommentBaseComment = obj.getAutoCommentBaseComment();
		initialCommands = new Vector<String>(obj.getInitialCommands());
		// The map is a new HashMap, but the item objects it holds are shared with obj.
		additionalOptions = new HashMap<String, Object>(obj.additionalOptions);
	}

	
	

	protected void intializeFromList() {
		// Only a null list is skipped; an empty one leaves the fields as they are.
		if( list != null)
		{
			String tag = ""; //$NON-NLS-1$
			Object obj = null;

			Iterator<Item> iter = list.iterator();
			while ( iter.hasNext() )
			{
				Item item = iter.next();
				if (item != null){
					tag= item.getName();
					obj = item.getObj();
					// Every tag is stored before the type checks, so an item stays in the map even
					// when no branch below reads it. A repeated tag keeps the last item.
					additionalOptions.put(tag, obj);
					
					if(obj instanceof ListItem){
						ListItem listItem = (ListItem)obj;

						// Lists are refilled in place, so a Vector passed in through a setter is
						// the one that changes.
						if(tag.equals("Editor_Options_F1_Help_Files_List")) //$NON-NLS-1$
						{
							f1HelpFiles.clear();
							f1HelpFiles.addAll(Arrays.asList(listItem.getItems()));
						}
						else if(tag.equals("Editor_Options_Initial_Commands_List")) //$NON-NLS-1$
						{
							initialCommands.clear();
							initialCommands.addAll(Arrays.asList(listItem.getItems()));
						}
					}else if(obj instanceof TextItem){
						TextItem textItem = (TextItem)obj;
						if(tag.equals("Editor_Options_Auto_Comments_Base_Comment")){ //$NON-NLS-1$
							autoCommentBaseComment = textItem.getText();
						}
					}else if(obj instanceof ButtonItem []){
						ButtonItem[] buttons = (ButtonItem[])obj ;
						ButtonItem buttonItem = null;
						// Only the button whose data is Editor_Options_Add_Auto_Comments sets the
						// flag; null entries and other buttons are skipped.
						if (tag.equals("Editor_Options_Auto_Comment_Buttons")) { //$NON-NLS-1$
							for (int i= 0; i < buttons.length; i++){
								buttonItem = buttons [i];
								if( buttonItem != null){
									if( buttonItem.getData().equals("Editor_Options_Add_Auto_Comments"))
									{
										isAutoCommentOn = buttonItem.getSelection();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	protected void populatePersistenceListWithControlTypes() 
	{
		// A new Vector replaces list instead of clearing it, so a reference to the old list taken
		// earlier keeps its old items.
		list = new Vector<Item>();
		ListItem f1HelpFileList = new ListItem( f1HelpFiles.toArray( new String[f1HelpFiles.size()] ));  
		addToList( "Editor_Options_F1_Help_Files_List", f1HelpFileList ); //$NON-NLS-1$

		TextItem textItem = new TextItem(autoCommentBaseComment);
		addToList( "Editor_Options_Auto_Comments_Base_Comment", textItem ); //$NON-NLS-1$
		
		ButtonItem[] buttons = new ButtonItem[] {
				
				new ButtonItem("Editor_Options_Add_Auto_Comments", isAutoCommentOn) }; //$NON-NLS-1$
		
		addToList( "Editor_Options_Auto_Comment_Buttons", buttons);  //$NON-NLS-1$

		ListItem commandListItem = new ListItem( initialCommands.toArray( new String[initialCommands.size()]));
		addToList( "Editor_Options_Initial_Commands_List", commandListItem ); //$NON-NLS-1$
		// Configuration items follow the four fixed ones. For a key K that was loaded as a
		// TextItem, that TextItem is written back; if K was never loaded, config.getItem(K)
		// supplies the item. Setters in this class change only the fixed items, not these.
		if (AdditionalCPPOptions.hasConfigurations())
		{
			for (ICPPPreferencePageConfiguration config : AdditionalCPPOptions.getConfigurations())
			{
				for (String key : config.getKeyList())
				{
					Object item = additionalOptions.get(key);
					addToList(key, item != null ? item : config.getItem(key));
				}
			}
		}
	}
	
	
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();		
	}
	
	
	public String getID() {
		return TargetSystemUtil.concatIDWithName(
				"com.ibm.tpf.target.systems.editoroptions.cpp", name); //$NON-NLS-1$
	}

	public String getAutoCommentBaseComment() {
		// The stored text goes through removeQuotes only when it both starts and ends with a
		// double quote. Null, or a value with a quote at one end only, comes back unchanged, and a
		// lone quote character passes both tests.
		if (autoCommentBaseComment != null
				&& autoCommentBaseComment.startsWith("\"") && autoCommentBaseComment.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
			return LpexStringTokenizer.removeQuotes(autoCommentBaseComment);
		return autoCommentBaseComment;
	}
	
	
	public void setAutoCommentBaseComment(String autoCommentBaseComment) {
		this.autoCommentBaseComment = autoCommentBaseComment;
	}
	
	/**
	 * Returns the live Vector, so caller edits reach the next save.
	 */
	public Vector<String> getF1HelpFiles() {
		return f1HelpFiles;
	}
	
	public void setF1HelpFiles(Vector<String> helpFiles) {
		f1HelpFiles = helpFiles;
	}
	
	public boolean isAutoCommentOn() {
		return isAutoCommentOn;
	}
	
	public void setAutoCommentOn(boolean isAutoCommentOn) {
		this.isAutoCommentOn = isAutoCommentOn;
	}	

	public boolean exists(TargetSystemsManager tsMgr) {
		// Looks up editor options by name, the same lookup the building block object uses.
		if (tsMgr.getEditorOptions(getName()) != null) {
			return true;
		}
		return false;
	}
		
	public Vector<String> getInitialCommands()
	{
		return initialCommands;
	}

	public void setInitialCommands( Vector<String> initialCommands )
	{
		this.initialCommands = initialCommands;
	}

	public TargetSystemsManager getTargetSystemsManager()
	{
		// Returns the shared manager on each call; nothing is stored in this object.
		return TargetSystemsManager.getInstance();
	}

	/** The loaded value of an option by its tag (a TextItem, ListItem or ButtonItem[]), or null. */
	public Object getValue(String fieldName)
	{
		return additionalOptions.get(fieldName);
	}
}
