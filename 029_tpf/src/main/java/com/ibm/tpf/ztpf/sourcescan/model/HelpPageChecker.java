/*
 * Finds the help page path for a rule ID by scanning the rules of every model storage file in
 * order and returning at the first match, or null if none matches. Rules from the file whose name
 * filter equals the data file constant map to a fixed help directory plus the lowercased ID and
 * ".html". Rules from other files give a path only when their general properties use an attached
 * help file.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.connectionmgr.core.IHelpPageChecker;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;

import java.util.Vector;

/**
 * Finds the help page path for a rule, looking through the rules of all model storage files.
 */
public class HelpPageChecker implements IHelpPageChecker
{

   /**
    * Compared exactly with each file path's filter to choose the fixed-directory lookup.
    */
   private static final String S_IBM_SOURCE_SCAN_DATA_FILE = "IBMSingleSourceScanData.xml"; //$NON-NLS-1$
   /**
    * Directory prefix for help pages of rules that come from the data file above.
    */
   private static final String S_HELP_RESOURCE_PATH = "/com.ibm.tpf.toolkit.singlesource.doc/html/ref/"; //$NON-NLS-1$

   public String helpPagePath(String ruleID)
   {
      // With no file list at all, the method returns null before any scan.
      Vector<SourceScanConfigurationFileEntry> files = ModelManager.getAllModelStorageFiles();
      Vector<RuleModelObject> rulesList = new Vector<RuleModelObject>();

      if (files == null)
      {
         return null;
      }

      for (int i = 0; i < files.size(); i++)
      {
         StorableConnectionPath path = files.elementAt(i).getFileName();
         if (path != null && path.getFilter() != null)
         {
            if (path.getFilter().equals(S_IBM_SOURCE_SCAN_DATA_FILE))
            {
               // If the file is the IBM data file, we just need to check the rule ID, since the location of the help page is known
               if (ModelManager.getRulesRoot() != null)
               {
                  // Rules are read per file, so only rules stored in this file are compared here.
                  rulesList = ModelManager.getRulesRoot().getRulesFromFile(files.elementAt(i));
               }

               if (rulesList != null)
               {
                  for (int j = 0; j < rulesList.size(); j++)
                  {
                     RuleModelObject rule = rulesList.elementAt(j);
                     if (rule != null)
                     {
                        String curRuleID = rule.getRule().getID();
                        if (curRuleID != null && curRuleID.equals(ruleID))
                        {
                           // Example: rule ID "ABC12" yields the prefix followed by "abc12.html";
                           // only the ID is lowercased.
                           return S_HELP_RESOURCE_PATH + ruleID.toLowerCase() + ".html"; //$NON-NLS-1$
                        }
                     }
                  }
               }
            }
            else
            {
               // Otherwise we'll need to check if the rule has an attached help file
               if (ModelManager.getRulesRoot() != null)
               {
                  rulesList = ModelManager.getRulesRoot().getRulesFromFile(files.elementAt(i));
               }

               if (rulesList != null)
               {
                  for (int j = 0; j < rulesList.size(); j++)
                  {
                     RuleModelObject rule = rulesList.elementAt(j);
                     if (rule != null)
                     {
                        String curRuleID = rule.getRule().getID();
                        if (curRuleID != null && curRuleID.equals(ruleID))
                        {
                           // A matching rule without an attached help file does not end the
                           // search; later rules and files are still checked.
                           if (rule.getGeneralProperties() != null
                              && rule.getGeneralProperties().isUsingAttachedHelpFile())
                           {
                              // Paths starting with the HTTP scheme prefix are returned as they
                              // are; others get a leading slash, so "help/r.html" becomes
                              // "/help/r.html".
                              if (rule.getGeneralProperties().getPlugInHelpPath().startsWith("http://")) //$NON-NLS-1$
                              {
                                 return rule.getGeneralProperties().getPlugInHelpPath();
                              }
                              return "/" + rule.getGeneralProperties().getPlugInHelpPath(); //$NON-NLS-1$
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached when no file holds a rule with this ID that yields a path.
      return null;
   }
}
