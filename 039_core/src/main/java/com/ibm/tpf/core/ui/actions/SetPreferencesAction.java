package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;

import org.eclipse.swt.widgets.Event;

/**
 * Save user's preferences. It only supports "user variable" preference for now.
 */
public class SetPreferencesAction extends SetPropertiesAction implements ITPFtoolAction {
	/**
	 * The option order fixes the params indexes read in runWithEvent: 0 type (-y), 1 name (-n), 2
	 * value (-v), 3 replace (-r). The type enumeration offers a single choice.
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		CmdLineOptionSet options = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new EnumerationOption(SETPROPERTIES_PROPTYPE_TAG_Y
									,TPFtoolCmdResources.getString("setPreferences.prefType.des") //$NON-NLS-1$
									,false
									,new String[]{TPFtoolCmdResources.getString("setProperties.propType.name1")} //$NON-NLS-1$
									,false
									,1)
				,new StringOption(SETPROPERTIES_PROPNAME_TAG_N
									,TPFtoolCmdResources.getString("setPreferences.prefName.name") //$NON-NLS-1$
									,TPFtoolCmdResources.getString("setPreferences.prefName.des") //$NON-NLS-1$
									,false,false,"",true) //$NON-NLS-1$
				,new StringOption(SETPROPERTIES_PROPVALUE_TAG_V
									,TPFtoolCmdResources.getString("setPreferences.prefValue.name") //$NON-NLS-1$
									,TPFtoolCmdResources.getString("setPreferences.prefValue.des") //$NON-NLS-1$
									,false,false,"",true) //$NON-NLS-1$
				,new BooleanOption(REPLACE_TAG_R
									,TPFtoolCmdResources.getString("setPreferences.replace.des") //$NON-NLS-1$
									,true,false)
		}, false);

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(options);
		return bundle;
	}

	public void runWithEvent(Event e) {
		if (e instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
			AbstractCmdLineOption[] params = tpftoolevent.params;

			// Each missing required value sets rc -1 and a trace, and nothing is saved.
			if (!params[0].hasValue()) { // no group name
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(getClass().getName(),"Missing param: -g prefGroup is not in the command" //$NON-NLS-1$
										,20);
			}
			else if (!params[1].hasValue()) { // no property name
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(getClass().getName(),"Missing param: -g prefName is not in the command" //$NON-NLS-1$
										,20);
			}
			else if (!params[2].hasValue()) { // no property value
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(getClass().getName(),"Missing param: -g prefValue is not in the command" //$NON-NLS-1$
										,20);
			}
			else { // we have propType(-y), propName(-n), and propValue(-v)
				// The enumeration value arrives as an Integer; saveProperty accepts only 1.
				int             propType  = ((Integer)   params[0].getValue()).intValue();
				String          propName  = (String)     params[1].getValue();
				String          propValue = (String)     params[2].getValue();
				// Replacing an existing variable is the default when -r is absent.
				boolean replaceExisting = true; // save user variable, by default the -r optional argument is true
				if ( params[3].hasValue() ) // -r replace is optional, have it only if provided
					replaceExisting = ((Boolean)params[3].getValue()).booleanValue();
				else {
					TPFCorePlugin.writeTrace(getClass().getName()
							,"The preset value for -r replace has gone missing. replace=" //$NON-NLS-1$
							 + replaceExisting + " is used to continue." //$NON-NLS-1$
							,50);
				}
				
				// The whole reply is replaced by the save result.
				tpftoolevent.reply = saveProperty(propType,propName,propValue,replaceExisting);
			}
		}
	}

	/**
	 * Saves a user variable preference.
	 * @param propType
	 * @param propName
	 * @param propValue
	 * @param replaceExisting
	 * @return Reply     Reply with results of the save.
	 */
	private Reply saveProperty(int propType,String propName,String propValue, boolean replaceExisting) {
		// Starts with an empty error message and is handed to validation; nothing is saved unless
		// validation passes.
		Reply result = new Reply();
		result.setErrorMsg(""); //$NON-NLS-1$
		if ( propType == 1 ) { // TYPE_USER
			TPFCorePlugin.writeTrace(getClass().getName(),"SavePreference(user variable) begins.", 100); //$NON-NLS-1$
			/*
			 * Validate user variable name and value.
			 */
			if ( validateUserVariableInput(propName, propValue, result) ) { // proceed only when validation succeeds
				// The reply from persistUserVariable replaces this one; the success message is set
				// only when it is valid, otherwise it is returned as is.
				result = persistUserVariable(propName, propValue, replaceExisting, null);
				if ( result.isValid() ) {
					result.customizeReply(0, "setPreferences.msg.success", new String[]{propName}); //$NON-NLS-1$
				}
			}
		} 
		else { // catch all error
			// Any type other than 1 gives rc -3.
			result.customizeReply(-3
								,"setPreferences.msg.invalidSelection"  //$NON-NLS-1$
								,new String[]{TPFtoolCmdResources.getString("setProperties.propType.name.other")}); //$NON-NLS-1$
		}
		return result;
	}
}
