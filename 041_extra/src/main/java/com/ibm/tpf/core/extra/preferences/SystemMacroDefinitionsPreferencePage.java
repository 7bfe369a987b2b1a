/*
 * Preference page for browsing and removing persisted system macro definitions. initialize lists
 * remote host names from the RSE registry in the left table. Picking a host fills the build
 * options table from the persistence manager's entity IDs for that host, and picking a build
 * option loads a SystemMacroDefinition into the preview table. The page is the selection listener
 * for both tables and the Remove button, and widgetSelected dispatches on the event source. A null
 * property ID is shown as the localized default build option label, and that label is mapped back
 * to null before any lookup or delete.
 */
package com.ibm.tpf.core.extra.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.extra.SystemMacroDefinition;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemMacroPersistenceManager;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Holds widget references that the selection handlers read and rewrite between events, so
 * createContents must run before any of them.
 */
public class SystemMacroDefinitionsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {
	private Table systemsTable;
	private Table buildOptionsTable;
	private Button removeButton;
	private Table previewTable;
	private TableColumn previewMacroName;
	private TableColumn previewMacroValue;
	
	private Composite previewComposite;
	
	/**
	 * These placeholder rows are recognized later by their text alone, so a real host or build
	 * option with the same text would be treated as a placeholder.
	 */
	private String NO_HOSTS = TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.NoHosts"); 
	private String NO_BUILD_OPTIONS = TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.NoBuildOptions");
	
	public SystemMacroDefinitionsPreferencePage() {
		super();
	}
	
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = CommonControls.createComposite(parent, 3);
		
		// The three-column layout from the helper is replaced with two columns. The first row
		// holds the system and build option tables plus the button column, which spans two rows,
		// and the second row holds the preview under the tables.
		composite.setLayout(new GridLayout(2, false));
		
		// Create the composite where the build options and systems will be displayed
		Composite buildAndSystemsComposite = new Composite(composite, SWT.NONE);
		// Two equal columns, with the labels in the first row and the tables beneath them.
		buildAndSystemsComposite.setLayout(new GridLayout(2, true));
		
		GridData gdata = new GridData(GridData.FILL_BOTH);
		buildAndSystemsComposite.setLayoutData(gdata);
		
		
		// Option for choosing a system
		Label systemsLabel = new Label(buildAndSystemsComposite, SWT.NONE);
		systemsLabel.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.RemoteSystems"));
		gdata = new GridData(GridData.FILL_HORIZONTAL);
		systemsLabel.setLayoutData(gdata);
		
		
		// Option for choosing build options
		Label buildOptionsLabel = new Label(buildAndSystemsComposite, SWT.NONE);
		buildOptionsLabel.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.BuildOptions"));
		gdata = new GridData(GridData.FILL_HORIZONTAL);
		buildOptionsLabel.setLayoutData(gdata);

		
		// Table containing system entries
		systemsTable = new Table(buildAndSystemsComposite, SWT.SINGLE | SWT.BORDER);
		gdata = new GridData(GridData.FILL_BOTH);
		systemsTable.setLayoutData(gdata);
		systemsTable.addSelectionListener(this);
		
		// Table containing build options entries
		buildOptionsTable = new Table(buildAndSystemsComposite, SWT.SINGLE | SWT.BORDER);
		gdata = new GridData(GridData.FILL_BOTH);
		buildOptionsTable.setLayoutData(gdata);
		buildOptionsTable.addSelectionListener(this);
		
		
		// Remove button for a specific entry
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout());
		gdata = new GridData(GridData.FILL_BOTH);
		gdata.verticalSpan = 2;
		buttonComposite.setLayoutData(gdata);
		
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.Remove"));
		removeButton.addSelectionListener(this);
		gdata = new GridData(GridData.BEGINNING);
		
		gdata.verticalIndent = 20;
		removeButton.setLayoutData(gdata);
		
		
		// Macro table to preview
		previewComposite = new Composite(composite, SWT.NONE);
		gdata = new GridData(GridData.FILL_BOTH);
		previewComposite.setLayoutData(gdata);
		previewComposite.setLayout(new GridLayout());
		
		Label previewLabel = new Label(previewComposite, SWT.NONE);
		previewLabel.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.Preview"));
		gdata = new GridData(GridData.FILL_HORIZONTAL);
		previewLabel.setLayoutData(gdata);
		
		previewTable = new Table(previewComposite, SWT.MULTI | SWT.BORDER);
		previewTable.setHeaderVisible(true);
		gdata = new GridData(GridData.FILL_BOTH);
		previewTable.setLayoutData(gdata);
		
		previewMacroName = new TableColumn(previewTable, SWT.NONE);
		previewMacroName.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.Name"));
		
		previewMacroValue = new TableColumn(previewTable, SWT.NONE);
		previewMacroValue.setText(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.Value"));
		
		// The preview stays hidden until updatePreview runs for a selected build option.
		previewComposite.setVisible(false);
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		if(workbench != null)
		{
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(composite, Resources.getHelpResourceString("systemmacrodefinitions"));
		}
		
		Dialog.applyDialogFont(composite);
		
		// Filling the systems table must come after the table has been created above.
		initialize();
		
		return composite;
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Default selection, such as pressing Enter on a row, is handled exactly like a normal
		// selection.
		widgetSelected(e);
	}
	
	public void widgetSelected(SelectionEvent e)
	{
		// Remove button was selected
		if(e.getSource().equals(removeButton))
		{
			TableItem[] systemSelection = systemsTable.getSelection();
			TableItem[] buildSelection = buildOptionsTable.getSelection();
			
			// Removal needs both a host and a build option row selected; otherwise the click does
			// nothing.
			if(systemSelection == null || buildSelection == null || systemSelection.length <= 0 ||
					buildSelection.length <= 0)
			{
				return;
			}
			
			String hostName = systemSelection[0].getText();
			String buildOption = buildSelection[0].getText();
			
			// Translates the default label back to the null property ID under which default
			// entries are stored.
			if(buildOption.equals(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.DefaultBuildOption")))
			{
				buildOption = null;
			}

			SystemMacroPersistenceManager persistence = SystemMacroPersistenceManager.getInstance();
			IDObject idObj = new IDObject();
			idObj.setHostname(hostName);
			idObj.setPropertyID(buildOption);
			persistence.delete(idObj);
			
			// Rebuilding the list drops the deleted row, and shows the no build options
			// placeholder if it was the host's last entry. The preview is hidden because it showed
			// the deleted entry.
			updateBuildOptionsTable(hostName);
			
			previewComposite.setVisible(false);
		}
		
		// Table containing system entries changed selection
		else if(e.getSource().equals(systemsTable))
		{
			TableItem[] selection = systemsTable.getSelection();
			
			if(selection != null && selection.length > 0)
			{
				// This may be the no hosts placeholder, in which case updateBuildOptionsTable only
				// empties the build options table.
				String selectedHost = selection[0].getText();
				
				// Disable remove button until a build option is selected
				removeButton.setEnabled(false);
				
				previewComposite.setVisible(false);
				
				// Update the build options table
				updateBuildOptionsTable(selectedHost);
			}
		}
		
		// The build options table selection changed
		else if(e.getSource().equals(buildOptionsTable))
		{
			TableItem[] selection = buildOptionsTable.getSelection();
			
			if(selection != null && selection.length > 0)
			{
				String selectedBuildOptionSet = selection[0].getText();
				
				// The 'no build options' entry was selected
				if(selectedBuildOptionSet.equals(NO_BUILD_OPTIONS))
				{
					// Leaving early keeps the Remove button disabled and the preview hidden, as
					// the system selection handler left them.
					return;
				}
				
				// Enable remove button
				removeButton.setEnabled(true);
				
				// Get the host name for the persistence manager
				TableItem[] systemSelection = systemsTable.getSelection();
				// Relies on a host being selected, since build option rows are only added through
				// a system selection.
				String hostName = systemSelection[0].getText();
				
				// Replace "default build options" with null
				if(selectedBuildOptionSet.equals(TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.DefaultBuildOption")))
				{
					selectedBuildOptionSet = null;
				}
				
				// Obtain the macros
				SystemMacroDefinition definition = new SystemMacroDefinition(selectedBuildOptionSet, hostName);
				
				updatePreview(definition);
			}
		}
	}
	
	public void initialize()
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost[] hosts = registry.getHosts();
		IHost localHost = registry.getLocalHost();
		
		if(hosts != null && hosts.length > 0)
		{
			// Add elements to systems table
			for(IHost host : hosts)
			{
				// Don't add in local host
				if(host.getHostName().equals(localHost.getHostName()))
				{
					continue;
				}
				
				boolean isDuplicate = false;
				
				// Several connections can point at one host name. Checking existing rows lists
				// that name once, so two connections to the same host give one row.
				for(TableItem item : systemsTable.getItems())
				{
					if(item.getText().equals(host.getHostName()))
					{
						isDuplicate = true;
						break;
					}
				}
				
				if(!isDuplicate)
				{
					TableItem newHost = new TableItem(systemsTable, SWT.NONE);
					newHost.setText(host.getHostName());
				}
			}
		}
		
		// With no remote hosts, a single placeholder row is added instead.
		if(systemsTable.getItemCount() <= 0)
		{
			TableItem noHosts = new TableItem(systemsTable, SWT.NONE);
			noHosts.setText(NO_HOSTS);
		}
		
		systemsTable.redraw();
	}
	
	/**
	 * Update the build options table after a system selection changes
	 * 
	 * @param selectedHost The currently selected host
	 */
	public void updateBuildOptionsTable(String selectedHost)
	{
		if(selectedHost == null)
		{
			return;
		}
		
		buildOptionsTable.clearAll();
		buildOptionsTable.removeAll();
		
		if(!selectedHost.equals(NO_HOSTS))
		{
			// Get all persistence IDs that match host
			SystemMacroPersistenceManager persistenceManager = SystemMacroPersistenceManager.getInstance();
			Vector<IDObject> entityIds = persistenceManager.getAllEntityIds();
			
			
			// Add entries to table that match the current host
			for(IDObject id : entityIds)
			{
				// Adds one row for each stored entity with this host name. For example, entities
				// for this host with property IDs null and a named set give the default label and
				// that set's name.
				if(id.getHostname().equals(selectedHost))
				{
					TableItem buildItem = new TableItem(buildOptionsTable, SWT.NONE);
					String buildOptionName = id.getPropertyID() == null ?
							TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.DefaultBuildOption") : id.getPropertyID();
					buildItem.setText(buildOptionName);
				}
			}
			
			// Didn't find any build options with that host
			if(buildOptionsTable.getItemCount() <= 0)
			{
				TableItem noBuildItem = new TableItem(buildOptionsTable, SWT.NONE);
				noBuildItem.setText(NO_BUILD_OPTIONS);
			}
		}
	}
	
	public void updatePreview(SystemMacroDefinition definition)
	{
		// Remove all preview table items
		previewTable.removeAll();
		
		// A null definition or a failed load shows the no macro definitions row. A successful load
		// with an empty map leaves the table with no rows at all.
		if(definition != null && definition.load())
		{
			Map macros = definition.getMacros();
			
			if(!macros.isEmpty())
			{
				Set keys = macros.keySet();
				
				// Rows follow the HashMap's iteration order, not any sorted order. Column 0 holds
				// the macro name and column 1 its value.
				for(Iterator i = keys.iterator(); i.hasNext();)
				{
					Object next = i.next();
					
					TableItem previewItem = new TableItem(previewTable, SWT.NONE);
					previewItem.setText(0, next.toString());
					previewItem.setText(1, macros.get(next).toString());
				}
			}
		}
		
		else
		{
			TableItem emptyItem = new TableItem(previewTable, SWT.NONE);
			emptyItem.setText(0, TPFCoreAccessor.getString("SystemMacroDefinitionsPreferencePage.NoMacroDefinitions"));
		}
		
		// Packing after the rows are filled sizes each column to its widest entry.
		previewMacroName.pack();
		previewMacroValue.pack();
		
		// The preview is shown even when it holds only the empty message or no rows.
		previewComposite.setVisible(true);
	}
}
