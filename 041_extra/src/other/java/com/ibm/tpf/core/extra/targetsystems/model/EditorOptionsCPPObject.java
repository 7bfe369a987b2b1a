package com.ibm.tpf.core.extra.targetsystems.model;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.IEditorOptionsCPPObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.lpex.editor.preferences.AdditionalCPPOptions;
import com.ibm.tpf.lpex.editor.preferences.ICPPPreferencePageConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Persisted CPP editor options: F1 help files, initial editor commands, the auto-comment switch
 * and base comment, plus extra entries for registered AdditionalCPPOptions configurations.
 */
public class EditorOptionsCPPObject extends AbstractTargetSystemBuildingBlockObject 
                                    implements IEditorOptionsCPPObject { 

    protected Vector<String> initialCommands = new Vector<String>();
    protected Vector<String> f1HelpFiles = new Vector<String>();
    protected boolean isAutoCommentOn = false;
    protected String autoCommentBaseComment = ""; //$NON-NLS-1$
    protected String _id = "com.ibm.tpf.target.systems.editoroptions.cpp"; //$NON-NLS-1$
    /**
     * Every loaded entry that no field takes, keyed by its tag. Only keys named by a registered
     * configuration are written back on save.
     */
    protected HashMap<String, Object> _additionalOptions = new HashMap<String, Object>();

    /**
     * constructor.
     * 
     * @param pName
     *            : the name of this independent object
     */
    public EditorOptionsCPPObject(String pName) {
        super(pName);
    }

    /**
     * Constructor.
     * 
     * @param pName
     *            : the name of this independent object
     * @param Id
     *            : the unique ID; the default ID is kept when null
     */
    public EditorOptionsCPPObject(String pName, String Id) {
        // A non-null Id replaces only the prefix used by getID; the name is still appended to it.
        super(pName);
        if (Id != null) {
            _id = Id;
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
    public EditorOptionsCPPObject(String pName, ConnectionPath pPersistFile) {
        super(pName, pPersistFile);
    }

    /**
     * copy constructor.
     * 
     * @param pName
     *            : the name of the object
     * @param pObject
     *            : the object to copy
     */
    public EditorOptionsCPPObject(String pName, IEditorOptionsCPPObject pObject) {
        super(pName, (AbstractTargetSystemBuildingBlockObject) pObject);
        // Throws ClassCastException for any other IEditorOptionsCPPObject implementation.
        EditorOptionsCPPObject tmpEditorObject = (EditorOptionsCPPObject) pObject;
        // The help-file and initial-command vectors are copied, so a change through either object
        // does not show in the other.
        f1HelpFiles = new Vector<String>(tmpEditorObject.getF1HelpFiles());
        isAutoCommentOn = tmpEditorObject.isAutoCommentOn();
        // Copied through the getter, so a value wrapped in double quotes is stored here with the
        // quotes removed.
        autoCommentBaseComment = tmpEditorObject.getAutoCommentBaseComment();
        initialCommands = new Vector<String>(tmpEditorObject.getInitialCommands());
        this._id = tmpEditorObject._id;
        // Only the map is cloned; the option objects inside it are shared with pObject.
        this._additionalOptions = (HashMap<String, Object>) tmpEditorObject._additionalOptions.clone();
    }

    /**
     * Initialize this object's instance variables based on the values found within this object's
     * <b>list</b>. Unknown entries are kept as additional options.
     */
    protected void intializeFromList() {

        if (list != null) {
            String tag = ""; //$NON-NLS-1$
            Item item = null;
            Object obj = null;
            Iterator<?> iter = list.iterator();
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
                        if (tag.equals("Editor_Options_F1_Help_Files_List")) { //$NON-NLS-1$
                            this.f1HelpFiles.clear();
                            this.f1HelpFiles.addAll(Arrays.asList(listItem.getItems()));
                        } else if (tag.equals("Editor_Options_Initial_Commands_List")) { //$NON-NLS-1$
                            this.initialCommands.clear();
                            this.initialCommands.addAll(Arrays.asList(listItem.getItems()));
                        } else {
                            this._additionalOptions.put(tag, obj);
                        }
                    } else if (obj instanceof TextItem) {
                        TextItem textItem = (TextItem) obj;
                        if (tag.equals("Editor_Options_Auto_Comments_Base_Comment")) {
                            this.autoCommentBaseComment = textItem.getText();
                        } else {
                            this._additionalOptions.put(tag, obj);
                        }
                    } else if (obj instanceof ButtonItem[]) {
                        ButtonItem[] buttons = (ButtonItem[]) obj;
                        ButtonItem buttonItem = null;
                        // Only a button whose data is the add-auto-comments key sets the flag; if
                        // none matches, the previous value stays.
                        if (tag.equals("Editor_Options_Auto_Comment_Buttons")) {
                            for (int i = 0; i < buttons.length; i++) {
                                buttonItem = buttons[i];
                                if (buttonItem != null
                                    && buttonItem.getData().equals("Editor_Options_Add_Auto_Comments")) {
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
        this.list = new Vector<>();

        addToList("Editor_Options_F1_Help_Files_List", new ListItem( //$NON-NLS-1$
                                                                            this.f1HelpFiles.toArray(new String[this.f1HelpFiles.size()])));
        addToList("Editor_Options_Auto_Comments_Base_Comment", new TextItem(this.autoCommentBaseComment)); //$NON-NLS-1$

        ButtonItem[] buttons = new ButtonItem[1];
        buttons[0] = new ButtonItem("Editor_Options_Add_Auto_Comments", this.isAutoCommentOn); //$NON-NLS-1$

        addToList("Editor_Options_Auto_Comment_Buttons", buttons); //$NON-NLS-1$

        addToList("Editor_Options_Initial_Commands_List", new ListItem( //$NON-NLS-1$
                                                                               this.initialCommands.toArray(new String[this.initialCommands.size()])));

        // Only keys named by a configuration are written, so additional options that no
        // configuration lists are dropped on the next save.
        if (AdditionalCPPOptions.hasConfigurations()) {
            List<ICPPPreferencePageConfiguration> configList = AdditionalCPPOptions.getConfigurations();
            for (ICPPPreferencePageConfiguration config : configList) {
                List<String> keys = config.getKeyList();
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
        if (this.autoCommentBaseComment != null && this.autoCommentBaseComment.startsWith("\"") && this.autoCommentBaseComment.endsWith("\"")) {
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
     * @return the F1 help files
     */
    public Vector<String> getF1HelpFiles() {
        return this.f1HelpFiles;
    }

    /**
     * Setter.
     * 
     * @param helpFiles
     *            the F1 help files to set
     */
    public void setF1HelpFiles(Vector<String> helpFiles) {
        // The caller's vector is stored, not copied, so later changes by the caller show up here.
        this.f1HelpFiles = helpFiles;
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
     * exists.
     * @param tsMgr
     * @return whether the manager has editor options with this name
     */
    public boolean exists(TargetSystemsManager tsMgr) {
        // Matched by name only.
        if (tsMgr.getEditorOptions(this.getName()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Getter.
     * 
     * @return the initial commands
     */
    public Vector<String> getInitialCommands() {
        return this.initialCommands;
    }

    /**
     * Setter.
     * 
     * @param initialCommands
     *            the initial commands to set
     */
    public void setInitialCommands(Vector<String> initialCommands) {
        this.initialCommands = initialCommands;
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
