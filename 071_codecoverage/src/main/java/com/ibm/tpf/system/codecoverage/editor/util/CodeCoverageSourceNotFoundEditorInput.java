/*
 * Editor input for a coverage source that could not be found. It carries the source name, lookup
 * director, launch configuration working copy and LTE file key that the not-found editor needs to
 * retry the lookup and save the result. Equality and hashing use only the source name, so two
 * inputs for the same name count as the same input whatever their director or key. It reports that
 * it does not exist and offers no persistable element, so it is not restored across sessions.
 */
package com.ibm.tpf.system.codecoverage.editor.util;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class CodeCoverageSourceNotFoundEditorInput extends PlatformObject implements IEditorInput {

   /**
    * The name shown by getName and used by the editor as the lookup key.
    */
   private String sourceName;
   private ISourceLookupDirector lookupDirector;
   private ILaunchConfigurationWorkingCopy workingCopy;
   private String LTEFileKey;

   public CodeCoverageSourceNotFoundEditorInput(String sourceName, ISourceLookupDirector lookupDirector, ILaunchConfigurationWorkingCopy workingCopy, String LTEFileKey)
   {
      this.sourceName = sourceName;
      this.lookupDirector = lookupDirector;
      this.workingCopy = workingCopy;
      this.LTEFileKey = LTEFileKey;
   }
   /**
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object o)
   {
      boolean result = false;
      if (o == this)
      {
         result = true;
      }
      else if (o instanceof CodeCoverageSourceNotFoundEditorInput)
      {
         CodeCoverageSourceNotFoundEditorInput other = (CodeCoverageSourceNotFoundEditorInput) o;
         // Director, working copy and file key are ignored, matching hashCode, which also uses
         // only the name.
         if (other.sourceName.equals(this.sourceName))
         {
            result = true;
         }
      }
      return result;
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // A null name hashes to 0.
      return sourceName == null ? 0 : sourceName.hashCode();
   }

   /**
    * @see org.eclipse.ui.IEditorInput#exists()
    */
   public boolean exists()
   {
      // The input never claims a backing resource exists.
      return false;
   }

   /**
    * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
    */
   public ImageDescriptor getImageDescriptor()
   {
      return ImageDescriptor.getMissingImageDescriptor();
   }

   /**
    * @see org.eclipse.ui.IEditorInput#getName()
    */
   public String getName()
   {
      return sourceName;
   }

   /**
    * @see org.eclipse.ui.IEditorInput#getPersistable()
    */
   public IPersistableElement getPersistable()
   {
      // Null tells the workbench the input cannot be saved and restored.
      return null;
   }

   /**
    * @see org.eclipse.ui.IEditorInput#getToolTipText()
    */
   public String getToolTipText()
   {
      // Binds the source name into the localized not-found message.
      return NLS.bind(EditorUtilResources.CodeCoverageSourceNotFoundEditor_text, sourceName);
   }

   /**
    * Returns the source lookup director
    *
    * @return source lookup director
    */
   public ISourceLookupDirector getSourceLookupDirector()
   {
      return lookupDirector;
   }
   
   /**
    * Returns the launch configuration working copy
    * 
    * @return launch configuration working copy
    */
   public ILaunchConfigurationWorkingCopy getLaunchConfigurationWorkingCopy(){
      return workingCopy;
   }

   /**
    * Returns the filekey into the lte service defining the file requested
    * in this editor
    * 
    * @return filekey
    */
   public String getLTEFileKey(){
      // Returned key is attached by the not-found editor as a persistent property on each source
      // file it opens.
      return LTEFileKey;
   }
}
