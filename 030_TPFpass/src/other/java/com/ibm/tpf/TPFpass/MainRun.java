package com.ibm.tpf.TPFpass;

import java.io.IOException;

import org.eclipse.core.boot.IPlatformRunnable;

/**
 * This class implements the IPlatformRunnable interface and hands the
 * command line arguments to the Main class.
 */
public class MainRun implements IPlatformRunnable
{

  /**
   * Runs tpfpass; the constructor of the Main class does all of the work.
   *
   * @param args the command line parameters
   * @return null
   * @exception IOException if an I/O related error occured
   */
  public Object run(Object args) throws IOException {
    // The platform must pass the command line as a String array, or the cast fails.
    String[] rawCmd =  (String[]) args; 
    new Main((String[]) rawCmd);
    // Reached only when Main did not exit the process.
    return null;
  }

} // end of class
