package com.ibm.tpf.util;

import java.util.HashSet;

import org.eclipse.core.runtime.jobs.Job;

/**
 * This Job Manager keep track of which job has finished.
 */
public class TPFJobManager {
	private static TPFJobManager instance = new TPFJobManager();
	/**
	 * Names are only added, never removed. A name stays finished for the life of the singleton.
	 */
	private HashSet<String> completedJobs = new HashSet<String>();

	private TPFJobManager() {
	}

	public static TPFJobManager getInstance() {
		return instance;
	}

	/**
	 * Set the given job is finished.
	 * 
	 * @param jobName
	 */
	public void setJobFinished(String jobName) {
		if (jobName != null && completedJobs != null) {
			completedJobs.add(jobName);
		}
	}

	/**
	 * Test if the given job has finished.
	 * 
	 * @param jobName
	 * @return true if the given job has finished
	 */
	public boolean isJobFinished(String jobName) {
		if (jobName != null && completedJobs != null) {
			return completedJobs.contains(jobName);
		}

		return false;
	}

	/**
	 * Wait for the given job to finish.
	 * 
	 * @param jobName
	 */
	public void waitForJobToFinish(String jobName) {
		Job j[];

		//test if the given job name is not null
		if (jobName != null) {
			// Passing null to find returns every job the platform job manager knows.
			j = Job.getJobManager().find(null);

			for (int i = 0; (j != null) && (i < j.length); i++) {
				// Only the first job with this name is joined. If none is found, the method
				// returns at once. An interrupt ends the wait, and the method returns the same
				// way.
				if (jobName.equals(j[i].getName())) {
					// join the job to the current thread. This call should cause the current thread
					// to wait for the given job to complete. It should wake up after the job is done.
					try {
						j[i].join();
					} catch (InterruptedException e) {
						//keep the interrupt status for the caller
						Thread.currentThread().interrupt();
					}

					//return after the target job is found and processed
					return;
				}
			}
		}
	}
}
