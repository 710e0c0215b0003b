/*
 * Turns a book-data lookup into the age label, unless the activity is finishing. Code -1 with a
 * UserBookData whose age is zero or more shows the age followed by 天, so 12 becomes "12天". Any
 * other code, null data or a negative age shows the failure text.
 */
package com.norveza.activity;

import com.norveza.book.data.UserBookData;
import com.norveza.callback.OnResultListener;

final class MyAccountDataCallback implements OnResultListener {
    final MyAccountDataActivity activity;

    MyAccountDataCallback(MyAccountDataActivity myAccountDataActivity) {
        this.activity = myAccountDataActivity;
    }

    @Override
    public final void onResult(int i, Object obj) {
        if (!this.activity.isFinishing()) {
            if (i != -1 || obj == null) {
                this.activity.showAge("获取失败");
                return;
            }
            UserBookData userBookData = (UserBookData) obj;
            if (userBookData == null || userBookData.getBookAge() < 0) {
                this.activity.showAge("获取失败");
            } else {
                this.activity.showAge(userBookData.getBookAge() + "天");
            }
        }
    }
}
