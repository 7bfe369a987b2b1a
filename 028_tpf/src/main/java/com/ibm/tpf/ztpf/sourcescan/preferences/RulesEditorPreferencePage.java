package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfigureRulesFilterDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.FindPreconditionReferencesDialogTray;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.RescanFilesDueToModelChanges;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The SourceScan Preference Page for the rules and scan group categorization.
 *
 */
public class RulesEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage,
				IMessageChangeHandler
{
	/**
	 * Set by setPageErrorMessage and combined with the superclass check in isValid.
	 */
	boolean pageValid = true;
	private boolean applyFailed = false;
	RulesCategoryGroupComposite rulesManagmentComposite = new RulesCategoryGroupComposite(this);

    // keep track of all files on the REL/IEL which have problems
    private HashSet<IMarker> allMarkers = new HashSet<IMarker>(); // set of all markers
    /**
     * This is a snapshot taken by resetMarkerInfo in init and again after each apply. Only groups
     * that had markers at that time appear here, so only they are checked for rescans.
     */
    private HashMap<GroupModelObject, Collection<String>> scanInfo =
                    new HashMap<GroupModelObject, Collection<String>>(); // Group ->
                                                                                        // Files
                                                                                        // mapping
    private HashSet<GroupModelObject> modifiedScans = new HashSet<GroupModelObject>(); // those
                                                                                                // SourceScans
                                                                                                // which
                                                                                                // have
                                                                                                // been
                                                                                                // modified
    private HashSet<GroupModelObject> deletedScans = new HashSet<GroupModelObject>(); // those
                                                                                                // SourceScans
                                                                                                // which
                                                                                                // have
                                                                                                // been
                                                                                                // deleted
    private HashMap<String, TPFContainer> parentProjectForFile = new HashMap<String, TPFContainer>(); // file
                                                                                                                // name
                                                                                                                // ->
                                                                                                                // TPFProject
                                                                                                                // (used
                                                                                                                // for
                                                                                                                // rescan)

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse .swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		rulesManagmentComposite.createControl(parent);
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent)
	{
		// super.createControl builds the page buttons, so getDefaultsButton can only be used after
		// this call.
		super.createControl(parent);
		// the Restore Defaults button is never offered on this page
		this.getDefaultsButton().setVisible(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse. ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
        // Markers are captured before any edits so that apply can find the files that earlier
        // scans flagged.
        resetMarkerInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults()
	{
	}
	
    /**
     * Accessor for the field containing all SourceScan groups that have been modified.
     * 
     * @return A hashset of all SourceScan groups that have been modified.
     */
    private HashSet<GroupModelObject> getModifiedScans()
    {
        // resetMarkerInfo sets this field to null to clear it, and the set is created again the
        // first time a change is recorded.
        if (modifiedScans == null)
        {
            modifiedScans = new HashSet<GroupModelObject>();
        }

        return modifiedScans;
    }

    /**
     * Accessor for the field containing all SourceScan groups that have been deleted.
     * 
     * @return A hashset of all SourceScan groups that have been deleted.
     */
    private HashSet<GroupModelObject> getDeletedScans()
    {
        if (deletedScans == null)
        {
            deletedScans = new HashSet<GroupModelObject>();
        }

        return deletedScans;
    }

	/**
	 * Get all markers in REL, IEL and populate the GroupModelObject -> Filenames map
	 */
	private void resetMarkerInfo()
	{
	    try 
	    {
	       // If this call throws, the assignments below are skipped, so the previous snapshot and
	       // change sets are kept.
	       allMarkers = RemoteActionHelper.getAllMarkersInErrorLists();

           // remember the current state of markers
           scanInfo = getScanInfo(allMarkers);
           modifiedScans = null; // reset modifications
           deletedScans = null; // reset deletions
        } 
	    catch (Exception e) 
	    {
	       SourceScanPlugin.writeTrace(this.getClass().getName(),
	                    "Exception occurred when attempting to obtain markers from REL & IEL." //$NON-NLS-1$
	                    + e.getMessage(), 40);
        }
	}
	
	/**
	 * Collect and return a HashMap using groups as keys and Collection<String>(filenames) associated with the groups
	 * as values in pairs.
	 * 
	 * @param markers The HashSet of markers from which to collect the group, filenames associations.
	 * @exception CoreException There is a problem with the marker attributes.
	 */
	private HashMap<GroupModelObject, Collection<String>> getScanInfo(HashSet<IMarker> markers)
															throws CoreException
	{
		HashMap<GroupModelObject, Collection<String>> scanInfo = new HashMap<GroupModelObject, Collection<String>>();
		try 
		{
			// A null marker set gives an empty map.
			if (markers != null)
			{
				for (IMarker marker : markers) {
					if (marker != null) 
					{
                        // Retrieve the scan ID from the marker
                        String groupID = (String) marker.getAttribute("scanID"); //$NON-NLS-1$

                        // Markers without a scanID, and those whose group is no longer in the
                        // model, add nothing.
                        if (groupID != null && groupID.length() > 0) 
                        {
							// Retrieve the actual group, based on scan ID
							GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(groupID);
							Collection<String> associatedFiles;
							if (group != null)
							{
								associatedFiles = scanInfo.get(group);
								
								// no entry for the current group...
								if (associatedFiles == null)
								{
									associatedFiles = new Vector<String>();
								}

                                // grab the marker's associated file name..
                                String fileName = ConnectionManager.getFilenameForMarker(marker);

                                if (fileName != null) 
                                {
                                    // A file with several markers from the same group is listed
                                    // only once for that group.
                                    boolean included = associatedFiles.contains(fileName);
                                    if (!included) 
                                    {
                                        associatedFiles.add(fileName);
                                    }
                                    // A group gets an entry only once at least one marker yields a
                                    // file name.
                                    scanInfo.put(group, associatedFiles);
								}
								
								// update parent comp. (i.e. TPFProject object)
                                String projectName = marker.getAttribute("ssProjectNameForMarker", ""); //$NON-NLS-1$ //$NON-NLS-2$
                                if (projectName != null) 
                                {
                                    // The map is keyed by file name alone, so a file seen under
                                    // several projects keeps whichever project came last in set
                                    // order.
                                    parentProjectForFile.put(fileName, TPFProjectRoot.getInstance()
                                            .getProject(projectName));
                                }
							}
						}						
					}
				}

				return scanInfo;
			}
		} 
		catch (Exception e) 
		{
		   // On an exception, the part of the map built so far is still returned.
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception while populating scan information (map from scans --> files)." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
        }

		return scanInfo;
	}

	/**
	 * Determines whether the given template rule is somehow affected by the modification of the
	 * given editedRuleID.
	 * 
	 * @param editedRuleID The ID of the edited (modified) rule.
	 * @param templateRule The template rule which may be affected by modifications to the given
	 *        rule, rule ID.
	 * @return TRUE if the templateRule is somehow affected; FALSE otherwise.
	 */
	private boolean isAffectedByRule(String editedRuleID, TemplateRuleModelObject templateRule)
	{
		boolean affected = false; 
		
		Vector<IDetectionPrecondition> preconditions = templateRule.getPreconditions();

		if (preconditions != null && preconditions.size() > 0)
		{
			for (IDetectionPrecondition precondition : preconditions) 
			{
				if (precondition != null && precondition.getPreconditionDetector() != null)
				{
					ISourceScanRule detector = precondition.getPreconditionDetector();
					RuleModelObject rule = ModelManager.getRulesRoot().getRuleWithRuleID(detector.getID());
					
					if ((rule != null) && (rule instanceof TemplateRuleModelObject))
					{
						// Template preconditions are followed recursively, so a rule nested any
						// number of template levels down still counts. IDs are compared
						// case-insensitively.
						affected = affected || ((detector.getID().equalsIgnoreCase(editedRuleID)) || 
								    (isAffectedByRule(editedRuleID, (TemplateRuleModelObject)rule)));
					}
					else if (detector != null)
					{
						affected = affected || (detector.getID().equalsIgnoreCase(editedRuleID));
					}
				}
			}
		}

		return affected;
	}

	/**
	 * Given a rule ID, determine which SourceScan groups are affected by its modification.
	 * 
	 * @param editedRuleID The rule ID which has been modified.
	 * @return A Vector of SourceScan groups which are affected by the modification.
	 */
	private Vector<GroupModelObject> findScansAffectedByRule(String editedRuleID)
	{
		Vector<GroupModelObject> ret = new Vector<GroupModelObject>();
		
		if (editedRuleID == null)
		{
			return ret;
		}
		
		try
		{
			// The group keys are copied into an array before the rules of each group are examined.
			GroupModelObject[] scans = new GroupModelObject[scanInfo.keySet().size()];
			scans = scanInfo.keySet().toArray(scans);
	
			for (GroupModelObject scan : scans) 
			{
				boolean affected = false;

				if (scan != null)
				{
					ISourceScanRule[] rulesInScan = scan.getRules();
					
					if (rulesInScan != null && rulesInScan.length > 0)
					{
						for (int ruleIndex = 0; ruleIndex < rulesInScan.length; ruleIndex++) 
						{
							ISourceScanRule curRule = rulesInScan[ruleIndex];
							
							if (curRule != null)
							{
								// if we've found the edited rule, then clearly the current scan is affected
								if (curRule.getID().equalsIgnoreCase(editedRuleID))
								{
									affected = true;
								}
	
								// if the current rule isn't affected, check to see if it's present as
								// any template rule precondition
								if  ((!affected) && 
									((ModelManager.getRulesRoot().getRuleWithRuleID(curRule.getID())) instanceof TemplateRuleModelObject))
								{
									// A directly matching rule sets affected, which skips this
									// recursive search of the template's preconditions.
									TemplateRuleModelObject templateRule = (TemplateRuleModelObject)ModelManager.getRulesRoot().getRuleWithRuleID(curRule.getID());

									if (isAffectedByRule(editedRuleID, templateRule))
									{
										affected = true;
									}
								}

								// if the current scan is affected, break out of this loop, we don't need to check
								// any further rules in this scan...
								if (affected)
								{
									// One affected rule is enough to mark the whole scan, so the
									// remaining rules are not checked.
									break;
								}
							}
						}
					}
				}
	
				// current scan is affected, add it in to the vector...
				if (affected)
				{
					ret.add(scan);
				}
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when finding scans affected by a given rule." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
		
		return ret;
	}
					
	/**
	 * Marks as modified every snapshot scan that uses the rule, either directly or through
	 * template preconditions.
	 */
	public void processRuleModified(String originalRuleID, ITemplatedSourceScanRule modifiedRule)
	{
		// a scan is affected if it contains the rule directly, or if one of its template rules
		// refers to it through preconditions, which can be nested to any depth
		try
		{
			if (originalRuleID != null && 
					modifiedRule != null && 
					modifiedRule.getID() != null)
			{
				Vector<GroupModelObject> affectedScans = findScansAffectedByRule(modifiedRule.getID());

				if ((affectedScans != null) && (affectedScans.size() > 0))
				{
					// at least one scan is affected!
					for (GroupModelObject scan : affectedScans)
				    {
						getModifiedScans().add(scan);
				    }
				}
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when processing modified rule." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
	}

	/**
	 * Same search as a modification, keyed by the deleted rule's ID; affected scans go into the
	 * modified set, not the deleted set.
	 */
	public void processRuleDeleted(RuleModelObject deletedRule)
	{
		try
		{
			if (deletedRule != null &&
			    deletedRule.getRule() != null)
			{
				Vector<GroupModelObject> affectedScans = findScansAffectedByRule(deletedRule.getRule().getID());

				if  ((affectedScans != null) && (affectedScans.size() > 0))
				{
					for (GroupModelObject scan : affectedScans)
				    {
						getModifiedScans().add(scan);
				    }
				}
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when processing deleted rule." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
	}

	public void processGroupModified(GroupModelObject modifiedGroup)
	{
		try
		{
			if (modifiedGroup != null)
			{
				getModifiedScans().add(modifiedGroup);
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when processing modified group." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
	}

	public void processGroupDeleted(GroupModelObject deletedGroup)
	{
		try
		{
			if (deletedGroup != null)
			{
				// A deleted group is rescanned as a deletion, so it is taken out of the modified
				// set.
				getDeletedScans().add(deletedGroup);
				
				// remove it from the list of modifications...
				if (getModifiedScans().contains(deletedGroup))
				{
					getModifiedScans().remove(deletedGroup);
				}
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when processing deleted group." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
	}

	public void processCategoryModified(CategoryModelObject modifiedCategory)
	{
		try
		{
			if (modifiedCategory != null &&
				scanInfo != null &&
				scanInfo.keySet() != null)
			{
				for (GroupModelObject scan : scanInfo.keySet())
				{
					if (scan != null)
					{
						if (scan.containsCategory(modifiedCategory))
						{
							getModifiedScans().add(scan);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when processing modified category." //$NON-NLS-1$ 
		                    + e.getMessage(), 40);
		}
	}

	public void processCategoryDeleted(CategoryModelObject deletedCategory)
	{
		// Deleting a category is handled like a modification: every snapshot scan that contains it
		// is marked modified.
		processCategoryModified(deletedCategory);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	@Override
	protected void performApply()
	{
		applyFailed = false;
		try
		{
            // Rescanning is considered only when markers existed at the last snapshot and at least
            // one group was changed or deleted.
            if (allMarkers.size() > 0 && (getModifiedScans().size() > 0 || getDeletedScans().size() > 0)) 
            {
                boolean anyFilesAffected = false;
                List<String> allAffectedFiles = new ArrayList<String>();
                for (GroupModelObject scan : getModifiedScans()) 
                {
                    if (scan != null)
                    {
                        Vector<String> affectedFiles = (Vector<String>) (scanInfo.get(scan));
                        if ((affectedFiles != null) && (affectedFiles.size() > 0)) 
                        {
                            anyFilesAffected = true;
                            // A file listed under several changed groups is added once for each of
                            // them.
                            allAffectedFiles.addAll(affectedFiles);
                        }
                    }
				}

                Iterator iterator = getDeletedScans().iterator();
                while (iterator.hasNext()) 
                {
                    GroupModelObject scan = (GroupModelObject)iterator.next();
                    if (scan != null)
                    {
                        Vector<String> affectedFiles = (Vector<String>) (scanInfo.get(scan));
                        if ((affectedFiles != null) && (affectedFiles.size() > 0)) 
                        {
                            anyFilesAffected = true;
                            allAffectedFiles.addAll(affectedFiles);
                        }
                    }
                }

				if (anyFilesAffected)
				{
					// resetMarkerInfo below assigns new objects to these fields instead of
					// clearing them, so this class does not change the collections handed to the
					// job after scheduling.
					RescanFilesDueToModelChanges rescanJob = new RescanFilesDueToModelChanges(getModifiedScans(), getDeletedScans(), 
									scanInfo, parentProjectForFile);
					
					// set the Collection of affected files as the selection for this job...
					IStructuredSelection selectedFiles = new StructuredSelection(allAffectedFiles);
	
					// The job's scheduling rule is built from the same affected files that form
					// its selection.
					rescanJob.setRule(new ScanJobRule((ISelection) selectedFiles));
					rescanJob.schedule();
				}
			}
            // IDs of deleted groups are removed from source scan options that validate against an
            // explicit group list; options at persistence level 0 are not touched.
            if (getDeletedScans().size() > 0) 
            {
                Vector ssOptionVector = TargetSystemsManager.getInstance().getSourceScanOptions();

                Iterator<GroupModelObject> iter = getDeletedScans().iterator();
                boolean changed = false;
                while (iter.hasNext()) 
                {
                    GroupModelObject scan = iter.next();
                    String deletedScanID = scan.getID();
                    for (int i = 0; i < ssOptionVector.size(); i++) 
                    {
                        SourceScanOptionsBuildingBlockObject ssObj = (SourceScanOptionsBuildingBlockObject)ssOptionVector.get(i);
                        if (ssObj != null && ssObj.getPersistenceLevel() != 0 && ssObj.isValidating()
                                        && !ssObj.isValidateWithAllGroups()) 
                        {
                            Vector<String> ids = ssObj.getGroupIDs();
                            // Vector.remove returns true only when the ID was present, so an
                            // option is saved only if its list actually changed.
                            if (ids != null && ids.remove(deletedScanID)) 
                            {
                                IDObject idObj = new IDObject();
                                idObj.setPropertyID(ssObj.getID());
                                ssObj.save(PreferencePersistenceManager.getInstance(), idObj);
                                changed = true;
                            }
                        }
                    }
                }
                if (changed) 
                {
                    // Target systems are reloaded once, after all changed options have been saved.
                    TargetSystemsManager.getInstance().loadPersistedTargetSystems();
                }
            }

			// The model is saved after any rescan is scheduled, and resetMarkerInfo then takes a
			// fresh snapshot and clears the change sets.
			ModelManager.setCurrentUserName(rulesManagmentComposite.getChosenCurrentUserName());
            ModelManager.saveToFileSystem();
            resetMarkerInfo();
        } 
		catch (Exception e) 
		{
		   // An exception at any step skips everything after it, including the model save and the
		   // reset.
		   applyFailed = true;
		   SourceScanPlugin.writeTrace(this.getClass().getName(),
		                    "Exception occurred when attempting to re-scan files (Apply method)" //$NON-NLS-1$
		                    + e.getMessage(), 40);
        }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk()
	{
		performApply();
		
		// A failed apply keeps the dialog open so the edits are not lost.
		if (applyFailed)
		{
			return false;
		}
		return super.performOk();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#performCancel()
	 */
	@Override
	public boolean performCancel()
	{
		performDiscard();
		return super.performCancel();
	}
	
	private void performDiscard()
	{
		// if the model is dirty, reload the model from disk.
		if (ModelManager.modelDirty())
		{
			// Reloads from disk only when the model is dirty.
			ModelManager.restoreModelFromFileSystem();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#
	 * handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		SystemMessagePackage errorMsg = event_details.current_error_message;
		// A null error message means no error, and the page title is shown as the message.
		if (errorMsg != null) // some error happened
			errorMsg.displayInPreferencePage(this);
		else
			// no errors, show the page title as the message
			this.setMessage(this.getTitle());
	}

	/**
	 * Shows the given error message on the page; a null message marks the page valid again.
	 */
	public void setPageErrorMessage(SystemMessagePackage errorMessage)
	{
		// A null message marks the page valid; any other message marks it invalid until a later
		// call clears it.
		this.pageValid = (errorMessage == null);
		if (errorMessage != null)
			errorMessage.displayInPreferencePage(this);
		else
			this.setMessage(this.getTitle());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#isValid()
	 */
	@Override
	public boolean isValid()
	{
		boolean superValid = super.isValid();

		if (superValid && pageValid)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 *  Highest level check for the rules editor.
	 *  
	 * @return TRUE if it is ok to leave the rules editor page, FALSE otherwise.
	 */
	public boolean okToLeave()
	{
		boolean okToLeave = isValid();
		
		if (okToLeave)
		{
			// if the model is dirty, then we need to ask the user if we should perform the apply.
		    if (ModelManager.modelDirty())
		    {
		    	MessageDialog saveOrCancel = new MessageDialog(this.getShell(),
		    												   QuerySaveOrCancelDialog.S_DIALOG_TITLE,
		    												   null,
		    												   QuerySaveOrCancelDialog.S_DIALOG_QUESTION,
		    												   MessageDialog.QUESTION,
		    												   new String[] {QuerySaveOrCancelDialog.S_SAVE_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON},
		    												   0);
		    	
		    	int rc = saveOrCancel.open();
		    	
		    	// Any other return code, such as closing the dialog without choosing, keeps the
		    	// user on the page.
		    	if (rc == 0)
		    	{
		    		// 'Save' button was selected, perform the apply...
		    		performApply();
		    	}
		    	else if (rc == 1)
		    	{
	    			// 'Discard' button was selected, restore the model...
	    			performDiscard();		    		
		    	}
		    	else
		    	{
		    		// the dialog was closed without a choice; the user no longer
		    		// wants to leave the pane.
		    		okToLeave = false;
		    	}
		    }
		}
	    
	    // return the value.  if this is false, the user still wishes to remain on the current pane.
	    
	    return okToLeave;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);

		if (visible)
		{
			// The current tab is refreshed every time the page is shown.
			rulesManagmentComposite.refreshCurrentTab();
		}
		else
		{
			// Assumes the page is hosted in a PreferenceDialog. Only this page's two tray types
			// are closed, and other trays stay open.
			PreferenceDialog container = (PreferenceDialog)getContainer();
			DialogTray tray = container.getTray();
			if (tray != null)
			{
				if (tray instanceof FindPreconditionReferencesDialogTray ||
					tray instanceof ConfigureRulesFilterDialogTray)
				{
					// close this page's trays when the page is hidden
					container.closeTray();
				}
			}
		}
	}
}
