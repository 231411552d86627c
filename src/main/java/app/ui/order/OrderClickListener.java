/*
 * On tap, logs a GO_PLAYSTORE event tagged PEDIDOS with the BY_BANNER_PEDIDOS action, then opens
 * the store listing for the adapter context's package, which is this app.
 */
package app.ui.order;

import android.os.Bundle;
import android.view.View;

import dorvetra.videos.articles.stories.MainActivity;

public class OrderClickListener implements View.OnClickListener {

    public final OrderAdapter adapter;

    public OrderClickListener(OrderAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id","PEDIDOS");
        bundle.putString("ACTION","BY_BANNER_PEDIDOS");
        bundle.putString("content_type","PEDIDOS");
        MainActivity.analytics.logEvent("GO_PLAYSTORE",bundle);
        MainActivity.openStoreListing(adapter.context.getPackageName());
    }
}
