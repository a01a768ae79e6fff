/*
 * Finds a city id by scanning the citycode.txt asset line by line, where each line pairs an id and
 * a name around "=".
 */
package com.renlavex.lvxingyongche_enterprise.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 查询天气工具类
 *
 */
public class WeatherUtil {
	/**
	 * 根据城市名称 查询城市id
	 *
	 * @param cityname
	 *            城市名称
	 * @return 城市id，未找到时为null
	 */
	public static String findId( Context context,String cityname) {
		String id = null;
		// A null or empty name returns null without opening the asset.
		if (cityname != null && !"".equals(cityname)) {
			try {
				InputStreamReader inputReader = new InputStreamReader(context
						.getResources().getAssets().open("citycode.txt"));
				BufferedReader bufReader = new BufferedReader(inputReader);
				String line = "";
				while ((line = bufReader.readLine()) != null) {
					String[] sort = line.split("=");
					// Lines that do not split into exactly two parts are skipped. The first exact
					// name match wins, and any read error is printed and leaves the id as found so
					// far.
					if (sort.length == 2) {
						if (sort[1] != null && !"".equals(sort[1])
								&& cityname.equals(sort[1])) {
							// The text before "=" is returned as the id.
							id = sort[0];
							break;
						}
					}
				}
				bufReader.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return id;
	}
}
