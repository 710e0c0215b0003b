/*
 * Adapter whose items are address suffixes; each row shows the text typed so far, cut before its
 * first '@', joined to that item.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
    基于邮箱的自动完成适配器
 */
final class EmailSuggestionAdapter extends ArrayAdapter<String> {

        final EmailAutoCompleteTextView emailInput;

        public EmailSuggestionAdapter(EmailAutoCompleteTextView editText, Context context, String[] objects) {
            super(context, R.layout.email_auto_complete_item, objects);
            emailInput = editText;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView when the list
                // supplies one.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.email_auto_complete_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            String typeMail = emailInput.getText().toString();
            int indexOfAt = typeMail.indexOf("@");
            if(indexOfAt != -1) {
                typeMail = typeMail.substring(0, indexOfAt);
            }
            tv.setText(new StringBuilder(String.valueOf(typeMail)).append(getItem(position)).toString());
            return convertView;
        }
    }
