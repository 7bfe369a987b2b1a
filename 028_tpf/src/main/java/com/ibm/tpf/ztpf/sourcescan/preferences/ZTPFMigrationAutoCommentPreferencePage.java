/*
 * Builds the preference page for migration auto-comment options by placing one options composite
 * inside a scrolling container. Every persistence ID call the page receives is forwarded to that
 * composite. createContents links the preference manager to the default manager, builds the
 * composite's controls, attaches F1 help and sets up scrolling. On OK, the composite saves its
 * values, and if it reports a change, a background job rescans the affected files. Restore
 * Defaults resets the composite and then updates which of its controls are enabled.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.util.RescanFilesDueToPrefChanges;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ZTPFMigrationAutoCommentPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray {

	/**
	 * Created when the page is constructed, with the page passed as its owner, so the composite
	 * exists before createContents and before any forwarded persistence call.
	 */
	ZTPFMigrationAutoCommentComposite commentOptionsComposite = new ZTPFMigrationAutoCommentComposite(
			this);

	/* persistence fields */
	Vector controlsToPersist = new Vector();

	private String[] IDArray = null;

	private PreferencePersistenceManager prefManager;


	@Override
	protected Control createContents(Composite parent) {

		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// Single-column container for all page content; it becomes the scrolled composite's
		// content further down.
		Composite main = CommonControls.createComposite(scrolledComp, 1);

		// Runs before the option controls are built, so the preference manager is already linked
		// to the default manager when the composite is created.
		initPersistence();

		commentOptionsComposite.createControl(main);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		 helpSystem.setHelp(main,
                 SourceScanF1HelpConstants.getHelpResourceString("actionsPage")); //$NON-NLS-1$

		Dialog.applyDialogFont(main);

		scrolledComp.setContent(main);
    	// The minimum size is measured after the composite has built its children, so scrollbars
    	// appear once the dialog area is smaller than the full set of options.
    	scrolledComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    	scrolledComp.setExpandHorizontal(true);
    	scrolledComp.setExpandVertical(true);
    	CommonControls.activateScrollListeners(scrolledComp, main);

		return scrolledComp;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// nothing to do
	}

	public String[] getIDArray() {
		return commentOptionsComposite.getIDArray();
	}

	public void resetIDArray(int level) {
		commentOptionsComposite.resetIDArray(level);
	}

	public String getID() {
		return commentOptionsComposite.getID();
	}

	public Vector getList() {
		return commentOptionsComposite.getList();
	}

	public void setID(int level) {
		commentOptionsComposite.setID(level);
	}

	/**
	 * initialize the persistence manager
	 */
	private void initPersistence() {
		IDArray = new String[1];

		// Single fixed key used for this page's stored preferences.
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.autoComment");

		/* Preference: persistence manager */
		prefManager = PreferencePersistenceManager.getInstance();

		/* Preference: default persistence manager */
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();

		/* Preference: set up the persistence link */
		prefManager.setLink(defaultManager);
	}

	/**
	 * load persisted values for controls
	 */
	private void loadValues() {
		prefManager.load(this);
	}
	
	
	/**
	 * Tells the composites to commit their changes
	 * and save the values to the preferences
	 */
	private void save() {
		commentOptionsComposite.save();
	}

	

	/**
	 * Method called when deafaults butotn is pushed
	 */
	@Override
	protected void performDefaults() {
		commentOptionsComposite.restoreDefaults();
		// Called after the restore so that controls depending on other options are enabled or
		// disabled to match the restored values.
		commentOptionsComposite.validateEnableState();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Values are saved first, and the rescan below is scheduled only when the composite
		// reports a change, so pressing OK with nothing changed starts no job.
		save();
		if (commentOptionsComposite.isChanged()) {
			// the comment options have changed - rescan the affected files
			RescanFilesDueToPrefChanges rescanJob = new RescanFilesDueToPrefChanges();
			// The affected files are wrapped in a structured selection because ScanJobRule is
			// built from an ISelection.
			IStructuredSelection selectedFiles = new StructuredSelection(rescanJob.affectedFiles());
			
			// The rule is set before schedule so the rescan runs under a rule covering the files
			// it touches.
			rescanJob.setRule(new ScanJobRule((ISelection) selectedFiles));
			rescanJob.schedule();
		}
		return super.performOk();
	}
	

}
