package com.vivo.favorite.widget.sideslip;

/**
 * A row that carries an EditControl, the check box it shows in edit mode.
 */
public interface EditControlHost {
    EditControl getEditControl();
}
