package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexPlugin;
import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
* Preloaded by LPEX to migrate old LPEX settings and extend the install profile.
*/
public class LpexRegistration implements LpexPreload
{
	/**
	 * Called by LPEX at preload. Settings are migrated before the install profile is extended.
	 */
	public void preload()
	{
		migrateLPEXSettings();
		
		Properties properties = TPFEditorPlugin.loadProperties("TPFLPEXEditorPreload");
		LpexView.extendInstallProfile(properties);
		
		// prefs value arbitrary but might as well initialize
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		// The value read is discarded.
		store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile");
		// this will cause the static content to load
		MacroFilesMaps.loadDefaults();
	}

	private void migrateLPEXSettings()
	{
		// should we export the old LPEX settings if they exist?
		IPath path = LpexPlugin.getDefault().getStateLocation().append("Editor.properties");
		try
		{
			// The preference store returns 0 for an unset long, so the first run imports whenever
			// the other conditions hold.
			long timestamp = TPFEditorPlugin.getDefault().getPreferenceStore().getLong(
					"TPFEditor.properties.timestamp");
			// if timestamp is 0, then we create a timestamp equal to the timestamp for the file we just 
			// exported. Then next time we only migrate the settings if the old settings file has 
			// been modified 
			File file = new File(path.toOSString());
			// The import is skipped when the settings file is the default profile itself.
			// Otherwise it runs on the first run, after the settings file changes, or when the
			// default profile file is missing.
			String defaultProfile = LpexView.globalQuery("defaultProfile");
			File defaultFile = new File(defaultProfile);
			// if we're able to read the lpex settings
			if (file.exists() && !path.toOSString().equals(defaultProfile) && 
					(timestamp == 0 || timestamp < file.lastModified() || !defaultFile.exists()))
			{
				/*
				 * Copies the LPEX settings into a file with 34 appended to its name, then runs:
				 *		profile import <filename>
				 *		profile flush
				 * and deletes that file.
				 */
				long lastModified = file.lastModified();
				// The modification time is taken before the import so the stored timestamp is the
				// settings file's own.
				InputStream input = null;
				input = new FileInputStream(file);
				Properties properties = new Properties();
				try
				{
					properties.load(input);
				}
				finally
				{
					input.close();
				}
				// create a new file with 34 appended to the name we can use
				String extension = path.getFileExtension();
				// For example, ".../Editor.properties" becomes ".../Editor.34.properties".
				String newFileName = path.toOSString().substring(0, path.toOSString().lastIndexOf(extension)) +
				"34." + extension;
				file = new File(newFileName);
				file.createNewFile();
				migrateOldLpexProperties(file, properties);
				LpexView.doGlobalCommand("profile import \"" + newFileName + "\"");
				LpexView.doGlobalCommand("profile flush");
				
				// make sure the profile array in LPEX is in synch with the profile file just loaded
				LpexView.doGlobalCommand("updateProfile all");
				// delete the temporary file we just created
				file.delete();
				// Stored only after the import completes. Any exception skips it, so the next
				// start tries again.
				TPFEditorPlugin.getDefault().getPreferenceStore().setValue(
						"TPFEditor.properties.timestamp", lastModified);
			}
		}
		catch (Exception e)
		{
			// Failures are only logged, so preload still extends the install profile.
			SystemBasePlugin.logError("Unable to import LPEX settings from " + path.toOSString(), e);
		}		
	}
	
	private void migrateOldLpexProperties(File file, Properties properties)
	{
		OutputStream output = null;
		try
		{
			// stringPropertyNames returns a snapshot, so removing and adding keys inside the loop
			// does not disturb the iteration.
			Iterator<String> iterator = properties.stringPropertyNames().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				String value = properties.getProperty(key);
				// Unprefixed keys are moved under the prefix, and keys that already carry it stay
				// as they are. For example, "foo" becomes "/instance/com.ibm.lpex/foo".
				if (!key.startsWith("/instance/com.ibm.lpex/"))
				{
					properties.remove(key);
					properties.put("/instance/com.ibm.lpex/" + key, value);
				}
			}
			// Header entries of the preference-export layout, written along with the prefixed
			// keys.
			properties.setProperty("file_export_version", "3.0");
			properties.setProperty("!/instance/com.ibm.lpex", "");
			output = new FileOutputStream(file);
			try
			{
				properties.store(output, "");
			}
			finally
			{
				output.close();
			}
		}
		catch (Exception e)
		{
			// On failure the created file is left as is, and the error is passed on so the caller
			// skips the import and the timestamp.
			SystemBasePlugin.logError("Unable to migrate LPEX settings from " + file.getPath(), e);
			throw new RuntimeException(e);
		}		
	}
}
