/*
 * Defines one public static final String identifier for each wizard page or dialog, grouped as the
 * existing comments group them; the class holds nothing else.
 */
package com.ibm.tpf.webservices;

/**
 * Although the name starts with I, this is a class rather than an interface, so each field needs
 * its explicit public final static modifiers.
 */
public class IWebServicesHelpConstant
{
  // wizard pages
  public final static String WS_DEPLOYMENT_DESCRIPTOR_WIZARD_PAGE = "newproviderdd";
  
  //new SOAP message handler 
  public final static String SOAP_MSG_HANDLER_DEPLOYMENT_DESCRIPTOR_WIZARD_PAGE = "newsoapmsghandlerdd";
  
  //ADD SOAP MSG HANDLER DIALOG ON WIZARD PAGE
  public final static String ADD_SOAP_MSG_HANDLER_DIALOG = "AddSOAPMsgHandlerDialog";
  
  //generate wsil wizard
  public final static String GEN_WSIL_WIZARD = "generatewsil";
  
  public final static String WODM_OBJ_MODEL_WIZ = "newtpfobjmoddef";  
  
  public final static String WODM_OBJ_DEF_DIALOG = "newobjdef";
  
  public final static String WODM_NEW_OBJ_MEM_DIALOG = "newobjmem";
  
  public final static String BE_EVSPEC_WIZ = "newbusevtevt"; 
  
  public final static String BE_EVDISP_WIZ = "newbusevtdis";
  
  public final static String WODM_RULE_APP_WIZ = "newwodmruleapp";
  
  public final static String WODM_RULE_SET_DIALOG = "newrulesetdef";
  
  public final static String WODM_RULE_SET_PARM_DIALOG = "newrulesetparmdef";    
  
  public final static String WODM_EPT_WIZARD = "newwodmendptdef";
  
  public final static String WODM_NEW_EPT_DIALOG = "newendptdef";
  
  /**
   * This value is newobjdef with a browse prefix, so it stays distinct from WODM_OBJ_DEF_DIALOG.
   */
  public final static String WODM_BROWSE_OBJ_DEF_DIALOG = "browsenewobjdef";
  
}
