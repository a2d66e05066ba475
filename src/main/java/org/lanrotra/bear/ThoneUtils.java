/*
 * Reads the asset file zz.txt as GBK text and pulls one value out of it by key using plain string
 * searches rather than a JSON parser. getStrValue1 drives the flow, getting the text from gettxt1,
 * which opens the asset and reads it through getString1.
 */
package org.lanrotra.bear;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ThoneUtils {
	public static String getStrValue1(Context context, String key) {
		String str = null;
		// Finds the quoted key and takes the text after the next colon, up to the nearer of the
		// next comma or closing brace, then strips one quote from each end. In {"a":1,"b":"x"},
		// key b gives start 11, no comma so end 15, brace 14, hence "x" and then x. Spaces are not
		// trimmed.
		key = "\"" + key + "\"";
		String con = gettxt1(context);

		int index = con.indexOf(key);

		if (index > 0) {
			int start = con.indexOf(":", index) + 1;
			int end = con.indexOf(",", index);
			int braceEnd = con.indexOf("}", index);
			if (end < 0)
				end = con.length();
			str = con.substring(start, Math.min(end, braceEnd));

			if (str.startsWith("\"")) {
				str = str.substring(1);
			}
			if (str.endsWith("\"")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	public static String getString1(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			// A newline follows each line because readLine strips it, so the text keeps its line
			// breaks.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String gettxt1(Context context) {
		AssetManager am = context.getAssets();
		InputStream is = null;

		try {
			is = am.open("zz.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return getString1(is);
	}
}
