/*
 * Runs on the main thread when catalog loading finishes. If the load reported an update, it
 * rebuilds the catalog view and moves its selection. It then saves the catalog state along with
 * the catalog manager's hasLargeGap flag. Otherwise it does nothing.
 */
package com.norveza.activity.viewport;

import com.norveza.common.util.AppSettings;
import com.norveza.database.dao.TxtCatalogManager;

final class CatalogRefreshTask implements Runnable {
    
    final CatalogLoadListener listener;
    
    private final boolean refresh;

    CatalogRefreshTask(CatalogLoadListener arg1, final boolean arg2) {
        super();

        this.listener = arg1;
        this.refresh = arg2;
    }

    @Override
    public void run() {
        if (refresh) {
            this.listener.layout.refreshCatalog();
            this.listener.layout.updateSelection();
            AppSettings.saveCatalogState(this.listener.layout.getContext(), this.listener.layout.catalogInfo,
                    TxtCatalogManager.getInstance().hasLargeGap);
        }
    }
}
