package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.hlasm.IFileLocator;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionList;
import com.ibm.lpex.hlasm.macroFiles.ui.AssemblerInstructionComposite;
import com.ibm.lpex.hlasm.macroFiles.ui.EditMacroFileDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralComposite;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralMacroFileItems;
import com.ibm.lpex.hlasm.macroFiles.ui.MachineInstructionComposite;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileXMLErrorHandler;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroInstructionComposite;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.IMacroFileParent;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeMapping;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.services.clientserver.SystemEncodingUtil;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.files.DefaultFileServiceCodePageConverter;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeRegistry;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the base class for a HLASM Macro Dat file
 */
public class MacroFile implements IMacroFile {

	private static final String FILE_ROOT = "hlasmDat"; //$NON-NLS-1$
	private static final String XML_URL = "http://www.ibm.com/xmlns/hlasmDat"; //$NON-NLS-1$
	private static final String XML_FILE = "file:/com.ibm.tpf.lpex.editor/schema/hlasmDat.xsd"; //$NON-NLS-1$
	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$
	private String _filename;
	private GeneralComposite _generalComposite;
	private IFileLocator _locator;
	private MachineInstructionComposite _machineComposite;
	private GeneralMacroFileItems _generalItems;
	private InstructionList _machineInstructions;
	private AssemblerInstructionComposite _assemblerComposite;
	private InstructionList _assemblerInstructions;
	private MacroInstructionComposite _macroComposite;
	private InstructionList _macroInstructions;
	private InputStream _inputStream;
	private long _lastModified = 0L;
	private boolean _migrated = false;
	private Document _savedXML;
	private boolean _keepSavedXML;
	private String _loadError;
	protected boolean _invalidXML = false;
	private boolean _showMessages = true;
	private IMacroFileParent _altParent;
	private String _encoding = null;
	/**
	 * Static, so the transfer-mode check is shared by all instances in the JVM.
	 */
	private static boolean _checkdownload = true;

	/**
	 * Constructor
	 * 
	 * @param filename
	 * @param generalComposite
	 * @param machineComposite
	 * @param assemblerComposite
	 * @param macroComposite
	 */
	public MacroFile(String filename,
			GeneralComposite generalComposite,
			MachineInstructionComposite machineComposite,
			AssemblerInstructionComposite assemblerComposite,
			MacroInstructionComposite macroComposite, boolean keepSavedXML) {
		this(filename, generalComposite, machineComposite, assemblerComposite,
				macroComposite, null, keepSavedXML);
	}

	/**
	 * Constructor; the saved XML is not kept.
	 */
	public MacroFile(String filename,
			GeneralComposite generalComposite,
			MachineInstructionComposite machineComposite,
			AssemblerInstructionComposite assemblerComposite,
			MacroInstructionComposite macroComposite) {
		this(filename, generalComposite, machineComposite, assemblerComposite,
				macroComposite, false);
	}

	/**
	 * Constructor
	 * 
	 * @param filename
	 * @param generalComposite
	 * @param machineComposite
	 * @param assemblerComposite
	 * @param macroComposite
	 * @param parent
	 */
	public MacroFile(String filename,
			GeneralComposite generalComposite,
			MachineInstructionComposite machineComposite,
			AssemblerInstructionComposite assemblerComposite,
			MacroInstructionComposite macroComposite, IMacroFileParent parent,
			boolean keepSavedXML) {
		_filename = filename;
		_generalComposite = generalComposite;
		_machineComposite = machineComposite;
		_assemblerComposite = assemblerComposite;
		_macroComposite = macroComposite;
		_altParent = parent;
		if (parent != null) {
			// Without a parent, getFile later falls back to a RemoteFileLocator.
			_locator = parent.getFileLocator();
		}
		_keepSavedXML = keepSavedXML;
		_inputStream = null;
	}

	/**
	 * Constructor
	 * 
	 * @param filename
	 */
	public MacroFile(String filename) {
		this(filename, null, null, null, null, false);
	}

	/**
	 * Constructor
	 * 
	 * @param stream
	 */
	public MacroFile(InputStream stream) {
		// Only the stream is set; with no file name, save does nothing and getFile returns null,
		// so content comes from the stream alone.
		_inputStream = stream;
	}

	/**
	 * Save the file to the file system
	 */
	public void save(boolean create) {
		// skip the save if there is a permission issue
		if (_filename != null && isOkToSave()) {
			// create document
			Element root = null;
			if (create) {
				root = createXML();
			} else {
				// save(false) writes the document kept from the last load or createXML call, so
				// _savedXML must be non-null here. It is always cleared at the end of save, so
				// each later save(false) needs a fresh load first.
				root = _savedXML.getDocumentElement();
			}

			try {
				File file = createFile();
				// back up old file if it was migrated from old format
				if (_migrated) {
					// Set only by a migration in load; the old-format file is backed up before it
					// is overwritten with XML.
					MacroFileMigrator.backupOldFile(file);
				}
				// write document to file
				if (file != null) {
					// Now lets write the contents
					FileOutputStream stream = new FileOutputStream(file);
					OutputFormat format = new OutputFormat();
					format.setIndenting(true); // format the output
					format.setLineSeparator(System.getProperty("line.separator")); //$NON-NLS-1$
					// see if the alternate parent supplies a line width
					XMLSerializer xSer = null;
					if (_altParent != null) {
						int width = _altParent.getLineWidth(_filename);
						if (width > 0) {
							// use -1 since line needs to not be > line width
							format.setIndent(1);
							// One less than the parent's width keeps each line strictly shorter,
							// e.g. a width of 72 gives lines of at most 71 characters. The indent
							// is reduced to one column to fit.
							format.setLineWidth(width - 1);
							xSer = _altParent.getXMLSerializer(stream, format);
						}
					}
					// set serializer if null
					if (xSer == null) {
						// Reached when there is no parent, the parent gives a width of zero or
						// less, or it returns no serializer; the plain serializer uses the
						// platform line separator.
						xSer = new XMLSerializer(stream, format);
					}
					// serialize the file
					try {
						xSer.serialize(root);
					} finally {
						stream.close();
					}
				}
				// upload the file to the host
				handleUpload();
			} catch (Exception e) {
				TPFEditorPlugin.logError(
						"Unexpected error writing file", e); //$NON-NLS-1$
			}
		}
		// clear the saved xml
		_savedXML = null;
	}

	/**
	 * Permissions are checked only for a file that already exists; a new file is always allowed.
	 */
	private boolean isOkToSave() {
		// Check to see if file save needs to be skipped due to permission issue
		if (EditMacroFileDialog.isFileExisiting(_filename, _altParent)) {
			// only check for permissions if file already exists
			if (EditMacroFileDialog
					.isFilePermissionProblem(_filename, _altParent)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Handle file uploading back to host
	 */
	private void handleUpload() {
		if (_filename != null) {
			// handle uploading for the alternate parent or do defaults
			if (_altParent != null && _altParent.handles(_filename)) {
				_altParent.handleUpload(_filename);
			} else {
				String filename = _filename;
				if (_altParent != null) {
					filename = _altParent.getFileNameWithConnection(_filename);
				}
				try {
					StorableConnectionPath fileLocation = ConnectionManager
							.createStorableConnectionPath(filename, ConnectionPath.IS_NOT_DIRECTORY);
					if (fileLocation != null) {
						LocateBaseFileOrFolderResult remoteFile = ConnectionManager
								.getBaseItemFromConnectionPath(fileLocation,
										false, false);
						if (remoteFile.getResult() != null) {
							remoteFile.getResult().save(true);
						}
					}
				} catch (InvalidConnectionInformationException e) {
					TPFEditorPlugin.logError(
							"unexpected error creating file " + _filename, e); //$NON-NLS-1$
				}
			}
		}

	}

	/*
	 * Create file and return file handle
	 */
	private File createFile() {
		if (_filename != null) {
			// get file from appropriate location
			if (_altParent != null && _altParent.handles(_filename)) {
				return _altParent.createFile(_filename);
			}
			String filename = _filename;
			if (_altParent != null) {
				filename = _altParent.getFileNameWithConnection(_filename);
			}
			try {
				StorableConnectionPath fileLocation = ConnectionManager
						.createStorableConnectionPath(filename, ConnectionPath.IS_NOT_DIRECTORY);
				if (fileLocation == null) {
					return null;
				}
				File result = ConnectionManager
						.getReadableLocation(fileLocation);
				// No local copy yet: create the item through the connection manager, then ask
				// again for its readable location. If the item cannot be found, null is returned
				// and nothing is written.
				if (result == null) {
					// create the file so that a readable location exists
					LocateBaseFileOrFolderResult remoteFile = ConnectionManager
							.getBaseItemFromConnectionPath(fileLocation, false,
									false);
					if (remoteFile.getResult() != null) {
						remoteFile.getResult().create();
						// getting readable location should now be able to
						// return a value
						result = ConnectionManager
								.getReadableLocation(fileLocation);
					}
				}
				return result;
			} catch (InvalidConnectionInformationException e) {
				TPFEditorPlugin.logError(
						"unexpected error creating file " + _filename, e);
				return null;
			}
		}
		return null;
	}

	/*
	 * Build the XML document from the current settings
	 */
	public Element createXML() {
		MacroFileXMLErrorHandler errorHandler = new MacroFileXMLErrorHandler();
		try {
			// get document builder
			DocumentBuilder db = getDocumentBuilder(errorHandler);
			// create document
			Document doc = db.newDocument();
			doc.setXmlVersion("1.0"); //$NON-NLS-1$
			Element root = doc.createElement(FILE_ROOT); //$NON-NLS-1$
			// build XML DOM
			root.setAttribute(
					"xmlns", XML_URL); //$NON-NLS-1$
			root.setAttribute(
					"xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
			root.setAttribute(
					"xsi:schemaLocation", XML_URL + " " + XML_FILE); //$NON-NLS-1$ //$NON-NLS-2$
			root.setAttribute(
					"version", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$

			// get general items
			if (_generalComposite != null) {
				_generalComposite.getGeneralMacroItems().addToXML(root, doc);
			} else if (_generalItems != null) {
				_generalItems.addToXML(root, doc);
			}

			// get machine instructions
			if (_machineComposite != null) {
				_machineComposite.getInstructionList().addToXML(root, doc);
			} else {
				// Without a composite, the list from the last load or setter is used; it must
				// already be set, otherwise the exception is caught below and null returned.
				_machineInstructions.addToXML(root, doc);
			}
			// get assembler instructions
			if (_assemblerComposite != null) {
				_assemblerComposite.getInstructionList().addToXML(root, doc);
			} else {
				_assemblerInstructions.addToXML(root, doc);
			}
			// get macro instructions
			if (_macroComposite != null) {
				_macroComposite.getInstructionList().addToXML(root, doc);
			} else {
				_macroInstructions.addToXML(root, doc);
			}

			// append root
			doc.appendChild(root);
			// The built document becomes _savedXML so that save(true) serializes it; save clears
			// it afterwards.
			_savedXML = doc;
			return root;
		} catch (Exception e) {
			TPFEditorPlugin.logError(
					"Unexpected creating file:" + _filename, e); //$NON-NLS-1$
			// only report errors, don't prompt user
			if (errorHandler.getErrorCount() > 0) {
				errorHandler.logErrors(_filename);
			}
		}
		_savedXML = null;
		return null;
	}

	private DocumentBuilder getDocumentBuilder(
			MacroFileXMLErrorHandler errorHandler)
			throws ParserConfigurationException {
		// create schema factory to verify document
		SchemaFactory sf = SchemaFactory
				.newInstance("http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
		sf.setErrorHandler(errorHandler);
		// create document builder
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(true);
		dbf.setNamespaceAware(true);
		dbf.setIgnoringComments(true);
		dbf.setFeature(
				"http://apache.org/xml/features/validation/schema", true); //$NON-NLS-1$
		// do not resolve external entities in parsed documents
		dbf.setFeature(
				"http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		dbf.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		// get schema from the plug-in bundle
		try {
			Schema schema = sf.newSchema(TPFEditorPlugin.getDefault()
					.getBundle().getEntry("schema/hlasmDat.xsd")); //$NON-NLS-1$
			dbf.setSchema(schema);

		} catch (Exception e) {
			// A failure here is only logged; the builder is still returned, without the bundle
			// schema set.
			TPFEditorPlugin.logError("Unexpected error setting schema", e);
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		// flagged as invalid until the schema is resolved locally
		_invalidXML = true;
		db.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String arg0, String arg1)
					throws SAXException, IOException {
				// arg1 is the system id; both the fixed file: URL and any location ending in
				// /hlasmDat.xsd are served from the bundle.
				if (arg1.equals(XML_FILE) || arg1.endsWith("/hlasmDat.xsd")) { //$NON-NLS-1$
					// return local file
					URL url = TPFEditorPlugin.getDefault().getBundle()
							.getEntry("schema/hlasmDat.xsd"); //$NON-NLS-1$
					// return stream
					if (url != null) {
						// schema found locally
						_invalidXML = false;
						InputStream input = url.openStream();
						// An empty stream is closed and null returned, leaving the parser to
						// resolve the id itself; _invalidXML has already been cleared at this
						// point.
						if (input != null && input.available() > 0) {
							return new InputSource(input);
						}
						if (input != null) {
							input.close();
						}
					}
				}
				return null;
			}
		});
		db.setErrorHandler(errorHandler);
		return db;
	}

	/*
	 * This method will load the contents of the file
	 */
	public boolean load(IProgressMonitor monitor) {
		boolean result = false;
		try {
			if (_generalComposite != null) {
				// Reset runs synchronously on the UI thread so it completes before loadMacroFile
				// queues the new values with asyncExec.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						resetComposites();
					}
				});
			}
			// get file to be loaded
			File file = getFile();
			// A stream-built instance has no file name, so it passes through the _inputStream
			// test; isFileNeedingLoading returns true when _filename is null.
			if ((file != null && file.exists() && _filename.length() > 0)
					|| _inputStream != null) {
				// check to see if file is old file format
				boolean needsLoading = isFileNeedingLoading();
				// Migration is tried only on a changed, non-empty file whose first line does not
				// start with "<".
				if (file != null && needsLoading && isOldFileFormat(file)) {
					// migrate file and load
					final MacroFile macroFile = this;
					// Without a monitor the migration runs on the UI thread through syncExec; with
					// one it runs on the caller's thread and reports progress there.
					if (monitor == null) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								_filename = MacroFileMigrator.migrateFile(file,
										macroFile, null);
								_lastModified = file.lastModified();
								_migrated = true;
							}
						});
					} else {
						_filename = MacroFileMigrator.migrateFile(file,
								macroFile, monitor);
						_lastModified = file.lastModified();
						_migrated = true;
					}
				} else {
					// load file per normal circumstances
					if (monitor != null) {
						monitor.beginTask(MacroFileResources.PARSING_MACRO_FILE, 100);
					}
					Document document;
					if (needsLoading) {
						// will report errors itself
						MacroFileXMLErrorHandler errorHandler = new MacroFileXMLErrorHandler();
						try {
							// load file and verify
							DocumentBuilder db = getDocumentBuilder(errorHandler);
							if (monitor != null) {
								monitor.worked(5);
							}
							document = null;
							if (file != null) {
								// A zero-length file leaves document null, which loadMacroFile
								// turns into empty general items and three empty instruction
								// lists.
								if (file.length() > 0L) {
									document = db.parse(file);
								}
							} else if (_inputStream != null) {
								document = db.parse(_inputStream);
							}
							_savedXML = document;
							if (monitor != null) {
								monitor.worked(50);
							}

							if (errorHandler.getErrorCount() > 0) {
								if (_invalidXML) {
									_loadError = MacroFileResources.INVALID_XML;
									// invalid XML so no point to try to load
									// anything
									if (monitor != null) {
										monitor.done();
									}
									return false;
								}
								// inform user
								SystemMessage msg = TPFEditorPlugin.getDefault()
										.getPluginMessage(
												"TPFL2002", _filename); //$NON-NLS-1$
								_loadError = msg.getLevelOneText();
								showMessage(
										"TPFL2002", _filename); //$NON-NLS-1$
								errorHandler.logErrors(_filename);
							} else {
								loadMacroFile(document);
							}
							// Validation errors that do not come from an unresolved schema still
							// return true. The message is shown and logged, but loadMacroFile is
							// not called, so the previous model values stay.
							result = true;
						} catch (FileNotFoundException e) {
							// A missing file is logged as info only, with no dialog; result stays
							// false.
							if (_invalidXML) {
								_loadError = MacroFileResources.INVALID_XML;
							}
							else {
								SystemMessage msg = TPFEditorPlugin.getDefault()
										.getPluginMessage(
												"TPFL2002", _filename); //$NON-NLS-1$
								_loadError = msg.getLevelOneText();
							}
							TPFEditorPlugin.logInfo("Error loading file:"
									+ _filename);
						} catch (Throwable e) {
							// Any other failure shows the TPFL2002 dialog when messages are on and
							// logs the handler's errors; result stays false.
							e.printStackTrace();
							// inform user
							showMessage(
									"TPFL2002", _filename); //$NON-NLS-1$
							SystemMessage msg = TPFEditorPlugin.getDefault()
									.getPluginMessage("TPFL2002", _filename); //$NON-NLS-1$
							_loadError = msg.getLevelOneText();
							TPFEditorPlugin.logError(
									"Unexpected loading file:" + _filename, e); //$NON-NLS-1$
							if (errorHandler.getErrorCount() > 0) {
								errorHandler.logErrors(_filename);
							}
						}
					} else if (_savedXML != null) {
						loadMacroFile(_savedXML);
					}
					if (monitor != null) {
						monitor.done();
					}
				}
			} else if (_filename != null && _filename.length() > 0) {
				// load from saved XML, since file is not available
				if (_savedXML == null) {
					TPFEditorPlugin.logInfo("Macro file:"
							+ _filename + " not found");
				} else {
					loadMacroFile(_savedXML);
				}
			}
		} catch (Exception e) {
			TPFEditorPlugin.logError(
					"Unexpected loading file:" + _filename, e); //$NON-NLS-1$
		}
		// When XML is not kept, a later save(false) has no document to write; callers that save
		// without rebuilding must construct with keepSavedXML true.
		if (!_keepSavedXML) {
			// trash old saved XML
			_savedXML = null;
		}
		return result;
	}

	/*
	 * Checks whether the file changed since it was last loaded
	 */
	private boolean isFileNeedingLoading() {
		if (_filename != null) {
			// check to see if file has been modified, if not, there is no need
			// to reload
			File file = getFile();
			// The stored timestamp is updated here, before anything is parsed, so a second call
			// returns false until the file changes again, even if the first load failed. Load
			// calls this once and keeps the answer.
			if (_lastModified != file.lastModified()) {
				_lastModified = file.lastModified();
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/*
	 * Checks if the file is an old HLASM Macro Dat File
	 * 
	 * @param file
	 * 
	 * @return boolean
	 */
	private boolean isOldFileFormat(File file) {
		// Defaults to old format: if reading fails, or the reader reports nothing ready on a
		// non-empty file, the file is treated as old. Only a first line whose trimmed text starts
		// with "<" counts as the XML format.
		boolean result = true;
		// try to detect if the file is old format
		try {
			if (file.length() > 0) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
					// assume old file
					if (reader.ready()) {
						// read first line
						String line = reader.readLine();
						// check to see if the line starts with <
						result = !line.trim().startsWith("<"); //$NON-NLS-1$
					}
				} finally {
					reader.close();
				}
			} else {
				// An empty file counts as the new format, so it is parsed to nothing rather than
				// migrated.
				result = false;
			}
		} catch (Exception e) {
			TPFEditorPlugin.logError("Unexpected error loading file " //$NON-NLS-1$
					+ file.getName(), e);
		}
		return result;
	}

	/*
	 * Reset the UI components
	 */
	private void resetComposites() {
		if (_generalComposite != null) {
			_generalComposite.resetComposite();
		}
		if (_machineComposite != null) {
			_machineComposite.resetComposite();
		}
		if (_assemblerComposite != null) {
			_assemblerComposite.resetComposite();
		}
		if (_macroComposite != null) {
			_macroComposite.resetComposite();
		}

	}

	/*
	 * Load the file into the GUI
	 */
	private void loadMacroFile(Document document) {

		if (document == null) {
			_generalItems = new GeneralMacroFileItems("", "", false, new String[0]); //$NON-NLS-1$ //$NON-NLS-2$
			_machineInstructions = new InstructionList(
					new ArrayList<IInstruction>());
			_assemblerInstructions = new InstructionList(
					new ArrayList<IInstruction>());
			_macroInstructions = new InstructionList(
					new ArrayList<IInstruction>());
		} else {
			// load files
			_generalItems = new GeneralMacroFileItems(document);
			_machineInstructions = new InstructionList(document,
					"machineInstruction"); //$NON-NLS-1$
			_assemblerInstructions = new InstructionList(document,
					"assemblerInstruction"); //$NON-NLS-1$
			_macroInstructions = new InstructionList(document,
					"macroInstruction"); //$NON-NLS-1$
		}

		// set the values in the UI
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (_generalComposite != null) {
					_generalComposite.setGeneralMacroItems(_generalItems);
				}
				if (_machineComposite != null) {
					_machineComposite.setInstructions(_machineInstructions);

				}
				if (_assemblerComposite != null) {
					_assemblerComposite.setInstructions(_assemblerInstructions);
				}
				if (_macroComposite != null) {
					_macroComposite.setInstructions(_macroInstructions);
				}
			}
		});
	}

	/*
	 * Gets the file to be loaded
	 * 
	 * @return File
	 */
	public File getFile() {
		if (_locator == null) {
			_locator = new RemoteFileLocator();
		}
		if (_filename != null) {
			// The transfer mode is fixed before the file is located so the download uses it;
			// setEncoding runs after, since it converts the local copy that locating produced.
			checkDownloadType(_filename); // check filetype
			// get file through factory
			File result = _locator.locateFile(_filename);
			// set encoding to UTF-8 for documents loaded directly from host
			setEncoding(_filename);
			return result;
		}
		return null;
	}

	/*
	 * Take the file contents and convert it from the host encoding to
	 * actual char data that can be parsed from the document builder
	 */
	private void setEncoding(String filename) {
		// convert the contents from one format to another
		if (_encoding == null && filename.toLowerCase().endsWith(".dat")) { //$NON-NLS-1$
			// Only .dat names are converted, and only while _encoding is null. _encoding is set
			// only after a conversion, so the host lookup repeats on every getFile until one
			// succeeds.
			try {
				// find host file via connection manager
				StorableConnectionPath path = ConnectionManager
						.createStorableConnectionPath(filename, ConnectionPath.IS_NOT_DIRECTORY);
				if (path != null) {
					LocateBaseFileOrFolderResult result = ConnectionManager
							.getBaseItemFromConnectionPath(path, false, true);
					if (result != null) {
						ISupportedBaseItem item = result.getResult();
						if (item != null) {
							Object remote = item.getActualItem();
							if (remote instanceof IRemoteFile) {
								// verify not local file system
								if (((IRemoteFile) remote).getHost()
										.getSystemType().isLocal() == false) {
									// get encoding of the host file
									String encoding = ((IRemoteFile) remote)
											.getEncoding();
									SystemEditableRemoteFile er = new SystemEditableRemoteFile(
											(IRemoteFile) remote);
									// get local file
									File f = new File(er.getLocalPath());
									// Nothing is converted when the host file is already UTF-8 or
									// no local copy exists.
									if (!encoding.equals(UTF8)
											&& f.exists()) {
										try {
											DefaultFileServiceCodePageConverter codePageConverter = new DefaultFileServiceCodePageConverter();
											// Conversion is attempted only on a copy that does not
											// yet look like XML, so an already converted copy is
											// left alone.
											if (isOldFileFormat(f)) {
												// convert from encoding to UTF8
												codePageConverter
														.convertFileFromRemoteEncoding(
																((IRemoteFile) remote).getAbsolutePath(),
																f, encoding,
																UTF8, null);
												// Still not XML after one pass: the copy is
												// converted back from UTF-8 into the local default
												// encoding, which then becomes the charset recorded
												// on the resource.
												if (isOldFileFormat(f)) {
													// try converting to default
													// local encoding from utf8, in
													// case we are in double
													// encoded file
													encoding = SystemEncodingUtil
															.getInstance()
															.getLocalDefaultEncoding();
													// convert from UTF8 to
													// encoding
													codePageConverter
															.convertFileFromRemoteEncoding(
																	((IRemoteFile) remote).getAbsolutePath(),
																	f, UTF8,
																	encoding, null);

												}
												// make sure the resource
												// verifies the encoding
												er.getLocalResource()
														.setCharset(
																encoding,
																new NullProgressMonitor());
												_encoding = encoding;
											}
										} catch (Exception e) {
											SystemBasePlugin
													.logError(
															"Error converting " + filename + " from " + encoding + " to UTF-8", e); //$NON-NLS-1$ //$NON-NLS-2$
										}
									}
								}
							}
						}
					}
				}
			} catch (InvalidConnectionInformationException e) {
				SystemBasePlugin.logError("Error finding " + filename, e); //$NON-NLS-1$
			}
		}

	}

	/*
	 * check to see if the download type is binary for dat extensions, that way
	 * if the end user is using binary mode, will get correct encoding
	 */
	private void checkDownloadType(String filename) {
		// see if checking should be done or not
		if (_checkdownload) {
			// The flag is cleared only when this block runs to its end; the early return for a dat
			// mapping that is already binary, and any exception, leave it set, so the check runs
			// again on the next call.
			try {
				// get transfer mode registry
				ISystemFileTransferModeRegistry reg = RemoteFileUtility
						.getSystemFileTransferModeRegistry();
				// see if file would be downloaded in binary, if so there is no
				// need to correct it
				if (reg != null && !reg.isBinary(filename)) {
					// get current mappings
					ISystemFileTransferModeMapping[] mapping = reg
							.getModeMappings();
					// mappings to be set back on the registry
					List<SystemFileTransferModeMapping> list = new ArrayList<SystemFileTransferModeMapping>();
					// assume the *.dat should be added
					boolean addDat = true;
					if (mapping != null && list != null) {
						for (int i = 0; i < mapping.length; i++) {
							// see if this mapping is for dat files
							if (mapping[i].getExtension() != null
									&& mapping[i].getExtension().equals("dat")) { //$NON-NLS-1$
								if (mapping[i].isBinary()) {
									// already there no reason to perform
									// checking again
									return;
								}
								// make sure it is a dat file extension
								if (mapping[i] instanceof SystemFileTransferModeMapping) {
									// add to the mapping and set the file to be
									// binary
									((SystemFileTransferModeMapping) mapping[i])
											.setAsBinary();
									list.add(((SystemFileTransferModeMapping) mapping[i]));
									// mapping added so not needed
									addDat = false;
								}
							} else if (mapping[i].getExtension() != null) {
								if (mapping[i] instanceof SystemFileTransferModeMapping) {
									// keep the existing mapping
									list.add(((SystemFileTransferModeMapping) mapping[i]));
								}
							}
						}
					}
					// A new "*.dat" mapping is added only when no existing dat mapping of the
					// concrete class was changed above.
					if (addDat) {
						SystemFileTransferModeMapping m = new SystemFileTransferModeMapping(
								"*", "dat"); //$NON-NLS-1$ //$NON-NLS-2$
						m.setAsXML();
						list.add(m);
					}
					// set values for the list
					if (reg instanceof SystemFileTransferModeRegistry) {
						((SystemFileTransferModeRegistry) reg)
								.setModeMappings(list
										.toArray(new SystemFileTransferModeMapping[list
												.size()]));
					}
				}
				//do not check again
				_checkdownload = false;
			} catch (Exception exc) {
				TPFEditorPlugin.logError(
						"Unexpected error performing checkDownloadType for " //$NON-NLS-1$
								+ filename + ". -", exc); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Displays the error message dialog with the given error message id.
	 * 
	 * @param messageID
	 */
	private void showMessage(String messageID, String sub1) {
		if (_showMessages) {
			final SystemMessage msg = TPFEditorPlugin.getDefault()
					.getPluginMessage(messageID, sub1);
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = Display.getDefault().getActiveShell();
					// With no active shell the message is dropped without a dialog; _loadError
					// still holds its text.
					if (shell != null) {
						SystemMessageDialog dialog = new SystemMessageDialog(
								shell, msg);
						dialog.open();
					}
				}
			});
		}
	}

	/**
	 * Converts a list of instructions to a map based on name
	 * 
	 * @param instructions
	 * @return HashMap
	 */
	public static HashMap<String, List<IInstruction>> getInstructionMapFromList(
			List<IInstruction> instructions) {
		// Groups by name, keeping input order within each name, e.g. ADD, SUB, ADD gives
		// {ADD=[first ADD, second ADD], SUB=[SUB]}. An empty input gives an empty map.
		HashMap<String, List<IInstruction>> result = new HashMap<String, List<IInstruction>>();
		// organize in map
		for (IInstruction instruction : instructions) {
			// for each instruction, add to instructions array
			List<IInstruction> list = result.get(instruction.getName());
			if (list == null) {
				list = new ArrayList<IInstruction>();
			}
			// add instruction to the list
			list.add(instruction);
			result.put(instruction.getName(), list);
		}
		return result;
	}

	/**
	 * Sets the general macro items
	 * 
	 * @param generalMacroFileItems
	 */
	public void setGeneralOptions(GeneralMacroFileItems generalMacroFileItems) {
		// set contents
		_generalItems = generalMacroFileItems;
		if (_generalComposite != null) {
			_generalComposite.setGeneralMacroItems(_generalItems);
		}
	}

	/**
	 * Sets the machine instruction
	 * 
	 * @param machineInstructions
	 */
	public void setMachineInstructions(List<IInstruction> machineInstructions) {
		// The setters update the composite on the calling thread, unlike load, which defers
		// through asyncExec; with a composite attached they must be called from the UI thread.
		_machineInstructions = new InstructionList(machineInstructions);
		if (_machineComposite != null) {
			_machineComposite.setInstructions(_machineInstructions);
		}
	}

	/**
	 * Sets the assembler instructions
	 * 
	 * @param assemblerInstructions
	 */
	public void setAssemblerInstruction(List<IInstruction> assemblerInstructions) {
		_assemblerInstructions = new InstructionList(assemblerInstructions);
		if (_assemblerComposite != null) {
			_assemblerComposite.setInstructions(_assemblerInstructions);
		}
	}

	/**
	 * Sets the macro instructions
	 * 
	 * @param macroInstructions
	 */
	public void setMacroInstruction(List<IInstruction> macroInstructions) {
		_macroInstructions = new InstructionList(macroInstructions);
		if (_macroComposite != null) {
			_macroComposite.setInstructions(_macroInstructions);
		}
	}

	/**
	 * @return the macro instructions of the file (empty when none were loaded or set)
	 */
	public List<IInstruction> getMacroInstructions() {
		if (_macroInstructions == null) {
			return new ArrayList<IInstruction>();
		}
		return _macroInstructions.getInstructions();
	}

	/**
	 * @see com.ibm.lpex.hlasm.macroFiles.IMacroFile#getInstructions()
	 */
	public List<IInstruction> getInstructions() {
		// Builds a new list on each call, in the order machine, assembler, macro; sections never
		// loaded or set are skipped.
		List<IInstruction> list = new ArrayList<IInstruction>();
		// add machine language
		if (_machineInstructions != null) {
			list.addAll(_machineInstructions.getInstructions());
		}
		// add assembler
		if (_assemblerInstructions != null) {
			list.addAll(_assemblerInstructions.getInstructions());
		}
		// add macro
		if (_macroInstructions != null) {
			list.addAll(_macroInstructions.getInstructions());
		}
		return list;
	}

	/**
	 * @see com.ibm.lpex.hlasm.macroFiles.IMacroFile#getInstructions(int)
	 */
	public List<IInstruction> getInstructions(int cicsLevel) {
		// cicsLevel is not used; every instruction is returned.
		return getInstructions();
	}

	/**
	 * @see com.ibm.lpex.hlasm.macroFiles.IMacroFile#getGeneralSettings()
	 */
	public GeneralMacroFileItems getGeneralSettings() {
		return _generalItems;
	}

	/**
	 * Retrieve the error reported when loading file
	 * 
	 * @return String
	 */
	public String getLoadError() {
		return _loadError;
	}

	/**
	 * Sets whether messages should actually be shown
	 * 
	 * @param value
	 */
	public void setShowMessages(boolean value) {
		_showMessages = value;
	}

}
