/*
 * Implements an LPEX editor action, bound to F3, that opens what the cursor is on in an HLASM
 * source: a COPY member, a macro named in the operation field, or a symbol or parameter in the
 * operand field. available() classifies the cursor location and records the candidate name in
 * _instruction or _parameter. doAction() then reads those fields, so available must have run for
 * the same location first. Each kind is looked for first inside the current document through the
 * parser's HLAsmModel. It is then looked for either through RemoteHlasmUtilities, for files with a
 * remote extension, or in local SYSLIB folders and then remote include libraries named in the
 * ASSEMBLER_SETTINGS properties. If nothing opened, an error is shown.
 */
package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.UnregisteredPropertyException;
import com.ibm.ftt.properties.local.include.IncludeLibrariesRegistry;
import com.ibm.ftt.properties.local.include.IncludeLibrary;
import com.ibm.ftt.properties.local.include.IncludeLibraryUtils;
import com.ibm.ftt.properties.local.include.SystemIncludeLibraries;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.zosphysical.ZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.ui.actions.editoropener.LocalEditorOpener;
import com.ibm.ftt.ui.actions.editoropener.MVSPhysicalEditorOpener;
import com.ibm.ftt.ui.properties.PropertyGroupUtilities;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.HLAsmLocation;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.Section;
import com.ibm.lpex.hlasm.model.Using;
import com.ibm.lpex.hlasm.model.VariableSymbol;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfhlasm.RemoteHlasmUtilities;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.IDocument;

public class HlasmOpenAction  implements LpexAction  {

	
	/**
	 * The same name is used to define the action, to bind the F3 key and to build the popup item,
	 * so these three stay linked.
	 */
	public static final String ACTION_NAME = "hlasmOpen";
	
	/**
	 * Define the "Open" action on the view and bind it to F3.
	 * @param view the view to update.
	 */
	public static void initializeView(final LpexView view) {
		// The action is only redefined when none exists under this name or the existing one is
		// another class, so repeated calls on one view keep a single definition and binding.
		LpexAction action = view.action(ACTION_NAME);
		
		if ((action == null) || !(action instanceof HlasmOpenAction)) {
			
			view.defineAction(ACTION_NAME, new HlasmOpenAction());
			view.doDefaultCommand("set keyAction.f3 " + ACTION_NAME);
		}
	}
	
	public static String getPopupItem() {
		// Builds a popup item spec: the localized label in double quotes, a space, then the action
		// name.
		return "\"" + TPFLpexEditorResources.getMessage("OPEN_POPUP_MENU") + "\" " +ACTION_NAME;
	}

	@Override
	public boolean available(final LpexView lpexView) {
		LpexDocumentLocation
		  docLocation = lpexView.documentLocation();
		
		// Checks the view's current cursor location; the overload below takes an explicit location
		// and may change its position field.
		return available(lpexView, docLocation);
	} 
	
	public boolean available(final LpexView lpexView,
			                 LpexDocumentLocation docLocation) {

		// Element 0 means there is no document element at the location, so nothing can be opened.
		if (docLocation == null ||
			docLocation.element == 0) 
		 return false;
		 
		// Filter out locations past column 71
		final int TPFHLAsmParser_MAX_COL = 71;
		String tokenString;
		// Cleared on every check so doAction does not reuse an instruction or parameter from an
		// earlier location.
		_instruction = null;
		_parameter = null;

		/*
		 * Documents with more than 100000 lines are not handled.
		 */
		if (lpexView.queryInt("lines") >= 100001) {
			return false;
		}
		
		// Lines carrying the Message class are not source statements and are never openable.
		if ((lpexView.elementClasses(docLocation.element) & lpexView.classMask("Message")) > 0)
			return false;

		// COPY statements skip the column and style checks below. For remote files availability
		// depends on a remote extension existing for the file; local files are always available.
		if (isCopyInstruction(lpexView, docLocation.element)) {
			if (isFileRemote(lpexView)) {
				return RemoteHlasmUtilities.hasRemoteExtensionForFile(getFile(lpexView));
				
			}
			else {
				return true;
			}
		}
		// When the cursor sits exactly at the bottom end of the selected block, the position is
		// stepped back one column, so the style check looks at the preceding character. The
		// position > 1 test keeps it at column 1 or more.
		if (isCursorAtEndOfBlock(lpexView, docLocation) && docLocation.position > 1) {
			docLocation.position--;
		} 
				
		// The style string holds one character per column; positions are 1-based, so column n is
		// read at index n - 1.
		tokenString = lpexView.elementStyle(docLocation.element);
		
		if (docLocation.position > TPFHLAsmParser_MAX_COL)
			return false;
		
		if (docLocation.position <= tokenString.length()) {
			char ch = tokenString.charAt(docLocation.position - 1);
			// Columns whose style character is one of these letters or symbols are not opened; any
			// other style goes on to the field checks.
			if (ch == 'r' || ch == 'c' || 
					ch == '_' || ch == 'w' ||
					ch == 't' || ch == '$' || 
					ch == 'd' || ch == 'w' || 
					ch == 'k' || ch == 'v')
				return false;
		} else {
			// A cursor past the end of the styled text is not on any token.
			if (docLocation.position > tokenString.length())
				return false;
		}
		
		// The operation field and the operand field are handled differently: the first is judged
		// by line class, the second by whether a token can be narrowed out.
		if (isOnInstruction(lpexView, docLocation)) {

			/*
			 * Only instructions that are neither assembler nor machine instructions can be opened
			 */
			long l = lpexView.elementClasses(docLocation.element);
			long assemClass = lpexView.classMask("assemIns");
			long machClass = lpexView.classMask("machineIns");
			
			// Example: a line classed only as macroCall has no assemIns or machineIns bits, so the
			// masked value is 0 and the macro name can be opened.
			if (0 == (l & (assemClass | machClass))) {
				return true;
			} else {
				return false;
			}
		} else {
			
			// parseParameter only assigns _parameter when it finds a non-blank token, so the null
			// cleared above marks failure.
			HlasmOpenAction.this.parseParameter(lpexView, docLocation);
			if (_parameter != null)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * True only when both the element and the position equal the block's bottom end.
	 */
	private boolean isCursorAtEndOfBlock(LpexView view, LpexDocumentLocation poor) {
		int bottomElement = view.queryInt("block.bottomElement");
		int bottomPosition = view.queryInt("block.bottomPosition");
		
		if (bottomElement == poor.element && bottomPosition == poor.position) {
			return true;
		}
		
		return false;
	}

	/**
	 * Returns null for any parser other than TPFHLAsmParserExtended; callers pass that result on
	 * to property and remote lookups.
	 */
	private IFile getFile(LpexView lpexView) {
		LpexParser lpexParser =  lpexView.parser();
		if(lpexParser instanceof TPFHLAsmParserExtended)
			return ((TPFHLAsmParserExtended)lpexParser).getIFile();
		
		return null;
	}

	private void parseParameter(final LpexView lpexView, 
			                    final LpexDocumentLocation loc) {
		boolean bSQL;
		
		// Parsing the element first keeps its token and class information current before getToken
		// and elementClasses read them.
		lpexView.parser().parse(loc.element);
		
		LpexParser lpexParser =  lpexView.parser();
		if (lpexParser instanceof LpexCommonParser) {
			LpexCommonParser parser = (LpexCommonParser)lpexParser;
			
			String token = parser.getToken(loc);
			
			/*
			 * If there is no token, don't store anything interesting
			 */
			if (token == null || 
				token.trim().length() <= 0)
			 return; // No stored token
			
			/*
			 *  The token may cover more text than the item under the cursor.
			 *  Here it is narrowed down to something that can be opened,
			 *  using the cursor position relative to the token start.
			 */
			
			String elementText = lpexView.elementText(loc.element);
			// 1-based offset of the cursor inside the token, found from the last occurrence of the
			// token starting at or before the cursor. Example: token at index 14 and cursor at
			// position 17 gives 3, the token's third character. If the token is not found,
			// lastIndexOf gives -1 and the value is position + 1.
			int elementPosition = 
				(loc.position - (elementText.lastIndexOf(token, loc.position - 1)));
			
			bSQL = (lpexView.elementClasses(loc.element) & lpexView.classMask("sql")) > 0;
			
			// Get the last SQL token
			if (bSQL) {
				// Keeps the colon-separated piece under the cursor. Example: token "A:B:C" with
				// elementPosition 3 finds the colon at index 1, giving "B:C", then cuts at the
				// next colon to "B"; with elementPosition 4 it gives "C".
				int index = token.lastIndexOf(':', elementPosition - 1);
				if (index > -1) {
					token = token.substring(index + 1);

					index = token.indexOf(':');
					if (index > -1) {
						token = token.substring(0, index);
					}
				}
			}
				
			//
			// Strip open quote if it has one
			//
			if (token.startsWith("'")) {
				token = token.substring(1);
			}
			
			//
			// Strip close quote if it has one
			//
			if (token.endsWith("'")) {
				token = token.substring(0, token.length()-1);
			}
			
			// Remove anything inside ()
			int parenLoc;
			// Only the first '(' is considered. Example: "ABC(1)" with elementPosition 2 keeps
			// "ABC"; with elementPosition 5 the paren at index 3 is before the cursor, so "(1)" is
			// kept.
			if ((parenLoc = token.indexOf("(")) > -1) {
				if (parenLoc >= elementPosition - 1) {
					// Return left
					token = token.substring(0, parenLoc);
				} else {
					// Return right
					token = token.substring(parenLoc);
				}
			}
			
			// Keep only LHS of variable
			int ampLoc;
			// An '&' found at index elementPosition or later ends the token. Example: "A&B" with
			// the cursor on A (elementPosition 1) finds '&' at index 1 and keeps "A".
			if ((ampLoc = token.indexOf("&", elementPosition)) >= elementPosition) {
				token = token.substring(0, ampLoc);
			}
			// Keep only RHS of variable
			if ((ampLoc = token.lastIndexOf("&", elementPosition)) > 0) {
				token = token.substring(ampLoc);
			}
			/*
			 * Check for '&' or '.' before the token that may be part of a parm/var name and add it back to the token.
			 */
			int startParmIndex = elementText.lastIndexOf(token, loc.position - 1);
			// If the narrowed token is immediately preceded in the line by '&' or '.', that
			// character is put back in front of it, so a name such as "&VAR" is searched with its
			// prefix.
			if (startParmIndex > 0) {
				char precedingChar = elementText.charAt(startParmIndex - 1);
				if (precedingChar == '&' || precedingChar == '.') {
					token = precedingChar + token;
				}
			}
			
			// Only set when a token exists; otherwise the value cleared by available remains.
			_parameter = token;
		}
	}
		
	/**
	 * Walks the statement as label, blanks, operation. Example: "LABEL    MACRO1  OPS" has the
	 * label ending at index 5 and the operation spanning indexes 9 to 14. Positions 1 to 5 fail
	 * the first test, 6 to 9 fail the second, 10 to 16 return true and set _instruction to
	 * "MACRO1", and 17 or more fail the last test.
	 */
	private boolean isOnInstruction(LpexView lpexView, LpexDocumentLocation loc) {
		long elementClasses = lpexView.elementClasses(loc.element);
		long assemClass = lpexView.classMask("assemIns");
		long machClass = lpexView.classMask("machineIns");
		long macroCall = lpexView.classMask("macroCall");
		long tpfMacro = lpexView.classMask("tpfMacro");
		long tpfdfMacro = lpexView.classMask("tpfdfMacro");
		long unknown = lpexView.classMask("unknown");
		
		if ((elementClasses & (machClass | assemClass | macroCall | tpfMacro | 
				tpfdfMacro | unknown)) > 0) {
			//Determine if loc is on the instruction field
			String statement = lpexView.elementText(loc.element);
			StringBuilder instruc = new StringBuilder();
			int ix = 0;
			int len = statement.length();
			//go to the end of label
			while (ix < len && !Character.isWhitespace(statement.charAt(ix))) 
				++ix;
			// ix == len means the line ends inside the label, so it has no operation field.
			if (ix + 1 > loc.position || ix == len) {
				return false;
			}
			//go past whitespace
			while (ix < len && Character.isWhitespace(statement.charAt(ix)))
				++ix;
			if (ix + 1 > loc.position || ix == len) {
				return false;
			}
			//find the instruction
			while (ix < len && !Character.isWhitespace(statement.charAt(ix)))
				instruc.append(statement.charAt(ix++));
			//see if the cursor is past the instruction
			if (ix + 1 < loc.position) {
				return false;
			}
			// Side effect that doAction depends on: the operation name is kept for the next
			// doAction.
			_instruction = instruc.toString();
			return true;
		} else {
			return false;
		}
	}
				
	private boolean isCopyInstruction(LpexView   lpexView,
			                          final int element) {
		long copyClass = lpexView.classMask("copy");
		// Only the copy class bit of the element is tested.
		long classes = lpexView.elementClasses(element) & copyClass;
		
		if (classes > 0) {
			return true;
		}
		return false;
	}

	
	private boolean isFileRemote(LpexView   lpexView){
		//check if file is remote
		LpexParser lpexParser =  lpexView.parser();
		if(lpexParser instanceof TPFHLAsmParserExtended){
			IFile file=((TPFHLAsmParserExtended)lpexParser).getIFile();
			if(file!=null){
				// A file counts as remote only when it has a connection path and that path is not
				// local; a null file or a non-extended parser gives false.
				ConnectionPath connectionPath = RSETempProjectManager.getConnectionPathRepresentation(file);
				if(connectionPath!=null && !connectionPath.isLocal())
					return true;
			}
		}
		return false;
	}
	
	// tracking so that the error message knows what was looked for
	private String _instruction;
	/**
	 * Set by parseParameter. doAction tests _instruction before this field, so a non-null
	 * _instruction takes priority.
	 */
	private String _parameter;

	@Override
	public void doAction(LpexView lpexView) {

		boolean bOpenSuccessful = false;
		String copyLabel = null;
		// The COPY branch reads the current cursor line again and takes the member name from that
		// line's operand field, not from the fields set by available.
		if (isCopyInstruction(lpexView, 
				              lpexView.documentLocation().element)) {
			
			// For files with a remote extension the remote model is built and the search is handed
			// to RemoteHlasmUtilities. Success is then set, so displayError is not called here.
			if(RemoteHlasmUtilities.hasRemoteExtensionForFile(getFile(lpexView))){
				copyLabel = getCopyLabel(lpexView, lpexView.documentLocation().element);
				// A COPY line without an operand gives a null label; nothing is searched and the
				// error is shown with that null label.
				if (copyLabel != null && copyLabel.length() > 0) {

					//create the model for the current file, if it is already created, nothing will happen
					IFile file = getFile(lpexView);
					HLAsmModel model=getModel(lpexView);
					RemoteHlasmUtilities.generateRemoteModel(file, model);

					RemoteHlasmUtilities.searchForHLAsmCopy(copyLabel, lpexView, getFile(lpexView));
					bOpenSuccessful=true;
				}
			} else {
				LpexParser lpexParser =  lpexView.parser();
				copyLabel = getCopyLabel(lpexView, lpexView.documentLocation().element);
				// Without a remote extension, the ASSEMBLER_SETTINGS SYSLIB folders are tried
				// first, then the remote include libraries; both need an HLAsmParser.
				if(lpexParser instanceof HLAsmParser){
					bOpenSuccessful = searchLocalHLAsmCopy(copyLabel, lpexView, getFile(lpexView));
				
					if(!bOpenSuccessful){
						bOpenSuccessful = searchRemoteHLAsmCopy(copyLabel, lpexView, getFile(lpexView));
					}
				}
			}
			
		} else if (_instruction != null) {
			/*
			 * Instr or branch label
			 */
			copyLabel = _instruction;
			// A macro defined inside the current document is found first, before any file lookup.
			bOpenSuccessful = HlasmOpenAction.searchLocalMacro(lpexView, copyLabel);
			if (!bOpenSuccessful) {
				if (RemoteHlasmUtilities.hasRemoteExtensionForFile(getFile(lpexView))) {
					IFile file = getFile(lpexView);
					HLAsmModel model = getModel(lpexView);
					RemoteHlasmUtilities.generateRemoteModel(file, model);	
					RemoteHlasmUtilities.searchForRemoteMacro(_instruction, file, lpexView);
					bOpenSuccessful = true;
				} else {
					LpexParser lpexParser = lpexView.parser();
					if (lpexParser instanceof HLAsmParser) {
						bOpenSuccessful = searchLocalHLAsmCopy(copyLabel, lpexView, 
								getFile(lpexView));
						if(!bOpenSuccessful){
							bOpenSuccessful = searchRemoteHLAsmCopy(copyLabel, lpexView,
									getFile(lpexView));
						}
					}
				}
				
			}
		} else if (_parameter != null) {
			copyLabel = _parameter;
			// Looks inside the current document model before falling back to remote or library
			// searches.
			bOpenSuccessful = HlasmOpenAction.searchLocalParameter(lpexView, copyLabel);
			if (!bOpenSuccessful) {
				if(RemoteHlasmUtilities.hasRemoteExtensionForFile(getFile(lpexView))){
					IFile file = getFile(lpexView);
					RemoteHlasmUtilities.generateRemoteModel(file, getModel(lpexView));
					// On a USING or DROP statement the remote search gets no domain filter;
					// elsewhere it gets the ';'-joined USING domain names that cover the cursor
					// line.
					if (isOnUsingOrDrop(lpexView))
						RemoteHlasmUtilities.searchForRemoteParameter(_parameter, file, lpexView);
					else
						RemoteHlasmUtilities.searchForRemoteParameter(_parameter, file, lpexView, getUsingDomains(lpexView));
					bOpenSuccessful=true;
				} else {
					LpexParser lpexParser =  lpexView.parser();
					if (lpexParser instanceof HLAsmParser) {
						bOpenSuccessful = searchLocalHLAsmCopy(copyLabel, lpexView, getFile(lpexView));
						if(!bOpenSuccessful){
							bOpenSuccessful = searchRemoteHLAsmCopy(copyLabel, lpexView, getFile(lpexView));
						}
					}
				}
				
			}
		}
		
		// The name passed is the last one looked for, which is null when a COPY line had no
		// operand.
		if (!bOpenSuccessful) {
			RemoteHlasmUtilities.displayError(lpexView, copyLabel);
		}
	}



	//Method:	searchLocalHLAsmCopy
	//Purpose:	Searches, using the properties, for local copy books
	private boolean searchLocalHLAsmCopy(String copyLabel,
			                             LpexView lpexView,
			                             IFile file) {
		// A file with no property group has no SYSLIB setting, so the search stops.
		IPropertyGroup propertyGroup = PropertyGroupUtilities.getPropertyGroup(file);
		
		if(propertyGroup == null){
			return false;
		}
		
		ICategoryInstance categoryInstance = null;
		String LOCAL_SYSLIB = null;
		
		// The first category instance named ASSEMBLER_SETTINGS is used; null instances or
		// categories are skipped.
		for (ICategoryInstance currentInstance : propertyGroup.getCategoryInstances()){
			if (currentInstance != null && currentInstance.getCategory() != null && currentInstance.getCategory().getName() != null && currentInstance.getCategory().getName().equals("ASSEMBLER_SETTINGS")) {
				categoryInstance = currentInstance;
				break;
			}			
		}
		
		if (categoryInstance != null) {
			try {
				// An unregistered property is printed and leaves LOCAL_SYSLIB null, which returns
				// false below.
				LOCAL_SYSLIB = categoryInstance.getValue("LOCAL_SYSLIB");
			}catch (UnregisteredPropertyException e) {
					e.printStackTrace();
			}
		}
		
		if(LOCAL_SYSLIB == null){
			return false;
		}

		// Members are matched with a MAC or ASM extension in any case, or with no extension at
		// all.
		String[] DOT_MAC = {"MAC", "ASM"};
		return searchAndOpenMacro(LOCAL_SYSLIB, copyLabel, DOT_MAC, lpexView);		
	}
		   
	private boolean searchRemoteHLAsmCopy(String copyLabel,
			LpexView view, IFile file){
		IPropertyGroup propertyGroup = PropertyGroupUtilities.getPropertyGroup(file);
		if(propertyGroup == null){
			return false;
		}
		
		ICategoryInstance categoryInstance = null;
		String REMOTE_INCLUDE_LIBRARIES = null, REMOTE_INCLUDE_LIBRARIES_SYSTEM = null;
		
		for (ICategoryInstance currentInstance : propertyGroup.getCategoryInstances()){
			if (currentInstance != null && currentInstance.getCategory() != null && currentInstance.getCategory().getName() != null && currentInstance.getCategory().getName().equals("ASSEMBLER_SETTINGS")) {
				categoryInstance = currentInstance;
				break;
			}			
		}
		
		try{
			// Any failure in this block is printed; an unregistered property or any other
			// exception ends with false.
			REMOTE_INCLUDE_LIBRARIES = categoryInstance.getValue("REMOTE_INCLUDE_LIBRARIES");
			REMOTE_INCLUDE_LIBRARIES_SYSTEM = categoryInstance.getValue("REMOTE_INCLUDE_LIBRARIES_SYSTEM");
			
			// The include library string starts with a length field whose width
			// IncludeLibraryUtils reports. A shorter string or a zero length means no remote
			// libraries, and a non-numeric field throws and is caught below.
			int libraryResolverLengthFieldSize = IncludeLibraryUtils.getLengthFieldSize();
			if (REMOTE_INCLUDE_LIBRARIES != null && REMOTE_INCLUDE_LIBRARIES.length() >= libraryResolverLengthFieldSize) {
				Integer dataLen = new Integer(REMOTE_INCLUDE_LIBRARIES.substring(0, libraryResolverLengthFieldSize));
				if (dataLen != 0) {
					IOSImage system = PhysicalSystemRegistryFactory.getSingleton().find(REMOTE_INCLUDE_LIBRARIES_SYSTEM, 2);
					// Only a found and connected system is searched; otherwise the method returns
					// false.
					if(system!= null && system.isConnected()){
						IncludeLibrariesRegistry reg = new IncludeLibrariesRegistry(true, REMOTE_INCLUDE_LIBRARIES);
						if(reg != null){
							SystemIncludeLibraries libs = reg.getSystemIncludeLibraries(REMOTE_INCLUDE_LIBRARIES_SYSTEM);
							if(libs != null){
								ArrayList<IncludeLibrary> libraryList = libs.getIncludeLibraries();
								if(libraryList!= null && system.getRoot() instanceof ZOSCatalog){
									ZOSCatalog catalog = (ZOSCatalog)system.getRoot();
									for(IncludeLibrary library : libraryList){
										String path = library.getLibraryPath();
										if(path!= null && catalog != null){
											// One library path may name several data sets
											// separated by blanks; they are tried in order and the
											// first one holding the member is opened.
											String[] paths = path.split(" ");
											for(int i = 0; i < paths.length; i++){
												if (catalog.exists(new Path(paths[i]))) {	
													ZOSPartitionedDataSet ds = catalog.findMember(paths[i]);
													if (copyLabel != null && ds != null && ds.exists(new Path(copyLabel))) {
														IAdaptable res = ds.findMember(copyLabel);
											
														/*
														 * open the dataset in the mainframe editor
														 */
														if (res != null) {
															MVSPhysicalEditorOpener opener = MVSPhysicalEditorOpener.getInstance();
															try
															{
																// An error while opening is only printed; the method
																// still returns true because the member was found.
																opener.open(res);
															} catch (Exception e) {
																e.printStackTrace();
															}
															return true;
												        }
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
		}catch(UnregisteredPropertyException e){
			e.printStackTrace();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;	
	}
	

	/**
	 * Searches a ';'-separated list of folders. In each directory it opens the first file whose
	 * name matches macroName, ignoring case, and whose extension is in extensionList, or whose
	 * full name matches when there is no dot. Example: path "dir1;dir2" and name "MYMAC" open
	 * "mymac.mac" if it is in dir1 and inside the workspace.
	 */
	private boolean searchAndOpenMacro
	   (String    path,
		String    macroName, 
		String[]  extensionList,
		LpexView  lpexView) {

		//Attempt to open a macro
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		StringTokenizer parser = new StringTokenizer(path, ";");  
		
		while (parser.hasMoreTokens()) {
			String folderPath = parser.nextToken();
			
			File file = new File(folderPath);
			
			if (file.isDirectory()) {
				for (File tempFile : file.listFiles()) {
					String fileName = tempFile.getName();
					int lastDot = fileName.lastIndexOf(".");
					
					// lastDot > 0 sends names that start with their only dot, such as ".mac", to
					// the whole-name comparison.
					if (lastDot > 0) {
						String extension = fileName.substring(lastDot + 1);
						String name = fileName.substring(0, lastDot);
						if (name.equalsIgnoreCase(macroName) && extension != null) {
							for (String name2 : extensionList) {
								if (extension.equalsIgnoreCase(name2)) {
									//Try to open it up
									URI fileLoc = tempFile.toURI();
									
									// Only files mapped into the workspace can be opened as IFile;
									// a file outside it is skipped with continue and the search
									// goes on.
									IFile[] array = root.findFilesForLocationURI(fileLoc);
									if (array.length == 0)
										continue;
									IFile resource = array[0];

									LocalEditorOpener opener = new LocalEditorOpener();
									
									try
									{
										opener.open(resource);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return true;
								}
							}
						}
					} else {
						// The whole file name is compared, so "MYMAC" matches a file named "mymac"
						// but not "mymac.txt".
						String name = fileName.substring(0);
						if (name.equalsIgnoreCase(macroName)) {
							URI fileLoc = tempFile.toURI();
							
							IFile[] array = root.findFilesForLocationURI(fileLoc);
							if (array.length == 0)
								continue;
							IFile resource = array[0];

							LocalEditorOpener opener = new LocalEditorOpener();
							
							try
							{
								opener.open(resource);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
					}
				}

			}

		}
		
		/*
		 * Didn't find the macro in the path
		 */
		return false;
	}
	
	/**
	 * Returns getModel(false) from an HLAsmParser, which can be null; other parsers give null.
	 */
	private HLAsmModel getModel(final LpexView view) {
		LpexParser lpexParser =  view.parser();
		if(lpexParser instanceof HLAsmParser){
			return ((HLAsmParser)lpexParser).getModel(false);
		}
		return null;
	}

	/**
	 * Only a macro defined inside this document (isInternal) is revealed, by jumping to its start
	 * reference and emphasizing as many columns as the name has. getModel(true) is used when
	 * getModel(false) returns null.
	 */
	public static boolean searchLocalMacro(LpexView lpexView, String copyLabel) {
		LpexParser lpexParser = lpexView.parser();
		if (lpexParser instanceof HLAsmParser) {
			HLAsmModel model = ((HLAsmParser)lpexParser).getModel(false);
			if (model == null) {
				model = ((HLAsmParser)lpexParser).getModel(true);
			}
			IHLAsmItem item = model.findItem(copyLabel);
			if ((item instanceof Macro) && ((Macro)item).isInternal()) {
				IReference ref = ((Macro)item).getStartReference();
				HLAsmLocation hloc = ref.getLocation();
				LpexDocumentLocation docLocation = hloc.getLpexDocumentLocation(lpexView);
				if (docLocation != null) {
					revealLocation(lpexView, docLocation, copyLabel.length());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the third blank-separated field: label, operation, operand. Example: "         COPY
	 * MYBOOK" has an empty label, so the scan skips the blanks and "COPY" and returns "MYBOOK". If
	 * the line ends before an operand starts, it returns null.
	 */
	private String getCopyLabel(LpexView lpexView, int element){
		String elementText = lpexView.elementText(element);
		int ix = 0;
		int len = elementText.length();
		//go to the end of label
		while (ix < len && !Character.isWhitespace(elementText.charAt(ix))) 
			++ix;
		if (ix == len) {
			return null;
		}
		//go past whitespace
		while (ix < len && Character.isWhitespace(elementText.charAt(ix)))
			++ix;
		if (ix == len) {
			return null;
		}
		
		//go to the end of instruction
		while (ix < len && !Character.isWhitespace(elementText.charAt(ix))) 
			++ix;
		if (ix == len) {
			return null;
		}
		//go past whitespace
		while (ix < len && Character.isWhitespace(elementText.charAt(ix)))
			++ix;
		if (ix == len) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		//find the end of the copy
		while (ix < len && !Character.isWhitespace(elementText.charAt(ix)))
			sb.append(elementText.charAt(ix++));

		return sb.toString();
	}

	
	/**
	 * For each USING whose range covers the cursor line, the second token of its name, split on
	 * blanks and commas, is kept unless the model resolves it to a Section. The kept names are
	 * joined with ';'. Example: "USING MYDSECT,R5" yields "MYDSECT". With no model or no match the
	 * result is "".
	 */
	private String getUsingDomains(final LpexView lpexView){
		HLAsmModel model = getModel(lpexView);
		StringBuilder domains = new StringBuilder();
		
		if(model != null){
			List<Using> usingDomains = model.getUsingDomains();
			LpexDocumentLocation docLocation = lpexView.documentLocation();
			
			for(Using domain : usingDomains){
				if(isInDomain(docLocation, domain, lpexView)){
					StringTokenizer tokenizer = new StringTokenizer(domain.getName(), " ,");
					
					//ignore 'using' token
					if(tokenizer.hasMoreTokens()){
						tokenizer.nextToken();
						
						if(tokenizer.hasMoreTokens()){
							//the next token is the domain
							String domainName = tokenizer.nextToken();
							IHLAsmItem item = model.findItem(domainName);
							if(!(item instanceof Section)){
								if(domains.length() > 0)
									domains.append(';');
								domains.append(domainName);
							}
						}
					}
				}
			}
		}
		
		return domains.toString();
	}

	private boolean isInDomain(final LpexDocumentLocation docLocation,
			final Using using, LpexView lpexView) {
		LpexDocumentLocation
		  begin = using.getReference().getLocation().getLpexDocumentLocation(lpexView),
		  end = null;
		
		if(using.getDropReference() != null)
			end = using.getDropReference().getLocation().getLpexDocumentLocation(lpexView);
		else	
			end = new LpexDocumentLocation(lpexView.elements(), 1);
		
		if(docLocation.element > begin.element && docLocation.element < end.element)
			return true;
		
		return false;
	}

	/*
	 * returns true if the cursor is within a using or drop statement
	 */
	private boolean isOnUsingOrDrop(LpexView lpexView){
		LpexDocumentLocation docLocation = lpexView.documentLocation();
		long elementClasses = lpexView.elementClasses(docLocation.element);
		long usingDrop = lpexView.classMask("usingDrop");

		if ((elementClasses & usingDrop) > 0)
			return true;

		return false;

	}
	/**
	 * A name that resolves to a Macro is looked up again among that macro's outline items, so a
	 * parameter of the macro is found. A parameter symbol goes to its first reference; any other
	 * item goes to its declaration from getDeclaredLocation. True only when a location was found.
	 */
	public static boolean searchLocalParameter(LpexView lpexView,
			String parameter) {
		LpexParser lpexParser =  lpexView.parser();
		if (lpexParser instanceof HLAsmParser && parameter != null) {
			HLAsmModel model = ((HLAsmParser)lpexParser).getModel(false);
			if (model == null) {
				model = ((HLAsmParser)lpexParser).getModel(true);
			}
			LpexDocumentLocation location = null;
			IHLAsmItem item = model.findItem(parameter);
			if (item instanceof Macro) {
				item = model.findItem(parameter, item.getOutlineViewItems());
			}
			if (item instanceof VariableSymbol && ((VariableSymbol)item).isParameter()){
				Vector<IReference> ref = item.getReferences();
				if (ref.size() > 0) {
					HLAsmLocation h = ref.get(0).getLocation();
					if(h != null){
						location = h.getLpexDocumentLocation(lpexView);
					}
				}
			} else if (item != null) {
				location = getDeclaredLocation(item, lpexView);
			}
			
			if (location != null) {
				LpexTextEditor editor = RemoteHlasmUtilities.getEditor(lpexView);
				if (editor != null) {
					try {
						IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
						int offset = document.getLineOffset(location.element - 1);
						int parmStart = offset + location.position - 1;
						editor.selectAndReveal(parmStart, parameter.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Without a text editor for the view, the LPEX view is moved and emphasized
					// directly instead.
					revealLocation(lpexView, location, parameter.length());
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Jumps to the location and, when length is greater than 0, emphasizes that many columns from
	 * the location's position; a length of 0 only jumps.
	 */
	public static void revealLocation(LpexView lpexView, LpexDocumentLocation location, int length) {
		lpexView.jump(location);
		/*
		 * emphasize the found text after jumping to it
		 */
		if(length > 0){
			lpexView.doDefaultCommand("set emphasisPosition " + location.position);
			lpexView.doDefaultCommand("set emphasisLength " + length);
		}
	}
	
	/**
	 * Prefers the reference made by a GBLA, GBLB, GBLC, LCLA, LCLB or LCLC instruction. Otherwise
	 * it takes the earliest line where the item appears in column 1, the name field. Example:
	 * references at element 30 column 1, element 12 column 1 and element 40 column 8 give element
	 * 12. It returns null when neither exists.
	 */
	public static LpexDocumentLocation getDeclaredLocation(IHLAsmItem item, LpexView lpexView){
		LpexDocumentLocation location = null;
		Vector<IReference> ref = item.getOperandReferences();
		String name;
		if(ref != null){ //Referred by GBLB, GBLC, LCLB, etc.
			for(IReference r : ref){
				name = r.getInstructionName();
				if (name != null && (name.equalsIgnoreCase("GBLA") || name.equalsIgnoreCase("GBLB")	|| name.equalsIgnoreCase("GBLC") ||
						name.equalsIgnoreCase("LCLA") || name.equalsIgnoreCase("LCLB") || name.equalsIgnoreCase("LCLC"))) {
					HLAsmLocation h = r.getLocation();
					location = h.getLpexDocumentLocation(lpexView);
					break;
				}
			}	
		}
		
		if(location == null){
			ref = item.getReferences();
			for(IReference r : ref){
				HLAsmLocation h = r.getLocation();
				LpexDocumentLocation l = h.getLpexDocumentLocation(lpexView);
				if(l.position == 1){
					if(location == null)
						location = l;
					else if(location.element > l.element)
						location = l;
				}
			}
		}

		return location;
	}
}
