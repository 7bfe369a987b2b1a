/*
 * A wizard page that lets the user pick an open workspace project with the TDDT nature, then
 * choose to add a remote file where it already is or to copy it to a new location. Choosing a
 * project resolves its TPF project. Unless the file is on the host, the page then looks up the
 * file's canonical path among the make configuration's application and TPF source roots. A match
 * enables the add option with a root and relative-path preview; otherwise only the copy option,
 * driven by a LocationComposite, is offered. Radio events and isPageComplete keep the enabled
 * controls, error message and completion state in step, and the location getters answer from
 * whichever option is selected.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.ui.composites.LocationComposite;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class AddToTDDTProjectWizardPage extends WizardPage implements Listener {

	private Combo projectCombo;
	private TPFProject tpfProj;
	private IRemoteFile file;

	Composite mainCom;
	/**
	 * Error from the copy option or from a failed build-path lookup; isPageComplete shows it when
	 * it is not null.
	 */
	protected SystemMessage msg = null;

	protected Button addRadioButton;
	protected Button copyRadioButton;

	protected LocationComposite lc;
	protected Control lcCom;
	protected Composite addCom;
	protected Composite copyCom;
	Composite optionsCom;

	private Label rootLabel;
	private Label locLabel;

	/**
	 * Root directory at index 0 and the path relative to it at index 1, as returned by
	 * findInBuildPath.
	 */
	private String currentLocation[];

	/**
	 * When true, the build-path lookup is skipped and the LocationComposite takes the TPF wizard's
	 * prefix and suffix instead of the Linux wizard's.
	 */
	private boolean isOnTPF;

	/**
	 * Choose which TDDT project to add to
	 */
	public AddToTDDTProjectWizardPage(IRemoteFile f) {
		super("ChooseProjectPage"); //$NON-NLS-1$
		this.file = f;
		isOnTPF = false;
	}

	public AddToTDDTProjectWizardPage(IRemoteFile f, boolean isOnTPF) {
		super("ChooseProjectPage"); //$NON-NLS-1$
		this.file = f;		
		this.isOnTPF = isOnTPF;
	}

	/**
	 * Create the page controls.
	 */
	public void createControl(Composite parent) {
		setTitle(TDDTWizardsResources.getString("AddToTDDTProjectDialog.title"));

		mainCom = CommonControls.createComposite(parent);
		Composite projectCom = CommonControls.createComposite(mainCom, 2);
		
		CommonControls.createLabel(projectCom, TDDTWizardsResources.getString("AddToTDDTProjectDialog.project.label"));
		
		projectCombo = CommonControls.createCombo(projectCom, true);
		projectCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				if (event.widget == projectCombo) {
					TDDTProject proj = TDDTUtil.getTDDTProjectFromName(projectCombo.getText());
					// The TPF project is the one named in the TDDT project's persisted settings,
					// not the combo text itself.
					tpfProj = TDDTUtil.getTPFProjectFromName(proj.getTPFProjectNameFromPersistence());
					
					/*
					 * If the TPF project cannot be found, enable nothing and show an error message
					 */
					if (tpfProj == null) {
						// Disabling optionsCom recursively disables both radio buttons, the
						// preview and the copy fields.
						setEnabled(optionsCom, false);
						setErrorMessage(TPFDFDLCorePlugin.getDefault()
								.getPluginMessage("TPFTDDT1100")
								.getLevelOneText());
						// Returning here skips setPageComplete, so the completion state stays as
						// it was before this selection.
						return;
					}
					
					// Hands the project to the location composite and sets or clears the
					// connection error message.
					setTPFProject(tpfProj);
					
					/*
					 * Determine if the file is in the build path. If it's on the host, don't check. 
					 */
					String[] loc = null;
					if (!isOnTPF) {
						// Null means no match, no make configuration, a failed parse or a lookup
						// error; each of these leads to the copy-only branch.
						loc = findInBuildPath();
					}

					/*
					 * Enable options composite
					 */
					setEnabled(optionsCom, true);
					
					/*
					 * If the file is in the build path, set the add option as selected 
					 */
					if (loc != null) {
						setCurrentLocation(loc);

						addRadioButton.setEnabled(true);
						setEnabled(addCom, true);

						copyRadioButton.setEnabled(true);
						// Copy stays selectable, but its fields stay disabled until the user picks
						// it.
						setEnabled(copyCom, false);

						copyRadioButton.setSelection(false);
						addRadioButton.setSelection(true);
						
					/*
					 * If the file is not in the build path or it is on the host, set the copy option as selected
					 */
					} else {
						addRadioButton.setEnabled(false); 
						addRadioButton.setSelection(false);
						setEnabled(addCom, false);

						copyRadioButton.setEnabled(true);
						setEnabled(copyCom, true);

						copyRadioButton.setSelection(true);
					}

				}
				// Recomputed for every selection so the Finish state follows the new radio choice
				// and fields.
				setPageComplete(isPageComplete());
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		

		optionsCom = CommonControls.createComposite(mainCom, 2);
		addRadioButton = CommonControls.createRadioButton(optionsCom, 
				TDDTWizardsResources.getString("AddToTDDTProjectWizardIsPage.addOption"), 2);
		addRadioButton.addListener(SWT.Selection, this);
		addRadioButton.setSelection(false);

		createPreviewComp(optionsCom);

		copyRadioButton = CommonControls.createRadioButton(optionsCom, 
				TDDTWizardsResources.getString("AddToTDDTProjectWizardIsPage.copyOption"), 2);
		copyRadioButton.setSelection(false);
		copyRadioButton.addListener(SWT.Selection, this);
		
		// The page must belong to AddToTDDTProjectLinuxWizard when isOnTPF is false and to
		// AddToTDDTProjectTPFWizard otherwise; any other wizard makes the cast throw
		// ClassCastException.
		if (!isOnTPF) 
			lc = new LocationComposite(null,
				((AddToTDDTProjectLinuxWizard) getWizard()).prefix,
				((AddToTDDTProjectLinuxWizard) getWizard()).suffix, this, true,
				this);
		else 
			lc = new LocationComposite(null,
				((AddToTDDTProjectTPFWizard) getWizard()).prefix,
				((AddToTDDTProjectTPFWizard) getWizard()).suffix, this, true,
				this);

		copyCom = CommonControls.createComposite(optionsCom, 1, true);
		lcCom = lc.createContent(copyCom);
		
		// Nothing in the options area is usable until a project is chosen in the combo.
		setEnabled(optionsCom, false);
		populateProjectCombo();
		setControl(mainCom);

		// help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainCom,
				Resources
						.getHelpResourceString("wizardTDDTProjectAdd"));
	}

	@Override
	public void performHelp() { 
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources
				.getHelpResourceString("wizardTDDTProjectAdd"));
		super.performHelp();
	}

	/**
	 * Sets the contents of the project combo from projects in the workspace that have a TDDT nature
	 *   
	 * Precondition: projectCombo has been initialized
	 */
	private void populateProjectCombo() {
		// Clearing first keeps repeated calls from listing a project twice.
		projectCombo.removeAll();
		//Get the workspace
		IWorkspace w = ResourcesPlugin.getWorkspace();
		//Get all of the available projects
		IProject [] projects = w.getRoot().getProjects();
		
		for (IProject p : projects) {
			try {
				//Check if the project has a TDDT nature
				if ((p.isOpen()) && 
						(p.getNature("com.ibm.tpf.dfdl.core.TDDTProjectNature")!=null) )
					projectCombo.add(p.getName()); // add it to the combo
			} catch (CoreException e) {
				// A project whose nature cannot be read is left out of the combo after the trace
				// is printed.
				e.printStackTrace();
			}
		}
	}

	private Composite createPreviewComp(Composite parent) {
		// Two label/value rows for root and relative location; the value labels start empty and
		// are filled by setCurrentLocation.
		addCom = CommonControls.createComposite(parent, 2, true);

		CommonControls.createLabel(addCom, TDDTWizardsResources.getString("AddToTDDTProjectWizardIsPage.root"));
		rootLabel = CommonControls.createLabel(addCom, "");

		CommonControls.createLabel(addCom, TDDTWizardsResources.getString("AddToTDDTProjectWizardIsPage.relLoc")); 
		locLabel = CommonControls.createLabel(addCom, "");

		return addCom;
	}

	/**
	 * parms needs at least two entries, root then relative path.
	 */
	protected void setCurrentLocation(String parms[]) {
		currentLocation = parms;
		rootLabel.setText(currentLocation[0]);
		locLabel.setText(currentLocation[1]);
		
		// Re-laying out the parents lets the labels resize to the new text.
		rootLabel.getParent().layout();
		locLabel.getParent().layout();
	}

	public boolean isPageComplete() {
		boolean complete = false;

		// An empty project name makes the page incomplete without touching the error message.
		if (getProjectName() == null || getProjectName().isEmpty()) {
			return false;
		}
		
		// The add option is always complete; the copy option depends on the location composite's
		// required fields; with neither selected the page stays incomplete.
		if (addRadioButton.getSelection()) {
			complete = true;
			msg = null;
		} else if (copyRadioButton.getSelection()) {
			complete = lc.areRequiredFieldsFilledIn();
			msg = lc.getError();
		}

		// A stored message is shown; with the add option, the copy option's message is cleared.
		if (msg != null) {
			setErrorMessage(msg.getLevelOneText());
		} else if (lc.getError() != null && lc.getError().getLevelOneText().equals(getErrorMessage())) {
			setErrorMessage(null);
		}
		
		return complete;
	}

	private String getProjectName() {
		return projectCombo.getText();
	}

	protected TDDTProject getProject() {
		return TDDTUtil.getTDDTProjectFromName(getProjectName());
	}

	/**
	 * Returns {root, relative path} for the first source root that is a prefix of the file's
	 * canonical path, application roots before TPF roots. Example: root "/src/appl" becomes
	 * "/src/appl/", and file "/src/appl/x/y.c" gives {"/src/appl/", "x/y.c"}. Appending the slash
	 * keeps root "/src/app" from matching "/src/apple/y.c".
	 */
	public String[] findInBuildPath() {
		String retArr[] = new String[2];
		String a = null;
		String t = null;
		boolean found = false;
		try {
			ConnectionPath parentProjectConnectionPath = TPFProjectUtil.getMakeTPFConfigFile(tpfProj);
			if (parentProjectConnectionPath != null) {
				TPFMakeConfigurationFileContentObject parentConfigFile = new TPFMakeConfigurationFileContentObject(parentProjectConnectionPath);
				if (parentConfigFile.parse()) {
					String filePath = file.getCanonicalPath();
					Iterator iterator;

					Vector<String> applSource = parentConfigFile.getApplSource();

					iterator = applSource.iterator();
					while (iterator.hasNext()) {
						a = (String) iterator.next();
						if (!a.endsWith("/")) {
							a += "/";
						}
						if (filePath.startsWith(a)) {
							found = true;
							break;
						}
					}

					if (found) {
						retArr[0] = a;
						// The relative path is everything after the root, including any
						// subdirectories.
						retArr[1] = filePath.substring(a.length());
						return retArr;
					}

					found = false;
					Vector<String> tpfSource = parentConfigFile.getTpfSource();
					iterator = tpfSource.iterator();
					while (iterator.hasNext()) {
						t = (String) iterator.next();
						if (!t.endsWith("/")) {
							t += "/";
						}
						if (filePath.startsWith(t)) {
							found = true;
							break;
						}
					}

					if (found) {
						retArr[0] = t;
						retArr[1] = filePath.substring(t.length());
						return retArr;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (SystemMessageException e) {
			e.printStackTrace();
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage(
					"TPFTDDT1110");
			setErrorMessage(msg.getLevelOneText());
			return null;
		}
		// Reached when the configuration parsed but no root matched.
		return null;
	}

	protected TPFProject getTPFProject() {
		return tpfProj;
	}

	/**
	 * Goes depth-first, so nested composites and their children are switched before the composite
	 * itself.
	 */
	protected void setEnabled(Composite composite, boolean enabled) {
		Control[] list = composite.getChildren();

		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabled(((Composite) list[i]), enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	/**
	 * Radio events swap which sub-composite is usable and then recompute completion.
	 */
	public void handleEvent(Event event) {
		if (event.widget == addRadioButton) {
			setEnabled(addCom, true);
			setEnabled(copyCom, false);
		} else if (event.widget == copyRadioButton) {
			setEnabled(addCom, false);
			setEnabled(copyCom, true);
		}
		setPageComplete(isPageComplete());
	}

	public void setTPFProject(TPFProject tpfProject) {
		lc.setTPFProject(tpfProject);

		// On a failed connection check the page shows TPFTDDT1105; on success it clears any
		// current message, including one left by an earlier project choice.
		if (!(TDDTWizardUtil.checkConnection(tpfProject))) {
			setErrorMessage(TPFDFDLCorePlugin.getDefault().getPluginMessage(
					"TPFTDDT1105").getLevelOneText());
		} else {
			setErrorMessage(null);
		}
	}

	public String getAbsoluteLocationMinusName() {
		if (addRadioButton.getSelection()) {
			String all = rootLabel.getText() + locLabel.getText();
			// Example: root "/src/appl/" and relative path "x/y.c" join to "/src/appl/x/y.c",
			// which gives "/src/appl/x".
			return all.substring(0, all.lastIndexOf("/"));
		} else {
			return lc.getLocation();
		}
	}

	public String getRelativeLocationMinusName() {
		if (addRadioButton.getSelection()) {
			// "x/y.c" gives "x"; a bare "y.c" has no slash and gives "".
			if (locLabel.getText().lastIndexOf("/") > -1) {
				return locLabel.getText().substring(0,
						locLabel.getText().lastIndexOf("/"));
			} else {
				return "";
			}
		} else {
			return lc.getRelativeLocation();
		}
	}

	public String getFileName() {
		if (addRadioButton.getSelection()) {
			// "x/y.c" gives "y.c"; text with no slash is already the file name.
			if (locLabel.getText().lastIndexOf("/") > -1) {
				return locLabel.getText().substring(
						locLabel.getText().lastIndexOf("/") + 1);
			} else {
				return locLabel.getText();
			}
		} else {
			return lc.getFileNameWithSuffix();
		}
	}

	/**
	 * @return the item for the currently specified file
	 */
	protected ISupportedBaseItem getNewFile() {
		return lc.fileExists(false);
	}
}
