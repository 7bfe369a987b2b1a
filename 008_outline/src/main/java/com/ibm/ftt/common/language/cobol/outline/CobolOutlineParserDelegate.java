package com.ibm.ftt.common.language.cobol.outline;

/**
 * Builds an outline of fixed-format COBOL source by reading lines into statement nodes and nesting
 * them in a CobParseTree. The statement types are 1 IDENTIFICATION, 2 other division, 3 section, 4
 * declaratives, 5 END, 6 paragraph, 7 FD/SD, 8 level item, 9 id, 10 PROCESS/CBL and 11 include.
 * Inside the tree, 13 is the root and 14 a program node.
 */
public class CobolOutlineParserDelegate implements ICobolElementType {
	private CobParseTree parseTree;
	private int lineStartIndex; // beginning of the line
	private int workIndex; // current character being processed
	private int lineEndIndex; // end of the line (+1, as with String.substring())
	private int tokenStartIndex; // starting offset of current token
	private int tokenEndIndex; // end offset of current token (+1, is with String.substring())
	private int tokenLength; // length of current token
	private int tokenType; // type of current token
	private int newLineIndex; // points to new line char/end of file
	private String fileContents;
	private int progStartLine;
	private int lineNo; //current line number being processed
	private int lastLevelPeriodOffset = -1;	//index of '.' terminating the last level name
	private boolean isMoreLines; // true if there are more lines in the file
	/**
	 * 0 before any PROCESS, 1 after the first root-level PROCESS, 2 once an IDENTIFICATION is
	 * seen. Only 1 makes parseStatement drop unrecognized Area A words, and 1 is set only from 0,
	 * so later PROCESS lines never restore it.
	 */
	private int insideProcessFlag = 0; //set to 1 when inside a series of PROCESS statements
	
	private static final int    INDICATOR_AREA_OFFSET = 6;
	private static final int    AREA_A_OFFSET          = 7;
	private static final int    AREA_B_OFFSET          = 11;
	private static final int    SEQNUM_OFFSET  = 72;

	private static final String PROCESS       = "PROCESS"; //$NON-NLS-1$
	private static final String CBL           = "CBL"; //$NON-NLS-1$
	private static final String BASIS         = "BASIS"; //$NON-NLS-1$
	private static final String INSERT        = "INSERT"; //$NON-NLS-1$
	private static final String DELETE        = "DELETE"; //$NON-NLS-1$
    private static final String IDENTIFICATION = "IDENTIFICATION";
    private static final String ID = "ID";
    private static final String DIVISION = "DIVISION"; //$NON-NLS-1$
    private static final String SECTION = "SECTION"; //$NON-NLS-1$
    private static final String ENDMARK = "END";
    private static final String CLASSID = "CLASS-ID";
    private static final String METHODID = "METHOD-ID";
    private static final String PROGRAMID = "PROGRAM-ID";
    private static final String DECLARATIVES = "DECLARATIVES";
    private static final String FDLEVEL = "FD";
    private static final String SDLEVEL = "SD";
    private static final String PROGRAM = "PROGRAM";
    private static final String COPY = "COPY"; //$NON-NLS-1$
    private static final String DASH_INC = "-INC"; //$NON-NLS-1$
    private static final String PLUS_PLUS_INCLUDE = "++INCLUDE"; //$NON-NLS-1$
    private static final String REPLACE = "REPLACE";
    
    private static final String[] IGNORABLE_PARAGRAPHS =
    {"AUTHOR", "INSTALLATION", "DATE-WRITTEN", "DATE-COMPILED", "SECURITY", "SOURCE-COMPUTER", "OBJECT-COMPUTER", "EJECT", "ENTER", "SKIP", "SKIP1", "SKIP2", "SKIP3", "TITLE"};
    
    // token types
    private static final int TOKEN_WORD = 1;
    private static final int TOKEN_DELIMETER = 2;

	public CobolParseNode[] parse(String fileContent) {


		CobolParseNode[] ret = null;
		CobolParseNode stmt;
		CobolParseNode parentStmt;  //  used with current parent level
		int parentType; //  used with current parent level

		fileContents = fileContent;
		parseTree = new CobParseTree();
		lineStartIndex = 0;
		workIndex = lineStartIndex;
		lineNo = 0;
		newLineIndex = -1;
		isMoreLines = true;
		progStartLine = 0;
		insideProcessFlag = 0; //false
		lastLevelPeriodOffset = -1;

		stmt = parseStatement();

		// Each pass either consumes stmt by reading the next one, or pops one level and retries
		// the same stmt against the new parent. Every branch that pops needs a parent other than
		// the root (13), so the root is never popped and the retries always end.
		while (stmt != null) {
			parentStmt = parseTree.getCurrentParent();
			parentType = parentStmt.getStatementType();


			switch (stmt.getStatementType()) {

			case ICobolElementType.IDENTIFICATION_DIVISION: // IDENTIFICATION DIVISION
                insideProcessFlag = 2;	//false

				switch (parentType) {
				case ICobolElementType.ROOT: // root
				case ICobolElementType.PROGRAM: // program
					//create a separate PROGRAM node
					CobolParseNode program = new CobolParseNode(PROGRAM, ICobolElementType.PROGRAM, lineNo);

					//special handling if this is the only IDENTIFICATION in the program; start outline with PROGRAM label.
					if(parseTree.getSize() == 1){
						// A size of 1 means only the root has been pushed, so this is the first
						// program.
						program.setLine(1);
						progStartLine = 0;						
					} else if (progStartLine > 0) {
						//get the start line number from the PROCESS statements
						program.setLine(progStartLine);
						// The start line comes from a preceding PROCESS or from the line after the
						// previous END. It is cleared so it applies to one program only.
						progStartLine = 0;
					}

					parseTree.push(program);
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				default:
					parseTree.pop();
					break;
				}
				break;
			case ICobolElementType.DIVISION: // other DIVISION
				/**
				 * ok to push on the root or on a program node
				 */
				switch (parentType) {
				case ICobolElementType.ROOT:
				case ICobolElementType.PROGRAM:
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				default:
					parseTree.pop();
					break;
				}
				break;

			case ICobolElementType.SECTION: // SECTION
			case ICobolElementType.DECLARATIVES: // DECLARATIVES
				/**
				 * ok to push on the root, a program, a division or a declaratives node
				 */
				switch (parentType) {
				case ICobolElementType.IDENTIFICATION_DIVISION:
				case ICobolElementType.DIVISION:
				case ICobolElementType.DECLARATIVES:
				case ICobolElementType.ROOT:
				case ICobolElementType.PROGRAM:
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				default:
					parseTree.pop();
					break;
				}
				break;
			
			case ICobolElementType.END: // END
				/** ok to find END in the following situations
				 *   as "bookend" for a declaratives
				 *   as "toplevel"  not within Program Context
				 *   as "bookend" to a program
				 *   as part of an unexpected parse, such as a
				 *   orphan file node. 
				 */
				switch (parentType) {
				case ICobolElementType.DECLARATIVES:
					parseTree.pop();
					stmt = parseStatement();
					break;
				case ICobolElementType.ROOT:
					// The line after END, so a following program starts there unless a PROCESS
					// line replaces it.
					progStartLine = stmt.getLine() + 1;	//start following END statements with the next line
					stmt = parseStatement();
					break;
				case ICobolElementType.PROGRAM:
					progStartLine = stmt.getLine() + 1;	//start following END statements with the next line
					parseTree.pop();
					stmt = parseStatement();
					break;
				default:
					parseTree.pop();
					break;
				}
				break;

			case ICobolElementType.PARAGRAPH: /* paragraph - closes a previous paragraph, file or data node */
				switch (parentType) {
				case ICobolElementType.PARAGRAPH:
				case ICobolElementType.FILE_DESCRIPTION:
				case ICobolElementType.LEVEL:
					parseTree.pop();
					break;
				default:
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				}
				break;

			case ICobolElementType.FILE_DESCRIPTION: // FD or SD
				switch (parentType) {
				case ICobolElementType.FILE_DESCRIPTION:
				case ICobolElementType.LEVEL:
					parseTree.pop();
					break;
				default:
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				}
				break;

			case ICobolElementType.LEVEL: // data item with a level number
				switch (parentType) {
				case ICobolElementType.LEVEL:
					// a 77 item, a 66 item not under an 01, or a level not below the parent's closes the parent
					if (stmt.getLevelValue() == 77
							|| (stmt.getLevelValue() == 66 && parentStmt.getLevelValue() != 1)
							|| stmt.getLevelValue() <= parentStmt.getLevelValue()) {
						// With 01 A, 05 B, 88 C, 05 D: 88 C nests under 05 B. Then 05 D pops 88 C
						// and 05 B (5 <= 88, 5 <= 5) and is pushed under 01 A.
						parseTree.pop();
						break;
					}
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				default:
					parseTree.push(stmt);
					stmt = parseStatement();
					break;
				}
				break;

			case ICobolElementType.ID: // PROGRAM-ID, METHOD-ID or CLASS-ID
				switch(parentType) {
				case ICobolElementType.IDENTIFICATION_DIVISION:
					// append the name to the label of the enclosing program node
					parentStmt = parentStmt.getParent();
					if ((parentStmt != null) && (parentStmt.getStatementType() == ICobolElementType.PROGRAM)) {
						// Reached only when the id follows an IDENTIFICATION node whose parent is
						// a program node. The label becomes, for example, "PROGRAM: PAYROLL".
						parentStmt.setLabel((parentStmt.getLabel()) + ": " + stmt.getLabel()); //$NON-NLS-1$
					}
					stmt = parseStatement();
					break;
				default: 
					stmt = parseStatement();
					break;											
				}
								
				break;				
			case ICobolElementType.PROCESS: // PROCESS or CBL
				switch (parentType) {
				case ICobolElementType.ROOT:
					if (insideProcessFlag == 0) {	//only do this for the first PROCESS statement found in the file
						insideProcessFlag = 1;	//true
					}
					// Every root-level PROCESS overwrites the start line, so the last one before
					// IDENTIFICATION wins.
					progStartLine = stmt.getLine();
					stmt = parseStatement();
					break;
				default:
					parseTree.pop();
					break;
				}
				break;
			case ICobolElementType.INCLUDE:  //  include: greedy that way.   When we push include, we push and pop!
				switch (parentType) {
				case ICobolElementType.FILE_DESCRIPTION:
				case ICobolElementType.LEVEL:
					parseTree.pop();
					break;
				default:
					// Pushed and popped at once, so the include is recorded as a leaf and never
					// becomes a parent. After a data or FD/SD node it is placed only once those
					// have been popped.
					parseTree.push(stmt);
					parseTree.pop();

					stmt = parseStatement();
					break;
				}
				break;
			default:
				throw new RuntimeException("Unknown Statement Type: " + stmt.getStatementType()); //$NON-NLS-1$

			}
		}

		// ret stays null when the root has no child vector.
		if (parseTree.getRoot().getChildren() != null) {
			ret = new CobolParseNode[parseTree.getRoot().getChildren().size()];
			parseTree.getRoot().getChildren().copyInto(ret);
		}

		return ret;
	}


	/**
	 * Returns the next statement node, or null once the file is exhausted, which ends parse. Lines
	 * start at newLineIndex + 1, so newLineIndex begins at -1. Offsets count from the line start:
	 * 6 is the indicator column, 7 to 10 Area A, 11 to 71 Area B. Text from 72 on is cut off.
	 */
	private CobolParseNode parseStatement()
	{
		boolean areaB;
		CobolParseNode statement = null;
		while (isMoreLines == true) {
			areaB = false;

			//  Compute offsets of the text for the line
			//  Skip blank lines, or commented lines
			lineNo++;
			// get first and last character position in line, excluding end-of-line
			lineStartIndex = newLineIndex + 1;				
			newLineIndex = fileContents.indexOf('\n', lineStartIndex);
			lineEndIndex = newLineIndex;
			if (newLineIndex == -1) {
				newLineIndex = fileContents.length();
				lineEndIndex = newLineIndex;
				isMoreLines = false;
			}
			if (lineEndIndex > 0 && fileContents.charAt(lineEndIndex - 1) == '\r') {
				// workaround for dos format files
				lineEndIndex--;
			}

			//-----------------------------------------------------------------
			// Start with some fast checks of columns 1 thru 6
			//-----------------------------------------------------------------
			workIndex = lineStartIndex;
			// Looks only at the first six columns. A non-blank there is treated as a directive
			// written outside the fixed layout. The blank test catches only lines that end within
			// those columns.
			nextNonBlank(INDICATOR_AREA_OFFSET);
			if (workIndex == lineEndIndex)
			{
				continue; // line is blank
			}

			//-----------------------------------------------------------------
			// Special Compiler Directive Processing
			// (with 'non-area A' restrictions)
			//-----------------------------------------------------------------
			if (workIndex - lineStartIndex < INDICATOR_AREA_OFFSET) {
				switch (fileContents.charAt(workIndex)) {
				case '-':
					// -INC statement
					if (((lineEndIndex - workIndex) > DASH_INC.length() + 1) &&
							tokenMatches(workIndex, DASH_INC.length(), DASH_INC) &&
							Character.isWhitespace(fileContents.charAt(workIndex + DASH_INC.length())))
					{
						int start = workIndex;		// start index of token
						nextToken();
						nextToken();
						nextToken();
						String name = fileContents.substring(start, tokenEndIndex);
						statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
						return statement;
					}
					// Other words in the first six columns fall through to the column checks
					// below, which reset workIndex.
					break;

				case 'C':
				case 'c':
					// Check for CBL statement
					nextToken();	// move to first "token"
					if (tokenMatches(PROCESS) || tokenMatches(CBL)) {
						statement = new CobolParseNode(PROCESS, ICobolElementType.PROCESS, lineNo);						
						return statement;
					}
					break;

				case 'P':
				case 'p':
					// Check for PROCESS statement
					nextToken();	// move to first "token"
					if (tokenMatches(PROCESS) || tokenMatches(CBL)) {
						statement = new CobolParseNode(PROCESS, ICobolElementType.PROCESS, lineNo); // return right away									
						return statement;
					}
					break;

				case 'B':
				case 'b':
					// Ignore "BASIS" statement
					nextToken();	// move to first "token"
					if (tokenMatches(BASIS)) {
						// BASIS, INSERT and DELETE lines are skipped whole.
						continue; // keep looking for program name
					}
					break;

				case 'I':
				case 'i':
					// Ignore "INSERT" statement
					nextToken();	// move to first "token"
					if (tokenMatches(INSERT))
					{
						continue; // keep looking for program name
					}
					break;

				case 'D':
				case 'd':
					// Ignore "DELETE" statement
					nextToken();	// move to first "token"
					if (tokenMatches(DELETE))
					{
						continue; // keep looking for program name
					}
					break;
				}				
			}

			//-----------------------------------------------------------------
			// Skip comments - check the 7th position
			// where there is data from column 8 up.
			//-----------------------------------------------------------------
			if (lineStartIndex + AREA_A_OFFSET >= lineEndIndex) {
				continue; // short circuit test for line too short
			}

			workIndex = lineStartIndex + INDICATOR_AREA_OFFSET;
			switch (fileContents.charAt(workIndex)) {
			// Lines with '*', '/', 'D' or '-' in the indicator column are skipped whole, so
			// continuation text is never joined to the line before.
			case '*':
			case '/':
			case 'D':
			case '-':
				continue;

			case 'C':
			case 'c':
				// Check for CBL statement starting in the indicator area
				nextToken();	// move to first "token"
				if (tokenMatches(PROCESS) || tokenMatches(CBL)) {
					statement = new CobolParseNode(PROCESS, ICobolElementType.PROCESS, lineNo); // return right away									
					return statement;
				}
				break;

			case 'P':
			case 'p':
				// Check for PROCESS statement starting in the indicator area
				nextToken();	// move to first "token"
				if (tokenMatches(PROCESS) || tokenMatches(CBL)) {
					statement = new CobolParseNode(PROCESS, ICobolElementType.PROCESS, lineNo); // return right away									
					return statement;
				}
				break;
			}

			//-------------------------------------------------------------
			// Check if there is some data in Area A. If not, the first
			// non-blank is in Area B.
			//-------------------------------------------------------------
			workIndex = lineStartIndex + AREA_A_OFFSET;

			// If columns 8 to 11 are blank, workIndex lands on offset 11 and the statement starts
			// in Area B. A line with nothing before offset 72 is skipped.
			nextNonBlank(AREA_B_OFFSET);
			if (workIndex == lineEndIndex) {
				continue;
			}
			if (workIndex - lineStartIndex == AREA_B_OFFSET) {
				areaB = true;
				// see if there is anything significant
				if(!nextNonBlank(SEQNUM_OFFSET)){		// non-blank cannot be in seq. nbr field.
					continue;
				}
			}

			//-----------------------------------------------------------------
			// Skip remark type text beginning with a star.
			//-----------------------------------------------------------------
			if (fileContents.charAt(workIndex) == '*')
				continue;
			//-----------------------------------------------------------------
			// Done screening.  Lets parse.
			//-----------------------------------------------------------------

			if (lineEndIndex - lineStartIndex > SEQNUM_OFFSET) { // truncate beyond column 72
				lineEndIndex = lineStartIndex + SEQNUM_OFFSET;
			}

			//-----------------------------------------------------------------
			// trim off trailing spaces
			//-----------------------------------------------------------------
			while (lineEndIndex > lineStartIndex &&
					(Character.isWhitespace(fileContents.charAt(lineEndIndex - 1)))) {
				lineEndIndex--;
			}

			//-----------------------------------------------------------------
			// Area A
			//-----------------------------------------------------------------
			if (areaB == false)
			{
				// PROCESS, COPY, ++INCLUDE, REPLACE, ID, DECLARATIVES, END and the id keywords are
				// tested before level numbers, FD/SD and paragraph names. Matches need the whole
				// token, so COPYBOOK is not COPY.
				nextToken(); // move to first "token"
				if (tokenMatches(PROCESS) || tokenMatches(CBL)) {
					statement = new CobolParseNode(PROCESS, ICobolElementType.PROCESS, lineNo); // return right away
					return statement;
				} else if (tokenMatches(COPY)) {
					// COPY, ++INCLUDE and REPLACE keep the rest of the line, keyword included, as
					// the label.
					String name = fileContents.substring(tokenStartIndex, lineEndIndex);
					statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
					return statement;
				} else if (tokenMatches(tokenStartIndex, PLUS_PLUS_INCLUDE.length(), PLUS_PLUS_INCLUDE) ){
					String name = fileContents.substring(tokenStartIndex, lineEndIndex);
					statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
					return statement;
				} else if (tokenMatches(REPLACE)) {
					String name = fileContents.substring(tokenStartIndex, lineEndIndex);
					statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
					return statement;
				} else if (tokenMatches(ID) || tokenMatches(IDENTIFICATION)) {
					statement = new CobolParseNode(fileContents.substring(tokenStartIndex, lineEndIndex), ICobolElementType.IDENTIFICATION_DIVISION, lineNo);
					return statement;
				} else if (tokenMatches(DECLARATIVES)) {
					statement = new CobolParseNode(fileContents.substring(tokenStartIndex, lineEndIndex), ICobolElementType.DECLARATIVES, lineNo);
					return statement;
				} else if (tokenMatches(ENDMARK)) {
					// The label holds only the word after END, such as PROGRAM; parse uses just
					// the line number.
					nextToken();
					statement = new CobolParseNode(fileContents.substring(tokenStartIndex, tokenEndIndex), ICobolElementType.END, lineNo);
					return statement;
				} else if (tokenMatches(PROGRAMID) || tokenMatches(METHODID) || tokenMatches(CLASSID)) {
					// For "PROGRAM-ID. 'PAY-1'." this skips the period and the quote and takes
					// PAY-1, since word tokens may contain '-'.
					nextToken();

					//	if there was a period straight after the
					//	keyword (, as often happens), skip it.
					if (tokenLength == 1 && tokenMatches("."))   { //$NON-NLS-1$
						nextToken();
					}

					//	Similarly, if there was a single or double
					//	quote, skip it.
					if (tokenLength  == 1 && (tokenMatches("'") || tokenMatches("\""))) //$NON-NLS-1$ //$NON-NLS-2$
					{
						nextToken();
					}

					String programIDWord = getNextProgramValidName();
					statement = new CobolParseNode(programIDWord, ICobolElementType.ID, lineNo);

					return statement;
				} else { //Should be Level Number or Paragraph Name
					int levelValue = isLevelNumber();
					// The period check stops a number that starts a line inside an unfinished
					// entry, such as a VALUE literal moved to the next line, from being read as a
					// new level. lastLevelPeriodOffset is an absolute file offset of the first '.'
					// after the level number. When no period follows it is -1, and the next number
					// is accepted.
					if(levelValue > 0 && //Potential Level Number
							(	
								lastLevelPeriodOffset == -1 ||	//Either the first level number
								tokenStartIndex > lastLevelPeriodOffset	//or a new level name after a '.'
							)
					  ){			
						int token1StartIndex = tokenStartIndex;

						//Find terminating '.'
						lastLevelPeriodOffset = fileContents.indexOf('.', tokenStartIndex);
						
						//Advance to the next token
						nextToken();	

						if(tokenLength == 0 || tokenType == TOKEN_WORD || tokenType == TOKEN_DELIMETER || fileContents.charAt(tokenStartIndex) == '.'){

							// nextBlank extends the name through any trailing period. "05
							// CUST-NAME PIC X(5)." gives the label "05 CUST-NAME" and model name
							// "CUST-NAME". "05 FILLER." gives "05 FILLER." and "FILLER.".
							nextBlank();

							statement = new CobolParseNode(fileContents.substring(token1StartIndex, workIndex), ICobolElementType.LEVEL, lineNo);
							statement.setLevelValue(levelValue);
							statement.setModelName(fileContents.substring(tokenStartIndex, workIndex));

							//Doesn't catch all cases where there may be multiple COPY nodes on the same line
							if(workIndex < lineEndIndex){		//If we didn't reach the end of line, look for COPY statements
								nextToken();
								// Only the token right after the name is checked. A COPY there
								// becomes a child of this node directly, without going through the
								// tree.
								if (tokenMatches(COPY)) {
									
									CobolParseNode copyStatement;
									
									String name = fileContents.substring(tokenStartIndex, lineEndIndex);
									copyStatement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);	//Create a new node
									
									statement.addChild(copyStatement);	//Add it as a child node of this level node.
								}
							}

							return statement;
						}
					}else if (tokenMatches(FDLEVEL) || tokenMatches(SDLEVEL)) {
						// FD and SD keep the rest of the line as the label.
						String line = fileContents.substring(tokenStartIndex, lineEndIndex);
						statement = new CobolParseNode(line, ICobolElementType.FILE_DESCRIPTION, lineNo);
						return statement;
					}else{	//Assume this is the start of a Paragraph
						int token1StartIndex = tokenStartIndex;
						int token1Length = tokenLength;
						nextToken();

						// A second word DIVISION or SECTION makes a header node labelled with the
						// rest of the line. Its model name is the first word alone.
						if (tokenLength > 0 && tokenMatches(DIVISION)) {
							statement = new CobolParseNode(
									fileContents.substring(token1StartIndex, lineEndIndex),
									ICobolElementType.DIVISION, lineNo);
							statement.setModelName(fileContents.substring(
									token1StartIndex,
									token1StartIndex + token1Length));
							return statement;

						} else if (tokenLength > 0 && tokenMatches(SECTION)) {
							statement = new CobolParseNode(
									fileContents.substring(token1StartIndex, lineEndIndex),
									ICobolElementType.SECTION, lineNo);
							statement.setModelName(fileContents.substring(
									token1StartIndex,
									token1StartIndex + token1Length));

							return statement;
						}

						//-----------------------------------------------------------------
						// Skip other recognized, but non-"section head" paragraphs.
						//-----------------------------------------------------------------
						boolean ignorabletoken = false;
						// Compared against the first word only; a match skips the whole line.
						for (int i = 0; i < IGNORABLE_PARAGRAPHS.length; i++) {
							if (tokenMatches(token1StartIndex, token1Length,IGNORABLE_PARAGRAPHS[i])) {
								ignorabletoken = true;
								break;
							}
						}
						if (ignorabletoken) {
							continue;
						}
						else if (insideProcessFlag == 1)
						{
							// true
							// This a statement other than PROCESS in a series of PROCESS
							// statements following the IDENTIFICATION DIVISION.
							//
							// We do not want to mistaken this word as a program name, so ignore it.
							continue;
						}
						else { //If we get here, we will process the 1st token on a line as a paragraph
							// Takes the text up to the first period on the line. A line without a
							// period, or with a space before it, is not a paragraph, and the loop
							// moves on to the next line.
							String name = fileContents.substring(token1StartIndex, lineEndIndex);
							name = processParagraphName(name);		//See if the tokenText is a valid paragraph name

							if(name != null){
								// The label gets its period back. "MAIN-LOGIC. MOVE A TO B" gives
								// the label "MAIN-LOGIC." and the model name "MAIN-LOGIC".
								statement = new CobolParseNode(name + '.', ICobolElementType.PARAGRAPH, lineNo);
								statement.setModelName(name);									
					
								return statement;
							}
							
						}
					}
				} //end else from level number

			}
			//-----------------------------------------------------------------
			// Area B
			//-----------------------------------------------------------------
			else
			{
				// In Area B only level numbers, COPY and ++INCLUDE are recognized; any other line
				// is skipped.
				nextToken(); // move to first "token"

				int levelValue = isLevelNumber();
				if(levelValue > 0 && //Potential Level Number
						(	
								lastLevelPeriodOffset == -1 ||	//Either the first level number
								tokenStartIndex > lastLevelPeriodOffset	//or a new level name after a '.'
						)
				  ){			
					int token1StartIndex = tokenStartIndex;

					//Find terminating '.'
					lastLevelPeriodOffset = fileContents.indexOf('.', tokenStartIndex);
						
					//Advance to the next token
					nextToken();	

					if(tokenLength == 0 || tokenType == TOKEN_WORD || tokenType == TOKEN_DELIMETER || fileContents.charAt(tokenStartIndex) == '.'){

						nextBlank();

						statement = new CobolParseNode(fileContents.substring(token1StartIndex, workIndex), ICobolElementType.LEVEL, lineNo);

						statement.setLevelValue(levelValue);
						statement.setModelName(fileContents.substring(tokenStartIndex, workIndex));

						//Doesn't catch all cases where there may be multiple COPY nodes on the same line
						if(workIndex < lineEndIndex){		//If we didn't reach the end of line, look for COPY statements
							nextToken();
							if (tokenMatches(COPY)) {
								
								CobolParseNode copyStatement;
								
								String name = fileContents.substring(tokenStartIndex, lineEndIndex);
								copyStatement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);	//Create a new node
								
								statement.addChild(copyStatement);	//Add it as a child node of this level node.
							}
						}

						return statement;
					}
				}else if (tokenMatches(COPY)) {
					String name = fileContents.substring(tokenStartIndex, lineEndIndex);
					statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
					return statement;
				} else if (tokenMatches(tokenStartIndex, PLUS_PLUS_INCLUDE.length(), PLUS_PLUS_INCLUDE) ){
					String name = fileContents.substring(tokenStartIndex, lineEndIndex);
					statement = new CobolParseNode(name, ICobolElementType.INCLUDE, lineNo);
					return statement;
				} 

			}// end Areas A, B

		}// end while

		return null;
	}

	/**
	 * Returns next (potential) program name, read from tokenStartIndex to tokenEndIndex.
	 * Will use the next line, if there is nothing there already.
	 */
	private String getNextProgramValidName() {
		String programIDWord = fileContents.substring(tokenStartIndex, tokenEndIndex);
		// An empty token means the name is on the next line. That line is read here without the
		// indicator, Area or CR handling of parseStatement. lineNo and newLineIndex advance so
		// parseStatement does not read the line again. With no more lines the name is empty.
		if ((tokenLength == 0) && isMoreLines) {
			// What we found was just the end of line; must be a continuation:
			//   for instance, -    "PROGRAM-ID.
			//                        XXXXXX"
			//   We want to grab "XXXXX" too in this simple-minded case.
			// get first and last character position in line
			// (excluding line sep)
			lineNo++;
			lineStartIndex = newLineIndex + 1;
			newLineIndex = fileContents.indexOf('\n', lineStartIndex);

			lineEndIndex = newLineIndex;
			if (newLineIndex == -1) {
				// last line of the file
				newLineIndex = fileContents.length();
				lineEndIndex = newLineIndex;
				isMoreLines = false;
			}
			workIndex = Math.min(lineStartIndex + AREA_A_OFFSET, lineEndIndex);
			nextToken();
			programIDWord = fileContents.substring(tokenStartIndex, tokenEndIndex);
		}
		return programIDWord;
	}

	
	/**
	 * @param name - name to be validated
	 * @return return name if valid, otherwise return null
	 */
	private String processParagraphName(String name) {
		name = name.trim();
		
		int index = name.indexOf('.');
		if(index == -1){
			return null;			
		}
		
		name = name.substring(0, index);
		
		//Cobol paragraph names can not contain spaces.
		if (name.contains(" ")){ //$NON-NLS-1$
			return null;
		}
				
		return name;
	}
	
    /**
     * Test whether current token matches given match string
     * (case-insensitive)
     */
    private boolean tokenMatches(String keyword) {
        int keyLength = keyword.length();

        // quick test based on token and key length
        if (tokenLength == keyLength) {
            return fileContents.regionMatches(true, tokenStartIndex, keyword, 0, keyLength);
        }

        return false;
    }

    /**
     * Test whether a specific character position matches a given match string
     * (case-insensitive)
     */
    private boolean tokenMatches(int index, int len, String keyword) {
        int keyLength = keyword.length();

        // quick test based on token and key length
        if (len == keyLength) {
            // Compares raw characters regardless of token bounds. regionMatches gives false when
            // the region runs past the end of the file.
            return fileContents.regionMatches(true, index, keyword, 0, keyLength);
        }

        return false;
    }
    
    /**
     * Enforces max position
     */
    private boolean nextNonBlank(int limit_offset)
    {
            // limit_offset is counted from the line start. On true, workIndex is on the non-blank;
            // on false it stops at the limit or the line end.
            while ((workIndex < lineEndIndex) && (workIndex - lineStartIndex < limit_offset))
    		{
    	    char c = fileContents.charAt(workIndex);
    	    if (c != ' ' && !Character.isWhitespace(c))
    	    {
    	    	return true;
    	    }
    	    workIndex++;
    	}

        return false;
    }
    
    /**
     * advances the workIndex to the first blank character (\r, \n, space, tab).  If there is no empty character, false is returned
     */
    private boolean nextBlank(){
    	char c;
    	
    	// Only whitespace ends the scan, so periods and other punctuation stay in the token.
    	while(workIndex < lineEndIndex){
    		c = fileContents.charAt(workIndex);
    		if(Character.isWhitespace(c)){
    			return true;
    		}
    		workIndex++;
    	}
    	
    	return false;
    }
    
    /**
     * Extract the next token from the statement string.  Sets
     *      - token type
     *      - token start offset
     *      - end of token offset (one char past) for substring
     *      - length of token
     */
    private void nextToken()
    {
        char c = ' ';

        // skip whitespace
        while (workIndex < lineEndIndex) {
            c = fileContents.charAt(workIndex);

            // Commas and semicolons count as separators.
            if (!Character.isWhitespace(c) && c != ',' && c!= ';')
                break;
            workIndex++;
        }

        tokenStartIndex = workIndex;
        if (workIndex < lineEndIndex) {
            workIndex++;
        }

        // A word starts with a Java identifier character, such as a letter, digit, '_' or '$', and
        // may then contain '-'. So CUST-NAME is one token, while "-INC" starts with the delimiter
        // "-". Any other character is a one-character delimiter. At the end of the line the token
        // is empty and starts at lineEndIndex.
        if (Character.isJavaIdentifierPart(c))     {
        	tokenType = TOKEN_WORD;
    	    while (workIndex < lineEndIndex)
    	    {
    	        c = fileContents.charAt(workIndex);
    	        if (!Character.isJavaIdentifierPart(c) && c != '-')     {
    	        	break;
    	        }
    	        workIndex++;
    	    }
        }
        else {
        	tokenType = TOKEN_DELIMETER;
        }

        tokenEndIndex = workIndex; // one char past token
        tokenLength = tokenEndIndex - tokenStartIndex;
    }
    
    /**
     * Returns the level 1 to 49, 66, 77 or 88, or -1. "00" yields 0, which callers reject with
     * their > 0 test. Inside PROCEDURE DIVISION no number is ever a level.
     */
    private int isLevelNumber(){
    	int value;
    	
    	//Level Numbers can not exist in procedure division
    	if (parseTree.isInProcedureDivision()) {
            return -1;
        }
    	
    	//Level number is either 1 or 2 chars
    	if((tokenLength != 1) && (tokenLength != 2)){
    		return -1;
    	}
    	
    	//Characters must be digits
    	if (!Character.isDigit(fileContents.charAt(tokenStartIndex))){
    		return -1;
    	}
    	if (!Character.isDigit(fileContents.charAt(tokenEndIndex - 1))){
    		return -1;
    	}

    	//Validate level range
		try{
    		value = Integer.parseInt(fileContents.substring(tokenStartIndex, tokenEndIndex));
    	}catch(NumberFormatException e){
    		return -1;
    	}
    	
    	//Valid ranges are 01-49, 66, 77, 88
    	if(value > 49 && value!= 66 && value != 77 && value != 88){
    		return -1;    		
    	}
        

    	return value;
    }
    

}
