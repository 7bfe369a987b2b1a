package com.ibm.tpf.core.ui;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.validators.ITPFSelectionValidator;
import com.ibm.tpf.core.view.SpecifiedProjectsOnlyFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * A popup dialog used to browse for a member or folder.
 */
public class BrowseProjectDialog extends TitleAreaDialog implements
		Listener {

	private TPFNavigatorBrowser 	selector			= null;
	private TPFProject      		startingProject 	= null;
	private TPFProject				projectToBrowse		= null;

	public final static int			BROWSE_FOR_FILES	= 0;
	public final static int			BROWSE_FOR_FOLDER	= 1;

	private int						browseForResourceType	= BROWSE_FOR_FILES;

	private List					selectedResources;	// for returning

	private Vector					validators;			// selection validators
	private Vector					viewFilters;		// filters

	private static final String s_dialog_title	 = DialogResources
			.getString("AddToProjectAction.browse_dialog_title"); //$NON-NLS-1$
	private static final String s_page_title	 = DialogResources
			.getString("AddToProjectAction.browse_page_title"); //$NON-NLS-1$

	private Vector specifiedProjects;

	private SystemMessage msg = null;

	private String defaultMsg = null;

	/**
	 * True until the first failed validation; that one failure shows the default message instead
	 * of an error, and later failures show the error text.
	 */
	private boolean dialogJustInitialized = true;

	private String F1HelpContextID = null;

	/**
	 * Constructor
	 */
	public BrowseProjectDialog(Shell parentShell) {
		super(parentShell);
		// Both lists start empty, so validators and filters can be added any time before the
		// dialog is opened.
		validators	= new Vector();
		viewFilters = new Vector();
	}

	/**
	 * Build the dialog
	 */
	protected Control createDialogArea(Composite parent) {
		((Decorations) getShell()).setText(s_dialog_title);
		setTitle(s_page_title);

		Composite mainComposite = CommonControls.
				createComposite(parent, 1);

		selector = new TPFNavigatorBrowser();

		if (projectToBrowse != null) {
			selector.setViewerRoot(projectToBrowse, false);
		}

		if(startingProject != null) {
			selector.setStartingProject(startingProject);
		}
		selector.setSelectionType(4);
		selector.setAllowMultipleSelection(true);

		selector.createControlArea(mainComposite);
		selector.addListener(this);

		// Filters are only read here, while the dialog area is built, so setSpecifiedProjects and
		// addViewerFilter must be called before open(); later calls do not change this dialog.
		if (specifiedProjects != null) {
			selector.addSelectorFilter(
				new SpecifiedProjectsOnlyFilter(specifiedProjects));
		}

		addViewFilters();

		// JFace builds the button bar after the dialog area, so the OK button may not exist yet;
		// the null check keeps this from failing.
		Button okButton = getButton(Window.OK);
		if (okButton != null) {
			okButton.setEnabled(false);
		}
		// The browse type must be set before open(); it only picks the initial message shown here.
		if (browseForResourceType == BROWSE_FOR_FOLDER) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8021");
			setMessage(msg.getLevelOneText());
		} else {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8020");
			setMessage(msg.getLevelOneText());
		}
		setErrorMessage(null);
		// A default message, when set, replaces the type-specific one. handleEvent also shows it
		// whenever validation passes.
		if (defaultMsg != null) {
			setMessage(defaultMsg);
		}

		// No help is registered when the ID is null or empty.
		if((F1HelpContextID != null) && (F1HelpContextID.length() > 0)) {
			WorkbenchHelp.setHelp(mainComposite, Resources.getHelpResourceString(F1HelpContextID));			
		}

		return mainComposite;
	}

	/**
	 * Add a selection validator
	 */
	public void addValidator(ITPFSelectionValidator validator) {
		validators.addElement(validator);
	}

	/**
	 * Set the TPF project to be used as the starting project
	 *  when the browse dialog is displayed
	 */
	public void setStartingProject(TPFProject project) {
		startingProject = project;
	}

	/**
	 * Set browse for folder dialog
	 */
	public void setBrowseForFolder() {
		browseForResourceType	= BROWSE_FOR_FOLDER;
	}
	/**
	 * Set browse for file dialog
	 */
	public void setBrowseForFiles() {
		browseForResourceType	= BROWSE_FOR_FILES;
	}

	/**
	 * Return the resources that were selected by the user
	 */
	public Vector getSelectedResources() {
		// Only valid after OK was pressed, since selectedResources stays null until okPressed
		// runs. The caller gets its own Vector, so changes to it do not reach the dialog's list.
		return new Vector(selectedResources);	// copy contents
	}

	/**
	 * OK button aka Finish clicked
	 */
	protected void okPressed() {
		// The selection must be read before super.okPressed(), which closes the dialog and
		// disposes the browser's widgets.
		this.selectedResources = selector.getSelectedResources().toList();

		super.okPressed();
	}

	//	------------------------------------------
	// SUBCOMPONENT CALLBACKS
	//	------------------------------------------

	public void setProjectToBrowse(TPFProject project) {
		projectToBrowse	 = project;
	}

	/**
	 * Set the vector of TPFProject objects to which the view will be limited
	 */
	public void setSpecifiedProjects (Vector projectsToShow) {
		specifiedProjects = projectsToShow;
	}

	/**
	 * Sequentially add the view filters in the viewFilters Vector 
	 *  to the TPFNavigatorBrowser
	 */
	private void addViewFilters() {

		// The constructor always creates the Vector; this guard only matters if that changes.
		if (viewFilters == null) {
			return;
		}

		Iterator i = viewFilters.iterator();
		while (i.hasNext()) {
			ViewerFilter viewFilter = (ViewerFilter)i.next();
			selector.addSelectorFilter(viewFilter);
		}
	}

	/** 
	 * Add a viewer filter (aka selector filter).
	 */
	public void addViewerFilter(ViewerFilter filter) {
		// Null filters are ignored rather than stored.
		if (filter == null) {
			return;
		}

		if (viewFilters == null) {
			viewFilters = new Vector();
		}
		viewFilters.addElement(filter);
	}

	/**
	 * Code which is executed when a selection event occurs.
	 * Validates all aspects of the selections.
	 * Cycle through all of the selections, make sure that they all pass
	 *  all of the validation criteria.
	 * @param event
	 */
	public void handleEvent(Event event) {
		SystemMessage msg = null;
		setErrorMessage(null);

		IStructuredSelection selectedResources = selector.getSelectedResources();

		// Validators run in the order they were added. The first non-null message stops the loop,
		// so later validators are not consulted.
		for (int j=0; j < validators.size(); j++) {
			ITPFSelectionValidator validator = (ITPFSelectionValidator)validators.elementAt(j);
			msg = validator.validate(selectedResources);

			if (msg != null) {		// quit if any validation failed.
			    break;
			}
		}

		if (msg == null) {
			Object resource;
			Iterator i = selectedResources.iterator();

			while (i.hasNext()) {
				resource = i.next();
				if (msg == null) {
					if (browseForResourceType == BROWSE_FOR_FOLDER) {
						if (selectedResources.size() > 1) {
							msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8015");
						}
						if (resource instanceof TPFFolder == false) {
							msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8016");
						}
					} else {
						if (resource instanceof TPFFile == false) {
							msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8017");
						}
					}
				}
			}
		}

		// Every validator passed, or none were added: show the default message and allow OK. A
		// null default clears the message area.
		if (msg == null) {
			setMessage(defaultMsg);
			
			((Control)getButton(IDialogConstants.OK_ID)).setEnabled(true);
		} else {
			String msgText = msg.getLevelOneText() + "" + msg.getLevelTwoText();
			// The first failure after the dialog is built is not shown as an error, so the dialog
			// does not open in an error state; OK is still disabled.
			if (dialogJustInitialized) {
				setMessage(defaultMsg);// no error, just the default message
				dialogJustInitialized =false;
			} else {
			    setMessage(msgText, IMessageProvider.ERROR);
			}
			((Control)getButton(IDialogConstants.OK_ID)).setEnabled(false);
		}
	}

	/**
	 * Sets the default message that should be used for the dialog.
	 * @param message - the text of the default message.
	 */
	public void setDefaultMessage(String message) {
		defaultMsg = message;
	}

	/**
	 * Set the product-specific help ID for this dialog
	 */
	public void setF1HelpContextID(String contextID) {
		F1HelpContextID = contextID;
	}
}
