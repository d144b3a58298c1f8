/*
 * Native detection output that RunDetectOCR reads: flat box integers and an error code.
 */
package com.vivo.aiocr.general;

public class SaveDetResults {
	public int[] detResults;
	public int errorCode;
}
