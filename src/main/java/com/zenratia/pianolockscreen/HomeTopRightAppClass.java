/*
 * Holds one app's name, package and icon strings, all empty by default.
 */
package com.zenratia.pianolockscreen;

public class HomeTopRightAppClass {

	public String app_name="";
	
	public String app_pakage_name="";
	
	public String app_icon_url="";

	
}
