/*
 * Stand-in for the WST WSDL editor's New WSDL wizard: a new-file page and an options page; finish
 * writes a skeleton WSDL 1.1 document (a port type with one operation, a SOAP binding and a
 * service with a SOAP address) into the file the new-file page makes.
 */
package org.eclipse.wst.wsdl.ui.internal.wizards;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewWSDLWizard extends Wizard implements INewWizard
{
	private IStructuredSelection selection;

	private WSDLNewFilePage newFilePage;

	private WSDLNewFileOptionsPage optionsPage;

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.selection = selection;
		setWindowTitle(Messages.WIZARD_TITLE);
	}

	public void addPages()
	{
		newFilePage = new WSDLNewFilePage(selection);
		addPage(newFilePage);
		optionsPage = new WSDLNewFileOptionsPage();
		addPage(optionsPage);
	}

	public boolean performFinish()
	{
		IFile file = newFilePage.createNewFile();
		if (file == null) {
			return false;
		}
		String name = file.getFullPath().removeFileExtension().lastSegment();
		try {
			file.setContents(new ByteArrayInputStream(skeleton(name).getBytes(StandardCharsets.UTF_8)), true, false, new NullProgressMonitor());
		} catch (CoreException e) {
			optionsPage.setErrorMessage(e.getMessage());
			return false;
		}
		return true;
	}

	/** @return a WSDL 1.1 document of one service named after the file */
	private String skeleton(String name)
	{
		String ns = optionsPage.getTargetNamespace();
		String p = optionsPage.getPrefix();
		String soapNS = optionsPage.isSOAP12() ? "http://schemas.xmlsoap.org/wsdl/soap12/" : "http://schemas.xmlsoap.org/wsdl/soap/"; //$NON-NLS-1$ //$NON-NLS-2$
		String style = optionsPage.isRPC() ? "rpc" : "document"; //$NON-NLS-1$ //$NON-NLS-2$
		String nl = System.lineSeparator();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl //$NON-NLS-1$
			+ "<wsdl:definitions name=\"" + name + "\" targetNamespace=\"" + ns + "\"" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "    xmlns:" + p + "=\"" + ns + "\" xmlns:soap=\"" + soapNS + "\"" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ "    xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + nl //$NON-NLS-1$
			+ "  <wsdl:types>" + nl //$NON-NLS-1$
			+ "    <xsd:schema targetNamespace=\"" + ns + "\">" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "      <xsd:element name=\"NewOperation\"><xsd:complexType><xsd:sequence><xsd:element name=\"in\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>" + nl //$NON-NLS-1$
			+ "      <xsd:element name=\"NewOperationResponse\"><xsd:complexType><xsd:sequence><xsd:element name=\"out\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>" + nl //$NON-NLS-1$
			+ "    </xsd:schema>" + nl //$NON-NLS-1$
			+ "  </wsdl:types>" + nl //$NON-NLS-1$
			+ "  <wsdl:message name=\"NewOperationRequest\"><wsdl:part element=\"" + p + ":NewOperation\" name=\"parameters\"/></wsdl:message>" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "  <wsdl:message name=\"NewOperationResponse\"><wsdl:part element=\"" + p + ":NewOperationResponse\" name=\"parameters\"/></wsdl:message>" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "  <wsdl:portType name=\"" + name + "\">" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "    <wsdl:operation name=\"NewOperation\"><wsdl:input message=\"" + p + ":NewOperationRequest\"/><wsdl:output message=\"" + p + ":NewOperationResponse\"/></wsdl:operation>" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "  </wsdl:portType>" + nl //$NON-NLS-1$
			+ "  <wsdl:binding name=\"" + name + "SOAP\" type=\"" + p + ":" + name + "\">" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ "    <soap:binding style=\"" + style + "\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "    <wsdl:operation name=\"NewOperation\"><soap:operation soapAction=\"" + ns + "NewOperation\"/>" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<wsdl:input><soap:body use=\"literal\"/></wsdl:input><wsdl:output><soap:body use=\"literal\"/></wsdl:output></wsdl:operation>" + nl //$NON-NLS-1$
			+ "  </wsdl:binding>" + nl //$NON-NLS-1$
			+ "  <wsdl:service name=\"" + name + "\">" + nl //$NON-NLS-1$ //$NON-NLS-2$
			+ "    <wsdl:port binding=\"" + p + ":" + name + "SOAP\" name=\"" + name + "SOAP\"><soap:address location=\"http://www.example.org/" + name + "\"/></wsdl:port>" + nl //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			+ "  </wsdl:service>" + nl //$NON-NLS-1$
			+ "</wsdl:definitions>" + nl; //$NON-NLS-1$
	}
}
