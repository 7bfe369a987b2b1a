package com.ibm.lpex.hlasm.macroFiles;

import static org.junit.Assert.assertTrue;

import com.ibm.lpex.hlasm.instructions.IInstruction;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A macro file in the old .dat form is migrated when it is loaded: its TPF macros become macro
 * instructions of the macro file, which saves them as XML.
 */
@RunWith(testsupport.InPlatform.class)
public class MacroFileMigrationTest
{
	@Test
	public void datFileIsMigratedToXml() throws Exception
	{
		File dat = new File(Files.createTempDirectory("tpfmacros").toFile(), "user.dat");
		Files.writeString(dat.toPath(), "[TPF]\nMYMAC NAME=name,[COUNT=n]\n");
		MacroFile macroFile = new MacroFile(dat.getAbsolutePath());
		macroFile.setShowMessages(false);
		macroFile.load(new NullProgressMonitor());
		StringBuilder names = new StringBuilder();
		for (IInstruction i : macroFile.getMacroInstructions())
			names.append(i.getName()).append(' ');
		assertTrue(names.toString(), names.toString().contains("MYMAC"));
		macroFile.save(true);
		String xml = Files.readString(dat.toPath());
		assertTrue(xml, xml.contains("<hlasmDat") && xml.contains("<name>MYMAC</name>"));
	}

	@Test
	public void registersReplaceIsKeptByMigration() throws Exception
	{
		File dat = new File(Files.createTempDirectory("tpfmacros").toFile(), "user.dat");
		Files.writeString(dat.toPath(), "[REGISTERS REPLACE]\nR1 R2\n");
		MacroFile macroFile = new MacroFile(dat.getAbsolutePath());
		macroFile.setShowMessages(false);
		macroFile.load(new NullProgressMonitor());
		assertTrue(macroFile.getGeneralSettings().getRegisterListAsString(),
				macroFile.getGeneralSettings().getOverrideRegisters());
	}
}
