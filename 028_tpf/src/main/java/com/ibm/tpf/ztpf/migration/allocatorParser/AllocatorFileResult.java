package com.ibm.tpf.ztpf.migration.allocatorParser;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A very simple data structure used to record the names of DLM
 * entry point programs and the transfer vectors of the programs
 * that have them. 
 * 
 */
public class AllocatorFileResult
{

	/**
	 * A hashMap of program names to TV entries for that program
	 */
	private HashMap<String, AllocatorFileProgramResult> programTransferVectors; 
	
	/**
	 * An array of DLM Entry point CR/FR entries
	 */
	private String[] DLMEntryPointNames;
	
	/**
	 * Set on the first lookup. binarySearch needs the array sorted.
	 */
	private boolean dlmNamesSorted = false;
	
	/**
	 * Gets the transfer vector entries for the programs that have them
	 * 
	 * @return HashMap containing program names and transfer vector information as entries
	 */
	private HashMap<String, AllocatorFileProgramResult> getProgramTransferVectorsMap() {
		
		if (programTransferVectors == null) {
			programTransferVectors = new HashMap<String, AllocatorFileProgramResult>();
		}
		return programTransferVectors;
	}

	/**
	 * Adds an entry for a DLM entry point program
	 * 
	 * @param programName the program name
	 */	
	public void addDLMEntryPoint(String programName) {
		
		if (DLMEntryPointNames == null) {
			DLMEntryPointNames = new String[0];
		}
		
		// Grows by one per entry by copying. Duplicate names are kept.
		String[] newDLMEntryPointNames = new String[DLMEntryPointNames.length + 1];
		for (int i = 0; i < DLMEntryPointNames.length; i++) {
			newDLMEntryPointNames[i] = DLMEntryPointNames[i];
		}
		
		newDLMEntryPointNames[DLMEntryPointNames.length] = programName;
		DLMEntryPointNames = newDLMEntryPointNames;
	}
			
	/**
	 * Add program/entry point/alias information to the result
	 * 
	 * @param programName the name of the program containing the entry point
	 * @param transferVectorName  the name of the entry point
	 * @param position  the position of the TV within the TV list for this program
	 */
	public void addTransferVectorDeclaration(String programName, String transferVectorName, int position) {

		// Vectors naming the same owning program merge into one entry keyed by the exact program
		// name.
		if (getProgramTransferVectorsMap().get(programName) != null) {
			getProgramTransferVectorsMap().get(programName).addTransferVector(transferVectorName, position);			
		} else {

			AllocatorFileProgramResult newProgramEntry = new AllocatorFileProgramResult(programName);
			newProgramEntry.addTransferVector(transferVectorName, position);	
			getProgramTransferVectorsMap().put(programName, newProgramEntry);
		}	
	}
	
	/**
	 * Gets information about the transfer vectors for a given program
	 * @param programName the name of the desired program
	 * @return transfer vector information about the program (if any)
	 */
	public AllocatorFileProgramResult getTransferVectorDeclarationsForProgram(String programName) {
		return getProgramTransferVectorsMap().get(programName);
	}
	
    public String[] getDLMEntryPoints()
    {
        // Null when no CR or FR line was parsed. The order changes after the first lookup, because
        // sorting is done in place.
        return DLMEntryPointNames;
    }

    /**
     * Looks through the list of CR/FR parsed entry points to
     * see if the supplied name is in that list.
     * 
     * @param programName the name of the program being looked up
     * @return true if the program name is in the list of DLM entry points
     */
    public boolean isDLMEntryPointName(String programName) {

        boolean isDLMName = false;
        
        // the names are sorted once, on the first lookup
        if (programName != null && DLMEntryPointNames != null) {
            if (!dlmNamesSorted) {
                Arrays.sort(DLMEntryPointNames);
                dlmNamesSorted = true;
            }
            // Gives a non-negative index only on an exact, case-sensitive match.
            int index = Arrays.binarySearch(DLMEntryPointNames, programName);
            
            if (index >= 0) {
                isDLMName = true;
            }
        }
        return isDLMName;
    }    
}
