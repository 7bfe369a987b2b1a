package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Field editor page for HLAsm syntax checking. The enable checkbox decides whether every other
 * field on the page is enabled.
 */
public class HlasmSyntaxPreferencePage
extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage
{

    /** Value that the radio button group controls when it wants
     * to use a value to annotate the lines with the errors*/
    public static final String SYNTAX_ANNOTATIONS = "annotations";
    
    /** Value that the radio button group controls when it wants
     * to use a value to put the errors in the messages associated
     * with the line.*/
    public static final String SYNTAX_MESSAGES = "messages";
    
    /** Value that the radio button group controls when it wants
     * to use both syntax options.*/
    public static final String SYNTAX_BOTH = "both";
    
    /** Value used to store the branch syntax preference setting*/
    public static final String BRANCH_SYNTAX_ERROR = HlasmPreferences.HLASM_PARSER_ID + "branchSyntax";
	
    /** Value used to store the current syntax option that is
     * currently selected.  Options are the <code>SYNTAX_ANNOTATIONS</code>,
     * <code>SYNTAX_MESSAGES</code>, and <code>SYNTAX_BOTH</code> values*/
    public static final String SYNTAX_ERROR_KEY = HlasmPreferences.HLASM_PARSER_ID + "syntaxMode";
    
    /** Value used to store the preference setting for whether or not
     * hovers should be displayed for the syntax errors.*/
    public static final String SYNTAX_ON_HOVER_KEY = HlasmPreferences.HLASM_PARSER_ID + "syntaxHoverMode";
    
	
	/** Value used to store the preference setting for whether or not
	 * syntax checking should occur on tabs in the editor */
	public static final String TAB_SYNTAX_ERROR = HlasmPreferences.HLASM_PARSER_ID + "tabSyntax";
	
	/** Value used to store the preference setting for whether or not
	 * unknown instructions should raise an error in the editor. */
	public static final String UNKNOWN_INST_SYNTAX_ERROR = HlasmPreferences.HLASM_PARSER_ID + "unkownInstSyntax";
	
    
    /** Value used to store whether or not syntax checking should occur */
    public static final String ENABLE_SYNTAX_CHECK = HlasmPreferences.HLASM_PARSER_ID + "enableSyntaxCheck";
    

	/** Stores the value for branch syntax*/
	private BooleanFieldEditor _branch;
	
	/** Stores the value for tab syntax errors*/
	private BooleanFieldEditor _tabs;
	
	/** Stores the value for the error display options*/
	private RadioGroupFieldEditor _syntaxErrorField;
	
	/** Stores the value for enabling syntax error checking*/
	private BooleanFieldEditor _enable;
	
	/** The parent composite of the button group*/
	private Composite parent;
	
	/** Stores the value for unknown instruction syntax errors*/
	private BooleanFieldEditor _unknownInst;
	
	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	protected void createFieldEditors() 
	{
	  	// The parent is kept because BooleanFieldEditor and RadioGroupFieldEditor need it to
	  	// enable or disable their controls.
	  	parent = getFieldEditorParent();
	  	
	    // Fields appear in the order they are added: enable, unknown instruction, branch, tabs,
	    // then the display radio group.
	    _enable = new BooleanFieldEditor(ENABLE_SYNTAX_CHECK,
	                                         PreferencePageResources.SYNTAX_CHECKING, 
	                                         BooleanFieldEditor.DEFAULT,
	                                         parent);
	    super.addField(_enable);
	    
        //add an entry that determines whether or not unknown
        //instructions raise a syntax error
        _unknownInst = new IndentedBooleanFieldEditor(
                UNKNOWN_INST_SYNTAX_ERROR,
                PreferencePageResources.UNKNOWN_INST_SYNTAX_ERROR,
                BooleanFieldEditor.DEFAULT, 
                parent);
        super.addField(_unknownInst);
	    
	    // Each row is a label and the value stored for it. The values must match the SYNTAX_*
	    // constants that isShowAnnotations and isShowMessages compare against.
	    String[][] nameAndValues = new String[3][2];
	    nameAndValues[0][0] = PreferencePageResources.ANNOTATIONS;
	    nameAndValues[0][1] = SYNTAX_ANNOTATIONS;
	    nameAndValues[1][0] = PreferencePageResources.EMBEDDED_MESSAGES;
	    nameAndValues[1][1] = SYNTAX_MESSAGES;
	    nameAndValues[2][0] = PreferencePageResources.BOTH_ANNOTATION_MESSAGES;
	    nameAndValues[2][1] = SYNTAX_BOTH;
	    	    

        //add an entry that determines whether or not syntax errors
        //are shown for branch instructions
        _branch = new IndentedBooleanFieldEditor(
                BRANCH_SYNTAX_ERROR,
                PreferencePageResources.BRANCH_SYNTAX,
                BooleanFieldEditor.DEFAULT, 
                parent);
        super.addField(_branch);
        
		_tabs = new IndentedBooleanFieldEditor(
				TAB_SYNTAX_ERROR,PreferencePageResources.TAB_SYNTAX_ERROR,
				BooleanFieldEditor.DEFAULT,
				parent);
		super.addField(_tabs);

	    
	    /*Add the common error display entry*/
	    _syntaxErrorField = new RadioGroupFieldEditor(
	                SYNTAX_ERROR_KEY, 
	                PreferencePageResources.DISPLAY_SYNTAX_ERROR,
	                1,
	                nameAndValues,
	                parent,
	                true);
	    // The radio group is built with useGroup true, so getRadioBoxControl returns the
	    // surrounding group that is indented below.
	    super.addField(_syntaxErrorField);
	    
	    // adjustGridLayout sets the column count for all added fields. The indent is applied
	    // afterwards to the group's own GridData.
	    super.adjustGridLayout();
	    
	    //indent the radio button group widget
	    Composite group = _syntaxErrorField.getRadioBoxControl(parent);
	    Object data = group.getLayoutData();
	    
	    // The indent is skipped if the group has no GridData.
	    if(data instanceof GridData)
	    	((GridData)data).horizontalIndent = 15;

	    // Stored values are not loaded yet at this point, so initialize applies the enablement
	    // again after loading.
	    enableFields();
	}
	
	public void init(IWorkbench workbench) {
		// nothing is needed here for this page
	}

	protected IPreferenceStore doGetPreferenceStore() 
	{
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * Initializes the default values for the keys in the preference store
	 * for this editor
	 * 
	 * @param store - the preference store of this editor
	 */
	public static void initDefaults(IPreferenceStore store) 
	{
	    // With SYNTAX_BOTH as the default, both annotations and embedded messages are shown until
	    // the user changes it.
	    store.setDefault(SYNTAX_ERROR_KEY, SYNTAX_BOTH);
	    // This page has no field for the hover key, so it keeps its default here and is only read
	    // through isShowHover.
	    store.setDefault(SYNTAX_ON_HOVER_KEY, true);
        store.setDefault(BRANCH_SYNTAX_ERROR, true);
        store.setDefault(TAB_SYNTAX_ERROR, true);
        store.setDefault(ENABLE_SYNTAX_CHECK, true);
        store.setDefault(UNKNOWN_INST_SYNTAX_ERROR,true);
	}


	
   /**
    * Determines whether or not the annotations should be displayed
    * @return boolean representing whether or not the annotations should
    * be displayed
    */
    public static boolean isShowAnnotations() {
        //get the preference store of the plugin
        IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
        
        //get the current value of the syntax preference
        String setting = store.getString(SYNTAX_ERROR_KEY);
        // Any other stored value, including an empty one, makes this and isShowMessages return
        // false.
        if (setting.equals(SYNTAX_ANNOTATIONS) || setting.equals(SYNTAX_BOTH))
            return true;
        return false;
    }
    
   /**
    * Determines whether or not the messages should be displayed
    * @return boolean representing whether or not the messages should
    * be displayed
    */
    public static boolean isShowMessages() {
        //get the preference store of the plugin
        IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
        
        //get the current value of the syntax preference
        String setting = store.getString(SYNTAX_ERROR_KEY);
        if (setting.equals(SYNTAX_MESSAGES) || setting.equals(SYNTAX_BOTH))
            return true;
        return false;
    }
    
    /**
     * Determines whether or not syntax error hovers should be enabled
     * @return boolean representing whether or not syntax error hovers
     * should be enabled
     */
     public static boolean isShowHover() {
         //get the preference store of the plugin
         IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
         
         //get the current value of the syntax preference
         return store.getBoolean(SYNTAX_ON_HOVER_KEY);
     }
    
     public boolean performOk(){
    	 boolean result = super.performOk();
    	 // Editors using TPFHLAsmParserExtended are updated only after super.performOk has stored
    	 // the values, so they read the new settings.
    	 PreferencePageStaticUtilities.updateEditors(TPFHLAsmParserExtended.class);
    	 return result;
     }
 	
 	protected Control createContents(Composite parent) 
 	{
 	 	Control control = super.createContents(parent); 
 	  	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("hlasmSyntaxPref")); //$NON-NLS-1$
 	  	return control;
 	 }
 	
 	/**
 	 * This function is called when all the classes are accessing what needs to
 	 * be displayed for the preference page
 	 * 
 	 * @return a <code>boolean</code> determines whether or not the syntax error
 	 * should be shown
 	 */
 	public static boolean isShowSyntaxErrorOnBranch()
 	{
 	 	//get the preference store of the plugin
 	    IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
 	           
 	    //get the current value of the syntax preference
 	    boolean pref = store.getBoolean(BRANCH_SYNTAX_ERROR);
 	    
 	    return pref;
 	}
 	
	/**
	 * This function determines if the page is set to show the syntax error
	 * to warn the user they are putting in a tab for an editor setting that
	 * expands tabs into spaces. 
	 * @return a boolean to determine if the error is shown or not.
	 */
	public static boolean isShowSyntaxErrorOnTabs()
	{
		//get the preference store of the plugin
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		
		//get the current value of the syntax preference
		boolean pref = store.getBoolean(TAB_SYNTAX_ERROR);
		
		return pref;
	}
	
	/**
	 * Dependent fields are enabled only while the enable checkbox is checked. Disabling them
	 * leaves their stored values unchanged.
	 */
	private void enableFields() {
		_branch.setEnabled(_enable.getBooleanValue(), this.parent);
		_syntaxErrorField.setEnabled(_enable.getBooleanValue(), this.parent);
		_tabs.setEnabled(_enable.getBooleanValue(), this.parent);
		_unknownInst.setEnabled(_enable.getBooleanValue(), this.parent);
	}
	
	/**
	 * The defaults are loaded into the field editors first, so enablement follows the default of
	 * the enable checkbox.
	 */
	protected void performDefaults() {
		super.performDefaults();
		enableFields();
	}
	
	/**
	 * Field editors report value changes to this page, so toggling the enable checkbox updates the
	 * other fields immediately.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		enableFields();
	}
	
	/**
	 * super.initialize loads the stored values into the editors, and the enablement depends on
	 * them.
	 */
	protected void initialize() {
		super.initialize();
		enableFields();
	}
}
