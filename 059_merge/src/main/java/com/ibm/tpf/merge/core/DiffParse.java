package com.ibm.tpf.merge.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class parses the text output after diff has been ran against it.  The
 * text output is read in through the error and input streams and parsed into
 * a diffoutput object.
 * 
 */

// implements Runnable since we need to read the errstream and instream
public class DiffParse implements Runnable {
  
	private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;

    // the outputstream will hold the diff data
	private 	Vector<String>  outs; 		
	private 	Vector errstream;
	private 	Vector diff_text;

    private 	int n_line;
    // vector size
    private 	int vecsize;
    private 	Process  child_;
    private 	String line;

	// boolean to determine whether tc_diff actuallyran at the command line level

    public boolean tcDiffRan;

    // create a flag to indicate whether text will be needed.  If changetype == c
    // then text will be needed.  Therefore, when we are parsing the chunk, the text 
    // will have to be read in another go-around through parsing it.  Meaning, the while
    // loop in parseChunk has to be run again...
	
	private boolean textNeeded = false;
	private int diffNumForTextNeeded = -1;
	private int fileNumForTextNeeded = -1;    

    // the Java diff engine (myDiffn_) is only created when a TPF merge object is set
	protected TPFMerge myTPFMerge = null;
	protected Diffn myDiffn_ = null;

	/**
	 * Diff output can run to many lines, so the vector starts at 1000 and grows by 1000 at a time.
	 */
	public DiffParse() {
		
		// initialize size 
		outs = new Vector<String>(1000,1000);
		errstream = new Vector<String>();
		diff_text = new Vector<String>(1,1);

		if ( DEBUG_) {
			System.out.println( "DiffParse: In constructor");
		}
    }

    public Diffn getDiffn() {
    	return myDiffn_;
    }

	/**
	 * This iniates/intializes the local variables for diff parsing 
	 * 
	 */

    public void initializeDiffParse() {
		// initialize size 
		outs = new Vector<String>();
		errstream = new Vector<String>();
		diff_text = new Vector<String>(1,1);
		// parseDiffOutput reads from n_line and never resets it, so this must run before each new
		// parse or parsing resumes where the last one stopped.
		n_line = 0; 	 

		// initialize size 
		vecsize = 0;	

		outs.removeAllElements();
		errstream.removeAllElements();	
    }

	/**
	 * This parses through the text output from diff and determines the offset of the
     * differences.
	 * 
	 * @param  	number_files   the number of files (0,1,2)
     * @param   mergeOutput  the object diffoutput that stores the chunks of differences.
     * @return  int 	0 if successful
     *					-1 if error
     *					-2 if diffout is empty
	 * 
	 */

	public int parseDiffOutput(int number_files, DiffOutput mergeOutput) 
	{  
		// changed file and difference number
	   	int difffile = 0;
	   	int diffnum = -1;
	   
	   	/******************************************************************
         * If the errorstream has anything then return with error flag    *
	     ******************************************************************/

	   	vecsize = errstream.size();
	   	// Returning here leaves whatever mergeOutput held from an earlier parse.
	   	if ( vecsize > 0 ) {
			if ( DEBUG_) {
				System.out.println( "DiffParse.parseDiffOutput: error Stream is full - LEAVING");
			}
			return -1;
	   	}

	   	// initialize the diffoutput object, because we are starting with a 
		// clean slate.

	   	mergeOutput.initializeDiffOutput();
		
		// Clears the pending-text target so text is never appended to a chunk from an earlier
		// parse.
		diffNumForTextNeeded = -1;
		fileNumForTextNeeded = -1;           

	   	// get the size of the text output of diff
	   	vecsize = outs.size();

	   	if ( vecsize == 0 )
	   	{  
		    if ( DEBUG_) {		
				System.out.println( "DiffParse.parseDiffOutput: vecsize is 0 - LEAVING");
		    }
			// mergeOutput has already been cleared by this point, so an empty diff leaves it
			// empty.
			return -2;
	   	}
		 
		if ( DEBUG_) {
			System.out.println( "DiffParse.parseDiffOutput: vecsize is " + vecsize);
		}		
		
	   	if ( DEBUG_) {
			System.out.println( "DiffParse.parseDiffOutput: n_line is " + n_line);
	   	}
	   
	   	// grab the line and parse it. Need to parse the chunks.
	   	line = outs.elementAt(n_line);
		
	   	if ( DEBUG_) {
			System.out.println( "DiffParse.parseDiffOutput: line[n_line] is [" + line + "]");
	   	}

	   	/******************************************************************
         * keep going through until there is nothing to parse             *
	     ******************************************************************/
	   	while (n_line < (vecsize-1) ) { 
	       
	   	    if ( DEBUG_) {
						System.out.println( "DiffParse.parseDiffOutput: top of while loop");
		    }
	   	
			/**********************************************************************
             * a "====" line starts a new difference; record its number and the   *
             * file that changed                                                   *
             ***********************************************************************/
		    if (line.startsWith("====")) {     
				
				// if length == 4, file is figured out later in the next for loop
				diffnum++;
				
				// A bare "====" names no single changed file, so 111 marks it; "====2" gives file
				// 1, counting from zero. A suffix that is not a number throws
				// NumberFormatException, which is not caught here.
				if (line.length() <= 4) {       
			   		difffile=111;
				}
				else {
				   	difffile = Integer.parseInt( line.substring(4) ) - 1;
				}
		    }
	    
			/**********************************************************************
             * has the end of the text input (output from diff command) been      *
			 * reached?														      *
             **********************************************************************/
			if ( n_line < vecsize ) {
			   	n_line++;
				
				if (line.substring(1) != ":") {							    
			      line =  outs.elementAt(n_line);
				}
			}
			
			if ( DEBUG_) {
				System.out.println( "DiffParse.parseDiffOutput: about to go into for loop");
			}		

			/**********************************************************************
			 * loop through the # of elements if they have differences otherwise  *
             * we are done                                                        *
             ***********************************************************************/
			for ( int ind = 0 ; ind < number_files; ind++ ) {
				
				if ( DEBUG_) {
						System.out.println( "DiffParse.parseDiffOutput: in the for loop");
				}

				// parse through the chunk
				Chunk cnk = new Chunk();
				int f = parseChunk(outs,cnk, diffnum,mergeOutput);

				// parseChunk signals a bad number with -2, which the caller sees as the general
				// error -1.
				if ( f == -2 ) { 

					System.out.println( "DiffParse.parseDiffOutput: parseChunk returned -2 -- LEAVING");
						
					return -1;
					
				}
			   	// add it to the chunk
				mergeOutput.addChunk (diffnum,difffile,f,cnk); 

			} // end for
	   	} // end while

	   	// print the diffoutput if debug was turned on
		if ( DEBUG_) {
			mergeOutput.print();		
		}
		
	   	return 0;
    } //end parseDiffOutput

	/**
	 * This parses the chunk and determine where the chunk begins and ends. We have to parse
	 * through the extra text help determine where the chunk ends.
	 * 
	 * @param ostream  output stream
     * @param chunk    chunk
     * @param diffnum  the number of the difference
     * @param mergeOutput  the diffoutput obhect 
     * 
     * @return int  -2 if NumberFormatError or the (difffile of 0,1,2) - 1
	 * 
	 */
	
	private int parseChunk(Vector<String> ostream, Chunk chunk, int diffnum, DiffOutput mergeOutput) { 
	
	   	// declare local variables
	   	String start = null;
	   	String end = null;
	    String type = null;
		int idx;
		String file = null;
		int fileNumber = -1;

		try {
			// find the last side of the :
			idx = line.lastIndexOf(":");

		  	if ( DEBUG_) {
				System.out.println( "DiffParse.parseChunk[01]: line is " + line); 		
				System.out.println( "DiffParse.parseChunk[02]: the ':' >>> index is " + idx); 		
		  	}

			if (idx > 0) {			
				file = line.substring(0,idx);
				fileNumber = Integer.parseInt(file) - 1;	
				line = line.substring(idx+1);
			} // end if

		  	if ( DEBUG_) {
				System.out.println( "DiffParse.parseChunk[03]: line is now >>> " + line); 		
		  	} 		

			// if we have not reached the end of the text.
			idx = line.lastIndexOf(",");

			// A range without a comma, such as "1:7a", gets start "0" here, and it is replaced
			// with the end below, giving 7 to 7.
			if (idx > 0) {
				
				start = line.substring(0,idx);
				line = line.substring(idx+1);
			}
			// otherwise assign zero as the start location,which
			else {
		
				start = "0";
			}

		  	if ( DEBUG_) {
				System.out.println( "DiffParse.parseChunk[04]: start is " + start); 		
			}

			// look for the a or between split
			if ( line.lastIndexOf("a") > 0 ) {

				idx = line.lastIndexOf("a");
			} // end if

			// When both letters appear after position 0, the position of the last "c" wins over
			// "a".
			if ( line.lastIndexOf("c") > 0 ) {

				idx = line.lastIndexOf("c");
			} // end if
				
			if (idx > 0) {
				end = line.substring(0,idx);

		  		if ( DEBUG_) {
					System.out.println( "DiffParse.parseChunk[05]: end is " + end); 		
				}

				// type keeps the letter and everything after it, so only a header ending in the
				// letter yields exactly "a" or "c".
				type = line.substring(idx);

		  		if ( DEBUG_) {
					System.out.println( "DiffParse.parseChunk[06]: type is " + type); 		
				}

		  		if ( DEBUG_) {
					System.out.println( "DiffParse.parseChunk[07]: before line is " + line); 		
					System.out.println( "DiffParse.parseChunk[08]: idx is " + idx); 		
				}
				line = line.substring(idx+1);

		  		if ( DEBUG_) {
					System.out.println( "DiffParse.parseChunk[09]: after line is " + line); 		
				}

				if (start == "0") {
			   		start = end;
				} // end if

			} // end if
			
			if ( DEBUG_) {			
				System.out.println( "DiffParse.parseChunk[10]: start is now " + start); 		
			}		
			
			if ( DEBUG_) {
			  	System.out.println( "DiffParse.parseChunk[11]: end is now " + end); 		
			} 	

			int s = Integer.parseInt(start);
			// If no end was found, end is still null, and Integer.parseInt(null) throws
			// NumberFormatException, which returns -2.
			int e = Integer.parseInt(end);
				
			if ( DEBUG_) {	   
				System.out.println( "DiffParse.parseChunk[12]: s is " + s); 		
				System.out.println( "DiffParse.parseChunk[13]: e is " + e); 		
				System.out.println( "DiffParse.parseChunk[14]: type is " + type); 		
			} 	

			// sets the start location, the end location, the type of difference
			chunk.setStart(s);
			chunk.setEnd(e);
			chunk.setType(type);
		
			// if the type = c, then text MAYBE needed
			if ( type.equals("c") ) {
				chunk.setText(true);
				textNeeded = true;
			}
			else {
				chunk.setText(false);
			}

			if ( DEBUG_) {
				System.out.println( "DiffParse.parseChunk[15]: at start of while loop "); 	
			} 		
		
		    // keep reading lines until the next chunk header or the end of the output
			while (n_line < (vecsize-1) ) { 

				// When the loop breaks, n_line and line hold the next header, which the caller
				// parses next.
				line = outs.elementAt(++n_line);
			
				String temp = null;
				try {
						temp = line.substring(0,2);
				} catch (StringIndexOutOfBoundsException e1) {
					temp = "  ";
				} // end try/catch

					
				// if formatting characters at the beginning were found
				if ( temp.compareTo("  ") != 0) {

					if ( DEBUG_) {
						System.out.println( "DiffParse.parseChunk[16]: 1st 2 chars of the line are valid"); 		
					}

					// A change chunk with no text lines of its own is remembered, so text found
					// under the next chunk's header is copied to it as well.
					if (textNeeded) {

						diffNumForTextNeeded = diffnum;
						fileNumForTextNeeded = fileNumber;
						textNeeded = false;

						break;
					}
					else {
						diffNumForTextNeeded = -1;
						fileNumForTextNeeded = -1;
						break;
					}

				}

				else {

					if(type.equals("c") ) {

						if ( DEBUG_) {	
							System.out.println( "DiffParse.parseChunk[17]: in type == C loop"); 	
						}

						line = line.substring(2,line.length());
						// add this text to the chunk's difference text						
						chunk.addDiffText(line);		

						// The change type was found and the text was added...therefore, textNeeded can
						// be switched off.
						textNeeded = false;

						// if fileNumForTextNeeded is NOT -1 then  we consider that that text was already
						// found for it...either at the A file level or B file level.
						// The next if statement (if needed) handles the case where < occurs in A and a c
						// occurs in B or vice versa.
						
						if (fileNumForTextNeeded != -1 && 
							fileNumForTextNeeded != fileNumber ) {

							Chunk anotherChunk = mergeOutput.getChunk(diffNumForTextNeeded, fileNumForTextNeeded);

							// add this text to the other chunk's difference text							
							anotherChunk.addDiffText(line);
						}

					}

				} // end else

			} // end while

		}	catch(NumberFormatException nfe) {
			System.out.println( "DiffParse.parseChunk[18]: NumberFormatException is " + nfe);
			return -2;		
		} // end try/catch

		// Returns the zero-based file number from the header; "2:..." returns 1.
		return Integer.parseInt(file)-1;

	} // end parseChunk

	/**
	 * This sets the TPF merge object.  When it is set, runExecutable uses the Java diff
	 * engine (Diffn) instead of the command line diff utility.
	 * @param tpfm
	 */

  	public void setTPFMerge(TPFMerge tpfm) {
  		myTPFMerge = tpfm;
  	}
  	
	/**
	 * The DiffParse class can run two different diff commands, tc_diff or the Java
	 * diff
	 * 
	 * @param cmd     command to run
	 */

  	public void runExecutable(String cmd) {

		boolean useJava = false;

		// Setting a TPF merge object switches to the Java diff engine; otherwise the command is
		// run as an external process.
		if (myTPFMerge == null) {
			// without a TPF merge object the command line diff engine is used
			useJava = false;
		}
		else { 
			useJava = true;
		}

		if ( ! useJava ) { 
	
		 	if ( DEBUG_) {
				System.out.println( "DiffParse: Running command line diff engine");
		 	}
	 
		 	Runtime cldEnv = Runtime.getRuntime();
	   
		 	try {
				// tcDiffRan becomes true only when exec returns without throwing, and it is set
				// only on this path.
				tcDiffRan = false;
				child_ = cldEnv.exec(cmd);
				tcDiffRan = true;
				// run is called directly, so the output is read on this thread before
				// runExecutable returns.
				run();
		 	} catch( IOException e) {
				System.out.println( "IOExecption " + e);
		 	} // end try/catch
	 	} // if not using Java diff engine
	 	
		else {

		 	if ( DEBUG_) {
				System.out.println( "DiffParse: Running Java diff engine");
		 	}
		
		    // Use the in-memory methods unless both files are null
		
		    if ( myTPFMerge.getFileAInMemory() != null && 
		    	myTPFMerge.getFileBInMemory() != null ) {
		
				// Use the routines that use in-memory compares
		
				myDiffn_ = new Diffn (myTPFMerge.getFileAInMemory(), 
						myTPFMerge.getFileBInMemory());
			}
			else {		
				myDiffn_ = new Diffn(); 
			}
			
			myDiffn_.setTPFMerge(myTPFMerge);
			Vector<String> t = myDiffn_.runDiff(cmd);	    
			
			if ( DEBUG_) {
			   System.out.println("DiffParse.runExecutable: done running runDiff method, and it returned "
				  	                     + t ) ;   
			}
			
			// be defensive and check for null
	
			if  (t != null) {
				outs = t;
			}
	    } // if using Java diff engine	
  } //end runExecutable

  /**
   * Looks at the contents of the error stream or in stream and stores them in a vector
   * 
   */
  public void run() {
   
    if ( DEBUG_) {
	    System.out.println( "DiffParse.run: Enter");
    }

    if (child_ != null) 
		{ 
			try {			
	   			final BufferedReader ebr = new BufferedReader (
			   			new InputStreamReader(child_.getErrorStream()));
					
       			BufferedReader ibr = new BufferedReader (
				   		new InputStreamReader(child_.getInputStream()));
	   				
			   	if ( DEBUG_) {
					System.out.println( "DiffParse.run: child is not null, and inputsteadm is " + ibr);   
			   	}

				String aline;
	
	    		// The error stream is read on its own thread while standard output is read; error
	    		// lines are printed, not stored in errstream.
	    		Thread errReader = new Thread(new Runnable() {
	    			public void run() {
	    				try {
	    					String eline;
	    					while ((eline = ebr.readLine()) != null ) {
	    						System.out.println(eline);
	    					}
	    				} catch (IOException e) {
	    					System.out.println(e);
	    				}
	    			}
	    		});
	    		errReader.start();
	    		while ((aline = ibr.readLine()) != null ) {				
					outs.addElement(aline);					
					if ( DEBUG_) {
						System.out.println("DiffParse.run: In while loop, aline is" + aline);
	   			}
	    		} 
	    		
	    		errReader.join();
	    		ibr.close();
	    		ebr.close();
	    		child_.getOutputStream().close();
	    		child_.waitFor();

			} catch (Exception e) {
				System.out.println(e);
	    	} // end try/catch

		try {
			// exitValue throws IllegalThreadStateException while the process is still running; its
			// value is discarded either way.
			child_.exitValue();
		}
			catch( IllegalThreadStateException e) {
						// the process has not finished yet
					}
				}
    }
} // end class
