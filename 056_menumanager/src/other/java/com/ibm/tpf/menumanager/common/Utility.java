package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.LegendDialog;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.FileObject;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.menumanager.wizards.action.ActionEditWizard;
import com.ibm.tpf.menumanager.wizards.action.ComplexRemoteActionWizard;
import com.ibm.tpf.menumanager.wizards.action.EditComplexActionWizard;
import com.ibm.tpf.menumanager.wizards.action.NewActionWizard;
import com.ibm.tpf.menumanager.wizards.action.NewActionWizardDialog;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This is a utility class with many static functions used in common among many classes in this package.
 */
public class Utility 
{
    static FileComposite composite = FileComposite.getInstance();

    static Action editAction;
    static MenuAccessInterface iface = MenuAccessInterface.getInstance();

    /**
     * Snapshot taken once at class load and indexed by composite.getIndex() in editAction,
     * editComplexAction and isActionEditable; after the set of files changes it must be refreshed
     * through resetCachedFileList() or those indexes can point at the wrong entry.
     */
    static Vector file_objects  = iface.getFileObjects(3);

    /**
     * Shared between runActionHelper and checkLengthLimit; runActionHelper resets it on every call
     * and returns whatever value is left in it.
     */
    static int return_code;

    /**
     * Remove a specific file object from the hashmap that shows associations of 
     * action/complex actions and the files they come from.
     * @param fileName
     */
    public static void removeFileFromNameMap(StorableConnectionPath fileName) 
    {
        iface.getFileToMenuNameMap().remove(fileName);
    }

    /**
     * Remove a specific file from the file to tree of file objects hashmap.
     * @param file
     */
    public static void removeFromTreeMap(StorableConnectionPath file) 
    {
        iface.getFileToTreeMap().remove(file); 
    }

    /**
     * Edits an existing action item. 
     * @param selecteditem The ActionItem to be edited.
     * @param id The new id for the action.
     * @param edit If this is true we are truly editing the ActionItem and not just opening and closing the wizard.
     * @return True if the edited action was moved to a different file and false otherwise.
     */
    public static boolean editAction(ActionItem selecteditem, String id, boolean edit) 
    {
        // Captured before the wizard opens because the wizard can change selecteditem.filename;
        // the comparison below detects that the action moved to another file.
        StorableConnectionPath location = selecteditem.filename;

        ActionEditWizard wiz = new ActionEditWizard(iface.getFileObject(selecteditem.filename).getType(), selecteditem, id, edit);
        WizardDialog dlg = new WizardDialog(wiz.getShell(),wiz);
        dlg.create();
        // In non-edit mode the wizard is only shown, and the result is false whatever button
        // closes it.
        if (!edit)
        {
            dlg.open();
            return false;
        }
        else if (dlg.open() == Window.OK)
        {     
            //create the new file object if it doesn't exist already
            if (!composite.fileExists(selecteditem.filename))
            {
                // The new file is registered and given an empty tree root before any dirty
                // marking, so composite.getIndex() can find it when the new file is marked below.
                composite.writeToConfig(selecteditem.filename, composite.getType(), false, null);
                MenuItem root = new MenuItem();
                iface.getFileToTreeMap().put(selecteditem.filename, root);
            }
            
            iface.initIdToOverridenId();
            //mark the original filename as dirty so that if we changed files, it gets stored
            ((FileObject) file_objects.elementAt(composite.getIndex(location))).setDirty(true);
            if (!location.equals(selecteditem.filename))
            {
                //mark the new filename as dirty as well so it also gets saved
                ((FileObject) file_objects.elementAt(composite.getIndex(selecteditem.filename))).setDirty(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Opens up the complex action wizard in edit mode for a specified action.
     * @param remoteAction The complex remote action to edit.
     * @param edit True if we're actually editing the complex action and false if we're just opening and closing
     * the wizard to get information about it.
     * @return True if the edited complex action was moved to a different file and false otherwise.
     */
    public static boolean editComplexAction(ComplexRemoteAction remoteAction, boolean edit)
    {
        // Read before the wizard runs, for the same move detection as in editAction.
        StorableConnectionPath oldlocation = remoteAction.getFilename();

        EditComplexActionWizard wiz = new EditComplexActionWizard(remoteAction, edit);
        WizardDialog dlg = new WizardDialog(wiz.getShell(),wiz);
        dlg.create();
        if (!edit)
        {
            dlg.open();
            return false;
        }
        else if (dlg.open() == Window.OK)
        {     
            //create the new file object if it doesn't exist already
            if (!composite.fileExists(remoteAction.getFilename()))
            {
                // Uses the same type code 2 that createComplexAction records for complex actions,
                // rather than composite.getType().
                composite.writeToConfig(remoteAction.getFilename(), 2, false, null);
                MenuItem root = new MenuItem();
                iface.getFileToTreeMap().put(remoteAction.getFilename(), root);
            }

            //mark the original filename as dirty so that if we changed files, it gets stored
            ((FileObject) file_objects.elementAt(composite.getIndex(oldlocation))).setDirty(true);
            if (!oldlocation.equals(remoteAction.getFilename()))
            {
                //mark the new filename as dirty as well so it also gets saved
                ((FileObject) file_objects.elementAt(composite.getIndex(remoteAction.getFilename()))).setDirty(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Finds whether or not an action is editable by finding out if the file it comes from is writable.
     * @param action The action to find the editability status of.
     * @return True if the file would be able to be modified by means of editing an action and false if
     * the action cannot be modified.
     */
    public static boolean isActionEditable(Action action)
    {
        StorableConnectionPath filename = null;
        if (action instanceof ActionItem)
        {
            filename = ((ActionItem)action).filename;
        }
        else if (action instanceof ComplexRemoteAction)
        {
            filename = ((ComplexRemoteAction)action).getFilename();
        }
        else
        {
            MenuManagerPlugin.writeTrace(Utility.class.getName(),
                    ExtendedString.substituteOneVariableInError("Action {0} is not an action or a complex action.  Do not allow editing.", action),
                    20, Thread.currentThread());
            return false;
        }

        // An index of -1 returns false without a trace; any other index outside the cached list is
        // traced as an error.
        int index = composite.getIndex(filename);
        if (index != -1)
        {
            if (index >= 0 && index < file_objects.size())
            {
                Object corresponding_file_object = file_objects.elementAt(index);
                //we required that this entry is of type FileObject
                if (corresponding_file_object instanceof FileObject)
                {
                    //try to get a base item from this file object
                    ISupportedBaseItem baseItem = ((FileObject)corresponding_file_object).getFile();
                    if (baseItem != null)
                    {
                        //if we got the base item then see if we can write.
                        if ((baseItem.exists() && baseItem.canWrite()) || (!baseItem.exists()))
                        {
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else
                    {
                        //we had an error.  Return false and print out the message that we couldn't create a base item
                        MenuManagerPlugin.writeTrace(Utility.class.getName(),
                                ExtendedString.substituteOneVariableInError("Could not get a base item to represent '{0}'.", 
                                        corresponding_file_object),
                                        20, Thread.currentThread());
                        return false;
                    }
                }
                else
                {
                    //there was an entry in the list of files that was invalid.
                    //this shouldn't happen so we print out a message telling that it did and 
                    //return false.
                    MenuManagerPlugin.writeTrace(Utility.class.getName(),
                            ExtendedString.substituteOneVariableInError("File list contains invalid entry '{0}'.", 
                                    corresponding_file_object),
                                    20, Thread.currentThread());
                    return false;
                }
            }
            else
            {
                //the index we had did not work.
                MenuManagerPlugin.writeTrace(Utility.class.getName(),
                        ExtendedString.substituteTwoVariablesInError("The index {0} cannot be used to locat the file {1} in the vector of files.", 
                                index + "", filename),
                                20, Thread.currentThread());
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Attempts to open up the Add New Action Wizard.
     * @param action_name The hash name of the menu
     * @param file_name The name of the file from which to create the new action
     * @param id The new ID for which to make this new item
     * @return true if the action was added; false otherwise
     */
    public static boolean addNewAction(String action_name, StorableConnectionPath file_name, String id)
    {
        MenuManagerPlugin.writeTrace(Utility.class.getName(),
                "Entering AddNewAction() method",
                250, Thread.currentThread());

        ActionItem item = new ActionItem();
        // A null file_name falls back to the file selected in composite; the type always comes
        // from composite.
        NewActionWizard wiz = new NewActionWizard(action_name, (file_name != null)? file_name:composite.getSelectedFile(), composite.getType(), item);
        NewActionWizardDialog dlg = new NewActionWizardDialog(wiz.getShell(), wiz);
        dlg.create();

        MenuManagerPlugin.writeTrace(Utility.class.getName(),
                "New Action Wizard Opening",
                100, Thread.currentThread());

        // Unless the wizard was cancelled, register the new action
        if (dlg.open() != Window.CANCEL)
        {
            ((Action)item).setText(item.name);
            ((Action)item).setId(id);
            ((Action)item).setToolTipText(item.comment);
            // Reached for any dialog result except CANCEL, unlike the other wizards here, which
            // require OK. put() replaces any action already registered under this id.
            iface.getIdToActionMap().put(id, item);
            iface.getIdToActionTypeMap().put(id, new Integer(composite.getType()));

            MenuManagerPlugin.writeTrace(Utility.class.getName(),
                    "New Action Wizard Closed",
                    100, Thread.currentThread());

            MenuManagerPlugin.writeTrace(Utility.class.getName(),
                    "Exiting AddNewAction() method",
                    250, Thread.currentThread());
            return true;
        }
        else
        {
            // The wizard was cancelled; nothing is registered.
            MenuManagerPlugin.writeTrace(Utility.class.getName(),
                    "New Action Wizard Closed",
                    100, Thread.currentThread());

            MenuManagerPlugin.writeTrace(Utility.class.getName(),
                    "Exiting AddNewAction() method",
                    250, Thread.currentThread());
            return false;
        }
    }
    
    /**
     * Launches the New Complex Action Wizard.
     * @param action_name
     * @param file_name
     * @param id
     * @return True if the changes to a new complex action were made and false if otherwise.
     */
    public static boolean createComplexAction(String action_name, StorableConnectionPath file_name, String id)
    {
        ComplexRemoteActionWizard wiz = 
            new ComplexRemoteActionWizard(action_name, (file_name != null)? file_name:composite.getSelectedFile(), composite.getType());
        WizardDialog dlg = new WizardDialog(wiz.getShell(), wiz);
        dlg.create();
        if (dlg.open() == Window.OK)
        {
            ComplexRemoteAction result = wiz.getResult();
            //add it to the global map
            iface.getIdToComplexAction().put(id, result);
            //map the id to action type
            iface.getIdToActionTypeMap().put(id, new Integer(2));
            // The same object was already put in the map, so setting the filename and id here is
            // visible through the map entry.
            result.setFilename((file_name != null)? file_name:composite.getSelectedFile());
            result.setId(id);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Check to see if the action is a valid menu name.
     * @param text
     * @return boolean - true if invalid text string is found, boolean - false if invalid text is not present.
     */
    public static boolean containsInvalidChars(String text)
    {
        // Check for characters not allowed in file system names
        if (text.indexOf('/') != -1 || text.indexOf('\\') != -1 || text.indexOf(':') != -1 || text.indexOf('*') != -1 || 
                text.indexOf('?') != -1 || text.indexOf('\"') != -1 || text.indexOf('<') != -1 || text.indexOf('>') != -1 ||
                text.indexOf('|') != -1)
        {
            // Any one of the nine characters that file names cannot contain is enough; empty text
            // returns false, and null text throws NullPointerException at the first indexOf.
            return true;
        }
        return false;
    }

    /**
     * This method takes in an old action and places its attributes in a new action.
     * @param oldaction The action to be copied
     * @param newaction The action to paste the new action into
     */
    public static void createActionCopy(Action oldaction, Action newaction) 
    {
        //if the action whose information we needed was a normal action
        if (oldaction instanceof ActionItem && newaction instanceof ActionItem)
        {
            ActionItem actionItem = (ActionItem)oldaction;
            ActionItem item = (ActionItem)newaction;

            //pull all the information out of the copied item and store it in the new one
            item.collectNames = actionItem.collectNames;
            // Only the command is rebuilt through its constructor and the override vector cloned;
            // the other fields share references with the source, and the cloned vector still
            // shares its elements.
            item.command = new Command(actionItem.command);
            item.comment = actionItem.comment;
            item.iaction_id = actionItem.iaction_id;
            item.eventsFile = actionItem.eventsFile;
            item.filename = actionItem.filename;
            item.lengthLimit = actionItem.lengthLimit;
            item.override = (Vector)actionItem.override.clone();
            item.remoteCommand = actionItem.remoteCommand;
            item.showGeneric = actionItem.showGeneric;
            item.userExit = actionItem.userExit;
            item.setFileTypes(actionItem.getFileTypes());
            item.setGUIThread(actionItem.getGUIThread());
        }
        //it is a complex action
        else
        {
            // Every pair that is not two ActionItems lands here, so both arguments must be
            // ComplexRemoteActions or the casts throw ClassCastException.
            ComplexRemoteAction first_action = (ComplexRemoteAction)oldaction;
            ComplexRemoteAction second_action = (ComplexRemoteAction)newaction;

            //copy over the userexit and filename
            second_action.setUserExit(first_action.getUserExit());
            second_action.setFilename(first_action.getFilename());

            // Type 1 copies a clone of the container; every other type copies cloned id and host
            // vectors instead.
            if (first_action.getType() == 1)//if it is an action object
            {
                //make a clone of it and store it in the second action
                second_action.setContainer((ActionObject)first_action.getContainer().clone());
            }
            else
            {
                //in this case copy over ids and hosts
                second_action.setIds((Vector)first_action.getIds().clone());
                second_action.setHosts((Vector)first_action.getHosts().clone());
            }

            //lastly copy over the file types and the showgeneric boolean
            second_action.setFileTypes(first_action.getFileTypes());
            second_action.setShowGeneric(first_action.isShowGeneric());
        }
    }

    /**
     * Creates a push button with the legend label which opens
     * up the custom legend dialog.
     * @param comp The composite in which to place the button.
     * @return The button that was actually created.
     */
    public static Button createLegendButton(Composite comp)
    {
        Button button = CommonControls.createPushButton(comp, CommonResources.getString("Utility.LEGEND_LABEL"));
        button.addSelectionListener(new SelectionAdapter() { 
            public void widgetSelected(SelectionEvent e){
                // The dialog is parented to the shell that holds comp.
                LegendDialog dlg = new LegendDialog(comp.getShell());
                dlg.open();    
            }
        });
        return button;
    }

    /**
     * Function to simplify calling actions.
     * 
     * @param item - Action to run
     * @return return value of action
     */
    public static int runActionHelper(ActionItem item)
    {
        // ------------------------------------
        // Open the console view in the UI page
        // ------------------------------------
    	
        AbstractTPFPlugin.showConsole();

        // -------------------------------------------
        // Clear the console unless told otherwise
        // -------------------------------------------
        
        if (item.doClearConsole())
        {
           // syncExec makes the clear finish on the UI thread before any output of this run is
           // written.
           Display.getDefault().syncExec(
              new Runnable()
              {
                 public void run()
                 {
                    TPFCommonConsole.clear();
                 }
              });
        }

        // ---------------------------------------------------
        // If this is an local Iaction, use it to do the work.
        // ---------------------------------------------------
        ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine(item.view_id);
        // This value is returned whenever no local command produced a code: an unknown IAction, a
        // null selection, a remote command, a command over the length limit, or an exception while
        // running.
        return_code = -2147483647;
        if (item.isIAction())
        {
            IAction action = MenuManagerPlugin.getDefault().getManager().getAction(item.iaction_id);
            if (action!=null)
            {
                MenuEditorEvent event = new MenuEditorEvent();
                event.data = item.command;
                event.selection = item.selection;
                event.clearConsole = item.doClearConsole();
                event.engine = engine;
                if (item.remoteCommand)
                {
                    event.collectnames = item.collectNames;
                    event.userexit = item.userExit;
                    event.lengthLimit = item.lengthLimit;
                }
                action.setText(item.name);
                // The IAction reports its result back through the event, so return_code is read
                // from the event after the run.
                action.runWithEvent(event);
                return_code = event.return_code;
            }
            else 
            {
                MenuManagerPlugin.writeTrace(Utility.class.getName(),
                        "Menu manager could not find the action to run: " + item.name,
                        100, Thread.currentThread());
                // The missing action is reported in the console and trace; return_code keeps the
                // default value.
                TPFCommonConsole.write("Unable to run action: " + item.name);
            }
        }
        else if (!item.remoteCommand)
        {
            // --------------------------------------------------
            // Associated with selection choose one or many
            //  item or all  
            // --------------------------------------------------
            if (item.selection != null)
            {
                // Without an engine the command runs exactly as stored, with no substitution.
                if (engine != null)
                {
                    if (!item.collectNames)
                    {
                        // One parse per selected element, joined into a single command line; for
                        // elements A, B and C the result is "pA& pB& pC", with no separator after
                        // the last. An empty selection runs an empty string.
                        String exec_string = "";
                        for (Iterator iter = item.selection.iterator(); iter.hasNext();)
                        {
                            StructuredSelection selection = new StructuredSelection(iter.next());
                            exec_string += engine.parse(item.command.command, selection, item) +
                            ((iter.hasNext())? "& ":"");
                        }
                        return_code = checkLengthLimit(exec_string, item);
                    }
                    else
                    {
                    	// With collectNames the whole selection is passed to one parse, producing
                    	// a single command.
                    	String runCommand = engine.parse(item.command.command, item.selection, item);
                        return_code = checkLengthLimit(runCommand, item);
                    }
                }
                else
                {
                    return_code = checkLengthLimit(item.command.command, item);
                }
            }
            
            // Handling events file
            if (item.eventsFile != null && !item.eventsFile.equals(""))
            {
                // The events file is processed even when no command ran because the selection was
                // null.
                RemoteActionHelper.parseEventFile(item.eventsFile);
                AbstractTPFPlugin.showErrorList();
            }
        }
        else
        {
            // The remote path does not set return_code, so this method returns the default value
            // for remote commands.
            RemoteActionManager.runCommand(item.selection, item.command, engine, item.userExit, item.lengthLimit, 
                    item.collectNames, item.name);
        }
        
        return return_code;
    }

    /**
     * This method will check the validity of the length limit and then run the command
     * on the windows shell and store the results in a return code.
     * @param runCommand The command to run.
     * @param item The ActionItem that contains the command to run.
     * @return The return code to be returned by the runActionHelper() method
     * directly or calculated further.
     */
    private static int checkLengthLimit(final String runCommand, ActionItem item)
    {
        //inform the user what command we'll be running
        Display.getDefault().asyncExec(new Runnable(){
        	public void run() {
        		// Posted asynchronously, so the echo is written without waiting and even when the
        		// command is then rejected for its length.
        		TPFCommonConsole.write("> " + runCommand);
        	}
        });

        // The limit is compared with the character count of the final command line; a non-numeric
        // limit throws NumberFormatException, which is outside the try below and leaves this
        // method.
        if (item.lengthLimit != null && !item.lengthLimit.equals("") && runCommand.length() > 
        Integer.parseInt(item.lengthLimit))
        {
            // The command is not run; the caller stores this value in return_code.
            return -2147483647;
        }
        else
        {
            try
            {
                final WindowsCommandCenter ctr = WindowsCommandCenter.getInstance();
                final String message = ctr.run(runCommand);
                // Waits on the UI thread so the output is written before the return code is read;
                // overflow messages are written after the main message, and only when overflow_err
                // is set.
                Display.getDefault().syncExec(new Runnable(){
                	public void run() {
                		TPFCommonConsole.write(message);
                        if (ctr.overflow_err)
                        {
                            for (int i=0; i<ctr.messages.size(); i++)
                            {
                                TPFCommonConsole.write((String)ctr.messages.elementAt(i));
                            }
                        }
                	}
                });

                return_code = ctr.getLastRC();
                
            }
            catch(Exception e)
            {
                // Any failure while running gives the default value; the exception is only
                // printed, not shown in the console.
                return_code = -2147483647;
                e.printStackTrace();
            }
            return return_code;
        }
    }

    /**
     * Reset the cached list of file objects
     */
    public static void resetCachedFileList()
    {
        // get the list of known file objects
        file_objects = iface.getFileObjects(3);
    }
}
