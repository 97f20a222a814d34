/*
 * Bridges a video download library to Flutter. initManager stores the channel, configures the
 * shared VideoDownloadManager to cache under the app cache directory with three concurrent tasks
 * and merged M3U8 output, and installs one global listener; downM3u8 relies on that setup and
 * starts one task per URL. The listener logs every state change. For start, progress, error and
 * success it also builds a map keyed by "url", posts it to the main thread and invokes the
 * matching Dart method: "downStart", "downProgress", "downError" or "downSuccess".
 */
package com.ya.video.ya_util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.listener.DownloadListener
import com.jeffmony.downloader.model.VideoTaskItem
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

object M3u8DownManager {

    // UI线程的异步处理
    private val uiThreadHandler = Handler(Looper.getMainLooper())

    const val TAG = "M3u8DownManager:"

    // 与Flutter通信的通道
    var methodChannel: MethodChannel? = null

    /**
     * 初始化媒体管理器
     */
    fun initManager(
        context: Context,
        methodChannel: MethodChannel
    ) {
        this.methodChannel = methodChannel

        // 创建VideoDownloadConfig
        val videoDownloadConfig = VideoDownloadManager.Build(context)
            .setCacheRoot(context.cacheDir.absolutePath)  // 视频缓存路径
            .setTimeOut(120 * 1000, 2 * 60 * 1000)  // 缓存连接和读取超时时间
            .setConcurrentCount(3)  // 缓存并发数
            .setIgnoreCertErrors(false)  // 保持HTTPS证书认证校验
            .setShouldM3U8Merged(true)
            .buildConfig()

        VideoDownloadManager.getInstance().initConfig(videoDownloadConfig)
        VideoDownloadManager.getInstance().setGlobalDownloadListener(object : DownloadListener() {
            override fun onDownloadDefault(item: VideoTaskItem?) {
                super.onDownloadDefault(item)
                Log.d(TAG,"onDownloadDefault: $item")
            }

            override fun onDownloadError(item: VideoTaskItem?) {
                super.onDownloadError(item)
                Log.d(TAG,"onDownloadError: $item")
                // MethodChannel must be invoked on the platform main thread, so each notification
                // is posted through the main-looper handler.
                uiThreadHandler.post {
                    val downInfoMap = HashMap<String, Any>()
                    // A null item or url is sent as an empty string, so Dart receives a "url" key
                    // on every event.
                    downInfoMap["url"] = item?.url?:""
                    methodChannel.invokeMethod("downError", downInfoMap)
                }
            }

            override fun onDownloadPause(item: VideoTaskItem?) {
                super.onDownloadPause(item)
                Log.d(TAG,"onDownloadPause: $item")
            }

            override fun onDownloadPending(item: VideoTaskItem?) {
                super.onDownloadPending(item)
                Log.d(TAG,"onDownloadPending: $item")
            }

            override fun onDownloadPrepare(item: VideoTaskItem?) {
                super.onDownloadPrepare(item)
                Log.d(TAG,"onDownloadPrepare: $item")
            }

            override fun onDownloadProgress(item: VideoTaskItem?) {
                super.onDownloadProgress(item)
                Log.d(TAG,"onDownloadProgress: $item")
                uiThreadHandler.post {
                    val downInfoMap = HashMap<String, Any>()
                    downInfoMap["url"] = item?.url?:""
                    // Missing numbers fall back to 0 and missing text to an empty string, so each
                    // progress map carries the same four keys.
                    downInfoMap["progress"] = item?.percent?:0
                    downInfoMap["downSize"] = item?.downloadSize?:0
                    downInfoMap["downSizeString"] = item?.downloadSizeString?:""
                    methodChannel.invokeMethod("downProgress", downInfoMap)
                }
            }

            override fun onDownloadSpeed(item: VideoTaskItem?) {
                super.onDownloadSpeed(item)
                Log.d(TAG,"onDownloadSpeed: $item")
            }

            override fun onDownloadStart(item: VideoTaskItem?) {
                super.onDownloadStart(item)
                Log.d(TAG,"onDownloadStart: $item")
                uiThreadHandler.post {
                    val downInfoMap = HashMap<String, Any>()
                    downInfoMap["url"] = item?.url?:""
                    methodChannel.invokeMethod("downStart", downInfoMap)
                }
            }

            override fun onDownloadSuccess(item: VideoTaskItem?) {
                // 可以在这里获取到下载成功发放的本地地址
                super.onDownloadSuccess(item)
                Log.d(TAG,"onDownloadSuccess: $item")
                uiThreadHandler.post {
                    val downInfoMap = HashMap<String, Any>()
                    downInfoMap["url"] = item?.url?:""
                    downInfoMap["localPath"] = item?.filePath?:""
                    downInfoMap["downSize"] = item?.downloadSize?:0
                    downInfoMap["downSizeString"] = item?.downloadSizeString?:""
                    // The task entry is deleted after the success message, in the same posted
                    // block, so the map is built before the entry is removed.
                    methodChannel.invokeMethod("downSuccess", downInfoMap)
                    // 下载完成后删除这个缓存信息
                    VideoDownloadManager.getInstance().deleteVideoTask(item, false)
                }
            }
        })
    }

    /**
     * 下载m3u8
     */
    fun downM3u8(url: String) {
        // Each call builds a fresh task from the URL alone; no check is made here for a URL that
        // is already downloading.
        val task = VideoTaskItem(url)
        VideoDownloadManager.getInstance().startDownload(task)
    }
}
