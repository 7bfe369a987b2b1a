package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.dialogs.TargetEnvironmentImportConfirmationDialog;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This Persistence-based class imports objects from a target environment
 * definitions file, checks for their existence in the
 * current target environment file and if they exist allows the user to
 * overwrite the current definition or not and if they do not exist adds the
 * new object to the current target environment list.
 *
 */
public class TargetSystemImporter extends PersistenceManager
{
	private File persistFile;
	private PersistenceManager persMgr;
	private TargetSystemsManagerTemporaryClone tempTargetSysMgrForImportFile;
	private TargetSystemsManager tsMgr;
	private static final String blOptionID = "com.ibm.tpf.target.systems.buildandlinkoptions";
	private static final String buildMechID = "com.ibm.tpf.target.systems.buildmechanism";
	private static final String editorOptionID = "com.ibm.tpf.target.systems.editoroptions";
	private static final String loadOptionID = "com.ibm.tpf.target.systems.loadoptions";
	private static final String maketpfOptionID = "com.ibm.tpf.target.systems.maketpfoptions";
	private static final String menuOptionID = "com.ibm.tpf.target.systems.menuoptions";
	private static final String sourceScanOptionID = "com.ibm.tpf.target.systems.sourcescanoptions";
	private static final String targetEnvVarOptionID = "com.ibm.tpf.target.systems.variables";
	private static final String targetEnvID = "com.ibm.tpf.target.systems";
	/**
	 * Values 0 to 3 are the indices of the four buttons in showConfirmationDialog, in label order.
	 * NONE means no dialog was shown. A dialog result outside YES..NO_TO_ALL matches none of the
	 * branches that test these constants.
	 */
	private static final int NONE = -1;
	private static final int YES = 0;
	private static final int YES_TO_ALL = 1;
	private static final int NO = 2;
	private static final int NO_TO_ALL = 3;
	private static final int CANCEL = 4;
	private static final String[] overwriteOptions = {"Yes", "Yes to All", "No", "No to All", "Cancel"}; //$NON-NLS-1$
	/**
	 * Set from the confirmation dialog only when its apply-to-all option is checked, or through
	 * setNotoAllOption for the "no" flag. Nothing resets them between environments, so once set
	 * they govern every later target environment this instance handles.
	 */
	private boolean forceOverwriteOfBuildingBlocksForAllTargetEnvs = false;
	private boolean forceNoOverwriteOfBuildingBlocksForAllTargetEnvs = false;
	/**
	 * Written inside the Runnable in showConfirmationDialog and read right after syncExec returns.
	 * The resolve methods declare a local with the same name that shadows this field.
	 */
	private int buttonIndex;
	private Shell shell;
	
	/**
	 * Constructor for TargetSystemImporter.
	 */
	public TargetSystemImporter(PersistenceManager persMgr, TargetSystemsManager tsMgr, Shell shell){
		super();
		this.persMgr = persMgr;
		this.tsMgr = tsMgr;
		this.shell = shell;
	}
	

	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#getResource()
	 */
	@Override
	protected File getResource() {
		// Null until init has run.
		return persistFile;
	}

	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#migrateToNewVersion()
	 */
	@Override
	protected void migrateToNewVersion() {
	}
	/**
	 * Doesn't matter since this doesn't get written.
	 */
	@Override
	public void setLink(PersistenceManager link) {
		return;
	}

	/**
	 * Doesn't matter since this doesn't get written.
	 */
	@Override
	public Vector getLinks() {
		// Returns null rather than an empty Vector.
		return null;
	}
	
	/**
	 * Doesn't matter since this doesn't get written.
	 */
	@Override
	public boolean isLinked() {
		return false;
	}
	
	/**
	 * Performs some basic initialization
	 * 
	 * @param file - the input .config file we'll be loading ITargetSystemObjects from.
	 */
	private void init(File file){
		persistFile = file;
		// loadFromFile reads through getResource, so persistFile must be set first. The temporary
		// manager is built afterwards from this instance's loaded contents.
		loadFromFile();
		/* temporary manager for the objects loaded from the import file */
		tempTargetSysMgrForImportFile = new TargetSystemsManagerTemporaryClone(this);
	}
	
	/**
	 * Gets a Vector of ITargetSystemObjects from the input file
	 * 
	 * @param file - the .config file we're going to use as our input.
	 * @return - Vector of ITargetSystemObjects.
	 */
	public Vector getAvailableBuildingBlocks(File file, int buildingBlockType) {
		// Every call reloads the file and rebuilds the temporary manager.
		init(file);
		Vector objs = new Vector(); //list of ITargetSystemObjects to return
		// A null ID list yields an empty vector; this method never returns null.
		Vector allIDs = this.getAllEntityIds();
	    if (allIDs != null) {
		    Iterator iter = allIDs.iterator(); 
		    while (iter.hasNext()) {
		    	IDObject idObj = (IDObject) iter.next();
		    	if (idObj != null) {
		    		// Each entry gets a fresh buffer, because the extract methods below strip the
		    		// prefix from it in place.
		    		StringBuffer id = new StringBuffer(idObj.getPropertyID());
		    		// The prefix tests run in this order, and targetEnvID is a prefix of every
		    		// other ID, so it must stay last or it would claim building block entries as
		    		// target environments. An entry that matches another type's prefix is skipped
		    		// and never tested against later prefixes.
		    		if (id.indexOf(blOptionID)==0) {
		    			// buildingBlockType codes: 0 target environment, 1 build and link, 2 build
		    			// mechanism, 3 editor, 4 load, 5 MakeTPF, 6 menu, 7 variables, 10 source
		    			// scan, 11 memory views.
		    			if (buildingBlockType == 1) {
		    				String name = extractNameWithTabInfo(id, blOptionID);
		    				if ((name != null) && (name.length() > 0)) {
		    					BuildAndLinkOptionsBuildingBlockObject blOption = new BuildAndLinkOptionsBuildingBlockObject(name);
		    					// contains compares by equals before load runs, so it sees only
		    					// the newly named object. An entry whose load returns false is
		    					// left out.
		    					if (!objs.contains(blOption)) {
			    					boolean loaded = blOption.load(this, idObj);
			    					if (loaded) {
			    						objs.addElement(blOption);
			    					}
			    				}
		    				}
		    			}
		    		} else if (id.indexOf(buildMechID)==0) {
		    			if (buildingBlockType == 2) {
		    				String name = extractNameWithoutTabInfo(id, buildMechID);
		    				if ((name != null) && (name.length() > 0)) {
			    				BuildMechanismBuildingBlockObject buildMech = new BuildMechanismBuildingBlockObject(name);
			    				if (!objs.contains(buildMech)) {
				    				boolean loaded = buildMech.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(buildMech);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(editorOptionID)==0) {
		    			if (buildingBlockType == 3) {
		    				String name = extractNameWithTabInfo(id, editorOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				EditorOptionsBuildingBlockObject editorOption = new EditorOptionsBuildingBlockObject(name);
			    				if (!objs.contains(editorOption)) {
				    				boolean loaded = editorOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(editorOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(loadOptionID)==0) {
		    			if (buildingBlockType == 4) {
		    				String name = extractNameWithTabInfo(id, loadOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				LoadOptionsBuildingBlockObject loadOption = new LoadOptionsBuildingBlockObject(name);
			    				if (!objs.contains(loadOption)) {
				    				boolean loaded = loadOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(loadOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(maketpfOptionID)==0) {
		    			if (buildingBlockType == 5) {
		    				String name = extractNameWithTabInfo(id, maketpfOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				MakeTPFOptionsBuildingBlockObject maketpfOption = new MakeTPFOptionsBuildingBlockObject(name);
			    				if (!objs.contains(maketpfOption)) {
				    				boolean loaded = maketpfOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(maketpfOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(menuOptionID)==0) {
		    			if (buildingBlockType == 6) {
		    				String name = extractNameWithoutTabInfo(id, menuOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				MenuOptionsBuildingBlockObject menuOption = new MenuOptionsBuildingBlockObject(name);
			    				if (!objs.contains(menuOption)) {
				    				boolean loaded = menuOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(menuOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(sourceScanOptionID)==0) {
		    			if (buildingBlockType == 10) {
		    				String name = extractNameWithoutTabInfo(id, sourceScanOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				SourceScanOptionsBuildingBlockObject sourceScanOption = new SourceScanOptionsBuildingBlockObject(name);
			    				if (!objs.contains(sourceScanOption)) {
				    				boolean loaded = sourceScanOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(sourceScanOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf("com.ibm.tpf.target.systems.memoryviews")==0) { //$NON-NLS-1$
		    			if (buildingBlockType == 11) {
		    				String name = extractNameWithoutTabInfo(id, "com.ibm.tpf.target.systems.memoryviews"); //$NON-NLS-1$
		    				if ((name != null) && (name.length() > 0)) {
			    				TPFMemoryViewConfigOptionObject memoryViewConfigOption = new TPFMemoryViewConfigOptionObject(name);
			    				if (!objs.contains(memoryViewConfigOption)) {
				    				boolean loaded = memoryViewConfigOption.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(memoryViewConfigOption);
				    				}
		    					}
		    				}
		    			}
		    		} else if (id.indexOf(targetEnvVarOptionID)==0) {
		    			if (buildingBlockType == 7) {
		    				String name = extractNameWithoutTabInfo(id, targetEnvVarOptionID);
		    				if ((name != null) && (name.length() > 0)) {
			    				TargetSystemVariablesBuildingBlockObject vars = new TargetSystemVariablesBuildingBlockObject(name);
			    				if (!objs.contains(vars)) {
				    				boolean loaded = vars.load(this, idObj);
				    				if (loaded) {
				    					objs.addElement(vars);
				    				}
		    					}
		    				}
		    			}
			    	} else if (id.indexOf(targetEnvID)==0 && (buildingBlockType == 0)) {
				 		String name = extractNameWithoutTabInfo(id, targetEnvID);
				 		if ((name != null) && (name.length() > 0)) {
				 			TargetSystemObject targetSysObj = new TargetSystemObject(name);
				 			if (!objs.contains(targetSysObj)) {
				 				// Target environments load against the temporary manager built
				 				// from the import file, not against tsMgr.
				 				boolean loaded = targetSysObj.load(this, idObj, tempTargetSysMgrForImportFile);
				 				if (loaded) {
				 					objs.addElement(targetSysObj);
				 				}
					 		}
				 		}
		    		}
		    	}
			}
		    return objs;
	    }
		return objs;
	}
	
	/**
	 * Imports the list of selected ITargetSystemObjects from the input file into the current environment
	 * 
	 * @param file - the .config file we're going to use as our input.
	 * @param objectList - the list of ITargetSystemObjects to import
	 * @param includeBuildingBlocks - whether or not we should include building blocks in the import in 
	 *                                addition to the target environments if it is a TargetSystemObject
	 * @param overwrite - whether or not we should force overwrite of the target environment if it
	 * 						 already exists; if false, then only non-existing environments will be imported
	 * @param progressBar - the IProgressMonitor to use
	 * @return status - Vector of TargetEnvironmentImportResult(s)
	 */
	public Vector importTargetEnvironments(File file, Vector objectList, boolean includeBuildingBlocks, boolean overwrite, 
					    IProgressMonitor progressBar) {
		// The file is loaded before the empty check, so even an empty objectList reloads it.
		init(file);
		Vector results = new Vector();
		if (objectList == null || objectList.isEmpty()) {
			return results;
		}
		if (progressBar != null) {
			progressBar.beginTask("Importing", objectList.size()); //$NON-NLS-1$
		}
		Iterator iter = objectList.iterator();
		while (iter.hasNext()) {
			ITargetSystemObject obj = (ITargetSystemObject) iter.next();
			if (obj != null) {
				if (progressBar != null) {
					progressBar.setTaskName("Importing " + obj.getName()); //$NON-NLS-1$
				}
				TargetEnvironmentImportResult result = new TargetEnvironmentImportResult(obj);
				//check if imported target enviroment exists in our list already
				if (((AbstractTargetSystemObject) obj).exists(this.tsMgr) && !overwrite) {
					int reason;
					if (obj instanceof TargetSystemObject) {
						reason = 5;
					} else {
						reason = 4;
					}
					result = new TargetEnvironmentImportResult(obj, false, reason);
					results.addElement(result);
					continue;
				}
				TargetSystemObject clonedTSObj = null;
				if (obj instanceof TargetSystemObject) {
					// Conflict resolution calls setters that drop or replace building blocks, so
					// it works on this clone and leaves obj in the caller's list untouched. The
					// clone, not obj, supplies the building blocks that get saved.
					clonedTSObj = new TargetSystemObject(obj.getName(), (TargetSystemObject) obj);
					// With overwrite, or after a sticky yes-to-all, no prompt is needed and the
					// clone keeps all its building blocks. Otherwise resolveConflicts returns a
					// new result holding the overwritten and failed building block lists, which
					// replaces the one made above.
					if (includeBuildingBlocks && !overwrite && !forceOverwriteOfBuildingBlocksForAllTargetEnvs) {
						result = resolveConflicts(clonedTSObj);
					}
				}
				// Building blocks are saved only when includeBuildingBlocks is true; otherwise
				// only obj itself is saved.
				importTargetEnvironmentDefinition(obj, clonedTSObj, includeBuildingBlocks, overwrite, result, progressBar);
				results.addElement(result);
				if (progressBar != null) {
					progressBar.worked(1);
				}
		    }
	    }
		return results;
	}
	
	/**
	 * Imports the current selected target environment (TargetSystemObject) definition into the
	 * current environment's list.
	 * 
	 * @param obj - the target envrionment to import
	 * @param filteredObject - the filetered version of the TargetSystemObject that needs to get 
	 * 								imported only if we need to filter building blocks
	 * @param includeBuildingBlocks - whether or not we should include building blocks in the import in 
	 *                                addition to the target environments if it is a TargetSystemObject
	 * @param overwrite - whether or not we should force overwrite of the target environment if it
	 * 						 already exists; if false, then only non-existing environments will be imported
	 * @param result - the result of the import
	 * @param progressBar - the IProgressMonitor to use
	 */
	private void importTargetEnvironmentDefinition(ITargetSystemObject obj, TargetSystemObject filteredObject, boolean includeBuildingBlocks, 
										    boolean overwrite, TargetEnvironmentImportResult result,
										    IProgressMonitor progressBar) {
		// The same IDObject is passed to every save below, including the final save of obj.
		IDObject idObj = new IDObject();
		// Building blocks come from filteredObject, so the ones refused in resolveConflicts are
		// not saved. The save order is build and link, build mechanism, editor, load, MakeTPF,
		// menu, source scan, variables, which matches the order of checks in resolveConflicts.
		if (obj instanceof TargetSystemObject && includeBuildingBlocks && filteredObject != null && filteredObject instanceof TargetSystemObject) {
			TargetSystemObject tsObj = filteredObject;
			Vector blOptions = tsObj.getBuildAndLinkBB();
			if (blOptions != null) {
				Iterator iter = blOptions.iterator();
				while (iter.hasNext()) {					
					BuildAndLinkOptionsBuildingBlockObject blOption = (BuildAndLinkOptionsBuildingBlockObject) iter.next();
					if (blOption != null) {
						if (progressBar != null) {
							progressBar.subTask(" - " + blOption.getName()); //$NON-NLS-1$
						}
						// exists is checked before the save, so the result reflects the state
						// before this import.
						if (blOption.exists(tsMgr)) {
							result.addOverwrittenBuildingBlock(blOption);
						}
						// The fifth argument is true only for the last element of the list. Single
						// building blocks below always pass true.
						blOption.save(persMgr, tsMgr, idObj, false, (!iter.hasNext()), true, true);
					}
				}
			}
			BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			if (buildMech != null) {
				if (progressBar != null) {
					progressBar.subTask(" - " + buildMech.getName()); //$NON-NLS-1$
				}
				if (buildMech.exists(tsMgr)) {
					result.addOverwrittenBuildingBlock(buildMech);
				}
				buildMech.save(persMgr, tsMgr, idObj, false, true, true, true);
			}
			EditorOptionsBuildingBlockObject editorOption = tsObj.getEditorOptionsBB();
			if (editorOption != null) {
				if (progressBar != null) {
					progressBar.subTask(" - " + editorOption.getName()); //$NON-NLS-1$
				}
				if (editorOption.exists(tsMgr)) {
					result.addOverwrittenBuildingBlock(editorOption);
				}
				editorOption.save(persMgr, tsMgr, idObj, false, true, true, true);
			}
			Vector loadOptions = tsObj.getLoadOptionsBB();
			if (loadOptions != null) {
				Iterator iter = loadOptions.iterator();
				while (iter.hasNext()) {					
					LoadOptionsBuildingBlockObject loadOption = (LoadOptionsBuildingBlockObject) iter.next();
					if (loadOption != null) {
						if (progressBar != null) {
							progressBar.subTask(" - " + loadOption.getName()); //$NON-NLS-1$
						}
						if (loadOption.exists(tsMgr)) { 
							result.addOverwrittenBuildingBlock(loadOption);
						}
						loadOption.save(persMgr, tsMgr, idObj, false, (!iter.hasNext()), true, true);
					}
				}
			}
			Vector maketpfOptions = tsObj.getMakeTPFOptionsBB();
			if (maketpfOptions != null) {
				Iterator iter = maketpfOptions.iterator();
				while (iter.hasNext()) {					
					MakeTPFOptionsBuildingBlockObject maketpfOption = (MakeTPFOptionsBuildingBlockObject) iter.next();
					if (maketpfOption != null) {
						if (progressBar != null) {
							progressBar.subTask(" - " + maketpfOption.getName()); //$NON-NLS-1$
						}
						if (maketpfOption.exists(tsMgr)) {
							result.addOverwrittenBuildingBlock(maketpfOption);
						}
						maketpfOption.save(persMgr, tsMgr, idObj, false, (!iter.hasNext()), true, true);
					}
				}
			}
			MenuOptionsBuildingBlockObject menuOption = tsObj.getMenuOptionsBB();
			if (menuOption != null) {
				if (progressBar != null) {
					progressBar.subTask(" - " + menuOption.getName()); //$NON-NLS-1$
				}
				if (menuOption.exists(tsMgr)) {
					result.addOverwrittenBuildingBlock(menuOption);
				}
				menuOption.save(persMgr, tsMgr, idObj, false, true, true, true);
			}
			SourceScanOptionsBuildingBlockObject sourceScanOption = tsObj.getSourceScanOptionsBB();
			if (sourceScanOption != null) {
				if (progressBar != null) {
					progressBar.subTask(" - " + sourceScanOption.getName()); //$NON-NLS-1$
				}
				if (sourceScanOption.exists(tsMgr)) {
					result.addOverwrittenBuildingBlock(sourceScanOption);
				}
				sourceScanOption.save(persMgr, tsMgr, idObj, false, true, true, true);
			}
			TargetSystemVariablesBuildingBlockObject vars = tsObj.getTargetSystemVarsBB();
			if (vars != null) {
				if (progressBar != null) {
					progressBar.subTask(" - " + vars.getName()); //$NON-NLS-1$
				}
				if (vars.exists(tsMgr)) {
					result.addOverwrittenBuildingBlock(vars);
				}
				vars.save(persMgr, tsMgr, idObj, false, true, true, true);
			}
		}
		//the target environment is saved after any building blocks selected for import
		if (obj instanceof TargetSystemObject) {
			if (!overwrite && ((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(false);
				result.setReason(5);
			} else if (overwrite && ((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(true);
				result.setReason(3);
			} else if (!((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(true);
				result.setReason(1);
			}
		} else {
			if (!overwrite && ((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(false);
				result.setReason(4);
			} else if (overwrite && ((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(true);
				result.setReason(2);
			} else if (!((AbstractTargetSystemObject) obj).exists(tsMgr)) {
				result.setSuccess(true);
				result.setReason(0);
			}
		}
		((AbstractTargetSystemObject) obj).save(persMgr, tsMgr, idObj, false, true, true, overwrite);
	}
	
	/**
	 * Returns the resolved TargetEnvironmentImportResult by checking conflicts between the
	 * building blocks of a target environment that does not yet exist in the current target
	 * environment file and the existing building blocks.
	 * 
	 * @param obj - ITargetSystemObject whose conflicts with building blocks we are going to resolve
	 * @return TargetEnvironmentImportResult
	 */
	private TargetEnvironmentImportResult resolveConflicts(ITargetSystemObject obj) {
		// These locals start from the sticky fields and are updated from each call's returned
		// button. A YES_TO_ALL or NO_TO_ALL for one building block type therefore suppresses
		// prompts for the later types of the same environment, even when the dialog's apply-to-all
		// option is off.
		boolean yesToAll = this.forceOverwriteOfBuildingBlocksForAllTargetEnvs; //local sticky options
		boolean noToAll = this.forceNoOverwriteOfBuildingBlocksForAllTargetEnvs; //local sticky options
		TargetEnvironmentImportResult result = new TargetEnvironmentImportResult(obj);
        TargetSystemObject tsObj = (TargetSystemObject) obj;
        boolean exists = tsObj.exists(this.tsMgr);
		// Nothing is filtered or prompted for an environment that already exists, and the returned
		// result then lists no building blocks.
		if (!exists) {
			// Lists (types 1, 4, 5) and single blocks (types 2, 3, 6, 10, 7) go through different
			// methods. Type 11 is never checked here.
			int resolveConflictResponse = resolveConflictsForBuildingBlockList(tsObj, 1, yesToAll, noToAll, result);
			/* keep track of user setting */
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlock(tsObj, 2, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlock(tsObj, 3, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlockList(tsObj, 4, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlockList(tsObj, 5, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlock(tsObj, 6, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlock(tsObj, 10, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
			resolveConflictResponse = resolveConflictsForBuildingBlock(tsObj, 7, yesToAll, noToAll, result);
			if (resolveConflictResponse == YES_TO_ALL) {
				yesToAll = true;
			} else if (resolveConflictResponse == NO_TO_ALL) {
				noToAll = true;
			}
		}
		//need to reset sticky operations as they are only good for one TargetSystemObject
		yesToAll = false;
		noToAll = false;
		return result;
	}
	
	/**
	 * Returns the resolved TargetSystemObject by checking conflicts with a building block list.
	 * 
	 * @param tsObj - TargetSystemObject whose conflicts with building blocks we are going to resolve
	 * @param buildingBlockType - the type of building block to check
	 * @param yesToAll - cached yesToAll option
	 * @param noToAll - cached noToAll option
	 * @param result -  the result of the import 
	 * @return int 	- the index of the last button the user selected, or NONE if no dialog was shown
	 */
	private int resolveConflictsForBuildingBlockList(TargetSystemObject tsObj, int buildingBlockType, boolean yesToAll, 
													 boolean noToAll, TargetEnvironmentImportResult result) {
		int buttonIndex = NONE;
		Vector buildingBlockList = new Vector();
		if (buildingBlockType == 1) {
			buildingBlockList = tsObj.getBuildAndLinkBB();
		} else if (buildingBlockType == 4) {
			buildingBlockList = tsObj.getLoadOptionsBB();
		} else if (buildingBlockType == 5) {
			buildingBlockList = tsObj.getMakeTPFOptionsBB();
		}
		if (buildingBlockList != null) {
			Vector filteredList = new Vector();
			if (yesToAll || this.forceOverwriteOfBuildingBlocksForAllTargetEnvs) {
				// The whole list is kept, and only the members that already exist are recorded as
				// overwritten.
				filteredList = buildingBlockList; //all the building blocks are good either because one, they don't
				//have conflicts, or two, the user has elected to overwrite them with the "yesToAll" option, let's
				//record this as an imported entry
				result.addOverwrittenBuildingBlock(filterBuildingBlocksList(buildingBlockList, true)); //guaranteed to be all existing building block objects
			} else if (noToAll || this.forceNoOverwriteOfBuildingBlocksForAllTargetEnvs) {
				// Under no-to-all, new building blocks are still kept; only existing ones are
				// dropped and recorded as failed.
				Iterator iter = buildingBlockList.iterator();
				while (iter.hasNext()) {					
					AbstractTargetSystemObject obj = (AbstractTargetSystemObject) iter.next();
					if (!obj.exists(this.tsMgr)) {
						filteredList.addElement(obj);
					} else {
						result.addFailedBuildingBlocks(obj);
					}
				}
			} else {
				/* all of the options for the Confirmation dialog will be available below,
				 * but the logic can still be tricky to follow, so here is a quick street map
				 * of all the logic that follows:
				 * 
				 * 1. YES - a simple case, the building block will be added to the list of 
				 * 			   building blocks to be imported; in this case, the result will
				 * 			   be flagged as Overwritten Building Blocks
				 * 2. YES_TO_ALL - also a simple case, the building block will be added to the 
				 * 			   		 list of building blocks to be imported as well as all the 
				 * 			 		 remaining objects in the list; remember though all the existing
				 * 			 		 building block objects will be set as overwritten and the rest
				 * 			 		 may just be imported as they don't have conflicts
				 * 3. NO - in this case, the building block will not be added to the list of
				 * 			building blocks to be imported; also, the result will be flagged as
				 * 			Failed Building Blocks
				 * 4. NO_TO_ALL - a little trickier since this option always applies to the 
				 * 			   		  remaining building blocks that do not already exist
				 * 			   		  i.e., they may be imported since they don't have
				 * 			   		  conflicts, but any conflicts must be skipped, and flagged
				 * 			   		  in the result as Failed Building Blocks
				 */
				 
				Iterator iter = buildingBlockList.iterator();
				while (iter.hasNext()) {					
					AbstractTargetSystemBuildingBlockObject obj = (AbstractTargetSystemBuildingBlockObject) iter.next();
					if (obj.exists(this.tsMgr)) {
						// A prompt is shown only for a block that already exists; blocks without a
						// conflict go straight into filteredList. Any answer other than the four
						// handled below leaves the block out of filteredList and out of the
						// result.
						buttonIndex = showConfirmationDialog(tsObj, obj, buildingBlockType);
						if (buttonIndex == YES) {
							filteredList.addElement(obj);
							result.addOverwrittenBuildingBlock(obj);
						} else if (buttonIndex == YES_TO_ALL) {
							filteredList.addElement(obj); //add again because it still gets imported
							result.addOverwrittenBuildingBlock(obj); //add again because we will overwrite it
							//loop over the rest of the list and just add it to imported and result
							while (iter.hasNext()) {
								obj = (AbstractTargetSystemBuildingBlockObject) iter.next();
								filteredList.addElement(obj);
								if (obj.exists(this.tsMgr)) {
									result.addOverwrittenBuildingBlock(obj);
								}
							}
							break;
						} else if (buttonIndex == NO) {
							result.addFailedBuildingBlocks(obj);
						} else if (buttonIndex == NO_TO_ALL) {
							result.addFailedBuildingBlocks(obj);
							//loop over the rest of the list and just check for existnace, add to not imported
							//if building block exists else just add it to the filtered list and we are ok
							while (iter.hasNext()) {
								obj = (AbstractTargetSystemBuildingBlockObject) iter.next();
								if (!obj.exists(this.tsMgr)) {
									filteredList.addElement(obj);
								} else {
									result.addFailedBuildingBlocks(obj);
								}
							}
							break;
						}
					} else {
						filteredList.addElement(obj);
					}
				}
			}
			// The filtered list replaces the original on tsObj, so blocks left out here are not
			// saved later. For a type other than 1, 4 or 5, no setter runs.
			if (buildingBlockType == 1) {
				tsObj.setBuildAndLinkBB(filteredList);
			} else if (buildingBlockType == 4) {
				tsObj.setLoadOptionsBB(filteredList);
			} else if (buildingBlockType == 5) {
				tsObj.setMakeTPFOptionsBB(filteredList);
			}
		}
		// Returns the last button pressed, or NONE when no prompt was shown, for example under a
		// sticky option or with no conflicts.
		return buttonIndex;
	}
	
	
	/**
	 * Returns the resolved TargetSystemObject by checking conflicts with a single building block.
	 * 
	 * @param tsObj - TargetSystemObject whose conflicts with building blocks we are going to resolve
	 * @param buildingBlockType - the type of building block to check
	 * @param yesToAll - cached yesToAll option
	 * @param noToAll - cached noToAll option
	 * @param result -  the result of the import 
	 * @return int 	- the index of the button the user selected, or NONE if no dialog was shown
	 */
	private int resolveConflictsForBuildingBlock(TargetSystemObject tsObj, int buildingBlockType, boolean yesToAll, 
													 boolean noToAll, TargetEnvironmentImportResult result) {
		int buttonIndex = NONE;
		AbstractTargetSystemBuildingBlockObject block = null;
		boolean remove = false; //true if we need to remove the building block
		if (buildingBlockType == 2) {
			block = tsObj.getBuildMechanismBB();
		} else if (buildingBlockType == 3) {
			block = tsObj.getEditorOptionsBB();
		} else if (buildingBlockType == 6) { 
			block = tsObj.getMenuOptionsBB();
		} else if (buildingBlockType == 10) {
			block = tsObj.getSourceScanOptionsBB();
		} else if (buildingBlockType == 7) {
			block = tsObj.getTargetSystemVarsBB();
		}
		// A missing block, or one without a conflict, is kept and not recorded. Unlike the list
		// version, this method consults only the parameters, not the sticky fields.
		if (block != null) { //only report anything if the block exists
			if (block.exists(this.tsMgr)) {
				if (yesToAll) {
					//we will overwrite the conflicted building block
					result.addOverwrittenBuildingBlock(block);
				} else if (noToAll) {
					remove = true;
					result.addFailedBuildingBlocks(block);
				} else {
					buttonIndex = showConfirmationDialog(tsObj, block, buildingBlockType);
					if (buttonIndex == YES) {
						//we will overwrite the conflicted building block
						result.addOverwrittenBuildingBlock(block);
					} else if (buttonIndex == YES_TO_ALL) {
						//with only one building block, yes to all has the same meaning here as YES
						result.addOverwrittenBuildingBlock(block);
					} else if (buttonIndex == NO) {
						remove = true;
						result.addFailedBuildingBlocks(block);
					} else if (buttonIndex == NO_TO_ALL) {
						remove = true;
						result.addFailedBuildingBlocks(block);
					}
				}
			}
		}
		// Setting the block to null on tsObj makes importTargetEnvironmentDefinition skip it. An
		// answer outside the four handled above leaves remove false, so the block is kept and not
		// recorded.
		if (remove) {
			if (buildingBlockType == 2) {
				tsObj.setBuildMechanismBB(null);
			} else if (buildingBlockType == 3) {
				tsObj.setEditorOptionsBB(null);
			} else if (buildingBlockType == 6) {
				tsObj.setMenuOptionsBB(null);
			} else if (buildingBlockType == 10) {
				tsObj.setSourceScanOptionsBB(null);
			} else if (buildingBlockType == 7) {
				tsObj.setTargetSystemVarsBB(null);
			}
		}
		return buttonIndex;
	}
	
	/**
	 * This method will create a dialog box which will
	 * ask the user whether or not to overwrite an existing building block with the same
	 * name as one included in an import operation from another system.
	 * 
	 * @param tsObj - TargetSystemObject whose conflicts with building blocks we are going to resolve
	 * @param block - the building block for which the user is to be prompted
	 * @param buildingBlockType - the type of building block
	 * @return int  - the index of the button which the user selected
	 */		
	private int showConfirmationDialog(TargetSystemObject tsObj, AbstractTargetSystemBuildingBlockObject block, int buildingBlockType) {
		String buildingBlockTypeTag = ""; //$NON-NLS-1$
		if (buildingBlockType == 1) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.BuildAndLink"); //$NON-NLS-1$
		} else if (buildingBlockType == 2) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.BuildMechanism"); //$NON-NLS-1$
		} else if (buildingBlockType == 3) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.EditorOptions"); //$NON-NLS-1$
		} else if (buildingBlockType == 4) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.LoadOptions"); //$NON-NLS-1$
		} else if (buildingBlockType == 5) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.MakeTPFOptions"); //$NON-NLS-1$
		} else if (buildingBlockType == 6) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.MenuOptions"); //$NON-NLS-1$
		} else if (buildingBlockType == 10) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.SourceScanOptions"); //$NON-NLS-1$
		} else if (buildingBlockType == 7) {
			buildingBlockTypeTag = 	TargetSystemAccessor.getString("TargetEnvironment.Variables"); //$NON-NLS-1$
		}
		// The message takes three arguments in this order: environment name, building block type
		// label, block name. For a type without a label, such as 11, the label is empty.
		final String message = NLS.bind(TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.message"), //$NON-NLS-1$
								new String[] {tsObj.getName(), buildingBlockTypeTag, block.getName()});
		
		// syncExec runs the dialog on the UI thread and blocks until it closes, so this method can
		// be called from a non-UI thread, such as one driving the progress monitor. The answer
		// comes back through the buttonIndex field because the anonymous Runnable cannot assign a
		// local of this method.
		Display.getDefault().syncExec(new Runnable()
		{
			@Override
			public void run() {
				// The labels must stay in the order YES, YES_TO_ALL, NO, NO_TO_ALL, because the
				// returned index is compared against those constants.
				TargetEnvironmentImportConfirmationDialog dialog = new TargetEnvironmentImportConfirmationDialog(
						shell,
						TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.title"), //$NON-NLS-1$
						null, // accept the default window icon
						message, 
						MessageDialog.QUESTION,
						new String[]{
							TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.yes"),
							TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.yestoall"),
							TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.no"),
							TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.notoall")},
						0);
	
				buttonIndex = dialog.open();
				// Only the "to all" answers touch the sticky flags, and each one clears the
				// opposite flag, so this code never leaves both set. A plain YES or NO affects
				// only the current block.
				if (buttonIndex == YES_TO_ALL) {
					forceOverwriteOfBuildingBlocksForAllTargetEnvs = dialog.isApplyToAllTargetEnvs();
					forceNoOverwriteOfBuildingBlocksForAllTargetEnvs = false;
				} else if (buttonIndex == NO_TO_ALL) {
					forceNoOverwriteOfBuildingBlocksForAllTargetEnvs = dialog.isApplyToAllTargetEnvs();
					forceOverwriteOfBuildingBlocksForAllTargetEnvs = false;
				}
			}
		});
		
		return buttonIndex;
	}
	
	/**
	 * Gets a Vector containing the given buildingBlock with the given name
	 * 
	 * @param file - the .config file we're going to use as our input.
	 * @return - Vector with a single ITargetSystemObject of the given type and name; empty vector if not found
	 */
	public Vector getSpecificBuildingBlock(File file, int buildingBlockType, String blockName){
		// Reloads the file through getAvailableBuildingBlocks. Returns at most the first exact,
		// case-sensitive name match, and an empty vector when nothing matches or blockName is
		// null.
		Vector v = getAvailableBuildingBlocks(file, buildingBlockType);
		Iterator i = v.iterator();
		Vector answer = new Vector();
		
		while(i.hasNext()){
			Object filler = i.next();
			if(filler instanceof ITargetSystemObject){
				ITargetSystemObject buildingBlock = (ITargetSystemObject) filler;
				String name = buildingBlock.getName();
				if(name.equals(blockName)){
					answer.add(buildingBlock);
					break;
				}			
			}
		}
		
		return answer;
	}
	
	/**
	 * Gets this instance's PersistenceManager
	 * 
	 * @return - this instance's PersistenceManager
	 */
	public PersistenceManager getPersistenceMgr() {
		return persMgr;
	}

	/**
	 * Sets this instance's PersistenceManager
	 *
	 * @param persMgr - set this instance's PersistenceManager with an input PersistenceMgr
	 */
	public void setPersistenceMgr(PersistenceManager persMgr) {
		this.persMgr = persMgr;
	}

	/**
	 * Gets this instance's temporary TargetSystemsManager for the import file
	 * 
	 * @return - this instance's temporary TargetSystemsManager
	 */
	public TargetSystemsManagerTemporaryClone getTargetSystemsMgr() {
		return tempTargetSysMgrForImportFile;
	}

	/**
	 * Sets this instance's temporary TargetSystemsManager for the import file
	 * 
	 * @param tempTargetSysMgr - the temporary TargetSystemsManager to use
	 */
	public void setTempTargetSystemsMgr(TargetSystemsManagerTemporaryClone tempTargetSysMgr) {
		this.tempTargetSysMgrForImportFile = tempTargetSysMgr;
	}
	
	/**
	 * Filters an input Vector (presumably of AbstractTargetSystemBuildingBlockObjects), 
	 * for either existing ones, or non-existing ones.
	 * 
	 * @param list - the input Vector of AbstractTargetSystemDuildingBlockObjects
	 * @param wantExisting - if true we will iterate through input list and check for 
	 * 							AbstractTargetSystemBuildingBlockObjects that exist in the 
	 * 							current target environment file
	 * @return Vector - the input Vector filtered to only contain AbstractTargetSystemBuildingBlockObjects
	 * 						that exist or don't exist in the current target environment file
	 */
	private Vector filterBuildingBlocksList(Vector list, boolean wantExisting) {
		Vector result = new Vector();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {					
			AbstractTargetSystemObject obj = (AbstractTargetSystemObject) iter.next();
			if (wantExisting && obj.exists(this.tsMgr)) {
				result.addElement(obj);
			} else if (!wantExisting && !obj.exists(this.tsMgr)) {
				result.addElement(obj);
			}
		}
		return result;
	}
	
	/**
	 * Sets force not overwrite of building blocks for all target environments.
	 * 
	 * @param noToAll true if we want to force not overwrite of a Building Block for all target environments, 
	 * 				  else false if we want default behavior of prompting the user about overwrite options
	 */
	public void setNotoAllOption(boolean noToAll) {
		// When true, existing building blocks are kept and recorded as failed without prompting,
		// for every later target environment this instance handles.
		this.forceNoOverwriteOfBuildingBlocksForAllTargetEnvs = noToAll;
	}
	
	/**
	 * Extracts out the name of an ITargetSystemObject from its property ID, removing the
	 * prefix and the tab ID
	 * 
	 * @param id - the id for the ITargetSystemObject
	 * @param prefix - the prefix for the ITargetSystemObject, i.e., the package information
	 * 					in the form "com.ibm.tpf.target.systems.loadoptions" for instance
	 * @return String - the name of the ITargetSystemObject
	 */
	private String extractNameWithTabInfo(StringBuffer id, String prefix) {
		// Removes the first prefix.length() characters of the caller's buffer in place, so id must
		// start with prefix. Example: "com.ibm.tpf.target.systems.loadoptions.tab1.MyLoad" becomes
		// ".tab1.MyLoad"; the second dot is at index 5, so "MyLoad" is returned. Everything after
		// the second dot is kept, so ".t.a.b" gives "a.b". ".tab1." gives an empty string, and a
		// buffer with no second dot gives null.
		id.replace(0, prefix.length(), ""); //$NON-NLS-1$
		if ((id.length() > 1) && (id.charAt(0) == '.')) {
			int secondDotIndex = id.indexOf(".", 1);
			if (secondDotIndex > 0) {
				return id.substring(secondDotIndex+1);
			} else {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Extracts out the name of an ITargetSystemObject from its property ID, removing
	 * only the prefix.
	 * 
	 * @param id - the id for the ITargetSystemObject
	 * @param prefix - the prefix for the ITargetSystemObject, i.e., the package information
	 * 					in the form "com.ibm.tpf.target.systems.variables" for instance
	 * @return String - the name of the ITargetSystemObject
	 */
	private String extractNameWithoutTabInfo(StringBuffer id, String prefix) {
		// Removes the prefix from the caller's buffer in place, so id must start with prefix.
		// Example: "com.ibm.tpf.target.systems.MyEnv" becomes ".MyEnv", and "MyEnv" is returned.
		// An ID that is only the prefix, or the prefix plus a dot, gives null.
		id.replace(0, prefix.length(), ""); //$NON-NLS-1$
		if ((id.length() > 1) && (id.charAt(0) == '.')) {
			return id.substring(1);
		}
		return null;
	}

}
