/*
 * Extends the LPEX install profile with TPF editor settings when LPEX runs its preload hook,
 * reading them from a properties file packaged beside this class.
 */
package com.ibm.tpf.core.editor;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.rse.ui.SystemBasePlugin;

public class LpexRegistration implements LpexPreload
{
    /**
     * Loads the TPF editor preload properties and extends the LPEX
     * install profile with them.
     */
	public void preload()
	{
		Properties properties = loadProperties("TPFLPEXEditorPreload.properties");  //$NON-NLS-1$
		if (properties != null)
			LpexView.extendInstallProfile(properties);

	}
	

	private Properties loadProperties(String filename)
	{
		// A relative name resolves against this class's package; null here means the file is not
		// packaged, and preload then changes nothing.
		InputStream fin = LpexRegistration.class.getResourceAsStream(filename);
		if (fin != null)
		{
			try
			{
				Properties p = new Properties();
				p.load(fin);
				return p;
			}
			catch (IOException e)
			{
				SystemBasePlugin.logError("Error loading properties file " + filename, e); //$NON-NLS-1$
				return null;
			}
			finally
			{
				// A failure closing the stream is ignored, since by then the properties were
				// already read or the load already failed.
				try
				{
					fin.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		else
		{
			return null;
		}
	}
}
