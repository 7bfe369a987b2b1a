package com.ibm.tpf.webservices.subsystem.model;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * Class represents the type of Object held by SOAPMsgHandlerSubSystems.
 */
public class SOAPMsgHandler extends AbstractWSResource {
	private Vector<String> uriList;
	private String extensionProgramName;

	/**
	 * constructor
	 */
	public SOAPMsgHandler() {
		super();
		// Sets the URI list and extension program name to their defaults once the superclass is
		// built.
		initAttributes();
	}
	
	/**
	 * constructor
	 * @param subsystem the parent subsystem
	 */
	public SOAPMsgHandler(SubSystem subsystem) {
		super(subsystem);
		initAttributes();
	}
	
	/**
	 * method initAttributes
	 */
	protected void initAttributes() {
		super.initAttributes();
		uriList = new Vector<String>();
		extensionProgramName = ""; //$NON-NLS-1$
	}
	
	/**
	 * method resetAttributes
	 */
	public void resetAttributes() {
		// Own fields are cleared before the superclass reset runs, to the same defaults
		// initAttributes uses: an empty list and an empty name.
		uriList = new Vector<String>();
		extensionProgramName = ""; //$NON-NLS-1$
		super.resetAttributes();
	}
	
	/**
	 * method getUriList
	 * @return the list of SOAP Msg Handler URIs
	 */
	public Vector<String> getUriList() {
		return uriList;
	}
	
	/**
	 * method setUriList
	 * @param uriList the list of SOAP Msg Handler URIs to set
	 */
	public void setUriList(Vector<String> uriList) {
		// Keeps the caller's vector itself, so later changes to it show in this handler; null is
		// accepted.
		this.uriList = uriList;
	}
	
	/**
	 * method addURI
	 * @param uri a URI to add to the end of the maintained list
	 */
	public void addURI(String uri) {
		// Recreates the list when setUriList has stored null.
		if (uriList == null) {
			uriList = new Vector<String>();
		}
		uriList.add(uri);
	}
	
	/**
	 * method getExtensionProgramName
	 * @return the extensionProgramName
	 */
	public String getExtensionProgramName() {
		return extensionProgramName;
	}
	
	/**
	 * method setExtensionProgramName
	 * @param extensionProgramName the extensionProgramName to set
	 */
	public void setExtensionProgramName(String extensionProgramName) {
		this.extensionProgramName = extensionProgramName;
	}

}
