package com.ibm.tpf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/**
 * 
 * ObjectSerializeManager
 * A class for reading/writing serialized objects to file
 * 
 * <p>
 * A class for reading/writing serialized objects to file
 * </p>
 *
 */
public class ObjectSerializeManager
{

	/**
	 * Method writeToFile.
	 * @param object The object to be written out
	 * @param file_path the path to write the file (include complete file name)
	 * @return boolean true if the file write was successful
	 */
	public static boolean writeToFile(Serializable object, IPath file_path)
	{
		// Stays false unless every step of the write completes.
		boolean the_return = false;
		
		// Note: since objects written out are not likely to have a large size, an easy way
		// on on object->file conversion was chosen at the expense of file size efficiency

		if ((file_path != null) && (object != null))
		{
			// FileOutputStream truncates an existing file, so the previous contents are replaced.
			File object_data_file = new File(file_path.toOSString());
			FileOutputStream output_stream = null;
			try 
			{
				output_stream = new FileOutputStream(object_data_file); 
				ObjectOutputStream object_stream = new ObjectOutputStream(output_stream);
	
				// Write out the object to the stream
				object_stream.writeObject(object);
				// Flushing the object stream first pushes its buffered bytes into the file stream
				// before that stream is closed.
				object_stream.flush();
				output_stream.close();
				
				the_return = true;
			}
			catch (FileNotFoundException e)
			{
				the_return = false;
				TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),e);
				TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"Can't find file to serialize object: "+object.toString(),20, Thread.currentThread() );
			}
			catch (IOException ioe)
			{
				// Also reached when a field of the object is not serializable, since
				// NotSerializableException is an IOException.
				the_return = false;
				TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),ioe);
				TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"Can't read file to serialize object: "+object.toString(),20, Thread.currentThread() );
			}
			finally
			{
				if (output_stream != null)
				{
					try
					{
						output_stream.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		else
		{
			// Return false if a needed parameter is missing
			the_return = false;
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), NLS.bind("Can't serialize \'(0)\' to file \'\'{1}\'\'.",object,file_path) , 20, Thread.currentThread() );
		}
		
		return the_return;
	}
	
	
	/**
	 * Method readFromFile.
	 * Note: this method is designed to work with the file being
	 * created outside the scope of this method, in writeToFile.
	 * As it is assumed that the file has valid input, malformed 
	 * files will generate errors, and return null
	 * @param file The file name to read from
	 * @return Object The object read in from the file (null if IO error)
	 */
	public static Object readFromFile(IPath file)
	{
		// null comes back on any failure, and also when the file itself holds a null object.
		Object read_in_object = null;
		
		// file must not be null; unlike writeToFile there is no check. The specific exceptions
		// caught below are IOException subclasses and must stay ahead of the IOException catch, or
		// the code will not compile.
		FileInputStream input_stream = null;
		try 
		{
			input_stream = new FileInputStream(file.toOSString());
			ObjectInputStream object_stream = new ObjectInputStream(input_stream);
			read_in_object = object_stream.readObject();
			input_stream.close();
		}
		catch (StreamCorruptedException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"Stream reading error: " + e.getMessage(),20, Thread.currentThread() );
		}
		catch (OptionalDataException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"Optional data exception: " + e.getMessage(),20, Thread.currentThread() );
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only traced, not logged as an error, so a first read before any
			// write stays quiet.
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),
					                     NLS.bind("Cant read file {0}.  {1}",file.toOSString(),e.getMessage()), 20, Thread.currentThread() );
		}
		catch (IOException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"I/O Exception: " + e.getMessage(),20, Thread.currentThread() );
		}
		catch (ClassNotFoundException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(),e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(),"Class not found exception: " + e.getMessage(),20, Thread.currentThread() );
		}
		finally
		{
			if (input_stream != null)
			{
				try
				{
					input_stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return read_in_object;
	}
	
	
}
