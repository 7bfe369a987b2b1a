package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.generators.TDDTGeneratorsUtil;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFFileEventData;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFile;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFileElement;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the new z/TPF file event data wizard page. It creates a tree that displays the
 * complex types and groups of the selected DFDL files.
 *
 */
public class NewFileEventDataWizardPage extends WizardPage implements IBrowseDialogValidator, IMessageChangeHandler {

	private TDDTLocationWizardPage locationPage = null;

	// A wizard page will contain a root with an array of zTPFGenFiles.
	// Each zTPFGenFiles will contain the complexTypes and groups of a DFDL file
	// that is selected.
	protected zTPFFileEventData root;
	protected CheckboxTreeViewer treeViewer;
	protected FileEventDataWizardTreeLabelProvider labelProvider;
	protected zTPFGenFile genFile;

	private String defaultMsg = DEFAULT_MSG;

	private BrowseAreaManager edBAM;

	private BrowseValidator edValidator;

	private Button removeFileButton;
	
	Text eventDataDFDLFileTextField;
	Button eventDataDFDLFileBrowseButton;	
	
	private static final String DEFAULT_MSG = TDDTWizardsResources
			.getString("TDDTDataEventzTPFFileWizard.page.default.msg"); //$NON-NLS-1$

	private static final String DFDL_FILES = TDDTWizardsResources
			.getString("TDDTBusinessEventsMessageWizard.page.DFDLFiles"); //$NON-NLS-1$

	public NewFileEventDataWizardPage(String pageName,
			TDDTLocationWizardPage locationPage) {
		// The page name is used as both name and title, with no image.
		super(pageName, pageName, null);
		this.locationPage = locationPage;
	}

	public void createControl(Composite parent) {
		
		final ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolledComp);
		
		final Composite comp = new Composite(scrolledComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(comp); 	
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);
		scrolledComp.setContent(comp);

		// Recomputes the minimum size from the current client width, so the content fills the
		// width and the vertical scroll bar only appears when the content is taller than the view.
		scrolledComp.addControlListener(new ControlAdapter()
		{							
			public void controlResized(ControlEvent e)
			{
				Rectangle r = scrolledComp.getClientArea();
				scrolledComp.setMinSize(comp.computeSize(r.width, SWT.DEFAULT));
			}
		});
		
		// This replaces the layout applied by GridLayoutFactory above, so the page keeps
		// GridLayout's default margins.
		GridLayout gridLayout = new GridLayout(); 
		gridLayout.numColumns = 2;
		comp.setLayout(gridLayout);
		
		Label label = new Label(comp, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		label.setText(TDDTWizardsResources
				.getString("TDDTDataEventsTPFFileWizardPage.FileList")); //$NON-NLS-1$
		
		treeViewer = new CheckboxTreeViewer(comp);
		treeViewer.setContentProvider(new FileEventDataWizardTreeContentProvider());
		labelProvider = new FileEventDataWizardTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		// With hash lookup on, tree elements must keep stable equals and hashCode while they are
		// shown.
		treeViewer.setUseHashlookup(true);

		// Maximize available space for the treeViewer
		GridData layoutData = new GridData(GridData.GRAB_VERTICAL);
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.verticalAlignment = GridData.FILL;
		// Gives the tree at least 400 pixels of height; anything taller is handled by the scrolled
		// composite.
		layoutData.minimumHeight = 400;
		treeViewer.getControl().setLayoutData(layoutData);

		// getInitalInput creates a new empty model, so each call to createControl starts with no
		// files listed.
		treeViewer.setInput(getInitalInput());
		
		// Expand all tree items to view all files and complex types
		treeViewer.expandAll();

		// Create the BrowseDFDLFile and remove buttons
		Composite buttonComposite = new Composite(comp, SWT.NULL);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		buttonComposite.setLayout(gridLayout);

		gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gridData.horizontalSpan = 1;
		buttonComposite.setLayoutData(gridData);

		eventDataDFDLFileBrowseButton = new Button(buttonComposite, SWT.PUSH);
		eventDataDFDLFileBrowseButton.setText(TDDTWizardsResources
				.getString("TDDTDataEventsTPFFileWizardPage.BrowseButton")); //$NON-NLS-1$
		eventDataDFDLFileBrowseButton.setEnabled(true);

		gridData = new GridData();
	    gridData.verticalAlignment = SWT.TOP;
	    gridData.horizontalAlignment = GridData.FILL;
		eventDataDFDLFileBrowseButton.setLayoutData(gridData);

		removeFileButton = new Button(buttonComposite, SWT.PUSH);
		removeFileButton.setText(TDDTWizardsResources
				.getString("TDDTDataEventsTPFFileWizardPage.RemoveButton")); //$NON-NLS-1$
		removeFileButton.setEnabled(false);

		gridData = new GridData();
	    gridData.verticalAlignment = SWT.TOP;
	    gridData.horizontalAlignment = GridData.FILL;
		removeFileButton.setLayoutData(gridData);

		// The text field is hidden and read-only. It only holds the names chosen through the
		// browse area as a comma-separated list, which handleLocationChange reads back.
		eventDataDFDLFileTextField = new Text(comp, SWT.NONE);
		eventDataDFDLFileTextField.setEditable(false);
		gridData = new GridData();
	    gridData.verticalAlignment = SWT.TOP;
	    gridData.horizontalAlignment = GridData.FILL;
		eventDataDFDLFileTextField.setVisible(false);
	
		// Add a call back for when one of the zTPFGenFiles is removed. 
		removeFileButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) {

				List<zTPFGenFile> genFileList = new ArrayList<zTPFGenFile>();

				genFileList = root.getGenFileList();
				zTPFGenFile genFile = null;

				// Store Indexes for file that need to be removed so that removing
				// elements does not affect the location of the indexes
				List<Integer> filesToRemoveList = new ArrayList<Integer>();
				// Find files that are unchecked and will remove them.
				for (int i = 0; i < genFileList.size(); i++) {
					genFile = genFileList.get(i);
					if (!genFile.getChecked()) {
						filesToRemoveList.add(i);
					}
				}

				// For Each genFile that will be removed from the wizard page tree
				// shift the indexes over
				int removed = 0;
				for (int j = 0; j < filesToRemoveList.size(); j++)
				{
					int remove = filesToRemoveList.get(j);
					genFileList.remove(remove - removed);
					removed++;
				}
					
				// refresh the wizard page panel
				treeViewer.refresh(root);

				// Every file left is checked, so nothing remains to remove.
				removeFileButton.setEnabled(false);
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		// Add a call back for when a user checks or unchecks a TreeItem in one 
		// of the zTPFGenFile's tree items. 
		treeViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {

				if (event.getElement() instanceof zTPFGenFile)
				{
					zTPFGenFile gf = (zTPFGenFile) event.getElement();

					if(event.getChecked())
					{
						// Checking a file checks all of its elements and expands it. Unchecking
						// clears them in both the tree and the model, then collapses it.
						treeViewer.setExpandedState(event.getElement(), true);
						checkAllTreeItemsForThisFileAndSynchModel(treeViewer, gf, true);   
					}
					else
					{
						checkAllTreeItemsForThisFileAndSynchModel(treeViewer, gf, false);
						treeViewer.setExpandedState(event.getElement(), false);
					}
					enableOrDisableRemoveButtonBasedOnCheckedFiles();
				}

				// Handle the genFileElement which will be either a complexType or group
				if (event.getElement() instanceof zTPFGenFileElement)					
				{
					zTPFGenFileElement gfe = (zTPFGenFileElement) event.getElement();

					if (event.getChecked())
					{
						// Checking an element always marks its file as checked in the model.
						// Unchecking leaves the file flag for
						// updateTreeParentBasedOnCheckedChildren to clear once no element is
						// checked.
						gfe.setChecked(true);
					
						zTPFGenFile gf = (zTPFGenFile) gfe.getParent();
						gf.setChecked(true);
					}
					else
					{
						gfe.setChecked(false);
					}
					
					// Must run after the element's state has changed, because it counts the
					// checked tree items.
					updateTreeParentBasedOnCheckedChildren(treeViewer, gfe);
					enableOrDisableRemoveButtonBasedOnCheckedFiles();
				}

				setPageComplete(isPageComplete()); 			
			}
		});

		// Must run after the text field and browse button exist, because the BrowseAreaManager is
		// bound to them.
		createBrowsersAndValidators();

		setMessage(defaultMsg);
		setControl(scrolledComp);

	    PlatformUI.getWorkbench().getHelpSystem().setHelp(
	    		scrolledComp,
				Resources.getHelpResourceString("wizardzTPFFileEvDataPage")); //$NON-NLS-1$		
	}

	/**
	 * Use the light-weight help system to display the help for this wizard page.
	 * 
	 */	
	public void performHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(
				Resources.getHelpResourceString("wizardzTPFFileEvDataPage")); //$NON-NLS-1$	
		
		super.performHelp();
	}	
	
	public zTPFFileEventData getInitalInput() {
		root = new zTPFFileEventData();
		return root;
	}

	private void createBrowsersAndValidators() {
		edValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);
		edValidator.setAllowMultipleSelection(true);
		edValidator.setFileFilters(new FilterGroup(DFDL_FILES, "*.dfdl.xsd")); //$NON-NLS-1$
		edValidator.setDefaultExtension("*.dfdl.xsd"); //$NON-NLS-1$
		edValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		edValidator.addValidator(this);
		edBAM = new BrowseAreaManager(eventDataDFDLFileTextField,
				eventDataDFDLFileBrowseButton, edValidator, this);

		/*
		 * In the location change handler, each selected file is read and
		 * parsed. If it is not already listed, the file is added to the
		 * Complex Types and Group tree.
		 */
		edBAM.setLocationChangeHandler(new ILocationChangeHandler() {
			public void handleLocationChange(
					BrowseAreaChangeEvent event_details) {
				
				ConnectionPath cp = null;
				// Index s picks both the selected path and the matching entry of the
				// comma-separated text, so the two must be in the same order.
				int numberOfFiles = event_details.current_selection.length;
				for (int s = 0; s < numberOfFiles ; s++)
				{
					cp = event_details.current_selection[s];

					String xmlContent = null;
					// This is the class name of this anonymous handler, and it selects the parser.
					String className = getClass().getName();
					Document parsedXMLDoc = null;
				
					List<Node> allElementNodes = new ArrayList<Node>();
					List<Node> allComplexTypeAndGroupNodes = new ArrayList<Node>();
	
					try {
						// Gets the XML content from the connection path
						xmlContent = TDDTWizardUtil.getContentsOfConnectionPath(cp);							
						// Gets the XML parser for this class name
						DocumentBuilder db = TDDTWizardUtil.getDocumentBuilder(className);

						// Parse the content only if there is any
						if ((xmlContent != null) && (xmlContent.length() > 0))
						{
							parsedXMLDoc = db.parse(new InputSource(new StringReader(xmlContent)));   
						}
					} catch (CoreException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();

					} catch (SAXException e) {
						// A parse failure shows message TPFTDDT1411 for path/filter and leaves the
						// whole handler. Later files are not read, and the tree and Remove button
						// are not updated.
						String file = cp.getPath() + "/" + cp.getFilter(); //$NON-NLS-1$
						SystemMessage msg = TPFDFDLCorePlugin.getDefault()
								.getPluginMessage("TPFTDDT1411", file); //$NON-NLS-1$
						setErrorMessage(msg.getLevelOneText());

						e.printStackTrace();

						return;
					}

					String fileNameFromBroswe = eventDataDFDLFileTextField.getText();
					String[] fileNameList = fileNameFromBroswe.split(","); //$NON-NLS-1$
					
					String fileName = fileNameList[s];
					
					// Add a new zTPFGenFile when the file is not already listed
					boolean matchFound = false;
					List<zTPFGenFile> genFileList = new ArrayList<zTPFGenFile>();
					genFileList = root.getGenFileList();
					if (genFileList.size() > 0) {
						zTPFGenFile existingGenFile = null;
						for (int i = 0; i < genFileList.size(); i++)
						{
							existingGenFile = genFileList.get(i);
							String name = existingGenFile.getName();							
							// A name that is already listed is never added again; only its count
							// is raised.
							if (fileName.equals(name)) {								
								matchFound = true;
								existingGenFile.incrementCount();
								int count = existingGenFile.getCount();
								// Warn the user on every second selection of a file
								// that is already listed.
								if (count > 1 && count%2 == 0) 
								{
									Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
									MessageBox messageBox = new MessageBox(
											shell, SWT.ICON_ERROR | SWT.OK);

									messageBox
									.setText(TDDTWizardsResources
											.getString("zTPFFileEventDataWizard.MessageBox.title")); //$NON-NLS-1$
									String msg = NLS
											.bind(TDDTWizardsResources
													.getString("zTPFFileEventDataWizard.MessageBox.message"), //$NON-NLS-1$
													name);
									messageBox.setMessage(msg);

									messageBox.open();
								}
							}
						}
					}
					if (!matchFound && parsedXMLDoc != null) {
						zTPFGenFile genFile = new zTPFGenFile();
						genFile.setAbsolutePathAndName(fileName);
						genFile.setConnectionPath(cp);
						genFile.setName(fileName);
						genFile.setParent(root);
	
						Element xmlRootElement = parsedXMLDoc.getDocumentElement();
						
						List<Node> allNodes = new ArrayList<Node>();
						allElementNodes = TDDTGeneratorsUtil.getAllSchemaNodes(allNodes, xmlRootElement);
						allComplexTypeAndGroupNodes = TDDTWizardUtil.getComplexTypeNodes(allElementNodes);
						
						// Walk all the complexTypes and groups and add them to the zTPFGenFile
						for (Node n: allComplexTypeAndGroupNodes) {
							
							Element e = (Element) n;
							
							// Make sure that there is a name attribute
							if (e.hasAttribute("name")) //$NON-NLS-1$
							{						
								String name = null;
								
								zTPFGenFileElement genElement = new zTPFGenFileElement();
								// The local name is compared, so any namespace prefix matches. The
								// stored node name keeps the prefix.
								if (n.getLocalName().equals("complexType")) //$NON-NLS-1$
								{
									name = "Complex Type: "+ e.getAttribute("name"); //$NON-NLS-1$ //$NON-NLS-2$
									genElement.setName(name);
									genElement.setNodeName(n.getNodeName());
									
									genElement.setParent(genFile);
									genFile.addzTPFGenFileElement(genElement);
								}
								else
									if (n.getLocalName().equals("group")) //$NON-NLS-1$
									{
										name = "Group: "+ e.getAttribute("name"); //$NON-NLS-1$ //$NON-NLS-2$
										genElement.setName(name);
										genElement.setNodeName(n.getNodeName());
										
										genElement.setParent(genFile);
										genFile.addzTPFGenFileElement(genElement);
									}
									else
										name = e.getAttribute("name"); //$NON-NLS-1$
							}
						}
						root.addToGenFileList(genFile);
					} 
				}

				// Enabled after any selection, even one where every listed file is checked.
				removeFileButton.setEnabled(true);

				treeViewer.refresh(root);

				setPageComplete(isPageComplete());						
			}
		});
	}

	/**
	 * True only when at least one checked file has at least one checked element. Every call clears
	 * the error message and leaves the genFile field pointing at the last file in the list.
	 */
	public boolean isPageComplete() {	

		zTPFFileEventData	eventData = getzTPFFileEventData();

		setErrorMessage(null);

		List<zTPFGenFile> genFileList = new ArrayList<zTPFGenFile>();

		genFileList = eventData.getGenFileList();
		zTPFGenFileElement genFileElement = null;

		if (genFileList.size() == 0)
		{
			return false;
		}
		else {
			boolean elementChecked = false;

			for (int i = 0; i < genFileList.size(); i++)
			{
				genFile = genFileList.get(i);

				if (genFile.getChecked()) {
					List<zTPFGenFileElement> genFileElementList = genFile
							.getGenFileElementList();

					for (int j = 0; j < genFileElementList.size(); j++) {

						genFileElement = genFileElementList.get(j);

						if (genFileElement.getChecked()) {
							elementChecked = true;
						} 
					}
				}
			}

			if (!elementChecked) 
			{
				return false;
			}
			else 
			{
				return true;
			}
		}
	}

	/**
	 * Wraps a single path so both overloads share one check.
	 */
	public SystemMessagePackage validate(ConnectionPath cp) {
		ConnectionPath[] cps = new ConnectionPath[1];
		cps[0] = cp;
		return validate(cps);
	}

	public SystemMessagePackage validate(ConnectionPath[] cps) {
		SystemMessagePackage result = null;

		return result;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {

	}

	/**
	 * Needs the previous page to be a TDDTLocationWizardPage and createControl to have run, since
	 * edBAM is created there. The browse start is the chosen location on the project's remote file
	 * subsystem.
	 */
	public void setStartingBrowsePath(TDDTProject tddtProj) {
		String chosenLocation = ((TDDTLocationWizardPage) getWizard().getPreviousPage(this)).getLocation();
		ConnectionPath cp = ConnectionManager.createConnectionPath(
																   chosenLocation,
																   null, true, TDDTUtil.getRemoteFileSubSystem(tddtProj));
		edBAM.setDefaultBrowseLocation(cp, true);
	}

	public String getEventDataDFDLFileTextField() {
		return eventDataDFDLFileTextField.getText();
	}

	public void setEventDataDFDLFileTextField(Text eventDataDFDLFileTextField) {
		this.eventDataDFDLFileTextField = eventDataDFDLFileTextField;
	}

	public zTPFFileEventData getzTPFFileEventData()
	{
		return root;
	}
	
	/**
	 * Check all the tree items for one file, synch the model and tree. 
	 * This provides a 1-2-1 correspondence between the model and the tree.
	 * @param treeViewer
	 * @param gf
	 * @param trueFalse
	 */
	private void checkAllTreeItemsForThisFileAndSynchModel(
			CheckboxTreeViewer treeViewer, zTPFGenFile gf, boolean trueFalse) {
		// Tree items are matched to the file by their displayed text, and only top-level items are
		// searched. A grayed state is cleared, since all children now share one state.
		Tree tree = treeViewer.getTree();

		TreeItem[] treeItems = tree.getItems();
		for (TreeItem tif : treeItems) {
			String name = tif.getText();
			if (name.equals(gf.getName())) {
				tif.setGrayed(false);
				TreeItem[] children = tif.getItems();
				for (TreeItem tie : children) {
					tie.setChecked(trueFalse);
				}
			}
		}

		// The model is then set to the same state as the tree, so both agree for isPageComplete.
		gf.setChecked(trueFalse);
		List<zTPFGenFileElement> feList = gf.getGenFileElements();

		for (zTPFGenFileElement gfe : feList) {
			gfe.setChecked(trueFalse);
		}
	}

	/**
	 * This method will check if a user has checked the parent of genFileElement. If the user
	 * unchecks all the children, the parent will become unchecked. If all the children are checked,
	 * then the parent will change state to checked, but not grayed. If only some of the children
	 * have been checked then the parent will become grayed.
	 * @param treeViewer
	 * @param gfe - This is the this child of the parent of interest.
	 */
	private void updateTreeParentBasedOnCheckedChildren(
			CheckboxTreeViewer treeViewer, zTPFGenFileElement gfe) {

		// The file's state follows its checked tree items. With none checked it becomes unchecked
		// and collapsed, and the model flag is cleared. With all checked it becomes checked and
		// expanded, and with only some checked it becomes checked and grayed.
		zTPFGenFile gf = (zTPFGenFile) gfe.getParent();
		String fileName = gf.getName();

		Tree tree = treeViewer.getTree();

		TreeItem[] treeItems = tree.getItems();

		for (TreeItem tif : treeItems) {
			String tiFileName = tif.getText();
			if (tiFileName.equals(fileName)) {
				int numChildren = 0, checkChildrenCount = 0;
				TreeItem[] children = tif.getItems();
				numChildren = children.length;

				for (TreeItem tie : children) {
					if (tie.getChecked()) {
						checkChildrenCount++;
					}
				}
				if (checkChildrenCount == 0) {
					tif.setGrayed(false);
					tif.setChecked(false);
					tif.setExpanded(false);
					gf.setChecked(false);
				} 
				else {
					if (checkChildrenCount == numChildren) {
						tif.setGrayed(false);
						tif.setChecked(true);
						tif.setExpanded(true);
					} 
					else {
						tif.setChecked(true);
						tif.setGrayed(true);
					}
				}
			}
		}
	}

	/**
	 * Enables the removeFileButton when at least one file is unchecked,
	 * and disables it when all files are checked.
	 */
	private void enableOrDisableRemoveButtonBasedOnCheckedFiles() {

		List<zTPFGenFile> genFileList = root.getGenFileList();
		int genFileListSize = genFileList.size();

		// With no files listed, the button state is left unchanged.
		if (genFileListSize > 0) {
			zTPFGenFile existingGenFile = null;
			int numCheckedFiles = 0;
			for (int i = 0; i < genFileListSize; i++)
			{
				existingGenFile = genFileList.get(i);
				if (existingGenFile.getChecked())
				{
					numCheckedFiles++;
				}
			}
			
			// Disable the removeFileButton if all the files are checked
			if (genFileListSize != numCheckedFiles) 
			{
				removeFileButton.setEnabled(true);
			}
			else 
			{
				removeFileButton.setEnabled(false);
			}
		}		
	}
}
