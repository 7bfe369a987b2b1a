/*
 * Builds a read-only information page from a TPF resource element, laid out as a three-column grid
 * of label and value rows. The rows show the type, the location and, for files and folders, the
 * size in bytes. A separator follows, then the last-modified date. For files and folders, three
 * disabled checkboxes then reflect read-only, remote and synchronized state. The static helpers
 * chooseType and setDateStringValue turn a resource into its type label and formatted date, and
 * both return null when there is nothing to show. Values are read once when the page is created,
 * and nothing is ever written back.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.CommonControls;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class is used to show information about a TPF resource
 * (project, filter, folder or file).
 */
public class
InfoPropertyPage extends PropertyPage implements IWorkbenchPropertyPage
{

	/**
	 * The type labels are resolved from the resource bundle once, at class initialization.
	 */
	public static final String FILE_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.0"); //$NON-NLS-1$
	public static final String FOLDER_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.1"); //$NON-NLS-1$
	public static final String FILTER_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.2"); //$NON-NLS-1$
	public static final String PROJECT_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.3"); //$NON-NLS-1$

	private Button syncCheck; 
	private Button remoteCheck;
	private Button readOnlyCheck;
	
	/**
	 * Set from the page element in createContents and read there for every row.
	 */
	AbstractTPFResource resource;
	
	/**
	 * Constructor
	 */
	public
	InfoPropertyPage ()
	{
		super ();
	}
	
	protected Control createContents(Composite parent)
	{
		Composite composite = null; 
		Label label = null;
		Label labelValue = null;
		GridLayout gridLayout = null;
		GridData gridData = null;
		String absolute_name = null; 
		
		resource = (AbstractTPFResource) getElement ();
		
		composite = new Composite (parent, SWT.NULL);

		gridLayout = new GridLayout();
		// Each value label spans two columns, so a row is one label plus a value filling the rest.
		// The separator and the checkboxes span all three columns.
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);
		
		label = CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.4")); //$NON-NLS-1$
		labelValue = CommonControls.createLabel(composite, chooseType (resource));
		gridData = (GridData)labelValue.getLayoutData();
		gridData.horizontalSpan = 2;

		label = CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.5")); //$NON-NLS-1$
		// The cast requires the element to be an AbstractTPFRootResource. The local OS path is the
		// default location, and it is replaced below for files and folders.
		absolute_name = ((AbstractTPFRootResource) resource).getLocation().toOSString();
		
		// Display the location for a file and folder as a connection path.
		if (resource instanceof TPFFile) {
			// If there is no connection path, the OS path computed above is kept.
			if (((TPFFile) resource).getFileDescriptionAsConnectionPath() != null)
				absolute_name = ((TPFFile) resource).getFileDescriptionAsConnectionPath().getDisplayName(); 
		}
		else if (resource instanceof TPFFolder) {
			if (((TPFFolder) resource).getFolderDescriptionAsConnectionPath() != null)
				absolute_name = ((TPFFolder) resource).getFolderDescriptionAsConnectionPath().getDisplayName(); 
		}
		
		labelValue = CommonControls.createLabel(composite, absolute_name);
		
		gridData = (GridData)labelValue.getLayoutData();
		gridData.horizontalSpan = 2;
		
		

		if ((resource instanceof TPFFile) || (resource instanceof TPFFolder))
		{
			label = CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.6")); //$NON-NLS-1$
			// The bundle suffix is appended directly to the byte count, so a 512-byte file shows
			// 512 followed by that suffix.
			labelValue = CommonControls.createLabel(composite, resource.getBaseRepresentation ().getFileSizeInBytes () + TPFCoreAccessor.getString("InfoPropertyPage.7")); //$NON-NLS-1$
			gridData = (GridData)labelValue.getLayoutData();
			gridData.horizontalSpan = 2;
		}

		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 3;
		separator.setLayoutData(grid_data);

		label = CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.8")); //$NON-NLS-1$
		// This value is null when the resource has no modification date.
		labelValue = CommonControls.createLabel(composite, setDateStringValue (resource));
		gridData = (GridData)labelValue.getLayoutData();
		gridData.horizontalSpan = 2;

		if ((resource instanceof TPFFile) || (resource instanceof TPFFolder))
		{
			readOnlyCheck = CommonControls.createCheckbox (composite, TPFCoreAccessor.getString("InfoPropertyPage.9")); //$NON-NLS-1$
			gridData = (GridData)readOnlyCheck.getLayoutData();
			gridData.horizontalSpan = 3;
			// Read-only is shown as the inverse of canWrite. Disabling the checkbox makes it
			// display-only.
			readOnlyCheck.setSelection (!resource.getBaseRepresentation ().canWrite ());
			readOnlyCheck.setEnabled (false);
			
			remoteCheck = CommonControls.createCheckbox (composite, TPFCoreAccessor.getString("InfoPropertyPage.10")); //$NON-NLS-1$
			gridData = (GridData)remoteCheck.getLayoutData();
			gridData.horizontalSpan = 3;
			// The box is checked for any location mask other than 1.
			remoteCheck.setSelection (((AbstractTPFRootResource)resource).getLocationMask () != 1);
			remoteCheck.setEnabled (false);
			
			syncCheck = CommonControls.createCheckbox (composite, TPFCoreAccessor.getString("InfoPropertyPage.11")); //$NON-NLS-1$
			gridData = (GridData)syncCheck.getLayoutData();
			gridData.horizontalSpan = 3;
			syncCheck.setSelection (((AbstractTPFRootResource)resource).getIsSynchronized ());
			syncCheck.setEnabled (false);
		}
		
		return composite;
	}

	public static String
	chooseType (AbstractTPFResource resource)
	{
		// Any resource that is not one of these four types yields null.
		if (resource instanceof TPFProject)
			return PROJECT_LABEL;
		else if (resource instanceof TPFProjectFilter)
			return FILTER_LABEL;
		else if (resource instanceof TPFFolder)
			return FOLDER_LABEL;
		else if (resource instanceof TPFFile)
			return FILE_LABEL;
		else
			return null;
	}
	
	public static String
	setDateStringValue (AbstractTPFResource resource)
	{
		DateFormat format = null;
		Date modified_date = resource.getLastModificationDate ();
		
		if (modified_date != null)
		{
			// The date uses the LONG style and the time the MEDIUM style, in the default locale. A
			// new formatter is created on each call.
			format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
			return format.format(modified_date);
		}
		
		return null;
	}
}
