package com.ibm.tpf.remote.grep.search.ui;

import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.remote.grep.search.GrepSearchPlugin;
import com.ibm.tpf.remote.grep.search.actions.RSEGrepSearchSimpleRemoteAction;
import com.ibm.tpf.remote.grep.search.results.RSEGrepSearchConfiguration;
import com.ibm.tpf.remote.grep.search.results.RSEGrepSearchResultsManager;
import com.ibm.tpf.util.IRSEGrepSearchPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.internal.files.ui.FileResources;
import org.eclipse.rse.internal.files.ui.search.SystemSearchPage;
import org.eclipse.rse.internal.ui.view.search.SystemSearchUI;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.clientserver.search.SystemSearchUtil;
import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This class extends SystemSearchPage. It runs the remote search as a
 * find/grep command on the remote system and shows the results in the
 * Search results View, falling back to the standard search where needed.
 */
public class RSEGrepSearchPage extends SystemSearchPage implements IRSEGrepSearchPage
{
	
	//options for grep command
	private static final String S_GREP_COMMAND = "grep"; //$NON-NLS-1$
	private static final String S_GREP_OPTION_CASE_INSENSITIVE = "-i"; //$NON-NLS-1$
	private static final String S_GREP_OPTION_LINE_NUMBERS = "-n";     //$NON-NLS-1$
	private static final String S_GREP_OPTION_EXTENDED_REGEX = "-E"; //$NON-NLS-1$
	private static final String S_GREP_OPTION_STRING_REGEX = "-e";   //$NON-NLS-1$
	private static final String S_GREP_OPTION_BINARY_AS_TEXT = "-a"; //$NON-NLS-1$
	
	//options for find command
	private static final String S_FIND_COMMAND = "find";                //$NON-NLS-1$
	private static final String S_FIND_OPTION_NAME = "-name";           //$NON-NLS-1$
	private static final String S_FIND_OPTION_INAME = "-iname";         //$NON-NLS-1$
	private static final String S_FIND_OPTION_MAX_DEPTH = "-maxdepth";  //$NON-NLS-1$
	private static final String S_FIND_OPTION_LEVEL_ZOS = "-level";     //$NON-NLS-1$
	private static final String S_FIND_OPTION_PRINT = "-print";         //$NON-NLS-1$
	private static final String S_FIND_OPTION_EXEC = "-exec";           //$NON-NLS-1$
	private static final String S_FIND_OPTION_SYMLINK_ZOS = "-follow";  //$NON-NLS-1$
	private static final String S_FIND_OPTION_SYMLINK_ZLINUX = "-L";    //$NON-NLS-1$
	private static final String S_FIND_OPTION_REGEX = "-regex";         //$NON-NLS-1$
	private static final String S_FIND_OPTION_IREGEX = "-iregex";       //$NON-NLS-1$
	
	private static final String S_FOR_COMMAND = "for";	//$NON-NLS-1$
	private static final String S_LOOP_VARIABLE = "i";	//$NON-NLS-1$
	private static final String S_IN_KEYWORD = "in";	//$NON-NLS-1$
	private static final String S_DO_KEYWORD = "do";	//$NON-NLS-1$
	private static final String S_DONE_KEYWORD = "done";	//$NON-NLS-1$

	private static final int I_LEVEL_0 = 0;
	private static final int I_MAX_DEPTH_1 = 1;
	private static final int I_MAX_DEPTH_INF = 100000;
	
	
	private IHostSearchResultSet searchResultSet = null;
	private boolean isNonUISearch = false; 
	
	//validate that the regular expressions are correct.
	//return false and display an error msg if not.
	//return true otherwise
	private boolean validateRegexs(RemoteSearchData searchData)
	{
		SystemSearchUtil util = SystemSearchUtil.getInstance();
		
		try
		{
			//validate the string search regular expression
			if (searchData.stringRegex)
			{
				String searchString = searchData.searchString;
				if (searchString != null && searchString.length() != 0)
				{
					if (!util.isValidRegex(searchString))
					{
						String msgTxt = FileResources.MSG_REMOTE_SEARCH_INVALID_REGEX;
						String msgDetails= NLS.bind(FileResources.MSG_REMOTE_SEARCH_INVALID_REGEX_DETAILS, searchString);
						SystemMessage message = new SimpleSystemMessage("com.ibm.tpf.remote.grep.search", "RSEG1601", IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$
						SystemMessageDialog.displayErrorMessage(getShell(), message);
						return false;						
					}
				}
			}

			//validate the filename search regular expression
			if (searchData.fileNameRegex)
			{
				String fileNameString = searchData.fileNames;
				if (fileNameString != null && fileNameString.length() != 0)
				{
					if (!util.isValidRegex(fileNameString))
					{
						String msgTxt = FileResources.MSG_REMOTE_SEARCH_INVALID_REGEX;
						String msgDetails= NLS.bind(FileResources.MSG_REMOTE_SEARCH_INVALID_REGEX_DETAILS, fileNameString);
						SystemMessage message = new SimpleSystemMessage("com.ibm.tpf.remote.grep.search", "RSEG1601", IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$
						SystemMessageDialog.displayErrorMessage(getShell(), message);
						return false;						
					}
				}
			}
			
			return true;
		}
		catch (Exception e)
		{
			GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Exception occurred while validating regexs: "+e.getMessage(), 40); //$NON-NLS-1$
			return false;
		}
	}
	
	
	/**
	 * Overriding super-classes method to execute search once we know all the fields' value.
	 * 
	 * Overridden by Remote Search wizard page to push this request off to the designated remote system.
	 *
	 * @return true if run was successful, false otherwise
	 */
	@Override
	public boolean performAction() {
		boolean result = false;
	    // Setting this system property to any value, even an empty one, forces the standard RSE
	    // search for every system type.
	    String systemVariable = System.getProperty("USE_RSE_SEARCH"); //$NON-NLS-1$
		if (systemVariable != null){
			result = super.performAction();
		}
		else{
			SystemSearchPage.RemoteSearchData searchData = getSearchData();
			if (searchData != null) {
				IRemoteFileSubSystem remoteFileSS = getRemoteFileSubSystem(getProfileName(),getConnectionName());
				if (remoteFileSS == null){
					return super.performAction();
				}
				if (remoteFileSS.getHost() != null && remoteFileSS.getHost().getSystemType() != null) {
					IRSESystemType type = remoteFileSS.getHost().getSystemType();
					// Local connections always use the standard search and never reach the remote
					// find/grep command.
					if (type.getId() != null && "org.eclipse.rse.systemtype.local".equals(type.getId()) ){ //$NON-NLS-1$
						result = super.performAction();
						return result;
					}
					else if (type.getId() != null && "com.ibm.etools.zos.system".equals(type.getId())){ //$NON-NLS-1$
						// The z/OS find command built in doGrepSearch gets no -regex option, so
						// z/OS searches with a file name regex go to the standard search instead.
						if (searchData.fileNameRegex){
							result = super.performAction();
							return result;
						}
					}
				}
				
				//if including archives return normal search results 
				if (searchData.includeArchives){
					result = super.performAction();
					return result;
				}
				
				// Regexes are checked only after the branches that hand off to the standard
				// search, so only the find/grep path shows these errors.
				boolean keepGoing = validateRegexs(searchData);
				if (!keepGoing)
				{
					return false;
				}
				// doGrepSearch takes parallel vectors where index i of each describes one search.
				// Here there is exactly one search, so every vector holds a single element.
				Vector<String> searchFolder = new Vector<String>();
				searchFolder.add(searchData.folderName);
				Vector<String> fileNames = new Vector<String>();
				fileNames.add(searchData.fileNames);
				Vector<String> systemNames = new Vector<String>();
				systemNames.add(remoteFileSS.getHost().getHostName());
				Vector<IRemoteFileSubSystem> ss = new Vector<IRemoteFileSubSystem>();
				ss.add(remoteFileSS);
				Vector<String> negFilter = new Vector<String>();
				// A null entry means no exclusion filter is added for this search.
				negFilter.add(null);
				result = doGrepSearch(searchFolder, searchData.searchString, searchData.caseSensitive, searchData.stringRegex, fileNames, searchData.fileNameCaseSensitive, searchData.fileNameRegex, searchData.includeArchives, searchData.includeSubfolders, systemNames, ss, negFilter, false, ""); //$NON-NLS-1$
			}
		}
		
		return result;
	}

	
	//in order to make the find filter case insensitive on z/OS, we convert every
	//letter in the filter to explicit upper and lowercase
	private String makeCaseInsensitiveFilterForZOS(String filter)
	{
		// Each letter becomes a bracket pair holding both cases, and every other character is
		// copied unchanged. For example, "ab1" becomes "[Aa][Bb]1". Callers pass filters already
		// wrapped in double quotes, and the quotes are kept as they are.
		StringBuffer tempFilter = new StringBuffer();
		for (int q= 0; q < filter.length(); q++)
		{
			char ch = filter.charAt(q);
			if (Character.isLetter(ch))
			{
				tempFilter.append("["); //$NON-NLS-1$
				tempFilter.append(Character.toUpperCase(ch));
				tempFilter.append(Character.toLowerCase(ch));
				tempFilter.append("]"); //$NON-NLS-1$
			}
			else
			{
				tempFilter.append(ch);
			}
		}
		
		return tempFilter.toString();
	}
	
	
	//escapes the characters that keep their meaning inside a double quoted shell word
	private static String escapeForDoubleQuotes(String value)
	{
		StringBuffer buf = new StringBuffer();
		for (int q = 0; q < value.length(); q++)
		{
			char ch = value.charAt(q);
			// Backslash, double quote, dollar and backquote are the only characters that stay
			// special inside double quotes. For example, a$b becomes a\$b.
			if (ch == '\\' || ch == '"' || ch == '$' || ch == '`')
			{
				buf.append('\\');
			}
			buf.append(ch);
		}
		return buf.toString();
	}
	
	
	//escapes every character of an unquoted shell word that the shell would interpret
	private static String escapeForShell(String value)
	{
		StringBuffer buf = new StringBuffer();
		for (int q = 0; q < value.length(); q++)
		{
			char ch = value.charAt(q);
			// Every character outside letters, digits and the listed punctuation gets a backslash,
			// so "/u/my dir" becomes "/u/my\ dir". A leading '~' is left bare so the shell still
			// expands it to a home directory.
			if (!Character.isLetterOrDigit(ch) && "/._-+,:@%".indexOf(ch) < 0 && !(ch == '~' && q == 0)) //$NON-NLS-1$
			{
				buf.append('\\');
			}
			buf.append(ch);
		}
		return buf.toString();
	}
	
	
	//examines the connection names vector and returns a hash map that maps each unique
	//connection name found to a vector of ints that point to the index where each occurrence of
	//that connection is found in the connections vector
	private HashMap<String, Vector<Integer>> getConnectionsHash(Vector<String> connectionNames)
	{
		// Null names are skipped, and a repeated name collects every index where it occurs. For
		// example, ["h1","h2","h1"] gives h1 -> [0,2] and h2 -> [1]. If an exception occurs,
		// whatever was collected so far is returned.
		HashMap<String, Vector<Integer>> result = new HashMap<String, Vector<Integer>>();
		
		try
		{
			if (connectionNames != null && connectionNames.size() > 0)
			{
				for (int i = 0; i < connectionNames.size(); i++)
				{
					String curConnName = connectionNames.elementAt(i);
					if (curConnName != null)
					{
						Vector<Integer> val = result.get(curConnName);
						if (val == null)
						{
							val = new Vector<Integer>();
						}
						val.add(Integer.valueOf(i));
						result.put(curConnName, val);
					}
				}
			}
		}
		catch (Exception e)
		{
			GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Exception occurred while getting connections hash: "+e.getMessage(), 40); //$NON-NLS-1$
		}
		
		return result;
	}
	

	
	/**
	 * Builds and runs one shell command per distinct connection name, joining all searches for
	 * that connection. All vectors are indexed in parallel, and negFilter may be shorter than the
	 * others. Returns true if the remote action for any connection ran OK. Exceptions are traced
	 * and leave the result as it was.
	 */
	public boolean doGrepSearch(Vector<String> searchFolders, String searchString, boolean caseSensitive, boolean stringRegex, Vector<String> fileNames, boolean fileNameCaseSensitive, boolean fileNameRegex, boolean includeArchives, boolean includeSubfolders, Vector<String> connectionNames, Vector<IRemoteFileSubSystem> ssVec, Vector<String> negFilter, boolean fromTPFSearchTab, String searchName)
	{
		boolean result = false;
		
		try
		{
			//keep the search string as entered, since it is converted below
			String originalSearchString = searchString;
			
			HashMap<String, Vector<Integer>> connectionToFilesHash = getConnectionsHash(connectionNames);
			if (connectionToFilesHash != null)
			{
				Set<String> connections = connectionToFilesHash.keySet();
				if (connections != null)
				{
					Iterator<String> iter = connections.iterator();
					if (iter != null)
					{
						//for each connection, build a string specific to that connection
						while (iter.hasNext())
						{
							String connectionName = iter.next();
							Vector<Integer> indices = connectionToFilesHash.get(connectionName);
							if (indices != null && indices.size() > 0)
							{									
								//restore the search string, just in case it was converted for the previous connection.
								searchString = originalSearchString;
								
								int firstIndex = indices.firstElement().intValue();
								// The subsystem at the first occurrence of a connection is used
								// for every search on that connection.
								IRemoteFileSubSystem ss = ssVec.elementAt(firstIndex);
								SystemSignonInformation userInfo = new SystemSignonInformation();
								userInfo.setHostname(connectionName);
								userInfo.setUserId(ss.getUserId());			
								userInfo.setSystemType(PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);							
								boolean isZOSSystem = false;
								IHost host =  ss.getHost();
								if (host.getSystemType() != null && host.getSystemType().getId() != null && host.getSystemType().getId().equals("com.ibm.etools.zos.system")){ //$NON-NLS-1$
									isZOSSystem = true;
								}
					    		
								TPFActionEnvInfo actionEnvInfo = new TPFActionEnvInfo();
								actionEnvInfo.displayOutputInConsole = false;
								// The transport settings come from the mounted-connection
								// preferences: SSH authentication and port when SSH is selected,
								// otherwise the REXEC port.
								actionEnvInfo.ssh = PreferencesUtil.isSSHConnectionTypeForMounted();
								if (actionEnvInfo.ssh){
									actionEnvInfo.sshAuthentication = PreferencesUtil.GetSSHAuthTypeForMounted();
									actionEnvInfo.sshPort = PreferencesUtil.getSSHPortForMounted();
								}
								else{
									actionEnvInfo.rexecPort = PreferencesUtil.getREXECPort();
								}						
								actionEnvInfo.singleSocket = PreferencesUtil.getREXECSingleSocket();

								String commandToRun = ""; //$NON-NLS-1$
								for (int x = 0; x < indices.size(); x++)
								{
									if (x > 0)
									{
										// Searches for folders on the same connection are chained
										// with ';' so one remote command runs them all.
										commandToRun = commandToRun + " ; "; //$NON-NLS-1$
									}
									
									//convert the search string afresh for every folder
									searchString = originalSearchString;
									
									String searchFolder = searchFolders.elementAt(indices.elementAt(x).intValue());
									searchFolder = escapeForShell(searchFolder);
									String fileName = fileNames.elementAt(indices.elementAt(x).intValue());
									
									if (fileName == null)
									{
										fileName = "*"; //$NON-NLS-1$
									}
						    		
						    		Vector<String> filters = new Vector<String>();
						    		// File names are a comma-separated list. Each trimmed token is
						    		// wrapped in double quotes, and StringTokenizer drops empty
						    		// tokens between repeated commas.
						    		StringTokenizer tok = new StringTokenizer(fileName, ","); //$NON-NLS-1$
						    		while (tok.hasMoreElements())
						    		{
						    			String token = tok.nextToken();
						    			token = token.trim();
						    			filters.add("\""+escapeForDoubleQuotes(token)+"\""); //$NON-NLS-1$ //$NON-NLS-2$
						    		}
						    		
						    		//if more than one filters then they are separated by linux for loop
						    		if (filters.size() > 1)
						    		{
						    			// With several filters the command becomes: for i in "a"
						    			// "b" ; do find ... "$i" ... ; done. Each filter then runs
						    			// as its own find.
						    			commandToRun = commandToRun + S_FOR_COMMAND + " "; //$NON-NLS-1$
						    			commandToRun = commandToRun + S_LOOP_VARIABLE + " "; //$NON-NLS-1$
					    				commandToRun = commandToRun + S_IN_KEYWORD + " "; //$NON-NLS-1$
					    				for (int i = 0; i < filters.size(); i++)
					    				{
					    					String curFilter = filters.elementAt(i);
					    					if ("*".equals(curFilter)) //$NON-NLS-1$
					    					{
					    						curFilter = "\""+curFilter+"\""; //$NON-NLS-1$ //$NON-NLS-2$
					    					}
					    					
					    					if (isZOSSystem)
					    					{
					    						if (!fileNameCaseSensitive)
					    						{
					    							curFilter = makeCaseInsensitiveFilterForZOS(curFilter);
					    						}
					    					}
					    					
					    					//zlinux has case-insensitivity setting, but not regex for just the filter portion,
					    					//only entire path so we will avoid the -iname option and use the regex instead
					    					if (!isZOSSystem)
					    					{
					    						if (fileNameRegex)
					    						{
					    							// find -regex matches the whole path, so the quotes
					    							// are stripped and the filter is wrapped in ".*".
					    							// For example, "abc" becomes ".*abc.*".
					    							curFilter = "\".*"+curFilter.substring(1, curFilter.length()-1)+".*\""; //$NON-NLS-1$ //$NON-NLS-2$
					    						}
					    					}
					    					
					    					commandToRun = commandToRun + curFilter + " "; //$NON-NLS-1$
					    				}
					    				commandToRun = commandToRun + "; "+S_DO_KEYWORD+" "; //$NON-NLS-1$ //$NON-NLS-2$
						    		}
									
						    		//add the find portion to the command
									commandToRun = commandToRun + S_FIND_COMMAND + " "; //$NON-NLS-1$
									
									//non z/OS systems follow symbolic links with -L before the search path
									if (!isZOSSystem)
									{
										commandToRun = commandToRun + S_FIND_OPTION_SYMLINK_ZLINUX + " "; //$NON-NLS-1$
									}
									
									commandToRun = commandToRun + searchFolder + " "; //$NON-NLS-1$

									//z/OS follows symbolic links with -follow after the search path
									if (isZOSSystem)
									{
										commandToRun = commandToRun + S_FIND_OPTION_SYMLINK_ZOS + " "; //$NON-NLS-1$
									}

									//add the level portion of the find command
									if (isZOSSystem)
									{
										// z/OS find limits depth with -level: 0 stays in the
										// folder itself and 100000 effectively means unlimited.
										commandToRun = commandToRun + S_FIND_OPTION_LEVEL_ZOS + " "; //$NON-NLS-1$
										if (includeSubfolders)
										{
											commandToRun = commandToRun + I_MAX_DEPTH_INF + " "; //$NON-NLS-1$
										}
										else
										{
											commandToRun = commandToRun + I_LEVEL_0 + " "; //$NON-NLS-1$
										}
									}
									else
									{
										// Other systems use -maxdepth: 1 covers only the folder's
										// direct entries and 100000 effectively means unlimited.
										commandToRun = commandToRun + S_FIND_OPTION_MAX_DEPTH + " "; //$NON-NLS-1$
										if (includeSubfolders)
										{																	
											commandToRun = commandToRun + I_MAX_DEPTH_INF + " "; //$NON-NLS-1$
										}
										else
										{
											commandToRun = commandToRun + I_MAX_DEPTH_1 + " "; //$NON-NLS-1$
										}
									}
						    		
						    		//add the file name portion of the command
						    		String negF = null;
						    		// Indexes past the end of negFilter mean no exclusion for that
						    		// search.
						    		if (negFilter != null && indices != null && negFilter.size() > indices.elementAt(x).intValue())
						    		{
						    			negF = negFilter.elementAt(indices.elementAt(x).intValue());
						    		}
						    		
						    		if (negF != null)
						    		{
						    			// '!' negates only the test that follows it. The option is
						    			// appended a second time so the filter added below becomes
						    			// the positive test. For example: ! -name "x" -name "y".
						    			commandToRun = commandToRun + " ! "; //$NON-NLS-1$
						    			
					    				if (fileNameRegex)
										{
				    						String cmd;
					    					if (fileNameCaseSensitive)
											{
					    						cmd = S_FIND_OPTION_REGEX;
											}
											else
											{
												cmd = S_FIND_OPTION_IREGEX;
											}
											commandToRun = commandToRun + cmd + " \".*"+ escapeForDoubleQuotes(negF) + ".*\" "; //$NON-NLS-1$ //$NON-NLS-2$
											commandToRun = commandToRun + cmd + " "; //$NON-NLS-1$
										}
					    				else
					    				{
					    					String cmd;
					    					if (fileNameCaseSensitive || isZOSSystem)
											{
					    						cmd = S_FIND_OPTION_NAME;
											}
											else
											{
												cmd = S_FIND_OPTION_INAME;
											}
											String negPattern = escapeForDoubleQuotes(negF);
											if (isZOSSystem && !fileNameCaseSensitive)
											{
												negPattern = makeCaseInsensitiveFilterForZOS(negPattern);
											}
											commandToRun = commandToRun + cmd + " \""+ negPattern + "\" "; //$NON-NLS-1$ //$NON-NLS-2$
											commandToRun = commandToRun + cmd + " "; //$NON-NLS-1$
					    				}
						    		}
						    		else if (fileNameRegex)
									{
					    				// z/OS gets no regex option here; performAction sends such
					    				// searches to the standard search.
					    				if (!isZOSSystem)
										{
					    					if (fileNameCaseSensitive)
											{
					    						commandToRun = commandToRun + S_FIND_OPTION_REGEX + " "; //$NON-NLS-1$
						    				}
											else
											{
												commandToRun = commandToRun + S_FIND_OPTION_IREGEX + " "; //$NON-NLS-1$
											}
										}
									}
									else
									{
										//z/OS always uses -name; its filter is made case insensitive instead
										if (!fileNameCaseSensitive && !isZOSSystem)
										{
											commandToRun = commandToRun + S_FIND_OPTION_INAME + " "; //$NON-NLS-1$
										}
										else
										{
											commandToRun = commandToRun + S_FIND_OPTION_NAME + " "; //$NON-NLS-1$
										}
									}
				    				
									if (filters.size() > 1)
						    		{
				    					commandToRun = commandToRun + "\"$"+S_LOOP_VARIABLE+"\" "; //$NON-NLS-1$ //$NON-NLS-2$
						    		}
						    		else
						    		{
						    			String curFilter = filters.elementAt(0);
						    			// z/OS has only -name here, so case insensitivity comes
						    			// from expanding each letter into a bracket pair.
						    			if (isZOSSystem && !fileNameCaseSensitive)
				    					{
				    						commandToRun = commandToRun + makeCaseInsensitiveFilterForZOS(curFilter) + " "; //$NON-NLS-1$
				    					}
				    					else
				    					{		
								    		//zlinux has case-insensitivity setting, but not regex for just the filter portion,
					    					//only entire path so we will avoid the -iname option and use the regex instead
											if (fileNameRegex)
					    					{
												// Same whole-path wrapping as in the loop form:
												// "abc" becomes ".*abc.*".
												curFilter = "\".*"+curFilter.substring(1, curFilter.length()-1)+".*\""; //$NON-NLS-1$ //$NON-NLS-2$
					    					}
											
						    				commandToRun = commandToRun + curFilter + " "; //$NON-NLS-1$
				    					}
						    		}
						    		
						    		// -print comes before -exec, so each matching file path is
						    		// printed even when grep finds no lines in that file.
						    		commandToRun = commandToRun + S_FIND_OPTION_PRINT + " "; //$NON-NLS-1$
						    		
							    	// With no search string, only the file list is produced and
							    	// grep is not run.
							    	if (searchString != null && searchString.length() > 0)
							    	{
							    		commandToRun = commandToRun + S_FIND_OPTION_EXEC + " "; //$NON-NLS-1$

								    	//add the grep portion to the command: line numbers, optional case insensitivity
								    	//and, on non z/OS systems, binary files treated as text
								    	commandToRun = commandToRun + S_GREP_COMMAND + " "; //$NON-NLS-1$
										commandToRun = commandToRun + S_GREP_OPTION_LINE_NUMBERS + " "; //$NON-NLS-1$
										if (!caseSensitive)
										{
											commandToRun = commandToRun + S_GREP_OPTION_CASE_INSENSITIVE + " "; //$NON-NLS-1$
										}
										if (!isZOSSystem)
										{
											commandToRun = commandToRun + S_GREP_OPTION_BINARY_AS_TEXT + " "; //$NON-NLS-1$
										}
			
										//a lone '*' matches everything
										if ("*".equals(searchString)) //$NON-NLS-1$
										{
											searchString = ".*"; //$NON-NLS-1$
										}
										
										//convert unescaped '?' and '*' wildcards into their regex forms
										boolean anyQuestionMarks = searchString.indexOf("?") >= 0; //$NON-NLS-1$
										boolean anyAsterisks = searchString.indexOf("*") >= 0; //$NON-NLS-1$
										
										// An unescaped '?' becomes '.' and an unescaped '*'
										// becomes ".*"; characters preceded by a backslash are
										// kept with the backslash. For example, "a?b*" becomes
										// "a.b.*".
										if (stringRegex || anyQuestionMarks || anyAsterisks)
										{
											boolean doRegex = false;
											StringBuffer buf = new StringBuffer();
											for (int si = 0; si < searchString.length(); si++)
											{
												char charToAdd = searchString.charAt(si);
												if (charToAdd == '?')
												{
													//check for previous char as backslash
													boolean replaceWithDot = false;
													if (si == 0)
													{
														replaceWithDot = true;
													}
													else
													{
														if (searchString.charAt(si-1) != '\\')
														{
															replaceWithDot = true;
														}
													}
													
													if (replaceWithDot)
													{
														doRegex = true;
														charToAdd = '.';
													}
												}
												else if (charToAdd == '*')
												{
													//check for previous char as backslash
													boolean replaceWithDotStar = false;
													if (si == 0)
													{
														replaceWithDotStar = true;
													}
													else
													{
														if (searchString.charAt(si-1) != '\\')
														{
															replaceWithDotStar = true;
														}
													}
													
													if (replaceWithDotStar)
													{
														doRegex = true;
														buf.append('.');
													}
												}
												
												buf.append(charToAdd);
											}
											
											if (stringRegex || doRegex)
											{
												commandToRun = commandToRun + S_GREP_OPTION_EXTENDED_REGEX + " "; //$NON-NLS-1$
											}
				
											searchString = buf.toString();
										}
				
										// -e placed right before the pattern keeps a pattern
										// that begins with '-' from being read as a grep
										// option.
										commandToRun = commandToRun + S_GREP_OPTION_STRING_REGEX + " "; //$NON-NLS-1$
										//put quotes around the search string and then search
										commandToRun = commandToRun + "\"" + escapeForDoubleQuotes(searchString) + "\" "; //$NON-NLS-1$ //$NON-NLS-2$
										
										// The backslash stops the shell from taking ';' as a
										// command separator, so find receives it as the end of
										// -exec.
										commandToRun = commandToRun + "{} \\;"; //$NON-NLS-1$
							    	}
							    	
						    		if (filters.size() > 1)
									{
						    			commandToRun = commandToRun + " ; "+S_DONE_KEYWORD; //$NON-NLS-1$
									}
								}
								
								// searchString here holds the converted form from the last folder
								// processed on this connection.
								RSEGrepSearchConfiguration config = new RSEGrepSearchConfiguration(new RSEGrepSearchResultsManager(searchString));
								RSEGrepSearchSimpleRemoteAction action = new RSEGrepSearchSimpleRemoteAction(userInfo, commandToRun, Display.getDefault(), actionEnvInfo, config, ss, isZOSSystem);
								config.setAction(action);
								
								// The search description uses the first file name entry and the
								// original, unconverted search string.
								final SystemSearchString sysSearchString = new SystemSearchString(originalSearchString, caseSensitive, stringRegex, fileNames.elementAt(0), fileNameCaseSensitive, fileNameRegex, includeArchives, includeSubfolders);
								
								//grab the remote folder the results are shown under
								IRemoteFile remoteFile = null;
								try
								{
									// Failure to resolve the folder is only traced. remoteFile
									// then stays null, and the result set is neither named nor
									// populated, nor is the action run.
									remoteFile = ss.getRemoteFileObject(searchFolders.elementAt(firstIndex), new NullProgressMonitor());
								}
								catch (SystemMessageException e)
								{
									GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Exception occurred while getting remote file: "+e.getMessage(), 40); //$NON-NLS-1$
								}
								// A new result set is created for each connection, so
								// getSearchResult returns the one for the last connection handled.
								searchResultSet = new HostSearchResultSet();
								if (remoteFile != null && ss instanceof FileServiceSubSystem)
								{
									if (fromTPFSearchTab){
										searchResultSet.setName(searchName);
									}
									else{
										String name = remoteFile.getAbsolutePath() + " - " + sysSearchString.getFileNamesString() + " (" + sysSearchString.getTextString() + ")";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
										searchResultSet.setName(name);
									}
									
									config.setParentResultSet(searchResultSet);
									config.setSearchString(sysSearchString);
									config.setStatus(0);
									searchResultSet.addSearchConfiguration(config);
									
									// Non-UI searches fill the result set without opening the
									// search results view.
									if(!isNonUISearch){
										SystemSearchUI searchUI = SystemSearchUI.getInstance();
										SystemSearchViewPart searchPart = searchUI.activateSearchResultView();
										searchPart.addSearchResult((IAdaptable)searchResultSet);
									}
									action.run();
								}
								// Page settings are saved only for searches started from this
								// page, not those from the TPF search tab.
								if (action.getRanOK()){
									result = true;
									if (!fromTPFSearchTab){
										writeConfiguration();
										writeData();
									}
								}
							} //end if (indices != null
						
						} //end while (iter.hasNext
				    } //end if (iter != null
				} //end if (connections != null
			} //end if (connectionToFilesHash != null
		}
		catch (Exception e)
		{
			GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Exception occurred while running grep search: "+e.getMessage(), 40); //$NON-NLS-1$
		}
		
		return result;
	}


	/**
	 * May return null before any search has run, and holds only the last connection's results.
	 */
	public IHostSearchResultSet getSearchResult() {
		return searchResultSet;
	}


	/**
	 * Must be set before doGrepSearch to keep the search results view from being activated.
	 */
	public void setNonUISearch(boolean isNonUISearch) {
		this.isNonUISearch = isNonUISearch;
		
	}
}
