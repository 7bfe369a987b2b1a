/*
 * Checks a build file name typed by the user and accepts only text that starts with a drive
 * letter, a colon and a backslash followed by at least one more character. validate replaces the
 * inherited file-name check and returns the inherited error-message fields, which the constructor
 * fills from plugin messages TPFC1001 to TPFC1003. When TPFCorePlugin.DEBUG is set, each method
 * writes entry and exit traces tagged with the thread that built the validator.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorFileName;

/**
 * Validates the name of a project build file, which must be an absolute
 * path starting with a drive specification.
 */

public class ProjectBuildFileValidator extends ValidatorFileName {

	public static String TRACEPREFIX = null; 
	
   /**
    * Captured once in the constructor, so every trace from validate names this thread rather than
    * the thread calling validate.
    */
   private Thread thread = null;

   /**
   * Constructor for ProjectBuildFileValidator.
   */
  public ProjectBuildFileValidator() {
	super(); 

	// create trace prefix 
	TRACEPREFIX = 
	   new String(": " + this.getClass().getName() + ": "); 
    
	thread = Thread.currentThread();   
   	if (TPFCorePlugin.DEBUG)
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
           "entered ProjectBuildFileValidator()", 
            300, thread);

	// Installs the plugin's own messages in the inherited fields, so the msg_Empty and msg_Invalid
	// returned by validate carry TPF wording.
	super.setErrorMessages(TPFCorePlugin.getDefault().getPluginMessage("TPFC1001"),
						   TPFCorePlugin.getDefault().getPluginMessage("TPFC1002"),
						   TPFCorePlugin.getDefault().getPluginMessage("TPFC1003"));
   	if (TPFCorePlugin.DEBUG)
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
           " exiting ProjectBuildFileValidator()", 
            300, thread);

   }

  public SystemMessage validate(String value)
  {
   	if (TPFCorePlugin.DEBUG)
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
           " entered validate (String fileName)", 
            300, thread);
    
    String fileName = value;
    String driveSpec = null;
    String colon     = null;
    String backSlash = null;
    
    if (fileName.length() == 0) {
   	if (TPFCorePlugin.DEBUG)
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
           " exiting validate (String fileName) at site A", 
            300, thread);

      return msg_Empty;
    }
    else {
       // More than three characters are required, so a bare drive root such as "C:\" falls through
       // to the final msg_Invalid at site D.
       if (fileName.length() > 3) {
          // Upper-casing lets lowercase drives pass: "d:\make\app.bld" gives driveSpec "D", colon
          // ":" and backSlash "\", so validate returns null at site E.
          driveSpec = fileName.substring(0,1).toUpperCase();
          colon     = fileName.substring(1,2);
          backSlash = fileName.substring(2,3);
          if ((colon.equals(":"))&&(backSlash.equals("\\"))) {
        	// Only the letters A to Z count as a drive; "1:\x" reaches this test and is rejected
        	// at site B.
        	if (!((driveSpec.charAt(0) >= 'A')&&(driveSpec.charAt(0) <= 'Z'))) {
   	            if (TPFCorePlugin.DEBUG)
   	              TPFCorePlugin.writeTrace(this.getClass().getName(), 
   	               " exiting validate (String fileName) at site B", 
   	                300, thread);

        		return msg_Invalid;
            }
            else {
           	  if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                   " exiting validate (String fileName) at site E", 
                    300, thread);

        	  return null;
            }
          }
          else {
           	// Wrong separators, such as "C:/x" or "CD\x", end here at site C.
           	if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                   " exiting validate (String fileName) at site C", 
                    300, thread);

    	    return msg_Invalid;
          }
       }
    }
   	if (TPFCorePlugin.DEBUG)
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
           " exiting validate (String fileName) at site D", 
            300, thread);

    return msg_Invalid;
  }
}
