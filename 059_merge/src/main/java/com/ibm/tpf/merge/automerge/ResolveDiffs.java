package com.ibm.tpf.merge.automerge;

import com.ibm.tpf.merge.core.Chunk;
import com.ibm.tpf.merge.core.DiffOutput;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * This class applies the user specified resolution to merge the
 * contents from the three revisions.
 */
public class ResolveDiffs {

	private static boolean DEBUG_ = false;

  private String inputLocalPath;  // the file the merged lines are read from
  private String output;          // the output file, possibly the target
  private String resolution;      // the user specified resolution type

  private Summary report;         // execution statistics
  private int newLines;           // the number of new lines added to target
  private Vector<Integer> removeList;	// list of resolved diff numbers to remove
  private Vector outList;         // the contents of the target plus merged
                                  // lines
  private Vector<String> unresolvedList;  // the list of conflicts that need to 
                                  // be manually resolved
  
  private boolean cancelOutput = false;

  /**
   *  Constructor for use with the "Automerge" function
   *  inputLocalPaths holds the local paths of the files:
   *  [0] is the master file
   *  [1] is the server file
   *  [2] is the target file
   */
  public ResolveDiffs(String res, Vector<String> inputLocalPaths, String out) {

    // Only the target path (element 2) is read here; its lines are the base that merged lines are
    // inserted into.
    inputLocalPath = inputLocalPaths.elementAt(2);
    output = out;
    resolution = res;

	// creates a Summary object that this class can add it's info to
	// and pass back to the callers
    report = new Summary(inputLocalPaths, out);   
    newLines = 0;
    outList = new Vector<String>(1,10);
    removeList = new Vector<Integer>(1,5);

    // must create the list if we are the Automerger
   	unresolvedList = new Vector<String>(1,5);

    if (DEBUG_) System.out.println("ResolveDiffs[1] created: input=" 
    		+ inputLocalPath);
  }

  /**
   *  Constructor for use from outside the Automerger
   *  input is the true master local file
   *  Automerger creates a summary object with the results of automerge,
   *  so when the AutoMerger is calling this, it must pass in this summary
   *  object so this class can append to it.
   *  no parameter check is done here.
   */
  public ResolveDiffs(String res, String in, String out, Summary rep) {

    resolution = res;
    inputLocalPath = in;
    output = out;
    report = rep;
    newLines = 0;
    removeList = new Vector<Integer>(1,5);
    outList = new Vector<String>(1,10);

    if (DEBUG_) System.out.println("ResolveDiffs[2] created: input=" 
    		+ inputLocalPath);

    /* only create the list if conflicts will not be resolved within the class */
    if (res.equals("manual") || res.equals("none"))
      unresolvedList = new Vector<String>(1,5);
  }
 
  /**
   *  Accesor method to the report for use by external classes
   */
  public Summary returnSummary(){
    return report;
  }
  
  /**
   *  Adds a line number to the unreolved list
   */
  private void createUnList(int diffNum, DiffOutput diff) {

    // if only one line to append then don't use dashes
    if (diff.getStart(diffNum, 2) 
    		== diff.getEnd(diffNum, 2))
      unresolvedList.addElement(
      		Integer.toString(diff.getStart(
      				diffNum, 2)) + " ");
    else
      unresolvedList.addElement(
      		Integer.toString(diff.getStart(diffNum, 2)) 
      		+ "-" + Integer.toString(diff.getEnd(
      		    diffNum, 2)) + " ");
  }

  /**
   *  Accessor to the unresolved list
   */
  public Vector<String> getUnList() {
    // Null when built with the second constructor and a resolution other than "manual" or "none".
    return unresolvedList;
  }

  /** 
   *  Appends the contents of the segment of lines from the indicated file
   *  to the output Vector
   */
  private void printVector(int diffNum, int num, DiffOutput diff) {

    /* check if there are lines to append */
    if (diff.getText(diffNum, num)) {
      Vector list = diff.getDiffText(diffNum, num);
      for (int i = 0; i < list.size(); i++)
        outList.addElement(list.elementAt(i));
    }
  }

  /**
   * Copy the contents of the vector to the output file
   * and set encoding at the same time.
   * @return false if the output could not be written
   */
  private boolean copyVector() {

    String fileName;
    // An empty output path means the target file itself is overwritten with the merged result.
    if (this.output.equals("")) fileName = this.inputLocalPath;
    else fileName = this.output;
    try {
    	// missing folders of the output (a directory merge's new output directory) are created,
    	// as the merge editor's save does
    	new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
    	// The encoding is looked up before FileOutputStream opens the file, because opening it
    	// truncates the file.
    	String encoding = TPFMergeRemoteUtil.getFileEncoding(fileName);
      OutputStreamWriter frBaseFile = 
      	new OutputStreamWriter(new FileOutputStream(fileName), encoding);
      PrintWriter out = new PrintWriter(frBaseFile);
      for (int i = 0; i < outList.size(); i++) {
          out.println((String) outList.elementAt(i));
      }
      out.close();
      // PrintWriter keeps its write errors to itself, so they are asked for here.
      if (out.checkError()) throw new IOException(fileName);
    }
    catch (java.io.IOException e) { 
    	// The file may be missing or partial, so the summary names no output and the caller is told.
    	System.out.println(e); 
    	report.setOutFile("[none]");
    	return false;
    }
    return true;
  }
  
  /**
   *  Assigns a type to a conflict
   */
  private String showAction(int diffNum, DiffOutput diffOutput) {

    // 111 maps to "conflict". Because of the pre-increment, a code of 1 maps to "merge". Every
    // other code maps to "none".
    int code = diffOutput.getChangedFile(diffNum);

    String action
    = (code == 111) ? "conflict" // Conflict
      : (++code == 2) ? "merge" // Merge
      : "none";

    return action;
  }

  /**
   *  Stores the index of a diff that has been resolved so that the 
   *  associated lines can be deleted
   */
  private void removeDiff(int diffNum, DiffOutput diff, String action) {

    // Tracks how the output line count drifts from the target. With no target text, the file 1
    // segment is inserted, e.g. lines 10..12 add 3. Otherwise the target segment is counted out,
    // e.g. 5..7 subtracts 3.
    if (action.equals("merge")) {
      if (!diff.getText(diffNum, 2)) {
        newLines = newLines + (diff.getEnd(diffNum, 1) 
        		- diff.getStart(diffNum, 1)) + 1;
      }
      else {
        newLines = newLines - (diff.getEnd(diffNum, 2) 
        		- diff.getStart(diffNum, 2)) - 1;
      }
    }

    // Every diff passed in is queued for removal, whatever the action. Removal happens only after
    // resolve() has walked all diffs.
    removeList.addElement(new Integer(diffNum));
  }

  /**
   *  Shifts the target line numbers of an unresolved diff by the
   *  number of new lines added so far.
   */
  private void alterDiff(int diffNum, DiffOutput diff) {

    int code = diff.getChangedFile(diffNum);
    Chunk temp = diff.getChunk(diffNum, 2);
    // Moves the kept diff so its target range points at the same lines in the written output.
    temp.setStart(diff.getStart(diffNum, 2) + newLines);
    temp.setEnd(diff.getEnd(diffNum, 2) + newLines);
    diff.addChunk(diffNum, code, 2, temp);
  }

  /**
   *  Determineds which routine to call to perform the action
   */
  private boolean applyAction(int diffNum, DiffOutput diff) {
	  
    boolean written = false;

    // Returns true when the action's lines were appended in place of the target segment, so the
    // caller must skip the target lines.
    String action = showAction(diffNum, diff);
    if (action.equals("none")) {
      written = false;
      // Only the "manual" resolution drops non-conflict diffs from the stored differences.
      // Conflicts are kept so they can be resolved by hand.
      if (resolution.equals("manual")) removeDiff(diffNum, diff, action);
    }
    if (action.equals("merge")) {
      printVector(diffNum, 1, diff);
      written = true;
      if (resolution.equals("manual")) removeDiff(diffNum, diff, action);
    }
    if (action.equals("conflict"))
      written = applyConflict(diffNum, diff, resolution);

    return written;
  }

  /**
   *  Performs the user indicated action on the conflict
   */
  private boolean applyConflict(int diffNum, DiffOutput diff, String res) {
      
    boolean written = false;
    // Every conflict is counted, whatever the resolution.
    report.setConflicts(report.showConflicts() + 1);

    if (res.equals("maint")) {      
      printVector(diffNum, 1, diff);
      report.setResolved(report.showResolved() + 1);
      written = true;
    }

    if (res.equals("both")) {
      printVector(diffNum, 1, diff);
      printVector(diffNum, 2, diff);
      report.setResolved(report.showResolved() + 1);
      written = true;
    }

    if (res.equals("target")) {      
      // The target's own lines are copied by resolve() because this returns false.
      written = false; // already in output file
      report.setResolved(report.showResolved() + 1);
    }

    if (res.equals("manual")) {     
      // unresolvedList exists here because the second constructor creates it only for "manual" and
      // "none".
      createUnList(diffNum, diff);
      if (newLines != 0) // only if new lines have been written
        alterDiff(diffNum, diff); // change the line number
      report.setUnresolved(report.showUnresolved() + 1);  
      written = false;
    }

    if (res.equals("ignore")) {     
      report.setUnresolved(report.showUnresolved() + 1);
      // One ignored conflict cancels writing the output for the whole run.
      report.setOutFile("[none]");
      written = false;
      cancelOutput = true;
    }

    if (res.equals("none")) {       
      report.setUnresolved(report.showUnresolved() + 1);
      written = false;
      createUnList(diffNum, diff);
    }

    return written;
  }

  /**
   *  Performs the user indicated action on all the conflicts stored in diff
   *  @return false if the target could not be read or the output could not be written
   */
  public boolean resolve(DiffOutput diff) {

    if (DEBUG_) System.out.println("ResolveDiffs.resolve: enter");
    int lineNum = 1;
    int diffNum = 0;
    int lineDiff = 0;
    int nextLine = -1;
    
    // -1 never equals a line number, so with no differences every line is copied unchanged.
    if (diff.getDiffOutputSize() > 0){
      nextLine = diff.getStart(0, 2);
    }
    
    /* the first difference begins before the first line */
    if (nextLine == 0) {
      applyAction(diffNum, diff);
      lineDiff = diff.getEnd(diffNum, 2) 
      		- diff.getStart(diffNum, 2);
      diffNum++;
      if (diffNum == diff.getDiffOutputSize())
        nextLine = -1;
      else
        nextLine = diff.getStart(diffNum, 2);
    }  
  
    try {
    	String encoding = TPFMergeRemoteUtil.getFileEncoding(inputLocalPath);
      InputStreamReader frBaseFile = 
      	new InputStreamReader(new FileInputStream(inputLocalPath), encoding);
      BufferedReader in = new BufferedReader(frBaseFile);
      String line;

      while ((line = in.readLine()) != null) {
        if (DEBUG_) System.out.println("  line=[" + line + "]");
        // Diffs are matched in order of target start. A diff whose start is never reached is
        // handled after end of file.
        if (lineNum == nextLine) {
          // keep the current line if the target has no text in this difference
          if (!diff.getText(diffNum, 2))
            outList.addElement(line);
          boolean written = applyAction(diffNum, diff);
          // Number of further target lines in the segment, e.g. 4..6 gives 2 beyond the current
          // line.
          lineDiff = diff.getEnd(diffNum, 2) 
          		- diff.getStart(diffNum, 2);
          // if the segment was not written by the action and there is text
          // then keep the current line and the following lines of the segment
          if (!written && diff.getText(diffNum, 2))
            outList.addElement(line);
          // The rest of the segment is always consumed from the input. Those lines are kept only
          // when the action wrote nothing.
          for (int i = 0; i < lineDiff; i++) {
            line = in.readLine();
            lineNum++;
            // The segment may run past end of file, so readLine can return null here.
            if (!written && line != null) // remember to check for EOF
              outList.addElement(line);
          }
          diffNum++;
          if (diffNum == diff.getDiffOutputSize())
            nextLine = -1;
          else
            nextLine = diff.getStart(diffNum, 2);
        }
        else
          outList.addElement(line);
        lineNum++;
      }
      
      // in case there are differences at the end of the file
      while (diffNum < diff.getDiffOutputSize()) {
        // These diffs start past the last line read. Their output goes after all target lines.
        applyAction(diffNum, diff);
        diffNum++;
      }
      
      //update the Stored Difference file
      diff.removeDifferences(removeList);
      in.close();
    }
    catch (java.io.IOException e) { 
    	// After a read error the lines gathered so far are partial, so no output is written.
    	System.out.println(e); 
    	report.setOutFile("[none]");
    	return false;
    }

    // copy the data from the vector to the file; an ignored conflict cancels it on purpose
    return cancelOutput || copyVector();
  }
}
