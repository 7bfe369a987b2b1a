package com.ibm.tpf.system.codecoverage.util;

import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * Tests whether the file in the active editor has a paired LTE file,
 * which enables the change source file action
 */
public class CodeCoveragePropertyTester extends PropertyTester
{
    /**
     * Per present contract for class <em>PropertyTester</em>
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, 
     *                                                        java.lang.String, 
     *                                                        java.lang.Object[], 
     *                                                        java.lang.Object)
     */
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        try
        {
            // we are testing custom property to determine whether to expose 
            // the change source file action
            final String LTE = "LTEFileKey"; //$NON-NLS-1$
            
            // Only the "LTEFileKey" property is answered. Any other property tests false, and args
            // and expectedValue are ignored.
            final boolean bTestingChangeSourceFileAction = property.equals(LTE);
            if (bTestingChangeSourceFileAction == false)
            {
                return false;
            }

            return ChangeSourceFileTester();
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * @return if the selected editor contains a remote LTE file, ie a CC analysis exists
     */
    private boolean ChangeSourceFileTester()
    {
        try
        {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            
            // only text editors qualify
            boolean isValidEditor = page.getActivePart() instanceof LpexAbstractDecoratedTextEditor;
            // LPEX editors are checked first, then other decorated text editors. Any other active
            // part, such as a view, disables the action.
            if (!isValidEditor)
            {
                isValidEditor = page.getActivePart() instanceof AbstractDecoratedTextEditor;
            }
            
            if (!isValidEditor)
            {
                return false;
            }
            
            // A non-file editor input throws ClassCastException, which is caught below and gives
            // false.
            FileEditorInput editorInput = (FileEditorInput)page.getActiveEditor().getEditorInput();
            IFile file = editorInput.getFile();

            // check if the paired LTE file is set (only set when a code coverage analysis
            // is performed on the file
            String codeCoverageSessionFile = file.getPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", "LTEFileKey")); //$NON-NLS-1$ //$NON-NLS-2$
            // Null means the file was never analysed. Empty is what the change-source action
            // leaves on a file it moved away from, so both count as no analysis.
            boolean isChangeSourceFile = (codeCoverageSessionFile != null && codeCoverageSessionFile.length() > 0);
            
            if (!isChangeSourceFile)
            {
            	return false;
            }
    		
        	return true;
        }
        catch (Exception e)
        {
        }

        // Reached only when an exception was thrown above.
        return false;
    }
}
