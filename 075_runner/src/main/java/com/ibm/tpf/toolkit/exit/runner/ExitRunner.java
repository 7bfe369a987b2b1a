package com.ibm.tpf.toolkit.exit.runner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ExitRunner {

    /**
     * Runs the exit program named by args[0], passing args[2] as its single argument,
     * and copies its output to the given writer and to the log file named by args[1].
     * @param args exit program path, log file path and install location
     * @param pw writer that receives the program output
     * @throws Exception if fewer than three arguments are given or the exit cannot be run
     */
    public void run(String[] args, PrintWriter pw) throws Exception {
                
        if( args.length < 3 ){
            throw new Exception( "Invalid arguments specified." ); //$NON-NLS-1$
        }
        
        String filePath = args[0];   
        File tmpFile = new File( filePath );
        if( tmpFile.exists() ){
            
            String logFilePath = args[1];
            File logFile = new File( logFilePath );
            
            BufferedWriter fileWriter = null;            
            if( logFile != null ){
                // FileWriter truncates an existing file, so each run replaces the previous log.
                fileWriter = new BufferedWriter( new FileWriter( logFile ) );
            }
                 
            String replaceText = args[2];
            if( replaceText == null ){
                replaceText = ""; //$NON-NLS-1$
            }
            
            // The command goes in as an array so a path or argument containing spaces stays one
            // token instead of being split on whitespace.
            Process process = Runtime.getRuntime().exec( new String[]{ filePath, replaceText } );
            BufferedReader buff = new BufferedReader(new InputStreamReader(process.getInputStream()));  
            String str = buff.readLine(); 
            
            // Reads standard output until the process closes it, ending every line with "\n"
            // whatever the platform.
            while( str != null ) { 
                pw.write( str + "\n" ); //$NON-NLS-1$
                if( fileWriter != null ){
                    fileWriter.write( str + "\n" ); //$NON-NLS-1$
                }
                str = buff.readLine(); 
            } 
            
            buff.close();
            fileWriter.close();
        }else{    
            pw.write( tmpFile.toString() + " not found. Exit will not be run." ); //$NON-NLS-1$
        }
    }
}
