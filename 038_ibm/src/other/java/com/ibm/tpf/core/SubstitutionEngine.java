package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.BuildScriptFileLoader;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.part.ViewPart;

/**
 * The SubstitutionEngine provides string substitution for various dynamic values in the Toolkit.
 */
public class SubstitutionEngine implements ITPFConstants, ISubstitutionEngine {

  private static final String NAME_TO_VAR_SEPARATOR = ";"; //$NON-NLS-1$

  // these are the separators to separate the name-value pairs of the user variables
  private static final char USERVAR_SEPARATOR = '|'; //$NON-NLS-1$

  protected static final String S_FILE_EXT = "s"; //$NON-NLS-1$
  protected static final String HLA_FILE_EXT = "hla"; //$NON-NLS-1$
  protected static final String ASM_FILE_EXT = "asm"; //$NON-NLS-1$
  protected static final String CXX_FILE_EXT = "cxx"; //$NON-NLS-1$
  protected static final String CPP_FILE_EXT = "cpp"; //$NON-NLS-1$
  protected static final String C_FILE_EXT = "c"; //$NON-NLS-1$

  private static final String ENVVAR_DELIMITER = "%";

  public static final String VARIABLE_DELIMITER = "&";

  /**
   * Delimiters used to separate entries in the search path passed into the
   * assembler, since this is a : delimited list, we use a , delimiter for the
   * compiler
   */
  protected static final String ASSEMBLE_DELIMITER = ":";
  protected static final String COMPILE_DELIMITER = ",";

  // Default values to use if we can't get the userid for VRDR
  private static final String UNDUSED_VRDR_SYSTEM = "unused_vrdr_system"; //$NON-NLS-1$
  private static final String UNDUSED_VRDR_USERID = "unused_vrdr_userid"; //$NON-NLS-1$

  // these are used to note that a search path is actually a pointer to a file
  // that contains the real search path
  private static final String SEARCH_PATH_CONFIG_FILE_TAG = "&FILE"; //$NON-NLS-1$

  /**
   * Set by substitute for each variable reference and read by the list getters. An empty value
   * means items are separated by a plain space.
   */
  private String fileNameDelimiter = ""; //$NON-NLS-1$
  /**
   * The following map holds user-defined variables for the Toolkit, with the variable names as keys and the correct variable definitions
   * as values
   */
  HashMap userVarMap = new HashMap();

  /*
   * The following map holds the descriptions of the predefined Toolkit-supported variables, with the variable names as keys and their
   * descriptions as values
   */
  HashMap descMap = new HashMap();

  /**
   * This map holds the type definisions of the predefined Toolkit-supported variables, with the variable names as keys and their types as
   * values
   */
  HashMap typeMap = new HashMap();

  // required to resolve environment variables
  EnvVarResolver resolver;
  /**
   * Carries the item count out of the UI-thread Runnable in getNumberOfFiles.
   */
  String result;
  TPFProjectNavigator navigator;

  /**
   * Creates an instance of substitution engine, which populates the location lists. 
   */
  public SubstitutionEngine() {
    // The table must be filled before any parse, since endPoint recognises only names registered
    // in typeMap.
    initializeList();
    resolver = EnvVarResolver.getInstance();
  }

  /**
   * Populate the internal list of variables.
   */
  private void initializeList() {

    // the type indicates the context the variable works in,
    // see the specification of addVariable(varName, description, type) below

    addVariable("RWD", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.14"), 3); //$NON-NLS-1$  // remote working directory (on the host)
    addVariable("DPN", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.16"), 2); //$NON-NLS-1$  // complete local path w/ file name
    addVariable("DPX", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.18"), 2); //$NON-NLS-1$   // complete local file path w/o extension (all members  of the selection)

    addVariable("WD", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.20"), 3); //$NON-NLS-1$  // working directory (local)

    addVariable("RN", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.22"), 2); //$NON-NLS-1$  // complete remote path (folder path and file name)
    addVariable("RX", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.24"), 2); //$NON-NLS-1$   // complete remote file path w/o extension (all members  of the selection)
    addVariable("DP", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.26"), 2); //$NON-NLS-1$ // local (file) resource folder path

    addVariable("U", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.28"), 3); //$NON-NLS-1$  // action name
    addVariable("N", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.30"), 3); //$NON-NLS-1$ // resource name (get file/project name)

    addVariable("S", TPFCoreAccessor.getString("SubstitutionEngine.32"), //$NON-NLS-1$ //$NON-NLS-2$
        2); // parent project name (of a file resource)

    addVariable("VER", TPFCoreAccessor.getString("SubstitutionEngine.VersionNumber"), //$NON-NLS-1$ //$NON-NLS-2$
        3); // current TPF Toolkit version information

    addVariable("V", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.34"), 3); //$NON-NLS-1$  // current Toolkit installation directory

    addVariable("Q", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.36"), 2); //$NON-NLS-1$ // local path of the parent project (of one or more file selection)
    addVariable("D", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.38"), 2); // drive for each resource selected
    addVariable("P", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.40"), 2); // the file path minus the name and the drive
    addVariable("F", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.42"), 1); // local paths of the filter strings of a project
    addVariable("X", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.44"), 2); // resource name without extension
    addVariable("T", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.46"), 2); // file extension

    addVariable("R", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.48"), 2); //$NON-NLS-1$  // remote file path (file resource folder path)

    // the following variables work for both file and project contexts
    // although they will return an empty string if there are no C or
    // Assembler files in the context
    addVariable("A", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.50"), 3); //$NON-NLS-1$  // the assemble options
    addVariable("O", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.52"), 3); //$NON-NLS-1$ // compile options
    addVariable("K", //$NON-NLS-1$
        TPFCoreAccessor.getString("SubstitutionEngine.54"), 3); //$NON-NLS-1$// number of items selected

    addVariable("H", TPFCoreAccessor.getString("SubstitutionEngine.56"), 2); //$NON-NLS-1$ //$NON-NLS-2$ // dlm dll llm version number
    addVariable("3", TPFCoreAccessor.getString("SubstitutionEngine.58"), 3); //$NON-NLS-1$  // vrdr mvs system name
    addVariable("4", TPFCoreAccessor.getString("SubstitutionEngine.60"), 3); //$NON-NLS-1$ // vrdr user id

  }

  public HashMap getDescriptionMap() {

    return descMap;

  }
  /*
   * Add variables and or parameters
   * 
   * @param varName is the name of the variable without the & sign
   * @param desc is the description of the variable for the help
   * @param type is 1 if the variable is valid for a project, 2 if it is valid for a file, and 3 if it is valid for both
   */
  private void addVariable(String varName, String desc, int type) {

    // The type is stored boxed in typeMap, where endPoint and isValidVariableForSelection read it.
    // A second call with the same name replaces the earlier entry.
    descMap.put(varName, desc);
    typeMap.put(varName, new Integer(type));

  }

  /*
   * This is the method that actually does the replacing of environment variables and user variables with their correct values.
   *
   * @param inputString is the string to have variables replaced
   * @param selection could be null if this is the preference page
   * @param action is necessary if the variable is a reference to an action (ie. &U)
   * @return the resulting string, after any variables have been replaced with their correct values (environment variable syntax is kept)
   * @return null is returned if the input string is null
   */
  public synchronized String parse(String inputString, StructuredSelection selection, Action action) {

    // Calls are synchronized because userVarMap, fileNameDelimiter and the result field are
    // instance state rewritten during a parse; one parse must not change them under another. A
    // null input returns null.
    if (inputString == null) {
      return null;
    }

    // With no "&" and no "%" there is nothing to substitute, and the user-variable map is not
    // rebuilt.
    if ((inputString.length() == 0) || ((inputString.indexOf(VARIABLE_DELIMITER) == -1) && (inputString.indexOf(ENVVAR_DELIMITER) == -1))) {
      return inputString;
    }

    // The user-variable map is rebuilt on every call. Without a selection it holds only the global
    // preferences; with one, the global preferences plus the selected files' and projects'
    // variables.
    if (selection == null) {
      // need to initialize the map so we can resolve user-defined
      // variables with global scope
      initGlobalUserVar();
    }

    String uservar = null;

    if (selection != null) {
      // need to initialize the map so we can resolve user-defined
      // variables
      initUserVarMap(selection);
    }

    // substitute the environment variable first
    inputString = replaceEnvVar(inputString);

    // Environment variables were expanded first, so any "&" inside their values is scanned for
    // Toolkit variables below.
    StringBuffer buffer = new StringBuffer();
    // The loop below expects the "&" delimiter itself to come back as a token, between the runs of
    // text it separates.
    Tokenizer st = new Tokenizer(inputString, VARIABLE_DELIMITER);
    int size = st.countTokens();

    // State 0 copies plain text, state 1 follows an "&", state 2 holds a variable name in str
    // until the next "&" decides how it is resolved, and state 3 follows a resolved user variable.
    // A name is resolved either when the next "&" arrives or when it is the final token.
    int out_state = 0;
    final int state_ignore_start = 0;
    final int state_substitute_start = 1;
    final int state_substitute_end = 2;

    // a user-defined variable has just been substituted
    final int state_user_var = 3;

    String str = null;

    if (selection != null) {
      // Only menu-editor resources are kept, because every value getter casts each selected
      // element to AbstractTPFMenuEditorResource.
      selection = removeInvalidResources(selection.toList());
    }

    String token = null;

    // Example: "a&N b&X" with prog.c selected gives the tokens a, &, "N b", &, X. "a" is copied
    // and "N b" waits in str. The second "&" resolves it to "prog.c b" and at once opens X, which
    // resolves to "prog" on the spot because it is the last token.
    for (int i = 0; i < size; i++) {
      token = st.token(i);

      if ((out_state == state_ignore_start) && (token.equals(VARIABLE_DELIMITER))) {
        out_state = state_substitute_start;
      }

      else if (((out_state == state_ignore_start) && !token.equals(VARIABLE_DELIMITER)) || ((out_state == state_substitute_start) && token.equals(VARIABLE_DELIMITER))) {
        buffer.append(token);
      }

      else if ((out_state == state_substitute_start) && !token.equals(VARIABLE_DELIMITER)) {
        out_state = state_substitute_end;
        str = token;

        if (i + 1 == size) {
          substitute(selection, action, buffer, str);
        }
      }

      // if replaceUsrVar returns null, we haven't resolved this variable,
      // so we need to append it, else, it's valid so go to the next state
      else if (out_state == state_substitute_end) {
        // A user variable is looked up by the whole text between two "&", so "&MYVAR&" resolves
        // but "&MYVAR rest&" does not. A user variable is only recognised when a closing "&"
        // follows it, because a final token goes straight to substitute. A found value consumes
        // that closing "&".
        uservar = replaceUsrVar(str);
        if (uservar != null) {
          buffer.append(uservar);
          out_state = state_user_var;
        }
        // a user variable may not yet be defined. We keep the user variable
        // reference intact in this case (eg. &USR_BUILD1|,) and replace it
        // later
        // when the user defines it
        else if (str.startsWith("USR_")) { //$NON-NLS-1$
          // An unresolved USR_ name is written back with its leading "&" so a later parse can
          // resolve it. The "&" that closed it is copied only when it is the final token;
          // otherwise it opens the next variable.
          buffer.append(VARIABLE_DELIMITER + str);
          if (i + 1 == size) {
            buffer.append(token);
          }
          out_state = state_substitute_start;
          str = token;
        } else {
          // Predefined names are tried only after user variables, so a user variable whose name
          // equals the whole token wins over a predefined one.
          substitute(selection, action, buffer, str);

          // A trailing "&" with nothing after it stays as literal text.
          if (i + 1 == size) {
            buffer.append(token);
          }
          out_state = state_substitute_start;
        }

      }

      else if (out_state == state_user_var) {
        // After a user variable, a second "&" opens a new variable, as in "&UV&&N". Any other text
        // is copied literally, as in "&UV&.txt".
        if (token.equals(VARIABLE_DELIMITER)) {
          out_state = state_substitute_start;
        } else {
          buffer.append(token);
          out_state = state_ignore_start;
        }
      }
    }

    return buffer.toString();
  }

  /**
   * Remove invalid resources from a selection, keeping only
   * menu editor resources.
   */
  protected StructuredSelection removeInvalidResources(List items) {
    Vector result = new Vector();
    for ( int i = 0; i < items.size(); i++ ) {
      if ( items.get(i) instanceof AbstractTPFMenuEditorResource ) {
        result.add(items.get(i));
      }
    }

    return new StructuredSelection(result);
  }

  private void substitute(StructuredSelection selection, Action action, StringBuffer buffer, String str) {
    // endPoint picks the longest registered name at the start of str. In "DPX.o" the name is DPX,
    // and ".o" is appended after the value.
    int end = endPoint(str);
    fileNameDelimiter = ""; //$NON-NLS-1$

    String result = ""; //$NON-NLS-1$

    // a quote right after the variable name is used to delimit
    // each file name in the substituted value
    if (str.length() > end) {

      // A ' or " directly after the name becomes fileNameDelimiter. The getters close each item
      // with it and open the next with it after a space, and the quote left in str closes the
      // list. Example: "'&N'" over a.c and b.c yields 'a.c' 'b.c'.
      int index = end;
      char c = str.charAt(index);

      if ((c == '\'') || (c == '"')) {
        fileNameDelimiter = String.valueOf(c);
      }

    }

    // The name is upper-cased here, but endPoint matched it case-sensitively. A lower-case name
    // therefore gets end 0, findValue("") returns null, and the reference is kept as written.
    result = findValue(str.substring(0, end).toUpperCase(), selection, action);

    if ((result != null) && !result.equals("")) { //$NON-NLS-1$
      buffer.append(result + str.substring(end));
    } else {
      // An unknown name or an empty value leaves the reference as "&" plus its text, so it stays
      // visible in the output rather than vanishing.
      buffer.append(VARIABLE_DELIMITER + str);
    }
  }

  /*
   * Returns the end point of a variable syntax
   */
  protected int endPoint(String temp) {

    // Names starting with FILE return 0, so "&FILE..." references pass through parse unchanged.
    // Otherwise the longest registered prefix wins, e.g. "Dx" gives 1 and "RWDx" gives 3.
    if ((temp.startsWith("FILE"))) { //$NON-NLS-1$

      return 0;
    }

    else if ((temp.length() >= 3) && (typeMap.get(temp.substring(0, 3)) != null)) {

      return 3;

    }

    else if ((temp.length() >= 2) && (typeMap.get(temp.substring(0, 2)) != null)) {

      return 2;

    }

    else if ((temp.length() >= 1) && (typeMap.get(temp.substring(0, 1)) != null)) {

      return 1;
    }

    else {

      return 0;
    }
  }

  /*
   * Searches for a user specified variable
   */
  protected String replaceUsrVar(String string) {

    String val = (String) userVarMap.get(string);
    return val;

  }

  /**
   * This method replaces a "%" delimited environment variable with it's current value.
   *
   * @param inputString is the input string to be parsed
   * @return the input string with all environment variables replaced with their correct values
   */
  private String replaceEnvVar(String inputString) {

    // Uses the same token scheme as parse, with "%" as the delimiter. "%HOME%/x" gives the tokens
    // %, HOME, %, /x, and the name is looked up when the closing "%" arrives. An unresolved name
    // is written back as "%HOME%", "%%" is copied literally, and a name with no closing "%" keeps
    // its opening one.
    StringBuffer buffer = new StringBuffer();

    Tokenizer st = new Tokenizer(inputString, ENVVAR_DELIMITER);

    int size = st.countTokens();

    final int none = 0;
    final int start = 1;
    final int end = 2;

    int state = none;

    String result = null;
    String name = null;

    String token;

    for (int i = 0; i < size; i++) {
      token = st.token(i);

      if (state == none) {
        // A "%" that ends the input can open nothing, so it is copied as text.
        if (token.equals(ENVVAR_DELIMITER) && (i + 1 != size)) {
          state = start;
        } else {
          buffer.append(token);
        }
      } else if (state == start) {
        if (!token.equals(ENVVAR_DELIMITER) && (i + 1 != size)) {
          name = token;
          state = end;
        }

        else {
          buffer.append(ENVVAR_DELIMITER + token);
          state = none;
        }
      }

      else if (state == end) {
        state = none;

        result = resolver.getEnvVar(name);

        if (result != null) {
          buffer.append(result);
        } else {
          buffer.append(ENVVAR_DELIMITER + name + token);
        }
      }
    }

    return buffer.toString();
  }

  // Project and file scope take precedence over global scope
  private void initUserVarMap(StructuredSelection selection) {
    // Global variables are loaded first and then overlaid with each selected file's or project's
    // variables. Resource scope thus overrides global scope, and for the same name a later
    // selected element overrides an earlier one.
    initGlobalUserVar();
    Object current;

    Iterator iter = selection.iterator();
    while (iter.hasNext()) {
      current = iter.next();
      if (current instanceof AbstractTPFMenuEditorResource) {
        getCurrentResourceUserVars((AbstractTPFMenuEditorResource) current);
      }
    }
  }

  // adds the user variables defined for the given file or project to the map
  private void getCurrentResourceUserVars(AbstractTPFMenuEditorResource resource) {

    if (resource instanceof TPFFile) {
      userVarMap.putAll(UserVariableUtil.getFileLevelUserVars((TPFFile) resource));
    } else if (resource instanceof TPFProject) {
      userVarMap.putAll(UserVariableUtil.getProjectLevelUserVars((TPFProject) resource));
    }
  }

  private void initGlobalUserVar() {

    userVarMap = UserVariableUtil.getPrefLevelUserVars();

  }

  /**
   * Returns the string value from the list of variables for a particular variable name and selection.
   *
   * @param action is the Action currently selected (used by &U)
   * @return null if the token is empty or does not start with a known variable
   */
  protected String findValue(String token, StructuredSelection selection, Action action) {
    // token is exactly one registered name cut out by endPoint, so each startsWith test acts as an
    // equality test. A name added to initializeList without a branch here returns null and stays
    // unsubstituted.
    if (token.length() == 0)
      return null;

    StringBuffer origString = new StringBuffer(token);

    if (token.startsWith("DPN")) { //$NON-NLS-1$

      origString.replace(0, "DPN".length(), //$NON-NLS-1$
          getLocalFileFullPath(selection));

    }

    else if (token.startsWith("RWD")) { //$NON-NLS-1$

      origString.replace(0, "RWD".length(), //$NON-NLS-1$
          getRemoteWorkingDirectory(selection));

    }

    else if (token.startsWith("DPX")) { //$NON-NLS-1$

      origString.replace(0, "DPX".length(), //$NON-NLS-1$
          getLocalFileFullPathWithoutExtension(selection));

    }

    else if (token.startsWith("WD")) { //$NON-NLS-1$

      origString.replace(0, "WD".length(), //$NON-NLS-1$
          getWorkingDirectory(selection));

    }

    else if (token.startsWith("RN")) { //$NON-NLS-1$

      origString.replace(0, "RN".length(), //$NON-NLS-1$
          getRemotePathWithFilename(selection));

    }

    else if (token.startsWith("RX")) { //$NON-NLS-1$

      origString.replace(0, "RX".length(), //$NON-NLS-1$
          getRemotePathWithFilenameWithoutExtension(selection));

    }

    else if (token.startsWith("DP")) { //$NON-NLS-1$

      origString.replace(0, "DP".length(), //$NON-NLS-1$
          getFilePathWithDrive(selection));

    }

    else if (token.startsWith("U")) { //$NON-NLS-1$

      origString.replace(0, "U".length(), //$NON-NLS-1$
          getActionName(action));

    }

    else if (token.startsWith("N")) { //$NON-NLS-1$

      origString.replace(0, "N".length(), //$NON-NLS-1$
          getName(selection));

    }

    // parent project name
    else if (token.startsWith("S")) { //$NON-NLS-1$

      origString.replace(0, "S".length(), //$NON-NLS-1$
          getParentProject(selection));

    }

    else if (token.startsWith("VER")) { // version number  //$NON-NLS-1$

      origString.replace(0, "VER".length(), //$NON-NLS-1$
          getVersionNumber());

    }

    else if (token.startsWith("V")) { // install directory //$NON-NLS-1$

      origString.replace(0, "V".length(), //$NON-NLS-1$
          getInstallDirectory());

    }

    else if (token.startsWith("D")) { //$NON-NLS-1$

      origString.replace(0, "D".length(), //$NON-NLS-1$
          getDriveForFile(selection));

    }

    else if (token.startsWith("P")) { //$NON-NLS-1$

      origString.replace(0, "P".length(), //$NON-NLS-1$
          getFilePathWithoutDrive(selection));

    }

    // filter string children
    else if (token.startsWith("F")) { //$NON-NLS-1$

      origString.replace(0, "F".length(), //$NON-NLS-1$
          getFilterStringChildren(selection));

    }

    else if (token.startsWith("X")) { //$NON-NLS-1$

      origString.replace(0, "X".length(), //$NON-NLS-1$
          getFileNameWithoutExtension(selection));

    }

    else if (token.startsWith("T")) { //$NON-NLS-1$

      origString.replace(0, "T".length(), //$NON-NLS-1$
          getResourceType(selection));

    }

    else if (token.startsWith("R")) { // remote path  //$NON-NLS-1$

      origString.replace(0, "R".length(), //$NON-NLS-1$
          getRemotePath(selection));

    }

    // assembler options column in build columns table
    else if (token.startsWith("A")) { //$NON-NLS-1$

      origString.replace(0, "A".length(), //$NON-NLS-1$
          getRemoteAssembleOptions(selection));

    }

    // compiler options column in build columns table
    else if (token.startsWith("O")) { //$NON-NLS-1$

      origString.replace(0, "O".length(), //$NON-NLS-1$
          getRemoteCompileOptions(selection));

    }

    // number of items selected
    else if (token.startsWith("K")) { //$NON-NLS-1$

      origString.replace(0, "K".length(), //$NON-NLS-1$
          getNumberOfFiles(selection));

    }

    // local path of the parent project (of one or more file selection)
    else if (token.startsWith("Q")) { //$NON-NLS-1$

      origString.replace(0, "Q".length(), //$NON-NLS-1$
          getParentProjectPath(selection));

    } else if (token.startsWith("H")) { // dlm dll llm version number //$NON-NLS-1$

      origString.replace(0, "H".length(), //$NON-NLS-1$
          getDLMDLLLLMVersion(selection));

    } else if (token.startsWith("3")) { // vrdr mvs system name //$NON-NLS-1$

      origString.replace(0, "3".length(), //$NON-NLS-1$
          getVRDRSystem(selection));

    } else if (token.startsWith("4")) { // vrdr user id //$NON-NLS-1$

      origString.replace(0, "4".length(), //$NON-NLS-1$
          getVRDRUserID(selection));

    } else {
      return null;
    }

    return origString.toString();

  }

  /**
   * Returns the local path of the parent project of each selected file.
   * @param selection is the current selection in the Navigator
   * @return the local parent project paths of the selected file(s)
   */

  private String getParentProjectPath(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {

        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) // files only
        { // concatenate the parent paths for each resource selected
          result = result + ((result.equals("")) ? "" : " ") //$NON-NLS-1$ //$NON-NLS-2$
              + getParentPath(resource);
        }
      }
      return result;
    } else {
      return result;
    }

  }

  private String getParentPath(AbstractTPFMenuEditorResource resource) {
    // Always the parent project's local location, wherever the file itself is.
    return ((AbstractTPFResource) resource).getParentTPFProject().getLocation().toOSString();
  }

  private String getVRDRUserID(StructuredSelection selection) {

    String fileContents = readFileContents(selection);

    if (fileContents.length() == 0) {
      return UNDUSED_VRDR_USERID;
    }

    String VRDRUserId = getVRDRValue(fileContents, "VRDRUserid"); //$NON-NLS-1$
    if (VRDRUserId.length() == 0) {
      return UNDUSED_VRDR_USERID;
    } else {
      return VRDRUserId;
    }
  }

  private String getVRDRSystem(StructuredSelection selection) {

    String fileContents = readFileContents(selection);

    if (fileContents.length() == 0) {
      return UNDUSED_VRDR_SYSTEM;
    }

    String VRDRSystem = getVRDRValue(fileContents, "VRDRSystem"); //$NON-NLS-1$
    if (VRDRSystem.length() == 0) {
      return UNDUSED_VRDR_SYSTEM;
    } else {
      return VRDRSystem;
    }
  }

  /**
   * Reads the first occurrence of tag followed by a value in parentheses. Example: "VRDRUserid (
   * ABC)" gives "ABC". Blanks after "(" are trimmed, while blanks before ")" are kept. A missing
   * tag, "(" or ")" yields "", so the callers fall back to the unused_vrdr defaults.
   */
  private String getVRDRValue(String contents, String tag) {

    int index = contents.indexOf(tag);
    if (index == -1) {
      return "";
    }

    contents = contents.substring(index + tag.length()).trim();

    index = contents.indexOf("(");
    if (index == -1) {
      return "";
    }

    contents = contents.substring(index + 1).trim();
    index = contents.indexOf(")");
    if (index == -1) {
      return "";
    }

    return contents.substring(0, index);
  }

  // only the first element of the selection is read
  private String readFileContents(StructuredSelection sel) {

    // Only the first selected element is read, and only if it is a TPFFile. Anything else gives ""
    // and so the default &3 and &4 values.
    if ((sel != null) && !sel.isEmpty()) {

      Object obj = sel.getFirstElement();
      if (!(obj instanceof TPFFile)) {
        return "";
      }
      TPFFile tpfFile = (TPFFile) obj;

      return ConnectionManager.readContentsFromFile(tpfFile.getFileDescriptionAsConnectionPath());
    }
    return "";

  }

  /**
   * Gets the local equivalent of the remote working directory for each resource selected.
   *
   * @param selection is the current selection in the Navigator
   * @return the local working directories
   */
  private String getWorkingDirectory(StructuredSelection selection) {

    // Unlike most getters this one includes projects as well as files. Values are joined with
    // single spaces and ignore fileNameDelimiter.
    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
            getWorkingDir(resource);
      }
      return result;
    } else {
      return result;
    }
  }

  private String getWorkingDir(AbstractTPFMenuEditorResource resource) {

    // environment working dir is the remote path of the file
    ConnectionPath remotePath = resource.getRemoteWorkingDir();

    if (remotePath != null) {

      return ConnectionManager.convertRemoteToLocal(remotePath);
    }

    return ""; //$NON-NLS-1$

  }

  private String getRemoteWorkingDirectory(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {

        resource = (AbstractTPFMenuEditorResource) iter.next();
        result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
            getRemoteWorkingDir(resource);
      }

      return result;
    } else {
      return result;
    }
  }
  private String getRemoteWorkingDir(AbstractTPFMenuEditorResource resource) {

    // environment working dir is the remote path of the file
    ConnectionPath remotePath = resource.getRemoteWorkingDir();

    if (remotePath != null) {
      // The remote path is returned unchanged; getWorkingDir converts the same value to its local
      // equivalent.
      return remotePath.getPath();
    }

    return ""; //$NON-NLS-1$
  }

  /**
   * Gets the DLM DLL  or LLMCBUILD version for each file selected.
   *
   * @param selection is the current selection in the Navigator
   * @return the DLM DLL LLMCBUILD version for each file selected
   */
  private String getDLMDLLLLMVersion(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    AbstractTPFMenuEditorResource resource;
    if (selection != null) {

      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) { // files only

          // concatenate the dlm dll llm version for each file selected - split
          // by a space
          result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
              getDLMDLLLLMVersion(resource);
        }
      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * Gets the DLM DLL LLMCBUILD version of the given file.
   *
   * @param resource is the selected file
   * @return the DLM DLL LLMCBUILD version of the file
   */
  private String getDLMDLLLLMVersion(AbstractTPFMenuEditorResource resource) {

    // The version comes from the build script first and from the property store second. A file
    // whose extension is not dlm, dll or llm (in any case), or with no value in either place,
    // yields "".
    if ((resource.getFileExtension() != null) && (resource instanceof TPFFile)) {

      BuildScriptContentObject buildScript = BuildScriptFileLoader.load(((TPFFile) resource).getFileDescriptionAsConnectionPath());

      if (resource.getFileExtension().equalsIgnoreCase("dlm")) { //$NON-NLS-1$

       String result = buildScript.getDLMVersion();
       if (result == null) {
         // try reading the property from properties store from legacy scripts
         result = (String) resource.load("com.ibm.tpf.core.DLMBuildTarget", "DLM_Text_Version"); //$NON-NLS-1$ //$NON-NLS-2$
       }
       if (result != null) {
         return result;
       }
      }

      else if (resource.getFileExtension().equalsIgnoreCase("dll")) { //$NON-NLS-1$
        String result = buildScript.getDLLVersion();
        if (result == null) {
          // try reading the property from properties store from legacy scripts
          result = (String) resource.load("com.ibm.tpf.core.DLLBuildTarget", "DLL_Text_Version"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (result != null) {
          return result;
        }
      }

      else if (resource.getFileExtension().equalsIgnoreCase("llm")) { //$NON-NLS-1$
        String result = buildScript.getLLMVersion();
        if (result == null) {
          // try reading the property from properties store from legacy scripts
          result = (String) resource.load("com.ibm.tpf.core.LLMCBUILDBuildTarget", "LLM_CBUILD_Text_Version"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (result != null) {
          return result;
        }
      }

    }
    return ""; //$NON-NLS-1$
  }

  /**
   * Gets the Compile options for the resource selected.
   *
   * @param selection is the current selection in the Navigator
   * @return the Compile options for each project and C/C++ file selected
   */
  private String getRemoteCompileOptions(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    AbstractTPFMenuEditorResource resource;
    if (selection != null) {

      Iterator iter = selection.iterator();
      while (iter.hasNext()) {

        resource = (AbstractTPFMenuEditorResource) iter.next();
        // only projects and C/C++ files
        if ((((AbstractTPFRootResource) resource).getType() == 1) || ((((AbstractTPFRootResource) resource).getType() == 2) && (resource.getFileExtension() != null)
            && (resource.getFileExtension().equalsIgnoreCase("c") || resource.getFileExtension().equalsIgnoreCase("cpp") || resource.getFileExtension().equalsIgnoreCase("cxx")))) {

          // Only projects and files with extension c, cpp or cxx contribute, and their option
          // strings are joined with spaces.
          result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
              concatCompileOptions(resource);

        }

      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * Button groups are stored as a Vector whose checked entries are inner Vectors with the button
   * name as first element. A missing group counts as unchecked.
   */
  private boolean isChecked(AbstractTPFMenuEditorResource resource, String id, String group, String button_name) {
    // see if the button is checked
    Vector values = (Vector) resource.load(id, group);

    for (int i = 0; ((values != null) && (i < values.size())); i++) {
      // the button is checked if we have a vectore containing the text of that
      // button
      if ((values.elementAt(i) instanceof Vector) && ((Vector) values.elementAt(i)).elementAt(0).equals(button_name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the compiler option string from the stored compile pages. Boolean options are written
   * either as set or with a NO prefix, so each choice is stated explicitly. The "-Wc," before each
   * addBoolean call forms one word with it, e.g. "-Wc,NOCSECT ".
   */
  private String concatCompileOptions(AbstractTPFMenuEditorResource resource) {

    // get all of the compile options for this resource
    String id = "com.ibm.tpf.core.compileGeneral";//$NON-NLS-1$
    StringBuffer buffer = new StringBuffer();

    // ALWAYS SPECIFY -c
    buffer.append("-c "); //$NON-NLS-1$

    // DON'T USE OBJECT NAME ON COMMAND LINE IF EMPTY
    addProperty(buffer, resource, id, "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$

    buffer.append("-Wc,\"LSEARCH("); //$NON-NLS-1$

    // With no &FILE entry the stored path is copied verbatim, e.g. a,b becomes LSEARCH(a,b).
    addSearchPath(buffer, resource, id, "Compile_Text_Include_Path", null, COMPILE_DELIMITER); //$NON-NLS-1$

    buffer.append(")\" "); //$NON-NLS-1$

    // DON'T ADD BUILD OPTION IF EMPTY
    if (buffer.toString().endsWith("-Wc,\"LSEARCH()\" ")) { //$NON-NLS-1$
      // Example: with no include path the buffer ends in -Wc,"LSEARCH()" and a space, and that
      // whole suffix is cut off again.
      buffer = new StringBuffer(buffer.substring(0, buffer.length() - ("-Wc,\"LSEARCH()\" ").length())); //$NON-NLS-1$
    }

    // SYSTEM INCLUDE PATH OPTIONS (-I)
    addSearchPath(buffer, resource, id, "Compile_Text_System_Include_Path", "-I", COMPILE_DELIMITER); //$NON-NLS-1$ //$NON-NLS-2$

    // DON'T ADD IF EMPTY
    Object obj = resource.load(id, "Compile_Text_Define_Macros"); //$NON-NLS-1$
    // The macros are written raw inside DEFINE'(...)', e.g. A=1 gives -Wc,DEFINE'(A=1)' followed
    // by a space.
    if ((obj != null) && !obj.equals("")) { //$NON-NLS-1$
      buffer.append("-Wc,DEFINE'("); //$NON-NLS-1$
      addProperty(buffer, resource, id, "Compile_Text_Define_Macros", null); //$NON-NLS-1$
      buffer.append(")' "); //$NON-NLS-1$
    }

    if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_OPTIMIZE")) { //$NON-NLS-1$ //$NON-NLS-2$
      // Example: with level O2 stored this writes "-O2 ". With OPTIMIZE unchecked nothing is
      // written, not even a NO form.
      buffer.append("-" + resource.load(id, "Compile_Combo_Level") + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    }

    this.addPPONLY(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_PPONLY", "PPONLY", true, "Compile_Text_PPONLY_Filename"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_CSECT", "CSECT", true, "Compile_Text_CSECT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_EXPORTALL", "EXPORTALL", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_LONGNAME", "LONGNAME", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_START", "STA", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    id = "com.ibm.tpf.core.compileListing";//$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_XREF", "XREF", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_OFFSETCheckbox", "OFFSET", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_SHOWINC", "SHOWINC", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_EXPMAC", "EXPMAC", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$
    // "LIST >" is the option text so that a checked LIST leaves "LIST > " for the list file name
    // to follow, and an unchecked one leaves "NOLIST > ".
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_LIST", "LIST >", false, null); //$NON-NLS-1$ //$NON-NLS-2$

    // if we got a NOLIST displayed
    if (buffer.substring(buffer.length() - ("NOLIST > ").length()).equals("NOLIST > ")) { //$NON-NLS-1$

      // Buffer == NOLIST >  nuke the last 2 bytes, so we have NOLIST
      buffer.delete(buffer.length() - 2, buffer.length());
    } // if NOLIST not selected
    else {
      buffer.append("\""); // we need "" around the list file name in case it has spaces //$NON-NLS-1$

      addProperty(buffer, resource, id, "Compile_Text_List_Filename", null); //$NON-NLS-1$

      // tack on the closing quote with a trailing space
      buffer.append("\" "); //$NON-NLS-1$
    }

    buffer.append("-Wc,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_SOURCE", "SOURCE", true, "Compile_Text_List_Filename"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wc,"); //$NON-NLS-1$

    id = "com.ibm.tpf.core.compileDiagnostic";//$NON-NLS-1$

    // The two arrays are paired by index. Every text but the last ends in a comma so the
    // sub-options join into one list, e.g. TEST'(HOOK, NOSYM, NOBLOCK, NOLINE, PATH )' with only
    // HOOK and PATH checked.
    String[] testButtons = new String[]{ "Compile_Button_HOOK", "Compile_Button_SYM", "Compile_Button_BLOCK", "Compile_Button_LINE", "Compile_Button_PATH" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    String[] testButtonsText = new String[]{ "HOOK,", "SYM,", "BLOCK,", "LINE,", "PATH" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    addWithSubOptions(buffer, resource, id, "Compile_Buttons_TEST", //$NON-NLS-1$
        "Compile_Button_TEST", "TEST", testButtons, testButtonsText); //$NON-NLS-1$ //$NON-NLS-2$

    // the following section applies to files other than .c files
    if (((AbstractTPFRootResource) resource).getType() == 2 && !resource.getFileExtension().equalsIgnoreCase("c")) { //$NON-NLS-1$

      id = "com.ibm.tpf.core.compileGeneral";//$NON-NLS-1$

      buffer.append("-Wc,"); //$NON-NLS-1$

      addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_TEMPINC", "TEMPINC", true, "Compile_Text_Location"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      // ADD SEQ'(M,N)' PARM
      buffer.append("-Wc,"); //$NON-NLS-1$

      // check to see if the sequence button is selected
      if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER") && isChecked(resource, //$NON-NLS-1$
          id, "Compile_Buttons_General", //$NON-NLS-1$
          "Compile_Button_SEQNUMBER_VERSION")) //$NON-NLS-1$
      {
        // SEQ'(M,N)' is written only when both SEQNUMBER and its VERSION button are checked. With
        // SEQNUMBER alone, addBoolean writes a plain SEQ; otherwise it writes NOSEQ.
        buffer.append("SEQ'(" + resource.load(id, "Compile_Text_SEQ_M") //$NON-NLS-1$ //$NON-NLS-2$
            + "," + resource.load(id, "Compile_Text_SEQ_N") + ")' "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      } else {
        this.addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER", "SEQ", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }

      id = "com.ibm.tpf.core.compileListing";//$NON-NLS-1$

      buffer.append("-Wc,"); //$NON-NLS-1$

      String[] atributeButtons = new String[]{ "Compile_Button_FULL" }; //$NON-NLS-1$
      String[] atributeButtonsText = new String[]{ "FULL" }; //$NON-NLS-1$

      addWithSubOptions(buffer, resource, id, "Compile_Buttons_Listing", //$NON-NLS-1$
          "Compile_Button_ATTRIBUTE", "ATTRIBUTE", atributeButtons, atributeButtonsText); //$NON-NLS-1$ //$NON-NLS-2$

      id = "com.ibm.tpf.core.compileDiagnostic";//$NON-NLS-1$

      buffer.append("-Wc,"); //$NON-NLS-1$

      String[] infoButtons = new String[]{ "Compile_Button_CLS", "Compile_Button_CMP", "Compile_Button_CND", "Compile_Button_CNV", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_CNS", "Compile_Button_CPY", "Compile_Button_EFF", "Compile_Button_ENU", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_GNR", "Compile_Button_GEN", "Compile_Button_LAN", "Compile_Button_PAR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_POR", "Compile_Button_PPC", "Compile_Button_PPT", "Compile_Button_REA", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_RET", "Compile_Button_TRD", "Compile_Button_UND", "Compile_Button_USE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_VFT" }; //$NON-NLS-1$

      String[] infoButtonsText = new String[]{ "CLS,", "CMP,", "CND,", "CNV,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "CNS,", "CPY,", "EFF,", "ENU,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "GNR,", "GEN,", "LAN,", "PAR,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "POR,", "PPC,", "PPT,", "REA,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "RET,", "TRD,", "UND,", "USE,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "VFT" }; //$NON-NLS-1$

      addWithSubOptions(buffer, resource, id, "Compile_Buttons_INFO", //$NON-NLS-1$
          "Compile_Button_INFO", "INFO", infoButtons, infoButtonsText); //$NON-NLS-1$ //$NON-NLS-2$
      id = "com.ibm.tpf.core.compileOther";//$NON-NLS-1$
      addProperty(buffer, resource, id, "Compile_Text_Other_Options_Cpp_Other", null); //$NON-NLS-1$

    }

    // the following section only applies to .c files
    else if (((AbstractTPFRootResource) resource).getType() == 2 && !resource.getFileExtension().equalsIgnoreCase("cpp")) {
      // Reached by files with extension c, since cpp and cxx were taken above.
      id = "com.ibm.tpf.core.compileGeneral";//$NON-NLS-1$

      // check to see if the button is checked. seq option is dependent on it
      if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER")) {
        // For C files SEQNUMBER alone is enough for the numbered form, e.g. M=1 and N=8 give
        // -Wc,SEQ'(1,8)'.
        buffer.append("-Wc," + "SEQ'(" + resource.load(id, "Compile_Text_SEQ_M") //$NON-NLS-1$ //$NON-NLS-2$
            + "," + resource.load(id, "Compile_Text_SEQ_N") + ")' "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      } else {
        buffer.append("-Wc," + "NOSEQ "); //$NON-NLS-1$ //$NON-NLS-2$
      }

      buffer.append("-Wc,"); //$NON-NLS-1$

      String[] dllButtons = new String[]{ "Compile_Button_CALLBACKANY" }; //$NON-NLS-1$
      String[] dllButtonsText = new String[]{ "CBA" }; //$NON-NLS-1$
      addWithSubOptions(buffer, resource, id, "Compile_Buttons_General", //$NON-NLS-1$
          "Compile_Button_DLL", "DLL", dllButtons, dllButtonsText); //$NON-NLS-1$ //$NON-NLS-2$

      buffer.append("-Wc,"); //$NON-NLS-1$

      addBoolean(buffer, resource, id, "Compile_Buttons_General", "Compile_Button_RENT", "RENT", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      id = "com.ibm.tpf.core.compileListing";//$NON-NLS-1$
      buffer.append("-Wc,"); //$NON-NLS-1$

      addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_AGGREGATE", "AGGREGATE", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      id = "com.ibm.tpf.core.compileDiagnostic";//$NON-NLS-1$

      buffer.append("-Wc,"); //$NON-NLS-1$

      String[] checkoutButtons = new String[]{ "Compile_Button_ACCURACY", "Compile_Button_ENUM", "Compile_Button_EXTERN", "Compile_Button_GENERAL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_GOTO", "Compile_Button_INIT", "Compile_Button_PARM", "Compile_Button_PORT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "Compile_Button_PPCHECK", "Compile_Button_PPTRACE", "Compile_Button_TRUNC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      String[] checkoutButtonsText = new String[]{ "AC,", "EN,", "EX,", "GE,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "GO,", "I,", "PAR,", "POR,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          "PPC,", "PPT,", "TRU" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      addWithSubOptions(buffer, resource, id, "Compile_Buttons_CHECKOUT", //$NON-NLS-1$
          "Compile_Button_CHECKOUT", "CHE", checkoutButtons, checkoutButtonsText); //$NON-NLS-1$ //$NON-NLS-2$

      id = "com.ibm.tpf.core.compileOther";//$NON-NLS-1$
      addProperty(buffer, resource, id, "Compile_Text_Other_Options_C_Other", null); //$NON-NLS-1$
    }

    // OTHER RESOURCES
    else {
      // Projects get only the general other-options text.
      id = "com.ibm.tpf.core.compileOther";//$NON-NLS-1$
      addProperty(buffer, resource, id, "Compile_Text_Other_Options", null); //$NON-NLS-1$
    }
    return buffer.toString();
  }

  /**
   * ALL is tested before NONE, and NONE before the main button, so ALL wins when both are stored.
   * INFO none writes NOINFO, while CHECKOUT none writes CHE'(NONE)'. subButtonNames and
   * subOptionTexts must have equal length and matching order.
   */
  private void addWithSubOptions(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, String group, String button_name, String optionPrefix, String[] subButtonNames, String[] subOptionTexts) {
    if ((button_name.equals("Compile_Button_CHECKOUT") && isChecked(resource, id, group, "Compile_Button_CHECKOUT_ALL")) || //$NON-NLS-1$ //$NON-NLS-2$
        (button_name.equals("Compile_Button_INFO") && isChecked(resource, id, group, "Compile_Button_INFO_ALL"))) { //$NON-NLS-1$ //$NON-NLS-2$
      buffer.append(optionPrefix + "'(ALL)' "); //$NON-NLS-1$
    }

    else if (button_name.equals("Compile_Button_CHECKOUT") && (isChecked( //$NON-NLS-1$
        resource, id, group, "Compile_Button_CHECKOUT_NONE"))) { //$NON-NLS-1$
      buffer.append(optionPrefix + "'(NONE)' "); //$NON-NLS-1$
    }

    else if (button_name.equals("Compile_Button_INFO") && isChecked( //$NON-NLS-1$
        resource, id, group, "Compile_Button_INFO_NONE")) { //$NON-NLS-1$
      buffer.append("NO" + optionPrefix + " "); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // single option for test: HOOK
    // since cpp file does not have POBJ, SYM, etc
    else if (button_name.equals("Compile_Button_TEST") && isChecked(resource, id, group, "Compile_Button_TEST")//$NON-NLS-1$ //$NON-NLS-2$
        && "cpp".equalsIgnoreCase(resource.getFileExtension()))//$NON-NLS-1$
    {

      // For cpp files only the first sub-button is emitted, so HOOK must stay first in the test
      // arrays. cxx files take the full list.
      buffer.append(optionPrefix + "'("); //$NON-NLS-1$
      // HOOK is the first button in the array
      addBoolean(buffer, resource, id, group, subButtonNames[0], "HOOK", false, null); //$NON-NLS-1$
      buffer.append(")' "); //$NON-NLS-1$
    }

    else if (isChecked(resource, id, group, button_name)) {
      buffer.append(optionPrefix + "'("); //$NON-NLS-1$
      for (int i = 0; i < subButtonNames.length; i++) {
        addBoolean(buffer, resource, id, group, subButtonNames[i], subOptionTexts[i], false, null);
      }
      buffer.append(")' "); //$NON-NLS-1$
    } else {
      // With the main button unchecked this writes "NO" plus the prefix, e.g. NOTEST.
      buffer.append("NO" + optionPrefix + " "); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Gets the number of items selected in the project navigator.
   * @param selection is the current selection in the Navigator
   * @return the the number of items currently selected
   */
  private String getNumberOfFiles(StructuredSelection selection) {

    // the navigator selection has to be read on the UI thread
    result = null;
    if (selection != null) {
      // The count is taken from the navigator's current selection, not from the selection passed
      // in; that selection only decides whether a count is taken.
      navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator();

      if (navigator != null) {

        ViewPart workbenchPart = (ViewPart) navigator;
        Shell shell = ((IWorkbenchSite) workbenchPart.getViewSite()).getShell();

        Display display = shell.getDisplay();

        // syncExec blocks until the UI thread has run the Runnable, so result is set before it is
        // read below. A field is used because the anonymous class cannot assign a local variable.
        display.syncExec(new Runnable() {

          public void run() {
            result = String.valueOf(((StructuredSelection) ((StructuredViewer) navigator.getTreeViewer()).getSelection()).size());
          }

        });
      }
    }

    return result != null ? result : ""; //$NON-NLS-1$
  }

  /**
   * Returns the complete remote file path of the selection. The file
   * path includes the remote folder path of the file and the name of the
   * file itself without the extension.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the complete remote file path of all file(s) selected
   */
  private String getRemotePathWithFilenameWithoutExtension(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2 // remote files only
            && resource.isRemote())
        {
          // Each part is built from a one-element selection. Those nested calls also see
          // fileNameDelimiter but trim their own closing quote, so this loop adds exactly one per
          // item. Example: remote /u/src/prog.c gives /u/src/prog.
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + getRemotePath(new StructuredSelection(resource)) + getFileNameWithoutExtension(new StructuredSelection(resource)) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Returns the complete local file path of the selection. The file path includes
   * the local folder path of the file  and the name of the file itself without the extension.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the complete local file path of all file(s) selected
   */
  private String getLocalFileFullPathWithoutExtension(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();

      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) // files only
        {
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + getFilePathWithDrive(new StructuredSelection(resource)) + getFileNameWithoutExtension(new StructuredSelection(resource)) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  private String getActionName(Action action) {

    if (action == null) {

      return ""; //$NON-NLS-1$

    }
    String result = ""; //$NON-NLS-1$

    // ActionItem supplies its name field rather than its text. Since Action implements IAction,
    // the last branch takes any other action.
    if (action instanceof ActionItem) {

      ActionItem actionItem = (ActionItem) action;
      result = actionItem.name;

    } else if (action instanceof ComplexRemoteAction) {

      result = ((ComplexRemoteAction) action).getText();

    } else if (action instanceof IAction) {

      result = ((IAction) action).getText();
    }

    if (result != null) {

      return result;

    } else {

      return ""; //$NON-NLS-1$

    }

  }

  /**
   * Returns the local name of the selected file(s) and project(s).
   * Get the raw name of the file or the project.
   *
   * @param selection is the current selection in the Navigator
   * @return the local name of the selected project(s) and file(s)
   */
  private String getName(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {

        resource = (AbstractTPFMenuEditorResource) iter.next();
        result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
            + ((AbstractTPFResource) resource).getName() + fileNameDelimiter;

      }

    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Returns the name(s) of the parent project of the selected file(s).
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the parent project name
   */
  private String getParentProject(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      AbstractTPFMenuEditorResource parentProject;

      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) // files only
        {

          // Files in the same project each add the project name again.
          parentProject = ((AbstractTPFResource) resource).getParentTPFProject();
          result = result + ((result.equals("")) ? "" : " ") //$NON-NLS-1$ //$NON-NLS-2$
              + ((AbstractTPFResource) parentProject).getName();
        }
      }
      return result;
    } else {
      return result;
    }
  }

  /*
   * Returns the path to the TPF Toolkit install directory
   */
  protected String getInstallDirectory() {

    try {

      // Drops the last two segments of the resolved plugin install location, e.g. /a/b/c/d/ gives
      // /a/b. Any failure yields "", which leaves &V unsubstituted.
      return new Path(Platform.resolve(((Plugin) TPFCorePlugin.getDefault()).getDescriptor().getInstallURL()).getPath()).removeLastSegments(2).toOSString();

    } catch (Exception e) {

      // the install location could not be resolved
      TPFCorePlugin.writeTrace("SubstitutionEngine", "&V variable could not be resolved", 20); //$NON-NLS-1$ //$NON-NLS-2$
      return ""; //$NON-NLS-1$
    }

  }

  /**
   * Returns the drive letter of the selected local files.
   * Get the drive letter of the local file, only useful when the file exists in
   * the local replica.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the drive letter of all selected files
   */
  private String getDriveForFile(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2 // files only
            && (!resource.isRemote() || ConnectionManagerHelper.isMountedDrive(((AbstractTPFRootResource) resource).getLocation()))) {
          // The device, e.g. "C:", is written as C:\. Remote files count only when they sit on a
          // mounted drive.
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + ((AbstractTPFRootResource) resource).getLocation().getDevice() + '\\' + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Returns the folder path of the selected files excluding the drive letter.
   * the folder path of each file is separated by a space.
   *
   * @param selection is the current selection in the Navigator
   * @return file path of selected file(s) excluding the drive letter
   */
  private String getFilePathWithoutDrive(StructuredSelection selection) {

    String result = "";
    if (selection != null) {
      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) {
          String resourcePath = ((AbstractTPFRootResource) resource).getLocation().toOSString();
          // Example: C:\proj\src becomes proj\src\ by dropping the three-character drive prefix. A
          // path without ":" is kept whole and also gets a trailing backslash. Paths shorter than
          // three characters are skipped.
          if (resourcePath.length() >= 3) {
            if (resourcePath.indexOf(":") < 0) {
              resourcePath = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) + resourcePath + "\\";
              result = resourcePath;
            } else {
              resourcePath = resourcePath.substring(3);
              resourcePath = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) + resourcePath + "\\";
              result = resourcePath;
            }
            result += fileNameDelimiter;
          }
        }
      }
    }

    result = trimFileNameDelimiter(result);

    return result;
  }

  /**
   * Returns the contents of the the Build Option, Filter String.
   *
   * @param selection is the current selection in the Navigator
   * @return the contents of the Build Option, Filter String.
   */
  private String getFilterStringChildren(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    AbstractTPFMenuEditorResource resource;
    if (selection != null) {

      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
            concatFilterStringChildren(resource);
      }
      return result;
    } else {
      return result;
    }
  }

  private String concatFilterStringChildren(AbstractTPFMenuEditorResource resource) {

    // Only projects contribute. Every child of a project is taken as a TPFProjectFilter, and each
    // of its filter strings is converted to a local path followed by a space. Strings with no
    // local equivalent are skipped.
    if (((AbstractTPFRootResource) resource).getType() == 1) { // projects only

      StringBuffer builder = new StringBuffer();
      AbstractTPFRootResource[] children = ((AbstractTPFRootResource) resource).getChildren();
      TPFProjectFilter filter = null;
      Vector filterStrings;
      ConnectionPath pathInfo;
      String drive_letter_based;
      for (int i = 0; i < children.length; i++) {
        filter = (TPFProjectFilter) children[i];
        filterStrings = filter.getFilterStrings();
        for (int j = 0; j < filterStrings.size(); j++) {
          pathInfo = (ConnectionPath) filterStrings.elementAt(j);
          drive_letter_based = ConnectionManager.convertRemoteToLocal(pathInfo);
          if (drive_letter_based != null) {
            builder.append(drive_letter_based + ' ');
          }
        }
      }
      return builder.toString();
    }
    return ""; //$NON-NLS-1$

  }

  /**
   * Returns the name of each file without the extension used in the selection.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the resource name without the extension
   */
  private String getFileNameWithoutExtension(StructuredSelection selection) {

    String result = "";
    if (selection != null) {
      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) {
          int upperLimit = 0;
          String ext = resource.getFileExtension();
          if (ext != null) {
            // Example: prog.c with extension c gives 6 - 1 - 1 = 4, i.e. prog. With no extension
            // the full name is used.
            upperLimit = ((AbstractTPFResource) resource).getName().length() - ext.length() - 1;
          } else {
            upperLimit = ((AbstractTPFResource) resource).getName().length();
          }
          result = result + ((result.equals("") ? "" : " " + fileNameDelimiter)) + ((AbstractTPFResource) resource).getName().substring(0, upperLimit) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Returns the file extension of each selected file.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the resource extension
   */
  private String getResourceType(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) { // files only
          // A file with no extension contributes an empty item.
          result = result + ((result.equals("")) ? "" : " ") //$NON-NLS-1$ //$NON-NLS-2$
              + ((resource.getFileExtension() != null) ? resource.getFileExtension() : ""); //$NON-NLS-1$
        }
      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * Returns the folder path of the remote file resource.
   * The remote path is the path to the location of the file on the remote host
   * system (excluding the file name), ending with a forward slash.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the remote folder path of each remote file selected
   *
   */
  private String getRemotePath(StructuredSelection selection) {
    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        // only do this if file not project
        resource = (AbstractTPFMenuEditorResource) iter.next();

        if ((((AbstractTPFRootResource) resource).getType() == 2) && (resource instanceof TPFFile) && resource.isRemote()) {
          TPFFile tpf_file = (TPFFile) resource;
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + tpf_file.getFileDescriptionAsConnectionPath().getPath();
          // Normalises to one trailing slash, e.g. /u/src and /u/src/ both give /u/src/.
          if (result.endsWith("/") && result.length() > 1) { //$NON-NLS-1$
            result = result.substring(0, result.length() - 1);
          }
          result = result + "/" + fileNameDelimiter; //$NON-NLS-1$
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;
  }

  /**
   * Removes only the one delimiter that closes the last item; with no delimiter set, nothing
   * changes. The quote left after the variable name in substitute puts it back, so every getter
   * using fileNameDelimiter ends with this call.
   */
  private String trimFileNameDelimiter(String result) {
    if ((fileNameDelimiter.length() == 1) && (result.endsWith(fileNameDelimiter))) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }

  /**
   * Gets the Assemble options for the resource(s) selected.
   * @param selection is the current selection in the Navigator
   * @return the assemble options for all resource(s) selected
   */
  private String getRemoteAssembleOptions(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    AbstractTPFMenuEditorResource resource;
    if (selection != null) {

      Iterator iter = selection.iterator();
      while (iter.hasNext()) {

        resource = (AbstractTPFMenuEditorResource) iter.next();
        // only projects and assembler files
        if ((((AbstractTPFRootResource) resource).getType() == 1) || ((((AbstractTPFRootResource) resource).getType() == 2) && (resource.getFileExtension() != null)
            && (resource.getFileExtension().equalsIgnoreCase(ASM_FILE_EXT) || resource.getFileExtension().equalsIgnoreCase(HLA_FILE_EXT) || resource.getFileExtension().equalsIgnoreCase(S_FILE_EXT)))) {

          result = result + ((result.equals("")) ? "" : " ") + //$NON-NLS-1$ //$NON-NLS-2$
              concatAssembleOptions(resource);

        }

      }
      return result;
    } else {
      return result;
    }
  }

  private String concatAssembleOptions(AbstractTPFMenuEditorResource resource) {

    String id = "com.ibm.tpf.core.assemble";//$NON-NLS-1$
    StringBuffer buffer = new StringBuffer();

    // ALWAYS SPECIFY -c
    buffer.append("-c "); //$NON-NLS-1$

    // DON'T USE OBJECT NAME ON COMMAND LINE IF EMPTY
    addProperty(buffer, resource, id, "Assemble_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$

    // MAP INCLUDE PATH OPTIONS TO ASSEMBLER INCLUDE PATH
    addSearchPath(buffer, resource, id, "Assemble_Text_Search_Path", "-I", ASSEMBLE_DELIMITER); //$NON-NLS-1$ //$NON-NLS-2$

    // Example: with search path a:b and linecount 60, the string so far is -c -I "a" -I "b"
    // -Wa,LINECOUNT'(60)' plus a space.
    buffer.append("-Wa,LINECOUNT'("); //$NON-NLS-1$

    addProperty(buffer, resource, id, "Assemble_Text_Linecount", null); //$NON-NLS-1$

    buffer.append(")' "); //$NON-NLS-1$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_File_Management", "Assemble_Button_LIBMAC", "LIBMAC", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    // OBJECT BUTTON
    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", "Assemble_Button_OBJECT", "OBJECT", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", "Assemble_Button_RENT", "RENT", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", "Assemble_Button_XOBJECT", "XOBJECT", true, "Assemble_Text_XOBJECT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // FLAG OPTION
    buffer.append("-Wa,FLAG'("); //$NON-NLS-1$

    addProperty(buffer, resource, id, "Assemble_Text_Flag", null); //$NON-NLS-1$

    buffer.append(")' "); //$NON-NLS-1$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", "Assemble_Button_DXREF", "DXREF", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", "Assemble_Button_ESD", "ESD", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", "Assemble_Button_RLD", "RLD", false, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    buffer.append("-Wa,"); //$NON-NLS-1$

    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", "Assemble_Button_XREF", "XREF", true, "Assemble_Text_XREF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // OTHER OPTIONS
    addProperty(buffer, resource, id, "Assemble_Text_Other_Opt", null); //$NON-NLS-1$

    return buffer.toString();
  }

  /**
   * Returns the folder path of the selected files including the drive letter.
   * Get the local path of the file, only useful when the file exists in the
   * local replica, but it does work for local remote files
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the the local file resource folder path
   */
  private String getFilePathWithDrive(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2) { // files only
          // Drive and path come from one-element selections, e.g. C:\ plus proj\src\ gives
          // C:\proj\src\.
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + getDriveForFile(new StructuredSelection(resource)) + getFilePathWithoutDrive(new StructuredSelection(resource)) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Returns the complete remote file path of the selection. The file
   * path includes the remote folder path of the file and the name of the
   * file itself.
   *
   * if more than one file is selected, then they are separated by spaces.
   *
   * @param selection is the current selection in the Navigator
   * @return the complete remote file path of each file(s) selected
   */
  private String getRemotePathWithFilename(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$

    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2 // remote files only
            && resource.isRemote())
        {
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + getRemotePath(new StructuredSelection(resource)) + getName(new StructuredSelection(resource)) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;
  }

  /**
   * Returns the complete path the local file name including
   * the drive letter(use with care, only there if file exists in local replica).
   * Get the local path of the file and name of file, only useful when the file exists in
   * the local replica.
   * if more than one file is selected, then they are separated by spaces.
   * @param selection is the current selection in the Navigator
   * @return the the local file resource folder path
   */
  private String getLocalFileFullPath(StructuredSelection selection) {

    String result = ""; //$NON-NLS-1$
    if (selection != null) {

      AbstractTPFMenuEditorResource resource;
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        resource = (AbstractTPFMenuEditorResource) iter.next();
        if (((AbstractTPFRootResource) resource).getType() == 2 // files only
            && (!resource.isRemote() || ConnectionManagerHelper.isMountedDrive(((AbstractTPFRootResource) resource).getLocation()))) {
          // Example: C:\proj\src\ plus prog.c gives C:\proj\src\prog.c. Remote files count only
          // when they sit on a mounted drive.
          result = result + ((result.equals("")) ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
              + getFilePathWithDrive(new StructuredSelection(resource)) + getName(new StructuredSelection(resource)) + fileNameDelimiter;
        }
      }
    }

    result = trimFileNameDelimiter(result);
    return result;

  }

  /**
   * Checked writes the option and a space, or, with type set and text stored, option"(text)" and a
   * space. Unchecked writes NO plus the option, e.g. NOXREF.
   */
  private void addBoolean(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, String group, String button_name, String option, boolean type, String text_name) {
    // see if the button is checked
    if (isChecked(resource, id, group, button_name)) {
      buffer.append(option);
      if (type && (resource.load(id, text_name) != null)) {
        buffer.append("\"(" + resource.load(id, text_name) + ")\" "); //$NON-NLS-1$ //$NON-NLS-2$
      } else {
        buffer.append(" "); //$NON-NLS-1$
      }
    } else {
      buffer.append("NO" + option + " "); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * With a prefix the value is quoted, e.g. -o "a.o" plus a space. Without one it is appended raw
   * with no separator. An empty or missing value adds nothing.
   */
  private void addProperty(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, String property, String prefix) {
    Object obj = resource.load(id, property);
    if ((prefix != null) && (obj != null) && !obj.equals("")) {
      buffer.append(prefix + " \"" + resource.load(id, property) + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
    } else if ((obj != null) && !obj.equals("")) {
      buffer.append(obj);
    } else {
      buffer.append(""); //$NON-NLS-1$
    }
  }

  // helper for procedure to parse a search path including &FILE variables
  private void addSearchPath(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, String property, String prefix, String token) {
    // Splits the stored path on token, which is ":" for the assembler and "," for the compiler.
    // Plain entries lose one trailing "/" and are rejoined with token, or written as prefix
    // "entry". An &FILE entry names a file whose lines are added the same way. Entries that cannot
    // be resolved are dropped.
    Object obj = resource.load(id, property);

    if ((obj == null) || obj.equals("")) {
      return;
    }

    String rawPath = (String) obj;
    TPFCorePlugin.writeTrace(this.getClass().getName(), "Got the raw search path: " + rawPath, 100);

    // With no &FILE tag and no prefix, the stored value is copied as is, trailing slashes
    // included.
    if (rawPath.indexOf(SEARCH_PATH_CONFIG_FILE_TAG) == -1 && prefix == null) {
      buffer.append(obj);
      return;
    }

    String finalString = ""; //$NON-NLS-1$
    StringTokenizer t = new StringTokenizer(rawPath, token);
    int count = t.countTokens();
    String item;

    for (int i = 0; i < count; i++) {
      item = t.nextToken().trim();

      TPFCorePlugin.writeTrace(this.getClass().getName(), "Got a part of the search path: " + item, 100);

      if (item.indexOf(SEARCH_PATH_CONFIG_FILE_TAG) == -1) {
        // not a file variable - just add the path to result
        item = removeTrailingSlash(item);
        if (prefix == null) {
          finalString += item + token;
        } else {
          finalString += prefix + " \"" + item + "\" ";
        }

        continue;
      }

      // handle possible case where file name contains token (':')
      if (token.equals(":")
          && item.startsWith(SEARCH_PATH_CONFIG_FILE_TAG)
          && item.length() == SEARCH_PATH_CONFIG_FILE_TAG.length() + 1) {
        // A drive-letter path split at its colon, e.g. &FILEC:\x\list.txt into &FILEC and
        // \x\list.txt, is joined again. i is advanced so the loop still stops after count tokens.
        item += ":" + t.nextToken();
        i++;

        TPFCorePlugin.writeTrace(this.getClass().getName(), "Updated part of the search path is: " + item, 100);
      }

      // resolve file name if it has environment variable
      item = resolveEnvVariable(item);

      TPFCorePlugin.writeTrace(this.getClass().getName(), "The search path file name has been resolved as: " + item, 100);

      if (item == null) {
        continue;
      }

      // check if file exists
      item = getLocalReplicaFileName(item, resource);

      if (item == null) {
        // OK, will just ignore this invalid item
        continue;
      }

      // now read the contents of the file and add them to search path
      item = getFileContents(item, prefix, token);

      TPFCorePlugin.writeTrace(this.getClass().getName(), "The search path has been resolved to: " + item, 100);

      if (item != null) {
        finalString += item;
      }
    }

    // Only one trailing delimiter is removed. That is enough because token is one character at
    // both call sites, and each entry adds exactly one.
    if (finalString.endsWith(token)) {
      finalString = finalString.substring(0, finalString.length() - 1);
    }

    if (finalString.length() > 0) {
      buffer.append(finalString);
    }
  }

  /**
   * A ":" after the first character marks a local path such as C:\x, which is returned without a
   * check. Anything else is taken as a path on the resource's host and user, usable only through
   * its local replica. Null means the entry is skipped.
   */
  private String getLocalReplicaFileName(String fileName, AbstractTPFMenuEditorResource resource) {
    if (fileName.indexOf(":") > 0) {
      // seems to already be a local file - assume it's accessible at the moment
      return fileName;
    }

    File file = new File(fileName);
    ConnectionPath filePath = new ConnectionPath(file.getParent().replace('\\', '/'), file.getName(), resource.getHostName(), resource.getUserID(), true);
    ISupportedBaseItem fileItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false).getResult();

    if (fileItem == null) {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't access the search path file " + fileName, 100);
      return null;
    }

    IFile localReplicaFile = fileItem.getLocalReplica();

    if (localReplicaFile == null) {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't get local replica for the search path file " + fileName, 100);
      return null;
    }

    return localReplicaFile.getLocation().toOSString();
  }

  /**
   * Each line becomes one search-path entry, with a trailing "/" removed. Returns null when the
   * file cannot be read or has no lines, and the caller then adds nothing.
   */
  protected String getFileContents(String fileName, String prefix, String delimiter) {
    String path = ""; //$NON-NLS-1$
    BufferedReader fileReader = null;
    String lineText;
    // some file names may have quotes - strip them
    if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
      fileName = fileName.substring(1, fileName.length() - 1);
    }

    try {
      fileReader = new BufferedReader(new FileReader(fileName));

      lineText = fileReader.readLine();
      while (lineText != null) {
        lineText = removeTrailingSlash(lineText);
        if (prefix == null) {
          path += lineText + delimiter;
        } else {
          path += prefix + " \"" + lineText + "\" ";
        }
        lineText = fileReader.readLine();
      }
      fileReader.close();
    } catch (Exception e) {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't open and read file " + fileName, 100);
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (Exception e2) {
          // nothing more can be done here
        }
      }
      return null;
    }

    if (path.length() == 0) // empty file
    {
      return null;
    }

    return path;
  }

  /**
   * Strips the &FILE tag and expands a leading %TPFPROJ% or %TPFSHARE%, with one backslash between
   * the base and the rest. Example: %TPFPROJ%\inc\list.txt with a base of C:\proj\ gives
   * C:\proj\inc\list.txt. If the variable cannot be read, tempPath stays empty and the path comes
   * back with the pattern still in it.
   */
  protected String resolveEnvVariable(String searchPath) {
    // remove &FILE tag from the searchPath
    int index = searchPath.indexOf(SEARCH_PATH_CONFIG_FILE_TAG);
    // In this class the method is only called on items containing the tag, so index is not -1
    // here.
    String path = searchPath.substring(0, index) + searchPath.substring(index + SEARCH_PATH_CONFIG_FILE_TAG.length());
    String tempPath = ""; //$NON-NLS-1$
    int length = 0;

    String TPFPROJ_SUB_PATTERN = "%TPFPROJ%";
    String TPFSHARE_SUB_PATTERN = "%TPFSHARE%";

    if (path.startsWith(TPFPROJ_SUB_PATTERN)) {
      try {
        tempPath = TPFEnvVarResolver.getTPFPROJEnvVar();
        length = TPFPROJ_SUB_PATTERN.length();
      } catch (EnvironmentVariableException e) {
        // trace the failure and continue with the unresolved path
        ConnectionPlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
      }
    } else if (path.startsWith(TPFSHARE_SUB_PATTERN)) {
      try {
        ConnectionPath share_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
        tempPath = share_folder.getPath();
        length = TPFSHARE_SUB_PATTERN.length();
      } catch (EnvironmentVariableException e) {
        // trace the failure and continue with the unresolved path
        ConnectionPlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
      }
    }

    if (tempPath == null) {
      return null;
    }

    if (tempPath.endsWith("\\")) //$NON-NLS-1$
    {
      tempPath = tempPath.substring(0, tempPath.length() - 1);
    }

    if (tempPath.length() > 0) {
      if (path.substring(length).startsWith("\\")) //$NON-NLS-1$
      {
        return tempPath + path.substring(length);
      } else {
        return tempPath + "\\" + path.substring(length); //$NON-NLS-1$
      }
    }

    return path;
  }

  /**
   * Turns each "&" word of a space-separated command into a shell export line. &N becomes export
   * BBS_N="prog.c", and '&N' becomes export BBS_N='prog.c'. Words not starting with "&" (inside
   * the quotes, for the quoted form) produce nothing. A trailing "&" is left out of the exported
   * name, so &N& still exports BBS_N.
   */
  public synchronized String getCommandString(String command, IValidResource iResource, Action actionItem) {
    // need to initialize the map so we can resolve user-defined
    // variables
    initUserVarMap(new StructuredSelection(iResource));

    // substitute the environment variable(s), if any, first
    command = replaceEnvVar(command);

    StringBuffer buffer = new StringBuffer();
    String token;

    StringTokenizer st = new StringTokenizer(command, " "); //$NON-NLS-1$
    int size = st.countTokens();

    int firstIndex;
    int lastIndex;
    int firstAmpIndex;
    int lastAmpIndex;
    String temp;

    for (int i = 0; i < size; i++) {
      token = st.nextToken();

      // if a token starts with and ends with ', then we need to know what it contains,
      // if it contains a system variable, then we need to attempt to parse it and resolve
      // the value
      firstIndex = token.indexOf("'"); //$NON-NLS-1$
      lastIndex = token.lastIndexOf("'"); //$NON-NLS-1$

      if (firstIndex == 0 && lastIndex == (token.length() - 1)) { // only when quoted at both ends

        temp = token.substring(firstIndex + 1, lastIndex);

        firstAmpIndex = temp.indexOf('&');
        lastAmpIndex = temp.lastIndexOf('&');

        if (firstAmpIndex == 0 && temp.length() > 1) {
          if (lastAmpIndex != (temp.length() - 1)) {
            buffer.append("export BBS_" //$NON-NLS-1$
                + temp.substring(firstAmpIndex + 1) + "=" + "'" + parse(temp, new StructuredSelection(iResource), actionItem) + "'" + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
          } else {
            buffer.append("export BBS_" //$NON-NLS-1$
                + temp.substring(firstAmpIndex + 1, lastAmpIndex) + "=" + "'" + parse(temp, new StructuredSelection(iResource), actionItem) + "'" + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
      } else {
        firstAmpIndex = token.indexOf('&');
        lastAmpIndex = token.lastIndexOf('&');

        if (firstAmpIndex == 0 && token.length() > 1) {
          if (lastAmpIndex != (token.length() - 1)) {
            buffer.append("export BBS_" //$NON-NLS-1$
                + token.substring(firstAmpIndex + 1) + "=" + "\"" + parse("&" + token.substring(firstAmpIndex + 1), new StructuredSelection(iResource), actionItem) + "\"" + "\n");
          } else {
            buffer.append("export BBS_" //$NON-NLS-1$
                + token.substring(firstAmpIndex + 1, lastAmpIndex) + "=" + "\"" + parse("&" + token.substring(firstAmpIndex + 1), new StructuredSelection(iResource), actionItem) + "\"" + "\n");
          }
        }
      }
    }

    return buffer.toString();
  }

  public HashMap getTypeMap() {
    return typeMap;
  }

  public String getVarDelimiter() {
    return VARIABLE_DELIMITER;
  }

  /**
   * Collects the REXEC port, the single-socket flag and the temporary directory from the stored
   * host and system preferences. Each field keeps its default when its value is missing.
   */
  public TPFActionEnvInfo getActionEnvInfo(String hostName, String userID) {
    // variables recovered from properties store
    IDObject idObj = new IDObject();
    idObj.setPropertyID("com.ibm.tpf.core.shHostTab"); //$NON-NLS-1$
    PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
    Object option = pMgr.get(idObj, "Systems_Host_Text_REXECPORT");

    Vector listVector;
    // variables used inside of the method
    int i, j;
    Object temp;
    Vector listOptions;

    // the object to be returned
    TPFActionEnvInfo environment = new TPFActionEnvInfo();

    // get rexecport property value
    if ((option != null) && (option instanceof String)) {
      try {
        // A port that does not parse is traced and leaves the default.
        environment.rexecPort = Integer.parseInt((String) option);
      } catch (Exception e) {
        TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed parsing REXEC port information.", 150);
      }
    }

    // get singleSocket property value
    option = pMgr.get(idObj, "Systems_Host_Buttons_Host");
    if (option != null) {
      listVector = (Vector) option;
      // check if single socket is checked
      for (i = 0; i < listVector.size(); i++) {
        temp = listVector.elementAt(i);
        if (temp instanceof Vector) {
          listOptions = (Vector) temp;
          // set once the option is found, to stop both loops
          boolean breakOut = false;

          for (j = 0; j < listOptions.size(); j++) {
            if (((String) listOptions.elementAt(j)).equals("Systems_Host_Button_Single_Socket")) {
              breakOut = true;

              environment.singleSocket = true;

              break;
            }
          }

          if (breakOut) {
            break;
          }
        }
      }
    }

    // get tempdir property value
    idObj.setPropertyID("com.ibm.tpf.core.shSystemTab"); //$NON-NLS-1$
    option = pMgr.get(idObj, "Systems_Host_TEMPDIR_Table");

    if ((option instanceof Vector) || (option != null)) {
      Vector vector = (Vector) option;

      for (i = 0; i < vector.size(); i++) {
        Object option1 = vector.elementAt(i);
        if ((option1 instanceof Vector) || (option != null)) {
          Vector vector1 = (Vector) option1;
          // Each table row is read as system, user id and temporary directory, in that order.
          String[] systemInfo = (String[]) vector1.toArray(new String[0]);

          if (systemInfo[0] == null || systemInfo[0].length() < 1) {
            continue;
          }

          // Both names go through addDomainToHostName before the case-insensitive comparison.
          String fullySystem = ConnectionManagerHelper.addDomainToHostName(systemInfo[0]);
          String fullyHost = ConnectionManagerHelper.addDomainToHostName(hostName);

          if (!fullySystem.equalsIgnoreCase(fullyHost)) {
            continue;
          } else {
            // An empty user id in the row or in the request matches any user. The first matching
            // row wins.
            if (systemInfo[1].length() <= 0 || userID.length() <= 0) {
              // assume match
            } else if (!systemInfo[1].equalsIgnoreCase(userID)) {
              continue;
            }
          }

          environment.tempDir = systemInfo[2];
          break;
        }
      }
    }

    return environment;
  }

  // adds the -E option if the PPONLY button is checked
  private void addPPONLY(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, String group, String button_name, String option, boolean type, String text_name) {
    // see if the button is checked
    if (isChecked(resource, id, group, button_name)) {
      // Unlike addBoolean, an unchecked button writes nothing. Checked gives -E, or -E > "file"
      // when the text is stored.
      buffer.append("-E");
      if (type && (resource.load(id, text_name) != null)) {
        buffer.append(" > \"" + resource.load(id, text_name) + "\" ");
      } else {
        buffer.append(" ");
      }
    }
  }

  // removes trailing slash if is more that one character
  String removeTrailingSlash(String lineText) {
    // Removes one "/" only, and keeps a lone "/" so a root path survives.
    if (lineText.endsWith("/") && lineText.length() > 1) { //$NON-NLS-1$
      lineText = lineText.substring(0, lineText.length() - 1);
    }

    return lineText;
  }

  private String getVersionNumber() {
    return TPFUtilPlugin.getVersionNumber();
  }

  /**
   * This method determines if the given variable name is a valid TPF variable. The descriptors for each variable are initialized in the
   * initializeList() method.
   * 
   * @param variableName is the name of the variable (case sensitive)
   * @return true if is a valid TPF variable name, false otherwise
   */
  public boolean isValidVariableName(String variableName) {
    boolean exists = false;
    HashMap descMap = this.getDescriptionMap();
    Iterator iter = descMap.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      if (key.equals(variableName)) {
        exists = true;
        break;
      }
    }
    return exists;
  }

  /**
   * This method determines if the given variable is valid for a given structured selection. Some variables are only valid in the context
   * of a selected file or project.
   * 
   * @param variableName is the name of the variable (case sensitive)
   * @param selection is the current selection from the Project Navigator, could be null
   * @return true if is a valid TPF variable for the current selection, false otherwise
   */
  public boolean isValidVariableForSelection(String variableName, StructuredSelection selection) {
    
    // Only the exact, case-sensitive name is checked. Without a selection only type 3 names are
    // accepted. Otherwise the first element alone decides, and an element that is neither
    // TPFProject nor TPFFile accepts nothing.
    boolean valid = false;
    HashMap typeMap = this.getTypeMap();
    Iterator iter = typeMap.keySet().iterator();
    
    while (iter.hasNext()) {
      
      String key = (String) iter.next();
      
      if (!key.equals(variableName)) {
        continue;
      }

      Integer value = (Integer) typeMap.get(key);
      int type = value.intValue();
      
      if (selection == null || selection.isEmpty()) {
        
        // no selection - only accept variables valid for both project and file
        if (type == 3) {
          valid = true;
        }
        
      } else {
        // the type of the first selected element decides which variables are accepted
        if (selection.getFirstElement() instanceof TPFProject) {
          // project only or both
          if ((type == 1)
              || (type == 3)) {
            valid = true;
          }
        } else if (selection.getFirstElement() instanceof TPFFile) {
          // file only or both
          if ((type == 2)
              || (type == 3)) {
            valid = true;
          }
        }
      }

      break;
    }
    
    return valid;
  }
}
