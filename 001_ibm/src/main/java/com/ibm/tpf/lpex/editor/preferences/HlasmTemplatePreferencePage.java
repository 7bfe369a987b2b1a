package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.lpex.core.LpexParser;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.templates.IMultipleTemplateContextParser;
import com.ibm.tpf.lpex.templates.LpexSourceViewerWrapper;
import com.ibm.tpf.lpex.templates.LpexTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * Template preference page for HLAsm templates. It shows the selected template in a read-only Lpex
 * preview, using "asm" for the viewer and the edit dialogs alike.
 */
public class HlasmTemplatePreferencePage 
extends TemplatePreferencePage {
	
	LpexSourceViewerWrapper _wrapper;

	/**
	 * Instantiates the template preference page with the plugin's
	 * preference store, template store and context type registry.
	 */
	public HlasmTemplatePreferencePage() {
		// The stores and registry are set in the constructor, before the base page builds its
		// contents from them.
		setPreferenceStore(TPFEditorPlugin.getDefault().getPreferenceStore());
		setTemplateStore(TPFEditorPlugin.getDefault().getTemplateStore());
		setContextTypeRegistry(TPFEditorPlugin.getDefault().getTemplateContextRegistry());
	}

	protected IPreferenceStore doGetPreferenceStore()
	{
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * This method creates the <code>SourceViewer</code> used to show how the
	 * current set of contents of the template will look in context.
	 */
	protected SourceViewer createViewer(Composite parent)
	{
		_wrapper =  new LpexSourceViewerWrapper(parent, null, SWT.BORDER, "asm"); //$NON-NLS-1$
		// The preview only displays the selected template and cannot be edited.
		_wrapper.setEditable(false);
		IDocument document = new Document();
		_wrapper.setDocument(document);
		
		
		return _wrapper;
	}

	/**
	 * This method causes the program to determine whether or not to show whether
	 * formatting should be done or not.  In these preferences, formatting is not
	 * done so this will be turned off.
	 */
	 protected boolean isShowFormatterSetting() 
	  {
	  	// No formatter option is offered on this page.
	  	return false;
	  }
	
	 /**
	  * Creates the dialog used to add or edit a template.
	  */
	protected Dialog createTemplateEditDialog(Template template,
			boolean edit, boolean isNameModifiable) 
	{
		return new LpexTemplateDialog(this.getShell(), template, edit, isNameModifiable, getContextTypeRegistry(), "asm"); //$NON-NLS-1$
	}
	  
	/**
	 * This function is called when the user wants to edit a template from the 
	 * preference page.  It will create a new <code>LpexTemplateDialog</code>
	 * which will be the template editing window.
	 */
	protected Template editTemplate(Template template, boolean edit, boolean isNameModifiable)
	{
		LpexTemplateDialog dialog = new LpexTemplateDialog(this.getShell(), template, edit, isNameModifiable, getContextTypeRegistry(), "asm"); //$NON-NLS-1$
		if (dialog.open() == Window.OK)
			return dialog.getTemplate();
		// Returns null when the dialog is closed without OK.
		return null;
	}
	
 	protected Control createContents(Composite parent) 
 	{
 	 	Control control = super.createContents(parent); 
 	  	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("hlasmTemplatePref")); //$NON-NLS-1$
 	  	
 	  	return control;
 	 }
 	
 	/**
 	 * This is overridden from the parent <code>TemplatePreferencePage</code>
 	 * so that the preview window for the template page can set the context
 	 * type of the template that was selected.  The context type must be
 	 * set every time because a different context type might be selected
 	 * for this template viewer.
 	 */
 	protected void updateViewerInput() 
	{
 		super.updateViewerInput();
 	 	
 	 	// The context type is set only when exactly one template is selected. With none or several
 	 	// selected, the previous context stays.
 	 	IStructuredSelection selection= (IStructuredSelection) getTableViewer().getSelection();
 	 	if (selection.size() == 1)
 	 	{
 	 		TemplatePersistenceData data= (TemplatePersistenceData) selection.getFirstElement();
 	 		Template template= data.getTemplate();
 		 			
 	 		// Only parsers that support several template contexts get the context type. Other
 	 		// parsers are left unchanged.
 	 		LpexParser parser = _wrapper.getLpexSourceViewer().getActiveLpexView().parser();
 	 		if (parser instanceof IMultipleTemplateContextParser) 
 	 		{
 	 			((IMultipleTemplateContextParser)parser).setContextType(getContextTypeRegistry().getContextType(template.getContextTypeId()));
 	 		}
 	  	}
   }
}
