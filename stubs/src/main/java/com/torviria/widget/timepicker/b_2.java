// Stand-in for the torviria toolkit's date picker dialog (com.torviria.widget.timepicker.b_2): a toolkit dialog
// holding a year/month/day picker set to the given date (month 0 to 11); OK reports the picked date to the listener,
// Cancel just closes it.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.widget.dialog.g_2;

public class b_2 extends g_2 {
    /** Told of the date chosen with OK. */
    public interface OnDateSetListener {
        void onDateSet(VDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    protected final VDatePicker datePicker;
    protected final LinearLayout content;
    private final OnDateSetListener listener;

    public b_2(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, 0);
        this.listener = listener;
        datePicker = new VDatePicker(context);
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        f(content);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
                (dialog, which) -> onDateConfirmed(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), null);
    }

    /** The picker shown in the dialog. */
    public VDatePicker getDatePicker() {
        return datePicker;
    }

    /** Sets the date shown (month 0 to 11). */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    /** OK was pressed with this date. */
    protected void onDateConfirmed(int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.onDateSet(datePicker, year, monthOfYear, dayOfMonth);
        }
    }
}
