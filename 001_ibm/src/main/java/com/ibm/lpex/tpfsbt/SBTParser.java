package com.ibm.lpex.tpfsbt;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Sabretalk parser.
 *
 */
public class SBTParser extends LpexCommonParser {

	private static ResourceBundle resource;
	 StringBuffer m_font;
	 String m_all_operands = "";
	 long m_classes, m_prev_classes;
	 int m_paren;
	 boolean InsideComment;
	 boolean fPendOff;
	 boolean Error;
	 StringBuffer lineCodeWithoutComments;
	 String lineCodeWithComments;
	 StringBuffer lineCommentsOnly;
	 private Hashtable sbtObjects = new Hashtable();
	 private int longestSymbol = 0;
	 int ii = 0;
	
	 static final int MAXTOKENLENGTH = 71;
	
	/* Highlighter constants */
	
	 static final int ITYPE_UNDEFINED = 0;
	 static final int ITYPE_KEYWORD = 1;
	 static final int ITYPE_BUILTIN = 2;
	 static final int ITYPE_SYMBOL = 3;
	 static final int ITYPE_SYMBOL_START = 4;
	 static final int ITYPE_SYMBOL_AND_START = 5;
	 static final int ITYPE_MACROS = 6;
	 static final int ITYPE_REGISTERS = 7;
	
	 static final char FONT_NAME = 'a';
	 static final char FONT_HLASM = 'h';
	 static final char FONT_BUILTIN = 'b';
	 static final char FONT_KEYWORD = 'k';
	 static final char FONT_COMMENT = 'c';
	 static final char FONT_ERROR = 'e';
	 static final char FONT_LITERAL = 'l';
	 static final char FONT_SYMBOL = 's';
	 static final char FONT_NUMBER = 'n';
	 static final char FONT_MACRO = 'm';
	 static final char FONT_OPTIONS = 't';
	 static final char FONT_PRINTER = 'p';
	 static final char FONT_SEQUENCE = 'q';
	 static final char FONT_REGISTER = 'r';
	 static final char FONT_LABEL = 'u';
	 static final char FONT_LAYOUT = '_';
	
	 static final String CLASS_SPACE = "space";
	 static final String CLASS_OPENCOMMENT = "opencomment";
	 static final String CLASS_COMMENT = "comment";
	 static final String CLASS_CODE = "code";
	 static final String CLASS_FUNCTION = "function";
	 static final String CLASS_ERROR = "error";
	 static final String CLASS_HLASM = "hlasm";
	 static final String CLASS_SEQUENCE = "sequence";
	 static final String CLASS_OPTIONS = "options";
	
	 long classSpace;
	 long classOpencomment;
	 long classComment;
	 long classCode;
	 long classFunction;
	 long classError;
	 long classHlasm;
	 long classSequence;
	 long classOptions;
	 long classMask;
	 long classAll;


	public SBTParser(LpexView lpexView) {
		super(lpexView);
		
		/* Analyses the keywords and adds them to the sbtObjects Hashtable */
		loadInstrTable();
	}

	/**
	 * When a view of this language is created, initialize the parser.
	 */
	protected void initParser() {
		// get the token highlighting property
		String tokenHighlight  = getProperty("tokenHighlight");
		// Highlighting is on unless the property is exactly "off".
		boolean bTokenHighlight = tokenHighlight == null || !tokenHighlight.equals("off");
		
		setStyleAttributes(bTokenHighlight);

		// register the standard classes
		this.classSpace = this.view.registerClass(CLASS_SPACE);
		this.classOpencomment = this.view.registerClass(CLASS_OPENCOMMENT);
		this.classComment = this.view.registerClass(CLASS_COMMENT);
		this.classCode = this.view.registerClass(CLASS_CODE);
		this.classFunction = this.view.registerClass(CLASS_FUNCTION);
		this.classError = this.view.registerClass(CLASS_ERROR);
		this.classHlasm = this.view.registerClass(CLASS_HLASM);
		this.classSequence = this.view.registerClass(CLASS_SEQUENCE);
		this.classOptions = this.view.registerClass(CLASS_OPTIONS);

		this.classAll = this.classSpace | this.classOpencomment | this.classComment | this.classCode | this.classFunction | this.classError | this.classHlasm | this.classSequence | this.classOptions;
		// The mask clears every class this parser registered and keeps all others.
		this.classMask = ~ this.classAll;

		if (this.view.query("PARSER") != null)
			fPendOff = true;

		this.Error = false;
	}
	
	private void setStyleAttributes(boolean colours) {
		String attributes;
		
		// get the view's background color
		String background = LpexPaletteAttributes.background(view);
		
		//default attributes
		attributes = LpexPaletteAttributes.convert(ATTRIBUTES_DEFAULT, "255 255 255", background);
		// With colours off, every style character gets the default attributes.
		if( colours == false ) {
			//if colors have been turned off then every style uses the default attributes
			setStyle("b" + "c" + "e" + "h" + "k" + "u" + "_" + "l" + "m" + "a" + "n" + "t" + "p" + "r" + "q" + "s", attributes);
		} else {
	
			//FONT_LAYOUT and FONT_SYMBOL
			setStyle(String.valueOf(FONT_LAYOUT) + String.valueOf(FONT_SYMBOL), attributes);
			
			//FONT_COMMENT
			attributes = LpexPaletteAttributes.convert("0 112 112 255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_COMMENT), attributes);
	
			//Error
			attributes = LpexPaletteAttributes.convert("-1 -1 -1 255 255 255 255 0 0 squiggle", "255 255 255", background);
			setStyle(String.valueOf(FONT_ERROR), attributes);
			
			//Literal
			attributes = LpexPaletteAttributes.convert("128 0 128 255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_LITERAL), attributes);
			
			//Number
			attributes = LpexPaletteAttributes.convert("128 0 0 255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_NUMBER), attributes);
			
			//Label
			attributes = LpexPaletteAttributes.convert("128 128 128 255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_NAME) + String.valueOf(FONT_LABEL), attributes);
		
			//Printer Control
			attributes = LpexPaletteAttributes.convert("0   0   128 255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_PRINTER), attributes);
	
			//HLASM Macro Sequence
			attributes = LpexPaletteAttributes.convert("0   128 0   255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_HLASM) + String.valueOf(FONT_MACRO) + String.valueOf(FONT_SEQUENCE), attributes);
			
			//Builtin		
			attributes = LpexPaletteAttributes.convert("0  255  255  255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_BUILTIN), attributes);
			
			//Keywords
			attributes = LpexPaletteAttributes.convert("0   0  170   255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_KEYWORD) + String.valueOf(FONT_OPTIONS), attributes);
	
			//Symbol
			attributes = LpexPaletteAttributes.convert("0   0  255   255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_SYMBOL), attributes);
	
			//Register
			attributes = LpexPaletteAttributes.convert("0   255 0   255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_REGISTER), attributes);
	
			//Layout
			attributes = LpexPaletteAttributes.convert("0   0  0   255 255 255", "255 255 255", background);
			setStyle(String.valueOf(FONT_LAYOUT), attributes);
		}
	}

	public void parseAll() {
		int                  line;
		int                  lines;

		try {
			line = 1;
			this.InsideComment = false;
			lines = this.view.elements();

			// Messages are removed for all elements before any line is parsed again.
			removeMessages(1, lines);

			// Parse each line sequentially.
			do {
				// Show lines are not parsed.
				if (!this.view.show(line)) {
					// The line is not a show line. An error in one line does not stop the others.
					try {
						parseLine(line);
					} catch (Exception e) {
						System.out.println("Error Parsing File: " + e.getMessage() );
					}
				}

				line++;
			} while (line <= lines);

		} catch (Exception e) {
			System.out.println("Error Parsing File: " + e.getMessage() );
		}
	}

	/**
	 * Parses a single line and sets its styles and classes.
	 */
	public void parseLine(int line) {
		char ch = 0;          //Current character in the line
		char font = 0;        //Style character of the current token

		StringBuffer LastWord = new StringBuffer();

		//The line of text for the element
		String s = this.view.elementText(line);
		int len = s.length();

		//The current position within the string while parsing
		int index = 0;
		int maxpos = len - 1;

		//The StringBuffer used to set the styles
		m_font = new StringBuffer(len);

		//The current classes of the element
		long classes = this.view.elementClasses(line);
		// Only this parser's own classes are cleared, so classes from other sources survive. Space
		// is the starting default.
		classes &= this.classMask;
		classes |= this.classSpace;
		
		int length;

		while (index <= maxpos) {
			font = FONT_LAYOUT;
			ch = s.charAt(index);

			// The column-1 checks come before the open-comment check. A line starting with 'X',
			// '.' or '*' is taken whole as HLASM even inside a comment, and InsideComment is left
			// as it was.
			if (index == 0 && ( ch == 'X' || ch == '.' || ch == '*' )) {
				if(ch == '*')
					classes |= this.classComment;
				length = readHLASM(s, index, LastWord);
				font = FONT_HLASM;
				classes |= this.classHlasm;
			} else if (index == 0 && len > 6 && s.startsWith("OPTIONS")) {
				length = 7;
				font = FONT_OPTIONS;
				classes |= this.classOptions;			
			} else if (index == 0 && (ch == '+' || ch == '-' || ch == 'A' || ch == 'B' || ch == 'C' || Character.isDigit(ch))) {
				length = 1;
				font = FONT_PRINTER;
			} else if (index == 0 && ch != ' ') {
				length = 1;
				font = FONT_ERROR;
				classes |= this.classError;
			} else if (this.InsideComment) {
				length = readComment(s, index);
				font = FONT_COMMENT;
				classes |= this.classComment;
			} else if (Character.isWhitespace(ch)) {
				length = readLayout(s, index);
				font = FONT_LAYOUT;
				classes |= this.classSpace;
			} else if (Character.isDigit(ch)) {
				length = readNumber(s, index);
				font = FONT_NUMBER;
				classes |= this.classCode;
			} else if (ch == '\'') {
				length = readLiteral(s, index);
				font = FONT_LITERAL;
				classes |= this.classCode;
			} else if (ch == '"') {
				length = readLiteral(s, index);
				font = FONT_ERROR;
				classes |= this.classError;
			} else if (ch == '/' && index + 1 <= maxpos && s.charAt(index + 1) == '*') {
				length = readComment(s, index);
				font = FONT_COMMENT;
				classes |= this.classComment;
			} else if (Character.isUpperCase(ch) || ch == '@' || ch == '#' || ch == '%') {
				length = readWord(s, index, LastWord);
				classes |= this.classCode;
				
				Object value = this.sbtObjects.get(LastWord.toString());
				
				// The keyword lookup is checked before the label test, so a keyword followed by
				// ':' keeps the keyword font.
				if (value != null && ((Integer)value).intValue() == ITYPE_KEYWORD){
					font = FONT_KEYWORD;
					// Words that start a function or procedure add the function class to the line.
					if (	LastWord.toString().equals("FUNCTION") || 
							LastWord.toString().equals("PROCEDURE") || 
							LastWord.toString().equals("PROC")) {
						classes |= this.classFunction;
					}					
				} else if(index + length <= maxpos && s.charAt(index + length) == ':') {
					font = FONT_LABEL;
				} else if (value != null && ((Integer)value).intValue() == ITYPE_BUILTIN) {
					font = FONT_BUILTIN;
				} else if (value != null && ((Integer)value).intValue() == ITYPE_MACROS) {
					font = FONT_MACRO;
				} else if (value != null && ((Integer)value).intValue() == ITYPE_REGISTERS) {
					font = FONT_REGISTER;
				} else {
					font = FONT_NAME;					
				}
			} else if ((length = testSymbol(s, index)) > 0) {
				font = FONT_SYMBOL;
			} else {
				length = 1;
				this.Error = true;
			}

			// Error may be set by a reader such as readLiteral, or by the unknown-character branch
			// above. It is cleared here so only this token gets the error font.
			if (this.Error) {
				font = FONT_ERROR;
				classes |= this.classError;
				this.Error = false;
			}

			// This is a guard against a reader returning too much. The line is left without new
			// styles and the details are reported as messages.
			if (index + length > maxpos + 1) {
				this.view.doCommand("MSG PRSBT - Sabretalk Parser error: scanned past end of string.");
				this.view.doCommand("QUERY CONTENT");
				this.view.doCommand("MSG length = " + length + ", position = " + index + ", maxpos = " + maxpos);
				this.view.doCommand("QUERY ELEMENT");
				return;
			}

			//One style character for each character of the token
			for (int i = 0; i < length; i++) {
				m_font.append(font);
			}
			index += length;
		}

		//Outside HLASM lines, whitespace at col 73 is shown as layout
		if (index > MAXTOKENLENGTH && ((classes & this.classHlasm) == 0) && 72 <= maxpos && Character.isWhitespace(s.charAt(72))) {
			m_font.setCharAt(72, FONT_LAYOUT);
		}
		// Columns 73 to 80 (indices 72 to 79) are sequence columns, and anything past column 80 is
		// an error. For example, an 85-character line gets 8 sequence and 5 error characters.
		if (index > 72) {
			//If a line goes over col 72 then set the rest to sequence
			classes |= this.classSequence;
			for (int i = 72; i < index; i++) {
				m_font.setCharAt(i, FONT_SEQUENCE);
			}
		}

		if (index > 80) {
			//If a line goes over col 80 then set the rest to error
			classes |= this.classError;
			for (int i = 80; i < index; i++) {
				m_font.setCharAt(i, FONT_ERROR);
			}
		}

		//Set the styles on the line
		this.view.setElementStyle(line, m_font.toString());

		//Split the line into its code and its comments
		lineCodeWithoutComments = new StringBuffer();
		lineCommentsOnly = new StringBuffer();
		char currentChar;

		// Both buffers stay the same length as the line. Characters in the comment font ('c') are
		// blanked in the code copy, and all other characters are blanked in the comment copy.
		for (int i = 0; i < m_font.length(); i++) {
			currentChar = m_font.charAt(i);
			if (i >= len)
				break;
			if (currentChar != 'c') {
				lineCodeWithoutComments.append(s.charAt(i));
				lineCommentsOnly.append(' ');
			} else {
				lineCodeWithoutComments.append(' ');
				lineCommentsOnly.append(s.charAt(i));
			}
		}
		lineCodeWithComments = s;

		// parseElement reads this class on the following line to decide whether that line starts
		// inside a comment.
		if (this.InsideComment)
			classes |= this.classOpencomment;

		// Space is kept only when no other class was added, so it marks lines that are blank or
		// layout only.
		if ((classes & this.classSpace) != 0 && (classes & this.classAll) != this.classSpace)
			classes &= ~this.classSpace;

		this.view.setElementClasses(line, classes);
	}



	/**
	 * The code section of the most recently parsed line.
	 * @return the most recently parsed line with its comments replaced by blanks.
	 */
	public String getCurrentLineOfCodeWithoutComments() {
		if ((this.lineCodeWithoutComments) != null)
			return this.lineCodeWithoutComments.toString();
		else
			return "";
	}
	
	/**
	 * The code/comments section of the most recently parsed line.
	 * @return the most recently parsed line's full text.
	 */
	public String getCurrentLineOfCodeWithComments() {
		if ((this.lineCodeWithComments) != null)
			return this.lineCodeWithComments;
		else
			return "";
	}

	/**
	 * The comments section of the most recently parsed line.
	 * @return the most recently parsed line with its code replaced by blanks.
	 */
	public String getCurrentLineCommentsOnly() {
		if ((this.lineCommentsOnly) != null)
			return this.lineCommentsOnly.toString();
		else
			return "";
	}
	
	/*
	 * Basically tests whats the next symbol and returns length it should be
	 * 
	 * @param s Line of text
	 * 
	 * @param position Current position to test
	 */
	private int testSymbol(String s, int position) {
		String start = s.substring(position, position + 1);
		Object value = this.sbtObjects.get(start);
		int maxLength = 1;

		if (value != null) {

			if (((Integer)value).intValue() == ITYPE_SYMBOL){
				maxLength = 1;
				return maxLength;
			}

		
			if (((Integer)value).intValue() == ITYPE_SYMBOL_START){
				// A character registered only as the start of longer symbols is not a symbol by
				// itself, so if no longer symbol matches, the result stays 0 and parseLine marks
				// the character as an error.
				maxLength = 0;
			}
			
			// Longest match wins: every prefix from two characters up to longestSymbol is tried,
			// and the last one that is a full symbol sets the length. For example, with both "<"
			// and "<=" registered, "<=" gives 2 and "<x" gives 1.
			for (int i = 2; i <= this.longestSymbol && position + i <= s.length(); i++) {
				String checkingFor = s.substring(position, position + i);

				value = this.sbtObjects.get(checkingFor);

				if (value != null && ((Integer)value).intValue() == ITYPE_SYMBOL){
					maxLength = i;
				}
			}

			return maxLength;
		}

		return 0;
	}

	private int readWord(String s, int position, StringBuffer word) {
		int index = position;
		int start = position;
		int i = 0;
		char ch;
		int length = s.length();

		StringBuffer aWord = new StringBuffer();

		while (index < length) {
			ch = s.charAt(index);

			// A word ends at the first other character, or once MAXTOKENLENGTH characters are read
			if ((!Character.isUpperCase(ch) && !Character.isDigit(ch) && ch != '_' && ch != '#' && ch != '%' && ch != '@')
					|| i >= MAXTOKENLENGTH) {
				break;
			}
			aWord.append(ch);
			i++;
			index++;
		}

		word.setLength(0);
		word.append(aWord.toString().toUpperCase());

		return index - start;
	}

	/**
	 * Read a literal.
	 * @param s Line of text
	 * @param position Current position to test
	 * @return length of the literal
	 */
	private int readLiteral(String s, int position) {
		char ch = 0;
		int index = position;
		int start = position;
		int length = s.length();

		char quote = s.charAt(index++);

		while (index < length) {
			ch = s.charAt(index);

			if (ch == quote) {
				return (index + 1 - start);
			}
			index++;
		}

		// An unterminated literal runs to the end of the line and sets Error, so parseLine shows
		// it in the error font. Literals never span lines.
		this.Error = true;
		return index - start;
	}

	/**
	 * Read white space.
	 * @param s Line of text
	 * @param position Current position to test
	 * @return length of the layout
	 */
	private int readLayout(String s, int position) {
		char ch = 0;
		int index = position;
		int start = position;
		int length = s.length();

		while (index < length) {
			ch = s.charAt(index);

			if (Character.isWhitespace(ch)) {
				index++;
			} else {
				break;
			}
		}
		return index - start;
	}

	/**
	 * Read a number.
	 * @param s Line of text
	 * @param position Current position to test
	 * @return the length of the number
	 */
	private int readNumber(String s, int position) {
		char ch = 0;
		int index = position;
		int start = position;
		int length = s.length();

		while (index < length) {
			ch = s.charAt(index);
			if (Character.isDigit(ch)) {
				index++;
			} else {
				break;
			}
		}
		return index - start;
	}

	/**
	 * Read a comment.
	 * @param s Line of text
	 * @param position Current position to test
	 * @return length of the comment
	 */
	private int readComment(String s, int position) {
		char ch = 0;
		int index = position;
		int start = position;
		int length = s.length();

		if (!this.InsideComment && s.charAt(index) == '/' && s.charAt(index + 1) == '*') {
			index += 2;
		}
		while (true) {
			// An unclosed comment covers the rest of the line and leaves InsideComment set, so the
			// next line starts inside the comment.
			if (index >= length) {
				// the comment continues on the next line
				this.InsideComment = true;
				return length - start;
			}

			ch = s.charAt(index);

			if (index < length - 1 && ch == '*' && s.charAt(index + 1) == '/') {
				index += 2;
				this.InsideComment = false;
				return index - start;
			}

			index++;
		}
	}

	/**
	 * Read an HLASM instruction.
	 * @param s Line of text
	 * @param position Current position to test
	 * @param code StringBuffer instance to receive the HLASM instruction
	 * @return the length of the instruction
	 */
	private int readHLASM(String s, int position, StringBuffer code) {
		int length;

		length = s.length();
		code.setLength(0);
		// An HLASM line takes the rest of the text. The upper-cased copy goes to code.
		code.append(s.substring(position).toUpperCase());

		return length - position;
	}

	/**
	 * Re-parse a single element.
	 * @param element the element that was edited
	 */
	public void parseElement(int element) {
		int lines = view.elements();
		int line = element - 1;

		//Find out if the previous line is a comment
		this.InsideComment = line > 0 && isOpenComment(line);

		line = element;
		boolean fOldIsOpenComment = isOpenComment(line);
		parseLine(line);

		line++;
		/*
		 * If we have multi-line comments, then we must loop and check if the
		 * following element(s) were in a comment and are still in a comment,
		 * beginning with the current element, whose class was set when we
		 * parsed that one line
		 */
		while (fOldIsOpenComment || this.InsideComment) {
			if (line > lines)
				break;

			fOldIsOpenComment = isOpenComment(line);
			parseLine(line);

			// Lines after the edited one are marked as parsed only when fPendOff was set in
			// initParser.
			if (this.fPendOff) {
				view.elementParsed(line);
			}

			line++;
		}
	}

	/**
	 * Returns whether the specified element is a multi-line comment.
	 * @param element the element to examine
	 */
	private boolean isOpenComment(int element) {
		long classes = this.view.elementClasses(element);
		if ((classes & this.classOpencomment) != 0) {
			return true;
		}
		return false;
	}

	public void loadInstrTable() {

		int iType = 0;

		String instruction = "";

		while ((instruction = nextInstruction()) != null) {
			// Entries with blank characters at both ends are trimmed.
			if (instruction.length() > 0 && instruction.charAt(0) <= ' ' && instruction.charAt(instruction.length() - 1) <= ' ')
				instruction = instruction.trim();

			// A tag line sets the type for the entries that follow it. Entries before any tag, or
			// after an unknown tag, get ITYPE_UNDEFINED (0).
			if (instruction.charAt(0) == '[') //If found Tag
			{
				iType = getTypeOfTag(instruction);
			} else
				createInstruction(iType, instruction);
		}
	}

	public String nextInstruction() {
		// ii is never reset, so the table is read only once per parser instance.
		if (ii < SBTInstructions.Instructions.length)
			return SBTInstructions.Instructions[ii++];
		else
			return null;
	}

	// tags
	protected int getTypeOfTag(String tag) {
		int iType = 0;

		if (tag.equals("[KEYWORD]"))
			iType = ITYPE_KEYWORD;
		else if (tag.equals("[BUILTIN]"))
			iType = ITYPE_BUILTIN;
		else if (tag.equals("[SYMBOLS]"))
			iType = ITYPE_SYMBOL;
		else if (tag.equals("[MACROS]"))
			iType = ITYPE_MACROS;
		else if (tag.equals("[REGISTERS]"))
			iType = ITYPE_REGISTERS;
		return iType;
	}

	// instructions
	/*
	 * Stores the instruction in memory according to the type given by the tag.
	 */
	protected void createInstruction(int type, String instruction) {
		// Every type except symbols is stored under its text as is. Lookups are case-sensitive,
		// and readWord hands over upper-case words.
		if (type != ITYPE_SYMBOL) {
			this.sbtObjects.put(instruction, new Integer(type));
		}

		//Deal with overhead of operators - however first symbol doesn't have to evaluate to a symbol...
		//ie .= and = sign are both independent (.< and < )
		else {
			int symbolLength = instruction.length();

			// longestSymbol bounds the prefix search in testSymbol, so it must grow with every
			// symbol loaded.
			if (symbolLength > this.longestSymbol){
				this.longestSymbol = symbolLength;
			}	
			
			// A one-character symbol listed after a longer symbol that starts with it turns the
			// SYMBOL_START entry into SYMBOL_AND_START. An existing entry of any other type is
			// left unchanged.
			if (symbolLength == 1) {	//Single char symbol
				Object value = this.sbtObjects.get(instruction);
				if (value != null) {
					if (((Integer)value).intValue() == ITYPE_SYMBOL_START){
						this.sbtObjects.put(instruction, new Integer(ITYPE_SYMBOL_AND_START));
					}	
				} else {
					this.sbtObjects.put(instruction, new Integer(ITYPE_SYMBOL));
				}
			} else {	//Multicharacter symbol
				String startChar = instruction.substring(0, 1);
				Object value = this.sbtObjects.get(startChar);

				// The first character of a multi-character symbol is recorded so testSymbol knows
				// to look further. If that character is already a symbol on its own, it becomes
				// SYMBOL_AND_START, so it still matches with length 1.
				if (value != null) {
					if (((Integer)value).intValue() == ITYPE_SYMBOL){
						this.sbtObjects.put(startChar, new Integer(ITYPE_SYMBOL_AND_START));
					}
				} else {
					this.sbtObjects.put(startChar, new Integer(ITYPE_SYMBOL_START));
				}
				
				this.sbtObjects.put(instruction, new Integer(ITYPE_SYMBOL));
			}
		}
	}

	/**
	 * Get the language profile for the language Sabretalk.
	 * @return the language profile
	 */
	public ResourceBundle getProfile() {
		// The profile is loaded once and shared by all parser instances.
		if (resource == null)
			resource = ResourceBundle.getBundle( "com.ibm.lpex.tpfsbt.SBTProfile");

		return resource;
	}

	/**
	 * Return the language that this parser is for.
	 * @return String - the language that this parser is for
	 */
	@Override
	public String getLanguage() {
		return "SBT";
	}
}
