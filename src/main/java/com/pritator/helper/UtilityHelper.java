/*
 * Static helpers the screens call directly: network reads that turn every failure into an empty
 * string, UTF-8 file reads and writes, mark stripping for Vietnamese text, and keyboard, share and
 * dialog shortcuts. getUrlFromContent and readFileAsString both drain their stream through readAll
 * before decoding it as UTF-8. The only state touched is the two TiviConfig key fields that
 * printKeyHash sets.
 */
package com.pritator.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pritator.model.ObjectHeader;
import com.pritator.model.TiviConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilityHelper {

	/**
	 * Logs the key hash of each certificate the app is signed with and keeps it, with its md5, in
	 * TiviConfig for EncryptHeler.decrytServer.
	 */
	public static void printKeyHash(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new digest is made per signature, and each pass overwrites both TiviConfig
				// fields, so with several signatures the last one is kept.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				TiviConfig.keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				TiviConfig.keyHashMD5 = EncryptHeler.md5(TiviConfig.keyHash);
				Log.d("KeyHash", TiviConfig.keyHash);
			}
		} catch (Exception e) {
			Log.e("KeyHash", e.toString());
		}
	}

	public static void shareUrl(String url, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, "Chia sẻ"));
	}

	public static void hide_keyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// Without a focused view, a fresh unattached View stands in so that getWindowToken is
		// never called on null.
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Vietnamese text without its marks: "Thời Sự" gives "Thoi Su", "Đà Nẵng" gives "Da Nang".
	 */
	public static String removeUnicode(String str) {
		String res = Normalizer.normalize(str, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		// NFD splits most marked letters into a base letter plus combining marks, which the regex
		// drops; đ and Đ are letters of their own with no decomposition, so they are mapped by
		// hand.
		return res.replace('đ', 'd').replace('Đ', 'D');
	}

	/**
	 * GETs the url with the given headers and returns the reply body, or "" on any failure.
	 */
	public static String getUrlFromContent(String url, ArrayList<ObjectHeader> arrHeader) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 15 s, and the exception that follows makes the
			// method return "".
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			// A null header list throws here and also yields "".
			for (ObjectHeader header : arrHeader) {
				con.setRequestProperty(header.getName(), header.getValue());
			}
			// HttpURLConnection throws here on an error status, so a 4xx or 5xx reply gives ""
			// rather than its body.
			InputStream in = con.getInputStream();
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
				con.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getContentFromURL(String url) {
		return getUrlFromContent(url, new ArrayList<ObjectHeader>());
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	public static JSONObject convertStringToJson(String str) throws JSONException {
		return new JSONObject(str);
	}

	public static String readFileAsString(String path) {
		File file = new File(path);
		// A missing file, a failed read and an empty file all return "", so callers cannot tell
		// them apart.
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeStringAsFile(String text, String path) {
		try {
			// Opening without append truncates, so the file is replaced whole; failures are only
			// logged.
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("writeStringAsFile", e.toString());
		}
	}

	public static float convertPixelsToDp(int px, Context context) {
		// At 160 dpi one dp is one pixel; at 320 dpi the factor is 2, so 100 px gives 50 dp, and
		// the f keeps the division in floating point.
		return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}

	public static void showAlertView(String message, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 only at the end of the stream, and each pass copies only the n bytes
		// actually filled.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
