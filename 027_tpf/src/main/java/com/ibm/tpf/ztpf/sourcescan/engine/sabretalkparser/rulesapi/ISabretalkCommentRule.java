package com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Vector;

/**
 * Interface ISabretalkCommentRule
 */
public interface ISabretalkCommentRule extends IAnnotationRule
{

	/**
	 * Method parseUntilLineEndComment
	 * @param remoteFileName
	 * @param remoteCP
	 */
	Vector<IAnnotationResult> parseUntilLineEndComment(String remoteFileName, int iLineOffsetForHighLevelAnnotationCreation, ConnectionPath remoteCP);

}
