/*
 * Keeps the fish library data and GeoJSON map files cached on disk and in memory, and downloads
 * them through the API manager when they are absent or stale. Downloads go to a temporary file and
 * move into place only after they succeed and, for the library, after the file parses. The
 * injected mutex serializes every load, check and download, guarding both the in-memory fields and
 * the files.
 */
package com.evlarix.fishingcalendarlt.data

import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.response.FishLibraryVersionResponse

import app.core.AppContainer
import app.res.AppStringIds
import app.util.FileUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

class FishLibraryRepository(
  val apiManager: MainApiManager,
  val scope: CoroutineScope,
  private val syncMutex: Mutex,
) {
  companion object {
    private val TAG = FishLibraryRepository::class.java.simpleName
    private const val FISH_LIBRARY_DEBUG = false

    private const val FISH_LIBRARY_TEMP_JSON_FILE = "fishLibraryData_temp.json"
    private const val FISH_LIBRARY_DATA_JSON_FILE = "fishLibraryData.json"
  }

  private var fishLibraryData: FishLibraryData? = null
  private var needsInit = true
  private var versionChecked = false

  /**
   * The persisted JSON and in-memory data are replaced only by a file that parses. On failure the
   * temp file is deleted and the previous cache stays as it was. Setting versionChecked skips a
   * redundant version check for freshly downloaded data.
   */
  private suspend fun downloadAndCacheFishLibrary(lang: String): Boolean {
    val cacheDir = AppContainer.fishLibraryCacheDir
    cacheDir.mkdirs()
    val tempJsonFile = File(cacheDir, FISH_LIBRARY_TEMP_JSON_FILE)

    val result = apiManager.downloadFishLibrary(lang, tempJsonFile)
    if (result.isSuccess) {
      val downloadedFishLibraryData = parseFishLibraryFile(tempJsonFile)
      if (downloadedFishLibraryData != null) {
        // Move json to persistent location.
        FileUtils.moveFile(tempJsonFile, getFishLibraryDataJsonFile())
        fishLibraryData = downloadedFishLibraryData
        versionChecked = true
        return true
      }
    }
    tempJsonFile.delete()
    return false
  }

  private fun getCurrentLang(): String {
    return AppContainer.appContext.getString(AppStringIds.currentLang)
  }

  private fun getFishLibraryDataJsonFile(): File {
    return File(AppContainer.fishLibraryCacheDir, FISH_LIBRARY_DATA_JSON_FILE)
  }

  /**
   * A missing file or any read or parse exception yields null, so a corrupt cache behaves like no
   * cache and triggers a download.
   */
  private fun parseFishLibraryFile(jsonFile: File): FishLibraryData? {
    if (!jsonFile.exists()) {
      return null
    }

    try {
      BufferedReader(FileReader(jsonFile)).use { reader ->
        val result = Gson().fromJson(reader, FishLibraryData::class.java)
        return result
      }
    } catch (ex: java.lang.Exception) {
    }

    return null
  }

  /**
   * Reads the whole file into memory as text; invalid JSON yields null.
   */
  private fun parseGeoJsonFile(jsonFile: File): JSONObject? {
    if (!jsonFile.exists()) {
      return null
    }
    return try {
      JSONObject(jsonFile.readText())
    } catch (ex: Exception) {
      null
    }
  }

  private fun restoreFishLibraryData() {
    fishLibraryData = parseFishLibraryFile(getFishLibraryDataJsonFile())
  }

  suspend fun getFishLibraryData(): FishLibraryData? {
    syncMutex.withLock {
      // Restore cache if needed.
      if (needsInit) {
        // The flag is cleared before restoring, so the disk restore runs at most once, even when
        // the file is missing or unreadable.
        needsInit = false
        restoreFishLibraryData()
      }

      val currentLang = getCurrentLang()

      // Example: cached lang "en" while the app language is now "lt" leads to a full redownload
      // instead of a version check.
      if (fishLibraryData == null || fishLibraryData?.lang != currentLang) {
        downloadAndCacheFishLibrary(currentLang)
      } else if (!versionChecked) {
        val res = apiManager.fetchFishLibraryVersion(currentLang)
        // versionChecked is set only on a successful fetch, so a failed check is retried on the
        // next call.
        if (res.isSuccess) {
          versionChecked = true
          val versionData = res.data as FishLibraryVersionResponse?
          if (versionData != null &&
            (versionData.version != fishLibraryData?.version ||
              versionData.lang != fishLibraryData?.lang)
          ) {
            downloadAndCacheFishLibrary(currentLang)
          }
        }
      }

      // If a download failed, the previous data (possibly in another language) or null is
      // returned.
      return fishLibraryData
    }
  }

  /**
   * A blank id returns null without taking the lock. Map files have no version check, so once
   * present they are reused. Example: mapId "x" with detailed true uses "x_detailed.geojson",
   * downloaded via "x_detailed.geojson.tmp".
   */
  suspend fun getMapData(mapId: String?, detailed: Boolean): JSONObject? {
    if (mapId.isNullOrBlank()) {
      return null
    }
    syncMutex.withLock {
      val cacheDir = AppContainer.fishLibraryCacheDir
      cacheDir.mkdirs()
      val mapFileName = if (detailed) "${mapId}_detailed.geojson" else "$mapId.geojson"
      val mapFile = File(cacheDir, mapFileName)
      if (!mapFile.exists()) {
        val tempFile = File(cacheDir, "$mapFileName.tmp")
        val result = apiManager.downloadFishLibraryMap(mapId, detailed, tempFile)
        if (!result.isSuccess) {
          tempFile.delete()
          return null
        }
        FileUtils.moveFile(tempFile, mapFile)
      }
      return parseGeoJsonFile(mapFile)
    }
  }

  suspend fun getSpecieById(id: String): FishLibrarySpecieData? {
    // Goes through getFishLibraryData, so this call may trigger a download. It returns null if the
    // library is unavailable or no species matches.
    return getFishLibraryData()?.species?.find { it.id == id }
  }
}

/**
 * Uses the first non-blank entry of names, and falls back to latinName when names is null, empty
 * or all blank.
 */
val FishLibrarySpecieData.primaryName: String
    get() {
        val localized = names?.firstOrNull { it.isNotBlank() }
        return if (localized.isNullOrBlank()) {
            latinName
        } else {
            localized
        }
    }
