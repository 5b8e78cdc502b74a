/*
 * Draws a two-row scale behind a SeekBar, with pressure ticks and labels above a centre band and
 * temperature ticks and labels below it, taken from a PTModel's temperature range and its
 * temperature-to-pressure map. The constructor copies the model's arrays and map and fixes the
 * whole-degree ends of the range. Each draw call reads the bar's current size and resets the bar's
 * maximum to two steps per degree. It then paints one of four fixed layouts, chosen by the Height
 * value. Pressure labels pass through mRound, which snaps a value to a step that grows with its
 * size, and round rounds to a set number of decimals with a mode chosen by size.
 */
package com.cyvetra.ptlookupapp.slider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * A Drawable whose geometry is tied to a SeekBar. Every draw reads the bar's width and height, so
 * the bar must be laid out first, and every draw also sets the bar's maximum.
 */
public class DrawView extends Drawable  {
	
	/**
	 * Supplies the unit strings for the centre label. Its temperature unit also decides whether
	 * tick values are converted before the pressure lookup.
	 */
	private PTModel model;
	/**
	 * Compared against 480, 764 and 960 in draw to pick one of four fixed layouts. Values above
	 * 960 use the last one.
	 */
	int Height;
	
	/**
	 * Scales every offset written as n * density. The bare pixel offsets mixed in beside them do
	 * not scale.
	 */
	private float density;
	SeekBar seekbar;
	Paint paint= new Paint();
	
	PTLookupSliderActivity pt ;
	
	private SparseArray<Double> temperatureArray ;
	private SparseArray<Double> pressureArray ;   
	/**
	 * draw looks up exact Double keys such as 50.0. A major tick whose value is not stored here
	 * gets no line and no label.
	 */
	private HashMap<Double,Double> ptMap;   
	
	/**
	 * Whole-degree ends of the scale, rounded outward from the first and last temperatures.
	 */
	private double T_MIN;
	private double T_MAX;

	
	 
	
	/**
	 * T_MIN and T_MAX are fixed here, so the scale's range does not follow later changes to the
	 * model's temperatures.
	 */
	public DrawView(SeekBar seekbar, float density,PTModel model, int Height) {
		this.seekbar =  seekbar;
		this.density = density;
		pt = new PTLookupSliderActivity();
		temperatureArray  = model.getTemperatureArray();
		pressureArray = model.getPressureArray();
		ptMap = model.getPtMap();	
		this.model = model; 
		this.Height = Height;
		// SparseArray.get takes a key, not a position, so the range comes from the entries keyed 0
		// and size()-1. If either key is absent, get returns null and unboxing it throws. Example:
		// -40.5 and 150.2 give T_MIN -41 and T_MAX 151.
		T_MIN = Math.floor(temperatureArray.get(0));
		T_MAX = Math.ceil(temperatureArray.get(temperatureArray.size()-1));
	}
	
	/**
	 * Recomputes all geometry on each call, then draws the pressure row, the centre band with its
	 * unit label, and the temperature row.
	 */
	@Override
	// The draw function actually draws on the surface
	public void draw(Canvas canvas) {
		
		// The following are for calculating the x and y co-ordinates to draw
		int SCALE_HEIGHT = (int) (seekbar.getHeight() - 10* density - 40 ); 
		
		// SCALE_HEIGHT above is the bar's height less 10*density and 40 pixels. All vertical
		// positions below are measured from its half.
		float SCALE_WIDTH = seekbar.getWidth(); // Width of the seekbar
		
		// Span in whole degrees: with T_MIN -41 and T_MAX 151 it is 192.
		int SCALE_MAX = (int) ( T_MAX - T_MIN);
		
		
		// Spans over 140 degrees get a tick every 4 degrees, narrower ones every 2.
		int TICK_INCREMENT_MINOR = SCALE_MAX > 140 ? 4 : 2;
		// Integer division drops any remainder: 192 / 4 gives 48 ticks, and on a 960-pixel bar
		// TICK_DISTANCE is 20 pixels.
		int TEMP_TICK_COUNT = SCALE_MAX/TICK_INCREMENT_MINOR; 
		float TICK_DISTANCE =  SCALE_WIDTH/TEMP_TICK_COUNT;
		// Gives 48 × 4 × 2 = 384. Because the tick count was truncated, this can fall a few steps
		// short of twice SCALE_MAX.
		seekbar.setMax(TEMP_TICK_COUNT*TICK_INCREMENT_MINOR*2);  // Two seekbar steps per temperature degree on the scale

		// Smallest layout: stroke 1, major ticks of 45/30 and 30/20 density, and 13-pixel labels.
		if(Height <= 480){
			// for gray paint - Pressure		
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(10);		
			// The white rectangle is drawn inset over the gray one, leaving a gray border
			// 2*density deep at the top and bottom.
			canvas.drawRect(0, 2* density, seekbar.getWidth(), SCALE_HEIGHT, paint);				

			// for white paint - Pressure
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);			
			canvas.drawRect(0, 4* density, seekbar.getWidth(), SCALE_HEIGHT- 2* density, paint);
			// for white paint - Line deviding pressure line and Temperature line
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);			
			paint.setStrokeWidth(8);			
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)-30, paint);
			
			//For Black paint - Temperature line
			paint.setColor(Color.BLACK);			
			// Black band 24*density tall around the centre, shifted 5 pixels down. The white unit
			// label is printed over it.
			canvas.drawRect(0, ((SCALE_HEIGHT/2)- (12* density))+ 5, seekbar.getWidth(), ((SCALE_HEIGHT/2)+(12* density))+5, paint);

			paint.setColor(Color.WHITE);
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density)+16, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)+16, paint);

			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			paint.setTextSize(10);
			// Joins the model's pressure and temperature unit strings with " / ", starting 20
			// pixels left of centre.
			canvas.drawText(""+model.getPUnit()+" / "+model.getTUnit(), (seekbar.getWidth()/2)-20 , (SCALE_HEIGHT/2)+10, paint);

			// Resets the paint so ticks start black, aliased and regular. Major labels switch to
			// bold anti-aliased text, and the loop end switches back.
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(false);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(20);
			
			// Temperature ticks grow down from t_y and pressure ticks grow up from p_y, 30 pixels
			// apart around the centre.
			int t_y = ((SCALE_HEIGHT/2)+15);
			int p_y = ((SCALE_HEIGHT/2)-15);
			
			float x = 0;
			// Alternates long and short major ticks. It flips only when a major tick is actually
			// drawn.
			boolean largeTick = true;
			
			Double pressureVal ;
			Double farenVal = 0.0;
			
			DecimalFormat majorTempFormat = new DecimalFormat("###");
			
			// Create the Value for the initial tick
			double tempratureVal = T_MIN;
			// Forces an even start so ticks land on even degrees: -41 becomes -42 (in Java -41 % 2
			// is -1, also nonzero), and 40 stays 40.
			if(tempratureVal%2 !=0){
				tempratureVal = tempratureVal - 1;
			}
			
			// Runs TEMP_TICK_COUNT + 1 times. The degree and x both advance before drawing, so the
			// first tick is at start + increment and x = TICK_DISTANCE, not at the left edge.
			for (int i = 0; i <= TEMP_TICK_COUNT; i++) {				
				
				// Advance to the temperature of this tick
				tempratureVal = tempratureVal + TICK_INCREMENT_MINOR;		
				
				int temperatureTickHeight = (int)(t_y + 10* density);
				int pressureTickHeight = (int)(p_y - 10* density);
				x+= TICK_DISTANCE;
				// Multiples of 10 are major. With increment 2 every one is hit. With increment 4
				// and start -42 the ticks run -38, -34, -30, so the majors are -30, -10, 10, one
				// every 20 degrees.
				if(tempratureVal%10==0){
					if(model.getTUnit().equals(PTUnit.T_C)){
						// Celsius ticks are converted before the lookup: 10 gives 32 + 90/5 =
						// 50.0.
						farenVal  = 32 + ((tempratureVal*9)/5);
					}else{
						farenVal = tempratureVal;
					}
					pressureVal = ptMap.get(farenVal);		
						if(pressureVal != null){
							paint.setStrokeWidth(1);							
							if(largeTick){
								temperatureTickHeight = (int)(t_y+ 45* density);
								pressureTickHeight = (int)(p_y- 30* density);
								largeTick = false;
							}else{
								temperatureTickHeight = (int)(t_y+ 30* density);
								pressureTickHeight = (int)(p_y - 20* density);
								largeTick = true;
							}							
							// For the Pressure tick with Major tick and its corresponding value	
								canvas.drawLine(x, p_y, x, pressureTickHeight, paint);
								canvas.drawLine(x, t_y + 10, x, temperatureTickHeight-5, paint);
								paint.setAntiAlias(true);
								paint.setTypeface(Typeface.DEFAULT_BOLD);
								paint.setTextSize(13);
								
								// Labels start 10*density left of the tick. The pressure text goes
								// through mRound, so 137.4 prints as 140.
								canvas.drawText(""+majorTempFormat.format(tempratureVal)+"°", x-(10*density), temperatureTickHeight+(15* density)-10 , paint);
								canvas.drawText(""+mRound(pressureVal), x-(10*density),pressureTickHeight-(1* density) , paint);
							
						}
				}else{
						
						// Minor temperature and pressure ticks
						paint.setStrokeWidth(1);
						// Minor ticks are 10*density long. The temperature one starts 10 pixels
						// below t_y, and its end is pushed 10 pixels too.
						canvas.drawLine(x, t_y + 10, x, temperatureTickHeight+10, paint);							
						canvas.drawLine(x, p_y, x, pressureTickHeight, paint);	
				}	
				// Resets the paint after every tick so a bold major label never carries into the
				// next minor tick or the next draw. The text size is left as set.
				paint.setAntiAlias(false);
				paint.setTypeface(Typeface.DEFAULT);
			}
		}
		else if (Height <= 764){
		
			// gray paint - Pressure
			paint.setColor(Color.GRAY);
			// Height 481 to 764: stroke 2, major ticks 50 and 30 density on both sides, 15-pixel
			// labels, and a taller black band.
			paint.setStrokeWidth(10);	
			
			canvas.drawRect(0, 2* density, seekbar.getWidth(), SCALE_HEIGHT, paint);				

			// white paint - Pressure
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);			
			canvas.drawRect(0, 4* density, seekbar.getWidth(), SCALE_HEIGHT- 2* density, paint);
			// white paint - Line deviding pressure line and Temperature line
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);			
			paint.setStrokeWidth(10);					
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)-30, paint);
			
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)-30, paint);
			
			//For Black paint - Temperature line
			paint.setColor(Color.BLACK);			
			// The band runs from 8 pixels below its upper mark to 20 pixels below its lower mark.
			canvas.drawRect(0, ((SCALE_HEIGHT/2)- (12* density))+8, seekbar.getWidth(), ((SCALE_HEIGHT/2)+(12* density))+20, paint);

			paint.setColor(Color.WHITE);
			canvas.drawLine(0, ((SCALE_HEIGHT/2) + (12* density))+16, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)+16, paint);

			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			paint.setTextSize(10);
			canvas.drawText(""+model.getPUnit()+" / "+model.getTUnit(), (seekbar.getWidth()/2)-20 , (SCALE_HEIGHT/2)+15, paint);

			paint.setColor(Color.BLACK);
			paint.setAntiAlias(false);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(20);
			
			int t_y = ((SCALE_HEIGHT/2)+15);
			int p_y = ((SCALE_HEIGHT/2)-15);
			
			float x = 0;
			boolean largeTick = true;
			
			Double pressureVal ;
			Double farenVal = 0.0;
			
			DecimalFormat majorTempFormat = new DecimalFormat("###");
			
			// Create the Value for the initial tick
			double tempratureVal = T_MIN;
			if(tempratureVal%2 !=0){
				tempratureVal = tempratureVal - 1;
			}
			
			for (int i = 0; i <= TEMP_TICK_COUNT; i++) {				
				
				// Advance to the temperature of this tick
				tempratureVal = tempratureVal + TICK_INCREMENT_MINOR;
				
				
				int temperatureTickHeight = (int)(t_y + 10* density);
				int pressureTickHeight = (int)(p_y - 10* density);
				x+= TICK_DISTANCE;
				if(tempratureVal%10==0){
					if(model.getTUnit().equals(PTUnit.T_C)){
						farenVal  = 32 + ((tempratureVal*9)/5);
					}else{
						farenVal = tempratureVal;
					}
					pressureVal = ptMap.get(farenVal);		
						if(pressureVal != null){
							paint.setStrokeWidth(2);							
							if(largeTick){
								temperatureTickHeight = (int)(t_y+ 50* density);
								pressureTickHeight = (int)(p_y- 50* density);
								largeTick = false;
							}else{
								temperatureTickHeight = (int)(t_y+ 30* density);
								pressureTickHeight = (int)(p_y - 30* density);
								largeTick = true;
							}
								// Pressure ticks are extended 20 pixels and temperature ticks 40.
								// The labels below shift by the same amounts, so each stays at its
								// tick's tip.
								canvas.drawLine(x, p_y, x, pressureTickHeight-20, paint);
								canvas.drawLine(x, t_y + 20, x, temperatureTickHeight+40, paint);
								paint.setAntiAlias(true);
								paint.setTypeface(Typeface.DEFAULT_BOLD);
								paint.setTextSize(15);
								
								canvas.drawText(""+majorTempFormat.format(tempratureVal)+"°", x-(10*density), temperatureTickHeight+(15* density)+40 , paint);
								canvas.drawText(""+mRound(pressureVal), x-(10*density),pressureTickHeight-(1* density)-20 , paint);
							
						}
				}else{
						paint.setStrokeWidth(2);
						// Minor temperature ticks start 20 pixels below t_y to clear the taller
						// band.
						canvas.drawLine(x, t_y + 20, x, temperatureTickHeight+20, paint);							
						canvas.drawLine(x, p_y, x, pressureTickHeight, paint);	
				}	
				paint.setAntiAlias(false);
				paint.setTypeface(Typeface.DEFAULT);
			}
		}
		
		else if (Height <= 960){
			
			// for gray paint - Pressure		
			paint.setColor(Color.GRAY);
			// Height 765 to 960: same structure as the smallest layout, but with 14*density band
			// offsets, baselines 25 pixels from centre, and 17-pixel labels.
			paint.setStrokeWidth(10);		
			// Gray and white both start at 3*density, so no gray border shows along the top.
			canvas.drawRect(0, 3* density, seekbar.getWidth(), SCALE_HEIGHT, paint);				

			// for white paint - Pressure
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);			
			canvas.drawRect(0, 3* density, seekbar.getWidth(), SCALE_HEIGHT- 2* density, paint);
			// for white paint - Line deviding pressure line and Temperature line
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);			
			paint.setStrokeWidth(8);			
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (14* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (14* density)-30, paint);
			
			//For Black paint - Temperature line
			paint.setColor(Color.BLACK);			
			canvas.drawRect(0, ((SCALE_HEIGHT/2)- (14* density))+ 5, seekbar.getWidth(), ((SCALE_HEIGHT/2)+(14* density))+5, paint);

			paint.setColor(Color.WHITE);
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (14* density)+16, seekbar.getWidth(), (SCALE_HEIGHT/2) + (14* density)+16, paint);

			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			paint.setTextSize(10);
			canvas.drawText(""+model.getPUnit()+" / "+model.getTUnit(), (seekbar.getWidth()/2)-20 , (SCALE_HEIGHT/2)+10, paint);

			paint.setColor(Color.BLACK);
			paint.setAntiAlias(false);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(20);
			
			// Baselines 50 pixels apart instead of 30, to fit the 28*density band.
			int t_y = ((SCALE_HEIGHT/2)+25);
			int p_y = ((SCALE_HEIGHT/2)-25);
			
			float x = 0;
			boolean largeTick = true;
			
			Double pressureVal ;
			Double farenVal = 0.0;
			
			DecimalFormat majorTempFormat = new DecimalFormat("###");
			
			// Create the Value for the initial tick
			double tempratureVal = T_MIN;
			if(tempratureVal%2 !=0){
				tempratureVal = tempratureVal - 1;
			}
			
			for (int i = 0; i <= TEMP_TICK_COUNT; i++) {				
				
				// Advance to the temperature of this tick
				tempratureVal = tempratureVal + TICK_INCREMENT_MINOR;		
				
				int temperatureTickHeight = (int)(t_y + 10* density);
				int pressureTickHeight = (int)(p_y - 10* density);
				x+= TICK_DISTANCE;
				if(tempratureVal%10==0){
					if(model.getTUnit().equals(PTUnit.T_C)){
						farenVal  = 32 + ((tempratureVal*9)/5);
					}else{
						farenVal = tempratureVal;
					}
					pressureVal = ptMap.get(farenVal);		
						if(pressureVal != null){
							paint.setStrokeWidth(1);							
							if(largeTick){
								temperatureTickHeight = (int)(t_y+ 45* density);
								pressureTickHeight = (int)(p_y- 30* density);
								largeTick = false;
							}else{
								temperatureTickHeight = (int)(t_y+ 30* density);
								pressureTickHeight = (int)(p_y - 20* density);
								largeTick = true;
							}							
							// For the Pressure tick with Major tick and its corresponding value	
								canvas.drawLine(x, p_y, x, pressureTickHeight, paint);
								canvas.drawLine(x, t_y + 15, x, temperatureTickHeight-5, paint);
								paint.setAntiAlias(true);
								paint.setTypeface(Typeface.DEFAULT_BOLD);
								paint.setTextSize(17);
								
								canvas.drawText(""+majorTempFormat.format(tempratureVal)+"°", x-(10*density), temperatureTickHeight+(15* density)-10 , paint);
								canvas.drawText(""+mRound(pressureVal), x-(10*density),pressureTickHeight-(1* density) , paint);
							
						}
				}else{
						
						// Minor temperature and pressure ticks
						paint.setStrokeWidth(1);
						canvas.drawLine(x, t_y + 15, x, temperatureTickHeight+15, paint);							
						canvas.drawLine(x, p_y, x, pressureTickHeight, paint);	
				}	
				paint.setAntiAlias(false);
				paint.setTypeface(Typeface.DEFAULT);
			}

			
		}
		
		else if (Height > 960){
		
			// gray paint - Pressure
			paint.setColor(Color.GRAY);
			// Above 960: the same offsets, strokes and text sizes as the 481 to 764 layout.
			paint.setStrokeWidth(10);	
			
			canvas.drawRect(0, 2* density, seekbar.getWidth(), SCALE_HEIGHT, paint);				

			// white paint - Pressure
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);			
			canvas.drawRect(0, 4* density, seekbar.getWidth(), SCALE_HEIGHT- 2* density, paint);
			// white paint - Line deviding pressure line and Temperature line
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);			
			paint.setStrokeWidth(10);					
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)-30, paint);
			
			canvas.drawLine(0, (SCALE_HEIGHT/2) + (12* density) -30, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)-30, paint);
			
			//For Black paint - Temperature line
			paint.setColor(Color.BLACK);			
			canvas.drawRect(0, ((SCALE_HEIGHT/2)- (12* density))+8, seekbar.getWidth(), ((SCALE_HEIGHT/2)+(12* density))+20, paint);

			paint.setColor(Color.WHITE);
			canvas.drawLine(0, ((SCALE_HEIGHT/2) + (12* density))+16, seekbar.getWidth(), (SCALE_HEIGHT/2) + (12* density)+16, paint);

			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			paint.setTextSize(10);
			canvas.drawText(""+model.getPUnit()+" / "+model.getTUnit(), (seekbar.getWidth()/2)-20 , (SCALE_HEIGHT/2)+15, paint);

			paint.setColor(Color.BLACK);
			paint.setAntiAlias(false);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(20);
			
			int t_y = ((SCALE_HEIGHT/2)+15);
			int p_y = ((SCALE_HEIGHT/2)-15);
			
			float x = 0;
			boolean largeTick = true;
			
			Double pressureVal ;
			Double farenVal = 0.0;
			
			DecimalFormat majorTempFormat = new DecimalFormat("###");
			
			// Create the Value for the initial tick
			double tempratureVal = T_MIN;
			if(tempratureVal%2 !=0){
				tempratureVal = tempratureVal - 1;
			}
			
			for (int i = 0; i <= TEMP_TICK_COUNT; i++) {				
				
				// Advance to the temperature of this tick
				tempratureVal = tempratureVal + TICK_INCREMENT_MINOR;
				
				
				int temperatureTickHeight = (int)(t_y + 10* density);
				int pressureTickHeight = (int)(p_y - 10* density);
				x+= TICK_DISTANCE;
				if(tempratureVal%10==0){
					if(model.getTUnit().equals(PTUnit.T_C)){
						farenVal  = 32 + ((tempratureVal*9)/5);
					}else{
						farenVal = tempratureVal;
					}
					pressureVal = ptMap.get(farenVal);		
						if(pressureVal != null){
							paint.setStrokeWidth(2);							
							if(largeTick){
								temperatureTickHeight = (int)(t_y+ 50* density);
								pressureTickHeight = (int)(p_y- 50* density);
								largeTick = false;
							}else{
								temperatureTickHeight = (int)(t_y+ 30* density);
								pressureTickHeight = (int)(p_y - 30* density);
								largeTick = true;
							}
								canvas.drawLine(x, p_y, x, pressureTickHeight-20, paint);
								canvas.drawLine(x, t_y + 20, x, temperatureTickHeight+40, paint);
								paint.setAntiAlias(true);
								paint.setTypeface(Typeface.DEFAULT_BOLD);
								paint.setTextSize(15);
								
								canvas.drawText(""+majorTempFormat.format(tempratureVal)+"°", x-(10*density), temperatureTickHeight+(15* density)+40 , paint);
								canvas.drawText(""+mRound(pressureVal), x-(10*density),pressureTickHeight-(1* density)-20 , paint);
							
						}
				}else{
						paint.setStrokeWidth(2);
						canvas.drawLine(x, t_y + 20, x, temperatureTickHeight+20, paint);							
						canvas.drawLine(x, p_y, x, pressureTickHeight, paint);	
				}	
				paint.setAntiAlias(false);
				paint.setTypeface(Typeface.DEFAULT);
			}
		}
		
	}
	
	@Override
	public int getOpacity() {
		// 0 is the value of PixelFormat.UNKNOWN.
		return 0;
	}

	/**
	 * Alpha has no effect: draw sets every colour explicitly.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	/**
	 * Colour filters have no effect for the same reason.
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {

	}
	
	/**
	 * Uses Double.toString, so rounding works on the printed decimal: round(2.675, 2) gives
	 * "2.68". The result keeps exactly decimalPlace digits, e.g. "3.50". NaN or infinity makes
	 * BigDecimal throw NumberFormatException.
	 */
	public static String round(double d, int decimalPlace){
	   
		BigDecimal bd = new BigDecimal(Double.toString(d));
		int roundingMode;
		
		// HALF_EVEN is used below 2 and above 10, HALF_UP from 2 to 10 inclusive. So round(1.25,
		// 1) gives "1.2" while round(2.25, 1) gives "2.3".
		if(d < 2){
			roundingMode = BigDecimal.ROUND_HALF_EVEN;			
		}else if( d>=2 && d <=10){
			roundingMode = BigDecimal.ROUND_HALF_UP;
		}
		else{
			roundingMode = BigDecimal.ROUND_HALF_EVEN ;
		}
	    bd = bd.setScale(decimalPlace,roundingMode );
	    return bd.toString();
	}
	
	/**
	 * Snaps to a step that grows with magnitude, then prints at most one decimal.
	 */
	public static String mRound(double value){
		
		String newRoundedNumber =null;	
		double divVal = 0;
		
		// "###.#" drops a trailing zero and hides float noise: 7 × 0.1 = 0.7000000000000001 prints
		// "0.7". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("###.#");
		// For values between 0 and < 2
		if(value < 2){
			// Steps are 0.1, 0.5, 1, 5, 10 and 50 across these ranges. Negative values fall in the
			// first range and use 0.1.
			divVal = .1;		
		} else if(value >=2 && value < 10){
			divVal = .5;
		}
		else if(value >=10 && value < 20){
			divVal = 1;
		}
		else if(value >=20 && value < 100){
			divVal = 5;
		}
		else if(value >=100 && value < 250){
			divVal = 10;
		}
		else if(value >= 250 ){
			divVal = 50;
		}

		// Math.round sends halves up: 3.3 / 0.5 = 6.6 gives 7, then 3.5. 3.25 / 0.5 = 6.5 also
		// gives 3.5, and 412 / 50 gives 8, then "400".
		newRoundedNumber = df.format((Math.round(value/divVal) * divVal));
		
		
		return newRoundedNumber;
	}
	

}
