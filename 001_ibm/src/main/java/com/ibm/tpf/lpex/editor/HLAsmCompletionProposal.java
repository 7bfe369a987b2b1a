/*
 * Wraps another content-assist completion proposal, passing through its display string, image,
 * extra info and context information, and adding editing steps around apply. Before the wrapped
 * proposal runs, apply can set an undo checkpoint with autoCheck off, clear the view's fields
 * setting, and delete the elements that follow the current one up to a target element. Afterwards
 * it can delete one given element and clear the column-72 continuation character on the preceding
 * non-show line. It then sets a closing checkpoint and restores both settings. The setters
 * configure these steps and take effect on the next call to apply.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.swt.graphics.Image;

public class HLAsmCompletionProposal implements ICompletionProposal
{
   private ICompletionProposal _proposal;
   /**
    * -1 means no element is deleted after the wrapped proposal is applied.
    */
   private int _elementToDelete = -1;
   private boolean _checkForPreviousContinuation;
   private boolean _handleUndo = true;
   private boolean _handleMargins = true;
   /**
    * Zero by default, which skips the deletion of extra elements before the proposal is applied.
    */
   private int _deleteToElement;
   
   public HLAsmCompletionProposal(ICompletionProposal proposal, boolean checkForPreviousContinuation)
   {
      _proposal = proposal;
      _checkForPreviousContinuation = checkForPreviousContinuation;
   }
   
   public void apply(LpexTextViewer textViewer)
   {
      LpexView view = textViewer.getActiveLpexView();
      // Read before any change so that autoCheck is turned back on at the end only if it was on to
      // begin with.
      boolean autoCheck = view.queryOn("autoCheck");
      
      if (_handleUndo)
      {
         if (autoCheck)
         {
            view.doDefaultCommand("set autoCheck off");
         }
         // With automatic checkpoints off, this checkpoint and the one after the edits bracket
         // everything apply changes, so the changes can be undone together.
         view.doDefaultCommand("undo check");
      }
      //DO THIS BEFORE SET FIELDS
      String fields = view.query("fields");
      if (_handleMargins)
      {
         // Clears the view's fields setting for the duration of the edit; the value saved just
         // above is restored at the end.
         view.doDefaultCommand("set fields");
      }
      
      // if proposal is multi-line, remove all but first element
      if (_deleteToElement > 0)
      {
         // The bound is fixed, so this deletes (_deleteToElement - currentElement) times, each
         // time at the element after the current one. For example, current 5 and target 8 gives three deletes.
         int firstExtraElement = view.currentElement() + 1;
         for (int i = firstExtraElement; i <= _deleteToElement; i++)
         {
            textViewer.getActiveLpexView().doDefaultCommand(new LpexDocumentLocation(firstExtraElement,1), "delete");
         }
      }
      
      // The wrapped proposal inserts its text only after the extra elements have been removed.
      _proposal.apply(textViewer);
      
      if (_elementToDelete != -1)
      {
         textViewer.getActiveLpexView().doDefaultCommand(new LpexDocumentLocation(_elementToDelete,1), "delete");
         if (_checkForPreviousContinuation)
         {
         int i = _elementToDelete - 1;
         // skip show elements to find the previous document line, then
         // remove its continuation character in column 72
         while (textViewer.getActiveLpexView().show(i))
         {
            i--;
         }
         
         int previousElement = i;
         String lineText = textViewer.getActiveLpexView().elementText(i);
         // Index 71 is column 72, the continuation column; a blank there, or a line shorter than
         // 72 characters, leaves the line alone.
         if (lineText != null && lineText.length() > 71)
         {
            if (!Character.isWhitespace(lineText.charAt(71)))
            {
               if (lineText.length() > 72)
               {
                  // When the text runs past column 72, only column 72 is overwritten with a blank,
                  // so the later columns keep their positions.
                  textViewer.getActiveLpexView().doDefaultCommand(new LpexDocumentLocation(previousElement,72), "replaceText  ");
               }
               else
               {
                  // When column 72 is the last character, the scan from index 70 moves left over
                  // blanks to the last non-blank, and deletion starts just after it, removing the
                  // trailing blanks and the continuation character. For example, a last non-blank
                  // at index 60 (column 61) starts the delete at column 62.
                  int whitespaceLocation = 70;
                 

                  while (whitespaceLocation > 0 && Character.isWhitespace(lineText.charAt(whitespaceLocation)))
                  {
                     whitespaceLocation--;
                  }
                  textViewer.getActiveLpexView().doDefaultCommand(new LpexDocumentLocation(previousElement,whitespaceLocation + 2), "deleteText " + (72 - whitespaceLocation));
               }
            }
            
            
         }
         
         }
      }
      if (_handleUndo)
      {
         // Closes the undo bracket opened before the edits; autoCheck is switched back on only if
         // it was on at the start.
         view.doDefaultCommand("undo check");
         if (autoCheck)
         {
            view.doDefaultCommand("set autoCheck on");
         }
      }
      // restore the fields saved above
      if (_handleMargins && fields != null)
         view.doDefaultCommand("set fields " + fields);
   } 
   
   public String getAdditionalProposalInfo()
   {
      return _proposal.getAdditionalProposalInfo();
   }

   public IContextInformation getContextInformation()
   {
      return _proposal.getContextInformation();
   }

   public String getDisplayString()
   {
      return _proposal.getDisplayString();
   }

   public Image getImage()
   {
      return _proposal.getImage();
   }

   public void setElementToDelete(int elementToDelete)
   {
      _elementToDelete = elementToDelete;
   }
   
   public void setHandleUndo(boolean value)
   {
      _handleUndo = value;
   }

   public void setHandleMargins(boolean value)
   {
      _handleMargins = value;
   }
   
   public void setDeleteToElement(int deleteToElement)
   {
      _deleteToElement = deleteToElement;
   }
}
