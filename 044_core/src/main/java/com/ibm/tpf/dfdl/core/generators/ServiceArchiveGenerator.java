/*
 * Builds a service archive from the service descriptor wizard page. getFileContent must run first.
 * It fills propertiesMap with fixed provider and version values, empty connectionRef and uri
 * values, the page's operation ID and optional description, and request and response JSON schemas
 * converted from the chosen DFDL files. getJsonFromDFDL resolves a DFDL file to its local copy,
 * asks the load file parsing subsystem which files it references, gathers their local copies and
 * passes them to the converter with the root element name. generate then hands the map to
 * SARGenerator, saves the archive and reports any failure as false.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;
import com.ibm.tpf.dfdl.core.miner.MissingMinerException;
import com.ibm.tpf.dfdl.core.ui.wizards.NewServiceDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.actions.ViewActionsUtil;
import com.ibm.xmlschema.jsonschema.converter.XMLSchemaToJSONSchemaConverter;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.xml.sax.SAXException;

public class ServiceArchiveGenerator {
    private NewServiceDescriptorWizardPage detailsPage;
    private SARGenerator generator;
    /**
     * getFileContent fills this map and generate reads it. The map is never cleared, so a
     * description stored by an earlier call stays when a later call has an empty one.
     */
    private Map<String, String> propertiesMap;
    /**
     * One converter instance serves both the request and the response schema conversions.
     */
    private XMLSchemaToJSONSchemaConverter converter;
    
    /**
     * Constructor for ServiceArchiveGenerator. Hold all of the necessary properties
     */
    public ServiceArchiveGenerator(NewServiceDescriptorWizardPage detailsPage){
        this.detailsPage = detailsPage;
        propertiesMap = new HashMap<String, String>();
        converter = new XMLSchemaToJSONSchemaConverter();
    }
    
    
    /**
     * Grab all of the necessary properties
     * @param tpfProject
     * @throws TransformerException 
     * @throws IOException 
     * @throws ParserConfigurationException 
     * @throws SAXException 
     * @throws SystemMessageException 
     */
    public void getFileContent(TPFProject tpfProject) throws SAXException, ParserConfigurationException, IOException, TransformerException, SystemMessageException {
        propertiesMap.put("provider", "rest");
        propertiesMap.put("name", detailsPage.getOperationID());
        propertiesMap.put("version", "1.0");
        // getServiceDescription must not return null, because isEmpty is called on its result
        // directly.
        if(!detailsPage.getServiceDescription().isEmpty())
            propertiesMap.put("description", detailsPage.getServiceDescription());
        
        //Request Schema
        String requestJSON = getJsonFromDFDL(tpfProject, detailsPage.getRequestConnectionPath(), detailsPage.getRequestRootElement());
        // requestJSON, and likewise responseJSON, is null when the parsing subsystem or its miner
        // is unavailable. That null goes into the map as it is.
        propertiesMap.put("requestSchema", requestJSON);
        
        //Response Schema
        String responseJSON = getJsonFromDFDL(tpfProject, detailsPage.getResponseConnectionPath(), detailsPage.getResponseRootElement());
        propertiesMap.put("responseSchema", responseJSON);

        propertiesMap.put("connectionRef", "");
        propertiesMap.put("uri", "");


    }
    
    
    /**
     * Converts a DFDL XSD file to JSON
     * @param tpfProject
     * @param cp
     * @param rootElementName
     * @returns JSON
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws TransformerException
     * @throws SystemMessageException
     */
    private String getJsonFromDFDL(TPFProject tpfProject, ConnectionPath cp, String rootElementName) throws SAXException, ParserConfigurationException, IOException, TransformerException, SystemMessageException{
        
        //get the load file location
        ConnectionPath loadfileCP = tpfProject.getProjectExternalDescriptorLoadFile();
        // The absolute name of the project's load file is what the subsystem is asked to parse for
        // references.
        String loadfileLocation = loadfileCP.getAbsoluteName();
        
        //get config file location
        String cfgFileLocation = "";
        String remoteFilePaths[] = null;
        
        // The chosen DFDL file is resolved to its local replica. Its file name is used both to
        // query references and to skip the file in the loop below, since it is added to the list
        // first.
        LocateBaseFileOrFolderResult loc = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true);
        ISupportedBaseItem loc_res = loc.getResult();
        File file = loc_res.getLocalReplica().getLocation().makeAbsolute().toFile();
        TPFProjectUtil.MakeTPFConfigLocation configLocation = TPFProjectUtil.getMakeTPFConfigLocation(tpfProject);

        // With an external configuration the project's own config file name is used. Otherwise the
        // project configuration is merged first, because the path built afterwards points at
        // maketpf.cfg in the remote working directory.
        if (configLocation == TPFProjectUtil.MakeTPFConfigLocation.EXTERNAL) {
            cfgFileLocation = TPFProjectUtil.getProjectExternalConfigFileName(tpfProject);
        } else {
            //merge the project configuration and use maketpf.cfg in the remote working directory
            ConnectionPath projectCfg = TPFProjectUtil.getMakeTPFConfigFile(tpfProject);
            TDDTUtil.mergeMakefiles(projectCfg, tpfProject);
            ConnectionPath remoteCfg = new ConnectionPath(tpfProject.getRemoteWorkingDir());
            
            remoteCfg.setFilter("maketpf.cfg");
            cfgFileLocation = remoteCfg.getAbsoluteName();
        }
            
        // get all the referenced DFDL files
        IRemoteFileSubSystem ss = ViewActionsUtil.getRemoteFileSubSystem(loadfileCP);
        ILoadFileParsingSubsystem loadfileSS = ViewActionsUtil.getLoadFileParsingSubSystem(ss);
        
        // Both a missing parsing subsystem and a missing miner end the conversion early with null,
        // not with an exception.
        if (loadfileSS != null) {
            try {
                remoteFilePaths = loadfileSS.getFilesReferenced(loadfileLocation, cfgFileLocation, file.getName());
            } catch (MissingMinerException e) {
                return null;
            }
            if (!loadfileSS.isResultOK()) {
                // When parsing reports a failure, the first entry of the returned array is passed
                // into the message that is thrown.
                throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1517", remoteFilePaths[0]));
            }
        } else {
            return null;
        }
        
        //create a list of File objects for the local XSD files involved 
        List<File> xmlSchemaLocalFileList = new ArrayList<File>();        
        //add the top level xsd
        xmlSchemaLocalFileList.add(file);
        
        // Each remote path is split at its last slash. For example, "/u/dfdl/req.xsd" gives path
        // "/u/dfdl" and filename "req.xsd". The TPF base schema is skipped, and so is the
        // top-level file, which was already added.
        for (String remoteFilePath:remoteFilePaths) {
            String path = remoteFilePath.substring(0, remoteFilePath.lastIndexOf('/'));
            String filename = remoteFilePath.substring(remoteFilePath.lastIndexOf('/') + 1);
            //skip the TPF base schema and the top level xsd
            if (filename.equals("tpfbase.lib.dfdl.xsd") || filename.equals(file.getName())) {
                continue;
            }
            ConnectionPath remoteFileCP = ConnectionManager.createConnectionPath(path, filename, false, ss);
            LocateBaseFileOrFolderResult baseItemResult = ConnectionManager.getBaseItemFromConnectionPath(remoteFileCP, false, true);
            ISupportedBaseItem baseItemFile = baseItemResult.getResult();
            File localFile = baseItemFile.getLocalReplica().getLocation().makeAbsolute().toFile();
            if (localFile != null) 
                xmlSchemaLocalFileList.add(localFile);
        }
        
        // The top-level schema is always first in the list, followed by the referenced schemas in
        // the order the subsystem returned them.
        String convertedText = converter.convertToJSONSchema(xmlSchemaLocalFileList, rootElementName, true, null);

        return convertedText;
    }
    
    /**
     * Generate the ServiceArchive File
     * @param filePath
     */
    public boolean generate(String filePath){
        boolean success = true;
        try {
            // A new SARGenerator is built from the current map on every call. Each of the three
            // exception types is traced at level 20 with the target path and turns the result to
            // false, so true means the save completed.
            generator = new SARGenerator(propertiesMap);
            generator.save(filePath);
        } catch (InvalidPropertyException e1) {
            TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "InvalidPropertyException while creating " + filePath + ". Reason: " + e1.getReason() , 20);
            success = false;
        }catch (IOException exc) {
            TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "IOException while creating " + filePath + " : " + exc.getLocalizedMessage() , 20);
            success = false;
        }catch (ServiceArtifactException exc1){
            TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "ServiceArtifactException while creating " + filePath + " : " + exc1.getLocalizedMessage() , 20);
            success = false;
        }
        return success;
    }
}
