/*
 * Runs OsDetector on the test machine and expects Linux, with aarch64 reported as aarch_64 and any
 * other arch as x86_64. It also expects setClassifierWithLikes to throw IllegalStateException once
 * the classifier has been read.
 */
package com.google.gradle.osdetector;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class OsDetectorTest {

	@Test
	public void detectsThisMachineAndRefusesLateClassifierLikes() {
		OsDetector detector = new OsDetector();
		String arch = System.getProperty("os.arch").equals("aarch64") ? "aarch_64" : "x86_64";

		assertEquals("linux", detector.getOs());
		assertEquals(arch, detector.getArch());
		assertEquals("linux-" + arch, detector.getClassifier());
		try {
			detector.setClassifierWithLikes(Collections.singletonList("debian"));
			throw new AssertionError("setClassifierWithLikes after a read must throw");
		} catch (IllegalStateException expected) {
		}
	}
}
