/*
 * Sets up Glide for the whole app: a size-capped disk cache in external cache storage, a memory
 * cache sized from the screen, and an OkHttp client that every GlideUrl load runs through. Glide
 * calls applyOptions and registerComponents itself when it initializes.
 */
package com.obdera.imageloadlib.options;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import app.image.request.RequestInterceptor;
import app.network.ServerRedirect;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // 250 * 1024 * 1024 is 262,144,000 bytes (250 MiB), stored under the "imageCache" folder.
    builder.setDiskCache(
        new ExternalCacheDiskCacheFactory(context, "imageCache", 250 * 1024 * 1024));
    // Sizes the LRU memory cache to hold about two full screens of bitmaps.
    MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
      .setMemoryCacheScreens(2.0f).build();
    builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    super.registerComponents(context, glide, registry);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // OkHttp runs application interceptors in the order they were added, so RequestInterceptor
    // sees each image request before the ServerRedirect one does.
    builder.addInterceptor(new RequestInterceptor());
    builder.addInterceptor(ServerRedirect.interceptor());
    OkHttpClient client = builder.build();
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false stops Glide from also scanning the manifest for older-style modules.
    return false;
  }
}
