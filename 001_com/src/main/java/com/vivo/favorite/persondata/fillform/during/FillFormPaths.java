package com.vivo.favorite.persondata.fillform.during;

import java.io.File;

import app.AppContext;

/**
 * Working directories of form filling, in the app's cache: fillFormDir holds what a fill run
 * leaves behind (cleared when the run ends), screenshotDir the screenshots the recognition reads.
 */
public final class FillFormPaths {

    public static final String fillFormDir =
            new File(AppContext.getContext().getCacheDir(), "fill_form").getAbsolutePath();

    public static final String screenshotDir = fillFormDir + File.separator + "screenshot";

    private FillFormPaths() {
    }
}
