package com.ibm.tpf.merge.core;

public class TextRefOutput 
{
	//index into the master arrays in other diffing classes
	public int    textRef; 
	//flags pertinent to output composite texts 
    public byte   flag;  
    
    /**
	 * constructor for class TextRefOutput
	 * default all fields to a valid start / null state
	 */
	public TextRefOutput ()
	{
		// -1 means no entry in the master arrays yet, and flag 0 means no flags set.
		this.textRef = -1;
		this.flag = 0;
	}
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
    	String txt = "\n  textRef=" + textRef;
    	String flgs = "";

    	// Bits 0x01, 0x02, 0x04 and 0x08 are state flags, and 0x10, 0x20 and 0x40 name the source
    	// file. Bit 0x80 is not printed.
    	if ((flag & 0x01)!=0) 
    	{ flgs += " NOTMATCHED"; }
    	if ((flag & 0x02)!=0) 
    	{ flgs += " CURRENTDIFF";}
    	if ((flag & 0x04)!=0) 
    	{ flgs += " MARKERNEEDED";}
    	if ((flag & 0x10)!=0) 
    	{ flgs += " ZEROTHFILE";}
    	if ((flag & 0x20)!=0) 
    	{ flgs += " FIRSTFILE";}
    	if ((flag & 0x40)!=0) 
    	{ flgs += " SECONDFILE";}
    	if ((flag & 0x08)!=0) 
    	{ flgs += " EDITEDTEXT";}
    	if (flgs.equals("")) flgs = " none";

    	txt += ", flags:" + flgs;
    	return txt;
    }
    
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		
		// Hashes the same two fields equals compares. For example, flag 0 and textRef 5 give
		// 31*(31*1+0)+5 = 966.
		result = PRIME * result + flag;
		result = PRIME * result + textRef;
    	return result;
	}
   
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		final TextRefOutput other = (TextRefOutput) obj;
		
		if (this.flag != other.flag) 
		{
			return false;
		}
		if (this.textRef != other.textRef) 
		{
			return false;
		}
		
		return true;
	}
}
