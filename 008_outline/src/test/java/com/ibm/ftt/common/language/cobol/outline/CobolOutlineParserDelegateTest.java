/*
 * Tests the COBOL outline parser on small fixed-form programs built line by line. The result is an
 * array of program nodes, each the root of a CobolParseNode tree whose statement types come from
 * ICobolElementType. The cases cover data items nested by level number and COPY lines. They also
 * cover paragraphs and their line numbers, a PROCESS line before a second program, a program name
 * on the line after PROGRAM-ID, and empty source.
 */
package com.ibm.ftt.common.language.cobol.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class CobolOutlineParserDelegateTest {

	/**
	 * Ends every line, the last one too, with a newline, so each argument is one source line.
	 */
	private static String program(String... lines) {
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	/**
	 * Throws a NullPointerException when the node has no children, because getChildren then
	 * returns null.
	 */
	private static CobolParseNode child(CobolParseNode node, int index) {
		return node.getChildren().get(index);
	}

	@Test
	public void outlinesDivisionsParagraphsAndNestedLevels() {
		CobolParseNode[] outline = new CobolOutlineParserDelegate().parse(program(
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. PAYROLL.",
				"       DATA DIVISION.",
				"       WORKING-STORAGE SECTION.",
				"       01  REC.",
				"           05  A        PIC X.",
				"               88  A-ON VALUE 'Y'.",
				"           05  B        PIC X.",
				"           COPY RECB.",
				"       PROCEDURE DIVISION.",
				"       MAIN-PARA.",
				"           DISPLAY 'HI'.",
				"       END PROGRAM PAYROLL."));

		assertEquals(1, outline.length);
		CobolParseNode programNode = outline[0];
		// 14 is PROGRAM in ICobolElementType; the 3 and 6 below are SECTION and PARAGRAPH.
		assertEquals(14, programNode.getStatementType());
		assertEquals("PROGRAM: PAYROLL", programNode.getLabel());

		Vector<CobolParseNode> divisions = programNode.getChildren();
		// The identification, data and procedure divisions are the program's three children in
		// source order, so index 1 is the data division.
		assertEquals(3, divisions.size());
		CobolParseNode data = divisions.get(1);
		CobolParseNode section = child(data, 0);
		assertEquals(3, section.getStatementType());
		CobolParseNode rec = child(section, 0);
		assertEquals(1, rec.getLevelValue());
		// 05 B closes 88 A-ON and 05 A and nests under 01 REC; COPY closes the data items
		assertEquals(2, rec.getChildren().size());
		assertEquals("COPY RECB.", child(section, 1).getLabel());
		assertEquals(88, child(child(rec, 0), 0).getLevelValue());
		assertEquals("B", child(rec, 1).getModelName());

		CobolParseNode paragraph = child(divisions.get(2), 0);
		assertEquals(6, paragraph.getStatementType());
		assertEquals("MAIN-PARA.", paragraph.getLabel());
		// MAIN-PARA is the eleventh line given, so line numbers count from 1.
		assertEquals(11, paragraph.getLine());
	}

	@Test
	public void processLinesSetTheStartLineOfTheNextProgram() {
		CobolParseNode[] outline = new CobolOutlineParserDelegate().parse(program(
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. FIRST.",
				"       END PROGRAM FIRST.",
				"       PROCESS NODYNAM",
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. SECOND."));

		assertEquals(2, outline.length);
		assertEquals(1, outline[0].getLine());
		assertEquals("PROGRAM: SECOND", outline[1].getLabel());
		assertEquals(4, outline[1].getLine());
	}

	@Test
	public void aProgramNameOnTheNextLineIsReadAfterItsSequenceNumber() {
		CobolParseNode[] outline = new CobolOutlineParserDelegate().parse(program(
				"000100 IDENTIFICATION DIVISION.",
				"000200 PROGRAM-ID.",
				"000300     PAYROLL."));

		assertEquals("PROGRAM: PAYROLL", outline[0].getLabel());
	}

	@Test
	public void emptySourceHasNoOutline() {
		// Empty source yields null rather than an empty array.
		assertNull(new CobolOutlineParserDelegate().parse(""));
	}
}
