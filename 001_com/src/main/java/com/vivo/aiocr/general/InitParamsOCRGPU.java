/*
 * Holds the settings that InitOCR hands unchanged to the native initializer.
 */
package com.vivo.aiocr.general;

public class InitParamsOCRGPU {
	public String device;
	public int threadNumsVCAP;
	public int powerVCAP;
	public String modelDir;
	public String cachePath;
}
