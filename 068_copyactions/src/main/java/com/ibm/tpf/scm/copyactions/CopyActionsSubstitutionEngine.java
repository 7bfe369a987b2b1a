package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;

import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Resolves substitution variables for the copy actions. Variables about the local file are
 * computed here from the file set by parse(); the rest go to the superclass or resolve to null.
 */
public class CopyActionsSubstitutionEngine extends SubstitutionEngine {
  
  // variables for substitution
  protected final String put_level = "PUT_LEVEL";
  protected final String target_env = "TENV";
  protected final String system_LVL = "SYSTEM";
  
  // local file representing the remote file being translated
  private ISupportedBaseItem localFile;

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.SubstitutionEngine#findValue
   * (java.lang.String, org.eclipse.jface.viewers.StructuredSelection, 
   * com.ibm.tpf.connectionmgr.core.IBaseAction, java.lang.String, boolean)
   */
  @Override
  protected String findValue(String key, StructuredSelection selection,
      IBaseAction action, String buildAndLinkOptionsName, boolean escapeDollar) {
    // for the copy actions, we have to override findValue()
    // sometimes we need to override it for the copy actions, other times we can just do the default 
    int i = 0;
    // An empty key resolves to null.
    if (key.length() == 0) {
      return null;
    }
    
    // Only the matched prefix is replaced, so any text after it in the key is kept. For example,
    // "DPabc" becomes the drive path followed by "abc".
    StringBuffer origString = new StringBuffer(key);
    
    // Order matters: a longer prefix must be tested before a shorter one that starts it. Examples
    // are RWD_UNC before RWD, RN_UNC before RN before R, DPN/DPX before DP before D, PFN and
    // PUT_LEVEL before P, SN before S, VER before V, FN before F, and TENV and TARGET_ENV_VARS
    // before T.
    if (key.startsWith("HOSTNAME")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
  
    else if (key.startsWith("RWD_UNC")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("RN_UNC")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("RX_UNC")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("R_UNC")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("DPN")) { //DPN
      // we want to get the full path of the local file
      origString.replace(i, i + "DPN".length(), getLocalFileFullPath(escapeDollar));
    }
    else if (key.startsWith("RWD")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("DPX")) { //DPX
      origString.replace(i, i + "DPX".length(), getLocalFileFullPathWithoutExtension(selection, escapeDollar));
    }
    else if (key.startsWith("PFN")) { //PFN
      // we want to get the name of the parent filter
      origString.replace(i, i + "PFN".length(), getParentFilterName(selection));
    }
    else if (key.startsWith("WD")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("RN")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("RX")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("DP")) { //DP 
      origString.replace(i, i + "DP".length(), getFilePathWithDrive());
    }
  
    else if (key.startsWith(target_env)) {
      // we don't handle target_env and system_lvl..
      // just call superclass findValue()
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith(system_LVL)) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith(put_level)) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("BUILD_AND_LINK")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("BUILD_MECHANISM")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("EDITOR_OPTION")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("LOAD_OPTION")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("MAKETPF_OPTION")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("MENU_OPTION")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("TARGET_ENV_VARS")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("SN")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("S")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("VER")) {
      // verify is left to the superclass
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("U")) {
      // Keys starting with "U" resolve to null without consulting the superclass.
      return null;
    }
    else if (key.startsWith("N")) {
      origString.replace(i, i + "N".length(), getName(escapeDollar));
    }
    else if (key.startsWith("V")) {
      // existing value is left to the superclass
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("D")) {
      origString.replace(i, i + "D".length(), getDriveForFile());
    }
    else if (key.startsWith("P")) {
      origString.replace(i, i + "P".length(), getFilePathWithoutDrive());
    }
    else if (key.startsWith("FN")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("F")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("X")) {
      origString.replace(i, i + "X".length(), getFileNameWithoutExtension(escapeDollar));
    }
    else if (key.startsWith("T")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("R")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("A")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("O")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("K")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("Q")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("H")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("3")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else if (key.startsWith("4")) {
      return super.findValue(key, selection, action, buildAndLinkOptionsName, escapeDollar);
    }
    else {
      // A key with no recognised leading prefix resolves to null.
      return null;
    }
    
    // This is reached only from the branches that replaced the prefix with a local-file value.
    return origString.toString();
  }
  
  /**
   * Finds the last index of a term
   * @param temp the string to search
   * @return the index that the term ends at
   */
  @Override
  protected int endPoint(String temp) {
    // "PFN" is three characters, so the term ends at index 3. Every other term is measured by the
    // superclass.
    if (temp.startsWith("PFN"))
      return 3;
    else {
      return super.endPoint(temp);
    }
  }
  
  /**
   * Find parent filter name of all files in a given selection
   * @param selection the selection to search, should only contain TPFFile objects
   * @return a space separated list of the parent filter names  
   */
  private String getParentFilterName(StructuredSelection selection) {
    // Only file resources contribute, joined with single spaces. Filters "A" and
    // "B" give "A B". A null or empty selection gives "". Every element must be an
    // AbstractTPFMenuEditorResource or the cast throws.
    String result="";
    if (selection != null) {
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource)iter.next();
        if (resource.getType() == AbstractTPFRootResource.FILE) {
          result+=((result.equals("")) ? "" : " ") + resource.getParentFilter().getName();
        }
      }
      return result;
    }
    else {
      return result;
    }
  }

  /**
   * Returns the full path of the local file, if it is local or on a mounted drive
   * @param escapeDollar whether dollar signs in the name are escaped
   * @return the full path of the local file
   */
  private String getLocalFileFullPath(boolean escapeDollar) {
    // This stays "" unless the file is not remote or its drive letter path is a mounted drive.
    String result = "";
    if (localFile!=null) {
      if (!localFile.isRemote()
          || ConnectionManager.isMountedDrive(localFile.getDriveLetterPath())) {
        result = getFilePathWithDrive() + getName(escapeDollar);
      }
    }
    return result;
  }
  
  /**
   * Returns the name of the local file
   * @param escapeDollar whether dollar signs in the name are escaped
   * @return the name of the local file
   */
  private String getName(boolean escapeDollar) {
    // With no local file the name is "", which is still passed through escaping.
    String result = "";
    if (localFile!=null) {
      result = localFile.getName();
    }
    
    // if there are unescaped dollar signs in the replacement string,
    // they must be escaped or they will upset the regex parser.
    if (escapeDollar) {
      result = escapeDollarSign(result);
    }
    return result;
  }
  
  /**
   * Returns a fully qualified file name, without extension for the local file mapped to the one on the
   * host.
   * @param selection
   * @return the selection where the remote files are converted to their fully qualified local
   * name.
   */
  private String getLocalFileFullPathWithoutExtension(StructuredSelection selection, boolean escapeDollar)
  {
    // This is "" when no local file is set.
    String result = "";
    if (localFile!=null) {
      result = getFilePathWithDrive() + getFileNameWithoutExtension(escapeDollar);
    }
    return result;
  }
  
  /**
   * Returns the name of a file without the extension for the local file mapped to the one on the host
   * @param escapeDollar whether dollar signs in the name are escaped
   * @return the name of the corresponding local file without the extension
   */
  private String getFileNameWithoutExtension(boolean escapeDollar){
    String result = "";
    if (localFile!=null) {
		// Drop the extension and its dot. "abc.asm" with extension "asm" gives 7-3-1 = 4, so the
		// result is "abca".
		int upperLimit = 0;
		String ext = localFile.getFileExtension();
		if(ext!=null){
			upperLimit = localFile.getName().length()-ext.length()-1;
		}else{
			upperLimit = localFile.getName().length();
		}
		
		result = localFile.getName().substring(0, upperLimit);
    }
    // if there are unescaped dollar signs in the replacement string,
    //they must be escaped or they will upset the regex parser.
    if (escapeDollar) {
      result = escapeDollarSign(result);
    }
    return result;
  }
  
  
  /**
   * This is the drive prefix followed by the directory with a trailing backslash, for example
   * "C:\" + "dir\".
   */
  private String getFilePathWithDrive() {
    String result = "";
    
    if (localFile!=null) {
      result = getDriveForFile() + getFilePathWithoutDrive();
    }
    return result;
  }
  
  /**
   * A drive is produced only for a file that is neither remote nor on a mounted drive. Device "C:"
   * plus '\' gives "C:\". Otherwise the result is "".
   */
  private String getDriveForFile() {
    String result = "";
    if (localFile!=null) {
      IPath path = new Path(localFile.getDriveLetterPath());
      if (!localFile.isRemote() && !ConnectionManager.isMountedDrive(path)) {
        result = path.getDevice() + '\\';
      }
    }
    return result;
  }
  
  private String getFilePathWithoutDrive() {
    String result = "";
    if (localFile!=null) {
      String resourcePath = localFile.getConnectionPath().getPath();
      // A connection path shorter than three characters gives no directory at all.
      if (resourcePath.length()<3) {
        return "";
      }
      if (resourcePath.indexOf(":")<0) {
        // a path without a drive letter
        result = resourcePath + "\\"; //$NON-NLS-1$
      }
      else {
        // With a drive, the first three characters (drive letter, colon, separator) are dropped
        // before the trailing backslash is added.
        result = resourcePath.substring(3)+ "\\"; //$NON-NLS-1$
      }
    }
    return result;
    
  }
  
  /**
   * Accesses the protected parse method of the SubStitution Engine class
   * @param template the template to process
   * @param remoteFile the remotefile to use
   * @param localFile the local file  to use
   * @return  the processed template
   */
	public String parse(String template, TPFFile remoteFile,
			ISupportedBaseItem localFile) {
		// findValue reads this field, so it must be set before parsing. It keeps this value after
		// the call returns, so one instance cannot serve concurrent parses.
		this.localFile = localFile;
		// The remote file becomes a one-element selection, and the action is null.
		return super.parse(template, new StructuredSelection(remoteFile), null);
	}
	  /**
	   * Replaces all single "$" with "\\$" to suit the format that the Pattern class expects,
	   * unless the string already contains an escaped dollar sign.
	   * @param result the String to escape.
	   * @return the escaped string.
	   */
	  protected String escapeDollarSign(String result) {
	    // Skipped entirely if any "\$" is already present, so "a$b\$c" is returned unchanged.
	    // Otherwise "a$b" becomes "a\$b": the regex matches a literal $, and the replacement
	    // writes a backslash and a dollar.
	    if (result.indexOf("$")>-1 && result.indexOf("\\$")<0) {
	      result = result.replaceAll("\\$", "\\\\\\$");
	    }
	    return result;
	  }
}
