// Stand-in for the video download library's task item: one download and how far it has come.
package com.jeffmony.downloader.model;

import java.util.Locale;

/**
 * Keeps only the URL, percent, size and path; the library's item also holds task state and speed.
 */
public class VideoTaskItem {
  private final String url;
  private volatile float percent;
  private volatile long downloadSize;
  private volatile String filePath;

  public VideoTaskItem(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public float getPercent() {
    return percent;
  }

  public void setPercent(float percent) {
    this.percent = percent;
  }

  public long getDownloadSize() {
    return downloadSize;
  }

  public void setDownloadSize(long downloadSize) {
    this.downloadSize = downloadSize;
  }

  /** Such as "1.50 MB". */
  public String getDownloadSizeString() {
    if (downloadSize < 1024) {
      return downloadSize + " B";
    }
    boolean mb = downloadSize >= 1 << 20;
    return String.format(Locale.US, mb ? "%.2f MB" : "%.2f KB", downloadSize / (mb ? 1048576f : 1024f));
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
}
