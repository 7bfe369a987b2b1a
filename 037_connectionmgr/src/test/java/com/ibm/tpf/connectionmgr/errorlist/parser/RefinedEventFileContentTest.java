/*
 * Feeds FILEID and ERROR lines one at a time to RefinedEventFileContent.addLine and reads the
 * attribute maps back from getMessageList. An ERROR line becomes a map only after a FILEID line
 * with the same file number has been seen. EventFileInfo supplies the host, user and action file,
 * and an optional fourth flag changes how the message id is built.
 */
package com.ibm.tpf.connectionmgr.errorlist.parser;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.junit.Test;

/**
 * The rules that turn the FILEID and ERROR lines of a compiler event file into marker attributes.
 */
public class RefinedEventFileContentTest
{
	/**
	 * A FILEID for file 00000001 whose path starts with ./, so it is resolved against the action
	 * file's folder.
	 */
	private static final String FILEID = "FILEID C 00000001 D0503260 103628 ./include/defs.h";

	@Test
	public void errorLineBecomesMarkerAttributesOfItsFile()
	{
		RefinedEventFileContent content = new RefinedEventFileContent(new EventFileInfo("zhost", "tpfuser", "/u/tpfuser/src/prog.c"));
		content.addLine(FILEID);
		// By position, 00000012 is the line, 00000007 the column, CCN3045 the id and E the
		// severity; the text after R is the message, kept with its double space.
		content.addLine("ERROR C 00000001 00000000 00000000 00000012 00000007 SU 0 CCN3045 E xx R Undeclared identifier  x.");

		Vector<?> markers = content.getMessageList();
		assertEquals(1, markers.size());
		Map<?, ?> attributes = (Map<?, ?>) markers.get(0);
		assertEquals(12, attributes.get(IMarker.LINE_NUMBER));
		assertEquals(7, attributes.get(IMarker.CHAR_START));
		assertEquals(IMarker.SEVERITY_ERROR, attributes.get(IMarker.SEVERITY));
		assertEquals("CCN3045", attributes.get("id"));
		assertEquals("Undeclared identifier  x.", attributes.get(IMarker.MESSAGE));
		// "./" is resolved against the folder of the file the action ran on
		assertEquals("/u/tpfuser/src/include/defs.h", attributes.get("sourceFileName"));
		assertEquals("/u/tpfuser/src/prog.c", attributes.get("actionFileName"));
		assertEquals("zhost", attributes.get("hostName"));
	}

	@Test
	public void compileJoinsTheIdFieldsAndMapsWarnings()
	{
		// With the fourth argument true the id is built from the CCN and W fields joined, and the
		// message must come out as a warning.
		RefinedEventFileContent content = new RefinedEventFileContent(new EventFileInfo("zhost", "tpfuser", "/u/a.c", true));
		content.addLine(FILEID);
		content.addLine("ERROR C 00000001 00000000 00000000 00000003 00000001 SU 0 CCN W xx R Unused variable y.");

		Map<?, ?> attributes = (Map<?, ?>) content.getMessageList().get(0);
		assertEquals("CCNW", attributes.get("id"));
		assertEquals(IMarker.SEVERITY_WARNING, attributes.get(IMarker.SEVERITY));
	}

	@Test
	public void linesOfUnknownFilesOrTooFewFieldsAreDropped()
	{
		RefinedEventFileContent content = new RefinedEventFileContent(new EventFileInfo("zhost", "tpfuser", "/u/a.c"));
		content.addLine(FILEID);
		// File 00000002 has no FILEID, the next ERROR line has too few fields, and the last FILEID
		// lacks its path, so none of the three adds a map.
		content.addLine("ERROR C 00000002 00000000 00000000 00000003 00000001 SU 0 CCN3045 E xx R no FILEID 2");
		content.addLine("ERROR C 00000001 00000000 too short");
		content.addLine("FILEID C 00000003");

		assertEquals(0, content.getMessageList().size());
	}

	@Test
	public void offsetFieldIsReadAsHex()
	{
		RefinedEventFileContent content = new RefinedEventFileContent(new EventFileInfo("zhost", "tpfuser", "/u/tpfuser/src/prog.asm"));
		content.addLine("FILEID ASM 00000001 D0503260 103628 /u/tpfuser/src/prog.asm");
		// The column field 0000000C is read as hexadecimal, giving 12.
		content.addLine("ERROR ASM 00000001 00000000 00000002 00000001 0000000C SU C0003 ASMA044E E xx R Undefined symbol X.");

		Map<?, ?> attributes = (Map<?, ?>) content.getMessageList().get(0);
		assertEquals(12, attributes.get(IMarker.CHAR_START));
	}
}
