package garrorix.libraries.repositories.data

/**
 * Holds three permission outcomes and declares no ids, fields or behavior of its own.
 */
enum class PermissionStatus {
    FOREGROUND,
    BACKGROUND,
    DENIED;
}
