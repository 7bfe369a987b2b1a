package com.ibm.tpf.merge.automerge;

import com.ibm.tpf.merge.util.MergeLog;

import java.io.PrintWriter;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 *  Stores the results of the Automerge findings in it's 
 *  variables and prints them accordingly
 *
 * @see NLS
 * @see Resources
 */
public class Summary {
  
  
  /** true master file path*/
  private String master;
  
  /**current master file path*/
  private String maint;
  
  /**target file path*/
  private String target;
  
  /**output file path*/
  private String out;
  
  /**time finished*/
  private String finished;
  
  /**number of differences*/
  private int differences;
  
  /**number of conflicts*/
  private int conflicts;
  
  /**number of resolved conflicts*/
  private int resolved;

  /**number of unresolved conflicts*/
  private int unresolved;

  /**list of all unresolved differences*/
  private Vector<String> unresolveList;

  /**
   * Constructor updates the filenames of the master,
   * maint, and target files and sets the number of all merge statistics to 0.
   * Receives this info from the class that ran the automerge.
   * @param masterFile   path of the true master file
   * @param maintFile    path of the current master file
   * @param targetFile   path of the target file
   */
  public Summary(String masterFile, String maintFile, String targetFile){

    // The output path stays null here until setOutFile is called, and is printed as is.
    master = masterFile;
    maint = maintFile;
    target = targetFile;
    differences = 0;
    conflicts = 0;
    resolved = 0;
    unresolved = 0;
    unresolveList = new Vector<String>(1,5);
  }
  
  /**
   * Creates a Summary object with information from the merged files
   * @param inputLocalPath  list of masterfile.. serverfile.. targetfile
   * @param outFile  output file path
   */
  public Summary(Vector<String> inputLocalPath, String outFile){

    // Order is fixed: 0 master, 1 server (stored as maint), 2 target. Fewer than three elements
    // throws ArrayIndexOutOfBoundsException.
    master = inputLocalPath.elementAt(0);
    maint = inputLocalPath.elementAt(1);
    target = inputLocalPath.elementAt(2);
    out = outFile;
    differences = 0;
    conflicts = 0;
    resolved = 0;
    unresolved = 0;
    unresolveList = new Vector<String>(1,5);
  }
  

  /**
   * Constructor sets the number of all merge statistics to 0.
   */
  public Summary(){

    // All file names and the finish time stay null until their setters are called.
    differences = 0;
    conflicts = 0;
    resolved = 0;
    unresolved = 0;
    unresolveList = new Vector<String>(1,5);
  }
  
  /**
   * Accessor to set the master filename
   */
  public void setMaster(String mas){ master = mas; }

  /**
   * Accessor to set the current master filename
   */
  public void setMaint(String main){ maint = main; }

  /**
   * Accessor to set the target filename
   */
  public void setTarget(String tar){ target = tar; }
  
  /**
   * Accessor to set the name of the output file
   */
  public void setOutFile(String outFile){
    // ResolveDiffs sets "[none]" here when an ignored conflict, a read error or a failed write
    // leaves no output.
    out = outFile;
  }
  
  /**
   * Accessor to set the time this class was completed
   */
  public void setFinished(String now){ finished = now; }

  /**
   * Accessor to set the current number of differences
   */
  public void setDifferences(int diff){ differences = diff; }

  /**
   * Accessor to set the current number of conflicts
   */
  public void setConflicts(int con){ conflicts = con; }

  /**
   * Accessor to set the current number of resolved conflicts
   */
  public void setResolved(int res){ resolved = res; }
  
  /**
   * Accessor to set the current number of unresolved conflicts
   */
  public void setUnresolved(int unr){ unresolved = unr; }

  /**
   * Accessor to set the current list of unresolved conflicts
   */
  public void setUnList(Vector<String> list) { unresolveList = list; }

  /**
   * Accessor to return the true master filename
   */
  public String showMaster() { return master; }

  /**
   * Accessor to return the current master filename
   */
  public String showMaint() { return maint; }

  /**
   * Accessor to return the target filename
   */
  public String showTarget(){ return target; }
  
  /**
   * Accessor to return the output filename
   */
  public String showOut(){ return out; }
  
  /**
   * Accessor to return the time this class was completed
   */
  public String showFinished() { return finished; }
  
  /**
   * Accessor to return the current number of differences
   */
  public int showDifferences(){ return differences; }

  /**
   * Accessor to return the current number of conflicts
   */
  public int showConflicts(){ return conflicts; }

  /**
   * Accessor to return the current number of resolved conflicts
   */
  public int showResolved(){ return resolved; }
  
 /**
   * Accessor to return the current number of unresolved conflicts
   */
  public int showUnresolved(){ return unresolved; }

  /**
   * Accessor to return the current list of unreolved conflicts
   */
  public Vector<String> showUnList(){ return unresolveList; }
  
  /**
   * Prints the status of the resolved conflicts and writes out to Output
   */
  public void printStatus() {

    // All three printStatus variants emit the same text from buildStatus.
    System.out.println(buildStatus());
  }
  
  /**
   * Prints the status of the resolved conflicts and writes out to PrintWriter
   * @param o   PrintWriter to write the output of the class to
   */
  public void printStatus(PrintWriter o) {

    o.println(buildStatus());
  }

  /**
   * Prints the status of the resolved conflicts and writes out to MergeLog
   * @param log   MergeLog to write output to
   */
  public void printStatus(MergeLog log) {

    log.writeToLog(buildStatus());
  }
  
  /** 
   * Creates a String that summarizes the merging of two files
   */
  private String buildStatus() {

    // Each message pattern takes one argument. The pieces are joined with no separator, so any
    // line breaks must come from the patterns. Counts are passed as strings.
    String statusReport = Resources.AUTOMERGE 
    		+ NLS.bind(Resources.MASTER,master)
    		+ NLS.bind(Resources.MAINT,maint)
    		+ NLS.bind(Resources.TARGET,target)
    		+ NLS.bind(Resources.OUTPUT,out)
    		+ NLS.bind(Resources.COMPLETED,finished)
    		+ NLS.bind(Resources.DIFFERENCES, String.valueOf(differences))
    		+ NLS.bind(Resources.CONFLICTS, String.valueOf(conflicts))
    		+ NLS.bind(Resources.RESOLVED, String.valueOf(resolved))
    		+ NLS.bind(Resources.UNRESOLVED, String.valueOf(unresolved));
    
    // the unresolved conflicts list is only printed if it is not empty
    if (unresolveList.size() > 0) {
      // Entries are target line numbers such as "12 " or "12-15 ", one per line.
      statusReport += Resources.LINE_NUMBERS;
      for (int i = 0; i < unresolveList.size(); i++)
        statusReport += unresolveList.elementAt(i) + "\n";
    }
    // The closing rule is always appended, even with no unresolved entries.
    statusReport += "----------------------------------------------------------------------------";
    return statusReport;
  }
}
