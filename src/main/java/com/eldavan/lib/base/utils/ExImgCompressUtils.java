/*
 * Compresses images by file size rather than dimensions: a bitmap is re-encoded into a cache
 * directory when its source file is at least sizeThreshold bytes. If the written file is still
 * larger than the threshold, a second pass decodes it again, bounded by the given size, and saves
 * it once more. One lazily created instance holds the context, threshold and cache directory, so
 * every caller shares them. Cache files are named by the MD5 of the source path plus its
 * modification time, and an existing file with that name is reused. clearCache empties the cache
 * directory on a background thread and removes MediaStore rows under that path.
 */
package com.eldavan.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.base.security.MD5;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 * 这里的压缩标准是文件大小
 */

public class ExImgCompressUtils {

    /**
     * Canonical class name, used as the suffix of the default cache directory name.
     */
    public static final String CLASS_NAME = ExImgCompressUtils.class.getCanonicalName();

    /**
     * Set only by init; clearCacheFiles dereferences it, so init must run before clearCache.
     */
    private Context context;

    /**
     * 用于指定图片压缩是否要小于该阈值
     */
    private int sizeThreshold = 80 * 1024;

    private ExImgCompressUtils() {

    }

    /**
     * Holder
     */
    private static class ImageLruHolder {
        /**
         * Created when ImageLruHolder is first loaded, which happens on the first getInstance
         * call, so the instance is built lazily and only once.
         */
        private static ExImgCompressUtils instance = new ExImgCompressUtils();
    }

    /**
     * 单例引用
     *
     * @return ExImgCompressUtils
     */
    public static ExImgCompressUtils getInstance() {
        return ImageLruHolder.instance;
    }


    /**
     * 初始化上下文和压缩阈值
     */
    public void init(Context context, int size) {
        // The instance is shared, so a later init replaces the context and threshold for every
        // caller. size is in bytes and is compared against File.length(); before init the default
        // is 80 * 1024 = 81920 bytes.
        this.context = context;
        this.sizeThreshold = size;
    }

    /**
     * 缓存目录
     */
    public String cacheDir = Environment.getExternalStorageDirectory() + "/Temp_" + CLASS_NAME + "/";


    /**
     * Changes where new cache files go and what clearCache deletes; files already written under
     * the old directory stay where they are.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 对图片文件的压缩
     * @param fileName 图片路径
     * @return 返回压缩后的文件
     */
    public File compressFile(@NonNull String fileName) {
        if (ExUtils.isEmpty(fileName)) {
            return null;
        }
        // The bitmap is decoded within about 800x800 via decodeBitmapDefault, while the original
        // file is passed on so saveBitmap can compare its size and build the cache key from it.
        Bitmap bt = decodeBitmapDefault(fileName);
        if (bt == null) {
            return null;
        }
        return compressBitmap(bt, new File(fileName));
    }

    /**
     * 对Bitmap的压缩
     * @param sourceBitmap 原始图片
     * @param file 图片文件
     * @return 返回压缩后的文件
     */
    public File compressBitmap(@NonNull Bitmap sourceBitmap, @NonNull File file) {
        // Passes the bitmap's own width and height as the sampling bound for the second pass.
        return compressBitmapToSize(sourceBitmap, file, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    /**
     * 对图片文件的有尺寸样本压缩
     *
     * @param sourceBitmap 原始图片
     * @param file         图片文件
     * @param wPhoneST     需要压缩大小的宽度
     * @param hPhoneST     需要压缩大小的高度
     * @return 返回压缩后的文件
     */
    public File compressBitmapToSize(@NonNull Bitmap sourceBitmap, @NonNull File file, float wPhoneST, float hPhoneST) {
        // First pass: writes the bitmap to a cache file, or returns the source file untouched when
        // it is already below sizeThreshold.
        File result = saveBitmap(sourceBitmap, file, false);
        // The labeled block is an early return: a null result, or one of at most sizeThreshold
        // bytes, is returned here, and only a larger file falls through to the second pass.
        holder:
        {
            if (result != null && result.length() > sizeThreshold) {
                break holder;
            }
            return result;
        }

        try {
            // Second pass: decodes the written file within wPhoneST x hPhoneST and saves it again.
            // The written file has its own path and modification time, so its MD5 key differs and
            // a separate cache file results. If decoding throws, the first-pass file is kept; a
            // null decode makes saveBitmap return null.
            result = saveBitmap(decodeSampledFile(result, wPhoneST, hPhoneST), result, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将bitmap保存到文件
     *
     * @param bm   Bitmap对象
     * @param file 图片文件
     * @return 返回文件的进一步压缩
     */
    public File saveBitmap(@NonNull Bitmap bm, @NonNull File file, boolean convertToWep) {
        // Null arguments return null.
        if (bm == null || file == null) {
            return null;
        }

        // A source under the threshold is returned as is, so nothing is written and convertToWep
        // has no effect; a file exactly at the threshold is still re-encoded, and a nonexistent
        // file (length 0) is returned unchanged.
        if (file.length() < sizeThreshold) {
            return file;
        }

        File f = null;
        FileOutputStream fos = null;
        try {
            ensureCacheDir();
            // Mixing the absolute path with the last-modified time means editing the source yields
            // a new cache name, while an unchanged source maps to the same one.
            String keyText = file.getAbsolutePath() + file.lastModified();
            String key = MD5.md5Hex(keyText);
            // A name without '.' gets no extension. The original extension is kept whatever
            // format is written.
            int dot = file.getName().lastIndexOf('.');
            String ext = dot >= 0 ? file.getName().substring(dot) : "";
            f = new File(cacheDir, key + ext);
            // A cache hit is returned without re-encoding, even if the bitmap passed now differs
            // from the one that produced the file.
            if (f.exists()) {
                return f;
            }

            // If ensureCacheDir returned early because storage is not mounted, or the directory
            // could not be made, opening the stream throws and the method ends with null.
            fos = new FileOutputStream(f);
            // Writes WEBP at quality 90 when requested, otherwise JPEG at quality 85; the flag
            // does not change the extension chosen above.
            if (convertToWep) {
                if (Build.VERSION.SDK_INT >= 14) {
                    bm.compress(Bitmap.CompressFormat.WEBP, 90, fos);
                }
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            }

            // The length is read for logging only after flush; finally closes the stream on every
            // path, and on the cache-hit return fos is still null, so nothing is closed.
            fos.flush();
            ExLogUtils.e("test ====> compressBitmap f.length = " + f.length());
            return f;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an I/O failure was caught.
        return null;
    }

    /**
     * Read stream from target file and create a bitmap form it.
     * This method will {@link IOException} just printStackTrace and return null.
     *
     * @param filePath file path
     * @return bitmap
     */
    public Bitmap decodeBitmapSafe(String filePath, float maxWidth, float maxHeight) {
        Bitmap bitmap = null;
        try {
            // Swallows IOException, so a missing or unreadable file yields null, just as an
            // undecodable one does.
            bitmap = decodeBitmap(filePath, maxWidth, maxHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Using default max res:800.
     *
     * @param filePath file path
     * @return bitmap
     */
    public Bitmap decodeBitmapDefault(String filePath) {
        // Uses 800 by 800 bounds, so decoding subsamples by the larger of the width and height
        // ratios.
        return decodeBitmapSafe(filePath, 800f, 800f);
    }


    /**
     * 根据图片路径解析
     * @param filePath 文件路径
     * @param width 宽度
     * @param height 高度
     * @return 返回
     * @throws IOException 抛出IO异常
     */
    public Bitmap decodeBitmap(String filePath, float width, float height) throws IOException {
        File file = new File(filePath);
        return decodeSampledFile(file, width, height);
    }

    /**
     * 实质压缩解析
     *
     * @param f      文件
     * @param width  宽
     * @param height 高
     * @return Bitmap对象
     * @throws IOException 抛出IO异常
     */
    public Bitmap decodeSampledFile(File f, float width, float height) throws IOException {
        // Two separate streams are opened because the bounds pass consumes the first one.
        BufferedInputStream ins1 = new BufferedInputStream(new FileInputStream(f));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(ins1, null, opts);
        ins1.close();

        int scale = 0;
        while ((opts.outWidth >> scale > width) || (opts.outHeight >> scale > height)) {
            scale++;
        }

        BufferedInputStream ins2 = new BufferedInputStream(new FileInputStream(f));
        // Example: a 3000x2000 image with an 800x800 bound gives ceil(3.75)=4 and ceil(2.5)=3, so
        // inSampleSize is 4. A 3000x600 image gives ratios of 4 and 1, so inSampleSize is also 4.
        int widthSample = (int) Math.ceil(opts.outWidth / width);
        int heightSample = (int) Math.ceil(opts.outHeight / height);
        // Sampling is set only when a side exceeds its bound; otherwise inSampleSize keeps its
        // default and the image decodes at full size.
        if (widthSample > 1 || heightSample > 1) {

            if (widthSample > heightSample) {
                opts.inSampleSize = widthSample;
            } else {
                opts.inSampleSize = heightSample;
            }
        }
        // Must be cleared before the real decode, or the second call would again return no bitmap.
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(ins2, null, opts);
        } finally {
            // Closed in finally so the stream is released even if decoding throws.
            ins2.close();
        }
    }

    /**
     * 清理图片压缩后产生的缓存文件
     */
    public void clearCache() {
        // Deletion and MediaStore updates run on ExThread's executor, so clearCache returns before
        // the files are gone.
        ExThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                clearCacheFiles();
            }
        });

    }

    /**
     * Ensure cache directory created
     *
     * @throws IOException input/output exception
     */
    private void ensureCacheDir() throws IOException {
        String sdStatus = Environment.getExternalStorageState();
        // When external storage is not mounted, the method returns without creating anything and
        // without throwing.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A plain file occupying the path is replaced by a directory.
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
    }

    /**
     * Called on a background thread by clearCache()
     */
    private void clearCacheFiles() {
        clearDirectory(new File(cacheDir));
        // Removes MediaStore image rows whose data path starts with cacheDir, then the matching
        // thumbnail rows, through a LIKE prefix match.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "  LIKE ?", new String[]{cacheDir + "%"});

        context.getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Thumbnails.DATA + "  LIKE ?", new String[]{cacheDir + "%"});
    }

    /**
     * 清空目录
     *
     * @param dir 文件目录
     */
    private void clearDirectory(File dir) {
        // Empties dir but keeps dir itself; a path that is a plain file is deleted instead.
        if (dir != null && dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children == null || children.length == 0) {
                    return;
                }
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
            }
        }
    }

    /**
     * 递归删除目录下的文件或文件夹
     *
     * @param file 需要删除的文件或文件夹
     */
    private void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted depth-first, so each directory is already empty when its
                // own delete runs.
                File[] children = file.listFiles();
                if (children == null || children.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
                //在这里删除最后的空文件夹
                file.delete();
            }
        }
    }

}
