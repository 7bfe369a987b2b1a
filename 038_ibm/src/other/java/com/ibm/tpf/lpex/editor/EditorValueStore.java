package com.ibm.tpf.lpex.editor;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * Utility class that stores editor settings.
 */
public class EditorValueStore {
	
	/**
	 * Loaded lazily on first access and shared by all reads and writes.
	 */
	private static PreferenceStore p_store;
	
	private static IPath getPreferenceFileName() {
		IPath path = ((Plugin) TPFEditorPlugin.getDefault()).getStateLocation();
		path = path.append("TPFLPEXEditor.properties");
		return path;
	}	
	
	/**
	 * Retrieve a property from the properties file.
	 * 
	 * @param name the property name.
	 * @return the value or <code>null</code> if the store cannot be read.
	 */
	public static String getProperty(String name) {
		String value = null;
		
		try {
			if (p_store == null) {
				// The store is kept only after a successful load(). If load fails, for example
				// because no file exists yet, the next call tries again, and setProperty creates
				// the file.
				PreferenceStore store = new PreferenceStore(getPreferenceFileName().toOSString());
				store.load();
				p_store = store;
			}
			
			value = p_store.getString(name);
		} catch(Exception e) {
			// Do nothing
		}
	
		return value;
	}
	
	/**
	 * Stores a property in the properties file.
	 * 
	 * @param key the property name.
	 * @param value the value to store.
	 */
	public static void setProperty(String key, String value) {
		try {
			if (p_store == null) {
				PreferenceStore store = new PreferenceStore(getPreferenceFileName().toOSString());
				// Only a missing file starts an empty store. A file that exists but cannot be
				// read is not saved over.
				if (getPreferenceFileName().toFile().exists()) {
					store.load();
				}
				p_store = store;
			}
			p_store.setValue(key, value);
			// Each set writes the whole file immediately, and failures are silently ignored.
			p_store.save();
		} catch (Exception e) {
			// Do nothing
		}
	}
}
