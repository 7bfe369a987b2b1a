package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * 
 * This class represents a ruler action that occurs when the user right clicks on a
 *  line in the remote migration ruler.
 *  
 *  If it is enabled (i.e. the user right clicks on a line that can be ignored) then 
 *   pressing this action (by itself or on a menu item) will ignore the problem that 
 *   is on this line.
 *  
 *  This action expects that the marker on the line that is ignored contains all the 
 *  information required to ignore that problem when it is attached to another file.
 */
public class IngnoreInvalidProblemMigrationWorkAction extends Action implements
		IUpdate {

	private IVerticalRulerInfo rulerInfo = null;
	private ConnectionPath file = null;
	/**
	 * Set only by update(). run() acts on whatever marker the most recent update found, so update
	 * must run before run does anything.
	 */
	private IMarker lineMarker;


	/**
	 * Constructor
	 */
	public IngnoreInvalidProblemMigrationWorkAction(IVerticalRulerInfo rulerInfo, ConnectionPath file) {
		setText("Ignore"); //$NON-NLS-1$
		this.rulerInfo = rulerInfo;
		this.file = file;
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#run()
	 * 
	 * Override of the Action.run() method.
	 * 
	 * If a marker was found on the selected line then its attributes are copied into a new
	 *  ignore mask marker and the original marker is deleted.
	 */
	public void run() {
		if (lineMarker != null)
		{
			try {
				// Attributes are copied and the mask attached before the delete. If attaching
				// throws, the original marker is left in place.
				Map copiedAttributes = TPFMigrationMarkersUtility.createCopyMarkerAttributes(lineMarker);
				RemoteActionHelper.attachMarker(copiedAttributes, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarkerMask"); //$NON-NLS-1$
				lineMarker.delete();
			}
			catch (CoreException e) {
				// Failure is only traced. If the delete failed after the attach, the mask and the
				// original marker both remain.
				ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Exception while ignoring a marker: "+e.getMessage(), 30, Thread.currentThread());			
			} 
		}
	}
	
	/**
	 * @see org.eclipse.ui.texteditor.IUpdate#update()
	 * 
	 * Override of IUpdate.update method.
	 * 
	 * It checks if a non-definite migration marker is available and enables/disables the action.
	 * It also sets the lineMarker field to be the marker found on this line so it can be ignored
	 *  in the run action.
	 *  If no valid marker is found then the action is disabled.
	 */
	public void update(){
		
		// Disable and clear first, so a marker found on an earlier click can never be ignored when
		// this line has no match.
		setEnabled(false);
		
		lineMarker = null;
				
		// getLineOfLastMouseButtonActivity() is zero based while the marker
		// line numbers are one based, so we increase the value by one
		int line = rulerInfo.getLineOfLastMouseButtonActivity();
		
		// For example, a right click on the first ruler line reports 0, which is compared with
		// marker line 1.
		line++;
		
		IMarker[] allMarkers = RemoteActionHelper.getAllMarkersForFile(file, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
		for (int i = 0; i < allMarkers.length; i++)
		{
			// find the first non-definite problem marker on the selected line
			int nextLine = allMarkers[i].getAttribute(IMarker.LINE_NUMBER, -1);
			
			// Markers without a line number read as -1 and never match a clicked line.
			if (line == nextLine)
			{
				// A marker lacking the isDefinite attribute counts as definite, so it cannot be
				// ignored.
				boolean isDefinite = allMarkers[i].getAttribute("isDefinite", true); //$NON-NLS-1$
				if (!isDefinite)
				{
					lineMarker = allMarkers[i];				
					setEnabled(true);
					// Only the first match is kept. Other non-definite markers on the same line
					// need another click and another ignore.
					break;
				}
			}
		}
	}
}
