/*
 * Provides a deprecated wizard page that lists registered sandboxes in a tree and collects the
 * ones the user picks as new filter strings. Each selection change splits the selected labels into
 * system and path and compares them with the ConnectionPath filter strings from the previous
 * filter-name page. It warns on overlaps and records a per-filter action: "filter" widens an
 * existing pattern to "*", and "remove" drops a filter nested inside a chosen sandbox.
 * clearTreeSelections reloads the filter strings and resets the actions, and
 * getFilterPageFilterStrings applies the recorded actions to that same vector in place.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.wizards.NewFilterWizardFilterNamePage;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IFilterStringPicker;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

@Deprecated
public class NewTPFProjectWizardRTCSandboxPickerPage extends WizardPage implements IFilterStringPicker {
	private TreeViewer tv;
	/**
	 * Labels of the selected sandboxes that passed the conflict checks in the latest selection
	 * event.
	 */
	private Vector<String> chosenFS = new Vector<String>();
	private NewFilterWizardFilterNamePage filterNamePage;
	/**
	 * Raw Vector of ConnectionPath objects, replaced by the previous page's vector in
	 * clearTreeSelections.
	 */
	private Vector filterStrings = new Vector();
	/**
	 * Indexed in parallel with filterStrings; each entry is null, "filter" or "remove".
	 */
	private String[] filterChangeActions;
	
	public NewTPFProjectWizardRTCSandboxPickerPage() {
		super(Messages.NewTPFProjectWizardRTCSandboxPickerPage_0);
		setTitle(Messages.NewTPFProjectWizardRTCSandboxPickerPage_0); 
		setDescription(Messages.NewTPFProjectWizardRTCSandboxPickerPage_2); 
	}

	public void createControl(Composite parent) {
		Composite main = CommonControls.createComposite(parent, 1);
		tv = CommonControls.createTreeViewer(main);
		// With the stored previous page cleared, getPreviousPage asks the wizard, so the cast
		// picks up the wizard's page before this one.
		setPreviousPage(null);
		filterNamePage = (NewFilterWizardFilterNamePage) getPreviousPage();

		try {
			tv.getTree().setLinesVisible(false);
			tv.setContentProvider(new RTCSandboxPickerPageContentProvider());
			tv.setLabelProvider(new RTCSandboxPickerPageLabelProvider());
			tv.setInput(SharingManager.getInstance().getRegisteredSandboxes());
			tv.getTree().addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					boolean filterConflicts = false;
					setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_2);
					NewTPFProjectWizardRTCSandboxPickerPage.this.chosenFS.clear();
					
					if (filterStrings != null) {
						// Reallocated on each selection change so that actions from an earlier
						// selection do not carry over.
						filterChangeActions = new String[filterStrings.size()];
					}
					
					// Labels are split on ":", e.g. "sys1:/u/me/sb" gives system "sys1" and path
					// "/u/me/sb", whose parent folder "/u/me" is sbFolder.
					for (TreeItem sandboxes : ((Tree)e.widget).getSelection()) {
						String curSB = sandboxes.getText();
						String[] curSBPath = curSB.split(":"); //$NON-NLS-1$
						File sbFolder = new File(curSBPath[1]).getParentFile();
						Vector<Integer> removals = new Vector<Integer>();

						for (int j = 0; j < filterStrings.size(); j++) {
							ConnectionPath currentFilterString = ((ConnectionPath)filterStrings.elementAt(j));
							String filterPath = currentFilterString.getPath();
							String filterPattern = currentFilterString.getFilter();
							String filterSystem = currentFilterString.getRemoteSystemName();
							File filterFolder = new File(filterPath).getParentFile();
							 
							
							// Only filters on the same system are compared. The nesting tests
							// match whole folders, e.g. "/a/b" is within "/a".
							if (filterSystem.equalsIgnoreCase(curSBPath[0])) {
								/* selected sandbox is the same as an existing one */
								if (filterPath.equals(curSBPath[1]) && filterPattern.equals("*")) { //$NON-NLS-1$
									setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_3, IMessageProvider.WARNING);
									filterConflicts = true;
								}
								
								/* selected sandbox is in a folder nested inside an existing sandbox */
								else if (isWithin(curSBPath[1], filterPath) && filterPattern.equals("*") && //$NON-NLS-1$
										! filterFolder.equals(sbFolder)) {
									// Example: an existing "*" filter on "/u/me" with sandbox
									// "/u/me/sb" passes isWithin, and the folders "/u" and "/u/me"
									// differ, so the sandbox is flagged.
									setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_4, IMessageProvider.WARNING);
									filterConflicts = true;
								}
								
								/* existing filter covers the selected sandbox with a narrower pattern */
								else if (filterPath.equals(curSBPath[1]) || 
										((isWithin(curSBPath[1], filterPath)) && ! filterFolder.equals(sbFolder))) {
									setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_5, IMessageProvider.WARNING);
									// This overlap still counts as a conflict, but the existing
									// filter is also marked to have its pattern widened to "*".
									filterChangeActions[j] = "filter"; //$NON-NLS-1$
									filterConflicts = true;
								}
								
								/* existing filter is nested inside the selected sandbox */
								else if (isWithin(filterPath, curSBPath[1]) && ! filterFolder.equals(sbFolder)) {
									setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_5, IMessageProvider.WARNING);
									// This case is not a conflict. The filter is removed later, once
									// no other filter has made the sandbox conflict.
									removals.add(Integer.valueOf(j));
								}															
							}
						}
						
						// Only a sandbox with no conflicting filter is chosen, and only then are
						// its pending removals recorded.
						if (!filterConflicts) {
							NewTPFProjectWizardRTCSandboxPickerPage.this.chosenFS.add(curSB);
							for (Integer r : removals) {
								filterChangeActions[r.intValue()] = "remove"; //$NON-NLS-1$
							}
						}
						// Reset for each selected sandbox so that one sandbox's conflict does not
						// block the next.
						filterConflicts = false;
					}						
				}
				public void widgetDefaultSelected(SelectionEvent arg0) { /* no-op */ }
				});
		}
		catch (Exception e)
		{
			//no-op
		}
		// The page is marked complete whether or not anything is selected.
		setPageComplete(true);
		setErrorMessage(null);
		setMessage(null);
		Dialog.applyDialogFont(main);
		setControl(main);
	}

	public Vector<String> getChosenFilterStrings() {
		return chosenFS;
	}

	/**
	 * Checks containment on whole path segments: ("/a/b/c", "/a/b") and ("/a/b", "/a/b") give
	 * true, but ("/a/bc", "/a/b") gives false because the next character is 'c'.
	 */
	private static boolean isWithin(String path, String folder) {
		if (!path.startsWith(folder)) {
			return false;
		}
		if (path.length() == folder.length() || folder.endsWith("/") || folder.endsWith("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		char next = path.charAt(folder.length());
		return next == '/' || next == '\\';
	}
	
	public void clearTreeSelections() {
		tv.setSelection(null);
		chosenFS.clear();
		setErrorMessage(null);
		setMessage(Messages.NewTPFProjectWizardRTCSandboxPickerPage_2);		
		// Reloads the filter strings from the page before this one and sizes a fresh action array
		// to match them.
		filterNamePage = (NewFilterWizardFilterNamePage) getPreviousPage();
		filterStrings = filterNamePage.getFilterStrings();
		if (filterStrings != null) {
			filterChangeActions = new String[filterStrings.size()];
		}
	}
	
	/**
	 * Changes the shared ConnectionPath objects and the vector itself, then returns that same
	 * vector. It expects filterChangeActions to be at least as long as filterStrings.
	 */
	public Vector getFilterPageFilterStrings() {
		// walk backwards so removals don't shift the entries still to be checked
		for (int i = filterStrings.size() - 1; i >= 0; i--) {
			if(filterChangeActions[i] != null && filterChangeActions[i].equals("filter")) { //$NON-NLS-1$
				((ConnectionPath)filterStrings.elementAt(i)).setFilter("*"); //$NON-NLS-1$
			}
			if(filterChangeActions[i] != null && filterChangeActions[i].equals("remove")) { //$NON-NLS-1$
				// With an int argument, Vector.remove removes by index rather than by object.
				filterStrings.remove(i);
			}
		}
		return filterStrings;	
	}
}
