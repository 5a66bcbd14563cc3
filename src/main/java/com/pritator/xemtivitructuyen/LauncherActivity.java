/*
 * Shows a splash layout for two seconds, then starts MainActivity and finishes itself so Back does
 * not return to the splash. The delayed start is posted in onCreate and removed in onDestroy.
 */
package com.pritator.xemtivitructuyen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import vn.dalremex.xemtivi.R;

public class LauncherActivity extends Activity {
	Activity activity;
	/**
	 * Created on the main thread during construction, so exit runs on the UI thread.
	 */
	Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.layout_launcher);
   
        activity=this;
        
        // show the splash screen for two seconds
        handler.postDelayed(exit, 2000);
		
    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating the splash drops its pending start of MainActivity.
        handler.removeCallbacks(exit);
        super.onDestroy();
    }
	
    Runnable exit = new Runnable() {
        public void run() {
        	 
    		// activity is assigned in onCreate, before exit is posted, so it is never null here.
    		Intent myIntent = new Intent(activity, MainActivity.class);
			 activity.startActivity(myIntent);
        	LauncherActivity.this.finish();
            
        }
    };
    
}
