package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.sourcescan.util.CPPLanguageExtension;

import java.util.Vector;

public class PragmaProcessingUtility {

	/**
	 * Extract the space separated arguments of the pragma line from start on, the index just
	 * past the pragma keyword and the character after it. A keyword that ends the line, as in a
	 * bare "#pragma", has no arguments.
	 */
	public static Vector<String> extractArguments(String line, int start) {
		return extractArguments(line.substring(Math.min(start, line.length())));
	}

	/**
	 * Extract the space separated arguments from the pragma line
	 */
	public static Vector<String> extractArguments(String line) {
		Vector<String> ret = new Vector<String>();
		int lineLength = line.length();
		int index = 0;
		while (index < lineLength) {
			StringBuffer curTokenBuf = new StringBuffer();
			char curChar = line.charAt(index);
			// Reset for each token. '[' and '(' share one counter, so "[)" also counts as
			// balanced.
			int numOpenParens = 0;
			
			while (true) {
				boolean shouldBreak = false;
				// The breaking space is appended to the token as well. It is removed by the trim
				// below.
				curTokenBuf.append(curChar);
				
				switch (curChar){
				case ' ':
					if (numOpenParens == 0) {
						shouldBreak = true;
					}
					break;
				case '[':
					//could be part of enumeration declared variable
					//or part of a funtion or a declared array
				case '(':
					//could be part of function declaration or a function call
				case ')':
					//could be part of function declarator or a function call
				case ']':
					//could be part of a declared array or an array access
					switch (curChar) {
					case '[':
					case '(':
						numOpenParens++;
						break;
					case ']':
					case ')':
						numOpenParens--;
						break;
					}
					break;
				}
				
				index++;
				if (shouldBreak || index >= lineLength) {
					break;
				}
				curChar = line.charAt(index);
			}
			
			String curToken = curTokenBuf.toString();
			if (curToken != null && curToken.trim().length() > 0) {
				String trimmedToken = curToken.trim();
				// A token starting with '(' is joined to the previous argument, so "foo (x)"
				// becomes "foo(x)".
				if (trimmedToken.startsWith("(") && !ret.isEmpty()) {
					//this argument was broken up, so let's stitch it back together
					ret.setElementAt(ret.lastElement()+trimmedToken, ret.size()-1);
				}
				else {
					ret.add(curToken.trim());
				}
			}
		}
		return ret;
	}


	
	/**
	 * Return a version of the line where the code is preserved 
	 * and comments are replaced with blanks
	 * @param line the line to blank out comments
	 * @return a line where comments have been blanked out
	 */
	public static String blankOutComments(String line) {
		String codeOnlyLine = null;
		
		if (line != null) {
			boolean[] commentedPortions = CPPLanguageExtension.identifyCommentedPortions(line);
			if (commentedPortions != null && commentedPortions.length == line.length()) {
				StringBuffer codeOnlyLineBuf = new StringBuffer();
				for (int i = 0; i < commentedPortions.length; i++) {
					if (commentedPortions[i]) {
						codeOnlyLineBuf.append(' ');
					}
					else {
						codeOnlyLineBuf.append(line.charAt(i));
					}
				}
				codeOnlyLine = codeOnlyLineBuf.toString();
			}
		}
		
		return codeOnlyLine;
	}
	
	
	
	
	
	/**
	 * Stitch lines back together into a single line that 
	 * can be processed in the style of C-PP conditional processing
	 * that we do 
	 * (ie. condition could span multiple lines (need to remove new line characters) 
	 * and there could be a comment anywhere [we'll need to remove it and remaining part put together])
	 * @param lines the lines that have been stitched together into the condition
	 * @return the final condition
	 */
	public static String stitchLines(Vector<String> lines) {
		StringBuffer buf = null;
		if (lines != null && lines.size() > 0) {
			buf = new StringBuffer();
			String codeOnlyLine = blankOutComments(lines.elementAt(0));
			//first strip out the trailing \ \r \n
			codeOnlyLine = codeOnlyLine.trim();
			if (codeOnlyLine.endsWith("\\")) { //$NON-NLS-1$
				codeOnlyLine = codeOnlyLine.substring(0, codeOnlyLine.length() - 1);
			}
			buf.append(codeOnlyLine.trim());
			for (int i = 1; i < lines.size(); i++) {
				String curLine = lines.elementAt(i);
				if (curLine != null && curLine.length() > 0) {
					codeOnlyLine = blankOutComments(lines.elementAt(i));
					if (codeOnlyLine != null) {
						codeOnlyLine = codeOnlyLine.trim();
						if (codeOnlyLine.endsWith("\\")) { //$NON-NLS-1$
							codeOnlyLine = codeOnlyLine.substring(0, codeOnlyLine.length() - 1);
						}
						// Adds a separator only when the text so far does not already end in a
						// space.
						if (buf.length() > 0 && buf.charAt(buf.length() - 1) != ' ') {
							buf.append(' ');
						}
						buf.append(codeOnlyLine.trim());
					}
				}
			}
		}
		
		String result = null;
		if (buf != null) {
			result = buf.toString();
		}
		return result;
	}

}
