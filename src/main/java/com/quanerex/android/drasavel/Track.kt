package com.quanerex.android.drasavel

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.drasavel.utils.JsonUtils
import com.quanerex.android.drasavel.utils.deserializers.MapDeserializerDoubleAsIntFixForTrack
import java.io.Serializable
import java.util.Date
import java.util.Locale

/**
 * The internal Track object, corresponding to a single message sent
 * to Drasavel.  Should not be used form the outside.
 *
 * A note about the Track class: Since it contains objects that are also used by Gson
 * (google's serialization library), it is highly recommended to use only "native" classes
 * e.g.: Integer, String, Float, Date, etc. and avoid custom classes at all costs, in order
 * not to have incompatibilities between the json and our code when working with Track objects.
 * One possible alternative is to make the custom class auto-serializable with Gson (if it is possible
 * maintaining backward compatibility)
 */
class Track(
  databaseId: Int = 0,
  id: String? = null,
  type: String? = null,
  path: String? = null,
  userTimeMillis: Long = 0,
  userTimestamp: String? = null,
  isSecure: Boolean = false,
  priority: Priority = Priority.NORMAL,
  retry: Int = 0,
  deviceMap: MutableMap<String, Any?> = HashMap(),
  userMap: MutableMap<String, Any?> = HashMap(),
  applicationMap: MutableMap<String, Any?> = HashMap(),
  contextMap: MutableMap<String, Any?> = HashMap(),
  eventDataMap: MutableMap<String, Any?> = HashMap(),
  experimentsMap: MutableMap<String, Any?> = HashMap(),
  experimentsTimestamp: String? = null,
  platformMap: MutableMap<String, Any?> = HashMap(),
  streamName: String? = null,
  geoMap: MutableMap<String, Any?> = HashMap(),
  serverId: String? = null,
  generatesSession: Boolean = true,
) : Serializable {

  companion object {

    private const val CUSTOM_DATA_KEY = "custom_data"
    const val TECHNOLOGIES = "technologies"
    const val APPLICATION_SECURED = "secured"
    const val APPLICATION_BUSINESS = "business"
    const val APPLICATION_APP_ID = "app_id"
    const val APPLICATION_APP_NAME = "app_name"
    const val APPLICATION_VERSION = "version"
    const val APPLICATION_SITE_ID = "site_id"
    const val CONTEXT_FLOW_ID = "flow_id"
    const val SDK_VERSION_KEY = "sdk_version"
    const val FRONTEND_SESSION_ID = "frontend_session_id"
    const val DEVICE_NAME = "device_name"
    const val DEVICE_RESOLUTION_HEIGHT = "resolution_height"
    const val DEVICE_RESOLUTION_WIDTH = "resolution_width"
    const val DEVICE_AUTO_TIME = "auto_time"
    const val DEVICE_MANUFACTURER = "device_manufacturer"
    const val DEVICE_ID = "device_id"
    const val DEVICE_CONNECTIVITY_TYPE = "connectivity_type"
    const val DEVICE_PLATFORM = "platform"
    const val DEVICE_ACCESSIBILITY = "accessibility"
    const val DEVICE_ORIENTATION = "orientation"
    const val DEVICE_OS_VERSION = "os_version"
    const val GEO_LATITUDE = "latitude"
    const val GEO_LONGITUDE = "longitude"
    const val SESSION_ID = "drasavel_session_id"
    const val USER_ADVERTISING_ID = "advertiser_id"
    const val USER_UID = "uid"
    const val USER_FINGERPRINT = "fingerprint"
    const val USER_TAGS = "user_tags"
    const val USER_ID = "user_id"
    const val USER_ROOT_ID = "root_user_id"
    const val USER_APP_SET_ID = "app_set_id"
    const val USER_APP_SET_SCOPE = "app_set_scope"
    const val PLATFORM_HTTP = "http"
    const val PLATFORM_HTTP_URL = "http_url"
    const val PLATFORM_HTTP_UTM_DATA = "utm"
    const val PLATFORM_HTTP_CLICK_ID = "external_click_id"
    const val PLATFORM_MOBILE = "mobile"
    const val PLATFORM_WEBVIEW = "webview"
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Track::class.java, MapDeserializerDoubleAsIntFixForTrack())
        .create()

    /**
     * Parse the json representation of a track
     */
    @JvmStatic
    fun fromJson(json: String): Track = gson.fromJson(json, Track::class.java)
  }

  /**
   * sequential_id holds the local database row id. It is used for default ordering but is ignored
   * by equals and hashCode.
   */
  @SerializedName("sequential_id")
  private var databaseId: Int = databaseId

  /**
   * Gets the sequential database id of the track.
   */
  fun getDatabaseId(): Int = databaseId

  @SerializedName("id")
  private var id: String? = id

  /**
   * Gets the id of the track.
   */
  fun getId(): String? = id

  @SerializedName("type")
  var type: String? = type
    private set

  @SerializedName("path")
  private var path: String? = path

  /**
   * Gets the path of the track.
   */
  fun getPath(): String? = path

  /**
   * user_time is epoch milliseconds. setUserTimeMillis also refreshes user_local_timestamp from
   * it.
   */
  @SerializedName("user_time")
  private var userTimeMillis: Long = userTimeMillis

  @SerializedName("user_local_timestamp")
  private var userTimestamp: String? = userTimestamp

  @SerializedName("secure")
  var isSecure = isSecure
    private set

  @SerializedName("priority")
  var priority = priority
    private set

  /**
   * retry counts send attempts. It takes part in equality, so the same track at different retry
   * counts is not equal.
   */
  @SerializedName("retry")
  private var retry: Int = retry

  /**
   * Gets the number of attempts made to send this track.
   */
  fun getRetry(): Int = retry

  @SerializedName("device")
  var deviceMap: MutableMap<String, Any?> = deviceMap
    private set

  @SerializedName("user")
  var userMap: MutableMap<String, Any?> = userMap
    private set

  @SerializedName("application")
  var applicationMap: MutableMap<String, Any?> = applicationMap
    private set

  @SerializedName("context")
  var contextMap: MutableMap<String, Any?> = contextMap
    private set

  @SerializedName("event_data")
  var eventDataMap: MutableMap<String, Any?> = eventDataMap
    private set

  @SerializedName("experiments")
  var experimentsMap: MutableMap<String, Any?> = experimentsMap
    private set

  @SerializedName("experiments_timestamp")
  private var experimentsTimestamp: String? = experimentsTimestamp

  @SerializedName("platform")
  private var platformMap: MutableMap<String, Any?> = platformMap

  @SerializedName("stream_name")
  private var streamName: String? = streamName

  /**
   * Gets the name of the stream this track belongs to.
   */
  fun getStreamName(): String? = streamName

  @SerializedName("geo")
  private var geoMap: MutableMap<String, Any?> = geoMap

  /**
   * serverId travels in the JSON but is not part of equality or the hash.
   */
  @SerializedName("server_id")
  private var serverId: String? = serverId

  @SerializedName("generates_session")
  var generatesSession: Boolean = generatesSession
    private set

  @JvmOverloads
  constructor(type: TrackType, isNewSession: Boolean = true) : this() {
    // APP tracks never generate a session, whatever isNewSession says. Every other type follows
    // the flag, which defaults to true.
    this.generatesSession = type != TrackType.APP && isNewSession
    type(type)
    // The sdk_version entry must exist as a mutable map before putSdkVersion runs, because
    // putSdkVersion casts it without a null check. Swapping these two lines would make the
    // constructor throw.
    putApplicationValue(SDK_VERSION_KEY, HashMap<String, Any?>())
    putSdkVersion("android_sdk", "23.4.0")
    platformMap[PLATFORM_MOBILE] = HashMap<String, Any?>()
    platformMap[PLATFORM_WEBVIEW] = HashMap<String, Any?>()
    // CONTROL tracks are the only ones that get HIGH priority here; all other types get NORMAL.
    this.priority = if (TrackType.CONTROL == type) Priority.HIGH else Priority.NORMAL
  }

  fun addExperiment(experimentName: String, variant: String?, timestamp: Date?) {
    // A null variant is still stored, so the experiment key is present with a null value.
    experimentsMap[experimentName] = variant
    // All experiments share one timestamp. The last non-null date passed wins, and a null date
    // leaves the previous value in place.
    if (timestamp != null) {
      experimentsTimestamp = JsonUtils.formatDate(timestamp)
    }
  }

  /**
   * databaseId, userTimeMillis, geoMap, serverId and generatesSession are not compared. Tracks
   * that differ only in these count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Track) return false

    if (retry != other.retry) return false
    if (isSecure != other.isSecure) return false
    if (applicationMap != other.applicationMap) return false
    if (contextMap != other.contextMap) return false
    if (deviceMap != other.deviceMap) return false
    if (eventDataMap != other.eventDataMap) return false
    if (experimentsMap != other.experimentsMap) return false
    if (experimentsTimestamp != other.experimentsTimestamp) return false
    if (id != other.id) return false
    if (path != other.path) return false
    if (streamName != other.streamName) return false
    if (priority != other.priority) return false
    if (type != other.type) return false
    if (userMap != other.userMap) return false
    if (userTimestamp != other.userTimestamp) return false
    if (platformMap != other.platformMap) return false
    if (platformMap[PLATFORM_MOBILE] != other.platformMap[PLATFORM_MOBILE]) return false
    if (platformMap[PLATFORM_WEBVIEW] != other.platformMap[PLATFORM_WEBVIEW]) return false

    return true
  }

  /**
   * Every field hashed here is also compared in equals, so equal tracks get equal hashes.
   * experimentsTimestamp, streamName and the rest of platformMap are compared but not hashed,
   * which only widens collisions.
   */
  override fun hashCode(): Int {
    var result = 31 + (id?.hashCode() ?: 0)
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + (path?.hashCode() ?: 0)
    result = 31 * result + (userTimestamp?.hashCode() ?: 0)
    result = 31 * result + (if (isSecure) 1 else 0)
    result = 31 * result + priority.hashCode()
    result = 31 * result + retry
    result = 31 * result + deviceMap.hashCode()
    result = 31 * result + userMap.hashCode()
    result = 31 * result + applicationMap.hashCode()
    result = 31 * result + contextMap.hashCode()
    result = 31 * result + eventDataMap.hashCode()
    result = 31 * result + experimentsMap.hashCode()
    result = 31 * result + (platformMap[PLATFORM_MOBILE]?.hashCode() ?: 0)
    result = 31 * result + (platformMap[PLATFORM_WEBVIEW]?.hashCode() ?: 0)

    return result
  }

  /**
   * ENUM with the available message priority levels. This is used in order to prioritize
   * messages when sending them to the server.
   */
  @Model
  enum class Priority(private val mValue: Int) {

    /**
     * The numeric weights are LOW -10, NORMAL 0 and HIGH 10, and value() returns them.
     */
    LOW(-10), NORMAL(0), HIGH(10);

    override fun toString(): String {
      // A priority serializes as its lowercase name, for example HIGH becomes "high". The
      // conversion uses the root locale.
      return name.lowercase(Locale.ROOT)
    }

    fun value(): Int {
      return mValue
    }
  }

  /**
   * Returns the http map, or a new empty one if not present
   *
   * @return map with the http values
   */
  val orCreateHttpMap: MutableMap<String, Any?>
    get() = if (!platformMap.containsKey(PLATFORM_HTTP)) {
      // The new map is not stored in platformMap. A caller that wants it kept must put it back
      // under "http", as putHttpValue does.
      val httpMap = HashMap<String, Any?>()
      httpMap
    } else {
      // An existing "http" entry must be a mutable map, or this cast throws.
      platformMap[PLATFORM_HTTP] as MutableMap<String, Any?>
    }

  /**
   * Sets  sequential database id  in the track. This is used for default sequential order.
   *
   * @param sequentialId sequential id
   */
  fun setDatabaseId(sequentialId: Int) {
    this.databaseId = sequentialId
  }

  /**
   * Get the technologies list with the technologies used to create the track.
   *
   * @return the technologies used to create the track.
   */
  fun getTechnologies(): List<String> {
    // Technologies are stored as a Set by setTechnologies, and the cast relies on that. Any other
    // type under "technologies" makes this throw.
    val result = if (applicationMap.containsKey(TECHNOLOGIES)) {
      applicationMap[TECHNOLOGIES] as Set<String>
    } else {
      emptySet<String>()
    }
    return result.toList()
  }

  fun setTechnologies(technologies: List<String>) {
    // Existing technologies are merged with the new ones rather than replaced. toSet() drops
    // duplicates and keeps first-seen order, so ["a"] plus ["b","a"] gives {"a","b"}.
    val currentTechnologies: MutableList<String> = ArrayList(this.getTechnologies())
    currentTechnologies.addAll(technologies)
    val matches = currentTechnologies.toSet()
    applicationMap[TECHNOLOGIES] = matches
  }

  /**
   * Adds a technology to the list of the technologies used to create the track.
   *
   * @param technology technology to add.
   */
  fun addTechnology(technology: String) {
    // setTechnologies merges with the current list again. The duplicate entries are removed by its
    // toSet(), so adding "a" twice leaves one "a".
    val technologies: MutableList<String> = ArrayList(getTechnologies())
    technologies.add(technology)
    setTechnologies(technologies)
  }

  /**
   * Get track's timestamp as epoch time
   *
   * @return track's timestamp as epoch time
   */
  fun getUserTimeMillis(): Long {
    return userTimeMillis
  }

  /**
   * Sets the webview timestamp as epoch time
   *
   * @param timestamp timestamp as epoch time
   */
  fun setUserTimeMillis(timestamp: Long) {
    // The millis and the formatted local timestamp are set together here. The constructor takes
    // the two separately and does not keep them in sync.
    this.userTimeMillis = timestamp
    userTimestamp = JsonUtils.formatDate(Date(timestamp))
  }

  /**
   * Sets a singular data field to the track about our platform. Here you should put data about our user's choices of
   * configuration ( cross browser for instance ).
   *
   * @param key   name of the property.
   * @param value value for the property.
   */
  fun putPlatformValue(key: String, value: Any?) {
    // This overwrites the whole value under key, including the mobile, webview or http maps if
    // their keys are passed.
    platformMap[key] = value
  }

  val userTags: Any?
    /**
     * Get the user_tags set.
     *
     * @return user_tags set.
     */
    get() = userMap[USER_TAGS]

  val appName: Any?
    /**
     * Get the application name.
     *
     * @return application name.
     */
    get() = applicationMap[APPLICATION_APP_NAME]

  /**
   * Sets the application name, running in this device.
   *
   * @param value name of the application.
   */
  fun setAppName(value: Any?) {
    putApplicationValue(APPLICATION_APP_NAME, value)
  }

  /**
   * Sets the resolution width of the device.
   *
   * @param value width of the device's screen.
   */
  fun setResolutionWidth(value: Any?) {
    putDeviceValue(DEVICE_RESOLUTION_WIDTH, value)
  }

  /**
   * Set the device current [ orientation ].
   *
   * @param value device's orientation
   */
  fun setOrientation(value: Any?) {
    putDeviceValue(DEVICE_ORIENTATION, value)
  }

  /**
   * Sets a custom data field to the track about the context of this message. Here you should describe anything
   * related to the context of the action that generated this track. For example: filters applied by the user, current
   * search count, etc...
   *
   * @param key   name of the custom context property.
   * @param value value for the property.
   */
  fun putContextValue(key: String, value: Any?) {
    contextMap[key] = value
  }

  /**
   * Sets a data field about the user of the track.
   *
   * @param key   name of the user property.
   * @param value value for the property.
   */
  fun putUserValue(key: String, value: Any?) {
    userMap[key] = value
  }

  /**
   * Set the Application Business for this track. This field should contain the business vertical that this track
   * belongs
   * to. For instance: classifieds, cars, realestate, etc.
   *
   * @param value Object with the business.
   */
  fun setBusiness(value: Any?) {
    putApplicationValue(APPLICATION_BUSINESS, value)
  }

  /**
   * Sets the Site ID.
   *
   * @param value the site ID.
   */
  fun setSiteId(value: Any?) {
    putApplicationValue(APPLICATION_SITE_ID, value)
  }

  /**
   * Set the auto time flag of the device.
   *
   * @param value auto time flag.
   */
  fun setAutoTime(value: Any?) {
    putDeviceValue(DEVICE_AUTO_TIME, value)
  }

  /**
   * Set custom data for the device. Here you should configure any device data that is specific to our domain and not
   * cover through the default values. For instance: deviceIP, screen name, device's audio configuration, etc... By
   * default we already provide most part of the standard device configuration params, this method will not be used
   * most of the time, but left design space for future improvement.
   *
   * @param key   name of the custom field.
   * @param value value for the field.
   */
  fun putDeviceValue(key: String, value: Any?) {
    deviceMap[key] = value
  }

  /**
   * Set the web view element's path.
   *
   * @param value path for a webview element.
   */
  fun setPath(value: String?) {
    // Lowercasing uses the root locale, so the stored path is the same in every locale. A null
    // path stays null.
    this.path = value?.lowercase(Locale.ROOT)
  }

  /**
   * Set the web view session id.
   *
   * @param value session id for this webview.
   */
  fun setFrontendSessionId(value: Any?) {
    putUserValue(FRONTEND_SESSION_ID, value)
  }

  /**
   * Sets the longitude from the user's current geographic position.
   *
   * @param value longitude value from the user's location.
   */
  fun setLongitude(value: Any?) {
    putGeo(GEO_LONGITUDE, value)
  }

  /**
   * Set the current data connectivity type ( Wifi, 2G, etc... ).
   *
   * @param value current connectivity type.
   */
  fun setConnectivityType(value: Any?) {
    putDeviceValue(DEVICE_CONNECTIVITY_TYPE, value)
  }

  /**
   * Set the fingerprint of the application running in this device.
   *
   * @param value fingerprint string.
   */
  fun setFingerprint(value: Any?) {
    putUserValue(USER_FINGERPRINT, value)
  }

  /**
   * Sets the session id of the application.
   *
   * @param value Object session.
   */
  fun setDrasavelSessionId(value: Any?) {
    putUserValue(SESSION_ID, value)
  }

  /**
   * Sets the version of our application.
   *
   * @param value version string.
   */
  fun setVersion(value: Any?) {
    putApplicationValue(APPLICATION_VERSION, value)
  }

  /**
   * Sets the Device's Name.
   *
   * @param value name of the device.
   */
  fun setDeviceName(value: Any?) {
    putDeviceValue(DEVICE_NAME, value)
  }

  /**
   * Sets the user id for the web view session.
   *
   * @param value user id for the session in the webview.
   */
  fun setRootUserId(value: Any?) {
    putUserValue(USER_ROOT_ID, value)
  }

  /**
   * Add a generic data field to the track. This field should hold data that is related to us and is not anything else
   * covered previously by the default values. For instance: language, heading, speed, filters applied, etc...
   *
   * @param key   name of the property to put.
   * @param value object value. Accepts basic java types ( numbers, strings, collections, etc... )
   */
  fun putApplicationValue(key: String, value: Any?) {
    applicationMap[key] = value
  }

  /**
   * Sets the brand of the device.
   *
   * @param value brand name.
   */
  fun setDeviceManufacturer(value: Any?) {
    putDeviceValue(DEVICE_MANUFACTURER, value)
  }

  /**
   * Sets the id of the device.
   *
   * @param value id of the device.
   */
  fun setDeviceId(value: Any?) {
    putDeviceValue(DEVICE_ID, value)
  }

  /**
   * Sets the flow id . This field is to differentiate multiple tracks from a logical group by category, for example:
   *
   * - HOME
   * - SEARCH_BOX
   * - AUTO_COMPLETE
   *
   * @param value Object with the context.
   */
  fun setFlowId(value: Any?) {
    putContextValue(CONTEXT_FLOW_ID, value)
  }

  /**
   * Sets the latitude from the user's current geographic position.
   *
   * @param value latitude value from the user's location.
   */
  fun setLatitude(value: Any?) {
    putGeo(GEO_LATITUDE, value)
  }

  /**
   * Sets the application id, of the application running in this device.
   *
   * @param value application id.
   */
  fun setAppId(value: Any?) {
    putApplicationValue(APPLICATION_APP_ID, value)
  }

  /**
   * Set the id of the meli register user.
   *
   * @param value user id.
   */
  fun setUserId(value: Any?) {
    putUserValue(USER_ID, value)
  }

  /**
   * Set the tracking's id, this must be a valid UUID string ( generator provided ), for instance:
   * UUID.randomUUID();
   *
   * @param value String with the id for the track, should be in valid UUID format.
   */
  fun setId(value: String?) {
    this.id = value
  }

  /**
   * Sets a singular data field to the track. Here you should put the custom data that is specific to the event that
   * you're tracking. For example: current selected filters, newly configured min price, etc... This data field will be
   * used to store data related to the event that is being tracked.
   *
   * @param name  name of the event data field.
   * @param value object value. Accepts java basic types ( String, Integer, Float, List, Map, etc... )
   */
  fun putEventData(name: String, value: Any?) {
    eventDataMap[name] = value
  }

  /**
   * Sets the all the custom event data field of the track. Use this method carefully, this will overwrite any
   * existing
   * custom event data fields. If you only want to add a field do not use this, simply use
   * [.putEventData].
   *
   * @param values map with a set of data fields for the event.
   */
  fun setEventData(values: MutableMap<String, Any?>) {
    // This replaces every event data field, and the map passed in is stored as-is. Later changes
    // the caller makes to it show up in this track.
    eventDataMap = values
  }

  /**
   * Add a piece of information related to Geolocation to the track. Here you should put geo data about the user and
   * the
   * device from where they are using the application.
   *
   * @param key   location information field name.
   * @param value data field value.
   */
  fun putGeo(key: String, value: Any?) {
    geoMap[key] = value
  }

  /**
   * Sets the name of a stream. Some streams are defined a priori and their name is already decided by our IDs and
   * Backend apps. If a track should belong to this stream it must have this field filled with its proper name.
   *
   * @param value name of the stream this track should belong to.
   */
  fun setStreamName(value: String?) {
    this.streamName = value
  }

  /**
   * Set a custom field for the http object.
   *
   * @param key   custom field key
   * @param value custom field value
   */
  fun putHttpValue(key: String, value: Any?) {
    // The value is written into the existing or fresh http map and then stored again under "http".
    // This second step is what keeps a fresh map. With an existing map it just re-puts the same
    // reference.
    val httpValues: MutableMap<String, Any?> = orCreateHttpMap
    httpValues[key] = value
    putPlatformValue(PLATFORM_HTTP, httpValues)
  }

  /**
   * Set a custom field for the http object.
   *
   * @param value custom field value
   */
  fun setHttpUrl(value: String?) {
    putHttpValue(PLATFORM_HTTP_URL, value)
  }

  /**
   * Set an UTM tracking campaign data.
   *
   * @param data as a map
   */
  fun setUtm(data: Map<String, String?>) {
    // The caller's map is stored as the utm value itself, not a copy.
    putHttpValue(PLATFORM_HTTP_UTM_DATA, data)
  }

  /**
   * Set a custom mobile field
   *
   * @param key   custom field key
   * @param value custom field value
   */
  fun putMobileValue(key: String, value: Any?) {
    // This cast only succeeds when platformMap already holds a mobile map, as the TrackType
    // constructor creates. A Track built through the primary constructor with the default empty
    // platformMap throws here instead of creating the entry.
    val mobileMap: MutableMap<String, Any?> = platformMap[PLATFORM_MOBILE] as MutableMap<String, Any?>
    mobileMap[key] = value
  }

  /**
   * Set the local uid of the user current session.
   *
   * @param value user uid value.
   */
  fun setUid(value: Any?) {
    putUserValue(USER_UID, value)
  }

  /**
   * Set a custom web view field
   *
   * @param key   custom field key
   * @param value custom field value
   */
  fun putWebviewValue(key: String, value: Any?) {
    // The same rule applies as for the mobile map: the webview entry must already hold a mutable
    // map, or the cast throws.
    val webviewMap: MutableMap<String, Any?> = platformMap[PLATFORM_WEBVIEW] as MutableMap<String, Any?>
    webviewMap[key] = value
  }

  /**
   * Sets the platform of a device.
   *
   * @param value name of the platform.
   */
  fun setPlatform(value: Any?) {
    putDeviceValue(DEVICE_PLATFORM, value)
  }

  /**
   * Set the current os version of the device.
   *
   * @param value os's version value.
   */
  fun setOsVersion(value: Any?) {
    putDeviceValue(DEVICE_OS_VERSION, value)
  }

  /**
   * Set the current resolution height of the device.
   *
   * @param value device's screen height.
   */
  fun setResolutionHeight(value: Any?) {
    putDeviceValue(DEVICE_RESOLUTION_HEIGHT, value)
  }

  /**
   * Set if the app has the accessibility flag active.
   *
   * @param value device's accessibility status.
   */
  fun setAccessibility(value: Any?) {
    putDeviceValue(DEVICE_ACCESSIBILITY, value)
  }

  /**
   * Set the user tags info.
   *
   * @param value user tags configured in the application.
   */
  fun setUserTags(value: Any?) {
    putUserValue(USER_TAGS, value)
  }

  /**
   * Sets the application app set id scope.
   *
   * @param value with the app set id, could be a string.
   */
  fun setAppSetScope(value: Any?) {
    putUserValue(USER_APP_SET_SCOPE, value)
  }

  /**
   * Sets the track type.
   *
   * @param type the track type.
   */
  fun type(type: TrackType) {
    val typeToAssign = type
    // This stores the TrackType's toString(), which is what equals, hashCode and the JSON "type"
    // field see.
    this.type = typeToAssign.toString()
  }

  /**
   * Set the version of the android sdk.
   *
   * @param key   tech name.
   * @param value version number for the sdk.
   */
  fun putSdkVersion(key: String, value: String?) {
    // This requires applicationMap to hold a mutable map under sdk_version, which the TrackType
    // constructor stores. A missing entry makes the cast fail. The value is written back
    // afterwards so the map stays under its key.
    val sdkVersionMap: MutableMap<String, String?> = applicationMap[SDK_VERSION_KEY] as MutableMap<String, String?>
    sdkVersionMap[key] = value
    putApplicationValue(SDK_VERSION_KEY, sdkVersionMap)
  }

  /**
   * Set the application set id of the device.
   *
   * @param value of the id.
   */
  fun setAppSetId(value: Any?) {
    putUserValue(USER_APP_SET_ID, value)
  }

  /**
   * Sets the id of the device for advertising.
   *
   * @param value of the advertising id.
   */
  fun setAdvertisingId(value: Any?) {
    putUserValue(USER_ADVERTISING_ID, value)
  }

  /**
   * Sets the number of attempts the framework has made to send this event.
   *
   * @param retries number of retries.
   */
  fun setRetry(retries: Int) {
    this.retry = retries
  }

  /**
   * Sets the id of the server record.
   *
   * @param serverId id of the record.
   */
  fun setServerId(serverId: String?) {
    this.serverId = serverId
  }

  /**
   * Serializes this track to its json representation.
   */
  fun toJson(): String = gson.toJson(this)

  override fun toString(): String = "Track(databaseId=$databaseId, id=$id, type=$type, path=$path, userTimeMillis=$userTimeMillis, userTimestamp=$userTimestamp, isSecure=$isSecure, priority=$priority, retry=$retry, deviceMap=$deviceMap, userMap=$userMap, applicationMap=$applicationMap, contextMap=$contextMap, eventDataMap=$eventDataMap, experimentsMap=$experimentsMap, experimentsTimestamp=$experimentsTimestamp, platformMap=$platformMap, streamName=$streamName, geoMap=$geoMap, serverId=$serverId, generatesSession=$generatesSession)"
}
