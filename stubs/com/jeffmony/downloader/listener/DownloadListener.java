// Stand-in for the video download library's listener: each callback does nothing until overridden.
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

/**
 * Subclasses override just the callbacks they need; each gets a VideoTaskItem.
 */
public class DownloadListener {
  public void onDownloadDefault(VideoTaskItem item) {}

  public void onDownloadPending(VideoTaskItem item) {}

  public void onDownloadPrepare(VideoTaskItem item) {}

  public void onDownloadStart(VideoTaskItem item) {}

  public void onDownloadProgress(VideoTaskItem item) {}

  public void onDownloadSpeed(VideoTaskItem item) {}

  public void onDownloadPause(VideoTaskItem item) {}

  public void onDownloadSuccess(VideoTaskItem item) {}

  public void onDownloadError(VideoTaskItem item) {}
}
