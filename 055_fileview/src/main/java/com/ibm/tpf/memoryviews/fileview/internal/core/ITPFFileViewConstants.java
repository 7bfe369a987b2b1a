package com.ibm.tpf.memoryviews.fileview.internal.core;

/**
 * Used as a container for TPF File View constants
 */
public interface ITPFFileViewConstants {
	
    // View types
    public final static int TYPE_FILEVIEWTREE = 0;

    // UI
    public final static String CONTEXT_Help_Prefix = "com.ibm.tpf.memoryviews."; //$NON-NLS-1$
    /**
     * Every plugin-scoped ID below starts from this prefix. For example, TPF_FILE_VIEW_ID becomes
     * "com.ibm.tpf.memoryviews.fileview.TPFFileView".
     */
    public final static String PLUGIN = CONTEXT_Help_Prefix + "fileview"; //$NON-NLS-1$
    
    public static final String TPF_FILE_VIEW_ID = PLUGIN + ".TPFFileView"; //$NON-NLS-1$
	/**
	 * The pane IDs share the PLUGIN prefix, so renaming PLUGIN changes every pane ID along with
	 * it.
	 */
	public final static String ID_TABLETREE_PANE     = PLUGIN + ".tableTreePane"; //$NON-NLS-1$
	public final static String ID_RENDERING_PANE0    = PLUGIN + ".renderingPane0"; //$NON-NLS-1$
	public final static String ID_RENDERING_PANE1    = PLUGIN + ".renderingPane1"; //$NON-NLS-1$
	
	// Default Renderings for TPF supplied by TPF
	public final static String ID_DEFAULT_RENDERING_TPF_COMBINED = "com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm"; //$NON-NLS-1$
	
	// icons
	public final static String ICON_IMAGE_ID_OFFSET_E = "ICON_IMAGE_ID_OFFSET_E"; //$NON-NLS-1$
	public final static String ICON_IMAGE_ID_EDIT_E = "ICON_IMAGE_ID_EDIT_E"; //$NON-NLS-1$
	public final static String ICON_IMAGE_ID_COMPARE_E= "ICON_IMAGE_ID_COMPARE_E"; //$NON-NLS-1$
	public final static String ICON_IMAGE_ID_SWITCH = "ICON_IMAGE_ID_SWITCH"; //$NON-NLS-1$
	public final static String ICON_IMAGE_ID_UNDO= "ICON_IMAGE_ID_UNDO"; //$NON-NLS-1$

	/** Address type identifier. */
	public static final int ID_TYPE_ADDR = 0x00;
	/** Expression type identifier. */
	public static final int ID_TYPE_EXP = 0x01;
	/** record type identifier. **/
	public static final int ID_TYPE_REC = 0x02;
	   
	// delimiters used in text
    public static final String delimiter_verticalBar = "|"; //$NON-NLS-1$
    public static final String delimiter_equalSign = "="; //$NON-NLS-1$
    /**
     * TPFFileOffsetMemoryBlock.getExpression keeps only the text after the first colon. For
     * example, "A:B" is shown as "B".
     */
    public static final String delimiter_colon = ":"; //$NON-NLS-1$	
	
    // TPF File View specific
    public final static String  ID_CONTEXT                  = "CONTEXT";    //$NON-NLS-1$
    /**
     * These are field and action keys used in text built from the delimiters above. Changing a
     * value changes the text that is produced and parsed.
     */
    public static final String  ID_FILE_ADDR                = "FileAdd";    //$NON-NLS-1$
    public static final String  ID_RecordType               = "RecordType"; //$NON-NLS-1$
    public static final String  ID_Action_Name  = "Action"; //$NON-NLS-1$
    public static final String  ID_Action_ReadFile   = "getFromCache"; //$NON-NLS-1$
    public static final String  ID_Action_ClearCache = "clearCache"; //$NON-NLS-1$
    public static final String  ID_Action_DeleteMonitor = "deleteMonitor"; //$NON-NLS-1$
    
    public final static String VALUE_SYSTEM = "SYSTEM"; //$NON-NLS-1$
    public final static String VALUE_ECB = "ECB"; //$NON-NLS-1$
    
    // Field name
    public static final String  ID_PoolSection              = "PoolSection";//$NON-NLS-1$
    public static final String  ID_Ordinal                  = "Ordinal";    //$NON-NLS-1$
    public static final String  ID_Duplicated               = "Duplicated"; //$NON-NLS-1$
    public static final String  ID_DevType             		= "DevType";    //$NON-NLS-1$
    public static final String  ID_Unique             		= "Unique";    //$NON-NLS-1$
    /**
     * This is the same text that TPFFileOffsetMemoryBlock searches for, as "Size=", in a block's
     * partition string. The value is read up to the next vertical bar.
     */
    public static final String  ID_Size             	    = "Size";       //$NON-NLS-1$
    
    public static final String ID_PERSIST_KEEP_OFFSET = "keepOffset"; //$NON-NLS-1$

	// context help
	/** contextHelp_TPFFileView */
	public final static String ID_CONTEXTHELP_TPFFileView = CONTEXT_Help_Prefix + 
					"contextHelp_TPFFileView"; //$NON-NLS-1$
	
	/** contextHelp_DialogInput */
	public final static String ID_CONTEXTHELP_DialogInput = CONTEXT_Help_Prefix + 
					"contextHelp_DialogInput";//$NON-NLS-1$
	
	/** contextHelp_DialogOffsetInput */
	public final static String ID_CONTEXTHELP_DialogOffsetInput = CONTEXT_Help_Prefix + 
					"contextHelp_DialogOffsetInput";//$NON-NLS-1$  
	
	/** contextHelp_DialogEdit */
	public final static String ID_CONTEXTHELP_DialogEdit = CONTEXT_Help_Prefix + 
					"contextHelp_DialogEdit";//$NON-NLS-1$  
	
	/** contextHelp_DialogProperties */
	public final static String ID_CONTEXTHELP_DialogProperties = CONTEXT_Help_Prefix + 
					"contextHelp_DialogProperties";//$NON-NLS-1$  
	
	/** contextHelp_DialogCompare */
	public final static String ID_CONTEXTHELP_DialogCompare = CONTEXT_Help_Prefix + 
					"contextHelp_DialogCompare";//$NON-NLS-1$  
}
