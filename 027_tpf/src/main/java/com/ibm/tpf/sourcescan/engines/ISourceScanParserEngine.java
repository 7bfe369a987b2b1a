package com.ibm.tpf.sourcescan.engines;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Parser engine control interface
 *
 */
public interface ISourceScanParserEngine 
{
	/**
	 * Runs the parser on the given item and returns its results, 
	 * using the appropriate underlying parser framework.
	 * 
	 * @param rules an array of rules to use for error detection against
	 * 	the given item
	 * @param sysconn the item that is to be processed
	 * @param filter an optional result filter.  intended for client-side processing.
	 * If no results need to be filtered, pass null to this parameter.
	 * @param annot_rules annotation rules to require the parser engine
	 *    to recognize particular annotations for use by source scan
	 *    rules.  If no annotation rules are recognized, this argument
	 *    can be null.
	 * @param typ the enum source scan type of the file.
	 * 
	 * @param hfm the object that queries for a particular header file
	 * 
	 * @return the object containing the results of the parser engine.
	 */
	FileScanResult parse(ISourceScanRule[] rules, ISupportedBaseItem sysconn, IResultFilter filter, IAnnotationRule[] annot_rules, SourceScanTypeEnum typ, IHeaderFileManager hfm);
	
	/**
	 * Runs a parser on the files and returns its results, 
	 * using the appropriate underlying parser framework.
	 * 
	 * @param rules an array of rules to use for error detection against
	 * 	the given set of ConnectionPath file objects
	 * @param connection_path the path to the files that are to be processed
	 * @param files_to_parse the names of the files to process
	 * @param max_problems_to_return the maximum number of problems to return
	 * @param filter an optional result filter.  intended for client-side processing.
	 * If no results need to be filtered, pass null to this parameter.
	 * @param ar annotation rules to require the parser engine
	 *    to recognize particular annotations for use by source scan
	 *    rules.  If no annotation rules are recognized, this argument
	 *    can be null.
	 * @param typ the enum source scan type of the file.
	 * @param hfm the object that queries for a particular header file
	 * 
	 * @return the object containing the results of the parser engine.
	 */
	FileScanResult parse(ISourceScanRule[] rules, ConnectionPath connection_path, String[] files_to_parse, int max_problems_to_return, IResultFilter filter, IAnnotationRule[] ar, SourceScanTypeEnum typ, IHeaderFileManager hfm);
	
	/**
	 * Verifies if the given file types are supported by this
	 * parser engine.
	 * 
	 * @param file_type the file extension to check engine support for
	 */
	boolean isSupportedFileType(String file_type);
}
