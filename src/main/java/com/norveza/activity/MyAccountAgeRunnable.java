/*
 * Sets the given text on the account screen's book-age TextView, looking the view up by id each
 * time it runs.
 */
package com.norveza.activity;

import android.widget.TextView;

import com.norveza.cont3.R;

final class MyAccountAgeRunnable implements Runnable {
    final MyAccountDataActivity activity;
    private final String text;

    MyAccountAgeRunnable(MyAccountDataActivity myAccountDataActivity, String str) {
        this.activity = myAccountDataActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        ((TextView) this.activity.findViewById(R.id.account_mybookage_number)).setText(this.text);
    }
}
