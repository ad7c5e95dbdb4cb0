/*
 * Fetches the list of social sign-in providers and their icons in the background and keeps the
 * result in memory. getProviders returns the cached list only while it came from the current
 * providers URL; otherwise it starts one AsyncTask. The task downloads the JSON, then loads icons
 * from IconCache or downloads and slices a sprite image. On the main thread it stores the result
 * and calls every queued listener with success or error. The listener collection is shared with
 * the task and cleared after each run, so listeners must be added again for the next load.
 */
package com.yandex.auth.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ProvidersResponse;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.IoUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * Loads social authentication providers
 */
public final class ProvidersLoader {

    // providers cache
    public static SoftReference<ProvidersLoader> instance;
    // gathered external listeners
    public Collection<ProvidersListener> listeners = new ArrayList<ProvidersListener>();
    Collection<SocialButton> providers;
    ProvidersLoadTask loadTask;
    String cachedUrl;
    Context context;

    /**
     * Create from context
     */
    public ProvidersLoader(Context context) {
        // Holding the application context means an Activity passed in is not retained by the
        // loader or its task.
        this.context = context.getApplicationContext();
    }

    /**
     * Add listener
     */
    public final void addListener(ProvidersListener listener) {
        listeners.add(listener);
    }

    /**
     * @return provider list if url is the same, otherwise null and loading is started
     */
    public final Collection<SocialButton> getProviders() {
        Collection<SocialButton> _providers = null;
        // A null return means the caller must wait for a listener callback. A second call while a
        // load runs starts nothing new, because loadTask is still set.
        boolean cachedEqual = getProvidersUrl().equals(cachedUrl);
        if (cachedEqual && providers != null) {
            _providers = providers;
        } else if (loadTask == null) {
            loadProviders();
        }
        return _providers;
    }

    /**
     * Start async loading
     */
    public final void loadProviders() {
        // The task gets the same listener collection, not a copy, so listeners added before it
        // finishes are still notified.
        loadTask = new ProvidersLoadTask(this, listeners);
        loadTask.execute();
    }

    final String getProvidersUrl() {
        return context.getString(R.string.social_base_url) + "providers2.json";
    }

    /**
     * Async load task for social providers
     */
    static final class ProvidersLoadTask extends AsyncTask<Void, Void, ProvidersResponse> {

        private ProvidersLoader loader;
        private Collection<ProvidersListener> listeners;

        public ProvidersLoadTask(ProvidersLoader loader, Collection<ProvidersListener> listeners) {
            this.loader = loader;
            this.listeners = listeners;
        }

        @Override
        protected final ProvidersResponse doInBackground(Void... params) {
            return fetchProviders();
        }

        @Override
        protected final void onPostExecute(ProvidersResponse response) {
            // Runs on the main thread. loadTask is cleared on both outcomes, so a later
            // getProviders can start a new load after an error.
            if (response.getResultCode() == ResultCode.OK) {
                loader.providers = response.providers;
                loader.cachedUrl = response.cachedUrl;
                for (ProvidersListener listener : listeners) {
                    listener.onLoaded(loader);
                }
            } else {
                for (ProvidersListener listener : listeners) {
                    listener.onError(response);
                }
            }
            loader.loadTask = null;
            listeners.clear();
        }

        private ProvidersResponse fetchProviders() {
            ProvidersResponse providers;
            try {
                String providersUrl = loader.getProvidersUrl();

                // get providers
                HttpGet request = new HttpGet(providersUrl);
                HttpResponse response = new DefaultHttpClient().execute(request);
                String content = IoUtils.readStream(response.getEntity().getContent());

                // Worked example: densityDpi 240 gives iconSize 66 and imageKey "flat66".
                int dpi = loader.context.getResources().getDisplayMetrics().densityDpi;
                IconSizeCalculator sizeCalculator = new IconSizeCalculator(dpi);

                // build icon version
                String imageKey = "flat" + sizeCalculator.iconSize;
                int size = sizeCalculator.iconSize;

                providers = new ProvidersResponse(content, imageKey, providersUrl);
                // The raw JSON text serves as providerId for the cache, so a changed provider list
                // maps to a new cache directory and the icons are fetched again.
                IconCache iconCache = new IconCache(loader.context,
                        providers.providers,
                        content, imageKey);

                boolean iconsLoaded = iconCache.loadIcons();
                if (!iconsLoaded) {
                    // download image and split
                    request = new HttpGet(providers.iconsUrl);
                    response = new DefaultHttpClient().execute(request);

                    // The result of saveIcons is ignored for the response; a failed save only
                    // means the next load downloads the image again.
                    Bitmap bitmaps = BitmapFactory.decodeStream(response.getEntity().getContent());
                    ReflectUtil.sliceIcons(providers.providers, bitmaps, size);

                    // store
                    iconCache.saveIcons();
                }

            } catch (IllegalStateException i) {
                // These three exception types each become a response carrying a result code, so
                // onPostExecute receives a response object and reports it through onError.
                providers = new ProvidersResponse(ResultCode.ERROR);
            } catch (JSONException j) {
                providers = new ProvidersResponse(ResultCode.PARSE_ERROR);
            } catch (IOException i) {
                providers = new ProvidersResponse(ResultCode.NETWORK_ERROR);
            }
            return providers;
        }
    }
}
