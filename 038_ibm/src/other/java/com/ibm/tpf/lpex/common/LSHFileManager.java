package com.ibm.tpf.lpex.common;

/*
 * Manages help file names and then assures the help files 
 * are loaded prior to any help text request.
 *  
 */

public class LSHFileManager implements ILSHHelpFileManager 
{

		/*
		 * List of prepared help files 
		 */
		private HelpFileLocation[] all_help_files;
		
		
		/*
		 * String containing information about the help files to load. 
		 */
		String help_file_names = null;
		
		/**
		 * The string is only stored here and is parsed on the first lookup.
		 */
		public LSHFileManager(String parser_persisted_help_file_values)
		{
			help_file_names = parser_persisted_help_file_values;
		}
		
		/**
		 * Looks for help 
		 */
		public String getHelpForToken(String token) 
		{
			String help_page = null;
			
			/*
			 * Construct HelpFileLocation objects only on request.
			 */
			if (all_help_files == null)
			{
				// The string is parsed only on the first lookup after construction or reload, so a
				// bad string surfaces here, not in the constructor.
				all_help_files = HelpFileLocation.getHelpFilesFromString(help_file_names);
			}
							
			// The first help file that answers wins, so order in the persisted string sets
			// precedence; null when none match.
			for (int i = 0; i<all_help_files.length;i++)
			{
				help_page = all_help_files[i].getHelpPageFor(token);
				
				if (help_page != null)
					break;
			}
			
			return help_page;
		}
		
		

		/**
		 * Reload help files from an updated list of help file locations. 
		 */
		public void reloadHelpFiles(String parser_persisted_help_file_values) 
		{
			help_file_names = parser_persisted_help_file_values;
			// Clearing the array makes the next lookup parse the new string.
			all_help_files = null;
		}


}
