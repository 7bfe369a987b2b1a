package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class provides a widget to edit preferences for handling errors
 * that are ignored during a scan for the current selected project
 *
 */
public class IgnoredErrorsPropertyPage extends PropertyPage implements IWorkbenchPreferencePage,
IPersistableWithIDArray, Listener {
	
	/**
	 * If the key is missing from the bundle, the label shows the key wrapped in '!'.
	 */
	private static final String S_AUTO_SCAN_ON_FILE_SAVE = PropertyPageResources.getString("IgnoredErrorsPropertyPage.autoScanOnSave");

	/* The current project of preferences */
	private TPFContainer project;

	/* Vector to store a list of Items. List passed to the persistence layer */
	private Vector list;

	/*
	 * An array of Strings that will hold the IDs used by the persistence layer to identify the
	 * widgets
	 */
	private String[] IDArray = null;

	/*
	 * A string that will hold the ID used by the persistence layer to identify this instance of
	 * IgnoredErrorsPropertyPage
	 */
	private String ID;

	private Button applyButton;
	
	private Composite parent;

	/* The persistence manager of the selected project */
	private ProjectPersistenceManager projManager;

	/**
	 * Create an IgnoredErrorsPropertyPage instance
	 */
	public IgnoredErrorsPropertyPage() {
		// Created once per page. createContents adds the persisted controls to it, and getList
		// hands it to the persistence layer.
		list = new Vector();
	}

	/**
	 * Add a widget and its ID to the class list vector. This private method will get called by any
	 * method that creates a widget that will be saved and persisted.
	 * @param id
	 * @param control
	 */
	private void addToPersistenceList(String id, Object control) {
		// call the append method of Vector
		Item item = new Item(id, control);
		list.addElement(item);
	}

	protected Control createContents(Composite parent) {
		this.parent = parent;
		
		// By default, Eclipse property pages can contain Restore Defaults and Apply buttons.
		// This method disables them, but it must
		// be called within the createControl(Composite parent) method of a subclass.
		noDefaultAndApplyButton();

		Composite main = CommonControls.createComposite(parent);

		Button autoScanOnFileSave = CommonControls.createCheckbox(main, S_AUTO_SCAN_ON_FILE_SAVE);

		//Create advanced button instances array to hold the buttons displayed on this page.
		Button[] allButtons = { autoScanOnFileSave };

		// The whole checkbox array is registered under one ID, so a new checkbox on this page
		// belongs in this array.
		addToPersistenceList("IgnoredSourceScanResultsButtons", allButtons);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("ignorePage")); //$NON-NLS-1$

		// Must run after the controls are registered, so that loading has items to fill. It also
		// requires the page element to be a TPFContainer, otherwise the cast fails with a
		// ClassCastException.
		initPersistence();
		loadValues();
		Dialog.applyDialogFont(main);

		return main;
	}

	/*
	 * Adds an own "Apply" button to the button bar, since the default buttons are disabled
	 * for this page.
	 */
	@Override
	protected void contributeButtons(Composite buttonBar) {
		((GridLayout) buttonBar.getLayout()).numColumns++;
		// Relies on createContents having already stored parent. The preference page builds its
		// contents before it contributes buttons.
		Font font = parent.getParent().getFont();
		String[] labels = JFaceResources.getStrings(new String[] { "apply" });
		int heightHint = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
		final int L_BUTTON_WIDTH = 61; // default button width
		int widthHint = convertHorizontalDLUsToPixels(L_BUTTON_WIDTH);

		applyButton = new Button(buttonBar, SWT.PUSH);
		applyButton.setFont(font);
		applyButton.setText(labels[0]);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.heightHint = heightHint;
		// At least the default width of 61 dialog units, but wider when the translated label needs
		// more room.
		data.widthHint = Math.max(widthHint, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		applyButton.setLayoutData(data);
		applyButton.addListener(SWT.Selection, this);
		// The enabled state reflects page validity only at the moment the button is created.
		applyButton.setEnabled(isValid());

		super.contributeButtons(parent);
	}

	public void save() {
		projManager.save(this);
	}

	/* persistence data methods BEGIN */

	/**
	 * load persisted values for controls.
	 */
	private void loadValues() {
		projManager.load(this);
	}
	
	/**
	 * Set the ID for IgnoredErrorsPropertyPage objects.
	 */
	private void setIgnoredErrorsPropertyPageID() {
		// IDArray has exactly one slot, so this must run after initPersistence allocates the
		// array.
		IDArray[0] = new String("com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs");
	}

	/**
	 * initialize the manager for the IgnoredErrorsPropertyPage
	 */
	private void initPersistence() {
		IDArray = new String[1];

		// The element must be a TPFContainer, since its persistence manager is used for every load
		// and save.
		project = (TPFContainer) getElement();

		setIgnoredErrorsPropertyPageID();

		/* Preference: persistence manager */
		projManager = project.getPersistenceManager();
	}

	/* persistence data methods END */

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// method has to be implemented, but nothing to put inside it
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level) {
		// The level is ignored, so every level gets the same fixed ID.
		ID = "com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		// Clears the slots from level to the end. With one slot, level 0 clears the key, level 1
		// or more does nothing, and a negative level throws ArrayIndexOutOfBoundsException.
		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray() {
		return IDArray;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
	 */
	public String getID() {
		return ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
	 */
	public Vector getList() {
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	@Override
	protected void performApply() {
		save();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// OK saves exactly as Apply does, so closing with OK persists the values without a
		// separate Apply.
		performApply();
		return super.performOk();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			handleSelection(event);

			break;
		default:
			break;
		}
	}

	/**
	 * handle the selection events
	 */
	private void handleSelection(Event e) {
		// Only the custom Apply button registers this listener for selection events.
		if (e.widget == applyButton) {
			performApply();
		}
	}
}
