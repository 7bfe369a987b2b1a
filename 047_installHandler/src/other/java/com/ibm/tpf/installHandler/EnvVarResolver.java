/*
 * Captures the process environment once by running the platform's set or env command and parsing
 * each NAME=value line into a Properties table, then expands %NAME% tokens using that table.
 * getInstance lazily creates one shared resolver, and resolveAllVariables looks names up through
 * that static field, so getInstance must run first. An unresolved WORKSPACE token falls back to a
 * workspace location fetched reflectively.
 */
package com.ibm.tpf.installHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class EnvVarResolver {
	  private static final char ENVVAR_PREFIX = '%';
	  protected Properties envVars = null;
	  
	  public static EnvVarResolver resolver;
 
	  protected EnvVarResolver() {
	       try {
	           // The table is created before the command runs, so if exec or reading fails,
	           // lookups see an empty table and return null.
	           envVars = new Properties();
	           Process p = null;
	           Runtime r = Runtime.getRuntime();
	           // Matched on the lowercased os.name. Names containing windows 9 use command.com;
	           // those containing nt or any other windows use cmd.exe; all others use env.
	           String OS = System.getProperty("os.name").toLowerCase();  //$NON-NLS-1$
	           if (OS.indexOf("windows 9") > -1) {  //$NON-NLS-1$
	               p = r.exec( "command.com /c set" );  //$NON-NLS-1$
	           }
	           else if ( (OS.indexOf("nt") > -1)  //$NON-NLS-1$
	                     || (OS.indexOf("windows") > -1) )  //$NON-NLS-1$
	           {
	               p = r.exec( "cmd.exe /c set" );  //$NON-NLS-1$
	           }
	           else {
	               // our last hope, we assume Unix (thus the use of env) 
	               p = r.exec( "env" );  //$NON-NLS-1$
	           }
	           BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
	           String line;
	           while ( (line = br.readLine()) != null ) {
	               // The line is split at its first '=', so values may contain '=': "A=b=c" gives
	               // key A and value "b=c"; a repeated key keeps the later value.
	               int idx = line.indexOf('=');
	               // continuation lines of multi-line values carry no '='
	               if (idx < 0) continue;
	               String key = line.substring(0, idx);
	               String value = line.substring(idx+1);
	               envVars.setProperty(key, value);
	           }
	           // Any exception in this block is swallowed, which leaves envVars holding whatever
	           // lines were read before the failure.
	           br.close();
	           p.getErrorStream().close();
	           p.getOutputStream().close();
	           p.waitFor();
	       }
	       catch(Exception e) {}
	   }
	  
	  
	  public static EnvVarResolver getInstance(){
		  
		  // Later calls reuse this resolver, so environment changes made after the first call are
		  // never seen.
		  if (resolver == null) resolver = new EnvVarResolver();
		  
		  return resolver;
	  }
	  
	  public String getEnvVar(String name){
		  String s = null;
		  
		  s = envVars.getProperty(name);
		  return s;
		  
	  }
	  /**
		   * 
		   * @param source The String containing a possible '%<envvar>%' token
		   * Parses and replaces all variable tokens with the appropriate environment variable value.
		   */

		    
		public String resolveAllVariables(String source,InstallHandlerUtil util){
			StringBuffer returnSb = new StringBuffer();
			
			if(source!=null){
			
				boolean cISVariable = false;
				StringBuffer variableNameSb = new StringBuffer();
				for(int i=0; i<source.length(); i++) {
					
					// Each '%' either opens a token or closes the open one; with HOME=/h,
					// "a%HOME%b" gives "a/hb", and an unknown name is written back with both '%'
					// signs. An unclosed trailing token such as "a%X" is dropped, giving "a".
					if(source.charAt(i) == ENVVAR_PREFIX) {
						if (cISVariable) {
							// The name is uppercased before lookup, so a variable stored with
							// lowercase letters is never found.
							String envVal = resolver.getEnvVar(variableNameSb.toString().toUpperCase());
							
							if (envVal != null) {
								returnSb.append(envVal);
							}
							else {
								if(variableNameSb.toString().toUpperCase().equals("WORKSPACE")) envVal = getWorkspaceLocation(util);
								
								if (envVal != null) returnSb.append(envVal);
								else returnSb.append(ENVVAR_PREFIX+variableNameSb.toString()+ENVVAR_PREFIX);
							}
							cISVariable = false;
							variableNameSb = new StringBuffer();
						}
						else {
							cISVariable = true;
							variableNameSb = new StringBuffer();
						}
					}
					else {
						if (cISVariable) {
							variableNameSb.append(source.charAt(i));
						}
						else {
							returnSb.append(source.charAt(i));
						}
					}
				}
			}
			else{
				// A null source is logged and yields an empty string.
				util.log("Variable resolution failed.", "Can't resolve variables in null String."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			return returnSb.toString();
		}
		
		// Looks up the workspace location reflectively through the resources plugin.
		public static String getWorkspaceLocation(InstallHandlerUtil util){
			 IPath p =null;
			 String s = null;
			 try{
				// Loads ResourcesPlugin through the resources plugin's class loader and calls
				// getWorkspace().getRoot().getLocation() by reflection. Any failure is logged, and
				// the method then returns null.
				Class resource = Platform.getPlugin("org.eclipse.core.resources") //$NON-NLS-1$
						  			.getDescriptor()
						  			.getPluginClassLoader()
						  			.loadClass("org.eclipse.core.resources.ResourcesPlugin"); //$NON-NLS-1$
				Method getWs = resource.getMethod("getWorkspace",null);
				Object ws = getWs.invoke(null,null);
				Method getRoot = ws.getClass().getMethod("getRoot",null);
				Object wsroot = getRoot.invoke(ws,null);
				Method getLocation = wsroot.getClass().getMethod("getLocation",null);
				p = (IPath)getLocation.invoke(wsroot,null);
			}
			catch (Exception e){
				util.log("Failed getting workspace.","Exception occured retrieving workspace location: ",e); //$NON-NLS-1$
			}
			
			// toOSString renders the path with the platform's own separators.
			if (p!= null) s = p.toOSString();
			return s;
		}
		
	

}
