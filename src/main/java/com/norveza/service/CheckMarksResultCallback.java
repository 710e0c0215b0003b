/*
 * Receives the result of a bookmark update check and then always ends the service run that started
 * it.
 */
package com.norveza.service;

import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.common.UpdateCallback;

import java.util.List;

final class CheckMarksResultCallback implements UpdateCallback {

    final CheckMarksUpdateService service;

    CheckMarksResultCallback(CheckMarksUpdateService service) {
        this.service = service;
    }

    @Override
    public final void onResult(int flag, List<CheckBookUpdateInfo> list) {
        // Only result code 3 posts a notification task to the main thread; every other code just
        // stops the service.
        if (flag == 3) {
            // 结果码为 3 时，通过状态栏提示书籍更新
            service.handler.post(new CheckMarksNotifyTask(this));
        }
        // This runs whatever the result was, so each check run ends the service once the checker
        // calls back.
        service.stopSelf();
    }

}
