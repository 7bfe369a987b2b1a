/*
 * Stand-in for the host IDE's common z/OS editor (com.ibm.systemz.common.editor): where a syntax
 * tree node starts: its file, line and offsets (the stand-in has no preprocessor, so the offset in
 * the file and in the token stream are the same).
 */
package com.ibm.systemz.common.editor;

import lpg.runtime.IAst;
import lpg.runtime.IToken;

public class FileNavigationLocation {

	public String fileFullPath;
	public int lineNumber;
	public int offset;
	public int streamOffset;
	public boolean isPreprocessorExpansion;

	public FileNavigationLocation(IAst node) {
		IToken token = node.getLeftIToken();
		fileFullPath = token.getILexStream().getFileName();
		lineNumber = token.getLine();
		offset = token.getStartOffset();
		streamOffset = token.getStartOffset();
		isPreprocessorExpansion = false;
	}
}
