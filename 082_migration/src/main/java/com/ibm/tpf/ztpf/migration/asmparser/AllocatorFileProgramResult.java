package com.ibm.tpf.ztpf.migration.asmparser;

/**
 * Simple object to keep track of transfer vectors declared for a program name in a allocator file.
 */
public class AllocatorFileProgramResult 
{
	private String programName;
	
	/**
	 * Index i holds the name declared for slot i+1. A null entry is a slot that was never
	 * declared.
	 */
	private String[] transferVectorNames;
	
	public AllocatorFileProgramResult(String programName)
	{
		this.programName = programName;
		
		this.transferVectorNames = new String[0];
	}
	
	public void addTransferVector(String transferVectorName, int position)
	{
		// Since the positioning of the transfer vectors is known, the array will default to the
		// position constraint.  Usually, transfer vectors are declared sequentially.  In this case,
		// if the first transfer vector in an allocator file is for slot 3, there will be 3 slots.
		// Three may not match the "real" size of the program transfer vector, but for our purposes
		// of repair and comparing the lengths of the elements in the array, this is acceptable.
		
		if (this.transferVectorNames == null)
		{
			this.transferVectorNames = new String[0];
		}
		
		if (position < 1)
		{
			throw new NumberFormatException("Transfer vector position must be 1 or greater: " + position);
		}
		
		// Size the array
		
		int newSize = Math.max(position, this.transferVectorNames.length);
		
		String[] newTransferVectorNames = new String[newSize];
		
		for (int i=0; i<this.transferVectorNames.length; i++)
		{
			newTransferVectorNames[i] = this.transferVectorNames[i];
		}
		
		// Add the transfer vector name
		
		newTransferVectorNames[position - 1] = transferVectorName;
		
		this.transferVectorNames = newTransferVectorNames;
	}
	
	/**
	 * True when any slot below the highest declared position is missing.
	 */
	public boolean hasGaps()
	{
		boolean hasGaps = false;
		
		if (this.transferVectorNames != null)
		{
			for (int i=0; i<this.transferVectorNames.length; i++)
			{
				if (this.transferVectorNames[i] == null)
				{
					hasGaps = true;
					break;
				}
			}
		}
		
		return hasGaps;
	}
	
	/**
	 * Names come out in slot order with gaps skipped. Returns an empty string when nothing is
	 * declared.
	 */
	public String getCommaSeparatedNames()
	{
		String names = "";
		
		for (int i=0; this.transferVectorNames != null && i<this.transferVectorNames.length; i++)
		{
			if (this.transferVectorNames[i] != null)
			{
				if (names.length() >0)
				{
					names = names + ",";
				}
				
				names = names + this.transferVectorNames[i];
			}
		}
		
		return names;
	}
	
	/**
	 * Counts declared slots, not the array length. Slots 1 and 3 give 2.
	 */
	public int getTransferVectorCount()
	{
		int count = 0;
		
		for (int i=0; this.transferVectorNames != null && i<this.transferVectorNames.length; i++)
		{
			if (this.transferVectorNames[i] != null)
			{
				count++;
			}
		}
		
		return count;
	}
	
	public String getProgramName() {
		return this.programName;
	}
	
	public String toString()
	{
		return this.getProgramName();
	}
}
