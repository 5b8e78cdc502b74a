/*
 * Carries the pressure-temperature data for one refrigerant as PTSettings.getPTModel fills it in.
 * That covers index-keyed temperature and pressure arrays in the chosen units, maps from
 * temperature to pressure, the chosen unit strings, and the two ends of the temperature range.
 * Every field is set and read through a plain getter and setter, so callers share the same
 * collection objects.
 */
package com.cyvetra.ptlookupapp.slider;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

public class PTModel {
	private String refrigerantName;
	private ArrayList<String> longDescription;
	private ArrayList<String> shortDescription;
	/**
	 * Keys are row indexes 0..n-1 in database order. After getPTModel the values are in tUnit.
	 */
	private SparseArray<Double> temperatureArray;
	/**
	 * Uses the same index keys as temperatureArray, so index i holds the pressure for temperature
	 * i. Values are in pUnit with the altitude factor applied.
	 */
	private SparseArray<Double> pressureArray;
	private SparseArray<Double> temperatureArrayForScale;
	private SparseArray<Double> pressureArrayForScale;
	/**
	 * getPTModel keys this map by the database temperatures before any Celsius step, and maps them
	 * to the converted pressures.
	 */
	private HashMap<Double,Double> ptMap;
	/**
	 * The three unit fields hold PTUnit constant strings such as "psi(g)", which the conversion
	 * code compares with equals.
	 */
	private String pUnit;
	private String tUnit;
	private String aUnit;
	/**
	 * Stored exactly as DatabaseHandler.getPTListMap returns it, with no unit conversion.
	 */
	private HashMap<Double, Double> ptListMap;
	
	/**
	 * getPTModel sets both limits from the first and last temperatures before the Celsius step,
	 * rounded to one decimal.
	 */
	private double convertedTMax;
	private double convertedTMin;

	
	public String getRefrigerantName() {
		return refrigerantName;
	}
	public void setRefrigerantName(String refrigerantName) {
		this.refrigerantName = refrigerantName;
	}
	public ArrayList<String> getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(ArrayList<String> shortDescription) {
		this.shortDescription = shortDescription;
	}
	public ArrayList<String> getLongDescription() {
		return longDescription;
	}
	public void setLongDescription(ArrayList<String> longDescription) {
		this.longDescription = longDescription;
	}
	public SparseArray<Double> getTemperatureArray() {
		return temperatureArray;
	}
	public void setTemperatureArray(SparseArray<Double> temperatureArray) {
		this.temperatureArray = temperatureArray;
	}
	public SparseArray<Double> getPressureArray() {
		return pressureArray;
	}
	public void setPressureArray(SparseArray<Double> pressureArray) {
		this.pressureArray = pressureArray;
	}
	public SparseArray<Double> getTemperatureArrayForScale() {
		return temperatureArrayForScale;
	}
	public void setTemperatureArrayForScale(
			SparseArray<Double> temperatureArrayForScale) {
		this.temperatureArrayForScale = temperatureArrayForScale;
	}
	public SparseArray<Double> getPressureArrayForScale() {
		return pressureArrayForScale;
	}
	public void setPressureArrayForScale(SparseArray<Double> pressureArrayForScale) {
		this.pressureArrayForScale = pressureArrayForScale;
	}

	public void setPtMap(HashMap<Double, Double> ptMap) {
		this.ptMap = ptMap;
	}
	public HashMap<Double,Double> getPtMap() {
		return ptMap;
	}
	public String getPUnit() {
		return pUnit;
	}
	public void setPUnit(String pUnit) {
		this.pUnit = pUnit;
	}
	public String getTUnit() {
		return tUnit;
	}
	public void setTUnit(String tUnit) {
		this.tUnit = tUnit;
	}
	public String getAUnit() {
		return aUnit;
	}
	public void setAUnit(String aUnit) {
		this.aUnit = aUnit;
	}
	public HashMap<Double,Double> getPtListMap() {
		return ptListMap;
	}
	public void setPtListMap(HashMap<Double,Double> ptListMap) {
		this.ptListMap = ptListMap;
	}
	public double getConvertedTMax() {
		return convertedTMax;
	}
	public void setConvertedTMax(double convertedTMax) {
		this.convertedTMax = convertedTMax;
	}
	public double getConvertedTMin() {
		return convertedTMin;
	}
	public void setConvertedTMin(double convertedTMin) {
		this.convertedTMin = convertedTMin;
	}
	
	
}
