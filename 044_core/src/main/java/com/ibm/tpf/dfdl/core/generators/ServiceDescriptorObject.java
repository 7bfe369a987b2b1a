/*
 * Holds the fields that Gson turns into the service descriptor JSON, with each field name becoming
 * a key. The request and response sub-objects stay null until their dedicated setters build them,
 * and with Gson's default settings null fields are left out of the output. version and timeout are
 * ints, so they default to 0 and are always written.
 */
package com.ibm.tpf.dfdl.core.generators;

/**
 * Class reflecting content within JSON service descriptor file
 */
public class ServiceDescriptorObject {

	/**
	 * Defaults to 0 and is always serialized, even when no version is set.
	 */
	private int version;
	private String operationId = null;
	private String description = null;
	private String providerType = null;
	private String provider = null;
	/**
	 * Stays null unless setServiceDescriptorRequestObject is called. The generator calls it only
	 * when a request DFDL file is given.
	 */
	private ServiceDescriptorRequestObject request = null;
	private ServiceDescriptorResponseObject response = null;
	private int timeout;

	public void setVersion(int version) {
		this.version = version;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Replaces any earlier request object with a new one holding both schema and root. A second
	 * call therefore does not merge values.
	 */
	public void setServiceDescriptorRequestObject(String schema, String root) {
		ServiceDescriptorRequestObject requestObj = new ServiceDescriptorRequestObject();
		requestObj.setSchema(schema);
		requestObj.setRoot(root);
		this.request = requestObj;
	}

	public void setServiceDescriptorResponseObject(String schema, String root) {
		ServiceDescriptorResponseObject responseObj = new ServiceDescriptorResponseObject();
		responseObj.setSchema(schema);
		responseObj.setRoot(root);
		response = responseObj;
	}

	public int getVersion() {
		return this.version;
	}

	public String getOperationId() {
		return this.operationId;
	}

	public String getDescription() {
		return this.description;
	}

	public String getProviderType() {
		return this.providerType;
	}

	public String getProvider() {
		return this.provider;
	}

	public ServiceDescriptorRequestObject getRequest() {
		return this.request;
	}

	public ServiceDescriptorResponseObject getResponse() {
		return this.response;
	}

	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * This is a non-static inner class, so it can only be created through an enclosing instance,
	 * as the setter above does. It has the same shape as the response type.
	 */
	public class ServiceDescriptorRequestObject {
		private String schema = null;
		private String root = null;

		public void setSchema(String schema) {
			this.schema = schema;
		}

		public void setRoot(String root) {
			this.root = root;
		}

		public String getSchema() {
			return this.schema;
		}

		public String getRoot() {
			return this.root;
		}

	}

	public class ServiceDescriptorResponseObject {
		private String schema = null;
		private String root = null;

		public void setSchema(String schema) {
			this.schema = schema;
		}

		public void setRoot(String root) {
			this.root = root;
		}

		public String getSchema() {
			return this.schema;
		}

		public String getRoot() {
			return this.root;
		}
	}

}
