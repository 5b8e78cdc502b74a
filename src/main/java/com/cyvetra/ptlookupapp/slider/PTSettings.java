/*
 * Builds a PTModel for one refrigerant from the database. It reads the saved unit preferences and
 * the temperature and pressure lists, and keys both lists by row index. It converts temperatures
 * to Celsius when that unit is chosen, and converts pressures to the chosen unit at the chosen
 * altitude. When no preferences are stored it returns null.
 */
package com.cyvetra.ptlookupapp.slider;

import android.content.Context;
import android.util.SparseArray;

import com.cyvetra.ptlookupapp.DatabaseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PTSettings {

	/**
	 * This static handler is replaced on every getPTModel call.
	 */
	static DatabaseHandler db;
	public static HashMap<String, String> getRefrigerantList(){
		
		HashMap<String, String> map=new HashMap<String, String>();
		
		return map;
	}
	
	public static PTModel getPTModel(String refrigerant,Context context){
		SparseArray<Double> temperatureArray = new SparseArray<Double>();
		SparseArray<Double> pressureArray = new SparseArray<Double>();
		PTModel model=new PTModel();
		db = new DatabaseHandler(context);
		ArrayList<String> prefList=db.getPrefs();
		ArrayList<ArrayList<Double>> ptList=db.getPTMap(refrigerant);
		HashMap<Double, Double> ptListMap=db.getPTListMap(refrigerant);
		ArrayList<Double> tList=ptList.get(0);
		ArrayList<Double> pList=ptList.get(1);
		// Preference entries 2, 3 and 4 are the pressure, temperature and altitude units, so the
		// list needs at least five entries.
		if(prefList!=null && prefList.size()>0){
			
			model.setPUnit(prefList.get(2));
			model.setTUnit(prefList.get(3));
			model.setAUnit(prefList.get(4));
			for(int i=0;i<tList.size();i++){
				// pList must be at least as long as tList, because both are read at the same
				// index.
				temperatureArray.put(i, tList.get(i));
				pressureArray.put(i, pList.get(i));		
			}
			
			
			DecimalFormat df = new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));
			
			
			// The minimum and maximum are the first and last entries, so tList must be non-empty
			// and in ascending order for these to be the range ends.
			double convertedTMin = Double.valueOf(df.format(temperatureArray.get(0).doubleValue()));
			
			double convertedTMax = Double.valueOf(df.format(temperatureArray.get(temperatureArray.size()-1).doubleValue()));
			
			model.setConvertedTMax(convertedTMax);
			model.setConvertedTMin(convertedTMin);
			
			// This runs after the limits are taken, so the limits keep database units. The
			// conversion rewrites temperatureArray in place.
			if(model.getTUnit().equals(PTUnit.T_C)){
				temperatureArray=PTFormulaUtil.convertToCelcius(temperatureArray);
			}
			
			model.setTemperatureArray(temperatureArray);
			double altFactor=PTUnit.getInstance().getAltFactor(model.getAUnit());

			pressureArray=PTFormulaUtil.convertUnit(model.getPUnit(),pressureArray,altFactor);
			model.setPressureArray(pressureArray);
			HashMap<Double,Double> ptMap=new HashMap<Double,Double>();
			for (int i = 0; i < tList.size(); i++) {
				// Keys come from the unconverted tList, and values come from the converted
				// pressures at the same index.
				ptMap.put(tList.get(i), pressureArray.get(i));
			}
			model.setPtMap(ptMap);
			model.setPtListMap(ptListMap);
			return model;
		}else{
			return null;
		}
		
		
	}
	
	
}
