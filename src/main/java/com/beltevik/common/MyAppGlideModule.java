/*
 * Configures Glide for the app. It lowers bitmap decode quality and keeps manifest module parsing
 * on. It also puts a String-to-InputStream loader ahead of Glide's own loaders. While the
 * "beltevik.server" system property is set, that loader rewrites http and https image addresses
 * with ServerRedirect.url and hands them to Glide's GlideUrl loader for the actual fetch.
 */
package com.beltevik.common;

import android.content.Context;

import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return true;
    }
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100x100 bitmap takes
        // about 20,000 bytes rather than 40,000, at the cost of colour depth.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);//质量是原来的一半
        super.applyOptions(context, builder);
    }

    /**
     * 设置了"beltevik.server"时，网络图片地址也像okhttp请求一样转到该服务器（见ServerRedirect）
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Prepending makes Glide ask this loader first; when handles() returns false, String
        // models fall through to the default loaders.
        registry.prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
                // Delegating to the registered GlideUrl loader keeps fetching and caching on
                // Glide's standard network path; only the address changes.
                final ModelLoader<GlideUrl, InputStream> http = multiFactory.build(GlideUrl.class, InputStream.class);
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
                        return http.buildLoadData(new GlideUrl(ServerRedirect.url(model)), width, height, options);
                    }

                    @Override
                    public boolean handles(String model) {
                        // The property is read on each request, so setting or clearing it affects
                        // later loads. The "http" prefix also matches "https".
                        return System.getProperty("beltevik.server") != null && model.startsWith("http");
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
