package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.ConnectionHandler;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.TPFtoolMain.ServiceDetails;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.IAction;

public class TPFtoolCmd implements TPFtoolCmdConstants, ITPFConstants
{
	private AbstractCmdLineOption[] optionsToUse =  null;
	private String serviceName;
	private String menuManagerActionName;
	private IAction action;
	private TPFtoolServiceMap serviceMap;
	private Reply result;
	private ConnectionHandler connectionHandler;
	private boolean isAsync;
	private int timeOutSec;
	private String jobHandlerName;
	private int replyMethod;
	private PrintStream stream;
	private HashMap valuesFromClient;

	private static final String ASTERISK_VARIABLE = "%ast";
	private static final String ASTERISK_REPLACEMENT = "*";
	private static final String AMPERSAND_VARIABLE = "%amp";
	private static final String AMPERSAND_REPLACEMENT = "&";
	private PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();

	private boolean verbose;

	public TPFtoolCmd(Vector fromClient, ConnectionHandler cHandler, int replyMethod)
	{
		init(cHandler);
		this.replyMethod = replyMethod;
		IDObject TPFtoolPrefPageID = PersistenceManager.convertToIDObject(new String[] { "com.ibm.tpf.core.tpftool" });
		Vector buttons = (Vector)mgr.get(TPFtoolPrefPageID, "Button_list");
		Vector quietOption = createQuietMatchVector();
		// The default comes from the preference button list. A "verbose" or "quiet" value on the
		// command line overrides it in parseCmd. No button list is stored until the TPFtool
		// preferences are saved once.
		verbose = buttons == null || !buttons.contains(quietOption);
		this.valuesFromClient = createTokens(fromClient);
	}

	public TPFtoolCmd(HashMap valuesFromClient, ConnectionHandler cHandler)
	{
		init(cHandler);
		IDObject TPFtoolPrefPageID = PersistenceManager.convertToIDObject(new String[] { "com.ibm.tpf.core.tpftool" });
		Vector buttons = (Vector)mgr.get(TPFtoolPrefPageID, "Button_list");
		Vector quietOption = createQuietMatchVector();
		verbose = buttons == null || !buttons.contains(quietOption);
		this.valuesFromClient = valuesFromClient;
		// reply through the connection handler
		replyMethod = 1;
	}

	private void init(ConnectionHandler cHandler)
	{

		TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
		if (processor != null)
		{
			// serviceMap stays null when no processor instance exists.
			serviceMap = processor.getServiceMap();
		}
		this.connectionHandler = cHandler;
		this.isAsync = false;
		this.timeOutSec = -1;
	}

	/**
	 * @return the option bundle of the requested service; Null if no valid service was given
	 */
	private CmdLineOptionBundle getRequiredOptionsForService()
	{
		CmdLineOptionBundle cmdOptions = null;
		if (valuesFromClient.containsKey(SERVICE_TAG))
		{
			serviceName = (String) valuesFromClient.get(SERVICE_TAG);
			if (serviceName != null)
			{
				// The action name is read only for the action service. For any other service it
				// keeps whatever it already held.
				if (serviceName.equalsIgnoreCase(ACTION_SER_NAME) && valuesFromClient.containsKey(ACTION_TAG))
				{
					menuManagerActionName = (String) valuesFromClient.get(ACTION_TAG);
				}
				cmdOptions = serviceMap.getOptions(serviceName, menuManagerActionName);
			}
		}
		return cmdOptions;
	}

	/**
	 * @return reply object for help cmd; Null if not a help command
	 */
	private Reply getHelp()
	{
		// A help request returns before any validation. It gives service help when the service is
		// valid, and full help otherwise.
		if (valuesFromClient.containsKey("?") || valuesFromClient.containsKey("getServiceHelp"))
		{
			if (serviceName != null)
			{
				// Help is always answered synchronously so reply() sends it.
				isAsync = false;
				if (serviceMap.isValidService(serviceName, menuManagerActionName) != null)
				{
					return new Reply(false, null, serviceMap.geHelpByNameAndType(true, serviceName, menuManagerActionName, -1, true));
				}
				else
				{
					return new Reply(false, null, serviceMap.getFullHelp());
				}
			}
			else
			{
				return new Reply(false, null, serviceMap.getFullHelp());
			}
		}
		return null;
	}

	/**
	 * Parses the command and keeps the result for runCmd
	 */
	public void doParseCmd()
	{
		result = parseCmd();
	}

	/**
	 * enumerates all the option bundles(sets) to validate the incoming params
	 *
	 * @return Reply object with error info if any incorrect param is obtained
	 */
	protected Reply parseCmd()
	{
		// The service lookup must run before getHelp, because getHelp reads serviceName and
		// menuManagerActionName, which only the lookup sets.
		CmdLineOptionBundle cmdOptions = getRequiredOptionsForService();
		Reply reply = getHelp();
		if (reply != null)
		{
			return reply;
		}
		if (cmdOptions != null)
		{
			Vector valuesToUse = new Vector();

			/*
			 * Validations performed in this method
			 */
			Vector bundle = cmdOptions.getBundle();
			Reply validationReply = null;

			/*
			 * Pre-validate user IDs and set an index for whether they were prompted. If they were, we will not re-prompt for them.
			 */
			CmdLineOptionSet.clearUserIDInformation();

			/*
			 * Loop through and pre-validate all user IDs.
			 */
			for (int bundles = 0; bundles < bundle.size(); bundles++)
			{
				CmdLineOptionSet[] sets = (CmdLineOptionSet[]) bundle.elementAt(bundles);
				if (sets != null)
				{
					for (int isets = 0; isets < sets.length; isets++)
					{
						sets[isets].preParseOptionsForUserID(valuesFromClient);
					}
				}
			}

			/*
			 * Now validate normally
			 */
			for (int a = 0; a < bundle.size(); a++)
			{
				CmdLineOptionSet[] sets = (CmdLineOptionSet[]) bundle.elementAt(a);
				if (sets != null)
				{

					validationReply = checkBundleLevel(sets, valuesFromClient, valuesToUse, serviceName, menuManagerActionName);
					if (validationReply != null)
					{
						// The first bundle that fails stops parsing, and the reply appends the
						// service help after a blank line.
						return new Reply(false, validationReply.getErrorMsg() + "\n\n"
								+ serviceMap.getServiceHelp(serviceName, menuManagerActionName), -1);
					}

					// Store the last (successfullly enumerated) bundle of
					// options for further processing
					optionsToUse = new AbstractCmdLineOption[valuesToUse.size()];
					valuesToUse.copyInto(optionsToUse);
				}
			}
			// The queue option takes precedence over sync.
			if (valuesFromClient.containsKey(QUEUE_TAG))
			{
				isAsync = true;
				jobHandlerName = (String) valuesFromClient.get(QUEUE_TAG);
			}
			else if (valuesFromClient.containsKey(SYNC_TAG))
			{
				isAsync = false;
				// A non-numeric sync value throws NumberFormatException.
				timeOutSec = Integer.parseInt((String) valuesFromClient.get(SYNC_TAG));
			}
			// containsValue checks the option values, not the tags.
			if (valuesFromClient.containsValue("verbose"))
			{
				verbose = true;
			}
			else if (valuesFromClient.containsValue("quiet"))
			{
				verbose = false;
			}
			return new Reply(true);
		}
		String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.service"),
				new String[] { serviceName + (menuManagerActionName == null ? "" : ":" + menuManagerActionName) });
		return new Reply(false, msg, null);
	}

	/**
	 * Validates the option sets of one bundle against the client values.
	 *
	 * @return the error reply, or null if a valid set was found
	 */
	private Reply checkBundleLevel(CmdLineOptionSet[] sets, HashMap valuesFromClient, Vector valuesToUse, String serviceName,
			String menuManagerActionName)
	{
		Reply reply = null;
		boolean foundSet = false;

		for (int i = 0; i < sets.length; i++)
		{
			reply = sets[i].validateAndStuff(valuesFromClient, serviceName, menuManagerActionName);
			valuesToUse.addAll(sets[i].getParamsInVector());

			// A null reply means this set matched. A set whose reply is non-null but valid is
			// passed over without error.
			if (reply == null)
			{
				foundSet = true;
			}
			else if (foundSet && !reply.isValid())
			{
				// we found a set and there is an error in this set.
				return reply;
			}
			else
			{
				// didnt find a set yet, check if it is last set
				if (foundSet == false && i == sets.length - 1)
				{
					// we didnt find a set and there is an error in this set
					return reply;
				}
			}
		}
		return null;
	}

	/**
	 * comments :
	 * called by the connection handler to run the cmd
	 * prepares a TPFtoolCmdEvent based on the service info and fires the event
	 * @return the reply of the command
	 */
	public Reply runCmd()
	{
		// check to see if the command was parsed or not
		if (result != null)
		{
			if (result.isValid())
			{

				// if the cmd was successfully parsed run it
				int howToRun = serviceMap.getRunMethod(this.serviceName, this.menuManagerActionName);
				if (howToRun == ServiceDetails.THRU_MENUMANAGER || howToRun == ServiceDetails.THRU_TPFTOOL)
				{
					// prepare the TPFtoolCmdEvent and run it through the service's action
					TPFtoolCmdEvent event = new TPFtoolCmdEvent();
					this.action = serviceMap.getAction(this.serviceName, this.menuManagerActionName);
					if (howToRun == ServiceDetails.THRU_MENUMANAGER)
					{
						IMenuManagerAction item = serviceMap.getActionItem(this.serviceName, menuManagerActionName);
						ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager()
								.getEngine("com.ibm.tpf.core.view.TPFProjectNavigator");
						event.data = item.getCommand();
						
						event.setSelection(item.getSelection());
						if (item.isRemoteCommand())
						{
							event.setCollectNames(item.isCollectNames());
							event.setUserExit(item.getUserExit());
							event.setEngine(engine);
							event.setLengthLimit(item.getLengthLimit());
						}
					}

					event.params = this.optionsToUse;
					event.cHandler = this.connectionHandler;
					try
				    {
						// Password prompts are forbidden only for the duration of the action. The
						// flag is reset after the catch, so it is cleared even when the action
						// throws.
						if (! new PasswordPromptPermissionChecker().checkPermission())
		    			{
		    				TPFPasswordManager.setForbidPasswordPrompt(true);
		    			}
						this.action.runWithEvent(event);
				    }
				    catch (Exception e)
				    {
					    e.printStackTrace();
					    event.reply = new Reply(false, e.toString(), -1);
				    }
					TPFPasswordManager.setForbidPasswordPrompt(false);

					String formattedErrorMessage = "";
					if (verbose)
					{
						formattedErrorMessage = formatVerboseReply(event.reply);
					}
					else
					{
						formattedErrorMessage = formatNonVerboseReply(event.reply);
					}
					
					this.result = event.reply;
					this.result.setErrorMsg(formattedErrorMessage);
				}
			}
			else
			{
				// A failed parse is marked with RC -1 before being replied.
				result.setRC(-1);
			}
			reply(result);
		}
		return result;
	}

	/**
	 * comments :
	 * replies the connection handler about the status of the cmd execution
	 * @param reply
	 */
	private void reply(Reply reply)
	{
		// if it is a synchronous call, reply appropriately
		if (!isAsync)
		{
			// add the command that was sent to the client as well
			reply.setCmdString(getCmdString());

			// Any replyMethod other than 1, 2 or 3 sends nothing.
			switch (replyMethod)
			{
				case 1:
					// reply through the connection handler
					if (connectionHandler != null)
					{
						if (connectionHandler.isAlive())
						{
							connectionHandler.replyToClient(reply);
						}
					}
					break;
				case 2:
					// reply in the console
					TPFtoolProcessor.displayInConsole(reply);
					break;
				case 3:
					// reply on the command line stream
					if (stream != null && reply != null)
					{
						stream.println(reply.getErrorMsg() + "\n" + reply.getHelpMsg());
					}
					break;
			}
		}
		// issue the interrupt to a live connection handler
		if (connectionHandler != null && connectionHandler.isAlive())
		{
			try
			{
				connectionHandler.interrupt();
			}
			catch (RuntimeException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception while issuing the interrupt: " + e.getMessage(), 20, Thread.currentThread());
			}
		}
	}

	public String getJobHandlerName()
	{
		return jobHandlerName;
	}

	public void setJobHandlerName(String handlerName)
	{
		jobHandlerName = handlerName;
	}

	public boolean isAsync()
	{
		return isAsync;
	}

	public int getTimeOutSec()
	{
		return timeOutSec;
	}

	public boolean isValid()
	{
		// doParseCmd must have been called first, or result is null.
		return (result.isValid());
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setStream(PrintStream stream)
	{
		this.stream = stream;
	}

	public CmdToken removeToken(Vector tokens, String tag)
	{
		for (int i = 0; i < tokens.size(); i++)
		{
			// Matching ignores case, and only the first matching token is removed.
			if (((CmdToken) tokens.elementAt(i)).getOptionTag().equalsIgnoreCase(tag))
			{
				return (CmdToken) (tokens.remove(i));
			}
		}
		return null;
	}

	/**
	 * @param tagToValue HashMap to be populated with the tag/value pairs of the incoming client request
	 * @param tokens Vector of the existing command tokens
	 * @param input String to be parsed to find the tag/value pairs to populate the HashMap with
	 */
	private void populateCorrectValues(HashMap tagToValue, Vector<CmdToken> tokens, String input)
	{
		if (tagToValue == null || tokens == null || input == null)
		{
			return;
		}
		
		input = input.trim();
		
	    String curInputToken; 
	    int curDelimIndex = 0;
	    int prevCurDelimIndex = 0;
	    int nextDelimIndex = 0;
		while (curDelimIndex >= 0)
		{
			curInputToken = null;
			// The search starts one past the current delimiter, so a delimiter at index 0 opens
			// the first token instead of ending it.
			nextDelimIndex = input.indexOf(CMD_DELIMITER, curDelimIndex+1);
			if (nextDelimIndex >= 0)
			{
				if (nextDelimIndex > 0)
				{
					char prevChar = input.charAt(nextDelimIndex - 1);
					// A delimiter preceded by a backslash is escaped. Scanning resumes past it,
					// while prevCurDelimIndex stays put, so the token spans the escaped delimiter.
					if (prevChar == '\\')
					{
						curDelimIndex = nextDelimIndex;
						continue;
					}
				}
				curInputToken = input.substring(prevCurDelimIndex, nextDelimIndex);
			}
			else
			{
				// The rest of the input becomes the last token only if at least two characters
				// remain, so a lone trailing character is dropped.
				if (prevCurDelimIndex < input.length() - 1)
				{
					curInputToken = input.substring(prevCurDelimIndex);
					nextDelimIndex = -1;
				}
			}
			
			if (curInputToken != null)
			{
				int separatorIndex = curInputToken.indexOf(" ");
				if (separatorIndex == -1)
				{
					separatorIndex = curInputToken.length();
				}
				String option = curInputToken.substring(0, separatorIndex).trim();
				if (option != null)
				{
					option = option.trim();
					// The leading delimiter is stripped only when something follows it.
					if (option.length() > 1 && option.startsWith(CMD_DELIMITER))
					{
						option = option.substring(1);
					}
				}
				
				String arg = "";
				if (curInputToken.length() > separatorIndex)
				{
					arg = curInputToken.substring(separatorIndex);
					arg = arg.trim();
				}
				
				if (option != null && arg != null)
				{
					for (int i=0; i < tokens.size(); i++)
					{
						CmdToken curToken = tokens.elementAt(i);
						
						if (curToken != null)
						{
							String curOption = curToken.getOptionTag();					
							String unsubstitutedArgWithoutDelims = curToken.getUnsubstitutedOptionFieldWithReplaceDelimiters();

							if (curOption != null && curOption.equals(option))
							{
								String substitutedValue = "";
								// If substitution left the value unchanged, the original field is
								// stored so its escapes stay as typed. Otherwise the substituted
								// text is used.
								if (unsubstitutedArgWithoutDelims == null || unsubstitutedArgWithoutDelims.equals(arg))
								{
									/*
									 * The unsubstituted field equals the substituted field, so store the original value.
									 * This will happen in this case:
									 *    %PROMPT_TEST = Hello \\World\\
									 *    Console line = tpftool -S -testVar abc abc !%PROMPT_TEST
									 */
									substitutedValue = curToken.getOriginalOptionField();									
								}
								else
								{
									substitutedValue = arg;
								}								
								
								substitutedValue = substitutedValue.replaceAll("\\\\" + CMD_DELIMITER, CMD_DELIMITER);
								tagToValue.put(option, substitutedValue);
								// Only the first token with a matching tag receives the value.
								break;				
							}							
						}
					}
				}
			}
			
			curDelimIndex = nextDelimIndex;
			prevCurDelimIndex = curDelimIndex;			
		}
		return;
	}
	
	private HashMap createTokens(Vector fromClient)
	{	
		HashMap tagToValue = new HashMap();
		Vector vectorOfArgs = fromClient;
		// An empty argument list is treated as a help request.
		if (vectorOfArgs.isEmpty())
		{
			tagToValue.put("?", null);
		}
		
		/*
		 * Process the asterisk and ampersand variables of all arguments here.
		 */
		for (int i = 0; i < vectorOfArgs.size(); i++)
		{
			String argFromCmd = (String)vectorOfArgs.elementAt(i);
			
			/*
			 * Replace the %ast with an asterisk
			 */		
			int nextStart = argFromCmd.indexOf(TPFtoolCmd.ASTERISK_VARIABLE);
			// These replacements are written back into the caller's Vector. %ast is replaced
			// before %amp, and each search restarts from the start of the argument.
			while (nextStart >= 0)
			{
				StringBuffer changedArgs = new StringBuffer(argFromCmd);
				changedArgs = changedArgs.replace(nextStart, nextStart + TPFtoolCmd.ASTERISK_VARIABLE.length(), TPFtoolCmd.ASTERISK_REPLACEMENT);
				argFromCmd = changedArgs.toString();
				vectorOfArgs.setElementAt(argFromCmd, i);
				
				nextStart = argFromCmd.indexOf(TPFtoolCmd.ASTERISK_VARIABLE);
			}
			
			/*
			 * Replace the %amp with an ampersand.
			 */
			nextStart = argFromCmd.indexOf(TPFtoolCmd.AMPERSAND_VARIABLE);
			while (nextStart >= 0)
			{
				StringBuffer changedArgs = new StringBuffer(argFromCmd);
				changedArgs = changedArgs.replace(nextStart, nextStart + TPFtoolCmd.AMPERSAND_VARIABLE.length(), TPFtoolCmd.AMPERSAND_REPLACEMENT);
				argFromCmd = changedArgs.toString();
				vectorOfArgs.setElementAt(argFromCmd, i);
				
				nextStart = argFromCmd.indexOf(TPFtoolCmd.AMPERSAND_VARIABLE);
			}
		}
		
		Vector<CmdToken> commandTokens = new Vector();
		for (int i = 0; i < vectorOfArgs.size(); i++)
		{	
			String argFromCmd = (String)vectorOfArgs.elementAt(i);			
			if (argFromCmd.startsWith(CMD_DELIMITER))
			{				
				argFromCmd = argFromCmd.substring(1);

				/*
				 * The following suffixation lets the {prompt} variable process \\\\ at the time of prompting id desired.
				 */			
				int j = i + 1;
				boolean isPromptVariable = false;
				// An argument starting with the delimiter opens a token, and each following
				// argument up to the next delimiter is appended with a space. Setting i to j - 1
				// skips the appended arguments.
				while (j != vectorOfArgs.size())
				{			
					String temp = (String)vectorOfArgs.elementAt(j);
					if (temp.startsWith(CMD_DELIMITER))
					{
						break;
					}
					
					// The prompt flag is set only after the first value word has been appended, so
					// that word is still unescaped. Only later words keep their escapes.
					if (!isPromptVariable)
					{
						temp = temp.replaceAll("\\\\" + CMD_DELIMITER, CMD_DELIMITER);
					}
					
					argFromCmd += " " + temp;
					
					/*
					 * If the variable is {prompt}, make sure we do not strip the slashes, otherwise set this flag to true.
					 * The flag will make the if block further up to execute, and thus will preserve the double slashes. 
					 */
					if (temp != null && j == (i + 1) && temp.startsWith("^%PROMPT_"))
					{
						isPromptVariable = true;
					}
					
					j++;
				}				
				i = j - 1;
				CmdToken token = new CmdToken(argFromCmd);
				commandTokens.add(token);
			}
			else if (argFromCmd.equals("?"))
			{
				tagToValue.put("?", null);
			}
		}
		
		/*
		 * Get the session from the command line, not from a prompt, because a later prompt might
		 * change the session value. 
		 */
		TPFCorePlugin.getDefault();
		SubstitutionEngine engine = TPFCorePlugin.getEngine();
		String sessionName = null;
		// The session is substituted with no session context, and only the first session token
		// counts. Its value is then passed as the context for all other options.
		for (int i = 0; i < commandTokens.size(); i++)
		{
			CmdToken curToken = commandTokens.elementAt(i);
			if (curToken != null)
			{
				String tokenTag = curToken.getOptionTag();
				if (TPFtoolCmdConstants.SESSION_TAG.equals(tokenTag))
				{
					/*
					 * Currently we assume the session value will be valid on the command line.
					 */
					sessionName = curToken.getUnsubstitutedOptionFieldWithReplaceDelimiters();
					String substitutedValue = engine.parse(sessionName, null);
					
					if (tagToValue != null)
					{
						if (substitutedValue == null || substitutedValue.equals(sessionName))
						{
							/*
							 * The unsubstituted field equals the substituted field, so store the original value.
							 * This will happen in this case:
							 *    %PROMPT_TEST = Hello \\World\\
							 *    Console line = tpftool -S -testVar abc abc !%PROMPT_TEST
							 */
							sessionName = curToken.getOriginalOptionField();									
						}
						else
						{
							sessionName = substitutedValue;
						}
						tagToValue.put(tokenTag, sessionName);
						break;
					}
				}		
			}
		}
		
		StringBuffer inputWithoutSession = new StringBuffer();
		for (int i = 0; i < commandTokens.size(); i++)
		{
			CmdToken curToken = commandTokens.elementAt(i);
			if (curToken != null)
			{
				String tokenTag = curToken.getOptionTag();
				if (TPFtoolCmdConstants.SESSION_TAG.equals(tokenTag))
				{
					/*
					 * Skip this token because we substitute the session earlier.
					 */
				}
				else
				{
					inputWithoutSession.append(CMD_DELIMITER).append(tokenTag).append(" ");
					
					String option = curToken.getUnsubstitutedOptionFieldWithReplaceDelimiters();
					// Delimiters inside values are escaped before substitution so
					// populateCorrectValues does not split on them. Values starting with "&" are
					// left as they are.
					if (!option.startsWith(AMPERSAND_REPLACEMENT))
					{
						option = option.replaceAll(CMD_DELIMITER, "\\\\" + CMD_DELIMITER);						
					}
					inputWithoutSession.append(option).append(" ");
				}
			}
		}
		
		// sessionName is null when the command line carries no session option.
		String substitutedInput = engine.parse(inputWithoutSession.toString(), sessionName);		
		populateCorrectValues(tagToValue, commandTokens, substitutedInput);
		return tagToValue;
	}
	

	/**
	 * Builds the command string that was sent
	 * @return the command string
	 */
	public String getCmdString()
	{
		String cmdString = "";
		String suffix = "";

		// The map is cloned so removing keys does not alter valuesFromClient.
		HashMap map = (HashMap) valuesFromClient.clone();

		if (map.containsKey(TPFtoolCmdConstants.SERVICE_TAG))
		{
			cmdString += "-" + TPFtoolCmdConstants.SERVICE_TAG + " " + map.remove(TPFtoolCmdConstants.SERVICE_TAG) + " ";
			if (map.containsKey(TPFtoolCmdConstants.ACTION_TAG))
			{
				cmdString += "-" + TPFtoolCmdConstants.ACTION_TAG + " " + map.remove(TPFtoolCmdConstants.ACTION_TAG) + " ";
			}
		}

		/*
		 * Put the queue and sync options after the other options in the command.
		 */
		if (map.containsKey(TPFtoolCmdConstants.QUEUE_TAG))
		{
			suffix += "-" + TPFtoolCmdConstants.QUEUE_TAG + " " + map.remove(TPFtoolCmdConstants.QUEUE_TAG) + " ";
		}
		if (map.containsKey(TPFtoolCmdConstants.SYNC_TAG))
		{
			suffix += "-" + TPFtoolCmdConstants.SYNC_TAG + " " + map.remove(TPFtoolCmdConstants.SYNC_TAG) + " ";
		}

		Set keys = map.keySet();
		Iterator i = keys.iterator();
		while (i.hasNext())
		{
			Object nextKey = i.next();
			// The remaining options follow HashMap order. A key stored with a null value, such as
			// "?", prints as "-? null".
			cmdString += "-" + nextKey + " " + map.get(nextKey) + " ";
		}
		return cmdString + suffix;
	}
	
	public boolean getVerbose()
	{
		return verbose;
	}
	
	/**
	 * This is the entry whose presence in the button list selects quiet mode.
	 */
	private Vector createQuietMatchVector()
	{		
		Vector match = new Vector();
		match.add("Button_Quiet");
		match.add("");
		return match;
	}

	private String formatVerboseReply(Reply reply)
	{
		// The result is the error message, then a blank line and the detailed message if there is
		// one.
		String errorMsg = reply.getErrorMsg();
		String detailedMsg = reply.getDetailedMsg();
		String returnMsg = "";

		returnMsg = errorMsg;
		if (detailedMsg != null)
		{
			returnMsg = returnMsg + "\n\n" + detailedMsg;
		}
		return returnMsg;
	}

	private String formatNonVerboseReply(Reply reply)
	{
		String errorMsg = reply.getErrorMsg();
		String detailedMsg = reply.getDetailedMsg();
		String returnMsg = "";

		int RC = reply.getRC();

		// A negative RC shows only the error message. Otherwise the detailed message is shown, or
		// "" if there is none. For example, RC 0 with no detail replies with an empty string.
		if (RC < 0)
		{
			returnMsg = errorMsg;
		}
		else if (detailedMsg != null)
		{
			returnMsg = detailedMsg;
		}
		return returnMsg;
	}

}
