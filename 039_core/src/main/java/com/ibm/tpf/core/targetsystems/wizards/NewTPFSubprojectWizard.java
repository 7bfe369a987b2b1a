/*
 * Runs the project wizard in subproject mode, reading the subproject exit program and argument
 * settings and reporting under its own message ID.
 */
package com.ibm.tpf.core.targetsystems.wizards;

/**
 * Class NewTPFSubprojectWizard. Specific wizard for
 * creating Subprojects
 */
public class NewTPFSubprojectWizard extends NewTPFProjectWizard 
{
	public NewTPFSubprojectWizard()
	{
		super(true); // create a subproject...
	}
	
	protected String getCreationUserExitProgramID()
 	{
 		return "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT";
 	}
    
     protected String getCreationUserExitProgramArgumentsID()
 	{
 		return "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT_ARGS";
 	}
     protected String getCreationUserExitMessageID()
  	{
  		return "TPFC4056";
  	}
}
