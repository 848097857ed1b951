/*
 * Detects the host operating system, architecture, classifier and release once, and exposes them
 * through getters that read the os.detected.* keys of a shared Properties object. The first getter
 * call builds Impl under the instance lock, and Impl runs the inherited detect method against the
 * JVM's system properties, which fills them. setClassifierWithLikes must come before any getter,
 * since the like list is used only when Impl is built. Release wraps the same Impl to give the
 * release id, version and like checks.
 */
package com.google.gradle.osdetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kr.motd.maven.os.Detector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsDetector {

    private static final Logger logger = LoggerFactory.getLogger(OsDetector.class.getName());

    /**
     * Null until the first getter runs and never replaced after that, which is why
     * setClassifierWithLikes fails once it is set.
     */
    private Impl impl;

    private final List<String> classifierWithLikes = new ArrayList<String>();

    public String getOs() {
        return (String) getImpl().detectedProperties.get("os.detected.name");
    }

    public String getArch() {
        return (String) getImpl().detectedProperties.get("os.detected.arch");
    }

    public String getClassifier() {
        return (String) getImpl().detectedProperties.get("os.detected.classifier");
    }

    public Release getRelease() {
        Impl impl = getImpl();
        Object releaseId = impl.detectedProperties.get("os.detected.release");
        // A Release is returned only when detection stored a release id; otherwise callers get
        // null.
        return releaseId == null ? null : new Release(impl);
    }

    public synchronized void setClassifierWithLikes(List<String> classifierWithLikes) {
        if (this.impl != null) {
            throw new IllegalStateException(
                    "classifierWithLikes must be set before osdetector is read.");
        }

        this.classifierWithLikes.clear();
        this.classifierWithLikes.addAll(classifierWithLikes);
    }

    private synchronized Impl getImpl() {
        if (impl == null) {
            impl = new Impl(classifierWithLikes);
        }
        return impl;
    }

    private static class Impl extends Detector {

        /**
         * Field initializers run before the constructor body, so this is already set when the
         * constructor calls detect.
         */
        final Properties detectedProperties = System.getProperties();

        Impl(List<String> classifierWithLikes) {
            detect(detectedProperties, classifierWithLikes);
        }

        @Override
        protected void log(String message) {
            logger.info(message);
        }

        @Override
        protected void logProperty(String name, String value) {
            logger.info(name + "=" + value);
        }
    }

    public static class Release {
        private final Impl impl;

        private Release(Impl impl) {
            this.impl = impl;
        }

        public String getId() {
            return (String) impl.detectedProperties.get("os.detected.release");
        }

        public String getVersion() {
            return (String) impl.detectedProperties.get("os.detected.release.version");
        }

        public boolean isLike(String baseRelease) {
            // True when any value is stored under the like key for the given base release; for
            // example, isLike("debian") checks os.detected.release.like.debian.
            return impl.detectedProperties.containsKey("os.detected.release.like." + baseRelease);
        }
    }
}
