package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;

/**
 * rule interface to check un-parsed text or test for contents, for example, check for line length
 * 
 */
public interface ICPPParserTextGeneralRule extends ICPPParserRule {

    /**
     * checks a line in the file.
     * 
     * @param lineInFile
     *            the full text content of one line in the source file
     * @param lineNumberInFile
     *            the current line number
     * @param lineIsInMultiLineComment
     *            flag to indicate that the current line is within a multiline comment
     * @param currentFile
     *            the file node of the current file, may be null
     * @return the scan result
     */
    public RuleScanResult checkLine(String      lineInFile,
                                    int         lineNumberInFile,
                                    boolean     lineIsInMultiLineComment,
                                    CPPFileNode currentFile);

}
