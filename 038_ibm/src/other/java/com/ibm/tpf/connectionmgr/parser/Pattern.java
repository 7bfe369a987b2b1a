package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.parser.extensionapi.IPattern;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.Tokenizer;

/**
 * A configurable message pattern. A line that matches validStart is split on delimiter, and
 * 1-based column numbers pick out the severity, message id, message, line number and location
 * tokens.
 */
public class Pattern implements IPattern {

   /**
    * Holds the string depicting the error
    */
   private String errorString;
	/**
	 * Holds the string depicting the info
	 */
	private String infoString;
   /**
    * Holds the string depicting the warning.
    */
   private String warningString;
   /**
    * Column numbers are 1-based. Any value below 1, such as the default -1, means the column is
    * not used.
    */
   private int msgColumn = -1;
   private int msgIDColumn = -1;
   private int lineNoColumn = -1;
   private String lineNoIndicator;
   private int locationColumn = -1;
   private int sevColumn = -1;
   /**
    * maxColumns holds the highest column passed to a column setter. Tokens after it are appended
    * to the message.
    */
   private int maxColumns;
	private int minNumColumns;
   /**
    * Delimiter for the pattern of the message which can
    * occur say is a ':' for e.g.
    */
   private String delimiter;
   /**
    * Starting position of the severity string in the message
    */
   private int sevTypeStartPosition;
   /**
    * valid start in the message
    */
   private String validStart; 

   public Pattern() {
      maxColumns = -1;
		minNumColumns = 2;
   }

   /**
    * Method getDelimiter.
    * @return String
    */
   public String getDelimiter() {
      return delimiter;
   }

   /**
    * Method setDelimiter.
    * @param delimiter
    */
   public void setDelimiter(String delimiter) {
      this.delimiter = delimiter;
   }

   /**
    * Method getErrorString.
    * @return String
    */
   public String getErrorString() {
      return errorString;
   }

   /**
    * Method setErrorString.
    * @param errorString
    */
   public void setErrorString(String errorSeverity) {
      this.errorString = errorSeverity;
   }

	/**
	 * Method getInfoString.
	 * @return String
	 */
	public String getInfoString() {
		return infoString;
	}

	/**
	 * Method setInfoString.
	 * @param infoString
	 */
	public void setInfoString(String infoSeverity) {
		this.infoString = infoSeverity;
	}

   /**
    * Method getLineNoColumn.
    * @return String
    */
   public int getLineNoColumn() {		
      return lineNoColumn;
   }

   /**
    * Method setLineNoColumn.
    * @param lineNoColumn
    */
   public void setLineNoColumn(int lineNoColumn) {
      // Each column setter can only raise maxColumns, never lower it.
      if(lineNoColumn > maxColumns) {
		   maxColumns = lineNoColumn;
	   }
      this.lineNoColumn = lineNoColumn;
   }

	/**
	 * Method getLocationColumn.
	 * @return String
	 */
	public int getLocationColumn() {
		return locationColumn;
	}

	/**
	 * Method setLocationColumn.
	 * @param locationColumn
	 */
	public void setLocationColumn(int locationColumn) {
		if(locationColumn > maxColumns) {
		   maxColumns = locationColumn;
	    }
		this.locationColumn = locationColumn;
	}

   /**
    * Method getMsgColumn.
    * @return int
    */
   public int getMsgColumn() {
      return msgColumn;
   }

   /**
    * Method setMsgColumn.
    * @param msgColumn
    */
   public void setMsgColumn(int msgColumn) {
      if(msgColumn > maxColumns) {
		   maxColumns = msgColumn;
	   }
      this.msgColumn = msgColumn;
   }

   /**
    * Method getMsgIDColumn.
    * @return String
    */
   public int getMsgIDColumn() {
      return msgIDColumn;
   }

   /**
    * Method setMsgIDColumn.
    * @param msgIDColumn
    */
   public void setMsgIDColumn(int msgIDColumn) {
      if(msgIDColumn > maxColumns) {
		   maxColumns = msgIDColumn;
	   }
      this.msgIDColumn = msgIDColumn;
   }

   /**
    * Method getSevTypeStartPosition.
    * @return int
    */
   public int getSevTypeStartPosition() {
      return sevTypeStartPosition;
   }

   /**
    * Method setSevTypeStartPosition.
    * @param sevTypeStartPosition
    */
   public void setSevTypeStartPosition(int sevTypeStartPosition) {
      this.sevTypeStartPosition = sevTypeStartPosition;
   }

   /**
    * Method getValidStart.
    * @return String
    */
   public String getValidStart() {
      return validStart;
   }

   /**
    * Method setValidStart.
    * @param validStart
    */
   public void setValidStart(String validStart) {
      this.validStart = validStart;
   }

   /**
    * Method getWarningString.
    * @return String
    */
   public String getWarningString() {
      return warningString;
   }

   /**
    * Method setWarningString.
    * @param warningString
    */
   public void setWarningString(String warningSeverity) {
      this.warningString = warningSeverity;
   }

	/**
	 * Method getSevColumn.
	 * @return int
	 */
	public int getSevColumn() {
		return sevColumn;
	}

	/**
	 * Method setSevColumn.
	 * @param sevColumn
	 */
	public void setSevColumn(int sevColumn) {
		if(sevColumn > maxColumns) {
			   maxColumns = sevColumn;
		}
		this.sevColumn = sevColumn;
	}

	public void setMinNumColumn(int num) {
		minNumColumns = num;
	}

	public int getMinNumColumn() {
		return minNumColumns;
	}


	/*
    * Method matches.
    * This method checks if the candidate entry successfully matches the
    * compulsary start of the message and if so, it also checks if the string
    * indicates the error type. If successful, it creates an entry object which
    * in turn can be used to create marker(s)
    *
    * @param string
    * @return Entry
    */
   public Entry matches(String string) {

      // Lines that do not match the validStart wildcard are rejected before tokenizing.
      if (FilePatternMatcher.compareWithWildcards(string, validStart) != true) {
         return null;
      }
      int i, tokensInString = 0;
      Tokenizer tokenizer = new Tokenizer(string, delimiter, true);
      tokensInString = tokenizer.countTokensWithoutDelimiters();
      if (tokensInString <= 0) {
         return null;
      }

      Entry entry = new Entry();
	  // Columns become 0-based token indexes here, e.g. msgColumn 3 reads token 2.
	  int msgColumn = getMsgColumn() - 1;
      String tokenString = null;
      /*
       * First, check the severity. We need to ensure that there are only
       * three types of severity that will be reported. Again the format of the
       * severity may show up as <filename><space><error string>
       */
	  int sevColumn = getSevColumn() - 1;		
      // Severity is checked only when its column is configured and present in the line. A token
      // with no recognised severity rejects the line.
      if(sevColumn >= 0 && sevColumn < tokensInString) {
         String sev = tokenizer.token(sevColumn, true).trim();
         if(!parseSeverity(entry, sev, sevTypeStartPosition, errorString, warningString, infoString)) {
            return null;
         }
      }
		  
      int msgIDColumn = getMsgIDColumn()-1;		
      if(msgIDColumn >= 0 && msgIDColumn < tokensInString) {
         tokenString = tokenizer.token(msgIDColumn, true);
         entry.setMsgID(tokenString.trim());
      }
      // A message token is required. Without it, no entry is produced.
      if(msgColumn >= 0 && msgColumn < tokensInString) {
         tokenString = tokenizer.token(msgColumn, true);
         entry.setMessage(tokenString.trim());
         int lineNoColumn = getLineNoColumn() - 1;
         if(lineNoColumn >= 0 && lineNoColumn < tokensInString) {

            /* Assuming that the lineno column string format is 
             * '<lineNoIndicator><space>line#'
             */	
            tokenString = tokenizer.token(lineNoColumn, true).trim();
            // The text after lineNoIndicator is parsed as the line number, e.g. indicator "line"
            // and token "line 42" give 42. Without the indicator the whole token is parsed.
            // Non-numeric text gives line 0.
            int index = tokenString.indexOf(getLineNoIndicator());
            String lineNum = "";
            if(index >= 0) {
               lineNum = tokenString.substring(index + getLineNoIndicator().length()).trim();
            } else {
               lineNum = tokenString.substring(0);
            }
            
            int lineNumber = 0;				
            if(lineNum != null && lineNum.length() > 0) {
               try {
                  lineNumber = Integer.parseInt(lineNum.trim());
                  entry.setLineNumber(lineNumber);
               } catch (NumberFormatException exception) {
                  lineNumber = 0;
                  entry.setLineNumber(lineNumber);
               }			   	
            }
         }
         int locationColumn = getLocationColumn() - 1;
         //If a location has been defined, then it needs to now be set in the entry
         if(locationColumn >= 0 && locationColumn < tokensInString) {
            tokenString = tokenizer.token(locationColumn, true);
            entry.setLocation(tokenString.trim());
            
            // add extra messages to the message
            for (i = maxColumns; i < tokensInString; i++) {
               // Tokens from index maxColumns onward are appended to the message, each joined
               // with the delimiter. Blank tokens are dropped.
               tokenString = tokenizer.token(i, true);
               tokenString = tokenString.trim();
               if(tokenString != null && tokenString.length() > 0) {
             	 String pre = entry.getMessage();
                  pre += delimiter + tokenString;
                  entry.setMessage(pre);
               }
            }
         } else { //Skip this message if we need the location column and we do not have it
            return null;
         }
      } else { // Skip this message, if we need the body column and we do not find it
         return null;
      }
      return entry;
   }
   
   /**
    * Method parseSeverity.
    * @param entry
    * @param candidate
    * @param sevStart
    * @param error
    * @param warning
    * @param info
    * @return boolean inidcating severity parsing succeeded or failed.
    */
   private static boolean parseSeverity(Entry entry, String candidate, int sevStart,
                                        String error, String warning, String info) 
   {
		// sevStart is 1-based and must lie between 1 and candidate.length() + 1, or substring
		// throws. The slice is error.length() characters long. On a short candidate it is empty.
		// E.g. sevStart 1, error "E" and candidate "E123" give "E". Severities are error 2,
		// warning 1 and info 0.
		String sev_string = candidate.substring(sevStart-1,
			(candidate.length() >= sevStart + error.length() - 1) ?
			sevStart + error.length()-1 : sevStart-1);
		if (sev_string != null && sev_string.equals(error)) {
			entry.setSeverity(2);
		} else {
			sev_string = candidate.substring(sevStart-1,
				(candidate.length() >= sevStart + warning.length() - 1) ?
				sevStart + warning.length()-1 : sevStart-1);
			if (sev_string != null && sev_string.equals(warning)) {
				entry.setSeverity(1);
			} else {
				// Here sev_string is set to the info-length slice. Unless that slice
				// equals info, the check one position later decides the result.
				sev_string = candidate.substring(sevStart-1,
				      (candidate.length() >= sevStart + info.length() - 1) ?
				      sevStart + info.length()-1 : sevStart-1);
				if (sev_string == null || !sev_string.equals(info)) {
				   return parseZOSCompilerSeverity(entry, candidate, sevStart, error, warning, info);
				}
				entry.setSeverity(0);
			}
		}
		return true;
	}
   
   /**
    * Method parseZOSCompilerSeverity is called when the Pattern.parseSeverity() method
    * fails to find a severity. It looks for the severity starting one position later,
    * for severity levels like "S0010", and on success takes the message ID from the
    * text before the first space.
    * @param entry
    * @param candidate
    * @param sevStart
    * @param error
    * @param warning
    * @param info
    * @return boolean indicating success or failure.
    */
   private static boolean parseZOSCompilerSeverity(Entry entry, String candidate, int sevStart, 
                                                   String error, String warning, String info) {
      // This check reads from sevStart as a 0-based index, one character later than parseSeverity.
      // E.g. sevStart 1, error "S" and candidate "AS0010" give "S".
      String sev_string = (candidate.length() >= sevStart + error.length()) ?
                             candidate.substring(sevStart, sevStart + error.length()) : null;
      if (sev_string != null && sev_string.equals(error)) {
         entry.setSeverity(2);
      } else {
         sev_string = (candidate.length() >= sevStart + warning.length()) ?
                         candidate.substring(sevStart, sevStart + warning.length()) : null;
         if (sev_string != null && sev_string.equals(warning)) {
            entry.setSeverity(1);
         } else {
            sev_string = (candidate.length() >= sevStart + info.length()) ?
                            candidate.substring(sevStart, sevStart + info.length()) : null;
            if (sev_string != null && sev_string.equals(info)) {
               entry.setSeverity(0);
            } else {
               return false;
            }
         }
      }
      // On success the message id becomes the text before the first space. If the candidate has no
      // space or starts with one, the id is left unchanged.
      int spaceIndex = candidate.indexOf(" ");
      if (spaceIndex > 0) {
         entry.setMsgID(candidate.substring(0, spaceIndex));
      }
      return true;
   }

   /**
    * Method CPPCompileMessageMatches.
    * This method is to parse C++ compile messages formatted for error list.
    * Format:
    * "<file_spec>", line <col_spec>: <severity><msg_id>, <msg_description>
    * Example:
    * "/u/dir/makemenu.C", line 76.29: 1540-0673 (W) <msg_description> 
    * @param string
    * @return Entry
    */
   public static Entry CPPCompileMessageMatches(String string)
   {
	   StringBuffer newStr;
	   // Worked example: '"/u/dir/makemenu.C", line 76.29: 1540-0673 (W) text' gives location
	   // /u/dir/makemenu.C, line 76, column 29, message id "1540-0673 (W)" and message "text".
	   int index = string.indexOf("\",");
   	   if (index != -1) {
   	      Entry entry = new Entry();
   	      entry.setLocation(string.substring(1, index));

   	      newStr = new StringBuffer(string.substring(index+1));
          int index2 = newStr.toString().indexOf(".");
   	      if (index2 != -1) {
   	         int index3 = newStr.toString().indexOf("line ");
   		     // Non-numeric line or column text throws NumberFormatException out of this method,
   		     // and so out of MessageParser.parse.
   		     entry.setLineNumber(Integer.parseInt(newStr.substring(index3+5, index2)));
   		     index3 = newStr.toString().indexOf(":");
   		     entry.setColumnNumber(Integer.parseInt(newStr.substring(index2+1, index3)));
   		     newStr = newStr.delete(0, index3+2);
   		     index2 = newStr.toString().indexOf(") ");
   		     if (index2 != -1) {
   			    entry.setMsgID(newStr.substring(0, index2+1));
   			    entry.setMessage(newStr.substring( index2+2 ));
   			    // The severity letter is read from the message id at index 8, or at index 9
   			    // through the fallback. Each of S, E and U is tried as the error letter. If none
   			    // match, no entry is returned.
   			    if (!parseSeverity(entry, entry.getMsgID(), 9, "S", "W", "I") && 
                    !parseSeverity(entry, entry.getMsgID(), 9, "E", "W", "I") && 
                    !parseSeverity(entry, entry.getMsgID(), 9, "U", "W", "I")) 
   			    {
   			             entry = null;
   			    } 
   			    return entry;
   		     }
   	      }
   	   }
   	   return null;
   }

   /**
    * Method getLineNoIndicator.
    * @return String
    */
   public String getLineNoIndicator() {
      return lineNoIndicator;
   }

   /**
    * Method setLineNoIndicator.
    * @param lineNoIndicator
    */
   public void setLineNoIndicator(String lineNoIndicator) {
      this.lineNoIndicator = lineNoIndicator;
   }

}
