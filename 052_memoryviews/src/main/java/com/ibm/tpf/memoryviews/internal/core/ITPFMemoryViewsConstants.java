/*
 * Gathers constants shared across the memory views plug-in: identifiers for renderings, view
 * panes, persisted settings, context help, commands, images and a context, plus the text of host
 * commands. Interface fields are implicitly public, static and final, so any class can read them
 * by name or inherit them by implementing the interface. Most identifiers begin with the plug-in
 * prefix, and many command strings are fragments meant to be joined with addresses or other
 * values.
 */
package com.ibm.tpf.memoryviews.internal.core;

public interface ITPFMemoryViewsConstants {

	/**
	 * Most IDs below begin with this text and a dot, but each is a separate literal, so changing
	 * this value does not change them.
	 */
	public static final String PLUGIN = "com.ibm.tpf.memoryviews"; //$NON-NLS-1$
	public static final String WILDCARD = "*"; //$NON-NLS-1$
	
	/**
	 * Font ID
	 */
	public static final String DEFAULT_FONT = "org.eclipse.debug.ui.MemoryViewTableFont"; //$NON-NLS-1$
	/**
	 * String equals is case-sensitive, so the upper-case EBCDIC segment here must be matched
	 * exactly and differs from a lower-case spelling.
	 */
	public static final String ECB_EBCDIC_RENDERING_ID = "com.ibm.tpf.memoryviews.ECB.EBCDIC"; //$NON-NLS-1$
	public static final String ECB_DUMP_RENDERING_ID = "com.ibm.tpf.memoryviews.ECB.dump";//$NON-NLS-1$
	public static final String DECB_TABLE_RENDERING_ID = "com.ibm.tpf.memoryviews.DECB.table";//$NON-NLS-1$
	public static final String DATALEVEL_TABLE_RENDERING_ID = "com.ibm.tpf.memoryviews.datalevel.table";//$NON-NLS-1$
	public static final String TPFHEX_RENDERING_ID = "com.ibm.tpf.memoryviews.tpfhex";//$NON-NLS-1$
	/**
	 * Pane IDs reuse the rendering suffixes under an extra viewpane segment, so the ECB dump pane
	 * ID never equals the ECB dump rendering ID, though both end in ECB.dump.
	 */
	public static final String VIEWPANE_ECB_TREE = "com.ibm.tpf.memoryviews.viewpane.ECB.tree"; //$NON-NLS-1$
	public static final String VIEWPANE_ECB_DUMP = "com.ibm.tpf.memoryviews.viewpane.ECB.dump"; //$NON-NLS-1$
	public static final String VIEWPANE_ECB_EBCDIC = "com.ibm.tpf.memoryviews.viewpane.ECB.EBCDIC"; //$NON-NLS-1$
	public static final String VIEWPANE_DECB_TABLE = "com.ibm.tpf.memoryviews.viewpane.DECB.table"; //$NON-NLS-1$
	public static final String VIEWPANE_DATALEVEL_TABLE = "com.ibm.tpf.memoryviews.viewpane.datalevel.table"; //$NON-NLS-1$
	/**
	 * Summary sub-pane IDs share the ECBSummary segment and differ only in their last segment,
	 * which must stay unique among all pane IDs.
	 */
	public static final String VIEWPANE_ECB_SUMMARY_R0 = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.R0";//$NON-NLS-1$
	public static final String VIEWPANE_ECB_SUMMARY_W0 = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.W0";//$NON-NLS-1$
	public static final String VIEWPANE_ECB_SUMMARY_X0 = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.X0";//$NON-NLS-1$
	public static final String VIEWPANE_ECB_SUMMARY_MISC = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.misc";//$NON-NLS-1$
	public static final String VIEWPANE_ECB_SUMMARY_DL = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.datalevel";//$NON-NLS-1$
	public static final String VIEWPANE_ECB_SUMMARY_INSTRUCTION = "com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction";//$NON-NLS-1$
	/**
	 * The matching malloc status keys appear further down under the Malloc pane heading and use
	 * the shorter status. segment.
	 */
	public static final String VIEWPANE_MALLOC_CHANGED = "com.ibm.tpf.memoryviews.viewpane.Malloc.changed";//$NON-NLS-1$
	public static final String VIEWPANE_MALLOC_INUSE = "com.ibm.tpf.memoryviews.viewpane.Malloc.inuse";//$NON-NLS-1$
	public static final String VIEWPANE_MALLOC_FREED = "com.ibm.tpf.memoryviews.viewpane.Malloc.freed";//$NON-NLS-1$
	public static final String VIEWPANE_MALLOC_DETAILS = "com.ibm.tpf.memoryviews.viewpane.Malloc.details";//$NON-NLS-1$
	/**
	 * Paired with PERSISTENT_ID_STATUS_DETAC_DL and PERSISTENT_ID_STATUS_DETAC_DECB further down.
	 */
	public static final String VIEWPANE_DETAC_DL = "com.ibm.tpf.memoryviews.viewpane.Detac.dl";//$NON-NLS-1$
	public static final String VIEWPANE_DETAC_DECB = "com.ibm.tpf.memoryviews.viewpane.Detac.decb";//$NON-NLS-1$
	
	/**
	 * The malloc view keeps its own sorter key, PERSISTENT_ID_MALLOC_SORTER, so the two sorter
	 * settings are stored under different keys.
	 */
	public static final String PERSISTENT_ID_DBG_INFO_SORTER = "com.ibm.tpf.memoryviews.debuginfo.sorter"; //$NON-NLS-1$
	/**
	 * Unlike the dotted IDs, this is host command text, written in mixed case exactly as given.
	 */
	public static final String HOST_CMD_ALASC = "ALASCView";  //$NON-NLS-1$
	public static final String VIEWPANE_ALASC_SUMMARY = "com.ibm.tpf.memoryviews.viewpane.alasc.index"; //$NON-NLS-1$
	public static final String VIEWPANE_ALASC_MEM1 = "com.ibm.tpf.memoryviews.viewpane.alasc.mem1"; //$NON-NLS-1$
	public static final String VIEWPANE_ALASC_MEM2 = "com.ibm.tpf.memoryviews.viewpane.alasc.mem2";//$NON-NLS-1$
	
	/**
	 * The two ALASC memory pane status keys differ only in their mem1 and mem2 endings.
	 */
	public static final String PERSISTENT_ID_STATUS_ALASC_MEM1 = "com.ibm.tpf.memoryviews.status.alasc.mem1";//$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_ALASC_MEM2 = "com.ibm.tpf.memoryviews.status.alasc.mem2";//$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_ALASC_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_alasc";//$NON-NLS-1$
	
	public static final String VIEWPANE_RECORD_HOLD = "com.ibm.tpf.memoryviews.viewpane.RecodeHold"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_RECORD_HOLD_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_record_hold";//$NON-NLS-1$
	public static final String HOST_CMD_RH = "TPFRHview"; //$NON-NLS-1$

	/**
	 * The .RH ending makes this a separate key from PERSISTENT_ID_STATUS_AUTO_UPDATE, so the two
	 * auto-update settings never overwrite each other.
	 */
	public static final String PERSISTENT_ID_STATUS_AUTO_UPDATE_RH = "com.ibm.tpf.memoryviews.status.autoUpdate.RH"; //$NON-NLS-1$
	public static final String CONTEXT_ACTION_CELL_EDIT = "com.ibm.tpf.memoryviews.actions.celledit"; //$NON-NLS-1$
	
	/**
	 * ISO-8859-1 maps each byte value from 0 to 255 to the char with the same code, so bytes
	 * turned into a String and back come out unchanged.
	 */
	public static final String ISO_8859_1 = "ISO-8859-1"; //$NON-NLS-1$
	/**
	 * A bare ADDR token, without the hyphen that the ADDR- command fragment carries.
	 */
	public static final String VARIABLE_ADDRESS = "ADDR"; //$NON-NLS-1$
	/**
	 * Host command
	 */
	public static final String HOST_CMD_DECB = "tpfdecb holdinfo"; //$NON-NLS-1$
	/**
	 * Uses the same holdinfo subcommand as HOST_CMD_DECB; only the leading command word differs.
	 */
	public static final String HOST_CMD_DATALEVEL = "tpfdatalevel holdinfo"; //$NON-NLS-1$
	/**
	 * Lower-case command word with no trailing space, so any appended operand must bring its own
	 * separator.
	 */
	public static final String HOST_CMD_ECB = "ecbptr"; //$NON-NLS-1$
	
	/**
	 * A complete command; the next four end in SW00SR- so a value is appended straight after the
	 * hyphen, with no space.
	 */
	public static final String HOST_CMD_SW00SR_SUMMARY = "TPFSW00SR SUMMARY"; //$NON-NLS-1$
	public static final String HOST_CMD_SW00SR_DBIFB = "TPFSW00SR DBIFB SW00SR-"; //$NON-NLS-1$
	public static final String HOST_CMD_SW00SR_KEYS_PREFIX = "TPFSW00SR KEYINST SW00SR-"; //$NON-NLS-1$
	public static final String HOST_CMD_SW00SR_CORE_BLOCK_LIST_PREFIX = "TPFSW00SR COREBLOCK ADDRLIST SW00SR-"; //$NON-NLS-1$
	public static final String HOST_CMD_SW00SR_CORE_BLOCK_INFO_PREFIX = "TPFSW00SR COREBLOCK INFO SW00SR-"; //$NON-NLS-1$
	/**
	 * Starts with a space so it can follow a prefix and value: the core block info prefix + "A" +
	 * this + "B" gives "TPFSW00SR COREBLOCK INFO SW00SR-A ADDR-B".
	 */
	public static final String HOST_CMD_SW00SR_CORE_BLOCK_INFO_ADDR = " ADDR-"; //$NON-NLS-1$
	
	/**
	 * Two characters long, so removing it from the front of an address string means skipping 2
	 * characters.
	 */
	public static final String ADDRESS_PREFIX = "0x"; //$NON-NLS-1$
	
	/**
	 * Indicate the column type
	 */
	public static final int COLUMN_TYPE_DATA = 0;
	/**
	 * The interface defines just these two column types, 0 for data and 1 for label; any other int
	 * matches neither.
	 */
	public static final int COLUMN_TYPE_LABEL = 1;
	/**
	 * SW00SR 
	 */
	public static final String PERSISTENT_ID_SW00SR_CONFIG_PROMPT = "com.ibm.tpf.memoryviews.SW00SR.prompt"; //$NON-NLS-1$

	/**
	 * Context-help IDs use the cshelpid_pane_ segment rather than the viewpane segment, so they
	 * never equal a pane ID.
	 */
	public static final String CONTEXTHELP_PANE_DATALEVEL_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_datalevel"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_DECB_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_decb"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_ECBDUMP_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_ecbdump"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_ECBTREE_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_ecbtree"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_ECBTEXT_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_ecbtext"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_ECBSUMMARY_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary"; //$NON-NLS-1$

	/**
	 * Separate from the summary pane ID that follows, even though both end in SW00SR.summary.
	 */
	public static final String SW00SR_SUMMARY_RENDERING_ID = "com.ibm.tpf.memoryviews.SW00SR.summary"; //$NON-NLS-1$
	public static final String VIEWPANE_SW00SR_SUMMARY = "com.ibm.tpf.memoryviews.viewpane.SW00SR.summary"; //$NON-NLS-1$
	public static final String VIEWPANE_SW00SR_DETAILS = "com.ibm.tpf.memoryviews.viewpane.SW00SR.details"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_SW00SR_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_sw00sr"; //$NON-NLS-1$
	/**
	 * Event names are short bare words rather than plug-in-prefixed IDs, so an equality check must
	 * use these exact strings.
	 */
	public static final String PROPERTY_CHANGED_EVENT_SW00SR_ADDRESS = "SW00SR_address"; //$NON-NLS-1$
	public static final String PROPERTY_CHANGED_EVENT_MALLOC_SELECTION = "malloc_selection"; //$NON-NLS-1$
	
	/**
	 * ECB pane
	 */
	public static final String PERSISTENT_ID_STATUS_W0 = "com.ibm.tpf.memoryviews.status.w0"; //$NON-NLS-1$
	/**
	 * Each ECB status key ends in its own short lower-case segment, so no two collide.
	 */
	public static final String PERSISTENT_ID_STATUS_X0 = "com.ibm.tpf.memoryviews.status.x0"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_R0 = "com.ibm.tpf.memoryviews.status.r0"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_MISC = "com.ibm.tpf.memoryviews.status.misc"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_DL = "com.ibm.tpf.memoryviews.status.dl"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_RF = "com.ibm.tpf.memoryviews.status.rf"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_RC = "com.ibm.tpf.memoryviews.status.rc"; //$NON-NLS-1$
	/**
	 * Base command; the fragments below each start with a space so they chain onto it, e.g. base +
	 * HOST_CMD_INSTRUCTION_VERSION gives "TPFINSTructdetail VERSION".
	 */
	public static final String HOST_CMD_INSTRUCTION = "TPFINSTructdetail"; //$NON-NLS-1$
	public static final String HOST_CMD_INSTRUCTION_IS = " ISDISassemble"; //$NON-NLS-1$
	public static final String HOST_CMD_INSTRUCTION_NOT = " ISNOTDISassemble"; //$NON-NLS-1$
	public static final String HOST_CMD_INSTRUCTION_VERSION = " VERSION"; //$NON-NLS-1$
	/**
	 * Ends in a hyphen so a value follows directly, as in " CCval-" + "2" giving " CCval-2";
	 * HOST_CMD_INSTRUCTION_CHANGEAM works the same way.
	 */
	public static final String HOST_CMD_INSTRUCTION_CHANGECC = " CCval-"; //$NON-NLS-1$
	/**
	 * A persisted status key placed among the instruction command fragments; it is not command
	 * text.
	 */
	public static final String PERSISTENT_ID_STATUS_IN = "com.ibm.tpf.memoryviews.status.in"; //$NON-NLS-1$
	public static final String HOST_CMD_INSTRUCTION_CHANGEAM = " AMval-"; //$NON-NLS-1$

	/**
	 * Malloc pane
	 */
	public static final String PERSISTENT_ID_ATTRIBUTES = "com.ibm.tpf.memoryviews.malloc.attibutes"; //$NON-NLS-1$
	/**
	 * The .status. segment keeps these malloc status keys apart from the viewpane.Malloc pane IDs.
	 */
	public static final String PERSISTENT_ID_STATUS_IN_USE = "com.ibm.tpf.memoryviews.status.inuse"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_FREED = "com.ibm.tpf.memoryviews.status.freed"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_CHANGED = "com.ibm.tpf.memoryviews.status.changed"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_DETAILS = "com.ibm.tpf.memoryviews.status.details"; //$NON-NLS-1$
	/**
	 * Ends in a space, so appending CORRUPT-YES directly yields "TPFMAlloc LIST CORRUPT-YES";
	 * CORRUPT-NO works the same way.
	 */
	public static final String HOST_CMD_MALLOC_GENERAL = "TPFMAlloc LIST "; //$NON-NLS-1$
	public static final String HOST_CMD_MALLOC_CORRUPTED_YES = "CORRUPT-YES"; //$NON-NLS-1$
	public static final String HOST_CMD_MALLOC_CORRUPTED_NO = "CORRUPT-NO"; //$NON-NLS-1$
	/**
	 * Same trailing space as the LIST command, so an argument can be appended without adding a
	 * separator.
	 */
	public static final String HOST_CMD_MALLOC_DETAILS = "TPFMAlloc INFO "; //$NON-NLS-1$

	public static final String PERSISTENT_ID_STATUS_AUTO_UPDATE = "com.ibm.tpf.memoryviews.status.autoUpdate"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_GET_ALL_MALLOCS = "com.ibm.tpf.memoryviews.status.getAllMallocs"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_MALLOC_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_tpfmalloc"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PROPERTIES_MALLOC_ID = "com.ibm.tpf.memoryviews.cshelpid_properties_tpfmalloc"; //$NON-NLS-1$

	/**
	 * A complete command with no trailing space, unlike the LIST and INFO prefixes.
	 */
	public static final String HOST_CMD_MALLOC_VERSION = "TPFMAlloc VERSION"; //$NON-NLS-1$
	
	/**
	 * Detac pane
	 */
	public static final String PERSISTENT_ID_DETAC_ATTRIBUTES = "com.ibm.tpf.memoryviews.detac.attibutes"; //$NON-NLS-1$
	/**
	 * The two Detac commands differ only in their FROM- operand; HOST_CMD_DETAC_VERSION below uses
	 * the same command word.
	 */
	public static final String HOST_CMD_DETAC_DL = "TPFDETACView FROM-DATALVL"; //$NON-NLS-1$
	public static final String HOST_CMD_DETAC_DECB = "TPFDETACView FROM-DECB"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_DETAC_DL = "com.ibm.tpf.memoryviews.status.detac.dl"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_DETAC_DECB = "com.ibm.tpf.memoryviews.status.detac.decb"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_DETAC_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_detac"; //$NON-NLS-1$

	public static final String HOST_CMD_DETAC_VERSION = "TPFDETACView VERSION"; //$NON-NLS-1$
	
	/**
	 * Image ID
	 */
	public static final String ICON_IMAGE_ID_R0 = "com.ibm.tpf.memoryviews.icon.r0"; //$NON-NLS-1$
	/**
	 * Undo and filter image IDs come in pairs ending _e and _d; every ID must be unique to tell
	 * the images apart.
	 */
	public static final String ICON_IMAGE_ID_W0 = "com.ibm.tpf.memoryviews.icon.w0"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_X0 = "com.ibm.tpf.memoryviews.icon.x0"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_MISC = "com.ibm.tpf.memoryviews.icon.misc"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_DL = "com.ibm.tpf.memoryviews.icon.dl"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_REFRESH = "com.ibm.tpf.memoryviews.icon.refresh"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_COPY = "com.ibm.tpf.memoryviews.icon.copy"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_PASTE = "com.ibm.tpf.memoryviews.icon.paste"; //$NON-NLS-1$
	public static final String ICON_IMAGE_IDUNDO_E = "com.ibm.tpf.memoryviews.icon.undo_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_IDUNDO_D = "com.ibm.tpf.memoryviews.icon.undo_d"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_FILTER = "com.ibm.tpf.memoryviews.icon.filter_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_INUSE = "com.ibm.tpf.memoryviews.icon.inuse_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_CHANGED = "com.ibm.tpf.memoryviews.icon.changed_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_FREED = "com.ibm.tpf.memoryviews.icon.freed_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_DETAILS = "com.ibm.tpf.memoryviews.icon.details_e"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_UP_BOTTON = "com.ibm.tpf.memoryviews.icon.upButton"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_DOWN_BOTTON = "com.ibm.tpf.memoryviews.icon.downButton"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_DECB = "com.ibm.tpf.memoryviews.icon.decb"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_FILTER_D = "com.ibm.tpf.memoryviews.icon.filter_d"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_FILTER_INUSE = "com.ibm.tpf.memoryviews.icon.filter_inuse"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_MEMORY_SEARCH = "com.ibm.tpf.memoryviews.icon.memory_search"; //$NON-NLS-1$
	
	
	/**
	 * Command id
	 */
	public static final String COMMAND_ID_GOTO_ADDRESS = "com.ibm.tpf.memoryviews.command.gotoAddress"; //$NON-NLS-1$
	/**
	 * Extends the goto ID with a Direct suffix, so the two command IDs never match each other.
	 */
	public static final String COMMAND_ID_GOTO_ADDRESS_DIRECT = "com.ibm.tpf.memoryviews.command.gotoAddressDirect"; //$NON-NLS-1$
	public static final String COMMAND_ID_PRINT_TABLE = "com.ibm.tpf.memoryviews.command.printTable"; //$NON-NLS-1$
	public static final String COMMAND_ID_COPY_TABLE = "com.ibm.tpf.memoryviews.command.copyTable"; //$NON-NLS-1$
	public static final String COMMAND_ID_PASTE_CELL = "com.ibm.tpf.memoryviews.command.pastecCell"; //$NON-NLS-1$
	public static final String COMMAND_ID_UNDO		= "com.ibm.tpf.memoryviews.command.undo"; //$NON-NLS-1$
	public static final String COMMAND_ID_COPY_CELL		= "com.ibm.tpf.memoryviews.command.copyCell"; //$NON-NLS-1$
	public static final String COMMAND_ID_SEARCH_MEMORY		= "com.ibm.tpf.memoryviews.command.searchMemory"; //$NON-NLS-1$
	
	
	/**
	 * Context ID
	 */
	public static final String CONTEXT_ID_TPF_MEMORY_VIEWS 	= "com.ibm.tpf.memoryviews.context.memoryviews"; //$NON-NLS-1$
	
	/**
	 * Malloc view
	 */
	public static final String PERSISTENT_ID_MALLOC_SORTER = "com.ibm.tpf.memoryviews.malloc.sorter"; //$NON-NLS-1$
	/**
	 * The String key for a stored malloc count; MALLOC_NUM is a separate int constant holding 200.
	 */
	public static final String PERSISTENT_ID_MALLOC_NUM = "com.ibm.tpf.memoryviews.malloc.num"; //$NON-NLS-1$
	public static final int MALLOC_NUM = 200;
	public static final String PERSISTENT_ID_STATUS_MALLOC_FILTER = "com.ibm.tpf.memoryviews.malloc.filter.status"; //$NON-NLS-1$

	/**
	 * The .list ending keeps this key distinct from the filter status key above.
	 */
	public static final String PERSISTENT_ID_MALLOC_FILTER_LIST = "com.ibm.tpf.memoryviews.malloc.filter.list"; //$NON-NLS-1$
	
	/**
	 * Extends VIEWPANE_SW00SR_DETAILS with .header.menu, so it starts with that pane ID but never
	 * equals it.
	 */
	public static final String VIEWPANE_SW00SR_DETAILS_HEADER_MENU = "com.ibm.tpf.memoryviews.viewpane.SW00SR.details.header.menu"; //$NON-NLS-1$
	
	/**
	 * Sysheap view
	 */
	public static final String HOST_CMD_SYSHEAP_PATTERN = "SYSHE PATTERN-"; //$NON-NLS-1$
	/**
	 * A complete version command; the pattern prefix above ends in a hyphen so the pattern value
	 * follows it directly.
	 */
	public static final String HOST_CMD_SYSHEAP_VERSION = "SYSHE VERSION"; //$NON-NLS-1$
	/**
	 * The summary pane ID ends in index, as VIEWPANE_ALASC_SUMMARY does.
	 */
	public static final String VIEWPANE_SYSHEAP_SUMMARY = "com.ibm.tpf.memoryviews.viewpane.sysheap.index"; //$NON-NLS-1$
	public static final String VIEWPANE_SYSHEAP_MEMORY = "com.ibm.tpf.memoryviews.viewpane.sysheap.memory"; //$NON-NLS-1$
	public static final String PERSISTENT_ID_STATUS_SYSHEAP_MEMORY = "com.ibm.tpf.memoryviews.status.sysheap.memory"; //$NON-NLS-1$
	public static final String CONTEXTHELP_PANE_SYSHEAP_ID = "com.ibm.tpf.memoryviews.cshelpid_pane_sysheap"; //$NON-NLS-1$
	
	public static final String ID_SYSHEAP_RENDERING_PANE0 = "com.ibm.tpf.memoryviews.sysheap.rendering.pane0"; //$NON-NLS-1$
	public static final String ID_SYSHEAP_TREEVIEWER_PANE = "com.ibm.tpf.memoryviews.sysheap.treeviewer.pane"; //$NON-NLS-1$
	/**
	 * Unlike the other IDs, this one lies outside this plug-in's prefix, under com.ibm.debug.pdt.
	 */
	public static final String ID_SYSHEAP_DEFAULT_RENDERING = "com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm"; //$NON-NLS-1$
	
	/**
	 * These share the icon segment of the earlier image IDs and must stay distinct from them.
	 */
	public static final String ICON_IMAGE_ID_TABLE = "com.ibm.tpf.memoryviews.icon.table"; //$NON-NLS-1$
	public static final String ICON_IMAGE_ID_TEXT = "com.ibm.tpf.memoryviews.icon.text"; //$NON-NLS-1$
}
