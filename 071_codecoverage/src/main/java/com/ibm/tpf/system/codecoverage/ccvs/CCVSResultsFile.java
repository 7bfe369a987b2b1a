/*
 * Represents one CCVS results file on disk, opened read-only through a RandomAccessFile that stays
 * open until closeRAF is called. The constructor splits the session/timestamp key into a session
 * name and a timestamp and formats the timestamp for display, but it reads nothing from the file.
 * The header is parsed on first request, and the fixed-size module records are parsed on their
 * first request after it. Both go through the shared stream, and both results are cached. The
 * parsed data feeds an Eclipse property sheet, a CSV export and two text dumps, while equals,
 * hashCode and the memento text all rest on the session/timestamp key.
 */
package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Represents a set of CCVS results (one CCVS results file).
 */
public class CCVSResultsFile implements ICodeCoverageViewElement
{
   /**
    * Identity of this results file: equals, hashCode and getMementoText all use it, and the
    * constructor derives the session and timestamp from it.
    */
   private String sessionTimestampKey = null;
   private String hostName = null; // example: my-host
   private String session = null; // example: TPFDF
   private String timestampDirName = null; // (unformatted) timestamp string - example: 2012-01-23-04.39.50
   private String formattedTimestamp = null; // example: January 23, 2012 4:39:50 AM
   private String parentSessionFilterString = null; // example: \\my-host\TPFDF\2012-01-23-04.39.50\ccvs
   private boolean isViewOnly = false; // as opposed to its being used for merging
   private String resultsFilePath = null;
   /**
    * One read-only stream shared by the header and every module record; it is opened in the
    * constructor and released only by closeRAF.
    */
   private RandomAccessFile raf = null;
   /**
    * This cache and the module record cache below start null and are filled lazily; once set,
    * neither is rebuilt, even if the parse that filled it failed partway.
    */
   private CCVSResultsFileHeader ccvsResultsFileHeader = null;
   private Vector<CCVSResultsFileModuleRecord> ccvsResultsFileModuleRecords = null;

   /**
    * Constructor.
    */
   public CCVSResultsFile(String sessionTimestampKey, File resultsFile, String hostName, String parentSessionFilterString) throws FileNotFoundException
   {
      this.sessionTimestampKey = sessionTimestampKey;
      this.resultsFilePath = resultsFile.getAbsolutePath();
      this.hostName = hostName;
      this.parentSessionFilterString = parentSessionFilterString;
      // Opening the file here makes the constructor throw FileNotFoundException for a missing or
      // unopenable file, so every constructed instance holds an open stream until closeRAF.
      this.raf = new RandomAccessFile(resultsFile, "r");
      
      // Expects the key to split into exactly two parts, session then timestamp. Any other shape,
      // a null host name, or a timestamp that yields no Calendar leaves session, timestampDirName
      // and formattedTimestamp null, and getPropertyValue then returns null for them.
      String[] parts = CodeCoverageUtil.getPartsFromKey(sessionTimestampKey);
      if (parts != null && parts.length == 2 && hostName != null)
      {
         // parse out the formatted timestamp
         Calendar c = CodeCoverageUtil.getCalendarForTimestamp(parts[1]);         
         if (c != null)
         {
            Date d = c.getTime();         
            if (d != null)
            {
               // LONG date style with MEDIUM time style, in the default locale.
               DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.MEDIUM);        
               // All three fields are set together inside the innermost check, so they are either
               // all filled or all null.
               this.session = parts[0];
               this.timestampDirName = parts[1];
               this.formattedTimestamp = format.format(d);
            }
         }
      }      
   }
   
   /**
    * @return the session/timestamp key
    */
   public String getSessionTimestampKey()
   {
      return this.sessionTimestampKey;
   }
   
   /**
    * @return the results file path
    */
   public String getResultsFilePath()
   {
      return this.resultsFilePath;
   }
      
   /**
    * @return a host name
    */
   public String getHostName()
   {
      return this.hostName;
   }
   
   /**
    * @return a session 
    */
   public String getSession()
   {
      return this.session;
   }
   
   /**
    * @return an unformatted timestamp
    */
   public String getTimestampDirName()
   {
      return this.timestampDirName;
   }
   
   /**
    * @return the formatted timestamp string
    */
   public String getFormattedTimestamp()
   {
      return this.formattedTimestamp;
   }
   
   /**
    * @return the parent session filter string
    */
   public String getParentSessionFilterString()
   {
      return this.parentSessionFilterString;
   }
   
   /**
    * @return the CCVS results file header for this CCVS results file
    */
   public CCVSResultsFileHeader getCCVSResultsFileHeader()
   {
      try
      {
         // The header object is stored before it is parsed. If parsing throws, the error is traced
         // and the partly parsed header stays cached and is returned on every later call. If the
         // constructor itself throws, the field stays null and the next call tries again.
         if (this.ccvsResultsFileHeader == null)
         {
            this.ccvsResultsFileHeader = new CCVSResultsFileHeader(this.raf);
            this.ccvsResultsFileHeader.parseCCVSResultsFileHeader();
         }
      }
      catch (Exception e)
      {
         // Failures are traced at level 40 rather than thrown, so callers see only whatever the
         // cache was left holding.
         CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), "Error retrieving results file header for CCVS results file: " + e.getMessage(), //$NON-NLS-1$
                                       40);
      }
      return this.ccvsResultsFileHeader;
   }
   
   /**
    * @return a Vector of CCVSResultsFileModuleRecord objects
    */
   public Vector<CCVSResultsFileModuleRecord> getCCVSResultsFileModuleRecords()
   {
      try
      {
         if (this.ccvsResultsFileModuleRecords == null)
         {
            // The empty Vector is cached before any record is read. A failure partway through
            // therefore leaves the records parsed so far as the permanent result, and a null
            // header leaves it permanently empty.
            this.ccvsResultsFileModuleRecords = new Vector<CCVSResultsFileModuleRecord>();                        
            CCVSResultsFileHeader header = getCCVSResultsFileHeader();
            if (header != null)
            {
               CCVSResultsFileModuleRecord moduleRecord = null;
               int numModuleRecords = header.getTotalModuleCount();
               int moduleRecordsStartOffset = 0; // set below
               int moduleRecordSizeBytes = 0; // set below
               // Version 1 records are 53 bytes, and every other version is treated as 86 bytes;
               // both lay out module records back to back from byte 508. For example, in a version
               // 2 file the third record (i = 2) starts at 508 + 2 * 86 = 680.
               if (header.getVersion() == 1)
               {
                  moduleRecordsStartOffset = 508; 
                  moduleRecordSizeBytes = 53;                  
               }
               else // version 2
               {
                  moduleRecordsStartOffset = 508;
                  moduleRecordSizeBytes = 86;                  
               }
               // A count of zero or less skips the loop and leaves the Vector empty.
               if (numModuleRecords > 0)
               {
                  for (int i = 0; i < numModuleRecords; i++)
                  {
                     // The long cast keeps the offset product from overflowing int; each record is
                     // handed the shared stream, the header and this file as its parent.
                     moduleRecord = new CCVSResultsFileModuleRecord(this.raf, moduleRecordsStartOffset + ((long) i * moduleRecordSizeBytes), header, this);
                     moduleRecord.parseCCVSResultsFileModuleRecord();
                     this.ccvsResultsFileModuleRecords.add(moduleRecord);
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), 
                                       "Error retrieving module records for CCVS results file: " + e.getMessage(), //$NON-NLS-1$
                                       40);
      }
      
      return this.ccvsResultsFileModuleRecords;
   }
   
   /**
    * @return a specific CCVSResultsFileModuleRecord, or null if one was not found
    */
   public CCVSResultsFileModuleRecord getCCVSResultsFileModuleRecordByName(String moduleName)
   {
      CCVSResultsFileModuleRecord result = null;
      try
      {
         // A linear scan returns the first record whose name equals moduleName exactly
         // (case-sensitive); a null name returns null without loading the records.
         if (moduleName != null)
         {
            Vector<CCVSResultsFileModuleRecord> moduleRecords = getCCVSResultsFileModuleRecords();
            if (moduleRecords != null)
            {
               CCVSResultsFileModuleRecord curRecord = null;
               String curRecordName = null;
               for (int i = 0; i < moduleRecords.size(); i++)
               {
                  curRecord = moduleRecords.elementAt(i);
                  if (curRecord != null) 
                  {
                     curRecordName = curRecord.getName();
                     if (curRecordName != null && curRecordName.equals(moduleName))
                     {
                        result = curRecord;
                        break;
                     }
                  }                  
               }
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), 
                                       "Error retrieving specific module record for CCVS results file: " + e.getMessage(), //$NON-NLS-1$
                                       40);
      }
      
      return result;
   }
   
   /**
    * @return true if the CCVS results file contains at least one module record, false if not
    */
   public boolean hasModuleRecords()
   {
      // Reads only the header's module count, so it does not trigger parsing of the module records
      // themselves.
      if (getCCVSResultsFileHeader().getTotalModuleCount() > 0)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Closes the random access file stream.
    */
   public void closeRAF()
   {
      try
      {
         // The header and module records are loaded lazily through this stream. If they will still
         // be needed, request them before closing, because a first request after closing would
         // have to read from the closed stream and would only trace the error.
         if (this.raf != null)
         {
            this.raf.close();
         }
      }      
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), 
                                       "Error closing random access file for CCVS results file: " + e.getMessage(), //$NON-NLS-1$
                                       40);
      }
   }
   
   /**
    * @return true if this instance is meant for view ONLY as opposed 
    *         to being used as part of a merge
    */
   public boolean isViewOnly()
   {
      return this.isViewOnly;
   }
   
   /**
    * Sets whether or not this instance is meant for view ONLY as 
    * opposed to being used as part of a merge.
    */
   public void setIsViewOnly(boolean isViewOnly)
   {
      this.isViewOnly = isViewOnly;
   }

   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public Object getEditableValue()
   {
      return null;
   }

   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      // The id strings given here are the property names that getPropertyValue compares against,
      // so an id changed in one method must be changed in the other.
      PropertyDescriptor version = new PropertyDescriptor("CCVSResultsFile.version",CCVSResources.CCVSResultsFile_version); //$NON-NLS-1$

      PropertyDescriptor subsystem = new PropertyDescriptor("CCVSResultsFile.subsystem",CCVSResources.CCVSResultsFile_subsystem); //$NON-NLS-1$

      PropertyDescriptor wsName = new PropertyDescriptor("CCVSResultsFile.workstationName",CCVSResources.CCVSResultsFile_workstationName); //$NON-NLS-1$

      PropertyDescriptor wsIP = new PropertyDescriptor("CCVSResultsFile.workstationIP",CCVSResources.CCVSResultsFile_workstationIP); //$NON-NLS-1$
      
      PropertyDescriptor termType = new PropertyDescriptor("CCVSResultsFile.terminalType",CCVSResources.CCVSResultsFile_terminalType); //$NON-NLS-1$
      
      PropertyDescriptor term = new PropertyDescriptor("CCVSResultsFile.terminal",CCVSResources.CCVSResultsFile_terminal); //$NON-NLS-1$
      
      PropertyDescriptor programMask = new PropertyDescriptor("CCVSResultsFile.programMask",CCVSResources.CCVSResultsFile_programMask); //$NON-NLS-1$
      
      PropertyDescriptor numModules = new PropertyDescriptor("CCVSResultsFile.numModules",CCVSResources.CCVSResultsFile_numberOfModules); //$NON-NLS-1$

      PropertyDescriptor numSize = new PropertyDescriptor("CCVSResultsFile.numSizeComplete",CCVSResources.CCVSResultsFile_numberSizeAnalysisComplete); //$NON-NLS-1$

      PropertyDescriptor numSource = new PropertyDescriptor("CCVSResultsFile.numSourceComplete",CCVSResources.CCVSResultsFile_numberSourceAnalysisComplete); //$NON-NLS-1$
      
      PropertyDescriptor numErr = new PropertyDescriptor("CCVSResultsFile.numAnalysisError",CCVSResources.CCVSResultsFile_numberAnalysisError); //$NON-NLS-1$
      
      PropertyDescriptor host = new PropertyDescriptor("CCVSResultsFile.host",CCVSResources.CCVSResultsFileRecord_host); //$NON-NLS-1$
      
      PropertyDescriptor ccvSession = new PropertyDescriptor("CCVSResultsFile.ccvSession",CCVSResources.CCVSResultsFileRecord_ccvSession); //$NON-NLS-1$
    
      PropertyDescriptor ccvTimestamp = new PropertyDescriptor("CCVSResultsFile.ccvTimestamp",CCVSResources.CCVSResultsFileRecord_ccvTimestamp); //$NON-NLS-1$

      IPropertyDescriptor[] descriptors = {version, subsystem, wsName, wsIP, termType, term, programMask, numModules, 
                                           numSize, numSource, numErr, host, ccvSession, ccvTimestamp};
      return descriptors;
   }

   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public Object getPropertyValue(Object propertyName)
   {
      String result = null;           
      if (propertyName != null)
      {
         // Header-backed properties are answered only when a header could be obtained. Numeric
         // values are converted to strings, and the program mask uses the header's formatted form.
         CCVSResultsFileHeader header = getCCVSResultsFileHeader();
         if (header != null)
         {
            if (propertyName.equals("CCVSResultsFile.version")) { //$NON-NLS-1$
               result = Short.toString(header.getVersion());
            }
            else if (propertyName.equals("CCVSResultsFile.subsystem")) { //$NON-NLS-1$
               result = header.getSubsystem();
            }
            else if (propertyName.equals("CCVSResultsFile.workstationName")) { //$NON-NLS-1$
               result = header.getWorkstationName();
            }
            else if (propertyName.equals("CCVSResultsFile.workstationIP")) { //$NON-NLS-1$
               result = header.getWorkstationIP();
            }
            else if (propertyName.equals("CCVSResultsFile.terminalType")) { //$NON-NLS-1$
               result = header.getTerminalType();
            }
            else if (propertyName.equals("CCVSResultsFile.terminal")) { //$NON-NLS-1$
               result = header.getTerminal();
            }
            else if (propertyName.equals("CCVSResultsFile.programMask")) { //$NON-NLS-1$
               result = header.getFormattedProgramMask();
            }
            else if (propertyName.equals("CCVSResultsFile.numModules")) { //$NON-NLS-1$
               result = Integer.toString(header.getTotalModuleCount());
            }
            else if (propertyName.equals("CCVSResultsFile.numSizeComplete")) { //$NON-NLS-1$
               result = Integer.toString(header.getTotalSizeAnalysisCount());
            }
            else if (propertyName.equals("CCVSResultsFile.numSourceComplete")) { //$NON-NLS-1$
               result = Integer.toString(header.getTotalSourceAnalysisCount());
            }
            else if (propertyName.equals("CCVSResultsFile.numAnalysisError")) { //$NON-NLS-1$
               result = Integer.toString(header.getTotalAnalysisErrorCount());
            }
         }
      
         // These three come from fields set in the constructor, so they are answered even when the
         // header is null; an unrecognised property name leaves result null.
         if (propertyName.equals("CCVSResultsFile.host")) { //$NON-NLS-1$
            result = this.hostName;
         }
         else if (propertyName.equals("CCVSResultsFile.ccvSession")) { //$NON-NLS-1$
            result = this.session;
         }
         else if (propertyName.equals("CCVSResultsFile.ccvTimestamp")) { //$NON-NLS-1$
            result = this.formattedTimestamp;
         }
      }
      return result;
   }
   
   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public boolean isPropertySet(Object propertyName)
   {
      // Properties are read-only: none is ever reported as set, and the reset and set methods
      // below do nothing.
      return false;
   }
   
   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public void resetPropertyValue(Object propertyName)
   {
   }

   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public void setPropertyValue(Object propertyName, Object value)
   {
   }

   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public boolean equals(Object o)
   {
      // Two instances are equal when their session/timestamp keys are equal, whatever their file
      // paths; an instance with a null key equals only itself.
      if (o == null) {return false;}
      if (o == this) {return true;}
      boolean result = false;      
      if (o instanceof CCVSResultsFile)
      {
         CCVSResultsFile other = (CCVSResultsFile)o;
         String thisKey = this.getSessionTimestampKey();
         String otherKey = other.getSessionTimestampKey();
         if (thisKey != null && otherKey != null)
         {
            result = thisKey.equals(otherKey);
         }
      }      
      return result;
   }
   
   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public int hashCode()
   {
      // Hashes the same key that equals compares, keeping the two consistent for hash-based
      // collections.
      return this.getSessionTimestampKey().hashCode();
   }
   
   /**
    * ICodeCoverageViewElement method
    */   
   @Override
   public String getMementoText()
   {
      // The key alone identifies this file in a memento, the same value equals uses.
      return this.getSessionTimestampKey();
   }
   
   /**
    * ICodeCoverageViewElement method
    */
   @Override
   public Vector<String> getExportCSVStyleData(String separator, byte recordsToExport)
   {      
      // Output starts with one line holding the label and absolute path, then a heading row, then
      // each module record's own rows; recordsToExport is passed to each record unchanged.
      Vector<String> result = new Vector<String>();
      
      // Add information about the results file
      result.add(CCVSResources.CCVSResultsFile_resultsFilePath
                          + " " + this.resultsFilePath); //$NON-NLS-1$
      
      // Add records   
      Vector<CCVSResultsFileModuleRecord> moduleRecords = getCCVSResultsFileModuleRecords();
      if (moduleRecords != null)
      {
         CCVSResultsFileModuleRecord moduleRec = null;
         for (int i = 0; i < moduleRecords.size(); i++)
         {
            moduleRec = moduleRecords.elementAt(i);
            if (moduleRec != null) 
            {
               // The heading row is written once, just before the rows of the module at index 0,
               // and only if that element is non-null. With no module records, only the path line
               // is returned. Its six columns are joined with separator, with none after the last.
               if (i == 0)
               {
                  StringBuffer headerBuf = new StringBuffer();
                  headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_recordType + separator);
                  headerBuf.append(CCVSResources.CCVSResultsFileRecord_name + separator);
                  headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_sizePercentage + separator);
                  headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisFlag + separator);
                  headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_linePercentage + separator);
                  headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisFlag);
                  result.add(headerBuf.toString());
               }
               result.addAll(moduleRec.getExportCSVStyleData(separator, recordsToExport));
            }
         }
      }
      return result;
   }
   
   /**
    * ICodeCoverageViewElement method
    */
   @Override
   public String toTPFToolString()
   {
      StringBuffer buf = new StringBuffer();
      // Uses a colon after the label where toString uses a space; otherwise both dumps join the
      // path line, the header text and each module record's text in file order.
      buf.append(CCVSResources.CCVSResultsFile_resultsFilePath).append(": ").append(this.resultsFilePath).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
      buf.append(this.getCCVSResultsFileHeader().toTPFToolString());      
      Vector<CCVSResultsFileModuleRecord> moduleRecords = getCCVSResultsFileModuleRecords();
      if (moduleRecords != null)
      {
         CCVSResultsFileModuleRecord moduleRec = null;
         for (int i = 0; i < moduleRecords.size(); i++)
         {
            moduleRec = moduleRecords.elementAt(i);
            if (moduleRec != null) 
            {
               buf.append(moduleRec.toTPFToolString());               
            }
         }
      }      
      return buf.toString();
   }
   
   /**
    * ICodeCoverageViewElement method
    */
   @Override
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      buf.append(CCVSResources.CCVSResultsFile_resultsFilePath).append(" ").append(this.resultsFilePath).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
      buf.append(this.getCCVSResultsFileHeader().toString());      
      Vector<CCVSResultsFileModuleRecord> moduleRecords = getCCVSResultsFileModuleRecords();
      if (moduleRecords != null)
      {
         CCVSResultsFileModuleRecord moduleRec = null;
         for (int i = 0; i < moduleRecords.size(); i++)
         {
            moduleRec = moduleRecords.elementAt(i);
            if (moduleRec != null) 
            {
               buf.append(moduleRec.toString());
            }
         }
      }
      return buf.toString();
   }
}
