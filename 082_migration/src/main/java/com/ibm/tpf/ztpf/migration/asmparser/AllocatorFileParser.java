/*
 * Reads an allocator file through ConnectionManager and groups its transfer vector declarations by
 * program name. parse resolves the stored connection path, reads every line and hands each one to
 * parseLine. parseLine picks out lines of the form name TV program position.
 * addTransferVectorDeclaration then finds or appends the matching AllocatorFileProgramResult. The
 * results field is the shared state: parse resets it before the loop and returns it afterwards.
 */
package com.ibm.tpf.ztpf.migration.asmparser;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import java.util.StringTokenizer;

/**
 * Utility class to read and parse a TPF HLASM allocator file.
 */
public class AllocatorFileParser
{
	private ConnectionPath allocatorFileLocation;
	
	private AllocatorFileProgramResult[] results;
	
	public AllocatorFileParser(ConnectionPath allocatorFile)
	{
		this.allocatorFileLocation = allocatorFile;
	}
	
	/**
	 * Parses the allocator file passed on the constructor.
	 * @return The results of the parse.  Returned array will be <code>null</code> if parsing 
	 * was unsuccessful.  Each element in the array will contain the results for a unique program.
	 */
	public AllocatorFileProgramResult[] parse()
	{
		if (this.allocatorFileLocation != null)
		{
			// A null base item means the file could not be located, and results is returned as it
			// stands: null unless an earlier parse filled it.
			ISupportedBaseItem baseAllocatorFile = ConnectionManager.getBaseItemFromConnectionPath(this.allocatorFileLocation, false, true).getResult();
			
			if (baseAllocatorFile != null)
			{
				String[] fileContents = TPFHLAsmMigrationParser.readFile(baseAllocatorFile);
				
				// Reset before reading, so a found file with no declarations gives an empty array
				// and a repeat call does not add to old results.
				this.results = new AllocatorFileProgramResult[0];
				
				for (int i=0; i<fileContents.length; i++)
				{
					this.parseLine(fileContents[i]);
				}
			}
		}
		
		return this.results;
	}
	
	private void parseLine(String lineText)
	{
		if (lineText != null && !lineText.startsWith("*"))
		{
			// Comma, space, tab and newline all separate tokens, and runs of them collapse, so
			// "VEC1 TV PRG1,3" gives VEC1, TV, PRG1 and 3; tokens after the fourth are ignored.
			StringTokenizer lineTokens = new StringTokenizer(lineText, ", \t\n");
		
			if (lineTokens.countTokens() >= 4) // at least 4 tokens
			{
				String transferVectorName = lineTokens.nextToken();
				String transferKeyWord = lineTokens.nextToken();
				// Case-sensitive match, so a line whose second token is "tv" is skipped.
				if (transferKeyWord.equals("TV"))
				{
					String programName = lineTokens.nextToken();
					String transferVectorPosition = lineTokens.nextToken();
					
					// A non-integer position and a position below 1 both end in the catch below,
					// because addTransferVector throws NumberFormatException for the latter; the
					// line is traced and dropped.
					try
					{
						int position = Integer.parseInt(transferVectorPosition);
						
						this.addTransferVectorDeclaration(programName, transferVectorName, position);
					} 
					catch (NumberFormatException e)
					{
						String message = ExtendedString.substituteTwoVariablesInError
							("Error parsing allocator file.  Line: {0}  Problem: {1}", lineText, e.getMessage());
						ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), message, 30, Thread.currentThread());					
					}
				}
			}
		}
	}
	
	private void addTransferVectorDeclaration(String programName, String transferVectorName, int position)
	{
		if (this.results != null)
		{
			boolean added = false;
			for (int i=0; i<this.results.length; i++)
			{
				// Exact, case-sensitive name match; the first hit takes the vector, so each
				// program appears once in results.
				if (this.results[i].getProgramName().compareTo(programName) == 0)
				{
					this.results[i].addTransferVector(transferVectorName, position);
					
					added = true;
					break;
				}
			}
			
			if (!added)
			{
				AllocatorFileProgramResult result = new AllocatorFileProgramResult(programName);
				result.addTransferVector(transferVectorName, position);
				
				// No match, so the array grows by one and earlier programs keep their order of
				// first appearance.
				AllocatorFileProgramResult[] newResults = 
					new AllocatorFileProgramResult[this.results.length + 1];
				
				for (int i=0; i<this.results.length; i++)
				{
					newResults[i] = this.results[i];
				}
				
				newResults[this.results.length] = result;
				
				this.results = newResults;
			}
		}
		else
		{
			AllocatorFileProgramResult result = new AllocatorFileProgramResult(programName);
			result.addTransferVector(transferVectorName, position);
			
			this.results = new AllocatorFileProgramResult[] {result};
		}
	}
}
