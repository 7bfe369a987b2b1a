/*
 * Builds a read-only information page for a TPF resource in the Properties dialog. createContents
 * lays out caption/value rows in a three-column grid: type, location, canonical path, size for
 * files and folders, a separator, and the last-modified date. For files and folders it adds three
 * disabled checkboxes showing the read-only, remote and synchronized state. The static helpers
 * chooseType and setDateStringValue take the resource as a parameter and read no page fields, so
 * other code can call them without creating a page.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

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
 * Class that implements the Properties Info Page
 *
 */
public class InfoPropertyPage  extends PropertyPage implements IWorkbenchPropertyPage {
	/**
	 * Resolved from the resource bundle once, when the class loads; chooseType returns one of
	 * these five labels as the type text.
	 */
	public static final String FILE_LABEL =  TPFCoreAccessor.getString("InfoPropertyPage.0"); //$NON-NLS-1$
	public static final String FOLDER_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.1"); //$NON-NLS-1$
	public static final String FILTER_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.2"); //$NON-NLS-1$
	public static final String PROJECT_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.3"); //$NON-NLS-1$
	public static final String SUBPROJECT_LABEL = TPFCoreAccessor.getString("InfoPropertyPage.12"); //$NON-NLS-1$
	
	// GUI elements:
	private Button syncCheck;
	/**
	 * The checkbox fields are assigned only when the resource is a TPFFile or TPFFolder; for any
	 * other resource they stay null.
	 */
	private Button remoteCheck;
	private Button readOnlyCheck;
	
	/**
	 * Set at the start of createContents, so it is null until the page contents have been built.
	 */
	AbstractTPFResource resource;

   /**
     *  @see PropertyPage#createContents(Composite)
     */
	protected Control createContents(Composite parent) 
	{
		// Obtain a reference to the resource being inspected
	    resource = (AbstractTPFResource)getElement();

		// Create a composite to hold the stuff we want to display
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Each row puts a caption in column one and a value spanning columns two and three; the
		// separator and the checkboxes span all three columns.
		layout.numColumns = 3;
		composite.setLayout(layout);
 
		// Create the Info section
	    CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.4")); //$NON-NLS-1$
	    Label typeInfo = CommonControls.createLabel(composite, chooseType(resource));
		((GridData) typeInfo.getLayoutData()).horizontalSpan = 2;
	    CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.5")); //$NON-NLS-1$
	    
	    // Starts as the local OS path and is replaced by the description path's display name only
	    // when a file or folder supplies one, so filters, projects and subprojects always show
	    // their local location.
	    String absolute_name = resource.getLocation().toOSString(); // default
	    ConnectionPath path = null;
	    if (resource instanceof TPFFile)
	    {
	    	path = ((TPFFile)resource).getFileDescriptionAsConnectionPath();
	    }
	    else if (resource instanceof TPFFolder)
	    {
	    	path = ((TPFFolder)resource).getFolderDescriptionAsConnectionPath();
	    }
	    if (path != null)
	    	absolute_name = path.getDisplayName();
	    Label locationInfo = CommonControls.createLabel(composite,absolute_name);
		((GridData) locationInfo.getLayoutData()).horizontalSpan = 2;
		
	    //text for the canonical path
	    CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.canonicalPath")); //$NON-NLS-1$
	    
	    String canonicalPath = resource.getLocation().toOSString(); // default
	    // In disconnected mode the stored description path's absolute name is used, and when
	    // connected the remote file's canonical path is used; if the needed source is null, the
	    // local OS path from above remains.
	    if (resource != null && resource instanceof TPFFile)
		{
			if (((TPFFile)resource).isInDisconnectedMode()&&
					((TPFFile)resource).getFileDescriptionAsConnectionPath() != null )	
				
				canonicalPath = ((TPFFile)resource).getFileDescriptionAsConnectionPath().getAbsoluteName();
			
			else if (!((TPFFile)resource).isInDisconnectedMode() 
					&& ((TPFFile)resource).getBaseIRemoteFile() != null)
				
				canonicalPath = ((TPFFile)resource).getBaseIRemoteFile().getCanonicalPath();
		}
		else if (resource != null && resource instanceof TPFFolder)
		{
			if (((TPFFolder)resource).isInDisconnectedMode()&&
					((TPFFolder)resource).getFolderDescriptionAsConnectionPath() != null )	
				
				canonicalPath = ((TPFFolder)resource).getFolderDescriptionAsConnectionPath().getAbsoluteName();
			
			else if (!((TPFFolder)resource).isInDisconnectedMode() 
					&& ((TPFFolder)resource).getBaseIRemoteFile() != null)
				
				canonicalPath = ((TPFFolder)resource).getBaseIRemoteFile().getCanonicalPath();
		}	     
	    
	    Label canonicalPathInfo = CommonControls.createLabel(composite,canonicalPath);
	    ((GridData) canonicalPathInfo.getLayoutData()).horizontalSpan = 2;
	    
    	// Only show the size for files and folders
    	if (resource instanceof TPFFile || resource instanceof TPFFolder)
    	{
    		CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.6")); //$NON-NLS-1$
    		// The byte count from the base representation is concatenated with a unit suffix from
    		// the bundle.
    		Label sizeInfo = CommonControls.createLabel(composite,
    				resource.getBaseRepresentation().getFileSizeInBytes()+TPFCoreAccessor.getString("InfoPropertyPage.7")); //$NON-NLS-1$
    		((GridData) sizeInfo.getLayoutData()).horizontalSpan = 2;
    	}
	    
	    // A horizontal separator line that fills the full width of all three columns, splitting
	    // the location and size rows from the date and attributes.
	    Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 3;
	    separator.setLayoutData(grid_data);
	    
	    CommonControls.createLabel(composite, TPFCoreAccessor.getString("InfoPropertyPage.8")); //$NON-NLS-1$
	    // setDateStringValue returns null when the resource has no modification date.
	    Label modifiedInfo = CommonControls.createLabel(composite, setDateStringValue(resource));
		((GridData) modifiedInfo.getLayoutData()).horizontalSpan = 2;
	    
    	// Only show the Attributes section for files and folders
    	if (resource instanceof TPFFile || resource instanceof TPFFolder)
    	{
    		readOnlyCheck = CommonControls.createCheckbox(composite,TPFCoreAccessor.getString("InfoPropertyPage.9")); //$NON-NLS-1$
    		((GridData) readOnlyCheck.getLayoutData()).horizontalSpan = 3;
    		// Checked when the base representation reports that it cannot be written; disabling
    		// the box makes it display-only.
    		readOnlyCheck.setSelection(!resource.getBaseRepresentation().canWrite()); 
    		readOnlyCheck.setEnabled(false);
    		
    		remoteCheck = CommonControls.createCheckbox(composite,TPFCoreAccessor.getString("InfoPropertyPage.10")); //$NON-NLS-1$
    		((GridData) remoteCheck.getLayoutData()).horizontalSpan = 3;
    		// a location mask of 1 means the resource is local
    		remoteCheck.setSelection(resource.getLocationMask() != 1);
    		// Disabled like the other attribute checkboxes, so the user cannot toggle it.
    		remoteCheck.setEnabled(false);
    		
    		syncCheck = CommonControls.createCheckbox(composite,TPFCoreAccessor.getString("InfoPropertyPage.11")); //$NON-NLS-1$
     		((GridData) syncCheck.getLayoutData()).horizontalSpan = 3;
    		// Reflects the resource's synchronized flag at the time the page is built; the
    		// checkbox is not updated afterwards.
    		syncCheck.setSelection(resource.getIsSynchronized());
    		syncCheck.setEnabled(false);
    	}
	    
		return composite;
	
	}
 
	/**
	 * Helper method to determine the type of the resource.
	 * @return String
	 */
	public static String chooseType(AbstractTPFResource resource)
	{
		// who is the node?
		if (resource instanceof TPFProject) {
			// The first instanceof test that matches decides the label, so the order of these
			// tests matters for a resource that satisfies more than one of them.
			return PROJECT_LABEL;
		}
		else if (resource instanceof TPFSubproject) {
			return SUBPROJECT_LABEL;
		}
		else if (resource instanceof TPFProjectFilter) {
			return FILTER_LABEL;	
		}
		else if (resource instanceof TPFFolder) {
			return FOLDER_LABEL;
		}
		else if (resource instanceof TPFFile) {
			return FILE_LABEL;
		}

		// Any other resource type has no type label, so the caller receives null.
		return null; // no label
	}
	
	/**
	 * Helper method to format and Return the date,
	 * or null if the resource has no modification date.
	 * @return String
	 */
	public static String setDateStringValue(AbstractTPFResource resource)
	{
		String dateString = null;

		Date modified_date = resource.getLastModificationDate(); //get value from object
		// With no modification date the method skips formatting and returns null.
		if(modified_date != null)
		{
			// Long date style with medium time style in the default locale, so the text differs
			// from one user locale to another.
			DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
			dateString = dateFormat.format(modified_date);
		}

		return dateString;
	}
}
