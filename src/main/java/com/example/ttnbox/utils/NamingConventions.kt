/*
 * Holds naming vocabulary as string constants and offers converters and validators for camelCase,
 * snake_case, UPPER_SNAKE_CASE and PascalCase. The nested objects group the constants into
 * variable words and type suffixes, method names and prefixes, and UI view ids; none of them is
 * computed. The converters rewrite text by splitting on delimiters or by a regex. Each validator
 * first runs a regex check, and on failure it picks a reason from ordered tests and builds a
 * suggestion through the matching converter, returning NamingValidationResult. Every function is
 * stateless and depends only on its argument.
 */
package com.example.ttnbox.utils

/**
 * Naming conventions utility for TTN Box application.
 * 
 * This class provides:
 * - Standardized naming patterns for different code elements
 * - Utility methods for consistent naming across the codebase
 * - Validation methods for ensuring naming compliance
 * - Constants for common naming patterns
 * 
 * Naming Conventions:
 * 1. Variables: camelCase (e.g., userName, isLoggedIn, maxRetryCount)
 * 2. Functions/Methods: camelCase (e.g., getUserData, validateInput, sendRequest)
 * 3. Classes: PascalCase (e.g., UserRepository, MainActivity, HttpClient)
 * 4. Constants: UPPER_SNAKE_CASE (e.g., MAX_RETRY_COUNT, DEFAULT_TIMEOUT)
 */
object NamingConventions {
    
    /**
     * Variable naming patterns
     */
    object Variables {
        /**
         * Plain words and the _SUFFIX entries share one alphabetical list; the suffixes start
         * uppercase, so appending one to a camelCase word keeps it camelCase, e.g. user followed
         * by REPOSITORY_SUFFIX gives userRepository.
         */
        const val ACTIVITY = "activity"
        const val ADAPTER_SUFFIX = "Adapter"
        const val ADDRESS = "address"
        const val ARGUMENT = "argument"
        const val ATTRIBUTE = "attribute"
        const val AUDIO = "audio"
        const val BINDING = "binding"
        const val CACHE = "cache"
        const val CACHE_DIRECTORY = "cacheDirectory"
        const val CALLBACK_SUFFIX = "Callback"
        const val CAPABILITY = "capability"
        const val CODE = "code"
        const val CONFIG = "config"
        const val CONTEXT = "context"
        const val CONTEXT_SUFFIX = "Context"
        const val COORDINATE = "coordinate"
        const val COUNT = "count"
        const val CREDENTIAL = "credential"
        const val CUSTOM = "custom"
        const val DATA = "data"
        const val DATASOURCE_SUFFIX = "DataSource"
        const val DATE = "date"
        const val DEFAULT = "default"
        const val DELAY = "delay"
        const val DESCRIPTION = "description"
        const val DIRECTORY = "directory"
        const val DOCUMENTS_DIRECTORY = "documentsDirectory"
        const val DOWNLOADS_DIRECTORY = "downloadsDirectory"
        const val DURATION = "duration"
        const val EMAIL = "email"
        const val ERROR = "error"
        const val EXCEPTION = "exception"
        const val EXTERNAL = "external"
        const val EXTERNAL_STORAGE = "externalStorage"
        const val FEATURE = "feature"
        const val FILE = "file"
        const val FLAG = "flag"
        const val FRAGMENT = "fragment"
        const val GLOBAL = "global"
        const val HANDLER_SUFFIX = "Handler"
        const val HEIGHT = "height"
        const val HELPER_SUFFIX = "Helper"
        const val ID = "id"
        const val IMAGE = "image"
        const val INDEX = "index"
        const val INTERNAL = "internal"
        const val INTERNAL_STORAGE = "internalStorage"
        const val INTERVAL = "interval"
        const val ITEM = "item"
        const val KEY = "key"
        const val LATITUDE = "latitude"
        const val LENGTH = "length"
        const val LIMIT = "limit"
        const val LISTENER_SUFFIX = "Listener"
        const val LOCAL = "local"
        const val LOCATION = "location"
        const val LONGITUDE = "longitude"
        const val MANAGER_SUFFIX = "Manager"
        const val MAXIMUM = "maximum"
        const val MEMORY = "memory"
        const val MESSAGE = "message"
        const val MINIMUM = "minimum"
        const val MUSIC_DIRECTORY = "musicDirectory"
        const val NAME = "name"
        const val NETWORK = "network"
        const val OPTION = "option"
        const val PARAMETER = "parameter"
        const val PASSWORD = "password"
        const val PATH = "path"
        const val PERFORMANCE = "performance"
        const val PERMANENT = "permanent"
        const val PERMISSION = "permission"
        const val PHONE = "phone"
        const val PICTURES_DIRECTORY = "picturesDirectory"
        const val POSITION = "position"
        const val PREFERENCES = "preferences"
        const val PRIVATE = "private"
        const val PROPERTY = "property"
        const val PROTECTED = "protected"
        const val PROVIDER_SUFFIX = "Provider"
        const val PUBLIC = "public"
        const val REPOSITORY_SUFFIX = "Repository"
        const val REQUEST = "request"
        const val RESPONSE = "response"
        const val RESULT = "result"
        const val SERVICE_SUFFIX = "Service"
        const val SETTING = "setting"
        const val SIZE = "size"
        const val STATE = "state"
        const val STATUS = "status"
        const val TEMPORARY = "temporary"
        const val TEMP_DIRECTORY = "tempDirectory"
        const val TEXT = "text"
        const val THRESHOLD = "threshold"
        const val TIME = "time"
        const val TIMEOUT = "timeout"
        const val TIMESTAMP = "timestamp"
        const val TITLE = "title"
        const val TOKEN = "token"
        const val TYPE = "type"
        const val URL = "url"
        const val USERNAME = "username"
        const val UTILITY_SUFFIX = "Utility"
        const val VALUE = "value"
        const val VIDEO = "video"
        const val VIDEOS_DIRECTORY = "videosDirectory"
        const val VIEW = "view"
        const val WIDTH = "width"
    }
    
    /**
     * Method/Function naming patterns
     */
    object Methods {
        // Getters
        const val GET_CURRENT_TIME = "getCurrentTime"
        
        // Validation methods
        const val VALIDATE_INPUT = "validateInput"
        
        // Check methods
        const val IS_CONNECTED = "isConnected"
        const val CAN_PERFORM_ACTION = "canPerformAction"
        const val HAS_PERMISSION = "hasPermission"
        
        // Action methods
        const val UPDATE_UI = "updateUI"
        /**
         * Each full name here is a verb prefix from below joined to a capitalized noun, e.g.
         * saveData is SAVE_PREFIX followed by Data, and each one passes isValidMethodName.
         */
        const val SAVE_DATA = "saveData"
        const val LOAD_DATA = "loadData"
        const val REFRESH_DATA = "refreshData"
        
        // Handler methods
        const val HANDLE_ERROR = "handleError"
        
        // Setup methods
        const val SETUP_UI = "setupUI"
        
        // Lifecycle method prefixes
        const val INITIALIZE_PREFIX = "initialize"
        /**
         * Prefixes are all-lowercase fragments, so each also passes isValidMethodName on its own;
         * a method name is formed by appending a capitalized word, as setup plus UI gives
         * SETUP_UI.
         */
        const val SETUP_PREFIX = "setup"
        const val CONFIGURE_PREFIX = "configure"
        const val DESTROY_PREFIX = "destroy"
        const val CLEAR_PREFIX = "clear"
        
        // CRUD operation prefixes
        const val CREATE_PREFIX = "create"
        const val GET_PREFIX = "get"
        const val UPDATE_PREFIX = "update"
        const val DELETE_PREFIX = "delete"
        
        // Other method prefixes
        const val IS_PREFIX = "is"
        const val HAS_PREFIX = "has"
        const val CAN_PREFIX = "can"
        const val WILL_PREFIX = "will"
        const val SHOULD_PREFIX = "should"
        const val VALIDATE_PREFIX = "validate"
        const val VERIFY_PREFIX = "verify"
        const val CHECK_PREFIX = "check"
        const val LOAD_PREFIX = "load"
        const val SAVE_PREFIX = "save"
        const val PROCESS_PREFIX = "process"
        const val HANDLE_PREFIX = "handle"
        const val SET_PREFIX = "set"
        const val RESET_PREFIX = "reset"
        const val REFRESH_PREFIX = "refresh"
        const val PERFORM_PREFIX = "perform"
        const val EXECUTE_PREFIX = "execute"
        /**
         * Full names follow the prefix list here; INITIALIZE_UI pairs INITIALIZE_PREFIX with UI
         * the same way SETUP_UI pairs SETUP_PREFIX with it.
         */
        const val INITIALIZE_UI = "initializeUI"
        const val SET_FOCUS = "setFocus"
        const val CLEAR_DATA = "clearData"
        const val PROCESS_RESULT = "processResult"
        const val CHECK_CONNECTION = "checkConnection"
    }
    
    /**
     * UI element naming patterns
     */
    object UI {
        // Button IDs
        const val BACK_BUTTON = "btnBack"
        /**
         * Each button id is BUTTON_PREFIX followed by a capitalized word, so every id in this
         * group matches the camelCase regex in isValidCamelCase.
         */
        const val CLOSE_BUTTON = "btnClose"
        const val NEXT_BUTTON = "btnNext"
        const val PREVIOUS_BUTTON = "btnPrevious"
        const val PLAY_BUTTON = "btnPlay"
        const val PAUSE_BUTTON = "btnPause"
        const val STOP_BUTTON = "btnStop"
        const val REFRESH_BUTTON = "btnRefresh"
        const val SEARCH_BUTTON = "btnSearch"
        const val SETTINGS_BUTTON = "btnSettings"
        
        // Text View IDs
        const val TITLE_TEXT = "tvTitle"
        const val SUBTITLE_TEXT = "tvSubtitle"
        const val DESCRIPTION_TEXT = "tvDescription"
        const val ERROR_TEXT = "tvError"
        const val LOADING_TEXT = "tvLoading"
        const val STATUS_TEXT = "tvStatus"
        const val DATE_TEXT = "tvDate"
        const val TIME_TEXT = "tvTime"
        
        // Image View IDs
        const val AVATAR_IMAGE = "ivAvatar"
        const val LOGO_IMAGE = "ivLogo"
        const val ICON_IMAGE = "ivIcon"
        const val BACKGROUND_IMAGE = "ivBackground"
        const val POSTER_IMAGE = "ivPoster"
        const val THUMBNAIL_IMAGE = "ivThumbnail"
        
        // Common prefixes
        const val BUTTON_PREFIX = "btn"
        /**
         * These prefixes are the leading parts of the ids above, e.g. ivLogo is IMAGE_VIEW_PREFIX
         * followed by Logo and tvTitle is TEXT_VIEW_PREFIX followed by Title.
         */
        const val TEXT_VIEW_PREFIX = "tv"
        const val IMAGE_VIEW_PREFIX = "iv"
        const val LAYOUT_PREFIX = "layout"
        
        // Container prefixes
        const val HEADER_PREFIX = "header"
        /**
         * Container and state prefixes are lowercase words that take a capitalized suffix in the
         * same way as the view prefixes.
         */
        const val FOOTER_PREFIX = "footer"
        const val CONTAINER_PREFIX = "container"
        const val CONTENT_PREFIX = "content"
        
        // State prefixes
        const val LOADING_PREFIX = "loading"
        const val ERROR_PREFIX = "error"
        const val EMPTY_PREFIX = "empty"
    }
    
    /**
     * Convert string to camelCase
     */
    fun toCamelCase(input: String): String {
        // Splits on underscore, space and hyphen, lowercases each piece, capitalizes its first
        // letter, joins the pieces, then lowercases the very first character: max_retry-count
        // becomes MaxRetryCount, then maxRetryCount. Humps inside a piece are flattened, so
        // userName becomes username, and the empty piece from a double delimiter adds nothing, so
        // a__b becomes aB.
        return input.split("_", " ", "-")
            .joinToString("") { word ->
                word.lowercase().replaceFirstChar { it.uppercase() }
            }
            .replaceFirstChar { it.lowercase() }
    }
    
    /**
     * Convert string to snake_case
     */
    fun toSnakeCase(input: String): String {
        // The regex puts an underscore only between a lowercase letter and the uppercase letter
        // after it, and lowercasing comes next: maxRetryCount becomes max_Retry_Count, then
        // max_retry_count. Runs of capitals or digits get no underscore, so HTTPClient becomes
        // httpclient. Spaces and hyphens turn into underscores only after lowercasing.
        return input.replace(Regex("([a-z])([A-Z])"), "\$1_\$2")
            .lowercase()
            .replace(" ", "_")
            .replace("-", "_")
    }
    
    /**
     * Convert string to UPPER_SNAKE_CASE
     */
    fun toUpperSnakeCase(input: String): String {
        // Reuses the snake_case rewrite and only uppercases the result, e.g. maxRetry becomes
        // max_retry, then MAX_RETRY.
        return toSnakeCase(input).uppercase()
    }
    
    /**
     * Convert string to PascalCase
     */
    fun toPascalCase(input: String): String {
        // Same split and capitalize steps as toCamelCase, but the first letter stays uppercase:
        // user repository becomes UserRepository.
        return input.split("_", " ", "-")
            .joinToString("") { word ->
                word.lowercase().replaceFirstChar { it.uppercase() }
            }
    }
    
    /**
     * Validate if string follows camelCase convention
     */
    fun isValidCamelCase(name: String): Boolean {
        // Requires an ASCII lowercase first letter followed only by ASCII letters or digits; a
        // single letter such as a passes, while user_name and userName! do not.
        return Regex("^[a-z][a-zA-Z0-9]*$").matches(name)
    }
    
    /**
     * Validate if string follows UPPER_SNAKE_CASE convention
     */
    fun isValidUpperSnakeCase(name: String): Boolean {
        // Requires an uppercase first letter, after which underscores may appear anywhere, so MAX_
        // and A__B pass but _MAX and max fail.
        return Regex("^[A-Z][A-Z0-9_]*$").matches(name)
    }
    
    /**
     * Validate if string follows PascalCase convention
     */
    fun isValidPascalCase(name: String): Boolean {
        // Requires an uppercase first letter followed by letters or digits, so an all-caps name
        // such as URL also passes.
        return Regex("^[A-Z][a-zA-Z0-9]*$").matches(name)
    }
    
    /**
     * Validate if method name follows camelCase convention
     */
    fun isValidMethodName(name: String): Boolean {
        // Uses the same pattern as isValidCamelCase, so method and variable names are held to one
        // rule.
        return Regex("^[a-z][a-zA-Z0-9]*$").matches(name)
    }
    
    /**
     * Validate variable naming according to conventions
     */
    fun validateVariableName(name: String): NamingValidationResult {
        // The branches are tried in order, so the first matching test sets the reason. The name
        // must be non-empty, because any name that fails the regex and has no underscore reaches
        // name[0].
        return when {
            isValidCamelCase(name) -> NamingValidationResult.Valid
            // Tested before the capital-letter case, so User_name gets this reason with the
            // suggestion userName.
            name.contains("_") -> NamingValidationResult.Invalid(
                reason = "Variable names should use camelCase, not snake_case",
                suggestion = toCamelCase(name)
            )
            // Fixes only the first letter, so User-name gets this reason with the suggestion
            // user-name and never reaches the hyphen branch.
            name[0].isUpperCase() -> NamingValidationResult.Invalid(
                reason = "Variable names should start with lowercase letter",
                suggestion = name.replaceFirstChar { it.lowercase() }
            )
            // Reached only by names that start lowercase, e.g. max-count, which is suggested as
            // maxCount.
            name.contains("-") -> NamingValidationResult.Invalid(
                reason = "Variable names should not contain hyphens",
                suggestion = toCamelCase(name)
            )
            // A name such as user name is suggested as username, because the split yields user and
            // name, which join to username after the first letter is lowercased.
            name.contains(" ") -> NamingValidationResult.Invalid(
                reason = "Variable names should not contain spaces",
                suggestion = toCamelCase(name)
            )
            else -> NamingValidationResult.Invalid(
                reason = "Variable name does not follow camelCase convention",
                suggestion = toCamelCase(name)
            )
        }
    }
    
    /**
     * Validate method naming according to conventions
     */
    fun validateMethodName(name: String): NamingValidationResult {
        // Has fewer branches than validateVariableName, so hyphens and spaces fall to the generic
        // reason, with toCamelCase still building the suggestion. An empty name reaches name[0] in
        // the same way.
        return when {
            isValidMethodName(name) -> NamingValidationResult.Valid
            name.contains("_") -> NamingValidationResult.Invalid(
                reason = "Method names should use camelCase, not snake_case",
                suggestion = toCamelCase(name)
            )
            // Only the first letter changes: LoadData is suggested as loadData.
            name[0].isUpperCase() -> NamingValidationResult.Invalid(
                reason = "Method names should start with lowercase letter",
                suggestion = name.replaceFirstChar { it.lowercase() }
            )
            else -> NamingValidationResult.Invalid(
                reason = "Method name does not follow camelCase convention",
                suggestion = toCamelCase(name)
            )
        }
    }
    
    /**
     * Validate class naming according to conventions
     */
    fun validateClassName(name: String): NamingValidationResult {
        // Checked in order, so an underscore wins over a lowercase start: user_repository is
        // suggested as UserRepository. An empty name reaches name[0].
        return when {
            isValidPascalCase(name) -> NamingValidationResult.Valid
            name.contains("_") -> NamingValidationResult.Invalid(
                reason = "Class names should use PascalCase, not snake_case",
                suggestion = toPascalCase(name)
            )
            // userRepository is suggested as UserRepository, keeping its inner humps because only
            // the first character changes.
            name[0].isLowerCase() -> NamingValidationResult.Invalid(
                reason = "Class names should start with uppercase letter",
                suggestion = name.replaceFirstChar { it.uppercase() }
            )
            else -> NamingValidationResult.Invalid(
                reason = "Class name does not follow PascalCase convention",
                suggestion = toPascalCase(name)
            )
        }
    }
    
    /**
     * Validate constant naming according to conventions
     */
    fun validateConstantName(name: String): NamingValidationResult {
        // Underscores are allowed here, so the tests look for hyphens and lowercase starts
        // instead. An empty name reaches name[0].
        return when {
            isValidUpperSnakeCase(name) -> NamingValidationResult.Valid
            // max-retry is suggested as MAX_RETRY through toSnakeCase, which turns the hyphen into
            // an underscore.
            name.contains("-") -> NamingValidationResult.Invalid(
                reason = "Constant names should use UPPER_SNAKE_CASE, not kebab-case",
                suggestion = toUpperSnakeCase(name)
            )
            // maxRetry is suggested as MAX_RETRY, because the camel hump becomes an underscore
            // before uppercasing. A name starting with an underscore, such as _MAX, skips this
            // branch and gets the generic reason with the suggestion _MAX.
            name[0].isLowerCase() -> NamingValidationResult.Invalid(
                reason = "Constant names should be in UPPER_SNAKE_CASE",
                suggestion = toUpperSnakeCase(name)
            )
            else -> NamingValidationResult.Invalid(
                reason = "Constant name does not follow UPPER_SNAKE_CASE convention",
                suggestion = toUpperSnakeCase(name)
            )
        }
    }
}
