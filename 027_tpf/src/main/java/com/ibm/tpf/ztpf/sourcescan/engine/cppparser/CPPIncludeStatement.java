package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPIncludeStatement extends CPPASTInformationNode {

	/**
	 * The included file name as written.
	 */
	private String fileName;

	private boolean angleBracketsUsed = false;

	private int otherStartLine = -1;

	private int otherStartColumn = -1;

	private SourceFileRangeLocation otherLocation = null;

	private boolean nameClosureFound = false;

	private String directiveText;

	private SourceFileRangeLocation directiveLocation;

	/**
	 * @param includeString -
	 *          the include directive text
	 */
	public CPPIncludeStatement(String includeString, int startLine,
			int startColumn, int endColumn) {
		super();
		this.directiveText = includeString;
		// The directive text always spans a single line.
		this.directiveLocation = 
			new SourceFileRangeLocation(startLine, startColumn, startLine, endColumn); 
	}

	public boolean isCompleteWithSemiColon() {
		return false;
	}

	/**
	 * @return the file name as written.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Will remove any leading and ending quotations before returning the filename.
	 * NOTE: if the file name is surrounded with angle brackets, they will NOT be removed
	 * by this method.
	 * @return the file name.
	 */
	public String getUnquotedFileName() {
		String unquotedFileName = fileName;
		// Strips only a name that starts with a quote and is longer than two characters. The last
		// character is dropped without checking it. For example "\"a.h\"" gives "a.h", while
		// "\"\"" stays as it is.
		if ((fileName != null) && (fileName.startsWith("\"")) && (fileName.length() > 2)) {
		    unquotedFileName = fileName.substring(1, fileName.length()-1);
		}
		return unquotedFileName;
	}

	/**
	 * Returns the location for just the file name; not the angle brackets or quotations.
	 * @return SourceFileRangeLocation
	 */
	public SourceFileRangeLocation getUnquotedLocation() {
		
		SourceFileRangeLocation justNameLocation = getLocation();
		if (justNameLocation != null) {
			// A shorter unquoted name means the quotes were stripped, so the range shrinks by one
			// column on each side. For example columns 10-16 become 11-15.
			if ((getFileName() != null) && (getFileName().length() != getUnquotedFileName().length())) {
			  // There were quotations around the name.
				justNameLocation = 
					new SourceFileRangeLocation(
						justNameLocation.getStartLineNumber(),
						justNameLocation.getStartColumnNumber() + 1,
						justNameLocation.getEndLineNumber(),
						justNameLocation.getEndColumnNumber() - 1 );
			}
		}
		return justNameLocation;
	}

	/**
	 * @param string the file name
	 * @param location the location of the file name
	 */
	public void setFileName(String string, SourceFileRangeLocation location) {
		fileName = string;
		setLocation(location);
	}

	public String toString() {
		return "Include: " + fileName; //$NON-NLS-1$
	}

	public boolean isCompleteWithCodeBlock() {
		return false;
	}

	/**
	 * Records where the opening quote or angle bracket was, and which kind it was.
	 */
	public void registerNameSurroundStart(int startLine, int startColumn, boolean isAngle) {
		otherStartLine = startLine;
		otherStartColumn = startColumn;
		angleBracketsUsed = isAngle;
	}

	public void registerNameSurroundEnd(int endLine, int endColumn) {
		// The surround range is built only if a start was registered, but the closure is flagged
		// either way.
		if (otherStartLine >= 0) {
			otherLocation = new SourceFileRangeLocation(otherStartLine, 
					otherStartColumn, endLine, endColumn);	
		}
		nameClosureFound = true;
	}
	
	public void registerEndClosureFound() {
		nameClosureFound = true;
	}
	
	public boolean isNameClosureFound() {
		return nameClosureFound;
	}
	
	public SourceFileRangeLocation getSurroundLocation() {
		return otherLocation;
	}

	public boolean isSurroundedWithAngleBrackets() {
		return angleBracketsUsed;
	}
	
	public boolean isCompleteWithComma() {
		return false;
	}

	
	/**
	 * @return Returns the directiveText.
	 */
	public String getDirectiveString() {
		return directiveText;
	}

	
	/**
	 * @return Returns the directiveLocation.
	 */
	public SourceFileRangeLocation getDirectiveLocation() {
		return directiveLocation;
	}

}
