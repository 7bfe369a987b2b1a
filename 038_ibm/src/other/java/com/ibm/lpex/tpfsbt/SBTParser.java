/*
 * Highlights SabreTalk source in an LPEX view by building, for each line, a style string with one
 * character per text character, and by tagging each element with class bits. The constructor
 * registers the classes and styles, then fills sbtObjects from the SBTInstructions entries, which
 * map words and symbols to a token type. parseAll and parseElement both drive parseLine, which
 * walks the line left to right and picks a token kind for each run of characters through the read
 * helpers and testSymbol. The InsideComment field carries an unclosed comment from one line to the
 * next. Between parses that state is kept in each element's opencomment class, which parseElement
 * reads back.
 */
package com.ibm.lpex.tpfsbt;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Parser for SabreTalk (SBT) source.
 *
 * @see LpexCommonParser
 */
public class SBTParser extends LpexCommonParser {
    /**
     * Constructs an SBT parser.
     * 
     * @param view
     *            the LPEX view
     */
    public SBTParser( LpexView view ) {
        // The superclass call must come first, because initializeParser uses the view to register
        // classes and read the background.
        super( view );
        initializeParser();
        // The table must exist and instrIndex must be zero before loadInstrTable, because
        // nextInstruction reads entries from that index on; longestSymbol then only grows as
        // symbols are added.
        sbtObjects = new Hashtable();
		instrIndex = 0;
		longestSymbol = 0;
		loadInstrTable();
    }
	

	/**
	 * Performs initialization of the parser.
	 */
	private void initializeParser() {
		// Highlighting stays on unless the property is exactly "off"; an unset (null) property
		// counts as on.
		String option = getProperty("tokenHighlight");
		setStyleAttributes((option == null || !option.equals("off")));
		// Register classes.
		classSpace        = view.registerClass(CLASS_SPACE);
		classOpencomment  = view.registerClass(CLASS_OPENCOMMENT);
		classComment      = view.registerClass(CLASS_COMMENT);
		classCode         = view.registerClass(CLASS_CODE);
		classFunction     = view.registerClass(CLASS_FUNCTION);
		classError        = view.registerClass(CLASS_ERROR);
		classHlasm        = view.registerClass(CLASS_HLASM);
		classSequence     = view.registerClass(CLASS_SEQUENCE);
		classOptions      = view.registerClass(CLASS_OPTIONS);
		classAll = classSpace | classOpencomment | classComment | classCode | classFunction | classError | classHlasm | classSequence | classOptions;
		classMask = ~ classAll;
	
		// fPendOff is set when the view reports a PARSER setting; parseElement uses it to call
		// elementParsed on the extra lines it reparses.
		if (view.query("PARSER") != null) {
			fPendOff = true;
		}
		// Error is shared by parseLine and readLiteral, and is cleared each time parseLine applies
		// it.
		Error = false;
	}

	/**
	 * Sets styles for highlighting tokens.
	 * @param colours colours are used if true
	 */
	private void setStyleAttributes(boolean colours) {
		
		String background = LpexPaletteAttributes.background(view);
		// Each convert call maps attributes written for a white background onto the view's actual
		// background; this default value is also the one the no-colour branch applies to every
		// token.
		String bg_attr = LpexPaletteAttributes.convert(ATTRIBUTES_DEFAULT, "255 255 255", background);
	
		if (colours == true) {
			// Default.
			setStyle (FONT_LAYOUT + "" + FONT_SYMBOL, bg_attr);
	
			// Comment.
			bg_attr = LpexPaletteAttributes.convert("0 100 100 255 255 255", "255 255 255", background);
			setStyle ("" + FONT_COMMENT, bg_attr);

			// Error.
			bg_attr = LpexPaletteAttributes.convert("255 255 255 255 0 0", "255 255 255", background);
			setStyle ("" + FONT_ERROR, bg_attr);
	
			// Literal.
			bg_attr = LpexPaletteAttributes.convert("128 0 128 255 255 255", "255 255 255", background);
			setStyle ("" + FONT_LITERAL, bg_attr);

			// Numeric literal.
			bg_attr = LpexPaletteAttributes.convert("128 0 0 255 255 255", "255 255 255", background);
			setStyle ("" + FONT_NUMBER, bg_attr);

			// Names and labels.	    
			bg_attr = LpexPaletteAttributes.convert("128 128 128 255 255 255", "255 255 255", background);
			setStyle (FONT_NAME + "" + FONT_LABEL, bg_attr);
	
			// Printer.
			bg_attr = LpexPaletteAttributes.convert("0   0   128 255 255 255", "255 255 255", background);
			setStyle ("" + FONT_PRINTER, bg_attr);

			// HLASM, macro and sequence.
			bg_attr = LpexPaletteAttributes.convert("0   128 0   255 255 255", "255 255 255", background);
			setStyle (FONT_HLASM + "" + FONT_MACRO + "" + FONT_SEQUENCE, bg_attr);
		
			// Builtin.
			bg_attr = LpexPaletteAttributes.convert("0  255  255  255 255 255", "255 255 255", background);
			setStyle ("" + FONT_BUILTIN, bg_attr);
			
	
			// Keyword and options.
			bg_attr = LpexPaletteAttributes.convert("0   0  170   255 255 255", "255 255 255", background);
			setStyle ("" + FONT_KEYWORD + "" + FONT_OPTIONS, bg_attr);

	 		// Symbol.
			bg_attr = LpexPaletteAttributes.convert("0   0  255   255 255 255", "255 255 255", background);
			// FONT_SYMBOL and FONT_LAYOUT were given the default attributes at the start of this
			// branch and get their own attributes again here and below.
			setStyle ("" + FONT_SYMBOL, bg_attr);

   			// Register.
			bg_attr = LpexPaletteAttributes.convert("0   255 0   255 255 255", "255 255 255", background);
			setStyle ("" + FONT_REGISTER, bg_attr);
		
			// Layout.
			bg_attr = LpexPaletteAttributes.convert("0   0  0   255 255 255", "255 255 255", background);
			setStyle ("" + FONT_LAYOUT, bg_attr);
	
		} else {
			// Use no color highlighting.
			setStyle ("" + FONT_BUILTIN + FONT_COMMENT + FONT_ERROR + FONT_HLASM +
					FONT_KEYWORD + FONT_LABEL + FONT_LAYOUT + FONT_LITERAL + FONT_MACRO +
					FONT_NAME + FONT_NUMBER + FONT_OPTIONS + FONT_PRINTER + FONT_REGISTER + 
					FONT_SEQUENCE + FONT_SYMBOL, bg_attr);
		}
	}

    /**
     * Parse the entire file.
     *
     * @see com.ibm.lpex.core.LpexParser#parseAll()
     */
    public void parseAll() {
    	int top, bottom, item;

    	try {
    	// Parse all of the document.
    		top    = 1;
    		InsideComment = false;
    		// Elements are numbered from 1, so the loop visits 1 through elements() inclusive; an
    		// empty document still runs the body once with item 1.
    		bottom = view.elements();
    	
    		removeMessages(top, bottom);

    		item = top;
    		do {
    			try {
    				// Elements for which view.show returns true are skipped and keep their style.
    				// The inner try means one failing line does not stop the rest, although
    				// InsideComment keeps whatever value that line left.
    				if (!view.show(item))
    					parseLine(item);
    			} catch (Exception e) {
    				System.out.println("Error Parsing File");
    			}
    		} while (++item <= bottom);
    	} catch (Exception e) {
    		System.out.println("Error Parsing File");
    	}
    }

	/**
	 * Parses one line.
	 * @param itemNumber line number
	 */
	private void parseLine(int itemNumber) {

		int         maxpos, item, length;
		char        c = 0;
		char        f = 0;
		StringBuffer lastWord  = new StringBuffer();
	
		item = itemNumber;
		String content = view.elementText(item);
		int len = content.length();
		int position = 0;
		maxpos = len-1;
		m_font = new StringBuffer(len);
		// Existing element classes are kept except this parser's bits. classSpace is set
		// provisionally and is dropped at the end if any other parser bit gets set.
		long sbtclass = view.elementClasses(item);
		sbtclass &=classMask;
		sbtclass |=classSpace;
		
			// Every branch below yields a length of at least 1 on a non-empty line, so the scan
			// always advances; after the loop, position equals the line length.
			for ( ; position <= maxpos; position += length) { // Scan entire string.
				f = FONT_LAYOUT; // Ensure definition is valid
			    c = content.charAt(position); // Get current char to parse.
	      
			    // Column 1 holds the line type.
			    if (position==0 && (c=='X' || c=='.' || c=='*')) {
	                if(c=='*') sbtclass |=classComment;
	                length = readHLASM( content, position, lastWord );
	                f=FONT_HLASM;
	                sbtclass |=classHlasm;
	            } else if (position==0 && len > 6 && content.startsWith("OPTIONS")) {
	      			length = 7;
	      			f = FONT_OPTIONS;
	      			sbtclass |= classOptions;
	      		} else if (position==0 && (c=='+' || c=='-' || c=='A' || c=='B' || c=='C' || Character.isDigit(c))) {
	                length = 1;
	                f = FONT_PRINTER;
	            } else if (position==0 && c != ' ') {
	                length = 1;
	                f = FONT_ERROR;
	                sbtclass |= classError;
	            } else if (InsideComment) {
	                 length = readComment(content, position);
	                 f      = FONT_COMMENT;
	                 sbtclass |= classComment;
		} else if (Character.isWhitespace(c)) {
			length = readLayout(content, position);
			f = FONT_LAYOUT;
			sbtclass |= classSpace;
		} else if (Character.isDigit(c)) {
			length = readNumber(content, position);
			f = FONT_NUMBER;
			sbtclass |= classCode;
		} else if (c == '\'') {
			length = readLiteral(content, position);
			f = FONT_LITERAL;
			sbtclass |= classCode;
		} else if (c == '"') {
			length = readLiteral(content, position);
			f = FONT_ERROR;
			sbtclass |= classError;
		} else if (c == '/' && position < maxpos && (content.charAt(position+1))== '*') {
            length = readComment(content, position);
            f      = FONT_COMMENT;
            sbtclass |= classComment;
        } else if (Character.isUpperCase(c) || c=='@' || c=='#' || c=='%' ) {
            length = readWord(content, position, lastWord);
            sbtclass |= classCode;
            Object obj = sbtObjects.get(lastWord.toString());
            int nType = -1;
            if (obj != null)
            	nType = ((Integer)obj).intValue();
            // The keyword test comes before the label test, so a keyword followed by ':' stays a
            // keyword. FUNCTION, PROCEDURE and PROC also mark the line with the function class.
            if (obj != null && nType == ITYPE_KEYWORD) {		
            	f = FONT_KEYWORD;
            	if ( lastWord.toString().equals("FUNCTION") || lastWord.toString().equals("PROCEDURE") || lastWord.toString().equals("PROC") )
            		sbtclass |= classFunction;	
            } else if (position + length <= maxpos && content.charAt(position + length) == ':') {
            	f = FONT_LABEL;
            } else if (obj != null && nType == ITYPE_BUILTIN) {
            	f = FONT_BUILTIN;
            } else if (obj != null && nType == ITYPE_MACROS) {
            	f = FONT_MACRO;
            } else if (obj != null && nType == ITYPE_REGISTERS) {
            	f = FONT_REGISTER;
            } else {
            	f = FONT_NAME;
            }
	        } else if ((length = testSymbol(content, position)) > 0) {
	        	f = FONT_SYMBOL;
	        } else {
	        	length = 1;
	            Error = true;
	        }

     		// Error can also come from readLiteral when a literal has no closing quote, so that
     		// whole literal is shown as an error.
     		if (Error == true) {
     			f = FONT_ERROR;
     			sbtclass |= classError;
     			Error = false;
     		}
	       
            // If a reader returned more characters than remain, messages are shown and the method
            // returns early, leaving the element's style and classes unchanged.
            if (position + length > maxpos+1) {
                view.doCommand("MSG PRSBT - Sabretalk Parser error: scanned past end of string.");
                view.doCommand("QUERY CONTENT");
                view.doCommand("MSG length = " + length + ", position = " + position + ", maxpos = " + maxpos );
                view.doCommand("QUERY ELEMENT");
                return;
            }
            // Appending one style character per scanned character keeps m_font exactly as long as
            // the text scanned so far.
            for (int tt = 0; tt < length;  tt++) {
               m_font.append(f);
            }
        } // End of loop through line

        if (position > 72 && (sbtclass & classHlasm) == 0 && Character.isWhitespace(content.charAt(72)) ) 
			m_font.setCharAt(72, FONT_LAYOUT);
		// Indexes 72 and up (column 73 on) are the sequence area; for an 80-character line,
		// indexes 72 to 79 get FONT_SEQUENCE.
		if (position > 72) {
			sbtclass |= classSequence;
 	    	for (int t = 72; t < position; t++) {
				m_font.setCharAt(t, FONT_SEQUENCE);
	    	}
	    }
	    // Text past column 80 is an error. For an 85-character line, indexes 80 to 84 are restyled
	    // as errors, over the sequence style.
	    if (position > 80) {
	    	sbtclass |= classError;
	    	for (int t = 80; t < position; t++) {
    			m_font.setCharAt(t, FONT_ERROR);
    		}
    	}
        view.setElementStyle(item, m_font.toString());
        // The opencomment bit is what parseElement reads through isOpenComment to learn that the
        // next line starts inside a comment.
        if (InsideComment) sbtclass|=classOpencomment;
        // The space class survives only when no other parser bit is set. A blank line stays
        // "space", while a line of code ends up "code" without "space".
        if ((sbtclass & classSpace) != 0 && (sbtclass & classAll) != classSpace) sbtclass &= ~classSpace;
        view.setElementClasses(item, sbtclass);
  }

	 /**
	  * A character typed ITYPE_SYMBOL counts as a one-character symbol. A SYMBOL_START character
	  * matches nothing alone, and a SYMBOL_AND_START character or an entry of any other type
	  * counts as length 1. Longer candidates up to longestSymbol are then tried, and the longest
	  * table match wins. With both "<" and "<=" in the table, "<= 5" gives 2. position+kk stays
	  * within the string length, so substring never runs past the end.
	  */
	 private int testSymbol( String content, int position ) {
	 	String oneChar = content.substring(position, (position+1));
	 	Object obj = sbtObjects.get(oneChar);
	 	int maxLength = 0;
		if (obj != null) {
			if ( ((Integer)obj).intValue() == ITYPE_SYMBOL ) {
				maxLength = 1;
			} else {
				if ( ((Integer)obj).intValue() == ITYPE_SYMBOL_START )
					maxLength = 0;
				else
					maxLength = 1;
				for (int kk=2; kk<=longestSymbol && position+kk <= content.length(); ++kk) {
					String aSymbol = content.substring(position, (position+kk));
					obj = sbtObjects.get(aSymbol);
					if (obj != null && ((Integer)obj).intValue() == ITYPE_SYMBOL )
						maxLength = kk;
				}	
			}
		}
		return maxLength;
	}

     /**
     * Read a word, beginning at position, copying into lastword.
     */
    private int readWord( String content, int startPos, StringBuffer lastword  ) {
        int j = startPos;
        int startPosition   = startPos;
        int wordlen     = 0;
        int contentLength = content.length();
        char   nextChar;
        StringBuffer sqb = new StringBuffer();
        
       	while (j < contentLength) {

           	nextChar = content.charAt(j);
           	// Accepts upper-case letters, digits, '_', '#', '%' and '@', for at most
           	// MAXTOKENLENGTH (71) characters. A longer run is cut, and the rest is scanned as a
           	// new token.
           	if ( (!Character.isUpperCase(nextChar) && !Character.isDigit(nextChar) && nextChar != '_' && nextChar != '#' && nextChar != '%' && nextChar != '@') || wordlen >= MAXTOKENLENGTH) {
    	       	break;
           	}
           	sqb.append(nextChar);
           	++j;
        	++wordlen;
        }
		// lastword is replaced rather than appended to, so parseLine can reuse one buffer for
		// every word on the line.
		lastword.setLength(0);
        lastword.append( sqb.toString().toUpperCase() );

		return j - startPosition;
    }

    /**
     * Read a literal, beginning at position.
     */
    private int readLiteral( String content, int startPos ) {
        int        j             = startPos;
        char       nchar         = 0;
        int        startPosition = startPos;
        int        contentLength   = content.length();
        
        // The opening quote character is remembered, so only the same character closes the
        // literal. The length includes both quotes, so 'AB' gives 4.
        char lit = content.charAt(j);
        ++j;
        
        while (j < contentLength) {
            nchar = content.charAt(j);
            
            if (nchar == lit)
                return j + 1 - startPosition;
            
            ++j;
        }
    
        // Syntax error.
        Error = true;
        
        // With no closing quote, the rest of the line is consumed and Error is set.
        return j - startPosition;
    }
  
    /**
     * Read a layout, beginning at position.
     */
    private int readLayout( String content, int startPos ) {
        int j = startPos;
        char  nchar = 0;
        int startPosition = startPos;
        int    contentLength = content.length();
        
        while (j < contentLength) {
            nchar = content.charAt(j);
            
            if ( Character.isWhitespace(nchar) == false )
                break;
            
            ++j;
        }
        
        return j - startPosition;
    }

    /**
     * Read a number, beginning at position.
     */
    private int readNumber( String content, int startPos ) {
        int j = startPos;
        char  nchar = 0;
        int startPosition = startPos;
        int    contentLength = content.length();
        
        while (j < contentLength) {
            nchar = content.charAt(j);
            
            // Only digits are taken, so "12.5" gives 2 and the '.' is scanned separately.
            if ( Character.isDigit(nchar) == false )
                break;
            
            ++j;
        }
        
        return j - startPosition;
    }	 
    
    /**
     * Read a comment, beginning at position.
     */
    private int readComment( String content, int startPos ) {

        int   j = startPos;
        char  nchar = 0;
        int   startPosition = startPos;
        int   contentLength = content.length();

        // If not inside comment and see /*, skip the /*    
        if (InsideComment == false && content.charAt(j) == '/' && content.charAt(j+1)=='*')
            j += 2;
    	// keep looping to see */
        while (j < contentLength) {
            nchar = content.charAt(j);
            // Stopping before the last character keeps the lookup of j+1 in range; the last
            // character is only consumed and cannot close the comment.
            if (j < (contentLength - 1)) {
            	if ( nchar != '*' || content.charAt(j+1) != '/' ) {
            		++j;
            		continue;
            	}
            	j += 2;
            	InsideComment = false;
            	return j - startPosition;
            }
        	++j;
        }
        
        // Comment continues on the next line.
        InsideComment = true;
 
       return j - startPosition;
    }
    
	/**
	 * Read the rest of the line as one HLASM word.
	 * 
	 * @param content content
	 * @param startPos start position
	 * @param lastword buffer for parsed word
	 * @return number of characters
	 */
	private int readHLASM( String content, int startPos, StringBuffer lastword) {
		
		int j = startPos;
		int contentLength = content.length();
		
		lastword.setLength(0);
		// The whole remainder is treated as one token; lastword gets an upper-case copy of it.
		lastword.append(content.substring(j).toUpperCase());
		return contentLength - startPos;
	}
    
	/* (Non-Javadoc)
   * @see com.ibm.lpex.core.LpexParser#parseElement(int)
   */
  public void parseElement( int item ) {
  // Parse the current item and any following items that formed a multiline comment ( /* ... */ ).
		
		int        bottom, nItem;
		boolean    bItemCmnt;
		
		bottom  = view.elements();       // 1 based.
		nItem   = item - 1;         // Check the previous item.
		// The start state comes from the previous element's opencomment bit. For item 1 there is
		// no previous element, so it starts outside any comment.
		InsideComment = nItem > 0 && isOpenComment( nItem );
	
		
		// Check to see if current item is an open comment.
		bItemCmnt = isOpenComment(item);

		parseLine(item);

		// While a comment is open and not at the bottom of the document,
		// parse the next line.

		item++;			
		while ((bItemCmnt || InsideComment) && item <= bottom) {
			// Save the open comment state of the item before parsing changes it.
			bItemCmnt = isOpenComment(item);
			parseLine (item);
			if (fPendOff)
				view.elementParsed(item);
			item++;		
		}
	}

  /**
   * Whether this item ends inside an open comment.
   * @return true|false
   */
  private boolean isOpenComment( int item ) {
 	// Reports whether the element's stored classes include the opencomment bit set by the last
 	// parseLine of that element.
 	long iclass = view.elementClasses(item);
 	if ((iclass & classOpencomment) != 0) 
 		return true;
 	else
 		return false;
  }
  
	/**
	 * A "[...]" entry sets the type for every following entry until the next tag, and entries
	 * before any tag get ITYPE_UNDEFINED. An entry is trimmed only when both its first and last
	 * characters are blank or control characters.
	 */
	public void loadInstrTable() {
		String instr = "";
		int iType = ITYPE_UNDEFINED;
		while ((instr = nextInstruction()) != null) {
			if (instr.length()>0 && (instr.charAt(0)) <= ' ' && (instr.charAt(instr.length()-1)) <= ' ')
					instr = instr.trim();
			if (instr.charAt(0) == '[') {
				iType = getTypeOfTag(instr);
				continue;
    		}
    		createInstruction(iType, instr);
    	}
	}
		
	/**
	 * Each call returns the next entry and advances instrIndex; the method returns null once all
	 * entries are read.
	 */
	public String nextInstruction() {
		if (instrIndex < SBTInstructions.Instructions.length) {
			return SBTInstructions.Instructions[instrIndex++];
		}
		
		return null;
	}
		
	/**
	 * An unknown tag gives ITYPE_UNDEFINED. Words stored with that type are styled as plain names
	 * in parseLine.
	 */
	protected int getTypeOfTag( String tag ) {
			
	    int iType = ITYPE_UNDEFINED;				
		if ( tag.equals("[KEYWORD]" )) {
		  iType = ITYPE_KEYWORD;
		} else if ( tag.equals("[BUILTIN]") ) {
		  iType = ITYPE_BUILTIN;
		} else if ( tag.equals("[SYMBOLS]") ) {
		  iType = ITYPE_SYMBOL;
		} else if ( tag.equals("[MACROS]") ) {
		  iType = ITYPE_MACROS;						
		} else if ( tag.equals("[REGISTERS]") ) {
		  iType = ITYPE_REGISTERS;
		}
		  return iType;
	}
	/**
	 * Non-symbols are stored under their text, and a later duplicate replaces the earlier type.
	 * For symbols, longestSymbol bounds testSymbol's search. The first character of a longer
	 * symbol is marked SYMBOL_START, or SYMBOL_AND_START if it is also a symbol itself. Adding
	 * "<=" and then "<" turns "<" from START into SYMBOL_AND_START.
	 */
	protected void createInstruction( int iType, String instr ) {
		if (iType != ITYPE_SYMBOL) {
			sbtObjects.put(instr, new Integer(iType));
		} else {
			int symbolLen = instr.length();
			if ( symbolLen > longestSymbol ) 
				longestSymbol = symbolLen;
			if (symbolLen == 1) {
				Object obj = sbtObjects.get(instr);
				if (obj != null) {
					if ( ((Integer)obj).intValue() == ITYPE_SYMBOL_START)
						sbtObjects.put(instr, new Integer(ITYPE_SYMBOL_AND_START));
				} else {
					sbtObjects.put(instr, new Integer(ITYPE_SYMBOL));
				}
			} else {
				String startChar = instr.substring(0, 1);
				Object obj = sbtObjects.get(startChar);
				if (obj != null) {
					if ( ((Integer)obj).intValue() == ITYPE_SYMBOL)			
						sbtObjects.put(startChar, new Integer(ITYPE_SYMBOL_AND_START));
				} else {
					sbtObjects.put(startChar, new Integer(ITYPE_SYMBOL_START));
				}
				sbtObjects.put(instr, new Integer(ITYPE_SYMBOL));
			}	
		}
	}
	
	/**
	 * Get the resource bundle with the profile strings.
	 */
	public ResourceBundle getProfile() {		
		// The bundle is loaded on first use and then shared through the static field by every
		// instance.
		if (resource == null)
			resource = ResourceBundle.getBundle("com.ibm.lpex.tpfsbt.SBTProfile");
		return resource;
	}	
	public String getLanguage() {
		return "SBT";	
    }
	
    /**
     * Resources with the profile strings.
     */
    private static ResourceBundle resource;
	
    /** Style string of the line being parsed */
    StringBuffer m_font;
  
    String 	m_all_operands 		= "" 		;
    
    long m_classes, m_prev_classes;
    
    int m_paren;
    /**
     * Set by readComment and tested in parseLine; it carries an open comment from line to line
     * during parseAll.
     */
    boolean InsideComment;
    boolean fPendOff;
    boolean Error;
    /**
     * Caps the length of a word token in readWord.
     */
    static final int MAXTOKENLENGTH = 71;
    
    // Sabretalk specific.
	  private Hashtable sbtObjects; 
	  private int longestSymbol;
	  int	       instrIndex;
	  
	  /**
	   * These codes are stored as Integer values in sbtObjects. SYMBOL_START marks a character
	   * that only begins longer symbols, and SYMBOL_AND_START marks one that is also a symbol by
	   * itself.
	   */
	  static final int ITYPE_UNDEFINED = 0;
	  static final int ITYPE_KEYWORD = 1;
	  static final int ITYPE_BUILTIN = 2;
	  static final int ITYPE_SYMBOL = 3;
	  static final int ITYPE_SYMBOL_START = 4;
	  static final int ITYPE_SYMBOL_AND_START = 5;
	  static final int ITYPE_MACROS = 6;
	  static final int ITYPE_REGISTERS = 7;
 
	  // Tokens.
	  
	  /**
	   * Name token style attribute.
	   */
	  static final char FONT_NAME = 'a';
	  
	  /**
	   * HLASM line token style attribute.
	   */
	  static final char FONT_HLASM		= 'h';
	  
	  /**
	   * Builtin token style attribute.
	   */
	  static final char FONT_BUILTIN		= 'b';
	  
	  /**
	   * Keyword token style attribute.
	   */
	  static final char FONT_KEYWORD = 'k';

	  /**
	   * Comment token style attribute.
	   */
	  static final char FONT_COMMENT		= 'c';

	  /**
	   * Error token style attribute.
	   */
	  static final char FONT_ERROR = 'e';

	  /**
	   * Literal token style attribute.
	   */
	  static final char FONT_LITERAL = 'l';

	  /**
	   * Symbol token style attribute.
	   */
	  static final char FONT_SYMBOL = 's';

	  /**
	   * Number token style attribute.
	   */
	  static final char FONT_NUMBER = 'n';

	  /**
	   * Macro name token style attribute.
	   */
	  static final char FONT_MACRO = 'm';

	  /**
	   * Options token style attribute.
	   */
	  static final char FONT_OPTIONS = 't';

	  /**
	   * Printer token style attribute.
	   */
	  static final char FONT_PRINTER = 'p';

	  /**
	   * Sequence token style attribute.
	   */
	  static final char FONT_SEQUENCE = 'q';

	  /**
	   * Register token style attribute.
	   */
	  static final char FONT_REGISTER = 'r';

	  /**
	   * Label token style attribute.
	   */
	  static final char FONT_LABEL = 'u';

	  /**
	   * Layout token style attribute.
	   */
	  static final char FONT_LAYOUT = '_';
	  
		// Classes.
		static final String CLASS_SPACE       = "space";
		/**
		 * Class names passed to registerClass; each is turned into the matching bit field below.
		 */
		static final String CLASS_OPENCOMMENT = "opencomment";
		static final String CLASS_COMMENT     = "comment";
		static final String CLASS_CODE        = "code";
		static final String CLASS_FUNCTION		= "function";
		static final String CLASS_ERROR        = "error";
		static final String CLASS_HLASM      = "hlasm";
		static final String CLASS_SEQUENCE    = "sequence";
		static final String CLASS_OPTIONS    = "options";


		/**
		 * These hold the bits returned by registerClass in initializeParser, and are ORed into
		 * each element's classes.
		 */
		long classSpace, classOpencomment, classComment, classCode, classFunction, classError, classHlasm, classSequence, classOptions;
		/**
		 * classAll is the union of this parser's bits, and classMask is its complement, used to
		 * clear those bits before a line is reparsed.
		 */
		long classMask, classAll;

  }
