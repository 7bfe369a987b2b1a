/*
 * Holds the shared constants the memory view code uses to pick a map file type, find a map file's
 * stored location settings, fall back to a default path, and tag views and sessions. An int type
 * code names one map file for one of two targets, TPF41 or ZTPF. A group of preference key strings
 * records that file's location, profile name, connection name and remote flag. A DEFAULT_ string
 * holds a matching path under a %TPFSHARE% root. There are no methods or mutable state here, so
 * there is no call order to keep; every member is a fixed value.
 */
package com.ibm.tpf.memoryviews.mapfilelocators;

/**
 * Every field here is implicitly public, static and final because it is declared in an interface.
 * Each one is a compile-time constant, so Java copies its value into every class that reads it.
 * After changing a value, recompile all users, or they keep the old one. A class that implements
 * this interface can use the names unqualified.
 */
public interface ITPFMapFileConstants
{
    //Map file type constants - begin	
    public static final int TYPE_NONE_FILE = -1; 
	/**
	 * Type codes come in pairs: the even value is the TPF41 form and the next odd value is the
	 * ZTPF form, from 0 and 1 up to 32 and 33. For any code in that range, (type & 1) == 1 marks
	 * ZTPF; for example, 7 is odd and is the ZTPF data level memory file. TYPE_NONE_FILE, just
	 * above, is -1 and lies outside every pair, so test for it first, because -1 & 1 is also 1.
	 */
	public static final int TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41 = 0;    
	public static final int TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF = 1;    
	/**
	 * DECB codes take 2 to 5: the memory pair first, then the display pair, keeping the even TPF41
	 * and odd ZTPF order.
	 */
	public static final int TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41 = 2;    
	public static final int TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF = 3;    
	public static final int TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41 = 4;    
	public static final int TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF = 5;    
	/**
	 * Data level codes take 6 to 9, laid out like the DECB block: a memory pair, then a display
	 * pair.
	 */
	public static final int TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41 = 6;    
	public static final int TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF = 7;    
	public static final int TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41 = 8;    
	public static final int TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF = 9;    
	/**
	 * SW00SR codes run from 10 to 23. They hold one memory pair, then five display pairs for
	 * SUMMARY, CONTEXT, FILEINFO, KEYS and DBIFB in that order, then the LREC memory pair.
	 */
	public static final int TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41 = 10;    
	public static final int TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF = 11;    
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41 = 12;    
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF = 13;    
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41 = 14;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF = 15;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41 = 16;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF = 17;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41 = 18;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF = 19;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41 = 20;
	public static final int TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF = 21;
	/**
	 * The LREC pair sits after the display pairs, at 22 and 23, not next to the SW00SR memory pair
	 * at 10 and 11. A range test such as 12 to 21 still covers exactly the SW00SR display codes.
	 */
	public static final int TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41 = 22;
	public static final int TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF = 23;
   	/**
   	 * ECB summary codes 24 to 33 hold one memory pair, then four display pairs, W0, X0, MISC and
   	 * DL, in that order. Nothing here checks that values are unique, so a new code must take 34 or
   	 * above, or two types become indistinguishable.
   	 */
   	public static final int TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_TPF41 = 24;
	public static final int TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_ZTPF = 25;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_TPF41 = 26;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_ZTPF = 27;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_TPF41 = 28;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_ZTPF = 29;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_TPF41 = 30;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_ZTPF = 31;
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_DL_TPF41 = 32;	
	public static final int TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_DL_ZTPF = 33;

	//Map file type constants - end
	//ECB Memory Map file preference constants - begin	
	public static final String PREF_ECB_MEMORY_MAP_FILE_PREFIX = "com.ibm.debug.ecb.memory.map.file"; 
	/**
	 * Each key in this group is built as the prefix, then '.loc', '.profile.name', '.conn.name' or
	 * '.is.remote', then a target suffix of 'tpf41' or 'ztpf'. For example, the ZTPF location key
	 * is the prefix followed by '.loc.ztpf'. Every key therefore starts with
	 * PREF_ECB_MEMORY_MAP_FILE_PREFIX, so a startsWith test on the prefix picks out the whole
	 * group.
	 */
	public static final String PREF_ECB_MEMORY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.ecb.memory.map.file.loc.tpf41"; 
	public static final String PREF_ECB_MEMORY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.ecb.memory.map.file.profile.name.tpf41"; 
	public static final String PREF_ECB_MEMORY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.ecb.memory.map.file.conn.name.tpf41"; 
	/**
	 * The remote flag key sits beside the location, profile and connection keys of the same
	 * target. All four keys of one target end in the same suffix, which is the only text that
	 * separates the TPF41 set from the ZTPF set.
	 */
	public static final String PREF_ECB_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.ecb.memory.map.file.is.remote.tpf41"; 
	/**
	 * The ZTPF half repeats the four TPF41 keys with 'ztpf' in place of 'tpf41'. Keep the two
	 * halves in step when adding a setting.
	 */
	public static final String PREF_ECB_MEMORY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.ecb.memory.map.file.loc.ztpf"; 
	public static final String PREF_ECB_MEMORY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.ecb.memory.map.file.profile.name.ztpf"; 
	public static final String PREF_ECB_MEMORY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.ecb.memory.map.file.conn.name.ztpf"; 
	public static final String PREF_ECB_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.ecb.memory.map.file.is.remote.ztpf"; 
	//ECB Memory Map file preference constants - end

	//SW00SR Memory Map file preference constants - begin
	
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_PREFIX = "com.ibm.debug.sw00sr.memory.map.file"; 
	/**
	 * The SW00SR memory keys follow the same prefix, setting name and 'tpf41' or 'ztpf' scheme as
	 * the ECB group. Only 'ecb' becomes 'sw00sr', so the two prefixes never match each other's
	 * keys.
	 */
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.sw00sr.memory.map.file.loc.tpf41"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.sw00sr.memory.map.file.profile.name.tpf41"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.sw00sr.memory.map.file.conn.name.tpf41"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.sw00sr.memory.map.file.is.remote.tpf41"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.sw00sr.memory.map.file.loc.ztpf"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.sw00sr.memory.map.file.profile.name.ztpf"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.sw00sr.memory.map.file.conn.name.ztpf"; 
	public static final String PREF_SW00SR_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.sw00sr.memory.map.file.is.remote.ztpf"; 
	
	//SW00SR Memory Map file preference constants - end
	
	//DISPLAY MAP FILE PREFERENCES FOR SW00SR - begin.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PREFIX = "com.ibm.debug.sw00sr.display.map.file";
	//MAP FILE SUMMARY PREFERENCES - start.
  	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_SUMMARY_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.summary.ztpf"; 
	/**
	 * Summary keys put the section name before the target, as in '.loc.summary.ztpf', and list
	 * ZTPF before TPF41. They still use the full 'ztpf' and 'tpf41' suffixes, unlike the SW00SR
	 * display sections that follow.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_SUMMARY_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.ztpf"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_SUMMARY_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.ztpf"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_SUMMARY_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.ztpf"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_SUMMARY_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.summary.tpf41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_SUMMARY_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.tpf41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_SUMMARY_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.tpf41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_SUMMARY_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.tpf41"; 
	//MAP FILE SUMMARY PREFERENCES - end.
	
	//MAP FILE CONTEXT PREFERENCES - start.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_CONTEXT_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.context.z"; 
	/**
	 * From CONTEXT on, the target suffix shortens to '.z' for ZTPF and '.41' for TPF41. For
	 * example, this location key ends in '.loc.context.z', not '.loc.context.ztpf'. Code that
	 * builds a key from a section name and a target cannot use one suffix rule for every SW00SR
	 * display section.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_CONTEXT_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.context.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_CONTEXT_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.context.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_CONTEXT_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.context.z"; 
	/**
	 * This name starts with a lowercase p, unlike its neighbours. Java names are case-sensitive,
	 * so any reference must use exactly this spelling.
	 */
	public static final String pREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_CONTEXT_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.context.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_CONTEXT_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.context.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_CONTEXT_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.context.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_CONTEXT_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.context.41"; 
	//MAP FILE CONTEXT PREFERENCES - end.
	
	//MAP FILE FILEINFO PREFERENCES - start.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_FILEINFO_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.z"; 
	/**
	 * FILEINFO keys use the short '.z' and '.41' suffixes, with ZTPF listed first. Every key here
	 * starts with PREF_SW00SR_DISPLAY_MAP_FILE_PREFIX.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_FILEINFO_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_FILEINFO_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_FILEINFO_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_FILEINFO_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_FILEINFO_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_FILEINFO_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_FILEINFO_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.41"; 
	//MAP FILE FILEINFO PREFERENCES - end.
	
	//MAP FILE KEYS PREFERENCES - start.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_KEYS_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.keys.z"; 
	/**
	 * KEYS section keys follow the FILEINFO layout, with '.keys' before the short target suffix.
	 * For example, the TPF41 connection key ends in '.conn.name.keys.41'.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_KEYS_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_KEYS_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_KEYS_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_KEYS_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.keys.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_KEYS_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_KEYS_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_KEYS_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.41"; 
	//MAP FILE KEYS PREFERENCES - end.
	
	//MAP FILE DBIFB PREFERENCES - start.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_DBIFB_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.z"; 
	/**
	 * DBIFB keys repeat the same four settings per target with '.dbifb' as the section, again
	 * using '.z' and '.41'.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_DBIFB_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_DBIFB_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_DBIFB_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_DBIFB_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_DBIFB_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_DBIFB_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_DBIFB_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.41"; 	
	//MAP FILE DBIFB PREFERENCES - end.
	
	//MAP FILE LREC PREFERENCES - start.
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_LREC_ZTPF = "com.ibm.debug.sw00sr.display.map.file.loc.lrec.z"; 
	/**
	 * The LREC keys start with the display prefix com.ibm.debug.sw00sr.display.map.file. A prefix
	 * test on PREF_SW00SR_DISPLAY_MAP_FILE_PREFIX therefore matches them along with the five
	 * display sections, while a test on PREF_SW00SR_MEMORY_MAP_FILE_PREFIX does not.
	 */
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_LREC_ZTPF = "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_LREC_ZTPF = "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_LREC_ZTPF = "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.z"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_LREC_TPF41 = "com.ibm.debug.sw00sr.display.map.file.loc.lrec.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_PROFILE_NAME_LREC_TPF41 = "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_CONNECTION_NAME_LREC_TPF41 = "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.41"; 
	public static final String PREF_SW00SR_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_LREC_TPF41 = "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.41"; 	
	//MAP FILE LREC PREFERENCES - end.

	//DISPLAY MAP FILE PREFERENCES FOR SW00SR - END.

	//DECB Memory Map file preference constants - begin	
	public static final String PREF_DECB_MEMORY_MAP_FILE_PREFIX = "com.ibm.debug.decb.memory.map.file";
	/**
	 * The DECB memory keys return to the full 'tpf41' and 'ztpf' suffixes, with TPF41 listed
	 * first, matching the ECB and SW00SR memory groups.
	 */
	public static final String PREF_DECB_MEMORY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.decb.memory.map.file.loc.tpf41"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.decb.memory.map.file.profile.name.tpf41"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.decb.memory.map.file.conn.name.tpf41"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.decb.memory.map.file.is.remote.tpf41"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.decb.memory.map.file.loc.ztpf"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.decb.memory.map.file.profile.name.ztpf"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.decb.memory.map.file.conn.name.ztpf"; 
	public static final String PREF_DECB_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.decb.memory.map.file.is.remote.ztpf"; 
	//DECB Memory Map file preference constants - end

	//DECB Display Map file preference constants - begin
	public static final String PREF_DECB_DISPLAY_MAP_FILE_PREFIX = "com.ibm.debug.decb.display.map.file";
	/**
	 * The DECB display keys list ZTPF first. Their prefix contains 'display', so it does not match
	 * the DECB memory keys above, and the DECB memory prefix does not match these.
	 */
	public static final String PREF_DECB_DISPLAY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.decb.display.map.file.loc.ztpf"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.decb.display.map.file.profile.name.ztpf"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.decb.display.map.file.conn.name.ztpf"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.decb.display.map.file.is.remote.ztpf";
	public static final String PREF_DECB_DISPLAY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.decb.display.map.file.loc.tpf41"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.decb.display.map.file.profile.name.tpf41"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.decb.display.map.file.conn.name.tpf41"; 
	public static final String PREF_DECB_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.decb.display.map.file.is.remote.tpf41";
	//DECB Display Map file preference constants - end
	
	//Data level Memory Map file preference constants - begin
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_PREFIX = "com.ibm.debug.datalevel.memory.map.file";	
	/**
	 * The data level memory keys use 'datalevel' as one word inside the key text, although the
	 * constant names write DATA_LEVEL. Searching key strings for 'data.level' finds none of them.
	 */
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.datalevel.memory.map.file.loc.tpf41";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.datalevel.memory.map.file.profile.name.tpf41";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.datalevel.memory.map.file.conn.name.tpf41";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.datalevel.memory.map.file.is.remote.tpf41";
	
	/**
	 * The ZTPF half mirrors the four TPF41 keys above with 'ztpf' in place of 'tpf41'.
	 */
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.datalevel.memory.map.file.loc.ztpf";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.datalevel.memory.map.file.profile.name.ztpf";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.datalevel.memory.map.file.conn.name.ztpf";
	public static final String PREF_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.datalevel.memory.map.file.is.remote.ztpf";
	//Data level Memory Map file preference constants - end

	//Data level Display Map file preference constants - begin	
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_PREFIX = "com.ibm.debug.datalevel.display.map.file";
	/**
	 * The data level display keys start with PREF_DATA_LEVEL_DISPLAY_MAP_FILE_PREFIX and list ZTPF
	 * first, then TPF41 below.
	 */
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_ZTPF = "com.ibm.debug.datalevel.display.map.file.loc.ztpf";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_PROFILE_NAME_ZTPF = "com.ibm.debug.datalevel.display.map.file.profile.name.ztpf";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_CONNECTION_NAME_ZTPF = "com.ibm.debug.datalevel.display.map.file.conn.name.ztpf";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_ZTPF = "com.ibm.debug.datalevel.display.map.file.is.remote.ztpf";
	
	/**
	 * The TPF41 half of the data level display group uses the same four setting names as every
	 * other group.
	 */
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_TPF41 = "com.ibm.debug.datalevel.display.map.file.loc.tpf41";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_PROFILE_NAME_TPF41 = "com.ibm.debug.datalevel.display.map.file.profile.name.tpf41";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_CONNECTION_NAME_TPF41 = "com.ibm.debug.datalevel.display.map.file.conn.name.tpf41";
	public static final String PREF_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_IS_REMOTE_TPF41 = "com.ibm.debug.datalevel.display.map.file.is.remote.tpf41";
	//Data level Display Map file preference constants - end

	public static final String DEFAULT_ECB_MEMORY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\ECB.xml";
	/**
	 * Default paths start with the literal token %TPFSHARE% and use backslashes. Each doubled
	 * backslash in source is one backslash in the string, so this value reads %TPFSHARE%\map
	 * files\memory\ztpf\ECB.xml. Nothing here replaces %TPFSHARE%. The folder name 'map files'
	 * contains a space, so code that splits or quotes these paths must allow for it.
	 */
	public static final String DEFAULT_ECB_MEMORY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\ECB.xml";
	/**
	 * For DECB memory, both targets use the file name idecb.xml; only the tpf41 or ztpf folder
	 * differs. All memory defaults sit under the 'memory' folder, and display defaults sit under
	 * 'display'.
	 */
	public static final String DEFAULT_DECB_MEMORY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\idecb.xml";
	public static final String DEFAULT_DECB_MEMORY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\idecb.xml";
	/**
	 * Display defaults use the 'display' folder, so the DECB memory and display files for a target
	 * live in different directories.
	 */
	public static final String DEFAULT_DECB_DISPLAY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\DECBDisplay.xml";
	public static final String DEFAULT_DECB_DISPLAY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\DECBDisplay.xml";	
	/**
	 * The data level memory defaults name eb0eb.xml, the same file the ECB summary memory defaults
	 * name further down.
	 */
	public static final String DEFAULT_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\eb0eb.xml";
	public static final String DEFAULT_DATA_LEVEL_MEMORY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\eb0eb.xml";
	public static final String DEFAULT_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\DataLevelDisplay.xml";
	public static final String DEFAULT_DATA_LEVEL_DISPLAY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\DataLevelDisplay.xml";	

	/**
	 * The SW00SR memory defaults follow the ECB pattern: memory folder, target folder, then
	 * sw00sr.xml.
	 */
	public static final String DEFAULT_SW00SR_MEMORY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\sw00sr.xml";
	public static final String DEFAULT_SW00SR_MEMORY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\sw00sr.xml";
	/**
	 * The SW00SR display defaults list ZTPF before TPF41 for each section. Each pair shares one
	 * file name, such as SW00SRSummaryTable.xml, and differs only in the ztpf or tpf41 folder.
	 */
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_SUMMARY_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRSummaryTable.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_SUMMARY_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRSummaryTable.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_CONTEXT_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRContextTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_CONTEXT_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRContextTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_FILEINFO_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRFileInfoTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_FILEINFO_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRFileInfoTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_KEYS_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRKeyTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_KEYS_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRKeyTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_DBIFB_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRDBIFBHeaderTab.xml";
	public static final String DEFAULT_SW00SR_DISPLAY_MAP_FILE_LOCATION_DBIFB_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRDBIFBHeaderTab.xml";

	/**
	 * The LREC defaults end with a backslash and name a folder, not a file. Appending a file name
	 * gives a full path, as in ...\ztpf\sw00sr\ followed by name.xml. Their names read
	 * MEMORY_MAP_LREC_LOCATION, not the MEMORY_MAP_FILE_LOCATION form used elsewhere.
	 */
	public static final String DEFAULT_SW00SR_MEMORY_MAP_LREC_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\sw00sr\\";
	public static final String DEFAULT_SW00SR_MEMORY_MAP_LREC_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\sw00sr\\";
	
	
	/**
	 * Both ECB summary memory defaults hold the same strings as the data level memory defaults
	 * above, but as separate constants. Editing one leaves the other pointing at the old path.
	 */
	public static final String DEFAULT_ECB_SUMMARY_MEMORY_MAP_FILE_LOCATION_TPF41 = "%TPFSHARE%\\map files\\memory\\tpf41\\eb0eb.xml";
	public static final String DEFAULT_ECB_SUMMARY_MEMORY_MAP_FILE_LOCATION_ZTPF = "%TPFSHARE%\\map files\\memory\\ztpf\\eb0eb.xml";
	
	/**
	 * The W0 display defaults name ECBSummaryWorkArea.xml, and the X0 ones below name
	 * ECBSummaryWorkArea2.xml. The two constants differ only by the trailing 2.
	 */
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_W0_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryWorkArea.xml";
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_W0_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryWorkArea.xml";
	
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_X0_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryWorkArea2.xml";
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_X0_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryWorkArea2.xml";
	
	/**
	 * The MISC display defaults name ECBSummaryMisc.xml under each target's display folder.
	 */
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_MISC_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryMisc.xml";
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_MISC_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryMisc.xml";

	/**
	 * The DL display defaults name ECBSummaryDL.xml. These are the last ECB summary paths,
	 * matching type codes 32 and 33.
	 */
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_DL_TPF41 = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryDL.xml";
	public static final String DEFAULT_ECB_SUMMARY_DISPLAY_MAP_FILE_LOCATION_DL_ZTPF = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryDL.xml";
	
	//Mapping file extension xml
	public static final String MAPPING_FILE_EXTENSION = "xml";
	
	//view identifiers - begin
	public static final int VIEW_ID_ECB = 0;
	/**
	 * View identifiers run 0 to 3 and reuse the numbers of the first four map file type codes. An
	 * int alone does not tell a view id from a type code, so keep the two kinds of value in
	 * separately named variables.
	 */
	public static final int VIEW_ID_DECB = 1;
	public static final int VIEW_ID_DataLevel = 2;
	public static final int VIEW_ID_SW00SR = 3;
	//view identifiers - end
	
	// suffixes used to identify the session
	public static final String SW00SR_DEBUG_SUFFIX = "Debugger.Session."; //$NON-NLS-1$
	/**
	 * Each session suffix ends in a period, as "Dump.Viewer.Session." does, so text placed after
	 * one is already separated by that dot. The NON-NLS marker tells Eclipse's string
	 * externalization tooling to leave the literal untranslated.
	 */
	public static final String SW00SR_DUMP_SUFFIX = "Dump.Viewer.Session."; //$NON-NLS-1$
	public static final String SW00SR_ECB_SUFFIX = "ECB.Monitor.Session."; //$NON-NLS-1$
}
