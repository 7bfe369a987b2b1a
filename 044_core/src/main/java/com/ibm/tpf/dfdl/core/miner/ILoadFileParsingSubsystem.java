package com.ibm.tpf.dfdl.core.miner;

/**
 * Access to the load file miner identified by MINER_ID, which parses .loadfile files and runs
 * maketpf. The loadfile argument may be a file path or an entry name, and config is a path to a
 * config file. isResultOK describes only the most recent operation, so check it straight after the
 * call whose result matters. The command and parameter strings below are identifiers, not text
 * shown to users.
 */
public interface ILoadFileParsingSubsystem {
	
	// Error codes of make command
	public enum ErrorCodeMaketpf {
		/**
		 * Failure categories reported for a maketpf run: a configuration problem, a command
		 * problem, or no result returned.
		 */
		CONFIG_PROBLEM, COMMAND_PROBLEM, NO_RESULT
	}
	
	// ID of load file miner
	public static final String MINER_ID = "com.ibm.tpf.dfdl.loadfile.miner.LoadFileMiner"; //$NON-NLS-1$
	
	// string describing loadfile parsing command
	public static final String C_PARSE_Q = "command.loadfile.parse"; //$NON-NLS-1$
	// string describing loadfile find command
	public static final String C_FIND_Q = "command.loadfile.find"; //$NON-NLS-1$
	// string describing relative path loadfile find command
	public final static String C_FIND_RELATIVE_Q = "command.loadfile.find.rel"; //$NON-NLS-1$
	// string describing maketpf command
	public static final String C_MAKETPF_Q = "command.maketpf"; //$NON-NLS-1$
	
	// description of .loadfile parameter
	public static final String T_LOADFILE_DESCRIPTOR ="loadfile.file"; //$NON-NLS-1$
	// description of .loadfile parameter with path
	public static final String T_LOADFILE_PATH_DESCRIPTOR ="loadfile.file.path"; //$NON-NLS-1$
	// description of .loadfile parameter with entry
	public static final String T_LOADFILE_ENTRY_DESCRIPTOR ="loadfile.file.entry"; //$NON-NLS-1$
	// description of .loadfile parameter with include
	public static final String T_LOADFILE_INCLUDE_DESCRIPTOR ="loadfile.file.include"; //$NON-NLS-1$
	// description of .loadfile parameter with entry and path
	public static final String T_LOADFILE_ENTRY_PATH_DESCRIPTOR ="loadfile.file.entry.path"; //$NON-NLS-1$
	
	// description of config parameter with path
	public static final String T_CONFIG_PATH_DESCRIPTOR ="loadfile.config.path"; //$NON-NLS-1$
	
	// description of .dfdl parameter
	public static final String T_DFDL_FILE_DESCRIPTOR ="dfdl.file"; //$NON-NLS-1$
	// separator character
	public static final String EXCLAMATION = "!"; //$NON-NLS-1$
	
	// marker for TDDT environment variables
	public static final String TDDT_DFDL_DIRS = "TDDT_DFDL_DIRS"; //$NON-NLS-1$

	
	/**
	 * retrieve the list of DFDL files in a loadfile
	 * @param loadfile: path to loadfile or entry name
	 * @param config: path to config file
	 * @param secret: entry secret
	 * @return list of dfdl files found
	 * @throws MissingMinerException 
	 */
	String[]  getFilesInLoadFile(String loadfile, String config, String secret) throws MissingMinerException;
	
	
	/**
	 * retrieve the list of DFDL files referenced in a loadfile
	 * @param loadfile: path to loadfile or entry name
	 * @param config: path to config file
	 * @param secret: entry secret
	 * @return list of dfdl files found
	 * @throws MissingMinerException 
	 */
	String[]  getFilesReferenced(String loadfile, String config, String secret) throws MissingMinerException;
	
	
	/**
	 * retrieve the list of DFDL files referenced in a loadfile, as relative path to loadfile location
	 * @param loadfile: path to loadfile or entry name
	 * @param config: path to config file
	 * @param secret: entry secret
	 * @return list of dfdl files found
	 * @throws MissingMinerException 
	 */
	String[]  getFilesReferencedRelative(String loadfile, String config, String secret) throws MissingMinerException;
	

	/**
	 * Are results of last LoadFileParser operation OK ?
	 * @return true if the last results are OK
	 */
	boolean isResultOK();

	/**
	 * Method returning list of TDDT environment variables and values
	 *
	 * @param loadfile: path to loadfile
	 * @return list of strings representation of TDDT Environment Variables and values
	 * @throws MissingMinerException 
	 */
	String[] getTDDTEnvironmentVariables(String loadfile) throws MissingMinerException;
}
