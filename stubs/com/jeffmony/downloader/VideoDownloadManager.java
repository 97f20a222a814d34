// Stand-in for the video download library (no registry we reach serves it): downloads an m3u8
// playlist's segments over HTTP, in order, into one file under the cache root. Certificates are
// always checked and an m3u8 is always merged: the app asks for nothing else.
package com.jeffmony.downloader;

import android.content.Context;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloadManager {
  private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
  private volatile DownloadListener listener = new DownloadListener();
  private VideoDownloadConfig config;
  private ExecutorService executor;

  public static VideoDownloadManager getInstance() {
    return INSTANCE;
  }

  public void initConfig(VideoDownloadConfig config) {
    if (executor != null) {
      executor.shutdown();
    }
    this.config = config;
    executor = Executors.newFixedThreadPool(config.concurrentCount);
  }

  public void setGlobalDownloadListener(DownloadListener listener) {
    this.listener = listener;
  }

  public void startDownload(VideoTaskItem item) {
    listener.onDownloadPending(item);
    VideoDownloadConfig taskConfig = config;
    executor.execute(() -> download(item, taskConfig));
  }

  /** The manager keeps no task list; the task's file goes only when deleteSourceFile is true. */
  public void deleteVideoTask(VideoTaskItem item, boolean deleteSourceFile) {
    if (deleteSourceFile && item.getFilePath() != null) {
      new File(item.getFilePath()).delete();
    }
  }

  private void download(VideoTaskItem item, VideoDownloadConfig config) {
    listener.onDownloadStart(item);
    File file = new File(config.cacheRoot, UUID.nameUUIDFromBytes(item.getUrl().getBytes(StandardCharsets.UTF_8)) + ".ts");
    try {
      URL playlistUrl = new URL(item.getUrl());
      List<URL> segments = new ArrayList<>();
      try (InputStream in = open(playlistUrl, config)) {
        for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
          line = line.trim();
          if (!line.isEmpty() && !line.startsWith("#")) {
            segments.add(new URL(playlistUrl, line));
          }
        }
      }
      if (segments.isEmpty()) {
        throw new IOException("No segment");
      }
      try (OutputStream out = new FileOutputStream(file)) {
        for (int i = 0; i < segments.size(); i++) {
          try (InputStream in = open(segments.get(i), config)) {
            item.setDownloadSize(item.getDownloadSize() + in.transferTo(out));
          }
          item.setPercent(100f * (i + 1) / segments.size());
          listener.onDownloadProgress(item);
        }
      }
      item.setFilePath(file.getAbsolutePath());
      listener.onDownloadSuccess(item);
    } catch (IOException e) {
      file.delete();
      listener.onDownloadError(item);
    }
  }

  private static InputStream open(URL url, VideoDownloadConfig config) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(config.connectTimeout);
    connection.setReadTimeout(config.readTimeout);
    if (connection.getResponseCode() >= 400) {
      connection.disconnect();
      throw new IOException("HTTP " + connection.getResponseCode());
    }
    return connection.getInputStream();
  }

  public static class Build {
    private final VideoDownloadConfig config = new VideoDownloadConfig();

    public Build(Context context) {
      config.cacheRoot = context.getCacheDir().getAbsolutePath();
    }

    public Build setCacheRoot(String cacheRoot) {
      config.cacheRoot = cacheRoot;
      return this;
    }

    public Build setTimeOut(int connectTimeout, int readTimeout) {
      config.connectTimeout = connectTimeout;
      config.readTimeout = readTimeout;
      return this;
    }

    public Build setConcurrentCount(int concurrentCount) {
      config.concurrentCount = concurrentCount;
      return this;
    }

    /**
     * The flag is dropped; in the library, true lets downloads go on past certificate errors.
     */
    public Build setIgnoreCertErrors(boolean ignoreCertErrors) {
      return this;
    }

    public Build setShouldM3U8Merged(boolean shouldM3U8Merged) {
      return this;
    }

    public VideoDownloadConfig buildConfig() {
      return config;
    }
  }
}
