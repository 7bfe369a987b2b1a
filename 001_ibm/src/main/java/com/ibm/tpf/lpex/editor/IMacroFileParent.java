/*
 * Callbacks that a host gives to a MacroFileComposite: its validity flag, the browse area and
 * validators for a file name field, saved dialog history, checks on a file name (existing,
 * permission problem, line width), file creation, import and upload, OK and cancel handling, and
 * an XML serializer.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.IFileLocator;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.wizards.general.NewImportWizard;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * These are the methods needed be implemented by any class that wants to use
 * a MacroFileComposite.
 *
 */
public interface IMacroFileParent 
{
	public void setValid(boolean valid);
	public boolean isValid();

	public BrowseAreaManager getBrowseAreaManager(Text fileNameField, Button browseDrivesButton, BrowseValidator validator, MacroFileComposite macroFileComposite, ViewerFilter filter);
	public BrowseValidator getBrowseValidator(int type);

	/**
	 * Dialog history is looked up by a text key; saving takes the settings object, a text key and
	 * the filter paths.
	 */
	public String[] getDialogSettings(String text);
	public void saveDialogItems(IDialogSettings settings, String text, String[] filterPath);

	public boolean handles(String text);
	public boolean isExisting(String fileName);
	public NewImportWizard getNewImportWizard(boolean any);
	public boolean isFilePermissionProblem(String fileName);
	public IFileLocator getFileLocator();
	public File createFile(String remoteFileName);
	public void handleUpload(String newName);
	public void cancelPressed();
	public int getLineWidth(String fileName);
	public void okPressed();
	public String getImportedFile(FileObject file);
	public String getFileNameWithConnection(String fileName);
	/**
	 * The caller supplies both the output stream and the format the serializer is built with.
	 */
	public XMLSerializer getXMLSerializer(FileOutputStream out, OutputFormat format);
	public String validate(String newText);
}
