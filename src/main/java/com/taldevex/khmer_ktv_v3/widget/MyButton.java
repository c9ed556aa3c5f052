/*
 * A button that, at construction, swaps its typeface for one of the app-wide fonts held in
 * MyApplication. The font is chosen by the style of the typeface already set, for example from
 * XML. Every constructor ends in init.
 */
package com.taldevex.khmer_ktv_v3.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.taldevex.khmer_ktv_v3.MyApplication;

public class MyButton extends AppCompatButton {

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyButton(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		Typeface typeface = getTypeface();

		// No typeface gives the normal font; otherwise bold, bold-italic and italic map to their
		// app fonts, and any other style falls back to normal.
		if(typeface == null)
			typeface = MyApplication.fontNormal;
		else {
			int style = typeface.getStyle();
			typeface = style == Typeface.BOLD ? MyApplication.fontBold :
					style == Typeface.BOLD_ITALIC ? MyApplication.fontBoldItalic :
							style == Typeface.ITALIC ? MyApplication.fontItalic :
									MyApplication.fontNormal;
		}
		setTypeface(typeface);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
