package com.ibm.tpf.ztpf.migration.asmparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.AssemblerInstruction;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.rules.asm.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationResultsUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * Scans through the contents of an assembler file, classifies each line
 * (comments, labels, operations, operands, continuations, remarks) and checks
 * the assembler instructions found against the migration rules.
 */
public class TPFHLAsmMigrationParser {	
	
	ITPFHLAsmMigrationParserRule[] rules;
	String[] fileContents;
	MarkerInformation[] results = new MarkerInformation[0];
	
	/**
	 * Creates a new assembler parser to scan the given file which checks all applicable rules.
	 * 
	 * @param fileToParse - the file to parse to find assembly lines.
	 */
	public TPFHLAsmMigrationParser(ISupportedBaseItem fileToParse) {
		rules = new ITPFHLAsmMigrationParserRule[0];
		fileContents = readFile(fileToParse);

	}
	
	/**
	 * @param linesToScan
	 * @param lineOffsetAlreadyParsed The line number offset from the actual file being scanned
	 * that these lines start at.  This is needed to able to properly mark errors in the file.
	 */
	public TPFHLAsmMigrationParser(String[] linesToScan, int lineOffsetAlreadyParsed) {
		// lineOffsetAlreadyParsed is added to every reported line number, so that markers land on
		// the real file lines.
		rules = new ITPFHLAsmMigrationParserRule[0];
		fileContents = linesToScan;
		sectionLineOffset = lineOffsetAlreadyParsed;
		
	}
	
	/**
	 * Parses all lines again with the given rules. results is never cleared, so findings from
	 * earlier scans remain.
	 */
	public void scan(ITPFHLAsmMigrationParserRule rules[]) {
		this.rules = rules;
		parseAll();
	}

	Vector repairedContent = null;
	int furthestLineSoFar = -1;
	
	/**
	 * Code
	 */
	protected long classContinue = (long) 1; // continues on next line
	protected long classForwardLink = (long) 2; // continues from previous
                                                // line
	protected long classBackwardLink = (long) 4; // backward link present
	protected long classCode = (long) 8; // assembler code element
	protected long classComment = (long) 16; // comment element
	protected long classError = (long) 32; // in error
	protected long classSequence = (long) 64; // sequential info present

	/**
	 * Any Element
	 */
	protected long classQString = (long) 128; // in ' ' state on continuation
	protected long classRemark = (long) 256; // remark present

	/**
	 * Operation Type Line
	 */
	protected long classOperand = (long) 512; // 'operands' string
	protected long classPendingOp = (long) 1024; // pending operands implied

	/**
	 * Operation Type Element
	 */
	protected long classOperLine = (long) 2048; // operation type line

	/**
	 * Sub Class for Operation Type Line
	 */
	protected long classMachineIns = (long) 4096; // machine instruction line
	protected long classAssemIns = (long) 8192; // assembler instruction line
	protected long classLabel = (long) 16384; // label-only line
	protected long classBranch = (long) 32768; // branching instruction line
	protected long classUnknown = (long) 65536; // not specified what type of
												// para line
	/**
	 * Assembler Macro Classification
	 */
	protected long classAsmMacroB = (long) 131072; // beginning assembler
													// macro
	protected long classAsmMacroE = (long) 262144; // ending assembler macro
	protected long classAsmMacroN = (long) 524288; // nested assembler macro

	/**
	 * Preprocessor Classifications
	 */
	protected long classMacroCall = (long) 1048576; // macro call, no
													    // expansion
													
	protected long   classAll = (long)2097152;  // all
	
	
	/**
	 * Assembler Macro Parsing State
	 */
	private int macroState;
	/**
	 * Builds up the classifications we place in the lineBits for the currently parsed line.
	 */
	long m_classes;
	/**
	 * Keeps track of the location for extracting of macro name.
	 */
	private int firstMacroName;
	private int lastMacroName;
	private final static int MACRO_NONE = 0;
	private final static int MACRO_HEADER = 1;
	private final static int MACRO_PROTO = 2;

	/**
	 * Parenthesis depth of the current statement. It is kept across continuation lines.
	 */
	int m_paren;
	String	m_all_operands = "";

	static String Specials = "+-,=.*()`/&";
	static String Attributes = "TLSIKNDOtlsikndo";
	String lineInstruction;
	private long lineBits[];
	int sectionLineOffset = 0;

	/**
	 * Goes through and parses all the lines in the file that are in the scan 
	 * range.  It stores the classification information to a line classes array
	 * so the different methods can decide what they need to scan.
	 */
	private void parseAll() {
		// The do-while parses index 0 even when there are no lines, and getLineText then returns
		// "". The extra entry keeps that write in range.
		lineBits = new long[getLineCount()+1]; // one extra entry
		firstMacroName = 0;
		lastMacroName = 0;
		macroState = MACRO_NONE;
		try {
			int nFirst = 0;
			int nLast = getLineCount();
			int i = nFirst;
			do {
				parseLine(i, false);
				// This overwrites the merged value from setElementClasses with exactly this line's
				// classes. Lines must be parsed in order, because each one reads the stored bits
				// of the line before.
				lineBits[i] = m_classes;
			} while (++i < nLast);
		} catch (Exception e) { // failed, bail out
			ZTPFMigrationPlugin.writeTrace(getClass().getName(), "Error Parsing File : " + e.getMessage(), 30, Thread.currentThread());
		}
	}

	/**
	 * Parses a particular line of the file and classifies it as either macro or not
	 * and where it split parts of the line up.
	 */
	private void parseLine(int lxLine, boolean ignore_pending) {
		// m_classes is shared state. It is reset here, which is why callers that parse again save
		// and restore it.
		m_classes = 0;
		String line = getLineText(lxLine);
		furthestLineSoFar = Math.max(furthestLineSoFar, lxLine);
		int len = line.length();
		// Index 71 is column 72, the continuation column. Columns 73 to 80 hold sequence data, and
		// text beyond column 80 is traced.
		if (len > 71) {
			if (line.charAt(71) != ' ') {
				m_classes |= classContinue;
			}
			if (len > 72) {
				for (int i = 72; i < len && i < 80; ++i) {
					// don't do anything right now.
				}
				m_classes |= classSequence;
			}
			if (len > 80) {
				if (isBlank(line, 80, line.length())) {
					for (int i = 80; i < len; ++i) {
						// don't do anything right now.
					}
				}
				else {
					for (int i = 80; i < len; ++i) {
						// don't do anything right now.
					}
					ZTPFMigrationPlugin.writeTrace(getClass().getName(),
							"Error on Line:" + lxLine + " - Text beyond Column 80.",
							275,
							Thread.currentThread());

				}
			}
		}

		// A line is a continuation when the stored bits of the previous line have classContinue
		// set, meaning column 72 was non-blank.
		if (lxLine - 1 >= 0 && (lineBits[lxLine - 1] & classContinue) != 0) { // continued
																				// from
																				// prev
																				// line
			if (line.length() < 16 && isBlank(line)) {
				for (int i = 0; i < len; ++i) {
					// don't do anything right now.
				}
			} else if (!isBlank(line, 0, 15)) {
				for (int i = 0; i < 15 && i < len; ++i) {
					// don't do anything right now.
				}
				for (int i = 15; i < len && i < 71; ++i) {
					// don't do anything right now.
				}
				ZTPFMigrationPlugin.writeTrace(getClass().getName(),
						"Error on Line:" + lxLine + " - Text below column 15.",
						275,
						Thread.currentThread());
			}
			if (isBlank(line, 0, 70) && // blank or
					(lineBits[lxLine - 1] & classQString) != 0) { // ' state
				ZTPFMigrationPlugin.writeTrace(getClass().getName(),
						"Error on Line:" + lxLine + " - Un ended string.",
						275,
						Thread.currentThread());
			}
			// Index 15 is column 16, where continued operands must start.
			if (line.length() >= 16 && !Character.isWhitespace(line.charAt(15))) { // continued
																					// operands
				if ((lineBits[lxLine - 1] & (classOperand | classPendingOp)) != 0) { // from
																						// prev
																						// line
					int pos = 0;
					pos = parseLayout(line, pos, 70);
					pos = parseOperands(line, lxLine, pos,
							lineBits[lxLine - 1], ignore_pending);
					pos = parseLayout(line, pos, 70);
					parseRemarks(line, pos);
				}
			} else { // parse 'basic' continuation line
				// The previous line expected more operands but this line has none in column 16. So
				// that line is parsed again with ignore_pending, which makes the collected
				// operands reach checkRules. m_classes is saved because the nested parseLine
				// resets it.
				if ((lineBits[lxLine - 1] & (classOperand | classPendingOp)) != 0) {
					// from prev line: reparse the previous line with pending operands ignored
					long temp_classes = m_classes;
					int prev_line_number = lxLine - 1;
					m_classes = 0;
					if (prev_line_number >= 0) {
						parseLine(prev_line_number, true);
					}
					m_classes = temp_classes;
				}
				if (!isBlank(line, 0, 16)) {
					for (int i = 0; i < 16 && i < len; ++i) {
						// don't do anything right now.
					}
					for (int i = 16; i < len && i < 71; ++i) {
						// don't do anything right now.
					}
					ZTPFMigrationPlugin
							.writeTrace(
									getClass().getName(),
									"Error on Line:" + lxLine
											+ " - Text before column 16.",
									275,
									Thread.currentThread());
				} else {
					parseRemarks(line, 0);
				}
			}

			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				} else {
					macroState = MACRO_NONE; // error, lose macro state
				}
			}
			setElementClasses(lxLine);

		} // continuation line
		else if (isBlank(line, 0, 70)) { // nothing in the line
			if (lxLine - 1 >= 0) {
				// end of line string still open on the previous line
				if ((lineBits[lxLine - 1] & classQString) != 0) {
					ZTPFMigrationPlugin.writeTrace(getClass().getName(),
							"Error on Line:" + lxLine + " - Unended String.",
							275,
							Thread.currentThread());
				}
			}
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				} else {
					macroState = MACRO_NONE; // error, lose macro state
				}
			}
			for (int i = 0; i < len && i < 71; ++i) {
				// don't do anything right now.
			}
			setElementClasses(lxLine);
		} // nothing in line
		else if (line.startsWith("*") || line.startsWith(".*")) { // a comment
			for (int i = 0; i < len && i < 71; ++i) {
				// don't do anything right now.
			}
			m_classes |= classComment;
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				} else {
					macroState = MACRO_NONE; // error, lose macro state
				}
			}
			setElementClasses(lxLine);
		} // a comment
		else {
			/**
			 * Basic line parsing
			 */
			int pos = 0;
			// A non-blank column 1 starts a name field.
			if (!Character.isWhitespace(line.charAt(0))) {
				pos = parseName(line);
			}
			pos = parseLayout(line, pos, 70);
			pos = parseOperation(line, lxLine, pos, ignore_pending);
			pos = parseLayout(line, pos, 70);
			parseRemarks(line, pos);
			if (macroState != MACRO_NONE) {
				if ((m_classes & classError) == 0) {
					m_classes |= classForwardLink | classBackwardLink;
				} else {
					macroState = MACRO_NONE; // error, lose macro state
				}
			}
			setElementClasses(lxLine);
		} // not all blanks
	}

	/**
	 * Only space and tab count as blank, and an empty string is blank.
	 */
	private boolean isBlank(String s) {
		int ibEnd = s.length();
		int ibBegin = 0;
		while (ibBegin < ibEnd) {
			if (s.charAt(ibBegin) != ' ' && s.charAt(ibBegin) != '\t') {
				return false;
			}
			ibBegin++;
		}
		return true;
	}

	/**
	 * The range is half-open, [ibBegin, ibEnd). ibEnd is clamped to the length, and an empty range
	 * is blank.
	 */
	private boolean isBlank(String s, int ibBegin, int ibEnd) {
		if (ibEnd > s.length()) {
			ibEnd = s.length();
		}
		while (ibBegin < ibEnd) {
			if (s.charAt(ibBegin) != ' ' && s.charAt(ibBegin) != '\t') {
				return false;
			}
			ibBegin++;
		}
		return true;
	}

	/**
	 * Skips whitespace up to and including endPosition. It returns the first non-blank index, or
	 * endPosition+1, or the line length.
	 */
	private int parseLayout(String line, int startPosition, int endPosition) {
		int end = endPosition;
		int start = startPosition;
		int i = start;
		while (i <= end && i < line.length()) {
			if (Character.isWhitespace(line.charAt(i))) {
				i++;
			} else {
				break;
			}
		}
		return i;
	}

	private void parseRemarks(String line, int startPosition) {
		// Anything from startPosition to column 71 counts as a remark.
		if (startPosition < line.length() && startPosition < 71) {
			for (int i = startPosition; i < line.length() && i < 71; i++) {
				// don't do anything right now.
			}
			m_classes |= classRemark;
		}
	}

	/**
	 * A name starting with a quote runs to the next quote. Otherwise it runs up to the first
	 * character <= ' '. It is capped at index 70. For example, "LABEL   MVC" returns 5.
	 */
	private int parseName(String line) {
		int endname = -1; // ending index of the name
		if (line.charAt(0) != '\'') {
			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) <= ' ') { // space tab line break
					// position before the space
					endname = i - 1;
					break;
				}
			}
		} else {
			// position on the second quote
			endname = line.indexOf('\'', 1);
		}
		if (endname < 0) {
			endname = line.length() - 1;
		}

		if (endname >= 71) {
			endname = 70;
		}
		for (int i = 0; i <= endname && i < line.length(); i++) {
			// don't do anything right now.
		}

		m_classes |= classCode | classLabel;

		return endname + 1; // next position after the space

	}

	private int parseOperation(String line, int lxLine, int startPosition,
			boolean ignore_pending) {
		lineInstruction = null;
		m_classes |= classCode | classOperLine;
		m_all_operands = "";

		int endname = -1; // ending index of the operation

		for (int i = startPosition; i < line.length(); i++) {
			if (line.charAt(i) <= ' ') { // space tab line break
				// position before the space
				endname = i - 1;
				break;
			}
		}
		// No blank was found after the operation, so it runs to the end of the line.
		if (endname < startPosition) {
			endname = line.length() - 1;
		}

		if (endname >= 71) {
			endname = 70;
		}

		lineInstruction = extractInstructionName(line, startPosition, endname);
		// Upper-cased, so the rules see the opcode in upper case regardless of how it was written.
		lineInstruction = lineInstruction.toUpperCase();

		for (int i = startPosition; i <= endname; i++) {
			// don't do anything right now.
		}

		m_classes |= classUnknown;
		int end = parseLayout(line, endname + 1, 70);
		end = parseOperands(line, lxLine, end, lxLine - 1 >= 0 ? lineBits[lxLine - 1]: 0, ignore_pending);

		return end;

	}

	/**
	 * Extracts the instruction name from the line.
	 * 
	 * @param line
	 *            = Verbose original line
	 * @param startPosition
	 *            = Specific starting position of instruction name
	 * @param endname
	 *            = Specific end position of instruction name
	 * 
	 * @return = Instruction name or empty if instruction name was short
	 *         circuited by the start position and end position
	 */
	static String extractInstructionName(String line, int startPosition, int endname) {
		String rv;
		// Returns "" when an index is negative or endname lies beyond the line.
		if (startPosition >= 0 && endname >= 0 && null != line && line.length() > endname) {
			rv = line.substring(startPosition, endname + 1);
		}
		else {
			rv = "";
		}
		return rv;
	}
	
	
	private void setElementClasses(int lxLine) {
		// Keeps the bits already stored for the line, except classAll, and ORs in the current
		// ones.
		long classes = lineBits[lxLine] & ~classAll;
		lineBits[lxLine] = classes | m_classes;
	}

	private int parseOperands(String line, int lxLine, int startPosition,
			long dwClassesPrev, boolean ingore_pending) {

		String m_operands = "";
		// Quote state and paren depth carry over only from a line marked to continue. Otherwise
		// they start fresh, so a string or parenthesis can span column 72 but not an ordinary line
		// break.
		if ((dwClassesPrev & classContinue) == 0) {
			m_classes &= ~(classOperand | classQString | classPendingOp);
			m_paren = 0;
		}
		else {
			if((dwClassesPrev & classOperand) != 0 ) {
				m_classes |= classOperand;
			}
			if((dwClassesPrev & classQString) != 0 ) {
				m_classes |= classQString;
			}
		}

		int end;
		int pos;
		int len = line.length();
		end = startPosition - 1; // one before first char to include
		pos = startPosition + 1; // parse first char upon entry
		// pos is 1-based, so chr is the character in column pos. The scan stops at a blank outside
		// quotes and parentheses, or after column 71. end is the 0-based index of the last operand
		// character.
		for (; pos <= len && pos <= 71; ++pos) {
			char chr = line.charAt(pos - 1);
			if (chr == ' ' && (m_classes & classQString) == 0 && m_paren == 0) {
				break;
			}
			end = pos - 1;
			if (chr == '\'') { // a quote char
				String DIGITS = "+-0123456789";
				// toggle state, except if preceded by T, X, etc & delim
				boolean attrib_char = pos > startPosition + 1
						&& (m_classes & classQString) == 0
						&& Attributes.indexOf(line.charAt(pos - 2)) >= 0;
				boolean good_prev_char = (pos == startPosition + 2)
						|| (pos > startPosition + 2
								&& (line.charAt(pos - 3) == ' '
										|| (line.charAt(pos - 3) != '\''
												&& line.charAt(pos - 3) != '&' && Specials
												.indexOf(line.charAt(pos - 3)) >= 0))
						// often loc',-'ref
						);
				boolean digit_follows = pos < len
						&& pos < 71
						&& // then
						// check
						DIGITS.indexOf(line.charAt(pos)) >= 0;
				if (!(attrib_char && good_prev_char && !digit_follows)) { // parse
																			// state
																			// quote
					m_classes ^= classQString;
				}
			} else if ((m_classes & classQString) == 0) { // non-quoted char
				Specials.indexOf(chr);
			}
			m_operands = m_operands + chr;
			// handle parens, except in a string
			if ((m_classes & classQString) == 0) {
				if (chr == '(') {
					++m_paren;
				} else if (chr == ')') {
					--m_paren;
				}
			}
		}

		// No operand character was read, so the operands are expected on the next line.
		if (end < startPosition) {
			m_classes |= classPendingOp;
										  
		}
		m_classes &= ~classOperand;

		// Operands stay open for the next line if nothing was read, a parenthesis is still open,
		// they end with a comma, or they ran up to column 71 without meeting a blank.
		if ((m_classes & classContinue) != 0) // peek at next char
		{
			if (m_operands.length() == 0 || m_paren != 0
					|| m_operands.endsWith(",")
					|| ((len < pos || 71 < pos) && end == 70)) {
				m_classes |= classOperand;
			}
		}

		m_classes |= classCode;
		
		// A string still open on a line that does not continue is traced, and the statement is not
		// checked against the rules.
		if ((m_classes & classQString) != 0
					&& (m_classes & classContinue) == 0 ) {
			for (int i = startPosition; i <= end; ++i) {
				// don't do anything right now.
			}
			ZTPFMigrationPlugin
					.writeTrace(
							getClass().getName(),
							"Error on Line: " + lxLine + " - Unended String.",
							275,
							Thread.currentThread());
			return end + 1;
		}

		// lineInstruction stays null only until the first operation line is parsed. Continuation
		// lines before that never reach the rules.
		if (lineInstruction == null) {
			return end + 1;
		}
		//
		// Add string Operands
		m_all_operands = m_all_operands + m_operands;
		// A continued statement only adds its operands to m_all_operands here, and the rules are
		// checked once on its last line. With ignore_pending set, the rules are checked at once on
		// what has been collected so far.
		if ((m_classes & classContinue) != 0) {
			m_classes |= classPendingOp;
			if(!ingore_pending) {
				return end + 1; // this will return without reseting the m_all_operands
			}
		}

		checkRules(lxLine, end, lineInstruction, m_all_operands);

		return end + 1;
	}
	
	/**
	 * Gets the total number of lines in the file that we are scanning.
	 * @return the total number of lines in the file.
	 */
	private int getLineCount() {
		return fileContents.length;
	}
	
	/**
	 * Gets a single line of text from the file contents based on the given line number.
	 * 
	 * @param lineNumber - the line number to fetch the text from.
	 * @return the text at that line or an empty string if the line is out of range.
	 */
	private String getLineText(int lineNumber) {
		String text = "";
		if (lineNumber >= 0 && lineNumber < fileContents.length) {
			text = fileContents[lineNumber];
		}
		return text;
	}
	
	/**
	 * Helper method to tell the parser rules a potential line to parse was found.
	 * 
	 * @param lineNumber the line number the instruction ends at.
	 * @param columnNumber the column the operands end at on that line.
	 * @param opcode the opcode to check.
	 * @param operands the operands to check.
	 */
	private void checkRules(int lineNumber, int columnNumber, String opcode, String operands) {
		
		for (int i = 0; i < rules.length; i++) {
			// checkRules if we have a match
			if (rules[i].isMatch(lineNumber, opcode, operands)) {
				// okay, we have a match but it may be a multi line continuing
				int startLineIndex = lineNumber;
				{
					// Return to the first line of the multi line continue
					while (startLineIndex - 1 >= 0 && (lineBits[startLineIndex - 1] & classContinue) != 0) {
						startLineIndex--;
					}
				}
				String startLineText = fileContents[startLineIndex];
				// The column location we found it at should be the same place the opcode is 
				int opcodeStartColumn = startLineText.toUpperCase().indexOf(opcode);
				
				int endLineIndex = lineNumber;
				int columnWithinEndLine = columnNumber;
				
				String opcodeLine = getLineText(startLineIndex);
				String indentString = ""; //$NON-NLS-1$
				// Find the indent length of the PARENT opcode
				for (int j = 0; opcodeLine != null && j < opcodeLine.length() && Character.isWhitespace(opcodeLine.charAt(j)); j++) {
					indentString = indentString + opcodeLine.charAt(j);
				}

				
				// Let's get the original text
				String[] lines = new String[endLineIndex - startLineIndex + 1];
				int currentJ = startLineIndex;
				for (int j = 0; currentJ <= endLineIndex; j++) {
					String text = getLineText(currentJ++);
					lines[j] = text;
				}	
				
				// Lines and columns are passed 1-based and shifted by sectionLineOffset. For
				// example, with an offset of 100 and start index 2, line 103 is reported.
				MarkerInformation result = rules[i].checkRule(
						startLineIndex + sectionLineOffset + 1, opcodeStartColumn + 1,
						endLineIndex + sectionLineOffset + 1, columnWithinEndLine + 1,
						indentString, opcode, operands, lines);

				if (result != null && !TPFMigrationResultsUtility.isIgnored(result)) {
					addResult(result);
				}
			}
		}
	}
	
	/**
	 * Adds a result to the results list.
	 * 
	 * @param info - the result to add.
	 */
	private void addResult(MarkerInformation info) {
		
		if (info != null) {
			// Grows the array by one per result, keeping the order in which results were found.
			int oldLength = results.length;
			MarkerInformation[] newResults = new MarkerInformation[oldLength + 1];
			for (int i = 0; i < oldLength; i++) {
				newResults[i] = results[i];
			}
			newResults[oldLength] = info;
			results = newResults;
		}
		
	}
	
//	****************************************************************
//	 main interface to obtain list of the found errors
//	****************************************************************
	public MarkerInformation[] getScanResults() {
		return results;
	}

	
	/***************************************************************************
	 * UTILITY METHODS
	 **************************************************************************/
	
	/**
	 * Takes a statement of form [keyword=value,]+ and turns it into and array of these operands 
	 * @param operands
	 * @return
	 */
	public static String[] separateOperands(String operands){
		Vector seperatedOperands = new Vector();
		// A null or empty operands string gives an empty array.
		if(null != operands && operands.length()>0){
				seperatedOperands = AssemblerInstruction.getAllTokens(operands);
			}
		
		String[] seperatedStrings = new String[seperatedOperands.size()];
		seperatedStrings = (String[])seperatedOperands.toArray(seperatedStrings);
		return seperatedStrings;
	}
	
	
	/**
	 * Search through the list of operands and find the value of a particular operand from the instruction
	 * @param keyword 
	 * @param operands
	 * @return value of keyword or null if not found or error
	 */
	public static String getKeywordValue(String keyword, String operands){
		String value = null;
		String [] seperatedOperands = separateOperands(operands);
		int index = getKeywordIndex(keyword, seperatedOperands);
		if(index >= 0){
			value = getKeywordValue(seperatedOperands[index]);
		}
		return value;
	}

	/**
	 * Returns the value of keyword=value
	 * @param keywordOperand string in the form keyword=value
	 * @return value 
	 */
	public static String getKeywordValue(String keywordOperand){
		// The value is everything after the first '='. "TYPE=ABC" gives "ABC", "A=B=C" gives
		// "B=C", "TYPE=" gives "", and no '=' gives null.
		String value = null;
		if(null != keywordOperand && keywordOperand.indexOf("=") >= 0 ){	
//			Load value with begining of operand
			int valueStart = keywordOperand.indexOf("=")+1;
			if(keywordOperand.length()>valueStart){
				value = keywordOperand.substring(valueStart);
			}else{
				value = "";
			}
		}
		return value;
	}

	/**
	 * Get the the index of the operand that starts with keyword=
	 * @param keyword
	 * @param seperatedOperands
	 * @return index
	 */
	public static int getKeywordIndex(String keyword, String[] seperatedOperands){
		int index = -1;
		// The match ignores case and requires "=" after the keyword, so "ID" does not match
		// "IDX=1". The first match wins, and a null or empty keyword gives -1.
		if(null != seperatedOperands && null != keyword && keyword.length()>0 ){
			keyword = keyword.toUpperCase();
			keyword += "=";
			
			for(int i=0; i<seperatedOperands.length;i++){
				if(seperatedOperands[i].toUpperCase().startsWith(keyword)){
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	
	/**
	 * @param firstLinePrefix whitespace to proceed an assembly instruction
	 * @param opcode
	 * @param operands
	 * @return
	 */
	public static String[] buildMultiLineInstruction(String firstLinePrefix, String opcode, String[] operands){
//		Loop through opcode and args and determine how they need to 
//		be formated to both fit within a 72 column dataset and to have all args
//		located within a column < 64.
		
		Vector lines = new Vector();
		String nextLine = new String();
		nextLine = firstLinePrefix+opcode+" ";
		
		
		int nextOperand=0;
		// The first operand always goes on the first line, whatever its length. Tabs are expanded
		// only in that case.
		if(operands.length>0){
			nextLine += operands[nextOperand];
			nextOperand++;
			
			LpexView dummyView = new LpexView("temp.asm");
			nextLine = AutoCommentProfile.expandLineTabs(nextLine, dummyView.query("tabs"));
			
			
		}
		
		int lastAttempted = nextOperand;
		int attempts = 0;
		
		while(nextOperand<operands.length){
			if(lastAttempted == nextOperand){
				attempts++;
			}else{
				attempts = 0;
			}
			lastAttempted = nextOperand;
//			Now get length of nextOperand and add 1 for comma
			String nextToAdd = operands[nextOperand];
			int nextLength = nextToAdd.length();
			// A further operand joins the line only if line plus comma plus operand stays under 64
			// characters, or if the line is a fresh continuation line, which takes it whatever its
			// length.
			if(nextLine.length()+nextLength+1<64 || nextLine.trim().length() == 0){
				nextLine += ","+operands[nextOperand++];
				
			}else{
//				We start the next line but first do two things
//				1) Finish up the previous line to column 72
				for(int i=nextLine.length(); i<71;i++){
					nextLine += " ";
				}
				nextLine += "X";
				lines.addElement(nextLine);
//				2) Put the new next line into prefix
				nextLine = "                ";
			}	
		}
//		add the last line that we added to
		lines.addElement(nextLine);
		
		String[] stringLines = new String[lines.size()];
		stringLines = (String[])lines.toArray(stringLines);
		return stringLines;
	}
	
	/**
	 * Reads a file and returns a String array where each String represents a single line.
	 * 
	 * @param iSupportedBaseItem
	 *            the file to read in.
	 * @return String array representing the contents of the file.
	 */
	public static String[] readFile(ISupportedBaseItem iSupportedBaseItem) {
		ArrayList<String> allLines = new ArrayList<String>();
		if (null != iSupportedBaseItem){
			
			// A null item, a missing replica or a failed read gives the lines read so far,
			// possibly none. The reader is always closed.
			IFile file =iSupportedBaseItem.getLocalReplica();
			if (null != file && ((IResource)file).exists()) {
				File simplefile = new File(((IResource)file).getLocation().toOSString());
				if(null != simplefile){
					BufferedReader fileReader = null;
					try {
						fileReader = new BufferedReader(new FileReader(simplefile));
						String nextLine = fileReader.readLine();
						while (nextLine != null) {
							allLines.add(nextLine);
							nextLine = fileReader.readLine();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fileReader != null) {
							try {
								fileReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}
		String[] lines = new String[allLines.size()];
		lines = (String[])allLines.toArray(new String[allLines.size()]);
		return lines;
	}
	
	
	
	/**
	 * Return all the arguments between each comma as well as an argument within parentheses separate from anything else.
	 * @param operand the operand to parse
	 * @return All the arguments broken apart but not removal of any white space or special characters
	 */
	public static String[] seperateMachineInstructions(String operand){
		String[] allArgs = new String[0];
		if (null != operand) {
			Vector args = new Vector();
			char next;
			String nextPiece = "";
			// Commas and parentheses are dropped as separators, and empty pieces are skipped.
			// "0(R1,R2),X" gives "0", "R1", "R2", "X". A null operand gives an empty array.
			for (int i = 0; i < operand.length(); i++) {
				next = operand.charAt(i);
				//Break it at the commas
				if (next == ',') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = "";
					}
				// Break if we find an open paren
				} else if (next == '(') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = "";
					}
				// Break if we find a close paren
				} else if (next == ')') {
					if (nextPiece.length() > 0) {
						args.addElement(nextPiece);
						nextPiece = "";
					}
				// A part of the argument
				} else {
					nextPiece += next;
				}
			}
			// Catch the end of the buffer
			if (nextPiece.length() > 0) {
				args.addElement(nextPiece);
			}
			allArgs = new String[args.size()];
			allArgs = (String[]) args.toArray(allArgs);
			return allArgs;
		}
		return allArgs;
	}
}
