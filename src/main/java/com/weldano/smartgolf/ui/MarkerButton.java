/*
 * Button that uses the app's regular or bold font according to the textStyle attribute given in
 * XML. Constructors with attributes first read the bold flag from them, then applyTypeface fetches
 * the matching font from BaseApplication; the context-only constructor leaves bold false and gets
 * the regular font.
 */
package com.weldano.smartgolf.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.weldano.smartgolf.BaseApplication;

public class MarkerButton extends Button {

	boolean bold;

	public MarkerButton(Context context) {
		super(context);
		applyTypeface();
	}

	public MarkerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIsBold(attrs);
		applyTypeface();
	}

	public MarkerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIsBold(attrs);
		applyTypeface();
	}
	
	/**
	 * Scans all attributes for textStyle: "bold" sets bold, otherwise its integer value decides, 0
	 * meaning regular and any other value bold; if textStyle appears twice, the last one wins.
	 */
	private void setIsBold(AttributeSet attrs){
		
		for(int j=0; j<attrs.getAttributeCount(); j++){
			if("textStyle".equals(attrs.getAttributeName(j))){
				if("bold".equals(attrs.getAttributeValue(j))) {
					bold = true;
				} else {
					try{
						int value = attrs.getAttributeIntValue(j, 0);
						if(value == 0) {
							bold = false;
						} else {
							bold = true;
						}
					}catch(NumberFormatException nfe){
					}
				}
			}
		}
	}

	/**
	 * A null font leaves the default typeface and padding; the bold font is set with NORMAL style
	 * so no extra synthetic bolding is added.
	 */
	public void applyTypeface(){
		if(bold){
			Typeface boldFont = BaseApplication.getNanumGothicBold();
			if(boldFont != null){
				setTypeface(boldFont, Typeface.NORMAL);
				setIncludeFontPadding(false);
			}
		}else{
			Typeface regularFont = BaseApplication.getNanumGothic();
			if(regularFont != null){
				setTypeface(regularFont);
				setIncludeFontPadding(false);
			}
		}
	}

}
