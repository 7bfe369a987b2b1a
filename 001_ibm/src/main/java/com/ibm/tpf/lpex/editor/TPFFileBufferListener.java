/*
 * Tracks the file buffers whose location equals the editor's workspace file and closes the editor
 * when that file is deleted. Every callback first filters through bufferValid. Creation and state
 * events add a buffer, and disposal removes it.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextEditor;

import java.util.Vector;

import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.IFileBufferListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

public class TPFFileBufferListener implements IFileBufferListener
{

   private LpexTextEditor _editor;
   /**
    * bufferCreated adds without a contains check, so the same buffer can appear twice.
    */
   private Vector<IFileBuffer> buffers = new Vector<IFileBuffer>();

   public TPFFileBufferListener(LpexTextEditor editor)
   {
      _editor = editor;
   }

   public void bufferContentAboutToBeReplaced(IFileBuffer buffer)
   {
      return;
   }

   public void bufferContentReplaced(IFileBuffer buffer)
   {
      return;
   }

   public void bufferCreated(IFileBuffer buffer)
   {

      if (bufferValid(buffer))
         buffers.add(buffer);
      return;
   }
   
   /**
    * True only for non-null buffer and editor, an IFileEditorInput, and a file full path equal to
    * the buffer location. Any other input makes every callback a no-op.
    */
   private boolean bufferValid(IFileBuffer buffer)
   {
      if (buffer != null && _editor != null)
      {
         IEditorInput input = _editor.getEditorInput();
         if (input instanceof IFileEditorInput)
         {
            IFile file = ((IFileEditorInput) input).getFile();
            if (file.getFullPath().equals(buffer.getLocation()))
               return true;
         }
      }
      return false;
   }

   public void bufferDisposed(IFileBuffer buffer)
   {

      if (bufferValid(buffer))
         buffers.remove(buffer);
      return;
   }

   /**
    * This and the next three callbacks add a matching buffer only if it is not listed yet, and
    * ignore the event details.
    */
   public void dirtyStateChanged(IFileBuffer buffer, boolean isDirty)
   {
      if (bufferValid(buffer))
         if (!buffers.contains(buffer))
         {
            buffers.add(buffer);
         }
      return;
   }

   public void stateChangeFailed(IFileBuffer buffer)
   {
      if (bufferValid(buffer))
         if (!buffers.contains(buffer))
         {
            buffers.add(buffer);
         }
      return;
   }

   public void stateChanging(IFileBuffer buffer)
   {
      if (bufferValid(buffer))
         if (!buffers.contains(buffer))
         {
            buffers.add(buffer);
         }
      return;
   }

   public void stateValidationChanged(IFileBuffer buffer, boolean isStateValidated)
   {
      if (bufferValid(buffer))
         if (!buffers.contains(buffer))
         {
            buffers.add(buffer);
         }
      return;
   }

   /**
    * With an empty list the editor closes at once with false passed to close. Otherwise each entry
    * at the deleted location is removed.
    */
   public void underlyingFileDeleted(IFileBuffer buffer)
   {
      if (bufferValid(buffer))
      {
         if (_editor != null && buffers.size() == 0)
         {
            _editor.close(false);
         }
         else if (_editor != null)
         {
            for(int i = 0; i < buffers.size(); i++)
               if ( buffers.elementAt(i).getLocation().equals(buffer.getLocation()) )
               {
                  // Size is checked before removal. With two entries at that location, the first
                  // pass only removes one, and the second, now alone, closes the editor.
                  if (buffers.size() == 1)
                     _editor.close(false);
                  buffers.remove(i);
                  // Steps back so the entry shifted into slot i is not skipped.
                  i--;
               }
         }
      }
      return;
   }

   public void underlyingFileMoved(IFileBuffer buffer, IPath path)
   {
      return;
   }
}
