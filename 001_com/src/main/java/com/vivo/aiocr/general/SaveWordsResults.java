/*
 * One text line from runDetectRecogn, with its box, rotation, text, per-word results and an error
 * code; RunDetectRecognOCR reads the code only from the first element.
 */
package com.vivo.aiocr.general;

public class SaveWordsResults {
	public WordResult[] mWords;
	public int[] mDet;
	public float mRot;
	public String mRec;
	public int errorCode;
}
