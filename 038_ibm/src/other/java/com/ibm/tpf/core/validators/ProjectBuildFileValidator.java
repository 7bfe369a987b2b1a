/*
 * Validates a project build file name as an absolute path with a drive letter. Empty input gets
 * msg_Empty. Anything else must be longer than three characters and start with a letter, a colon
 * and a backslash. The constructor hands three plugin messages to the ValidatorFileName base. When
 * debugging is on, each exit branch of validate writes a trace naming its site letter, so the
 * taken path can be identified.
 */
package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.validators.ValidatorFileName;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

/**  Validates a project build file name, which must begin
 *   with a drive specification such as C:\
 */  
public class ProjectBuildFileValidator extends ValidatorFileName
{
	//for debug statements
	public static String TRACEPREFIX = null;
    /**
     * Captured at construction and passed to every trace call, including those made later from
     * validate.
     */
    private Thread thread = null;
	
    public ProjectBuildFileValidator()
    {
       // TRACEPREFIX is static, so each new instance overwrites the one value shared by all
       // instances.
       TRACEPREFIX = new String( ": " + this.getClass().getName() + ": ");
       thread = Thread.currentThread();

	   if (TPFCorePlugin.DEBUG)
	       TPFCorePlugin.writeTrace(
	                    this.getClass().getName(),
	                       "entered ProjectBuildFileValidator()",
	                                300,
	                                thread);

       // Messages TPFC1001, TPFC1002 and TPFC1003 go to the base class here; msg_Empty and
       // msg_Invalid, returned by validate, are base class fields.
       super.setErrorMessages(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC1001"),
        		              ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC1002"),
                              ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC1003")
                             );

       if (TPFCorePlugin.DEBUG)
           TPFCorePlugin.writeTrace(
                    this.getClass().getName(),
                       " exiting ProjectBuildFileValidator()",
                                300,
                                thread);

    }    
    
    
    
    public SystemMessage validate(String fileName)
    {   

 	   if (TPFCorePlugin.DEBUG)
 	       TPFCorePlugin.writeTrace(
 	                    this.getClass().getName(),
 	                       " entered validate (String fileName)",
 	                                300,
 	                                thread);
 	   
       
 	   if (fileName.length() == 0) { // not specified?
		   
		   	if (TPFCorePlugin.DEBUG)
		   	    TPFCorePlugin.writeTrace(
		                   this.getClass().getName(),
		                       " exiting validate (String fileName) at site A",
		                                300,
		                                thread);

    	    return msg_Empty;
       }
        
       // ensure drive spec specified  
       if (fileName.length() > 3) {
    	   
    	   // Only names longer than three characters get here, so "C:\" alone is rejected at site
    	   // D while "c:\x" continues. The first character is upper-cased, so a lowercase drive
    	   // letter passes the range test.
    	   String driveSpec = fileName.substring(0,1).toUpperCase();
    	   String colon     = fileName.substring(1,2);
    	   String backSlash = fileName.substring(2,3);
    	   
    	   // The second and third characters must match exactly, so a forward slash as in "C:/x"
    	   // fails at site C.
    	   if (colon.equals(":") && backSlash.equals("\\")) {
    		    // driveSpec should be in range A through Z
    		   if (driveSpec.charAt(0) >= 'A' && driveSpec.charAt(0) <= 'Z' ) {
    			   
    				if (TPFCorePlugin.DEBUG)
    			 	    TPFCorePlugin.writeTrace(
    	                   this.getClass().getName(),
    	                       " exiting validate (String fileName) at site E",
    	                                300,
    	                                thread);

   	                // An accepted name is reported as null.
   	                return null;
    		   } else {
    			   
    				// Reached for a first character outside A to Z, for example "1:\x".
    				if (TPFCorePlugin.DEBUG)
    				    TPFCorePlugin.writeTrace(
    		                   this.getClass().getName(),
    		                       " exiting validate (String fileName) at site B",
    		                                300,
    		                                thread);

   	                 return     msg_Invalid;
    		   }
    	   }
    	   else
       		
	   			if (TPFCorePlugin.DEBUG)
				    TPFCorePlugin.writeTrace(
		                   this.getClass().getName(),
		                       " exiting validate (String fileName) at site C",
		                                300,
		                                thread);

   	        // The debug trace above is the whole else branch, so this return runs whether or not
   	        // debugging is on.
   	        return     msg_Invalid;    	   
    	   }
       else {
    	   
			if (TPFCorePlugin.DEBUG)
			    TPFCorePlugin.writeTrace(
	                   this.getClass().getName(),
	                       " exiting validate (String fileName) at site D",
	                                300,
	                                thread);
    	   
    	    return     msg_Invalid;
       }
       
       
    }                           	    
    

	
}
