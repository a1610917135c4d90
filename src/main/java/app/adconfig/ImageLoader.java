package app.adconfig;

import android.content.Context;
import android.widget.ImageView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.util.StringUtils;

public class ImageLoader {
    /**
     * Stays null until initImageLoader runs. The display calls before that pass null options.
     */
    private static d.c.a.b.f_2 imageOptions;
    private static final int THREAD_COUNT = 3;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;


    public static void displayImageDefault(String uri,ImageView imageView){
        displayImage(uri,imageView,imageOptions, R.drawable.ic_default_logo_small);
    }

    public static void displayImageWithPlaceholder(String uri,ImageView imageView,int placehoderImage){
        displayImage(uri,imageView,imageOptions,placehoderImage);
    }

    public static void displayImageWithOptions(String uri,ImageView imageView,d.c.a.b.f_2 options){
        displayImage(uri,imageView,options,R.drawable.ic_default_logo_small);
    }

    public static void displayImage(String uri, ImageView imageView, d.c.a.b.f_2 options,int placeholder){
        if (null == imageView) {
            return;
        }

        // A null or empty uri shows the placeholder instead. Any exception from loading is
        // dropped, and the view keeps its previous image.
        if(!StringUtils.isEmpty(uri)){
            try {
                d.c.a.b.g.l().h(uri, imageView, options);
            } catch (Exception e) {}
        }else{
            imageView.setImageResource(placeholder);
        }
    }

    public static void initImageLoader(Context context) {
        // Must run once before any display call, because it configures the shared loader instance.
        d.c.a.b.j config = new d.c.a.b.i(context)
                .O(THREAD_COUNT)
                .P(3)
                .J(DISK_CACHE_SIZE)
                .x()
                .B(new d.c.a.a.a.f.c_2())
                .v();
        d.c.a.b.g.l().p(config);

        imageOptions = new d.c.a.b.e_2()
                .F(R.drawable.ic_default_logo_small)
                .H(R.drawable.ic_default_logo_small)
                .r(true)
                .t(true)
                .p();
    }
}
