/*
 * Sets or removes a stored password for a host and user from the command line. The constructor
 * first waits for the core plugin's initialization job to finish. It then either prints the syntax
 * help or passes the arguments to run, and exits with the reply's return code. run builds a
 * command vector, reads the -h, -u, -w and -v options, and has the password manager save, cache or
 * clear the password. showResult prints the outcome, and the reply field carries the return code
 * back to the constructor.
 */
package com.ibm.tpf.TPFpass;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.rse.core.PasswordPersistenceManager;

public class Main implements TPFtoolCmdConstants {
	private Reply reply;
	/**
	 * Starts true so the wait loop is skipped when the init job is absent or already has a result;
	 * the loop's short-circuit then never reads jobs[index], which would be out of range when no
	 * job matched.
	 */
	private volatile boolean done = true;

	String dash = TPFtoolCmdResources.getString("cmd.delimiter");
	String syntaxHelp = "tpfpass [" + dash + TPFtoolCmdResources.getString("sysID.tag") + " " +
		TPFtoolCmdResources.getString("sysID.name") + "] " + dash + TPFtoolCmdResources.getString("userID.tag") +
		" " + TPFtoolCmdResources.getString("userID.name") + " " + dash + TPFtoolCmdResources.getString("password.tag") +
		" " + "[" + TPFtoolCmdResources.getString("password.name") + "] " +
		"[" + dash + TPFtoolCmdResources.getString("tpfpass.workspace.tag") + " " +
		TPFtoolCmdResources.getString("tpfpass.workspace.name") + "]";

	public Main(String[] args) throws IOException, InterruptedException {
		//loading the TPF Core plugin starts an asynchronous initialization job.
		//make sure that this is done before we do anything.
		TPFCorePlugin.getDefault();

		// find(null) returns every job the manager knows; the scan stops at the first job with the
		// init job's name and leaves index on it.
		Job[] jobs = Job.getJobManager().find(null);

		int index = 0;
		while (jobs != null && index < jobs.length) {
			if (IJobConstants.INIT_TPFCORE_JOB.equals(jobs[index].getName())) {
				// A null result means the job has not finished yet, so the wait loop below must
				// run.
				if (jobs[index].getResult() == null) {
					//job has not completed yet.
					done = false;
				}
				break;
			}

			index++;
		}

		JobChangeAdapter listener =
			new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					if (event.getJob().getName().equals(IJobConstants.INIT_TPFCORE_JOB)) {
						//job has completed
						done = true;
					}
				}
			};
		// The listener is added after the scan, so the wait loop also checks the job's own result;
		// a job that finishes between the scan and this call still ends the wait.
		Job.getJobManager().addJobChangeListener(listener);

		// Polls every 100 ms until the listener above reports that the init job finished,
		// or the job itself reports a result.
		while (!done && jobs[index].getResult() == null) {
			//wait until the initialization job completes
			Thread.sleep(100);
		}
		Job.getJobManager().removeJobChangeListener(listener);

		// Help is shown when there are fewer than two arguments or when the second argument is
		// "?".
		if (args.length < 2 || args[1].equals("?")) {
			//missing parms or help requested, display help
			showHelp();
		} else {
			run(args);

			if (reply != null) {
				// The exit code comes from the reply: 0 on success, -1 for bad parameters and -2
				// when nothing matched.
				System.exit(reply.getRC());
			}
		}
	}

	private void run(String[] args) {
		Vector rawCmd = new Vector();
		// These two leading entries count toward the size check below, so at least three user
		// arguments are needed; for example "-u bob -w" gives five entries and is accepted.
		rawCmd.add(TPFtoolCmdResources.getString("cmd.delimiter") + TPFtoolCmdResources.getString("service.tag"));
		rawCmd.add("SetPassword");

		for (int i = 0; i < args.length; i++) {
			rawCmd.add(args[i]);
		}

		try {
			reply = new Reply();
			String cur;
			if (rawCmd.size() >= 5) {
				String host = null;
				String user = null;
				String password = "";

				boolean vol = false;
				for (int i = 0; i < rawCmd.size(); i++) {
					cur = (String)rawCmd.elementAt(i);
					if (cur == null) {
						continue;
					}

					cur = cur.trim();
					// Option values are taken from the next entry without checking whether it is
					// another option; only -w rejects a value that starts with a dash, which
					// leaves the password empty and so removes it.
					if ("-h".equals(cur) && (i + 1 < rawCmd.size())) {
						host = (String)rawCmd.elementAt(i + 1);
					} else if ("-u".equals(cur) && (i + 1 < rawCmd.size())) {
						user = (String)rawCmd.elementAt(i + 1);
					} else if ("-w".equals(cur)
							&& ((i + 1) < rawCmd.size())
							&& !((String)rawCmd.elementAt(i + 1)).trim().startsWith("-")) {

						password = (String)rawCmd.elementAt(i + 1);
					} else if ("-v".equals(cur)) {
						vol = true;
					} else if (cur.startsWith("-") && !"-s".equals(cur) && !"-h".equals(cur)
							&& !"-w".equals(cur) && !"-e".equals(cur) && !"-u".equals(cur)) {

						// Other dash tokens, apart from -s and -e, abort with the syntax message;
						// words without a dash are skipped silently.
						reply.setRC(-1);
						reply.setErrorMsg("Invalid parameters specified. Valid syntax is:\n" + syntaxHelp);
						showResult(reply);
						return;  // stop processing the command
					}
				}

				/* set the password */
				if (password.equals("")) {
					// remove password
					boolean cleared = false;
					// if remove should be persistent
					if (!vol) {
						// The |= makes cleared true if either the persisted or the cached entry
						// was removed; with -v only the cached entry is cleared.
						cleared |= TPFPasswordManager.clearRSEPersistedPassword(host, user);
					}
					// remove cached password
					cleared |= TPFPasswordManager.clearTPFCachedPassword(host, user);

					if (cleared) {
						reply.customizeReply(0, "setPassword.msg.removeSuccess", new String[] {});
					} else {
						reply.customizeReply(-2, "setPassword.msg.notRemoved_noMatch", new String[] {});
					}
				} else {
					// not using volatile?
					boolean modified = false;
					if (!vol) {
						// Without -v the password is saved persistently; with -v it is only set as
						// a cached password.
						modified = TPFPasswordManager.savePassword(host, user, password,
								PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE, true);
					} else {
						modified = TPFPasswordManager.setCachedPassword(host, user, password,
								PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
					}
					if (modified) {
						reply.customizeReply(0, "setPassword.msg.setSuccess", new String[] {});
					} else {
						reply.customizeReply(-2, "setPassword.msg.notSet_noMatch", new String[] {});
					}
				}
			} else {
				reply.setRC(-1);
				reply.setErrorMsg("Invalid parameters specified. Valid syntax is:\n" + syntaxHelp);
			}
		} catch (Exception e) {
			// After an exception the reply is still shown, holding whatever was set before the
			// failure.
			e.printStackTrace();
		}

		if (reply != null) {
			showResult(reply);
		}
	}

	private void showResult(Reply reply) {
		// Null and empty messages both print nothing; a nonempty help message prints the syntax
		// line rather than its own text.
		if (reply.getErrorMsg() != null && !reply.getErrorMsg().equals("")) {
			System.out.println(reply.getErrorMsg());
		}

		if (reply.getHelpMsg() != null && !reply.getHelpMsg().equals("")) {
			showHelp();
		}
	}

	private void showHelp() {
	    System.out.println(syntaxHelp);
    }
}
