/*
 * Runs the command-line migration entirely inside the Main constructor. It reads the BBSPROJ,
 * BBSSHARE, TPFPROJ and TPFSHARE environment variables and parses switches from args, then does up
 * to three jobs in order: writing TPF preference files from the BBS directories (-p), parsing
 * bbstb.xml from each BBS directory (-t), and migrating one project file into the workspace (-c).
 * The share preference file is written first, and its parsed settings are passed to
 * writeProjectPreferences, which seeds the project settings from them. Problems are printed to
 * standard output, and most of them end the run early.
 */
package com.ibm.tpf.migration;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

import com.ibm.tpf.util.EnvVarResolver;

public class Main
{
   // constructor
   public Main( String[] args ) throws SAXException, IOException
   {
      // Any of the four values may be null, and each is tested separately below.
      EnvVarResolver env_variables = EnvVarResolver.getInstance();
      
      // bbs and tpf environment variables
      String bbsproj   = env_variables.getEnvVar( "BBSPROJ"   );  //$NON-NLS-1$
      String bbsshare  = env_variables.getEnvVar( "BBSSHARE"  );  //$NON-NLS-1$
      String tpfproj   = env_variables.getEnvVar( "TPFPROJ"   );  //$NON-NLS-1$
      String tpfshare  = env_variables.getEnvVar( "TPFSHARE"  );  //$NON-NLS-1$
      
      // createBoth goes false only when BBSSHARE and BBSPROJ name the same directory, ignoring
      // case; outputMsg then keeps its combined label for the single project file.
      boolean createBoth = true;
      String outputMsg = "BBSPROJ/BBSSHARE";  //$NON-NLS-1$
      String tpfprojectname = null;
      String eclipseDir = null;
      String workspace = null;
      
      boolean projectPref = false;
      boolean roleOrPerspective = false;
      
      boolean convert_subcontainers_to_filters = false;
  
      // args[0] is always taken as the Eclipse directory, so switches start at index 1. The
      // default workspace appends "eclipse/workspace" directly, so "/opt/" gives
      // "/opt/eclipse/workspace".
      if (args.length > 0)
    	  eclipseDir = args[0];	 // the install dir of eclipse
      
      // Help appears only when the Eclipse directory is the sole argument or when -? is the first
      // switch. With no arguments at all, the loop does nothing and the run ends at the
      // tpfprojectname check.
      if( (args.length == 1) || (args.length > 1 && args[1].equals("-?")) )  //$NON-NLS-1$
      {
    	  ShowHelp();
      }
      else
      {      
	      for (int i = 1; i < args.length; i++) 
	      {
	         // Switches match regardless of case, but the values read after -c and -w are taken
	         // from args unchanged.
	         String arg = args[i].toLowerCase();
	         
	         if (arg.equals("-?"))  //$NON-NLS-1$
	         {
	        	 // help is only shown when it is the first switch
	         }
	         else if (arg.equals("-c")) //$NON-NLS-1$
	         {
	            // If the value is missing or starts with "-", TPFG7915 is printed and the whole
	            // run stops before anything is written.
	            if ((i + 1) < args.length)
	            {
	               // must ensure that next parameter isn't another switch
	               if (!args[i + 1].startsWith("-")) //$NON-NLS-1$
	               {
	                  tpfprojectname = args[i + 1];
	                  // Skips the consumed value so the loop does not read it as a switch.
	                  i++;
	               }
	               else
	               {
	            	   System.out.println(MigrateHelper.getMessageString("TPFG7915")); //$NON-NLS-1$
	                  return;
	               }
	            }
	            else
	            {
	               System.out.println(MigrateHelper.getMessageString("TPFG7915")); //$NON-NLS-1$
	               return;
	            }
	         }
	         else if (arg.equals("-w")) //$NON-NLS-1$
	         {
	            // -w follows the same rule as -c but reports TPFG7916.
	            if ((i + 1) < args.length)
	            {
	               // must ensure that next parameter isn't another switch
	               if (!args[i + 1].startsWith("-")) //$NON-NLS-1$
	               {
	                  workspace = args[i + 1];
	                  i++;
	               }
	               else
	               {
	            	   System.out.println(MigrateHelper.getMessageString("TPFG7916")); //$NON-NLS-1$
	                  return;
	               }
	            }
	            else
	            {
	               System.out.println(MigrateHelper.getMessageString("TPFG7916")); //$NON-NLS-1$
	               return;
	            }
	         }
	         else if (arg.equals("-p")) //$NON-NLS-1$
	         {
	            projectPref = true;
	         }
	         else if (arg.equals("-t"))  //$NON-NLS-1$
	         {
	        	 roleOrPerspective = true;
	         }
	         else if (arg.equals("-f"))  //$NON-NLS-1$
	         {
	        	 convert_subcontainers_to_filters = true;
	         }
	         else
	         {
	            // Any unknown switch ends the run before any file is written; the message shows
	            // the lowercased text.
	            System.out.println(MigrateHelper.getMessageString("TPFG7914", arg)); //$NON-NLS-1$
	            return;
	         }
	      }

	      if (projectPref == true)
	      {
	         // Missing BBS variables only produce warnings here; the writes below then check for
	         // null themselves.
	         if( (bbsshare != null) && (bbsproj != null) )
	         {
	            // Example: BBSSHARE=/Proj and BBSPROJ=/proj compare equal, so a single pass covers
	            // both directories.
	            if( bbsshare.compareToIgnoreCase(bbsproj) == 0 )
	            {
	               // write to BBSSHARE only, since they're the same	            	
	               createBoth = false;
	            }
	            else
	            {
	               outputMsg = "BBSPROJ"; //$NON-NLS-1$
	            }
	         }
	         else if ((bbsshare == null) && (bbsproj == null))
	         {
	        	 System.out.println(MigrateHelper.getMessageString("TPFG7901", "BBSPROJ", "BBSSHARE")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
	         }
	         else if (bbsproj == null)
	         {
	        	 System.out.println(MigrateHelper.getMessageString("TPFG7902", "BBSPROJ")); //$NON-NLS-1$  //$NON-NLS-2$
	         }
	         else if (bbsshare == null)
	         {
	        	 System.out.println(MigrateHelper.getMessageString("TPFG7902", "BBSSHARE")); //$NON-NLS-1$  //$NON-NLS-2$
	         }
	         
	         // Only the first matching case prints. These are warnings, and the run goes on.
	         if( bbsshare != null && bbsproj != null && tpfproj == null && tpfshare == null)
	         {
	        	 System.out.println(MigrateHelper.getMessageString("TPFG7903", "TPFPROJ", "TPFSHARE")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
	         }
	         else if( bbsproj != null && tpfproj == null )
	         {
		        System.out.println(MigrateHelper.getMessageString("TPFG7904", "TPFPROJ", "BBSSHARE")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ 	        	 
	         }
	         else if( bbsshare != null && tpfshare == null )
	         {
	        	 System.out.println(MigrateHelper.getMessageString("TPFG7904", "TPFSHARE", "BBSPROJ")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$	        	 
	         }

	         // Stays null unless the share file is processed, in which case
	         // writeProjectPreferences falls back to default settings.
	         PreferenceFileWriteResult share_result = null;

	         // The share pass runs before the project pass so that its parsed values can seed the
	         // project settings.
	         if (createBoth && (tpfshare != null) && (bbsshare != null))
	         {	        
	            share_result = this.writeSharePreferences(bbsshare, tpfshare);
	         }
	 
	         boolean projFileWritten = false;
	         PreferenceFileWriteResult result;
	         if( (tpfproj != null)  && (bbsproj != null) )
	         {
	            result = this.writeProjectPreferences(tpfproj, bbsproj, outputMsg, share_result);
	            projFileWritten = result.file_written;
	            // When both variables name one directory, the share pass was skipped. A failed
	            // project write therefore falls back to writing the share file from that same
	            // directory.
	            if( !projFileWritten && !createBoth )
	            {
	            	// try the share file again	            	
	               share_result = this.writeSharePreferences(bbsshare, tpfshare);
	            }
	         }
	      }
	      
	      // transform the workspace
	      if (workspace == null) {
	          // default
	    	  workspace = eclipseDir + "eclipse/workspace";  
	      }
	      
	      if (roleOrPerspective == true)
	      {   
	    	  System.out.println(MigrateHelper.getMessageString("TPFG7917"));  //$NON-NLS-1$

	    	  // Each missing variable gets its own message, and the other directory is still
	    	  // parsed.
	    	  if (bbsshare == null)
	    	  {
	    		  System.out.println(MigrateHelper.getMessageString("TPFG7902", "BBSSHARE")); //$NON-NLS-1$  //$NON-NLS-2$
	    	  }
	    	  else	    		  
	    		  new BBSTbXmlParser(bbsshare + "/bbstb.xml", workspace);  //$NON-NLS-1$       
	    	  
		      if (bbsproj == null)
		      {
		    	  System.out.println(MigrateHelper.getMessageString("TPFG7902", "BBSPROJ")); //$NON-NLS-1$  //$NON-NLS-2$
		      }
		      else
		    	  new BBSTbXmlParser(bbsproj + "/bbstb.xml", workspace);  //$NON-NLS-1$
	      }      
	      
	      // Without -c the run ends here, after any -p and -t work is done.
	      if (tpfprojectname == null)
	      {
	    	  // no migration of project was requested.
	    	  return;
	      }
	      else if (tpfprojectname.length() < 1)
	      {
	    	  // Reached when -c is followed by an empty-string argument.
	    	  System.out.println(MigrateHelper.getMessageString("TPFG7907", "-c")); //$NON-NLS-1$  //$NON-NLS-2$
	    	  return;    	  
	      }	 
	      
	      // Only an explicit empty -w value can fail here, because the default workspace is never
	      // empty.
	      if (workspace.length() < 1)
	      {
	    	  System.out.println(MigrateHelper.getMessageString("TPFG7907", "-w")); //$NON-NLS-1$  //$NON-NLS-2$
	    	  return;    	  
	      }	 
	      
	      System.out.println(MigrateHelper.getMessageString("TPFG7908")); //$NON-NLS-1$           
	
	      // Migrate project
	      File tpfprojectnamefile = new File(tpfprojectname);   
	      
	      // The project name must be an existing regular file; a directory is rejected.
	      if (!tpfprojectnamefile.exists() || !tpfprojectnamefile.isFile())
	      {
	    	  System.out.println(MigrateHelper.getMessageString("TPFG7909", tpfprojectname)); //$NON-NLS-1$
	    	  return;
	      }
	      
	      // The three objects are not used after construction here and are built in this order.
	      // bbsproj is passed as read, so it may be null when BBSPROJ is unset.
	      UserInfoTpfParser tpfuiparser = new UserInfoTpfParser(bbsproj);	      	     
	      BBSProjXmlParser tpfcParser = new BBSProjXmlParser(tpfprojectname, convert_subcontainers_to_filters);
	      ProjectWriter pjwriter = new ProjectWriter(workspace);
       }
   }  
   
   // command line switch information
   public void ShowHelp()
   {
      // Lists the switches in the order -?, -t, -c, -f, -w, -p, each with its HELP text.
      System.out.println(" ");
      System.out.println(IStringConstants.HELP_TITLE);
      System.out.println(" ");  
      System.out.println(IStringConstants.COMMAND);
      System.out.println(" ");    
      System.out.println("  -?\t" + IStringConstants.HELP_1);  //$NON-NLS-1$   
      System.out.println("  -t\t" + IStringConstants.HELP_5);  //$NON-NLS-1$
      System.out.println("  -c\t" + IStringConstants.HELP_2);  //$NON-NLS-1$
      System.out.println("  -f\t" + IStringConstants.HELP_6);  //$NON-NLS-1$
      System.out.println("  -w\t" + IStringConstants.HELP_3);  //$NON-NLS-1$
      System.out.println("  -p\t" + IStringConstants.HELP_4);  //$NON-NLS-1$
      System.out.println("  " + IStringConstants.HELP_NOTES);
   }



   /**
    * Parses the three BBS configuration files from bbsproj into one TPFPrefStructure and writes
    * them to tpfproj through PrefWriter. It returns which sections were parsed, whether a file was
    * written, and the settings used.
    */
   private PreferenceFileWriteResult writeProjectPreferences( String tpfproj, String bbsproj, String outputMsg, PreferenceFileWriteResult share_result )
                 throws IOException
   {    
      // file_written stays false unless PrefWriter runs below, and the caller relies on this for
      // its share-file fallback.
      PreferenceFileWriteResult result = new PreferenceFileWriteResult();
      if( (tpfproj != null)  && (bbsproj != null) )
      {
    	  System.out.println(MigrateHelper.getMessageString("TPFG7905", "BBSPROJ")); //$NON-NLS-1$  //$NON-NLS-2$           
         TPFPrefStructure settings = null;
         // The project settings start from the share values, so project files override the share
         // content instead of replacing it with defaults.
         if( share_result != null && share_result.saved_values != null )
         {
            // use settings from the share file 
            settings = new TPFPrefStructure(share_result.saved_values.bo, share_result.saved_values.si,
                                            share_result.saved_values.ui);
         }
         else
         {
            // no share file contents, so just use default settings
            settings = new TPFPrefStructure();
         }

         // Parse Projcfg  
         BBSProjCfgParser projCfg = new BBSProjCfgParser(bbsproj, settings);
         // These flags record what the project directory itself supplied, as distinct from what
         // the seeded share settings already held.
         result.BBSProjCfgParsed = projCfg.isPopulatedFromFile();
   
         // Parse Sysrcfg
         BBSSysCfgParser sysCfg = new BBSSysCfgParser(bbsproj, settings);
         result.BBSSysCfgParsed = sysCfg.isPopulatedFromFile();

         // Parse BBS User Parser
         BBSUsrTpfParser usrTpf = new BBSUsrTpfParser(bbsproj, settings);
         result.BBSUsrTpfParsed = usrTpf.isPopulatedFromFile();
         
         // If none of the files was read, no file is written, but the settings are still returned.
         if( (projCfg.lineIn != null) || (sysCfg.lineIn != null) || (usrTpf.lineIn != null) )
         {   	 
            // at least one of these files was found, so create a new TPF preference file
            boolean write_bbsprojcfg = true;
            boolean write_bbssyscfg = true;
            boolean write_bbsusrtpf = true;

            // Example: if share_result.BBSUsrTpfParsed is true and the project's flag is false,
            // write_bbsusrtpf becomes false while the other two sections stay true.
            if( share_result != null )
            {
               // skip sections that only the share file supplied
               if( !result.BBSProjCfgParsed && share_result.BBSProjCfgParsed )
               {
                  write_bbsprojcfg = false;
               }
               // The system section is judged by whether the project directory populated it,
               // since the seeded settings already carry the share's system info content.
               if( !result.BBSSysCfgParsed && share_result.BBSSysCfgParsed )
               {
                  write_bbssyscfg = false;
               }
               if( !result.BBSUsrTpfParsed && share_result.BBSUsrTpfParsed )
               {
                  write_bbsusrtpf = false;
               }
            }

            // The file is written during construction, so fileWritten can be read right away.
            PrefWriter prefWriter = new PrefWriter(tpfproj, settings, outputMsg,
                                              write_bbsprojcfg, write_bbssyscfg, write_bbsusrtpf);
            result.file_written = prefWriter.fileWritten;
         }
         else
         {
            System.out.println(MigrateHelper.getMessageString("TPFG7906", "BBSPROJ", bbsproj)); //$NON-NLS-1$  //$NON-NLS-2$
         }
         
         // Set even when nothing was written.
         result.saved_values = settings;
      }	    
      return result;
   }
   
   
   /**
    * Parses the BBS configuration files from bbsshare into fresh default settings and writes them
    * to tpfshare. The parsed flags and settings it returns let the project pass seed itself and
    * skip share-only sections.
    */
   private PreferenceFileWriteResult writeSharePreferences( String bbsshare, String tpfshare )
               throws IOException
   {
      PreferenceFileWriteResult result = new PreferenceFileWriteResult();
      if( (tpfshare != null)  && (bbsshare != null) )
      {
    	  System.out.println(MigrateHelper.getMessageString("TPFG7905", "BBSSHARE")); //$NON-NLS-1$  //$NON-NLS-2$
         // Starts from defaults, unlike the project pass, which may start from these results.
         TPFPrefStructure settings = new TPFPrefStructure();       
         // Parse Projcfg  
         BBSProjCfgParser projCfgShare = new BBSProjCfgParser(bbsshare, settings);
         result.BBSProjCfgParsed = projCfgShare.isPopulatedFromFile();
   
         // Parse Sysrcfg
         BBSSysCfgParser sysCfgShare = new BBSSysCfgParser(bbsshare, settings);
         // Unlike the other two flags, this one comes from whether the settings hold system
         // content to write, not from the parser's own flag.
         result.BBSSysCfgParsed = settings.si.contentToWriteOut();
      
         // Parse BBS User Parser
         BBSUsrTpfParser usrTpfShare = new BBSUsrTpfParser(bbsshare, settings);
         result.BBSUsrTpfParsed = usrTpfShare.isPopulatedFromFile();

         if( (projCfgShare.lineIn != null) || (sysCfgShare.lineIn != null) ||
                              (usrTpfShare.lineIn != null) )
         {   	 
            // This constructor takes no section flags, unlike the project write.
            PrefWriter prefWriterShare = new PrefWriter(tpfshare, settings, "BBSSHARE"); //$NON-NLS-1$
            result.file_written = prefWriterShare.fileWritten;
         }
         else
         {
        	 System.out.println(MigrateHelper.getMessageString("TPFG7906", "BBSSHARE", bbsshare)); //$NON-NLS-1$  //$NON-NLS-2$
         }
         
         // Handed to the project pass as its starting settings.
         result.saved_values = settings;
      }      
      return result;
   }
   
}
