/*
 * Builds one yes/no page of the insertion hint wizard: optional text summarizing earlier answers,
 * a question with Yes and No radio buttons, and a pair of labeled example images. A page with a
 * question stays incomplete until a radio is chosen; the choice is stored and reported to the
 * owning InsertionHintWizard under the page's name. A page marked not relevant passes itself over
 * as soon as it is shown, pressing Next or Back on its InsertionWizardDialog according to the
 * static direction flags that the dialog sets before each move.
 */
package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommentImages;
import com.ibm.tpf.autocomment.AutoCommentMessages;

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

public class InsertionWizardPage extends WizardPage implements Listener {

	/**
	 * Message keys resolved through AutoCommentMessages.getMessage for the radio labels.
	 */
	private final static String M_YES = "S_YES";//$NON-NLS-1$
	private final static String M_NO = "S_No";//$NON-NLS-1$

	//Arguments to the constructor which will control the look of the page.
	String page_name = null; 
	/**
	 * Each constructor value gates a section in createControl: a null or empty results or question
	 * string omits that section, and the image section needs both titles and both images non-null.
	 */
	String previous_results = null;
	String question = null;
	String yes_title = null;
	String no_title = null;
	Image yes_image = null;
	Image no_image = null;
	
	//Widgets
	Composite main_comp;
	Composite previous_results_comp;
	Composite question_composite;
	Composite images_composite;
	Label previous_results_text;
	Label question_text;
	Button yes_button;
	Button no_button;
	Label yes_image_title;
	Label no_image_title;
	Canvas yes_image_canvas;
	Canvas no_image_canvas;
	GridData grid_data;
	/**
	 * Background for both image canvases, created with the page and released in dispose.
	 */
	Color white = new Color(null,255,255,255);
	
	//State.
	boolean answer = false;
	/**
	 * Defaults to true, so a page is shown unless setRelevant(false) is called before it becomes
	 * visible.
	 */
	boolean relevant = true;
	
	
	
	/*
	 * Determines the direction the wizard is moving, forward or back.
	 */
	private static boolean going_forward = true;  //default is to go forward.
	/**
	 * Static, so one direction is shared by every page; setParseDirection always sets the two
	 * flags opposite each other.
	 */
	private static boolean going_backward = false;

	
	
	/**
	 * Uses pageName as both the page name and its title, with the shared wizard page icon.
	 */
	public InsertionWizardPage(String pageName, String results, String question, String yes_example, String no_example, Image yes_image, Image no_image)
	    {
	    super(pageName,pageName,AutoCommentImages.getImageDescriptorWithKey("Wizard_Page_Icon"));	
	    this.page_name = pageName;
	    this.previous_results = results;
	    this.question = question;
	    this.yes_title = yes_example;
	    this.no_title = no_example;
	    this.yes_image = yes_image;
	    this.no_image = no_image;
	    }
	
	/**
	 * Leaves question, results and images null, so createControl builds only an empty composite.
	 */
	public InsertionWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	    {
	    main_comp = new Composite(parent,SWT.NONE);
	    GridLayout main_layout = new GridLayout();
	    main_comp.setLayout(main_layout);
	    // The grid_data field is reused for each widget, each time with a fresh GridData; the 500
	    // width hint sets the page width.
	    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    grid_data.widthHint = 500;
	    main_comp.setLayoutData(grid_data);

	    //If we have information about the previous field, this is the first part of the page, made up of the previous values.
	    if (previous_results != null && previous_results.length() > 0)
	        {
		    previous_results_comp = new Composite(main_comp,SWT.NONE);
		    GridLayout results_layout = new GridLayout();
		    previous_results_comp.setLayout(results_layout);
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		    previous_results_comp.setLayoutData(grid_data);

		    previous_results_text = new Label(previous_results_comp,SWT.WRAP);
		    previous_results_text.setText(previous_results);
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		    previous_results_text.setLayoutData(grid_data);
	        }
	    
	    
	    //This is the question. If we have a question, we will (and must) have the Yes and No buttons. 
	    if (question != null && question.length() > 0)
	        { 	
		    question_composite = new Composite(main_comp,SWT.NONE);
		    GridLayout question_layout = new GridLayout();
		    // Three columns: the question spans all three, then the spacer label, Yes and No fill
		    // the next row so the buttons sit indented.
		    question_layout.numColumns = 3;
		    question_composite.setLayout(question_layout);
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		    question_composite.setLayoutData(grid_data);

		    question_text = new Label(question_composite,SWT.WRAP);
		    question_text.setText(question);
		    grid_data = new GridData(GridData.FILL_BOTH);
		    grid_data.horizontalSpan = 3;
		    grid_data.widthHint = 500; 
			question_text.setLayoutData(grid_data);
		    
		    //Empty label as a spacer in front of the buttons.
		    new Label(question_composite,SWT.NONE);
		    
		    yes_button = new Button(question_composite,SWT.RADIO);
		    yes_button.setText(AutoCommentMessages.getMessage(M_YES));
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			yes_button.setLayoutData(grid_data);
			yes_button.addListener(SWT.Selection,this);
			
			no_button = new Button(question_composite,SWT.RADIO);
			no_button.setText(AutoCommentMessages.getMessage(M_NO));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			no_button.setLayoutData(grid_data);
			no_button.addListener(SWT.Selection,this);
			
			// Both radios start unselected and the page is marked incomplete, so the user must
			// pick one before the page counts as done.
			yes_button.setSelection(false);
			no_button.setSelection(false);
			
			//Forcing user interaction.
			setPageComplete(false); 
	        }
	        
		//This is content which actually varies between pages.	    
	    if (yes_title != null && no_title != null && yes_image != null && no_image != null)
	        {
		    // Single-column layout stacks the yes title, yes canvas, no title and no canvas
		    // vertically.
		    images_composite = new Composite(main_comp,SWT.NONE);
		    GridLayout image_layout = new GridLayout();
		    images_composite.setLayout(image_layout);
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		    images_composite.setLayoutData(grid_data);
		    
		    yes_image_title = new Label(images_composite,SWT.NONE);
		    yes_image_title.setText(yes_title);
		    grid_data = new GridData(GridData.FILL_BOTH);
			yes_image_title.setLayoutData(grid_data);
		    
		    yes_image_canvas = new Canvas(images_composite,SWT.BORDER);
		    yes_image_canvas.setBackground(white);
		    // Each paint draws the image at the canvas's top-left corner.
		    yes_image_canvas.addPaintListener(new PaintListener(){
	            public void paintControl(PaintEvent event) {
	            	if (yes_image != null)
	            	    event.gc.drawImage(yes_image, 0, 0);
	            }});
		    grid_data = new GridData(GridData.FILL_BOTH);
	        yes_image_canvas.setLayoutData(grid_data);
	        
	        no_image_title = new Label(images_composite,SWT.NONE);
		    no_image_title.setText(no_title);
		    grid_data = new GridData(GridData.FILL_BOTH);
			no_image_title.setLayoutData(grid_data);
		    
		    no_image_canvas = new Canvas(images_composite,SWT.BORDER);
		    no_image_canvas.setBackground(white);
		    no_image_canvas.addPaintListener(new PaintListener(){
	            public void paintControl(PaintEvent event) {
	            	if (yes_image != null)
	            	    event.gc.drawImage(no_image, 0, 0);
	            }});
		    grid_data = new GridData(GridData.FILL_BOTH);
	        no_image_canvas.setLayoutData(grid_data);
	        }

	    //Done. Set the control, and what we are doing.
	    setControl(main_comp);
	    }



	/**
	 * SWT sends Selection to both the radio turned on and the one turned off, so each branch acts
	 * only when its button is now selected, storing the answer and registering it with the wizard
	 * by page name.
	 */
	public void handleEvent(Event e) {
		Widget source = e.widget;
		if (source.equals(yes_button))
		    {
		    if (yes_button.getSelection())
		        {
		        answer = true;
		        setPageComplete(true);
		        ((InsertionHintWizard)getWizard()).registerAnswer(this.getName(),true);
		        }
		    }
		else
		if (source.equals(no_button))
	        {
		    if (no_button.getSelection())
	            {
		        answer = false;
	            setPageComplete(true);
	            ((InsertionHintWizard)getWizard()).registerAnswer(this.getName(),false);
	            }
	        }
		
		
	}
	
	
	
	/**
	 * False until Yes is chosen, including when the page was never answered.
	 */
	public boolean getResult()
	    {
	    return answer;
	    }

	/**
	 * Frees the white color this page created; the yes and no images are not disposed here.
	 */
	public void dispose()
	    {
	    super.dispose();
	    white.dispose();
	    }

	
	public void setRelevant(boolean is_relevant)
	    {
		this.relevant= is_relevant;
	    }


	
	public boolean getRelevant() 
	    {
		return relevant;
	    }




	/**
	 * After the page is shown, an irrelevant page presses Next or Back on the dialog in the last
	 * travel direction, so consecutive irrelevant pages are passed over one after another. The
	 * container must be an InsertionWizardDialog; any exception from this step is caught and
	 * ignored, leaving the page displayed.
	 */
	public void setVisible(boolean visible)
	    {
		
		super.setVisible(visible);
	    if (visible && !this.getRelevant())
		    {
	        try {
		        
        		InsertionWizardDialog wd = (InsertionWizardDialog)this.getWizard().getContainer();
        		if (wd != null)
        		    {
        		    if (going_forward)
        		         wd.nextPressed();
        		    else
        		    if (going_backward)
        		         wd.backPressed();
        		    }
    		    } catch (Exception e) {}
		    }
	    
	    }

	
	/**
	 * Set the direction we are traversing the dialog. 
	 * 
	 */
	public static void setParseDirection(boolean forward)
	    {
		// E.g. backPressed calls this with false, so going_backward becomes true and an irrelevant
		// page reached next presses Back again.
		if (!forward)
		    {
			//going backward
			going_forward = false;
			going_backward = true;
		    }
		else
		    {
			//going forward
		    going_forward = true;
		    going_backward  = false;
		    }
		
		
	    }
	
	}
