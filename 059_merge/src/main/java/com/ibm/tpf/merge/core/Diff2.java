package com.ibm.tpf.merge.core;

import java.io.File;
import java.util.Vector;

/**
 * This is the CLASS for diff2 merge core utility
 * 
 */
public class Diff2 implements IMergeCoreConstants 
{
    private static final String EDIT2_CHANGE_C = "c";

    private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;
	
    /**
     * The contents of file A
     */
    private char[] baseFileA;
	
    /**
     * The Contents of file B
     */
    protected char[] baseFileB;
	
    /**
     * The max length of a composite of 2 files
     */
    private int maxCompositeLength;
	
    /**
     * All the contents of the files A and B.
     */
    protected char[] m_line;
	
    /**
     * The index into the line
     */
    private  int[] lineindex;
	
    /**
     * This array holds the number of lines in the FILE_A, FILE_B and Composite
     */
    protected int[] numLines = new int[3];
	
    /**
     * The length of the composite file, WHICH INCLUDES NULL LINES !!!!!
     */
    private int totalLines;
	
    /**
     * array that contains information of what lines are paired to one another.
     */
    private int[] linePair;
	
    /**
     * an array containing the line number of the next duplicate line
     */
    private int[] lineNext;
	
    /**
     * array containing the line number of the Previous duplicate line.
     */
    private int[] linePrev;
	
    /**
     * array that contains information of what lines are in blocks
     */
    private int[] moves;
	
    /**
     * array of integers used temporarily during the mark line process
     */
    protected int[] type;
	
    /**
     * a temporary array used to figure out when hash chains have finished
     */
    private int[] hashTable;
	
    /**
     * the array of 32 bit hash codes for each line in each file, WHICH INCLUDES NULL LINES !!!!!
     */
    protected int[] lineHash;
	
    /**
     * An array of Edit2 objects
     * This is where the guts of the diffs information lives...
     */
    protected Edit2[] diffs;
	
    /**
     * The number of diffs in "diffs" array
     */
    protected int numDiffs;
	
    /**
     * The actual size of the "diffs" array
     */
    private int sizeDiffs;
	
    /**
     * Place holder for object containing user's preferences (flags)
     */
private Flags flags;

    /**
     * This is a pointer to the top-level diffn object
     */
    private Diffn diffn_;

    /**
     * An array for used for computing a hash key for every line read
     */
    private int[] random;

    /**
     * This is a constructor for the CLASS Diff2
     * @param parentDiffn  the parent of the this object 
     * @param f              the flags describing the user's preferences
     */
    public Diff2(Diffn parentDiffn, Flags f)
    {
    	diffn_ = parentDiffn;
    	
    	if (f != null)
    	{
    		flags = f;
    	}
    	else
    	{
    	   flags = new Flags();
    	}
    	baseFileA = null;
    	baseFileB = null;
    	maxCompositeLength = 0;
    	m_line = null;
    	numLines[0] = 0;
    	numLines[1] = 0;
    	numLines[2] = 0;
    	totalLines = 0;
    	linePair = null;
    	lineNext = null;
    	linePrev = null;
    	moves = null;
    	type = null;
    	hashTable = null;
    	lineHash = null;
    	diffs = null;
    	numDiffs = 0;
    	sizeDiffs = 0;
		
    	random = new int[4096];

    	generateHashCode();
    }
    
    /**
     * This is the method used to expand the unique pairs and save the
     * duplicate pairs
     */
    private int expandUniquePairs()
    {
    	// mark the start of file B and the pair match(File B to File A)
    	int pair;
    	
    	for (int tIndex = 0; tIndex <= numLines[0] + 1; tIndex++)
    	{
    		if (tIndex == 0)
    		{
    			/* start to mark from the first line of File B */
    			pair = numLines[0];
    		}
    		else if (tIndex > numLines[0])
    		{
    			/* mark the line in the last of File B */
    			pair = totalLines + 1;
    		}
    		else
    		{
    			pair = linePair[tIndex];
    		}
    		
    		if (pair == 0)
    		{
    			continue;
    		}
    		
    		for (int i = 1; pair + i <= totalLines
    			&& tIndex + i <= numLines[0]
    		    && lineHash[tIndex + i] == lineHash[pair + i]
    		    && linePair[tIndex + i] == 0
    		    && linePair[pair + i] == 0; i++)
    		{
    			// find the duplicate lines of the first mark, to mark them
    			linePair[tIndex + i] = pair + i;
    			linePair[pair + i] = tIndex + i;
       			// Process the link table
    			int prevDup = linePrev[tIndex + i];
    			int nextDup = lineNext[tIndex + i];
    			if (prevDup != 0)
    			{
    				lineNext[prevDup] = nextDup;
    			}
    			linePrev[nextDup] = prevDup;
    			
    			prevDup = linePrev[pair + i];
    			nextDup = lineNext[pair + i];
    			lineNext[prevDup] = nextDup;
    			if (nextDup != 0)
    			{
    				linePrev[nextDup] = prevDup;
    			}
    			linePrev[tIndex + i] = lineNext[tIndex + i] = 0;
    			linePrev[pair + i] = lineNext[pair + i] = 0;
    		} // end for (int i = 1
    		
    		for (int i = -1; pair + i > numLines[0]
    		    && tIndex + i > 0
    		    && lineHash[tIndex + i] == lineHash[pair + i]
    		    && linePair[tIndex + i] == 0
    		    && linePair[pair + i] == 0; i--)
    		{
    			// find the duplicate lines of the last mark, to mark them
    			linePair[tIndex + i] = pair + i;
    			linePair[pair + i] = tIndex + i;
    			// Process the link table
    			int prevDup = linePrev[tIndex + i];
    			int nextDup = lineNext[tIndex + i];
    			if (prevDup != 0)
    			{
    				lineNext[prevDup] = nextDup;
    			}
    			linePrev[nextDup] = prevDup;
    			prevDup = linePrev[pair + i];
    			nextDup = lineNext[pair + i];
    			lineNext[prevDup] = nextDup;
    			if (nextDup != 0)
    			{
    				linePrev[nextDup] = prevDup;
    			}
    			linePrev[tIndex + i] = lineNext[tIndex + i] = 0;
    			linePrev[pair + i] = lineNext[pair + i] = 0;
    		} // end for (int i = -1; pair + i > numLines[0]
    	} // end for (int tIndex = 0; tIndex <= numLines[0] + 1; tIndex++)
	
    	return 0;
    	
    }// end method expandUniquePairs()
	
    /**
     * Performs the diff of two files.
     * The aFile and bFile should have been initialized by whoever called this function (diffn),
     * but if they are not then we will return a bad return code.
     * @param  aFile              the information about the first file
     * @param  aLineLength      the maximum length of the first file
     * @param  bFile              the information about the second file
     * @param  bLineLength      the maximum length of the second file
     * @return A 0 for success, 1 for failure
     */
    protected int diff(File aFile, int aLineLength, File bFile, int bLineLength)
    {
    	int returnCode = 0;
    	
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: Enter");
    		System.out.println("Diff2.diff: lengthFileA at the top of diff is "
    				+ aLineLength);
    		System.out.println("Diff2.diff: lengthFileB at the top of diff is "
    				+ bLineLength);
    	}
    	// Do a basic error check to verify that the files are not NULL
    	if (!Diffn.ISPF_EFM  && (aFile == null || bFile == null))
    	{
    		return 1; // no contents in one of the files
    	}
		
    	maxCompositeLength = aLineLength + bLineLength;
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: maxCompositeLength "
    				+ maxCompositeLength);
    	}
			
    	// allocate arrays to hold files data and merge data 
    	// NOTE that we add an extra 2 to the aLineLength and bLineLength
    	// in order to insure that the last 2 bytes of the last line are
    	// always zeroed, so that if we have 'hex values' that last line 
    	// will be properly null terminated.
    	// We need to do this in order to insure that Diff2.hashLines does not look past the end of the line
    	baseFileA = new char[aLineLength + 2];
    	baseFileB = new char[bLineLength + 2];
    	if (!Diffn.ISPF_EFM)
    	{
		   if (aFile.getName().equals("MEMORYA"))
		   {
              baseFileA = diffn_.getFileAData();
		   }
		   else
           {
			   // read first file
			   aLineLength = diffn_.readFile(aFile, baseFileA, aLineLength, true, flags);
           }
		   if (bFile.getName().equals("MEMORYB"))
		   {
			   baseFileB = diffn_.getFileBData();
		   }
		   else
           {
			   // read second file
			   bLineLength = diffn_.readFile(bFile, baseFileB, bLineLength, false, flags);
           }
    	}
    	else
           {
    		baseFileA = diffn_.getFileAData();
    		baseFileB = diffn_.getFileBData();
           }
		
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: length A is " + aLineLength);
    	}
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: length B is " + bLineLength);
    	}
		
    	// m_line will hold the information from files A & B combined
    	m_line = new char[maxCompositeLength + 4];
		
    	// line start offsets and hash codes filled in by hashLines
    	lineindex = new int[Math.max(65536, maxCompositeLength + 4)];
    	lineHash = new int[Math.max(65536, maxCompositeLength + 4)];
		
    	//  now hash file 1
    	numLines[0] = hashLines(baseFileA, aLineLength, 0, 1);
    	baseFileA = m_line;
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: Called hashLines for files A. about to for file B");
    	}
		
    	// Now hash file 2
    	totalLines = hashLines(baseFileB, bLineLength, aLineLength, numLines[0] + 1);
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: Called hashLines for files B against A\ntotalLines is " + totalLines);
    	}
    	numLines[1] = totalLines - numLines[0];
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.diff: Called hashLines for files B against A and now totalLines is " + totalLines);
    	}
		
    	//	These are the pairings arrays.  We can treat them like a structure.
    	linePair = new int[totalLines + 2];
    	hashTable = new int[totalLines + 2];
    	linePrev = new int[totalLines + 2];
    	lineNext = new int[totalLines + 2];
    	moves = new int[totalLines + 2];
    	type = new int[totalLines + 2];
		
    	//	****************************************
    	//	*  Find similar lines using hash codes *
    	//	****************************************
		
    	// Chain identical lines together via linePair
    	if ((returnCode = chainIdenticalLines()) != 0)
    	{
    		return returnCode; //error
    	}
    	//	Unhash the "unique" lines
    	if ((returnCode = expandUniquePairs()) != 0)
    	{
    		return returnCode; //error
    	}
    	//	Match duplicates
    	if ((returnCode = matchDuplicates()) != 0)
    	{
    		return returnCode; //error
    	}
    	//mark the block move information
    	if ((returnCode = markBlockMoves()) != 0)
    	{
    		return returnCode;
    	}
    	numLines[2] = 0;
    	markLineType(1, numLines[0], numLines[0] + 1, totalLines, 0, 0);
    	if ((returnCode = findDiffs()) != 0)
    	{
    		return returnCode; //error
    	}
		
    	return 0;  //successful exit
    }// end method diff()
	
    /**
     * This method is used to generate the hash code
     */
    private void generateHashCode()
    {
    	int randomIndex = 0;

    	random[0] = -1412567295;
    	random[0] <<= 1;
    	random[0] >>>= 1;
    	for (randomIndex = 1; randomIndex < 4096; randomIndex++)
    	{
    		int scaled = random[randomIndex - 1] * 5 << 1;
    		int temp = scaled >>>1;
    		int sum = temp + random[0] << 1;
    		int value = sum >>> 1;
    		random[randomIndex] = value;
    	}
    }
	
    /**
     * This method is used to create the hash code for line of a File
     * @param address             the pointer to File A/B
     * @param count             the length of the File A/B
     * @param index             the index of the File A/B
     * @param lineNum          the number of the line in the File
     * @return              updated line number  lineNum
     */
    private int hashLines(char[] address, int count, int index, int lineNum)
    {
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.hashLines: Enter");
    		System.out.println("Diff2.hashLines:     address size is " + address.length);
    		System.out.println("Diff2.hashLines:     m_line size is " + m_line.length);
    		System.out.println("Diff2.hashLines:     count is " + count);
    		System.out.println("Diff2.hashLines:     index is " + index);
    		System.out.println("Diff2.hashLines:     lineNum is " + lineNum);
    	}
    	int randomIndex = 0;
    	int hashValue = 0;
    	int lastNonBlankHashValue = 0;
    	int ind = index;  //  This is the index into m_line where we are storing all of the files A and B
    	boolean isBlankLine = false;
	   
    	/* Transfer the contents from baseFiles to m_line */
    	System.arraycopy(address, 0, m_line, index, count);
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.hashLines:  About to set up random");
    	}
		
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.hashLines:  About to do for loop");
    	}
    	int done = count + ind;
    	int p = ind;
		
    	while (p < done && index <=  m_line.length) // m_line length is the max length & this is a safety net
    	{
    		randomIndex = 0;
    		hashValue = 0;
    		lastNonBlankHashValue = 0;
    		int position = 1;
    		int firstNonSpace = 0;
    		isBlankLine = true;
				
			
    		lineindex[lineNum - 1] = p;
    		while (true)
    		{
    		try
    		{
    			while (true)
    			{
    				if (firstNonSpace == 0 && !Diffn.isspace(address[p - ind]))
    				{
    					firstNonSpace = position; // column of string where non blank started
    					if (DEBUG_)
    					{
    						System.out.println("Diff2.hashLines: ***firstNonSpace was just set to "
    								+ firstNonSpace);
    					}	
    				}
    				if (DEBUG_)
    				{
    					System.out.print("=======================>Diff2.hashLines: the char is  ");
      					if (address[p - ind] == '\n')
    					{
    						System.out.println(" a SLASH N");
    					}
    					else if (address[p - ind] == '\r')
    					{
    						System.out.println(" a SLASH R");
    					}
    					else if (address[p - ind] == ' ')
    					{
    						System.out.println(" a BLANK");
    					}
    					else if (address[p - ind] == '\u0000')
    					{
    						System.out.println(" a HEX 00 (NULL)");
    					}
       					else if (address[p - ind] == '\u001A')
    					{
    						System.out.println(" a EOF CHAR");
    					}
    					else
    					{
    						System.out.println(address[p - ind]);
    					}
    				}
    				// If this is not a crlf (end of line) and is a
    				// char we are not concerned about (controlled by preferences page) skip.
    				if (address[p - ind] != '\n'
    						&& ((flags != null
    								&& Diffn.ISBITON(flags.blankMode, 256)
    								&& Diffn.isspace(address[p - ind]))
    						|| (firstNonSpace == 0 // still in the leading blanks
    								&& flags != null
    								&& Diffn.ISBITON(flags.blankMode, 1))
    						|| (flags != null
    								&& Diffn.ISBITON(flags.blankMode, 4096)
    								&& address[p - ind] == ' ' && position > 1
    								&& address[p - ind - 1] == ' ')
    						|| (flags.crlf == 1
    								&& address[p - ind] == '\r')
    						|| flags.ignoreColumnFLAGS(position)
    						|| 4096 <= randomIndex))
    				{
    					if (DEBUG_)
    					{
    						System.out.println("Diff2.hashLines: SKIPPING based on user's preferences");
    					}
    					position++;
    					p++;
    					continue;
    				}
    				
    				if (address[p - ind] == '\n')
    				{
    					if (DEBUG_)
        		    	{
        		    		System.out.println("Diff2.hashLines: BREAKING since we found crlf.");
        		    	}
    				    break;// Found new line
    				}
    				
  				
    				if (count + ind <= p)
    				{
    					if (DEBUG_)
        		    	{
        		    		System.out.println("Diff2.hashLines: BREAKING since we are at the end");
        		    	}
    					break;  // Reached end of file
    				}
    				
    				
    				if (address[p - ind] != ' ')
    				{
    					isBlankLine = false;
    				}
    				
    				int temp;
    				// Generate the hash code
    				if (flags != null && Diffn.ISBITON(flags.caseMode, 1))
    				{
    					temp = (Character.toLowerCase(address[p - ind]))
    					* random[randomIndex++] << 1 >>> 1;
    				}
    				else
    				{
    					temp = (address[p - ind]) * random[randomIndex++] << 1
    					>>> 1;
    				}
    				hashValue = temp + hashValue << 1 >>> 1;
    				if (DEBUG_)
    				{
    					System.out.println("Diff2.hashLines: NOT SKIPPING hashValue is "
    							+ hashValue + "               FOR **"
    							+ address[p - ind] + "**");
    				}
    				
    				if (flags != null
    						&& (Diffn.ISBITON(flags.blankMode, 16) || Diffn
    								.ISBITON(flags.blankMode, 256)) && !Diffn.isspace(address[p
    								                                                                        - ind]))
    				{ // must be where only processing internal blanks; in which case
    					// we should store the hash value where we find the last non blank
    					// in case the line ends in a blank char.
    					lastNonBlankHashValue = hashValue;
    				}
    				position++;
    				p++;
    			}//end while(true)
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    			// the scan ran past the buffer, so treat the line as ending at the end of the data
    			p = done;
    		}
    		// Place hashed line value in array
    		if (flags != null)
    		{
    			if (flags.blanks == 0 && isBlankLine)
    			{ /* User requesting that we ignore blank files
					   * and this line is entirely blank 
					   */
    				lineHash[lineNum] = -1;
    			}
    			else if (Diffn
    					.ISBITON(flags.blankMode, 16)
    					|| Diffn
    					.ISBITON(flags.blankMode, 256))
    			{ /* we have processed the line for hash value
					   * and when we found the last non-space, we saved the
					   * hash value at that same point, since we have a user
					   * request to ignore the trailing blanks.
					   */
    				lineHash[lineNum] = lastNonBlankHashValue;
    			}
    			else
    			{					
    				lineHash[lineNum] = hashValue;
    			}
    		}
    		else
    		{// don't process user's preferences
    			lineHash[lineNum] = hashValue;
    		}
    		lineNum++;
    		// we have processed the last character for the new line, so increment p
		    p++;
		    break;
    		}
    	}// end while (p < done)
    	
    	lineindex[lineNum - 1] = p;
    	return lineNum - 1;// return the total lines of the file
    }// end method hashLines()
	 
    /**
     * This is the method used to chain together the lined that are similar between 2 files
     */
    private int chainIdenticalLines()
    {
    	int hashIndex;
    	// initialize the hash table
    	for (hashIndex = 0; hashIndex < totalLines; hashIndex++)
    	{
    		hashTable[hashIndex] = 0;
    	}
		
    	// Determine which section of lineHash we are looking at, File A or B
    	// (Sort of treat this lineHash like a big structure)
    	int changeType;
    	if (numLines[0] > 0)
    	{
    		changeType = 1;
    	}
    	else
    	{
    		changeType = 2;
    	}
    	for (int tableIndex = 1; tableIndex <= totalLines; tableIndex++)
    	{
    		type[tableIndex] = changeType;
    		moves[tableIndex] = 0;
    		linePrev[tableIndex] = 0;
    		lineNext[tableIndex] = 0;
    		int hashVal = (lineHash[tableIndex]);
    		if (hashVal == -1)
    		{
    			continue; // line is blank and we are ignoring blank lines
    		}
			
    		/*(hashVal % totalLines) takes the hashVal and changes it to a much smaller number by 
			* dividing it by totalLines. The remainder of the division operation is returned.
			* The hashIndex variable will then have a small number in it that will be between
			* zero and the total of the lines in the file.
			*/
    		int pair; 		
    		for (hashIndex = hashVal % totalLines; (pair = hashTable[hashIndex]) != 0
    		&& lineHash[pair] != hashVal; hashIndex = (hashIndex + 1) % totalLines)
    		{
    			// nothing to do here when we find a match, we should simply look at the chain
    			// above (note the setting of pair in the for loop above)
    		}
		
    		linePair[tableIndex] = 0;
    		if (pair != 0)
    		{
    			if (linePair[pair] != 0)
    			{/* Someone on the other file exists that makes a match with one of my 
				     entries on this file */
    				
    				/* switch the possible is unique markers on this file and link in. Since
				    	 * we know that our current file has more than one match of this same hash,
				    	 * we know for sure that we are not unique. so we mark out the "i'm unique" marker. */
    				int prevPair = linePair[pair];
    				linePair[pair] = linePair[prevPair] = 0;
    				/* Deal with the link table so that we can find actual matches in the duplicate areas */
    				lineNext[prevPair] = pair;
    				linePrev[pair] = prevPair;
    				lineNext[pair] = tableIndex;
    				linePrev[tableIndex] = pair;
    			}
    			else if (numLines[0] < tableIndex && linePrev[pair] == 0
    					&& numLines[0] >= pair)
    			{
    				// Mark it as a possible unique section
    				linePair[pair] = tableIndex;
    				linePair[tableIndex] = pair;
    			}
    			else
    			{
    				// once here, we must be in the situation where we already found 
    				// our first match so we do the else and start the link table and 
    				// use the next* and prev* arrays to work our way around. 
    				lineNext[pair] = tableIndex;
    				linePrev[tableIndex] = pair;
    			}
    		}
    		hashTable[hashIndex] = tableIndex;
    		if (numLines[0] <= tableIndex)
    		{
    			changeType = 2;
    		}
    	}// end for (int tableIndex = 1; tableIndex <= totalLines; tableIndex++)
    	return 0;
    }// end method chainIdenticalLines()
	
    /**
     * Function to match our duplicate lines.
     * Drops pairs that are out of order with their neighbours and pairs
     * unmatched lines of file A with a duplicate from file B that lies
     * between the surrounding pairs.
     */
    private int matchDuplicates()
    {
    	int nextPair;
    	int pair;
	
    	int lastPair = 0;
	
    	boolean first = true;
    	for (int tIndex = 1; tIndex <= totalLines; tIndex++)
    	{
    		nextPair = 0;
    		for (int n = tIndex + 1; n <= numLines[0]; n++)
    		{
    			if (linePair[n] != 0)
    			{
    				nextPair = linePair[n];
    				break;
    			}
    		}
		
    		if (tIndex <= numLines[0] && nextPair > 0 && linePair[tIndex] > 0
    				&& (linePair[tIndex] > nextPair || linePair[tIndex] < lastPair))
    		{
    			if (!first 
    					|| linePair[tIndex] < lastPair 
    					|| linePair[tIndex+1] == 0 && linePair[tIndex-1] == 0
    					|| linePair[tIndex+1] > linePair[tIndex-1])
    			{
    				// out of order pair must be deleted.
    				linePair[linePair[tIndex]] = linePair[tIndex] = 0;
    			}
    			first = false;
   			}
    		else
    		{
    			first = true;
    		}
		
    		if (linePair[tIndex] == 0 && (pair = lineNext[tIndex]) != 0)
    		{
    			linePrev[pair] = lineNext[tIndex] = 0;
				
				
    			if (tIndex <= numLines[0])
    			{
    				// follow the duplicate chain to a line of file B that lies
    				// between the last pair and the next pair
    				while (pair != 0
    						&& (pair <= numLines[0] 
    								|| pair <= lastPair 
    								|| pair >= nextPair))
    				{
    					pair = lineNext[pair];
    				}
    				if (pair != 0)
    				{
    					linePair[tIndex] = pair;
    					linePair[pair] = tIndex;
    					//Process the link table
    					int prevDup = linePrev[pair];
    					int nextDup = lineNext[pair];
    					lineNext[prevDup] = nextDup;
    					if (nextDup != 0)
    					{
    						linePrev[nextDup] = prevDup;
    					}
    					lineNext[pair] = linePrev[pair] = 0;
						
    					lastPair = pair;
    				}
    			}	
			
    		}
    		else if (linePair[tIndex] > lastPair)
    		{
    			lastPair = linePair[tIndex];
    		}
    	}//  end for (int tIndex = 1; tIndex <= totalLines; tIndex++)
		
    	return 0;
    	
    }// end method matchDuplicates()
	
    /**
     * This method is used to mark the block move 
     */
    private int markBlockMoves()
    {
    	int pair, tTop_A_Block, tBottom_B_Block, tTop_B_Block = 0, tBottom_A_Block = 0;
    	tBottom_B_Block = 0;
       	tTop_A_Block = 0;
    	for (int tableIndex = 1; tableIndex <= numLines[0] + 1; tableIndex++)
    	{
    		if ((pair = linePair[tableIndex]) == tBottom_B_Block + 1)
    		{
    			tBottom_B_Block = pair;
    		}
    		else
    		{
    			if (tBottom_B_Block != 0)
    			{
    				tBottom_A_Block = tableIndex - 1;
    				int moveIndex = 1;
					
    				while (tTop_A_Block > 1 && moves[tTop_A_Block - 1] == moveIndex
    						|| tTop_B_Block > numLines[0] + 1 && moves[tTop_B_Block - 1] == moveIndex
    						|| (tBottom_B_Block < totalLines) && moves[tBottom_B_Block + 1] == moveIndex)
    				{
    					moveIndex++;
    				}
    				int loop;
    				for (loop = tTop_A_Block; loop <= tBottom_A_Block; loop++)
    				{
    					moves[loop] = moveIndex;
    				}
    				for (loop = tTop_B_Block; loop <= tBottom_B_Block; loop++)
    				{
    					moves[loop] = moveIndex;
    				}
    				tBottom_B_Block = 0;
    			}
    			if (pair != 0)
    			{
    				tTop_A_Block = tableIndex;
    				tTop_B_Block = tBottom_B_Block = pair;
    			}
    		}
    	}// end for (int tableIndex = 1; tableIndex <= numLines[0] + 1; tableIndex++)
   		return 0;
    }// end method markBlockMoves()
	
    /**
     * A recursive function that marks the composite type
     */
    private int markLineType(int top_A, int botA,
    		int top_B, int botB,
    		int prev, int next)
    {
    	int moveIndex;
    	int curBlockLength;
    	int curBlockStart;
    	int newA, oldA, newB, oldB;
    	int maxBlockLength = 0;
    	int maxBlockStart = 0;
		
    	for (int index = top_A; index <= botA; index++)
    	{
    		/* Find the longest block of lines in A which match lines in B and are sequential */
    		if (linePair[index] >= top_B && linePair[index] <= botB
    				&& (index == top_A || moves[index] != moves[index - 1]))
    		{
    			curBlockLength = 1;
    			curBlockStart = index;
				
    			/*While the moves arrays are the same and we are within the range defined by
				* botA.  Since a BLOCK MOVE must be the same contents (by the hash)
				* and be consecutive lines and still be the same OFFSET WITHIN the top_A and botA range
				*/
    			while (index + 1 <= botA && moves[index] == moves[index + 1])
    			{
    				curBlockLength++;
    				index++;
    			}
				
    			// make later calculation simpler
    			int tmp, centre;
    			tmp = top_A + botA;
    			centre = 2 * curBlockStart;
    			newA = Math.abs(tmp - curBlockLength - centre);
    			tmp = top_A + botA;
    			centre = 2 * maxBlockStart;
    			oldA = Math.abs(tmp - maxBlockLength - centre);
    			tmp = top_B + botB;
    			centre = 2 * linePair[curBlockStart];
    			newB = Math.abs(tmp - curBlockLength - centre);
    			tmp = top_B + botB;
    			centre = 2 * linePair[maxBlockStart];
    			oldB = Math.abs(tmp - maxBlockLength - centre);
				
    			if (curBlockLength > maxBlockLength
    					|| (curBlockLength == maxBlockLength && newA + newB < oldA + oldB))
    			{
    				/* The current block is longer than, or as long as and closer to the
					* centre of both ranges than, the previously chosen block
					*/
    				maxBlockStart = curBlockStart;
    				maxBlockLength = curBlockLength;
    			}
    		}
    	}// end for (index = top_A; index <= botA; index++)
		
		
		
    	if (maxBlockLength > 0)
    	{
    		int maxBlockStop = maxBlockStart + maxBlockLength - 1;
    		for (int index = maxBlockStart; index <= maxBlockStop; index++)
    		{
    			if (index != maxBlockStart)
    			{
    				linePrev[index] = index - 1;
    			}
    			if (index != maxBlockStop)
    			{
    				lineNext[index] = index + 1;
    			}
    			type[linePair[index]] = type[index] = 0;
    			numLines[2]++;
    		}
			
    		markLineType(top_A, maxBlockStart - 1, top_B, linePair[maxBlockStart] - 1, prev, maxBlockStart);
    		markLineType(maxBlockStop + 1, botA, linePair[maxBlockStop] + 1, botB, maxBlockStop, next);
			
    		return 0;
    	}//if (maxBlockLength>0)
		
		
    	// link the remaining lines of both ranges in order
    	while (top_A <= botA
    			|| top_B <= botB) // two while loops because we have to deal with the missing A's file's then B's
    	{
    		interPass inter;
    		while (top_A <= botA && linePair[top_A] == 0)
    		{
    			inter = new interPass(top_A, prev);
    			addLine(inter);
    			top_A = inter.index;
    			prev = inter.prev;
    		}
			
    		while (top_B <= botB && linePair[top_B] == 0)
    		{
    			inter = new interPass(top_B, prev);
    			addLine(inter);
    			top_B = inter.index;
    			prev = inter.prev;
    		}
			
			
			
    		if (top_A <= botA)
    		{
    			moveIndex = moves[top_A];
    			while (top_A <= botA && moves[top_A] == moveIndex)
    			{
    				inter = new interPass(top_A, prev);
    				addLine(inter);
    				top_A = inter.index;
    				prev = inter.prev;
    			}
    		}
			
    		if (top_B <= botB)
    		{
    			moveIndex = moves[top_B];
    			while (top_B <= botB && moves[top_B] == moveIndex)
    			{
    				inter = new interPass(top_B, prev);
    				addLine(inter);
    				top_B = inter.index;
    				prev = inter.prev;
    			}
    		}
    	}// while (top_A <= botA || top_B <= botB)
    	/* update the linked list */
    	lineNext[prev] = next;
    	linePrev[next] = prev;
		
    	return 0;
    }// end method markLineType()
	
    /**
     * This method is used to add the info about the line between 2 files
     * @param inter the interpass object
     */
    private int addLine(interPass inter)
    {
    	linePrev[inter.index] = inter.prev;
    	lineNext[inter.prev] = inter.index;
    	inter.prev = inter.index;
    	inter.index++;
    	numLines[2]++;
    	return 0;
    }// end method addLine()
	
    /**
     *  This method is used to determine the differences between a File A and File B
     */
    private int findDiffs()
    {
    	int Ai, Bi, aStart, bStart, aEnd, bEnd;
    	int Amstart = 0, Bmstart = 0, Amend = 0, Bmend = 0;
    	boolean move_in_progress = false;
		
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.findDiffs:  Enter");
    		System.out.println("Diff2.findDiffs:  numLines[FILE_A] is " + numLines[0]);
    		System.out.println("Diff2.findDiffs:  totalLines is " + totalLines);
    	}
    	/* Determine the "type" of the lines from A and B that we are looking at */
    	// define the start and end lines of files A and B, the index starts from 1
    	Ai = 1;
    	Bi = numLines[0] + 1;
		
    	while (Ai <= numLines[0] || Bi <= totalLines)
    	{
    		if (DEBUG_)
    		{
    			System.out.println("Diff2.findDiffs:  Ai is " + Ai);
    			System.out.println("Diff2.findDiffs:  Bi is " + Bi);
    			System.out.println("Diff2.findDiffs: type[Ai] is " + type[Ai]);
    		}
    		while (type[Ai] != 1 && numLines[0] >= Ai)
    		{
    			Ai++;
    			if (DEBUG_)
    			{
    				System.out.println("Diff2.findDiffs:   incrementing Ai to " + Ai);
    			}
    		}
    		while (type[Bi] != 2
    				&& totalLines >= Bi)
    		{
    			Bi++;
    			if (DEBUG_)
    			{
    				System.out.println("Diff2.findDiffs:   incrementing Bi to " + Bi);
    			}
    		}
			
    		/* Process "changes" that involve "deleted" lines from FILE_A */
    		if (numLines[0] >= Ai
    				&& linePair[Ai - 1] < Bi)
    		{
    			aStart = aEnd = Ai;
				// if we are starting at 1, go from top of file instead of from last match
    			bStart = (Ai == 1) ? 0 : linePair[Ai - 1] - numLines[0];
				
    			while (type[aEnd + 1] == 1)
    			{
    				aEnd++;
    			}
				
    			Ai = aEnd + 1;
    			if (Ai <= numLines[0])
    			{
    				bEnd = linePair[Ai] - numLines[0];
    			}
    			else
    			{
    				bEnd = totalLines - numLines[0] + 1;
    			}
    			if (bStart + 1 == bEnd)
    			{  // zero lines to account for?
    				if (DEBUG_)
    				{
    					System.out.println("Diff2.findDiffs: 1 Difference is a delete");
    				}
    				int tmp;
    				tmp = (aStart - 1) <= 0 ? 0 : linePair[aStart - 1] - numLines[0];
    				if (addEdit(2, aStart, aEnd, tmp, tmp) == 0)
    				{
    					return 1;
    				}
    			}
    			else
    			{
    				if (DEBUG_)
    				{
    					System.out.println("Diff2.findDiffs: 2 Difference is a change");
    				}
    				if (addEdit(3, aStart, aEnd, bStart + 1, bEnd - 1) == 0)
    				{
    					return 1;
    				}
    			}
    		}
			
    		/* Process "changes" that involve "added" lines from FILE_B */
    		if (Bi <= totalLines
    				&& (linePair[Bi - 1] < Ai || Bi == (numLines[0] + 1)))
    		{
    			bStart = bEnd = Bi;
    			aStart = (Bi == (numLines[0] + 1)) ? 0 : linePair[Bi - 1];
				
    			while (type[bEnd + 1] == 2)
    			{
    				bEnd++;
    			}
    			Bi = bEnd + 1;
    			if (Bi <= totalLines)
    			{
    				aEnd = linePair[Bi];
    			}
    			else
    			{
    				aEnd = numLines[0] + 1;
    			}
    			if (aStart + 1 == aEnd)
    			{
    				int tmp;
    				tmp = ((bStart - 1) <= numLines[0]) ? 0 : linePair[bStart - 1];
    				if (DEBUG_)
    				{
    					System.out.println("Diff2.findDiffs: 3 Difference is a add");
    				}
    				if (addEdit(1, tmp, tmp, bStart - numLines[0], bEnd - numLines[0]) == 0)
    				{
    					return 1;
    				}
    			}
    		}// end if  (Bi <= totalLines ...
    	}// end while (Ai <= numLines[0] || Bi <= totalLines)
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.findDiffs: Just finished while loop");
    	}
		
    	if (flags != null && flags.moves != 0)
    	{// only compute move information if the user cares.
    		/* go through and find the blocks that were moved */
    		for (Ai = 1; Ai < numLines[0]; Ai++)
    		{
   				if (linePair[Ai] != 0 
    				&& linePair[Ai] - numLines[0] != Ai)
    			{
    				if (move_in_progress)
    				{
    					if (DEBUG_)
    					{
    						System.out.println("Diff2.findDiffs: 4 Difference is a move");
    					}
    					addEdit(4, Amstart, Amend, Bmstart - numLines[0], Bmend - numLines[0]);
    				}
    				Amstart = Amend = Ai;
    				Bmstart = Bmend = linePair[Ai];
    				move_in_progress = true;
				
    				/*go through and find move blocks in A and B */
    				while (linePair[Amend + 1] == linePair[Amend] + 1 && Amend < numLines[0])
    				{
    					Amend++;
    					Bmend++;
    				}
				
    				Ai = Amend; // take the index up to the last found block
    			}
    		}// end for (Ai = 1; Ai < numLines[0]; Ai++)
		
    		if (Amstart > 0 && Amend > 0 && Bmstart > 0 && Bmend > 0)
    		{
    			if (DEBUG_)
    			{
    				System.out.println("Diff2.findDiffs: 5 Difference is a move");
    			}
    			addEdit(4, Amstart, Amend, Bmstart - numLines[0], Bmend - numLines[0]);
    		}
    	}
		
    	if (DEBUG_)
    	{
    		System.out.println("Diff2.findDiffs: return");
    	}
    	return 0;
    }// end method findDiffs()
	
    /**
     * This is the method used to insert the diff description between two files into the conflict array
     * @param typeOfDiff        the type of difference
     * @param startA        the start line of file A
     * @param endA        the end line of file A
     * @param startB        the start line of file B
     * @param endB        the end line of file B
     * @return        the number of differences
     */
    protected int addEdit( int typeOfDiff, int startA, int endA, 
    		int startB, int endB )
    {
   	   int[] lenArray= null;
   	   
       if (DEBUG_)
       {
       System.out.println("Diff2.addEdit: sizeDiffs is " + sizeDiffs);
       }
       if (DEBUG_)
       {
   	   System.out.println("Diff2.addEdit: numDiffs is " + numDiffs);
       }
	   if (sizeDiffs <= numDiffs)
       {
   	       if (DEBUG_)
   	       {
   		      System.out.println("Diff2.addEdit: 1 Making diffs bigger");
   	       }
   		   // make our array of Edit2 objects bigger by 1024
           sizeDiffs += 1024;
           
   	       if (DEBUG_)
           {
   		      System.out.println("Diff2.addEdit: sizeDiffs is now " + sizeDiffs);
           }

           // allocate a new array of Edit2 objects
           Edit2[] newdiffs = new Edit2[sizeDiffs];

           // insert the Edit2 objects into our new array
           for(int a = (sizeDiffs - 1024); a < sizeDiffs; a++)
           {
     	      if (DEBUG_)
     	      {
     	    	  if (a > 1010)
     	    	  {
  	   		         System.out.println("Diff2.addEdit: a is  "+a);
     	    	  }
     	      }
           	  newdiffs[a] = new Edit2();
           }
           if (DEBUG_)
           {
   		      System.out.println("Diff2.addEdit: done with for loop  ");
           }
           // reallocate our diffs array
           Edit2[] tmp = (Edit2[])Diffn.realloc(diffs, newdiffs);
           diffs = tmp;
           // see if reallocate worked
           if (diffs == null)
           {
     		   return 0;
           }
       }
       if (DEBUG_)
       {
           System.out.println("Diff2.addEdit: 2");
           System.out.println("Diff2.addEdit: diffs.length is " + diffs.length);
           System.out.println("Diff2.addEdit: startA= " + startA + " endA= " + endA);
           System.out.println("Diff2.addEdit: numDiffs= " + numDiffs); 
           System.out.println("Diff2.addEdit: diffs[numDiffs] is " + diffs[numDiffs]);
           if (diffs[numDiffs] == null)
           {
               System.out.println("Diff2.addEdit: diffs[numDiffs] is NULL ");
           }
      }
       
	   diffs[numDiffs].startA = startA;
	   diffs[numDiffs].endA = endA;
	   
	   diffs[numDiffs].startB = startB;
	   diffs[numDiffs].endB = endB;
	   
	   diffs[numDiffs].type = typeOfDiff;
	   diffs[numDiffs].textA = null;
	   diffs[numDiffs].textB = null;
	   diffs[numDiffs].blank = 0;
	   boolean terse = ((flags != null) && flags.terse);
	   if (DEBUG_)
	   {    
		   System.out.println("Diff2.addEdit: terse="+terse);
	   }
	   if (typeOfDiff != 0)
	   {
	   if (1 != typeOfDiff)  // if not /0 or /1
	   {
		   int ind = lineindex[endA];// m_line
		   int indPrev = lineindex[startA-1];// m_line
		   char[] tmpA;
		   lenArray = new int[endA-startA+1];
		   int start = startA-1;
		    for (int l = 0; l < (endA-startA+1); l++)
		    {
		     lenArray[l]=lineindex[start+l+1]-lineindex[start+l];
		    }
		   tmpA = new char[ind - indPrev];// m_line
		   if (DEBUG_)
		   {
		       System.out.println("Diff2.addEdit: copying tmpA array");
		   }
		   System.arraycopy(m_line, indPrev, tmpA, 0, ind - indPrev);
		   diffs[numDiffs].addTextEDIT2(tmpA, null, lenArray, terse);
	   }
	   if (2 != typeOfDiff)  // if not /0 or /2
	   {
		   int ind = lineindex[endB+numLines[0]];// m_line
		   int indPrev = lineindex[startB+numLines[0]-1];// m_line
		   char[] tmpB;
		   lenArray = new int[endB-startB+1];
		   int start = startB+numLines[0]-1;
		    for (int l = 0; l < (endB-startB+1); l++)
		    {
		     lenArray[l]=lineindex[start+l+1]-lineindex[start+l];
		    }
		   tmpB = new char[ind - indPrev];// m_line
		   if (DEBUG_)
		   {
		       System.out.println("Diff2.addEdit: copying tmpB array");
		   }
		   System.arraycopy(m_line, indPrev, tmpB, 0, ind - indPrev);
		   diffs[numDiffs].addTextEDIT2(null, tmpB, lenArray, terse);
	   }
	   }
       return(++numDiffs);
    }// end method addEdit()
	
    /**
	 * @return      a vector of the diff headers and the text lines for each difference
	*/
   protected Vector<String> createOutsDIFF2() 
   {
  	   
	   	Vector<String> outs = new Vector<String>();
	   	// edit2 array is a portion of the diff2 object
	   	// this is where the guts of the diff information lives
	   	
	   	boolean terse = ((flags != null) && flags.terse);
	   	
	   	for (int idx = 0; idx < numDiffs; idx++)
	   	{
	   		// make sure that we are processing moves and blank lines if the user pref's say to
               if ((flags == null || flags.moves != 0 || 4 != diffs[idx].type)
	   				 && (flags.blanks != 0 || diffs[idx].blank == 0))
	   		{
	   				Edit2 edit2 = diffs[idx];
	  				if (edit2 == null)
	                {
	  					System.out.println("Edit2 is NULL.. ");
	  					return null;
	                }
	  				if (terse && edit2.blank != 0)
	  				{
	  					outs.addElement("====*");
	  				}
	  				else
	  				{
	  				    outs.addElement("====");
	  				}
	
	                if (edit2.type != 0)
	                {
	                	if (1 == edit2.type)  // add
	                	{
	                   	 outs.addElement("1:" + edit2.startA + "a");
	                   	 if (edit2.startB == edit2.endB)
	                   	 {
	                	         outs.addElement(("2:" + edit2.startB + EDIT2_CHANGE_C));
	                	 }
	                	 else
	                	 {
	                   	 	outs.addElement(("2:" + edit2.startB + "," + edit2.endB + EDIT2_CHANGE_C));
	                	 }
	                	}
	                	else if (2 == edit2.type) // delete
	                	{
	                	 if (edit2.startA == edit2.endA)
	                	 {
	                		 outs.addElement("1:" + edit2.startA + EDIT2_CHANGE_C);
	                	 }
	                	 else
	                	 {
	                	        outs.addElement("1:" + edit2.startA + "," + edit2.endA + EDIT2_CHANGE_C);
	                	 }
	                	} 
	                	else if (3 == edit2.type) // change
	                	{
	                	 if (edit2.startA == edit2.endA)
	                	 {
	                   	 	 outs.addElement("1:" + edit2.startA + EDIT2_CHANGE_C);
	                	 }
	                	 else
	                	 {
	                   	 	outs.addElement("1:" + edit2.startA + "," + edit2.endA + EDIT2_CHANGE_C);
	                	 }
	                	            	
	                	}
	                	else if (4 == edit2.type) // move
	                	{
	                	 if (edit2.startA == edit2.endA && edit2.startB == edit2.endB)
	                	 {// numlines is 1 so no range with commas
	                    	 outs.addElement("1:" + edit2.startA + "m");
	                    	 outs.addElement("2:" + edit2.startB + "m");
	                	 }
	                	 else
	                	 {
	                    	 outs.addElement("1:" + edit2.startA + "," + edit2.endA + "m");
	                    	 outs.addElement("2:" + edit2.startB + "," + edit2.endB + "m");
	                	 }
	                	            	
	                	} 
	                }

	                if ((1 != edit2.type)
	                && (edit2.textA != null) 
	                && (edit2.startA > 0) && (edit2.endA > 0))
	                {
	                  // print the text for the FILE_A
	                    int cnt = edit2.endA - edit2.startA + 1;
	                	for(int edx = 0; edx < cnt;edx++) 
	                	{     	 
	                        outs.addElement("  " + new String(edit2.textA[edx]));
	                	}
	                	int length = edit2.textA[cnt-1].length;
	                }
	                if (3 == edit2.type)  // header for the FILE_B side of a change
                     {
                    	 if (edit2.startB == edit2.endB)
                    	 {
                             outs.addElement("2:" + edit2.startB + EDIT2_CHANGE_C);
                    	 }
                    	 else
                    	 {
                             outs.addElement("2:" + edit2.startB + "," + edit2.endB + EDIT2_CHANGE_C);
                    	 }
                     }

	                if ((2 != edit2.type)
                    && (4 != edit2.type)
	                && (edit2.textB != null) 
	                && (edit2.startB > 0) && (edit2.endB > 0))
	                {
	                  // print the text for the FILE_B
                       int cnt = edit2.endB - edit2.startB + 1;
                       	for(int edx = 0; edx < cnt;edx++)
                       	{
                       		outs.addElement("  "+ new String(edit2.textB[edx]));
                       	}
                       	int length = edit2.textB[cnt-1].length;
                       }
	                if (2 == edit2.type)
	                {
                        outs.addElement("2:" + edit2.startB + "a");
	                }
	   		}
	   	} // end for (int idx = 0; idx < numDiffs; idx++)
	return outs;
   }// end method createOutsDIFF2()
   
   /**
    * This method is used to determine the differences between a File A and File B using the diff2 options.
    */
   private int findDiffsDIFF2()
   {
   	int Amstart=0,Bmstart=0,Amend=0,Bmend=0;
   	boolean move_in_progress=false;
				
   	// define the start and end lines of files A and B, the index starts from 1
   	int Ai=1;
   	int Bi=numLines[0]+1;
   			
   	while (Ai<=numLines[0] || Bi<=totalLines)
   	{
   	
   	while (type[Ai]!=1&&Ai<=numLines[0])
   	{
   	Ai++;
   	}
   			
   	while (type[Bi]!=2&&Bi<=totalLines)
   	{
   	Bi++;
   	}
   			
   	/* find the start and end of the first block of changed lines in A. */
   	if (Ai<=numLines[0])
   	{
   	int aStart=Ai;
   	int aEnd=Ai;
   	int bStart=(Ai==1)?0:linePair[Ai-1]-numLines[0];
   	while (type[aEnd+1]==1)
   	{
   	aEnd++;
   	}
   	Ai=aEnd+1;
   	int bEnd;
   	if (Ai<=numLines[0])
   	{
   	bEnd=linePair[Ai]-numLines[0];
   	}
   	else
   	{
   	bEnd=totalLines-numLines[0]+1;
   	}
   			
   	if (bStart+1==bEnd)
   	{
   	int tmp=((aStart-1)<=0)?0:linePair[aStart-1]-numLines[0];
   	if (Diff2.DEBUG_)
   	{
   		System.out.println("Diff2.findDiffsDIFF2: 6or7 Difference is a delete or change" );
   	}
   	if (addEdit(2,aStart,aEnd,tmp,tmp)==0)
   	{
   	return 1;
   	}
   	}
   	else if (addEdit(3,aStart,aEnd,bStart+1,bEnd-1)==0)
   	{
   	return 1;
   	}
   	} // end if  (Ai<=numLines[0]) 		
   			
   	/* find the start and end of the first block of added lines in B. */
   	if (Bi<=totalLines)
   	{
   	int bStart=Bi;
   	int bEnd=Bi;
   	int aStart;
   	if (Bi==numLines[0]+1)
   	{
   	aStart=0;
   	}
   	else
   	{
   	aStart=linePair[Bi-1];
   	}
   	while (type[bEnd+1]==2)
   	{
   	bEnd++;
   	}
   	Bi=bEnd+1;
   	int aEnd;
   	if (Bi<=totalLines)
   	{
   	aEnd=linePair[Bi];
   	}
   	else
   	{
   	aEnd=numLines[0]+1;
   	}
   			
   	if (aStart+1==aEnd)
   	{
   	int tmp=((bStart-1)<=numLines[0])?0:linePair[bStart-1];
   	if (Diff2.DEBUG_)
   	{
   		System.out.println("Diff2.findDiffsDIFF2:  8 Difference is a add");
   	}
   	if (addEdit(1,tmp,tmp,bStart-numLines[0],bEnd-numLines[0]) ==0)
   	{
   		return 1;
   	}
   	}
   	}
   	}// end while (Ai<=numLines[0] || Bi<=totalLines)
   			
   	if (flags!=null&&flags.moves!=0)
   	{
   	/* go through and find the blocks that were moved */
   	for (Ai=1; Ai<numLines[0]; Ai++)
   	{
   	if (linePair[Ai]!=0&&linePair[Ai]-numLines[0]!=Ai)
   	{
   	if (move_in_progress)
   	{
   	if (Diff2.DEBUG_)
   	{
   		System.out.println("Diff2.findDiffsDIFF2: 9 Difference is a move");
   	}
   	addEdit(4,Amstart,Amend,Bmstart-numLines[0],Bmend-numLines[0]);
   	}

   	Amstart=Amend=Ai;
   	Bmstart=Bmend=linePair[Ai];
   	move_in_progress=true;
   	/*go through and find move blocks in A and B */
   	while (linePair[Amend+1]==linePair[Amend]+1&&Amend<numLines[0])
   	{
   	Amend++;
   	Bmend++;
   	}
   	Ai=Amend;
   	}// end if (linePair[Ai]!=0&&linePair[Ai]-numLines[0]!=Ai)
   	}// end for (Ai=1; Ai<numLines[0]; Ai++)

   	if (Amstart>0&&Amend>0&&Bmstart>0&&Bmend>0) 
   	{
   	if (Diff2.DEBUG_)
   	{
   		System.out.println("Diff2.findDiffsDIFF2: 10 Difference is a move");
   	}
   	addEdit(4,Amstart,Amend,Bmstart-numLines[0],Bmend-numLines[0]);
   	}
   	return 0;
   	}

   	return 0;
   		
   } // end of findDiffsDIFF2()

   /**
    * This method used to print out the information relating to the composite
    * file information
    */
   @Override
   public String toString()
   {
       String s = "\n   Max len in bytes of comp is " + maxCompositeLength;
       s += "\n   Lines in each file 1st: " + numLines[0] + " 2nd: " + numLines[1] + " Comp: " + numLines[2];
       s += "\n   No. of actual diffs in diffs array: " + numDiffs;
       s += "\n   Size of diffs array is: " + sizeDiffs;
      return s;
   }// end method toString()

}//end CLASS Diff2
