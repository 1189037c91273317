/*
 * Static helpers for Android file work: free and total space of the app's internal files directory
 * and of primary external storage through StatFs, copying, reading and writing files, measuring
 * and formatting sizes, and deleting single files or whole trees, optionally by age. The app
 * Context comes from ExAppUtils and is used for the internal files directory, assets and private
 * files. Most methods catch their own exceptions, print the stack trace and fall back to null, 0,
 * false or doing nothing, so callers see a failure only through that fallback value. Streams are
 * released through closeQuietly in finally blocks. getFileSize and getFormattedFileSize share the
 * same measuring step, choosing getDirectorySize or getFileLength and then passing the byte count
 * to convertFileSize or formatFileSize.
 */
package com.eldavan.lib.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Holds only static members; the private constructor throws, so even reflective instantiation
 * fails.
 */
public class ExFileUtils
{

    public final static String CHARSET_NAME = "UTF-8";
    /**
     * Unit codes accepted by convertFileSize; because they are private, outside callers must pass
     * the literal values 1 to 4.
     */
    private final static int UNIT_BYTE = 0x01;
    private final static int UNIT_KB = 0x02;
    private final static int UNIT_MB = 0x03;
    private final static int UNIT_GB = 0x04;

    /**
     * Throwing here rather than leaving the body empty also blocks creation through reflection.
     */
    private ExFileUtils()                          /* cannot be instantiated */
    {
        throw new UnsupportedOperationException("You shouldn't instantiate this!!!");
    }

    private static Context getAppContext()
    {
        return ExAppUtils.getContext();
    }

    /**
     * 返回指定路径所在存储的可用空间，单位是byte
     */

    private static long getAvailableBytes(String path)
    {
        // The byte count is the number of available blocks times the block size of the file system
        // that holds the path.
        StatFs stat = new StatFs(path);
        // The long getters exist only on newer API levels, hence the version check; on older
        // levels the int block count is cast to long before multiplying, so for example 2,000,000
        // blocks of 4096 bytes gives 8,192,000,000 instead of wrapping past the int range.
        return (Build.VERSION.SDK_INT > 17) ? stat.getAvailableBlocksLong() * stat.getBlockSizeLong() :
                (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    private static long getTotalBytes(String path)
    {
        StatFs stat = new StatFs(path);
        // Same version split as getAvailableBytes, but it counts every block rather than only the
        // available ones.
        return (Build.VERSION.SDK_INT > 17) ? stat.getBlockCountLong() * stat.getBlockSizeLong() :
                (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getExternalAvailableSize()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))           // 如果外部存储被用作 USB 存储设备时返回FALSE
        {
            // Reached only while the external storage state is mounted; any other state, for
            // example shared or removed, makes the method return 0.
            return getAvailableBytes(Environment.getExternalStorageDirectory().toString());
        }
        return 0L;
    }

    public static long getInternalAvailableSize()
    {
        // Measures the partition that holds the app's private files directory, so the answer
        // depends on the app Context being available from ExAppUtils.
        return getAvailableBytes(getAppContext().getFilesDir().getAbsolutePath());
    }

    public static long getExternalTotalSize()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))           // 如果外部存储被用作 USB 存储设备时返回FALSE
        {
            return getTotalBytes(Environment.getExternalStorageDirectory().toString());
        }
        return 0L;
    }

    public static long getInternalTotalSize()
    {
        return getTotalBytes(getAppContext().getFilesDir().getAbsolutePath());
    }

    /**
     * 文件复制、读写、删除、校验、属性查询等-----------------------------------------------------------------------------------
     */

    /**
     * 把文件写入手机内存(没有则创建)
     *
     * @param content  要写入内容的字节数组
     * @param filePath 文件存放路径
     * @param fileName 文件名称
     */
    public static boolean writeBytesIfAbsent(byte[] content, String filePath, String fileName)
    {
        // Stays true when the file already exists, because that case skips the write; a caller
        // cannot tell whether new bytes were written or not.
        boolean flag = true; // 初始化返回值 true：正常保存文件，false：异常保存文件

        // Creates the directory and any missing parents; the result is ignored, so a failure here
        // shows up only when the file is created below.
        new File(filePath).mkdirs(); // 创建文件夹
        File saveFile = new File(filePath, fileName); // 根据路径和文件名新建文件
        ByteArrayInputStream inputBytes = new ByteArrayInputStream(content);
        if (!saveFile.exists())
        {
            // 如果文件不存在，就新建文件，然后把输入流赋值到文件里面去。
            FileOutputStream outputStream = null;
            try
            {
                saveFile.createNewFile(); // 创建新文件

                // Copies the in-memory bytes in 1024-byte chunks; for a 2500-byte array that is
                // three writes of 1024, 1024 and 452 bytes.
                outputStream = new FileOutputStream(saveFile);
                byte buff[] = new byte[1024];
                int len;
                while ((len = inputBytes.read(buff)) != -1)
                {
                    outputStream.write(buff, 0, len);
                }
                outputStream.flush();
            }
            catch (Exception e)
            {
                flag = false;
                e.printStackTrace();
            }
            finally
            {
                closeQuietly(inputBytes, outputStream);
            }
        }

        return flag;
    }

    /**
     * 复制文件
     *
     * @param copyPath 被拷贝文件的硬盘路径(e.z:D:\\item.java)
     * @param pastePath 拷贝到的硬盘路径(e.z:F:D:\\item.java)
     */
    public static void copyFile(File copyPath, File pastePath)
    {
        // A missing source or a null destination makes the call do nothing and report nothing,
        // since the method returns void.
        if (copyPath == null || !copyPath.exists() || pastePath == null)
        {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try
        {
            inputStream = new FileInputStream(copyPath);
            if (!pastePath.exists())
            {
                pastePath.createNewFile();
            }
            // Opening the stream without append mode truncates an existing destination, so the
            // copy replaces any earlier content.
            outputStream = new FileOutputStream(pastePath);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1)
            {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The output is closed before the input; each close is attempted even if the other
            // throws an IOException.
            closeQuietly(outputStream, inputStream);
        }
    }

    /**
     * 安静状态下关闭这些消耗资源了的流
     */

    public static void closeQuietly(Closeable... closeables)
    {
        // A null or empty argument list is allowed and does nothing.
        if (closeables == null || closeables.length <= 0)
        {
            return;
        }
        for (Closeable closeable : closeables)
        {
            // Null entries are skipped, which lets finally blocks pass streams that were never
            // opened.
            if (closeable == null)
            {
                continue;
            }
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFileContent(String filePath)
    {
        BufferedReader reader = null;
        String content = null;
        try
        {
            // FileReader decodes with the platform default charset, unlike readTextFile, which
            // always decodes as UTF-8.
            reader = new BufferedReader(new FileReader(filePath), 8192);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Each line gets a trailing newline, so a file whose last line has no newline
                // comes back with one added, and CRLF endings come back as plain LF.
                builder.append(line).append("\n");
            }
            content = builder.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            ExFileUtils.closeQuietly(reader);
        }
        // Null means the file could not be opened or read; an empty file gives an empty string.
        return content;
    }

    /**
     * 读取 asset 目录下文件。
     *
     * @return content
     */
    public static String readAssetFile(String assetName)
    {
        InputStream istr = null;
        try
        {
            // If the asset cannot be opened the exception is only printed and istr stays null,
            // which is then passed on to ExConvertUtils.readToString.
            istr = getAppContext().getResources().getAssets().open(assetName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ExConvertUtils.readToString(istr);
    }

    /**
     * 根据当前所选单位获取所需要的文件大小
     *
     * @param filePath 文件路径
     * @param unit     单位
     * @return 当前文件大小
     */
    public static double getFileSize(String filePath, int unit)
    {
        // Directories are summed recursively and plain files are measured directly; a path that
        // does not exist goes to getFileLength, which creates it as an empty file.
        File file = new File(filePath);
        long blockSize = 0;
        try
        {
            if (file.isDirectory())
            {
                blockSize = getDirectorySize(file);
            }
            else
            {
                blockSize = getFileLength(file);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // An unknown unit code returns 0, because convertFileSize has no default case.
        return convertFileSize(blockSize, unit);
    }

    /**
     * 获取文件指定文件的指定单位的大小
     *
     * @param filePath 文件路径
     * @return 带有单位的文件大小
     */
    public static String getFormattedFileSize(String filePath)
    {
        File file = new File(filePath);
        long blockSize = 0;
        try
        {
            if (file.isDirectory())
            {
                blockSize = getDirectorySize(file);
            }
            else
            {
                blockSize = getFileLength(file);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A failure while measuring leaves blockSize at 0, which formats as "0B".
        return formatFileSize(blockSize);
    }

    /**
     * 获取指定文件大小
     *
     * @param file 目标文件
     * @return 文件大小
     */
    public static long getFileLength(File file)
    {
        if (file == null)
        {
            return 0;
        }
        FileInputStream is = null;
        long fileLength = 0;
        try
        {
            // A missing file is created empty as a side effect and reported as 0 bytes.
            if (!file.exists())
            {
                file.createNewFile();
            }
            else
            {
                is = new FileInputStream(file);
                // The length comes from File.length(), not from the opened stream.
                fileLength = file.length();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(is);
        }
        return fileLength;
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例，目标文件夹
     * @return 文件夹大小
     */
    public static long getDirectorySize(File file)
    {
        long dirSize = 0;
        if (file == null)
        {
            return dirSize;
        }
        try
        {
            // If listFiles returns null, for example for an unreadable directory, the exception is
            // caught and the sum gathered so far is returned.
            for (File f : file.listFiles())
            {
                if (f.isDirectory())
                {
                    dirSize += getDirectorySize(f);
                }
                else
                {
                    dirSize += getFileLength(f);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * Shared, publicly mutable symbols used by both formatting methods; the China locale gives '.'
     * as the decimal separator, which convertFileSize relies on when it parses the formatted text
     * back with Double.valueOf.
     */
    public static DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.CHINA);

    /**
     * 格式化文件大小
     *
     * @param fileSize 文件大小
     * @return 带单位的文件大小
     */
    public static String formatFileSize(long fileSize)
    {
        String fileSizeString = "";

        // The pattern "#.00" always keeps two decimals, so 512 bytes gives "512.00B" and 1536
        // bytes gives 1536 / 1024 = 1.5, shown as "1.50KB".
        DecimalFormat decimalFormat = new DecimalFormat("#.00", decimalFormatSymbols);

        // Zero is handled separately because the pattern would otherwise print ".00B".
        if (fileSize == 0)
        {
            fileSizeString = "0B";
        }
        else if (fileSize < 1024) // 如果大小小于1KB，即没必要用到 KB
        {
            fileSizeString = decimalFormat.format((double) fileSize) + "B";
        }
        else if (fileSize < 1048576) // 如果大小小于1MB，即没必要用到 MB
        {
            fileSizeString = decimalFormat.format((double) fileSize / 1024) + "KB";
        }
        else if (fileSize < 1073741824) // 如果大小小于1GB，即只需要用到 MB
        {
            fileSizeString = decimalFormat.format((double) fileSize / 1048576) + "MB";
        }
        else
        {
            // GB is the largest unit, so 5 TB shows as "5120.00GB".
            fileSizeString = decimalFormat.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 转换文件单位
     *
     * @param sourceFileSize 源文件的大小
     * @param unit           转换成对应的目标单位
     * @return 对应单位的大小
     */
    public static double convertFileSize(long sourceFileSize, int unit)
    {
        double targetFileSize = 0;
        DecimalFormat decimalFormat = new DecimalFormat("#.00", decimalFormatSymbols);
        switch (unit)
        {
            case UNIT_BYTE:
                // Each case formats to two decimals and parses the text back to round the value;
                // for example 1536 with UNIT_KB becomes "1.50" and then 1.5, and 512 with UNIT_KB
                // becomes ".50" and then 0.5.
                targetFileSize = Double.valueOf(decimalFormat.format((double) sourceFileSize));
                break;
            case UNIT_KB:
                targetFileSize = Double.valueOf(decimalFormat.format((double) sourceFileSize / 1024));
                break;
            case UNIT_MB:
                targetFileSize = Double.valueOf(decimalFormat.format((double) sourceFileSize / 1048576));
                break;
            case UNIT_GB:
                targetFileSize = Double.valueOf(decimalFormat.format((double) sourceFileSize / 1073741824));
                break;
        }
        return targetFileSize;
    }

    /**
     * 删除指定文件或者文件夹
     *
     * @param file    指定文件或者文件夹
     */
    public static void deleteFileOrDirectory(File file)
    {
        if (file == null)
        {
            return;
        }
        // A plain file is deleted directly; the return value of delete is ignored here and in the
        // rest of the method.
        if (file.isFile())
        {
            file.delete();
            return;
        }

        if (file.isDirectory())
        {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0)
            {
                file.delete();
                return;
            }

            // Children are removed first, because File.delete removes a directory only when it is
            // empty.
            for (File childFile : childFiles)
            {
                deleteFileOrDirectory(childFile);
            }
            file.delete();
        }
    }

    /**
     * 删除指定文件夹下的所有文件或文件夹
     *
     * @param file    指定文件或者文件夹
     */
    public static void deleteDirectoryContents(File file)
    {
        if (file == null)
        {
            return;
        }

        // Removes everything inside the directory but keeps the directory itself; a plain file
        // passed here is left alone.
        if (file.isDirectory())
        {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0)
            {
                return;
            }

            for (File childFile : childFiles)
            {
                deleteFileOrDirectory(childFile);
            }
        }
    }

    /**
     * 删除超过指定时间段未修改的文件或文件夹
     *
     * @param expiryTime 指定时间段
     */

    public static void deleteExpiredFiles(File directoryFile, long expiryTime)
    {
        // Age is measured as the current time minus lastModified in milliseconds, so an expiryTime
        // of 86,400,000 removes files not modified for more than one day; a null argument throws.
        if (directoryFile.isFile() && (System.currentTimeMillis() - directoryFile.lastModified()) > expiryTime)
        {
            directoryFile.delete();
            return;
        }

        if (directoryFile.isDirectory())
        {
            File[] childFiles = directoryFile.listFiles();

            if (childFiles == null || childFiles.length == 0)
            {
                // An empty directory is removed only when it is itself older than expiryTime.
                if ((System.currentTimeMillis() - directoryFile.lastModified()) > expiryTime)
                {
                    directoryFile.delete();
                }
                return;
            }
            for (File childFile : childFiles)
            {
                deleteExpiredFiles(childFile, expiryTime);
            }

            // After its expired children are handled, the directory is deleted only when its own
            // timestamp is older than the limit; if fresh children remain, delete fails and the
            // directory stays.
            if ((System.currentTimeMillis() - directoryFile.lastModified()) > expiryTime)
            {
                directoryFile.delete();
            }
        }
    }

    /**
     * 写文件
     *
     * @param path 指定文件或者文件夹
     * @param content 需要写入的文件内容
     */

    public static void writeFile(String path, String content)
    {
        FileOutputStream fos = null;
        OutputStreamWriter out = null;

        // Parent directories are made first so that opening the stream does not fail for a new
        // path; a path without '/' makes createParentDirs throw before the try block.
        createParentDirs(path);

        try
        {
            fos = new FileOutputStream(path);
            // Text is always written as UTF-8, matching what readTextFile decodes.
            out = new OutputStreamWriter(fos, ExFileUtils.CHARSET_NAME);
            out.write(content);
            fos.flush();
            out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            ExFileUtils.closeQuietly(fos, out);
        }
    }

    /**
     * 读导出文件，默认为UTF-8编码
     *
     * @param path 读取文件路径
     * @return 返回读取的结果
     */

    public static String readTextFile(String path)
    {
        // checkFileExists also creates the missing parent directories as a side effect before null
        // is returned.
        if (!checkFileExists(path))
        {
            return null;
        }

        FileInputStream fis = null;
        String content = null;
        try
        {
            fis = new FileInputStream(path);
            // The buffer is sized from available() and filled by one read call, so the result
            // reflects what that single read returned.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            content = new String(buffer, ExFileUtils.CHARSET_NAME);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            ExFileUtils.closeQuietly(fis);
        }
        return content;
    }

    /**
     * 写文件到内部存储
     *
     * @param fileName 文件名
     * @param content 要写入流的文件内容
     */
    public static void writeInternalFile(String fileName, String content)
    {
        FileOutputStream fos = null;
        try
        {
            // MODE_PRIVATE overwrites any earlier file with the same name inside the app's private
            // files directory.
            fos = getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes() encodes with the platform default charset, while readInternalFile decodes
            // as UTF-8.
            fos.write(content.getBytes());
            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(fos);
        }
    }

    /**
     * 读取当前应用下的文件数据
     *
     * @param fileName 文件名
     */
    public static String readInternalFile(String fileName)
    {
        // The existence check builds the path by hand from the files directory; openFileInput
        // below resolves the same name in that directory.
        if (!checkFileExists(getAppContext().getFilesDir() + "/" + fileName))
        {
            return null;
        }
        String fileContent = null;
        FileInputStream fis = null;
        try
        {
            fis = getAppContext().openFileInput(fileName);
            int length = fis.available();
            byte[] buff = new byte[length];
            fis.read(buff);
            fileContent = new String(buff, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(fis);
        }
        return fileContent;
    }

    /**
     * 判断外挂存储是否存在或者挂载可用些
     *
     * @param filePath 文件路径
     * @return true-键在 false-不存在
     */
    public static boolean isExternalFileExists(String filePath)
    {
        File file = new File(filePath);
        boolean flag = file.exists();
        // True only when the path exists and external storage is currently mounted; the mount
        // check runs after the existence check.
        flag = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && flag;
        return flag;
    }

    /**
     * 检测文件是否存在
     *
     * @param filePath 文件路径
     * @return true-键在 false-不存在
     */
    public static boolean checkFileExists(String filePath)
    {
        File file = new File(filePath);
        boolean flag = file.exists();
        // A missing path has its parent directories created before false is returned, so this
        // check can change the file system.
        if (!flag)
        {
            // 文件不存在时创建其父目录
            file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            // For "/data/x/y.txt" this creates "/data/x"; a path with no '/' gives lastIndexOf -1
            // and substring throws.
            file.mkdirs();
        }
        return flag;
    }

    /**
     * 设置对应路径的父目录下的文件夹。
     *
     * @param filePath 要设置父目录的路径。
     * @throws NullPointerException if filepath is <b>null</b>.
     */
    public static void createParentDirs(String filePath)
    {
        // Takes everything before the last '/', so "a/b/c.txt" creates "a/b".
        File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
        if (!file.exists())
        {
            file.mkdirs();
        }
    }

    /**
     * 删除给定文件下的文件文件
     *
     * @param filePath 文件路径
     * @param denpendTime 时间戳
     */
    public static void deleteOldFiles(String filePath, long denpendTime)
    {
        File files = new File(filePath);
        // Only the direct children are examined; subdirectories are not walked, and a non-empty
        // child directory cannot be removed by delete.
        File[] tempList = files.listFiles();
        if (tempList == null)
        {
            return;
        }
        // Sorting visits files from oldest to newest modification time; which files get deleted
        // depends only on the age test below.
        Arrays.sort(tempList, new FileLastModifiedSort());
        // One timestamp is taken for the whole pass, so every file is compared against the same
        // moment.
        long current = System.currentTimeMillis();
        for (File file : tempList)
        {
            if (current - file.lastModified() > denpendTime)
            {
                file.delete();
            }
        }
    }

    public static String getMimeType(File file)
    {
        // The type is looked up by file name extension in the JDK's file name map and may be null
        // for an unknown extension; the file's contents are not read.
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    /**
     * Raw Comparator used only by deleteOldFiles; any element that is not a File fails the cast in
     * compare.
     */
    @SuppressWarnings("rawtypes")
    private static class FileLastModifiedSort implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareByLastModified((File) o1, (File) o2);
        }

        /**
         * Orders by ascending lastModified; the explicit comparisons avoid the overflow that
         * subtracting two long timestamps into an int would cause.
         */
        public int compareByLastModified(File file1, File file2)
        {
            if (file1.lastModified() > file2.lastModified())
            {
                return 1;
            }
            else if (file1.lastModified() == file2.lastModified())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
    }
}
