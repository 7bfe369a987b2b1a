package com.ibm.tpf.core.ui.actions;

import org.eclipse.core.resources.IFile;

/**
 * This is marker information for a remote file search result.
 */
public class RemoteFileSearchResult
{
	/**
	 * Match positions are kept in two frames: offsets from the start of the file and offsets
	 * within full_line_text. For example, a match at column 4 of a line that begins at file offset
	 * 100 has a file-relative start of 104 and a line-relative start of 4.
	 */
	private String     result_description;
	private int        result_line_number;
	private int        file_relative_match_start_index;
	private int        file_relative_match_end_index;
	private int        line_relative_match_start;
	private int        line_relative_match_end;
	private String     full_line_text;
	private IFile      parent_file;

	
	/**
	 * Constructor
	 * @param description String Descriptor (will be used as a Marker description).
	 * @param line_number int Line number of result.
	 * @param file_relative_match_start int The character offset relative to the 
	 *                                  start of the file where the match begins
	 * @param file_relative_match_end int The character offset relative to the 
	 *                                start of the file where the match ends
	 * @param line_relative_match_start int The character offset relative to the 
	 *                                  start of the line where the match begins
	 * @param line_relative_match_end int The character offset relative to the 
	 *                                start of the line where the match ends     
	 * @param line_text String The full line text.
	 * @param parent_file IFile The parent file of this result.
	 */
	public RemoteFileSearchResult(String description,
	                              int line_number,
	                              int file_relative_match_start,
	                              int file_relative_match_end,
	                              int line_relative_match_start,
	                              int line_relative_match_end,
	                              String line_text,
	                              IFile parent_file)
	{
	  this.result_description = description;
	  this.result_line_number = line_number;
	  this.file_relative_match_start_index = file_relative_match_start;
	  this.file_relative_match_end_index = file_relative_match_end;
	  this.parent_file = parent_file;
	  this.full_line_text = line_text;
    this.line_relative_match_start = line_relative_match_start;
	  this.line_relative_match_end = line_relative_match_end;
	}
	
	/**
	 * Constructor
	 * @param description String Descriptor (will be used as a Marker description).
	 * @param file_relative_match_start int The character offset relative to the 
	 *                                  start of the file where the match begins
	 * @param file_relative_match_end int The character offset relative to the 
	 *                                start of the file where the match ends
	 * @param line_relative_match_start int The character offset relative to the 
	 *                                  start of the line where the match begins
	 * @param line_relative_match_end int The character offset relative to the 
	 *                                start of the line where the match ends                            
	 * @param line_text String The full line text.
	 */
	public RemoteFileSearchResult(String description,
	                              int file_relative_match_start,
	                              int file_relative_match_end,
	                              int line_relative_match_start,
	                              int line_relative_match_end,
	                              String line_text)                           
	{
	  // This constructor leaves the line number at 0 and the parent file null. setLineNumber and
	  // setParentFile supply them later.
	  this.result_description = description;
	  this.file_relative_match_start_index = file_relative_match_start;
	  this.file_relative_match_end_index = file_relative_match_end;
	  this.line_relative_match_start = line_relative_match_start;
	  this.line_relative_match_end = line_relative_match_end;
	  this.full_line_text = line_text;
	}
	
	/**
	 * Sets the line number for this result.
	 * @param line_number int The line number.
	 */
	public void setLineNumber(int line_number)
	{
	  result_line_number = line_number;
	}
	
	/**
	 * Sets the parent file for this result.
	 * @param parent_file IFile The parent file of this result.
	 */
	public void setParentFile(IFile parent_file)
	{
    // Replaces any parent file given to the constructor.
    this.parent_file = parent_file;	  
	}
	
	/**
	 * @return String The result description
	 */
	public String getDescription()
	{
	  return result_description;
	}
	
	/**
	 * @return int Line number for this result
	 */
	public int getLineNumber()
	{
	  return result_line_number;
	}
	
	/**
	 * @return int File relative start index where result begins
	 */
	public int geFileRelativetStartIndex()
	{
	  // Returns the file-relative start, not the line-relative one; getLineRelativeStartIndex
	  // gives the offset within getLineText.
	  return file_relative_match_start_index;
	}
	
	/**
   * @return int File relative index where result ends
   */
  public int getFileRelativeEndIndex()
  {
    return file_relative_match_end_index;
  }
  
  /**
   * @return String The full line text for this result
   */
  public String getLineText()
  {
    return full_line_text;
  }
  
  /**
   * @return IFile The parent file of this result
   */
  public IFile getParentFile()
  {
    return parent_file;
  }
  
  /**
   * @return int Line relative index where result begins
   */
  public int getLineRelativeStartIndex()
  {
    return line_relative_match_start;
  }
  
  /**
   * @return int Line Relative index where result ends
   */
  public int getLineRelativeEndIndex()
  {
    return line_relative_match_end;
  }
}
