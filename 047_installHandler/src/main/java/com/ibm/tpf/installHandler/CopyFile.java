package com.ibm.tpf.installHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CopyFile {
	
	
	/**
	 * The copy is done in the constructor: fileName is copied from sourceLocation into
	 * destinationLocation, replacing any file of that name. A missing source is only logged, while
	 * a destination file that cannot be created throws.
	 */
	public CopyFile(String fileName, String sourceLocation, String destinationLocation, InstallHandlerUtil installUtil) throws Exception{
		
		//Location of the original file
	File source = new File(sourceLocation);
		File sourceFile = new File(source,fileName);
		
		
		//Make sure the source exists.
		if (sourceFile.exists()){
			//Location File will be copied to.
			File destination = new File(destinationLocation);
			File destinationFile = new File(destination,fileName);
			
			//Make sure the destination exists, if not create it.
			if (!destination.exists()) destination.mkdirs();
			else if (destinationFile.exists()) destinationFile.delete();
			
			//create the New File.
			if(destinationFile.createNewFile()){
				
				FileInputStream fis = new FileInputStream(sourceFile);
				try {
				FileOutputStream fos = new FileOutputStream(destinationFile);
				try {
				
				
				final int BUFFER_SIZE = 20000;
				byte[] buffer = new byte[BUFFER_SIZE];
		    		int index = 0;
		    		// Copies in 20000-byte chunks until read reports end of file with -1.
		    		while ((index = fis.read(buffer)) > -1){
		            fos.write(buffer, 0, index);
		        		
		         }
		         fos.flush();
				} finally {
		         fos.close();
				}
				} finally {
		         fis.close();
				}
                       
		         //Set the date of the copied file to match
			 // the date of the source file.
			 destinationFile.setLastModified(sourceFile.lastModified());
			 installUtil.log("File copied",sourceFile.getAbsolutePath()+" copied to "+ destinationFile.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		         
			}
			else{
				throw new Exception("File: "+destinationFile.toString()+ " could not be created."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			
		}
		else{
			installUtil.log("Source File ",sourceFile.getAbsolutePath()+" does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		

	}
	

}
