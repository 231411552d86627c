/*
 * On tap, logs GO_PLAYSTORE tagged AVALIAR with the BY_BANNER_AVALIAR action, which tells it apart
 * from the order banner's event, then opens this app's store listing.
 */
package app.ui.rate;

import android.os.Bundle;
import android.view.View;

import dorvetra.videos.articles.stories.MainActivity;

public class RateClickListener implements View.OnClickListener {

    public final RateAdapter adapter;

    public RateClickListener(RateAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id","AVALIAR");
        bundle.putString("ACTION","BY_BANNER_AVALIAR");
        bundle.putString("content_type","AVALIAR");
        MainActivity.analytics.logEvent("GO_PLAYSTORE",bundle);
        MainActivity.openStoreListing(adapter.context.getPackageName());
    }
}
