/*
 * Runs a batch request. The single path option names an existing request file, which XMLCmdReader
 * turns into a Vector of TPFtoolCmd objects and a reply destination. Each command is parsed and
 * then run in order. Each reply is timestamped, added to one XMLReplyWriter and summarized in a
 * text block. The caller's Reply gets the last negative return code seen (or SUCCESS) together
 * with that summary.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * TPFtool service XMLRequest: runs the services of an XML request file (request.dtd), one
 * after the other, and writes their replies as XML to the request's replyDestination.
 * The reply to the caller lists the result of each service.
 */
public class XMLRequestAction extends Action implements ITPFtoolAction
{
	/**
	 * Index into the event's params of the file path; it matches the only option that
	 * getCmdLineParams declares.
	 */
	private static final int POSITION_FILE = 0;

	public CmdLineOptionBundle getCmdLineParams()
	{
		BrowseValidator fileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		CmdLineOptionSet fileOption = new CmdLineOptionSet(new AbstractCmdLineOption[]
			{ new PathOption(INPUT_FILE_TAG,
					TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("xmlRequest.fileDescription"), //$NON-NLS-1$
					false, false, fileValidator) }, false);
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(fileOption);
		return bundle;
	}

	public void runWithEvent(Event event)
	{
		if (!(event instanceof TPFtoolCmdEvent))
			return;
		TPFtoolCmdEvent toolEvent = (TPFtoolCmdEvent) event;
		Reply reply = new Reply();
		// The reply is attached before any check, so every early return below still hands the
		// caller a return code.
		toolEvent.reply = reply;

		AbstractCmdLineOption[] params = toolEvent.params;
		// A missing array, a missing entry or an option with no value all end with INVALID_PARAMS,
		// and nothing is read.
		if (params == null || params.length <= POSITION_FILE || params[POSITION_FILE] == null || !params[POSITION_FILE].hasValue())
		{
			reply.setRC(INVALID_PARAMS);
			return;
		}
		ConnectionPath location = (ConnectionPath) params[POSITION_FILE].getValue();
		File requestFile = new File(location.getAbsoluteName());

		Vector cmds;
		String replyDestination;
		// The reader is closed by try-with-resources whether parsing succeeds or throws.
		try (Reader in = new FileReader(requestFile))
		{
			// The services of the file reply to nobody directly: their replies are collected here.
			XMLCmdReader reader = new XMLCmdReader(null);
			cmds = reader.getTPFtoolCmds(new InputSource(in));
			replyDestination = reader.getXMLReplyDestination();
		}
		catch (SAXException e)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "SAXException when parsing the XML request file: " + e.getMessage(), 20); //$NON-NLS-1$
			reply.setRC(ConnectionHandler.RC_SAX_EX);
			reply.setErrorMsg(TPFtoolCmdResources.getString("xmlRequest.xml.SAXException") + ":" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		catch (IOException e)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "IOException when reading the XML request file: " + e.getMessage(), 20); //$NON-NLS-1$
			// Both read failures report RC_SAX_EX; only the message text tells a parse error from
			// an I/O error.
			reply.setRC(ConnectionHandler.RC_SAX_EX);
			reply.setErrorMsg(TPFtoolCmdResources.getString("xmlRequest.xml.IOException") + ":" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		XMLReplyWriter replyWriter = new XMLReplyWriter();
		StringBuffer results = new StringBuffer();
		// A reply with a negative RC overwrites rc, and a zero or positive one leaves it alone.
		// For example, replies of 0, -4, -8 and 2 leave rc at -8.
		int rc = SUCCESS;
		for (int i = 0; i < cmds.size(); i++)
		{
			TPFtoolCmd cmd = (TPFtoolCmd) cmds.elementAt(i);
			// Each command must be parsed before runCmd is called.
			cmd.doParseCmd();
			Reply cmdReply = cmd.runCmd();
			// A command that returns no reply is left out of the XML output and the summary, and
			// does not change rc.
			if (cmdReply == null)
				continue;
			cmdReply.timeStamp();
			replyWriter.append(cmdReply);
			if (cmdReply.getRC() < 0)
				rc = cmdReply.getRC();
			// Each summary line reads like "name: RC=-4", with any error message on the next line.
			results.append(cmdReply.getCmdString()).append(": RC=").append(cmdReply.getRC()); //$NON-NLS-1$
			if (cmdReply.getErrorMsg() != null && cmdReply.getErrorMsg().length() > 0)
				results.append("\n").append(cmdReply.getErrorMsg()); //$NON-NLS-1$
			results.append("\n"); //$NON-NLS-1$
		}
		// Without a replyDestination the collected XML replies are never written; only the summary
		// reaches the caller.
		if (replyDestination != null)
			replyWriter.write(replyDestination, null);

		reply.setRC(rc);
		// The same summary text serves as both the error message and the detailed message.
		reply.setErrorMsg(results.toString());
		reply.setDetailedMsg(results.toString());
	}
}
