/*
 * Holds the fixed unit choices for pressure, temperature and altitude as display strings that the
 * conversion code also compares. It also holds one altitude correction factor per altitude choice.
 * A singleton created on first use builds the lists in an instance initializer. getAltFactor finds
 * a factor by the position of an altitude string in A_LIST.
 */
package com.cyvetra.ptlookupapp.slider;

import java.util.ArrayList;

public class PTUnit {
	public final static String P_PSI_G="psi(g)";
	public final static String P_PSI_A="psi(a)";
	public final static String P_BAR_A="bar(a)";
	public final static String P_BAR_G="bar(g)";
	public final static String P_KPA_A="kpa(a)";
	public final static String P_KPA_G="kpa(g)";
	
	public final static String T_C="\u00B0C";
	public final static String T_F="\u00B0F";
	
	public final static String A_0="SEA LEVEL(0 FT/0 M)";
	public final static String A_1000_M="1000 m";
	public final static String A_500_M="500 m";
	public final static String A_1500_M="1500 m";
	public final static String A_2000_M="2000 m";
	
	public final static String A_2000_F="2000 ft.";
	public final static String A_3000_F="3000 ft.";
	public final static String A_4000_F="4000 ft.";
	public final static String A_5000_F="5000 ft.";
	public final static String A_6000_F="6000 ft.";
	public final static String T="Temperature";
	public final static String P="Pressure";
	public final static String A="Altitude";
	
	private PTUnit(){
		
	}
	
	private static PTUnit ptUnit;
	
	public static PTUnit getInstance()
	{
		if(ptUnit==null){
			ptUnit=new PTUnit();
		}
		return ptUnit;
	}
	
	/**
	 * P_LIST is created at its declaration, which runs before the initializer block below. The
	 * other lists are created inside the block.
	 */
	ArrayList<String> P_LIST=new ArrayList<String>();
	ArrayList<String> T_LIST;
	ArrayList<String> A_LIST;
	ArrayList<Double> A_F_LIST;
	{
		P_LIST.add(0, P_PSI_G);
		P_LIST.add(1, P_PSI_A);
		P_LIST.add(2, P_BAR_A);
		P_LIST.add(3, P_BAR_G);
		P_LIST.add(4, P_KPA_A);
		P_LIST.add(5, P_KPA_G);
		
		
		T_LIST=new ArrayList<String>();
		T_LIST.add(0, T_F);
		T_LIST.add(1, T_C);
		
		A_LIST=new ArrayList<String>();
		// A_LIST mixes feet and metre entries. Its order matters because the same index is read
		// from A_F_LIST.
		A_LIST.add(0, A_0);
		A_LIST.add(1, A_2000_F);
		A_LIST.add(2, A_500_M);
		
		A_LIST.add(3, A_3000_F);
		A_LIST.add(4, A_1000_M);
		
		
		A_LIST.add(5, A_4000_F);
		A_LIST.add(6, A_1500_M);
		
		A_LIST.add(7, A_5000_F);
		A_LIST.add(8, A_6000_F);
		A_LIST.add(9, A_2000_M);
		

		// Altitude correction factors, index-aligned with A_LIST
		A_F_LIST=new ArrayList<Double>();
		// Example: "1000 m" is at index 4 in A_LIST, so its factor is 1.65.
		A_F_LIST.add(0,0.0);
		A_F_LIST.add(1,1.02);
		A_F_LIST.add(2,0.84);
		
		A_F_LIST.add(3,1.51);
		A_F_LIST.add(4,1.65);
		
		
		A_F_LIST.add(5,1.99);
		A_F_LIST.add(6,2.42);
		
		A_F_LIST.add(7,2.45);
		A_F_LIST.add(8,2.9);
		A_F_LIST.add(9,3.15);
		
		
	}
	
	public ArrayList<String> getPressureList(){
		return P_LIST;
	}
	
	public ArrayList<String> getTemperatureList(){
		return T_LIST;
	}

	public ArrayList<String> getAltitudeList(){
		return A_LIST;
	}
	
	public double getAltFactor(String A_UNIT){
		
		// A string not in A_LIST gives indexOf -1, and get(-1) throws IndexOutOfBoundsException.
		Double altFactor=A_F_LIST.get(A_LIST.indexOf(A_UNIT));
		
		
		return altFactor;
	}
	
	
}
