/*
 * Runs a chain of user actions in one of two modes, fixed by the factory method that created the
 * object. Interactive mode walks a tree of ActionObject nodes from the container and picks the
 * next node from each action's return code. Multi-script mode runs each stored action id against
 * the host at the same index. run opens a non-blocking progress dialog and can clear the console
 * first. It then runs the user exit command and stops if that returns nonzero, and after that
 * steps through the actions, colouring each finished row and showing its return code. The
 * selection and view id given to setSelection are passed to every action and used for the user
 * exit's substitution. The class also holds the context, dataset types and key sequences for the
 * action.
 */
package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ComplexActionProgressDialog;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.UniqueID;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Class for running a sequence of user actions, either interactively
 * or as a multi-script execution.
 */
public class ComplexRemoteAction extends Action implements com.ibm.tpf.menumanager.extensionpoint.api.IComplexRemoteAction
{
    String id;
    public static final int INTERACTIVE = 1;
    public static final int MSCRIPT = 2;
    /**
     * Set only by the two factory methods. It decides which branch run takes, and it makes
     * addAction ignore calls in interactive mode.
     */
    private int type; // there are two flavors of this class.

    
    /**
     * ids and hosts are parallel lists: in multi-script mode the id at index i runs on the host at
     * index i. addAction grows both together, but setIds and setHosts replace them separately.
     */
    Vector ids;
    Vector hosts;
    
	StorableConnectionPath filename;
    /**
     * Root node of the decision tree that interactive mode walks.
     */
    ActionObject container;
    private boolean showGeneric;
    private String userExit;

    String[] fileTypes;

    MenuAccessInterface iface;

    private StructuredSelection selection;
    private SelectionChangedEvent last_change_event = null;

    /**
     * Read at the start of every loop step in run, so setting it stops the run after the current
     * action finishes; it does not interrupt that action.
     */
    private boolean kill;

    /**
     * One color shared by all instances and created lazily by getRunColor.
     */
    private static Color runColor;

    String view_id;
    boolean clearConsole;
    
	/**
	 * Private, so instances come only from the factory methods, which also set the type and a
	 * fresh id.
	 */
	private ComplexRemoteAction(String text, String comment)
	{
		super(text);
		setToolTipText(comment);
        iface = MenuManagerPlugin.getInterface();
        ids = new Vector();
        hosts = new Vector();
	}

	private static Color getRunColor()
	{
		// Creates the color again when it was never made or has been disposed, so tree and table
		// items never receive a disposed color.
		if (runColor == null || runColor.isDisposed())
			runColor = new Color(null, 46, 137, 250);
		return runColor;
	}

	public static ComplexRemoteAction createInteractiveAction(String text, String comment)
	{
		ComplexRemoteAction act = new ComplexRemoteAction(text, comment);
		act.type = ComplexRemoteAction.INTERACTIVE;
		// The id is the next value from UniqueID written as a decimal string.
		act.id = Long.toString(UniqueID.get());	
		return act;
	}
	
	public static ComplexRemoteAction createMultiScriptAction(String text, String comment)
	{
		ComplexRemoteAction act = new ComplexRemoteAction(text, comment);
		act.type = ComplexRemoteAction.MSCRIPT;
		act.id = Long.toString(UniqueID.get());	
		return act;
	}	
	
	public void run()
	{
	    // Reset at the start so that a kill from an earlier run does not stop this one.
	    kill = false;
	    // show the progress tree control.
	    ComplexActionProgressDialog dlg = new ComplexActionProgressDialog(null, this);
	    
	    // The interface is looked up again on every run instead of relying on the copy made in the
	    // constructor.
	    iface = MenuManagerPlugin.getInterface();
	    	    
	    // Opened without blocking, so open returns at once and run goes on to drive the visible
	    // dialog.
	    dlg.setBlockOnOpen(false);
	    dlg.create();
	    dlg.open();
	    
	    if (clearConsole)
	    {
	    	// The console is cleared through syncExec on the default display, so the clear runs on
	    	// the UI thread and finishes before anything else runs.
	    	Display.getDefault().syncExec(new Runnable()
	    	{
	    		public void run()
	    		{
	    	    	TPFCommonConsole.clear();
	    		}
	    	});
	    }
	    
	    // run the command now, before everything.
		if (userExit != null && !userExit.equals(""))
		{
		    String result = null;
		    // The exit command is passed through the substitution engine for this view only when
		    // both a structured selection and an engine exist; otherwise the text runs as written.
		    ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine(view_id);
		    
		    if (selection != null && engine != null)
		    {
	            result = engine.parse(userExit, selection, this);         
		    }
		    else
		    {
		        result = userExit;
		    }
			// The command runs and its return code is awaited. Any nonzero code makes run return
			// before any action starts.
			int r = WindowsCommandCenter.getInstance().runWithRC(result);
			if (r != 0)
				return;
		}
        
        if (type == INTERACTIVE)
        {
            ActionObject current = container;
            // The walk ends on kill, on a missing next node, or on a node without an id.
            while (!kill && current != null && current.getId() != null)
            {
                // Selects the current node in the progress tree; the row read back after the
                // action runs is this selection.
                dlg.getViewer().setSelection(new StructuredSelection(current), true);
                String id = current.getId();     
                
                if (id != null)
                {
	                // The action is looked up by node id in the interface's map; an unknown id
	                // ends the walk.
	                ActionItem item = (ActionItem) iface.getIdToActionMap().get(id);
	                if (item != null)
	                {
		                item.setSelection(last_change_event, view_id);
		                // This local variable hides the field of the same name. It saves the
		                // item's own setting so it can be restored after the run, while the item
		                // is told not to clear the console and earlier steps' output stays
		                // visible.
		                int clearConsole = item.clearConsole; // save it for later.
		                item.clearConsole = MenuEditorConstants.USE_CUSTOM_DONT_CLEAR; // do not clear the console
		                boolean temp = item.isSeparateThread();
		                // The action is forced into the foreground so its return code exists
		                // before the condition is checked; the earlier threading setting is
		                // restored right after.
		                item.setSeparateThread(false); // run the action in the foreground.
		                item.run(); // run it
		                item.setSeparateThread(temp);
		                item.clearConsole = clearConsole;
		                
		                // Example: a row labelled Compile whose action returns 4 becomes "Compile
		                // -> 4" in the run color.
		                TreeItem tree_item = dlg.getViewer().getTree().getSelection()[0];
		                tree_item.setForeground(getRunColor()); // mark the item as run.
		                tree_item.setText(tree_item.getText() + " -> " + item.getReturnCode()); // update the return code.
		                dlg.increment();
		                
		                // A nonzero constraint means the condition is evaluated on the return
		                // code. For example, if the condition is true for code 4, the walk moves
		                // to child1; a null child then ends the loop at the next check.
		                if (current.getCondition().constraint == 0 || 
		                	item.getReturnCode() == -Integer.MAX_VALUE) // no condition to check or we are cancelling
		                {
		                    current = null; // quit!
		                }
		                else
		                {
		                    // run condition
		                    boolean result = current.getCondition().getResult(item.getReturnCode());
		                    
		                    if (result) // take child1
		                    {
		                        current = current.getChild1();
		                    }
		                    else // take child 2
		                    {
		                        current = current.getChild2();
		                    }
		                }
	                }
	                else
	                {
	                    current = null;
	                }
                }
                else
                {
                    current = null;
                }
            }  
            // After the walk, the dialog is marked done and the tree selection is cleared so no
            // row stays highlighted.
            dlg.setDone();
    	    dlg.getViewer().setSelection(null);
        }
        else
        {
	        // Index i picks both the action id and the host, and selects table row i. A pair with
	        // an unknown action or a null host is skipped and its row is left untouched.
	        for (int i = 0; i < ids.size() && !kill; i++)
	        {
	            String id = (String) ids.elementAt(i);
	            ActionItem item = (ActionItem) iface.getIdToActionMap().get(id);
	            Host host = (Host) hosts.elementAt(i);
	            if (item != null && host != null)
	            {
	                dlg.getTable().setSelection(i);

	                // Redraw and update make the table paint the new selection at once, before the
	                // action runs.
	                dlg.getTable().redraw();
	                dlg.getTable().update();	                
	                item.setSelection(last_change_event, view_id);
	 	                
	                // Unlike interactive mode, the item's console setting is saved and restored
	                // but not overridden, so the item keeps its own choice about clearing the
	                // console.
	                int clearConsole = item.clearConsole;	                
	                boolean temp = item.isSeparateThread();
	                item.setSeparateThread(false); // run the action in the foreground.
	                
	                // Runs the action against the host stored at the same index.
	                item.runAction(host);

	                item.setSeparateThread(temp);
	                item.clearConsole = clearConsole;
	                
	                dlg.getTable().getSelection()[0].setForeground(getRunColor()); // mark the item as run.
	                // Column 0 of the finished row is replaced by the return code.
	                dlg.getTable().getSelection()[0].setText(0,String.valueOf(item.getReturnCode()));

	                dlg.getTable().redraw();
	                dlg.getTable().update();  
	            }
	        }  
	        // All rows are deselected after the loop so none stays highlighted once the dialog is
	        // done.
	        dlg.getTable().deselectAll();
            dlg.setDone();
        }
	}

    /**
     * Only multi-script actions accept pairs. A rejected pair is dropped whole, so ids and hosts
     * keep equal lengths.
     */
    public void addAction(String id, Host host)
	{
	    if (type == INTERACTIVE)
	        return;
	     
	    if (host == null || host.equals(""))
	        return;
	    
        if (id == null)
            return;

	    ids.add(id);
	    hosts.add(host);
	}
	

	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return id;
	}
	/**
	 * @return Returns the filename.
	 */
	public StorableConnectionPath getFilename()
	{
		return filename;
	}


	/**
	 * @param filename The filename to set.
	 */
	public void setFilename(StorableConnectionPath filename)
	{
		this.filename = filename;
	}
	/**
	 * @return Returns the container.
	 */
	public ActionObject getContainer()
	{
		return container;
	}
	/**
	 * @param container The container to set.
	 */
	public void setContainer(ActionObject container)
	{
		this.container = container;
	}
	/**
	 * @return Returns the showGeneric.
	 */
	public boolean isShowGeneric()
	{
		return showGeneric;
	}
	/**
	 * @return Returns the userExit.
	 */
	public String getUserExit()
	{
		return userExit;
	}
	/**
	 * @param showGeneric The showGeneric to set.
	 */
	public void setShowGeneric(boolean showGeneric)
	{
		this.showGeneric = showGeneric;
	}
	/**
	 * @param userExit The userExit to set.
	 */
	public void setUserExit(String userExit)
	{
		this.userExit = userExit;
	}
	/**
	 * @return Returns the type.
	 */
	public int getType()
	{
		return type;
	}
	/**
	 * @return Returns the fileTypes.
	 */
	public String[] getFileTypes()
	{
		return fileTypes;
	}
	/**
	 * @param fileTypes The fileTypes to set.
	 */
	public void setFileTypes(String[] fileTypes)
	{
		this.fileTypes = fileTypes;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * The event is always stored, even when null. The selection changes only when the event
	 * carries a StructuredSelection, so a null event keeps the previous selection; the view id is
	 * always replaced.
	 */
	public void setSelection(SelectionChangedEvent selection_changed_event, String view_id) 
	{
	    last_change_event = selection_changed_event;
		if (selection_changed_event != null && selection_changed_event.getSelection() instanceof StructuredSelection)
		    selection = (StructuredSelection)selection_changed_event.getSelection();
		this.view_id = view_id;
	}

	/**
	 * Read by run before each step; see the kill field.
	 */
	public void setKill(boolean kill)
	{
	    this.kill = kill;
	}

	public Vector getHosts()
	{
		return hosts;
	}

	public Vector getIds()
	{
		return ids;
	}

	public void setHosts(Vector hosts)
	{
		this.hosts = hosts;
	}

	public void setIds(Vector ids)
	{
		this.ids = ids;
	}

	public boolean isClearConsole() 
	{
		return clearConsole;
	}

	public void setClearConsole(boolean clearConsole) 
	{
		this.clearConsole = clearConsole;
	}


    // a new action runs in every context ("ALL"), as an action file entry without actionType
    private String contextId = "ALL";
    private String[] datasetTypes;
    private org.eclipse.jface.bindings.keys.KeySequence keySequence;
    private org.eclipse.jface.bindings.keys.KeySequence tempKeySequence;
    /**
     * A separate flag lets a temporary sequence that is null be told apart from no temporary
     * sequence at all.
     */
    private boolean hasTempKeySequence = false;

    public String getName() { return getText(); }
    public StructuredSelection getSelection() { return selection; }
    public String getContextId() { return contextId; }
    public void setContextId(String contextId) { this.contextId = contextId; }
    public String[] getDatasetTypes() { return datasetTypes; }
    public void setDatasetTypes(String[] types) { this.datasetTypes = types; }

    /** The dataset types as regular expressions: '*' matches any run of characters. */
    public String[] getDatasetTypesRegex()
    {
        // Returns null when no dataset types have been set.
        if (datasetTypes == null)
        {
            return null;
        }
        String[] regex = new String[datasetTypes.length];
        for (int i = 0; i < datasetTypes.length; i++)
        {
            // Dots are escaped before stars are expanded; the other order would escape the dot
            // inside ".*". Example: "*.cpp" becomes "*\.cpp" and then ".*\.cpp".
            regex[i] = datasetTypes[i].replace(".", "\\.").replace("*", ".*");
        }
        return regex;
    }

    public org.eclipse.jface.bindings.keys.KeySequence getKeySequence() { return keySequence; }
    public void setKeySequence(org.eclipse.jface.bindings.keys.KeySequence sequence) { this.keySequence = sequence; }
    /**
     * Returns the temporary sequence whenever one was set, even a null one; otherwise returns the
     * permanent sequence.
     */
    public org.eclipse.jface.bindings.keys.KeySequence getTempKeySequence() { return hasTempKeySequence ? tempKeySequence : keySequence; }
    public void setTempKeySequence(org.eclipse.jface.bindings.keys.KeySequence sequence) { this.tempKeySequence = sequence; hasTempKeySequence = true; }
    /**
     * Commits any temporary sequence into keySequence and then clears it. For example,
     * setTempKeySequence(Ctrl+K) followed by this call leaves keySequence as Ctrl+K.
     */
    public void removeTempKeySequence()
    {
        if (hasTempKeySequence)
        {
            keySequence = tempKeySequence;
        }
        tempKeySequence = null;
        hasTempKeySequence = false;
    }

    /**
     * Sets the selection the action runs on, as a selection change of the given view.
     */
    public void setSelection(final StructuredSelection structured_selection, String view_id)
    {
        SelectionChangedEvent event = null;
        if (structured_selection != null)
        {
            // Wraps the selection in an event whose provider only returns that selection and
            // ignores listener and set calls, so the event-based overload can be reused.
            event = new SelectionChangedEvent(new org.eclipse.jface.viewers.ISelectionProvider() {
                public void addSelectionChangedListener(ISelectionChangedListener listener) {}
                public org.eclipse.jface.viewers.ISelection getSelection() { return structured_selection; }
                public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
                public void setSelection(org.eclipse.jface.viewers.ISelection s) {}
            }, structured_selection);
        }
        // A null selection gives a null event, so the earlier selection is kept while the view id
        // still changes.
        setSelection(event, view_id);
    }

    public void setSelection(StructuredSelection structured_selection)
    {
        // Reuses the view id already stored.
        setSelection(structured_selection, view_id);
    }

    /**
     * The id of the command that the action's key binding runs: the plug-in id and the action's
     * full name, so a rename changes it.
     */
    public String getActionDefinitionId()
    {
        // Example: text "Build" gives the plug-in id followed by ".Build"; null text gives null.
        return getText() == null ? null : MenuManagerPlugin.PLUGIN_ID + "." + getText(); //$NON-NLS-1$
    }
}
