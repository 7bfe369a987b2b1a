/*
 * Provides a form page for the general options that apply to all enterprise update configurations:
 * a minimum client version check, force-update and force-restart checkboxes, and a remote
 * configuration location picked through a browse area. It shares the editor's
 * TPFToolkitUpdatesConfigurationFile, copying checkbox values into it and setting its dirty flag,
 * which isDirty reports back to the editor. Validation errors go to the form's message manager
 * under string keys, so later events can replace or remove them. save builds XML from the widgets
 * and the shared object and writes it to the file. The handlers use widgets and the form, so
 * createFormContent must run first.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class GeneralOptionsPage extends FormPage implements IBrowseDialogValidator, ILocationChangeHandler, IMessageChangeHandler, SelectionListener, ModifyListener
{
	private EnterpriseUpdatesPage entUpdatesPage;
	
	private Button enforceMinTKVersion;
	private Text minTKVersionText;
	private Button forceUpdateIfAvail;
	private Button forceRestartAfterUpdate;
	private Text remoteConfigPathText;
	private Button browseButton;
	
	private BrowseAreaManager bam;
	private FormToolkit toolkit;
	private ScrolledForm form;
	
	/**
	 * The constructor replaces this initial instance with the editor's shared object.
	 */
	private TPFToolkitUpdatesConfigurationFile configFile = new TPFToolkitUpdatesConfigurationFile();
	
	public GeneralOptionsPage(FormEditor editor, String id, String title, TPFToolkitUpdatesConfigurationFile configFile) 
	{
		super(editor, id, title);
		this.configFile = configFile;
	}
	
	public void setEnterpriseUpdatesPage(EnterpriseUpdatesPage entUpdatesPage)
	{
		this.entUpdatesPage = entUpdatesPage;
	}

	protected void createFormContent(IManagedForm managedForm) 
	{     
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		
		form.setText("General Options");  //$NON-NLS-1$

		toolkit.decorateFormHeading(form.getForm());

		GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);

		// section for the general configuration options
		Section contextSec = this.toolkit.createSection(form.getBody(), Section.TITLE_BAR|Section.EXPANDED);
		GridData td = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
		td.horizontalSpan = 1;
		td.verticalSpan = 1;
		contextSec.setLayoutData(td);

		// Reflowing lets the scrolled form recompute its size when the section is expanded or
		// collapsed.
		contextSec.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				GeneralOptionsPage.this.form.reflow(true);
			}
		});

		contextSec.setText("General Configuration Options"); //$NON-NLS-1$

		Composite sectionClient = this.toolkit.createComposite(contextSec);
		td = new GridData(GridData.FILL_BOTH);    
		sectionClient.setLayoutData(td);	  

		sectionClient.setLayout(new GridLayout(3, false));

		contextSec.setClient(sectionClient);
		
		Label label = this.toolkit.createLabel(sectionClient, "The options on this page apply to all enterprise configurations that you create for your users. Switch to the Enterprise Configurations page to create new configurations.", SWT.WRAP); //$NON-NLS-1$ 
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 3;
		label.setLayoutData(td);
		
		// Three empty labels fill one whole row of the three-column grid, acting as a vertical
		// spacer.
		this.toolkit.createLabel(sectionClient, ""); //$NON-NLS-1$
		this.toolkit.createLabel(sectionClient, ""); //$NON-NLS-1$
		this.toolkit.createLabel(sectionClient, ""); //$NON-NLS-1$

		Composite miscComp = this.toolkit.createComposite(sectionClient);
    	td = new GridData(GridData.FILL_BOTH);
    	td.horizontalSpan = 3;
    	miscComp.setLayoutData(td);
		miscComp.setLayout(new GridLayout(3, false));
		
		// The state of this checkbox is not kept in configFile; save reads it directly from the
		// widget.
		this.enforceMinTKVersion = this.toolkit.createButton(miscComp, "Enforce minimum TPF Toolkit client version", SWT.CHECK); //$NON-NLS-1$ 
		this.enforceMinTKVersion.setEnabled(true);
		this.enforceMinTKVersion.addSelectionListener(this); // listen for when it's checked
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.grabExcessHorizontalSpace = false;
		td.minimumWidth = 400;
		this.enforceMinTKVersion.setLayoutData(td);
		
		this.minTKVersionText = this.toolkit.createText(miscComp, ""); //$NON-NLS-1$
		// Starts disabled because the checkbox starts unchecked; widgetSelected enables it when
		// the box is checked.
		this.minTKVersionText.setEnabled(false);
		td = new GridData();
		td.grabExcessHorizontalSpace = false;
		td.horizontalSpan = 2;
		td.horizontalIndent = 4;
		this.minTKVersionText.setLayoutData(td);
		this.minTKVersionText.addModifyListener(this); // listen for text change
		
		// force update if new configuration is available
		this.forceUpdateIfAvail = this.toolkit.createButton(miscComp, "Force TPF Toolkit client update if new remote configuration is found", SWT.CHECK); //$NON-NLS-1$
		this.forceUpdateIfAvail.setEnabled(true);
		// Initialized from values that the editor loaded into configFile, unlike the
		// minimum-version checkbox.
		this.forceUpdateIfAvail.setSelection(this.configFile.isForceUpdateIfAvail());
		this.forceUpdateIfAvail.addSelectionListener(this);
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 3;
		this.forceUpdateIfAvail.setLayoutData(td);

		// restart after update
		this.forceRestartAfterUpdate = this.toolkit.createButton(miscComp, "Force TPF Toolkit restart after update is applied", SWT.CHECK); //$NON-NLS-1$
		this.forceRestartAfterUpdate.setEnabled(true);
		this.forceRestartAfterUpdate.setSelection(this.configFile.isForceRestartAfterUpdate());
		this.forceRestartAfterUpdate.addSelectionListener(this);
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 3;
		this.forceRestartAfterUpdate.setLayoutData(td);

		// Another full empty row used as a spacer.
		this.toolkit.createLabel(miscComp, ""); //$NON-NLS-1$
		this.toolkit.createLabel(miscComp, ""); //$NON-NLS-1$
		this.toolkit.createLabel(miscComp, ""); //$NON-NLS-1$

		// remote configuration location
		label = this.toolkit.createLabel(miscComp, "Remote configuration location: ", 1);  //$NON-NLS-1$
		
		String initRemoteConfigPath = ""; //$NON-NLS-1$
		ConnectionPath cp = null;
		if (cp != null)
		{
			initRemoteConfigPath = cp.getUNCName();
		}
		this.remoteConfigPathText = toolkit.createText(miscComp, initRemoteConfigPath);
		// With an empty starting path, the error is shown at once under the key "bam.error", the
		// same key handleMessageChange later replaces or removes.
		if (initRemoteConfigPath == null || initRemoteConfigPath.trim().length() == 0) 
		{
			form.getMessageManager().addMessage("bam.error", "Specify a valid remote configuration location.", null, IMessageProvider.ERROR, remoteConfigPathText); //$NON-NLS-1$ //$NON-NLS-2$
		}
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The negative indent shifts the field 80 pixels left, toward its label.
		td.horizontalIndent = -80;
		td.horizontalSpan = 1;
		this.remoteConfigPathText.setLayoutData(td);
		this.remoteConfigPathText.setEnabled(true);
		
		// browse button for remote configuration location
		this.browseButton = toolkit.createButton(miscComp, "Browse...", SWT.PUSH); //$NON-NLS-1$
		
		// note under remote configuration location
		label = this.toolkit.createLabel(miscComp, "Note: Specify the root directory on the remote system where configuration data for updates will be stored."); //$NON-NLS-1$
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalIndent = 10;
		td.horizontalSpan = 3;
		label.setLayoutData(td);
		
		// Must run after both the text field and the button exist, because the BrowseAreaManager
		// is built from them.
		hookBrowseButton();

		// hyperlink to page for creating new update configuration
	    Hyperlink nextPageLink = toolkit.createHyperlink(form.getBody(), "Create new udpate configuration on Enterprise Configurations page.", SWT.NONE); //$NON-NLS-1$
	    td = new GridData(SWT.FILL, SWT.FILL, true, true);
	    nextPageLink.setLayoutData(td);
	    nextPageLink.addHyperlinkListener(new IHyperlinkListener(){
	    	public void linkExited(HyperlinkEvent e) {}
			public void linkEntered(HyperlinkEvent e) {}
			public void linkActivated(HyperlinkEvent e) 
			{
				// Switches to the page that CopyListEditor registers under the id "entUpdates".
				getEditor().setActivePage("entUpdates"); //$NON-NLS-1$
			}});
	    
		// add the upload updates to remote config action to the toolbar
		IToolBarManager toolBarManager = form.getToolBarManager();
		// The upload action gets the same shared configFile, the project and the editor.
		toolBarManager.add(new UploadLatestConfigurationsAction(this.configFile, getContainerProject(), getEditor()));
		
		toolBarManager.update(true);
		
		// Building the page is not a user edit, so the flag is cleared and the editor is told,
		// keeping its dirty marker in step.
		this.configFile.setIsDirty(false);
	    getEditor().editorDirtyStateChanged();
		this.form.reflow(true);
   	}

	private void hookBrowseButton()
	{
		// Accepts only existing remote paths and rejects empty input; this page is added as an
		// extra validator, but both of its validate methods return null for any path.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		validator.setRemoteObjectOnly(true);
		validator.setAllowNoInput(false);
		validator.addValidator(this);
		bam = new BrowseAreaManager(this.remoteConfigPathText, this.browseButton, validator, this);
		bam.setLocationChangeHandler(this);
	}

	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}

	/**
	 * Returns null when the editor input is not a workspace file.
	 */
	private IProject getContainerProject()
	{
		IProject containerProject = null;
		IEditorInput input = getEditor().getEditorInput();
		if (input instanceof IFileEditorInput)
		{
			IFileEditorInput fileInput = (IFileEditorInput)input;
			containerProject = fileInput.getFile().getProject();			
		}
		
		return containerProject;
	}
	
	/**
	 * One listener serves all three checkboxes and dispatches on the widget that fired the event.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e.widget == enforceMinTKVersion)
		{
			if (this.enforceMinTKVersion.getSelection())
			{
				this.minTKVersionText.setEnabled(true);
				
				// validate the minimum TPF Toolkit client version string
				if (minTKVersionText != null && !minTKVersionText.isDisposed()) {
					// validate
					String text = minTKVersionText.getText();
					// Checking the box re-validates the text already in the field, because
					// modifyText runs only on edits.
					if (text == null || text.trim().length() == 0) 
					{
						form.getMessageManager().addMessage("minTKVer.required", "Specify minimum TPF Toolkit version", null, IMessageProvider.ERROR, minTKVersionText); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
					{
						Pattern p = Pattern.compile("^\\d+(\\.\\d+)?(\\.\\d+)?$"); //$NON-NLS-1$
						Matcher m = p.matcher(text);
						
						if (!m.matches())
						{
							form.getMessageManager().addMessage("minTKVer.invalid", "TPF Toolkit version specified is invalid.", null, IMessageProvider.ERROR, minTKVersionText); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
			else
			{
				this.minTKVersionText.setEnabled(false);
				
				// remove error if field is not used
				form.getMessageManager().removeMessage("minTKVer.required", minTKVersionText); //$NON-NLS-1$
				form.getMessageManager().removeMessage("minTKVer.invalid", minTKVersionText); //$NON-NLS-1$
			}
			
			// Both the checked and unchecked branches mark the file dirty.
			this.configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		}
		else if (e.widget == this.forceUpdateIfAvail)
		{
			// The value is stored in configFile, which is where save reads it back from.
			this.configFile.setForceUpdateIfAvail(this.forceUpdateIfAvail.getSelection());
			
			// remeber to set the editor as dirty
			this.configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		}
		else if (e.widget == this.forceRestartAfterUpdate)
		{
			this.configFile.setForceRestartAfterUpdate(this.forceRestartAfterUpdate.getSelection());
			
			// remeber to set the editor as dirty
			this.configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		}
	}

	/**
	 * Before adding one error key, each branch removes the other, so the field carries at most one
	 * of "minTKVer.required" and "minTKVer.invalid". Whitespace-only text counts as required; text
	 * with surrounding spaces counts as invalid.
	 */
	public void modifyText(ModifyEvent e)
	{
		if (e.widget == this.minTKVersionText)
		{
			String text = minTKVersionText.getText();
			if (text == null || text.trim().length() == 0) 
			{
				form.getMessageManager().removeMessage("minTKVer.invalid", minTKVersionText); //$NON-NLS-1$
				form.getMessageManager().addMessage("minTKVer.required", "Specify minimum TPF Toolkit version", null, IMessageProvider.ERROR, minTKVersionText); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				Pattern p = Pattern.compile("^\\d+(\\.\\d+)?(\\.\\d+)?$"); //$NON-NLS-1$
				Matcher m = p.matcher(text);
				
				if (!m.matches())
				{
					form.getMessageManager().removeMessage("minTKVer.required", minTKVersionText); //$NON-NLS-1$
					form.getMessageManager().addMessage("minTKVer.invalid", "TPF Toolkit version specified is invalid.", null, IMessageProvider.ERROR, minTKVersionText); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{
					// remove error if field is valid
					form.getMessageManager().removeMessage("minTKVer.required", minTKVersionText); //$NON-NLS-1$
					form.getMessageManager().removeMessage("minTKVer.invalid", minTKVersionText); //$NON-NLS-1$
				}
			}
			
			this.configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		}
	}

	
	/**
	 * Marks this FormPage as an editor page rather than a plain form page.
	 */
	public boolean isEditor()
 	{
    	return true;
 	}
	
	/**
	 * Reports the shared flag, so any edit to configFile through another holder also makes this
	 * page dirty.
	 */
	public boolean isDirty() {
		return configFile.isDirty();
	}
	
	public void save()
	{
		IEditorInput input = getEditor().getEditorInput();
		if (input instanceof IFileEditorInput)
		{
			IFileEditorInput fileInput = (IFileEditorInput)input;
			IFile fileToWrite = fileInput.getFile();
			// ForceUpdateIfAvail, ForceRestartAfterUpdate and TPFToolkitUpdate/EnterpriseVersion
			// are the same element names that CopyListEditor.init reads back.
			XMLMemento xmlConfigFile = XMLMemento.createWriteRoot("TPFToolkitConfigurationFile");  //$NON-NLS-1$
				
			IMemento mementoChild = xmlConfigFile.createChild("EnforceMinTKVersion"); //$NON-NLS-1$
			// Written from the widgets: for example, a checked box with "7.1" in the field
			// produces an EnforceMinTKVersion element with enabled="true" and the text 7.1.
			mementoChild.putBoolean("enabled", enforceMinTKVersion.getSelection()); //$NON-NLS-1$
			mementoChild.putTextData(minTKVersionText.getText());
			
			mementoChild = xmlConfigFile.createChild("ForceUpdateIfAvail"); //$NON-NLS-1$
			mementoChild.putBoolean("enabled", configFile.isForceUpdateIfAvail()); //$NON-NLS-1$
			
			mementoChild = xmlConfigFile.createChild("ForceRestartAfterUpdate"); //$NON-NLS-1$
			mementoChild.putBoolean("enabled", configFile.isForceRestartAfterUpdate()); //$NON-NLS-1$
			
			mementoChild = xmlConfigFile.createChild("RemoteConfigPath"); //$NON-NLS-1$
			mementoChild.putTextData(remoteConfigPathText.getText());
			
			// Writes at most one TPFToolkitUpdate element, taken from getUpdateConfig, and none
			// when that returns null.
			TPFToolkitUpdateConfiguration curConfig = this.configFile.getUpdateConfig();
			if (curConfig != null)
			{
				IMemento configNodeChild = xmlConfigFile.createChild("TPFToolkitUpdate"); //$NON-NLS-1$
				IMemento enterpriseVersionUnder = configNodeChild.createChild("EnterpriseVersion"); //$NON-NLS-1$
				enterpriseVersionUnder.putTextData(curConfig.getEnterpriseVersion());
			}
			
			try 
			{
				// Writes through java.io to the file's absolute file-system location instead of
				// the workspace API, so the refreshLocal calls that follow are needed for the
				// workspace to see the new content.
				xmlConfigFile.save(new FileWriter(fileToWrite.getRawLocation().makeAbsolute().toFile()));
				fileToWrite.refreshLocal(IFolder.DEPTH_INFINITE, new NullProgressMonitor());
				getContainerProject().refreshLocal(IFolder.DEPTH_INFINITE, new NullProgressMonitor());
				getEditor().editorDirtyStateChanged();
				// Reached only if writing and refreshing succeed; on an exception the stack trace
				// is printed, the user is told, and the dirty flag stays set.
				this.configFile.setIsDirty(false);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				MessageDialog.openError(getEditor().getSite().getShell(), "Save Failed", "The configuration file could not be saved: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	public ConnectionPath getSelectedConnectionPath() 
	{
		// Delegates to the browse area manager, which is created in hookBrowseButton.
		return bam.getSelectedConnectionPath();
	}

	/**
	 * Returns null for any input, so this page adds no checks beyond the BrowseValidator settings.
	 */
	public SystemMessagePackage validate(ConnectionPath path) 
	{
		return null;
	}

	public SystemMessagePackage validate(ConnectionPath[] path) 
	{
		return null;
	}

	public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
	{
		// A location change is handled exactly like a message change.
		handleMessageChange(eventDetails);
	}

	public void handleMessageChange(BrowseAreaChangeEvent eventDetails)
	{
		// bam is assigned only after the BrowseAreaManager constructor returns, so any event
		// raised while it is being built is ignored.
		if (bam != null && eventDetails != null)
		{
			// remeber to set the editor as dirty
			this.configFile.setIsDirty(true);
			
			SystemMessagePackage smp = eventDetails.current_error_message;
			if (smp != null)
			{
				// Adding under "bam.error" replaces the earlier error for the remote path field,
				// including the one added at startup.
				form.getMessageManager().addMessage("bam.error", smp.getRelavantTextForDisplay(), null, IMessageProvider.ERROR, remoteConfigPathText); //$NON-NLS-1$
			}
			else
			{
				form.getMessageManager().removeMessage("bam.error", remoteConfigPathText); //$NON-NLS-1$
			}

			// remember to set the editor as dirty
			getEditor().editorDirtyStateChanged();			
		}
	}
}
