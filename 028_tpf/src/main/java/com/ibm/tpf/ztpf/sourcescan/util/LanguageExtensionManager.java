package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;

import java.util.Vector;

/**
 * This class delegates responsibility for managing the set of known language 
 * extensions available to the scan engine
 */
public class LanguageExtensionManager {
  
  private static final String S_HLASM_LOCATION_ANYWHERE_IN_FILE =
    DialogResources.getString("SourceFileLocation.HLASM.anywhereInFile"); //$NON-NLS-1$

  private static final String S_HLASM_LOCATION_ANYWHERE_ABOVE =
    DialogResources.getString("SourceFileLocation.HLASM.anywhereBefore"); //$NON-NLS-1$

  private static final String S_HLASM_LOCATION_LINE_ABOVE =
    DialogResources.getString("SourceFileLocation.HLASM.lineBefore"); //$NON-NLS-1$

  private static final String S_HLASM_LOCATION_ANYWHERE_AFTER =
    DialogResources.getString("SourceFileLocation.HLASM.anywhereAfter"); //$NON-NLS-1$

  private static final String S_HLASM_LOCATION_LINE_AFTER =
    DialogResources.getString("SourceFileLocation.HLASM.lineAfter"); //$NON-NLS-1$

  public static final String S_GENERAL_SAME_LINE =
    DialogResources.getString("SourceFileLocation.GENERAL.sameLine"); //$NON-NLS-1$

  /**
   * MigrationFileSavedListener compares these names against file parser names case-insensitively.
   */
  public static final String S_HLASM_PARSER_NAME = "tpfhlasm+"; //$NON-NLS-1$
  public static final String S_CPP_PARSER_NAME = "tpfcpp"; //$NON-NLS-1$
  public static final String S_SABRETALK_PARSER_NAME = "sabretalk"; //$NON-NLS-1$

  /**
   * Built on the first call and shared afterwards. Every caller gets the same Vector instance, so
   * a change made by one caller is seen by all later callers.
   */
  private static Vector<ILanguageExtension> languages = null;

  private static Vector<ILanguageExtension> preconLanguages = null;

  /**
   * Provides a list of all languages for which extensions have been loaded 
   * by the plug-in. 
   * @return Vector<ILanguageExtension> the list of languages
   */
  public static Vector<ILanguageExtension> getAllAvailableLanguages(){   
    if(languages == null){
      languages = new Vector<ILanguageExtension>();
      languages.addElement(new CPPLanguageExtension());
      languages.addElement(new HLASMLanguageExtension());
      languages.addElement(new SabretalkLanguageExtension());
    }
    return languages;
  }

  /**
   * Provides a list of all languages for which "precondition extensions" have been 
   * loaded by the plug-in. 
   * @return Vector<ILanguageExtension> the list of languages
   */
  public static Vector<ILanguageExtension> getAllAvailablePreconditionLanguages(){
    // A separate list with its own extension instances. Sabretalk is deliberately absent, so it
    // offers no precondition language.
    if(preconLanguages == null){
      preconLanguages = new Vector<ILanguageExtension>();
      preconLanguages.addElement(new CPPLanguageExtension());
      preconLanguages.addElement(new HLASMLanguageExtension());
    }
    return preconLanguages;
  }

  /**
   * Provides the first loaded language extension instance which matches the unique
   * ID parameter provided to the method, or NULL if no match can be found
   * @param uniqueID the ID of the matching ILanguageExtension instance. 
   * @return ILanguageExtension the match; null if no match found.
   */
  public static ILanguageExtension getNamedLanguageExtension(String uniqueID){
    // A null ID returns null. Matching is exact and case-sensitive on getUniqueID, and the first
    // extension in list order wins.
    ILanguageExtension extension = null;
    if(uniqueID != null){
      for(int i=0; i<getAllAvailableLanguages().size(); i++){
        if(getAllAvailableLanguages().elementAt(i).getUniqueID().compareTo(uniqueID) == 0){
          extension = getAllAvailableLanguages().elementAt(i);
          break;
        }
      }
    }
    return extension;
  } 

  /**
   * Provides the list of general source file line locations
   */
  public static Vector<ISourceFileElementLocation> getGeneralLocations(){
    // A fresh Vector is returned on every call. The integer codes run from 0 (anywhere in the
    // file) through 1–2 (above), 3 (same line) and 4–5 (after). Callers that store these codes
    // depend on this numbering.
    Vector<ISourceFileElementLocation> defaultLineLocations =
      new Vector<ISourceFileElementLocation>();

    defaultLineLocations.addElement(new GeneralFileLineLocation(S_HLASM_LOCATION_ANYWHERE_IN_FILE, GeneralFileLineLocation.LINE_ANYWHERE_IN_FILE));
    defaultLineLocations.addElement(new GeneralFileLineLocation(S_HLASM_LOCATION_ANYWHERE_ABOVE, GeneralFileLineLocation.LINE_ANYWHERE_ABOVE));
    defaultLineLocations.addElement(new GeneralFileLineLocation(S_HLASM_LOCATION_LINE_ABOVE, GeneralFileLineLocation.LINE_ABOVE));
    defaultLineLocations.addElement(new GeneralFileLineLocation(S_GENERAL_SAME_LINE, GeneralFileLineLocation.LINE_SAME));
    defaultLineLocations.addElement(new GeneralFileLineLocation(S_HLASM_LOCATION_LINE_AFTER, GeneralFileLineLocation.LINE_BELOW));
    defaultLineLocations.addElement(new GeneralFileLineLocation(S_HLASM_LOCATION_ANYWHERE_AFTER, GeneralFileLineLocation.LINE_ANYWHERE_BELOW));   
  
    return defaultLineLocations;
  }

  /**
   * @param extension the language for which templates will be provided
   * @param nonPreconditionTemplates not used for filtering the result
   * @return the list of all source scan rule templates available to the plug-in which are applicable
   * for the language specified through the 'extension' parameter provider to the method
   */
  public static Vector<IRuleTemplate> getTemplatesFor(ILanguageExtension extension, boolean nonPreconditionTemplates){
    
    // extension must not be null. A template matches only when its language type ID equals the
    // extension's unique ID exactly. A template with a null language type ID throws
    // NullPointerException.
    Vector<IRuleTemplate> languageSpecificTemplates = new Vector<IRuleTemplate>();
    
    IRuleTemplate[] allTemplates = SourceScanExtensionUtility.getContributedTemplates();
    for(int i=0; i<allTemplates.length; i++){
      if(allTemplates[i].getLanguageTypeID().equals(extension.getUniqueID())){
        languageSpecificTemplates.addElement(allTemplates[i]);
      }   
    }      
    return languageSpecificTemplates;
  }
    
  /**
   * @param extension the language for which templates will be provided
   * @return the list of all source scan rule templates available to the plug-in which are applicable
   * for the language specified through the 'extension' parameter provider to the method
   */
  public static Vector<IRuleTemplate> getTemplatesFor(ILanguageExtension extension){
    
    // Same filtering as the two-argument overload: exact, case-sensitive ID match, and extension
    // must not be null.
    Vector<IRuleTemplate> languageSpecificTemplates = new Vector<IRuleTemplate>();
    
    IRuleTemplate[] allTemplates = SourceScanExtensionUtility.getContributedTemplates();
    for(int i=0; i<allTemplates.length; i++){
      if(allTemplates[i].getLanguageTypeID().equals(extension.getUniqueID())){
        languageSpecificTemplates.addElement(allTemplates[i]);
      }   
    }      
    return languageSpecificTemplates;
  }
  
  
}
