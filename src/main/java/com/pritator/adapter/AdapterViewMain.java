/*
 * Feeds a view pager from two caller-owned lists matched by index, with the page count taken from
 * the fragment list alone.
 */
package com.pritator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen's pages: page i shows fragment i under title i.
 */
public class AdapterViewMain extends FragmentPagerAdapter {
	ArrayList<Fragment> listFragment;
	ArrayList<String> listName;

	public AdapterViewMain(FragmentManager fm, ArrayList<Fragment> listFragment,
			ArrayList<String> listName) {
		super(fm);
		this.listFragment = listFragment;
		this.listName = listName;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// listName must be at least as long as listFragment, or this throws for the later pages.
		return listName.get(position);
	}
}
