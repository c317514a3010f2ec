// Stand-in for the Amazon Mobile Associates API: keeps the config and opens retail pages as view intents.
package com.amazon.device.associates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AssociatesAPI {
    private static Config config;

    public static class Config {
        final String associatesTag;
        final Context context;

        public Config(String associatesTag, Context context) {
            this.associatesTag = associatesTag;
            this.context = context;
        }
    }

    public static class LinkService {
        public void openRetailPage(OpenProductPageRequest request) {
            Uri uri = Uri.parse("https://www.amazon.com/dp/").buildUpon().appendPath(request.productId)
                    .appendQueryParameter("tag", config.associatesTag).build();
            config.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void initialize(Config config) {
        AssociatesAPI.config = config;
    }

    public static LinkService getLinkService() throws NotInitializedException {
        if (config == null)
            throw new NotInitializedException("AssociatesAPI.initialize has not been called");
        return new LinkService();
    }
}
