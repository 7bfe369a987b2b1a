package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;

import org.eclipse.jface.action.Action;

public class TPFMemorySearchECBDumpAction extends Action
{

   private TPFMemoryECBDumpRendering _memoryRendering;
   /**
    * Static, so one assistant, with its dialog and search history, is shared by every instance of
    * this action. It is created from the first rendering searched.
    */
   private static TPFMemorySearchAbstractAssistant _searchAssistant;

   /**
    * Create the memory search action for the given ECB dump rendering
    */
   public TPFMemorySearchECBDumpAction(TPFMemoryECBDumpRendering rendering)
   {
      _memoryRendering = rendering;

      setText(MemoryViewsResource.action_label_MemorySearch);
      setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.memory_search"));
      setActionDefinitionId("com.ibm.tpf.memoryviews.command.searchMemory");
   }
   
   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.action.IAction#run()
    */
   public void run()
   {
      // Perform sanity check
      if (_memoryRendering == null || _memoryRendering.getMemoryBlock() == null)
         return;

      // The searching assistant is shared by all instances of this action
      // Different configurations (search history, input content, etc.) will be cached
      if (_searchAssistant == null)
         _searchAssistant = new TPFMemorySearchECBDumpAssistant(_memoryRendering);
      // Re-point the shared assistant at this rendering and its part before each open, since it
      // may have been created for another rendering.
      _searchAssistant.updateTarget(_memoryRendering, _memoryRendering.getMemoryRenderingContainer().getMemoryRenderingSite().getSite().getPart());
      _searchAssistant.getMemorySearchDialog().open();
   }
}
