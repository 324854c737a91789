/*
 * Generates a file name not yet taken in the file's directory: the path is split into directory,
 * base name and extension, the inherited policy turns the base name into a candidate, and the
 * candidate plus extension is checked on disk. The returned name has no extension.
 */
package bap.util.policy.generator;

import bap.util.rule.generator.NameGenerator;

import java.io.File;

public class FileNameGenerator extends NameGenerator{

    @Override
    public String generateName(String filePathString) {
        String[] fileInfo = splitFileName(filePathString);
        String filePath = fileInfo[0];
        String baseName = fileInfo[1];
        String fileType = fileInfo[2];
        String name = policy.getName(baseName);
        if (haveSameName(filePath, name + fileType)) {
            // Retries with the same input, relying on the policy to give a different name on the
            // next call.
            name = generateName(filePathString);
        }
        return name;
    }

    private boolean haveSameName(String filePath, String name) {
        File file = new File(filePath + "/" + name);
        return file.exists();
    }

    /**
     * 将文件路径分割为 路径 + 文件名 + 扩展名
     */
    private String[] splitFileName(String filePath) {
        String[] fileInfo = new String[3];
        int dotIndex = filePath.lastIndexOf(".");
        // A dot at or before the last separator belongs to a directory, so the file has no
        // extension and fileType becomes empty.
        if (dotIndex <= Math.max(filePath.lastIndexOf("/"), filePath.lastIndexOf("\\"))) {
            dotIndex = filePath.length();
        }
        String fileType = filePath.substring(dotIndex);
        filePath = filePath.substring(0, dotIndex);
        boolean flag = filePath.lastIndexOf("/") > filePath.lastIndexOf("\\");
        int subIndex = flag ? filePath.lastIndexOf("/") + 1 : filePath.lastIndexOf("\\") + 1;
        String baseName = filePath.substring(subIndex);
        // Example: "/tmp/a.txt" gives "/tmp", "a", ".txt"; with no separator subIndex is 0 and the
        // directory is ".".
        filePath = subIndex > 0 ? filePath.substring(0, subIndex - 1) : ".";
        fileInfo[0] = filePath;
        fileInfo[1] = baseName;
        fileInfo[2] = fileType;
        return fileInfo;
    }

}
