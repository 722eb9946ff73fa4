/*
 * Scales layout numbers written for a 480 by 800 reference screen to this device's pixels, and
 * places views in a RelativeLayout with the scaled size and margins. The constructor reads the
 * display metrics once and records the orientation, and every transform method picks its factor
 * from that. In portrait, horizontal values scale by short side / 480 and vertical values by long
 * side / 800. In landscape, horizontal values scale by long side / 800 and vertical values by
 * short side / 480. The addView variants read a four-element array in the order width, height,
 * left margin, top margin.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class AdaptScreen {

	private int windW = 0;
	private int windH = 0;
	private Context context;
	private DisplayMetrics dm = new DisplayMetrics();
	private Boolean isLANDSCAPE = false;

	public AdaptScreen(Context contexts) {
		super();
		context = contexts;
		
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity tmpActivity = (Activity) context;
		WindowManager windowManager = tmpActivity.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// windH is the longer side of the screen, windW the shorter one
		windH = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		windW = dm.heightPixels < dm.widthPixels ? dm.heightPixels : dm.widthPixels;
		// Any orientation other than landscape or portrait leaves isLANDSCAPE false, so portrait
		// scaling is used.
		if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			isLANDSCAPE = true;
		}
		else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			isLANDSCAPE = false;
		}
	}
	public int getW() {
		return windW;
	}

	public int getH() {
		return windH;
	}
	/**
	 * Gives the same result as screenTransformWDB: an unrounded horizontal scale, e.g. portrait
	 * 1080x1920 gives ZoomW(240) = 240 * 1080 / 480 = 540.
	 */
	public float ZoomW(float num) {
		// 这种方式是全屏拉伸
		return isLANDSCAPE ?(num * windH * 1.0F / 800.0F):(num * windW
				* 1.0F / 480.0F) ;
	}

	/**
	 * The int cast truncates toward zero, e.g. portrait with a long side of 1920 gives
	 * screenTransformH(401) = 962.4, returned as 962.
	 */
	public int screenTransformH(float num) {
		// 这种方式是全屏拉伸
		return isLANDSCAPE ? (int) (num * windW * 1.0F / 480.0F): (int) (num * windH
				* 1.0F / 800.0F) ;
	}
	public int screenTransformW(float num) {
		// 这种方式是全屏拉伸
		return isLANDSCAPE ? (int) (num * windH * 1.0F / 800.0F):(int) (num * windW
				* 1.0F / 480.0F) ;
	}


    /**
     * The background is set after the view is added with its scaled params.
     */
    public void addView(View btn, int resId, int[] infoIR, RelativeLayout main_display_scroll) {
        addView(btn, infoIR, main_display_scroll);
        btn.setBackgroundResource(resId);
    }

	/**
	 * infoIR needs at least four entries, or an ArrayIndexOutOfBoundsException is thrown. Width
	 * and left margin scale horizontally; height and top margin scale vertically.
	 */
	public void addView(View btn, int[] infoIR, RelativeLayout main_display_scroll) {		
	    int btnIRWidth = screenTransformW(infoIR[0] );
		int btnIRHeight = screenTransformH(infoIR[1]);
		
		int btnIRlMg = screenTransformW(infoIR[2]);
		int btnIRtMg = screenTransformH(infoIR[3]);
				
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnIRWidth, btnIRHeight);
	    lp.leftMargin = btnIRlMg;
	    lp.topMargin = btnIRtMg;
	    	    
	    main_display_scroll.addView(btn, lp);
	}
	
    public void addView(View btn, int resId, float[] infoFLOAT, RelativeLayout main_display_scroll) {
        addView(btn, infoFLOAT, main_display_scroll);
        btn.setBackgroundResource(resId);
    }

	public void addView(View btn, float[] infoFLOAT, RelativeLayout main_display_scroll) {		
	    int btnIRWidth = screenTransformW(infoFLOAT[0] );
		int btnIRHeight = screenTransformH(infoFLOAT[1]);
		
		int btnIRlMg = screenTransformW(infoFLOAT[2]);
		int btnIRtMg = screenTransformH(infoFLOAT[3]);
				
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnIRWidth, btnIRHeight);
	    lp.leftMargin = btnIRlMg;
	    lp.topMargin = btnIRtMg;
	    	    
	    main_display_scroll.addView(btn, lp);
	}	
	// Zoom-transform Height 
	
    public float screenTransformHDB(float num) {
		return  isLANDSCAPE? (num * windW * 1.0F / 480.0F):(num * windH
				* 1.0F / 800.0F) ;
	}
	// Zoom-transform Width
	public float screenTransformWDB(float num) {
		return  isLANDSCAPE? (num * windH * 1.0F / 800.0F):(num * windW* 1.0F / 480.0F) ;
	}
	
    public void addViewDB(View btn, int resId, float[] infoFLOAT, RelativeLayout main_display_scroll) {
        addViewDB(btn, infoFLOAT, main_display_scroll);
        btn.setBackgroundResource(resId);
    }

	/**
	 * Uses the four values as raw pixels with no scaling.
	 */
	public void addViewNoScale(View btn, int[] infoIR, RelativeLayout main_display_scroll) {		
	    int btnIRWidth = infoIR[0] ;
		int btnIRHeight = infoIR[1];
		int btnIRlMg = infoIR[2];
		int btnIRtMg = infoIR[3];
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnIRWidth, btnIRHeight);
	    lp.leftMargin = btnIRlMg;
	    lp.topMargin = btnIRtMg;
	    	    
	    main_display_scroll.addView(btn, lp);	    
	}	
		
	/**
	 * infoFLOAT[1] is ignored and the height comes from the unrounded width. For example, portrait
	 * windW 1080 and infoFLOAT[0] 146 give width 328 (328.5 truncated) and height 328.5 * 800 /
	 * 365 = 720.
	 */
	public void addViewDB(View btn, float[] infoFLOAT, RelativeLayout main_display_scroll) {		
		//represent Width
	    int btnIRWidth =  screenTransformW(infoFLOAT[0]);
	    //represent Height, derived from the width with an 800:365 ratio
		int btnIRHeight = (int) (screenTransformWDB(infoFLOAT[0]) * 1.0F * 800.0F/365.0F);
		
		int btnIRlMg =  screenTransformW(infoFLOAT[2]);
		int btnIRtMg =  screenTransformH(infoFLOAT[3]);
				
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnIRWidth, btnIRHeight);
	    lp.leftMargin = btnIRlMg;
	    lp.topMargin = btnIRtMg;
	    	    
	    main_display_scroll.addView(btn, lp);
	}

}
