/*
 * Declares the translatable display strings for the CCVS results views as public static String
 * fields, which Eclipse NLS fills from a properties bundle when the class loads. Each field name
 * is also the key looked up in that bundle, so a field renamed without renaming its key is no
 * longer filled from the bundle. Other classes read the fields directly: CCVSResultsFile, for
 * example, uses them as property-sheet labels, CSV column headings and text-dump labels.
 */
package com.ibm.tpf.system.codecoverage.ccvs;

import org.eclipse.osgi.util.NLS;

/**
 * Holds resources for CCVS views.
 */
public class CCVSResources extends NLS
{
   /**
    * Base name of the properties bundle that NLS resolves on the classpath; it must match the
    * package and file name of that bundle for any field below to be filled.
    */
   private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.ccvs.ccvs"; //$NON-NLS-1$

   // private constructor so we won't be instantiated
   private CCVSResources()
   {
   }

   /**
    * Initialize the messages when the class is loaded
    */
   static
   {
      // Runs once when the class loads and fills each public static String field below from the
      // bundle entry with the same name, so no field is read from outside before this has run.
      NLS.initializeMessages(BUNDLE_NAME, CCVSResources.class);
   }

   // from CCVSResultsFileRecordHeader
   public static String CCVSResultsFileRecordHeader_AnalysisError;
   
   public static String CCVSResultsFileRecordHeader_NotExecuted;
   
   public static String CCVSResultsFileRecordHeader_CannotBeDetermined;
   
   public static String CCVSResultsFileRecordHeader_TimestampDidNotMatch;
   
   public static String CCVSResultsFileRecordHeader_NotAvailable;
   
   public static String CCVSResultsFileRecordHeader_NoDebugInfo;
   
   public static String CCVSResultsFileRecordHeader_BasePATNotFound;
   
   public static String CCVSResultsFileRecordHeader_DbgInfoMustExist;
   
   public static String CCVSResultsFileRecordHeader_HeaderFileInfoNotAvail;
   
   public static String CCVSResultsFileRecordHeader_LineTableError;
   
   public static String CCVSResultsFileRecordHeader_Module;
   
   public static String CCVSResultsFileRecordHeader_Object;
   
   public static String CCVSResultsFileRecordHeader_Function;
   
   public static String CCVSResultsFileRecordHeader_ccvsRecordHeader;
   
   /**
    * First column heading of the CSV heading row that CCVSResultsFile writes before its module
    * rows; the size percentage, size flag, line percentage and line flag headings follow it in
    * that order, joined with the caller's separator.
    */
   public static String CCVSResultsFileRecordHeader_recordType;
   
   public static String CCVSResultsFileRecordHeader_sizePercentage;

   public static String CCVSResultsFileRecordHeader_sizeAnalysisFlag;
   
   public static String CCVSResultsFileRecordHeader_sizeAnalysisErrorCode;

   public static String CCVSResultsFileRecordHeader_linePercentage;
   
   public static String CCVSResultsFileRecordHeader_lineAnalysisFlag;
   
   public static String CCVSResultsFileRecordHeader_lineAnalysisErrorCode;

   // from CCVSResultsFileRecord
   public static String CCVSResultsFileRecord_name;

   /**
    * Reused by CCVSResultsFile as the label of its host property, alongside the session and
    * timestamp labels that follow.
    */
   public static String CCVSResultsFileRecord_host;
   
   public static String CCVSResultsFileRecord_ccvSession;
   
   public static String CCVSResultsFileRecord_ccvTimestamp;

   public static String CCVSResultsFileRecord_parentFile;
   
   public static String CCVSResultsFileRecord_parentModule;
   
   public static String CCVSResultsFileRecord_parentObject;
   
   public static String CCVSResultsFileRecord_generalCategory;
   
   public static String CCVSResultsFileRecord_parentInfoCategory;
   
   public static String CCVSResultsFileRecord_analysisCategory;
   
   // from CCVSResultsFile
   public static String CCVSResultsFile_summaryHost;
   
   public static String CCVSResultsFile_summarySession;
   
   public static String CCVSResultsFile_summaryTimestamp;
   
   public static String CCVSResultsFile_ccvsFileHeader;
   
   public static String CCVSResultsFile_version;
   
   public static String CCVSResultsFile_subsystem;
   
   public static String CCVSResultsFile_workstationName;
   
   public static String CCVSResultsFile_directoryType;
   
   public static String CCVSResultsFile_workstationIP;
   
   public static String CCVSResultsFile_terminalType;
   
   public static String CCVSResultsFile_programMask;
   
   public static String CCVSResultsFile_terminal;
   
   /**
    * Labels for the header counts that CCVSResultsFile shows as properties: total modules, modules
    * with size analysis complete, with source analysis complete, and with analysis errors.
    */
   public static String CCVSResultsFile_numberOfModules;

   public static String CCVSResultsFile_numberSizeAnalysisComplete;
   
   public static String CCVSResultsFile_numberSourceAnalysisComplete;
      
   public static String CCVSResultsFile_numberAnalysisError;
   
   /**
    * Printed before the file's absolute path on the first line of the CSV export and of both text
    * dumps in CCVSResultsFile.
    */
   public static String CCVSResultsFile_resultsFilePath;

   public static String CCVSResultsFile_collectionName;
   
   // from CCVSResultsFileModuleRecord
   public static String CCVSResultsFileModuleRecord_ccvsModuleRecordHeader;
   
   public static String CCVSResultsFileModuleRecord_timestamp;
   
   public static String CCVSResultsFileModuleRecord_status;
   
   public static String CCVSResultsFileModuleRecord_statusSizeComplete;
   
   public static String CCVSResultsFileModuleRecord_statusSourceComplete;
   
   public static String CCVSResultsFileModuleRecord_statusAnalysisIncomplete;
   
   public static String CCVSResultsFileModuleRecord_dataReliability;
   
   public static String CCVSResultsFileModuleRecord_reliableDataText;
   
   public static String CCVSResultsFileModuleRecord_unreliableDataText;
   
   public static String CCVSResultsFileModuleRecord_unreliableBadByteOffset;
   
   public static String CCVSResultsFileModuleRecord_numObjects;
   
   // from CCVSResultsFileObjectRecord
   public static String CCVSResultsFileObjectRecord_ccvsObjectRecordHeader;
   
   public static String CCVSResultsFileObjectRecord_sourceFileName;
   
   public static String CCVSResultsFileObjectRecord_numFunctions;
   
   public static String CCVSResultsFileObjectRecord_linePctDecorator;
   
   // from CCVSResultsFileFunctionRecord
   public static String CCVSResultsFileFunctionRecord_ccvsFunctionRecordHeader;
}
