/*
 * Sets up a one-page WSIL wizard for the WST command framework. create() builds a sequence of two
 * fragments: the page named "ImportWSILWidgetTPF", then a new AddWSDLToWSILWrapperCommandTPF. The
 * widget factory in registerWidgetMappings() passes each widget it creates to that command, so
 * create() must have run first or command is null. registerDataMappings() links the page's
 * properties to the selection command and to the wrapper command.
 */
package com.ibm.tpf.webservices.actions;

import org.eclipse.jst.ws.internal.consumption.ui.ConsumptionUIMessages;
import org.eclipse.jst.ws.internal.consumption.ui.widgets.binding.ImportWSILWidgetBinding;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.SelectionCommand;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class ImportWSILWidgetBindingTPF extends ImportWSILWidgetBinding {

	

	// widgets
	private ImportWSILWidgetTPF widgets;
	/**
	 * Written by the fragment factory and read by the widget factory, so a widget is attached to
	 * the command created most recently.
	 */
	private AddWSDLToWSILWrapperCommandTPF command;

	public ImportWSILWidgetBindingTPF()
	{
		super();
		
	}
	
	public CommandFragmentFactory create()
	  {
		return new CommandFragmentFactory()
		{
			public CommandFragment create()
			{
				SequenceFragment root = new SequenceFragment();
				// Uses the same id that registerWidgetMappings() registers, which ties this
				// fragment to that page.
				root.add(new SimpleFragment("ImportWSILWidgetTPF"));
				
				command = new AddWSDLToWSILWrapperCommandTPF();
				root.add(new SimpleFragment(command, ""));

				return root;
			}
		};
	}

	
	/**
	 * Two mappings: InitialSelection links SelectionCommand with the page, and the page's
	 * GenWSILArguments links to the command's Args property with no transformer.
	 */
	public void registerDataMappings(DataMappingRegistry dataRegistry)
	{
//		register mapping: SelectionCommand[InitialSelection] <= Widget[InitialSelection]
		dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ImportWSILWidgetTPF.class);		
			
				
//		register mapping: Widget[GenWSILArguments] <= AddWSDLToWSILWrapperCommandTPF[Args]
		dataRegistry.addMapping(ImportWSILWidgetTPF.class, "GenWSILArguments", 
				AddWSDLToWSILWrapperCommandTPF.class, "Args", null);
			
		
		
		
		
	  }

	public void registerWidgetMappings(WidgetRegistry widgetRegistry)
	  {
		// The page title comes from ActionResources and the description from
		// ConsumptionUIMessages.
		widgetRegistry.add("ImportWSILWidgetTPF",
				ActionResources.getString("GenerateWSIL.wizard.page.name"), //$NON-NLS-1$
				ConsumptionUIMessages.DESC_WSIL_IMPORT,
				new WidgetContributorFactory()
				{
					public WidgetContributor create() 
					{
						widgets = new ImportWSILWidgetTPF();
						// Gives the command a reference to the page's widget.
						command.setWidgets(widgets);
						return widgets;						
					}
				});	
	  }
	
	
	 
	

		
	  
}
