package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.Instruction;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralMacroFileItems;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * The macro file migrator contains the logic to move the macro files loaded
 * by the old LPEX parser to the new macroFile object that represents the XML
 * format of the macro file.
 * 
 */
public class MacroFileMigrator 
{
	/**
	 * Migrate the file to the new macro file format. The general options and
	 * the instructions loaded by the old parser are set on the macro file.
	 *
	 * @param file The file to migrate
	 * @param macroFile The macro file to which to migrate
	 * @param monitor The monitor to use for the migration job
	 * @return path of the migrated file, null if migration fails
	 */
	public static String migrateFile(final File file, final MacroFile macroFile, IProgressMonitor monitor) 
	{
		// Start by making a temporary LpexParser
		LpexView view = new LpexView(false);
		// Selecting the tpfhlasm+ parser is what makes view.parser() return a
		// TPFHLAsmParserExtended. With any other parser, nothing is migrated but the path is still
		// returned.
		view.doDefaultCommand("set updateProfile.parser tpfhlasm+"); //$NON-NLS-1$
		view.doDefaultCommand("updateProfile");  //$NON-NLS-1$
		// now let the parser know it should fire off its migration
		LpexParser parser = view.parser();
		if (parser instanceof TPFHLAsmParserExtended)
		{
			// Let the parser know we are loading macro files for migration
			final TPFHLAsmParserExtended tpfParser = (TPFHLAsmParserExtended) parser;
			// Clearing happens before the parser loads the file for migration.
			GeneralMacroFileItems.clearGeneralItems(tpfParser);
			tpfParser.setMacroFilesForMigration(file.getPath());
			
			// Extract the General Options as well
			Display.getDefault().syncExec(new Runnable() 
			{
				public void run() 
				{
					macroFile.setGeneralOptions(new GeneralMacroFileItems(tpfParser));
				}
			});
			
			// The migration of the macro file itself is somewhat tricky....
			final OrderedInstructionList list = tpfParser.getCurrentInstructionList();
			final List<IInstruction> machineInstructions = new ArrayList<IInstruction>();
			final List<IInstruction> assemblerInstructions = new ArrayList<IInstruction>();
			final List<IInstruction> macroInstructions = new ArrayList<IInstruction>();
			
			// should we run this in a helper job, or directly
			if (monitor == null) 
			{
				// With no monitor, the conversion runs in a forked, cancelable progress dialog on
				// the active shell.
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(TPFEditorPlugin.getDefault().getWorkbench().getDisplay().getActiveShell());				
				try 
				{
					dialog.run(true, true, new IRunnableWithProgress() 
					{
						public void run(IProgressMonitor monitor) 
						throws InvocationTargetException, InterruptedException 
						{
							// convert all of the instructions and create a set of each type
							migrateInstructions(list, machineInstructions, assemblerInstructions, macroInstructions, monitor);  
						}
					});				    
				} 
				catch (InvocationTargetException e) 
				{
					TPFEditorPlugin.logError("Unexpected error migrating " + file.getPath(),e); 
					// A failed or canceled conversion returns null and leaves the macro file's
					// instruction lists unset.
					view.dispose();
					return null;
				}
				catch (InterruptedException e) 
				{
					TPFEditorPlugin.logInfo("Migration canceled of macro file:" + file.getPath());
					view.dispose();
					return null;
				}
			}
			else 
			{
				// convert all of the instructions and create a set of each type
				migrateInstructions(list, machineInstructions, assemblerInstructions, macroInstructions, monitor);  
			}
			
			// take these instruction and load up the tree in the new format,
			// we have to set the children of the tree on the UI thread!
			Display.getDefault().syncExec(new Runnable() 
			{
				public void run() 
				{
					// These setters change the tree, so they run on the UI thread.
					macroFile.setMachineInstructions(machineInstructions);
					macroFile.setAssemblerInstruction(assemblerInstructions);
					macroFile.setMacroInstruction(macroInstructions);
				}
			});
		}
		// migration is now complete
		view.dispose();
		
		// if the original file cannot be written send out a message to the log
		if (!file.canWrite()) TPFEditorPlugin.logInfo("No write access to " + file.getAbsolutePath() + " after migration");  //$NON-NLS-1$    //$NON-NLS-2$
		
		// return path to the file
		return file.getAbsolutePath();
	}
	
	/**
	 * Backup the old macro file before we write over it. Ensure the file
	 * is backed up before writing the new file.
	 */     
	public static void backupOldFile(File file)
	{
		int backupNum = 1;
		// Numbers start at 1, and the first free one is used. For example, with macros.xml and
		// macrosV1.xml present, the backup is macrosV2.xml.
		File newFile = new File(getBackupFileName(file,backupNum++));
		// find the next number that doesn't exist
		while (newFile.exists()) newFile = new File(getBackupFileName(file,backupNum++));   
		
		// create and fill the new file
		try 
		{	
			// A backup file that already exists is reused as it is.
			newFile.createNewFile();
			if (newFile.canWrite()) 
			{
				FileOutputStream output = new FileOutputStream(newFile);
				FileInputStream input = new FileInputStream(file);
				while (input.available() > 0) output.write(input.read());
				input.close();
				output.close();
			}
			else TPFEditorPlugin.logInfo("Unable to backup " + file.getAbsolutePath() + " before migration");  //$NON-NLS-1$    //$NON-NLS-2$
		}
		catch (Exception e) 
		{
			if (newFile == null) TPFEditorPlugin.logInfo("Unable to backup " + file.getAbsolutePath() + " before migration");   //$NON-NLS-1$    //$NON-NLS-2$
			else                 TPFEditorPlugin.logError("Unexpected error backing up file", e);       
		}
	}
	
	/**
	 * Create a backup file name based on an existing name.
	 */
	private static String getBackupFileName(File file,int backupNum)
	{
		IPath filename = new Path(file.getAbsolutePath());
		// insert the backup number before the file extension
		if (((filename.getFileExtension() != null) && (filename.getFileExtension().length() > 0)))
		{
			String result = filename.toOSString();
			// For /a/b/macros.xml the extension index points at "xml". Cutting one character
			// before it puts the number ahead of the dot: /a/b/macrosV1.xml.
			int extIndex = result.lastIndexOf(filename.getFileExtension());
			if (extIndex > -1)
				return result.substring(0,extIndex-1) +"V"+backupNum+ result.substring(extIndex-1); //$NON-NLS-1$
		}

		// Names without an extension get the suffix at the end, for example /a/b/macros becomes
		// /a/b/macrosV1.
		return filename.toOSString() + "V"+backupNum;      //$NON-NLS-1$
    }
	
	/**
	 * Migrate the instructions of the list from the old parser to the new parser.
	 */
	private static void migrateInstructions(OrderedInstructionList list, List<IInstruction> machineInstructions, List<IInstruction> assemblerInstructions, List<IInstruction> macroInstructions, IProgressMonitor monitor) 
	{
		// go through all of them!
		if (monitor != null)
			monitor.beginTask(MacroFileResources.MIGRATION_JOB, list.size());
		// One unit of work per top-level instruction, matching the total given to beginTask.
		for (int i=0; i<list.size(); i++) 
		{
			Instruction inst = list.getInstruction(i);
			
			// take the top level
			migrate(inst, machineInstructions, assemblerInstructions, macroInstructions);

			//  also get its multi-level brothers
			Instruction mi = inst._multiLevel;
			// The multi-level variants hang off _multiLevel and are chained through _next. Each
			// one is migrated as a separate instruction.
			while (mi != null) 
			{
				migrate(mi, machineInstructions, assemblerInstructions, macroInstructions);
				mi = mi._next;
			}
			if (monitor != null)
				monitor.worked(1);
		}
	}
	
	/**
	 * Convert the specified old instruction to the new instruction. Add the instruction
	 * to the appropriate group list.
	 */
	private static void migrate(Instruction inst, List<IInstruction> machineInstructions, List<IInstruction> assemblerInstructions, List<IInstruction> macroInstructions)
	{
		// The first matching test wins, so an instance of several of these types lands in the
		// earliest branch. An instruction matching none of them is dropped.
		if (inst instanceof com.ibm.lpex.hlasm.MachineInstruction) 
			machineInstructions.add(new com.ibm.lpex.hlasm.instructions.MachineInstruction((com.ibm.lpex.hlasm.MachineInstruction) inst));
		else if (inst instanceof com.ibm.lpex.tpfhlasm.TPFDFMacroInstruction) 
			macroInstructions.add(new com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction((com.ibm.lpex.tpfhlasm.TPFDFMacroInstruction) inst));
		else if (inst instanceof com.ibm.lpex.tpfhlasm.TPFMacroInstructions) 
			macroInstructions.add(new TPFMacroInstruction((com.ibm.lpex.tpfhlasm.TPFMacroInstructions) inst));
		else if (inst instanceof com.ibm.lpex.hlasm.MacroInstruction)   
			macroInstructions.add(new com.ibm.lpex.hlasm.instructions.MacroInstruction((com.ibm.lpex.hlasm.MacroInstruction) inst));
		else if (inst instanceof com.ibm.lpex.hlasm.AssemblerInstruction) 
			assemblerInstructions.add(new com.ibm.lpex.hlasm.instructions.AssemblerInstruction((com.ibm.lpex.hlasm.AssemblerInstruction) inst));   
	}
}
