package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTGeneratorsUtil;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;
import com.ibm.tpf.dfdl.core.miner.MissingMinerException;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.actions.ViewActionsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Static helpers for the TDDT wizards: reading schema XML through connection paths, picking nodes
 * by local name, and adding entries to load files.
 */
public class TDDTWizardUtil {
	

	/**
	 * Returns the "element" nodes found among the root's children. An empty or unreadable file
	 * gives an empty list, and errors are rethrown after their stack trace is printed.
	 */
	public static List<Node> getRootChildElementList(ConnectionPath cp, String className) throws CoreException, IOException, SAXException {
		List<Node> elNodes = new ArrayList<Node>();
		try {
			String xmlContent = getContentsOfConnectionPath(cp);
			List<Node> existingNodesList = new ArrayList<Node>();
			DocumentBuilder db = getDocumentBuilder(className);
			if (xmlContent != null && xmlContent.length() > 0) {
				/* Build document from file contents. */
				Document xmlFileDoc = db.parse(new InputSource(new StringReader(xmlContent)));

				if (TPFDFDLCorePlugin.DEBUG)
					TPFDFDLCorePlugin.writeTrace(className, "Ready to add custom values to DD xml", 300, Thread.currentThread());				
				
				/* Create dom structure. */
				Element xmlRootElement = xmlFileDoc.getDocumentElement();
				List<Node> childNodes = new ArrayList<Node>();
				existingNodesList = TDDTGeneratorsUtil.getChildElementNodes(childNodes, xmlRootElement);
				elNodes = getElementTypeNodes(existingNodesList);
			}
		} catch (CoreException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw e1;
		}
		return elNodes;
	}

	/**
	 * Unlike getRootChildElementList, this searches all schema nodes and swallows errors, so
	 * callers see an empty list on failure.
	 */
	public static List<Node> getElementList(ConnectionPath cp, String className) {
		List<Node> elNodes = new ArrayList<Node>();
		try {
			String xmlContent = getContentsOfConnectionPath(cp);
			List<Node> existingNodesList = new ArrayList<Node>();
			DocumentBuilder db = getDocumentBuilder(className);
			if (xmlContent != null && xmlContent.length() > 0) {
				/* Build document from file contents. */
				Document xmlFileDoc = db.parse(new InputSource(new StringReader(xmlContent)));

				if (TPFDFDLCorePlugin.DEBUG)
					TPFDFDLCorePlugin.writeTrace(className, "Ready to add custom values to DD xml", 300, Thread.currentThread());				
				
				/* Create dom structure. */
				Element xmlRootElement = xmlFileDoc.getDocumentElement();
				List<Node> allNodes = new ArrayList<Node>();
				existingNodesList = TDDTGeneratorsUtil.getAllSchemaNodes(allNodes, xmlRootElement);
				elNodes = getElementTypeNodes(existingNodesList);
			}
		} catch (CoreException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		return elNodes;
	}

	/**
	 * Collects "complexType" and "group" nodes; errors are swallowed and give an empty list.
	 */
	public static List<Node> getComplexTypeList(ConnectionPath cp, String className) {
		List<Node> ctNodes = new ArrayList<Node>();
		try {
			String xmlContent = getContentsOfConnectionPath(cp);
			List<Node> existingNodesList = new ArrayList<Node>();
			DocumentBuilder db = getDocumentBuilder(className);
			if (xmlContent != null && xmlContent.length() > 0) {
				/* Build document from file contents. */
				Document xmlFileDoc = db.parse(new InputSource(new StringReader(xmlContent)));

				if (TPFDFDLCorePlugin.DEBUG)
					TPFDFDLCorePlugin.writeTrace(className, "Ready to add custom values to DD xml", 300, Thread.currentThread());				
				
				/* Create dom structure. */
				Element xmlRootElement = xmlFileDoc.getDocumentElement();
				List<Node> allNodes = new ArrayList<Node>();
				existingNodesList = TDDTGeneratorsUtil.getAllSchemaNodes(allNodes, xmlRootElement);
				ctNodes = getComplexTypeNodes(existingNodesList);
			}
		} catch (CoreException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		return ctNodes;
	}

	/**
	 * Matching is on local name, so any prefix is ignored. The nodes must come from a
	 * namespace-aware parse, since getLocalName is null for other nodes.
	 */
	public static List<Node> getElementTypeNodes(List<Node> allNodes) {
		List<Node> elNodes = new ArrayList<Node>();
		for(Node n : allNodes) {
			String localName = n.getLocalName();
			if (localName.equals("element")) {
				elNodes.add(n);
			}
		}
		return elNodes;
	}

	public static List<Node> getComplexTypeNodes(List<Node> allNodes) {
		List<Node> ctNodes = new ArrayList<Node>();
		for(Node n : allNodes) {
			String localName = n.getLocalName();
			// not sure if group is what we want
			if (localName.equals("complexType") ||
					localName.equals("group")) {
				ctNodes.add(n);
			}
		}
		return ctNodes;
	}
	/**
	 * Get the content of the provided file, in a string.
	 * 
	 * @param cp The connection path of the file to read.
	 * @return A string holding the file's contents.
	 * @throws CoreException 
	 * @throws IOException 
	 */
	public static String getContentsOfConnectionPath(ConnectionPath cp) throws CoreException, IOException {
	      // readLine drops line terminators, so each line is followed by a newline. The stream is decoded
	      // with the platform default charset.
	      LocateBaseFileOrFolderResult loc = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true);
	      ISupportedBaseItem loc_res = loc.getResult();
	      /* Get an IFile reference to the selected file. */
	      IFile file = loc_res.getLocalReplica();		
	      final BufferedReader br = new BufferedReader(new InputStreamReader(file.getContents()));
	      StringBuilder sb = new StringBuilder();
	      for (String read = br.readLine(); read != null; read = br.readLine()) {
	        sb.append(read).append('\n');
	      }
	      br.close();
	      return sb.toString();
	}
	
	/**
	 * Get a DocumentBuilder object for processing xml documents.
	 * 
	 * @param className The name of the originator of this call (for trace messages).
	 * @return DocumentBuilder
	 */
	public static DocumentBuilder  getDocumentBuilder(String className) {
		try {
			/* Initialize xml tools. */
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With validation on, problems go to the error handler, which only traces them.
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			dbf.setNamespaceAware(true);
			/* Do not resolve external entities. */
			try {
				// If the parser rejects these features, its defaults are kept and building
				// continues.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				/* Parser does not support these features; keep its defaults. */
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// getErrorHandler never returns null and builds a new handler on each call.
			if(getErrorHandler() != null){
	        	db.setErrorHandler(getErrorHandler());
			}	
			return db;
		} catch (Exception e) {
			TPFDFDLCorePlugin.writeTrace(className, "Could not get a DocumentBuilder.", 10, Thread.currentThread());
			return null;
		}		
	}
	/**
	 * Returns an error handler used when parsing xml documents.
	 * 
	 * @return ErrorHandler
	 */
	public static  ErrorHandler getErrorHandler(){
		// No method rethrows; traces use levels 30, 20 and 10 under the PersistenceManager class
		// name.
		return new ErrorHandler() {		
			public void warning(SAXParseException exception) throws SAXException {
				/* Just log appropriate traces. */
				TPFDFDLCorePlugin.writeTrace(PersistenceManager.class.getName(),
								exception.getMessage(), 30);
			}		
			public void error(SAXParseException exception) throws SAXException {
				/* Just log appropriate traces. */
				TPFDFDLCorePlugin.writeTrace(PersistenceManager.class.getName(),
							exception.getMessage(), 20);
			}		
			public void fatalError(SAXParseException exception) throws SAXException {
				/* Just log appropriate traces. */
				TPFDFDLCorePlugin.writeTrace(PersistenceManager.class.getName(),
							exception.getMessage(), 10);
			}		
		};		
	}	
	
	/**
	 * Add an entry into the loadfile to represent the imported file that was selected
	 * @param tddtProject The TDDTProject to associate the import with
	 * @param newFileAbsoluteLocation The absolute location of the file being imported 
	 *  (MTK/../../path_to_file)
	 * @param newFileRelativeLocation The relative path (relative to the MTK root i.e. path_to_file)
	 * @param newFileName The name of the file being imported
	 */
	protected static SystemMessage addEntryToLoadFile(TDDTProject tddtProject, String newFileAbsoluteLocation, String newFileRelativeLocation, String newFileName, boolean dontAddDFDLChildren) {
		// Returns null when the entry was added with nothing to report, otherwise a message for
		// the caller. The load file is written only on paths that reach writeToFile.
		SystemMessage systemMessage = null;
		ConnectionPath loadfileCP = tddtProject.getProjectLoadFileConnectionPath();
		
		TPFMakeLoadFileContentObject lfo = new TPFMakeLoadFileContentObject(loadfileCP);
		lfo.parse();
		Vector<TPFMakeLoadFileEntry> entries = lfo.getLoadEntries();
		
		// The relative location gets a trailing slash and the name loses a leading slash, so "a/b"
		// and "/x.xsd" give "a/b/x.xsd". An empty location stays empty, leaving just the name.
		if(!newFileRelativeLocation.isEmpty() && !newFileRelativeLocation.endsWith("/")) {
			newFileRelativeLocation = newFileRelativeLocation + "/";
		}
		if(!newFileName.isEmpty() && newFileName.startsWith("/")) {
			newFileName = newFileName.substring(1);
		}
	
		TPFMakeLoadFileEntry newFileEntry = new TPFMakeLoadFileEntry();
		newFileEntry.setSourcePath(newFileRelativeLocation+ newFileName);
		// The target path uses only the file name under the fixed directory.
		newFileEntry.setTargetPath("/sys/tpf_pbfiles/tpf-fdes/" + newFileName);
		newFileEntry.setSourceFileDataType("BINARY");
		newFileEntry.setLoadIndicator("LOAD");
		
		// Duplicates are matched on the last path segment only, so "a/x.dfdl.xsd" and
		// "b/x.dfdl.xsd" count as the same file. Returning here skips writeToFile, and the result
		// is null unless dontAddDFDLChildren asks for message TPFTDDT1410.
		for(Iterator iterator = entries.iterator(); iterator.hasNext();) {
			TPFMakeLoadFileEntry oldEntry = (TPFMakeLoadFileEntry) iterator.next();
			boolean alreadyInLoadfile = checkIfAlreadyInLoadfile(oldEntry.getSourcePath(), newFileEntry.getSourcePath());
			if (alreadyInLoadfile){
				if (dontAddDFDLChildren){//if we found the same thing exactly (or with different relative paths)
					systemMessage = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1410");
					systemMessage.makeSubstitution(newFileEntry.getSourcePath(), oldEntry.getSourcePath()); 
				}
				return systemMessage; //we're already in the loadfile
			}
		}	
		entries.add(newFileEntry);
		// Only DFDL schemas that are not ".tpf.dfdl.xsd" files are scanned for the files they
		// reference.
		if (newFileName.trim().endsWith(".dfdl.xsd") && (!newFileName.trim().endsWith(".tpf.dfdl.xsd"))){ //check to see if we have an XML file
			//hook into miner, see if we are referencing other xsds or other dfdl files
			String loadfileAbsolutePathAndName = loadfileCP.getAbsoluteName();
			// This stays "" if the maketpf configuration file cannot be found.
			String maketpfConfigAbsolutePathAndName = "";
			
			try {
				maketpfConfigAbsolutePathAndName = TPFProjectUtil.getMakeTPFConfigFile(TDDTUtil.getTPFProjectFromName(tddtProject.getTPFProjectNameFromPersistence())).getAbsoluteName();
			} catch (SystemMessageException e1) {
				e1.printStackTrace();
			}
			String newFileAbsolutePathAndName = null;
			// The absolute location must be non-empty, since its last character is read here.
			if(newFileAbsoluteLocation.charAt(newFileAbsoluteLocation.length() - 1) == '/') {
				newFileAbsolutePathAndName = newFileAbsoluteLocation + newFileName;
			} else {
				newFileAbsolutePathAndName = newFileAbsoluteLocation + "/" + newFileName;
			}
			
			IRemoteFileSubSystem fileSubsystem = ViewActionsUtil.getRemoteFileSubSystem(loadfileCP);
			ILoadFileParsingSubsystem loadfileSS = ViewActionsUtil.getLoadFileParsingSubSystem(fileSubsystem);
			String[] childFilesWithRelativeLocation = null;
			// With no parsing subsystem no children are found, and only the new entry is written.
			if (loadfileSS != null) {
				try {
					childFilesWithRelativeLocation = loadfileSS.getFilesReferencedRelative(loadfileAbsolutePathAndName, maketpfConfigAbsolutePathAndName, newFileAbsolutePathAndName);
				} catch (MissingMinerException e) {
					// Returning here skips writeToFile, so the new entry is not saved.
					return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1104");
				}	
			}
			if (childFilesWithRelativeLocation != null && childFilesWithRelativeLocation.length > 0) {
				// The miner reports failure by putting "Error" or "ERROR" first. The remaining
				// non-empty items are listed by file name in the message, and the load file is not
				// written.
				if (childFilesWithRelativeLocation[0].equals("Error") || childFilesWithRelativeLocation[0].equals("ERROR")) {
					systemMessage = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1404");
					StringBuilder errString = new StringBuilder();
					errString.append(System.getProperty("line.separator"));
					for (String s : childFilesWithRelativeLocation) {
						errString.append(System.getProperty("line.separator"));
						if (!s.isEmpty()) {
							String upper = s.toUpperCase();
							if(!upper.equals("ERROR")) {
								 errString.append(stripRelativePath(s));		
							}
								 
						}
					}	
					String name = tddtProject.getTPFProjectNameFromPersistence();
					TPFProject tp = TDDTUtil.getTPFProjectFromName(name);
					systemMessage.makeSubstitution(newFileName, tp.getName(), errString.toString());
					return systemMessage;
			    } 
				
				// In this mode the referenced files are only reported in TPFTDDT1409, not added.
				// The load file is written with just the new entry, and the message stays null
				// when no referenced names were found.
				if (dontAddDFDLChildren){
					 boolean sbAppend = false;
					 StringBuilder errString = new StringBuilder();
						errString.append(System.getProperty("line.separator"));
						for (String s : childFilesWithRelativeLocation) {
							errString.append(System.getProperty("line.separator"));
							if (!s.isEmpty()) {
								String upper = s.toUpperCase();
								if(!upper.equals("ERROR")) {
									 sbAppend = true;
									 errString.append(stripRelativePath(s));		
								}
									 
							}
						}
					if (sbAppend){//actually found some interesting files		
						systemMessage = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1409");
						systemMessage.makeSubstitution(newFileName, errString.toString());						
					}
					lfo.writeToFile(lfo.getLoadEntries(), lfo.getIncludeFileList(), lfo.getVersion());
					return systemMessage;
				}
				
			    // The miner answers each child by its path from the root, which is its source;
			    // its target is its file name under the fixed directory.
			    for (String relativeChildFile: childFilesWithRelativeLocation) {
			    	if (relativeChildFile == null || relativeChildFile.isEmpty())
			    		continue;
			    	boolean childExists = false;
			    	for (TPFMakeLoadFileEntry oldEntry : entries) {
			    		childExists = childExists || checkIfAlreadyInLoadfile(oldEntry.getSourcePath(), relativeChildFile);
			    	}
			    	if (childExists)
			    		continue;
					TPFMakeLoadFileEntry childEntry = new TPFMakeLoadFileEntry();
					childEntry.setSourcePath(relativeChildFile);
					childEntry.setTargetPath("/sys/tpf_pbfiles/tpf-fdes/" + stripRelativePath(relativeChildFile));
					childEntry.setSourceFileDataType("BINARY");
					entries.add(childEntry);
				}
			} 
		} 
		//XMLs update the loadfile if we needed to also add the DFDL's children (and we didn't bail early)
		lfo.writeToFile(lfo.getLoadEntries(), lfo.getIncludeFileList(), lfo.getVersion());
		return systemMessage;
	}
	
	
	/**
	 * Appends entries for files referenced by a DFDL schema to fileList and returns the connection
	 * paths of those newly added. Other file types, or no references, give an empty array. Miner
	 * errors are thrown as SystemMessageException.
	 */
	public static ConnectionPath[] addImportedFilesToLoadFile(TPFProject project, ConnectionPath filePath, Vector<TPFMakeLoadFileEntry> fileList) throws SystemMessageException {
		if (filePath.getFilter().endsWith(".dfdl.xsd") && (!filePath.getFilter().endsWith(".tpf.dfdl.xsd"))) {
			ConnectionPath loadFilePath = project.getProjectExternalDescriptorLoadFile();
			ConnectionPath projectConfigFilePath = TPFProjectUtil.getMakeTPFConfigFile(project);
			TDDTUtil.mergeMakefiles(projectConfigFilePath, project);
			ConnectionPath remoteConfigFilePath = new ConnectionPath(project.getRemoteWorkingDir());
			remoteConfigFilePath.setFilter("maketpf.cfg");
			IRemoteFileSubSystem fileSubSystem = ViewActionsUtil.getRemoteFileSubSystem(loadFilePath);
			ILoadFileParsingSubsystem parsingSubSystem = ViewActionsUtil.getLoadFileParsingSubSystem(fileSubSystem);
			String[] relativeFilePaths = null;
			if( parsingSubSystem != null ) {
				try {
					relativeFilePaths = parsingSubSystem.getFilesReferencedRelative(loadFilePath.getAbsoluteName(), remoteConfigFilePath.getAbsoluteName(), filePath.getAbsoluteName()); 
				} catch (MissingMinerException e) {
					throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1104"));
				}	
			}
			if (relativeFilePaths != null && relativeFilePaths.length > 0) {
				if (relativeFilePaths[0].equals("Error") || relativeFilePaths[0].equals("ERROR")) { 
					SystemMessage message = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1414");
					StringBuilder errString = new StringBuilder();
					errString.append(System.getProperty("line.separator"));
					for (String path : relativeFilePaths) {
						errString.append(System.getProperty("line.separator"));
						if (!path.isEmpty()) {
							String upper = path.toUpperCase();
							if(!upper.equals("ERROR")) {
								 errString.append(stripRelativePath(path));		
							}
								 
						}
					}	
					message.makeSubstitution(filePath.getFilter(), project.getName(), errString.toString());
					throw new SystemMessageException(message);
			    } else {
			    	ArrayList<ConnectionPath> returnPaths = new ArrayList<ConnectionPath>();
			    	// the miner answers each schema by its path from the root, as the load file names it;
			    	// the root is the schema's absolute name without its own path from the root
			    	String schemaSource = getRelativePathAndRootCheck(project, filePath.getAbsoluteName());
			    	String root = schemaSource == null ? filePath.getPath()
			    			: filePath.getAbsoluteName().substring(0, filePath.getAbsoluteName().length() - schemaSource.length() - 1);
			    	for (String path : relativeFilePaths) {
			    		if (path!= null && !path.isEmpty()) {
			    			ConnectionPath cPath = new ConnectionPath(filePath);
			    			cPath.setPath(root);
			    			// A path with no slash lies in the root folder. Otherwise its folder
			    			// part is appended, so "sub/a.xsd" gives path root plus "sub" and
			    			// filter "a.xsd".
			    			if(stripRelativePath(path).equals(path))
			    				cPath.setFilter(stripRelativePath(path)); 
			    			else {
			    				cPath.setPath(ConnectionPath.appendPaths(root, ConnectionPath.getFilePathOnly(path))); 
			    				cPath.setFilter(stripRelativePath(path));
			    			}
			    		
							TPFMakeLoadFileEntry entry = new TPFMakeLoadFileEntry();
							Vector<String> comments = entry.getComments();
							if (comments == null) {
								comments = new Vector<String>();
							}
							// The absolute name follows the "#REMOTE_FILE" marker with no
							// separator.
							comments.add("#REMOTE_FILE" + cPath.getAbsoluteName());
							entry.setComments(comments);
							entry.setSourcePath(path);
							entry.setTargetPath("/sys/tpf_pbfiles/tpf-fdes/" + stripRelativePath(path));
							entry.setSourceFileDataType("BINARY");
							entry.setLoadIndicator("LOAD");
							boolean exists = false; 
							// Matching is by file name, and fileList includes entries added
							// earlier in this loop, so a name repeated in the miner output is
							// added once.
							for (TPFMakeLoadFileEntry file : fileList) {
								exists = exists || checkIfAlreadyInLoadfile(file.getSourcePath(), entry.getSourcePath());
							} 
							if (!exists) { 
								fileList.add(entry); 
								returnPaths.add(cPath);
							}
						}	
			    	}
					return returnPaths.toArray(new ConnectionPath[] {});
			    }
			}
		}
		return new ConnectionPath[] {};
	}
	
	/**
	 * True only when a dstore connection to the working directory's host is returned.
	 */
	public static boolean checkConnection(TPFProject tpfProject) {
		boolean connected = false;
		if (tpfProject == null)
			return connected;
		ConnectionPath cp = tpfProject.getRemoteWorkingDir();
		String hostName = ConnectionManager.getHostNameFromUNCPath(cp.getUNCName());
		IRemoteFileSubSystem rfss = ConnectionManager.getDstoreConnection(hostName, null);
		if(rfss != null)
			connected = true;
		return connected;
	}

	/**
	 * Returns the text after the last '/', so "a/b/c.xsd" gives "c.xsd" and a trailing slash gives
	 * "".
	 */
	private static String stripRelativePath(String relativeChildFile) {
		String returnString = null;
		int indexOfLastForwardSlash = relativeChildFile.lastIndexOf('/');                   								
		if (indexOfLastForwardSlash == -1) {                                               								
			returnString = relativeChildFile; 	                                    								
		}else {                                                                        								
			returnString = relativeChildFile.substring(indexOfLastForwardSlash+1); 	    								
		}
		return returnString;
	}
	/**
	 * check to see if the newSourcePath is already eq to this oldSourcePath
	 * 
	 * account for differences in the relative paths by taking off anything at /
	 * @param oldSourcePath
	 * @param newSourcePath
	 * @return
	 */
	public static boolean checkIfAlreadyInLoadfile(String oldSourcePath, String newSourcePath) {
		boolean rc = false;
		if(oldSourcePath == null || newSourcePath == null)
			return rc;
		int lastSlashInOld = oldSourcePath.lastIndexOf('/');
		if (lastSlashInOld != -1){
			oldSourcePath = oldSourcePath.substring(lastSlashInOld + 1);
		}
		int lastSlashInNew = newSourcePath.lastIndexOf('/');
		if (lastSlashInNew != -1){
			newSourcePath = newSourcePath.substring(lastSlashInNew + 1);
		}
		if (oldSourcePath.equals(newSourcePath)){
			rc = true;
		}
		
		return rc;
	}
	
	/**
	 * check to see if one of the #LOCAL_FILE comments already names the file in newFileComment
	 * 
	 * account for differences in the local paths by taking off anything at \
	 * @param comments
	 * @param newFileComment
	 * @return
	 */
	public static boolean checkIfLocalCommentAlreadyInLoadfile(Vector<String> comments, String newFileComment) {
		boolean rc = false;
		if(comments == null ||  newFileComment == null)
			return rc;
		int lastSlashInNew = newFileComment.lastIndexOf('\\');
		if (lastSlashInNew != -1){
			newFileComment = newFileComment.substring(lastSlashInNew + 1);
		}
		for(String oldSourcePath : comments) {
			if(!oldSourcePath.startsWith("#LOCAL_FILE"))
				continue;
			int lastSlashInOld = oldSourcePath.lastIndexOf('\\');
			if (lastSlashInOld == -1)
				continue;
			else
				oldSourcePath = oldSourcePath.substring(lastSlashInOld + 1);
			if (oldSourcePath.equals(newFileComment)){
				rc = true;
				break;
			}
		}
		
		return rc;
	}
	
	/**
	 * Strip away the local file path of a file to give the relative path for the file.
	 * Check that the file is under a valid tpf or appl source root.
	 * @param filePath
	 * @return
	 * @throws SystemMessageException 
	 */
	public static String getRelativePathAndRootCheck(TPFContainer project, String filePath) throws SystemMessageException {
		ConnectionPath configFile = TPFProjectUtil.getMakeTPFConfigFile(project);
		// The project must be a TPFProject, or this cast fails.
		TDDTUtil.mergeMakefiles(configFile, (TPFProject) project);
		ConnectionPath remoteConfigFile = new ConnectionPath(project.getRemoteWorkingDir()); 
		remoteConfigFile.setFilter("maketpf.cfg"); 
		TPFMakeConfigurationFileContentObject configObject = new TPFMakeConfigurationFileContentObject(remoteConfigFile);
		configObject.parse();
		Vector<String> tpfRoots = configObject.getTpfSource();
		Vector<String> applRoots = configObject.getApplSource();
		for (String root : tpfRoots) {
			if (filePath.startsWith(root + "/")) {
				return filePath.substring(root.length()+1);
			}
		}
		String relativePath = null;
		for (String applRoot : applRoots) {
			if (filePath.startsWith(applRoot + "/")) {
				return filePath.substring(applRoot.length()+1);
			}
		}
		return relativePath;
	}
}
