/*
 * Lays out GCC's general compile preferences: a file management group holding the output file
 * name, include path and system include path, and a preprocessor group holding the define macros.
 * Each text field is registered under the key that GCCRemoteCompileGeneralOptionsObject reads back
 * and turns into -o, -I, -isystem and -D options. The object code control group, the source code
 * control group and the button list stay empty, and no validator is supplied.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.gcc;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralValidator;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class GCCRemoteCompileGeneralPreferenceTab
	extends AbstractRemoteCompileGeneralPreferenceTab
{		
		
	public GCCRemoteCompileGeneralPreferenceTab(GCCRemoteCompileComposite remoteCompileComposite, String id)
	{
		super(remoteCompileComposite, id);
	}

	/**
	 * File management group.
	 */
	protected void createFileManagementGroup(Composite parent)
	{
		// Four columns make up each row: a label, a text field spanning two columns and a browse
		// button.
		Group fileManagementGroup = CommonControls.createGroup(parent, TPFCoreAccessor
				.getString("RemoteCompileGeneralPreferenceTab.File_Management_2"), 4); //$NON-NLS-1$
		
		//Output Filename
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Output_filename__3")); //$NON-NLS-1$
		outputFileNameText = CommonControls.createTextField(fileManagementGroup, 2);
		// Each field gets a two-slot array with Boolean false in the first slot and null in the
		// second, and it is registered together with the field under its persistence key.
		array_outputFileNameText = new Object[2];
		array_outputFileNameText[0] = new Boolean(false);
		// The key must match the one GCCRemoteCompileGeneralOptionsObject uses; otherwise the
		// stored value is neither reloaded into outputFileName nor emitted after -o.
		addWithArrayToList("Compile_Text_Output_Filename", outputFileNameText, array_outputFileNameText); //$NON-NLS-1$
		outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);
		
		// Include path 
		CommonControls.createLabel(fileManagementGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Include_path__5")); //$NON-NLS-1$ 
		includePathText = CommonControls.createTextField(fileManagementGroup, 2);
		array_includePathText = new Object[2];
		array_includePathText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_Include_Path", includePathText, array_includePathText); //$NON-NLS-1$
		includePathBrowseButton = createBrowseButton(fileManagementGroup);
		
		// System include path 
		CommonControls.createLabel(fileManagementGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.System_include_path__7")); //$NON-NLS-1$ 
		systemIncludePathText = CommonControls.createTextField(fileManagementGroup, 2);
		array_systemIncludePathText = new Object[2];
		array_systemIncludePathText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_System_Include_Path", systemIncludePathText, array_systemIncludePathText); //$NON-NLS-1$
		systemIncludePathBrowseButton = createBrowseButton(fileManagementGroup);

		
		// Tracing runs only when TPFCorePlugin.DEBUG is set and passes 300 along with the
		// inherited thread field.
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					              " exiting createFileManagementGroup(Composite parent)"
					              , 300, thread);
		}
	}
	
	/**
	 * Validator for this object.
	 */
	protected IRemoteCompileGeneralValidator getRemoteCompileValidator()
	{	
		// GCC provides no validator, so callers of this method get null.
		return null;
	}
	
	/**
	 * Compiler options for object code control.
	 */
	protected void createObjectCodeControlGroup(Composite parent)
	{
	}
	
	/**
	 * Preprocessor group.
	 */
	protected void createPreprocessorGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					              " entered createPreprocessorGroup(Composite parent)" 
					              , 300, thread);
		}
		
		// Three columns: the label and a text field spanning two columns, with no browse button.
		Group preprocessorGroup = CommonControls.createGroup(parent,
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Preprocessor_12"), 3); //$NON-NLS-1$
		
		// DEFINE macros
		CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DEFINE_(macros)__13")); //$NON-NLS-1$
		DEFINEMacrosText = CommonControls.createTextField(preprocessorGroup, 2); 
		array_DEFINEMacrosText = new Object[2];
		array_DEFINEMacrosText[0] = new Boolean(false);
		// When compile options are built, a non-empty value stored under this key is written after
		// -D; an empty one adds nothing.
		addWithArrayToList("Compile_Text_Define_Macros", DEFINEMacrosText, array_DEFINEMacrosText); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createPreprocessorGroup(Composite parent)"  //$NON-NLS-1$
					              , 300, thread); 
		}
	}

	/**
	 * Creates no source code control group for GCC.
	 */
	protected void createSourceCodeControlGroup(Composite parent)
	{
	}

	/**
	 * Contributes no buttons.
	 */
	protected void addButtonList()
	{
	}


}
