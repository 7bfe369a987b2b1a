package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.model.Copy;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmOpenAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides utilities to work with the registered remote HLASM model providers
 * (file handled and additional search capabilities) as well as utility methods for opening a
 * remote editor and checking an already open editor.
 */
public class RemoteHlasmUtilities
{
  // registered remote HLASM model providers
  private static List<IRemoteHlasmModelProvider> _extensions;

  // last open editor result
  private static boolean _lastOpenResult;

  /**
   * Builds the provider list once, on first use, and reuses it after that. A provider whose class
   * cannot be created is logged and left out, so the list may be empty.
   */
  private static void initExtensions()
  {
    if (_extensions == null)
    {
      _extensions = new ArrayList<IRemoteHlasmModelProvider>();
      
      IExtensionRegistry reg = RegistryFactory.getRegistry();
      IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.remoteHlasmModelProvider");
  
      for (int i = 0 ; i < extensions.length; i++)
      {
        try
        {
          _extensions.add((IRemoteHlasmModelProvider) extensions[i].createExecutableExtension("class"));
        } 
        catch (Exception e)
        {
          TPFEditorPlugin.logError("Unexpected error creating HLASM model extension.", e);
        }
      }
    }
  }
  
  /**
   * True if at least one registered provider claims the file; false also when no providers are
   * registered.
   */
  public static boolean hasRemoteExtensionForFile(IFile file)
  {
    initExtensions();

    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file)) return true;  
    }    
    
    return false;
  }

  /**
   *  Search the remote model provider handling the file for a parameter. If not found, then display a message
   *  indicating we were unable to find a file to open
   * @param parameter symbol to search for
   */
  public static void searchForRemoteParameter(final String parameter, final IFile file, final LpexView lpexView)
  {
    searchForRemoteParameter(parameter, file, lpexView, null);
  }
  
  /**
   *  Search the remote model provider handling the file for a parameter. If not found, then display a message
   *  indicating we were unable to find a file to open
   * @param parameter symbol to search for
   */
  public static void searchForRemoteParameter(final String parameter, 
		                                           final IFile file, 
		                                           final LpexView lpexView,
		                                           final String usingDomains)
  {
    initExtensions();

    // Only the first provider that handles the file runs the search, because the loop breaks after
    // scheduling its job.
    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file))
      {
        final IRemoteHlasmModelProvider provider = e;
        // The search runs as a background job, so this method returns before the result is known;
        // a failure is reported later on the view's message line.
        Job remoteSearchJob = new Job(getJobString(parameter))
        {
          protected IStatus run(IProgressMonitor monitor)
          {
            boolean result = false;
            
            // null usingDomains indicates we should use the drop parameter search
            if (usingDomains == null)
            {
              result = provider.searchAndOpenRemoteUsingDropParameter(file, parameter);
            }  
            else
            {
              result = provider.searchAndOpenRemoteParameter(file, parameter, usingDomains);
            }
          	
          	if (!result)
            {
              // if we had an error, print error message            	
              displayError(lpexView, parameter);            
            }

            // OK is returned even when the search fails, since the failure has already been shown
            // in the editor rather than through the job status.
            return Status.OK_STATUS;
          }
        };

        remoteSearchJob.schedule();

        break;
      }
    }
  }
  
  public static void displayError(final LpexView lpexView, String sub)
  {
    final String message = NLS.bind(TPFLpexEditorResources.getMessage("OPEN_ERROR"), sub);

    // the view commands must run on the display thread
    Display.getDefault().syncExec(
      new Runnable()
      {
        public void run()
        {
          // display error message
          lpexView.doDefaultCommand("set messageText " + message);
          // Redraws the view so the message text set above becomes visible.
          lpexView.doDefaultCommand("screenShow view");
        }
      }
    );
  }
  
  /**
   *  Generate the remote model
   */
  public static void generateRemoteModel(IFile file, HLAsmModel model)
  {
    initExtensions();

    // Unlike the searches, every provider that handles the file is called, not just the first.
    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file))
      {
        // The lists are rebuilt from the same model for each matching provider.
        String macroList = getMacroList(model);
        String copyList = getCopyList(model);

        e.generateRemoteModel(file, copyList, macroList, e.getRemoteSearchPath(file));
      }
    }
  }
  
  /**
   *  Generate list of copy members to send to the service
   * @param model - HLASM model
   * @return - String containing copy members, with duplicates removed, separated by ';'
   */
  public static String getCopyList(HLAsmModel model)
  {
    Vector<Copy> copy = model.getCopyItems();
    HashMap<String, Object> addedItems = new HashMap<String, Object>();
    StringBuilder result = new StringBuilder();

    // A null vector gives an empty string. Names keep their first-seen order, so copies A, B, A
    // give "A;B".
    if (copy != null)
    {
      for (Copy c : copy)
      {
        if ((!addedItems.containsKey(c.getName())))
        {
          // The separator goes before every name but the first, so the result has no leading or
          // trailing ';'.
          if (result.length() > 0) result.append(';');
          result.append(c.getName());
          addedItems.put(c.getName(), c);          
        }
      }
    }

    return result.toString();
  }
  
	/**
	 * Generate list of macros to send to the service
	 * @param model - HLASM model
	 * @return - String containing macros, with duplicates removed, separated by ';'
	 */
  private static String getMacroList(HLAsmModel model)
  {
    List<Macro> macroList = model.getMacroList();
    HashMap<String, Object> addedItems = new HashMap<String, Object>();
    StringBuilder result = new StringBuilder();

    if (macroList != null)
    {
      for (Macro m : macroList)
      {
        // Internal macros are left out, so macros X, internal Y, X give "X".
        if ((!m.isInternal()) && (!addedItems.containsKey(m.getName())))
        {
          if (result.length() > 0) result.append(';');
          result.append(m.getName());
          addedItems.put(m.getName(), m);          
        }
      }
    }

    return result.toString();
  }
  
  /**
   *  Clean up the remote model
   */
  public static void cleanupRemoteModel(IFile file)
  {
    initExtensions();

    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file))
      {
        e.cleanupRemoteModel(file);
      }
    }
  }
  
  /**
   *  Search the remote model provider handling the file for a copy file
   * @param label Copy name to search for
   * @param lpexView LpexView we are working with
   * @param file - file containing copy
   */
  public static void searchForHLAsmCopy(final String label, final LpexView lpexView, final IFile file)
  {
    initExtensions();

    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file))
      {
        final IRemoteHlasmModelProvider provider = e;
        Job remoteSearchJob = new Job(getJobString(label))
        {
          protected IStatus run(IProgressMonitor monitor)
          {
          	if (!provider.searchAndOpenHlasmCopy(label, file))
          	{
          		displayError(lpexView, label);
            }

            return Status.OK_STATUS;
          }
        };

        remoteSearchJob.schedule();
        break;
      }
    }
  }
  
  private static String getJobString(String sub)
  {
	  // The symbol is bound into the HLASM_OPEN message, which becomes the job name.
	  String message = TPFLpexEditorResources.getMessage("HLASM_OPEN");
	  return NLS.bind(message, sub);
  }
  
  /**
   *  Search the remote model provider handling the file for a macro
   * @param macro - Macro name to search for
   * @param file - file containing macro
   * @param lpexView LpexView we are working with
   */
  public static void searchForRemoteMacro(final String macro, 
                                          final IFile file, 
                                          final LpexView lpexView)
  {
    initExtensions();

    for (IRemoteHlasmModelProvider e : _extensions)
    {
      if (e.isFileHandled(file))
      {
        final IRemoteHlasmModelProvider provider = e;
        Job remoteSearchJob = new Job(getJobString(macro))
        {
          protected IStatus run(IProgressMonitor monitor)
          {
            if (!provider.searchAndOpenHlasmMacro(macro, file))
            {
              displayError(lpexView, macro);
            }

            return Status.OK_STATUS;
          }
        };

        remoteSearchJob.schedule();

        break;
      }
    }
  }

  /**
   *  Jump to editor location
   * @param editor - LpexTextEditor for editor to jump to location
   * @param lineNo - line number that is to be jumped to
   * @param columnNo - column number to jump to
   * @param length - length
   */
  public static void jumpToLocationOrMacroDefinition(LpexTextEditor editor, int lineNo, int columnNo, int length)
  {
    LpexView view = editor.getActiveLpexView(); 

    if (view != null)
    {     
      // seq is a 1-based element index; elements() is the last valid one.
      int seq = 1;
      
      // A positive line number is mapped to its element. Otherwise the scan stops at the first
      // element carrying the asmMacroN class.
      if (lineNo > 0)
        seq = view.elementOfLine(lineNo);
      else
      {
        long macroClass = view.classMask("asmMacroN");

        while ((seq <= view.elements()) && ((view.elementClasses(seq) & macroClass) == 0)) seq++;  
      }
      
      // When no such element exists, seq ends at elements() + 1 and nothing is revealed.
      if (seq <= view.elements())
      {
        // Without a column, the cursor goes to the start of the second field: skip the first
        // token, then the blanks after it. For "LABEL    MVC X,Y" the loops stop at index 9 and
        // the +1 gives column 10, the 'M'. A line starting with a blank lands on its first token
        // instead.
        if (columnNo < 1) 
        {
          columnNo = 0;

          String lineText = view.elementText(seq);

          while ( (columnNo < lineText.length()) && (!Character.isWhitespace(lineText.charAt(columnNo)))) columnNo++;

          while ( (columnNo < lineText.length()) && (Character.isWhitespace(lineText.charAt(columnNo)))) columnNo++;
          
          // Converts the 0-based string index to the 1-based column the location expects.
          columnNo++;
        }
        
        HlasmOpenAction.revealLocation(view, new LpexDocumentLocation(seq, columnNo), length);
        // Centres the revealed line, then repaints so the move is shown.
        view.doDefaultCommand("action scrollCenter");
        view.doDefaultCommand("screenShow view");
      }     
    }
  }
  
  /**
   * Opens the remote file through its local copy. A cached copy that exists is opened directly;
   * otherwise the file is opened through the remote object and its timestamp is recorded for later
   * cache checks.
   */
  public static void open(ISystemEditableRemoteObject editable, IRemoteHlasmModelProvider provider)
  {
    final IFile localResource = editable.getLocalResource(); 
     
    // register the local file with the editor before it is opened
    TPFEditor.register(localResource);
    
    // blocking
    Display.getDefault().syncExec(
      new Runnable()
      {
        public void run()
        {
          if ( (localResource != null) && localResource.exists() &&  provider.isFileCached(editable))
          {
            try
            {
              editable.openEditor();
            }
            catch (Exception e)
            {
            	// Open failures are logged and not passed on to the caller.
            	TPFEditorPlugin.logError("Unexpected error opening " + editable.getAbsolutePath(), e);
            }
          }
          else
          {
            editable.open(RSEUIPlugin.getActiveWorkbenchShell(), editable.isReadOnly());
            provider.setFilestamp(editable);
          }   
        }
      }
    );
  }
  
  /**
   *  Check an open LPEX editor for the remote object for the given parameter or macro.
   * @param value symbol to search for
   * @param parameter true to search for a parameter, false to search for a macro
   */
  public static boolean checkIfOpen(ISystemEditableRemoteObject editable, String value, boolean parameter)
  {
    IEditorPart part = editable.getEditorPart();

    _lastOpenResult = true;

    if (part instanceof LpexTextEditor)
    {
      _lastOpenResult = checkEditor((LpexTextEditor) part, value, parameter);
    }
    else
    {
      // look through the pages of the active window for an editor on the local file
      IWorkbenchPage[] pages = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPages();

      if (pages != null)
      {
        IFile file = editable.getLocalResource();

        for (int i = 0; i < pages.length; i++)
        {
          IEditorPart[] editors = pages[i].getEditors();

          if (editors != null)
          {
            for (int j = 0; j < editors.length; j++)
            {
              if (editors[j] instanceof LpexTextEditor)
              {
                IEditorInput input = ((LpexTextEditor) editors[j]).getEditorInput();

                if (input instanceof IFileEditorInput)
                {
                  IFile eFile = ((IFileEditorInput) input).getFile();

                  // When several editors show the same file, each one is searched and the last
                  // result wins.
                  if (eFile.equals(file))
                  {
                    _lastOpenResult = checkEditor((LpexTextEditor) editors[j], value, parameter);
                  }
                }
              }
            }
          }
        }
      }
    }

    return _lastOpenResult;
  }
  
  /**
   * Returns true when the view is missing or disposed, which matches the default used when no
   * editor is found.
   */
  public static boolean checkEditor(LpexTextEditor editor, String value, boolean parameter)
  {
    LpexView view = editor.getActiveLpexView();

    if ( (view != null) && !view.isDisposed())
    {
      if (parameter) 
      {
        return HlasmOpenAction.searchLocalParameter(view, value);
      }
      else
      {
        return HlasmOpenAction.searchLocalMacro(view, value);
      }
    }

    return true;
  }

  /**
   * False until checkIfOpen has run; after that, its latest result.
   */
  public static boolean getLastOpenResult()
  {
    return _lastOpenResult;
  }
  
  /**
   *  Method to return the editor associated with a specific LpexView
   */
  public static LpexTextEditor getEditor(LpexView lpexView)
  {
    LpexParser parser = lpexView.parser();

    if (parser instanceof TPFHLAsmParserExtended)
    {
      return ((TPFHLAsmParserExtended) parser).getEditor();
    }

    return null;
  }
}
