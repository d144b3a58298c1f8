// Stand-in for the tips SDK's feedback dialog (com.vivo.tipshelper.ui.EditControlHost): a dialog where the user
// picks a reason and writes a comment about a guide, with submit, skip, cancel and an optional "try it" button.
package com.vivo.tipshelper.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class EditControlHost {
    private static final String[] REASONS = {"Not helpful", "Hard to follow", "Did not work", "Other"};

    private final Dialog dialog;
    private final RadioGroup reasons;
    private final EditText input;
    private final Button experienceButton;
    private View.OnClickListener onSubmit;
    private View.OnClickListener onSkip;
    private View.OnClickListener onCancel;

    public EditControlHost(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        reasons = new RadioGroup(context);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton b = new RadioButton(context);
            b.setId(View.generateViewId());
            b.setText(REASONS[i]);
            b.setTag(REASONS[i]);
            reasons.addView(b);
        }
        root.addView(reasons);
        input = new EditText(context);
        root.addView(input);
        experienceButton = new Button(context);
        experienceButton.setText("Try it");
        root.addView(experienceButton);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (onCancel != null) onCancel.onClick(v);
        });
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            dialog.dismiss();
            if (onSkip != null) onSkip.onClick(v);
        });
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(v -> {
            if (onSubmit != null) onSubmit.onClick(v);
            dialog.dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(skip);
        buttons.addView(submit);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void setOnSubmitListener(View.OnClickListener l) { onSubmit = l; }
    public void setOnSkipListener(View.OnClickListener l) { onSkip = l; }
    public void setOnCancelClickListener(View.OnClickListener l) { onCancel = l; }
    public void setOnFeedbackDismissListener(DialogInterface.OnDismissListener l) { dialog.setOnDismissListener(l); }

    public boolean isShowing() { return dialog.isShowing(); }
    public void show() { dialog.show(); }
    public void showExperienceButton() { experienceButton.setVisibility(View.VISIBLE); }
    public void hideExperienceButton() { experienceButton.setVisibility(View.GONE); }

    /** The chosen reason, or "" when none is chosen. */
    public String getSelectedReason() {
        View checked = reasons.findViewById(reasons.getCheckedRadioButtonId());
        return checked == null ? "" : String.valueOf(checked.getTag());
    }

    public Editable getInputContent() { return input.getText(); }
}
