/*
 * Lists class names under a package by asking the class loader for every resource at the package's
 * slash path and walking each one: a file URL is read as a directory tree and a jar URL as the
 * jar's entries. Names go into one insertion-ordered set, so a class reached through two roots
 * appears once. An I/O failure is printed, and the names found so far are still returned.
 */
package com.ly.core.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassTool {

    /**
     * Fully qualified names of the classes, nested ones included, in the package and its
     * sub-packages that the class loader sees in class-path directories and jars.
     */
    public static Set<String> findPackageClass(ClassLoader classLoader, String packageName) {
        Set<String> classNameSet = new LinkedHashSet<>();
        // Resources are looked up by path, so com.ly.plugins.example becomes
        // com/ly/plugins/example.
        String packagePath = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = classLoader.getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // File URLs percent-encode characters such as spaces, so the path is decoded
                    // before it becomes a File.
                    findClassInDir(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, classNameSet);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing slash keeps a sibling such as org/junit/runnerX out, while
                        // entries in sub-packages still match because only the prefix is checked.
                        if (name.startsWith(packagePath + "/") && name.endsWith(".class")) {
                            // Dropping the six characters of ".class" and swapping slashes for
                            // dots turns org/junit/runner/JUnitCore.class into
                            // org.junit.runner.JUnitCore; nested classes keep their $ suffix.
                            classNameSet.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classNameSet;
    }

    private static void findClassInDir(File dir, String packageName, Set<String> classNameSet) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, which ends this branch
        // with nothing added.
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each sub-directory extends the dotted name, so classes deep in the tree get
                // their full names.
                findClassInDir(file, packageName + "." + name, classNameSet);
            } else if (name.endsWith(".class")) {
                classNameSet.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
