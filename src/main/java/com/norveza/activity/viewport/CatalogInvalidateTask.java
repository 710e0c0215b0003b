/*
 * Runnable wrapper that calls CataLogLayout.invalidateCatalog on the held layout, so the call can
 * be posted and run later.
 */
package com.norveza.activity.viewport;

final class CatalogInvalidateTask implements Runnable {
    final CataLogLayout layout;

    CatalogInvalidateTask(CataLogLayout cataLogLayout) {
        layout = cataLogLayout;
    }

    @Override
    public final void run() {
        CataLogLayout.invalidateCatalog(layout);
    }
}
