/*
 * Tests the parsing rules of the migration on their own, without the platform runner. Each test
 * writes an input file into a temporary folder or feeds lines directly, runs one parser or
 * structure, and checks the fields it filled. Those are build options from bbsproj.cfg, loadset
 * systems, user IDs from bbsusr.tpf and working directories. The last test runs Main with "-?" to
 * check that the help is printed and nothing is migrated. FindBestUseridMatchForHostAndPath is
 * called statically after a parser is constructed, so that parser leaves its data in static state.
 */
package com.ibm.tpf.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** The parsing rules of the migration, on the class path (no message file needed). */
public class MigrationRulesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The parsers are given a folder, not a file, so this writes the named file into its own
	 * folder and returns the folder.
	 */
	private File dir(String name, String file, String text) throws Exception
	{
		File d = new File(tmp.getRoot(), name);
		d.mkdirs();
		Files.writeString(new File(d, file).toPath(), text);
		return d;
	}

	@Test
	public void bbsprojCfgBlocksSetTheBuildOptions() throws Exception
	{
		// Expected results traced below: FLAG'(0,ALIGN)' keeps just 0,ALIGN, NORENT clears RENT,
		// and the unknown SYSPARM(X) goes to the other options with a trailing space. SEQ'(72,80)'
		// keeps 72, C{-DCONLY} goes to the C-only options, and the LLM lines fill one-item lists.
		File d = dir("proj", "bbsproj.cfg", "// comment\nOE_A\n{\n-Wa,FLAG'(0,ALIGN)'\n-Wa,NORENT\n-Wa,SYSPARM(X)\n}\n"
				+ "OE_C\n{\n-Wc,SEQ'(72,80)'\n-Wc,NOTEMPINC\nC{-DCONLY}\n}\nLLM\n{\n  OBJLIB OBJ.LIB\n  INPUT in.o\n}\n");
		TPFPrefStructure s = new TPFPrefStructure();
		BBSProjCfgParser p = new BBSProjCfgParser(d.getPath(), s);

		assertTrue(p.isPopulatedFromFile());
		assertEquals("0,ALIGN", s.bo.assembleTextFLAG.toString());
		assertFalse(s.bo.assembleRENT);
		assertEquals("-Wa,SYSPARM(X) ", s.bo.getAssembleOtherOptions().toString());
		assertEquals("72", s.bo.cSEQM.toString());
		assertFalse(s.bo.cTEMPINC);
		assertEquals("-DCONLY ", s.bo.getCOnlyOtherOptions().toString());
		assertEquals("[OBJ.LIB]", s.bo.getLlmObjlib().toString());
		assertEquals("[in.o]", s.bo.getLlmInput().toString());
	}

	@Test
	public void anOptionWithOneQuoteDoesNotEndTheParse() throws Exception
	{
		TPFPrefStructure s = new TPFPrefStructure();
		// An unclosed quote in FLAG' is kept verbatim as an other option, and parsing goes on: the
		// following NORENT still clears RENT.
		new BBSProjCfgParser(dir("quote", "bbsproj.cfg", "OE_A\n{\n-Wa,FLAG'\n-Wa,NORENT\n}\n").getPath(), s);

		assertFalse(s.bo.assembleRENT);
		assertEquals("-Wa,FLAG' ", s.bo.getAssembleOtherOptions().toString());
	}

	@Test
	public void projectSettingsReplaceTheShareOtherOptions() throws Exception
	{
		TPFPrefStructure share = new TPFPrefStructure();
		new BBSProjCfgParser(dir("share", "bbsproj.cfg", "OE_A\n{\n-Wa,LIBMAC\n-Wa,SHARED\n}\n").getPath(), share);
		// The project structure starts from the share's build options, system and user info, so
		// LIBMAC carries over. The project's own OE_A lines then replace the share's other options
		// ("-Wa,MINE " alone) instead of adding to them.
		TPFPrefStructure proj = new TPFPrefStructure(share.bo, share.si, share.ui);
		new BBSProjCfgParser(dir("proj", "bbsproj.cfg", "OE_A\n{\n-Wa,MINE\n}\n").getPath(), proj);

		assertTrue(proj.bo.assembleLIBMAC);
		assertEquals("-Wa,MINE ", proj.bo.getAssembleOtherOptions().toString());
	}

	@Test
	public void loadsetLinesDifferingOnlyInDatasetShareOneSystemRow() throws Exception
	{
		SystemInformation si = new SystemInformation();
		si.addLoadsetSystemInfo("SYS1 B 1 2 OUT.A VOL1");
		// Same system, type and numbers as the line before, differing in spacing, dataset and
		// volume: by the counts asserted, this shares the single system row but adds a second GDS
		// row. The five-field SYS2 line adds no row of either kind.
		si.addLoadsetSystemInfo("SYS1  B  1 2  OUT.B   VOL2");
		si.addLoadsetSystemInfo("SYS2 C 3 4 OUT.A");
		// An empty element of a new DOM document serves as the parent, so BuildXMLTree's output is
		// all that is counted.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("root");
		si.BuildXMLTree(root);

		assertEquals(1, root.getElementsByTagName("entity").getLength());
		Element entity = (Element) root.getElementsByTagName("entity").item(0);
		Element systems = (Element) entity.getElementsByTagName("item").item(0);
		Element gds = (Element) entity.getElementsByTagName("item").item(1);
		assertEquals("Loadset_Systems_Info_Table", systems.getAttribute("name"));
		assertEquals(1, systems.getElementsByTagName("table-item").getLength());
		assertEquals("Loadset_Systems_Info_GDS_Table", gds.getAttribute("name"));
		assertEquals(2, gds.getElementsByTagName("table-item").getLength());
	}

	@Test
	public void userIdOfAFileComesFromTheBestTempdirElseTheHostUserid() throws Exception
	{
		File d = dir("proj", "bbsusr.tpf", "TEMPDIR: host1.site.example tmpuser /u\n"
				+ "TEMPDIR: host1 deepuser /u/deep\nUSERID: host1.site.example hfsuser\n");
		new UserInfoTpfParser(d.getPath());

		// Host names compare case-insensitively and the short host1 matches the qualified name.
		// Among TEMPDIRs whose folder starts the path, the deepest wins, /u/deep over /u. A path
		// under no TEMPDIR falls back to the host's USERID line, and an empty host matches
		// nothing.
		assertEquals("deepuser", UserInfoTpfParser.FindBestUseridMatchForHostAndPath("HOST1.site.example", "/u/deep/src"));
		assertEquals("tmpuser", UserInfoTpfParser.FindBestUseridMatchForHostAndPath("host1", "/u/other"));
		assertEquals("hfsuser", UserInfoTpfParser.FindBestUseridMatchForHostAndPath("host1", "/tpf/src"));
		assertNull(UserInfoTpfParser.FindBestUseridMatchForHostAndPath("", "/u/deep"));
	}

	@Test
	public void hostQualifiedUnixWorkingDirectoryKeepsItsWholePath() throws Exception
	{
		new UserInfoTpfParser(null);
		Projects p = new Projects("P");
		// Removed from the static project list, which the constructor evidently adds to, so this
		// project does not carry over into other tests.
		Projects.projectList.remove(p);
		// The Java string is the text \\host1\/usr/tpf/lib: the host before the backslash-slash is
		// split off, and the Unix path is kept whole, giving connection type Mounted.
		p.SetWorkingDirectory("\\\\host1\\/usr/tpf/lib");

		assertEquals("host1", p.host);
		assertEquals("/usr/tpf/lib", p.path);
		assertEquals("Mounted", p.conntype);
	}

	@Test
	public void questionMarkShowsTheHelpAndMigratesNothing() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			// "-?" comes between the folder arguments, and still only the help is printed; the
			// temporary root, also given as workspace, must stay empty.
			new Main(new String[] { tmp.getRoot().getPath(), "-?", "-w", tmp.getRoot().getPath() });
		}
		finally
		{
			System.setOut(saved);
		}
		String text = out.toString();
		assertTrue(text, text.contains("  -c\t" + StringResources.getString("IStringConstants.HELP_2")));
		assertFalse(text, text.contains("!"));
		assertEquals(0, tmp.getRoot().list().length);
	}
}
