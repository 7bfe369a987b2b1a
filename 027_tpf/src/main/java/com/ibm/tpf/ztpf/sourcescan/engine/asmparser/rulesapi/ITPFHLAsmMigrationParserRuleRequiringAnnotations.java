package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;

import java.util.Vector;

/**
 * A migration rule that also needs every annotation result parsed from the whole file, passed in
 * as one list.
 */
public interface ITPFHLAsmMigrationParserRuleRequiringAnnotations extends ITPFHLAsmMigrationParserRule
{	
	/**
	 * A method used to send vital information about all of the IAnnotationResults parsed within a given file
	 * 
	 * @param annotationList a vector representing a list of the IAnnotations within this given file
	 */
	public void setAnnotationsFromFile(Vector<IAnnotationResult> annotationList);
}
