/*
 * Saves migration scan results (marker information) to an events file and loads them back as
 * marker attribute maps. writeResultsToFile writes an identifier line and a date line, then one
 * entry per marker built by getEventFileLineFor. readMigrationResultsFile skips the header lines,
 * gathers each entry (an entry may span several physical lines) and turns it into a map through
 * getAttributeMapForLine, which splits the entry on the separator. Results and I/O failures are
 * reported as message text in a Reply or a ReadMigrationEventsFileResult, and the two static Class
 * fields are loaded lazily only to name trace output.
 */
package com.ibm.tpf.ztpf.migration.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.actions.ActionResources;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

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
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class TPFMigrationEventsFileUtility {

	// Format is V1:ErrorID:ErrorMessage:ConnectionPath:StartLine:StartColumn:EndLine:EndColumn:Confidence
	// :fixClassId:fixInformation ... Last two appear if this is a fixable error, while the date stamp
	// line is prefixed by S_DATE_PREFIX
	public static final String S_ATTRIBUTE_SEPARATOR = ":"; //$NON-NLS-1$
	/**
	 * Header lines are recognised on reading with startsWith against these resource strings, so a
	 * file written with different resource text is not recognised as having a header.
	 */
	public static final String S_MIGRATION_FILE_IDENTIFIER = ActionResources.getString("PerformMigrationScanAction.eventFileIdentifier"); //$NON-NLS-1$
	public static final String S_DATE_PREFIX = ActionResources.getString("PerformMigrationScanAction.eventFileDatePrefix"); //$NON-NLS-1$
	/**
	 * Every entry starts with this tag, and the reader treats any line starting with it as the
	 * start of a new entry.
	 */
	public static final String S_VERSION_1 = "V1"; //$NON-NLS-1$
	
	// For trace support
	static Class utilityClass;
	/**
	 * Loaded lazily by getAttributeMapForLine, and used only as the trace source name.
	 */
	static Class scanActionClass;
	
	/**
	 * Replaces the contents of the file's local replica with the header and one line per marker.
	 * The reply keeps RC -5 with no message when outputFile is null or the replica is missing. A
	 * null results array writes only the two header lines and reports zero results.
	 */
	public static Reply writeResultsToFile(MarkerInformation[] results, ISupportedBaseItem outputFile ) {
		
		
		// -5 stays in place for every path except a complete write; only the success path sets 0.
		Reply result = new Reply(-5);
		
		if (outputFile != null) {
			
			// Ensure the file exists
			if (!outputFile.exists()) {
				outputFile.create();
			}				
			
			// Get the local replica (where it lives in the workspace)
			IFile localReplica = outputFile.getLocalReplica();	
			
			// Both checks are needed: create() may still leave no usable replica, and then nothing
			// is written and the default reply is returned.
			if (localReplica != null ) {
				if (((IResource)localReplica).exists()) {
					BufferedWriter writer = null;
					try {
						
						// Now write it out with a simple buffered writer
						File outFile = new File(((IResource)localReplica).getLocation().toOSString());	
						// FileWriter without the append flag truncates, so a previous results file
						// is fully overwritten.
						writer = new BufferedWriter( new FileWriter(outFile) );
						writer.write(S_MIGRATION_FILE_IDENTIFIER);
						writer.newLine();
						
						// Write the date
						Date today = new Date();
						// The default SimpleDateFormat pattern depends on the default locale and
						// has no seconds; the reader parses with the same default constructor, so
						// both sides must agree on the locale.
						SimpleDateFormat formatter = new SimpleDateFormat();
						String dateText = formatter.format(today);
						// No separator follows the date, because each result writes its separator
						// before itself; the file therefore ends without a trailing line
						// separator.
						writer.write(S_DATE_PREFIX+dateText);
						
						// Counted only for the success message; it is 0 for a null array.
						int numResults = (results == null) ? 0 : results.length;
						
						// Now write out each result
						for ( int i=0;results != null && i<results.length;i++) {
							writer.newLine(); // write the platform dependent line separator
							// Write out this line
							String resultLine = getEventFileLineFor(results[i]);
							writer.write(resultLine);
						}						
						
						// Flush and close
						writer.flush();
						// Closed before save so the resource tree is refreshed with the complete
						// content on disk.
						writer.close();
							
						// Save the output file in the resource tree to reflect new content
						outputFile.save(false);
							
						result.setRC(0);
						SystemMessage resultMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6545"); //$NON-NLS-1$
						// The message carries the count of results and the file.
						resultMsg.makeSubstitution(new Integer(numResults), outputFile);
						result.setErrorMsg(TPFToolActionUtility.extractTextFrom(resultMsg));							
					} catch (IOException e) {
						// The file may already be truncated or partly written at this point; only
						// the error message reports it.
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e2) {
								// The write error below is the one reported
							}
						}
						// Report the error in the reply
						result.setRC(-5);
						SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6544"); //$NON-NLS-1$
						errorMsg.makeSubstitution(outputFile, e.getMessage());
						result.setErrorMsg(TPFToolActionUtility.extractTextFrom(errorMsg));								
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * An entry begins at a line starting with the version tag and absorbs every following line
	 * that is not a header or a new entry, joined with a newline. For example, lines "V1:A:msg",
	 * "more", "V1:B:..." yield a first entry "V1:A:msg\nmore". Each entry is converted only when
	 * the next entry starts or the file ends. A null file or replica returns an empty vector and
	 * no error message.
	 */
	public static ReadMigrationEventsFileResult readMigrationResultsFile(ISupportedBaseItem resultsFile) {
		
		// Vector of attribute maps, one per entry read from the file.
		Vector allMaps = new Vector();
		// Set to null on any fatal error, so the caller receives null maps together with an error
		// message and never a partial list.
		Vector returnResult = allMaps;
		String serrorMsg = null;
		ReadMigrationEventsFileResult fileResults = new ReadMigrationEventsFileResult();
		
		if (resultsFile != null) {
			
			IFile localReplica = resultsFile.getLocalReplica();
			if (localReplica != null) {
				// Read it
				File file = new File ( ((IResource)localReplica).getLocation().toOSString());
				BufferedReader reader = null;
				
				try {
					reader = new BufferedReader ( new FileReader (file));
					String nextLine = reader.readLine();

					
					// The file starts with the migration identifier and
					// a date prefix followed by the date
					String previousLine = null;
					Date scanDate = null;
					
					while (true) {
						
						if (nextLine != null) {
							// First let's check for the identifier and the date.
							if (nextLine.startsWith(S_MIGRATION_FILE_IDENTIFIER)) {
								nextLine = reader.readLine();
								continue;
							}
							else {	
								if (nextLine.startsWith(S_DATE_PREFIX)) { 
									// A date prefix with nothing after it is skipped; scanDate
									// stays null, so the first entry later aborts with TPFC6547.
									if (nextLine.length() > S_DATE_PREFIX.length()) {
										String dateText = nextLine.substring(S_DATE_PREFIX.length());
										DateFormat format = new SimpleDateFormat();
										try {
											scanDate = format.parse(dateText);
											nextLine = reader.readLine();
											continue;
										} catch (ParseException e) {
											// nextLine is not advanced, so control falls to the
											// end-of-entry block below, which always ends the
											// loop; if that block finds a pending entry and no
											// date, its message replaces this one.
											SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6546"); //$NON-NLS-1$
											errorMsg.makeSubstitution(resultsFile, dateText);
											serrorMsg = TPFToolActionUtility.extractTextFrom(errorMsg);	
											returnResult = null;
										}
									}
									else {
										nextLine = reader.readLine();
										continue;
									}
								}	
								else {
									if ( nextLine.startsWith(S_VERSION_1) ) {
										// The first entry is held rather than parsed, because
										// continuation lines may still follow it.
										if (previousLine == null) {
											previousLine = nextLine;
											nextLine = reader.readLine();
											continue;										
										}
										else { 
											// A date must be read before any entry can be
											// converted, since each map is stamped with it;
											// without one the whole read fails.
											if (scanDate != null) {
												Map result = getAttributeMapForLine(previousLine, scanDate, fileResults);
												if (result != null) {
													// Entries that fail validation are not fatal; they
													// are recorded as ignored lines and reading
													// continues.
													allMaps.addElement(result);
												}
												else {
													SystemMessage lineReadError = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI2001"); //$NON-NLS-1$
													lineReadError.makeSubstitution(previousLine);
													fileResults.addIgnoredLineMessage(TPFToolActionUtility.extractTextFrom(lineReadError));
												}
												previousLine = null;
												previousLine= nextLine;
												nextLine = reader.readLine();
												continue;
											}
											else {
												SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6547"); //$NON-NLS-1$
												serrorMsg = TPFToolActionUtility.extractTextFrom(errorMsg);		
												returnResult = null;
												break;
											}										
										}								
									}
									else {
										// Continuation of the previous entry; ignored before the first entry is found.
										if (previousLine != null) {
											// Build up the string, including the newline (only here).
											previousLine = previousLine + "\n" + nextLine;
										}
										nextLine = reader.readLine();
										continue;				
									}
								}
							}
						}
						
						// End of file or an unreadable date: build the last pending entry if we have it.
						if (previousLine != null) {
							if (scanDate != null) {
								Map result = getAttributeMapForLine(previousLine, scanDate, fileResults);	
								if (result != null) {
									allMaps.addElement(result);
								}
								else {
									SystemMessage lineReadError = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI2001"); //$NON-NLS-1$
									lineReadError.makeSubstitution(previousLine);
									fileResults.addIgnoredLineMessage(TPFToolActionUtility.extractTextFrom(lineReadError));
								}
								break;								
							}
							else {
								SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6547"); //$NON-NLS-1$
								serrorMsg = TPFToolActionUtility.extractTextFrom(errorMsg);		
								returnResult = null;
								break;								
							}
						}
						else {
							break;
						}										
					}
					reader.close();
				} catch (FileNotFoundException e) {
					SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6549"); //$NON-NLS-1$
					errorMsg.makeSubstitution(resultsFile, e.getMessage());
					serrorMsg = TPFToolActionUtility.extractTextFrom(errorMsg);	
					returnResult = null;								
				} catch (IOException e) {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e2) {
							// The read error below is the one reported
						}
					}
					SystemMessage errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6549"); //$NON-NLS-1$
					errorMsg.makeSubstitution(resultsFile, e.getMessage());
					serrorMsg = TPFToolActionUtility.extractTextFrom(errorMsg);	
					returnResult = null;								
				}
			}
		}
		
		// Either the vector of maps, which may be empty, or null after a fatal error.
		fileResults.setAttributeMaps(returnResult);
		fileResults.setErrorMsg(serrorMsg);
		return fileResults;
	}
	
	/*
	 * Returns the marker attribute map for one entry of the events file, or null if the
	 * entry is invalid.
	 */
	private static Map getAttributeMapForLine(String line, Date errorDate, ReadMigrationEventsFileResult readResults) {

		// StringTokenizer treats consecutive separators as one, so an empty field, or a separator
		// inside the message or path, shifts the later fields to the wrong positions.
		Map attributeMap = null;
		
		if (line != null) {
			
			String id = null;
			String message = null;
			ConnectionPath fileLocation = null;
			int startLine = -1;
			int startColumn = -1;
			int endLine = -1;
			int endColumn = -1;			
			boolean isDefinite = true;
			String fixClassId = null;
			String fixInformation = null;
			
			// Tokenize based on :
			StringTokenizer token = new StringTokenizer(line, S_ATTRIBUTE_SEPARATOR);
			int tokenIndex = 0;
			String nextToken;
			while (token.hasMoreTokens()) {
				
				nextToken = token.nextToken();
				
				// Token positions follow the V1 layout: version, ID, message, path, start line,
				// start column, end line, end column, definite flag, then the optional fix class
				// ID and fix information.
				switch (tokenIndex) {
					case 0 :
						// Version
						break;
					case 1 :
						id = nextToken;
						break;
					case 2 :
						message = nextToken;
						break;
					case 3 :
						try {
							// An invalid path leaves fileLocation null, which rejects the entry
							// below after the trace is written.
							fileLocation = ConnectionManager.createConnectionPath(nextToken,ConnectionPath.IS_NOT_DIRECTORY);	
						} catch (InvalidConnectionInformationException e) {
							if (utilityClass == null) {
								try {
									utilityClass = Class.forName ("com.ibm.tpf.ztpf.migration.util.TPFMigrationEventsFileUtility");
								} catch (ClassNotFoundException e1) {
								    throw new NoClassDefFoundError(e1.getMessage());
								}
							}
							ZTPFMigrationPlugin.writeTrace(utilityClass.getName(), 
									   "Exception while creating connection information from saved single source events file.  " +
									   "Exception: " + e.getMessage(),  //$NON-NLS-1$
									   30, Thread.currentThread());
						}
						break;
					case 4 :
						// Start Line
						startLine = getIntegerValue(nextToken);
						break;
					case 5 :
						// Start Column
						startColumn = getIntegerValue(nextToken);
						break;
					case 6 :
						// End line
						endLine = getIntegerValue(nextToken);
						break;
					case 7 :
						// End Column
						endColumn = getIntegerValue(nextToken);
						break;	
					case 8 :
						// Definite
						isDefinite = getBooleanValue(nextToken,isDefinite);
						break;		
					case 9 :
						// FixingClassId
						fixClassId = nextToken;
						break;	
					case 10 :
						// Fix information
						fixInformation = nextToken;
						break;			
					default :
						// Fix information that itself contained the separator
						if (fixInformation != null) {
							fixInformation = fixInformation + S_ATTRIBUTE_SEPARATOR + nextToken;
						}
				}
				
				tokenIndex++;
			}
			
			if ( (id != null) && (message != null) && (fileLocation != null) 
				 && (startLine >= 0) && (startColumn >= 0) && (endLine >= 0)) {
				
				// Build up the marker info.  Without a saved end column the location covers the whole start line.
				MarkerInformation markerInfo = null;
				SourceFileRangeLocation location = null;
				if ( endColumn > 0 ) {
					location = new SourceFileRangeLocation(startLine,startColumn, endLine,endColumn);
				}
				else {
					location = new SourceFileRangeLocation(startLine);
				}
				if (fixClassId != null ) {
					markerInfo = new MarkerInformation(fileLocation,id,location,message,fixInformation,fixClassId);
				}
				else {
					markerInfo = new MarkerInformation(fileLocation,id,location,message);
				}
				markerInfo.setIsDefinite(isDefinite);
				attributeMap = TPFMigrationMarkersUtility.getAttributeMap(markerInfo,errorDate);
				// Only files of accepted entries are recorded as included.
				readResults.addIncludedFile(fileLocation);
			}
			else {
				// attributeMap stays null here, which makes the caller record the line as ignored.
				if (scanActionClass == null) {
					try {
						scanActionClass = Class.forName ("com.ibm.tpf.ztpf.migration.actions.PerformMigrationScanAction");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				ZTPFMigrationPlugin.writeTrace(scanActionClass.getName(), 
						   ExtendedString.substituteOneVariableInError("Invalid entry found in migration scan results file: '{0}'",line),
						   50, Thread.currentThread());
				
			}
		}	
		
		return attributeMap;
	}
	
	// Get the line based on an already-updated marker result
	private static String getEventFileLineFor(MarkerInformation result) {
		
		String lineText = null;
		if (result != null) {
			String errorID = result.getErrorID();
			String messageText = result.getErrorMessage();
			String UNCName = result.getFile().getDisplayName();
			String startLine = result.getErrorLocation().getStartLineNumber() + ""; //$NON-NLS-1$
			String startColumn = result.getErrorLocation().getStartColumnNumber() + ""; //$NON-NLS-1$
			String endLine = result.getErrorLocation().getEndLineNumber() + ""; //$NON-NLS-1$
			String endColumn = result.getErrorLocation().getEndColumnNumber() + ""; //$NON-NLS-1$
			String isDefinite = String.valueOf(result.getIsDefinite());
			String fixClassId = result.getFixClassID();
			String fixInformation = result.getFixInformation();
			lineText = S_VERSION_1 + S_ATTRIBUTE_SEPARATOR + errorID + S_ATTRIBUTE_SEPARATOR + messageText + S_ATTRIBUTE_SEPARATOR +
			UNCName + S_ATTRIBUTE_SEPARATOR +
			startLine+S_ATTRIBUTE_SEPARATOR+startColumn+ 
			S_ATTRIBUTE_SEPARATOR +endLine+S_ATTRIBUTE_SEPARATOR+endColumn + S_ATTRIBUTE_SEPARATOR+isDefinite;
			if (fixClassId != null) {
				lineText = lineText + S_ATTRIBUTE_SEPARATOR + fixClassId;
				if (fixInformation != null) {
					lineText = lineText + S_ATTRIBUTE_SEPARATOR + fixInformation;
				}
			}
		}
		
		return lineText;
	}
	
	/**
	 * Returns -1 for text that is not an integer, after printing the stack trace.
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
	 * Returns defaultValue unless the text is exactly "true" or "false"; null also keeps the
	 * default.
	 */
	private static boolean getBooleanValue(String stringBoolean, boolean defaultValue) {
		boolean result = defaultValue;
		if (stringBoolean != null) {
			if (stringBoolean.equals(String.valueOf(true))) {
				result = true;
			}
			else {
				if (stringBoolean.equals(String.valueOf(false))) {
					result = false;
				}
			}
		}
		return result;
	}
	
	
}
