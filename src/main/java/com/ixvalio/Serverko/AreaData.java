/*
 * Holds one area's attributes, from position and size to colours, text and click action, all as
 * public strings with no parsing or checks, so converting them falls to the code that reads them.
 */
package com.ixvalio.Serverko;

public class AreaData {

	public String mAreaId;
	public String mAreaType;
	public String mAreaDisplay;
	public String mAreaX;
	public String mAreaY;
	public String mAreaW;
	public String mAreaH;
	public String mAreaSize;
	public String mAreaLayout;
	public String mAreaState;
	public String mAreaOnclick;
	public String mAreaLocation;
	public String mAreaOwner;
	public String mAreaData;
	public String mAreaFont;
	public String mAreaText;
	public String mAreaFields;
	public String mAreaItems;
	public String mAreaForeground;
	public String mAreaBackground;
	public String mAreaBorder;
	public String mAreaOpacity;
	public String mAreaEffect;
	
}
