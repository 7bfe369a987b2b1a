/*
 * Builds a property page that shows and edits the memory map locator configuration of the current
 * debug session. init reads the session id and host name from the current debug context, and
 * createContentArea calls it first because the page layout depends on those two fields.
 * getConfigurationName and getParentConfigurationName turn the fields into configuration names for
 * the embedded lookup composite, which performOk then saves. The page also shows a link to a
 * Memory Map Locators preference dialog, a read-only list of the tool default source lookup paths
 * with a Refresh button, and the map file found for the session.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate;
import com.ibm.debug.tpf.tpfprojectsourcecontainer.TPFProjectContainer;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.internal.memorymap.lookup.TPFMemoryMapLocatorPreferencePage;
import com.ibm.tpf.system.core.internal.memorymap.lookup.TPFMemoryMapLookupComposite;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Property page to display the current MemoryMapLocator used by a session
 */
public class LRECMemoryMapLocatorPropertyPage extends SystemBasePropertyPage
		implements ITPFConstants {

	/**
	 * Both stay null unless init finds a debug context with a target, and the null combinations
	 * choose the fallback configuration names below.
	 */
	private String _hostName = null;
	private String _configName = null;
	/**
	 * Null until createContentArea runs, so performOk depends on the content having been created.
	 */
	public TPFMemoryMapLookupComposite _memoryMapLookupComp;

	public LRECMemoryMapLocatorPropertyPage() {
		super();
		setTitle(MemoryViewsResource.LRECPropertyPageTitle);
	}

	@Override
	protected Control createContentArea(Composite parent) {
		// Must come first, because getConfigurationName and the map file lookup below read the
		// fields that init sets.
		init();

		// Top level composite
		final ScrolledComposite scroll = new ScrolledComposite(parent,
				SWT.NONE);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		scroll.setLayoutData(gridData);
		scroll.setLayout(new GridLayout());
		// Stretches the page composite to the scroll area's client size in both directions.
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);

		// Second level composite, to contain page contents
		Composite pageComposite = new Composite(scroll, SWT.NONE);
		pageComposite.setLayout(new GridLayout());
		pageComposite.setLayoutData(gridData);

		// Add page contents to the second level composite
		scroll.setContent(pageComposite);

		// Description
		Label description = new Label(pageComposite, SWT.NONE);
		description.setText(MemoryViewsResource.LRECPropertyPageDescription);

		// The composite itself to hold our buttons
		Composite lookup = new Composite(pageComposite, SWT.NONE);
		lookup.setLayout(new GridLayout());

		// Fills and grabs horizontal space only, so the lookup buttons take their natural height.
		lookup.setLayoutData(new GridData(SWT.FILL, -1, true, false));
		// Receives the session-level name and the host-level parent name, both worked out from the
		// fields set by init.
		_memoryMapLookupComp = new TPFMemoryMapLookupComposite(
				getConfigurationName(), getParentConfigurationName());
		_memoryMapLookupComp.createContentArea(lookup);
		Link prefLink = new Link(pageComposite, SWT.NONE);
		prefLink.setText(MemoryViewsResource.LRECPreferenceLabel);
		prefLink.setToolTipText(MemoryViewsResource.LRECPreferenceTooltip);

		prefLink.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The selection listener already runs on the UI thread, so syncExec runs this
				// runnable at once, before the event returns.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						// Preferences: Memory Map Locators page
						IPreferencePage page = new TPFMemoryMapLocatorPreferencePage();
						// Uses a separate manager that holds only this one node, so the dialog
						// shows just the locator page.
						PreferenceManager mgr = new PreferenceManager();
						IPreferenceNode node = new PreferenceNode(
								MemoryViewsResource.LRECDefaultLocatorLabel,
								page);

						mgr.addToRoot(node);
						PreferenceDialog dialog = new PreferenceDialog(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								mgr);
						// create builds the dialog's controls before setMessage writes to its
						// message area.
						dialog.create();
						dialog.setMessage(MemoryViewsResource.LRECDefaultLocatorLabel);
						dialog.open();

					}
				});
			}
		});

		// Read-only multi-line text that lists one lookup path per line; Refresh rebuilds its
		// text.
		final Text toolDefault = new Text(pageComposite, SWT.BORDER
				| SWT.MULTI);
		toolDefault.setEditable(false);
		toolDefault.setLayoutData(new GridData(SWT.FILL, -1, true, false));
		toolDefault.setText(getToolDefaultLocators());

		final Button refreshButton = new Button(pageComposite, SWT.PUSH);
		refreshButton.setText("Refresh");
		refreshButton.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Reads the launch configuration again on each click, so changes made in the
				// preference dialog show up without reopening the page.
				toolDefault.setText(getToolDefaultLocators());
				toolDefault.redraw();
			}
		});

		// An empty label used only as vertical space before the lookup section.
		Label spacer = new Label(pageComposite, SWT.NONE);
		spacer.setText("");

		Label lookupLabel = new Label(pageComposite, SWT.NONE);
		lookupLabel.setText(MemoryViewsResource.LRECLookupLabel);

		final Text lookupText = new Text(pageComposite, SWT.BORDER
				| SWT.SINGLE);
		lookupText.setEditable(false);
		lookupText.setLayoutData(new GridData(SWT.FILL, -1, true, false));
		// Uses _configName from init, which can be null when no debug context was found.
		lookupText.setText(TPFMapFileUtil.getMapFileForDBGSession(
				23, _configName).toString());

		return scroll;
	}

	private void init() {
		IDebugElement dbgContext = TPFMemoryViewsUtil.getCurrentDebugContext();
		if (dbgContext != null && dbgContext.getDebugTarget() != null) {
			_configName = TPFCustomViewUtil.getDbgSessionId(dbgContext
					.getDebugTarget());
			_hostName = TPFCustomViewUtil.getDbgHostName(dbgContext
					.getDebugTarget());
		}
	}

	// returns the config name for this session; without any session
	// information this is Custom_Config.com.ibm.tpftoolkit.default
	public String getConfigurationName() {
		// With no session information the tool default configuration is used; with only a host
		// name the result is, for example, "Custom_Config" + "myhost".
		if (_configName == null && _hostName == null)
			return "Custom_Config.com.ibm.tpftoolkit.default";

		if (_configName == null)
			return "Custom_Config" + _hostName;

		if (_configName.startsWith("Debugger.Session.")) {
			// Drops the last dot segment and then the prefix, so "Debugger.Session.abc.1" becomes
			// "abc" and the result is "Custom_Configabc".
			String trim = _configName.substring(0, _configName.lastIndexOf("."));
			trim = trim.substring("Debugger.Session.".length());
			return "Custom_Config" + trim;
		}
		else if (_configName.startsWith("Dump.Viewer.Session.")) {
			String trim = _configName.substring(0, _configName.lastIndexOf("."));
			trim = trim.substring("Dump.Viewer.Session.".length());
			return "Custom_Config" + trim;
		}
		else if (_configName.startsWith("ECB.Monitor.Session.")) {
			String trim = _configName.substring(0, _configName.lastIndexOf("."));
			trim = trim.substring("ECB.Monitor.Session.".length());
			return "Custom_Config" + trim;
		}

		// A session id without any of the three prefixes is appended unchanged.
		return "Custom_Config" + _configName;
	}

	// returns the default config name for a particular system, i.e. "Custom_Config" + hostname
	protected String getParentConfigurationName() {
		// With no session information there is no parent and the name is empty; with only a
		// session id the tool default configuration is the parent; otherwise the host-level
		// configuration is.
		if (_configName == null && _hostName == null)
			return "";

		if (_configName == null)
			return "Custom_Config.com.ibm.tpftoolkit.default";

		return "Custom_Config" + _hostName;
	}

	// method to perform verification of page data
	protected boolean verifyPageContents() {
		// The page always accepts its data.
		return true;
	}

	/**
	 * Method called when "OK" button pressed by user.
	 */
	public boolean performOk() {
		// The lookup composite's configuration is saved before the page reports whether it may
		// close.
		_memoryMapLookupComp.saveConfiguration();
		return super.okToLeave();
	}

	/**
	 * Builds a text listing the tool default source lookup paths, one per
	 * line, noting which of them include subdirectories.
	 * 
	 * @return the listed paths, or an empty string if none are found
	 */
	protected String getToolDefaultLocators() {
		// Only the first launch configuration found under the tool default name is read.
		ILaunchConfiguration[] launchees = DaemonLaunchConfigurationDelegate.findExistingIncomingLaunchConfigs("Custom_Config.com.ibm.tpftoolkit.default");
		ILaunchConfigurationWorkingCopy config;
		try {
			if (launchees.length > 0) {

				config = launchees[0].getWorkingCopy();

				String memento = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, (String) null);
				String type = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, (String) null);
				// Without a source locator type no director can be created, so nothing is listed.
				if (type == null || type.isEmpty())
					return "";

				AbstractSourceLookupDirector fLocator = (AbstractSourceLookupDirector) DebugPlugin.getDefault().getLaunchManager().newSourceLocator(type);

				// An empty or missing memento falls back to the director's default containers;
				// otherwise the saved containers are restored.
				if (memento == null || memento.isEmpty()) {
					fLocator.initializeDefaults(config);
				}
				else
					fLocator.initializeFromMemento(memento, config);

				ISourceContainer[] containers = fLocator.getSourceContainers();
				String temp = "";
				// Each container adds one line: a directory path, "TPF Project: " with the
				// project's real name, or the container name, for example "/src - includes
				// subdirectories\n".
				for (ISourceContainer container : containers) {
					if (container instanceof DirectorySourceContainer) {
						temp += ((DirectorySourceContainer) container).getDirectory().toString();
					}
					else if (container instanceof TPFProjectContainer) {
						temp += "TPF Project: " + ((TPFProjectContainer) container).getRealName();
					}
					else {
						temp += container.getName();
					}
					// Composite containers and containers with children are both marked as
					// including subdirectories.
					if (container.isComposite() || container.getSourceContainers().length > 0) {
						temp += " - includes subdirectories";
					}

					temp += "\n";

				}

				return temp;
			}
			else
				return "";
		}
		catch (CoreException e) {
			// A CoreException from reading or initializing the configuration is printed, and the
			// method falls through to return an empty string.
			e.printStackTrace();
		}

		return "";
	}
}
