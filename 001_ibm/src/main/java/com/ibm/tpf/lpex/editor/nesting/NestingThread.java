package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Nesting thread is used to manage background processing of nesting calculation jobs
 */
class NestingThread extends Thread {

	/**
	 * Set whenever work is queued. run clears it after each wait.
	 */
	volatile boolean _restart = false;
	Vector<Job> _jobsToSchedule = new Vector<Job>();
	protected HashMap<LpexView, NestingJob> _jobList = new HashMap<LpexView, NestingJob>();

	public NestingThread(){
		super("Nesting Thread");
	}
	
	/**
	 * Add a job to the list of jobs to be started
	 * @param job Job to add
	 */
	public void addShownJob(Job job){
		_jobsToSchedule.add(job);
		_restart = true;
	}
	/**
	 * Add a view to the queue
	 * @param view LpexView to add
	 */
	public void addView(LpexView view){
		// One job is kept per view and reused. A job that is already running is cancelled and
		// joined before requeueing, so the caller blocks until it stops.
		NestingJob job = _jobList.get(view);
		if(job == null){
			job = new NestingJob(view);
			_jobList.put(view, job);
		}else{
			job.cancel();
			try {
				job.join();
			} catch (InterruptedException e) {
			}
		}
		_jobsToSchedule.add(job);
		_restart = true;		
	}
	/**
	 * Remove a view from the queue
	 * @param view LpexView to remove
	 */
	public void removeView(LpexView view){
		// Once no views remain, run exits after its current wait and clears
		// ShowNestingAction._thread.
		_jobList.remove(view);
	}

	@Override
	public void run() {
		do{
			Vector<Job> joblist = new Vector<Job>();
			joblist.addAll(_jobsToSchedule); // copy to avoid concurrency conflicts
			for(Iterator<Job> iterator = joblist.iterator(); iterator.hasNext();){
				Job job = iterator.next();
				if(job instanceof NestingJob){
					LpexView view = ((NestingJob)job)._view;
					Nester nester = Nester.getNester(view);
					if( nester == null || nester._validExtents){ // schedule at once if there is no nester or its extents are valid
						job.schedule();
					}else{
						job.schedule(50); // give the nesting logic some time to complete
					}
				}else{
						job.schedule();
				}
				// Only jobs taken in this pass are removed, so jobs added during the loop stay
				// queued for the next pass.
				_jobsToSchedule.remove(job);
			}
			// wait for new work; stop waiting when no views are left or on interrupt
			while(!_restart){
				try {
					sleep(100);
					if(_jobList.size() != 0){
						continue;
					}
				} catch (InterruptedException e) {
				}
				break;
			}
			// Jobs queued between the wait and this reset remain in _jobsToSchedule and are picked
			// up on the next pass.
			_restart = false;
		}while(_jobList.size() != 0);
		// Clearing under the mutex lets the next doAction create a fresh thread.
		synchronized(ShowNestingAction._threadMutex){
			ShowNestingAction._thread = null;
		}
	}
}
