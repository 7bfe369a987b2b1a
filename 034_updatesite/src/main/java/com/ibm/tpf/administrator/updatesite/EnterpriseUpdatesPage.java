/*
 * Builds and runs the enterprise configuration page of a form editor, where an administrator edits
 * toolkit version settings, a more-details link, a list of site features and five list files kept
 * in the editor input's project. createFormContent lays out the widgets once, loads the features
 * from the project's .temp/site.xml and fills each table from its file under /workstation.
 * widgetSelected and modifyText then handle the button, table and text events: they update the
 * shared configFile, change the tables or the site model, mark the editor dirty and keep the
 * button states in step. save writes the site model, rewrites each list file from its table with
 * the file's original comment lines first, and stores the settings as XML in the editor input
 * file. The upload toolbar action stays disabled while either version field fails its pattern.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.CommonControls;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.pde.internal.core.PDECore;
import org.eclipse.pde.internal.core.ifeature.IFeature;
import org.eclipse.pde.internal.core.ifeature.IFeatureImport;
import org.eclipse.pde.internal.core.ifeature.IFeatureModel;
import org.eclipse.pde.internal.core.isite.ISiteFeature;
import org.eclipse.pde.internal.core.site.WorkspaceSiteModel;
import org.eclipse.pde.internal.ui.PDEPluginImages;
import org.eclipse.pde.internal.ui.dialogs.FeatureSelectionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.framework.Version;

/**
 * 
 *         EnterpriseUpdatesPage.java <br>
 * <br>
 *         Provides the form pages content for the admin update site editor. Contains
 *         information for the enterprise configuration and the workstation
 *         updates.<br>
 *         <br>
 * 
 */

public class EnterpriseUpdatesPage extends FormPage implements SelectionListener,
		ModifyListener, IJobChangeListener {

	/**
	 * Upper limit, in pixels, for the width hint of each wrapping description label. The hint is
	 * the smaller of this value and the label's unwrapped width, so a long message wraps at 800
	 * pixels instead of stretching the form.
	 */
	private final int MAX_WIDTH = 800;

	/**
	 * The six collapsible list sections that the expand-all and collapse-all toolbar actions
	 * toggle together. They are assigned in getConfigComposite, so those actions depend on it
	 * having run first.
	 */
	private Section featuresSection;
	private Section wsCopyListSection;
	private Section featureDelSection;
	private Section hostCopySection;
	private Section deleteSection;
	private Section afterCopyScriptSection;
	
	/**
	 * Holds the enterprise version. modifyText checks it against four dot-separated numbers, and
	 * saveCurrentConfiguration copies its trimmed text into the update configuration.
	 */
	private Text enterpriseVersionText;
	
	/**
	 * Flat tree of the site model's features, labelled by feature id. The add button reads these
	 * labels to leave features already listed out of the selection dialog.
	 */
	private Tree pluginsTree;
	private TreeViewer pluginsTreeViewer;	
	
	private Button addPluginButton;
	private Button removePluginButton;
	
	/**
	 * Two-column, multi-select table of source and destination rows. Its add, edit and remove
	 * buttons are enabled through enableCopyListButtons.
	 */
	private Table workstationCopyListTable;
	/**
	 * Shows the collection timestamp from getDate after a fixed message. The reset button
	 * refreshes it.
	 */
	private Label preferenceCollectionlabel;
	
	private Table hostCopyListTable;
	private Button addWorkstationCopyButton;
	private Button resetPreferencesButton;
	private Button addPreferencesButton;
	
	private Button editWorkstationCopyButton;
	private Button removeWorkstationCopyButton;
	private Button addHostCopyButton;
	private Button editHostCopyButton;
	private Button removeHostCopyButton;
	
	/**
	 * These three tables are single-select and hold one value per row, so performSave writes them
	 * without an '=' separator. The script table is kept to at most one row by switching its add
	 * button on and off.
	 */
	private Table featureDeleteListTable;
	private Table deleteListTable;
	private Table scriptListTable;

	private Button addFeatureButton;
	private Button removeFeatureButton;
	private Button addDeleteButton;
	private Button removeDeleteButton;
	private Button addScriptButton;
	private Button removeScriptButton;	

	/**
	 * Set together with configFile's dirty flag on each edit and cleared by the save methods.
	 * isDirty reports configFile's flag, not this one.
	 */
	private boolean curConfigIsDirty = false;
	
	/**
	 * Site model loaded from the project's .temp/site.xml. It stays null if that file does not
	 * exist. Feature adds and removals change it, and save writes it back.
	 */
	private WorkspaceSiteModel wsm;
	/**
	 * Created on first use by the tree's label provider, shared by all rows, and disposed in
	 * dispose.
	 */
	private Image featureImg;
	private FormToolkit toolkit;
	private ScrolledForm form;
	/**
	 * Replaced by the instance passed to the constructor. The settings, the update configuration
	 * and the dirty flag shown on this page are read from and written to that object.
	 */
	private TPFToolkitUpdatesConfigurationFile configFile = new TPFToolkitUpdatesConfigurationFile();
	private Pattern tpftkVersionPattern;
	private Pattern entVersionPattern;
	/**
	 * Comment lines read from each list file, keyed by the file's project path, so performSave can
	 * write them back ahead of the table rows.
	 */
	private HashMap<String, StringBuffer> commentMap;
	
	/**
	 * Preference key for the time preference collection started. It defaults to empty, and getDate
	 * treats empty as not yet set.
	 */
	private static final String collectionTimestamp="collectionTimestamp";
	private IPersistentPreferenceStore pref;

	public EnterpriseUpdatesPage(FormEditor editor, String id, String title, TPFToolkitUpdatesConfigurationFile configFile) {
		super(editor, id, title);
		this.configFile = configFile;
		this.commentMap = new HashMap<String, StringBuffer>();
		tpftkVersionPattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+$");
		entVersionPattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+$");  		
		
		// The plugin's store is cast to IPersistentPreferenceStore so that getDate and the reset
		// button can save it to disk straight away.
		pref=(IPersistentPreferenceStore)TPFAdminUpdateSitePlugin.getDefault().getPreferenceStore();
		pref.setDefault(collectionTimestamp, "");
	}
	
	/**
	 * Returns the saved timestamp if there is one. Otherwise it formats the current time (day
	 * name, day, month, year, 12-hour time with an AM/PM marker), stores it and saves the store.
	 * The label therefore keeps showing the first collection time until a reset clears the key. If
	 * saving throws, the freshly formatted text is still returned; if formatting throws, the empty
	 * string is returned.
	 */
	private String getDate(){
		String lastDate=pref.getString(collectionTimestamp);
		if(lastDate.length()>0)
			return lastDate;
		
		String formattedDate="";
		try{
			Date date = new Date();
			SimpleDateFormat sdf=new SimpleDateFormat("EEE, d MMM yyyy h:mm:ss a");
			formattedDate = sdf.format(date);
			pref.setValue(collectionTimestamp, formattedDate);
			pref.save();
		}catch (Exception e){
		}
		return formattedDate;
	}

	/**
	 * Accepts the general options page but keeps no reference to it.
	 */
	public void setGeneralOptionsPage(GeneralOptionsPage generalPage) {
	}

	/**
	 * Builds the header section from configFile's settings, a details section, and a stack-layout
	 * composite whose only page is the lists composite, then adds the toolbar actions. It ends by
	 * resynchronising validation and clearing the dirty flag.
	 */
	protected void createFormContent( IManagedForm managedForm )
	{
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		form.setText( Messages.EnterpriseUpdatesPage_enterpriseConfigs );
		toolkit.decorateFormHeading(form.getForm());
		GridLayout layout = new GridLayout(1, false);
		form.getBody().setLayout(layout);

		// Form section to hold general information like supported TPF Toolkit
		// Version and allow unsupported version tier box

		Section contextSec = toolkit.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED);
		GridData td = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING );
		td.horizontalSpan = 1;
		td.verticalSpan = 1;
	
        contextSec.setLayoutData(td);
        // Each section reflows the whole scrolled form when it is expanded or collapsed, so the
        // space it frees or needs is worked out again.
        contextSec.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
        });
		contextSec.setText(Messages.EnterpriseUpdatesPage_generalOptions);
		Composite sectionClient = toolkit.createComposite(contextSec);
		td = new GridData( GridData.FILL_BOTH );

		sectionClient.setLayoutData(td);
		sectionClient.setLayout(new GridLayout(3, false));

		contextSec.setClient(sectionClient);

		Composite miscComp = toolkit.createComposite(sectionClient);
		td = new GridData( GridData.FILL_BOTH );
		td.horizontalSpan = 3;
		miscComp.setLayoutData(td);
		miscComp.setLayout(new GridLayout(3, false));

		toolkit.createLabel(miscComp, Messages.EnterpriseUpdatesPage_supportedVer);

		this.supportedTKVersionText = toolkit.createText(miscComp, configFile.getSupportedTKVersion());
		td = new GridData();
		td.grabExcessHorizontalSpace = false;
		td.horizontalSpan = 2;
		td.horizontalIndent = 4;
		td.widthHint = 50;

		this.supportedTKVersionText.setLayoutData(td);
		// The listener is added after the text is created with its initial value, so creation
		// fires no modify event. Validation of the loaded value happens at the end of this method.
		this.supportedTKVersionText.addModifyListener(this);
		
		this.allowUnsupportedButton = toolkit.createButton(miscComp, Messages.EnterpriseUpdatesPage_allowUnsupported, SWT.CHECK);
		this.allowUnsupportedButton.setEnabled(true);
		this.allowUnsupportedButton.setSelection(configFile.isAllowUnsupportedTK());
		td = new GridData();
		td.grabExcessHorizontalSpace = false;
		td.horizontalSpan = 3;
		td.horizontalIndent = 25;
		this.allowUnsupportedButton.setLayoutData(td);
		this.allowUnsupportedButton.addSelectionListener(this);
		
		this.forceUpdateIfAvail = toolkit.createButton(miscComp, Messages.EnterpriseUpdatesPage_forceUpdate, SWT.CHECK);
		this.forceUpdateIfAvail.setEnabled(true);
		this.forceUpdateIfAvail.setSelection(configFile.isForceUpdateIfAvail());
		this.forceUpdateIfAvail.addSelectionListener(this);			
		// The force-update checkbox, like the allow-unsupported one, writes its state to
		// configFile as soon as it is toggled, in widgetSelected.
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 3;
		td.verticalIndent = 5;
		this.forceUpdateIfAvail.setLayoutData(td);
		
		// Miscellaneous information including more details url for updates and
		// the test url button
		
		Composite miscComp2 = toolkit.createComposite(sectionClient);
		td = new GridData( GridData.FILL_BOTH );
		td.horizontalSpan = 3;
		miscComp2.setLayoutData(td);
		miscComp2.setLayout(new GridLayout(3, false));

		toolkit.createLabel(miscComp2, Messages.EnterpriseUpdatesPage_updateDetails, SWT.BEGINNING);

		String url = configFile.getMoreDetailsURL();
		this.moreDetailsText = toolkit.createText(miscComp2, url);
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 1;
		td.horizontalIndent = 1;
		td.verticalIndent = 1;
		this.moreDetailsText.setLayoutData(td);

		this.moreDetailsText.addModifyListener(this);
		
		this.testURL = toolkit.createButton(miscComp2, Messages.EnterpriseUpdatesPage_testURL, SWT.PUSH);
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 1;
		td.horizontalIndent = 1;
		td.verticalIndent = 1;
		// The Test URL button is enabled only when the loaded link has non-blank text. modifyText
		// keeps this in step as the link is edited.
		this.testURL.setEnabled((url != null && url.trim().length()>0));
		this.testURL.addSelectionListener(new SelectionListener(){

			// Opens the trimmed link with the platform's default program. Blank text, or a field
			// that has already been disposed, does nothing.
			public void widgetSelected(SelectionEvent arg0) {
				if (moreDetailsText != null && !moreDetailsText.isDisposed()){
					String url = moreDetailsText.getText();
					if (url != null && url.trim().length() > 0){
						Program.launch(url.trim());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			
		});
		
		Label l = toolkit.createLabel(miscComp2, Messages.EnterpriseUpdatesPage_validURL);
		td = new GridData(SWT.FILL, SWT.FILL, true, true);
		td.horizontalSpan = 3;
		td.verticalIndent = 0;
		td.horizontalIndent = 25;
		l.setLayoutData(td);
		
		Composite separator = toolkit.createCompositeSeparator(form.getBody());
		td = new GridData(GridData.FILL_HORIZONTAL);
		td.heightHint = 2;
		separator.setLayoutData(td);
		
		// Form section to hold more detailed information about the update site
		// These include the features to copy, features to delete, host
		// files to copy, etc

		this.configSecDetails = toolkit.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED);
		td = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING );
		td.horizontalSpan = 1;
        configSecDetails.setLayoutData(td);
        configSecDetails.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
        	
        });
		configSecDetails.setText(Messages.EnterpriseUpdatesPage_entConfigDetails);
		sectionClient = toolkit.createComposite(configSecDetails);
		td = new GridData( GridData.FILL_BOTH );

		td.minimumHeight = 350;
		sectionClient.setLayoutData(td);
		sectionClient.setLayout(new GridLayout(3, false));

		configSecDetails.setClient(sectionClient);

		// A StackLayout shows one child at a time. Its top control is the lists composite, which
		// getConfigComposite builds once and then caches.
		this.configComp = toolkit.createComposite(form.getBody());
		this.configComp.setLayoutData(new GridData( GridData.FILL_BOTH ));
		this.sl = new StackLayout();
		this.configComp.setLayout(sl);
		this.sl.topControl = getConfigComposite(toolkit, form);

		IToolBarManager toolBarManager = form.getToolBarManager();
		// Expand-all action. Its run method touches the six list sections, all of which
		// getConfigComposite assigned above, then reflows once.
		toolBarManager.add( new Action() {
			public String getId() {
				return "com.ibm.tpf.administrator.updatesite.expand";
			}

			public ImageDescriptor getImageDescriptor() {
				// The icon comes from an entry in this plugin's bundle.
				URL path = TPFAdminUpdateSitePlugin.getDefault().getBundle().getEntry("/icons/obj16/expand_all.gif");
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(path);

				return descriptor;
			}

			public String getText() {
				return "";
			}

			public String getToolTipText() {
				return Messages.EnterpriseUpdatesPage_expandAll;
			}

			public boolean isEnabled() {
				return true;
			}

			public void run() {
				featuresSection.setExpanded(true);
				wsCopyListSection.setExpanded(true);
				featureDelSection.setExpanded(true);
				hostCopySection.setExpanded(true);
				deleteSection.setExpanded(true);
				afterCopyScriptSection.setExpanded(true);
				form.reflow(true);
			}
		});
		
		// Collapse-all action, the mirror of the one above; it collapses the same six sections.
		toolBarManager.add( new Action() {
			public String getId() {
				return "com.ibm.tpf.administrator.updatesite.collapse";
			}

			public ImageDescriptor getImageDescriptor() {
				URL path = TPFAdminUpdateSitePlugin.getDefault().getBundle().getEntry("/icons/obj16/collapse_all.gif");
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(path);

				return descriptor;
			}

			public String getText() {
				return "";
			}

			public String getToolTipText() {
				return Messages.EnterpriseUpdatesPage_collapseAll;
			}

			public boolean isEnabled() {
				return true;
			}

			public void run() {
				featuresSection.setExpanded(false);
				wsCopyListSection.setExpanded(false);
				featureDelSection.setExpanded(false);
				hostCopySection.setExpanded(false);
				deleteSection.setExpanded(false);
				afterCopyScriptSection.setExpanded(false);
				form.reflow(true);
			}
		});
		
		toolBarManager.add(new Separator());
		//for upload Config file
		uploadAction=new UploadLatestConfigurationsAction(configFile, getContainerProject(),getEditor());
		toolBarManager.add(uploadAction);
		uploadAction.setEnabled(false);

		toolBarManager.update(true);
		
		// Setting the text fires modifyText. That validates both version fields, posts or clears
		// their error messages and sets the upload action's state, but it also marks the file
		// dirty. The next line clears that flag, so an untouched editor does not open dirty.
		this.supportedTKVersionText.setText(configFile.getSupportedTKVersion());
		configFile.setIsDirty(false);
		getEditor().editorDirtyStateChanged();
		form.reflow(true);
	}

	private Composite configComp;
	private StackLayout sl;
	private Section configSecDetails;
	
	private Composite configCompDetails;
	
	private Text supportedTKVersionText;
	private Button allowUnsupportedButton;
	private Button forceUpdateIfAvail;
	private Text moreDetailsText;
	private Button testURL;
	
	private UploadLatestConfigurationsAction uploadAction;

	/**
	 * Builds the lists composite only on the first call and returns the cached one afterwards. As
	 * a result the tables, the site model and the comment map are loaded once per page.
	 */
	private Composite getConfigComposite(FormToolkit toolkit, final ScrolledForm form) {
		// Create the main section to hold the table and buttons

		if (this.configCompDetails == null) {

			GridData td = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING );
			
			this.configCompDetails = toolkit.createComposite(this.configComp);
			this.configCompDetails.setLayoutData(new GridData( GridData.FILL_BOTH ));
			GridLayout gl = new GridLayout();
			gl.numColumns = 1;			
			gl.marginTop = 0;
			gl.marginBottom = 0;
			gl.marginLeft = 0;
			gl.marginRight = 0;
			configCompDetails.setLayout(gl);

			Section tkVersionsSec = toolkit.createSection(configCompDetails, Section.TITLE_BAR | Section.EXPANDED);
			td = new GridData( GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING );
			td.horizontalSpan = 1;
			td.grabExcessVerticalSpace = true;
	        tkVersionsSec.setLayoutData(td);
	        tkVersionsSec.addExpansionListener(new ExpansionAdapter(){
				public void expansionStateChanged(ExpansionEvent e) {
					form.reflow(true);
				}
	        });
			tkVersionsSec.setText(Messages.EnterpriseUpdatesPage_entVer);
			
			Composite miscDetails = toolkit.createComposite(tkVersionsSec);
			miscDetails.setLayout(new GridLayout(2, false));
			miscDetails.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true ));
			
			tkVersionsSec.setClient(miscDetails);
			
			Label il = toolkit.createLabel(miscDetails, Messages.EnterpriseUpdatesPage_specifyEntVersion, SWT.WRAP);
			td = new GridData();
			td.horizontalSpan = 2;
			// For example, a label 1200 pixels wide when unwrapped gets a hint of 800 and wraps,
			// while a label 300 pixels wide keeps 300.
			td.widthHint = Math.min(MAX_WIDTH, il.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			il.setLayoutData(td);
			
			toolkit.createLabel(miscDetails, Messages.EnterpriseUpdatesPage_entVer2);
			
			String entVer="";			
			// Falls back to an empty field when there is no update configuration or it has no
			// enterprise version. An empty field fails the four-group pattern the first time
			// modifyText runs.
			if (configFile.getUpdateConfig() != null && configFile.getUpdateConfig().getEnterpriseVersion() != null)
				entVer=configFile.getUpdateConfig().getEnterpriseVersion();
			this.enterpriseVersionText = toolkit.createText(miscDetails, entVer);
			td = new GridData();
			td.grabExcessHorizontalSpace = false;
			td.widthHint = 50;
			td.horizontalIndent = 4;
			this.enterpriseVersionText.setLayoutData(td);
			this.enterpriseVersionText.addModifyListener(this);
						
			// Add the Features information section, table, and buttons for
			// adding to and removal from the table
			
			this.featuresSection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING );
			td.horizontalSpan = 1;
			featuresSection.setLayoutData( td );
			featuresSection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			featuresSection.setText(Messages.EnterpriseUpdatesPage_featuresSection);
			Composite sectionClient = toolkit.createComposite( featuresSection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			featuresSection.setClient( sectionClient );
			Label label1 = toolkit.createLabel( sectionClient, Messages.EnterpriseUpdatesPage_featuresMsg, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			label1.setLayoutData(td);	

			// MULTI selection lets several features be removed in one click of the remove button.
			pluginsTree = toolkit.createTree(sectionClient, SWT.MULTI | SWT.FULL_SELECTION);
			pluginsTreeViewer = new TreeViewer(pluginsTree);
			pluginsTreeViewer.setContentProvider(new ITreeContentProvider() {

				public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
				}

				public void dispose() {
				}

				public boolean hasChildren(Object arg0) {
					return false;
				}

				public Object getParent(Object arg0) {
					return null;
				}

				// The input set below is always the WorkspaceSiteModel, so its site's features
				// become the top-level rows. hasChildren returns false, which keeps the tree flat.
				public Object[] getElements(Object arg0) {					
					return ((WorkspaceSiteModel)arg0).getSite().getFeatures();
				}

				public Object[] getChildren(Object arg0) {
					return null;
				}
				
			});
			pluginsTreeViewer.setLabelProvider(new ILabelProvider(){

				public void removeListener(ILabelProviderListener arg0) {
					
				}

				public boolean isLabelProperty(Object arg0, String arg1) {
					return false;
				}

				public void dispose() {
					
				}

				public void addListener(ILabelProviderListener arg0) {					
				}

				public String getText(Object arg0) {
					String result="";
					// Rows that are not site features get an empty label. Feature rows show their
					// id, which the add button later reads back as the existing ids.
					if (arg0 != null && arg0 instanceof ISiteFeature){
						ISiteFeature sf=(ISiteFeature)arg0;
						result=sf.getId();
					}
					return result;
				}

				public Image getImage(Object arg0) {
					if (featureImg == null) {
						featureImg = PDEPluginImages.DESC_FEATURE_OBJ.createImage();
					}
					return featureImg;
				}
				
			});
			
			// The site model is read from site.xml in the project's .temp folder. If that file
			// does not exist, the viewer gets no input, the tree stays empty and wsm stays null.
			IFolder tempFolder=getContainerProject().getFolder(".temp");
			if (tempFolder != null){
				IFile siteXMLFile=tempFolder.getFile("site.xml");
				if (siteXMLFile != null && siteXMLFile.exists()){
					wsm = new WorkspaceSiteModel(siteXMLFile);
					wsm.load();
					pluginsTreeViewer.setInput(wsm);
				}
			}
			
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 2;
			td.verticalSpan=2;
			td.heightHint = 200;
			pluginsTree.setLayoutData( td );
			pluginsTree.addSelectionListener( this );

			addPluginButton = toolkit.createButton( sectionClient, Messages.EnterpriseUpdatesPage_addFeatureBtn, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addPluginButton.setLayoutData(td);
			addPluginButton.addSelectionListener( this );

			// The remove button starts disabled; widgetSelected enables it when tree rows are
			// selected.
			removePluginButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_16, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removePluginButton.setLayoutData( td );
			removePluginButton.setEnabled( false );
			removePluginButton.addSelectionListener( this );
			// Add the Copy List information section, table, and buttons for
			// adding to and removal from the table
			
			this.wsCopyListSection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING );
			td.horizontalSpan = 1;			
			td.heightHint = 300;
			wsCopyListSection.setLayoutData( td );
			wsCopyListSection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			wsCopyListSection.setText(Messages.EnterpriseUpdatesPage_entWorkstationCopyListSection);
			sectionClient = toolkit.createComposite( wsCopyListSection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			wsCopyListSection.setClient( sectionClient );
			label1 = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_25, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			label1.setLayoutData(td);
			
			// Display the date stamp information from the preference listener in a second label
			
			// Second row of controls
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			// On first build, this call may create and save the timestamp if none is stored yet.
			String colTime=getDate();
			preferenceCollectionlabel = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_59 + colTime);
			preferenceCollectionlabel.setFont(JFaceResources.getFontRegistry().getBold(""));
			preferenceCollectionlabel.setLayoutData(td);
			
			// Add Preferences pulls changed preference files into the copy list, and Reset clears
			// what the change listener has tracked; both are handled in widgetSelected.
			this.addPreferencesButton = CommonControls.createPushButton(sectionClient, Messages.CopyListFilePage_58);
			this.addPreferencesButton.addSelectionListener(this);
			this.addPreferencesButton.setEnabled(true);
			
			this.resetPreferencesButton = CommonControls.createPushButton(sectionClient, Messages.CopyListFilePage_57);
			this.resetPreferencesButton.addSelectionListener(this);
			this.resetPreferencesButton.setEnabled(true);			

			workstationCopyListTable = toolkit.createTable(sectionClient, SWT.MULTI | SWT.FULL_SELECTION);
			createColumns(workstationCopyListTable, new String[] { Messages.CopyListFilePage_6,
					Messages.CopyListFilePage_7 });
			// The height fits eight rows plus the header. For example, a 20-pixel item height and
			// a 25-pixel header give 8*20+25 = 185 pixels.
			int desiredHeight = workstationCopyListTable.getItemHeight() * 8 + workstationCopyListTable.getHeaderHeight();
			td = new GridData(200, desiredHeight);
			td.grabExcessHorizontalSpace = true;
			td.grabExcessVerticalSpace = true;
			td.horizontalAlignment = SWT.FILL;
			td.verticalAlignment = SWT.FILL;
			td.horizontalSpan = 2;
			td.verticalSpan = 3;
			
			workstationCopyListTable.setLayoutData( td );
			workstationCopyListTable.addSelectionListener( this );

			addWorkstationCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_8, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addWorkstationCopyButton.setLayoutData(td);
			addWorkstationCopyButton.addSelectionListener( this );

			editWorkstationCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_9, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			editWorkstationCopyButton.setLayoutData( td );
			editWorkstationCopyButton.addSelectionListener( this );
			// Edit and remove start disabled because nothing is selected yet;
			// enableCopyListButtons turns them on as the selection changes.
			editWorkstationCopyButton.setEnabled( false );

			removeWorkstationCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_10, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removeWorkstationCopyButton.setLayoutData( td );
			removeWorkstationCopyButton.addSelectionListener( this );
			removeWorkstationCopyButton.setEnabled( false );

			// Add the Features to Delete information section, table, and buttons for
			// adding to and removal from the table

			featureDelSection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING );
			td.horizontalSpan = 1;			
			featureDelSection.setLayoutData( td );
			featureDelSection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			featureDelSection.setText(Messages.EnterpriseUpdatesPage_featureDeleteListSection);
			sectionClient = toolkit.createComposite( featureDelSection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			featureDelSection.setClient( sectionClient );
			label1 = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_13, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			label1.setLayoutData(td);		

			// Single-select, so removeFeature's use of getSelectionIndex addresses the one
			// selected row.
			featureDeleteListTable = toolkit.createTable( sectionClient, SWT.FULL_SELECTION );
			createColumns(featureDeleteListTable, new String[] { Messages.CopyListFilePage_14 });
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 2;
			td.verticalSpan=2;
			td.heightHint = 200;
			featureDeleteListTable.setLayoutData( td );
			featureDeleteListTable.addSelectionListener( this );

			addFeatureButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_15, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addFeatureButton.setLayoutData(td);
			addFeatureButton.addSelectionListener( this );

			removeFeatureButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_16, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removeFeatureButton.setLayoutData( td );
			removeFeatureButton.setEnabled( false );
			removeFeatureButton.addSelectionListener( this );

			// Add the Copy List For Host section, table, and buttons for
			// adding to and removal from the table

			hostCopySection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 1;
			td.verticalSpan=2;
			hostCopySection.setLayoutData( td );
			hostCopySection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			hostCopySection.setText(Messages.EnterpriseUpdatesPage_hostCopyListSection);
			sectionClient = toolkit.createComposite( hostCopySection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			hostCopySection.setClient( sectionClient );
			label1 = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_19, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);			
			label1.setLayoutData(td);
			
			// Two columns, so performSave writes each row as source=destination, the same format
			// populateCopyList splits when loading.
			hostCopyListTable = toolkit.createTable( sectionClient, SWT.FULL_SELECTION );
			createColumns(hostCopyListTable, new String[] { Messages.CopyListFilePage_20, Messages.CopyListFilePage_21 });
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 2;
			td.verticalSpan=3;
			td.heightHint = 200;
			hostCopyListTable.setLayoutData( td );
			hostCopyListTable.addSelectionListener( this );

			addHostCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_22, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addHostCopyButton.setLayoutData(td);
			addHostCopyButton.addSelectionListener( this );

			editHostCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_23, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			editHostCopyButton.setLayoutData( td );
			editHostCopyButton.addSelectionListener( this );
			editHostCopyButton.setEnabled( false );

			removeHostCopyButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_24, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removeHostCopyButton.setLayoutData( td );
			removeHostCopyButton.setEnabled( false );
			removeHostCopyButton.addSelectionListener( this );
			
			// Add the Delete List section, table, and buttons for
			// adding to and removal from the table

			deleteSection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 1;			
			deleteSection.setLayoutData( td );
			deleteSection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			deleteSection.setText(Messages.EnterpriseUpdatesPage_deleteListSection);
			sectionClient = toolkit.createComposite( deleteSection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			deleteSection.setClient( sectionClient );
			label1 = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_27, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			label1.setLayoutData(td);
			
			deleteListTable = toolkit.createTable( sectionClient, SWT.FULL_SELECTION );
			createColumns(deleteListTable, new String[] { Messages.CopyListFilePage_28});
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 2;
			td.verticalSpan=2;
			td.heightHint = 100;
			deleteListTable.setLayoutData( td );
			deleteListTable.addSelectionListener( this );

			addDeleteButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_29, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addDeleteButton.setLayoutData(td);
			addDeleteButton.addSelectionListener( this );

			removeDeleteButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_30, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removeDeleteButton.setLayoutData( td );
			removeDeleteButton.setEnabled( false );
			removeDeleteButton.addSelectionListener( this );
			
			// Add the Now Execute Script Name section, table, and buttons for
			// adding to and removal from the table

			afterCopyScriptSection = toolkit.createSection( configCompDetails, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED );
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 1;			
			afterCopyScriptSection.setLayoutData( td );
			afterCopyScriptSection.addExpansionListener( new ExpansionAdapter() {
				public void expansionStateChanged( ExpansionEvent e )
				{
					form.reflow( true );
				}
			});
			afterCopyScriptSection.setText(Messages.EnterpriseUpdatesPage_afterCopyScriptnameSection);
			sectionClient = toolkit.createComposite( afterCopyScriptSection );

			sectionClient.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			sectionClient.setLayout( new GridLayout( 3, false ) );
			afterCopyScriptSection.setClient( sectionClient );
			label1 = toolkit.createLabel( sectionClient, Messages.CopyListFilePage_33, SWT.WRAP);
			td = new GridData( GridData.FILL_HORIZONTAL );
			td.horizontalSpan = 3;
			td.widthHint = Math.min(MAX_WIDTH, label1.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			label1.setLayoutData(td);
			
			scriptListTable = toolkit.createTable( sectionClient, SWT.FULL_SELECTION );
			createColumns(scriptListTable, new String[] { Messages.CopyListFilePage_34});
			td = new GridData( GridData.FILL_BOTH );
			td.horizontalSpan = 2;
			td.verticalSpan=2;
			td.heightHint = 100;
			scriptListTable.setLayoutData( td );
			scriptListTable.addSelectionListener( this );

			addScriptButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_35, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			addScriptButton.setLayoutData(td);
			addScriptButton.addSelectionListener( this );

			removeScriptButton = toolkit.createButton( sectionClient, Messages.CopyListFilePage_36, SWT.PUSH );
			td = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
			removeScriptButton.setLayoutData( td );
			removeScriptButton.setEnabled( false );
			removeScriptButton.addSelectionListener( this );
			
			// Each table is filled from its list file in the project. saveCurrentConfiguration
			// writes to the same paths, so a save writes back what was loaded plus any edits.
			populateCopyList( workstationCopyListTable, "/workstation/ENT_workstation_copy_list.txt");
			populateCopyList( featureDeleteListTable, "/workstation/ENT_feature_delete_list.txt");
			populateCopyList( hostCopyListTable, "/workstation/ENT_host_copy_list.txt");
			populateCopyList( deleteListTable, "/workstation/ENT_delete_list.txt");
			populateCopyList( scriptListTable, "/workstation/ENT_after_copy_scriptname.txt");

			// The add script button is enabled only while the script table is empty, which limits
			// it to one entry.
			addScriptButton.setEnabled(scriptListTable.getItemCount() < 1);
		}
		
		return this.configCompDetails;
	}

	public void widgetDefaultSelected( SelectionEvent e )
	{
	}

	/**
	 * Linear exact-match search; it is case-sensitive, and an empty array gives false.
	 */
	private boolean contains( String id, String[] existingIDs )
	{
		for( int i = 0 ; i < existingIDs.length ; i++ )
		{
			if( existingIDs[i].equals( id ) ) return true;
		}
		return false;
	}

	/**
	 * Offers every feature model in the workspace whose id is not in existingIDs. It opens the
	 * selection dialog with multiple selection on and returns the chosen models, or null if the
	 * dialog was cancelled. Both add paths use it, with ids taken from the table text or the tree
	 * labels.
	 */
	private Object[] getFeatureFromUser( String[] existingIDs )
	{
		Object[] models = null;
		IFeatureModel[] allModels = PDECore.getDefault()
				.getFeatureModelManager().getModels();
		ArrayList newModels = new ArrayList();
		for( int i = 0 ; i < allModels.length ; i++ )
		{
			if( !contains( allModels[i].getFeature().getId(), existingIDs ) )
			{
				newModels.add( allModels[i] );
			}
		}
		IFeatureModel[] candidateModels = (IFeatureModel[]) newModels
				.toArray( new IFeatureModel[newModels.size()] );
		// The dialog is parented to the feature delete table's shell, even when called from the
		// features tree; both controls are on the same form.
		FeatureSelectionDialog dialog = new FeatureSelectionDialog( featureDeleteListTable.getShell(),
				candidateModels, true );
		if( dialog.open() == Window.OK )
		{
			models = dialog.getResult();
		}
		return models;
	}

	/**
	 * Normalises a version through the OSGi Version class. For example, '1.0' becomes '1.0.0'.
	 * Text that does not parse, such as 'abc', is traced and returned unchanged.
	 */
	private static String formatVersion( String version )
	{
		try
		{
			Version v = new Version( version );
			return v.toString();
		}
		catch( IllegalArgumentException e )
		{
			TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when formatting version: " + e.getMessage(), 40 );
			return version;
		}
	}

	/**
	 * A feature counts as a patch if any of its imports is a patch import. A feature with no
	 * imports is not a patch.
	 */
	private static boolean isFeaturePatch( IFeature feature )
	{
		IFeatureImport[] imports = feature.getImports();
		for( int i = 0 ; i < imports.length ; i++ )
		{
			if( imports[i].isPatch() ) return true;
		}
		return false;
	}

	/**
	 * Builds a site entry that copies the feature's id, version and platform filters. Its URL
	 * points at the feature jar: an id 'a.b' with version '1.0' gives 'features/a.b_1.0.0.jar'.
	 * The caller catches anything thrown here.
	 */
	private ISiteFeature createSiteFeature( IFeature feature ) throws Exception
	{

		ISiteFeature sfeature = wsm.getFactory().createFeature();
		sfeature.setId( feature.getId() );
		sfeature.setVersion( feature.getVersion() );
		sfeature.setURL( "features/" + feature.getId() + "_"
				+ formatVersion( feature.getVersion() ) + ".jar" );
		sfeature.setOS( feature.getOS() );
		sfeature.setWS( feature.getWS() );
		sfeature.setArch( feature.getArch() );
		sfeature.setNL( feature.getNL() );
		sfeature.setIsPatch( EnterpriseUpdatesPage.isFeaturePatch( feature ) );

		return sfeature;
	}

	/**
	 * Dispatches on the event's widget. The add, edit and remove branches change a table or the
	 * site model, then set both dirty flags and notify the editor so its save state updates. The
	 * table and tree branches only refresh which buttons are enabled.
	 */
	public void widgetSelected( SelectionEvent e )
	{
		if( e.widget == this.addWorkstationCopyButton )
		{
			CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(
					getEditor().getSite().getShell(), null, null);
			if (dlg.open() == Window.OK)
			{
				// The new row is appended at the end. Manual entries are not checked for
				// duplicates, unlike the rows added by preference detection through entryExists.
				TableItem item = new TableItem(workstationCopyListTable, SWT.NONE);
				item.setText(new String[]
						{ dlg.getFilename(), dlg.getDestination() });
				curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
			}
			enableCopyListButtons();
		}
		else if (e.widget == this.resetPreferencesButton)
		{
			// Clears the preferences tracked by the change listener and empties the stored
			// timestamp. getDate then stores a fresh time at once, so the label shows when the
			// reset happened.
			PreferenceChangeListener.getInstance().removeAllPreferences();
			try{
				pref.setValue(collectionTimestamp,"");
				pref.save();
			}catch(Exception ex){
			}
			preferenceCollectionlabel.setText(Messages.CopyListFilePage_59 + getDate());
		}
		else if (e.widget == this.addPreferencesButton)
		{
			try
			{
				// For each changed preference name, copies its .prefs file into the deploy folder
				// and adds a copy-list row. tpf_pref.xml is added too when the persistence manager
				// reports a change. An exception stops the loop part way through and is traced.
				Vector<String> changedFiles = PreferenceChangeListener.getInstance().getChangedPreferences();
				for(int i=0; i<changedFiles.size(); ++i)
				{
					this.addToWorkstationCopyList(changedFiles.get(i));
				}
				
				if( PersistenceManagerChangeListener.getInstance().isChanged() )
				{
					this.addTPFPrefXMLToWorkstationCopyList();
				}
   			}
			catch (Exception e1)
			{
				TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when clicking on autodetect hyperlink: " + e1.getMessage(), 40 );
			}
			
			// Returns early, so enableCopyListButtons is not re-run for this branch.
			return;
		}
		else if( e.widget == this.addHostCopyButton )
		{
			CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(
					getEditor().getSite().getShell(), null, null);
			if (dlg.open() == Window.OK)
			{
				TableItem item = new TableItem(hostCopyListTable, SWT.NONE);
				item.setText(new String[]
						{ dlg.getFilename(), dlg.getDestination() });
				curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
			}
		}
		else if( e.widget == this.addDeleteButton )
		{
			ResourceSelectionDialog dlg = new ResourceSelectionDialog(
					getEditor().getSite().getShell(), Messages.CopyListFilePage_51, Messages.CopyListFilePage_52, Messages.CopyListFilePage_53);
			if (dlg.open() == Window.OK)
			{
				TableItem item = new TableItem(deleteListTable, SWT.NONE);
				item.setText(dlg.getResource());
				curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
			}
		}
		else if( e.widget == this.addScriptButton )
		{
			ResourceSelectionDialog dlg = new ResourceSelectionDialog(
					getEditor().getSite().getShell(), Messages.CopyListFilePage_54, Messages.CopyListFilePage_55, Messages.CopyListFilePage_56);
			if (dlg.open() == Window.OK) // only single selection for server scripts
			{
				TableItem item = new TableItem(scriptListTable, SWT.NONE);
				item.setText(dlg.getResource());
				curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				// Adding the one allowed script disables the add button.
				addScriptButton.setEnabled( scriptListTable.getItemCount() < 1);
			}
		}
		else if( e.widget == this.addFeatureButton )
		{
			
			// BusyIndicator runs the runnable synchronously on the UI thread, with a busy cursor
			// while the feature models are gathered and while the dialog is open.
			final Display display = this.featureDeleteListTable.getDisplay();
			BusyIndicator.showWhile(display, new Runnable() {

				public void run() {
					TableItem[] items = featureDeleteListTable.getItems();
					String[] existingIDs = new String[items.length];
					for (int cnt = 0; cnt < items.length; cnt++) {
						// The ids shown in the table are passed in so those features are left out
						// of the dialog, which avoids duplicate rows.
						existingIDs[cnt] = items[cnt].getText();
					}					
					Object[] models = getFeatureFromUser(existingIDs);
					// the dialog was cancelled
					if (models == null) {
						return;
					}
					doAdd(models);
					
					curConfigIsDirty = true;
					configFile.setIsDirty(true);
					getEditor().editorDirtyStateChanged();
				}
				
				private void doAdd(Object[] candidates){
					for (int i = 0; i < candidates.length; i++) {
						IFeatureModel model = (IFeatureModel) candidates[i];
						TableItem item = new TableItem(featureDeleteListTable, SWT.NONE);
						item.setText(model.getFeature().getId());
					}						
				}
			});
		}
		else if( e.widget == this.addPluginButton )
		{			
			// The tree's item texts are feature ids from the label provider, so they serve as the
			// existing ids for filtering.
			final Display display = this.pluginsTree.getDisplay();
			BusyIndicator.showWhile(display, new Runnable() {

				public void run() {
					TreeItem[] items = pluginsTree.getItems();
					String[] existingIDs = new String[items.length];
					for (int cnt = 0; cnt < items.length; cnt++) {
						existingIDs[cnt] = items[cnt].getText();
					}	
					try {
						Object[] models = getFeatureFromUser(existingIDs);
						// The site model is changed only when the user picked at least one
						// feature. Any exception here is traced, and the tree is refreshed either
						// way.
						if (models != null && models.length > 0){
							ISiteFeature[] siteFeatures=new ISiteFeature[models.length];
							for (int cnt = 0; cnt < models.length; ++ cnt){
								 siteFeatures[cnt]=createSiteFeature(((IFeatureModel)models[cnt]).getFeature());
							}
							wsm.getSite().addFeatures(siteFeatures);
							curConfigIsDirty = true;
							configFile.setIsDirty(true);
							getEditor().editorDirtyStateChanged();
						}
					} catch (Exception e) {
						TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when adding feature in admin update site editor: " + e.getMessage(), 40 );
					}
					pluginsTreeViewer.refresh();					
				}
			});
		}
		else if( e.widget == this.removeWorkstationCopyButton )
		{
			TableItem[] items = this.workstationCopyListTable.getSelection();
			if( items != null && items.length > 0 )
			{
				for( int i = 0 ; i < items.length ; i++ )
				{
					// indexOf is looked up again for each item, so the index shift caused by
					// earlier removals does not point later removals at the wrong row.
					int index = workstationCopyListTable.indexOf( items[i] );
					this.workstationCopyListTable.remove( index );
				}
				this.curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				this.removeWorkstationCopyButton.setEnabled( false );
			}
			enableCopyListButtons();
		}
		else if( e.widget == this.removeFeatureButton )
		{
			TableItem[] items = this.featureDeleteListTable.getSelection();
			if( items != null && items.length > 0 )
			{
				// The table is single-select, so the selection index is the one row returned
				// above.
				this.featureDeleteListTable.remove( this.featureDeleteListTable.getSelectionIndex() );
				this.curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				this.removeFeatureButton.setEnabled( false );
			}
		}
		else if( e.widget == this.removePluginButton )
		{
			// Collects the selected site features and removes them from the site model in one
			// call. A failure is traced, but the tree is still refreshed and the page is marked
			// dirty.
			ISelection sel=this.pluginsTreeViewer.getSelection();
			if (sel != null && sel instanceof IStructuredSelection){
				Vector<ISiteFeature> toRemoveVec=new Vector<ISiteFeature>();
				IStructuredSelection ssel=(IStructuredSelection)sel;
				Iterator<?> iter=ssel.iterator();
				if (iter != null){
					while(iter.hasNext()){
						Object o=iter.next();
						if (o instanceof ISiteFeature){
							toRemoveVec.add((ISiteFeature)o);
						}
					}
					if (toRemoveVec.size() > 0){
						ISiteFeature[] toRemoveArr=new ISiteFeature[toRemoveVec.size()];
						toRemoveArr=toRemoveVec.toArray(toRemoveArr);
						try {
							wsm.getSite().removeFeatures(toRemoveArr);
						} catch (Exception e2) {
							TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when removing feature in admin update site editor: " + e2.getMessage(), 40 );
						}
						pluginsTreeViewer.refresh();					
						curConfigIsDirty = true;
						configFile.setIsDirty(true);
						getEditor().editorDirtyStateChanged();						
					}
				}
			}
		}
		else if( e.widget == this.removeHostCopyButton )
		{
			TableItem[] items = this.hostCopyListTable.getSelection();
			if( items != null && items.length > 0 )
			{
				this.hostCopyListTable.remove( this.hostCopyListTable.getSelectionIndex() );
				this.curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				this.removeHostCopyButton.setEnabled( false );
			}
		}
		else if( e.widget == this.removeDeleteButton )
		{
			TableItem[] items = this.deleteListTable.getSelection();
			if( items != null && items.length > 0 )
			{
				this.deleteListTable.remove( this.deleteListTable.getSelectionIndex() );
				this.curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				this.removeDeleteButton.setEnabled( false );
			}
		}
		else if( e.widget == this.removeScriptButton )
		{
			TableItem[] items = this.scriptListTable.getSelection();
			if( items != null && items.length > 0 )
			{
				this.scriptListTable.remove( this.scriptListTable.getSelectionIndex() );
				this.curConfigIsDirty = true;
				configFile.setIsDirty(true);
				getEditor().editorDirtyStateChanged();
				this.removeScriptButton.setEnabled( false );
				// Removing the script makes the table empty again, which re-enables the add
				// button.
				this.addScriptButton.setEnabled(scriptListTable.getItemCount() < 1);
			}
		}
		else if( e.widget == this.editWorkstationCopyButton )
		{
			// Relies on the edit button being enabled only when exactly one row is selected (see
			// enableCopyListButtons), so getSelectionIndex is a valid index here.
			TableItem item = this.workstationCopyListTable.getItem( workstationCopyListTable.getSelectionIndex() );
			if( item != null )
			{
				CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog( getEditor().getSite().getShell(),
						item.getText( 0 ), item.getText( 1 ) );
				if( dlg.open() == Window.OK )
				{
					item.setText( new String[]
					{ dlg.getFilename(), dlg.getDestination() } );
					curConfigIsDirty = true;
					configFile.setIsDirty(true);
					getEditor().editorDirtyStateChanged();
				}
			}
			enableCopyListButtons();
		}
		else if( e.widget == this.editHostCopyButton )
		{
			// Same precondition as above: the edit host button is enabled only while the
			// single-select host table has a selection.
			TableItem item = this.hostCopyListTable.getItem( hostCopyListTable.getSelectionIndex() );
			if( item != null )
			{
				CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog( getEditor().getSite().getShell(),
						item.getText( 0 ), item.getText( 1 ) );
				if( dlg.open() == Window.OK )
				{
					item.setText( new String[]
					{ dlg.getFilename(), dlg.getDestination() } );
					curConfigIsDirty = true;
					configFile.setIsDirty(true);
					getEditor().editorDirtyStateChanged();
				}
			}
		}
		else if( e.widget == workstationCopyListTable )
		{
			enableCopyListButtons();
		}
		else if( e.widget == this.featureDeleteListTable )
		{
			// Selection changes in the tables and the tree only refresh button enablement; they do
			// not mark anything dirty.
			this.removeFeatureButton.setEnabled( this.featureDeleteListTable.getSelectionCount() > 0 );
		}
		else if( e.widget == this.pluginsTree )
		{
			this.removePluginButton.setEnabled( this.pluginsTree.getSelectionCount() > 0 );
		}
		else if( e.widget == this.hostCopyListTable )
		{
			this.editHostCopyButton.setEnabled( this.hostCopyListTable.getSelectionCount() > 0 );
			this.removeHostCopyButton.setEnabled( this.hostCopyListTable.getSelectionCount() > 0 );
		}
		else if( e.widget == this.deleteListTable )
		{
			this.removeDeleteButton.setEnabled( this.deleteListTable.getSelectionCount() > 0 );
		}
		else if( e.widget == this.scriptListTable )
		{
			this.removeScriptButton.setEnabled( this.scriptListTable.getSelectionCount() > 0 );
			this.addScriptButton.setEnabled(scriptListTable.getItemCount() < 1);			
		}
		else if( e.widget == this.forceUpdateIfAvail){
			// Checkbox states go straight into configFile, where save reads them when writing the
			// XML.
			configFile.setForceUpdateIfAvail(forceUpdateIfAvail.getSelection());
			configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();			
		}
		else if( e.widget == this.allowUnsupportedButton ){
			configFile.setAllowUnsupportedTK(allowUnsupportedButton.getSelection());
			configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		}
	}

	/**
	 * Enables buttons by selection count. With 0 rows selected, add is on and edit and remove are
	 * off. With 1 row, all three are on. With 2 or more, add and edit are off and remove is on.
	 * multiSelect is true for zero or one row, and noneSelect is true for at least one.
	 */
	private void enableCopyListButtons()
	{
		TableItem[] items = workstationCopyListTable.getSelection();
		boolean multiSelect = items.length <= 1;
		boolean noneSelect = ( items.length >= 1 ) && ( workstationCopyListTable.getItems().length >= 1 );
		editWorkstationCopyButton.setEnabled( multiSelect && noneSelect );
		addWorkstationCopyButton.setEnabled( multiSelect );
		removeWorkstationCopyButton.setEnabled( noneSelect );
	}

	/**
	 * Writes the site model, then the five list files, then the settings as XML into the editor
	 * input file. The dirty flags are cleared only after the XML write and the refreshes succeed.
	 */
	public void save() {
		try {
			// Any exception from saving the site model is discarded, so the rest of the save still
			// goes ahead.
			wsm.save();
		} catch (Exception e) {
			
		}
		
		saveCurrentConfiguration();
		IEditorInput input = getEditor().getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFileEditorInput fileInput = (IFileEditorInput) input;
			IFile fileToWrite = fileInput.getFile();

			// Root TPFToolkitConfigurationFile with children for the supported version (text), the
			// allow-unsupported and force-update flags (an 'enabled' attribute each), the trimmed
			// link text, and an optional TPFToolkitUpdate holding EnterpriseVersion.
			XMLMemento xmlConfigFile = XMLMemento.createWriteRoot("TPFToolkitConfigurationFile");
			IMemento supportedTK=xmlConfigFile.createChild("SupportedTKVersion");
			supportedTK.putTextData(configFile.getSupportedTKVersion());
			IMemento allowUnsupported=xmlConfigFile.createChild("AllowUnsupportedTK");
			allowUnsupported.putBoolean("enabled", configFile.isAllowUnsupportedTK());
			IMemento forceUpdateIfAvail=xmlConfigFile.createChild("ForceUpdateIfAvail");
			forceUpdateIfAvail.putBoolean("enabled", configFile.isForceUpdateIfAvail());
			IMemento moreDetails=xmlConfigFile.createChild("MoreDetailsURL");			
			moreDetails.putTextData(moreDetailsText.getText().trim());
			
			// The EnterpriseVersion element is written only when an update configuration exists.
			// Its value was copied from the text field by saveCurrentConfiguration just before.
			TPFToolkitUpdateConfiguration curConfig = configFile.getUpdateConfig();
			if (curConfig != null) {
				IMemento configNode = xmlConfigFile.createChild("TPFToolkitUpdate");
				IMemento enterpriseVersion = configNode
						.createChild("EnterpriseVersion");
				enterpriseVersion.putTextData(curConfig.getEnterpriseVersion());
			}
			try {
				// Writes through java.io to the file's location on disk, then refreshes the file
				// and the project so the workspace sees the new contents.
				xmlConfigFile.save(new FileWriter(fileToWrite.getRawLocation().makeAbsolute().toFile()));
				fileToWrite.refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor() );
				getContainerProject().refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor() );
				curConfigIsDirty = false;
				configFile.setIsDirty(false);
				getEditor().editorDirtyStateChanged();
			}
			catch (Exception e) {
				TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when saving tpftoolkit_config.xml file: " + e.getMessage(), 40 );
			}
		}
	}

	/**
	 * Marks the update configuration as changed since its last upload, copies the trimmed
	 * enterprise version into it and rewrites each list file from its table. Any exception is
	 * traced, and the remaining files are not written.
	 */
	public void saveCurrentConfiguration() {
		try {
			TPFToolkitUpdateConfiguration curConfig = configFile.getUpdateConfig();
			curConfig.setChangedSinceLastUpload(true); 
			curConfig.setEnterpriseVersion(enterpriseVersionText.getText().trim());
			performSave(workstationCopyListTable, "/workstation/ENT_workstation_copy_list.txt" );
			performSave(featureDeleteListTable, "/workstation/ENT_feature_delete_list.txt");
			performSave(hostCopyListTable, "/workstation/ENT_host_copy_list.txt");
			performSave(deleteListTable, "/workstation/ENT_delete_list.txt");
			performSave(scriptListTable, "/workstation/ENT_after_copy_scriptname.txt");
			this.curConfigIsDirty = false;
			getEditor().editorDirtyStateChanged();
		} catch (Exception e) {
			TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when saving current configuration: " + e.getMessage(), 40 );
		}
	}
	
	/**
	 * Rebuilds one list file in the editor input's project: first the comment lines remembered
	 * from loading, then one CRLF-terminated line per table row. Nothing is written if the input
	 * is not a workspace file.
	 */
	private void performSave(Table table, String fileName) throws Exception{
		IEditorInput input = getEditor().getEditorInput();
		if( input instanceof IFileEditorInput ){
			IFileEditorInput fileInput = (IFileEditorInput)input;
			IFile file = fileInput.getFile();
			IProject containerProject = file.getProject();
			IFile fileToWrite = containerProject.getFile(fileName);
			TableItem[] items = table.getItems();
			
			StringBuffer buffer = commentMap.get(fileName);
			if (buffer == null){
				buffer = new StringBuffer();
			}
			else{
				// Works on a copy, so the buffer kept in commentMap still holds only the comments
				// for later saves.
				buffer = new StringBuffer(buffer);
			}
			for (int i = 0; i < items.length; i++){
				if (table.getColumnCount() == 2){
					// For example, a row ('.\deploy\a.prefs', '%TPFSHARE%') is written as
					// '.\deploy\a.prefs=%TPFSHARE%'.
					buffer.append(items[i].getText(0) + "=" + items[i].getText(1));
				}
				else{
					buffer.append(items[i].getText(0));
				}
				buffer.append("\r\n");
			}
			// An empty file is created first because setContents works only on a file that already
			// exists.
			if (!fileToWrite.exists()) {
				fileToWrite.create(new ByteArrayInputStream(new byte[0]), true, new NullProgressMonitor());
			}
			// getBytes uses the platform default charset. FORCE writes even when the workspace
			// copy is out of sync with the disk.
			fileToWrite.setContents(new ByteArrayInputStream(buffer.toString().getBytes()), IResource.FORCE, new NullProgressMonitor());					
		}
	}
	
	/**
	 * Finds prefName + '.prefs' (for example 'abc' gives 'abc.prefs') in the workspace's runtime
	 * settings folder and copies it into the project's workstation/deploy folder. It adds a
	 * copy-list row pointing back to that settings folder unless an identical row exists. If the
	 * source file is absent, nothing happens.
	 */
	private void addToWorkstationCopyList( String prefName ) throws Exception
	{
		String fileName = prefName + ".prefs";
    	
    	// The source path is built from the workspace root's location on disk, with
    	// backslash-separated segments.
    	IPath path = ResourcesPlugin.getWorkspace().getRoot().getLocation().append( new Path( ".metadata\\.plugins\\org.eclipse.core.runtime\\.settings\\" + fileName ) );
    	File file = path.toFile();
    	if( file.exists() )
    	{
    		// Copy the file to the workstation/deploy directory
    		IEditorInput input = getEditor().getEditorInput();
			if( input instanceof IFileEditorInput )
			{
				IFileEditorInput fileInput = (IFileEditorInput)input;
				IProject containerProject = fileInput.getFile().getProject();
				
				// The deploy folder is created on demand, and refreshed after the copy so the
				// workspace sees the new file.
				IFolder deployFolder = containerProject.getFolder("/workstation/deploy");
				
				if( !deployFolder.exists() )
				{
					deployFolder.create( true, true, new NullProgressMonitor() );
				}
				
				copyFile( file, deployFolder.getLocation().toOSString() );
				
				deployFolder.refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor() );
				
				// if we don't already have an entry for this file in the copy list then
				// add one with the default destination name
				if( !this.entryExists( ".\\deploy\\" + fileName, "%WORKSPACE%\\.metadata\\.plugins\\org.eclipse.core.runtime\\.settings" ) )
				{
					TableItem item = new TableItem( workstationCopyListTable, SWT.NONE );
					item.setText( new String[] { ".\\deploy\\" + fileName, "%WORKSPACE%\\.metadata\\.plugins\\org.eclipse.core.runtime\\.settings" } );
					this.curConfigIsDirty = true;
					configFile.setIsDirty(true);
					getEditor().editorDirtyStateChanged();
				}
			}
    	}
	}
	
	/**
	 * Same steps as addToWorkstationCopyList, for tpf_pref.xml in the directory returned by
	 * TPFEnvVarResolver.getTPFPROJEnvVar(). The copy-list row's destination is %TPFSHARE%.
	 */
	private void addTPFPrefXMLToWorkstationCopyList() throws Exception
	{
		String fileName = "tpf_pref.xml";
    	String path=TPFEnvVarResolver.getTPFPROJEnvVar();
    	IPath ipath =new Path(path).append(fileName);
    	
    	File file = ipath.toFile();
    	if( file.exists() )
    	{
    		// Copy the file to the workstation/deploy directory
    		IEditorInput input = getEditor().getEditorInput();
			if( input instanceof IFileEditorInput )
			{
				IFileEditorInput fileInput = (IFileEditorInput)input;
				IProject containerProject = fileInput.getFile().getProject();
				
				IFolder deployFolder = containerProject.getFolder("workstation/deploy");
				
				if( !deployFolder.exists() )
				{
					deployFolder.create( true, true, new NullProgressMonitor() );
				}
				
				copyFile( file, deployFolder.getLocation().toOSString() );
				
				deployFolder.refreshLocal( IResource.DEPTH_INFINITE, new NullProgressMonitor() );
				
				// if we don't already have an entry for this file in the copy list then
				// add one with the default destination name
				if( !this.entryExists( ".\\deploy\\" + fileName, "%TPFSHARE%" ) )
				{
					TableItem item = new TableItem( workstationCopyListTable, SWT.NONE );
					item.setText( new String[] { ".\\deploy\\" + fileName, "%TPFSHARE%" } );
					this.curConfigIsDirty = true;
					configFile.setIsDirty(true);
					getEditor().editorDirtyStateChanged();
				}
			}
    	}
	}
	
	/**
	 * Both columns must match exactly, so the same source with a different destination counts as a
	 * new entry.
	 */
	private boolean entryExists( String source, String destination )
	{
		for( int i = 0 ; i < this.workstationCopyListTable.getItemCount() ; i++ )
		{
			TableItem item = workstationCopyListTable.getItem( i );
			if( item.getText( 0 ).equals( source ) && item.getText( 1 ).equals( destination ) )
			{
				return( true );
			}
		}
		
		return( false );
	}
	
	/**
	 * Copies the file as text into dest, keeping its name and overwriting any existing file there.
	 * Each line is rewritten with CRLF, so a file with LF endings comes out with CRLF endings.
	 */
	private void copyFile( File file, String dest ) throws Exception
	{		
		BufferedReader rdr = new BufferedReader(new FileReader( file ) );
		BufferedWriter wtr = new BufferedWriter(new FileWriter( dest + "\\" + file.getName() ) );
		
		// copy line by line, writing CRLF line endings
		String line = rdr.readLine();
		while( line != null ) {
			wtr.write(line + "\r\n");
			line = rdr.readLine();
		}
		
		rdr.close();
		wtr.close();
	}

	/**
	 * Shows headers and grid lines and packs each new column to its header text. populateCopyList
	 * packs the columns again once rows are loaded.
	 */
	private Vector<TableColumn> createColumns(Table table, String[] cols) {
		Vector<TableColumn> result = new Vector<TableColumn>();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < cols.length; i++) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(cols[i]);
			col.pack();
			result.add(col);
		}
		return result;
	}

	/**
	 * Empties the table and refills it from the list file in the editor input's project. Lines
	 * starting with '#' are kept in commentMap, blank lines are dropped, and each other line
	 * becomes a row.
	 */
	private void populateCopyList(Table table, String fileName) {
		if (table != null) {
			table.removeAll();
		}
		IEditorInput input = getEditor().getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFileEditorInput fileInput = (IFileEditorInput) input;
			IFile file = fileInput.getFile();
			IProject containerProject = file.getProject();
			IFile fileToLoad = containerProject.getFile( fileName );
			BufferedReader rdr = null;
			try {

				rdr = new BufferedReader
					(new InputStreamReader(fileToLoad.getContents()));
				// parse each line to fill in destination columns
				String line = rdr.readLine();
				while (line != null) {

					// skip comments and blank lines
					if ((!line.startsWith("#")) && (line.length() > 0)) {
						// For example, 'a.txt = C:\dir' splits into two parts, and both are
						// trimmed into the two columns. A line without '=' fills only the first
						// column, and a line with two or more '=' uses only the text before the
						// first one.
						String[] entries = line.split("=");
						TableItem item = new TableItem(table, SWT.NONE);

						if (entries.length == 2){
							// source=dest - we are dealing with a copy list file
							item.setText( new String[] { entries[0].trim(), entries[1].trim() });
						}
						else{
							// only source name specified
							item.setText(new String[] { entries[0].trim() });
						}
					} else if (line.startsWith("#")) {
						// remember comment lines so they are written back on save
						StringBuffer buffer = commentMap.get(fileName);
						// Comment lines build up per file in load order, so performSave writes
						// them back in the same order.
						if (buffer == null) {
							buffer = new StringBuffer();
							commentMap.put(fileName, buffer);
						}
						buffer.append(line + "\r\n");
					}
					line = rdr.readLine();
				}
			} catch (Exception e) {
				// A missing file makes getContents throw a CoreException, which is traced here and
				// leaves the table empty.
				TPFAdminUpdateSitePlugin.writeTrace( EnterpriseUpdatesPage.class.getName(), "Error when populating copy list: " + e.getMessage(), 40 );
			} finally {
				if (rdr != null) {
					try {
						rdr.close();
					} catch (Exception ex) {
					}
				}
			}
			// pack the column to fit the widest entry
			TableColumn[] cols = table.getColumns();
			for( int i = 0 ; i < cols.length ; i++ )
			{
				cols[i].pack();
			}
		}
	}
	
	/**
	 * Releases the shared tree image created by the label provider before the page itself is
	 * disposed.
	 */
	public void dispose() {
		if (featureImg != null) {
			featureImg.dispose();
			featureImg = null;
		}
		super.dispose();
	}

	public boolean isEditor() {
		return true;
	}
	
	/**
	 * Reports configFile's dirty flag, which every edit path on this page sets.
	 */
	public boolean isDirty() {
		return configFile.isDirty();
	}

	/**
	 * Returns null when the editor input is not a workspace file.
	 */
	private IProject getContainerProject() {
		IProject containerProject=null;
		IEditorInput input = getEditor().getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFileEditorInput fileInput = (IFileEditorInput) input;
			containerProject = fileInput.getFile().getProject();
		}
		return containerProject;
	}

	/**
	 * Any change to either version field re-checks both fields. An error message keyed to the
	 * field is posted or cleared, and the page is marked dirty. The supported version is copied
	 * into configFile only when it is valid; the enterprise version is copied only at save time.
	 * Link edits toggle the Test URL button.
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget == this.supportedTKVersionText || e.widget == this.enterpriseVersionText)
		{
			String str = this.supportedTKVersionText.getText();
			
			Matcher m = this.tpftkVersionPattern.matcher( str );
			
			if( !m.matches() )
			{
		    	form.getMessageManager().addMessage("minTKVer.err", 
		    			Messages.EnterpriseUpdatesPage_supportedVerError, 
		    			null, 
		    			IMessageProvider.ERROR, 
		    			this.supportedTKVersionText );
			}
			else
			{
				form.getMessageManager().removeMessage("minTKVer.err", this.supportedTKVersionText );
				configFile.setSupportedTKVersion( str );
			}
			
			str = this.enterpriseVersionText.getText();
			
			m = this.entVersionPattern.matcher( str );
			
			if( !m.matches() )
			{
		    	form.getMessageManager().addMessage("entTKVer.err", 
		    			Messages.EnterpriseUpdatesPage_entVersionInvalid, 
		    			null, 
		    			IMessageProvider.ERROR, 
		    			this.enterpriseVersionText );			
			}
			else
			{
				form.getMessageManager().removeMessage("entTKVer.err", 
		    			this.enterpriseVersionText );			
			}
			
			this.curConfigIsDirty = true;
			configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();
		} else if (e.widget == this.moreDetailsText){
			String url=this.moreDetailsText.getText();
			this.testURL.setEnabled((url != null && url.trim().length() > 0));
			this.curConfigIsDirty = true;
			configFile.setIsDirty(true);
			getEditor().editorDirtyStateChanged();			
		}

		// The upload action stays enabled only if none of the form's messages carries either
		// version error key, so one invalid field is enough to block uploading.
		if (this.uploadAction != null)
		{
			boolean enableAction = true;
			IMessage[] msgs=this.form.getForm().getChildrenMessages();
			if (msgs != null)
			{
				for (int i = 0; i < msgs.length; i++)
				{
					IMessage curMsg = msgs[i];
					if (curMsg != null)
					{
						String key = (String) curMsg.getKey();
						if (key != null && ("minTKVer.err".equals(key) || 
								"entTKVer.err".equals(key)) )
						{
							enableAction = false;
							break;
						}
					}
				}
			}
			this.uploadAction.setEnabled(enableAction);
		}
	}

	//implement method referent to IJobChangeListener
	public void aboutToRun(IJobChangeEvent event) {
		
	}

	/**
	 * The job has been awakened. 
	 * @param event the event 
	 */
	public void awake(IJobChangeEvent event) {
	}

	/**
	 * The job is done running, successfully or not. 
	 * @param event the event 
	 */

	public void done(IJobChangeEvent event) {
		// When a job named 'Create configuration' finishes, the editor's dirty state is refreshed.
		if (event != null) {
			Job j = event.getJob();
			if (j != null) {
				String jobName=j.getName();
				if ("Create configuration".equals(jobName)){
					getEditor().editorDirtyStateChanged();
				}
			}
		}
	}

	/**
	 * The job is starting to run. 
	 * @param event the event 
	 */
	public void running(IJobChangeEvent event) {
	}


	/**
	 * The job is being scheduled. 
	 * @param event the event 
	 */
	public void scheduled(IJobChangeEvent event) {
	}
	/**
	 * The job has been put to sleep.
	 * @param event the event 
	 */
	public void sleeping(IJobChangeEvent event) {
	}
}
