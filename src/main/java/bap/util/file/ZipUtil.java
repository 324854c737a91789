/*
 * Builds zip archives from a single file, from every file under a directory, or from a directory
 * kept as a top-level folder, and extracts archives into a target directory. Overloads without a
 * target take one from getDefaultZipFile, and overloads without an encoding use GBK. That encoding
 * is set on the output stream or ZipFile and governs how entry names are encoded. Both directory
 * variants share zipFilesOfDirInternal, which gets its file list from FileCollector and differs
 * only in whether entry names carry the directory's own name. IOExceptions are logged rather than
 * thrown, so callers get no failure signal.
 */
package bap.util.file;

import bap.util.SysInfoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public abstract class ZipUtil {

    static Logger log = Logger.getLogger(SysInfoUtil.class);

    /**
     * zip 文件后缀
     */
    public static final String ZIP_FILE_SUFFIX = ".zip";

    /**
     * zip 默认编码
     */
    public static final String DEFAULT_ENCODING = "GBK";

    public static File zipFile(File file) {
        return zipFile(file, DEFAULT_ENCODING);
    }

    public static File zipFile(File file, String encoding) {
        File zipFile = getDefaultZipFile(file);
        zipFile(file, zipFile, encoding);
        return zipFile;
    }

    /**
     * 将文件压缩
     *
     * @param file
     * @param zipFile
     */
    public static void zipFile(File file, File zipFile) {
        zipFile(file, zipFile, DEFAULT_ENCODING);
    }

    /**
     * Writes exactly one entry, named after the file's bare name with no folder part. Resources
     * close in reverse order of declaration, so the zip stream finishes the archive before the
     * underlying file stream is closed.
     */
    public static void zipFile(File file, File zipFile, String encoding) {
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos);
             FileInputStream fis = new FileInputStream(file);) {
            zos.setEncoding(encoding);
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zos.putNextEntry(zipEntry);
            IOUtils.copy(fis, zos);
        } catch (IOException e) {
            log.info("\u5f02\u5e38:", e);
        }
    }

    public static File zipFilesOfDir(File dir) {
        return zipFilesOfDir(dir, DEFAULT_ENCODING);
    }

    /**
     * 将该文件下所有目录及文件压缩
     *
     * @param dir
     * @return
     */
    public static File zipFilesOfDir(File dir, String encoding) {
        File zipFile = getDefaultZipFile(dir);
        zipFilesOfDir(dir, zipFile, encoding);
        return zipFile;
    }

    public static void zipFilesOfDir(File dir, File zipFile) {
        zipFilesOfDir(dir, zipFile, DEFAULT_ENCODING);
    }

    public static void zipFilesOfDir(File dir, File zipFile, String encoding) {
        zipFilesOfDirInternal(dir, zipFile, encoding, false);
    }

    public static File zipDir(File dir) {
        return zipDir(dir, DEFAULT_ENCODING);
    }

    /**
     * 将整个目录压缩
     *
     * @param dir
     * @param encoding
     * @return
     */
    public static File zipDir(File dir, String encoding) {
        File zipFile = getDefaultZipFile(dir);
        zipDir(dir, zipFile, encoding);
        return zipFile;
    }

    public static void zipDir(File dir, File zipFile) {
        zipDir(dir, zipFile, DEFAULT_ENCODING);
    }

    public static void zipDir(File dir, File zipFile, String encoding) {
        zipFilesOfDirInternal(dir, zipFile, encoding, true);
    }

    /**
     * When createDir is true, each entry is prefixed with dir's own name. For dir /data/report and
     * file /data/report/a/b.txt, the entry becomes report/a/b.txt instead of a/b.txt.
     */
    private static void zipFilesOfDirInternal(File dir, File zipFile, String encoding, boolean createDir) {
        FileCollector collector = new FileCollector();
        List<File> files = collector.collect(dir);
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos);) {
            zos.setEncoding(encoding);
            for (File file : files) {
                // Each input file gets its own stream, closed after copying. The inner try has no
                // catch, so an IOException on one file skips all remaining files and is logged by
                // the outer catch.
                try (FileInputStream fis = new FileInputStream(file);) {
                    String zipEntryName = getRelativePath(dir, file);
                    StringBuilder bld = new StringBuilder();
                    if (createDir) {
                        bld.append(dir.getName());
                        bld.append("/");
                        bld.append(zipEntryName);
                        zipEntryName = bld.toString();
                    }
                    ZipEntry zipEntry = new ZipEntry(zipEntryName);
                    zos.putNextEntry(zipEntry);
                    IOUtils.copy(fis, zos);
                }
            }
        } catch (IOException e) {
            log.info("\u5f02\u5e38:", e);
        }
    }

    public static void unZip(File zipFile) {
        unZip(zipFile, DEFAULT_ENCODING);
    }

    /**
     * 解压到该zipFile所在目录下
     *
     * @param zipFile
     * @param encoding
     */
    public static void unZip(File zipFile, String encoding) {
        unZip(zipFile, zipFile.getParentFile(), encoding);
    }

    public static void unZip(File zipFile, File dir) {
        unZip(zipFile, dir, DEFAULT_ENCODING);
    }

    /**
     * 解压到dir目录下
     *
     * @param zipFile
     * @param dir
     * @param encoding
     */
    public static void unZip(File zipFile, File dir, String encoding) {
        // The encoding given here decodes entry names. If the archive cannot be opened, the error
        // is logged, zip stays null and nothing is extracted.
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile, encoding);
        } catch (IOException e) {
            log.info("\u5f02\u5e38:", e);
        }
        if (zip != null) {
            Enumeration<?> enums = zip.getEntries();
            while (enums.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enums.nextElement();
                String zipEntryName = zipEntry.getName();

                // 跳过会解压到 dir 之外的条目
                if (!isInsideDir(dir, new File(dir, zipEntryName))) {
                    log.info("非法的压缩条目:" + zipEntryName);
                    continue;
                }

                // A directory entry only creates its folder. A file entry creates its parent
                // folders first, because an archive need not list directory entries before the
                // files inside them.
                if (zipEntry.isDirectory()) {
                    createDirectory(dir, zipEntryName);
                } else {
                    File outFile = new File(dir, zipEntryName);
                    createDirectory(outFile.getParentFile());

                    // A failure on one entry is logged, and extraction moves on to the next entry.
                    try (InputStream is = zip.getInputStream(zipEntry);
                         OutputStream os = new FileOutputStream(outFile);) {
                        IOUtils.copy(is, os);
                    } catch (Exception e) {
                        log.info("\u5f02\u5e38:", e);
                    }
                }
            }
            ZipFile.closeQuietly(zip);
        }
    }

    /**
     * 判断 file 是否位于 dir 之下
     */
    private static boolean isInsideDir(File dir, File file) {
        // A null dir falls back to the working directory, matching how new File(null, name)
        // resolves the entry relative to it. That case arises in unZip(zipFile, encoding) when
        // zipFile has no parent.
        File base = dir == null ? new File(".") : dir;
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths resolve .. and symbolic links, so an entry like ../x resolves
            // outside basePath and is rejected. Appending the separator stops /out from matching a
            // sibling such as /output/x. Any IOException counts as outside.
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 创建文件夹
     */
    private static void createDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 在 dir 下创建文件夹
     *
     * @param dir
     * @param subDir
     */
    private static void createDirectory(File dir, String subDir) {
        File file = new File(dir, subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 默认压缩文件为去掉扩展名的file路径加 .zip
     */
    private static File getDefaultZipFile(File file) {
        // Only the last extension is removed, placing the archive beside its source. For example,
        // /tmp/a.tar.gz becomes /tmp/a.tar.zip, and a directory /tmp/docs becomes /tmp/docs.zip.
        String zipFilePath = FilenameUtils.removeExtension(file.getPath())
            + ZIP_FILE_SUFFIX;
        return new File(zipFilePath);
    }

    /**
     * 获得dir的子目录及文件相对于dir的相对路径
     *
     * @param dir
     * @param file
     * @return
     */
    private static String getRelativePath(File dir, File file) {
        // Relies on file's path beginning with dir's path. For dir /data and file /data/a/b.txt,
        // the remainder /a/b.txt becomes a/b.txt: backslashes are turned into slashes first, then
        // the leading slash is dropped.
        String dirPath = dir.getPath();
        String filePath = file.getPath();
        String zipEntryName = filePath.substring(dirPath.length());
        zipEntryName = StringUtils.replace(zipEntryName, "\\", "/");
        if ('/' == zipEntryName.charAt(0)) {
            zipEntryName = zipEntryName.substring(1);
        }
        return zipEntryName;
    }

}
