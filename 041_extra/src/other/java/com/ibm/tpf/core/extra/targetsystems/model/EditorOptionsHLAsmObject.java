package com.ibm.tpf.core.extra.targetsystems.model;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.IEditorOptionsHLAsmObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.lpex.editor.preferences.AdditionalHLAsmOptions;
import com.ibm.tpf.lpex.editor.preferences.IHLAsmPreferencePageConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Persisted HLAsm editor options: initial commands, F1 help files, auto-comment settings, the TPF
 * macro, user macro and custom colour file names, plus extra entries for registered
 * AdditionalHLAsmOptions configurations.
 */
public class EditorOptionsHLAsmObject extends AbstractTargetSystemBuildingBlockObject 
                                      implements IEditorOptionsHLAsmObject {
	/**
	 * Raw vectors: the setters accept Vector<?>, but saving copies the elements into a String[],
	 * so every element must be a String or toArray throws ArrayStoreException.
	 */
	protected Vector initialCommands = new Vector();
    protected Vector f1HelpFiles = new Vector();
    protected boolean isAutoCommentOn = false; 
    protected String autoCommentBaseComment = ""; //$NON-NLS-1$
    protected String tpfMacroFileName = "%TPFSHARE%\\tpfhlasm.dat"; //$NON-NLS-1$
    protected String userMacroFileName = ""; //$NON-NLS-1$
    protected String customColorFileName = ""; //$NON-NLS-1$
    protected String _id = "com.ibm.tpf.target.systems.editoroptions.hlasm"; //$NON-NLS-1$
    /**
     * Every loaded entry that no field takes, keyed by its tag. Only keys named by a registered
     * configuration are written back on save.
     */
    protected HashMap<String, Object> _additionalOptions = new HashMap<String, Object>();

    /**
     * Constructor. Sets up the default initial commands.
     * 
     * @param pName
     *            : the name of this independent object
     */
    public EditorOptionsHLAsmObject(String pName) {
        super(pName);
        // Only the name-based constructors add these defaults; the ConnectionPath constructor
        // starts with an empty list, and a loaded initial-commands entry replaces them.
        this.initialCommands.add("set tabs 10 16 40 72"); //$NON-NLS-1$
        this.initialCommands.add("set insertMode off"); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param pName
     *            : the name of this independent object
     * @param Id
     *            : the unique ID; the default ID is kept when null
     */
    public EditorOptionsHLAsmObject(String pName, String Id) {
        // Chains to this(pName) so the default initial commands are added before Id is applied; a
        // null Id keeps the default prefix.
        this(pName);
        if (Id != null) {
            this._id = Id;
        }
    }

    /**
     * constructor.
     * 
     * @param pName
     *            : the name of this independent object
     * @param pPersistFile
     *            : the persistence file for this independent object
     */
    public EditorOptionsHLAsmObject(String pName, ConnectionPath pPersistFile) {
        super(pName, pPersistFile);
    }
    
    /**
     * constructor.
     * 
     * @param pName
     *            : the name of the object
     * @param pObject
     *            : the object to copy
     */
    public EditorOptionsHLAsmObject(String pName, IEditorOptionsHLAsmObject pObject) {
        super(pName, (AbstractTargetSystemBuildingBlockObject) pObject);
        // Throws ClassCastException for any other IEditorOptionsHLAsmObject implementation.
        EditorOptionsHLAsmObject tmpEditorObject = (EditorOptionsHLAsmObject) pObject;
        // The initial-command and help-file vectors are copied, so a change to one object's lists
        // does not show in the other.
        this.initialCommands = new Vector(tmpEditorObject.getInitialCommands());
        this.f1HelpFiles = new Vector(tmpEditorObject.getF1HelpFiles());
        this.isAutoCommentOn = tmpEditorObject.isAutoCommentOn();
        // Copied through the getter, so a value wrapped in double quotes is stored here with the
        // quotes removed.
        this.autoCommentBaseComment = tmpEditorObject.getAutoCommentBaseComment();
        this.tpfMacroFileName = tmpEditorObject.getTpfMacroFileName();
        this.userMacroFileName = tmpEditorObject.getUserMacroFileName();
        this.customColorFileName = tmpEditorObject.getCustomColorFileName();
        this._id = tmpEditorObject._id;
        // Only the map is cloned; the option objects inside it are shared with pObject.
        this._additionalOptions = (HashMap<String, Object>) tmpEditorObject._additionalOptions
            .clone();
    }
    
    /**
     * Initialize this object's instance variables based on the values found within this object's
     * <b>list</b>. Unknown entries are kept as additional options.
     */
    protected void intializeFromList() {

        if (this.list != null) {
            String tag = ""; //$NON-NLS-1$
            Item item = null;
            Object obj = null;
            Iterator iter = this.list.iterator();
            // Entries are applied in list order, so a tag seen twice keeps its last value; null
            // entries are skipped.
            while (iter.hasNext()) {
                item = (Item) iter.next();
                if (item != null) {
                    tag = item.getName();
                    obj = item.getObj();
                    // A known tag whose object is not of the type it is read with, including a
                    // null object, ends up in the additional options instead.
                    if (obj instanceof ListItem) {
                        ListItem listItem = (ListItem) obj;
                        if (tag.equals("Editor_Options_Initial_Commands_List")) { //$NON-NLS-1$
                            this.initialCommands.clear();
                            this.initialCommands.addAll(Arrays.asList(listItem.getItems()));
                        } else if (tag.equals("Editor_Options_F1_Help_Files_List")) { //$NON-NLS-1$
                            this.f1HelpFiles.clear();
                            this.f1HelpFiles.addAll(Arrays.asList(listItem.getItems()));
                        } else {
                            this._additionalOptions.put(tag, obj);
                        }
                    } else if (obj instanceof TextItem) {
                        TextItem textItem = (TextItem) obj;
                        if (tag.equals("Editor_Options_Auto_Comments_Base_Comment")) { //$NON-NLS-1$
                            this.autoCommentBaseComment = textItem.getText();
                        } else if (tag.equals("Editor_Options_TPF_Macro_File")) { //$NON-NLS-1$
                            this.tpfMacroFileName = textItem.getText();
                        } else if (tag.equals("Editor_Options_User_Macro_File")) { //$NON-NLS-1$
                            this.userMacroFileName = textItem.getText();
                        } else if (tag.equals("Editor_Options_Custom_Colour_File")) { //$NON-NLS-1$
                            this.customColorFileName = textItem.getText();
                        } else {
                            this._additionalOptions.put(tag, obj);
                        }
                    } else if (obj instanceof ButtonItem[]) {
                        ButtonItem[] buttons = (ButtonItem[]) obj;
                        ButtonItem buttonItem = null;
                        // Only a button whose data is the add-auto-comments key sets the flag; if
                        // none matches, the previous value stays.
                        if (tag.equals("Editor_Options_Auto_Comment_Buttons")) { //$NON-NLS-1$
                            for (int i = 0; i < buttons.length; i++) {
                                buttonItem = buttons[i];
                                if (buttonItem != null
                                    && buttonItem.getData().equals("Editor_Options_Add_Auto_Comments")) { //$NON-NLS-1$
                                    this.isAutoCommentOn = buttonItem.getSelection();
                                }
                            }
                        } else {
                            this._additionalOptions.put(tag, obj);
                        }
                    } else {
                        this._additionalOptions.put(tag, obj);
                    }
                }
            }
        }
    }
 
    /**
     * Populate this object's list (<b>list</b>) with the persisted controls and their current
     * values, followed by the additional options of any registered configurations.
     */
    protected void populatePersistenceListWithControlTypes() {
        // The list is rebuilt on every save; the tags written here must match those read back in
        // intializeFromList.
        this.list = new Vector();

        // The String[] cast is redundant, but a non-String element in the raw vector makes toArray
        // throw ArrayStoreException here.
        addToList("Editor_Options_Initial_Commands_List", new ListItem((String[]) //$NON-NLS-1$
            this.initialCommands.toArray(new String[this.initialCommands.size()])));
        addToList("Editor_Options_F1_Help_Files_List", new ListItem((String[]) //$NON-NLS-1$
            this.f1HelpFiles.toArray(new String[this.f1HelpFiles.size()])));
        addToList("Editor_Options_Auto_Comments_Base_Comment", new TextItem(this.autoCommentBaseComment)); //$NON-NLS-1$

        ButtonItem[] buttons = new ButtonItem[1];
        buttons[0] = new ButtonItem("Editor_Options_Add_Auto_Comments", this.isAutoCommentOn); //$NON-NLS-1$

        addToList("Editor_Options_Auto_Comment_Buttons", buttons); //$NON-NLS-1$

        // The three file names are saved even when empty, so loading them back always overwrites
        // the field defaults.
        addToList("Editor_Options_TPF_Macro_File", new TextItem(this.tpfMacroFileName)); //$NON-NLS-1$
        addToList("Editor_Options_User_Macro_File", new TextItem(this.userMacroFileName)); //$NON-NLS-1$
        addToList("Editor_Options_Custom_Colour_File", new TextItem(this.customColorFileName)); //$NON-NLS-1$
        
        // Only keys named by a configuration are written, so additional options that no
        // configuration lists are dropped on the next save.
        if (AdditionalHLAsmOptions.hasConfigurations()) {
            List<IHLAsmPreferencePageConfiguration> configList = AdditionalHLAsmOptions.getConfigurations();
            for (IHLAsmPreferencePageConfiguration config : configList) {
                List<String> keys= config.getKeyList();
                for (String key : keys) {
                    // A loaded value wins; the configuration's item is used when the key was never
                    // loaded or was loaded as null.
                    Object item = this._additionalOptions.get(key);
                    if (item == null) {
                        item = config.getItem(key);
                    }
                    this.addToList(key, item);
                }
            }
        }

    }
    
    /**
     * Populate this object's list (<b>list</b>) item list with control <i>values</i>.
     */
    protected void populatePersistenceListWithValues() {

        // The control list already carries the values, so it is simply rebuilt.
        populatePersistenceListWithControlTypes();

    }

    /**
     * Getter for instance value.
     * 
     * @return the ID combined with the name
     */
    public String getID() {
        return TargetSystemUtil.concatIDWithName(this._id, this.name);
    }

    /**
     * Getter
     * 
     * @return the autoCommentBaseComment, without surrounding quotes
     */
    public String getAutoCommentBaseComment() {
        // Quotes are removed only when present at both ends: "\"note\"" gives note, while "\"note"
        // is returned unchanged.
        if (this.autoCommentBaseComment != null && this.autoCommentBaseComment.startsWith("\"") && this.autoCommentBaseComment.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
            return LpexStringTokenizer.removeQuotes(this.autoCommentBaseComment);
        }
        return this.autoCommentBaseComment;
    }

    /**
     * Setter.
     * 
     * @param autoCommentBaseComment
     *            the autoCommentBaseComment to set
     */
    public void setAutoCommentBaseComment(String autoCommentBaseComment) {
        this.autoCommentBaseComment = autoCommentBaseComment;
    }

    /**
     * Getter.
     * 
     * @return the customColorFileName
     */
    public String getCustomColorFileName() {
        return this.customColorFileName;
    }

    /**
     * Setter.
     * 
     * @param customColorFileName
     *            the customColorFileName to set
     */
    public void setCustomColorFileName(String customColorFileName) {
        this.customColorFileName = customColorFileName;
    }

    /**
     * Getter
     * 
     * @return the F1 help files
     */
    public Vector getF1HelpFiles() {
        return this.f1HelpFiles;
    }

    /**
     * Setter.
     * 
     * @param helpFiles
     *            the F1 help files to set
     */
    public void setF1HelpFiles(Vector<?> helpFiles) {
        // The caller's vector is stored, not copied; its elements must be Strings for a later save
        // to succeed.
        this.f1HelpFiles = helpFiles;
    }

    /**
     * Getter.
     * 
     * @return the initial commands
     */
    public Vector getInitialCommands() {
        return this.initialCommands;
    }

    /**
     * Setter.
     * 
     * @param initialCommands
     *            the initial commands to set
     */
    public void setInitialCommands(Vector<?> initialCommands) {
        // The caller's vector is stored, not copied; its elements must be Strings for a later save
        // to succeed.
        this.initialCommands = initialCommands;
    }

    /**
     * Getter.
     * 
     * @return the isAutoCommentOn
     */
    public boolean isAutoCommentOn() {
        return this.isAutoCommentOn;
    }

    /**
     * Setter.
     * 
     * @param isAutoCommentOn
     *            the isAutoCommentOn to set
     */
    public void setAutoCommentOn(boolean isAutoCommentOn) {
        this.isAutoCommentOn = isAutoCommentOn;
    }

    /**
     * Getter.
     * 
     * @return the tpfMacroFileName
     */
    public String getTpfMacroFileName() {
        return this.tpfMacroFileName;
    }

    /**
     * Setter.
     * 
     * @param tpfMacroFileName
     *            the tpfMacroFileName to set
     */
    public void setTpfMacroFileName(String tpfMacroFileName) {
        this.tpfMacroFileName = tpfMacroFileName;
    }

    /**
     * Getter.
     * 
     * @return the userMacroFileName
     */
    public String getUserMacroFileName() {
        return this.userMacroFileName;
    }

    /**
     * Setter.
     * 
     * @param userMacroFileName
     *            the userMacroFileName to set
     */
    public void setUserMacroFileName(String userMacroFileName) {
        this.userMacroFileName = userMacroFileName;
    }

    /**
     * exists.
     * @param tsMgr
     * @return whether the manager has editor options with this name
     */
    public boolean exists(TargetSystemsManager tsMgr) {
        // Matched by name only, through the same getEditorOptions lookup as the CPP options.
        if (tsMgr.getEditorOptions(this.getName()) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * the value of an additional option
     * @param key
     * @return Object, or null if the key is not present
     */
    public Object getValue(String key) {
        // Also returns null for a key stored with a null object, so null does not prove the key is
        // absent.
        if (this._additionalOptions.containsKey(key)) {
            return this._additionalOptions.get(key);
        }
        return null;
    }
}
