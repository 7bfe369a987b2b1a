/*
 * Shows the actions defined in the file selected in a shared FileComposite as a table, with
 * buttons and a context menu to create, edit, copy and delete simple or complex actions.
 * createContents builds the layout, creates the menu actions and fills the list. Afterwards, a
 * change in the file composite's file names, or choosing the first tab again, calls reload, which
 * resets which controls are enabled and rebuilds the rows. The selection listener stores the first
 * selected row in a field, and the edit, copy and delete actions read that field. Copy and delete
 * keep the plugin interface's id maps in step with the rows, and delete also strips the removed id
 * from overrides and complex actions.
 */
package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.FilterSelectDialog;
import com.ibm.tpf.menumanager.maineditor.DuplicateActionValidator;
import com.ibm.tpf.menumanager.maineditor.FileTypeFilter;
import com.ibm.tpf.menumanager.maineditor.MainEditorResources;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Condition;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.providers.ListViewerContentProvider;
import com.ibm.tpf.menumanager.providers.ListViewerLabelProvider;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DoubleMessageDialog;
import com.ibm.tpf.util.UniqueID;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;

public class ActionManagerPreferencePage
{
    /**
     * Two-column container built in createContents. Its shell parents the dialogs, and its parent
     * is used as a TabFolder.
     */
    Composite composite;
    
    /**
     * Holds the shared id-to-action, id-to-complex-action and id-to-type maps that copy and delete
     * update directly.
     */
    MenuAccessInterface iface = MenuManagerPlugin.getInterface();
    
    static IPreferenceStore prefstore = MenuManagerPlugin.getDefault().getPreferenceStore();
    
    ImageRepository repos = ImageRepository.getInstance();
    
    /**
     * Hidden root whose children are the table rows. setAvailActions clears it and refills it from
     * the selected file.
     */
    TableElement actionRoot = new TableElement();
    
    /**
     * The list of available actions.
     */
    TableViewer actionList;

	// actions used in the context menu
	Action addAction;
    Action addComplexAction;
    private Action duplicateAction;
	private Action editAction;
	private Action removeAction;
    private Action editFileTypes;
    
    /*
     *  Action list content.
     */
    FileComposite fileComp = FileComposite.getInstance();
    
    // Selected item from the action list
    TableElement selection;
    
    private Button newComplexAction;
    private Button newSimpleAction;
    private Button filterFileTypes;
    
    /**
     * Last filter choice confirmed in the filter dialog, passed back in so the dialog reopens with
     * it. It stays null until the first confirmed choice.
     */
    String[] oldFilters;

    /**
     * The listener calls reload, which touches buttons and actions made in createContents, so
     * createContents has to run before the file names change.
     */
    public ActionManagerPreferencePage() {
        addListeners();
    }
    
    private void addListeners() {
        fileComp.addFileNamesListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                reload();
            }
        });
    }
    
    /**
     * Recomputes the enabled state and then the rows from the composite's current file. It is
     * called when the file names change and when the first tab is chosen.
     */
    final void reload() {
        // set up the actions
        if (fileComp.getSelection() != -1 &&
           !fileComp.isReadOnly()) {
            // Creation controls are enabled only when a file is selected and it is not read-only;
            // in every other case both buttons and both "new" actions are turned off.
            enableAllButtons();
        }
        else {
            disableAllButtons();
        }
        
        setAvailActions();
        
        // The filter button depends only on the file type being 2, not on read-only status.
        filterFileTypes.setEnabled(fileComp.getType() == 2);
    }
    
    /**
     * Order matters: createActionList makes the viewer and the actions that the buttons and enable
     * calls use, so it runs first. The label spans both columns, the table and the button column
     * share the next row, and the filter button goes in the first column of the last row.
     */
    protected Control createContents(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        
        createActionList();
        
        createRightComposite();
        
        createFilterButtons();
        
        setAvailActions();
        
        ////////////////////////////////////////////
        // set up the actions list here
        ///////////////////////////////////////////
        actionList.setInput(actionRoot);
        
        // set up the actions
        if (fileComp.getSelectedFile() != null && 
            !fileComp.isReadOnly()) {
             enableAllButtons();
         }
         else {
             disableAllButtons();
          }
        
        ((TabFolder)parent).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (e.item == ((TabFolder) composite.getParent()).getItem(0)) {
                    reload();
                }
            }
        });
        return composite;
    }
    
    private void createFilterButtons() {
    	filterFileTypes = new Button(composite, SWT.PUSH);
    	filterFileTypes.setText(PreferencePageResources.getString("ActionManagerPreferencePage.11")); //$NON-NLS-1$
 	   filterFileTypes.setToolTipText(MainEditorResources.getString ("MenuEditor.FILTERFILETYPE_BUTTON_LABEL")); //$NON-NLS-1$
 	   filterFileTypes.setLayoutData(new GridData());
 	   
    	
    	filterFileTypes.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
		    	 FilterSelectDialog dlg = new FilterSelectDialog(composite.getShell(), oldFilters);
			    dlg.open();
			    
			    // A null result means the dialog was cancelled, and the current filter stays in
			    // place.
			    if (dlg.getResult() != null) {
			        oldFilters = dlg.getResult();
			        // The old filters are cleared first, so only one FileTypeFilter, built from
			        // the newest choice, is active.
			        actionList.resetFilters();
			        FileTypeFilter f = new FileTypeFilter(dlg.getResult());
			        actionList.addFilter(f);
			    }
		     }
    		
    	});
    	
    	filterFileTypes.setEnabled(fileComp.getType() == 2);
    	
    	
    }
    
    private void createRightComposite() {
        ////////////////////////////////////////////
        // new action/complex action buttons here 
        ///////////////////////////////////////////
        Composite comp = new Composite(composite, SWT.NONE);
        comp.setLayout(new GridLayout());
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // The buttons run the same Action objects as the context menu, so enabling and disabling
        // has to set both.
        newSimpleAction = CommonControls.createPushButton(comp, MainEditorResources.getString("MenuEditor.ACTION_LABEL22"));
        newSimpleAction.addSelectionListener(new SelectionAdapter() {
	    	public void widgetSelected(SelectionEvent e) {
	    		addAction.run();
	    	}
	    });
                        
        newComplexAction = 
            CommonControls.createPushButton(comp, MainEditorResources.getString("MenuEditor.COMPLEXACTION_LABEL22"));
        newComplexAction.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		addComplexAction.run();
        	}
        });
        
        // The legend button goes at the bottom of the right-hand column.
        Utility.createLegendButton(comp);
        
    }
    
    private void createActionList() {
        // label
        Label actionLabel = CommonControls.createLabel(composite, 
                PreferencePageResources.getString("ActionManagerPreferencePage.16")); //$NON-NLS-1$
        ((GridData) actionLabel.getLayoutData()).horizontalSpan = 2;
        
        // list
        actionList = new TableViewer(composite);
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        // Sets the table's preferred width while it still fills the rest of its cell.
        grid_data.widthHint = 250;
        actionList.getControl().setLayoutData(grid_data);
        
		actionList.setContentProvider(new ListViewerContentProvider());
		actionList.setLabelProvider(new ListViewerLabelProvider());
        
        // A double-click runs the same edit action as the context menu entry.
        actionList.addDoubleClickListener(new IDoubleClickListener() {
        	public void doubleClick(DoubleClickEvent event) {
        		editAction.run();
			}
        });
        
        actionList.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                // Only the first selected element is kept. The field is null when the selection is
                // cleared.
                selection = (TableElement)
                    ((StructuredSelection) actionList.getSelection()).getFirstElement();
            }
        });
        
        // The actions must exist before the menu is built, because the menu listener adds them
        // each time it opens.
        createActionListActions();
        addActionListContextMenu();      
    }
    
    /**
     * Rebuilds the rows from the selected file. The vector holds pairs: an id string followed by
     * its ActionItem or ComplexRemoteAction.
     */
    public void setAvailActions() {
        actionRoot.resetChildren();
        Vector v = fileComp.getActionsInFile(fileComp.getSelectedFile());
        // Steps through the pairs. With size 5, i takes the values 0 and 2, giving two rows, and
        // the unpaired last element is skipped. An empty vector gives a bound of -2, so no rows
        // are made.
        for (int i = 0; i <= v.size() - 2; i += 2) {
            TableElement newElem = new TableElement();
            newElem.setId((String) v.elementAt(i));
            // Any object in the pair that is not an ActionItem is cast to ComplexRemoteAction.
            if (v.elementAt(i + 1) instanceof ActionItem){
                newElem.actionItem = (ActionItem) v.elementAt(i + 1);
            }
            else {
                newElem.complexAction = (ComplexRemoteAction) v.elementAt(i + 1);
            }
            actionRoot.addChild(newElem);
        }
        // The viewer already holds actionRoot as input, so a refresh is enough to show the new
        // children.
        actionList.refresh();
    }

	/**
	 * Create the actions used by the popup menu.
	 */
	private void createActionListActions() {
		// Create the "New" Action
		addAction = new Action() {
		    public void run() {
		        // Creates a simple action under a new unique id. The list is rebuilt only when the
		        // helper returns true.
		        boolean result = Utility.addNewAction(null, null, String.valueOf(UniqueID.get()));
                if (result) {
                    setAvailActions();
                }
	        }
		};
		addAction.setText(MainEditorResources.getString( "MenuEditor.ACTION_LABEL2" )); //$NON-NLS-1$
		addAction.setImageDescriptor(
	                                    repos.getImageDescriptor ("obj16/mact_obj.gif")); //$NON-NLS-1$
		
		// Create the "New complex action" Action
		addComplexAction = new Action() {
		    public void run() {
		        // Same pattern as above, for complex actions.
		        boolean result = Utility.createComplexAction(null, null, String.valueOf(UniqueID.get()));
                if (result) {
                    setAvailActions();
                }
	        }
		};
		addComplexAction.setText(
                MainEditorResources.getString( "MenuEditor.COMPLEXACTION_LABEL2" )); //$NON-NLS-1$
		addComplexAction.setImageDescriptor( repos.getImageDescriptor( "obj16/mact_obj.gif" ) );
		
		// Create the "Copy" Action
		duplicateAction = new Action() {
		    public void run() {
		        // The source file comes from whichever of the two fields is set, and it is then
		        // marked dirty once a copy is made.
		        StorableConnectionPath filename = null;
		        if (selection.actionItem != null) {
			        filename = selection.actionItem.filename;
		        }
		        else { 
		        	filename = selection.complexAction.getFilename();
		        }
		        
			    // The validator is given the source file and checks the name typed in the dialog.
			    DuplicateActionValidator v = new DuplicateActionValidator(filename);
			    // A separate shell carries the help context for this dialog only. It is disposed
			    // as soon as the dialog closes.
			    Shell shell = new Shell();
			    PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("copyaction"));
			    InputDialog dlg = new InputDialog(shell,
			            MainEditorResources.getString( "MenuEditor.COPYDIALOG_TITLE" ), //$NON-NLS-1$
			            MainEditorResources.getString( "MenuEditor.COPYDIALOG_INFO" ), //$NON-NLS-1$
		                "", //$NON-NLS-1$
			            v);
			    
			    String id = null;
			    
			    int rc = dlg.open();
			    shell.dispose();
			    // On cancel nothing is added or marked dirty.
			    if (rc == Window.OK) {
				    if (selection.actionItem != null) {
					    ActionItem item = new ActionItem();
					    item.name = dlg.getValue();
					    
					    id = Long.toString(UniqueID.get());
					    // The new item is registered under a new id, and it takes the source's
					    // action type from the type map.
					    iface.getIdToActionMap().put(id, item);
				        
				        iface.getIdToActionTypeMap().put(id,
                                iface.getIdToActionTypeMap().get(selection.getId()));
					    
					    Utility.createActionCopy(selection.actionItem, item);
					    // The id is set after the copy, so whatever the copy writes, the item ends
					    // up with the new id.
					    item.setId(id);
				        
				        TableElement newElem = new TableElement();
					    newElem.actionItem = item;
				        newElem.setId(id);
				        
				        actionRoot.addChild(newElem);
				    }
				    else {
				    	
				    	ComplexRemoteAction remoteAction = null;
				    	
				    	// The copy keeps the source's kind, interactive or multi-script, and the
				    	// source's tooltip text is passed to the factory.
				    	if (selection.complexAction.getType() == ComplexRemoteAction.INTERACTIVE) {
				    	
				    		remoteAction = 
							    ComplexRemoteAction.createInteractiveAction(
							            dlg.getValue(), ((Action)selection.complexAction).getToolTipText());
				    	} else {
				    		remoteAction = 
							    ComplexRemoteAction.createMultiScriptAction(
							            dlg.getValue(), ((Action)selection.complexAction).getToolTipText());
				    	}
				        
				        remoteAction.setId(Long.toString(UniqueID.get()));
				        
				        iface.getIdToComplexAction().put(
						        remoteAction.getId(), 
						        remoteAction);
				        // Complex copies are always recorded with type 2 in the shared type map.
				        iface.getIdToActionTypeMap().put(remoteAction.getId(), 
                                new Integer(2));
				        
					    Utility.createActionCopy(selection.complexAction, remoteAction);
					    
					    TableElement newElem = new TableElement();
					    newElem.complexAction = remoteAction;
					    newElem.setId(remoteAction.getId());
					      
					    actionRoot.addChild(newElem);		
					    id = newElem.getId();	
				    }
				    
				    actionList.refresh();
				    
                    // Copies stay in the source's file, so that file is flagged as modified.
                    fileComp.setDirty(filename); 
			    }
		    }
		};
		duplicateAction.setText(
		        MainEditorResources.getString( "MenuEditor.NEWCOPY_LABEL" )); //$NON-NLS-1$
        duplicateAction.setImageDescriptor(repos.getImageDescriptor ("etool16/mccpy_menu.gif"));
        duplicateAction.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mccpy_menu.gif"));
        duplicateAction.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mccpy_menu.gif"));
		
		// Create the "Edit" Action
		editAction = new Action() {
		    public void run() {
		        // When the edit helper returns true, the edited row is removed from this list
		        // instead of staying in place.
		        boolean moved = false;
		        
		        if (selection.actionItem != null) {
			        ActionItem selecteditem = selection.actionItem;
			        
			        moved = Utility.editAction(
			                selecteditem, selection.getId(), Utility.isActionEditable(selecteditem));
		        }
		        else {
		        	ComplexRemoteAction remoteAction = selection.complexAction;		        
		        	moved = Utility.editComplexAction(remoteAction, Utility.isActionEditable(remoteAction));
		        }
		        
                if (moved) {
                    actionRoot.removeChild(selection);
                }
		        actionList.refresh();
		    }
		};
		editAction.setText(MainEditorResources.getString( "MenuEditor.EDIT_LABEL" )); //$NON-NLS-1$
		editAction.setImageDescriptor(
                repos.getImageDescriptor("edit.gif")); //$NON-NLS-1$

		
		// Create the "Delete" Action
		removeAction = new Action() {
		    public void run() {
                // ask the user if they are sure
                if (DoubleMessageDialog.openQuestion(
                        composite.getShell(),
                        PreferencePageResources.getString("ActionManagerPreferencePage.17"), //$NON-NLS-1$
                        PreferencePageResources.getString("ActionManagerPreferencePage.18"), //$NON-NLS-1$
                        PreferencePageResources.getString("ActionManagerPreferencePage.18a"))) { //$NON-NLS-1$
                    
                    // Removal order: the file is marked dirty while the action can still be
                    // reached. For complex actions it is looked up in the map before the map entry
                    // is removed.
                    String id = selection.getId();
                    
                    if (selection.actionItem != null) {
                    	iface.getIdToActionMap().remove(id);
                    	fileComp.setDirty(selection.actionItem.filename);
                    }
                    else {
                    	ComplexRemoteAction action = 
                    		(ComplexRemoteAction) iface.getIdToComplexAction().get(id);
                    	fileComp.setDirty(action.getFilename());
                    	iface.getIdToComplexAction().remove(id);
                    }
                    
                    // After the maps are updated, references to the id in files, overrides and
                    // complex actions are cleared, and the override map is rebuilt last so it sees
                    // the cleaned data.
                    fileComp.removeActionReference(id);
                    
                    iface.getIdToActionTypeMap().remove(id);
                    
                    removeOverrideReference(id);
                    removeComplexActionReference(id);
                    
                    iface.initIdToOverridenId();
                    
                    // Remove the element from the list
                    actionRoot.removeChild(selection);
                    
                    // Any exception from the refresh is caught and dropped, and the row is already
                    // gone from actionRoot.
                    try {
                        actionList.refresh(actionRoot, true);
                    }
                    catch (Exception e) { }
                }
		    }
		};
		removeAction.setText(
                MainEditorResources.getString( "MenuEditor.DELETE_LABEL" )); //$NON-NLS-1$
		removeAction.setImageDescriptor(repos.getImageDescriptor ("etool16/mrem_menu.gif"));
        removeAction.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mrem_menu.gif"));
        removeAction.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mrem_menu.gif"));
        
        // Opens the file type wizard. create builds the dialog before open shows it.
        editFileTypes = new Action() {
            public void run() {
                FileTypeWizard wiz = new FileTypeWizard();
                WizardDialog dlg = new WizardDialog(composite.getShell(), wiz);
                dlg.create();
                dlg.open();
            }
        };
        editFileTypes.setText(MainEditorResources.getString( "MenuEditor.FILETYPEMGR_LABEL" )); //$NON-NLS-1$
        editFileTypes.setImageDescriptor (repos.getImageDescriptor ("etool16/mftm_menu.gif"));
        editFileTypes.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mftm_menu.gif"));
        editFileTypes.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mftm_menu.gif"));

	}
	
	/**
	 * Scans every simple action and removes the override that findOverride returns for the id, at
	 * most one per action in each call.
	 */
	final void removeOverrideReference(String id) {
		Iterator iter = iface.getIdToActionMap().keySet().iterator();
		while (iter.hasNext()) {
			ActionItem temp = (ActionItem) iface.getIdToActionMap().get(iter.next());
			OverrideItem item = iface.findOverride(temp, id);
			if (item != null) {
				temp.override.remove(item);
			}
		}
	}
	
	/**
	 * Clears the id from every complex action. Interactive ones hold a tree of ActionObjects that
	 * is walked recursively. Multi-script ones keep ids and hosts as parallel vectors, so both
	 * lose the same index.
	 */
	final void removeComplexActionReference(String id) {
		Iterator iter = iface.getIdToComplexAction().keySet().iterator();
		while (iter.hasNext()) {
			ComplexRemoteAction temp = 
					(ComplexRemoteAction) iface.getIdToComplexAction().get(iter.next());
			if (temp.getType() == ComplexRemoteAction.INTERACTIVE) {
				ActionObject object = temp.getContainer();
				checkForAction(id, object);
			}
			else {
				Vector v = temp.getIds();
				for (int i = 0; i < v.size(); i++) {
					if (v.elementAt(i).equals(id)) {
						// Example: ids [a, x, x, b] with id x. At i=1 the x is removed, leaving
						// [a, x, b]; i goes back to 0 and then to 1, and the second x is removed,
						// leaving [a, b].
						v.remove(i);
						temp.getHosts().remove(i);
						// stay on this index, the next element has moved into it
						i--;
					}
				}
			}
		}	
	}
	
	/**
	 * Depth-first walk. A node holding the id is emptied: its id is cleared, both children are
	 * detached and its condition is reset. Nodes below a matched node are not visited.
	 */
	private void checkForAction(String id, ActionObject object) {
		if (object != null) {
			if (id.equals(object.getId())) {
				object.setId(null);
				object.setChild1(null);
				object.setChild2(null);
				object.setCondition(new Condition(0, null));
			}
			else {
				if (object.getChild1() != null) {
					checkForAction(id, object.getChild1());
				}
				if (object.getChild2() != null) {
					checkForAction(id, object.getChild2());
				}
			}
		}
	}
	

	

	/**
	 * Add a popup menu to the Actions List.
	 */
	private void addActionListContextMenu() {
		MenuManager mgr = new MenuManager();
        
		// Removing all items each time the menu opens rebuilds it against the current selection
		// and enabled state.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr2) {
				createActionListContextMenu(mgr2);
			}
		});
		Menu menu = mgr.createContextMenu( actionList.getTable() );

        actionList.getTable().setMenu( menu );
	}
	
	private void createActionListContextMenu(IMenuManager mgr2) {
        MenuManagerPlugin.writeTrace(
                getClass().getName(),
                "Entering createActionListContextMenu() in MenuEditor",  //$NON-NLS-1$
                300,
                Thread.currentThread());
        
        // A "New" submenu groups both creation actions, which keep the enabled state set by
        // reload.
        MenuManager child = new MenuManager(MainEditorResources.getString( "MenuEditor.NEW_LABEL" )); //$NON-NLS-1$

        child.add(addAction);
        child.add(addComplexAction);
        
        mgr2.add (child);
        
      // Only enable actions when there is a selection
		editAction.setEnabled(selection != null);
		mgr2.add(editAction);

		// Remove and copy are shown only when there is a selection, and enabled only when exactly
		// one row is selected and its action passes isActionEditable.
		if (selection != null) {
		    boolean temp = false;
		    if (selection.actionItem != null) {
			    temp = actionList.getTable().getSelectionCount() == 1 &&
                        Utility.isActionEditable(selection.actionItem);
		    }
		    else {
		    	temp = actionList.getTable().getSelectionCount() == 1 &&
                Utility.isActionEditable(selection.complexAction);		    	
		    }
			removeAction.setEnabled(temp);
			mgr2.add(removeAction);
            
			// don't allow the user to copy highly restricted actions 
			duplicateAction.setEnabled(temp);
            mgr2.add(duplicateAction);
		}
        mgr2.add(new Separator());
        mgr2.add(editFileTypes);
        
        MenuManagerPlugin.writeTrace(
                getClass().getName(),
                "Exiting createActionListContextMenu() in MenuEditor",  //$NON-NLS-1$
                300,
                Thread.currentThread());
	}
	
	/**
	 * Turns off only the creation controls. Edit, remove, copy and the filter button are handled
	 * elsewhere.
	 */
	private void disableAllButtons() {
	    newSimpleAction.setEnabled(false);
        newComplexAction.setEnabled(false);
        
        addAction.setEnabled(false);
        addComplexAction.setEnabled(false);
        
      
	}
	
	private void enableAllButtons() {
	    newSimpleAction.setEnabled(true);
        // Simple actions can always be created in a writable file, but complex ones only when the
        // file type is 2.
        newComplexAction.setEnabled(fileComp.getType() == 2);
        
        addAction.setEnabled(true);
        addComplexAction.setEnabled(fileComp.getType() == 2);
	    
	  
	}
}
