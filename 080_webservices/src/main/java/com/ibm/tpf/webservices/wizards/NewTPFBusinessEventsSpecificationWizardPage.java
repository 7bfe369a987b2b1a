/*
 * Builds, fills and checks the details page of a business events specification. createControl lays
 * out labelled text fields through field() and the two persistence radio groups through
 * persistenceGroup(), and wires them all to one listener that calls updateEnabledState, which
 * switches the object model fields, enables the error queue options and recomputes completeness
 * through isPageComplete. The getters read trimmed text through text() and return empty strings
 * while the controls do not exist, and the text setters write straight into the controls, so they
 * belong after createControl. The persistence codes and the usingExisting choice are kept in
 * fields, so values set before createControl are applied when the controls are built.
 * isPageComplete checks the fields in a fixed order and shows the first failure as the page's
 * error message.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.IWebServicesMessages;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Details page of the business events specification wizard: the specification's name,
 * description, user tag, priority, expiry and persistence, its enrichment program, dispatch queue,
 * error queue (with its expiry and persistence) and error program, the dispatch adapters (one a
 * line), and its object model: an existing object model file, a new one, or (in edit mode) the
 * object list read from the edited file.
 */
public class NewTPFBusinessEventsSpecificationWizardPage extends WizardPage
{
	/**
	 * The entry at index i is the value of the radio button at index i, and a code n maps to index
	 * n - 1; for example, code 2 selects button 1, which persistence() reads back as NO.
	 */
	private static final String[] PERSISTENCE = { "YES", "NO", "DEFAULT" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private String defaultMsg = WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.page.default.msg"); //$NON-NLS-1$

	private Text nameText, descText, userTagText, priorityText, expiryText, enrichmentText, dispatchQueueText;

	private Text errorQueueText, errorExpiryText, errorProgText, adaptersText, existingModelText, newModelText;

	/**
	 * One button per PERSISTENCE entry, filled in by persistenceGroup.
	 */
	private Button[] persistenceButtons = new Button[3];

	private Button[] errorPersistenceButtons = new Button[3];

	private Button existingModelButton, newModelButton;

	private boolean editMode = false;

	/**
	 * After each updateEnabledState this mirrors the existing model radio button; before the
	 * controls exist it holds the value given to setUsingExisting.
	 */
	private boolean usingExisting = true;

	/** persistence codes (1 YES, 2 NO, 3 default) set before the controls exist */
	private int persistence = 3, errorPersistence = 3;

	/** the object list read from an edited specification */
	private String existingObjectListName, existingObjectListEncoding;

	private Vector<BEWODMObjectDefinition> existingObjDefinitions;

	public NewTPFBusinessEventsSpecificationWizardPage(String pageName)
	{
		super(pageName, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.page.title"), null); //$NON-NLS-1$
	}

	public NewTPFBusinessEventsSpecificationWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent)
	{
		Composite scrollComp = CommonControls.createScrollableComposite(parent);
		// The grid has three columns: each label takes one, and each text field spans the other
		// two.
		Composite mainComp = CommonControls.createComposite(scrollComp, 3);
		// One shared listener, so any edit re-runs the enabling logic and the validation.
		ModifyListener validate = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateEnabledState();
			}
		};

		nameText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.label", validate); //$NON-NLS-1$
		descText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.desc", validate); //$NON-NLS-1$
		userTagText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.userTag", validate); //$NON-NLS-1$
		priorityText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.priority", validate); //$NON-NLS-1$
		expiryText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.expiry", validate); //$NON-NLS-1$
		// The stored code is passed in so a persistence set before createControl selects the
		// matching button.
		persistenceGroup(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.persistence", persistenceButtons, persistence); //$NON-NLS-1$
		enrichmentText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.enrichmentProg", validate); //$NON-NLS-1$
		dispatchQueueText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.dispatchQueue", validate); //$NON-NLS-1$
		errorQueueText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.errorQueue", validate); //$NON-NLS-1$
		errorExpiryText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.errorExpiry", validate); //$NON-NLS-1$
		persistenceGroup(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.errorPersistence", errorPersistenceButtons, errorPersistence); //$NON-NLS-1$
		errorProgText = field(mainComp, "NewTPFBusinessEventsSpecificationWizard.evspec.errorProg", validate); //$NON-NLS-1$

		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.adapters")); //$NON-NLS-1$
		// Multi-line field: each non-blank line is one dispatch adapter name.
		adaptersText = new Text(mainComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.heightHint = 60;
		adaptersText.setLayoutData(gd);
		adaptersText.addModifyListener(validate);

		// object model: an existing object model file or a new one made with the object dialog
		Group modelGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.obj.def"), 3, 3); //$NON-NLS-1$
		existingModelButton = CommonControls.createRadioButton(modelGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.existing"), 1); //$NON-NLS-1$
		existingModelText = CommonControls.createTextField(modelGroup, 1);
		existingModelText.addModifyListener(validate);
		Button browseButton = CommonControls.createPushButton(modelGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.browse")); //$NON-NLS-1$
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BrowseObjectDefinitionDialog d = new BrowseObjectDefinitionDialog(getShell());
				// Only an OK with a chosen path changes anything. Setting the radio buttons from
				// code sends no selection event, so updateEnabledState is called to pick up the
				// switch.
				if (d.open() == Window.OK && d.getConnectionPath() != null) {
					existingModelButton.setSelection(true);
					newModelButton.setSelection(false);
					existingModelText.setText(d.getConnectionPath().getDisplayName());
					updateEnabledState();
				}
			}
		});
		newModelButton = CommonControls.createRadioButton(modelGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.newModel"), 1); //$NON-NLS-1$
		newModelText = CommonControls.createTextField(modelGroup, 1);
		newModelText.addModifyListener(validate);
		Button newButton = CommonControls.createPushButton(modelGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.new")); //$NON-NLS-1$
		newButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				NewBEWODMObjectDialog d = new NewBEWODMObjectDialog(getShell());
				// Same pattern as the browse button, but for a model file made in the new object
				// dialog.
				if (d.open() == Window.OK && d.getSelectedCP() != null) {
					newModelButton.setSelection(true);
					existingModelButton.setSelection(false);
					newModelText.setText(d.getSelectedCP().getDisplayName());
					updateEnabledState();
				}
			}
		});
		// Either radio button changing re-reads the choice and re-validates against the other
		// model field.
		SelectionAdapter radio = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();
			}
		};
		existingModelButton.addSelectionListener(radio);
		newModelButton.addSelectionListener(radio);
		// The initial choice comes from usingExisting, which setUsingExisting may have changed
		// before the controls existed.
		existingModelButton.setSelection(usingExisting);
		newModelButton.setSelection(!usingExisting);

		// Runs once so the enabled states and the page's complete flag match the initial values
		// before the first edit.
		updateEnabledState();
		setMessage(defaultMsg);
		setControl(mainComp);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString("newbusevtevt")); //$NON-NLS-1$
	}

	private Text field(Composite parent, String labelKey, ModifyListener listener)
	{
		CommonControls.createLabel(parent, WebServicesWizardsResources.getString(labelKey));
		Text text = CommonControls.createTextField(parent, 2);
		text.addModifyListener(listener);
		return text;
	}

	private void persistenceGroup(Composite parent, String labelKey, Button[] buttons, int selected)
	{
		Group group = CommonControls.createGroup(parent, WebServicesWizardsResources.getString(labelKey), 3, 3);
		// The keys line up with PERSISTENCE, so button i gets the label of value i.
		String[] keys = { "yes", "no", "default" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = CommonControls.createRadioButton(group, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.persistence." + keys[i]), 1); //$NON-NLS-1$
			// selected is a code from 1 to 3; a code outside that range selects no button, and
			// persistence() then reports DEFAULT.
			buttons[i].setSelection(i == selected - 1);
		}
	}

	private void updateEnabledState()
	{
		// Must run before the validation below, because isPageComplete picks which model field to
		// check from usingExisting.
		usingExisting = existingModelButton.getSelection();
		existingModelText.setEnabled(usingExisting);
		newModelText.setEnabled(!usingExisting);
		// Error expiry and error persistence only apply with an error queue, so a blank queue
		// disables them; disabled buttons keep their selection and the getter still reads it.
		boolean errorQueue = errorQueueText.getText().trim().length() > 0;
		errorExpiryText.setEnabled(errorQueue);
		for (int i = 0; i < errorPersistenceButtons.length; i++) {
			errorPersistenceButtons[i].setEnabled(errorQueue);
		}
		// isPageComplete also sets or clears the page's error message as a side effect.
		setPageComplete(isPageComplete());
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	public boolean isEditMode()
	{
		return editMode;
	}

	private static String text(Text field)
	{
		// Returns an empty string for a field not yet created or already disposed, so getters and
		// validation work at any time.
		return (field == null || field.isDisposed()) ? "" : field.getText().trim(); //$NON-NLS-1$
	}

	/** @return whether the text is empty or a 4-character alphanumeric program name */
	private static boolean isProgramName(String name)
	{
		// matches needs the whole string to fit: "" and "ABC1" pass, "AB1" and "ABC12" fail.
		return name.length() == 0 || name.matches("[A-Za-z0-9]{4}"); //$NON-NLS-1$
	}

	private static void setText(Text field, String value)
	{
		// A null value clears the field.
		field.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	private static String persistence(Button[] buttons)
	{
		for (int i = 0; i < buttons.length; i++) {
			// The first selected button wins; missing or disposed buttons are skipped, and with
			// none selected the result is DEFAULT.
			if (buttons[i] != null && !buttons[i].isDisposed() && buttons[i].getSelection()) {
				return PERSISTENCE[i];
			}
		}
		return PERSISTENCE[2];
	}

	private static void setPersistence(Button[] buttons, int code)
	{
		for (int i = 0; i < buttons.length; i++) {
			// Null buttons are skipped so a code can be stored before the controls exist.
			if (buttons[i] != null) {
				buttons[i].setSelection(i == code - 1);
			}
		}
	}

	public String getEventSpecificationName() { return text(nameText); }
	public void setEventSpecificationName(String name) { setText(nameText, name); }
	public String getEventSpecificationDesc() { return text(descText); }
	public void setEventSpecificationDesc(String desc) { setText(descText, desc); }
	public String getEventSpecificationUserTag() { return text(userTagText); }
	public void setEventSpecificationUserTag(String tag) { setText(userTagText, tag); }
	public String getEventSpecificationPriority() { return text(priorityText); }
	public void setEventSpecificationPriority(String priority) { setText(priorityText, priority); }
	public String getEventSpecificationExpiry() { return text(expiryText); }
	public void setEventSpecificationExpiry(String expiry) { setText(expiryText, expiry); }
	public String getEventSpecificationEnrichmentProg() { return text(enrichmentText); }
	public void setEventSpecificationEnrichmentProg(String prog) { setText(enrichmentText, prog); }
	public String getEventSpecificationDispatchQueueName() { return text(dispatchQueueText); }
	public void setEventSpecificationDispatchQueueName(String queue) { setText(dispatchQueueText, queue); }
	public String getEventSpecificationErrorQueueName() { return text(errorQueueText); }
	public void setEventSpecificationErrorQueueName(String queue) { setText(errorQueueText, queue); }
	public String getEventSpecificationErrorExpiry() { return text(errorExpiryText); }
	public void setEventSpecificationErrorExpiry(String expiry) { setText(errorExpiryText, expiry); }
	public String getEventSpecificationErrorProg() { return text(errorProgText); }
	public void setEventSpecificationErrorProg(String prog) { setText(errorProgText, prog); }

	/** @return YES, NO or DEFAULT */
	public String getEventSpecificationPersistence() { return persistence(persistenceButtons); }

	/** @param code 1 YES, 2 NO, 3 default */
	public void setEvenSpecificationPersistence(int code)
	{
		// Stored so createControl can apply it if the buttons are not built yet.
		persistence = code;
		setPersistence(persistenceButtons, code);
	}

	public String getEventSpecificationErrorPersistence() { return persistence(errorPersistenceButtons); }

	public void setEventSpecificationErrorPersistence(int code)
	{
		errorPersistence = code;
		setPersistence(errorPersistenceButtons, code);
	}

	/** @return the dispatch adapter names, one a line of the list field */
	public String[] getEventSpecificationDispatchAdapterList()
	{
		Vector<String> result = new Vector<String>();
		// The whole field is trimmed first, then split on \n or \r\n, and blank lines are dropped;
		// "A1\n\n  B2 " gives {"A1", "B2"}.
		for (String line : text(adaptersText).split("\\r?\\n")) { //$NON-NLS-1$
			if (line.trim().length() > 0) {
				result.add(line.trim());
			}
		}
		return result.toArray(new String[result.size()]);
	}

	public void setEventSpecificationDispatchAdapterList(Vector<String> adapters)
	{
		StringBuffer list = new StringBuffer();
		for (String adapter : adapters) {
			// Each adapter ends with a newline, so reading the field back gives the same list
			// without blanks.
			list.append(adapter).append('\n');
		}
		setText(adaptersText, list.toString());
	}

	public boolean isUsingExisting()
	{
		return usingExisting;
	}

	public void setUsingExisting(boolean usingExisting)
	{
		this.usingExisting = usingExisting;
		// Without controls the value waits in the field and is applied in createControl.
		if (existingModelButton != null) {
			existingModelButton.setSelection(usingExisting);
			newModelButton.setSelection(!usingExisting);
			updateEnabledState();
		}
	}

	private static ConnectionPath toConnectionPath(String path)
	{
		// An empty path and a path that ConnectionManager rejects both give null, so validation
		// treats them alike as no model chosen.
		if (path.length() == 0) {
			return null;
		}
		try {
			return ConnectionManager.createConnectionPath(path, ConnectionPath.IS_NOT_DIRECTORY);
		} catch (InvalidConnectionInformationException e) {
			return null;
		}
	}

	public ConnectionPath getExistingObjectModelCP() { return toConnectionPath(text(existingModelText)); }

	public ConnectionPath getNewObjectModelCP() { return toConnectionPath(text(newModelText)); }

	/** The object list of an edited specification, written again unless another model is chosen. */
	public void setExistingObjectListInfo(String name, String encoding, Vector<BEWODMObjectDefinition> objDefinitions)
	{
		existingObjectListName = name;
		existingObjectListEncoding = encoding;
		existingObjDefinitions = objDefinitions;
		// The list can satisfy the object model check, so completeness is recomputed at once;
		// before createControl this still reports incomplete.
		setPageComplete(isPageComplete());
	}

	public String getExistingObjectListName() { return existingObjectListName; }

	public String getExistingObjectListEncoding() { return existingObjectListEncoding; }

	public Vector<BEWODMObjectDefinition> getExistingObjDefinitions() { return existingObjDefinitions; }

	/**
	 * Name 1-32 characters, description and user tag up to 256, programs 4 characters where given,
	 * queue names up to 48 (the dispatch queue required), at least one dispatch adapter of 1-16
	 * characters, and an object model (a file, or the object list of the edited file). The first
	 * failure's message is shown.
	 */
	public boolean isPageComplete()
	{
		// Before createControl the page is incomplete and no message is set.
		if (nameText == null) {
			return false;
		}
		String error = null;
		// Computed once and used both for the empty list check and for the length loop below.
		String[] adapters = getEventSpecificationDispatchAdapterList();
		if (text(nameText).length() == 0 || text(nameText).length() > 32) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_NAME;
		} else if (text(descText).length() > 256) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_DESC;
		} else if (text(userTagText).length() > 256) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_USER_TAG;
		} else if (!isProgramName(text(enrichmentText))) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_ENRICHMENT_PROG;
		} else if (text(dispatchQueueText).length() == 0 || text(dispatchQueueText).length() > 48) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_DISPATCH_QUEUE_NAME;
		} else if (text(errorQueueText).length() > 48) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_ERROR_QUEUE_NAME;
		} else if (!isProgramName(text(errorProgText))) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_ERROR_PROG;
		} else if (adapters.length == 0) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_DISPATCH_ADAPTER_LIST_EMPTY;
		} else if ((usingExisting ? getExistingObjectModelCP() : getNewObjectModelCP()) == null
				&& (usingExisting || existingObjDefinitions == null || existingObjDefinitions.isEmpty())) {
			error = IWebServicesMessages.MSG_BE_EVSPEC_SPECIFY_NEW_OBJECT_DETAILS;
		}
		// Runs only when every earlier check passed; the first adapter over 16 characters fails,
		// for example an 18-character name.
		for (int i = 0; error == null && i < adapters.length; i++) {
			if (adapters[i].length() > 16) {
				error = IWebServicesMessages.MSG_BE_EVSPEC_INVALID_DISPATCH_ADAPTER;
			}
		}
		if (error != null) {
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage(error);
			// If the message id is not found in the plug-in's messages, the id itself is shown.
			setErrorMessage(msg == null ? error : msg.getLevelOneText());
			return false;
		}
		setErrorMessage(null);
		return true;
	}
}
