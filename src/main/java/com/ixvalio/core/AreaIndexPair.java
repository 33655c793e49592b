/*
 * Plain holder of area, click action, index, int value and distance.
 */
package com.ixvalio.core;

public class AreaIndexPair {
	public String mArea;
	public String mOnclick;
	public int mIndex;
	public int mIntData;
	public float mDist;   // aux data
}
