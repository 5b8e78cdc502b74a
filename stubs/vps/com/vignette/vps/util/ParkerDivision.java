/*
 * Stand-in for ParkerDivision from the maker's portal library (com.vignette.vps.util), which no
 * registry serves. Only the member the app calls: sortByValue.
 */
package com.vignette.vps.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParkerDivision {

	/** Returns the map's entries in ascending order of value. */
	public static HashMap<Double, Double> sortByValue(HashMap<Double, Double> map) {
		List<Map.Entry<Double, Double>> entries = new ArrayList<Map.Entry<Double, Double>>(map.entrySet());
		entries.sort(Map.Entry.comparingByValue());
		HashMap<Double, Double> sorted = new LinkedHashMap<Double, Double>();
		for (Map.Entry<Double, Double> e : entries) {
			sorted.put(e.getKey(), e.getValue());
		}
		return sorted;
	}
}
