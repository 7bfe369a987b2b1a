package com.ibm.tpf.migration;

// Holds the outcome of writing a preference file
class PreferenceFileWriteResult {
		/**
		 * Everything starts false or null, so a result reports nothing written or parsed until a
		 * field is set.
		 */
		boolean  file_written = false;
		boolean BBSProjCfgParsed=false;
		boolean BBSSysCfgParsed=false;
		boolean BBSUsrTpfParsed=false;
		TPFPrefStructure saved_values=null;
	}
