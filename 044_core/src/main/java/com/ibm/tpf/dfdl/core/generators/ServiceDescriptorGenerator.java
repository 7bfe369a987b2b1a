/*
 * Builds a JSON service descriptor from the values on a wizard details page, and can write it to
 * the output resource's local file. Both generate and getFileContent fill a new
 * ServiceDescriptorObject through the same four steps, in order: top fields, request, response and
 * timeout. They then serialize it. generate also writes the JSON to disk and saves the resource,
 * while getFileContent only returns the text. The gson field is shared by these paths and is
 * replaced by a pretty-printing instance on each call.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.dfdl.core.ui.wizards.NewServiceDescriptorWizardPage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class ServiceDescriptorGenerator implements ITDDTFileContentGenerator {

	private NewServiceDescriptorWizardPage detailsPage;

	/**
	 * Starts as a plain Gson and is swapped for a pretty-printing one by generate and
	 * getFileContent. saveToFile serializes with whichever instance is held here at that moment.
	 */
	private Gson gson;

	public ServiceDescriptorGenerator(NewServiceDescriptorWizardPage detailsPage) {
		this.detailsPage = detailsPage;
		this.gson = new Gson();
	}

	@Override
	public boolean generate(AbstractTPFMenuEditorResource selectedResource, AbstractTPFMenuEditorResource outputTPFResource)
			throws SystemMessageException {
		ServiceDescriptorObject obj = new ServiceDescriptorObject();
		addTopContent(obj);
		addRequestContent(obj);
		addResponseContent(obj);
		addTimeoutContent(obj);
		gson = new GsonBuilder().setPrettyPrinting().create();
		// Echoes the serialized descriptor to standard output before it is written to the file.
		System.out.println(gson.toJson(obj));
		boolean saved = saveToFile(outputTPFResource, obj);

		return saved;
	}

	/**
	 * Version and operation ID are always copied. Description and provider type are copied only
	 * when non-empty, so empty ones stay null in the object. Both getters must return non-null
	 * here, because isEmpty is called on them directly.
	 */
	private void addTopContent(ServiceDescriptorObject obj) {
		obj.setVersion(detailsPage.getVersion());
		obj.setOperationId(detailsPage.getOperationID());

		if (!detailsPage.getServiceDescription().isEmpty())
			obj.setDescription(detailsPage.getServiceDescription());

		if (!detailsPage.getProviderType().isEmpty())
			obj.setProviderType(detailsPage.getProviderType());

		// The match is exact and case-sensitive, so "program" sets no provider. When it matches,
		// the provider is stored in upper case, for example "abcd" becomes "ABCD".
		if (detailsPage.getProviderType().equals("Program"))
			obj.setProvider(detailsPage.getProvider().toUpperCase());

	}

	private void addRequestContent(ServiceDescriptorObject obj) {
		// The request block is added only when a DFDL file is named. The root element is copied as
		// given, even if it is empty.
		if (detailsPage.getRequestDFDLFile() != null && !detailsPage.getRequestDFDLFile().isEmpty()) {
			String dfdlFile = detailsPage.getRequestDFDLFile();
			String root = detailsPage.getRequestRootElement();
			obj.setServiceDescriptorRequestObject(dfdlFile, root);
		}
	}

	private void addResponseContent(ServiceDescriptorObject obj) {
		if (detailsPage.getResponseDFDLFile() != null && !detailsPage.getResponseDFDLFile().isEmpty()) {
			String dfdlFile = detailsPage.getResponseDFDLFile();
			String root = detailsPage.getResponseRootElement();
			obj.setServiceDescriptorResponseObject(dfdlFile, root);
		}
	}

	private void addTimeoutContent(ServiceDescriptorObject obj) {
		obj.setTimeout(detailsPage.getTimeout());
	}

	/**
	 * Writes UTF-8 JSON to the local replica's path and then saves the resource. It returns false
	 * when an IOException occurs before the save, because saved is still false at that point. The
	 * writer is closed in the finally block, whether or not writing succeeded.
	 */
	private boolean saveToFile(AbstractTPFMenuEditorResource outputTPFResource, ServiceDescriptorObject obj) {
		String fullXMLFileName = outputTPFResource.getBaseRepresentation().getLocalReplica().getLocation().toString();
		JsonWriter writer = null;
		boolean saved = false;
		try {
			writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(fullXMLFileName), "UTF-8"));
			writer.setIndent("  ");
			gson.toJson(obj, ServiceDescriptorObject.class, writer);
			writer.flush();

			// This is reached only after the JSON has been flushed to the local file, so the save
			// sees the new content. Its result becomes the method's result.
			saved = outputTPFResource.getBaseRepresentation().save(false);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return saved;
	}

	public String getOverridingFilename() throws SystemMessageException {
		return null;
	}

	@Override
	public boolean generateByReplacement(AbstractTPFMenuEditorResource selectedResource, AbstractTPFMenuEditorResource outputTPFResource, String textToInsert)
			throws SystemMessageException {

		// textToInsert is ignored, and the whole descriptor is regenerated from the page.
		return this.generate(selectedResource, outputTPFResource);

	}

	@Override
	public SystemMessage validate() {
		return null;
	}

	@Override
	public String getFileContent(String fileName) {
		// Runs the same build as generate, but writes nothing to disk. The fileName argument is
		// not used.
		ServiceDescriptorObject obj = new ServiceDescriptorObject();
		addTopContent(obj);
		addRequestContent(obj);
		addResponseContent(obj);
		addTimeoutContent(obj);
		gson = new GsonBuilder().setPrettyPrinting().create();

		return gson.toJson(obj);
	}

	@Override
	public String getFileContent(ConnectionPath connectionPath) {
		// Passes the connection path's filter as the file name, which the other overload does not
		// use.
		return getFileContent(connectionPath.getFilter());
	}

}
