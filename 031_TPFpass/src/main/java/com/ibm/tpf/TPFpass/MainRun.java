package com.ibm.tpf.TPFpass;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Application entry point.
 */
public class MainRun implements IApplication {
	public MainRun() {
	}
		
	/**
	 * Run tpfpass 
	 * Will display syntax for tpfpass command if wrong parms are passed.
	 */
	public Object start(IApplicationContext context) throws Exception {		
		// The command line arguments, passed to Main as given.
		String [] rawCmd = (String [])context.getArguments().get("application.args"); //get the command line parameters		
		
		new Main(rawCmd); //start TPFpass command line processing 		
		
		// Reached only when Main did not exit, such as after showing help.
		return EXIT_OK;		
	}
	
	public void stop() {}
}
