/*
 * Holds the shared constants for a debug subsystem: resource-key strings for wizard pages and
 * actions, XML element and attribute names for request packets, keyword values for optional
 * settings, numeric return codes and persistence tags. There is no state and no method; callers
 * read the values directly or by implementing the interface. Most resource keys are built by
 * concatenation from PLUGIN_ID through a chain of prefixes, so changing one prefix moves every key
 * built on it. Every field is a compile-time constant, so Java copies the values into the classes
 * that use them, and those classes must be recompiled after any value here changes.
 */
package com.ibm.tpf.subsystem.debug.core;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below change
 * nothing. A class that implements this interface can use the names unqualified, while other code
 * writes ITPFDbgConstants.NAME.
 */
public interface ITPFDbgConstants{
	
	/**
	 * Root of the resource-key chain. Its value, com.ibm.tpf.system.core, is not the package name
	 * of this interface, so keys built from it do not follow the package path.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.system.core"; //$NON-NLS-1$
	/**
	 * The trailing dot lets each derived key append its segment directly, giving
	 * com.ibm.tpf.system.core. as the value.
	 */
	public static final String PREFIX = PLUGIN_ID + ".";  //$NON-NLS-1$
	/**
	 * Resolves to com.ibm.tpf.system.core.ui., which is the base of every RESID_ key in this
	 * interface.
	 */
	public static final String RESID_PREFIX = PREFIX + "ui."; //$NON-NLS-1$

	/**
	 * A plain count of 5 with no unit or loop shown here, so its effect lies only in the code that
	 * reads it.
	 */
	public static final int NUM_CUSTOM_POOL_RETRY = 5;
	
	
	/**
	 * Each trace setting comes as a positive word and a NO-prefixed word, so a stored or sent
	 * value is one of two fixed upper-case strings. Under String.equals the match is
	 * case-sensitive, so CREATETRACE and createtrace differ.
	 */
	public static final String DBG_CREATE_TRACE 				                                           ="CREATETRACE";  //$NON-NLS-1$ 
	public static final String DBG_NO_CREATE_TRACE              			                               ="NOCREATETRACE"; //$NON-NLS-1$ 
	/**
	 * This has the same text as DBG_XML_PACKET_TRACE_GLOBAL_INIT_FUNC_NODE. A plain string
	 * comparison therefore cannot tell this keyword from that element name.
	 */
	public static final String DBG_TRACE_GLOBAL_INIT_FUNC 			                                       ="TraceGlobalInitializationFunctions"; //$NON-NLS-1$ 
	public static final String DBG_NO_TRACE_GLOBAL_INIT_FUNC 		                                       ="NoTraceGlobalInitializationFunctions"; //$NON-NLS-1$ 

	/**
	 * Only the NO form is declared for the user token, and no positive keyword appears beside it.
	 */
	public static final String DBG_NO_USERTOKEN                                                            ="NOUSERTOKEN"; //$NON-NLS-1$ 

	/**
	 * Declared next to the three terminal type words LNIATA, IP and LU, which are kept as short
	 * upper-case literals.
	 */
	public static final String DBG_NO_TERMINAL                                                             ="NOTERMINAL"; //$NON-NLS-1$ 
	public static final String DBG_TERMINAL_LNIATA                                                         ="LNIATA"; //$NON-NLS-1$ 
	/**
	 * IP is also the value of DBG_XML_PACKET_WORKSTATION_IP_NODE, so the same two-letter string
	 * serves both as a terminal type word and as an element name.
	 */
	public static final String DBG_TERMINAL_IP                                                             ="IP"; //$NON-NLS-1$ 
	public static final String DBG_TERMINAL_LU                                                             ="LU"; //$NON-NLS-1$ 
	
	/**
	 * The second constant is named NOT_SPECIFIED, but its value is LENGTHUNSPECIFIED. When tracing
	 * where it is written, search by the value rather than by the name.
	 */
	public static final String DBG_LENGTH_SPECIFIED                                                        ="LENGTHSPECIFIED"; //$NON-NLS-1$ 
	public static final String DBG_LENGTH_NOT_SPECIFIED                                                    ="LENGTHUNSPECIFIED"; //$NON-NLS-1$ 
	
	/**
	 * This is the only int among the PA_ settings, and its value is 0. The others in this group
	 * are strings.
	 */
	public static final int PA_NO_DELETE_TRACEFILE                                                                = 0;
	public static final String PA_NO_TRACE_DESCRIPTION                                             ="NOTRACEDESCRIPTION"; //$NON-NLS-1$ 
	/**
	 * Overwrite maps to SINGLE and no-overwrite maps to MULTIPLE, so the stored word names a file
	 * count rather than the overwrite choice itself.
	 */
	public static final String PA_OVERWRITE_TRACEFILE                                                           ="SINGLE"; //$NON-NLS-1$ 
	public static final String PA_NO_OVERWRITE_TRACEFILE                                                      ="MULTIPLE"; //$NON-NLS-1$ 
	/**
	 * The value is the short NOTRACE rather than a word that repeats the whole constant name, so
	 * searching stored data for NOTRACEFILENAME finds nothing.
	 */
	public static final String PA_NO_TRACE_FILENAME                                                              ="NOTRACE"; //$NON-NLS-1$ 

	/**
	 * These are two independent pairs: one for whether locators are used and one for whether
	 * timestamps must match. In each pair the words differ only by the NO prefix.
	 */
	public static final String DEBUG_INFO_LOCATORS_USE_LOCATORS                                  	   ="USEDEBUGINFOLOCATORS"; //$NON-NLS-1$
	public static final String DEBUG_INFO_LOCATORS_NO_USE_LOCATORS                               	   ="NOUSEDEBUGINFOLOCATORS"; //$NON-NLS-1$
	public static final String DEBUG_INFO_LOCATORS_MATCH_TIMESTAMP                               	   ="MATCHTIMESTAMP"; //$NON-NLS-1$
	public static final String DEBUG_INFO_LOCATORS_NO_MATCH_TIMESTAMP                            	   ="NOMATCHTIMESTAMP"; //$NON-NLS-1$
	
	/**
	 * NOSUBSYSTEM and NOROOTSAVEDIRECTORY have no positive partner declared here.
	 */
	public static final String CODECOVERAGE_NO_SUBSYSTEM_NAME 				                               ="NOSUBSYSTEM"; //$NON-NLS-1$
	public static final String CODECOVERAGE_NO_ROOT_SAVE_DIRECTORY  		                               ="NOROOTSAVEDIRECTORY"; //$NON-NLS-1$
	
	/**
	 * Two more NO-prefixed pairs follow, one for size analysis and one for source analysis. The
	 * four values are all distinct.
	 */
	public static final String CODECOVERAGE_PERFORM_AUTO_SIZE_ANALYSIS 	                                   ="PERFORMAUTOSIZEANALYSIS"; //$NON-NLS-1$
	public static final String CODECOVERAGE_NO_PERFORM_AUTO_SIZE_ANALYSIS                                  ="NOPERFORMAUTOSIZEANALYSIS"; //$NON-NLS-1$
	public static final String CODECOVERAGE_PERFORM_AUTO_SOURCE_ANALYSIS 	                               ="PERFORMAUTOSOURCEANALYSIS"; //$NON-NLS-1$
	public static final String CODECOVERAGE_NO_PERFORM_AUTO_SOURCE_ANALYSIS                                ="NOPERFORMAUTOSOURCEANALYSIS"; //$NON-NLS-1$
	
	/**
	 * Traced value: com.ibm.tpf.system.core.ui.NewSession. with a trailing dot. The next key
	 * therefore becomes com.ibm.tpf.system.core.ui.NewSession.page.title.
	 */
	public static final String RESID_NEWSESSION_ROOT                                                 =RESID_PREFIX+"NewSession."; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE_TITLE                                           =RESID_NEWSESSION_ROOT+"page.title"; //$NON-NLS-1$
	/**
	 * The suffix page.verbage must be kept letter for letter, because a resource lookup matches
	 * the whole key exactly and a respelled key no longer finds its text.
	 */
	public static final String RESID_NEWSESSION_PAGE_DESCRIPTION                                     =RESID_NEWSESSION_ROOT+"page.verbage"; //$NON-NLS-1$
	/**
	 * These are the workstation keys: a group label and the IP and name field labels, each one
	 * segment under NewSession.
	 */
	public static final String RESID_NEWSESSION_WORKSTATION_GROUP_LABEL                              =RESID_NEWSESSION_ROOT+"workstation.group.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_WORKSTATION_IP_LABEL                                 =RESID_NEWSESSION_ROOT+"workstation.IP.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_WORKSTATION_NAME_LABEL                               =RESID_NEWSESSION_ROOT+"workstation.name.label"; //$NON-NLS-1$ 
	/**
	 * These are the terminal keys: a name label and one type label each for lniata, IP and LU. The
	 * case of those segments matters for lookup.
	 */
	public static final String RESID_NEWSESSION_TERMINAL_GROUP_LABEL                                 =RESID_NEWSESSION_ROOT+"terminal.group.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_TERMINAL_NAME_LABEL                                  =RESID_NEWSESSION_ROOT+"terminal.name.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_TERMINAL_TYPE_LNIATA_LABEL                           =RESID_NEWSESSION_ROOT+"terminal.type.lniata.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_TERMINAL_TYPE_IP_LABEL                               =RESID_NEWSESSION_ROOT+"terminal.type.IP.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_TERMINAL_TYPE_LU_LABEL                               =RESID_NEWSESSION_ROOT+"terminal.type.LU.label"; //$NON-NLS-1$ 
	/**
	 * These are the program-mask keys. The CCV note key on the next line also sits under
	 * programmask., even though its constant name does not contain PROGRAMMASK.
	 */
	public static final String RESID_NEWSESSION_PROGRAMMASK_LABEL                                    =RESID_NEWSESSION_ROOT+"programmask.label"; //$NON-NLS-1$ 
	/**
	 * Resolves to com.ibm.tpf.system.core.ui.NewSession.programmask.CCVNote.
	 */
	public static final String RESID_NEWSESSION_CCV_NOTE                                    		=RESID_NEWSESSION_ROOT+"programmask.CCVNote"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_PROGRAMMASK_ADD_LABEL                                =RESID_NEWSESSION_ROOT+"programmask.add.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PROGRAMMASK_REMOVE_LABEL                             =RESID_NEWSESSION_ROOT+"programmask.remove.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PROGRAMMASK_DEFAULT_LABEL                            =RESID_NEWSESSION_ROOT+"programmask.default.label"; //$NON-NLS-1$
	/**
	 * These labels go with the CREATETRACE and TraceGlobalInitializationFunctions keyword pairs
	 * declared above.
	 */
	public static final String RESID_NEWSESSION_TRACE_CREATED_ENTRIES_LABEL                          =RESID_NEWSESSION_ROOT+"trace.created.entries.label"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_TRACE_GLOBAL_INIT_FUNC_LABEL                         =RESID_NEWSESSION_ROOT+"trace.global.init.func.label"; //$NON-NLS-1$ 

	public static final String RESID_NEWSESSION_USERTOKEN_LABEL                                      =RESID_NEWSESSION_ROOT+"usertoken.label"; //$NON-NLS-1$ 
	
	/**
	 * There are six comparison operator labels: equals, not equals, and the four ordering tests.
	 * Each one is its own key under operator..
	 */
	public static final String RESID_NEWSESSION_OPERATOR_EQUALS                                      =RESID_NEWSESSION_ROOT+"operator.equals"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_OPERATOR_NOT_EQUALS                                  =RESID_NEWSESSION_ROOT+"operator.not.equals"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_OPERATOR_GREATER_THAN_OR_EQUALS                      =RESID_NEWSESSION_ROOT+"operator.greater.than.or.equals"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_OPERATOR_GREATER_THAN                                =RESID_NEWSESSION_ROOT+"operator.greater.than"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_OPERATOR_LESS_THAN_OR_EQUALS                         =RESID_NEWSESSION_ROOT+"operator.less.than.or.equals"; //$NON-NLS-1$ 
	public static final String RESID_NEWSESSION_OPERATOR_LESS_THAN                                   =RESID_NEWSESSION_ROOT+"operator.less.than"; //$NON-NLS-1$ 
	
	/**
	 * The constant names and key suffixes differ here. ECB_OR_REGISTER maps to condition.one.label
	 * and VALUE maps to condition.two.label, so a constant name does not predict its key.
	 */
	public static final String RESID_NEWSESSION_ECB_OR_REGISTER_LABEL           =RESID_NEWSESSION_ROOT+"condition.one.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_CONDITION_LABEL                 =RESID_NEWSESSION_ROOT+"condition.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_VALUE_LABEL                     =RESID_NEWSESSION_ROOT+"condition.two.label"; //$NON-NLS-1$
	/**
	 * The limit and bytes labels are also under condition., next to the example label.
	 */
	public static final String RESID_NEWSESSION_LIMIT_COMPARISON_TO_LABEL       =RESID_NEWSESSION_ROOT+"condition.limit.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_BYTES_LABEL                     =RESID_NEWSESSION_ROOT+"condition.bytes.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_EXAMPLE_LABEL                   =RESID_NEWSESSION_ROOT+"condition.example.label"; //$NON-NLS-1$

	/**
	 * Both keys sit directly under NewSession.: sessionRegistration and sessionAutoRegister.
	 */
	public static final String RESID_NEWSESSION_SESSION_REGISTRATION            =RESID_NEWSESSION_ROOT+"sessionRegistration"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_SESSION_AUTO_REGISTER            =RESID_NEWSESSION_ROOT+"sessionAutoRegister"; //$NON-NLS-1$

	/**
	 * A separate root, com.ibm.tpf.system.core.ui.NewPASession., for the NewPASession pages.
	 */
	public static final String RESID_NEWSESSION_PA_ROOT                                                 =RESID_PREFIX+"NewPASession."; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_PAGE_TITLE                                           =RESID_NEWSESSION_PA_ROOT+"page.title"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_PAGE_DESCRIPTION                                     =RESID_NEWSESSION_PA_ROOT+"page.verbage"; //$NON-NLS-1$
	/**
	 * These page2 keys end in verbage like the NewSession page2 keys, but they sit under the
	 * NewPASession. root, so the two sets never collide.
	 */
	public static final String RESID_NEWSESSION_PA_PAGE2_SESSION_VERBAGE                                =RESID_NEWSESSION_PA_ROOT+"page2.session.verbage"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_PAGE2_NAME_VERBAGE                                   =RESID_NEWSESSION_PA_ROOT+"page2.name.verbage"; //$NON-NLS-1$
	
	/**
	 * These keys are built on RESID_NEWSESSION_ROOT, not on RESID_NEWSESSION_PA_ROOT. For example,
	 * RESID_NEWSESSION_PA_GROUP_LABEL resolves to
	 * com.ibm.tpf.system.core.ui.NewSession.performanceAnalyzer.group.label.
	 */
	public static final String RESID_NEWSESSION_REQTYPE_GROUP_LABEL                                =RESID_NEWSESSION_ROOT+"registrationType.group.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_REQTYPE_DEBUG_LABEL                                =RESID_NEWSESSION_ROOT+"registrationType.debug.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_REQTYPE_PA_LABEL                                   =RESID_NEWSESSION_ROOT+"registrationType.PA.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_GROUP_LABEL                                     =RESID_NEWSESSION_ROOT+"performanceAnalyzer.group.label"; //$NON-NLS-1$
	/**
	 * These are the trace file labels for location, lifespan, overwrite and browse button. All of
	 * them are under tracefile., while the description key is under trace..
	 */
	public static final String RESID_NEWSESSION_PA_TRACEFILE_NAME_LABEL                            =RESID_NEWSESSION_ROOT+"tracefile.location.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_TRACE_DESCRIPTION_LABEL                         =RESID_NEWSESSION_ROOT+"trace.description.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_TRACEFILE_LIFESPAN_LABEL                        =RESID_NEWSESSION_ROOT+"tracefile.lifespan.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_OVERWRITE_TRACEFILE_LABEL                       =RESID_NEWSESSION_ROOT+"tracefile.overwrite.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PA_BROWSEBUTTON_LABEL                              =RESID_NEWSESSION_ROOT+"tracefile.browseButton.label"; //$NON-NLS-1$

	/**
	 * Resolves to com.ibm.tpf.system.core.ui.wizard.. No other key in this interface extends it.
	 */
	public static final String RESID_WIZARD                               				=RESID_PREFIX+"wizard.";  //$NON-NLS-1$

	/**
	 * Each key here is written as RESID_PREFIX plus a literal NewSession. segment. That gives the
	 * same strings as RESID_NEWSESSION_ROOT plus page2., but a change to RESID_NEWSESSION_ROOT
	 * would not move these keys.
	 */
	public static final String RESID_NEWSESSION_PAGE2_DESCRIPTION                                    =RESID_PREFIX+"NewSession.page2.description"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE2_NAME_VERBAGE                                   =RESID_PREFIX+"NewSession.page2.name.verbage"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE2_SESSION_VERBAGE                                =RESID_PREFIX+"NewSession.page2.session.verbage"; //$NON-NLS-1$
	/**
	 * This key ends in tooltip, not label, and shares the page2.pool. stem with
	 * RESID_NEWSESSION_PAGE2_POOL_ROOT below.
	 */
	public static final String RESID_NEWSESSION_PAGE2_POOL_VERBAGE_TIP                               =RESID_PREFIX+"NewSession.page2.pool.verbage.tooltip"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE2_PROFILE_VERBAGE                                =RESID_PREFIX+"NewSession.page2.profile.verbage"; //$NON-NLS-1$
	/**
	 * These three keys end in a dot, so they are roots meant to be extended by further segments,
	 * unlike the complete keys above them.
	 */
	public static final String RESID_NEWSESSION_PAGE2_NAME_ROOT                                      =RESID_PREFIX+"NewSession.page2.name."; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE2_PROFILE_ROOT                                   =RESID_PREFIX+"NewSession.page2.profile."; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_PAGE2_POOL_ROOT                                      =RESID_PREFIX+"NewSession.page2.pool."; //$NON-NLS-1$
	
	/**
	 * Resolves to com.ibm.tpf.system.core.ui.action., the root for the action keys.
	 */
	public static final String RESID_ACTION                                                          =RESID_PREFIX+"action."; //$NON-NLS-1$
	/**
	 * RESID_NEWSESSION_ACTION is the bare stem debug.session. The label and tooltip keys extend it
	 * by one segment, for example ...ui.action.debug.session.label.
	 */
	public static final String RESID_NEWSESSION_ACTION                                               =RESID_ACTION+"debug.session"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_ACTION_LABEL                                         =RESID_ACTION+"debug.session.label"; //$NON-NLS-1$
	public static final String RESID_NEWSESSION_ACTION_TOOLTIP                                      =RESID_ACTION+"debug.session.tooltip"; //$NON-NLS-1$
	
	/**
	 * The register action has three keys: label, tooltip and verbage.
	 */
	public static final String RESID_DBG_REGISTER_ACTION_LABEL                                      =RESID_ACTION+"debug.register.label"; //$NON-NLS-1$
	public static final String RESID_DBG_REGISTER_ACTION_TOOLTIP                                    =RESID_ACTION+"debug.register.tooltip"; //$NON-NLS-1$
	public static final String RESID_DBG_REGISTER_ACTION_DESCRIPTION                                =RESID_ACTION+"debug.register.verbage"; //$NON-NLS-1$

	/**
	 * The unregister keys mirror the register keys, with unregister in place of register in each
	 * path.
	 */
	public static final String RESID_DBG_UNREGISTER_ACTION_LABEL                                     =RESID_ACTION+"debug.unregister.label"; //$NON-NLS-1$
	public static final String RESID_DBG_UNREGISTER_ACTION_TOOLTIP                                   =RESID_ACTION+"debug.unregister.tooltip"; //$NON-NLS-1$
	public static final String RESID_DBG_UNREGISTER_ACTION_DESCRIPTION                               =RESID_ACTION+"debug.unregister.verbage"; //$NON-NLS-1$

	// xml node name constants

	public static final String DBG_XML_PACKET_REQUEST_NODE                                           ="Requests"; //$NON-NLS-1$
	/**
	 * XML names are case-sensitive, so these must match exactly wherever the packet is read. The
	 * value Debug also equals DBG_MSG_REQUEST_TYPE.
	 */
	public static final String DBG_XML_PACKET_DEBUG_NODE                                             ="Debug"; //$NON-NLS-1$
	/**
	 * RequestType is an attribute name. The three values after it are Connect, Disconnect and
	 * Disconnectall; the last one has a lower-case a.
	 */
	public static final String DBG_XML_PACKET_REQUEST_TYPE_ATTR                                      ="RequestType"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REQUEST_TYPE_CONNECT                                   ="Connect"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REQUEST_TYPE_DISCONNECT                                ="Disconnect"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REQUEST_TYPE_DISCONNECT_ALL                            ="Disconnectall"; //$NON-NLS-1$
	/**
	 * WorkStation has a capital S, while WorkstationName has a lower-case s. The two spellings are
	 * distinct names.
	 */
	public static final String DBG_XML_PACKET_WORKSTATION_NODE                                       ="WorkStation"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_WORKSTATION_NAME_NODE                                  ="WorkstationName"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_WORKSTATION_IP_NODE                                    ="IP"; //$NON-NLS-1$
	/**
	 * Value Port. This is separate from TPFToolkitDaemonPort on the next line.
	 */
	public static final String DBG_XML_PACKET_WORKSTATION__PORT_NODE                                 ="Port"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_WORKSTATION_TPFTOOLKIT_DAEMON_PORT                     ="TPFToolkitDaemonPort"; //$NON-NLS-1$
	/**
	 * UserEnteredIP and AutoDetectWorkstationIp end in IP and Ip respectively, so the case must be
	 * copied exactly.
	 */
	public static final String DBG_XML_PACKET_WORKSTATION_USER_ENTERED_IP                            ="UserEnteredIP"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_WORKSTATION_AUTO_DETECT_WORKSTATION_IP                 ="AutoDetectWorkstationIp"; //$NON-NLS-1$

	/**
	 * Type is a generic name and is used here with the Terminal element. The terminal kind words
	 * LNIATA, IP and LU are declared above.
	 */
	public static final String DBG_XML_PACKET_TERMINAL_NODE                                          ="Terminal"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_TERMINAL_TYPE_NODE                                     ="Type"; //$NON-NLS-1$
	/**
	 * The timestamp name RegistrationTimestamp is unrelated to the MATCHTIMESTAMP keyword above.
	 */
	public static final String DBG_XML_PACKET_REG_TIMESTAMP_NODE                                     ="RegistrationTimestamp"; //$NON-NLS-1$
	/**
	 * ProgramMask and Program are the debug names. The code coverage variants near the end use
	 * CodeCoverageProgramMask and CodeCoverageProgram instead.
	 */
	public static final String DBG_XML_PACKET_PROGRAM_MASK_NODE                                      ="ProgramMask"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_PROGRAM_NODE                                           ="Program"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_USERTOKEN_NODE                                         ="UserToken"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_TRACE_CREATED_ENTRIES_NODE                             ="TraceCreatedEntry"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_TRACE_GLOBAL_INIT_FUNC_NODE                            ="TraceGlobalInitializationFunctions"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_SESSION_NAME_NODE                                      ="SessionName"; //$NON-NLS-1$
	/**
	 * The conditional registration names are Condition plus four parts: Cond_Operand1,
	 * Cond_Length, Cond_Operator and Cond_Operand2. Each part keeps its underscore and mixed case.
	 */
	public static final String DBG_XML_PACKET_CONDITIONAL_REG_NAME_NODE                              ="Condition"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_CONDITIONAL_REG_OPERAND1_NODE                          ="Cond_Operand1"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_CONDITIONAL_REG_LENGTH_NODE                            ="Cond_Length"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_CONDITIONAL_REG_OPERATOR_NODE                          ="Cond_Operator"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_CONDITIONAL_REG_OPERAND2_NODE                          ="Cond_Operand2"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_NODE                                 ="RemoteDebugInfo"; //$NON-NLS-1$
	/**
	 * The FTP parameter names are RemoteHost, Username, Password, RemotePath, Timeout and
	 * Override, all under FTPParameters.
	 */
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_NODE                             ="FTPParameters"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_REMOTE_HOST_NODE                 ="RemoteHost"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_USER_NAME_NODE                   ="Username"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_PASSWORD_NODE                    ="Password"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_REMOTE_PATH_NODE                 ="RemotePath"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_TIME_OUT_NODE                    ="Timeout"; //$NON-NLS-1$
	/**
	 * The constant says IGNORE_TIME_STAMP, but the element name it holds is Override.
	 */
	public static final String DBG_XML_PACKET_REMOTE_DEBUG_INFO_FTP_IGNORE_TIME_STAMP_NODE           ="Override"; //$NON-NLS-1$
	/**
	 * TPFToolkitVersion is the last of the debug packet names in this group.
	 */
	public static final String DBG_XML_PACKET_TPFTOOLKIT_VERSION_NODE                                ="TPFToolkitVersion"; //$NON-NLS-1$    

	/**
	 * PA and TraceFile are upper-camel names, while their children on the following lines are not.
	 */
	public static final String PA_XML_PACKET_PA_NODE                                               ="PA"; //$NON-NLS-1$
	public static final String PA_XML_PACKET_TRACEFILE_NODE                                        ="TraceFile"; //$NON-NLS-1$
	/**
	 * These child names start lower-case (filename, description, daysToKeep, value), unlike most
	 * element names here.
	 */
	public static final String PA_XML_PACKET_TRACEFILE_FILENAME_NODE                           ="filename"; //$NON-NLS-1$
	public static final String PA_XML_PACKET_TRACEFILE_DESCRIPTION_NODE                        ="description"; //$NON-NLS-1$
	public static final String PA_XML_PACKET_TRACEFILE_DAYSTOKEEP_NODE                         ="daysToKeep"; //$NON-NLS-1$
	/**
	 * NumberOfTraceFiles holds a child named value. That name is generic, so look it up by its
	 * parent.
	 */
	public static final String PA_XML_PACKET_NUMBEROFTRACEFILES_NODE                           ="NumberOfTraceFiles"; //$NON-NLS-1$
	public static final String PA_XML_PACKET_NUMBEROFTRACEFILES_VALUE_NODE                     ="value"; //$NON-NLS-1$
	
	/**
	 * CodeCoverage is also the outer element shown in the layout comment below, with
	 * CodeCoverageRootDirectory and repeated CodeCoverageCollectionSubsystem children.
	 */
	public static final String CODECOVERAGE_XML_PACKET_CODECOVERAGE_NODE                                ="CodeCoverage"; //$NON-NLS-1$
	public static final String CODECOVERAGE_XML_PACKET_SUBSYSTEM_NAME_NODE                       ="CodeCoverageCollectionSubsystem"; //$NON-NLS-1$
	public static final String CODECOVERAGE_XML_PACKET_ROOT_DIRECTORY_NODE                       ="CodeCoverageRootDirectory"; //$NON-NLS-1$

	/**
	 * These request type strings contain spaces and mixed case, unlike the upper-case keywords
	 * above.
	 */
	public static final String PA_MSG_REQUEST_TYPE                                ="Performance Analyzer"; //$NON-NLS-1$
	public static final String DBG_MSG_REQUEST_TYPE                                               ="Debug"; //$NON-NLS-1$
	public static final String CODECOVERAGE_MSG_REQUEST_TYPE                                      ="Code Coverage"; //$NON-NLS-1$
	/**
	 * Its text equals PA_MSG_REQUEST_TYPE + " and " + DBG_MSG_REQUEST_TYPE, but it is a separate
	 * literal, so editing either part leaves this value unchanged.
	 */
	public static final String MIXED_MSG_REQUEST_TYPE                                ="Performance Analyzer and Debug"; //$NON-NLS-1$
	
	//zTPFGetv metadata rc's
	
	public static final int TRACE_ENTRY_UPDATED                                                         =0x100;

	
	/**
	 * The return codes are hex literals from 0x100 (256). 0x104 (260) is not declared, and after
	 * 0x109 (265) the next code is 0x110 (272), so 0x10A through 0x10F are skipped.
	 */
	public static final int INTERNAL_ERROR                                                              =0x101;
	/**
	 * 0x102 is 258 in decimal.
	 */
	public static final int TRACE_ENTRY_CREATED                                                         =0x102;

	/**
	 * 0x103 is 259.
	 */
	public static final int TRACE_ENTRY_EXISTS                                                          =0x103;

	/**
	 * 0x105 is 261. No constant holds 260, so a switch over these codes has no case for it.
	 */
	public static final int TRACE_ENTRY_REMOVED                                                         =0x105;
	public static final int TRACE_ENTRY_INUSE                                                           =0x106;
	public static final int TRACE_ENTRY_NOT_FOUND                                                       =0x107;
	/**
	 * 0x108 (264) means partial removal and 0x109 (265) means full removal. These are different
	 * values from TRACE_ENTRY_REMOVED at 0x105.
	 */
	public static final int TRACE_ENTRY_NOT_ALL_REMOVED                                                 =0x108;
	public static final int TRACE_ENTRY_ALL_REMOVED                                                     =0x109;


	/**
	 * 0x110 is 272, not decimal 110. This run continues through 0x117, which is 279.
	 */
	public static final int TRACE_ENTRY_PORT_NOT_FOUND                                                  =0x110;
	public static final int TRACE_ENTRY_PROG_NOT_IN_PAT                                                 =0x111;
	public static final int TRACE_ENTRY_PROG_NOT_DLM_OR_BAL                                             =0x112;
	/**
	 * 0x113 is 275 and 0x114 is 276.
	 */
	public static final int TRACE_ENTRY_PROG_NODEBUG                                                    =0x113;
	public static final int TRACE_ENTRY_PROG_SPECIAL_LIB_LINKAGE                                        =0x114;
	/**
	 * 0x115 is 277.
	 */
	public static final int TRACE_ENTRY_PROG_DATA_RECORD                                                =0x115;

	/**
	 * 0x116 is 278.
	 */
	public static final int DBG_CONDITIONAL_REGISTRATION_FAILURE                                        =0x116;
	/**
	 * 0x117 (279) is the highest code declared here.
	 */
	public static final int ECB_LAUNCH_REQUEST_PROCESSED                                                =0x117;

	//	     TPF Server return code values
	public static final int ENGINE_RETURN_CODE_SIZE = 0x04; // the return code param structure
	//  containing the return
	//    code is 4 bytes long
	public static final int PROG_NAME_LENGTH = 0x04; // the length of the parameter
	//  containing an entry name


	public static final String registraton_Program =    "registraton.Program"; //$NON-NLS-1$
	/**
	 * Each value repeats its constant name with a dot in place of the underscore. For example,
	 * registraton_Function holds registraton.Function.
	 */
	public static final String registraton_Function =    "registraton.Function"; //$NON-NLS-1$
	public static final String registraton_Error =   "registraton.Error"; //$NON-NLS-1$
	/**
	 * custom is lower case in both the name and the value, unlike the other four registraton_
	 * keys.
	 */
	public static final String registraton_custom =   "registraton.custom"; //$NON-NLS-1$
	public static final String registraton_SVCMacro =    "registraton.SVCMacro"; //$NON-NLS-1$

	// dbx debugger specific TPF specific registrations

	public static final String DBG_XML_PACKET_DBG_FUNCTION_NODE                                      ="FunctionName"; //$NON-NLS-1$
	/**
	 * None of these names equals an element name declared earlier. SVCProgram, for example, is
	 * distinct from Program.
	 */
	public static final String DBG_XML_PACKET_DBG_ERROR_NODE                                         ="SystemErrorNumber"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_MODULE_NODE                                        ="ModuleName"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_OBJECT_NODE                                        ="ObjectName"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_SVC_MACRO_NODE                                     ="SVCMacroName"; //$NON-NLS-1$
	/**
	 * SVCProgramMask and SVCProgram pair up the same way as ProgramMask and Program above.
	 */
	public static final String DBG_XML_PACKET_DBG_SVC_PROGRAM_MASK                                	   ="SVCProgramMask";  //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_SVC_PROGRAM_NODE                                   ="SVCProgram"; //$NON-NLS-1$

	/**
	 * As a String.split regular expression, a bare | matches the empty string and splits between
	 * every character, so it must be quoted there.
	 */
	public static final String DEBUG_REG_PERSISTENCE_DELIMITER                                        ="|"; //$NON-NLS-1$
	/**
	 * ; is a separate delimiter from | and is a plain character in regular expressions.
	 */
	public static final String DEBUG_REG_REMOTE_DEBUG_INFO_PERSISTENCE_DELIMITER                      =";"; //$NON-NLS-1$

	/**
	 * ConnectTimeout is separate from the FTP Timeout name above, so the two cannot be confused in
	 * one packet.
	 */
	public static final String DBG_XML_PACKET_TIMEOUT_NODE                                           ="ConnectTimeout"; //$NON-NLS-1$

	/**
	 * The trailing = is part of the value, so appending a name gives key and value with no extra
	 * separator, for example WORKSTATIONNAME=WS1.
	 */
	public static final String REGISTRATION_WORKSTATION_NAME_ID                                ="WORKSTATIONNAME="; //$NON-NLS-1$
	

	/**
	 * A single asterisk with no other characters.
	 */
	public static final String WILDCARD                                          ="*"; //$NON-NLS-1$
	
	/**
	 * A count of 4.
	 */
	public static final int NUM_IBM_PREDEFINED_REGISTRATION_TYPE                                        =4;


	/**
	 * CUSTOM_REG is a prefix of every tag below, for example CUSTOM_REG_ID. A
	 * startsWith(CUSTOM_REG) test therefore matches all of them, and only exact comparison tells
	 * them apart.
	 */
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_PERSIST_TAG                          ="CUSTOM_REG"; //$NON-NLS-1$

	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_ID_PERSIST_TAG                    ="CUSTOM_REG_ID"; //$NON-NLS-1$
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_NAME_PERSIST_TAG                ="CUSTOM_REG_NAME"; //$NON-NLS-1$

	/**
	 * PARAMS and PARAM differ only by the final S, so CUSTOM_REG_PARAM is itself a prefix of
	 * CUSTOM_REG_PARAMS and of the two tags after it.
	 */
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_PARAMS_PERSIST_TAG        ="CUSTOM_REG_PARAMS"; //$NON-NLS-1$
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_PARAM_PERSIST_TAG          ="CUSTOM_REG_PARAM"; //$NON-NLS-1$

	/**
	 * NAME and VALUE complete the parameter tags. Their values also begin with CUSTOM_REG_PARAM.
	 */
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_PARAM_NAME_PERSIST_TAG ="CUSTOM_REG_PARAM_NAME"; //$NON-NLS-1$
	public static final String CUSTOM_DEBUG_REGISTRATION_TYPE_PARAM_VALUE_PERSIST_TAG="CUSTOM_REG_PARAM_VALUE"; //$NON-NLS-1$



	/**
	 * The XML names use UserDefined where the persistence tags use CUSTOM_REG, so the two naming
	 * sets never share a string.
	 */
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_NODE                                 ="UserDefinedRegMask"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_ID_NODE                           ="UserDefinedID"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_NAME_NODE                       ="UserDefinedName"; //$NON-NLS-1$

	/**
	 * These names say Parm, not Param. UserDefinedParm is a prefix of UserDefinedParmName and
	 * UserDefinedParmValue.
	 */
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_NODE                     ="UserDefinedParm"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_NAME_NODE             ="UserDefinedParmName"; //$NON-NLS-1$
	public static final String DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_VALUE_NODE           ="UserDefinedParmValue"; //$NON-NLS-1$



	/**
	 * LaunchECB is the element name, and Launch on the next line is a separate value.
	 */
	public static final String XML_PACKET_LAUNCHER_ECB_NODE                                           ="LaunchECB"; //$NON-NLS-1$
	public static final String LAUNCHER_ECB_TYPE_LAUNCH                                             ="Launch"; //$NON-NLS-1$
	/**
	 * The constant is named CREATECB, and its value is CreateECB.
	 */
	public static final String LAUNCHER_ECB_CREATECB_NODE                                        ="CreateECB"; //$NON-NLS-1$
	public static final String LAUNCHER_ECB_PROGRAM_NODE                                           ="EnterProgram"; //$NON-NLS-1$
	public static final String LAUNCHER_ECB_PARAMETER_NODE                                      ="EnterParm"; //$NON-NLS-1$
	/**
	 * DataLevel is a prefix of DataLevel_level, DataLevel_size and DataLevel_file, so a prefix
	 * test on it matches all four.
	 */
	public static final String LAUNCHER_ECB_DATALEVEL_NODE                                       ="DataLevel"; //$NON-NLS-1$

	/**
	 * The level, size and file parts each append a lower-case suffix after the underscore.
	 */
	public static final String LAUNCHER_ECB_DL_LEVEL_NODE                                           ="DataLevel_level"; //$NON-NLS-1$
	public static final String LAUNCHER_ECB_DL_SIZE_NODE                                             ="DataLevel_size"; //$NON-NLS-1$
	public static final String LAUNCHER_ECB_DL_FILE_PATH_NODE                                     ="DataLevel_file"; //$NON-NLS-1$
	

	/**
	 * These are three distinct values, for doing nothing, registering and deregistering. Each one
	 * begins with Session.
	 */
	public static final String SESSION_PROPERY_PAGE_DO_NOTHING                             ="SessionDoNothing"; //$NON-NLS-1$
	public static final String SESSION_PROPERY_PAGE_REGISTER                             ="SessionRegister"; //$NON-NLS-1$
	public static final String SESSION_PROPERY_PAGE_DEREGISTER                         ="SessionDeregister"; //$NON-NLS-1$
	
	// Code Coverage connections file
	/*
	 * <TPF>
	 * 		 <CodeCoverage>
	 * 		 	<CodeCoverageRootDirectory>default Code Coverage root directory</CodeCoverageRootDirectory>
	 * 		 	<CodeCoverageCollectionSubsystem>MYSSYS</CodeCoverageCollectionSubsystem>
	 * 		 	<CodeCoverageCollectionSubsystem>BOSSSYS</CodeCoverageCollectionSubsystem>
	 * 		 	etc...
	 * 		 </CodeCoverage>
	 * </TPF>
	 */
	
	public static final String CCV_XML_PACKET_REQUEST_TYPE_REGISTER                       = "CodeCoverageRegister";
	/**
	 * The cancel value is CodeCoverageCancelRegistration, not a word containing Unregister as the
	 * constant name does.
	 */
	public static final String CCV_XML_PACKET_REQUEST_TYPE_UNREGISTER                     = "CodeCoverageCancelRegistration";
	/**
	 * These are the code coverage counterparts of ProgramMask and Program, each with CodeCoverage
	 * in front.
	 */
	public static final String CCV_XML_PACKET_PROGRAM_MASK_NODE              			   = "CodeCoverageProgramMask";
	public static final String CCV_XML_PACKET_PROGRAM_NODE                   			   = "CodeCoverageProgram";
	
	/**
	 * This id is a full literal and is not built from PLUGIN_ID, so changing the prefix chain
	 * leaves it as it is.
	 */
	public static final String CODE_COVERAGE_PREFERENCE_ID                                 = "com.ibm.tpf.system.codecoverage.prefpage"; //$NON-NLS-1$
	/**
	 * connTimeout is a short preference key and has no prefix of its own.
	 */
	public static final String CODE_COVERAGE_CONNECTION_TIMEOUT_PREF_ID                    = "connTimeout"; //$NON-NLS-1$
	/**
	 * The default is 3. No unit is stated here, so the unit is whatever the reader of connTimeout
	 * applies.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT_VALUE                               = 3;
}
