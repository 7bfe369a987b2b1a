/*
 * Keeps a static, lazily built map from session-timestamp keys to CCVSResultsFile objects and
 * mirrors it to the plugin preference string "loadedCCVSFiles". The first call to
 * getCCVSResultsFilesForSessionTimestampMap rebuilds the map from that string, keeping only
 * entries whose results file still exists. The add-by-path and remove methods write the whole map
 * back through persistLoadedCCVSFilesString, but the add-by-object overload does not. The map is
 * shared static state with no synchronization.
 */
package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

public class CCVSResultsFileManager {
	
	/**
	 * StringTokenizer treats this as a set of characters, so any run of '$' separates entries, and
	 * a path or host name containing '$' splits into extra tokens.
	 */
	private static final String S_ENTRY_DELIMITER = "$$";
	private static final String S_ENTRY_FIELD_DELIMITER = "@";
	private static final String S_VIEW_ONLY = "viewonly";
	
	/**
	 * Each entry is key, results file path, host name and parent session filter string. Any other
	 * field count, such as a path containing '@', makes the load skip that entry.
	 */
	private static final int I_NUM_FIELDS_FOR_ENTRY = 4;
	
	/**
	 * Stays null until first use; after that it is never reset, so the preferences are read at
	 * most once per class load.
	 */
	private static HashMap<String, CCVSResultsFile> CCVSResultsFilesForSessionTimestamp = null;
	
	/**
	 * Parses text such as "K1@p1@h1@f1$$K2@p2@h2@viewonly" into two entries, provided files p1 and
	 * p2 exist. Failures are traced and whatever map exists so far is returned.
	 */
	private static HashMap<String, CCVSResultsFile> getCCVSResultsFilesForSessionTimestampMap() {
		try {
			// The empty map is assigned before parsing, so an exception part way through leaves a
			// partly filled map that later calls do not reload.
			if (CCVSResultsFilesForSessionTimestamp == null) {
				// initialize to empty
				CCVSResultsFilesForSessionTimestamp = new HashMap<String, CCVSResultsFile>();
				
				IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
				if (prefStore != null) {
					String persistedData = prefStore.getString("loadedCCVSFiles");
					if (persistedData != null) {
						StringTokenizer entryTok = new StringTokenizer(persistedData, S_ENTRY_DELIMITER);
						while (entryTok != null && entryTok.hasMoreTokens()) {
							String curEntry = entryTok.nextToken();
							if (curEntry != null) {
								StringTokenizer fieldsTok = new StringTokenizer(curEntry, S_ENTRY_FIELD_DELIMITER);
								// Entries whose field count is not exactly four are dropped
								// silently.
								if (fieldsTok != null && 
										fieldsTok.countTokens() == I_NUM_FIELDS_FOR_ENTRY) {
									// sessionTimestamp
									String key = fieldsTok.nextToken();
									// results file path
									String resultsFilePath = fieldsTok.nextToken();
									// hostname
									String hostName = fieldsTok.nextToken();
									// parent session filter string
									String parentSessionFilterString = fieldsTok.nextToken();

									// now check existence of the file
									File resultsFile = null;
									try {
										resultsFile = new File(resultsFilePath);
									} catch (Exception e) {
										CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
												"Error finding existing CCVS results file: " + e.getMessage(), 
												40);
									}
									// Entries whose file no longer exists are left out of the map,
									// and the next persist removes them from the preference.
									if (resultsFile != null && resultsFile.exists()) {
										CCVSResultsFile ccvsResultsFile = new CCVSResultsFile(key, 
												resultsFile, hostName, parentSessionFilterString);
										// "viewonly" is the marker that
										// persistLoadedCCVSFilesString writes when the filter
										// string is null, so it is read back here as the view-only
										// flag.
										if (parentSessionFilterString != null && 
												S_VIEW_ONLY.equals(parentSessionFilterString)) {
											ccvsResultsFile.setIsViewOnly(true);
										}
										CCVSResultsFilesForSessionTimestamp.put(key, ccvsResultsFile);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error loading CCVS results file persisted data: " + e.getMessage(), 
					40);
		}
		
		return CCVSResultsFilesForSessionTimestamp;
	}
	
	/**
	 * Builds the entry for destinationDirectory/results.ccvs under the key from
	 * CodeCoverageUtil.getKey. Null session, timestamp or directory returns null. An existing key
	 * is replaced.
	 */
	public static CCVSResultsFile addCCVSResultsFile(String sessionName,
			String timestampDirName, String destinationDirectory, 
			String hostName, String parentSessionFilterString) {
		CCVSResultsFile ccvsResultsFile = null;
		try {
			if (sessionName != null && timestampDirName != null && 
					destinationDirectory != null) {
				String key = CodeCoverageUtil.getKey(sessionName, timestampDirName);
				
				// A missing results file adds nothing and returns null.
				File resultsFile = new File(destinationDirectory + File.separator + 
						"results.ccvs"); 
				if (resultsFile != null && resultsFile.exists()) {
					ccvsResultsFile = 
						new CCVSResultsFile(key, resultsFile, hostName, parentSessionFilterString);
					getCCVSResultsFilesForSessionTimestampMap().put(key, ccvsResultsFile);
					// Rewrites the whole preference string so the new entry survives a restart,
					// without closing any open files.
					persistLoadedCCVSFilesString(false);
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error adding new CCVS results file: " + e.getMessage(), 
					40);
		}
		
		return ccvsResultsFile;
	}
	
	/**
	 * Registers an already built object under the derived key but does not persist, so the entry
	 * stays in memory only until some later persist call writes the map.
	 */
	public static CCVSResultsFile addCCVSResultsFile(String sessionName,
			String timestampDirName, CCVSResultsFile resultsFile) {
		CCVSResultsFile ccvsResultsFile = null;
		try {
			if (sessionName != null && timestampDirName != null && 
					resultsFile != null) {
				String key = CodeCoverageUtil.getKey(sessionName, timestampDirName);				
				getCCVSResultsFilesForSessionTimestampMap().put(key, resultsFile);
				ccvsResultsFile = resultsFile;
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error adding new CCVS results file object: " + e.getMessage(), 
					40);
		}
		
		return ccvsResultsFile;
	}

	/**
	 * Unlike getCCVSResultsFile, an exception while building the map is not caught here, and a
	 * null key is passed straight to HashMap.get.
	 */
	public static CCVSResultsFile getCCVSResultsFileAndTimestamp(
			String sessionTimestampKey) {
		return getCCVSResultsFilesForSessionTimestampMap()
				.get(sessionTimestampKey);
	}

	public static CCVSResultsFile getCCVSResultsFile(String sessionTimestampKey) {
		CCVSResultsFile resultsFile = null;

		try {
			HashMap<String , CCVSResultsFile> data = 
				getCCVSResultsFilesForSessionTimestampMap();
			if (data != null) {
				resultsFile = data.get(sessionTimestampKey);
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error retrieving CCVS results file for key \"" + 
					sessionTimestampKey + "\": " + e.getMessage(), 
					40);
		}

		return resultsFile;
	}

	/**
	 * Returns the removed object, or null when the key is null or absent.
	 */
	public static CCVSResultsFile removeCCVSResultsFile(String sessionTimestampKey) {
		CCVSResultsFile obj = null;

		try {
			if (sessionTimestampKey != null) {
				HashMap<String , CCVSResultsFile> data = 
					getCCVSResultsFilesForSessionTimestampMap();
				if (data != null) {
					obj = data.remove(sessionTimestampKey);
					if (obj != null) {
						// The file's RAF is closed before the preference is rewritten.
						obj.closeRAF();
						persistLoadedCCVSFilesString(false);
					}
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error removing CCVS results file for key \"" + 
					sessionTimestampKey + "\": " + e.getMessage(), 
					40);
		}

		return obj;
	}

	/**
	 * Returns the live map itself, so callers' changes bypass persistence.
	 */
	public static HashMap<String, CCVSResultsFile> getKnownSessionTimestampKeys() {
		return getCCVSResultsFilesForSessionTimestampMap();
	}
	
	/**
	 * Serializes every entry as key@path@host@filter, joined by "$$", in HashMap iteration order.
	 * When closeRAF is true, every non-null entry's RAF is closed.
	 */
	public static void persistLoadedCCVSFilesString(boolean closeRAF) {
		try {
			HashMap<String , CCVSResultsFile> data = 
				getCCVSResultsFilesForSessionTimestampMap();
			if (data != null) {
				IPreferenceStore prefStore = 
					CodeCoveragePlugin.getDefault().getPreferenceStore();
				if (prefStore != null) {
					StringBuffer buf = new StringBuffer("");

					Set<String> keys = data.keySet();
					if (keys != null) {
						Iterator<String> keysIter = keys.iterator();
						if (keysIter != null) {
							while (keysIter.hasNext()) {
								String key = keysIter.next();
								CCVSResultsFile resultsFile = data.get(key);
								if (resultsFile != null) {
									String resultsFilePath = 
										resultsFile.getResultsFilePath();
									String hostName = resultsFile.getHostName();
									String parentSessionFilterString = 
										resultsFile.getParentSessionFilterString();
									// if null, set to VIEW_ONLY string
									if (parentSessionFilterString == null) {
										parentSessionFilterString = S_VIEW_ONLY;
									}
									
									// An entry with a null path or host is left out of the string
									// but stays in the map, so it is lost at the next restart.
									if (resultsFilePath != null && hostName != null) {
										if (buf.length() > 0) {
											buf.append(S_ENTRY_DELIMITER);
										}
										
										buf.append(key);
										buf.append(S_ENTRY_FIELD_DELIMITER);
										buf.append(resultsFilePath);
										buf.append(S_ENTRY_FIELD_DELIMITER);
										buf.append(hostName);
										buf.append(S_ENTRY_FIELD_DELIMITER);
										buf.append(parentSessionFilterString);
									}
									// Closing happens even for entries that were not written.
									if (closeRAF) {
										resultsFile.closeRAF();
									}
								}
							}
						}
					}

					if (buf != null) {
						// An empty map stores an empty string, which loads back as no entries.
						prefStore.putValue("loadedCCVSFiles",
								buf.toString()); 
						// Without save() the value stays only in the in-memory store; a failed
						// save is traced at level 225 and the in-memory value is kept.
						if (prefStore instanceof IPersistentPreferenceStore) {
							try {
								((IPersistentPreferenceStore)prefStore).save();
							} catch (Exception ex) {
								CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
										"Preference store cannot be saved", 225);	
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CCVSResultsFileManager.class.getName(), 
					"Error persisting CCVS loaded files data: " + e.getMessage(), 
					40);
		}
	}
}
