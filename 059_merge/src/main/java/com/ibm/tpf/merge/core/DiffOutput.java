package com.ibm.tpf.merge.core;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * This is the vector of the difference chunks
 */

public class DiffOutput implements Serializable {

	/**
	 * Fixed when the class loads, so changing TPFMerge.DEBUG_ALL later has no effect here.
	 */
	private static final boolean DEBUG_ = TPFMerge.DEBUG_ALL ; 
	
	// vector of eachDiffs
	private Vector<eachDiffs> diffOutput ;   

	// number of differences removed (deleted)
	private int diffsRemoved ;  
	
	public DiffOutput() {
	  	diffOutput = new Vector<eachDiffs>() ;
	   	diffsRemoved = 0;
	}

	/**
	 * This sets the chunk of difference
	 * @param differenceNum 	  - number of the difference
	 * @param differenceFile  	  - file that has the difference
	 * @param fileNum         	  - particular file we are interested in 
	 * @param c               	  - chunk that we are interested in
	 * 
	 */
	public void addChunk(int differenceNum, int differenceFile, int fileNum, Chunk c) {

	    if ( DEBUG_) {
			System.out.println( "DiffOutput.addChunk: Enter");
	    }
									
	    int currentNumDiffs =  diffOutput.size();
		
		if ( DEBUG_) {
			System.out.println( "DiffOutput.addChunk: currentNumDiffs is " + currentNumDiffs);
		}

	    // A number equal to the current size starts a new difference, a smaller one adds to an
	    // existing difference, and a larger one drops the chunk silently, so differences must be
	    // numbered 0, 1, 2 and so on in order.
	    if (differenceNum == currentNumDiffs) {
	        
		  	eachDiffs d = new eachDiffs();
	        d.addFileDiff(c,fileNum);
	        d.addChangeFile(differenceFile);
		    diffOutput.addElement(d);
	    }
	    
	    else if (differenceNum < currentNumDiffs) {
	        
			eachDiffs d =  diffOutput.elementAt(differenceNum);
	        d.addFileDiff(c,fileNum);
	        d.addChangeFile(differenceFile);
	    }
	} //end addChunk

    /**
	* This searches diffOutput and gets the start of the chunk that we 
	* are interested in.
	* 
	* @param differenceNum 	    - the difference we are interested in
	* @param fileNum       	    - the file we are interested in
	* 
	* @return the starting of the particular chunk we are interested in based 
	* on the difference and file number
	*/
    public int getStart(int differenceNum, int fileNum) {
	
	   // Vector.elementAt throws ArrayIndexOutOfBoundsException for a difference number outside 0
	   // to size-1; the getters below share this rule.
	   eachDiffs d = diffOutput.elementAt(differenceNum);
	   
	   return d.getFileDiff(fileNum).getstart();
    }

	/**
    * This searches diffOutput and gets the end of the chunk that we 
	* are interested in.
    * 
    * @param differenceNum - the difference we are interested in
    * @param fileNum  - the file we are interested in
    * 
    * @return the ending of the particular chunk we are interested in based 
	* on the difference and file number
	*/
    public int getEnd(int differenceNum, int fileNum) {
	    
	   eachDiffs d = diffOutput.elementAt(differenceNum);
	   
	   return d.getFileDiff(fileNum).getend();
    }

	/**
    * This searches diffOutput and gets the type of the chunk that we 
	* are interested in.
    * 
    * @param differenceNum - the difference we are interested in
    * @param fileNum       - the file we are interested in
    * 
    * @return the type of the particular chunk we are interested in based 
	* on the difference and file number
	*/
    public String getType(int differenceNum, int fileNum) {
	    
	   eachDiffs d = diffOutput.elementAt(differenceNum);
	   
	   return d.getFileDiff(fileNum).gettype();
    }

	/**
    * This searches diffOutput and gets what the text of the chunk that we 
	* are interested in.
    * 
    * @param differenceNum - the difference we are interested in
    * @param fileNum  	   - the file we are interested in
    * 
    * @return the text of the particular chunk we are interested in based 
	* on the difference and file number
	
	*/
	public boolean getText(int differenceNum, int fileNum) { 
	    
	  eachDiffs d = diffOutput.elementAt(differenceNum);
	  
	  return d.getFileDiff(fileNum).gettext();
	}

	/**
    * This searches diffOutput and gets the text of the difference chunk that we 
	* are interested in.
    * 
    * @param differenceNum - the difference we are interested in
    * @param fileNum       - the file we are interested in
    * 
    * @return the text of the particular difference we are interested in based 
	* on the difference and file number
	
	*/
	public Vector<String> getDiffText(int differenceNum, int fileNum) { 
	    
	  eachDiffs d = diffOutput.elementAt(differenceNum);
	  
	  return d.getFileDiff(fileNum).getdiff();
	}

	/**
    * This searches diffOutput and gets the chunk that we 
	* are interested in.
    * 
    * @param differenceNum - the difference we are interested in
    * @param fileNum       - the file we are interested in
    * 
    * @return the particular chunk we are interested in based 
	* on the difference and file number
	*/
	public Chunk getChunk(int differenceNum, int fileNum) {                 

	   eachDiffs d = diffOutput.elementAt(differenceNum);

	   return d.getFileDiff(fileNum);
	}

	/**
    * This searches diffOutput and gets the value of which file was changed for 
	* this particular chunk
    * 
    * @param differenceNum - the difference we are interested in
    * 
    * @return the value of which file was changed for this particular chunk
	*/
    public int getChangedFile(int differenceNum) {
		eachDiffs d = diffOutput.elementAt(differenceNum);		  
	    return d.getChangeFile();
	}

	/**
    * This returns the size of diffOutput.
    * 
    */
	public int getDiffOutputSize() { 
		return diffOutput.size();
	}

	/**
    * This returns the number removed or deleted from diffOutput.
    * 
    */
	public int getDiffsRemoved() {
		return diffsRemoved;
	}

	/**
    * This intializes diffOutput by removing all of its differences.
    * 
    */
	public void initializeDiffOutput() {

		// Only the entries are cleared; diffsRemoved keeps its last value.
		diffOutput.removeAllElements();
	}

	/**
    * This removes or deletes the particular difference(s) from diffOutput.  
	* Each difference number must be in the range of the diffOutput size.
    * 
    * @param d1 - the numbers (Integer) of the differences to remove
    */
	public void removeDifferences(Vector d1) {  

		if ( DEBUG_) {
			System.out.println( "DiffOutput.removeDifferences: Enter");
		}
		
		// A null vector removes nothing and leaves diffsRemoved unchanged.
		if (d1 != null) { 

	   		// change vector to array
			int[] d = new int[d1.size()];
	    
			for (int i=0; i < d.length; i++)
				d[i] = ((Integer) d1.elementAt(i)).intValue();

	   		// This is the count from the latest call only, not a running total, and duplicates are
	   		// counted.
	   		diffsRemoved = d.length;

			// sort the array 
			for (int i = 0; i < d.length-1; i++) {
				// Sorts ascending by swapping neighbours, so the loop below can work from the
				// highest number down.
				for (int j = d.length-1; i < j; j--) {
					if (d[j] < d[j-1]) {
						int temp = d[j];
						d[j] = d[j-1];
						d[j-1] = temp;
					}
				}
			} 
		
			//remove the differences in backwards order
			for (int i = d.length-1; i >=0; i--)
			{
				// Removing the highest index first keeps the lower indexes valid; with five
				// entries and numbers 1 and 3, index 3 goes first, whereas removing 1 first would
				// shift the old 3 to index 2. A duplicate number removes whatever entry slid into
				// that slot.
				diffOutput.removeElementAt(d[i]);
			}
		}

	} //end removeDifferences

	/**
    * This prints the contents of diffOutput
    * 
    */
	public void print() { 
       
		System.out.println ("vector size " + diffOutput.size());

		for (int i=0; i < diffOutput.size(); i++) {
			
			System.out.println ("i= " + i);

			eachDiffs e1 = diffOutput.elementAt(i);
	      
			System.out.println("Changed file is " + e1.getChangeFile());
	      
			for ( int j=0 ; j < e1.fileDiff.size(); j++) {

				Chunk c1 = e1.getFileDiff(j);
				c1.print();
	
			}
		}

	}

	/**
    * This prints the contents of diffOutput to the specified output stream
    * 
    * @param out  - the output stream
    */
	public void print(PrintWriter out) { 
       
		out.println ("vec size " + diffOutput.size());

		for (int i=0; i < diffOutput.size(); i++) {
			
			out.println ("i " + i);

			eachDiffs e1 = diffOutput.elementAt(i);
	      
			out.println("Changed file is " + e1.getChangeFile());
	      
			for ( int j=0 ; j < e1.fileDiff.size(); j++) {

				Chunk c1 = e1.getFileDiff(j);
				c1.print(out);	
			}
		}
	}
}
