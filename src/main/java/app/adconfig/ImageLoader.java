/*
 * Wraps the Universal Image Loader singleton. initImageLoader must run first: it configures a
 * three-thread pool, a 10 MB disk cache with MD5-hashed file names and one cached size per image
 * in memory, and it builds the shared default display options. Every display method funnels into
 * displayImage, passing either those defaults or options from the caller, together with a
 * placeholder resource.
 */
package app.adconfig;

import android.content.Context;
import android.widget.ImageView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.util.StringUtils;

public class ImageLoader {
    /**
     * Stays null until initImageLoader runs; displayImageDefault and displayImageWithPlaceholder
     * pass it through as is.
     */
    private static com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private static final int THREAD_COUNT = 3;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;


    public static void displayImageDefault(String uri,ImageView imageView){
        displayImage(uri,imageView,imageOptions, R.drawable.ic_default_logo_small);
    }

    public static void displayImageWithPlaceholder(String uri,ImageView imageView,int placehoderImage){
        displayImage(uri,imageView,imageOptions,placehoderImage);
    }

    public static void displayImageWithOptions(String uri,ImageView imageView,com.nostra13.universalimageloader.core.DisplayImageOptions options){
        displayImage(uri,imageView,options,R.drawable.ic_default_logo_small);
    }

    public static void displayImage(String uri, ImageView imageView, com.nostra13.universalimageloader.core.DisplayImageOptions options,int placeholder){
        if (null == imageView) {
            return;
        }

        // With an empty uri, as StringUtils.isEmpty judges it, the placeholder resource is shown
        // and the loader is not called. With a non-empty uri the placeholder argument is not used;
        // loading and failure images come from the options, and any exception from the loader is
        // swallowed.
        if(!StringUtils.isEmpty(uri)){
            try {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
            } catch (Exception e) {}
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    public static void initImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_COUNT)
                .threadPriority(3)
                .diskCacheSize(DISK_CACHE_SIZE)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

        // The default options show the small default logo while loading and on failure, and cache
        // images both in memory and on disk.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_logo_small)
                .showImageOnFail(R.drawable.ic_default_logo_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
