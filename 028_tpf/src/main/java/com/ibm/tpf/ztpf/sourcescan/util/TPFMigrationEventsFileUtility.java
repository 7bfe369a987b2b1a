package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.sourcescan.actions.ActionResources;
import com.ibm.tpf.ztpf.sourcescan.actions.PerformSourceScanAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Tools to read/write migration events files.
 */
public class TPFMigrationEventsFileUtility {

	public static final String S_OLD_ATTRIBUTE_SEPARATOR = ":";	//$NON-NLS-1$
	public static final String S_ATTRIBUTE_SEPARATOR = "|||";	//$NON-NLS-1$
	public static final String S_MIGRATION_FILE_IDENTIFIER =
		ActionResources.getString("PerformSourceScanAction.eventFileIdentifier"); //$NON-NLS-1$
	public static final String S_IGNORED_ERROR_SECTION_IDENTIFIER = 
		ActionResources.getString("PerformSourceScanAction.ignoredErrorSectionIdentifier"); //$NON-NLS-1$
	public static final String S_DATE_PREFIX =
		ActionResources.getString("PerformSourceScanAction.eventFileDatePrefix"); //$NON-NLS-1$
	public static final String GROUP_PREFIX = ActionResources.getString("PerformSourceScanAction.groupPrefix"); //$NON-NLS-1$
	public static final String S_VERSION_1	= "V1";		  //$NON-NLS-1$
	public static final String S_VERSION_2	= "V2";		  //$NON-NLS-1$
	public static final String S_VERSION_3	= "V3";		  //$NON-NLS-1$
	public static final String S_VERSION_4	= "V4";		  //$NON-NLS-1$

	/**
	 * Constructor for TPFMigrationEventsFileUtility.
	 */
	public TPFMigrationEventsFileUtility() {
		super();
	}
	
	public static Reply writeResultsToFile(MarkerInformation[] errorListResults,
										   GroupModelObject group,
										   ISupportedBaseItem outputFile)
	{
		// There are no ignored errors here, but the ignored section identifier is still written so
		// the file layout matches the full form.
		return writeResultsToFile(errorListResults, null, group, outputFile);
	}

	/**
	 * Write the marker information out to an events file
	 * 
	 * @param errorListResults - errorListResults to be written
	 * @param ignoreErrorListResults - ignored errors that were found by the scanner.
	 * @param group - the group the scanned markers belong to
	 * @param outputFile - file that will contain the results
	 * @return success (rc = 0) or failure (rc = -6)
	 */
	public static Reply writeResultsToFile(MarkerInformation[] errorListResults,
									       MarkerInformation[] ignoreErrorListResults,
									       GroupModelObject group,
			                               ISupportedBaseItem outputFile)
	{
		// The reply stays at -6 with no message when there is no output file or its local replica
		// does not exist.
		Reply result = new Reply(-6);
		BufferedWriter writer = null;
						
		if (outputFile != null) {
			// save results to the file
						
			// ensure file exists
			if (!outputFile.exists()) {
				outputFile.create();
			}
		
			IFile localReplica = outputFile.getLocalReplica();
			if (localReplica != null && localReplica.exists()) {
	
				try {
					File outFile = new File(localReplica.getLocation().toOSString());
	
					// open the file
					writer = new BufferedWriter(new FileWriter(outFile));
								
					// first write out the identifier of the events file
					writer.write(S_MIGRATION_FILE_IDENTIFIER);
					writer.newLine();
									
					// write out the date that the results were scanned
					Date today = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat();
					String dateText = formatter.format(today);
				
					writer.write(S_DATE_PREFIX + dateText);
					writer.newLine();
					
					// No newline is written here. Each error entry below writes its newline before
					// its text, so the group line ends only when something follows it.
					writer.write(GROUP_PREFIX + group.getID());
					
					// go through all errorListResults and write them
					int numResults = ((errorListResults == null) ? 0 : errorListResults.length);
					// The count starts at the number of errors, drops by one for each entry that
					// cannot be written and rises by one for each ignored entry written. TPFC6545
					// therefore reports every entry line in the file.
					int numValidResults = numResults;
					for (int i = 0; errorListResults != null && i < errorListResults.length; i++) {
						String resultLine = getEventFileLineFor(errorListResults[i]);
						if (resultLine != null) {
							writer.newLine();
							writer.write(resultLine);
						} else {
							numValidResults--;
						}
					}
					
					// next switch sections and write out ignored error list results
					
					// first write out the identifier of the ignored error section
					writer.newLine();
					writer.write(S_IGNORED_ERROR_SECTION_IDENTIFIER);			
					writer.newLine();
					for (int i = 0; ignoreErrorListResults != null && i < ignoreErrorListResults.length; i++) {
						String resultLine = getEventFileLineFor(ignoreErrorListResults[i]);
						if (resultLine != null) {
							writer.write(resultLine);
							writer.newLine();
							numValidResults++;
						}
					}
					
					// flush to disk
					writer.flush();
						
					// make sure to close the file
					writer.close();
			
					// save the file
					outputFile.save(false);
					
					// made it through without problems!
					result.setRC(0);
					SystemMessage resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6545"); //$NON-NLS-1$
					resultMsg.makeSubstitution(new Integer(numValidResults), outputFile);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultMsg));
				} catch (IOException e) {
					result.setRC(-6);
					SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6544"); //$NON-NLS-1$
					errorMsg.makeSubstitution(outputFile, e.getMessage());
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Write marker information to disk in post processed CSV format.
	 */
	public static Reply writePostProcessedResultsToFile(MarkerInformation[] results,
			                                            GroupModelObject group,
			                                            ISupportedBaseItem outputFile)
	{
		Reply result = new Reply(-6);
		BufferedWriter writer = null;
						
		if (outputFile != null) {
			// save results to the file
						
			// ensure file exists
			if (!outputFile.exists()) {
				outputFile.create();
			}
		
			IFile localReplica = outputFile.getLocalReplica();
			if (localReplica != null && localReplica.exists()) {
	
				try {
					File outFile = new File(localReplica.getLocation().toOSString());
	
					// open the file
					writer = new BufferedWriter(new FileWriter(outFile));
								
					// first write out the identifier of the events file
					writer.write(S_MIGRATION_FILE_IDENTIFIER);
					writer.newLine();
									
					// write out the date that the results were scanned
					Date today = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat();
					String dateText = formatter.format(today);
				
					writer.write(S_DATE_PREFIX + dateText);
					writer.newLine();

					// write the header line
					if (ConnectionPlugin.getDefault() != null && ConnectionPlugin.getDefault().getResourceBundle() != null) {
						ResourceBundle rb = ConnectionPlugin.getDefault().getResourceBundle();
					
						StringBuffer buf = new StringBuffer();
						buf.append(rb.getString("com.ibm.tpf.view.ErrorList.col.id")).append(",");	//$NON-NLS-1$ //$NON-NLS-2$
						buf.append(rb.getString("com.ibm.tpf.view.ErrorList.col.severity")).append(",");	//$NON-NLS-1$ //$NON-NLS-2$
						buf.append(rb.getString("com.ibm.tpf.view.ErrorList.col.errorLocation")).append(",");	//$NON-NLS-1$ //$NON-NLS-2$
						buf.append(rb.getString("com.ibm.tpf.view.ErrorList.col.srcFile")).append(",");	//$NON-NLS-1$ //$NON-NLS-2$
						buf.append(rb.getString("com.ibm.tpf.view.ErrorList.col.scanName")); //$NON-NLS-1$
						
						if (buf != null && buf.toString() != null) {
							writer.write(buf.toString());
							writer.newLine();
						}
					}
					
					// go through all results and write them
					int numResults = ((results == null) ? 0 : results.length);
					int numValidResults = numResults;
					for (int i = 0; results != null && i < numResults; i++) {
						if (results[i] != null) {
							StringBuffer buf = new StringBuffer();
							MarkerInformation curResult = results[i];
							
							String errorID = curResult.getErrorID();
							String UNCName = curResult.getFile().getDisplayName();
							
							String startLine = "", startColumn = "", endLine = "", endColumn = "";					 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							// A result without a location writes no row and lowers the reported
							// count.
							if (curResult.getErrorLocation() != null) {
								startLine = String.valueOf(curResult.getErrorLocation().getStartLineNumber());
								startColumn = String.valueOf(curResult.getErrorLocation().getStartColumnNumber());
								endLine = String.valueOf(curResult.getErrorLocation().getEndLineNumber());
								endColumn = String.valueOf(curResult.getErrorLocation().getEndColumnNumber());								
							
								boolean isDefinite = curResult.getIsDefinite();
								int errorType = curResult.getTypeCategory();
								String fixClassId = curResult.getFixClassID();
								buf.append(errorID).append(",");	//$NON-NLS-1$
								buf.append(TPFMigrationMarkersUtility.getSeverity(errorType, (fixClassId!=null), isDefinite)).append(",");	//$NON-NLS-1$
								// Location fields are joined with ";" inside parentheses so that
								// they stay one comma-separated column, for example
								// "(12;4;12;20)".
								buf.append("("); //$NON-NLS-1$
								buf.append(startLine).append(";");
								buf.append(startColumn).append(";");
								buf.append(endLine).append(";");
								buf.append(endColumn);
								buf.append("),");	//$NON-NLS-1$
								buf.append(UNCName).append(",");
								buf.append(group.getName());
								
								writer.write(buf.toString());
								writer.newLine();								
							} else {
								numValidResults--;
							}
							
						}
					}

					
					// flush to disk
					writer.flush();
						
					// make sure to close the file
					writer.close();
			
					// save the file
					outputFile.save(false);
					
					// made it through without problems!
					result.setRC(0);
					SystemMessage resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6644"); //$NON-NLS-1$
					resultMsg.makeSubstitution(new Integer(numValidResults), outputFile);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultMsg));
				} catch (IOException e) {
					result.setRC(-6);
					SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6643"); //$NON-NLS-1$
					errorMsg.makeSubstitution(outputFile, e.getMessage());
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
				} catch (Exception e) {
					result.setRC(-6);
					SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6643"); //$NON-NLS-1$
					errorMsg.makeSubstitution(outputFile, e.getMessage());
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Read migration results back in from files and return vector of attribute maps where
	 * each map corresponds to earlier scan results.
	 */
	public static ReadMigrationEventsFileResult readMigrationResultsFile(ISupportedBaseItem resultsFile)
	{
		Vector<Map> errorMaps = new Vector<Map>();
		Vector<Map> ignoreErrorMaps = new Vector<Map>();

		String serrorMsg = null;
		ReadMigrationEventsFileResult fileResults = new ReadMigrationEventsFileResult();

		Vector<String> logicalLines = new Vector<String>();
		
		// Returns null rather than a result object when there is no file or no local replica, so
		// callers must check for null before reading any message.
		if (resultsFile == null) {
    		return null;
    	}
    	
		IFile localReplica = resultsFile.getLocalReplica();
	
		if (localReplica == null) {
			return null;
		}
		
		File file = new File(localReplica.getLocation().toOSString());
	
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
		
			String line = reader.readLine();
			String accumulator = ""; //$NON-NLS-1$
			
			while (line != null) {
			
				// A physical line starts a new logical entry only if it begins with one of these
				// prefixes. Any other line is a continuation, such as a message that contained
				// line breaks, and is appended to the entry in progress. A continuation line that
				// happens to begin with one of these prefixes would instead start a new entry.
				if (line.startsWith(S_MIGRATION_FILE_IDENTIFIER)
				|| line.startsWith(S_DATE_PREFIX)
				|| line.startsWith(GROUP_PREFIX)
				|| line.startsWith(S_VERSION_1)
				|| line.startsWith(S_VERSION_2)
				|| line.startsWith(S_VERSION_3)
				|| line.startsWith(S_VERSION_4)
				|| line.startsWith(S_IGNORED_ERROR_SECTION_IDENTIFIER)) {

					// might be a new line to process - add what is in the accumulator to list of
					// lines to process.
					if (accumulator.length() > 0) {
						logicalLines.add(accumulator);
						accumulator = ""; //$NON-NLS-1$
					}
				}
				
				// in any case, add the line to the current accumulator
				accumulator = accumulator + ((accumulator.length() > 0) ? "\r\n"	: "") + line;	//$NON-NLS-1$ //$NON-NLS-2$
	
				line = reader.readLine();
			}
		
			// don't forget the last line content that is still in accumulator
			logicalLines.add(accumulator);
		
		} catch (FileNotFoundException e) {
			SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6549"); //$NON-NLS-1$
			errorMsg.makeSubstitution(resultsFile, e.getMessage());
			serrorMsg = AbstractTPFPlugin.extractTextFrom(errorMsg);
		} catch (IOException e) {
			SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6549"); //$NON-NLS-1$
			errorMsg.makeSubstitution(resultsFile, e.getMessage());
			serrorMsg = AbstractTPFPlugin.extractTextFrom(errorMsg);		
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		
		if (serrorMsg != null) {
			fileResults.setErrorMsg(serrorMsg);
		}
		
		Date scanDate = null;
		String groupID = null;
		boolean isIgnoredError = false;
		Iterator<String> it = logicalLines.iterator();
		while (it.hasNext()) {
			
			String line = it.next();
			if (line.startsWith(S_MIGRATION_FILE_IDENTIFIER)) {
				// nothing to do
			} else if (line.startsWith(S_DATE_PREFIX)) {
				if (line.length() > S_DATE_PREFIX.length()) {
					String dateText = line.substring(S_DATE_PREFIX.length());
					
					// The default SimpleDateFormat pattern is the one the writers use. Parsing
					// succeeds only when the file was written with the same default locale
					// pattern.
					DateFormat format = new SimpleDateFormat();
					try {
						scanDate = format.parse(dateText);
					} catch (ParseException e) {
						SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6546"); //$NON-NLS-1$
						errorMsg.makeSubstitution(resultsFile, dateText);
						serrorMsg = AbstractTPFPlugin.extractTextFrom(errorMsg);
						break;
					}
				}
			} else if (line.startsWith(GROUP_PREFIX)) {
				if (line.length() > GROUP_PREFIX.length()) {
					groupID = line.substring(GROUP_PREFIX.length());
				}					
			} else if (line.startsWith(S_IGNORED_ERROR_SECTION_IDENTIFIER)) {
				isIgnoredError = true;
			} else if (line.startsWith(S_VERSION_1)
					|| line.startsWith(S_VERSION_2)
					|| line.startsWith(S_VERSION_3)
					|| line.startsWith(S_VERSION_4)
			) {
				// The date line must come before any entry, because every attribute map is stamped
				// with the scan date. An entry seen earlier stops the whole read with TPFC6547.
				if (scanDate != null) {
					
					// A line that yields no map is reported through TPFS2001 as ignored and does
					// not stop the read.
					Map result = getAttributeMapForLine(line, scanDate, groupID, fileResults);
					if (result != null) {
						if (!isIgnoredError) {
							errorMaps.addElement(result);
						} else {
							ignoreErrorMaps.addElement(result);
						}
					} else {
						// add to output messages
						SystemMessage lineReadError = SourceScanPlugin.getDefault().getPluginMessage("TPFS2001");	// $NON-NLS-1$
						lineReadError.makeSubstitution(line);
						fileResults.addIgnoredLineMessage(AbstractTPFPlugin.extractTextFrom(lineReadError));
					}
				} else {
					// error! haven't seen the date
					SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6547"); //$NON-NLS-1$
					errorMsg.makeSubstitution(resultsFile.getAbsoluteName());
					serrorMsg = AbstractTPFPlugin.extractTextFrom(errorMsg);
					break;
				}
			} else {
			
				// error! unknown line identifier
				SystemMessage lineReadError = SourceScanPlugin.getDefault().getPluginMessage("TPFS2001");	// $NON-NLS-1$
				lineReadError.makeSubstitution(line);
				fileResults.addIgnoredLineMessage(AbstractTPFPlugin.extractTextFrom(lineReadError));
			}
		}
	
		// Any error, whether from reading the file, parsing the date or finding an entry before
		// the date, discards every parsed map, so callers get either a message or the maps, never
		// both.
		if (serrorMsg != null) {
			fileResults.setErrorMsg(serrorMsg);
		} else {
			fileResults.setErrorAttributeMaps(errorMaps);
			fileResults.setIgnoreErrorAttributeMaps(ignoreErrorMaps);
		}
		
		return fileResults;
	}
	
	/**
	 * Returns null when a required field is missing or invalid. Otherwise it also records the
	 * entry's file as an included file in the read results.
	 */
	private static Map getAttributeMapForLine(String line, Date errorDate, String groupID, ReadMigrationEventsFileResult readResults) {
		
		Map attributeMap = null;
		if (line != null) {
			
			// determine the version
			String version = null;
			String id = null;
			String message = null;
			ConnectionPath fileLocation = null;
			int startLine = -1;
			int startColumn = -1;
			int endLine = -1;
			int endColumn = -1;
			boolean isDefinite = true;
			// V1 lines carry no type field, so they keep this default of 1.
			int type = 1;
			String fixClassId = null;
			String fixInformation = null;
			String projectName = null;
			
			// tokenize the line with the separator that was included for that version
			String separator = S_ATTRIBUTE_SEPARATOR;
			// V1 and V2 lines use ":" to separate fields, while V3 and V4 lines use "|||".
			if (isBeforeVersionThree(line)) {
				separator = S_OLD_ATTRIBUTE_SEPARATOR;	
			}
			
			// Field positions depend on the version. V1: 9 fixClassId, 10 onward fixInformation.
			// V2/V3: 9 type, 10 fixClassId, 11 onward fixInformation. V4: 9 type, 10 projectName,
			// 11 fixClassId, 12 onward fixInformation.
			String[] tokens = getSeparatedTokens(line, separator);
			for (int tokenIndex = 0; tokenIndex < tokens.length; tokenIndex++) {
				String nextToken = tokens[tokenIndex];
				switch (tokenIndex) {
					case 0:
						// version
						version = nextToken;
						break;
					case 1:
						// id
						id = nextToken;
						break;
					case 2:
						// message
						message = nextToken;
						break;
					case 3:
						// includeFile
						try {
							// A path that cannot be turned into a connection path leaves
							// fileLocation null, so the entry is later rejected as incomplete.
							fileLocation = ConnectionManager.createConnectionPath(nextToken, ConnectionPath.IS_NOT_DIRECTORY);
						} catch (InvalidConnectionInformationException e) {
							SourceScanPlugin.writeTrace(
									TPFMigrationEventsFileUtility.class.getName(),
									"Exception while creating connection information from saved single source events file.  Exception: " + e.getMessage(), //$NON-NLS-1$
									30, Thread.currentThread());
						}
						break;
					case 4:
						// lineNumber
						startLine = getIntegerValue(nextToken);
						break;
					case 5:
						// start column
						startColumn = getIntegerValue(nextToken);
						break;
					case 6:
						// end line
						endLine = getIntegerValue(nextToken);						
						break;					
					case 7:
						// end column
						endColumn = getIntegerValue(nextToken);
						break;		
					case 8:
						// isDefinite
						isDefinite = getBooleanValue(nextToken, isDefinite);
						break;
					case 9:
						// type
						if( version!=null && version.equals(S_VERSION_1))
							fixClassId=nextToken;
						else
							type = getIntegerValue(nextToken);
						break;
					case 10:
						// build up fixInformation
						if( version!=null && version.equals(S_VERSION_1))
							fixInformation=nextToken;
						else if( version!=null && version.equals(S_VERSION_4)) 
							projectName = nextToken;
						else
							fixClassId=nextToken;
						break;
					case 11:
						// build up fixInformation
						if( version!=null && version.equals(S_VERSION_1)) {
							if(fixInformation!=null)
								fixInformation+=S_ATTRIBUTE_SEPARATOR+nextToken;
						} else if( version!=null && version.equals(S_VERSION_4))
							fixClassId = nextToken;
						else 
							fixInformation=nextToken;
						break;
					case 12:
						if( version!=null && version.equals(S_VERSION_4))
							fixInformation = nextToken;
						else if(fixInformation!=null)
							fixInformation+=S_ATTRIBUTE_SEPARATOR+nextToken;
						break;
					// Tokens past the last fixed field are joined back onto fixInformation with
					// "|||", so fix text that contained the separator is rebuilt. Nothing is
					// appended unless fixInformation was already set.
					default:
						// build up fixInformation
						if(fixInformation!=null)
							fixInformation+=S_ATTRIBUTE_SEPARATOR+nextToken;
						break;						
				}
			}
			
			// do we have all the needed data?  do we need any of the optional data?
			if (id != null && type >= 0 && message != null && fileLocation != null
				&& startLine >= 0 && startColumn >= 0 && endLine >= 0)
			{
				MarkerInformation markerInfo = null;
				SourceFileRangeLocation location = null;
				if (endColumn > 0) {
					location = new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn);
				} else {
					location = new SourceFileRangeLocation(startLine);
				}
				if( fixClassId!=null )	{
					markerInfo = new MarkerInformation(fileLocation, id, isDefinite, type, location, message, fixInformation, fixClassId);
				} else
					markerInfo = new MarkerInformation(fileLocation, id, isDefinite, type, location, message);
				markerInfo.setGroupID(groupID);
				markerInfo.setProjectName(projectName);
				attributeMap = TPFMigrationMarkersUtility.getAttributeMap(markerInfo, errorDate);
				readResults.addIncludedFile(fileLocation);
			} else {
				SourceScanPlugin.writeTrace(
						PerformSourceScanAction.class.getName(),
						NLS.bind("Invalid entry found in migration scan results file: ''{0}''", line), //$NON-NLS-1$
						50, Thread.currentThread());
				
			}
		}
		
		return attributeMap;
	}

	/**
	 * Format a line of text for the events file based on the last scan results.  String format is as follows:
	 * <p>
	 * V4|||id|||message|||file|||start_line|||start_column|||end_line|||end_column|||is_definite|||type|||project_name[|||fix_class_id[|||fix_information]]
	 * </p>
	 * 
	 * @param result - information that needs to be converted into a string
	 * @return string for results line or null if can't be created
	 */
	private static String getEventFileLineFor(MarkerInformation result) {
		
		String lineText = null;

		try {

			if (result == null) {
				return lineText;
			}
			
			String errorID = result.getErrorID();
			String messageText = result.getErrorMessage();
			String UNCName = result.getFile().getDisplayName();
	
			String startLine = "", startColumn = "", endLine = "", endColumn = "";					 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (result.getErrorLocation() != null) {
				startLine = String.valueOf(result.getErrorLocation().getStartLineNumber());
				startColumn = String.valueOf(result.getErrorLocation().getStartColumnNumber());
				endLine = String.valueOf(result.getErrorLocation().getEndLineNumber());
				endColumn = String.valueOf(result.getErrorLocation().getEndColumnNumber());						
			} else {
				// can't save a marker that doesn't have location information so don't save it
				return null;
			}
						
			String isDefinite = String.valueOf(result.getIsDefinite());
			String errorType = String.valueOf(result.getTypeCategory());
			String fixClassId = result.getFixClassID();
			String fixInformation = result.getFixInformation();
			String projectName = result.getProjectName();
			
			// Format it as version 4.
			lineText = new StringBuilder(S_VERSION_4).append(
			S_ATTRIBUTE_SEPARATOR).append(errorID).append(
			S_ATTRIBUTE_SEPARATOR).append(messageText).append(
			S_ATTRIBUTE_SEPARATOR).append(UNCName).append(
			S_ATTRIBUTE_SEPARATOR).append(startLine).append(
			S_ATTRIBUTE_SEPARATOR).append(startColumn).append(
			S_ATTRIBUTE_SEPARATOR).append(endLine).append(
			S_ATTRIBUTE_SEPARATOR).append(endColumn).append(
			S_ATTRIBUTE_SEPARATOR).append(isDefinite).append(
			S_ATTRIBUTE_SEPARATOR).append(errorType)
			.toString();
			// An empty project name keeps the V4 layout fixed, so fixClassId always lands at token
			// 11 when it is read back. If no fix class follows, the trailing empty token is
			// dropped on reading and projectName stays null.
			if(projectName==null)
				projectName="";
			if(projectName!=null) {
				lineText += new StringBuilder(S_ATTRIBUTE_SEPARATOR).append(projectName).toString();
			}
			if(fixClassId!=null) {
				lineText += new StringBuilder(S_ATTRIBUTE_SEPARATOR).append(fixClassId).toString();
				if(fixInformation!=null) {
					lineText += new StringBuilder(S_ATTRIBUTE_SEPARATOR).append(fixInformation).toString();
				}
			}
		
		} catch (Exception e) {
			TPFCorePlugin.writeTrace(TPFMigrationEventsFileUtility.class.getName(),
				"Exception while getting line content: " + e.getMessage(), 30); //$NON-NLS-1$
		}
		
		return lineText;
	}

	/**
	 * Returns -1 for text that is not an integer, including an empty field. Every caller treats a
	 * negative value as missing.
	 */
	private static int getIntegerValue(String stringInt) {
		int value = -1;
		try {
			value = Integer.parseInt(stringInt);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Only the exact strings "true" and "false" change the result. Anything else, including null,
	 * returns the default.
	 */
	private static boolean getBooleanValue(String stringBoolean, boolean defaultValue) {
		boolean result = defaultValue;
		
		if (stringBoolean != null) {
			if (stringBoolean.equals(String.valueOf(true))) {
				result = true;
			} else if (stringBoolean.equals(String.valueOf(false))) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * This determines whether the specified line was written in the version 1 or version 2 format,
	 * which uses the old attribute separator.
	 */
	private static boolean isBeforeVersionThree(String line) {
		boolean old = false;
		if (line != null) {
			if (line.startsWith(S_VERSION_1)) {
				old = true;
			} else if (line.startsWith(S_VERSION_2)) {
				old = true;
			}
		}
		return old;
	}
	
	/**
	 * Returns the list of tokens in the specified string with the specified separator.
	 */
	public static String[] getSeparatedTokens(String line, String separator) {
		
		String[] tokens = new String[0];
		
		if (line != null && separator != null) {
			Vector tokensVector = new Vector();
			String nextToken = ""; //$NON-NLS-1$
			int lastIndex = 0;			
			int nextSeparator = line.indexOf(separator);
			while (nextSeparator >= 0) {
				nextToken = line.substring(lastIndex, nextSeparator);
				tokensVector.addElement(nextToken);
				// The search resumes after the full separator, so the ":" and "|||" separators
				// both work.
				lastIndex = nextSeparator + separator.length();
				nextSeparator = line.indexOf(separator, lastIndex);
			}
			
			// if any characters left, add them as the last field
			if (lastIndex < line.length()) {
				nextToken = line.substring(lastIndex);
				tokensVector.addElement(nextToken);
			}
			
			tokens = new String[tokensVector.size()];
			tokens = (String[])tokensVector.toArray(tokens);
		}
		
		return tokens;
	}
}
