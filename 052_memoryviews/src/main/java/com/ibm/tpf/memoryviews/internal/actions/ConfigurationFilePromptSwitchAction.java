/*
 * A persistent toggle that turns the plug-in's configuration-file prompt setting on or off. run
 * flips the stored status, passes it to the plug-in and persists it. A preference-store listener
 * registered in init keeps the bound IAction's checked state and tool tip in step with the status.
 * If the status disagrees with the plug-in setting, the listener flips the status first. dispose
 * removes the listener.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class ConfigurationFilePromptSwitchAction extends PersistentToggleViewAbstractAction{

	private IAction _viewActionInstance;
	private IPropertyChangeListener _preferenceListener = new IPropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent event) {
			
			// init registers the listener before it stores the action, and events that arrive with
			// no action bound are ignored.
			if (_viewActionInstance == null){
				// no action could be updated:
				return;
			}
			
			// The store also carries other properties; only this toggle's persistent key is
			// handled.
			if(!getPersistentId().equals(event.getProperty())){
				return;
			}
			
			boolean isEnabled = getStatus();
			
			// For example, if the status is true but the plug-in prompt is false, the status
			// becomes false. The action is then unchecked and shows the enable tool tip.
			if (TPFMemoryViewsPlugin.getDefault().getConfigFilePrompt() != isEnabled){
				// keep the stored status in sync with the plug-in setting:
				isEnabled = !isEnabled;
				setStatus(isEnabled);
			}
			
			_viewActionInstance.setChecked(isEnabled);
			if (isEnabled){
				_viewActionInstance.setToolTipText(getHideViewPaneToolTip());
			}else{
				_viewActionInstance.setToolTipText(getShowViewPaneToolTip());
			}
		}
	};
	
	public ConfigurationFilePromptSwitchAction(){
		super();
    }
	
	public void init(IAction action) {
		super.init(action);
		// Paired with the removal in dispose. Without that removal the store would keep calling
		// this listener.
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(_preferenceListener);
		_viewActionInstance = action;
	}

	protected String getHideViewPaneToolTip() {
		return MemoryViewsResource.disableConfigFilePromptActionName;
	}

	protected String getPaneId() {
		return "com.ibm.tpf.memoryviews.viewpane.SW00SR.details"; //$NON-NLS-1$
	}

	protected String getShowViewPaneToolTip() {
		return MemoryViewsResource.enableConfigFilePromptActionName;
	}
	
	protected boolean getDefaultStatus(){
		return true;
	}
	
	protected String getPersistentId(){
		return "com.ibm.tpf.memoryviews.SW00SR.prompt"; //$NON-NLS-1$
	}

	public void run(IAction action) {
		boolean isEnabled = !getStatus();
		setStatus(isEnabled);
		TPFMemoryViewsPlugin.getDefault().setConfigFilePrompt(isEnabled);
		persistStatus();
	}
	
	public void dispose() {
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(_preferenceListener);
		super.dispose();
	}
	
}
