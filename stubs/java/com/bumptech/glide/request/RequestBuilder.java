// Stand-in for Glide's RequestBuilder: fetches the URL's bytes on a worker thread and sets the bitmap into the view on the main thread.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    // The latest request per view; an older one finishing later is dropped.
    private static final Map<ImageView, RequestBuilder> latest = new WeakHashMap<>();
    private String url;
    private RequestOptions options = new RequestOptions();

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    // The transition and the thumbnail are accepted; the full bitmap is shown as soon as it is decoded.
    public RequestBuilder transition(DrawableTransitionOptions transition) {
        return this;
    }

    public RequestBuilder thumbnail(float sizeMultiplier) {
        return this;
    }

    /**
     * Replaces the whole options object, so a placeholder or error set earlier is dropped, whereas
     * Glide's apply merges new options into those already set.
     */
    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder placeholder(int drawableId) {
        options.placeholder(drawableId);
        return this;
    }

    public RequestBuilder error(int drawableId) {
        options.error(drawableId);
        return this;
    }

    public void into(final ImageView view) {
        latest.put(view, this);
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Without a placeholder the view keeps its old image while loading, whereas Glide clears
        // it first.
        if (options.placeholder != 0) {
            view.setImageResource(options.placeholder);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (latest.get(view) != RequestBuilder.this) {
                            return;
                        }
                        latest.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (options.error != 0) {
                            view.setImageResource(options.error);
                        }
                    }
                });
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    private Bitmap fetch() {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // The bitmap is decoded at full size on every request with no cache, unlike Glide.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null || options.transform == null ? bitmap : options.transform.transform(bitmap);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
