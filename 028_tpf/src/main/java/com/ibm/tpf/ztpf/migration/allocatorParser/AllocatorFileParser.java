package com.ibm.tpf.ztpf.migration.allocatorParser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;

import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

/**
 * A parser for the allocator file.  This parser identifies DLM entry point programs
 * and transfer vectors among objects in a single allocator file.  It reduces the
 * allocator file down to a simple data structure that provides
 * the capability to look up program entries.
 * 
 */
public class AllocatorFileParser
{
	/**
	 * A reference to the allocator file to parse
	 */
	private ConnectionPath allocatorFileLocation;
	
	/**
	 * The results of parsing the allocator file
	 */
	private AllocatorFileResult parseResults;

	/**
	 * Constructs an Allocator File Parser with the allocator file to be parsed
	 * 
	 * @param allocatorFile the allocator file to parse
	 */
	public AllocatorFileParser(ConnectionPath allocatorFile) {
		allocatorFileLocation = allocatorFile;
	}
	
	/**
	 * Parse the allocator file into a data structure containing a list of DLM 
	 * entry point names and transfer vector definitions.
	 * 
	 * @return the AllocatorFileResult containing the results of parsing the allocator file
	 */
	public AllocatorFileResult parse() {

		if (allocatorFileLocation != null) {

			ISupportedBaseItem baseAllocatorFile = ConnectionManager.getBaseItemFromConnectionPath(
					allocatorFileLocation, 
					false, 
					true).getResult();
			
			// If the file cannot be resolved, no new result is built and parseResults is returned
			// as it stands.
			if (baseAllocatorFile != null) {
				String[] fileContents = TPFHLAsmMigrationParser.readFile(baseAllocatorFile);
				// Created before any parseLine call, which relies on it being non-null.
				parseResults = new AllocatorFileResult();
				for (int i = 0; i < fileContents.length; i++) {
					parseLine(fileContents[i]);							
				}
			}
		}		
		return parseResults;
	}

	/**
	 * Parses a line in the allocator file.  Lines beginning with "*" are comments
	 * and ignored.  Only the program name and type are used, except for TV lines,
	 * which also supply the program name and the position of the transfer vector.
	 * 
	 * @param lineText a line in the allocator file
	 */
	private void parseLine(String lineText) {

		// if the line doesn't start with an asterisk...
		if (lineText != null && !lineText.startsWith("*")) { //$NON-NLS-1$

			// Commas, spaces, tabs and newlines all separate fields, and runs of them count as
			// one. So "ABC1,TV,PRG1,2" and "ABC1 TV PRG1 2" parse alike.
			StringTokenizer lineTokens = new StringTokenizer(lineText, ", \t\n"); //$NON-NLS-1$

			int tokenCount = lineTokens.countTokens();

			// Lines with fewer than two fields are ignored.
			if (tokenCount >= 2) {
				String programName = lineTokens.nextToken();			
				String programType = lineTokens.nextToken();

				// TV layout: vector name, "TV", owning program, position. A TV line with fewer
				// than four fields matches neither branch and is ignored.
				if (tokenCount >= 4 && programType.equals("TV")) { //$NON-NLS-1$

					String transferVectorName = programName;
					String transferProgramName = lineTokens.nextToken();
					String transferVectorPosition = lineTokens.nextToken();

					try {
						// A non-numeric position is traced and only that line is skipped.
						int position = Integer.parseInt(transferVectorPosition);					
						parseResults.addTransferVectorDeclaration(transferProgramName, transferVectorName, position);												
					} catch (NumberFormatException e) {
						SourceScanPlugin.writeTrace(
								this.getClass().getName(), 				                
								NLS.bind("Error parsing allocator file.  Line: {0}  Problem: {1}", lineText, e.getMessage()), //$NON-NLS-1$
								30, 
								Thread.currentThread());
					}

				} else if (programType.equals("CR") || programType.equals("FR")) { //$NON-NLS-1$ //$NON-NLS-2$
					parseResults.addDLMEntryPoint(programName);
				}
			}
		} // end if line doesn't start with asterisk
	}
}
