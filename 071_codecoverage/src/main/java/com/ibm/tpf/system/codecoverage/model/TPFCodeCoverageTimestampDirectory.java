package com.ibm.tpf.system.codecoverage.model;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryManager;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.LSFileAndLastModifiedTimestamp;
import com.ibm.tpf.system.codecoverage.util.LSResponseFromTPF;
import com.ibm.tpf.system.codecoverage.util.TimestampFileInfo;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.subsystems.AbstractResource;

/**
 * This class represents a single timestamp directory in the Remote Systems view.
 * 
 */
public class TPFCodeCoverageTimestampDirectory extends AbstractResource

{

   // Results of checking whether the cached annotations or merge info file contents are stale
   private static final int I_ACCESS_NOT_ALLOWED = 1;

   /**
    * Default result of areFileContentsStale. A null listing or an exception therefore forces a
    * refetch.
    */
   private static final int I_FILE_CONTENTS_STALE = 2;

   private static final int I_FILE_CONTENTS_UP_TO_DATE = 3;

   private String timestampDirName = null;

   /**
    * -1 until the constructor sets the value passed in.
    */
   private long lastModified = -1;

   private String parentSessionFilterString = null;

   private String sessionName = null;

   private ISystemFilter sessionFilter = null;

   // will take the value of the most recently modified annotations file in a session's timestamp dir
   private long annotationsFileContentsLastModified = -1;

   // will take the value of the most recently modified merge info file in a session's timestamp dir
   private long mergeInfoFileContentsLastModified = -1;

   /**
    * Cached content, replaced as a whole when stale. It starts empty, and that empty vector is
    * returned while the file is missing from the listing.
    */
   private Vector<String> annotationsFileContent = new Vector<String>();

   private Vector<String> mergeInfoFileContent = new Vector<String>();

   private boolean isMergedTimestamp = false;

   /**
    * Constructor.
    * 
    * @param subsystem the subsystem on which this resides.
    * @param timestampDirName the name of this timestamp directory. Can't be null.
    * @param lastModified the last modified timestamp.
    * @param parentSessionFilterString the filter string of the session that contains this timestamp
    *            directory.
    * @param sessionName the name of the session that contains this timestamp directory. Can't be
    *            null.
    * @param sessionFilter the filter of the session that contains this timestamp directory.
    */
   public TPFCodeCoverageTimestampDirectory(TPFCodeCoverageSubsystem subsystem,
                                            String timestampDirName,
                                            long lastModified,
                                            String parentSessionFilterString,
                                            String sessionName,
                                            ISystemFilter sessionFilter)
   {
      super(subsystem);
      this.timestampDirName = timestampDirName;
      this.lastModified = lastModified;
      this.parentSessionFilterString = parentSessionFilterString;
      this.sessionName = sessionName;
      this.sessionFilter = sessionFilter;
      // Computed once from the merge list. A directory recorded as merged after this object exists
      // keeps showing as unmerged until it is recreated.
      this.isMergedTimestamp = CCVMergeTimestampDirectoryManager.isMergeTimestampDirectory(timestampDirName);
   }

   /**
    * @return the timestamp directory name
    */
   public String getTimestampDirName()
   {
      return timestampDirName;
   }

   /**
    * @return the name that should be rendered in the Remote Systems view. Is not the same as the
    *         actual timestamp directory name.
    */
   public String getTimestampDirDisplayName()
   {
      String result = ""; //$NON-NLS-1$
      // An unparseable timestamp name leaves the display name as "". A merged directory then shows
      // its merge name followed by a space.
      Calendar c = CodeCoverageUtil.getCalendarForTimestamp(timestampDirName);
      if (c != null)
      {
         Date d = c.getTime();
         if (d != null)
         {
            // Long date and medium time in the default locale.
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
            result = format.format(d);
         }
      }

      if (isMergedTimestamp)
      {
         // The key must be built the same way as when the merge directory was added, or the lookup
         // returns null.
         String mergeName = CCVMergeTimestampDirectoryManager.getMergeNameForTimestampDirectory(CodeCoverageUtil
            .getKey(sessionName, timestampDirName));
         // Empty merge names, which are stored for blank merges, add no prefix.
         if (mergeName != null && mergeName.length() > 0 && result != null)
         {
            result = mergeName + " " + result; //$NON-NLS-1$
         }
      }
      return result;
   }

   public long getLastModified()
   {
      return lastModified;
   }

   public String getParentSessionFilterString()
   {
      return parentSessionFilterString;
   }

   public String getSessionName()
   {
      return sessionName;
   }

   public ISystemFilter getSessionFilter()
   {
      return sessionFilter;
   }

   /**
    * @return whether this timestamp directory is a merged one.
    */
   public boolean isMergedTimestamp()
   {
      return isMergedTimestamp;
   }

   private int areFileContentsStale(TPFCodeCoverageSubsystem ss,
                                    CodeCoverageConnectorService ftpService,
                                    String remoteResultsDirectory, String fileName)
   {
      int result = I_FILE_CONTENTS_STALE;
      try
      {
         LSResponseFromTPF lsResponse = ftpService.listFiles(sessionName, parentSessionFilterString,
                                                             remoteResultsDirectory, ss.getHostName());

         if (lsResponse != null)
         {
            boolean accessAllowed = CodeCoverageUtil.isAccessAllowed(lsResponse.getResponse());
            if (accessAllowed)
            {
               Vector<LSFileAndLastModifiedTimestamp> lsFiles = lsResponse.getLSFiles();

               if (lsFiles != null)
               {
                  // Having the listing means up to date unless a newer copy of the file is found
                  // below. A file absent from the listing also counts as up to date.
                  result = I_FILE_CONTENTS_UP_TO_DATE;
                  for (int i = 0; i < lsFiles.size(); i++)
                  {
                     LSFileAndLastModifiedTimestamp curElement = lsFiles.elementAt(i);
                     if (curElement != null)
                     {
                        String curFileName = curElement.getFileName();
                        // fileName can't be null. A null name throws here and falls to the catch,
                        // leaving the result stale.
                        if (curFileName != null && fileName.equals(curFileName))
                        {
                           long remoteLastModified = curElement.getLastModified();

                           if (fileName.equals("annotations.txt")) //$NON-NLS-1$
                           {
                              // The remote time is recorded before the content is fetched, and
                              // only a strictly newer time counts. For example, cached -1 and
                              // remote 1000 is stale; a later check with remote 1000 is up to
                              // date.
                              if (remoteLastModified > annotationsFileContentsLastModified)
                              {
                                 annotationsFileContentsLastModified = remoteLastModified;
                                 result = I_FILE_CONTENTS_STALE;
                                 break;
                              }
                           }
                           else if (fileName.equals("mergeinfo.txt")) //$NON-NLS-1$
                           {
                              if (remoteLastModified > mergeInfoFileContentsLastModified)
                              {
                                 mergeInfoFileContentsLastModified = remoteLastModified;
                                 result = I_FILE_CONTENTS_STALE;
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
            }
            else
            {
               // Decided from the raw listing response, before any file is examined.
               result = I_ACCESS_NOT_ALLOWED;
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(TPFCodeCoverageTimestampDirectory.class.getName(),
                                       "Error determining if file contents are stale: " + e.getMessage(), 40); //$NON-NLS-1$
      }
      return result;
   }

   /**
    * Retrieves the contents of an annotations or merge info file, if it has been modified since we
    * last looked. If it has not, will return the cached content.
    * 
    * @param fileName the name of the file
    * @return the file info, represented by a <code>TimestampFileInfo</code> object. If the current
    *         user is not allowed to view the file, the file's content buffer will be null and the
    *         returned timestamp file info object's <code>isAccessAllowed</code> boolean value will
    *         be <code>false</code>. Can be <code>null</code> on error.
    */
   public TimestampFileInfo getFileInfo(String fileName)
   {
      TimestampFileInfo info = null;
      long previousAnnotationsLastModified = annotationsFileContentsLastModified;
      long previousMergeInfoLastModified = mergeInfoFileContentsLastModified;

      try
      {
         TPFCodeCoverageSubsystem ss = (TPFCodeCoverageSubsystem)getSubSystem();
         CodeCoverageConnectorService ftpService = (CodeCoverageConnectorService)ss.getConnectorService();

         String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(parentSessionFilterString,
                                                                                       sessionName);
         // For example, directory "/x/sess" and timestamp dir "t1" give "/x/sess/t1".
         String remoteResultsDirectory = directory + "/" + timestampDirName; //$NON-NLS-1$

         // Any name other than annotations.txt or mergeinfo.txt still triggers the listing, but
         // info stays null.
         int status = areFileContentsStale(ss, ftpService, remoteResultsDirectory, fileName);
         if (status == I_ACCESS_NOT_ALLOWED)
         {
            // No content and access false, so callers can tell denial apart from errors, which
            // return null.
            info = new TimestampFileInfo(null, false);
         }
         else
         {
            if (status == I_FILE_CONTENTS_STALE)
            {
               if (fileName.equals("annotations.txt")) //$NON-NLS-1$
               {
                  annotationsFileContent = ftpService.getFileContent(remoteResultsDirectory, fileName);
                  // A failed fetch gives no lines; the file then stays stale and is fetched again.
                  if (annotationsFileContent == null || annotationsFileContent.isEmpty())
                  {
                     annotationsFileContentsLastModified = previousAnnotationsLastModified;
                  }
               }
               else if (fileName.equals("mergeinfo.txt")) //$NON-NLS-1$
               {
                  mergeInfoFileContent = ftpService.getFileContent(remoteResultsDirectory, fileName);
                  if (mergeInfoFileContent == null || mergeInfoFileContent.isEmpty())
                  {
                     mergeInfoFileContentsLastModified = previousMergeInfoLastModified;
                  }
               }
            }
            // Now return what we learned
            if (fileName.equals("annotations.txt")) //$NON-NLS-1$
            {
               info = new TimestampFileInfo(annotationsFileContent, true);
            }
            else if (fileName.equals("mergeinfo.txt")) //$NON-NLS-1$
            {
               info = new TimestampFileInfo(mergeInfoFileContent, true);
            }
         }
      }
      catch (Exception e)
      {
         // On any error null is returned, whatever the cache holds.
         CodeCoveragePlugin.writeTrace(TPFCodeCoverageTimestampDirectory.class.getName(),
                                       "Error retrieving annotations file info for timestamp dir \"" + timestampDirName + "\"" + fileName + ": " + e.getMessage(), 40); //$NON-NLS-1$
      }

      return info;
   }
}
