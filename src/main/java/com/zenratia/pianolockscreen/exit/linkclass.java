/*
 * Defines AdData, the record for one listed app: name, description, package name and icon URI,
 * each a string starting empty. Its two static lists are shared across the whole process.
 * ExitActivity fills records through the setters and stores its list with setArrAdDataExit. The
 * static getters return those same list references.
 */
package com.zenratia.pianolockscreen.exit;

import java.util.ArrayList;

public class linkclass
{
	public static class AdData
	{
		String app_desc = "";
		String app_icon = "";
		String app_name = "";
		String package_name = "";
		/**
		 * Static, so these lists live as long as the process and every caller sees the same
		 * instances.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		public static ArrayList<AdData> getArrAdData()
		{
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit()
		{
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData)
		{
			AdData.arrAdData = arrAdData;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit)
		{
			AdData.arrAdDataExit = arrAdDataExit;
		}

		public String getApp_desc()
		{
			return app_desc;
		}

		public String getApp_icon()
		{
			return app_icon;
		}

		public String getApp_name()
		{
			return app_name;
		}

		public String getPackage_name()
		{
			return package_name;
		}

		public void setApp_desc(String app_desc)
		{
			this.app_desc = app_desc;
		}

		public void setApp_icon(String app_icon)
		{
			this.app_icon = app_icon;
		}

		public void setApp_name(String app_name)
		{
			this.app_name = app_name;
		}

		public void setPackage_name(String package_name)
		{
			this.package_name = package_name;
		}
	}
}
