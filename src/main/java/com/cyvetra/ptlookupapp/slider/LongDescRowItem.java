/*
 * Holds one row of the LongDesc list, a label and its value as plain strings, which are passed to
 * LongDescSelectionAdapter.
 */
package com.cyvetra.ptlookupapp.slider;

public class LongDescRowItem {

	String longLabel;
	String longVal;
	
	
	public String getLongLabel() {
		return longLabel;
	}
	public void setLongLabel(String longLabel) {
		this.longLabel = longLabel;
	}
	public String getLongVal() {
		return longVal;
	}
	public void setLongVal(String longVal) {
		this.longVal = longVal;
	}
	
	
	
}
