/*
 * Posted for each batch of loaded chapters; on the main thread it hands the batch and its starting
 * index to CataLogLayout.addCatalogItems.
 */
package com.norveza.activity.viewport;

import java.util.ArrayList;
import java.util.List;

final class CatalogUpdateTask implements Runnable {
    
    final CatalogLoadListener listener;
    
    private final List items;
    private final int position;

    CatalogUpdateTask(CatalogLoadListener arg1, final List arg2, final int position) {
        super();
        this.listener = arg1;
        this.items = arg2;
        this.position = position;
    }

    @Override
    public void run() {
        // The copy is made when the task runs, so the layout does not hold on to the loader's
        // list.
        CataLogLayout.addCatalogItems(this.listener.layout, new ArrayList<>(items),
                this.position);
    }
}
