package com.ibm.tpf.migration;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class imports projects written in the 
 * TPF Toolkit XML file format.
 */
public class BBSProjXmlParser
{
	public File fileIn;	// the TPF Toolkit XML file to import
	/**
	 * Stays null when the input path is missing or is not a regular file.
	 */
	public Document newDoc = null;	// the DOM Document object created by XML parser
	public Element root = null;	// the root element of the DOM Document
	
	/**
	 * Constructor method. This method initiates the 
	 * load and parsing of the TK XML file. 
	 * 
	 * @param filePath the path to the TPF Toolkit XML file to import
	 * @param convertSubcontainersToFilters indicates if subcontainers will be 
	 * converted to nested filters as part of the import
	 * 
	 * @throws SAXException, IOException  if the file provided is not a valid XML file
	 */
	public BBSProjXmlParser(String filePath, boolean convertSubcontainersToFilters) throws SAXException, IOException
	{

        fileIn = new File(filePath);
        // A missing path or a directory is skipped without error. newDoc and root then stay null
        // and no containers are imported.
        if (fileIn.exists() && fileIn.isFile()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or external DTDs
			dbf.setExpandEntityReferences(false);
			try
			{
				// DocumentBuilderFactory.setFeature throws ParserConfigurationException for a
				// feature it does not recognize. That exception is only printed, so parsing goes
				// on. A failure on one feature skips the features after it in this block.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			DocumentBuilder db = null;
			try
			{
				db = dbf.newDocumentBuilder();
			}
			catch (ParserConfigurationException e)
			{
				// there's no obvious way to have the parser exit
				// gracefully, so print the stack trace
				e.printStackTrace();
			}
			newDoc = db.parse(fileIn.toURL().openStream());
			root = newDoc.getDocumentElement();
			// The root's direct children are the top-level containers. Whitespace text nodes among
			// them are passed along too, and ImportContainers skips them because they carry no
			// attributes.
			NodeList containerList = root.getChildNodes();
			// import all of the containers in the XML file
			// NOTE that this method is recursive
			ImportContainers(containerList,
						     convertSubcontainersToFilters, null);
		}
	}
	
	
	/**
	 * This method imports all of the containers in a TK project 
	 * 
	 * @param containerList  the DOM NodeList with all of the containers in the XML file
	 * @param convertSubcontainersToFilters indicates if subcontainers will be 
	 * converted to nested filters as part of the import
	 * @param topProject  if nested filters are being created, then this is the top
	 * level project element
	 */
	public void ImportContainers(NodeList containerList,
						  boolean convertSubcontainersToFilters,
						  Projects topProject)
	{
		// Holds the project for the latest container that has a Name attribute. Nodes without one
		// are skipped.
		Projects current = null;
		boolean buildListCreated = false;
		
		for (int i = 0; i < containerList.getLength(); i++)
		{
			Node container = containerList.item(i);
			// Text and comment nodes carry no attributes, so only elements pass this test.
			if (container.hasAttributes())
			{
				NamedNodeMap attrList = container.getAttributes();
				Node attr = attrList.getNamedItem("Name");
				if (attr != null)
				{
					// Reset for each named container so that one container's BuildList never
					// triggers resolution for the next one.
					buildListCreated = false;
					String name = attr.getNodeValue();
					if (convertSubcontainersToFilters) {
						// topProject is null only in the outermost call. Each recursive call
						// passes the current project. When converting, nested containers reuse
						// that same project, so every level below the top writes into the
						// top-level project.
						if (topProject == null) {
							// this is a high-level container and must
							// be created as a project, rather than as
							// a nested filter
							current = new Projects(name);
						} else {
							// this is a nested filter. none of the
							// settings from the TK project XML file
							// will be imported for this filter
							current = topProject;
						}
					} else {
						// we are creating a project for every container
						current = new Projects(name);
					}
					// Children are handled in document order. A SubContainers element is fully
					// imported, recursively, before any element that follows it in this container.
					NodeList childNodeList = container.getChildNodes();
					int listSize = childNodeList.getLength();
					for (int j =0; j < listSize; j++)
					{
						Node child = childNodeList.item(j);
						if (child.getNodeType() != Node.TEXT_NODE)
						{
							String childName = child.getNodeName();
							if (childName.compareTo("ConfigProperties") == 0) {
								// This condition reduces to "not converting, or at the top level".
								// Nested filters therefore never receive ConfigProperties,
								// RemoteCompile or RemoteAssemble settings.
								if(!convertSubcontainersToFilters || 
									(convertSubcontainersToFilters && topProject == null)) {
									// only process the ConfigProperties
									// element if we are not converting
									// subcontainers into nested filters
									// or if this is the highest level
									// container being converted to a
									// project in the nested filter array
									ImportConfigProperties(child, current.cp);
								}
							} else if (childName.compareTo("RemoteCompile") == 0) {
								if(!convertSubcontainersToFilters || 
									(convertSubcontainersToFilters && topProject == null)) {
									// only process the RemoteCompile
									// element if we are not converting
									// subcontainers into nested filters
									// or if this is the highest level
									// container being converted to a
									// project in the nested filter array
									ImportRemoteCompileProperties(child, current.bo);
								}
							} else if (childName.compareTo("RemoteAssemble") == 0) {
								if (!convertSubcontainersToFilters || 
									(convertSubcontainersToFilters && topProject == null)) {
									// only process the RemoteAssemble
									// element if we are not converting
									// subcontainers into nested filters
									// or if this is the highest level 
									// container being converted to a 
									// project in the nested filter array
									ImportRemoteAssembleProperties(child, current.bo);
								}
							} else if (childName.compareTo("ContainerContent") == 0) {
								ImportContainerContent(child, current, name,
												convertSubcontainersToFilters);
							} else if (childName.compareTo("BuildList") == 0) {
								buildListCreated = true;
								ImportBuildList(child, current, name,
												convertSubcontainersToFilters);
							} else if (childName.compareTo("SubContainers") == 0) {
								// subcontainers are found in the
								// SubContainers element. process them
								// and add them to the project list
								NodeList subContainerNodeList = child.getChildNodes();
								// call the ImportContainers method
								// with the list of subcontainers
								ImportContainers(subContainerNodeList, convertSubcontainersToFilters, current);
							} else if (childName.compareTo("LocalCompile") == 0) {
								// do nothing. the semantics of local compile have changed
								// from the TK XML file implementation
							}
						}
					}
				}
				// Resolution runs only after every child of the container has been processed,
				// including SubContainers. Filters filled by nested containers therefore already
				// hold their build-list names. When converting, only the top-level call resolves,
				// once, for the shared project.
				if (buildListCreated) {
					if (!convertSubcontainersToFilters || 
							   (convertSubcontainersToFilters && topProject == null)) {
						// a BuildList was found for this project or
						// nested filter. now, we resolve the build list
						// to find the files and add them to the
						// appropriate file arrays.
						current.ResolveBuildList();
					}
				}
				
			}
		}
	}
	
	/**
	 * This method imports the ConfigProperties element from the TK XML file
	 * 
	 * @param propertyNode the node in the DOM tree that represents the ConfigProperties element
	 * @param cp the CounfigProperties object for the HMTT TK project
	 */
	public void ImportConfigProperties(Node propertyNode, Projects.ConfigProperties cp)
	{
		NodeList propertyList = propertyNode.getChildNodes();
		int listSize = propertyList.getLength();
		for (int j = 0; j < listSize; j++)
		{
			Node property = propertyList.item(j);
			// Elements with no children, such as an empty <FileMenu/>, are skipped, so they never
			// overwrite a value already in cp.
			if (property != null && property.hasChildNodes())
			{
				String propertyName = property.getNodeName();
				if (propertyName.compareTo("FileMenu") == 0) {
					Node child = property.getFirstChild();
					if (child != null) {
						// Only the first child's value is used. For a text element this is its
						// text, kept untrimmed.
						cp.fileMenu = child.getNodeValue();
					}
				} else if (propertyName.compareTo("ContainerMenu") == 0) {
					Node child = property.getFirstChild();
					if (child != null) {
						cp.containerMenu = child.getNodeValue();
					}
				} else if (propertyName.compareTo("UserVariables") == 0) {
					NodeList childList = property.getChildNodes();
					int childListSize = childList.getLength();
					// Each child is one variable element. Whitespace text nodes between them have
					// no children, so the inner loop does nothing for them.
					for (int k = 0; k < childListSize; k++) {
						Node variableNode = childList.item(k);
						NodeList vc = variableNode.getChildNodes();
						int vs = vc.getLength();
						// Reset for each variable so a Name or Value never carries over to the
						// next one. If a variable repeats a tag, the last one wins.
						String variable = null, variableValue = null;
						for (int m = 0; m < vs; m++) {
							Node tagNode = vc.item(m);
							if (tagNode.getNodeType() != Node.TEXT_NODE) {
								String tag = tagNode.getNodeName();
								if (tag.compareTo("Name") == 0) {
									// Name and Value are read as their first child's text, so each
									// must hold text.
									variable = tagNode.getFirstChild().getNodeValue();
								} else if (tag.compareTo("Value") == 0) {
									variableValue = tagNode.getFirstChild().getNodeValue();
								}
							}
						}
						// A name or value that is only whitespace is dropped. Accepted ones are
						// passed untrimmed.
						if (variable != null && 
								variableValue != null && 
								variable.trim().length() > 0 && 
								variableValue.trim().length() > 0) {
							// a variable name and value were found
							// and are valid. add them to the CP object
							// for this project or filter
							cp.AddUserVariable(variable, variableValue);
						}
					}
				}
			}
		}
	}

	/**
	 * This method imports the RemoteCompile element from the TK XML file
	 * 
	 * @param propertyNode the node in the DOM tree that represents the RemoteCompile element
	 * @param bo the BuildOptions object for the HMTT TK project
	 */
	public void ImportRemoteCompileProperties(Node propertyNode, BuildOptions bo) {
		// Options are applied in document order, so when both forms of an option appear, such as
		// TEMPINC and NOTEMPINC, the later one wins.
		NodeList propertyList = propertyNode.getChildNodes();
		int listSize = propertyList.getLength();
		for (int j = 0; j < listSize; j++) {
			Node optionNode = propertyList.item(j);
			if (optionNode.getNodeType() != Node.TEXT_NODE) {
				String option = optionNode.getNodeName().trim();
				String optionValue = new String("");
				String childNodeName = new String("");
				// For an element with no children, optionValue and childNodeName stay "", so the
				// setters below receive an empty string rather than null. Otherwise they hold the
				// first child's value (empty for an element, such as LEVEL) and node name.
				if (optionNode.hasChildNodes()) {
					if (optionNode.getFirstChild().getNodeValue() != null)
						optionValue = optionNode.getFirstChild().getNodeValue().trim();
					childNodeName = optionNode.getFirstChild().getNodeName().trim();
				}
				if (option.compareTo("LSEARCH") == 0 || 
					option.compareTo("NOLSEARCH") == 0)
				{
					// both forms set the include path
					bo.setCIncludePath(optionValue);
				}
				else if (option.compareTo("INCLUDE") == 0)
				{
					bo.setCSystemIncludePath(optionValue);
				}
				else if (option.compareTo("TEMPINC") == 0) {
					bo.cTEMPINC = true;
					bo.setCTempINCLocation(optionValue);
				}
				else if (option.compareTo("NOTEMPINC") == 0) {
					// Turning an option off only clears the flag; the stored TEMPINC location is
					// left untouched.
					bo.cTEMPINC = false;
				}
				else if (option.compareTo("OutputFileName") == 0) {
					bo.setCOutputFileName(optionValue);
				}
				else if (option.compareTo("DEFINE") == 0 || 
						option.compareTo("NODEFINE") == 0) {
					bo.setCDefineMacros(optionValue);
				}
				else if (option.compareTo("DLL") == 0) {
					bo.cDLL = true;
					if (childNodeName.compareTo("CALLBACKANY") == 0) {
						bo.cCALLBACKANY = true;
					}
				}
				else if (option.compareTo("NODLL") == 0) {
					bo.cDLL = false;
				}
				else if (option.compareTo("EXPORTALL") == 0) {
					bo.cEXPORTALL = true;
				}
				else if (option.compareTo("NOEXPORTALL") == 0) {
					bo.cEXPORTALL = false;
				}
				else if (option.compareTo("START") == 0) {
					bo.cSTART = true;
				}
				else if (option.compareTo("NOSTART") == 0) {
					bo.cSTART = false;
				}
				else if (option.compareTo("LONGNAME") == 0) {
					bo.cLONGNAME = true;
				}
				else if (option.compareTo("NOLONGNAME") == 0) {
					bo.cLONGNAME = false;
				}
				else if (option.compareTo("RENT") == 0) {
					bo.cRENT = true;
				}
				else if (option.compareTo("NORENT") == 0) {
					bo.cRENT = false;
				}
				else if (option.compareTo("OPTIMIZE") == 0) {
					bo.cOPTIMIZE = true;
					if (childNodeName.compareTo("LEVEL") == 0) {
						Node levelNode = optionNode.getFirstChild().getFirstChild();
						if (levelNode != null) {
							bo.setCOptLevel(levelNode.getNodeValue().trim());
						}
					}
				}
				else if (option.compareTo("CSECT") == 0) {
					bo.cCSECT = true;
					bo.setCTextCSECT(optionValue);
				}
				else if (option.compareTo("NOCSECT") == 0) {
					bo.cCSECT = false;
				}
				else if (option.compareTo("PPONLY") == 0) {
					bo.cPPONLY = true;
					bo.setCPPONLYFilename(optionValue);
				}
				else if (option.compareTo("NOPPONLY") == 0) {
					bo.cPPONLY = false;
				}
				else if (option.compareTo("SEQUENCE") == 0) {
					bo.cSEQNUMBER = true;
					if (optionNode.hasChildNodes()) {
						NodeList seqNumList = optionNode.getChildNodes();
						// Children named M and N supply the two sequence values, passed untrimmed.
						// Any other child is ignored.
						for (int numSeq = 0; numSeq < seqNumList.getLength(); ++numSeq) {
							Node seqNode = seqNumList.item(numSeq);
							String sName = seqNode.getNodeName().trim();
							if (seqNode.getFirstChild() != null) {
								String sSeqNum = seqNode.getFirstChild().getNodeValue();
								if (sName.compareTo("M") == 0) {
									bo.setCSEQM(sSeqNum);
								} else if (sName.compareTo("N") == 0) {
									bo.setCSEQN(sSeqNum);
								}
							}
						}
					}
				}
				else if (option.compareTo("NOSEQUENCE") == 0) {
					bo.cSEQNUMBER = false;
				}
				else if (option.compareTo("CHECKOUTALL") == 0) {
					// cCHECKOUT stays true in all three checkout forms; cDiagALL and cDiagNONE
					// tell which form applies. CHECKOUTALL sets every checkout suboption.
					bo.cDiagALL = true;
					bo.cCHECKOUT = true;
					bo.cDiagNONE = false;
					bo.cACCURACY = true;
					bo.cENUM = true;
					bo.cEXTERN = true;
					bo.cGENERAL = true;
					bo.cGOTO = true;
					bo.cINIT = true;
					bo.cPARM = true;
					bo.cPORT = true;
					bo.cPPCHECK = true;
					bo.cPPTRACE = true;
					bo.cTRUNC = true;
				}
				else if (option.compareTo("CHECKOUT") == 0) {
					// Only the listed suboptions are set and none are cleared, so flags set by an
					// earlier CHECKOUTALL stay on.
					bo.cDiagALL = false;
					bo.cCHECKOUT = true;
					bo.cDiagNONE = false;
					NodeList checkoutList = optionNode.getChildNodes();
					for (int numListOption = 0; numListOption < checkoutList.getLength(); ++numListOption) {
						Node listOptionNode = checkoutList.item(numListOption);
						String listOption = listOptionNode.getNodeName().trim();
						if (listOption.compareTo("AC") == 0) {
							bo.cACCURACY = true;
						} else if (listOption.compareTo("EN") == 0) {
							bo.cENUM = true;
						} else if (listOption.compareTo("EX") == 0) {
							bo.cEXTERN = true;
						} else if (listOption.compareTo("GE") == 0) {
							bo.cGENERAL = true;
						} else if (listOption.compareTo("GO") == 0) {
							bo.cGOTO = true;
						} else if (listOption.compareTo("INIT") == 0) {
							bo.cINIT = true;
						} else if (listOption.compareTo("PAR") == 0) {
							bo.cPARM = true;
						} else if (listOption.compareTo("POR") == 0) {
							bo.cPORT = true;
						} else if (listOption.compareTo("PPC") == 0) {
							bo.cPPCHECK = true;
						} else if (listOption.compareTo("PPT") == 0) {
							bo.cPPTRACE = true;
						} else if (listOption.compareTo("TRU") == 0) {
							bo.cTRUNC = true;
						}
					}
				}
				else if (option.compareTo("NOCHECKOUT") == 0) {
					// NOCHECKOUT is recorded as cCHECKOUT true with cDiagNONE true and every
					// suboption cleared, not as cCHECKOUT false.
					bo.cDiagALL = false;
					bo.cCHECKOUT = true;
					bo.cDiagNONE = true;
					bo.cACCURACY = false;
					bo.cENUM = false;
					bo.cEXTERN = false;
					bo.cGENERAL = false;
					bo.cGOTO = false;
					bo.cINIT = false;
					bo.cPARM = false;
					bo.cPORT = false;
					bo.cPPCHECK = false;
					bo.cPPTRACE = false;
					bo.cTRUNC = false;
				}
				else if (option.compareTo("INFOALL") == 0) {
					// Same pattern as CHECKOUTALL, applied to the INFO suboptions.
					bo.cInfoALL = true;
					bo.cINFO = true;
					bo.cInfoNONE = false;
					bo.cCLS = true;
					bo.cCMP = true;
					bo.cCNV = true;
					bo.cCNS = true;
					bo.cCPY = true;
					bo.cEFF = true;
					bo.cENU = true;
					bo.cGEN = true;
					bo.cLAN = true;
					bo.cPOR = true;
					bo.cREA = true;
					bo.cTRD = true;
					bo.cUND = true;
					bo.cUSE = true;
					bo.cVFT = true;
					bo.cRET = true;
					bo.cCND = true;
					bo.cGNR = true;
					bo.cPAR = true;
					bo.cPPC = true;
					bo.cPPT = true;
				}
				else if (option.compareTo("NOINFO") == 0) {
					bo.cInfoALL = false;
					bo.cINFO = true;
					bo.cInfoNONE = true;
					bo.cCLS = false;
					bo.cCMP = false;
					bo.cCNV = false;
					bo.cCNS = false;
					bo.cCPY = false;
					bo.cEFF = false;
					bo.cENU = false;
					bo.cGEN = false;
					bo.cLAN = false;
					bo.cPOR = false;
					bo.cREA = false;
					bo.cTRD = false;
					bo.cUND = false;
					bo.cUSE = false;
					bo.cVFT = false;
					bo.cRET = false;
					bo.cCND = false;
					bo.cGNR = false;
					bo.cPAR = false;
					bo.cPPC = false;
					bo.cPPT = false;
				}
				else if (option.compareTo("INFO") == 0) {
					// As with CHECKOUT, suboptions are only ever set here, never cleared.
					bo.cInfoALL = false;
					bo.cINFO = true;
					bo.cInfoNONE = false;
					NodeList infoList = optionNode.getChildNodes();
					for (int numListOption = 0; numListOption < infoList.getLength(); ++numListOption) {
						Node listOptionNode = infoList.item(numListOption);
						String listOption = listOptionNode.getNodeName().trim();
						if (listOption.compareTo("CLS") == 0) {
							bo.cCLS = true;
						} else if (listOption.compareTo("CMP") == 0) {
							bo.cCMP = true;
						} else if (listOption.compareTo("CNV") == 0) {
							bo.cCNV = true;
						} else if (listOption.compareTo("CNS") == 0) {
							bo.cCNS = true;
						} else if (listOption.compareTo("CPY") == 0) {
							bo.cCPY = true;
						} else if (listOption.compareTo("EFF") == 0) {
							bo.cEFF = true;
						} else if (listOption.compareTo("ENU") == 0) {
							bo.cENU = true;
						} else if (listOption.compareTo("GEN") == 0) {
							bo.cGEN = true;
						} else if (listOption.compareTo("LAN") == 0) {
							bo.cLAN = true;
						} else if (listOption.compareTo("POR") == 0) {
							bo.cPOR = true;
						} else if (listOption.compareTo("REA") == 0) {
							bo.cREA = true;
						} else if (listOption.compareTo("TRD") == 0) {
							bo.cTRD = true;
						} else if (listOption.compareTo("UND") == 0) {
							bo.cUND = true;
						} else if (listOption.compareTo("USE") == 0) {
							bo.cUSE = true;
						} else if (listOption.compareTo("VFT") == 0) {
							bo.cVFT = true;
						} else if (listOption.compareTo("RET") == 0) {
							bo.cRET = true;
						} else if (listOption.compareTo("CND") == 0) {
							bo.cCND = true;
						} else if (listOption.compareTo("GNR") == 0) {
							bo.cGNR = true;
						} else if (listOption.compareTo("PAR") == 0) {
							bo.cPAR = true;
						} else if (listOption.compareTo("PPC") == 0) {
							bo.cPPC = true;
						} else if (listOption.compareTo("PPT") == 0) {
							bo.cPPT = true;
						}
					}
				}
				else if (option.compareTo("TEST") == 0) {
					// Test suboptions are only set here. NOTEST clears cTEST but leaves them as
					// they were.
					bo.cTEST = true;
					NodeList testList = optionNode.getChildNodes();
					for (int numListOption = 0; numListOption < testList.getLength(); ++numListOption) {
						Node listOptionNode = testList.item(numListOption);
						String listOption = listOptionNode.getNodeName().trim();
						if (listOption.compareTo("HOOK") == 0) {
							bo.cHOOK = true;
						} else if (listOption.compareTo("SYM") == 0) {
							bo.cSYM = true;
						} else if (listOption.compareTo("BLOCK") == 0) {
							bo.cBLOCK = true;
						} else if (listOption.compareTo("LINE") == 0) {
							bo.cLINE = true;
						} else if (listOption.compareTo("PATH") == 0) {
							bo.cPATH = true;
						}
					}
				}
				else if (option.compareTo("NOTEST") == 0) {
					bo.cTEST = false;
				}
				else if (option.compareTo("AGGREGATE") == 0) {
					bo.cAGGREGATE = true;
				}
				else if (option.compareTo("NOAGGREGATE") == 0) {
					bo.cAGGREGATE = false;
				}
				else if (option.compareTo("ATTRIBUTE") == 0) {
					bo.cATTRIBUTE = true;
					if (childNodeName.compareTo("FULL") == 0) {
						bo.cFULL = true;
					} else if (childNodeName.compareTo("NOFULL") == 0) {
						bo.cFULL = false;
					}
				}
				else if (option.compareTo("NOATTRIBUTE") == 0) {
					bo.cATTRIBUTE = false;
				}
				else if (option.compareTo("OFFSET") == 0) {
					bo.cOFFSET = true;
				}
				else if (option.compareTo("NOOFFSET") == 0) {
					bo.cOFFSET = false;
				}
				else if (option.compareTo("SHOWINC") == 0) {
					bo.cSHOWINC = true;
				}
				else if (option.compareTo("NOSHOWINC") == 0) {
					bo.cSHOWINC = false;
				}
				else if (option.compareTo("EXPMAC") == 0) {
					bo.cEXPMAC = true;
				}
				else if (option.compareTo("NOEXPMAC") == 0) {
					bo.cEXPMAC = false;
				}
				else if (option.compareTo("XREF") == 0) {
					bo.cXREF = true;
				}
				else if (option.compareTo("NOXREF") == 0) {
					bo.cXREF = false;
				}
				else if (option.compareTo("SOURCE") == 0) {
					bo.cSOURCE = true;
				}
				else if (option.compareTo("NOSOURCE") == 0) {
					bo.cSOURCE = false;
				}
				else if (option.compareTo("LIST") == 0) {
					bo.cLIST = true;
					bo.setCListFilename(optionValue);
				}
				else if (option.compareTo("NOLIST") == 0) {
					bo.cLIST = false;
				}
				else if (option.compareTo("OTHEROPTIONS") == 0) {
					// The value is split into three groups. Text inside C{...} goes to the C-only
					// options, text inside C++{...} goes to the C++-only options, and text outside
					// both goes to the common options. For "-a C{-b} C++{-c}" the result is cOnly
					// "-b", cppOnly "-c" and common "-a". Each piece gets a trailing space, and
					// each group is trimmed at the end.
					String cOnly = new String("");
					String cppOnly = new String("");
					String common = new String("");
					int start = 0;
					int end = optionValue.length();
					int cOnlyStart = -1, cppOnlyStart = -1;
					// Earlier other-options are cleared first, so this element replaces any value
					// already in bo rather than adding to it.
					bo.clearCOtherOptions();
					while (start < end) {
						// "C{" never matches inside "C++{" because the two pluses sit between the
						// C and the brace, so the two searches never find the same marker.
						cOnlyStart = optionValue.indexOf("C{", start);
						cppOnlyStart = optionValue.indexOf("C++{", start);
						if (cOnlyStart == -1 && cppOnlyStart == -1) {
							// no compiler specific sections remain,
							// add the remaining text to the common options
							common = common.concat(optionValue.substring(start)).concat(" ");
							start = end;
						} else if (cOnlyStart > -1 && (cOnlyStart < cppOnlyStart || cppOnlyStart == -1)) {
							if (start < cOnlyStart) {
								// The end index cOnlyStart-1 drops the one character just before
								// the marker, which is expected to be a separator. For "-a C{" the
								// common piece is "-a", not "-a ".
								common = common.concat(optionValue.substring(start, cOnlyStart-1)).concat(" ");
							}
							// Each marker needs a closing '}' after it; with none, endBrace is -1
							// and substring throws StringIndexOutOfBoundsException. The first '}'
							// ends the section, so braces cannot nest. The +2 skips the two
							// characters of "C{".
							int endBrace = optionValue.indexOf('}', cOnlyStart);
							cOnly = cOnly.concat(optionValue.substring(cOnlyStart+2, endBrace)).concat(" ");
							// Scanning resumes just past the closing brace, so text inside a
							// section is never searched again for markers.
							start = endBrace + 1;
						} else if (cppOnlyStart > -1 && (cppOnlyStart < cOnlyStart || cOnlyStart == -1)) {
							if (start < cppOnlyStart) {
								common = common.concat(optionValue.substring(start, cppOnlyStart-1)).concat(" ");
							}
							int endBrace = optionValue.indexOf('}', cppOnlyStart);
							// The +4 skips the four characters of "C++{".
							cppOnly = cppOnly.concat(optionValue.substring(cppOnlyStart+4,endBrace)).concat(" ");
							start = endBrace + 1;
						}
					}
					cOnly = cOnly.trim();
					cppOnly = cppOnly.trim();
					common = common.trim();
					// now add the common/compiler specific options we extracted back into the bo
					if (cOnly.length() > 0) {
						bo.setCOnlyOtherOptions(cOnly);
					}
					if (cppOnly.length() > 0) {
						bo.setCPPOnlyOtherOptions(cppOnly);
					}
					if (common.length() > 0) {
						bo.setCOtherOptions(common);
					}
				}
			}
		}
	}

	/**
	 * This method imports the RemoteAssemble element from the TK XML file
	 * 
	 * @param propertyNode the node in the DOM tree that represents the RemoteAssemble element
	 * @param bo the BuildOptions object for the HMTT TK project
	 */
	public void ImportRemoteAssembleProperties(Node propertyNode, BuildOptions bo) {
		NodeList assembleOptionNodeList = propertyNode.getChildNodes();
		for (int i=0; i < assembleOptionNodeList.getLength(); i++) {
			Node optionNode = assembleOptionNodeList.item(i);
			if (optionNode.getNodeType() != Node.TEXT_NODE) {
				String sOption = optionNode.getNodeName().trim();
				String sValue = new String("");
				String childName = new String("");
				if (optionNode.hasChildNodes()) {
					sValue = optionNode.getFirstChild().getNodeValue().trim();
					childName = optionNode.getFirstChild().getNodeName().trim();
				}
				if (sOption.compareTo("OutputFileName") == 0) {
					bo.setAssembleOutputFileName(sValue);
				} else if (sOption.compareTo("ExclusionFileName") == 0) {
					bo.setAssembleExclusionFileName(sValue);
				} else if (sOption.compareTo("LIBMAC") == 0) {
					bo.assembleLIBMAC = true;
				} else if (sOption.compareTo("NOLIBMAC") == 0) {
					bo.assembleLIBMAC = false;
				} else if (sOption.compareTo("FLAG") == 0 || 
						sOption.compareTo("NOFLAG") == 0) {
					// process this the same as 
					// other HMTT assemble options
					bo.setAssembleTextFLAG(sValue);
				} else if (sOption.compareTo("OBJECT") == 0) {
					bo.assembleOBJECT = true;
				} else if (sOption.compareTo("NOOBJECT") == 0) {
					bo.assembleOBJECT = false;
				} else if (sOption.compareTo("RENT") == 0) {
					bo.assembleRENT = true;
				} else if (sOption.compareTo("NORENT") == 0) {
					bo.assembleRENT = false;
				} else if (sOption.compareTo("XOBJECT") == 0) {
					bo.assembleXOBJECT = true;
					bo.setAssembleTextXOBJECT(sValue);
				} else if (sOption.compareTo("NOXOBJECT") == 0) {
					bo.assembleXOBJECT = false;
					// The off forms of XOBJECT, XREF and LIST also blank the stored text, so a
					// value from an earlier on form does not linger.
					bo.setAssembleTextXOBJECT("");
				} else if (sOption.compareTo("DXREF") == 0) {
					bo.assembleDXREF = true;
				} else if (sOption.compareTo("NODXREF") == 0) {
					bo.assembleDXREF = false;
				} else if (sOption.compareTo("ESD") == 0) {
					bo.assembleESD = true;
				} else if (sOption.compareTo("NOESD") == 0) {
					bo.assembleESD = false;
				} else if (sOption.compareTo("LINECOUNT") == 0 || 
						sOption.compareTo("NOLINECOUNT") == 0) {
					// process this the same as 
					// other HMTT assemble options
					bo.setAssembleTextLINECOUNT(sValue);
				} else if (sOption.compareTo("RLD") == 0) {
					bo.assembleRLD = true;
				} else if (sOption.compareTo("NORLD") == 0) {
					bo.assembleRLD = false;
				} else if (sOption.compareTo("XREF") == 0) {
					bo.assembleXREF = true;
					bo.setAssembleTextXREF(sValue);
				} else if (sOption.compareTo("NOXREF") == 0) {
					bo.assembleXREF = false;
					bo.setAssembleTextXREF("");
				} else if (sOption.compareTo("OTHEROPTIONS") == 0) {
					// process this the same as 
					// other HMTT assemble options
					bo.setAssembleOtherOptions(sValue);
				} else if (sOption.compareTo("ADATAALLOC") == 0) {
					// process this the same as 
					// other HMTT assemble options
					bo.setAssembleADATAAllocation(sValue);
				} else if (sOption.compareTo("SEARCH") == 0) {
					bo.setAssembleSearchPath(sValue);
				} else if (sOption.compareTo("LIST") == 0) {
					bo.assembleLIST = true;
					bo.setAssembleTextLIST(sValue);
				} else if (sOption.compareTo("NOLIST") == 0) {
					bo.assembleLIST = false;
					bo.setAssembleTextLIST("");
				} else if (sOption.compareTo("DELADATA") == 0) {
					// The flag has the opposite sense to the tag: DELADATA clears
					// assembleDEBUGINFO and NODELADATA sets it.
					bo.assembleDEBUGINFO = false;
				} else if (sOption.compareTo("NODELADATA") == 0) {
					bo.assembleDEBUGINFO = true;
				} else if (sOption.compareTo("DSPREFIX") == 0) {
					// process this the same as 
					// other HMTT assemble options
					bo.setAssemblePrefix(sValue);
				} else if (sOption.compareTo("GENADATA") == 0) {
					bo.assembleADATA = true;
				} else if (sOption.compareTo("NOGENADATA") == 0) {
					bo.assembleADATA = false;
				} else if (sOption.compareTo("ASMAOPT") == 0) {
					// process this the same as 
					// other HMTT assemble options	
					bo.setAssembleASMOPT(sValue);
				}
			}
		}
		
	}

	/**
	 * This method imports the JCL build options (only JobOutputLocation is supported)
	 * from the TK XML file.
	 * 
	 * @param node the node in the DOM tree that represents the JCLProperties element
	 * @param file the Projects.File object to which the JCL build options are added
	 */
	public void ImportJCLProperties(Node node, Projects.File file) {
		NodeList JCLOptionNodeList = node.getChildNodes();
		for (int i=0; i < JCLOptionNodeList.getLength(); i++) {
			Node optionNode = JCLOptionNodeList.item(i);
			if (optionNode.getNodeType() != Node.TEXT_NODE) {
				String sOption = optionNode.getNodeName();
				String sValue = null;
				String childName = null;
				if (optionNode.hasChildNodes()) {
					sValue = optionNode.getFirstChild().getNodeValue();
					childName = optionNode.getFirstChild().getNodeName();
				}
				if (sOption.compareTo("JobOutputLocation") == 0) {
					// An empty JobOutputLocation element leaves sValue null, and that null is
					// stored, replacing any earlier location.
					file.jclOutputLocation = sValue;
				}
			}
		}
	}

	/**
	 * This method imports the ContainerContent element from the TK XML file
	 * 
	 * @param propertyNode the node in the DOM tree that represents the ContainerContent element
	 * @param project  the Projects object that the content, WorkingDir, etc, is associated with
	 * @param containerName 
	 * 		if we are converting TK subcontainers to nested filters, the filter corresponding to this container
	 * @param convertSubcontainersToFilters raised if we are converting subcontainers to nested filters 
	 */
	public void ImportContainerContent(Node propertyNode, Projects project, 
								String containerName,
								boolean convertSubcontainersToFilters) {
		NodeList contentList = propertyNode.getChildNodes();
		for (int i=0; i < contentList.getLength(); i++) {
			Node contentItem = contentList.item(i);
			if (contentItem.getNodeType() != Node.TEXT_NODE) {
				// process this nodeType
				String sContentType = contentItem.getNodeName();
				if (sContentType.compareTo("WorkingDir") == 0) {
					// working dir information found here
					if (!convertSubcontainersToFilters || 
							(convertSubcontainersToFilters && project.projectName.equals(containerName))) {
						// only process the WorkingDir item
						// if we aren't converting subcontainers to
						// filters or if we are, it's for the first filter/project
						NodeList workingDirItems = contentItem.getChildNodes();
						// When converting, the working directory is taken only when the project's
						// name equals this container's name. That holds for the top-level
						// container, whose project was created under that name.
						for (int workingDirItemNum = 0; workingDirItemNum < 
							     workingDirItems.getLength(); ++workingDirItemNum) {
							Node workingDirItem = workingDirItems.item(workingDirItemNum);
							if (workingDirItem.getNodeType() != Node.TEXT_NODE) {
								String tag = workingDirItem.getNodeName();
								if (tag.compareTo("Path") == 0) {
									NodeList wdList = workingDirItem.getChildNodes();
									for (int j = 0; j < wdList.getLength(); j++) {
										Node item = wdList.item(j);
										String sPathName = item.getNodeValue().trim();
										// Called once for every child of Path, in order, so with
										// several text pieces the last call comes from the last
										// piece.
										project.SetWorkingDirectory(sPathName);
									}
								} else if (tag.compareTo("Binary") == 0) {
									project.binaryWorkingDirectory = true;
								}
							}       
						}
					}
				} else if (sContentType.compareTo("Files") == 0) {
					// file information found here
					NodeList fileList = contentItem.getChildNodes();
					// The target filter is looked up once for all files in this Files element.
					Projects.FilterList.Filter filter = project.FindFilter(containerName,
																		   convertSubcontainersToFilters);
					for (int itemNum = 0; itemNum < fileList.getLength(); ++itemNum) {
						Node fileItemNode = fileList.item(itemNum);
						if (fileItemNode.getNodeType() != Node.TEXT_NODE) {
							if (fileItemNode.hasChildNodes()) {
								if (fileItemNode.getNodeName().compareTo("File") == 0) {
									String sPath = null;
									String sFileName = null;
									// Built before the path and name are known. It is simply
									// dropped if they turn out to be missing.
									Projects.File file = project.new File();
									boolean isBinary = false;
									NodeList fileItemList = fileItemNode.getChildNodes();
									for (int k = 0; k < fileItemList.getLength(); k++) {
										Node itemNode = fileItemList.item(k);
										if (itemNode.getNodeType() != Node.TEXT_NODE) {
											String sItemName = itemNode.getNodeName();
											if (sItemName.compareTo("Path") == 0) {
												// process this path information
												if (itemNode.hasChildNodes()) {
													sPath = itemNode.getFirstChild().getNodeValue().trim();
												}
											} else if (sItemName.compareTo("FileName") ==  0) {
												// process the file name
												if (itemNode.hasChildNodes()) {
													sFileName = itemNode.getFirstChild().getNodeValue().trim();
												}
											} else if (sItemName.compareTo("Binary") == 0) {
												// signal that the file is binary
												// we don't need anything else to indicate binary
												isBinary = true;
											} else if (sItemName.compareTo("ConfigProperties") == 0) {
												// process the config properties
												if (file.cp == null) {
													// cp and bo are created only when needed, so a file
													// without these elements keeps null. RemoteCompile
													// and RemoteAssemble share one BuildOptions object
													// per file.
													file.cp = project.new ConfigProperties();
												}
												ImportConfigProperties(itemNode, file.cp);
											} else if (sItemName.compareTo("RemoteCompile") == 0) {
												// process the remote compile options
												if (file.bo == null) {
													file.bo = new BuildOptions();
												}
												ImportRemoteCompileProperties(itemNode, file.bo);
											} else if (sItemName.compareTo("LocalCompile") == 0) {
												// ignore this block
											} else if (sItemName.compareTo("RemoteAssemble") == 0) {
												if (file.bo == null) {
													file.bo = new BuildOptions();
												}
												// process the remote assemble options
												ImportRemoteAssembleProperties(itemNode, file.bo);
											} else if (sItemName.compareTo("ExeProperties") == 0) {
												// do nothing with the exe properties
											} else if (sItemName.compareTo("Make") == 0) {
												// ignore this block
											} else if (sItemName.compareTo("JCLProperties") == 0) {
												// process the JCL properties
												// (only JCLOutputLocation is processed)
												ImportJCLProperties(itemNode, file);
											}
										}
									}
									// A file is added only when both Path and FileName held
									// non-empty trimmed text. Otherwise the file and any options
									// read for it are discarded.
									if (sPath != null && sFileName != null && 
										sPath.length() > 0 && sFileName.length() > 0) {
										file.setFileNameAndPath(sFileName, sPath, isBinary);
										// add the file to the project or filter
										filter.addFile(file);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method imports the BuildList element from the TK XML file
	 * 
	 * @param propertyNode the node in the DOM tree that represents the BuildList element
	 * @param project the project containing a build list
	 * @param containerName 
	 * 		if we are converting TK subcontainers to nested filters, the filter corresponding to this container
	 * @param convertSubcontainersToFilters raised if we are converting subcontainers to nested filters
	 */
	public void ImportBuildList(Node propertyNode, Projects project, 
			String containerName,
			boolean convertSubcontainersToFilters) {
		// The filter is looked up before the loop, even if the BuildList has no items.
		Projects.FilterList.Filter filter = project.FindFilter(containerName,
				   convertSubcontainersToFilters);
		NodeList buildList = propertyNode.getChildNodes();
		for (int i=0; i < buildList.getLength(); i++) {
			Node contentItem = buildList.item(i);
			if (contentItem.getNodeType() != Node.TEXT_NODE) {
				String sContentType = contentItem.getNodeName();
				if (sContentType.compareTo("BuildItem") == 0) {
					// build item found here
					NodeList buildItems = contentItem.getChildNodes();
					for (int buildItemNum = 0; buildItemNum < 
						     buildItems.getLength(); ++buildItemNum) {
						Node fileName = buildItems.item(buildItemNum);
						if (fileName.getNodeType() != Node.TEXT_NODE) {
							String tag = fileName.getNodeName();
							if (tag.compareTo("FileName") == 0) {
								NodeList wdList = fileName.getChildNodes();
								for (int j = 0; j < wdList.getLength(); j++) {
									Node item = wdList.item(j);
									// Names are trimmed and empty ones skipped. They are only
									// collected here; ResolveBuildList in ImportContainers turns
									// them into files later.
									String sName = item.getNodeValue().trim();
									if (sName.length() > 0) {
										filter.buildList.add(sName);
									}
								}
							}
						}       
					}
				}
			}
		}
	}
}
