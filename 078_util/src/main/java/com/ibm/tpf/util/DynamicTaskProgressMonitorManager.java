package com.ibm.tpf.util;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Manages multi-level progress monitoring when the exact number of subtasks
 * and work units is not known in advance.
 * 
 * A counter is maintained to keep track of how many work units were allocated
 * to this manager and how many are used up, as are subtask split amounts (a
 * stack that is filled up and collapses again) by subtasks under a given task.
 */

public class DynamicTaskProgressMonitorManager {

	// the reference to the Progress Monitor
	private IProgressMonitor monitor = null;
	
	// this is a proxy for number of 'ticks' that THIS progress monitor would be given
	private int allocated_units = 0;
	
	/**
	 * Ticks already reported to the monitor. They are always reported as increments against this
	 * running total.
	 */
	private int worked_units = 0;
	
	// used to tell the monitor where it stands
	private double percent_done = 0;
	
	/**
	 * One Integer split count per open nesting level. The product of their reciprocals is one
	 * leaf's share of the whole task.
	 */
	private Vector task_stack;
	
	// base message text
	private String message_text = "";
	
	// variables in base message? must use parameterized form of 
	// makeSubInProgressMonitor...
	private boolean message_has_sub = false;
		
	/**
	 * task_units is the total number of ticks this manager may hand to the monitor.
	 */
	public DynamicTaskProgressMonitorManager(IProgressMonitor monitor, int task_units)
	{
		this.monitor = monitor;
		this.allocated_units = task_units;
		this.task_stack = new Vector();
	}
	
	public void setMessageText(String message, boolean contains_sub_variable)
	{
		if(message != null)
		{
			this.message_text = message;
			this.message_has_sub = contains_sub_variable;
		}
		else
		{
			TPFUtilPlugin.writeTrace(this.getClass().getName(),
								 	 "Can't set monitor text message to null.",
								     50,
								     Thread.currentThread());
		}
	}
	
	public void startSubTask(String name)
	{
		if(name != null)
		{
			// this will combine the text together before sending it out...
			// just a nice little extra
			String user_message = message_has_sub ? NLS.bind(message_text, name) : message_text+name;
			
			this.monitor.subTask(user_message);
		}
		else
		{
			TPFUtilPlugin.writeTrace(this.getClass().getName(),
				 					 "Null name given on task update",
									 50,
									 Thread.currentThread());
		}
	}
	
	// declares there are SOME NUMBER of subtasks without specifying WHICH MANY
	public void update(int sub_units)
	{
		// without a positive number of subtasks, give it a split of one and complete
		// it right away so the monitor does not hang
		if(sub_units > 0)
		{
			// The caller pops this level with doneTask(true) once its children are finished.
			task_stack.addElement(new Integer(sub_units));
		}
		else
		{
			// A non-positive count is treated as one subtask that completes at once.
			task_stack.addElement(new Integer(1));
			this.startSubTask("");
			this.doneTask(false);
		}
	}
	
	// the 'done' function needs a flag to tell it to 'pop' a specific subtask off or
	// to add the work of the current subtask to the progress
	public void doneTask(boolean had_children)
	{
			if(had_children)
			{
				// move onto the next sub unit in the top level todo list
				task_stack.removeElementAt(task_stack.size()-1);
			}
			// add the fraction of the current subtask to the progress
			else
			{
				double percent_done = calculateCurrentCompletionPercent();
				updateProgress(percent_done);
			}
	}
	
	// this will compute how much work there is left to do in the current branches of the stack to work on
	private double calculateCurrentCompletionPercent()
	{
		double completion = 1;
		
		for(int i = 0; i < task_stack.size(); i++)
		{
			// compute the split amount % 1/2,1/3...1/4 etc
			int next_split = ((Integer)task_stack.elementAt(i)).intValue();
			// Example: a stack of [2, 3] gives 1/2 * 1/3 = 1/6 of the task per leaf.
			double next_fraction = 1./next_split;
			// there is negligible risk of rounding error here.
			completion *= next_fraction;
		}
		
		return completion;
	}
	
	// how many of THIS monitor's work units did we use up?
	private void updateProgress(double fraction_done)
	{
		percent_done += fraction_done;
		// Example: 100 units at 0.1667 done gives 16 units. The truncated remainder is not lost,
		// because the next call computes against the cumulative fraction.
		int units_done = (int)(allocated_units*percent_done);
		int increment = units_done - worked_units;
		// Only positive increments are sent, so the monitor never receives zero or negative work.
		if(increment > 0)
		{
			monitor.worked(increment);
			worked_units += increment;
		}
		
	}
	
	public void finishAll()
	{
		task_stack.clear();
		// check and see if we missed something here...
		int increment = allocated_units - worked_units;
		if(increment > 0)
		{
			monitor.worked(increment);
			worked_units += increment;
		}
	}
	
	public boolean isCancelled()
	{
		return monitor.isCanceled();
	}
}
