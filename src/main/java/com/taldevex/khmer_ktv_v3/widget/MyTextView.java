/*
 * A text view that, at construction, replaces its typeface with one of the app-wide fonts in
 * MyApplication, matched to the style of the typeface it already has. Every constructor ends in
 * init, and KitKatToast uses this view for its text.
 */
package com.taldevex.khmer_ktv_v3.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.taldevex.khmer_ktv_v3.MyApplication;

public class MyTextView extends AppCompatTextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTextView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		Typeface typeface = getTypeface();

		// For example, a bold typeface from XML becomes fontBold; a plain or unrecognised style
		// becomes fontNormal.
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
