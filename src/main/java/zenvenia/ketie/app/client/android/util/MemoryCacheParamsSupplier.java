/*
 * Hands Fresco the same fixed MemoryCacheParams on every get, so the bitmap cache limits stay as
 * built for the life of the pipeline.
 */
package zenvenia.ketie.app.client.android.util;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    final MemoryCacheParams params;

    MemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return this.getParams();
    }

    public MemoryCacheParams getParams() {
        return params;
    }
}
