/*
 * Static helpers that store two boolean flags, touch mode and vibrate, in the app's default shared
 * preferences. The Settings toggles write them and the wallpaper engine reads them on every touch.
 * Unset flags fall back to on for touch mode and off for vibrate. Two UI utilities sit alongside:
 * a dp-to-pixel conversion and a typeface setter that runs on an activity's UI thread.
 */
package com.ralrinia.fireonscreenlwp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Preferences {
	public static final String IS_TOUCH_MODE_ENABLE = "is_touch_mode_enable";
	public static final String IS_VIBRATE_ENABLE = "is_vibrate_enable";


	/**
	 * All reads and writes go through the default preferences file, so the activity and the
	 * wallpaper service see the same values.
	 */
	static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
    public static void setTouchMode(Context context,boolean isTouchEnable){
    	final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_TOUCH_MODE_ENABLE,isTouchEnable);
        // commit writes synchronously, so the caller blocks until the value is stored.
        editor.commit();
    }
    public static boolean getTouchMode(Context context){
    	SharedPreferences prefs = getSharedPreferences(context);
    	// Returns true when the key has never been written.
    	return prefs.getBoolean(IS_TOUCH_MODE_ENABLE,true);
    }
    public static void setVibrate(Context context,boolean isVibrate){
    	final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_VIBRATE_ENABLE,isVibrate);
        editor.commit();    
    }
    public static boolean getVibrate(Context context){
    	SharedPreferences prefs = getSharedPreferences(context);
    	// Returns false when the key has never been written.
    	return prefs.getBoolean(IS_VIBRATE_ENABLE,false);
    }
    public static int dpToPx(Context mContext,int dp) {
    	DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
    	// Convert the dps to pixels, based on the horizontal physical dpi
    	return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    public static void setFont(Context context,View v,String fontPath){
		// context must be an Activity or this cast throws. The typeface is applied inside
		// runOnUiThread because views are changed on the UI thread.
		Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	Typeface tf = Typeface.createFromAsset(context.getAssets(),fontPath);
	        	// Only a TextView or one of its subclasses gets the typeface; any other view is
	        	// left as it was.
	        	if(v instanceof TextView){
	        		TextView text = (TextView)v;
	        		text.setTypeface(tf);
	        		text.postInvalidate();
	        	}else if(v instanceof EditText){
	        		EditText text = (EditText)v;
	        		text.setTypeface(tf);
	        		text.postInvalidate();
	        	}else if(v instanceof Button){
	        		Button text = (Button)v;
	        		text.setTypeface(tf);
	        		text.postInvalidate();
	        	}	
	        }
		});
     }
}
