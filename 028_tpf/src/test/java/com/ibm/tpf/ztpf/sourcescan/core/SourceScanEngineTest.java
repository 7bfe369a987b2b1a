package com.ibm.tpf.ztpf.sourcescan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The engine scans a C file, an HLASM file and a SabreTalk file on the host (this machine) with the z/TPF migration
 * rules that 083 registers through the detector extension point, and reports the rules' results.
 */
@RunWith(testsupport.InPlatform.class)
public class SourceScanEngineTest
{
	@Test
	public void migrationRulesFlagCAndHLAsmConstructs() throws Throwable
	{
		ISourceScanRule[] all = allRules();
		File dir = Files.createTempDirectory("sscan").toFile();
		String c = ruleIDs(scan(all, dir, "qzz1.c", "#pragma strings(readonly)\nint main() { return 0; }\n"));
		String asm = ruleIDs(scan(all, dir, "qzz2.asm", "         GETPC CORE=R2\n"));
		// a SabreTalk file is scanned by the SabreTalk parser, whose statements are no comments
		String sbt = ruleIDs(scan(all, dir, "qzz3.sbt", " PROGRAM SABRE1;\n DECLARE X FIXED;\n X = CE1SVP;\n"));
		assertTrue(c, c.contains("OTRPRAGc"));
		assertTrue(sbt, sbt.contains("OTRSABRa"));
		assertTrue(asm, asm.contains("PJ33562a"));
	}

	@Test
	public void longIsFlaggedOnlyInsideSQLDeclareSection() throws Throwable
	{
		// PJ30189a flags the long between EXEC SQL BEGIN and END DECLARE SECTION, not the one after it
		String c = ruleIDs(scan(allRules(), Files.createTempDirectory("sscan").toFile(), "qzz4.c",
				"EXEC SQL BEGIN DECLARE SECTION;\nlong x;\nEXEC SQL END DECLARE SECTION;\nlong y;\n"));
		assertEquals(c, 1, c.split("PJ30189a", -1).length - 1);
	}

	@Test
	public void barePragmaLineLeavesTheNextPragmaFlagged() throws Throwable
	{
		String c = ruleIDs(scan(allRules(), Files.createTempDirectory("sscan").toFile(), "qzz5.c",
				"#pragma\n#pragma strings(readonly)\nint main() { return 0; }\n"));
		assertTrue(c, c.contains("OTRPRAGc"));
	}

	/** The rules of every detector contributed through the extension point. */
	private static ISourceScanRule[] allRules()
	{
		Vector<ISourceScanRule> rules = new Vector<ISourceScanRule>();
		for (int i = 0; i < SourceScanExtensionUtility.getContributedDetectors().size(); i++)
		{
			rules.addAll(SourceScanExtensionUtility.getContributedDetectors().elementAt(i).getDetectors());
		}
		return rules.toArray(new ISourceScanRule[rules.size()]);
	}

	private static EntireScanResult scan(ISourceScanRule[] rules, File dir, String name, String text) throws Throwable
	{
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		ISupportedBaseItem item = ConnectionManager.getBaseItemFromConnectionPath(
				ConnectionManager.createStorableConnectionPath(f.getAbsolutePath(), 1), false, true).getResult();
		return SourceScanEngine.performScan(rules, item, null, null, SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY, null);
	}

	private static String ruleIDs(EntireScanResult result)
	{
		StringBuilder ids = new StringBuilder();
		for (MarkerInformation m : result.getAllFileRuleMatches())
		{
			ids.append(m.getErrorID()).append(' ');
		}
		return ids.toString();
	}
}
