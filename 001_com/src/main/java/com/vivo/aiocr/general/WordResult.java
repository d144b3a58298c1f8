/*
 * One word's recognized text and flat box integers, as serialized by RunDetectRecognOCR.
 */
package com.vivo.aiocr.general;

public class WordResult {
	public String wRec;
	public int[] wDet;
}
