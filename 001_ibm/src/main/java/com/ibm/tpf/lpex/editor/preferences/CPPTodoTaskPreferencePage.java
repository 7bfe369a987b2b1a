/*
 * Reads the CDT task tag and task priority preferences through static lookups that check the
 * instance scope first and fall back to the default scope. Tags and priorities are parallel
 * comma-separated lists, paired by position. The page itself inherits its behaviour and only
 * attaches its help context.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.preferences.RemoteCTodoTaskPreferencePage;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.cdt.internal.ui.preferences.OptionsConfigurationBlock;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.WorkingCopyManager;

public class CPPTodoTaskPreferencePage extends RemoteCTodoTaskPreferencePage {

    /**
     * Both keys live in the CDT core preference node. The tags value holds the tag names, and the
     * priorities value holds the matching priority words in the same order.
     */
    private static final OptionsConfigurationBlock.Key PREF_TODO_TASK_TAGS= new OptionsConfigurationBlock.Key("org.eclipse.cdt.core", "org.eclipse.cdt.core.taskTags");  //$NON-NLS-1$//$NON-NLS-2$
    private static final OptionsConfigurationBlock.Key PREF_TODO_TASK_PRIORITIES= new OptionsConfigurationBlock.Key("org.eclipse.cdt.core", "org.eclipse.cdt.core.taskPriorities"); //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * These static objects are shared by every static lookup in the class.
	 */
	private static WorkingCopyManager _manager = new WorkingCopyManager();
	private static final String TASK_PRIORITY_HIGH = "high"; //$NON-NLS-1$
	private static final String TASK_PRIORITY_NORMAL = "normal"; //$NON-NLS-1$
	private static final String TASK_PRIORITY_LOW = "low"; //$NON-NLS-1$
	private static IScopeContext _instanceScope = new InstanceScope();
	private static IScopeContext _defaultScope = new DefaultScope();

	
	public static String[] getTaskTags(){
		// A null instance value means no user setting exists, so the default scope is tried next.
		String taskPref = PREF_TODO_TASK_TAGS.getStoredValue(_instanceScope, _manager);
		
		if (taskPref == null){
			taskPref = PREF_TODO_TASK_TAGS.getStoredValue(_defaultScope, _manager);			
		}
		
		if (taskPref != null){
			StringTokenizer tokenizer = new StringTokenizer(taskPref, ","); //$NON-NLS-1$
			
			Vector<String> tasks = new Vector<String>();
			while (tokenizer.hasMoreTokens()){
				tasks.add(tokenizer.nextToken().trim());
			}
			
			return tasks.toArray(new String[tasks.size()]);
		}
		else{
			return new String[0];
		}
	}
	
	public static int getTaskPriority(String tag){
		String tagString = PREF_TODO_TASK_TAGS.getStoredValue(_instanceScope, _manager);
		
		if (tagString == null){
			tagString = PREF_TODO_TASK_TAGS.getStoredValue(_defaultScope, _manager);
		}		
		StringTokenizer tags = new StringTokenizer(tagString == null ? "" : tagString, ","); //$NON-NLS-1$ //$NON-NLS-2$

		String priorityString = PREF_TODO_TASK_PRIORITIES.getStoredValue(_instanceScope, _manager);
		
		if (priorityString == null){
			priorityString = PREF_TODO_TASK_PRIORITIES.getStoredValue(_defaultScope, _manager);
		}
		
		StringTokenizer priorities = new StringTokenizer(priorityString == null ? "" : priorityString, ","); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The loop stops at the end of the shorter list. An unmatched tag or an unrecognised
		// priority word yields PRIORITY_LOW.
		while (tags.hasMoreTokens() && priorities.hasMoreTokens()){
			String task = tags.nextToken();
			String priority = priorities.nextToken();
			if (task.equals(tag)){
				if (priority.equals(TASK_PRIORITY_HIGH)){
					return IMarker.PRIORITY_HIGH;
				}
				else if (priority.equals(TASK_PRIORITY_NORMAL)){
					return IMarker.PRIORITY_NORMAL;
				}
				else if (priority.equals(TASK_PRIORITY_LOW)){
					return IMarker.PRIORITY_LOW;
				}
				else{
					return IMarker.PRIORITY_LOW;
				}
			}
		}
		
		return IMarker.PRIORITY_LOW;
	}
	
	protected void setHelp() {
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(
						getControl(),
						TPFLpexEditorResources
								.getHelpResourceString("cppTasksPref"));
	}
	
    /**
     * Returns the first configured tag, or null when none are configured.
     */
    public static String getDefaultTask(){
    	String[] tasks = getTaskTags();
    	
    	if ((tasks != null) && (tasks.length != 0)){
    		return tasks[0];
    	}
  
    	return null;
    }
}
