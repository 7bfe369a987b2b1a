/*
 * Builds message identifiers from a shared prefix plus a four-digit number, declared as interface
 * constants with no behaviour.
 */
package com.ibm.tpf.lpex.common;

/**
 * 
 * Placeholder for all messages in the sub-component.
 *
 */
public interface LPEXCoreMessages
{
  /**
   * Prefix for all TPF Messages (core and remote)
   */
  public static final String MSG_TPF_PREFIX = "TPF",      
                             MSG_TPF_LPEX_SUBCOMPONENT_PREFIX = "L", // The fourth character in a TPF message code
                             MSG_PREFIX = MSG_TPF_PREFIX+MSG_TPF_LPEX_SUBCOMPONENT_PREFIX;


  /**
   * MSG_PREFIX is "TPF"+"L" = "TPFL", so MSG_TOC_NAME_BLANK reads "TPFL1001"; the block 1001 to
   * 1005 holds TOC-related codes.
   */
  public static final String MSG_TOC_NAME_BLANK                = MSG_PREFIX+"1001",
                             MSG_TOC_NOT_XML                   = MSG_PREFIX+"1002",
                             MSG_TOC_PLUGIN_BLANK              = MSG_PREFIX+"1003",
                             MSG_TOC_PLUGIN_NONEXISTANT        = MSG_PREFIX+"1004",
                             MSG_TOC_NOT_IN_PLUGIN             = MSG_PREFIX+"1005";

  public static final String MSG_DUPLICATE_COLOR_FILE_DEFS     = MSG_PREFIX+"2001";
  /**
   * Numbers do not follow declaration order: 9630 and 9631 sit between 2001 and 3001, so the next
   * free number can't be taken from the last line.
   */
  public static final String MSG_INVALID_COMMENT               = MSG_PREFIX+"9630";
  public static final String MSG_BAD_NESTING                   = MSG_PREFIX+"9631";
  public static final String MSG_CONFIRM_REVERT                = MSG_PREFIX+"3001";
 
  public static final String MSG_MACRO_PARSE_ERROR             = MSG_PREFIX+"3002";                                                                
  public static final String MSG_MISSING_PUT_HELP              = MSG_PREFIX+"3003";                                     
  public static final String MSG_MISSING_HELP                  = MSG_PREFIX+"3004";                                         
  public static final String MSG_HELP_UNAVAILABLE              = MSG_PREFIX+"3005";    

  /**
   * Every code here is distinct; a new one must use a number not already listed.
   */
  public static final String MSG_SC_DISABLED                   = MSG_PREFIX+"4002";

}
