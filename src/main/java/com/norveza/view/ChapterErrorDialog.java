/*
 * Dialog for reporting a chapter error: the user picks one of two problem types and enters text.
 * Submit sends both, with the current book and chapter ids, through ChapterErrorCommitTask.
 * Touches outside do not close it.
 */
package com.norveza.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norveza.common.ChapterErrorCommitTask;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;

public class ChapterErrorDialog extends Dialog {

    private BookContent context;


    public ChapterErrorDialog(BookContent context) {
        super(context, R.style.Transparent);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chapter_error);

        setCanceledOnTouchOutside(false);
        loadPage();
    }

    /**
     * Must run after setContentView in onCreate, since it looks up the button in the inflated
     * layout.
     */
    private void loadPage() {
        TextView bt = (TextView) findViewById(R.id.chaptererror_dialog_bt);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String message = ((EditText) findViewById(R.id.chaptererror_dialog_et)).getText().toString().trim();

        RadioGroup group = (RadioGroup) findViewById(R.id.chaptererror_dialog_radiogroup);

        // Stays -1 unless the first or second radio button is checked, which map to 1 and 2.
        int index = -1;

        switch (group.getCheckedRadioButtonId()) {
        case R.id.chaptererror_dialog_rb1:
            index = 1;
            break;
        case R.id.chaptererror_dialog_rb2:
            index = 2;
            break;
        default:
            break;
        }

        // Needs both a type and non-blank text; the text is trimmed, so spaces alone count as
        // empty. On failure a toast asks the user to choose and fill in, and the dialog stays
        // open.
        if (index >= 0 && !TextUtils.isEmpty(message)) {
            new ChapterErrorCommitTask(context, context.params.getBookid(), context.params.getChapterid(), "" + index,
                    message).execute();
            dismiss();
        } else {
            context.showMiddleToast("请填选报错问题后提交");
        }
    }
}
