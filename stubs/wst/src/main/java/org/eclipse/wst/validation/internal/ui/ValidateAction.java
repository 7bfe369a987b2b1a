/*
 * Stand-in for the WST Validate pop-up action: checks that each selected .wsdl, .wsil, .xsd or .xml
 * file is well-formed XML, shows the problems as markers on the file and reports the result.
 */
package org.eclipse.wst.validation.internal.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.xml.sax.SAXParseException;

public class ValidateAction extends SelectionListenerAction
{
	public static final String MARKER_TYPE = "org.eclipse.wst.validation.problemmarker"; //$NON-NLS-1$

	private static final String[] EXTENSIONS = { "wsdl", "wsil", "xsd", "xml" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** keeps the selection the action validates */
	protected IActionDelegate delegate = new IActionDelegate() {
		public void run(IAction action)
		{
		}

		public void selectionChanged(IAction action, ISelection selection)
		{
			current = selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null;
		}
	};

	private IStructuredSelection current;

	public ValidateAction()
	{
		super("Validate"); //$NON-NLS-1$
	}

	protected boolean updateSelection(IStructuredSelection selection)
	{
		delegate.selectionChanged(this, selection);
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			if (getResource(i.next()).length == 0) {
				return false;
			}
		}
		return !selection.isEmpty();
	}

	/** @return the files to validate for a selected object: itself where it is a file */
	protected IResource[] getResource(Object selected)
	{
		return selected instanceof IFile ? new IResource[] { (IResource) selected } : new IResource[0];
	}

	/** @return the selected objects that are not workspace resources */
	protected List getSelectedNonResources()
	{
		List<Object> result = new ArrayList<Object>();
		if (current != null) {
			for (Iterator<?> i = current.iterator(); i.hasNext();) {
				Object o = i.next();
				if (!(o instanceof IResource)) {
					result.add(o);
				}
			}
		}
		return result;
	}

	public void run()
	{
		if (current == null) {
			return;
		}
		int files = 0, problems = 0;
		for (Iterator<?> i = current.iterator(); i.hasNext();) {
			for (IResource resource : getResource(i.next())) {
				if (resource instanceof IFile && validates((IFile) resource)) {
					files++;
					problems += validate((IFile) resource);
				}
			}
		}
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Validation", //$NON-NLS-1$
				problems == 0 ? "Validation of " + files + " file(s) found no problems." //$NON-NLS-1$ //$NON-NLS-2$
						: "Validation of " + files + " file(s) found " + problems + " problem(s); see the Problems view."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static boolean validates(IFile file)
	{
		for (String e : EXTENSIONS) {
			if (e.equalsIgnoreCase(file.getFileExtension())) {
				return true;
			}
		}
		return false;
	}

	/** @return the number of problems found (0 or 1: parsing stops at the first) */
	private static int validate(IFile file)
	{
		try {
			file.deleteMarkers(MARKER_TYPE, true, IResource.DEPTH_ZERO);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			try {
				factory.newDocumentBuilder().parse(file.getLocation().toFile());
				return 0;
			} catch (SAXParseException e) {
				IMarker marker = file.createMarker(MARKER_TYPE);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.MESSAGE, e.getMessage());
				marker.setAttribute(IMarker.LINE_NUMBER, e.getLineNumber());
				return 1;
			}
		} catch (CoreException e) {
			return 1;
		} catch (Exception e) {
			try {
				IMarker marker = file.createMarker(MARKER_TYPE);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.MESSAGE, String.valueOf(e.getMessage()));
			} catch (CoreException ce) {
				// the problem is still counted
			}
			return 1;
		}
	}
}
