package xyz.jalmevan.tasklist;

import android.app.Application;

import org.slf4j.LoggerFactory;

import java.io.File;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

/**
 * The application class. Besides the instance, it adds the rolling log files that
 * UploadLogActivity uploads: getExternalFilesDir(null)/logs/base.roll.yyyy-MM-dd.log (logcat
 * output is configured in assets/logback.xml).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final BackgroundManager backgroundManager = new BackgroundManager();

    public static MyApplication getInstance() {
        return instance;
    }

    public BackgroundManager getBackgroundManager() {
        return backgroundManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initFileLog();
    }

    private void initFileLog() {
        File dir = getExternalFilesDir(null);
        if (dir == null || !(LoggerFactory.getILoggerFactory() instanceof LoggerContext)) {
            return;
        }
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        encoder.start();

        RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<>();
        appender.setContext(lc);
        appender.setName("FILE");
        appender.setEncoder(encoder);

        // No file is set, so the current file is named by the pattern too: every log file is
        // base.roll.<date>.log; seven days are kept.
        TimeBasedRollingPolicy<ILoggingEvent> policy = new TimeBasedRollingPolicy<>();
        policy.setContext(lc);
        policy.setParent(appender);
        policy.setFileNamePattern(new File(dir, "logs/base.roll.%d{yyyy-MM-dd}.log").getAbsolutePath());
        policy.setMaxHistory(7);
        policy.start();

        appender.setRollingPolicy(policy);
        appender.start();
        lc.getLogger(Logger.ROOT_LOGGER_NAME).addAppender(appender);
    }

    public static class BackgroundManager {
        /** No screen registers a background listener, so there is nothing to remove. */
        public void unregisterBackgroundListener(Object listener) {
        }
    }
}
