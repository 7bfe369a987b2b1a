package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.RunnablePromptIPWithReturn;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.util.IPAddressValidator;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * Description: Action used to deploy deployment descriptor files existing in Open Edition Folder
 *
 *
 */
public class DeployDeploymentDescriptorAction extends TPFSelectionListenerAction {

    // static map of remote systems host names (even aliases) to userids 
    private static HashMap<String, String> systemUseridMap;


    /**
     * Constructor for DeployDeploymentDescriptorAction.
     */
    public DeployDeploymentDescriptorAction() {
        this(ActionResources.getString("DeployDeploymentDescriptorAction.name"), //$NON-NLS-1$
            1);
    }

    /**
     * Constructor for DeployDeploymentDescriptorAction.
     * @param text 
     * @param selectionMode 
     */
    public DeployDeploymentDescriptorAction(final String text, final int selectionMode) {
        this(text, selectionMode, null, null);
    }

    /**
     * Constructor for DeployDeploymentDescriptorAction.
     * @param text 
     * @param selectionMode 
     * @param viewer 
     * @param sh 
     */
    public DeployDeploymentDescriptorAction(String text, int selectionMode, TreeViewer viewer,
        Shell sh) {
        super(text, selectionMode, viewer, sh);
        super.setAllowOnMultipleSelection(true);
        super.setAllowOnNoSelection(false);
        if (systemUseridMap == null) {
            systemUseridMap = new HashMap<String, String>();
        }
    }

    /*
    * (non-Javadoc)
    * @see org.eclipse.jface.action.IAction#getEnabledImage()
    */
    public ImageDescriptor getEnabledImage() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#runWithEvent(org.eclipse.swt.widgets.Event)
     */
    public void runWithEvent(final Event event) {

        Job j = new Job(ActionResources.getString("DeployDeploymentDescriptorAction.job")) { //$NON-NLS-1$

            /* (non-Javadoc)
             * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
             */
            protected IStatus run(IProgressMonitor pm) {

                MenuEditorEvent mEvent = null;
                TargetSystemObject tsObj = null;
                String tpfIP = "?"; //$NON-NLS-1$
                FTPClient ftpClient = null;

                if (event instanceof MenuEditorEvent) {
                    mEvent = (MenuEditorEvent) event;
                }

                TPFWebServicesPlugin.writeTrace(getClass().getName(),
                    "Transfer DD file Action Started", //$NON-NLS-1$
                    100, Thread.currentThread());

                // run on the selection:
                Vector selected_resources = getSelectedTPFItems();
                if (selected_resources != null && !selected_resources.isEmpty()
                    && selected_resources.get(0) instanceof TPFFile) {
                    TPFFile tpfFile = (TPFFile) selected_resources.get(0);
                    if (mEvent != null) {
                        tsObj = tpfFile.getTargetSystem(mEvent.getTargetEnvironmentName());
                    }
                    //get the currently selected target system
                    if (tsObj == null) {
                        tsObj = tpfFile.getCurrentTargetSystem();
                    }
                    tpfIP = getTPFIPAddress(tsObj);
                    // only ftp when the tpf system IP is known
                    if (tpfIP != null && tpfIP.length() > 0 && !tpfIP.equals("?")) { //$NON-NLS-1$
                        // make ftp client
                        ftpClient = setupFTPClient(tpfIP);
                    }

                }

                if (pm.isCanceled()) {
                    if (ftpClient != null && ftpClient.isConnected()) {
                        try {
                            ftpClient.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return Status.CANCEL_STATUS;
                }

                if (ftpClient != null && ftpClient.isConnected()) {
                    // loop through the resources and deploy each selected file
                    int i;
                    for (i = 0; i < selected_resources.size(); i++) {
                        Object current = selected_resources.elementAt(i);
                        if (current instanceof TPFFile) {
                            TPFFile tpfFile = (TPFFile) current;
                            String fileName = tpfFile.getName();
                            if (fileName != null
                                && (fileName.endsWith(".evspec.xml") || fileName.endsWith(".evda.xml") //$NON-NLS-1$ //$NON-NLS-2$
                                    || fileName.endsWith(".tdm.xml") || //$NON-NLS-1$
                                    fileName.endsWith(".ilr.xml") || fileName.endsWith(".ept.xml"))) { //$NON-NLS-1$ //$NON-NLS-2$
                                // bewodm files can not transfer via ftp
                                TPFCommonConsole.write(NLS.bind(ActionResources
                                    .getString("DeployDeploymentDescriptorAction.bewodmNotFTP"), //$NON-NLS-1$
                                    fileName));
                            } else {
                                // transfer the file
                                TPFWebServicesPlugin.writeTrace(getClass().getName(),
                                    "Deploying web service deployment descriptor file " //$NON-NLS-1$
                                        + tpfFile.getName(), 100, Thread.currentThread());
                                ftpFile(tpfFile, tpfIP, ftpClient, true, pm);
                            }
                        }
                    }

                    try {
                        ftpClient.logout();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ftpClient.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                TPFWebServicesPlugin.writeTrace(getClass().getName(),
                    "Deploy Deployment Descriptor Action Finished", //$NON-NLS-1$
                    100, Thread.currentThread());
                return Status.OK_STATUS;
            }
        };
        j.setUser(true);
        j.schedule();
    }

    /**
     * Check descriptor to see what type it is, and then change directory based
     * on the type of DD file that is about to be sent.
     */
    private void checkAndChangeDirectory(String tpfIP, File tpfFile, FTPClient ftpClient)
        throws IOException, SAXException {
        DocumentBuilder db = getDocumentBuilder();
        if (db != null) {
            Document document = db.parse(tpfFile);

            if (document != null) {

                Element rootTag = document.getDocumentElement();
                String localName = null;
                if (rootTag != null) {
                    localName = rootTag.getLocalName();
                }

                // if BEWODM type file
                if (localName != null
                    && (localName.equals("eventDispatchAdapterSpecification") //$NON-NLS-1$
                        || localName.equals("eventSpecification") //$NON-NLS-1$
                        || localName.equals("EndpointGroup") //$NON-NLS-1$
                        || localName.equals("JRulesAdapter") //$NON-NLS-1$
                        || localName.equals("ObjectList") //$NON-NLS-1$
                    || localName.equals("Object"))) { //$NON-NLS-1$

                    // change into each directory, creating it if it does not exist
                    createAndChangeDirectory(ftpClient, "sys"); //$NON-NLS-1$
                    createAndChangeDirectory(ftpClient, "tpf_pbfiles"); //$NON-NLS-1$
                    createAndChangeDirectory(ftpClient, "tpf-fdes"); //$NON-NLS-1$

                    // if TPFWS type file
                } else {
                    // before transferring the file, check if the target directory exists.  If
                    // it doesn't, then create it.  This will create new directories for soap message
                    // handler names.
                    if (!createAndChangeIntoTPFWSDir(tpfIP, ftpClient)) {
                        // couldn't create the directory on the TPF side, do not deploy this file
                        throw new IOException(ftpClient.getReplyString());
                    }

                    if (localName != null
                        && localName.equals("SOAPMessageHandlerExtensionFile")) { //$NON-NLS-1$

                        NodeList nodeList = rootTag.getElementsByTagNameNS(
                            "http://www.ibm.com/xmlns/prod/ztpf/soap", //$NON-NLS-1$
                            "SOAPMessageHandlerName"); //$NON-NLS-1$
                        if (nodeList != null && nodeList.getLength() > 0) {
                            Element soapMessageHanderNameTag = (Element) nodeList.item(0);
                            if (soapMessageHanderNameTag != null) {

                                Node text = soapMessageHanderNameTag.getFirstChild();
                                if (text != null) {
                                    String soapMessageHanderName = text.getNodeValue();
                                    createAndChangeDirectory(ftpClient, "ext"); //$NON-NLS-1$
                                    createAndChangeDirectory(ftpClient, soapMessageHanderName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Change into the given folder, creating it first if it does not exist.
     *
     * @throws IOException with the server's reply if the working directory could not be changed
     */
    private void createAndChangeDirectory(FTPClient ftpClient, String folderName)
        throws IOException {
        if (!ftpClient.changeWorkingDirectory(folderName)) {
            ftpClient.mkd(folderName);
        }
        if (!ftpClient.changeWorkingDirectory(folderName)) {
            // couldn't create the directory on the TPF side, do not deploy this file
            throw new IOException(ftpClient.getReplyString());
        }
    }

    /**
     * Returns a new DOM DocumentBuilder.  DocumentBuilders
     * are not thread-safe.  We use this to parse DD files
     *
     * @return the new DocumentBuilder or null
     */
    private DocumentBuilder getDocumentBuilder() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringElementContentWhitespace(true);
            dbf.setNamespaceAware(true);
            // do not resolve external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$

            return dbf.newDocumentBuilder();
        } catch (Exception e) {
            // can't reasonably proceed, return null
            TPFCorePlugin.writeTrace(getClass().getName(),
                "Could not get a DocumentBuilder.", //$NON-NLS-1$
                10, Thread.currentThread());
        }
        return null;
    }

    /**
     * Set up the FTP client and login to host.
     *
     * @param tpfIP  IP address of the tpf system
     *
     * @return FTPClient, or null if the server did not accept the connection
     */
    private FTPClient setupFTPClient(String tpfIP) {
        // initialize the client
        FTPClient client = new FTPClient();
        try {
            // connect to server
            client.connect(tpfIP);

            // check to see if we've successfully connected
            int reply = client.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                client.disconnect();
                // there has been an error
                TPFWebServicesPlugin.getDefault().writeMsg(client.getReplyString());
                return null;
            }

            // attempt to login to server:
            // first get the sign on information
            SystemSignonInformation signOnInfo = getAuthenticationInfo(tpfIP);

            if (signOnInfo != null) {
                String userid = signOnInfo.getUserId();
                String password = signOnInfo.getPassword();
                if (userid != null && password != null) {
                    // login
                    if (!client.login(userid, password)) {
                        SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage(
                            "TPFW1006"); //$NON-NLS-1$
                        msg.makeSubstitution(tpfIP);
                        TPFWebServicesPlugin.getDefault().writeMsg(msg);
                        // login failed, so disconnect client
                        client.disconnect();
                    }
                } else { // userid or password is null
                    SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage(
                        "TPFW1006"); //$NON-NLS-1$
                    msg.makeSubstitution(tpfIP);
                    TPFWebServicesPlugin.getDefault().writeMsg(msg);
                    client.disconnect();
                }
            } else {
                SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1006"); //$NON-NLS-1$
                msg.makeSubstitution(tpfIP);
                TPFWebServicesPlugin.getDefault().writeMsg(msg);
                client.disconnect();
            }

        } catch (SocketException e) {
            SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1007"); //$NON-NLS-1$
            msg.makeSubstitution(tpfIP, e.getMessage());
            TPFWebServicesPlugin.getDefault().writeMsg(msg);
        } catch (IOException e) {
            SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1007"); //$NON-NLS-1$
            msg.makeSubstitution(tpfIP, e.getMessage());
            TPFWebServicesPlugin.getDefault().writeMsg(msg);
        }

        return client;
    }

    /*
     * FTP the file to the TPF system.
     */
    private void ftpFile(TPFFile tpfFile, final String tpfIP,
        FTPClient ftpClient, boolean binary, IProgressMonitor pm)
    {
        IFile replica = tpfFile.getBaseRepresentation().getLocalReplica();

        if (replica != null && replica.exists()) {
            final File file = new File(replica.getLocation().toString());
            String wd = null;
            try {
                // record current working directory
                wd = ftpClient.printWorkingDirectory();

                // just to be safe... before transferring the file, check the file once again
                // and if need be, change into the appropriate directory
                checkAndChangeDirectory(tpfIP, file, ftpClient);

                // this is a work-around for the fact that only final variables can be returned
                // to the inner class method
                final boolean[] okToContinue =
                    new boolean[1];
                okToContinue[0] = true;

                // check again for cancel:
                if (pm.isCanceled()) {
                    return;
                }

                // if the file already exists, bring up prompt offering the option of overwriting the file
                if (fileExists(tpfFile, ftpClient)) {
                    final String prompt = NLS.bind(ActionResources
                        .getString("DeployDeploymentDescriptorAction.promptToOverwrite.prompt"), //$NON-NLS-1$
                        tpfFile.getName(), tpfIP);
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            okToContinue[0] = MessageDialog.openQuestion(getShell(),
                                ActionResources
                                    .getString("DeployDeploymentDescriptorAction.promptToOverwrite.title"), //$NON-NLS-1$
                                prompt);
                        }
                    });
                }

                // check again for cancel:
                if (pm.isCanceled()) {
                    return;
                }

                if (okToContinue[0]) {

                    // transfer the file
                    if (binary) {
                        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    }

                    FileInputStream in = new FileInputStream(file);
                    boolean stored;
                    try {
                        stored = ftpClient.storeFile(file.getName(), in);
                    } finally {
                        in.close();
                    }
                    if (!stored) {
                        throw new IOException(ftpClient.getReplyString());
                    }

                    TPFWebServicesPlugin.getDefault().writeMsg("TPFW1014", tpfFile.getName(), //$NON-NLS-1$
                        tpfIP);
                    TPFWebServicesPlugin
                        .writeTrace(
                            this.getClass().getName(),
                            "Deploy Deployment Descriptor Action - Successful deployment of file " //$NON-NLS-1$
                                + tpfFile.getName() + " to " + tpfIP, 100, Thread.currentThread()); //$NON-NLS-1$

                } else {
                    TPFWebServicesPlugin.getDefault().writeMsg("TPFW1015", tpfFile.getName(), //$NON-NLS-1$
                        tpfIP);
                    TPFWebServicesPlugin
                        .writeTrace(
                            this.getClass().getName(),
                            "Deploy Deployment Descriptor Action - deployment descriptor file " //$NON-NLS-1$
                                + tpfFile.getName()
                                + " already exists. Action cancelled.", 100, Thread.currentThread()); //$NON-NLS-1$
                }

            } catch (FileNotFoundException e) {

                TPFWebServicesPlugin.getDefault().writeMsg("TPFW1013"); //$NON-NLS-1$
                TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
                    "Deploy Deployment Descriptor Action - Error reading file " //$NON-NLS-1$
                        + replica.getLocation() + ". Exception message: " + e.getMessage(), //$NON-NLS-1$
                    100, Thread.currentThread());
                e.printStackTrace();
            } catch (IOException e) {
                SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1007"); //$NON-NLS-1$
                msg.makeSubstitution(tpfIP, e.getMessage());
                TPFWebServicesPlugin.getDefault().writeMsg(msg);
                e.printStackTrace();
            } catch (Exception e) {
                TPFWebServicesPlugin.getDefault().writeMsg("TPFW1013"); //$NON-NLS-1$
                e.printStackTrace();
            } finally {
                // before finishing make sure to reset the current working directory, also after
                // a failed transfer, so the next file starts from the same directory
                if (wd != null && !pm.isCanceled()) {
                    try {
                        ftpClient.changeWorkingDirectory(wd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            TPFWebServicesPlugin.getDefault().writeMsg("TPFW1013"); //$NON-NLS-1$
            TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
                "Deploy Deployment Descriptor Action - Error accessing file " //$NON-NLS-1$
                    + (replica != null ? replica.getLocation() : null),
                100, Thread.currentThread());
        }
    }

    /**
     * Check all the filenames to determine if the current tpfFile already exists in this
     * directory.
     *
     * @return true if this file already exists
     */
    private boolean fileExists(TPFFile tpfFile, FTPClient ftpClient)
        throws IOException {
        String[] filenames = ftpClient.listNames();
        if (filenames != null) {
            for (int i = 0; i < filenames.length; i++) {
                String name = filenames[i];
                if (name.equals(tpfFile.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the tpf system IP address. If it's already known, it is just
     * returned.  Otherwise it is prompted for.
     *
     * @param tsObj target system object
     *
     * @return the ip address
     */
    private String getTPFIPAddress(TargetSystemObject tsObj) {
        String tpfIP = "?"; //$NON-NLS-1$
        if (tsObj != null) {
            tpfIP = tsObj.getIpAddress();
        }
        // unknown
        if (tpfIP == null || tpfIP.length() == 0 || tpfIP.equals("?")) { //$NON-NLS-1$
            TPFWebServicesPlugin
                .writeTrace(
                    this.getClass().getName(),
                    "Deploying web service deployment descriptor - unknown IP address. Prompting for IP address", //$NON-NLS-1$
                    100, Thread.currentThread());
            // prompt for IP address instead
            String[] previousValues = DialogSettingsUtil.getDialogSettingsList(
                "PromptForTPFIPDialog", "tpfIP"); //$NON-NLS-1$ //$NON-NLS-2$
            PromptForTPFIPDialog dialog = new PromptForTPFIPDialog(getShell(), ActionResources
                .getString("DeployDeploymentDescriptorAction.promptForIPDialog.title"), //$NON-NLS-1$
                ActionResources.getString("DeployDeploymentDescriptorAction.promptForIPDialog.prompt"), //$NON-NLS-1$
                previousValues, new IPAddressValidator(true));
            RunnablePromptIPWithReturn rwr = new RunnablePromptIPWithReturn(dialog);
            Display.getDefault().syncExec(rwr);
            tpfIP = rwr.getResult();

            TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
                "Deploying web service deployment descriptor - IP addressed entered: " + tpfIP, //$NON-NLS-1$
                100, Thread.currentThread());

            DialogSettingsUtil.addToDialogSettingsList("PromptForTPFIPDialog", "tpfIP", tpfIP); //$NON-NLS-1$ //$NON-NLS-2$

        }
        return tpfIP;
    }

    /**
     * Change the current working directory to /etc/tpf-ws.  If not successful,
     * build up the directory in segments.
     * @param tpfIP 
     *
     * @return  true if successful
     */
    private boolean createAndChangeIntoTPFWSDir(String tpfIP, FTPClient ftpClient) {
        boolean success = true;
        try {
            if (!ftpClient.changeWorkingDirectory("/etc/tpf-ws")) { //$NON-NLS-1$
                Path path = new Path("/etc/tpf-ws"); //$NON-NLS-1$
                for (int i = 0; i < path.segmentCount(); i++) {
                    String segment = path.segment(i);
                    if (i == 0 && "/etc/tpf-ws".startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
                        segment = "/" + segment; //$NON-NLS-1$
                    }
                    if (!ftpClient.changeWorkingDirectory(segment)) {
                        // directory does not yet exist -> create!
                        if (ftpClient.makeDirectory(segment)) {
                            // now change into the created directory
                            ftpClient.changeWorkingDirectory(segment);
                        } else {
                            TPFWebServicesPlugin.getDefault().writeMsg("TPFW1011", //$NON-NLS-1$
                                "/etc/tpf-ws", tpfIP); //$NON-NLS-1$
                            TPFWebServicesPlugin.getDefault().write(ftpClient.getReplyString());
                            TPFWebServicesPlugin
                                .writeTrace(
                                    this.getClass().getName(),
                                    "Deploy Deployment Descriptor Action - Error changing into dir " //$NON-NLS-1$
                                        + "/etc/tpf-ws" //$NON-NLS-1$
                                        + " directory on tpf system: " + tpfIP, 100, Thread.currentThread()); //$NON-NLS-1$
                            success = false;
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1007"); //$NON-NLS-1$
            msg.makeSubstitution(tpfIP, e.getMessage());
            TPFWebServicesPlugin.getDefault().writeMsg(msg);
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Get authentication information.
     */
    private SystemSignonInformation getAuthenticationInfo(String tpfIP) {
        SystemSignonInformation info = null;

        String userid = "";//$NON-NLS-1$
        if (systemUseridMap != null) {
            // attempt to lookup using map of host names to userids
            userid = systemUseridMap.get(tpfIP);
        }

        // get the password from the password manager
        info = TPFPasswordManager.getPassword(tpfIP, userid, true, "", TPFSystemType.getTypeInfo());//$NON-NLS-1$

        if (info != null) {
            systemUseridMap.put(tpfIP, info.getUserId());
        }

        return info;
    }
}
