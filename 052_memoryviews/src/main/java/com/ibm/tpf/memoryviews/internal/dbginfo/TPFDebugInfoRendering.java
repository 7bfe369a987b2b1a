/*
 * Configures the generic debug information table for one rendering type. For that type it supplies
 * the host command, column titles, label and content providers, and the sorter id that the base
 * rendering asks for. Column titles are read from and saved to the preference store through
 * TPFDebugInfoUtil. Rows are maps from field name to value, and TPFDebugInfoLabelProvider labels
 * them.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;
import com.ibm.tpf.memoryviews.internal.renderings.TPFAbstractDebugInfoRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFDebugInfoAbstractContentProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A debug information table, by rendering type: 1 DETAC data levels, 2 DETAC DECBs (4 and 5 the
 * same for APCDB), 3 ALASC, 6 record hold. Its rows are the lines the host answers the type's
 * command with.
 */
public class TPFDebugInfoRendering extends TPFAbstractDebugInfoRendering
{
	/**
	 * Type 4 has no case in getHostCommand and gets the data level command through the default
	 * branch; type 5 shares the DECB case.
	 */
	public static final int TYPE_DETAC_DL = 1;
	public static final int TYPE_DETAC_DECB = 2;
	public static final int TYPE_ALASC = 3;
	public static final int TYPE_DETAC_APCDB_DL = 4;
	public static final int TYPE_DETAC_APCDB_DECB = 5;
	public static final int TYPE_RECORD_HOLD = 6;

	public TPFDebugInfoRendering(int type)
	{
		super(type);
	}

	/** The host command of a rendering type. */
	protected static String getHostCommand(int renderingType)
	{
		switch (renderingType)
		{
		case TYPE_DETAC_DECB:
		case TYPE_DETAC_APCDB_DECB:
			return ITPFMemoryViewsConstants.HOST_CMD_DETAC_DECB;
		case TYPE_ALASC:
			return ITPFMemoryViewsConstants.HOST_CMD_ALASC;
		case TYPE_RECORD_HOLD:
			return ITPFMemoryViewsConstants.HOST_CMD_RH;
		// Any type not named above, including 1, 4 and unknown values, gets the data level
		// command.
		default:
			return ITPFMemoryViewsConstants.HOST_CMD_DETAC_DL;
		}
	}

	protected String[] getColumnTitles(int renderingType)
	{
		return TPFDebugInfoUtil.getInstance().getColumnTitles(renderingType);
	}

	protected void saveColumnTitles(int renderingType, String[] columnTitles)
	{
		TPFDebugInfoUtil.getInstance().saveColumnTitles(renderingType, columnTitles);
	}

	protected String getAddressKey(int renderingType)
	{
		// Every type reads the row's address from the same field, whatever the rendering type.
		return ITPFMemoryViewsConstants.VARIABLE_ADDRESS;
	}

	protected IBaseLabelProvider getLabelProvider(String[] columnTitles)
	{
		return new TPFDebugInfoLabelProvider(columnTitles);
	}

	protected ITreeContentProvider getContentProvider(int renderingType)
	{
		// The provider asks for its command by type, and this subclass turns that type into the
		// command string through getHostCommand.
		return new TPFDebugInfoAbstractContentProvider(this, renderingType) {
			protected void setHostCommand(int type)
			{
				setHostCommand(getHostCommand(type));
			}
		};
	}

	protected String getSorterID()
	{
		// All rendering types return the same sorter id.
		return ITPFMemoryViewsConstants.PERSISTENT_ID_DBG_INFO_SORTER;
	}
}
