/*
 * Builds a bordered panel with seven stacked labels showing the preview texts from
 * EditorPreferencePage.PREVIEW_ITEMS. It then lets a caller recolor one label, apply a font to all
 * of them, read back a label's colors, or ask whether the labels are disposed. createContents must
 * run before setLabelPreview, updateLabelsFont or getLabelColorRGBs, because the label array is
 * null until then.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SyntaxColorPreviewComposite {
	
	private Label[] labelPreviews;
	
	public Control createContents(Composite parent) {
		Composite mainComp = new Composite(parent, SWT.BORDER);

		GridLayout gLayout = new GridLayout();
		gLayout.verticalSpacing = 0;
		gLayout.horizontalSpacing = 0;
		mainComp.setLayout(gLayout);
		GridData gData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Casts the parent's layout to GridLayout, so the parent must use a grid layout; the panel
		// spans every column of that grid.
		gData.horizontalSpan = ((GridLayout)parent.getLayout()).numColumns;
		mainComp.setLayoutData(gData);		
		
		// PREVIEW_ITEMS must supply at least seven entries, one per label, in this index order.
		labelPreviews = new Label[7];
		for (int i = 0; i < labelPreviews.length; i++) {
			labelPreviews[i] = CommonControls.createLabel(mainComp, EditorPreferencePage.PREVIEW_ITEMS[i]);
			labelPreviews[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		return mainComp;
	}
	
	/**
	 * Set the preview colors of the label at labelIndex
	 * @param foregroudColor
	 * @param backgroudColor
	 * @param labelIndex
	 */
	
	public void setLabelPreview(final Color foregroudColor,
			final Color backgroudColor, final int labelIndex) {
		// An out-of-range index is ignored, and a null color leaves that side of the label
		// unchanged.
		if (labelIndex >= 0 && labelIndex < labelPreviews.length) {
			if (foregroudColor != null) {
				labelPreviews[labelIndex].setForeground(foregroudColor);
			}
			if (backgroudColor != null) {
				labelPreviews[labelIndex].setBackground(backgroudColor);
			}
		}  
	}
	
	public void updateLabelsFont(Font font){
		// A null font does nothing. Disposed labels are skipped, and afterwards the first label's
		// parent is laid out again so the labels resize to fit the new font.
		if(font != null){
			for(int i = 0; i < labelPreviews.length; i++){
				if(!labelPreviews[i].isDisposed()){
					labelPreviews[i].setFont(font);
					labelPreviews[i].update();
				}
			}
			
			// update layout of parent composite
			labelPreviews[0].getParent().layout();
		}
	}
	
	/**
	 * Element 0 is the foreground and element 1 the background. For an out-of-range index, both
	 * stay null.
	 */
	public RGB[] getLabelColorRGBs(int labelIndex) {
		RGB[] rgbs = new RGB[2];
		if (labelIndex >= 0 && labelIndex < labelPreviews.length) {
			rgbs[0] = labelPreviews[labelIndex].getForeground().getRGB();
			rgbs[1] = labelPreviews[labelIndex].getBackground().getRGB();
		}
		
		return rgbs;
	}
	
	/**
	 * Returns true as soon as any one label is disposed, and false before createContents has run.
	 */
	public boolean isDisposed(){
		if(labelPreviews != null){
			for(int i = 0; i < labelPreviews.length; i ++){
				if(labelPreviews[i].isDisposed()){
					return true;
				}
			}
			return false;
		}
		
		return false;
	}
	
}
