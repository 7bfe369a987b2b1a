package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.webservices.util.WebServicesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jst.ws.internal.common.ResourceUtils;
import org.eclipse.jst.ws.internal.consumption.ui.ConsumptionUIMessages;
import org.eclipse.jst.ws.internal.consumption.ui.wsil.Arguments;
import org.eclipse.jst.ws.internal.consumption.ui.wsil.TableViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.uriresolver.internal.URI;

/**
 * ImportWSILWidgetTPF extends from SimpleWidgetDataContributor class which allows
 * to easily create a "Bridge" between the UI and the action
 */
public class ImportWSILWidgetTPF extends SimpleWidgetDataContributor implements IMessageChangeHandler {

    /**
     * The WSIL file name is kept in a constant.
     */
    private final String INSPECTION_WSIL = "inspection.wsil";
    
    // "Create New WSIL" controls

    private Text wsilText;

    private Button browseButton;

    private TableViewerEditor wsdlList;

    // listener passed in for validating the fields
    private Listener statusListener = null;

    private String wsilLocation;

    private BrowseAreaManager bam = null;

    // variables for checking if errors occur in processing the wsdl urls
    private boolean hasInvalidWSDLURI = false;
    /**
     * The two vectors and their flags are cleared at the start of every getGenWSILArguments call.
     * They describe only the last call.
     */
    private Vector<String> invalidWSDLURIs = new Vector<String>();
    private boolean hasInvalidWSDL = false;
    private Vector<String> invalidWSDLs = new Vector<String>();

    /**
     * Builds the page: WSIL path text, Browse button and a WSDL table, laid out in three columns.
     * It keeps the status listener and returns this class as the WidgetDataEvents.
     */
    public WidgetDataEvents addControls(Composite parent, Listener statusListener) {

        // keep the Listener that is passed in as an input
        this.statusListener = statusListener;

        // Create the help contents
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        parent.setToolTipText(ConsumptionUIMessages.TOOLTIP_WSIL_IMPORT_PAGE);
        helpSystem.setHelp(parent, "generatewsil");


        // "Create New WSIL" controls

        // create a composite with 3 columns for the controls
        Composite composite = CommonControls.createComposite(parent, 3);

        // Add control for WSIL URI.
        CommonControls.createLabel(composite, ConsumptionUIMessages.LABEL_WSIL_URI);
        wsilText = CommonControls.createTextField(composite, 1);
        // Each edit of the WSIL path fires the status listener, which leads to getStatus and fresh
        // validation.
        wsilText.addListener(SWT.Modify, statusListener); // for supporting validation of the field

        // Browse button to browse WSIL file
        browseButton = CommonControls.createPushButton(composite, ActionResources.getString("ImportWSILWidgetTPF.Button.Browse"));

        // create a filter group so that browse button can filter the RESULT by showing all the .wsil files
        FilterGroup filter = new FilterGroup();
        filter.setGroupName(ActionResources.getString("GenerateWSIL.WSIL.Files.Filter.Group"));
        filter.setGroupExtensions("*.wsil");

        // use bam (Browse Area Manager) to associate the browse button with the WSIL text field
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        // Only one WSIL file may be picked, and the list is filtered to *.wsil.
        validator.setAllowMultipleSelection(false);
        validator.setFileFilters(filter);
        // bam copies the browsed path into wsilText. It also holds the path error that getStatus
        // reports.
        bam = new BrowseAreaManager(wsilText, browseButton, validator, this);

        // Add wsdl table control
        Composite wsdlComposite = CommonControls.createComposite(composite);
        // The table composite spans all three columns, so it sits on its own row below the label,
        // text field and button.
        GridData data = (GridData)wsdlComposite.getLayoutData();
        // indicate the layout data to span 3 columns in the parent composite
        data.horizontalSpan = 3;
        CommonControls.createLabel(wsdlComposite, ConsumptionUIMessages.LABEL_WSDL);
        String[] columns = { ConsumptionUIMessages.LABEL_WSDL_URI };
        // The table starts empty. setInitialSelection fills it.
        wsdlList = new TableViewerEditor(wsdlComposite, columns, new ArrayList(), "");

        return this; // returns "this" class, which implements WidgetDataEvents interface.
    }

    // generate error messages when appropriate
    public IStatus getStatus() {
        // The extension check is case-sensitive and comes first. An empty path or "a.WSIL" is an
        // error before bam is asked anything.
        IStatus status = Status.OK_STATUS;

        // see if the WSIL file selected has an extension of *.wsil
        // if it doesn't have a *.wsil extension, report an error
        if (!wsilText.getText().endsWith(".wsil")) {
            status = StatusUtils.errorStatus(ConsumptionUIMessages.PAGE_MSG_INVALID_WSIL_FILE_NAME);
        } else if (bam != null) {
            // make sure that the path is validated before continuing
            bam.forceValidation();
            if (bam.getCurrentError() != null) {
                // if it is not a valid path, then show that error
                SystemMessagePackage msgPkg = bam.getCurrentError();
                status = StatusUtils.errorStatus(msgPkg.getErrorWithInstructions());
            }
        }

        return status;
    }


    /** Initialization call back to set the initial selection in the table.
     * @param selection  contains the current selection in the Remote Systems explorer view
     */
    public void setInitialSelection(IStructuredSelection selection) {
        // pre-selecting the wsdl and wsil files into the table for the user to verify.

        // create an ArrayList to hold the path names of all the wsdl files selected
        ArrayList list = new ArrayList();
        // A null or empty selection leaves the table empty and wsilText unchanged.
        if (selection != null && !selection.isEmpty()) {

            // use Iterator because actions can return multiple selections
            Iterator it = selection.iterator();
            while (it.hasNext()) {
                Object object = it.next(); // returns an object pointed to by an iterator
                // Only workbench files whose extension is exactly "wsdl" are added. TPFFile
                // entries are added without an extension check.
                if ((object instanceof IFile) && (((IFile) object).getFileExtension() != null)
                        && ((IFile) object).getFileExtension().equals("wsdl")) {
                    // the selection is a local workbench wsdl file
                    list.add(((IFile) object).getFullPath().toString()); // use the full path of local wsdl files.
                } else if (object instanceof TPFFile) {
                    // (TPFFile)object is a TPFFile object if user selects remote wsdl file(s)
                    ISupportedBaseItem item = ((TPFFile)(object)).getBaseRepresentation();
                    // Remote files are listed by UNC name, and local ones by drive-letter path.
                    if (item.isRemote()) {
                        list.add(item.getConnectionPath().getUNCName()); // use the UNC name of remote wsdl files.
                    }else{
                        list.add(item.getDriveLetterPath());
                    }
                }
            }

        }

        wsdlList.setInput(list); // set the wsdl files selected into the table
        wsdlList.refresh();

        // automatically provide a default location for the wsil file location
        // if a wsdl file has already been pre-selected
        if (list.size() > 0) {
            // the wsilText needs to be set in case the user wants to
            // see other files or change the name of the file, but we can do a nice
            // thing for most people by pointing them to a default area.
            StringBuffer path = new StringBuffer(list.get(0).toString()); // start from the path of the first wsdl file
            // The last four characters are swapped, assuming the first path ends in "wsdl". For
            // example, "/proj/svc.wsdl" becomes "/proj/svc.wsil".
            int length = path.length(); // get the length of this StringBuffer
            path = path.replace((length - 4), length, "wsil"); // replace the last 4 characters (length -4 to length) with "wsil"
            wsilText.setText(path.toString());
            // The defaulted path is revalidated so that getStatus reports on it without waiting
            // for an edit.
            bam.forceValidation();
        }
    } // end setInitialSelection

    
    // returns an arguments object with the settings that the user has set
    // here, we take the wsil location and wsdl table values provided by the user
    // and send it to WST to process.
    public Arguments getGenWSILArguments() {

        // reset this boolean just in case user went back and changed the selection
        hasInvalidWSDLURI = false;
        // The lists are replaced rather than cleared, so earlier results are not mixed with this
        // run.
        invalidWSDLURIs = new Vector();
        hasInvalidWSDL = false;
        invalidWSDLs = new Vector();
        
        // Builds the WST arguments: one -wsil, one -wsdl per accepted row, and -resolvewsdl. Rows
        // it rejects go to the invalid lists instead.
        Arguments args = new Arguments();
        // get the location of the wsil file from the selected location
        String wsilPath = wsilText.getText();

        // see if we are working with a local/remote/PDE connection path

        if ((ConnectionManager.isDriveLetterPath(wsilPath) || ConnectionManager.isUNC(wsilPath))
            // for remote or local location
        ) {
            try {
                // The path is first mapped to a connection base item. Its local replica is what
                // WST is given.
                ConnectionPath cp = ConnectionManager.createConnectionPath(wsilPath, ConnectionPath.IS_NOT_DIRECTORY);

                // resolve the base item location of wsilPath
                LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(cp,
                                                                                                      false,
                                                                                                      false);
                ISupportedBaseItem bitem = result.getResult();

                // When no base item is found, no -wsil argument is added.
                if (bitem != null)
                {

                    IResource res = bitem.getLocalReplicaDestination(); // the local replica for this WSILPath

                    // pass in the URI of the replicated local file's resource path
                    URI u = URI.createPlatformResourceURI(res.getFullPath().toString());
                    args.add("-wsil", u.toString());
                }
            } catch (InvalidConnectionInformationException e) {
                // If the connection information is rejected, the raw text is passed through.
                e.printStackTrace();
                args.add("-wsil", wsilPath); // otherwise, just pass in the wsilPath
            }
        } else {

            // see if we are sending a regular local file path
            if (wsilPath.indexOf(':') < 0) {
                String fullPath = wsilText.getText(); // get the location specified by the user
                URI u = URI.createPlatformResourceURI(fullPath); // transform the full path description into a URI
                String s = u.toString(); // get the String representation of this URI
                args.add("-wsil", s); // ...and parse it up as something WST can process
            } else {

                // assume it is an HTTP URL
                args.add("-wsil", wsilPath);
            }
        }
        // Every table row is checked. Only rows that pass are added as -wsdl, and the rest are
        // recorded for the caller to report.
        TableItem[] items = wsdlList.getItems(); // get a list of all the URIs the user has specified in the text box
        for (int i = 0; i < items.length; i++) {
            String uri = items[i].getText(0);
            if (!(ConnectionManager.isDriveLetterPath(uri) || ConnectionManager.isUNC(uri))) {
                // local workbench paths are resolved here; URIs containing ':' are passed on as they are
                if (uri.indexOf(':') < 0) {
                    // A workspace path that resolves to no resource is recorded as an invalid URI.
                    IResource res = ResourceUtils.findResource(uri);
                    if (res != null) {
                        // The resource's workspace path is what is wrapped.
                        URI newURI = URI.createPlatformResourceURI(res.getFullPath().toString());
                        args.add("-wsdl", newURI);    
                    } else {
                    	hasInvalidWSDLURI = true;
                    	invalidWSDLURIs.add(uri);
                    }
                } else {
                    // assume it is an HTTP URL
                    args.add("-wsdl", uri);
                }
            } else {
            	// Drive-letter and UNC rows are checked for content first. Any return value other
            	// than 1 or 2 is treated as valid.
            	int wsdlError = WebServicesUtil.checkWSDLValidity(uri);
            	// see if we've got real trouble with this url
            	if (wsdlError == 1) {
            		// we've got a wsdl with an xml error.
            		hasInvalidWSDL = true;
            		invalidWSDLs.add(uri);
            	} else if (wsdlError == 2) {
            		// definitely have a bad uri here
            		hasInvalidWSDLURI = true;
            		invalidWSDLURIs.add(uri);
            	} else {
            		// now we have a valid WSDL document and uri.  See if it can support a file system
            		URI u = WebServicesUtil.createPlatformResourceURI(uri, true);
            		// A null URI means the location could not be mapped, so the row counts as an
            		// invalid URI.
            		if (u != null) {
                		// it didn't have trouble with the file system, so update the list
            			args.add("-wsdl", u);
            			} else {
                    	// we just put this in the list of invalid URIs
	                	hasInvalidWSDLURI = true;
	                	invalidWSDLURIs.add(uri);                			
            		}
            	}
            }
        }
        // Added on every call, with no value.
        args.add("-resolvewsdl", null);

        // Recorded only here, so getWSILLocation returns null until getGenWSILArguments has run.
        wsilLocation = wsilText.getText();

        return args; // return all the arguments
    } // end getGenWSILArguments

    /** @return a String which indicates the place (URL or normal file) from which the WSIL file is created
     */
    public String getWSILLocation() {
        return wsilLocation;
    }

    /** this function is from IMessageChangeHandler.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
    }
    
    /**
     * Only meaningful after getGenWSILArguments.
     */
    public boolean hasInvalidWSDLURIs() {
    	return hasInvalidWSDLURI;
    }
    
    /**
     * One tab-indented line per entry. For example, ["a","b"] gives "\ta\n\tb\n", and no entries
     * gives "".
     */
    public String getInvalidWSDLURIs() {

    	StringBuffer list = new StringBuffer();
    
    	if (invalidWSDLURIs != null) {
    		Iterator iterator = invalidWSDLURIs.iterator();
    		while (iterator.hasNext()) {
    			String name = (String)iterator.next();
    			list.append("\t");
    			list.append(name);
    			list.append("\n");
    		}
    	}
    	
    	return list.toString();
    }

    /**
     * Only meaningful after getGenWSILArguments.
     */
    public boolean hasInvalidWSDLs() {
    	return hasInvalidWSDL;
    }
    
    /**
     * Same format as getInvalidWSDLURIs, with an empty string when nothing failed.
     */
    public String getInvalidWSDLs() {

    	StringBuffer list = new StringBuffer();
    
    	if (invalidWSDLs != null) {
    		Iterator iterator = invalidWSDLs.iterator();
    		while (iterator.hasNext()) {
    			String name = (String)iterator.next();
    			list.append("\t");
    			list.append(name);
    			list.append("\n");
    		}
    	}
    	
    	return list.toString();
    }

}
