/*
 * Builds the XML schema for a signal-event message from a template. getFileContent picks a
 * template name from the file name and the page's TPF radio button, reads that file from the
 * templates folder under the TPFSHARE location and passes its text to addXMLDocumentToWriter.
 * addCustomNodes reads xmlRootElement and existingNodesList from the superclass and rewrites the
 * root's targetNamespace, its namespace prefixes and the import and element children, using names
 * and type choices taken from the wizard page.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TDDTSignalEventsMessageGenerator extends TDDTXMLFileGenerator {

  /**
   * Source of every file name, namespace and type choice; the generator reads it on each call and
   * keeps none of these values itself.
   */
  private NewEventMessageWizardPage detailsPage;

  public TDDTSignalEventsMessageGenerator(NewEventMessageWizardPage detailsPage) {
    super("schema");
    this.detailsPage = detailsPage;
  }

  @Override
  protected void addCustomNodes() {

    // The event message name with its .se.dfdl.xsd suffix removed; it becomes both the tail of the
    // new targetNamespace and a namespace prefix.
    String eventMessageFormatDFDLFile = getEventMessageFormatDFDLFile();
    String userContextFileNameTargetNamespace = null; 
    String userContextComplexTypeOrGroup = "";
    // An empty user context field means the user context prefix, import and EventUserContext
    // element are removed instead of being rewritten.
    boolean definingUserContext = !detailsPage
        .getUserContextDFDLFileTextField().isEmpty();
    // User Context
    if (definingUserContext) {
      String userContextFileNameFull = detailsPage.getUserContextDFDLFileTextField();
      // getFileNameParts throws StringIndexOutOfBoundsException for a file name with fewer than
      // two dots, and this call sits outside the try below, so such a name ends addCustomNodes.
      getFileNameParts(userContextFileNameFull);
      userContextFileNameTargetNamespace = 
        TDDTWizardUtils.getDFDLFileTargetNamespace(detailsPage.getUserContextDFDLFile(), this.getClass().getName());
      userContextComplexTypeOrGroup = detailsPage
          .getUserContextComplexTypeCombo();
    }
    // Event Data
    String eventDataFileNameFull = detailsPage.getEventDataDFDLFileTextField();
    getFileNameParts(eventDataFileNameFull);
    String eventDataFileTargetNamespace = 
      TDDTWizardUtils.getDFDLFileTargetNamespace(detailsPage.getEventDataDFDLFile(), this.getClass().getName());
    String eventDataComplexType = detailsPage.getEventDataComplexTypeCombo();

    // Change the targetNamespace bits
    String targetNamespaceValue = xmlRootElement.getAttribute("targetNamespace");
    // The limit of 2 keeps everything before the first "/se/", so "prefix/se/old" with the name
    // "orders" becomes "prefix/se/orders"; a value with no "/se/" keeps all of it and gains
    // "/se/orders".
    String[] splits = targetNamespaceValue.split("/se/", 2);
    targetNamespaceValue = splits[0] + "/se/"
        + eventMessageFormatDFDLFile;
    xmlRootElement.setAttribute("targetNamespace", targetNamespaceValue);
    xmlRootElement.removeAttribute("xmlns:ibev_evtmsg_template");
    // The message file's base name is declared as a prefix bound to the new targetNamespace,
    // replacing the template's prefix.
    xmlRootElement.setAttribute(new StringBuilder("xmlns:").append(
        eventMessageFormatDFDLFile).toString(), targetNamespaceValue);
    
    // ns0 is bound to the user context namespace and ns1 to the event data namespace; the type and
    // ref values built below use these two prefixes. Both branches drop the template's user
    // context prefix.
    if( definingUserContext ) {
      xmlRootElement
      .removeAttribute("xmlns:ubev_usrctx_template");
      xmlRootElement.setAttribute("xmlns:ns0", userContextFileNameTargetNamespace);
    } else {
      xmlRootElement
      .removeAttribute("xmlns:ubev_usrctx_template");
    }
    xmlRootElement.removeAttribute("xmlns:tpf_template");
    xmlRootElement.setAttribute("xmlns:ns1", eventDataFileTargetNamespace);
      

    // Changes in the child nodes of the root node
    Node node;
    // Any exception in the loop ends it: nodes not yet visited keep their template values and only
    // a console message reports the failure.
    try {
			for (int i = 0; i < existingNodesList.size(); i++) {
			  node = existingNodesList.get(i);
			 // getLocalName returns null for nodes built without namespace support, which would
			 // throw here and be caught below.
			 if (node.getLocalName().equals("import")) {
			    Element el = (Element) node;
			    if (el.hasAttributes()) {
			      String namespace = el.getAttribute("namespace");
			      // The import that names the template's user context namespace is pointed at the
			      // chosen file's namespace and bare file name, or removed when no user context is
			      // defined.
			      if (namespace.equals("http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/ubev_usrctx_template")) {
			        if (definingUserContext) {
			          el.setAttribute("namespace",
			              userContextFileNameTargetNamespace);
	                  el.setAttribute("schemaLocation",
	                      stripDirectories(detailsPage.getUserContextDFDLFileTextField()));
			        } else {// remove the element
			          node.getParentNode().removeChild(node);
			        }
			      } else if (namespace.equals("http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/tpf_template")) {
			        el.setAttribute("namespace", eventDataFileTargetNamespace);
			        el.setAttribute("schemaLocation", stripDirectories(detailsPage.getEventDataDFDLFileTextField()));
			      }
			    }
			  } else if (node.getLocalName().equals("element")) {
			    Element el = (Element) node;
			    if (el.hasAttributes()) {
			      String name = el.getAttribute("name");
			      // The combo text has the form "Kind: Name". For example "Complex Type: OrderCtx"
			      // sets type to "ns0:OrderCtx", while any other kind, such as "Model Group:
			      // CtxGroup", drops type and nests complexType and group with ref "ns0:CtxGroup".
			      // Text without ": " leaves no second part and throws, which is caught below.
			      if (name.equals("EventUserContext")) {
			        if (definingUserContext) {
			          String[] ucContentSplit = userContextComplexTypeOrGroup
			              .split(": ", 2);
			          if (ucContentSplit[0].equals("Complex Type")) {
			            el.setAttribute("type", new StringBuilder("ns0:").append(ucContentSplit[1])
			                .toString());
			          } else {// "Model Group
			            el.removeAttribute("type");
			            Element complexTypeElement = createCustomNode(el,
			                "complexType");
			            Element groupElement = createCustomNode(
			                complexTypeElement, "group");
			            String modelGroupAllNamespace = new StringBuilder("ns0:").append(
			                ucContentSplit[1]).toString();
			            groupElement.setAttribute("ref", modelGroupAllNamespace);
			          }
			        } else {// remove the element
			          node.getParentNode().removeChild(node);
			        }
			      } else if (name.equals("EventData")) {
			        // Same choice as for EventUserContext but with the ns1 prefix; EventData is
			        // always kept.
			        String[] edContentSplit = eventDataComplexType.split(": ", 2);
			        if (edContentSplit[0].equals("Complex Type")) {
			          el.setAttribute("type", new StringBuilder("ns1:").append(edContentSplit[1])
			              .toString());
			        } else {// "Model Group
			          el.removeAttribute("type");
			          Element complexTypeElement = createCustomNode(el,
			              "complexType");
			          Element groupElement = createCustomNode(
			              complexTypeElement, "group");
			          String modelGroupAllNamespace = new StringBuilder("ns1:").append(
			              edContentSplit[1]).toString();
			          groupElement.setAttribute("ref", modelGroupAllNamespace);
			        }
			      }
			    }
			  }
			}
		} catch (Exception e) {
			// swallow this otherwise unmonitored exception
			TPFCommonConsole.write(TDDTWizardsResources.getString("ErrorMessage.CheckSyntax")); //$NON-NLS-1$
		}
  }

  /**
   * For example "orders.se.dfdl.xsd" gives "orders"; a name without that suffix is returned
   * unchanged.
   */
  private String getEventMessageFormatDFDLFile(){
    String fileName = detailsPage.getEventMsgFmtName();
    if( fileName.endsWith(TDDTGeneratorsUtil.SE_MSG_SUFFIX) ) {
      fileName = fileName.substring(0, fileName.length() - TDDTGeneratorsUtil.SE_MSG_SUFFIX.length());
    }
    return fileName;

  }

  /**
   * For example "orders.lib.dfdl.xsd" gives [1] = "orders" and [0] = "lib"; the name needs at
   * least two dots or substring throws.
   */
  private String[] getFileNameParts(String eventDataDFDLFileTextField) {
    String[] ucFileName = new String[2];
    String fileName = TDDTWizardUtils.fileName(eventDataDFDLFileTextField);
    int dot = fileName.indexOf('.');
    int secondDot = fileName.indexOf('.', dot+1);
    ucFileName[1] = fileName.substring(0, dot);
    ucFileName[0] = fileName.substring(dot+1, secondDot);
    return ucFileName;
  }
  
  private String stripDirectories(String eventDataDFDLFileTextField) {
    // \ separates folders in UNC names, / in paths shown without their host. Without either, the
    // whole string is returned.
    return TDDTWizardUtils.fileName(eventDataDFDLFileTextField);
  }
  
  /**
   * Get the resource data (from the template file) for the specified file
   * 
   * @param fileName - name of the file whose content is to be retrieved
   * @return content that belongs to "fileName"
   * @throws SystemMessageException 
   */
  @Override
  public String getFileContent(String fileName) throws SystemMessageException
  {
    // Set only when the template is missing, so the SystemMessageException handler below rethrows
    // that not-found error but only prints any other one and goes on with whatever text builder
    // holds.
    SystemMessage msg = null;
    StringBuilder builder = new StringBuilder();
    StringWriter writer = new StringWriter();
    String templateName;
    // The type passed (1 for TPF, 2 otherwise) only matters for .de.dfdl.xsd names; a name that
    // matches no suffix gives "" as the template name.
    if(detailsPage.getTpfRadioButton()){
      templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(fileName, 1); 
    }
    else{
      templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(fileName, 2); 
    }
    try{
    // The TPFSHARE path is extended with "templates" and filtered to the template name, so the
    // lookup below finds that one file.
    ConnectionPath shareDir = TPFEnvVarResolver.getTPFSHAREEnvVar();
    shareDir.setPath(ConnectionPath.appendPaths(shareDir.getPath(), "templates"));
    shareDir.setFilter(templateName);
    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(shareDir, false, true);
    
    ISupportedBaseItem baseItem = result.getResult();
    
    // If the template file was not found tell the user
    if ( baseItem == null )
    {
      // Backslash-joined path used only in the error message.
      String templateFullPath = shareDir.getPath() + "\\" + shareDir.getFilter();
      msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1415", templateFullPath); //$NON-NLS-1$
      SystemMessageException ex = new SystemMessageException(msg);
      throw ex;
    }
    
    // An unreadable template leaves builder empty, so an empty string goes to
    // addXMLDocumentToWriter.
    if (baseItem != null && baseItem.canRead())
    {
      IFile local = baseItem.getLocalReplica();
         
      BufferedReader reader = new BufferedReader(new InputStreamReader(local.getContents()));
     
      // readLine strips the original line ends, so each line is re-ended with the platform
      // separator, including the last one.
      String separator = System.getProperty("line.separator");
      try {
      String line = reader.readLine();
      while(line!=null)
      {
        builder.append(line);
        builder.append(separator);
        line = reader.readLine();
      }
      } finally {
        // Closing in finally also runs when readLine throws; that IOException is then wrapped
        // below.
        reader.close();
      }
    }
    }catch(EnvironmentVariableException e){
      // Each checked failure is wrapped in message TPFTDDT1405 with the file name and the cause's
      // text, so callers see a single exception type.
      e.printStackTrace();     
      throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
    }catch (CoreException e) {
      e.printStackTrace();
      throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
    } catch (IOException e) {
      e.printStackTrace();
      throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
    }catch (SystemMessageException e) {
      e.printStackTrace();
      if ( msg != null )
      {
        throw e;
      }
    }   
    
    addXMLDocumentToWriter(writer, builder.toString(), false);
   
    return writer.toString();
  }
  
  /**
   * Not supported by this generator; always returns null.
   */
  @Override
  public String getFileContent(ConnectionPath connectionPath) throws SystemMessageException
  {
    return null;
  };

}
