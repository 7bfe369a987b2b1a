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

/**
 * This class provides methods for serializing and deserializing objects.
 * 
 */
public class ObjectSerializeManager
{
	
	/**
	 * This method stores the supplied object to the supplied file.  Note that the
	 * class must be serializable for this to work.
	 * 
	 * @param file_path - the file that is to contain the persistent object data
	 * @param object - the object from which the data is to be stored
	 * @return true if all of the data from the given object was successfully written to the file
	 */
	public static boolean writeToFile(Serializable object, IPath file_path)
	{
		boolean success = true;
		
		// Null arguments are only traced. The method then returns false without touching the file
		// system.
		if (file_path != null && object != null)
		{
			// An existing file at this path is overwritten.
			File object_data_file = new File(file_path.toOSString());
			FileOutputStream output_stream = null;
			try
			{
				output_stream = new FileOutputStream(object_data_file);
				ObjectOutputStream object_stream = new ObjectOutputStream(output_stream);
				object_stream.writeObject(object);
				// The object stream buffers data and closing output_stream does not flush it, so
				// it is flushed first.
				object_stream.flush();
				output_stream.close();
				success = true;
			}
			catch (FileNotFoundException e)
			{
				success = false;
				TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
				TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "Can't find file to serialize object: " + object.toString(), 20, Thread.currentThread()); //$NON-NLS-1$
			}
			catch (IOException ioe)
			{
				success = false;
				TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), ioe);
				TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "Can't read file to serialize object: " +  object.toString(), 20, Thread.currentThread()); //$NON-NLS-1$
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
			success = false;
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), ExtendedString.substituteTwoVariablesInError("Can't serialize '{0}' to file '{1}'.", object, file_path), 20, Thread.currentThread()); //$NON-NLS-1$
		}

		return success;
	}

	/**
	 * Reads the serialized object data from the supplied file.
	 * 
	 * @param file - the file containing the persistent object data
	 * @return the object found
	 */
	public static Object readFromFile(IPath file)
	{
		// null is returned on every failure, so callers cannot tell a missing file from an
		// unreadable one. Callers must cast the result.
		Object read_in_object = null;

		// The IOException subclasses are caught before IOException itself, as Java rejects a
		// subclass catch placed after its superclass.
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
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "Stream reading error: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		}
		catch (OptionalDataException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "Optional data exception: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only traced and is not written to the error log, unlike the other
			// failures.
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), ExtendedString.substituteTwoVariablesInError("Cant read file {0}.  {1}", file.toOSString(), e.getMessage()), 20, Thread.currentThread()); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "I/O Exception: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		}
		catch (ClassNotFoundException e)
		{
			TPFUtilPlugin.getDefault().writeLogError(ObjectSerializeManager.class.getName(), e);
			TPFUtilPlugin.writeTrace(ObjectSerializeManager.class.getName(), "Class not found exception: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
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
