/*
 * Prints the data server's port from AppTestBase, then the main screen's title and the rows of the
 * channel list and the left menu as they stand once launch returns.
 */
package com.pritator.xemtivitructuyen;

import com.lansatro.fragment.FragmentAllChannel;
import com.pritator.model.MenuLeftConfig;

import org.junit.Test;

/**
 * The app's start (see README): the splash, then the main screen against the data server, printed
 * as the user sees it. Not part of the test run.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		System.out.println("Data server: 127.0.0.1:" + server.port());
		System.out.println("Title: " + main.getTitleHead().getText());
		System.out.println("Channel list:");
		// The rows come from the FragmentAllChannel singleton, so launch must have created it
		// first.
		for (String row : rows(FragmentAllChannel.getInstance().getLst())) {
			System.out.println("  " + row);
		}
		System.out.println("Left menu:");
		for (String row : rows(MenuLeftConfig.lstView)) {
			System.out.println("  " + row);
		}
	}
}
