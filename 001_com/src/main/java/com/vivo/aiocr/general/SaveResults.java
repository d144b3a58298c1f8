/*
 * Plain holder pairing one flat box array with its recognized text.
 */
package com.vivo.aiocr.general;

public class SaveResults {
	public int[] mDet;
	public String mRec;
}
