/*
 * Declares an empty abstract base type for subclasses to extend.
 */
package garrorix.libraries.base.data.model

abstract class DisplayMessage
