/*
 * Builds the LREC list for one selected core block from the variables resolved after a TPFSW00SR
 * COREBLOCK INFO command. The caller must set the core block address first, because
 * getHostCommandString returns null until one is set. getElementsFromVariableList reads general
 * info from index 0 (block start, length, selected LREC and mapping file), then header and trailer
 * info from indices 1 and 2, then LREC rows from index 3 on. This order means the label provider
 * receives the block start and length before the rows are built. Results are kept in fields that
 * the getters expose and resetVariableList clears.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.parser.VariableElement;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Content provider for LREC information dialog
 */
public class SW00SRLRECListContentProvider extends SW00SRCoreBlockAbstractContentProvider
{
	/**
	 * Stays empty until setSelectedCoreBlockAddress is given a non-null value; resetVariableList
	 * does not clear it.
	 */
	private String addressSelectedCoreBlock = ""; //$NON-NLS-1$
	/**
	 * Mapping file name taken from LREC_XML0; it is cleared on reset and when no LREC rows are
	 * found.
	 */
	private String mappingFileLREC = ""; //$NON-NLS-1$
	
	private final String LREC_TAG = "LREC"; //$NON-NLS-1$
	private final String DISP_TAG = "DISP"; //$NON-NLS-1$
	private final String LEN_TAG = "LEN"; //$NON-NLS-1$
	private final String ORG_TAG = "ORG"; //$NON-NLS-1$
	private final String LREC_INDEX_TAG = "SW00REC_INDEX"; //$NON-NLS-1$
	private final String LREC_XML_TAG = "LREC_XML"; //$NON-NLS-1$
	
	private final String HEADER_XML_TAG = "HEADER_XML"; //$NON-NLS-1$
	private final String TRAILER_XML_TAG = "TRAILER_XML"; //$NON-NLS-1$
	private final String HEADER_TAG = "HEADER"; //$NON-NLS-1$
	private final String TRAILER_TAG = "TRAILER"; //$NON-NLS-1$
	private String headerFileName = ""; //$NON-NLS-1$
	private String headerAddr = ""; //$NON-NLS-1$
	
	private String trailerAddr = ""; //$NON-NLS-1$
	private String trailerFileName = ""; //$NON-NLS-1$
	
	/**
	 * Receives the block start address and length, and formats the rows when the debug record is
	 * written.
	 */
	private SW00SRLRECListLabelProvider labelProvider;
	private LRECObject selectedLREC;
    private IDebugTarget debugTarget = null;
	public SW00SRLRECListContentProvider(SW00SRLRECListLabelProvider labelProvider, IDebugTarget debugTarget)
	{
		super();
		this.labelProvider = labelProvider;
        this.debugTarget = debugTarget;
	}
	
	/**
	 * Get LREC elements from resolved xml variable list
	 */
	protected Object[] getElementsFromVariableList() {

		// A null result means ADDR0 or LEN0 was not resolved, so the dialog gets no elements and
		// header and trailer info is not read.
		String selectedLRECIndexString = processGeneralInfo();
		if (selectedLRECIndexString == null)
		    return new Object[] {};
		
		processHeaderTrailerInfo();
		
		return processLRECInfo(selectedLRECIndexString);
	}

    private Object[] processLRECInfo(String selectedLRECIndexString) {
        ArrayList<LRECObject> addressList = new ArrayList<LRECObject>();
		VariableElement descVariable;
		VariableElement orgVariable;
		VariableElement lenVariable;
		VariableElement variableElement;
		String disp;
		String org;
		int len;
		// Add lrec elements to the list; indices 0-2 hold the general, header and trailer info
		int index = 3;
		// Falls back to the first row when no LREC value matches the selected index string.
		int selectedLRECIndex = 0;
		for (; ; index++) {
			// Rows run from LREC3 upward and stop at the first missing index. The match below
			// ignores case, and index - 3 turns the variable index into a list position: a match
			// at LREC5 selects position 2. If several values match, the last one wins.
			variableElement = resolvedVariables.get(new StringBuilder(LREC_TAG).append(index).toString());
			if (variableElement == null) {
					break;
			}
			// compare the variableElement.value with the string
			if (variableElement.value.equalsIgnoreCase(selectedLRECIndexString))
				selectedLRECIndex = index - 3;
			

			disp = ""; //$NON-NLS-1$
			descVariable = resolvedVariables.get(new StringBuilder(DISP_TAG).append(index)
					.toString());
			if (descVariable != null) {
				disp = descVariable.value;
			}

			len = 0;
			lenVariable = resolvedVariables.get(new StringBuilder(LEN_TAG).append(index)
					.toString());
			if (lenVariable != null) {
				// LENn must be decimal text, because Integer.valueOf with no radix parses base 10;
				// a missing LENn leaves the length at 0.
				len = Integer.valueOf(lenVariable.value);
			}

			orgVariable = resolvedVariables.get(new StringBuilder(ORG_TAG).append(index)
			        .toString());
			org = ""; //$NON-NLS-1$
			if (orgVariable != null) {
			    org = orgVariable.value;
			}
			
			addressList.add(new LRECObject(variableElement.value, disp, len, org));
		}

		// selectedLRECIndex is always set from an index inside the loop, so it is below the list
		// size whenever the list is non-empty. An empty list instead clears the mapping file name
		// and leaves selectedLREC as it was.
		if (!addressList.isEmpty() && selectedLRECIndex < addressList.size())
		    selectedLREC = addressList.get(selectedLRECIndex);
		else
			mappingFileLREC = ""; //$NON-NLS-1$
		
		// The debug record gets the LREC, displacement, hex and EBCDIC column titles under the
		// selected LREC category.
		if (!addressList.isEmpty())
		{
            TPFMemoryViewsDebugRecordUtil.writeRenderingLRECList(addressList, 
            		labelProvider,
            		new String[] {
						MemoryViewsResource.core_block_rendering_LREC_LREC ,
						MemoryViewsResource.core_block_rendering_LREC_DISPLACEMENT,
						MemoryViewsResource.core_block_rendering_LREC_Fragment_Hex,
						MemoryViewsResource.core_block_rendering_LREC_Fragment_EBCDIC
            		},
            		new StringBuilder(TPFMemoryViewsDebugRecordUtil.NameSW00SR).append(TPFMemoryViewsDebugRecordUtil.delimiter).append(MemoryViewsResource.core_block_rendering_Selected_LREC).toString(),
            		debugTarget);
		}
		return addressList.toArray();
    }

    private String processGeneralInfo() {
        VariableElement variableElement;
        // get the starting address of the rendering
        int index = 0;//always the main section
		variableElement = resolvedVariables.get(new StringBuilder("ADDR").append(index) //$NON-NLS-1$
				.toString());

		if (variableElement == null) {
			return null;
		}
        
		// ADDR0 is read as hexadecimal, so "1A2B" gives a start of 6699, while LEN0 below is read
		// as decimal.
		long startingAddress = Long.valueOf(variableElement.value, 16);
		
        variableElement = resolvedVariables.get(new StringBuilder(LEN_TAG).append(index)
                .toString());
        if (variableElement == null) {
            return null;
        }
        int blockLength = Integer.valueOf(variableElement.value);

		labelProvider.setStartingAddress(BigInteger.valueOf(startingAddress), blockLength);

		// Without SW00REC_INDEX0 the string stays empty rather than null, so processing continues
		// and only an empty LREC value could match it.
		String selectedLRECIndexString = ""; //$NON-NLS-1$
        variableElement = resolvedVariables.get(new StringBuilder(LREC_INDEX_TAG).append(index).toString());
		if (variableElement != null) {
			selectedLRECIndexString = variableElement.value;
		}
		
		variableElement = resolvedVariables.get(new StringBuilder(LREC_XML_TAG).append(index).toString());
		if (variableElement != null) {
			mappingFileLREC = variableElement.value;
		}
        return selectedLRECIndexString;
    }
    
    private void processHeaderTrailerInfo()
    {
        VariableElement variableElement;
		// Header values come from index 1, and a variable with a null value leaves the earlier
		// field contents in place.
		int index = 1;//check for header
		variableElement = resolvedVariables.get(new StringBuilder(HEADER_XML_TAG)
				.append(index).toString());
		if (variableElement != null && variableElement.value != null) {
			headerFileName = variableElement.value;
		}
		variableElement = resolvedVariables.get(new StringBuilder(HEADER_TAG)
				.append(index).toString());
		if (variableElement != null && variableElement.value != null) {
			headerAddr = variableElement.value;
		}

		// Trailer values come from index 2 and are copied whenever the variable exists, even if
		// its value is null.
		index = 2;//check for trailer
		variableElement = resolvedVariables.get(new StringBuilder(TRAILER_XML_TAG)
				.append(index).toString());
		if (variableElement != null) {
			trailerFileName = variableElement.value;
		}
		
		variableElement = resolvedVariables.get(new StringBuilder(TRAILER_TAG)
				.append(index).toString());
		if (variableElement != null) {
			trailerAddr = variableElement.value;
		}
    }
	
	/**
	 * Set selected core block address
	 * @param address
	 */
	protected void setSelectedCoreBlockAddress(String address) {
		// A null address is ignored, so the previous address stays in effect.
		if (address != null)
			addressSelectedCoreBlock = address;
	}
	
	/**
	 * Return selected lrec object being interesting
	 * @return
	 */
	protected LRECObject getSelectedLREC() {
		return selectedLREC;
	}

	@Override
	protected String getHostCommandString() {
		// No host command is built while no core block address has been set.
		if (addressSelectedCoreBlock == null ||
				addressSelectedCoreBlock.isEmpty())
			return null;
		
		String commandString = new StringBuilder("TPFSW00SR COREBLOCK INFO SW00SR-").append(getSW00SRAddress()) //$NON-NLS-1$
				                   .append(" ADDR-") //$NON-NLS-1$
				                   .append(addressSelectedCoreBlock).toString();
		return commandString;
	}
	
	protected String getSelectedLRECMappingFile()
	{
		return mappingFileLREC;
	}

	protected String getHeaderFileName() {
		// An empty name triggers another read of the header and trailer variables from the current
		// resolved list. That read also refreshes the header address and both trailer fields.
		if (headerFileName.isEmpty())
			processHeaderTrailerInfo();
		return headerFileName;
	}
	
	protected String getHeaderAddress() {
		return headerAddr;
	}

	protected String getTrailerAddress() {
		return trailerAddr;
	}

	protected String getTrailerFileName() {
		if (trailerFileName.isEmpty())
			processHeaderTrailerInfo();
		return trailerFileName;
	}

	/**
	 * Clears the results of the last fetch but keeps the selected core block address, so
	 * getHostCommandString can still build the command.
	 */
	protected void resetVariableList() {
		selectedLREC = null;
	    mappingFileLREC = ""; //$NON-NLS-1$
		
	    headerFileName = ""; //$NON-NLS-1$
		headerAddr = ""; //$NON-NLS-1$
		trailerAddr = ""; //$NON-NLS-1$
		trailerFileName = ""; //$NON-NLS-1$
	}
	
	protected String getSelectedCoreBlockAddress()
	{
		return addressSelectedCoreBlock;
	}

}
