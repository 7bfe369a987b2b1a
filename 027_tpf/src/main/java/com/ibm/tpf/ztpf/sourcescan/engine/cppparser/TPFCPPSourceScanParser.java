package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.FileScanResult;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.sourcescan.engines.ISourceScanParserEngine;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ITPFCPPCommentRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * The source scan parser.  This class's scan method will scan a loaded-in file.
 */

public class TPFCPPSourceScanParser implements ISourceScanParserEngine
{

    /**
     * Name of the C/C++ parser.
     */
    public static final String S_CPP_PARSER_NAME = "tpfcpp";


    /**
     * Scans the passed file with the C/C++ rules.
     *
     * @param allRules array with all loaded rules
     *
     * @param file the file to parse
     *
     * @param resultFilter  the filter for the results
     *
     * @param commentRules rules to parse file comments (i.e. to find annotations)
     *
     * @return the scan result for the file
     */
    @Override
    public FileScanResult parse(ISourceScanRule[] allRules,
                                ISupportedBaseItem file,
                                IResultFilter resultFilter,
                                IAnnotationRule[] commentRules,
                                SourceScanTypeEnum scanType,
                                IHeaderFileManager headerManager)
    {
        // An empty FileScanResult is returned when the file is null, when no rule applies, or when
        // no local replica exists.
        FileScanResult results = new FileScanResult();
        ICPPParserRule[] cppRules = getCPPParserRules(allRules);
        // Comment rules alone are enough to run the scan here, so annotations are found even
        // without C/C++ parser rules.
        ITPFCPPCommentRule[] cppCommentRules = getCPPCommentRules(commentRules);

        // Is there anything to do?
        if ((file != null) && ((cppRules != null && cppRules.length > 0) ||
                               (cppCommentRules != null && cppCommentRules.length > 0)))
        {
            // Dummy view to parse the file
            LpexView dummyView = null;
            // We need a local replica in order to create a dummy LpexView and parse the file
            IFile fileToParser = file.getLocalReplica();

            if (fileToParser != null)
            {
                // The view is opened on the local replica's file system path, so a remote file is
                // scanned through that copy.
                String localName = fileToParser.getLocation().toOSString();
                // Initialize the dummy view to parse the file
                dummyView = new LpexView(localName);
                // Prevent displaying parse errors in the dummy view
                dummyView.doCommand("set parserProperty.view.errorMessages " + "off");
                // Parse all
                dummyView.doCommand("parse all");

                // The view is fully parsed, with its error messages turned off, before the AST
                // parser is built on it.
                TPFCPPASTBuildingParser parser = new TPFCPPASTBuildingParser(dummyView, file.getConnectionPath(), scanType);
                parser.setCommentRules(cppCommentRules);
                parser.scan(cppRules, resultFilter, headerManager);
                // Results are read from the parser before terminateParser and dispose run.
                results.setMatchedRules(parser.getScanResults());
                results.setAnnotations(parser.getDecipheredAnnotations());
                results.setErrorsByRule(parser.getErrorsByRule());

                parser.terminateParser();
                // Dispose the view -- we are done w/it
                dummyView.dispose();
            }
            else
            { // !fileToParser
                // Can't replicate the local file.  Tell the user we couldn't parse it.
                SystemMessage cantReplicateError = SourceScanEnginePlugin.getDefault()
                                                                         .getPluginMessage("TPFE1000");
                // The error names the file. The result stays empty, so callers see no matches for
                // this file.
                cantReplicateError.makeSubstitution(file.getAbsoluteName());
                
                // Write to trace
                SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                  NLS.bind("Could not parse file ''{0}'' because no local replica could be created.", file),
                                                  30,Thread.currentThread());
                
                // Display error to user
                SourceScanEnginePlugin.getDefault().writeMsg(cantReplicateError);
            }
        }

        return results;
    }// parse

    /**
     * Scans a portion of a file with the C/C++ rules.
     *
     * @param allRules array with all loaded rules
     *
     * @param fileName Name of the file to parse, includes full path
     *
     * @param fileContents array of file contents as strings
     *
     * @param sectionOffset the 0 based offset to use for the first line in part
     *
     * @param resultFilter  the filter for the results
     *
     * @param commentRules rules to parse file comments (i.e. to find annotations)
     *
     * @return the scan result for the file portion
     */
    @Override
    public FileScanResult parse(ISourceScanRule[] allRules,
                                ConnectionPath fileName,
                                String[] fileContents,
                                int sectionOffset,
                                IResultFilter resultFilter,
                                IAnnotationRule[] commentRules,
                                SourceScanTypeEnum scanType,
                                IHeaderFileManager headerManager)
    {
        // Unlike the file overload, this one needs at least one C/C++ parser rule. Comment rules
        // alone do not start a scan.
        FileScanResult results = new FileScanResult();
        ICPPParserRule[] cppRules = getCPPParserRules(allRules);

        // Is there anything to do?
        if (fileContents != null && cppRules != null && cppRules.length > 0)
        {
            LpexView view = TPFCPPASTBuildingParser.getViewForFilePortion(fileContents);
            // sectionOffset is handed to the parser as the 0-based offset of the portion's first
            // line.
            TPFCPPASTBuildingParser parser = new TPFCPPASTBuildingParser(view, sectionOffset, fileName, scanType);
            parser.setCommentRules(getCPPCommentRules(commentRules));
            parser.scan(cppRules, resultFilter, headerManager);

            // Clean up
            parser.terminateParser();
            view.dispose();

            results.setMatchedRules(parser.getScanResults());
            results.setAnnotations(parser.getDecipheredAnnotations());
            results.setErrorsByRule(parser.getErrorsByRule());
        }

        return results;
    }// parse


    @Override
    public boolean isSupportedFileType(String fileName)
    {
        return isCPPFile(fileName);
    } // isSupportedFileType

    /**
     * Returns true if the passed file is a C/C++ file, false otherwise.  Passed file name
     * may not exist, but the file should still be a C/C++ file.
     * 
     * @param fileName name of the file to check.  May be local file system or remote file system.
     * @return true if the passed file is a C/C++ file, false otherwise.
     */
    public static boolean isCPPFile(String fileName)
    {
        boolean isCPP = false;

        // A null name leaves the extension empty, so the lookup then uses the key with an empty
        // extension.
        String fileExtension = "";
        // get the file extension
        if (fileName != null)
        {
            fileExtension = ConnectionPath.getFileExtension(fileName);
        } // if
        // see what parser to use for the file

        String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + fileExtension);
        
        if (sparser != null)
        {
            // The value "install" defers to the install profile's association for the same
            // extension.
            if (sparser.equals("install"))
            {
                sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + fileExtension);
            } // if
        } // if
        // check to see if it is cpp
        if ("tpfcpp".equals(sparser))
        {
            isCPP = true;
        } // if

        // This is true only when the resolved association is exactly "tpfcpp", the same as
        // S_CPP_PARSER_NAME, compared case-sensitively. A missing association gives false.
        return isCPP;
    }// isCPPFile
    
    /**
     * Iterates over the passed all rules array and returns the items in this list that
     * are of type ICPPParserRule
     * @param allRules array of all rules
     * @return array of ICPPParserRules
     */
    static public ICPPParserRule[] getCPPParserRules(ISourceScanRule[] allRules)
    {
        // Matching rules keep their input order. Null input or no matches give an empty array,
        // never null.
        Vector cppRulesVector = new Vector();
        if (allRules != null)
        {
            for (int i = 0; i < allRules.length; i++)
            {
                if (allRules[i] instanceof ICPPParserRule)
                {
                    cppRulesVector.addElement(allRules[i]);
                }
            }
        }
        ICPPParserRule[] hlasmRules = new ICPPParserRule[cppRulesVector.size()];
        hlasmRules = (ICPPParserRule[])cppRulesVector.toArray(hlasmRules);
        return hlasmRules;
    }
    
    /** 
     * Iterates over the passed comment rule array and returns the comment rules that 
     * are of type ITPFCPPCommentRules.
     * @param allCommentRules all comment rules that should be filtered
     * @return requested comment rules
     */
    public static ITPFCPPCommentRule[] getCPPCommentRules(IAnnotationRule[] allCommentRules)
    {
        // collect the rules that are intended for the CPP Engine
        Vector<ITPFCPPCommentRule> cppCommentParsers = new Vector<ITPFCPPCommentRule>();
        // Matching comment rules keep their input order. Null input or no matches give an empty
        // array, never null.
        if (allCommentRules != null)
        {
            for (int i = 0; i < allCommentRules.length; i++)
            {
                if (allCommentRules[i] instanceof ITPFCPPCommentRule)
                {
                    cppCommentParsers.addElement((ITPFCPPCommentRule) allCommentRules[i]);
                }
            }
        }

        ITPFCPPCommentRule[] cppOnlyCommentRules = new ITPFCPPCommentRule[cppCommentParsers.size()];
        cppOnlyCommentRules = cppCommentParsers.toArray(cppOnlyCommentRules);
        
        return cppOnlyCommentRules;
    }

}
