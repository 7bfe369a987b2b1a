package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;

/**
 * Runs maketpf to produce a project build list without using any project control file. The result
 * is read from the parser file, not the console.
 */
public class GenerateProjectBuildListAction extends TPFMakefileAction
    implements IMakeTPFOptionBuildingBlockAction
{
    /**
     * The trailing newline ends the export before whatever the parent appends next.
     */
    private static final String MAKETPF_DO_NOT_SEARCH_CONTROL_FILE_EXPORT_STATEMENT =
        "export MAKETPF_USE_PRJ_CNTL=NO\n"; //$NON-NLS-1$
   
    public GenerateProjectBuildListAction()
    {
        super();
    }
        
    /**
     * @see TPFMakefileAction#addActionSpecificString()
     */    
    protected boolean addActionSpecificString()
    {
        // Tell maketpf not to use the project control file
    	commandString += MAKETPF_DO_NOT_SEARCH_CONTROL_FILE_EXPORT_STATEMENT;
    	
		// The export is added ahead of the parent's text, so it is set before anything the parent
		// appends.
		return super.addActionSpecificString();        
    }
    
    /**
     * @see IMakefileBuildingBlockAction#init()
     */
    public boolean init()
    {
        boolean parentOK = super.init();        
        
        boolean ok = parentOK;
			                                      
        if (ok)
        {		    
 		    // A String in the event's additional data becomes the target; anything else leaves the
 		    // target empty.
 		    Object additionalData = menuEvent.getAdditionalData();
 		    if (additionalData != null && additionalData instanceof String)
 		    {       			        	      			    
	           String tgt = (String)additionalData;
	           setTarget(tgt);			        		            			        	     			            
 		    }
 		    else
 		    {
 		    	setTarget(""); //$NON-NLS-1$
 		    }	 		    
        }

		// The result depends only on the parent's init, and TPFR6043 is returned only when that
		// fails.
		if (ok)
		{		 
		    return true;
		}
		else
		{
			return errorReturn("TPFR6043"); //$NON-NLS-1$
		}                       	    	
    }

    /**
     * Over-ridden to return 'true' so that we can keep parser file
     * @see TPFAction#checkKeepTmpFile()
     */
    protected boolean checkKeepTmpFile()
    {                    
        // Keeps the temporary file so the parser output survives for reading.
        return true;
    }
    
    /**
     * @see IMakefileBuildingBlockAction#initActionEnvironment()
     */
    protected void initActionEnvironment()
    {    	
        super.initActionEnvironment();
                
        // Do not display command output in console, we will get parser file    
        actionEnvironment.displayOutputInConsole = false;
        
        sshClient = null;
    }
    
    /**
     * Over-ridden to do nothing since there is no source file selected so we do not need to 
     * substitute one here.
     */
    protected void removeSourceFileVariable()
    {        
    }
    
    /**
     * @see TPFMakefileAction#getOutputMessages()
     */
    public String getOutputMessages()
    {
        return super.getOutputMessages();
    }
    
   /**
    * @see IMakefileBuildingBlockAction#processEventFile()
    */
    public boolean processEventFile()
    {
        return true;
    }
    
    /**
     * @see IMakefileBuildingBlockAction#isSuccessful()
     */
     public boolean isSuccessful()
     {
         // Return codes of 4 or less count as success, so warnings still pass.
         if (TPF_rc <= 4)               
               return true;
          else
               return false;                             	          
     }
     
     /**
      * Over-ridden to return false since we do not need a project control file
      */     
    protected boolean isExistingProjectControlFileRequired()
    {    	
    	return false;
    }
    
    /**
     * Over-ridden to ensure command output is always written to workspace log
     */
    protected boolean writeCommandOutputToWorkspaceLog()
    {    	
        return true;
   }
    
}
