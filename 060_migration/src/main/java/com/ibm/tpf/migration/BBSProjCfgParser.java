/*
 * Reads a bbsproj.cfg text file and copies the build options it names into the TPFPrefStructure
 * passed in, through that structure's bo member. The constructor opens the file and reads it at
 * once. ReadBBSProjCfg scans top-level lines, and when a line starts with a section keyword,
 * ProcessLine hands off to a section reader. Each section reader pulls further lines from the same
 * shared LineNumberReader until it sees a line starting with a closing brace, then returns, so the
 * top-level scan resumes after that section. The assembler and C sections take quoted values or
 * bare on/off flags, the C-only and C++-only sections keep whole lines, and the LSET, DLL, DLM and
 * LLM sections take a keyword, a space and a value.
 */
package com.ibm.tpf.migration;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class BBSProjCfgParser {
	// input file
	public FileReader fileIn;
	/**
	 * Reader shared by every Read* method: ReadBBSProjCfg opens it, the section readers advance it
	 * past their section body, and it is closed when ReadBBSProjCfg finishes, so ProcessLine and
	 * the section readers only work while that read is in progress; called later, readLine on the
	 * closed reader throws an IOException.
	 */
	public LineNumberReader lineIn;
	/**
	 * Destination for all parsed values; every section reader dereferences settings.bo directly,
	 * so it must be non-null before any section is read.
	 */
	public TPFPrefStructure settings = null;
	/**
	 * Set to true as soon as the file is opened, even if the file then holds no recognised lines.
	 */
	private boolean populated_from_file = false;
	
	/**
	 * Stores the settings first, because reading starts immediately and every section reader
	 * writes through them; for example a path of /proj reads /proj/bbsproj.cfg, and an IOException
	 * during the read reaches the caller.
	 */
	public BBSProjCfgParser(String path, TPFPrefStructure pref_settings) 
		throws java.io.IOException {
		settings = pref_settings;
		// path is expected without a trailing separator.
		ReadBBSProjCfg(path+"/bbsproj.cfg");
	}
	
	/**
	 * Reads the named file line by line, skipping lines that start with // and empty lines and
	 * passing the rest to ProcessLine; when MigrateHelper.OpenFileForReading returns null the
	 * method returns without reading and populated_from_file stays false.
	 */
	public void ReadBBSProjCfg(String fileName) 
	throws java.io.IOException {
		lineIn = MigrateHelper.OpenFileForReading(fileName);
		if (lineIn != null) {
			populated_from_file = true;
			try {
				String line;
				while ((line = lineIn.readLine()) != null) {
					// Top-level lines are not trimmed, so a section keyword only matches at the
					// very start of a line; a line holding only spaces is not empty and goes to
					// ProcessLine, where it matches nothing.
					if (!line.startsWith("//") && line.length() != 0) {
						ProcessLine(line);
					}
				}
			} finally {
				// Closing in finally releases the file even when a section reader throws part way
				// through.
				lineIn.close();
			}
		}
		return;
	}
	
	/**
	 * Chooses a section reader by the line's leading keyword; text after the keyword on the same
	 * line, such as an opening brace, is not examined. A line that matches no keyword is ignored,
	 * and the lines after an unrecognised header are then scanned as top-level lines themselves.
	 */
	public void ProcessLine(String line) 
	throws java.io.IOException {
		 // OE_CPP_ONLY and OE_C_ONLY are tested before OE_C because both also start with OE_C;
		 // moving the OE_C test up would send those sections to ReadC.
		 if (line.startsWith("OE_A")) {
			ReadAssemble();
		} else if (line.startsWith("OE_CPP_ONLY")) {
			ReadCPPOnly();
		} else if (line.startsWith("OE_C_ONLY")) {
			ReadCOnly();
		} else if (line.startsWith("OE_C")) {
			ReadC();
		} else if (line.startsWith("LSET")) {
			ReadLSET();
		} else if (line.startsWith("DLL")) {
			ReadDLL();
		} else if (line.startsWith("DLM")) {
			ReadDLM();
		} else if (line.startsWith("LLM")) {
			ReadLLM();
		}

		return;
	}
	
	/**
	 * Consumes the lines of an OE_A section up to a line starting with } or the end of input,
	 * skipping comment, empty and { lines. A line with a quoted value goes to a setter chosen by
	 * its prefix, and a line without one sets or clears an assembler flag; an unmatched line in
	 * either case is kept whole through addAssembleOtherOptions.
	 */
	public void ReadAssemble()
	throws java.io.IOException {
		String line;

		// The closing brace is tested on the untrimmed line, so an indented } does not end the
		// section and is handled as an ordinary option line.
		while (((line = lineIn.readLine()) != null) && (line.startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				int start = -1;
				int end = -1;
				String value;
			
				// Take the value between the quotes
				if ((start = line.indexOf('\'')) > -1 && start < line.lastIndexOf('\'')) {
					// A value needs at least two apostrophes. It runs from just after the first
					// one to just before the last, so apostrophes inside the value are kept; with
					// one apostrophe or none, the line is handled as a flag below.
					start++;
					end = line.lastIndexOf('\'');
				
					if (line.charAt(start) == '(') {
						start++;
						// if the value ends with a paren, remove the trailing paren
						if (line.charAt(end-1) == ')') {
							// Worked example: for -o '(a.o)' the first apostrophe is at 3 and the
							// last at 9, so start moves to 4, then past the ( to 5; index 8 is ),
							// so end drops to 8, giving a.o. A leading ( without a closing ) is
							// still stripped.
							end--;
						}
					}
			
					// The assembler value is not trimmed, unlike in ReadC, so spaces inside the
					// quotes reach the setter.
					value = line.substring(start, end);
				
					if (line.startsWith("-o")) {
						settings.bo.setAssembleOutputFileName(value);
					} else if (line.startsWith("-x")) {
						settings.bo.setAssembleExclusionFileName(value);
					} else if (line.startsWith("ADATA")) {
						settings.bo.setAssembleADATAAllocation(value);
					} else if (line.startsWith("PREFIX")) {
						settings.bo.setAssemblePrefix(value);
					} else if (line.startsWith("BBSTMAC")) {
						settings.bo.setAssembleSearchPath(value);
					} else if (line.startsWith("-Wa,FLAG")) {
						settings.bo.setAssembleTextFLAG(value);
					} else if (line.startsWith("-Wa,XOBJECT")) {
						settings.bo.setAssembleTextXOBJECT(value);
					} else if (line.startsWith("-Wa,LINECOUNT")) {
						settings.bo.setAssembleTextLINECOUNT(value);
					} else if (line.startsWith("-Wa,LIST")) {
						settings.bo.setAssembleTextLIST(value);
					} else if (line.startsWith("-Wa,XREF")) {
						settings.bo.setAssembleTextXREF(value);
					} else if (line.startsWith("ASMAOPT")) {
						settings.bo.setAssembleASMOPT(value);
					} else {
						// An unrecognised quoted option is stored as the whole original line,
						// quotes included, not just its value.
						settings.bo.addAssembleOtherOptions(line);
					}
				} else {
					// Each positive prefix and its NO form are distinct strings that are never
					// prefixes of one another, so at most one test matches and their order does
					// not matter; a line starting with none of them falls through to the other
					// options list.
					if (line.startsWith("-Wa,XOBJECT")) {
						settings.bo.assembleXOBJECT = true;
					} else if (line.startsWith("-Wa,NOXOBJECT")) {
						settings.bo.assembleXOBJECT = false;
					} else if (line.startsWith("-Wa,RENT")) {
						settings.bo.assembleRENT = true;
					} else if (line.startsWith("-Wa,NORENT")) {
						settings.bo.assembleRENT = false;
					} else if (line.startsWith("-Wa,OBJECT")) {
						settings.bo.assembleOBJECT = true;
					} else if (line.startsWith("-Wa,NOOBJECT")) {
						settings.bo.assembleOBJECT = false;
					} else if (line.startsWith("-Wa,LIST")) {
						settings.bo.assembleLIST = true;
					} else if (line.startsWith("-Wa,NOLIST")) {
						settings.bo.assembleLIST = false;
					} else if (line.startsWith("-Wa,XREF")) {
						settings.bo.assembleXREF = true;
					} else if (line.startsWith("-Wa,NOXREF")) {
						settings.bo.assembleXREF = false;
					} else if (line.startsWith("-Wa,DXREF")) {
						settings.bo.assembleDXREF = true;
					} else if (line.startsWith("-Wa,NODXREF")) {
						settings.bo.assembleDXREF = false;
					} else if (line.startsWith("-Wa,ESD")) {
						settings.bo.assembleESD = true;
					} else if (line.startsWith("-Wa,NOESD")) {
						settings.bo.assembleESD = false;
					} else if (line.startsWith("-Wa,RLD")) {
						settings.bo.assembleRLD = true;
					} else if (line.startsWith("-Wa,NORLD")) {
						settings.bo.assembleRLD = false;
					} else if (line.startsWith("GENADATA")) {
						settings.bo.assembleADATA = true;
					} else if (line.startsWith("NOGENADATA")) {
						settings.bo.assembleADATA = false;
					} else if (line.startsWith("DEBUGINFO")) {
						settings.bo.assembleDEBUGINFO = true;
					} else if (line.startsWith("NODEBUGINFO")) {
						settings.bo.assembleDEBUGINFO = false;
					} else if (line.startsWith("-Wa,LIBMAC")) {
						settings.bo.assembleLIBMAC = true;
					} else if (line.startsWith("-Wa,NOLIBMAC")) {
						settings.bo.assembleLIBMAC = false;
					} else {
						settings.bo.addAssembleOtherOptions(line);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Consumes an OE_C section the same way ReadAssemble does, but for compiler options. Quoted
	 * values are trimmed and either go to a setter or are split into comma-separated sub-options
	 * that set individual flags. Unquoted lines set or clear compiler flags, or carry C-only and
	 * C++-only options in C{...} and C++{...} form.
	 */
	public void ReadC()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && (line.startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				int start = -1;
				int end = -1;
				String value;

				
				// Take the value between the quotes
				if ((start = line.indexOf('\'')) > -1 && start < line.lastIndexOf('\'')) {
					start++;
					end = line.lastIndexOf('\'');
				
					if (line.charAt(start) == '(') {
						start++;
						// if the value ends with a paren, remove the trailing paren
						if (line.charAt(end-1) == ')') {
							end--;
						}
					}
			
					// Trimming here means '( 73,80 )' gives 73,80, just as '(73,80)' does.
					value = line.substring(start, end).trim();

					if (line.startsWith("-o")) {
						settings.bo.setCOutputFileName(value);
					} else if (line.startsWith("-Wc,LSEARCH")) {
						settings.bo.setCIncludePath(value);
					} else if (line.startsWith("-I")) {
						settings.bo.setCSystemIncludePath(value);
					} else if (line.startsWith("-Wc,TEMPINC")) {
						settings.bo.setCTempINCLocation(value);
					} else if (line.startsWith("-Wc,DEFINE")) {
						settings.bo.setCDefineMacros(value);
					} else if (line.startsWith("-Wc,PPONLY")) {
						settings.bo.setCPPONLYFilename(value);
					} else if (line.startsWith("-Wc,SEQ")) {
						// Both the flag and the margins are set: for the value 73,80 the comma is
						// at 2, giving setCSEQMN with 73 and 80; with no comma, or a comma at
						// position 0, only the flag is set.
						settings.bo.cSEQNUMBER = true;
						int pos = value.indexOf(',');
						if (pos > 0) {
							settings.bo.setCSEQMN(value.substring(0, pos), value.substring(pos+1));
						}
					} else if (line.startsWith("-Wc,CSECT")) {
						settings.bo.setCTextCSECT(value);
					} else if (line.startsWith("-Wc,OPT")) {
						settings.bo.setCOptLevel(value);
					} else if (line.startsWith("-Wc,LIST")) {
						settings.bo.setCListFilename(value);
					}  else if (line.startsWith("-Wc,DLL")) {
						// NOCBA is tested first because it contains CBA; a value containing
						// neither leaves cCALLBACKANY unchanged.
						if (value.indexOf("NOCBA") > -1) {
							settings.bo.cCALLBACKANY = false;
						} else if (value.indexOf("CBA") > -1) {
							settings.bo.cCALLBACKANY = true;
						}
					}  else if (line.startsWith("-Wc,ATTRIBUTE")) {
						// A value containing FULL anywhere sets cFULL; every other quoted
						// ATTRIBUTE value clears it.
						if (value.indexOf("FULL") > -1) {
							settings.bo.cFULL = true;
						} else {
							settings.bo.cFULL = false;
						}
					} else if (line.startsWith("-Wc,CHE")) {
						// Splits the value on commas, with pos at the start of each sub-option and
						// pos2 at the next comma, or at the end when there is none. For ALL,NOGO
						// the first pass reads 0 to 3, giving ALL; the second reads 4 to 8, giving
						// NOGO and clearing cGOTO; pos then becomes 9 and the loop ends. An empty
						// piece from ,, matches nothing.
						int len = value.length();
						int pos = 0;
						int pos2 = 0;
						String subOption;
						while (pos < len) { 
							pos2 = value.indexOf(',', pos);
							if (pos2 < 0) {
								pos2 = len;
							}
							subOption = value.substring(pos, pos2);
							// Sub-options are matched by prefix without trimming, so a space after
							// a comma stops the next one from matching; ALL and NONE only ever set
							// their flags and never clear them.
							if (subOption.startsWith("ALL")) {
								settings.bo.cDiagALL = true;
							} else if (subOption.startsWith("NONE")) {
								settings.bo.cDiagNONE = true;
							} else if (subOption.startsWith("AC")) {
								settings.bo.cACCURACY = true;
							} else if (subOption.startsWith("NOAC")) {
								settings.bo.cACCURACY = false;
							} else if (subOption.startsWith("EN")) {
								settings.bo.cENUM = true;
							} else if (subOption.startsWith("NOEN")) {
								settings.bo.cENUM = false;
							} else if (subOption.startsWith("EX")) {
								settings.bo.cEXTERN = true;
							} else if (subOption.startsWith("NOEX")) {
								settings.bo.cEXTERN = false;
							} else if (subOption.startsWith("GE")) {
								settings.bo.cGENERAL = true;
							} else if (subOption.startsWith("NOGE")) {
								settings.bo.cGENERAL = false;
							} else if (subOption.startsWith("GO")) {
								settings.bo.cGOTO = true;
							} else if (subOption.startsWith("NOGO")) {
								settings.bo.cGOTO = false;
							} else if (subOption.startsWith("I")) {
								settings.bo.cINIT = true;
							} else if (subOption.startsWith("NOI")) {
								settings.bo.cINIT = false;
							} else if (subOption.startsWith("PAR")) {
								settings.bo.cPARM = true;
							} else if (subOption.startsWith("NOPAR")) {
								settings.bo.cPARM = false;
							}  else if (subOption.startsWith("POR")) {
								settings.bo.cPORT = true;
							} else if (subOption.startsWith("NOPOR")) {
								settings.bo.cPORT = false;
							} else if (subOption.startsWith("PPC")) {
								settings.bo.cPPCHECK = true;
							} else if (subOption.startsWith("NOPPC")) {
								settings.bo.cPPCHECK = false;
							} else if (subOption.startsWith("PPT")) {
								settings.bo.cPPTRACE = true;
							} else if (subOption.startsWith("NOPPT")) {
								settings.bo.cPPTRACE = false;
							} else if (subOption.startsWith("TRU")) {
								settings.bo.cTRUNC = true;
							} else if (subOption.startsWith("NOTRU")) {
								settings.bo.cTRUNC = false;
							}
							pos = pos2+1;
						}
					} else if (line.startsWith("-Wc,IN")) {
						int len = value.length();
						int pos = 0;
						int pos2 = 0;
						String subOption;
						while (pos < len) { 
							pos2 = value.indexOf(',', pos);
							if (pos2 < 0) {
								pos2 = len;
							}
							subOption = value.substring(pos, pos2);
							// These information sub-options are only ever switched on, and nothing
							// in this loop clears a flag; a sub-option starting with NO, other
							// than NONE, matches none of the tests.
							if (subOption.startsWith("ALL")) {
								settings.bo.cInfoALL = true;
							} else if (subOption.startsWith("NONE")) {
								settings.bo.cInfoNONE = true;
							} else if (subOption.startsWith("CLS")) {
								settings.bo.cCLS = true;
							} else if (subOption.startsWith("CMP")) {
								settings.bo.cCMP = true;
							} else if (subOption.startsWith("CND")) {
								settings.bo.cCND = true;
							}  else if (subOption.startsWith("CNV")) {
								settings.bo.cCNV = true;
							} else if (subOption.startsWith("CNS")) {
								settings.bo.cCNS = true;
							} else if (subOption.startsWith("CPY")) {
								settings.bo.cCPY = true;
							} else if (subOption.startsWith("EFF")) {
								settings.bo.cEFF = true;
							} else if (subOption.startsWith("ENU")) {
								settings.bo.cENU = true;
							} else if (subOption.startsWith("GNR")) {
								settings.bo.cGNR = true;
							} else if (subOption.startsWith("GEN")) {
								settings.bo.cGEN = true;
							} else if (subOption.startsWith("LAN")) {
								settings.bo.cLAN = true;
							} else if (subOption.startsWith("PAR")) {
								settings.bo.cPAR = true;
							} else if (subOption.startsWith("POR")) {
								settings.bo.cPOR = true;
							} else if (subOption.startsWith("PPC")) {
								settings.bo.cPPC = true;
							} else if (subOption.startsWith("PPT")) {
								settings.bo.cPPT = true;
							} else if (subOption.startsWith("REA")) {
								settings.bo.cREA = true;
							} else if (subOption.startsWith("RET")) {
								settings.bo.cRET = true;
							} else if (subOption.startsWith("TRD")) {
								settings.bo.cTRD = true;
							}  else if (subOption.startsWith("UND")) {
								settings.bo.cUND = true;
							} else if (subOption.startsWith("USE")) {
								settings.bo.cUSE = true;
							} else if (subOption.startsWith("VFT")) {
								settings.bo.cVFT = true;
							}
							pos = pos2+1;
						}
					} else if (line.startsWith("-Wc,TEST") ||
							   line.startsWith("-Wc,NOTEST")) {
						// TEST and NOTEST with a value use the same comma split, and their
						// sub-options set the debug flags, but this branch leaves cTEST itself as
						// it was.
						int len = value.length();
						int pos = 0;
						int pos2 = 0;
						String subOption;
						while (pos < len) {
							pos2 = value.indexOf(',', pos);
							if (pos2 < 0) {
								pos2 = len;
							}
							subOption = value.substring(pos, pos2);
							if (subOption.startsWith("HOOK")) {
								settings.bo.cHOOK = true;
							} else if (subOption.startsWith("NOHOOK")) {
								settings.bo.cHOOK = false;
							} else if (subOption.startsWith("SYM")) {
								settings.bo.cSYM = true;
							} else if (subOption.startsWith("NOSYM")) {
								settings.bo.cSYM = false;
							} else if (subOption.startsWith("BLOCK")) {
								settings.bo.cBLOCK = true;
							} else if (subOption.startsWith("NOBLOCK")) {
								settings.bo.cBLOCK = false;
							} else if (subOption.startsWith("LINE")) {
								settings.bo.cLINE = true;
							} else if (subOption.startsWith("NOLINE")) {
								settings.bo.cLINE = false;
							} else if (subOption.startsWith("PATH")) {
								settings.bo.cPATH = true;
							} else if (subOption.startsWith("NOPATH")) {
								settings.bo.cPATH = false;
							}
							pos = pos2+1;
						}
					} else {
						// An unrecognised quoted C option is kept as the whole line, quotes
						// included.
						settings.bo.addCOtherOptions(line);
					}
				} else {
					// For unquoted lines, as in ReadAssemble, each prefix and its NO form are
					// distinct and none is a prefix of another, so at most one test matches.
					if (line.startsWith("-Wc,TEMPINC")) {
						settings.bo.cTEMPINC = true;
					} else if (line.startsWith("-Wc,NOTEMPINC")) {
						settings.bo.cTEMPINC = false;
					} else if (line.startsWith("-Wc,PPONLY")) {
						settings.bo.cPPONLY = true;
					} else if (line.startsWith("-Wc,NOPPONLY")) {
						settings.bo.cPPONLY = false;
					} else if (line.startsWith("-Wc,SEQ")) {
						settings.bo.cSEQNUMBER = true;
					} else if (line.startsWith("-Wc,NOSEQ")) {
						settings.bo.cSEQNUMBER = false;
					} else if (line.startsWith("-Wc,CSECT")) {
						settings.bo.cCSECT = true;
					} else if (line.startsWith("-Wc,NOCSECT")) {
						settings.bo.cCSECT = false;
					} else if (line.startsWith("-Wc,DLL")) {
						settings.bo.cDLL = true;
					} else if (line.startsWith("-Wc,NODLL")) {
						settings.bo.cDLL = false;
					} else if (line.startsWith("-Wc,EXPORTALL")) {
						settings.bo.cEXPORTALL = true;
					} else if (line.startsWith("-Wc,NOEXPORTALL")) {
						settings.bo.cEXPORTALL = false;
					} else if (line.startsWith("-Wc,LONGNAME")) {
						settings.bo.cLONGNAME = true;
					} else if (line.startsWith("-Wc,NOLONGNAME")) {
						settings.bo.cLONGNAME = false;
					} else if (line.startsWith("-Wc,RENT")) {
						settings.bo.cRENT = true;
					} else if (line.startsWith("-Wc,NORENT")) {
						settings.bo.cRENT = false;
					} else if (line.startsWith("-Wc,STA")) {
						settings.bo.cSTART = true;
					} else if (line.startsWith("-Wc,NOSTA")) {
						settings.bo.cSTART = false;
					} else if (line.startsWith("-Wc,OPT")) {
						settings.bo.cOPTIMIZE = true;
					} else if (line.startsWith("-Wc,NOOPT")) {
						settings.bo.cOPTIMIZE = false;
					} else if (line.startsWith("-Wc,AGGREGATE")) {
						settings.bo.cAGGREGATE = true;
					} else if (line.startsWith("-Wc,NOAGGREGATE")) {
						settings.bo.cAGGREGATE = false;
					} else if (line.startsWith("-Wc,ATTRIBUTE")) {
						settings.bo.cATTRIBUTE = true;
					} else if (line.startsWith("-Wc,NOATTRIBUTE")) {
						settings.bo.cATTRIBUTE = false;
					} else if (line.startsWith("-Wc,OFFSET")) {
						settings.bo.cOFFSET = true;
					} else if (line.startsWith("-Wc,NOOFFSET")) {
						settings.bo.cOFFSET = false;
					} else if (line.startsWith("-Wc,SHOWINC")) {
						settings.bo.cSHOWINC = true;
					} else if (line.startsWith("-Wc,NOSHOWINC")) {
						settings.bo.cSHOWINC = false;
					} else if (line.startsWith("-Wc,XREF")) {
						settings.bo.cXREF = true;
					} else if (line.startsWith("-Wc,NOXREF")) {
						settings.bo.cXREF = false;
					} else if (line.startsWith("-Wc,EXPMAC")) {
						settings.bo.cEXPMAC = true;
					} else if (line.startsWith("-Wc,NOEXPMAC")) {
						settings.bo.cEXPMAC = false;
					} else if (line.startsWith("-Wc,LIST")) {
						settings.bo.cLIST = true;
					} else if (line.startsWith("-Wc,NOLIST")) {
						settings.bo.cLIST = false;
					} else if (line.startsWith("-Wc,SOURCE")) {
						settings.bo.cSOURCE = true;
					} else if (line.startsWith("-Wc,NOSOURCE")) {
						settings.bo.cSOURCE = false;
					} else if (line.startsWith("-Wc,CHE")) {
						settings.bo.cCHECKOUT = true;
					} else if (line.startsWith("-Wc,NOCHE")) {
						settings.bo.cCHECKOUT = false;
					} else if (line.startsWith("-Wc,IN")) {
						settings.bo.cINFO = true;
					} else if (line.startsWith("-Wc,NOIN")) {
						settings.bo.cINFO = false;
					} else if (line.startsWith("-Wc,TEST")) {
						settings.bo.cTEST = true;
					} else if (line.startsWith("-Wc,NOTEST")) {
						settings.bo.cTEST = false;
					} else if (line.startsWith("C{")) {
						// Takes the text between the two-character prefix and the last character,
						// dropping that last character whatever it is: C{-Wc,X} gives -Wc,X. The
						// C++ form below drops a four-character prefix the same way.
						settings.bo.addCOnlyOtherOptions(line.substring(2, line.length()-1));
					} else if (line.startsWith("C++{")) {
						settings.bo.addCPPOnlyOtherOptions(line.substring(4, line.length()-1));
					} else {
						settings.bo.addCOtherOptions(line);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Stores each line of an OE_C_ONLY section through addCOnlyOtherOptions, whole, untrimmed and
	 * unparsed; as in the other OE readers, only a } in the first column ends the section, and
	 * nested braces are not tracked.
	 */
	public void ReadCOnly()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && (line.startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {

				settings.bo.addCOnlyOtherOptions(line);
			}
		}
		return;
	}
	
	/**
	 * Same as ReadCOnly, but routes the lines to addCPPOnlyOtherOptions.
	 */
	public void ReadCPPOnly()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && (line.startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				settings.bo.addCPPOnlyOtherOptions(line);
			}
		}
		return;
	}
	
	/**
	 * Reads LSET entries made of a keyword, a space and a value. Unlike the OE readers, it trims
	 * each line before any test, so indented entries and an indented } are recognised. Lines with
	 * no space, and keywords not listed here, are dropped silently. SYSTEM goes to a setter;
	 * JCLFILE, LOADMOD, OBJLIB, LOADSET and ADATAHFS go to add methods.
	 */
	public void ReadLSET()
	throws java.io.IOException {
		String line;

		// The assignment inside the condition replaces line with its trimmed form, so every later
		// test in the loop body sees the trimmed text.
		while (((line = lineIn.readLine()) != null) && ((line = line.trim()).startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				 int start = -1;
				 int end = -1;
				 String value;
			
				 // Take the value after the first space
				 if ((start = line.indexOf(' ')) > -1) {
				 	// Worked example: in SYSTEM   ABC the first space is at 6, and the value is
				 	// taken from 7 to the end and trimmed, giving ABC. Only the first space splits
				 	// the line, so INPUT a b yields the value a b.
				 	start++;
				 	end = line.length();
					value = line.substring(start, end).trim();
				
					// Keywords are matched by prefix on the whole line, so SYSTEMX 1 is still read
					// as SYSTEM with the value 1.
					if (line.startsWith("SYSTEM")) {
   						settings.bo.setLsetSystem(value);
				 	} else if (line.startsWith("JCLFILE")) {
				 		settings.bo.addLSetJCLFile(value);
					} else if (line.startsWith("LOADMOD")) {
						settings.bo.addLsetLoadmod(value);
					} else if (line.startsWith("OBJLIB")) {
						settings.bo.addLsetObjLib(value);
					} else if (line.startsWith("LOADSET")) {
						settings.bo.addlsetLoadset(value);
					} else if (line.startsWith("ADATAHFS")) {
						settings.bo.addLsetAdataHFS(value);
					}
				}
			}
		}
		return;
	}

	/**
	 * Reads a DLL section in the same trimmed keyword, space and value format as ReadLSET.
	 * OBJTYPE, PROJFILE, VERSION, VERCST and OUTPDS go to set methods, while INPUT, OBJLIB and
	 * SYSLIB go to add methods. VERSION and VERCST are not prefixes of each other, so their order
	 * here does not matter.
	 */
	public void ReadDLL()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && ((line = line.trim()).startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				 int start = -1;
				 int end = -1;
				 String value;
			
				 // Take the value after the first space
				 if ((start = line.indexOf(' ')) > -1) {
				 	start++;
				 	end = line.length();
					value = line.substring(start, end).trim();
				
					if (line.startsWith("OBJTYPE")) {
						settings.bo.setDllObjectType(value);
				 	} else if (line.startsWith("PROJFILE")) {
				 		settings.bo.setDllProjectFile(value);
					} else if (line.startsWith("VERSION")) {
						settings.bo.setDllVersion(value);
					} else if (line.startsWith("VERCST")) {
						settings.bo.setDllCSTDLLVersion(value);
					} else if (line.startsWith("OUTPDS")) {
						settings.bo.setDllOutputPDS(value);
					} else if (line.startsWith("INPUT")) {
						settings.bo.addDllInput(value);
					} else if (line.startsWith("OBJLIB")) {
						settings.bo.addDllObjLib(value);
					} else if (line.startsWith("SYSLIB")) {
						settings.bo.addDllSysLib(value);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Same parsing and keywords as ReadDLL, with each value sent to the Dlm counterpart of the
	 * settings method.
	 */
	public void ReadDLM()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && ((line = line.trim()).startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				 int start = -1;
				 int end = -1;
				 String value;
			
				 // Take the value after the first space
				 if ((start = line.indexOf(' ')) > -1) {
				 	start++;
				 	end = line.length();
					value = line.substring(start, end).trim();
				
					if (line.startsWith("OBJTYPE")) {
						settings.bo.setDlmObjectType(value);
				 	} else if (line.startsWith("PROJFILE")) {
				 		settings.bo.setDlmProjectFile(value);
					} else if (line.startsWith("VERSION")) {
						settings.bo.setDlmVersion(value);
					} else if (line.startsWith("VERCST")) {
						settings.bo.setDlmCSTDLLVersion(value);
					} else if (line.startsWith("OUTPDS")) {
						settings.bo.setDlmOutputPDS(value);
					} else if (line.startsWith("INPUT")) {
						settings.bo.addDlmInput(value);
					} else if (line.startsWith("OBJLIB")) {
						settings.bo.addDlmObjLib(value);
					} else if (line.startsWith("SYSLIB")) {
						settings.bo.addDlmSysLib(value);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Same parsing and keywords as ReadDLL, with each value sent to the Llm counterpart of the
	 * settings method.
	 */
	public void ReadLLM()
	throws java.io.IOException {
		String line;

		while (((line = lineIn.readLine()) != null) && ((line = line.trim()).startsWith("}") == false)) {
			if ((line.startsWith("//") == false) && line.length() != 0 && 
				(line.startsWith("{") == false)) {
				 int start = -1;
				 int end = -1;
				 String value;
			
				 // Take the value after the first space
				 if ((start = line.indexOf(' ')) > -1) {
				 	start++;
				 	end = line.length();
					value = line.substring(start, end).trim();
				
					if (line.startsWith("OBJTYPE")) {
						settings.bo.setLlmObjectType(value);
				 	} else if (line.startsWith("PROJFILE")) {
				 		settings.bo.setLlmProjectFile(value);
					} else if (line.startsWith("VERSION")) {
						settings.bo.setLlmVersion(value);
					} else if (line.startsWith("VERCST")) {
						settings.bo.setLlmCSTDLLVersion(value);
					} else if (line.startsWith("OUTPDS")) {
						settings.bo.setLlmOutputPDS(value);
					} else if (line.startsWith("INPUT")) {
						settings.bo.addLlmInput(value);
					} else if (line.startsWith("OBJLIB")) {
						settings.bo.addLlmObjLib(value);
					} else if (line.startsWith("SYSLIB")) {
						settings.bo.addLlmSysLib(value);
					}
				}
			}
		}
		return;
	}

	/**
	 * True once ReadBBSProjCfg has opened the file, whether or not any option was found in it.
	 */
	public boolean isPopulatedFromFile() {
		return populated_from_file;
	}
}
