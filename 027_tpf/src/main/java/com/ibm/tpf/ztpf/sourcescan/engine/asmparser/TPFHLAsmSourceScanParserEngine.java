package com.ibm.tpf.ztpf.sourcescan.engine.asmparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.sourcescan.engines.ISourceScanParserEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

/**
 * Parser engine for files whose extension LPEX associates with the tpfhlasm+ parser.
 */
public class TPFHLAsmSourceScanParserEngine implements ISourceScanParserEngine
{

	/**
	 * Must equal the parser association name that LPEX returns for the file extension.
	 */
	public static final String S_HLASM_PARSER_NAME = "tpfhlasm+";
	
	/**
	 * Parses the given file with the HLASM rules contained in the given rule list.
	 */
	public FileScanResult parse(ISourceScanRule[] ruleList,
			ISupportedBaseItem fileToParse, IResultFilter resultFilter, 
			IAnnotationRule[] commentRules, SourceScanTypeEnum scanType, IHeaderFileManager fileMgr)
	{
		// Delegates with isSabreTalk false.
		return parse(ruleList, fileToParse, resultFilter, commentRules, scanType, fileMgr, false);		   
	}

	/**
	 * Same as the other implementation of this, but now takes a flag to indicate that we're
	 * parsing a Sabre talk file.
	 */
	public FileScanResult parse(ISourceScanRule[] ruleList,
			ISupportedBaseItem fileToParse, IResultFilter resultFilter,
			IAnnotationRule[] commentRules, SourceScanTypeEnum scanType, IHeaderFileManager fileMgr,
			boolean isSabreTalk)
	{
		FileScanResult results = new FileScanResult();
		
		// get list of rules that are for this parser.
		ITPFHLAsmMigrationParserRule[] parserRules = getHLAsmParserRules(ruleList);
		ITPFHLAsmCommentRule[] commentRulesToUse = getHLAsmParserCommentRules(commentRules);
		
		// Scans when there are HLASM parser rules or HLASM comment rules. Otherwise the result is
		// empty.
		if (fileToParse != null 
				&& (
						( parserRules != null && parserRules.length > 0)
						||
						( commentRulesToUse != null && commentRulesToUse.length > 0)
					))
		{
			TPFHLAsmMigrationParser parser = new TPFHLAsmMigrationParser(fileToParse, isSabreTalk);
			parser.setCommentRules(commentRulesToUse);
			parser.scan(parserRules, resultFilter);
			results.setMatchedRules(parser.getScanResults());
			results.setAnnotations(parser.getDecipheredAnnotations());
			results.setErrorsByRule(parser.getErrorsByRule());
		}
		return results;
	}
	
	/**
	 * Parses the given file contents with the HLASM rules contained in the given rule list.
	 */
	public FileScanResult parse(ISourceScanRule[] ruleList,
			ConnectionPath fileName, String[] fileContents, int sectionOffset,
			IResultFilter resultFilter, IAnnotationRule[] commentRules, SourceScanTypeEnum scanType, IHeaderFileManager fileMgr)
	{
		// Delegates with isSabreTalk false.
		return parse(ruleList, fileName, fileContents, sectionOffset, resultFilter, commentRules, scanType, fileMgr, false);
	}

	/**
	 * Same as the other implementation of this, but now takes a flag to indicate that we're
	 * parsing a Sabre talk file.
	 */
	public FileScanResult parse(ISourceScanRule[] ruleList, ConnectionPath fileName, String[] fileContents, int sectionOffset,
			IResultFilter resultFilter, IAnnotationRule[] commentRules, SourceScanTypeEnum scanType, IHeaderFileManager fileMgr, 
			boolean isSabreTalk)
	{
		FileScanResult results = new FileScanResult();

		// get list of rules that are for this parser.
		ITPFHLAsmMigrationParserRule[] parserRules = getHLAsmParserRules(ruleList);

		// This overload needs parser rules. Comment rules alone give an empty result, unlike the
		// file-based overload.
		if (fileContents != null && 
				( parserRules != null && parserRules.length > 0) )
		{
			TPFHLAsmMigrationParser parser = new TPFHLAsmMigrationParser(fileName, fileContents, sectionOffset, isSabreTalk);
			
			ITPFHLAsmCommentRule[] commentRulesToUse = getHLAsmParserCommentRules(commentRules);
			parser.setCommentRules(commentRulesToUse);
			
			parser.scan(parserRules, resultFilter);
			results.setMatchedRules(parser.getScanResults());
			results.setAnnotations(parser.getDecipheredAnnotations());
			results.setErrorsByRule(parser.getErrorsByRule());
		}
		return results;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engines.ISourceScanParserEngine#isSupportedFileType(java.lang.String)
	 */
	public boolean isSupportedFileType(String fileName)
	{
		return isHLAsmFile(fileName);
	}

	/**
	 * Determine if the given file is an HLASM file or not.
	 * 
	 * @param fileName
	 *            the name of the file to examine
	 * @return boolean - true if the file is an HLASM file; false if it is not
	 */
	private static boolean isHLAsmFile(String fileName)
	{
		boolean isHLAsm = false;
		// A null file name looks up the association for an empty extension.
		String fileExtension = ""; //$NON-NLS-1$
		
		if (fileName != null)
		{
			fileExtension = ConnectionPath.getFileExtension(fileName);
		}

		// The profile-level association is queried first. "install" means no profile mapping
		// exists, so the installed default is read instead.
		String sparser = LpexView.globalQuery("default.updateProfile." + "parserAssociation"  //$NON-NLS-1$  //$NON-NLS-2$
						+ "." + fileExtension); //$NON-NLS-1$

		// will get "install" if there isn't a profile-specified mapping
		if (sparser != null && sparser.equals("install")) //$NON-NLS-1$
		{
			sparser = LpexView.globalQuery("install.updateProfile."  //$NON-NLS-1$
							+ "parserAssociation" + "." + fileExtension); //$NON-NLS-1$  //$NON-NLS-2$
		}

		if (S_HLASM_PARSER_NAME.equals(sparser))
		{
			isHLAsm = true;
		}
		return isHLAsm;
	}


	/**
	 * @return list of TPF HLASM parser rules contained in the list of rules in
	 *         allRules.
	 * @param allRules
	 */
	public static ITPFHLAsmMigrationParserRule[] getHLAsmParserRules(
			ISourceScanRule[] allRules)
	{
		// Rules that are not HLASM parser rules are dropped. The result is never null and is empty
		// when allRules is null.
		Vector<ISourceScanRule> hlasmRulesVector = new Vector<ISourceScanRule>();
		if (allRules != null)
		{
			for (int i = 0; i < allRules.length; i++)
			{
				if (allRules[i] instanceof ITPFHLAsmMigrationParserRule)
				{
					hlasmRulesVector.addElement(allRules[i]);
				}
			}
		}
		ITPFHLAsmMigrationParserRule[] hlasmRules = new ITPFHLAsmMigrationParserRule[hlasmRulesVector
				.size()];
		hlasmRules = hlasmRulesVector.toArray(hlasmRules);
		return hlasmRules;
	}

	public static ITPFHLAsmCommentRule[] getHLAsmParserCommentRules(IAnnotationRule[] commentRules) 
	{
		// Same filtering for comment rules: never null, and empty for a null or non-matching
		// input.
		Vector<ITPFHLAsmCommentRule> hlasmRulesVector = new Vector<ITPFHLAsmCommentRule>();
		if (commentRules != null)
		{
			for (int i = 0; i < commentRules.length; i++)
			{
				if (commentRules[i] instanceof ITPFHLAsmCommentRule)
				{
					hlasmRulesVector.addElement((ITPFHLAsmCommentRule)commentRules[i]);
				}
			}
		}
		ITPFHLAsmCommentRule[] hlasmRules = new ITPFHLAsmCommentRule[hlasmRulesVector
				.size()];
		hlasmRules = hlasmRulesVector.toArray(hlasmRules);
		return hlasmRules;
	}
	
}
