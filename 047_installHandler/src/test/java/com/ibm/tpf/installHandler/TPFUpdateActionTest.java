/*
 * Runs TPFUpdateAction.execute against a fake old installation built in a temporary directory and
 * checks where each old setting lands. The setup writes a Menu Manager config under the install's
 * plugins folder, plus LPEX profile and auto-comment files under a fake user home. The action gets
 * the install location from a proxied IProfile and the feature from an installable unit, both
 * passed in the parameter map. The finally block restores the global resolver and deletes every
 * output so reruns start clean.
 */
package com.ibm.tpf.installHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.util.EnvVarResolver;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.metadata.MetadataFactory;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.query.Collector;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Installing the toolkit's main feature over an old installation (its p2 action): the old Menu
 * Manager configuration's own files go to the user's configuration in the workspace and the IBM
 * files it left out to TPFSHARE's removals list; the old LPEX profile becomes the LPEX editor's
 * Editor.properties and the old auto-comment settings go where the auto-commenter reads them.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFUpdateActionTest
{
	@Test
	public void theMainFeatureMigratesTheOldSettings() throws Exception
	{
		File root = Files.createTempDirectory("oldtk").toFile();
		File install = new File(root, "eclipse");
		File config = new File(install, "plugins/com.ibm.tpf.menumanager_2.0.3.5/config");
		config.mkdirs();
		Files.copy(Path.of("056_menumanager/config/config.dtd"), config.toPath().resolve("config.dtd"));
		Files.writeString(config.toPath().resolve("menumanagerconfig.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE root SYSTEM \"config.dtd\">\n<root>\n<project>%TPFSHARE%/IBMProjectActions.xml</project>\n<file>/home/user/MyActions.xml</file>\n</root>\n");
		File lpex = new File(root, "home/Application Data/IBM/LpexEditor");
		lpex.mkdirs();
		Files.writeString(lpex.toPath().resolve("Profile.properties"), "default.updateProfile.userProfile=true\n");
		Files.writeString(lpex.toPath().resolve("auto_comment.properties"), "HLASM.flag=PJ01234\n");
		// EnvVarResolver.resolver is static and global, so pointing USERPROFILE at root/home here
		// affects everything until the finally block sets it back to null.
		EnvVarResolver.resolver = new EnvVarResolver() {
			{
				envVars.setProperty("USERPROFILE", new File(root, "home").getPath());
			}
		};
		MetadataFactory.InstallableUnitDescription feature = new MetadataFactory.InstallableUnitDescription();
		feature.setId("com.ibm.tpf.installHandler.feature.group");
		feature.setVersion(Version.create("3.0.5"));
		// The proxy answers every getProperty call with the install path and any other method with
		// an empty collector, so the profile reports nothing installed.
		IProfile profile = (IProfile) Proxy.newProxyInstance(IProfile.class.getClassLoader(), new Class<?>[] { IProfile.class },
				(proxy, method, args) -> method.getName().equals("getProperty") ? install.getPath() : Collector.emptyCollector());
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("iu", MetadataFactory.createInstallableUnit(feature));
		parameters.put("profile", profile);

		File userConfig = Platform.getLocation().append(".metadata/.plugins/com.ibm.tpf.menumanager/menumanagerconfig.xml").toFile();
		// TPFSHARE comes from the real process environment, so the test needs it set.
		File removals = new File(System.getenv("TPFSHARE"), "ENTActionFileRemovals.xml");
		File editorSettings = Platform.getLocation().append(".metadata/.plugins/com.ibm.lpex/Editor.properties").toFile();
		File autoComment = Platform.getLocation().append(".metadata/.plugins/com.ibm.tpf.autocomment/auto_comment.properties").toFile();
		try
		{
			assertTrue(new TPFUpdateAction().execute(parameters).isOK());
			assertTrue(Files.readString(userConfig.toPath()).contains("/home/user/MyActions.xml"));
			String removed = Files.readString(removals.toPath());
			// IBMFileActions.xml was left out of the old config, so it is listed for removal;
			// IBMProjectActions.xml was kept, so it is not.
			assertTrue(removed.contains("IBMFileActions.xml") && !removed.contains("IBMProjectActions.xml"));
			// Both property files must arrive with their content unchanged.
			assertEquals("default.updateProfile.userProfile=true\n", Files.readString(editorSettings.toPath()));
			assertEquals("HLASM.flag=PJ01234\n", Files.readString(autoComment.toPath()));
		}
		finally
		{
			EnvVarResolver.resolver = null;
			userConfig.delete();
			removals.delete();
			editorSettings.delete();
			autoComment.delete();
		}
	}
}
