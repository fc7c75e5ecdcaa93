// Stand-in for Fresco's disk cache settings (com.facebook.cache.disk.DiskCacheConfig), written for
// this project: a plain holder of the settings, built the way the project builds it.
package com.facebook.cache.disk;

import java.io.File;

public class DiskCacheConfig {
    public final File baseDirectoryPath;
    public final String baseDirectoryName;
    public final long maxCacheSize;
    public final long maxCacheSizeOnLowDiskSpace;
    public final long maxCacheSizeOnVeryLowDiskSpace;

    private DiskCacheConfig(Builder b) {
        baseDirectoryPath = b.baseDirectoryPath;
        baseDirectoryName = b.baseDirectoryName;
        maxCacheSize = b.maxCacheSize;
        maxCacheSizeOnLowDiskSpace = b.maxCacheSizeOnLowDiskSpace;
        maxCacheSizeOnVeryLowDiskSpace = b.maxCacheSizeOnVeryLowDiskSpace;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Unset fields stay null and 0 here, whereas Fresco's builder starts with a default
         * directory name and default sizes for all three limits.
         */
        private File baseDirectoryPath;
        private String baseDirectoryName;
        private long maxCacheSize;
        private long maxCacheSizeOnLowDiskSpace;
        private long maxCacheSizeOnVeryLowDiskSpace;

        public Builder setBaseDirectoryPath(File path) {
            baseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            baseDirectoryName = name;
            return this;
        }

        public Builder setMaxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long bytes) {
            maxCacheSizeOnLowDiskSpace = bytes;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long bytes) {
            maxCacheSizeOnVeryLowDiskSpace = bytes;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
