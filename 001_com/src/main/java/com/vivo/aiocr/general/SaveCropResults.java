/*
 * Plain holder pairing an error code with an array of recognized text strings.
 */
package com.vivo.aiocr.general;

public class SaveCropResults {
	public int errorCode;
	public String[] recResult;
}
