/*
 * Decodes images from chart data sources into bitmaps of a requested size and caches them in an
 * LRU cache keyed by source key and size. getBitmap checks heapCache first. On a miss it either
 * downsamples and scales a raster file or renders an EMF or WMF file through MetafileRenderer,
 * then stores the result. The static helpers read bounds and resolution without decoding pixels:
 * getBitmapOptions gives the pixel size and getImageDpi gives the JPEG density.
 */
package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapCache {

    public BitmapLruCache fixedCache;
    public BitmapLruCache heapCache;

    public BitmapCache(){
        // The capacity is in kilobytes, because BitmapLruCache sizes its entries in KB; 20480 is
        // 20 MB.
        fixedCache = new BitmapLruCache(20480);
        long maxMemory = (Debug.getNativeHeapSize() >> 10);
        if (maxMemory <= 0) {
            // A host that does not tell its native heap (the Robolectric host): the VM's heap.
            maxMemory = Runtime.getRuntime().maxMemory() >> 10;
        }
        // A quarter of the heap, still in KB. For example, a 256 MB heap is 262144 KB and gives a
        // 65536 KB cache.
        int size = (int) (maxMemory >> 2);
        heapCache = new BitmapLruCache(size);
    }

    public final Bitmap getBitmap(RenderProvider provider, ChartDataSource source, SequenceKey key, int scaleWidth, int scaleHeight){
        Bitmap bitmap = null;
        if(scaleWidth <= 0 || scaleHeight <= 0){
            return bitmap;
        }
        // One image asked for at two sizes gives two keys and two cached bitmaps.
        BitmapCacheKey cacheKey = new BitmapCacheKey();
        cacheKey.source = key;
        cacheKey.width = scaleWidth;
        cacheKey.height = scaleHeight;
        bitmap = heapCache.get(cacheKey);
        try {
            if (bitmap == null && scaleWidth > 0 && scaleHeight > 0) {
                switch (source.getData()) {
                    case BMP:
                    case GIF:
                    case JPG:
                    case PNG:
                    case UNKNOW:
                        BitmapFactory.Options opt;
                        // Raster images are decoded only from FileImage sources. Any other source
                        // leaves bitmap null, so nothing is cached.
                        if (FileImage.class.isInstance(source)) {
                            String path = ((FileImage) source).getFile().getAbsolutePath();
                            opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, opt);
                            if(opt.outHeight<=0||opt.outWidth<=0){
                                bitmap = null;
                            }else {
                                opt.inJustDecodeBounds = false;
                                opt.inSampleSize = 2;
                                // Raises the factor while both sides still exceed the target, then
                                // steps back one, or falls to 1 when even 2 fails. Example:
                                // 4000x3000 to 1000x700 stops at 4, because 1000 is not above
                                // 1000, and decodes with 3. An 800x600 image never enters the loop
                                // and decodes with 1.
                                while ((opt.outWidth / opt.inSampleSize) > scaleWidth
                                        && (opt.outHeight / opt.inSampleSize) > scaleHeight) {
                                    opt.inSampleSize++;
                                }
                                opt.inSampleSize--;
                                bitmap = BitmapFactory.decodeFile(path, opt);
                            }
                        }
                        if (bitmap != null) {
                            // The sampled bitmap is stretched to exactly the requested size,
                            // ignoring aspect ratio, and only this scaled copy is cached.
                            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
                            heapCache.put(cacheKey, bitmap);
                        }
                        break;

                    case EMF:
                    case WMF:
                        if (FileImage.class.isInstance(source)) {
                            // Metafiles are rendered straight at the requested size, so no extra
                            // scaling step follows.
                            bitmap = decodeBitmapFile(provider, ((FileImage) source).getFile().getAbsolutePath(), scaleWidth, scaleHeight);
                            if (bitmap != null) {
                                heapCache.put(cacheKey, bitmap);
                            }
                        }
                        break;

                    default:
                }
            }
        }catch (java.lang.OutOfMemoryError error){
            // Running out of memory is printed and swallowed. The method then returns the bitmap
            // as it stood at that point, without caching it.
            error.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns bounds only. EMF and WMF bounds come from MetafileRenderer and give null on IOException.
     * Any other format casts to FileImage, which fails for other sources.
     */
    public static BitmapFactory.Options getBitmapOptions(ChartDataSource source){
        BitmapFactory.Options opt = null;
        switch (source.getData()){
            case EMF:
            case WMF:
                try (InputStream inputStream = source.openStream()) {
                    opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    Rect rect = new MetafileRenderer(inputStream).getBounds();
                    // The pixel size is the width and height of the metafile's bounds rectangle.
                    opt.outWidth = rect.right - rect.left;
                    opt.outHeight = rect.bottom - rect.top;
                }catch (IOException io){
                    opt = null;
                }
                break;

            default:
                opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                opt.inDensity = 96;
                String path = ((FileImage)source).getFile().getAbsolutePath();
                BitmapFactory.decodeFile(path,
                        opt);
        }
        return opt;
    }

    public static int[] getImageDpi(ChartDataSource source){
        switch (source.getData()) {
            case JPG:
                try (InputStream inputStream = source.openStream()) {
                    // JFIF header: the density values follow the identifier
                    inputStream.skip(6);
                    // These four bytes spell the JFIF identifier; any other header content yields
                    // 72 by 72.
                    if (inputStream.read() == 0x4A && inputStream.read() == 0x46 && inputStream.read() == 0x49
                            && inputStream.read() == 0x46) {
                        // Skips the identifier's terminating zero, the two version bytes and the
                        // units byte. The units are not read, so the density is returned as
                        // stored.
                        inputStream.skip(4);
                        // A big-endian 16-bit value: the bytes 0x00 0x48 give 72 and 0x01 0x2C
                        // give 300.
                        int xd = (inputStream.read() << 8) | inputStream.read();
                        int yd = (inputStream.read() << 8) | inputStream.read();
                        inputStream.close();
                        // A zero density throws here, and the catch lets the method return the 96
                        // by 96 default.
                        Preconditions.checkArgument(xd > 0);
                        Preconditions.checkArgument(yd > 0);
                        return new int[]{xd, yd};
                    }else {
                        inputStream.close();
                        return new int[]{72, 72};
                    }
                }catch (Exception e){
                    // unreadable header: fall back to the default resolution
                }
                break;
            default:
        }
        // Any format other than JPEG, and any JPEG whose header fails to read, gets 96 by 96.
        return new int[]{96, 96};
    }

    /**
     * Renders a metafile at the given size. Any exception is logged and null is returned, which
     * getBitmap then leaves uncached.
     */
    private static Bitmap decodeBitmapFile(RenderProvider
                                                           provider, String filePath, int scaleWidth, int scaleHeight) {
        Bitmap bitmap = null;
        try (FileInputStream inputStream = new FileInputStream(new File(filePath))) {
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            MetafileRenderer decoder = new MetafileRenderer(inputStream);
            bitmap = decoder.render(scaleWidth, scaleHeight, new DecodeSettings(opt, provider.getDecodeContext()));
        }catch (Exception e){
            Logger.logError(null, e);
        }
        return bitmap;
    }
}
