/*
 * Holds string constants for the macro file UI: relative paths of wizard banner images under
 * wizban, of small editor icons under obj16, and of one generic editor image, plus key names for
 * the editor images. The values carry no behaviour of their own. Each editor key pairs by name
 * with an icon path, for example MACRO_IMAGE_KEY with MACRO_IMAGE.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

//
// Common image constants
//
public class MacroImageConstants
{
  //
  // Wizard image constants
  //
  public static final String EDIT_MACRO_FILE_IMAGE = "wizban/manage_macro_files.png";
  public static final String MACHINE_INSTRUCTION_IMAGE = "wizban/create_machine_instr.png";
  public static final String PARAMETER_IMAGE = "wizban/define_params.png";
  public static final String PARAMETER_ORDER_IMAGE = "wizban/order_params.png";
  public static final String ASSEMBLER_INSTRUCTION_IMAGE = "wizban/create_assembler_instr.png";
  public static final String MACRO_INSTRUCTION_IMAGE = "wizban/create_macro_instr.png";
  public static final String PARAMETER_REL_IMAGE = "wizban/param_relations.png";

  //
  // generic constants
  //
  public static final String EDITOR_IMAGE = "wizban/ovr_edit_files.gif";

  //
  // Common editor images
  //
  public static final String SYMBOL_IMAGE = "obj16/ordinary_obj.gif";
  /**
   * Each editor icon path here has a key below with the same prefix, so keep a path and its key in
   * step when adding or removing one.
   */
  public static final String TEMPLATE_IMAGE = "obj16/template_ca.gif";
  public static final String MACHINE_IMAGE = "obj16/machine_instr_ca.gif";
  public static final String ASSEMBLER_IMAGE = "obj16/assembler_instr_ca.gif";
  public static final String MACRO_IMAGE = "obj16/macro_instr_ca.gif";
  public static final String TPFMACRO_IMAGE = "obj16/tpf_macro_instr_ca.gif";
  public static final String TPFDFMACRO_IMAGE = "obj16/tpfdf_macro_instr_ca.gif";
  public static final String SEQUENCE_SYMBOL_IMAGE = "obj16/sequence_obj.gif";
  public static final String SYS_VAR_SYMBOL_IMAGE = "obj16/sys_var_symbol_ca.gif";
  public static final String VAR_SYMBOL_IMAGE = "obj16/variable_obj.gif";
  public static final String KEYED_PARM_IMAGE = "obj16/keyword_param_ca.gif";
  public static final String POSITIONAL_PARM_IMAGE = "obj16/positional_param_ca.gif";

  //
  // Common editor image descriptor keys to be used with shared images
  //
  public static final String SYMBOL_IMAGE_KEY = "SYMBOLS";
  /**
   * Key strings must stay distinct from one another, since two equal keys would name the same
   * entry in any collection of images they index.
   */
  public static final String TEMPLATE_IMAGE_KEY = "TEMPLATES";
  public static final String MACHINE_IMAGE_KEY = "MACHINE";
  public static final String ASSEMBLER_IMAGE_KEY = "ASSEMBLER";
  public static final String MACRO_IMAGE_KEY = "MACRO";
  public static final String TPFMACRO_IMAGE_KEY = "TPF_MACRO";
  public static final String TPFDFMACRO_IMAGE_KEY = "TPFDF_MACRO";
  public static final String SEQUENCE_SYMBOL_IMAGE_KEY = "SEQ_SYMBOL";
  public static final String SYS_VAR_SYMBOL_IMAGE_KEY = "SYS_VAR_SYMBOL";
  public static final String VAR_SYMBOL_IMAGE_KEY = "VAR_SYMBOL";
  /**
   * KEYED_PARM_KEY and POSITIONAL_PARM_KEY lack the _IMAGE_KEY suffix of their siblings but pair
   * with KEYED_PARM_IMAGE and POSITIONAL_PARM_IMAGE.
   */
  public static final String KEYED_PARM_KEY = "KEYED_PARM";
  public static final String POSITIONAL_PARM_KEY = "POSITIONAL_PARM";
}
