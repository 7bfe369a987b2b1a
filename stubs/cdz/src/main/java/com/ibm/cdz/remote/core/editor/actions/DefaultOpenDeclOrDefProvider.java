/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.DefaultOpenDeclOrDefProvider (CDZ), written
 * from its callers in this project: finds a name among the elements of the file's working copy
 * (or of the file as saved): for the definition a function defined with that name, else any
 * element with that name (a declaration first when the declaration is asked for).
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.part.FileEditorInput;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

public class DefaultOpenDeclOrDefProvider implements IOpenDeclOrDefProvider
{
	public ResourceLocation search(IRemoteEditor editor, IFile file, String name, int offset, int length, boolean definition, IProgressMonitor monitor)
	{
		if (file == null || name == null)
			return null;
		ITranslationUnit unit = CDZUtility.getWorkingCopyManager().getWorkingCopy(new FileEditorInput(file));
		if (unit == null)
			unit = CoreModel.getDefault().create(file);
		if (unit == null)
			return null;
		try
		{
			ICElement found = null;
			for (ICElement e : unit.getChildren())
			{
				if (!name.equals(e.getElementName()) || e.getElementType() == ICElement.C_INCLUDE)
					continue;
				boolean isDefinition = e.getElementType() == ICElement.C_FUNCTION || e.getElementType() == ICElement.C_STRUCT || e.getElementType() == ICElement.C_VARIABLE || e.getElementType() == ICElement.C_MACRO;
				if (found == null || definition == isDefinition)
					found = e;
				if (definition == isDefinition)
					break;
			}
			if (!(found instanceof ISourceReference))
				return null;
			ISourceRange range = ((ISourceReference)found).getSourceRange();
			return new ResourceLocation(file, file.getLocation() == null ? file.getName() : file.getLocation().toOSString(), range.getIdStartPos(), range.getIdLength());
		}
		catch (CModelException e)
		{
			return null;
		}
	}
}
