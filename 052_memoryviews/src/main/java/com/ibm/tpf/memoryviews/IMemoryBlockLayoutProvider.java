package com.ibm.tpf.memoryviews;

import java.math.BigInteger;
import java.util.HashMap;

/**
 * Callers must accept a null or partial map. Each value can hold several labels, one per line, so
 * split an entry on newlines to read them separately.
 */
public interface IMemoryBlockLayoutProvider
{	
	/**
	 * Gets the list of labels to display for each address throughout
	 * the memory block.
	 * @return HashMap by address of labels to place at each address with a label in the memory
	 * block. Multiple labels are separated with newline characters within a single entry's value.
	 * May return null if no labels exist or may return a partial list.
	 * Value string should have information of the label + net value or
	 * address expression value (due to possible value changes when the view is
	 * restarted with the labelManager having to recompute everything).
	 * String should be in a format of <br><label name>\n<value_in_hex></label + gross>
	 */
	public HashMap<BigInteger,String> getKnownLabels();
}
