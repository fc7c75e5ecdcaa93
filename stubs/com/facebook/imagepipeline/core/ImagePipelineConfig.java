// Stand-in for Fresco's image pipeline settings (com.facebook.imagepipeline.core.ImagePipelineConfig),
// written for this project: a plain holder of the settings, built the way the project builds it.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {
    public final Context context;
    public final Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
    public final DiskCacheConfig mainDiskCacheConfig;
    public final DiskCacheConfig smallImageDiskCacheConfig;

    /**
     * Unset settings stay null here. Fresco's config fills them in with default memory limits and
     * a default main disk cache, and reuses the main cache for small images.
     */
    private ImagePipelineConfig(Builder b) {
        context = b.context;
        bitmapMemoryCacheParamsSupplier = b.bitmapMemoryCacheParamsSupplier;
        mainDiskCacheConfig = b.mainDiskCacheConfig;
        smallImageDiskCacheConfig = b.smallImageDiskCacheConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
        private DiskCacheConfig mainDiskCacheConfig;
        private DiskCacheConfig smallImageDiskCacheConfig;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            bitmapMemoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            mainDiskCacheConfig = config;
            return this;
        }

        public Builder setSmallImageDiskCacheConfig(DiskCacheConfig config) {
            smallImageDiskCacheConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
