/*
 * Extends the LPEX install profile with settings read from a properties resource when LPEX
 * preloads. preload passes the loaded properties on only when they are non-null, so a missing or
 * unreadable resource leaves the profile unchanged.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.rse.ui.SystemBasePlugin;

public class LpexRegistration implements LpexPreload {
    /**
     * Called when the Lpex editor first loads. Extends the Lpex install profile with the
     * report editor preload properties.
     */
    public void preload() {
        Properties properties = loadProperties("ReportLPEXEditorPreload.properties"); //$NON-NLS-1$
        if (properties != null) {
            LpexView.extendInstallProfile(properties);
        }
    }

    private Properties loadProperties(String filename) {
        // The name is resolved relative to this class's package, and a missing resource yields
        // null.
        InputStream stream = LpexRegistration.class.getResourceAsStream(filename);
        if (stream != null) {
            try {
                Properties properties = new Properties();
                properties.load(stream);
                return properties;
            } catch (IOException e) {
                SystemBasePlugin.logError("Error loading properties file " + filename, e); //$NON-NLS-1$
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }    
}
