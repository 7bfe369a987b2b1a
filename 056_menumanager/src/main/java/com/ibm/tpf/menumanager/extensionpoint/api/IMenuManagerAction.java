package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This interface defines the core capabilities of what a MenuManager action must provide.
 *
 */
public interface IMenuManagerAction extends IBaseAction
{

   boolean isCollectNames();

   boolean isSeparateThread();
   
   boolean doClearConsole();

   /**
    * Gets the selection provider object
    * 
    * @return the selection provider
    */
   ISelectionProvider getSelectionProvider();

   /**
    * Returns a generic object that should be set by the iAction extension that is also a 
    * MenuManager action.  It can be any object, any attributes that the action needs. 
    * 
    * @return the data or NULL
    */
   Object getAdditionalData();

   /**
    * Sets the object in the action that is a generic object that happens every instance in
    * that row can get anything they want.
    * 
    * @param data is the object
    */
   void setAdditionalData(Object data);

   /**
    * Shows the output in a dialog.  This is a hint to the action manager and could/should be 
    * ignored by implementations.
    */
   boolean isShowOutputInDialog();

   /**
    * Gets the command contained in the action
    * 
    * @return the command as an instance
    */
   Command getCommand();

   /**
    * Gets the command comment
    * 
    * @return The command comment
    */
   String getComment();

   /**
    * Gets the events file name
    * 
    * @return The events file name
    */
   String getEventsFile();

   /**
    * Gets the file associated with this action.
    * @return
    */
   public StorableConnectionPath getFilename();

   /**
    * @return true if the action runs in the GUI thread
    */
   boolean isGuiThread();

   /**
    * @return true if the action is an iAction
    */
   boolean isIAction();

   /**
    * Gets ID of related iAction.
    * 
    * For <b>IActionDelegate</b>, this is the "id" part of the "action" element.
    * For <b>IMenuManagerExtension</b>, this is the id used for "registerAction".
    * @return the action ID
    */
   String getIActionId();

   /**
    * Gets the related iAction.
    * 
    * @return the iAction
    */
   IAction getIAction();

   /**
    * The limit is typed as a String, so any numeric use has to parse it first.
    */
   String getLengthLimit();

   /**
    * Raw Vector with no element type, so each element must be cast by the caller.
    */
   Vector getOverride();

   /**
    * A StructuredSelection rather than a plain ISelection, so callers can iterate the selected
    * elements directly.
    */
   StructuredSelection getSelection();

   /**
    * Returns the userexit. This will be <b>null</b> if we are not a macro
    * 
    * @return The userexit of the action 
    */
   String getUserExit();

   /**
    * @return true if the action is a remote command
    */
   boolean isRemoteCommand();

   /**
    * @return true if the action is shown in the generic menus
    */
   boolean isShowGeneric();

   /**
    * gets the filter information for this action
    * @return
    */
   public ISubstitutionEngine getSubstitutionEngine();

   /**
    * Retrieves the complex action "type" filters
    * @return
    */
   public String[] getFileTypes();

   /**
    * The action ID as displayed by the error parser. This is the pattern
    * used for remote error parser regex lookup.  This is inteded to be used
    * when an action needs a naem as displayed to the user.
    * Examples: printfile, Add File to Source List, and Add File(s) to Source List
    * 
    * @return The id 
    */
   String getId();
   
   /**
    * Gets an action part id.  This is only set if the action started in a context menu manager.
    * 
    * @return the first part id, may be <b>null</b>.
    */
   String getPartId();
   
   /**
    * Gets the hint on how to do refresh projects after action completion 
    * 
    * @return the hint
    */
   RefreshScope getRefreshOnActionCompletionScope();
   
   /**
    * Gets the context on how to determine the menu manager context id that this action should be 
    * invoked from.  This is intended for ThreadMethodManagerActions that find out what context they 
    * are called in the middle of an action invoke.  This allows adds ability to loop through context
    * and create jobs for each context.  
    * 
    * @return the menu manager context id
    */
   public String getContextId();
   
   /**
    * Gets the return code hint from a previous action.
    * 
    * @return the return code
    */
   int getReturnCode();
   
}
