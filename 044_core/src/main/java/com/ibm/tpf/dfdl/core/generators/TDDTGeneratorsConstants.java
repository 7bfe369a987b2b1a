/*
 * String constants shared by the XSD generators: template namespace values, the xmlns attribute
 * names that declare them, schema locations, element types, and the prefixes shown before complex
 * type and group names.
 */
package com.ibm.tpf.dfdl.core.generators;

/**
 * Constants for all generators of XSD files.
 */
public class TDDTGeneratorsConstants {

	/**
	 * Relative namespace paths; LIB_TEMPLATE_NAMESPACE_VALUE, for example, matches the tail of
	 * TPF_TEMPLATE_NS below.
	 */
	public final static String SE_MSG_FMT_TEMPLATE_NAMESPACE_value = "se/ibev_evtmsg_template";
	public final static String DE_MSG_FMT_TEMPLATE_NAMESPACE_value = "de/idev_evtmsg_template";

	public final static String SE_MSG_FMT_TEMPLATE_NAMESPACE_TAG = "xmlns:ibev_evtmsg_template";
	public final static String DE_TPF_MSG_FMT_TEMPLATE_NAMESPACE_TAG = "xmlns:idev_tpffile_evtmsg_template";
	public final static String DE_TPFDF_MSG_FMT_TEMPLATE_NAMESPACE_TAG = "xmlns:idev_evtmsg_template";

	// value for usr ctx template file
	public final static String UBEV_TEMPLATE_SCHEMA_LOC = "ubev_usrctx_template.lib.dfdl.xsd"; // without colon
	public final static String UBEV_TEMPLATE_NAMESPACE_VALUE = "lib/ubev_usrctx_template"; // without colon
	public final static String UBEV_TEMPLATE_NAMESPACE_TAG = "xmlns:ubev_usrctx_template";
	public final static String UBEV_TEMPLATE_ELEMENT_TYPE = "ubev_usrctx_template:tpf_bev_evtmsg_usrctx_template";

	// value for tpf template file
	public final static String LIB_TEMPLATE_SCHEMA_LOC = "tpf_template.lib.dfdl.xsd";
	public final static String LIB_TEMPLATE_NAMESPACE_VALUE = "lib/tpf_template";
	public final static String TPF_TEMPLATE_TAG = "xmlns:tpf_template";
	public final static String TPF_TEMPLATE_ELEMENT_TYPE = "tpf_template:tpf_bev_evtmsg_data";
	/**
	 * TDDTDataEventsTPFFileEventDataGenerator removes this xmlns attribute from the template root,
	 * so the generated schema no longer declares the template prefix.
	 */
	public final static String TFP_TEMPLATE_FILE_TAG = "xmlns:tpffile_template";
	public final static String TFPDF_TEMPLATE_VAR_LEN_LREC_TAG = "xmlns:tpfdf_var_len_lrec_template";

	// namespaces
	public final static String TPF_TEMPLATE_NS = "http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/tpf_template"; //$NON-NLS-1$,
	/**
	 * Full namespace URIs; TPF_FILE_NS contains the /tpf/ segment that the tpffile generator
	 * splits on before putting the new file name after it.
	 */
	public final static String USER_CNTS_NS = "http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/ubev_usrctx_template"; //$NON-NLS-1$,
	public final static String TPF_FILE_NS = "http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/tpffile_template"; //$NON-NLS-1$,
	public final static String TPFDF_CNTS_VAR_LEN_LREC_NS = "http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpfdf/tpfdf_var_len_lrec_template";

	/**
	 * Prefixes on element display names; stripTextBeforeColon drops everything up to the last
	 * colon and the single space after it.
	 */
	public static final String UBEV_COMPLEX_TYPE_PREFIX = "Complex Type:"; //$NON-NLS-1$,
	public static final String UBEV_GROUP_PREFIX = "Group:"; //$NON-NLS-1$,
	public static final String UBEV_COMPLEX_TYPE_PREFIX_NO_COLON = "Complex Type"; //$NON-NLS-1$,
	public static final String UBEV_GROUP_PREFIX_NO_COLON = "Group"; //$NON-NLS-1$,
	/**
	 * Its length is added to the colon index: for "Complex Type: rec" the colon is at 12, so
	 * substring(14) gives "rec".
	 */
	public static final String UBEV_SINGLE_SPACE = " "; // single space //$NON-NLS-1$,
}
