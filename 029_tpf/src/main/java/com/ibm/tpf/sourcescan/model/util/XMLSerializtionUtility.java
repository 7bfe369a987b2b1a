package com.ibm.tpf.sourcescan.model.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFile;
import com.ibm.tpf.sourcescan.model.configuration.StorableConnectionPathXStreamConverter;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.CompositeClassLoader;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Local XML persistence utility.
 * 
 * 
 */
public class XMLSerializtionUtility {

    //whether to use xstream for serialization versus default.
    private static final boolean XSTREAM = true;
    
    //whether to read using xstream.
    private static final boolean READ_FROM_XSTREAM = true;
    
    /**
     * Serializes the provided model element into an XML file on the host system->local system->base host file system.
     * 
     * @param source Object to serialize to XML.
     * @param xmlFileName
     *            File name of the XML file such as "store.xml" or "c:/store.xml".  Double slashes required if using Java System.
     * 
     * @see XMLSerializtionUtility#readFromXML(ConnectionPath)
     */
    public static void serializeToXML(Object source, ConnectionPath xmlFileName) {
        
            try {
                
                serializeToXMLAsIs(source, xmlFileName, XSTREAM);

            } catch (Exception e) {

                // log trace, no message
                SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                        "Problem serializing to XML for file: {0}, trace: {1}", (Object[]) new String[] { //$NON-NLS-1$
                                xmlFileName.getAbsoluteName(), e.getMessage() }),
                        20);

            }
    }

    /**
     * Serializes to the specified XML file ONLY on the local replica, using XStream.
     * @param source Object to serialize to XML.
     */
    public static void serializeToLocalXML(Object source, File localXMLFile) {

        //use xstream for local persistence
        serializetoLocalXMLUsingXStream(source, localXMLFile);
    }
    
    /**
     * Reads a preExisting XML file from the host->local->base host system.
     * 
     * @param xmlFileName
     *            File name of the XML file such as "store.xml" or "c:/store.xml".  Double slashes required if using Java System.
     * @return The object read from the XML file, or null on failure.
     * 
     * @see XMLSerializtionUtility#serializeToXML(Object, ConnectionPath)
     */
    public static Object readFromXML(ConnectionPath xmlFileName) {
        Object result = null;

        try {
            ConnectionPath connectionPath = xmlFileName;
            ISupportedBaseItem baseXMLFile = ConnectionManager.getBaseItemFromConnectionPath(
                            connectionPath, false, true).getResult();

            if (baseXMLFile != null) {
                IFile localXMLIFile = baseXMLFile.getLocalReplica();
                File localXMLFile = localXMLIFile.getLocation().toFile();
                
                result = readXMLFromLocalFileUsingXStream(localXMLFile);
            } else {

                //file was unable to be read?
                SystemMessage errorMsg = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1111");//$NON-NLS-1$
                errorMsg.makeSubstitution(xmlFileName == null ? "" : xmlFileName.getDisplayName()); //$NON-NLS-1$
                ModelManager.registerLoadingError(errorMsg);
            }

        } catch (Exception e) {

            // log trace, no message
            SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                    "Problem reading from XML for file: {0}, trace: {1}", //$NON-NLS-1$
                    (Object[]) new String[] { xmlFileName.getAbsoluteName(), e.getMessage() }),
                    20);
        }

        return result;
    }

    /**
     * Local persistence file reader.
     * Reads a preExisting XML file only on the local system.
     * File should be used to delineate machine-local, host-independent settings only.
     * UNINTENDED FOR INTERACTION WITH HOST SYSTEM.
     * 
     * @param localXMLFile
     *            The local XML file.
     * @return The object read from the XML file, or null on failure.
     * 
     * @see XMLSerializtionUtility#serializeToXML(Object, ConnectionPath)
     */
    public static Object readXMLFromLocalFile(File localXMLFile) {
        Object result = null;

        File file = localXMLFile;
        result = readXMLFromLocalFileUsingXStream(file);

        return result;
    }

    /**
     * Helper method for serializeToXML.
     */
    private static void serializeToXMLAsIs(Object source, ConnectionPath xmlFileName, boolean useXStream) {

        ISupportedBaseItem baseXMLFile = ConnectionManager
                .getBaseItemFromConnectionPath(xmlFileName, false, false).getResult();
        
        if (baseXMLFile != null) {

            if (!baseXMLFile.exists()) {
                baseXMLFile.create();
            }

            IFile localXMLIFile = baseXMLFile.getLocalReplica();

            if (localXMLIFile != null) {
                
                File localXMLFile = localXMLIFile.getLocation().toFile();
                
                if (localXMLFile != null) {
                    
                    // a replica that could not be written is not saved to the host
                    if (!serializetoLocalXMLUsingXStream(source, localXMLFile)) {
                        return;
                    }
                                            
                    baseXMLFile.save(false);//syncronous.
                } else {
                    //This error will be encountered if a settings file for a system that doesn't 
                    // have ability to persist locally gets this far.
                    SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                            "Problem getting file pointer to local replica for definitions for base file: {0}", //$NON-NLS-1$
                            (Object[]) new String[]{baseXMLFile.toString() }), 20);
                }
            } else {
                //This error will be encountered if a settings file for a system that doesn't 
                // have ability to persist locally gets this far.
                SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                        "Problem getting local replica for definitions for base file: {0}", //$NON-NLS-1$
                        (Object[]) new String[]{baseXMLFile.toString() }), 20);
            }
        }

    }

    /**
     * Writes the source to the local file using XStream, or empties the file if source is null.
     * @return false if the file could not be written.
     */
    private static boolean serializetoLocalXMLUsingXStream(Object source, File localXMLFile) {

        if(localXMLFile != null){ //otherwise the error would have happened at the calling function.
            
            if(source != null){
                
                try (FileWriter fileWriter = new FileWriter(localXMLFile)) {
                    XStream xstream = new XStream(new DomDriver());
                    
                    xstream.registerConverter(new StorableConnectionPathXStreamConverter());
                    
                    xstream.toXML(source, fileWriter);
                    
                } catch (IOException e) {
                    e.printStackTrace();
                    
                    SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                            "Problem serializing to XML for file: {0}, trace: {1}", (Object[]) new String[] { //$NON-NLS-1$
                                localXMLFile.toString(), e.getMessage() }),
                            20);
                    return false;
                }
            }else{
                localXMLFile.delete();
                
                try {
                    localXMLFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    
                    SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                            "Problem serializing to XML for file: {0}, trace: {1}", (Object[]) new String[] { //$NON-NLS-1$
                                localXMLFile.toString(), e.getMessage() }),
                            20);
                    return false;
                }
            }
        }
        return true;
    }

    private static Object readXMLFromLocalFileUsingXStream(File localXMLFile) {
        Object result = null;
        
        if(localXMLFile != null){ //otherwise the error would have happened at the calling function.
            
            try {
                try (FileReader reader = new FileReader(localXMLFile)) {
                    
                    XStream xstream = new XStream(new DomDriver());
                    
                    xstream.registerConverter(new StorableConnectionPathXStreamConverter());
                    // the files hold this product's model, template and rule types
                    xstream.allowTypesByWildcard(new String[] { "com.ibm.tpf.**" }); //$NON-NLS-1$
                    
                    updateClassLoaderForXstream(xstream);
                  
                    result = xstream.fromXML(reader);
                    
                } catch (IOException e) {
                    e.printStackTrace();
                    
                    SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                            "Problem reading from XML for file: {0}, trace: {1}", //$NON-NLS-1$
                            (Object[]) new String[] { localXMLFile.toString(), e.getMessage() }),
                                    20);
                }

            } catch (Exception e) {
                e.printStackTrace();
                
                SourceScanModelPlugin.writeTrace(XMLSerializtionUtility.class.getName(), NLS.bind(
                        "Problem reading from XML for file: {0}, trace: {1}", //$NON-NLS-1$
                        (Object[]) new String[] { localXMLFile.toString(), e.getMessage() }),
                                20);
            }
        }

        return result;
    }

    /**
     * Adds the class loaders of the persistence classes and contributed templates
     * to the class loader used by XStream.
     *
     */
    private static void updateClassLoaderForXstream(XStream xstream) {
        
        if(xstream != null){
            ClassLoader classLoader = xstream.getClassLoader();
            
            if(classLoader != null && (classLoader instanceof CompositeClassLoader)){
                
                CompositeClassLoader loader = (CompositeClassLoader) classLoader;
                
                //update class loaders.
                Vector<Class> possibleClasses = getPossibleClassNames();
                
                for(int i=0; i<possibleClasses.size(); i++){
                    
                    loader.add(possibleClasses.elementAt(i).getClassLoader());
                }
            }else{
                //no composite class loader present, so a new composite is needed.
                CompositeClassLoader loader = new CompositeClassLoader();
                
                //update class loaders.
                Vector<Class> possibleClasses = getPossibleClassNames();
                
                for(int i=0; i<possibleClasses.size(); i++){
                    
                    loader.add(possibleClasses.elementAt(i).getClassLoader());
                }
                
                xstream.setClassLoader(loader);
            }
        }

    }
    
    private static Vector<Class> getPossibleClassNames(){
        Vector<Class> classesToLoad = new Vector<Class>();
        
        classesToLoad.add(SourceScanModelPersistenceFile.class);
        classesToLoad.add(SourceScanConfigurationFile.class);
        
        //add contributed templates
        IRuleTemplate[] templates= SourceScanExtensionUtility.getContributedTemplates();
        for(int i=0; i<templates.length; i++){
            
            classesToLoad.add(templates[i].getClass());
        }
        
        return classesToLoad;
    }
    
    /**
     * This function will change the provided name to a
     * comparable name that does not clash with the persistence
     * file's used name.
     *
     */
    private static String getChangedName(String name){
        String changedName = null;
        
        if(name != null){
            changedName = new StringBuilder(ConnectionPath.getFileNameWithNoExtension(name)+
                            "2."+ConnectionPath.getFileExtension(name)).toString(); //$NON-NLS-1$
        }
        
        return changedName;
    }
}
