package com.ibm.tpf.ztpf.sourcescan.engine.asmparser;

import java.util.Vector;

/**
 * This class Parses through an assmebler file and extracts the remarks and returns them as a
 * vector of lines.
 */
public class TPFHLASMRemarkParser
{

	/**
	 * These constants define the last column that can be used by the assembler and the column that 
	 * needs to be used as the start of the instruction for multiline.
	 */
	public static final int ASSEMBLER_LINE_LIMIT = 71;
	/**
	 * Continuation lines are assumed to carry their operands from index 15, so the remark search
	 * on such lines starts there.
	 */
	public static final int ASSEMBLER_MULTILINE_START_COLUMN = 15;

	/**
	 * Returns as a vector of lines, any remarks in the given segment of code.
	 * @return a vector of lines
	 */
	public static Vector<String> fetchRemarks(Vector<String> originalSection)
	{
		// A null vector is treated as empty and gives an empty result.
		String[] array = null;
		if(originalSection!= null){
			array = new String[originalSection.size()];
			array = originalSection.toArray(array);
		}
		if(array == null){
			array = new String[0];
		}
		return fetchRemarks(array);
	}

	/**
	 * Returns as a vector of lines, any remarks in the given segment of code.
	 * @return a vector of lines
	 */
	public static Vector<String> fetchRemarks(String[] originalSection)
	{
		boolean previousLineContinued = false;
		// One entry is added per line that has a remark, not per input line, so entries are not
		// aligned with line numbers.
		Vector<String> remarks = new Vector<String>();
		char[] line = null;
		int index  = -1;

		// Go through assembler section row by row.
		for (int i = 0; i < originalSection.length; i++)
		{
			String remark = "";
			int opcodeBegin = -1;
			int opcodeEnd = -1;
			
			// This is to account for multi-line instructions. If the previous line is continued,
			// search this line starting at Column 15.
			if (!previousLineContinued)
			{
				line = originalSection[i].toCharArray();

				// Find the begining and end the opcodes to see if there are operands. 
				index = 0;
				// From index 0 the first call skips any label and the blanks after it, so index
				// lands on the opcode either way. For "LBL  LA   R1,0   rem" the three calls
				// return 5, 10 and 17.
				index = nextSection(line, index);
				opcodeBegin = index;
				// A line without any section has no opcode to look past.
				if (index != -1)
				{
					index = nextSection(line, index);
				}
				opcodeEnd = index;

				// -1 means nothing follows before index 71, so the line adds no remark. Only its
				// continuation state is recorded.
				if (index == -1)
				{
					previousLineContinued = isContinued(originalSection[i]);
					continue; // no section found, just go on to next line.
				}
				// Get the opcode name and see if the opcode takes any parameters. operands/instructions.
				String lineInstruction = "";
				for (int lineInd = opcodeBegin; lineInd < opcodeEnd; lineInd++)
				{
					lineInstruction += line[lineInd];
				}
				// For opcodes without operands, the text after the opcode is already the remark,
				// so index is left on it.
				boolean hasOperandsToParse = TPFHLAsmMigrationParser.hasOperandsToParse(lineInstruction);
				
				// Find the index where a remark would begin.
				if (hasOperandsToParse)
				{
					index = nextSection(line, index); // look for end of instructions
				}
				// if none found, we know there is a pre-edited comment
				if (index == -1)
				{
					// check if line continued
					if (isContinued(originalSection[i]))
					{
						// keep going
						previousLineContinued = true;
						// substring(0, 71) cannot fail here, because isContinued is true only for
						// lines longer than 71.
						String tempCheckToCommaLine = originalSection[i].substring(0, ASSEMBLER_LINE_LIMIT).trim();
						if (tempCheckToCommaLine.endsWith(","))
						{
						}
						continue;
					}
					continue; // no section found, just go on to next line.
				}

				// Check whether the start section ends with a continuation comma.
				String startSection = originalSection[i].substring(0, index).trim();
				if (!startSection.endsWith(","))
				{
				}
			}
			else
			{
				// Plan is to truncate after column 71 for multiline statement.
				line = originalSection[i].toCharArray();

				// Assume end of instructions are found at point 15.
				index = ASSEMBLER_MULTILINE_START_COLUMN;
				// On a continuation line, the first call skips the operand text starting at index
				// 15 and lands on the remark.
				index = nextSection(line, index);

				// if none found, we know there is a pre-edited comment
				if (index == -1)
				{
					// check if line continued
					if (isContinued(originalSection[i]))
					{
						// keep going
						String tempCheckToCommaLine = originalSection[i].substring(0, ASSEMBLER_LINE_LIMIT).trim();
						if (tempCheckToCommaLine.endsWith(","))
						{
						}
						continue;
					}
					// A continued run ends on a line that has no remark.
					previousLineContinued = false;
					continue; // no section found, just go on to next line.
				}

				// Check whether the start section ends with a continuation comma.
				String startSection = originalSection[i].substring(0, index).trim();
				if (!startSection.endsWith(","))
				{
				}
			}

			// Get remarks.
			remark = originalSection[i];
			// Need to check if line was continued. If line is continued, look for continuation
			// after 71st column, ignore characters passed that.
			if (isContinued(originalSection[i]))
			{
				// truncate after
				remark = remark.substring(0, ASSEMBLER_LINE_LIMIT);
			}
			// Text from index 71 on is never part of a remark. index is always below 71, so
			// substring(index) stays in range.
			if (remark.length() >= ASSEMBLER_LINE_LIMIT)
			{
				remark = remark.substring(0, ASSEMBLER_LINE_LIMIT);
			}
			remark = remark.substring(index);
			// The trimmed remark is left-padded with index spaces to keep its column. A remark
			// found at 17 becomes 17 blanks plus its text.
			remark = preservePosition(remark.trim(), index);
			remarks.addElement(remark);

			// Determine if line was continued.
			if (isContinued(originalSection[i]))
			{
				previousLineContinued = true;
			}
			else
			{
				previousLineContinued = false;
			}
		}
		return remarks;
	}
	
	/**
	 * Preserves the position of the remark within the file.
	 * @param remark			The remark to preserve the location of.
	 * @param location		The location to insert the remarks.
	 */
	public static String preservePosition(String remark, int location)
	{
		// A location of zero or less returns the remark unchanged.
		for (int i=0; i<location; i++)
		{
			remark = " " + remark;
		}
		return remark;
	}


	/**
	 * Returns the index where the next section starts, if any, for an assembler line.
	 * Quotes can appear in operands, which throws off the search for spaces. The strategy
	 * is to count the single and double quotes to know when we are in quoted mode or not.
	 * A single quote that follows an attribute letter outside quotes is not counted.
	 * @return the next index in where the remark for the line should start at, -1 if none found
	 */
	public static int nextSection(char[] line, int index)
	{
		int i = index;
		int numSingleQuotes = 0;
		int numDoubleQuotes = 0;
		// Stops on whitespace only outside quotes, and never reads index 71 or beyond. A quote
		// after T, L, S, I, K, N, D or O outside quotes is not counted, so L'FIELD does not open a
		// string, while the closing quote of C'ABCD' is counted. In
		// "A,=C'X Y'  rem" the blank inside the quotes is skipped and the result is the index of
		// "rem".
		while (i < line.length && i < ASSEMBLER_LINE_LIMIT && !(Character.isWhitespace(line[i])&& numSingleQuotes % 2 == 0 && numDoubleQuotes % 2 == 0))
		{
			if (line[i] == '\'')
			{
				// Check if its an attribute reference like L'..' or D'..'
				boolean countSingleQuote = true;
				if ((i -1) >= 0 && numSingleQuotes % 2 == 0)
				{
					char prevChar = line[i-1];
					if ("TLSIKNDOtlsikndo".indexOf(prevChar) >= 0)
					{
						countSingleQuote = false;
					}
				}
				if (countSingleQuote)
				{
					numSingleQuotes++;
				}
			}
			if (line[i] == '"')
			{
				numDoubleQuotes++;
			}
			i++;
		}
		while (i < line.length && Character.isWhitespace(line[i]) && i < ASSEMBLER_LINE_LIMIT)
		{
			i++;
		}
		// Returns -1 when the next section would start at index 71 or later, or past the end of
		// the line.
		if (i < ASSEMBLER_LINE_LIMIT && i < line.length)
		{
			return i;
		}
		return -1;
	}

	/**
	 * Appends the given vector of remarks with the given correctedLine.
	 * @param remarks					a vector of remarks
	 * @param rawRepairedLine	the correctedLine of code prior to appending with the remark
	 * @return the given vector of remarks with the correctedLine inserted.
	 */
	public static Vector<String> appendRemarks(Vector<String> remarks, String rawRepairedLine)
	{
		// Splits on LF or CRLF, so both line-ending styles give the same lines.
		String[] repairedLines = rawRepairedLine.split("\r?\n");
		return appendRemarks(remarks, repairedLines);
	}

	/** 
	 * Appends the given vector of remarks with the given corrected lines.
	 * @param remarks				A vector for comments
	 * @param lines				A vector for the corrected line of code.
	 * @return the given vector of remarks with the correctedLine inserted.
	 */
	public static Vector<String> appendRemarks(Vector<String> remarks, Vector<String> lines)
	{
		String[] stringArray = new String[lines.size()];
		stringArray = lines.toArray(stringArray);
		return appendRemarks(remarks, stringArray);
	}

	/**
	 * Returns 0 for null, empty or all-blank lines, the same as a line starting in the first
	 * column.
	 */
	private static int firstNonWhitespace(String line)
	{
		int result = 0;
		if (line != null)
		{
			for (int i = 0; i < line.length(); i++)
			{
				char ch = line.charAt(i);
				if (!Character.isWhitespace(ch))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Appends the remaks into the text using the remarks as the driver for results
	 * @param remarks				A vector for comments
	 * @param repairedLines				A vector for the corrected line of code.
	 * @return the given vector of remarks with the correctedLine inserted.
	 */
	public static Vector<String> appendRemarks(Vector<String> remarks, String[] repairedLines)
	{

		// Next we need to cycle through lines and merge them with the comments.
		Vector<String> appended = new Vector<String>();
		// Pairs remarks with repaired lines in order. If the remark's own column lies past the
		// line end plus one, the line is padded to it. Otherwise the remark follows one blank if
		// the result fits in 71. Otherwise the line goes out alone with a continuation mark, and
		// the same remark is tried on the next line.
		int remarkIndex = 0;
		int lineIndex = 0;
		int remarkSize = remarks.size();
		int linesLength = repairedLines.length;
		while (lineIndex < linesLength && remarkIndex < remarkSize)
		{
			String remark = remarks.get(remarkIndex);
			String repairedLine = repairedLines[lineIndex];

			String mergedLine = "";
			boolean isContinued = isContinued(repairedLine);
			repairedLine = removeTail(repairedLine);
			// The remark's column is recovered from the leading blanks that preservePosition
			// added.
			int index = nextSection(remark.toCharArray(), 0);
			// Example: a 20-character line with a remark at 30 is padded to 30 before the remark
			// is appended.
			if(repairedLine.length() + 1 < index){
				remark = remark.trim();
				repairedLine = padToIndex(repairedLine, index);

				// Append the line to the repaired statments.
				mergedLine = repairedLine + remark;
				
				// If it needs one, change marker.
				if (remarkIndex < remarkSize - 1 || lineIndex < linesLength - 1 || isContinued)
				{
					mergedLine = addContinuationCharacter(mergedLine);
				}
				appended.addElement(mergedLine);
				remarkIndex++;
				lineIndex++;
			} 
			// ensure that the line isn't too long, if combined...
			else if ((repairedLine.length() + 1 + remark.trim().length())  <= ASSEMBLER_LINE_LIMIT)
			{
				remark = remark.trim();
				mergedLine = repairedLine + " " + remark;
				
				// If it needs one, change marker.
				if (remarkIndex < remarkSize - 1 || lineIndex < linesLength - 1 || isContinued)
				{
					mergedLine = addContinuationCharacter(mergedLine);
				}
				appended.addElement(mergedLine);
				remarkIndex++;
				lineIndex++;
			}
			else
			{
				// Line is too long; need to make sure tail of line 
				// is signified correctly (covers case where we have 1st in a multi-line statement
				// and there are no more remarks).
				repairedLine = addContinuationCharacter(repairedLine);
				appended.addElement(repairedLine);
				lineIndex++;
			}
		}
		// Account for any trailing lines that didn't have comments
		
		for (; lineIndex < linesLength; lineIndex++)
		{
			// Lines left after the remarks run out are copied unchanged, without a continuation
			// mark.
			appended.addElement(repairedLines[lineIndex]);
		}

		// Account for any remainging comments.
		while (remarkIndex < remarkSize)
		{
			String remark = remarks.get(remarkIndex);

			// remark needs to be in certain column so the code can be followed by comments.
			int nonWSIndex = firstNonWhitespace(remark);
			if (nonWSIndex < (ASSEMBLER_MULTILINE_START_COLUMN + 1))
			{
				// Leftover remarks are pushed to start at index 16 or later. A remark at 3 gets 13
				// more blanks.
				int need = (ASSEMBLER_MULTILINE_START_COLUMN + 1) - nonWSIndex;
				for (int i = 0; i < need; i++)
				{
					remark = " " + remark;
				}
			}
			remarkIndex++;
			if (remarkIndex < remarkSize)
			{
				remark = addContinuationCharacter(remark);
			}
			appended.addElement(remark);
		}

		return appended;
	}

	/**
	 * Removes all trailing blank spaces by checking on every character from the end of the line
	 * backwards until it hits a non-whitespace character.  But, be cauous not to delete a character
	 * that was before the assemblers cutoff point (column 71).
	 * @param line		a line
	 * @return the given line with all trailing spaces removed
	 */
	private static String removeTail(String line){
		// Everything from index 71 on is dropped, including a continuation character. Callers read
		// isContinued before calling this.
		int i = line.length()-1;
		if(i >= ASSEMBLER_LINE_LIMIT){
			i = ASSEMBLER_LINE_LIMIT-1;
		}
		while(i>=0 && Character.isWhitespace(line.charAt(i))){
			i--;
		}
		return line.substring(0, i+1);
	}
	
	/* returns true if the line has a continuation character after 71st column, false otherwise. */
	private static boolean isContinued(String line)
	{
		// Any non-blank character at index 71, the 72nd column, counts as continuation.
		if (line.length() > ASSEMBLER_LINE_LIMIT && !Character.isWhitespace(line.charAt(ASSEMBLER_LINE_LIMIT)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Pads the given line string with spaces until it hits the given index.
	 * @param line
	 * @param index
	 * @return
	 */
	private static String padToIndex(String line, int index){
		while(line.length() < index){
			line += " ";
		}
		return line;
	}
	
	/**
	 * Adds a continuation character after 71st column of a line.
	 */
	private static String addContinuationCharacter(String line){
		final String continuationCharacter = "X";
		// Short lines are padded to 71 and X is appended at index 71. Longer lines have index 71
		// overwritten and keep what follows.
		if (line.length() <= ASSEMBLER_LINE_LIMIT)
		{
			while (line.length() < ASSEMBLER_LINE_LIMIT)
			{
				line += " ";
			}
			line += continuationCharacter;
		}
		else
		{
			StringBuffer buf = new StringBuffer(line);
			buf.setCharAt(ASSEMBLER_LINE_LIMIT, continuationCharacter.charAt(0));
			line = buf.toString();
		}
		return line;
	}
}
