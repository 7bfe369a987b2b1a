/*
 * Builds a workbench preference page for debug-server settings and the heartbeat highlight
 * feature, all kept in the TPFPlugin preference store. Port, connection timeout and the two
 * registration flags use JFace field editors, which load in createContents and write only in
 * performOk. The heartbeat controls are plain SWT widgets whose listeners write their own key to
 * the store on each accepted edit, and each listener re-checks the other heartbeat fields so the
 * page error covers the whole group. performOk checks the port, stores the editors, starts or
 * stops the heartbeat by comparing current values with snapshots taken in createContents, saves
 * the store and toggles the workbench decorator. performCancel writes those snapshots back, so
 * createContents must run before any perform method.
 */
package com.ibm.tpf.subsystem.debug.core.ui;

import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardNamePage;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.highlight.sessions.TPFHeartbeatThreadManager;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;
import com.ibm.tpf.system.util.IDebugHelpContext;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.CommonControls;

import java.util.HashSet;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Internet port preferences for the server.
 */
public class TPFServerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, ITPFConstants, IDebugHelpContext
{
	// default field editors
	private IntegerFieldEditor fPort;
	/**
	 * Store from the plugin default, shared by every field editor, every listener and
	 * performCancel; set once in the constructor.
	 */
	private IPreferenceStore fPreferenceStore;
	/**
	 * Port text as stored when the page was built, read after fPort.load(); performCancel writes
	 * it back.
	 */
	private String tmpPort;
	private BooleanFieldEditor fIncludeWorkstationIP;
	/**
	 * The true initializer is replaced by the stored value in createContents before anything reads
	 * it.
	 */
	private boolean tmpIncludeWorkstationIP = true;
	private BooleanFieldEditor fIncludeSessionName;
	private boolean tmpIncludeSessionName = true;
	private IntegerFieldEditor fTimeout;
	/**
	 * Timeout at page build, restored by performCancel; read with getInt, so it is a number,
	 * unlike tmpPort.
	 */
	private int tmpTimeout;
	
	// highlight preference vars
	private Button enableHeartbeatCheckbox;
	/**
	 * Heartbeat controls below are enabled or disabled together by the heartbeat checkbox
	 * listener.
	 */
	private Text userTokenText;
	private Text heartbeatFrequencyText;
	private Button allowIPUpdateButton;
	private Text preferredWorkstationName;
	private Button browseForWSName;
	
	/**
	 * Working state of the heartbeat checkbox, first taken from the decorator manager, not from
	 * the store; performOk compares it with initialHeartbeatEnabled to decide whether to stop the
	 * heartbeat and toggle the decorator.
	 */
	private boolean isHeartbeatEnabled = false;
	private boolean initialHeartbeatEnabled = false;
	/**
	 * Working heartbeat values are updated by the listeners as the user types; each initial*
	 * partner is fixed in createContents and used both for change detection in performOk and for
	 * restore in performCancel.
	 */
	private String userToken = ""; //$NON-NLS-1$
	private String initialUserToken = "";
	private String heartbeatFreq = ""; //$NON-NLS-1$
	private String initialHeartbeatFreq = "";
	private boolean allowIPUpdate = false;
	private boolean initialAllowIPUpdate = false;
	/**
	 * Holds "*" when nothing is stored; the validation checks accept "*" even when
	 * NewSessionWizardNamePage.isTextValid rejects it.
	 */
	private String prefWSName = ""; //$NON-NLS-1$
	private String initialPrefWSName = "";
	
	// used for Highlight When Updating option
	public static String highlightDecoratorId = "com.ibm.tpf.system.core.highlight.sessions.decorator"; //$NON-NLS-1$

    private static final String IBMCopyRight =
        "\u00A9 Copyright Example Corp. 2001, 2010. All rights reserved."; //$NON-NLS-1$
        
    
	/**
	 * Only the store is fetched here; no widgets exist until createContents runs.
	 */
	public TPFServerPreferencePage()
	{
		fPreferenceStore = TPFPlugin.getDefault().getPreferenceStore();
	}

	/*
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
	}

	// create contents
	public Control createContents(Composite parent)
	{
		// Two-column grid: port and timeout sit side by side in the first row, and the later
		// full-width rows span both columns.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		Composite portComp = new Composite(composite, SWT.NONE);
		Composite timeoutComp = new Composite(composite, SWT.NONE);
		
		portComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		timeoutComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// The preference key doubles as the resource key for the label text; the editor is bound
		// to this page so its errors go through the overridden setErrorMessage.
		fPort = new IntegerFieldEditor("com.ibm.tpf.system.core.ui.prefs.debug.server.port", PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.port"), portComp); //$NON-NLS-1$ //$NON-NLS-2$
		fPort.setPreferenceStore(fPreferenceStore);
		fPort.setPage(this);
		
		fPort.setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.portMustBeIntError")); //$NON-NLS-1$
		fPort.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		// Field editors check on each keystroke, and any value from 1 to 65535 is accepted.
		fPort.setValidRange(1, 65535);
		fPort.setFocus();
		// load() fills the editor from the store; the snapshot below reads the same key as a raw
		// string for performCancel.
		fPort.load();
		tmpPort = fPreferenceStore.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.port"); //$NON-NLS-1$

		fTimeout = new IntegerFieldEditor("com.ibm.tpf.system.core.ui.prefs.debug.server.connectionTimeout", PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.connectionTimeout"), timeoutComp); //$NON-NLS-1$ //$NON-NLS-2$
		fTimeout.setPreferenceStore(fPreferenceStore);
		fTimeout.setPage(this);
		fTimeout.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		// Any positive timeout is accepted: 0 or a negative value fails, and 2147483647 is the
		// upper limit.
		fTimeout.setValidRange(1,Integer.MAX_VALUE);
		fTimeout.load();
		tmpTimeout = fPreferenceStore.getInt("com.ibm.tpf.system.core.ui.prefs.debug.server.connectionTimeout"); //$NON-NLS-1$

		// Inserts an empty label spanning both columns as a vertical gap.
		forceSpace(composite, 2);
		
		Composite sessionNameComposite = new Composite(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Span 2 so the registration label and both checkboxes take a full row under the port and
		// timeout pair.
		data.horizontalSpan = 2;
		sessionNameComposite.setLayoutData(data);
		
		Label label = new Label(sessionNameComposite, SWT.WRAP);
		label.setText(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.label")); //$NON-NLS-1$

		fIncludeWorkstationIP = new BooleanFieldEditor("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeTPFIP", //$NON-NLS-1$
			PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeTPFIP"), sessionNameComposite); //$NON-NLS-1$
		fIncludeWorkstationIP.setPreferenceStore(fPreferenceStore);
		fIncludeWorkstationIP.setPage(this);
		fIncludeWorkstationIP.load();
		// Snapshot for performCancel; the editor itself writes only when performOk calls store().
		tmpIncludeWorkstationIP = fPreferenceStore.getBoolean("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeTPFIP"); //$NON-NLS-1$

		fIncludeSessionName = new BooleanFieldEditor("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeSessionName", //$NON-NLS-1$
			PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeSessionName"), sessionNameComposite); //$NON-NLS-1$
		fIncludeSessionName.setPreferenceStore(fPreferenceStore);
		fIncludeSessionName.setPage(this);
		fIncludeSessionName.load();
		tmpIncludeSessionName = fPreferenceStore.getBoolean("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeSessionName"); //$NON-NLS-1$
		
		forceSpace(composite, 2);
		
		// the Highlight preferences
		Group heartbeatGroup = CommonControls.createGroup(composite, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.enableHeartbeatGroup"), 1, 2); //$NON-NLS-1$
		enableHeartbeatCheckbox = CommonControls.createCheckbox(heartbeatGroup,
				PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.enableHeartbeat")); //$NON-NLS-1$
		
		// get initial value for enabling highlighting (need to do 'enabling', not 'checked/unchecked'
		isHeartbeatEnabled = PlatformUI.getWorkbench().getDecoratorManager().getEnabled(highlightDecoratorId);
		// Snapshot used by performOk to detect an on/off change of the heartbeat.
		initialHeartbeatEnabled = isHeartbeatEnabled;
		
		// now set specific 'checked' and enable values
		enableHeartbeatCheckbox.setEnabled(true);
		enableHeartbeatCheckbox.setSelection(isHeartbeatEnabled);
		// Changes only isHeartbeatEnabled and the enabled state of the five heartbeat controls; it
		// writes nothing to the store, and the decorator and heartbeat thread change only in
		// performOk.
		enableHeartbeatCheckbox.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				isHeartbeatEnabled = enableHeartbeatCheckbox.getSelection();
				// These widgets are created further down this method, but all exist before the
				// page is shown and the user can click.
				heartbeatFrequencyText.setEnabled(isHeartbeatEnabled);
				userTokenText.setEnabled(isHeartbeatEnabled);
				preferredWorkstationName.setEnabled(isHeartbeatEnabled);
				allowIPUpdateButton.setEnabled(isHeartbeatEnabled);
				browseForWSName.setEnabled(isHeartbeatEnabled);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		// add sub controls
		Composite inner = CommonControls.createComposite(heartbeatGroup, 3, true, false, true, 1);
		
		// heartbeat frequency
		CommonControls.createLabel(inner, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFrequency"), 1); //$NON-NLS-1$
		// Spans two of the three columns of the inner grid, beside its one-column label.
		heartbeatFrequencyText = CommonControls.createTextField(inner, 2);
		heartbeatFrequencyText.setEnabled(isHeartbeatEnabled);
		heartbeatFreq = fPreferenceStore.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFreq"); //$NON-NLS-1$
		// The snapshot is taken before "10" is substituted, so with nothing stored the snapshot is
		// "" and the field shows "10"; if the heartbeat is enabled, performOk then sees "" versus
		// "10" as a change and restarts the heartbeat without any edit.
		initialHeartbeatFreq = heartbeatFreq;
		if (heartbeatFreq == null || heartbeatFreq.length() == 0)
		{
			heartbeatFreq = "10"; //$NON-NLS-1$
		}
		heartbeatFrequencyText.setText(heartbeatFreq);
		// The listener is attached after setText, so loading the stored value neither validates
		// nor writes to the store.
		heartbeatFrequencyText.addModifyListener(new ModifyListener()
		{
			// Checks run in order: frequency in range, token length, then workstation name, and
			// the first failure sets the message. The frequency is stored whenever it is in range,
			// even when the token or name check fails: with "30" and a nine-character token the
			// token error shows, but "30" is written.
			public void modifyText(ModifyEvent e)
			{
				heartbeatFreq = heartbeatFrequencyText.getText();
				try
				{
					// An empty or non-numeric entry throws here and falls to the catch, so "" and
					// "abc" get the same range message as "4".
					int val = Integer.parseInt(heartbeatFreq);
					// Both bounds are inclusive: 5 and 1200 pass, while 4 and 1201 fail and are
					// not stored.
					if (val < 5 || val > 1200)
					{
						setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
					}
					else
					{
						// user token length check
						if (userToken != null && userToken.length() > 8)
						{
							setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.userTokenErr")); //$NON-NLS-1$
						}
						else
						{
							// workstation name check
							if (!NewSessionWizardNamePage.isTextValid(prefWSName) && !"*".equals(prefWSName)) { //$NON-NLS-1$
								SystemMessage errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL5004"); //$NON-NLS-1$
								setErrorMessage(errorMessage.getLevelOneText());
							}
							else
							{
								// A null message also marks the page valid through the override of
								// setErrorMessage.
								setErrorMessage(null);
							}
						}
						fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFreq", heartbeatFreq); //$NON-NLS-1$
					}
				}
				catch (Exception ex)
				{
					setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
				}
			}
		});
		
		// The warning icon is shown from the start; its description text appears when the pointer
		// rests on the icon.
		ControlDecoration dec = new ControlDecoration(heartbeatFrequencyText, SWT.LEFT | SWT.TOP);
		dec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
        		ISharedImages.IMG_DEC_FIELD_WARNING));
		dec.setDescriptionText(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqTooltip")); //$NON-NLS-1$
		dec.show();
		
		// user token
		CommonControls.createLabel(inner, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.userToken"), 1); //$NON-NLS-1$
		userTokenText = CommonControls.createTextField(inner, 2);
		userTokenText.setEnabled(isHeartbeatEnabled);
		userToken = fPreferenceStore.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatUserToken"); //$NON-NLS-1$
		initialUserToken = userToken;
		userTokenText.setText(userToken);
		// Set up like the frequency field: the stored token is loaded with no default and the
		// listener is attached after setText.
		userTokenText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				userToken = userTokenText.getText();
				// A token longer than 8 characters is rejected and not stored; exactly 8
				// characters passes.
				if (userToken != null && userToken.length() > 8)
				{
					setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.userTokenErr")); //$NON-NLS-1$
				}
				else
				{
					try
					{
						// heartbeat freq check
						int val = Integer.parseInt(heartbeatFrequencyText.getText());
						if (val < 5 || val > 1200)
						{
							setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
						}
						else
						{
							// workstation name check
							if (!NewSessionWizardNamePage.isTextValid(prefWSName) && !"*".equals(prefWSName)) { //$NON-NLS-1$
								SystemMessage errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL5004"); //$NON-NLS-1$
								setErrorMessage(errorMessage.getLevelOneText());
							}
							else
							{
								setErrorMessage(null);
							}
						}
					}
					catch (Exception ex)
					{
						setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
					}
					// Stored whenever the length check passes, even if the frequency or name check
					// just set an error.
					fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatUserToken", userToken); //$NON-NLS-1$
				}
			}
		});
		
		// Preferred Workstation Name
		CommonControls.createLabel(inner, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.preferredWSName"), 1); //$NON-NLS-1$
		preferredWorkstationName = CommonControls.createTextField(inner, 1);
		preferredWorkstationName.setEnabled(isHeartbeatEnabled);
		prefWSName = fPreferenceStore.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName"); //$NON-NLS-1$
		if (prefWSName == null || prefWSName.length() == 0)
		{
			prefWSName = "*"; //$NON-NLS-1$
		}
		// Unlike the frequency, this snapshot is taken after "*" is substituted, so an empty
		// stored name left untouched does not count as a change in performOk.
		initialPrefWSName = prefWSName;
		preferredWorkstationName.setText(prefWSName);
		preferredWorkstationName.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				prefWSName = preferredWorkstationName.getText();
				if (prefWSName != null)
				{
					if (!NewSessionWizardNamePage.isTextValid(prefWSName) && !"*".equals(prefWSName)) { //$NON-NLS-1$
						SystemMessage errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL5004"); //$NON-NLS-1$
						setErrorMessage(errorMessage.getLevelOneText());
						// A rejected name blanks the stored key; createContents shows a blank
						// stored name as "*" next time.
						fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName", ""); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
					{
						// user token length check
						if (userToken != null && userToken.length() > 8)
						{
							setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.userTokenErr")); //$NON-NLS-1$
						}
						else
						{
							// freq check
							try
							{
								// Only NumberFormatException is caught here, which covers empty
								// and non-numeric text.
								int val = Integer.parseInt(heartbeatFrequencyText.getText());
								if (val < 5 || val > 1200)
								{
									setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
								}
								else
								{
									setErrorMessage(null);
								}
							}
							catch (NumberFormatException ex)
							{
								setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.freqNotRight")); //$NON-NLS-1$
							}
						}
						// An accepted name is stored even when the token or frequency check above
						// has set an error.
						fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName", prefWSName); //$NON-NLS-1$
					}
				}
			}
		});
		
		browseForWSName = CommonControls.createButton(inner, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.selectButton")); //$NON-NLS-1$
		browseForWSName.setEnabled(isHeartbeatEnabled);
		browseForWSName.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// launch select dialog to choose which TPF workstation name to send heartbeat to
				ListDialog ld = new ListDialog(getShell());
				ld.setContentProvider(new IStructuredContentProvider()
				{
					
					public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
					{
					}
					
					public void dispose()
					{
					}
					
					public Object[] getElements(Object inputElement)
					{
						return (String[])inputElement;
					}
				});
				ld.setLabelProvider(new ILabelProvider()
				{
					
					public String getText(Object element)
					{
						return (String)element;
					}
					
					public void removeListener(ILabelProviderListener listener)
					{
					}
					
					public boolean isLabelProperty(Object element, String property)
					{
						return false;
					}
					
					public void dispose()
					{
					}
					
					public void addListener(ILabelProviderListener listener)
					{
					}
					
					public Image getImage(Object element)
					{
						return null;
					}
				});
				ld.setTitle(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.wsDialogTitle")); //$NON-NLS-1$
				ld.setMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.wsDialogMessage")); //$NON-NLS-1$
				
				// now get the names from all registered debug sub systems
				// go through all registered subsystems and get their filter strings
				HashSet<String> names = new HashSet<String>();
				try
				{
					// Scans each host of the TPF system type, each TPFDbgSubSystem on it and each
					// filter reference of that subsystem. Each reference yields a
					// RegistrationPacket built from the first filter string of its referenced
					// filter.
					IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(new TPFSystemType());
					for (int i=0; i<hosts.length; i++)
					{
						ISubSystem[] sss = hosts[i].getSubSystems();
						for (int j=0; j<sss.length; j++)
						{
							if (sss[j] instanceof TPFDbgSubSystem)
							{
								TPFDbgSubSystem ss = (TPFDbgSubSystem)sss[j];
								ISystemFilterReference[] refs = ss.getFilterPoolReferenceManager().getSystemFilterReferences(ss);
								if (refs != null && refs.length > 0)
								{
									for (int k=0; k<refs.length; k++)
									{
										// Only filter string 0 is used; if it or any other step
										// throws, the catch ends the whole scan, and names added
										// before that stay in the set.
										RegistrationPacket packet = new RegistrationPacket(refs[k].getReferencedFilter().getFilterStrings()[0], SessionTypeEnum.DEBUG, refs[k].getName());
										if (packet !=null)
										{
											names.add(packet.getWorkstationNameAsEntered());
										}
									}
								}
							}
						}
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				String[] namesArray = null;
				// Copies the set into the array the content provider expects; with no names found,
				// "*" is offered as the only choice.
				if (names.size() > 0)
				{
					namesArray = new String[names.size()];
					int i = 0;
					for (String name : names)
					{
						namesArray[i++] = name;
					}
				}
				else
				{
					namesArray = new String[1];
					namesArray[0] = "*"; //$NON-NLS-1$
				}
				ld.setInput(namesArray);
				
				// Only the first selected entry is used. Setting the text fires the name field's
				// modify listener, so a picked name is validated and stored just as if it were
				// typed.
				if(ld.open() == Window.OK)
				{
					Object[] result = ld.getResult();
					String res = (result != null && result.length > 0) ? (String)result[0] : null;
					if (res != null)
					{
						preferredWorkstationName.setText(res);
					}
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		// Spans all three inner columns so the checkbox takes its own row.
		allowIPUpdateButton = CommonControls.createCheckbox(inner, PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.allowIPUpdate"), 3); //$NON-NLS-1$
		allowIPUpdateButton.setEnabled(isHeartbeatEnabled);
		// initDefaults registers true as this key's default.
		allowIPUpdate = fPreferenceStore.getBoolean("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatAllowIP"); //$NON-NLS-1$
		initialAllowIPUpdate = allowIPUpdate;
		allowIPUpdateButton.setSelection(allowIPUpdate);
		allowIPUpdateButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Written at once with no validation; performCancel restores initialAllowIPUpdate.
				allowIPUpdate = allowIPUpdateButton.getSelection();
				fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatAllowIP", allowIPUpdate); //$NON-NLS-1$
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		// Attaches the help context to the whole page composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.tpf.system.core.TPFdebugpref"); //$NON-NLS-1$
		return composite;
	}

	/**
	 * Resets the four field editors' widgets to store defaults without writing them; they reach
	 * the store only on OK. Setting the frequency to "10" fires its listener, which writes "10" to
	 * the store at once because it is in range. The token, name and IP-update controls keep their
	 * current values.
	 */
	public void performDefaults()
	{
		fPort.loadDefault();
		fIncludeWorkstationIP.loadDefault();
		fIncludeSessionName.loadDefault();
		fTimeout.loadDefault();
		
		heartbeatFrequencyText.setText("10"); //$NON-NLS-1$
	}

	/**
	 * Returns false and leaves the page open when the port fails to parse or is out of range;
	 * otherwise it stores, adjusts the heartbeat, saves and returns true.
	 */
	public boolean performOk()
	{
		boolean result = false;
		try
		{
			// Only the parse matters: the value is thrown away, and non-integer text, such as
			// empty text, throws NumberFormatException.
			fPort.getIntValue();
		}
		catch (NumberFormatException e1)
		{
			fPort.setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.portMustBeIntError")); //$NON-NLS-1$
			return result;
		}
		// A port outside 1 to 65535 is refused too, since another field's check may have cleared
		// the page error.
		if (!fPort.isValid())
		{
			setErrorMessage(fPort.getErrorMessage());
			return result;
		}
		// From here on, success is fixed; later failures, such as a failed save, do not change the
		// return value.
		result = true;
		fPort.store();
		fIncludeWorkstationIP.store();
		fIncludeSessionName.store();
		fTimeout.store();
		// Resets the port editor's message to the text set in createContents, which it reports
		// when a later value fails to parse.
		fPort.setErrorMessage(PropertiesPreferencesPageResources.getString("com.ibm.tpf.system.core.ui.prefs.debug.server.portMustBeIntError")); //$NON-NLS-1$

		if (!isHeartbeatEnabled) // turning off
		{
			// Acts only if the heartbeat was on when the page opened; if it was already off,
			// nothing is stopped.
			if (initialHeartbeatEnabled != isHeartbeatEnabled)
			{
				// turning off, so stop the thread
				TPFHeartbeatThreadManager.getInstance().stopHeartbeat();
				TPFSystemSessionRegistrationTracker.getInstance().clearAllInfo();
				// force decorator refresh to clear old icons
				IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(new TPFSystemType());
				for (int i=0; i<hosts.length; i++)
				{
					// One change event per TPF host, with the host as both source and parent.
					RSECorePlugin.getTheSystemRegistry().fireEvent(
							new SystemResourceChangeEvent(hosts[i], 82, hosts[i]));
				}
			}
		}
		else // turning on, or just redefining values
		{
			// Restarts the heartbeat if the on/off state or any of the four heartbeat values
			// differs from its snapshot; with every value unchanged, the running heartbeat is left
			// alone. For example, changing the frequency from 10 to 30 passes the new values to
			// the manager and restarts it.
			if (initialHeartbeatEnabled != isHeartbeatEnabled || initialAllowIPUpdate != allowIPUpdate ||
				(initialPrefWSName != null && !initialPrefWSName.equals(prefWSName))  ||
				(initialUserToken != null && !initialUserToken.equals(userToken)) ||
				(initialHeartbeatFreq != null && !initialHeartbeatFreq.equals(heartbeatFreq)))
			{
				// turning on or defining new values, so start the thread
				TPFHeartbeatThreadManager.getInstance().setHeartbeatValues(userToken, heartbeatFreq, allowIPUpdate, prefWSName);
				TPFHeartbeatThreadManager.getInstance().startHeartbeat();
			}
		}
		
		// Writes the store to disk when it supports persistence; any exception from save is
		// dropped.
		try {
			if( fPreferenceStore instanceof IPersistentPreferenceStore) {
				((IPersistentPreferenceStore) fPreferenceStore).save();
			}
		}
		catch( Exception e ) {
		}
		
		// The decorator is toggled only on an on/off change, and asyncExec runs it on the UI
		// thread after performOk has returned.
		if (initialHeartbeatEnabled != isHeartbeatEnabled)
		{			
			// run asynchronously on the UI thread
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run() {
					try
					{
						// temporarily remove the decorator property listener while the decorator is toggled
						TPFPlugin.PropertyChangeListener listener = 
							TPFPlugin.getDefault().getHighlightDecoratorListener();
						if (listener != null)
						{
							WorkbenchPlugin.getDefault().getPreferenceStore().
								removePropertyChangeListener(listener);
						}
						
						// Uses isHeartbeatEnabled as it is when the runnable runs. The plugin
						// listener is taken off the workbench store before this call and put back
						// after it, so it does not see any change this toggle makes there.
						PlatformUI.getWorkbench().getDecoratorManager().setEnabled(highlightDecoratorId, isHeartbeatEnabled);
						
						if (listener != null)
						{
							WorkbenchPlugin.getDefault().getPreferenceStore().
								addPropertyChangeListener(listener);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});
		}
		
		return result;
	}

	/**
	 * Runs the full OK path but drops its result. The snapshots are not refreshed, so a later OK
	 * compares with, and a later Cancel restores, the values from when the page was opened.
	 */
	public void performApply()
	{
		performOk();
	}

	/**
	 * Always returns true, so cancel is never blocked; it resets store keys only and does not undo
	 * a heartbeat start or stop or a decorator toggle already done by an earlier Apply.
	 */
	public boolean performCancel()
	{
		// Field editors write only in performOk, so these snapshots undo values saved by an
		// earlier Apply. The heartbeat keys, written on each edit, are restored from the initial values.
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.port", tmpPort); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFreq", initialHeartbeatFreq); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatUserToken", initialUserToken); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName", initialPrefWSName); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatAllowIP", initialAllowIPUpdate); //$NON-NLS-1$
		// Restores the values captured in createContents, which equal what was stored when the
		// page opened.
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeTPFIP", tmpIncludeWorkstationIP); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeSessionName", tmpIncludeSessionName); //$NON-NLS-1$
		fPreferenceStore.setValue("com.ibm.tpf.system.core.ui.prefs.debug.server.connectionTimeout", tmpTimeout); //$NON-NLS-1$
		return true;
	}

	/*
	 * Initializes the preference store.
	 */
	public static void initDefaults(IPreferenceStore store)
	{
		// Registers defaults only; stored user values stay. Frequency, token and name get no
		// default here, so getString returns "" for them, which createContents shows as "10" and
		// "*".
		int port = TPFPlugin.getDefaultServerPort();
		store.setDefault("com.ibm.tpf.system.core.ui.prefs.debug.server.port", port); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeTPFIP", true); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.system.core.ui.prefs.debug.server.reg.includeSessionName", true); //$NON-NLS-1$
		// The default timeout of 3 lies inside the editor's range of 1 to Integer.MAX_VALUE.
		store.setDefault("com.ibm.tpf.system.core.ui.prefs.debug.server.connectionTimeout", 3); //$NON-NLS-1$
		
		// initialize highlight prefs
		store.setDefault("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatAllowIP", true); //$NON-NLS-1$
	}

	/*
	 * Adds white space to the composite.
	 * @param parent the parent composite
	 */
	public static void forceSpace(Composite parent, int numColumns)
	{
		// Empty label filling numColumns cells of the parent's grid; the GridData needs the parent
		// to use a GridLayout.
		Label label = new Label(parent, SWT.NULL);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		data.horizontalSpan = numColumns;
		label.setLayoutData(data);
	}

	
	/*
	 * @see org.eclipse.jface.preference.DialogPage#setErrorMessage(java.lang.String)
	 */
	@Override
	public void setErrorMessage(String newMessage)
	{
		// The page is valid exactly when no message is shown. Field editors bound with setPage
		// also report through here, so a null from any source, such as an editor clearing its own
		// error, marks the whole page valid.
		setValid(newMessage == null);
        super.setErrorMessage(newMessage);
	}
}
