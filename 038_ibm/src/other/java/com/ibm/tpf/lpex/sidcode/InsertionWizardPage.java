package com.ibm.tpf.lpex.sidcode;

import com.ibm.tpf.lpex.common.TPFImages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * One yes/no question page. It stays incomplete until the user picks an answer, which is then
 * reported to the owning InsertionHintWizard by page name.
 */
public class InsertionWizardPage extends WizardPage implements Listener
{
  	String       page_name = null;
	String       previous_results = null;
	String       question = null;
	String       yes_title = null;
	String       no_title = null;
	Image        yes_image = null;
	Image        no_image = null;
	
	Composite    main_comp;
	Composite    previous_results_comp;
	Composite    question_composite;
	Composite    images_composite;
	Label        previous_results_text;
	Label        question_text;
	Button       yes_button;
	Button       no_button;
	Label        yes_image_title;
	Label        no_image_title;
	Canvas       yes_image_canvas;
	Canvas       no_image_canvas;
	GridData     grid_data;
	Color        white = new Color(null, 255, 255, 255);
	
	boolean answer = false;
	boolean relevant = true;        // Considered relevant when the page is created.
	
	private static final String M_YES = "S_YES";
	private static final String M_NO  = "S_No";
	
	/**
	 * Static, so one direction is shared by every page. The dialog sets it before each move, and
	 * an irrelevant page passes itself over in the same direction.
	 */
	private static boolean going_forward = true;
	private static boolean going_backward = false;

	public InsertionWizardPage(String pageName, 
	                           String results, 
	                           String question,
	                           String yes_example,
	                           String no_example,
	                           Image yes_image,
	                           Image no_image) 
	{
		super(pageName, pageName, 
				TPFImages.getImageDescriptorWithKey("Wizard_Page_Icon"));
		page_name = pageName;
		previous_results = results;
		this.question = question;
		this.yes_title = yes_example;
		this.no_title = no_example;
		this.yes_image = yes_image;
		this.no_image = no_image;
	}
	
	/**
	 * Leaves the question, results and images null, so createControl builds only the empty main
	 * composite.
	 */
	public InsertionWizardPage(String pageName, String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
	}
	
	/**
	 * Each section is optional. Previous results need non-empty text and the question needs
	 * non-empty text. Images need both titles and both images non-null.
	 */
	public void createControl(Composite parent) 
	{
		main_comp = new Composite(parent, SWT.NONE);
		GridLayout main_layout = new GridLayout();
		main_comp.setLayout(main_layout);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint  = 500;
		main_comp.setLayoutData(grid_data);
		
		// Composite for previous results
		if ((previous_results != null) && (previous_results.length() > 0))
		{
			previous_results_comp = new Composite(main_comp, SWT.NONE);
			GridLayout results_layout = new GridLayout();
			previous_results_comp.setLayout(results_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			previous_results_comp.setLayoutData(grid_data);
			previous_results_text = new Label(previous_results_comp, SWT.WRAP);
			previous_results_text.setText(previous_results);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			previous_results_text.setLayoutData(grid_data);
		}
		
		
		// Composite for the question
		if ((this.question != null) && (this.question.length() > 0))
		{
			this.question_composite = new Composite(main_comp, SWT.NONE);
			GridLayout question_layout = new GridLayout();
			question_layout.numColumns = 3;
			this.question_composite.setLayout(question_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			this.question_composite.setLayoutData(grid_data);
			
			this.question_text = new Label(this.question_composite, SWT.WRAP);
			this.question_text.setText(question);
			
			grid_data = new GridData(GridData.FILL_BOTH);
			grid_data.horizontalSpan = 3;
			grid_data.widthHint  = 500;
			this.question_text.setLayoutData(grid_data);
			
			// Label to pad the line
			new Label(this.question_composite, 0);
			
			// The unnamed label above fills the first of three columns, so the buttons sit in
			// columns two and three under the question, which spans all three.
			this.yes_button = new Button(this.question_composite, SWT.RADIO);
			this.yes_button.setText(AutoCommentMessages.getMessage(M_YES));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			this.yes_button.setLayoutData(grid_data);
			this.yes_button.addListener(SWT.Selection, this);
			
			this.no_button = new Button(this.question_composite, SWT.RADIO);
			this.no_button.setText(AutoCommentMessages.getMessage(M_NO));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			this.no_button.setLayoutData(grid_data);
			this.no_button.addListener(SWT.Selection, this);
			
			// Neither answer is preselected and the page is incomplete, so the user must choose
			// before moving on.
			this.yes_button.setSelection(false);
			this.no_button.setSelection(false);
			
			setPageComplete(false);
		}
		
		
		// Composite for the images
		if ((this.yes_title != null) && 
			(this.no_title != null) &&
			(this.yes_image != null) &&
			(this.no_image != null))
		{
			this.images_composite = new Composite(main_comp, SWT.NONE);
			GridLayout image_layout = new GridLayout();
			this.images_composite.setLayout(image_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			this.images_composite.setLayoutData(grid_data);
			
			this.yes_image_title = new Label(this.images_composite, SWT.NONE);
			this.yes_image_title.setText(this.yes_title);
			grid_data = new GridData(GridData.FILL_BOTH);
			this.yes_image_title.setLayoutData(grid_data);
			
			this.yes_image_canvas = new Canvas(this.images_composite, SWT.NONE | SWT.BORDER);
			this.yes_image_canvas.setBackground(white);
			this.yes_image_canvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent event) {
					if (yes_image != null)
						event.gc.drawImage(yes_image, 0, 0);
				}});
			grid_data = new GridData(GridData.FILL_BOTH);
			this.yes_image_canvas.setLayoutData(grid_data);
			
			this.no_image_title = new Label(this.images_composite, SWT.NONE);
			this.no_image_title.setText(this.no_title);
			grid_data = new GridData(GridData.FILL_BOTH);
			this.no_image_title.setLayoutData(grid_data);
			
			this.no_image_canvas = new Canvas(this.images_composite, SWT.NONE | SWT.BORDER);
			this.no_image_canvas.setBackground(white);
			this.no_image_canvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent event) {
					if (yes_image != null)
						event.gc.drawImage(no_image, 0, 0);
				}});
			grid_data = new GridData(GridData.FILL_BOTH);
			this.no_image_canvas.setLayoutData(grid_data);
		}
		
		setControl(main_comp);
	}
	
	
	public void handleEvent(Event e)
	{
		Widget source = e.widget;
		
		if (source.equals(this.yes_button))
		{
			// A radio change fires Selection on both buttons. Acting only on the selected one
			// registers each choice once.
			if (this.yes_button.getSelection())
			{
				this.answer = true;
				setPageComplete(true);
				((InsertionHintWizard)getWizard()).registerAnswer(this.getName(), true);
			}
		}
		else if (source.equals(this.no_button))
		{
			if (this.no_button.getSelection())
			{
				this.answer = false;
				setPageComplete(true);
				((InsertionHintWizard)getWizard()).registerAnswer(this.getName(), false);
			}
		}
	}
	
	
	public boolean getResult()
	{
		return this.answer;
	}
	
	public void dispose()
	{
		super.dispose();
		white.dispose();
	}
	
	
	public void setRelevant(boolean is_relevant)
	{
		relevant = is_relevant;
	}
	
	
	public boolean getRelevant()
	{
		return relevant;
	}
	

	/**
	 * An irrelevant page presses Next or Back itself as soon as it is shown, following the last
	 * direction.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			if (getRelevant() == false)
			{
				// Move the user beyond this page without selecting Next or Back.
				try
				{
					// Any exception, including a failed cast when the container is not an
					// InsertionWizardDialog, is ignored and the page stays shown.
					InsertionWizardDialog wd = (InsertionWizardDialog)getWizard().getContainer();
					if (wd != null)
					{
						if (going_forward)
						{
							wd.nextPressed();
						}
						else if (going_backward)
						{
							wd.backPressed();
						}
					}
				} 
				catch (Exception e)
				{
				}
			}
		}
	}
	
	/**
	 * Exactly one of the two flags is true after each call.
	 */
	public static void setParseDirection(boolean forward)
	{
		if (forward == false)
		{
			going_forward = false;
			going_backward = true;
		}
		else
		{
			going_forward = true;
			going_backward = false;
		}
	}
}
