package com.ibm.tpf.util;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Spreads a fixed number of progress-bar ticks over nested tasks. Each stack entry is the number
 * of equal parts the level above it is split into, so a finished leaf task adds the product of 1/n
 * over the whole stack.
 */
public class DynamicTaskProgressMonitorManager {

	private IProgressMonitor monitor;

	/**
	 * Total ticks for the whole job. worked_units counts ticks already reported, and percent_done
	 * is the accumulated fraction, where 1.0 means all ticks.
	 */
	private int allocated_units;

	private int worked_units = 0;

	private double percent_done = 0.0;

	/**
	 * Holds one Integer part count per open task level, outermost first.
	 */
	private Vector task_stack;

	private String message_text = "";

	private boolean message_has_sub = false;

	/**
	 * Constructor for a dynamic progress monitor.
	 * 
	 * @param monitor the monitor to drive
	 * @param task_units the number of task_units being dealt with (ticks in the
	 * progress bar)
	 */
	public DynamicTaskProgressMonitorManager(IProgressMonitor monitor, int task_units) {
		this.monitor = monitor;
		allocated_units = task_units;

		task_stack = new Vector();
	}

	/**
	 * Sets the pattern to be used to update the progress monitor.
	 * 
	 * @param message the text to be sent to the user
	 * @param contains_sub_variable true if the inputed message has a
	 * substitution tag
	 * 
	 * <br><br><dt><b><i>Precondition:</i></b><dd>
	 * <ul>
	 * <li>contains_sub_variable is only true if the message has one (and only one) 
	 * substitution tag, which is the tag that is given when the startSubTask method 
	 * is called.
	 * <li>If contains_sub_variable is false, the message only contains a description of
	 *     the task (without the name of the task) and the name of the sub-task given 
	 *     in a specific call will be concatenated onto the message.
	 * <li>Note that this code assumes the tag is done on a numeric basis and doesn't 
	 * perform any validation
	 * </ul>
	 * 
	 */
	public void setMessageText(String message, boolean contains_sub_variable) {
		if (message != null) {
			message_text = message;
			message_has_sub = contains_sub_variable;
		}
		else {
			TPFUtilPlugin.writeTrace(this.getClass().getName(), "Can't set monitor text message to null.",
					50, Thread.currentThread());
		}
	}

	/**
	 * Must be called when a new task is started.  This method should not be used in reaction 
	 * to the completion of subtasks, the doneTask method is for that.
	 * 
	 * @param name the name of the sub task
	 */
	public void startSubTask(String name) {
		String user_message;
		if (name != null) {
			if (message_has_sub) {
				user_message = ExtendedString.substituteOneVariable(message_text, name);
			}
			else {
				user_message = message_text + name;
			}
			monitor.subTask(user_message);
		}
		else {
			TPFUtilPlugin.writeTrace(this.getClass().getName(), "Null name given on task update",
					50, Thread.currentThread());
		}
	}

	/**
	 * Call to indicate a task is initiated and the number of work units it is expected to 
	 * involve.  Any subtasks will provide more specific information on how much progress 
	 * is really made on their own.
	 * 
	 * @param sub_units the number of work units for the sub task, a number of 0 assumes some
	 * work is being done that doesn't involve more work units but may want to interact with the
	 * user
	 */
	public void update(int sub_units) {
		if (sub_units > 0) {
			// Opens a new level split into sub_units parts. A matching doneTask(true) must pop it
			// later.
			task_stack.addElement(new Integer(sub_units));
		}
		else { // no actual work task
			// A level of one part is reported done at once. The entry stays on the stack, but a
			// factor of 1/1 leaves later fractions unchanged.
			task_stack.addElement(new Integer(1));
			startSubTask("");
			doneTask(false); // tell it is finished and nothing added like some sub tasks
		}
	}

	/**
	 * Call to indicate a task is complete and at which level the completion actually occurs.
	 * Even if the work doesn't break down into subtasks, should be called immediately after 
	 * the task's work is done (to indicate increased progress is made).
	 * 
	 * @param had_children true if the actual work done by the task includes sub
	 * tasks.
	 */
	public void doneTask(boolean had_children) {
		if (had_children) {
			// The children already reported this task's share, so the level is only popped. This
			// call needs an earlier update(), because removing from an empty Vector throws
			// ArrayIndexOutOfBoundsException.
			task_stack.removeElementAt(task_stack.size()-1);
		}
		else {
			// A leaf task adds its share of the whole job to the progress.
			double percent_done = calculateCurrentCompletionPercent();
			updateProgress(percent_done);
		}
	}

	/*
	 * Determine the percentage of complete based on the current stack
	 */
	private double calculateCurrentCompletionPercent() {
		// percentage completion is stored as a fraction of 1.0 (i.e. 0.9 is 90% full)

		double completion = 1.0;
		double next_fraction;
		int next_split;
		for (int i = 0; i<task_stack.size(); i++) {
			next_split = ((Integer)task_stack.elementAt(i)).intValue();

			// Example: a stack of [4, 5] gives 1/4 * 1/5 = 0.05, which is 10 ticks out of 200. An
			// empty stack gives 1.0, the whole job.
			next_fraction = (1.0/next_split);

			// the contribution the next tier makes to the progress bar is the next tier's
			// contribution multiplied by the previous tier's
			completion *= next_fraction;
		}
		return completion;
	}

	/*
	 * Performs the actual moving of the action progress bar with the desired 
	 * increment
	 */
	private void updateProgress(double fraction_done) {
		percent_done += fraction_done;
		// The cast truncates, so fractional ticks carry over into later calls. Example: 0.333 of
		// 100 units is 33 ticks.
		int units_done = (int)(allocated_units * percent_done);
		int increment = units_done - worked_units;
		if (increment > 0) { // avoid negative values in case of rounding errors
			monitor.worked(increment);
			worked_units += increment;
		}
	}

	/**
	 * This method can be called to force completion of any remaining work.  Usually 
	 * called at the end of a job.
	 */
	public void finishAll() {
		// Sends every tick not yet reported, so worked_units ends equal to allocated_units.
		// percent_done is left as it is.
		task_stack.clear();
		// looking at it a different way, it really says we don't care about percentage done
		// and just want to flush out what is remaining.
		int increment = allocated_units - worked_units;
		if (increment > 0) { // avoid negative values in case of rounding errors
			monitor.worked(increment);
			worked_units += increment;
		}

	}

	/**
	 * Returns whether or not the monitor has been cancelled.  This is easier than 
	 * carrying around both the monitor and the manager.
	 * 
	 * @return true if the monitor has been cancelled
	 */
	public boolean isCancelled() {
		return monitor.isCanceled();
	}
}
