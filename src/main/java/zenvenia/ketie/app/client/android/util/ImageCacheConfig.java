/*
 * Builds the Fresco image pipeline configuration once and keeps it. It sets a bitmap memory cache
 * of a quarter of the heap limit, a small-image disk cache in the app's cache directory and a main
 * disk cache on external storage. getConfig stores the result in a static field, so later calls
 * return it and ignore their context.
 */
package zenvenia.ketie.app.client.android.util;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class ImageCacheConfig {

    /**
     * Heap limit in bytes, cast to int. For example, a 256 MB limit gives 268435456, which makes
     * memoryCacheSize 67108864 bytes (64 MB).
     */
    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemoryBytes / 4;

    private static ImagePipelineConfig instance = null;

    public static ImagePipelineConfig getConfig(Context context){
        if(instance != null){
            return instance;
        }

        instance = buildConfig(context);
        return instance;
    }

    private static ImagePipelineConfig buildConfig(Context context){
        // Arguments in order are max cache bytes, max entries, max eviction-queue bytes, max
        // eviction-queue entries and max single-entry bytes. Only the two byte totals are capped.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE,
                memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        MemoryCacheParamsSupplier bitmapCacheParamsSupplier = new MemoryCacheParamsSupplier(bitmapCacheParams);

        // Lives under the internal cache directory and is capped at 50 MB, shrinking to 10 MB and
        // then 5 MB as free disk space drops.
        DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)
                .build();

        // Uses the same folder name as the small-image cache but is rooted at external storage,
        // with 30 MB and 10 MB as its low-space limits.
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .build();

        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
                .build();
    }
}
