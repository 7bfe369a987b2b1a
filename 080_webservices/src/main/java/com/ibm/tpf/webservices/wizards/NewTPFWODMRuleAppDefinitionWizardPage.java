/*
 * Wizard page that gathers a rule application definition: one or more endpoint group names, an
 * application name, an optional dotted version and a table of rule sets. Each table row shows a
 * rule set's name, version and timeout, while its input and output parameters are kept in
 * inputParams and outputParams at the same index, so every add, edit and remove changes the table
 * and both vectors together. Button and table selection events go through handleEvent, and text
 * edits go through modify listeners. Each of these paths ends by rerunning isPageComplete, which
 * sets the page's error message and completion state. The get and set methods read or prefill the
 * values and need the widgets that createControl builds.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WODMILRRuleSet;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewTPFWODMRuleAppDefinitionWizardPage extends WizardPage implements Listener
{
	private TextListComposite		eptGroupsList;
	private Text			appNameTextField;
	private Text			versionTextField;
	private Table 			ruleSetTable;
	private String 			defaultMsg;
	/**
	 * Input parameters per rule set row; element i belongs to table row i, so this vector must
	 * keep the same length and order as the table.
	 */
	private Vector<String>   inputParams = new Vector<String>();
	/**
	 * Output parameters per rule set row, kept in step with the table exactly like inputParams.
	 */
	private Vector<String>   outputParams = new Vector<String>();

	/** Button displayed next to the rule set table to invoke a dialog to add a rule set */
	private Button newButton;

	/** Button displayed next to the rule set table to invoke a dialog to edit a rule set */
	private Button editButton;

	/** Button displayed next to the rule set table to remove rule sets from the table */
	private Button removeButton;

	/*
	 * Text list input validator to make sure the endpoint group name does not
	 * exceed 255 characters
	 */
	IInputValidator endpointValidator = new IInputValidator()
	{
		@Override
		public String isValid(String text)
		{
			// Accepts a name whose trimmed length is at most 254 characters; a null name or a
			// longer one falls through and gets the error text back instead of null.
			if (text != null && text.trim().length() < 255)
			{
				return null;
			}

			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1155");
			return msg.getLevelOneText();
		}
	};

	/** Creates the page with the default title */
	protected NewTPFWODMRuleAppDefinitionWizardPage(String pageName)
	{
		this(pageName, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.page.title"), null);
	}

	/** Creates the page */
	public NewTPFWODMRuleAppDefinitionWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		this.defaultMsg = WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.page.default.msg");
	}

	public void createControl(Composite parent)
	{
		Composite scrollComp = CommonControls.createScrollableComposite(parent);

		Composite mainComp = CommonControls.createComposite(scrollComp, 4);

		/*
		 * A group box with a list for the user to enter the endpoint groups
		 */
		Group eptGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.endpoints"), 2, 3);

		/* create the text list composite to hold the grouping names */
		eptGroupsList = new TextListComposite(this, "eptGroups", true, true, endpointValidator, true);
		eptGroupsList.createControl(eptGroup);
		// A click on the list's add button reaches handleEvent, where no branch matches, so it
		// only reruns the completeness check and the endpoint-group rule is re-evaluated after
		// each add.
		eptGroupsList.getAddButton().addListener(SWT.Selection, this);

		/*
		 * Group box woth a list of ILR Application fields for the user to enter the names
		 */
		Group ruleAppGroup = CommonControls.createGroup(mainComp,
				WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.application"), 3, 3);

		CommonControls.createLabel(ruleAppGroup, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.appName"));
		appNameTextField = CommonControls.createTextField(ruleAppGroup, 2);
		// Every keystroke in the name or version field reruns the full validation, so the error
		// message follows the input as it is typed.
		appNameTextField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				/* Refresh the page and see if page will compelte */
				setPageComplete(isPageComplete());
			}
		});

		CommonControls.createLabel(ruleAppGroup, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.version"));
		versionTextField = CommonControls.createTextField(ruleAppGroup, 2);
		versionTextField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				/* Refresh the page and see if page will compelte */
				setPageComplete(isPageComplete());
			}
		});

		Group ruleSetGroup = CommonControls.createGroup(ruleAppGroup,
										WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.ruleSets"), 3, 3);
		Composite main = CommonControls.createComposite(ruleSetGroup, 2);
		/* Create the table for the rule sets with the columns for name, version and timeout */
		ruleSetTable = CommonControls.createTable(main, SWT.MULTI | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 4;
		ruleSetTable.setLayoutData(gd);
		// Table selection changes go to handleEvent, which enables or disables edit and remove.
		ruleSetTable.addListener(SWT.Selection, this);
		CommonControls.createTableColumn(ruleSetTable, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.name"), 125);
		CommonControls.createTableColumn(ruleSetTable, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.version"), 80);
		CommonControls.createTableColumn(ruleSetTable, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.timeout"), 80);
		/*
		 * Add a bunch of buttons: one to add a rule set, one to edit it and the last to delete the
		 * selected rule sets
		 */
		Composite buttonComposite = CommonControls.createComposite(main, 1);
		GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
		buttonCompositeLayout.grabExcessHorizontalSpace = false;
		buttonCompositeLayout.verticalSpan = 3;
		newButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.addButton"), true);
		newButton.addListener(SWT.Selection, this);
		editButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true);
		editButton.addListener(SWT.Selection, this);
		// Edit and remove start disabled because the table starts empty, with nothing selected.
		editButton.setEnabled(false);
		removeButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true);
		removeButton.addListener(SWT.Selection, this);
		removeButton.setEnabled(false);
		// The table's minimum width is three times the widest of the three buttons, with 50 pixels
		// as the floor; for example, buttons 60, 72 and 40 wide give 72 * 3 = 216.
		int minimumWidthHint = Math.max(50, newButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);

		( (GridData) ruleSetTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
		( (GridData) ruleSetTable.getLayoutData()).minimumHeight = ruleSetTable.getItemHeight() * 10;

		// Runs validation once before any input, so the page starts incomplete with the
		// application-name error set.
		updateEnabledState();
		setMessage(defaultMsg);
		setControl(mainComp);

		PlatformUI.getWorkbench().getHelpSystem().
        			setHelp(mainComp, Resources.getHelpResourceString("newwodmruleapp"));
	}

	private void updateEnabledState()
	{
		setPageComplete(isPageComplete());
	}

	public String[] getEndpointGroups()
    {
		return eptGroupsList.getItems();
	}

	public void setEndpointGroups(Vector<String> items)
    {
		this.eptGroupsList.setItems(items);
	}

	public String getWODMRuleAppName()
    {
		return appNameTextField.getText().trim();
	}

	public void setWODMRuleAppName(String name)
    {
		this.appNameTextField.setText(name);
	}

	public void setWODMRuleVersion(String version)
    {
		this.versionTextField.setText(version);
	}

	/**
	 * Returns the trimmed version text, or "1.0" when the field is blank, which agrees with
	 * isPageComplete accepting an empty version.
	 */
	public String getWODMRuleAppVersion()
    {
		String result = "1.0";
		if (versionTextField.getText() != null &&
				versionTextField.getText().trim().length() > 0)
		{

			result = versionTextField.getText().trim();
		}
		return result;
	}

	/**
	 * Builds one rule set per table row, pairing row i's name, version and timeout columns with
	 * element i of each parameter vector; an empty table gives an empty vector.
	 */
	public Vector<WODMILRRuleSet> getWODMRuleSets()
    {
		Vector<WODMILRRuleSet> result = new Vector<WODMILRRuleSet>();
		TableItem[] tis = ruleSetTable.getItems();

		if (tis != null) {
			for(int i = 0; i < tis.length; i++) {
				TableItem ti = tis[i];
				if (ti != null) {
					result.add (new WODMILRRuleSet(ti.getText(0),
							                               ti.getText(1),
							                               ti.getText(2),
							                               inputParams.elementAt(i),
							                               outputParams.elementAt(i)));
				}
			}
			return result;
		} else
		{
			return result;
		}
	}

	/**
	 * Appends a new row rather than replacing existing ones, and pushes both parameters so the
	 * vectors stay aligned with the table; call it once per rule set when prefilling.
	 */
	public void setWODMRuleSets(String ruleSetName, String version, String timeout, String inputParam, String outputParam)
    {
		TableItem ti = new TableItem(ruleSetTable, SWT.NONE);
		ti.setText(new String[] {ruleSetName, version, timeout});

		inputParams.add(inputParam);
		outputParams.add(outputParam);
		ruleSetTable.redraw();
	}

	/**
	 * The checks run in a fixed order, and the first one that fails sets its error message and
	 * returns false; the error is cleared only when all of them pass.
	 */
	public boolean isPageComplete()
    {
		// The name must not be blank and must be at most 64 characters, counted before trimming.
		if (appNameTextField == null ||
			appNameTextField.getText().trim().length() == 0 ||
			appNameTextField.getText().length() > 64)
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1162");
			setErrorMessage(msg.getLevelOneText());
			return false;
		}

		// A blank version is accepted; otherwise the untrimmed text must be digits, a dot and
		// digits, so "2.10" passes while "2", "1.0.1" and " 1.0" fail.
		if (versionTextField == null ||
			(versionTextField.getText() != null &&
			 versionTextField.getText().trim().length() > 0 &&
			 versionTextField.getText().matches("\\d+[.]\\d+") == false))
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1163");
			setErrorMessage(msg.getLevelOneText());
			return false;
		}

		// At least one endpoint group is required; a null item array skips this check.
		if (eptGroupsList != null &&
			eptGroupsList.getItems() != null &&
			eptGroupsList.getItems().length < 1)
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1161");
			setErrorMessage(msg.getLevelOneText());
			return false;
		}

		// At least one rule set row is required.
		if (ruleSetTable != null &&
			ruleSetTable.getItemCount() < 1)
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1169");
			setErrorMessage(msg.getLevelOneText());
			return false;
		}

		setErrorMessage(null);
		return true;
	}

	/** Handle any button or rule set table selection events */
	@Override
	public void handleEvent(Event e)
    {
		// Events without a source widget are ignored.
		if (e == null ||
			e.widget == null){
			return;
		}

		/* Handle add button */
		if (e.widget == this.newButton)
		{
			NewWODMRuleSetDialog d = new NewWODMRuleSetDialog(this.newButton.getShell());
			// A confirmed dialog appends a row and both parameter values at the same new last
			// index.
			if (d.open() == Window.OK) {
				TableItem ti = new TableItem(ruleSetTable, SWT.NONE);
				ti.setText(new String[] {d.getRuleSetName(), d.getVersion(), d.getTimeout()});
				inputParams.add(d.getInputParams());
				System.out.println(d.getOutputParams());
				outputParams.add(d.getOutputParams());
				ruleSetTable.redraw();
			}
		}

		/* Handle edit button */
		else if (e.widget == this.editButton)
		{
			TableItem [] tis = ruleSetTable.getSelection();

			if (tis != null && tis.length > 0) {
				TableItem ti = tis[0];
				if (ti != null) {
					// Edit is enabled only with exactly one row selected, so the selection index
					// points to the same row as tis[0] and picks its entries from both vectors.
					NewWODMRuleSetDialog d = new NewWODMRuleSetDialog(this.editButton.getShell(),
							ti.getText(0), ti.getText(1), ti.getText(2),
							inputParams.elementAt(ruleSetTable.getSelectionIndex()),
							outputParams.elementAt(ruleSetTable.getSelectionIndex()), true);
					if (d.open() == Window.OK) {
						ti.setText(new String[] {d.getRuleSetName(), d.getVersion(), d.getTimeout()});
						// The parameters are replaced in place at the row's index, so the vectors
						// keep their order.
						inputParams.setElementAt(d.getInputParams(), ruleSetTable.getSelectionIndex());
						outputParams.setElementAt(d.getOutputParams(), ruleSetTable.getSelectionIndex());
						ruleSetTable.redraw();
					}
				}
			}
		}

		/* Handle remove button */
		else if (e.widget == this.removeButton)
		{
			int [] selectionIndices = ruleSetTable.getSelectionIndices();
			// The table rows go first, and the vectors are then trimmed using the same index
			// array.
			ruleSetTable.remove(selectionIndices);

			// Indices are sorted and removed from the highest down, because removing a lower index
			// first would shift the later elements; for a selection of {3, 1}, element 3 goes
			// before element 1.
			Arrays.sort(selectionIndices);
			for (int i = selectionIndices.length - 1; i >= 0; i--)
			{
				this.inputParams.remove(selectionIndices[i]);
				this.outputParams.remove(selectionIndices[i]);
			}

			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			// Nothing stays selected after removal, which matches the disabled edit and remove
			// buttons.
			ruleSetTable.setSelection(-1);
		}

		/* Handle any table state changes */
		else if (e.widget == this.ruleSetTable)
		{
			// Edit needs exactly one selected row; remove needs at least one.
			editButton.setEnabled(ruleSetTable.getSelectionCount() == 1);
			removeButton.setEnabled(ruleSetTable.getSelectionCount() > 0);
		}
		// Every event, including one from the endpoint list's add button, ends with a completeness
		// recheck.
		updateEnabledState();
	}
}
