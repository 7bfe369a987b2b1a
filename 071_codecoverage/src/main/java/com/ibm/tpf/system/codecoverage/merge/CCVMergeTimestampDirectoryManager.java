package com.ibm.tpf.system.codecoverage.merge;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class is responsible for managing the known list of merge timestamp directories.
 * 
 */
public class CCVMergeTimestampDirectoryManager
{

   /**
    * StringTokenizer treats "$$" as a set of delimiter characters, not a two-character string, so
    * every single '$' splits. Runs of delimiters yield no empty tokens. For example,
    * "s1/t1@Nightly$$s2/t2@qwertyuiopPOIUYTREWQ" loads as two entries, the second with an empty
    * name.
    */
   private static final String S_ENTRY_DELIMITER = "$$"; //$NON-NLS-1$

   /**
    * A merge name or key containing '@' gives more than two fields, and that entry is skipped on
    * load.
    */
   private static final String S_ENTRY_FIELD_DELIMITER = "@"; //$NON-NLS-1$

   /**
    * Stands in for an empty merge name in the persisted string. A real merge name equal to this
    * value comes back empty after a reload.
    */
   private static final String S_RESERVED_BLANK_MERGE_NAME = "qwertyuiopPOIUYTREWQ"; //$NON-NLS-1$ 

   private static final int I_NUM_FIELDS_FOR_ENTRY = 2;

   /**
    * All four collections are static, shared by every caller, and created together on first load.
    * They stay null until loadKnownMergeTimestampDirectories runs.
    */
   private static LinkedHashSet<String> sessionTimestampKeysForMergeTimestampDirs = null;

   // The individual keys are a unique combination of session name and timestamp directory name; it's
   // just convenient to have these broken out sometimes.
   private static LinkedHashSet<String> mergeSessions = null;

   private static LinkedHashSet<String> mergeTimestampDirs = null;

   private static HashMap<String, String> mergeNameForMergeTimestampDirs = null;

   /**
    * Loads this class with the list of known merge timestamp directories from the plugin's persisted
    * data.
    */
   public static void loadKnownMergeTimestampDirectories()
   {
      try
      {
         // The map doubles as the "already loaded" flag, so the preference store is read at most
         // once per session. If parsing throws part-way, the collections are already non-null and
         // the load is not retried.
         if (mergeNameForMergeTimestampDirs == null)
         {
            sessionTimestampKeysForMergeTimestampDirs = new LinkedHashSet<String>();
            mergeSessions = new LinkedHashSet<String>();
            mergeTimestampDirs = new LinkedHashSet<String>();
            mergeNameForMergeTimestampDirs = new HashMap<String, String>();

            IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();

            if (prefStore != null)
            {
               // An unset key yields no tokens, which leaves the collections empty.
               String persistedData = prefStore.getString("knownMergeTimestampDirs"); //$NON-NLS-1$

               if (persistedData != null)
               {
                  StringTokenizer entryTok = new StringTokenizer(persistedData, S_ENTRY_DELIMITER);

                  while (entryTok != null && entryTok.hasMoreTokens())
                  {
                     String curEntry = entryTok.nextToken();

                     if (curEntry != null)
                     {
                        StringTokenizer fieldsTok = new StringTokenizer(curEntry, S_ENTRY_FIELD_DELIMITER);
                        // Entries without exactly a key and a name are dropped without any trace.
                        if (fieldsTok != null && fieldsTok.countTokens() == I_NUM_FIELDS_FOR_ENTRY)
                        {
                           String sessionTimestampKey = fieldsTok.nextToken();
                           String mergeName = fieldsTok.nextToken();

                           if (sessionTimestampKey != null && mergeName != null)
                           {
                              sessionTimestampKeysForMergeTimestampDirs.add(sessionTimestampKey);

                              String[] parts = CodeCoverageUtil.getPartsFromKey(sessionTimestampKey);

                              // The key and its name are stored even when the key can't be split.
                              // Only the session and directory sets depend on a successful split.
                              if (parts != null && parts.length == 2)
                              {
                                 mergeSessions.add(parts[0]);
                                 mergeTimestampDirs.add(parts[1]);
                              }

                              // Undoes the substitution made when persisting, so callers see the
                              // empty name that was originally added.
                              if (S_RESERVED_BLANK_MERGE_NAME.equals(mergeName))
                              {
                                 mergeName = ""; //$NON-NLS-1$
                              }

                              mergeNameForMergeTimestampDirs.put(sessionTimestampKey, mergeName);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin
            .writeTrace(
               CCVMergeTimestampDirectoryManager.class.getName(),
               "Error loading known merge timestamp directories persisted data: " + e.getMessage(), 40); //$NON-NLS-1$
      }
   }

   /**
    * Adds a merge timestamp directory to the list of known ones.
    * 
    * @param sessionTimestampKey The key for this directory, combining the session name and the
    *            timestamp dir name. Can't be null.
    * @param mergeName The "friendly" name for this merge timestamp directory. Can't be null.
    */
   public static void addMergeTimestampDirectory(String sessionTimestampKey, String mergeName)
   {
      // A null key is ignored. A null merge name is accepted here, but persist skips it, so it is
      // lost on the next reload.
      if (sessionTimestampKey != null)
      {
         loadKnownMergeTimestampDirectories();
         sessionTimestampKeysForMergeTimestampDirs.add(sessionTimestampKey);

         String[] parts = CodeCoverageUtil.getPartsFromKey(sessionTimestampKey);

         if (parts != null && parts.length == 2)
         {
            mergeSessions.add(parts[0]);
            mergeTimestampDirs.add(parts[1]);
         }

         mergeNameForMergeTimestampDirs.put(sessionTimestampKey, mergeName);
         // Every add rewrites and saves the whole persisted list.
         persistKnownMergeTimestampDirectories();
      }
   }

   /**
    * @param timestampDirName A timestamp directory name. Can't be null.
    * @return whether this timestamp directory's name has been generated by the merge process.
    */
   public static boolean isMergeTimestampDirectory(String timestampDirName)
   {
      boolean result = false;
      if (timestampDirName != null)
      {
         loadKnownMergeTimestampDirectories();
         // Matches on the directory name alone, across all sessions. A directory with the same
         // name in another session also counts as merged.
         result = mergeTimestampDirs.contains(timestampDirName);
      }
      return result;
   }

   /**
    * Return the merge name for the given session timestamp key.
    * 
    * @param sessionTimestampKey the session timestamp key to lookup. Can't be null.
    * @return the merge name corresponding to that timestamp directory, or <code>null</code> if none
    *         is present.
    */
   public static String getMergeNameForTimestampDirectory(String sessionTimestampKey)
   {
      // Returns null for unknown keys. Nothing stored under a null key, since add ignores null
      // keys.
      loadKnownMergeTimestampDirectories();
      return mergeNameForMergeTimestampDirs.get(sessionTimestampKey);
   }

   /**
    * Records the known merge timestamp directories in the plugin's persisted data.
    */
   public static void persistKnownMergeTimestampDirectories()
   {
      try
      {
         // Loading first makes sure previously persisted entries are part of what gets written
         // back, instead of being overwritten.
         loadKnownMergeTimestampDirectories();

         if (mergeNameForMergeTimestampDirs != null)
         {
            IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();

            if (prefStore != null)
            {
               StringBuffer buf = new StringBuffer(""); //$NON-NLS-1$

               // HashMap iteration order is unspecified, so the persisted order (and the set order
               // after a reload) need not match insertion order.
               Set<String> keys = mergeNameForMergeTimestampDirs.keySet();

               if (keys != null)
               {
                  Iterator<String> keysIter = keys.iterator();

                  if (keysIter != null)
                  {
                     while (keysIter.hasNext())
                     {
                        String key = keysIter.next();

                        String mergeName = mergeNameForMergeTimestampDirs.get(key);

                        if (key != null && mergeName != null)
                        {
                           if (buf.length() > 0)
                           {
                              buf.append(S_ENTRY_DELIMITER);
                           }

                           buf.append(key);

                           buf.append(S_ENTRY_FIELD_DELIMITER);

                           if (mergeName.length() == 0)
                           {
                              // An empty merge name would be lost by the tokenizer on load; reserve a
                              // magic value here that is never likely to be used (but could be)
                              mergeName = S_RESERVED_BLANK_MERGE_NAME;
                           }

                           buf.append(mergeName);
                        }
                     }
                  }
               }

               if (buf != null)
               {
                  // putValue stores the value without firing a property change event.
                  prefStore.putValue("knownMergeTimestampDirs", buf.toString()); //$NON-NLS-1$
                  // Only a persistent store is written to disk. Otherwise the value lives in
                  // memory only.
                  if (prefStore instanceof IPersistentPreferenceStore)
                  {
                     try
                     {
                        ((IPersistentPreferenceStore)prefStore).save();
                     }
                     catch (Exception e)
                     {
                        // A failed save is only traced. The new value stays in the in-memory
                        // store.
                        CodeCoveragePlugin.writeTrace(CCVMergeTimestampDirectoryManager.class.getName(),
                                                      "Preference store cannot be saved", //$NON-NLS-1$
                                                      225);
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CCVMergeTimestampDirectoryManager.class.getName(),
            "Error persisting known merge timestamp directories: " + e.getMessage(), 40); //$NON-NLS-1$
      }
   }
}
