package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.macroFiles.ui.AbstractParameterDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.AssemblerInstructionWizard;
import com.ibm.lpex.hlasm.macroFiles.ui.EditMacroFileDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.LpexPreviewDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.MachineInstructionWizard;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroInstructionWizard;
import com.ibm.lpex.hlasm.macroFiles.ui.ParameterOrderDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.ParameterRelationshipDialog;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.lpex.templates.hlasm.IHLAsmTemplateExtension;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.internal.ui.editor.CDocumentProvider;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plugin class for the editor bundle. It holds a shared instance, lazily built C document support,
 * and the HLAsm template context registry and template store.
 */
public class TPFEditorPlugin extends AbstractTPFPlugin {

   /**
    * Set only by the first instance constructed; later instances never replace it.
    */
   private static TPFEditorPlugin inst;
   /**
    * Static and shared across instances. It stays null until loadTemplateExtensions first runs and
    * is filled only once after that.
    */
   private static List<IHLAsmTemplateExtension> _templateExtensions;

   public final static String PLUGIN_ID = "com.ibm.tpf.lpex.editor";
   
   private CDocumentProvider cDocumentProvider = null;
   private WorkingCopyManager workingCopyManager = null;
   
   public final static String RESOURCE_BUNDLE = "TPFLPEXPluginResources";
   public final static String MESSAGE_FILE = "TPFLPEXMessages.xml";
   
   /**
    * The template store for the editor.
    */
   private TemplateStore _templateStore;

   /**
    * The context type registry for the editor.
    */
   private ContributionContextTypeRegistry _contextTypeRegistry;

   /**
    * The preference key for custom templates
    */

   private static final String CUSTOM_TEMPLATES_KEY= "com.ibm.tpf.lpex.editor.templates.custom";

   
   /**
    * The constructor.
    */
   public TPFEditorPlugin() {
      super();
      // keep the first instance as the shared one
      if (inst == null)
         inst = this;
   }

   public void start(BundleContext context) throws Exception
   {
      super.start(context, RESOURCE_BUNDLE, MESSAGE_FILE);
      addCNatures();
   }
   
   /**
    * Returns the shared instance.
    */
   public static TPFEditorPlugin getDefault() {
      return inst;
   }

   /**
    * Reads "<strFilename>.properties" from the root of this bundle, so callers pass the name
    * without the extension. Returns null if the file cannot be opened or read.
    */
   public static Properties loadProperties(String strFilename )
   {
      InputStream inputStream = loadInputStream(strFilename);
      return loadProperties(inputStream);
   }

   /**
    * Returns null for a null stream or a read failure, so callers must check for null rather than
    * catch. The stream is closed here.
    */
   public static Properties loadProperties(InputStream inputStream)
   {
      if(inputStream == null)
         return null;
      
      try
      {
         Properties properties = new Properties();
         properties.load(inputStream);
         return properties;
      }
      catch(IOException ex)
      {
         logError("Error loading properties file ", ex);
         return null;
      }
      finally
      {
         try
         {
            inputStream.close();
         }
         catch (IOException e)
         {
         }
      }
   }

   /**
    * For example, "settings" resolves to settings.properties at the bundle root. Every failure,
    * including a missing bundle, yields null instead of an exception.
    */
   protected static InputStream loadInputStream( String strFilename )
   {
      Bundle bundle = Platform.getBundle(TPFEditorPlugin.PLUGIN_ID);
      
      if (bundle == null)
      { 
          return null;
      }

      URL url = null;

      try
      {
         // The URL is resolved relative to the bundle root entry, and the ".properties" suffix is
         // always appended.
         url = new URL(bundle.getEntry("/"), strFilename + ".properties");
      }
      catch (MalformedURLException e)
      {
         return null;
      }

      try
      {
         return url.openStream();
      }
      catch (IOException e)
      {
         return null;
      }
   }

   /**
    * Synchronized so concurrent callers get one provider; getWorkingCopyManager builds on the same
    * instance.
    */
   public synchronized CDocumentProvider getDocumentProvider() {
      if (cDocumentProvider == null) {
         cDocumentProvider = new CDocumentProvider();
      }
      return cDocumentProvider;
   }

   public synchronized IWorkingCopyManager getWorkingCopyManager() {
      if (workingCopyManager == null) {

         // The manager wraps the shared provider, so shutdown must release both.
         CDocumentProvider provider = getDocumentProvider();

         workingCopyManager = new WorkingCopyManager(provider);
      }
      return workingCopyManager;
   }

   public void stop(BundleContext context) throws Exception
   {
      // The manager is shut down before the provider it wraps. Clearing the fields lets the
      // getters build fresh objects afterwards.
      if (workingCopyManager != null) {
         workingCopyManager.shutdown();
         workingCopyManager = null;
      }
      if (cDocumentProvider != null) {
         cDocumentProvider.shutdown();
         cDocumentProvider = null;
      }
      super.stop(context);
   }
   
   private void addCNatures()
   {
      // Runs from start(). Only the C++ nature is tested on the RSE temporary files project; when
      // it is absent, both the C and C++ natures are added. Without that project (not made yet)
      // nothing is done, and a CoreException leaves start completing normally.
      //check if the project has the nature or not. If not, add the nature.
      try 
      {
	      IProject project = RSETempProjectManager.getRSETempFilesProject();
	      //check if the nature is present or not first.
	      if (project != null && !project.hasNature("org.eclipse.cdt.core.ccnature"))
	      {
	         // add the C and C++ natures
	         CProjectNature.addCNature(project, null);
	         CCProjectNature.addCCNature(project, null);
	      }
	  } 
      catch (CoreException e)
      {
      }
   }
   
	protected SystemMessage getPluginMessageFromID(String msgID) 
	{
     	 // Goes through the shared instance rather than this, so messages come from the
     	 // first-constructed plugin.
     	 return TPFEditorPlugin.getDefault().getPluginMessage(msgID);
	}
	
   /**
    * check if instrumented tracing is on or not
    */
   public boolean isTracingEnabled()
   {
      return isDebugging(); 
   }
   
   public static void writeTrace(String class_name, String message, int level, Thread thread)
   {
      // Needs a shared instance to exist, because getDefault returns null before any construction.
      // Note that internalWriteTrace takes thread before level.
      if (TPFEditorPlugin.getDefault().isTracingEnabled())
      {
         internalWriteTrace(class_name, message, thread, level);
      }
   }
 
	protected ResourceBundle getResourceBundle(String bundleName) 
	{
		// Always returns null for any name.
		return null;
	}
	
   /**
    * Returns the template context type registry for the editor.
    *
    * @return the template context type registry for the editor
    */
   public ContextTypeRegistry getTemplateContextRegistry() {
     // Built once on the first call and not synchronized. The fixed HLAsm context type is
     // registered before any contributed ones.
     if (_contextTypeRegistry == null) {
          _contextTypeRegistry= new ContributionContextTypeRegistry();
         _contextTypeRegistry.addContextType("com.ibm.tpf.lpex.editor.templates.hlasm");
         addContextsFromExtension(_contextTypeRegistry);
      }
     return _contextTypeRegistry;      
   }
   /**
    * Adds the context types collected from extensions of the
    * HLAsm template extension point to the given
    * registry.
    *
    * @param typeRegistry the registry to which the types should be added
    */
   private void addContextsFromExtension(ContributionContextTypeRegistry typeRegistry) {
      // Guarantees the static extension list is non-null before it is iterated.
      loadTemplateExtensions();
      Iterator iter = _templateExtensions.iterator();
      while (iter.hasNext()) {
         IHLAsmTemplateExtension extension= (IHLAsmTemplateExtension) iter.next();
         // An extension that returns null contributes no context types.
         List<String> contextList= extension.getContextTypes();
         // for each context type, add it to the registry
         if (contextList != null) {
            Iterator iter2 = contextList.iterator();
            while (iter2.hasNext()) {
               String context= (String) iter2.next();
               typeRegistry.addContextType(context);
            }
         }
      }      
   }
   /**
    * Loads registered template extensions from the extension point plugin registry. Only
    * performed one time.
    */
   private static void loadTemplateExtensions() {
      // The list is assigned before loading. If one extension fails to load, the list is still
      // non-null, so loading is never retried.
      if (_templateExtensions == null) {
         _templateExtensions = new ArrayList<IHLAsmTemplateExtension>();
         IExtensionRegistry registry = RegistryFactory.getRegistry();
         IConfigurationElement[] elements = registry.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmTemplateExtension"); //$NON-NLS-1$

         for (int i = 0; i < elements.length; i++) {
            IConfigurationElement extension = elements[i];
            // Only elements named hlasmTemplateExtension are used; any other element under the
            // point is skipped.
            if ("hlasmTemplateExtension".equals(extension.getName())) //$NON-NLS-1$
            {
               try {
                  _templateExtensions.add((IHLAsmTemplateExtension) extension.createExecutableExtension("class")); //$NON-NLS-1$
               } catch (CoreException e) {
                  // A failing extension is traced at level 225 and skipped, and the remaining ones
                  // still load.
                  writeTrace(TPFEditor.class.getName(),"Exception while loading hlasmPreferencePage extensions: " + e.getMessage(),225,Thread.currentThread());
               }
            }
         }

      }
   }    
   /**
    * Returns the template store for the editor templates.
    *
    * @return the template store for the editor templates
    */
   public TemplateStore getTemplateStore() {
      if (_templateStore == null) {
         // The context registry is built first because the store is created from it. User changes
         // are kept in the preference store under CUSTOM_TEMPLATES_KEY.
         _templateStore= new ContributionTemplateStore(getTemplateContextRegistry(), getPreferenceStore(), CUSTOM_TEMPLATES_KEY);
         try {
            _templateStore.load();
         } catch (IOException e) {
            // After a load failure the store is still kept and returned, so the load is not
            // attempted again.
            logError("Unexpected error loading template store", e); //$NON-NLS-1$
         }
      }

      return _templateStore;
   }
   
   protected void initializeImageRegistry()
   {
      // Paths are relative to the bundle root. Dialog and wizard banners are keyed by simple class
      // name, so renaming those classes changes their keys.
      String path = "icons/";
      
      putImageInRegistry(EditMacroFileDialog.class.getSimpleName(), path+"wizban/manage_macro_files.png");
      putImageInRegistry(MachineInstructionWizard.class.getSimpleName(), path+"wizban/create_machine_instr.png");
      putImageInRegistry(AbstractParameterDialog.class.getSimpleName(), path+"wizban/define_params.png");
      putImageInRegistry(ParameterOrderDialog.class.getSimpleName(), path+"wizban/order_params.png");
      putImageInRegistry(AssemblerInstructionWizard.class.getSimpleName(), path+"wizban/create_assembler_instr.png");
      putImageInRegistry(MacroInstructionWizard.class.getSimpleName(), path+"wizban/create_macro_instr.png");
      putImageInRegistry(ParameterRelationshipDialog.class.getSimpleName(), path+"wizban/param_relations.png");
      putImageInRegistry(LpexPreviewDialog.class.getSimpleName(), path+"wizban/ovr_edit_files.gif");
      
      // Content-assist icons use fixed string keys, and lookups must match them exactly.
      putImageInRegistry("SYMBOLS", path+"obj16/ordinary_obj.gif");
      putImageInRegistry("TEMPLATES", path+"obj16/template_ca.gif");
      putImageInRegistry("ASSEMBLER", path+"obj16/assembler_instr_ca.gif");
      putImageInRegistry("MACHINE", path+"obj16/machine_instr_ca.gif");
      putImageInRegistry("MACRO", path+"obj16/macro_instr_ca.gif");
      putImageInRegistry("TPF_MACRO", path+"obj16/tpf_macro_instr_ca.gif");
      putImageInRegistry("TPFDF_MACRO", path+"obj16/tpfdf_macro_instr_ca.gif");
      putImageInRegistry("SEQ_SYMBOL", path+"obj16/sequence_obj.gif");
      putImageInRegistry("SYS_VAR_SYMBOL", path+"obj16/sys_var_symbol_ca.gif");
      putImageInRegistry("VAR_SYMBOL", path+"obj16/variable_obj.gif");
      putImageInRegistry("KEYED_PARM", path+"obj16/keyword_param_ca.gif");
      putImageInRegistry("POSITIONAL_PARM", path+"obj16/positional_param_ca.gif");
   }
}
