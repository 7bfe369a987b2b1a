package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * One ignored error ID, tied to the location of its annotation comment in a file.
 */
public class SabretalkIgnoredResult implements IIgnoredResultAnnotation, Comparable { 
	private String ignoredErrorID; 
	private SourceFileRangeLocation commentLocation; 
	private ConnectionPath file; 
	
	public SabretalkIgnoredResult(String ignoredErrorID, SourceFileRangeLocation commentLocation, ConnectionPath file) {
		this.ignoredErrorID = ignoredErrorID; 
		this.commentLocation = commentLocation; 
		this.file = file; 
	}
	
	public ConnectionPath getAnnotationResultFile() { 
		return file; 
	}
	
	public String getIgnoredErrorID() { 
		return ignoredErrorID; 
	}
	
	/**
	 * 
	 * @return true if the input SourceFileRangeLocation is immediately after this 
	 * 		single-line (i.e. 1 line comment/annotation)
	 */
	public boolean isErrorWithinIgnoredRange(SourceFileRangeLocation errorLocation) {
		boolean ignored = false; 
		if (errorLocation != null && commentLocation != null) { 
			// Only report bad codes immediately following a single-line annotation
			if (commentLocation.getEndLineNumber() + 1 == errorLocation.getStartLineNumber()) { 
				ignored = true; 
			}
		}
		
		return ignored; 
	}
	
	public SourceFileRangeLocation getAnnotationLocation() { 
		return commentLocation; 
	}
	
	/** 
	 * Removes the annotation associated with this IgnoreResult, and returns a 
	 * 	RemoveIgnoreAnnotationResult object that contains content (preference) for 
	 * 	how the UI presents this result. 
	 * @param previousContent
	 * @return
	 */
	public RemoveIgnoreAnnotationResult removeIgnoreAnnotation(String[] previousContent) { 
		if (previousContent == null) { 
			return null; 
		}
		
		if (getIgnoredErrorID() == null) { 
			return null; 
		}
		
		RemoveIgnoreAnnotationResult result = new RemoveIgnoreAnnotationResult(); 
		
		result.setPreviousContents(previousContent); 
		
		String[] updatedContent = previousContent.clone(); 
		
		// Converts the 1-based comment lines to array indexes.
		int startLineIndex = commentLocation.getStartLineNumber() - 1; 
		int endLineIndex = commentLocation.getEndLineNumber() - 1; 
		
		boolean idOnlyRemoved = false; 
		boolean deletedAnnotation = false; 
		
		// If the comment range lies outside the content, the result keeps the original contents
		// and wasAnnotationDeleted stays false.
		if (previousContent.length > endLineIndex) { 
			for (int lineIndex = startLineIndex; lineIndex <= endLineIndex; lineIndex++) {
				String existingComment = previousContent[lineIndex]; 
				
				if (existingComment != null) { 
					int meatStartIndex = existingComment.indexOf(IgnoredCommentParserUtiltity.S_IGNORE_COMMENT_PREFIX); 
					
					if (meatStartIndex >= 0) { 
						String existingCommentMeat = existingComment.substring(meatStartIndex); 
						
						String[] ignoredIDList = IgnoredCommentParserUtiltity.getIgnoredErrorIDs(existingCommentMeat); 
						
						boolean containsErrorID = false; 
						// checks whether one of the IDs in the existing ID list is the same as the Error ID associated with this Result
						if ( (ignoredIDList != null) && (ignoredIDList.length > 0) ) { 
							for (int i = 0; i < ignoredIDList.length; i++) {
								// This match ignores case, while removeErrorIDFromArray matches
								// case-sensitively.
								if (ignoredIDList[i].equalsIgnoreCase(getIgnoredErrorID())) { 
									containsErrorID = true; 
								}
							}
						}
						// Case where we remove one particular ID, but leave the other ID(s)
						if (containsErrorID && (ignoredIDList.length > 1)) { 
							// removes the error ID, and stores information about where the ID was in the ID list, in the result
							String[] remainingIDs = IgnoredCommentParserUtiltity.removeErrorIDFromArray(ignoredIDList, getIgnoredErrorID(), result); 
							
							String updatedComment = IgnoredCommentParserUtiltity.constructNewIgnoreComment(remainingIDs, "C\\CPP"); 
								// should we use similar function to determine existing language?
								
							// Text before the comment on the line, such as code, is kept.
							updatedContent[lineIndex] = existingComment.substring(0, 
								Math.max(existingComment.lastIndexOf("/*", meatStartIndex), 0)) + "/*" + 
								updatedComment + "*/"; 
							deletedAnnotation = true; 
							idOnlyRemoved = true; 
							
							try { 
								if (existingCommentMeat.indexOf(getIgnoredErrorID()) >= 0) { 
									// Columns are 0-based and relative to the text starting at the
									// prefix. They come from the first case-sensitive occurrence
									// of the ID.
									result.setRemovalStartColumn(existingCommentMeat.indexOf(getIgnoredErrorID())); 
									result.setRemovalEndColumn(existingCommentMeat.indexOf(getIgnoredErrorID()) + 
											getIgnoredErrorID().length() - 1); 
								}
							}
							catch (Exception e) { 
								e.printStackTrace(); 
							}
						}
						// the ID is the only one in the annotation, so we remove the entire line
						if (!idOnlyRemoved && containsErrorID && (ignoredIDList.length == 1)) { 
							// The new array is one line shorter. The loop still indexes
							// previousContent with the original line numbers.
							updatedContent = new String[previousContent.length - 1]; 
							
							int updateIndex = 0; 
							
							// copies every line except the annotation line
							for (int i = 0; i < previousContent.length; i++) { 
								if (i != lineIndex) { 
									updatedContent[updateIndex++] = previousContent[i]; 
								}
							}
							
							deletedAnnotation = true; 
						}
					}
				}
			}
		}

		// sets a flag indicating whether we removed just the comment ID, or the entire line
		result.setEntireLineRemoved(!idOnlyRemoved); 
		result.setUpdatedContents(updatedContent); 
		result.setWasAnnotationDeleted(deletedAnnotation); 
		
		return result; 
	}
	
	public int compareTo(Object arg0) {
		if (arg0 instanceof IIgnoredResultAnnotation) { 
			IIgnoredResultAnnotation other = (IIgnoredResultAnnotation) arg0; 
		
			String thisFileName = null; 
			String otherFileName = null; 
		
			if (file != null) { 
				thisFileName = file.getAbsoluteName(); 
			}
			if ((other != null) && (other.getAnnotationResultFile() != null)) { 
				otherFileName = other.getAnnotationResultFile().getAbsoluteName(); 
			}

			// File names sort ascending, ignoring case. Within a file, locations are negated so
			// later annotations come first, and deleting lines in this order leaves the earlier
			// annotations' lines unchanged.
			int fileNameComparison = thisFileName.compareToIgnoreCase(otherFileName); 
			
			if (fileNameComparison == 0) { 
				// both objects have same file, so compare based on location in file
				return -commentLocation.compareTo(other.getAnnotationLocation()); 
			}
			
			return fileNameComparison; 
		}
			
		// Anything that is not an annotation compares as equal.
		return 0; 
	}
	
	public String toString() { 
		return "Ignoring [" + ignoredErrorID + "] (location = " + commentLocation.toString() + ") in file: " + file.getAbsoluteName(); //$NON-NLS-1$
	}
}
