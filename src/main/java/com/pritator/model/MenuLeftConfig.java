/*
 * Keeps one shared sliding menu, with its list view, adapter and item list, in static fields.
 * showMenu and hideMenu call toggle only when the menu's showing state differs from what is asked,
 * so slidingmenu must be assigned before either is called.
 */
package com.pritator.model;

import android.widget.ListView;

import com.pritator.adapter.AdapterMenuLeft;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class MenuLeftConfig {
	public static SlidingMenu slidingmenu;
	public static AdapterMenuLeft adapter;
	public static ListView lstView;
	public static ArrayList<MenuItem> arrMenu = new ArrayList<MenuItem>();
	
	public static void showMenu(){
		if(!slidingmenu.isMenuShowing()){
			slidingmenu.toggle();
		}
	}
	
	public static void hideMenu(){
		if(slidingmenu.isMenuShowing()){
			slidingmenu.toggle();
		}
	}
}
