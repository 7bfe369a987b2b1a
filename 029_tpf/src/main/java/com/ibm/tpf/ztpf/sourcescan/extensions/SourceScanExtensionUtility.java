package com.ibm.tpf.ztpf.sourcescan.extensions;

import com.ibm.tpf.sourcescan.extension.api.ISourceScanFileList;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanPropertyListener;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * This class manages access to source scan extensions (both contributed and
 * pre-installed).
 * 
 * 
 */
public class SourceScanExtensionUtility
{
  // private constants
  private static final String S_DETECTOR_EXTENSION_NAME = "detector";

  private static final String S_DETECTOR_LIST_ELEMENT_NAME = "detectorList";

  private static final String S_DETECTOR_ICON_ID_ATTRIBUTE_NAME = "iconId";

  private static final String S_DETECTOR_USE_DECORATORS_ATTRIBUTE_NAME = "useRuleIconDecorators";

  private static final String S_RULE_TEMPLATE_EXTENSION_NAME = "ruleTemplate";
  private static final String S_FILE_FINDER_EXTENSION_NAME = "fileLocator";

  private static final String S_MODEL_LISTENER_EXTENSION_NAME = "modelListener";

  /**
   * Cache of detector lists. Null means not yet read. Nothing in this class sets it back to null,
   * so the registry is read at most once and later contributions are not picked up.
   */
  private static Vector<PluginDetectorList> detectorLists = null;

  private static IRuleTemplate[] templates = null;

  private static Vector<ISourceScanFileList> fileFinders = null;

  /**
   * Listeners are read from the registry on the first notification, not when the class is loaded.
   */
  private static Vector<ISourceScanPropertyListener> loadListners = null;

  /**
   * If not already loaded, gets contributed source scan detectors. If already
   * loaded, returns previously loaded detectors.
   * 
   * @return All contributed source scan detectors.
   * 
   */
  public static Vector<PluginDetectorList> getContributedDetectors()
  {
    if (detectorLists == null)
    {
      detectorLists = readDetectorExtensions();
    }
    return detectorLists;
  }

  /**
   * If not already loaded, gets contributed rule templates. If already loaded,
   * returns previously loaded rule templates.
   * 
   * @return All contributed rule templates.
   * 
   */
  public static IRuleTemplate[] getContributedTemplates()
  {
    if (templates == null)
    {
      templates = readTemplateExtensions();
    }
    return templates;
  }

  /**
   * If not already loaded, gets contributed rule templates for the specified
   * programming language. If already loaded, returns previously loaded rule
   * templates for the programming language.
   * 
   * @return All contributed rule templates for the programming language.
   * 
   */
  public static IRuleTemplate[] getContributedTemplates(
      ILanguageExtension language)
  {
    // Returned unchanged (empty, never null) when the language is null.
    IRuleTemplate[] languageSpecificTemplates = new IRuleTemplate[0];

    if (templates == null)
    {
      templates = readTemplateExtensions();
    }

    // After loading, templates is always non-null because readTemplateExtensions returns an array
    // even when nothing is contributed.
    if ( (templates != null) && (language != null))
    {
      Vector<IRuleTemplate> languageTempaltesVector = new Vector<IRuleTemplate>();

      for (int i = 0; i < templates.length; i++)
      {
        // Matching is exact, case-sensitive string equality between the template's language type
        // ID and the language's unique ID.
        if (templates[i].getLanguageTypeID().equals(language.getUniqueID()))
        {
          languageTempaltesVector.addElement(templates[i]);
        }
      }

      // The array is sized to the vector so toArray fills it in place instead of allocating a new
      // one.
      languageSpecificTemplates = new IRuleTemplate[languageTempaltesVector
          .size()];
      languageSpecificTemplates = languageTempaltesVector
          .toArray(languageSpecificTemplates);

      return languageSpecificTemplates;
    }
    return languageSpecificTemplates;
  }

  /**
   * Loads all rule template extension points.
   * 
   * @return The rule templates contributed through rule template extension
   *         points.
   * 
   */
  private static IRuleTemplate[] readTemplateExtensions()
  {
    Vector<IRuleTemplate> ruleTemplates = new Vector<IRuleTemplate>();

    // The extension point ID is the model plugin's symbolic name plus a suffix, for example
    // "<symbolic name>.ruleTemplate".
    String extensionID = SourceScanModelPlugin.getDefault().getSymbolicName();
    extensionID += "." + S_RULE_TEMPLATE_EXTENSION_NAME;

    IExtensionRegistry pluginExtensionRegistry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = pluginExtensionRegistry
        .getConfigurationElementsFor(extensionID);

    for (int j = 0; j < elements.length; j++)
    {
      // Only elements named ruleTemplate are used; any other element under the extension point is
      // silently skipped.
      if (S_RULE_TEMPLATE_EXTENSION_NAME.equals(elements[j].getName()))
      {
        try
        {
          // Instantiates the class named in the "class" attribute. A CoreException skips only this
          // contribution, so one bad contribution does not stop the others from loading.
          IRuleTemplate ruleTemplate = (IRuleTemplate) (elements[j]
              .createExecutableExtension("class")); //$NON-NLS-1$

          // set pre-condition only flag if present
          String val = elements[j].getAttribute("preconditionTemplateOnly");
          // The attribute is optional and is trimmed and compared ignoring case, so " TRUE " sets
          // the flag and anything else leaves the template's default.
          if ( (val != null) && "true".equalsIgnoreCase(val.trim()))
          {
            ruleTemplate.setForPreconditionOnly(true);
          }

          ruleTemplates.addElement(ruleTemplate);
        }
        catch (CoreException e)
        {
          // could not create rule template, so move on to the next one
          e.printStackTrace();
        }
      }
    }

    // Templates keep the order in which the registry returned them.
    IRuleTemplate[] allRuleTemplates = new IRuleTemplate[ruleTemplates.size()];
    ruleTemplates.toArray(allRuleTemplates);

    return allRuleTemplates;
  }

  /**
   * Gets all external file finders contributed through the file locator
   * extension point.
   * 
   * @return The file finders contributed through the file locator extension
   *         point.
   * 
   */
  public static Vector<ISourceScanFileList> getContributedFileFinders()
  {
    if (fileFinders == null)
    {
      fileFinders = readContributedFileFinders();
    }
    return fileFinders;
  }

  /**
   * Loads external file finder entries from the file locator extension point.
   * 
   * @return The file finders contributed through the file locator extension
   *         point.
   * 
   */
  private static Vector<ISourceScanFileList> readContributedFileFinders()
  {
    Vector<ISourceScanFileList> fileFindersList = new Vector<ISourceScanFileList>();

    String extensionID = SourceScanModelPlugin.getDefault().getSymbolicName();
    extensionID += "." + S_FILE_FINDER_EXTENSION_NAME;

    IExtensionRegistry pluginExtensionRegistry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = pluginExtensionRegistry
        .getConfigurationElementsFor(extensionID);

    for (int j = 0; j < elements.length; j++)
    {
      if (S_FILE_FINDER_EXTENSION_NAME.equals(elements[j].getName()))
      {
        try
        {
          ISourceScanFileList fileList = (ISourceScanFileList) (elements[j]
              .createExecutableExtension("class")); //$NON-NLS-1$

          fileFindersList.addElement(fileList);
        }
        catch (CoreException e)
        {
          // could not create file finder, so move on to the next one
          e.printStackTrace();
        }
      }
    }

    return fileFindersList;
  }

  /**
   * Sends a model save or load change notification to all listeners registered
   * through extension point.
   * 
   * @param loaded
   *          if true, notify loaded, otherwise, notify saved
   * 
   */
  public static void sendPropertyChangedEventToListeners(boolean loaded)
  {
    if (loadListners == null)
    {
      loadListners = readContributedModelListeners();
    }
    // Always true after loading. With no contributions the vector is empty and nothing is sent.
    if (loadListners != null)
    {
      for (int i = 0; i < loadListners.size(); i++)
      {
        // true sends modelLoaded and false sends modelSaved to every listener, in registration
        // order.
        if (loaded)
        {
          loadListners.elementAt(i).modelLoaded();
        }
        else
        {
          loadListners.elementAt(i).modelSaved();
        }
      }
      return;
    }
  }

  /**
   * Loads all model listeners contributed through the model listener
   * extension point.
   * 
   * @return The model listeners contributed through the model listener
   *         extension point.
   * 
   */
  private static Vector<ISourceScanPropertyListener> readContributedModelListeners()
  {
    Vector<ISourceScanPropertyListener> listenerList = new Vector<ISourceScanPropertyListener>();

    String extensionID = SourceScanModelPlugin.getDefault().getSymbolicName();
    extensionID += "." + S_MODEL_LISTENER_EXTENSION_NAME;

    IExtensionRegistry pluginExtensionRegistry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = pluginExtensionRegistry
        .getConfigurationElementsFor(extensionID);

    for (int j = 0; j < elements.length; j++)
    {
      if (S_MODEL_LISTENER_EXTENSION_NAME.equals(elements[j].getName()))
      {
        try
        {
          ISourceScanPropertyListener fileList = (ISourceScanPropertyListener) (elements[j]
              .createExecutableExtension("class")); //$NON-NLS-1$

          listenerList.addElement(fileList);
        }
        catch (CoreException e)
        {
          // could not create model listener, so move on to the next one
          e.printStackTrace();
        }
      }
    }

    return listenerList;
  }

  /**
   * Reads the detector extension point. Each detectorList element becomes one PluginDetectorList,
   * and its detector children become that list's detectors.
   */
  private static Vector<PluginDetectorList> readDetectorExtensions()
  {
    Vector<PluginDetectorList> detectorLists = new Vector<PluginDetectorList>();

    String extensionID = SourceScanModelPlugin.getDefault().getSymbolicName();
    extensionID += "." + S_DETECTOR_EXTENSION_NAME;

    IExtensionRegistry pluginExtensionRegistry = Platform.getExtensionRegistry();
    IConfigurationElement[] elements = pluginExtensionRegistry
        .getConfigurationElementsFor(extensionID);

    for (int j = 0; j < elements.length; j++)
    {
      // The extension point suffix and the child element share the name "detector"; the top-level
      // elements must be named detectorList.
      if (S_DETECTOR_LIST_ELEMENT_NAME.equals(elements[j].getName()))
      {
        String iconID = elements[j]
            .getAttribute(S_DETECTOR_ICON_ID_ATTRIBUTE_NAME);
        // Boolean(String) is true only for "true" ignoring case, so a missing attribute or " true"
        // with spaces gives false.
        boolean useDecorators = new Boolean(elements[j]
            .getAttribute(S_DETECTOR_USE_DECORATORS_ATTRIBUTE_NAME))
            .booleanValue();

        PluginDetectorList nextList = new PluginDetectorList(iconID,
            useDecorators);

        IConfigurationElement[] detectorElements = elements[j].getChildren();

        for (int k = 0; k < detectorElements.length; k++)
        {
          if (S_DETECTOR_EXTENSION_NAME.equals(detectorElements[k].getName()))
          {
            try
            {
              ISourceScanRule detector = (ISourceScanRule) (detectorElements[k]
                  .createExecutableExtension("class")); //$NON-NLS-1$

              nextList.addDetector(detector);
            }
            catch (CoreException e)
            {
              // could not create detector, so move on to the next one
              e.printStackTrace();
            }
          }
        }

        // A list is added even when none of its detectors could be created.
        detectorLists.addElement(nextList);
      }
    }

    return detectorLists;
  }
}
