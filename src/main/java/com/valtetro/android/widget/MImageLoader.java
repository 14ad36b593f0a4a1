package com.valtetro.android.widget;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valtetro.android.R;
import com.valtetro.android.data.Item;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the SDK's images through Picasso. The SDK keeps its own Picasso instance, apart from the
 * app's; it downloads with the client of the latest initImageLoader call, so the SDK can be set
 * up again at any time.
 */
public class MImageLoader {

    private static Picasso sPicasso;
    private static volatile OkHttpClient sClient;

    /**
     * Makes image downloads go through the given client.
     */
    public static void initImageLoader(Context context, OkHttpClient client) {
        sClient = client;
        picasso(context);
    }

    private static synchronized Picasso picasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context).downloader(new Downloader() {
                @Override
                public Response load(Request request) throws IOException {
                    OkHttpClient client = sClient;
                    if (client == null) {
                        client = sClient = new OkHttpClient();
                    }
                    return client.newCall(request).execute();
                }

                @Override
                public void shutdown() {
                }
            }).build();
        }
        return sPicasso;
    }

    public static void displayImage(Context context, String url, ImageView view, int stubResId) {
        displayImage(context, url, view, stubResId, null);
    }

    /**
     * Loads url into view, showing the stub drawable while loading and on failure; a stub of 0
     * means none. Without a URL only the stub is shown and the callback gets onError.
     */
    public static void displayImage(Context context, String url, ImageView view, int stubResId, Callback callback) {
        if (url == null || url.length() == 0) {
            if (stubResId != 0) {
                view.setImageResource(stubResId);
            }
            if (callback != null) {
                callback.onError(new IllegalArgumentException("No image URL"));
            }
            return;
        }
        RequestCreator request = picasso(context).load(url);
        if (stubResId != 0) {
            request.placeholder(stubResId).error(stubResId);
        }
        request.into(view, callback);
    }

    /**
     * Shows a cart item's picture, or the default icon when it has none.
     */
    public static void displayIconForItem(Context context, ImageView view, Item item) {
        displayImage(context, item.getImageUrl(), view, R.drawable.icon_default);
    }
}
