/*
 * Finds assembler labels spelled exactly F0-F15, C0-C15 or X0-X15 and reports them together with
 * their uses as operands, each with an inline fix that adds a configured prefix. While a file is
 * parsed, checkLabel records label lines in regsAsLabels and checkRule scans each statement's
 * operands into regsInFile; both return null. fileParseCompleted then builds markers, but only for
 * names found in regsAsLabels, so an operand use of a name that is never defined as a label is not
 * reported. The per-file state (curFile and both maps) is built up across those calls and cleared
 * at the end of fileParseCompleted, so that method must run once per file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * Flags the names F0-F15, C0-C15 and X0-X15 where they are defined as labels in an assembler file, together with
 * their uses as operands, and offers to prefix them.
 */
public class OTRREGSa_FlagF0_F15andC0_C15AutoFix implements ITPFHLAsmMigrationParserRule,
		ITPFHLAsmMigrationParserFileAdditionalInformationRule {
	private static final String S_RULE_ID = "OTRREGSa";
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("OTRREGSa_FlagF0_F15andC0_C15AutoFix.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources
			.getString("OTRREGSa_FlagF0_F15andC0_C15AutoFix.errorMessage");
	private static final String S_FIX_DESCRIPTION = RulesResources
			.getString("OTRREGSa_FlagF0_F15andC0_C15AutoFix.fixDescription");
	/**
	 * The three name tables are matched exactly and case-sensitively, so "f2" or "F02" is never
	 * treated as a register name.
	 */
	private static final String[] S_F_REGS = { "F0", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10",
			"F11", "F12", "F13", "F14", "F15" };
	private static final String[] S_C_REGS = { "C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10",
			"C11", "C12", "C13", "C14", "C15" };
	private static final String[] S_X_REGS = { "X0", "X1", "X2", "X3", "X4", "X5", "X6", "X7", "X8", "X9", "X10",
			"X11", "X12", "X13", "X14", "X15" };
	private static final String S_TITLE_MACRO_NAME = "TITLE";
	/**
	 * One-based column where operands start on a continuation line; the code uses index 15.
	 */
	private static int I_CONTINUED_START_COLUMN = 16;
	/**
	 * One-based column of the continuation character; the code also reads the column just before
	 * it (index 70).
	 */
	private static int I_CONTINUATION_CHAR_COLUMN = 72;

	/**
	 * Taken from the first checkRule call for a file and kept until fileParseCompleted resets it
	 * to null.
	 */
	private ConnectionPath curFile = null;
	/**
	 * Label definitions keyed by register name; its keys alone decide which names produce markers.
	 */
	private HashMap<String, Vector<HLASMSourceFileRangeLocation>> regsAsLabels = new HashMap<String, Vector<HLASMSourceFileRangeLocation>>();
	/**
	 * Operand occurrences keyed by register name, recorded whether or not the name is also a
	 * label.
	 */
	private HashMap<String, Vector<HLASMSourceFileRangeLocation>> regsInFile = new HashMap<String, Vector<HLASMSourceFileRangeLocation>>();

	/**
	 * Returns the index of the match in S_F_REGS, or -1; isCRegister and isXRegister do the same
	 * for their tables.
	 */
	private int isFRegister(String toCheck) {
		for (int i = 0; i < S_F_REGS.length; i++) {
			if (S_F_REGS[i].equals(toCheck)) {
				return i;
			}
		}
		return -1;
	}

	private int isCRegister(String toCheck) {
		for (int i = 0; i < S_C_REGS.length; i++) {
			if (S_C_REGS[i].equals(toCheck)) {
				return i;
			}
		}
		return -1;
	}

	private int isXRegister(String toCheck) {
		for (int i = 0; i < S_X_REGS.length; i++) {
			if (S_X_REGS[i].equals(toCheck)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns "startCol!operands", where startCol is the zero-based start of the operand field.
	 * For example, "LABEL    LR   R1,F2" skips the label to index 5, blanks to 9, "LR" to 11 and
	 * blanks to 14, giving "14!R1,F2".
	 */
	private String extractOperandsFromLine(String line, int curLineNumberForInstruction) {
		StringBuilder ops = new StringBuilder();
		int startCol = -1;
		// The first physical line skips an optional label (present only when column 1 is not
		// blank), the blanks after it, the opcode and the blanks after that.
		if (curLineNumberForInstruction == 0) {
			if (line.length() > 0) {
				startCol = 0;
				if (line.charAt(0) != ' ') {
					for (; startCol < line.length() && line.charAt(startCol) != ' '; ++startCol) {
					}
					for (; startCol < line.length() && line.charAt(startCol) == ' '; ++startCol) {
					}
				} else {
					for (; startCol < line.length() && line.charAt(startCol) == ' '; ++startCol) {
					}
				}

				for (; startCol < line.length() && line.charAt(startCol) != ' '; ++startCol) {
				}

				for (; startCol < line.length() && line.charAt(startCol) == ' '; ++startCol) {
				}
			}
		} else {
			// Continuation lines are read from the fixed column, whatever lies before it.
			startCol = I_CONTINUED_START_COLUMN - 1;
		}
		// The start column goes in front of the operands because the caller needs both, and the
		// number itself never contains "!".
		String ret = new StringBuilder().append(startCol).append("!").toString();

		int numSingleQuotes = 0;
		int numDoubleQuotes = 0;
		// The operand field ends at the first blank that is not inside single or double quotes, so
		// a quoted string with blanks stays in one piece.
		for (; startCol < line.length()
				&& (line.charAt(startCol) != ' ' || numSingleQuotes % 2 != 0 || numDoubleQuotes % 2 != 0); ++startCol) {
			ops.append(line.charAt(startCol));

			if (line.charAt(startCol) == '\'') {
				boolean countSingleQuote = true;
				// Outside a string, a quote after one of these letters is an attribute reference
				// such as L'FIELD rather than the start of a string, so it is not counted.
				if (startCol - 1 >= 0 && numSingleQuotes % 2 == 0) {
					char prevChar = line.charAt(startCol - 1);
					if ("TLSIKNDOtlsikndo".indexOf(prevChar) >= 0) {
						countSingleQuote = false;
					}
				}
				if (countSingleQuote) {
					++numSingleQuotes;
				}
			}
			if (line.charAt(startCol) == '"') {
				++numDoubleQuotes;
			}
		}
		if (ops != null && ops.toString() != null && ops.toString().length() > 0) {
			ret = new StringBuilder().append(ret).append(ops.toString()).toString();
		} else {
			// A line whose operand field is empty, for example a continuation line shorter than 16
			// characters, gives null and is skipped by checkRule.
			ret = null;
		}
		return ret;
	}

	/**
	 * Returns the matching table entry (F, then C, then X), or null when the text is not one of
	 * the names.
	 */
	private String getRegister(String s) {
		String regName = null;
		int fIndex = isFRegister(s);
		if (fIndex >= 0) {
			regName = S_F_REGS[fIndex];
		} else {
			int cIndex = isCRegister(s);
			if (cIndex >= 0) {
				regName = S_C_REGS[cIndex];
			} else {
				int xIndex = isXRegister(s);
				if (xIndex >= 0) {
					regName = S_X_REGS[xIndex];
				}
			}
		}
		return regName;
	}

	/**
	 * Records each whole operand, or each term of an operand expression, that is a register name.
	 * startCol tracks the zero-based column of the current operand, and offset counts characters
	 * consumed within it, so every recorded location points at the name itself.
	 */
	private void extractSpecialRegistersFromLine(String line, String ops, int instructionPosition, int curLineNum,
			int startCol, String previousLine) {
		String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(ops);
		if (separatedOperands != null && separatedOperands.length > 0) {
			// record every operand, or part of an operand expression, that is one of F0-F15, C0-C15 or X0-X15
			for (int i = 0; i < separatedOperands.length; ++i) {
				String curOperand = separatedOperands[i];
				if (curOperand != null) {
					String regName = null;
					regName = getRegister(curOperand);
					int offset = 0;

					// Leading operators are dropped but counted in offset, so column positions
					// still line up with the original line.
					while (curOperand.startsWith("+") || curOperand.startsWith("-") || curOperand.startsWith("*")
							|| curOperand.startsWith("/")) {
						curOperand = curOperand.substring(1);
						offset++;
					}

					if (regName == null) {
						// Splits an expression on single-character operators. For example, with
						// "(F3)" one leading parenthesis is stripped (offset 1) and one trailing
						// one, leaving F3 at startCol+2 through startCol+3.
						StringTokenizer tok = new StringTokenizer(curOperand, "+-*/");
						if (tok != null) {
							while (tok.hasMoreTokens()) {
								String nextToken = tok.nextToken();
								if (nextToken != null) {
									int numTrailingParentheses = 0;
									while (nextToken.startsWith("(")) {
										nextToken = nextToken.substring(1);
										offset++;
									}
									while (nextToken.endsWith(")")) {
										nextToken = nextToken.substring(0, nextToken.length() - 1);
										numTrailingParentheses++;
									}
									regName = getRegister(nextToken);
									if (regName != null) {
										Vector<HLASMSourceFileRangeLocation> occurrences = null;
										if (regsInFile.keySet() != null && regsInFile.keySet().contains(regName)) {
											occurrences = regsInFile.get(regName);
										} else {
											occurrences = new Vector<HLASMSourceFileRangeLocation>();
										}
										// Columns are one-based and inclusive. An operand F2 at
										// zero-based startCol 14 gives columns 15 to 16.
										occurrences.add(new HLASMSourceFileRangeLocation(instructionPosition,
												curLineNum, startCol + 1 + offset, curLineNum, startCol
														+ regName.length() + offset));
										regsInFile.put(regName, occurrences);
									}
									// Skips past the token, the one-character operator after it,
									// and any trailing parentheses that were stripped.
									offset += nextToken.length() + 1;
									offset += numTrailingParentheses;
								}
							}
						}
					} else {
						boolean proceed = true;

						// When the previous line has a continuation character and the character
						// just before it is not a blank or a delimiter, the first operand here
						// completes a token split across lines, so it is not recorded.
						if (i == 0 && previousLine != null && previousLine.charAt(I_CONTINUATION_CHAR_COLUMN - 1) != ' ') {
							char ch = previousLine.charAt(I_CONTINUATION_CHAR_COLUMN - 2);
							if (ch != ' ' && ch != ',' && ch != '(' && ch != ')' && ch != '+' && ch != '-' && ch != '*'
									&& ch != '/') {
								proceed = false;
							}
						}

						if (proceed) {
							Vector<HLASMSourceFileRangeLocation> occurrences = null;
							if (regsInFile.keySet() != null && regsInFile.keySet().contains(regName)) {
								occurrences = regsInFile.get(regName);
							} else {
								occurrences = new Vector<HLASMSourceFileRangeLocation>();
							}
							occurrences
									.add(new HLASMSourceFileRangeLocation(instructionPosition, curLineNum, startCol
											+ 1 + offset, curLineNum, startCol + regName.length() + offset));
							regsInFile.put(regName, occurrences);
						}
					}

					if (i + 1 < separatedOperands.length) {
						// Finds the next operand by searching the line after the current one,
						// because separateOperands returns only text and no positions.
						startCol = line.indexOf(separatedOperands[i + 1], startCol + curOperand.length());
					}
				}
			}
		}
	}

	/**
	 * Scans every physical line of a statement for register names in its operands and only gathers
	 * state; results come from fileParseCompleted, so this always returns null.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
			int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands,
			String[] originalLines) {
		// TITLE statements are skipped, so names in title text are never recorded.
		if (originalLines != null && originalLines.length > 0 && opcode != null
				&& !S_TITLE_MACRO_NAME.equalsIgnoreCase(opcode)) {
			if (curFile == null) {
				curFile = file;
			}
			for (int i = 0; i < originalLines.length; ++i) {
				String curLine = originalLines[i];
				if (curLine != null && curLine.length() > 0) {
					String ops = extractOperandsFromLine(curLine, i);
					if (ops != null && ops.length() > 0) {
						int exclamationIndex = ops.indexOf("!");
						// Splits the "startCol!operands" string at its first "!" and passes the
						// previous physical line so continuations can be detected.
						extractSpecialRegistersFromLine(curLine, ops.substring(exclamationIndex + 1),
								instructionPosition, startLineNumber + i, Integer
										.parseInt(ops.substring(0, exclamationIndex)), i > 0 ? originalLines[i - 1]
										: null);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Accepts every file and opcode, so the decision is made inside checkRule.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		return true;
	}

	/**
	 * Records a label that is exactly one of the register names. The checks run F, then C, then X,
	 * and the found flag stops later tables once one matches.
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		if (labelText != null && labelText.length() > 0) {
			boolean found = false;
			int fIndex = isFRegister(labelText);
			if (fIndex >= 0 && regsAsLabels != null) {
				// A label spans from column 1 to its length, and its instruction position is -1.
				HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, lineNumber, 1, lineNumber,
						S_F_REGS[fIndex].length());
				Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_F_REGS[fIndex]);
				if (locs == null) {
					locs = new Vector<HLASMSourceFileRangeLocation>();
				}
				locs.add(location);
				regsAsLabels.put(S_F_REGS[fIndex], locs);
				found = true;
			}
			if (!found) {
				int cIndex = isCRegister(labelText);
				if (cIndex >= 0 && regsAsLabels != null) {
					HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, lineNumber, 1,
							lineNumber, S_C_REGS[cIndex].length());
					Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_C_REGS[cIndex]);
					if (locs == null) {
						locs = new Vector<HLASMSourceFileRangeLocation>();
					}
					locs.add(location);
					regsAsLabels.put(S_C_REGS[cIndex], locs);
					found = true;
				}
			}
			if (!found) {
				int xIndex = isXRegister(labelText);
				if (xIndex >= 0 && regsAsLabels != null) {
					HLASMSourceFileRangeLocation location = new HLASMSourceFileRangeLocation(-1, lineNumber, 1,
							lineNumber, S_X_REGS[xIndex].length());
					Vector<HLASMSourceFileRangeLocation> locs = regsAsLabels.get(S_X_REGS[xIndex]);
					if (locs == null) {
						locs = new Vector<HLASMSourceFileRangeLocation>();
					}
					locs.add(location);
					regsAsLabels.put(S_X_REGS[xIndex], locs);
				}
			}
		}
		return null;
	}

	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "HLASM";
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return true;
	}

	/**
	 * Turns the gathered state into markers, then clears it. For each label name, operand
	 * occurrences come first and label definitions second, and each one is dropped if any
	 * character in its column range has LPEX element style 'r' or 'n'.
	 */
	public RuleScanResult fileParseCompleted() {
		RuleScanResult ret = null;
		Vector<MarkerInformation> markers = new Vector<MarkerInformation>();
		HashSet<HLASMSourceFileRangeLocation> fixedLocations = new HashSet<HLASMSourceFileRangeLocation>();
		HashMap<Integer, String> styleBitsForLine = new HashMap<Integer, String>();
		LpexView lpexView = null;
		String fileExtension = "";
		if (curFile != null) {
			fileExtension = curFile.getFileExtension();
		}
		// Only files with extension "asm" (any case) get markers, but the state is still cleared
		// for other files.
		if (fileExtension != null && "asm".equalsIgnoreCase(fileExtension)) {
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(curFile, false, true);
			if (result != null && result.getResult() != null && result.getResult().accessLocalReplica() != null && result.getResult().accessLocalReplica().getLocation() != null && result.getResult().accessLocalReplica().getLocation().toOSString() != null) {
				// The local replica is parsed in LPEX without error messages so that element
				// styles can be read; if the file cannot be located, lpexView stays null and no
				// occurrence is filtered.
				lpexView = new LpexView(result.getResult().accessLocalReplica().getLocation().toOSString());
				lpexView.doCommand("set parserProperty.view.errorMessages off");
				lpexView.doCommand("parse all");
			}
			// Iterating label names only is what limits reporting to names defined as labels.
			Set<String> labelRegs = regsAsLabels.keySet();
			if (labelRegs != null && labelRegs.size() > 0) {
				Iterator<String> iter = labelRegs.iterator();
				if (iter != null) {
					while (iter.hasNext()) {
						String regName = iter.next();
						if (regName != null) {
							// The replacement is the preference prefix followed by the name. For
							// example, if the prefix were "R_", F2 would become R_F2.
							String fixedRegName = new StringBuilder().append(
									PropertyAndPreferenceAccessor.getOTRREGsaPrefixFixText()).append(regName)
									.toString();
							InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(NLS.bind(
									S_FIX_DESCRIPTION, regName), fixedRegName);

							Vector<HLASMSourceFileRangeLocation> locations = regsInFile.get(regName);
							if (locations != null && locations.size() > 0) {
								for (int i = 0; i < locations.size(); ++i) {
									HLASMSourceFileRangeLocation curLoc = locations.elementAt(i);
									if (curLoc != null) {
										boolean proceed = true;

										// skip occurrences whose LPEX style characters are 'r' or 'n'
										int lineNumber = curLoc.getStartLineNumber();
										// Style strings are cached per line so that several
										// occurrences on one line query LPEX only once.
										if (!styleBitsForLine.containsKey(lineNumber + 1) && lpexView != null) {
											int element = lpexView.elementOfLine(lineNumber);
											styleBitsForLine.put(lineNumber + 1, lpexView.elementStyle(element));
										}
										String styleBits = styleBitsForLine.get(lineNumber + 1);
										if (styleBits != null) {
											int startCol = curLoc.getStartColumnNumber() - 1;
											int endCol = curLoc.getEndColumnNumber() - 1;
											// The style check applies only when the style string
											// covers the whole column range; otherwise the
											// occurrence is kept.
											if (styleBits.length() > endCol) {
												for (int j = startCol; j <= endCol; ++j) {
													proceed = proceed && styleBits.charAt(j) != 'r'
															&& styleBits.charAt(j) != 'n';
													if (!proceed) {
														break;
													}
												}
											}
										}

										if (proceed) {
											markers.add(new MarkerInformation(
											// connection path of the file where the item is found
													curFile,
													this,
													curLoc, NLS.bind(S_ERROR_MESSAGE, regName), fixInfo
															.getPersistableString(),
													InlineReplaceResolultion.class.getName()));
											fixedLocations.add(curLoc);
										}
									}
								}
							}

							// Label definitions use the same filter and the same fix as the
							// operand uses.
							Vector<HLASMSourceFileRangeLocation> labelLocations = regsAsLabels.get(regName);
							if (labelLocations != null && labelLocations.size() > 0) {
								for (int i = 0; i < labelLocations.size(); ++i) {
									HLASMSourceFileRangeLocation curLoc = labelLocations.elementAt(i);
									if (curLoc != null) {
										boolean proceed = true;

										// skip occurrences whose LPEX style characters are 'r' or 'n'
										int lineNumber = curLoc.getStartLineNumber();
										if (!styleBitsForLine.containsKey(lineNumber + 1) && lpexView != null) {
											int element = lpexView.elementOfLine(lineNumber);
											styleBitsForLine.put(lineNumber + 1, lpexView.elementStyle(element));
										}
										String styleBits = styleBitsForLine.get(lineNumber + 1);
										if (styleBits != null) {
											int startCol = curLoc.getStartColumnNumber() - 1;
											int endCol = curLoc.getEndColumnNumber() - 1;
											if (styleBits.length() > endCol) {
												for (int j = startCol; j <= endCol; ++j) {
													proceed = proceed && styleBits.charAt(j) != 'r'
															&& styleBits.charAt(j) != 'n';
													if (!proceed) {
														break;
													}
												}
											}
										}

										if (proceed) {
											markers.add(new MarkerInformation(
											// connection path of the file where the item is found
													curFile,
													this,
													curLoc, NLS.bind(S_ERROR_MESSAGE, regName), fixInfo
															.getPersistableString(),
													InlineReplaceResolultion.class.getName()));
											fixedLocations.add(curLoc);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Resets the per-file state so the next file starts empty, and releases the LPEX view.
		curFile = null;
		regsAsLabels.clear();
		regsInFile.clear();
		if (lpexView != null) {
			lpexView.dispose();
		}

		// Returns null when nothing was flagged.
		if (markers.size() > 0) {
			MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
			markersArray = markers.toArray(markersArray);
			ret = new RuleScanResult(markersArray);
		}

		return ret;
	}
}
