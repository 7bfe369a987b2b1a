package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Vector;

/**
 * A sub-interface of IAnnotationRule, This implements an annotation rule for C/C++ comments
 *
 */
public interface ITPFCPPCommentRule extends IAnnotationRule {
    
    /**
     * 
     * @param commentBlock
     *            the text of the comment running until the end of the line
     * @param location
     *            the location of the comment
     * @param files
     *            the file being parsed
     * @return the annotation results
     */
    public Vector<IAnnotationResult> parseUntilLineEndComment(String               commentBlock,
                                                              SourceFileRangeLocation location, 
                                                              ConnectionPath files);

    /**
     * 
     * @param commentBlock
     *            the lines of the block comment
     * @param location
     *            the location of the comment
     * @param files
     *            the file being parsed
     * 
     * @return the annotation results
     */
    public Vector<IAnnotationResult> parseBlockComment(String[]               commentBlock,
    													SourceFileRangeLocation location, 
                                                        ConnectionPath files);

}
