package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.NewWebServicesDDDetailsWizardPage;
import com.ibm.tpf.webservices.wizards.SOAPMessageHandler;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Generates a web services deployment descriptor text content that can be written to a file.
 *  Uses an existing deployment descriptor as a base and makes custom updates to it so that
 *  comments, schema references, etc. are preserved.
 */
public class TPFWebServicesDDGenerator extends TPFDeploymentDescriptorFileGenerator
{
	private NewWebServicesDDDetailsWizardPage detailsPage;

	public TPFWebServicesDDGenerator(NewWebServicesDDDetailsWizardPage detailsPage)
	{
		this("ProviderDeploymentDescriptor", detailsPage); //$NON-NLS-1$
	}
	
	public TPFWebServicesDDGenerator(String rootElementName, NewWebServicesDDDetailsWizardPage detailsPage)
	{
		super(rootElementName);
		this.detailsPage = detailsPage;
	}
	
	/**
	 * The order matters. Operations go after SOAPProcessing, and the Description goes after the
	 * last Operation, so operations must be placed before the description is positioned.
	 */
	protected void addCustomNodes()
	{
		setCustomServiceURIValue();
		setCustomWrapperProgramValue();
		setCustomSOAPProcessing();
		setCustomOperations();
		setCustomDescriptionValue();
	}
	
	protected void setCustomServiceURIValue()
	{
		if(detailsPage.isServiceURICustomized())
		{
			Node node = existingNodes.get("ServiceURI"); //$NON-NLS-1$
			if(node==null)
			{
				createCustomNode(xmlRootElement, "ServiceURI", detailsPage.getServiceURI()); //$NON-NLS-1$
			}
			else
			{
				setCustomNodeValue(node, detailsPage.getServiceURI());
			}
		}
	}
	
	protected void setCustomWrapperProgramValue()
	{
		if(detailsPage.isWrapperProgramCustomized())
		{
			Node node = existingNodes.get("Wrapper"); //$NON-NLS-1$
			if(node==null)
			{
				createCustomNode(xmlRootElement, "Wrapper", detailsPage.getWrapperProgramName()); //$NON-NLS-1$
			}
			else
			{
				setCustomNodeValue(node, detailsPage.getWrapperProgramName());
			}
		}
	}
	
	protected void setCustomDescriptionValue()
	{
		if(detailsPage.isDescriptionCustomized())
		{
			Node descNode = createCustomNode("Description", detailsPage.getDescriptionText()); //$NON-NLS-1$
			// Falls back to appending at the end of the root when there is neither an Operation
			// nor a SOAPProcessing element.
			Node prevSibling = getPrevSiblingNodeForDesc();
			if (prevSibling != null)
			{
				insertNodeAfter(xmlRootElement, prevSibling, descNode);
			}
			else
			{
				xmlRootElement.appendChild(descNode);
			}
		}
	}
	
	protected void setCustomSOAPProcessing()
	{
		// Either flag rewrites the whole block, so VerifySOAPHeaders is always written or updated
		// when SOAPVersion alone is customized.
		if(detailsPage.isSOAPProcessingCustomized() || detailsPage.isSOAPVersionCustomized())
		{
			Node soapProcessingNode = existingNodes.get("SOAPProcessing"); //$NON-NLS-1$
			if(soapProcessingNode==null)
			{
				soapProcessingNode = createCustomNode(xmlRootElement, "SOAPProcessing"); //$NON-NLS-1$
			}
			
			//there is an issue w. SOAPProcessing having two children (SOAPMessageHandlerChain and VerifySOAPHeaders). 
			//If just select the first one, will have problems if the order of the elements changes. The below loop checks
			//the LocalName to assign to the right element.
			Node verifySOAPHdrNode = null;
			if(soapProcessingNode.hasChildNodes())
			{
			    NodeList childNodes = soapProcessingNode.getChildNodes();
			    for(int i=0; i < childNodes.getLength(); i++)
			    {
			       Node childNode = childNodes.item(i);
			       String nodeName = childNode.getLocalName();
			       if(nodeName != null && nodeName.equals("VerifySOAPHeaders")) //$NON-NLS-1$
			       {
			    	   verifySOAPHdrNode =  childNode;
			    	   break;
			       }
			    }				
			}
			
			if(detailsPage.isSOAPProcessingCustomized())
			{
				NodeList currentNodes= ((Element)soapProcessingNode).getElementsByTagNameNS(nameSpaceURI, "SOAPMessageHandlerChain"); //$NON-NLS-1$
				for(int i=currentNodes.getLength()-1; i>=0; i--)
				{
					Node oldChainNode = currentNodes.item(i);
					oldChainNode.getParentNode().removeChild(oldChainNode);
				}
				Element soapMsgHandlerChainNode = null;
				// The new chain goes before VerifySOAPHeaders when that element exists, which
				// keeps it as the earlier sibling.
				soapMsgHandlerChainNode = createCustomNode("SOAPMessageHandlerChain"); //$NON-NLS-1$
				if(verifySOAPHdrNode!=null)
				{
					//always insert it before VerifySOAPHeaders
					soapProcessingNode.insertBefore(soapMsgHandlerChainNode, verifySOAPHdrNode);	
				}
				else
				{				
				    soapProcessingNode.appendChild(soapMsgHandlerChainNode);
				}
				
				Vector<SOAPMessageHandler> soapMsgHandlers = detailsPage.getSOAPMessageHandlers();
				// getSOAPMessageHandlers must not return null here.
				Iterator<SOAPMessageHandler> iter = soapMsgHandlers.iterator();
				while(iter.hasNext())
				{
					SOAPMessageHandler msgHandler = iter.next();
					Element msgHandlerNode = createCustomNode(soapMsgHandlerChainNode, "SOAPMessageHandler"); //$NON-NLS-1$
					msgHandlerNode.setAttribute("required", Boolean.toString(msgHandler.isRequired())); //$NON-NLS-1$
					String extensionFile = msgHandler.getExtensionFile();
					// The extensionFile attribute is left out for a null or empty value, never
					// written as an empty string.
					if(extensionFile!=null && extensionFile.length() > 0)
					{
					    msgHandlerNode.setAttribute("extensionFile", extensionFile); //$NON-NLS-1$
					}
					msgHandlerNode.setTextContent(msgHandler.getName());
				}
			}
			
			// If the VerifySOAPHeaders tag is not present create it else modify its value.
			if(verifySOAPHdrNode == null)
			{
			    createCustomNode((Element)soapProcessingNode, "VerifySOAPHeaders", Boolean.toString(detailsPage.isVerifySOAPHeaders())); //$NON-NLS-1$
			}
			else
			{
				setCustomNodeValue(verifySOAPHdrNode, Boolean.toString(detailsPage.isVerifySOAPHeaders()));
			}
			
			if(detailsPage.isSOAPVersionCustomized())
			{
				//now add the new ones
				String[] soapVers = detailsPage.getApplicableSOAPVersions();
				// One SOAPVersion child per entry, appended after VerifySOAPHeaders. An empty
				// array adds none.
				for(int i=0; i<soapVers.length; i++)
				{					
				    createCustomNode((Element)soapProcessingNode, "SOAPVersion", soapVers[i]); //$NON-NLS-1$
				}
			}
		}
	}

	protected void setCustomOperations()
	{
		if(detailsPage.isOperationsCustomized())
		{
			String[] opers = detailsPage.getOperations();

			Node prevSibling = null;
			Node prevOperNode = null;
			Node newOperNode  = null;
			// Operations are chained in array order. The first goes after SOAPProcessing and each
			// later one after the previous, so [A,B] gives SOAPProcessing, A, B.
			for(int i=0; i<opers.length; i++)
			{
				if (i==0)
				{
					prevSibling = getPrevSiblingNodeForOperations();
				}
				else
				{
					prevSibling = prevOperNode;
				}
				newOperNode = createCustomNode("Operation", opers[i]); //$NON-NLS-1$
				insertNodeAfter(xmlRootElement, prevSibling, newOperNode);
				prevOperNode = newOperNode;
			}
		}
	}
	
	// get the existing node after which we should insert operations
	protected Node getPrevSiblingNodeForOperations()
	{
		return existingNodes.get("SOAPProcessing"); //$NON-NLS-1$
	}
	
	protected Node getPrevSiblingNodeForDesc()
	{
		Node prevSibling = null;
		// The list is in document order, so the last item is the last Operation.
		NodeList operationNodes = xmlRootElement.getElementsByTagNameNS(nameSpaceURI, "Operation"); //$NON-NLS-1$
		if (operationNodes!=null && operationNodes.getLength()>0)
		{
			// last node in list of Operation elements
			prevSibling = operationNodes.item(operationNodes.getLength() - 1);			
		}
		else
		{
			prevSibling = existingNodes.get("SOAPProcessing"); //$NON-NLS-1$
		}
		return prevSibling;
	}
}
