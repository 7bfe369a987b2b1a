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
				// The store is assigned before load(). If load fails, for example because no file
				// exists yet, later calls reuse the empty store, and the next save creates the
				// file.
				p_store = new PreferenceStore(getPreferenceFileName().toOSString());
				p_store.load();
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
				p_store = new PreferenceStore(getPreferenceFileName().toOSString());
				try {
					p_store.load();
				} catch (Exception e) {
					// Do nothing: the file does not exist yet
				}
			}
			p_store.setValue(key, value);
			// Each set writes the whole file immediately, and failures are silently ignored.
			p_store.save();
		} catch (Exception e) {
			// Do nothing
		}
	}
}
