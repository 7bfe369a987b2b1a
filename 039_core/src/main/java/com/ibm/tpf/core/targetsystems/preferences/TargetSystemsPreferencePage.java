package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.dialogs.EditTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class is the preference page used to modify the contents of TPF target
 * system preferences.
 */
public class TargetSystemsPreferencePage extends AbstractTargetSystemPreferencePage implements IWorkbenchPreferencePage
{
	private static final String pagePrompt = TargetSystemAccessor.getString("TargetSystemsPreferencePage.select_target_env"); //$NON-NLS-1$

	/**
	 * Target systems whose PUT level changed, consumed by saveToFile to refresh project editor
	 * options.
	 */
	private Vector targetEnvWithModifiedPUTLevel = new Vector();
	
	/**
	 * Target system name to the source scan option set name chosen in the edit dialog since the
	 * last Apply.
	 */
	private HashMap<String, String> newSSOptionSetNameForTargetSystem = new HashMap<String, String>();
	
	/**
	 * Option set names as they stood at init or the last Apply; the baseline for deciding whether
	 * to broadcast.
	 */
	private HashMap<String, String> originalSSOptionSetNameForTargetSystem = new HashMap<String, String>();

	private boolean fromNewProjectWizard = false;
	
	/**
	 * Constructor
	 */
	public TargetSystemsPreferencePage()
	{
		super(pagePrompt);
	}
	
	/**
	 * Constructor
	 * @param title
	 */
	public TargetSystemsPreferencePage(String title)
	{
		super(title, pagePrompt);
	}

	/**
	 * Constructor
	 * @param fromNewProjectWizard
	 */
	public TargetSystemsPreferencePage(boolean fromNewProjectWizard)
	{
		super(TargetSystemsPreferencePage.pagePrompt);
		this.fromNewProjectWizard = fromNewProjectWizard;			
	}	
	
	@Override
	public boolean isFromNewProjectWizard()
	{
		return fromNewProjectWizard;
	}
	
	/**
	 * Rebuilds the snapshot of option set names from the target systems manager. Elements that are
	 * not TargetSystemObject, or that have a null name or a null option set name, get no entry.
	 * Such target systems therefore never trigger a broadcast. Any exception is traced and
	 * swallowed, so the map may be left partly filled.
	 */
	private void populateOriginalSSOptionSetNames()
	{
		try
		{
			originalSSOptionSetNameForTargetSystem.clear();
			
	    	if (getAssociatedTargetSystemsManager() != null)
	    	{
	    		Vector targetSystems = getAssociatedTargetSystemsManager().getTargetSystems();
	    		
		    	if (targetSystems != null && targetSystems.size() > 0)
		    	{
		    		for (int i = 0; i < targetSystems.size(); i++)
		    		{
		    			Object obj = targetSystems.elementAt(i);
		    			
		    			if (obj != null && obj instanceof TargetSystemObject)
		    			{
		    				TargetSystemObject curTargetSys = (TargetSystemObject) obj;
		    				
		    				if (curTargetSys.getName() != null && curTargetSys.getSourceScanOptionsBBName() != null)
		    				{
		    					// add to our hash map
		    					originalSSOptionSetNameForTargetSystem.put(curTargetSys.getName(), curTargetSys.getSourceScanOptionsBBName());
		    				}
		    			}
		    		}
		    		return;
		    	}
	    	}
		}
		catch (Exception e)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error initializing list of original option sets for target environments: " + e.getMessage(), 225);   //$NON-NLS-1$
		}
	}

	/*
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
		// The snapshot must exist before any edit, otherwise every new option set name would lack
		// an original to compare with.
		populateOriginalSSOptionSetNames();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#createBuildingBlockComposite()
	 */
	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
	{
		IBuildingBlockComposite comp = new TargetSystemComposite();
		comp.createControl(parent);
		return comp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockF1HelpContextID()
	 */
	protected String getBuildingBlockF1HelpContextID()
	{
		return "targetenv"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockID()
	 */
	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#createTargetSystemSelectionComposite()
	 */
	protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent)
	{
		ITargetSystemSelectionComposite selectionComposite = 
			new TargetSystemSelectionComposite(this, pagePrompt, true);
		selectionComposite.createControl(parent);
		return selectionComposite;
	}

	/**
	 * Action called by the target system add button.  Adds an target system.
	 */
	public String[] handleAdd(Shell shell)
	{                               
		String name = "";                     //$NON-NLS-1$
		CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray());
		if (dialog.open() == Window.OK)
		{
			name = dialog.getValue();
			if (name != null && name.length() > 0)
			{				
				TargetSystemObject existingTargetSystem = null;
				// When an existing target system was picked and the lookup finds it, the new
				// object is built from it. An unknown name falls back to an empty target system.
				if (dialog.getExistingTargetSystemName() != null)
				{
					existingTargetSystem = targetSystemsMgr.getTargetSystem(dialog.getExistingTargetSystemName());
				}
				TargetSystemObject tsObj;
				
				if (existingTargetSystem != null )
				{
					tsObj = new TargetSystemObject(name, existingTargetSystem);
				}
				else
				{
					tsObj = new TargetSystemObject(name);
				}

				// Three possible results reach the caller. A cancelled create dialog leaves {""}.
				// A cancelled edit dialog gives {null}. Success gives {name}.
				if (!handleAddOrEdit(shell, tsObj, false))
				{
					name = null;
				}
			}
		}
		return new String[]{name};
	}

	/**
	 * Action called by the target system edit button.  Edits an target system.
	 */
	public boolean handleEdit(Shell shell, String name)
	{                    
		TargetSystemObject object = targetSystemsMgr.getTargetSystem(name);
		return handleAddOrEdit(shell, object, true);
	}

	/**
	 * Common method called by add or edit actions.  Opens an EditTargetSystemDialog.
	 * If OK is hit on the dialog, store updated persistence using an IDObject with
	 * the target system's ID.
	 * 
	 * @param shell
	 * @param object
	 * @param isEditMode
	 * @return
	 */
	public boolean handleAddOrEdit(Shell shell, ITargetSystemObject object, boolean isEditMode)
	{
		boolean result = false;
		
		EditTargetSystemDialog dialog = new EditTargetSystemDialog(this, shell, object, isEditMode, targetSystemsMgr);
		if (dialog != null)
		{
			if (dialog.open() == Window.OK)
			{
				// Persisted under an IDObject carrying only the target system's ID.
				IDObject idObj = new IDObject();
				idObj.setPropertyID(object.getID());			
				object.save(persistenceManager, idObj);
				result = true;
				
				// Recorded only after OK, so cancelled edits never reach the broadcast. A later
				// edit of the same target system replaces the earlier entry.
				if (dialog.getTargetSystemName() != null && dialog.getNewSSOptionSetName() != null)
				{
					newSSOptionSetNameForTargetSystem.put(dialog.getTargetSystemName(), dialog.getNewSSOptionSetName());
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getSelectedObject()
	 */
	public ITargetSystemObject getSelectedObject()
	{
		return targetSystemsMgr.getTargetSystem(selectionComposite.getSelectedItem());
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#isLoadedFromTPFPROJ(java.lang.String)
	 */
	public boolean isLoadedFromTPFPROJ(String itemName)
	{
		// return true if the target system was loaded from the .tpfproject file.
		boolean result = true;
		TargetSystemObject tsObj = targetSystemsMgr.getTargetSystem(itemName);
		if (tsObj != null)
		{
			// An unknown name falls through and yields true.
			result = (tsObj.getPersistenceLevel() == 1);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#removeReferencesToDeletedBuildingBlockFromProjects(java.lang.String)
	 */
	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
	{
		// a target system was deleted.  update any project references to it
		TargetSystemUtil.updateReferencesToTargetSystemInProjects(optionName, false);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#updateReferencesToRenamedBuildingBlockInProjects(java.util.HashMap)
	 */
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
	{
		// a target system was renamed.  anyone referring to it by its old name in one 
		// of their projects should now refer to it by its new name. 
		TargetSystemUtil.updateReferencesToTargetSystemInProjects(renameMap, true);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#getItems()
	 */
	public Vector getItems()
	{
		return targetSystemsMgr.getTargetSystems();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#getBuildingBlockType()
	 */
	public int getBuildingBlockType()
	{
		return 0;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#saveToFile()
	 */
	protected boolean saveToFile()
	{
		// The base save runs first. Editor options are then refreshed for every recorded target
		// system whether or not it returned true. Its result is returned unchanged.
		boolean result = super.saveToFile();
		if(targetEnvWithModifiedPUTLevel != null && !targetEnvWithModifiedPUTLevel.isEmpty())
		{
			Iterator iter = targetEnvWithModifiedPUTLevel.iterator();
			while(iter.hasNext())
			{
				TargetSystemObject tsObj = (TargetSystemObject) iter.next();
				if(tsObj != null)
				{
					TargetSystemUtil.refreshEditorOptionsForProject(tsObj);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Keep track of the target system that had a modified PUT Level.  
	 * @param tsObj :: target system whose PUT Level got modified.
	 */
	public void setPUTLevelChanged(TargetSystemObject tsObj)
	{
		// Null is ignored. An object already held (by equals) is not added again, so each target
		// system is refreshed once per save.
		if(tsObj != null)
		{
			if(targetEnvWithModifiedPUTLevel == null)
			{
				targetEnvWithModifiedPUTLevel = new Vector();
			}
			if(!targetEnvWithModifiedPUTLevel.contains(tsObj))
			{
				targetEnvWithModifiedPUTLevel.addElement(tsObj);
			}
		}
	}

	/**
	 * Broadcasts only when a snapshot entry exists for the name and differs from the new name. For
	 * example, original "A" and new "B" broadcasts "B". New "A" broadcasts nothing. A target
	 * system with no snapshot entry broadcasts nothing, even when an option set was just chosen.
	 * Exceptions are traced, not rethrown.
	 */
	private void notifyListenersOfModifiedTEs()
	{
		try
		{
			// reset any target environments with modified source scan option sets
			
			// first, make sure our list of target environments is not null or empty
			if (newSSOptionSetNameForTargetSystem != null && newSSOptionSetNameForTargetSystem.keySet() != null)
			{
				Iterator<String> iter = newSSOptionSetNameForTargetSystem.keySet().iterator();
				if (iter != null)
				{
					while (iter.hasNext())
					{
						String curTargetSystemName = iter.next();
						
						if (curTargetSystemName != null)
						{
							String newSSOptionSetName = newSSOptionSetNameForTargetSystem.get(curTargetSystemName);
							
							if (newSSOptionSetName != null)
							{	// we had a new source scan option set defined for the target environment.  check with our
								// mapping of original option set names to see if one actually existed
								
								if (originalSSOptionSetNameForTargetSystem != null && originalSSOptionSetNameForTargetSystem.containsKey(curTargetSystemName))
								{	// we actually had one for this origin
									String originalSSOptionSetName = originalSSOptionSetNameForTargetSystem.get(curTargetSystemName);
									
									if (originalSSOptionSetName != null && !originalSSOptionSetName.equals(newSSOptionSetName))
									{
										// the name changed
										TargetEnviromentChangesBroadcaster.getInstance().broadcastSSOptionSetInTEChanged(curTargetSystemName, newSSOptionSetName);
									}
								}
							}
						}
					}
					// done with loop
					return;
				}
			}
		}
		catch (Exception e)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error notifying listeners of modified target environments: " + e.getMessage(), 225);   //$NON-NLS-1$
		}
	}
	
	/******************************************************************************
	 * Begin PreferencePage overrides.
	 ******************************************************************************/
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply()
	{
		// Must run before the map is cleared below, or the pending names would be lost and nothing
		// broadcast.
		notifyListenersOfModifiedTEs();
		
		if (newSSOptionSetNameForTargetSystem != null)
		{	// clear out our list and populate again with our original values
			newSSOptionSetNameForTargetSystem.clear();
			
			// Re-snapshot so the next Apply compares against the values just applied rather than
			// those at init. Without it, the same change would be broadcast again on every Apply.
			populateOriginalSSOptionSetNames();
		}

		super.performApply();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		// Listeners are told before the base page saves and closes; the maps are not reset here.
		notifyListenersOfModifiedTEs();
		
		return super.performOk();
	}
	/******************************************************************************
	 * End PreferencePage overrides.
	 ******************************************************************************/

}
