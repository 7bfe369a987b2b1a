/*
 * Holds the XL C/C++ compile diagnostic settings of one target-system building block as public
 * flags and two strings, and turns settings into compiler option text. The flags travel through a
 * persistence list. populatePersistenceListWithControlTypes writes them as two ButtonItem arrays
 * and two TextItem entries under fixed tags, and intializeFromList reads the same tags back, so
 * the tag strings in both methods must match for a value to survive a save and load.
 * getCompileOptions does not read the fields. It asks XlcUtilities for each setting from the given
 * resource, keyed by getID() plus a group tag and a button tag, and builds a "-q" info part
 * followed by a "-Wc," debug part.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Package-private class with three constructors: one copies another instance, and two start from
 * defaults with an optional ID prefix.
 */
class XlcRemoteCompileDiagnosticsOptionsObject
  extends AbstractTargetSystemBuildingBlockObject
  implements IRemoteCompileDiagnosticsOptionsObject {

  /**
   * Info-group flags, each saved as a button in Compile_Buttons_INFO under the tag Compile_Button_
   * plus the field name, except INFOALL, whose tag is Compile_Button_INFO_ALL.
   */
  public boolean INFOALL;
  public boolean CPY;
  public boolean CMP;
  public boolean CLS;
  public boolean CND;
  public boolean CNV;
  public boolean CNS;
  public boolean EFF;
  public boolean ENU;
  public boolean EXT;
  public boolean GNR;
  public boolean GEN;
  public boolean LAN;
  public boolean PAR;
  public boolean POR;
  public boolean PPC;
  public boolean PPT;
  public boolean REA;
  public boolean RET;
  public boolean TRD;
  public boolean UND;
  public boolean USE;
  public boolean VFT;
  /**
   * Debug-group flags, saved as buttons in Compile_Buttons_DEBUG; DEBUGFILE is the checkbox whose
   * tag is Compile_Text_DEBUGFILE, which differs from the text entry Compile_Text_DEBUG_FILE that
   * holds DEBUGFILE_T.
   */
  public boolean DEBUG;
  public boolean FORMAT;
  public boolean LEVEL;
  public boolean SYMBOL;
  public boolean DEBUGFILE;
  public boolean HOOKDEBUG;
  public boolean DEBUGALL;
  public boolean DEBUGNONE;
  public boolean PROFILE;
  public boolean DEBUGLINE;
  public boolean DEBUGBLOCK;
  public boolean DEBUGPATH;
  public boolean FUNC;
  public boolean CALL;
  /**
   * Text of the Compile_Combo_FORMAT entry; getCompileOptions emits the format value from the
   * resource only when the FORMAT button is checked.
   */
  public String FORMAT_C;
  /**
   * Text of the Compile_Text_DEBUG_FILE entry; it stays null under the name-only and path
   * constructors until it is loaded from the list.
   */
  public String DEBUGFILE_T;
  /**
   * Info-group flag saved under Compile_Button_INFO; getCompileOptions passes this tag as the main
   * button of the info option in both of its branches.
   */
  public boolean INFO;

  /**
   * Prefix for getID(); it keeps this default unless a constructor receives a non-null ID, and the
   * copy constructor takes the source's prefix.
   */
  private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics"; //$NON-NLS-1$

  /**
   * Copy constructor that copies every flag, both strings and the ID prefix from
   * diagnosticOptions, which must not be null because its fields are read directly; the strings
   * are shared references, which is harmless since Java strings are immutable.
   */
  public XlcRemoteCompileDiagnosticsOptionsObject(String name, XlcRemoteCompileDiagnosticsOptionsObject diagnosticOptions) {
    super(name, diagnosticOptions);
    INFOALL = diagnosticOptions.INFOALL;
    CPY = diagnosticOptions.CPY;
    CMP = diagnosticOptions.CMP;
    CLS = diagnosticOptions.CLS;
    CND = diagnosticOptions.CND;
    CNV = diagnosticOptions.CNV;
    CNS = diagnosticOptions.CNS;
    EFF = diagnosticOptions.EFF;
    ENU = diagnosticOptions.ENU;
    EXT = diagnosticOptions.EXT;
    GNR = diagnosticOptions.GNR;
    GEN = diagnosticOptions.GEN;
    LAN = diagnosticOptions.LAN;
    PAR = diagnosticOptions.PAR;
    POR = diagnosticOptions.POR;
    PPC = diagnosticOptions.PPC;
    PPT = diagnosticOptions.PPT;
    REA = diagnosticOptions.REA;
    RET = diagnosticOptions.RET;
    TRD = diagnosticOptions.TRD;
    UND = diagnosticOptions.UND;
    USE = diagnosticOptions.USE;
    VFT = diagnosticOptions.VFT;
    DEBUG = diagnosticOptions.DEBUG;
    FORMAT = diagnosticOptions.FORMAT;
    LEVEL = diagnosticOptions.LEVEL;
    SYMBOL = diagnosticOptions.SYMBOL;
    DEBUGFILE = diagnosticOptions.DEBUGFILE;
    HOOKDEBUG = diagnosticOptions.HOOKDEBUG;
    DEBUGALL = diagnosticOptions.DEBUGALL;
    DEBUGNONE = diagnosticOptions.DEBUGNONE;
    PROFILE = diagnosticOptions.PROFILE;
    DEBUGLINE = diagnosticOptions.DEBUGLINE;
    DEBUGBLOCK = diagnosticOptions.DEBUGBLOCK;
    DEBUGPATH = diagnosticOptions.DEBUGPATH;
    FUNC = diagnosticOptions.FUNC;
    CALL = diagnosticOptions.CALL;
    FORMAT_C = diagnosticOptions.FORMAT_C;
    DEBUGFILE_T = diagnosticOptions.DEBUGFILE_T;
    INFO = diagnosticOptions.INFO;
    _ID = diagnosticOptions._ID;
  }

  /**
   * Builds an object tied to a connection path, with all flags false and both strings null until
   * they are loaded from the persistence list; a null ID keeps the default prefix.
   */
  public XlcRemoteCompileDiagnosticsOptionsObject(String name, ConnectionPath file, String ID) {
    super(name, file);
    if (ID != null) {
      _ID = ID;
    }
  }

  /**
   * Same as the path constructor but with only a name; a null ID keeps the default prefix.
   */
  public XlcRemoteCompileDiagnosticsOptionsObject(String name, String ID) {
    super(name);
    if (ID != null) {
      _ID = ID;
    }
  }

  @Override
  public boolean exists(TargetSystemsManager tsMgr) {
    if (tsMgr.getBuildAndLinkOptions(getName()) != null) {
      return true;
    }
    return false;
  }

  @Override
  protected void intializeFromList() {
    // A null or empty list leaves every field as it was, so loading never clears values that the
    // list does not mention.
    if ((list != null) && (!list.isEmpty())) {
      Iterator iter = list.iterator();
      Item element = null;
      while (iter.hasNext()) {
        element = (Item)iter.next();
        // Null items are skipped; for the rest, the tag chooses the group to fill, and unknown
        // tags are ignored.
        if (element != null) {
          String tag = element.getName();
          Object obj = element.getObj();

          if (tag.equals("Compile_Buttons_INFO")) { //$NON-NLS-1$
            // A button group is read only when its payload is a ButtonItem array, and any other
            // payload is skipped. Each button and its data must be non-null, since getData() is
            // compared directly. A button whose data matches no known tag is ignored, so the order
            // within the array does not matter.
            if (obj instanceof ButtonItem[]) {
              ButtonItem[] buttons = (ButtonItem[])obj;
              ButtonItem button = null;
              for (int i = 0; i < buttons.length; i++) {
                button = buttons[i];
                if (button.getData().equals("Compile_Button_INFO_ALL")) { //$NON-NLS-1$
                  INFOALL = button.getSelection();
                } else if (button.getData().equals("Compile_Button_INFO")) { //$NON-NLS-1$
                  INFO = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CLS")) { //$NON-NLS-1$
                  CLS = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CMP")) { //$NON-NLS-1$
                  CMP = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CND")) { //$NON-NLS-1$
                  CND = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CNV")) { //$NON-NLS-1$
                  CNV = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CNS")) { //$NON-NLS-1$
                  CNS = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CPY")) { //$NON-NLS-1$
                  CPY = button.getSelection();
                } else if (button.getData().equals("Compile_Button_EFF")) { //$NON-NLS-1$
                  EFF = button.getSelection();
                } else if (button.getData().equals("Compile_Button_ENU")) { //$NON-NLS-1$
                  ENU = button.getSelection();
                } else if (button.getData().equals("Compile_Button_EXT")) { //$NON-NLS-1$
                  EXT = button.getSelection();
                } else if (button.getData().equals("Compile_Button_GNR")) { //$NON-NLS-1$
                  GNR = button.getSelection();
                } else if (button.getData().equals("Compile_Button_GEN")) { //$NON-NLS-1$
                  GEN = button.getSelection();
                } else if (button.getData().equals("Compile_Button_LAN")) { //$NON-NLS-1$
                  LAN = button.getSelection();
                } else if (button.getData().equals("Compile_Button_PAR")) { //$NON-NLS-1$
                  PAR = button.getSelection();
                } else if (button.getData().equals("Compile_Button_POR")) { //$NON-NLS-1$
                  POR = button.getSelection();
                } else if (button.getData().equals("Compile_Button_PPC")) { //$NON-NLS-1$
                  PPC = button.getSelection();
                } else if (button.getData().equals("Compile_Button_PPT")) { //$NON-NLS-1$
                  PPT = button.getSelection();
                } else if (button.getData().equals("Compile_Button_REA")) { //$NON-NLS-1$
                  REA = button.getSelection();
                } else if (button.getData().equals("Compile_Button_RET")) { //$NON-NLS-1$
                  RET = button.getSelection();
                } else if (button.getData().equals("Compile_Button_TRD")) { //$NON-NLS-1$
                  TRD = button.getSelection();
                } else if (button.getData().equals("Compile_Button_UND")) { //$NON-NLS-1$
                  UND = button.getSelection();
                } else if (button.getData().equals("Compile_Button_USE")) { //$NON-NLS-1$
                  USE = button.getSelection();
                } else if (button.getData().equals("Compile_Button_VFT")) { //$NON-NLS-1$
                  VFT = button.getSelection();
                }
              }
            }
          } else if (tag.equals("Compile_Buttons_DEBUG")) { //$NON-NLS-1$
            // The debug group is read the same way, with the DEBUGFILE flag matched by
            // Compile_Text_DEBUGFILE, the same tag the save side writes.
            if (obj instanceof ButtonItem[]) {
              ButtonItem[] buttons = (ButtonItem[])obj;
              ButtonItem button = null;
              for (int i = 0; i < buttons.length; i++) {
                button = buttons[i];
                if (button.getData().equals("Compile_Button_DEBUG")) { //$NON-NLS-1$
                  DEBUG = button.getSelection();
                } else if (button.getData().equals("Compile_Button_FORMAT")) { //$NON-NLS-1$
                  FORMAT = button.getSelection();
                } else if (button.getData().equals("Compile_Button_LEVEL")) { //$NON-NLS-1$
                  LEVEL = button.getSelection();
                } else if (button.getData().equals("Compile_Button_SYMBOL")) { //$NON-NLS-1$
                  SYMBOL = button.getSelection();
                } else if (button.getData().equals("Compile_Text_DEBUGFILE")) { //$NON-NLS-1$
                  DEBUGFILE = button.getSelection();
                } else if (button.getData().equals("Compile_Button_HOOKDEBUG")) { //$NON-NLS-1$
                  HOOKDEBUG = button.getSelection();
                } else if (button.getData().equals("Compile_Button_DEBUGALL")) { //$NON-NLS-1$
                  DEBUGALL = button.getSelection();
                } else if (button.getData().equals("Compile_Button_DEBUGNONE")) { //$NON-NLS-1$
                  DEBUGNONE = button.getSelection();
                } else if (button.getData().equals("Compile_Button_PROFILE")) { //$NON-NLS-1$
                  PROFILE = button.getSelection();
                } else if (button.getData().equals("Compile_Button_DEBUGLINE")) { //$NON-NLS-1$
                  DEBUGLINE = button.getSelection();
                } else if (button.getData().equals("Compile_Button_DEBUGBLOCK")) { //$NON-NLS-1$
                  DEBUGBLOCK = button.getSelection();
                } else if (button.getData().equals("Compile_Button_DEBUGPATH")) { //$NON-NLS-1$
                  DEBUGPATH = button.getSelection();
                } else if (button.getData().equals("Compile_Button_FUNC")) { //$NON-NLS-1$
                  FUNC = button.getSelection();
                } else if (button.getData().equals("Compile_Button_CALL")) { //$NON-NLS-1$
                  CALL = button.getSelection();
                }
              }
            }
          } else if (tag.equals("Compile_Combo_FORMAT")) { //$NON-NLS-1$
            // Text entries are cast without a type check, unlike the button groups, so a payload
            // that is not a TextItem throws ClassCastException and a null payload fails on
            // getText().
            FORMAT_C = ((TextItem)obj).getText();
          } else if (tag.equals("Compile_Text_DEBUG_FILE")) { //$NON-NLS-1$
            DEBUGFILE_T = ((TextItem)obj).getText();
          }
        }
      }
    }
  }

  @Override
  protected void populatePersistenceListWithControlTypes() {
    // Writes the debug group first, then the info group, then the two text entries; the load side
    // dispatches by tag, so it does not depend on this order. Each of the 38 boolean fields
    // appears once, 14 in the debug array and 24 in the info array.
    List buttons = new ArrayList();
    buttons.add(new ButtonItem("Compile_Button_DEBUG", DEBUG)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_FORMAT", FORMAT)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_LEVEL", LEVEL)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_SYMBOL", SYMBOL)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Text_DEBUGFILE", DEBUGFILE)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_HOOKDEBUG", HOOKDEBUG)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_DEBUGALL", DEBUGALL)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_DEBUGNONE", DEBUGNONE)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_PROFILE", PROFILE)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_DEBUGLINE", DEBUGLINE)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_DEBUGBLOCK", DEBUGBLOCK)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_DEBUGPATH", DEBUGPATH)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_FUNC", FUNC)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CALL", CALL)); //$NON-NLS-1$
    // The typed toArray yields a real ButtonItem[], which is what the instanceof ButtonItem[] test
    // in intializeFromList needs; a plain Object[] would be skipped on load.
    ButtonItem[] genButtons = (ButtonItem[])buttons.toArray(new ButtonItem[buttons.size()]);
    addToList("Compile_Buttons_DEBUG", genButtons); //$NON-NLS-1$
    // A fresh list keeps the debug buttons out of the info array.
    buttons = new ArrayList();
    buttons.add(new ButtonItem("Compile_Button_INFO_ALL", INFOALL)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_INFO", INFO)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CLS", CLS)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CMP", CMP)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CND", CND)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CNV", CNV)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CNS", CNS)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_CPY", CPY)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_EFF", EFF)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_ENU", ENU)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_EXT", EXT)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_GNR", GNR)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_GEN", GEN)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_LAN", LAN)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_PAR", PAR)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_POR", POR)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_PPC", PPC)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_PPT", PPT)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_REA", REA)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_RET", RET)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_TRD", TRD)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_UND", UND)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_USE", USE)); //$NON-NLS-1$
    buttons.add(new ButtonItem("Compile_Button_VFT", VFT)); //$NON-NLS-1$
    genButtons = (ButtonItem[])buttons.toArray(new ButtonItem[buttons.size()]);
    addToList("Compile_Buttons_INFO", genButtons); //$NON-NLS-1$
    // The format and debug-file strings are written as separate entries, matching the two text
    // tags that intializeFromList reads back.
    addToList("Compile_Combo_FORMAT", new TextItem(FORMAT_C)); //$NON-NLS-1$
    addToList("Compile_Text_DEBUG_FILE", new TextItem(DEBUGFILE_T)); //$NON-NLS-1$
  }

  @Override
  protected void populatePersistenceListWithValues() {
    // Values and control types are the same entries here, so both population paths write identical
    // lists.
    populatePersistenceListWithControlTypes();
  }

  @Override
  public String getID() {
    // The ID combines the prefix with this object's name, so every XlcUtilities lookup in
    // getCompileOptions is scoped to this named building block.
    return TargetSystemUtil.concatIDWithName(_ID, name);
  }

  @Override
  public void enableDebugOptions() {
    // Turns on the debug option with its DEBUGALL hook choice and both info options, and leaves
    // all other flags unchanged; getCompileOptions reads the resource, not these fields.
    DEBUG = true;
    DEBUGALL = true;
    INFOALL = true;
    INFO = true;
  }

  @Override
  public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) {
    // Builds the text in two parts: "-q" followed by the info option, then "-Wc," followed by the
    // debug option and its parenthesized suboptions.
    StringBuffer buffer = new StringBuffer();
    boolean itemAdded;

    buffer.append("-q"); //$NON-NLS-1$
    // When INFO_ALL is checked, only the infoall suboption is used and the 22 individual
    // suboptions are not consulted. Otherwise each checked button in the second array maps by
    // position to the name at the same index in the third array, so the two arrays must stay equal
    // in length and order.
    if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_INFO", "Compile_Button_INFO_ALL")) { //$NON-NLS-1$ //$NON-NLS-2$
      XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_INFO", "Compile_Button_INFO", "info", new String[] {"Compile_Button_INFO_ALL"}, new String[] {"infoall"}, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    } else {
      XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_INFO", "Compile_Button_INFO", "info", new String[] {"Compile_Button_CLS", "Compile_Button_CMP", "Compile_Button_CND", "Compile_Button_CNV", "Compile_Button_CNS", "Compile_Button_CPY", "Compile_Button_EFF", "Compile_Button_ENU", "Compile_Button_EXT", "Compile_Button_GNR", "Compile_Button_GEN", "Compile_Button_LAN", "Compile_Button_PAR", "Compile_Button_POR", "Compile_Button_PPC", "Compile_Button_PPT", "Compile_Button_REA", "Compile_Button_RET", "Compile_Button_TRD", "Compile_Button_UND", "Compile_Button_USE", "Compile_Button_VFT"}, new String[] {"cls", "cmp", "cnd", "cnv", "cns", "cpy", "eff", "enu", "ext", "gnr", "gen", "lan", "par", "por", "ppc", "ppt", "rea", "ret", "trd", "und", "use", "vft"}, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$ //$NON-NLS-21$ //$NON-NLS-22$ //$NON-NLS-23$ //$NON-NLS-24$ //$NON-NLS-25$ //$NON-NLS-26$ //$NON-NLS-27$ //$NON-NLS-28$ //$NON-NLS-29$
      // Separates the info text from the "-Wc," group that follows.
      buffer.append(' ');
    }

    buffer.append("-Wc,"); //$NON-NLS-1$
    // Emits the debug keyword itself; the block below adds suboptions only when DEBUG is checked,
    // so with DEBUG clear the text ends with whatever this call writes after "-Wc,".
    XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_DEBUG", "debug", false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_DEBUG")) { //$NON-NLS-1$ //$NON-NLS-2$
      // itemAdded records whether the "'(" opener has been written. The first suboption opens the
      // list, each later one is preceded by a comma, and ")'" closes the list only if something
      // was added. For example, with FORMAT and SYMBOL checked and nothing else, the output is
      // "'(", the format text, ",", the SYMBOL text, then ")'".
      itemAdded = false;
      if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_FORMAT")) { //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append("'("); //$NON-NLS-1$
        XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_FORMAT", "FORMAT", false, false, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        itemAdded = true;
      }
      if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Text_DEBUGFILE")) { //$NON-NLS-1$ //$NON-NLS-2$
        // The file property is built in a scratch buffer first, so a blank file name adds nothing,
        // not even the opener or a comma; a non-blank name is wrapped in single quotes and sets
        // itemAdded.
        StringBuffer tempBuffer = new StringBuffer();
        XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_DEBUG_FILE", "FILE", false); //$NON-NLS-1$ //$NON-NLS-2$
        if (tempBuffer.toString().trim().length() > 0) {
          if (itemAdded) {
            buffer.append(","); //$NON-NLS-1$
          } else {
            buffer.append("'("); //$NON-NLS-1$
          }
          itemAdded = true;
          buffer.append('\'');
          buffer.append(tempBuffer);
          buffer.append('\'');
        }
      }
      // Adds the level suboption text LEVEL(0) when the LEVEL button is checked.
      if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_DEBUG") && XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_LEVEL") ) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        if (itemAdded) {
          buffer.append(","); //$NON-NLS-1$
        } else {
          buffer.append("'("); //$NON-NLS-1$
        }
        XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_LEVEL", "LEVEL(0)", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        itemAdded = true;
      }
      // The hook choices are tried in a fixed priority: DEBUGALL, then DEBUGNONE, then PROFILE,
      // then the individual LINE, BLOCK, PATH, FUNC and CALL buttons. Only the first branch that
      // applies writes anything, so with DEBUGALL and PROFILE both checked, only ALL is emitted.
      if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_HOOKDEBUG")) { //$NON-NLS-1$ //$NON-NLS-2$
        if (itemAdded) {
          buffer.append(","); //$NON-NLS-1$
        } else {
          buffer.append("'("); //$NON-NLS-1$
        }
        if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_DEBUGALL")) { //$NON-NLS-1$ //$NON-NLS-2$
          XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_HOOKDEBUG", "HOOK", new String[] {"Compile_Button_DEBUGALL"}, new String[] {"ALL"}, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_DEBUGNONE")) { //$NON-NLS-1$ //$NON-NLS-2$
          XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_HOOKDEBUG", "HOOK", new String[] {"Compile_Button_DEBUGNONE"}, new String[] {"NONE"}, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_PROFILE")) { //$NON-NLS-1$ //$NON-NLS-2$
          XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_HOOKDEBUG", "HOOK", new String[] {"Compile_Button_PROFILE"}, new String[] {"PROFILE"}, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
          // The individual hook points share one call whose button and name arrays pair up by
          // index, five entries each.
          XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_HOOKDEBUG", "HOOK", new String[] {"Compile_Button_DEBUGLINE", "Compile_Button_DEBUGBLOCK", "Compile_Button_DEBUGPATH", "Compile_Button_FUNC", "Compile_Button_CALL"}, new String[] {"LINE", "BLOCK", "PATH", "FUNC", "CALL"}, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
        }
        itemAdded = true;
      }
      // SYMBOL comes last in the list, after any hook text.
      if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_SYMBOL")) { //$NON-NLS-1$ //$NON-NLS-2$
        if (itemAdded) {
          buffer.append(","); //$NON-NLS-1$
        } else {
          buffer.append("'("); //$NON-NLS-1$
        }
        XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_DEBUG", "Compile_Button_SYMBOL", "SYMBOL", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        itemAdded = true;
      }
      // Closes the list only if it was opened; with DEBUG checked but no suboption added, the
      // debug keyword stands alone.
      if (itemAdded) {
        buffer.append(")'"); //$NON-NLS-1$
      }
    }
    // The returned text always starts with "-q" and always contains "-Wc,", whatever is checked.
    return buffer.toString();
  }
}
