/*
 * Handles the tpftool setPreferences command as a subclass of SetPropertiesAction.
 * getCmdLineParams declares a type enumeration whose list holds one name, plus a name, a value and
 * a replace flag. runWithEvent checks that type, name and value are present, in that order, before
 * calling saveProperty. saveProperty handles only type 1: it validates the input, persists it as a
 * user variable through SetPropertiesAction, and maps the result onto the event's reply.
 */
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
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;

import org.eclipse.swt.widgets.Event;

public class SetPreferencesAction extends SetPropertiesAction implements ITPFtoolAction 
{

	public SetPreferencesAction() {
	}
	
	public CmdLineOptionBundle getCmdLineParams() {
		// build the options
		CmdLineOptionSet options = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
					// 0=propType
					new EnumerationOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPTYPE_TAG_Y,
						TPFtoolCmdResources.getString("setPreferences.prefType.des"), //$NON-NLS-1$
						false,
						new String[] { TPFtoolCmdResources.getString("setProperties.propType.name1") }, //$NON-NLS-1$
						false, 1),
					// 1=propName
					new StringOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N,
						TPFtoolCmdResources.getString("setPreferences.prefName.name"),  //$NON-NLS-1$
						TPFtoolCmdResources.getString("setPreferences.prefName.des"),  //$NON-NLS-1$
						false, false, "", true),  //$NON-NLS-1$
				   	// 2=propValue:
					new StringOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPVALUE_TAG_V,
					    TPFtoolCmdResources.getString("setPreferences.prefValue.name"), //$NON-NLS-1$
					    TPFtoolCmdResources.getString("setPreferences.prefValue.des"), //$NON-NLS-1$
						false, false, "", true),  //$NON-NLS-1$
					// 3=replace
					new BooleanOption( 
							ITPFtoolActionTagConstants.REPLACE_TAG_R,
							TPFtoolCmdResources.getString("setPreferences.replace.des"),  //$NON-NLS-1$
							true,false)					
				}
		,false);
		// for each set of options create a bundle
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// The bundle holds just this one option set.
		bundle.add(options);
		
		return bundle;
	}
	
	public void runWithEvent(Event e) {
		if ( e instanceof TPFtoolCmdEvent ) {
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
			AbstractCmdLineOption[] params = tpftoolevent.params;
			
			// read the values from the options
			String propType = "";  //$NON-NLS-1$
			String propName = "";  //$NON-NLS-1$
			String propValue = "";  //$NON-NLS-1$
			// Defaults to true, and this value is passed on when the replace option has no value.
			boolean replace = true;
			
			// A missing type, name or value sets return code -1 and writes a trace, and nothing is
			// saved; only the first missing one, in that order, is traced.
			if (params[0].hasValue()) {
				if (params[1].hasValue()) {
					if (params[2].hasValue()) {
						// The type arrives as an Integer, becomes a String here and goes back
						// through Integer.parseInt at the call below, so a value of 1 reaches
						// saveProperty as 1.
						propType = ((Integer)params[0].getValue()).toString();
						propName = (String)params[1].getValue();
						propValue = (String)params[2].getValue();
						if (params[3].hasValue()) {
							replace = ((Boolean)params[3].getValue()).booleanValue();
						}
						else {
						  TPFCorePlugin.writeTrace( this.getClass().getName(),
						      "The preset value for -r replace has gone missing. " +  //$NON-NLS-1$
						      "replace=" + replace + " is used to continue.",  //$NON-NLS-1$ //$NON-NLS-2$ 
		              50 );
						}
						
						saveProperty(Integer.parseInt(propType), propName, propValue, replace,
								tpftoolevent.reply);
					}	
					else {
						tpftoolevent.reply.setRC(-1);
						
						TPFCorePlugin.writeTrace(this.getClass().getName(), 
						    "Missing param: -g prefValue is not in the command", 20  ); //$NON-NLS-1$
					}
				}
				else {
					tpftoolevent.reply.setRC(-1);
					
					TPFCorePlugin.writeTrace(this.getClass().getName(),
					            "Missing param: -g prefName is not in the command", 20);  //$NON-NLS-1$
				}
			}
			else {
				tpftoolevent.reply.setRC(-1);
				
				TPFCorePlugin.writeTrace(this.getClass().getName(),
				    "Missing param: -g prefGroup is not in the command", 20 );  //$NON-NLS-1$
			}
		}
	}

	private void saveProperty(int propType, final String propName, final String propValue, 
							  final boolean replace, final Reply reply) {
		
		// Only type 1 is handled; any other value falls to default and leaves the reply untouched.
		switch ( propType ) {
		case 1:


			TPFCorePlugin.writeTrace( this.getClass().getName(),
					"SavePreference(user variable) begins.", 100 ); //$NON-NLS-1$

			// validate input
			if (validateUserVariableInput( propName, propValue,reply) ) { 
				
				// The Reply returned here is separate from the event's reply; only its validity
				// and RC are carried across below.
				Reply result = SetPropertiesAction
				.persistUserVariable(propName, propValue, replace, null);


				if ( result.isValid() ) {  
					// Success replies 0 and fills the preference name into the message.
					reply.customizeReply( 0,   
							"setPreferences.msg.success",  //$NON-NLS-1$
							new String[]{ propName } );


				} else {  // if not success..

					// Only RC -3 is mapped, to -2 with the prefNotReplaced message naming the
					// preference and its value; any other failure code leaves the event's reply as
					// it was.
					if ( result.getRC() == -3 ) {  // if property unchanged due to existence 
						reply.customizeReply( -2,  
								"setPreferences.msg.prefNotReplaced",  //$NON-NLS-1$
								new String[]{propName, propValue} );

					} 
				}
			}


			break;
	
		default:
			break;
		
		}


	}

}
