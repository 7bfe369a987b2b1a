package com.ibm.tpf.merge;

import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.merge.core.MergeDialogParams;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * <p>
 * The EditorMatchingStrategy decides whether an already open merge editor
 * matches a new editor input, so that the open editor can be reused instead
 * of opening an identical one.
 * </p>
 */
public class EditorMatchingStrategy implements IEditorMatchingStrategy 
{    
    /**
     * Returns true only when the open editor holds a merge input and the new input names the same
     * output file or the same saved-session file. Every other case, including a null on either
     * side, gives false.
     */
    public boolean matches(IEditorReference editorRef, IEditorInput input) {
        
        IEditorInput editorInput = null;
        try {
            editorInput = editorRef.getEditorInput();
        } catch (PartInitException e) {
            // If the reference cannot supply its input, editorInput stays null and the editor is
            // never matched.
            e.printStackTrace();
        }                
        
        if (editorInput == null) {
            return false;
        }
        
        if (input == null) {
            return false;
        }

        // MEditorInputs are the only ones we care about here
        if (!(editorInput instanceof MEditorInput)) {
            return false;
        }

        // now compare...
        if (!(input instanceof IEditorInput)) {
            return false;
        }
        
        MEditorInput compareto = (MEditorInput) editorInput;
        
        if (!(input instanceof MEditorInput)) {     // if that was not a MEditorInput..            
            // equals is called on this value below, so it must not be null for inputs that are not
            // file inputs.
            String inputUNCPath = "";
            // if it was a FILE editor input.. we can compare it.
            if (input instanceof FileEditorInput) {
                IFile file = ((FileEditorInput) input).getFile();
                // The workspace file is turned into its connection UNC name so that it can be
                // compared with the session path, which is held as UNC.
                inputUNCPath = RSETempProjectManager.getConnectionPathRepresentation(file).getUNCName();
            } 

            // now, if the user set Save Session and the filenames match, merge editor will be reused
            if (compareto.getTPFMerge() != null 
                    && compareto.getTPFMerge().getMergeDialogParms() != null
                    && compareto.getTPFMerge().getMergeDialogParms().isSaveMergeSession()
                    && inputUNCPath.equals(compareto.getTPFMerge().getMergeDialogParms().getSaveSessionFileUNCPath()))
            {                
                // A plain file reuses the merge editor only when session saving is on and the file
                // is that editor's session file.
                return true;
            }
            
        } else {
                  
 
            //-----------------------------------------------------------
            //   special reuse attributes are  Save Session  or  Output File
            //   if compare to or input has either of those depending if this 
            //   is 'shell editor' or memory editor, then that will determine
            //   if the editor should be reused when user has already launched a merge on the same file
            //-----------------------------------------------------------
            MergeDialogParams mergeDialogParmsRef = null;
            // Either side may have no merge params. Then neither rule below applies and the result
            // is false.
            MergeDialogParams mergeDialogParmsInput = null;

            if (compareto.getTPFMerge() != null 
                    && compareto.getTPFMerge().getMergeDialogParms() != null)  {
                mergeDialogParmsRef = compareto.getTPFMerge().getMergeDialogParms();
            }
            if (((MEditorInput)input).getTPFMerge() != null 
                    && ((MEditorInput)input).getTPFMerge().getMergeDialogParms() != null)    {            
                mergeDialogParmsInput = ((MEditorInput)input).getTPFMerge().getMergeDialogParms();
            }
            
            if (mergeDialogParmsRef != null && mergeDialogParmsInput != null) {
                // if we have the same output file - we want to reuse the editor because the same
                // ouput file is being overwritten
                if (mergeDialogParmsRef.getOutputUNCPath() != null 
                        && mergeDialogParmsInput.getOutputUNCPath() != null
                        && mergeDialogParmsRef.getOutputUNCPath().equals(mergeDialogParmsInput.getOutputUNCPath()))
                {                
                    // Output paths are checked first, so equal outputs match even when the session
                    // settings differ.
                    return true;
                } else if (mergeDialogParmsRef.isSaveMergeSession() 
                           && mergeDialogParmsInput.isSaveMergeSession() 
                           && mergeDialogParmsRef.getSaveSessionFileUNCPath() != null
                           && mergeDialogParmsInput.getSaveSessionFileUNCPath() != null 
                           && mergeDialogParmsRef.getSaveSessionFileUNCPath()
                           .equals(mergeDialogParmsInput.getSaveSessionFileUNCPath()))
                {                
                    // Session files count only when both sides save the session and both paths are
                    // set.
                    return true;
                }               
            }
        }
        
        return false;


    }
}
