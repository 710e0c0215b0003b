/*
 * Runnable wrapper that calls layoutCatalog() on the held CataLogLayout, so the call can be posted
 * and run later.
 */
package com.norveza.activity.viewport;

final class CatalogLayoutTask implements Runnable {
    final CataLogLayout layout;

    CatalogLayoutTask(CataLogLayout cataLogLayout) {
        layout = cataLogLayout;
    }

    @Override
    public final void run() {
        layout.layoutCatalog();
    }
}
