package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarFile;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.internal.core.PDECore;
import org.eclipse.pde.internal.ui.PDEPlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Dialog which presents a tree of the contents of the
 * JAR files and folders located in the plug-ins directory.
 */
public class PluginTreeDialog extends TitleAreaDialog implements
	ISelectionChangedListener, ICompositeChangedHandler, SelectionListener {

	private static final String S_DIALOG_TITLE = DialogResources.getString("PluginTreeDialog.title"); //$NON-NLS-1$
	private static final String S_DIALOG_MESSAGE = DialogResources.getString("PluginTreeDialog.message"); //$NON-NLS-1$
	private static final String S_DIALOG_TEXT = DialogResources.getString("PluginTreeDialog.text"); //$NON-NLS-1$
	private static final String S_DIALOG_FILE_NAME = DialogResources.getString("PluginTreeDialog.fileName"); //$NON-NLS-1$
	private static final String S_DIALOG_FILE_TYPE = DialogResources.getString("PluginTreeDialog.fileType"); //$NON-NLS-1$
	private static final String S_DIALOG_FILE_ALL_FILE_TYPES = DialogResources.getString("PluginTreeDialog.allFileTypes"); //$NON-NLS-1$
	private static final String S_DIALOG_FILE_HTML_FILE_TYPES = DialogResources.getString("PluginTreeDialog.htmlFileTypes"); //$NON-NLS-1$
	
	private Image titleImage = SourceScanPlugin.imageDescriptorFromPlugin(
			SourceScanPlugin.getDefault().getSymbolicName(), 
	"icons/obj16/browse_wiz.gif").createImage(); //$NON-NLS-1$
	
	//JAR files opened for the tree, closed when the dialog closes
	private List<JarFile> openJars = new ArrayList<JarFile>();
	
	//Field containing file name
	Text fileNameArea;	
	
	//Display tree of plug-ins
	TreeViewer pluginTree;
	
	//File path of selection
	String pluginPath;
	
	//Models of active plug-ins
	IPluginModelBase[] models =
		PDECore.getDefault().getModelManager().getActiveModels();
	
	//Extensions to show in tree view;
	List<String> filterExtensions;
	
	//Error message package
	private SystemMessage SM_PATH_MISSING =
    	SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1275"); //$NON-NLS-1$
	/**
	 * Null while the current selection is acceptable; rebuilt on each selection change.
	 */
	SystemMessagePackage errorMessage;
	
	//Labels for the content in the plug-ins
	PluginTreeLabelProvider labelProvider;
	
	/**
	 * Constructor
	 * @param shell the shell to use for the dialog
	 */
	public PluginTreeDialog(Shell shell) {
		
		super(shell);
		
		filterExtensions = new ArrayList<String>();
		
		errorMessage = null;
		
		labelProvider = new PluginTreeLabelProvider();
	}
	
	/**
	 * Convenience method for obtaining the target home
	 * @return String containing the target home path
	 */
	private String getTargetHome() {
		
		Preferences preferences = PDECore.getDefault().getPluginPreferences();
		
		return preferences.getString("platform_path"); //$NON-NLS-1$
	}
	
	/**
	 * Creates the dialog area of the JAR and folder plug-in tree
	 * @param parent the parent composite container
	 * @return Control the dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		
		setTitle(S_DIALOG_TITLE);
		setMessage(S_DIALOG_MESSAGE);
		getShell().setText(S_DIALOG_TEXT);
		setTitleImage(titleImage);
		
		Composite composite = (Composite) super.createDialogArea(parent);

		//Create tree view
		pluginTree = CommonControls.createTreeViewer(composite);
		pluginTree.setContentProvider(new PluginTreeContentProvider());
		pluginTree.setLabelProvider(labelProvider);
		//Auto-expand to 2 levels
		pluginTree.setAutoExpandLevel(2);
		pluginTree.addSelectionChangedListener(this);

		if (pluginTree != null && pluginTree.getControl() != null) {
			
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = 400;
			gridData.widthHint = 400;
			pluginTree.getControl().setLayoutData(gridData);	
		}

		// Holds all models, whereas the field of the same name holds only active ones for the
		// selection lookup.
		IPluginModelBase[] models =
			PDECore.getDefault().getModelManager().getAllModels();

		// Lowercased so the contains tests against lowercased install locations ignore case.
		String home = (getTargetHome() + "\\plugins" //$NON-NLS-1$
				).toLowerCase();
		
		//Shared plug-in location, if any
		String shared = System.getProperty("osgi.syspath"); //$NON-NLS-1$
		
		if (shared != null) {
			
			// Converted to OS separators and lowercased so it matches install locations the same
			// way as home.
			shared = new Path(shared).toOSString().toLowerCase();
		} else {
			
			shared = home;
		}
		
		
		// Any exception in this block skips everything after it, including setInput and creation
		// of fileNameArea and the file-type combo.
		try {
			
			List<Object> jarFileList = new ArrayList<Object>();
			List<Object> inputList = new ArrayList<Object>();
			
			for (int i = 0; i < models.length; i++) {
				
				IPluginModelBase plugin = models[i];
				String location = (plugin.getInstallLocation()).toLowerCase();
				
				//Not a JAR inside the plug-in locations
				if ((!location.contains(home) && !location.contains(shared)) || 
						(!location.contains(".jar"))) { //$NON-NLS-1$
									
					//Plug-in directory inside the plug-in locations
					if (((location.contains(home) || location.contains(shared)) && 
							 !location.contains(".jar"))) { //$NON-NLS-1$
						
						File pluginDirectory = new File(plugin.getInstallLocation());
										
						if (pluginDirectory != null) {
											
							jarFileList.add(pluginDirectory);
						}
					}
				}
				else {
					
					// Opened with the original-case location, not the lowercased copy.
					// JarFile.getName later returns this string, and selectionChanged matches it
					// against install locations.
					JarFile jarFile = new JarFile(plugin.getInstallLocation());
					openJars.add(jarFile);
					
					jarFileList.add(jarFile);
				}
			}
			
			//Create comparator for JAR files and plug-in directories
			Comparator<Object> jarComparator = new Comparator<Object>() {
				
				// Directories sort ahead of JARs. Files compare by File.compareTo, JARs by name
				// ignoring case.
				public int compare(Object o1, Object o2) {
					
					//o1 is null and o2 is also null. Equal.
					if (o1 == null && o2 == null) {
						
						return 0;
					}
					
					//o1 is null, but o2 is not null. o1 should be 
					//first so o2 is greater than o1.
					if (o1 == null) {
						
						return -1;
					}
					
					//o1 not null, but o2 is null. o1 should be second so
					//o1 is greater than o2.
					if (o2 == null) {
						
						return 1;
					}
					
					//We can safely perform logic knowing o1 and o2 are not null
					
					//Files are listed first
					if (o1 instanceof File) {
						
						if (o2 instanceof File) {
							
							return ((File) o1).compareTo((File) o2);
						}
						
						//File is always ranked above non-File
						return -1;
					}
					else if (o2 instanceof File) {
						
						return 1;
					}
					
					//JarFile files are sorted by name
					if (o1 instanceof JarFile && o2 instanceof JarFile) {
						
						return ((JarFile) o1).getName().compareToIgnoreCase(
								((JarFile) o2).getName());
					}
				
					return 0;
				}
			};
			
			//Order list based on the comparator just defined
			Collections.sort(jarFileList, jarComparator);
			
			
			//Add any projects to the view for the tree
			ArrayList<Project> projectList = new ArrayList<Project>();
			
			IProject[] projects = PDEPlugin.getWorkspace().getRoot().getProjects();
			
			for (IProject project : projects) {
				
				//Filter out RemoteSystemsTempFiles from the content provider
				if (!project.getName().equals("RemoteSystemsTempFiles")){ //$NON-NLS-1$
					
					// Cast to the internal Project class; selectionChanged tests for Project to
					// recognise a project selection.
					projectList.add((Project) project);
				}
			}
			
			//We have projects and JARs, but not local files outside the workspace		
			if (projectList.size() > 0) {
				
				inputList.add(projectList);
			}
			
			if (jarFileList.size() > 0) {
				
				inputList.add(jarFileList);
			}
			
			pluginTree.setInput(inputList);
			
			
			
			//Add blank label
			CommonControls.createLabel(composite, ""); //$NON-NLS-1$
			
			//Create file part (e.g. file name and type)
			Composite fileArea = CommonControls.createComposite(composite, 3, false);
			CommonControls.createLabel(fileArea, S_DIALOG_FILE_NAME);
			fileNameArea = CommonControls.createTextField(fileArea, 1);
			fileNameArea.setEditable(false);
			fileNameArea.setEnabled(false);
			
			if (pluginPath != null) {
				
				fileNameArea.setText(pluginPath);
			}
			
			CommonControls.createLabel(fileArea, ""); //$NON-NLS-1$
			
			CommonControls.createLabel(fileArea, S_DIALOG_FILE_TYPE);
			Combo fileTypeBox = CommonControls.createCombo(fileArea, true);
			// The index order matters: widgetSelected treats 0 as HTML only and 1 as all files.
			fileTypeBox.add(S_DIALOG_FILE_HTML_FILE_TYPES, 0);
			fileTypeBox.add(S_DIALOG_FILE_ALL_FILE_TYPES, 1);
			fileTypeBox.select(0);
			fileTypeBox.addSelectionListener(this);
		} catch (Exception e) {
			
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString( "pluginTreeDialog" )); //$NON-NLS-1$
		
		return composite;
	}
	
	/**
	 * Create the dialog button bar
	 * @param parent the parent composite for the button bar
	 * @return Control the button control
	 */
	protected Control createButtonBar(Composite parent) {

		Control c = super.createButtonBar(parent);
		// OK stays disabled until selectionChanged accepts a selection.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		
		return c;
	}
	
	/**
	 * Closes the dialog and releases the opened JAR files and the title image
	 * @return boolean true if the dialog was closed
	 */
	public boolean close() {
		
		boolean closed = super.close();
		if (closed) {
			
			for (JarFile jar : openJars) {
				try {
					jar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			openJars.clear();
			titleImage.dispose();
		}
		
		return closed;
	}
	
	/**
	 * Gets the IWorkbenchAdapter for a specified element.
	 * @param o the element for which to get the IWorkbenchAdapter.
	 * @return the IWorkbenchAdapter for the specified element.
	 */
	protected final IWorkbenchAdapter getAdapter(Object o) {
	    
		return Adapters.adapt(o,IWorkbenchAdapter.class);
	}

	/**
	 * OnSelectionChanged method
	 * @param event stores the selection
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		String fileNameLabel = ""; //$NON-NLS-1$
		
		if (event != null) {
			
			//If extensions are filtered, no leaf items can be selected.
			if (!filterExtensions.isEmpty()) {
				
				errorMessage =
					new SystemMessagePackage(SM_PATH_MISSING, null);
				errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				super.getOKButton().setEnabled(false);
			}
			else {
				
				errorMessage = null;
				super.getOKButton().setEnabled(true);
			}
			
			// Shows the error, or re-enables OK when the message is null.
			handleCompositeUpdated(errorMessage);
			
			ISelection currentISelection = pluginTree.getSelection();
			
			if (currentISelection instanceof StructuredSelection) {
						
				StructuredSelection sSelection = (StructuredSelection) currentISelection;
				
				if (sSelection.getFirstElement() != null) {
					
					//Parameter is the tree root
					if (sSelection.getFirstElement() instanceof ArrayList) {
						
						errorMessage =
							new SystemMessagePackage(SM_PATH_MISSING, null);
						errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
						super.getOKButton().setEnabled(false);
						pluginPath = null;
						
						fileNameLabel = labelProvider.getText(sSelection.getFirstElement());
					}
					//Parameter is a JAR file or an Eclipse project
					else if ((sSelection.getFirstElement() instanceof JarFile) ||
							 (sSelection.getFirstElement() instanceof Project) )
					{
						errorMessage =
							new SystemMessagePackage(SM_PATH_MISSING, null);
						errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
						pluginPath = null;
						fileNameLabel = labelProvider.getText(sSelection.getFirstElement());
					}
					//Parameter is an entry within a JAR file
					else if (sSelection.getFirstElement() instanceof PluginEntry) {
						
						PluginEntry pluginElement = (PluginEntry) sSelection.getFirstElement();
						pluginElement.getName();
						
						if (pluginElement.parentFile != null) {
							
							// A JarFile name equals the install location it was opened from, so
							// this finds the owning plug-in. For example, id "a.b" and entry
							// "plugin.xml" give "a.b/plugin.xml".
							for (IPluginModelBase plugin : models) {
								String location = plugin.getInstallLocation();
								if (pluginElement.parentFile.getName().equals(location)) {
									pluginPath = plugin.getPluginBase().getId()
									  				+ "/" + pluginElement.pluginElement.getName();  //$NON-NLS-1$
									
									fileNameLabel = pluginPath;
								}
							}
						}
					}
					
					// Shown again because the root case may have replaced the message.
					handleCompositeUpdated(errorMessage);
					
					// Workspace resources are resolved through their adapter's parent. A Project
					// parent gives "project/label".
					IWorkbenchAdapter adapter = getAdapter(sSelection.getFirstElement());
					if (adapter != null) {
						
						Object parent = adapter.getParent(sSelection.getFirstElement());
						if (parent != null && parent instanceof Project) {
							
							Project parentProj = (Project) parent;
							
							pluginPath = parentProj.getName() + "/" + //$NON-NLS-1$
					  		adapter.getLabel(sSelection.getFirstElement());
							
							fileNameLabel = pluginPath;
						}
						else if (parent != null && parent instanceof Folder) {
							
							Folder folder = (Folder) parent;
							
							pluginPath = sSelection.getFirstElement().toString();
							
							pluginPath = pluginPath.substring(2, pluginPath.length());
							
							fileNameLabel = pluginPath;
						}
					}
					else if (sSelection.getFirstElement() instanceof File)	
					{
						File pluginElement = (File) sSelection.getFirstElement();
						pluginElement.getName();
						
						pluginPath = pluginElement.getPath();
						
						String parentPath = "";  //$NON-NLS-1$
						String parentPlugin = "";  //$NON-NLS-1$
						
						// For each plug-in, walks up from the selection until a path equals its
						// install location. The inner loop stops at the file-system root.
						for (IPluginModelBase plugin : models) {
							
							String location = plugin.getInstallLocation();
							
							File pluginParent = pluginElement;
							while (pluginParent.getParent() != null) {
								
								if (pluginParent.getPath().equals(location)) {
									
									parentPath = pluginParent.getPath();
									parentPlugin = plugin.getPluginBase().getId();
									break;
								}
								
								pluginParent = pluginParent.getParentFile();
							}
							
							// Plug-ins are skipped until some install location has matched an
							// ancestor.
							if (parentPath == "") { //$NON-NLS-1$
								
								continue;
							}
							else if (pluginElement.getPath().equals(location)) {
								
								//The selection is the plug-in directory itself
								pluginPath = parentPlugin;
								
								break;
							}
							
							// Example: parentPath "/e/plugins/p_1", selection
							// "/e/plugins/p_1/doc/a.html" and id "p" give "p/doc/a.html". The +1
							// drops the separator after parentPath.
							pluginPath = parentPlugin 
									+ "/" //$NON-NLS-1$
									+  pluginElement.getPath().substring(parentPath.length()+1,  
											pluginElement.getPath().length());
							
							//If it is a directory, it should be truncated without file separator (e.g. /)
							if (pluginPath.endsWith("/") || pluginPath.endsWith("\\")) { //$NON-NLS-1$
								
								pluginPath = pluginPath.substring(0, pluginPath.length()-1);
							}
							else {
								
								// Backslashes become '/' so the path uses the same separator as
								// the JAR case.
								pluginPath = pluginPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
							}
							
							break;
						}
						
						fileNameLabel = pluginPath;
					}
				}
			}
		}
		
		//If the file extension is valid, select those items only
		if (!filterExtensions.isEmpty()) {
			
			for (String extension : filterExtensions) {
				
				if (pluginPath != null && pluginPath.endsWith("." + extension)) { //$NON-NLS-1$
					
					setMessage(S_DIALOG_MESSAGE);
					super.getOKButton().setEnabled(true);
				}
					
			}
		}
		
		// Runs even for a null event, so fileNameArea must exist by then.
		fileNameArea.setText(fileNameLabel);
	}
	
	/**
	 * Get the string reference to the file selected
	 * in the field
	 * @return String file path
	 */
	public String getPluginPath() {
		
		// Null until a selection resolves to a path, and again after a root group is selected.
		return pluginPath;
	}
	
	/**
	 * The filter function only allows the specified extensions to
	 * be part of selection
	 * @param extensions the list of the allowed extensions (without period)
	 */
	public void setFilterSelection(List<String> extensions) {
		
		// Stored as given, not copied. It must be non-null because selectionChanged calls isEmpty
		// on it. A "." is prepended to each extension when matching.
		filterExtensions = extensions;
	}

	/**
	 * When the composite is updated, this function is invoked.
	 * @param errorMessage the error message to display, or null if there is none.
	 */
	public void handleCompositeUpdated(SystemMessagePackage errorMessage) {
		
		// A null message also re-enables OK, so a caller must pass a message to keep OK disabled.
		if (errorMessage != null) {
			
			errorMessage.displayInTitleAreaDialog(this);
			super.getOKButton().setEnabled(false);
		} else {
		
			super.getOKButton().setEnabled(true);
		}
	}

	/**
	 * widgetDefaultSelected required for SelectionListener
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {		
	}

	/**
	 * Selects some action for the content provider to perform.
	 */
	public void widgetSelected(SelectionEvent arg0) {
		
		if (arg0.getSource() instanceof Combo) {
			
			Combo widget = (Combo) arg0.getSource();
			// The indexes follow the add order used in createDialogArea.
			int option = widget.getSelectionIndex();
			
			//Show all Files
			if (option == 1) {
				
				((PluginTreeContentProvider) 
					  pluginTree.getContentProvider()).showAllFiles(true);
				// refresh makes the viewer query the content provider again under the new filter
				// mode.
				pluginTree.refresh();
			}
			
			//Show only HTML Files
			else if (option == 0) {
			
				((PluginTreeContentProvider) 
						pluginTree.getContentProvider()).showAllFiles(false);
				pluginTree.refresh();
			}
		}	
	}
}
