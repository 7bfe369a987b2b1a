package com.ibm.tpf.lpex.common;

/**
 * Interface fields are implicitly static and final, so these act as shared constants.
 */
public interface LPEXCoreMessages
{
	// line 1 begin for registry
	// TPF problem type
	public final String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	// TPFLPEX contributing subcomponent prefix
	public final String MSG_TPF_LPEX_SUBCOMPONENT_PREFIX = "L"; //$NON-NLS-1$
		
	// line 2 and number/summary begin for registry
	public final String MSG_PREFIX = "TPFL"; //$NON-NLS-1$
	/**
	 * Each ID is MSG_PREFIX plus a four-digit number, e.g. "TPFL1001"; numbers must stay unique.
	 */
	public final String MSG_TOC_NAME_BLANK = MSG_PREFIX + "1001"; //$NON-NLS-1$
	public final String MSG_TOC_NOT_XML = MSG_PREFIX + "1002"; //$NON-NLS-1$
	public final String MSG_TOC_PLUGIN_BLANK = MSG_PREFIX + "1003"; //$NON-NLS-1$
	public final String MSG_TOC_PLUGIN_NONEXISTANT = MSG_PREFIX + "1004"; //$NON-NLS-1$
	public final String MSG_TOC_NOT_IN_PLUGIN = MSG_PREFIX + "1005"; //$NON-NLS-1$
	
}
