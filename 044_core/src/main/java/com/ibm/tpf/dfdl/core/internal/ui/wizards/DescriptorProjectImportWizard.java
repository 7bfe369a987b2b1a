/*
 * The wizard has one page whose tree shows the remote home directory of the TPF project behind the
 * navigator selection, and the user picks files there. On finish, each chosen file's connection
 * path is stored in the inherited filePath field, then addToProjectLoadFile and addToModel run for
 * it in that order, so both read the same path. A SystemMessageException ends the loop, shows its
 * message on the page and keeps the wizard open, while files handled before it stay added.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Imports existing descriptor files of the host into the descriptor project selected in the
 * navigator: the files chosen in the project's remote tree are added to its descriptor load file
 * and shown under the folder of their type.
 */
public class DescriptorProjectImportWizard extends AbstractDescriptorFileWizard {

	/**
	 * Created in addPages; performFinish and the page's own listener read its selection, so it
	 * must exist before Finish can be pressed.
	 */
	private ImportPage importPage;

	public DescriptorProjectImportWizard(ExecutionEvent event) {
		super(event);
		setWindowTitle(TDDTWizardsResources.getString("DescriptorProjectImportWizard.title")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		importPage = new ImportPage();
		addPage(importPage);
	}

	/**
	 * The TPF project of the descriptor project selected in the navigator, or null.
	 */
	private TPFContainer getSelectedProject() {
		// The TPF project is looked up by the label of the selected entry's project entry, so a
		// label that names no TPF project gives null.
		Object selection = getSelectionObject();
		if (selection instanceof AbstractDescriptorNavigatorEntry) {
			ProjectDescriptorNavigatorEntry projectEntry = ((AbstractDescriptorNavigatorEntry) selection).getProjectEntry();
			if (projectEntry != null) {
				return TPFProjectRoot.getInstance().getProject(projectEntry.getLabel());
			}
		}
		return null;
	}

	@Override
	public boolean performFinish() {
		try {
			// filePath is state shared with the inherited methods: each pass overwrites it before
			// the two calls that read it, so the calls must stay inside the loop and in this
			// order.
			for (ISupportedBaseItem file : importPage.getSelectedFiles()) {
				filePath = file.getConnectionPath();
				addToProjectLoadFile();
				addToModel();
			}
		} catch (SystemMessageException e) {
			// The error goes on the page, and returning false keeps the wizard open on it.
			importPage.setErrorMessage(e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	@Override
	public void addToModel() {
		// getSelectionObject must return an AbstractDescriptorNavigatorEntry here; anything else
		// makes the unchecked cast throw a ClassCastException.
		ProjectDescriptorNavigatorEntry projectEntry = ((AbstractDescriptorNavigatorEntry) getSelectionObject()).getProjectEntry();
		// The path's filter chooses the type folder of the project entry that the file is shown
		// under.
		DescriptorProjectNavigatorView.addToDescriptorNavigator(projectEntry, filePath.getFilter(), filePath);
	}

	/**
	 * The remote tree of the project, where the descriptor files to import are chosen.
	 */
	private class ImportPage extends WizardPage {

		private TreeViewer treeViewer;

		ImportPage() {
			super("DescriptorProjectImportPage"); //$NON-NLS-1$
			setTitle(TDDTWizardsResources.getString("DescriptorProjectImportWizard.page.title")); //$NON-NLS-1$
			setDescription(TDDTWizardsResources.getString("DescriptorProjectImportWizard.page.description")); //$NON-NLS-1$
			// Starts incomplete so Finish stays disabled until the selection listener sees at
			// least one file.
			setPageComplete(false);
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			// SWT.MULTI lets several files be imported in one run of the wizard.
			treeViewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.heightHint = 300;
			data.widthHint = 400;
			treeViewer.getControl().setLayoutData(data);
			treeViewer.setContentProvider(new DescriptorProjectImportContentProvider());
			treeViewer.setComparator(new DescriptorProjectImportComparator());
			treeViewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					if (element instanceof ISupportedBaseItem) {
						return ((ISupportedBaseItem) element).getName();
					}
					return super.getText(element);
				}

				public Image getImage(Object element) {
					// Any element that is not a file item, folders included, gets the shared
					// folder icon.
					String key = element instanceof ISupportedBaseItem && !((ISupportedBaseItem) element).isFolder()
							? ISharedImages.IMG_OBJ_FILE : ISharedImages.IMG_OBJ_FOLDER;
					return PlatformUI.getWorkbench().getSharedImages().getImage(key);
				}
			});
			// Selecting only folders leaves the page incomplete, because getSelectedFiles passes
			// folders over.
			treeViewer.addSelectionChangedListener(event -> setPageComplete(!getSelectedFiles().isEmpty()));

			TPFContainer project = getSelectedProject();
			// With no project or no remote home the tree gets no input, so nothing can be selected
			// and the page never completes.
			if (project == null || project.getRemoteHomeDir() == null) {
				setErrorMessage(TDDTWizardsResources.getString("DescriptorProjectImportWizard.noProject")); //$NON-NLS-1$
			} else {
				treeViewer.setInput(new ConnectionPath(project.getRemoteHomeDir()));
			}
			setControl(composite);
		}

		/**
		 * The files selected in the tree (folders are passed over).
		 */
		List<ISupportedBaseItem> getSelectedFiles() {
			List<ISupportedBaseItem> files = new ArrayList<ISupportedBaseItem>();
			IStructuredSelection selection = treeViewer.getStructuredSelection();
			for (Iterator<?> i = selection.iterator(); i.hasNext();) {
				Object element = i.next();
				// Folders are skipped even when selected, so only files reach performFinish.
				if (element instanceof ISupportedBaseItem && !((ISupportedBaseItem) element).isFolder()) {
					files.add((ISupportedBaseItem) element);
				}
			}
			return files;
		}
	}
}
