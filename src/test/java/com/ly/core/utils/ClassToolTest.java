/*
 * Runs ClassTool over the JUnit jar on the test class path: it must find a class of the package
 * and a nested class in a sub-package, but not one of the parent package.
 */
package com.ly.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

public class ClassToolTest {

    @Test
    public void findsClassesOfAPackageInAJarWithSubPackagesAndNestedOnes() {
        Set<String> names = ClassTool.findPackageClass(getClass().getClassLoader(), "org.junit.runner");

        assertTrue(names.contains("org.junit.runner.JUnitCore"));
        assertTrue(names.contains("org.junit.runner.manipulation.Filter$1"));
        assertFalse(names.contains("org.junit.Test"));
    }
}
