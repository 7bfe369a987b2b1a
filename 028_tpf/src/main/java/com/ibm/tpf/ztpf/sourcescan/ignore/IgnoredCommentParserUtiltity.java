package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

/**
 * Builds, parses and edits ignore annotations of the form TKIGNORE::id1,id2::additional text,
 * where "::" separates the sections and "," separates the IDs.
 */
public class IgnoredCommentParserUtiltity { 
	public static final String S_SECTION_DELIMITER = "::"; 
	public static final String S_IGNORE_COMMENT_PREFIX = "TKIGNORE"; 
	public static final String S_IGNORE_COMMENT_ID_DELIMITER = ","; 

	/**
	 * Returns true if the given text (ignoring leading and trailing white space) 
	 * 	starts with the ignore comment prefix followed by the section delimiter.
	 */
	public static boolean isIgnoreAnnotation(String text) { 
		boolean ignoreAnnotation = false; 
		
		// A null text is never an annotation. The "::" must follow the prefix directly, so
		// "TKIGNORE" alone or "TKIGNORE ::" does not match.
		if ( (text != null) && (text.trim().startsWith(S_IGNORE_COMMENT_PREFIX + S_SECTION_DELIMITER)) ) { 
			ignoreAnnotation = true; 
		}
		
		return ignoreAnnotation; 
	}
	
	/**
	 * Constructs and returns a new ignore comment String (in a Language appropriate format) 
	 * 	that can be appended on a line of code, or placed in it's own 
	 * @return
	 */
	public static String constructNewIgnoreComment(String errorID, String languageType) { 
		String result = null; 
		
		if (errorID != null) { 
			// A null ID yields null. A single ID goes through the list overload so it gets the
			// same length handling.
			result = constructNewIgnoreComment(new String[] {errorID}, languageType); 
		}
		
		return result; 
	}
	
	/**
	 * Constructs and returns a new ignore comment String (in a Language appropriate format) 
	 * 	that can be appended on a line of code, or placed in it's own 
	 * @return
	 */
	public static String constructNewIgnoreComment(String[] errorIDList, String languageType) { 
		
		String commentText = null; 
		
		// A null or empty list yields null.
		if ( (errorIDList != null) && (errorIDList.length > 0) ) { 
			String commaIDList = errorIDList[0]; 
			
			// IDs are joined with no spaces, e.g. {"A","B","C"} gives "A,B,C".
			for (int i = 1; i < errorIDList.length; i++) { 
				commaIDList += "," + errorIDList[i]; 
			}
			
			String userAdditionalText = PropertyAndPreferenceAccessor.getIgnoreCommentAdditionalText(); 
			if (userAdditionalText == null) { 
				userAdditionalText = ""; 
			}
		
			// At this point the text is e.g. "TKIGNORE::A,B::", before any additional text.
			commentText = IgnoredCommentParserUtiltity.S_IGNORE_COMMENT_PREFIX + IgnoredCommentParserUtiltity.S_SECTION_DELIMITER + 
					commaIDList + IgnoredCommentParserUtiltity.S_SECTION_DELIMITER; 
		
			// a limit of -1 means that no line length limitation exists
			int lineLengthLimit = 0; 
			// The value "C\\CPP" holds a literal backslash. languageType must not be null. Any
			// other language keeps a limit of 0, which always enters the trimming branch with
			// nothing left over, so no additional text is added.
			if (languageType.equals("C\\CPP")) { 
				lineLengthLimit = PropertyAndPreferenceAccessor.getLineLengthLimit(); 
			} 
			else if (languageType.equals("HLASM")) { 
				lineLengthLimit = 71; 
			}
		
			int delimiterLength = 0; 
			if (languageType.equals("C\\CPP")) { 
				delimiterLength = "/*".length() + "*/".length(); 
			} 
			else if (languageType.equals("HLASM")) { 
				delimiterLength = "*".length(); 
			}
		
			// The comparison uses <=, so text that exactly reaches the limit is trimmed too.
			if ( (lineLengthLimit != -1) && (lineLengthLimit <= (commentText.length() + userAdditionalText.length() + delimiterLength)) ) { 
				// case where we need to extract a sub-string of the additional-text string
				
				int lengthRemaining = 0; 
				
				if (languageType.equals("C\\CPP")) { 
					lengthRemaining = lineLengthLimit - commentText.length() - "/*".length() - 
							"*/".length(); 
				}
				else if (languageType.equals("HLASM")) { 
					// Leaves room for the "*" comment marker, e.g. 71-20-1 = 50 characters.
					lengthRemaining = lineLengthLimit - commentText.length() - "*".length(); 
				}
				
				if (lengthRemaining > 0) {
					// This cannot run past the end of the additional text, because this branch is
					// entered only when the limit is at most the combined length.
					commentText += userAdditionalText.substring(0, lengthRemaining); 
				}
			
				return commentText; 
			}
		
			commentText += userAdditionalText; 
		}
		
		return commentText; 
	}
	
	/**
	 * A null ID returns existingText unchanged. Null or unparsable existing text produces a fresh
	 * annotation holding only the new ID. Any old additional text is replaced by the current
	 * preference text.
	 */
	public static String updateExistingIgnoreComment(String addionalErrorID, 
		String existingText, String languageType) { 
		
		String finalText = existingText; 
		
		if (addionalErrorID != null) { 
			if (existingText != null) { 
				finalText = null; 
			
				String[] existingIDs = getIgnoredErrorIDs(existingText); 
				
				if (existingIDs != null) { 
					boolean alreadyIncluded = false; 
					
					for (int i = 0; i < existingIDs.length; i++) { 
						// Existing IDs are trimmed before the comparison but the new ID is not,
						// and the match is case-sensitive.
						if (existingIDs[i].trim().equals(addionalErrorID)) { 
							alreadyIncluded = true; 
							break; 
						}
					}
					
					String[] almalgamatedIDList = existingIDs; 
					
					if (!alreadyIncluded) { 
						// include only if not already in the comment list
						almalgamatedIDList = new String[existingIDs.length + 1]; 
						
						for (int i = 0; i < existingIDs.length; i++) { 
							almalgamatedIDList[i] = existingIDs[i].trim(); 
						}
						almalgamatedIDList[existingIDs.length] = addionalErrorID; 
					}
					
					finalText = constructNewIgnoreComment(almalgamatedIDList, languageType); 
				}
			}
			
			if (finalText == null) { 
				// will also hit when existing comments in unparsable
				finalText = constructNewIgnoreComment(addionalErrorID, languageType); 			
			}
		}
		
		return finalText; 
	}
	
	/**
	 * Returns the second "::" section split on ",", e.g. "TKIGNORE::A,B::note" gives {"A","B"}.
	 * The first section is not checked. Returns null for null text or fewer than two sections.
	 */
	public static String[] getIgnoredErrorIDs(String commentText) { 
		String[] existingIDs = null; 
		if (commentText != null) { 
			String[] sections = TPFMigrationEventsFileUtility.getSeparatedTokens( 
				commentText, IgnoredCommentParserUtiltity.S_SECTION_DELIMITER); 
			
			if (sections.length >= 2) { 
				String existingIDList = sections[1]; 
				existingIDs = TPFMigrationEventsFileUtility.getSeparatedTokens( 
					existingIDList, IgnoredCommentParserUtiltity.S_IGNORE_COMMENT_ID_DELIMITER); 
			}
		}
		
		return existingIDs; 
	}
	
	/**
	 * returns a NEW array with the given ID removed, and records in the removal result 
	 * 	whether the removed ID was preceded and/or followed by a comma.
	 *  
	 * @param idList
	 * @param toDelete
	 * @param removeResult
	 * @return
	 */
	public static String[] removeErrorIDFromArray(String[] idList, String toDelete, 
			RemoveIgnoreAnnotationResult removeResult) { 
		String[] result = idList; 
		
		int deleteIndex = -1; 
		
		if ( (idList != null) && (toDelete != null) ) { 
	
			for (int i = 0; i < idList.length; i++) { 
				// This is an exact, case-sensitive match, and only the first occurrence is
				// removed.
				if (idList[i].compareTo(toDelete) == 0) { 
					deleteIndex = i; 
					break; 
				}
			}
		}
		
		// If the ID is not found or an input is null, the same array comes back and removeResult
		// is left alone. removeResult must be non-null when the ID is found.
		if (deleteIndex >= 0) { 
			// we actually found item to remove
			
			if (deleteIndex == 0) { 
				// removing first item... 
				removeResult.setFollowedByComma(true); 
			}
			else if ( (deleteIndex > 0) && (deleteIndex < (idList.length - 1)) ) { 
				// removing from middle of list...
				removeResult.setFollowedByComma(true); 
				removeResult.setPrecededByComma(true); 
			}
			else if (deleteIndex == (idList.length - 1)) { 
				// removing from end of list
				removeResult.setPrecededByComma(true); 
			}
			
			// e.g. removing "B" from {"A","B","C"} gives {"A","C"} with both comma flags set.
			result = new String[idList.length - 1]; 
			
			int resultIndex = 0; 
			
			for (int i = 0; i < idList.length; i++) { 
				if (i != deleteIndex) { 
					result[resultIndex++] = idList[i]; 
				}
			}
		}
		
		return result; 
	}
	
	/**
	 * Given a line of C code that starts with a comment, this method returns the contents 
	 * 	of the comment with the comment delimiters taken out. A line starting with "//" 
	 * 	yields the rest of the line; a line starting with a block comment yields the text 
	 * 	up to the first block comment end, or an empty string if there is none.
	 * @param commentLine
	 * @return
	 */ 
	public static String stripCPPCommentDelimiters(String commentLine) { 
		// A null line, or one that starts with neither delimiter, yields "".
		String result = ""; 
		
		if (commentLine != null) { 
			// remove leading and trailing white space, for easier processing
			commentLine = commentLine.trim(); 
			
			if (commentLine.startsWith("//")) { 
				// Any space after "//" is kept, so callers get e.g. " TKIGNORE::A::".
				result = commentLine.substring("//".length()); 
			}
			else if (commentLine.startsWith("/*")) { 
				commentLine = commentLine.substring("/*".length()); 
				int lastBlockCommentEndIndex = commentLine.indexOf("*/"); 
				
				if (lastBlockCommentEndIndex != -1) { 
					result = commentLine.substring(0, lastBlockCommentEndIndex); 
				}
			}
		}
		
		return result; 
	}
}
