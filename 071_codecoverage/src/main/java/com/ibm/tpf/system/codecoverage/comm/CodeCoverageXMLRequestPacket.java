package com.ibm.tpf.system.codecoverage.comm;

import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryInfo;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * This class is used to take the information about a "request" packet which is going to be sent to the TPF side and
 * create the XML for a code coverage request.
 * 
 */
public class CodeCoverageXMLRequestPacket
{
	private CodeCoverageRequestTypeEnum requestType = null;
	private RegistrationPacket filterStringInfo = null;
	private String timestampDirName = null;	
	private String LSDirName = null;
	/**
	 * modules, objects and objectParents are read only by size and source analysis requests.
	 */
	private Vector<String> modules = null;
	private Vector<String> objects = null;
	/**
	 * objectParents.elementAt(i) is the module containing objects.elementAt(i).
	 */
	private Vector<String> objectParents = null;
	private boolean retryProgramsInError = false;
	private Vector<CCVMergeTimestampDirectoryInfo> dirs;
	private String mergeName;
	/**
	 * When true, the merge request carries no analysis nodes.
	 */
	private boolean isMergeOnly;
	/** if current merge is to be followed by another size analysis */
	private boolean isMergeAndSizeAnalysis;
	/** if current merge is to be followed by another source analysis */
	private boolean isMergeAndSourceAnalysis;
	/** if current merge request should discard collections being merged, after merge */
	private boolean isDiscardCollectionsBeingMerged;
	/**
	 * This is a position in dirs, not a count of non-null entries.
	 */
	private int resultDestinationTimestampIndex;
	
	/** the packet in XML format */
	private XMLMemento xmlPacket = null; 
	
	/**
	 * This text is written as the value of CodeCoverageAnalysisType.
	 */
	private static final String S_SIZE_ANALYSIS = "Size";
	private static final String S_SOURCE_ANALYSIS = "Source";

	/**
	 * Constructor, for requests that need only the session information
     *
	 * @param filterString - information about the info in this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType, String sessionName, String filterString)
	{
		// set up our variables
		this.requestType = requestType;
		// A parse failure is only traced. Construction carries on and the XML is still built from
		// filterStringInfo, so every field the builders read must be assigned before this point.
		try
		{
			this.filterStringInfo = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
			this.filterStringInfo.parseInfo(filterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}
	
	/**
	 * Constructor, for requests on a given timestamp directory
     *
	 * @param filterString - information about the info in this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType, String sessionName, String timestampDirName, String filterString)
	{
		// set up our variables
		this.requestType = requestType;
		this.timestampDirName = timestampDirName;
		try
		{
			this.filterStringInfo = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
			this.filterStringInfo.parseInfo(filterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}
	
	/**
	 * Constructor, for requests on a given timestamp directory with a list of modules
     *
	 * @param filterString - information about the info in this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType, String sessionName, 
			                            String timestampDirName, String filterString,
			                            Vector<String> modules, boolean retryProgramsInError)
	{
		// set up our variables
		this.requestType = requestType;
		this.timestampDirName = timestampDirName;
		this.modules = modules;
		this.retryProgramsInError = retryProgramsInError;
		try
		{
			this.filterStringInfo = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
			this.filterStringInfo.parseInfo(filterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}
	
	/**
	 * Constructor, for a size/source ANALYSIS request 
     *
	 * @param filterString - information about the info in this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType, String sessionName, 
			                            String timestampDirName, String filterString,
			                            Vector<String> modules, Vector<String> objects, Vector<String> objectParents,
			                            boolean retryProgramsInError)
	{
		// set up our variables
		this.requestType = requestType;
		this.timestampDirName = timestampDirName;
		this.modules = modules;
		this.objects = objects;
		this.objectParents = objectParents;
		this.retryProgramsInError = retryProgramsInError;
		try
		{
			this.filterStringInfo = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
			this.filterStringInfo.parseInfo(filterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}

	/**
	 * Constructor, for a LS request
     *
	 * @param filterString - information about the info in this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType, String sessionName, String LSDirName, String filterString, boolean lsService)
	{
		// set up our variables
		this.requestType = requestType;
		this.LSDirName = LSDirName;
		// The LS directory goes in LSDirName, not timestampDirName, because the CodeCoverageLS
		// case reads only LSDirName.
		try
		{
			this.filterStringInfo = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, sessionName);
			this.filterStringInfo.parseInfo(filterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}
	
	/**
	 * Constructor, for MERGE
     *
	 * @param destinationSessionFilterString - information about the destination session of this request packet
	 */
	public CodeCoverageXMLRequestPacket(CodeCoverageRequestTypeEnum requestType,
			Vector<CCVMergeTimestampDirectoryInfo> dirs, String destinationSessionFilterString,
			String mergeName, String destinationSessionName,
			boolean isMergeOnly, boolean isMergeAndSizeAnalysis, 
			boolean isMergeAndSourceAnalysis, boolean isDiscardCollectionsBeingMerged,
			int resultDestinationTimestampIndex)
	{
		// set up our variables
		this.requestType = requestType;
		// This is the list of all of the collections being merged.  This includes the result destination collection
		this.dirs = dirs;
		// This is the name that the user entered, representing the final merged collection name
		this.mergeName = mergeName;
		this.isMergeOnly = isMergeOnly;
		this.isMergeAndSizeAnalysis = isMergeAndSizeAnalysis;
		this.isMergeAndSourceAnalysis = isMergeAndSourceAnalysis;
		this.isDiscardCollectionsBeingMerged = isDiscardCollectionsBeingMerged;
		this.resultDestinationTimestampIndex = resultDestinationTimestampIndex;

		try
		{
			/* destination session filter string is the filter string for the destination session */
			this.filterStringInfo = new RegistrationPacket(destinationSessionFilterString, SessionTypeEnum.CODECOVERAGE, 
					              RegistrationActionEnum.DBG_OPERATION_CONNECT, destinationSessionName);
			this.filterStringInfo.parseInfo(destinationSessionFilterString);
		}
		catch (InvalidRegistrationInfoException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class.getName(), 
					"Error parsing code coverage request packet: " + e.getMessage(), 40);
		}
		
		// put out the XML for this packet
		this.xmlPacket = createCodeCoverageSessionXMLRequestPacket();		
	}	

	/**
	 * This returns the XML for the request packet
	 * 
	 * @return XMLMemento - the actual packet in XML 
	 */
	public XMLMemento getXMLPacket()
	{
		return this.xmlPacket;
	}

	/**
	 * This returns the request type for the packet
	 *
	 * @return CodeCoverageRequestTypeEnum - the request type
	 */
	public CodeCoverageRequestTypeEnum getRequestType()
	{
		return this.requestType;
	}
	
	/**
	 * This method creates the XML for the current packet.
	 */
	private XMLMemento createCodeCoverageSessionXMLRequestPacket()
	{
		XMLMemento packet = XMLMemento.createWriteRoot("Requests");
	    IMemento ccPacket = packet.createChild("CodeCoverage");
	    createCodeCoverageXMLRequestPacketHeader(ccPacket);
		// requestType must not be null here, since switching on a null enum throws
		// NullPointerException. The header above already tolerates null.
		switch (requestType)
		{
		   case CodeCoverageStartCollection :  
			   createRootDirectoryNode(ccPacket);
			   createCollectionSubsystemNode(ccPacket);
			   createTerminalNode(ccPacket);
			   createProgramMaskNode(ccPacket);
			   break;
		   // Save and Stop produce the same nodes; the request type attribute alone tells them
		   // apart.
		   case CodeCoverageSaveCollection :
		   case CodeCoverageStopCollection :
		       createRootDirectoryNode(ccPacket);
			   createAutoAnalysisNodes(ccPacket);
			   createRemoteDebugInfoNode(ccPacket);
			   break;
		   case CodeCoverageSizeAnalysis :
			   createRootDirectoryNode(ccPacket);
			   createStartTimestampNode(ccPacket);
			   createAnalysisNodes(ccPacket, this.modules, this.objects, this.objectParents, S_SIZE_ANALYSIS);
			   createRemoteDebugInfoNode(ccPacket);
			   break;
		   case CodeCoverageSourceAnalysis :
			   createRootDirectoryNode(ccPacket);
			   createStartTimestampNode(ccPacket);
			   createAnalysisNodes(ccPacket, this.modules, this.objects, this.objectParents, S_SOURCE_ANALYSIS);
			   createRemoteDebugInfoNode(ccPacket);
			   break;
		   case CodeCoverageShowAnalysisStatus :
			   createRootDirectoryNode(ccPacket);
			   createStartTimestampNode(ccPacket);
			   break;
		   case CodeCoverageCancelAnalysis :
			   createRootDirectoryNode(ccPacket);
			   createStartTimestampNode(ccPacket);
			   break;
		   case CodeCoverageLS :
			   createLSDirectoryNode(ccPacket);
			   break;
		   case CodeCoverageDelete :
			   createRootDirectoryNode(ccPacket);
			   createStartTimestampNode(ccPacket);
			   break;
		   // Node order is root, optional name, optional analysis, optional discard flag, entries,
		   // debug info.
		   case CodeCoverageMerge: {
			   createRootDirectoryNode(ccPacket);
			   if (mergeName!=null) {
				   createCCVMergeCollectionNameNode(ccPacket);
			   }
			   // For a merge-only request no analysis nodes are written, even if the size or
			   // source flags are set.
			   if (!isMergeOnly) {
				   createCCVMergeAutoAnalysisNodes(ccPacket);
			   }
			   if (isDiscardCollectionsBeingMerged) {
				   createCCVMergeDiscardCollectionsNode(ccPacket);
			   }
			   createCCVMergeEntries(ccPacket);				
			   createRemoteDebugInfoNode(ccPacket);
			   break;
		   }
		   // Cancel merge and merge status carry only the start timestamp, with no root directory
		   // node.
		   case CodeCoverageCancelMerge :
			   createStartTimestampNode(ccPacket);
			   break;
		   case CodeCoverageShowMergeStatus :
			   createStartTimestampNode(ccPacket);
			   break;
		   // Any other type sends just the common header.
		   default :
			   break;
		}
		
		
		return packet;
	}
	
	/**
	 * Create the common nodes for the packet
	 */
	private void createCodeCoverageXMLRequestPacketHeader(IMemento ccPacket)
	{
		this.addRequestTypeAttribute(ccPacket);
		createWorkstationInfoNode(ccPacket);
		createCCVSLatestVersionNode(ccPacket);
		createConnectionTimeoutNode(ccPacket);
		createSessionNameNode(ccPacket);
		createUserTokenNode(ccPacket);
	}
	
	/**
	 * Nothing is written when requestType is null.
	 */
	private void addRequestTypeAttribute(IMemento ccPacket)
	{
		if (this.requestType != null)
		{
			String requestTypeAttr = this.requestType.toString();
			// Size and source analysis share one request type on the wire. They are told apart by
			// the CodeCoverageAnalysisType node text.
			if ( (this.requestType == CodeCoverageRequestTypeEnum.CodeCoverageSizeAnalysis) ||
				 (this.requestType == CodeCoverageRequestTypeEnum.CodeCoverageSourceAnalysis) )
			{
				requestTypeAttr = "CodeCoverageAnalysis";
			}
			ccPacket.putString("RequestType", requestTypeAttr);				
		}		
	}
	
	private void createWorkstationInfoNode(IMemento ccPacket)
	{
		// the main node.  The child nodes all have text data in them
		IMemento workstationNode = ccPacket.createChild("WorkStation");		
	    IMemento workstationDataNode = workstationNode.createChild("WorkstationName");	    
	    workstationDataNode.putTextData(this.filterStringInfo.getWorkstationName());
	    workstationDataNode = workstationNode.createChild("IP");	    
	    workstationDataNode.putTextData(this.filterStringInfo.getWorkstationIP());
	    workstationDataNode = workstationNode.createChild("Port");	    
	    // The port node is always written; it holds empty text when the registration has no port.
	    String workstationPort = this.filterStringInfo.getWorkstationPort();
	    workstationDataNode.putTextData(workstationPort == null ? "" : workstationPort);
	}
	
	private void createCCVSLatestVersionNode(IMemento ccPacket)
	{
		IMemento ccvsLatestVersionNode = ccPacket.createChild("CCVSLatestVersion");
		// This fixed version value is sent in every packet.
		ccvsLatestVersionNode.putTextData("2");
	}

	private void createConnectionTimeoutNode(IMemento packet)
	{
		IMemento connectTimeoutNode = packet.createChild("ConnectTimeout");
		connectTimeoutNode.putTextData(CodeCoverageUtil.getConnectionTimeoutForCodeCoverage());
	}
	
	private void createSessionNameNode(IMemento packet)
	{
		IMemento sessionNameNode = packet.createChild("SessionName");
		sessionNameNode.putTextData(this.filterStringInfo.getSessionName());		
	}
	
	private void createUserTokenNode(IMemento packet)
	{
		IMemento userTokenNode = packet.createChild("UserToken");
		userTokenNode.putTextData(this.filterStringInfo.getUserToken());
	}
	
	private void createRootDirectoryNode(IMemento packet)
	{
		IMemento rootDirNode = packet.createChild("CodeCoverageRootDirectory");		
		rootDirNode.putTextData(this.filterStringInfo.getRootSaveDirectory());
	}
	
	private void createCollectionSubsystemNode(IMemento packet)
	{
		IMemento subsystemNode = packet.createChild("CodeCoverageCollectionSubsystem");
		subsystemNode.putTextData(this.filterStringInfo.getSubsystemName());
	}
	
	private void createProgramMaskNode(IMemento packet)
	{
		// the main node.  The child nodes all have text data in them
		IMemento programMaskNode = packet.createChild("CodeCoverageProgramMask");		
		// Null program names are skipped. An empty or null list still writes an empty mask node.
		Vector<String> programList = this.filterStringInfo.getProgramList();
		if (programList != null)
		{
			for (int i = 0; i < programList.size(); i++)
			{
				String curProgram = programList.elementAt(i);
				if (curProgram != null)
				{
					IMemento programNode = programMaskNode.createChild("CodeCoverageProgram");
					programNode.putTextData(curProgram);
				}				
			}
		}		
	}
	
	private void createTerminalNode(IMemento packet)
	{
		// the main node. This has an attribute(Type) and textinfo
		IMemento terminalNode = packet.createChild("Terminal");
		terminalNode.putString("Type", this.filterStringInfo.getTerminalType());
		terminalNode.putTextData(this.filterStringInfo.getTerminalInfo());
	}
	
	/**
	 * This writes three sibling nodes under the packet: an empty marker, the type ("Size"), and an
	 * empty entire-file marker. autoAnalysisNode is reused only as a scratch reference.
	 */
	private void createSizeAnalysisNode(IMemento packet)
	{
		// this node has nothing in it...it's just a flag that tells us to do an automatic size analysis
		IMemento autoAnalysisNode = packet.createChild("CodeCoverageAutomaticallyPerformAnalysis");

		// create the analysis type node		
		autoAnalysisNode = packet.createChild("CodeCoverageAnalysisType");
		autoAnalysisNode.putTextData(S_SIZE_ANALYSIS);
		
		// always do full program analysis for auto-analysis
		 autoAnalysisNode = packet.createChild("CodeCoverageAnalyzeEntireFile");
	}

	private void createSourceAnalysisNode(IMemento packet)
	{	
		// this node has nothing in it...it's just a flag that tells us to do an automatic source analysis
		IMemento autoAnalysisNode = packet.createChild("CodeCoverageAutomaticallyPerformAnalysis");

		// create the analysis type node		
		autoAnalysisNode = packet.createChild("CodeCoverageAnalysisType");
		autoAnalysisNode.putTextData(S_SOURCE_ANALYSIS);
		
		// always do full program analysis for auto-analysis
		autoAnalysisNode = packet.createChild("CodeCoverageAnalyzeEntireFile");		
	}

	private void createAutoAnalysisNodes(IMemento packet)
	{
		// Both checks are independent. If both auto flags are set, two marker, type and
		// entire-file groups are written, size first.
		if (this.filterStringInfo.isAutoSizeAnalysis())
		{
			createSizeAnalysisNode(packet);
		}
		
		if (this.filterStringInfo.isAutoSourceAnalysis())
		{
			createSourceAnalysisNode(packet);
		}
	}
	
	private void createCCVMergeAutoAnalysisNodes(IMemento packet)
	{
		// Unlike the collection path, only one analysis is requested after a merge; size wins when
		// both flags are set.
		if (this.isMergeAndSizeAnalysis)
		{
			createSizeAnalysisNode(packet);
		} else if (this.isMergeAndSourceAnalysis) {
			createSourceAnalysisNode(packet);
		}
	}

	/**
	 * This uses timestampDirName, which only the timestamp-directory constructors set; otherwise
	 * the node text is null.
	 */
	private void createStartTimestampNode(IMemento packet)
	{
		IMemento timestampStartNode = packet.createChild("CodeCoverageStartTimestamp");
		timestampStartNode.putTextData(this.timestampDirName);		
	}
	
	private void createAnalysisNodes(IMemento packet, Vector<String> modules, Vector<String> objects, 
			                         Vector<String> objectParents, String analysisType)
	{
		IMemento analysisTypeNode = packet.createChild("CodeCoverageAnalysisType");
		analysisTypeNode.putTextData(analysisType);
		// The entire file is analyzed only when both lists are null or empty; objectParents is not
		// consulted. For example, modules empty with objects ["X"] sends no entire-file node.
		if ( (modules == null || modules.size() == 0) && (objects == null || objects.size() == 0) )
		{
			packet.createChild("CodeCoverageAnalyzeEntireFile");
		}
		else
		{	// create the module or object nodes
			if (modules != null && modules.size() > 0)
			{
				IMemento analysisProgramMaskNode = packet.createChild("CodeCoverageAnalysisProgramMask");
				for (int i = 0; i < modules.size(); i++)
				{
					IMemento curProgramNode = analysisProgramMaskNode.createChild("CodeCoverageAnalysisProgram");
					curProgramNode.putTextData(modules.elementAt(i));
				}
			}
			// objects and objectParents are parallel lists paired by index. If their sizes differ,
			// no object nodes are written at all.
			if (objects != null && objectParents != null && objects.size() > 0 && objects.size() == objectParents.size())
			{
			    IMemento analysisObjectMaskNode = packet.createChild("CodeCoverageAnalysisObjectMask");				
				// Module and name nodes alternate as siblings rather than being nested. For
				// example, objects [o1,o2] with parents [p1,p2] give Module p1, Name o1, Module
				// p2, Name o2.
				for (int i = 0; i < objects.size(); i++)
				{
					IMemento curObjectModuleNode = analysisObjectMaskNode.createChild("CodeCoverageAnalysisObjectModule");
					curObjectModuleNode.putTextData(objectParents.elementAt(i));
					IMemento curObjectNameNode = analysisObjectMaskNode.createChild("CodeCoverageAnalysisObjectName");
					curObjectNameNode.putTextData(objects.elementAt(i));
				}
			}
			
			// The retry marker is written only with an explicit module or object list, never
			// together with the entire-file node.
			if (this.retryProgramsInError)
			{
				packet.createChild("CodeCoverageAnalyzeRetryProgramsInError");
			}
		}
	}

	private void createRemoteDebugInfoNode(IMemento packet)
	{
		// Locator nodes are added only when the filter string enables them; otherwise no debug
		// info node is written.
		if (this.filterStringInfo.isUseDebugInfoLocators())
		{
			DebugInfoLocatorUtil.addDebugInfoLocatorXMLNode(packet, this.filterStringInfo.getDebugInfoLocators(), this.filterStringInfo.isMatchTimeStamp());
		}		
	}

	private void createLSDirectoryNode(IMemento packet)
	{
		IMemento lsDirectoryNode = packet.createChild("CodeCoverageLSDirectory");
		lsDirectoryNode.putTextData(this.LSDirName);				
	}
	
	private void createCCVMergeCollectionNameNode(IMemento packet)
	{
		IMemento ccvCollectionNameNode = packet.createChild("CCV_Collection_Name");
		ccvCollectionNameNode.putTextData(this.mergeName);				
	}
	
	private void createCCVMergeDiscardCollectionsNode(IMemento packet)
	{
		packet.createChild("CCVMerge_DiscardCollections");
	}
	
	private void createCCVMergeEntries(IMemento packet)
	{
		try {
			// Entries are written only for two or more collections. With zero or one, no
			// CCVMerge_Entries node appears.
			if (dirs != null && dirs.size() > 1) {
				
				IMemento ccvMergeEntriesNode = packet.createChild("CCVMerge_Entries");
				
				for (int i = 0; i < dirs.size(); i++) {
					CCVMergeTimestampDirectoryInfo curDir = dirs.elementAt(i);
					// Null entries are skipped, but i still advances, so
					// resultDestinationTimestampIndex counts positions in dirs, nulls included.
					if (curDir != null) {
						IMemento ccvMergeEntryNode = ccvMergeEntriesNode
								.createChild("CCVMerge_Entry");
						
						/*
						 * Parse the parent session filter string of each
						 * collection being merged
						 */
						RegistrationPacket rp = new RegistrationPacket(curDir
								.getParentSessionFilterString(), SessionTypeEnum.CODECOVERAGE,
								RegistrationActionEnum.DBG_OPERATION_CONNECT, curDir
										.getSessionName());
						rp.parseInfo(curDir.getParentSessionFilterString());

						IMemento ccvMergeEntryRootNode = ccvMergeEntryNode
								.createChild("CCVMerge_Entry_root");
						ccvMergeEntryRootNode.putTextData(rp
								.getRootSaveDirectory());

						IMemento ccvMergeEntryWorkstationNode = ccvMergeEntryNode
								.createChild("CCVMerge_Entry_WorkstationName");
						ccvMergeEntryWorkstationNode.putTextData(rp
								.getWorkstationName());

						IMemento ccvMergeEntrySessionNode = ccvMergeEntryNode
								.createChild("CCVMerge_Entry_SessionName");
						ccvMergeEntrySessionNode.putTextData(rp
								.getSessionName());

						IMemento ccvMergeEntryTimestampNode = ccvMergeEntryNode
								.createChild("CCVMerge_Entry_Timestamp");
						ccvMergeEntryTimestampNode.putTextData(curDir
								.getTimestampDirName());

						// Only the entry whose position equals resultDestinationTimestampIndex
						// gets the marker. For example, index 1 marks the second entry. An index
						// outside 0..size-1 marks none.
						if (i == resultDestinationTimestampIndex) {
							ccvMergeEntryNode
									.createChild("CCVMerge_Entry_ResultDestination");
						}
					}
				}
			}
		} catch (InvalidRegistrationInfoException e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageXMLRequestPacket.class
					.getName(), "Error parsing code coverage request packet: "
					+ e.getMessage(), 40);
		}
	}
}
