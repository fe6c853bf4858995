/*
 * Turns plain text into HTML in which every case-insensitive match of a keyword is wrapped in a
 * colored font tag, and measures text through a Paint. setText passes the text through that
 * builder and Html.fromHtml, so the matches show in the given color.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvTextView extends TextView {

    public EvTextView(Context context) {
        super(context);
    }
    public EvTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EvTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public static String makeHilightText(String text, String keyword,int iColorText) {
    	// keyword must be non-null. An empty keyword returns the whole text escaped, with no tags.
    	if(keyword.length() == 0) {
    		return TextUtils.htmlEncode(text);
    	}
    	// each channel as two hex digits so the colour is always #RRGGBB
    	String strColor = "<font color=\"#" 
    		+ String.format("%02x%02x%02x", Color.red(iColorText),
    				Color.green(iColorText), Color.blue(iColorText)) + "\">";
    	String strMatchLower = text.toLowerCase();
    	String strKeywordLower = keyword.toLowerCase();
    	String output = new String();
    	int start = 0;
    	int pos = strMatchLower.indexOf(strKeywordLower) ;
    	// Each match appends the escaped text before it, then the match in its original case
    	// inside the font tag. For text "Abcab" and keyword "ab", matches at 0 and 3 give
    	// font(Ab), c, font(ab), and start ends at 5.
    	while(pos != -1) {
    		output += TextUtils.htmlEncode(text.substring(start,pos));
    		output += strColor;
    		output += TextUtils.htmlEncode(text.substring(pos,pos + keyword.length()));
    		output += "</font>";
    		start = pos+strKeywordLower.length();
        	if(start < strMatchLower.length()) {
        		pos = strMatchLower.indexOf(strKeywordLower,start);
        	} else {
        		pos = -1;
        	}    		
    	}
    	// Appends the text after the last match. When the last match ends the string, start equals
    	// its length and nothing is added.
    	if(start>=0 && start<strMatchLower.length()) {
    		output += TextUtils.htmlEncode(text.substring(start));
    	}
    		
    	
    	return output;    	
    }
    public static float getTextWidth(String text, Paint paint){
        return paint.measureText(text);
    }
    public static float getTextHeight(String text, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height comes from the font metrics alone, so the text argument does not affect it;
        // ascent is negative, so the difference is the full extent of a line.
        return metrics.descent - metrics.ascent;
    }
    public void setText(String text, String keyword,int iColorText) {
    	String strHilight = makeHilightText(text,keyword,iColorText);    	
    	setText(Html.fromHtml(strHilight));    	
    }
}
