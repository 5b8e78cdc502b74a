/*
 * Converts pressure-temperature table values between units. Temperatures go from Fahrenheit to
 * Celsius, rounded to one decimal. Pressures go between absolute psi and the gauge, bar and kPa
 * units named in PTUnit, shifted by an altitude factor. The two array methods change the
 * SparseArray they are given in place and return that same object.
 */
package com.cyvetra.ptlookupapp.slider;

import android.util.SparseArray;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PTFormulaUtil {

	public static SparseArray<Double> convertToCelcius(SparseArray<Double> farenArray) {

		// A fixed decimal point, so Double.valueOf reads the text back on any device locale
		DecimalFormat df=new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));
		for(int i=0;i<farenArray.size();i++){
			double farenVal=farenArray.valueAt(i);
			farenVal=farenVal-32;
			// 5/9.0 forces floating-point division; integer 5/9 would be 0. Example: 212 gives
			// 180, then 100.0.
			farenVal=farenVal*(5/9.0);
			farenArray.setValueAt(i, Double.valueOf((df.format(farenVal))));
		}
		return farenArray;
	}
	public static SparseArray<Double> convertUnit(String unit, SparseArray<Double> psiaArray, double altFactor){
		for(int i=0;i<psiaArray.size();i++){
			
			double psiaVal=psiaArray.valueAt(i);
			// The altitude factor is added before the unit conversion. psi(a) and any unknown unit
			// keep only this shift. Example: 100 with factor 1.02 in psi(g) gives 101.02 - 14.696
			// = 86.324.
			psiaVal=psiaVal+altFactor;
			
			
			if(unit.equals(PTUnit.P_PSI_G)){
				psiaVal=psiaVal -14.696;
				
			}
			else
			if(unit.equals(PTUnit.P_BAR_A)){
				psiaVal=psiaVal*0.0689;
				
			}
			else
			if(unit.equals(PTUnit.P_BAR_G)){
				psiaVal=(psiaVal-14.696)*0.0689;
				
			}
			else
			if(unit.equals(PTUnit.P_KPA_A)){
				psiaVal=psiaVal*6.890;
				
			}
			else
			if(unit.equals(PTUnit.P_KPA_G)){
				psiaVal=(psiaVal-14.696)*6.890;
				
			}
			
			psiaArray.setValueAt(i, psiaVal);
			
		}
		return psiaArray;
	
	}
	
	/**
	 * Reverses convertUnit for a single value: it undoes the unit conversion and then subtracts
	 * the altitude factor. Example: 5 bar(g) with factor 0 gives 5/0.0689 + 14.696, about 87.265
	 * psia.
	 */
	public static double convertToPsiA(String fromUnit,double val,double altFactor){
		double currentVal=val;
		if(fromUnit.equals(PTUnit.P_PSI_G)){
			currentVal=currentVal+14.696;
		}
		else if(fromUnit.equals(PTUnit.P_BAR_A)){
			currentVal=currentVal/0.0689;
		}
		else if(fromUnit.equals(PTUnit.P_BAR_G)){
			currentVal=currentVal/0.0689+14.696;
		}
		else if(fromUnit.equals(PTUnit.P_KPA_A)){
			currentVal=currentVal/6.890;
		}else if(fromUnit.equals(PTUnit.P_KPA_G)){
			currentVal=currentVal/6.890+14.696;
		}
		currentVal=currentVal-altFactor;
		return currentVal;
	}
	
}
