/*
 * Static helpers that start Glide loads, mostly as bitmaps, into ImageViews or plain callbacks,
 * from resource ids or from strings whose prefix picks the source: "drawable/" and "raw/" resolve
 * to resource ids, "assets/" to bundled assets, "diyicon/" to a path under FileManager.DiyIconDir,
 * and any other string is loaded as a URL or path. Most overloads that take a Context, Activity or
 * Fragment first run a get check and return silently when the host is null or, where the check can
 * tell, its activity is destroyed. Most overloads skip Glide's memory cache, and many keep only
 * the transformed result on disk. A loaded bitmap may also go to an onRefreshListen, and when that
 * call happens differs by overload. Two helpers work outside views: one hashes the bytes behind a
 * URL with MD5, and one fetches Glide's cached file for a URL on a background task.
 */
package com.beltevik.util;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.GlideRequest;
import com.beltevik.common.UrlParse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds no mutable state of its own; TAG is its only field, and every member except one get
 * overload is static.
 */
public class GlideLoading {
    /**
     * Log tag for the debug and error messages written below.
     */
    private static final String TAG = "GlideLoading";


    /**
     * Callback for a loaded bitmap. Overloads that call it from onResourceReady pass a decoded
     * bitmap. The resource-id overloads for Context and Fragment call it from setResource, which
     * Glide also calls with null when a load starts, fails or is cleared, so the callback can
     * receive null there.
     */
    public interface onRefreshListen {
        void onImageRefreshListen(Bitmap bitmap);
    }

    /**
     * Loads img as a bitmap using the caller's GlideOptions and shows it in imageView. It returns
     * without loading when the view, the string or the view's context is null. The context comes
     * from the view, so Glide binds the request to whatever lifecycle that context belongs to.
     */
    public static void into(ImageView imageView, String img, GlideOptions options, final onRefreshListen onRefreshListen) {
        if (imageView == null || img == null || imageView.getContext() == null) {
            return;
        }

        // Calling get() right after construction, while imageView is still held as a parameter,
        // returns that same view, so target is the non-null imageView.
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();


        // asBitmap fixes the decoded type, so the target below receives a Bitmap rather than a
        // Drawable.
        GlideRequest glideRequest = GlideApp.with(target.getContext()).asBitmap();


        // getIdentifier takes a "package:type/entry" name; for img "drawable/icon" in package p it
        // looks up "p:drawable/icon". It returns 0 when no such resource exists.
        if (img.startsWith("drawable/")) {

            glideRequest.load(target.getContext().getResources().getIdentifier(target.getContext().getPackageName() + ":" + img, null, null));

        } else if (img.startsWith("raw/")) {
            // Same lookup for raw resources, so "raw/intro" becomes "p:raw/intro".
            glideRequest.load(target.getContext().getResources().getIdentifier(target.getContext().getPackageName() + ":" + img, null, null));

        } else if (img.startsWith("assets/")) {
            glideRequest.load("file:///android_asset/" + img.substring("assets/".length()));
        } else if (img.startsWith("diyicon/")) {
            // Puts FileManager.DiyIconDir in place of the "diyicon/" marker, so "diyicon/x.png"
            // becomes DiyIconDir followed directly by "x.png".
            glideRequest.load(img.replace("diyicon/", FileManager.DiyIconDir));
        } else {
            // Any other string passes through UrlParse.Parse before Glide loads it.
            glideRequest.load(UrlParse.Parse(img));
        }
        glideRequest.apply(options).into(new ImageViewTarget<Bitmap>(target) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // ImageViewTarget.onResourceReady calls setResource with the bitmap, and Glide
                // also calls it with null when a load starts, fails or is cleared. The guard skips
                // null and recycled bitmaps, so setImageBitmap only gets a usable one here.
                if (resource != null && !resource.isRecycled())
                    target.setImageBitmap(resource);
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // super routes the bitmap through setResource, so the view already shows it before
                // the listener runs; the bitmap is then set once more below.
                super.onResourceReady(resource, transition);
                if (onRefreshListen != null) {
                    onRefreshListen.onImageRefreshListen(resource);
                }
                if (resource != null && !resource.isRecycled())
                    target.setImageBitmap(resource);
            }
        });
    }

    /**
     * Resource-id form of the method above. It has the same early returns and target behaviour,
     * but the id goes straight to load with no prefix handling.
     */
    public static void into(ImageView imageView, int res, GlideOptions options, final onRefreshListen onRefreshListen) {
        if (imageView == null) return;
        if (imageView.getContext() == null) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();
        GlideApp.with(target.getContext()).asBitmap().load(res).apply(options).into(new ImageViewTarget<Bitmap>(target) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (resource != null && !resource.isRecycled())
                    target.setImageBitmap(resource);
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                if (onRefreshListen != null) {
                    onRefreshListen.onImageRefreshListen(resource);
                }
                if (resource != null && !resource.isRecycled())
                    target.setImageBitmap(resource);
            }
        });
    }


    /**
     * Fragment entry point for string sources. get(fragment) stops the load once the fragment has
     * no activity or, on API 17 and up, its activity is destroyed. A null imageUrl or a null
     * ivChan also returns early before startFragmentImage runs.
     */
    public static void into(Fragment fragment, String imageUrl, int place, int errorId, ImageView ivChan, final onRefreshListen onRefreshListen) {
        if (!get(fragment)) {
            return;
        }
        if (imageUrl == null) return;


        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(ivChan);
        final ImageView target = imageViewWeakReference.get();


        // target is null only when ivChan was passed as null.
        if (target != null) {
            startFragmentImage(fragment, imageUrl, place, errorId, target, onRefreshListen);
        }
    }


    /**
     * Builds one bitmap request bound to the fragment's lifecycle and, for each source prefix,
     * loads it with centerCrop, disk caching of the transformed resource and no memory cache.
     * place and errorId are applied only when non-zero, since 0 is never a valid resource id. Only
     * the final URL branch forwards the bitmap to onRefreshListen and logs its size; the prefixed
     * branches only show it.
     */
    private static void startFragmentImage(final Fragment fragment, final String imageUrl, final int place, final int errorId, final ImageView ivChan, final onRefreshListen onRefreshListen) {
        GlideRequest glideRequest = GlideApp.with(fragment).asBitmap();

        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).centerCrop();
        if (place != 0) {
            requestOptions.placeholder(place);
        }
        if (errorId != 0) {
            requestOptions.error(errorId);
        }

        if (imageUrl.startsWith("drawable/")) {

            // The resource id is resolved through the ImageView's context rather than the
            // fragment; an unknown name yields 0.
            glideRequest.load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));
            // GlideRequest setters such as placeholder and error change glideRequest itself, which
            // is why their return values can be dropped.
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }

            // DiskCacheStrategy.RESOURCE stores the decoded, center-cropped bitmap rather than the
            // source data, and skipMemoryCache(true) makes each call read from disk or decode
            // again.
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });
        } else if (imageUrl.startsWith("raw/")) {
            glideRequest.load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });

        } else if (imageUrl.startsWith("assets/")) {
            try {
                // AssetManager.open returns a stream for the asset named after "assets/", and
                // Glide decodes that stream. If the asset is missing, the IOException goes to the
                // catch before into is reached, so no request starts and neither placeholder nor
                // error image is shown.
                glideRequest.load(ivChan.getContext().getAssets().open((imageUrl.substring("assets/".length()))));
                if (place != 0) {
                    glideRequest.placeholder(place);
                }
                if (errorId != 0) {
                    glideRequest.error(errorId);
                }
                glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null && !resource.isRecycled())
                            ivChan.setImageBitmap(resource);
                    }

                });

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (imageUrl.startsWith("diyicon/")) {


            // Same DiyIconDir substitution as in the ImageView overload.
            glideRequest.load(imageUrl.replace("diyicon/", FileManager.DiyIconDir));
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });


        } else {


            // Unlike the ImageView overload, this URL branch loads imageUrl as given, without
            // UrlParse.Parse.
            glideRequest.load(imageUrl);
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                    .into(new ImageViewTarget<Bitmap>(ivChan) {
                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (resource != null && !resource.isRecycled())
                                ivChan.setImageBitmap(resource);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Order here: super shows the bitmap through setResource, the listener
                            // then receives it, and finally it is logged with its byte count and
                            // set on the view again.
                            super.onResourceReady(resource, transition);
                            if (onRefreshListen != null) {
                                onRefreshListen.onImageRefreshListen(resource);
                            }
                            if (resource != null && !resource.isRecycled()) {
                                Log.d(TAG, "setResource(Fragment) called with: resource = [" + resource.getByteCount() + "]\n[imageUrl]-----" + imageUrl);
                                ivChan.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }


    /**
     * Activity entry point with the same shape as the Fragment one. The host check uses
     * get(Context), which only detects a destroyed activity when called on the main thread.
     */
    public static void into(Activity activity, String imageUrl, int place, int errorId, ImageView ivChan, final onRefreshListen onRefreshListen) {


        if (!get(activity)) {
            return;
        }
        if (imageUrl == null) return;

        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(ivChan);
        final ImageView target = imageViewWeakReference.get();


        if (target != null) {
            startActivityImage(activity, imageUrl, place, errorId, target, onRefreshListen);
        }
    }


    /**
     * Mirrors startFragmentImage but scopes the request to the activity. In behaviour it differs
     * only in the URL branch, which uses centerInside instead of centerCrop.
     */
    private static void startActivityImage(final Activity mContext, final String imageUrl, int place, int errorId, final ImageView ivChan, final onRefreshListen onRefreshListen) {

        // Glide.with(Activity) ties the request to the activity's lifecycle, so it is paused and
        // cleared along with that activity.
        GlideRequest glideRequest = GlideApp.with(mContext).asBitmap();

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).centerCrop();
        if (place != 0) {
            requestOptions.placeholder(place);
        }
        if (errorId != 0) {
            requestOptions.error(errorId);
        }


        if (imageUrl.startsWith("drawable/")) {

            glideRequest.load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });
        } else if (imageUrl.startsWith("raw/")) {
            glideRequest.load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });

        } else if (imageUrl.startsWith("assets/")) {
            try {
                // Same asset-stream path as the Fragment version; a missing asset ends in the
                // catch with nothing loaded.
                glideRequest.load(ivChan.getContext().getAssets().open((imageUrl.substring("assets/".length()))));
                if (place != 0) {
                    glideRequest.placeholder(place);
                }
                if (errorId != 0) {
                    glideRequest.error(errorId);
                }
                glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null && !resource.isRecycled())
                            ivChan.setImageBitmap(resource);
                    }

                });

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (imageUrl.startsWith("diyicon/")) {


            glideRequest.load(imageUrl.replace("diyicon/", FileManager.DiyIconDir));
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

            });


        } else {


            glideRequest.load(imageUrl);
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            // centerInside scales a remote image down to fit inside the view's bounds without
            // cropping, whereas the other branches fill the bounds and crop the overflow.
            glideRequest.centerInside().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }

                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    if (onRefreshListen != null) {
                        onRefreshListen.onImageRefreshListen(resource);
                    }
                    if (resource != null && !resource.isRecycled()) {
                        Log.d(TAG, "setResource(Fragment) called with: resource = [" + resource.getByteCount() + "]\n[imageUrl]-----" + imageUrl);
                        ivChan.setImageBitmap(resource);
                    }
                }
            });
        }
    }


    /**
     * Context-scoped loader behind into(Context, String, ...). Unlike the Fragment and Activity
     * paths, it uses the plain Glide RequestManager and puts placeholder, error and
     * transformations into one RequestOptions that every branch applies. Only the URL branch
     * reports to onRefreshListen.
     */
    private static void startImage(Context mContext, final String imageUrl, final int place, final int errorId, final ImageView ivChan, final onRefreshListen onRefreshListen) {
        RequestManager requestManager = Glide.with(mContext);
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).centerCrop().circleCrop().centerInside();
        // placeholder and error change this new RequestOptions itself, so the later apply calls
        // carry them.
        if (place != 0) {
            requestOptions.placeholder(place);
        }
        if (errorId != 0) {
            requestOptions.error(errorId);
        }
        if (imageUrl.startsWith("drawable/")) {
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));

            requestBuilder.apply(requestOptions).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }


            });
        } else if (imageUrl.startsWith("raw/")) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap().load(ivChan.getContext().getResources().getIdentifier(ivChan.getContext().getPackageName() + ":" + imageUrl, null, null));

            requestBuilder.apply(requestOptions).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);
                }


            });


        } else if (imageUrl.startsWith("assets/")) {
            // filename is the path relative to the assets folder, e.g. "icons/a.png" for
            // "assets/icons/a.png".
            String filename = imageUrl.substring("assets/".length());
            try {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap().load(ivChan.getContext().getAssets().open(filename));

                requestBuilder.apply(requestOptions).into(new ImageViewTarget<Bitmap>(ivChan) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null && !resource.isRecycled())
                            ivChan.setImageBitmap(resource);
                    }


                });


            } catch (IOException e) {
                e.printStackTrace();
            }


        } else if (imageUrl.startsWith("diyicon/")) {
            String iconfile = imageUrl.replace("diyicon/", FileManager.DiyIconDir);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap().load(iconfile);
            requestBuilder.apply(requestOptions).into(new ImageViewTarget<Bitmap>(ivChan) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (resource != null && !resource.isRecycled())
                        ivChan.setImageBitmap(resource);

                }

            });
        } else {


            requestManager.asBitmap().load(imageUrl).apply(requestOptions).into(new ImageViewTarget<Bitmap>(ivChan) {

                @Override
                protected void setResource(@Nullable Bitmap resource) {

                }

                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    if (onRefreshListen != null) {
                        onRefreshListen.onImageRefreshListen(resource);
                    }
                    if (resource != null && !resource.isRecycled()) {
                        Log.d(TAG, "setResource(mContext) called with: resource = [" + resource.getByteCount() + "]\n[imageUrl]-----" + imageUrl);
                        ivChan.setImageBitmap(resource);
                    }
                }
            });
        }
    }


    /**
     * Context entry point for string sources. It checks the context with get, drops null strings
     * and null views, then hands off to startImage.
     */
    public static void into(Context mContext, String imageUrl, int place, int errorId, ImageView ivChan, final onRefreshListen onRefreshListen) {

        if (!get(mContext)) {
            return;
        }
        if (imageUrl == null) return;

        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(ivChan);
        final ImageView target = imageViewWeakReference.get();


        if (target != null) {
            startImage(mContext, imageUrl, place, errorId, target, onRefreshListen);
        }
    }


    /**
     * Loads a resource id as a bitmap scoped to mContext. With a listener, every setResource call
     * goes to the listener, including the null ones Glide makes on start, failure and clear, and
     * the view is left for the caller to update. Without a listener, usable bitmaps are shown
     * directly.
     */
    public static void into(Context mContext, int res, int place, int errorId, final ImageView imageView, final onRefreshListen onRefreshListen) {

        if (!get(mContext)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();


        if (target != null) {
            GlideRequest<Bitmap> glideRequest = GlideApp
                    .with(mContext)
                    .asBitmap();

            // The return value is dropped because these settings, like placeholder and error
            // below, change glideRequest itself and are kept when load is called afterwards.
            glideRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true);

            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }

            glideRequest.load(res).into(new ImageViewTarget<Bitmap>(target) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (onRefreshListen != null) {
                        onRefreshListen.onImageRefreshListen(resource);
                    } else {
                        if (resource != null && !resource.isRecycled()) {
                            Log.d(TAG, "setResource() called with: resource = [" + resource.getWidth() + "-----" + resource.getHeight() + "]");
                            imageView.setImageBitmap(resource);
                        }
                    }

                }
            });
        }
    }

    /**
     * Drawable (not bitmap) load of a resource id, tied to the activity. placeholder and error are
     * set unconditionally, so an id of 0 gives no drawable for that state. setResource passes on
     * whatever Glide gives, so the view's image is set to null on start, failure and clear just
     * before any placeholder or error drawable is applied.
     */
    public static void into(Activity activity, int res, int place, int errorId, final ImageView imageView, final onRefreshListen onRefreshListen) {
        if (!get(activity)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();


        if (target != null) {
            GlideApp
                    .with(activity)
                    .load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).placeholder(place).error(errorId).into(new ImageViewTarget<Drawable>(target) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    imageView.setImageDrawable(resource);
                }
            });
        }
    }

    /**
     * Fragment-scoped bitmap load of a resource id with centerCrop. Unlike the Context version,
     * the listener gets each setResource call, null included, and the view is still updated with
     * any usable bitmap.
     */
    public static void into(Fragment fragment, int res, int place, int errorId, final ImageView imageView, final onRefreshListen onRefreshListen) {
        if (!get(fragment)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            GlideRequest<Bitmap> glideRequest = GlideApp
                    .with(fragment)
                    .asBitmap()
                    .load(res);

            glideRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).centerCrop();
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.into(new ImageViewTarget<Bitmap>(target) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (onRefreshListen != null) {
                        onRefreshListen.onImageRefreshListen(resource);
                    }
                    if (resource != null && !resource.isRecycled())
                        imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Same as the overload above but without a listener and without centerCrop. Because the
     * request goes to a custom target, Glide adds no transformation based on the view's scale
     * type.
     */
    public static void into(Fragment fragment, int res, int place, int errorId, final ImageView imageView) {
        if (!get(fragment)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            GlideRequest<Bitmap> glideRequest = GlideApp
                    .with(fragment)
                    .asBitmap()
                    .load(res);

            glideRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true);
            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }
            glideRequest.into(new ImageViewTarget<Bitmap>(target) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {

                    if (resource != null && !resource.isRecycled())
                        imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Plays an animated GIF resource in imageView, scoped to the context. into(ImageView) lets
     * Glide build the view target itself and choose a transformation from the view's scale type.
     */
    public static void intoGif(Context context, int res, ImageView imageView) {
        if (!get(context)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            GlideApp
                    .with(context)
                    .asGif()
                    .load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                    .into(target);
        }
    }

    /**
     * Activity-scoped copy of the GIF loader; get(Context) returns false for a destroyed activity
     * on API 17 and up, but only when called on the main thread.
     */
    public static void intoGif(Activity activity, int res, ImageView imageView) {
        if (!get(activity)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            GlideApp
                    .with(activity)
                    .asGif()
                    .load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                    .into(target);
        }
    }

    /**
     * Fragment-scoped copy; the request follows the fragment's lifecycle, and get(Fragment) stops
     * it when the fragment has lost its activity.
     */
    public static void intoGif(Fragment fragment, int res, ImageView imageView) {
        if (!get(fragment)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            GlideApp
                    .with(fragment)
                    .asGif()
                    .load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                    .into(target);
        }
    }

    /**
     * Loads url as a Drawable, applies circleCrop and then transform(transformation) to the
     * request, and sets the result as the view's background rather than its image content. This
     * variant leaves Glide's memory and disk cache settings at their defaults.
     */
    public static void intobitmapTransform(Context mContext, String url, int place, int errorId, Transformation transformation, final ImageView imageView) {

        if (!get(mContext)) {
            return;
        }
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();

        if (target != null) {
            // load(url) without asBitmap produces a Drawable request, which is why the target
            // below is an ImageViewTarget<Drawable>.
            GlideRequest<Drawable> glideRequest = GlideApp
                    .with(mContext)
                    .load(url).circleCrop().transform(transformation);

            if (place != 0) {
                glideRequest.placeholder(place);
            }
            if (errorId != 0) {
                glideRequest.error(errorId);
            }

            glideRequest.into(new ImageViewTarget<Drawable>(target) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    // setBackground runs on every setResource, so the background is also set to
                    // null when Glide starts, fails or clears the load.
                    imageView.setBackground(resource);
                }
            });
        }
    }

    /**
     * Resource-id counterpart that hands the finished request to into(imageView). The image
     * therefore goes into the view's content through the target Glide builds, not into its
     * background.
     */
    public static void intobitmapTransform(Context mContext, int res, int place, int errorId, Transformation transformation, final ImageView imageView) {
        if (!get(mContext)) {
            return;
        }
        GlideRequest<Drawable> glideRequest = GlideApp
                .with(mContext)
                .load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)
                .centerCrop()
                .transform(transformation);

        if (place != 0) {
            glideRequest.placeholder(place);
        }
        if (errorId != 0) {
            glideRequest.error(errorId);
        }
        glideRequest.into(imageView);

    }

    /**
     * Loads url as a center-cropped bitmap without any view. The SimpleTarget asks for the
     * original size and forwards only a non-null, non-recycled bitmap to onRefreshListen, so the
     * caller decides where it goes.
     */
    public static void intoRemoteView(Context mContext, String url, final onRefreshListen onRefreshListen) {
        if (!get(mContext)) {
            return;
        }
        GlideApp
                .with(mContext)
                .asBitmap()
                .load(url).centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null && !resource.isRecycled()) {
                            if (onRefreshListen != null) {
                                onRefreshListen.onImageRefreshListen(resource);
                            }
                        }

                    }
                });

    }

    /**
     * Downloads the whole resource at URLName synchronously and returns the MD5 of its bytes as
     * text from MD5Util.bufferToHex. It opens a network stream on the calling thread, so it must
     * run off the Android main thread. A malformed URL, a read failure or a missing MD5 algorithm
     * prints the stack trace and returns the empty string it started with.
     */
    public static String getMD5(String URLName) {

        String name = "";
        URL url;
        try {
            url = new URL(URLName);
            InputStream bis = new BufferedInputStream(url.openStream());
            try {
                // Reads in 1024-byte chunks and feeds the digest only the len bytes actually read;
                // read returns -1 at end of stream, which ends the loop.
                byte[] bytes = new byte[1024];
                int len = 0;
                MessageDigest messagedigest = null;
                messagedigest = MessageDigest.getInstance("MD5");
                while ((len = bis.read(bytes)) > 0) {
                    messagedigest.update(bytes, 0, len);
                }
                name = MD5Util.bufferToHex(messagedigest.digest());
            } finally {
                // Closes the stream whether or not hashing succeeded. An exception from close is
                // caught below like a read error, though name may already hold the hash by then.
                bis.close();
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "getMD5: " + name);

        return name;

    }

    /**
     * Loads a resource id as a Drawable and sets it as the background of any View, not only an
     * ImageView. The view is touched only when a non-null drawable arrives, so a failed load
     * leaves the old background in place.
     */
    public static void into(Activity activity, int res, final View view) {
        if (!get(activity)) {
            return;
        }
        GlideApp.with(activity).load(res).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (view != null && resource != null) {
                    view.setBackground(resource);
                }
            }
        });
    }


    /**
     * Decides whether a load may start for context. Null is rejected. On the main thread, a
     * FragmentActivity or other Activity that reports isDestroyed is rejected, since Glide refuses
     * to start loads for destroyed activities. Application contexts, non-activity contexts, API
     * levels below 17 and calls from background threads all pass. For example, a destroyed
     * Activity checked on the main thread on API 21 gives false, while the same check from a
     * worker thread gives true.
     */
    private static boolean get(Context context) {
        if (context == null) {
            return false;
        }
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            // FragmentActivity is tested first because it is also an Activity; the else branch
            // handles other Activity subclasses, and only from API 11.
            if (context instanceof FragmentActivity) {
                if (!Util.isOnBackgroundThread()) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    // isDestroyed exists only from API 17, so on older versions a destroyed
                    // activity cannot be detected here and the check passes.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentActivity.isDestroyed()) {
                        return false;
                    }
                }
            } else if (context instanceof Activity && !Util.isOnBackgroundThread()
                    && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Activity activity = (Activity) context;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Host check for android.app.Fragment: false when the fragment is null, has no activity or the
     * activity has no application context, and from API 17 also false once the activity is
     * destroyed; below API 17 it returns true in all other cases.
     */
    private static boolean get(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().getApplicationContext() == null) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !fragment.getActivity().isDestroyed();
        }

        return true;
    }


    /**
     * The same checks for the support-library Fragment; unlike the other get overloads, this one
     * is not static.
     */
    private boolean get(android.support.v4.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().getApplicationContext() == null) {
            return false;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !fragment.getActivity().isDestroyed();
        }

        return true;
    }

    /**
     * Activity-scoped resource-id load with centerCrop, using the target Glide builds for the
     * view. The placeholder and error ids are passed as given, so 0 yields no drawable for that
     * state.
     */
    public static void into(Activity activity, int res, int place, int errorId, final ImageView imageView) {
        if (!get(activity)) {
            return;
        }

        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        final ImageView target = imageViewWeakReference.get();


        if (target != null) {
            GlideApp
                    .with(activity)
                    .load(res).diskCacheStrategy(DiskCacheStrategy
                    .RESOURCE).skipMemoryCache(true).placeholder(place).centerCrop().error(errorId).into(target);
        }
    }


    /**
     * glide 4 下用于获取，图片缓存的 路径
     */
    private static void into(Context context, String url, ImageView img) {


        // execute runs the task on AsyncTask's shared serial executor, so a slow download delays
        // any other task started the same way.
        new getImageCacheAsyncTask(context, img).execute(url);
    }


    /**
     * Fetches the file Glide keeps for an image URL on a background thread, then decodes it and
     * shows it in img on the main thread. It holds strong references to context and img until it
     * finishes.
     */
    private static class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

        private final Context context;
        private ImageView img;

        public getImageCacheAsyncTask(Context context, ImageView img) {
            this.context = context;
            this.img = img;
        }

        @Override
        protected File doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String imgUrl = params[0];
            try {
                // downloadOnly at SIZE_ORIGINAL fetches the source data into Glide's disk cache,
                // and the future yields that cached file. future.get blocks, which works only
                // because doInBackground runs off the main thread. Any failure, including
                // interruption, returns null.
                FutureTarget<File> future = Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL);
                return future.get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // onPostExecute runs on the main thread; a null result from a failed download leaves
            // the view unchanged.
            if (result != null) {
                //result就是 图片下载完成后 的保存路径，可以对其进行处理
                String path = result.getPath();
                Log.e("path", path);
                // decodeFile reads the full-size image with no downsampling and returns null if
                // the file cannot be decoded; that null is passed straight to setImageBitmap.
                Bitmap bmp = BitmapFactory.decodeFile(path);
                img.setImageBitmap(bmp);
            }

        }

    }

}
