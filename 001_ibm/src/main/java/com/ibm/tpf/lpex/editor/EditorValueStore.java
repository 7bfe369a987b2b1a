package com.ibm.tpf.lpex.editor;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * Editor values are kept in one properties file in the plugin state location, shared statically
 * and loaded on first use.
 */
public class EditorValueStore
{
    private static PreferenceStore p_store;

    private static IPath getPreferenceFileName()
    {
        IPath path = TPFEditorPlugin.getDefault().getStateLocation();
        path = path.append("TPFLPEXEditor.properties"); //$NON-NLS-1$
        return path;
    }

    public static String getProperty(String name)
    {
        String value = null;
        try
        {
            // p_store is assigned only after load() succeeds. If load throws, the next call
            // tries again.
            if (p_store == null)
            {
                PreferenceStore store = new PreferenceStore(
                        getPreferenceFileName().toOSString());
                store.load();
                p_store = store;
            }
            value = p_store.getString(name);
        } catch (Exception e)
        { // probably does not exist
        }
        return value;
    }

    public static void setProperty(String key, String value)
    {
        try
        {
            if (p_store == null)
            {
                PreferenceStore store = new PreferenceStore(
                        getPreferenceFileName().toOSString());
                // Only a missing file starts an empty store; a file that cannot be read is not
                // saved over.
                if (getPreferenceFileName().toFile().exists())
                {
                    store.load();
                }
                p_store = store;
            }
            p_store.setValue(key, value);
            // Every setProperty call writes the whole file.
            p_store.save();
        } catch (Exception e)
        {
        }

    }

}
