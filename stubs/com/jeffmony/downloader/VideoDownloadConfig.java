// Stand-in for the video download library's settings, made by VideoDownloadManager.Build.
package com.jeffmony.downloader;

public class VideoDownloadConfig {
  String cacheRoot;
  int connectTimeout;
  int readTimeout;
  int concurrentCount = 1;
}
