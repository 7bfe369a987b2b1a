package com.ibm.tpf.connectionmgr.core;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

/**
 * An SWT Event that carries menu action inputs and outputs as public fields, with no accessors or
 * checks. Any code holding the event can read or overwrite them, and return_code and
 * additionalData are how an action passes results back. Fields left unset keep Java defaults:
 * false, 0 or null.
 */
public class MenuEditorEvent extends Event
{	
  /**
   * Code that needs to be built to test a possible action (like a jump)
   * The substitution engine contains the link to the selected objects 
   * and the link to the code that is being edited. 
   * It is needed by the action to work correctly.
   */
  public ISubstitutionEngine engine; 

  /**
   * This is a code generation action boolean set by the Compile dialog portion
   * of the Code menu.  It can be set to true or false upon each action from
   * that dialog.  If it is true, then the compile should include syntax checking
   * etc that allows an Change Data Item or like actions.
   */
  public boolean collectnames;

  /**
   * This is a reference to the user exit that can be specified in the Compile
   * dialog portion of the Code menu.  It is specified to the LIST and LINK, BIDI
   * and AFP making and conversion commands.
   */
  public String userexit;

  /**
   * This is a reference to any user specified precompiler length limitation form
   * the portion of the compile dialog.  Only DATA items under the limit will be
   * allowed to be translated tpf Change Data Item.
   */	
  public String lengthLimit;
  
  /**
   * This is a structured selection of one object.  It represent the
   * one element selected to make the menu action fly.
   */
  
  public StructuredSelection selection;
    
  /**
   * This is a instruction about the execution of the menu action.
   * 
   * When a user asks an action that executes in a 
   * separate thread, this is true.  the pattern of execution is 
   * the following when this is true:
   * 
   *    1. the user selects the action.
   *    2. the wait pointer is displayed
   *    3. the automatica save on mustsave happens
   *    4. the call is made to setForceClearTarget(clear_target);
   *    5. the (collectnames) prompt occurs.
   *    6. a new thread is spun to run the action.
   *    7. the wait pointer is reset.
   * 
   * The pattern of execution is:
   *  1. the user selects the action.
   *  2. the call is made to setForceClearTarget(clear_target);
   *  3. the setManualSave on mustsave happens without telling the user.
   *  4. and then the action is run as part of the thread in
   *    the run interface for that action.
   */
  public boolean isSeparateThread;
  
  /**
   * This is a true/false toggle to say wether you wish to clear the target console.
   */
  public boolean clearConsole;
  
  /**
   * an integer return code of interest from the action.
   * traditionally used to return things.
   */
  public int return_code;
  
  /**
   * A private object at the discretion of action providor.
   */
  public Object additionalData;
}
