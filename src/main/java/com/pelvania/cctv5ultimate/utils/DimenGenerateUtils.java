/*
 * Offline generator, run through main, that scales a base dimens file into ten smallest-width
 * folders. Values in the base file are in units of a 375-wide design. gen reads ios_dimens.xml
 * line by line; each dimen value v becomes v / 375 × sw, rounded to two decimals, for sw in
 * 320…490. Other lines are copied unchanged, and writeFile then writes each result to
 * values-swNNNdp/dimens.xml. All paths are relative to the working directory.
 */
package com.pelvania.cctv5ultimate.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;

/**
 * 转换
 */
public class DimenGenerateUtils {
	/**
	 * Reference width: a screen of sw dp scales every value by sw/375.
	 */
	private static final int designWidth = 375;

	public static void gen() {
		// This relative path resolves only when the program is run from the directory that
		// contains the CCTV5 module.
		File file = new File("./CCTV5/src/main/res/values/ios_dimens.xml");
		StringBuilder content320 = new StringBuilder();
		StringBuilder content360 = new StringBuilder();
		StringBuilder content384 = new StringBuilder();
		StringBuilder content392 = new StringBuilder();
		StringBuilder content400 = new StringBuilder();
		StringBuilder content410 = new StringBuilder();
		StringBuilder content420 = new StringBuilder();
		StringBuilder content440 = new StringBuilder();
		StringBuilder content480 = new StringBuilder();
		StringBuilder content490 = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				// The whole element must sit on one line, for example <dimen
				// name="a">12dp</dimen>: key is <dimen name="a">, endStr is "12dp</dimen>" minus
				// the number, that is "dp</dimen>", and the number is "12". This works only with a
				// two-character unit.
				if (tempString.contains("</dimen>")) {
					String key = tempString.substring(0, tempString.indexOf(">") + 1);
					String endStr = tempString.substring(tempString.lastIndexOf("<") - 2);
					int start = tempString.indexOf(">") + 1;
					float dp = Float.parseFloat(tempString.substring(start, tempString.indexOf("</dimen>") - 2));
					// Worked example: 12 at sw 320 gives 12/375×320 = 10.24, so the line becomes
					// <dimen name="a">10.24dp</dimen>.
					content320.append(key).append(px2dip(dp, 320)).append(endStr).append("\r\n");
					content360.append(key).append(px2dip(dp, 360)).append(endStr).append("\r\n");
					content384.append(key).append(px2dip(dp, 384)).append(endStr).append("\r\n");
					content392.append(key).append(px2dip(dp, 392)).append(endStr).append("\r\n");
					content400.append(key).append(px2dip(dp, 400)).append(endStr).append("\r\n");
					content410.append(key).append(px2dip(dp, 410)).append(endStr).append("\r\n");
					content420.append(key).append(px2dip(dp, 420)).append(endStr).append("\r\n");
					content440.append(key).append(px2dip(dp, 440)).append(endStr).append("\r\n");
					content480.append(key).append(px2dip(dp, 480)).append(endStr).append("\r\n");
					content490.append(key).append(px2dip(dp, 490)).append(endStr).append("\r\n");
				} else {
					// append("") adds nothing, so these lines carry no line break of their own and
					// run into the next line.
					content320.append(tempString).append("");
					content360.append(tempString).append("");
					content384.append(tempString).append("");
					content392.append(tempString).append("");
					content400.append(tempString).append("");
					content410.append(tempString).append("");
					content420.append(tempString).append("");
					content440.append(tempString).append("");
					content480.append(tempString).append("");
					content490.append(tempString).append("");
				}
			}
			// The finally block closes the reader again; a second close on a BufferedReader has no
			// effect.
			reader.close();

			writeFile("./CCTV5/src/main/res/values-sw320dp/dimens.xml", content320.toString());
			writeFile("./CCTV5/src/main/res/values-sw360dp/dimens.xml", content360.toString());
			writeFile("./CCTV5/src/main/res/values-sw384dp/dimens.xml", content384.toString());
			writeFile("./CCTV5/src/main/res/values-sw392dp/dimens.xml", content392.toString());
			writeFile("./CCTV5/src/main/res/values-sw400dp/dimens.xml", content400.toString());
			writeFile("./CCTV5/src/main/res/values-sw410dp/dimens.xml", content410.toString());
			writeFile("./CCTV5/src/main/res/values-sw420dp/dimens.xml", content420.toString());
			writeFile("./CCTV5/src/main/res/values-sw440dp/dimens.xml", content440.toString());
			writeFile("./CCTV5/src/main/res/values-sw480dp/dimens.xml", content480.toString());
			writeFile("./CCTV5/src/main/res/values-sw490dp/dimens.xml", content490.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 新建并写入文件
	 */
	public static void writeFile(String file, String context) {
		PrintWriter pw = null;
		try {
			// The path must contain '/'; otherwise substring(0, -1) throws, and that exception is
			// not caught here.
			String path = file.substring(0, file.lastIndexOf("/"));
			File father = new File(path);
			if (!father.exists()) {
				father.mkdirs();
			}
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			// PrintWriter does not throw on write errors, so a failed write goes unreported.
			pw.println(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The close also flushes the buffered writer; without it the file could stay empty.
		if (pw != null) {
			pw.close();
		}
	}

	/**
	 * 按设计宽度把数值换算成指定屏宽下的dp值
	 */
	public static float px2dip(float dp, int sw) {
		// Example: 1 at sw 320 gives 0.8533…, which HALF_UP at two places rounds to 0.85.
		return new BigDecimal(dp / designWidth * sw).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static void main(String[] args) {
		DimenGenerateUtils.gen();
	}

}
