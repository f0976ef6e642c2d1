/*
 * Static helpers over java.io.File copy, create, delete, list, rename and write files and folders,
 * and one instance method downloads a URL into memory. Copying flows into copyFile, which creates
 * a missing target through createFileWithParents, which in turn uses ensureDirectory for the
 * parent folder. copyDirectoryByPath hands each subfolder to copyDirectory, which recurses on
 * itself. Bad arguments throw IllegalArgumentException or MyCustomRunTimeException, while most I/O
 * failures are printed and turned into a false or null result.
 */
package app.files;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import library.exception.MyCustomRunTimeException;

public class FileUtils {
    /**
     * 复制源文件夹到目标文件夹（目标文件夹中的同名文件会被覆盖）
     *
     * @param from 源文件夹
     * @param to   目标文件夹
     * @throws IOException 目标为 null 时抛出 FileNotFoundException
     */
    public static void copyDirectory(File from, File to) throws IOException {
        // A null or missing source is rejected before anything is created at the target.
        if (from == null || !from.exists()) {
            throw new IllegalArgumentException("源文件夹为null或者不存在");
        }

        // A regular file as the source is rejected, so only directories are walked.
        if (from.isFile()) {
            throw new IllegalArgumentException(
                    from.getName() + "文件夹不是一个文件夹"
            );
        }

        // A null target throws the checked FileNotFoundException, unlike the unchecked exceptions
        // for the source.
        if (to == null) {
            throw new FileNotFoundException("目标不能为null");
        }

        // The mkdirs result is not checked, because copyFile later creates any missing parent
        // folders itself.
        if (!to.exists()) {
            to.mkdirs();
        }

        // Each file is copied to the same name inside the target, and entries that are neither
        // files nor directories are skipped.
        for (File file : from.listFiles()) {
            if (file.isFile()) {
                copyFile(file.getAbsolutePath(), to.getAbsolutePath() + File.separator + file.getName());
            } else if (file.isDirectory()) {
                // Subfolders recurse with the matching child of the target, which mirrors the
                // tree, so from/a/b.txt ends up as to/a/b.txt.
                File f = new File(to, file.getName());
                copyDirectory(file, f);
            }
        }
    }

    /**
     * 复制整个文件夹的内容
     *
     * @param oldPath String 原文件夹路径  如：c:/fqf
     * @param newPath String 复制后路径  如：f:/fqf/ff
     * @throws IOException 复制子文件夹出错时抛出
     */
    public static void copyDirectoryByPath(String oldPath, String newPath) throws IOException {
        // There is no null check here, so a null path fails in the File constructor with
        // NullPointerException.
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        if (!oldFile.exists()) {
            throw new IllegalArgumentException("源文件夹为null或者不存在");
        }

        if (oldFile.isFile()) {
            throw new IllegalArgumentException(
                    oldFile.getName() + "文件夹不是一个文件夹"
            );
        }

        if (!newFile.exists()) {//如果文件夹不存在 则建立新文件夹
            newFile.mkdirs();
        }

        File[] files = oldFile.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                copyFile(file.getAbsolutePath(), (newFile.getAbsolutePath() + File.separator + file.getName()));
            }

            if (file.isDirectory()) {//如果是子文件夹
                File f = new File(newFile, file.getName());
                // Subfolders go to copyDirectory rather than back to this method, so the recursion
                // continues on File objects.
                copyDirectory(file, f);
            }
        }
    }

    /**
     * 复制文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        // Both checks throw the unchecked MyCustomRunTimeException rather than returning false.
        if (!from.exists()) {
            throw new MyCustomRunTimeException("原始文件不存在");
        }

        if (from.isDirectory()) {
            throw new MyCustomRunTimeException("原始文件是一个文件夹");
        }

        // A missing target is created along with its parents, and any failure there is only
        // printed, leaving FileOutputStream to create the file or fail. An existing target is
        // opened as is and truncated.
        if (!to.exists()) {
            try {
                createFileWithParents(newPath);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        int byteread = 0; //读取的字节数
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);

            // Copies 1 KB at a time, and read returns the count filled, so a 2500-byte file takes
            // reads of 1024, 1024 and 452 before -1.
            byte[] buffer = new byte[1024];

            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }

            out.flush();
            out.close();
            in.close();

            // The result is true only after every byte is written and both streams are closed. Any
            // IOException along the way gives false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建一个名为 dirAbsolutePath 的目录。
     *
     * @param dirAbsolutePath 目录的绝对路径。
     * @return 是否创建成功。
     */
    public static boolean makeDirectory(String dirAbsolutePath) {
        // A null or empty path gives false without touching the file system, and an existing path
        // counts as success even if it is a regular file.
        if (TextUtils.isEmpty(dirAbsolutePath)) {
            return false;
        }
        File file = new File(dirAbsolutePath);
        if (!file.exists())
            return file.mkdirs();
        else
            return true;
    }

    /**
     * 在文件夹中创建文件，文件夹不存在时先创建文件夹。
     *
     * @param dirAbsolutePath 文件夹的绝对路径。
     * @param fileNameWithExt 文件名及扩展名。
     * @return 创建后的文件；文件名为空时返回 null。
     * @throws IOException 如果在创建文件时出现错误。
     */
    public static File createFileInDir(String dirAbsolutePath, String fileNameWithExt) throws IOException {
        // The folder is created before the name is checked, so an empty name still creates the
        // folder and then returns null.
        ensureDirectory(dirAbsolutePath);
        if (TextUtils.isEmpty(fileNameWithExt)) {
            return null;
        } else {
            File file = new File(dirAbsolutePath + File.separator + fileNameWithExt);
            // The createNewFile result is ignored, so an existing file is returned unchanged, not
            // truncated.
            file.createNewFile();
            return file;
        }
    }

    /**
     * 创建文件，如果所在的文件夹不存在，会自动创建所有不存在的文件夹
     *
     * @param fileAbsolutePath 文件绝对路径，文件已存在时抛出异常
     * @return 是否创建成功
     */
    public static boolean createFileWithParents(String fileAbsolutePath) {
        File file = new File(fileAbsolutePath);
        // An existing file is treated as an error, which is why copyFile calls this only for a
        // missing target.
        if (file.exists()) {
            throw new MyCustomRunTimeException("fileAbsolutePath文件已经存在");
        } else {
            boolean result = false;
            try {
                // The parent is everything before the last separator, so /a/b/c.txt gives /a/b. A
                // path with no separator makes lastIndexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException, which this catch does not handle.
                String parentDirPath = fileAbsolutePath.substring(
                        0,
                        fileAbsolutePath.lastIndexOf(File.separator)
                );
                ensureDirectory(parentDirPath);

                // The result is true only if this call created the file, and an IOException is
                // printed and gives false.
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 确保给定路径的文件夹存在。如果不存在，则创建该文件夹及其所有父级文件夹。
     *
     * @param dirAbsolutePath 要确保存在的文件夹路径。该路径必须是绝对路径。
     * @return 如果该文件夹已经存在或者成功创建了该文件夹，则返回 true；否则返回 false。
     */
    public static boolean ensureDirectory(String dirAbsolutePath) {
        File file = new File(dirAbsolutePath);
        // mkdirs also creates missing parents, and an existing path returns true even if it is a
        // regular file.
        if (!file.exists())
            return file.mkdirs();
        else
            return true;
    }

    /**
     * 删除目录及其所有子目录和文件。
     *
     * @param dirAbsolutePath 目录的绝对路径名。
     */
    public static void deleteDirectory(String dirAbsolutePath) {
        File dir = new File(dirAbsolutePath);
        // Each recursive call repeats this check, so every level must be an existing folder.
        if (!dir.exists() || dir.isFile()) {
            throw new MyCustomRunTimeException("dirAbsolutePath必须是一个存在的文件夹");
        }
        try {
            // Children are removed first because File.delete fails on a non-empty folder. The
            // delete results are ignored, so a failure leaves part of the tree in place without
            // notice.
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete(); //删除文件
                } else if (file.isDirectory()) {
                    //递归删除子文件夹
                    deleteDirectory(file.getPath());
                }
            }
            dir.delete();//删除目录本身
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定路径的文件。
     *
     * @param fileAbsolutePath 待删除文件的绝对路径。
     * @return 如果文件已被成功删除，则为 true；如果无法删除，则为 false。文件不存在时抛出异常。
     */
    public static boolean deleteFile(String fileAbsolutePath) {
        File file = new File(fileAbsolutePath);
        if (!file.exists()) {
            throw new MyCustomRunTimeException("该文件不存在");
        }

        // A false result means the delete failed, for example on a non-empty folder, since this
        // path may also name a folder.
        return file.delete();
    }

    /**
     * 列出指定文件夹的名称
     *
     * @param dirAbsolutePath 文件夹的绝对路径。
     * @return 文件夹下的文件和子文件夹名称列表。如果该文件夹不存在或者该文件夹不是一个文件夹，则返回 null。
     */
    public static String[] listFileNames(String dirAbsolutePath) {
        File file = new File(dirAbsolutePath);
        // A missing path and a regular file both give null, and File.list can also return null on
        // an I/O error.
        if (!file.exists()) {
            return null;
        } else if (!file.isDirectory()) {
            return null;
        } else {
            return file.list();
        }
    }

    /**
     * 列出指定文件夹的所有文件列表
     *
     * @param dirAbsolutePath 文件夹路径
     * @return 文件夹内所有文件列表
     */
    public static List<String> listEntries(String dirAbsolutePath) {
        File dir = new File(dirAbsolutePath);
        if (!dir.exists()) {
            throw new MyCustomRunTimeException("dirAbsolutePath文件夹不存在");
        } else if (!dir.isDirectory()) {
            throw new MyCustomRunTimeException("该文件不是一个文件夹");
        } else {
            // Arrays.asList returns a fixed-size list, so add or remove on the result throw
            // UnsupportedOperationException.
            return Arrays.asList(dir.list());
        }
    }

    /**
     * 从 URL 下载字节内容
     *
     * @param urlPath 下载的 URL 路径
     * @return 下载内容的字节数组
     */
    public byte[] downloadBytes(String urlPath) {
        InputStream inStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // Only the read timeout is set, allowing 5 seconds between reads, while connecting
            // uses the connection's default.
            conn.setReadTimeout(5 * 1000);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // For HTTP error responses getInputStream throws IOException, which ends in the null
            // return.
            inStream = conn.getInputStream();
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int n = inStream.read(buffer);
                if (-1 == n) {
                    break;
                }
                outStream.write(buffer, 0, n);
            }
            byte[] byteArray = outStream.toByteArray();
            return byteArray;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects on both success and failure,
            // after the return value is already computed.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Null is returned for a malformed URL or any I/O failure, with no way to tell which.
        return null;
    }


    /**
     * 取路径中的文件名并去除其中的空白字符
     */
    public static String getCleanFileName(String fileAbsolutePath) {
        // Keeps the part after the last separator, or the whole string when there is none, so
        // /a/my file.txt gives myfile.txt.
        String fileName = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(File.separator) + 1);
        // The \s* branch also matches empty strings, which are replaced with nothing, so the net
        // effect is removing every whitespace character.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        return p.matcher(fileName).replaceAll("");
    }


    /**
     * The result is null when the file cannot be opened, and the caller must close the returned
     * stream.
     */
    public static InputStream openInputStream(String currentFile) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(currentFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileAbsolutePath 文件的绝对路径
     * @return 文件是否存在
     */
    public static boolean fileExists(String fileAbsolutePath) {
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            return false;
        } else {
            return new File(fileAbsolutePath).exists();
        }
    }

    /**
     * 对文件重命名
     *
     * @param oldAbsolutePath 原文件路径
     * @param newFileName     新文件路径
     * @return 执行结果
     */
    public static boolean renameFile(String oldAbsolutePath, String newFileName) {
        File oldFile = new File(oldAbsolutePath);
        // newFileName is used as a full path, not resolved against the old file's folder, so a
        // bare name resolves against the working directory.
        File newFile = new File(newFileName);
        if (!oldFile.exists()) {
            throw new MyCustomRunTimeException("该文件不存在");
        }

        return oldFile.renameTo(newFile);
    }

    /**
     * 将输入流写入文件
     *
     * @param inputStream      输入流
     * @param fileAbsolutePath 文件绝对路径
     * @return 执行结果
     */
    public static boolean writeStreamToFile(InputStream inputStream, String fileAbsolutePath) {
        boolean result = false;

        try {
            // This throws the unchecked MyCustomRunTimeException if the file already exists, and
            // the catch below does not handle it, so this method cannot overwrite a file.
            FileUtils.createFileWithParents(fileAbsolutePath);

            OutputStream o = new FileOutputStream(fileAbsolutePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                o.write(buffer, 0, len);
                // Flushes after every chunk instead of only at the end.
                o.flush();
            }

            o.close();
            // The caller's input stream is closed here on success, so it cannot be reused
            // afterwards.
            inputStream.close();

            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将文本写入文件
     *
     * @param fileName         文件名
     * @param dirAbsolutePath  写入的文件夹绝对路径
     * @param text             写入的文本
     * @param append           是否是追加模式
     * @return 执行结果
     */
    public static boolean writeTextToFile(String fileName, String dirAbsolutePath, String text, boolean append) {
        boolean result = false;

        try {
            // The folder and file are created first, an existing file is kept, and then FileWriter
            // truncates it unless append is true.
            FileUtils.createFileInDir(dirAbsolutePath, fileName);
            try {
                // The path is built the same way as in createFileInDir, so both calls refer to the
                // same file. An empty fileName points the writer at the folder itself, which fails
                // with IOException and gives false.
                FileWriter writer = new FileWriter(dirAbsolutePath + File.separator + fileName, append);
                writer.write(text);
                writer.close();
                result =  true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
