/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteCEditorInput (CDZ), written from its callers in
 * this project: the editor input of a local copy of a remote C/C++ file.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

public class RemoteCEditorInput extends FileEditorInput
{
	public RemoteCEditorInput(IFile file)
	{
		super(file);
	}
}
