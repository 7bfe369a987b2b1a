/*
 * Fills a JAM descriptor XML document from two wizard pages, updating any node found in
 * existingNodes and creating the missing ones under xmlRootElement. addCustomNodes handles the
 * fields in a fixed order: name and description, the JVM command line options with class path and
 * shared class cache, the start and recycle flags, the JVM and thread counts, then the application
 * list. Each optional node is handed the node that was handled just before it. Optional values
 * that are null or empty cause an existing node of that name to be removed with removeChild. The
 * two overrides supply the schema URI used on the target and the local schema path.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.dfdl.core.ui.wizards.NewJAMDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.NewJAMDescriptorWizardPage2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JAMDescriptorGenerator extends TDDTXMLFileGenerator {
    private NewJAMDescriptorWizardPage detailsPage;
    private NewJAMDescriptorWizardPage2 detailsPage2;
    
    /**
     * Public constructor
     * @param detailsPage1
     * @param detailsPage2
     */
    public JAMDescriptorGenerator(NewJAMDescriptorWizardPage detailsPage1, NewJAMDescriptorWizardPage2 detailsPage2){
        super("JAM");
        detailsPage = detailsPage1;
        this.detailsPage2 = detailsPage2;
    }
    
    @Override
    protected String getXSDFileURI() {
        //this is what is parsed on the target
        return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_jam_schema.xsd";
    }

    @Override
    protected String getXSDLocalLocation() {
        return "/schema/tpf_jam_schema.xsd";
    }

    @Override
    protected void addCustomNodes() {
        // cacheSizeCreated decides which node CacheSuboptions is handed. applicationHasDescription
        // is reset for every application in the loop.
        boolean cacheSizeCreated = false;
        boolean applicationHasDescription = false;
        //add all values from detailsPage
        Node JAMNameNode = existingNodes.get("JAMName");
        if (JAMNameNode == null)
            createCustomNode(xmlRootElement, "JAMName", detailsPage.getJAMName());
        else
            setCustomNodeValue(JAMNameNode, detailsPage.getJAMName());
        
        Node JAMDescriptionNode = existingNodes.get("JAMDescription");
        /* depending on what exists, create node with description (optional)    */
        JAMDescriptionNode = processNode(JAMNameNode, "JAMDescription", JAMDescriptionNode, detailsPage.getJAMDescription());

        //  JVM Options
        Node JVMCommandLineOptionsNode = existingNodes.get("JVMCommandLineOptions");
        // The JVMCommandLineOptions container is created with no text when it is missing, because
        // ClassPath, OtherCommandLineOptions and SharedClassCache are all created beneath it.
        if (JVMCommandLineOptionsNode == null)
            JVMCommandLineOptionsNode = createCustomNode(xmlRootElement, "JVMCommandLineOptions");

        /* create class path                                    */
        Node classPathListNode;
        String classPathAsColonSeparated = detailsPage.getClassPathListAsColonSeparatedString();
        classPathListNode = existingNodes.get("ClassPath");
        /* check if the option exists and has content           */
        if (classPathAsColonSeparated != null && !classPathAsColonSeparated.isEmpty()) {

            if (classPathListNode == null)
                classPathListNode = createCustomNode((Element) JVMCommandLineOptionsNode, "ClassPath", classPathAsColonSeparated);
            else
                setCustomNodeValue(classPathListNode, classPathAsColonSeparated);

        }

        /* process other Command Line Options                   */
        String otherCmdLineOptions = detailsPage.getOtherCommandLineOptions();
        // classPathListNode is handed to processNewChildNode here. It is null when no ClassPath
        // node existed and none was created above.
        Node otherCommandLineOptionsNode = existingNodes.get("OtherCommandLineOptions");
        /* check if the option exists and has content           */
        if (otherCmdLineOptions != null && !otherCmdLineOptions.isEmpty())
            otherCommandLineOptionsNode = processNewChildNode((Element) JVMCommandLineOptionsNode, classPathListNode, "OtherCommandLineOptions", otherCommandLineOptionsNode, otherCmdLineOptions);
        /* does not exist, but node is there; therefore remove  */
        else if (otherCommandLineOptionsNode != null)
            removeChild(JVMCommandLineOptionsNode,"OtherCommandLineOptions");

        /* process shared class cache for each node if exists
         * and if value has changed                             */
        String useSharedClassCache = detailsPage.getUseSharedClassCache();
        // SharedClassCache and UseSharedClassCache are always present after these two steps, and
        // UseSharedClassCache always takes the page value, even when that value is empty.
        Node sharedClassCacheNode = existingNodes.get("SharedClassCache");
        /* create if need be                                    */
        if (sharedClassCacheNode == null) 
            sharedClassCacheNode = createCustomNode((Element) JVMCommandLineOptionsNode, "SharedClassCache");
        

        Node useSharedClassCacheNode = existingNodes.get("UseSharedClassCache");
        if (useSharedClassCacheNode == null) 
            useSharedClassCacheNode = createCustomNode((Element) sharedClassCacheNode,"UseSharedClassCache",useSharedClassCache);
        else 
            setCustomNodeValue(useSharedClassCacheNode, useSharedClassCache);
        

        /* now use sub-items                                    */
        String cacheSize = detailsPage.getCacheSize();
        Node cacheSizeNode = existingNodes.get("CacheSize");
        /* check if value exists                                        */
        if (cacheSize != null && !cacheSize.isEmpty()){
            // The flag records that CacheSize was written in this pass, so CacheSuboptions below
            // can be handed this node.
            cacheSizeNode = processNewChildNode((Element) sharedClassCacheNode, useSharedClassCacheNode, "CacheSize", cacheSizeNode, cacheSize);
            cacheSizeCreated = true;
        }
        else if (cacheSizeNode != null)
            removeChild(sharedClassCacheNode, "CacheSize");
        
        String cacheSuboptions = detailsPage.getCacheSuboptions();
        Node cacheSuboptionsNode = existingNodes.get("CacheSuboptions");
        /* check if value exists                                        */
        if (cacheSuboptions != null && !cacheSuboptions.isEmpty()) {
            // When the cache size is empty, an existing CacheSize node has just been removed, but
            // cacheSizeNode still refers to it. Handing UseSharedClassCache instead keeps
            // CacheSuboptions from referring to that detached node.
            if (cacheSizeCreated)
                cacheSuboptionsNode = processNewChildNode((Element) sharedClassCacheNode , cacheSizeNode, "CacheSuboptions", cacheSuboptionsNode, cacheSuboptions);
            else
                cacheSuboptionsNode = processNewChildNode((Element) sharedClassCacheNode , useSharedClassCacheNode, "CacheSuboptions", cacheSuboptionsNode, cacheSuboptions);
        } else if (cacheSuboptionsNode != null)
            removeChild(sharedClassCacheNode, "CacheSuboptions");       
    
        //end JVM Options
    
        Node autoStartNode = existingNodes.get("AutoStart");
        // The next five settings are written unconditionally, overwriting any earlier text with
        // the string forms that the page returns.
        if (autoStartNode == null)
            createCustomNode(xmlRootElement, "AutoStart", detailsPage.getAutoStartString());
        else
            setCustomNodeValue(autoStartNode, detailsPage.getAutoStartString());
        
        Node autoRecycleNode = existingNodes.get("AutoRecycle");
        if (autoRecycleNode == null)
            createCustomNode(xmlRootElement, "AutoRecycle", detailsPage.getAutoRecycleString());
        else
            setCustomNodeValue(autoRecycleNode, detailsPage.getAutoRecycleString());
        
        Node AutoRestartNode = existingNodes.get("AutoRestart");
        if (AutoRestartNode == null)
            createCustomNode(xmlRootElement, "AutoRestart", detailsPage.getAutoRestartString());
        else
            setCustomNodeValue(AutoRestartNode, detailsPage.getAutoRestartString());
        
        Node numberOfJVMsNode = existingNodes.get("NumberJVMs");
        if (numberOfJVMsNode == null)
            createCustomNode(xmlRootElement, "NumberJVMs", detailsPage.getNumberOfJVMs());
        else
            setCustomNodeValue(numberOfJVMsNode, detailsPage.getNumberOfJVMs());
            
        Node numberOfThreadsPerJVMnode = existingNodes.get("NumberThreadsPerJVM");
        if (numberOfThreadsPerJVMnode == null)
            createCustomNode(xmlRootElement, "NumberThreadsPerJVM", detailsPage.getNumberOfThreadsPerJVM());
        else
            setCustomNodeValue(numberOfThreadsPerJVMnode, detailsPage.getNumberOfThreadsPerJVM());
        
        Node applicationListNode = existingNodes.get("ApplicationList");
        
        //  Create parent node ApplicationList if there isn't one
        if(applicationListNode == null){
            // ApplicationList is created with no text so that the rebuilt Application entries have
            // a parent.
            applicationListNode = createCustomNode(xmlRootElement, "ApplicationList");
        } 
        Node applicationNode = existingNodes.get("Application");
        
        //  If Application values already exist, delete them
        if(applicationNode != null){
            // removeChild drops every Application child, not only the node found by the lookup.
            // The list is therefore rebuilt entirely from detailsPage2, and applications that were
            // deleted on the page do not remain in the file.
            removeChild(applicationListNode, "Application");
        } 
        String[] applications;
        //  For each string array: Create Application node and construct children
        for(int index = 0; index < detailsPage2.getApplicationListSize(); index++){
            // Each item is an array in which index 0 is the OpenAPI descriptor, index 1 the
            // description and index 2 the class name, as read below.
            applications = detailsPage2.getApplicationListItems(index);
            applicationHasDescription = false;
            // An Application node is created for every list item, even when all three of its
            // strings are empty.
            applicationNode = createCustomNode((Element) applicationListNode,  "Application");
            Node applicationDescriptionNode = null;
            
            //  Create application description
            if(applications[1] != null && !applications[1].isEmpty()){
                applicationDescriptionNode = createCustomNode((Element) applicationNode, "ApplicationDescription", applications[1]);
                applicationHasDescription = true;
            }
            
            //  Create OpenAPIDescriptor
            String openAPIDescriptor = applications[0];
            Node openAPIDescriptorNode = null;
            if(openAPIDescriptor != null && !openAPIDescriptor.isEmpty()) {
                if(applicationHasDescription){
                    // When a description was written, OpenAPIDescriptor is handed that description
                    // node. Otherwise it is created directly under the Application node.
                    openAPIDescriptorNode = processNewChildNode((Element) applicationNode, applicationDescriptionNode, "OpenAPIDescriptor", openAPIDescriptorNode, openAPIDescriptor);
                } else {
                    openAPIDescriptorNode = createCustomNode((Element) applicationNode, "OpenAPIDescriptor", openAPIDescriptor);
                }
            } 
            //  Create application class name
            String applicationClassName = applications[2];
            Node applicationClassNameNode = null;
            if(applicationClassName != null && !applicationClassName.isEmpty()) {
                // ClassName is handed openAPIDescriptorNode, which is null when the item had no
                // descriptor.
                applicationClassNameNode = processNewChildNode((Element) applicationNode, openAPIDescriptorNode, "ClassName", applicationClassNameNode, applicationClassName);
            } 
        }
    }
    
    
    /**
     * Removes the children of @param parent whose local name is
     * @param nodeName. If there is no such child, nothing is removed.
     */
    private void removeChild(Node parent, String nodeName) {
        NodeList list = parent.getChildNodes();
        // getChildNodes returns a live list, and each removal shifts the later items down. Walking
        // backward means no child is skipped; a forward loop would miss the child that follows
        // each removed one.
        for (int i = list.getLength() - 1; i >= 0; --i) {
            Node n = list.item(i);
            // getLocalName is null for text and comment nodes and for elements created without a
            // namespace, so those nodes never match.
            if (n.getLocalName() != null && n.getLocalName().equals(nodeName)) {
                parent.removeChild(n);
            }
        }
    }
}
