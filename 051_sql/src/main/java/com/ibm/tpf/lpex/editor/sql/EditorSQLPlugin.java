package com.ibm.tpf.lpex.editor.sql;

import com.ibm.tpf.lpex.editor.sql.outline.HLAsmSqlCategory;
import com.ibm.tpf.lpex.editor.sql.outline.HLAsmSqlItem;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the SQL editor support; keeps the shared instance and
 * registers the outline images.
 */
@SuppressWarnings({"unchecked", "restriction"})
public class EditorSQLPlugin extends SystemBasePlugin
{

	// The ID of the plug-in
	public static final String PLUGIN_ID = "com.ibm.tpf.lpex.editor.sql"; //$NON-NLS-1$
	
	// The shared plug-in instance
	private static EditorSQLPlugin plugin;
	
	
		



	/**
	 * Constructor
	 */
	public EditorSQLPlugin()
	{
		super();
	}

	/**
	 * Starts the plug-in and remembers the shared instance
	 * 
	 * @param context  OSGi bundle context
	 * @exception Exception  when starting goes wrong
	 */
	@Override
    public void start(BundleContext context) throws Exception
	{
		super.start(context);
		
		// Set only after super.start returns, so getDefault never hands out an instance whose base
		// plug-in has not started yet.
		plugin = this;		
	}

	/**
	 * Clears the shared instance and stops the plug-in
	 * 
	 * @param context  OSGi bundle context
	 * @exception Exception  when stopping goes wrong
	 */
	@Override
    public void stop(BundleContext context) throws Exception
	{
		
		// Cleared before super.stop, so callers of getDefault get null rather than a plug-in that
		// is being stopped.
		plugin = null;		
		super.stop(context);
	}

	/**
	 * Returns the shared plug-in instance
	 */
	public static EditorSQLPlugin getDefault()
	{
		// Null before start and after stop.
		return plugin;
	}
	
	
	/**
	 * Registers the images of the SQL outline nodes.
	 */
    protected void initializeImageRegistry()
	{			
		String iconPath = "icons/"; //$NON-NLS-1$
		
		// Images are keyed by the simple class name of each outline node class, so renaming one of
		// these classes changes its registry key.
		putImageInRegistry(HLAsmSqlCategory.class.getSimpleName(), iconPath + "obj16/sql_category.gif"); //$NON-NLS-1$
		putImageInRegistry(HLAsmSqlItem.class.getSimpleName(), iconPath + "obj16/sql_item.gif"); //$NON-NLS-1$
	}
	
}
