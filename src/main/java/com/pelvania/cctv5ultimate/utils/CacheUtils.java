/*
 * Sets up and manages the app's disk caches under the root folder given by
 * SDCardUtils.getDiskCacheDir, which holds subfolders for camera, webview, network image and JSON
 * data. init creates the folders and configures Universal Image Loader and Glide, and it must run
 * before clearAll, which uses the ImageLoader singleton that init configures. The JSON folder
 * backs a small file store: add gzips a string into a named file, read unzips it back and delete
 * removes it. getCacheSize reports the stored data together with SelvezoHttp's own cache, and
 * clearAll empties the image and JSON data.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.pelvania.cctv5ultimate.R;
import com.selvezo.network.SelvezoHttp;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 缓存管理类，可外部调用CacheUtils.init，自动执行缓存目录已经创建及命令的执行顺序
 */

public class CacheUtils {
    public static final String TAG = CacheUtils.class.getSimpleName();
    /**
     * Every path below is built by plain concatenation, so each resolves as a subfolder only if
     * this root ends with a separator; all of them are fixed once, when the class loads.
     */
    public static final String APP_ROOT_PATH = SDCardUtils.getDiskCacheDir();
    public static final String CACHE_CAMERA_PATH = APP_ROOT_PATH + "camera/";
    public static final String CACHE_WEBVIEW_PATH = APP_ROOT_PATH + "webview/";
    public static final String CACHE_NETWORK_IMAGE_PATH = APP_ROOT_PATH + "image/";
    public static final String CACHE_JSON_PATH = APP_ROOT_PATH + "json/";

    /**
     * createDirs runs before imageConfig, which points the image disk cache at the image folder.
     * The camera folder is created only here and not in createDirs.
     */
    public static void init(Context context) {
        createDirs();
        imageConfig(context);
        FileUtils.createDir(CACHE_CAMERA_PATH);
    }

    public static void createDirs() {
        FileUtils.createDir(CACHE_JSON_PATH);
        FileUtils.createDir(CACHE_NETWORK_IMAGE_PATH);
        FileUtils.createDir(CACHE_WEBVIEW_PATH);
    }

    /**
     * The string is gzipped before it is written, so files in the JSON folder hold compressed data
     * that read turns back into text; append is passed straight to FileUtils.writerFile. Any
     * exception is logged together with the file name and the full content, and the method returns
     * false.
     */
    public static boolean add(String fileName, String cache, boolean append) {
        try {
            FileUtils.writerFile(CACHE_JSON_PATH, fileName, GZIPUtils.gzip(cache), append);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "添加缓存失败：fileName=" + fileName + "|content=" + cache, e);
            return false;
        }

    }


    public static void delete(String fileName) {
        FileUtils.delFile(CACHE_JSON_PATH + fileName);

    }

    /**
     * Returns null on any failure, such as a missing file or content that does not unzip, so
     * callers should treat null as a cache miss.
     */
    public static String read(String fileName) {
        try {
            return GZIPUtils.gunzip(FileUtils.readFileByLines(CACHE_JSON_PATH + java.io.File.separator + fileName));

        } catch (Exception e) {
            LogUtils.e(TAG, "读取缓存异常：", e);

        }
        return null;
    }

    public static String getCacheSize() {
        // Adds the size FileUtils reports for the whole root folder, which includes the camera and
        // webview folders, to SelvezoHttp's cache size, then divides by 1024 before formatting
        // with SizeConverter.KBTrim; for example, 3,145,728 becomes 3072.0.
        float cacheSize = (float) FileUtils.getDirSize(new File(APP_ROOT_PATH)) + SelvezoHttp.getCacheSize();

        return SizeConverter.KBTrim.convert(cacheSize / 1024);

    }

    /**
     * Clears Universal Image Loader's memory and disk caches first, then deletes the JSON and
     * image folders. The camera and webview folders stay, and the deleted folders are not
     * recreated here. Any exception is logged and the method returns false.
     */
    public static boolean clearAll() {
        try {
            //ImageLoader清除内存缓存、磁盘缓存
            ImageLoader.getInstance().clearMemoryCache(); //清除内存中的缓存图片
            ImageLoader.getInstance().clearDiskCache(); //清除硬盘上的缓存-需要时间


            //清除本地化缓存、图片缓存

            FileUtils.delDir(CACHE_JSON_PATH);
            FileUtils.delDir(CACHE_NETWORK_IMAGE_PATH);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "清空所有缓存失败", e);
        }

        return false;
    }

    private static void imageConfig(Context context) {
        File cacheDir = new File(CACHE_NETWORK_IMAGE_PATH);


        // Universal Image Loader uses three download threads at lowered priority and LIFO
        // ordering, so the most recently requested images load first. Its memory cache holds
        // 10,485,760 bytes and drops the least often used bitmaps, keeping one size per image. The
        // disk cache in the image folder has no size limit and uses MD5-hashed file names. By
        // default the placeholder image is shown while loading, for an empty URI and on failure,
        // bitmaps are decoded as RGB_565 at 2 bytes per pixel, and each load waits 100 ms before
        // starting.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)

                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)) // 10M
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.cctv5_loading_image)
                        .showImageForEmptyUri(R.mipmap.cctv5_loading_image)
                        .showImageOnFail(R.mipmap.cctv5_loading_image)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .delayBeforeLoading(100)
                        .build())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000) {
                    // The downloader uses a 5 s connect timeout and a 30 s read timeout; the
                    // override changes only the URL before the stock network fetch.
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Pictures come from the server that the app's setting names.
                        return super.getStreamFromNetwork(SelvezoHttp.rewriteUrl(imageUri), extra);
                    }
                })
                .build();


        // Applies the configuration to the ImageLoader singleton. The Glide registration that
        // follows handles every GlideUrl stream fetch, passing the URL text through
        // SelvezoHttp.rewriteUrl before Glide's HttpUrlFetcher opens it.
        ImageLoader.getInstance().init(configuration);
        // Glide's pictures come from the same server.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return new HttpUrlFetcher(new GlideUrl(SelvezoHttp.rewriteUrl(model.toStringUrl())));
                    }
                };
            }

            // The factory holds no resources, so there is nothing to release.
            @Override
            public void teardown() {
            }
        });
    }
}
