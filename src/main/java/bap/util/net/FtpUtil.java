/*
 * Wraps one Apache Commons Net FTPClient in an object that connects and logs in, uploads single
 * files or whole local directory trees, downloads, deletes and lists files, and creates or removes
 * nested remote directories. Call connect first, since every other method uses the same client and
 * its session, including its current working directory. Remote names are encoded with the
 * configured charset and the bytes are then read back as ISO-8859-1 text. Each byte becomes one
 * character on the ISO-8859-1 control connection, and getFilePaths reverses this step for the
 * names the server returns.
 */
package bap.util.net;

import bap.util.SysInfoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FtpUtil {
    static Logger log = Logger.getLogger(SysInfoUtil.class);

    private static final String ISOENCODE = "iso-8859-1";

    private FTPClient ftpClient = new FTPClient();
    /**
     * Charset of the remote path names. Every method passes it to getBytes, so an unsupported name
     * makes those calls throw.
     */
    private String encoding;

    private Logger logger = Logger.getLogger(FtpUtil.class.getName());

    /**
     * The true flag passed to PrintCommandListener hides the password when the FTP commands are
     * echoed to standard output.
     */
    public FtpUtil(String encoding) {
        //打印FTP命令，登录密码不输出
        this.ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
        this.encoding = encoding;
    }

    /**
     * @param hostname  ftp连接地址IP
     * @param port      ftp端口
     * @param username  ftp登录账号
     * @param password  ftp登录密码
     */
    public boolean connect(String hostname, int port, String username, String password) {
        try {
            // The control encoding is set after connecting and before login, so the user name and
            // password go out as ISO-8859-1. Failure (a non-positive reply, a rejected login or an
            // IOException) reaches the disconnect below and returns false.
            ftpClient.connect(hostname, port);
            ftpClient.setControlEncoding(ISOENCODE);
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) && ftpClient.login(username, password)) {
                return true;
            }
        } catch (IOException e) {
            log.info("异常:", e);
            logger.info(e.getMessage());
        }

        disconnect();
        return false;
    }
    //关闭连接
    public void disconnect(){
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
                log.info("异常:", e);
                logger.info(e.getMessage());
            }
        }
    }

    /**
     * 上传文件
     * @param remoteFile 远程文件名称，在上传之前已经将服务器工作目录做了改变
     * @param in 输入流
     * @param isCoverServerF 是否覆盖服务器文件
     */
    public boolean upload(String remoteFile, InputStream in, boolean isCoverServerF) {
        boolean result = false;
        try {
            //设置被动模式
            ftpClient.enterLocalPassiveMode();
            //设置以二进制流的方式传输
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.setControlEncoding(ISOENCODE);
            //对远程目录的相关操作
            String remoteFileName = remoteFile.substring(remoteFile.lastIndexOf('/') + 1);
            String directory = remoteFile.substring(0, remoteFile.lastIndexOf('/') + 1);
            // Changes to the root first, so a directory without a leading slash, such as "docs/",
            // is resolved from the root. For "docs/a.txt" the directory is "docs/" and the name is
            // "a.txt". For "a.txt" the directory is "", so nothing is created and the file goes
            // into the root.
            this.ftpClient.changeWorkingDirectory(new String("/".getBytes(encoding),ISOENCODE));
            if (!"/".equalsIgnoreCase(directory) && !ftpClient.changeWorkingDirectory(new String(directory.getBytes(encoding),ISOENCODE)) ) {
                if(remoteFile.contains("/")){
                    // createDirecroty leaves the working directory at the deepest folder it made,
                    // which is where uploadFile then stores remoteFileName.
                    if(!this.createDirecroty(directory)){
                        return false;
                    }
                }
            }
            if (isCoverServerF) {
                result = uploadFile(remoteFileName, in, encoding);
            }else{
                //不覆盖服务器文件
                FTPFile[] files = ftpClient.listFiles(new String(remoteFileName.getBytes(encoding),ISOENCODE));
                if (files.length != 1) {
                    // 服务器文件不存在
                    result = uploadFile(remoteFileName, in, encoding);
                }else{
                    result = true;
                    logger.info("服务器存在文件，上传失败！");
                }
            }
        } catch (IOException e) {
            log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return result;
    }

    /**
     * @param remoteFile 远程文件名
     * @param localFile 本地文件路径
     * @param isCoverServerF 是否覆盖服务器文件
     */
    public boolean upload(String remoteFile,String localFile,boolean isCoverServerF){
        InputStream in = null;
        try{
            in = new FileInputStream(localFile);
        }catch (FileNotFoundException e){
            log.info("异常:", e);
        }
        if (in == null) {
            return false;
        }
        boolean result = upload(remoteFile,in,isCoverServerF);
        // The stream was already closed inside uploadFile; a quiet close on an already closed
        // stream does nothing.
        IOUtils.closeQuietly(in);
        return result;
    }

    /**
     * 批量文件上传
     * @param remotePath 服务器路径（多级目录上传）
     * @param localPath 本地路径（多级目录上传）
     * @param isCoverServerF 批量上传中的文件是否覆盖服务器文件
     */
    public boolean batchUploadingFiles(String remotePath,String localPath,boolean isCoverServerF){
        boolean result = false;
        try{
            String remotePathSon = "";
            String localPathSon  = "";
            //设置服务器上传文件父目录，需要带上分隔符
            if(remotePath != null && !"".equals(remotePath)){
                // Makes remotePathSon end with '/' so that child names can be appended directly,
                // for example "up" becomes "up/". A null or empty remotePath leaves it "", so
                // child files are named relative to the root that upload switches to.
                if(remotePath.lastIndexOf('/')+1 != remotePath.length()){
                    remotePathSon = remotePath + "/";
                }else {
                    remotePathSon = remotePath;
                }
            }
            //设置本地文件上传父目录，需要带上分隔符
            if(localPath != null && !"".equals(localPath)){
                // Keeps whichever separator the local path already uses. "C:\\data" becomes
                // "C:\\data\\", "/tmp/x" becomes "/tmp/x/", and a path with no separator, such as
                // "data", gets '/'.
                if(localPath.contains("\\")){
                if(localPath.lastIndexOf('\\')+1 == localPath.length()){
                    localPathSon = localPath;
                }else{
                    localPathSon = localPath + '\\';
                }
                }else if(localPath.contains("/")){
                    if(localPath.lastIndexOf('/')+1 == localPath.length()){
                        localPathSon = localPath;
                    }else{
                        localPathSon = localPath + '/';
                    }
                }else{
                    localPathSon = localPath + '/';
                }
            }
            //获取服务器上传文件父目录
            String remotePathBase = remotePathSon;
            File file = new File(localPath);
            File[] files = file.listFiles();
            //如果要上传的目录为空，则在服务器创建对应层级的目录
            if(files.length == 0){
                result = true;
                this.ftpClient.changeWorkingDirectory(new String("/".getBytes(encoding),ISOENCODE));
                if (!"/".equalsIgnoreCase(remotePathBase) && !this.ftpClient.changeWorkingDirectory(new String(remotePathBase.getBytes(encoding),ISOENCODE)) ) {
                        if(!this.createDirecroty(remotePathBase)){
                            return false;
                        }
                }
            }

            // Files go through upload, which makes their remote folders itself. Subdirectories
            // recurse with both paths extended by the child's name. The first false result stops
            // the whole batch and is returned.
            for(int i=0;i<files.length;i++){
                if (files[i].isFile()) {
                    //重新组合上传路径
                    result = upload(remotePathSon+files[i].getName(),localPathSon+files[i].getName(),isCoverServerF);
                } else {
                    //重新组合上传路径
                    result = batchUploadingFiles(remotePathSon+files[i].getName(),localPathSon +files[i].getName(),isCoverServerF);
                }
                if(!result){
                    return result;
                }

            }
        }catch (Exception e){
            log.info("异常:", e);
            result = false;
        }
        return result;
    }
    /**
     * 文件下载
     * @param remoteFile 远程文件名
     * @param localFile 本地文件路径
     */
    public boolean download(String remoteFile,String localFile){
        boolean result = false;
        File f = new File(localFile);
        try {
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            FTPFile[] files = ftpClient.listFiles(new String(remoteFile.getBytes(encoding),ISOENCODE));
            // The local file is opened, and so truncated, only when the remote listing has exactly
            // one entry. Otherwise the method returns false and the local file is not touched.
            if (files.length == 1) {
                // 远程文件存在时才覆盖本地文件
                try (FileOutputStream out = new FileOutputStream(f, false);
                     InputStream in = ftpClient.retrieveFileStream(new String(remoteFile.getBytes(encoding),ISOENCODE))) {
                    byte[] bytes = new byte[1024];
                    int c;
                    while ((c = in.read(bytes)) != -1) {
                        out.write(bytes, 0, c);
                    }
                }
                // The transfer reply is read only after the try block has closed both streams,
                // which lets the server finish the transfer. The method's result is that reply,
                // not the byte copy.
                result = ftpClient.completePendingCommand();
            }
        } catch (IOException e) {
           log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return result;
    }

    /**
     * 删除文件
     * @param pathname 文件名称
     */
    public boolean deleteFile(String pathname){
        boolean deleted = false;
        try {
            deleted = ftpClient.deleteFile(new String(pathname.getBytes(encoding),ISOENCODE));
        } catch (IOException e) {
           log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return deleted;
    }

    /**
     * 得到该文件夹下所有文件名称
     * @param dir 文件夹路径
     */
    public String[] getFilePaths(String dir){
        String[] fileNames = null;
        try {
            fileNames = ftpClient.listNames(new String(dir.getBytes(encoding),ISOENCODE));
            for (int i = 0; fileNames != null && i < fileNames.length; i++) {
                // Reverses the ISO-8859-1 mapping used when sending, so the names come back in the
                // configured charset.
                fileNames[i] = new String(fileNames[i].getBytes(ISOENCODE), encoding);
            }
        } catch (IOException e) {
            log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return fileNames;
    }

    /**
     * 创建多层目录文件，如果有ftp服务器已存在该文件，则不创建，如果无，则创建
     * @param remotePath 待创建的目录
     */
    public boolean createDirecroty(String remotePath){
        boolean status = true;
        if (remotePath != null) {
            try {
                String directory = null;
                // Adds a trailing '/' so that every segment, including the last, ends at a
                // separator. Since directory only appends, each end index is also valid for
                // remotePath in the substring below.
                if (remotePath.lastIndexOf('/') == remotePath.length() - 1) {
                    directory = remotePath;
                } else {
                    directory = remotePath + "/";
                }
                int start = 0;
                int end = 0;
                // For an absolute path the walk starts at the root and skips the leading slash.
                if (directory.startsWith("/")) {
                    start = 1;
                    ftpClient.changeWorkingDirectory("/");
                }
                end = directory.indexOf('/', start);
                // Each segment is entered if it exists, and otherwise made and then entered. Trace
                // for "/a/b": directory "/a/b/", start 1, end 2 gives "a"; start 3, end 4 gives
                // "b"; start 5, end -1 ends the loop. The working directory is left at the deepest
                // folder.
                do {
                    String subDirectory = new String(remotePath.substring(start, end).getBytes(encoding),ISOENCODE);
                    if (!ftpClient.changeWorkingDirectory(subDirectory)) {
                        if (!ftpClient.makeDirectory(subDirectory)) {
                            // A failed makeDirectory stops at once and returns false, keeping any
                            // folders already made.
                            return false;
                        } else {
                            ftpClient.changeWorkingDirectory(subDirectory);
                        }
                    }
                    start = end + 1;
                    end = directory.indexOf('/', start);
                } while (end > start);
                return status;
            } catch (IOException e) {
                log.info("异常:", e);
                logger.error(e.getMessage());
            }
        }
        return status;
    }

    /**
     * 删除多层为空目录
     * @param remotePath 待删除的多层目录
     */
    public boolean deleteDirecroty(String remotePath) {
        boolean ret = false;
        try {
            // One trailing slash is stripped so that the first removal targets the deepest folder,
            // for example "a/b/c/" becomes "a/b/c".
            if (remotePath.lastIndexOf('/') == remotePath.length() - 1) {
                remotePath = remotePath.substring(0, remotePath.lastIndexOf('/'));
            }
            while (true) {
                ret = ftpClient.removeDirectory(new String(remotePath.getBytes(encoding),ISOENCODE));
                if (ret) {
                    // After each removal the last segment is cut off, and the parent is tried
                    // next: "a/b/c", then "a/b", then "a". It stops with true when no '/' is left
                    // past index 0, so "/a" is removed but the root itself is never tried. A
                    // failed removal, for example a folder that is not empty, returns false and
                    // leaves its parents in place.
                    if (remotePath.lastIndexOf('/') > 0) {
                        remotePath = remotePath.substring(0, remotePath.lastIndexOf('/'));
                    } else {
                        return true;
                    }
                } else {
                    return ret;
                }
            }
        } catch (IOException e) {
            log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return false;
    }

    /**
     * 上传文件
     * @param remoteFile 远程文件名称，在上传之前已经将服务器工作目录做了改变
     * @param localFile 源文件本地文件路径
     */
    private boolean uploadFile(String remoteFile,File localFile,String encoding) {
        boolean result = false;
        try (RandomAccessFile raf = new RandomAccessFile(localFile, "r")) {
            // A null stream means the server refused the store command, and the method returns
            // false without sending anything.
            OutputStream out = ftpClient.storeFileStream(new String(remoteFile.getBytes(encoding),ISOENCODE));
            if (out == null) {
                // 服务器拒绝写入
                return result;
            }
            byte[] bytes = new byte[1024];
            int c;
            while ((c = raf.read(bytes)) != -1) {
                out.write(bytes, 0, c);
            }
            out.flush();
            // The data stream must be closed before completePendingCommand, or the server's final
            // reply never arrives. That reply becomes the result.
            out.close();
            result = ftpClient.completePendingCommand();
        } catch (IOException e) {
            log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return result;
    }

    /**
     * 上传文件
     * @param remoteFile 远程文件名称，在上传之前已经将服务器工作目录做了改变
     * @param in 源文件InputSteam流
     */
    private boolean uploadFile(String remoteFile,InputStream in,String encoding) {
        boolean result = false;
        // try-with-resources on the parameter closes the caller's stream on every path, including
        // the refused-write return.
        try (in) {
            OutputStream out = ftpClient.storeFileStream(new String(remoteFile.getBytes(encoding),ISOENCODE));
            if (out == null) {
                // 服务器拒绝写入
                return result;
            }
            byte[] bytes = new byte[1024];
            int c;
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
            }
            out.flush();
            out.close();
            result = ftpClient.completePendingCommand();
        } catch (IOException e) {
            log.info("异常:", e);
            logger.error(e.getMessage());
        }
        return result;
    }
}
