/*
 * Runs in the workbench and exercises the registered EclipsePreferences configuration file in both
 * directions. Instance preferences changed in the platform are written to a .pref file named after
 * their node under the local update path. Files placed in the local path are applied to the
 * instance scope by ImportManager.refreshEclipsePreferences.
 */
package com.ibm.ftt.configurations.eclipse.preferences;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class EclipsePreferencesTest {

	private static EclipsePreferencesConfigurationFile configuration() {
		return (EclipsePreferencesConfigurationFile) ConfigurationClassRegistry.getConfigurationClassRegistry()
				.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences");
	}

	@Test
	public void changedInstancePreferencesAreRecordedInTheClientFolder() throws Exception {
		// The file is deleted first, so its existence shows that the recording has started.
		File file = new File(configuration().getLocalUpdatePath(), "com.example.recorded.pref");
		file.delete();
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode("com.example.recorded");
		// the ftt stand-in's core starts the recording in the workbench's early startup, as the host's
		// configurations core does; it may not have run yet
		for (int i = 0; i < 100 && !file.exists(); i++) {
			node.node("editor").put("tabs", Integer.toString(i));
			Thread.sleep(100);
		}
		// The last value written, 4, is the one the file must hold, under the key editor/tabs,
		// which includes the child node path.
		node.node("editor").put("tabs", "4");

		Properties recorded = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			recorded.load(in);
		}
		assertEquals("4", recorded.getProperty("editor/tabs"));
	}

	@Test
	public void localPreferenceFilesAreAppliedWithTheirPostprocess() throws Exception {
		File local = new File(configuration().getLocalPath());
		local.mkdirs();
		Properties imported = new Properties();
		imported.put("editor/tabs", "8");
		try (OutputStream out = new FileOutputStream(new File(local, "com.example.imported.pref"))) {
			imported.store(out, null);
		}
		// The UI file is checked through the perspective registry rather than the preference node,
		// showing that importing this file also applies the default perspective to the workbench.
		Properties ui = new Properties();
		ui.put("defaultPerspectiveId", "org.eclipse.jdt.ui.JavaPerspective");
		try (OutputStream out = new FileOutputStream(new File(local, "org.eclipse.ui.pref"))) {
			ui.store(out, null);
		}

		new ImportManager().refreshEclipsePreferences();

		assertEquals("8", InstanceScope.INSTANCE.getNode("com.example.imported").node("editor").get("tabs", null));
		assertEquals("org.eclipse.jdt.ui.JavaPerspective", PlatformUI.getWorkbench().getPerspectiveRegistry().getDefaultPerspective());
	}
}
