package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;

import java.util.Arrays;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The columns of the debug information renderings (DETAC data levels and DECBs, ALASC, record
 * hold). A column is a field name of the host's reply lines ("NAME=value,..."), and its title is
 * the field name as the host writes it, with underscores shown as blanks. The columns a user
 * picked for a rendering type (Organize Columns, which offers every field of the reply) are kept in
 * the plug-in's preference store; until then a rendering has no columns.
 */
public class TPFDebugInfoUtil
{
	private static TPFDebugInfoUtil _instance;

	public static synchronized TPFDebugInfoUtil getInstance()
	{
		if (_instance == null)
		{
			_instance = new TPFDebugInfoUtil();
		}
		return _instance;
	}

	/** The title shown for a field name. */
	public String getTextRepresentation(String stringID)
	{
		return stringID == null ? "" : stringID.replace('_', ' '); //$NON-NLS-1$
	}

	/** The field name of a shown title. */
	public String getStringID(String text)
	{
		return text == null ? "" : text.trim().replace(' ', '_'); //$NON-NLS-1$
	}

	private String getKey(int renderingType)
	{
		return ITPFMemoryViewsConstants.PERSISTENT_ID_DETAC_ATTRIBUTES + renderingType;
	}

	/** The field names the user picked for the rendering type (none picked: an empty array). */
	public String[] getColumnTitles(int renderingType)
	{
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		String titles = store.getString(getKey(renderingType));
		if (titles == null || titles.length() == 0)
		{
			return new String[0];
		}
		return Arrays.stream(titles.split(",")).filter(s -> s.length() > 0).toArray(String[]::new); //$NON-NLS-1$
	}

	public void saveColumnTitles(int renderingType, String[] columnTitles)
	{
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().setValue(getKey(renderingType), String.join(",", columnTitles)); //$NON-NLS-1$
	}
}
