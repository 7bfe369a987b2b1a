/*
 * Runs the whole migration in the platform by building legacy BBS input files under a temporary
 * folder. Each test then calls Main through run, which swaps in a fixed environment and captures
 * System.out. It checks the messages printed and which TPF files, launches and workspace projects
 * were or were not written. The resolver and the project list are static state shared by every
 * test, so restoreEnvironment puts the saved resolver back and empties the list after each one.
 */
package com.ibm.tpf.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import com.ibm.tpf.util.EnvVarResolver;

/**
 * The migration job inside the platform, where the TPFG79xx messages come from the bundle's
 * MigrationMessages.xml: preferences, toolbar and project migration, and its error paths.
 */
@RunWith(testsupport.InPlatform.class)
public class MigrationJobTest
{
	/**
	 * Each test gets a fresh root, so checks such as "ws does not exist" only see what that test's
	 * run of Main created.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read when the test object is built, before run installs an Env, so this is the resolver to
	 * put back after the test.
	 */
	private final EnvVarResolver savedEnv = EnvVarResolver.getInstance();

	/** An environment holding only the given variables. */
	private static class Env extends EnvVarResolver
	{
		/**
		 * Clearing before putAll means only the given map's entries exist; any variable left out,
		 * such as BBSSHARE in the second test, is undefined to the migration.
		 */
		Env(Map<String, String> vars)
		{
			envVars.clear();
			envVars.putAll(vars);
		}
	}

	@After
	public void restoreEnvironment()
	{
		// Without this, the Env installed by run would stay the resolver for later tests and code.
		EnvVarResolver.resolver = savedEnv;
		// Migrated projects are kept in this static list, so PROJA from one test would otherwise
		// still be listed in the next.
		Projects.projectList.clear();
	}

	/**
	 * Creates the parent folders first, so nested paths like "bbsproj/bbsproj.cfg" can be written
	 * in one call.
	 */
	private File write(String path, String text) throws Exception
	{
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/**
	 * The constructor of Main performs the run, so its printed messages are everything written to
	 * System.out during the call.
	 */
	private String run(Map<String, String> env, String... args) throws Exception
	{
		EnvVarResolver.resolver = new Env(env);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			new Main(args);
		}
		finally
		{
			// Restored in finally so a failing run of Main still gives later tests the real
			// System.out.
			System.setOut(saved);
		}
		return out.toString();
	}

	private String path(String name)
	{
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void migratesPreferencesToolbarAndProject() throws Exception
	{
		// The RENT option of the OE_A block and the SYSTEM SYS1 line come back below as
		// Assemble_Button_RENT and the System Name column.
		write("bbsproj/bbsproj.cfg", "OE_A\n{\n-Wa,RENT\n}\nLSET\n{\n  SYSTEM SYS1\n}\n");
		write("bbsproj/bbssys.cfg", "SYS1 B 1 2 TPF.OUT VOL1\n");
		// The TEMPDIR line supplies the user ID tpfuser later expected in the filter, and TIMEOUT
		// becomes Systems_Host_Text_TIMEOUT with value 30.
		write("bbsproj/bbsusr.tpf", "TEMPDIR: host1 tpfuser /u/tpfuser\nTIMEOUT: 30\n");
		write("bbsshare/bbsproj.cfg", "OE_C\n{\n-Wc,RENT\n}\n");
		write("bbsshare/bbstb.xml", "<Toolbar><Button><Command><FileName>build &amp;P</FileName></Command>"
				+ "<FlyText>Build: all</FlyText></Button></Toolbar>");
		// In the Java string, "\\\\host1\\/u/..." is the text \\host1\/u/tpfuser/proja, a
		// host-qualified Unix path; project.xml is expected to keep just /u/tpfuser/proja.
		File project = write("tk.xml", "<Projects><Container Name=\"PROJA\"><ContainerContent>"
				+ "<WorkingDir><Path>\\\\host1\\/u/tpfuser/proja</Path></WorkingDir><Files><File>"
				+ "<Path>\\\\host1\\/u/tpfuser/proja/src</Path><FileName>a.c</FileName></File></Files>"
				+ "</ContainerContent></Container></Projects>");

		String out = run(Map.of("BBSPROJ", path("bbsproj"), "BBSSHARE", path("bbsshare"),
				"TPFPROJ", path("tpfproj"), "TPFSHARE", path("tpfshare")),
				path("eclipse/"), "-p", "-t", "-c", project.getPath(), "-w", path("ws"));

		assertTrue(out, out.contains("TPFG7912I: The file " + path("tpfproj") + "/tpf_pref.xml was created from BBSPROJ."));
		assertTrue(out, out.contains("TPFG7913I: Project PROJA was migrated"));
		String projPref = Files.readString(new File(tmp.getRoot(), "tpfproj/tpf_pref.xml").toPath());
		assertTrue(projPref, projPref.contains("<item name=\"Assemble_Button_RENT\"/>"));
		assertTrue(projPref, projPref.contains("<item name=\"Compile_Button_RENT\"/>"));
		assertTrue(projPref, projPref.contains("<column name=\"System Name\" value=\"SYS1\"/>"));
		assertTrue(projPref, projPref.contains("<item name=\"Systems_Host_Text_TIMEOUT\" value=\"30\"/>"));
		String sharePref = Files.readString(new File(tmp.getRoot(), "tpfshare/tpf_pref.xml").toPath());
		assertFalse(sharePref, sharePref.contains("Assemble_Button_RENT"));
		String launch = Files.readString(new File(tmp.getRoot(),
				"ws/.metadata/.plugins/org.eclipse.debug.core/.launches/Build.launch").toPath());
		// The toolbar's &P, written as &amp;P in bbstb.xml, turns into ${tpf_variable:&P} inside a
		// quoted /C command, which the launch file escapes again as &amp; and &quot;.
		assertTrue(launch, launch.contains("value=\"/C &quot;build ${tpf_variable:&amp;P}&quot;\""));
		String projectXml = Files.readString(new File(tmp.getRoot(), "ws/PROJA/project.xml").toPath());
		assertTrue(projectXml, projectXml.contains("<item name=\"path\" value=\"/u/tpfuser/proja\"/>"));
		String filter = Files.readString(new File(tmp.getRoot(), "ws/PROJA/Filter1/filter.xml").toPath());
		assertTrue(filter, filter.contains("<column name=\"User ID\" value=\"tpfuser\"/>"));
		assertTrue(new File(tmp.getRoot(), "ws/PROJA/.project").isFile());
	}

	/**
	 * Only BBSPROJ and TPFPROJ are defined: the warning names BBSSHARE, the project preferences
	 * are still written, and no tpfshare folder is created.
	 */
	@Test
	public void missingEnvironmentVariablesAreReportedAndTheirFilesNotWritten() throws Exception
	{
		write("bbsproj/bbsproj.cfg", "OE_A\n{\n-Wa,RENT\n}\n");
		String out = run(Map.of("BBSPROJ", path("bbsproj"), "TPFPROJ", path("tpfproj")),
				path("eclipse/"), "-p", "-t", "-w", path("ws"));

		assertTrue(out, out.contains("TPFG7902W: The environment variable BBSSHARE is not defined."));
		assertTrue(new File(tmp.getRoot(), "tpfproj/tpf_pref.xml").isFile());
		assertFalse(new File(tmp.getRoot(), "tpfshare").exists());
	}

	@Test
	public void missingConfigurationAndProjectFilesAreReported() throws Exception
	{
		// The bbsproj folder exists but holds no bbsproj.cfg, which yields the TPFG7910W warning;
		// only the prefix of TPFG7906W is checked.
		new File(tmp.getRoot(), "bbsproj").mkdirs();
		String out = run(Map.of("BBSPROJ", path("bbsproj"), "TPFPROJ", path("tpfproj")),
				path("eclipse/"), "-p", "-c", path("none.xml"), "-w", path("ws"));

		assertTrue(out, out.contains("TPFG7910W: The file " + path("bbsproj") + "/bbsproj.cfg does not exist"));
		assertTrue(out, out.contains("TPFG7906W: "));
		// After the error for the missing project file, neither the project preferences nor the
		// workspace folder exists.
		assertTrue(out, out.contains("TPFG7909E: The file " + path("none.xml") + " does not exist. The migration ends."));
		assertFalse(new File(tmp.getRoot(), "tpfproj/tpf_pref.xml").exists());
		assertFalse(new File(tmp.getRoot(), "ws").exists());
	}
}
