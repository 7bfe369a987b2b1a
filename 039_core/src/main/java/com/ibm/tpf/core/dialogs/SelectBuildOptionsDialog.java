/*
 * Lets the user choose, for each TPF project and subproject passed in, which build options to use
 * before a build runs. A tree on the left lists the containers. Selecting one refills the combos
 * on the right according to the dialog type and that container's build mechanism, and restores any
 * choice made earlier in the session from per-container maps. Choices stay in those maps until OK,
 * when okPressed writes them onto each container and its subprojects and refreshes the viewers.
 * When opened from a build-and-load action, an IP combo backed by saved dialog settings is added;
 * its text is validated and the accepted value is returned by getSelectedIP.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.make.Messages;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorContentProvider;
import com.ibm.tpf.core.view.TPFProjectNavigatorLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IPAddressValidator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog creates two images and a bold heading font of its own and releases them in close. The
 * option maps below are the only place the user's choices are kept until okPressed applies them.
 */
public class SelectBuildOptionsDialog extends TitleAreaDialog {

	
	
	// Used to hold the containers from which we get the current build and link options
	private List containers; 
	private Label optionSet1Label;
	/**
	 * Holds either build-and-link option names or MakeTPF option names, depending on which
	 * populate method ran last; optionSet1Label is relabelled to match.
	 */
	Combo optionSet1Combo; 
	private Label optionSet2Label;
	/**
	 * Shown only for containers whose build mechanism is a project build; the make and JCL views
	 * hide it.
	 */
	Combo optionSet2Combo; // Load deck option
	/**
	 * Shows text only in MAKETPF_ONLY mode, when the selected container does not use MakeTPF;
	 * otherwise it is cleared on each selection.
	 */
	private CLabel warningMessage;
	
	// These maps hold the selected build and link options and make options for projects and subprojects
	HashMap<TPFContainer,String> selectedBLOptionMap = new HashMap<TPFContainer,String>();
	/**
	 * Each map is keyed by container and holds option names. A container with no entry keeps its
	 * current option when OK is pressed.
	 */
	HashMap<TPFContainer,String> selectedLoadOptionMap  = new HashMap<TPFContainer,String>();
	/**
	 * Filled by the first combo in MAKETPF_ONLY mode, or in dynamic mode for MakeTPF containers,
	 * and by apply-to-all for matching subprojects.
	 */
	HashMap<TPFContainer,String> selectedMakeOptionMap  = new HashMap<TPFContainer,String>();
	/**
	 * IP text per container. It is copied to each container as its last used IP at OK, and it is
	 * filled in only when the IP group exists.
	 */
	HashMap<TPFContainer,String> selectedIPMap  = new HashMap<TPFContainer,String>();

	// Label provider which marks containers whose build mechanism is not valid for this dialog
	private TPFProjectNavigatorLabelProviderForBuilds labelProvider = 
		new TPFProjectNavigatorLabelProviderForBuilds();

	// images for warning and info icons
	private final Image warningImage = ImageUtil.getImageDescriptor("obj16/warning.gif").createImage(); //$NON-NLS-1$
	/**
	 * Both images are disposed in close once the dialog has closed, so they must not be handed to
	 * anything that outlives it.
	 */
	private final Image infoImage = ImageUtil.getImageDescriptor("obj16/inform.gif").createImage(); //$NON-NLS-1$

	// Tree that displays the projects.  Selecting a project or subproject displays its options
	private CommonNavigatorTreeViewer leftTreeViewer;
	/**
	 * Expected to be MAKETPF_ONLY or DYNAMIC_BUILD_TYPE; any other value matches neither branch,
	 * so the option combos are never filled.
	 */
	int type;
	private Button saveForFutureButton;
	private Font headingFont;
	private Button applyToAllButton;
	
	// The two dialog types available: MAKETPF_ONLY shows just the make options,
	// DYNAMIC_BUILD_TYPE shows the options that fit the container's build mechanism
	public static final int MAKETPF_ONLY = 0;
	public static final int DYNAMIC_BUILD_TYPE = 1;

	/**
	 * When true, the "do not show again" checkbox is not created and okPressed does not touch the
	 * preference store.
	 */
	private boolean inEditMode = false;
	/**
	 * When true, the IP group is built, the IP must pass validation before OK succeeds, and the
	 * accepted IP is added to the saved history.
	 */
	private boolean fromBuildAndLoadAction = false;
	/**
	 * Created on first use in validateIPInput.
	 */
	private IPAddressValidator validator = null;
	/**
	 * Stays null unless fromBuildAndLoadAction is set, which is why the tree selection handler and
	 * apply-to-all check it before use.
	 */
	Combo ipCombo;
	/**
	 * Set only in okPressed, and only for build-and-load; otherwise it stays empty.
	 */
	private String selectedIP = ""; //$NON-NLS-1$
	private CLabel noteAboutApplyAll;
	private Label heading;

	// right side of the sash, holding the option controls
	private Composite rightComposite;
	/**
	 * A single shared instance, so the selection handler can detach and reattach the same listener
	 * object while it rebuilds the IP combo.
	 */
	private ModifyListener modListener = new ModifyListener(){
      public void modifyText(ModifyEvent e){
         validateIPInput();
      }
   };
	
	/**
	 * containers must be non-empty and hold TPFContainer objects, because createDialogArea casts
	 * the first element to build the heading and the first option view. The shell style is widened
	 * with RESIZE.
	 */
	public SelectBuildOptionsDialog(Shell parentShell, List containers, int type, boolean inEditMode,
			boolean fromBuildAndLoadAction) {
		super(parentShell);
		this.containers = containers;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.type = type;
		this.inEditMode = inEditMode;
		this.fromBuildAndLoadAction = fromBuildAndLoadAction;
	}

	/**
	 * Builds a sash with the container tree on the left and the option controls on the right, then
	 * fills the controls from the first container. The tree starts with no selection, so the combo
	 * listeners record nothing until the user selects a node.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		getShell().setText(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.Title")); //$NON-NLS-1$
		setTitle(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.Prompt")); //$NON-NLS-1$

		SashForm dialogComp = new SashForm(parent, SWT.HORIZONTAL);

		GridData gd = new GridData(GridData.FILL_BOTH);
		// Sets the preferred height of the sash in pixels; FILL_BOTH still lets it grow when the
		// shell is resized.
		gd.heightHint = 275;
		dialogComp.setLayoutData(gd);

		// create left tree viewer (project navigator tree)
		leftTreeViewer = new CommonNavigatorTreeViewer(dialogComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER);
		leftTreeViewer.setContentProvider(new TPFProjectNavigatorContentProviderForBuilds());
		leftTreeViewer.setLabelProvider(new DecoratingLabelProvider(labelProvider, labelProvider));
		gd = new GridData(GridData.FILL_VERTICAL);
		leftTreeViewer.getTree().setLayoutData(gd);
		// The list itself is the input; the custom content provider turns it into the root
		// elements.
		leftTreeViewer.setInput(containers);

		// Keeps only TPFContainer elements in the tree, which the label provider's cast to
		// TPFContainer depends on.
		leftTreeViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof TPFContainer) {
					return true;

				}
				else {
					return false;
				}

			}
		});

		// Each new selection redraws the right side for that container and rebuilds the IP list,
		// so the per-container maps are the only memory of earlier choices.
		leftTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Refresh the option controls for the selected TPFContainer.
				TPFContainer obj = getTPFContainerSelection();
				if (obj != null) {
					heading.setText(TPFCoreAccessor
							.getSubstitutedString(
									"BuildProjectAction.SelectBuildOptionsDialog.heading", new Object[] { obj.getCurrentTargetSystemName() })); //$NON-NLS-1$
					// In dynamic mode the view follows the build mechanism: project build shows
					// build-and-link and load options, MakeTPF shows make options, and anything
					// else shows the JCL text. A null mechanism leaves the previous controls as
					// they were.
					if (type == DYNAMIC_BUILD_TYPE) {
						BuildMechanismBuildingBlockObject bmObj = obj.getCurrentBuildMechanism();
						if (bmObj != null) {
							if (bmObj.isProjectBuild()) {

								populateBuildAndLinkOptions(obj, true);

								// show load decks options
								populateLoadOptions(obj, true);

							}
							else if (bmObj.isMakeTPF()) {
								populateMakeOptions(obj, true);
							}
							else {
								populateJCLOptions(true);
							}
						}

					}
					else if (type == MAKETPF_ONLY) {
						populateMakeOptions(obj, true);

					}

					// The warning applies only to MAKETPF_ONLY mode, and the message differs for a
					// project and a subproject. A null mechanism leaves the previous warning text
					// in place.
					BuildMechanismBuildingBlockObject bmObj = obj.getCurrentBuildMechanism();
					if (bmObj != null) {
						if (type == MAKETPF_ONLY && !bmObj.isMakeTPF()) {
							warningMessage.setImage(warningImage);
							if (obj instanceof TPFProject) {
								warningMessage
										.setText(TPFCoreAccessor
												.getString("BuildProjectAction.SelectBuildOptionsDialog.2")); //$NON-NLS-1$
							}
							else {
								warningMessage
										.setText(TPFCoreAccessor
												.getString("BuildProjectAction.SelectBuildOptionsDialog.3")); //$NON-NLS-1$
							}
						}
						else {
							warningMessage.setImage(null);
							warningMessage.setText(""); //$NON-NLS-1$
						}
						// Resizes the label to fit its new text and image.
						warningMessage.pack();
					}

					if (ipCombo != null) {
					   // Detached while the items are rebuilt so that the intermediate text
					   // changes do not run validateIPInput; the map is updated directly below and
					   // the listener is attached again at the end.
					   ipCombo.removeModifyListener(modListener);
						
						ipCombo.removeAll();
						
						// The container's stored IP goes first, followed by saved history entries
						// that are non-blank and not equal to it. For example, with stored "B" and
						// history ["A","B"], the items become ["B","A"].
						String selIP = null;
						if (selectedIPMap != null) {
							selIP = selectedIPMap.get(obj);
						}
						if (selIP != null) {
							ipCombo.add(selIP);
						}
						
						String[] previousValues = DialogSettingsUtil
								.getDialogSettingsList("PromptForTPFIPDialog", "tpfIP"); //$NON-NLS-1$ //$NON-NLS-2$
						if (previousValues != null) {
							for (int i = 0; i < previousValues.length; i++) {
								if (previousValues[i] != null && previousValues[i].trim().length() > 0
										&& (selIP == null || !(selIP.trim().equals(previousValues[i])))) {
									ipCombo.add(previousValues[i]);
								}
							}
						}
						
						// Select first item
						if (ipCombo.getItemCount() > 0) {
							ipCombo.select(0);
							
							if (selectedIPMap != null) {
								selectedIPMap.put(obj, ipCombo.getText());
							}
						}
						
						ipCombo.addModifyListener(modListener);
					}
				}
			}
		});

		// The tree is expanded fully so that subprojects are visible without the user opening each
		// project.
		leftTreeViewer.setSorter(TPFProjectNavigatorSorter.getInstance());
		leftTreeViewer.expandAll();
		
		// The first container drives the initial heading and the initial option view. An empty
		// list makes get(0) throw.
		TPFContainer project =  
			(TPFContainer)containers.get(0);

		// ////////////////
		// RIGHT HALF OF DIALOG NOW
		// ////////////////////////
		// create the right composite
		rightComposite = CommonControls.createComposite(dialogComp, 2);
		heading = CommonControls.createLabel(rightComposite, TPFCoreAccessor
				.getSubstitutedString("BuildProjectAction.SelectBuildOptionsDialog.heading", new Object[] { project.getCurrentTargetSystemName() }), 2, true); //$NON-NLS-1$
		// A bold copy of the heading font. It is a new Font and is disposed in close.
		FontData[] fd = heading.getFont().getFontData();
		fd[0].setStyle(SWT.BOLD);
		headingFont = new Font(null, fd);
		heading.setFont(headingFont);
		Label separator = new Label(rightComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		separator.setLayoutData(gd);

		// create build phase options combo
		optionSet1Label = CommonControls.createLabel(rightComposite, TPFCoreAccessor
				.getString("BuildProjectAction.SelectBuildOptionsDialog.BuildAndLinkOptions.Label")); //$NON-NLS-1$
		((GridData)optionSet1Label.getLayoutData()).horizontalAlignment = GridData.FILL;

		optionSet1Combo = CommonControls.createCombo(rightComposite, true);
		((GridData)optionSet1Combo.getLayoutData()).widthHint = 200;
		// Records the chosen name in the map that matches the selected container's mechanism. In
		// the JCL view, or with a null mechanism, nothing is recorded.
		optionSet1Combo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				TPFContainer cont = getTPFContainerSelection();
				if (cont != null) {
					if (type == DYNAMIC_BUILD_TYPE) {
						BuildMechanismBuildingBlockObject bmObj = cont.getCurrentBuildMechanism();
						if (bmObj != null) {
							if (bmObj.isProjectBuild()) {
								selectedBLOptionMap.put(cont, optionSet1Combo.getText());
							}
							else if (bmObj.isMakeTPF()) {
								selectedMakeOptionMap.put(cont, optionSet1Combo.getText());
							}
						}
					}
					else if (type == MAKETPF_ONLY) {
						selectedMakeOptionMap.put(cont, optionSet1Combo.getText());
					}
				}
			}
		});
		optionSet2Label = CommonControls.createLabel(rightComposite, TPFCoreAccessor
				.getString("BuildProjectAction.SelectBuildOptionsDialog.LoadOptions.Label")); //$NON-NLS-1$
		((GridData)optionSet2Label.getLayoutData()).horizontalAlignment = GridData.FILL;
		optionSet2Combo = CommonControls.createCombo(rightComposite, true);
		((GridData)optionSet2Combo.getLayoutData()).widthHint = 200;
		// Load choices are recorded only in dynamic mode for project-build containers, the only
		// case in which this combo is shown.
		optionSet2Combo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				TPFContainer cont = getTPFContainerSelection();
				if (cont != null && type == DYNAMIC_BUILD_TYPE) {
					BuildMechanismBuildingBlockObject bmObj = cont.getCurrentBuildMechanism();
					if (bmObj != null) {
						if (bmObj.isProjectBuild()) {
							selectedLoadOptionMap.put(cont, optionSet2Combo.getText());
						}
					}
				}
			}
		});

		applyToAllButton = CommonControls.createButton(rightComposite, TPFCoreAccessor
				.getString("BuildProjectAction.SelectBuildOptionsDialog.applyToAllButton")); //$NON-NLS-1$
		((GridData)applyToAllButton.getLayoutData()).horizontalSpan = 2;
		((GridData)applyToAllButton.getLayoutData()).horizontalAlignment = SWT.END;
		// Copies the current combo choices, and the IP text, from the selected project to its
		// subprojects.
		applyToAllButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// select the chosen options in all subprojects of the selected project
				IRunnableWithProgress runnable = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						TPFContainer project = getTPFContainerSelection();
						// The cast relies on the button being shown only while a TPFProject is
						// selected; the populate methods hide it for subprojects.
						Vector<TPFSubproject> subprojects = ((TPFProject)project).getSubprojects();
						monitor
								.beginTask(
										TPFCoreAccessor
												.getString("BuildProjectAction.SelectBuildOptionsDialog.applyToAllButton"), subprojects.size()); //$NON-NLS-1$
						// A subproject gets the make option only if its own MakeTPF option list
						// contains that name; otherwise its earlier map entry, if any, stays. The
						// IP is copied to every subproject regardless.
						if (type != DYNAMIC_BUILD_TYPE) { // assume is a make options dialog
							for (int i = 0; i < subprojects.size(); i++) {
								TPFSubproject subproject = subprojects.get(i);
								Vector optionNames = subproject.getMakeTPFOptionsBuildingBlockList();
								if (exists(optionNames, optionSet1Combo.getText())) {
									selectedMakeOptionMap.put(subproject, optionSet1Combo.getText());
								}
								
								if (subproject != null && selectedIPMap != null && ipCombo != null) {
									selectedIPMap.put(subproject, ipCombo.getText());
								}
								
							}
						}
						else {
							// Options are copied only to subprojects whose mechanism type equals
							// the project's. For example, with a project-build project, a MakeTPF
							// subproject gets no option entries but still gets the IP. A null
							// project mechanism copies nothing.
							BuildMechanismBuildingBlockObject projectBMObj = project.getCurrentBuildMechanism();
							if (projectBMObj != null) {
								int projectBuildMech = projectBMObj.getType();
								for (int i = 0; i < subprojects.size(); i++) {
									TPFSubproject subproject = subprojects.get(i);
									BuildMechanismBuildingBlockObject bmObj = subproject.getCurrentBuildMechanism();
									if (bmObj != null && projectBuildMech == bmObj.getType()) {
										if (bmObj.isProjectBuild()) {
											Vector optionNames = subproject.getBuildAndLinkOptionsBuildingBlockList();
											if (exists(optionNames, optionSet1Combo.getText())) {
												selectedBLOptionMap.put(subproject, optionSet1Combo.getText());
											}
											optionNames = subproject.getLoadOptionsBuildingBlockList();
											if (exists(optionNames, optionSet2Combo.getText())) {
												selectedLoadOptionMap.put(subproject, optionSet2Combo.getText());
											}
										}
										else if (bmObj.isMakeTPF()) {
											Vector optionNames = subproject.getMakeTPFOptionsBuildingBlockList();
											if (exists(optionNames, optionSet1Combo.getText())) {
												selectedMakeOptionMap.put(subproject, optionSet1Combo.getText());
											}
										}
									}

									if (subproject != null && selectedIPMap != null && ipCombo != null) {
										selectedIPMap.put(subproject, ipCombo.getText());
									}
									monitor.worked(1);
								}
							}
						}
						monitor.done();
					}

					// Linear scan comparing each name with equals; true on the first match.
					final boolean exists(Vector optionNames, String text) {
						for (int i = 0; i < optionNames.size(); i++) {
							if (optionNames.get(i).equals(text)) {
								return true;
							}
						}
						return false;
					}
				};
				try {
					// With fork=false the runnable runs on the UI thread, so it can read the
					// combos directly. With cancelable=false the user cannot stop it. Failures are
					// only traced.
					new ProgressMonitorDialog(getShell()).run(false, false, runnable);
				}
				catch (InvocationTargetException e1) {
					// shouldn't normally get this exception
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Apply to all subprojects failed: "+e1.getMessage(), 225); //$NON-NLS-1$
				}
				catch (InterruptedException e1) {
					// shouldn't normally get this exception
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Apply to all subprojects failed: "+e1.getMessage(), 225); //$NON-NLS-1$
				}
			}
		});
		
		// Explains the apply-to-all button; its visibility follows the button's in every populate
		// method.
		noteAboutApplyAll = new CLabel(rightComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		noteAboutApplyAll.setLayoutData(gd);
		noteAboutApplyAll.setText(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.noteApplyToAll")); //$NON-NLS-1$
		noteAboutApplyAll.setImage(infoImage);

		warningMessage = new CLabel(rightComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		warningMessage.setLayoutData(gd);
		warningMessage.setText(""); //$NON-NLS-1$

		if (fromBuildAndLoadAction) {
			Group g = CommonControls.createGroup(rightComposite, TPFCoreAccessor
					.getString("BuildProjectAction.SelectBuildOptionsDialog.loadTPFGroup"), 2, 2); //$NON-NLS-1$

			// Prompt label for the TPF IP combo.
			Label label = new Label(g, SWT.WRAP);
			label.setText(Messages.getString("TPFMakeConfigurationFileContentObject.prompt")); //$NON-NLS-1$
			GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
					| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			// Converts a width of 300 dialog units to pixels so that the wrapping prompt gets a
			// stable width.
			data.widthHint = convertHorizontalDLUsToPixels(300);
			data.horizontalSpan = 2;
			label.setLayoutData(data);
			label.setFont(parent.getFont());

			ipCombo = CommonControls.createCombo(g, false);
			((GridData)ipCombo.getLayoutData()).horizontalSpan = 2;

			// The combo starts with the saved history of non-blank IP entries.
			String[] previousValues = DialogSettingsUtil
					.getDialogSettingsList("PromptForTPFIPDialog", "tpfIP"); //$NON-NLS-1$ //$NON-NLS-2$
			if (previousValues != null) {
				for (int i = 0; i < previousValues.length; i++) {
					if (previousValues[i] != null && previousValues[i].trim().length() > 0) {
						ipCombo.add(previousValues[i]);
					}
				}
			}
			
			// Select first item
			if (ipCombo.getItemCount() > 0) {
				ipCombo.select(0);

				TPFContainer cont = getTPFContainerSelection();
				if (cont != null && selectedIPMap != null) {
					selectedIPMap.put(cont, ipCombo.getText());
				}
			}

			// The listeners are attached after the initial fill so that filling the combo does not
			// trigger validation. Typing, choosing an item and pressing Enter all validate.
			ipCombo.addModifyListener(modListener);
			
			ipCombo.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					validateIPInput();
				}

				public void widgetSelected(SelectionEvent e) {
					validateIPInput();
				}

			});

		} 

		setMessage(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.Message")); //$NON-NLS-1$

		// Gives the tree 30 and the option controls 70 of the sash width.
		dialogComp.setWeights(new int[] { 30, 70 });

		// The same dispatch as the selection handler, but with pack false because layout happens
		// when the dialog is first shown. For other mechanisms, the build-and-link combo is filled
		// and then hidden by the JCL view.
		if (type == DYNAMIC_BUILD_TYPE) {
			BuildMechanismBuildingBlockObject bmObj = project.getCurrentBuildMechanism();
			if (bmObj != null) {
				if (bmObj.isProjectBuild()) {
					populateBuildAndLinkOptions(project, false);

					// show load decks options
					populateLoadOptions(project, false);

				}
				else if (bmObj.isMakeTPF()) {
					populateMakeOptions(project, false);
				}
				else {
					populateBuildAndLinkOptions(project, false);
					populateJCLOptions(false);
				}
			}

		}
		else if (type == MAKETPF_ONLY) {
			populateMakeOptions(project, false);

		}

		// This separator is added to the outer parent below the sash, above the checkbox and
		// buttons.
		separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		separator.setLayoutData(gd);

		// saveForFutureButton exists only when not in edit mode; okPressed reads it only under the
		// same condition.
		if (!inEditMode) {
			Composite comp = CommonControls.createComposite(parent);

			saveForFutureButton = new Button(comp, SWT.CHECK);
			saveForFutureButton.setText(TPFCoreAccessor
					.getString("BuildProjectAction.SelectBuildOptionsDialog.doNotShowAgain")); //$NON-NLS-1$
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gd.horizontalIndent = 5;
			saveForFutureButton.setLayoutData(gd);
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(rightComposite, Resources.getHelpResourceString("selectbuildoptions")); //$NON-NLS-1$

		return parent;
	}

	/**
	 * Only text the validator accepts is stored for the selected container. Invalid text puts its
	 * message in the title area and leaves the previous stored IP in place.
	 *
	 * @return true if the validator accepts the IP text, false otherwise.
	 */
	private boolean validateIPInput() {
	   // The validator is built once and reused on every later call.
	   if (validator == null) {
	      validator = new IPAddressValidator(true);
	   }
	   String errorMessage = null;
	   if (validator != null) {
	      errorMessage = validator.isValid(ipCombo.getText());
	   }
	   // A null message clears any earlier error in the title area.
	   setErrorMessage(errorMessage);
	   if (errorMessage == null) {
	      TPFContainer cont = getTPFContainerSelection();
         if (cont != null) {
            selectedIPMap.put(cont, ipCombo.getText());
         }
	   }
	   return errorMessage == null;
	}
	
	// Returns the TPF IP chosen when the dialog was confirmed
	public String getSelectedIP() {
		return selectedIP;
	}

	/**
	 * Hides every option control and relabels the first label with a fixed text. pack lays out the
	 * right side again after the label's text changes.
	 */
	private void populateJCLOptions(boolean pack) {
		optionSet1Label.setText(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.11")); //$NON-NLS-1$
		optionSet1Combo.setVisible(false);

		optionSet2Label.setVisible(false);
		optionSet2Combo.setVisible(false);
		applyToAllButton.setVisible(false);
		noteAboutApplyAll.setVisible(false);
		if (pack) {
			optionSet1Label.pack();
			rightComposite.layout();
		}
	}

	/**
	 * The tree is single-selection, so only the first element matters. Returns null when nothing
	 * is selected.
	 */
	final TPFContainer getTPFContainerSelection() {
		IStructuredSelection sel = (IStructuredSelection) leftTreeViewer.getSelection();
		if (!sel.isEmpty()) {
			Object obj = sel.getFirstElement();
			if (obj instanceof TPFContainer) {
				return (TPFContainer) obj;
			}
		}
		return null;
	}

	/**
	 * Lists every non-null build-and-link option of the container's target system. It then
	 * selects, in order of preference, the name chosen earlier in the session, the container's
	 * current option, or item 0. A null target system leaves the combo empty.
	 */
	private void populateBuildAndLinkOptions(TPFContainer cont, boolean pack) {
		optionSet1Label.setText(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.BuildAndLinkOptions.Label")); //$NON-NLS-1$
		optionSet1Combo.setVisible(true);
		if (cont instanceof TPFProject) {
			applyToAllButton.setVisible(true);
			noteAboutApplyAll.setVisible(true);
		}
		else { //subproject
			applyToAllButton.setVisible(false);
			noteAboutApplyAll.setVisible(false);
		}
		
		optionSet1Combo.removeAll();

		TargetSystemObject currTargetEnv = cont.getCurrentTargetSystem();
		if (currTargetEnv != null) {
			String chosenOption = selectedBLOptionMap.get(cont);
			// populate options 1 (Build and Link)
			BuildAndLinkOptionsBuildingBlockObject currBLOptions = cont.getCurrentBuildAndLinkOptions();
			Vector applicableBLOptions = currTargetEnv.getBuildAndLinkBB();
			if (applicableBLOptions != null) {
				// array elements can be null so check for that
				for (int i = 0; i < applicableBLOptions.size(); i++) {
					BuildAndLinkOptionsBuildingBlockObject blOption = (BuildAndLinkOptionsBuildingBlockObject) applicableBLOptions
							.elementAt(i);
					if (blOption != null) {
						optionSet1Combo.add(blOption.getName());
					}
				}
				// if there is a new option saved, select that option.
				// Otherwise, select the current build options bb.
				if (chosenOption == null) {
					if (currBLOptions != null) {
						// getIndex falls back to 0 when the name is not in the list, so a stale
						// name silently selects the first option.
						optionSet1Combo.select(getIndex(optionSet1Combo, currBLOptions.getName()));
					}
					else {
						optionSet1Combo.select(0);
					}
				}
				else {
					optionSet1Combo.select(getIndex(optionSet1Combo, chosenOption));
				}
			}
		}
		if (pack) {
			optionSet1Label.pack();
			rightComposite.layout();
		}

	}

	/**
	 * Selection follows the same order as build-and-link: session choice, then current load
	 * option, then item 0. This method has no layout step of its own.
	 */
	private void populateLoadOptions(TPFContainer cont, boolean pack) {
		optionSet2Label.setVisible(true);
		optionSet2Combo.setVisible(true);
		optionSet2Combo.removeAll();
		TargetSystemObject currTargetEnv = cont.getCurrentTargetSystem();
		if (currTargetEnv != null) {

			String chosenOption = selectedLoadOptionMap.get(cont);
			LoadOptionsBuildingBlockObject currLoadOptions = cont.getCurrentLoadOptions();
			Vector applicableLoadOptions = currTargetEnv.getLoadOptionsBB();
			if (applicableLoadOptions != null) {
				// array elements can be null so check for that
				for (int i = 0; i < applicableLoadOptions.size(); i++) {
					LoadOptionsBuildingBlockObject loadOption = (LoadOptionsBuildingBlockObject) applicableLoadOptions
							.elementAt(i);
					if (loadOption != null) {
						optionSet2Combo.add(loadOption.getName());
					}
				}
				// if there is a new option saved, select that option.
				// Otherwise, select the current load options bb.
				if (chosenOption == null) {
					if (currLoadOptions != null) {
						optionSet2Combo.select(getIndex(optionSet2Combo, currLoadOptions.getName()));
					}
					else {
						optionSet2Combo.select(0);
					}
				}
				else {
					optionSet2Combo.select(getIndex(optionSet2Combo, chosenOption));
				}

			}
		}
	}

	/**
	 * Shows only the first combo, filled with the target system's MakeTPF option names, and hides
	 * the load controls. Selection prefers the session choice, then the current make option, then
	 * item 0.
	 */
	private void populateMakeOptions(TPFContainer cont, boolean pack) {
		optionSet1Label.setText(TPFCoreAccessor.getString("BuildProjectAction.SelectBuildOptionsDialog.13")); //$NON-NLS-1$
		optionSet1Combo.setVisible(true);
		optionSet2Label.setVisible(false);
		optionSet2Combo.setVisible(false);
		if (cont instanceof TPFProject) {
			applyToAllButton.setVisible(true);
			noteAboutApplyAll.setVisible(true);
		}
		else { //subproject
			applyToAllButton.setVisible(false);
			noteAboutApplyAll.setVisible(false);
		}
		
		optionSet1Combo.removeAll();

		TargetSystemObject currTargetEnv = cont.getCurrentTargetSystem();
		if (currTargetEnv != null) {

			String chosenOption = selectedMakeOptionMap.get(cont);
			MakeTPFOptionsBuildingBlockObject currMakeOptions = cont.getCurrentMakeTPFOptions();
			Vector applicableMakeOptions = currTargetEnv.getMakeTPFOptionsBB();
			if (applicableMakeOptions != null) {
				for (int i = 0; i < applicableMakeOptions.size(); i++) {
					MakeTPFOptionsBuildingBlockObject makeOption = (MakeTPFOptionsBuildingBlockObject) applicableMakeOptions
							.elementAt(i);
					if (makeOption != null) {
						optionSet1Combo.add(makeOption.getName());
					}
				}
				// if there is a new option saved select that option instead of original make options
				if (chosenOption == null) {
					if (currMakeOptions != null) {
						optionSet1Combo.select(getIndex(optionSet1Combo, currMakeOptions.getName()));
					}
					else {
						optionSet1Combo.select(0);
					}
				}
				else {
					optionSet1Combo.select(getIndex(optionSet1Combo, chosenOption));
				}

			}
		}
		if (pack) {
			optionSet1Label.pack();
			rightComposite.layout();
		}
	}

	/**
	 * Returns the index of the first item equal to name, or 0 when name is null or absent. For
	 * example, with items ["A","B"], "B" gives 1 and "C" gives 0.
	 */
	private int getIndex(Combo combo, String name) {
		if (name != null) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				String item = combo.getItem(i);
				if (item.equals(name)) {
					return i;
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * In build-and-load mode an invalid IP keeps the dialog open, with the error already shown by
	 * validateIPInput.
	 */
	protected void okPressed() {
		if (fromBuildAndLoadAction && !validateIPInput()) {
			return;
		}
		// Apply the chosen options and IPs to each container and its subprojects
		Vector<TPFContainer> containerList = new Vector<TPFContainer>();
		Iterator iterator = containers.iterator();
		while (iterator.hasNext()) {
			TPFContainer project = (TPFContainer) iterator.next();
			containerList.add(project);
			if (project instanceof TPFProject) {
				containerList.addAll(((TPFProject)project).getSubprojects());
			}
			
			// set new build options if a subproject/project has different config
			Iterator<TPFContainer> iter = containerList.iterator();
			while (iter.hasNext()) {
				TPFContainer cont = iter.next();
				String changedBLOption = selectedBLOptionMap.get(cont);
				if (changedBLOption != null) {
					cont.setCurrentBuildAndLinkOptions(changedBLOption);

				}
				String changedLoadOption = selectedLoadOptionMap.get(cont);

				if (changedLoadOption != null) {
					cont.setCurrentLoadOptions(changedLoadOption);

				}
				String changedMakeOption = selectedMakeOptionMap.get(cont);
				if (changedMakeOption != null) {
					cont.setCurrentMakeTPFOptions(changedMakeOption);

				}
				String lastUsedIP = selectedIPMap.get(cont);
				if (lastUsedIP != null) {
					cont.setLastUsedIP(lastUsedIP);
				}
			}
			// refresh the viewers showing this project
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);
			containerList.clear();
		}

		// Sets the preference flag when the checkbox is ticked and saves the store if it is
		// persistent; a save failure is traced and does not block OK.
		if (!inEditMode) { // set the flag if the button selected
			if (saveForFutureButton.getSelection()) {
				IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
				store.setValue("tpf:SelectBuildOptionsDialog:saveBuildValue", true); //$NON-NLS-1$

				if (store instanceof IPersistentPreferenceStore) {
					try {
						((IPersistentPreferenceStore) store).save();
					}
					catch (IOException e) {
						TPFCorePlugin.writeTrace(SelectBuildOptionsDialog.this.getClass().getName(),
								"Preference store cannot be saved", 225); //$NON-NLS-1$
					}
				}
			}
		}

		// Adds the accepted IP to the saved history used to fill the combo next time, and keeps it
		// for getSelectedIP.
		if (fromBuildAndLoadAction) {
			DialogSettingsUtil.addToDialogSettingsList("PromptForTPFIPDialog", //$NON-NLS-1$
					"tpfIP", ipCombo.getText()); //$NON-NLS-1$
			selectedIP = ipCombo.getText();
		}

		// Closes the dialog with the OK return code only after the options have been applied.
		super.okPressed();
	}

	/**
	 * The tree viewer is created in createDialogArea, so this must be called after the dialog's
	 * contents exist.
	 */
	public void addFilter(ViewerFilter filter) {
		leftTreeViewer.addFilter(filter);
	}

	@Override
	public boolean close() {
		// Resources are released only when the close actually succeeded, since a vetoed close
		// leaves the dialog in use.
		boolean closed = super.close();
		if (closed) {
			warningImage.dispose();
			infoImage.dispose();
			if (headingFont != null) {
				headingFont.dispose();
			}
		}
		return closed;
	}

	/**
	 * Overlays the invalid build-mechanism image in MAKETPF_ONLY mode on containers whose
	 * mechanism is not MakeTPF. Text is passed through unchanged.
	 */
	private final class TPFProjectNavigatorLabelProviderForBuilds extends TPFProjectNavigatorLabelProvider {

		@Override
		public Image decorateImage(Image image, Object element) {
			Image img = super.decorateImage(image, element);
			if (img != null && type == MAKETPF_ONLY) {
				// The viewer filter guarantees that element is a TPFContainer; an overlay is
				// requested only when the base image is non-null.
				TPFContainer container = (TPFContainer) element;
				BuildMechanismBuildingBlockObject bmObj = container.getCurrentBuildMechanism();
				
				// check if the selected project or a subproject in the treeViewer
				// has a valid build mechanism for this dialog (currently only MakeTPF is valid). 
				// If not, mark it with the invalid build mechanism overlay.
				if (bmObj != null) {
					if (!bmObj.isMakeTPF()) {
						img = TPFCorePlugin.getDefault().getOverlayImageRegistry().get(img, "invalid_buildmech"); //$NON-NLS-1$
							
					}
				}
			}
			return img;
		}

		public String decorateText(String text, Object element) {
			return text;
		}
	}

	/**
	 * Content provider for this dialog's tree viewer
	 * 
	 */
	private final class TPFProjectNavigatorContentProviderForBuilds extends TPFProjectNavigatorContentProvider {

		@Override
		public Object[] getChildren(Object element) {
			// The dialog's input is a List, so its elements become the tree roots; every other
			// element is delegated to the navigator's own content provider.
			if (element instanceof List) {
				return ((List) element).toArray();
			}
			else {
				return super.getChildren(element);
			}
		}
	}
}
