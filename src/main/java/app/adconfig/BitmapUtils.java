/*
 * Decodes bitmaps from a file descriptor, a file path or a resource at a reduced size, in two
 * passes over one shared Options object. A bounds-only decode writes the source size into the
 * options, calculateInSampleSize picks a power-of-two divisor from that size, and a second decode
 * with the same options returns the smaller bitmap. getBitmapSize reports how many bytes a
 * drawable's bitmap uses.
 */
package app.adconfig;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import java.io.FileDescriptor;

public class BitmapUtils {
	
	/**
	 * 根据给定的宽和高进行拉伸计算出适合的options.inSampleSize
	 * @param options 已读取图片尺寸的options
	 * @param reqWidth 目标宽度
	 * @param reqHeight 目标高度
	 * @return 采样率
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
	
		// A source that fits the target in both dimensions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽度和目标宽度的比率
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
			
			// The pixel estimate divides the source area by inSampleSize once, and each extra
			// doubling halves it. Example, 4000x3000 into 400x300: the first loop goes 1, 2, 4, 8
			// and stops because 1500/8 = 187 is not above 300. The estimate is then 12,000,000/8 =
			// 1,500,000 against a cap of 240,000, so it doubles three more times and returns 64,
			// leaving 187,500.
			long totalPixels = width * height / inSampleSize; 
			
			// 让最终的大小小于reqWidth * reqHeight * 2
			final long maxDesiredPixels = reqWidth * reqHeight * 2;  
			
			// 如果依然太大，则试图增大inSampleSize到合适的大小  
			while (totalPixels > maxDesiredPixels) {
				inSampleSize *= 2;
				totalPixels /= 2;
			} 
		}
	
		return inSampleSize;
	}

	/** 从文件描述符采样解析Bitmap */
	public static Bitmap decodeSampledFd(FileDescriptor fd,
			int reqWidth, int reqHeight) {  
	  
	    // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds set, the decode allocates no pixels and only fills outWidth and
	    // outHeight.
	    options.inJustDecodeBounds = true;  
	    // When AdConfig.isSdkAtLeast11() is false, ARGB_4444 is requested, at 2 bytes per pixel
	    // instead of ARGB_8888's 4. The request carries into the second decode because the same
	    // options object is reused.
	    if(!AdConfig.isSdkAtLeast11())
	    	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	    
	    BitmapFactory.decodeFileDescriptor(fd,null, options);     
	      
	    // 调用上面定义的方法计算inSampleSize值  
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
	  
	    // 使用获取到的inSampleSize值再次解析图片  
	    options.inJustDecodeBounds = false;  
	    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
	    return bitmap;  
	}
	
	/**
	 * 从文件路径采样解析<br>
	 * <P>不用直接的decodeFile方法，是因为高清图会占用大量内存</p>
	 */
	public static Bitmap decodeSampledFile(String file,
			int reqWidth, int reqHeight) {  
	  
	    // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;  
	    // Same two-pass scheme as decodeSampledFd, reading from a path; decodeSampledResource
	    // below follows it for a resource id.
	    if(!AdConfig.isSdkAtLeast11())
	    	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	    
	    BitmapFactory.decodeFile(file,options);     
	      
	    // 调用上面定义的方法计算inSampleSize值  
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
	  
	    // 使用获取到的inSampleSize值再次解析图片  
	    options.inJustDecodeBounds = false;  
	    Bitmap bitmap = BitmapFactory.decodeFile(file, options);
	    return bitmap;  
	}
	  
	/** 从图片资源解析Bitmap */
	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth, int reqHeight) {  
	  
	    // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;  
	    if(!AdConfig.isSdkAtLeast11())
	    	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	    
	    BitmapFactory.decodeResource(res, resId, options);      
	      
	    // 调用上面定义的方法计算inSampleSize值  
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
	  
	    // 使用获取到的inSampleSize值再次解析图片  
	    options.inJustDecodeBounds = false;  
	    Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
	    return bitmap;  
	}
	
	/** 获取Bitmap的大小 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(BitmapDrawable value) {
    	final Bitmap bitmap = value.getBitmap();
        // getByteCount only exists from API 12. On older platforms the size is row bytes times
        // height, for example 100 rows of 400 bytes gives 40,000.
        if (AdConfig.isSdkAtLeast12()) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
