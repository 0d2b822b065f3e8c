/*
 * File helpers for the app: random file names that are unique within a directory, stack-based
 * deletion of a directory tree, byte copies, UTF-8 text writes, listing visible non-directory
 * entries, extension extraction and whole-file reads. nextUniqueFileName lists the directory,
 * collects the names in a set through SetUtil.addAllTo and lets generateRandomName draw until a
 * free name appears. I/O failures are logged through Logger or silently ignored, and no checked
 * exception reaches the caller.
 */
package com.britevex.cursor;

import com.britevex.util.Logger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Stack;

public class FileUtil {
    /**
     * Ends with the platform separator, so a file name can be appended directly.
     */
    final public static String appDirectoryName = "BirthdaysApp"+File.separator;
    /**
     * Mutable and read on every call, so changing it affects the buffer size of later copyFile and
     * copyStream calls.
     */
    public static int copyBufferSize = 32768;

    /**
     * Draws 8-character names until one is not in the set, then adds it, so repeated calls with
     * the same set never return the same name twice.
     */
    public static String generateRandomName(NameGenerator gen, HashSet<String> names) {
        String result = gen.randomString(8);
        while (names.contains(result)) {
            result = gen.randomString(8);
        }
        names.add(result);
        return result;
    }

    /**
     * Iterative depth-first delete using a stack instead of recursion. A directory stays on the
     * stack until its children are gone or could not be deleted, then is popped. Does nothing when
     * the root is not a directory.
     */
    public static void deleteRecursively(File rootElement) {
        // A plain file or a missing path is left untouched.
        if (rootElement.isDirectory() == false)
            return;

        Stack<File> stack = new Stack<File>();
        HashSet<File> failed = new HashSet<File>();
        stack.push(rootElement);

        while (!stack.isEmpty()) {
            if (stack.lastElement().isDirectory()) {
                File[] children = stack.lastElement().listFiles();

                // The containsAll test stops endless re-pushing: if directory D holds undeletable
                // file f, f is pushed, its delete fails and f goes into failed; on the next visit
                // every child of D has failed, so D itself is popped and its delete is attempted.
                if (children != null && children.length > 0 && !failed.containsAll(Arrays.asList(children))) {
                    for (File child : children) {
                        if (!failed.contains(child)) stack.push(child);
                    }
                } else {
                    // directory is empty or holds only undeletable entries -> delete it
                    File current = stack.pop();
                    // Failed deletes are not reported; a child that cannot be deleted is remembered
                    // and not pushed again.
                    if (!current.delete()) failed.add(current);
                }
            } else {
                // Non-directory entries are deleted as soon as they reach the top of the stack.
                File current = stack.pop();
                if (!current.delete()) failed.add(current);
            }
        }
    }

    public static void copyFile(File source, File target) {
        if (source==null || target==null) return;

        boolean error = false;
        // Directories on either side are ignored without any message.
        if (source.isDirectory() || target.isDirectory()) return;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);

            byte[] data = new byte[copyBufferSize];
            int len = 0;

            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(data)) > 0) {
                out.write(data, 0, len);
            }

            // Closing here sends close errors to the catch blocks; the second close in finally
            // then does nothing harmful.
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            Logger.logException(FileUtil.class,e);
            error=true;
        } catch (IOException e) {
            Logger.logException(FileUtil.class,e);
            error=true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        // After any logged failure the target file is deleted, so no partial copy is left.
        if (error) target.delete();
    }

    /**
     * Closes the given input stream; all IO errors are swallowed.
     */
    public static void copyStream(InputStream in, File target) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);

            byte[] data = new byte[copyBufferSize];
            int len = 0;

            while ((len = in.read(data)) > 0) {
                out.write(data, 0, len);
            }

            // The caller's input stream is closed whether the copy succeeds or fails.
            in.close();
            out.close();
        } catch (IOException e) {
            // errors are ignored
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void deleteRecursively(String pictureDirectory) {
        deleteRecursively(new File(pictureDirectory));
    }

    public static void writeText(String text, File file) {
        FileOutputStream params = null;
        try {
            params = new FileOutputStream(file);
            // Replaces any existing file content; closing the BufferedWriter flushes it and closes
            // the underlying stream as well.
            OutputStreamWriter outStreamWriter = new OutputStreamWriter(params, "utf8");
            BufferedWriter bufferedWriter = new BufferedWriter(outStreamWriter, 8*1024);
            bufferedWriter.append(text);
            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            // errors are ignored
        } catch (IOException e) {
            // errors are ignored
        } finally {
            closeQuietly(params);
        }
    }

    public static String [] listVisibleFiles(File rootDirectory) {
        // File.list returns null when rootDirectory is not a readable directory, so callers must
        // handle null; SetUtil.addAllTo already does.
        String [] directoryFiles = rootDirectory.list(new FilenameFilter()
        {
            //checks if name begins with a dot (invisible file)
            //and checks if it is a file
            @Override
            public boolean accept(File dir, String filename)
            {
                if (filename.startsWith(".")) return false;
                // Subdirectories are left out, so only non-directory entries whose names do not
                // start with a dot are listed.
                if (new File(dir,filename).isDirectory()) return false;
                return true;
            }
        });

        return directoryFiles;
    }

    public static String nextUniqueFileName(File rootDirectory) {
        NameGenerator nameGen = new NameGenerator();
        // The directory is created first so the listing below has something to read; the result of
        // mkdirs is not checked.
        if (rootDirectory.exists() == false)
            rootDirectory.mkdirs();

        String [] directoryFiles = listVisibleFiles(rootDirectory);

        HashSet<String> files = new HashSet<String>();
        // Only visible non-directory names count as taken names.
        SetUtil.addAllTo(files, directoryFiles);
        return generateRandomName(nameGen, files);
    }

    public static String getFileExtension(File file)
    {
        String extension = "";

        if (file == null)
            return extension;

        String completeName = file.getName();
        // Reversing finds the last dot: "a.tar.gz" becomes "zg.rat.a", the dot is at index 2,
        // substring(0, 3) is "zg." and reversing it gives ".gz". The dot is included, and a name
        // with no dot gives "".
        String nameReversed = new StringBuilder(completeName).reverse().toString();

        int dotPosition = nameReversed.indexOf(".");
        if (dotPosition != -1)
            extension = new StringBuilder(nameReversed.substring(0, ++dotPosition)).reverse().toString();

        return extension;
    }

    public static byte[] readFileBytes(File file)
    {
        byte[] fileContent=null;
        // Null is returned for a null, missing or directory argument, and also after a read error.
        if ((file==null) || (file.exists()==false) || (file.isDirectory())) return fileContent;
        FileInputStream fin = null;
        try {
            // The array is sized from the file length and filled by a single read call.
            fileContent= new byte[(int) file.length()];
            fin = new FileInputStream(file);
            fin.read(fileContent);
            fin.close();
        } catch (FileNotFoundException e) {
            Logger.logException(FileUtil.class,e);
            fileContent=null;
        } catch (IOException e) {
            Logger.logException(FileUtil.class,e);
            fileContent=null;
        } finally {
            closeQuietly(fin);
        }
        return fileContent;
    }

    private static void closeQuietly(Closeable c) {
        // Null streams are skipped, so the finally blocks can call this before the stream is
        // opened.
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // errors are ignored
        }
    }

}
