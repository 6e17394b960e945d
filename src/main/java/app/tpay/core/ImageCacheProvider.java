/*
 * Builds, on each invoke, a new HttpClient whose disk cache is an "image_cache" folder in the
 * app's cache directory, sized from 2% of the volume holding that folder.
 */
package app.tpay.core;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import lambdas.Lambda;

import functions.Function0;

import runtime.Intrinsics;

import collections.Checks;

import http.DiskCacheConfig;
import http.HttpClient;

public final class ImageCacheProvider
extends Lambda
implements Function0 {
    /**
     * Supplies the Context whose cache directory holds the image cache.
     */
    public final ImageLoader.Builder contextHolder;

    @Override
    public Object invoke() {
        HttpClient.HttpClientBuilder httpClientBuilder = new HttpClient.HttpClientBuilder();
        Context context = this.contextHolder.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(context.getCacheDir(), "image_cache");
        file.mkdirs();
        Intrinsics.checkNotNullParameter(file, "cacheDirectory");
        // 10485760 is the size kept when StatFs or the computation throws.
        long l = 10485760L;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // Total blocks times block size times 0.02, truncated to long, goes to Checks.coerceIn
            // with bounds 10485760 and 262144000; for a 1073741824-byte volume the product is
            // 21474836.
            l = Checks.coerceIn((long)((double)statFs.getBlockCountLong() * 0.02 * (double)statFs.getBlockSizeLong()), 10485760L, 262144000L);
        }
        catch (Exception exception) {
            // keep the default cache size
        }
        httpClientBuilder.cache = new DiskCacheConfig(file, l);
        return new HttpClient(httpClientBuilder);
    }

    public ImageCacheProvider(ImageLoader.Builder builder) {
        super(0);
        this.contextHolder = builder;
    }
}
